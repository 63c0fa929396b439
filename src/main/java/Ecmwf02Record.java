/*
 * Holds one profile record of 382 shorts and decodes it into position, date and time, 91 pressure
 * levels of temperature, water vapour and ozone, Swing tables and plot profiles. Two paths share
 * the buffer field. addDataBuffer loads a single record for the getters. prepareForDataExtraction,
 * repeated extractData calls and finishDataExtraction stream many records into five temporary
 * files (flag, date, time, latitude, longitude) in blocks of 100. The flag file later drives
 * doAvailabilityCheck, whose bit set decideWhichToDisplay ANDs into display_record, and the
 * latitude and longitude files feed the map plotter. Missing values are -32768 throughout, and
 * state is saved through a field-name map in writeExternal and readExternal.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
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

public class Ecmwf02Record extends DataGroup implements Externalizable {
    static final long serialVersionUID = 1L;

    private int class_version = 1;
    private String window_name;

    private String data_group_name;
    private int group_number;

    private int data_group_type;
    private boolean is_baseline_group;
    private boolean contains_data;

    /**
     * Current record as 382 shorts, with -32768 marking a missing value: 3 and 4 latitude and
     * longitude, 5 to 8 date and time, 9 to 99 the 91 level pressures, 100 to 190 temperatures,
     * 191 to 281 water vapour, 282 total precipitable water, 283 skin temperature and 284 to 374
     * ozone, each scaled as decoded by the getters below.
     */
    private short[] buffer;

    /**
     * Temporary file paths, kept and saved so availability checks and the location plotter can
     * reopen the files after extraction.
     */
    private String contains_data_filename;
    private String date_filename, time_filename;
    private String lat_filename, lon_filename;

    /**
     * Output streams opened by prepareForDataExtraction, appended to block by block in
     * writeExtractedData and closed by finishDataExtraction.
     */
    private FileOutputStream contains_data_file;
    private FileOutputStream date_file, time_file;
    private FileOutputStream lat_file, lon_file;

    /**
     * Record count set by prepareForDataExtraction; it sizes every bit set and tells
     * doAvailabilityCheck how many flags to read back.
     */
    private int number_of_records;
    /**
     * Next slot in the block buffers; it also advances for records without data, so entry i of
     * every file stays aligned with record i.
     */
    private int buffer_index;
    /**
     * One block of per-record values: flag 1 for a record with data and 0 otherwise, with -32768
     * left in the other buffers for empty records.
     */
    private short[] contains_data_buffer;
    private int[] date_buffer, time_buffer;
    private float[] lat_buffer, lon_buffer;

    /**
     * display_record is the set handed back to callers; availability_bit_set caches the result of
     * doAvailabilityCheck until a change type of ALL or AVAILABILITY clears it.
     */
    private BitSet display_record;
    private BitSet availability_bit_set;

    /**
     * Records per block: the buffers hold this many entries before writeExtractedData flushes
     * them, and doAvailabilityCheck reads the flag file back in chunks of the same size.
     */
    private static final int BUFFER_SIZE = 100;

    /**
     * Change types for decideWhichToDisplay; only ALL and AVAILABILITY drop the cached
     * availability set, the others reuse it.
     */
    public static final int ALL = 0;
    public static final int AVAILABILITY = 1;
    public static final int QC = 2;
    public static final int TERRAIN = 3;
    public static final int DAYNIGHT = 4;
    public static final int CLOUD = 5;

    /**
     * Lowest pressure kept for moisture levels; at 0 any non-negative pressure passes, so only
     * negative pressures such as the -32768 fill are excluded.
     */
    private static final float TOP_MOISTURE_PRESSURE = 0f;

    //--------------------------------------------------------------------
    public Ecmwf02Record(short[] short_data, String data_group_name, int data_group_type) {
	// Only the name and type are kept, so buffer stays null until addDataBuffer or extractData
	// loads a record.
	this.data_group_name = data_group_name;
	this.data_group_type = data_group_type;
    }

    public Ecmwf02Record(String window_name, int group_number, String data_group_name, int data_group_type) {
	contains_data = false;
	this.window_name = window_name;
	this.group_number = group_number;
	this.data_group_name = data_group_name;
	this.data_group_type = data_group_type;

	// Group 0 is the baseline: its location plotter is always drawn and its availability check
	// keeps only records flagged 1.
	if (group_number == 0)
	    is_baseline_group = true;
    }
    //--------------------------------------------------------------------
    public Ecmwf02Record() {
	// Public no-argument constructor required by Externalizable; readExternal then restores the
	// fields.
	contains_data = false;
    }
    //--------------------------------------------------------------------
    //--------   methods that work with the actual observation data   ----
    //--------------------------------------------------------------------
    public void prepareForDataExtraction(int number_of_records) {
	// Must run before any extractData call: it opens the five temporary files and resets the block
	// buffers and the slot index.
	this.number_of_records = number_of_records;

	try {
	    // Files go under pdisp_dir in the working directory, named from window name, group number
	    // and kind; e.g. window w and group 2 give w_2_date.tmp. The directory is not created
	    // here, so an open failure is only printed and that stream stays null.
	    String directory = System.getProperty("user.dir") + System.getProperty("file.separator") + 
		"pdisp_dir" + System.getProperty("file.separator");

	    contains_data_filename = directory + window_name + "_" + group_number + "_containsdata" + ".tmp";
	    contains_data_file = new FileOutputStream(contains_data_filename);

	    date_filename = directory + window_name + "_" + group_number + "_date" + ".tmp";
	    date_file = new FileOutputStream(date_filename);
	    time_filename = directory + window_name + "_" + group_number + "_time" + ".tmp";
	    time_file = new FileOutputStream(time_filename);

	    lat_filename = directory + window_name + "_" + group_number + "_latitude" + ".tmp";
	    lat_file = new FileOutputStream(lat_filename);
	    lon_filename = directory + window_name + "_" + group_number + "_longitude" + ".tmp";
	    lon_file = new FileOutputStream(lon_filename);
	} catch (IOException ioe) {
	    ioe.printStackTrace();
	}

	contains_data_buffer = new short[BUFFER_SIZE];
	date_buffer = new int[BUFFER_SIZE];
	time_buffer = new int[BUFFER_SIZE];
	lat_buffer = new float[BUFFER_SIZE];
	lon_buffer = new float[BUFFER_SIZE];

	// Records skipped as empty keep flag 0 and the -32768 fill in the other buffers, so each flush
	// writes one entry per record.
	Arrays.fill(contains_data_buffer, (short)0);

	int fill_value = -32768;
	Arrays.fill(date_buffer, fill_value);
	Arrays.fill(time_buffer, fill_value);

	float fill_value_float = -32768f;
	Arrays.fill(lat_buffer, fill_value_float);
	Arrays.fill(lon_buffer, fill_value_float);

	buffer_index = 0;

	// Sized for all records but left clear; turnAllCollocationsOn or decideWhichToDisplay sets its
	// bits later.
	display_record = new BitSet(this.number_of_records);
    }

    public void extractData(java.io.DataInputStream input, boolean swap_bytes) {
	// Reads one record of 382 big-endian shorts, swapping each when swap_bytes is set; a failed
	// read is printed and leaves that slot 0.
	buffer = new short[382];
	for (int i=0; i < buffer.length; i++) {
	    try {
		buffer[i] = input.readShort(); 
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    if (swap_bytes)
		buffer[i] = EdgeUtils.shortByteSwap(buffer[i]);
	}

	// This local flag shadows the contains_data field, so extraction never changes what
	// containsData reports.
	boolean contains_data = false;
	for (int i=0; !contains_data && i < buffer.length; i++) {
	    if (buffer[i] != -32768) {
		contains_data = true;
	    }
	}

	// An all-missing record only advances the slot, leaving flag 0 and the fill values set at the
	// last reset.
	if (contains_data == false) {
	    buffer_index++;
	} else {
	    if (data_group_type == -800) {
		buffer = convertToLatestFormat(data_group_type, buffer);
	    }

	    // Date, time and position are decoded from buffer, so they must be taken after the
	    // optional conversion above.
	    contains_data_buffer[buffer_index] = (short)1;

	    date_buffer[buffer_index] = getDate();
	    time_buffer[buffer_index] = getTime();

	    lat_buffer[buffer_index] = getLatitude();
	    lon_buffer[buffer_index] = getLongitude();

	    buffer_index++;
	}

	// After 100 slots the block is flushed and buffer_index reset to 0 by writeExtractedData, then
	// the buffers are refilled so the next block starts from the same defaults as
	// prepareForDataExtraction.
	if (buffer_index >= BUFFER_SIZE) {
	    writeExtractedData();

	    int fill_value = -32768;
	    Arrays.fill(contains_data_buffer, (short)0);

	    Arrays.fill(date_buffer, fill_value);
	    Arrays.fill(time_buffer, fill_value);

	    float fill_value_float = -32768f;
	    Arrays.fill(lat_buffer, fill_value_float);
	    Arrays.fill(lon_buffer, fill_value_float);
	}
    }

    /**
     * Appends the first buffer_index entries of each block buffer to its file in big-endian order,
     * 2 bytes per flag and 4 per date, time, latitude and longitude; a full block adds 200 bytes
     * to the flag file and 400 to each other file. The index is reset only when all five writes
     * succeed.
     */
    private void writeExtractedData() {
	try {
	    // Each file's data is built in memory first so the file receives a single write per block.
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    DataOutputStream dos = new DataOutputStream(baos);
	    for (int i=0; i < buffer_index; i++) {
		dos.writeShort(contains_data_buffer[i]);
	    }
	    byte[] bytes = baos.toByteArray();
	    contains_data_file.write(bytes);

	    baos = new ByteArrayOutputStream();
	    dos = new DataOutputStream(baos);
	    for (int i=0; i < buffer_index; i++) {
		dos.writeInt(date_buffer[i]);
	    }
	    bytes = baos.toByteArray();
	    date_file.write(bytes);

	    baos = new ByteArrayOutputStream();
	    dos = new DataOutputStream(baos);
	    for (int i=0; i < buffer_index; i++) {
		dos.writeInt(time_buffer[i]);
	    }
	    bytes = baos.toByteArray();
	    time_file.write(bytes);

	    baos = new ByteArrayOutputStream();
	    dos = new DataOutputStream(baos);
	    for (int i=0; i < buffer_index; i++) {
		dos.writeFloat(lat_buffer[i]);
	    }
	    bytes = baos.toByteArray();
	    lat_file.write(bytes);

	    baos = new ByteArrayOutputStream();
	    dos = new DataOutputStream(baos);
	    for (int i=0; i < buffer_index; i++) {
		dos.writeFloat(lon_buffer[i]);
	    }
	    bytes = baos.toByteArray();
	    lon_file.write(bytes);

	    buffer_index = 0;
	} catch (IOException ioe) {
	    ioe.printStackTrace();
	}
    }

    /**
     * Ends extraction: flushes the last partial block, drops the block buffers and closes the five
     * files so doAvailabilityCheck and the plotters can read them.
     */
    public void finishDataExtraction() {
	buffer_index++;
	writeExtractedData();

	// With the buffers released, extractData needs a new prepareForDataExtraction before it can
	// run again.
	contains_data_buffer = null;
	date_buffer = null;
	time_buffer = null;
	lat_buffer = null;
	lon_buffer = null;

	try {
	    contains_data_file.close();
	    date_file.close();
	    time_file.close();
	    lat_file.close();
	    lon_file.close();
	} catch (IOException ioe) {
	    ioe.printStackTrace();
	}
    }

    /**
     * Returns at most one location plotter read from the latitude and longitude files: the
     * baseline group is always drawn, other groups only when the panel shows locations, and the
     * label is the group name only when the panel shows names. The panel must be an
     * Ecmwf02GroupPanel or the cast fails.
     */
    public Vector createMapPlotters(DataGroupPanel panel) {
	Ecmwf02GroupPanel group_panel = (Ecmwf02GroupPanel)panel;
	Vector plotters = new Vector();

	if (is_baseline_group) {
	    String description = "";
	    if (group_panel.getShowSatName())
		description = getGroupDescription();

	    plotters.add(new PdispLocationPlotter(lat_filename, lon_filename, Color.black, description,
				number_of_records, is_baseline_group));
	} else {
	    if (group_panel.getShowLocation()) {
		String groupDescription = getGroupDescription();
		if (!group_panel.getShowSatName())
		    groupDescription = "";
		plotters.add(new PdispLocationPlotter(lat_filename, lon_filename, Color.black, groupDescription,
				number_of_records, is_baseline_group));
	    }
	}

	return plotters;
    }

    /**
     * Adds a surface plotter at this record's surface pressure when the panel asks for it, passing
     * -32768 for the other two values; a record must already be loaded into buffer.
     */
    public Vector createGraphPlotters(DataGroupPanel panel) {
	Ecmwf02GroupPanel group_panel = (Ecmwf02GroupPanel)panel;
	Vector plotters = new Vector();

	if (group_panel.getShowSurface()) {
	    String groupDescription = getGroupDescription();

	    float surfacePressure = getSurfacePressure();

	    plotters.add(new ProfileSurfacePlotter(groupDescription,
					surfacePressure,
					-32768f, -32768));
	}

	return plotters;
    }

    /**
     * Marks every record visible. The baseline group recomputes availability with both options on,
     * which still keeps only flag-1 records; other groups mark all records available. Nothing
     * happens while display_record is null.
     */
    public void turnAllCollocationsOn() {
	if (display_record != null) {
	    display_record.clear();
	    display_record.flip(0, number_of_records);

	    if (is_baseline_group) {
		doAvailabilityCheck(null);
	    } else {
		availability_bit_set = new BitSet(number_of_records);
		availability_bit_set.clear();
		availability_bit_set.flip(0, number_of_records);
	    }
	}
    }

    /**
     * Rebuilds display_record as all records ANDed with the availability set, recomputing that set
     * for ALL, AVAILABILITY or when none is cached. E.g. five records flagged 1,0,1,1,0 with only
     * value one kept give bits 0, 2 and 3. The same BitSet object is returned each call.
     */
    public BitSet decideWhichToDisplay(int change_type, DataGroupPanel panel) {
	Ecmwf02GroupPanel group_panel = (Ecmwf02GroupPanel)panel;

	switch (change_type) {
	    // ALL falls through to AVAILABILITY; both only clear the cache so the check below runs.
	    case ALL:
		availability_bit_set = null;
	    case AVAILABILITY:
		availability_bit_set = null;
		break;
	    default:
		break;
	}

	if (availability_bit_set == null) {
	    doAvailabilityCheck(group_panel);
	}

	display_record.clear();
	display_record.flip(0, number_of_records);
	display_record.and(availability_bit_set);

	return display_record;
    }

    /**
     * Builds availability_bit_set from the flag file: settings[0] keeps records flagged 1 and
     * settings[1] records flagged 0, a null panel means both, and the baseline group never keeps
     * 0. When both are kept every bit is set without reading the file.
     */
    private void doAvailabilityCheck(Ecmwf02GroupPanel panel) {
	boolean[] settings = new boolean[2];
	if (panel != null) {
	    settings = panel.getAvailabilitySettings();
	} else {
	    Arrays.fill(settings, true);
	}

	availability_bit_set = new BitSet(number_of_records);
	boolean keep_value_one = settings[0];
	boolean keep_value_zero = settings[1];

	if (is_baseline_group) {
	    keep_value_zero = false;
	}

	if (keep_value_one && keep_value_zero) {
	    availability_bit_set.clear();
	    availability_bit_set.flip(0, number_of_records);
	} else {
	    try {
		DataInputStream input = 
		    new DataInputStream(new FileInputStream(contains_data_filename));

		// Reads flags in chunks of up to 100 shorts; e.g. 250 records give chunks of 100, 100 and
		// 50, i.e. 200, 200 and 100 bytes. A short file makes readFully throw, which is printed
		// and leaves the remaining bits clear.
		int array_index = 0;
		while (array_index < number_of_records) {
		    int current_buffer_size = BUFFER_SIZE;
		    if ((array_index + BUFFER_SIZE) > number_of_records) {
			current_buffer_size = number_of_records - array_index;
		    }

		    byte[] buffer = new byte[current_buffer_size * 2];
		    input.readFully(buffer);
		    DataInputStream data_stream = 
			new DataInputStream(new ByteArrayInputStream(buffer));
		    for (int i=0; i < current_buffer_size; i++) {
			short value = data_stream.readShort();
			boolean include = true;

			// A record stays only when its flag is not the fill and is a value the settings keep;
			// with keep_value_zero false, a 0 flag clears its bit.
			if (value == -32768)
			    include = false;
			if (keep_value_one == false && value == 1)
			    include = false;
			if (keep_value_zero == false && value == 0)
			    include = false;

			availability_bit_set.set(array_index, include);
			array_index++;
		    }
		}

		input.close();
	    } catch (IOException ioe) {
		ioe.printStackTrace();
	    }
	}
    }

    /**
     * Returns a new set with bits 0 to number_of_records-1 all on, whatever the arguments.
     */
    public BitSet decideWhichToUseForAutoVstat(int vstat_index, 
			boolean use_temperature, boolean use_dewpoint, 
			boolean use_water_vapor, boolean use_ozone) {
	BitSet bset = new BitSet(number_of_records);
	bset.clear();
	bset.flip(0, number_of_records);
	return bset;
    }
    //--------------------------------------------------------------------
    //-------------------------   general methods   ----------------------
    //--------------------------------------------------------------------
    public void addDataBuffer(DataInputStream input, boolean swap_bytes) {
	// Loads one record into buffer for the getters below, reading and swapping as extractData
	// does, and sets the contains_data field that gates the profile builders.
	buffer = new short[382];
	for (int i=0; i < buffer.length; i++) {
	    try {
		buffer[i] = input.readShort(); 
	    } catch (IOException ioe) {
		ioe.printStackTrace();
	    }
	    if (swap_bytes)
		buffer[i] = EdgeUtils.shortByteSwap(buffer[i]);
	}

	contains_data = false;
	// Type-800 records are rebuilt by convertToLatestFormat, which keeps the first 283 values and
	// marks skin temperature and ozone missing.
	if (data_group_type == 800) {
	    buffer = convertToLatestFormat(data_group_type, buffer);
	}

	// contains_data becomes true if any of the 382 values differs from -32768.
	for (int i=0; i < buffer.length; i++) {
	    if (buffer[i] != -32768) {
		contains_data = true;
	    }
	}
    }

    public boolean containsData() {
	return contains_data;
    }

    public void setIsBaselineGroup(boolean is_baseline_group) {
	this.is_baseline_group = is_baseline_group;
    }

    public int getGroupType() {
	return data_group_type;
    }

    public String getGroupDescription() {
	return data_group_name;
    }

    public String getExtraGroupInfo() {
	return "";
    }

    /**
     * Latitude and longitude are stored in 1/128 degree units, e.g. 4800 gives 37.5; the fill
     * stays -32768.
     */
    public float getLatitude() {
	return (buffer[3] != -32768 ? buffer[3]/128f : -32768f); 
    }

    public float getLongitude() {
	return (buffer[4] != -32768 ? buffer[4]/128f : -32768f); 
    }

    /**
     * buffer[6] packs month*100+day, so 315 gives month 3 and day 15, printed as 3/15/ followed by
     * the year in buffer[5], with the day padded to two digits.
     */
    public String getDateString() {
	int year = buffer[5];
	int month = buffer[6] / 100;
	int day = buffer[6] % 100;
	String date_string = "" + month + "/";
	if (day < 10)
	    date_string += "0";
	date_string += day + "/" + year;
	return date_string;
    }

    /**
     * Packs buffer[5]*10000 + buffer[6], e.g. year Y and 315 give Y*10000+315; -32768 when either
     * part is missing.
     */
    public int getDate() {
	int date = -32768;
	if (buffer[5] != -32768 && buffer[6] != -32768)
	    date = buffer[5]*10000 + buffer[6];
	return date;
    }

    /**
     * buffer[7] holds the hour, taken modulo 100, and buffer[8] minutes*100+seconds, so 12 and
     * 3045 give 12:30:45, each field padded to two digits.
     */
    public String getTimeString() {
	int hours = buffer[7] % 100;
	int minutes = buffer[8] / 100;
	int seconds = buffer[8] % 100; 
	String time_string = "" + hours + ":";
	if (hours < 10)
	    time_string = "0" + time_string;
	if (minutes < 10)
	    time_string = time_string + "0" + minutes + ":";
	else
	    time_string = time_string + minutes + ":";
	if (seconds < 10)
	    time_string = time_string + "0" + seconds;
	else
	    time_string = time_string + seconds;
	return time_string;
    }

    /**
     * Packs as hhmmss, e.g. 12 and 3045 give 123045; -32768 when either part is missing.
     */
    public int getTime() {
	return buffer[7] != -32768 && buffer[8] != -32768 ?
	    (buffer[7] % 100)*10000 + buffer[8] : -32768;
    }

    /**
     * Fixed answers for this record type: the sea flag is -32768 and, below, the QC flag is true.
     */
    public int getSeaNonSea() {
	return -32768;
    }

    public boolean getQCFlag() {
	return true;
    }

    //--------------------------------------------------------------------
    //---------------   narcs data file access methods   -----------------
    //--------------------------------------------------------------------
    public NarcsData getDataForNarcs(int[] profile_types) {
	// Types 0 and 1 both take the first temperature and water-vapour profile, and any other type
	// gets null entries so both vectors stay aligned with profile_types. The water-vapour profile
	// fills the dewpoint vector. Day and time go in as -32768 and every dummy entry as 0.
	float latitude = getLatitude();
	float longitude = getLongitude();
	String group_name = null;
	int day = -32768;
	int time = -32768;
	int[] dummy = new int[profile_types.length];
	Arrays.fill(dummy, 0);
	float surface_pressure = getSurfacePressure();

	Vector temperature_profiles = new Vector();
	Vector dewpoint_profiles = new Vector();

	Profile[] all_temps = getTemperatureProfiles();
	Profile[] all_dewpoints = getWaterVaporProfiles();
	for (int i=0; i < profile_types.length; i++) {
	    if (profile_types[i] == 1) {
		temperature_profiles.add(all_temps[0]);
		dewpoint_profiles.add(all_dewpoints[0]);
	    } else if (profile_types[i] == 0) {
		temperature_profiles.add(all_temps[0]);
		dewpoint_profiles.add(all_dewpoints[0]);
	    } else {
		temperature_profiles.add(null);
		dewpoint_profiles.add(null);
	    }
	}

	NarcsData nd = new NarcsData(contains_data, getQCFlag(), latitude, longitude,
			group_name,
			day,
			time,
			dummy,
			surface_pressure,
			profile_types,
			temperature_profiles, dewpoint_profiles);

	return nd;
    }

    public NarcsData getDataForNarcs() {
	// Same pairing as the variant above, but with this record's own profile types (a single type
	// 1) and with real date, time and total precipitable water; classification, sea flag and cloud
	// level go in as -32768.
	int[] profile_types = getProfileTypes();

	float latitude = getLatitude();
	float longitude = getLongitude();
	int date = getDate();
	int time = getTime();
	String group_name = null;
	int classification_level = -32768;
	int sea_nonsea = -32768;
	int cloud_level = -32768;
	int[] dummy = new int[profile_types.length];
	Arrays.fill(dummy, 0);
	float surface_pressure = getSurfacePressure();
	float tpw = getTPW();

	Vector temperature_profiles = new Vector();
	Vector dewpoint_profiles = new Vector();

	Profile[] all_temps = getTemperatureProfiles();
	Profile[] all_dewpoints = getWaterVaporProfiles();
	for (int i=0; i < profile_types.length; i++) {
	    if (profile_types[i] == 1) {
		temperature_profiles.add(all_temps[0]);
		dewpoint_profiles.add(all_dewpoints[0]);
	    } else if (profile_types[i] == 0) {
		temperature_profiles.add(all_temps[0]);
		dewpoint_profiles.add(all_dewpoints[0]);
	    } else {
		temperature_profiles.add(null);
		dewpoint_profiles.add(null);
	    }
	}

	NarcsData nd = new NarcsData(contains_data, getQCFlag(), latitude, longitude, date, time, group_name, classification_level,
			sea_nonsea, cloud_level, dummy, 
			surface_pressure,
			profile_types,
			temperature_profiles, dewpoint_profiles, tpw);

	return nd;
    }

    /**
     * The highest-index level with a pressure is taken as the surface; e.g. levels 0 to 85 set and
     * 86 to 90 missing make level 85 the surface. -32768 when all 91 are missing.
     */
    private float getSurfacePressure() {
	float surface_pressure = -32768f;
	float[] pressures = getPressures();
	for (int i=0; i < pressures.length; i++) {
	    if (pressures[i] != -32768f)
		surface_pressure = pressures[i];
	}
	return surface_pressure;
    }

    //--------------------------------------------------------------------
    //--------------------   default type groups   -----------------------
    //--------------------------------------------------------------------
    public String[] getProfileNames() {
	// Each of these describes a single profile, matching the one Profile built by each profile
	// getter.
	String[] profile_names = new String[1];
	profile_names[0] = getGroupDescription();
	return profile_names;
    }

    public int[] getProfileTypes() {
	int[] profile_types = new int[1];
	profile_types[0] = 1;
	return profile_types;
    }

    public boolean[] getProfileHasUncertaintyFlags() {
	boolean[] uncertainty_flags = new boolean[1];
	uncertainty_flags[0] = false;
	return uncertainty_flags;
    }

    public boolean[] getProfileHasDistributionID() {
	boolean[] distribution_flags = new boolean[1];
	Arrays.fill(distribution_flags, false);
	return distribution_flags;
    }

    public Profile[] getTemperatureProfiles() {
	// Returns one temperature profile, or a null entry when no record with data is loaded; only
	// non-missing levels are added, then the profile is cleaned against the surface pressure and
	// given type 1.
	Profile[] temps = new Profile[1];

	if (!containsData()) {
	    for (int i=0; i < temps.length; i++) {
		temps[i] = null;
	    }
	} else {
	    float surface_pressure = getSurfacePressure();

	    String groupDescription = getGroupDescription();
	    temps[0] = new Profile(0, groupDescription, 0, Color.black, 1, 0);

	    float[] pressures = getPressures();
	    float[] values = getTemperatures();

	    for (int i=0; i < values.length; i++) {
		if (values[i] != -32768f)
		    temps[0].addItem(pressures[i], values[i]);
	    }

	    for (int i=0; i < temps.length; i++) {
		temps[i].cleanProfile(surface_pressure);
		temps[i].setProfileType(1);
	    }
	}

	return temps;
    }

    public Profile[] getDewpointProfiles() {
	// Built like the temperature profile but from dewpoints derived from water vapour, keeping
	// only levels at or above TOP_MOISTURE_PRESSURE, and typed 3.
	Profile[] dewpoints = new Profile[1];
	dewpoints[0] = null;

	if (!containsData()) {
	    for (int i=0; i < dewpoints.length; i++) {
		dewpoints[i] = null;
	    }
	} else {
	    float surface_pressure = getSurfacePressure();

	    String groupDescription = getGroupDescription();
	    dewpoints[0] = new Profile(0, groupDescription, 0, Color.black, 1, 1);

	    float[] pressures = getPressures();
	    float[] values = getDewpoints();

	    for (int i=0; i < values.length; i++) {
		if (values[i] != -32768f && pressures[i] >= TOP_MOISTURE_PRESSURE)
		    dewpoints[0].addItem(pressures[i], values[i]);
	    }

	    for (int i=0; i < dewpoints.length; i++) {
		dewpoints[i].cleanProfile(surface_pressure);
		dewpoints[i].setProfileType(3);
	    }
	}

	return dewpoints;
    }

    public Profile[] getWaterVaporProfiles() {
	// Water-vapour mixing-ratio profile built the same way as the dewpoints, typed 2.
	Profile[] rhs = new Profile[1];
	for (int i=0; i < rhs.length; i++) {
	    rhs[i] = null;
	}

	if (containsData()) {
	    float surface_pressure = getSurfacePressure();

	    String groupDescription = getGroupDescription();
	    rhs[0] = new Profile(0, groupDescription, 0, Color.black, 1, 1);

	    float[] pressures = getPressures();
	    float[] values = getWaterVapors();

	    for (int i=0; i < values.length; i++) {
		if (values[i] != -32768f && pressures[i] >= TOP_MOISTURE_PRESSURE)
		    rhs[0].addItem(pressures[i], values[i]);
	    }

	    for (int i=0; i < rhs.length; i++) {
		rhs[i].cleanProfile(surface_pressure);
		rhs[i].setProfileType(2);
	    }
	}

	return rhs;
    }

    public Profile[] getTemperatureKProfiles(Profile water_vapor_profile) {
	// Compares this record's temperatures with the given profile: this record is interpolated onto
	// the given pressures and each level gets k = |interpolated - given| / uncertainty, e.g. 250
	// against 252 with uncertainty 1 gives 2. Levels with any missing part are left out.
	Profile[] other_temperature_profiles = getTemperatureProfiles();
	Profile[] k_profiles = new Profile[other_temperature_profiles.length];

	// Without loaded data or a given profile, every entry stays null.
	if (containsData() && water_vapor_profile != null) {
	    float surface_pressure = getSurfacePressure();

	    float[] pressures = water_vapor_profile.getPressures();
	    float[] all_temps = water_vapor_profile.getValues();
	    float[] all_uncertainties = water_vapor_profile.getUncertainties();

	    for (int i=0; i < other_temperature_profiles.length; i++) {
		if (other_temperature_profiles[i] != null) {
		    k_profiles[i] = new Profile(0,
					"K Temperature", 0, Color.black, 1,
					1);
		    float[] interpolated_temps =
			PressureConverter.interpolateLevelData(pressures,
				other_temperature_profiles[i].getPressures(),
				other_temperature_profiles[i].getValues());
		    for (int level_index=0; level_index < pressures.length; level_index++) {
			float k_value = -32768f;
			if (all_temps[level_index] != -32768f &&
				interpolated_temps[level_index] != -32768f &&
				all_uncertainties[level_index] != -32768f) {
			    float value1 = interpolated_temps[level_index];
			    float value2 = all_temps[level_index];
			    float uncertainty = all_uncertainties[level_index];
			    k_value = (float)(Math.abs(value1-value2)/uncertainty);
			}
			if (k_value != -32768f)
			    k_profiles[i].addItem(pressures[level_index], k_value);
		    }
		}
	    }

	    for (int i=0; i < k_profiles.length; i++) {
		k_profiles[i].cleanProfile(surface_pressure);
		k_profiles[i].setProfileType(1);
	    }
	}

	return k_profiles;
    }

    public Profile[] getMoistureKProfiles(Profile temperature_profile) {
	// The given profile's temperatures are turned into mixing ratios with convertToMixingRatio at
	// each pressure and compared with this record's water vapour interpolated onto those
	// pressures, divided by the given uncertainty.
	Profile[] other_water_vapor_profiles = getWaterVaporProfiles();
	Profile[] k_profiles = new Profile[other_water_vapor_profiles.length];

	if (containsData() && temperature_profile != null) {
	    float surface_pressure = getSurfacePressure();

	    float[] pressures = temperature_profile.getPressures();
	    float[] all_temps = temperature_profile.getValues();
	    float[] all_uncertainties = temperature_profile.getUncertainties();

	    for (int i=0; i < other_water_vapor_profiles.length; i++) {
		if (other_water_vapor_profiles[i] != null) {
		    k_profiles[i] = new Profile(0,
					"K Moisture", 0, Color.black, 1,
					2);
		    float[] interpolated_rhs =
			PressureConverter.interpolateLevelData(pressures,
				other_water_vapor_profiles[i].getPressures(),
				other_water_vapor_profiles[i].getValues());
		    for (int level_index=0; level_index < pressures.length; level_index++) {
			float k_value = -32768f;
			float all_water_vapor = -32768f;
			if (all_temps[level_index] != -32768f) {
			    float temperature = all_temps[level_index];
			    float pressure = pressures[level_index];
			    all_water_vapor = EdgeUtils.convertToMixingRatio(pressure, temperature);
			}
			if (all_water_vapor != -32768f &&
				interpolated_rhs[level_index] != -32768f &&
				all_uncertainties[level_index] != -32768f) {
			    float value1 = interpolated_rhs[level_index];
			    float value2 = all_water_vapor;
			    float uncertainty = all_uncertainties[level_index];
			    k_value = (float)(Math.abs(value1-value2)/uncertainty);
			}
			if (k_value != -32768f)
			    k_profiles[i].addItem(pressures[level_index], k_value);
		    }
		}
	    }

	    for (int i=0; i < k_profiles.length; i++) {
		k_profiles[i].cleanProfile(surface_pressure);
		k_profiles[i].setProfileType(2);
	    }
	}

	return k_profiles;
    }

    public Vector getDataForVstats(int type) {
	// Returns null for types other than 0, 1 and 98. For those, the ten entries are, in order,
	// pressures, temperatures, a missing-uncertainty array, pressures, dewpoints, the same missing
	// array, surface pressure, total precipitable water, the QC flag and a source label.
	Vector vstat_data = null;
	float surface_pressure = getSurfacePressure();
	float tpw = getTPW();
	switch (type) {
	    case 1:
	    case 0:
	    case 98:
		{
		    vstat_data = new Vector(10);
		    float[] pressures = getPressures();
		    float[] temps = getTemperatures();
		    float[] dewpoints = getDewpoints();
		    float[] dummy_array = new float[pressures.length];
		    Arrays.fill(dummy_array, -32768f);

		    vstat_data.add(pressures);
		    vstat_data.add(temps);
		    vstat_data.add(dummy_array);
		    vstat_data.add(pressures);
		    vstat_data.add(dewpoints);
		    vstat_data.add(dummy_array);
		    // The float and boolean values are added boxed as Float and Boolean.
		    vstat_data.add(surface_pressure);
		    vstat_data.add(tpw);
		    vstat_data.add(getQCFlag());
		    vstat_data.add("ECMWF");
		}
		break;
	}

	return vstat_data;
    }

    // the first 36 levels are stored in hundredths of hPa, the rest in tenths
    private float[] getPressures() {
	// E.g. 5000 at level 10 is 50.00 hPa and 8500 at level 40 is 850.0 hPa; a missing level stays
	// -32768.
	float[] pressures = new float[91];
	for (int i=0; i < 91; i++) {
	    if (buffer[i+9] != -32768) {
		if (i <= 35)
		    pressures[i] = buffer[i+9] / 100f;
		else
		    pressures[i] = buffer[i+9] / 10f;
	    } else {
		pressures[i] = -32768f;
	    }
	}

	return pressures;
    }

    /**
     * Temperatures sit at indices 100 to 190 in 1/64 degree units, e.g. 18000 gives 281.25; any
     * level whose pressure exceeds the surface pressure is masked to -32768.
     */
    private float[] getTemperatures() {
	float[] values = new float[91];
	float[] pressures = getPressures();
	float surface_pressure = getSurfacePressure();

	for (int i=0; i < 91; i++) {
	    if (buffer[i+100] != -32768) {
		values[i] = buffer[i+100] / 64f;
	    } else {
		values[i] = -32768f;
	    }

	    if (surface_pressure != -32768f &&
		    pressures[i] > surface_pressure) {
		values[i] = -32768f;
	    }
	}

	return values;
    }

    /**
     * Water vapour sits at 191 to 281 in thousandths, e.g. 5000 gives 5.0, with the same masking
     * below the surface.
     */
    private float[] getWaterVapors() {
	float[] values = new float[91];
	float[] pressures = getPressures();
	float surface_pressure = getSurfacePressure();

	for (int i=0; i < 91; i++) {
	    if (buffer[i+191] != -32768) {
		values[i] = buffer[i+191] / 1000f;
	    } else {
		values[i] = -32768f;
	    }

	    if (surface_pressure != -32768f &&
		    pressures[i] > surface_pressure) {
		values[i] = -32768f;
	    }
	}

	return values;
    }

    /**
     * Each dewpoint comes from that level's water vapour and pressure through convertToDewPoint;
     * missing water vapour or a level below the surface gives -32768.
     */
    private float[] getDewpoints() {
	float[] values = new float[91];
	float[] water_vapors = getWaterVapors();
	float[] pressures = getPressures();

	float surface_pressure = getSurfacePressure();

	for (int i=0; i < 91; i++) {
	    if (water_vapors[i] == -32768f) {
		values[i] = -32768f;
	    } else {
		values[i] = EdgeUtils.convertToDewPoint(water_vapors[i], pressures[i]);
	    }

	    if (surface_pressure != -32768f &&
		    pressures[i] > surface_pressure) {
		values[i] = -32768f;
	    }
	}

	return values;
    }

    /**
     * Ozone at 284 to 374 is stored as 1024 times its natural logarithm, so -1024 decodes to
     * exp(-1), about 0.368.
     */
    private float[] getOzoneMixingRatios() {
	float[] values = new float[91];
	float[] pressures = getPressures();
	float surface_pressure = getSurfacePressure();

	for (int i=0; i < 91; i++) {
	    if (buffer[i+284] != -32768) {
		values[i] = (float)Math.exp(buffer[i+284] / 1024.);
	    } else {
		values[i] = -32768f;
	    }

	    if (surface_pressure != -32768f &&
		    pressures[i] > surface_pressure) {
		values[i] = -32768f;
	    }
	}

	return values;
    }

    /**
     * Total precipitable water at index 282 in hundredths, e.g. 2534 gives 25.34.
     */
    private float getTPW() {
	float tpw = -32768f;
	if (buffer[282] != -32768) 
	    tpw = buffer[282] / 100.0f;
	return tpw;
    }

    //--------------------------------------------------------------------
    //----------------------   default methods   -------------------------
    //--------------------------------------------------------------------
    public Vector getGroupCollocationInfo() {
	// One row of name, latitude, longitude, date and time with a Z suffix, or an empty vector when
	// no data is loaded.
	Vector group_info = new Vector();
	if (containsData()) {
	    Vector group_row = new Vector(5);
	    group_row.add(getGroupDescription());
	    group_row.add(EdgeUtils.twoDigits(getLatitude()));
	    group_row.add(EdgeUtils.twoDigits(getLongitude()));
	    group_row.add(getDateString());
	    group_row.add(getTimeString() + " Z");
	    group_info.add(group_row);
	}
	return group_info;
    }

    /**
     * Returns the temperature, dewpoint and water-vapour profile arrays, in that order, with
     * pressures truncated in place in the Profile objects.
     */
    public Vector getProfileData() {
	Profile[] temps = getTemperatureProfiles();
	Profile[] dewpoints = getDewpointProfiles();
	Profile[] rhs = getWaterVaporProfiles();

	Vector vector = new Vector(3);
	//-----------------------------------------------------
	//--------------   round pressure values   ------------
	//-----------------------------------------------------
	for (int i=0; i < temps.length; i++) {
	    if (temps[i] != null) {
		for (int j=0; j < temps[i].getNumberOfPoints(); j++) {
		    // Truncation depends on size: 0.456 becomes 0.45, 5.67 becomes 5.6 and 850.7 becomes
		    // 850.
		    float value = temps[i].getPressure(j);
		    if (value < 1f)
			value = (int)(value*100)/100f;
		    else if (value < 10f)
			value = (int)(value*10)/10f;
		    else
			value = (int)(value)/1f;
		    temps[i].setPressure(j, value);
		}
	    }
	}
	vector.add(temps);
	// All three arrays have one entry, so the temperature length bounds the other loops too.
	for (int i=0; i < temps.length; i++) {
	    if (dewpoints[i] != null) {
		for (int j=0; j < dewpoints[i].getNumberOfPoints(); j++) {
		    float value = dewpoints[i].getPressure(j);
		    if (value < 1f)
			value = (int)(value*100)/100f;
		    else if (value < 10f)
			value = (int)(value*10)/10f;
		    else
			value = (int)(value)/1f;
		    dewpoints[i].setPressure(j, value);
		}
	    }
	}
	vector.add(dewpoints);
	for (int i=0; i < temps.length; i++) {
	    if (rhs[i] != null) {
		for (int j=0; j < rhs[i].getNumberOfPoints(); j++) {
		    float value = rhs[i].getPressure(j);
		    if (value < 1f)
			value = (int)(value*100)/100f;
		    else if (value < 10f)
			value = (int)(value*10)/10f;
		    else
			value = (int)(value)/1f;
		    rhs[i].setPressure(j, value);
		}
	    }
	}
	vector.add(rhs);

	return vector;
    }

    public Vector getDataGroupData() {
	Vector all_components = null;

	// Returns null when no data is loaded; otherwise a name label between blank labels, then the
	// parameter table and the level table in display order.
	if (contains_data) {
	    all_components = new Vector();

	    //----  adds group name  ----
	    all_components.add(new JLabel(" "));
	    all_components.add(new JLabel("<html><font size=+1><bold>" +
			getGroupDescription() + "</bold></font></html>"));
	    all_components.add(new JLabel(" "));

	    //----  adds misc info  ----
	    Vector table = buildParameterTable();
	    for (int i=0; i < table.size(); i++) {
		all_components.add(table.elementAt(i));
	    }

	    //----  adds level table  ----
	    table = buildLevelDataTable();
	    for (int i=0; i < table.size(); i++) {
		all_components.add(table.elementAt(i));
	    }
	}

	return all_components;
    }

    /**
     * Two-column table of QC flag, surface pressure, skin temperature, total precipitable water
     * and 33 stability rows, with blank rows between groups, placed in a left-aligned white panel.
     */
    private Vector buildParameterTable() {
	Vector return_vector = new Vector();
	Vector col_names = new Vector();
	col_names.add("");
	col_names.add("");

	Vector rows = new Vector();
	Vector row = new Vector(2);
	row.add("Quality Flag");
	if (getQCFlag())
	    row.add("Pass");
	else
	    row.add("Fail");
	rows.add(row);

	row = new Vector(2);
	row.add(" ");
	row.add(" ");
	rows.add(row);

	row = new Vector(2);
	row.add("Surface Pressure");
	float surface_pressure = getSurfacePressure();
	if (surface_pressure != -32768f)
	    row.add(EdgeUtils.oneDigit(surface_pressure) + " hPa");
	else
	    row.add("not available");
	rows.add(row);

	row = new Vector(2);
	row.add("Skin Temperature");
	// Skin temperature at index 283 uses 1/64 degree units like the level temperatures.
	if (buffer[283] != -32768f)
	    row.add(EdgeUtils.twoDigits(buffer[283] / 64f) + " deg K");
	else
	    row.add("not available");
	rows.add(row);

	row = new Vector(2);
	row.add("Total Precipitable Water");
	if (buffer[282] != -32768) 
	    row.add(EdgeUtils.twoDigits(buffer[282] / 100.0f) + " mm");
	else
	    row.add("not available");
	rows.add(row);

	row = new Vector();
	row.add(" ");
	row.add(" ");
	rows.add(row);
	float[] pressures = getPressures();
	float[] temps = getTemperatures();
	float[] rhs = getWaterVapors();
	// Stability receives the level pressures twice, once with temperatures and once with water
	// vapour.
	Stability stability = new Stability(pressures, temps, pressures, rhs);
	for (int i=0; i < 33; i++) {
	    String[] stability_result = stability.getStabilityParameter(i);
	    row = new Vector(2);
	    row.add(stability_result[0] + " (" + stability_result[1] + ")");
	    // Each result holds a name, a bracketed second field, a value and a unit; the unit is
	    // appended only to a non-blank value.
	    String result = stability_result[2];
	    if (!(result.equals(" ") || result.equals("")))
		result = result + " " + stability_result[3];
	    row.add(result);
	    rows.add(row);
	}

	JTable table = new JTable(rows, col_names);
	table.setShowHorizontalLines(false);
	table.setShowVerticalLines(false);
	table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

	EdgeUtils.adjustTableColumnPreferredWidths(table, 10);

	JPanel table_panel = new JPanel();
	table_panel.setBackground(Color.white);
	FlowLayout flow_layout = new FlowLayout(FlowLayout.LEFT);
	table_panel.setLayout(flow_layout);
	table_panel.add(table);
	return_vector.add(table_panel);

	return return_vector;
    }

    /**
     * Lists all 91 levels with blank cells for missing values; pressures get two decimals up to
     * level 36 and one after, water vapour and ozone four.
     */
    public Vector buildLevelDataTable() {
	Vector return_vector = new Vector();

	return_vector.add(new JLabel(" "));
	return_vector.add(new JLabel("<html><font size=+1><bold>Level Data</bold></font></html>"));

	Vector col_names = new Vector();
	col_names.add("Pressure");
	col_names.add("Temperature");
	col_names.add("Water Vapor\nMixing Ratio");
	col_names.add("Ozone\nMixing Ratio");

	float[] pressures = getPressures();
	float[] temperatures = getTemperatures();
	float[] water_vapors = getWaterVapors();
	float[] ozone_mixing_ratios = getOzoneMixingRatios();

	Vector rows = new Vector();
	for (int i=0; i < pressures.length; i++) {
	    Vector columns = new Vector(3);
	    if (pressures[i] != -32768f) {
		if (i <= 36)
		    columns.add(EdgeUtils.twoDigits(pressures[i]));
		else
		    columns.add(EdgeUtils.oneDigit(pressures[i]));
	    } else {
		columns.add(" ");
	    }
	    if (temperatures[i] != -32768f) {
		columns.add(EdgeUtils.twoDigits(temperatures[i]));
	    } else {
		columns.add(" ");
	    }
	    if (water_vapors[i] != -32768f) {
		columns.add(EdgeUtils.fourDigits(water_vapors[i]));
	    } else {
		columns.add(" ");
	    }
	    if (ozone_mixing_ratios[i] != -32768f) {
		columns.add(EdgeUtils.fourDigits(ozone_mixing_ratios[i]));
	    } else {
		columns.add(" ");
	    }
	    rows.add(columns);
	}

	JTable table = new JTable(rows, col_names);
	table.setShowHorizontalLines(true);
	table.setShowVerticalLines(true);
	table.setGridColor(Color.gray);
	table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

	// Column names contain line breaks, so every column gets the multi-line header renderer.
	MultiLineHeaderRenderer renderer = new MultiLineHeaderRenderer();
	Enumeration enu = table.getColumnModel().getColumns();
	while (enu.hasMoreElements()) {
	    ((TableColumn)enu.nextElement()).setHeaderRenderer(renderer);
	}

	EdgeUtils.adjustTableColumnPreferredWidths(table, 5);

	JPanel table_panel = new JPanel();
	table_panel.setBackground(Color.white);
	BorderLayout border_layout = new BorderLayout();
	table_panel.setLayout(border_layout);
	// The table is not inside a scroll pane, so its header only shows because it is added to the
	// panel here.
	table_panel.add(table.getTableHeader(), BorderLayout.PAGE_START);
	table_panel.add(table, BorderLayout.CENTER);

	JPanel outer_panel = new JPanel();
	outer_panel.setBackground(Color.white);
	FlowLayout flow_layout = new FlowLayout(FlowLayout.LEFT);
	outer_panel.setLayout(flow_layout);
	outer_panel.add(table_panel);

	return_vector.add(outer_panel);

	return return_vector;
    }
    //--------------------------------------------------------------------
    public static short[] convertToLatestFormat(int source_format, short[] short_buffer) {
	// Builds a 382-value record from an older one: indices 0 to 282 (header, pressures,
	// temperatures, water vapour and total precipitable water) are copied, and skin temperature
	// and the 91 ozone levels are set missing. The input must hold at least 283 values.
	short[] new_format = new short[382];
	Arrays.fill(new_format, (short)-32768);

	for (int i=0; i < 283; i++) {
	    new_format[i] = short_buffer[i];
	}

	//----  no skin temperature  ----
	new_format[283] = -32768;

	//----  assume no ozone values available  ----
	for (int i=0; i < 91; i++) {
	    new_format[284 + i] = -32768;
	}

	return new_format;
    }
    //--------------------------------------------------------------------
    //------------------   methods required by externalizable   ----------
    //------------------   in order to be saved/retrieved       ----------
    //--------------------------------------------------------------------
    public void writeExternal(ObjectOutput out) throws IOException {
	// Saves fields under their own names in one HashMap; the output streams and block buffers are
	// not saved.
	HashMap field_map = new HashMap();

	field_map.put("window_name", this.window_name);

	field_map.put("data_group_name", this.data_group_name);
	// Primitive fields are boxed into Integer and Boolean, which readExternal casts back.
	field_map.put("group_number", this.group_number);

	field_map.put("data_group_type", this.data_group_type);
	field_map.put("is_baseline_group", this.is_baseline_group);
	field_map.put("contains_data", this.contains_data);

	field_map.put("buffer", this.buffer);

	field_map.put("contains_data_filename", this.contains_data_filename);
	field_map.put("date_filename", this.date_filename);
	field_map.put("time_filename", this.time_filename);
	field_map.put("lat_filename", this.lat_filename);
	field_map.put("lon_filename", this.lon_filename);

	field_map.put("number_of_records", this.number_of_records);
	field_map.put("buffer_index", this.buffer_index);
	field_map.put("display_record", this.display_record);
	field_map.put("availability_bit_set", this.availability_bit_set);

	out.writeObject(field_map);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
	// Each field is set only when its key exists, so a map lacking a key leaves the constructor
	// default; the temporary files named in the map must still exist for doAvailabilityCheck after
	// a restore.
	HashMap field_map = (HashMap)in.readObject();

	if (field_map.containsKey("window_name"))
	    this.window_name = (String)field_map.get("window_name");

	if (field_map.containsKey("data_group_name"))
	    this.data_group_name = (String)field_map.get("data_group_name");
	if (field_map.containsKey("group_number"))
	    this.group_number = (Integer)field_map.get("group_number");

	if (field_map.containsKey("data_group_type"))
	    this.data_group_type = (Integer)field_map.get("data_group_type");
	if (field_map.containsKey("is_baseline_group"))
	    this.is_baseline_group = (Boolean)field_map.get("is_baseline_group");
	if (field_map.containsKey("contains_data"))
	    this.contains_data = (Boolean)field_map.get("contains_data");

	if (field_map.containsKey("buffer"))
	    this.buffer = (short[])field_map.get("buffer");

	if (field_map.containsKey("contains_data_filename"))
	    this.contains_data_filename = (String)field_map.get("contains_data_filename");
	if (field_map.containsKey("date_filename"))
	    this.date_filename = (String)field_map.get("date_filename");
	if (field_map.containsKey("time_filename"))
	    this.time_filename = (String)field_map.get("time_filename");

	if (field_map.containsKey("lat_filename"))
	    this.lat_filename = (String)field_map.get("lat_filename");
	if (field_map.containsKey("lon_filename"))
	    this.lon_filename = (String)field_map.get("lon_filename");

	if (field_map.containsKey("number_of_records"))
	    this.number_of_records = (Integer)field_map.get("number_of_records");
	if (field_map.containsKey("buffer_index"))
	    this.buffer_index = (Integer)field_map.get("buffer_index");

	if (field_map.containsKey("display_record"))
	    this.display_record = (BitSet)field_map.get("display_record");
	if (field_map.containsKey("availability_bit_set"))
	    this.availability_bit_set = (BitSet)field_map.get("availability_bit_set");
    }

}
