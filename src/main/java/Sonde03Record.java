import java.io.Externalizable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.BitSet;
import java.util.Vector;

/**
 * One group of sonde records for a display window. Each field is staged in a fixed-size buffer and
 * written to its own temporary file, and BitSet masks select which records are shown.
 */
public class Sonde03Record extends SondeGroup implements Externalizable {
	/**
	 * Changing this number makes previously written streams of this class fail to deserialize with
	 * InvalidClassException.
	 */
	static final long serialVersionUID = 1;
    private int class_version = 1;
    
    
    /**
     * The window name and group number together form every temporary file name, so each pair must
     * be unique among live groups.
     */
    private String window_name;
    private int group_number;
    private int data_group_type;
    private String data_group_name;
    private boolean contains_data;

    
    
    private short[] buffer;
    
    
    private float[] merged_pressures;
	private boolean[] merged_is_sig_level;
	private boolean[] merged_missing_flag_set;
	private int[] merged_indices;
	
	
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
	
	
	// Output streams for the temporary files, one per field.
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
     * This is the total record count for the extraction, and it sizes display_record.
     */
    private int number_of_records;
    /**
     * This is the next free slot in the staging buffers. It is reset to 0 when extraction is
     * prepared.
     */
    private int buffer_index;
	
	// In-memory buffers holding records before they are written to the temporary files.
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
		
    
    
    // This will tell us if the record should be displayed.
	private BitSet display_record;
	
    
    
	// Masks for the individual field categories.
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
	 * This sets the row count of every staging buffer, including the drift rows and sonde ids.
	 */
	private static final int BUFFER_SIZE = 100;
	
	
    /**
     * ALL is 0, and categories 1 to 29 follow the same order as the mask fields declared above, so
     * keep the two lists in step when adding a category.
     */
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
	
	
	
    /**
     * Declared constant, kept with the other class-wide values.
     */
    private static final float TOP_MOISTURE_PRESSURE = 0.0F;
	
    
	
	// Sets only the data group name and type; the buffer argument is not used.
	@SuppressWarnings("unchecked")
	public Sonde03Record(short[] buffer_data, String data_group_name, int data_group_type) {
		// Window name and group number stay unset here, so this object cannot build its temporary
		// file names.
		this.data_group_name = data_group_name;
		this.data_group_type = data_group_type;
		
	}
	
	
	// Creates a group for the given window; group 0 is the baseline group.
	public Sonde03Record(String window_name, int group_number, String data_group_name, int data_group_type) {
		contains_data = false;
		this.window_name = window_name;
		this.group_number = group_number;
		this.data_group_name = data_group_name;
		this.data_group_type = data_group_type;
		
		// Only group number 0 is the baseline. Every other number, including negatives, is not,
		// and the other constructors leave this flag false.
		is_baseline_group = false;
		if (group_number == 0) is_baseline_group = true;
	}
	
	
	
	// Creates an empty group.
	public Sonde03Record() {
		contains_data = false;
	}
	
	
    
	// Opens the temporary files under <user.dir>/pdisp_dir and initialises the buffers with missing values.
	@Override
	public void prepareForDataExtraction(int number_of_records) {
        
        // The record count only sizes display_record. The staging buffers always hold BUFFER_SIZE
        // records, whatever the count.
        this.number_of_records = number_of_records;
        
		
		try {
			// The path is relative to the working directory, and FileOutputStream does not create
			// folders, so pdisp_dir must already exist there or every open fails.
			String base_path = System.getProperty("user.dir") + System.getProperty("file.separator") + 
	           "pdisp_dir" + System.getProperty("file.separator");
			// Names follow <window>_<group>_<field>.tmp, so window "w" with group 2 gives
			// "w_2_containsdata.tmp". A group made with the no-argument constructor has a null
			// window name, which string concatenation turns into "null_0_containsdata.tmp".
			contains_data_filename = base_path + window_name + "_" + group_number + "_containsdata.tmp";
			// FileOutputStream truncates an existing file, so two groups sharing a window name and
			// group number overwrite each other's temporary files.
			contains_data_file = new FileOutputStream(contains_data_filename);
			date_filename = base_path + window_name + "_" + group_number + "_date.tmp";
			date_file = new FileOutputStream(date_filename);
			time_filename = base_path + window_name + "_" + group_number + "_time.tmp";
			time_file = new FileOutputStream(time_filename);
			lat_filename = base_path + window_name + "_" + group_number + "_latitude.tmp";
			lat_file = new FileOutputStream(lat_filename);
			lon_filename = base_path + window_name + "_" + group_number + "_longitude.tmp";
			lon_file = new FileOutputStream(lon_filename);
			instr_type_filename = base_path + window_name + "_" + group_number + "_instrumenttype.tmp";
			instr_type_file = new FileOutputStream(instr_type_filename);
			time_flag_filename = base_path + window_name + "_" + group_number + "_timeflag.tmp";
			time_flag_file = new FileOutputStream(time_flag_filename);
			terrain_filename = base_path + window_name + "_" + group_number + "_terrain.tmp";
			terrain_file = new FileOutputStream(terrain_filename);
			daynight_filename = base_path + window_name + "_" + group_number + "_daynight.tmp";
			daynight_file = new FileOutputStream(daynight_filename);
			suan_filename = base_path + window_name + "_" + group_number + "_suan.tmp";
			suan_file = new FileOutputStream(suan_filename);
			gcos_filename = base_path + window_name + "_" + group_number + "_gcos.tmp";
			gcos_file = new FileOutputStream(gcos_filename);
			cloud_amount_filename = base_path + window_name + "_" + group_number + "_cloudamount.tmp";
			cloud_amount_file = new FileOutputStream(cloud_amount_filename);
			vert_extent_filename = base_path + window_name + "_" + group_number + "_vertextent.tmp";
			vert_extent_file = new FileOutputStream(vert_extent_filename);
			superad_filename = base_path + window_name + "_" + group_number + "_superad.tmp";
			superad_file = new FileOutputStream(superad_filename);
			dewpoint_filename = base_path + window_name + "_" + group_number + "_dewpoint.tmp";
			dewpoint_file = new FileOutputStream(dewpoint_filename);
			climate_limit_filename = base_path + window_name + "_" + group_number + "_climatelimit.tmp";
			climate_limit_file = new FileOutputStream(climate_limit_filename);
			supersat_filename = base_path + window_name + "_" + group_number + "_supersat.tmp";
			supersat_file = new FileOutputStream(supersat_filename);
			moisture_screen_filename = base_path + window_name + "_" + group_number + "_moisturescreen.tmp";
			moisture_screen_file = new FileOutputStream(moisture_screen_filename);
            tier2_adj_filename = base_path + window_name + "_" + group_number + "_tier2adj.tmp";
            tier2_adj_file = new FileOutputStream(tier2_adj_filename);
			sbl_filename = base_path + window_name + "_" + group_number + "_sbl.tmp";
			sbl_file = new FileOutputStream(sbl_filename);
			utls_filename = base_path + window_name + "_" + group_number + "_utls.tmp";
			utls_file = new FileOutputStream(utls_filename);
			ncep_qc_filename = base_path + window_name + "_" + group_number + "_ncepqc.tmp";
			ncep_qc_file = new FileOutputStream(ncep_qc_filename);
			ncep_radcor_filename = base_path + window_name + "_" + group_number + "_ncepradcor.tmp";
			ncep_radcor_file = new FileOutputStream(ncep_radcor_filename);
			field_radcor_filename = base_path + window_name + "_" + group_number + "_fieldradcor.tmp";
			field_radcor_file = new FileOutputStream(field_radcor_filename);
			sonde_type_filename = base_path + window_name + "_" + group_number + "_sondetype.tmp";
			sonde_type_file = new FileOutputStream(sonde_type_filename);
			tpw_flag_filename = base_path + window_name + "_" + group_number + "_tpwflag.tmp";
			tpw_flag_file = new FileOutputStream(tpw_flag_filename);
			inversion_filename = base_path + window_name + "_" + group_number + "_inversion.tmp";
			inversion_file = new FileOutputStream(inversion_filename);
			surf_inv_filename = base_path + window_name + "_" + group_number + "_surfinv.tmp";
			surf_inv_file = new FileOutputStream(surf_inv_filename);
			inv_depth_filename = base_path + window_name + "_" + group_number + "_invdepth.tmp";
			inv_depth_file = new FileOutputStream(inv_depth_filename);
			high_pressure_filename = base_path + window_name + "_" + group_number + "_highpress.tmp";
			high_pressure_file = new FileOutputStream(high_pressure_filename);
            num_temp_levels_filename = base_path + window_name + "_" + group_number + "_numtemplevels.tmp";
            num_temp_levels_file = new FileOutputStream(num_temp_levels_filename);
            num_dwpt_levels_filename = base_path + window_name + "_" + group_number + "_numdwptlevels.tmp";
            num_dwpt_levels_file = new FileOutputStream(num_dwpt_levels_filename);
			tropo_pressure_filename = base_path + window_name + "_" + group_number + "_tropopress.tmp";
			tropo_pressure_file = new FileOutputStream(tropo_pressure_filename);
            sonde_id_filename = base_path + window_name + "_" + group_number + "_sondeid.tmp";
			sonde_id_file = new FileOutputStream(sonde_id_filename);
			drift_flag_filename = base_path + window_name + "_" + group_number + "_driftflag.tmp";
			drift_flag_file = new FileOutputStream(drift_flag_filename);
			drift_filename = base_path + window_name + "_" + group_number + "_drift.tmp";
			drift_file = new FileOutputStream(drift_filename);
		}
		catch (IOException e) {
			// All opens share one try block, so after a failure the streams after the failing one
			// stay null while earlier ones stay open. The method still goes on to allocate the
			// buffers.
			e.printStackTrace();
		}
		
        
        
        // Data is held in these buffers before it is written to the files.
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
        
        // Each record holds 359 drift values, so this block is 100 × 359 = 35,900 floats.
        drift_buffer = new float[BUFFER_SIZE][359];
        // -32768 marks a missing value.
        int fill_value = -32768;
        // This buffer starts at 0 rather than the missing marker, so a slot counts as holding no
        // data until it is set.
        java.util.Arrays.fill(contains_data_buffer, (short) 0);
        java.util.Arrays.fill(date_buffer, -32768);
        java.util.Arrays.fill(time_buffer, -32768);
        java.util.Arrays.fill(lat_buffer, -32768.0F);
        java.util.Arrays.fill(lon_buffer, -32768.0F);
        java.util.Arrays.fill(instr_type_buffer, (short) fill_value);
        java.util.Arrays.fill(time_flag_buffer, (short) fill_value);
        java.util.Arrays.fill(terrain_buffer, (short) fill_value);
        java.util.Arrays.fill(daynight_buffer, (short) fill_value);
        java.util.Arrays.fill(suan_buffer, (short) fill_value);
        java.util.Arrays.fill(gcos_buffer, (short) fill_value);
        java.util.Arrays.fill(cloud_amount_buffer, (short) fill_value);
        java.util.Arrays.fill(vert_extent_buffer, (short) fill_value);
        java.util.Arrays.fill(superad_buffer, (short) fill_value);
        java.util.Arrays.fill(dewpoint_buffer, (short) fill_value);
        java.util.Arrays.fill(climate_limit_buffer, (short) fill_value);
        java.util.Arrays.fill(supersat_buffer, (short) fill_value);
        java.util.Arrays.fill(moisture_screen_buffer, (short) fill_value);
        java.util.Arrays.fill(tier2_adj_buffer, (short) fill_value);
        java.util.Arrays.fill(sbl_buffer, (short) fill_value);
        java.util.Arrays.fill(utls_buffer, (short) fill_value);
        java.util.Arrays.fill(ncep_qc_buffer, (short) fill_value);
        java.util.Arrays.fill(ncep_radcor_buffer, (short) fill_value);
        java.util.Arrays.fill(field_radcor_buffer, (short) fill_value);
        java.util.Arrays.fill(sonde_type_buffer, (short) fill_value);
        java.util.Arrays.fill(tpw_flag_buffer, (short) fill_value);
        java.util.Arrays.fill(inversion_buffer, (short) fill_value);
        java.util.Arrays.fill(surf_inv_buffer, (short) fill_value);
        java.util.Arrays.fill(inv_depth_buffer, -32768.0F);
        java.util.Arrays.fill(high_pressure_buffer, -32768.0F);
        java.util.Arrays.fill(num_temp_levels_buffer, (short) fill_value);
        java.util.Arrays.fill(num_dwpt_levels_buffer, (short) fill_value);
        java.util.Arrays.fill(tropo_pressure_buffer, -32768.0F);
        java.util.Arrays.fill(drift_flag_buffer, (short) fill_value);
        // One loop fills both the sonde id and the drift rows, which relies on both arrays having
        // BUFFER_SIZE rows.
        for (int sonde_index = 0; sonde_index < sonde_id_buffer.length; sonde_index ++) {
            // Ids default to six spaces rather than an empty string, which keeps a fixed width for
            // a blank id.
            sonde_id_buffer[sonde_index] = "      ";
            for (int drift_index = 0; drift_index < 359; drift_index ++) {
                drift_buffer[sonde_index][drift_index] = -32768.0F;
            }
        }
        
        sonde_ids_in_file = new Vector();
        // This holds 300 flags, so only indices 0 to 299 can be recorded.
        instrument_types_in_file = new boolean[300];
        java.util.Arrays.fill(instrument_types_in_file, false);
        
        // Staging restarts at the first slot on every call, which discards anything still buffered
        // from an earlier extraction.
        buffer_index = 0;
        
        
        
        // The size is only a hint. A BitSet grows as needed and starts with every bit clear, so no
        // record is displayed until its bit is set. A negative record count throws
        // NegativeArraySizeException.
        display_record = new BitSet(this.number_of_records);

        
        
    }

}
