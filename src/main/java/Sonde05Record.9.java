import java.awt.Color;
import java.awt.FlowLayout;
import java.io.Externalizable;
import java.util.Vector;
import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * A sonde report backed by a flat array of shorts, shown as a two-column parameter table.
 */
public class Sonde05Record extends SondeGroup implements Externalizable {

    /**
     * Raw report values. Index -32768 (Short.MIN_VALUE) marks a missing value throughout. Indexes
     * up to 2912 are read, so the array must hold at least 2913 entries.
     */
    private short[] buffer;

    // Builds a two-column table of the report's parameters; -32768 marks a missing value in buffer.
    private Vector buildParameterTable() {
        Vector vec = new Vector();

        // Both column names are empty, and the table is later placed in a panel without a scroll
        // pane, so no header is drawn.
        Vector columnNames = new Vector();
        columnNames.add("");
        columnNames.add("");

        Vector table = new Vector();

        Vector vec1 = new Vector(2);

        vec1.add("Station ID");
        vec1.add(getSondeID());
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Day of Report");
        // The date row is filled only when all three date fields are present. A single missing
        // part hides the whole date.
        if (buffer[35] != -32768
                && buffer[36] != -32768
                && buffer[37] != -32768) {
            vec1.add(getDateString());
        } else {
            vec1.add("not available");
        }
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Observation Time");
        if (buffer[38] != -32768) {
            // The time is packed as HHMM: 1230 gives "12:30 Z" and 905 gives "9:05 Z". Only the
            // minutes are zero-padded.
            int hr = buffer[38]/100;
            int min = buffer[38]%100;
            String timeString = hr + ":";
            if (min < 10) {
                timeString += "0";
            }
            timeString += (min + " Z");
            vec1.add(timeString);
        } else {
            vec1.add("not available");
        }
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Solar Zenith Angle");
        // The angle is stored in 128ths of a degree, so 5760 / 128 = 45.0 deg.
        if (buffer[2754] != -32768) {
            vec1.add(EdgeUtils.significantDigits(buffer[2754] / 128.0f, 2) + " deg");
        } else {
            vec1.add("not available");
        }
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Day/Night Flag");
        // This flag has no separate missing check. Any value other than 0, 1 or 2, including
        // -32768, is shown as "not available".
        if (buffer[2755] == 0) {
            vec1.add("0:  Day");
        } else if (buffer[2755] == 1) {
            vec1.add("1:  Dusk");
        } else if (buffer[2755] == 2) {
            vec1.add("2:  Night");
        } else {
            vec1.add("not available");
        }
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Station Elevation");
        if (buffer[41] != -32768) {
            vec1.add("" + buffer[41] + " m");
        } else {
            vec1.add("not available");
        }
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Station Terrain");
        if (buffer[44] != -32768) {
            if (buffer[44] == 0) {
                vec1.add("Island Coast");
            } else if (buffer[44] == 1) {
                vec1.add("Mainland Inland");
            } else if (buffer[44] == 2) {
                vec1.add("Mainland Coast");
            } else if (buffer[44] == 3) {
                vec1.add("Island Inland");
            } else if (buffer[44] == 4) {
                vec1.add("Ship");
            }
        } else {
            vec1.add("not available");
        }
        table.add(vec1);

        // This single lookup instance serves the instrument, cloud type and cloud amount rows
        // below.
        PdispGlobals defns = new PdispGlobals();

        vec1 = new Vector(2);
        vec1.add("Instrument Type");
        // The numeric code is shown alongside its decoded name, so an unknown code still leaves
        // its raw number visible.
        if (buffer[43] != -32768) {
           vec1.add(""+buffer[43]+":  "+
                    defns.getRaobInstrumentType(buffer[43]));
        } else {
            vec1.add("not available");
        }
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Report Type");
        if (buffer[42] != -32768) {
            vec1.add("" + buffer[42]);
        } else {
            vec1.add("not available");
        }
        table.add(vec1);

        // insert a blank row
        vec1 = new Vector();
        vec1.add(" ");
        vec1.add(" ");
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Product Status Flag");
        if (buffer[535] != -32768) {
            if (buffer[535] == 0) {
                vec1.add("Checked (not approved)");
            } else if (buffer[535] == 1) {
                vec1.add("Approved");
            }
        } else {
            vec1.add("not available");
        }
        table.add(vec1);

        // insert a blank row
        vec1 = new Vector();
        vec1.add(" ");
        vec1.add(" ");
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("GRUAN");
        if (buffer[161] != -32768) {
            if (buffer[161] == 0) {
                vec1.add("No");
            } else if (buffer[161] == 1) {
                vec1.add("Primary");
            } else if (buffer[161] == 2) {
                vec1.add("Secondary");
            } else if (buffer[161] == 3) {
                vec1.add("Primary (dummy)");
            } else if (buffer[161] == 4) {
                vec1.add("Secondary (dummy)");
            } 
        } else {
            vec1.add("not available");
        }
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("SUAN-250");
        if (buffer[159] != -32768) {
            if (buffer[159] == 0) {
                vec1.add("No");
            } else if (buffer[159] == 1) {
                vec1.add("Yes");
            } 
        } else {
            vec1.add("not available");
        }
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("GCOS");
        if (buffer[160] != -32768) {
            if (buffer[160] == 0) {
                vec1.add("No");
            } else if (buffer[160] == 1) {
                vec1.add("Yes");
            } 
        } else {
            vec1.add("not available");
        }
        table.add(vec1);

        // insert a blank row
        vec1 = new Vector();
        vec1.add(" ");
        vec1.add(" ");
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Solar Zenith Angle");
        if (buffer[2754] != -32768) {
            vec1.add(EdgeUtils.significantDigits(buffer[2754] / 128.0f, 2) + " deg");
        } else {
            vec1.add("not available");
        }
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Day/Night/Dusk Flag");
        if (buffer[2755] == 0) {
            vec1.add("0:  Day");
        } else if (buffer[2755] == 1) {
            vec1.add("1:  Dusk");
        } else if (buffer[2755] == 2) {
            vec1.add("2:  Night");
        } else {
            vec1.add("not available");
        }
        table.add(vec1);

        // insert a blank row
        vec1 = new Vector();
        vec1.add(" ");
        vec1.add(" ");
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Cloud Type");
        if (buffer[2745] != -32768) {
           vec1.add("" + buffer[2745]+":  "+
                    defns.getRaobCloudType(buffer[2745]));
        } else {
            vec1.add("not available");
        }
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Cloud Amount");
        if (buffer[2744] != -32768) {
           vec1.add("" + buffer[2744]+":  "+
                    defns.getCloudAmount(buffer[2744]));
        } else {
            vec1.add("not available");
        }
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Cloud Fraction");
        if (buffer[2746] != -32768) {
            // The fraction is stored in thousandths, so 750 / 1000 = 0.75.
            vec1.add(EdgeUtils.significantDigits(buffer[2746] / 1000.0f,3));
        } else {
            vec1.add("not available");
        }
        table.add(vec1);

        // insert a blank row
        vec1 = new Vector();
        vec1.add(" ");
        vec1.add(" ");
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("NCEP QC flag");
        // Like the day/night flag, only 0 and 1 are decoded. Every other value, including -32768,
        // falls through to "not available".
        if (buffer[188] == 0) {
            vec1.add("All levels passed");
        } else if (buffer[188] == 1) {
            vec1.add("At least one level failed");
        } else {
            vec1.add("not available");
        }
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Climatological Limits Test");
        if (buffer[183] != -32768) {
            if (buffer[183] == 0) {
                vec1.add("All levels passed");
            } else if (buffer[183] == 1) {
                vec1.add("At least one level failed");
            }
        } else {
            vec1.add("not available");
        }
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("NCEP Radiation Correction");
        if (buffer[11] != -32768) {
            if (buffer[11] == 0) {
                vec1.add("0 - No correction");
            } else if (buffer[11] == 1) {
                vec1.add("1 - Correction done");
            }
        } else {
            vec1.add("not available");
        }
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Field Radiation Correction");
        if (buffer[2747] != -32768) {
            if (buffer[2747] == 0) {
                vec1.add("0 - No correction");
            } else if (buffer[2747] == 1) {
                vec1.add("1 - CIMO solar corrected and CIMO infrared corrected");
            } else if (buffer[2747] == 2) {
                vec1.add("2 - CIMO solar corrected and infrared corrected");
            } else if (buffer[2747] == 3) {
                vec1.add("3 - CIMO solar corrected only");
            } else if (buffer[2747] == 4) {
                vec1.add("4 - Solar and infrared corrected by radiosonde system");
            } else if (buffer[2747] == 5) {
                vec1.add("5 - Solar correct automatically by radiosonde system");
            } else if (buffer[2747] == 6) {
                vec1.add("6 - Solar and infrared corrected as specified by country");
            } else if (buffer[2747] == 7) {
                vec1.add("7 - Solar corrected as specified by country");
            } else if (buffer[2747] >= 8 &&
                    buffer[2747] <= 14) {
                vec1.add(""+buffer[2747]+" - Reserved value");
            } else if (buffer[2747] == 15) {
                vec1.add("15 - Missing value");
            }
        } else {
            vec1.add("not available");
        }
        table.add(vec1);


        // insert a blank row
        vec1 = new Vector();
        vec1.add(" ");
        vec1.add(" ");
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Top Interpolated Pressure");
        // Pressures in this group are stored in tenths of a millibar, so 8505 / 10 = 850.5 mb.
        if (buffer[46]!=-32768) {
           vec1.add(EdgeUtils.significantDigits(buffer[46] / 10f,1)+" mb");
        } else {
           vec1.add("not available");
        }
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Bottom Interpolated Pressure");
        if (buffer[45]!=-32768) {
           vec1.add(EdgeUtils.significantDigits(buffer[45] / 10f,1)+" mb");
        } else {
           vec1.add("not available");
        }
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Top Interpolated Moisture Pressure");
        if (buffer[58]!=-32768) {
           vec1.add(EdgeUtils.significantDigits(buffer[58] / 10f,1)+" mb");
        } else {
           vec1.add("not available");
        }
        table.add(vec1);

        // insert a blank row
        vec1 = new Vector();
        vec1.add(" ");
        vec1.add(" ");
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Upper Tropopause / Lower Stratosphere (UTLS) Anomaly Flag");
        if (buffer[65]==0) {
           vec1.add("0: No anomaly");
        } else if (buffer[65]==1) {
           vec1.add("1: Upper troposphere");
        } else if (buffer[65]==2) {
           vec1.add("2: Lower stratosphere");
        } else if (buffer[65]==3) {
           vec1.add("3: Both");
        } else {
           vec1.add("not available");
        }
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Pressure Above Which First UTLS Anomaly Detected");
        if (buffer[181]!=-32768) {
           vec1.add(EdgeUtils.significantDigits(buffer[181] / 10f,1)+" mb");
        } else {
           vec1.add("not available");
        }
        table.add(vec1);

        // insert a blank row
        vec1 = new Vector();
        vec1.add(" ");
        vec1.add(" ");
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("RAOB Temp Capped Flag");
        // Each capped-flag row joins a flag with a pressure from a separate index (49 with 2899,
        // 53 with 2900, and then 2901/2902 through 2911/2912). The pressure part is appended
        // whatever the flag value is.
        String addString="";
        if (buffer[49] == -32768) {
            addString="not available";
        } else if (buffer[49]==0) {
            addString="0:  not capped";
        } else if (buffer[49]==1) {
            addString="1:  capped";
        } else {
            addString="undefined value: " + buffer[49];
        }
        if (buffer[2899]!=-32768) {
           addString += ("   ("+EdgeUtils.significantDigits(buffer[2899]/10f,1)+" mb)");
        } else {
           addString += ("   (pressure not available)");
        }
        vec1.add(addString);
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("RAOB Moisture Capped Flag");
        addString="";
        if (buffer[53] == -32768) {
            addString="not available";
        } else if (buffer[53]==0) {
            addString="0:  not capped";
        } else if (buffer[53]==1) {
            addString="1:  capped";
        } else {
            addString="undefined value: " + buffer[53];
        }
        if (buffer[2900]!=-32768) {
           addString += ("   ("+EdgeUtils.significantDigits(buffer[2900]/10f,1)+" mb)");
        } else {
           addString += ("   (pressure not available)");
        }
        vec1.add(addString);
        table.add(vec1);

        // insert a blank row
        vec1= new Vector();
        vec1.add(" ");
        vec1.add(" ");
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("GFS Forecast Temp Capped Flag");
        addString="";
        if (buffer[2901] == -32768) {
            addString="not available";
        } else if (buffer[2901]==0) {
            addString="0:  not capped";
        } else if (buffer[2901]==1) {
            addString="1:  capped";
        } else {
            addString="undefined value: " + buffer[2901];
        }
        if (buffer[2902]!=-32768) {
           addString += ("   ("+EdgeUtils.significantDigits(buffer[2902]/10f,1)+" mb)");
        } else {
           addString += ("   (pressure not available)");
        }
        vec1.add(addString);
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("GFS Forecast Moisture Capped Flag");
        addString="";
        if (buffer[2903] == -32768) {
            addString="not available";
        } else if (buffer[2903]==0) {
            addString="0:  not capped";
        } else if (buffer[2903]==1) {
            addString="1:  capped";
        } else {
            addString="undefined value: " + buffer[2903];
        }
        if (buffer[2904]!=-32768) {
           addString += ("   ("+EdgeUtils.significantDigits(buffer[2904]/10f,1)+" mb)");
        } else {
           addString += ("   (pressure not available)");
        }
        vec1.add(addString);
        table.add(vec1);

        // insert a blank row
        vec1= new Vector();
        vec1.add(" ");
        vec1.add(" ");
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("CFSR Forecast Temp Capped Flag");
        addString="";
        if (buffer[2905] == -32768) {
            addString="not available";
        } else if (buffer[2905]==0) {
            addString="0:  not capped";
        } else if (buffer[2905]==1) {
            addString="1:  capped";
        } else {
            addString="undefined value: " + buffer[2905];
        }
        if (buffer[2906]!=-32768) {
           addString += ("   ("+EdgeUtils.significantDigits(buffer[2906]/10f,1)+" mb)");
        } else {
           addString += ("   (pressure not available)");
        }
        vec1.add(addString);
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("CFSR Forecast Moisture Capped Flag");
        addString="";
        if (buffer[2907] == -32768) {
            addString="not available";
        } else if (buffer[2907]==0) {
            addString="0:  not capped";
        } else if (buffer[2907]==1) {
            addString="1:  capped";
        } else {
            addString="undefined value: " + buffer[2907];
        }
        if (buffer[2908]!=-32768) {
           addString += ("   ("+EdgeUtils.significantDigits(buffer[2908]/10f,1)+" mb)");
        } else {
           addString += ("   (pressure not available)");
        }
        vec1.add(addString);
        table.add(vec1);
           
        // insert a blank row
        vec1= new Vector();
        vec1.add(" ");
        vec1.add(" ");
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("CFSR Analysis Temp Capped Flag");
        addString="";
        if (buffer[2909] == -32768) {
            addString="not available";
        } else if (buffer[2909]==0) {
            addString="0:  not capped";
        } else if (buffer[2909]==1) {
            addString="1:  capped";
        } else {
            addString="undefined value: " + buffer[2909];
        }
        if (buffer[2910]!=-32768) {
           addString += ("   ("+EdgeUtils.significantDigits(buffer[2910]/10f,1)+" mb)");
        } else {
           addString += ("   (pressure not available)");
        }
        vec1.add(addString);
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("CFSR Analysis Moisture Capped Flag");
        addString="";
        if (buffer[2911] == -32768) {
            addString="not available";
        } else if (buffer[2911]==0) {
            addString="0:  not capped";
        } else if (buffer[2911]==1) {
            addString="1:  capped";
        } else {
            addString="undefined value: " + buffer[2911];
        }
        if (buffer[2912]!=-32768) {
           addString += ("   ("+EdgeUtils.significantDigits(buffer[2912]/10f,1)+" mb)");
        } else {
           addString += ("   (pressure not available)");
        }
        vec1.add(addString);
        table.add(vec1);

        // insert a blank row
        vec1 = new Vector();
        vec1.add(" ");
        vec1.add(" ");
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Surface Data Flag");
        if (buffer[54] == 0) {
            vec1.add("0:  Good");
        } else if (buffer[54] == 1) {
            vec1.add("1:  Missing or Bad");
        } else {
            vec1.add("not available");
        }
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Reported Surface Pressure");
        if (buffer[2735] != -32768) {
            vec1.add(EdgeUtils.significantDigits(buffer[2735] / 10.0f,1));
        } else {
            vec1.add("not available");
        }
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Reported Surface Temperature");
        // These reported surface values are in tenths, so 253 / 10 = 25.3.
        if (buffer[2736] != -32768) {
            vec1.add(EdgeUtils.significantDigits(buffer[2736] / 10.0f,2));
        } else {
            vec1.add("not available");
        }
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Surface Relative Humidity");
        if (buffer[2737] != -32768) {
            vec1.add(EdgeUtils.significantDigits(buffer[2737] / 10.0f,2));
        } else {
            vec1.add("not available");
        }
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Reported Surface Dewpoint Temp");
        if (buffer[2738] != -32768) {
            vec1.add(EdgeUtils.significantDigits(buffer[2738] / 10.0f,2)+" deg C");
        } else {
            vec1.add("not available");
        }
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Reported Surface Pressure QC Flag");
        if (buffer[2739] != -32768) {
            vec1.add(""+buffer[2739]);
        } else {
            vec1.add("not available");
        }
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Reported Surface Temperature QC Flag");
        if (buffer[2740] != -32768) {
            vec1.add(""+buffer[2740]);
        } else {
            vec1.add("not available");
        }
        table.add(vec1);
        
        vec1 = new Vector(2);
        vec1.add("Reported Surface Humidity QC Flag");
        if (buffer[2741] != -32768) {
            vec1.add(""+buffer[2741]);
        } else {
            vec1.add("not available");
        }
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Surface Wind Direction");
        if (buffer[2742] != -32768) {
            vec1.add("" + buffer[2742]);
        } else {
            vec1.add("not available");
        }
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Surface Wind Speed");
        if (buffer[2743] != -32768) {
            vec1.add("" + buffer[2743]);
        } else {
            vec1.add("not available");
        }
        table.add(vec1);

        // insert a blank row
        vec1 = new Vector();
        vec1.add(" ");
        vec1.add(" ");
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Tier 1 Flags");
        // getTier1Flags must return at least four entries, because four are read without a length
        // check.
        int[] tier1 = getTier1Flags();
        vec1.add(""+tier1[0]+"  "+tier1[1]+"  "+tier1[2]+"  "+tier1[3]);
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Tier 2 Flag");
        String useThis="not available";
        if (buffer[69]!=-32768) {
            useThis = ""+buffer[69];
        }
        vec1.add(""+useThis);
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Tier 2 Adjust 1");
        // Here the missing marker reads as "not tested" rather than "not available".
        if (buffer[70]==-32768) {
            vec1.add("not tested");
        } else {
            if (buffer[70]==0) {
                vec1.add("no anomalies");
            } else if (buffer[70]==1) {
                vec1.add("anomalies found");
            } else {
                vec1.add("undefined value: "+buffer[70]);
            }
        }
        table.add(vec1);

        // insert a blank row
        vec1 = new Vector();
        vec1.add(" ");
        vec1.add(" ");
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Inversion Flag");
        if (buffer[51]!=-32768) {
           if (buffer[51]==0) {
              vec1.add("0: No inversion");
           } else if (buffer[51]==1) {
              vec1.add("1: Inversion");
           } else {
              vec1.add("Other: "+buffer[51]);
           } 
        } else {
           vec1.add("not available");
        }
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Maximum Observed Inversion Depth");
        if (buffer[55]!=-32768) {
           vec1.add(EdgeUtils.significantDigits(buffer[55]/10f,1)+" km");
        } else {
           vec1.add("not available");
        }
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Surface Inversion Flag");
        if (buffer[66]!=-32768) {
           if (buffer[66]==0) {
              vec1.add("0: No surface inversion");
           } else if (buffer[66]==1) {
              vec1.add("1: Surface inversion");
           } else {
              vec1.add("Other: "+buffer[66]);
           } 
        } else {
           vec1.add("not available");
        }
        table.add(vec1);

        // insert a blank row
        vec1= new Vector();
        vec1.add(" ");
        vec1.add(" ");
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Surface Boundary Layer Flag");
        if (buffer[57]!=-32768) {
           if (buffer[57]==0) {
              vec1.add("0 - No Anomalies");
           } else if (buffer[57]==1) {
              vec1.add("1 - Moderate Anomalies");
           } else if (buffer[57]==2) {
              vec1.add("2 - Severe Anomalies");
           } 
        } else {
           vec1.add("not available");
        }
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Pressure At Top Of Surface Boundary Layer");
        if (buffer[151]!=-32768) {
           // Dividing by 1f only converts to float. This value is already in millibars, unlike the
           // tenths-of-a-millibar pressures above.
           vec1.add(EdgeUtils.significantDigits(buffer[151]/1f,1)+" mb");
        } else {
           vec1.add("not available");
        }
        table.add(vec1);

        // insert a blank row
        vec1= new Vector();
        vec1.add(" ");
        vec1.add(" ");
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Water Vapor Anomaly Detected Flag");
        if (buffer[59]!=-32768) {
           if (buffer[59]==0) {
              vec1.add("No");
           } else if (buffer[59]==1) {
              vec1.add("Yes");
           } 
        } else {
           vec1.add("not available");
        }
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Water Vapor Event1 Detected Flag");
        if (buffer[60]!=-32768) {
           if (buffer[60]==0) {
              vec1.add("No");
           } else if (buffer[60]==1) {
              vec1.add("Yes");
           } 
        } else {
           vec1.add("not available");
        }
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Water Vapor Extreme Event1 Detected Flag");
        if (buffer[61]!=-32768) {
           if (buffer[61]==0) {
              vec1.add("No");
           } else if (buffer[61]==1) {
              vec1.add("Yes");
           } 
        } else {
           vec1.add("not available");
        }
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Water Vapor Event2 Detected Flag");
        if (buffer[62]!=-32768) {
           if (buffer[62]==0) {
              vec1.add("No");
           } else if (buffer[62]==1) {
              vec1.add("Yes");
           } 
        } else {
           vec1.add("not available");
        }
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Water Vapor Negative Event Detected Flag");
        if (buffer[63]!=-32768) {
           if (buffer[63]==0) {
              vec1.add("No");
           } else if (buffer[63]==1) {
              vec1.add("Yes");
           } 
        } else {
           vec1.add("not available");
        }
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Water Vapor Extreme Negative Detected Flag");
        if (buffer[64]!=-32768) {
           if (buffer[64]==0) {
              vec1.add("No");
           } else if (buffer[64]==1) {
              vec1.add("Yes");
           } 
        } else {
           vec1.add("not available");
        }
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Constant Dewpoint Depression Flag");
        if (buffer[67]!=-32768) {
           if (buffer[67]==0) {
              vec1.add("0 - None");
           } else if (buffer[67]==1) {
              vec1.add("1 - All dwpt depressions within 5 degrees");
           } else if (buffer[67]==2) {
              vec1.add("2 - All dwpt depressions within 2.5 degrees");
           } else if (buffer[67]==3) {
              vec1.add("3 - All dwpt depressions within 1 degree");
           } 
        } else {
           vec1.add("not available");
        }
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Duplicate Raob Flag");
        if (buffer[68]!=-32768) {
           if (buffer[68]==0) {
              vec1.add("0 - Not Duplicate");
           } else if (buffer[68]==1) {
              vec1.add("1 - Accepted Duplicate");
           } else if (buffer[68]==2) {
              vec1.add("2 - Rejected Duplicate");
           } 
        } else {
           vec1.add("not available");
        }
        table.add(vec1);

        // insert a blank row
        vec1= new Vector();
        vec1.add(" ");
        vec1.add(" ");
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Reported Tropopause Pressure");
        if (buffer[152]!=-32768) {
           vec1.add(EdgeUtils.twoDigits(buffer[152]/1f)+" mb");
        } else {
           vec1.add("not available");
        }
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Calculated Tropopause Pressures");
        String tropString="";
        // Five calculated tropopause pressures sit at buffer[2729] through buffer[2733]. They are
        // joined with " / ", and any missing one is shown as "na", so the row always has five
        // slots.
        for (int j=0 ; j < 5 ; j++) {
           if (j!=0) {
              tropString += " / ";
           }
           if (buffer[2729+j]!=-32768) {
              tropString += (EdgeUtils.oneDigit(buffer[2729+j]/10f)+" mb");
           } else {
              tropString += "na";
           }
        }
        vec1.add(tropString);
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Deflection Point Pressures");
        String defString="";
        for (int j=0 ; j < 5 ; j++) {
           if (j!=0) {
              defString += " / ";
           }
           // Deflection point pressures use the same five-slot layout, at buffer[2699] through
           // buffer[2703].
           if (buffer[2699+j]!=-32768) {
              defString += (EdgeUtils.oneDigit(buffer[2699+j]/10f)+" mb");
           } else {
              defString += "na";
           }
        }
        vec1.add(defString);
        table.add(vec1);

        // insert a blank row
        vec1 = new Vector();
        vec1.add(" ");
        vec1.add(" ");
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Surface Pressure");
        if (buffer[153]!=-32768) {
           vec1.add(EdgeUtils.oneDigit(buffer[153]/1f)+" mb");
        } else {
           vec1.add("not available");
        }
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Surface Temperature");
        if (buffer[154]!=-32768) {
           // Temperatures here are stored in sixty-fourths of a kelvin, so 18560 / 64 = 290.0 deg
           // K.
           vec1.add(EdgeUtils.twoDigits(buffer[154]/64f)+" deg K");
        } else {
           vec1.add("not available");
        }
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Surface Water Vapor");
        if (buffer[155]!=-32768) {
           // The stored value is a natural log scaled by 1024, so the shown amount is exp(value /
           // 1024); 0 gives 1.000 g/kg, 1024 gives about 2.718 g/kg, and negative values give
           // amounts below 1 g/kg.
           vec1.add(EdgeUtils.threeDigits((float)Math.exp(buffer[155]/1024.0))+" g/kg");
        } else {
           vec1.add("not available");
        }
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Surface Dewpoint Temp");
        if (buffer[156]!=-32768) {
           vec1.add(EdgeUtils.twoDigits(buffer[156]/64f)+" deg K");
        } else {
           vec1.add("not available");
        }
        table.add(vec1);
        
        vec1 = new Vector(2);
        vec1.add("WVapor At Lowest Level");
        if (buffer[157]!=-32768) {
           vec1.add(EdgeUtils.threeDigits((float)Math.exp(buffer[157]/1024.0))+" g/kg");
        } else {
           vec1.add("not available");
        }
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("WVapor At Highest Level");
        if (buffer[158]!=-32768) {
           vec1.add(EdgeUtils.threeDigits((float)Math.exp(buffer[158]/1024.0))+" g/kg");
        } else {
           vec1.add("not available");
        }
        table.add(vec1);
        
        // insert a blank row
        vec1= new Vector();
        vec1.add(" ");
        vec1.add(" ");
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Superadiabatic flag");
        short which=buffer[50];
        if (which==0) {
           vec1.add("0:   not superadiabatic");
        } else if (which==1) {
           vec1.add("1:   marginally superadiabatic");
        } else if (which==1) {
           vec1.add("1:   moderately superadiabatic");
        } else if (which==1) {
           // The -32768 marker shows as "missing" here, and any other undecoded code is printed
           // with its value.
           vec1.add("1:   severly superadiabatic");
        } else if (which==-32768) {
           vec1.add("missing");
        } else {
           vec1.add("unknown value: "+which); 
        }
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Supersaturation flag");
        which=buffer[184];
        if (which==0) {
           vec1.add("0:   false");
        } else if (which==1) {
           vec1.add("1:   true");
        } else if (which==-32768) {
           vec1.add("missing");
        } else {
           vec1.add("unknown value: "+which); 
        }
        table.add(vec1);

        // insert a blank row
        vec1= new Vector();
        vec1.add(" ");
        vec1.add(" ");
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("TPW flag");
        // In this flag, code 0 itself means "not available". The -32768 marker and any code above
        // 5 both fall through to "missing".
        which=buffer[52];
        if (which==0) {
           vec1.add("0:   not available");
        } else if (which==1) {
           vec1.add("1:   0-15 mm");
        } else if (which==2) {
           vec1.add("2:   15-30 mm");
        } else if (which==3) {
           vec1.add("3:   30-45 mm");
        } else if (which==4) {
           vec1.add("4:   45-60 mm");
        } else if (which==5) {
           vec1.add("5:   Greater than 60 mm");
        } else {
           vec1.add("missing");
        }
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Total Precip Water");
        if (buffer[162]!=-32768) {
           // Total precipitable water is stored in hundredths of a millimetre, so 2534 / 100 =
           // 25.34 mm.
           vec1.add(EdgeUtils.twoDigits(buffer[162]/100f)+" mm");
        } else {
           vec1.add("not available");
        }
        table.add(vec1);

        // The 18 layer labels pair by position with buffer[163] through buffer[180]. The label
        // array, the loop bound of 18 and the base index of 163 must change together.
        String[] layer={"200-250 mb",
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

        vec1 = new Vector(2);
        String name="Interpolated Layer Precip Water";
        int num=0;
        // The first layer row carries the row label, and its value is in hundredths of a
        // millimetre like the following rows.
        String useString="Level "+(num+1)+" ("+layer[num]+") -  "+
                          EdgeUtils.twoDigits(buffer[163+num]/100f)+" mm";
        vec1.add(name);
        vec1.add(useString);
        table.add(vec1);
        // Rows after the first put a single space in the label cell so they read as continuation
        // lines under the "Interpolated Layer Precip Water" heading.
        for (num=1 ; num < 18 ; num++) {
           vec1 = new Vector();
           vec1.add(" ");
           useString="Level "+(num+1)+" ("+layer[num]+")  -  ";
           if (buffer[163+num]!=-32768) {
              useString += (EdgeUtils.twoDigits(buffer[163+num]/100f)+" mm");
           } else {
              useString += "not available";
           }
           vec1.add(useString);
           table.add(vec1);
        }

        // insert a blank row
        vec1= new Vector();
        vec1.add(" ");
        vec1.add(" ");
        table.add(vec1);

        // The mixing ratio loop runs over dewp.length but also reads pres[j], so the pressure
        // array must be at least as long as the dewpoint array, or an
        // ArrayIndexOutOfBoundsException is thrown.
        float[] pres=getSigPressures();
        float[] temp=getTemperatures(true);
        float[] dewp=getDewpointTemperatures(true);
        float[] mixratio=new float[dewp.length];
        for (int j=0 ; j < dewp.length ; j++) {
          mixratio[j]=EdgeUtils.convertToMixingRatio(pres[j],dewp[j]);
        }

        Stability stability=new Stability(pres,temp,pres,mixratio);
        // The loop reads 33 stability parameters. Each returned array needs at least four entries:
        // a name, a bracketed qualifier, a value and a unit.
        for (int j=0 ; j < 33 ; j++) {
           String[] string=stability.getStabilityParameter(j);
           vec1 = new Vector(2);
           vec1.add(string[0]+" ("+string[1]+")");
           String useMe=string[2];
           // The unit is appended only when the value is neither a single space nor empty, so
           // blank parameters do not show a dangling unit.
           if (!useMe.equals(" ")&&!useMe.equals("")) {
              useMe += (" "+string[3]);
           }
           vec1.add(useMe);
           table.add(vec1);
        }

        // The rows must be Vectors, because the JTable(Vector, Vector) constructor treats each
        // element of the table as a row.
        JTable jtable = new JTable(table, columnNames);
        jtable.setShowHorizontalLines(false);
        jtable.setShowVerticalLines(false);
        // Auto-resize is off so that the per-column preferred widths set on the next line are kept
        // rather than stretched to the panel width.
        jtable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        EdgeUtils.adjustTableColumnPreferredWidths(jtable, 10);
        JPanel mypanel = new JPanel();
        mypanel.setBackground(Color.white);
        // A left-aligned FlowLayout keeps the table at its preferred size and pins it to the left
        // edge.
        mypanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        mypanel.add(jtable);
        // The returned vector holds just this one panel.
        vec.add(mypanel);

        return vec;
    }

}
