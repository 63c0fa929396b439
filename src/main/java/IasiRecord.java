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
import java.util.BitSet;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * One IASI data group. The record held in buffer drives display and profiles. During extraction
 * one summary value per record is streamed into nine temp files, which the display filters later
 * re-read by record index.
 */
public class IasiRecord extends DataGroup implements Externalizable {
    static final long serialVersionUID = 1L;
    private int class_version = 1;

    private String window_name;
    private String data_group_name;
    private int group_number;
    private int data_group_type;
    private boolean is_baseline_group;
    private boolean contains_data;
    /**
     * The current 1500-short record of raw values, where -32768 marks missing. Per-level data sits
     * in 100-value blocks starting at offsets 299 through 1299.
     */
    private short[] buffer;

    private String contains_data_filename;
    private String date_filename;
    private String time_filename;
    private String lat_filename;
    private String lon_filename;
    private String qc_filename;
    private String terrain_filename;
    private String daynight_filename;
    private String cloud_filename;

    private FileOutputStream contains_data_file; // not included in serialization
    private FileOutputStream date_file; // not included in serialization
    private FileOutputStream time_file; // not included in serialization
    private FileOutputStream lat_file; // not included in serialization
    private FileOutputStream lon_file; // not included in serialization
    private FileOutputStream qc_file; // not included in serialization
    private FileOutputStream terrain_file; // not included in serialization
    private FileOutputStream daynight_file; // not included in serialization
    private FileOutputStream cloud_file; // not included in serialization

    private int number_of_records;
    /**
     * Next free slot in the extraction arrays. Records without data still take a slot.
     */
    private int buffer_index;
    private short[] contains_data_buffer; // not included in serialization
    private int[] date_buffer; // not included in serialization
    private int[] time_buffer; // not included in serialization
    private float[] lat_buffer; // not included in serialization
    private float[] lon_buffer; // not included in serialization
    private short[] qc_buffer; // not included in serialization
    private short[] terrain_buffer; // not included in serialization
    private short[] daynight_buffer; // not included in serialization
    private short[] cloud_buffer; // not included in serialization

    /**
     * One bit per record, set when the record is shown. The five bit sets below each cache one
     * filter and are null until rebuilt.
     */
    private java.util.BitSet display_record;
    private java.util.BitSet availability_bit_set;
    private java.util.BitSet qc_bit_set;
    private java.util.BitSet terrain_bit_set;
    private java.util.BitSet daynight_bit_set;
    private java.util.BitSet cloud_bit_set;
    
    /** the number of data points held in the buffers before they are written out to temporary files */
    private static final int BUFFER_SIZE = 100;

    /** calls to decideWhichToDisplay should be done with this to cause all parameters to be checked */
    public static final int ALL = 0;
    /** calls to decideWhichToDisplay should be done with this to cause only the availability parameters to be checked */
    public static final int AVAILABILITY = 1;
    /** calls to decideWhichToDisplay should be done with this to cause only the quality control parameters to be checked */
    public static final int QC = 2;
    /** calls to decideWhichToDisplay should be done with this to cause only the terrain parameters to be checked */
    public static final int TERRAIN = 3;
    /** calls to decideWhichToDisplay should be done with this to cause only the day/night parameters to be checked */
    public static final int DAYNIGHT = 4;
    /** calls to decideWhichToDisplay should be done with this to cause only the cloud parameters to be checked */
    public static final int CLOUD = 5;

    /**
     * the value of the pressure level indicating the top of the moisture profile
     */
    private static final float TOP_MOISTURE_PRESSURE = (float) 0.0;

    /**
     * Constructs an <code>IasiRecord</code> from provided information.
     * 
     * @param buffer
     *            The IASI data.
     * @param data_group_name
     *            The name of the data group.
     * @param data_group_type
     *            The group type.
     */
    public IasiRecord(short[] buffer, String data_group_name, int data_group_type) {
	this.data_group_name = data_group_name;
	this.data_group_type = data_group_type;
    }

    /**
     * Constructs an <code>IasiRecord</code> object from value occuring in a PDISP binary file.
     * 
     * @param window_name
     *            The name of the current window being displayed.
     * @param group_number
     *            the group number that is associated with this data group
     * @param data_group_name
     *            The name of this data group.
     * @param data_group_type
     *            the group type
     */
    public IasiRecord(String window_name, int group_number, String data_group_name, int data_group_type) {
	contains_data = false;

	this.window_name = window_name;

	this.group_number = group_number;

	this.data_group_name = data_group_name;
	this.data_group_type = data_group_type;

	// Group number 0 marks the baseline group. setIsBaselineGroup can change this later.
	if (group_number == 0) {
	    is_baseline_group = true;
	}
    }

    /**
     * Creates a <code>IasiRecord</code> object in response to an externalization request.
     */
    public IasiRecord() {
	contains_data = false;
    }

    // data extraction routines

    /**
     * Prepares this data group type to extract out the data it is concerned with. This method is called once at the
     * start of data extraction, giving the DataGroup a chance to get ready to process data.
     * 
     * @param number_of_records
     *            the number of records to be written out, the first <em>number_of_records</em> records in the
     *            satellite data file will be read in and processed.
     */
    public void prepareForDataExtraction(int number_of_records) {
	this.number_of_records = number_of_records;
	// All nine files go in pdisp_dir under the working directory and are named from window_name
	// and group_number. Two records with the same pair therefore write over each other's files,
	// and FileOutputStream truncates any file left from an earlier run. If one open fails, the
	// exception is printed, and that stream and every later one stay null.
	try {
	    // create separate temporary files for each key piece of data which will be treated separately during the
	    // extraction and re-filtering procedures
	    String prefix = System.getProperty("user.dir") + System.getProperty("file.separator") + "pdisp_dir"
		    + System.getProperty("file.separator");

	    contains_data_filename = prefix + window_name + "_" + group_number + "_containsdata.tmp";
	    contains_data_file = new FileOutputStream(contains_data_filename);

	    date_filename = prefix + window_name + "_" + group_number + "_date.tmp";
	    date_file = new FileOutputStream(date_filename);

	    time_filename = prefix + window_name + "_" + group_number + "_time.tmp";
	    time_file = new FileOutputStream(time_filename);

	    lat_filename = prefix + window_name + "_" + group_number + "_latitude.tmp";
	    lat_file = new FileOutputStream(lat_filename);

	    lon_filename = prefix + window_name + "_" + group_number + "_longitude.tmp";
	    lon_file = new FileOutputStream(lon_filename);

	    qc_filename = prefix + window_name + "_" + group_number + "_qc.tmp";
	    qc_file = new FileOutputStream(qc_filename);

	    terrain_filename = prefix + window_name + "_" + group_number + "_terrain.tmp";
	    terrain_file = new FileOutputStream(terrain_filename);

	    daynight_filename = prefix + window_name + "_" + group_number + "_daynight.tmp";
	    daynight_file = new FileOutputStream(daynight_filename);

	    cloud_filename = prefix + window_name + "_" + group_number + "_cloud.tmp";
	    cloud_file = new FileOutputStream(cloud_filename);
	} catch (IOException ioe) {
	    ioe.printStackTrace();
	}

	contains_data_buffer = new short[BUFFER_SIZE];
	date_buffer = new int[BUFFER_SIZE];
	time_buffer = new int[BUFFER_SIZE];
	lat_buffer = new float[BUFFER_SIZE];
	lon_buffer = new float[BUFFER_SIZE];
	qc_buffer = new short[BUFFER_SIZE];
	terrain_buffer = new short[BUFFER_SIZE];
	daynight_buffer = new short[BUFFER_SIZE];
	cloud_buffer = new short[BUFFER_SIZE];

	// fill these buffers with values indicating missing data (0 meaning no data for contains_data_buffer)
	java.util.Arrays.fill(contains_data_buffer, (short) 0);
	java.util.Arrays.fill(date_buffer, -32768);
	java.util.Arrays.fill(time_buffer, -32768);
	java.util.Arrays.fill(lat_buffer, -32768.0f);
	java.util.Arrays.fill(lon_buffer, -32768.0f);
	java.util.Arrays.fill(qc_buffer, (short) -32768);
	java.util.Arrays.fill(terrain_buffer, (short) -32768);
	java.util.Arrays.fill(daynight_buffer, (short) -32768);
	java.util.Arrays.fill(cloud_buffer, (short) -32768);

	buffer_index = 0;
	// One bit per record. decideWhichToDisplay later resets this same object and ANDs the filter
	// bit sets into it.
	display_record = new java.util.BitSet(this.number_of_records);
    }

    /**
     * Adds some data to this <code>IasiRecord</code>.
     * 
     * @param bis
     *            the <code>DataInputStream</code> that holds the data
     * @param byte_swap
     *            true if byte-swapping is turned on and should be done before the data is used, false otherwise
     */
    public void extractData(DataInputStream bis, boolean byte_swap) {
	// Each record is 1500 shorts. A failed read leaves 0 in that slot and the loop goes on, so a
	// short stream still yields a full-length buffer. Byte swapping is applied to each value after
	// it is read.
	buffer = new short[1500];
	for (int i = 0; i < buffer.length; i++) {
	    try {
		buffer[i] = bis.readShort();
	    } catch (Exception e) {
		e.printStackTrace();
	    }

	    if (byte_swap) {
		buffer[i] = EdgeUtils.shortByteSwap(buffer[i]);
	    }
	}

	// determine if this group contains any data and if needed add that data to the temporary buffers
	boolean container_has_data = false;
	// Stops at the first value that is not -32768.
	for (int i = 0; container_has_data == false && i < buffer.length; i++) {
	    if (buffer[i] != -32768) {
		container_has_data = true;
	    }
	}
	// A record whose 1500 values are all -32768 writes nothing. Its slot keeps the prefilled 0 in
	// contains_data_buffer and -32768 in every other array, and buffer_index still advances. This
	// keeps record positions in all nine files lined up with the input record order.
	if (container_has_data == false) {
	    // increment counter without filling any buffer values since no data was present
	    buffer_index++;
	} else {
	    contains_data_buffer[buffer_index] = 1; // marks this record as containing data

	    // These getters read the buffer filled just above, so they must stay after the read loop.
	    date_buffer[buffer_index] = getDate();
	    time_buffer[buffer_index] = getTime();

	    lat_buffer[buffer_index] = getLatitude();
	    lon_buffer[buffer_index] = getLongitude();

	    // QC codes are remapped before they are written: raw 0 stays 0, raw 1 stays 1, raw 9
	    // becomes 2, and anything else becomes -32768. doQCCheck and decideWhichToUseForAutoVstat
	    // only ever see these mapped values.
	    if (buffer[33] == 0) {
		qc_buffer[buffer_index] = 0;
	    } else if (buffer[33] == 1) {
		qc_buffer[buffer_index] = 1;
	    } else if (buffer[33] == 9) {
		qc_buffer[buffer_index] = 2;
	    } else {
		qc_buffer[buffer_index] = -32768;
	    }

	    // The terrain file keeps the raw surface class from buffer[29]. These are the codes 0 to 7
	    // shown in the MW Surface Class row and used as colour levels in createMapPlotters.
	    terrain_buffer[buffer_index] = buffer[29];

	    daynight_buffer[buffer_index] = -32768;
	    // buffer[22] is the solar zenith angle in 1/128 degree. Under 90 degrees is day (1), so
	    // 11392/128 = 89.0 gives day and 11520/128 = 90.0 gives night (0). A missing angle stays
	    // -32768.
	    if (buffer[22] != -32768) {
		if (((float) buffer[22]) / 128.0f < 90.0f) {
		    daynight_buffer[buffer_index] = 1;
		} else {
		    daynight_buffer[buffer_index] = 0;
		}
	    }

	    // getCloudFlag only returns 0, 1, 2 or -32768, so the cast to short loses nothing.
	    cloud_buffer[buffer_index] = (short) getCloudFlag();

	    buffer_index++;
	}

	// if the buffers have filled up it is time to write the data to file
	if (buffer_index >= BUFFER_SIZE) {
	    writeExtractedData();

	    // re-init the buffers
	    java.util.Arrays.fill(contains_data_buffer, (short) 0);
	    java.util.Arrays.fill(date_buffer, -32768);
	    java.util.Arrays.fill(time_buffer, -32768);
	    java.util.Arrays.fill(lat_buffer, -32768.0f);
	    java.util.Arrays.fill(lon_buffer, -32768.0f);
	    java.util.Arrays.fill(qc_buffer, (short) -32768);
	    java.util.Arrays.fill(terrain_buffer, (short) -32768);
	    java.util.Arrays.fill(daynight_buffer, (short) -32768);
	    java.util.Arrays.fill(cloud_buffer, (short) -32768);
	}
    }

    /**
     * Writes the buffered data to temporary files.
     */
    private void writeExtractedData() {
	try {
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    DataOutputStream dos = new DataOutputStream(baos);
	    // Only the first buffer_index entries of each array are written, so a partial batch adds
	    // just those records. Every file has a fixed width per record, all big-endian as
	    // DataOutputStream writes them. The short fields take 2 bytes and date, time, latitude and
	    // longitude take 4. The readers below assume 2 bytes per record for the short files.
	    for (int i = 0; i < buffer_index; i++) {
		dos.writeShort(contains_data_buffer[i]);
	    }
	    byte[] data = baos.toByteArray();
	    contains_data_file.write(data);

	    baos = new ByteArrayOutputStream();
	    dos = new DataOutputStream(baos);
	    for (int i = 0; i < buffer_index; i++) {
		dos.writeInt(date_buffer[i]);
	    }
	    data = baos.toByteArray();
	    date_file.write(data);

	    baos = new ByteArrayOutputStream();
	    dos = new DataOutputStream(baos);
	    for (int i = 0; i < buffer_index; i++) {
		dos.writeInt(time_buffer[i]);
	    }
	    data = baos.toByteArray();
	    time_file.write(data);

	    baos = new ByteArrayOutputStream();
	    dos = new DataOutputStream(baos);
	    for (int i = 0; i < buffer_index; i++) {
		dos.writeFloat(lat_buffer[i]);
	    }
	    data = baos.toByteArray();
	    lat_file.write(data);

	    baos = new ByteArrayOutputStream();
	    dos = new DataOutputStream(baos);
	    for (int i = 0; i < buffer_index; i++) {
		dos.writeFloat(lon_buffer[i]);
	    }
	    data = baos.toByteArray();
	    lon_file.write(data);

	    baos = new ByteArrayOutputStream();
	    dos = new DataOutputStream(baos);
	    for (int i = 0; i < buffer_index; i++) {
		dos.writeShort(qc_buffer[i]);
	    }
	    data = baos.toByteArray();
	    qc_file.write(data);

	    baos = new ByteArrayOutputStream();
	    dos = new DataOutputStream(baos);
	    for (int i = 0; i < buffer_index; i++) {
		dos.writeShort(terrain_buffer[i]);
	    }
	    data = baos.toByteArray();
	    terrain_file.write(data);

	    baos = new ByteArrayOutputStream();
	    dos = new DataOutputStream(baos);
	    for (int i = 0; i < buffer_index; i++) {
		dos.writeShort(daynight_buffer[i]);
	    }
	    data = baos.toByteArray();
	    daynight_file.write(data);

	    baos = new ByteArrayOutputStream();
	    dos = new DataOutputStream(baos);
	    for (int i = 0; i < buffer_index; i++) {
		dos.writeShort(cloud_buffer[i]);
	    }
	    data = baos.toByteArray();
	    cloud_file.write(data);

	    // This reset is reached only after all nine files are written. If a write throws,
	    // buffer_index keeps its value.
	    buffer_index = 0;
	} catch (IOException ioe) {
	    ioe.printStackTrace();
	}
    }

    /**
     * Performs cleanup and finalization that may be required after data extraction has completed.
     */
    public void finishDataExtraction() {
	buffer_index++;
	writeExtractedData(); // always need to write out
			      // whatever's remaining in the
			      // buffers

	// null out the buffer arrays, they are no longer needed
	contains_data_buffer = null;
	date_buffer = null;
	time_buffer = null;
	lat_buffer = null;
	lon_buffer = null;
	qc_buffer = null;
	terrain_buffer = null;
	daynight_buffer = null;
	cloud_buffer = null;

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
	} catch (IOException ioe) {
	    ioe.printStackTrace();
	}
    }

    /**
     * Returns all possible data plotters that may be used to display this <code>DataGroup</code> as a plot on a map.
     * 
     * @param panel
     *            the <code>DataGroupPanel</code> (or appropriate subclass) to get various display settings that may
     *            dictate which (all possible) plotters are created
     * @return a <code>Vector</code> of map plotters
     */
    public Vector createMapPlotters(DataGroupPanel panel) {
	// panel must be an IasiGroupPanel. The baseline group is always plotted, and other groups only
	// when location display is on.
	IasiGroupPanel igp = (IasiGroupPanel) panel;

	java.util.Vector vector = new java.util.Vector();
	if (is_baseline_group) {
	    String additional_info = "";
	    if (igp.getShowSatName()) {
		additional_info = getGroupDescription();
	    }
	    if (igp.getColorCodeLocation()) {
		// create the color coded plotter

		Object vector_of_level_info = null;

		// vars to configure the color coded PdispLocationPlotter
		int[] levels = new int[8];
		levels[0] = 0;
		levels[1] = 1;
		levels[2] = 2;
		levels[3] = 3;
		levels[4] = 4;
		levels[5] = 5;
		levels[6] = 6;
		levels[7] = 7;
		String[] level_names = new String[8];
		level_names[0] = "0";
		level_names[1] = "1";
		level_names[2] = "2";
		level_names[3] = "3";
		level_names[4] = "4";
		level_names[5] = "5";
		level_names[6] = "6";
		level_names[7] = "7";
		Color[] level_colors = new Color[8];
		level_colors[0] = Color.blue;
		level_colors[1] = new Color(160, 80, 0);
		level_colors[2] = Color.orange;
		level_colors[3] = new Color(128, 128, 128);
		level_colors[4] = new Color(175, 175, 175);
		level_colors[5] = new Color(0, 128, 128);
		level_colors[6] = new Color(0, 175, 175);
		level_colors[7] = new Color(200, 0, 200);

		// levels, level_names and level_colors are matched by index, in this order, to the terrain
		// codes 0 to 7 read from terrain_filename.
		java.util.Vector attr_vector = new java.util.Vector(3);
		attr_vector.add(levels);
		attr_vector.add(level_names);
		attr_vector.add(level_colors);

		vector.add(new PdispLocationPlotter(lat_filename, lon_filename, terrain_filename, attr_vector,
			additional_info, number_of_records, is_baseline_group));
	    } else {
		vector.add(new PdispLocationPlotter(lat_filename, lon_filename, Color.black, additional_info,
			number_of_records, is_baseline_group));
	    }
	} else {
	    if (igp.getShowLocation()) {
		String additional_info = getGroupDescription();
		if (!igp.getShowSatName()) {
		   additional_info = ""; 
		}
		vector.add(new PdispLocationPlotter(lat_filename, lon_filename, Color.black, additional_info,
			number_of_records, is_baseline_group));
	    }
	}

	return vector;
    }

    /**
     * Returns all possible data plotters that may be used to display this <code>DataGroup</code> as a graph plot.
     * 
     * @param panel
     *            the <code>DataGroupPanel</code> (or appropriate subclass) to get various display settings that may
     *            dictate which (all possible) plotters are created
     * @return a <code>Vector</code> of graph plotters
     */
    public Vector createGraphPlotters(DataGroupPanel panel) {
	IasiGroupPanel igp = (IasiGroupPanel) panel;
	
	Vector vec = new Vector();

	// Uses the record currently held in buffer, so one must have been loaded. Only the first cloud
	// layer is plotted, and a cloud pressure of 0 is treated as missing. A pressure of 5000 gives
	// 500.0 and a fraction of 75 gives 0.75.
	if (igp.getShowClouds()) {
	    String dg_name = getGroupDescription();
	    float cloud_pres = -32768.0f;
	    if ((buffer[275] != -32768) && (buffer[275] != 0)) {
		cloud_pres = buffer[275] / 10.0f;
	    }
	    float dummy_val = -32768.0f;

	    float cloud_frac = -32768.0f;
	    if (buffer[283] != -32768) {
		cloud_frac = buffer[283] / 100.0f;
	    }
	    vec.add(new ProfileCloudPlotter(dg_name, cloud_pres, dummy_val, cloud_frac, false));
	}

	if (igp.getShowSurface()) {
	    String dg_name = getGroupDescription();
	    float surface_pres = getSurfacePressure();
	    float surface_temp = -32768.0f;
	    // buffer[26], in 1/64 units, is the same value shown as Skin Temperature.
	    if (buffer[26] != -32768) {
		surface_temp = ((float) buffer[26]) / 64.0f;
	    }
	    int surface_type = -32768;
	    vec.add(new ProfileSurfacePlotter(dg_name, surface_pres, surface_temp, surface_type));
	}

	return vec;
    }

    /**
     * Turns all data that may be displayed to start off as visible.
     */
    public void turnAllCollocationsOn() {
	// Does nothing until prepareForDataExtraction or readExternal has created display_record. The
	// baseline group still hides records without data, through doAvailabilityCheck with a null
	// panel. All other filters start with every bit set.
	if (display_record != null) {
	    this.display_record.clear();
	    this.display_record.flip(0, this.number_of_records);

	    if (is_baseline_group) {
		doAvailabilityCheck(null);
	    } else {
		this.availability_bit_set = new BitSet(this.number_of_records);
		this.availability_bit_set.clear();
		this.availability_bit_set.flip(0, this.number_of_records);
	    }

	    this.qc_bit_set = new BitSet(this.number_of_records);
	    this.qc_bit_set.clear();
	    this.qc_bit_set.flip(0, this.number_of_records);

	    this.terrain_bit_set = new BitSet(this.number_of_records);
	    this.terrain_bit_set.clear();
	    this.terrain_bit_set.flip(0, this.number_of_records);

	    this.daynight_bit_set = new BitSet(this.number_of_records);
	    this.daynight_bit_set.clear();
	    this.daynight_bit_set.flip(0, this.number_of_records);

	    this.cloud_bit_set = new BitSet(this.number_of_records);
	    this.cloud_bit_set.clear();
	    this.cloud_bit_set.flip(0, this.number_of_records);
	}
    }

    /**
     * Determines which data points are to be displayed after applying the filters specified in <code>panel</code>.
     * The intent is to reduce the overhead required to check these things by caching the results of each filter and
     * only re-running the filters whose settings may have changed.
     * 
     * @param settings_to_recheck
     *            the category of filter setting that may have changed and therefore which such filters should be
     *            re-checked, only those filters that have not been cached will actually be re-checked,
     *            <em>settings_to_recheck</em> must be one of the <code>final</code> values in this class that
     *            identifies the type of setting, e.g. a possible change to the quality control settings
     *            would call for <code>QC</code> to be used
     * @param panel
     *            the <code>DataGroupPanel</code> (or appropriate subclass) that holds various display settings that may
     *            limit what is displayed
     * @return a BitSet where each bit represents a collocation and whether to display it or not
     */
    public java.util.BitSet decideWhichToDisplay(int settings_to_recheck, DataGroupPanel panel) {
	// display_record must already exist, so prepareForDataExtraction or readExternal has to run
	// first. Each filter's bit set is cached, and any that is null is rebuilt below. ALL rebuilds
	// every filter, while a value outside ALL to CLOUD rebuilds only those already null.
	IasiGroupPanel igp = (IasiGroupPanel) panel;

	switch (settings_to_recheck) {
	case ALL:
	    // null each bit set, this causes it to be recalculated later
	    this.availability_bit_set = null;
	    this.qc_bit_set = null;
	    this.terrain_bit_set = null;
	    this.daynight_bit_set = null;
	    this.cloud_bit_set = null;
	    break;
	case AVAILABILITY:
	    this.availability_bit_set = null; // this causes this bit set to be re-calculated in
					      // doAvailabilityCheck
	    break;
	case QC:
	    this.qc_bit_set = null; // this causes this bit set to be re-calculated in doQCCheck
	    break;
	case TERRAIN:
	    this.terrain_bit_set = null; // this causes this bit set to be re-calculated in doTerrainCheck
	    break;
	case DAYNIGHT:
	    this.daynight_bit_set = null; // this causes this bit set to be re-calculated in doDayNightCheck
	    break;
	case CLOUD:
	    this.cloud_bit_set = null; // this causes this bit set to be re-calculated in doCloudCheck
	    break;
	default:
	    break;
	}

	if (this.availability_bit_set == null) {
	    // run checks on contains_data
	    doAvailabilityCheck(igp);
	}
	if (this.qc_bit_set == null) {
	    // run checks on qc
	    doQCCheck(igp);
	}
	if (this.terrain_bit_set == null) {
	    // run checks on terrain
	    doTerrainCheck(igp);
	}
	if (this.daynight_bit_set == null) {
	    // run checks on daynight
	    doDayNightCheck(igp);
	}
	if (this.cloud_bit_set == null) {
	    // run checks on cloud
	    doCloudCheck(igp);
	}

	// now bitand all of these checks together
	this.display_record.clear();
	this.display_record.flip(0, this.number_of_records);
	this.display_record.and(this.availability_bit_set);
	this.display_record.and(this.qc_bit_set);
	this.display_record.and(this.terrain_bit_set);
	this.display_record.and(this.daynight_bit_set);
	this.display_record.and(this.cloud_bit_set);

	return display_record;
    }

    /**
     * Stores a BitSet where each bit represents a collocation, all bits are set at first and only turned off
     * if that collocation is either not of a type that is being viewed at the moment or else because its availability
     * value was noted as bad in the <code>contains_data_buffer</code>.
     * 
     * @param igp
     *            the <code>IasiGroupPanel</code> object that hold various display settings that may be used to limit
     *            what data is display
     */
    private void doAvailabilityCheck(IasiGroupPanel igp) {
	// A null panel, as passed from turnAllCollocationsOn, allows both values before the baseline
	// rule below is applied.
	boolean[] availability_values = new boolean[2];
	if (igp != null) {
	    availability_values = igp.getAvailabilitySettings();
	} else {
	    // if igp == null then we should run the checks but all data values should be allowed
	    java.util.Arrays.fill(availability_values, true);
	}

	this.availability_bit_set = new BitSet(this.number_of_records);

	// Index 0 of the settings governs records marked 1 (has data) and index 1 governs records
	// marked 0 (no data).
	boolean availability_one = availability_values[0];
	boolean availability_zero = availability_values[1];

	// the baseline group never shows records that hold no data
	if (is_baseline_group == true) {
	    availability_zero = false;
	}

	// For the baseline group availability_zero is always false at this point, so the baseline
	// group always reads the file.
	if (availability_one == false || availability_zero == false) {// we only need to run this check if not
								      // all values will pass
	    try {
		DataInputStream dis = new DataInputStream(new FileInputStream(contains_data_filename));

		int records_read = 0;
		// The file is read in chunks of at most BUFFER_SIZE shorts, so 250 records give chunks of
		// 100, 100 and 50. If the file holds fewer than number_of_records shorts, readFully throws
		// and the exception is printed. Bits not yet set stay clear, which hides those records.
		while (records_read < this.number_of_records) {
		    // read a buffer
		    int records_to_read = BUFFER_SIZE;
		    if (records_read + BUFFER_SIZE > this.number_of_records) {
			records_to_read = this.number_of_records - records_read;
		    }
		    byte[] bytes = new byte[records_to_read * 2];
		    dis.readFully(bytes);
		    DataInputStream ndis = new DataInputStream(new ByteArrayInputStream(bytes));

		    // read through the buffer and note any values
		    for (int i = 0; i < records_to_read; i++) {
			short val = ndis.readShort();
			boolean pass = true;
			// -32768 never passes this check, whatever the settings.
			if (val == -32768) {
			    pass = false;
			}
			if (availability_one == false && val == 1) {
			    pass = false;
			}
			if (availability_zero == false && val == 0) {
			    pass = false;
			}
			this.availability_bit_set.set(records_read, pass);
			records_read++;
		    }
		}

		dis.close();
	    } catch (IOException ioe) {
		ioe.printStackTrace();
	    }
	} else {
	    // Every value passes, so the file is not read and bits 0 to number_of_records-1 are simply
	    // set.
	    this.availability_bit_set.clear();
	    this.availability_bit_set.flip(0, this.number_of_records);
	}
    }

    /**
     * Stores a BitSet where each bit represents a collocation, all bits are set at first and only turned off
     * if that collocation is either not of a type that is being viewed at the moment or else because its quality control
     * value was not seen to pass in the <code>qc_buffer</code>.
     * 
     * @param igp
     *            the <code>IasiGroupPanel</code> object that hold various display settings that may be used to limit
     *            what data is display
     */
    private void doQCCheck(IasiGroupPanel igp) {
	boolean[] qc_setts = igp.getQCSettings();

	java.util.BitSet qc_bs = new java.util.BitSet(this.number_of_records);
	this.qc_bit_set = qc_bs;

	// Settings index 0, 1 and 2 govern mapped QC values 0, 1 and 2, and index 3 governs missing
	// (-32768). The file is read only when at least one of them is off.
	if (qc_setts[0] == false || qc_setts[1] == false || qc_setts[2] == false || qc_setts[3] == false) {// we only need to run this check if not all values will pass
	    try {
		DataInputStream dis = new DataInputStream(new FileInputStream(qc_filename));

		int records_read = 0;
		while (records_read < this.number_of_records) {
		    // read a buffer
		    int records_to_read = BUFFER_SIZE;
		    if (records_read + BUFFER_SIZE > this.number_of_records) {
			records_to_read = this.number_of_records - records_read;
		    }
		    byte[] bytes = new byte[records_to_read * 2];
		    dis.readFully(bytes);
		    DataInputStream ndis = new DataInputStream(new ByteArrayInputStream(bytes));

		    // read through the buffer and note any values
		    for (int i = 0; i < records_to_read; i++) {
			short val = ndis.readShort();
			boolean pass = true;
			if (qc_setts[0] == false && val == 0) {
			    pass = false;
			}
			if (qc_setts[1] == false && val == 1) {
			    pass = false;
			}
			if (qc_setts[2] == false && val == 2) {
			    pass = false;
			}
			if (qc_setts[3] == false && val == -32768) {
			    pass = false;
			}
			qc_bs.set(records_read, pass);
			records_read++;
		    }
		}

		dis.close();
	    } catch (IOException ioe) {
		ioe.printStackTrace();
	    }
	} else {
	    qc_bs.clear();
	    qc_bs.flip(0, this.number_of_records);
	}
    }

    /**
     * Stores a BitSet where each bit represents a collocation, all bits are set at first and only turned off
     * if that collocation is either not of a type that is being viewed at the moment or else because its terrain value
     * was not seen to pass in <code>terrain_buffer</code>.
     * 
     * @param igp
     *            the <code>IasiGroupPanel</code> object that hold various display settings that may be used to limit
     *            what data is display
     */
    private void doTerrainCheck(IasiGroupPanel igp) {
	boolean[] terrain_setts = igp.getTerrainSettings();

	this.terrain_bit_set = new BitSet(this.number_of_records);

	// Indexes 0 to 7 govern terrain codes 0 to 7 and index 8 governs missing. Any other code
	// always passes.
	if (terrain_setts[0] == false || terrain_setts[1] == false || terrain_setts[2] == false
		|| terrain_setts[3] == false || terrain_setts[4] == false || terrain_setts[5] == false
		|| terrain_setts[6] == false || terrain_setts[7] == false || terrain_setts[8] == false) {// we only need to run this check if not all values will pass
	    try {
		DataInputStream dis = new DataInputStream(new FileInputStream(terrain_filename));

		int records_read = 0;
		while (records_read < this.number_of_records) {
		    // read a buffer
		    int records_to_read = BUFFER_SIZE;
		    if (records_read + BUFFER_SIZE > this.number_of_records) {
			records_to_read = this.number_of_records - records_read;
		    }
		    byte[] bytes = new byte[records_to_read * 2];
		    dis.readFully(bytes);
		    DataInputStream ndis = new DataInputStream(new ByteArrayInputStream(bytes));

		    // read through the buffer and note any values
		    for (int i = 0; i < records_to_read; i++) {
			short val = ndis.readShort();
			boolean pass = true;
			if (terrain_setts[0] == false && val == 0) {
			    pass = false;
			}
			if (terrain_setts[1] == false && val == 1) {
			    pass = false;
			}
			if (terrain_setts[2] == false && val == 2) {
			    pass = false;
			}
			if (terrain_setts[3] == false && val == 3) {
			    pass = false;
			}
			if (terrain_setts[4] == false && val == 4) {
			    pass = false;
			}
			if (terrain_setts[5] == false && val == 5) {
			    pass = false;
			}
			if (terrain_setts[6] == false && val == 6) {
			    pass = false;
			}
			if (terrain_setts[7] == false && val == 7) {
			    pass = false;
			}
			if (terrain_setts[8] == false && val == -32768) {
			    pass = false;
			}
			this.terrain_bit_set.set(records_read, pass);
			records_read++;
		    }
		}

		dis.close();
	    } catch (IOException ioe) {
		ioe.printStackTrace();
	    }
	} else {
	    this.terrain_bit_set.clear();
	    this.terrain_bit_set.flip(0, this.number_of_records);
	}
    }

    /**
     * Stores a BitSet where each bit represents a collocation, all bits are set at first and only turned off
     * if that collocation is either not of a type that is being viewed at the moment or else because its day/night value
     * was not seen to pass in <code>daynight_buffer</code>.
     * 
     * @param igp
     *            the <code>IasiGroupPanel</code> object that hold various display settings that may be used to limit
     *            what data is display
     */
    private void doDayNightCheck(IasiGroupPanel igp) {
	boolean[] daynight_settings = igp.getDayNightSettings();

	this.daynight_bit_set = new BitSet(this.number_of_records);

	// with both day and night shown, records with a missing day/night value are shown too
	if (daynight_settings[0] && daynight_settings[1]) {
	    daynight_settings[2] = true;
	    this.daynight_bit_set.clear();
	    this.daynight_bit_set.flip(0, this.number_of_records);
	    return;
	}

	// Index 0 governs night (0), index 1 day (1) and index 2 missing. The file is read whenever
	// day or night is hidden.
	try {
	    DataInputStream dis = new DataInputStream(new FileInputStream(daynight_filename));

	    int records_read = 0;
	    while (records_read < this.number_of_records) {
		// read a buffer
		int records_to_read = BUFFER_SIZE;
		if (records_read + BUFFER_SIZE > this.number_of_records) {
		    records_to_read = this.number_of_records - records_read;
		}
		byte[] bytes = new byte[records_to_read * 2];
		dis.readFully(bytes);
		DataInputStream ndis = new DataInputStream(new ByteArrayInputStream(bytes));

		// read through the buffer and note any values
		for (int i = 0; i < records_to_read; i++) {
		    short val = ndis.readShort();
		    boolean pass = true;
		    if (daynight_settings[0] == false && val == 0) {
			pass = false;
		    }
		    if (daynight_settings[1] == false && val == 1) {
			pass = false;
		    }
		    if (daynight_settings[2] == false && val == -32768) {
			pass = false;
		    }
		    this.daynight_bit_set.set(records_read, pass);
		    records_read++;
		}
	    }

	    dis.close();
	} catch (IOException ioe) {
	    ioe.printStackTrace();
	}
    }

    /**
     * Stores a BitSet where each bit represents a collocation, all bits are set at first and only turned
     * off if that collocation is either not of a type that is being viewed at the moment or else because its cloud value
     * was not seen to pass in the <code>cloud_buffer</code>.
     * 
     * @param igp
     *            the <code>IasiGroupPanel</code> object that hold various display settings that may be used to limit
     *            what data is displayed
     */
    private void doCloudCheck(IasiGroupPanel igp) {
	boolean[] cloud_settings = igp.getCloudSettings();

	this.cloud_bit_set = new BitSet(this.number_of_records);

	// Indexes 0, 1 and 2 govern the cloud flags 0, 1 and 2 from getCloudFlag, and index 3 governs
	// missing.
	if (cloud_settings[0] == false || cloud_settings[1] == false || cloud_settings[2] == false
		|| cloud_settings[3] == false) {// we only need to run this check if not all values will pass
	    try {
		DataInputStream dis = new DataInputStream(new FileInputStream(cloud_filename));

		int records_read = 0;
		while (records_read < this.number_of_records) {
		    // read a buffer
		    int records_to_read = BUFFER_SIZE;
		    if (records_read + BUFFER_SIZE > this.number_of_records) {
			records_to_read = this.number_of_records - records_read;
		    }
		    byte[] bytes = new byte[records_to_read * 2];
		    dis.readFully(bytes);
		    DataInputStream ndis = new DataInputStream(new ByteArrayInputStream(bytes));

		    // read through the buffer and note any values
		    for (int i = 0; i < records_to_read; i++) {
			short val = ndis.readShort();
			boolean pass = true;
			if (cloud_settings[0] == false && val == 0) {
			    pass = false;
			}
			if (cloud_settings[1] == false && val == 1) {
			    pass = false;
			}
			if (cloud_settings[2] == false && val == 2) {
			    pass = false;
			}
			if (cloud_settings[3] == false && val == -32768) {
			    pass = false;
			}
			this.cloud_bit_set.set(records_read, pass);
			records_read++;
		    }
		}

		dis.close();
	    } catch (IOException ioe) {
		ioe.printStackTrace();
	    }
	} else {
	    this.cloud_bit_set.clear();
	    this.cloud_bit_set.flip(0, this.number_of_records);
	}
    }

    /**
     * Returns a BitSet that may be used to indicate which data is okay for use based on quality control and terrain
     * filters, the parameters indicate which filters should be applied to determine if a data point is to be indicated
     * as good for later plotting/output.
     * 
     * @param satellite_id
     *            the enumerated value of the satellite that is being checked
     * @param use_good
     *            true if good quality data sources should be used, false otherwise
     * @param use_marginal
     *            true if marginal quality data sources should be used, false otherwise
     * @param use_interp
     *            true if data with a terrain value of 2 should be used, false otherwise
     * @param use_synthetic
     *            true if data with any other terrain value should be used, false otherwise
     * @return BitSet indicating which data points are okay for use
     */
    public java.util.BitSet decideWhichToUseForAutoVstat(int satellite_id, boolean use_good, boolean use_marginal,
	    boolean use_interp, boolean use_synthetic) {
	// Every record starts as usable, and the two passes below only clear bits. The QC pass and the
	// terrain pass each clear bits on their own, so a record survives only if both keep it.
	java.util.BitSet rval_bs = new BitSet(this.number_of_records);

	// start these things off as true
	rval_bs.clear();
	rval_bs.flip(0, this.number_of_records);

	if (use_good == false || use_marginal == false) { // we only need to run
	   // this check if not all values will pass
	   try {
		DataInputStream dis = new DataInputStream(new FileInputStream(qc_filename));

		int records_read = 0;
		while (records_read < this.number_of_records) {
		    // read a buffer
		    int records_to_read = BUFFER_SIZE;
		    if (records_read + BUFFER_SIZE > this.number_of_records) {
			records_to_read = this.number_of_records - records_read;
		    }
		    byte[] bytes = new byte[records_to_read * 2];
		    dis.readFully(bytes);
		    DataInputStream ndis = new DataInputStream(new ByteArrayInputStream(bytes));

		    // read through the buffer and note any values
		    for (int i = 0; i < records_to_read; i++) {
			boolean match = true;
			short val = ndis.readShort();

			// For satellite ids 0, 1, 2 and 4, only mapped QC value 0 counts as a match. For id 5
			// the listed values count, and because the qc file only holds 0, 1, 2 or -32768, that
			// means 0 or 1. Any other id leaves match true for every record.
			if (satellite_id == 1) {
			    // must find a 0 as the flag for this
			    if (val == 0) {
				match = true;
			    } else {
				match = false;
			    }
			} else if (satellite_id == 2) {
			    // must find a 0 as the flag for this
			    if (val == 0) {
				match = true;
			    } else {
				match = false;
			    }
			} else if (satellite_id == 4) {
			    // must find a 0 as the flag for this
			    if (val == 0) {
				match = true;
			    } else {
				match = false;
			    }
			} else if (satellite_id == 5) {
			    // at a minimum value must be 0,1,4,16 or 17
			    if (val == 0 || val == 1 || val == 4 || val == 16 || val == 17) {
				match = true;
			    } else {
				match = false;
			    }
			} else if (satellite_id == 0) {
			    // must find a 0 as the flag for this
			    if (val == 0) {
				match = true;
			    } else {
				match = false;
			    }
			}

			// use_good false drops matching records and use_marginal false drops the rest, so both
			// false drops every record.
			if (use_good == false && match == true) {
			    rval_bs.set(records_read, false);
			}
			if (use_marginal == false && match == false) {
			    rval_bs.set(records_read, false);
			}

			records_read++;
		    }
		}

		dis.close();
	    } catch (IOException ioe) {
		ioe.printStackTrace();
	    }
	}

	if (use_interp == false || use_synthetic == false) { // we only need to run
	   // this check if not all values will pass
	   try {
		DataInputStream dis = new DataInputStream(new FileInputStream(terrain_filename));

		int records_read = 0;
		while (records_read < this.number_of_records) {
		    // read a buffer
		    int records_to_read = BUFFER_SIZE;
		    if (records_read + BUFFER_SIZE > this.number_of_records) {
			records_to_read = this.number_of_records - records_read;
		    }
		    byte[] bytes = new byte[records_to_read * 2];
		    dis.readFully(bytes);
		    DataInputStream ndis = new DataInputStream(new ByteArrayInputStream(bytes));

		    // read through the buffer and note any values
		    for (int i = 0; i < records_to_read; i++) {
			boolean no_interpolation = false;
			short val = ndis.readShort();

			// Terrain code 2 is governed by use_interp. Every other code, -32768 included, is
			// governed by use_synthetic.
			if (val == 2) {
			    no_interpolation = true;
			}

			if (use_interp == false && no_interpolation == true) {
			    rval_bs.set(records_read, false);
			}
			if (use_synthetic == false && no_interpolation == false) {
			    rval_bs.set(records_read, false);
			}

			records_read++;
		    }
		}

		dis.close();
	    } catch (IOException ioe) {
		ioe.printStackTrace();
	    }
	}

	return rval_bs;
    }

    // utility routines

    /**
     * Takes the buffer of unsorted <code>IasiRecord</code> data and adds it to the current <code>DataGroup</code>.
     * 
     * @param dis
     *            the DataInputStream the data will be read from
     * @param byte_swap
     *            true if byte-swapping is turned on and should be done before the data is put in the arrays, false
     *            otherwise
     */
    public void addDataBuffer(DataInputStream dis, boolean byte_swap) {
	// Reads one 1500-short record like extractData, but only keeps it in buffer and writes nothing
	// to the temp files. contains_data is true if any value is not -32768.
	buffer = new short[1500];
	for (int i = 0; i < buffer.length; i++) {
	    try {
		buffer[i] = dis.readShort();
	    } catch (IOException ioe) {
		ioe.printStackTrace();
	    }

	    if (byte_swap) {
		buffer[i] = EdgeUtils.shortByteSwap(buffer[i]);
	    }
	}

	contains_data = false;
	for (int i = 0; i < buffer.length; i++) {
	    if (buffer[i] != -32768) {
		contains_data = true;
	    }
	}
    }

    /**
     * Returns a boolean indicating if this <code>IasiRecord</code> contains data that appears to have valid values.
     * 
     * @return true if this <code>IasiRecord</code> contains valid data, false otherwise
     */
    public boolean containsData() {
	return contains_data;
    }

    /**
     * Sets if this group is the baseline group so that it can be treated differently from other groups.
     * 
     * @param is_baseline_group
     *            true if this data group should be treated as if it is the baseline group, false otherwise
     */
    public void setIsBaselineGroup(boolean is_baseline_group) {
	this.is_baseline_group = is_baseline_group;
    }

    /**
     * Returns an int code indicating the type of data found in this group.
     * 
     * @return an int code indicating the group type
     */
    public int getGroupType() {
	return data_group_type;
    }

    /**
     * Returns an identifying string to be used when creating other strings describing this data group.
     * 
     * @return an identifying string for this data group
     */
    public String getGroupDescription() {
	return data_group_name;
    }

    /**
     * Returns a string that describes specific information about this particular <code>DataGroup</code> object.
     * 
     * @return a String describing this group
     */
    public String getExtraGroupInfo() {
	return "";
    }

    /**
     * Returns the latitude for this <code>IasiRecord</code>.
     * 
     * @return the latitude
     */
    public float getLatitude() {
	// Stored in 1/128 degree, so 5120 gives 40.0. -32768 is returned as missing.
	float lat = -32768.0f;
	if (buffer[3] != -32768) {
	    lat = ((float) buffer[3]) / 128.0f;
	}
	return lat;
    }

    /**
     * Returns the longitude for this <code>IasiRecord</code>.
     * 
     * @return the longitude
     */
    public float getLongitude() {
	// Stored in 1/128 degree, so -10240 gives -80.0. -32768 is returned as missing.
	float lon = -32768.0f;
	if (buffer[4] != -32768) {
	    lon = ((float) buffer[4]) / 128.0f;
	}
	return lon;
    }

    /**
     * Returns the date for this <code>IasiRecord</code> as a String.
     * 
     * @return the date as a String
     */
    public String getDateString() {
	// buffer[6] holds month*100+day. The day is zero-padded to two digits but the month is not.
	short year = buffer[5];
	int temp = buffer[6];
	int month = temp / 100;
	int day = temp % 100;

	return (month + "/" + (day < 10 ? "0" : "") + day + "/" + year);
    }

    /**
     * Returns the date for this <code>IasiRecord</code> as a single int value.
     * 
     * @return the date as a single int value
     */
    public int getDate() {
	int rval = -32768;
	// The year in buffer[5] and month*100+day in buffer[6] combine as year*10000 + month*100 +
	// day. The largest short times 10000 is 327,670,000, well inside int range.
	if (buffer[5] != -32768 && buffer[6] != -32768) {
	    rval = buffer[5] * 10000 + buffer[6];
	}
	return rval;
    }

    /**
     * Returns the UTC time for this <code>IasiRecord</code> as a String.
     * 
     * @return the UTC time as a String
     */
    public String getTimeString() {
	// Uses the same fields as getTime. With 1214 and 3005 this gives "14:30:05", each part
	// zero-padded to two digits.
	int temp_1 = buffer[7];
	temp_1 = temp_1 % 100;
	int temp_2 = buffer[8];
	int minutes = temp_2 / 100;
	int seconds = temp_2 % 100;

	String rval = "" + temp_1 + ":";
	if (temp_1 < 10) {
	    rval = "0" + rval;
	}
	if (minutes < 10) {
	    rval = rval + "0" + minutes + ":";
	} else {
	    rval = rval + minutes + ":";
	}
	if (seconds < 10) {
	    rval = rval + "0" + seconds;
	} else {
	    rval = rval + seconds;
	}

	return rval;
    }

    /**
     * Returns the UTC time for this <code>IasiRecord</code> as a single int value.
     * 
     * @return the UTC time as a single int value
     */
    public int getTime() {
	// buffer[7] = 1214 and buffer[8] = 3005 give (1214 % 100) * 10000 + 3005 = 143005.
	int rval = -32768;
	if (buffer[7] != -32768 && buffer[8] != -32768) {
	    // only the last two digits of buffer[7] hold the hour
	    int true_hhmmss = (buffer[7] % 100) * 10000 + buffer[8];
	    rval = true_hhmmss;
	}
	return rval;
    }

    /**
     * Returns if this <code>IasiRecord</code> reports as being either on the sea or else elsewhere.
     * 
     * @return an int indicating if this data is on the sea or not
     */
    public int getSeaNonSea() {
	// Maps the raw surface class in buffer[29]. 0 gives 2, 2 gives 0, and every other value,
	// -32768 included, gives 1. With no buffer loaded the result is 0.
	int sea_or_not = 0;
	if (buffer != null) {
	    if (buffer[29] == 0) {
		sea_or_not = 2;
	    } else if (buffer[29] == 2) {
		sea_or_not = 0;
	    } else {
		sea_or_not = 1;
	    }
	}

	return sea_or_not;
    }

    /**
     * Returns the quality flag for this <code>IasiRecord</code>.
     * 
     * @return if this data has passed quality control or not, true if the flag indicates that the data has passed
     *         quality control, false otherwise
     */
    public boolean getQCFlag() {
	boolean qc_passed = true;

	// Raw QC 0 or 1 passes. 9, -32768 or any other value fails.
	if ((buffer[33] == 0 || buffer[33] == 1)) {
	    qc_passed = true;
	} else {
	    qc_passed = false;
	}

	return qc_passed;
    }

    /**
     * Returns a cloud flag derived from the total cloud fraction over all cloud layers.
     * 
     * @return the cloud flag
     */
    private int getCloudFlag() {
	// buffer[274] is the number of cloud layers, and the layer fractions start at buffer[283]. The
	// raw fractions are summed, skipping missing ones. A total of 0 gives 0, above 0 up to 50
	// gives 1, and above 50 gives 2; a missing layer count leaves -32768. Layers of 20 and 25
	// sum to 45 and give flag 1, while layers of 30 and 40 sum to 70 and give flag 2.
	int cloud_flag = -32768;
	short nLevs = buffer[274];
	if (nLevs == 0) {
	    cloud_flag = 0; // no cloud layers
	} else if (nLevs != -32768) {
	    // missing fractions are skipped so that they do not drop the other layers
	    float flagCld = 0; // set this value to 0 'Clear' at the beginning of each collocation
	    for (int iLev = 0; iLev < nLevs; iLev++) {
		// summarize the total cloud fraction over all cloud layers
		if (buffer[283 + iLev] != -32768) {
		    flagCld = flagCld + buffer[283 + iLev];
		}
	    }
	    if (flagCld == 0) {
		cloud_flag = 0; // no cloud fraction reported
	    } else if (flagCld > 0 && flagCld <= 50) {
		cloud_flag = 1;
	    } else if (flagCld > 50) {
		cloud_flag = 2;
	    }
	}
	return cloud_flag;
    }

    /**
     * Returns a <code>NarcsData</code> object that holds data that may be needed by narcs.
     * 
     * @param profile_types
     *            the profile types that checks are to be done for, some types require additional data
     *            checks that may not be needed for others (in some cases none are needed)
     * @return a <code>NarcsData</code> object with pertinent data
     */
    public NarcsData getDataForNarcs(int[] profile_types) {
	float latitude;
	float longitude;
	String source_name; // is null
	int day_night; // is -32768
	int sea_non_sea_surface = getSeaNonSea();
	int[] qc_bad_exists_good;

	// Each entry starts as 0, or as 1 when getQCFlag fails, and is then overwritten for the known
	// types. Unknown types keep that value and get null profiles.
	qc_bad_exists_good = new int[profile_types.length];
	java.util.Arrays.fill(qc_bad_exists_good, 0); // 0 - exists and is good, 1 exists and bad, -1 - does not
						      // exist
	if (getQCFlag() == false) {
	    java.util.Arrays.fill(qc_bad_exists_good, 1);
	}

	latitude = getLatitude();
	longitude = getLongitude();
	source_name = null;
	day_night = -32768;

	float surface_pressure = getSurfacePressure();

	java.util.Vector temp_profiles = new java.util.Vector();
	java.util.Vector h2o_profiles = new java.util.Vector();
	Profile[] temperature_profiles = this.getTemperatureProfiles();
	Profile[] h2o_mixing_ratio_profiles = this.getWaterVaporProfiles();

	// Types 0, 1 and 4 use the retrieved profile and need raw QC 0. Type 5 uses the MW profile and
	// accepts raw QC 0 or 1. Type 2 uses the first guess and needs raw QC 0. When the record has
	// no data the profile arrays hold nulls, so nulls are added.
	for (int i = 0; i < profile_types.length; i++) {
	    if (profile_types[i] == 1) {
		temp_profiles.add(temperature_profiles[0]);
		h2o_profiles.add(h2o_mixing_ratio_profiles[0]);
		if (buffer[33] == 0) {
		    qc_bad_exists_good[i] = 0;
		} else {
		    qc_bad_exists_good[i] = 1;
		}
	    } else if (profile_types[i] == 2) {
		temp_profiles.add(temperature_profiles[2]);
		h2o_profiles.add(h2o_mixing_ratio_profiles[2]);
		if (buffer[33] == 0) {
		    qc_bad_exists_good[i] = 0;
		} else {
		    qc_bad_exists_good[i] = 1;
		}
	    } else if (profile_types[i] == 4) {
		temp_profiles.add(temperature_profiles[0]);
		h2o_profiles.add(h2o_mixing_ratio_profiles[0]);
		if (buffer[33] == 0) {
		    qc_bad_exists_good[i] = 0;
		} else {
		    qc_bad_exists_good[i] = 1;
		}
	    } else if (profile_types[i] == 5) {
		temp_profiles.add(temperature_profiles[1]);
		h2o_profiles.add(h2o_mixing_ratio_profiles[1]);
		if (buffer[33] == 0 || buffer[33] == 1) {
		    qc_bad_exists_good[i] = 0;
		} else {
		    qc_bad_exists_good[i] = 1;
		}
	    } else if (profile_types[i] == 0) {
		temp_profiles.add(temperature_profiles[0]);
		h2o_profiles.add(h2o_mixing_ratio_profiles[0]);
		if (buffer[33] == 0) {
		    qc_bad_exists_good[i] = 0;
		} else {
		    qc_bad_exists_good[i] = 1;
		}
	    } else {
		temp_profiles.add(null);
		h2o_profiles.add(null);
	    }
	}

	return new NarcsData(contains_data, getQCFlag(), latitude, longitude, source_name, day_night,
		sea_non_sea_surface, qc_bad_exists_good, surface_pressure, profile_types, temp_profiles, h2o_profiles);
    }

    /**
     * Returns a <code>NarcsData</code> object that should have most of the checks required for narcs.
     * 
     * @return a <code>NarcsData</code> object
     */
    public NarcsData getDataForNarcs() {
	// Same per-type rules as the other overload, applied to the three types from getProfileTypes.
	// It also adds date, time, day/night from the solar zenith angle, and the value from getTPW.
	int[] profile_types = getProfileTypes();

	float latitude;
	float longitude;
	int date;
	int time;
	String source_name; // is null
	int source_day_night; // is -32768
	int day_night;
	int sea_non_sea_surface = getSeaNonSea();
	int[] qc_bad_exists_good;

	// day when the solar zenith angle is below 90 degrees
	day_night = -32768;
	if (buffer[22] != -32768) {
	    if (((float) buffer[22]) / 128.0f < 90.0f) {
		day_night = 1;
	    } else {
		day_night = 0;
	    }
	}

	qc_bad_exists_good = new int[profile_types.length];
	java.util.Arrays.fill(qc_bad_exists_good, 0); // 0 - exists and is good, 1 exists and bad, -1 - does not
						      // exist
	if (getQCFlag() == false) {
	    java.util.Arrays.fill(qc_bad_exists_good, 1);
	}

	latitude = getLatitude();
	longitude = getLongitude();
	date = getDate();
	time = getTime();
	source_name = null;
	source_day_night = -32768;

	float surface_pressure = getSurfacePressure();
	float tpw = getTPW();

	java.util.Vector temp_profiles = new java.util.Vector();
	java.util.Vector h2o_profiles = new java.util.Vector();
	Profile[] temperature_profiles = this.getTemperatureProfiles();
	Profile[] h2o_mixing_ratio_profiles = this.getWaterVaporProfiles();

	for (int i = 0; i < profile_types.length; i++) {
	    if (profile_types[i] == 1) {
		temp_profiles.add(temperature_profiles[0]);
		h2o_profiles.add(h2o_mixing_ratio_profiles[0]);
		if (buffer[33] == 0) {
		    qc_bad_exists_good[i] = 0;
		} else {
		    qc_bad_exists_good[i] = 1;
		}
	    } else if (profile_types[i] == 2) {
		temp_profiles.add(temperature_profiles[2]);
		h2o_profiles.add(h2o_mixing_ratio_profiles[2]);
		if (buffer[33] == 0) {
		    qc_bad_exists_good[i] = 0;
		} else {
		    qc_bad_exists_good[i] = 1;
		}
	    } else if (profile_types[i] == 4) {
		temp_profiles.add(temperature_profiles[0]);
		h2o_profiles.add(h2o_mixing_ratio_profiles[0]);
		if (buffer[33] == 0) {
		    qc_bad_exists_good[i] = 0;
		} else {
		    qc_bad_exists_good[i] = 1;
		}
	    } else if (profile_types[i] == 5) {
		temp_profiles.add(temperature_profiles[1]);
		h2o_profiles.add(h2o_mixing_ratio_profiles[1]);
		if (buffer[33] == 0 || buffer[33] == 1) {
		    qc_bad_exists_good[i] = 0;
		} else {
		    qc_bad_exists_good[i] = 1;
		}
	    } else if (profile_types[i] == 0) {
		temp_profiles.add(temperature_profiles[0]);
		h2o_profiles.add(h2o_mixing_ratio_profiles[0]);
		if (buffer[33] == 0) {
		    qc_bad_exists_good[i] = 0;
		} else {
		    qc_bad_exists_good[i] = 1;
		}
	    } else {
		temp_profiles.add(null);
		h2o_profiles.add(null);
	    }
	}

	return new NarcsData(contains_data, getQCFlag(), latitude, longitude, date, time, source_name, source_day_night,
		sea_non_sea_surface, day_night, qc_bad_exists_good, surface_pressure, profile_types, temp_profiles,
		h2o_profiles, tpw);
    }

    /**
     * Returns the surface pressure for this <code>IasiRecord</code>.
     * 
     * @return the surface pressure for this data
     */
    private float getSurfacePressure() {
	// Stored in tenths, so 10132 gives 1013.2. A missing value stays -32768, which turns off the
	// below-surface cut-off in the level getters.
	float surface_pressure = -32768.0f;
	if (buffer[25] != -32768) {
	    surface_pressure = ((float) buffer[25]) / 10.0f;
	}
	return surface_pressure;
    }

    /**
     * Returns an array of Strings describing the types of profiles held in the <code>IasiRecord</code>.
     * 
     * @return an array of three Strings describing the types of vstat data the <code>IasiRecord</code> may be used for
     */
    public String[] getProfileNames() {
	String[] names = { getGroupDescription(), "   MW", "   First Guess" };
	return names;
    }

    /**
     * Returns an array of int codes describing the types of profiles held in the <code>IasiRecord</code>.
     * 
     * @return an array of ints describing the profile types, in the order of <code>getProfileNames()</code>
     */
    public int[] getProfileTypes() {
	// The order matches getProfileNames and the profile array indexes 0 (retrieved), 1 (MW) and 2
	// (first guess).
	int[] rval = new int[3];
	rval[0] = 1;
	rval[1] = 5;
	rval[2] = 2;
	return rval;
    }

    /**
     * Returns a boolean array that indicates which (if any) of the profiles have uncertainty information included.
     * 
     * @return array indicating which profiles have uncertainty data
     */
    public boolean[] getProfileHasUncertaintyFlags() {
	boolean[] rval = new boolean[3];
	rval[0] = false;
	rval[1] = false;
	rval[2] = false;
	return rval;
    }

    /**
     * Returns a boolean array that indicates if any of the profiles have distribution ID values.
     * 
     * @return array indicating which profiles have distribution IDs
     */
    public boolean[] getProfileHasDistributionID() {
	boolean[] rval = new boolean[3];
	java.util.Arrays.fill(rval, false);
	return rval;
    }

    /**
     * Returns an array of temperature profiles for this <code>IasiRecord</code>.
     * 
     * @return an array of temperature profiles for this <code>IasiRecord</code>
     */
    public Profile[] getTemperatureProfiles() {
	// Index 0 is the retrieved profile, 1 the MW profile and 2 the first guess, matching
	// getProfileTypes {1, 5, 2}. With no data all three entries are null. Missing levels are
	// skipped, so a profile can hold fewer than 100 points.
	Profile[] profiles = new Profile[3];

	if (containsData() == false) {
	    for (int i = 0; i < 3; i++) {
		profiles[i] = null;
	    }
	} else {
	    float surface_pressure = getSurfacePressure();

	    String dg_name = getGroupDescription();
	    String rt_name = dg_name;
	    profiles[0] = new Profile(0, rt_name, 0, Color.black, 1, 0);
	    float[] pressures = getPressureLevels();
	    float[] rt_temps = getRetrievedTemps();
	    for (int i = 0; i < rt_temps.length; i++) {
		if (rt_temps[i] != -32768.0f) {
		    profiles[0].addItem(pressures[i], rt_temps[i]);
		}
	    }
	    profiles[1] = new Profile(0, "   MW", 0, Color.black, 1, 0);
	    float[] mit_temps = getMITTemps();
	    for (int i = 0; i < mit_temps.length; i++) {
		if (mit_temps[i] != -32768.0f) {
		    profiles[1].addItem(pressures[i], mit_temps[i]);
		}
	    }
	    profiles[2] = new Profile(0, "   1st Guess", 0, Color.black, 1, 0);
	    float[] fg_temps = getFGTemps();
	    for (int i = 0; i < fg_temps.length; i++) {
		if (fg_temps[i] != -32768.0f) {
		    profiles[2].addItem(pressures[i], fg_temps[i]);
		}
	    }

	    // cleanup, the profiles are also cut off at surface pressure
	    for (int i = 0; i < profiles.length; i++) {
		profiles[i].cleanProfile(surface_pressure);
		profiles[i].setProfileType(1);
	    }
	}

	return profiles;
    }

    /**
     * Returns an array of dewpoint profiles for this <code>IasiRecord</code>.
     * 
     * @return an array of dewpoint profiles for this <code>IasiRecord</code>
     */
    public Profile[] getDewpointProfiles() {
	// Same layout as getTemperatureProfiles, built on the effective pressure levels.
	Profile[] profiles = new Profile[3];
	profiles[0] = null;

	if (containsData() == false) {
	    for (int i = 0; i < 3; i++) {
		profiles[i] = null;
	    }
	} else {
	    float surface_pressure = getSurfacePressure();

	    String dg_name = getGroupDescription();
	    String rt_name = dg_name;
	    profiles[0] = new Profile(0, rt_name, 0, Color.black, 1, 1);
	    float[] pressures = getEffectivePressureLevels();
	    float[] rt_temps = getRetrievedDewpoints();
	    for (int i = 0; i < rt_temps.length; i++) {
		if (rt_temps[i] != -32768.0f && pressures[i] >= 0.0) {
		    profiles[0].addItem(pressures[i], rt_temps[i]);
		}
	    }
	    profiles[1] = new Profile(0, "   MW", 0, Color.black, 1, 1);
	    float[] mit_temps = getMITDewpoints();
	    for (int i = 0; i < mit_temps.length; i++) {
		if (mit_temps[i] != -32768.0f && pressures[i] >= 0.0) {
		    profiles[1].addItem(pressures[i], mit_temps[i]);
		}
	    }
	    profiles[2] = new Profile(0, "   1st Guess", 0, Color.black, 1, 1);
	    float[] fg_temps = getFGDewpoints();
	    for (int i = 0; i < fg_temps.length; i++) {
		if (fg_temps[i] != -32768.0f && pressures[i] >= 0.0) {
		    profiles[2].addItem(pressures[i], fg_temps[i]);
		}
	    }

	    // cleanup, the profiles are also cut off at surface pressure
	    for (int i = 0; i < profiles.length; i++) {
		profiles[i].cleanProfile(surface_pressure);
		profiles[i].setProfileType(3);
	    }
	}

	return profiles;
    }

    /**
     * Returns an array of water vapor mixing ratio profiles for this <code>IasiRecord</code>.
     * 
     * @return an array of water vapor profiles for this <code>IasiRecord</code>
     */
    public Profile[] getWaterVaporProfiles() {
	// Same layout as getTemperatureProfiles, built on the effective pressure levels. All three
	// entries stay null when the record has no data.
	Profile[] profiles = new Profile[3];
	for (int i = 0; i < profiles.length; i++) {
	    profiles[i] = null;
	}

	if (containsData() == true) {
	    float surface_pressure = getSurfacePressure();

	    String dg_name = getGroupDescription();
	    String rt_name = dg_name;
	    profiles[0] = new Profile(0, rt_name, 0, Color.black, 1, 1);
	    float[] water_vapors = getRetrievedWaterVapor();
	    float[] pressures = getEffectivePressureLevels();
	    for (int i = 0; i < water_vapors.length; i++) {
		if (water_vapors[i] != -32768.0f && pressures[i] >= 0.0f) {
		    profiles[0].addItem(pressures[i], water_vapors[i]);
		}
	    }
	    profiles[1] = new Profile(0, "   MW", 0, Color.black, 1, 1);
	    float[] mit_vapors = getMITWaterVapor();
	    for (int i = 0; i < mit_vapors.length; i++) {
		if (mit_vapors[i] != -32768.0f && pressures[i] >= 0.0f) {
		    profiles[1].addItem(pressures[i], mit_vapors[i]);
		}
	    }
	    profiles[2] = new Profile(0, "   1st Guess", 0, Color.black, 1, 1);
	    float[] fg_vapors = getFGWaterVapor();
	    for (int i = 0; i < fg_vapors.length; i++) {
		if (fg_vapors[i] != -32768.0f && pressures[i] >= 0.0f) {
		    profiles[2].addItem(pressures[i], fg_vapors[i]);
		}
	    }

	    // clean up
	    for (int i = 0; i < profiles.length; i++) {
		profiles[i].cleanProfile(surface_pressure);
		profiles[i].setProfileType(2);
	    }
	}

	return profiles;
    }

    /**
     * Returns an array of <code>Profile</code> objects whose pressure values match those found in the
     * <code>main_profile</code> passed in and whose values are K values, the absolute temperature differences between
     * this record's profiles and <code>main_profile</code> divided by the uncertainties of <code>main_profile</code>.
     * 
     * @param main_profile
     *            <code>Profile</code> that holds data used to compare data in this <code>IasiRecord</code>
     * @return array of temperature K profiles for this <code>IasiRecord</code>
     */
    public Profile[] getTemperatureKProfiles(Profile main_profile) {
	// This record's profiles are interpolated onto main_profile's levels, then each level gets K =
	// |value - main| / uncertainty. For example, 285.0 against 283.0 with uncertainty 0.5 gives
	// 4.0. A level is left out when any of the three inputs is -32768. With no data or a null
	// main_profile, the array of nulls is returned.
	Profile[] temp_profiles = getTemperatureProfiles();
	Profile[] return_profiles = new Profile[temp_profiles.length];

	if (containsData() == false) {
	    // completely blank return profile array is fine
	} else {
	    if (main_profile == null) {
		// again, completely blank return profile array is fine
	    } else {
		float surface_pressure = getSurfacePressure();

		float[] main_pl = main_profile.getPressures();
		float[] main_values = main_profile.getValues();
		float[] main_uncertainties = main_profile.getUncertainties();

		for (int i = 0; i < temp_profiles.length; i++) {
		    if (temp_profiles[i] != null) {
			return_profiles[i] = new Profile(0, "K Temperature", 0, Color.black, 1, 1);

			// create the modified return_profiles that will hold K values
			float[] resized_data = PressureConverter.interpolateLevelData(main_pl, temp_profiles[i].getPressures(),
				temp_profiles[i].getValues());

			// for each pressure level find or calculate the K value that this <code>IasiRecord</code> holds
			float k_value;
			for (int p_lev = 0; p_lev < main_pl.length; p_lev++) {
			    k_value = -32768.0f;
			    if (main_values[p_lev] != -32768.0f
				    && resized_data[p_lev] != -32768.0f
				    && main_uncertainties[p_lev] != -32768.0f) {
				k_value = Math.abs(resized_data[p_lev] - main_values[p_lev]) / main_uncertainties[p_lev];
			    }
			    if (k_value != -32768.0f) {
				return_profiles[i].addItem(main_pl[p_lev], k_value);
			    }
			}
		    }
		}

		// cleanup, the profiles are also cut off at surface pressure
		for (int i = 0; i < return_profiles.length; i++) {
		    return_profiles[i].cleanProfile(surface_pressure);
		    return_profiles[i].setProfileType(1);
		}
	    }
	}

	return return_profiles;
    }

    /**
     * Returns an array of <code>Profile</code> objects whose pressure values match those found in the
     * <code>main_profile</code> passed in and whose values are K values, the absolute mixing ratio differences between
     * this record's profiles and <code>main_profile</code> divided by the uncertainties of <code>main_profile</code>.
     * 
     * @param main_profile
     *            <code>Profile</code> that holds data used to compare data in this <code>IasiRecord</code>
     * @return array of moisture K profiles for this <code>IasiRecord</code>
     */
    public Profile[] getMoistureKProfiles(Profile main_profile) {
	Profile[] mmr_profiles = getWaterVaporProfiles();
	Profile[] return_profiles = new Profile[mmr_profiles.length];

	if (containsData() == false) {
	    // completely blank return profile array is fine
	} else {
	    if (main_profile == null) {
		// again, completely blank return profile array is fine
	    } else {
		float surface_pressure = getSurfacePressure();

		float[] main_pl = main_profile.getPressures();
		float[] main_values = main_profile.getValues();
		float[] main_uncertainties = main_profile.getUncertainties();

		for (int i = 0; i < mmr_profiles.length; i++) {
		    if (mmr_profiles[i] != null) {
			return_profiles[i] = new Profile(0, "K Moisture", 0, Color.black, 1, 2);

			// create the modified return_profiles that will hold K values
			float[] resized_data = PressureConverter.interpolateLevelData(main_pl, mmr_profiles[i].getPressures(),
				mmr_profiles[i].getValues());

			// for each pressure level find or calculate the K value that this <code>IasiRecord</code> holds
			float k_value;
			for (int p_lev = 0; p_lev < main_pl.length; p_lev++) {
			    k_value = -32768.0f;
			    // The main_profile value is first converted with EdgeUtils.convertToMixingRatio at
			    // that level's pressure. This record's values are already mixing ratios.
			    float mmr = -32768.0f;
			    // convert the comparison value to a mixing ratio
			    if (main_values[p_lev] != -32768.0f) {
				mmr = EdgeUtils.convertToMixingRatio(main_pl[p_lev], main_values[p_lev]);
			    }
			    if (mmr != -32768.0f && resized_data[p_lev] != -32768.0f
				    && main_uncertainties[p_lev] != -32768.0f) {
				k_value = Math.abs(resized_data[p_lev] - mmr) / main_uncertainties[p_lev];
			    }
			    if (k_value != -32768.0f) {
				return_profiles[i].addItem(main_pl[p_lev], k_value);
			    }
			}
		    }
		}

		// cleanup, the profiles are also cut off at surface pressure
		for (int i = 0; i < return_profiles.length; i++) {
		    return_profiles[i].cleanProfile(surface_pressure);
		    return_profiles[i].setProfileType(2);
		}
	    }
	}

	return return_profiles;
    }

    /**
     * Returns an object that can be used in <code>VstatProcessor</code> methods.
     * 
     * @param profile_type
     *            the type of profile being requested for vstats
     * @return the object that can be used in <code>VstatProcessor</code> methods, or null
     */
    public Vector getDataForVstats(int profile_type) {
	// Returns a 10-element Vector in this order: pressures, temperatures, a missing-value
	// placeholder, effective pressures, dewpoints, the same placeholder array again, surface
	// pressure, TPW, the QC pass flag and the source name. Types 0, 1 and 4 use the retrieved
	// profile, 5 the MW profile and 2 the first guess. Any other type returns null.
	Vector vect = null;

	float[] pressures = getPressureLevels();
	float[] effective_pressures = getEffectivePressureLevels();

	// placeholder array holding only missing values
	float[] missing_values = new float[pressures.length];
	java.util.Arrays.fill(missing_values, -32768.0f);

	float surface_pressure = getSurfacePressure();

	float tpw = getTPW();

	if (profile_type == 1 || profile_type == 0 || profile_type == 4) {
	    vect = new Vector(10);
	    float[] temps = getRetrievedTemps();
	    float[] dewpoints = getRetrievedDewpoints();
	    boolean qc_passed = true;
	    if (buffer[33] != 0) {
		qc_passed = false;
	    }
	    vect.add(pressures);
	    vect.add(temps);
	    vect.add(missing_values);
	    vect.add(effective_pressures);
	    vect.add(dewpoints);
	    vect.add(missing_values);
	    vect.add(Float.valueOf(surface_pressure));
	    vect.add(Float.valueOf(tpw));
	    vect.add(Boolean.valueOf(qc_passed));
	    vect.add("IASI");
	} else if (profile_type == 5) {
	    vect = new Vector(10);
	    float[] temps = getMITTemps();
	    float[] dewpoints = getMITDewpoints();
	    boolean qc_passed = true;
	    // The MW profile accepts raw QC 0 or 1, while the other two profiles need 0.
	    if (buffer[33] != 0 && buffer[33] != 1) {
		qc_passed = false;
	    }
	    vect.add(pressures);
	    vect.add(temps);
	    vect.add(missing_values);
	    vect.add(effective_pressures);
	    vect.add(dewpoints);
	    vect.add(missing_values);
	    vect.add(Float.valueOf(surface_pressure));
	    vect.add(Float.valueOf(tpw));
	    vect.add(Boolean.valueOf(qc_passed));
	    vect.add("IASI");
	} else if (profile_type == 2) {
	    vect = new Vector(10);
	    float[] temps = getFGTemps();
	    float[] dewpoints = getFGDewpoints();
	    boolean qc_passed = true;
	    if (buffer[33] != 0) {
		qc_passed = false;
	    }
	    vect.add(pressures);
	    vect.add(temps);
	    vect.add(missing_values);
	    vect.add(effective_pressures);
	    vect.add(dewpoints);
	    vect.add(missing_values);
	    vect.add(Float.valueOf(surface_pressure));
	    vect.add(Float.valueOf(tpw));
	    vect.add(Boolean.valueOf(qc_passed));
	    vect.add("IASI");
	}

	return vect;
    }

    /**
     * Returns an array of floats describing all possible pressure levels for this <code>Iasi</code> data.
     * 
     * @return an array of floats describing all pressure levels for this profiles
     */
    private float[] getPressureLevels() {
	// 100 fixed levels ordered from lowest to highest pressure. Index i matches buffer offsets
	// 499+i, 599+i and 699+i for the three temperature profiles.
	float[] pressures = new float[100];

	pressures[0] = (float) 0.016;
	pressures[1] = (float) 0.038;
	pressures[2] = (float) 0.076;
	pressures[3] = (float) 0.136;
	pressures[4] = (float) 0.224;
	pressures[5] = (float) 0.345;
	pressures[6] = (float) 0.506;
	pressures[7] = (float) 0.713;
	pressures[8] = (float) 0.975;
	pressures[9] = (float) 1.297;
	pressures[10] = (float) 1.687;
	pressures[11] = (float) 2.152;
	pressures[12] = (float) 2.7;
	pressures[13] = (float) 3.339;
	pressures[14] = (float) 4.077;
	pressures[15] = (float) 4.92;
	pressures[16] = (float) 5.877;
	pressures[17] = (float) 6.956;
	pressures[18] = (float) 8.165;
	pressures[19] = (float) 9.511;
	pressures[20] = (float) 11.;
	pressures[21] = (float) 12.6;
	pressures[22] = (float) 14.4;
	pressures[23] = (float) 16.4;
	pressures[24] = (float) 18.5;
	pressures[25] = (float) 20.9;
	pressures[26] = (float) 23.4;
	pressures[27] = (float) 26.1;
	pressures[28] = (float) 29.1;
	pressures[29] = (float) 32.2;
	pressures[30] = (float) 35.6;
	pressures[31] = (float) 39.2;
	pressures[32] = (float) 43.1;
	pressures[33] = (float) 47.1;
	pressures[34] = (float) 51.5;
	pressures[35] = (float) 56.1;
	pressures[36] = (float) 60.9;
	pressures[37] = (float) 66.1;
	pressures[38] = (float) 71.5;
	pressures[39] = (float) 77.2;
	pressures[40] = (float) 83.2;
	pressures[41] = (float) 89.5;
	pressures[42] = (float) 96.1;
	pressures[43] = (float) 103.;
	pressures[44] = (float) 110.2;
	pressures[45] = (float) 117.7;
	pressures[46] = (float) 125.6;
	pressures[47] = (float) 133.8;
	pressures[48] = (float) 142.3;
	pressures[49] = (float) 151.2;
	pressures[50] = (float) 160.4;
	pressures[51] = (float) 170.;
	pressures[52] = (float) 180.;
	pressures[53] = (float) 190.3;
	pressures[54] = (float) 200.9;
	pressures[55] = (float) 212.;
	pressures[56] = (float) 223.4;
	pressures[57] = (float) 235.2;
	pressures[58] = (float) 247.4;
	pressures[59] = (float) 259.9;
	pressures[60] = (float) 272.9;
	pressures[61] = (float) 286.2;
	pressures[62] = (float) 300.;
	pressures[63] = (float) 314.1;
	pressures[64] = (float) 328.6;
	pressures[65] = (float) 343.6;
	pressures[66] = (float) 358.9;
	pressures[67] = (float) 374.7;
	pressures[68] = (float) 390.8;
	pressures[69] = (float) 407.4;
	pressures[70] = (float) 424.4;
	pressures[71] = (float) 441.8;
	pressures[72] = (float) 459.7;
	pressures[73] = (float) 477.9;
	pressures[74] = (float) 496.6;
	pressures[75] = (float) 515.7;
	pressures[76] = (float) 535.2;
	pressures[77] = (float) 555.1;
	pressures[78] = (float) 575.5;
	pressures[79] = (float) 596.3;
	pressures[80] = (float) 617.5;
	pressures[81] = (float) 639.1;
	pressures[82] = (float) 661.1;
	pressures[83] = (float) 683.6;
	pressures[84] = (float) 706.5;
	pressures[85] = (float) 729.8;
	pressures[86] = (float) 753.6;
	pressures[87] = (float) 777.7;
	pressures[88] = (float) 802.3;
	pressures[89] = (float) 827.3;
	pressures[90] = (float) 852.7;
	pressures[91] = (float) 878.6;
	pressures[92] = (float) 904.8;
	pressures[93] = (float) 931.5;
	pressures[94] = (float) 958.5;
	pressures[95] = (float) 986.0;
	pressures[96] = (float) 1013.9;
	pressures[97] = (float) 1042.2;
	pressures[98] = (float) 1070.9;
	pressures[99] = (float) 1100.0;

	return pressures;
    }

    /**
     * Returns an array of floats describing all possible effective pressure levels for this <code>Iasi</code> data.
     * 
     * @return an array of floats describing all effective pressure levels for this profiles
     */
    private float[] getEffectivePressureLevels() {
	// Used for the water vapor and dewpoint values, with index i matching offsets 799+i, 899+i and
	// 999+i. Each entry is below the matching entry of getPressureLevels, from 0.009 against 0.016
	// at the top to 1085.3 against 1100.0 at the bottom.
	float[] pressures = new float[100];

	pressures[0] = (float) 0.009;
	pressures[1] = (float) 0.025;
	pressures[2] = (float) 0.055;
	pressures[3] = (float) 0.104;
	pressures[4] = (float) 0.177;
	pressures[5] = (float) 0.280;
	pressures[6] = (float) 0.420;
	pressures[7] = (float) 0.604;
	pressures[8] = (float) 0.837;
	pressures[9] = (float) 1.128;
	pressures[10] = (float) 1.483;
	pressures[11] = (float) 1.910;
	pressures[12] = (float) 2.416;
	pressures[13] = (float) 3.009;
	pressures[14] = (float) 3.696;
	pressures[15] = (float) 4.485;
	pressures[16] = (float) 5.384;
	pressures[17] = (float) 6.401;
	pressures[18] = (float) 7.544;
	pressures[19] = (float) 8.821;
	pressures[20] = (float) 10.20;
	pressures[21] = (float) 11.80;
	pressures[22] = (float) 13.50;
	pressures[23] = (float) 15.40;
	pressures[24] = (float) 17.40;
	pressures[25] = (float) 19.70;
	pressures[26] = (float) 22.10;
	pressures[27] = (float) 24.70;
	pressures[28] = (float) 27.60;
	pressures[29] = (float) 30.60;
	pressures[30] = (float) 33.90;
	pressures[31] = (float) 37.40;
	pressures[32] = (float) 41.10;
	pressures[33] = (float) 45.10;
	pressures[34] = (float) 49.30;
	pressures[35] = (float) 53.70;
	pressures[36] = (float) 58.50;
	pressures[37] = (float) 63.50;
	pressures[38] = (float) 68.70;
	pressures[39] = (float) 74.30;
	pressures[40] = (float) 80.10;
	pressures[41] = (float) 86.30;
	pressures[42] = (float) 92.70;
	pressures[43] = (float) 99.50;
	pressures[44] = (float) 106.5;
	pressures[45] = (float) 113.9;
	pressures[46] = (float) 121.6;
	pressures[47] = (float) 129.7;
	pressures[48] = (float) 138.0;
	pressures[49] = (float) 146.7;
	pressures[50] = (float) 155.8;
	pressures[51] = (float) 165.2;
	pressures[52] = (float) 175.0;
	pressures[53] = (float) 185.1;
	pressures[54] = (float) 195.6;
	pressures[55] = (float) 206.4;
	pressures[56] = (float) 217.6;
	pressures[57] = (float) 229.2;
	pressures[58] = (float) 241.2;
	pressures[59] = (float) 253.6;
	pressures[60] = (float) 266.3;
	pressures[61] = (float) 279.5;
	pressures[62] = (float) 293.0;
	pressures[63] = (float) 307.0;
	pressures[64] = (float) 321.3;
	pressures[65] = (float) 336.0;
	pressures[66] = (float) 351.2;
	pressures[67] = (float) 366.7;
	pressures[68] = (float) 382.7;
	pressures[69] = (float) 399.1;
	pressures[70] = (float) 415.9;
	pressures[71] = (float) 433.1;
	pressures[72] = (float) 450.7;
	pressures[73] = (float) 468.7;
	pressures[74] = (float) 487.2;
	pressures[75] = (float) 506.1;
	pressures[76] = (float) 525.4;
	pressures[77] = (float) 545.1;
	pressures[78] = (float) 565.2;
	pressures[79] = (float) 585.8;
	pressures[80] = (float) 606.8;
	pressures[81] = (float) 628.2;
	pressures[82] = (float) 650.1;
	pressures[83] = (float) 672.3;
	pressures[84] = (float) 695.0;
	pressures[85] = (float) 718.1;
	pressures[86] = (float) 741.6;
	pressures[87] = (float) 765.6;
	pressures[88] = (float) 790.0;
	pressures[89] = (float) 814.8;
	pressures[90] = (float) 840.0;
	pressures[91] = (float) 865.6;
	pressures[92] = (float) 891.6;
	pressures[93] = (float) 918.1;
	pressures[94] = (float) 944.9;
	pressures[95] = (float) 972.2;
	pressures[96] = (float) 1000.;
	pressures[97] = (float) 1028.;
	pressures[98] = (float) 1056.5;
	pressures[99] = (float) 1085.3;

	return pressures;
    }

    /**
     * Return an array of floats containing temperatures for the retrieved profile
     */
    private float[] getRetrievedTemps() {
	// Temperatures start at buffer[499], one per level, in 1/64 units, so 18000 gives 281.25.
	// Levels below the surface are masked: with surface pressure 1000.0, levels 96 to 99 (1013.9
	// and up) become -32768.
	float[] temps = new float[100];
	float[] pressures = getPressureLevels();
	float surface_pressure = getSurfacePressure();

	for (int i = 0; i < 100; i++) {
	    if (buffer[499 + i] == -32768) {
		temps[i] = -32768.0f;
	    } else {
		temps[i] = ((float) buffer[499 + i]) / 64.0f;
	    }
	    if (surface_pressure != -32768.0f && pressures[i] > surface_pressure) {
		// remove levels too low for this sounding
		temps[i] = -32768.0f;
	    }
	}
	return temps;
    }

    /**
     * Return an array of floats containing temperatures for the MIT profile
     */
    private float[] getMITTemps() {
	// Same scaling and surface cut-off as getRetrievedTemps, read from the block starting at
	// buffer[599].
	float[] temps = new float[100];
	float[] pressures = getPressureLevels();
	float surface_pressure = getSurfacePressure();

	for (int i = 0; i < 100; i++) {
	    if (buffer[599 + i] == -32768) {
		temps[i] = -32768.0f;
	    } else {
		temps[i] = ((float) buffer[599 + i]) / 64.0f;
	    }
	    if (surface_pressure != -32768.0f && pressures[i] > surface_pressure) {
		// remove levels too low for this sounding
		temps[i] = -32768.0f;
	    }
	}
	return temps;
    }

    /**
     * Return an array of floats containing temperatures for the first guess profile
     */
    private float[] getFGTemps() {
	// Same scaling and surface cut-off as getRetrievedTemps, read from the block starting at
	// buffer[699].
	float[] temps = new float[100];
	float[] pressures = getPressureLevels();
	float surface_pressure = getSurfacePressure();

	for (int i = 0; i < 100; i++) {
	    if (buffer[699 + i] == -32768) {
		temps[i] = -32768.0f;
	    } else {
		temps[i] = ((float) buffer[699 + i]) / 64.0f;
	    }
	    if (surface_pressure != -32768.0f && pressures[i] > surface_pressure) {
		// remove levels too low for this sounding
		temps[i] = -32768.0f;
	    }
	}
	return temps;
    }

    /**
     * Return an array of floats containing water vapor for the retrieved profile
     */
    private float[] getRetrievedWaterVapor() {
	// Stored as 1024 times the natural log, so 0 gives 1.0 and 1024 gives about 2.718. Results
	// under 0.001 are dropped, which means raw values of -7074 and below. A missing raw value also
	// ends as -32768, since -32768 is under 0.001. These values sit on the effective levels, so
	// with surface pressure 1000.0 only levels 97 to 99 are masked and level 96 at exactly 1000.0
	// is kept.
	float[] mixing_ratios = new float[100];
	float[] effective_pressures = getEffectivePressureLevels();
	float surface_pressure = getSurfacePressure();

	for (int i = 0; i < 100; i++) {
	    if (buffer[799 + i] == -32768) {
		mixing_ratios[i] = -32768.0f;
	    } else {
		mixing_ratios[i] = (float) Math.exp((buffer[799 + i]) / 1024.0);
	    }
	    if (mixing_ratios[i] < 0.001f) {
		mixing_ratios[i] = -32768.0f; // drop unrealistically small mixing ratios
	    }
	    if (surface_pressure != -32768.0f && effective_pressures[i] > surface_pressure) {
		// remove levels too low for this sounding
		mixing_ratios[i] = -32768.0f;
	    }
	}
	return mixing_ratios;
    }

    /**
     * Return an array of floats containing water vapor for the MIT profile
     */
    private float[] getMITWaterVapor() {
	// Same decoding, floor and cut-off as getRetrievedWaterVapor, read from the block starting at
	// buffer[899].
	float[] mixing_ratios = new float[100];
	float[] effective_pressures = getEffectivePressureLevels();
	float surface_pressure = getSurfacePressure();

	for (int i = 0; i < 100; i++) {
	    if (buffer[899 + i] == -32768) {
		mixing_ratios[i] = -32768.0f;
	    } else {
		mixing_ratios[i] = (float) Math.exp((buffer[899 + i]) / 1024.0);
	    }
	    if (mixing_ratios[i] < 0.001f) {
		mixing_ratios[i] = -32768.0f; // drop unrealistically small mixing ratios
	    }
	    if (surface_pressure != -32768.0f && effective_pressures[i] > surface_pressure) {
		// remove levels too low for this sounding
		mixing_ratios[i] = -32768.0f;
	    }
	}

	return mixing_ratios;
    }

    /**
     * Return an array of floats containing water vapor for the 1st guess profile
     */
    private float[] getFGWaterVapor() {
	// Same decoding, floor and cut-off as getRetrievedWaterVapor, read from the block starting at
	// buffer[999].
	float[] mixing_ratios = new float[100];
	float[] effective_pressures = getEffectivePressureLevels();
	float surface_pressure = getSurfacePressure();

	for (int i = 0; i < 100; i++) {
	    if (buffer[999 + i] == -32768) {
		mixing_ratios[i] = -32768.0f;
	    } else {
		mixing_ratios[i] = (float) Math.exp((buffer[999 + i]) / 1024.0);
	    }
	    if (mixing_ratios[i] < 0.001f) {
		mixing_ratios[i] = -32768.0f; // drop unrealistically small mixing ratios
	    }
	    if (surface_pressure != -32768.0f && effective_pressures[i] > surface_pressure) {
		// remove levels too low for this sounding
		mixing_ratios[i] = -32768.0f;
	    }
	}

	return mixing_ratios;
    }

    /**
     * Converted from the retrieved mixing ratios on the effective levels. Levels already missing
     * stay -32768.
     */
    private float[] getRetrievedDewpoints() {
	float[] dewpoints = new float[100];
	float[] mixing_ratios = getRetrievedWaterVapor();
	float[] effective_pressures = getEffectivePressureLevels();
	float surface_pressure = getSurfacePressure();

	for (int i = 0; i < 100; i++) {
	    if (mixing_ratios[i] == -32768.0f) {
		dewpoints[i] = -32768.0f;
	    } else {
		dewpoints[i] = EdgeUtils.convertToDewPoint(mixing_ratios[i], effective_pressures[i]);
	    }
	    if (surface_pressure != -32768.0f && effective_pressures[i] > surface_pressure) {
		// remove levels too low for this sounding
		dewpoints[i] = -32768.0f;
	    }
	}
	return dewpoints;
    }

    /**
     * Converted from the MW mixing ratios on the effective levels. Levels already missing stay
     * -32768.
     */
    private float[] getMITDewpoints() {
	float[] dewpoints = new float[100];
	float[] mixing_ratios = getMITWaterVapor();
	float[] effective_pressures = getEffectivePressureLevels();
	float surface_pressure = getSurfacePressure();

	for (int i = 0; i < 100; i++) {
	    if (mixing_ratios[i] == -32768.0f) {
		dewpoints[i] = -32768.0f;
	    } else {
		dewpoints[i] = EdgeUtils.convertToDewPoint(mixing_ratios[i], effective_pressures[i]);
	    }
	    if (surface_pressure != -32768.0f && effective_pressures[i] > surface_pressure) {
		// remove levels too low for this sounding
		dewpoints[i] = -32768.0f;
	    }
	}
	return dewpoints;
    }

    /**
     * Converted from the first guess mixing ratios on the effective levels. Levels already missing
     * stay -32768.
     */
    private float[] getFGDewpoints() {
	float[] dewpoints = new float[100];
	float[] mixing_ratios = getFGWaterVapor();
	float[] effective_pressures = getEffectivePressureLevels();
	float surface_pressure = getSurfacePressure();

	for (int i = 0; i < 100; i++) {
	    if (mixing_ratios[i] == -32768.0f) {
		dewpoints[i] = -32768.0f;
	    } else {
		dewpoints[i] = EdgeUtils.convertToDewPoint(mixing_ratios[i], effective_pressures[i]);
	    }
	    if (surface_pressure != -32768.0f && effective_pressures[i] > surface_pressure) {
		// remove levels too low for this sounding
		dewpoints[i] = -32768.0f;
	    }
	}
	return dewpoints;
    }

    /**
     * Only the retrieved mixing ratios are used. The surface temperature and surface mixing ratio
     * are passed as missing.
     */
    private float getTPW() {
	float[] mmr = getRetrievedWaterVapor();
	float[] pressures = getEffectivePressureLevels();
	float sp_temp = -32768.0f;
	float sp_mmr = -32768.0f;

	return EdgeUtils.calculateTPW(mmr, pressures, sp_temp, sp_mmr);
    }

    // GUI interaction routines

    /**
     * Returns <code>Vector</code> details about this <code>IasiRecord</code> in a manner suitable for use in the
     * Collocation Information dialog box. This <code>Vector</code> contains a <code>Vector</code> of
     * <code>String</code> 'rows' holding the group description, latitude, longitude, date and time.
     * 
     * @return a Vector of details about this <code>IasiRecord</code> arranged in a manner suitable for use in the
     *         Collocation Information dialog box.
     */
    public Vector getGroupCollocationInfo() {
	Vector rval = new Vector();

	if (containsData()) {
	    Vector row = new Vector(5);
	    row.add(getGroupDescription());
	    row.add(EdgeUtils.twoDigits(getLatitude()));
	    row.add(EdgeUtils.twoDigits(getLongitude()));
	    row.add(getDateString());
	    row.add(getTimeString() + " Z");
	    rval.add(row);
	}

	return rval;
    }

    /**
     * Returns a <code>Vector</code> describing available profiles for this <code>IasiRecord</code>. This will be a
     * <code>Vector</code> of 3 <code>Profile</code> arrays as follows: temperature , dewpoint, water vapor. A Profile
     * contained in the list will be null if that type of data is not available in this <code>IasiRecord</code>.
     * 
     * @return a <code>Vector</code> describing the types of data available for display in this
     *         <code>IasiRecord</code> and the locations of the pieces in the <code>Vector</code>
     */
    public Vector getProfileData() {
	Profile[] temperature_profiles = getTemperatureProfiles();
	Profile[] dewpoint_profiles = getDewpointProfiles();
	Profile[] converted_mmr_profiles = getWaterVaporProfiles();

	Vector vect = new Vector(3);

	// reduce the precision of the pressure level values
	for (int i = 0; i < temperature_profiles.length; i++) {
	    if (temperature_profiles[i] != null) {
		for (int p_lev = 0; p_lev < temperature_profiles[i].getNumberOfPoints(); p_lev++) {
		    float tp_value = temperature_profiles[i].getPressure(p_lev);
		    float tp_value_converted = -32768.0f;
		    if (tp_value < 1) {
			tp_value_converted = ((int)(tp_value * 100)) / 100f;
		    } else if (tp_value < 10) {
			tp_value_converted = ((int) (tp_value * 10)) / 10f;
		    } else {
			tp_value_converted = ((int) tp_value) / 1f;
		    }
		    temperature_profiles[i].setPressure(p_lev, tp_value_converted);
		}
	    }
	}
	vect.add(temperature_profiles);
	for (int i = 0; i < temperature_profiles.length; i++) {
	    if (dewpoint_profiles[i] != null) {
		for (int p_lev = 0; p_lev < dewpoint_profiles[i].getNumberOfPoints(); p_lev++) {
		    float dp_value = dewpoint_profiles[i].getPressure(p_lev);
		    float dp_value_converted = -32768.0f;
		    if (dp_value < 1) {
			dp_value_converted = ((int) (dp_value * 100)) / 100f;
		    } else if (dp_value < 10) {
			dp_value_converted = ((int) (dp_value * 10)) / 10f;
		    } else {
			dp_value_converted = ((int) dp_value) / 1f;
		    }
		    dewpoint_profiles[i].setPressure(p_lev, dp_value_converted);
		}
	    }
	}
	vect.add(dewpoint_profiles);
	for (int i = 0; i < temperature_profiles.length; i++) {
	    if (converted_mmr_profiles[i] != null) {
		for (int p_lev = 0; p_lev < converted_mmr_profiles[i].getNumberOfPoints(); p_lev++) {
		    float mmr_value = converted_mmr_profiles[i].getPressure(p_lev);
		    float mmr_value_converted = -32768.0f;
		    if (mmr_value < 1) {
			mmr_value_converted = ((int) (mmr_value * 100)) / 100f;
		    } else if (mmr_value < 10) {
			mmr_value_converted = ((int) (mmr_value * 10)) / 10f;
		    } else {
			mmr_value_converted = ((int) mmr_value) / 1f;
		    }
		    converted_mmr_profiles[i].setPressure(p_lev, mmr_value_converted);
		}
	    }
	}
	vect.add(converted_mmr_profiles);

	return vect;
    }

    /**
     * Returns <code>Vector</code> details about this <code>IasiRecord</code> in a manner suitable for use in the
     * display mechanism for the left hand side of the edge viewer window. If null is returned that can be taken to mean
     * that this <code>DataGroup</code> has no data for the display mechanism.
     * 
     * @return a <code>Vector</code> of details about this <code>IasiRecord</code> to display on the left hand side of
     *         <code>EdgeViewer</code>, or null is no such data is available.
     */
    public Vector getDataGroupData() {
	Vector data_group_data = null;
	// Returns null when the record has no data, which callers take as nothing to display.
	if (contains_data) {
	    data_group_data = new Vector();
	    data_group_data.add(new JLabel(" "));
	    data_group_data.add(new JLabel("<html><font size=+1><bold>" + getGroupDescription()
		    + "</bold></font></html>"));
	    data_group_data.add(new JLabel(" "));

	    // create the table of parameters
	    Vector parameter_table = buildParameterTable();
	    for (int i = 0; i < parameter_table.size(); i++) {
		data_group_data.add(parameter_table.elementAt(i));
	    }

	    // create the table of level data
	    Vector level_data_table = buildLevelDataTable();
	    for (int i = 0; i < level_data_table.size(); i++) {
		data_group_data.add(level_data_table.elementAt(i));
	    }
	}
	return data_group_data;
    }

    /**
     * Returns a <code>Vector</code> that describes a table that shows important data values to this
     * <code>IasiRecord</code> that are not associated with specific pressure levels. Each row of the table holds a
     * label and its value.
     * 
     * @return a <code>Vector</code> for display as a table
     */
    private Vector buildParameterTable() {
	Vector rval_vect = new Vector();

	Vector column_names = new Vector();
	column_names.add("");
	column_names.add("");

	Vector data = new Vector();

	// QC flag
	Vector row_1 = new Vector(2);
	row_1.add("Quality Flag");
	if (getQCFlag()) {
	    row_1.add("Pass");
	} else {
	    row_1.add("Fail");
	}
	data.add(row_1);

	Vector row_2 = new Vector(2);
	row_2.add(" ");
	row_2.add(" ");
	data.add(row_2);

	Vector row_3 = new Vector(2);
	row_3.add("Data Frame");
	if (buffer[12] != -32768) {
	    row_3.add("" + buffer[12]);
	} else {
	    row_3.add("not available");
	}
	data.add(row_3);

	Vector row_4 = new Vector(2);
	row_4.add("Scan Line");
	if (buffer[13] != -32768) {
	    row_4.add("" + buffer[13]);
	} else {
	    row_4.add("not available");
	}
	data.add(row_4);

	Vector row_5 = new Vector(2);
	row_5.add("Field Of View");
	if (buffer[14] != -32768) {
	    row_5.add("" + buffer[14]);
	} else {
	    row_5.add("not available");
	}
	data.add(row_5);

	Vector row_6 = new Vector(2);
	row_6.add(" ");
	row_6.add(" ");
	data.add(row_6);

	Vector row_7 = new Vector(2);
	row_7.add("View Angle");
	if (buffer[19] != -32768) {
	    row_7.add(EdgeUtils.twoDigits(((float) buffer[19]) / 64.0f));
	} else {
	    row_7.add("not available");
	}
	data.add(row_7);

	Vector row_8 = new Vector(2);
	row_8.add("Solar Zenith Angle");
	if (buffer[22] != -32768) {
	    row_8.add(EdgeUtils.twoDigits(((float) buffer[22]) / 128.0f));
	} else {
	    row_8.add("not available");
	}
	data.add(row_8);

	Vector row_9 = new Vector(2);
	row_9.add("Satellite Height");
	if (buffer[20] != -32768) {
	    row_9.add(EdgeUtils.oneDigit(((float) buffer[20]) / 10.0f));
	} else {
	    row_9.add("not available");
	}
	data.add(row_9);

	Vector row_10 = new Vector(2);
	row_10.add("Surface Height");
	if (buffer[23] != -32768) {
	    row_10.add("" + buffer[23]);
	} else {
	    row_10.add("not available");
	}
	data.add(row_10);

	Vector row_11 = new Vector(2);
	row_11.add("Land Fraction");
	if (buffer[24] != -32768) {
	    row_11.add(EdgeUtils.twoDigits(((float) buffer[24]) / 100.0f));
	} else {
	    row_11.add("not available");
	}
	data.add(row_11);

	Vector row_12 = new Vector(2);
	row_12.add("MW Surface Class");
	if (buffer[29] == 0) {
	    row_12.add("0: Coast");
	} else if (buffer[29] == 1) {
	    row_12.add("1: Land");
	} else if (buffer[29] == 2) {
	    row_12.add("2: Sea");
	} else if (buffer[29] == 3) {
	    row_12.add("3: Ice");
	} else if (buffer[29] == 4) {
	    row_12.add("4: Ice");
	} else if (buffer[29] == 5) {
	    row_12.add("5: Snow");
	} else if (buffer[29] == 6) {
	    row_12.add("6: Glacier");
	} else if (buffer[29] == 7) {
	    row_12.add("7: Snow");
	} else if (buffer[29] == -32768) {
	    row_12.add("not available");
	} else {
	    row_12.add("Invalid Value: " + buffer[29]);
	}
	data.add(row_12);

	Vector row_13 = new Vector(2);
	row_13.add("Surface Pressure");
	if (buffer[25] != -32768) {
	    row_13.add(EdgeUtils.oneDigit(((float) buffer[25]) / 10.0f));
	} else {
	    row_13.add("not available");
	}
	data.add(row_13);

	Vector row_14 = new Vector(2);
	row_14.add("Skin Temperature");
	if (buffer[26] != -32768) {
	    row_14.add(EdgeUtils.twoDigits(((float) buffer[26]) / 64.0f));
	} else {
	    row_14.add("not available");
	}
	data.add(row_14);

	Vector row_15 = new Vector(2);
	row_15.add("MW Skin Temperature");
	if (buffer[27] != -32768) {
	    row_15.add(EdgeUtils.twoDigits(((float) buffer[27]) / 64.0f));
	} else {
	    row_15.add("not available");
	}
	data.add(row_15);

	Vector row_16 = new Vector(2);
	row_16.add("1st Guess Skin Temperature");
	if (buffer[28] != -32768) {
	    row_16.add(EdgeUtils.twoDigits(((float) buffer[28]) / 64.0f));
	} else {
	    row_16.add("not available");
	}
	data.add(row_16);

	Vector row_17 = new Vector(2);
	row_17.add("MW Surface Emissivity");
	if (buffer[30] != -32768) {
	    row_17.add("" + buffer[30]);
	} else {
	    row_17.add("not available");
	}
	data.add(row_17);

	Vector row_18 = new Vector(2);
	row_18.add("Column Averaged CO2");
	if (buffer[21] != -32768) {
	    row_18.add(EdgeUtils.oneDigit(((float) buffer[21]) / 10.0f));
	} else {
	    row_18.add("not available");
	}
	data.add(row_18);

	Vector row_19 = new Vector(2);
	row_19.add(" ");
	row_19.add(" ");
	data.add(row_19);

	Vector row_20 = new Vector(2);
	row_20.add("Number Of Cloud Layers");
	if (buffer[274] != -32768) {
	    row_20.add("" + buffer[274]);
	} else {
	    row_20.add("not available");
	}
	data.add(row_20);

	// buffer[274] gives the number of cloud layers. Pressures come from buffer[275] in tenths and
	// fractions from buffer[283] in hundredths, joined with " / ", and a missing value shows as
	// "na".
	String pressures_string = "";
	String fractions_string = "";
	for (int i = 0; i < buffer[274]; i++) {
	    if (i != 0) {
		pressures_string = pressures_string + " / ";
		fractions_string = fractions_string + " / ";
	    }
	    if (buffer[275 + i] != -32768) {
		pressures_string = pressures_string + EdgeUtils.oneDigit(((float) buffer[275 + i]) / 10.0f);
	    } else {
		pressures_string = pressures_string + "na";
	    }
	    if (buffer[283 + i] != -32768) {
		fractions_string = fractions_string + EdgeUtils.twoDigits(((float) buffer[283 + i]) / 100.0f);
	    } else {
		fractions_string = fractions_string + "na";
	    }
	}

	Vector row_21 = new Vector(2);
	row_21.add("Cloud Top Pressures");
	row_21.add(pressures_string);
	data.add(row_21);

	Vector row_22 = new Vector(2);
	row_22.add("Cloud Top Fractional Coverage");
	row_22.add(fractions_string);
	data.add(row_22);

	Vector row_23 = new Vector();
	row_23.add(" ");
	row_23.add(" ");
	data.add(row_23);

	// calculate stability parameters
	float[] pressure_levels = getPressureLevels();
	float[] temperatures = getRetrievedTemps();
	float[] effective_pressure_levels = getEffectivePressureLevels();
	float[] dewpoints = getRetrievedDewpoints();
	float[] mixing_ratios = new float[dewpoints.length];
	for (int i = 0; i < dewpoints.length; i++) {
	    mixing_ratios[i] = EdgeUtils.convertToMixingRatio(effective_pressure_levels[i], dewpoints[i]);
	}
	Stability stability_parameters = new Stability(pressure_levels, temperatures, effective_pressure_levels,
		mixing_ratios);
	String[] parameter_info;
	Vector row_24;
	// Stability is asked for 33 parameters by index. parameter_info[3] is appended only when the
	// value is neither blank nor empty.
	int num_params = 33;
	
	String value_string;
	for (int i = 0; i < num_params; i++) {
	    parameter_info = stability_parameters.getStabilityParameter(i);
	    row_24 = new Vector(2);
	    row_24.add(parameter_info[0] + " (" + parameter_info[1] + ")");
	    value_string = parameter_info[2];
	    if (!value_string.equals(" ") && !value_string.equals("")) {
		value_string = value_string + " " + parameter_info[3];
	    }
	    row_24.add(value_string);
	    data.add(row_24);
	}

	// create the JTable
	JTable table = new JTable(data, column_names);

	// modify the JTable to what is wanted
	table.setShowHorizontalLines(false);
	table.setShowVerticalLines(false);
	table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	EdgeUtils.adjustTableColumnPreferredWidths(table, 10);

	// place the JTable on a JPanel
	javax.swing.JPanel panel = new javax.swing.JPanel();
	panel.setBackground(Color.white);
	panel.setLayout(new FlowLayout(FlowLayout.LEFT));
	panel.add(table);

	rval_vect.add(panel);

	return rval_vect;
    }

    /**
     * Returns a <code>Vector</code> that describes a table that shows important data values to this
     * <code>IasiRecord</code> that are associated with specific pressure levels. This is a table of pressure levels
     * each with a variety of data values found at that pressure level.
     * 
     * @return a <code>Vector</code> of GUI objects suitable for display as a table
     */
    public Vector buildLevelDataTable() {
	Vector rval_vect = new Vector();
	rval_vect.add(new JLabel(" "));
	rval_vect.add(new JLabel("<html><font size=+1><bold>Level Data</bold></font></html>"));

	Vector column_names = new Vector();
	column_names.add("Pressure");
	column_names.add("Effective\nPressure");
	column_names.add("Temperature");
	column_names.add("MW\nTemperature");
	column_names.add("1st Guess\nTemperature");
	column_names.add("Water Vapor\nMixing Ratio");
	column_names.add("MW WVMR");
	column_names.add("1st Guess\nWVMR");
	column_names.add("Ice Liquid\nFlag");
	column_names.add("CO2 Dry\nMixing Ratio");
	column_names.add("SO2\nMixing Ratio");

	Vector data = new Vector();

	for (int i = 0; i < 100; i++) {
	    Vector row_data = new Vector(11);

	    // Pressures come from buffer[299] and effective pressures from buffer[399]. The first 20
	    // levels are scaled by 1/1000 and shown with two decimals, the rest by 1/10 with one. So
	    // 8165 at level 18 becomes 8.165 and 8527 at level 90 becomes 852.7.
	    if (buffer[299 + i] != -32768) {
		if (i < 20) {
		    row_data.add(EdgeUtils.twoDigits(((float) buffer[299 + i]) / 1000.0f));
		} else {
		    row_data.add(EdgeUtils.oneDigit(((float) buffer[299 + i]) / 10.0f));
		}
	    } else {
		row_data.add(" ");
	    }

	    if (buffer[399 + i] != -32768) {
		if (i < 20) {
		    row_data.add(EdgeUtils.twoDigits(((float) buffer[399 + i]) / 1000.0f));
		} else {
		    row_data.add(EdgeUtils.oneDigit(((float) buffer[399 + i]) / 10.0f));
		}
	    } else {
		row_data.add(" ");
	    }

	    if (buffer[499 + i] != -32768) {
		row_data.add(EdgeUtils.twoDigits(((float) buffer[499 + i]) / 64.0f));
	    } else {
		row_data.add(" ");
	    }

	    if (buffer[599 + i] != -32768) {
		row_data.add(EdgeUtils.twoDigits(((float) buffer[599 + i]) / 64.0f));
	    } else {
		row_data.add(" ");
	    }

	    if (buffer[699 + i] != -32768) {
		row_data.add(EdgeUtils.twoDigits(((float) buffer[699 + i]) / 64.0f));
	    } else {
		row_data.add(" ");
	    }

	    // Mixing ratios reverse the log scaling as in getRetrievedWaterVapor but skip the 0.001
	    // floor and the surface cut-off.
	    if (buffer[799 + i] != -32768) {
		row_data.add(EdgeUtils.fourDigits((float) Math.exp((buffer[799 + i]) / 1024.0)));
	    } else {
		row_data.add(" ");
	    }

	    if (buffer[899 + i] != -32768) {
		row_data.add(EdgeUtils.fourDigits((float) Math.exp((buffer[899 + i]) / 1024.0)));
	    } else {
		row_data.add(" ");
	    }

	    if (buffer[999 + i] != -32768) {
		row_data.add(EdgeUtils.fourDigits((float) Math.exp((buffer[999 + i]) / 1024.0)));
	    } else {
		row_data.add(" ");
	    }

	    if (buffer[1099 + i] != -32768) {
		if (buffer[1099 + i] == 0) {
		    row_data.add("Water");
		} else if (buffer[1099 + i] == 1) {
		    row_data.add("Ice");
		}
	    } else {
		row_data.add(" ");
	    }

	    if (buffer[1199 + i] != -32768) {
		row_data.add(EdgeUtils.twoDigits(((float) buffer[1199 + i]) / 1.0f));
	    } else {
		row_data.add(" ");
	    }

	    if (buffer[1299 + i] != -32768) {
		row_data.add(EdgeUtils.twoDigits(((float) buffer[1299 + i]) / 1.0f));
	    } else {
		row_data.add(" ");
	    }

	    data.add(row_data);
	}

	// create the JTable
	JTable table = new JTable(data, column_names);

	// modify the JTable to what is wanted
	table.setShowHorizontalLines(true);
	table.setShowVerticalLines(true);
	table.setGridColor(Color.gray);
	table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

	MultiLineHeaderRenderer headerRenderer = new MultiLineHeaderRenderer();

	Enumeration enum1 = table.getColumnModel().getColumns();
	while (enum1.hasMoreElements()) {
	    ((TableColumn) enum1.nextElement()).setHeaderRenderer(headerRenderer);
	}
	EdgeUtils.adjustTableColumnPreferredWidths(table, 5);

	// place the table and its header on a JPanel
	JPanel panel = new JPanel();
	panel.setBackground(Color.white);
	panel.setLayout(new BorderLayout());
	panel.add(table.getTableHeader(), BorderLayout.PAGE_START);
	panel.add(table, BorderLayout.CENTER);
	JPanel fl_panel = new JPanel();
	fl_panel.setBackground(Color.white);
	fl_panel.setLayout(new FlowLayout(FlowLayout.LEFT)); // prevents table from taking up all horizontal space
	fl_panel.add(panel);

	rval_vect.add(fl_panel);

	return rval_vect;
    }

    // externalizable methods

    /**
     * Gets the data that is to be externalized and saves it.
     * 
     * @param out
     *            the stream to which a <code>HashMap</code> of the data that needs to be saved is written
     * @exception IOException
     *                Thrown if there is an error while writing the data
     */
    public void writeExternal(ObjectOutput out) throws IOException {
	// All fields go into one HashMap keyed by field name. readExternal looks them up by these
	// exact keys, so renaming a key stops that field from loading.
	HashMap current_values = new HashMap();
	current_values.put("window_name", this.window_name);
	current_values.put("data_group_name", this.data_group_name);
	current_values.put("group_number", Integer.valueOf(this.group_number));
	current_values.put("data_group_type", Integer.valueOf(this.data_group_type));
	current_values.put("is_baseline_group", Boolean.valueOf(this.is_baseline_group));
	current_values.put("contains_data", Boolean.valueOf(this.contains_data));
	current_values.put("buffer", this.buffer);
	current_values.put("contains_data_filename", this.contains_data_filename);
	current_values.put("date_filename", this.date_filename);
	current_values.put("time_filename", this.time_filename);
	current_values.put("lat_filename", this.lat_filename);
	current_values.put("lon_filename", this.lon_filename);
	current_values.put("qc_filename", this.qc_filename);
	current_values.put("terrain_filename", this.terrain_filename);
	current_values.put("daynight_filename", this.daynight_filename);
	current_values.put("cloud_filename", this.cloud_filename);
	current_values.put("number_of_records", Integer.valueOf(this.number_of_records));
	current_values.put("buffer_index", Integer.valueOf(this.buffer_index));
	current_values.put("display_record", this.display_record);
	current_values.put("availability_bit_set", this.availability_bit_set);
	current_values.put("qc_bit_set", this.qc_bit_set);
	current_values.put("terrain_bit_set", this.terrain_bit_set);
	current_values.put("daynight_bit_set", this.daynight_bit_set);
	current_values.put("cloud_bit_set", this.cloud_bit_set);
	out.writeObject(current_values);
    }

    /**
     * Retrieves the saved data that is to be applied to this object.
     * 
     * @param in
     *            the stream holding a <code>HashMap</code> of externalized values that are to be applied to this object
     * @exception IOException
     *                Thrown if there is an error while reading in any ancillary data required
     * @exception ClassNotFoundException
     *                Unknown class with saved parameters to read in
     */
    public void readExternal(ObjectInput in) throws IOException, java.lang.ClassNotFoundException {
	// Absent keys leave the field's current value, so a map missing some entries still loads. The
	// output streams and extraction arrays are not stored. A restored record can therefore re-run
	// the filters from the temp files by name, but only while those files still exist, and it
	// cannot continue an extraction.
	HashMap previous_values = (HashMap) in.readObject();
	if (previous_values.containsKey("window_name")) {
	    this.window_name = (String) previous_values.get("window_name");
	}
	if (previous_values.containsKey("data_group_name")) {
	    this.data_group_name = (String) previous_values.get("data_group_name");
	}
	if (previous_values.containsKey("group_number")) {
	    this.group_number = ((Integer) previous_values.get("group_number")).intValue();
	}
	if (previous_values.containsKey("data_group_type")) {
	    this.data_group_type = ((Integer) previous_values.get("data_group_type")).intValue();
	}
	if (previous_values.containsKey("is_baseline_group")) {
	    this.is_baseline_group = ((Boolean) previous_values.get("is_baseline_group")).booleanValue();
	}
	if (previous_values.containsKey("contains_data")) {
	    this.contains_data = ((Boolean) previous_values.get("contains_data")).booleanValue();
	}
	if (previous_values.containsKey("buffer")) {
	    this.buffer = (short[]) previous_values.get("buffer");
	}
	if (previous_values.containsKey("contains_data_filename")) {
	    this.contains_data_filename = (String) previous_values.get("contains_data_filename");
	}
	if (previous_values.containsKey("date_filename")) {
	    this.date_filename = (String) previous_values.get("date_filename");
	}
	if (previous_values.containsKey("time_filename")) {
	    this.time_filename = (String) previous_values.get("time_filename");
	}
	if (previous_values.containsKey("lat_filename")) {
	    this.lat_filename = (String) previous_values.get("lat_filename");
	}
	if (previous_values.containsKey("lon_filename")) {
	    this.lon_filename = (String) previous_values.get("lon_filename");
	}
	if (previous_values.containsKey("qc_filename")) {
	    this.qc_filename = (String) previous_values.get("qc_filename");
	}
	if (previous_values.containsKey("terrain_filename")) {
	    this.terrain_filename = (String) previous_values.get("terrain_filename");
	}
	if (previous_values.containsKey("daynight_filename")) {
	    this.daynight_filename = (String) previous_values.get("daynight_filename");
	}
	if (previous_values.containsKey("cloud_filename")) {
	    this.cloud_filename = (String) previous_values.get("cloud_filename");
	}
	if (previous_values.containsKey("number_of_records")) {
	    this.number_of_records = ((Integer) previous_values.get("number_of_records")).intValue();
	}
	if (previous_values.containsKey("buffer_index")) {
	    this.buffer_index = ((Integer) previous_values.get("buffer_index")).intValue();
	}
	if (previous_values.containsKey("display_record")) {
	    this.display_record = (BitSet) previous_values.get("display_record");
	}
	if (previous_values.containsKey("availability_bit_set")) {
	    this.availability_bit_set = (BitSet) previous_values.get("availability_bit_set");
	}
	if (previous_values.containsKey("qc_bit_set")) {
	    this.qc_bit_set = (BitSet) previous_values.get("qc_bit_set");
	}
	if (previous_values.containsKey("terrain_bit_set")) {
	    this.terrain_bit_set = (BitSet) previous_values.get("terrain_bit_set");
	}
	if (previous_values.containsKey("daynight_bit_set")) {
	    this.daynight_bit_set = (BitSet) previous_values.get("daynight_bit_set");
	}
	if (previous_values.containsKey("cloud_bit_set")) {
	    this.cloud_bit_set = (BitSet) previous_values.get("cloud_bit_set");
	}
    }
}
