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

/**
 * One data group backed by a 1000-short record buffer. During extraction it also writes per-record
 * summaries (contains-data, date, time, latitude, longitude, QC, terrain, day/night, cloud) to
 * temporary files. The filter methods read these back by record index, so record k means the same
 * record in every file.
 */
public class EUIasi06Record extends DataGroup implements Externalizable {
    /**
     * Although field contents travel in a map, changing this value still makes earlier streams
     * unreadable.
     */
    static final long serialVersionUID = 1;

    private int class_version = 1;

    // the groups parent window name
    private String window_name;

    // the long form of the data_group_name given by the station parameter
    private String data_group_name;

    // the group number of the station parameter 
    private int group_number;

    // the data group type.  Type is different numbers when the data is loaded
    // from text data.  See data types in 'DataGroup.java'
    private int data_group_type;

    // boolean saying whether or not this is a baseline group
    private boolean is_baseline_group;

    // whether or not we contain some data
    private boolean contains_data;

    // the data buffer for this data type (short form of data)
    private short[] buffer;

    // a place to store the file names for our small data files
    private String contains_data_filename, date_filename, time_filename, lat_filename, lon_filename,
	qc_filename, terrain_filename, daynight_filename, cloud_filename;

    // our file handles for writing data temporarily to disk
    private FileOutputStream contains_data_file, date_file, time_file, lat_file, lon_file, qc_file,
	terrain_file, daynight_file, cloud_file;

    // the number of records we have
    private int number_of_records;

    // the index for our buffers
    private int buffer_index;

    // buffers to write to during file extraction
    private short[] contains_data_buffer;
    /**
     * On disk each record takes four bytes in the date, time, latitude and longitude files and two
     * bytes in the short files.
     */
    private int[] date_buffer, time_buffer;
    private float[] lat_buffer, lon_buffer;
    private short[] qc_buffer, terrain_buffer, daynight_buffer, cloud_buffer;

    // determines which records to display
    private BitSet display_record;
    /**
     * Per-filter results, one bit per record. A null set is rebuilt on the next
     * decideWhichToDisplay call; a non-null one is reused as is.
     */
    private BitSet availability_bit_set;
    private BitSet qc_bit_set;
    private BitSet terrain_bit_set;
    private BitSet daynight_bit_set;
    private BitSet cloud_bit_set;


    // the size of our buffers
    private static final int BUFFER_SIZE = 100;

    // values for our data buffers
    private static final short NO_INFORMATION = -32768;
    /**
     * NON_CONTAINING_FILE is also the filler of the contains-data buffer, so records without data
     * read back as 0. NO_INFORMATION above is Short.MIN_VALUE. It is also compared with ints and
     * floats, where -32768 is represented exactly.
     */
    private static final short NON_CONTAINING_FILE = 0;
    private static final short CONTAINING_FILE = 1;

    // cloud flags
    private static final int CLOUDLESS = 0;
    /**
     * These codes are written to the cloud file and match indexes 0 to 2 of the cloud settings.
     */
    private static final int PARTLY_CLOUDY = 1;
    private static final int CLOUDY = 2;

    // used to filter all properties or just one of them
    public static final int ALL = 0;
    /**
     * Flag codes for decideWhichToDisplay. ALL rebuilds every filter; each other code rebuilds
     * just its own.
     */
    public static final int AVAILABILITY = 1;
    public static final int QC = 2;
    public static final int TERRAIN = 3;
    public static final int DAYNIGHT = 4;
    public static final int CLOUD = 5;

    // lowest moisture pressure level we keep
    private static final float TOP_MOISTURE_PRESSURE = 0.0f;

    /**
     * Create from datagroup
     */
    public EUIasi06Record(short[] buffer_data, String data_group_name, int data_group_type) {
	this.data_group_name = data_group_name;
	this.data_group_type = data_group_type;
    }

    /**
     * a normal EUIasi06 record that is connected to satellite data
     */
    public EUIasi06Record(String window_name, int group_number, String data_group_name, 
			  int data_group_type) {
	// at first, we contain no data
	contains_data = false;
	// keep our group id information
	this.window_name = window_name;
	this.group_number = group_number;
	this.data_group_name = data_group_name;
	this.data_group_type = data_group_type;
	// check baseline
	if (group_number == 0) {
	    // Group 0 is the baseline group. setIsBaselineGroup can change this later.
	    is_baseline_group = true;
	}
    }


    /**
     * a special constructor used for serialization 
     */
    public EUIasi06Record() {
	// at first, contains_data is set to false
	contains_data = false;
    }

    /**
     * called whenever we're going to extract data from our satfile data
     * so the object can prepare itself to be loaded with long data
     *
     * @param number_of_records, the number of lines/records in our data
     */
    public void prepareForDataExtraction(int number_of_records) {
	// save our number of records
	this.number_of_records = number_of_records;
	// prepare our data arrays and files to use during extraction
	try {
	    // create a file and file stream to store our contains data information in
	    String dir = System.getProperty("user.dir")+System.getProperty("file.separator")+"pdisp_dir"+System.getProperty("file.separator");
	    // File names depend only on window_name and group_number, so two records with the same
	    // pair share the same files. The pdisp_dir directory is not created here and has to exist
	    // already.
	    contains_data_filename = dir+window_name+"_"+group_number+"_containsdata.tmp";
	    // Opening truncates any file with this name left by an earlier extraction.
	    contains_data_file = new FileOutputStream(contains_data_filename);
	    // create a file and file stream to store our date information in
	    date_filename = dir+window_name+"_"+group_number+"_date.tmp";
	    date_file = new FileOutputStream(date_filename);
	    // create a file and file stream to store our time information in
	    time_filename = dir+window_name+"_"+group_number+"_time.tmp";
	    time_file = new FileOutputStream(time_filename);
	    // create a file and file stream to store our latitude information in
	    lat_filename = dir+window_name+"_"+group_number+"_latitude.tmp";
	    lat_file = new FileOutputStream(lat_filename);
	    // create a file and file stream to store our longitude information in
	    lon_filename = dir+window_name+"_"+group_number+"_longitude.tmp";
	    lon_file = new FileOutputStream(lon_filename);
	    // create a file and file stream to store our qc information in
	    qc_filename = dir+window_name+"_"+group_number+"_qc.tmp";
	    qc_file = new FileOutputStream(qc_filename);
	    // create a file and file stream to store our terrain information in
	    terrain_filename = dir+window_name+"_"+group_number+"_terrain.tmp";
	    terrain_file = new FileOutputStream(terrain_filename);
	    // create a file and file stream to store our daynight information in
	    daynight_filename = dir+window_name+"_"+group_number+"_daynight.tmp";
	    daynight_file = new FileOutputStream(daynight_filename);
	    // create a file and file stream to store our cloud information in
	    cloud_filename = dir+window_name+"_"+group_number+"_cloud.tmp";
	    cloud_file = new FileOutputStream(cloud_filename);
	} catch (IOException e) {
	    e.printStackTrace();
	}
	// create the data buffers we'll be using
	contains_data_buffer = new short[BUFFER_SIZE];
	// One slot per record, holding up to BUFFER_SIZE records between flushes to disk.
	date_buffer = new int[BUFFER_SIZE];
	time_buffer = new int[BUFFER_SIZE];
	lat_buffer = new float[BUFFER_SIZE];
	lon_buffer = new float[BUFFER_SIZE];
	qc_buffer = new short[BUFFER_SIZE];
	terrain_buffer = new short[BUFFER_SIZE];
	daynight_buffer = new short[BUFFER_SIZE];
	cloud_buffer = new short[BUFFER_SIZE];
	// prefill our buffers with values that control display
	Arrays.fill(contains_data_buffer, NON_CONTAINING_FILE);
	// NO_INFORMATION widens exactly to int and float, so the same -32768 marks a missing value in
	// all nine files.
	Arrays.fill(date_buffer, NO_INFORMATION);
	Arrays.fill(time_buffer, NO_INFORMATION);
	Arrays.fill(lat_buffer, NO_INFORMATION);
	Arrays.fill(lon_buffer, NO_INFORMATION);
	Arrays.fill(qc_buffer, NO_INFORMATION);
	Arrays.fill(terrain_buffer, NO_INFORMATION);
	Arrays.fill(daynight_buffer, NO_INFORMATION);
	Arrays.fill(cloud_buffer, NO_INFORMATION);
	// init buffer index
	buffer_index = 0;
	// create our display record bitset
	display_record = new BitSet(this.number_of_records);
    }


    /**
     * Extracts file data into a short format for this particular data group
     *
     * @param data_stream, the data file containing the data to translate
     * @param is_big_endian, whether or not the shorts read need to be
     * byte swapped
     */
    public void extractData(DataInputStream data_stream, boolean is_big_endian) {
	// create our data buffer to hold short values extracted from the data stream
	buffer = new short[1000];
	// skip through our data file and add the data we need to the buffer
	for (int i = 0; i < buffer.length; i++) {
	    // Each record is exactly 1000 shorts (2000 bytes) of the stream. The next call continues
	    // where this one stopped, so calls must follow the record order in the file.
	    try {
		// readShort reads big-endian. When is_big_endian is set, the value is byte-swapped
		// afterwards.
		buffer[i] = data_stream.readShort();
	    } catch (Exception ie) {
		ie.printStackTrace();
	    }
	    // byte swap if necessary
	    if (is_big_endian) {
		buffer[i] = EdgeUtils.shortByteSwap(buffer[i]);
	    }
	}
	// see if any of the data in the buffer is important
	int contains_info = 0;
	// The scan stops at the first slot that is not NO_INFORMATION. A record whose slots are all
	// NO_INFORMATION counts as not containing data, and all its file entries keep their fillers.
	for (int i = 0; contains_info == 0 && i < buffer.length; i++) {
	    if (buffer[i] != NO_INFORMATION) {
		contains_info = 1;
	    }
	}
	// store whether or not the file contained data
	if (contains_info == 0) {
	    // store that this file does not contain data
	    buffer_index++;
	} else {
	    // data buffer is already filled with the correct value

	    // store that this file does contain data
	    contains_data_buffer[buffer_index] = CONTAINING_FILE;
	    // store our date information
	    date_buffer[buffer_index] = getDate();
	    // store our time information
	    time_buffer[buffer_index] = getTime();
	    // store our latitude information
	    lat_buffer[buffer_index] = getLatitude();
	    // store our longitude information
	    lon_buffer[buffer_index] = getLongitude();
	    // store our qc flag information
	    // get retrieved temp
	    float[] retrievedTemps = getRetrievedTemps();
	    // if there's a non missing value then we'll make the flag true
	    boolean found_non_missing_value = false;
	    // The QC code written below is 0 when any retrieved level survives surface trimming, 1
	    // when only first guess levels do, and 2 when neither does.
	    for (int i = 0; i < retrievedTemps.length; i++) {
		if (retrievedTemps[i] != NO_INFORMATION) {
		    found_non_missing_value = true;
		}
	    }
	    // get first guess temp
	    float[] firstGuessTemps = getFirstGuessTemps();
	    // if there's a non missing value then we'll make the flag true
	    boolean found_non_missing_guess = false;
	    for (int i = 0; i < firstGuessTemps.length; i++) {
		if (firstGuessTemps[i] != NO_INFORMATION) {
		    found_non_missing_guess = true;
		}
	    }
	    // choose the qc flag
	    if (found_non_missing_value) {
		// pass
		qc_buffer[buffer_index] = 0;
	    } else if (found_non_missing_guess) {
		// guess
		qc_buffer[buffer_index] = 1;
	    } else {
		// missing
		qc_buffer[buffer_index] = 2; 
	    }
	    // store our terrain information
	    // 0 is for sea, anything else is for not sea
	    terrain_buffer[buffer_index] = buffer[885];
	    // store our day/night, flipping the 0/1 value from the data
	    if (buffer[879] == 0) {
		// Any value other than 0 or 1 leaves the filler NO_INFORMATION in place.
		daynight_buffer[buffer_index] = 1;
	    } else if (buffer[879] == 1) {
		daynight_buffer[buffer_index] = 0;
	    }
	    // store our cloud flag
	    int cloud_flag = getCloudFlag();
	    // The NO_INFORMATION returned by getCloudFlag fits in a short, so the cast stores it
	    // unchanged.
	    cloud_buffer[buffer_index] = (short)cloud_flag;
	    // increment the buffer index again
	    buffer_index++;
	}
	// if we've completed our buffer, then we call our writeExtractedData method
	if (buffer_index >= BUFFER_SIZE) {
	    // Each call adds exactly one record, so the flush happens when buffer_index reaches
	    // BUFFER_SIZE.
	    writeExtractedData();
	    // reset data buffers
	    Arrays.fill(contains_data_buffer, NON_CONTAINING_FILE);
	    Arrays.fill(date_buffer, NO_INFORMATION);
	    Arrays.fill(time_buffer, NO_INFORMATION);
	    Arrays.fill(lat_buffer, NO_INFORMATION);
	    Arrays.fill(lon_buffer, NO_INFORMATION);
	    Arrays.fill(qc_buffer, NO_INFORMATION);
	    Arrays.fill(terrain_buffer, NO_INFORMATION);
	    Arrays.fill(daynight_buffer, NO_INFORMATION);
	    Arrays.fill(cloud_buffer, NO_INFORMATION);
	}
    }

    /**
     * writes our data we've gathered to disk
     */
    private void writeExtractedData() {
	// Writes the first buffer_index entries of each buffer to its file. After any number of
	// flushes, record k sits at byte 2*k in the short files and at byte 4*k in the int and float
	// files. buffer_index returns to 0 only after all nine writes succeed.
	try {
	    // write to our contains data file
	    ByteArrayOutputStream contains_data_bytes = new ByteArrayOutputStream();
	    // Each chunk is built in memory and written with one call per file. DataOutputStream
	    // writes big-endian, the order the check methods read back.
	    DataOutputStream contains_data_out = new DataOutputStream(contains_data_bytes);
	    for (int i = 0; i < buffer_index; i++) {
		contains_data_out.writeShort(contains_data_buffer[i]);
	    }
	    byte[] contains_data_array = contains_data_bytes.toByteArray();
	    contains_data_file.write(contains_data_array);
	    // write to our date file
	    ByteArrayOutputStream date_bytes = new ByteArrayOutputStream();
	    DataOutputStream date_out = new DataOutputStream(date_bytes);
	    for (int i = 0; i < buffer_index; i++) {
		date_out.writeInt(date_buffer[i]);
	    }
	    byte[] date_array = date_bytes.toByteArray();
	    date_file.write(date_array);
	    // write to our time file
	    ByteArrayOutputStream time_bytes = new ByteArrayOutputStream();
	    DataOutputStream time_out = new DataOutputStream(time_bytes);
	    for (int i = 0; i < buffer_index; i++) {
		time_out.writeInt(time_buffer[i]);
	    }
	    byte[] time_array = time_bytes.toByteArray();
	    time_file.write(time_array);
	    // write to our latitude file
	    ByteArrayOutputStream lat_bytes = new ByteArrayOutputStream();
	    DataOutputStream lat_out = new DataOutputStream(lat_bytes);
	    for (int i = 0; i < buffer_index; i++) {
		lat_out.writeFloat(lat_buffer[i]);
	    }
	    byte[] lat_array = lat_bytes.toByteArray();
	    lat_file.write(lat_array);
	    // write to our longitude file
	    ByteArrayOutputStream lon_bytes = new ByteArrayOutputStream();
	    DataOutputStream lon_out = new DataOutputStream(lon_bytes);
	    for (int i = 0; i < buffer_index; i++) {
		lon_out.writeFloat(lon_buffer[i]);
	    }
	    byte[] lon_array = lon_bytes.toByteArray();
	    lon_file.write(lon_array);
	    // write to our qc file
	    ByteArrayOutputStream qc_bytes = new ByteArrayOutputStream();
	    DataOutputStream qc_out = new DataOutputStream(qc_bytes);
	    for (int i = 0; i < buffer_index; i++) {
		qc_out.writeShort(qc_buffer[i]);
	    }
	    byte[] qc_array = qc_bytes.toByteArray();
	    qc_file.write(qc_array);
	    // write to our terrain file
	    ByteArrayOutputStream terrain_bytes = new ByteArrayOutputStream();
	    DataOutputStream terrain_out = new DataOutputStream(terrain_bytes);
	    for (int i = 0; i < buffer_index; i++) {
		terrain_out.writeShort(terrain_buffer[i]);
	    }
	    byte[] terrain_array = terrain_bytes.toByteArray();
	    terrain_file.write(terrain_array);
	    // write to our daynight file
	    ByteArrayOutputStream daynight_bytes = new ByteArrayOutputStream();
	    DataOutputStream daynight_out = new DataOutputStream(daynight_bytes);
	    for (int i = 0; i < buffer_index; i++) {
		daynight_out.writeShort(daynight_buffer[i]);
	    }
	    byte[] daynight_array = daynight_bytes.toByteArray();
	    daynight_file.write(daynight_array);
	    // write to our cloud file
	    ByteArrayOutputStream cloud_bytes = new ByteArrayOutputStream();
	    DataOutputStream cloud_out = new DataOutputStream(cloud_bytes);
	    for (int i = 0; i < buffer_index; i++) {
		cloud_out.writeShort(cloud_buffer[i]);
	    }
	    byte[] cloud_array = cloud_bytes.toByteArray();
	    cloud_file.write(cloud_array);
	    // reset our index
	    buffer_index = 0;
	} catch (IOException e) {
	    e.printStackTrace();
	}
    }


    /**
     * called when we're done gathering data from our satfile data
     * files in extractData.  We write our remaining data to disk
     * and close our files.
     */
    public void finishDataExtraction() {
	// write our last records to disk
	buffer_index++;
	writeExtractedData();
	// remove our buffers
	contains_data_buffer = null;
	// The extraction buffers are released, so extractData cannot run again until
	// prepareForDataExtraction creates new buffers and streams.
	date_buffer = null;
	time_buffer = null;
	lat_buffer = null;
	lon_buffer = null;
	qc_buffer = null;
	terrain_buffer = null;
	daynight_buffer = null;
	cloud_buffer = null;
	// close our files
	try {
	    contains_data_file.close();
	    date_file.close();
	    time_file.close();
	    lat_file.close();
	    lon_file.close();
	    qc_file.close();
	    terrain_file.close();
	    daynight_file.close();
	    cloud_file.close();
	} catch (IOException e) {
	    e.printStackTrace();
	}
    }


    /**
     * Creates a vector of map plotter objects that this data group wants
     * to show.
     */
    public Vector createMapPlotters(DataGroupPanel panel) {
	// cast the panel to an EUIasi06GroupPanel
	EUIasi06GroupPanel group_panel = (EUIasi06GroupPanel)panel;
	// create our vector
	Vector plotters = new Vector();
	// decide what plotters to create
	if (is_baseline_group) {
	    // get our overlay description here if that's set
	    String description = "";
	    // For the baseline, the description is filled in only when the satellite name option is
	    // on.
	    if (group_panel.getShowSatName()) {
		description = getGroupDescription();
	    } 
	    // figure out what kind of plotter we want to send back
	    if (group_panel.getColorCodeLocation()) {
		// create our values array
		Object values_array[] = null;
		// create our code array
		int code_array[] = new int[2];
		// The codes match the terrain values, 0 sea and 1 non sea. The code, name and color arrays
		// are read by position, so entry k of each describes the same surface type.
		code_array[0] = 0;
		code_array[1] = 1;
		// create our names array
		String display_names_array[] = new String[2];
		display_names_array[0] = "Sea";
		display_names_array[1] = "Non Sea";
		// create our colors array
		Color color_array[] = new Color[2];
		color_array[0] = Color.blue;
		color_array[1] = new Color(160, 80, 0);
		// create our legend
		Vector legend = new Vector(3);
		// The legend holds the three arrays in this order: codes, names, colors.
		legend.add(code_array);
		legend.add(display_names_array);
		legend.add(color_array);
		// create a pdisp location plotter reading our location data from our various
		// buffer files
		PdispLocationPlotter location_plotter = new 
		    PdispLocationPlotter(lat_filename, lon_filename,
					 terrain_filename, 
					 legend, description, number_of_records,
					 is_baseline_group);
		// store our group number
		location_plotter.setGroupNumber(group_number);
		// add the plotter to our vector
		plotters.add(location_plotter);
	    } else {
		// create a pdisp location plotter reading our location data from our various
		// buffer files
		PdispLocationPlotter location_plotter = new 
		    PdispLocationPlotter(lat_filename, lon_filename,
					 Color.black, description,
					 number_of_records, is_baseline_group);
		// store our group number
		location_plotter.setGroupNumber(group_number);
		// add the plotter to our vector
		plotters.add(location_plotter);
	    }
	} else {
	    // see if we want to display the location
	    if (group_panel.getShowLocation()) {
		// get our overlay description here if that's set
		String description = getGroupDescription();
		// Non-baseline groups add a plotter only when the location option is on, and show the
		// description only when the satellite name option is on.
		if (!group_panel.getShowSatName()) {
		    description = "";
		}
		// create a pdisp location plotter reading our location data from our various
		// buffer files
		PdispLocationPlotter location_plotter = new 
		    PdispLocationPlotter(lat_filename, lon_filename,
					 Color.black, description,
					 number_of_records, is_baseline_group);
		// store our group number
		location_plotter.setGroupNumber(group_number);
		// add the plotter to our vector
		plotters.add(location_plotter);
	    }
	}
	// return the vector
	return plotters;
    }


    /**
     * Creates a vector of plotter objects that are in the x,y coordinate 
     * world
     */
    public Vector createGraphPlotters(DataGroupPanel panel) {
	// cast the panel to an EUIasi06GroupPanel
	EUIasi06GroupPanel group_panel = (EUIasi06GroupPanel)panel;
	// create our vector
	Vector plotters = new Vector();
	// see if this group is meant to display clouds
	if (group_panel.getShowClouds()) {
	    // get our overlay description here if that's set
	    String description = getGroupDescription();

	    // -- get our cloud data

	    // get our cloud top pressure in millibars, if we can
	    float cloud_top_pressure = NO_INFORMATION;
	    // All cloud values come from the first layer only (857, 854, 851). buffer must already be
	    // loaded by addDataBuffer or extractData.
	    if (buffer[857] != NO_INFORMATION) {
		// Stored in tenths: 2505 gives 250.5.
		cloud_top_pressure = buffer[857] / 10.0f;
	    }
	    // get our cloud top temperature in degrees Kelvin, if we can
	    float cloud_top_temp = NO_INFORMATION;
	    if (buffer[854] != NO_INFORMATION) {
		// Stored in 64ths: 15040 gives 235.0.
		cloud_top_temp = buffer[854] / 64.0f;
	    }
	    // get the flat value from our data buffer, if we can
	    float cloud_effective_fraction = NO_INFORMATION;
	    if (buffer[851] != NO_INFORMATION) {
		// The fraction is passed raw, without scaling.
		cloud_effective_fraction = buffer[851];
	    }
	    // add the cloud object into our plotter vector
	    plotters.add
		(new ProfileCloudPlotter
		 (description, cloud_top_pressure, cloud_top_temp, cloud_effective_fraction,
		  false));
	}
	// see if this group is meant to display surface data
	if (group_panel.getShowSurface()) {
	    // get our overlay description here if that's set
	    String description = getGroupDescription();

	    // -- get our data

	    // get the surface pressure in millibars
	    float surface_pressure = getSurfacePressure();
	    // get the flat value from our data buffer
	    float surface_temp = NO_INFORMATION;
	    if (buffer[831] != NO_INFORMATION) {
		surface_temp = buffer[831];
		// convert it to degrees Kelvin
		surface_temp = surface_temp / 64.0f;
	    }
	    // get the surface flag, anything other than 0 or 1 is no information
	    int surface_flag = NO_INFORMATION;
	    // Only 0 and 1 are passed on. Every other value, missing included, becomes NO_INFORMATION.
	    short surface_flag_value = buffer[885];
	    // store the surface flag if it exists (0 is sea, 1 is non sea)
	    if (surface_flag_value == 0) {
		surface_flag = 0;
	    } else if (surface_flag_value == 1) {
		surface_flag = 1;
	    }
	    // add the surface object into our plotter vector
	    plotters.add
		(new ProfileSurfacePlotter
		 (description, surface_pressure, surface_temp, surface_flag));
	}
	// return the vector
	return plotters;
    }

    /**
     * Sets all collocations to display.
     */
    public void turnAllCollocationsOn() {
	// Does nothing until display_record exists, that is, until after prepareForDataExtraction or
	// readExternal.
	if (display_record != null) {
	    // flag all collocations
	    display_record.clear();
	    // Clearing and then flipping 0..n-1 sets exactly the bits for existing records. With zero
	    // records the set stays empty.
	    display_record.flip(0, number_of_records);
	    // flag availability
	    if (is_baseline_group) {
		// The baseline goes through doAvailabilityCheck with a null panel, so its records without
		// data stay hidden. Every other filter is reset to keep all.
		doAvailabilityCheck(null);
	    } else {
		availability_bit_set = new BitSet(number_of_records);
		availability_bit_set.clear();
		availability_bit_set.flip(0, number_of_records);
	    }
	    // flag qc
	    qc_bit_set = new BitSet(number_of_records);
	    qc_bit_set.clear();
	    qc_bit_set.flip(0, number_of_records);
	    // flag terrain
	    terrain_bit_set = new BitSet(number_of_records);
	    terrain_bit_set.clear();
	    terrain_bit_set.flip(0, number_of_records);
	    // flag daynight
	    daynight_bit_set = new BitSet(number_of_records);
	    daynight_bit_set.clear();
	    daynight_bit_set.flip(0, number_of_records);
	    // flag cloud
	    cloud_bit_set = new BitSet(number_of_records);
	    cloud_bit_set.clear();
	    cloud_bit_set.flip(0, number_of_records);
	}
    }

    /**
     * Decides which collocations to display for our data group. This method
     * sets the bits we use to set or unset what collocations we display.
     *
     * @param flag, an integer code that tells what property of the group
     * to filter by.  The possible constants are: 
     * ALL, AVAILABILITY, QC, TERRAIN, DAYNIGHT, and CLOUD
     * @param panel, the group panel holding the filter settings
     */
    public BitSet decideWhichToDisplay(int flag, DataGroupPanel panel) {
	// cast the panel to an EUIasi06GroupPanel
	EUIasi06GroupPanel group_panel = (EUIasi06GroupPanel)panel;
	// depending on the flag number, we set up our bit set and call another method
	// to fill it with the values we need based on what filters the user has selected
	switch (flag) {
	// Only the named filter's set is nulled. The others keep their last result, so a changed
	// setting in another filter has no effect until its own flag or ALL is passed.
	case AVAILABILITY:
	    availability_bit_set = null;
	    break;
	case QC:
	    qc_bit_set = null;
	    break;
	case TERRAIN:
	    terrain_bit_set = null;
	    break;
	case DAYNIGHT:
	    daynight_bit_set = null;
	    break;
	case CLOUD:
	    cloud_bit_set = null;
	    break;
	case ALL:
	    availability_bit_set = null;
	    qc_bit_set = null;
	    terrain_bit_set = null;
	    daynight_bit_set = null;
	    cloud_bit_set = null;
	// ALL falls through into default, which only breaks.
	default:
	    break;
	}
	// go through and do any empty checks
	if (availability_bit_set == null) {
	    // Any set still null is rebuilt here, including one never built since construction or
	    // deserialization. The checks other than availability need a non-null panel.
	    doAvailabilityCheck(group_panel);
	}
	if (qc_bit_set == null) {
	    doQCCheck(group_panel);
	}
	if (terrain_bit_set == null) {
	    doTerrainCheck(group_panel);
	}
	if (daynight_bit_set == null) {
	    doDayNightCheck(group_panel);
	}
	if (cloud_bit_set == null) {
	    doCloudCheck(group_panel);
	}
	// combine the availability, qc, terrain, daynight, and cloud bit sets
	display_record.clear();
	// Starting from all bits set and ANDing means a record is shown only when every filter keeps
	// it. display_record must already exist.
	display_record.flip(0, number_of_records);
	display_record.and(availability_bit_set);
	display_record.and(qc_bit_set);
	display_record.and(terrain_bit_set);
	display_record.and(daynight_bit_set);
	display_record.and(cloud_bit_set);
	// The same BitSet object is returned every time. The next call or turnAllCollocationsOn
	// rewrites it.
	return display_record;
    }
    /**
     * Rebuilds availability_bit_set from the contains-data file. A null panel counts as both
     * settings on.
     */
    public void doAvailabilityCheck(EUIasi06GroupPanel group_panel) {
	// go to the data buffer file containing the availability information for this group
	// and read the records that match our filters into the bitset
	boolean availability_array[] = new boolean[2];
	if (group_panel != null) {
	    availability_array = group_panel.getAvailabilitySettings();
	} else {
	    Arrays.fill(availability_array, true);
	}
	availability_bit_set = new BitSet(number_of_records);
	// now go through and look for data that fits our filters
	boolean yes_available = availability_array[0];
	// Setting 0 keeps records with data and setting 1 keeps records without; the array needs at
	// least two entries.
	boolean yes_non_availble = availability_array[1];
	// never display non available baseline records
	if (is_baseline_group) {
	    // Baseline records without data are always hidden, even with both settings on or a null
	    // panel.
	    yes_non_availble = false;
	}
	// if we want all then just return a filled in record
	if (yes_available && yes_non_availble) {
	    // Both kinds are wanted, so the file is not read and all number_of_records bits are set.
	    availability_bit_set.clear();
	    availability_bit_set.flip(0, number_of_records);
	} else {
	    // try to open a datastream up to that file
	    try {
		// The file holds one big-endian short per record in extraction order, so bit g_index
		// matches record g_index. If the file is shorter than number_of_records, readFully throws
		// EOFException and every bit not yet reached stays false.
		DataInputStream input = new DataInputStream
		    (new FileInputStream(contains_data_filename));
		// keep track of our position in the bitset we're filling up
		int g_index = 0;
		// now read until we have no more records left
		while (g_index < number_of_records) {
		    // figure out how many records we're going to be looking at
		    int records_to_read = BUFFER_SIZE;
		    // Reads in chunks of at most BUFFER_SIZE records, two bytes each. With 250 records the
		    // chunks are 100, 100 and 50.
		    if (g_index+records_to_read > number_of_records) {
			records_to_read = number_of_records-g_index;
		    }
		    // create our byte array to read from our file
		    byte[] bytes = new byte[records_to_read*2];
		    // read in the data we need
		    input.readFully(bytes);
		    // use the DataInputStream to extract the shorts we need
		    DataInputStream buffer = 
			new DataInputStream(new ByteArrayInputStream(bytes));
		    // check each short against our filters
		    for (int i = 0; i < records_to_read; i++) {
			// get our short
			short in_date = buffer.readShort();
			// see if it is missing
			boolean set_flag_value = true;
			if (in_date == NO_INFORMATION) {
			    set_flag_value = false;
			}
			// determine if our current short fits our filter
			if (!yes_available && in_date == CONTAINING_FILE) {
			    // CONTAINING_FILE records are dropped when setting 0 is off, and
			    // NON_CONTAINING_FILE records when setting 1 is off.
			    set_flag_value = false;
			} 
			if (!yes_non_availble && in_date == NON_CONTAINING_FILE) {
			    set_flag_value = false;
			}
			// either keep the value in our array or discard it
			availability_bit_set.set(g_index, set_flag_value);
			// increment our index
			g_index++;
		    }
		}
		// close the input file
		input.close();
	    } catch (IOException ie) {
		ie.printStackTrace();
	    }
	}
    }
    /**
     * QC file codes are 0 (retrieval present), 1 (first guess only), 2 (neither) and
     * NO_INFORMATION for records without data. Settings 0..3 follow that order, and any other
     * value is always kept. On a read failure, the bits not yet reached stay false.
     */
    public void doQCCheck(EUIasi06GroupPanel group_panel) {
	// get our settings from the menu
	boolean[] qc_settings = group_panel.getQCSettings();
	// create bit set here
	qc_bit_set = new BitSet(number_of_records);
	// now go through and look for data that fits our filters
	boolean found_value = 
	    (qc_settings[0] && qc_settings[1] &&
	     qc_settings[2] && qc_settings[3]);
	// With all four settings on nothing is filtered, and the file is not opened.
	if (found_value) {
	    // flip all values to true because we want all
	    qc_bit_set.clear();
	    qc_bit_set.flip(0, number_of_records);
	} else {
	    // try to open a datastream up to that file
	    try {
		DataInputStream input = new DataInputStream
		    (new FileInputStream(qc_filename));
		// keep track of our position in the bitset we're filling up
		int g_index = 0;
		// now read until we have no more records left
		while (g_index < number_of_records) {
		    // figure out how many records we're going to be looking at
		    int records_to_read = BUFFER_SIZE;
		    if (g_index+records_to_read > number_of_records) {
			records_to_read = number_of_records-g_index;
		    }
		    // create our byte array to read from our file
		    byte[] bytes = new byte[records_to_read*2];
		    // read in the data we need
		    input.readFully(bytes);
		    // use the DataInputStream to extract the shorts we need
		    DataInputStream buffer = 
			new DataInputStream(new ByteArrayInputStream(bytes));
		    // check each short against our filters
		    for (int i = 0; i < records_to_read; i++) {
			// get our short
			short in_date = buffer.readShort();
			// keep it unless a filter says otherwise
			boolean set_flag_value = true;
			// determine if our current short fits our filter
			if (!qc_settings[0] && in_date == 0) {
			    set_flag_value = false;
			} 
			if (!qc_settings[1] && in_date == 1) {
			    set_flag_value = false;
			} 
			if (!qc_settings[2] && in_date == 2) {
			    set_flag_value = false;
			}
			if (!qc_settings[3] && in_date == NO_INFORMATION) {
			    set_flag_value = false;
			} 
			// either keep the value in our array or discard it
			qc_bit_set.set(g_index, set_flag_value);
			// increment our index
			g_index++;
		    }
		}
		// close the input file
		input.close();
	    } catch (IOException ie) {
		ie.printStackTrace();
	    }
	}
    }
    /**
     * The terrain file holds the raw surface type from buffer[885]. Settings 0..5 hide values 0..5
     * and setting 6 hides NO_INFORMATION, so at least seven settings are needed. Any other value
     * is always kept.
     */
    public void doTerrainCheck(EUIasi06GroupPanel group_panel) {
	// get our settings from the menu
	boolean[] terrain_settings = group_panel.getTerrainSettings();
	// create bit set here
	terrain_bit_set = new BitSet(number_of_records);
	// now go through and look for data that fits our filters
	boolean found_value = 
	    (terrain_settings[0] && terrain_settings[1] &&
	     terrain_settings[2] && terrain_settings[3] &&
	     terrain_settings[4] && terrain_settings[5] &&
	     terrain_settings[6]);
	if (found_value) {
	    // flip all values to true because we want all
	    terrain_bit_set.clear();
	    terrain_bit_set.flip(0, number_of_records);
	} else {
	    // try to open a datastream up to that file
	    try {
		DataInputStream input = new DataInputStream
		    (new FileInputStream(terrain_filename));
		// keep track of our position in the bitset we're filling up
		int g_index = 0;
		// now read until we have no more records left
		while (g_index < number_of_records) {
		    // figure out how many records we're going to be looking at
		    int records_to_read = BUFFER_SIZE;
		    if (g_index+records_to_read > number_of_records) {
			records_to_read = number_of_records-g_index;
		    }
		    // create our byte array to read from our file
		    byte[] bytes = new byte[records_to_read*2];
		    // read in the data we need
		    input.readFully(bytes);
		    // use the DataInputStream to extract the shorts we need
		    DataInputStream buffer = 
			new DataInputStream(new ByteArrayInputStream(bytes));
		    // check each short against our filters
		    for (int i = 0; i < records_to_read; i++) {
			// get our short
			short in_date = buffer.readShort();
			// keep it unless a filter says otherwise
			boolean set_flag_value = true;
			// determine if our current short fits our filter
			if (!terrain_settings[0] && in_date == 0) {
			    set_flag_value = false;
			} 
			if (!terrain_settings[1] && in_date == 1) {
			    set_flag_value = false;
			} 
			if (!terrain_settings[2] && in_date == 2) {
			    set_flag_value = false;
			}
			if (!terrain_settings[3] && in_date == 3) {
			    set_flag_value = false;
			}
			if (!terrain_settings[4] && in_date == 4) {
			    set_flag_value = false;
			}
			if (!terrain_settings[5] && in_date == 5) {
			    set_flag_value = false;
			} 
			if (!terrain_settings[6] && in_date == NO_INFORMATION) {
			    set_flag_value = false;
			} 
			// either keep the value in our array or discard it
			terrain_bit_set.set(g_index, set_flag_value);
			// increment our index
			g_index++;
		    }
		}
		// close the input file
		input.close();
	    } catch (IOException ie) {
		ie.printStackTrace();
	    }
	}
    }
    /**
     * The day/night file holds 0 and 1 as flipped during extraction, and NO_INFORMATION for
     * records without data or with another value. Settings 0 and 1 hide those codes and setting 2
     * hides NO_INFORMATION.
     */
    public void doDayNightCheck(EUIasi06GroupPanel group_panel) {
	// get our settings from the menu
	boolean[] daynight_settings = group_panel.getDayNightSettings();
	// create bit set here
	daynight_bit_set = new BitSet(number_of_records);
	// now go through and look for data that fits our filters
	boolean found_value = 
	    (daynight_settings[0] && daynight_settings[1]);
	if (found_value) {
	    // when both day and night are wanted, missing values are kept too
	    daynight_settings[2] = true;
	    // flip all values to true because we want all
	    daynight_bit_set.clear();
	    daynight_bit_set.flip(0, number_of_records);
	    return;
	}
	// try to open a datastream up to that file
	try {
	    DataInputStream input = new DataInputStream
		(new FileInputStream(daynight_filename));
	    // keep track of our position in the bitset we're filling up
	    int g_index = 0;
	    // now read until we have no more records left
	    while (g_index < number_of_records) {
		// figure out how many records we're going to be looking at
		int records_to_read = BUFFER_SIZE;
		if (g_index+records_to_read > number_of_records) {
		    records_to_read = number_of_records-g_index;
		}
		// create our byte array to read from our file
		byte[] bytes = new byte[records_to_read*2];
		// read in the data we need
		input.readFully(bytes);
		// use the DataInputStream to extract the shorts we need
		DataInputStream buffer = 
		    new DataInputStream(new ByteArrayInputStream(bytes));
		// check each short against our filters
		for (int i = 0; i < records_to_read; i++) {
		    // get our short
		    short in_date = buffer.readShort();
		    // keep it unless a filter says otherwise
		    boolean set_flag_value = true;
		    // determine if our current short fits our filter
		    if (!daynight_settings[0] && in_date == 0) {
			set_flag_value = false;
		    } 
		    if (!daynight_settings[1] && in_date == 1) {
			set_flag_value = false;
		    } 
		    if (!daynight_settings[2] && in_date == NO_INFORMATION) {
			set_flag_value = false;
		    } 
		    // either keep the value in our array or discard it
		    daynight_bit_set.set(g_index, set_flag_value);
		    // increment our index
		    g_index++;
		}
	    }
	    // close the input file
	    input.close();
	} catch (IOException ie) {
	    ie.printStackTrace();
	}
    }
    /**
     * CLOUDLESS, PARTLY_CLOUDY and CLOUDY match settings 0..2. Setting 3 hides NO_INFORMATION,
     * which getCloudFlag returns for an invalid layer count and extraction leaves for records
     * without data.
     */
    public void doCloudCheck(EUIasi06GroupPanel group_panel) {
	// get our settings from the menu
	boolean[] cloud_settings = group_panel.getCloudSettings();
	// create bit set here
	cloud_bit_set = new BitSet(number_of_records);
	// now go through and look for data that fits our filters
	boolean found_value = 
	    (cloud_settings[0] && cloud_settings[1] &&
	     cloud_settings[2] && cloud_settings[3]);
	if (found_value) {
	    // flip all values to true because we want all
	    cloud_bit_set.clear();
	    cloud_bit_set.flip(0, number_of_records);
	} else {
	    // try to open a datastream up to that file
	    try {
		DataInputStream input = new DataInputStream
		    (new FileInputStream(cloud_filename));
		// keep track of our position in the bitset we're filling up
		int g_index = 0;
		// now read until we have no more records left
		while (g_index < number_of_records) {
		    // figure out how many records we're going to be looking at
		    int records_to_read = BUFFER_SIZE;
		    if (g_index+records_to_read > number_of_records) {
			records_to_read = number_of_records-g_index;
		    }
		    // create our byte array to read from our file
		    byte[] bytes = new byte[records_to_read*2];
		    // read in the data we need
		    input.readFully(bytes);
		    // use the DataInputStream to extract the shorts we need
		    DataInputStream buffer = 
			new DataInputStream(new ByteArrayInputStream(bytes));
		    // check each short against our filters
		    for (int i = 0; i < records_to_read; i++) {
			// get our short
			short in_date = buffer.readShort();
			// keep it unless a filter says otherwise
			boolean set_flag_value = true;
			// determine if our current short fits our filter
			if (!cloud_settings[0] && in_date == 0) {
			    set_flag_value = false;
			} 
			if (!cloud_settings[1] && in_date == 1) {
			    set_flag_value = false;
			} 
			if (!cloud_settings[2] && in_date == 2) {
			    set_flag_value = false;
			}
			if (!cloud_settings[3] && in_date == NO_INFORMATION) {
			    set_flag_value = false;
			} 
			// either keep the value in our array or discard it
			cloud_bit_set.set(g_index, set_flag_value);
			// increment our index
			g_index++;
		    }
		}
		// close the input file
		input.close();
	    } catch (IOException ie) {
		ie.printStackTrace();
	    }
	}
    }


    /**
     * Decides which collocations to use for a vstat, based on the
     * qc and terrain filters given.
     *
     * @param vstat_type, the current vstat type chosen by the user (original or modified)
     * @param allow_qc_zero, whether or not the user wants to include qc zero records in
     * the vstat
     * @param allow_qc_one, whether or not the user wants to include qc one records in
     * the vstat
     * @param allow_terrain_other, whether or not the user wants to include terrain other
     * records in the vstat
     * @param allow_terrain_one, whether or not the user wants to include terrain equals one
     * records in the vstat
     * @return BitSet, the bitset now flipped to indicate the records we want to include
     * in the vstat
     */
    public BitSet decideWhichToUseForAutoVstat(int vstat_type, 
					       boolean allow_qc_zero,
					       boolean allow_qc_one,
					       boolean allow_terrain_other,
					       boolean allow_terrain_one) {
	// create our bit set
	BitSet bitset = new BitSet(number_of_records);
	// Starts with every record kept. Each file is opened only when one of its two options is off,
	// and records are only ever removed.
	bitset.clear();
	bitset.flip(0, number_of_records);
	// go through and set the values that don't agree with our filters
	if (!allow_qc_zero || !allow_qc_one) {
	    // try to open a datastream up to that file
	    try {
		DataInputStream input = new DataInputStream
		    (new FileInputStream(qc_filename));
		// keep track of our position in the bitset we're filling up
		int g_index = 0;
		// now read until we have no more records left
		while (g_index < number_of_records) {
		    // figure out how many records we're going to be looking at
		    int records_to_read = BUFFER_SIZE;
		    if (g_index+records_to_read > number_of_records) {
			records_to_read = number_of_records-g_index;
		    }
		    // create our byte array to read from our file
		    byte[] bytes = new byte[records_to_read*2];
		    // read in the data we need
		    input.readFully(bytes);
		    // use the DataInputStream to extract the shorts we need
		    DataInputStream rdr = 
			new DataInputStream(new ByteArrayInputStream(bytes));
		    //read from our buffer
		    for (int i = 0; i < records_to_read; i++) {
			// QC codes 2 and NO_INFORMATION pass whatever the options are.
			short qc_value = rdr.readShort();
			// set our bits based on our filter matches
			if (qc_value == 0 && !allow_qc_zero) {
			    bitset.set(g_index, false);
			}
			if (qc_value == 1 && !allow_qc_one) {
			    bitset.set(g_index, false);
			}
			// any other value is always kept
			// increment our index
			g_index++;
		    }
		}
		// close the input file
		input.close();
	    } catch (IOException ie) {
		// On a read failure, records not yet reached keep their bit, so they stay included.
		ie.printStackTrace();
	    }
	}
	if (!allow_terrain_other || !allow_terrain_one) {
	    // try to open a datastream up to that file
	    try {
		DataInputStream input = new DataInputStream
		    (new FileInputStream(terrain_filename));
		// keep track of our position in the bitset we're filling up
		int g_index = 0;
		// now read until we have no more records left
		while (g_index < number_of_records) {
		    // figure out how many records we're going to be looking at
		    int records_to_read = BUFFER_SIZE;
		    if (g_index+records_to_read > number_of_records) {
			records_to_read = number_of_records-g_index;
		    }
		    // create our byte array to read from our file
		    byte[] bytes = new byte[records_to_read*2];
		    // read in the data we need
		    input.readFully(bytes);
		    // use the DataInputStream to extract the shorts we need
		    DataInputStream rdr = 
			new DataInputStream(new ByteArrayInputStream(bytes));
		    //read from our buffer
		    for (int i = 0; i < records_to_read; i++) {
			short terrain_value = rdr.readShort();
			// anything other than one counts as other
			boolean is_other = false;
			// Only 1 is tested on its own. 0, the other surface types and NO_INFORMATION all count
			// as other.
			if (terrain_value != 1) {
			    is_other = true;
			}
			// set our bits based on our filter matches
			if (is_other && !allow_terrain_other) {
			    bitset.set(g_index, false);
			}
			if (!is_other && !allow_terrain_one) {
			    bitset.set(g_index, false);
			}
			// increment our index
			g_index++;
		    }
		}
		// close the input file
		input.close();
	    } catch (IOException ie) {
		ie.printStackTrace();
	    }
	}
	// return our bit set
	return bitset;
    }


    /**
     * Adds a 'short' buffer of data to the object.
     */
    public void addDataBuffer(DataInputStream data_stream, boolean is_big_endian) {
	// create our data buffer
	buffer = new short[1000];
	// go through and read size shorts into the buffer
	for (int i = 0; i < buffer.length; i++) {
	    // Reads exactly 1000 shorts. A failed read is printed, and the loop goes on to the next
	    // slot.
	    try {
		buffer[i] = data_stream.readShort();
	    } catch (IOException ie) {
		ie.printStackTrace();
	    }
	    if (is_big_endian) {
		buffer[i] = EdgeUtils.shortByteSwap(buffer[i]);
	    }
	}
	// set contains_data
	contains_data = false;
	// Unlike extractData, this scans the whole buffer. contains_data ends true when any slot
	// differs from NO_INFORMATION.
	for (int i = 0; i < 1000; i++) {
	    if (buffer[i] != NO_INFORMATION) {
		contains_data = true;
	    }
	}
    }

    /**
     * Returns true if the group contains data
     */
    public boolean containsData() {
	return contains_data;
    }

    /**
     * sets whether or not we're what is considered to be the
     * baseline group
     */
    public void setIsBaselineGroup(boolean is_baseline_group) {
	this.is_baseline_group = is_baseline_group;
    }

    /**
     * return what kind of data group we are
     */
    public int getGroupType() {
	return data_group_type;
    }

    /**
     * return our data group name
     */
    public String getGroupDescription() {
	return data_group_name;
    }

    /**
     * Returns any extra information on this group, for example GOES subcode  
     */
    public String getExtraGroupInfo() {
	return "";
    }

    /**
     * return the latitude
     */
    public float getLatitude() {
	float latitude = NO_INFORMATION;
	if (buffer[3] != NO_INFORMATION) {
	    // Stored in 128ths of a degree: 5120 gives 40.0.
	    latitude = buffer[3]/128.0f;
	}
	return latitude;
    }
    
    /**
     * return the longitude
     */
    public float getLongitude() {
	float longitude = NO_INFORMATION;
	if (buffer[4] != NO_INFORMATION) {
	    // Same 128ths scale: -11520 gives -90.0.
	    longitude = buffer[4]/128.0f;
	}
	return longitude;

    }
    
    /**
     * return the date
     */
    public String getDateString() {
	// get our pieces of the date
	short year = buffer[5];
	// buffer[6] holds month*100+day, so 305 gives month 3 and day 5, shown as "3/05/" followed by
	// the year. Only the day is zero-padded.
	int month = buffer[6] / 100;
	int day = buffer[6] % 100;
	// join up the pieces
	String date = "";
	date += month+"/";
	if (day < 10) {
	    date += "0";
	} 
	date += day+"/"+year;
	return date;
    }
    public int getDate() {
	int date_value = 0;
	if (buffer[5] == NO_INFORMATION || buffer[6] == NO_INFORMATION) {
	    date_value = NO_INFORMATION;
	} else {
	    // buffer[5] is widened to int before the multiply, giving year*10000 + month*100 + day. A
	    // missing year or month/day gives NO_INFORMATION.
	    date_value = buffer[5]*10000 + buffer[6];
	}
	return date_value;
    }
    
    /**
     * return the time
     */
    public String getTimeString() {
	// get our pieces of the time
	int hours = buffer[7] % 100;
	// buffer[8] holds minutes*100+seconds, and only the last two digits of buffer[7] form the
	// hour. For example, 507 gives "05:07" after the hour.
	int minutes = buffer[8] / 100;
	int seconds = buffer[8] % 100;
	// join up the pieces
	String time = "";
	time += hours+":";
	// The hour is padded by prefixing the string built so far, so 9 becomes "09:".
	if (hours < 10) {
	    time = "0" + time;
	}
	if (minutes < 10) {
	    time += "0"+minutes+":";
	} else {
	    time += minutes+":";
	}
	if (seconds < 10) {
	    time += "0"+seconds;
	} else {
	    time += seconds;
	}
	return time;
    }
    public int getTime() {
	int time_value = 0;
	if (buffer[7] == NO_INFORMATION || buffer[8] == NO_INFORMATION) {
	    time_value = NO_INFORMATION;
	} else {
	    // Gives hour*10000 + minutes*100 + seconds. buffer[7] 13 and buffer[8] 4509 give 134509.
	    time_value = buffer[7] % 100 * 10000 + buffer[8];
	}
	return time_value;
    }
    
    /**
     * return the sea/non sea flag (0 is sea, 1 is non sea)
     */
    public int getSeaNonSea() {
	int sea_non_sea = 0;
	// A null buffer and every value other than 1, missing included, count as sea (0).
	if (buffer != null) {
	    if (buffer[885] == 1) {
		sea_non_sea = 1;
	    }
	} 
	return sea_non_sea;
    }

    /**
     * Returns the quality control flag.
     */
    public boolean getQCFlag() {
	boolean qc_found = false;
	// True when any retrieved level is left after surface trimming.
	float[] retrievedTemps = getRetrievedTemps();
	for (int i = 0; i < retrievedTemps.length; i++) {
	    if (retrievedTemps[i] != NO_INFORMATION) {
		qc_found = true;
	    } 
	}
	return qc_found;
    }

    /**
     * Returns the guess quality control flag.
     */
    private boolean getGuessQCFlag() {
	boolean qc_found = false;
	float[] guessTemps = getFirstGuessTemps();
	for (int i = 0; i < guessTemps.length; i++) {
	    if (guessTemps[i] != NO_INFORMATION) {
		qc_found = true;
	    } 
	}
	return qc_found;
    }


    /**
     * Returns the value of the cloud flag (CLOUDLESS, CLOUDY, PARTLY_CLOUDY)
     * based on the total cloud cover percentage and the number of 
     * cloud formations.
     */
    private int getCloudFlag() {
	int cloud_flag = NO_INFORMATION;
	// get our number of report layers
	short nbr_layers = buffer[850];
	// figure out if we have valid information for our cloud flag
	boolean very_valid_data = false;
	// Only 0 to 3 layers are accepted, since cover is read from slots 851 to 853. Any other count
	// returns NO_INFORMATION.
	if (nbr_layers >= 0 && nbr_layers <= 3) {
	    very_valid_data = true;
	}
	// only go forward if we have valid data here
	if (very_valid_data) {
	    // if we have no reports, then we're cloudless
	    if (nbr_layers == 0) {
		cloud_flag = CLOUDLESS;
	    } else {
		// get our total fractional cloud cover percentage
		float total_fractional_cloud_cover = 0.0f;
		// now go through and look for the available cloud cover percentages
		for (int i = 0; i < nbr_layers; i++) {
		    // add it to our total
		    if (buffer[851+i] != NO_INFORMATION) {
			// Missing layers add nothing, so a record whose layers are all missing counts as
			// cloudless. Raw values are summed: 30 and 25 give 55, which is CLOUDY. A negative
			// total matches no branch, and NO_INFORMATION is returned.
			total_fractional_cloud_cover += buffer[851+i];
		    }
		}
		// now decide on the flag from the total cover
		if (total_fractional_cloud_cover == 0.0f) {
		    // if our fractional cloud cover is zero and we have layers, then
		    // we're clear
		    cloud_flag = CLOUDLESS;
		} else if (total_fractional_cloud_cover > 0.0f && total_fractional_cloud_cover <= 50.0f) {
		    // our cloud cover is partly cloudy
		    cloud_flag = PARTLY_CLOUDY;
		} else if (total_fractional_cloud_cover > 50.0f) {
		    // our cloud cover is over 50, so we're cloudy
		    cloud_flag = CLOUDY;
		}
	    }
	}
	return cloud_flag;
    }


    /**
     * Returns a narcs data object for this data group
     */
    public NarcsData getDataForNarcs(int[] profiles_wanted) { 
	// gather our information
	float latitude = getLatitude();
	float longitude = getLongitude();
	String sub_code = null;
	int orbit_number = NO_INFORMATION;
	int sea_non_sea = getSeaNonSea();
	// create our quality control array (0 is good, 1 is bad)
	int[] quality_control = new int[profiles_wanted.length];
	Arrays.fill(quality_control, 0);
	boolean does_quality_control_flag = getQCFlag();
	boolean does_guess_quality_control_flag = getGuessQCFlag();
	float surface_pressure = getSurfacePressure();
	Vector temperature_profiles = new Vector();
	Vector water_vapor_profiles = new Vector();
	Profile[] gathered_temperature_profiles = getTemperatureProfiles();
	Profile[] gathered_water_vapor_profiles = getWaterVaporProfiles();
	// Types 0, 1 and 4 take the retrieval (index 0) with its QC flag. Type 2 takes the first guess
	// (index 1) with the guess QC flag. A quality of 0 means pass and 1 means fail.
	for (int i = 0; i < profiles_wanted.length; i++) {
	    if (profiles_wanted[i] == 1) {
		// When the record has no data the gathered arrays hold nulls, so null profiles are added
		// here too.
		temperature_profiles.add(gathered_temperature_profiles[0]);
		water_vapor_profiles.add(gathered_water_vapor_profiles[0]);
		if (does_quality_control_flag) {
		    quality_control[i] = 0;
		} else {
		    quality_control[i] = 1;
		}
	    } else if (profiles_wanted[i] == 4) {
		temperature_profiles.add(gathered_temperature_profiles[0]);
		water_vapor_profiles.add(gathered_water_vapor_profiles[0]);
		if (does_quality_control_flag) {
		    quality_control[i] = 0;
		} else {
		    quality_control[i] = 1;
		}
	    } else if (profiles_wanted[i] == 2) {
		temperature_profiles.add(gathered_temperature_profiles[1]);
		water_vapor_profiles.add(gathered_water_vapor_profiles[1]);
		if (does_guess_quality_control_flag) {
		    quality_control[i] = 0;
		} else {
		    quality_control[i] = 1;
		}
	    } else if (profiles_wanted[i] == 0) {
		temperature_profiles.add(gathered_temperature_profiles[0]);
		water_vapor_profiles.add(gathered_water_vapor_profiles[0]);
		if (does_quality_control_flag) {
		    quality_control[i] = 0;
		} else {
		    quality_control[i] = 1;
		}
	    } else {
		// Any other type adds null profiles and leaves its quality at 0, which keeps both vectors
		// aligned with profiles_wanted.
		temperature_profiles.add(null);
		water_vapor_profiles.add(null);
	    }
	}
	NarcsData narcs_data_object = new
	    NarcsData(contains_data, getQCFlag(), latitude, longitude, sub_code, orbit_number,
		      sea_non_sea, quality_control, surface_pressure, 
		      profiles_wanted, temperature_profiles, water_vapor_profiles);
	return narcs_data_object;
    }
    public NarcsData getDataForNarcs() { 
	// The types come from getProfileTypes, so only 1 and 2 occur here.
	int[] profiles_wanted = getProfileTypes();
	// gather our information
	float latitude = getLatitude();
	float longitude = getLongitude();
	int date = getDate();
	int time = getTime();
	String sub_code = null;
	int orbit_number = NO_INFORMATION;
	int sea_non_sea = getSeaNonSea();
	// flip the day/night value from the data
	int day_night = NO_INFORMATION;
	// Same flip as in extractData: 1 becomes 0, 0 becomes 1, and anything else becomes
	// NO_INFORMATION.
	if (buffer[879] == 1) {
	    day_night = 0;
	} else if (buffer[879] == 0) {
	    day_night = 1;
	} 
	// create our quality control array (0 is good, 1 is bad)
	int[] quality_control = new int[profiles_wanted.length];
	Arrays.fill(quality_control, 0);
	boolean does_quality_control_flag = getQCFlag();
	boolean does_guess_quality_control_flag = getGuessQCFlag();
	float surface_pressure = getSurfacePressure();
	float total_precipitable_water = getTPW();
	Vector temperature_profiles = new Vector();
	Vector water_vapor_profiles = new Vector();
	Profile[] gathered_temperature_profiles = getTemperatureProfiles();
	Profile[] gathered_water_vapor_profiles = getWaterVaporProfiles();
	for (int i = 0; i < profiles_wanted.length; i++) {
	    if (profiles_wanted[i] == 1) {
		temperature_profiles.add(gathered_temperature_profiles[0]);
		water_vapor_profiles.add(gathered_water_vapor_profiles[0]);
		if (does_quality_control_flag) {
		    quality_control[i] = 0;
		} else {
		    quality_control[i] = 1;
		}
	    } else if (profiles_wanted[i] == 4) {
		temperature_profiles.add(gathered_temperature_profiles[0]);
		water_vapor_profiles.add(gathered_water_vapor_profiles[0]);
		if (does_quality_control_flag) {
		    quality_control[i] = 0;
		} else {
		    quality_control[i] = 1;
		}
	    } else if (profiles_wanted[i] == 2) {
		temperature_profiles.add(gathered_temperature_profiles[1]);
		water_vapor_profiles.add(gathered_water_vapor_profiles[1]);
		if (does_guess_quality_control_flag) {
		    quality_control[i] = 0;
		} else {
		    quality_control[i] = 1;
		}
	    } else if (profiles_wanted[i] == 0) {
		temperature_profiles.add(gathered_temperature_profiles[0]);
		water_vapor_profiles.add(gathered_water_vapor_profiles[0]);
		if (does_quality_control_flag) {
		    quality_control[i] = 0;
		} else {
		    quality_control[i] = 1;
		}
	    } else {
		temperature_profiles.add(null);
		water_vapor_profiles.add(null);
	    }
	}
	
	NarcsData narcs_data_object = new
	    NarcsData(contains_data, getQCFlag(), latitude, longitude, date, time, sub_code, orbit_number,
		      sea_non_sea, day_night, quality_control, surface_pressure, profiles_wanted, 
		      temperature_profiles, water_vapor_profiles, total_precipitable_water);
	return narcs_data_object;
    }


    /**
     * Returns the surface pressure
     */
    private float getSurfacePressure() {
	float surface_pressure = NO_INFORMATION;
	if (buffer[863] != NO_INFORMATION) {
	    // Stored in tenths: 10132 gives 1013.2.
	    surface_pressure = buffer[863];
	    surface_pressure = surface_pressure / 10.0f;
	}
	return surface_pressure;
    }


    /**
     * Returns the names of each available profile.  The names
     * returned here are the display names seen in the menu
     * system.
     *
     * @return String[], an array of available profile names
     */
    public String[] getProfileNames() {
	String[] profile_names = new String[2];
	// The order, retrieval then first guess, must match getProfileTypes and the index order of the
	// profile arrays.
	profile_names[0] = getGroupDescription();
	profile_names[1] = "First Guess";
	return profile_names;
    }

    /**
     * Returns the types of each available profile (retrieval, first guess).
     *
     * @return int[], an array of valid types
     */
    public int[] getProfileTypes() {
	int profile_types[] = new int[2];
	// Type 1 is the retrieval and type 2 the first guess, the codes getDataForNarcs tests for.
	profile_types[0] = 1;
	profile_types[1] = 2;
	return profile_types;
    }

    /**
     * Returns a list of boolean values denoting which of the profiles
     * has an uncertainty profile.  If a particular index has a TRUE
     * value then the profile corresponding to that index will have
     * an uncertainty profile that accompanies it.
     *
     * @return boolean[], an array of flags denoting this information
     */
    public boolean[] getProfileHasUncertaintyFlags() { 
	boolean[] flags = new boolean[2];
	flags[0] = false;
	flags[1] = false;
	return flags;
    }

    /**
     * Returns a list of boolean values denoting which of the profiles
     * has a weighting function/distribution id number.  If a particular index has 
     * a TRUE value of the profile corresponding to that index will have
     * a distribution ID number associated with it. 
     *
     * @return boolean[], an array of flags denoting this information
     */
    public boolean[] getProfileHasDistributionID() {
	boolean[] profile_has_distribution_id = new boolean[2];
	Arrays.fill(profile_has_distribution_id, false);
	return profile_has_distribution_id;
    }

    /**
     * Returns the temperature profiles in the file being displayed.  
     * The order of the profiles are retrieval, first guess profile
     *
     * @return Profile[], an array of temperature profiles
     */
    public Profile[] getTemperatureProfiles() {
	Profile[] temperature_profiles = new Profile[2];
	// Without data both entries stay null, so callers must check each entry.
	if (!containsData()) {
	    for (int i = 0; i < temperature_profiles.length; i++) {
		temperature_profiles[i] = null;
	    }
	} else {
	    // get the profile description
	    String group_description = getGroupDescription();
	    // get the retrieved value
	    int array_index = 0;
	    temperature_profiles[array_index] = 
		new Profile(array_index, group_description, 0, Color.black, 1, 0);
	    // get our levels
	    float[] pressure_levels = getPressureLevels();
	    // now get our flat value from our data buffer
	    float[] retrieved_temperature_levels = getRetrievedTemps();
	    // Levels with a missing value are skipped, so a profile can have fewer than 101 points.
	    for (int i = 0; i < retrieved_temperature_levels.length; i++) {
		if (retrieved_temperature_levels[i] != NO_INFORMATION) {
		    temperature_profiles[array_index].addItem
			(pressure_levels[i], retrieved_temperature_levels[i]);
		}
	    }
	    // get the guess value
	    array_index = 1;
	    temperature_profiles[array_index] = 
		new Profile(array_index, group_description, 0, Color.black, 1, 0);
	    // now get our flat value from our data buffer
	    float[] firstguess_temperature_levels = getFirstGuessTemps();
	    for (int i = 0; i < firstguess_temperature_levels.length; i++) {
		if (firstguess_temperature_levels[i] != NO_INFORMATION) {
		    temperature_profiles[array_index].addItem
			(pressure_levels[i], firstguess_temperature_levels[i]);
		}
	    }
	    // now go through each of the profiles and clean them
	    for (int i = 0; i < temperature_profiles.length; i++) {
		// The profile types set here are 1 for temperature, 3 for dewpoint and 2 for water vapor.
		temperature_profiles[i].cleanProfile(getSurfacePressure());
		temperature_profiles[i].setProfileType(1);
	    }
	}
	return temperature_profiles;
    }

    /**
     * Returns the dewpoint profiles in the file being displayed.
     * The order of the profiles are retrieval profile, first guess profile.
     *
     * @return Profile[], an array of dewpoint profiles
     */
    public Profile[] getDewpointProfiles() {
	Profile[] dewpoint_profiles = new Profile[2];
	if (!containsData()) {
	    for (int i = 0; i < dewpoint_profiles.length; i++) {
		dewpoint_profiles[i] = null;
	    }
	} else {
	    // get the profile description
	    String group_description = getGroupDescription();
	    // get the retrieved value
	    int array_index = 0;
	    dewpoint_profiles[array_index] = 
		new Profile(array_index, group_description, 0, Color.black, 1, 1);
	    // get our levels
	    float[] pressure_levels = getWaterVaporPressures();
	    // now get our flat value from our data buffer
	    float[] retrieved_dewpoint_levels = getRetrievedDewpoints();
	    for (int i = 0; i < retrieved_dewpoint_levels.length; i++) {
		// NO_INFORMATION is negative, so this test against 0.0 also drops any level whose water
		// vapor pressure is missing. A missing pressure is therefore never plotted as -32768.
		if (retrieved_dewpoint_levels[i] != NO_INFORMATION && pressure_levels[i] >= TOP_MOISTURE_PRESSURE) {
		    dewpoint_profiles[array_index].addItem(pressure_levels[i], retrieved_dewpoint_levels[i]);
		}
	    }
	    // get the guess value
	    array_index = 1;
	    dewpoint_profiles[array_index] = 
		new Profile(array_index, group_description, 0, Color.black, 1, 1);
	    // now get our flat value from our data buffer
	    float[] firstguess_dewpoint_levels = getFirstGuessDewpoints();
	    for (int i = 0; i < firstguess_dewpoint_levels.length; i++) {
		if (firstguess_dewpoint_levels[i] != NO_INFORMATION && pressure_levels[i] >= TOP_MOISTURE_PRESSURE) {
		    dewpoint_profiles[array_index].addItem(pressure_levels[i], firstguess_dewpoint_levels[i]);
		}
	    }
	    // now go through each of the profiles and clean them
	    for (int i = 0; i < dewpoint_profiles.length; i++) {
		dewpoint_profiles[i].cleanProfile(getSurfacePressure());
		dewpoint_profiles[i].setProfileType(3);
	    }
	}
	return dewpoint_profiles;
    }

    /**
     * returns the water vapor profiles
     */
    public Profile[] getWaterVaporProfiles() {
	Profile[] water_vapor_profiles = new Profile[2];
	if (!containsData()) {
	    for (int i = 0; i < water_vapor_profiles.length; i++) {
		water_vapor_profiles[i] = null;
	    }
	} else {		
	    // get the profile description
	    String group_description = getGroupDescription();
	    // get the retrieved value
	    int array_index = 0;
	    water_vapor_profiles[array_index] =
		new Profile(array_index, group_description, 0, Color.black, 1, 1);
	    // now get our flat value from our data buffer
	    float[] retrieved_water_vapor_levels = getRetrievedWaterVapors();
	    // get our levels
	    float[] pressure_levels = getWaterVaporPressures();
	    for (int i = 0; i < retrieved_water_vapor_levels.length; i++) {
		// The same >= 0.0 test drops levels with a missing water vapor pressure, not only those
		// with a missing value.
		if (retrieved_water_vapor_levels[i] != NO_INFORMATION && pressure_levels[i] >= TOP_MOISTURE_PRESSURE) {
		    water_vapor_profiles[array_index].addItem(pressure_levels[i], retrieved_water_vapor_levels[i]);
		}
	    }
	    // get the guess value
	    array_index = 1;
	    water_vapor_profiles[array_index] =
		new Profile(array_index, group_description, 0, Color.black, 1, 1);
	    // now get our flat value from our data buffer
	    float[] firstguess_water_vapor_levels = getFirstGuessWaterVapors();
	    for (int i = 0; i < firstguess_water_vapor_levels.length; i++) {
		if (firstguess_water_vapor_levels[i] != NO_INFORMATION && pressure_levels[i] >= TOP_MOISTURE_PRESSURE) {
		    water_vapor_profiles[array_index].addItem(pressure_levels[i], firstguess_water_vapor_levels[i]);
		}
	    }
	    // now go through each of the profiles and clean them
	    for (int i = 0; i < water_vapor_profiles.length; i++) {
		water_vapor_profiles[i].cleanProfile(getSurfacePressure());
		water_vapor_profiles[i].setProfileType(2);
	    }
	}
	return water_vapor_profiles;
    }

    /**
     * Returns the temperature profiles in the K normal plot of the
     * file being displayed.  The order of the profiles are based on
     * getTemperatureProfiles().  This method is used by other methods that 
     * wish to display K windows.
     *
     * @param shared_profile, the profile we're going to normalize our
     * defining profile to
     * @return Profile[], an array of Profiles
     */
    public Profile[] getTemperatureKProfiles(Profile shared_profile) {
	// get the temperature profiles at the specified place
	Profile[] temperature_profiles = getTemperatureProfiles();
	// create our new profile array
	Profile[] k_profiles = new Profile[temperature_profiles.length];
	// now start taking K values for each of them
	if (!containsData() || shared_profile == null) {
	} else {
	    // get the surface pressure
	    float surface_pressure = getSurfacePressure();
	    // get our divisor profile's pressures and values
	    float[] shared_profile_pressures = shared_profile.getPressures();
	    float[] shared_profile_values = shared_profile.getValues();
	    float[] shared_profile_uncertainty_values = shared_profile.getUncertainties();
	    // now go through the other profiles and normalize them
	    for (int i = 0; i < temperature_profiles.length; i++) {
		// skip any missing profiles
		if (temperature_profiles[i] != null) {
		    // create new profile to contain our k values
		    k_profiles[i] = new Profile(0, "K Temperature", 0, Color.black, 1, 1);
		    // go through our profiles and come up with some k values
		    float[] current_values = temperature_profiles[i].getPressures();
		    float[] current_profile = temperature_profiles[i].getValues();
		    // now interpolate the other levels we need
		    current_profile = PressureConverter.interpolateLevelData
			(shared_profile_pressures, current_values, current_profile);
		    // After interpolation, current_profile is indexed like shared_profile_pressures, so
		    // entry j of both refers to the same pressure.
		    for (int j = 0; j < shared_profile_pressures.length; j++) {
			float k_value = NO_INFORMATION;
			if (shared_profile_values[j] != NO_INFORMATION &&
			    current_profile[j] != NO_INFORMATION &&
			    shared_profile_uncertainty_values[j] != NO_INFORMATION) {
			    // The difference is measured in units of the shared profile's uncertainty: 250.0
			    // against 248.0 with uncertainty 0.5 gives 4.0. A level missing a value or an
			    // uncertainty gets no point.
			    k_value = Math.abs(current_profile[j]-shared_profile_values[j])/
				shared_profile_uncertainty_values[j];
			}
			if (k_value != NO_INFORMATION) {
			    k_profiles[i].addItem
				(shared_profile_pressures[j], k_value);
			}
		    }
		}
	    }
	    // now go through each of the profiles and clean them
	    for (int i = 0; i < k_profiles.length; i++) {
		k_profiles[i].cleanProfile(getSurfacePressure());
		k_profiles[i].setProfileType(1);
	    }
	}
	// return our profiles
	return k_profiles;
    }

    /**
     * Returns the moisture K profiles in the file being
     * displayed.  The order of the profiles are based on
     * the return value of getWaterVaporProfiles().  This method is used by other methods that 
     * wish to display K windows.
     *
     * @param shared_profile, the profile we're going to normalize our
     * defining profile to
     * @return Profile[], an array of Profiles
     */
    public Profile[] getMoistureKProfiles(Profile shared_profile) {
	// get the water vapor profiles at the specified place
	Profile[] water_vapor_profiles = getWaterVaporProfiles();
	// create our new profile array
	Profile[] k_profiles = new Profile[water_vapor_profiles.length];
	// now start taking K values for each of them
	if (!containsData() || shared_profile == null) {
	} else {
	    // get the surface pressure
	    float surface_pressure = getSurfacePressure();
	    // get our divisor profile's pressures and values
	    float[] shared_profile_pressures = shared_profile.getPressures();
	    float[] shared_profile_values = shared_profile.getValues();
	    float[] shared_profile_uncertainty_values = shared_profile.getUncertainties();
	    // now go through the other profiles and normalize them
	    for (int i = 0; i < water_vapor_profiles.length; i++) {
		// skip any missing profiles
		if (water_vapor_profiles[i] != null) {
		    // create new profile to contain our k values
		    k_profiles[i] = new Profile(0, "K Moisture", 0, Color.black, 1, 2);
		    // go through our profiles and come up with some k values
		    float[] current_values = water_vapor_profiles[i].getPressures();
		    float[] current_profile = water_vapor_profiles[i].getValues();
		    // now interpolate the other levels we need
		    current_profile = PressureConverter.interpolateLevelData
			(shared_profile_pressures, current_values, current_profile);
		    for (int j = 0; j < shared_profile_pressures.length; j++) {
			float k_value = NO_INFORMATION;
			float current_value = NO_INFORMATION;
			// The shared values are converted with convertToMixingRatio at their own pressure
			// before being compared with the water vapor profile.
			if (shared_profile_values[j] != NO_INFORMATION) {
			    // get our mixing ratio at the current pressure level
			    current_value = EdgeUtils.convertToMixingRatio
				(shared_profile_pressures[j], 
				 shared_profile_values[j]);
			}
			if (current_value != NO_INFORMATION &&
			    current_profile[j] != NO_INFORMATION &&
			    shared_profile_uncertainty_values[j] != NO_INFORMATION) {
			    k_value = Math.abs(current_profile[j]-current_value)/
				shared_profile_uncertainty_values[j];
			}
			if (k_value != NO_INFORMATION) {
			    k_profiles[i].addItem
				(shared_profile_pressures[j], k_value);
			}
		    }
		}
	    }
	    // now go through each of the profiles and clean them
	    for (int i = 0; i < k_profiles.length; i++) {
		k_profiles[i].cleanProfile(getSurfacePressure());
		k_profiles[i].setProfileType(2);
	    }
	}
	// return our profiles
	return k_profiles;
    }

    /**
     * All the data needed to correctly begin a vstats process here.  
     * At the very least this should contain pressure, retrieved temperature, water vapor 
     * pressure, water vapor value, surface pressure, and tpw.
     *
     * @param vstat_type, the VSTAT_STYLE we're going to be using
     * @return [0],Float[], pressure
     * @return [1],Float[], retrieved temperature
     * @return [2],Float[], temperature pressure
     * @return [3],Float[], water vapor pressure
     * @return [4],Float[], retrieved water vapor
     * @return [5],Float[], water vapor pressure
     * @return [6],Float, surface pressure
     * @return [7],Float, tpw
     * @return [8],Boolean, qc flag value
     * @return [9],String, group name
     */
    public Vector getDataForVstats(int vstat_type) {
	// our vector for holding everything we need
	Vector data_for_vstats = null;
	// Surface pressure and TPW are computed once for both branches. Slots 6 and 7 hold them boxed,
	// as -32768 when missing.
	float surface_pressure = getSurfacePressure();
	float tpw = getTPW();
	// Type 2 uses first guess data and types 0 and 1 the retrieval. Any other type returns null.
	if (vstat_type == 2) {
	    // this one uses the first guess data
	    data_for_vstats = new Vector(10);
	    // get pressure
	    float[] pressure_levels = getPressureLevels();
	    // get the first guess temperature
	    float[] firstguess_temperature = getFirstGuessTemps();
	    // set the water vapor pressure
	    float[] water_vapor_pressure_levels = getWaterVaporPressures();
	    float[] firstguess_dewpoint = getFirstGuessDewpoints();
	    // missing levels used in both the temperature and water vapor slots
	    float[] retrieved_temperature_pressure_levels = new float[pressure_levels.length];
	    // Slots 2 and 5 share one all-missing array with the same length as the pressure levels.
	    Arrays.fill(retrieved_temperature_pressure_levels, NO_INFORMATION);
	    // store our data in our vector
	    data_for_vstats.add(pressure_levels);
	    data_for_vstats.add(firstguess_temperature);
	    data_for_vstats.add(retrieved_temperature_pressure_levels);
	    data_for_vstats.add(water_vapor_pressure_levels);
	    data_for_vstats.add(firstguess_dewpoint);
	    data_for_vstats.add(retrieved_temperature_pressure_levels);
	    data_for_vstats.add(Float.valueOf(surface_pressure));
	    data_for_vstats.add(Float.valueOf(tpw));
	    // The QC flag in slot 8 follows the data used: the guess flag for type 2, the retrieval
	    // flag otherwise.
	    data_for_vstats.add(Boolean.valueOf(getGuessQCFlag()));
	    // this needs to be the name of your group
	    data_for_vstats.add("EUIASI");
	} else if (vstat_type == 1 || vstat_type == 0) {
	    // this one uses the retrieved data
	    data_for_vstats = new Vector(10);
	    // get the temperature data here
	    float[] pressure_levels = getPressureLevels();
	    float[] retrieved_temperature = getRetrievedTemps();
	    float[] retrieved_water_vapor_pressure_levels = getWaterVaporPressures();
	    float[] retrieved_dewpoint = getRetrievedDewpoints();
	    float[] retrieved_temperature_pressure_levels = new float[pressure_levels.length];
	    Arrays.fill(retrieved_temperature_pressure_levels, NO_INFORMATION);
	    // store our data in our vector
	    data_for_vstats.add(pressure_levels);
	    data_for_vstats.add(retrieved_temperature);
	    data_for_vstats.add(retrieved_temperature_pressure_levels);
	    data_for_vstats.add(retrieved_water_vapor_pressure_levels);
	    data_for_vstats.add(retrieved_dewpoint);
	    data_for_vstats.add(retrieved_temperature_pressure_levels);
	    data_for_vstats.add(Float.valueOf(surface_pressure));
	    data_for_vstats.add(Float.valueOf(tpw));
	    data_for_vstats.add(Boolean.valueOf(getQCFlag()));
	    // this needs to be the name of your group
	    data_for_vstats.add("EUIASI");
	}
	return data_for_vstats;
    }

    /**
     * Returns the pressure levels
     */
    private float[] getPressureLevels() {
	// The 101 levels occupy buffer slots 16 to 116.
	float[] pressure_levels = new float[101];
	for (int i = 0; i < pressure_levels.length; i++) {
	    if (buffer[i+16] == NO_INFORMATION) {
		pressure_levels[i] = NO_INFORMATION;
	    } else {
		// value conversion
		if (i < 20) {
		    // The first 20 levels are stored in thousandths and the rest in tenths. 500 at level 5
		    // gives 0.5, and 5000 at level 50 gives 500.0, so none of the first 20 levels can
		    // exceed 32.767.
		    pressure_levels[i] = buffer[i+16]/1000.0f;
		} else {
		    pressure_levels[i] = buffer[i+16]/10.0f;
		}
	    }
	}
	return pressure_levels;
    }

    /**
     * Returns the water vapor pressure levels
     */
    private float[] getWaterVaporPressures() {
	float[] pressure_levels = new float[101];
	for (int i = 0; i < pressure_levels.length; i++) {
	    // Water vapor pressures occupy slots 218 to 318, with the same two scales.
	    if (buffer[i+218] == NO_INFORMATION) {
		pressure_levels[i] = NO_INFORMATION;
	    } else {
		// value conversion
		if (i < 20) {
		    pressure_levels[i] = buffer[i+218]/1000.0f;
		} else {
		    pressure_levels[i] = buffer[i+218]/10.0f;
		}
	    }
	}
	return pressure_levels;
    }

    /**
     * Returns the ozone pressure levels
     */
    private float[] getOzonePressures() {
	float[] pressure_levels = new float[101];
	for (int i = 0; i < pressure_levels.length; i++) {
	    if (buffer[i+420] == NO_INFORMATION) {
		pressure_levels[i] = NO_INFORMATION;
	    } else {
		// value conversion
		if (i < 20) {
		    pressure_levels[i] = buffer[i+420]/1000.0f;
		} else {
		    pressure_levels[i] = buffer[i+420]/10.0f;
		}
	    }
	}
	return pressure_levels;
    }

    /**
     * Returns the retrieved temp
     */
    private float[] getRetrievedTemps() {
	// all temperatures in degrees Kelvin
	float[] temperatures = new float[101];
	// get the pressure levels so we can also get rid of any levels where
	// we're off the surface
	float[] pressure_levels = getPressureLevels();
	// get our surface pressure so we know what levels are good or not
	float surface_pressure = getSurfacePressure();
	for (int i = 0; i < temperatures.length; i++) {
	    // Retrieved temperatures occupy slots 628 to 728 in 64ths of a kelvin: 18880 gives 295.0.
	    if (buffer[i+628] == NO_INFORMATION) {
		temperatures[i] = NO_INFORMATION;
	    } else {
		// value conversion here
		temperatures[i] = buffer[i+628]/64.0f;
	    }
	    // check for pressure levels that exceed surface pressure
	    if (surface_pressure != NO_INFORMATION && pressure_levels[i] > surface_pressure) {
		// A level at a higher pressure than the surface is dropped. A missing surface pressure
		// drops nothing.
		temperatures[i] = NO_INFORMATION;
	    }
	}
	return temperatures;
    }

    /**
     * Returns the guess temp
     */
    private float[] getFirstGuessTemps() {
	// all temperatures in degrees Kelvin
	float[] temperatures = new float[101];
	// get the pressure levels so we can also get rid of any levels where
	// we're off the surface
	float[] pressure_levels = getPressureLevels();
	// get our surface pressure so we know what levels are good or not
	float surface_pressure = getSurfacePressure();
	for (int i = 0; i < temperatures.length; i++) {
	    // First guess temperatures occupy slots 117 to 217, with the same 64ths scale.
	    if (buffer[i+117] == NO_INFORMATION) {
		temperatures[i] = NO_INFORMATION;
	    } else {
		// value conversion here
		temperatures[i] = buffer[i+117]/64.0f;
	    }
	    // check for pressure levels that exceed surface pressure
	    if (surface_pressure != NO_INFORMATION && pressure_levels[i] > surface_pressure) {
		temperatures[i] = NO_INFORMATION;
	    }
	}
	return temperatures;
    }

    /**
     * Returns the retrieved water vapors
     */
    private float[] getRetrievedWaterVapors() {
	float[] water_vapor = new float[101];
	// pressure levels
	float[] pressure_levels = getWaterVaporPressures();
	float surface_pressure = getSurfacePressure();
	// now go through and log our buffer values
	for (int i = 0; i < water_vapor.length; i++) {
	    // Stored as the natural log times 1024: 0 gives 1.0 and 2048 gives exp(2), about 7.39.
	    if (buffer[i+729] == NO_INFORMATION) {
		water_vapor[i] = NO_INFORMATION;
	    } else {
		// log the values to find the true value
		water_vapor[i] = (float)Math.exp(buffer[i+729]/1024.0);
	    }
	    // if we're less than 0.001, then we're bad data
	    if (water_vapor[i] < 0.001f) {
		// Results below 0.001 count as missing, so -7168 (exp(-7), about 0.00091) is dropped. The
		// check also keeps NO_INFORMATION missing, since -32768 is below 0.001.
		water_vapor[i] = NO_INFORMATION;
	    }
	    // check for values out of the ranges we want to deal with
	    if (surface_pressure != NO_INFORMATION && 
		pressure_levels[i] > surface_pressure) {
		water_vapor[i] = NO_INFORMATION;
	    }
	}
	return water_vapor;
    }

    /**
     * Returns the first guess water vapors
     */
    private float[] getFirstGuessWaterVapors() {
	float[] water_vapor = new float[101];
	// pressure levels
	float[] pressure_levels = getWaterVaporPressures();
	float surface_pressure = getSurfacePressure();
	// now go through and log our buffer values
	for (int i = 0; i < water_vapor.length; i++) {
	    if (buffer[i+319] == NO_INFORMATION) {
		water_vapor[i] = NO_INFORMATION;
	    } else {
		// log the values to find the true value
		water_vapor[i] = (float)Math.exp(buffer[i+319]/1024.0);
	    }
	    // if we're less than 0.001, then we're bad data
	    if (water_vapor[i] < 0.001f) {
		water_vapor[i] = NO_INFORMATION;
	    }
	    // check for values out of the ranges we want to deal with
	    if (surface_pressure != NO_INFORMATION && 
		pressure_levels[i] > surface_pressure) {
		water_vapor[i] = NO_INFORMATION;
	    }
	}
	return water_vapor;
    }

    /**
     * Returns the retrieved dewpoint
     */
    private float[] getRetrievedDewpoints() {
	// dewpoint in degrees Kelvin
	float[] dewpoints = new float[101];
	// get our water vapors
	float[] retrieved_water_vapor = getRetrievedWaterVapors();
	// get our pressure levels
	float[] pressure_levels = getWaterVaporPressures();
	// now go through and convert to dewpoint
	for (int i = 0; i < dewpoints.length; i++) {
	    if (retrieved_water_vapor[i] == NO_INFORMATION) {
		dewpoints[i] = NO_INFORMATION;
	    } else {
		dewpoints[i] = EdgeUtils.convertToDewPoint
		    (retrieved_water_vapor[i], pressure_levels[i]);
	    }
	}
	return dewpoints;
    }

    /**
     * Returns the first guess dewpoint
     */
    private float[] getFirstGuessDewpoints() {
	// dewpoint in degrees Kelvin
	float[] dewpoints = new float[101];
	// get our water vapors
	float[] firstguess_water_vapor = getFirstGuessWaterVapors();
	// get our pressure levels
	float[] pressure_levels = getWaterVaporPressures();
	// now go through and convert to dewpoint
	for (int i = 0; i < dewpoints.length; i++) {
	    if (firstguess_water_vapor[i] == NO_INFORMATION) {
		dewpoints[i] = NO_INFORMATION;
	    } else {
		dewpoints[i] = EdgeUtils.convertToDewPoint
		    (firstguess_water_vapor[i], pressure_levels[i]);
	    }
	}
	return dewpoints;
    }

    /**
     * Returns the retrieved ozone
     */
    private float[] getRetrievedOzone() {
	// our ozone values
	float[] ozone = new float[101];
	// get our pressure levels
	float[] pressure_levels = getOzonePressures();
	float surface_pressure = getSurfacePressure();
	for (int i = 0; i < ozone.length; i++) {
	    if (buffer[i+830] == NO_INFORMATION) {
		ozone[i] = NO_INFORMATION;
	    } else {
		// perform log translation
		ozone[i] = (float)Math.exp(buffer[i+830]/1024.0);
	    }
	    // check for rules about values where they're out of bounds
	    if (surface_pressure != NO_INFORMATION && pressure_levels[i] > surface_pressure) {
		ozone[i] = NO_INFORMATION;
	    }
	}
	return ozone;
    }

    /**
     * Returns the first guess ozone
     */
    private float[] getFirstGuessOzone() {
	// our ozone values
	float[] ozone = new float[101];
	// get our pressure levels
	float[] pressure_levels = getOzonePressures();
	float surface_pressure = getSurfacePressure();
	for (int i = 0; i < ozone.length; i++) {
	    if (buffer[i+521] == NO_INFORMATION) {
		ozone[i] = NO_INFORMATION;
	    } else {
		// perform log translation
		ozone[i] = (float)Math.exp(buffer[i+521]/1024.0);
	    }
	    // check for rules about values where they're out of bounds
	    if (surface_pressure != NO_INFORMATION && pressure_levels[i] > surface_pressure) {
		ozone[i] = NO_INFORMATION;
	    }
	}
	return ozone;
    }

    
    /**
     * Returns the TPW
     */
    private float getTPW() {
	// get our retrieved water vapors
	float[] water_vapor = getRetrievedWaterVapors();
	float[] pressure_levels = getWaterVaporPressures();
	// NO_INFORMATION marks a missing value in both arrays passed to calculateTPW.
	return EdgeUtils.calculateTPW(water_vapor, pressure_levels, NO_INFORMATION, NO_INFORMATION);
    }


    /**
     * Returns the collocation info for this group as a vector
     * containing vectors 
     */
    public Vector getGroupCollocationInfo() {
	// create our main vector
	Vector collocation_info = new Vector();
	// A group without data adds nothing, so the returned vector can be empty.
	if (containsData()) {
	    // create our sub vector holding the information
	    Vector sub_info_vector = new Vector(5);		
	    // add name and collocation center
	    sub_info_vector.add(getGroupDescription());
	    // figure out our center and add that
	    sub_info_vector.add(EdgeUtils.twoDigits(getLatitude()));
	    sub_info_vector.add(EdgeUtils.twoDigits(getLongitude()));
	    // add our date and time to the info vector
	    sub_info_vector.add(getDateString());
	    sub_info_vector.add(getTimeString()+" Z");
	    // store the sub vector
	    collocation_info.add(sub_info_vector);
	} 
	return collocation_info;
    }

    /**
     * Returns a vector that contains the temperature, dewpoint and
     * water vapor profile arrays with rounded pressures
     */
    public Vector getProfileData() {
	// gather or profiles
	Profile[] temperature_profiles = getTemperatureProfiles();
	Profile[] dewpoint_profiles = getDewpointProfiles();
	Profile[] water_vapor_profiles = getWaterVaporProfiles();
	// now create our vector
	Vector storage = new Vector(3);
	// store the profiles now after rounding the pressure values all nice
	float current_pressure;
	for (int i = 0; i < temperature_profiles.length; i++) {
	    if (temperature_profiles[i] != null) {
		for (int j = 0; j < temperature_profiles[i].getNumberOfPoints(); j++) {
		    current_pressure = temperature_profiles[i].getPressure(j);
		    // round it
		    if (current_pressure < 1.0f) {
			// The casts truncate rather than round: 0.567 gives 0.56, 5.67 gives 5.6 and 567.8
			// gives 567.0. Each call builds new profiles, so only these copies change.
			current_pressure = ((int)(current_pressure*100))/100f;
		    } else if (current_pressure < 10.0f) {
			current_pressure = ((int)(current_pressure*10))/10f;
		    } else {
			current_pressure = ((int)(current_pressure))/1f;
		    }
		    // set our pressure back in
		    temperature_profiles[i].setPressure(j, current_pressure);
		}
	    }
	}
	storage.add(temperature_profiles);
	// add the dewpoint profile
	for (int i = 0; i < temperature_profiles.length; i++) {
	    if (dewpoint_profiles[i] != null) {
		for (int j = 0; j < dewpoint_profiles[i].getNumberOfPoints(); j++) {
		    current_pressure = dewpoint_profiles[i].getPressure(j);
		    // round it
		    if (current_pressure < 1.0f) {
			current_pressure = ((int)(current_pressure*100))/100f;
		    } else if (current_pressure < 10.0f) {
			current_pressure = ((int)(current_pressure*10))/10f;
		    } else {
			current_pressure = ((int)(current_pressure))/1f;
		    }
		    // set our pressure back in
		    dewpoint_profiles[i].setPressure(j, current_pressure);
		}
	    }
	}
	storage.add(dewpoint_profiles);
	// add the water vapor profile
	for (int i = 0; i < temperature_profiles.length; i++) {
	    if (water_vapor_profiles[i] != null) {
		for (int j = 0; j < water_vapor_profiles[i].getNumberOfPoints(); j++) {
		    current_pressure = water_vapor_profiles[i].getPressure(j);
		    // round it
		    if (current_pressure < 1.0f) {
			current_pressure = ((int)(current_pressure*100))/100f;
		    } else if (current_pressure < 10.0f) {
			current_pressure = ((int)(current_pressure*10))/10f;
		    } else {
			current_pressure = ((int)(current_pressure))/1f;
		    }
		    // set our pressure back in
		    water_vapor_profiles[i].setPressure(j, current_pressure);
		}
	    }
	}
	storage.add(water_vapor_profiles);
	// return our vector
	return storage;
    }


    /**
     * Returns the data group information as a set of 
     * Swing components
     */
    public Vector getDataGroupData() {
	// create our return value vector
	Vector after_header_stuff = null;
	// if we have data, gather up our data
	if (contains_data) {
	    // Without data this returns null, not an empty vector.
	    after_header_stuff = new Vector();
	    // add in our title
	    after_header_stuff.add(new JLabel(" "));
	    after_header_stuff.add(new JLabel("<html><font size=+1><bold>"+getGroupDescription()+"</bold></font></html>"));		
	    after_header_stuff.add(new JLabel(" "));
	    // fill in our vector with the information
	    Vector parameter_vector = buildParameterTable();
	    for (int i = 0; i < parameter_vector.size(); i++) {
		after_header_stuff.add(parameter_vector.elementAt(i));
	    }
	    // now fill up with level data table
	    Vector level_data_vector = buildLevelDataTable();
	    for (int i = 0; i < level_data_vector.size(); i++) {
		after_header_stuff.add(level_data_vector.elementAt(i));
	    }
	}
	// send back out
	return after_header_stuff;
    }

    /**
     * Builds the parameter table for this data group
     * and returns it in a vector
     */
    private Vector buildParameterTable() {
	// create our vector
	Vector return_value = new Vector();
	// create a swing component here
	Vector belonging_to_column = new Vector();
	// Two blank column names, since the table shows just a label and a value per row.
	belonging_to_column.add("");
	belonging_to_column.add("");
	Vector data_vector = new Vector();
	// add in our parameter data here
	// retrieval quality flag
	Vector row_vector = new Vector(2);
	row_vector.add("Retrieval Quality Flag");
	if (getQCFlag()) {
	    row_vector.add("Pass");
	} else {
	    row_vector.add("Fail");
	}
	data_vector.add(row_vector);
	// add in our guess quality control
	row_vector = new Vector(2);
	row_vector.add("First Guess Quality Flag");
	if (getGuessQCFlag()) {
	    row_vector.add("Pass");
	} else {
	    row_vector.add("Fail");
	}
	data_vector.add(row_vector);
	// blank row
	row_vector = new Vector(2);
	row_vector.add(" ");
	row_vector.add(" ");
	data_vector.add(row_vector);
	// first guess temperature qc
	row_vector = new Vector(2);
	row_vector.add("First Guess Temperature QC");
	if (buffer[623] != NO_INFORMATION) {
	    row_vector.add(""+buffer[623]);
	} else {
	    row_vector.add("not available");
	}	
	data_vector.add(row_vector);
	// first guess water vapor qc
	row_vector = new Vector(2);
	row_vector.add("First Guess Water Vapor QC");
	if (buffer[624] != NO_INFORMATION) {
	    row_vector.add(""+buffer[624]);
	} else {
	    row_vector.add("not available");
	}	
	data_vector.add(row_vector);
	// first guess ozone qc
	row_vector = new Vector(2);
	row_vector.add("First Guess Ozone QC");
	if (buffer[625] != NO_INFORMATION) {
	    row_vector.add(""+buffer[625]);
	} else {
	    row_vector.add("not available");
	}
	data_vector.add(row_vector);
	// first guess surface temperature qc
	row_vector = new Vector(2);
	row_vector.add("First Guess Surface Temperature QC");
	if (buffer[626] != NO_INFORMATION) {
	    row_vector.add(""+buffer[626]);
	} else {
	    row_vector.add("not available");
	}
	data_vector.add(row_vector);
	// AMSU bad flag
	row_vector = new Vector(2);
	row_vector.add("AMSU Bad Flag");
	if (buffer[873] != NO_INFORMATION) {
	    row_vector.add(""+buffer[873]);
	} else {
	    row_vector.add("not available");
	}
	data_vector.add(row_vector);
	// AVHRR product validation flag
	row_vector = new Vector(2);
	row_vector.add("AVHRR Product Validation Flag");
	if (buffer[874] != NO_INFORMATION) {
	    row_vector.add(""+buffer[874]);
	} else {
	    row_vector.add("not available");
	}
	data_vector.add(row_vector);
	// IASI level 1 validation flag
	row_vector = new Vector(2);
	row_vector.add("IASI Level 1 Validation Flag");
	if (buffer[882] != NO_INFORMATION) {
	    row_vector.add(""+buffer[882]);
	} else {
	    row_vector.add("not available");
	}
	data_vector.add(row_vector);
	row_vector = new Vector(2);
	row_vector.add("NWP Forecast Validation Flag");
	if (buffer[888] != NO_INFORMATION) {
	    row_vector.add(""+buffer[888]);
	} else {
	    row_vector.add("not available");
	}
	data_vector.add(row_vector);
	// blank row
	row_vector = new Vector(2);
	row_vector.add(" ");
	row_vector.add(" ");
	data_vector.add(row_vector);
	// scan line
	row_vector = new Vector(2);
	row_vector.add("Scan Line");
	if (buffer[12] != NO_INFORMATION) {
	    row_vector.add(""+buffer[12]);
	} else {
	    row_vector.add("not available");
	}
	data_vector.add(row_vector);
	// field of view
	row_vector = new Vector(2);
	row_vector.add("Field Of View");
	if (buffer[13] != NO_INFORMATION) {
	    row_vector.add(""+buffer[13]);
	} else {
	    row_vector.add("not available");
	}
	data_vector.add(row_vector);
	// blank row
	row_vector = new Vector(2);
	row_vector.add(" ");
	row_vector.add(" ");
	data_vector.add(row_vector);
	// spacecraft altitude
	row_vector = new Vector(2);
	row_vector.add("Spacecraft Altitude");
	if (buffer[866] != NO_INFORMATION) {
	    row_vector.add(""+buffer[866]);
	} else {
	    row_vector.add("not available");
	}
	data_vector.add(row_vector);
	// solar zenith angle
	row_vector = new Vector(2);
	row_vector.add("Solar Zenith Angle");
	if (buffer[867] != NO_INFORMATION) {
	    row_vector.add(EdgeUtils.twoDigits
			   ((float)buffer[867]/1.0f));
	} else {
	    row_vector.add("not available");
	}
	data_vector.add(row_vector);	
	// solar azimuth angle
	row_vector = new Vector(2);
	row_vector.add("Solar Azimuth Angle");
	if (buffer[869] != NO_INFORMATION) {
	    row_vector.add(EdgeUtils.twoDigits
			   ((float)buffer[869]/1.0f));
	} else {
	    row_vector.add("not available");
	}
	data_vector.add(row_vector);
	// satellite zenith angle
	row_vector = new Vector(2);
	row_vector.add("Satellite Zenith Angle");
	if (buffer[868] != NO_INFORMATION) {
	    row_vector.add(EdgeUtils.twoDigits
			   ((float)buffer[868]/1.0f));
	} else {
	    row_vector.add("not available");
	}
	data_vector.add(row_vector);
	// satellite azimuth angle
	row_vector = new Vector(2);
	row_vector.add("Satellite Azimuth Angle");
	if (buffer[870] != NO_INFORMATION) {
	    row_vector.add(EdgeUtils.twoDigits
			   ((float)buffer[870]/1.0f));
	} else {
	    row_vector.add("not available");
	}
	data_vector.add(row_vector);
	// day night flag
	row_vector = new Vector(2);
	row_vector.add("Day/Night Flag");
	if (buffer[879] != NO_INFORMATION) {
	    row_vector.add(""+buffer[879]);
	} else {
	    row_vector.add("not available");
	}
	data_vector.add(row_vector);		
	// blank row
	row_vector = new Vector(2);
	row_vector.add(" ");
	row_vector.add(" ");
	data_vector.add(row_vector);
	// number of cloud formations
	row_vector = new Vector(2);
	row_vector.add("Number Of Cloud Formations");
	if (buffer[850] != NO_INFORMATION) {
	    row_vector.add(""+buffer[850]);
	} else {
	    row_vector.add("not available");
	}
	data_vector.add(row_vector);
	// cloud top pressure
	row_vector = new Vector(2);
	row_vector.add("Cloud Top Pressure");
	String pressure1 = "Missing", pressure2 = "Missing", pressure3 = "Missing";
	if (buffer[857] != NO_INFORMATION) {
	    pressure1 = ""+((float)buffer[857]/10.0f);
	}
	if (buffer[858] != NO_INFORMATION) {
	    pressure2 = ""+((float)buffer[858]/10.0f);
	}
	if (buffer[859] != NO_INFORMATION) {
	    pressure3 = ""+((float)buffer[859]/10.0f);
	}
	row_vector.add(pressure1+" / "+pressure2+" / "+pressure3);
	data_vector.add(row_vector);		
	// cloud top temperature
	row_vector = new Vector(2);
	row_vector.add("Cloud Top Temperature");
	String temperature1 = "Missing", temperature2 = "Missing", temperature3 = "Missing";
	if (buffer[854] != NO_INFORMATION) {
	    temperature1 = EdgeUtils.twoDigits((float)buffer[854]/64.0f);
	}
	if (buffer[855] != NO_INFORMATION) {
	    temperature2 = EdgeUtils.twoDigits((float)buffer[855]/64.0f);
	}
	if (buffer[856] != NO_INFORMATION) {
	    temperature3 = EdgeUtils.twoDigits((float)buffer[856]/64.0f);
	}
	row_vector.add(temperature1+" / "+temperature2+" / "+temperature3);
	data_vector.add(row_vector);		
	// fractional cloud cover
	row_vector = new Vector(2);
	row_vector.add("Fractional Cloud Cover");
	String cover100_1 = "Missing", cover100_2 = "Missing", cover100_3 = "Missing";
	if (buffer[851] != NO_INFORMATION) {
	    // Cover is shown in hundredths of a percent: 4500 shows as "45.0%".
	    cover100_1 = ((float)buffer[851]/100.0f)+"%";
	}
	if (buffer[852] != NO_INFORMATION) {
	    cover100_2 = ((float)buffer[852]/100.0f)+"%";
	}
	if (buffer[853] != NO_INFORMATION) {
	    cover100_3 = ((float)buffer[853]/100.0f)+"%";
	}
	row_vector.add(cover100_1+" / "+cover100_2+" / "+cover100_3);
	data_vector.add(row_vector);
	// cloud phase
	row_vector = new Vector(2);
	row_vector.add("Cloud Phase");
	String phase_array[] = new String[3];
	for (int i = 0; i < 3; i++) {
	    // Phase codes 0 to 3 are named. Any other code is shown as a number followed by
	    // "undefined".
	    short phase_code = buffer[860+i];
	    if (phase_code == NO_INFORMATION) {
		phase_array[i] = "Missing";
	    } else if (phase_code == 0) {
		phase_array[i] = "0: no cloud";
	    } else if (phase_code == 1) {
		phase_array[i] = "1: liquid";
	    } else if (phase_code == 2) {
		phase_array[i] = "2: ice";
	    } else if (phase_code == 3) {
		phase_array[i] = "3: mixed";
	    } else {
		phase_array[i] = ""+phase_code+": undefined";
	    }
	}
	row_vector.add(phase_array[0]+" / "+phase_array[1]+" / "+phase_array[2]);
	data_vector.add(row_vector);
	// # cloud formations & height assignment
	row_vector = new Vector(2);
	row_vector.add("# Cloud Formations & Height Assignment");
	if (buffer[875] != NO_INFORMATION) {
	    row_vector.add(""+buffer[875]);
	} else {
	    row_vector.add("not available");
	}
	data_vector.add(row_vector);	
	// cloudiness
	row_vector = new Vector(2);
	row_vector.add("Cloudiness");
	if (buffer[876] != NO_INFORMATION) {
	    row_vector.add(""+buffer[876]);
	} else {
	    row_vector.add("not available");
	}
	data_vector.add(row_vector);	
	// cloud tests
	row_vector = new Vector(2);
	row_vector.add("Cloud Tests");
	if (buffer[877] != NO_INFORMATION) {
	    row_vector.add(""+buffer[877]);
	} else {
	    row_vector.add("not available");
	}
	data_vector.add(row_vector);	
	// dust cloud
	row_vector = new Vector(2);
	row_vector.add("Dust Cloud");
	if (buffer[880] != NO_INFORMATION) {
	    row_vector.add(""+buffer[880]);
	} else {
	    row_vector.add("not available");
	}
	data_vector.add(row_vector);	
	// blank row
	row_vector = new Vector(2);
	row_vector.add(" ");
	row_vector.add(" ");
	data_vector.add(row_vector);
	// surface type
	row_vector = new Vector(2);
	row_vector.add("Surface Type");
	if (buffer[885] != NO_INFORMATION) {
	    row_vector.add(""+buffer[885]);
	} else {
	    row_vector.add("not available");
	}
	data_vector.add(row_vector);		
	// surface pressure
	row_vector = new Vector(2);
	row_vector.add("Surface Pressure");
	String pressure;
	if (buffer[863] != NO_INFORMATION) {
	    pressure = ""+((float)buffer[863]/10.0f);
	} else {
	    pressure = "not available";
	}
	row_vector.add(pressure);
	data_vector.add(row_vector);		
	// surface temperature
	row_vector = new Vector(2);
	row_vector.add("Surface Temperature");
	String sfc_temperature;
	if (buffer[831] != NO_INFORMATION) {
	    sfc_temperature = ""+((float)buffer[831]/64.0f);
	} else {
	    sfc_temperature = "not available";
	}
	row_vector.add(sfc_temperature);
	data_vector.add(row_vector);
	// blank row
	row_vector = new Vector(2);
	row_vector.add(" ");
	row_vector.add(" ");
	data_vector.add(row_vector);
	// guess to iterative retrieval
	row_vector = new Vector(2);
	row_vector.add("Guess To Iterative Retrieval");
	if (buffer[881] != NO_INFORMATION) {
	    row_vector.add(""+buffer[881]);
	} else {
	    row_vector.add("not available");
	}
	data_vector.add(row_vector);
	// retrieval initialization
	row_vector = new Vector(2);
	row_vector.add("Retrieval Initialization");
	if (buffer[883] != NO_INFORMATION) {
	    row_vector.add(""+buffer[883]);
	} else {
	    row_vector.add("not available");
	}
	data_vector.add(row_vector);
	// iterative retrieval convergence
	row_vector = new Vector(2);
	row_vector.add("Iterative Retrieval Convergence");
	if (buffer[884] != NO_INFORMATION) {
	    row_vector.add(""+buffer[884]);
	} else {
	    row_vector.add("not available");
	}
	data_vector.add(row_vector);
	// number of retrieval iterations
	row_vector = new Vector(2);
	row_vector.add("Number Of Retrieval Iterations");
	if (buffer[887] != NO_INFORMATION) {
	    row_vector.add(""+buffer[887]);
	} else {
	    row_vector.add("not available");
	}
	data_vector.add(row_vector);
	// MHS bad
	row_vector = new Vector(2);
	row_vector.add("MHS Bad");
	if (buffer[886] != NO_INFORMATION) {
	    row_vector.add(""+buffer[886]);
	} else {
	    row_vector.add("not available");
	}
	data_vector.add(row_vector);	
	// physcheck
	row_vector = new Vector(2);
	row_vector.add("Physcheck");
	if (buffer[889] != NO_INFORMATION) {
	    row_vector.add(""+buffer[889]);
	} else {
	    row_vector.add("not available");
	}
	data_vector.add(row_vector);	
	// combined or IASI stand-alone
	row_vector = new Vector(2);
	row_vector.add("Combined or IASI Stand-Alone");
	if (buffer[890] != NO_INFORMATION) {
	    row_vector.add(""+buffer[890]);
	} else {
	    row_vector.add("not available");
	}
	data_vector.add(row_vector);
	// satellite manouevre
	row_vector = new Vector(2);
	row_vector.add("Satellite Manouevre");
	if (buffer[891] != NO_INFORMATION) {
	    row_vector.add(""+buffer[891]);
	} else {
	    row_vector.add("not available");
	}
	data_vector.add(row_vector);
	// sun glint
	row_vector = new Vector(2);
	row_vector.add("Sun Glint");
	if (buffer[892] != NO_INFORMATION) {
	    row_vector.add(""+buffer[892]);
	} else {
	    row_vector.add("not available");
	}
	data_vector.add(row_vector);
	// thin cirrus test
	row_vector = new Vector(2);
	row_vector.add("Thin Cirrus Test");
	if (buffer[893] != NO_INFORMATION) {
	    row_vector.add(""+buffer[893]);
	} else {
	    row_vector.add("not available");
	}
	data_vector.add(row_vector);
	// blank row
	row_vector = new Vector(2);
	row_vector.add(" ");
	row_vector.add(" ");
	data_vector.add(row_vector);
	// integrated water vapor
	row_vector = new Vector(2);
	row_vector.add("Integrated Water Vapor");
	if (buffer[832] != NO_INFORMATION) {
	    row_vector.add(""+buffer[832]);
	} else {
	    row_vector.add("not available");
	}
	data_vector.add(row_vector);
	// integrated ozone
	row_vector = new Vector(2);
	row_vector.add("Integrated Ozone");
	if (buffer[833] != NO_INFORMATION) {
	    row_vector.add(""+buffer[833]);
	} else {
	    row_vector.add("not available");
	}
	data_vector.add(row_vector);
	// integrated N2O
	row_vector = new Vector(2);
	row_vector.add("Integrated N2O");
	if (buffer[834] != NO_INFORMATION) {
	    row_vector.add(""+buffer[834]);
	} else {
	    row_vector.add("not available");
	}
	data_vector.add(row_vector);
	// integrated CO
	row_vector = new Vector(2);
	row_vector.add("Integrated CO");
	if (buffer[835] != NO_INFORMATION) {
	    row_vector.add(""+buffer[835]);
	} else {
	    row_vector.add("not available");
	}
	data_vector.add(row_vector);
	// integrated CH4
	row_vector = new Vector(2);
	row_vector.add("Integrated CH4");
	if (buffer[836] != NO_INFORMATION) {
	    row_vector.add(""+buffer[836]);
	} else {
	    row_vector.add("not available");
	}
	data_vector.add(row_vector);
	// integrated CO2
	row_vector = new Vector(2);
	row_vector.add("Integrated CO2");
	if (buffer[837] != NO_INFORMATION) {
	    row_vector.add(""+buffer[837]);
	} else {
	    row_vector.add("not available");
	}
	data_vector.add(row_vector);
	// blank row
	row_vector = new Vector(2);
	row_vector.add(" ");
	row_vector.add(" ");
	data_vector.add(row_vector);
	// surface emissivity
	row_vector = new Vector(2);
	row_vector.add("Surface Emissivity");
	if (buffer[838] != NO_INFORMATION) {
	    row_vector.add(""+buffer[838]);
	} else {
	    row_vector.add("not available");
	}
	data_vector.add(row_vector);
	// the remaining emissivity values
	for (int i = 0; i < 11; i++) {
	    // Slots 839 to 849 hold the eleven emissivity values after slot 838. Only the first row is
	    // labelled.
	    row_vector = new Vector(2);
	    row_vector.add("");
	    if (buffer[839+i] != NO_INFORMATION) {
		row_vector.add(""+buffer[839+i]);
	    } else {
		row_vector.add("not available");
	    }
	    data_vector.add(row_vector);
	}
	// blank row
	row_vector = new Vector();
	row_vector.add(" ");
	row_vector.add(" ");
	data_vector.add(row_vector);		
	// gather arrays we need for stability
	float[] pressure_levels = getPressureLevels();
	float[] retrieved_temperature_levels = getRetrievedTemps();
	float[] retrieved_water_vapor_pressure_levels = getWaterVaporPressures();
	float[] retrieved_wvmr_levels = getRetrievedWaterVapors();
	// now create our stability class
	Stability stability_class = new Stability
	    (pressure_levels, retrieved_temperature_levels,
	     retrieved_water_vapor_pressure_levels, retrieved_wvmr_levels);
	String[] stability_components;
	// The 33 stability parameters are indexed 0 to 32. Components 0 and 1 form the label, and
	// component 3 is appended to a value that is not blank.
	for (int i = 0; i < 33; i++) {
	    stability_components = stability_class.getStabilityParameter(i);
	    row_vector = new Vector(2);
	    row_vector.add(stability_components[0]+" ("+stability_components[1]+")");
	    String value = stability_components[2];
	    if (value.equals(" ") || value.equals("")) {
		// do nothing
	    } else {
		value += " "+stability_components[3];
	    }
	    row_vector.add(value);
	    data_vector.add(row_vector);
	}
	// finish up our table
	JTable table = new JTable(data_vector, belonging_to_column);
	table.setShowHorizontalLines(false);
	table.setShowVerticalLines(false);
	table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	EdgeUtils.adjustTableColumnPreferredWidths(table, 10);
	// add to our box
	JPanel box = new JPanel();
	box.setBackground(Color.white);
	box.setLayout(new FlowLayout(FlowLayout.LEFT));
	box.add(table);
	return_value.add(box);
	// send back out
	return return_value;
    }



    /**
     * Builds the level data table, returns it in a vector
     */
    public Vector buildLevelDataTable() {
	// create our vector
	Vector return_value = new Vector();
	// use this to hold who are components belong to columns
	Vector belonging_to_column;
	// add in our big title
	return_value.add(new JLabel(" "));
	return_value.add(new JLabel("<html><font size=+1><bold>Level Data</bold></font></html>"));
	// create our column headings
	belonging_to_column = new Vector();
	belonging_to_column.add("Pressure");
	// The "\n" splits each heading over two lines. It only shows as intended with the
	// MultiLineHeaderRenderer assigned further down.
	belonging_to_column.add("Retrieved\nTemperature");
	belonging_to_column.add("Guess\nTemperature");
	belonging_to_column.add("Eff\nPressure");
	belonging_to_column.add("Retrieved\nWVMR");
	belonging_to_column.add("Guess\nWVMR");
	belonging_to_column.add("Ozone\nPressure");
	belonging_to_column.add("Retrieved\nOzone");
	belonging_to_column.add("Guess\nOzone");
	// get our values
	float[] pressure_levels = getPressureLevels();
	float[] retrieved_temperatures = getRetrievedTemps();
	float[] guess_temperatures = getFirstGuessTemps();
	float[] water_vapor_pressures = getWaterVaporPressures();
	float[] retrieved_water_vapor = getRetrievedWaterVapors();
	float[] guess_water_vapor = getFirstGuessWaterVapors();
	float[] ozone_pressures = getOzonePressures();
	float[] retrieved_ozone_values = getRetrievedOzone();
	float[] guess_ozone_values = getFirstGuessOzone();
	// now gather up our rows of data
	Vector data_vector = new Vector();
	int g_index = 0;
	int wv_index = 0;
	int ozone_index = 0;
	// ozone_index advances on every pass and ozone_pressures has 101 entries. The table therefore
	// never has more than 101 rows, whatever g_index and wv_index reach.
	while (g_index < pressure_levels.length &&
	       wv_index < water_vapor_pressures.length &&
	       ozone_index < ozone_pressures.length) {
	    // see if we're past the end of the pressure data
	    boolean at_end_of_pressure = false;
	    boolean at_end_of_water_vapor = false;
	    boolean at_end_of_ozone = false;
	    if (g_index >= pressure_levels.length) {
		at_end_of_water_vapor = true;
	    }
	    if (wv_index >= water_vapor_pressures.length) {
		at_end_of_pressure = true;
	    }
	    if (ozone_index >= ozone_pressures.length) {
		at_end_of_ozone = true;
	    }
	    // find out if we're at a place where we use both indexes
	    boolean store_level = false;
	    boolean store_water_vapor = false;
	    boolean store_ozone = false;
	    // Levels are merged by ascending pressure. The index with the strictly smallest pressure
	    // fills its columns alone, and ties are tested only after that, so equal pressures share
	    // one row. A missing pressure is -32768 and sorts ahead of every real level. When no
	    // branch matches, the row gets blank level and water vapor columns and neither of those
	    // indexes moves.
	    if (!at_end_of_pressure && !at_end_of_water_vapor && !at_end_of_ozone) {
		// which index has the bigger value
		if (pressure_levels[g_index] < water_vapor_pressures[wv_index] &&
		    pressure_levels[g_index] < ozone_pressures[ozone_index]) {
		    store_level = true;
		} else if (water_vapor_pressures[wv_index] < pressure_levels[g_index] &&
			   water_vapor_pressures[wv_index] < ozone_pressures[ozone_index]) {
		    store_water_vapor = true;
		} else if (ozone_pressures[ozone_index] < pressure_levels[g_index] &&
			   ozone_pressures[ozone_index] < water_vapor_pressures[wv_index]) {
		    store_ozone = true;
		} else if (pressure_levels[g_index] == water_vapor_pressures[wv_index]) {
		    store_level = true;
		    store_water_vapor = true;
		} else if (pressure_levels[g_index] == ozone_pressures[ozone_index]) {
		    store_level = true;
		    store_ozone = true;
		} else if (ozone_pressures[ozone_index] == water_vapor_pressures[wv_index]) {
		    store_ozone = true;
		    store_water_vapor = true;
		} else if (pressure_levels[g_index] == water_vapor_pressures[wv_index] &&
			   pressure_levels[g_index] == ozone_pressures[ozone_index]) {
		    store_level = true;
		    store_water_vapor = true;
		    store_ozone = true;
		}
	    }
	    // set up our data vector stuff
	    Vector row_vector = new Vector(4);
	    if (store_level) {
		// add our level data here
		if (pressure_levels[g_index] < 1.0f) {
		    // Pressures below 1 get four decimals, below 10 two, and otherwise one, so that small
		    // upper levels stay readable.
		    row_vector.add(EdgeUtils.fourDigits(pressure_levels[g_index]));
		} else if (pressure_levels[g_index] < 10.0f) {
		    row_vector.add(EdgeUtils.twoDigits(pressure_levels[g_index]));
		} else {
		    row_vector.add(EdgeUtils.oneDigit(pressure_levels[g_index]));
		}
		// add in temperatures
		if (retrieved_temperatures[g_index] != NO_INFORMATION) {
		    row_vector.add(EdgeUtils.twoDigits(retrieved_temperatures[g_index]));
		} else {
		    row_vector.add(" ");
		}
		if (guess_temperatures[g_index] != NO_INFORMATION) {
		    row_vector.add(EdgeUtils.twoDigits(guess_temperatures[g_index]));
		} else {
		    row_vector.add(" ");
		}
		// increment our counter
		g_index++;
	    } else {
		// this is a blank level
		row_vector.add(" ");
		row_vector.add(" ");
		row_vector.add(" ");
	    }
	    if (store_water_vapor) {
		// add our level data here
		if (water_vapor_pressures[wv_index] < 1.0f) {
		    row_vector.add(EdgeUtils.fourDigits(water_vapor_pressures[wv_index]));
		} else if (water_vapor_pressures[wv_index] < 10.0f) {
		    row_vector.add(EdgeUtils.twoDigits(water_vapor_pressures[wv_index]));
		} else {
		    row_vector.add(EdgeUtils.oneDigit(water_vapor_pressures[wv_index]));
		}
		// add in water vapors
		if (retrieved_water_vapor[wv_index] != NO_INFORMATION) {
		    row_vector.add(EdgeUtils.fourDigits(retrieved_water_vapor[wv_index]));
		} else {
		    row_vector.add(" ");
		}
		if (guess_water_vapor[wv_index] != NO_INFORMATION) {
		    row_vector.add(EdgeUtils.fourDigits(guess_water_vapor[wv_index]));
		} else {
		    row_vector.add(" ");
		}
		// increment our counter
		wv_index++;
	    } else {
		// this is a blank level
		row_vector.add(" ");
		row_vector.add(" ");
		row_vector.add(" ");
	    }
	    // the ozone columns are left blank, one ozone level is passed per row
	    boolean show_ozone = false;
	    // The three ozone columns are always blank. Only the index moves, so the loop still ends.
	    ozone_index++;
	    if (show_ozone) {
		// add our level data here
		if (ozone_pressures[wv_index] < 1.0f) {
		    row_vector.add(EdgeUtils.fourDigits(ozone_pressures[wv_index]));
		} else if (water_vapor_pressures[wv_index] < 10.0f) {
		    row_vector.add(EdgeUtils.twoDigits(ozone_pressures[wv_index]));
		} else {
		    row_vector.add(EdgeUtils.oneDigit(ozone_pressures[wv_index]));
		}
		// add in ozone values
		if (retrieved_ozone_values[ozone_index] != NO_INFORMATION) {
		    row_vector.add(EdgeUtils.fourDigits(retrieved_ozone_values[ozone_index]));
		} else {
		    row_vector.add(" ");
		}
		if (guess_ozone_values[ozone_index] != NO_INFORMATION) {
		    row_vector.add(EdgeUtils.fourDigits(guess_ozone_values[ozone_index]));
		} else {
		    row_vector.add(" ");
		}
		// increment our counter
		ozone_index++;
	    } else {
		// this is a blank level
		row_vector.add(" ");
		row_vector.add(" ");
		row_vector.add(" ");
	    }
	    // add to our data vector
	    data_vector.add(row_vector);
	}
	// finish up our table
	JTable table = new JTable(data_vector, belonging_to_column);
	table.setShowHorizontalLines(true);
	table.setShowVerticalLines(true);
	table.setGridColor(Color.gray);
	table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	// create our multi-line renderer for the headers
	MultiLineHeaderRenderer header_renderer = new 
	    MultiLineHeaderRenderer();
	// now create an enumeration for all the columns in our table
	Enumeration enumeration = 
	    table.getColumnModel().getColumns();
	// now assign the custom render to each column
	while (enumeration.hasMoreElements()) {
	    // Each column gets the multi-line renderer so that the "\n" in the headings breaks them
	    // into two lines.
	    TableColumn column = 
		(TableColumn)enumeration.nextElement();
	    // set our header renderer
	    column.setHeaderRenderer(header_renderer);
	}
	EdgeUtils.adjustTableColumnPreferredWidths(table, 5);
	// add to our box
	JPanel header_holding_panel = new JPanel();
	header_holding_panel.setBackground(Color.white);
	header_holding_panel.setLayout(new BorderLayout());
	// A JTable outside a JScrollPane does not show its header on its own, so the header is placed
	// above the table in a BorderLayout.
	header_holding_panel.add(table.getTableHeader(), BorderLayout.PAGE_START);
	header_holding_panel.add(table, BorderLayout.CENTER);
	JPanel box = new JPanel();
	box.setBackground(Color.white);
	box.setLayout(new FlowLayout(FlowLayout.LEFT));
	box.add(header_holding_panel);
	return_value.add(box);
	return return_value;
    }


    /**
     * Converts from an earlier format to the current format
     */
    public static short[] convertToLatestFormat(int old_format, short[] old_buffer) {
	// create our new buffer
	short[] new_buffer = new short[1000];
	// Every slot not assigned below keeps NO_INFORMATION, so those parameters show as not
	// available. old_buffer needs at least 543 slots, since index 542 is read.
	Arrays.fill(new_buffer, NO_INFORMATION);
	// transferable, at indexes below 15
	for (int i = 0; i < 15; i++) {
	    // Slots 0..14 keep their positions, so latitude (3), longitude (4), date (5, 6), time (7,
	    // 8), scan line (12) and field of view (13) read the same after conversion.
	    new_buffer[i] = old_buffer[i];
	}
	// now deal with the pressure, water vapor pressure, temperature and water vapor levels
	int new_index = 0+10;
	// new_index starts at 10 and is incremented before use, so old level i lands at new level
	// i+11. Old levels 0..89 fill new levels 11..100, and new levels 0..10 stay NO_INFORMATION.
	for (int i = 0; i < 90; i++) {
	    // get our indexes to where we store transferred groups
	    new_index++;
	    float current_pressure = NO_INFORMATION;
	    float water_vapor_pressure = NO_INFORMATION;
	    // get our pressure level
	    if (old_buffer[99+i] != NO_INFORMATION) {
		if (i < 30) {
		    current_pressure = old_buffer[99+i]/1000.0f;
		} else {
		    current_pressure = old_buffer[99+i]/10.0f;
		}
	    }
	    // get our water vapor pressure level
	    if (old_buffer[189+i] != NO_INFORMATION) {
		if (i < 30) {
		    water_vapor_pressure = old_buffer[189+i]/1000.0f;
		} else {
		    water_vapor_pressure = old_buffer[189+i]/10.0f;
		}
	    }
	    // get our transformation factor
	    float factor = 10.0f;
	    // The old scale switches from thousandths to tenths at old level 30, the new one at new
	    // level 20 (old level 9). Old level 15 holding 5000 decodes to 5.0, is stored as 50 at new
	    // level 26, and getPressureLevels turns that back into 5.0.
	    if (new_index < 20) {
		factor = 1000.0f;
	    }
	    // store the values
	    if (current_pressure != NO_INFORMATION) {
		// The cast goes through int and truncates toward zero, so detail finer than the new scale
		// step is dropped. A scaled value past 32767 wraps: 3276.8 in tenths gives 32768, which
		// becomes -32768.
		new_buffer[16+new_index] = (short)(current_pressure*factor);
	    }
	    if (water_vapor_pressure != NO_INFORMATION) {
		new_buffer[218+new_index] = (short)(water_vapor_pressure*factor);
	    }
	    // Temperature and water vapor values are copied without rescaling, so the old encoding has
	    // to match the /64 and exp(v/1024) decoding in the getters. First guess slots are never
	    // filled, so a converted record has only retrieved profiles.
	    new_buffer[628+new_index] = old_buffer[299+i];
	    new_buffer[729+new_index] = old_buffer[389+i];
	}
	// now do the rest of the buffer
	new_buffer[833] = old_buffer[499];
	new_buffer[834] = old_buffer[503];
	new_buffer[835] = old_buffer[504];
	new_buffer[836] = old_buffer[505];
	new_buffer[837] = old_buffer[506];
	new_buffer[850] = old_buffer[529];
	new_buffer[851] = old_buffer[530];
	new_buffer[852] = old_buffer[531];
	new_buffer[853] = old_buffer[532];
	new_buffer[854] = old_buffer[533];
	new_buffer[855] = old_buffer[534];
	new_buffer[856] = old_buffer[535];
	new_buffer[857] = old_buffer[536];
	new_buffer[858] = old_buffer[537];
	new_buffer[859] = old_buffer[538];
	new_buffer[860] = old_buffer[539];
	new_buffer[861] = old_buffer[540];
	new_buffer[862] = old_buffer[541];
	new_buffer[863] = old_buffer[542];
	// Old slots 15..20 are outside the copy loop above and reappear here at 866..871.
	new_buffer[866] = old_buffer[15];
	new_buffer[867] = old_buffer[16];
	new_buffer[868] = old_buffer[17];
	new_buffer[869] = old_buffer[18];
	new_buffer[870] = old_buffer[19];
	new_buffer[871] = old_buffer[20];
	new_buffer[874] = old_buffer[33];
	new_buffer[875] = old_buffer[36];
	new_buffer[877] = old_buffer[39];
	new_buffer[882] = old_buffer[44];
	new_buffer[883] = old_buffer[47];
	new_buffer[884] = old_buffer[48];
	new_buffer[885] = old_buffer[50];
	new_buffer[887] = old_buffer[51];
	new_buffer[888] = old_buffer[52];
	new_buffer[890] = old_buffer[56];
	new_buffer[891] = old_buffer[57];
	new_buffer[892] = old_buffer[61];
	new_buffer[893] = old_buffer[64];	
	// return our buffer
	return new_buffer;
    }


    /**
     * Custom write object
     */
    public void writeExternal(ObjectOutput out) throws IOException {
	// create our hash map to store our values in
	HashMap values = new HashMap();
	// now store each of our values
	values.put("window_name", window_name);
	// All state goes into one HashMap keyed by field name, so readExternal can skip absent keys.
	// Open streams and extraction buffers are not written, so the temporary files named here must
	// still exist when filters run after reading.
	values.put("data_group_name", data_group_name);
	// Primitives are boxed here and cast back to Integer and Boolean in readExternal, so the two
	// methods must agree on each type.
	values.put("group_number", group_number);
	values.put("data_group_type", data_group_type);
	values.put("is_baseline_group", is_baseline_group);
	values.put("contains_data", contains_data);
	values.put("buffer", buffer);
	values.put("contains_data_filename", contains_data_filename);
	values.put("date_filename", date_filename);
	values.put("time_filename", time_filename);
	values.put("lat_filename", lat_filename);
	values.put("lon_filename", lon_filename);
	values.put("qc_filename", qc_filename);
	values.put("terrain_filename", terrain_filename);
	values.put("daynight_filename", daynight_filename);
	values.put("cloud_filename", cloud_filename);
	values.put("number_of_records", number_of_records);
	values.put("buffer_index", buffer_index);
	values.put("display_record", display_record);
	values.put("availability_bit_set", availability_bit_set);
	values.put("qc_bit_set", qc_bit_set);
	values.put("terrain_bit_set", terrain_bit_set);
	values.put("daynight_bit_set", daynight_bit_set);
	values.put("cloud_bit_set", cloud_bit_set);
	// now write out our value map
	out.writeObject(values);
    }
	
    /**
     * Custom read object
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
	// get our map object that stores all our values
	HashMap values = (HashMap)in.readObject();
	// decide what values we have and what we do not have
	if (values.containsKey("window_name")) {
	    // A missing key leaves the field at its default, which lets a stream without a given key
	    // still load.
	    window_name = (String)values.get("window_name");
	}
	if (values.containsKey("data_group_name")) {
	    data_group_name = (String)values.get("data_group_name");
	}
	if (values.containsKey("group_number")) {
	    group_number = ((Integer)values.get("group_number")).intValue();
	}
	if (values.containsKey("data_group_type")) {
	    data_group_type = ((Integer)values.get("data_group_type")).intValue();
	}
	if (values.containsKey("is_baseline_group")) {
	    is_baseline_group = ((Boolean)values.get("is_baseline_group")).booleanValue();
	}
	if (values.containsKey("contains_data")) {
	    contains_data = ((Boolean)values.get("contains_data")).booleanValue();
	}
	if (values.containsKey("buffer")) {
	    // The buffer read back replaces any loaded record. contains_data comes from the stream and
	    // is not recomputed from it.
	    buffer = (short[])values.get("buffer");
	}
	if (values.containsKey("contains_data_filename")) {
	    contains_data_filename = (String)values.get("contains_data_filename");
	}
	if (values.containsKey("date_filename")) {
	    date_filename = (String)values.get("date_filename");
	}
	if (values.containsKey("time_filename")) {
	    time_filename = (String)values.get("time_filename");
	}
	if (values.containsKey("lat_filename")) {
	    lat_filename = (String)values.get("lat_filename");
	}
	if (values.containsKey("lon_filename")) {
	    lon_filename = (String)values.get("lon_filename");
	}
	if (values.containsKey("qc_filename")) {
	    qc_filename = (String)values.get("qc_filename");
	}
	if (values.containsKey("terrain_filename")) {
	    terrain_filename = (String)values.get("terrain_filename");
	}
	if (values.containsKey("daynight_filename")) {
	    daynight_filename = (String)values.get("daynight_filename");
	}
	if (values.containsKey("cloud_filename")) {
	    cloud_filename = (String)values.get("cloud_filename");
	}
	if (values.containsKey("number_of_records")) {
	    number_of_records = ((Integer)values.get("number_of_records")).intValue();
	}
	if (values.containsKey("buffer_index")) {
	    buffer_index = ((Integer)values.get("buffer_index")).intValue();
	}
	if (values.containsKey("display_record")) {
	    display_record = (BitSet)values.get("display_record");
	}
	if (values.containsKey("availability_bit_set")) {
	    availability_bit_set = (BitSet)values.get("availability_bit_set");
	}
	if (values.containsKey("qc_bit_set")) {
	    qc_bit_set = (BitSet)values.get("qc_bit_set");
	}
	if (values.containsKey("terrain_bit_set")) {
	    terrain_bit_set = (BitSet)values.get("terrain_bit_set");
	}
	if (values.containsKey("daynight_bit_set")) {
	    daynight_bit_set = (BitSet)values.get("daynight_bit_set");
	}
	if (values.containsKey("cloud_bit_set")) {
	    cloud_bit_set = (BitSet)values.get("cloud_bit_set");
	}
    }


}
