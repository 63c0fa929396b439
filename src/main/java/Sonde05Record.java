/*
 * Decodes fixed-layout radiosonde records of 4250 shorts, where -32768 marks a missing value, and
 * serves them to a display program in two ways. During extraction, prepareForDataExtraction opens
 * one temporary file per summary field. extractData decodes each record into 100-slot batch
 * arrays, writeExtractedData appends the filled slots to those files, and finishDataExtraction
 * flushes the rest and closes them, so record k sits at position k in every file. Later,
 * decideWhichToDisplay reads the files back in 100-record blocks, builds one cached BitSet per
 * filter from the panel settings and ANDs them into display_record. The record last loaded stays
 * in buffer, and the profile, plotter, NARCS and table methods read from it.
 */
import java.io.Externalizable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Vector;
import java.io.DataInputStream;
import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import javax.swing.JLabel;
import java.awt.FlowLayout;
import javax.swing.JPanel;
import javax.swing.JTable;
import java.awt.BorderLayout;
import java.io.ObjectOutput;
import java.util.Enumeration;
import java.util.HashMap;
import javax.swing.table.TableColumn;
import java.io.ObjectInput;

/**
 * Holds two kinds of state: the per-group extraction state (temp file names, open streams, batch
 * arrays, filter bit sets) and the decoded raw record in buffer. Extraction must run in the order
 * prepare, extract repeatedly, finish, before any filter check reads the files back.
 */
public class Sonde05Record extends SondeGroup implements Externalizable {
    
    /**
     * Identifies the class to the serialization stream; because the class is Externalizable, the
     * field data itself goes through writeExternal and readExternal.
     */
    static final long serialVersionUID = 1;
    private int class_version = 1;
    
    /**
     * Used with group_number to build every temp file name, so groups in different windows write
     * separate files.
     */
    private String window_name;
    /**
     * Zero marks the baseline group in the four-argument constructor; the value is also part of
     * the temp file names and is passed to the map plotters.
     */
    private int group_number;
    /**
     * The current raw record: 4250 shorts read by fixed offsets, for example 35..37 date, 38 time
     * as HHMM, 39 and 40 position in 1/128 degree, and 537 onward level pressures. extractData and
     * addDataBuffer replace it, and most getters read it, so a record must be loaded before they
     * are called.
     */
    private short[] buffer;
    private int data_group_type;
    private String data_group_name;
    /**
     * Set by addDataBuffer when any of the 4250 values differs from -32768; extractData keeps its
     * own local flag and leaves this field alone.
     */
    private boolean contains_data;
    /**
     * A baseline group drops records without data from the availability filter and gets the
     * terrain-colored legend in createMapPlotters.
     */
    private boolean is_baseline_group;
    
    /**
     * Absolute paths of the per-field temp files. They are kept after finishDataExtraction so that
     * the filter checks, plotters and serialized form can reopen the files by name.
     */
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
    private String climate_limit_filename;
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
    
    /**
     * Output streams for the matching file names; prepareForDataExtraction creates each one,
     * finishDataExtraction closes them, and writeExternal does not store them.
     */
    private FileOutputStream contains_data_file;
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
     * Number of records the caller expects. It sizes display_record and every filter bit set, and
     * it is the count of values each check reads from its file.
     */
    private int number_of_records;
    /**
     * Next free slot in the batch arrays, from 0 to 100; reaching 100 triggers a flush, after
     * which writeExtractedData sets it back to 0.
     */
    private int buffer_index;
    /**
     * Batch arrays of BUFFER_SIZE slots, one per field, that hold decoded values until
     * writeExtractedData appends the first buffer_index entries to the matching file. Unfilled
     * slots hold -32768, except the contains-data flag, which holds 0.
     */
    private short[] contains_data_buffer;
    private int[] date_buffer;
    private int[] time_buffer;
    private float[] lat_buffer;
    private float[] lon_buffer;
    private short[] instr_type_buffer;
    private short[] time_flag_buffer;
    private short[] terrain_buffer;
    private short[] daynight_buffer;
    private short[] suan_buffer;
    private short[] gcos_buffer;
    private short[] product_status_buffer;
    private short[] cloud_amount_buffer;
    private short[] vert_extent_buffer;
    private short[] superad_buffer;
    private short[] dewpoint_buffer;
    private short[] climate_limit_buffer;
    private short[] supersat_buffer;
    private short[] moisture_screen_buffer;
    private short[] tier2_adj_buffer;
    private short[] sbl_buffer;
    private short[] utls_buffer;
    private short[] ncep_qc_buffer;
    private short[] ncep_radcor_buffer;
    private short[] field_radcor_buffer;
    private short[] sonde_type_buffer;
    private short[] tpw_flag_buffer;
    private short[] inversion_buffer;
    private short[] surf_inv_buffer;
    private float[] inv_depth_buffer;
    private float[] high_pressure_buffer;
    private float[] tropo_pressure_buffer;
    private short[] num_temp_levels_buffer;
    private short[] num_dwpt_levels_buffer;
    /**
     * Six-character ids, padded with spaces when unset, so each record writes exactly 12 bytes
     * through writeChars and the readers can step through the file in 12-byte records.
     */
    private String[] sonde_id_buffer;
    private short[] drift_flag_buffer;
    /**
     * One 359-float drift vector per slot, laid out as getDriftPositions returns it: a 5-value
     * header, then 118-entry blocks of latitudes, longitudes and pressures (5 + 3*118 = 359).
     */
    private float[][] drift_buffer;
    
    /**
     * Distinct sonde ids seen during extraction, in first-seen order; finishDataExtraction sets it
     * to null.
     */
    private Vector sonde_ids_in_file;
    /**
     * Indexed by instrument code 0..299; getInstrumentType replaces any code outside that range
     * with 256, so the index stays within the array.
     */
    private boolean[] instrument_types_in_file;
    
    /**
     * Result of the last decideWhichToDisplay call: bit k set means record k passes every filter.
     */
    private BitSet display_record;
    
    /**
     * One cached filter result per settings group; null means decideWhichToDisplay must rebuild
     * that filter from its file on its next call.
     */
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
    
    /**
     * Batch size: the arrays are flushed after 100 slots are used, and every check reads its file
     * back in blocks of the same size.
     */
    private static final int BUFFER_SIZE = 100;
    
    //  Data type constants.
    public static final int ALL = 0;
    /**
     * Filter identifiers passed as filter_type to decideWhichToDisplay; each value selects the
     * matching case there, and ALL (0) resets every filter.
     */
    public static final int AVAILABILITY = 1;
    public static final int SONDE_TYPE = 2;
    public static final int TERRAIN = 3;
    public static final int SONDE_TIME = 4;
    public static final int DAYNIGHT = 5;
    public static final int DRIFT_FLAG = 6;
    public static final int CLOUD_AMOUNT = 7;
    public static final int NCEP_QC = 8;
    public static final int CLIMATE = 9;
    public static final int RADCOR = 10;
    public static final int VERT_EXTENT = 11;
    public static final int SUPERAD = 12;
    public static final int SUPERSAT = 13;
    public static final int DEWPOINT = 14;
    public static final int INVERSION = 15;
    public static final int INV_DEPTH = 16;
    public static final int SURF_INV = 17;
    /**
     * Selects the moisture screen filter, case 18 in decideWhichToDisplay.
     */
    public static final int WATER = 18;
    public static final int T2_ADJ = 19;
    public static final int SBL = 20;
    public static final int HIGH_PRESSURE = 21;
    public static final int NUM_TEMP_LEVELS = 22;
    public static final int NUM_DWPT_LEVELS = 23;
    public static final int TROPOPAUSE = 24;
    public static final int UTLS = 25;
    public static final int TPW = 26;
    public static final int NETWORK = 27;
    public static final int SONDE_ID = 28;
    public static final int INSTRUMENT_TYPE = 29;
    
    private static final float TOP_MOISTURE_PRESSURE = 0;
    
    //  The buffer argument is not used here.
    public Sonde05Record(short[] initial_buffer, String data_group_name, int data_group_type)
    {
        // Only the name and type are kept. window_name stays null and group_number stays 0, so
        // temp file names built later by this object would begin with null_0_.
        this.data_group_name = data_group_name;
        this.data_group_type = data_group_type;
    }
    
    public Sonde05Record(String window_name, int group_number, String data_group_name, int data_group_type)
    {
        // Starts with no record loaded; addDataBuffer sets the flag once a record arrives.
        contains_data = false;
        this.window_name = window_name;
        this.group_number = group_number;
        this.data_group_name = data_group_name;
        this.data_group_type = data_group_type;
        
        is_baseline_group = false;
        // Group 0 is treated as the baseline group; setIsBaselineGroup can change this afterwards.
        if (group_number == 0) {
            is_baseline_group = true;
        }
    }
    
    public Sonde05Record()
    {
        // Public no-argument constructor required by Externalizable; readExternal fills the fields
        // afterwards.
        contains_data = false;
    }
    
    //  Opens one temporary output file per field under pdisp_dir and allocates
    //  the per-field buffers, filled with the missing value.
    @Override
    public void prepareForDataExtraction(int number_of_records)
    {
        // Saved for the checks, which read exactly this many values per file, and for sizing the
        // bit sets.
        this.number_of_records = number_of_records;
        try {
            // Temp files go under the pdisp_dir folder of the working directory. The folder must
            // already exist, because FileOutputStream does not create directories.
            String  base_name = System.getProperty("user.dir")
                + System.getProperty("file.separator")
                + "pdisp_dir"
                + System.getProperty("file.separator");
                
            // Each name has the form dir/window_group_field.tmp. Opening with FileOutputStream
            // truncates any file left from an earlier extraction of the same window and group.
            contains_data_filename = base_name + window_name + "_" + group_number + "_containsdata.tmp";
            contains_data_file = new FileOutputStream(contains_data_filename);
            date_filename = base_name + window_name + "_" + group_number + "_date.tmp";
            date_file = new FileOutputStream(date_filename);
            time_filename = base_name + window_name + "_" + group_number + "_time.tmp";
            time_file = new FileOutputStream(time_filename);
            lat_filename = base_name + window_name + "_" + group_number + "_latitude.tmp";
            lat_file = new FileOutputStream(lat_filename);
            lon_filename = base_name + window_name + "_" + group_number + "_longitude.tmp";
            lon_file = new FileOutputStream(lon_filename);
            instr_type_filename = base_name + window_name + "_" + group_number + "_instrumenttype.tmp";
            instr_type_file = new FileOutputStream(instr_type_filename);
            time_flag_filename = base_name + window_name + "_" + group_number + "_timeflag.tmp";
            time_flag_file = new FileOutputStream(time_flag_filename);
            terrain_filename = base_name + window_name + "_" + group_number + "_terrain.tmp";
            terrain_file = new FileOutputStream(terrain_filename);
            daynight_filename = base_name + window_name + "_" + group_number + "_daynight.tmp";
            daynight_file = new FileOutputStream(daynight_filename);
            suan_filename = base_name + window_name + "_" + group_number + "_suan.tmp";
            suan_file = new FileOutputStream(suan_filename);
            gcos_filename = base_name + window_name + "_" + group_number + "_gcos.tmp";
            gcos_file = new FileOutputStream(gcos_filename);
            product_status_filename = base_name + window_name + "_" + group_number + "_productstatus.tmp";
            product_status_file = new FileOutputStream(product_status_filename);
            cloud_amount_filename = base_name + window_name + "_" + group_number + "_cloudamount.tmp";
            cloud_amount_file = new FileOutputStream(cloud_amount_filename);
            vert_extent_filename = base_name + window_name + "_" + group_number + "_vertextent.tmp";
            vert_extent_file = new FileOutputStream(vert_extent_filename);
            superad_filename = base_name + window_name + "_" + group_number + "_superad.tmp";
            superad_file = new FileOutputStream(superad_filename);
            dewpoint_filename = base_name + window_name + "_" + group_number + "_dewpoint.tmp";
            dewpoint_file = new FileOutputStream(dewpoint_filename);
            climate_limit_filename = base_name + window_name + "_" + group_number + "_climatelimit.tmp";
            climate_limit_file = new FileOutputStream(climate_limit_filename);
            supersat_filename = base_name + window_name + "_" + group_number + "_supersat.tmp";
            supersat_file = new FileOutputStream(supersat_filename);
            moisture_screen_filename = base_name + window_name + "_" + group_number + "_moisturescreen.tmp";
            moisture_screen_file = new FileOutputStream(moisture_screen_filename);
            tier2_adj_filename = base_name + window_name + "_" + group_number + "_tier2adj.tmp";
            tier2_adj_file = new FileOutputStream(tier2_adj_filename);
            sbl_filename = base_name + window_name + "_" + group_number + "_sbl.tmp";
            sbl_file = new FileOutputStream(sbl_filename);
            utls_filename = base_name + window_name + "_" + group_number + "_utls.tmp";
            utls_file = new FileOutputStream(utls_filename);
            ncep_qc_filename = base_name + window_name + "_" + group_number + "_ncepqc.tmp";
            ncep_qc_file = new FileOutputStream(ncep_qc_filename);
            ncep_radcor_filename = base_name + window_name + "_" + group_number + "_ncepradcor.tmp";
            ncep_radcor_file = new FileOutputStream(ncep_radcor_filename);
            field_radcor_filename = base_name + window_name + "_" + group_number + "_fieldradcor.tmp";
            field_radcor_file = new FileOutputStream(field_radcor_filename);
            sonde_type_filename = base_name + window_name + "_" + group_number + "_sondetype.tmp";
            sonde_type_file = new FileOutputStream(sonde_type_filename);
            tpw_flag_filename = base_name + window_name + "_" + group_number + "_tpwflag.tmp";
            tpw_flag_file = new FileOutputStream(tpw_flag_filename);
            inversion_filename = base_name + window_name + "_" + group_number + "_inversion.tmp";
            inversion_file = new FileOutputStream(inversion_filename);
            surf_inv_filename = base_name + window_name + "_" + group_number + "_surfinv.tmp";
            surf_inv_file = new FileOutputStream(surf_inv_filename);
            inv_depth_filename = base_name + window_name + "_" + group_number + "_invdepth.tmp";
            inv_depth_file = new FileOutputStream(inv_depth_filename);
            high_pressure_filename = base_name + window_name + "_" + group_number + "_highpressure.tmp";
            high_pressure_file = new FileOutputStream(high_pressure_filename);
            num_temp_levels_filename = base_name + window_name + "_" + group_number + "_numtemplevels.tmp";
            num_temp_levels_file = new FileOutputStream(num_temp_levels_filename);
            num_dwpt_levels_filename = base_name + window_name + "_" + group_number + "_numdwptlevels.tmp";
            num_dwpt_levels_file = new FileOutputStream(num_dwpt_levels_filename);
            tropo_pressure_filename = base_name + window_name + "_" + group_number + "_tropopress.tmp";
            tropo_pressure_file = new FileOutputStream(tropo_pressure_filename);
            sonde_id_filename = base_name + window_name + "_" + group_number + "_sondeid.tmp";
            sonde_id_file = new FileOutputStream(sonde_id_filename);
            drift_flag_filename = base_name + window_name + "_" + group_number + "_driftflag.tmp";
            drift_flag_file = new FileOutputStream(drift_flag_filename);
            drift_filename = base_name + window_name + "_" + group_number + "_drift.tmp";
            drift_file = new FileOutputStream(drift_filename);
        } catch (IOException ioe) {
            // An open failure is only printed; the method then goes on to allocate the batch
            // arrays.
            ioe.printStackTrace();
        }
        
        contains_data_buffer = new short[BUFFER_SIZE];
        date_buffer = new int[BUFFER_SIZE];
        time_buffer = new int[BUFFER_SIZE];
        lat_buffer = new float[BUFFER_SIZE];
        lon_buffer = new float[BUFFER_SIZE];
        instr_type_buffer = new short[BUFFER_SIZE];
        time_flag_buffer = new short[BUFFER_SIZE];
        terrain_buffer = new short[BUFFER_SIZE];
        daynight_buffer = new short[BUFFER_SIZE];
        suan_buffer = new short[BUFFER_SIZE];
        gcos_buffer = new short[BUFFER_SIZE];
        product_status_buffer = new short[BUFFER_SIZE];
        cloud_amount_buffer = new short[BUFFER_SIZE];
        vert_extent_buffer = new short[BUFFER_SIZE];
        superad_buffer = new short[BUFFER_SIZE];
        dewpoint_buffer = new short[BUFFER_SIZE];
        climate_limit_buffer = new short[BUFFER_SIZE];
        supersat_buffer = new short[BUFFER_SIZE];
        moisture_screen_buffer = new short[BUFFER_SIZE];
        tier2_adj_buffer = new short[BUFFER_SIZE];
        sbl_buffer = new short[BUFFER_SIZE];
        utls_buffer = new short[BUFFER_SIZE];
        ncep_qc_buffer = new short[BUFFER_SIZE];
        ncep_radcor_buffer = new short[BUFFER_SIZE];
        field_radcor_buffer = new short[BUFFER_SIZE];
        sonde_type_buffer = new short[BUFFER_SIZE];
        tpw_flag_buffer = new short[BUFFER_SIZE];
        inversion_buffer = new short[BUFFER_SIZE];
        surf_inv_buffer = new short[BUFFER_SIZE];
        inv_depth_buffer = new float[BUFFER_SIZE];
        high_pressure_buffer = new float[BUFFER_SIZE];
        num_temp_levels_buffer = new short[BUFFER_SIZE];
        num_dwpt_levels_buffer = new short[BUFFER_SIZE];
        tropo_pressure_buffer = new float[BUFFER_SIZE];
        sonde_id_buffer = new String[BUFFER_SIZE];
        drift_flag_buffer = new short[BUFFER_SIZE];
        // Each slot holds 359 floats, the length of the vector that getDriftPositions returns.
        drift_buffer = new float[BUFFER_SIZE][359];
        
        // -32768 is the missing-value marker used throughout the record and the temp files.
        int fill_value = -32768;
        // The contains-data flag starts at 0 rather than at the missing marker, so a slot with no
        // record reads as "no data" in the availability check.
        Arrays.fill(contains_data_buffer, (short) 0);
        Arrays.fill(date_buffer, fill_value);
        Arrays.fill(time_buffer, fill_value);
        Arrays.fill(lat_buffer, (float) fill_value);
        Arrays.fill(lon_buffer, (float) fill_value);
        Arrays.fill(instr_type_buffer, (short) fill_value);
        Arrays.fill(time_flag_buffer, (short) fill_value);
        Arrays.fill(terrain_buffer, (short) fill_value);
        Arrays.fill(daynight_buffer, (short) fill_value);
        Arrays.fill(suan_buffer, (short) fill_value);
        Arrays.fill(gcos_buffer, (short) fill_value);
        Arrays.fill(product_status_buffer, (short) fill_value);
        Arrays.fill(cloud_amount_buffer, (short) fill_value);
        Arrays.fill(vert_extent_buffer, (short) fill_value);
        Arrays.fill(superad_buffer, (short) fill_value);
        Arrays.fill(dewpoint_buffer, (short) fill_value);
        Arrays.fill(climate_limit_buffer, (short) fill_value);
        Arrays.fill(supersat_buffer, (short) fill_value);
        Arrays.fill(moisture_screen_buffer, (short) fill_value);
        Arrays.fill(tier2_adj_buffer, (short) fill_value);
        Arrays.fill(sbl_buffer, (short) fill_value);
        Arrays.fill(utls_buffer, (short) fill_value);
        Arrays.fill(ncep_qc_buffer, (short) fill_value);
        Arrays.fill(ncep_radcor_buffer, (short) fill_value);
        Arrays.fill(field_radcor_buffer, (short) fill_value);
        Arrays.fill(sonde_type_buffer, (short) fill_value);
        Arrays.fill(tpw_flag_buffer, (short) fill_value);
        Arrays.fill(inversion_buffer, (short) fill_value);
        Arrays.fill(surf_inv_buffer, (short) fill_value);
        Arrays.fill(inv_depth_buffer, (float) fill_value);
        Arrays.fill(high_pressure_buffer, (float) fill_value);
        Arrays.fill(num_temp_levels_buffer, (short) fill_value);
        Arrays.fill(num_dwpt_levels_buffer, (short) fill_value);
        Arrays.fill(tropo_pressure_buffer, (float) fill_value);
        Arrays.fill(drift_flag_buffer, (short) fill_value);
        // Six spaces keep every id exactly six characters long. The same loop fills the drift
        // vectors, since both arrays have BUFFER_SIZE rows.
        for (int i = 0; i < sonde_id_buffer.length; i++) {
            sonde_id_buffer[i] = "      ";
            for (int j = 0; j < 359; j++) {
                drift_buffer[i][j] = (float) fill_value;
            }
        }
        
        sonde_ids_in_file = new Vector();
        // 300 entries cover codes 0..299, including the substitute code 256.
        instrument_types_in_file = new boolean[300];
        Arrays.fill(instrument_types_in_file, false);
        
        buffer_index = 0;
        
        // One bit per record.
        display_record = new BitSet(this.number_of_records);
    }

    
    /**
     * This method extracts the relevant information from the sonde file.
     * @param dis the incoming data stream to extract from
     * @param swapBytes if true, swap the ordering of the bytes
     */
    @Override
    public void extractData (DataInputStream dis, boolean swapBytes) 
    {
        int i;
        //read data off stream and byteswap if necessary
        buffer = new short[4250];
        // Reads exactly 4250 shorts, 8500 bytes. A failed read is printed and leaves that entry at
        // 0, and the loop still runs all 4250 iterations.
        for (i=0; i<buffer.length; i++) {
            try {
                buffer[i] = dis.readShort();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // DataInputStream reads big-endian, so swapBytes reverses each value for little-endian
            // input; for example, bytes 01 00 first read as 256 become 1.
            if (swapBytes) {
                buffer[i] = EdgeUtils.shortByteSwap (buffer[i]);
            }
        }
        
        //check to make sure there is data present and increment index accordingly
        boolean has_data = false;
        // Stops at the first value that is not -32768; a record made only of missing markers
        // counts as empty.
        for (i=0; !has_data && i<buffer.length; i++) {
            if (buffer[i] != -32768) {
                has_data = true;
            }
        }
        
        // An empty record still uses a slot, which keeps file positions aligned with input order;
        // that slot keeps its fill values and a contains-data flag of 0. For a record with data,
        // the date packs as year*10000 + month*100 + day. The time multiplies HHMM by 100 to give
        // HHMMSS, so 1230 becomes 123000. Latitude and longitude divide by 128, so 5120 becomes
        // 40.0 degrees.
        if (!has_data) {
            //if no data, play along and increase buffer index
            buffer_index++;
        } else {
            //flag that data has been found
            contains_data_buffer[buffer_index] = 1;
            
            /* retrieve data values from buffer array and place in record-specific internal buffers */
            
            //DATE --> YYYYMMDD
            date_buffer[buffer_index] = buffer[35]*10000 + buffer[36]*100 + buffer[37];
            
            //TIME --> HHMMSS
            time_buffer[buffer_index] = buffer[38] * 100;
            
            //LAT
            lat_buffer[buffer_index] = (float) buffer[39] / 128;
            
            //LON
            lon_buffer[buffer_index] = (float) buffer[40] / 128;
            
            //INSTRUMENT TYPE
            instr_type_buffer[buffer_index] = (short) getInstrumentType();
            // Marks the code as present in this file; the index stays within the array because
            // getInstrumentType limits the value to 0..299.
            instrument_types_in_file[instr_type_buffer[buffer_index]] = true;
            
            //TIME FLAG: 1=21-03GMT, 2=03-09GMT, 3=09-15GMT, 4=15-21GMT
            if (buffer[38] != -32768) {
                // The hour is HHMM / 100, so 0815 gives hour 8 and flag 2, and 2330 gives hour 23
                // and flag 1. The 21-03 bin wraps past midnight, which is why two branches give
                // flag 1. An hour outside 0..24 leaves the slot at -32768.
                int hour = buffer[38]/100;
                if (hour>=21 && hour <=24) {
                    time_flag_buffer[buffer_index] = 1;
                } else if (hour>=0 && hour <3) {
                    time_flag_buffer[buffer_index] = 1;
                } else if (hour>=3 && hour <9) {
                    time_flag_buffer[buffer_index] = 2;
                } else if (hour>=9 && hour <15) {
                    time_flag_buffer[buffer_index] = 3;
                } else if (hour>=15 && hour <21) {
                    time_flag_buffer[buffer_index] = 4;
                }
            }
        
            //TERRAIN FLAG: 0=land, 5=ocean, 16=unknown
            terrain_buffer[buffer_index] = buffer[44];
                    
            //if instrument_number == 96 || sonde_type == 31; ie if AOC or dropsonde
            //      terrain_flag = 5
            if (instr_type_buffer[buffer_index] == 96 || 
                    instr_type_buffer[buffer_index] == 31) {
                // Instrument codes 96 and 31 replace the stored terrain code with 5.
                // doTerrainCheck looks up only codes 0..4 in its settings, so these records always
                // pass that filter.
                terrain_buffer[buffer_index] = 5;
            }

            //DAY/NIGHT FLAG: 0=day, 1=night
            daynight_buffer[buffer_index] = buffer[2755];
            
            //GCOS FLAG
            gcos_buffer[buffer_index] = buffer[160];
            
            //PRODUCT STATUS
            product_status_buffer[buffer_index] = buffer[535];
            
            //CLOUD AMOUNT
            cloud_amount_buffer[buffer_index] = buffer[2744];
                     
            //SUSPECT ANOMALOUS FLAG
            //Determines whether the record will be flagged as suspect anomalous.
            boolean js_100 = false;
            // The anomalous flag is set when any one of three tests holds: buffer[159] equals 1,
            // the terrain code buffer[44] equals 4, or the instrument is 96 or 31.
            if (buffer[159] ==  1) 
            {
                js_100 = true;
            }

            boolean js_44 = false;
            if (buffer[44] == 4) 
            {
                js_44 = true;
            }
            
            boolean js_96 = false;
            if (instr_type_buffer[buffer_index] ==  96 || instr_type_buffer[buffer_index] == 31) {
                //check if it is AOC or AVAPS (aka AOC)
                js_96 = true;
            }
            
            // Any single test is enough. Otherwise the slot gets 0, so this field is never left at
            // -32768 for a record that has data.
            if (js_100 || js_44 || js_96) {
                //Record flagged as anomalous
                suan_buffer[buffer_index] = 1;
            } else {
                suan_buffer[buffer_index] = 0; 
            }
                                      
            //VERTICAL EXTENT
            vert_extent_buffer[buffer_index] = buffer[48];
            
            //SUPERADIABATIC FLAG
            superad_buffer[buffer_index] = buffer[50];
            
            //DEWPOINT DEP FLAG
            dewpoint_buffer[buffer_index] = buffer[67];
            
            //CLIMATE LIMIT FLAG
            climate_limit_buffer[buffer_index] = buffer[183];

            //SUPERSAT FLAG: only 0 and 1 are kept, anything else is missing
            if (buffer[184] != -32768) 
            {
                // Only 0 and 1 are kept: a value such as 2 is stored as -32768 and then counts as
                // missing in doSupersaturatedCheck. A missing source value skips this block and
                // leaves the slot at its fill value.
                short supersatValue = buffer[184];
                
                if (supersatValue != 0 && supersatValue != 1) 
                {
                    supersatValue = -32768;
                }

                supersat_buffer[buffer_index] = supersatValue;
            }                       
            
            //MOISTURE HEADER FLAG
            moisture_screen_buffer[buffer_index] = buffer[69];

            //TIER II ADJUSTMENT FLAG
            tier2_adj_buffer[buffer_index] = buffer[70];
            
            //SURFACE BASED LAYER FLAG
            sbl_buffer[buffer_index] = buffer[57];
            
            //UTLS FLAG
            utls_buffer[buffer_index] = buffer[65];
            
            //NCEP QC FLAG
            ncep_qc_buffer[buffer_index] = buffer[188];
            
            //NCEP RADCOR FLAG
            ncep_radcor_buffer[buffer_index] = buffer[11];
            
            //FIELD RADCOR FLAG
            if (buffer[2747] == 0) 
            {
                // Codes map to four classes: 0 stays 0; 1, 2, 4 and 6 give 1; 3, 5 and 7 give 2;
                // anything else, -32768 included, gives 3. doRadcorCheck filters on these classes,
                // not on the raw code.
                field_radcor_buffer[buffer_index] = 0;
            } 
            else if (buffer[2747] == 1 || buffer[2747] == 2 || buffer[2747] == 4 || buffer[2747] == 6) 
            {
                field_radcor_buffer[buffer_index] = 1;
            } 
            else if (buffer[2747] == 3 || buffer[2747] == 5 || buffer[2747] == 7) 
            {
                field_radcor_buffer[buffer_index] = 2;
            } 
            else 
            {
                field_radcor_buffer[buffer_index] = 3;
            }
            
            //SONDE FLAG (1=AVAPS 0=RAWINSONDE)
            sonde_type_buffer[buffer_index] = 0;
            // Sonde type is 1 for instruments 96 and 31 and 0 otherwise, so it is never -32768 for
            // a record with data; getSondeType applies the same rule.
            if (instr_type_buffer[buffer_index] == 96 || instr_type_buffer[buffer_index] == 31) {
                sonde_type_buffer[buffer_index] = 1;
            }
            
            //TPW FLAG
            tpw_flag_buffer[buffer_index] = -32768;
            
            //NUMBER OF INVERSION LAYERS _SUSPECT ANOMALOUS_INVERSION_
            inversion_buffer[buffer_index] = buffer[51];
            
            //cap to 0/1
            if (inversion_buffer[buffer_index] > 1) {
                // Counts above 1 become 1, so a count of 3 is stored as 1 and doInversionCheck
                // only deals with 0, 1 and missing.
                inversion_buffer[buffer_index] = 1;
            }                             
            
            //surface inversion flag
            surf_inv_buffer[buffer_index] = buffer[66];
            
            //values above 1 are reset to 0
            if (surf_inv_buffer[buffer_index] > 1) {
                // Values above 1 are stored as 0, so a stored 2 becomes 0.
                surf_inv_buffer[buffer_index] = 0;
            }
            
            //INVERSION DEPTH M
            if (buffer[55] != -32768) {
                // Stored in tenths, so 25 becomes 2.5, which doInversionDepthCheck places in its
                // middle range (1.5, 2.5].
                inv_depth_buffer[buffer_index] = (float) buffer[55] / (float) 10.0;
            }
    
            //HIGH PRESSURE HP
            high_pressure_buffer[buffer_index] = calculateHighestPressure();
                    
            //NUMBER temperature levels
            num_temp_levels_buffer[buffer_index] = 0;
            // Counts levels that have a temperature. getTemperatures(false) already drops levels
            // whose missing flag at buffer[2337+i] is 1, so the count runs from 0 to 100.
            float[] temps = getTemperatures(false);
            for (i=0; i< temps.length; i++) {
                if (temps[i] != -32768.0F) {
                    num_temp_levels_buffer[buffer_index]++;
                }
            }
            
            //NUMBER dewpoint levels
            num_dwpt_levels_buffer[buffer_index] = 0;
            // Same count for dewpoints, using the same flag rule, so it also runs from 0 to 100.
            float[] dewpts = getDewpointTemperatures(false);
            for (i=0; i< dewpts.length; i++) {
                if (dewpts[i] != -32768.0F) {
                    num_dwpt_levels_buffer[buffer_index]++;
                }
            }
            
            //tropopause
            if (buffer[2729] != -32768) {
                // Uses only the first calculated tropopause, buffer[2729], which is stored in
                // tenths: 2150 gives 215.0.
                tropo_pressure_buffer[buffer_index] = 
                    (float) buffer[2729] / (float) 10.0;
            }
            
            //SONDE ID
            sonde_id_buffer[buffer_index] = getSondeID();
            // Vector.contains scans linearly, so the cost per record grows with the number of
            // distinct ids seen so far.
            if (!sonde_ids_in_file.contains(sonde_id_buffer[buffer_index])) {
                sonde_ids_in_file.add(sonde_id_buffer[buffer_index]);
            }
            
            //DRIFT flag: 1 if the position never changes
            float[] drp = getDriftPositions();
            // drp[0] holds the level count, which is 100. Latitudes start at index 5 and
            // longitudes at 123, which is 5 + 118.
            int n_drp = (int) drp[0];
            boolean const_pos = false;
            float latCompare = drp[5];
            float lonCompare = drp[123];
            // const_pos becomes true as soon as any later level's latitude or longitude differs
            // from level 0's; missing markers take part in the comparison like any other value.
            for (i=1; i<n_drp; i++) {
                if (drp[5+i] != latCompare || drp[123+i]!=lonCompare) {
                    const_pos = true;
                }
            }
            // Flag 1 means no level differed from the first, so the recorded position never
            // changed; 0 means it moved.
            drift_flag_buffer[buffer_index] = 0;
            if (const_pos == false) { drift_flag_buffer[buffer_index] = 1; }
            
            //DRIFT
            for (i=0;i<359;i++) {
                // Copies the whole 359-value vector, so writeExtractedData emits 1436 bytes per
                // record.
                drift_buffer[buffer_index][i] = drp[i];
            }
            
            buffer_index++;
        }
        
        /* call method to write the extracted data to the disk if the buffer has been filled */
        if (buffer_index >= 100) {
            // The batch is flushed once 100 slots have been used. Every per-slot array is then
            // reset to -32768, so unused slots in the next batch read as missing, and the
            // contains-data flag to 0, as for the first batch.
            writeExtractedData();
            //clear out old buffers
            Arrays.fill (contains_data_buffer,(short) 0);
            Arrays.fill (date_buffer,-32768);
            Arrays.fill (time_buffer,-32768);
            Arrays.fill (lat_buffer,-32768.0F);
            Arrays.fill (lon_buffer,-32768.0F);
            Arrays.fill (instr_type_buffer,(short) -32768);
            Arrays.fill (time_flag_buffer,(short) -32768);
            Arrays.fill (terrain_buffer,(short) -32768);
            Arrays.fill (daynight_buffer,(short) -32768);
            Arrays.fill (suan_buffer,(short) -32768);
            Arrays.fill (gcos_buffer,(short) -32768);
            Arrays.fill (product_status_buffer,(short) -32768);
            Arrays.fill (cloud_amount_buffer,(short) -32768);
            Arrays.fill (vert_extent_buffer,(short) -32768);
            Arrays.fill (superad_buffer,(short) -32768);
            Arrays.fill (dewpoint_buffer,(short) -32768);
            Arrays.fill (climate_limit_buffer,(short) -32768);
            Arrays.fill (supersat_buffer,(short) -32768);
            Arrays.fill (moisture_screen_buffer,(short) -32768);
            Arrays.fill (tier2_adj_buffer,(short) -32768);
            Arrays.fill (sbl_buffer,(short) -32768);
            Arrays.fill (utls_buffer,(short) -32768);
            Arrays.fill (ncep_qc_buffer,(short) -32768);
            Arrays.fill (ncep_radcor_buffer,(short) -32768);
            Arrays.fill (field_radcor_buffer,(short) -32768);
            Arrays.fill (sonde_type_buffer,(short) -32768);
            Arrays.fill (tpw_flag_buffer,(short) -32768);
            Arrays.fill (inversion_buffer,(short) -32768);
            Arrays.fill (surf_inv_buffer,(short) -32768);
            Arrays.fill (inv_depth_buffer,-32768.0F);
            Arrays.fill (high_pressure_buffer,-32768.0F);
            Arrays.fill (num_temp_levels_buffer,(short) -32768);
            Arrays.fill (num_dwpt_levels_buffer,(short) -32768);
            Arrays.fill (tropo_pressure_buffer,-32768.0F);
            Arrays.fill (drift_flag_buffer,(short) -32768);
            // Ids return to six spaces and drift vectors to -32768, so unused slots in the next
            // batch are written as fill values.
            for (int z=0; z<100; z++) {
                sonde_id_buffer[z] = "      ";
                for (int y=0; y<359; y++) {
                drift_buffer[z][y] = -32768.0F;
                }
            }
        }
    }


//=======================================================================================

    //-----------------------------------------------------------------------------------
    // Writes all the data in the buffers to the data files
    //-----------------------------------------------------------------------------------

    private void writeExtractedData() {

        // Every block follows one pattern. It encodes the first buffer_index entries big-endian
        // into a byte array through DataOutputStream, then writes that array to the field's file
        // in a single call. Record k of the whole extraction therefore sits at byte offset k times
        // the value size in every file, and each check relies on that to line records up.
        try {

            ByteArrayOutputStream contains_data_bytes =
                new ByteArrayOutputStream();
            DataOutputStream contains_data_out =
                new DataOutputStream (contains_data_bytes);
            for (int i=0;i<buffer_index;i++) {
                // Two bytes per record, so a full batch writes 200 bytes. doAvailabilityCheck
                // reads this file back.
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
                // Four bytes per record, each holding the packed YYYYMMDD int.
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
                // Four bytes per record, each holding the HHMMSS int.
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
                // Four-byte float per record. The file is passed by name to the location,
                // sonde-id, instrument-type and drift plotters.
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
                // Same float layout as latitude, read by the same plotters.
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
                // Two bytes per record, read by doInstrumentTypeCheck, getSondeInstrumentTypes and
                // InstrumentTypePlotter.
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
                // Time bins 1..4, or -32768 when the hour fell outside 0..24; doTimeFlagCheck
                // reads them.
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
                // Terrain codes, read by doTerrainCheck, decideWhichToUseForAutoVstat and the
                // legend-colored plotters.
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
                // Raw day/night codes, read by doDayNightCheck.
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
                // Anomalous flag 0 or 1, one of the three files doNetworkCheck reads.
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
                // Raw GCOS flag, also read by doNetworkCheck.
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
                // Raw product status, the third file doNetworkCheck reads.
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
                // Raw cloud amount codes, which doCloudAmountCheck groups into five classes.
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
                // Vertical extent flag, read by doVerticalExtentCheck.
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
                // Superadiabatic flag, read by doSuperadiabaticCheck.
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
                // Dewpoint depression flag, read by doDewpointCheck.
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
                // Climate limit flag, read by doClimateLimitCheck.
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
                // Supersaturation flag limited to 0, 1 or -32768, read by doSupersaturatedCheck.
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
                // Moisture screen flag, read by doMoistureScreenCheck.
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
                // Tier II adjustment flag, read by doTier2AdjCheck.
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
                // Surface boundary layer flag, read by doSBLCheck.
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
                // UTLS flag, read by doUTLSCheck.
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
                // NCEP QC flag, read by doNCEPQCCheck.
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
                // NCEP radiation correction flag, read by doRadcorCheck in step with the field
                // correction file.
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
                // Field correction class 0..3 from extraction; doRadcorCheck pairs it record by
                // record with the NCEP file.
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
                // Sonde type 0 or 1, read by doSondeTypeCheck.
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
                // Always -32768 for records with data, as extractData sets it; doTPWCheck reads
                // it.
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
                // Inversion count capped at 1, read by doInversionCheck.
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
                // Surface inversion flag, read by doSurfaceInversionCheck.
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
                // Float file of four bytes per record; doInversionDepthCheck reads it with a 4*n
                // byte block.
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
                // Highest pressure with data, as a float, compared against the panel limit in
                // doHighPressureCheck.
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
                // Temperature level count as a short, read by doNumTempLevelsCheck.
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
                // Dewpoint level count as a short, read by doNumDwptLevelsCheck.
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
                // Tropopause pressure as a float, read by doTropopauseCheck.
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
                // writeChars emits two bytes per char, so a six-character id gives 12 bytes,
                // matching the 12-byte stride of every id reader.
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
                // Drift flag 0 or 1, read by doDriftFlagCheck.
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
            // Writes 359 floats, 1436 bytes, per record, slot by slot; SondeDriftPlotter receives
            // this file name.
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
            // On a write failure the exception is printed; the reset of buffer_index to 0 sits
            // inside the try, so it happens only after every write succeeds.
            e.printStackTrace();
        }
    }


    //-----------------------------------------------------------------------------------
    // Finishes the extraction of the data
    //-----------------------------------------------------------------------------------

    public void finishDataExtraction() {
        // The increment counts one more slot than extractData has filled, so the final write also
        // emits the next slot, which still holds fill values (contains-data 0, an id of spaces).
        // The files therefore hold one record more than the number of extractData calls.
        buffer_index++;

        // Flushes the partial batch. If extraction ended on an exact multiple of 100, the batch is
        // empty and only the extra slot is written.
        writeExtractedData();

        // Drops the batch arrays; extractData needs a fresh prepareForDataExtraction before it can
        // run again.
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

        try {
            // Releases the file handles; the file names stay set, so the checks can reopen the
            // files for reading.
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

        // The collected ids and instrument flags are dropped as well, so they exist only between
        // prepare and finish.
        sonde_ids_in_file = null;
        instrument_types_in_file = null;
    }


    //-----------------------------------------------------------------------------------

    public Vector createMapPlotters (DataGroupPanel panel) {
        // The cast requires a Sonde05GroupPanel; any other panel type throws ClassCastException.
        Sonde05GroupPanel sondePanel = (Sonde05GroupPanel) panel;
        Vector plotters = new Vector();

        Vector legend = null;

        // A legend is built only for the baseline group when color coding is on. Codes, labels and
        // colors are parallel arrays matched by index, so code 2 pairs with Coast and the orange
        // color.
        if (is_baseline_group && sondePanel.getColorCodeLocation() ) {
            // Set up legend for color coded locations
            int codes[] = new int[6];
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

            // The legend vector holds the three parallel arrays in the order codes, labels,
            // colors.
            legend = new Vector(3);
            legend.add(codes);
            legend.add(labels);
            legend.add(colors);
        }

        // Non-baseline groups draw positions only when the panel asks for locations; the baseline
        // group always enters this branch.
        if (is_baseline_group || sondePanel.getShowLocation()) {
            Color c = Color.black;

            // The three display styles are exclusive and tried in order: plain location, then
            // sonde id, then instrument type. If none is selected, no position plotter is added.
            if (sondePanel.getShowLocationOnly()) {
                if (legend != null) {
                    // With a legend, points are colored by way of the terrain file; without one,
                    // every point is black.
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
        // Drift tracks do not depend on the options above and use the drift file written during
        // extraction.
        if (sondePanel.getShowSondeDrift()) {
            plotters.add (new SondeDriftPlotter (lat_filename, lon_filename,
                drift_filename, number_of_records));
        }
        return plotters;
    }

    

    public Vector createGraphPlotters(DataGroupPanel panel) {
        // Same panel-type requirement as createMapPlotters.
        Sonde05GroupPanel sonde_panel = (Sonde05GroupPanel) panel;
        Vector plotter_vector = new Vector();

        if (sonde_panel.getShowWindBarbs()) {
            // Works from the record currently in buffer, not from the temp files, so it shows the
            // last record loaded.
            short data_buffer[] = getDriftBuffer();

            // Each drift-buffer block has 118 entries but only 100 levels are filled. Entries
            // 100..117 stay -32768, which gives -3276.8 as a pressure.
            float pressure[] = new float[118];
            short u_comp[] = new short[pressure.length];
            short v_comp[] = new short[pressure.length];
            short colors[] = new short[pressure.length];

            // drift buffer holds pressure (tenths), u, v and color blocks of 118 levels each
            for (int ii = 0; ii < pressure.length; ii++) {
                // Offsets are 56 plus a multiple of 118. Offset 56 is the pressure block in
                // tenths, 646 = 56+5*118 is the block getDriftBuffer fills with wind directions,
                // 764 = 56+6*118 holds wind speeds, and 882 = 56+7*118 is the block it fills with
                // zeros.
                pressure[ii] = (float) data_buffer[ii + 56] / 10;
                u_comp[ii] = data_buffer[ii + 646];
                v_comp[ii] = data_buffer[ii + 764];
                colors[ii] = data_buffer[ii + 882];
            }

            plotter_vector.add(new WindBarbPlotter(pressure, u_comp, v_comp, colors));
        }

        if (sonde_panel.getShowSurface()) {
            // The description combines the group name with the sonde id.
            String desc = getGroupDescription();
            float pressure = getSurfacePressure();

            // A zero or negative surface pressure is treated as missing.
            if (pressure <= 0.0f) {
                pressure = -32768.0f;
            }

            PressureLevels pressure_levels = new PressureLevels();
            pressure_levels.getPressureLevel(pressure);

            float sl_temp = -32768.0f;

            // Maps terrain codes to surface types: 0 and 2 give 2, 1 and 3 give 1, 4 gives 0, and
            // anything else stays -32768. In the parameter table's labels, 0 and 2 are coast
            // codes, 1 and 3 inland codes, and 4 is ship.
            short sfc_code = buffer[44];
            int sfc_code_type = -32768;

            if (sfc_code == 0) {
                sfc_code_type = 2;
            } else if (sfc_code == 1) {
                sfc_code_type = 1;
            } else if (sfc_code == 2) {
                sfc_code_type = 2;
            } else if (sfc_code == 3) {
                sfc_code_type = 1;
            } else if (sfc_code == 4) {
                sfc_code_type = 0;
            }

            plotter_vector.add(new ProfileSurfacePlotter(desc,
                    pressure,
                    sl_temp,
                    sfc_code_type));
        }

        return plotter_vector;
    }

    
    public void turnAllCollocationsOn() {
        // Does nothing until prepareForDataExtraction or readExternal has created display_record.
        if(display_record != null) {
            display_record.clear();
            // clear followed by flip sets bits 0 to number_of_records-1; every all-pass set below
            // uses the same idiom.
            display_record.flip(0, number_of_records);
            
            // The baseline group still drops empty records: doAvailabilityCheck(null) turns both
            // settings on, then forces the bad setting off for the baseline, so only records with
            // contains-data 1 pass.
            if(is_baseline_group) {
                doAvailabilityCheck(null);
            } else {
                availability_bit_set = new BitSet(number_of_records);
                availability_bit_set.clear();
                availability_bit_set.flip(0, number_of_records);
            }
            
            // Every other filter is replaced by an all-pass set. A later decideWhichToDisplay call
            // for one filter type then rebuilds only that filter while the rest stay open.
            sonde_type_bit_set = new BitSet(number_of_records);
            sonde_type_bit_set.clear();
            sonde_type_bit_set.flip(0, number_of_records);
            
            terrain_bit_set = new BitSet(number_of_records);
            terrain_bit_set.clear();
            terrain_bit_set.flip(0, number_of_records);
            
            time_flag_bit_set = new BitSet(number_of_records);
            time_flag_bit_set.clear();
            time_flag_bit_set.flip(0, number_of_records);
            
            daynight_bit_set = new BitSet(number_of_records);
            daynight_bit_set.clear();
            daynight_bit_set.flip(0, number_of_records);
            
            drift_flag_bit_set = new BitSet(number_of_records);
            drift_flag_bit_set.clear();
            drift_flag_bit_set.flip(0, number_of_records);
            
            cloud_amount_bit_set = new BitSet(number_of_records);
            cloud_amount_bit_set.clear();
            cloud_amount_bit_set.flip(0, number_of_records);
            
            ncep_qc_bit_set = new BitSet(number_of_records);
            ncep_qc_bit_set.clear();
            ncep_qc_bit_set.flip(0, number_of_records);
            
            climate_limit_bit_set = new BitSet(number_of_records);
            climate_limit_bit_set.clear();
            climate_limit_bit_set.flip(0, number_of_records);
            
            radcor_bit_set = new BitSet(number_of_records);
            radcor_bit_set.clear();
            radcor_bit_set.flip(0, number_of_records);
            
            vert_extent_bit_set = new BitSet(number_of_records);
            vert_extent_bit_set.clear();
            vert_extent_bit_set.flip(0, number_of_records);
            
            superad_bit_set = new BitSet(number_of_records);
            superad_bit_set.clear();
            superad_bit_set.flip(0, number_of_records);
            
            supersat_bit_set = new BitSet(number_of_records);
            supersat_bit_set.clear();
            supersat_bit_set.flip(0, number_of_records);
            
            dewpoint_bit_set = new BitSet(number_of_records);
            dewpoint_bit_set.clear();
            dewpoint_bit_set.flip(0, number_of_records);
            
            inversion_bit_set = new BitSet(number_of_records);
            inversion_bit_set.clear();
            inversion_bit_set.flip(0, number_of_records);
            
            inv_depth_bit_set = new BitSet(number_of_records);
            inv_depth_bit_set.clear();
            inv_depth_bit_set.flip(0, number_of_records);
            
            surf_inv_bit_set = new BitSet(number_of_records);
            surf_inv_bit_set.clear();
            surf_inv_bit_set.flip(0, number_of_records);
            
            moisture_screen_bit_set = new BitSet(number_of_records);
            moisture_screen_bit_set.clear();
            moisture_screen_bit_set.flip(0, number_of_records);
            
            tier2_adj_bit_set = new BitSet(number_of_records);
            tier2_adj_bit_set.clear();
            tier2_adj_bit_set.flip(0, number_of_records);
            
            sbl_bit_set = new BitSet(number_of_records);
            sbl_bit_set.clear();
            sbl_bit_set.flip(0, number_of_records);
            
            high_pressure_bit_set = new BitSet(number_of_records);
            high_pressure_bit_set.clear();
            high_pressure_bit_set.flip(0, number_of_records);
            
            num_temp_levels_bit_set = new BitSet(number_of_records);
            num_temp_levels_bit_set.clear();
            num_temp_levels_bit_set.flip(0, number_of_records);
            
            num_dwpt_levels_bit_set = new BitSet(number_of_records);
            num_dwpt_levels_bit_set.clear();
            num_dwpt_levels_bit_set.flip(0, number_of_records);
            
            tropopause_bit_set = new BitSet(number_of_records);
            tropopause_bit_set.clear();
            tropopause_bit_set.flip(0, number_of_records);
            
            utls_bit_set = new BitSet(number_of_records);
            utls_bit_set.clear();
            utls_bit_set.flip(0, number_of_records);
            
            tpw_bit_set = new BitSet(number_of_records);
            tpw_bit_set.clear();
            tpw_bit_set.flip(0, number_of_records);
            
            network_bit_set = new BitSet(number_of_records);
            network_bit_set.clear();
            network_bit_set.flip(0, number_of_records);
            
            sonde_id_bit_set = new BitSet(number_of_records);
            sonde_id_bit_set.clear();
            sonde_id_bit_set.flip(0, number_of_records);
            
            instrument_type_bit_set = new BitSet(number_of_records);
            instrument_type_bit_set.clear();
            instrument_type_bit_set.flip(0, number_of_records);
        }
    }

    
    /**
     * Rebuilds the filter tied to filter_type, or all of them for 0, and returns the AND of every
     * filter. Filters not reset keep their cached result, so a settings change only takes effect
     * when its panel index is passed. An index outside 0..29 resets nothing. The returned object
     * is the display_record field itself, so a caller holding it sees later calls change it. The
     * panel must be a Sonde05GroupPanel, and display_record must already exist.
     */
    public BitSet decideWhichToDisplay(int filter_type, DataGroupPanel panel) {
        // The cast requires a Sonde05GroupPanel, and each rebuilt check reads its settings from
        // it.
        Sonde05GroupPanel sonde_panel = (Sonde05GroupPanel) panel;
        
        // reset the filters touched by the given panel; 0 resets all of them
        switch(filter_type) {
            // Case numbers match the public constants; for example, 18 (WATER) resets the moisture
            // screen, and 27 (NETWORK) resets the combined GCOS, anomalous and product status
            // filter.
            case 0:
                availability_bit_set = null;
                sonde_type_bit_set = null;
                terrain_bit_set = null;
                time_flag_bit_set = null;
                daynight_bit_set = null;
                drift_flag_bit_set = null;
                cloud_amount_bit_set = null;
                ncep_qc_bit_set = null;
                climate_limit_bit_set = null;
                radcor_bit_set = null;
                vert_extent_bit_set = null;
                superad_bit_set = null;
                supersat_bit_set = null;
                dewpoint_bit_set = null;
                inversion_bit_set = null;
                inv_depth_bit_set = null;
                surf_inv_bit_set = null;
                moisture_screen_bit_set = null;
                tier2_adj_bit_set = null;
                sbl_bit_set = null;
                high_pressure_bit_set = null;
                num_temp_levels_bit_set = null;
                num_dwpt_levels_bit_set = null;
                tropopause_bit_set = null;
                utls_bit_set = null;
                tpw_bit_set = null;
                network_bit_set = null;
                sonde_id_bit_set = null;
                instrument_type_bit_set = null;
                break;
            case 1:
                availability_bit_set = null;
                break;
            case 2:
                sonde_type_bit_set = null;
                break;
            case 3:
                terrain_bit_set = null;
                break;
            case 4:
                time_flag_bit_set = null;
                break;
            case 5:
                daynight_bit_set = null;
                break;
            case 6:
                drift_flag_bit_set = null;
                break;
            case 7:
                cloud_amount_bit_set = null;
                break;
            case 8:
                ncep_qc_bit_set = null;
                break;
            case 9:
                climate_limit_bit_set = null;
                break;
            case 10:
                radcor_bit_set = null;
                break;
            case 11:
                vert_extent_bit_set = null;
                break;
            case 12:
                superad_bit_set = null;
                break;
            case 13:
                supersat_bit_set = null;
                break;
            case 14:
                dewpoint_bit_set = null;
                break;
            case 15:
                inversion_bit_set = null;
                break;
            case 16:
                inv_depth_bit_set = null;
                break;
            case 17:
                surf_inv_bit_set = null;
                break;
            case 18:
                moisture_screen_bit_set = null;
                break;
            case 19:
                tier2_adj_bit_set = null;
                break;
            case 20:
                sbl_bit_set = null;
                break;
            case 21:
                high_pressure_bit_set = null;
                break;
            case 22:
                num_temp_levels_bit_set = null;
                break;
            case 23:
                num_dwpt_levels_bit_set = null;
                break;
            case 24:
                tropopause_bit_set = null;
                break;
            case 25:
                utls_bit_set = null;
                break;
            case 26:
                tpw_bit_set = null;
                break;
            case 27:
                network_bit_set = null;
                break;
            case 28:
                sonde_id_bit_set = null;
                break;
            case 29:
                instrument_type_bit_set = null;
                break;
        }
        
        // Each rebuild reads only its own file and settings, so the order of these checks does not
        // change the result.
        if(availability_bit_set == null) {
            doAvailabilityCheck(sonde_panel);
        }
        
        if(sonde_type_bit_set == null) {
            doSondeTypeCheck(sonde_panel);
        }
        
        if(terrain_bit_set == null) {
            doTerrainCheck(sonde_panel);
        }
        
        if(time_flag_bit_set == null) {
            doTimeFlagCheck(sonde_panel);
        }
        
        if(daynight_bit_set == null) {
            doDayNightCheck(sonde_panel);
        }
        
        if(drift_flag_bit_set == null) {
            doDriftFlagCheck(sonde_panel);
        }
        
        if(cloud_amount_bit_set == null) {
            doCloudAmountCheck(sonde_panel);
        }
        
        if(ncep_qc_bit_set == null) {
            doNcepQCCheck(sonde_panel);
        }
        
        if(climate_limit_bit_set == null) {
            doClimateLimitCheck(sonde_panel);
        }
        
        if(radcor_bit_set == null) {
            doRadcorCheck(sonde_panel);
        }
        
        if(vert_extent_bit_set == null) {
            doVerticalExtentCheck(sonde_panel);
        }
        
        if(superad_bit_set == null) {
            doSuperadiabaticCheck(sonde_panel);
        }
        
        if(supersat_bit_set == null) {
            doSupersaturatedCheck(sonde_panel);
        }
        
        if(dewpoint_bit_set == null) {
            doDewpointCheck(sonde_panel);
        }
        
        if(inversion_bit_set == null) {
            doInversionCheck(sonde_panel);
        }
        
        if(inv_depth_bit_set == null) {
            doInversionDepthCheck(sonde_panel);
        }
        
        if(surf_inv_bit_set == null) {
            doSurfaceInversionCheck(sonde_panel);
        }
        
        if(moisture_screen_bit_set == null) {
            doMoistureScreenCheck(sonde_panel);
        }
        
        if(tier2_adj_bit_set == null) {
            doTier2AdjCheck(sonde_panel);
        }
        
        if(sbl_bit_set == null) {
            doSBLCheck(sonde_panel);
        }
        
        if(high_pressure_bit_set == null) {
            doHighPressureCheck(sonde_panel);
        }
        
        if(num_temp_levels_bit_set == null) {
            doNumTempLevelsCheck(sonde_panel);
        }
        
        if(num_dwpt_levels_bit_set == null) {
            doNumDwptLevelsCheck(sonde_panel);
        }
        
        if(tropopause_bit_set == null) {
            doTropopauseCheck(sonde_panel);
        }
        
        if(utls_bit_set == null) {
            doUTLSCheck(sonde_panel);
        }
        
        if(tpw_bit_set == null) {
            doTPWCheck(sonde_panel);
        }
        
        if(network_bit_set == null) {
            doNetworkCheck(sonde_panel);
        }
        
        if(sonde_id_bit_set == null) {
            doSondeIDCheck(sonde_panel);
        }
        
        if(instrument_type_bit_set == null) {
            doInstrumentTypeCheck(sonde_panel);
        }

        // Starts from all records set, then ANDs each filter, so a record survives only if every
        // filter accepts it. Every set must be non-null by this point, which the rebuild steps
        // above guarantee.
        display_record.clear();
        display_record.flip(0, number_of_records);
        display_record.and(availability_bit_set);
        display_record.and(sonde_type_bit_set);
        display_record.and(terrain_bit_set);
        display_record.and(time_flag_bit_set);
        display_record.and(daynight_bit_set);
        display_record.and(drift_flag_bit_set);
        display_record.and(cloud_amount_bit_set);
        display_record.and(ncep_qc_bit_set);
        display_record.and(climate_limit_bit_set);
        display_record.and(radcor_bit_set);
        display_record.and(vert_extent_bit_set);
        display_record.and(superad_bit_set);
        display_record.and(supersat_bit_set);
        display_record.and(dewpoint_bit_set);
        display_record.and(inversion_bit_set);
        display_record.and(inv_depth_bit_set);
        display_record.and(surf_inv_bit_set);
        display_record.and(moisture_screen_bit_set);
        display_record.and(tier2_adj_bit_set);
        display_record.and(sbl_bit_set);
        display_record.and(high_pressure_bit_set);
        display_record.and(num_temp_levels_bit_set);
        display_record.and(num_dwpt_levels_bit_set);
        display_record.and(tropopause_bit_set);
        display_record.and(utls_bit_set);
        display_record.and(tpw_bit_set);
        display_record.and(network_bit_set);
        display_record.and(sonde_id_bit_set);
        display_record.and(instrument_type_bit_set);
        
        return display_record;
        
    }

    
    private void doAvailabilityCheck(Sonde05GroupPanel sonde_panel) {
        // Settings are [good, bad]: good covers records with contains-data 1, and bad covers
        // records with 0. A null panel means both are accepted.
        boolean[] availability_settings = new boolean[2];

        if (sonde_panel != null) {
            availability_settings = sonde_panel.getAvailabilitySettings();
        } else {
            Arrays.fill(availability_settings, true);
        }
        
        availability_bit_set = new BitSet(number_of_records);

        boolean good_avail = availability_settings[0];
        boolean bad_avail = availability_settings[1];
        
        // The baseline group never shows records without data, whatever the panel settings are.
        if(is_baseline_group) {
            bad_avail = false;
        }

        // With both accepted, every bit is set without reading the file, including bits for slots
        // that hold -32768.
        if (good_avail == true && bad_avail == true) {
            availability_bit_set.clear();
            availability_bit_set.flip(0, number_of_records);
        } else {
            try {
                DataInputStream inputStream =
                        new DataInputStream(new FileInputStream(contains_data_filename));

                int current_record = 0;
                int number_to_read = 100;
                byte session_buffer[];

                // read the flags in blocks of up to 100 shorts
                while(current_record < number_of_records) {
                    // Reads the flags in blocks of up to 100 shorts, so 250 records are read as
                    // 100, 100, then 50. readFully throws if the file is shorter, and any bits not
                    // yet reached stay clear.
                    number_to_read = 100;
                    
                    if((current_record + 100) > 
                       number_of_records) {
                        number_to_read = number_of_records - current_record;
                    }

                    session_buffer = new byte[2 * number_to_read];
                    inputStream.readFully(session_buffer);
                    DataInputStream data_in_stream =
                            new DataInputStream(new ByteArrayInputStream(session_buffer));

                    for (int ii = 0; ii < number_to_read; ii++) {
                        boolean good_record = true;
                        short current_data = data_in_stream.readShort();

                        // A missing flag never passes; 1 passes only when good is accepted and 0
                        // only when bad is accepted; any other value passes.
                        if (current_data == -32768) {
                            good_record = false;
                        }

                        if (current_data == 1) {
                            if (good_avail == false) {
                                good_record = false;
                            }
                        }

                        if (current_data == 0) {
                            if (bad_avail == false) {
                                good_record = false;
                            }
                        }

                        availability_bit_set.set(current_record, good_record);
                        current_record++;
                    }
                }
                
                inputStream.close();
            } catch (IOException ii) {
                ii.printStackTrace();
            }
        }
    }


    private void doSondeTypeCheck(Sonde05GroupPanel sonde_panel) {
        // Setting 0 rejects type 0, setting 1 rejects type 1 and setting 2 rejects missing.
        // extractData writes 0 or 1 for records with data, so -32768 appears only in slots without
        // data.
        boolean[] sonde_type_settings = sonde_panel.getSondeTypeSettings();
        
        sonde_type_bit_set = new BitSet(number_of_records);

        if (sonde_type_settings[0] == true &&
                sonde_type_settings[1] == true && sonde_type_settings[2] == true) {
            sonde_type_bit_set.clear();
            sonde_type_bit_set.flip(0, number_of_records);
        } else {
            try {
                DataInputStream inputStream =
                        new DataInputStream(new FileInputStream(sonde_type_filename));
                
                int current_record = 0;
                int number_to_read = 100;
                byte session_buffer[];

                while(current_record < number_of_records) {
                    number_to_read = 100;
                    
                    if((current_record + 100) > 
                       number_of_records) {
                        number_to_read = number_of_records - current_record;
                    }

                    session_buffer = new byte[2 * number_to_read];
                    inputStream.readFully(session_buffer);
                    DataInputStream data_in_stream =
                            new DataInputStream(new ByteArrayInputStream(session_buffer));

                    for (int ii = 0; ii < number_to_read; ii++) {
                        boolean good_record = true;
                        short current_data = data_in_stream.readShort();

                        if (sonde_type_settings[0] == false &&
                                current_data == 0) {
                            good_record = false;
                        }

                        if (sonde_type_settings[1] == false &&
                                current_data == 1) {
                            good_record = false;
                        }

                        if (sonde_type_settings[2] == false &&
                                current_data == -32768) {
                            good_record = false;
                        }

                        sonde_type_bit_set.set(current_record, good_record);
                        current_record++;
                    }
                }
                
                inputStream.close();
            } catch (IOException ii) {
                ii.printStackTrace();
            }
        }
    }

    
    private void doTerrainCheck(Sonde05GroupPanel sonde_panel) {
        // Five settings, one per terrain code 0..4. A missing code always fails, and any other
        // code, such as 5 for instruments 96 and 31, passes.
        boolean[] terrain_settings = sonde_panel.getTerrainSettings();
        
        terrain_bit_set = new BitSet(number_of_records);

        // With all five settings on, nothing is filtered and the file is not read.
        if (terrain_settings[0] == true &&
                terrain_settings[1] == true &&
                terrain_settings[2] == true &&
                terrain_settings[3] == true &&
                terrain_settings[4] == true) {
            terrain_bit_set.clear();
            terrain_bit_set.flip(0, number_of_records);
        } else {
            try {
                DataInputStream inputStream =
                        new DataInputStream(new FileInputStream(terrain_filename));

                int current_record = 0;
                int number_to_read = 100;
                byte session_buffer[];

                while(current_record < number_of_records) {
                    number_to_read = 100;
                    
                    if((current_record + 100) > 
                       number_of_records) {
                        number_to_read = number_of_records - current_record;
                    }

                    session_buffer = new byte[2 * number_to_read];
                    inputStream.readFully(session_buffer);
                    DataInputStream data_in_stream =
                            new DataInputStream(new ByteArrayInputStream(session_buffer));

                    for (int ii = 0; ii < number_to_read; ii++) {
                        boolean good_record = true;
                        short current_data = data_in_stream.readShort();

                        if (current_data == -32768) {
                            good_record = false;
                        }

                        // terrain codes 0..4 index directly into the settings
                        if (current_data >= 0 &&
                                current_data <= 4) {
                            if (terrain_settings[current_data] == false) {
                                good_record = false;
                            }
                        }

                        terrain_bit_set.set(current_record, good_record);
                        current_record++;
                    }
                }
                
                inputStream.close();
            } catch (IOException ii) {
                ii.printStackTrace();
            }
        }
    }

    
     private void doTimeFlagCheck(Sonde05GroupPanel sonde_panel) {
        // Four settings for time bins 1..4, where setting i covers bin i+1. A record whose time
        // flag is missing passes whatever the settings are.
        boolean[] time_flag_settings = sonde_panel.getSondeTimeSettings();

        time_flag_bit_set = new BitSet(number_of_records);

        if (time_flag_settings[0] == true &&
                time_flag_settings[1] == true &&
                time_flag_settings[2] == true &&
                time_flag_settings[3] == true) {
            time_flag_bit_set.clear();
            time_flag_bit_set.flip(0, number_of_records);
        } else {
            try {
                DataInputStream inputStream =
                        new DataInputStream(new FileInputStream(time_flag_filename));

                int current_record = 0;
                int number_to_read = 100;
                byte session_buffer[];

                while(current_record < number_of_records) {
                    number_to_read = 100;
                    
                    if((current_record + 100) > 
                       number_of_records) {
                        number_to_read = number_of_records - current_record;
                    }

                    session_buffer = new byte[2 * number_to_read];
                    inputStream.readFully(session_buffer);
                    DataInputStream data_in_stream =
                            new DataInputStream(new ByteArrayInputStream(session_buffer));

                    for (int ii = 0; ii < number_to_read; ii++) {
                        boolean good_record = true;
                        short current_data = data_in_stream.readShort();

                        if (time_flag_settings[0] == false &&
                                current_data == 1) {
                            good_record = false;
                        }

                        if (time_flag_settings[1] == false &&
                                current_data == 2) {
                            good_record = false;
                        }

                        if (time_flag_settings[2] == false &&
                                current_data == 3) {
                            good_record = false;
                        }

                        if (time_flag_settings[3] == false &&
                                current_data == 4) {
                            good_record = false;
                        }

                        time_flag_bit_set.set(current_record, good_record);
                        current_record++;
                    }
                }
                
                inputStream.close();
            } catch (IOException ii) {
                ii.printStackTrace();
            }
        }
    }

    
    private void doDayNightCheck(Sonde05GroupPanel sonde_panel) {
        // Three settings; codes outside 0..2, -32768 included, are never rejected here.
        boolean[] daynight_settings = sonde_panel.getDayNightSettings();
        
        daynight_bit_set = new BitSet(number_of_records);

        if (daynight_settings[0] == true &&
                daynight_settings[1] == true &&
                daynight_settings[2] == true) {
            daynight_bit_set.clear();
            daynight_bit_set.flip(0, number_of_records);
        } else {
            try {
                DataInputStream inputStream =
                        new DataInputStream(new FileInputStream(daynight_filename));

                int current_record = 0;
                int number_to_read = 100;
                byte session_buffer[];

                while(current_record < number_of_records) {
                    number_to_read = 100;
                    
                    if((current_record + 100) > 
                       number_of_records) {
                        number_to_read = number_of_records - current_record;
                    }

                    session_buffer = new byte[2 * number_to_read];
                    inputStream.readFully(session_buffer);
                    DataInputStream data_in_stream =
                            new DataInputStream(new ByteArrayInputStream(session_buffer));

                    for (int ii = 0; ii < number_to_read; ii++) {
                        boolean good_record = true;
                        short current_data = data_in_stream.readShort();

                        // settings order (0, 1, 2) maps to codes (0, 2, 1)
                        if (daynight_settings[0] == false &&
                                current_data == 0) {
                            good_record = false;
                        }

                        if (daynight_settings[1] == false &&
                                current_data == 2) {
                            good_record = false;
                        }

                        if (daynight_settings[2] == false &&
                                current_data == 1) {
                            good_record = false;
                        }

                        daynight_bit_set.set(current_record, good_record);
                        current_record++;
                    }
                }
                
                inputStream.close();
            } catch (IOException ii) {
                ii.printStackTrace();
            }
        }
    }


   private void  doDriftFlagCheck(Sonde05GroupPanel  panel) {
      // Two settings: index 0 covers flag 0 (position moved) and index 1 covers flag 1 (position
      // never changed). Missing flags, present only in slots without data, always pass.
      boolean[] driftFlag = panel.getDriftFlagSettings();
      drift_flag_bit_set = new BitSet(number_of_records);
      
      if (driftFlag[0] && driftFlag[1]) {
         drift_flag_bit_set.clear();
         drift_flag_bit_set.flip(0,number_of_records);
      } else {
         boolean accept;
         short data;
         int length, count, rec_num;
         byte buffer[];
         DataInputStream   my_data_in = null;
         try {
            my_data_in = new DataInputStream(new FileInputStream(drift_flag_filename));	
            rec_num = 0;
            while (rec_num < number_of_records) {
               length = 100;
               // Same blocking as the other checks: the last block shrinks to the remaining record
               // count.
               if (rec_num+100 > number_of_records) length = number_of_records-rec_num;
               buffer = new byte[2*length];
               my_data_in.readFully(buffer);	
               DataInputStream   my_buffer_in = new DataInputStream(new ByteArrayInputStream(buffer));
               for (count=0; count<length; count++) {
                  data = my_buffer_in.readShort();
            
                  accept = true;
                  
                  if (!driftFlag[0] && data==0) accept = false;
                  if (!driftFlag[1] && data==1) accept = false;
            
                  drift_flag_bit_set.set(rec_num,accept);
                  rec_num++;
               }
            }
            
            my_data_in.close();	
         } catch (IOException  e) {
            e.printStackTrace();
         }

      }

      return;
   }



   private void  doCloudAmountCheck(Sonde05GroupPanel  panel) {
      // Five settings, one per cloud class defined below.
      boolean[] cloudAmount = panel.getCloudAmountSettings();

      cloud_amount_bit_set = new BitSet(number_of_records);
      
      if (cloudAmount[0] && cloudAmount[1] && cloudAmount[2] &&
         cloudAmount[3] && cloudAmount[4]) {
         cloud_amount_bit_set.clear();
         cloud_amount_bit_set.flip(0,number_of_records);
      } else {
         boolean accept;
         short data;
         int cloud_flag;
         final int CLEAR=0, PFC=1, ISC=2, Pcc=3, other=4;
         boolean  clear_accept, pfc_accept, isc_accept, pcc_accept, other_accept;
         int length, count, rec_num;
         byte buffer[];
         DataInputStream   my_data_in = null;
         try {
         	clear_accept = cloudAmount[0];
         	pfc_accept = cloudAmount[1];
         	isc_accept = cloudAmount[2];
         	pcc_accept = cloudAmount[3];
         	other_accept = cloudAmount[4];

            // Open the cloud amount file
            my_data_in = new DataInputStream(new FileInputStream(cloud_amount_filename));	
            rec_num = 0;
            while (rec_num < number_of_records) {
               length = 100;
               if (rec_num+100 > number_of_records) length = number_of_records-rec_num;
               buffer = new byte[2*length];
               my_data_in.readFully(buffer);	
               DataInputStream   my_buffer_in = new DataInputStream(new ByteArrayInputStream(buffer));
               for (count=0; count<length; count++) {
	               accept = true;
	               data = my_buffer_in.readShort();
	
	               // Raw codes are grouped into classes: 0, 1 and 13 give CLEAR; 2, 3, 4 and 11
	               // give PFC; 5 to 8 and 12 give ISC; 9 and 10 give Pcc; everything else,
	               // including missing, gives other. A code of 11, for example, is judged by
	               // setting 1.
	               if (data==0||data==1||data==13) cloud_flag = CLEAR;
	               else if (data==2||data==3||data==4||data==11) cloud_flag = PFC;
	               else if (data==5||data==6||data==7||data==8||data==12) cloud_flag = ISC;
	               else if (data==9||data==10) cloud_flag = Pcc;
	               else  cloud_flag = other;
	
	               // Missing is rejected outright, even when the other class is accepted.
	               if (data==-32768) accept = false;
	
	               if (cloud_flag == CLEAR && !clear_accept) accept = false;
	               if (cloud_flag == PFC && !pfc_accept) accept = false;
	               if (cloud_flag == ISC && !isc_accept) accept = false;
	               if (cloud_flag == Pcc && !pcc_accept) accept = false;
	               if (cloud_flag == other && !other_accept) accept = false;
	
	               cloud_amount_bit_set.set(rec_num,accept);
	               rec_num++;
               }
            }
            
            my_data_in.close();	
         } catch (IOException  e) {
            e.printStackTrace();
         }

      }

      return;
   }



   private void  doNcepQCCheck(Sonde05GroupPanel  panel) {
      int length, rec_num;
      int count;
      short data;
      boolean accept;
      byte buffer[];
      DataInputStream   my_buffer_in;
      DataInputStream   my_data_in = null;
      // Three settings for NCEP QC values 0, 1 and missing; any other value always passes.
      boolean[] ncepQC = panel.getNcepQCSettings();

      
      ncep_qc_bit_set = new BitSet(number_of_records);
      
      if (ncepQC[0] && ncepQC[1] && ncepQC[2]) {
         ncep_qc_bit_set.clear();
         ncep_qc_bit_set.flip(0,number_of_records);
      } else {
         try {
            my_data_in = new DataInputStream(new FileInputStream(ncep_qc_filename));	
            rec_num = 0;
            while (rec_num < number_of_records) {
               length = 100;
               if (rec_num+100 > number_of_records) length = number_of_records-rec_num;
               buffer = new byte[2*length];
               my_data_in.readFully(buffer);	
               my_buffer_in = new DataInputStream(new ByteArrayInputStream(buffer));
               for (count=0; count<length; count++) {
                  data = my_buffer_in.readShort();
   
                  accept = true;
                  if (!ncepQC[0] && data==0) accept = false;
                  if (!ncepQC[1] && data==1) accept = false;
                  if (!ncepQC[2] && data==-32768) accept = false;
   
                  ncep_qc_bit_set.set(rec_num,accept);
                  rec_num++;
               }
            }
            
            my_data_in.close();	
         } catch (IOException  e) {
            e.printStackTrace();
         }
      }    

      return;
   }



   private void  doClimateLimitCheck(Sonde05GroupPanel  panel) {
      int length, rec_num;
      int count;
      short data;
      boolean accept;
      byte buffer[];
      DataInputStream   my_buffer_in;
      DataInputStream   my_data_in = null;
      // Same three-way rule for the climate limit flag: setting 0 rejects 0, setting 1 rejects 1
      // and setting 2 rejects missing.
      boolean[] climate = panel.getClimateSettings();

      climate_limit_bit_set = new BitSet(number_of_records);
      
      if (climate[0] && climate[1] && climate[2]) {
         climate_limit_bit_set.clear();
         climate_limit_bit_set.flip(0,number_of_records);
      } else {
         try {
            my_data_in = new DataInputStream(new FileInputStream(climate_limit_filename));	
            rec_num = 0;
            while (rec_num < number_of_records) {
               length = 100;
               if (rec_num+100 > number_of_records) length = number_of_records-rec_num;
               buffer = new byte[2*length];
               my_data_in.readFully(buffer);	
               my_buffer_in = new DataInputStream(new ByteArrayInputStream(buffer));
               for (count=0; count<length; count++) {
                  data = my_buffer_in.readShort();
   
                  accept = true;
                  if (!climate[0] && data==0) accept = false;
                  if (!climate[1] && data==1) accept = false;
                  if (!climate[2] && data==-32768) accept = false;
   
                  climate_limit_bit_set.set(rec_num,accept);
                  rec_num++;
               }
            }
            
            my_data_in.close();	
         } catch (IOException  e) {
            e.printStackTrace();
         }
      }    

      return;
   }



   private void  doRadcorCheck(Sonde05GroupPanel  panel) {
      int length, rec_num;
      int count;

      DataInputStream   my_data_in = null;

      byte buffer1[];
      DataInputStream    my_buffer_in1;
      byte buffer2[];
      DataInputStream    my_buffer_in2; 
      
      short data;
      short data_rad;
      boolean accept;

      // Combines two files into one filter: three settings for the NCEP flag (0, 1, missing) and
      // four for the field class (0..3) that extractData derived.
      boolean[] ncepRadcor = panel.getNcepRadcorSettings();
      boolean[] fieldRadcor = panel.getFieldRadcorSettings();


      radcor_bit_set = new BitSet(number_of_records);
      
      // The files are skipped only when all seven settings are on.
      if (ncepRadcor[0] && ncepRadcor[1] && ncepRadcor[2] &&
         fieldRadcor[0] && fieldRadcor[1] && fieldRadcor[2] && fieldRadcor[3]) {
         radcor_bit_set.clear();
         radcor_bit_set.flip(0,number_of_records);
      } else {
         try {	
   
            my_data_in = new DataInputStream(new FileInputStream(ncep_radcor_filename));	

            // Both files are read in step, one 100-record block from each per pass, so record k of
            // one file is paired with record k of the other.
            DataInputStream my_data_in2 = new DataInputStream(new FileInputStream(field_radcor_filename));	

   
            rec_num = 0;
            while (rec_num < number_of_records) {
               length = 100;
               if (rec_num+100 > number_of_records) length = number_of_records-rec_num;
                 
               buffer1 = new byte[2*length];
               my_data_in.readFully(buffer1);	
               my_buffer_in1 = new DataInputStream(new ByteArrayInputStream(buffer1));   

               buffer2 = new byte[2*length];
               my_data_in2.readFully(buffer2);	
               my_buffer_in2 = new DataInputStream(new ByteArrayInputStream(buffer2));   

               for (count=0; count<length; count++) {
                  data = my_buffer_in1.readShort();
                  data_rad = my_buffer_in2.readShort();

                  accept = true;
                  if (!ncepRadcor[0] && data==0) accept = false;
                  if (!ncepRadcor[1] && data==1) accept = false;
                  if (!ncepRadcor[2] && data==-32768) accept = false;

                  // Field classes 0..3 cover every value extractData writes for a record with
                  // data; slots without data hold -32768 and pass this part.
                  if (!fieldRadcor[0] && data_rad==0) accept = false;
                  if (!fieldRadcor[1] && data_rad==1) accept = false;
                  if (!fieldRadcor[2] && data_rad==2) accept = false;
                  if (!fieldRadcor[3] && data_rad==3) accept = false;

                  radcor_bit_set.set(rec_num,accept);

                  rec_num++;
               }
            }
            
            my_data_in.close();	
            my_data_in2.close();	
         } catch (IOException e) {
            e.printStackTrace();
         }
      }    

      return;
   }



   private void  doVerticalExtentCheck(Sonde05GroupPanel panel) {
      int length, rec_num;
      int count;
      short data;
      boolean accept;
      byte buffer[];
      DataInputStream   my_buffer_in;
      DataInputStream   my_data_in = null;
      // Settings for 0, 1 and missing; any other vertical extent value always passes.
      boolean[] verticalExtent = panel.getVerticalExtentSettings();

      vert_extent_bit_set = new BitSet(number_of_records);
      
      if (verticalExtent[0] && verticalExtent[1] && verticalExtent[2]) {
         vert_extent_bit_set.clear();
         vert_extent_bit_set.flip(0,number_of_records);
      } else {
         try {
            my_data_in = new DataInputStream(new FileInputStream(vert_extent_filename));	
            rec_num = 0;
            while (rec_num < number_of_records) {
               length = 100;
               if (rec_num+100 > number_of_records) length = number_of_records-rec_num;
               buffer = new byte[2*length];
               my_data_in.readFully(buffer);	
               my_buffer_in = new DataInputStream(new ByteArrayInputStream(buffer));
               for (count=0; count<length; count++) {
                  data = my_buffer_in.readShort();
   
                  accept = true;
                  if (!verticalExtent[0] && data==0) accept = false;
                  if (!verticalExtent[1] && data==1) accept = false;
                  if (!verticalExtent[2] && data==-32768) accept = false;
   
                  vert_extent_bit_set.set(rec_num,accept);
                  rec_num++;
               }
            }
            
            my_data_in.close();	
         } catch (IOException  e) {
            e.printStackTrace();
         }
      }    

      return;
   }



   private void  doSuperadiabaticCheck(Sonde05GroupPanel  panel) {
      int length, rec_num;
      int count;
      short data;
      boolean accept;
      byte buffer[];
      DataInputStream   my_buffer_in;
      DataInputStream   my_data_in = null;
      // Splits non-missing values at 2: setting 0 covers values 2 and above, setting 1 covers
      // values below 2, and setting 2 covers missing.
      boolean[] superadiabatic = panel.getSuperadiabaticSettings();
      
      superad_bit_set = new BitSet(number_of_records);
      
      if (superadiabatic[0] && superadiabatic[1] && superadiabatic[2]) {
         superad_bit_set.clear();
         superad_bit_set.flip(0,number_of_records);
      } else {
         try {
            my_data_in = new DataInputStream(new FileInputStream(superad_filename));	
            rec_num = 0;
            while (rec_num < number_of_records) {
               length = 100;
               if (rec_num+100 > number_of_records) length = number_of_records-rec_num;
               buffer = new byte[2*length];
               my_data_in.readFully(buffer);	
               my_buffer_in = new DataInputStream(new ByteArrayInputStream(buffer));
               for (count=0; count<length; count++) {
                  data = my_buffer_in.readShort();
   
                  accept = true;
   
                  if (data==-32768) {
                     if (!superadiabatic[2]) accept = false;
                  } else {
                     // A value of 3 is rejected when setting 0 is off, and a value of 1 when
                     // setting 1 is off.
                     if (!superadiabatic[0] && (data>=2)) accept = false;
                     if (!superadiabatic[1] && (data<2)) accept = false;
                  }
   
                  superad_bit_set.set(rec_num,accept);
                  rec_num++;
               }
            }
            
            my_data_in.close();	
         } catch (IOException  e) {
            e.printStackTrace();
         }
      }

      return;
   }



   private void  doSupersaturatedCheck(Sonde05GroupPanel panel) {
      int length, rec_num;
      int count;
      short data;
      boolean accept;
      byte buffer[];
      DataInputStream   my_buffer_in;
      DataInputStream   my_data_in = null;
      // Setting 0 covers value 1 and setting 1 covers value 0, the reverse of the code order.
      // Extraction stores only 0, 1 or -32768 in this file.
      boolean[] supersaturated = panel.getSupersaturatedSettings();

      
      supersat_bit_set = new BitSet(number_of_records);
      
      if (supersaturated[0] && supersaturated[1] && supersaturated[2]) {
         supersat_bit_set.clear();
         supersat_bit_set.flip(0,number_of_records);
      } else {
         try {
            my_data_in = new DataInputStream(new FileInputStream(supersat_filename));	
            rec_num = 0;
            while (rec_num < number_of_records) {
               length = 100;
               if (rec_num+100 > number_of_records) length = number_of_records-rec_num;
               buffer = new byte[2*length];
               my_data_in.readFully(buffer);	
               my_buffer_in = new DataInputStream(new ByteArrayInputStream(buffer));
               for (count=0; count<length; count++) {
                  data = my_buffer_in.readShort();
   
                  accept = true;
   
                  if (!supersaturated[0] && data==1) accept = false;
                  if (!supersaturated[1] && data==0) accept = false;
                  if (!supersaturated[2] && data==-32768) accept = false;
   
                  supersat_bit_set.set(rec_num,accept);
                  rec_num++;
               }
            }
            
            my_data_in.close();	
         } catch (IOException  e) {
            e.printStackTrace();
         }
      }

      return;
   }



   private void  doDewpointCheck(Sonde05GroupPanel panel) {
      int length, rec_num;
      int count;
      short data;
      boolean accept;
      byte buffer[];
      DataInputStream   my_buffer_in;
      DataInputStream   my_data_in = null;
      // The split is the reverse of the superadiabatic check: setting 0 covers values below 2,
      // setting 1 values 2 and above, and setting 2 missing.
      boolean[] dewpoint = panel.getDewpointSettings();

      
      dewpoint_bit_set = new BitSet(number_of_records);
      
      if (dewpoint[0] && dewpoint[1] && dewpoint[2]) {
         dewpoint_bit_set.clear();
         dewpoint_bit_set.flip(0,number_of_records);
      } else {
         try {
            my_data_in = new DataInputStream(new FileInputStream(dewpoint_filename));	
            rec_num = 0;
            while (rec_num < number_of_records) {
               length = 100;
               if (rec_num+100 > number_of_records) length = number_of_records-rec_num;
               buffer = new byte[2*length];
               my_data_in.readFully(buffer);	
               my_buffer_in = new DataInputStream(new ByteArrayInputStream(buffer));
               for (count=0; count<length; count++) {
                  data = my_buffer_in.readShort();
   
                  accept = true;
   
                  if (data==-32768) {
                     if (!dewpoint[2]) accept = false;
                  } else {
                     if (!dewpoint[0] && (data<2)) accept = false;
                     if (!dewpoint[1] && (data>=2)) accept = false;
                  }
   
                  dewpoint_bit_set.set(rec_num,accept);
                  rec_num++;
               }
            }
            
            my_data_in.close();	
         } catch (IOException  e) {
            e.printStackTrace();
         }
      }

      return;
   }



   private void  doInversionCheck(Sonde05GroupPanel  panel) {
      int length, rec_num;
      int count;
      short data;
      boolean accept;
      byte buffer[];
      DataInputStream   my_buffer_in;
      DataInputStream   my_data_in = null;
      // Settings for 0, 1 and missing; extraction already capped every count at 1.
      boolean[] inversion = panel.getInversionSettings();

      inversion_bit_set = new BitSet(number_of_records);
      
      if (inversion[0] && inversion[1] && inversion[2]) {
         inversion_bit_set.clear();
         inversion_bit_set.flip(0,number_of_records);
      } else {
         try {
            my_data_in = new DataInputStream(new FileInputStream(inversion_filename));	
            rec_num = 0;
            while (rec_num < number_of_records) {
               length = 100;
               if (rec_num+100 > number_of_records) length = number_of_records-rec_num;
               buffer = new byte[2*length];
               my_data_in.readFully(buffer);	
               my_buffer_in = new DataInputStream(new ByteArrayInputStream(buffer));
               for (count=0; count<length; count++) {
                  data = my_buffer_in.readShort();
   
                  accept = true;
   
                  if (!inversion[0] && data==0) accept = false;
                  if (!inversion[1] && data==1) accept = false;
                  if (!inversion[2] && data==-32768) accept = false;
   
                  inversion_bit_set.set(rec_num,accept);
                  rec_num++;
               }
            }
            
            my_data_in.close();	
         } catch (IOException  e) {
            e.printStackTrace();
         }
      }

      return;
   }



   private void  doInversionDepthCheck(Sonde05GroupPanel panel) {
      int length, rec_num;
      int count;
      float data;
      boolean accept;
      // Four settings: depth in (0, 1.5], in (1.5, 2.5], above 2.5, and zero or missing.
      boolean[] invDepth = panel.getInversionDepthSettings();

      byte buffer[];
      DataInputStream   my_buffer_in;
      DataInputStream   my_data_in = null;
      
      inv_depth_bit_set = new BitSet(number_of_records);
      
      if (invDepth[0] && invDepth[1] && invDepth[2] && invDepth[3]) {
         inv_depth_bit_set.clear();
         inv_depth_bit_set.flip(0,number_of_records);
      } else {
         try {
            my_data_in = new DataInputStream(new FileInputStream(inv_depth_filename));	
            rec_num = 0;
            while (rec_num < number_of_records) {
               length = 100;
               if (rec_num+100 > number_of_records) length = number_of_records-rec_num;
               // Float file, so each record takes four bytes.
               buffer = new byte[4*length];
               my_data_in.readFully(buffer);	
               my_buffer_in = new DataInputStream(new ByteArrayInputStream(buffer));
               for (count=0; count<length; count++) {
                  data = my_buffer_in.readFloat();
      
                  accept = true;
               
                  if (data != -32768.0f) {
                     // A depth of 2.0 falls in the second range and is rejected only when setting
                     // 1 is off. A negative value that is not the missing marker matches no range
                     // and passes.
                     if (!invDepth[0] && data > 0 && data <= 1.5f) accept = false;
                     if (!invDepth[1] && data > 1.5f && data <= 2.5f) accept = false;
                     if (!invDepth[2] && data > 2.5f) accept = false;
                     // A depth of 0 falls under the same setting as a missing value
                     if (!invDepth[3] && data == 0) accept = false;
                  } else {
                     if (!invDepth[3]) accept = false;
                  } 
               
                  inv_depth_bit_set.set(rec_num,accept);
      
                  rec_num++;
               }
            }
            
            my_data_in.close();	
         } catch (IOException  e) {
            e.printStackTrace();
         }
      }
      
      return;
   }



   private void  doSurfaceInversionCheck(Sonde05GroupPanel panel) {
      int length, rec_num;
      int count;
      short data;
      boolean accept;
      byte buffer[];
      DataInputStream   my_buffer_in;
      DataInputStream   my_data_in = null;
      // Settings for 0, 1 and missing; extraction already turned values above 1 into 0.
      boolean[] surfInv = panel.getSurfaceInversionSettings();

      surf_inv_bit_set = new BitSet(number_of_records);
      
      if (surfInv[0] && surfInv[1] && surfInv[2]) {
         surf_inv_bit_set.clear();
         surf_inv_bit_set.flip(0,number_of_records);
      } else {
         try {
            my_data_in = new DataInputStream(new FileInputStream(surf_inv_filename));	
            rec_num = 0;
            while (rec_num < number_of_records) {
               length = 100;
               if (rec_num+100 > number_of_records) length = number_of_records-rec_num;
               buffer = new byte[2*length];
               my_data_in.readFully(buffer);	
               my_buffer_in = new DataInputStream(new ByteArrayInputStream(buffer));
               for (count=0; count<length; count++) {
                  data = my_buffer_in.readShort();
   
                  accept = true;
   
                  if (!surfInv[0] && data==0) accept = false;
                  if (!surfInv[1] && data==1) accept = false;
                  if (!surfInv[2] && data== -32768) accept = false;
   
                  surf_inv_bit_set.set(rec_num,accept);
                  rec_num++;
               }
            }
            
            my_data_in.close();	
         } catch (IOException  e) {
            e.printStackTrace();
         }
      }

      return;
   }


	private void doMoistureScreenCheck(Sonde05GroupPanel sondeGroupUserInputPanel) {

		// Five settings: flags 0, 1 and 2, flags of 3 and above, and missing. A flag of 5, for
		// example, is judged by setting 3.
		boolean [] water_settings = sondeGroupUserInputPanel.getWaterSettings();
		moisture_screen_bit_set = new BitSet(number_of_records); // initialised to zero.

		if (water_settings[0] && water_settings[1] && water_settings[2] &&
			water_settings[3] && water_settings[4]) // accept all records.
		{
			moisture_screen_bit_set.clear(); // set to 0.
			moisture_screen_bit_set.flip(0, number_of_records); // set all to 1.
		}
		else  // Have to read file :-(
		{
			short short_int;
			try {
				DataInputStream in =new DataInputStream(new FileInputStream(moisture_screen_filename));
				int done = 0;
				while (done < number_of_records) // read blocks of 100 records at a time.
				{
					int number_of_recs_to_read = 100;
					if (done + 100 > number_of_records)
						number_of_recs_to_read = number_of_records - done;

					byte [] barray = new byte[2*number_of_recs_to_read];
					in.readFully(barray);// Read from file.
					DataInputStream word16in = new DataInputStream(new ByteArrayInputStream(barray));
					for (int loop = 0; loop < number_of_recs_to_read; loop++)
					{
						short_int = word16in.readShort();
						boolean acceptable = true;
						if (! water_settings[0])  // do not accept good
							if (short_int == 0) acceptable = false;
						if (! water_settings[1])  // do not accept adjusted
							if (short_int == 1) acceptable = false;
						if (! water_settings[2])  // do not accept flag 2
							if (short_int == 2) acceptable = false;
						if (! water_settings[3])  // do not accept degenerate
							if (short_int >= 3) acceptable = false;
						if (! water_settings[4])  // do not accept missing
							if (short_int == -32768) acceptable = false;
						moisture_screen_bit_set.set(done,acceptable);
						done++;
					}
				}
				in.close();
			}
			catch(IOException ioe)
			{
				ioe.printStackTrace();
			}
		}
	}


	private void doTier2AdjCheck(Sonde05GroupPanel sondeGroupUserInputPanel) {

		// Settings for 0, 1 and missing on the tier II adjustment flag taken from buffer[70].
		boolean [] tier2_adj_settings = sondeGroupUserInputPanel.getTier2AdjustmentSettings();
		tier2_adj_bit_set = new BitSet(number_of_records); // initialised to zero.

		if (tier2_adj_settings[0] && tier2_adj_settings[1] && 
			tier2_adj_settings[2]) // accept all records.
		{
			tier2_adj_bit_set.clear(); // set to 0.
			tier2_adj_bit_set.flip(0, number_of_records); // set all to 1.
		}
		else  // Have to read file :-(
		{
			short short_int;
			try {
				DataInputStream in =new DataInputStream(new FileInputStream(tier2_adj_filename));
				int done = 0;
				while (done < number_of_records) // read blocks of 100 records at a time.
				{
					int number_of_recs_to_read = 100;
					if (done + 100 > number_of_records)
						number_of_recs_to_read = number_of_records - done;
					byte [] barray = new byte[2*number_of_recs_to_read];
					in.readFully(barray);// Read from file.
					DataInputStream word16in = new DataInputStream(new ByteArrayInputStream(barray));
					for (int loop = 0; loop < number_of_recs_to_read; loop++)
					{
						short_int = word16in.readShort();
						boolean acceptable = true;
						if (! tier2_adj_settings[0])  // do not accept unadjusted
							if (short_int == 0) acceptable = false;
						if (! tier2_adj_settings[1])  // do not accept adjusted
							if (short_int == 1) acceptable = false;
						if (! tier2_adj_settings[2])  // do not accept missing
							if (short_int == -32768) acceptable = false;
						tier2_adj_bit_set.set(done,acceptable);
						done++;
					}
				}
				in.close();
			}
			catch(IOException ioe)
			{
				ioe.printStackTrace();
			}
		}
	}


	private void doSBLCheck(Sonde05GroupPanel sondeGroupUserInputPanel) {

		// Settings for 0, 1 and missing. Flag 2, labeled severe in the parameter table, matches
		// none of them and always passes.
		boolean [] sbl_settings = sondeGroupUserInputPanel.getSurfaceBoundaryLayerSettings();
		sbl_bit_set = new BitSet(number_of_records); // initialised to zero.

		if (sbl_settings[0] && sbl_settings[1] && 
			sbl_settings[2]) // accept all records.
		{
			sbl_bit_set.clear(); // set to 0.
			sbl_bit_set.flip(0, number_of_records); // set all to 1.
		}
		else  // Have to read file :-(
		{
			short short_int;
			try {
				DataInputStream in =new DataInputStream(new FileInputStream(sbl_filename));
				int done = 0;
				while (done < number_of_records) // read blocks of 100 records at a time.
				{
					int number_of_recs_to_read = 100;
					if (done + 100 > number_of_records)
						number_of_recs_to_read = number_of_records - done;
					byte [] barray = new byte[2*number_of_recs_to_read];
					in.readFully(barray);// Read from file.
					DataInputStream word16in = new DataInputStream(new ByteArrayInputStream(barray));
					for (int loop = 0; loop < number_of_recs_to_read; loop++)
					{
						short_int = word16in.readShort();
						boolean acceptable = true;
						if (! sbl_settings[0])  // do not accept flag 0
							if (short_int == 0) acceptable = false;
						if (! sbl_settings[1])  // do not accept flag 1
							if (short_int == 1) acceptable = false;
						if (! sbl_settings[2])  // do not accept missing
							if (short_int == -32768) acceptable = false;
						sbl_bit_set.set(done,acceptable);
						done++;
					}
				}
				in.close();
			}
			catch(IOException ioe)
			{
				ioe.printStackTrace();
			}
		}
	}


	private void doHighPressureCheck(Sonde05GroupPanel sondeGroupUserInputPanel) {

		// Each record's highest pressure is the smallest level pressure with any data. Setting 0
		// covers values below the panel limit and setting 1 values above it.
		boolean [] h_p_settings = sondeGroupUserInputPanel.getHighestPressureSettings();
		float highest_pressure = sondeGroupUserInputPanel.getHighestPressure();

		high_pressure_bit_set = new BitSet(number_of_records); // initialised to zero.

		if (h_p_settings[0] && h_p_settings[1]) // accept all records.
		{
			high_pressure_bit_set.clear(); // set to 0.
			high_pressure_bit_set.flip(0, number_of_records); // set all to 1.
		}
		else  // Have to read file :-(
		{
			try {
				DataInputStream in =new DataInputStream(new FileInputStream(high_pressure_filename));
				int done = 0;
				while (done < number_of_records) // read blocks of 100 records at a time.
				{
					int number_of_recs_to_read = 100;
					if (done + 100 > number_of_records)
						number_of_recs_to_read = number_of_records - done;
					byte [] barray = new byte[4*number_of_recs_to_read];
					in.readFully(barray);// Read from file.
					DataInputStream word32in = new DataInputStream(new ByteArrayInputStream(barray));
					for (int loop = 0; loop < number_of_recs_to_read; loop++)
					{
						float float_value;
						float_value = word32in.readFloat();
						boolean acceptable = true;
						// A value equal to the limit passes both tests. With limit 100 and setting
						// 0 off, 50 is rejected while 100 and 300 are kept; a missing value of
						// -32768 counts as below any positive limit.
						if (! h_p_settings[0])  // do not accept values under limit
							if (float_value < highest_pressure) acceptable = false;
						if (! h_p_settings[1])  // do not accept values over limit
							if (float_value > highest_pressure) acceptable = false;
						high_pressure_bit_set.set(done,acceptable);
						done++;
					}
				}
				in.close();
			}
			catch(IOException ioe)
			{
				ioe.printStackTrace();
			}
		}
	}


	private void doNumTempLevelsCheck(Sonde05GroupPanel sondeGroupUserInputPanel) {

		// The comparisons are inclusive, so with limit 20 a count of exactly 20 is rejected when
		// either setting is off. Counts for records without data are -32768 and fall below any
		// limit.
		boolean [] num_temp_levels_settings = sondeGroupUserInputPanel.getNumTempLevelsSettings();
		short num_temp_levels = sondeGroupUserInputPanel.getNumTempLevels();

		num_temp_levels_bit_set = new BitSet(number_of_records); // initialised to zero.

		if (num_temp_levels_settings[0] && num_temp_levels_settings[1]) // accept all records.
		{
			num_temp_levels_bit_set.clear(); // set to 0.
			num_temp_levels_bit_set.flip(0, number_of_records); // set all to 1.
		}
		else  // Have to read file :-(
		{
			short short_int;
			try {
				DataInputStream in =new DataInputStream(new FileInputStream(num_temp_levels_filename));
				int done = 0;
				while (done < number_of_records) // read blocks of 100 records at a time.
				{
					int number_of_recs_to_read = 100;
					if (done + 100 > number_of_records)
						number_of_recs_to_read = number_of_records - done;
					byte [] barray = new byte[2*number_of_recs_to_read];
					in.readFully(barray);// Read from file.
					DataInputStream word16in = new DataInputStream(new ByteArrayInputStream(barray));
					for (int loop = 0; loop < number_of_recs_to_read; loop++)
					{
						boolean acceptable = true;
						short_int = word16in.readShort();
						if (! num_temp_levels_settings[0])  // do not accept values at or over limit
							if (short_int >= num_temp_levels) acceptable = false;
						if (! num_temp_levels_settings[1])  // do not accept values at or under limit
							if (short_int <= num_temp_levels) acceptable = false;
						num_temp_levels_bit_set.set(done,acceptable);
						done++;
					}
				}
				in.close();
			}
			catch(IOException ioe)
			{
				ioe.printStackTrace();
			}
		}
	}


	private void doNumDwptLevelsCheck(Sonde05GroupPanel sondeGroupUserInputPanel) {

		// Same inclusive rule as the temperature count, applied to the dewpoint level counts.
		boolean [] num_dwpt_levels_settings = sondeGroupUserInputPanel.getNumDwptLevelsSettings();
		short num_dwpt_levels = sondeGroupUserInputPanel.getNumDwptLevels();

		num_dwpt_levels_bit_set = new BitSet(number_of_records); // initialised to zero.

		if (num_dwpt_levels_settings[0] && num_dwpt_levels_settings[1]) // accept all records.
		{
			num_dwpt_levels_bit_set.clear(); // set to 0.
			num_dwpt_levels_bit_set.flip(0, number_of_records); // set all to 1.
		}
		else  // Have to read file :-(
		{
			short short_int;
			try {
				DataInputStream in =new DataInputStream(new FileInputStream(num_dwpt_levels_filename));
				int done = 0;
				while (done < number_of_records) // read blocks of 100 records at a time.
				{
					int number_of_recs_to_read = 100;
					if (done + 100 > number_of_records)
						number_of_recs_to_read = number_of_records - done;
					byte [] barray = new byte[2*number_of_recs_to_read];
					in.readFully(barray);// Read from file.
					DataInputStream word16in = new DataInputStream(new ByteArrayInputStream(barray));
					for (int loop = 0; loop < number_of_recs_to_read; loop++)
					{
						boolean acceptable = true;
						short_int = word16in.readShort();
						if (! num_dwpt_levels_settings[0])  // do not accept values at or over limit
							if (short_int >= num_dwpt_levels) acceptable = false;
						if (! num_dwpt_levels_settings[1])  // do not accept values at or under limit
							if (short_int <= num_dwpt_levels) acceptable = false;
						num_dwpt_levels_bit_set.set(done,acceptable);
						done++;
					}
				}
				in.close();
			}
			catch(IOException ioe)
			{
				ioe.printStackTrace();
			}
		}
	}


	private void doTropopauseCheck(Sonde05GroupPanel sondeGroupUserInputPanel) {

		boolean [] tropopause_settings = sondeGroupUserInputPanel.getTropopauseSettings();
		// limits[0] is the upper (larger) pressure bound and limits[1] the lower one; "within"
		// means limits[1] <= p <= limits[0].
		float [] tropopause_limits = sondeGroupUserInputPanel.getTropopauseLimits();

		tropopause_bit_set = new BitSet(number_of_records); // initialised to zero.

		if (tropopause_settings[0] && tropopause_settings[1] && tropopause_settings[2]) // accept all records.
		{
			tropopause_bit_set.clear(); // set to 0.
			tropopause_bit_set.flip(0, number_of_records); // set all to 1.
		}
		else  // Have to read file :-(
		{
			float float_value;
			try {
				DataInputStream in_p = new DataInputStream(new FileInputStream(tropo_pressure_filename));

				int done = 0;
				while (done < number_of_records) // read blocks of 100 records at a time.
				{
					int number_of_recs_to_read = 100;
					if (done + 100 > number_of_records)
						number_of_recs_to_read = number_of_records - done;
					byte [] barray_p = new byte[4*number_of_recs_to_read];
					in_p.readFully(barray_p);// Read from file.
					DataInputStream word32in_p = new DataInputStream(new ByteArrayInputStream(barray_p));
					for (int loop = 0; loop < number_of_recs_to_read; loop++)
					{
						boolean acceptable = true;
						float_value = word32in_p.readFloat();
						// Setting 2 alone decides missing values; the range tests below skip them.
						if (! tropopause_settings[2]) // not accepting missing.
						{
							if (float_value == (float)-32768.0)
								acceptable = false;
						}
						if (tropopause_settings[0] && tropopause_settings[1]) // Accept all
						{
							// can do nothing.
						}
						else // filter out so checking should not include missing.
						{
						   if (float_value != (float)-32768.0)
						   {
							   float level_1_limit = tropopause_limits[0];
							   float level_2_limit = tropopause_limits[1];
							   // With limits 300 and 100, a value of 200 is within and is rejected
							   // when setting 0 is off, while 350 is outside and is rejected when
							   // setting 1 is off.
							   if (! tropopause_settings[0]) // do not accept values within limits.
								   if (float_value <= level_1_limit && float_value >= level_2_limit) acceptable = false;
							   if (! tropopause_settings[1]) // do not accept values outside limits.
								   if (float_value > level_1_limit || float_value < level_2_limit) acceptable = false;
						   }
						}
						tropopause_bit_set.set(done,acceptable);
						done++;
					}
				}
				in_p.close();
			}
			catch(IOException ioe)
			{
				ioe.printStackTrace();
			}
		}
	}


	private void doUTLSCheck(Sonde05GroupPanel sondeGroupUserInputPanel) {

		// Five settings: flags 0, 1 and 2, flags of 3 and above, and missing.
		boolean [] utls_settings = sondeGroupUserInputPanel.getUTLSSettings();
		utls_bit_set = new BitSet(number_of_records); // initialised to zero.

		if (utls_settings[0] && utls_settings[1] && utls_settings[2] &&
			utls_settings[3] && utls_settings[4]) // accept all records.
		{
			utls_bit_set.clear(); // set to 0.
			utls_bit_set.flip(0, number_of_records); // set all to 1.
		}
		else  // Have to read file :-(
		{
			short utls_flag;
			try {
				DataInputStream in =new DataInputStream(new FileInputStream(utls_filename));

				int done = 0;
				while (done < number_of_records) // read blocks of 100 records at a time.
				{
					int number_of_recs_to_read = 100;
					if (done + 100 > number_of_records)
						number_of_recs_to_read = number_of_records - done;
					byte [] barray = new byte[2*number_of_recs_to_read];
					in.readFully(barray);// Read from file.
					DataInputStream word16in = new DataInputStream(new ByteArrayInputStream(barray));
					for (int loop = 0; loop < number_of_recs_to_read; loop++)
					{
						utls_flag = word16in.readShort();
						/*
						Values of UTLS_Flag:
							  0  - weak tropopause detected
							  1  - ozone-based UTLS was detected
							  2  - cold point tropopause detected
							>=3  - ozone-based UTLS detected, temperature close to cold point temperature
							-32768 (missing)
						*/
						boolean acceptable = true;
						if (! utls_settings[0])  // do not accept weak tropopause
							if (utls_flag == 0) acceptable = false;
						if (! utls_settings[1])  // do not accept ozone
							if (utls_flag == 1) acceptable = false;
						if (! utls_settings[2])  // do not accept cold point tropopause
							if (utls_flag == 2) acceptable = false;
						if (! utls_settings[3])  // do not accept o3 close to cold point
							if (utls_flag >= 3) acceptable = false;
						if (! utls_settings[4])  // do not accept missing values
							if (utls_flag == -32768) acceptable = false;
						utls_bit_set.set(done,acceptable);
						done++;
					}
				}
				in.close();
			}
			catch(IOException ioe)
			{
				ioe.printStackTrace();
			}
		}
	}


	private void doTPWCheck(Sonde05GroupPanel sondeGroupUserInputPanel) {

		short tpw_flag;
		// Six settings, the last covering both flag 5 and missing. extractData writes -32768 for
		// every record, so with this data only setting 5 changes the result.
		boolean [] tpw_settings = sondeGroupUserInputPanel.getTPWSettings();

		tpw_bit_set = new BitSet(number_of_records); // initialised to zero.

		if (tpw_settings[0] && tpw_settings[1] && tpw_settings[2] &&
			tpw_settings[3] && tpw_settings[4] && tpw_settings[5]) // accept all records.
		{
			tpw_bit_set.clear(); // set to 0.
			tpw_bit_set.flip(0, number_of_records); // set all to 1.
		}
		else  // Have to read file :-(
		{
			try {
				DataInputStream in =new DataInputStream(new FileInputStream(tpw_flag_filename));
				int done = 0;
				while (done < number_of_records) // read blocks of 100 records at a time.
				{
					int number_of_recs_to_read = 100;
					if (done + 100 > number_of_records)
						number_of_recs_to_read = number_of_records - done;
					byte [] barray = new byte[2*number_of_recs_to_read];
					in.readFully(barray);// Read from file.
					DataInputStream word16in = new DataInputStream(new ByteArrayInputStream(barray));
					for (int loop = 0; loop < number_of_recs_to_read; loop++)
					{
						tpw_flag = word16in.readShort();
						/*
						Values of Tropopause_Water_Vapour_Path_QC_Flag:
							0  - TPWV calculated with original composite (dry) and tropopause
							1  - ozone-based TPWV calculated with ozone-based tropopause
							2  - TPWV calculated with original composite (dry) and moist tropopause
							3  - adjusted temperatures from the ozone-based tropopause to cold point temp and above
							4  - adjusted humidities from the ozone-based tropopause to cold point temp and above
							5  - all data in TPWV has missing values
							-32768 (missing)
						*/
						boolean acceptable = true;
						if (! tpw_settings[0])  // do not accept flag 0 
							if (tpw_flag == 0) acceptable = false;
						if (! tpw_settings[1])  // do not accept flag 1
							if (tpw_flag == 1) acceptable = false;
						if (! tpw_settings[2])  // do not accept flag 2
							if (tpw_flag == 2) acceptable = false;
						if (! tpw_settings[3])  // do not accept flag 3
							if (tpw_flag == 3) acceptable = false;
						if (! tpw_settings[4])  // do not accept flag 4
							if (tpw_flag == 4) acceptable = false;
						if (! tpw_settings[5])  // do not accept flag 5 and missing
							if (tpw_flag == 5 || tpw_flag == -32768) acceptable = false;
						tpw_bit_set.set(done,acceptable);
						done++;
					}
				}
				in.close();
			}
			catch(IOException ioe)
			{
				ioe.printStackTrace();
			}
		}
	}


	private void doNetworkCheck(Sonde05GroupPanel sondeGroupUserInputPanel) {

		short gcos_flag;
		short product_status_flag;
		short suane_flag;
		// Nine settings in three groups of [0, 1, missing], one group each for the GCOS, anomalous
		// and product status files; a record must pass all three groups.
		boolean [] gcos_settings = sondeGroupUserInputPanel.getGCOSSettings();
		boolean [] suane_settings = sondeGroupUserInputPanel.getSUANESettings();
		boolean [] product_status_settings = sondeGroupUserInputPanel.getProductStatusSettings();

		network_bit_set = new BitSet(number_of_records); // initialised to zero.

		if (gcos_settings[0] && gcos_settings[1] && gcos_settings[2] &&
			suane_settings[0] && suane_settings[1] && suane_settings[2] &&
			product_status_settings[0] && product_status_settings[1] && product_status_settings[2]) // accept all records.
		{
			network_bit_set.clear(); // set to 0.
			network_bit_set.flip(0, number_of_records); // set all to 1.
		}
		else  // Have to read files :-(
		{

			try {
				// The three files are read in step, one block from each per pass, so their records
				// stay paired by index.
				DataInputStream in_g =new DataInputStream(new FileInputStream(gcos_filename));
				DataInputStream in_s =new DataInputStream(new FileInputStream(suan_filename));
				DataInputStream in_p =new DataInputStream(new FileInputStream(product_status_filename));
				int done = 0;
				while (done < number_of_records) // read blocks of 100 records at a time.
				{
					int number_of_recs_to_read = 100;
					if (done + 100 > number_of_records)
						number_of_recs_to_read = number_of_records - done;
					byte [] barray_g = new byte[2*number_of_recs_to_read];
					in_g.readFully(barray_g);// Read from file.
					DataInputStream word16in_g = new DataInputStream(new ByteArrayInputStream(barray_g));
					byte [] barray_s = new byte[2*number_of_recs_to_read];
					in_s.readFully(barray_s);// Read from file.
					DataInputStream word16in_s = new DataInputStream(new ByteArrayInputStream(barray_s));
					byte [] barray_p = new byte[2*number_of_recs_to_read];
					in_p.readFully(barray_p);// Read from file.
					DataInputStream word16in_p = new DataInputStream(new ByteArrayInputStream(barray_p));
					for (int loop = 0; loop < number_of_recs_to_read; loop++)
					{
						gcos_flag = word16in_g.readShort();
						// Each block has its own stream, so reading the three values in any order
						// gives the same pairing.
						product_status_flag = word16in_p.readShort();
						suane_flag = word16in_s.readShort();

						boolean acceptable = true;
						if (! gcos_settings[0])  // do not accept good
							if (gcos_flag == 0) acceptable = false;
						if (! gcos_settings[1])  // do not accept warning
							if (gcos_flag == 1) acceptable = false;
						if (! gcos_settings[2])  // do not accept missing
							if (gcos_flag == -32768) acceptable = false;
						if (! suane_settings[0])  // do not accept good
							if (suane_flag == 0) acceptable = false;
						if (! suane_settings[1])  // do not accept warning
							if (suane_flag == 1) acceptable = false;
						if (! suane_settings[2])  // do not accept missing
							if (suane_flag == -32768) acceptable = false;
						if (! product_status_settings[0])  // do not accept good
							if (product_status_flag == 0) acceptable = false;
						if (! product_status_settings[1])  // do not accept warning
							if (product_status_flag == 1) acceptable = false;
						if (! product_status_settings[2])  // do not accept missing
							if (product_status_flag == -32768) acceptable = false;
						network_bit_set.set(done,acceptable);
						done++;
					}
				}
				in_g.close();
				in_s.close();
				in_p.close();
			}
			catch(IOException ioe)
			{
				ioe.printStackTrace();
			}
		}
	}


	private void doSondeIDCheck(Sonde05GroupPanel sondeGroupUserInputPanel) {

		// Unlike the other checks, this one always reads the file. A record passes only if its
		// six-character id, spaces included, is in the panel's list, so an empty list rejects
		// every record.
		Vector sonde_id_settings = sondeGroupUserInputPanel.getSondeIDSettings();

		sonde_id_bit_set = new BitSet(number_of_records); // initialised to zero.

		try {
			DataInputStream in_id =new DataInputStream(new FileInputStream(sonde_id_filename));

			int done = 0;
			while (done < number_of_records) // read blocks of 100 records at a time.
			{
				int number_of_recs_to_read = 100;
				if (done + 100 > number_of_records)
					number_of_recs_to_read = number_of_records - done;
				// Each sonde ID is six 2-byte chars.
				byte [] barray_id = new byte[12*number_of_recs_to_read];
				in_id.readFully(barray_id);// Read from file.

				DataInputStream sid = new DataInputStream(new ByteArrayInputStream(barray_id));
				for (int loop = 0; loop < number_of_recs_to_read; loop++)
				{
					// Rebuilds each id from six 2-byte chars, the inverse of writeChars.
					String sonde_id = ""+(sid.readChar())+(sid.readChar())+(sid.readChar())
						+(sid.readChar())+(sid.readChar())+(sid.readChar());
					boolean acceptable = true;
					if (sonde_id_settings.contains(sonde_id) == false)
						acceptable = false;
					sonde_id_bit_set.set(done,acceptable);
					done++;
				}
			}
			in_id.close();
		}
		catch(IOException ioe)
		{
			ioe.printStackTrace();
		}
	}


	private void doInstrumentTypeCheck(Sonde05GroupPanel sondeGroupUserInputPanel) {

		// Settings are indexed by instrument code. Codes outside the array, including -32768 in
		// slots without data, are rejected.
		boolean [] instrument_type_settings = sondeGroupUserInputPanel.getInstrumentTypeSettings();

		instrument_type_bit_set = new BitSet(number_of_records); // initialised to zero.

		try {
			DataInputStream in =new DataInputStream(new FileInputStream(instr_type_filename));

			int done = 0;
			while (done < number_of_records) // read blocks of 100 records at a time.
			{
				int number_of_recs_to_read = 100;
				if (done + 100 > number_of_records)
					number_of_recs_to_read = number_of_records - done;
				byte [] barray = new byte[2*number_of_recs_to_read];
				in.readFully(barray);// Read from file.
				DataInputStream word16in = new DataInputStream(new ByteArrayInputStream(barray));
				for (int loop = 0; loop < number_of_recs_to_read; loop++)
				{
					short  instrument_type = word16in.readShort();
					boolean acceptable = true;
					if (instrument_type >= 0 && instrument_type < instrument_type_settings.length)
					{
						if (instrument_type_settings[instrument_type] == false)  acceptable = false;
					}
					else
						acceptable = false;
					instrument_type_bit_set.set(done,acceptable);
					done++;
				}
			}
			in.close();
		}
		catch(IOException ioe)
		{
			ioe.printStackTrace();
		}
	}


	/**
	 * getNumberOfUniqueSondes
	 *
	 * Return the number of unique sondes present in this sonde group that match criteria
	 * in the input bit field, or -32768 if the sonde ID file cannot be read.
	 */
	@Override
	public int getNumberOfUniqueSondes(BitSet recavailable_records ) {

		// Stays -32768 when the file cannot be opened or ends before number_of_records ids have
		// been read.
		int number_of_unique_sondes = -32768;

		try {
			Vector unique_sondes = new Vector();
			DataInputStream in_id =new DataInputStream(new FileInputStream(sonde_id_filename));
			int done = 0;
			while (done < number_of_records) // read blocks of 100 records at a time.
			{
				int number_of_recs_to_read = 100;
				if (done + 100 > number_of_records)
					number_of_recs_to_read = number_of_records - done;
				// Each sonde ID is six 2-byte chars.
				byte [] barray_id = new byte[12*number_of_recs_to_read];
				in_id.readFully(barray_id);// Read from file.

				DataInputStream sid = new DataInputStream(new ByteArrayInputStream(barray_id));
				for (int loop = 0; loop < number_of_recs_to_read; loop++)
				{
					String sonde_id = ""+(sid.readChar())+(sid.readChar())+(sid.readChar())
						+(sid.readChar())+(sid.readChar())+(sid.readChar());
					/* If the record is selected and its sonde ID not recorded before, count as a unique sonde */
					if (recavailable_records.get(done) && unique_sondes.contains(sonde_id) == false)
						unique_sondes.add(sonde_id);
					done++;
				}
			}
			in_id.close();
			// Counts distinct ids among records whose bit is set; an id of spaces from an empty
			// slot also counts when its bit is selected.
			number_of_unique_sondes = unique_sondes.size();
		}
		catch(IOException ioe)
		{
			ioe.printStackTrace();
		}
		return number_of_unique_sondes;
	}


    public Vector getSondeInstrumentTypes() {
        // Returns the distinct codes as Integer objects in first-seen order, read straight from
        // the file; -32768 from slots without data appears as a code too.
        Vector inst_types = new Vector();

        try {
            DataInputStream dis1 = new DataInputStream(new FileInputStream(instr_type_filename));
            int rec_num = 0;
            int local_buf_size = 100;

            while (rec_num < number_of_records) {

                if ((rec_num + local_buf_size) > number_of_records) {
                    local_buf_size = number_of_records - rec_num;
                }

                byte[] local_buf = new byte[local_buf_size * 2];
                dis1.readFully(local_buf);
                DataInputStream dis2 = new DataInputStream(new ByteArrayInputStream(local_buf));

                for (int i = 0; i < local_buf_size; i++) {
                    short isum = dis2.readShort();

                    // contains compares with equals, so each code is added once even though a new
                    // Integer is made each time.
                    Integer I = new Integer(isum);
                    if (inst_types.contains(I) == false) {
                        inst_types.add(I);
                    }

                    rec_num = rec_num + 1;
                }
            }

            dis1.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        return inst_types;
    }



    public Vector getSondeStationIDs() {
        // Collects distinct six-character ids in file order, with spaces kept, using the same
        // 12-byte stride as the id checks.
        Vector station_ids = new Vector();

        try {
            DataInputStream ds1 = new DataInputStream(new FileInputStream(sonde_id_filename));
            int rec_num = 0;
            int local_buf_size = 100;
            // Each record holds a six-character station id
            while (rec_num < number_of_records) {
                if ((rec_num + local_buf_size) > number_of_records) {
                    local_buf_size = number_of_records - rec_num;
                }

                byte[] local_buf = new byte[local_buf_size * 12];
                ds1.readFully(local_buf);
                DataInputStream ds2 = new DataInputStream(new ByteArrayInputStream(local_buf));
                for (int i = 0; i < local_buf_size; i++) {
                    char c0 = (char)ds2.readChar();
                    char c1 = (char)ds2.readChar();
                    char c2 = (char)ds2.readChar();
                    char c3 = (char)ds2.readChar();
                    char c4 = (char)ds2.readChar();
                    char c5 = (char)ds2.readChar();

                    String sondeid = "" + c0 + c1 + c2 + c3 + c4 + c5;
                    if (station_ids.contains(sondeid) == false) {
                        station_ids.add(sondeid);
                    }

                    rec_num = rec_num + 1;
                }
            }
            ds1.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        return station_ids;
    }



    public BitSet decideWhichToUseForAutoVstat(
            int vstat_group_type, boolean for_ernie,
            boolean is_opdir_vstat, boolean vstat_include_over_water,
            boolean vstat_include_over_land) {

        // Starts with every record accepted and reads the terrain file only when one of the two
        // terrain options excludes something.
        BitSet bs = new BitSet(number_of_records);
        bs.clear();
        bs.flip(0, number_of_records);

        if ((vstat_include_over_water == false) || (vstat_include_over_land == false)) {

            try {
                DataInputStream ds1 = new DataInputStream(new FileInputStream(terrain_filename));
                int rec_num = 0;
                int local_buf_size = 100;

                while (rec_num < number_of_records) {

                    if ((rec_num + local_buf_size) > number_of_records) {
                        local_buf_size = number_of_records - rec_num;
                    }

                    byte[] local_buf = new byte[local_buf_size * 2];
                    ds1.readFully(local_buf);
                    DataInputStream ds2 = new DataInputStream(new ByteArrayInputStream(local_buf));

                    for (int i = 0; i < local_buf_size; i++) {

                        short value = ds2.readShort();
                        boolean over_land = true;
                        // Codes 0, 3 and 4 count as over water (island coast, island inland and
                        // ship in the parameter table); all others, including 5 and -32768, count
                        // as land.
                        if ((value == 0) || (value == 3) || (value == 4)) {
                            over_land = false;
                        }

                        if ((over_land == false) && (vstat_include_over_water == false)) {
                            bs.set(rec_num, false);
                        }

                        if ((over_land == true) && (vstat_include_over_land == false)) {
                            bs.set(rec_num, false);
                        }
                        rec_num++;
                    }
                }

                ds1.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }

        return bs;
    }



    public void addDataBuffer(DataInputStream dis, boolean swapBytes) {
        // Loads one record for display without touching the extraction files, using the same read
        // and byte-swap steps as extractData.
        buffer = new short[4250];
        for (int i = 0; i < buffer.length; i++) {
            try {
                buffer[i] = (short) dis.readShort();
            } catch (IOException ioex) {
                ioex.printStackTrace();
            }
            if (swapBytes) buffer[i] = EdgeUtils.shortByteSwap(buffer[i]);
        }
        contains_data = false;
        // Sets contains_data, which gates the profile, table, NARCS and collocation methods.
        for (int i = 0; (contains_data == false) && (i < buffer.length); i++) {
            if (buffer[i] != -32768) {
                contains_data = true;
            }
        }
    }



    private float calculateHighestPressure() {
        // 9999 is a sentinel above any real pressure, so Math.min keeps the first real one; if no
        // level has data, the result becomes -32768.
        float highest_pressure = 9999F;

        float[] pressures = getSigPressures();
        float temp_temperatures[] = getTemperatures(false);
        float raw_temperatures[] = getUncorrectedTemperatures(false);
        float temp_moistures[] = getDewpointTemperatures(false);
        float raw_moistures[] = getUncorrectedDewpointTemperatures(false);
        // A level counts when its pressure is present and any one of the corrected or uncorrected
        // temperature or dewpoint is present. Data at 850, 500 and 10 mb gives 10.
        for (int i = 0; i < pressures.length; i++) {
            if (pressures[i] != -32768F) {
                if (temp_temperatures[i] != -32768F) {
                    highest_pressure = Math.min(highest_pressure, pressures[i]);
                }
                if (raw_temperatures[i] != -32768F) {
                    highest_pressure = Math.min(highest_pressure, pressures[i]);
                }
                if (temp_moistures[i] != -32768F) {
                    highest_pressure = Math.min(highest_pressure, pressures[i]);
                }
                if (raw_moistures[i] != -32768F) {
                    highest_pressure = Math.min(highest_pressure, pressures[i]);
                }
            }
        }
        if (highest_pressure == 9999F) {
            highest_pressure = -32768F;
        }
        return highest_pressure;
    }



    public boolean containsData() {
        return contains_data;
    }


    public void setIsBaselineGroup(boolean is_baseline) {
        // Changes how later availability checks and map legends treat this group.
        is_baseline_group = is_baseline;
    }


    public int getGroupType() {
        return data_group_type;
    }


    public String getGroupDescription() {
        // The group name followed by the six-character sonde id, spaces included.
        return data_group_name + " " + getSondeID();
    }


    public String getExtraGroupInfo() {
        // Shows the clamped instrument code in parentheses, so an out-of-range code appears as "
        // (256)".
        return " (" + getInstrumentType() + ")";
    }


    private String getSondeID() {
        char[] chars = new char[6];
        chars[0] = ' ';
        chars[1] = ' ';
        chars[2] = ' ';
        chars[3] = ' ';
        chars[4] = ' ';
        chars[5] = ' ';
        if (buffer[29] != -32768) {
            // Each of buffer[29..31] packs two character codes as first*100 + second; 6566 gives
            // codes 65 and 66. A missing word leaves its two characters as spaces.
            chars[0] = (char) (buffer[29] / 100);
            chars[1] = (char) (buffer[29] % 100);
        }
        if (buffer[30] != -32768) {
            chars[2] = (char) (buffer[30] / 100);
            chars[3] = (char) (buffer[30] % 100);
        }
        if (buffer[31] != -32768) {
            chars[4] = (char) (buffer[31] / 100);
            chars[5] = (char) (buffer[31] % 100);
        }
        String sondeid = new String(chars);
        return sondeid;
    }


    public float getLatitude() {
        if (buffer[39] == -32768) return -32768;
        // A missing value returns -32768 as a float; otherwise the value is in 1/128 degree.
        return buffer[39] / 128F;
    }


    public float getLongitude() {
        if (buffer[40] == -32768) return -32768;
        return buffer[40] / 128F;
    }


    public String getTimeString() {
        String time = "";
        // Splits HHMM into zero-padded parts, so 930 becomes 09:30.
        int hour = buffer[38] / 100;
        String shour = "" + hour;
        if (hour < 10) shour = "0" + shour;
        int min = buffer[38] % 100;
        String smin = "" + min;
        if (min < 10) smin = "0" + smin;
        time = "" + shour + ":" + smin;
        return time;
    }


    public int getTime(){
        // HHMM times 100 gives HHMMSS with zero seconds, so 1230 becomes 123000; a missing time
        // stays -32768.
        if (buffer[38] == -32768) return -32768;
        return buffer[38]*100;
    }


    private int getRaobTimeFlag() {
        // Same bins as the time flag in extractData; an hour outside 0..24 returns -32768.
        int time_flag = -32768;
        int hour = buffer[38] / 100;
        if (hour >= 21 && hour <= 24) {
            time_flag = 1;
        } else if (hour >= 0 && hour < 3) {
            time_flag = 1;
        } else if (hour >= 3 && hour < 9) {
            time_flag = 2;
        } else if (hour >= 9 && hour < 15) {
            time_flag = 3;
        } else if (hour >= 15 && hour < 21) {
            time_flag = 4;
        }
        return time_flag;
    }


    public String getDateString() {
        // Formats month/day/year with the day zero-padded and the month not; a year below 2000 has
        // 2000 added.
        short mm = buffer[36];
        short dd = buffer[37];
        String smm = "" + mm + "/";
        String sdd = smm;
        if (dd < 10) sdd = smm + "0";

        int yy = (int)buffer[35];
        if (yy < 2000) yy = yy+2000;
        return sdd + dd + "/" + yy;
    }


    public int getDate() {
        // Any missing part makes the whole date missing; otherwise the value packs as YYYYMMDD, as
        // in extraction.
        if ((buffer[35] == -32768) || (buffer[36] == -32768) || (buffer[37] == -32768)) return -32768;
        return (buffer[35]*10000) + (buffer[36]*100) + buffer[37];
    }


    public int getSeaNonSea() {
        // Returns 0 for terrain codes 0, 3 and 4, and 1 for every other code, including missing
        // and the case where no record is loaded.
        int sea_non_sea = 1;
        if (buffer != null) {
            if ((buffer[44] == 0) || (buffer[44] == 3) || (buffer[44] == 4)) {
                sea_non_sea = 0;
            }
        }
        return sea_non_sea;
    }


    public boolean getQCFlag() {
        // Always reports true; NARCS and vstats data receive this value as the QC flag.
        boolean bad_data_exists = true;
        return bad_data_exists;
    }


    public NarcsData getDataForNarcs(int[] data_types) {
        float lat = getLatitude();
        float lon = getLongitude();
        String s01 = getSondeID();
        // Passes the raw instrument code, without the 0..299 clamp that getInstrumentType applies.
        short instid = buffer[43];
        int s02 = getSeaNonSea();
        int[] s03 = new int[data_types.length];
        Arrays.fill(s03, 0);
        float s08 = getSurfacePressure();
        Vector s09 = new Vector();
        Vector s10 = new Vector();

        Profile[] temperature_profiles = getTemperatureProfiles();
        Profile[] moisture_profiles = getWaterVaporProfiles();

        // Types 1 and 0 both take profile 0; any other type gets null entries, so both vectors
        // stay index-aligned with data_types.
        for (int i = 0; i < data_types.length; i++) {
            if (data_types[i] == 1) {
                s09.add(temperature_profiles[0]);
                s10.add(moisture_profiles[0]);
            } else if (data_types[i] == 0) {
                s09.add(temperature_profiles[0]);
                s10.add(moisture_profiles[0]);
            } else {
                s09.add(null);
                s10.add(null);
            }
        }

        boolean contains_data = this.contains_data;
        // Records from instruments 96 and 31 are reported as having no data, but only in this
        // local copy; the field is unchanged.
        if ((instid == 96) || (instid == 31)) contains_data = false;

        return new NarcsData(contains_data, getQCFlag(), lat, lon,
                s01, instid, s02, s03, s08, data_types,
                s09, s10);
    }



    public NarcsData getDataForNarcs() {
        // Uses this record's own profile types, {1, 90}: type 1 takes profile 0, and 90 falls
        // through to null entries.
        int[] data_types = getProfileTypes();
        float lat = getLatitude();
        float lon = getLongitude();
        int date = getDate();
        int time = getTime();
        String s01 = getSondeID();
        short instid = buffer[43];
        int s02 = getSeaNonSea();
        int s03 = -32768;
        // Day/night is remapped: 0 gives 1, 1 gives 2, 2 gives 0, and anything else gives -32768.
        if (buffer[2755] == 0) {
            s03 = 1;
        } else if (buffer[2755] == 1) {
            s03 = 2;
        } else if (buffer[2755] == 2) {
            s03 = 0;
        }
        int[] s06 = new int[data_types.length];
        Arrays.fill(s06, 0);
        float s08 = getSurfacePressure();
        float tpw = getTPW();
        Vector s09 = new Vector();
        Vector s10 = new Vector();

        Profile[] temperature_profiles = getTemperatureProfiles();
        Profile[] moisture_profiles = getWaterVaporProfiles();

        for (int i = 0; i < data_types.length; i++) {
            if (data_types[i] == 1) {
                s09.add(temperature_profiles[0]);
                s10.add(moisture_profiles[0]);
            } else if (data_types[i] == 0) {
                s09.add(temperature_profiles[0]);
                s10.add(moisture_profiles[0]);
            } else {
                s09.add(null);
                s10.add(null);
            }
        }

        return new NarcsData(contains_data, getQCFlag(), lat, lon,
                date, time, s01, instid, s02, s03,
                s06, s08, data_types, s09, s10, tpw);
    }



    private float getSurfacePressure() {
        // Stored in tenths, so 10132 becomes 1013.2.
        if (buffer[2735] == -32768) return -32768F;
        return ((float) buffer[2735]) / 10F;
    }



    private int getInstrumentType() {
        short instrument_type = buffer[43];
        // Codes outside 0..299, including -32768, become 256, which keeps them inside
        // instrument_types_in_file.
        if ((instrument_type < 0) || (instrument_type > 299)) {
            instrument_type = 256;
        }

        return instrument_type;
    }


    public String[] getProfileNames() {
        String[] names = new String[2];
        names[0] = data_group_name;
        names[1] = "   Uncorrected";

        return names;
    }


    public int[] getProfileTypes() {
        // Pairs with getProfileNames by index: 1 is the corrected profile and 90 the uncorrected
        // one; getDataForVstats selects on these values.
        int[] types = new int[2];
        types[0] = 1;
        types[1] = 90;
        return types;
    }


    public boolean[] getProfileHasUncertaintyFlags() {
        boolean[] flags = new boolean[2];
        // Only the corrected profile carries uncertainties, matching how getTemperatureProfiles
        // builds the two profiles.
        flags[0] = true;
        flags[1] = false;
        return flags;
    }


    public boolean[] getProfileHasDistributionID() {
        boolean[] flags = new boolean[2];
        Arrays.fill(flags, true);
        return flags;
    }


    public Profile[] getTemperatureProfiles() {
        int num_profs = 2;
        Profile[] profs = new Profile[num_profs];

        // Without record data both slots are null, so callers must check for null before use.
        if (containsData() == false) {
            for (int i = 0; i < profs.length; i++) {
                profs[i] = null;
            }
            return profs;
        }

        float surf_pres = getSurfacePressure();

        int ctr = 0;
        float[] pressures = getSigPressures();

        // Corrected Temperature Profile
        profs[ctr] = new Profile(0, "Radiosonde", 0, Color.black, 1, 0);
        float[] temperatures = getTemperatures(false);
        float[] uncertainties = getTemperatureUncertainties(false);
        // Keeps levels whose pressure is at or above the capped pressure. With no cap stored the
        // threshold is 0, so every present level passes. The uncertainty is applied symmetrically,
        // as minus and plus the same value.
        for (int i = 0; i < 100; i++) {
            if (temperatures[i] != -32768F) {
                if (pressures[i] >= getObservedCappedTemperaturePressure()) {
                    profs[ctr].addItem(
                            pressures[i], temperatures[i], -uncertainties[i], uncertainties[i]);
                }
            }
        }
        float surf_temp = -32768;
        // Surface temperature is stored in tenths of a degree Celsius; 150 gives 15.0 + 273.13 =
        // 288.13.
        if (buffer[2736] != -32768) surf_temp = ((float) buffer[2736]) / 10F + 273.13F;
        if ((surf_pres != -32768F) && (surf_temp != -32768F)) {
            profs[ctr].addItem(surf_pres, surf_temp, -32768F, -32768F);
        }
        // Sorting is needed because the surface point is appended after the levels.
        profs[ctr].sortLevels();

        ctr++;

        // Uncorrected Temperature Profile
        profs[ctr] = new Profile(0, "Uncorrected", 0, Color.black, 1, 0);
        temperatures = getUncorrectedTemperatures(false);
        for (int i = 0; i < 100; i++) {
            if (temperatures[i] != -32768F) {
                if (pressures[i] >= getObservedCappedTemperaturePressure()) {
                    profs[ctr].addItem(pressures[i], temperatures[i]);
                }
            }
        }

        // Both profiles are cleaned against the same surface pressure and marked as type 1.
        for (int i = 0; i < profs.length; i++) {
            profs[i].cleanProfile(surf_pres);
            profs[i].setProfileType(1);
        }

        return profs;
    }


    public Profile[] getDewpointProfiles() {
        int num_profs = 2;
        Profile[] profs = new Profile[num_profs];

        if (containsData() == false) {
            for (int i = 0; i < profs.length; i++) {
                profs[i] = null;
            }
            return profs;
        }

        float surf_pres = getSurfacePressure();

        int ctr = 0;
        float[] pressures = getSigPressures();

        // Corrected Dewpoint Profile
        profs[ctr] = new Profile(0, "RadiosondeDT", 0, Color.black, 1, 1);
        float[] dewpointTemperatures =  getDewpointTemperatures(false);
        // Dewpoint uncertainties come from the mixing-ratio uncertainty array, in the same level
        // order.
        float[] dewpointUncertainties = getMixingRatioUncertainties(false);
        for (int i = 0; i < pressures.length; i++) {
            if (dewpointTemperatures[i] != -32768F) {
                // The non-negative test also drops levels whose pressure is missing, whatever the
                // capped pressure is.
                if ((pressures[i] >= 0) && (pressures[i] >= getObservedCappedDewpointPressure())) {
                    profs[ctr].addItem(pressures[i], dewpointTemperatures[i], -dewpointUncertainties[i], dewpointUncertainties[i]);
                }
            }
        }
        float surf_td = -32768;
        // Surface dewpoint uses the same tenths-of-Celsius encoding and kelvin offset as the
        // surface temperature.
        if (buffer[2738] != -32768) surf_td = ((float) buffer[2738]) / 10F + 273.13F;
        if ((surf_pres != -32768F) && (surf_td != -32768F)) {
            profs[ctr].addItem(surf_pres, surf_td, -32768F, -32768F);
        }
        profs[ctr].sortLevels();

        ctr++;

        // Uncorrected Dewpoint Profile
        profs[ctr] = new Profile(0, "RadiosondeDT", 0, Color.black, 1, 1);
        float[] raw_moistures = getUncorrectedDewpointTemperatures(false);
        for (int i = 0; i < pressures.length; i++) {
            if (raw_moistures[i] != -32768F) {
                if ((pressures[i] >= 0) && (pressures[i] >= getObservedCappedDewpointPressure())) {
                    profs[ctr].addItem(pressures[i], raw_moistures[i]);
                }
            }
        }

        for (int i = 0; i < profs.length; i++) {
            profs[i].cleanProfile(getSurfacePressure());
            // Type 3 marks the dewpoint profiles.
            profs[i].setProfileType(3);
        }

        return profs;
    }


    private Profile[] getWaterVaporProfiles() {
        int num_profs = 4;
        Profile[] profs = new Profile[num_profs];

        // Without data the caller receives four empty placeholder profiles rather than nulls.
        for (int i = 0; i < profs.length; i++) {
            profs[i] = new Profile(i, "profile", 0, Color.black, 1, 1);
        }

        if (containsData()) {

            // With data, the placeholders are replaced by the two dewpoint profiles, which are
            // then converted level by level to mixing ratio.
            profs = getDewpointProfiles();

            for (int i = 0; i < profs.length; i++) {
                float[] local_pressures = profs[i].getPressures();
                float[] values = profs[i].getValues();
                for (int ii = 0; ii < local_pressures.length; ii++) {
                    // Values are converted in place in the array from getValues and then set back.
                    values[ii] = EdgeUtils.convertToMixingRatio(local_pressures[ii], values[ii]);
                }
                profs[i].setValues(values);
            }
        }
        return profs;
    }



    public Profile[] getTemperatureKProfiles(Profile moisture_k_prof) {
        Profile[] temperature_profiles = getTemperatureProfiles();
        Profile[] k_temperature_profiles = new Profile[temperature_profiles.length];

        // Returns an array of nulls when there is no data or no reference profile.
        if ((containsData() == false) || (moisture_k_prof == null)) {
            return k_temperature_profiles;
        }

        float surf_pres = getSurfacePressure();

        // Calculate K-Temperature Profiles

        float[] k_pressures = moisture_k_prof.getPressures();
        float[] k_values = moisture_k_prof.getValues();
        float[] k_uncertainties = moisture_k_prof.getUncertainties();

        for (int i = 0; i < temperature_profiles.length; i++) {

            if (temperature_profiles[i] != null) {
                k_temperature_profiles[i] = new Profile(0, "K Temperature", 0, Color.black, 1, 1);
                // Interpolates this record's temperatures onto the reference pressures, so the two
                // can be compared level by level.
                float temp_interp[] = PressureConverter.interpolateLevelData(
                        k_pressures,
                        temperature_profiles[i].getPressures(),
                        temperature_profiles[i].getValues());

                for (int jj = 0; jj < k_pressures.length; jj++) {
                    float k_value = -32768F;
                    if ((k_values[jj] != -32768F) && (temp_interp[jj] != -32768F) && (k_uncertainties[jj] != -32768F)) {
                        // K is the absolute difference in units of the reference uncertainty, so
                        // 250 against 248 with uncertainty 1 gives 2. Any missing input drops that
                        // level.
                        k_value = Math.abs(temp_interp[jj] - k_values[jj]) / k_uncertainties[jj];
                    }
                    if (k_value != -32768F) {
                        k_temperature_profiles[i].addItem(k_pressures[jj], k_value);
                    }
                }

                k_temperature_profiles[i].cleanProfile(surf_pres);
                k_temperature_profiles[i].setProfileType(1);
            }
        }
        return k_temperature_profiles;
    }


    public Profile[] getMoistureKProfiles(Profile temperature_k_prof) {
        // Works from the dewpoint profiles; both the reference and the interpolated dewpoints are
        // converted to mixing ratio before they are compared.
        Profile[] moisture_profiles = getDewpointProfiles();
        Profile[] k_moisture_profiles = new Profile[moisture_profiles.length];

        if ((containsData() == false) || (temperature_k_prof == null)) {
            return k_moisture_profiles;
        }

        float surf_pres = getSurfacePressure();

        // Calculate K-Moisture Profiles

        float[] k_pressures = temperature_k_prof.getPressures();
        float[] k_values = temperature_k_prof.getValues();
        float[] k_uncertainties = temperature_k_prof.getUncertainties();

        for (int i = 0; i < moisture_profiles.length; i++) {

            if (moisture_profiles[i] != null) {
                k_moisture_profiles[i] = new Profile(0, "K Moisture", 0, Color.black, 1, 2);
                float interp_mrs[] =
                        PressureConverter.interpolateLevelData(k_pressures, moisture_profiles[i].getPressures(), moisture_profiles[i].getValues());

                for (int jj = 0; jj < k_pressures.length; jj++) {
                    float k_value = -32768F;
                    float moisture_value = -32768F;
                    if (k_values[jj] != -32768F) {
                        moisture_value = EdgeUtils.convertToMixingRatio(k_pressures[jj], k_values[jj]);
                    }
                    float interp_mr = -32768F;
                    if (interp_mrs[jj] != -32768F) {
                        interp_mr = EdgeUtils.convertToMixingRatio(k_pressures[jj], interp_mrs[jj]);
                    }
                    if ((moisture_value != -32768F) && (interp_mr != -32768F) && (k_uncertainties[jj] != -32768F)) {
                        // Mixing ratios 8.0 and 7.5 with uncertainty 0.25 give K = 2.
                        k_value = Math.abs(interp_mr - moisture_value) / k_uncertainties[jj];
                    }
                    if (k_value != -32768F) {
                        k_moisture_profiles[i].addItem(k_pressures[jj], k_value);
                    }
                }
                k_moisture_profiles[i].cleanProfile(surf_pres);
                k_moisture_profiles[i].setProfileType(2);
            }
        }
        return k_moisture_profiles;
    }


    public Vector getDataForVstats(int profile_type) {
        float[] raw_pressures;
        float[] raw_temperatures;
        float[] raw_uncertainties;
        float[] raw_dp_pressures;
        float[] raw_dp_values;
        float[] raw_dp_uncertainties;

        Vector prof_data = null;

        float surface_pressure = getSurfacePressure();
        float tpw = getTPW();

        Profile[] sig_level_temperature_profiles = getTemperatureProfiles();
        Profile[] sig_level_dewpoint_profiles = getDewpointProfiles();

        // Types 0 and 1 use the corrected profiles and type 90 the uncorrected ones. The vector
        // always holds ten entries in this order: temperature pressures, values and uncertainties,
        // dewpoint pressures, values and uncertainties, surface pressure, TPW, QC flag and sonde
        // id.
        if ((1 == profile_type || 0 == profile_type) && sig_level_temperature_profiles[0] != null) {
            prof_data = new Vector(10);

            raw_pressures = sig_level_temperature_profiles[0].getPressures();
            raw_temperatures = sig_level_temperature_profiles[0].getValues();
            raw_uncertainties = sig_level_temperature_profiles[0].getUncertainties();

            // The dewpoint profiles exist whenever the temperature profiles do, since both are
            // null only when there is no data.
            raw_dp_pressures = sig_level_dewpoint_profiles[0].getPressures();
            raw_dp_values = sig_level_dewpoint_profiles[0].getValues();
            raw_dp_uncertainties = sig_level_dewpoint_profiles[0].getUncertainties();

            prof_data.add(raw_pressures);
            prof_data.add(raw_temperatures);
            prof_data.add(raw_uncertainties);
            prof_data.add(raw_dp_pressures);
            prof_data.add(raw_dp_values);
            prof_data.add(raw_dp_uncertainties);
            prof_data.add(surface_pressure);
            prof_data.add(tpw);
            prof_data.add(getQCFlag());
            prof_data.add(getSondeID());
        }

        // Any other type, or a null profile, leaves the result null.
        if ((90 == profile_type) && (null != sig_level_temperature_profiles[1])) {
            prof_data = new Vector(10);

            raw_pressures = sig_level_temperature_profiles[1].getPressures();
            raw_temperatures = sig_level_temperature_profiles[1].getValues();
            raw_uncertainties = sig_level_temperature_profiles[1].getUncertainties();

            raw_dp_pressures = sig_level_dewpoint_profiles[1].getPressures();
            raw_dp_values = sig_level_dewpoint_profiles[1].getValues();
            raw_dp_uncertainties = sig_level_dewpoint_profiles[1].getUncertainties();

            prof_data.add(raw_pressures);
            prof_data.add(raw_temperatures);
            prof_data.add(raw_uncertainties);
            prof_data.add(raw_dp_pressures);
            prof_data.add(raw_dp_values);
            prof_data.add(raw_dp_uncertainties);
            prof_data.add(surface_pressure);
            prof_data.add(tpw);
            prof_data.add(getQCFlag());
            prof_data.add(getSondeID());
        }

        return prof_data;
    }

	
	private float[] getWaterVapors()
	 {
		float dp[]=new float[19];
		java.util.Arrays.fill(dp,-32768f);
	
		for (int i=0;i<19;i++){
			if (buffer[i+113]!=-32768){
				dp[i]=(float)Math.exp((double)buffer[i+113]/1024.0);
			if (dp[i] < .001f) dp[i] = -32768f;}}
	
		return dp;
	}


	private float[] getTemperatures(boolean include_flagged)
	 {
		float t[]=new float[100];
		java.util.Arrays.fill(t,-32768f);

		for (int i=0;i<100;i++)
		{
			int flagged=0;
			// The missing flag at buffer[2337+i] is read in source order, before the reversal; a
			// flag of 1 hides the level unless include_flagged is true.
			if (buffer[i+2337]==1) flagged=1;

			if ((include_flagged||(flagged==0))){
				if (buffer[637+i]!=-32768){
					// Source level i lands at output index 99-i, reversing the stored order.
					// Values are tenths of a degree Celsius, so -500 gives -50.0 + 273.15 = 223.15
					// K.
					t[99-i]=(buffer[637+i]/10f)+273.15f;}}}

		return t;
	}


	private float[] getDewpointTemperatures(boolean include_flagged)
	 {
		float dp[]=new float[100];
		java.util.Arrays.fill(dp,-32768f);

		for (int i=0;i<100;i++)
		{
			int flagged=0;
			if (buffer[i+2337]==1) flagged=1;

			if ((include_flagged||(flagged==0))){
				if (buffer[937+i]!=-32768){
					// Same reversal and tenths-to-kelvin conversion, reading from buffer[937+i].
					dp[99-i]=(buffer[937+i]/10f)+273.15f;}}}

		return dp;
	}


	private float[] getBalloonDriftTimes(boolean include_flagged)
	 {
		float t[]=new float[100];
		java.util.Arrays.fill(t,-32768f);

		for (int i=0;i<100;i++)
		{
			int flagged=0;
			if (buffer[i+2337]==1) flagged=1;

			if ((include_flagged||(flagged==0))){
				if (buffer[1237+i]!=-32768){
					// Times are stored in hundredths, so 1234 becomes 12.34.
					t[99-i]=buffer[1237+i]/100f;}}}

		return t;
	}


	private float[] getBalloonDriftLatitudes(boolean include_flagged)
	 {
		float la[]=new float[100];
		java.util.Arrays.fill(la,-32768f);

		for (int i=0;i<100;i++){

			int flagged=0;
			if (buffer[i+2337]==1) flagged=1;

			if ((include_flagged||(flagged==0)))
			if (buffer[1337+i]!=-32768){
				// Scaled by 128 like the station position, so 5120 becomes 40.0.
				la[99-i]= buffer[1337+i]/128f;}}

		return la;
	}


	private float[] getBalloonDriftLongitudes(boolean include_flagged)
	 {
		float lo[]=new float[100];
		java.util.Arrays.fill(lo,-32768f);

		for (int i=0;i<100;i++)
		{
			int flagged=0;
			if (buffer[i+2337]==1) flagged=1;

			if ((include_flagged||(flagged==0)))
			if (buffer[1437+i]!=-32768){
				// Reads buffer[1437+i] with the same 1/128 scaling.
				lo[99-i]= buffer[1437+i]/128f;}
		}

		return lo;
	}


	private int[] getGeopotentialHeights(boolean include_flagged)
	 {
		int ghts[]=new int[100];
		java.util.Arrays.fill(ghts,-32768);

		for (int i=0;i<100;i++)
		{
			int flagged=0;
			if (buffer[i+2337]==1) flagged=1;

			if ((include_flagged || (flagged==0)))
			{
				if (buffer[1537+i]!=-32768)
				{
					float tmp_press = -32768;
					int mult = 1;

					if (buffer[537+i]!=-32768) tmp_press = buffer[537+i]/10f;
					// heights above 80 mb are stored in units of 10
					if ((tmp_press != -32768) && (tmp_press < 80)) mult = 10;

					// A stored 1850 at a 50 mb level becomes 18500, while at 500 mb it stays 1850.
					// A missing pressure keeps the factor at 1.
					ghts[99-i]= (int) buffer[1537+i]*mult;
				}
			}
		}
		return ghts;
	}


	private float[] getWindDirections(boolean include_flagged)
	 {
		float wd[]=new float[100];
		java.util.Arrays.fill(wd,-32768f);

		for (int i=0;i<100;i++)
		{
			int flagged=0;
			if (buffer[i+2337]==1) flagged=1;

			if ((include_flagged||(flagged==0)))
			if (buffer[1637+i]!=-32768){
				// Directions are copied in the stored whole units, in reversed level order.
				wd[99-i]=buffer[1637+i]/1f;}}

		return wd;
	}


	private float[] getWindSpeeds(boolean include_flagged)
	 {
		float ws[]=new float[100];
		java.util.Arrays.fill(ws,-32768f);

		for (int i=0;i<100;i++)
		{
			int flagged=0;
			if (buffer[i+2337]==1) flagged=1;

			if ((include_flagged||(flagged==0)))
			if (buffer[1737+i]!=-32768){
				ws[99-i]=buffer[1737+i]/1f;}}

		return ws;
	}


	private int[] getMissingFlags(boolean include_flagged)
	 {
		int i_flag[]=new int[100];
		java.util.Arrays.fill(i_flag,-32768);

		for (int i=0;i<100;i++)
		{
			int flagged=0;
			if (buffer[i+2337]==1) flagged=1;

			if ((include_flagged||(flagged==0)))
			{
				// Copies the flag itself, so with include_flagged false only the flags that are
				// not 1 remain.
				i_flag[99-i]=buffer[2337+i];
			}
		}

		return i_flag;
	}


	private float[] getFrostPointTemperatures(boolean include_flagged)
	 {
		float ft[]=new float[100];
		java.util.Arrays.fill(ft,-32768f);

		for (int i=0;i<100;i++)
		{
			int flagged=0;
			if (buffer[i+2337]==1) flagged=1;

			if ((include_flagged||(flagged==0))){
				if (buffer[3171+i]!=-32768){
					// Tenths, kept in the stored unit with no kelvin offset.
					ft[99-i]=buffer[3171+i]/10f;}}}

		return ft;
	}


	private float[] getTemperatureRadiationCorrections(boolean include_flagged)
	 {
		float tr[]=new float[100];
		java.util.Arrays.fill(tr,-32768f);

		for (int i=0;i<100;i++)
		{
			int flagged=0;
			if (buffer[i+2337]==1) flagged=1;

			if ((include_flagged||(flagged==0))){
				if (buffer[3271+i]!=-32768){
					// Thousandths, so 1500 becomes 1.5.
					tr[99-i]=buffer[3271+i]/1000f;}}}

		return tr;
	}


	private float[] getUncorrectedTemperatures(boolean include_flagged)
	 {
		float t[]=new float[100];
		java.util.Arrays.fill(t,-32768f);

		for (int i=0;i<100;i++)
		{	int flagged=0;
			if (buffer[i+2337]==1) flagged=1;
			if ((include_flagged||(flagged==0)))
			{	if (buffer[1837+i]!=-32768){
					// Raw temperatures from buffer[1837+i], converted from tenths of Celsius to
					// kelvin.
					t[99-i]=(buffer[1837+i]/10f)+273.15f;}}}

		return t;
	}


	private float[] getUncorrectedRelativeHumidities(boolean include_flagged)
	 {
		float rh[]=new float[100];
		java.util.Arrays.fill(rh,-32768f);

		for (int i=0;i<100;i++)
		{
			int flagged=0;
			if (buffer[i+2337]==1) flagged=1;

			if ((include_flagged||(flagged==0))){
				if ((buffer[1937+i]!=-32768)){
					// Thousandths, so 1000 becomes 1.0.
					rh[99-i]=buffer[1937+i]/1000f;}}}

	return rh;
	}


	private float[] getUncorrectedDewpointTemperatures(boolean include_flagged)
	 {
		float dp[]=new float[100];
		java.util.Arrays.fill(dp,-32768f);

		for (int i=0;i<100;i++)
		{
			int flagged=0;
			if (buffer[i+2337]==1) flagged=1;

			if ((include_flagged||(flagged==0))){
				if (buffer[2037+i]!=-32768){
					// Raw dewpoints from buffer[2037+i], converted from tenths of Celsius to
					// kelvin.
					dp[99-i]=(buffer[2037+i]/10f)+273.15f;}}}

		return dp;
	}


	private float[] getTemperatureUncertainties(boolean include_flagged)
	 {
		float tu[]=new float[100];
		java.util.Arrays.fill(tu,-32768f);

		for (int i=0;i<100;i++)
		{
			int flagged=0;
			if (buffer[i+2337]==1) flagged=1;

			if ((include_flagged||(flagged==0))){
				if (buffer[3371+i]!=-32768){
					// Thousandths; these values become the plus-or-minus spread of the corrected
					// temperature profile.
					tu[99-i]=buffer[3371+i]/1000f;}}}

	return tu;
	}


	private float[] getRelativeHumidities(boolean include_flagged)
	 {
		float rh[]=new float[100];
		java.util.Arrays.fill(rh,-32768f);

		for (int i=0;i<100;i++)
		{
			int flagged=0;
			if (buffer[i+2337]==1) flagged=1;

			if (include_flagged||(flagged==0)){
				if (buffer[3471+i]!=-32768){
					// Thousandths from buffer[3471+i]; getMixingRatioUncertainties uses them as
					// the humidity term.
					rh[99-i]=buffer[3471+i]/1000f;}}}

	return rh;
	}


	private float[] getHumidityCorrections(boolean include_flagged)
	 {
		float rc[]=new float[100];
		java.util.Arrays.fill(rc,-32768f);

		for (int i=0;i<100;i++)
		{
			int flagged=0;
			if (buffer[i+2337]==1) flagged=1;

			if (include_flagged||(flagged==0)){
				if (buffer[3571+i]!=-32768){

					// Thousandths from buffer[3571+i].
					rc[99-i]=buffer[3571+i]/1000f;}}}

	return rc;
	}


	private float[] getHumidityUncertainties(boolean include_flagged)
	 {
		float hu[]=new float[100];
		java.util.Arrays.fill(hu,-32768f);

		for (int i=0;i<100;i++)
		{
			int flagged=0;
			if (buffer[i+2337]==1) flagged=1;

			if (include_flagged||(flagged==0)){
				if (buffer[3671+i]!=-32768){
					// Thousandths from buffer[3671+i]; getMixingRatioUncertainties scales these
					// values.
					hu[99-i]=buffer[3671+i]/1000f;}}}

	return hu;
	}


	private float[] getMixingRatioUncertainties(boolean include_flagged)
	 {
		float mru[]=new float[100];
		java.util.Arrays.fill(mru,-32768f);

		// hu holds relative humidities and rh holds humidity uncertainties, both already in output
		// order, so the flag index below is reversed to 99-i to match.
		float[] hu = getRelativeHumidities(include_flagged);
		float[] rh = getHumidityUncertainties(include_flagged);
		float[] press = getSigPressures();
		float[] dp = getDewpointTemperatures(include_flagged);

		for (int i=0;i<100;i++)
		{
			int flagged=0;
			float mr = -32768;
			if ((press[i] != -32768)&&(dp[i] != -32768))
				mr = EdgeUtils.convertToMixingRatio(press[i],dp[i]);

			if (buffer[(99-i)+2337]==1) flagged=1;

			if (include_flagged||(flagged==0)){
				if ((mr != -32768)&&(rh[i] != -32768)&&(hu[i] != -32768)){
					// Scales the humidity uncertainty by mixing ratio over humidity, with the
					// humidity floored at 0.01 to keep the division bounded. A humidity of 0.5, an
					// uncertainty of 0.05 and a mixing ratio of 8 give 0.8.
					float dummyMR = Math.max(hu[i],.01f);
					mru[i]=rh[i]*(mr/dummyMR);}}}

	return mru;
	}
	
	
	private float[] getVolumeMixingRatios(boolean include_flagged)
	 {
		float mr[]=new float[100];
		java.util.Arrays.fill(mr,-32768f);

		for (int i=0;i<100;i++)
		{
			int flagged=0;
			if (buffer[i+2337]==1) flagged=1;

			if ((include_flagged||(flagged==0))){
				if (buffer[3771+i]!=-32768){
					// Thousandths from buffer[3771+i].
					mr[99-i]=buffer[3771+i]/1000f;}}}

		return mr;
	}


	private int[] getGeometricHeights(boolean include_flagged)
	 {
		int gh[]=new int[100];
		java.util.Arrays.fill(gh,-32768);
		float[] press = this.getSigPressures();
		for (int i=0;i<100;i++)
		{
			int flagged=0;
			if (buffer[i+2337]==1) flagged=1;

			if ((include_flagged||(flagged==0)))
			{
				float mult = 1;
				if (press[99-i] <= 80) mult = 1;
				if (buffer[3871+i]!=-32768){
					// Heights are copied from buffer[3871+i] into reversed level order.
					gh[99-i]=(int)(buffer[3871+i]*mult);}}}

		return gh;
	}


	private float[] getPressureUncertainties(boolean include_flagged)
	 {
		float pr[]=new float[100];
		java.util.Arrays.fill(pr,-32768f);

		for (int i=0;i<100;i++)
		{
			int flagged=0;
			if (buffer[i+2337]==1) flagged=1;

			if (include_flagged||(flagged==0)){
				if (buffer[3971+i]!=-32768){
					// Hundredths, so 150 becomes 1.5.
					pr[99-i]= buffer[3971+i]/100f;}}}

		return pr;
	}


	private float getObservedCappedTemperaturePressure()
	 {
		// Defaults to 0 when missing, so the profile builders then accept every non-negative
		// pressure.
		float f=0;

		if (buffer[2899]!=-32768){
			f=(float)buffer[2899]/10f;}

		return f;
	}


	private float getObservedCappedDewpointPressure()
	 {
		float f=0;

		if (buffer[2900]!=-32768){
			// Same default of 0 for the dewpoint cap, stored in tenths at buffer[2900].
			f=(float)buffer[2900]/10f;}

		return f;
	}


	private float[] getSigPressures()
	 {
		float fPress[] = new float[100];

			for (int i=0;i<100;i++)
			{
				// A missing pressure stays -32768 and lands reversed at 99-i, like every other
				// level array.
				if (buffer[i+537]==-32768)
				{
					fPress[99-i]=-32768f;
				}
				else
				{
					// When buffer[2753] is 2, source levels from index 80 on (offset 617) are
					// stored in thousandths rather than tenths, so 5000 gives 5.0 instead of
					// 500.0.
					if ((buffer[2753] == 2) && (i+537 >= 617))
						fPress[99-i]=buffer[i+537]/1000f;
					else
						fPress[99-i]=buffer[i+537]/10f;

					if (fPress[99-i]==999.9f) fPress[99-i]=1000f;
				}
			}

		return fPress;
	}


	private int[] getTier1Flags()
	 {
		int iArray[] = new int[5];
		// Collects the vertical extent, superadiabatic, dewpoint depression and climate limit
		// flags. The fifth slot is always -32768, and the table shows only the first four.
		iArray[0] = buffer[48];
		iArray[1] = buffer[50];
		iArray[2] = buffer[67];
		iArray[3] = buffer[183];
		iArray[4] = -32768;
		return iArray;
	}


	private int getSondeType()
	 {
		int sonde_type = 0;
		int instrument_type = getInstrumentType();

		if ((instrument_type == 96)||(instrument_type == 31))
			sonde_type = 1;

		return sonde_type;
	}


	private float[] getDriftPositions()
	 {

		float fSigLats[];
		float fSigLons[];

		// The start values make the first real pressure replace them: 0 for the maximum and 2000
		// for the minimum.
		float max_pres = 0;
		float min_pres = 2000;

		float max_pres_time = -32768;
		float min_pres_time = -32768;

		float retval[] = new float[359];
		java.util.Arrays.fill(retval,-32768);

		fSigLats = this.getBalloonDriftLatitudes(false);
		fSigLons = this.getBalloonDriftLongitudes(false);

		float fTimes[] = this.getBalloonDriftTimes(false);
		float fPress[] = this.getSigPressures();

		// after a 5-value header, latitudes, longitudes and pressures follow in blocks of 118
		for (int i=0;i<fSigLats.length;i++)
		{
			retval[i+5] = fSigLats[i];
			retval[i+5+1*118] = fSigLons[i];
			retval[i+5+2*118] = fPress[i];

			if (fPress[i] > max_pres)
			{
				max_pres = fPress[i];
				max_pres_time = fTimes[i];
			}
			if (fPress[i] < min_pres)
			{
				min_pres = fPress[i];
				min_pres_time = fTimes[i];
			}
		}

		// If no level set a time, the matching pressure is reported as missing too.
		if (max_pres_time == -32768) max_pres = -32768;
		if (min_pres_time == -32768) min_pres = -32768;

		// Header layout: [0] is the level count (100), [1] the maximum pressure, [2] the minimum
		// pressure, and [3] and [4] their drift times.
		retval[0]=fSigLats.length;
		retval[1]=max_pres;
		retval[2]=min_pres;
		retval[3]=max_pres_time;
		retval[4]=min_pres_time;

		return retval;
	}


	private short[] getDriftBuffer()
	 {

		// 1000 shorts: a 56-entry header, then eight blocks of 118 entries (56 + 8*118 = 1000).
		short retval[] = new short[1000];
		Arrays.fill(retval,(short)-32768);

		String SondeID = this.getSondeID();

		// Header entries 0..5 hold the id characters, 6..9 the raw date and time, 10 the time flag
		// times 6, 11 and 12 the scaled position, 13 the sonde type and 14 buffer[161].
		for (int i = 0; i < 6; i++) retval[i] = (short) SondeID.charAt(i);
		retval[6] = buffer[35];
		retval[7] = buffer[36];
		retval[8] = buffer[37];
		retval[9] = buffer[38];

		// A time flag of 2 is stored as 12.
		retval[10] = (short) (this.getRaobTimeFlag()*6);
		retval[11] = buffer[39];
		retval[12] = buffer[40];

		retval[13] = (short) (this.getSondeType());
		retval[14] = buffer[161];

		float fTimes[] = this.getBalloonDriftTimes(false);
		float fLats[] = this.getBalloonDriftLatitudes(false);
		float fLons[] = this.getBalloonDriftLongitudes(false);
		float fWDirs[] = this.getWindDirections(false);
		float fWSpds[] = this.getWindSpeeds(false);

		int iZoneDummies[] = new int[fWSpds.length];
		java.util.Arrays.fill(iZoneDummies,0);

		float fPress[] = this.getSigPressures();
		float fDists[] = new float[fPress.length];
		java.util.Arrays.fill(fDists,-32768);

		float srcLat = this.getLatitude();
		float srcLon = this.getLongitude();

		for (int i=0;i<fPress.length;i++)
		{
			// The distance is computed only when both the station and the level positions are
			// present; otherwise it stays -32768.
			if ((srcLat != -32768)&&(srcLon != -32768)&&(fLats[i] != -32768)&&(fLons[i] != -32768))
			fDists[i] = (float)EdgeUtils.calculateDistance(srcLat,srcLon,fLats[i],fLons[i]);
		}

		retval[55]=(short)fPress.length;

		// per-level values are stored in consecutive blocks of 118 entries
		for (int i=0;i<fPress.length;i++)
		{
			// Blocks hold, in order: pressure in tenths, drift time, latitude and longitude scaled
			// by 128, distance in tenths, wind direction, wind speed, and zeros.
			retval[i+56] = (short)(fPress[i]*10);
			retval[i+56+1*118] = (short)(fTimes[i]);
			retval[i+56+2*118] = (short)(fLats[i]*128);
			retval[i+56+3*118] = (short)(fLons[i]*128);
			retval[i+56+4*118] = (short)(fDists[i]*10);
			retval[i+56+5*118] = (short)fWDirs[i];
			retval[i+56+6*118] = (short)fWSpds[i];
			retval[i+56+7*118] = (short)iZoneDummies[i];
		}

		return retval;
	}


	private float getTPW()
	 {
		float f = -32768;
		if (buffer[162]!=-32768){
			// Hundredths, so 2534 becomes 25.34.
			f=((float)buffer[162]/100f);}

		return f;
	}


  public Vector getGroupCollocationInfo() {
    Vector collocation_info = new Vector();
    // Returns an empty vector when there is no data; otherwise it holds one five-item row of
    // label, latitude, longitude, date and time.
    if (contains_data) {
      Vector info = new Vector(5);
      info.add("Radiosonde "+getSondeID());
      info.add(EdgeUtils.significantDigits(getLatitude(),2));
      info.add(EdgeUtils.significantDigits(getLongitude(),2));     
      info.add(getDateString());
      info.add(getTimeString()+" Z");
      collocation_info.add(info);
    }
    return collocation_info;
  }


  public Vector getProfileData() {
    Profile[] temperature_profiles = this.getTemperatureProfiles();
    Profile[] dewpoint_profiles = this.getDewpointProfiles();
    Profile[] watervapor_profiles = this.getWaterVaporProfiles();
    
    Vector profile_data = new Vector(3);
    
    // Profiles are modified in place, and null slots are skipped.
    for(int index = 0; index < temperature_profiles.length; index++) {
      if (temperature_profiles[index] != null) {
        for(int point_index = 0; point_index < temperature_profiles[index].getNumberOfPoints(); point_index++) {
          float pressure = temperature_profiles[index].getPressure(point_index);
          float pressure_value = 0;
          // Truncates pressures for display: below 1 to two decimals (0.456 gives 0.45), below 10
          // to one decimal (5.67 gives 5.6), and otherwise to a whole number (850.7 gives 850).
          if(pressure < 1) {
            pressure_value = ((int)(pressure*100))/100f;
          }
          else if(pressure < 10) {
            pressure_value = ((int)(pressure*10))/10f;
          }
          else {
            pressure_value = ((int)pressure)/1f;
          }
          temperature_profiles[index].setPressure(point_index, pressure_value);
        }
      }
    }
    profile_data.add(temperature_profiles);

    for(int index = 0; index < temperature_profiles.length; index++) {
      if (dewpoint_profiles[index] != null) {
        for(int point_index = 0; point_index < dewpoint_profiles[index].getNumberOfPoints(); point_index++) {
          float pressure = dewpoint_profiles[index].getPressure(point_index);
          float pressure_value = 0;
          if(pressure < 1) {
            pressure_value = ((int)(pressure*100))/100f;
          }
          else if(pressure < 10) {
            pressure_value = ((int)(pressure*10))/10f;
          }
          else {
            pressure_value = ((int)pressure)/1f;
          }
          dewpoint_profiles[index].setPressure(point_index, pressure_value);
        }
      }
    }
    profile_data.add(dewpoint_profiles);
    
    for(int index = 0; index < temperature_profiles.length; index++) {
      if (watervapor_profiles[index] != null) {
        for(int point_index = 0; point_index < watervapor_profiles[index].getNumberOfPoints(); point_index++) {
          float pressure = watervapor_profiles[index].getPressure(point_index);
          float pressure_value = 0;
          if(pressure < 1) {
            pressure_value = ((int)(pressure*100))/100f;
          }
          else if(pressure < 10) {
            pressure_value = ((int)(pressure*10))/10f;
          }
          else {
            pressure_value = ((int)pressure)/1f;
          }
          watervapor_profiles[index].setPressure(point_index, pressure_value);
        }
      }
    }
    profile_data.add(watervapor_profiles);
    
    return profile_data;
  }


  public Vector getDataGroupData() {
    Vector data = null;
    // Returns null, not an empty vector, when no record data is loaded.
    if (contains_data) {
      data = new Vector();
      data.add(new JLabel(" "));     
      data.add(new JLabel("<html><font size=+1><bold>"+getGroupDescription()+"</bold></font></html>"));
      data.add(new JLabel(" "));
      Vector parameter_table = this.buildParameterTable();
      for(int index = 0; index < parameter_table.size(); index++) {
        data.add(parameter_table.elementAt(index)); 
      }
      Vector pressure_level_table = this.buildPressureLevelTable();
      for(int index = 0; index < pressure_level_table.size(); index++) {
        data.add(pressure_level_table.elementAt(index)); 
      }      
    }  
    return data;
  }


    // Builds a two-column table of the report's parameters; -32768 marks a missing value in buffer.
    private Vector buildParameterTable() {
        // Rows are two-element vectors, label then value; blank rows of spaces separate the
        // sections.
        Vector vec = new Vector();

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
        // The date is shown only when year, month and day are all present.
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
            // Splits HHMM without padding the hour, so 905 shows as 9:05 Z.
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
        if (buffer[2754] != -32768) {
            // The angle is stored in 128ths of a degree.
            vec1.add(EdgeUtils.significantDigits(buffer[2754] / 128.0f, 2) + " deg");
        } else {
            vec1.add("not available");
        }
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Day/Night Flag");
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
        // A code outside 0..4 adds no value cell, leaving that row with its label only.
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

        // Supplies the lookup text for the instrument type, cloud type and cloud amount codes.
        PdispGlobals defns = new PdispGlobals();

        vec1 = new Vector(2);
        vec1.add("Instrument Type");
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
            // Cloud fraction is stored in thousandths.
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
        // Any value other than 0 or 1 reads as not available.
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
        if (buffer[46]!=-32768) {
           // Pressures are stored in tenths and shown to one decimal.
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
        String addString="";
        // Each capped row joins the flag text with its pressure in tenths, shown in parentheses;
        // the same layout repeats for the GFS and CFSR pairs at 2901..2912.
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
            // Tenths of a hectopascal, shown to one decimal.
            vec1.add(EdgeUtils.significantDigits(buffer[2735] / 10.0f,1));
        } else {
            vec1.add("not available");
        }
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Reported Surface Temperature");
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
        // Shows the four tier 1 flags separated by two spaces.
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
           // Depth is stored in tenths of a kilometre.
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
           // Stored in whole millibars.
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
           // Stored in whole millibars, unlike the calculated values below, which are in tenths.
           vec1.add(EdgeUtils.twoDigits(buffer[152]/1f)+" mb");
        } else {
           vec1.add("not available");
        }
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Calculated Tropopause Pressures");
        String tropString="";
        // Five calculated tropopauses in tenths, joined with slashes; missing ones show as na.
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
        // Five deflection-point pressures at buffer[2699..2703], in the same format.
        for (int j=0 ; j < 5 ; j++) {
           if (j!=0) {
              defString += " / ";
           }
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
           // Stored in 64ths of a kelvin, so 18496 gives 289.0.
           vec1.add(EdgeUtils.twoDigits(buffer[154]/64f)+" deg K");
        } else {
           vec1.add("not available");
        }
        table.add(vec1);

        vec1 = new Vector(2);
        vec1.add("Surface Water Vapor");
        if (buffer[155]!=-32768) {
           // Stored as 1024 times the natural log, so 1024 gives e, about 2.718 g/kg.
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
        // Reads buffer[52] from the record, not the TPW flag file, which extraction filled with
        // -32768.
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
           vec1.add(EdgeUtils.twoDigits(buffer[162]/100f)+" mm");
        } else {
           vec1.add("not available");
        }
        table.add(vec1);

        // Eighteen layer labels, matched by index to buffer[163..180].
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
        // Only the first layer row carries the section name; later rows leave the label cell
        // blank.
        String useString="Level "+(num+1)+" ("+layer[num]+") -  "+
                          EdgeUtils.twoDigits(buffer[163+num]/100f)+" mm";
        vec1.add(name);
        vec1.add(useString);
        table.add(vec1);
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

        // Flagged levels are included here, unlike in the profile builders.
        float[] pres=getSigPressures();
        float[] temp=getTemperatures(true);
        float[] dewp=getDewpointTemperatures(true);
        float[] mixratio=new float[dewp.length];
        for (int j=0 ; j < dewp.length ; j++) {
          mixratio[j]=EdgeUtils.convertToMixingRatio(pres[j],dewp[j]);
        }

        Stability stability=new Stability(pres,temp,pres,mixratio);
        // Each of the 33 parameters gives a name, unit, value and value unit; the value unit is
        // appended only when the value is not blank.
        for (int j=0 ; j < 33 ; j++) {
           String[] string=stability.getStabilityParameter(j);
           vec1 = new Vector(2);
           vec1.add(string[0]+" ("+string[1]+")");
           String useMe=string[2];
           if (!useMe.equals(" ")&&!useMe.equals("")) {
              useMe += (" "+string[3]);
           }
           vec1.add(useMe);
           table.add(vec1);
        }

        // No grid lines and no auto-resize; column widths are set from the content with a padding
        // of 10.
        JTable jtable = new JTable(table, columnNames);
        jtable.setShowHorizontalLines(false);
        jtable.setShowVerticalLines(false);
        jtable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        EdgeUtils.adjustTableColumnPreferredWidths(jtable, 10);
        JPanel mypanel = new JPanel();
        mypanel.setBackground(Color.white);
        mypanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        mypanel.add(jtable);
        vec.add(mypanel);

        return vec;
    }



    /************ utility methods ***********************************************/
    /**
     * Returns a vector of components showing the Significant Record Level data in tabular form.
     *
     * @return a vector of components showing the Significant Record Level data in tabular form.
     */
    private Vector buildPressureLevelTable()
    {
        // Holds, in order, a spacer label, a title label and the panel with the table.
        Vector level_vector = new Vector();     //vector to return
        //add a blank spacer label on top
        JLabel label = new JLabel(" ");
        level_vector.add(label);


        //construct the pressure level description
        String significant_level_title =
        "<html><font size=+1><bold>Significant Level Data</bold></font></html>";

        JLabel level_label = new JLabel();
        level_vector.add(level_label);


         //fill the column name vector
        Vector column_names = new Vector();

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
        float sonde_longitude = Sonde05Record.this.getLongitude();
        // Every array is fetched with include_flagged true, so flagged levels appear in the table.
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

        float[] sig_pressures = getSigPressures();
        boolean[] block_color = new boolean[sig_pressures.length];
        Arrays.fill(block_color, false);

        int i_row = -1;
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


            // Rows are numbered in sequence among the levels with data, so level numbers skip
            // empty levels; i_row counts the rows shown.
            if (row_has_data)
            {
                i_row++;
                block_color[i_row] = false;

                Vector row_columns = new Vector();

                //first column for this row is the level number
                int level_number = i_row+1;
                String s2 = "" + level_number;
                row_columns.add(s2);

                //append the pressure level
                String s = EdgeUtils.threeDigits(sig_pressures[i]);
                // The pressure column is shown as stored; rowContainsData does not test it.
                row_columns.add(s);

                //append the pressure uncertainty
                if (sig_pressure_uncert[i] != -32768.0F)
                {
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
                    // Computed the same way as in getDriftBuffer, and only when all four
                    // coordinates are present.
                    row_columns.add(s);
                } else {
                    row_columns.add(" ");
                }

                //append the geopotential height
                if (sig_geopotential_height[i] !=
                -32768)
                {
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
        for (int k = 0; k < i_row; k++) {
            if (block_color[k]) {
                rcr.setRowToColor(k);
            }
        }

        //construct the table
        JTable level_table = new JTable(row_data,column_names);
        // Registered for Object, so the renderer paints every cell type.
        level_table.setDefaultRenderer(Object.class, rcr);
        level_table.setShowHorizontalLines(true);
        level_table.setShowVerticalLines(true);
        level_table.setGridColor(Color.gray);
        //disable auto resizing
        level_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);


        // use the multi-line header renderer for every column
        MultiLineHeaderRenderer renderer = new MultiLineHeaderRenderer();
        // Each header uses a multi-line renderer, so the newline in a column name breaks the text.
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
        // The header is added by hand because the table is not inside a JScrollPane, which would
        // otherwise show it.
        jpanel1.add(level_table.getTableHeader(),BorderLayout.PAGE_START);
        jpanel1.add(level_table,BorderLayout.CENTER);


        JPanel jpanel2 = new JPanel();
        jpanel2.setBackground(Color.white);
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
        // Each test can only turn the result on, so the order of the tests does not matter.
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
        // Stores fields under their own names in a HashMap, so readExternal can restore whichever
        // keys are present; primitives are boxed automatically.
        HashMap map = new HashMap();

        map.put("group_number",group_number);
        map.put("data_group_type",data_group_type);
        map.put("data_group_name",data_group_name);
        // The raw record array is included, so a restored object can still build profiles and
        // tables.
        map.put("buffer",buffer);
        map.put("contains_data",contains_data);
        map.put("is_baseline_group",is_baseline_group);
        // Only file names are stored, not the streams or batch arrays, so a restored object can
        // rerun the checks only while the temp files still exist.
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
        map.put("climate_limit_filename",climate_limit_filename);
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
        // These may be null after finishDataExtraction; a HashMap accepts null values.
        map.put("sonde_ids_in_file",sonde_ids_in_file);
        map.put("instrument_types_in_file",instrument_types_in_file);
        // Filter sets are saved too, so a restored object keeps its cached filters until one is
        // reset.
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

        out.writeObject(map);
    }


    // use readExternal to restore instances from their serialized form;
    // only the keys present in the stored map are applied
    public void readExternal(ObjectInput stream)
            throws IOException, ClassNotFoundException {

        // A key that is absent leaves the field at its constructor value, so streams holding fewer
        // keys still load.
        HashMap state = (HashMap) stream.readObject();

        if (state.containsKey("group_number")) {
            // The casts unbox the values, so a stored null for a primitive field would throw
            // NullPointerException.
            this.group_number = (Integer) state.get("group_number");
        }
        if (state.containsKey("data_group_type")) {
            this.data_group_type = (Integer) state.get("data_group_type");
        }
        if (state.containsKey("data_group_name")) {
            this.data_group_name = (String) state.get("data_group_name");
        }
        if (state.containsKey("is_baseline_group")) {
            this.is_baseline_group = (Boolean) state.get("is_baseline_group");
        }
        if (state.containsKey("contains_data")) {
            this.contains_data = (Boolean) state.get("contains_data");
        }
        if (state.containsKey("buffer")) {
            this.buffer = (short[]) state.get("buffer");
        }
        if (state.containsKey("contains_data_filename")) {
            this.contains_data_filename = (String) state.get("contains_data_filename");
        }
        if (state.containsKey("date_filename")) {
            this.date_filename = (String) state.get("date_filename");
        }
        if (state.containsKey("time_filename")) {
            this.time_filename = (String) state.get("time_filename");
        }
        if (state.containsKey("lat_filename")) {
            this.lat_filename = (String) state.get("lat_filename");
        }
        if (state.containsKey("lon_filename")) {
            this.lon_filename = (String) state.get("lon_filename");
        }
        if (state.containsKey("instr_type_filename")) {
            this.instr_type_filename = (String) state.get("instr_type_filename");
        }
        if (state.containsKey("time_flag_filename")) {
            this.time_flag_filename = (String) state.get("time_flag_filename");
        }
        if (state.containsKey("terrain_filename")) {
            this.terrain_filename = (String) state.get("terrain_filename");
        }
        if (state.containsKey("daynight_filename")) {
            this.daynight_filename = (String) state.get("daynight_filename");
        }
        if (state.containsKey("suan_filename")) {
            this.suan_filename = (String) state.get("suan_filename");
        }
        if (state.containsKey("gcos_filename")) {
            this.gcos_filename = (String) state.get("gcos_filename");
        }
        if (state.containsKey("product_status_filename")) {
            this.product_status_filename = (String) state.get("product_status_filename");
        }
        if (state.containsKey("cloud_amount_filename")) {
            this.cloud_amount_filename = (String) state.get("cloud_amount_filename");
        }
        if (state.containsKey("vert_extent_filename")) {
            this.vert_extent_filename = (String) state.get("vert_extent_filename");
        }
        if (state.containsKey("superad_filename")) {
            this.superad_filename = (String) state.get("superad_filename");
        }
        if (state.containsKey("dewpoint_filename")) {
            this.dewpoint_filename = (String) state.get("dewpoint_filename");
        }
        if (state.containsKey("climate_limit_filename")) {
            this.climate_limit_filename = (String) state.get("climate_limit_filename");
        }
        if (state.containsKey("supersat_filename")) {
            this.supersat_filename = (String) state.get("supersat_filename");
        }
        if (state.containsKey("moisture_screen_filename")) {
            this.moisture_screen_filename = (String) state.get("moisture_screen_filename");
        }
        if (state.containsKey("tier2_adj_filename")) {
            this.tier2_adj_filename = (String) state.get("tier2_adj_filename");
        }
        if (state.containsKey("sbl_filename")) {
            this.sbl_filename = (String) state.get("sbl_filename");
        }
        if (state.containsKey("utls_filename")) {
            this.utls_filename = (String) state.get("utls_filename");
        }
        if (state.containsKey("ncep_qc_filename")) {
            this.ncep_qc_filename = (String) state.get("ncep_qc_filename");
        }
        if (state.containsKey("ncep_radcor_filename")) {
            this.ncep_radcor_filename = (String) state.get("ncep_radcor_filename");
        }
        if (state.containsKey("field_radcor_filename")) {
            this.field_radcor_filename = (String) state.get("field_radcor_filename");
        }
        if (state.containsKey("sonde_type_filename")) {
            this.sonde_type_filename = (String) state.get("sonde_type_filename");
        }
        if (state.containsKey("tpw_flag_filename")) {
            this.tpw_flag_filename = (String) state.get("tpw_flag_filename");
        }
        if (state.containsKey("inversion_filename")) {
            this.inversion_filename = (String) state.get("inversion_filename");
        }
        if (state.containsKey("surf_inv_filename")) {
            this.surf_inv_filename = (String) state.get("surf_inv_filename");
        }
        if (state.containsKey("inv_depth_filename")) {
            this.inv_depth_filename = (String) state.get("inv_depth_filename");
        }
        if (state.containsKey("high_pressure_filename")) {
            this.high_pressure_filename = (String) state.get("high_pressure_filename");
        }
        if (state.containsKey("num_temp_levels_filename")) {
            this.num_temp_levels_filename = (String) state.get("num_temp_levels_filename");
        }
        if (state.containsKey("num_dwpt_levels_filename")) {
            this.num_dwpt_levels_filename = (String) state.get("num_dwpt_levels_filename");
        }
        if (state.containsKey("tropo_pressure_filename")) {
            this.tropo_pressure_filename = (String) state.get("tropo_pressure_filename");
        }
        if (state.containsKey("sonde_id_filename")) {
            this.sonde_id_filename = (String) state.get("sonde_id_filename");
        }
        if (state.containsKey("drift_flag_filename")) {
            this.drift_flag_filename = (String) state.get("drift_flag_filename");
        }
        if (state.containsKey("drift_filename")) {
            this.drift_filename = (String) state.get("drift_filename");
        }
        if (state.containsKey("number_of_records")) {
            this.number_of_records = (Integer) state.get("number_of_records");
        }
        if (state.containsKey("buffer_index")) {
            this.buffer_index = (Integer) state.get("buffer_index");
        }

        if (state.containsKey("sonde_ids_in_file")) {
            this.sonde_ids_in_file = (Vector) state.get("sonde_ids_in_file");
        }

        if (state.containsKey("instrument_types_in_file")) {
            this.instrument_types_in_file = (boolean[]) state.get("instrument_types_in_file");
        }


        // restore BitSets
        if (state.containsKey("display_record")) {
            // BitSets are restored as stored. A null filter is rebuilt by the next
            // decideWhichToDisplay call, which also needs display_record to be non-null.
            this.display_record = (BitSet) state.get("display_record");
        }
        if (state.containsKey("availability_bit_set")) {
            this.availability_bit_set = (BitSet) state.get("availability_bit_set");
        }
        if (state.containsKey("sonde_type_bit_set")) {
            this.sonde_type_bit_set = (BitSet) state.get("sonde_type_bit_set");
        }
        if (state.containsKey("terrain_bit_set")) {
            this.terrain_bit_set = (BitSet) state.get("terrain_bit_set");
        }
        if (state.containsKey("time_flag_bit_set")) {
            this.time_flag_bit_set = (BitSet) state.get("time_flag_bit_set");
        }
        if (state.containsKey("daynight_bit_set")) {
            this.daynight_bit_set = (BitSet) state.get("daynight_bit_set");
        }
        if (state.containsKey("drift_flag_bit_set")) {
            this.drift_flag_bit_set = (BitSet) state.get("drift_flag_bit_set");
        }
        if (state.containsKey("cloud_amount_bit_set")) {
            this.cloud_amount_bit_set = (BitSet) state.get("cloud_amount_bit_set");
        }
        if (state.containsKey("ncep_qc_bit_set")) {
            this.ncep_qc_bit_set = (BitSet) state.get("ncep_qc_bit_set");
        }
        if (state.containsKey("climate_limit_bit_set")) {
            this.climate_limit_bit_set = (BitSet) state.get("climate_limit_bit_set");
        }
        if (state.containsKey("radcor_bit_set")) {
            this.radcor_bit_set = (BitSet) state.get("radcor_bit_set");
        }
        if (state.containsKey("vert_extent_bit_set")) {
            this.vert_extent_bit_set = (BitSet) state.get("vert_extent_bit_set");
        }
        if (state.containsKey("superad_bit_set")) {
            this.superad_bit_set = (BitSet) state.get("superad_bit_set");
        }
        if (state.containsKey("supersat_bit_set")) {
            this.supersat_bit_set = (BitSet) state.get("supersat_bit_set");
        }
        if (state.containsKey("dewpoint_bit_set")) {
            this.dewpoint_bit_set = (BitSet) state.get("dewpoint_bit_set");
        }
        if (state.containsKey("inversion_bit_set")) {
            this.inversion_bit_set = (BitSet) state.get("inversion_bit_set");
        }
        if (state.containsKey("inv_depth_bit_set")) {
            this.inv_depth_bit_set = (BitSet) state.get("inv_depth_bit_set");
        }
        if (state.containsKey("surf_inv_bit_set")) {
            this.surf_inv_bit_set = (BitSet) state.get("surf_inv_bit_set");
        }
        if (state.containsKey("moisture_screen_bit_set")) {
            this.moisture_screen_bit_set = (BitSet) state.get("moisture_screen_bit_set");
        }
        if (state.containsKey("tier2_adj_bit_set")) {
            this.tier2_adj_bit_set = (BitSet) state.get("tier2_adj_bit_set");
        }
        if (state.containsKey("sbl_bit_set")) {
            this.sbl_bit_set = (BitSet) state.get("sbl_bit_set");
        }
        if (state.containsKey("high_pressure_bit_set")) {
            this.high_pressure_bit_set = (BitSet) state.get("high_pressure_bit_set");
        }
        if (state.containsKey("num_temp_levels_bit_set")) {
            this.num_temp_levels_bit_set = (BitSet) state.get("num_temp_levels_bit_set");
        }
        if (state.containsKey("num_dwpt_levels_bit_set")) {
            this.num_dwpt_levels_bit_set = (BitSet) state.get("num_dwpt_levels_bit_set");
        }
        if (state.containsKey("tropopause_bit_set")) {
            this.tropopause_bit_set = (BitSet) state.get("tropopause_bit_set");
        }
        if (state.containsKey("utls_bit_set")) {
            this.utls_bit_set = (BitSet) state.get("utls_bit_set");
        }
        if (state.containsKey("tpw_bit_set")) {
            this.tpw_bit_set = (BitSet) state.get("tpw_bit_set");
        }
        if (state.containsKey("network_bit_set")) {
            this.network_bit_set = (BitSet) state.get("network_bit_set");
        }
        if (state.containsKey("sonde_id_bit_set")) {
            this.sonde_id_bit_set = (BitSet) state.get("sonde_id_bit_set");
        }
        if (state.containsKey("instrument_type_bit_set")) {
            this.instrument_type_bit_set = (BitSet) state.get("instrument_type_bit_set");
        }

    }
}
