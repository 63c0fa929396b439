import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectOutput;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class Sonde05Record extends SondeGroup implements Externalizable
{
    private int group_number;
    private short[] buffer;
    private int data_group_type;
    private String data_group_name;
    private boolean contains_data;
    private boolean is_baseline_group;
    private String contains_data_filename;
    private String date_filename;
    private String time_filename;
    private String lat_filename;
    private String lon_filename;
    private String instr_type_filename;
    private String time_flag_filename;
    private String terrain_filename;
    private String daynight_filename;
    private String suan_filename;
    private String gcos_filename;
    private String product_status_filename;
    private String cloud_amount_filename;
    private String vert_extent_filename;
    private String superad_filename;
    private String dewpoint_filename;
    private String supersat_filename;
    private String moisture_screen_filename;
    private String tier2_adj_filename;
    private String sbl_filename;
    private String utls_filename;
    private String ncep_qc_filename;
    private String ncep_radcor_filename;
    private String field_radcor_filename;
    private String sonde_type_filename;
    private String tpw_flag_filename;
    private String inversion_filename;
    private String surf_inv_filename;
    private String inv_depth_filename;
    private String high_pressure_filename;
    private String num_temp_levels_filename;
    private String num_dwpt_levels_filename;
    private String tropo_pressure_filename;
    private String sonde_id_filename;
    private String drift_flag_filename;
    private String drift_filename;
    private int number_of_records;
    private int buffer_index;
    private Vector sonde_ids_in_file;
    private boolean[] instrument_types_in_file;
    private BitSet display_record;
    private BitSet availability_bit_set;
    private BitSet sonde_type_bit_set;
    private BitSet terrain_bit_set;
    private BitSet time_flag_bit_set;
    private BitSet daynight_bit_set;
    private BitSet drift_flag_bit_set;
    private BitSet cloud_amount_bit_set;
    private BitSet ncep_qc_bit_set;
    private BitSet climate_limit_bit_set;
    private BitSet radcor_bit_set;
    private BitSet vert_extent_bit_set;
    private BitSet superad_bit_set;
    private BitSet supersat_bit_set;
    private BitSet dewpoint_bit_set;
    private BitSet inversion_bit_set;
    private BitSet inv_depth_bit_set;
    private BitSet surf_inv_bit_set;
    private BitSet moisture_screen_bit_set;
    private BitSet tier2_adj_bit_set;
    private BitSet sbl_bit_set;
    private BitSet high_pressure_bit_set;
    private BitSet num_temp_levels_bit_set;
    private BitSet num_dwpt_levels_bit_set;
    private BitSet tropopause_bit_set;
    private BitSet utls_bit_set;
    private BitSet tpw_bit_set;
    private BitSet network_bit_set;
    private BitSet sonde_id_bit_set;
    private BitSet instrument_type_bit_set;


    /************ utility methods ***********************************************/
    /**
     * Returns a vector of components showing the Significant Record Level data in tabular form.
     *
     * @return a vector of components showing the Significant Record Level data in tabular form.
     */
    private Vector buildPressureLevelTable()
    {
        Vector level_vector = new Vector();     //vector to return
        //add a blank spacer label on top
        JLabel label = new JLabel(" ");
        // The returned vector holds, in order, this spacer label, the level label and the panel
        // holding the table.
        level_vector.add(label);


        //construct the pressure level description
        String significant_level_title =
        "<html><font size=+1><bold>Significant Level Data</bold></font></html>";

        JLabel level_label = new JLabel();
        level_vector.add(level_label);


         //fill the column name vector
        Vector column_names = new Vector();

        // The order here fixes the order in which each row adds its 27 cells. The "   " names are
        // spacer columns that every row fills with " ".
        column_names.add("Level");
        column_names.add("Pressure");
        column_names.add("Pressure\nUncert");
        column_names.add("   ");
        column_names.add("Obs\nTemp");
        column_names.add("Uncorr\nTemp");
        column_names.add("Radcor");
        column_names.add("Temp\nUncert");
        column_names.add("Frost\nTemp");
        column_names.add("   ");
        column_names.add("Obs\nDwpt");
        column_names.add("Uncorr\nDwpt");
        column_names.add("Rel\nHumidity");
        column_names.add("Uncorr\nRel Hum");
        column_names.add("Humidity\nCorr");
        column_names.add("Humidity\nUncert");
        column_names.add("Volume\nMix Ratio");
        column_names.add("   ");
        column_names.add("Drift\nTime");
        column_names.add("Drift\nLat");
        column_names.add("Drift\nLon");
        column_names.add("Drift\nDistance");
        column_names.add("Geop\nHeight");
        column_names.add("Geom\nHeight");
        column_names.add("Wind Dir");
        column_names.add("Wind\nSpeed");
        column_names.add("Missing\nFlag");


        //fill the row data vector
        Vector row_data = new Vector();

        //get the significant level data arrays
        float sonde_latitude = Sonde05Record.this.getLatitude();
        // The station position is read once and used for the Drift Distance of every level.
        float sonde_longitude = Sonde05Record.this.getLongitude();
        // Every getter gets the same true argument as these significant level arrays, so they line
        // up level by level with sig_pressures.
        float[] sig_pressure_uncert = getPressureUncertainties(true);
        float[] sig_temperature = getTemperatures(true);
        float[] sig_uncorrected_temperature = getUncorrectedTemperatures(true);
        float[] sig_frost_point_temperature = getFrostPointTemperatures(true);
        float[] sig_temperature_radiation_correction =
        getTemperatureRadiationCorrections(true);
        float[] sig_temperature_uncertainty = getTemperatureUncertainties(true);
        float[] sig_dewpoint_temperature = getDewpointTemperatures(true);
        float[] sig_uncorrected_dewpoint_temperature =
        getUncorrectedDewpointTemperatures(true);
        float[] sig_relative_humidity = getRelativeHumidities(true);
        float[] sig_uncorrected_relative_humidity =
        getUncorrectedRelativeHumidities(true);
        float[] sig_humidity_correction = getHumidityCorrections(true);
        float[] sig_humidity_uncertainty = getHumidityUncertainties(true);
        float[] sig_volume_mixing_ratio = getVolumeMixingRatios(true);

        float[] sig_balloon_location_time = getBalloonDriftTimes(true);
        float[] sig_balloon_drift_latitude = getBalloonDriftLatitudes(true);
        float[] sig_balloon_drift_longitude = getBalloonDriftLongitudes(true);
        int[] sig_geopotential_height = getGeopotentialHeights(true);
        int[] sig_geometric_height = getGeometricHeights(true);
        float[] sig_wind_direction = getWindDirections(true);
        float[] sig_wind_speed = getWindSpeeds(true);
        int[] sig_missing_data_flag = getMissingFlags(true);

        // An empty array gives a table with a header and no rows.
        float[] sig_pressures = getSigPressures();
        boolean[] block_color = new boolean[sig_pressures.length];
        Arrays.fill(block_color, false);

        // This is the index of the last table row added. It starts at -1 so the first kept level
        // becomes row 0. Only levels that pass rowContainsData advance it, so level numbers run 1,
        // 2, 3 over kept rows only. For example, if source levels 0 and 2 have data and level 1
        // does not, they show as Level 1 and Level 2.
        int i_row = -1;
        // Every array read below is indexed by i, so each one must be at least
        // sig_pressures.length long. A shorter array throws ArrayIndexOutOfBoundsException partway
        // through building the rows.
        for (int i = 0; i < sig_pressures.length; i++)
        {
            //add a row only if there is data in the row


            boolean row_has_data =
            rowContainsData(sig_temperature[i],
            sig_uncorrected_temperature[i],
            sig_frost_point_temperature[i],
            sig_temperature_radiation_correction[i],
            sig_temperature_uncertainty[i],
            sig_dewpoint_temperature[i],
            sig_uncorrected_dewpoint_temperature[i],
            sig_relative_humidity[i],
            sig_uncorrected_relative_humidity[i],
            sig_humidity_correction[i],
            sig_humidity_uncertainty[i],
            sig_balloon_location_time[i],
            sig_balloon_drift_latitude[i],
            sig_balloon_drift_longitude[i],
            sig_geopotential_height[i],
            sig_wind_direction[i],
            sig_wind_speed[i],
            sig_volume_mixing_ratio[i],
            sig_geometric_height[i],
            sig_pressure_uncert[i]);


            // Pressure and the missing data flag are not passed to rowContainsData. A level that
            // has only those values is therefore dropped from the table rather than shown as a row
            // of blanks.
            if (row_has_data)
            {
                i_row++;
                // block_color is indexed by table row (i_row), not by source level i, so it lines
                // up with the row indices the renderer receives below. A length of
                // sig_pressures.length is enough because each level adds at most one row.
                block_color[i_row] = false;

                // Each row must hold exactly 27 cells in the same order as column_names. Missing
                // values and spacer columns add " " instead of being skipped, so a cell never
                // shifts under the wrong header.
                Vector row_columns = new Vector();

                //first column for this row is the level number
                int level_number = i_row+1;
                String s2 = "" + level_number;
                row_columns.add(s2);

                //append the pressure level
                String s = EdgeUtils.threeDigits(sig_pressures[i]);
                row_columns.add(s);

                //append the pressure uncertainty
                if (sig_pressure_uncert[i] != -32768.0F)
                {
                    // -32768 marks a missing value in every level array, tested by exact
                    // comparison. A NaN is not equal to it, so a NaN is formatted like a real
                    // value instead of being left blank.
                    s = EdgeUtils.twoDigits(sig_pressure_uncert[i]);
                    row_columns.add(s);
                } else {
                    row_columns.add(" ");
                }

                //buffer column
                row_columns.add(" ");

                //append the corrected temperature
                if (sig_temperature[i] != -32768.0F)
                {
                    s = EdgeUtils.twoDigits(sig_temperature[i]);
                    row_columns.add(s);
                } else {
                    row_columns.add(" ");
                }

                //append the uncorrected temperature
                if (sig_uncorrected_temperature[i] != -32768.0F)
                {
                    s = EdgeUtils.twoDigits(sig_uncorrected_temperature[i]);
                    row_columns.add(s);
                } else {
                    row_columns.add(" ");
                }

                //append the temperature radiation correction
                if (sig_temperature_radiation_correction[i] !=
                -32768.0F)
                {
                    s = EdgeUtils.threeDigits(sig_temperature_radiation_correction[i]);
                    row_columns.add(s);
                } else {
                    row_columns.add(" ");
                }

                //append the temperature uncertainty
                if (sig_temperature_uncertainty[i] !=
                -32768.0F)
                {
                    s = EdgeUtils.threeDigits(sig_temperature_uncertainty[i]);
                    row_columns.add(s);
                } else {
                    row_columns.add(" ");
                }

                //append the frost point temperature
                if (sig_frost_point_temperature[i] !=
                -32768.0F)
                {
                    s = EdgeUtils.oneDigit(sig_frost_point_temperature[i]);
                    row_columns.add(s);
                } else {
                    row_columns.add(" ");
                }

                //buffer column
                row_columns.add(" ");

                //append the dewpoint temperature
                if (sig_dewpoint_temperature[i] != -32768.0F)
                {
                    s = EdgeUtils.twoDigits(sig_dewpoint_temperature[i]);
                    row_columns.add(s);
                } else {
                    row_columns.add(" ");
                }

                //append the uncorrected dewpoint temperature
                if (sig_uncorrected_dewpoint_temperature[i] !=
                -32768.0F)
                {
                    s = EdgeUtils.twoDigits(sig_uncorrected_dewpoint_temperature[i]);
                    row_columns.add(s);
                } else {
                    row_columns.add(" ");
                }

                //append the relative humidity
                if (sig_relative_humidity[i] != -32768.0F)
                {
                    s = EdgeUtils.threeDigits(sig_relative_humidity[i]);
                    row_columns.add(s);
                } else {
                    row_columns.add(" ");
                }

                //append the uncorrected relative humidity
                if (sig_uncorrected_relative_humidity[i] !=
                -32768.0F)
                {
                    s = EdgeUtils.threeDigits(sig_uncorrected_relative_humidity[i]);
                    row_columns.add(s);
                } else {
                    row_columns.add(" ");
                }

                //append the humidity correction
                if (sig_humidity_correction[i] != -32768.0F)
                {
                    s = EdgeUtils.threeDigits(sig_humidity_correction[i]);
                    row_columns.add(s);
                } else {
                    row_columns.add(" ");
                }

                //append the humidity uncertainty
                if (sig_humidity_uncertainty[i] !=
                -32768.0F)
                {
                    s = EdgeUtils.threeDigits(sig_humidity_uncertainty[i]);
                    row_columns.add(s);
                } else {
                    row_columns.add(" ");
                }

                //append the volume mixing ratio
                if (sig_volume_mixing_ratio[i] !=
                -32768.0F)
                {
                    s = EdgeUtils.threeDigits(sig_volume_mixing_ratio[i]);
                    row_columns.add(s);
                } else {
                    row_columns.add(" ");
                }

                //buffer column
                row_columns.add(" ");

                //append the time from balloon launch
                if (sig_balloon_location_time[i] != -32768.0F)
                {
                    s = EdgeUtils.twoDigits(sig_balloon_location_time[i]);
                    row_columns.add(s);
                } else {
                    row_columns.add(" ");
                }

                //append the drift latitude
                if (sig_balloon_drift_latitude[i] !=
                -32768.0F)
                {
                    s = EdgeUtils.twoDigits(sig_balloon_drift_latitude[i]);
                    row_columns.add(s);
                } else {
                    row_columns.add(" ");
                }

                //append the drift longitude
                if (sig_balloon_drift_longitude[i] !=
                -32768.0F)
                {
                    s = EdgeUtils.twoDigits(sig_balloon_drift_longitude[i]);
                    row_columns.add(s);
                } else {
                    row_columns.add(" ");
                }

                //append the drift distance
                if (sonde_latitude != -32768.0F &&
                sonde_longitude != -32768.0F &&
                sig_balloon_drift_latitude[i] !=
                -32768.0F &&
                sig_balloon_drift_longitude[i] !=
                -32768.0F)
                {
                    //calculate the distance
                    float distance = EdgeUtils.calculateDistance(
                    sonde_latitude,sonde_longitude,
                    sig_balloon_drift_latitude[i],sig_balloon_drift_longitude[i]);
                    //format the string
                    s = EdgeUtils.twoDigits(distance);
                    // Drift Distance needs both the station position and this level's drift
                    // position. If any of the four coordinates is -32768 the cell is blank, so a
                    // station with no latitude or longitude leaves the whole column blank.
                    row_columns.add(s);
                } else {
                    row_columns.add(" ");
                }

                //append the geopotential height
                if (sig_geopotential_height[i] !=
                -32768)
                {
                    // Heights and the missing flag are ints and are shown as plain integers
                    // without a formatting helper.
                    s = "" + sig_geopotential_height[i];
                    row_columns.add(s);
                } else {
                    row_columns.add(" ");
                }

                //append the geometric height
                if (sig_geometric_height[i] !=
                -32768)
                {
                    s = "" + sig_geometric_height[i];
                    row_columns.add(s);
                } else {
                    row_columns.add(" ");
                }

                //append the wind direction
                if (sig_wind_direction[i] != -32768.0F)
                {
                    s = EdgeUtils.twoDigits(sig_wind_direction[i]);
                    row_columns.add(s);
                } else {
                    row_columns.add(" ");
                }

                //append the wind speed
                if (sig_wind_speed[i] != -32768.0F)
                {
                    s = EdgeUtils.twoDigits(sig_wind_speed[i]);
                    row_columns.add(s);
                } else {
                    row_columns.add(" ");
                }

                //append the missing data flag
                if (sig_missing_data_flag[i] != -32768)
                {
                    s = "" + sig_missing_data_flag[i];
                    row_columns.add(s);
                } else {
                    row_columns.add(" ");
                }

                //add this level to the outer vector
                row_data.add(row_columns);
            }
        }

        // set up the renderer to paint background blocks red
        RedCellRenderer rcr = new RedCellRenderer();
        // k counts table rows, the same indices used by row_data and by setRowToColor.
        for (int k = 0; k < i_row; k++) {
            if (block_color[k]) {
                rcr.setRowToColor(k);
            }
        }

        //construct the table
        JTable level_table = new JTable(row_data,column_names);
        // All cells are Strings, and a model built from these vectors reports Object as every
        // column class. The renderer registered for Object.class therefore paints every cell,
        // spacer columns included.
        level_table.setDefaultRenderer(Object.class, rcr);
        level_table.setShowHorizontalLines(true);
        level_table.setShowVerticalLines(true);
        // With auto resizing turned off just below, columns keep the widths set by
        // adjustTableColumnPreferredWidths instead of being squeezed to fit the panel.
        level_table.setGridColor(Color.gray);
        //disable auto resizing
        level_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);


        // use the multi-line header renderer for every column
        MultiLineHeaderRenderer renderer = new MultiLineHeaderRenderer();
        // One renderer instance serves every column header, including the blank spacer columns.
        Enumeration e = level_table.getColumnModel().getColumns();
        while (e.hasMoreElements()) {
            ((TableColumn)e.nextElement()).setHeaderRenderer(renderer);
        }

        //set the preferred column width
        EdgeUtils.adjustTableColumnPreferredWidths(level_table, 5);

        //panel holding the table header and the table
        JPanel jpanel1 = new JPanel();
        jpanel1.setBackground(Color.white);
        jpanel1.setLayout(new BorderLayout());
        // The table is not inside a JScrollPane, which is what normally installs the header. The
        // header is added here explicitly, or it would not appear at all.
        jpanel1.add(level_table.getTableHeader(),BorderLayout.PAGE_START);
        jpanel1.add(level_table,BorderLayout.CENTER);


        JPanel jpanel2 = new JPanel();
        jpanel2.setBackground(Color.white);
        // FlowLayout keeps jpanel1 at its preferred size and left aligned, so the table is not
        // stretched to the width of whatever holds the returned components.
        jpanel2.setLayout(new FlowLayout(FlowLayout.LEFT));
        jpanel2.add(jpanel1);
        level_vector.add(jpanel2);


        return level_vector;
    }



    /**
     * Returns a boolean indicator telling whether any of the passed level values
     * is not missing data.
     *
     * @param temperature the input temperature value.
     * @param uncorrected_temperature the uncorrected temperature.
     * @param frost_point_temperature frost point temperature.
     * @param temperature_radiation_correction the temperature radiation correction.
     * @param temperature_uncertainty the uncertainty in the temperature.
     * @param dewpoint_temperature the input dewpoint temperature value.
     * @param uncorrected_dewpoint_temperature uncorrected dewpoint temperature.
     * @param relative_humidity the relative humidity.
     * @param uncorrected_relative_humidity the uncorrected relative humidity.
     * @param humidity_correction the humidity correction.
     * @param humidity_uncertainty the uncertainty of the humidity measurement.
     * @param balloon_location_time the time the balloon was at the location.
     * @param balloon_drift_latitude the latitude where the balloon actually was.
     * @param balloon_drift_longitude the longitude where the balloon actually was.
     * @param geopotential_height the geopotential height of the level.
     * @param wind_direction the wind direction of the level.
     * @param wind_speed the wind speed of the level.
     * @param volume_mixing_ratio the volume mixing ratio of the level.
     * @param geometric_height the geometric height of the level.
     * @param pressure_uncertainty the uncertainty of the pressure value.
     *
     * @return true if any of the above parameters are non-missing data values,
     * false otherwise.
     */
    private boolean rowContainsData(float temperature,
                                    float uncorrected_temperature,
                                    float frost_point_temperature,
                                    float temperature_radiation_correction,
                                    float temperature_uncertainty,
                                    float dewpoint_temperature,
                                    float uncorrected_dewpoint_temperature,
                                    float relative_humidity,
                                    float uncorrected_relative_humidity,
                                    float humidity_correction,
                                    float humidity_uncertainty,
                                    float balloon_location_time,
                                    float balloon_drift_latitude,
                                    float balloon_drift_longitude,
                                    int geopotential_height,
                                    float wind_direction,
                                    float wind_speed,
                                    float volume_mixing_ratio,
                                    float geometric_height,
                                    float pressure_uncertainty)
    {
        //by default assume the passed data does not contain data
        boolean row_contains_data = false;

        //if any of the data is not missing data, assume the row contains
        //actual sonde data.

        if (temperature != -32768.0F)
            row_contains_data = true;
        // Every test runs even after one has succeeded, so the result does not depend on their
        // order. A NaN is not equal to -32768, so it counts as data here.
        if (uncorrected_temperature != -32768.0F)
            row_contains_data = true;
        if (frost_point_temperature != -32768.0F)
            row_contains_data = true;
        if (temperature_radiation_correction !=
        -32768.0F)
            row_contains_data = true;
        if (temperature_uncertainty !=
        -32768.0F)
            row_contains_data = true;
        if (dewpoint_temperature != -32768.0F)
            row_contains_data = true;
        if (uncorrected_dewpoint_temperature !=
        -32768.0F)
            row_contains_data = true;
        if (relative_humidity != -32768.0F)
            row_contains_data = true;
        if (uncorrected_relative_humidity !=
        -32768.0F)
            row_contains_data = true;
        if (humidity_correction != -32768.0F)
            row_contains_data = true;
        if (humidity_uncertainty != -32768.0F)
            row_contains_data = true;
        if (balloon_location_time != -32768.0F)
            row_contains_data = true;
        if (balloon_drift_latitude !=
        -32768.0F)
            row_contains_data = true;
        if (balloon_drift_longitude !=
        -32768.0F)
            row_contains_data = true;
        // Geopotential height stays an int, so it is compared with the int -32768 without
        // conversion.
        if (geopotential_height !=
        -32768)
            row_contains_data = true;
        if (wind_direction != -32768.0F)
            row_contains_data = true;
        if (wind_speed != -32768.0F)
            row_contains_data = true;
        if (volume_mixing_ratio !=
        -32768.0F)
            row_contains_data = true;
        // geometric_height arrives as an int widened to float by the call. -32768 converts
        // exactly, so the missing test still matches.
        if (geometric_height != -32768.0F)
            row_contains_data = true;
        if (pressure_uncertainty !=
        -32768.0F)
            row_contains_data = true;

        //return the fact the row contains data
        return row_contains_data;
    }
    /*****************************************************************************/

    @Override
    public void writeExternal (ObjectOutput out)
    throws IOException
    {
        // All state goes into one HashMap keyed by field name, with primitives boxed as Integer or
        // Boolean. The matching read must use the same key strings, so a key renamed here no
        // longer matches the value stored under the old name in data written before.
        HashMap map = new HashMap();

        // An Externalizable class writes no superclass state on its own, so anything SondeGroup
        // holds is saved only if it appears in this map. Reading back an Externalizable object
        // also needs a public no-argument constructor.
        map.put("group_number",group_number);
        map.put("data_group_type",data_group_type);
        map.put("data_group_name",data_group_name);
        map.put("buffer",buffer);
        map.put("contains_data",contains_data);
        map.put("is_baseline_group",is_baseline_group);
        map.put("contains_data_filename",contains_data_filename);
        map.put("date_filename",date_filename);
        map.put("time_filename",time_filename);
        map.put("lat_filename",lat_filename);
        map.put("lon_filename",lon_filename);
        map.put("instr_type_filename",instr_type_filename);
        map.put("time_flag_filename",time_flag_filename);
        map.put("terrain_filename",terrain_filename);
        map.put("daynight_filename",daynight_filename);
        map.put("suan_filename",suan_filename);
        map.put("gcos_filename",gcos_filename);
        map.put("product_status_filename",product_status_filename);
        map.put("cloud_amount_filename",cloud_amount_filename);
        map.put("vert_extent_filename",vert_extent_filename);
        map.put("superad_filename",superad_filename);
        map.put("dewpoint_filename",dewpoint_filename);
        map.put("supersat_filename",supersat_filename);
        map.put("moisture_screen_filename",moisture_screen_filename);
        map.put("tier2_adj_filename",tier2_adj_filename);
        map.put("sbl_filename",sbl_filename);
        map.put("utls_filename",utls_filename);
        map.put("ncep_qc_filename",ncep_qc_filename);
        map.put("ncep_radcor_filename",ncep_radcor_filename);
        map.put("field_radcor_filename",field_radcor_filename);
        map.put("sonde_type_filename",sonde_type_filename);
        map.put("tpw_flag_filename",tpw_flag_filename);
        map.put("inversion_filename",inversion_filename);
        map.put("surf_inv_filename",surf_inv_filename);
        map.put("inv_depth_filename",inv_depth_filename);
        map.put("high_pressure_filename",high_pressure_filename);
        map.put("num_temp_levels_filename",num_temp_levels_filename);
        map.put("num_dwpt_levels_filename",num_dwpt_levels_filename);
        map.put("tropo_pressure_filename",tropo_pressure_filename);
        map.put("sonde_id_filename",sonde_id_filename);
        map.put("drift_flag_filename",drift_flag_filename);
        map.put("drift_filename",drift_filename);
        map.put("number_of_records",number_of_records);
        map.put("buffer_index",buffer_index);
        // Every value, including each element of sonde_ids_in_file, must be Serializable, or
        // writeObject throws NotSerializableException. Null fields are stored as null values,
        // which HashMap accepts.
        map.put("sonde_ids_in_file",sonde_ids_in_file);
        map.put("instrument_types_in_file",instrument_types_in_file);
        map.put("display_record",display_record);
        map.put("availability_bit_set",availability_bit_set);
        map.put("sonde_type_bit_set",sonde_type_bit_set);
        map.put("terrain_bit_set",terrain_bit_set);
        map.put("time_flag_bit_set",time_flag_bit_set);
        map.put("daynight_bit_set",daynight_bit_set);
        map.put("drift_flag_bit_set",drift_flag_bit_set);
        map.put("cloud_amount_bit_set",cloud_amount_bit_set);
        map.put("ncep_qc_bit_set",ncep_qc_bit_set);
        map.put("climate_limit_bit_set",climate_limit_bit_set);
        map.put("radcor_bit_set",radcor_bit_set);
        map.put("vert_extent_bit_set",vert_extent_bit_set);
        map.put("superad_bit_set",superad_bit_set);
        map.put("supersat_bit_set",supersat_bit_set);
        map.put("dewpoint_bit_set",dewpoint_bit_set);
        map.put("inversion_bit_set",inversion_bit_set);
        map.put("inv_depth_bit_set",inv_depth_bit_set);
        map.put("surf_inv_bit_set",surf_inv_bit_set);
        map.put("moisture_screen_bit_set",moisture_screen_bit_set);
        map.put("tier2_adj_bit_set",tier2_adj_bit_set);
        map.put("sbl_bit_set",sbl_bit_set);
        map.put("high_pressure_bit_set",high_pressure_bit_set);
        map.put("num_temp_levels_bit_set",num_temp_levels_bit_set);
        map.put("num_dwpt_levels_bit_set",num_dwpt_levels_bit_set);
        map.put("tropopause_bit_set",tropopause_bit_set);
        map.put("utls_bit_set",utls_bit_set);
        map.put("tpw_bit_set",tpw_bit_set);
        map.put("network_bit_set",network_bit_set);
        map.put("sonde_id_bit_set",sonde_id_bit_set);
        map.put("instrument_type_bit_set",instrument_type_bit_set);

        // The whole record goes into the stream as a single object, so the reading side must read
        // exactly one object to stay aligned with whatever follows it.
        out.writeObject(map);
    }
    /*****************************************************************************/
}
