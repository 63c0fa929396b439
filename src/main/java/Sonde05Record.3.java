import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

//=======================================================================================

public class Sonde05Record extends SondeGroup
    implements Externalizable {

    //-----------------------------------------------------------------------------------

    private int group_number;

    /**
     * Baseline groups enter the location plotting branch even when the panel's show-location
     * option is off. Only baseline groups can get the color-coded location legend.
     */
    private boolean is_baseline_group;

    // File names
    private String lat_filename;
    private String lon_filename;
    private String instr_type_filename;
    /**
     * Passed to the location, id and instrument-type plotters only when the color-coded legend is
     * in use.
     */
    private String terrain_filename;

    private String sonde_id_filename;

    /**
     * Used only by the drift plotter.
     */
    private String drift_filename;

    //-----------------------------------------------------------------------------------

    // Output streams for each data field
    private FileOutputStream contains_data_file;
    /**
     * One stream per field, in the same order as the buffers below. writeExtractedData appends to
     * each one, and finishDataExtraction closes them all.
     */
    private FileOutputStream date_file;
    private FileOutputStream time_file;
    private FileOutputStream lat_file;
    private FileOutputStream lon_file;
    private FileOutputStream instr_type_file;
    private FileOutputStream time_flag_file;
    private FileOutputStream terrain_file;
    private FileOutputStream daynight_file;
    private FileOutputStream suan_file;
    private FileOutputStream gcos_file;
    private FileOutputStream product_status_file;
    private FileOutputStream cloud_amount_file;
    private FileOutputStream vert_extent_file;
    private FileOutputStream superad_file;
    private FileOutputStream dewpoint_file;
    private FileOutputStream climate_limit_file;
    private FileOutputStream supersat_file;
    private FileOutputStream moisture_screen_file;
    private FileOutputStream tier2_adj_file;
    private FileOutputStream sbl_file;
    private FileOutputStream utls_file;
    private FileOutputStream ncep_qc_file;
    private FileOutputStream ncep_radcor_file;
    private FileOutputStream field_radcor_file;
    private FileOutputStream sonde_type_file;
    private FileOutputStream tpw_flag_file;
    private FileOutputStream inversion_file;
    private FileOutputStream surf_inv_file;
    private FileOutputStream inv_depth_file;
    private FileOutputStream high_pressure_file;
    private FileOutputStream num_temp_levels_file;
    private FileOutputStream num_dwpt_levels_file;
    private FileOutputStream tropo_pressure_file;

    private FileOutputStream sonde_id_file;

    private FileOutputStream drift_flag_file;
    private FileOutputStream drift_file;

    /**
     * Passed unchanged to every plotter built in createMapPlotters.
     */
    private int number_of_records;
    /**
     * Next position in the buffers. writeExtractedData writes the entries below it and resets it
     * to 0, and finishDataExtraction adds one first so that the slot at this index is also
     * written.
     */
    private int buffer_index;

    /**
     * Parallel per-record buffers: index i in each one holds the same record. The element type
     * fixes how many bytes each entry takes in its file.
     */
    private short contains_data_buffer[];
    private int date_buffer[];
    private int time_buffer[];
    private float lat_buffer[];
    private float lon_buffer[];
    private short instr_type_buffer[];
    private short time_flag_buffer[];
    private short terrain_buffer[];
    private short daynight_buffer[];
    private short suan_buffer[];
    private short gcos_buffer[];
    private short product_status_buffer[];
    private short cloud_amount_buffer[];
    private short vert_extent_buffer[];
    private short superad_buffer[];
    private short dewpoint_buffer[];
    private short climate_limit_buffer[];
    private short supersat_buffer[];
    private short moisture_screen_buffer[];
    private short tier2_adj_buffer[];
    private short sbl_buffer[];
    private short utls_buffer[];
    private short ncep_qc_buffer[];
    private short ncep_radcor_buffer[];
    private short field_radcor_buffer[];
    private short sonde_type_buffer[];
    private short tpw_flag_buffer[];
    private short inversion_buffer[];
    private short surf_inv_buffer[];
    private float inv_depth_buffer[];
    private float high_pressure_buffer[];
    private float tropo_pressure_buffer[];
    private short num_temp_levels_buffer[];
    private short num_dwpt_levels_buffer[];

    /**
     * Ids are written back to back with no separator, so each entry's length decides where the
     * next record's id starts in the file.
     */
    private String sonde_id_buffer[];

    private short drift_flag_buffer[];
    /**
     * One row per record; only the first 359 values of each row are written.
     */
    private float drift_buffer[][];

    private Vector sonde_ids_in_file;
    private boolean instrument_types_in_file[];

//=======================================================================================

    //-----------------------------------------------------------------------------------
    // Writes all the data in the buffers to the data files
    //-----------------------------------------------------------------------------------

    private void writeExtractedData() {

        // Every field goes to its own file, written big-endian by DataOutputStream. Entry i of
        // each file belongs to the same record, so all buffers must be filled together up to
        // buffer_index. Shorts take 2 bytes and ints and floats take 4, so 100 records add 200
        // bytes to a short file and 400 bytes to an int or float file. Each field is built in
        // memory first and handed to its file in a single write.
        try {

            ByteArrayOutputStream contains_data_bytes =
                new ByteArrayOutputStream();
            DataOutputStream contains_data_out =
                new DataOutputStream (contains_data_bytes);
            for (int i=0;i<buffer_index;i++) {
                contains_data_out.writeShort (contains_data_buffer[i]);
            }
            byte contains_data_array[] =
                contains_data_bytes.toByteArray();
            contains_data_file.write (contains_data_array);

            //--------------------------------------------------------------------------

            ByteArrayOutputStream date_bytes =
                new ByteArrayOutputStream();
            DataOutputStream date_out =
                new DataOutputStream (date_bytes);
            for (int i=0;i<buffer_index;i++) {
                date_out.writeInt (date_buffer[i]);
            }
            byte date_array[] =
                date_bytes.toByteArray();
            date_file.write (date_array);

            //--------------------------------------------------------------------------

            ByteArrayOutputStream time_bytes =
                new ByteArrayOutputStream();
            DataOutputStream time_out =
                new DataOutputStream (time_bytes);
            for (int i=0;i<buffer_index;i++) {
                time_out.writeInt (time_buffer[i]);
            }
            byte time_array[] =
                time_bytes.toByteArray();
            time_file.write (time_array);

            //--------------------------------------------------------------------------

            ByteArrayOutputStream lat_bytes =
                new ByteArrayOutputStream();
            DataOutputStream lat_out =
                new DataOutputStream (lat_bytes);
            for (int i=0;i<buffer_index;i++) {
                lat_out.writeFloat (lat_buffer[i]);
            }
            byte lat_array[] =
                lat_bytes.toByteArray();
            lat_file.write (lat_array);

            //--------------------------------------------------------------------------

            ByteArrayOutputStream lon_bytes =
                new ByteArrayOutputStream();
            DataOutputStream lon_out =
                new DataOutputStream (lon_bytes);
            for (int i=0;i<buffer_index;i++) {
                lon_out.writeFloat (lon_buffer[i]);
            }
            byte lon_array[] =
                lon_bytes.toByteArray();
            lon_file.write (lon_array);

            //--------------------------------------------------------------------------

            ByteArrayOutputStream instr_type_bytes =
                new ByteArrayOutputStream();
            DataOutputStream instr_type_out =
                new DataOutputStream (instr_type_bytes);
            for (int i=0;i<buffer_index;i++) {
                instr_type_out.writeShort (instr_type_buffer[i]);
            }
            byte instr_type_array[] =
                instr_type_bytes.toByteArray();
            instr_type_file.write (instr_type_array);

            //--------------------------------------------------------------------------

            ByteArrayOutputStream time_flag_bytes =
                new ByteArrayOutputStream();
            DataOutputStream time_flag_out =
                new DataOutputStream (time_flag_bytes);
            for (int i=0;i<buffer_index;i++) {
                time_flag_out.writeShort (time_flag_buffer[i]);
            }
            byte time_flag_array[] =
                time_flag_bytes.toByteArray();
            time_flag_file.write (time_flag_array);

            //--------------------------------------------------------------------------

            ByteArrayOutputStream terrain_bytes =
                new ByteArrayOutputStream();
            DataOutputStream terrain_out =
                new DataOutputStream (terrain_bytes);
            for (int i=0;i<buffer_index;i++) {
                terrain_out.writeShort (terrain_buffer[i]);
            }
            byte terrain_array[] =
                terrain_bytes.toByteArray();
            terrain_file.write (terrain_array);

            //--------------------------------------------------------------------------

            ByteArrayOutputStream daynight_bytes =
                new ByteArrayOutputStream();
            DataOutputStream daynight_out =
                new DataOutputStream (daynight_bytes);
            for (int i=0;i<buffer_index;i++) {
                daynight_out.writeShort (daynight_buffer[i]);
            }
            byte daynight_array[] =
                daynight_bytes.toByteArray();
            daynight_file.write (daynight_array);

            //--------------------------------------------------------------------------

            ByteArrayOutputStream suan_bytes =
                new ByteArrayOutputStream();
            DataOutputStream suan_out =
                new DataOutputStream (suan_bytes);
            for (int i=0;i<buffer_index;i++) {
                suan_out.writeShort (suan_buffer[i]);
            }
            byte suan_array[] =
                suan_bytes.toByteArray();
            suan_file.write (suan_array);

            //--------------------------------------------------------------------------

            ByteArrayOutputStream gcos_bytes =
                new ByteArrayOutputStream();
            DataOutputStream gcos_out =
                new DataOutputStream (gcos_bytes);
            for (int i=0;i<buffer_index;i++) {
                gcos_out.writeShort (gcos_buffer[i]);
            }
            byte gcos_array[] =
                gcos_bytes.toByteArray();
            gcos_file.write (gcos_array);

            //--------------------------------------------------------------------------

            ByteArrayOutputStream product_status_bytes =
                new ByteArrayOutputStream();
            DataOutputStream product_status_out =
                new DataOutputStream (product_status_bytes);
            for (int i=0;i<buffer_index;i++) {
                product_status_out.writeShort (product_status_buffer[i]);
            }
            byte product_status_array[] =
                product_status_bytes.toByteArray();
            product_status_file.write (product_status_array);

            //--------------------------------------------------------------------------

            ByteArrayOutputStream cloud_amount_bytes =
                new ByteArrayOutputStream();
            DataOutputStream cloud_amount_out =
                new DataOutputStream (cloud_amount_bytes);
            for (int i=0;i<buffer_index;i++) {
                cloud_amount_out.writeShort (cloud_amount_buffer[i]);
            }
            byte cloud_amount_array[] =
                cloud_amount_bytes.toByteArray();
            cloud_amount_file.write (cloud_amount_array);

            //--------------------------------------------------------------------------

            ByteArrayOutputStream vert_extent_bytes =
                new ByteArrayOutputStream();
            DataOutputStream vert_extent_out =
                new DataOutputStream (vert_extent_bytes);
            for (int i=0;i<buffer_index;i++) {
                vert_extent_out.writeShort (vert_extent_buffer[i]);
            }
            byte vert_extent_array[] =
                vert_extent_bytes.toByteArray();
            vert_extent_file.write (vert_extent_array);

            //--------------------------------------------------------------------------

            ByteArrayOutputStream superad_bytes =
                new ByteArrayOutputStream();
            DataOutputStream superad_out =
                new DataOutputStream (superad_bytes);
            for (int i=0;i<buffer_index;i++) {
                superad_out.writeShort (superad_buffer[i]);
            }
            byte superad_array[] =
                superad_bytes.toByteArray();
            superad_file.write (superad_array);

            //--------------------------------------------------------------------------

            ByteArrayOutputStream dewpoint_bytes =
                new ByteArrayOutputStream();
            DataOutputStream dewpoint_out =
                new DataOutputStream (dewpoint_bytes);
            for (int i=0;i<buffer_index;i++) {
                dewpoint_out.writeShort (dewpoint_buffer[i]);
            }
            byte dewpoint_array[] =
                dewpoint_bytes.toByteArray();
            dewpoint_file.write (dewpoint_array);

            //--------------------------------------------------------------------------

            ByteArrayOutputStream climate_limit_bytes =
                new ByteArrayOutputStream();
            DataOutputStream climate_limit_out =
                new DataOutputStream (climate_limit_bytes);
            for (int i=0;i<buffer_index;i++) {
                climate_limit_out.writeShort (climate_limit_buffer[i]);
            }
            byte climate_limit_array[] =
                climate_limit_bytes.toByteArray();
            climate_limit_file.write (climate_limit_array);

            //--------------------------------------------------------------------------

            ByteArrayOutputStream supersat_bytes =
                new ByteArrayOutputStream();
            DataOutputStream supersat_out =
                new DataOutputStream (supersat_bytes);
            for (int i=0;i<buffer_index;i++) {
                supersat_out.writeShort (supersat_buffer[i]);
            }
            byte supersat_array[] =
                supersat_bytes.toByteArray();
            supersat_file.write (supersat_array);

            //--------------------------------------------------------------------------

            ByteArrayOutputStream moisture_screen_bytes =
                new ByteArrayOutputStream();
            DataOutputStream moisture_screen_out =
                new DataOutputStream (moisture_screen_bytes);
            for (int i=0;i<buffer_index;i++) {
                moisture_screen_out.writeShort (moisture_screen_buffer[i]);
            }
            byte moisture_screen_array[] =
                moisture_screen_bytes.toByteArray();
            moisture_screen_file.write (moisture_screen_array);

            //--------------------------------------------------------------------------

            ByteArrayOutputStream tier2_adj_bytes =
                new ByteArrayOutputStream();
            DataOutputStream tier2_adj_out =
                new DataOutputStream (tier2_adj_bytes);
            for (int i=0;i<buffer_index;i++) {
                tier2_adj_out.writeShort (tier2_adj_buffer[i]);
            }
            byte tier2_adj_array[] =
                tier2_adj_bytes.toByteArray();
            tier2_adj_file.write (tier2_adj_array);

            //--------------------------------------------------------------------------

            ByteArrayOutputStream sbl_bytes =
                new ByteArrayOutputStream();
            DataOutputStream sbl_out =
                new DataOutputStream (sbl_bytes);
            for (int i=0;i<buffer_index;i++) {
                sbl_out.writeShort (sbl_buffer[i]);
            }
            byte sbl_array[] =
                sbl_bytes.toByteArray();
            sbl_file.write (sbl_array);

            //--------------------------------------------------------------------------

            ByteArrayOutputStream utls_bytes =
                new ByteArrayOutputStream();
            DataOutputStream utls_out =
                new DataOutputStream (utls_bytes);
            for (int i=0;i<buffer_index;i++) {
                utls_out.writeShort (utls_buffer[i]);
            }
            byte utls_array[] =
                utls_bytes.toByteArray();
            utls_file.write (utls_array);

            //--------------------------------------------------------------------------

            ByteArrayOutputStream ncep_qc_bytes =
                new ByteArrayOutputStream();
            DataOutputStream ncep_qc_out =
                new DataOutputStream (ncep_qc_bytes);
            for (int i=0;i<buffer_index;i++) {
                ncep_qc_out.writeShort (ncep_qc_buffer[i]);
            }
            byte ncep_qc_array[] =
                ncep_qc_bytes.toByteArray();
            ncep_qc_file.write (ncep_qc_array);

            //--------------------------------------------------------------------------

            ByteArrayOutputStream ncep_radcor_bytes =
                new ByteArrayOutputStream();
            DataOutputStream ncep_radcor_out =
                new DataOutputStream (ncep_radcor_bytes);
            for (int i=0;i<buffer_index;i++) {
                ncep_radcor_out.writeShort (ncep_radcor_buffer[i]);
            }
            byte ncep_radcor_array[] =
                ncep_radcor_bytes.toByteArray();
            ncep_radcor_file.write (ncep_radcor_array);

            //--------------------------------------------------------------------------

            ByteArrayOutputStream field_radcor_bytes =
                new ByteArrayOutputStream();
            DataOutputStream field_radcor_out =
                new DataOutputStream (field_radcor_bytes);
            for (int i=0;i<buffer_index;i++) {
                field_radcor_out.writeShort (field_radcor_buffer[i]);
            }
            byte field_radcor_array[] =
                field_radcor_bytes.toByteArray();
            field_radcor_file.write (field_radcor_array);

            //--------------------------------------------------------------------------

            ByteArrayOutputStream sonde_type_bytes =
                new ByteArrayOutputStream();
            DataOutputStream sonde_type_out =
                new DataOutputStream (sonde_type_bytes);
            for (int i=0;i<buffer_index;i++) {
                sonde_type_out.writeShort (sonde_type_buffer[i]);
            }
            byte sonde_type_array[] =
                sonde_type_bytes.toByteArray();
            sonde_type_file.write (sonde_type_array);

            //--------------------------------------------------------------------------

            ByteArrayOutputStream tpw_flag_bytes =
                new ByteArrayOutputStream();
            DataOutputStream tpw_flag_out =
                new DataOutputStream (tpw_flag_bytes);
            for (int i=0;i<buffer_index;i++) {
                tpw_flag_out.writeShort (tpw_flag_buffer[i]);
            }
            byte tpw_flag_array[] =
                tpw_flag_bytes.toByteArray();
            tpw_flag_file.write (tpw_flag_array);

            //--------------------------------------------------------------------------

            ByteArrayOutputStream inversion_bytes =
                new ByteArrayOutputStream();
            DataOutputStream inversion_out =
                new DataOutputStream (inversion_bytes);
            for (int i=0;i<buffer_index;i++) {
                inversion_out.writeShort (inversion_buffer[i]);
            }
            byte inversion_array[] =
                inversion_bytes.toByteArray();
            inversion_file.write (inversion_array);

            //--------------------------------------------------------------------------

            ByteArrayOutputStream surf_inv_bytes =
                new ByteArrayOutputStream();
            DataOutputStream surf_inv_out =
                new DataOutputStream (surf_inv_bytes);
            for (int i=0;i<buffer_index;i++) {
                surf_inv_out.writeShort (surf_inv_buffer[i]);
            }
            byte surf_inv_array[] =
                surf_inv_bytes.toByteArray();
            surf_inv_file.write (surf_inv_array);

            //--------------------------------------------------------------------------

            ByteArrayOutputStream inv_depth_bytes =
                new ByteArrayOutputStream();
            DataOutputStream inv_depth_out =
                new DataOutputStream (inv_depth_bytes);
            for (int i=0;i<buffer_index;i++) {
                inv_depth_out.writeFloat (inv_depth_buffer[i]);
            }
            byte inv_depth_array[] =
                inv_depth_bytes.toByteArray();
            inv_depth_file.write (inv_depth_array);

            //--------------------------------------------------------------------------

            ByteArrayOutputStream high_pressure_bytes =
                new ByteArrayOutputStream();
            DataOutputStream high_pressure_out =
                new DataOutputStream (high_pressure_bytes);
            for (int i=0;i<buffer_index;i++) {
                high_pressure_out.writeFloat (high_pressure_buffer[i]);
            }
            byte high_pressure_array[] =
                high_pressure_bytes.toByteArray();
            high_pressure_file.write (high_pressure_array);

            //--------------------------------------------------------------------------

            ByteArrayOutputStream num_temp_levels_bytes =
                new ByteArrayOutputStream();
            DataOutputStream num_temp_levels_out =
                new DataOutputStream (num_temp_levels_bytes);
            for (int i=0;i<buffer_index;i++) {
                num_temp_levels_out.writeShort (num_temp_levels_buffer[i]);
            }
            byte num_temp_levels_array[] =
                num_temp_levels_bytes.toByteArray();
            num_temp_levels_file.write (num_temp_levels_array);

            //--------------------------------------------------------------------------

            ByteArrayOutputStream num_dwpt_levels_bytes =
                new ByteArrayOutputStream();
            DataOutputStream num_dwpt_levels_out =
                new DataOutputStream (num_dwpt_levels_bytes);
            for (int i=0;i<buffer_index;i++) {
                num_dwpt_levels_out.writeShort (num_dwpt_levels_buffer[i]);
            }
            byte num_dwpt_levels_array[] =
                num_dwpt_levels_bytes.toByteArray();
            num_dwpt_levels_file.write (num_dwpt_levels_array);

            //--------------------------------------------------------------------------

            ByteArrayOutputStream tropo_pressure_bytes =
                new ByteArrayOutputStream();
            DataOutputStream tropo_pressure_out =
                new DataOutputStream (tropo_pressure_bytes);
            for (int i=0;i<buffer_index;i++) {
                tropo_pressure_out.writeFloat (tropo_pressure_buffer[i]);
            }
            byte tropo_pressure_array[] =
                tropo_pressure_bytes.toByteArray();
            tropo_pressure_file.write (tropo_pressure_array);

            //--------------------------------------------------------------------------

            ByteArrayOutputStream sonde_id_bytes =
                new ByteArrayOutputStream();
            DataOutputStream sonde_id_out =
                new DataOutputStream (sonde_id_bytes);
            for (int i=0;i<buffer_index;i++) {
                // writeChars writes each char as two bytes with no length prefix or terminator, so
                // the ids run together in the file; a three-character id adds 6 bytes. A null
                // entry throws NullPointerException, which the IOException handler below does not
                // catch.
                sonde_id_out.writeChars (sonde_id_buffer[i]);
            }
            byte sonde_id_array[] =
                sonde_id_bytes.toByteArray();
            sonde_id_file.write (sonde_id_array);

            //--------------------------------------------------------------------------

            ByteArrayOutputStream drift_flag_bytes =
                new ByteArrayOutputStream();
            DataOutputStream drift_flag_out =
                new DataOutputStream (drift_flag_bytes);
            for (int i=0;i<buffer_index;i++) {
                drift_flag_out.writeShort (drift_flag_buffer[i]);
            }
            byte drift_flag_array[] =
                drift_flag_bytes.toByteArray();
            drift_flag_file.write (drift_flag_array);

            //--------------------------------------------------------------------------

            ByteArrayOutputStream drift_bytes =
                new ByteArrayOutputStream();
            DataOutputStream drift_out =
                new DataOutputStream (drift_bytes);
            // Each record contributes exactly 359 floats, so every row of drift_buffer needs at
            // least 359 entries. The drift file grows by 359 × 4 = 1436 bytes per record, and
            // anything reading it has to step through it in that stride.
            for (int i=0;i<buffer_index;i++)
                for (int j=0;j<359;j++) {
                    drift_out.writeFloat (drift_buffer[i][j]);
                }
            byte drift_array[] =
                drift_bytes.toByteArray();
            drift_file.write (drift_array);

            //--------------------------------------------------------------------------

            buffer_index = 0;

        } catch (IOException e) {
            // An IOException ends the flush at the failing field. Fields after it get nothing for
            // this batch, and buffer_index keeps its value because the reset above is skipped.
            e.printStackTrace();
        }
    }

    //-----------------------------------------------------------------------------------
    // Finishes the extraction of the data
    //-----------------------------------------------------------------------------------

    public void finishDataExtraction() {
        // The increment makes the flush include the slot at the current buffer_index, so entries 0
        // through that index are written; with buffer_index at 4, five records go out. It has to
        // come before writeExtractedData, which resets buffer_index to 0.
        buffer_index++;

        writeExtractedData();

        // The buffers are released here, so this method is meant to run once per extraction.
        // Calling it again would reach writeExtractedData with null buffers and throw
        // NullPointerException.
        contains_data_buffer = null;
        date_buffer = null;
        time_buffer = null;
        lat_buffer = null;
        lon_buffer = null;
        instr_type_buffer = null;
        time_flag_buffer = null;
        terrain_buffer = null;
        daynight_buffer = null;
        suan_buffer = null;
        gcos_buffer = null;
        product_status_buffer = null;
        cloud_amount_buffer = null;
        vert_extent_buffer = null;
        superad_buffer = null;
        dewpoint_buffer = null;
        climate_limit_buffer = null;
        supersat_buffer = null;
        moisture_screen_buffer = null;
        tier2_adj_buffer = null;
        sbl_buffer = null;
        utls_buffer = null;
        ncep_qc_buffer = null;
        ncep_radcor_buffer = null;
        field_radcor_buffer = null;
        sonde_type_buffer = null;
        tpw_flag_buffer = null;
        inversion_buffer = null;
        surf_inv_buffer = null;
        inv_depth_buffer = null;
        high_pressure_buffer = null;
        num_temp_levels_buffer = null;
        num_dwpt_levels_buffer = null;
        tropo_pressure_buffer = null;
        sonde_id_buffer = null;
        drift_flag_buffer = null;
        drift_buffer = null;

        // All streams close in field order inside one try, so if one close throws, the streams
        // after it stay open.
        try {
            contains_data_file.close();
            date_file.close();
            time_file.close();
            lat_file.close();
            lon_file.close();
            instr_type_file.close();
            time_flag_file.close();
            terrain_file.close();
            daynight_file.close();
            suan_file.close();
            gcos_file.close();
            product_status_file.close();
            cloud_amount_file.close();
            vert_extent_file.close();
            superad_file.close();
            dewpoint_file.close();
            climate_limit_file.close();
            supersat_file.close();
            moisture_screen_file.close();
            tier2_adj_file.close();
            sbl_file.close();
            utls_file.close();
            ncep_qc_file.close();
            ncep_radcor_file.close();
            field_radcor_file.close();
            sonde_type_file.close();
            tpw_flag_file.close();
            inversion_file.close();
            surf_inv_file.close();
            inv_depth_file.close();
            high_pressure_file.close();
            num_temp_levels_file.close();
            num_dwpt_levels_file.close();
            tropo_pressure_file.close();
            sonde_id_file.close();
            drift_flag_file.close();
            drift_file.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        sonde_ids_in_file = null;
        instrument_types_in_file = null;
    }

    //-----------------------------------------------------------------------------------

    public Vector createMapPlotters (DataGroupPanel panel) {
        // Builds this group's map plotters from the panel's options. The panel must be a
        // Sonde05GroupPanel, or the cast throws ClassCastException. The returned Vector is empty
        // when no option selects a plotter.
        Sonde05GroupPanel sondePanel = (Sonde05GroupPanel) panel;
        Vector plotters = new Vector();

        Vector legend = null;

        // The legend exists only for a baseline group with color-coded locations turned on. In
        // every other case the plotters below use one fixed color.
        if (is_baseline_group && sondePanel.getColorCodeLocation() ) {
            // Set up legend for color coded locations
            int codes[] = new int[6];
            // codes[i], labels[i] and colors[i] describe the same legend entry, so the three
            // arrays must keep the same length and order. For example, code 2 pairs with "Coast"
            // and the orange color, and code 0 pairs with "Island (Coast)" and blue.
            codes[0] = 2;
            codes[1] = 1;
            codes[2] = 0;
            codes[3] = 3;
            codes[4] = 4;
            codes[5] = 5;

            String labels[] = new String[6];
            labels[0] = "Coast";
            labels[1] = "Land";
            labels[2] = "Island (Coast)";
            labels[3] = "Island (Inland)";
            labels[4] = "Ship";
            labels[5] = "Dropsonde";

            Color colors[] = new Color[6];
            colors[0] = new Color(245,117,0);
            colors[1] = new Color(160,80,0);
            colors[2] = Color.blue;
            colors[3] = new Color(0,180,0);
            colors[4] = Color.red;
            colors[5] = Color.magenta;

            // The legend is built as codes, labels and colors, in that order.
            legend = new Vector(3);
            legend.add(codes);
            legend.add(labels);
            legend.add(colors);
        }

        // Only one of location-only, sonde id or instrument type is plotted, checked in that
        // order. If none of the three is selected, this branch adds no plotter.
        if (is_baseline_group || sondePanel.getShowLocation()) {
            // Without a legend every point is drawn in this one color.
            Color c = Color.black;

            if (sondePanel.getShowLocationOnly()) {
                if (legend != null) {
                    // With a legend, the terrain file is passed in place of a fixed color.
                    PdispLocationPlotter plt = new PdispLocationPlotter(
                            lat_filename,lon_filename,terrain_filename,
                            legend,"",number_of_records,is_baseline_group);
                    plt.setGroupNumber(group_number);
                    plotters.add(plt);
                } else {
                    PdispLocationPlotter plt = new PdispLocationPlotter(
                            lat_filename,lon_filename,c,
                            "",number_of_records,is_baseline_group);
                    plt.setGroupNumber(group_number);
                    plotters.add(plt);
                }
            } else if (sondePanel.getShowSondeID()) {
                if (legend != null) {
                    SondeIDPlotter plt = new SondeIDPlotter(
                            lat_filename,lon_filename,sonde_id_filename,
                            terrain_filename,legend,number_of_records);
                    plt.setGroupNumber(group_number);
                    plotters.add (plt);
                } else {
                    SondeIDPlotter plt = new SondeIDPlotter(
                            lat_filename,lon_filename,sonde_id_filename,
                            c,number_of_records);
                    plt.setGroupNumber(group_number);
                    plotters.add (plt);
                }

            } else if (sondePanel.getShowInstrumentType()) {
                if (legend != null) {
                    InstrumentTypePlotter plt = new InstrumentTypePlotter(
                            lat_filename,lon_filename,instr_type_filename,
                            terrain_filename,legend,number_of_records);
                    plt.setGroupNumber(group_number);
                    plotters.add(plt);
                } else {
                    InstrumentTypePlotter plt = new InstrumentTypePlotter(
                            lat_filename,lon_filename,instr_type_filename,
                            c,number_of_records);
                    plt.setGroupNumber(group_number);
                    plotters.add(plt);
                }
            }
        }
        // The drift plotter is added independently of the branch above. It can appear for any
        // group, either alone or together with one location-style plotter.
        if (sondePanel.getShowSondeDrift()) {
            plotters.add (new SondeDriftPlotter (lat_filename, lon_filename,
                drift_filename, number_of_records));
        }
        return plotters;
    }
}

//=======================================================================================
