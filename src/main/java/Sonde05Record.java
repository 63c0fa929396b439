import java.io.Externalizable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Vector;

public class Sonde05Record extends SondeGroup implements Externalizable {
    
    /**
     * Part of the serialized form. Changing it makes previously serialized objects fail to load
     * with InvalidClassException.
     */
    static final long serialVersionUID = 1;
    private int class_version = 1;
    
    private String window_name;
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
    
    private int number_of_records;
    private int buffer_index;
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
    private String[] sonde_id_buffer;
    private short[] drift_flag_buffer;
    private float[][] drift_buffer;
    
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
    
    /**
     * Length of every per-field buffer allocated in prepareForDataExtraction, drift rows included.
     */
    private static final int BUFFER_SIZE = 100;
    
    //  Data type constants.
    public static final int ALL = 0;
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
        this.data_group_name = data_group_name;
        this.data_group_type = data_group_type;
    }
    
    public Sonde05Record(String window_name, int group_number, String data_group_name, int data_group_type)
    {
        contains_data = false;
        this.window_name = window_name;
        this.group_number = group_number;
        this.data_group_name = data_group_name;
        this.data_group_type = data_group_type;
        
        //  Group 0 is the baseline group.
        is_baseline_group = false;
        // Only this constructor sets the baseline flag; the other two leave it false.
        if (group_number == 0) {
            is_baseline_group = true;
        }
    }
    
    /**
     * Externalizable deserialization needs this public no-argument constructor. It leaves
     * window_name null and group_number 0.
     */
    public Sonde05Record()
    {
        contains_data = false;
    }
    
    //  Opens one temporary output file per field under pdisp_dir and allocates
    //  the per-field buffers, filled with the missing value.
    @Override
    public void prepareForDataExtraction(int number_of_records)
    {
        // Must not be negative, because the BitSet constructor below throws
        // NegativeArraySizeException for a negative size.
        this.number_of_records = number_of_records;
        // If any FileOutputStream cannot be created, for example because pdisp_dir does not exist,
        // the remaining opens are skipped and their streams stay null. The exception is only
        // printed, and the buffers below are still allocated.
        try {
            // Files go under user.dir/pdisp_dir/. The directory must already exist, because
            // FileOutputStream does not create missing directories.
            String  base_name = System.getProperty("user.dir")
                + System.getProperty("file.separator")
                + "pdisp_dir"
                + System.getProperty("file.separator");
                
            // Every name combines window_name and group_number, so two records with the same pair
            // write to the same files, and an existing file is truncated when it is opened. If
            // window_name was never set, as with the no-argument or buffer constructor, the names
            // begin with "null_0_".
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
        // Each record slot holds 359 drift values. The fill loop below hard-codes the same 359, so
        // the two must change together.
        drift_buffer = new float[BUFFER_SIZE][359];
        
        // -32768 is Short.MIN_VALUE, so the short casts below keep it exactly and the float casts
        // hold it exactly as -32768.0f. Any other fill value must also fit in a short.
        int fill_value = -32768;
        // Presence flags start at 0, not the fill value, so a slot that is never written holds 0
        // rather than -32768.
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
        // This loop also fills the drift_buffer rows, which works only while both arrays have
        // BUFFER_SIZE rows. Unset ids are six spaces, never null.
        for (int i = 0; i < sonde_id_buffer.length; i++) {
            sonde_id_buffer[i] = "      ";
            for (int j = 0; j < 359; j++) {
                drift_buffer[i][j] = (float) fill_value;
            }
        }
        
        // Each call starts with no ids collected and every type flag cleared, so nothing from an
        // earlier extraction carries over.
        sonde_ids_in_file = new Vector();
        // One flag for each index from 0 to 299. An index of 300 or more throws
        // ArrayIndexOutOfBoundsException.
        instrument_types_in_file = new boolean[300];
        Arrays.fill(instrument_types_in_file, false);
        
        // Writing restarts at slot 0 of every freshly filled buffer.
        buffer_index = 0;
        
        // One bit per record.
        display_record = new BitSet(this.number_of_records);
    }
}
