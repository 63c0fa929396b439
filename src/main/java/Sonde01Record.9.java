import java.awt.Color;
import java.awt.FlowLayout;
import java.io.Externalizable;
import java.util.Vector;
import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * A class that defines all the necessary functionality for a Rawinsonde 'type=01' record.  See the parent class SondeGroup
 * for all the functionality that is common to all sonde groups.
 */
public class Sonde01Record extends SondeGroup implements Externalizable {
  /** The buffer that holds the raw group data. */
  private short[] buffer;

  // for holding the data after merging.  Pressure is the independent variable.
  private float[] merged_pressures;




  /**
   * Build a vector of Vectors that contains the all the parameter descriptions and values.
   * @return Vector a Vector of Vectors
   */
  private Vector buildParameterTable() {
    // variables needed for building this report
    int sonde_type = getSondeType();

    // the complete vector of vectors
    Vector complete_report = new Vector();


    //*****************************************************************************************************************
    // the next four vectors are used for building the parameter table

    // build the column heading vector
    Vector col_headings = new Vector();
    col_headings.add("");
    col_headings.add("");

    // build each row
    Vector rows = new Vector();


    // Station_ID
    Vector tmp = new Vector(2);
    tmp.add("Station ID");
    tmp.add(getSondeID());
    rows.add(tmp);

    // Day of Report
    tmp = new Vector(2);
    tmp.add("Day of Report");
    // Missing fields hold (short)0x8000, which is -32768. The cast is required: the plain int
    // literal 0x8000 is 32768, which no short can equal, so the test would never detect a missing
    // value. The date is shown only when all three of buffer[35..37] are present.
    if (buffer[35]!=(short)0x8000 && buffer[36]!=(short)0x8000 && buffer[37]!=(short)0x8000) {
      tmp.add(getDateString());
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Report Time
    tmp = new Vector(2);
    tmp.add("Observation Time");
    if (buffer[38]!=(short)0x8000) {
      // The time is packed as HHMM, so 1432 gives hour 14 and minute 32.
      int hour = buffer[38]/100;
      int minute = buffer[38]%100;
      String time_str = "" + hour + ":";
      // Only the minute is zero-padded, so 905 prints as "9:05 Z". The hour is never padded.
      if (minute<10) {
	time_str += "0";
      }
      time_str += minute + " Z";
      tmp.add(time_str);
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Station Elevation
    tmp = new Vector(2);
    tmp.add("Station Elevation");
    if (buffer[41]!=(short)0x8000) {
      // The elevation is printed unscaled, in whole metres.
      tmp.add("" + buffer[41] + " m");
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);


    // Station Terrain
    tmp = new Vector(2);
    tmp.add("Station Terrain");
    if (buffer[44]!=(short)0x8000) {
      if (buffer[44]==0) {
	tmp.add("Island Coast");
      } else if (buffer[44]==1) {
	tmp.add("Mainland Inland");
      } else if (buffer[44]==2) {
	tmp.add("Mainland Coast");
      } else if (buffer[44]==3) {
	tmp.add("Island Inland");
      } else if (buffer[44]==4) {
	tmp.add("Ship");
      }
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);


    // Instrument Type
    PdispGlobals pdispGlobals = new PdispGlobals();  // for looking up some info

    tmp = new Vector(2);
    tmp.add("Instrument Type");
    if (buffer[43]!=(short)0x8000) {
      // The raw instrument code is printed first, followed by the name PdispGlobals gives for that
      // code.
      tmp.add(""+buffer[43]+":  "+pdispGlobals.getRaobInstrumentType(buffer[43]));
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Rawinsonde Report Type
    tmp = new Vector(2);
    tmp.add("Report Type");
    if (buffer[42]!=(short)0x8000) {
      tmp.add(""+buffer[42]);
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // a blank row
    tmp = new Vector();
    // Blank separator rows carry a space in both cells, keeping the two-column shape of every row.
    tmp.add(" ");
    tmp.add(" ");
    rows.add(tmp);

    // GRUAN
    tmp = new Vector(2);
    tmp.add("GRUAN");
    if (buffer[161]!=(short)0x8000) {
      if (buffer[161]==0) {
        tmp.add("No");
      } else if (buffer[161]==1) {
        tmp.add("Primary");
      } else if (buffer[161]==2) {
        tmp.add("Secondary");
      } else if (buffer[161]==3) {
        tmp.add("Primary (dummy)");
      } else if (buffer[161]==4) {
        tmp.add("Secondary (dummy)");
      }
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // SUAN-250
    tmp = new Vector(2);
    tmp.add("SUAN-250");
    if (buffer[159]!=(short)0x8000) {
      if (buffer[159]==0) {
        tmp.add("No");
      } else if (buffer[159]==1) {
        tmp.add("Yes");
      }
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // GCOS is directly next to SUAN-250.
    tmp = new Vector(2);
    tmp.add("GCOS");
    if (buffer[160]!=(short)0x8000) {
      if (buffer[160]==0) {
        tmp.add("No");
      } else if (buffer[160]==1) {
        tmp.add("Yes");
      }
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // a blank row
    tmp = new Vector();
    tmp.add(" ");
    tmp.add(" ");
    rows.add(tmp);




    // Solar Zenith Angle
    tmp = new Vector(2);
    tmp.add("Solar Zenith Angle");
    if (buffer[2754]!=(short)0x8000) {
      // The stored angle is divided by 128 using integer division, so the fraction is dropped
      // before formatting. For example, 5823 gives 45.
      tmp.add(EdgeUtils.twoDigits(buffer[2754]/128) + " deg");
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Day/Night/Dusk Flag
    tmp = new Vector(2);
    tmp.add("Day/Night/Dusk Flag");
    // This flag has no explicit 0x8000 test. The missing marker and any code other than 0..2 both
    // fall through to "not available". The UTLS, surface-data and NCEP QC flags work the same way.
    if (buffer[2755]==0) {
      tmp.add("0:  Day");
    } else if (buffer[2755]==1) {
      tmp.add("1:  Dusk");
    } else if (buffer[2755]==2) {
      tmp.add("2:  Night");
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // a blank row
    tmp = new Vector();
    tmp.add(" ");
    tmp.add(" ");
    rows.add(tmp);

    // Cloud Type
    tmp = new Vector(2);
    tmp.add("Cloud Type");
    if (buffer[2745]!=(short)0x8000) {
      tmp.add(""+buffer[2745]+":  "+pdispGlobals.getRaobCloudType(buffer[2745]));
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Cloud Amount
    tmp = new Vector(2);
    tmp.add("Cloud Amount");
    if (buffer[2744]!=(short)0x8000) {
      tmp.add(""+buffer[2744]+":  "+pdispGlobals.getCloudAmount(buffer[2744]));
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Cloud Fraction
    tmp = new Vector(2);
    tmp.add("Cloud Fraction");
    if (buffer[2746]!=(short)0x8000) {
      // The fraction is stored in thousandths. For example, 750 is shown as 0.750.
      tmp.add(EdgeUtils.threeDigits(buffer[2746]/1000f));
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // a blank row
    tmp = new Vector();
    tmp.add(" ");
    tmp.add(" ");
    rows.add(tmp);

    // NCEP QC flag
    tmp = new Vector(2);
    tmp.add("NCEP QC flag");
    // For sonde type 1 the row always reads "Not Tested", whatever buffer[188] holds.
    if (sonde_type==1) {
      tmp.add("Not Tested");
    } else if (buffer[188]==0) {
      tmp.add("All levels passed");
    } else if (buffer[188]==1) {
      tmp.add("At least one level failed");
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Climatology Limits Test
    tmp = new Vector(2);
    tmp.add("Climatological Limits Test");
    if (buffer[183]!=(short)0x8000) {
      if (buffer[183]==0) {
        tmp.add("All levels passed");
      } else if (buffer[183]==1) {
        tmp.add("At least one level failed");
      }
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // NCEP Radiation Correction
    tmp = new Vector(2);
    tmp.add("NCEP Radiation Correction");
    if (buffer[11]!=(short)0x8000) {
      if (buffer[11]==0) {
        tmp.add("0 - No correction");
      } else if (buffer[11]==1) {
        tmp.add("1 - Correction done");
      }
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Field Radiation Correction flag
    tmp = new Vector(2);
    tmp.add("Field Radiation Correction");
    if (buffer[2747]!=(short)0x8000) {
      if (buffer[2747]==0) {
        tmp.add("0 - No correction");
      } else if (buffer[2747]==1) {
        tmp.add("1 - CIMO solar corrected and CIMO infrared corrected");
      } else if (buffer[2747]==2) {
        tmp.add("2 - CIMO solar corrected and infrared corrected");
      } else if (buffer[2747]==3) {
        tmp.add("3 - CIMO solar corrected only");
      } else if (buffer[2747]==4) {
        tmp.add("4 - Solar and infrared corrected by radiosonde system");
      } else if (buffer[2747]==5) {
        tmp.add("5 - Solar correct automatically by radiosonde system");
      } else if (buffer[2747]==6) {
        tmp.add("6 - Solar and infrared corrected as specified by country");
      } else if (buffer[2747]==7) {
        tmp.add("7 - Solar corrected as specified by country");
      } else if (buffer[2747]>=8 && buffer[2747]<=14) {
        tmp.add("" + buffer[2747] + " - Reserved value");
      } else if (buffer[2747]==15) {
        tmp.add("15 - Missing value");
      }
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // a blank row
    tmp = new Vector();
    tmp.add(" ");
    tmp.add(" ");
    rows.add(tmp);

    // Top Interpolated Pressure
    tmp = new Vector(2);
    tmp.add("Top Interpolated Pressure");
    if (buffer[46]!=(short)0x8000) {
      // Pressures here are stored in tenths of a millibar. For example, 2500 is shown as 250.0 mb.
      tmp.add(EdgeUtils.oneDigit(buffer[46]/10f) + " mb");
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Bottom Interpolated Pressure
    tmp = new Vector(2);
    tmp.add("Bottom Interpolated Pressure");
    if (buffer[45]!=(short)0x8000) {
      tmp.add(EdgeUtils.oneDigit(buffer[45]/10f) + " mb");
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Top Interpolated Moisture Pressure
    tmp = new Vector(2);
    tmp.add("Top Interpolated Moisture Pressure");
    if (buffer[58]!=(short)0x8000) {
      tmp.add(EdgeUtils.oneDigit(buffer[58]/10f) + " mb");
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Pressure At Top Of Surface Boundary Layer
    tmp = new Vector(2);
    tmp.add("Pressure At Top Of Surface Boundary Layer");
    if (buffer[151]!=(short)0x8000) {
      // This pressure is already in whole millibars. Dividing by 1f only turns it into a float for
      // formatting.
      tmp.add(EdgeUtils.oneDigit(buffer[151]/1f) + " mb");
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // a blank row
    tmp = new Vector();
    tmp.add(" ");
    tmp.add(" ");
    rows.add(tmp);

    // UTLS anomaly flag
    tmp = new Vector(2);
    tmp.add("Upper Tropopause / Lower Stratosphere (UTLS) Anomaly Flag");
    if (buffer[65]==0) {
      tmp.add("0: No anomaly");
    } else if (buffer[65]==1) {
      tmp.add("1: Upper troposphere");
    } else if (buffer[65]==2) {
      tmp.add("2: Lower stratosphere");
    } else if (buffer[65]==3) {
      tmp.add("3: Both");
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // UTLS pressure flag
    tmp = new Vector(2);
    tmp.add("Pressure Above Which First UTLS Anomaly Detected");
    if (buffer[181]!=(short)0x8000) {
      tmp.add(EdgeUtils.oneDigit(buffer[181]/10f) + " mb");
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Surface Data Flag
    tmp = new Vector(2);
    tmp.add("Surface Data Flag");
    if (buffer[54]==0) {
      tmp.add("0:  Good");
    } else if (buffer[54]==1) {
      tmp.add("1:  Missing or Bad");
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Reported Surface Pressure
    tmp = new Vector(2);
    tmp.add("Reported Surface Pressure");
    if (buffer[2735]!=(short)0x8000) {
      // The reported surface values are stored in tenths. For example, 10132 is shown as 1013.20.
      tmp.add(EdgeUtils.twoDigits(buffer[2735]/10f));
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Reported Surface Temperature
    tmp = new Vector(2);
    tmp.add("Reported Surface Temperature");
    if (buffer[2736]!=(short)0x8000) {
      tmp.add(EdgeUtils.twoDigits(buffer[2736]/10f));
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Reported Rad. Corrected Surface Temp
    tmp = new Vector(2);
    tmp.add("Reported Rad. Corrected Surface Temp");
    if (buffer[2737]!=(short)0x8000) {
      tmp.add(EdgeUtils.twoDigits(buffer[2737]/10f));
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Reported Surface Dewpoint Temp
    tmp = new Vector(2);
    tmp.add("Reported Surface Dewpoint Temp");
    if (buffer[2738]!=(short)0x8000) {
      // The dewpoint is in tenths of a degree C. For example, -52 is shown as -5.20 deg C.
      tmp.add(EdgeUtils.twoDigits(buffer[2738]/10f) + " deg C");
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Reported Surface Pressure QC Flag
    tmp = new Vector(2);
    tmp.add("Reported Surface Pressure QC Flag");
    if (buffer[2739]!=(short)0x8000) {
      tmp.add("" + buffer[2739]);
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Reported Surface Temperature QC Flag
    tmp = new Vector(2);
    tmp.add("Reported Surface Temperature QC Flag");
    if (buffer[2740]!=(short)0x8000) {
      tmp.add("" + buffer[2740]);
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Reported Surface Humidity QC Flag
    tmp = new Vector(2);
    tmp.add("Reported Surface Humidity QC Flag");
    if (buffer[2741]!=(short)0x8000) {
      tmp.add("" + buffer[2741]);
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Surface Wind Direction
    tmp = new Vector(2);
    tmp.add("Surface Wind Direction");
    if (buffer[2742]!=(short)0x8000) {
      tmp.add("" + buffer[2742]);
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Surface Wind Speed
    tmp = new Vector(2);
    tmp.add("Surface Wind Speed");
    if (buffer[2743]!=(short)0x8000) {
      tmp.add("" + buffer[2743]);
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // a blank row
    tmp = new Vector();
    tmp.add(" ");
    tmp.add(" ");
    rows.add(tmp);

    // Tier 1 Flags
    tmp = new Vector(2);
    tmp.add("Tier 1 Flags");
    int[] tier1 = getTier1Flags();
    // getTier1Flags() must return at least four entries, because exactly four are printed.
    tmp.add(""+tier1[0]+"  "+tier1[1]+"  "+tier1[2]+"  "+tier1[3]);
    rows.add(tmp);

    // Tier 2 Flag
    tmp = new Vector(2);
    tmp.add("Tier 2 Flag (initial/adjusted/final)");
    String tier2_initial = "not available";
    String tier2_adjusted = "not available";
    String tier2_final = "not available";
    if (buffer[69]!=(short)0x8000) {
      tier2_initial = ""+buffer[69];
    }
    tmp.add(""+tier2_initial);
    rows.add(tmp);

    // a blank row
    tmp = new Vector();
    tmp.add(" ");
    tmp.add(" ");
    rows.add(tmp);

    // Inversion Flag
    tmp = new Vector(2);
    tmp.add("Inversion Flag");
    if (buffer[51]!=(short)0x8000) {
      if (buffer[51]==0) {
	tmp.add("0: No Inversion");
      } else if (buffer[51]==1) {
	tmp.add("1: Inversion with depth <= 2.5 km");
      } else if (buffer[51]==2) {
	tmp.add("2: Inversion with depth > 2.5 km");
      } else if (buffer[51]==3) {
	tmp.add("3: Multiple inversions");
      }
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Maximum Observed Inversion Depth
    tmp = new Vector(2);
    tmp.add("Maximum Observed Inversion Depth");
    if (buffer[55]!=(short)0x8000) {
      // The depth is stored in tenths of a km. For example, 25 is shown as 2.5 km.
      tmp.add(EdgeUtils.oneDigit(buffer[55]/10f) + " km");
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Inversion Type Flag
    tmp = new Vector(2);
    tmp.add("Inversion Type Flag");
    if (buffer[66]!=(short)0x8000) {
      if (buffer[66]==0) {
	tmp.add("0: No inversion");
      } else if (buffer[66]==1) {
	tmp.add("1: Surface inversion");
      } else if (buffer[66]==2) {
	tmp.add("2: Inversion aloft only");
      }
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // a blank row
    tmp = new Vector();
    tmp.add(" ");
    tmp.add(" ");
    rows.add(tmp);

    // SBL Flag
    tmp = new Vector(2);
    tmp.add("Surface Boundary Layer Flag");
    if (buffer[57]!=(short)0x8000) {
      if (buffer[57]==0) {
	tmp.add("0 - No Anomalies");
      } else if (buffer[57]==1) {
	tmp.add("1 - Moderate Anomalies");
      } else if (buffer[57]==2) {
	tmp.add("2 - Severe Anomalies");
      }
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Temperature profile capped flag
    tmp = new Vector(2);
    tmp.add("Temperature Profile Capped Flag");
    if (buffer[49]!=(short)0x8000) {
      if (buffer[49]==0) {
	tmp.add("Not Capped");
      } else if (buffer[49]==1) {
	tmp.add("Capped");
      }
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);


    // Moisture profile capped flag
    tmp = new Vector(2);
    tmp.add("Moisture Profile Capped Flag");
    if (buffer[53]!=(short)0x8000) {
      if (buffer[53]==0) {
	tmp.add("Not Capped");
      } else if (buffer[53]==1) {
	tmp.add("Capped");
      }
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);


    // a blank row
    tmp = new Vector();
    tmp.add(" ");
    tmp.add(" ");
    rows.add(tmp);

    // Water Vapor Anomalies
    tmp = new Vector(2);
    tmp.add("Water Vapor Anomaly Detected Flag");
    if (buffer[59]!=(short)0x8000) {
      if (buffer[59]==0) {
	tmp.add("No");
      } else if (buffer[59]==1) {
	tmp.add("Yes");
      }
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Water Vapor Event1 Anomalies
    tmp = new Vector(2);
    tmp.add("Water Vapor Event1 Detected Flag");
    if (buffer[60]!=(short)0x8000) {
      if (buffer[60]==0) {
	tmp.add("No");
      } else if (buffer[60]==1) {
	tmp.add("Yes");
      }
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Water Vapor Extreme Event1 Anomalies
    tmp = new Vector(2);
    tmp.add("Water Vapor Extreme Event1 Detected Flag");
    if (buffer[61]!=(short)0x8000) {
      if (buffer[61]==0) {
	tmp.add("No");
      } else if (buffer[61]==1) {
	tmp.add("Yes");
      }
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Water Vapor Event2 Anomalies
    tmp = new Vector(2);
    tmp.add("Water Vapor Event2 Detected Flag");
    if (buffer[62]!=(short)0x8000) {
      if (buffer[62]==0) {
	tmp.add("No");
      } else if (buffer[62]==1) {
	tmp.add("Yes");
      }
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Water Vapor Negative Event Anomalies
    tmp = new Vector(2);
    tmp.add("Water Vapor Negative Event Detected Flag");
    if (buffer[63]!=(short)0x8000) {
      if (buffer[63]==0) {
	tmp.add("No");
      } else if (buffer[63]==1) {
	tmp.add("Yes");
      }
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Water Vapor Extreme Negative Event Detected Anomalies
    tmp = new Vector(2);
    tmp.add("Water Vapor Extreme Negative Detected Flag");
    if (buffer[64]!=(short)0x8000) {
      if (buffer[64]==0) {
	tmp.add("No");
      } else if (buffer[64]==1) {
	tmp.add("Yes");
      }
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Dewpoint Depressions Constant
    tmp = new Vector(2);
    tmp.add("Constant Dewpoint Depression Flag");
    if (buffer[67]!=(short)0x8000) {
      if (buffer[67]==0) {
	tmp.add("0 - None");
      } else if (buffer[67]==1) {
	tmp.add("1 - All dwpt depressions within 5 degrees");
      } else if (buffer[67]==2) {
	tmp.add("2 - All dwpt depressions within 2.5 degrees");
      } else if (buffer[67]==3) {
	tmp.add("3 - All dwpt depressions within 1 degree");
      }
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Duplicate Raob
    tmp = new Vector(2);
    tmp.add("Duplicate Raob Flag");
    if (buffer[68]!=(short)0x8000) {
      if (buffer[68]==0) {
	tmp.add("0 - Not Duplicate");
      } else if (buffer[68]==1) {
	tmp.add("1 - Accepted Duplicate");
      } else if (buffer[68]==2) {
	tmp.add("2 - Rejected Duplicate");
      }
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);


    // a blank row
    tmp = new Vector();
    tmp.add(" ");
    tmp.add(" ");
    rows.add(tmp);

    // Tropopause pressure
    tmp = new Vector(2);
    tmp.add("Reported Tropopause Pressure");
    if (buffer[152]!=(short)0x8000) {
      tmp.add(EdgeUtils.twoDigits(buffer[152]/1f) + " mb");
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Calculated Tropopause pressures (5 possible)
    tmp = new Vector(2);
    tmp.add("Calculated Tropopause Pressures");
    String trop_str = "";
    for (int i=0; i<5; i++) {
      if (i!=0) {
	trop_str += " / ";
      }
      // Five consecutive slots, 2729 to 2733, are joined by " / ". A missing slot keeps its
      // position as "na", so entry n always maps to slot 2729+n.
      if (buffer[2729+i]!=(short)0x8000) {
        trop_str += EdgeUtils.oneDigit(buffer[2729+i]/10f) + " mb";
      } else {
	trop_str += "na";
      }
    }
    tmp.add(trop_str);
    rows.add(tmp);


    // Deflection point pressures (5 possible)
    tmp = new Vector(2);
    tmp.add("Deflection Point Pressures");
    String defl_str = "";
    for (int i=0; i<5; i++) {
      if (i!=0) {
	defl_str += " / ";
      }
      // The same layout applies to slots 2699 to 2703, in tenths of a millibar. For example, 8505
      // is shown as 850.5 mb.
      if (buffer[2699+i]!=(short)0x8000) {
        defl_str += EdgeUtils.oneDigit((float)buffer[2699+i]/10f) + " mb";
      } else {
	defl_str += "na";
      }
    }
    tmp.add(defl_str);
    rows.add(tmp);

    // a blank row
    tmp = new Vector();
    tmp.add(" ");
    tmp.add(" ");
    rows.add(tmp);

    // Surface Pressure
    tmp = new Vector(2);
    tmp.add("Surface Pressure");
    if (buffer[153]!=(short)0x8000) {
      tmp.add(EdgeUtils.oneDigit(buffer[153]/1f) + " mb");
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Surface Temperature
    tmp = new Vector(2);
    tmp.add("Surface Temperature");
    if (buffer[154]!=(short)0x8000) {
      // Temperatures here are stored in 1/64 K. For example, 18880/64 gives 295.00 deg K.
      tmp.add(EdgeUtils.twoDigits(buffer[154]/64f) + " deg K");
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);


    // Surface Vapor
    tmp = new Vector(2);
    tmp.add("Surface Water Vapor");
    if (buffer[155]!=(short)0x8000) {
      // need to do an exp calculation to get the q value
      tmp.add(EdgeUtils.threeDigits((float)Math.exp(buffer[155]/1024.)) + " g/kg");
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);


    // Surface Dewpoint Temp
    tmp = new Vector(2);
    tmp.add("Surface Dewpoint Temp");
    if (buffer[156]!=(short)0x8000) {
      tmp.add(EdgeUtils.twoDigits(buffer[156]/64f) + " deg K");
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);


    // Lowest Level Vapor
    tmp = new Vector(2);
    tmp.add("WVapor At Lowest Level");
    if (buffer[157]!=(short)0x8000) {
       // need to do an exp calculation to get the q value
       tmp.add(EdgeUtils.threeDigits((float)Math.exp(buffer[157]/1024.)) + " g/kg");
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);


    // Highest Level Vapor
    tmp = new Vector(2);
    tmp.add("WVapor At Highest Level");
    if (buffer[158]!=(short)0x8000) {
       // need to do an exp calculation to get the q value
       tmp.add(EdgeUtils.threeDigits((float)Math.exp(buffer[158]/1024.)) + " g/kg");
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // a blank row
    tmp = new Vector();
    tmp.add(" ");
    tmp.add(" ");
    rows.add(tmp);


    // Superadiabatic Flag
    tmp = new Vector(2);
    tmp.add("Superadiabatic flag");
    short superadiabatic_flag = buffer[50];
    if (superadiabatic_flag==0) {
      tmp.add("0:   not superadiabatic");
    } else if (superadiabatic_flag==1) {
      tmp.add("1:   marginally superadiabatic");
    } else if (superadiabatic_flag==1) {
      tmp.add("1:   moderately superadiabatic");
    } else if (superadiabatic_flag==1) {
      tmp.add("1:   severly superadiabatic");
    } else if (superadiabatic_flag==(short)0x8000) {
      tmp.add("missing");
    } else {
      // Codes not matched above, apart from the missing marker, are shown with their raw number.
      tmp.add("unknown value: " + superadiabatic_flag);
    }
    rows.add(tmp);


    // Supersaturation flag
    tmp = new Vector(2);
    tmp.add("Supersaturation flag");
    short supersaturation_flag = buffer[184];
    if (supersaturation_flag==0) {
      tmp.add("0:   false");
    } else if (supersaturation_flag==1) {
      tmp.add("1:   true");
    } else if (supersaturation_flag==(short)0x8000) {
      tmp.add("missing");
    } else {
      tmp.add("unknown value: " + supersaturation_flag);
    }
    rows.add(tmp);


    // a blank row
    tmp = new Vector();
    tmp.add(" ");
    tmp.add(" ");
    rows.add(tmp);

    // Total Precipitable Water
    tmp = new Vector(2);
    tmp.add("Total Precip Water");
    if (buffer[162]!=(short)0x8000) {
      // Precipitable water is stored in hundredths of a mm. For example, 2537 is shown as 25.37
      // mm.
      tmp.add(EdgeUtils.twoDigits(buffer[162]/100f) + " mm");
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Interpolated 18 Layer Precipitable Water
    String[] layers = {"200-250 mb",
		       "250-300 mb",
		       "300-350 mb",
		       "350-400 mb",
		       "400-430 mb",
		       "430-475 mb",
		       "475-500 mb",
		       "500-570 mb",
		       "570-620 mb",
		       "620-670 mb",
		       "670-700 mb",
		       "700-780 mb",
		       "780-850 mb",
		       "850-920 mb",
		       "920-950 mb",
		       "950-1000 mb",
		       "1000-1012 mb",
		       "1012-1030 mb"};
    tmp = new Vector(2);
    tmp.add("Interpolated Layer Precip Water");
    // Layer 1 comes from buffer[163], and layers 2 to 18 come from buffer[164..180]. The layers
    // array must keep exactly 18 names in the same order as these slots.
    tmp.add("Level 1 (" + layers[0] + ") -  " + EdgeUtils.twoDigits(buffer[163]/100f) + " mm");
    rows.add(tmp);

    // the remaining 17 layers, one row each
    int level = 1;
    for (int i=164; i<181; i++) {
      tmp = new Vector();
      tmp.add(" ");
      // level is incremented before it is used, so slot i maps to layers[i-163]. For example,
      // i=164 gives "Level 2" with layers[1], and i=180 gives "Level 18" with layers[17].
      String level_str = "Level " + (++level) + " (" + layers[level-1] + ")  -  ";
      if (buffer[i]!=(short)0x8000) {
        level_str += EdgeUtils.twoDigits(buffer[i]/100f) + " mm";
      } else {
        level_str += "not available";
      }
      tmp.add(level_str);
      rows.add(tmp);
    }


    // a blank row
    tmp = new Vector();
    tmp.add(" ");
    tmp.add(" ");
    rows.add(tmp);

    
    //*****************************************************************************************************************
    // add all the stability index information in table form

    //calculate all the stability indices
    float[] merged_temps = getMergedTemperatures(true);
    float[] merged_dpts = getMergedDewpointTemperatures(true);
    float[] merged_qs = new float[merged_dpts.length];
    for (int i=0; i<merged_dpts.length; i++) {
      // merged_pressures is indexed with the dewpoint indices. It must already be filled and be at
      // least as long as merged_dpts, or this loop throws.
      merged_qs[i] = EdgeUtils.convertToMixingRatio(merged_pressures[i], merged_dpts[i]);
    }

    // build the Stability object that does the calculations
    Stability snd = new Stability(merged_pressures,
				  merged_temps,
				  merged_pressures,
				  merged_qs);

    // an array for holding the data for one row
    String[] row_data = null;

    // loop through all the index rows
    for (int h_index=0; h_index<33; h_index++) {
      // Every index from 0 to 32 must return at least four strings: a name, a text shown in
      // parentheses, a value, and units.
      row_data = snd.getStabilityParameter(h_index);

      tmp = new Vector(2);
      tmp.add(row_data[0] + " (" + row_data[1] + ")");

      //the value!!
      String value = row_data[2];
      //if there are units, add them.
      if (!value.equals(" ") && !value.equals("")) {
        value += " " + row_data[3];
      }

      tmp.add(value);

      // add the row
      rows.add(tmp);
    }



    // make the table!
    JTable table = new JTable(rows, col_headings);
    table.setShowHorizontalLines(false);
    table.setShowVerticalLines(false);
    // Auto-resize is turned off so the preferred widths set on the next line are kept and not
    // stretched to the container.
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    EdgeUtils.adjustTableColumnPreferredWidths(table,10);


    // have to fool the layout mgr into NOT stretching out the table horizontally.  Use a FlowLayout to do this.
    JPanel tmp_panel = new JPanel();
    tmp_panel.setBackground(Color.white);
    tmp_panel.setLayout(new FlowLayout(FlowLayout.LEFT));
    // The table is added directly rather than inside a JScrollPane, so Swing shows no column
    // header row. That is why the headings can be empty.
    tmp_panel.add(table);

    // The returned Vector holds a single element, the panel wrapping the table.
    complete_report.add(tmp_panel);


    return complete_report;
  }


}
