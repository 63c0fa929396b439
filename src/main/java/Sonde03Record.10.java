import java.awt.Color;
import java.awt.FlowLayout;
import java.io.Externalizable;
import java.util.Vector;
import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * Display record for one sounding, backed by a flat array of short codes in which -32768 marks a
 * missing entry. Most codes are scaled integers that are divided back to physical units only when
 * shown.
 */
public class Sonde03Record extends SondeGroup implements Externalizable
{
   // Sonde03Record fields

   private short[] buffer;
   /**
    * Pressure axis shared by the merged temperature and dewpoint profiles. The stability section
    * indexes it in step with the dewpoint profile, so it must have at least as many entries as
    * that profile.
    */
   private float[] merged_pressures;      // merged temperature and dwpt temperature pressures

   // end Sonde03Record fields

   /**
    *  Build and return parameter data table (JTable) inside a panel.
    *  A value of -32768 in the buffer marks a missing entry.
    */
   private Vector buildParameterTable()
   {
      // Returns a list of display panels; this method always fills it with exactly one panel that
      // holds the whole parameter table.
      Vector tabs = new Vector();

      // Two blank column labels set the table to two columns, label then value. Every row added
      // below should carry two cells.
      Vector param_labels = new Vector();
      param_labels.add("");
      param_labels.add("");

      Vector table_data = new Vector();

      // station ID
      Vector temp  = new Vector(2);
      temp.add("Station ID");
      temp.add(getSondeID());
      table_data.add(temp);

      temp = new Vector(2);
      // The date is shown only when month, day and year are all present; one missing part hides
      // the whole date.
      temp.add("Day of Report");

      // check buffer[35]/[36]/[37] month/day/year
      if ( buffer[35] == -32768 ||
           buffer[36] == -32768 ||
           buffer[37] == -32768 )
      {
         temp.add("not available");
      }
      else
         temp.add(getDateString());
      table_data.add(temp);

      temp = new Vector(2);
      temp.add("Observation Time");
      if (buffer[38] != -32768)
      {
         // The time is stored as HHMM in a single integer, e.g. 1230 gives 12:30 Z. Only the
         // minutes are zero-padded, so 905 shows as 9:05 Z.
         int hour = buffer[38] / 100;
         int minute = buffer[38] % 100;
         String time_string = ""+hour+":";
         if (minute <10) time_string += "0";
         time_string += minute;
         time_string += " Z";
         temp.add(time_string);
      }
      else
         temp.add("not available");
      table_data.add(temp);

      // 2754:    solar zenith angle (deg * 128)
      temp = new Vector(2);
      temp.add("Solar Zenith Angle");
      // The zenith angle is stored as degrees times 128, e.g. 5760 shows as 45.0 deg.
      if (buffer[2754] != -32768)
         temp.add(EdgeUtils.significantDigits(
               buffer[2754]/128.f,2)+" deg");
      else
         temp.add("not available");
      table_data.add(temp);

      // 2755: day/night flag
      temp = new Vector(2);
      temp.add("Day/Night Flag");
      // Any code other than 0, 1 or 2, including -32768, shows as not available.
      int x = buffer[2755];
      if (x == 0) temp.add("0:  Day");
      else if (x==1) temp.add("1:  Dusk");
      else if (x==2) temp.add("2:  Night");
      else temp.add("not available");
      table_data.add(temp);

      // station elevation
      temp = new Vector(2);
      temp.add("Station Elevation");
      if (buffer[41]!=-32768)
         temp.add(""+buffer[41]+" m");
      else
         temp.add("not available");
      table_data.add(temp);

      // station terrain
      temp = new Vector(2);
      temp.add("Station Terrain");
      // A code outside 0-4 adds no second cell, so the row shows only its label.
      if (buffer[44]!=-32768)
      {
         if (buffer[44]==0) temp.add("Island Coast");
         else if (buffer[44]==1) temp.add("Mainland Inland");
         else if (buffer[44]==2) temp.add("Mainland Coast");
         else if (buffer[44]==3) temp.add("Island Inland");
         else if (buffer[44]==4) temp.add("Ship");
      }
      else
         temp.add("not available");
      table_data.add(temp);

      // One lookup instance serves the instrument and cloud code names below.
      PdispGlobals globals = new PdispGlobals();
      // instrument type
      temp = new Vector(2);
      temp.add("Instrument Type");
      if (buffer[43]!=-32768)
         temp.add(""+buffer[43]+":  "+globals.getRaobInstrumentType(buffer[43]));
      else
         temp.add("not available");
      table_data.add(temp);

      // report type
      temp = new Vector(2);
      temp.add("Report Type");
      if (buffer[42]!=-32768)
         temp.add(""+buffer[42]);
      else
         temp.add("not available");
      table_data.add(temp);

     //  add a blank line
      temp = new Vector();
      // A spacer row of single spaces separates groups of rows; it still needs two cells to match
      // the column count.
      temp.add(" ");
      temp.add(" ");
      table_data.add(temp);

      // 161: Program of Note:  GRUAN
      temp = new Vector(2);
      temp.add("GRUAN");
      if (buffer[161]!=-32768)
      {
         if (buffer[161]==0) temp.add("No");
         else if (buffer[161]==1) temp.add("Primary");
         else if (buffer[161]==2) temp.add("Secondary");
         else if (buffer[161]==3) temp.add("Primary (dummy)");
         else if (buffer[161]==4) temp.add("Secondary (dummy)");
      }
      else
         temp.add("not available");
      table_data.add(temp);

      // 159: Program of Note:  SUAN
      temp = new Vector(2);
      temp.add("SUAN-250");
      if (buffer[159]!=-32768)
      {
         if (buffer[159]==0) temp.add("No");
         else if (buffer[159]==1) temp.add("Yes");
      }
      else
         temp.add("not available");
      table_data.add(temp);

      // 160 Program of Note:  GCOS
      temp = new Vector(2);
      temp.add("GCOS");
      if (buffer[160]!=-32768)
      {
         if (buffer[160]==0) temp.add("No");
         else if (buffer[160]==1) temp.add("Yes");
      }
      else
         temp.add("not available");
      table_data.add(temp);

      //  add a blank line
      temp = new Vector();
      temp.add(" ");
      temp.add(" ");
      table_data.add(temp);

      // field radiation info...
      // 2754: solar zenith angle (deg * 128)
      temp = new Vector(2);
      temp.add("Solar Zenith Angle");
      if (buffer[2754] != -32768)
         temp.add(EdgeUtils.significantDigits(buffer[2754]/128.f,2)+" deg");
      else
         temp.add("not available");
      table_data.add(temp);

      // 2755: day/dusk/night flag
      temp = new Vector(2);
      temp.add("Day/Night/Dusk Flag");
      if (buffer[2755] == 0) temp.add("0:  Day");
      else if (buffer[2755] == 1) temp.add("1:  Dusk");
      else if (buffer[2755] == 2) temp.add("2:  Night");
      else temp.add("not available");
      table_data.add(temp);

      //  add a blank line
      temp = new Vector();
      temp.add(" ");
      temp.add(" ");
      table_data.add(temp);

      // cloud information...
      // 2745: cloud type
      temp = new Vector(2);
      temp.add("Cloud Type");
      if (buffer[2745] != -32768)
         temp.add(""+buffer[2745]+":  "+
                  globals.getRaobCloudType(buffer[2745]));
      else
         temp.add("not available");
      table_data.add(temp);

      // 2744: cloud amount
      temp = new Vector(2);
      temp.add("Cloud Amount");
      if (buffer[2744] != -32768)
         temp.add(""+buffer[2744]+":  "+
                  globals.getCloudAmount(buffer[2744]));
      else
         temp.add("not available");
      table_data.add(temp);

      // 2746: cloud fraction
      temp = new Vector(2);
      temp.add("Cloud Fraction");
      if (buffer[2746] != -32768)
         temp.add(EdgeUtils.significantDigits(
                  (buffer[2746]/1000.f),3));
      else
         temp.add("not available");
      table_data.add(temp);

      // 2749: height above surface of cloud base
      temp = new Vector(2);
      temp.add("Height Above Surface Of Cloud Base");
      if (buffer[2749] != -32768)
         temp.add(""+buffer[2749]+" m");
      else
         temp.add("not available");
      table_data.add(temp);

      // 2750: cloud type (mid level)
      temp = new Vector(2);
      temp.add("Cloud Type (Mid Level)");
      if (buffer[2750] != -32768)
         temp.add(""+buffer[2750]+":  "+
                  globals.getRaobCloudType(buffer[2750]));
      else
         temp.add("not available");
      table_data.add(temp);

      // 2751: cloud type (high level)
      temp = new Vector(2);
      temp.add("Cloud Type (High Level)");
      if (buffer[2751] != -32768)
         temp.add(""+buffer[2751]+":  "+
                  globals.getRaobCloudType(buffer[2751]));
      else
         temp.add("not available");
      table_data.add(temp);

      //  add a blank line
      temp = new Vector();
      temp.add(" ");
      temp.add(" ");
      table_data.add(temp);

      // 188: NCEP QC flag
      temp = new Vector(2);
      temp.add("NCEP QC flag");
      // Only 0 and 1 are named here, so -32768 and any other code show as not available.
      if (buffer[188]==0) temp.add("All levels passed");
      else if (buffer[188]==1) temp.add("At least one level failed");
      else temp.add("not available");
      table_data.add(temp);

      // 183: climatological limits QC test
      temp = new Vector(2);
      temp.add("Climatological Limits Test");
      // A present code other than 0 or 1 leaves the value cell empty.
      if (buffer[183]!=-32768)
      {
         if (buffer[183]==0) temp.add("All levels passed");
         else if (buffer[183]==1) temp.add("At least one level failed");
      }
      else
         temp.add("not available");
      table_data.add(temp);

      // 11: NCEP radiation correction
      temp = new Vector(2);
      temp.add("NCEP Radiation Correction");
      if (buffer[11] != -32768)
      {
         if (buffer[11]==0) temp.add("0 - No correction");
         else if (buffer[11]==1) temp.add("1 - Correction done");
      }
      else
         temp.add("not available");
      table_data.add(temp);

      // 2747: field radiation correction
      temp = new Vector(2);
      temp.add("Field Radiation Correction");
      if (buffer[2747] != -32768)
      {
         if (buffer[2747]==0) temp.add("0 - No correction");
         else if (buffer[2747]==1) temp.add("1 - CIMO solar corrected "+
                                            "and CIMO infrared corrected");
         else if (buffer[2747]==2) temp.add("2 - CIMO solar corrected "+
                                            "and infrared corrected");
         else if (buffer[2747]==3) temp.add("3 - CIMO solar corrected only");
         else if (buffer[2747]==4) temp.add("4 - Solar and infrared "+
                                             "corrected by radiosonde "+
                                             "system");
         else if (buffer[2747]==5) temp.add("5 - Solar correct "+
                                            "automatically by radiosonde "+
                                            "system");
         else if (buffer[2747]==6) temp.add("6 - Solar and infrared "+
                                            "corrected as specified by "+
                                            "country");
         else if (buffer[2747]==7) temp.add("7 - Solar corrected as "+
                                           "specified by country");
         else if (buffer[2747]>=8 && buffer[2747]<=14)
            temp.add(""+buffer[2747]+" - Reserved value");
         else if (buffer[2747]==15) temp.add("15 - Missing value");
      }
      else
         temp.add("not available");
      table_data.add(temp);

      //  add a blank line
      temp = new Vector();
      temp.add(" ");
      temp.add(" ");
      table_data.add(temp);

      // interpolated pressures
      temp = new Vector(2);
      temp.add("Top Interpolated Pressure");
      // Pressures here are stored in tenths of a millibar, e.g. 8505 shows as 850.5 mb.
      if (buffer[46]!=-32768)
         temp.add(EdgeUtils.significantDigits(buffer[46]/10.f,1)+" mb");
      else
         temp.add("not available");
      table_data.add(temp);

      temp = new Vector(2);
      temp.add("Bottom Interpolated Pressure");
      if (buffer[45]!=-32768)
         temp.add(EdgeUtils.significantDigits(buffer[45]/10.f,1)+" mb");
      else
         temp.add("not available");
      table_data.add(temp);

      temp = new Vector(2);
      temp.add("Top Interpolated Moisture Pressure");
      if (buffer[58]!=-32768)
         temp.add(EdgeUtils.significantDigits(buffer[58]/10.f,1)+" mb");
      else
         temp.add("not available");
      table_data.add(temp);

      //  add a blank line
      temp = new Vector();
      temp.add(" ");
      temp.add(" ");
      table_data.add(temp);

      // 65: UTLS anomaly flag
      temp = new Vector(2);
      temp.add("Upper Tropopause / Lower Stratosphere (UTLS) Anomaly Flag");
      if (buffer[65] == 0) temp.add("0: No anomaly");
      else if (buffer[65] == 1) temp.add("1: Upper troposphere");
      else if (buffer[65] == 2) temp.add("2: Lower stratosphere");
      else if (buffer[65] == 3) temp.add("3: Both");
      else temp.add("not available");
      table_data.add(temp);

      // 181: pressure above which first potential UTLS anomaly detected
      temp = new Vector(2);
      temp.add("Pressure Above Which First UTLS Anomaly Detected");
      if (buffer[181]!=-32768)
         temp.add(EdgeUtils.significantDigits(buffer[181]/10.f,1)+" mb");
      else
         temp.add("not available");
      table_data.add(temp);

      //  add a blank line
      temp = new Vector();
      temp.add(" ");
      temp.add(" ");
      table_data.add(temp);

      // raob temp capped flag
      //   49: temperature capped flag
      //   2899: RAOB top level capped pressure
      temp = new Vector(2);
      temp.add("RAOB Temp Capped Flag");
      // The flag and its pressure share one cell, and each half is reported on its own. For
      // example, "1:  capped   (300.0 mb)" or "not available   (pressure not available)".
      String p1 = "";
      if (buffer[49]==-32768)  p1 = "not available";
      else if (buffer[49]==0) p1="0:  not capped";
      else if (buffer[49]==1) p1="1:  capped";
      else                    p1="undefined value: "+buffer[49];
      if (buffer[2899]!=-32768)
         p1 += "   ("+EdgeUtils.significantDigits(buffer[2899]/10.f,1)+" mb)";
      else
         p1 += "   (pressure not available)";
      temp.add(p1);
      table_data.add(temp);

      // raob humidity capped flag
      //   53: moisture capped flag
      //   2900: RAOB top level capped pressure
      temp = new Vector(2);
      temp.add("RAOB Moisture Capped Flag");
      String p2 = "";
      if (buffer[53]==-32768)  p2 = "not available";
      else if (buffer[53]==0) p2="0:  not capped";
      else if (buffer[53]==1) p2="1:  capped";
      else                    p2="undefined value: "+buffer[53];
      if (buffer[2900]!=-32768)
         p2 += "   ("+EdgeUtils.significantDigits(buffer[2900]/10.f,1)+" mb)";
      else
         p2 += "   (pressure not available)";
      temp.add(p2);
      table_data.add(temp);

      //  add a blank line
      temp = new Vector();
      temp.add(" ");
      temp.add(" ");
      table_data.add(temp);

      // forecast temp capped flag
      //   2901: InterpolatedTemperature capped flag
      //   2902: Interpolated capped pressure
      temp = new Vector(2);
      temp.add("Forecast Temp Capped Flag");
      String p3 = "";
      if (buffer[2901]==-32768)  p3 = "not available";
      else if (buffer[2901]==0) p3="0:  not capped";
      else if (buffer[2901]==1) p3="1:  capped";
      else                    p3="undefined value: "+buffer[2901];
      if (buffer[2902]!=-32768)
         p3 += "   ("+EdgeUtils.significantDigits(buffer[2902]/10.f,1)+" mb)";
      else
         p3 += "   (pressure not available)";
      temp.add(p3);
      table_data.add(temp);

      // forecast humidity capped flag
      //   2903: InterpolatedMoisture capped flag
      //   2904: Interpolated capped pressure
      temp = new Vector(2);
      temp.add("Forecast Moisture Capped Flag");
      String p4 = "";
      if (buffer[2903]==-32768)  p4 = "not available";
      else if (buffer[2903]==0) p4="0:  not capped";
      else if (buffer[2903]==1) p4="1:  capped";
      else                    p4="undefined value: "+buffer[2903];
      if (buffer[2904]!=-32768)
         p4 += "   ("+EdgeUtils.significantDigits(buffer[2904]/10.f,1)+" mb)";
      else
         p4 += "   (pressure not available)";
      temp.add(p4);
      table_data.add(temp);

      //  add a blank line
      temp = new Vector();
      temp.add(" ");
      temp.add(" ");
      table_data.add(temp);

      // CFSR forecast temp capped flag
      //   2905: CFSRForecastTemperature capped flag
      //   2906: CFSRForecast capped pressure
      temp = new Vector(2);
      temp.add("CFSR Forecast Temp Capped Flag");
      String p5 = "";
      if (buffer[2905]==-32768)  p5 = "not available";
      else if (buffer[2905]==0) p5="0:  not capped";
      else if (buffer[2905]==1) p5="1:  capped";
      else                    p5="undefined value: "+buffer[2905];
      if (buffer[2906]!=-32768)
         p5 += "   ("+EdgeUtils.significantDigits(buffer[2906]/10.f,1)+" mb)";
      else
         p5 += "   (pressure not available)";
      temp.add(p5);
      table_data.add(temp);

      // CFSR forecast humidity capped flag
      //   2907: CFSRForecastHumidity capped flag
      //   2908: CFSR Forecast capped pressure
      temp = new Vector(2);
      temp.add("CFSR Forecast Moisture Capped Flag");
      String p6 = "";
      if (buffer[2907]==-32768)  p6 = "not available";
      else if (buffer[2907]==0) p6="0:  not capped";
      else if (buffer[2907]==1) p6="1:  capped";
      else                    p6="undefined value: "+buffer[2907];
      if (buffer[2908]!=-32768)
         p6 += "   ("+EdgeUtils.significantDigits(buffer[2908]/10.f,1)+" mb)";
      else
         p6 += "   (pressure not available)";
      temp.add(p6);
      table_data.add(temp);

      //  add a blank line
      temp = new Vector();
      temp.add(" ");
      temp.add(" ");
      table_data.add(temp);

      // CFSR analysis temp capped flag
      //   2909: CFSRAnalysisTemperature capped flag
      //   2910: CFSRAnalysis capped pressure
      temp = new Vector(2);
      temp.add("CFSR Analysis Temp Capped Flag");
      String p7 = "";
      if (buffer[2909]==-32768)  p7 = "not available";
      else if (buffer[2909]==0) p7="0:  not capped";
      else if (buffer[2909]==1) p7="1:  capped";
      else                    p7="undefined value: "+buffer[2909];
      if (buffer[2910]!=-32768)
         p7 += "   ("+EdgeUtils.significantDigits(buffer[2910]/10.f,1)+" mb)";
      else
         p7 += "   (pressure not available)";
      temp.add(p7);
      table_data.add(temp);

      // CFSR Analysis humidity capped flag
      //   2911: CFSRAnalysisHumidity capped flag
      //   2912: CFSR Analysis capped pressure
      temp = new Vector(2);
      temp.add("CFSR Analysis Moisture Capped Flag");
      String p8 = "";
      if (buffer[2911]==-32768)  p8 = "not available";
      else if (buffer[2911]==0) p8="0:  not capped";
      else if (buffer[2911]==1) p8="1:  capped";
      else                    p8="undefined value: "+buffer[2911];
      if (buffer[2912]!=-32768)
         p8 += "   ("+EdgeUtils.significantDigits(buffer[2912]/10.f,1)+" mb)";
      else
         p8 += "   (pressure not available)";
      temp.add(p8);
      table_data.add(temp);

      //  add a blank line
      temp = new Vector();
      temp.add(" ");
      temp.add(" ");
      table_data.add(temp);

      // surface data flag
      temp = new Vector(2);
      temp.add("Surface Data Flag");
      // Only 0 and 1 are named here; -32768 and any other code show as not available.
      if (buffer[54] == 0) temp.add("0:  Good");
      else if (buffer[54] == 1) temp.add("1:  Missing or Bad");
      else temp.add("not available");
      table_data.add(temp);

      //       2735:  Reported Sfc Press
      temp = new Vector(2);
      temp.add("Reported Surface Pressure");
      // The surface pressure and temperatures in 2735-2738 are stored times 10 and shown with two
      // significant digits. Only the dewpoint row adds a unit.
      if (buffer[2735]!=-32768)
         temp.add(EdgeUtils.significantDigits(
               buffer[2735]/10.f,2));
      else
         temp.add("not available");
      table_data.add(temp);

      //       2736:  Reported Sfc Temp    (* 10)
      temp = new Vector(2);
      temp.add("Reported Surface Temperature");
      if (buffer[2736]!=-32768)
         temp.add(EdgeUtils.significantDigits(
               buffer[2736]/10.f,2));
      else
         temp.add("not available");
      table_data.add(temp);

      //       2737:  Reported Sfc Rad Corrected Temp
      temp = new Vector(2);
      temp.add("Reported Rad. Corrected Surface Temp");
      if (buffer[2737]!=-32768)
         temp.add(EdgeUtils.significantDigits(
               buffer[2737]/10.f,2));
      else
         temp.add("not available");
      table_data.add(temp);

      //       2738:  Reported Sfc dwpt temperature
      temp = new Vector(2);
      temp.add("Reported Surface Dewpoint Temp");
      if (buffer[2738]!=-32768)
         temp.add(EdgeUtils.significantDigits(
               buffer[2738]/10.f,2)+" deg C");
      else
         temp.add("not available");
      table_data.add(temp);

      //       2739:  Reported surface pressure QC flag
      temp = new Vector(2);
      temp.add("Reported Surface Pressure QC Flag");
      if (buffer[2739]!=-32768) temp.add(""+buffer[2739]);
      else temp.add("not available");
      table_data.add(temp);

      //       2740:  Reported surface temp QC flag
      temp = new Vector(2);
      temp.add("Reported Surface Temperature QC Flag");
      if (buffer[2740]!=-32768) temp.add(""+buffer[2740]);
      else temp.add("not available");
      table_data.add(temp);

      //       2741:  Reported surface humidity QC flag
      temp = new Vector(2);
      temp.add("Reported Surface Humidity QC Flag");
      if (buffer[2741]!=-32768) temp.add(""+buffer[2741]);
      else temp.add("not available");
      table_data.add(temp);

      //       2742:  Surface wind direction
      temp = new Vector(2);
      temp.add("Surface Wind Direction");
      // The wind direction and speed are shown as raw stored integers with no unit or scaling.
      if (buffer[2742]!=-32768) temp.add(""+buffer[2742]);
      else temp.add("not available");
      table_data.add(temp);

      //       2743:  Surface wind speed
      temp = new Vector(2);
      temp.add("Surface Wind Speed");
      if (buffer[2743]!=-32768) temp.add(""+buffer[2743]);
      else temp.add("not available");
      table_data.add(temp);

      //  add a blank line
      temp = new Vector();
      temp.add(" ");
      temp.add(" ");
      table_data.add(temp);

      // tier 1 flags
      temp = new Vector(2);
      temp.add("Tier 1 Flags");
      // The four tier 1 flags come from an array with at least four entries; they are shown
      // space-separated with no missing-value check.
      int[] t1flags = getTier1Flags();
      String tf = ""+t1flags[0]+"  "+
         t1flags[1]+"  "+t1flags[2]+"  "+t1flags[3];
      temp.add(tf);
      table_data.add(temp);

      // tier 2 flags
      //   69: tier 2 flag
      temp = new Vector(2);
      temp.add("Tier 2 Flag");
      String p9 = "not available";
      if (buffer[69]!=-32768) p9 = ""+buffer[69];
      temp.add(""+p9);
      table_data.add(temp);

      //   70: tier 2 adjust 1 - 0:no anomalies, 1:anomalies
      temp = new Vector(2);
      temp.add("Tier 2 Adjust 1");
      // For this flag only, -32768 reads as "not tested" rather than not available.
      if (buffer[70] == -32768) temp.add("not tested");
      else if (buffer[70] == 0) temp.add("no anomalies");
      else if (buffer[70] == 1) temp.add("anomalies found");
      else temp.add("undefined value: "+buffer[70]);
      table_data.add(temp);

      //  add a blank line
      temp = new Vector();
      temp.add(" ");
      temp.add(" ");
      table_data.add(temp);

      // 51: inversion flag
      temp = new Vector(2);
      temp.add("Inversion Flag");
      if (buffer[51]!=-32768)
      {
         if (buffer[51] == 0) temp.add("0: No inversion");
         else if (buffer[51] == 1) temp.add("1: Inversion");
         else temp.add("Other: "+buffer[51]);
      }
      else
         temp.add("not available");
      table_data.add(temp);

      // 55: maximum observed inversion depth
      temp = new Vector(2);
      temp.add("Maximum Observed Inversion Depth");
      // The depth is stored in tenths of a kilometre, e.g. 25 shows as 2.5 km.
      if (buffer[55]!=-32768)
         temp.add(EdgeUtils.significantDigits(buffer[55]/10.f,1)+" km");
      else
         temp.add("not available");
      table_data.add(temp);

      // 66: surface inversion flag
      temp = new Vector(2);
      temp.add("Surface Inversion Flag");
      if (buffer[66]!=-32768)
      {
         if (buffer[66] == 0) temp.add("0: No surface inversion");
         else if (buffer[66] == 1) temp.add("1: Surface inversion");
         else temp.add("Other: "+buffer[66]);
      }
      else
         temp.add("not available");
      table_data.add(temp);

      //  add a blank line
      temp = new Vector();
      temp.add(" ");
      temp.add(" ");
      table_data.add(temp);

      // 57: Surface Boundary Layer Flag
      temp = new Vector(2);
      temp.add("Surface Boundary Layer Flag");
      if (buffer[57]!=-32768)
      {
         if   (buffer[57] == 0) temp.add("0 - No Anomalies");
         else if (buffer[57] == 1) temp.add("1 - Moderate Anomalies");
         else if (buffer[57] == 2) temp.add("2 - Severe Anomalies");
      }
      else
         temp.add("not available");
      table_data.add(temp);

      // 151: Pressure At Top Of Surface Boundary Layer
      temp = new Vector(2);
      temp.add("Pressure At Top Of Surface Boundary Layer");
      // Slot 151 holds whole millibars; dividing by 1.f only turns it into a float for formatting.
      if (buffer[151]!=-32768)
         temp.add(EdgeUtils.significantDigits(buffer[151]/1.f,1)+
                  " mb");
      else
         temp.add("not available");
      table_data.add(temp);

      //  add a blank line
      temp = new Vector();
      temp.add(" ");
      temp.add(" ");
      table_data.add(temp);

      // Water Vapor Anomaly Detected Flag
      //   59: water vapor anomaly (0 - no, 1 - yes)
      temp = new Vector(2);
      temp.add("Water Vapor Anomaly Detected Flag");
      if (buffer[59]!=-32768)
      {
         if      (buffer[59] == 0) temp.add("No");
         else if (buffer[59] == 1) temp.add("Yes");
      }
      else
         temp.add("not available");
      table_data.add(temp);

      // Water Vapor Event1 Detected Flag
      //   60: water vapor event1 (0 - no, 1 - yes)
      temp = new Vector(2);
      temp.add("Water Vapor Event1 Detected Flag");
      if (buffer[60]!=-32768)
      {
         if      (buffer[60] == 0) temp.add("No");
         else if (buffer[60] == 1) temp.add("Yes");
      }
      else
         temp.add("not available");
      table_data.add(temp);

      // Water Vapor Extreme Event1 Detected Flag
      //   61: water vapor extreme event1 (0 - no, 1 - yes)
      temp = new Vector(2);
      temp.add("Water Vapor Extreme Event1 Detected Flag");
      if (buffer[61]!=-32768)
      {
         if      (buffer[61] == 0) temp.add("No");
         else if (buffer[61] == 1) temp.add("Yes");
      }
      else
         temp.add("not available");
      table_data.add(temp);

      // Water Vapor Event2 Detected Flag
      //   62: water vapor event2 (0 - no, 1 - yes)
      temp = new Vector(2);
      temp.add("Water Vapor Event2 Detected Flag");
      if (buffer[62]!=-32768)
      {
         if      (buffer[62] == 0) temp.add("No");
         else if (buffer[62] == 1) temp.add("Yes");
      }
      else
         temp.add("not available");
      table_data.add(temp);

      // Water Vapor Negative Event Detected Flag
      //   63: water vapor negative event (0 - no, 1 - yes)
      temp = new Vector(2);
      temp.add("Water Vapor Negative Event Detected Flag");
      if (buffer[63]!=-32768)
      {
         if      (buffer[63] == 0) temp.add("No");
         else if (buffer[63] == 1) temp.add("Yes");
      }
      else
         temp.add("not available");
      table_data.add(temp);

      // Water Vapor Extreme Negative Detected Flag
      //   64: water vapor extreme negative event (0 - no, 1 - yes)
      temp = new Vector(2);
      temp.add("Water Vapor Extreme Negative Detected Flag");
      if (buffer[64]!=-32768)
      {
         if      (buffer[64] == 0) temp.add("No");
         else if (buffer[64] == 1) temp.add("Yes");
      }
      else
         temp.add("not available");
      table_data.add(temp);

      // Constant Dewpoint Depression Flag
      // 67: constant dewpoint depression flag
      temp = new Vector(2);
      temp.add("Constant Dewpoint Depression Flag");
      if (buffer[67]!=-32768)
      {
         if (buffer[67]==0) temp.add("0 - None");
         else if (buffer[67]==1) temp.add("1 - All dwpt depressions "+
                                          "within 5 degrees");
         else if (buffer[67]==2) temp.add("2 - All dwpt depressions within "+
                                          "2.5 degrees");
         else if (buffer[67]==3) temp.add("3 - All dwpt depressions "+
                                          "within 1 degree");
      }
      else
         temp.add("not available");
      table_data.add(temp);

      // Duplicate Raob Flag
      // 68: duplicate raob flag
      //     0 - not duplicate
      //     1 - accepted duplicate
      //     2 - rejected duplicate
      temp = new Vector(2);
      temp.add("Duplicate Raob Flag");
      if (buffer[68]!=-32768)
      {
         if      (buffer[68]==0) temp.add("0 - Not Duplicate");
         else if (buffer[68]==1) temp.add("1 - Accepted Duplicate");
         else if (buffer[68]==2) temp.add("2 - Rejected Duplicate");
      }
      else
         temp.add("not available");
      table_data.add(temp);

      //  add a blank line
      temp = new Vector();
      temp.add(" ");
      temp.add(" ");
      table_data.add(temp);

      // tropopause data
      // 152:  Reported tropopause pressure
      temp = new Vector(2);
      temp.add("Reported Tropopause Pressure");
      if (buffer[152]!=-32768)
         temp.add(EdgeUtils.significantDigits(buffer[152]/1.f,1)+
                  " mb");
      else
         temp.add("not available");
      table_data.add(temp);

      // 2729-2733: (NTRP calculated tropopause pressures)
      temp = new Vector(2);
      temp.add("Calculated Tropopause Pressures");
      String p10 = "";
      // Five consecutive slots (2729-2733) are joined with " / " on one line, and each missing
      // slot shows as "na". For example, "250.0 mb / na / na / na / na".
      for (int t=0; t<5; t++)
      {
         if (t!=0) p10 += " / ";
         if (buffer[2729+t] != -32768)
            p10 += EdgeUtils.significantDigits(buffer[2729+t]/10.f,1)+
               " mb";
         else
            p10 += "na";
      }
      temp.add(p10);
      table_data.add(temp);

      // 2699-2703: (NDPT deflection point pressures)
      temp = new Vector(2);
      temp.add("Deflection Point Pressures");
      // This line reuses the string builder from the tropopause row, so it must be reset before
      // the loop.
      p10 = "";
      for (int t=0; t<5; t++)
      {
         if (t!=0) p10 += " / ";
         if (buffer[2699+t] != -32768)
            p10 += EdgeUtils.significantDigits(buffer[2699+t]/10.f,1)+
               " mb";
         else
            p10 += "na";
      }
      temp.add(p10);
      table_data.add(temp);

      //  add a blank line
      temp = new Vector();
      temp.add(" ");
      temp.add(" ");
      table_data.add(temp);

      // surface pressure, temp, humidity... 153-158
      // 153:  surface pressure
      temp = new Vector(2);
      temp.add("Surface Pressure");
      // Slot 153 holds whole millibars, unlike the tenths-of-millibar pressures above.
      if (buffer[153]!=-32768)
         temp.add(EdgeUtils.significantDigits(buffer[153]/1.f,1)+
                  " mb");
      else
         temp.add("not available");
      table_data.add(temp);

      // 154: surface temperature (K * 64)
      temp = new Vector(2);
      temp.add("Surface Temperature");
      // The temperature is stored as kelvin times 64, e.g. 18496 shows as 289.0 deg K.
      if (buffer[154]!=-32768)
         temp.add(EdgeUtils.significantDigits(
               buffer[154]/64.f,2)+" deg K");
      else
         temp.add("not available");
      table_data.add(temp);

      // 155: surface log(water vapor)
      temp = new Vector(2);
      temp.add("Surface Water Vapor");
      // The stored value is the natural log of the water vapor times 1024, so exp(v / 1024)
      // recovers g/kg. For example, 0 gives 1.000 and 1024 gives about 2.718.
      if (buffer[155]!=-32768)
         temp.add(EdgeUtils.significantDigits(
               (float)Math.exp(buffer[155] / 1024.), 3) + " g/kg");
      else
         temp.add("not available");
      table_data.add(temp);

      // 156: surface dewpoint temperature (K * 64)
      temp = new Vector(2);
      temp.add("Surface Dewpoint Temp");
      if (buffer[156]!=-32768)
         temp.add(EdgeUtils.significantDigits(
               buffer[156]/64.f,2)+" deg K");
      else
         temp.add("not available");
      table_data.add(temp);

      // 157: water vapor at lowest radiosonde level
      temp = new Vector(2);
      temp.add("WVapor At Lowest Level");
      if (buffer[157]!=-32768)
         temp.add(EdgeUtils.significantDigits(
               (float)Math.exp(buffer[157] / 1024.), 3) + " g/kg");
      else
         temp.add("not available");
      table_data.add(temp);

      // 158: water vapor at highest radiosonde level
      temp = new Vector(2);
      temp.add("WVapor At Highest Level");
      if (buffer[158]!=-32768)
         temp.add(EdgeUtils.significantDigits(
               (float)Math.exp(buffer[158] / 1024.), 3) + " g/kg");
      else
         temp.add("not available");
      table_data.add(temp);
      //  add a blank line
      temp = new Vector();
      temp.add(" ");
      temp.add(" ");
      table_data.add(temp);

      // superadiabatic flag
      // 50: superadiabatic flag
      temp = new Vector(2);
      temp.add("Superadiabatic flag");
      // -32768 shows as "missing" here, not "not available". Any unlisted code is shown raw as an
      // unknown value.
      int a1 = buffer[50];
      if (a1 == 0) temp.add("0:   not superadiabatic");
      else if (a1==1) temp.add("1:   marginally superadiabatic");
      else if (a1==1) temp.add("1:   moderately superadiabatic");
      else if (a1==1) temp.add("1:   severly superadiabatic");
      else if (a1==-32768) temp.add("missing");
      else temp.add("unknown value: "+a1);
      table_data.add(temp);

      // supersaturation flag
      // 184: supersaturation - 0:absent, 1:present
      temp = new Vector(2);
      temp.add("Supersaturation flag");
      int a10 =  buffer[184];
      if (a10 == 0) temp.add("0:   false");
      else if (a10 == 1) temp.add("1:   true");
      else if (a10 == -32768) temp.add("missing");
      else temp.add("unknown value: "+a10);
      table_data.add(temp);

      //  add a blank line
      temp = new Vector();
      temp.add(" ");
      temp.add(" ");
      table_data.add(temp);

      // total precip water info... 52, 162, 163-180
      // 52: tpw - 0:not available, 1:0-15mm, 2:15-30mm, 3:30-45mm,
      //           4:45-60mm, 5:greater than 60
      temp = new Vector(2);
      temp.add("TPW flag");
      int a2 = buffer[52];
      // In this flag, 0 itself means not available. -32768 and any code above 5 fall to the last
      // branch and show as "missing".
      if (a2 == 0) temp.add("0:   not available");
      else if (a2==1) temp.add("1:   0-15 mm");
      else if (a2==2) temp.add("2:   15-30 mm");
      else if (a2==3) temp.add("3:   30-45 mm");
      else if (a2==4) temp.add("4:   45-60 mm");
      else if (a2==5) temp.add("5:   Greater than 60 mm");
      else temp.add("missing");
      table_data.add(temp);

      // 162: total precip water (float(100) - mm)
      temp = new Vector(2);
      temp.add("Total Precip Water");
      // The value is stored in hundredths of a millimetre, e.g. 2534 shows as 25.34 mm.
      if (buffer[162]!=-32768)
         temp.add(EdgeUtils.significantDigits(
               (buffer[162]/100.f),2)+" mm");
      else
         temp.add("not available");
      table_data.add(temp);

      // The 18 layer names map one to one onto slots 163-180, top layer first. The loop bound
      // below and this array length must stay equal.
      String [] layers = {"200-250 mb", "250-300 mb", "300-350 mb",
                          "350-400 mb", "400-430 mb", "430-475 mb",
                          "475-500 mb", "500-570 mb", "570-620 mb",
                          "620-670 mb", "670-700 mb", "700-780 mb",
                          "780-850 mb", "850-920 mb", "920-950 mb",
                          "950-1000 mb", "1000-1012 mb", "1012-1030 mb"};
      temp = new Vector(2);
      temp.add("Interpolated Layer Precip Water");
      // Only the first layer row carries the group label. The rest get a blank label so they read
      // as a continuation. The p2 variable is reused from the moisture capped row.
      p2 = "Level 1 (" + layers[0] + ")" + " -  ";
      if (buffer[163]!=-32768)
         p2 += (EdgeUtils.twoDigits(buffer[163]/100.f)) + " mm";
      else
         p2 += "not available";
      temp.add(p2);
      table_data.add(temp);
      for(int i = 1; i < 18; i++)
      {
         temp = new Vector();
         temp.add(" ");
         // Level numbers are one-based, e.g. i = 1 shows as Level 2 and reads slot 164.
         p2 = "Level " + (i+1) + " (" + layers[i] + ")  -  ";
         if (buffer[163+i]!=-32768)
            p2 += (EdgeUtils.twoDigits(buffer[163+i]/100.f)) + " mm";
         else
            p2 += "not available";
         temp.add(p2);
         table_data.add(temp);
      }

      //  add a blank line
      temp = new Vector();
      temp.add(" ");
      temp.add(" ");
      table_data.add(temp);

      // Stability Parameter Data
      float [] resampled_t = getMergedTemperatures(true);
      float [] resampled_td = getMergedDewpointTemperatures(true);
      // The mixing ratio is derived level by level from the merged pressure and the resampled
      // dewpoint at the same index.
      float [] resampled_w = new float[resampled_td.length];
      for (int i = 0; i < resampled_td.length; i++)
         resampled_w[i] = EdgeUtils.convertToMixingRatio(
            merged_pressures[i],resampled_td[i]);
      // Temperature and mixing ratio share the merged pressure axis, so the same array is passed
      // for both profiles.
      Stability sp =
      new Stability(merged_pressures,resampled_t,merged_pressures,resampled_w);
      // Each of the 33 parameters comes back as a label, a qualifier, a value and units, indexes 0
      // to 3. The label and qualifier form the row label, e.g. "name (qualifier)".
      int nstability_params = 33;
      for (int i = 0; i < nstability_params; i++)
	    {
	      String [] parameter = sp.getStabilityParameter(i);
	      temp = new Vector(2);

	      String param_label = parameter[0] + " (" + parameter[1] + ")";
	      temp.add(param_label);

	      // append units only when a value is present
	      String param_value = parameter[2];
	      if (!(param_value.equals(" ") || param_value.equals(""))) param_value += " " + parameter[3];
	      temp.add(param_value);

	      table_data.add(temp);
	    }
      //end stability parameter


      JTable table = new JTable(table_data,param_labels);
      table.setShowHorizontalLines(false);
      table.setShowVerticalLines(false);
      // Automatic resizing is off so the content-based widths set next are not stretched or shrunk
      // to fit the panel.
      table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      EdgeUtils.adjustTableColumnPreferredWidths(table,10);
      JPanel panel = new JPanel();
      panel.setBackground(Color.white);
      // A left-aligned flow layout keeps the table at its preferred size at the top left of a
      // white panel.
      panel.setLayout(new FlowLayout(FlowLayout.LEFT));
      panel.add(table);

      tabs.add(panel);

      return(tabs);

   }

}
