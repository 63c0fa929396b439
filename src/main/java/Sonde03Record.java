/*
 * Holds radiosonde reports, each a fixed block of 3250 shorts, and turns them into per-record
 * temporary files, display masks, profiles, plotters and Swing tables. Extraction runs in a fixed
 * order: prepareForDataExtraction opens one .tmp file per field and fills in-memory buffers with
 * -32768; extractData reads one report at a time, derives each field and flushes the buffers every
 * 100 reports through writeExtractedData; finishDataExtraction writes what is left and closes the
 * files. The filter methods later reread those files in chunks of up to 100 records, each building
 * a BitSet that decideWhichToDisplay ANDs into display_record. For a single report, addDataBuffer
 * loads the block and merges its standard and significant pressure levels into parallel arrays
 * that the getMerged accessors, profile builders and table builders all index. writeExternal and
 * readExternal save and restore file names, the report block, the merged arrays and the masks as
 * one map.
 */
import java.io.Externalizable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.BitSet;
import java.util.Vector;
import java.io.DataInputStream;
import java.util.Arrays;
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
import java.util.Enumeration;
import javax.swing.table.TableColumn;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

/**
 * Acts as a data group whose overridden methods are the extraction steps, the category filters,
 * the map and graph plotters and the profile and table builders below. Externalizable lets a group
 * be saved with its file paths, last report and masks rather than with its open streams or
 * extraction buffers.
 */
public class Sonde03Record extends SondeGroup implements Externalizable {
	/**
	 * Stays at 1; writeExternal stores a single HashMap and readExternal tests every key, so a
	 * stream that lacks some keys still reads and leaves those fields at their defaults.
	 */
	static final long serialVersionUID = 1;
    private int class_version = 1;
    
    
    /**
     * Joined with group_number to name every temporary file, e.g. window "W" and group 2 give
     * names such as W_2_date.tmp, so groups of the same window with different numbers write to
     * different files.
     */
    private String window_name;
    /**
     * Group 0 is treated as the baseline by the four-argument constructor. The number also appears
     * in every temporary file name and is handed to the location, sonde ID and instrument type
     * plotters through setGroupNumber.
     */
    private int group_number;
    private int data_group_type;
    private String data_group_name;
    /**
     * Becomes true once addDataBuffer finds any value other than -32768 in the loaded report.
     * While it is false, containsData reports no data, the profile builders return nulls or empty
     * profiles, getGroupCollocationInfo returns no rows and getDataGroupData returns null.
     */
    private boolean contains_data;

    
    
    /**
     * The current report as 3250 raw shorts, with -32768 marking a missing value. extractData and
     * addDataBuffer replace it, and every getter below reads fixed positions of it, so those
     * getters always describe whichever report was loaded last.
     */
    private short[] buffer;
    
    
    /**
     * Pressures of the merged standard and significant levels, built by
     * mergeStandardAndSignificantArrays. Its length is the number of non-missing pressures in both
     * source lists, and it sets the length of every array a getMerged method returns.
     */
    private float[] merged_pressures;
	/**
	 * Parallel to merged_pressures: true when the level came from the 100 significant slots, false
	 * when it came from the 18 standard slots. Each getter uses it to choose between the standard
	 * block and the significant block of the report.
	 */
	private boolean[] merged_is_sig_level;
	/**
	 * Parallel flag that is true when the level's missing-level word in the report equals 1.
	 * Getters called with false skip such levels and leave -32768 in their place; called with true
	 * they read them anyway.
	 */
	private boolean[] merged_missing_flag_set;
	/**
	 * Position of each merged level inside its own source list, 0 to 17 for standard and 0 to 99
	 * for significant levels. Getters add it to a block base, such as 194 for standard or 637 for
	 * significant observed temperatures, to reach the value.
	 */
	private int[] merged_indices;
	
	
	/**
	 * Marks the reference group: it gets the terrain-coloured legend and a location plot whatever
	 * the panel says, and its availability filter forces the empty-record setting off, so the
	 * baseline always hides records whose contains_data is 0 or missing.
	 */
	private boolean is_baseline_group;
	
	
	/**
	 * Paths of the per-field temporary files, set by prepareForDataExtraction. Each file holds one
	 * fixed-width value per record in record order, so record i starts at byte i times the field
	 * width in every file, which is what lets the filters read files in step.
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
     * Record count passed to prepareForDataExtraction. Every filter reads exactly this many values
     * from its file and sizes its BitSet with it, so it has to match the number of extractData
     * calls.
     */
    private int number_of_records;
    /**
     * Next free slot in the in-memory buffers, running from 0 up to 100 between flushes;
     * writeExtractedData writes the slots below it and then sets it back to 0.
     */
    private int buffer_index;
	
	// In-memory buffers holding records before they are written to the temporary files.
    private short[] contains_data_buffer;
    /**
     * Dates packed as year*10000 + month*100 + day, e.g. 15, 7 and 4 give 150704;
     * writeExtractedData stores them as 4-byte ints.
     */
    private int[] date_buffer;
    private int[] time_buffer;
    /**
     * Latitude and longitude in degrees, the report value divided by 128, e.g. 5120 gives 40.0;
     * each is written as a 4-byte float.
     */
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
    /**
     * Inversion depth is the report value divided by 10, e.g. 25 gives 2.5. This buffer and the
     * other float buffers below take 4 bytes per record in their files.
     */
    private float[] inv_depth_buffer;
    private float[] high_pressure_buffer;
    private float[] tropo_pressure_buffer;
    private short[] num_temp_levels_buffer;
    private short[] num_dwpt_levels_buffer;
    /**
     * Every entry is exactly six characters, so writeChars gives 12 bytes per record, the width
     * doSondeIDCheck and the ID readers divide the file by.
     */
    private String[] sonde_id_buffer;    
    private short[] drift_flag_buffer;
    /**
     * 359 floats per record in the getDriftPositions layout: five summary values, then 118
     * latitudes, 118 longitudes and 118 pressures.
     */
    private float[][] drift_buffer;
    /**
     * Distinct sonde IDs met during extraction, in first-seen order; finishDataExtraction drops
     * the list again.
     */
    private Vector sonde_ids_in_file;
    /**
     * One flag per instrument code; getInstrumentType limits codes to 0..299, so 300 entries cover
     * every index extractData can use.
     */
    private boolean[] instrument_types_in_file;
		
    
    
    // This will tell us if the record should be displayed.
	private BitSet display_record;
	
    
    
	// Masks for the individual field categories.
	private BitSet availability_bit_set;
	/**
	 * A null mask means that category must be recomputed: decideWhichToDisplay nulls the mask of a
	 * changed category and rebuilds every null mask from its temporary file before combining them.
	 */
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
	 * Capacity of each extraction buffer. extractData flushes at a literal 100 and resets slots
	 * 0..99 with a literal 100, so those numbers have to stay equal to this value.
	 */
	private static final int BUFFER_SIZE = 100;
	
	
    /**
     * Category codes for decideWhichToDisplay; each value equals the switch case that nulls the
     * matching mask there, so changing a number here means changing that case too.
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
	
	
	
    private static final float TOP_MOISTURE_PRESSURE = 0.0F;
	
    
	
	// Sets only the data group name and type; the buffer argument is not used.
	@SuppressWarnings("unchecked")
	public Sonde03Record(short[] buffer_data, String data_group_name, int data_group_type) {
		this.data_group_name = data_group_name;
		this.data_group_type = data_group_type;
		
	}
	
	
	// Creates a group for the given window; group 0 is the baseline group.
	public Sonde03Record(String window_name, int group_number, String data_group_name, int data_group_type) {
		// Starts with no report loaded; contains_data turns true only when addDataBuffer finds a
		// non-missing value.
		contains_data = false;
		this.window_name = window_name;
		this.group_number = group_number;
		this.data_group_name = data_group_name;
		this.data_group_type = data_group_type;
		
		is_baseline_group = false;
		// Group number 0 makes this the baseline group; setIsBaselineGroup can change that later.
		if (group_number == 0) is_baseline_group = true;
	}
	
	
	
	// Creates an empty group.
	public Sonde03Record() {
		// Public no-argument constructor, which Externalizable deserialisation calls before
		// readExternal fills the fields from the saved map.
		contains_data = false;
	}
	
	
    
	// Opens the temporary files under <user.dir>/pdisp_dir and initialises the buffers with missing values.
	@Override
	public void prepareForDataExtraction(int number_of_records) {
        
        // Must run before extractData: it records the expected report count, opens one output
        // stream per field and allocates the buffers that extractData fills.
        this.number_of_records = number_of_records;
        
		
		try {
			// Every file goes under <user.dir>/pdisp_dir/. FileOutputStream does not create that
			// directory, so if it is absent the first open throws, the catch prints the trace and
			// the streams after it stay null.
			String base_path = System.getProperty("user.dir") + System.getProperty("file.separator") + 
	           "pdisp_dir" + System.getProperty("file.separator");
			// Names follow <window>_<group>_<field>.tmp; opening a stream creates the file or
			// truncates an existing one, so extracting the same window and group again replaces
			// the earlier data.
			contains_data_filename = base_path + window_name + "_" + group_number + "_containsdata.tmp";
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
			// Only the stack trace is printed; buffer allocation below still runs even if some
			// streams were never opened.
			e.printStackTrace();
		}
		
        
        
        // Data is held in these buffers before it is written to the files.
		contains_data_buffer = new short[BUFFER_SIZE];
        // Each buffer holds up to BUFFER_SIZE records before writeExtractedData copies the filled
        // part to its file.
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
        
        // 359 per record matches the array getDriftPositions returns: 5 summary slots plus three
        // blocks of 118.
        drift_buffer = new float[BUFFER_SIZE][359];
        // -32768 marks a missing value.
        int fill_value = -32768;
        // contains_data starts at 0 rather than -32768, so a slot that gets no report is written
        // as an empty record, not a missing one; the availability filter treats 0 and -32768
        // differently.
        java.util.Arrays.fill(contains_data_buffer, (short) 0);
        // Every other field starts at -32768, the missing marker the filters and table builders
        // test for.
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
        // Six spaces keep an unfilled slot at the same 12-byte width as a real ID, so the ID file
        // stays aligned with the others.
        for (int sonde_index = 0; sonde_index < sonde_id_buffer.length; sonde_index ++) {
            sonde_id_buffer[sonde_index] = "      ";
            for (int drift_index = 0; drift_index < 359; drift_index ++) {
                drift_buffer[sonde_index][drift_index] = -32768.0F;
            }
        }
        
        // Emptied for this extraction; extractData adds each new sonde ID once.
        sonde_ids_in_file = new Vector();
        // One flag per instrument code 0..299, all false until extractData meets that code.
        instrument_types_in_file = new boolean[300];
        java.util.Arrays.fill(instrument_types_in_file, false);
        
        // Extraction begins at slot 0 of the buffers.
        buffer_index = 0;
        
        
        
        // All bits start clear, so no record shows until decideWhichToDisplay or
        // turnAllCollocationsOn runs.
        display_record = new BitSet(this.number_of_records);

        
        
    }


	/**
   * Extract individual sounding reports from the file. There is a two step
   * process here. The first step takes in up to 100 reports, and places them
   * into buffers. The second step writes out these buffers, then empties
   * them for the next 100 reports.
   * 
   * @param dis DataInputStream of sounding records
   * @param endian_swap Flag to determine endian
	 */
	@Override
	public void extractData(DataInputStream dis, 
						boolean endian_swap) 
	{
		
			// Buffer for one sounding report
		buffer = new short[3250];
		
		
		// Extract a single sounding from the data file
		for (int i=0; i<buffer.length; i++) {
			// Reads the report as 3250 big-endian shorts, 6500 bytes; a failed read prints its
			// trace and leaves that slot at 0, and the loop goes on to the next slot.
			try {
				buffer[i] = dis.readShort();
				
			} catch (Exception ioe) { ioe.printStackTrace(); }
			// Swaps the two bytes of each value when the source has the other byte order; the swap
			// also runs on slots whose read failed.
			if (endian_swap) buffer[i] = EdgeUtils.shortByteSwap(buffer[i]);
		}
		
		// Check if there is any data in the buffer
		boolean data_check = false;
		// Stops at the first value that is not -32768; a report made only of -32768 counts as
		// empty.
		for (int i=0; data_check == false && i<buffer.length; 
													i++) {
			if (buffer[i] != -32768) data_check = true;
		}
		
		// An empty report still takes a buffer slot so record numbers stay aligned across all
		// files; the slot keeps its fill values, with contains_data 0.
		if (data_check == false) {
			
			// Advancing here is what makes the empty slot get written at the next flush.
			++buffer_index;
			
		} else {
		
			// Merge the standard and significant level data sections into a single block,
			// add these to individual array buffers, increase the counter, and if it is
			// at 100, then write out the current buffers, and reset everything
			// to missing values
		
			mergeStandardAndSignificantArrays();
			
			// Merging has already run at this point because the level counts, highest pressure and
			// drift positions below read the merged arrays of this report.
			contains_data_buffer[buffer_index] = (short)1;
			
			// Year, month and day from elements 35 to 37, e.g. 15, 7 and 4 give 150704; the shorts
			// widen to int before the multiplications, so the product does not overflow.
			date_buffer[buffer_index] =  (buffer[35] * 10000) + 
												(buffer[36] * 100) + 
												buffer[37];
			// Element 38 holds the time as HHMM; multiplying by 100 appends seconds, e.g. 1230
			// becomes 123000.
			time_buffer[buffer_index] = (buffer[38] * 100);
			// Positions are stored times 128, e.g. -9600 gives -75.0 degrees.
			lat_buffer[buffer_index] = ((float)buffer[39] / (float)128);
			lon_buffer[buffer_index] = ((float)buffer[40] / (float)128);
			
			// getInstrumentType maps codes outside 0..299, including -32768, to 256, so a report
			// with data never stores a missing instrument code.
			instr_type_buffer[buffer_index] = (short)getInstrumentType();
			// The index is always within 0..299 because of the clamping above, so the 300-entry
			// array is never overrun.
			instrument_types_in_file[instr_type_buffer[buffer_index]] = true;
			
			// calculate the time flag values
			if (buffer[38] != -32768) {
				// Hour taken from HHMM by integer division, e.g. 1730 gives 17 and flag 4. Hours
				// 21 to 24 and 0 to 2 give 1, 3 to 8 give 2, 9 to 14 give 3, 15 to 20 give 4; any
				// other hour leaves the fill value.
				int CHT = buffer[38] / 100;
				if (CHT >= 21 && CHT <= 24) {
					time_flag_buffer[buffer_index] = 1;
				} else if (CHT >= 0 && CHT < 3) {
					time_flag_buffer[buffer_index] = 1;
				} else if (CHT >= 3 && CHT < 9) {
					time_flag_buffer[buffer_index] = 2;
				} else if (CHT >= 9 && CHT < 15) {
					time_flag_buffer[buffer_index] = 3;
				} else if (CHT >= 15 && CHT < 21) {
					time_flag_buffer[buffer_index] = 4;
				}
			}
			
			// Terrain code copied from element 44; the parameter table names 0 to 4 island coast,
			// mainland inland, mainland coast, island inland and ship.
			terrain_buffer[buffer_index] = buffer[44];
			if (instr_type_buffer[buffer_index] == 96 || 
				instr_type_buffer[buffer_index] == 31)
			{
				// Instrument codes 96 and 31 replace the terrain with 5, a code outside the five
				// doTerrainCheck settings, so such records always pass the terrain filter unless
				// they are missing.
				terrain_buffer[buffer_index] = (short)5;
			}

			// Day/night, GCOS and cloud amount codes are copied unchanged; their filters interpret
			// them.
			daynight_buffer[buffer_index] = buffer[2755];
			gcos_buffer[buffer_index] = buffer[160];
			cloud_amount_buffer[buffer_index] = buffer[2744];
			
			// set when element 159 is 1
			boolean sumoawqmo_flag = false;
			if (buffer[159] == 1) sumoawqmo_flag = true;
			
			// set when the terrain element is 4
			boolean cmdp1_flag = false;
			if (buffer[44] == 4) cmdp1_flag = true;
			
			// set for instrument types 96 and 31
			boolean emmsx_flag = false;
			if (instr_type_buffer[buffer_index] == 96 || 
				instr_type_buffer[buffer_index] == 31) {
				emmsx_flag = true;
			}
			
			// The SUAN value is 1 when any of the three conditions holds and 0 otherwise, so it is
			// never missing for a report with data.
			if (sumoawqmo_flag == false && cmdp1_flag == false && emmsx_flag == false) {
				suan_buffer[buffer_index] = (short)0;
			} else {
				suan_buffer[buffer_index] = (short)1;
			}
			
			// Vertical extent, superadiabatic, dewpoint and climate limit codes are stored raw;
			// each filter applies its own bands to them.
			vert_extent_buffer[buffer_index] = buffer[48];
			superad_buffer[buffer_index] = buffer[50];
			
			dewpoint_buffer[buffer_index] = buffer[67];
			
			climate_limit_buffer[buffer_index] = buffer[183];
			
			if (buffer[184] != -32768) {
				// Values other than 0 and 1 are stored as missing; when element 184 itself is
				// missing the slot keeps its fill value.
				short SSAIRS = buffer[184];
				if (SSAIRS != 0 && SSAIRS != 1) {
					SSAIRS = (short)-32768;
				}
				supersat_buffer[buffer_index] = SSAIRS;
			}
			
			// Copied unchanged: moisture screen, tier 2 adjustment, surface boundary layer, UTLS,
			// NCEP QC and NCEP radiation correction codes.
			moisture_screen_buffer[buffer_index] = buffer[69];
			tier2_adj_buffer[buffer_index] = buffer[70];
			sbl_buffer[buffer_index] = buffer[57];
			utls_buffer[buffer_index] = buffer[65];
			ncep_qc_buffer[buffer_index] = buffer[188];
			ncep_radcor_buffer[buffer_index] = buffer[11];
			
			// 2747:
			// 0 = 0
			// 1 = 1
			// 2 = 1
			// 3 = 2
			// 4 = 1
			// 5 = 2
			// 6 = 1
			// 7 = 2
			// other = 3
			
			if (buffer[2747] == 0) {
				field_radcor_buffer[buffer_index] = 0;
			} else if (buffer[2747] == 1 || buffer[2747] == 2 || 
					buffer[2747] == 4 || buffer[2747] == 6) {
				field_radcor_buffer[buffer_index] = 1;
			} else if (buffer[2747] == 3 || buffer[2747] == 5 || buffer[2747] == 7) {
				field_radcor_buffer[buffer_index] = 2;
			} else {
				// This branch also catches -32768, so a missing field correction code is stored as
				// 3 and never as missing.
				field_radcor_buffer[buffer_index] = 3;
			}
			
			// Sonde type is 1 for instrument codes 96 and 31 and 0 for every other code, the same
			// rule as getSondeType.
			sonde_type_buffer[buffer_index] = 0;
			if (instr_type_buffer[buffer_index] == 96 || 
				instr_type_buffer[buffer_index] == 31) {
				sonde_type_buffer[buffer_index] = 1;
			}
			
			// 52:
			// 0 = -1
			// 1 = 0
			// 2 = 1
			// 3 = 2
			// 4 = 3
			// 5 = 4
			// 6 = 5
			// 7 = 6
			
			tpw_flag_buffer[buffer_index] = (buffer[52] == -32768) ? buffer[52] : (short)(buffer[52]-1);
			// The inversion flag is limited to 0 or 1: codes above 1 become 1, so doInversionCheck
			// only meets 0, 1, missing or negative values.
			inversion_buffer[buffer_index] = buffer[51];
			if (inversion_buffer[buffer_index] > 1) {
				inversion_buffer[buffer_index] = 1;
			}
			// Surface inversion codes above 1 become 0 instead, so a code 2 is filtered as no
			// surface inversion.
			surf_inv_buffer[buffer_index] = buffer[66];
			if (surf_inv_buffer[buffer_index] > 1) {
				surf_inv_buffer[buffer_index] = 0;
			}
			// A missing depth keeps the fill value instead of becoming -3276.8.
			if (buffer[55] != -32768) {
				inv_depth_buffer[buffer_index] = ((float)buffer[55] / (float)10);
			}
			
			// Smallest merged pressure with any observed or model value; -32768 when no level has
			// one.
			high_pressure_buffer[buffer_index] = calculateHighestPressure();
			
			// Counts merged levels with an observed temperature, leaving out levels whose
			// missing-level flag is set.
			num_temp_levels_buffer[buffer_index] = 0;
			float[] temperatures = getMergedTemperatures(false);
			for (int j=0; j<temperatures.length; j++) {
				if (temperatures[j] != -32768.0F) {
					++num_temp_levels_buffer[buffer_index];
				}
			}
			
			// Same count for observed dewpoints.
			num_dwpt_levels_buffer[buffer_index] = 0;
			float[] dewpoints = getMergedDewpointTemperatures(false);
			for (int j=0; j<dewpoints.length; j++) {
				if (dewpoints[j] != -32768.0F) {
					++num_dwpt_levels_buffer[buffer_index];
				}
			}
			
			// Uses the first of the five calculated tropopause pressures, element 2729, divided by
			// 10, e.g. 2505 gives 250.5.
			if (buffer[2729] != -32768) {
				tropo_pressure_buffer[buffer_index] = ((float)buffer[2729] / (float)10);
			}
			
			// Built from elements 29 to 31; the list below keeps each ID only once.
			sonde_id_buffer[buffer_index] = getSondeID();
			if (sonde_ids_in_file.contains(sonde_id_buffer[buffer_index]) == false) {
				sonde_ids_in_file.add(sonde_id_buffer[buffer_index]);
			}
		
			float[] dparray = getDriftPositions();
			
			// assign constant flag
			int num_drift = (int)dparray[0];
			// dparray[0] is the number of merged levels; latitudes start at index 5 and longitudes
			// at 123.
			float first_lat = dparray[5];
			float first_lon = dparray[123];
			boolean drifts_differ = false;
			// Any level whose position differs from the first, including a missing value next to a
			// present one, marks the drift as changing.
			for (int i=1; i<num_drift; i++) {
				if (dparray[i+5] != first_lat ||
						dparray[i+123] != first_lon) {
							drifts_differ = true;
				}
			}
			// Flag 1 means every level shares the first position, which also holds with no levels
			// or with all positions missing; 0 means the position changed.
			drift_flag_buffer[buffer_index] = 0;
			if (drifts_differ == false) drift_flag_buffer[buffer_index] = 1;
			
			// Copies the full 359-value layout, so the drift file gets a fixed 1436 bytes per
			// record.
			for (int i=0; i<359; i++) {
				drift_buffer[buffer_index][i] = (float)dparray[i];
			}
			
			// The slot count advances only after every field of this report is stored.
			++buffer_index;
		}
		
		// After every 100 sounding reports, write the buffers out,
		// reset the arrays to missing, then continue on
		
		if (buffer_index >= 100) {
			
			// write out the arrays
			writeExtractedData();
			
			// reset the values
			Arrays.fill(contains_data_buffer, (short)0);
			// The flush has set buffer_index back to 0; every buffer returns to its fill values,
			// contains_data to 0, so slots written later without a report read as empty records.
			Arrays.fill(date_buffer, -32768);
			Arrays.fill(time_buffer, -32768);
			Arrays.fill(lat_buffer, -32768.0F);
			Arrays.fill(lon_buffer, -32768.0F);
			Arrays.fill(instr_type_buffer, (short)-32768);
			Arrays.fill(time_flag_buffer, (short)-32768);
			Arrays.fill(terrain_buffer, (short)-32768);
			Arrays.fill(daynight_buffer, (short)-32768);
			Arrays.fill(suan_buffer, (short)-32768);
			Arrays.fill(gcos_buffer, (short)-32768);
			Arrays.fill(cloud_amount_buffer, (short)-32768);
			Arrays.fill(vert_extent_buffer, (short)-32768);
			Arrays.fill(superad_buffer, (short)-32768);
			Arrays.fill(dewpoint_buffer, (short)-32768);
			Arrays.fill(climate_limit_buffer, (short)-32768);
			Arrays.fill(supersat_buffer, (short)-32768);
			Arrays.fill(moisture_screen_buffer, (short)-32768);
			Arrays.fill(tier2_adj_buffer, (short)-32768);
			Arrays.fill(sbl_buffer, (short)-32768);
			Arrays.fill(utls_buffer, (short)-32768);
			Arrays.fill(ncep_qc_buffer, (short)-32768);
			Arrays.fill(ncep_radcor_buffer, (short)-32768);
			Arrays.fill(field_radcor_buffer, (short)-32768);
			Arrays.fill(sonde_type_buffer, (short)-32768);
			Arrays.fill(tpw_flag_buffer, (short)-32768);
			Arrays.fill(inversion_buffer, (short)-32768);
			Arrays.fill(surf_inv_buffer, (short)-32768);
			Arrays.fill(inv_depth_buffer, -32768.0F);
			Arrays.fill(high_pressure_buffer, -32768.0F);
			Arrays.fill(num_temp_levels_buffer, (short)-32768);
			Arrays.fill(num_dwpt_levels_buffer, (short)-32768);
			Arrays.fill(tropo_pressure_buffer, -32768.0F);
			Arrays.fill(drift_flag_buffer, (short)-32768);
			
			// The literal 100 equals BUFFER_SIZE, covering every slot.
			for (int i=0; i<100; i++) {
				sonde_id_buffer[i] = "      ";
				for (int j=0; j<359; j++) {
					drift_buffer[i][j] = -32768.0F;
				}
			}
		}
		
	}



	/**
	 * Appends slots 0..buffer_index-1 of every buffer to its open stream, then sets buffer_index
	 * to 0. Each field is encoded into a byte array first and written with a single call.
	 */
	private void writeExtractedData()
	{
		// One try covers all fields, so an IOException on one stream skips the writes after it and
		// also skips the reset of buffer_index at the end.
		try {
			// contains data
			ByteArrayOutputStream contains_data_bytes = new ByteArrayOutputStream();
			// DataOutputStream writes big-endian, the order the DataInputStream reads in the
			// filters expect.
			DataOutputStream contains_data_out = new DataOutputStream(contains_data_bytes);

			// Only filled slots are written; empty reports count as filled because they advanced
			// buffer_index.
			for (int i = 0; i < buffer_index; i++) {
				contains_data_out.writeShort(contains_data_buffer[i]);
			}

			byte[] contains_data_array = contains_data_bytes.toByteArray();
			contains_data_file.write(contains_data_array);

			// date
			ByteArrayOutputStream date_bytes = new ByteArrayOutputStream();
			DataOutputStream date_out = new DataOutputStream(date_bytes);

			for (int i = 0; i < buffer_index; i++) {
				date_out.writeInt(date_buffer[i]);
			}

			byte[] date_array = date_bytes.toByteArray();
			date_file.write(date_array);

			// time
			ByteArrayOutputStream time_bytes = new ByteArrayOutputStream();
			DataOutputStream time_out = new DataOutputStream(time_bytes);

			for (int i = 0; i < buffer_index; i++) {
				time_out.writeInt(time_buffer[i]);
			}

			byte[] time_array = time_bytes.toByteArray();
			time_file.write(time_array);

			// latitude
			ByteArrayOutputStream lat_bytes = new ByteArrayOutputStream();
			DataOutputStream lat_out = new DataOutputStream(lat_bytes);

			for (int i = 0; i < buffer_index; i++) {
				// Floats take 4 bytes each; the filters for inversion depth, highest pressure and
				// tropopause read 4 bytes per record accordingly.
				lat_out.writeFloat(lat_buffer[i]);
			}

			byte[] lat_array = lat_bytes.toByteArray();
			lat_file.write(lat_array);

			// longitude
			ByteArrayOutputStream lon_bytes = new ByteArrayOutputStream();
			DataOutputStream lon_out = new DataOutputStream(lon_bytes);

			for (int i = 0; i < buffer_index; i++) {
				lon_out.writeFloat(lon_buffer[i]);
			}

			byte[] lon_array = lon_bytes.toByteArray();
			lon_file.write(lon_array);

			// instrument type
			ByteArrayOutputStream instr_type_bytes = new ByteArrayOutputStream();
			DataOutputStream instr_type_out = new DataOutputStream(instr_type_bytes);

			for (int i = 0; i < buffer_index; i++) {
				instr_type_out.writeShort(instr_type_buffer[i]);
			}

			byte[] instr_type_array = instr_type_bytes.toByteArray();
			instr_type_file.write(instr_type_array);

			// time flag
			ByteArrayOutputStream time_flag_bytes = new ByteArrayOutputStream();
			DataOutputStream time_flag_out = new DataOutputStream(time_flag_bytes);

			for (int i = 0; i < buffer_index; i++) {
				time_flag_out.writeShort(time_flag_buffer[i]);
			}

			byte[] time_flag_array = time_flag_bytes.toByteArray();
			time_flag_file.write(time_flag_array);

			// terrain
			ByteArrayOutputStream terrain_bytes = new ByteArrayOutputStream();
			DataOutputStream terrain_out = new DataOutputStream(terrain_bytes);

			for (int i = 0; i < buffer_index; i++) {
				terrain_out.writeShort(terrain_buffer[i]);
			}

			byte[] terrain_array = terrain_bytes.toByteArray();
			terrain_file.write(terrain_array);

			// daynight
			ByteArrayOutputStream daynight_bytes = new ByteArrayOutputStream();
			DataOutputStream daynight_out = new DataOutputStream(daynight_bytes);

			for (int i = 0; i < buffer_index; i++) {
				daynight_out.writeShort(daynight_buffer[i]);
			}

			byte[] daynight_array = daynight_bytes.toByteArray();
			daynight_file.write(daynight_array);


			// suan
			ByteArrayOutputStream suan_bytes = new ByteArrayOutputStream();
			DataOutputStream suan_out = new DataOutputStream(suan_bytes);

			for (int i = 0; i < buffer_index; i++) {
				suan_out.writeShort(suan_buffer[i]);
			}

			byte[] suan_array = suan_bytes.toByteArray();
			suan_file.write(suan_array);

			// gcos
			ByteArrayOutputStream gcos_bytes = new ByteArrayOutputStream();
			DataOutputStream gcos_out = new DataOutputStream(gcos_bytes);

			for (int i = 0; i < buffer_index; i++) {
				gcos_out.writeShort(gcos_buffer[i]);
			}

			byte[] gcos_array = gcos_bytes.toByteArray();
			gcos_file.write(gcos_array);

			// cloud_amount
			ByteArrayOutputStream cloud_amount_bytes = new ByteArrayOutputStream();
			DataOutputStream cloud_amount_out = new DataOutputStream(cloud_amount_bytes);

			for (int i = 0; i < buffer_index; i++) {
				cloud_amount_out.writeShort(cloud_amount_buffer[i]);
			}

			byte[] cloud_amount_array = cloud_amount_bytes.toByteArray();
			cloud_amount_file.write(cloud_amount_array);

			// vert_extent
			ByteArrayOutputStream vert_extent_bytes = new ByteArrayOutputStream();
			DataOutputStream vert_extent_out = new DataOutputStream(vert_extent_bytes);

			for (int i = 0; i < buffer_index; i++) {
				vert_extent_out.writeShort(vert_extent_buffer[i]);
			}

			byte[] vert_extent_array = vert_extent_bytes.toByteArray();
			vert_extent_file.write(vert_extent_array);


			// superad
			ByteArrayOutputStream superad_bytes = new ByteArrayOutputStream();
			DataOutputStream superad_out = new DataOutputStream(superad_bytes);

			for (int i = 0; i < buffer_index; i++) {
				superad_out.writeShort(superad_buffer[i]);
			}

			byte[] superad_array = superad_bytes.toByteArray();
			superad_file.write(superad_array);

			// dewpoint
			ByteArrayOutputStream dewpoint_bytes = new ByteArrayOutputStream();
			DataOutputStream dewpoint_out = new DataOutputStream(dewpoint_bytes);

			for (int i = 0; i < buffer_index; i++) {
				dewpoint_out.writeShort(dewpoint_buffer[i]);
			}

			byte[] dewpoint_array = dewpoint_bytes.toByteArray();
			dewpoint_file.write(dewpoint_array);

			// climate_limit
			ByteArrayOutputStream climate_limit_bytes = new ByteArrayOutputStream();
			DataOutputStream climate_limit_out = new DataOutputStream(climate_limit_bytes);

			for (int i = 0; i < buffer_index; i++) {
				climate_limit_out.writeShort(climate_limit_buffer[i]);
			}

			byte[] climate_limit_array = climate_limit_bytes.toByteArray();
			climate_limit_file.write(climate_limit_array);

			// supersat
			ByteArrayOutputStream supersat_bytes = new ByteArrayOutputStream();
			DataOutputStream supersat_out = new DataOutputStream(supersat_bytes);

			for (int i = 0; i < buffer_index; i++) {
				supersat_out.writeShort(supersat_buffer[i]);
			}

			byte[] supersat_array = supersat_bytes.toByteArray();
			supersat_file.write(supersat_array);

			// moisture_screen
			ByteArrayOutputStream moisture_screen_bytes = new ByteArrayOutputStream();
			DataOutputStream moisture_screen_out = new DataOutputStream(moisture_screen_bytes);

			for (int i = 0; i < buffer_index; i++) {
				moisture_screen_out.writeShort(moisture_screen_buffer[i]);
			}

			byte[] moisture_screen_array = moisture_screen_bytes.toByteArray();
			moisture_screen_file.write(moisture_screen_array);

			// tier2_adj
			ByteArrayOutputStream tier2_adj_bytes = new ByteArrayOutputStream();
			DataOutputStream tier2_adj_out = new DataOutputStream(tier2_adj_bytes);

			for (int i = 0; i < buffer_index; i++) {
				tier2_adj_out.writeShort(tier2_adj_buffer[i]);
			}

			byte[] tier2_adj_array = tier2_adj_bytes.toByteArray();
			tier2_adj_file.write(tier2_adj_array);

			// sbl
			ByteArrayOutputStream sbl_bytes = new ByteArrayOutputStream();
			DataOutputStream sbl_out = new DataOutputStream(sbl_bytes);

			for (int i = 0; i < buffer_index; i++) {
				sbl_out.writeShort(sbl_buffer[i]);
			}

			byte[] sbl_array = sbl_bytes.toByteArray();
			sbl_file.write(sbl_array);

			// utls
			ByteArrayOutputStream utls_bytes = new ByteArrayOutputStream();
			DataOutputStream utls_out = new DataOutputStream(utls_bytes);

			for (int i = 0; i < buffer_index; i++) {
				utls_out.writeShort(utls_buffer[i]);
			}

			byte[] utls_array = utls_bytes.toByteArray();
			utls_file.write(utls_array);

			// NCEP qc
			ByteArrayOutputStream ncep_qc_bytes = new ByteArrayOutputStream();
			DataOutputStream ncep_qc_out = new DataOutputStream(ncep_qc_bytes);

			for (int i = 0; i < buffer_index; i++) {
				ncep_qc_out.writeShort(ncep_qc_buffer[i]);
			}

			byte[] ncep_qc_array = ncep_qc_bytes.toByteArray();
			ncep_qc_file.write(ncep_qc_array);

			// ncep_radcor
			ByteArrayOutputStream ncep_radcor_bytes = new ByteArrayOutputStream();
			DataOutputStream ncep_radcor_out = new DataOutputStream(ncep_radcor_bytes);

			for (int i = 0; i < buffer_index; i++) {
				ncep_radcor_out.writeShort(ncep_radcor_buffer[i]);
			}

			byte[] ncep_radcor_array = ncep_radcor_bytes.toByteArray();
			ncep_radcor_file.write(ncep_radcor_array);

			// field_radcor
			ByteArrayOutputStream field_radcor_bytes = new ByteArrayOutputStream();
			DataOutputStream field_radcor_out = new DataOutputStream(field_radcor_bytes);

			for (int i = 0; i < buffer_index; i++) {
				field_radcor_out.writeShort(field_radcor_buffer[i]);
			}

			byte[] field_radcor_array = field_radcor_bytes.toByteArray();
			field_radcor_file.write(field_radcor_array);

			// sonde type
			ByteArrayOutputStream sonde_type_bytes = new ByteArrayOutputStream();
			DataOutputStream sonde_type_out = new DataOutputStream(sonde_type_bytes);

			for (int i = 0; i < buffer_index; i++) {
				sonde_type_out.writeShort(sonde_type_buffer[i]);
			}

			byte[] sonde_type_array = sonde_type_bytes.toByteArray();
			sonde_type_file.write(sonde_type_array);

			// tpw flag
			ByteArrayOutputStream tpw_flag_bytes = new ByteArrayOutputStream();
			DataOutputStream tpw_flag_out = new DataOutputStream(tpw_flag_bytes);

			for (int i = 0; i < buffer_index; i++) {
				tpw_flag_out.writeShort(tpw_flag_buffer[i]);
			}

			byte[] tpw_flag_array = tpw_flag_bytes.toByteArray();
			tpw_flag_file.write(tpw_flag_array);


			// inversion
			ByteArrayOutputStream inversion_bytes = new ByteArrayOutputStream();
			DataOutputStream inversion_out = new DataOutputStream(inversion_bytes);

			for (int i = 0; i < buffer_index; i++) {
				inversion_out.writeShort(inversion_buffer[i]);
			}

			byte[] inversion_array = inversion_bytes.toByteArray();
			inversion_file.write(inversion_array);

			// surf_inv
			ByteArrayOutputStream surf_inv_bytes = new ByteArrayOutputStream();
			DataOutputStream surf_inv_out = new DataOutputStream(surf_inv_bytes);

			for (int i = 0; i < buffer_index; i++) {
				surf_inv_out.writeShort(surf_inv_buffer[i]);
			}

			byte[] surf_inv_array = surf_inv_bytes.toByteArray();
			surf_inv_file.write(surf_inv_array);

			// inv_depth
			ByteArrayOutputStream inv_depth_bytes = new ByteArrayOutputStream();
			DataOutputStream inv_depth_out = new DataOutputStream(inv_depth_bytes);

			for (int i = 0; i < buffer_index; i++) {
				inv_depth_out.writeFloat(inv_depth_buffer[i]);
			}

			byte[] inv_depth_array = inv_depth_bytes.toByteArray();
			inv_depth_file.write(inv_depth_array);


			// high_pressure
			ByteArrayOutputStream high_pressure_bytes = new ByteArrayOutputStream();
			DataOutputStream high_pressure_out = new DataOutputStream(high_pressure_bytes);

			for (int i = 0; i < buffer_index; i++) {
				high_pressure_out.writeFloat(high_pressure_buffer[i]);
			}

			byte[] high_pressure_array = high_pressure_bytes.toByteArray();
			high_pressure_file.write(high_pressure_array);

			// num_temp_levels
			ByteArrayOutputStream num_temp_levels_bytes = new ByteArrayOutputStream();
			DataOutputStream num_temp_levels_out = new DataOutputStream(num_temp_levels_bytes);

			for (int i = 0; i < buffer_index; i++) {
				num_temp_levels_out.writeShort(num_temp_levels_buffer[i]);
			}

			byte[] num_temp_levels_array = num_temp_levels_bytes.toByteArray();
			num_temp_levels_file.write(num_temp_levels_array);

			// num_dwpt_levels
			ByteArrayOutputStream num_dwpt_levels_bytes = new ByteArrayOutputStream();
			DataOutputStream num_dwpt_levels_out = new DataOutputStream(num_dwpt_levels_bytes);

			for (int i = 0; i < buffer_index; i++) {
				num_dwpt_levels_out.writeShort(num_dwpt_levels_buffer[i]);
			}

			byte[] num_dwpt_levels_array = num_dwpt_levels_bytes.toByteArray();
			num_dwpt_levels_file.write(num_dwpt_levels_array);

			// tropo_pressure
			ByteArrayOutputStream tropo_pressure_bytes = new ByteArrayOutputStream();
			DataOutputStream tropo_pressure_out= new DataOutputStream(tropo_pressure_bytes);

			for (int i = 0; i < buffer_index; i++) {
				tropo_pressure_out.writeFloat(tropo_pressure_buffer[i]);
			}

			byte[] tropo_pressure_array = tropo_pressure_bytes.toByteArray();
			tropo_pressure_file.write(tropo_pressure_array);

			// sonde id
			ByteArrayOutputStream sonde_id_bytes = new ByteArrayOutputStream();
			DataOutputStream sonde_id_out = new DataOutputStream(sonde_id_bytes);

			for (int i = 0; i < buffer_index; i++) {
				// writeChars emits two bytes per char, so each six-character ID adds 12 bytes.
				sonde_id_out.writeChars(sonde_id_buffer[i]);
			}

			byte[] sonde_id_array = sonde_id_bytes.toByteArray();
			sonde_id_file.write(sonde_id_array);


			// drift flag
			ByteArrayOutputStream drift_flag_bytes = new ByteArrayOutputStream();
			DataOutputStream drift_flag_out= new DataOutputStream(drift_flag_bytes);

			for (int i = 0; i < buffer_index; i++) {
				drift_flag_out.writeShort(drift_flag_buffer[i]);
			}

			byte[] drift_flag_array = drift_flag_bytes.toByteArray();
			drift_flag_file.write(drift_flag_array);

			// drift
			ByteArrayOutputStream drift_bytes = new ByteArrayOutputStream();
			DataOutputStream drift_out= new DataOutputStream(drift_bytes);

			// Every record contributes all 359 floats in index order, 1436 bytes.
			for (int i = 0; i < buffer_index; i++) {
				for (int level = 0; level < 359; level++) {
					drift_out.writeFloat(drift_buffer[i][level]);
				}
			}

			byte[] drift_array = drift_bytes.toByteArray();
			drift_file.write(drift_array);

			// Reset only after every field was written, so all files reach the same record count
			// together.
			buffer_index = 0;

		}

		catch(IOException e){
			e.printStackTrace();
		}
	}


	/**
	 * Flushes the remaining slots and releases the extraction state; call it once after the last
	 * extractData and before any filter reads the files.
	 */
	@Override
	public void finishDataExtraction()
	{
		// Raising the count by one writes one slot more than was filled; that slot holds fill
		// values, so each file ends with an empty-record entry after the last report.
		buffer_index++;
		writeExtractedData();

		// The buffers are released; extractData needs a new prepareForDataExtraction before it can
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
			// Closing releases every handle; the filters and readers reopen the same paths for
			// reading.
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
		}

		catch (IOException e) {
			e.printStackTrace();
		}

		// The ID and instrument lists go too; the file-based readers further down rebuild such
		// lists from the temporary files.
		sonde_ids_in_file = null;
		instrument_types_in_file = null;
	}



	/**
	 * Builds map plotters from the temporary latitude, longitude, terrain, sonde ID, instrument
	 * and drift files according to the panel's options; the files have to be written already.
	 */
	@Override
	public Vector createMapPlotters(DataGroupPanel _panel)
	{
		// The panel has to be a Sonde03GroupPanel; any other panel fails this cast with
		// ClassCastException.
		Sonde03GroupPanel panel = (Sonde03GroupPanel) _panel;
		Vector plotters = new Vector();

		Vector baseline_info = null;
		// The terrain legend is built only for the baseline group with colour coding on; every
		// other case plots in black.
		if (is_baseline_group && panel.getColorCodeLocation()) {
			int[] order = new int[6];
			order[0] = 2; // coast
			order[1] = 1; // land
			order[2] = 0; // island coast
			order[3] = 3; // island inland
			order[4] = 4; // ship
			order[5] = 5; // dropsonde

			String[] labels = new String[6];
			labels[0] = "Coast";
			labels[1] = "Land";
			labels[2] = "Island (Coast)";
			labels[3] = "Island (Inland)";
			labels[4] = "Ship";
			labels[5] = "Dropsonde";

			Color[] colors = new Color[6];
			colors[0] = new Color(245, 117, 0); // orange
			colors[1] = new Color(160, 80, 0); // brown
			colors[2] = Color.blue; // blue
			colors[3] = new Color(0, 180, 0); // green
			colors[4] = Color.red; // red
			colors[5] = Color.magenta;

			// Three entries in fixed order, order array, labels, colors, which is how the
			// location, sonde ID and instrument type plotters receive the legend.
			baseline_info = new Vector(3);
			baseline_info.add(order);
			baseline_info.add(labels);
			baseline_info.add(colors);
		}
		// The baseline always gets a location-type plot; other groups get one only when the
		// panel's show-location option is on.
		if (is_baseline_group || panel.getShowLocation()) {
			Color black = Color.black;
			// The three plot modes exclude each other and are checked in this order: location
			// only, sonde ID, instrument type; if none is chosen no location plotter is added.
			if (panel.getShowLocationOnly()) {
				if (baseline_info != null) {
					PdispLocationPlotter lp =
					new PdispLocationPlotter(lat_filename, lon_filename, terrain_filename,
						baseline_info, "", number_of_records, is_baseline_group);
					lp.setGroupNumber(group_number);
					plotters.add(lp);
				}
				else {
					PdispLocationPlotter lp =
					new PdispLocationPlotter(lat_filename, lon_filename, black,
						"", number_of_records, is_baseline_group);
					lp.setGroupNumber(group_number);
					plotters.add(lp);
				}
			}
			else if (panel.getShowSondeID()) {
				// With a legend the plotter also reads the terrain file so each point can be
				// coloured.
				if (baseline_info != null) {
					SondeIDPlotter sp =
					new SondeIDPlotter(lat_filename, lon_filename, sonde_id_filename,
						terrain_filename, baseline_info, number_of_records);
					sp.setGroupNumber(group_number);
					plotters.add(sp);
				}
				else {
					SondeIDPlotter sp =
					new SondeIDPlotter(lat_filename, lon_filename,
						sonde_id_filename, black, number_of_records);
					sp.setGroupNumber(group_number);
					plotters.add(sp);
				}
			}
			else if (panel.getShowInstrumentType()) {
				if (baseline_info != null) {
					InstrumentTypePlotter ip =
						new InstrumentTypePlotter(lat_filename, lon_filename, 
							instr_type_filename, terrain_filename, baseline_info, number_of_records);
					ip.setGroupNumber(group_number);
					plotters.add(ip);
				}
				else {
					InstrumentTypePlotter ip =
						new InstrumentTypePlotter(lat_filename, lon_filename,
							instr_type_filename, black, number_of_records);
					ip.setGroupNumber(group_number);
					plotters.add(ip);
				}
			}
		}

		// The drift plotter depends neither on the location options nor on the baseline flag.
		if (panel.getShowSondeDrift()) {
			SondeDriftPlotter drift_plotter = new SondeDriftPlotter (lat_filename, 
															 lon_filename,
															 drift_filename, 
													number_of_records);
			plotters.add(drift_plotter);
		}

		return plotters;
	}


  /**
   * Graph plotters draw the single report in buffer, not the temporary files, so addDataBuffer
   * must have loaded it.
   */
  @Override
  public Vector createGraphPlotters(DataGroupPanel p) {
    Sonde03GroupPanel panel = (Sonde03GroupPanel) p;

    Vector v = new Vector();

    if (panel.getShowWindBarbs() == true) {
      // Packs the report into the 1000-short layout of getDriftBuffer; levels past the merged
      // count keep -32768.
      short[] drift_buffer = getDriftBuffer();
      //118 levels are taken from four blocks of the drift buffer

      float interpolated_eta_levels[] = new float[118];
      short height_levels[] = new short[118];
      short width_levels[] = new short[118];
      short wind_uw[] = new short[118];

      // Slots 56, 646, 764 and 882 start the 118-long blocks of pressures times 10, wind
      // directions, wind speeds and wind flags; dividing by 10 restores pressure, e.g. 8505 gives
      // 850.5, while unfilled levels give -3276.8.
      for (int i = 0; i < 118; i++) {
        interpolated_eta_levels[i] = (float)drift_buffer[i + 56]/10;
        height_levels[i] = drift_buffer[i + 646];
        width_levels[i] = drift_buffer[i + 764];
        wind_uw[i] = drift_buffer[i + 882];
      }
      v.add(new WindBarbPlotter(interpolated_eta_levels, height_levels, width_levels, wind_uw));
    }

    if (panel.getShowSurface() == true) {
      //Plot the Surface Data
      String station_info = getGroupDescription();
	  // Element 153 is the surface pressure in whole units, the same value getSurfacePressure
	  // returns.
	  float ght_MAPS = (buffer[153])/1.f;//non-positive values are treated as missing
	  if(ght_MAPS<=0.f) ght_MAPS = -32768.0F;
      new PressureLevels();
      PressureLevels.getPressureLevel(ght_MAPS);

      // No surface temperature is passed; the plotter gets the missing marker.
      float temp_surf = -32768.0F;

		//Map the boundary layer code of the record to the plotter's type
		int pbl_type = -32768;
		  
	   // Terrain code to plotter type: coast codes 0 and 2 give 2, inland codes 1 and 3 give 1,
	   // ship code 4 gives 0, and anything else, including 5 and missing, stays -32768.
	   short pblval = buffer[44];
		if(pblval == 0)
		    pbl_type = 2;
		if(pblval == 1)
		    pbl_type = 1;
		if(pblval == 2)
			pbl_type = 2;
		if(pblval == 3)
			pbl_type = 1;
		if(pblval == 4)
			pbl_type = 0;

      ProfileSurfacePlotter s = new ProfileSurfacePlotter(
        station_info,
        ght_MAPS,
        temp_surf,
	    pbl_type);
	  v.add(s);
    }
    return v;
  }


  /**
   * Turns every filter back on. The baseline group re-runs its availability
   * check instead of showing all of its records.
   */
  @Override
  public void turnAllCollocationsOn() {
    // Does nothing before prepareForDataExtraction or readExternal has created display_record.
    if (display_record != null) {
      // display_record becomes all ones here; it is not ANDed with the masks again until
      // decideWhichToDisplay runs.
      display_record.clear();
      display_record.flip(0,number_of_records);

      if (is_baseline_group == true) {
        // A null panel makes the availability check treat every setting as on, but the baseline
        // rule still hides records whose contains_data is 0 or missing.
        doAvailabilityCheck(null);
      }else {
        // Non-baseline groups get an all-on availability mask like every other category.
        availability_bit_set = new BitSet(number_of_records);
        availability_bit_set.clear();
        availability_bit_set.flip(0,number_of_records);
      }

      // Each mask becomes a new all-on BitSet, so no mask is null afterwards and the next
      // decideWhichToDisplay recomputes only the category it names.
      sonde_type_bit_set = new BitSet(number_of_records);
      sonde_type_bit_set.clear();
      sonde_type_bit_set.flip(0,number_of_records);

      terrain_bit_set = new BitSet(number_of_records);
      terrain_bit_set.clear();
      terrain_bit_set.flip(0,number_of_records);

      time_flag_bit_set = new BitSet(number_of_records);
      time_flag_bit_set.clear();
      time_flag_bit_set.flip(0,number_of_records);

      daynight_bit_set = new BitSet(number_of_records);
      daynight_bit_set.clear();
      daynight_bit_set.flip(0,number_of_records);

      drift_flag_bit_set = new BitSet(number_of_records);
      drift_flag_bit_set.clear();
      drift_flag_bit_set.flip(0,number_of_records);

      cloud_amount_bit_set = new BitSet(number_of_records);
      cloud_amount_bit_set.clear();
      cloud_amount_bit_set.flip(0,number_of_records);

      ncep_qc_bit_set = new BitSet(number_of_records);
      ncep_qc_bit_set.clear();
      ncep_qc_bit_set.flip(0,number_of_records);

      climate_limit_bit_set = new BitSet(number_of_records);
      climate_limit_bit_set.clear();
      climate_limit_bit_set.flip(0,number_of_records);

      radcor_bit_set = new BitSet(number_of_records);
      radcor_bit_set.clear();
      radcor_bit_set.flip(0,number_of_records);

      vert_extent_bit_set = new BitSet(number_of_records);
      vert_extent_bit_set.clear();
      vert_extent_bit_set.flip(0,number_of_records);

      superad_bit_set = new BitSet(number_of_records);
      superad_bit_set.clear();
      superad_bit_set.flip(0,number_of_records);

      supersat_bit_set = new BitSet(number_of_records);
      supersat_bit_set.clear();
      supersat_bit_set.flip(0,number_of_records);

      dewpoint_bit_set = new BitSet(number_of_records);
      dewpoint_bit_set.clear();
      dewpoint_bit_set.flip(0,number_of_records);

      inversion_bit_set = new BitSet(number_of_records);
      inversion_bit_set.clear();
      inversion_bit_set.flip(0,number_of_records);

      inv_depth_bit_set = new BitSet(number_of_records);
      inv_depth_bit_set.clear();
      inv_depth_bit_set.flip(0,number_of_records);

      surf_inv_bit_set = new BitSet(number_of_records);
      surf_inv_bit_set.clear();
      surf_inv_bit_set.flip(0,number_of_records);

      moisture_screen_bit_set = new BitSet(number_of_records);
      moisture_screen_bit_set.clear();
      moisture_screen_bit_set.flip(0,number_of_records);

      tier2_adj_bit_set = new BitSet(number_of_records);
      tier2_adj_bit_set.clear();
      tier2_adj_bit_set.flip(0,number_of_records);

      sbl_bit_set = new BitSet(number_of_records);
      sbl_bit_set.clear();
      sbl_bit_set.flip(0,number_of_records);

      high_pressure_bit_set = new BitSet(number_of_records);
      high_pressure_bit_set.clear();
      high_pressure_bit_set.flip(0,number_of_records);

      num_temp_levels_bit_set = new BitSet(number_of_records);
      num_temp_levels_bit_set.clear();
      num_temp_levels_bit_set.flip(0,number_of_records);

      num_dwpt_levels_bit_set = new BitSet(number_of_records);
      num_dwpt_levels_bit_set.clear();
      num_dwpt_levels_bit_set.flip(0,number_of_records);

      tropopause_bit_set = new BitSet(number_of_records);
      tropopause_bit_set.clear();
      tropopause_bit_set.flip(0,number_of_records);

      utls_bit_set = new BitSet(number_of_records);
      utls_bit_set.clear();
      utls_bit_set.flip(0,number_of_records);

      tpw_bit_set = new BitSet(number_of_records);
      tpw_bit_set.clear();
      tpw_bit_set.flip(0,number_of_records);

      network_bit_set = new BitSet(number_of_records);
      network_bit_set.clear();
      network_bit_set.flip(0,number_of_records);

      sonde_id_bit_set = new BitSet(number_of_records);
      sonde_id_bit_set.clear();
      sonde_id_bit_set.flip(0,number_of_records);

      instrument_type_bit_set = new BitSet(number_of_records);
      instrument_type_bit_set.clear();
      instrument_type_bit_set.flip(0,number_of_records);


    }
  }


  /**
   * Return the records to display after the given category changed
   * @param category_number int   The category to choose data on
   * @param p DataGroupPanel  The panel to use to get information
   */
  @Override
  public BitSet decideWhichToDisplay(int category_number, DataGroupPanel p) {
    // Recomputes the mask for the changed category, or every mask for category 0, then ANDs all 29
    // category masks into display_record.
    Sonde03GroupPanel panel = (Sonde03GroupPanel) p;

    // A number that matches no case nulls nothing, so only masks that are already null get
    // rebuilt.
    switch (category_number) {
      // Code 0 clears every mask so every filter rereads its file with the current panel settings.
      case 0: //Recompute all the filters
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
        //Availability Setting was Changed
        availability_bit_set = null;
        break;
      case 2:
        //Sonde Type Setting was Changed
        sonde_type_bit_set = null;
        break;
      case 3:
        //Terrain Setting was Changed
        terrain_bit_set = null;
        break;
      case 4:
        //Time Flag Setting was Changed
        time_flag_bit_set = null;
        break;
      case 5:
        //Day/Night Flag Setting was Changed
        daynight_bit_set = null;
        break;
      case 6:
        //Drift Setting was Changed
        drift_flag_bit_set = null;
        break;
      case 7:
        //Cloud Amount Setting was Changed
        cloud_amount_bit_set = null;
        break;
      case 8:
        //NCEP QC Setting was Changed
        ncep_qc_bit_set = null;
        break;
      case 9:
        //Climate Limits Setting was Changed
        climate_limit_bit_set = null;
        break;
      case 10:
        //Radcor Flag Setting was Changed
        radcor_bit_set = null;
        break;
      case 11:
        //Vertical Extent Setting was Changed
        vert_extent_bit_set = null;
        break;
      case 12:
        //Superadiabatic Setting was Changed
        superad_bit_set = null;
        break;
      case 13:
        //Supersaturated Setting was Changed
        supersat_bit_set = null;
        break;
      case 14:
        //Dewpoint Setting was Changed
        dewpoint_bit_set = null;
        break;
      case 15:
        //Inversion Setting was Changed
        inversion_bit_set = null;
        break;
      case 16:
        //Inversion Depth Setting was Changed
        inv_depth_bit_set = null;
        break;
      case 17:
        //Surface Inversion Setting was Changed
        surf_inv_bit_set = null;
        break;
      case 18:
        //Moisture Screen Setting was Changed
        moisture_screen_bit_set = null;
        break;
      case 19:
        //Tier 2 Adjustment Setting was Changed
        tier2_adj_bit_set = null;
        break;
      case 20:
        //SBL Setting was Changed
        sbl_bit_set = null;
        break;
      case 21:
        //High Pressure Setting was Changed
        high_pressure_bit_set = null;
        break;
      case 22:
        //Num Temp Levels Setting was Changed
        num_temp_levels_bit_set = null;
        break;
      case 23:
        //Num Dwpt Levels Setting was Changed
        num_dwpt_levels_bit_set = null;
        break;
      case 24:
        //Tropopause Setting was Changed
        tropopause_bit_set = null;
        break;
      case 25:
        //UTLS Setting was Changed
        utls_bit_set = null;
        break;
      case 26:
        //TPW Setting was Changed
        tpw_bit_set = null;
        break;
      case 27:
        //Network Setting was Changed
        network_bit_set = null;
        break;
      case 28:
        //Sonde ID Setting was Changed
       sonde_id_bit_set = null;
        break;
      case 29:
        //Instrument Type Setting was Changed
        instrument_type_bit_set = null;
        break;
    }

    //Availability Check
    if (availability_bit_set == null) {
      // Each check runs only for a null mask, so unchanged categories reuse their earlier result
      // without reading the disk. Every check except availability needs a non-null panel.
      doAvailabilityCheck(panel);
    }

    //Sonde Type Check
    if (sonde_type_bit_set == null) {
      doSondeTypeCheck(panel);
    }

    //Terrain Check
    if (terrain_bit_set == null) {
      doTerrainCheck(panel);
    }

    //Time Flag
    if (time_flag_bit_set == null) {
      doTimeFlagCheck(panel);
    }

    //Day/Night
    if (daynight_bit_set == null) {
      doDayNightCheck(panel);
    }

    //Drift Flag
    if (drift_flag_bit_set == null) {
      doDriftFlagCheck(panel);
    }

    //Cloud Amount
    if (cloud_amount_bit_set == null) {
      doCloudAmountCheck(panel);
    }

    //NCEP QC Value
    if (ncep_qc_bit_set == null) {
      doNcepQCCheck(panel);
    }

    //Climate Limits
    if (climate_limit_bit_set == null) {
      doClimateLimitCheck(panel);
    }

    //Radcor Flag
    if (radcor_bit_set == null) {
      doRadcorCheck(panel);
    }

    //Vertical Extent Flag
    if (vert_extent_bit_set == null) {
      doVerticalExtentCheck(panel);
    }

    //Superadiabatic Flag
    if (superad_bit_set == null) {
      doSuperadiabaticCheck(panel);
    }

    //Supersaturated Flag
    if (supersat_bit_set == null) {
      doSupersaturatedCheck(panel);
    }

    //Dewpoint
    if (dewpoint_bit_set == null) {
      doDewpointCheck(panel);
    }

    //Inversion Flag
    if (inversion_bit_set == null) {
      doInversionCheck(panel);
    }

    //Inversion Depth
    if (inv_depth_bit_set == null) {
      doInversionDepthCheck(panel);
    }

    //Surface Inversion
    if (surf_inv_bit_set == null) {
      doSurfaceInversionCheck(panel);
    }

    //Moisture Screen
    if (moisture_screen_bit_set == null) {
      doMoistureScreenCheck(panel);
    }

    //Tier 2 Adjustments
    if (tier2_adj_bit_set == null) {
      doTier2AdjCheck(panel);
    }

    //SBL
    if (sbl_bit_set == null) {
      doSBLCheck(panel);
    }

    //High Pressure Flag
    if (high_pressure_bit_set == null) {
      doHighPressureCheck(panel);
    }

    //Number of Temperature Levels
    if (num_temp_levels_bit_set == null) {
      doNumTempLevelsCheck(panel);
    }

    //Number of Dewpoint Levels
    if (num_dwpt_levels_bit_set == null) {
      doNumDwptLevelsCheck(panel);
    }

    //Tropopause Flag
    if (tropopause_bit_set == null) {
      doTropopauseCheck(panel);
    }

    //UTLS Flag
    if (utls_bit_set == null) {
      doUTLSCheck(panel);
    }

    //Total Precipitable Water
    if (tpw_bit_set == null) {
      doTPWCheck(panel);
    }

    //Network
    if (network_bit_set == null) {
      doNetworkCheck(panel);
    }

    //Sonde ID
    if (sonde_id_bit_set == null) {
      doSondeIDCheck(panel);
    }

    //Instrument Type
    if (instrument_type_bit_set == null) {
      doInstrumentTypeCheck(panel);
    }


    //Now combine all of the BitSets
    display_record.clear();
    // Starts from all ones over the record range and keeps a record only if every category passes
    // it; a record cleared by any one mask stays hidden.
    display_record.flip(0,number_of_records);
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

    // The same BitSet object is returned on every call.
    return display_record;
  }


  /**
   * Check the Availability filter
   */
  private void doAvailabilityCheck(Sonde03GroupPanel panel) {
    // Two flags: index 0 for records with data, stored as 1, and index 1 for empty records, stored
    // as 0.
    boolean[] settings = new boolean[2];
    // A null panel, used by turnAllCollocationsOn, stands for every setting on.
    if (panel != null) {
      settings = panel.getAvailabilitySettings();
    }else {
      Arrays.fill(settings,true);
    }

    availability_bit_set = new BitSet(number_of_records);

    boolean on_CAD = settings[0];
    boolean on_CAL = settings[1];

    // The baseline group always drops empty records, whatever the panel says.
    if (is_baseline_group==true) {
      on_CAL = false; //Do not allow the baseline to respond to off settings
    }


    //NEW BITWISE CHECK FOR DECIDEWHICHTODISPLAY
    if(on_CAD && on_CAL) {
      // With both on, every record passes, missing entries included, without reading the file.
      availability_bit_set.clear();
      availability_bit_set.flip(0,number_of_records);
     }
     else {
       try {
         //Read up to 100 records at a time to improve performance
         DataInputStream dis = new DataInputStream(
             new FileInputStream(contains_data_filename));
         // Reads the file in chunks of up to 100 records, e.g. 250 records come as 100, 100 and
         // 50; x is the record index the next bit is set at.
         int x=0;
         // Read the contents of the file, 100 records at a time.
         while (x<number_of_records) {
           int grab = 100;
           //if there are less than 100 records left right now
           if ((x+100)>number_of_records) {
             grab = number_of_records - x;
           }
           // Each value is a 2-byte short, so a chunk of 50 records needs 100 bytes.
           byte[] bytes_to_read = new byte[2*grab]; //2 bytes per short
           // readFully throws EOFException, an IOException, when the file is shorter than
           // number_of_records implies; bits not reached stay clear and those records are hidden.
           dis.readFully(bytes_to_read);
           DataInputStream temp_reader = new DataInputStream(
               new ByteArrayInputStream(bytes_to_read));
           for (int i=0;i<grab;i++) {
             short contains_data = temp_reader.readShort();
             boolean display = true;

             //Filter the values
             if (contains_data==-32768) {
               // A missing contains_data value is hidden whatever the settings.
               display = false;
             }

             //Remove the contained ones
             if(contains_data==1) {
              if (on_CAD==false) {
               display = false;
              }
             }

            //Remove the ones flagged 0
            if(contains_data==0) {
              if (on_CAL==false) {
                display = false;
              }
            }

            // set(index, boolean) writes the bit either way, so the fresh mask needs no clearing
            // first.
            availability_bit_set.set(x,display);

            x++;
           }
         }

         //Finished reading file. Close it.
         dis.close();
       }catch(IOException e) {
         e.printStackTrace();
       }

     } //end if not all values are true
   }


  /**
   * Check the Sonde Type filter
   */
  private void doSondeTypeCheck(Sonde03GroupPanel panel) {

    // Three flags: index 0 for sonde type 0, index 1 for type 1, which extraction gives to
    // instrument codes 96 and 31, and index 2 for missing.
    boolean[] settings = panel.getSondeTypeSettings();
    sonde_type_bit_set = new BitSet(number_of_records);

    boolean on_CAL = settings[0];
    boolean on_HVB = settings[1];
    boolean on_MIS = settings[2];


    //NEW BITWISE CHECK FOR DECIDEWHICHTODISPLAY
     if((on_CAL) && (on_HVB) && (on_MIS)) {
       sonde_type_bit_set.clear();
       sonde_type_bit_set.flip(0,number_of_records);
      }
      else {
        try {
          //Read up to 100 records at a time to improve performance
          DataInputStream dis = new DataInputStream(
              new FileInputStream(sonde_type_filename));
          int x=0;
          // Read the contents of the file, 100 records at a time.
          while (x<number_of_records) {
            int grab = 100;
            //if there are less than 100 records left right now
            if ((x+100)>number_of_records) {
              grab = number_of_records - x;
            }
            byte[] bytes_to_read = new byte[2*grab]; //2 bytes per short
            dis.readFully(bytes_to_read);
            DataInputStream temp_reader = new DataInputStream(
                new ByteArrayInputStream(bytes_to_read));
            for (int i=0;i<grab;i++) {
              short sonde_type = temp_reader.readShort();
              boolean display = true;

              //Remove the CAL ones
              if(on_CAL==false)
                if (sonde_type==0)
                  display = false;

             //Remove the HVB ones
             if(on_HVB==false)
               if (sonde_type==1)
                 display = false;

             //Remove the missing ones
             if(on_MIS==false)
               if (sonde_type==-32768)
                 display = false;

             // Types other than 0, 1 and missing always pass this filter.
             sonde_type_bit_set.set(x,display);

             x++;
            }
          }

          //Finished reading file. Close it.
          dis.close();
        }catch(IOException e) {
          e.printStackTrace();
        }

      } //end if not all values are true
    }


    /**
     * Check the Terrain filter
    */
    private void doTerrainCheck(Sonde03GroupPanel panel) {

     // Five flags indexed directly by terrain code 0 to 4.
     boolean[] settings = panel.getTerrainSettings();
     terrain_bit_set = new BitSet(number_of_records);

    boolean on_NTM = settings[0];
    boolean on_FLT = settings[1];
    boolean on_CSL = settings[2];
    boolean on_MTN = settings[3];
    boolean on_FMC = settings[4];

    //NEW BITWISE CHECK FOR DECIDEWHICHTODISPLAY
    if((on_NTM) && (on_FLT) && (on_CSL) && (on_MTN) && (on_FMC)) {
      terrain_bit_set.clear();
      terrain_bit_set.flip(0,number_of_records);
     }
     else {
       try {
         //Read up to 100 records at a time to improve performance
         DataInputStream dis = new DataInputStream(
             new FileInputStream(terrain_filename));
         int x=0;
         // Read the contents of the file, 100 records at a time.
         while (x<number_of_records) {
           int grab = 100;
           //if there are less than 100 records left right now
           if ((x+100)>number_of_records) {
             grab = number_of_records - x;
           }
           byte[] bytes_to_read = new byte[2*grab]; //2 bytes per short
           dis.readFully(bytes_to_read);
           DataInputStream temp_reader = new DataInputStream(
               new ByteArrayInputStream(bytes_to_read));
           for (int i=0;i<grab;i++) {
             // The local is named contains_data but holds the record's terrain code.
             short contains_data = temp_reader.readShort();
             boolean display = true;

             //Filter the values
             if (contains_data==-32768) {
               // Missing terrain is hidden unless all five settings are on and the shortcut above
               // was taken.
               display = false;
             }

             //Remove the ones whose terrain type is switched off
             if((contains_data>=0)&&(contains_data<=4))
              if(!settings[contains_data]) {
               // Codes outside 0..4, such as 5 for instrument codes 96 and 31, skip this test and
               // stay visible.
               display = false;
             }

            terrain_bit_set.set(x,display);

            x++;
           }
         }

         //Finished reading file. Close it.
         dis.close();
       }catch(IOException e) {
         e.printStackTrace();
       }

     } //end if not all values are true
   }


   /**
    * Check the Time Flag filter
    */
   private void doTimeFlagCheck(Sonde03GroupPanel panel) {

    // Four flags for time flags 1 to 4 in order; missing and other values match none of them and
    // pass.
    boolean[] settings = panel.getSondeTimeSettings();
    time_flag_bit_set = new BitSet(number_of_records);

    boolean on_ON1 = settings[0];
    boolean on_ON2 = settings[1];
    boolean on_OFF1 = settings[2];
    boolean on_OFF2 = settings[3];


    //NEW BITWISE CHECK FOR DECIDEWHICHTODISPLAY
    if((on_ON1) && (on_ON2) && (on_OFF1) && (on_OFF2)) {
      time_flag_bit_set.clear();
      time_flag_bit_set.flip(0,number_of_records);
     }
     else {
       try {
         //Read up to 100 records at a time to improve performance
         DataInputStream dis = new DataInputStream(
             new FileInputStream(time_flag_filename));
         int x=0;
         // Read the contents of the file, 100 records at a time.
         while (x<number_of_records) {
           int grab = 100;
           //if there are less than 100 records left right now
           if ((x+100)>number_of_records) {
             grab = number_of_records - x;
           }
           byte[] bytes_to_read = new byte[2*grab]; //2 bytes per short
           dis.readFully(bytes_to_read);
           DataInputStream temp_reader = new DataInputStream(
               new ByteArrayInputStream(bytes_to_read));
           for (int i=0;i<grab;i++) {
             short time_flag = temp_reader.readShort();
             boolean display = true;

             //Remove the ON1 ones
             if(on_ON1==false)
               if (time_flag==1)
                 display = false;

            //Remove the ON2 ones
            if(on_ON2==false)
              if (time_flag==2)
                 display = false;

            //Remove the OFF1 ones
            if(on_OFF1==false)
              if (time_flag==3)
                 display = false;

            //Remove the OFF2 ones
             if(on_OFF2==false)
               if (time_flag==4)
                  display = false;

             time_flag_bit_set.set(x,display);

             x++;
           }
         }

         //Finished reading file. Close it.
         dis.close();
       }catch(IOException e) {
         e.printStackTrace();
       }

     } //end if not all values are true
   }





	/* The following methods check the data in a file according to specifications. A bit is either
	 * set or cleared according to whether the corresponding data in the file passes the check.
	 * 
	 * Reading data files one record at a time would be time consuming and inefficient. The following
	 * methods read a data file up to 100 records at a time into a byte array and parse it with a
	 * working DataInputStream.
	 */

	private void doDayNightCheck(Sonde03GroupPanel panel){

		// Three flags: index 0 governs code 0, index 1 code 2 and index 2 code 1; the parameter
		// table labels 0, 1 and 2 as day, dusk and night.
		boolean[] local_daynight_settings = panel.getDayNightSettings();
		
		daynight_bit_set = new BitSet(number_of_records);
		
		if(local_daynight_settings[0] && local_daynight_settings[1] && local_daynight_settings[2]){
			daynight_bit_set.clear();
			daynight_bit_set.flip(0, number_of_records);
		}

		else{
			int local_counter = 0;
			int read_limit;

			try{
				DataInputStream daynight_file =
					new DataInputStream(new FileInputStream(daynight_filename));
				
				while(local_counter < number_of_records){

					read_limit = 100;
					if(local_counter + 100 > number_of_records){
						read_limit = number_of_records - local_counter;
					}
					byte[] buffer = new byte[read_limit * 2];
					daynight_file.readFully(buffer);
					DataInputStream working_stream =
						new DataInputStream(new ByteArrayInputStream(buffer));

					for(int j = 0; j < read_limit; j++){
						short local_value = working_stream.readShort();
						boolean passes = true;
						// Missing or other codes pass, since no setting refers to them.
						if(!local_daynight_settings[0] && local_value == 0){
							passes = false;
						}
						if(!local_daynight_settings[1] && local_value == 2){
							passes = false;
						}
						if(!local_daynight_settings[2] && local_value == 1){
							passes = false;
						}
						daynight_bit_set.set(local_counter, passes);
						local_counter++;
					}
				}

				daynight_file.close();
			} catch(IOException e){
				e.printStackTrace();
			}

		}

	}





	private void doDriftFlagCheck(Sonde03GroupPanel panel){

		// Index 0 governs flag 0, a drift position that changed, and index 1 flag 1, every level
		// at the first position; missing flags pass.
		boolean[] local_drift_settings = panel.getDriftFlagSettings();
		drift_flag_bit_set = new BitSet(number_of_records);

		if(local_drift_settings[0] && local_drift_settings[1]){
			drift_flag_bit_set.clear();
			drift_flag_bit_set.flip(0, number_of_records);
		}
		
		else{
			int local_counter = 0;
			int read_limit;

			try{
				DataInputStream drift_file =
					new DataInputStream(new FileInputStream(drift_flag_filename));
				
				while(local_counter < number_of_records){

					read_limit = 100;
					if(local_counter + 100 > number_of_records){
						read_limit = number_of_records - local_counter;
					}
					byte[] buffer = new byte[read_limit * 2];
					drift_file.readFully(buffer);
					DataInputStream working_stream =
						new DataInputStream(new ByteArrayInputStream(buffer));

					for(int j = 0; j < read_limit; j++){
						short drifted = working_stream.readShort();
						boolean passes = true;
						if(!local_drift_settings[0] && drifted == 0){
							passes = false;
						}
						if(!local_drift_settings[1] && drifted == 1){
							passes = false;
						}
						drift_flag_bit_set.set(local_counter, passes);
						local_counter++;
					}
				}

				drift_file.close();
			} catch(IOException e){
				e.printStackTrace();
			}

		}

	}

	


	private void doCloudAmountCheck(Sonde03GroupPanel panel){

		// Five flags for the categories clear, few, scattered, broken and overcast, in that order.
		boolean[] local_cloud_amount_settings = panel.getCloudAmountSettings();
		cloud_amount_bit_set = new BitSet(number_of_records);

		if(local_cloud_amount_settings[0] && local_cloud_amount_settings[1]
		   && local_cloud_amount_settings[2] && local_cloud_amount_settings[3]
		   && local_cloud_amount_settings[4]){
			cloud_amount_bit_set.clear();
			cloud_amount_bit_set.flip(0, number_of_records);
		}

		else{
			int local_counter = 0;
			int read_limit;

			try{
				int clear = 0;
				int few = 1;
				int scattered = 2;
				int broken = 3;
				int overcast = 4;
				
				boolean clear_setting = local_cloud_amount_settings[0];
				boolean few_setting = local_cloud_amount_settings[1];
				boolean scattered_setting = local_cloud_amount_settings[2];
				boolean broken_setting = local_cloud_amount_settings[3];
				boolean overcast_setting = local_cloud_amount_settings[4];

				DataInputStream cloud_amount_file =
					new DataInputStream(new FileInputStream(cloud_amount_filename));
				
				while(local_counter < number_of_records){

					read_limit = 100;
					if(local_counter + 100 > number_of_records){
						read_limit = number_of_records - local_counter;
					}
					byte[] buffer = new byte[read_limit * 2];
					cloud_amount_file.readFully(buffer);
					DataInputStream working_stream =
						new DataInputStream(new ByteArrayInputStream(buffer));

					for(int j = 0; j < read_limit; j++){
						boolean passes = true;
						short local_value = working_stream.readShort();

						// Map the stored code onto one of the five categories; codes not listed fall into the last one.
						int category = overcast;
						// Stored codes fall into categories: 0, 1 and 13 clear; 2, 3, 4 and 11
						// few; 5 to 8 and 12 scattered; 9 and 10 broken; everything else overcast.
						// For example 11 becomes few and 14 becomes overcast.
						if(local_value != 0 && local_value != 1 && local_value != 13){
							if(local_value != 2 && local_value != 3 && local_value != 4 && local_value != 11){
								if(local_value != 5 && local_value != 6 && local_value != 7 && local_value != 8
								   && local_value != 12){
									if(local_value == 9 || local_value == 10){
										category = broken;
									}
								}
								else{
									category = scattered;
								}
							}
							else{
								category = few;
							}
						}
						else{
							category = clear;
						}

						// Missing values fall through to overcast but are rejected here whatever
						// the overcast setting.
						if(local_value == -32768){
							passes = false;
						}
						if(category == clear && !clear_setting){
							passes = false;
						}
						if(category == few && !few_setting){
							passes = false;
						}
						if(category == scattered && !scattered_setting){
							passes = false;
						}
						if(category == broken && !broken_setting){
							passes = false;
						}
						if(category == overcast && !overcast_setting){
							passes = false;
						}
						cloud_amount_bit_set.set(local_counter, passes);
						local_counter++;
					}
				}

				cloud_amount_file.close();
			} catch(IOException e){
				e.printStackTrace();
			}

		}

	}




	private void doNcepQCCheck(Sonde03GroupPanel panel){

		// Three flags for QC value 0, all levels passed, 1, at least one failed, and missing, as
		// the parameter table words them.
		boolean[] local_ncep_qc_settings = panel.getNcepQCSettings();
		ncep_qc_bit_set = new BitSet(number_of_records);

		if(local_ncep_qc_settings[0] && local_ncep_qc_settings[1] && local_ncep_qc_settings[2]){
			ncep_qc_bit_set.clear();
			ncep_qc_bit_set.flip(0, number_of_records);
		}
		
		else{
			int local_counter = 0;
			int read_limit;

			try{
				DataInputStream ncep_qc_file =
					new DataInputStream(new FileInputStream(ncep_qc_filename));
				
				while(local_counter < number_of_records){

					read_limit = 100;
					if(local_counter + 100 > number_of_records){
						read_limit = number_of_records - local_counter;
					}
					byte[] buffer = new byte[read_limit * 2];
					ncep_qc_file.readFully(buffer);
					DataInputStream working_stream =
						new DataInputStream(new ByteArrayInputStream(buffer));

					for(int j = 0; j < read_limit; j++){
						short local_value = working_stream.readShort();
						boolean passes = true;
						if(!local_ncep_qc_settings[0] && local_value == 0){
							passes = false;
						}
						if(!local_ncep_qc_settings[1] && local_value == 1){
							passes = false;
						}
						if(!local_ncep_qc_settings[2] && local_value == -32768){
							passes = false;
						}
						ncep_qc_bit_set.set(local_counter, passes);
						local_counter++;
					}
				}

				ncep_qc_file.close();
			} catch(IOException e){
				e.printStackTrace();
			}

		}

	}




	private void doClimateLimitCheck(Sonde03GroupPanel panel){

		// Same three-way layout as the QC filter, applied to the climatological limits flag.
		boolean[] local_climate_settings = panel.getClimateSettings();
		climate_limit_bit_set = new BitSet(number_of_records);

		if(local_climate_settings[0] && local_climate_settings[1] && local_climate_settings[2]){
			climate_limit_bit_set.clear();
			climate_limit_bit_set.flip(0, number_of_records);
		}
		
		else{
			int local_counter = 0;
			int read_limit;

			try{
				DataInputStream climate_limit_file =
					new DataInputStream(new FileInputStream(climate_limit_filename));
				
				while(local_counter < number_of_records){

					read_limit = 100;
					if(local_counter + 100 > number_of_records){
						read_limit = number_of_records - local_counter;
					}
					byte[] buffer = new byte[read_limit * 2];
					climate_limit_file.readFully(buffer);
					DataInputStream working_stream =
						new DataInputStream(new ByteArrayInputStream(buffer));

					for(int j = 0; j < read_limit; j++){
						short local_value = working_stream.readShort();
						boolean passes = true;
						if(!local_climate_settings[0] && local_value == 0){
							passes = false;
						}
						if(!local_climate_settings[1] && local_value == 1){
							passes = false;
						}
						if(!local_climate_settings[2] && local_value == -32768){
							passes = false;
						}
						climate_limit_bit_set.set(local_counter, passes);
						local_counter++;
					}
				}

				climate_limit_file.close();
			} catch(IOException e){
				e.printStackTrace();
			}

		}

	}




	private void doRadcorCheck(Sonde03GroupPanel panel){

		// Two setting arrays: three NCEP flags for 0, 1 and missing, and four field flags for the
		// derived codes 0 to 3.
		boolean[] local_ncep_radcor_settings = panel.getNcepRadcorSettings();
		boolean[] local_field_radcor_settings = panel.getFieldRadcorSettings();
		
		radcor_bit_set = new BitSet(number_of_records);

		// All seven settings must be on for the shortcut.
		if(local_ncep_radcor_settings[0] && local_ncep_radcor_settings[1] && local_ncep_radcor_settings[2]
		   && local_field_radcor_settings[0] && local_field_radcor_settings[1] &&
		   local_field_radcor_settings[2] && local_field_radcor_settings[3]){
			radcor_bit_set.clear();
			radcor_bit_set.flip(0, number_of_records);
		}
		
		else{
			int local_counter = 0;
			int read_limit;

			try{
				DataInputStream ncep_radcor_file =
					new DataInputStream(new FileInputStream(ncep_radcor_filename));
				// Both files are read in step, chunk by chunk, so the NCEP and field values tested
				// together belong to the same record.
				DataInputStream field_radcor_file =
					new DataInputStream(new FileInputStream(field_radcor_filename));
				
				while(local_counter < number_of_records){

					read_limit = 100;
					if(local_counter + 100 > number_of_records){
						read_limit = number_of_records - local_counter;
					}
					byte[] ncep_buffer = new byte[read_limit * 2];
					ncep_radcor_file.readFully(ncep_buffer);
					DataInputStream ncep_working_stream =
						new DataInputStream(new ByteArrayInputStream(ncep_buffer));
					byte[] field_buffer = new byte[read_limit * 2];
					field_radcor_file.readFully(field_buffer);
					DataInputStream field_working_stream =
						new DataInputStream(new ByteArrayInputStream(field_buffer));

					for(int j = 0; j < read_limit; j++){
						short ncep_value = ncep_working_stream.readShort();
						short field_value = field_working_stream.readShort();
						boolean passes = true;
						if(!local_ncep_radcor_settings[0] && ncep_value == 0){
							passes = false;
						}
						if(!local_ncep_radcor_settings[1] && ncep_value == 1){
							passes = false;
						}
						if(!local_ncep_radcor_settings[2] && ncep_value == -32768){
							passes = false;
						}
						// A record fails if either its NCEP or its field code is turned off; an
						// empty slot's field value is -32768 and passes all four field checks.
						if(!local_field_radcor_settings[0] && field_value == 0){
							passes = false;
						}
						if(!local_field_radcor_settings[1] && field_value == 1){
							passes = false;
						}
						if(!local_field_radcor_settings[2] && field_value == 2){
							passes = false;
						}
						if(!local_field_radcor_settings[3] && field_value == 3){
							passes = false;
						}
						radcor_bit_set.set(local_counter, passes);
						local_counter++;
					}
					
				}

				ncep_radcor_file.close();
				field_radcor_file.close();
			} catch(IOException e){
				e.printStackTrace();
			}

		}

	}




	private void doVerticalExtentCheck(Sonde03GroupPanel panel){

		// Three flags for vertical extent codes 0, 1 and missing; other codes pass.
		boolean[] local_vertical_extent_settings = panel.getVerticalExtentSettings();
		vert_extent_bit_set = new BitSet(number_of_records);

		if(local_vertical_extent_settings[0] && local_vertical_extent_settings[1] && local_vertical_extent_settings[2]){
			vert_extent_bit_set.clear();
			vert_extent_bit_set.flip(0, number_of_records);
		}
		
		else{
			int local_counter = 0;
			int read_limit;

			try{
				DataInputStream vertical_extent_file =
					new DataInputStream(new FileInputStream(vert_extent_filename));
				
				while(local_counter < number_of_records){

					read_limit = 100;
					if(local_counter + 100 > number_of_records){
						read_limit = number_of_records - local_counter;
					}
					byte[] buffer = new byte[read_limit * 2];
					vertical_extent_file.readFully(buffer);
					DataInputStream working_stream =
						new DataInputStream(new ByteArrayInputStream(buffer));

					for(int j = 0; j < read_limit; j++){
						short local_value = working_stream.readShort();
						boolean passes = true;
						if(!local_vertical_extent_settings[0] && local_value == 0){
							passes = false;
						}
						if(!local_vertical_extent_settings[1] && local_value == 1){
							passes = false;
						}
						if(!local_vertical_extent_settings[2] && local_value == -32768){
							passes = false;
						}
						vert_extent_bit_set.set(local_counter, passes);
						local_counter++;
					}
				}

				vertical_extent_file.close();
			} catch(IOException e){
				e.printStackTrace();
			}

		}

	}




	private void doSuperadiabaticCheck(Sonde03GroupPanel panel){

		// Three flags: index 0 governs codes 2 and above, index 1 codes below 2, index 2 missing.
		boolean[] local_superadiabatic_settings = panel.getSuperadiabaticSettings();
		superad_bit_set = new BitSet(number_of_records);

		if(local_superadiabatic_settings[0] && local_superadiabatic_settings[1] && local_superadiabatic_settings[2]){
			superad_bit_set.clear();
			superad_bit_set.flip(0, number_of_records);
		}
		
		else{
			int local_counter = 0;
			int read_limit;

			try{
				DataInputStream superadiabatic_file =
					new DataInputStream(new FileInputStream(superad_filename));
				
				while(local_counter < number_of_records){

					read_limit = 100;
					if(local_counter + 100 > number_of_records){
						read_limit = number_of_records - local_counter;
					}
					byte[] buffer = new byte[read_limit * 2];
					superadiabatic_file.readFully(buffer);
					DataInputStream working_stream =
						new DataInputStream(new ByteArrayInputStream(buffer));

					for(int j = 0; j < read_limit; j++){
						short local_value = working_stream.readShort();
						boolean passes = true;
						// Missing is tested first so that -32768 is not counted in the below-2
						// group.
						if(local_value == -32768){
							if(!local_superadiabatic_settings[2]){
								passes = false;
							}
						}
						else{
							// For example code 3 with index 0 off is hidden, and code 1 with index
							// 1 off is hidden.
							if(!local_superadiabatic_settings[0] && local_value >= 2){
								passes = false;
							}
							if(!local_superadiabatic_settings[1] && local_value < 2){
								passes = false;
							}
						}
						superad_bit_set.set(local_counter, passes);
						local_counter++;
					}
				}

				superadiabatic_file.close();
			} catch(IOException e){
				e.printStackTrace();
			}

		}

	}





	private void doSupersaturatedCheck(Sonde03GroupPanel panel){

		// Index 0 governs code 1, index 1 code 0 and index 2 missing; extraction already turned
		// other codes into missing.
		boolean[] local_supersaturated_settings = panel.getSupersaturatedSettings();
		supersat_bit_set = new BitSet(number_of_records);

		if(local_supersaturated_settings[0] && local_supersaturated_settings[1] && local_supersaturated_settings[2]){
			supersat_bit_set.clear();
			supersat_bit_set.flip(0, number_of_records);
		}
		
		else{
			int local_counter = 0;
			int read_limit;

			try{
				DataInputStream supersaturated_file =
					new DataInputStream(new FileInputStream(supersat_filename));
				
				while(local_counter < number_of_records){

					read_limit = 100;
					if(local_counter + 100 > number_of_records){
						read_limit = number_of_records - local_counter;
					}
					byte[] buffer = new byte[read_limit * 2];
					supersaturated_file.readFully(buffer);
					DataInputStream working_stream =
						new DataInputStream(new ByteArrayInputStream(buffer));

					for(int j = 0; j < read_limit; j++){
						short local_value = working_stream.readShort();
						boolean passes = true;
						if(!local_supersaturated_settings[0] && local_value == 1){
							passes = false;
						}
						if(!local_supersaturated_settings[1] && local_value == 0){
							passes = false;
						}
						if(!local_supersaturated_settings[2] && local_value == -32768){
							passes = false;
						}
						supersat_bit_set.set(local_counter, passes);
						local_counter++;
					}
				}

				supersaturated_file.close();
			} catch(IOException e){
				e.printStackTrace();
			}

		}

	}




	private void doDewpointCheck(Sonde03GroupPanel panel){

		// Three flags: index 0 governs codes below 2, index 1 codes 2 and above, index 2 missing;
		// the split is the reverse of the superadiabatic filter.
		boolean[] local_dewpoint_settings = panel.getDewpointSettings();
		dewpoint_bit_set = new BitSet(number_of_records);

		if(local_dewpoint_settings[0] && local_dewpoint_settings[1] && local_dewpoint_settings[2]){
			dewpoint_bit_set.clear();
			dewpoint_bit_set.flip(0, number_of_records);
		}
		
		else{
			int local_counter = 0;
			int read_limit;

			try{
				DataInputStream dewpoint_file =
					new DataInputStream(new FileInputStream(dewpoint_filename));
				
				while(local_counter < number_of_records){

					read_limit = 100;
					if(local_counter + 100 > number_of_records){
						read_limit = number_of_records - local_counter;
					}
					byte[] buffer = new byte[read_limit * 2];
					dewpoint_file.readFully(buffer);
					DataInputStream working_stream =
						new DataInputStream(new ByteArrayInputStream(buffer));

					for(int j = 0; j < read_limit; j++){
						short local_value = working_stream.readShort();
						boolean passes = true;
						if(local_value == -32768){
							if(!local_dewpoint_settings[2]){
								passes = false;
							}
						}
						else{
							// For example code 1 with index 0 off is hidden, and code 3 with index
							// 1 off is hidden.
							if(!local_dewpoint_settings[0] && local_value < 2){
								passes = false;
							}
							if(!local_dewpoint_settings[1] && local_value >= 2){
								passes = false;
							}
						}
						dewpoint_bit_set.set(local_counter, passes);
						local_counter++;
					}
				}

				dewpoint_file.close();
			} catch(IOException e){
				e.printStackTrace();
			}

		}

	}




	private void doInversionCheck(Sonde03GroupPanel panel){

		// Three flags for 0, 1 and missing; extraction already turned codes above 1 into 1.
		boolean[] local_inversion_settings = panel.getInversionSettings();
		inversion_bit_set = new BitSet(number_of_records);

		if(local_inversion_settings[0] && local_inversion_settings[1] && local_inversion_settings[2]){
			inversion_bit_set.clear();
			inversion_bit_set.flip(0, number_of_records);
		}
		
		else{
			int local_counter = 0;
			int read_limit;

			try{
				DataInputStream inversion_file =
					new DataInputStream(new FileInputStream(inversion_filename));
				
				while(local_counter < number_of_records){

					read_limit = 100;
					if(local_counter + 100 > number_of_records){
						read_limit = number_of_records - local_counter;
					}
					byte[] buffer = new byte[read_limit * 2];
					inversion_file.readFully(buffer);
					DataInputStream working_stream =
						new DataInputStream(new ByteArrayInputStream(buffer));

					for(int j = 0; j < read_limit; j++){
						short local_value = working_stream.readShort();
						boolean passes = true;
						if(!local_inversion_settings[0] && local_value == 0){
							passes = false;
						}
						if(!local_inversion_settings[1] && local_value == 1){
							passes = false;
						}
						if(!local_inversion_settings[2] && local_value == -32768){
							passes = false;
						}
						inversion_bit_set.set(local_counter, passes);
						local_counter++;
					}
				}

				inversion_file.close();
			} catch(IOException e){
				e.printStackTrace();
			}

		}

	}




	private void doInversionDepthCheck(Sonde03GroupPanel panel){

		// Four flags: depths in (0, 1.5], in (1.5, 2.5], above 2.5, and a last flag shared by zero
		// depth and missing.
		boolean[] local_inversion_depth_settings = panel.getInversionDepthSettings();
		inv_depth_bit_set = new BitSet(number_of_records);

		if(local_inversion_depth_settings[0] && local_inversion_depth_settings[1]
		   && local_inversion_depth_settings[2] && local_inversion_depth_settings[3]){
			inv_depth_bit_set.clear();
			inv_depth_bit_set.flip(0, number_of_records);
		}
		
		else{
			int local_counter = 0;
			int read_limit;

			try{
				DataInputStream inv_depth_file =
					new DataInputStream(new FileInputStream(inv_depth_filename));
				
				while(local_counter < number_of_records){

					// Inversion depths are stored as 4-byte floats.
					read_limit = 100;
					if(local_counter + 100 > number_of_records){
						read_limit = number_of_records - local_counter;
					}
					// Depths are floats, 4 bytes per record.
					byte[] buffer = new byte[read_limit * 4];
					inv_depth_file.readFully(buffer);
					DataInputStream working_stream =
						new DataInputStream(new ByteArrayInputStream(buffer));

					for(int j = 0; j < read_limit; j++){
						float inversion_depth = working_stream.readFloat();
						boolean passes = true;
						// Each present depth falls in one band, e.g. 2.0 is governed by index 1
						// and 3.1 by index 2, while negative depths match no band and pass.
						if(inversion_depth != -32768.0F){
							if(!local_inversion_depth_settings[0] && inversion_depth > 0.0F && inversion_depth <= 1.5F){
								passes = false;
							}
							if(!local_inversion_depth_settings[1] && inversion_depth > 1.5F && inversion_depth <= 2.5F){
								passes = false;
							}
							if(!local_inversion_depth_settings[2] && inversion_depth > 2.5F){
								passes = false;
							}
							if(!local_inversion_depth_settings[3] && inversion_depth == 0.0F){
								passes = false;
							}
						}
						else if(!local_inversion_depth_settings[3]){
							// A missing depth shares the zero-depth flag.
							passes = false;
						}
						inv_depth_bit_set.set(local_counter, passes);
						local_counter++;
					}
				}

				inv_depth_file.close();
			} catch(IOException e){
				e.printStackTrace();
			}

		}

	}



    /* Checks Performed */
    private void doSurfaceInversionCheck(Sonde03GroupPanel sgp) {
        // Three flags for 0, 1 and missing; extraction already turned codes above 1 into 0.
        boolean surf_inv_settings[] = sgp.getSurfaceInversionSettings();
        surf_inv_bit_set = new BitSet(number_of_records);
        if ((surf_inv_settings[0] == true) && (surf_inv_settings[1] == true) &&
                (surf_inv_settings[2] == true)) {
            surf_inv_bit_set.clear();
            surf_inv_bit_set.flip(0, number_of_records);
        } else {
            // Same chunking as the other filters: up to 100 records, 2 bytes each, per read.
            short medium_buffer_size = 100;
            try {
                DataInputStream f_data =
                        new DataInputStream(new FileInputStream(surf_inv_filename));
                int medium_records_read = 0;
                while (medium_records_read < number_of_records) {
                    int medium_buffer_total = (int) medium_buffer_size;
                    if ((medium_records_read + medium_buffer_size) > number_of_records) {
                        medium_buffer_total = number_of_records - medium_records_read;
                    }
                    byte medium_buffer[] = new byte[medium_buffer_total * 2];
                    f_data.readFully(medium_buffer);
                    ByteArrayInputStream scratchStream = new ByteArrayInputStream(medium_buffer);
                    DataInputStream medium_buffer_data = new DataInputStream(scratchStream);

                    short buff_warning_level = 0;
                    for (int bi = 0; bi < medium_buffer_total; bi++) {
                        buff_warning_level = medium_buffer_data.readShort();
                        boolean flipBit = true;
                        if ((surf_inv_settings[0] == false) &&
                                (buff_warning_level == (short) 0)) {
                            flipBit = false;
                        }
                        if ((surf_inv_settings[1] == false) &&
                                (buff_warning_level == (short) 1)) {
                            flipBit = false;
                        }
                        // Short.MIN_VALUE equals -32768, the missing marker.
                        if ((surf_inv_settings[2] == false) &&
                                (buff_warning_level == Short.MIN_VALUE)) {
                            flipBit = false;
                        }
                        surf_inv_bit_set.set(medium_records_read, flipBit);
                        medium_records_read++;
                    }

                }
                f_data.close();


            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    private void doMoistureScreenCheck(Sonde03GroupPanel sgp) {
        // Five flags from getWaterSettings, applied to moisture screen codes 0, 1, 2, 3 and above,
        // and missing.
        boolean water_settings[] = sgp.getWaterSettings();
        moisture_screen_bit_set = new BitSet(number_of_records);
        if ((water_settings[0] == true) && (water_settings[1] == true) &&
                (water_settings[2] == true) && (water_settings[3] == true) &&
                (water_settings[4] == true)) {
            moisture_screen_bit_set.clear();
            moisture_screen_bit_set.flip(0, number_of_records);
        } else {
            short medium_buffer_size = 100;
            try {
                DataInputStream f_data =
                        new DataInputStream(new FileInputStream(moisture_screen_filename));
                int medium_records_read = 0;
                while (medium_records_read < number_of_records) {
                    int medium_buffer_total = (int) medium_buffer_size;
                    if ((medium_records_read + medium_buffer_size) > number_of_records) {
                        medium_buffer_total = number_of_records - medium_records_read;
                    }
                    byte medium_buffer[] = new byte[medium_buffer_total * 2];
                    f_data.readFully(medium_buffer);
                    ByteArrayInputStream scratchStream = new ByteArrayInputStream(medium_buffer);
                    DataInputStream medium_buffer_data = new DataInputStream(scratchStream);

                    short buff_warning_level = 0;
                    for (int bi = 0; bi < medium_buffer_total; bi++) {
                        buff_warning_level = medium_buffer_data.readShort();
                        boolean flipBit = true;
                        if ((water_settings[0] == false) &&
                                (buff_warning_level == (short) 0)) {
                            flipBit = false;
                        }
                        if ((water_settings[1] == false) &&
                                (buff_warning_level == (short) 1)) {
                            flipBit = false;
                        }
                        if ((water_settings[2] == false) &&
                                (buff_warning_level == (short) 2)) {
                            flipBit = false;
                        }
                        // Every code from 3 upward shares index 3; missing is negative and never
                        // reaches it.
                        if ((water_settings[3] == false) &&
                                (buff_warning_level >= (short) 3)) {
                            flipBit = false;
                        }
                        if ((water_settings[4] == false) &&
                                (buff_warning_level == Short.MIN_VALUE)) {
                            flipBit = false;
                        }
                        moisture_screen_bit_set.set(medium_records_read, flipBit);
                        medium_records_read++;

                    }

                }
                f_data.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    private void doTier2AdjCheck(Sonde03GroupPanel sgp) {
        // Three flags for tier 2 adjustment codes 0, 1 and missing.
        boolean tier2_adj_settings[] = sgp.getTier2AdjustmentSettings();
        tier2_adj_bit_set = new BitSet(number_of_records);
        if ((tier2_adj_settings[0] == true) && (tier2_adj_settings[1] == true) &&
                (tier2_adj_settings[2] == true)) {
            tier2_adj_bit_set.clear();
            tier2_adj_bit_set.flip(0, number_of_records);
        } else {
            short medium_buffer_size = 100;
            try {
                DataInputStream f_data =
                        new DataInputStream(new FileInputStream(tier2_adj_filename));
                int medium_records_read = 0;
                while (medium_records_read < number_of_records) {
                    int medium_buffer_total = (int) medium_buffer_size;
                    if ((medium_records_read + medium_buffer_size) > number_of_records) {
                        medium_buffer_total = number_of_records - medium_records_read;
                    }
                    byte medium_buffer[] = new byte[medium_buffer_total * 2];
                    f_data.readFully(medium_buffer);
                    ByteArrayInputStream scratchStream = new ByteArrayInputStream(medium_buffer);
                    DataInputStream medium_buffer_data = new DataInputStream(scratchStream);

                    short buff_warning_level = 0;
                    for (int bi = 0; bi < medium_buffer_total; bi++) {
                        buff_warning_level = medium_buffer_data.readShort();
                        boolean flipBit = true;
                        if ((tier2_adj_settings[0] == false) &&
                                (buff_warning_level == (short) 0)) {
                            flipBit = false;
                        }
                        if ((tier2_adj_settings[1] == false) &&
                                (buff_warning_level == (short) 1)) {
                            flipBit = false;
                        }
                        if ((tier2_adj_settings[2] == false) &&
                                (buff_warning_level == Short.MIN_VALUE)) {
                            flipBit = false;
                        }
                        tier2_adj_bit_set.set(medium_records_read, flipBit);
                        medium_records_read++;
                    }


                }
                f_data.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    private void doSBLCheck(Sonde03GroupPanel sgp) {
        // Three flags for 0, 1 and missing; other codes, such as 2, pass.
        boolean sbl_settings[] = sgp.getSurfaceBoundaryLayerSettings();
        sbl_bit_set = new BitSet(number_of_records);
        if ((sbl_settings[0] == true) && (sbl_settings[1] == true) &&
                (sbl_settings[2] == true)) {
            sbl_bit_set.clear();
            sbl_bit_set.flip(0, number_of_records);
        } else {
            short medium_buffer_size = 100;
            try {
                DataInputStream f_data =
                        new DataInputStream(new FileInputStream(sbl_filename));
                int medium_records_read = 0;
                while (medium_records_read < number_of_records) {
                    int medium_buffer_total = (int) medium_buffer_size;
                    if ((medium_records_read + medium_buffer_size) > number_of_records) {
                        medium_buffer_total = number_of_records - medium_records_read;
                    }
                    byte medium_buffer[] = new byte[medium_buffer_total * 2];
                    f_data.readFully(medium_buffer);
                    ByteArrayInputStream scratchStream = new ByteArrayInputStream(medium_buffer);
                    DataInputStream medium_buffer_data = new DataInputStream(scratchStream);

                    short buff_warning_level = 0;
                    for (int bi = 0; bi < medium_buffer_total; bi++) {
                        buff_warning_level = medium_buffer_data.readShort();
                        boolean flipBit = true;
                        if ((sbl_settings[0] == false) &&
                                (buff_warning_level == (short) 0)) {
                            flipBit = false;
                        }
                        if ((sbl_settings[1] == false) &&
                                (buff_warning_level == (short) 1)) {
                            flipBit = false;
                        }
                        if ((sbl_settings[2] == false) &&
                                (buff_warning_level == Short.MIN_VALUE)) {
                            flipBit = false;
                        }
                        sbl_bit_set.set(medium_records_read, flipBit);
                        medium_records_read++;
                    }

                }
                f_data.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    private void doHighPressureCheck(Sonde03GroupPanel sgp) {
        // Two flags and a threshold: index 0 off hides records whose highest pressure is below the
        // threshold, index 1 off hides those above it.
        boolean hp_settings[] = sgp.getHighestPressureSettings();
        float hp_val = sgp.getHighestPressure();
        high_pressure_bit_set = new BitSet(number_of_records);
        if ((hp_settings[0] == true) && (hp_settings[1] == true)) {
            high_pressure_bit_set.clear();
            high_pressure_bit_set.flip(0, number_of_records);
        } else {
            short medium_buffer_size = 100;
            try {
                DataInputStream f_data =
                        new DataInputStream(new FileInputStream(high_pressure_filename));
                int medium_records_read = 0;
                while (medium_records_read < number_of_records) {
                    int medium_buffer_total = (int) medium_buffer_size;
                    if ((medium_records_read + medium_buffer_size) > number_of_records) {
                        medium_buffer_total = number_of_records - medium_records_read;
                    }
                    // Highest pressures are floats, 4 bytes per record.
                    byte medium_buffer[] = new byte[medium_buffer_total * 4];
                    f_data.readFully(medium_buffer);
                    ByteArrayInputStream scratchStream = new ByteArrayInputStream(medium_buffer);
                    DataInputStream medium_buffer_data = new DataInputStream(scratchStream);

                    float buff_warning_level = 0;
                    for (int bi = 0; bi < medium_buffer_total; bi++) {
                        boolean flipBit = true;
                        buff_warning_level = medium_buffer_data.readFloat();
                        // A value equal to the threshold always passes; missing, -32768, lies
                        // below any positive threshold and is hidden when index 0 is off. With
                        // threshold 300, a record at 250 fails index 0 and one at 400 fails index
                        // 1.
                        if ((hp_settings[0] == false) &&
                                (buff_warning_level < hp_val)) {
                            flipBit = false;
                        }
                        if ((hp_settings[1] == false) &&
                                (buff_warning_level > hp_val)) {
                            flipBit = false;
                        }
                        high_pressure_bit_set.set(medium_records_read, flipBit);
                        medium_records_read++;
                    }
                }
                f_data.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    private void doNumTempLevelsCheck(Sonde03GroupPanel sgp) {
        // Two flags and a level count: index 0 off hides counts at or above the threshold, index 1
        // off hides counts at or below it.
        boolean num_temp_levels_settings[] = sgp.getNumTempLevelSettings();
        short num_temp_val = sgp.getNumTempLevels();
        num_temp_levels_bit_set = new BitSet(number_of_records);
        if ((num_temp_levels_settings[0] == true) && (num_temp_levels_settings[1] == true)) {
            num_temp_levels_bit_set.clear();
            num_temp_levels_bit_set.flip(0, number_of_records);
        } else {
            short medium_buffer_size = 100;
            try {
                DataInputStream f_data =
                        new DataInputStream(new FileInputStream(num_temp_levels_filename));
                int medium_records_read = 0;

                while (medium_records_read < number_of_records) {
                    int medium_buffer_total = (int) medium_buffer_size;
                    if ((medium_records_read + medium_buffer_size) > number_of_records) {
                        medium_buffer_total = number_of_records - medium_records_read;
                    }
                    byte medium_buffer[] = new byte[medium_buffer_total * 2];
                    f_data.readFully(medium_buffer);
                    ByteArrayInputStream scratchStream = new ByteArrayInputStream(medium_buffer);
                    DataInputStream medium_buffer_data = new DataInputStream(scratchStream);
                    short buff_warning_level = 0;
                    for (int bi = 0; bi < medium_buffer_total; bi++) {
                        boolean flipBit = true;
                        buff_warning_level = medium_buffer_data.readShort();
                        // With threshold 20, a count of 20 is hidden if either flag is off, 25
                        // only when index 0 is off, 15 only when index 1 is off; empty slots hold
                        // -32768 and count as below.
                        if ((num_temp_levels_settings[0] == false) &&
                                (buff_warning_level >= num_temp_val)) {
                            flipBit = false;
                        }
                        if ((num_temp_levels_settings[1] == false) &&
                                (buff_warning_level <= num_temp_val)) {
                            flipBit = false;
                        }
                        num_temp_levels_bit_set.set(medium_records_read, flipBit);
                        medium_records_read++;
                    }

                }
                f_data.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    private void doNumDwptLevelsCheck(Sonde03GroupPanel sgp) {
        // Same test as for temperature levels, applied to the observed dewpoint counts.
        boolean num_dwpt_levels_settings[] = sgp.getNumDwptLevelSettings();
        short num_dwpt_val = sgp.getNumDwptLevels();
        num_dwpt_levels_bit_set = new BitSet(number_of_records);
        if ((num_dwpt_levels_settings[0] == true) && (num_dwpt_levels_settings[1] == true)) {
            num_dwpt_levels_bit_set.clear();
            num_dwpt_levels_bit_set.flip(0, number_of_records);
        } else {
            short medium_buffer_size = 100;
            try {
                DataInputStream f_data =
                        new DataInputStream(new FileInputStream(num_dwpt_levels_filename));
                int medium_records_read = 0;

                while (medium_records_read < number_of_records) {
                    int medium_buffer_total = (int) medium_buffer_size;
                    if ((medium_records_read + medium_buffer_size) > number_of_records) {
                        medium_buffer_total = number_of_records - medium_records_read;
                    }
                    byte medium_buffer[] = new byte[medium_buffer_total * 2];
                    f_data.readFully(medium_buffer);
                    ByteArrayInputStream scratchStream = new ByteArrayInputStream(medium_buffer);
                    DataInputStream medium_buffer_data = new DataInputStream(scratchStream);
                    short buff_warning_level = 0;
                    for (int bi = 0; bi < medium_buffer_total; bi++) {
                        boolean flipBit = true;
                        buff_warning_level = medium_buffer_data.readShort();
                        if ((num_dwpt_levels_settings[0] == false) &&
                                (buff_warning_level >= num_dwpt_val)) {
                            flipBit = false;
                        }
                        if ((num_dwpt_levels_settings[1] == false) &&
                                (buff_warning_level <= num_dwpt_val)) {
                            flipBit = false;
                        }
                        num_dwpt_levels_bit_set.set(medium_records_read, flipBit);
                        medium_records_read++;
                    }

                }
                f_data.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    private void doTropopauseCheck(Sonde03GroupPanel sgp) {
        // Three flags and two limits: index 0 governs pressures inside the range, index 1 those
        // outside it, index 2 missing values.
        boolean trop_settings[] = sgp.getTropopauseSettings();
        // Inside means at most trop_vals[0] and at least trop_vals[1], e.g. limits 300 and 100
        // make 200 inside and 350 outside.
        float trop_vals[] = sgp.getTropopauseLimits();
        tropopause_bit_set = new BitSet(number_of_records);
        if ((trop_settings[0] == true) && (trop_settings[1] == true) &&
                (trop_settings[2] == true)) {
            tropopause_bit_set.clear();
            tropopause_bit_set.flip(0, number_of_records);
        } else {
            short medium_buffer_size = 100;
            try {
                DataInputStream f_data =
                        new DataInputStream(new FileInputStream(tropo_pressure_filename));
                int medium_records_read = 0;
                while (medium_records_read < number_of_records) {
                    int medium_buffer_total = (int) medium_buffer_size;
                    if ((medium_records_read + medium_buffer_size) > number_of_records) {
                        medium_buffer_total = number_of_records - medium_records_read;
                    }
                    byte medium_buffer[] = new byte[medium_buffer_total * 4];
                    f_data.readFully(medium_buffer);
                    ByteArrayInputStream scratchStream = new ByteArrayInputStream(medium_buffer);
                    DataInputStream medium_buffer_data = new DataInputStream(scratchStream);

                    float buff_warning_level = 0;
                    for (int bi = 0; bi < medium_buffer_total; bi++) {
                        boolean flipBit = true;
                        buff_warning_level = medium_buffer_data.readFloat();
                        // The float is compared with Short.MIN_VALUE widened to -32768.0.
                        if ((trop_settings[2] == false) &&
                                (buff_warning_level == Short.MIN_VALUE)) {
                            flipBit = false;
                        }
                        /* Range limits apply only to present values when not both
                    inside and outside of the range are accepted */
                        if (!((trop_settings[0] == true) && (trop_settings[1] == true)) &&
                                ((buff_warning_level != Short.MIN_VALUE))) {
                            // Range tests are skipped for missing values and when both range flags
                            // are on.
                            float trop_pres_1 = trop_vals[0];
                            float trop_pres_2 = trop_vals[1];
                            if ((trop_settings[0] == false) &&
                                    (buff_warning_level <= trop_pres_1) &&
                                    (buff_warning_level >= trop_pres_2)) {
                                flipBit = false;
                            }
                            if ((trop_settings[1] == false) &&
                                    ((buff_warning_level > trop_pres_1) ||
                                            (buff_warning_level < trop_pres_2))) {
                                flipBit = false;
                            }
                        }
                        tropopause_bit_set.set(medium_records_read, flipBit);
                        medium_records_read++;

                    }

                }
                f_data.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    private void doUTLSCheck(Sonde03GroupPanel sgp) {
        // Five flags for UTLS codes 0, 1, 2, 3 and above, and missing.
        boolean utls_settings[] = sgp.getUTLSSettings();
        utls_bit_set = new BitSet(number_of_records);
        if ((utls_settings[0] == true) && (utls_settings[1] == true) &&
                (utls_settings[2] == true) && (utls_settings[3] == true) &&
                (utls_settings[4] == true)) {
            utls_bit_set.clear();
            utls_bit_set.flip(0, number_of_records);
        } else {
            short medium_buffer_size = 100;
            try {
                DataInputStream f_data =
                        new DataInputStream(new FileInputStream(utls_filename));
                int medium_records_read = 0;
                while (medium_records_read < number_of_records) {
                    int medium_buffer_total = (int) medium_buffer_size;
                    if ((medium_records_read + medium_buffer_size) > number_of_records) {
                        medium_buffer_total = number_of_records - medium_records_read;
                    }
                    byte medium_buffer[] = new byte[medium_buffer_total * 2];
                    f_data.readFully(medium_buffer);
                    ByteArrayInputStream scratchStream = new ByteArrayInputStream(medium_buffer);
                    DataInputStream medium_buffer_data = new DataInputStream(scratchStream);

                    short buff_warning_level = 0;
                    for (int bi = 0; bi < medium_buffer_total; bi++) {
                        buff_warning_level = medium_buffer_data.readShort();
                        boolean flipBit = true;
                        if ((utls_settings[0] == false) &&
                                (buff_warning_level == 0)) {
                            flipBit = false;
                        }
                        if ((utls_settings[1] == false) &&
                                (buff_warning_level == 1)) {
                            flipBit = false;
                        }
                        if ((utls_settings[2] == false) &&
                                (buff_warning_level == 2)) {
                            flipBit = false;
                        }
                        if ((utls_settings[3] == false) &&
                                (buff_warning_level >= 3)) {
                            flipBit = false;
                        }
                        if ((utls_settings[4] == false) &&
                                (buff_warning_level == Short.MIN_VALUE)) {
                            flipBit = false;
                        }
                        utls_bit_set.set(medium_records_read, flipBit);
                        medium_records_read++;
                    }
                }
                f_data.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    private void doTPWCheck(Sonde03GroupPanel sgp) {
        // Six flags applied to the stored TPW code, which is the report code minus 1.
        boolean tpw_settings[] = sgp.getTPWSettings();
        tpw_bit_set = new BitSet(number_of_records);
        if ((tpw_settings[0] == true) && (tpw_settings[1] == true) &&
                (tpw_settings[2] == true) && (tpw_settings[3] == true) &&
                (tpw_settings[4] == true) && (tpw_settings[5] == true)) {
            tpw_bit_set.clear();
            tpw_bit_set.flip(0, number_of_records);
        } else {
            short medium_buffer_size = 100;
            try {
                DataInputStream f_data =
                        new DataInputStream(new FileInputStream(tpw_flag_filename));
                int medium_records_read = 0;
                while (medium_records_read < number_of_records) {
                    int medium_buffer_total = (int) medium_buffer_size;
                    if ((medium_records_read + medium_buffer_size) > number_of_records) {
                        medium_buffer_total = number_of_records - medium_records_read;
                    }
                    byte medium_buffer[] = new byte[medium_buffer_total * 2];
                    f_data.readFully(medium_buffer);
                    ByteArrayInputStream scratchStream = new ByteArrayInputStream(medium_buffer);
                    DataInputStream medium_buffer_data = new DataInputStream(scratchStream);

                    short buff_warning_level = 0;
                    for (int bi = 0; bi < medium_buffer_total; bi++) {
                        buff_warning_level = medium_buffer_data.readShort();
                        boolean flipBit = true;
                        // A report code of 0 is stored as -1 and matches no flag, so it always
                        // passes.
                        if ((tpw_settings[0] == false) &&
                                (buff_warning_level == 0)) {
                            flipBit = false;
                        }
                        if ((tpw_settings[1] == false) &&
                                (buff_warning_level == 1)) {
                            flipBit = false;
                        }
                        if ((tpw_settings[2] == false) &&
                                (buff_warning_level == 2)) {
                            flipBit = false;
                        }
                        if ((tpw_settings[3] == false) &&
                                (buff_warning_level == 3)) {
                            flipBit = false;
                        }
                        if ((tpw_settings[4] == false) &&
                                (buff_warning_level == 4)) {
                            flipBit = false;
                        }
                        // Index 5 covers stored code 5 and missing together.
                        if ((tpw_settings[5] == false) &&
                                ((buff_warning_level == 5) ||
                                        (buff_warning_level == Short.MIN_VALUE))) {
                            flipBit = false;
                        }
                        tpw_bit_set.set(medium_records_read, flipBit);
                        medium_records_read++;
                    }
                }
                f_data.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    private void doNetworkCheck(Sonde03GroupPanel sgp) {
        // Two three-flag arrays, GCOS codes 0, 1 and missing and SUAN codes 0, 1 and missing; a
        // record has to pass both.
        boolean gcos_settings[] = sgp.getGCOSSettings();
        boolean suan_settings[] = sgp.getSUANESettings();
        network_bit_set = new BitSet(number_of_records);
        if ((gcos_settings[0] == true) && (gcos_settings[1] == true) &&
                (gcos_settings[2] == true) && (suan_settings[0] == true) &&
                (suan_settings[1] == true) && (suan_settings[2] == true)) {
            network_bit_set.clear();
            network_bit_set.flip(0, number_of_records);
        } else {
            short medium_buffer_size = 100;
            try {
                // The GCOS and SUAN files are read in step so both values belong to the same
                // record.
                DataInputStream gf_data =
                        new DataInputStream(new FileInputStream(gcos_filename));
                DataInputStream sf_data =
                        new DataInputStream(new FileInputStream(suan_filename));

                int medium_records_read = 0;
                while (medium_records_read < number_of_records) {
                    int medium_buffer_total = (int) medium_buffer_size;
                    if ((medium_records_read + medium_buffer_size) > number_of_records) {
                        medium_buffer_total = number_of_records - medium_records_read;
                    }

                    byte g_medium_buffer[] = new byte[medium_buffer_total * 2];
                    gf_data.readFully(g_medium_buffer);
                    ByteArrayInputStream g_scratchStream = new ByteArrayInputStream(g_medium_buffer);
                    DataInputStream g_medium_buffer_data = new DataInputStream(g_scratchStream);

                    byte s_medium_buffer[] = new byte[medium_buffer_total * 2];
                    sf_data.readFully(s_medium_buffer);
                    ByteArrayInputStream s_scratchStream = new ByteArrayInputStream(s_medium_buffer);
                    DataInputStream s_medium_buffer_data = new DataInputStream(s_scratchStream);

                    short buff_warning_level_gcos = 0;
                    short buff_warning_level_suan = 0;

                    for (int bi = 0; bi < medium_buffer_total; bi++) {
                        buff_warning_level_gcos = g_medium_buffer_data.readShort();
                        buff_warning_level_suan = s_medium_buffer_data.readShort();

                        boolean flipBit = true;
                    /* GCOS checks */
                        if ((gcos_settings[0] == false) &&
                                (buff_warning_level_gcos == 0)) {
                            flipBit = false;
                        }
                        if ((gcos_settings[1] == false) &&
                                (buff_warning_level_gcos == 1)) {
                            flipBit = false;
                        }
                        if ((gcos_settings[2] == false) &&
                                (buff_warning_level_gcos == Short.MIN_VALUE)) {
                            flipBit = false;
                        }
                    /* SUAN checks */
                        if ((suan_settings[0] == false) &&
                                (buff_warning_level_suan == 0)) {
                            // Extraction only stores 0 or 1 for SUAN on reports with data; missing
                            // appears only for slots the fill values reached.
                            flipBit = false;
                        }
                        if ((suan_settings[1] == false) &&
                                (buff_warning_level_suan == 1)) {
                            flipBit = false;
                        }
                        if ((suan_settings[2] == false) &&
                                (buff_warning_level_suan == Short.MIN_VALUE)) {
                            flipBit = false;
                        }

                        network_bit_set.set(medium_records_read, flipBit);
                        medium_records_read++;

                    }

                }
                gf_data.close();
                sf_data.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }


    private void doSondeIDCheck(Sonde03GroupPanel sgp) {
        // The panel returns the IDs to keep; there is no all-on shortcut, so each call reads the
        // whole file.
        Vector sonde_id_settings = sgp.getSondeIDSettings();
        sonde_id_bit_set = new BitSet(number_of_records);
        short medium_buffer_size_chars = 100;

        try {
            DataInputStream f_data =
                    new DataInputStream(new FileInputStream(sonde_id_filename));
                int medium_records_read = 0;
                while (medium_records_read < number_of_records) {
                    int medium_buffer_total = (int) medium_buffer_size_chars;
                    if ((medium_records_read + medium_buffer_size_chars) > number_of_records) {
                        medium_buffer_total = number_of_records - medium_records_read;
                    }
                    // Each record is six 2-byte chars, 12 bytes, as writeChars produced them.
                    byte medium_buffer[] = new byte[medium_buffer_total * 12];
                    f_data.readFully(medium_buffer);
                    ByteArrayInputStream scratchStream = new ByteArrayInputStream(medium_buffer);
                    DataInputStream medium_buffer_data = new DataInputStream(scratchStream);

                    String buff_sonde_id_level = "";
                    for (int bi = 0; bi < medium_buffer_total; bi++) {
                        // Rebuilds the six-character ID, blanks included, so it can be matched
                        // against the settings by equals.
                        buff_sonde_id_level = "" + medium_buffer_data.readChar() +
                                medium_buffer_data.readChar() +
                                medium_buffer_data.readChar() +
                                medium_buffer_data.readChar() +
                                medium_buffer_data.readChar() +
                                medium_buffer_data.readChar();

                        boolean flipBit = true;
                        // Vector.contains compares with equals; an ID not in the settings,
                        // including the six-space ID of an unfilled slot, is hidden.
                        if (!(sonde_id_settings.contains(buff_sonde_id_level))) {
                            flipBit = false;
                        }

                        sonde_id_bit_set.set(medium_records_read, flipBit);
                        medium_records_read++;
                    }
                }
            f_data.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }




    private void doInstrumentTypeCheck(Sonde03GroupPanel sgp) {
        // One flag per instrument code, indexed by the code itself.
        boolean instrument_type_settings[] = sgp.getInstrumentTypeSettings();
        instrument_type_bit_set = new BitSet(number_of_records);
        short medium_buffer_size = 100;
        try {
            DataInputStream f_data =
                    new DataInputStream(new FileInputStream(instr_type_filename));
            int medium_records_read = 0;
            while (medium_records_read < number_of_records) {
                int medium_buffer_total = (int) medium_buffer_size;
                if ((medium_records_read + medium_buffer_size) > number_of_records) {
                    medium_buffer_total = number_of_records - medium_records_read;
                }
                byte medium_buffer[] = new byte[medium_buffer_total * 2];
                f_data.readFully(medium_buffer);
                ByteArrayInputStream scratchStream = new ByteArrayInputStream(medium_buffer);
                DataInputStream medium_buffer_data = new DataInputStream(scratchStream);
                short buff_instrument_type_level = 0;
                for (int bi = 0; bi < medium_buffer_total; bi++) {
                    buff_instrument_type_level = medium_buffer_data.readShort();
                    boolean flipBit = true;


                    // Codes outside the settings array, including missing, are hidden; e.g. code
                    // 256 shows only if the array has more than 256 entries and entry 256 is true.
                    if ((buff_instrument_type_level >= 0) &&
                            (buff_instrument_type_level < instrument_type_settings.length)) {
                        if ((instrument_type_settings[buff_instrument_type_level] == false)) {
                            flipBit = false;
                        }
                    } else {
                        flipBit = false;
                    }

                    instrument_type_bit_set.set(medium_records_read, flipBit);
                    medium_records_read++;
                }

            }
            f_data.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    
    /**
     * Counts distinct six-character IDs among records whose bit is set in the given mask; returns
     * -32768 when the file cannot be read fully.
     */
    public int getNumberOfUniqueSondes(BitSet which_ones_to_use){
    	int num_sondes = -32768;
    	try{
    		Vector all_unique_sonde_ids = new Vector();
    		DataInputStream dis = 
    			new DataInputStream(new FileInputStream(this.sonde_id_filename));
    		int num_read = 0;
			while(num_read < this.number_of_records){
				int num_to_read = 100;
				if((num_read + 100) > this.number_of_records)
					num_to_read = this.number_of_records - num_read;
				
				// 12 bytes per record, as in the ID filter.
				byte[] byte_array = new byte[num_to_read * 12];
				dis.readFully(byte_array);
				
				DataInputStream bais_dis = 
					new DataInputStream(new ByteArrayInputStream(byte_array));
				
				for(int count=0; count<num_to_read; count++){
					String sonde_id = "" + bais_dis.readChar() 
										+ bais_dis.readChar() 
										+ bais_dis.readChar() 
										+ bais_dis.readChar() 
										+ bais_dis.readChar() 
										+ bais_dis.readChar();
										
					// Records outside the mask are still read so the stream stays in step with the
					// record index.
					if(which_ones_to_use.get(num_read)){						
						if(! all_unique_sonde_ids.contains(sonde_id)){
							all_unique_sonde_ids.add(sonde_id);
						}
					}
					num_read++;
				}
			}
			dis.close();
			// Only reached when every chunk was read; an IOException skips it and the -32768
			// result stands.
			num_sondes = all_unique_sonde_ids.size();
    	}catch(IOException ioe){
    		ioe.printStackTrace();
    	}
	    return num_sondes;
    }

    
    /**
     * Lists each instrument code in the file once, in first-seen order; slots without a report
     * contribute -32768.
     */
    public Vector getSondeInstrumentTypes(){
    	Vector all_unique_instr_types = new Vector();
    	try{
    		DataInputStream dis = 
    			new DataInputStream(new FileInputStream(this.instr_type_filename));
    		    		
    		int num_read = 0;
			while(num_read < this.number_of_records){
				int num_to_read = 100;
				if((num_read + 100) > this.number_of_records)
					num_to_read = this.number_of_records - num_read;
				
				byte[] byte_array = new byte[num_to_read * 2];
				dis.readFully(byte_array);
				
				DataInputStream bais_dis = 
					new DataInputStream(new ByteArrayInputStream(byte_array));
				
				for(int count=0; count<num_to_read; count++){
					short instr_type = bais_dis.readShort(); 										
					
					// Boxing lets Vector.contains compare codes by value.
					Integer int_type = new Integer(instr_type);
					if(! all_unique_instr_types.contains(int_type)){
						all_unique_instr_types.add(int_type);
					}
					
					num_read++;
				}
			}
			dis.close();
		}catch(IOException ioe){
			ioe.printStackTrace();
		}

    	return all_unique_instr_types;
    }

    
    /**
     * Lists each sonde ID in the file once, including the six-space ID of slots without a report.
     */
    public Vector getSondeStationIDs(){
    	Vector all_unique_sonde_ids = new Vector();
    	try{
    		DataInputStream dis = 
    			new DataInputStream(new FileInputStream(this.sonde_id_filename));
    		int num_read = 0;
			while(num_read < this.number_of_records){
				int num_to_read = 100;
				if((num_read + 100) > this.number_of_records)
					num_to_read = this.number_of_records - num_read;
				
				byte[] byte_array = new byte[num_to_read * 12];
				dis.readFully(byte_array);
				
				DataInputStream bais_dis = 
					new DataInputStream(new ByteArrayInputStream(byte_array));
				
				for(int count=0; count<num_to_read; count++){
					String sonde_id = "" + bais_dis.readChar() 
										+ bais_dis.readChar() 
										+ bais_dis.readChar() 
										+ bais_dis.readChar() 
										+ bais_dis.readChar() 
										+ bais_dis.readChar();
										
					if(! all_unique_sonde_ids.contains(sonde_id))
						all_unique_sonde_ids.add(sonde_id);
										
					num_read++;
				}				
			}
			dis.close();
		}catch(IOException ioe){
			ioe.printStackTrace();			
		}
		return all_unique_sonde_ids;		
    }


	//all records start as chosen; sea or land records are removed when
	//that terrain is not to be used
	public BitSet decideWhichToUseForAutoVstat(int which_region, boolean region_dims_cross_lt22,
		                            boolean lvl_matters,boolean use_this_at_sea,boolean use_this_on_land){
		// Starts with every record chosen and removes records only by terrain; the choice depends
		// on the terrain file and the two sea and land flags.
		BitSet choices = new BitSet(number_of_records);
		choices.clear();
		choices.flip(0,number_of_records);

		//IF "LAND" AND " NOT CHOOSING LAND THEN REMOVE FROM POSSIBLES...
		//ELSE IF "SEA" AND " NOT CHOOSING SEA THEN REMOVE FROM POSSIBLES"
	
		if(!use_this_on_land || !use_this_at_sea){
			// When both sea and land are wanted the file is not read and every record stays
			// chosen.
			try{
		    	DataInputStream dis = 
		    		new DataInputStream(new FileInputStream(this.terrain_filename));
		    		    		
		    	int num_read = 0;
				while(num_read < this.number_of_records){
					int num_to_read = 100;
					if((num_read + 100) > this.number_of_records)
						num_to_read = this.number_of_records - num_read;
					
					byte[] byte_array = new byte[num_to_read * 2];
					dis.readFully(byte_array);
					
					DataInputStream bais_dis = 
						new DataInputStream(new ByteArrayInputStream(byte_array));
					
					for(int count=0; count<num_to_read; count++){
						short terrain_type_code = bais_dis.readShort();
						// Codes 0, 3 and 4 count as sea, the same split getSeaNonSea uses;
						// everything else, including 5 and missing, counts as land.
						boolean is_sea = (terrain_type_code == 0 ||
								 		  terrain_type_code == 3 ||
								 		  terrain_type_code == 4);
						
						if(is_sea && !use_this_at_sea)
							 choices.set(num_read,false);
						if(!is_sea && !use_this_on_land)
							 choices.set(num_read,false);

						num_read++;
					}
				}
				dis.close();
			}catch(IOException ioe){
				ioe.printStackTrace();
			}
		}
					
		return choices;
	}

    
    /**
     * Loads one report for the single-record accessors; it must run before any getter, profile
     * builder or table builder reads buffer or the merged arrays.
     */
    public void addDataBuffer(DataInputStream dis, boolean convert_bytes){
    	// A fresh array per report, so an array an earlier caller still holds is not overwritten.
    	buffer = new short[3250];
    	for(int count = 0; count < buffer.length; count++){
    		try{  
    			buffer[count] = dis.readShort();
    	    }catch(IOException ioe){
    	    	ioe.printStackTrace();
    	    }
           	// convert_bytes swaps the two bytes of every value, including slots whose read failed
           	// and stayed 0.
           	if(convert_bytes)buffer[count] = EdgeUtils.shortByteSwap(buffer[count]);
    	}

        //set the contains_data field
        contains_data = false;
        // Any single non-missing value marks the report as containing data.
        for(int count = 0; !contains_data && count < buffer.length; count++)
        	if(buffer[count] != -32768) contains_data = true;
        
                
        // Merging has to follow the load because it reads the significant pressures and
        // missing-level words from the new buffer.
        mergeStandardAndSignificantArrays();
    }

    
    /**
     * Returns the smallest merged pressure that has an observed or model temperature, an observed
     * dewpoint or a model mixing ratio, i.e. the highest level reached in pressure terms.
     */
    private float calculateHighestPressure(){
    	// 9999 is a start value above any pressure, turned into -32768 below if nothing lowered
    	// it.
    	float min_highest = 9999;
    	float[] merged_temp = getMergedTemperatures(false);
		float[] merged_forecast_temp = getMergedForecastTemperatures(false);
		float[] merged_analysis_temp = getMergedAnalysisTemperatures(false);
		float[] merged_gfs_forecast_temp = getMergedGFSForecastTemperatures(false);
		
		float[] merged_dewpoint_temp = getMergedDewpointTemperatures(false);
		float[] merged_forecast_mixing_ratio = getMergedForecastMixingRatios(false);
		float[] merged_analysis_mixing_ratio = getMergedAnalysisMixingRatios(false);
		float[] merged_gfs_forecast_mixing_ratio = getMergedGFSForecastMixingRatios(false);
				
    	// For example levels 1000, 500 and 30 with values only at 1000 and 500 give 500.
    	for(int mcount=0; mcount<merged_pressures.length; mcount++){
    		if(merged_pressures[mcount] != -32768f){
    			if(merged_temp[mcount] != -32768f){
    				min_highest = Math.min(min_highest, merged_pressures[mcount]);
    			}
    			if(merged_forecast_temp[mcount] != -32768f){
    				min_highest = Math.min(min_highest, merged_pressures[mcount]);
    			}
    			if(merged_analysis_temp[mcount] != -32768f){
    				min_highest = Math.min(min_highest, merged_pressures[mcount]);
    			}
    			if(merged_gfs_forecast_temp[mcount] != -32768f){
    				min_highest = Math.min(min_highest, merged_pressures[mcount]);
    			}  
    			if(merged_dewpoint_temp[mcount] != -32768f){
    				min_highest = Math.min(min_highest, merged_pressures[mcount]);
    			}
    			if(merged_forecast_mixing_ratio[mcount] != -32768f){
    				min_highest = Math.min(min_highest, merged_pressures[mcount]);
    			}
    			if(merged_analysis_mixing_ratio[mcount] != -32768f){
    				min_highest = Math.min(min_highest, merged_pressures[mcount]);
    			}
    			if(merged_gfs_forecast_mixing_ratio[mcount] != -32768f){
    				min_highest = Math.min(min_highest, merged_pressures[mcount]);
    			}
    		}
    	}
    	if(min_highest == 9999)min_highest = -32768f;
    	return min_highest;
    }

        
    /**
     * Builds the merged arrays from the 18 standard pressures of PressureLevels and the 100
     * significant pressures of the report, keeping every non-missing value of both lists.
     */
    private void mergeStandardAndSignificantArrays(){

    	PressureLevels pl = new PressureLevels();
    	float[] std_pressures = pl.getStdPressures();
    	float[] sig_pressures = getSigPressures();

    	//first assume no sig pressure is repeated at a std pressure
    	int total_pressures = 0;
    	// The size is the count of non-missing entries in both lists; equal pressures are not
    	// folded together, and the walk below keeps both.
    	for(int count=0; count<18; count++){
    		if(std_pressures[count] != -32768f)
    			total_pressures++;
    	}
    	for(int count=0; count<100; count++){
    		if(sig_pressures[count] != -32768f)
    			total_pressures++;
    	}
    	merged_pressures = new float[total_pressures];
    	Arrays.fill(merged_pressures,-32768f);
    	merged_is_sig_level = new boolean[total_pressures];
    	Arrays.fill(merged_is_sig_level,true);
    	merged_missing_flag_set = new boolean[total_pressures];
    	Arrays.fill(merged_missing_flag_set,false);
    	merged_indices = new int[total_pressures];
    	Arrays.fill(merged_indices,0);
    	
    	// Both lists are walked from their last index down; each step writes the smaller of the
    	// two current pressures, so when both lists fall in pressure as the index rises the output
    	// comes out in rising pressure order.
    	int current_index = -1;
		int std_pos = 17;
		int sig_pos = 99;
		while(std_pos >= 0 || sig_pos >= 0){
			while(std_pos >= 0 && std_pressures[std_pos] == -32768f){
				std_pos = std_pos - 1;	   	
			}
			while(sig_pos >= 0 && sig_pressures[sig_pos] == -32768f){
				sig_pos = sig_pos - 1;	   	
			}
			//std_pos is now pointing to a valid standard value, as is sig_pos
			float std_val = -32768f;
			if(std_pos >= 0)std_val = std_pressures[std_pos];
			float sig_val = -32768f;
			if(sig_pos >= 0)sig_val = sig_pressures[sig_pos];
			boolean use_std_level = false;
			// When only one list still has a value it is used; when both do, the standard level
			// wins only if strictly smaller, so on a tie the significant level is written first
			// and the standard one on the next pass.
			if(std_val == -32768f && sig_val != -32768f)
				use_std_level = false;
			else if(std_val != -32768f && sig_val == -32768f)
				use_std_level = true;
			else if(std_val < sig_val)
				use_std_level = true;
			else
				use_std_level = false;
			
			if(use_std_level){
				current_index++;
				merged_pressures[current_index] = std_val;
				merged_is_sig_level[current_index] = false;
				merged_indices[current_index] = std_pos;
				// Standard missing-level words sit at 482 plus the standard index; a value of 1
				// sets the flag.
				if(buffer[482 + std_pos] == 0x01)
					merged_missing_flag_set[current_index] = true;
				else
					merged_missing_flag_set[current_index] = false;
				std_pos = std_pos - 1;  
				continue;
			}else if(sig_val != -32768f){
				// Significant missing-level words sit at 2337 plus the significant index.
				current_index++;
				merged_pressures[current_index] = sig_val;
				merged_is_sig_level[current_index] = true;
				merged_indices[current_index] = sig_pos;
				if(buffer[2337 + sig_pos] == 0x01)
					merged_missing_flag_set[current_index] = true;
				else
					merged_missing_flag_set[current_index] = false;
			}
			// The significant index also moves when neither list had a value left, which ends the
			// loop once both indices are below 0.
			sig_pos = sig_pos - 1;
		}	
    	
    }

    
    
    
    public boolean containsData(){
        return contains_data;
    }


    /**
     * Overrides the group-number rule applied by the constructor.
     */
    public void setIsBaselineGroup(boolean is_baseline){
    	is_baseline_group = is_baseline;
    }

    
    public int getGroupType(){
    	return data_group_type;
    }

    
    /**
     * Also used as the station label for the surface plotter.
     */
    public String getGroupDescription(){
        return "SONDE " + getSondeID();
    }


    /**
     * Shows the clamped instrument code, e.g. " (256)" for a missing or out-of-range code.
     */
    public String getExtraGroupInfo(){ 
    	return " (" + getInstrumentType() + ")";
    }


    /**
     * Each of elements 29, 30 and 31 packs two character codes as first*100 + second, e.g. 7265
     * gives codes 72 and 65; the six codes form the ID.
     */
    private String getSondeID(){
    	char[] char_array = new char[6];
    	char_array[0] = (char)(buffer[29]/100);
    	char_array[1] = (char)(buffer[29]%100);
    	char_array[2] = (char)(buffer[30]/100);
    	char_array[3] = (char)(buffer[30]%100);
    	char_array[4] = (char)(buffer[31]/100);
    	char_array[5] = (char)(buffer[31]%100);
        return new String(char_array);
    }


    /**
     * A missing latitude stays -32768 instead of being divided.
     */
    public float getLatitude(){
        return ((buffer[39] != -32768) ? (buffer[39]/128f) : -32768f);
    }


    public float getLongitude(){
        return ((buffer[40] != -32768) ? (buffer[40]/128f) : -32768f);
    }



    /**
     * Formats HHMM as HH:MM with zero padding, e.g. 905 gives "09:05"; missing time is not checked
     * here.
     */
    public String getTimeString(){ 
    	String hours = buffer[38]/100 + "";
    	if((buffer[38]/100) < 10) hours = "0" + hours;
    	String mins = buffer[38]%100 + "";
    	if((buffer[38]%100) < 10) mins = "0" + mins;
    	return hours + ":" + mins;
    }

    
    /**
     * HHMM times 100, e.g. 1230 gives 123000; missing stays -32768.
     */
    public int getTime(){
    	return ((buffer[38] != -32768) ? 
				 (buffer[38] * 100) : -32768); 
    	
    }


    /**
     * Same bands as extraction: hours 21 to 24 and 0 to 2 give 1, 3 to 8 give 2, 9 to 14 give 3,
     * 15 to 20 give 4; other hours, including those from a missing time, give -32768.
     */
    private int getRaobTimeFlag(){ 
    	//get hours
    	int raob_time_flag = -32768;
    	int hours = buffer[38]/100;
    	
    	if(hours >= 21 && hours <= 24){
    		raob_time_flag = 1;
    	}else if(hours >= 0 && hours < 3){
    		raob_time_flag = 1;
    	}else if(hours >= 3 && hours < 9){
    		raob_time_flag = 2;
    	}else if(hours >= 9 && hours < 15){
    		raob_time_flag = 3;
    	}else if(hours >= 15 && hours < 21){
    		raob_time_flag = 4;
    	}
    	
        return raob_time_flag;
    }

    

    /**
     * Gives month/day/year with the day padded, e.g. 7, 4 and 15 give "7/04/2015"; years below
     * 2000 get 2000 added.
     */
    public String getDateString(){
    	String mm = buffer[36] + "/";
    	if(buffer[37] < 10) mm += "0";
    	int the_year = buffer[35];
    	if(the_year < 2000) the_year += 2000;
    	return mm + buffer[37] + "/" + the_year;
    }

    
    /**
     * Same packing as the date file, but -32768 if any of the three parts is missing.
     */
    public int getDate(){
        return ((buffer[35] != -32768)
        			&& (buffer[36] != -32768) 
        			&& (buffer[37] != -32768)) ? 
        		 		buffer[35] * 10000 
        		 		+ buffer[36] * 100 
        		 		+ buffer[37]
        		 		: -32768;
    }


    /**
     * Returns 0 for sea codes 0, 3 and 4 and 1 for every other code, including missing or no
     * report loaded.
     */
    public int getSeaNonSea(){ 
    	int terrain_type_code = (buffer != null) ? buffer[44] : -32768;
        //sea terrain codes give 0, all others 1
        return ((terrain_type_code == 0 ||
						terrain_type_code == 3 ||
						terrain_type_code == 4)) ? 0 
											     : 1;
    }


    public boolean getQCFlag(){ 
    	return true;
    }

    
    /**
     * Packs one report into a NarcsData with the profiles chosen by the given type codes; every qc
     * entry is 0 and the QC flag is true.
     */
    public NarcsData getDataForNarcs(int[] profile_types_to_send){
    	float latitude = getLatitude();
    	float longitude = getLongitude();
    	String code = getSondeID();
    	// Raw instrument code from element 43, without the clamping of getInstrumentType.
    	short source = buffer[43];
    	int sea_or_land = getSeaNonSea();
    	int qc_flag[] = new int[profile_types_to_send.length];
    	Arrays.fill(qc_flag,0);

    	float sfc_pres = getSurfacePressure();
		
		//get the correct temperature profile
		Vector select_temperature_profiles = new Vector();
		Vector select_mixing_ratio_profiles = new Vector();
		
		Profile[] t_prof_arr = getTemperatureProfiles();
		Profile[] w_prof_arr = getWaterVaporProfiles();
		// Type codes map to profile indices: 0 and 1 to the radiosonde profile 0, 93 to 1, 92 to 2
		// and 3 to 3; any other code adds null to both lists so positions stay aligned with the
		// codes.
		for(int count = 0; count < profile_types_to_send.length; count++){
			if(profile_types_to_send[count] == 1){
				select_temperature_profiles.add(t_prof_arr[0]);//measured
				select_mixing_ratio_profiles.add(w_prof_arr[0]);
			}else if(profile_types_to_send[count] == 3){
				select_temperature_profiles.add(t_prof_arr[3]);//gfs6
				
				select_mixing_ratio_profiles.add(w_prof_arr[3]);
			}else if(profile_types_to_send[count] == 92){
				select_temperature_profiles.add(t_prof_arr[2]);
				select_mixing_ratio_profiles.add(w_prof_arr[2]);
			}else if(profile_types_to_send[count] == 93){
				select_temperature_profiles.add(t_prof_arr[1]);
				select_mixing_ratio_profiles.add(w_prof_arr[1]);
			}else if(profile_types_to_send[count] == 0){
				select_temperature_profiles.add(t_prof_arr[0]);//measured
				select_mixing_ratio_profiles.add(w_prof_arr[0]);
			}else{
				select_temperature_profiles.add(null);
				select_mixing_ratio_profiles.add(null);
			}
		}

		boolean sonde_has_data = contains_data;

        // Instrument codes 96 and 31 are reported as having no data here.
        if(source == 96 || source == 31){
        	sonde_has_data = false;
        }

        NarcsData nd = new NarcsData(sonde_has_data,getQCFlag(),latitude,longitude,code,source,sea_or_land,qc_flag,sfc_pres,profile_types_to_send, select_temperature_profiles, select_mixing_ratio_profiles);
    	
		return nd;
    }

      
    /**
     * Same packing as the overload above, but for all four profile types from getProfileTypes,
     * with date, time, a day/night code and TPW added.
     */
    public NarcsData getDataForNarcs(){
  
    	int[] prof_types = getProfileTypes();
    	
    	float latitude = getLatitude();
    	float longitude = getLongitude();
    	int date = getDate();
    	int time = getTime();
    	String code = getSondeID();
    	short source = buffer[43];
    	
    	int sea_or_land = getSeaNonSea();
    	
    	// Day/night code 0 becomes 1, 1 becomes 2, 2 becomes 0, anything else -32768.
    	int navback_code = -32768;
    	if(buffer[2755] == 0){
    		navback_code = 1;
    	}else if(buffer[2755] == 1){
    		navback_code = 2;
    	}else if(buffer[2755] == 2){
    		navback_code = 0;
    	}
    	
    	int[] qc_flag = new int[prof_types.length];
    	Arrays.fill(qc_flag,0);
    	
    	float sfc_pres = getSurfacePressure();
		float tpw = getTPW();
		
		//get the correct temperature profile
		Vector select_temperature_profiles = new Vector();
		Vector select_mixing_ratio_profiles = new Vector();
		
		Profile[] t_prof_arr = getTemperatureProfiles();
		Profile[] w_prof_arr = getWaterVaporProfiles();
		for(int count = 0; count < prof_types.length; count++){
			if(prof_types[count] == 1){
				select_temperature_profiles.add(t_prof_arr[0]);//measured
				select_mixing_ratio_profiles.add(w_prof_arr[0]);
			}else if(prof_types[count] == 3){
				select_temperature_profiles.add(t_prof_arr[3]);//gfs6
				
				select_mixing_ratio_profiles.add(w_prof_arr[3]);
			}else if(prof_types[count] == 92){
				select_temperature_profiles.add(t_prof_arr[2]);
				select_mixing_ratio_profiles.add(w_prof_arr[2]);
			}else if(prof_types[count] == 93){
				select_temperature_profiles.add(t_prof_arr[1]);
				select_mixing_ratio_profiles.add(w_prof_arr[1]);
			}else if(prof_types[count] == 0){
				select_temperature_profiles.add(t_prof_arr[0]);//measured
				select_mixing_ratio_profiles.add(w_prof_arr[0]);
			}else{
				select_temperature_profiles.add(null);
				select_mixing_ratio_profiles.add(null);
			}
		}

		boolean sonde_has_data = contains_data;
        
       	// Unlike the overload above, instrument codes 96 and 31 keep their contains_data value.
       	NarcsData nd = new NarcsData(sonde_has_data,getQCFlag(),latitude,longitude,date,time,code,source,sea_or_land,navback_code,qc_flag,sfc_pres,prof_types, select_temperature_profiles, select_mixing_ratio_profiles, tpw);
        return nd;
    }

    
    
    
    /**
     * Element 153 in whole units; a missing value comes back as -32768 because nothing checks it.
     */
    private float getSurfacePressure(){
    	return ((float)buffer[153]/1f);
    }

   
    
    /**
     * Codes outside 0..299 become 256, e.g. -32768 gives 256, so the result always indexes a
     * 300-entry array.
     */
    private int getInstrumentType(){
    	short code = buffer[43];
    	if(code < 0 || code > 299) code = 256;
        return code;
    }


    /**
     * Names are parallel to getProfileTypes and to the profile order of the builders: index 0
     * observed, 1 and 2 CFSR, 3 GFS.
     */
    public String[] getProfileNames(){
    	String[] names = new String[4];
    	names[0] = "SONDE";
    	names[1] = "   CFSR BACK";
    	names[2] = "   CFSR";
    	names[3] = "   GFS 6 Hour";
    	return names;
    }


    /**
     * Codes 1, 93, 92 and 3 match the selection in getDataForNarcs and getDataForVstats: 93 picks
     * profile 1, 92 profile 2 and 3 profile 3.
     */
    public int[] getProfileTypes(){
    	int[] types = new int[4];
    	types[0] = 1;
    	types[1] = 93;
    	types[2] = 92;
    	types[3] = 3;
    	return types;
    }


    public boolean[] getProfileHasUncertaintyFlags(){
    	boolean[] has_uncertainty = new boolean[4];
    	has_uncertainty[0] = false;
    	has_uncertainty[1] = false;
    	has_uncertainty[2] = false;
    	has_uncertainty[3] = false;
    	return has_uncertainty;
    }


    public boolean[] getProfileHasDistributionID(){
    	boolean[] has_distribution_id = new boolean[4];
    	Arrays.fill(has_distribution_id,true);
    	return has_distribution_id;
    }


	/**
	 * Builds four temperature profiles from the merged levels, observed, CFSR forecast, CFSR
	 * analysis and GFS forecast, in the order getProfileNames lists them.
	 */
	public Profile[] getTemperatureProfiles(){
		Profile[] profiles = new Profile[4];
		
		// With no data all four entries are null; getTemperatureKProfiles skips null entries.
		if(!containsData()){
			for(int count=0; count<profiles.length; count++){
				profiles[count] = null;
			}			
		}else{
			float sfc_pres = getSurfacePressure();
			
			int profile_index = 0;
			profiles[profile_index] = new Profile(0,"Radiosonde", 0, Color.black, 1, 0);
			float[] merged_temper = getMergedTemperatures(false);
			for(int count = 0; count < merged_pressures.length; count++){
				// Levels at lower pressure than the capped pressure are left out; a missing cap
				// gives 0, which keeps every level.
				if((merged_temper[count] != -32768f) && (merged_pressures[count] >= getObservedCappedTemperaturePressure())){
					profiles[profile_index].addItem(merged_pressures[count],merged_temper[count]);
				}
			}
			
			profile_index++;
			// Profile 1 uses the CFSR forecast temperatures and cap, profile 2 the CFSR analysis
			// ones and profile 3 the GFS forecast ones.
			profiles[profile_index] = new Profile(0,"   Forecast", 0, Color.black, 1, 0);
			float[] merged_forecast_temper = getMergedForecastTemperatures(false);
			for(int count = 0; count < merged_pressures.length; count++){
				if(merged_forecast_temper[count] != -32768f && (merged_pressures[count] >= getCFSRForecastCappedTemperaturePressure())){
					profiles[profile_index].addItem(merged_pressures[count],merged_forecast_temper[count]);
				}
			}
			
			profile_index++;
			profiles[profile_index] = new Profile(0,"   Re-analysis", 0, Color.black, 1, 0);
			float[] merged_analysis_temper = getMergedAnalysisTemperatures(false);
			for(int count = 0; count < merged_pressures.length; count++){
				if(merged_analysis_temper[count] != -32768f && (merged_pressures[count] >= getCFSRAnalysisCappedTemperaturePressure())){
					profiles[profile_index].addItem(merged_pressures[count],merged_analysis_temper[count]);
				}			
			}
			
			profile_index++;
			profiles[profile_index] = new Profile(0,"   Forecast", 0, Color.black, 1, 0);
			float[] merged_gfs_forecast_temper = getMergedGFSForecastTemperatures(false);
			for(int count = 0; count < merged_pressures.length; count++){
				if(merged_gfs_forecast_temper[count] != -32768f && (merged_pressures[count] >= getGFSForecastCappedTemperaturePressure())){
					profiles[profile_index].addItem(merged_pressures[count],merged_gfs_forecast_temper[count]);
				}	
							
			}
			
			// Each profile is trimmed against the surface pressure and gets type 1.
			for(int count=0; count<profiles.length; count++){
				profiles[count].cleanProfile(sfc_pres);
				profiles[count].setProfileType(1);
			}
		}
		
		return profiles;		
	}


    /**
     * Calculates dewpoints from mixing ratios and pressures
     */
    @Override
    public Profile[] getDewpointProfiles()
    {
        // Builds four dewpoint profiles; unlike the temperature builder it returns four empty
        // profiles, not nulls, when the report has no data.
        Profile profs[] = new Profile[4];


        if ( !containsData() )
        {
            for ( int a = 0; a < profs.length; a++ )
                profs[a] = new Profile( a, "profile", 0, Color.black, 1, 1 );
        }
        else
        {
            int obs = 0;


            float surface_press = getSurfacePressure();


            // GET RADIOSONDE OBSERVATION DATA
            profs[0] = new Profile( 0, "Radiosonde", 0, Color.black, 1, 1 );
            float[] dews = getMergedDewpointTemperatures ( false );


            for ( int a = 0; a < merged_pressures.length; a++ )
            {
                // Observed dewpoints are used as read; a level needs a non-negative pressure at or
                // below the observed moisture cap, whose missing value 0 keeps every level.
                if ( ( dews[a] != -32768f )
                    && ( merged_pressures[a] >= 0f )
                    && ( merged_pressures[a] >= getObservedCappedDewpointPressure() ) )
                    profs[obs].addItem( merged_pressures[a], dews[a] );
            }


            // GET RAW FORECAST DATA
            profs[++obs] = new Profile( 0, "   Forecast", 0, Color.black, 1, 1 );
            float ratios[] = getMergedForecastMixingRatios ( false );


            for ( int a = 0; a < merged_pressures.length; a++ )
            {
                // Model profiles hold mixing ratios, so each value becomes a dewpoint at its
                // pressure through EdgeUtils.convertToDewPoint.
                if ( ( ratios[a] != -32768f )
                    && ( merged_pressures[a] >= 0f )
                    && ( merged_pressures[a] >= getCFSRForecastCappedDewpointPressure() ) )
                    profs[obs].addItem( merged_pressures[a],
                        EdgeUtils.convertToDewPoint( ratios[a], merged_pressures[a] ) );
            }


            // GET RAW RE-ANALYSIS DATA
            profs[++obs] = new Profile( 0, "   Re-analysis", 0, Color.black, 1, 1 );
            ratios = getMergedAnalysisMixingRatios ( false );


            for ( int a = 0; a < merged_pressures.length; a++ )
            {
                if ( ( ratios[a] != -32768f )
                    && ( merged_pressures[a] >= 0f )
                    && ( merged_pressures[a] >= getCFSRAnalysisCappedDewpointPressure() ) )
                    profs[obs].addItem( merged_pressures[a],
                        EdgeUtils.convertToDewPoint( ratios[a], merged_pressures[a] ) );
            }


            // GET GFS FORECAST DATA
            profs[++obs] = new Profile( 0, "   Forecast", 0, Color.black, 1, 1 );
            ratios = getMergedGFSForecastMixingRatios ( false );


            for ( int a = 0; a < merged_pressures.length; a++ )
            {
                if ( ( ratios[a] != -32768f )
                    && ( merged_pressures[a] >= 0f )
                    && ( merged_pressures[a] >= getGFSForecastCappedDewpointPressure() ) )
                    profs[obs].addItem( merged_pressures[a],
                        EdgeUtils.convertToDewPoint( ratios[a], merged_pressures[a] ) );
            }


            // Every dewpoint profile gets type 3 after trimming against surface pressure.
            for ( int a = 0; a < profs.length; a++ )
            {
                profs[a].cleanProfile( surface_press );
                profs[a].setProfileType( 3 );
            }
        }


        return profs;


    }


    /**
     * Converts the dewpoint profiles to mixing ratios
     */
    private Profile[] getWaterVaporProfiles()
    {
        // Returns mixing ratio profiles by converting each dewpoint profile back, so model
        // profiles go from mixing ratio to dewpoint and back again.
        Profile profs[] = new Profile[4];


        for ( int a = 0; a < profs.length; a++ )
            profs[a] = new Profile( a, "profile", 0, Color.black, 1, 1 );


        // Without data the four empty profiles made above are returned.
        if ( containsData() )
        {
            profs = getDewpointProfiles();


            for ( int a = 0; a < profs.length; a++ )
            {
                float press[] = profs[a].getPressures();
                float vals[] = profs[a].getValues();


                // Values are converted in the array from getValues and stored back with setValues.
                for ( int b = 0; b < press.length; b++ )
                    vals[b] = EdgeUtils.convertToMixingRatio( press[b], vals[b] );


                profs[a].setValues( vals );
            }
        }


        return profs;


    }


    /**
     * Builds the K temperature profiles: for each reference level, the absolute
     * difference between the interpolated profile and the reference, divided by
     * the reference uncertainty.
     */
    @Override
    public Profile[] getTemperatureKProfiles( Profile k_ref )
    {
        // For each of the four temperature profiles, computes k = |interpolated - reference| /
        // uncertainty at the reference pressures, e.g. 250 against 248 with uncertainty 0.5 gives
        // 4.0.
        Profile[] ret = getTemperatureProfiles();
        Profile[] ks = new Profile[ret.length];


        // Without data or a reference the array of four nulls is returned.
        if ( !containsData() || ( k_ref == null ) )
            return ks;


        float pressure = getSurfacePressure();
        float level[] = k_ref.getPressures();
        float temps[] = k_ref.getValues();
        float errors[] = k_ref.getUncertainties();


        for ( int a = 0; a < ret.length; a++ )
        {
            if ( ret[a] == null )
                continue;


            ks[a] = new Profile( 0, "K Temperature", 0, Color.black, 1, 1 );


            float prof_press[] = ret[a].getPressures();
            float prof_vals[] = ret[a].getValues();


            // Interpolates the profile onto the reference pressures; the array named ref holds
            // those interpolated profile values, while temps holds the reference values.
            float ref[] = PressureConverter.interpolateLevelData( level, prof_press, prof_vals );


            for ( int b = 0; b < level.length; b++ )
            {
                float new_p = level[b];
                float new_v = -32768f;


                // A level is kept only when profile, reference and uncertainty are all present.
                if ( ( temps[b] != -32768f ) && ( ref[b] != -32768f ) && ( errors[b] != -32768f ) )
                    new_v = Math.abs( ref[b] - temps[b] ) / errors[b];


                if ( new_v == -32768f )
                    continue;
                else
                    ks[a].addItem( new_p, new_v );
            }
            ks[a].cleanProfile( pressure );
            ks[a].setProfileType( 1 );
        }


        return ks;


    }


    /**
     * Builds the K moisture profiles: for each reference level, the absolute
     * mixing ratio difference between the interpolated dewpoint profile and the
     * reference, divided by the reference uncertainty.
     */
    @Override
    public Profile[] getMoistureKProfiles( Profile k_ref )
    {
        // Same as the temperature version, but compares mixing ratios: both the profile dewpoints
        // and the reference values are converted before the difference.
        Profile[] ret = getDewpointProfiles();
        Profile[] ks = new Profile[ret.length];


        if ( !containsData() || ( k_ref == null ) )
            return ks;


        float pressure = getSurfacePressure();
        float level[] = k_ref.getPressures();
        float temps[] = k_ref.getValues();
        float errors[] = k_ref.getUncertainties();


        for ( int a = 0; a < ret.length; a++ )
        {
            if ( ret[a] == null )
                continue;


            ks[a] = new Profile( 0, "K Moisture", 0, Color.black, 1, 2 );


            float prof_press[] = ret[a].getPressures();
            float prof_vals[] = ret[a].getValues();
            float prof_ratios[] = new float[prof_press.length];


            // Missing dewpoints stay missing rather than being converted.
            for ( int b = 0; b < prof_press.length; b++ )
                if ( prof_vals[b] == -32768f )
                    prof_ratios[b] = -32768f;
                else
                    prof_ratios[b] = EdgeUtils.convertToMixingRatio( prof_press[b], prof_vals[b] );


            float ref[] = PressureConverter.interpolateLevelData( level, prof_press, prof_ratios );


            for ( int b = 0; b < level.length; b++ )
            {
                float new_p = level[b];
                float new_v = -32768f;


                float ratio = -32768f;
                // Reference values are treated as dewpoints and converted at the reference
                // pressure.
                if ( temps[b] != -32768f )
                    ratio = EdgeUtils.convertToMixingRatio( new_p, temps[b] );


                if ( ( ratio != -32768f ) && ( ref[b] != -32768f ) && ( errors[b] != -32768f ) )
                    new_v = Math.abs( ref[b] - ratio ) / errors[b];


                if ( new_v != -32768f )
                    ks[a].addItem( new_p, new_v );
            }
            ks[a].cleanProfile( pressure );
            ks[a].setProfileType( 2 );
        }


        return ks;


    }


    /**
     * Collects and arranges arrays for VAirStats.
     * Note: NULL means function not implemented for this data type.
     * <p>
     * The output vector is organized as follows:
     * Fill the vector with each of the following arrays in order.
     * <p>
     * 1. float [] --> Temp. Pressures
     * 2. float [] --> Temp. Values
     * 3. float [] --> Temp. Errors
     * 4. float [] --> Moisture Pressures
     * 5. float [] --> Moisture Values
     * 6. float [] --> Moisture Errors
     * 7. Float    --> Surface Pressure
     * 8. Float    --> TPW
     * 9. Boolean  --> QC Flag
     * 10. String  --> Sonde ID
     *
     * @return Vector the vector described above, or null for an unsupported flag.
     */
    @Override
    public Vector getDataForVstats( int flag )
    {
        // Built only for flags 0, 1, 93, 92 and 3; any other flag leaves it null.
        Vector ret = null;


        // Surface pressure and TPW are autoboxed to Float when added to the vector.
        float pressure = getSurfacePressure();
        float tpw = getTPW();


        // USE THE MERGED PROFILE INDEXES BY DEFAULT


        Profile[] temp_profiles = getTemperatureProfiles();
        Profile[] dews_profiles = getDewpointProfiles();


        // Flags 0 and 1 select profile 0 (radiosonde), 93 selects 1, 92 selects 2 and 3 selects 3.
        // Any other flag returns null, although both profile sets have already been built.
        if ( ( flag == 0 ) || ( flag == 1 ) )
        {
            // Needs the profiles to exist, which the temperature builder only provides when the
            // record contains data.
            ret = new Vector( 10 );
            float[] temp_vals = temp_profiles[0].getValues();
            float[] temp_press = temp_profiles[0].getPressures();
            float[] temp_err = temp_profiles[0].getUncertainties();
            float[] dews_vals = dews_profiles[0].getValues();
            float[] dews_press = dews_profiles[0].getPressures();
            float[] dews_err = dews_profiles[0].getUncertainties();


            ret.add( temp_press );
            ret.add( temp_vals );
            ret.add( temp_err );
            ret.add( dews_press );
            ret.add( dews_vals );
            ret.add( dews_err );
            ret.add( pressure );
            ret.add( tpw );
            ret.add( getQCFlag() );
            ret.add( getSondeID() );
        }
        else if ( flag == 93 )
        {
            ret = new Vector( 10 );
            float[] temp_vals = temp_profiles[1].getValues();
            float[] temp_press = temp_profiles[1].getPressures();
            float[] temp_err = temp_profiles[1].getUncertainties();
            float[] dews_vals = dews_profiles[1].getValues();
            float[] dews_press = dews_profiles[1].getPressures();
            float[] dews_err = dews_profiles[1].getUncertainties();
            ret.add( temp_press );
            ret.add( temp_vals );
            ret.add( temp_err );
            ret.add( dews_press );
            ret.add( dews_vals );
            ret.add( dews_err );
            ret.add( pressure );
            ret.add( tpw );
            ret.add( getQCFlag() );
            ret.add( getSondeID() );
        }
        else if ( flag == 92 )
        {
            ret = new Vector( 10 );
            float[] temp_vals = temp_profiles[2].getValues();
            float[] temp_press = temp_profiles[2].getPressures();
            float[] temp_err = temp_profiles[2].getUncertainties();
            float[] dews_vals = dews_profiles[2].getValues();
            float[] dews_press = dews_profiles[2].getPressures();
            float[] dews_err = dews_profiles[2].getUncertainties();
            ret.add( temp_press );
            ret.add( temp_vals );
            ret.add( temp_err );
            ret.add( dews_press );
            ret.add( dews_vals );
            ret.add( dews_err );
            ret.add( pressure );
            ret.add( tpw );
            ret.add( getQCFlag() );
            ret.add( getSondeID() );
        }
        else if ( flag == 3 )
        {
            ret = new Vector( 10 );
            float[] temp_vals = temp_profiles[3].getValues();
            float[] temp_press = temp_profiles[3].getPressures();
            float[] temp_err = temp_profiles[3].getUncertainties();
            float[] dews_vals = dews_profiles[3].getValues();
            float[] dews_press = dews_profiles[3].getPressures();
            float[] dews_err = dews_profiles[3].getUncertainties();
            ret.add( temp_press );
            ret.add( temp_vals );
            ret.add( temp_err );
            ret.add( dews_press );
            ret.add( dews_vals );
            ret.add( dews_err );
            ret.add( pressure );
            ret.add( tpw );
            ret.add( getQCFlag() );
            ret.add( getSondeID() );
        }


        return ret;


    }


    private float[] getWaterVapors()
    {
        // Nineteen values from elements 113 to 131, each divided by 1000, e.g. 2500 gives 2.5;
        // values below 0.001 count as missing.
        float[] ret = new float[19];


        Arrays.fill( ret, -32768f );


        for ( int a = 0; a < 19; a++ )
        {
            if ( buffer[a + 113] != -32768 )
            {
                ret[a] = buffer[a + 113] / 1000f;
                if ( ret[a] < 0.001f )
                    ret[a] = -32768f;
            }
        }


        return ret;


    }


    // ************************** GET THE VARIOUS VALUES FROM THE ANALYSIS DATA **************


    private float[] getAnalysisPressures()
    {
        // The 26 analysis levels from 10 to 1000 in rising order; buildForecastAnalysisPanel uses
        // entry n for row n.
        return new float[]
            {
                10.0f,  20.0f,  30.0f,  50.0f,  70.0f,
                100.0f, 150.0f, 200.0f, 250.0f, 300.0f,
                350.0f, 400.0f, 450.0f, 500.0f, 550.0f,
                600.0f, 650.0f, 700.0f, 750.0f, 800.0f,
                850.0f, 900.0f, 925.0f, 950.0f, 975.0f,
                1000.0f
            };


    }


    /**
     * Observed temperatures for every merged level; check_miss true includes levels whose
     * missing-level flag is set, false leaves them at -32768.
     */
    private float[] getMergedTemperatures ( boolean check_miss )
    {
        float values[] = new float[merged_pressures.length];


        Arrays.fill( values, -32768f );


        for ( int a = 0; a < merged_pressures.length; a++ )
            if ( check_miss || !merged_missing_flag_set[a] )
            {
                // Standard levels read 194 plus their index, significant levels 637 plus theirs;
                // standard blocks sit 18 apart and significant blocks 100 apart, the layout all
                // these getters follow.
                int index = 194 + merged_indices[a];


                if ( merged_is_sig_level[a] )
                    index = 637 + merged_indices[a];


                // Stored in tenths of a degree Celsius and converted to kelvin, e.g. -125 gives
                // 260.65.
                if ( buffer[index] != -32768 )
                    values[a] = buffer[index] / 10f + 273.15f;
            }


        return values;


    }


    private float[] getMergedRadcorTemperatures ( boolean check_miss )
    {
        // Radiation-corrected temperatures: blocks at 212 and 737, same conversion.
        float values[] = new float[merged_pressures.length];


        Arrays.fill( values, -32768f );


        for ( int a = 0; a < merged_pressures.length; a++ )
            if ( check_miss || !merged_missing_flag_set[a] )
            {
                int index = 212 + merged_indices[a];


                if ( merged_is_sig_level[a] )
                    index = 737 + merged_indices[a];


                if ( buffer[index] != -32768 )
                    values[a] = buffer[index] / 10f + 273.15f;
            }


        return values;


    }


    private float[] getMergedForecastTemperatures ( boolean check_miss )
    {
        // CFSR forecast temperatures: blocks at 230 and 837.
        float values[] = new float[merged_pressures.length];


        Arrays.fill( values, -32768f );


        for ( int a = 0; a < merged_pressures.length; a++ )
            if ( check_miss || !merged_missing_flag_set[a] )
            {
                int index = 230 + merged_indices[a];


                if ( merged_is_sig_level[a] )
                    index = 837 + merged_indices[a];


                if ( buffer[index] != -32768 )
                    values[a] = buffer[index] / 10f + 273.15f;
            }


        return values;


    }


    private float[] getMergedAnalysisTemperatures ( boolean check_miss )
    {
        // CFSR analysis temperatures: blocks at 500 and 2437.
        float values[] = new float[merged_pressures.length];


        Arrays.fill( values, -32768f );


        for ( int a = 0; a < merged_pressures.length; a++ )
            if ( check_miss || !merged_missing_flag_set[a] )
            {
                int index = 500 + merged_indices[a];


                if ( merged_is_sig_level[a] )
                    index = 2437 + merged_indices[a];


                if ( buffer[index] != -32768 )
                    values[a] = buffer[index] / 10f + 273.15f;
            }


        return values;


    }


    private float[] getMergedDewpointTemperatures ( boolean check_miss )
    {
        // Observed dewpoints: blocks at 248 and 937, same kelvin conversion.
        float values[] = new float[merged_pressures.length];


        Arrays.fill( values, -32768f );


        for ( int a = 0; a < merged_pressures.length; a++ )
            if ( check_miss || !merged_missing_flag_set[a] )
            {
                int index = 248 + merged_indices[a];


                if ( merged_is_sig_level[a] )
                    index = 937 + merged_indices[a];


                if ( buffer[index] != -32768 )
                    values[a] = buffer[index] / 10f + 273.15f;
            }


        return values;


    }


    private float[] getMergedRadcorDewpointTemperatures ( boolean check_miss )
    {
        // Radiation-corrected dewpoints: blocks at 266 and 1037.
        float values[] = new float[merged_pressures.length];


        Arrays.fill( values, -32768f );


        for ( int a = 0; a < merged_pressures.length; a++ )
            if ( check_miss || !merged_missing_flag_set[a] )
            {
                int index = 266 + merged_indices[a];


                if ( merged_is_sig_level[a] )
                    index = 1037 + merged_indices[a];


                if ( buffer[index] != -32768 )
                    values[a] = buffer[index] / 10f + 273.15f;
            }


        return values;


    }


    private float[] getMergedForecastMixingRatios ( boolean check_miss )
    {
        // CFSR forecast mixing ratios: blocks at 284 and 1137, stored times 1000; unlike the
        // analysis and GFS versions, small values are kept.
        float values[] = new float[merged_pressures.length];


        Arrays.fill( values, -32768f );


        for ( int a = 0; a < merged_pressures.length; a++ )
            if ( check_miss || !merged_missing_flag_set[a] )
            {
                int index = 284 + merged_indices[a];


                if ( merged_is_sig_level[a] )
                    index = 1137 + merged_indices[a];


                if ( buffer[index] != -32768 )
                    values[a] = buffer[index] / 1000f;
            }


        return values;


    }


    private float[] getMergedAnalysisMixingRatios ( boolean check_miss )
    {
        // CFSR analysis mixing ratios: blocks at 518 and 2537.
        float values[] = new float[merged_pressures.length];


        Arrays.fill( values, -32768f );


        for ( int a = 0; a < merged_pressures.length; a++ )
            if ( check_miss || !merged_missing_flag_set[a] )
            {
                int index = 518 + merged_indices[a];


                if ( merged_is_sig_level[a] )
                    index = 2537 + merged_indices[a];


                if ( buffer[index] != -32768 )
                {
                    values[a] = buffer[index] / 1000f;
                    // Below 0.001, e.g. a stored 0, the value counts as missing.
                    if ( values[a] < 0.001f )
                        values[a] = -32768f;
                }
            }


        return values;


    }


    private float[] getMergedBalloonDriftTimes ( boolean check_miss )
    {
        // Drift times: blocks at 302 and 1237, stored times 100, e.g. 1550 gives 15.5.
        float values[] = new float[merged_pressures.length];


        Arrays.fill( values, -32768f );


        for ( int a = 0; a < merged_pressures.length; a++ )
            if ( check_miss || !merged_missing_flag_set[a] )
            {
                int index = 302 + merged_indices[a];


                if ( merged_is_sig_level[a] )
                    index = 1237 + merged_indices[a];


                if ( buffer[index] != -32768 )
                    values[a] = buffer[index] / 100f;
            }


        return values;


    }


    private float[] getMergedBalloonDriftLatitudes ( boolean check_miss )
    {
        // Drift latitudes: blocks at 320 and 1337, stored times 128.
        float values[] = new float[merged_pressures.length];


        Arrays.fill( values, -32768f );


        for ( int a = 0; a < merged_pressures.length; a++ )
            if ( check_miss || !merged_missing_flag_set[a] )
            {
                int index = 320 + merged_indices[a];


                if ( merged_is_sig_level[a] )
                    index = 1337 + merged_indices[a];


                if ( buffer[index] != -32768 )
                    values[a] = buffer[index] / 128f;
            }


        return values;


    }


    private float[] getMergedBalloonDriftLongitudes ( boolean check_miss )
    {
        // Drift longitudes: blocks at 338 and 1437, stored times 128.
        float values[] = new float[merged_pressures.length];


        Arrays.fill( values, -32768f );


        for ( int a = 0; a < merged_pressures.length; a++ )
            if ( check_miss || !merged_missing_flag_set[a] )
            {
                int index = 338 + merged_indices[a];


                if ( merged_is_sig_level[a] )
                    index = 1437 + merged_indices[a];


                if ( buffer[index] != -32768 )
                    values[a] = buffer[index] / 128f;
            }


        return values;


    }


    private int[] getMergedGeopotentialHeights ( boolean check_miss )
    {
        // Geopotential heights: blocks at 356 and 1537, returned as ints.
        int values[] = new int[merged_pressures.length];


        Arrays.fill( values, -32768 );


        for ( int a = 0; a < merged_pressures.length; a++ )
            if ( check_miss || !merged_missing_flag_set[a] )
            {
                int index = 356 + merged_indices[a];


                if ( merged_is_sig_level[a] )
                    index = 1537 + merged_indices[a];


                int divide_by = 1;


                if ( buffer[index] != -32768 )
                {
                    if ( merged_is_sig_level[a] )
                    {
                        // Significant levels below 80 and standard levels below 100 are stored
                        // times 10; e.g. a standard level at 50 storing 20650 gives 2065, with
                        // integer division dropping any remainder.
                        if ( merged_pressures[a] < 80f )
                            divide_by = 10;
                    }
                    else if ( merged_pressures[a] < 100f )
                        divide_by = 10;


                    values[a] = buffer[index] / divide_by;
                }
            }


        return values;


    }


    private float[] getMergedWindDirections ( boolean check_miss )
    {
        // Wind directions: blocks at 374 and 1637, used as stored.
        float values[] = new float[merged_pressures.length];


        Arrays.fill( values, -32768f );


        for ( int a = 0; a < merged_pressures.length; a++ )
            if ( check_miss || !merged_missing_flag_set[a] )
            {
                int index = 374 + merged_indices[a];


                if ( merged_is_sig_level[a] )
                    index = 1637 + merged_indices[a];


                if ( buffer[index] != -32768 )
                    values[a] = ( buffer[index] / 1f );
            }


        return values;


    }


    private float[] getMergedWindSpeeds ( boolean check_miss )
    {
        // Wind speeds: blocks at 392 and 1737, used as stored.
        float values[] = new float[merged_pressures.length];


        Arrays.fill( values, -32768f );


        for ( int a = 0; a < merged_pressures.length; a++ )
            if ( check_miss || !merged_missing_flag_set[a] )
            {
                int index = 392 + merged_indices[a];


                if ( merged_is_sig_level[a] )
                    index = 1737 + merged_indices[a];


                if ( buffer[index] != -32768 )
                    values[a] = ( buffer[index] / 1f );
            }


        return values;


    }


    private int[] getMergedPressureFlags ( boolean check_miss )
    {
        // Pressure flags exist only for significant levels, at 1837 plus the index; standard
        // levels stay -32768.
        int values[] = new int[merged_pressures.length];


        Arrays.fill( values, -32768 );


        for ( int a = 0; a < merged_pressures.length; a++ )
            if ( check_miss || !merged_missing_flag_set[a] )
            {
                int index = 1837 + merged_indices[a];


                if ( merged_is_sig_level[a] )
                    values[a] = buffer[index];
            }


        return values;


    }


    private int[] getMergedTemperatureFlags ( boolean check_miss )
    {
        // Temperature flags: blocks at 410 and 1937; flags are copied raw, so a stored -32768
        // stays missing.
        int values[] = new int[merged_pressures.length];


        Arrays.fill( values, -32768 );


        for ( int a = 0; a < merged_pressures.length; a++ )
            if ( check_miss || !merged_missing_flag_set[a] )
            {
                int index = 410 + merged_indices[a];


                if ( merged_is_sig_level[a] )
                    index = 1937 + merged_indices[a];


                values[a] = buffer[index];
            }


        return values;


    }


    private int[] getMergedHumidityFlags ( boolean check_miss )
    {
        // Humidity flags: blocks at 428 and 2037.
        int values[] = new int[merged_pressures.length];


        Arrays.fill( values, -32768 );


        for ( int a = 0; a < merged_pressures.length; a++ )
            if ( check_miss || !merged_missing_flag_set[a] )
            {
                int index = 428 + merged_indices[a];


                if ( merged_is_sig_level[a] )
                    index = 2037 + merged_indices[a];


                values[a] = buffer[index];
            }


        return values;


    }


    //  Access data.
    private int[] getMergedGeopotentialHeightFlags(boolean include_all) {
        // Height flags: blocks at 446 and 2137.
        int[] hz_flags = new int[merged_pressures.length];
        java.util.Arrays.fill(hz_flags, -32768);

        for (int i = 0; i < merged_pressures.length; i++) {
            if (include_all || merged_missing_flag_set[i] == false) {
                int data_index = 446 + merged_indices[i];
                if (merged_is_sig_level[i]) data_index = 2137 + merged_indices[i];

                hz_flags[i] = buffer[data_index];
            }
        }

        return hz_flags;
    }


    private int[] getMergedWindFlags(boolean include_all) {
        // Wind flags: blocks at 464 and 2237.
        int[] wind_flags = new int[merged_pressures.length];
        java.util.Arrays.fill(wind_flags, -32768);

        for (int i = 0; i < merged_pressures.length; i++) {
            if (include_all || merged_missing_flag_set[i] == false) {
                int data_index = 464 + merged_indices[i];
                if (merged_is_sig_level[i]) data_index = 2237 + merged_indices[i];

                wind_flags[i] = buffer[data_index];
            }
        }

        return wind_flags;
    }


    private int[] getMergedMissingFlags(boolean include_all) {
        // The missing-level words themselves: blocks at 482 and 2337, the words
        // mergeStandardAndSignificantArrays tests for 1.
        int[] level_flags = new int[merged_pressures.length];
        java.util.Arrays.fill(level_flags, -32768);

        for (int i = 0; i < merged_pressures.length; i++) {
            if (include_all || merged_missing_flag_set[i] == false) {
                int data_index = 482 + merged_indices[i];
                if (merged_is_sig_level[i]) data_index = 2337 + merged_indices[i];

                level_flags[i] = buffer[data_index];
            }
        }

        return level_flags;
    }


    private float[] getMergedGFSForecastTemperatures(boolean include_all) {
        // GFS forecast temperatures: blocks at 2917 and 2953.
        float[] temps = new float[merged_pressures.length];
        java.util.Arrays.fill(temps, -32768.0f);

        for (int i = 0; i < merged_pressures.length; i++) {
            if (include_all || merged_missing_flag_set[i] == false) {
                int data_index = 2917 + merged_indices[i];
                if (merged_is_sig_level[i]) data_index = 2953 + merged_indices[i];

                if (buffer[data_index] != -32768) temps[i] =
                        buffer[data_index] / 10.0f + 273.15f;
            }
        }

        return temps;
    }


    private float[] getMergedGFSForecastMixingRatios(boolean include_all) {
        // GFS forecast mixing ratios: blocks at 2935 and 3053, small values dropped as missing.
        float[] ratios = new float[merged_pressures.length];
        java.util.Arrays.fill(ratios, -32768.0f);

        for (int i = 0; i < merged_pressures.length; i++) {
            if (include_all || merged_missing_flag_set[i] == false) {
                int data_index = 2935 + merged_indices[i];
                if (merged_is_sig_level[i]) data_index = 3053 + merged_indices[i];

                if (buffer[data_index] != -32768) {
                    ratios[i] = buffer[data_index] / 1000.0f;
                    if (ratios[i] < 0.001f) ratios[i] = -32768.0f;
                }
            }
        }

        return ratios;
    }


    /**
     * Capped pressures are stored times 10, e.g. 1000 gives 100.0; a missing value gives 0, which
     * the builders' >= test lets every level pass.
     */
    private float getObservedCappedTemperaturePressure() {
        float cap_pressure = 0.0f;
        if (buffer[2899] != -32768) cap_pressure = buffer[2899] / 10.0f;

        return cap_pressure;
    }


    /**
     * Elements 2900, 2902, 2904, 2906, 2908, 2910 and 2912 follow the same rule for the other
     * profiles.
     */
    private float getObservedCappedDewpointPressure() {
        float cap_pressure = 0.0f;
        if (buffer[2900] != -32768) cap_pressure = buffer[2900] / 10.0f;

        return cap_pressure;
    }


    private float getGFSForecastCappedTemperaturePressure() {
        float cap_pressure = 0.0f;
        if (buffer[2902] != -32768) cap_pressure = buffer[2902] / 10.0f;

        return cap_pressure;
    }


    private float getGFSForecastCappedDewpointPressure() {
        float cap_pressure = 0.0f;
        if (buffer[2904] != -32768) cap_pressure = buffer[2904] / 10.0f;

        return cap_pressure;
    }


    private float getCFSRForecastCappedTemperaturePressure() {
        float cap_pressure = 0.0f;
        if (buffer[2906] != -32768) cap_pressure = buffer[2906] / 10.0f;

        return cap_pressure;
    }


    private float getCFSRForecastCappedDewpointPressure() {
        float cap_pressure = 0.0f;
        if (buffer[2908] != -32768) cap_pressure = buffer[2908] / 10.0f;

        return cap_pressure;
    }


    private float getCFSRAnalysisCappedTemperaturePressure() {
        float cap_pressure = 0.0f;
        if (buffer[2910] != -32768) cap_pressure = buffer[2910] / 10.0f;

        return cap_pressure;
    }


    private float getCFSRAnalysisCappedDewpointPressure() {
        float cap_pressure = 0.0f;
        if (buffer[2912] != -32768) cap_pressure = buffer[2912] / 10.0f;

        return cap_pressure;
    }


    /**
     * The 100 significant pressures from elements 537 to 636, divided by 10, e.g. 8505 gives
     * 850.5.
     */
    private float[] getSigPressures() {
        float[] pres = new float[100];

        for (int i = 0; i < 100; i++) {
            if (buffer[i + 537] == -32768) pres[i] =
                    -32768.0f;
            else pres[i] = buffer[i + 537] / 10.0f;
        }

        return pres;
    }


    /**
     * Four tier 1 codes shown in the parameter table, from the vertical extent, superadiabatic,
     * dewpoint and climate limit elements extraction also stores; the fifth is always missing.
     */
    private int[] getTier1Flags() {
        int[] flags = new int[5];

        flags[0] = buffer[48];
        flags[1] = buffer[50];
        flags[2] = buffer[67];
        flags[3] = buffer[183];
        flags[4] = -32768;

        return flags;
    }


    /**
     * 1 for instrument codes 96 (0x60) and 31 (0x1f), 0 otherwise.
     */
    private int getSondeType() {
        int sonde_type = 0;

        int inst_type = getInstrumentType();
        if ((inst_type == 0x60) || (inst_type == 0x1f)) sonde_type = 1;

        return sonde_type;
    }


    /**
     * Packs drift data into 359 floats: [0] level count, [1] and [2] highest and lowest pressure,
     * [3] and [4] their drift times, then latitudes from 5, longitudes from 123 and pressures from
     * 241.
     */
    private float[] getDriftPositions() {
        float[] drift_positions = new float[359];
        java.util.Arrays.fill(drift_positions, -32768.0f);

        //  Track the pressure extremes and their drift times.
        float max_pres = 0.0f, min_pres = 2000.0f, max_pres_time = -32768.0f,
                min_pres_time = -32768.0f;
        // The merged arrays have at most 118 levels, 18 plus 100, so each 118-slot block fits; the
        // last pressure lands at 241 + 117 = 358.
        float[] lats = getMergedBalloonDriftLatitudes(false);
        float[] lons = getMergedBalloonDriftLongitudes(false);
        float[] times = getMergedBalloonDriftTimes(false);
        // The tests are strict, so among equal pressures the first level keeps its time.
        for (int i = 0; i < merged_pressures.length; i++) {
            drift_positions[5 + i] = lats[i];
            drift_positions[123 + i] = lons[i];
            drift_positions[241 + i] = merged_pressures[i];
            if (merged_pressures[i] > max_pres) {
                max_pres = merged_pressures[i];
                max_pres_time = times[i];
            }

            if (merged_pressures[i] < min_pres) {
                min_pres = merged_pressures[i];
                min_pres_time = times[i];
            }
        }

        // An extreme whose drift time is missing is reported as missing too.
        if (max_pres_time == -32768.0f) max_pres = -32768.0f;
        if (min_pres_time == -32768.0f) min_pres = -32768.0f;

        //  Additional information.
        drift_positions[0] = (float) merged_pressures.length;
        drift_positions[1] = max_pres;
        drift_positions[2] = min_pres;
        drift_positions[3] = max_pres_time;
        drift_positions[4] = min_pres_time;

        return drift_positions;
    }


    private short[] getDriftBuffer() {
        // A local array that shadows the field; this.buffer below refers to the report.
        short[] buffer = new short[1000];
        java.util.Arrays.fill(buffer, (short) -32768);

        //  Insert the sonde ID.
        String magic_number = getSondeID();
        // Slots 0 to 5 hold the six ID characters as shorts.
        for (int i = 0; i < 6; i++) buffer[i] = (short) magic_number.charAt(i);

        //  Insert the launch information.
        buffer[6] = this.buffer[35];
        // Slots 6 to 9 copy the raw year, month, day and HHMM time.
        buffer[7] = this.buffer[36];
        buffer[8] = this.buffer[37];
        buffer[9] = this.buffer[38];
        // Time flag times 6, e.g. flag 3 gives 18.
        buffer[10] = (short) (getRaobTimeFlag() * 6);

        buffer[11] = this.buffer[39];
        buffer[12] = this.buffer[40];
        buffer[13] = (short) (getSondeType());

        // Slot 14 copies element 161, which the parameter table also shows.
        buffer[14] = this.buffer[161];

        //  Insert the drift data.
        float[] merged_times = getMergedBalloonDriftTimes(false);
        float[] merged_lats = getMergedBalloonDriftLatitudes(false);
        float[] merged_lons = getMergedBalloonDriftLongitudes(false);
        float[] merged_wind_dirs = getMergedWindDirections(false);
        float[] merged_wind_spds = getMergedWindSpeeds(false);
        int[] merged_wind_flags = getMergedWindFlags(false);
        float[] merged_distances = new float[merged_pressures.length];
        java.util.Arrays.fill(merged_distances, -32768.0f);
        float launch_lat = getLatitude();
        float launch_lon = getLongitude();
        // Distance from launch to each drift position, only when all four coordinates are present.
        for (int i = 0; i < merged_pressures.length; i++) {
            if (launch_lat != -32768.0f && launch_lon !=
                    -32768.0f && merged_lats[i] != -32768.0f && merged_lons[i] !=
                    -32768.0f)
                merged_distances[i] = EdgeUtils.calculateDistance(launch_lat, launch_lon,
                        merged_lats[i], merged_lons[i]);
        }

        // Slot 55 holds the level count; the eight 118-long blocks start at 56, 174, 292, 410,
        // 528, 646, 764 and 882.
        buffer[55] = (short) (merged_pressures.length);
        for (int i = 0; i < merged_pressures.length; i++) {
            // Casts to short truncate toward zero, e.g. a pressure of 850.55 becomes 8505.
            buffer[56 + i] = (short) (merged_pressures[i] * 10.0f);
            buffer[174 + i] = (short) merged_times[i];
            buffer[292 + i] = (short) (merged_lats[i] * 128.0f);
            buffer[410 + i] = (short) (merged_lons[i] * 128.0f);
            buffer[528 + i] = (short) (merged_distances[i] * 10.0f);
            buffer[646 + i] = (short) (merged_wind_dirs[i]);
            buffer[764 + i] = (short) (merged_wind_spds[i]);
            buffer[882 + i] = (short) (merged_wind_flags[i]);
        }

        return buffer;
    }


    private float getTPW() {
        // Element 162 holds TPW times 100, e.g. 2534 gives 25.34.
        float tpw = -32768.0f;

        if (buffer[162] != -32768) tpw = buffer[162] / 100.0f;

        return tpw;
    }


    @Override
    public Vector getGroupCollocationInfo() {
        // One row for the collocation table when data exists: ID, latitude, longitude, date and
        // time.
        Vector rows = new Vector();

        if (contains_data) {
            Vector cols = new Vector(5);
            cols.add("Radiosonde " + getSondeID());
            cols.add(EdgeUtils.significantDigits(getLatitude(), 2));
            cols.add(EdgeUtils.significantDigits(getLongitude(), 2));
            cols.add(getDateString());
            cols.add(getTimeString() + " Z");
            rows.add(cols);
        }

        return rows;
    }


    @Override
    public Vector getProfileData() {
        // Returns three arrays of four profiles, temperatures, dewpoints and water vapour, after
        // rounding their pressures in place.
        Profile[] temperature_profiles = getTemperatureProfiles();
        Profile[] dewpoint_profiles = getDewpointProfiles();
        Profile[] watervapor_profiles = getWaterVaporProfiles();

        //  Round the pressures for the profiles.
        float rounded_pressure;
        Vector return_profiles = new Vector(3);

        //  Temperatures.
        for (int j = 0; j < temperature_profiles.length; j++) {
            if (temperature_profiles[j] != null) {
                for (int i = 0; i < temperature_profiles[j].getNumberOfPoints(); i++) {
                    float current_pressure = temperature_profiles[j].getPressure(i);

                    // Below 1 keeps two decimals, below 10 one, otherwise none; casting to int
                    // truncates, e.g. 0.456 gives 0.45, 5.67 gives 5.6 and 850.7 gives 850.
                    if (current_pressure < 1.0f) {
                        rounded_pressure = (int) (current_pressure * 100.0f) / 100.0f;
                    } else if (current_pressure < 10.0f) {
                        rounded_pressure = (int) (current_pressure * 10.0f) / 10.0f;
                    } else {
                        rounded_pressure = (int) (current_pressure) / 1.0f;
                    }
                    temperature_profiles[j].setPressure(i, rounded_pressure);
                }
            }
        }
        return_profiles.add(temperature_profiles);

        //  Dewpoints.
        for (int j = 0; j < temperature_profiles.length; j++) {
            // Loop bounds reuse the temperature array length; all three arrays have four entries.
            if (dewpoint_profiles[j] != null) {
                for (int i = 0; i < dewpoint_profiles[j].getNumberOfPoints(); i++) {
                    float current_pressure = dewpoint_profiles[j].getPressure(i);

                    if (current_pressure < 1.0f) {
                        rounded_pressure = (int) (current_pressure * 100.0f) / 100.0f;
                    } else if (current_pressure < 10.0f) {
                        rounded_pressure = (int) (current_pressure * 10.0f) / 10.0f;
                    } else {
                        rounded_pressure = (int) (current_pressure) / 1.0f;
                    }
                    dewpoint_profiles[j].setPressure(i, rounded_pressure);
                }
            }
        }
        return_profiles.add(dewpoint_profiles);

        //  Water vapor.
        for (int j = 0; j < temperature_profiles.length; j++) {
            if (watervapor_profiles[j] != null) {
                for (int i = 0; i < watervapor_profiles[j].getNumberOfPoints(); i++) {
                    float current_pressure = watervapor_profiles[j].getPressure(i);

                    if (current_pressure < 1.0f) {
                        rounded_pressure = (int) (current_pressure * 100.0f) / 100.0f;
                    } else if (current_pressure < 10.0f) {
                        rounded_pressure = (int) (current_pressure * 10.0f) / 10.0f;
                    } else {
                        rounded_pressure = (int) (current_pressure) / 1.0f;
                    }
                    watervapor_profiles[j].setPressure(i, rounded_pressure);
                }
            }
        }
        return_profiles.add(watervapor_profiles);

        return return_profiles;
    }


    @Override
    public Vector getDataGroupData() {
        Vector panels = null;

        // Returns null without data, otherwise a list of components: blank lines, a title, the
        // parameter table, the level table and the forecast panel.
        if (contains_data) {
            //  Instantiate the vector.
            panels = new Vector();

            //  Insert a blank line.
            panels.add(new JLabel(" "));

            //  Insert the description label.
            panels.add(new JLabel("<html><font size=+1><bold>" + getGroupDescription() +
                    "</bold></font></html>"));
            panels.add(new JLabel(" "));

            //  Insert the parameter panel.
            Vector parameter_vector = buildParameterTable();
            for (int i = 0; i < parameter_vector.size(); i++) panels.add(parameter_vector.elementAt(i));

            //  Insert the standard and significant level table.
            Vector std_vector = buildStandardAndSigLevelTable();
            for (int i = 0; i < std_vector.size(); i++) panels.add(std_vector.elementAt(i));

            //  Insert the forecast and analysis panel.
            Vector forecast_vector = buildForecastAnalysisPanel();
            for (int i = 0; i < forecast_vector.size(); i++) panels.add(forecast_vector.elementAt(i));
        }

        return panels;
    }
      // merged temperature and dwpt temperature pressures

   // end Sonde03Record fields

   /**
    *  Build and return parameter data table (JTable) inside a panel.
    *  A value of -32768 in the buffer marks a missing entry.
    */
   private Vector buildParameterTable()
   {
      // Builds one two-column table of label and value rows from fixed report elements plus
      // stability parameters, wrapped in a white left-aligned panel.
      Vector tabs = new Vector();

      // The header is never added to the panel, so these empty titles are not shown.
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
      // HHMM is split into hour and padded minutes, e.g. 905 gives "9:05 Z".
      if (buffer[38] != -32768)
      {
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
      if (buffer[2754] != -32768)
         temp.add(EdgeUtils.significantDigits(
               buffer[2754]/128.f,2)+" deg");
      else
         temp.add("not available");
      table_data.add(temp);

      // 2755: day/night flag
      temp = new Vector(2);
      temp.add("Day/Night Flag");
      int x = buffer[2755];
      if (x == 0) temp.add("0:  Day");
      else if (x==1) temp.add("1:  Dusk");
      else if (x==2) temp.add("2:  Night");
      else temp.add("not available");
      table_data.add(temp);

      // station elevation
      temp = new Vector(2);
      temp.add("Station Elevation");
      // Elevation is shown as stored, in metres.
      if (buffer[41]!=-32768)
         temp.add(""+buffer[41]+" m");
      else
         temp.add("not available");
      table_data.add(temp);

      // station terrain
      temp = new Vector(2);
      temp.add("Station Terrain");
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

      // Supplies the text for instrument, cloud type and cloud amount codes.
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
      // Cloud fraction is stored times 1000, e.g. 750 gives 0.75.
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
      if (buffer[188]==0) temp.add("All levels passed");
      else if (buffer[188]==1) temp.add("At least one level failed");
      else temp.add("not available");
      table_data.add(temp);

      // 183: climatological limits QC test
      temp = new Vector(2);
      temp.add("Climatological Limits Test");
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
      // Interpolated pressures are stored times 10, e.g. 3000 gives 300.0 mb.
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
      // Each capped-flag row joins the flag text with the capped pressure, stored times 10.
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
      // Only 0 and 1 carry a meaning; anything else, including missing, reads not available.
      if (buffer[54] == 0) temp.add("0:  Good");
      else if (buffer[54] == 1) temp.add("1:  Missing or Bad");
      else temp.add("not available");
      table_data.add(temp);

      //       2735:  Reported Sfc Press
      temp = new Vector(2);
      temp.add("Reported Surface Pressure");
      // Reported surface values are stored times 10, e.g. 10132 gives 1013.2.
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
      // Shows the four tier 1 codes; the fifth entry of getTier1Flags is not shown.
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
      // A missing tier 2 adjust value reads as not tested rather than not available.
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
      // Depth stored times 10 and shown in km, e.g. 25 gives 2.5 km.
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
      // This surface pressure is stored in whole mb, unlike the reported value above.
      if (buffer[153]!=-32768)
         temp.add(EdgeUtils.significantDigits(buffer[153]/1.f,1)+
                  " mb");
      else
         temp.add("not available");
      table_data.add(temp);

      // 154: surface temperature (K * 64)
      temp = new Vector(2);
      temp.add("Surface Temperature");
      // Surface temperature stored in kelvin times 64, e.g. 18560 gives 290.0.
      if (buffer[154]!=-32768)
         temp.add(EdgeUtils.significantDigits(
               buffer[154]/64.f,2)+" deg K");
      else
         temp.add("not available");
      table_data.add(temp);

      // 155: surface log(water vapor)
      temp = new Vector(2);
      temp.add("Surface Water Vapor");
      // Stored as the log of water vapour times 1024; exp restores it, e.g. 1024 gives about 2.718
      // g/kg.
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
      // Shows the raw TPW code from the report, not the minus-one form stored for the filter.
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
      if (buffer[162]!=-32768)
         temp.add(EdgeUtils.significantDigits(
               (buffer[162]/100.f),2)+" mm");
      else
         temp.add("not available");
      table_data.add(temp);

      // Eighteen layer names for elements 163 to 180, in the same order.
      String [] layers = {"200-250 mb", "250-300 mb", "300-350 mb",
                          "350-400 mb", "400-430 mb", "430-475 mb",
                          "475-500 mb", "500-570 mb", "570-620 mb",
                          "620-670 mb", "670-700 mb", "700-780 mb",
                          "780-850 mb", "850-920 mb", "920-950 mb",
                          "950-1000 mb", "1000-1012 mb", "1012-1030 mb"};
      temp = new Vector(2);
      temp.add("Interpolated Layer Precip Water");
      // Only the first row carries the label; the 17 others leave the label column blank.
      p2 = "Level 1 (" + layers[0] + ")" + " -  ";
      if (buffer[163]!=-32768)
         p2 += (EdgeUtils.twoDigits(buffer[163]/100.f)) + " mm";
      else
         p2 += "not available";
      temp.add(p2);
      table_data.add(temp);
      // Values are stored times 100, e.g. 1234 gives 12.34 mm.
      for(int i = 1; i < 18; i++)
      {
         temp = new Vector();
         temp.add(" ");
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
      // All merged levels are used, missing-flagged ones included, and dewpoints become mixing
      // ratios at their pressures for the stability calculation.
      float [] resampled_td = getMergedDewpointTemperatures(true);
      float [] resampled_w = new float[resampled_td.length];
      for (int i = 0; i < resampled_td.length; i++)
         resampled_w[i] = EdgeUtils.convertToMixingRatio(
            merged_pressures[i],resampled_td[i]);
      // The merged pressures serve as pressure levels for both temperature and moisture.
      Stability sp =
      new Stability(merged_pressures,resampled_t,merged_pressures,resampled_w);
      // Thirty-three parameters are read by index; each returns name, short form, value and units.
      int nstability_params = 33;
      for (int i = 0; i < nstability_params; i++)
	    {
	      String [] parameter = sp.getStabilityParameter(i);
	      temp = new Vector(2);

	      String param_label = parameter[0] + " (" + parameter[1] + ")";
	      temp.add(param_label);

	      // append units only when a value is present
	      String param_value = parameter[2];
	      // Units follow the value only when it is neither empty nor a single space.
	      if (!(param_value.equals(" ") || param_value.equals(""))) param_value += " " + parameter[3];
	      temp.add(param_value);

	      table_data.add(temp);
	    }
      //end stability parameter


      JTable table = new JTable(table_data,param_labels);
      // Without grid lines the table reads as a plain list.
      table.setShowHorizontalLines(false);
      table.setShowVerticalLines(false);
      table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      EdgeUtils.adjustTableColumnPreferredWidths(table,10);
      JPanel panel = new JPanel();
      panel.setBackground(Color.white);
      panel.setLayout(new FlowLayout(FlowLayout.LEFT));
      panel.add(table);

      tabs.add(panel);

      return(tabs);

   }


	private Vector buildStandardAndSigLevelTable() {
		// Builds the level table: one row per merged level with any value, standard levels in red,
		// with multi-line headers.
		Vector v = new Vector();
		v.add(new JLabel(" "));

		final String label_S1 = "<html><font size=+1><bold>Standard (red) and Significant (white) Level Data</bold></font></html>";
		v.add(new JLabel());

		// column names; "\n" splits a header over several lines
		Vector col_names = new Vector();
		// Twenty-five columns; a \n in a name splits the header over lines through
		// MultiLineHeaderRenderer.
		col_names.add("Level");
		col_names.add("Pressure");
		col_names.add("Obs Temp");
		col_names.add("Radcor\nTemp");
		col_names.add("CFSR BACK\nTemp");
		col_names.add("CFSR\nTemp");
		col_names.add("GFS 6 Hour\nTemp");
		col_names.add("Obs Dwpt");
		col_names.add("Radcor\nDwpt");
		col_names.add("CFSR BACK\nWVMR");
		col_names.add("CFSR\nWVMR");
		col_names.add("GFS 6 Hour\nWVMR");
		col_names.add("Drift\nTime");
		col_names.add("Drift\nLat");
		col_names.add("Drift\nLon");
		col_names.add("Drift\nDistance");
		col_names.add("Geop\nHeight");
		col_names.add("Wind Dir");
		col_names.add("Wind\nSpeed");
		col_names.add("Pressure\nFlag");
		col_names.add("Temp\nFlag");
		col_names.add("RH\nFlag");
		col_names.add("Height\nFlag");
		col_names.add("Wind\nFlag");
		col_names.add("Missing\nFlag");

		Vector row_data = new Vector();

		float station_lat = getLatitude();
		float station_lon = getLongitude();

		// Every getter is called with true so missing-flagged levels still appear; the missing
		// flag itself fills the last column.
		float merged_temperatures_obs[] = getMergedTemperatures(true);
		float merged_temperatures_radcor[] = getMergedRadcorTemperatures(true);
		float merged_temperatures_cfsr[] = getMergedForecastTemperatures(true);
		float merged_temperatures_cfsr3[] = getMergedAnalysisTemperatures(true);
		float merged_temperatures_6hrfore[] = getMergedGFSForecastTemperatures(true);
		float merged_dewpt_temperatures_obs[] = getMergedDewpointTemperatures(true);
		float merged_dewpt_temperatures_radcor[] = getMergedRadcorDewpointTemperatures(true);
		float merged_watervapormixratio_cfsr[] = getMergedForecastMixingRatios(true);
		float merged_watervapormixratio_cfsr3[] = getMergedAnalysisMixingRatios(true);
		float merged_watervapormixratio_6hrfore[] = getMergedGFSForecastMixingRatios(true);
		float merged_balloon_drift_times[] = getMergedBalloonDriftTimes(true);
		float merged_balloon_drift_lats[] = getMergedBalloonDriftLatitudes(true);
		float merged_balloon_drift_lons[] = getMergedBalloonDriftLongitudes(true);
		int merged_geopotential_heights[] = getMergedGeopotentialHeights(true);
		float merged_wind_direction[] = getMergedWindDirections(true);
		float merged_wind_speed[] = getMergedWindSpeeds(true);
		int merged_pressure_flags[] = getMergedPressureFlags(true);
		int merged_temperature_flags[] = getMergedTemperatureFlags(true);
		int merged_humidity_flags[] = getMergedHumidityFlags(true);
		int merged_geopotential_height_flags[] = getMergedGeopotentialHeightFlags(true);
		int merged_wind_flags[] = getMergedWindFlags(true);
		int merged_missing_flags[] = getMergedMissingFlags(true);

		// Indexed by table row, not merged level, because levels without any value are skipped.
		boolean colorize_red[] = new boolean[merged_pressures.length];
		Arrays.fill(colorize_red, false);
		int red_row_count = -1;

		// -32768 marks missing data
		for (int i = 0; i < merged_pressures.length; i++) {
			// A level is skipped when every value and flag except the missing flag is -32768.
			if (rowContainsData(merged_temperatures_obs[i], merged_temperatures_radcor[i], merged_temperatures_cfsr[i],
					merged_temperatures_cfsr3[i], merged_temperatures_6hrfore[i], merged_dewpt_temperatures_obs[i],
					merged_dewpt_temperatures_radcor[i], merged_watervapormixratio_cfsr[i],
					merged_watervapormixratio_cfsr3[i], merged_watervapormixratio_6hrfore[i],
					merged_balloon_drift_times[i], merged_balloon_drift_lats[i], merged_balloon_drift_lons[i],
					merged_geopotential_heights[i], merged_wind_direction[i], merged_wind_speed[i],
					merged_pressure_flags[i], merged_temperature_flags[i], merged_humidity_flags[i],
					merged_geopotential_height_flags[i], merged_wind_flags[i])) {

				Vector row = new Vector();

				red_row_count++;

				// Standard levels are painted red.
				colorize_red[red_row_count] = !merged_is_sig_level[i];

				// level number
				row.add("" + (red_row_count + 1));

				// pressure
				row.add(EdgeUtils.significantDigits(merged_pressures[i], 3));

				// temperatures
				if (merged_temperatures_obs[i] != -32768)
					row.add(EdgeUtils.significantDigits(merged_temperatures_obs[i], 2));
				else
					row.add(" ");
				if (merged_temperatures_radcor[i] != -32768)
					row.add(EdgeUtils.significantDigits(merged_temperatures_radcor[i], 2));
				else
					row.add(" ");
				if (merged_temperatures_cfsr[i] != -32768)
					row.add(EdgeUtils.significantDigits(merged_temperatures_cfsr[i], 2));
				else
					row.add(" ");
				if (merged_temperatures_cfsr3[i] != -32768)
					row.add(EdgeUtils.significantDigits(merged_temperatures_cfsr3[i], 2));
				else
					row.add(" ");
				if (merged_temperatures_6hrfore[i] != -32768)
					row.add(EdgeUtils.significantDigits(merged_temperatures_6hrfore[i], 2));
				else
					row.add(" ");

				// dewpoints
				if (merged_dewpt_temperatures_obs[i] != -32768)
					row.add(EdgeUtils.significantDigits(merged_dewpt_temperatures_obs[i], 2));
				else
					row.add(" ");
				if (merged_dewpt_temperatures_radcor[i] != -32768)
					row.add(EdgeUtils.significantDigits(merged_dewpt_temperatures_radcor[i], 2));
				else
					row.add(" ");

				// moisture
				if (merged_watervapormixratio_cfsr[i] != -32768)
					row.add(EdgeUtils.significantDigits(merged_watervapormixratio_cfsr[i], 3));
				else
					row.add(" ");
				if (merged_watervapormixratio_cfsr3[i] != -32768)
					row.add(EdgeUtils.significantDigits(merged_watervapormixratio_cfsr3[i], 3));
				else
					row.add(" ");
				if (merged_watervapormixratio_6hrfore[i] != -32768)
					row.add(EdgeUtils.significantDigits(merged_watervapormixratio_6hrfore[i], 3));
				else
					row.add(" ");

				if (merged_balloon_drift_times[i] != -32768) {
					row.add(EdgeUtils.twoDigits(merged_balloon_drift_times[i]));
				} else
					row.add(" ");
				if (merged_balloon_drift_lats[i] != -32768) {
					row.add(EdgeUtils.significantDigits(merged_balloon_drift_lats[i], 2));
				} else
					row.add(" ");
				if (merged_balloon_drift_lons[i] != -32768) {
					row.add(EdgeUtils.significantDigits(merged_balloon_drift_lons[i], 2));
				} else
					row.add(" ");
				// Distance from station to drift position, only when all four coordinates are
				// present.
				if (station_lat != -32768 && station_lon != -32768 && merged_balloon_drift_lats[i] != -32768 && merged_balloon_drift_lons[i] != -32768) {
					row.add(EdgeUtils.significantDigits(EdgeUtils.calculateDistance(station_lat, station_lon, merged_balloon_drift_lats[i], merged_balloon_drift_lons[i]), 2));
				} else
					row.add(" ");

				if (merged_geopotential_heights[i] != -32768)
					row.add("" + merged_geopotential_heights[i]);
				else
					row.add(" ");

				if (merged_wind_direction[i] != -32768)
					row.add(EdgeUtils.significantDigits(merged_wind_direction[i], 2));
				else
					row.add(" ");
				if (merged_wind_speed[i] != -32768)
					row.add(EdgeUtils.significantDigits(merged_wind_speed[i], 2));
				else
					row.add(" ");

				if (merged_pressure_flags[i] != -32768)
					row.add("" + merged_pressure_flags[i]);
				else
					row.add(" ");
				if (merged_temperature_flags[i] != -32768)
					row.add("" + merged_temperature_flags[i]);
				else
					row.add(" ");
				if (merged_humidity_flags[i] != -32768)
					row.add("" + merged_humidity_flags[i]);
				else
					row.add(" ");
				if (merged_geopotential_height_flags[i] != -32768)
					row.add("" + merged_geopotential_height_flags[i]);
				else
					row.add(" ");
				if (merged_wind_flags[i] != -32768)
					row.add("" + merged_wind_flags[i]);
				else
					row.add(" ");
				if (merged_missing_flags[i] != -32768)
					row.add("" + merged_missing_flags[i]);
				else
					row.add(" ");

				row_data.add(row);
			}
		}

		// The renderer remembers which rows to paint red; it becomes the default renderer for
		// every cell type.
		RedCellRenderer tblrend = new RedCellRenderer();
		for (int ii = 0; ii <= red_row_count; ii++) {
			if (colorize_red[ii] == true) {
				tblrend.setRowToColor(ii);
			}
		}

		JTable table = new JTable(row_data, col_names);
		table.setDefaultRenderer(Object.class, tblrend);
		table.setShowHorizontalLines(true);
		table.setShowVerticalLines(true);
		table.setGridColor(Color.gray);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// for multi-line header
		MultiLineHeaderRenderer headerRenderer = new MultiLineHeaderRenderer();

		// Each column gets the multi-line header renderer so the \n in the names takes effect.
		Enumeration en = table.getColumnModel().getColumns();
		while (en.hasMoreElements())
			((TableColumn) en.nextElement()).setHeaderRenderer(headerRenderer);

		EdgeUtils.adjustTableColumnPreferredWidths(table, 5);

		JPanel tablePanel = new JPanel();
		tablePanel.setBackground(Color.white);
		tablePanel.setLayout(new BorderLayout());
		// Header and table go directly into a BorderLayout panel, so the header shows without a
		// scroll pane.
		tablePanel.add(table.getTableHeader(), BorderLayout.PAGE_START);
		tablePanel.add(table, BorderLayout.CENTER);

		JPanel tablePanel_wrap_panel = new JPanel();
		tablePanel_wrap_panel.setBackground(Color.white);
		tablePanel_wrap_panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		tablePanel_wrap_panel.add(tablePanel);

		v.add(tablePanel_wrap_panel);

		return v;
	}


	/**
	 * True when at least one of the 21 values differs from -32768; ints and floats are compared
	 * with the same marker.
	 */
	private boolean rowContainsData(float merged_temperatures_obs, float merged_temperatures_radcor,
			float merged_temperatures_cfsr, float merged_temperatures_cfsr3, float merged_temperatures_6hrfore,
			float merged_dewpt_temperatures_obs, float merged_dewpt_temperatures_radcor,
			float merged_watervapormixratio_cfsr, float merged_watervapormixratio_cfsr3,
			float merged_watervapormixratio_6hrfore, float merged_balloon_drift_times, float merged_balloon_drift_lats,
			float merged_balloon_drift_lons, int merged_geopotential_heights, float merged_wind_direction,
			float merged_wind_speed, int merged_pressure_flags, int merged_temperature_flags,
			int merged_humidity_flags, int merged_geopotential_height_flags, int merged_wind_flags) {
		boolean okay = false;

		// temperatures
		if (merged_temperatures_obs != -32768)
			okay = true;
		if (merged_temperatures_radcor != -32768)
			okay = true;
		if (merged_temperatures_cfsr != -32768)
			okay = true;
		if (merged_temperatures_cfsr3 != -32768)
			okay = true;
		if (merged_temperatures_6hrfore != -32768)
			okay = true;

		// dewpoints
		if (merged_dewpt_temperatures_obs != -32768)
			okay = true;
		if (merged_dewpt_temperatures_radcor != -32768)
			okay = true;

		// moisture
		if (merged_watervapormixratio_cfsr != -32768)
			okay = true;
		if (merged_watervapormixratio_cfsr3 != -32768)
			okay = true;
		if (merged_watervapormixratio_6hrfore != -32768)
			okay = true;

		// drift
		if (merged_balloon_drift_times != -32768)
			okay = true;
		if (merged_balloon_drift_lats != -32768)
			okay = true;
		if (merged_balloon_drift_lons != -32768)
			okay = true;

		if (merged_geopotential_heights != -32768)
			okay = true;

		if (merged_wind_direction != -32768)
			okay = true;
		if (merged_wind_speed != -32768)
			okay = true;

		if (merged_pressure_flags != -32768)
			okay = true;
		if (merged_temperature_flags != -32768)
			okay = true;
		if (merged_humidity_flags != -32768)
			okay = true;
		if (merged_geopotential_height_flags != -32768)
			okay = true;
		if (merged_wind_flags != -32768)
			okay = true;

		return (okay);
	}


	/**
	 * Builds two tables: analysis time, grid distance, tropopause and surface values, then values
	 * at the 26 analysis pressure levels.
	 */
	private Vector buildForecastAnalysisPanel() {
		Vector v = new Vector();
		v.add(new JLabel(" "));
		final String label_AF = "<html><font size=+1><bold>Forecast and Analysis Data</bold></font></html>";
		v.add(new JLabel(label_AF));

		// marks missing data
		int unavail = -32768;

		// for first jtable
		Vector col_names = new Vector();
		col_names.add("");
		col_names.add("");
		Vector row_data = new Vector();

		Vector row = new Vector(2);
		row.add("Analysis Time");
		// Year is shown as stored; the month element packs month*100 + day, e.g. 712 gives 7/12.
		short tyear = buffer[2759];
		short tmonth = buffer[2760];
		int ttmonth = tmonth / 100;
		int monthday = tmonth % 100;
		short thour = buffer[2761];

		String ant = ttmonth + "/";
		if (monthday < 10)
			ant += ("0" + monthday + "/" + tyear + "  " + thour + " Z");
		else
			ant += (monthday + "/" + tyear + "  " + thour + " Z");

		// The string is built first but replaced with not available when any of the three parts is
		// missing.
		if (tyear == unavail || tmonth == unavail || thour == unavail)
			row.add("not available");
		else
			row.add(ant);
		row_data.add(row);

		row = new Vector(2);
		row.add("Distance from RAOB to grid point");
		// Distance stored times 10 in km, e.g. 153 gives 15.3.
		if (buffer[2762] != unavail) {
			float distance = (buffer[2762]) / 10f;
			row.add("" + distance + " km");
		} else
			row.add("not available");
		row_data.add(row);

		row = new Vector();
		row.add("");
		row.add("");
		row_data.add(row);

		row = new Vector();
		row.add("Tropopause Pressure");
		if (buffer[2897] != unavail) {
			float v2 = buffer[2897] / 10f;
			row.add("" + v2 + " mb");
		} else
			row.add("not available");
		row_data.add(row);

		row = new Vector();
		row.add("Tropopause Temperature");
		if (buffer[2791] != unavail) {
			// Model temperatures are stored in tenths of a degree Celsius and shown in kelvin.
			float v2 = buffer[2791] / 10f + 273.15f;
			row.add("" + v2 + " deg K");
		} else
			row.add("not available");
		row_data.add(row);

		row = new Vector();
		row.add("Tropopause U-component Wind");
		if (buffer[2840] != unavail) {
			float v2 = buffer[2840] / 100f;
			row.add("" + v2 + " m/s");
		} else
			row.add("not available");
		row_data.add(row);

		row = new Vector();
		row.add("Tropopause V-component Wind");
		if (buffer[2867] != unavail) {
			float v2 = buffer[2867] / 100f;
			row.add("" + v2 + " m/s");
		} else
			row.add("not available");
		row_data.add(row);

		row = new Vector();
		row.add("Tropopause V-component Wind");
		if (buffer[2867] != unavail) {
			float v2 = buffer[2867] / 100f;
			row.add("" + v2 + " m/s");
		} else
			row.add("not available");
		row_data.add(row);

		row = new Vector();
		row.add("Tropopause Geopotential Height");
		if (buffer[2895] != unavail) {
			// Geopotential height divided by 100 and shown in dm.
			float v2 = buffer[2895] / 100f;
			row.add("" + v2 + " dm");
		} else
			row.add("not available");
		row_data.add(row);

		row = new Vector();
		row.add("");
		row.add("");
		row_data.add(row);

		row = new Vector();
		row.add("Surface Pressure");
		if (buffer[2896] != unavail) {
			float v2 = buffer[2896] / 10f;
			row.add("" + v2 + " mb");
		} else
			row.add("not available");
		row_data.add(row);

		row = new Vector();
		row.add("Mean Sea Level");
		if (buffer[2898] != unavail) {
			float v2 = buffer[2898] / 10f;
			row.add("" + v2 + " mb");
		} else
			row.add("not available");
		row_data.add(row);

		row = new Vector();
		row.add("Surface Temperature");
		if (buffer[2790] != unavail) {
			float v2 = buffer[2790] / 10f + 273.15f;
			row.add("" + v2 + " deg K");
		} else
			row.add("not available");
		row_data.add(row);

		row = new Vector();
		row.add("Temperature (2 m above ground)");
		if (buffer[2789] != unavail) {
			float v2 = buffer[2789] / 10f + 273.15f;
			row.add("" + v2 + " deg K");
		} else
			row.add("not available");
		row_data.add(row);

		row = new Vector();
		row.add("Relative Humidity (2 m above ground)");
		if (buffer[2813] != unavail) {
			float v2 = buffer[2813] / 10f;
			row.add("" + v2 + " %");
		} else
			row.add("not available");
		row_data.add(row);

		row = new Vector();
		row.add("Surface Geopotential Height");
		if (buffer[2894] != unavail) {
			float v2 = buffer[2894] / 100f;
			row.add("" + v2 + " dm");
		} else
			row.add("not available");
		row_data.add(row);

		row = new Vector();
		row.add("Surface Ice Cover");
		if (buffer[2899] != unavail) {
			float v2 = buffer[2899] / 100f;
			row.add("" + v2);
		} else
			row.add("not available");
		row_data.add(row);

		row = new Vector();
		row.add("Surface Land Cover");
		if (buffer[2900] != unavail) {
			float v2 = buffer[2900] / 100f;
			row.add("" + v2);
		} else
			row.add("not available");
		row_data.add(row);

		// left-aligned panel holding the first table
		JTable table = new JTable(row_data, col_names);
		table.setShowHorizontalLines(false);
		table.setShowVerticalLines(false);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		EdgeUtils.adjustTableColumnPreferredWidths(table, 10);

		JPanel tablePanel_wrap_panel = new JPanel();
		tablePanel_wrap_panel.setBackground(Color.white);
		tablePanel_wrap_panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		tablePanel_wrap_panel.add(table);
		v.add(tablePanel_wrap_panel);

		// ************* second table: values at the 26 analysis pressure levels ********

		Vector column_names = new Vector();
		column_names.add("Pressure");
		column_names.add("Standard Level\nForecast Temp");
		column_names.add("Analysis\nTemperature");
		column_names.add("Relative\nHumidity");
		column_names.add("Wind U");
		column_names.add("Wind V");
		column_names.add("Geop Height");

		Vector row_data2 = new Vector();

		// Row n uses analysis level n, from 10 at n=0 to 1000 at n=25.
		float standard_pressures[] = getAnalysisPressures();
		// Forecast temperatures leave out missing-flagged levels, unlike the level table.
		float merged_temperatures_cfsr[] = getMergedForecastTemperatures(false);

		for (int n = 0; n < 26; n++) {
			row = new Vector(7);
			row.add(EdgeUtils.significantDigits(standard_pressures[n], 1));

			// standard level CFSR forecast temperature
			int j = -32768;
			// get corresponding index in merged arrays
			for (int k = 0; k < merged_pressures.length; k++) {
				// Finds the standard merged level whose pressure equals this analysis level
				// exactly; if several match the last wins, and with no match the cell stays empty.
				if (merged_is_sig_level[k] != true && merged_pressures[k] == standard_pressures[n])
					j = k;
			}
			String cfsr_st = "";
			if (j != -32768) {
				if (merged_temperatures_cfsr[j] != unavail)
					cfsr_st = EdgeUtils.significantDigits(merged_temperatures_cfsr[j], 2);
			}
			row.add(cfsr_st);

			String atmp = "";
			// Analysis values run in reverse: element 2788 - n, so level 10 is at 2788 and 1000 at
			// 2763.
			if (buffer[2788 - n] != unavail)
				atmp = EdgeUtils.significantDigits(buffer[2788 - n] / 10f + 273.15f, 2);
			row.add(atmp);

			String ahum = "";
			// Humidity and height are only shown for n above 4, the levels of 100 and more.
			if (n > 4) {
				if (buffer[2817 - n] != unavail)
					ahum = EdgeUtils.significantDigits(buffer[2817 - n] / 100f, 2);
			}
			row.add(ahum);

			String level_u = "";
			// Wind components are stored times 100, e.g. -1250 gives -12.5.
			if (buffer[2839 - n] != unavail) {
				level_u = EdgeUtils.significantDigits(buffer[2839 - n] / 100f, 2);
			}
			row.add(level_u);

			String level_v = "";
			if (buffer[2866 - n] != unavail) {
				level_v = EdgeUtils.significantDigits(buffer[2866 - n] / 100f, 2);
			}
			row.add(level_v);

			String ght = "";
			if (n > 4) {
				// Heights are stored times 10.
				if (buffer[2893 - n] != unavail)
					ght = EdgeUtils.significantDigits(buffer[2893 - n] / 10f, 1);
			}
			row.add(ght);
			row_data2.add(row);
		}

		v.add(new JLabel(" "));
		// create jtable
		table = new JTable(row_data2, column_names);
		table.setShowHorizontalLines(true);
		table.setShowVerticalLines(true);
		table.setGridColor(Color.gray);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// for multi-line header
		MultiLineHeaderRenderer headerRenderer2 = new MultiLineHeaderRenderer();
		Enumeration en1 = table.getColumnModel().getColumns();
		while (en1.hasMoreElements())
			((TableColumn) en1.nextElement()).setHeaderRenderer(headerRenderer2);

		EdgeUtils.adjustTableColumnPreferredWidths(table, 5);

		// panel housing the table
		JPanel tablePanel = new JPanel();
		tablePanel.setBackground(Color.white);
		tablePanel.setLayout(new BorderLayout());
		tablePanel.add(table.getTableHeader(), BorderLayout.PAGE_START);
		tablePanel.add(table, BorderLayout.CENTER);

		tablePanel_wrap_panel = new JPanel();
		tablePanel_wrap_panel.setBackground(Color.white);
		tablePanel_wrap_panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		tablePanel_wrap_panel.add(tablePanel);
		v.add(tablePanel_wrap_panel);

		return v;
	}


    /**
    * Saves metadata variables to the output stream as one map
    */
    public void writeExternal(ObjectOutput out) throws IOException {
  
        // Everything goes into one HashMap under the field's own name, with primitives autoboxed;
        // open streams, extraction buffers and class_version are not stored.
        HashMap data = new HashMap();
        data.put("window_name", window_name);
        data.put("group_number", group_number);
        data.put("data_group_name", data_group_name);
        data.put("data_group_type", data_group_type);
        data.put("is_baseline_group", is_baseline_group);
        data.put("contains_data", contains_data);
        // The report and merged arrays travel with the group, so its getters work after a read
        // without reloading.
        data.put("buffer", buffer);
        data.put("merged_pressures", merged_pressures);
        data.put("merged_is_sig_level", merged_is_sig_level);
        data.put("merged_missing_flag_set", merged_missing_flag_set);
        data.put("merged_indices", merged_indices);
        // Only paths are saved; the filters still need the temporary files on disk after a reload.
        data.put("contains_data_filename", contains_data_filename);
        data.put("date_filename", date_filename);
        data.put("time_filename", time_filename);
        data.put("lat_filename", lat_filename);
        data.put("lon_filename", lon_filename);
        data.put("instr_type_filename", instr_type_filename);
        data.put("time_flag_filename", time_flag_filename);
        data.put("terrain_filename", terrain_filename);
        data.put("daynight_filename", daynight_filename);
        data.put("suan_filename", suan_filename);
        data.put("gcos_filename", gcos_filename);
        data.put("cloud_amount_filename", cloud_amount_filename);
        data.put("vert_extent_filename", vert_extent_filename);
        data.put("superad_filename", superad_filename);
        data.put("dewpoint_filename", dewpoint_filename);
        data.put("climate_limit_filename", climate_limit_filename);
        data.put("supersat_filename", supersat_filename);
        data.put("moisture_screen_filename", moisture_screen_filename);
        data.put("tier2_adj_filename", tier2_adj_filename);
        data.put("sbl_filename", sbl_filename);
        data.put("utls_filename", utls_filename);
        data.put("ncep_qc_filename", ncep_qc_filename);
        data.put("ncep_radcor_filename", ncep_radcor_filename);
        data.put("field_radcor_filename", field_radcor_filename);
        data.put("sonde_type_filename", sonde_type_filename);
        data.put("tpw_flag_filename", tpw_flag_filename);
        data.put("inversion_filename", inversion_filename);
        data.put("surf_inv_filename", surf_inv_filename);
        data.put("inv_depth_filename", inv_depth_filename);
        data.put("high_pressure_filename", high_pressure_filename);
        data.put("num_temp_levels_filename", num_temp_levels_filename);
        data.put("num_dwpt_levels_filename", num_dwpt_levels_filename);
        data.put("tropo_pressure_filename", tropo_pressure_filename);
        data.put("sonde_id_filename", sonde_id_filename);
        data.put("drift_flag_filename", drift_flag_filename);
        data.put("drift_filename", drift_filename);
        data.put("number_of_records", number_of_records);
        data.put("buffer_index", buffer_index);
        data.put("sonde_ids_in_file", sonde_ids_in_file);
        data.put("instrument_types_in_file", instrument_types_in_file);
        // Saved masks let decideWhichToDisplay reuse them after a reload; null masks stay null and
        // get recomputed.
        data.put("display_record", display_record);
        data.put("availability_bit_set", availability_bit_set);
        data.put("sonde_type_bit_set", sonde_type_bit_set);
        data.put("terrain_bit_set", terrain_bit_set);
        data.put("time_flag_bit_set", time_flag_bit_set);
        data.put("daynight_bit_set", daynight_bit_set);
        data.put("drift_flag_bit_set", drift_flag_bit_set);
        data.put("cloud_amount_bit_set", cloud_amount_bit_set);
        data.put("ncep_qc_bit_set", ncep_qc_bit_set);
        data.put("climate_limit_bit_set", climate_limit_bit_set);
        data.put("radcor_bit_set", radcor_bit_set);
        data.put("vert_extent_bit_set", vert_extent_bit_set);
        data.put("superad_bit_set", superad_bit_set);
        data.put("supersat_bit_set", supersat_bit_set);
        data.put("dewpoint_bit_set", dewpoint_bit_set);
        data.put("inversion_bit_set", inversion_bit_set);
        data.put("inv_depth_bit_set", inv_depth_bit_set);
        data.put("surf_inv_bit_set", surf_inv_bit_set);
        data.put("moisture_screen_bit_set", moisture_screen_bit_set);
        data.put("tier2_adj_bit_set", tier2_adj_bit_set);
        data.put("sbl_bit_set", sbl_bit_set);
        data.put("high_pressure_bit_set", high_pressure_bit_set);
        data.put("num_temp_levels_bit_set", num_temp_levels_bit_set);
        data.put("num_dwpt_levels_bit_set", num_dwpt_levels_bit_set);
        data.put("tropopause_bit_set", tropopause_bit_set);
        data.put("utls_bit_set", utls_bit_set);
        data.put("tpw_bit_set", tpw_bit_set);
        data.put("network_bit_set", network_bit_set);
        data.put("sonde_id_bit_set", sonde_id_bit_set);
        data.put("instrument_type_bit_set", instrument_type_bit_set);
        // Written as a single object, so readExternal reads exactly one object back.
        out.writeObject(data);
    }


    /**
    * Reads metadata variables from the input stream; keys missing from the map leave the field as it was
    */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

        // Reads the single map written by writeExternal; a stream holding anything else fails this
        // cast.
        HashMap data = (HashMap)in.readObject();

        // Each key is optional: an absent key leaves the field as the no-argument constructor set
        // it. The casts unbox the saved Integer and Boolean values.
        if (data.containsKey("group_number")) {
          this.group_number = (Integer)data.get("group_number");
        }
        if (data.containsKey("window_name")) {
          this.window_name = (String)data.get("window_name");
        }
        if (data.containsKey("data_group_type")) {
          this.data_group_type = (Integer)data.get("data_group_type");
        }
        if (data.containsKey("data_group_name")) {
          this.data_group_name = (String)data.get("data_group_name");
        }
        if (data.containsKey("contains_data")) {
          this.contains_data = (Boolean)data.get("contains_data");
        }
        if (data.containsKey("is_baseline_group")) {
          this.is_baseline_group = (Boolean)data.get("is_baseline_group");
        }

        // The report block and the four merged arrays are saved together by writeExternal and
        // restored here one key at a time.
        if (data.containsKey("buffer")) {
          this.buffer = (short[])data.get("buffer");
        }
        if (data.containsKey("merged_pressures")) {
          this.merged_pressures = (float[])data.get("merged_pressures");
        }
        if (data.containsKey("merged_is_sig_level")) {
          this.merged_is_sig_level = (boolean[])data.get("merged_is_sig_level");
        }
        if (data.containsKey("merged_missing_flag_set")) {
          this.merged_missing_flag_set = (boolean[])data.get("merged_missing_flag_set");
        }
        if (data.containsKey("merged_indices")) {
          this.merged_indices = (int[])data.get("merged_indices");
        }

	if (data.containsKey("contains_data_filename")) {
          this.contains_data_filename = (String)data.get("contains_data_filename");
        }
        if (data.containsKey("date_filename")) {
          this.date_filename = (String)data.get("date_filename");
        }
        if (data.containsKey("time_filename")) {
          this.time_filename = (String)data.get("time_filename");
        }
         if (data.containsKey("lat_filename")) {
          this.lat_filename = (String)data.get("lat_filename");
        }
        if (data.containsKey("lon_filename")) {
          this.lon_filename = (String)data.get("lon_filename");
        }
        if (data.containsKey("instr_type_filename")) {
          this.instr_type_filename = (String)data.get("instr_type_filename");
        }
        if (data.containsKey("time_flag_filename")) {
          this.time_flag_filename = (String)data.get("time_flag_filename");
        }
        if (data.containsKey("terrain_filename")) {
          this.terrain_filename = (String)data.get("terrain_filename");
        }
        if (data.containsKey("daynight_filename")) {
          this.daynight_filename = (String)data.get("daynight_filename");
        }
        if (data.containsKey("suan_filename")) {
          this.suan_filename = (String)data.get("suan_filename");
        }
        if (data.containsKey("gcos_filename")) {
          this.gcos_filename = (String)data.get("gcos_filename");
        }


        if (data.containsKey("cloud_amount_filename")) {
          this.cloud_amount_filename = (String)data.get("cloud_amount_filename");
        }
        if (data.containsKey("vert_extent_filename")) {
          this.vert_extent_filename = (String)data.get("vert_extent_filename");
        }
        if (data.containsKey("superad_filename")) {
          this.superad_filename = (String)data.get("superad_filename");
        }
        if (data.containsKey("dewpoint_filename")) {
          this.dewpoint_filename = (String)data.get("dewpoint_filename");
        }
        if (data.containsKey("climate_limit_filename")) {
          this.climate_limit_filename = (String)data.get("climate_limit_filename");
        }
        if (data.containsKey("supersat_filename")) {
          this.supersat_filename = (String)data.get("supersat_filename");
        }
        if (data.containsKey("moisture_screen_filename")) {
          this.moisture_screen_filename = (String)data.get("moisture_screen_filename");
        }
        if (data.containsKey("tier2_adj_filename")) {
          this.tier2_adj_filename = (String)data.get("tier2_adj_filename");
        }
        if (data.containsKey("sbl_filename")) {
          this.sbl_filename = (String)data.get("sbl_filename");
        }
        if (data.containsKey("utls_filename")) {
          this.utls_filename = (String)data.get("utls_filename");
        }



        if (data.containsKey("ncep_qc_filename")) {
          this.ncep_qc_filename = (String)data.get("ncep_qc_filename");
        }
        if (data.containsKey("ncep_radcor_filename")) {
          this.ncep_radcor_filename = (String)data.get("ncep_radcor_filename");
        }
        if (data.containsKey("field_radcor_filename")) {
          this.field_radcor_filename = (String)data.get("field_radcor_filename");
        }
        if (data.containsKey("sonde_type_filename")) {
          this.sonde_type_filename = (String)data.get("sonde_type_filename");
        }
        if (data.containsKey("tpw_flag_filename")) {
          this.tpw_flag_filename = (String)data.get("tpw_flag_filename");
        }
        if (data.containsKey("inversion_filename")) {
          this.inversion_filename = (String)data.get("inversion_filename");
        }
        if (data.containsKey("surf_inv_filename")) {
          this.surf_inv_filename = (String)data.get("surf_inv_filename");
        }
        if (data.containsKey("inv_depth_filename")) {
          this.inv_depth_filename = (String)data.get("inv_depth_filename");
        }
        if (data.containsKey("high_pressure_filename")) {
          this.high_pressure_filename = (String)data.get("high_pressure_filename");
        }
        if (data.containsKey("num_temp_levels_filename")) {
          this.num_temp_levels_filename = (String)data.get("num_temp_levels_filename");
        }
        if (data.containsKey("num_dwpt_levels_filename")) {
          this.num_dwpt_levels_filename = (String)data.get("num_dwpt_levels_filename");
        }
        if (data.containsKey("tropo_pressure_filename")) {
          this.tropo_pressure_filename = (String)data.get("tropo_pressure_filename");
        }
        if (data.containsKey("sonde_id_filename")) {
          this.sonde_id_filename = (String)data.get("sonde_id_filename");
        }
        if (data.containsKey("drift_flag_filename")) {
          this.drift_flag_filename = (String)data.get("drift_flag_filename");
        }
        if (data.containsKey("drift_filename")) {
          this.drift_filename = (String)data.get("drift_filename");
        }

        // The filters need this count back to know how many values to read per file.
        if (data.containsKey("number_of_records")) {
          this.number_of_records = (Integer)data.get("number_of_records");
        }
        if (data.containsKey("buffer_index")) {
          this.buffer_index = (Integer)data.get("buffer_index");
        }
        if (data.containsKey("sonde_ids_in_file")) {
          this.sonde_ids_in_file = (Vector)data.get("sonde_ids_in_file");
        }
        if (data.containsKey("instrument_types_in_file")) {
          this.instrument_types_in_file = (boolean[])data.get("instrument_types_in_file");
        }


        // Restoring display_record also lets turnAllCollocationsOn act, since it does nothing
        // while the field is null.
        if (data.containsKey("display_record")) {
          this.display_record = (BitSet)data.get("display_record");
        }
        if (data.containsKey("availability_bit_set")) {
          this.availability_bit_set = (BitSet)data.get("availability_bit_set");
        }
        if (data.containsKey("sonde_type_bit_set")) {
          this.sonde_type_bit_set = (BitSet)data.get("sonde_type_bit_set");
        }
        if (data.containsKey("terrain_bit_set")) {
          this.terrain_bit_set = (BitSet)data.get("terrain_bit_set");
        }
        if (data.containsKey("time_flag_bit_set")) {
          this.time_flag_bit_set = (BitSet)data.get("time_flag_bit_set");
        }
        if (data.containsKey("daynight_bit_set")) {
          this.daynight_bit_set = (BitSet)data.get("daynight_bit_set");
        }
        if (data.containsKey("drift_flag_bit_set")) {
          this.drift_flag_bit_set = (BitSet)data.get("drift_flag_bit_set");
        }
        if (data.containsKey("cloud_amount_bit_set")) {
          this.cloud_amount_bit_set = (BitSet)data.get("cloud_amount_bit_set");
        }

        if (data.containsKey("ncep_qc_bit_set")) {
          this.ncep_qc_bit_set = (BitSet)data.get("ncep_qc_bit_set");
        }

        if (data.containsKey("climate_limit_bit_set")) {
          this.climate_limit_bit_set = (BitSet)data.get("climate_limit_bit_set");
        }

        if (data.containsKey("radcor_bit_set")) {
          this.radcor_bit_set = (BitSet)data.get("radcor_bit_set");
        }

        if (data.containsKey("vert_extent_bit_set")) {
          this.vert_extent_bit_set = (BitSet)data.get("vert_extent_bit_set");
        }
        if (data.containsKey("superad_bit_set")) {
          this.superad_bit_set = (BitSet)data.get("superad_bit_set");
        }
        if (data.containsKey("supersat_bit_set")) {
          this.supersat_bit_set = (BitSet)data.get("supersat_bit_set");
        }
        if (data.containsKey("dewpoint_bit_set")) {
          this.dewpoint_bit_set = (BitSet)data.get("dewpoint_bit_set");
        }
        if (data.containsKey("inversion_bit_set")) {
          this.inversion_bit_set = (BitSet)data.get("inversion_bit_set");
        }
        if (data.containsKey("inv_depth_bit_set")) {
          this.inv_depth_bit_set = (BitSet)data.get("inv_depth_bit_set");
        }
        if (data.containsKey("surf_inv_bit_set")) {
          this.surf_inv_bit_set = (BitSet)data.get("surf_inv_bit_set");
        }

        if (data.containsKey("moisture_screen_bit_set")) {
          this.moisture_screen_bit_set = (BitSet)data.get("moisture_screen_bit_set");
        }

        if (data.containsKey("tier2_adj_bit_set")) {
          this.tier2_adj_bit_set = (BitSet)data.get("tier2_adj_bit_set");
        } 

        if (data.containsKey("sbl_bit_set")) {
          this.sbl_bit_set = (BitSet)data.get("sbl_bit_set");
        } 

        if (data.containsKey("high_pressure_bit_set")) {
          this.high_pressure_bit_set = (BitSet)data.get("high_pressure_bit_set");
        }

        if (data.containsKey("num_temp_levels_bit_set")) {
          this.num_temp_levels_bit_set = (BitSet)data.get("num_temp_levels_bit_set");
        }

        if (data.containsKey("num_dwpt_levels_bit_set")) {
          this.num_dwpt_levels_bit_set = (BitSet)data.get("num_dwpt_levels_bit_set");
        }

        if (data.containsKey("tropopause_bit_set")) {
          this.tropopause_bit_set = (BitSet)data.get("tropopause_bit_set");
        }

        if (data.containsKey("utls_bit_set")) {
          this.utls_bit_set = (BitSet)data.get("utls_bit_set");
        }
        if (data.containsKey("tpw_bit_set")) {
          this.tpw_bit_set = (BitSet)data.get("tpw_bit_set");
        }
        if (data.containsKey("network_bit_set")) {
          this.network_bit_set = (BitSet)data.get("network_bit_set");
        }
        if (data.containsKey("sonde_id_bit_set")) {
          this.sonde_id_bit_set = (BitSet)data.get("sonde_id_bit_set");
        }
	if (data.containsKey("instrument_type_bit_set")) {
          this.instrument_type_bit_set = (BitSet)data.get("instrument_type_bit_set");
        }
    }
}
