/*
 * Holds one group of CRIMSS NGAS records for display. Each record is a 1500-value short buffer
 * that yields location, time, flags, and 101-level temperature and water vapor profiles, scaled
 * from integer storage where needed, with -32768 as the missing value throughout. In a bulk pass,
 * prepareForDataExtraction opens ten temporary files, then extractData stages per-record summary
 * values in 100-entry arrays that writeExtractedData flushes, and finishDataExtraction flushes the
 * remainder and closes the files. The filter checks later reread those files in record order,
 * build one BitSet per constraint, and decideWhichToDisplay ANDs them into the selection. Profile,
 * table and plotter methods work on whichever record addDataBuffer or extractData loaded last, and
 * writeExternal/readExternal persist state as a name-keyed HashMap.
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

/**
 * <P>Title: CrimssNgasRecord.java</P>
 *
 * <P>Description: This class contains some of the methods that may be used by a single group of CRIMSS NGAS data.</P>
 */
public class CrimssNgasRecord extends DataGroup implements Externalizable
{
    static final long serialVersionUID = 1L;
    private int class_version = 1;
    
	/**
	 * Window name and group number together make up the temporary file names built by
	 * prepareForDataExtraction.
	 */
	private String window_name;
	private String data_group_name;
	/**
	 * Group 0 is treated as the baseline group by the second constructor; the number also goes
	 * into the temp file names and is passed to location plotters.
	 */
	private int group_number;
	private int data_group_type;
	private boolean is_baseline_group;
	/**
	 * Set by addDataBuffer and restored by readExternal; extractData never changes it, so the
	 * profile and table methods see data only after addDataBuffer has run.
	 */
	private boolean contains_data;
	/**
	 * The most recently read record of 1500 shorts; every getter, profile builder and table
	 * builder indexes into it, so a record must be loaded before any of them runs.
	 */
	private short[] buffer;
	/**
	 * Paths of the temporary files, one per summary value; they are kept after the streams close
	 * so the filter checks can reopen and reread them.
	 */
	private String contains_data_filename;
	private String date_filename;
	private String time_filename;
	private String lat_filename;
	private String lon_filename;
	private String qc_irmw_filename;
	private String qc_mw_filename;
	private String terrain_filename;
	private String daynight_filename;
	private String cloud_filename;
	/**
	 * Open only between prepareForDataExtraction and finishDataExtraction.
	 */
	private FileOutputStream contains_data_file;
	private FileOutputStream date_file;
	private FileOutputStream time_file;
	private FileOutputStream lat_file;
	private FileOutputStream lon_file;
	private FileOutputStream qc_irmw_file;
	private FileOutputStream qc_mw_file;
	private FileOutputStream terrain_file;
	private FileOutputStream daynight_file;
	private FileOutputStream cloud_file;
	/**
	 * Number of records the temp files are expected to hold; it sets how many values each check
	 * reads and which bits are turned on.
	 */
	private int number_of_records;
	/**
	 * Next free slot in the staging arrays; reset to 0 after each flush, so between calls to
	 * extractData it stays below BUFFER_SIZE.
	 */
	private int buffer_index;
	/**
	 * Staging arrays, one slot per record, flushed to the matching file when full; unfilled slots
	 * keep the reset values, 0 for contains_data_buffer and -32768 for the rest.
	 */
	private short[] contains_data_buffer;
	private int[] date_buffer;
	private int[] time_buffer;
	private float[] lat_buffer;
	private float[] lon_buffer;
	private short[] qc_irmw_buffer;
	private short[] qc_mw_buffer;
	private short[] terrain_buffer;
	private short[] daynight_buffer;
	private short[] cloud_buffer;
	/**
	 * Combined selection returned by decideWhichToDisplay; it stays null until
	 * prepareForDataExtraction runs, and turnAllCollocationsOn does nothing while it is null.
	 */
	private BitSet display_record;
	/**
	 * Cached per-constraint selections; decideWhichToDisplay rebuilds a null one from its temp
	 * file and reuses a non-null one as is.
	 */
	private BitSet availability_bit_set;
	private BitSet qc_bit_set;
	private BitSet terrain_bit_set;
	private BitSet daynight_bit_set;
	private BitSet cloud_bit_set;
	private static final int BUFFER_SIZE = 100;  //number of values stored in each array before writing to temporary file
	/**
	 * Values for the which argument of decideWhichToDisplay: ALL discards every cached selection,
	 * and each other value discards only its own.
	 */
	public static final int ALL = 0;
	public static final int AVAILABILITY = 1;
	public static final int QC = 2;
	public static final int TERRAIN = 3;
	public static final int DAYNIGHT = 4;
	public static final int CLOUD = 5;
	/**
	 * Lowest pressure accepted for moisture levels; at 0 it only filters out levels whose pressure
	 * is the -32768 missing value.
	 */
	private static final float TOP_MOISTURE_PRESSURE = 0.0f;

	/**
	 * Constructor.
	 *
	 * @param buffer array of short
	 * @param data_group_name String
	 * @param data_group_type int
	 */
	public CrimssNgasRecord(short[] buffer, String data_group_name, int data_group_type)
	{
		this.data_group_name = data_group_name;
		this.data_group_type = data_group_type;
	}

	/**
	 * Constructor.
	 *
	 * @param window_name String
	 * @param group_number int
	 * @param data_group_name String
	 * @param data_group_type int
	 */
	public CrimssNgasRecord(String window_name, int group_number, String data_group_name, int data_group_type)
	{
		contains_data = false;
		this.window_name = window_name;
		this.group_number = group_number;
		this.data_group_name = data_group_name;
		this.data_group_type = data_group_type;
		// Group 0 is the baseline group, which always gets a location plotter and always drops
		// records without data in the availability check.
		if (group_number == 0)
			is_baseline_group = true;
	}

	/**
	 * Constructor.
	 */
	public CrimssNgasRecord()
	{
		contains_data = false;
	}

	/**
	 * Must run before extractData: it records the expected record count, creates the ten temporary
	 * files and the staging arrays, and creates display_record.
	 */
	public void prepareForDataExtraction(int number_of_records)
	{
		this.number_of_records = number_of_records;
		try
		{
			// Files go under a pdisp_dir folder of the working directory; the folder is not
			// created here, so if it is missing the FileNotFoundException is printed and the
			// streams after the failing one stay null.
			String dir = System.getProperty("user.dir") + System.getProperty("file.separator") + "pdisp_dir" + System.getProperty("file.separator");

			// Names join window name, group number and value kind, e.g. window W and group 2 give
			// W_2_date.tmp; FileOutputStream truncates any file left from an earlier pass with the
			// same names.
			contains_data_filename = dir + window_name+"_"+group_number+"_containsdata.tmp";
			contains_data_file = new FileOutputStream(contains_data_filename);
			date_filename = dir + window_name+"_"+group_number+"_date.tmp";
			date_file = new FileOutputStream(date_filename);
			time_filename = dir + window_name+"_"+group_number+"_time.tmp";
			time_file = new FileOutputStream(time_filename);
			lat_filename = dir + window_name+"_"+group_number+"_latitude.tmp";
			lat_file = new FileOutputStream(lat_filename);
			lon_filename = dir + window_name+"_"+group_number+"_longitude.tmp";
			lon_file = new FileOutputStream(lon_filename);
			qc_irmw_filename = dir + window_name+"_"+group_number+"_qc_irmw.tmp";
			qc_irmw_file = new FileOutputStream(qc_irmw_filename);
			qc_mw_filename = dir + window_name+"_"+group_number+"_qc_mw.tmp";
			qc_mw_file = new FileOutputStream(qc_mw_filename);
			terrain_filename = dir + window_name+"_"+group_number+"_terrain.tmp";
			terrain_file = new FileOutputStream(terrain_filename);
			daynight_filename = dir + window_name+"_"+group_number+"_daynight.tmp";
			daynight_file = new FileOutputStream(daynight_filename);
			cloud_filename = dir + window_name+"_"+group_number+"_cloud.tmp";
			cloud_file = new FileOutputStream(cloud_filename);
		}
		catch (IOException e)
		{
			// On failure the error is only printed, and the staging arrays are still created
			// below.
			e.printStackTrace();
		}

		contains_data_buffer = new short[BUFFER_SIZE];
		date_buffer = new int[BUFFER_SIZE];
		time_buffer = new int[BUFFER_SIZE];
		lat_buffer = new float[BUFFER_SIZE];
		lon_buffer = new float[BUFFER_SIZE];
		qc_irmw_buffer = new short[BUFFER_SIZE];
		qc_mw_buffer = new short[BUFFER_SIZE];
		terrain_buffer = new short[BUFFER_SIZE];
		daynight_buffer = new short[BUFFER_SIZE];
		cloud_buffer = new short[BUFFER_SIZE];
		// Fill values: 0 marks a record without data in the contains-data file, and -32768 marks
		// missing everywhere else; slots of empty records keep these values when flushed.
		Arrays.fill(contains_data_buffer, (short)0);
		Arrays.fill(date_buffer, -32768);
		Arrays.fill(time_buffer, -32768);
		Arrays.fill(lat_buffer, -32768.0f);
		Arrays.fill(lon_buffer, -32768.0f);
		Arrays.fill(qc_irmw_buffer, (short)-32768);
		Arrays.fill(qc_mw_buffer, (short)-32768);
		Arrays.fill(terrain_buffer, (short)-32768);
		Arrays.fill(daynight_buffer, (short)-32768);
		Arrays.fill(cloud_buffer, (short)-32768);
		buffer_index = 0;
		// The size given to BitSet is only a capacity hint; the filter methods set bits 0 to
		// number_of_records-1 themselves.
		display_record = new BitSet(this.number_of_records);
	}

	/**
	 * Reads a record into the buffer of short values and stores its summary values for the temporary files.
	 *
	 * @param stream  the DataInputStream from which to read.
	 * @param swapBytes boolean to indicate if byte swapping should be done
	 */
	public void extractData(DataInputStream stream, boolean swapBytes)
	{
		// A new array is allocated so the getters called below read this record; a failed read is
		// printed and leaves 0 in that slot, which then counts as a non-missing value.
		buffer = new short[1500];
		for (int i=0; i<buffer.length; i++)
		{
			try { buffer[i] = stream.readShort(); } catch(Exception e) { e.printStackTrace(); }
			// Swapping is applied per short after the read, for input whose byte order differs
			// from the big-endian order DataInputStream reads.
			if (swapBytes)
				buffer[i] = EdgeUtils.shortByteSwap(buffer[i]);
		}

		// The scan stops at the first value that is not -32768.
		boolean contains_non_missing_values = false;
		for (int i=0; contains_non_missing_values == false && i<buffer.length; i++)
			if (buffer[i] != -32768)
				contains_non_missing_values = true;
		// An all-missing record still takes a slot, so slot and file positions stay aligned with
		// record numbers; its slot keeps the fill values.
		if (contains_non_missing_values == false)
			buffer_index++;
		else
		{
			contains_data_buffer[buffer_index] = 1;
			// getDate, getTime, getLatitude and getLongitude read the buffer just loaded, so these
			// calls must follow the read loop.
			date_buffer[buffer_index] = getDate();
			time_buffer[buffer_index] = getTime();
			lat_buffer[buffer_index] = getLatitude();
			lon_buffer[buffer_index] = getLongitude();
			// The IR+MW and MW quality values come from buffer[919] and buffer[922], the same two
			// slots getQCFlag tests.
			qc_irmw_buffer[buffer_index] = buffer[919];
			qc_mw_buffer[buffer_index] = buffer[922];
			short terrain = buffer[928];
			// An ice flag of 1 in buffer[929] replaces the terrain code with 10, the value
			// doTerrainCheck matches with its fourth setting; e.g. terrain 0 with ice flag 1 is
			// stored as 10.
			if (buffer[929] == 1)
				terrain = 10;
			terrain_buffer[buffer_index] = terrain;
			daynight_buffer[buffer_index] = buffer[926];
			cloud_buffer[buffer_index] = buffer[927];
			buffer_index++;
		}

		// Once the 100th slot is filled the arrays are written and reset; writeExtractedData sets
		// buffer_index back to 0.
		if (buffer_index >= BUFFER_SIZE)
		{
			writeExtractedData();
			Arrays.fill(contains_data_buffer, (short)0);
			Arrays.fill(date_buffer, -32768);
			Arrays.fill(time_buffer, -32768);
			Arrays.fill(lat_buffer, -32768.0f);
			Arrays.fill(lon_buffer, -32768.0f);
			Arrays.fill(qc_irmw_buffer, (short)-32768);
			Arrays.fill(qc_mw_buffer, (short)-32768);
			Arrays.fill(terrain_buffer, (short)-32768);
			Arrays.fill(daynight_buffer, (short)-32768);
			Arrays.fill(cloud_buffer, (short)-32768);
		}
	}

	/**
	 * Writes slots 0 to buffer_index-1 of each staging array to its file in the same order, so
	 * entry n of every file belongs to the same record. Each array is serialized big-endian into
	 * memory first, so each file gets a single write per flush.
	 */
	private void writeExtractedData()
	{
		try
		{
		ByteArrayOutputStream bas0 = new ByteArrayOutputStream();
		DataOutputStream dos0 = new DataOutputStream(bas0);
		for (int i=0; i<buffer_index; i++)
			dos0.writeShort(contains_data_buffer[i]);
		byte[] b0 = bas0.toByteArray();
		contains_data_file.write(b0);
		
		ByteArrayOutputStream bas1 = new ByteArrayOutputStream();
		DataOutputStream dos1 = new DataOutputStream(bas1);
		for (int i=0; i<buffer_index; i++)
			dos1.writeInt(date_buffer[i]);
		byte[] b1 = bas1.toByteArray();
		date_file.write(b1);
		
		ByteArrayOutputStream bas1a = new ByteArrayOutputStream();
		DataOutputStream dos1a = new DataOutputStream(bas1a);
		for (int i=0; i<buffer_index; i++)
			dos1a.writeInt(time_buffer[i]);
		byte[] b1a = bas1a.toByteArray();
		time_file.write(b1a);
		
		ByteArrayOutputStream bas2 = new ByteArrayOutputStream();
		DataOutputStream dos2 = new DataOutputStream(bas2);
		for (int i=0; i<buffer_index; i++)
			dos2.writeFloat(lat_buffer[i]);
		byte[] b2 = bas2.toByteArray();
		lat_file.write(b2);
		
		ByteArrayOutputStream bas3 = new ByteArrayOutputStream();
		DataOutputStream dos3 = new DataOutputStream(bas3);
		for (int i=0; i<buffer_index; i++)
			dos3.writeFloat(lon_buffer[i]);
		byte[] b3 = bas3.toByteArray();
		lon_file.write(b3);
		
		ByteArrayOutputStream bas4 = new ByteArrayOutputStream();
		DataOutputStream dos4 = new DataOutputStream(bas4);
		for (int i=0; i<buffer_index; i++)
			dos4.writeShort(qc_irmw_buffer[i]);
		byte[] b4 = bas4.toByteArray();
		qc_irmw_file.write(b4);
		
		ByteArrayOutputStream bas5 = new ByteArrayOutputStream();
		DataOutputStream dos5 = new DataOutputStream(bas5);
		for (int i=0; i<buffer_index; i++)
			dos5.writeShort(qc_mw_buffer[i]);
		byte[] b5 = bas5.toByteArray();
		qc_mw_file.write(b5);
		
		ByteArrayOutputStream bas6 = new ByteArrayOutputStream();
		DataOutputStream dos6 = new DataOutputStream(bas6);
		for (int i=0; i<buffer_index; i++)
			dos6.writeShort(terrain_buffer[i]);
		byte[] b6 = bas6.toByteArray();
		terrain_file.write(b6);
		
		ByteArrayOutputStream bas7 = new ByteArrayOutputStream();
		DataOutputStream dos7 = new DataOutputStream(bas7);
		for (int i=0; i<buffer_index; i++)
			dos7.writeShort(daynight_buffer[i]);
		byte[] b7 = bas7.toByteArray();
		daynight_file.write(b7);
		
		ByteArrayOutputStream bas8 = new ByteArrayOutputStream();
		DataOutputStream dos8 = new DataOutputStream(bas8);
		for (int i=0; i<buffer_index; i++)
			dos8.writeShort(cloud_buffer[i]);
		byte[] b8 = bas8.toByteArray();
		cloud_file.write(b8);

		// This reset is what lets extractData start refilling from slot 0.
		buffer_index = 0;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Ends a pass: flushes the remaining slots, drops the staging arrays and closes all ten files;
	 * extractData cannot be called afterwards because the arrays are null.
	 */
	public void finishDataExtraction()
	{
		// The extra increment makes this flush write buffer_index+1 entries, the last an unfilled
		// slot with reset values; e.g. 250 records flush 100, 100 and then 51 entries. The checks
		// read only number_of_records entries, so that trailing entry is never read.
		buffer_index++;
		writeExtractedData();
		contains_data_buffer = null;
		date_buffer = null;
		time_buffer = null;
		lat_buffer = null;
		lon_buffer = null;
		qc_irmw_buffer = null;
		qc_mw_buffer = null;
		terrain_buffer = null;
		daynight_buffer = null;
		cloud_buffer = null;
		try
		{
			contains_data_file.close();
			date_file.close();
			time_file.close();
			lat_file.close();
			lon_file.close();
			qc_irmw_file.close();
			qc_mw_file.close();
			terrain_file.close();
			daynight_file.close();
			cloud_file.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * Creates the map plotters appropriate for this data group.
	 *
	 * @param panel DataGroupPanel
	 * @return a Vector of MapPlotter objects
	 */
	public Vector createMapPlotters(DataGroupPanel panel)
	{
		// The cast requires a CrimssNgasGroupPanel; any other DataGroupPanel throws
		// ClassCastException.
		CrimssNgasGroupPanel groupPanel = (CrimssNgasGroupPanel)panel;
		Vector vector = new Vector();
		PdispLocationPlotter pdispLocationPlotter;
		// The baseline group always gets a location plotter, labelled only when the satellite name
		// is shown; other groups get one only when location display is on.
		if (is_baseline_group)
		{
			String description = "";
			if (groupPanel.getShowSatName())
				description = getGroupDescription();
			// The plotter receives the latitude and longitude temp file names and the record count
			// rather than values, so it depends on a completed extraction pass.
			pdispLocationPlotter = new PdispLocationPlotter(lat_filename, lon_filename, Color.black, description, number_of_records, is_baseline_group);
			pdispLocationPlotter.setGroupNumber(group_number);
			vector.add(pdispLocationPlotter);
		}
		else
		{
			if (groupPanel.getShowLocation())
			{
				String description = getGroupDescription();
				if (!groupPanel.getShowSatName())
					description = "";

				pdispLocationPlotter = new PdispLocationPlotter(lat_filename, lon_filename, Color.black, description, number_of_records, is_baseline_group);
				pdispLocationPlotter.setGroupNumber(group_number);
				vector.add(pdispLocationPlotter);
			}
		}

		return vector;
	}

	/**
	 * Creates the graph plotters appropriate for this data group.
	 *
	 * @param panel DataGroupPanel
	 * @return a Vector of GraphPlotter objects
	 */
	public Vector createGraphPlotters(DataGroupPanel panel)
	{
		CrimssNgasGroupPanel groupPanel = (CrimssNgasGroupPanel)panel;
		Vector vector = new Vector();
		ProfileSurfacePlotter profileSurfacePlotter;
		float surfacePressure, skinTemp;
		// Adds a single surface plotter for the currently loaded record when surface display is
		// on; otherwise the returned Vector is empty.
		if (groupPanel.getShowSurface())
		{
			String description = getGroupDescription();
			surfacePressure = getSurfacePressure();
			// Non-positive surface pressures count as missing, and skin temperature is only looked
			// up when the pressure is valid.
			if (surfacePressure <= 0.0f)
				surfacePressure = -32768.0f;
			skinTemp = -32768.0f;
			if (surfacePressure != -32768.0f)
			{
				// buffer[227] holds skin temperature in 1/64 units, e.g. 18560 gives 290.0; a
				// result at or below zero is treated as missing.
				if (buffer[227] != -32768)
					skinTemp = buffer[227] / 64.0f;
				if (skinTemp <= 0.0f)
					skinTemp = -32768.0f;
			}
			profileSurfacePlotter = new ProfileSurfacePlotter(description, surfacePressure, skinTemp, -32768);
			vector.add(profileSurfacePlotter);
		}
		return vector;
	}

	/**
	 * Notifies this DataGroup that all collocations should be turned ON.  This method is intended to reset
	 * the data group before applying user selected constraints.
	 */
	public void turnAllCollocationsOn()
	{
		// Does nothing until prepareForDataExtraction (or readExternal) has provided
		// display_record.
		if (display_record != null)
		{
			// clear followed by flip(0, n) sets exactly bits 0 to n-1.
			display_record.clear();
			display_record.flip(0, number_of_records);
			// The baseline group recomputes availability with no panel, which keeps only records
			// whose contains-data value is 1; other groups accept every record.
			if (is_baseline_group)
				doAvailabilityCheck(null);
			else
			{
				availability_bit_set = new BitSet(number_of_records);
				availability_bit_set.clear();
				availability_bit_set.flip(0, number_of_records);
			}
			// The other constraint sets start all on, so a later decideWhichToDisplay call with a
			// specific which value rebuilds only that set from its file.
			qc_bit_set = new BitSet(number_of_records);
			qc_bit_set.clear();
			qc_bit_set.flip(0, number_of_records);
			terrain_bit_set = new BitSet(number_of_records);
			terrain_bit_set.clear();
			terrain_bit_set.flip(0, number_of_records);
			daynight_bit_set = new BitSet(number_of_records);
			daynight_bit_set.clear();
			daynight_bit_set.flip(0, number_of_records);
			cloud_bit_set = new BitSet(number_of_records);
			cloud_bit_set.clear();
			cloud_bit_set.flip(0, number_of_records);
		}
	}

	/**
	 * Evaluates the conditions set by the user using the DataGroupPanel.
	 *
	 * @param which int indicating which, if any, of the constraints the user has changed
	 * @param panel DataGroupPanel
	 * @return BitSet which designates which collocation records pass the conditions
	 */
	public BitSet decideWhichToDisplay(int which, DataGroupPanel panel)
	{
		// A which value outside ALL to CLOUD discards nothing, so only sets that are already null
		// are rebuilt.
		CrimssNgasGroupPanel groupPanel = (CrimssNgasGroupPanel)panel;
		// Discarding a cached set forces it to be rebuilt below from the panel's current settings.
		switch (which)
		{
			case ALL:
				availability_bit_set = null;
				qc_bit_set = null;
				terrain_bit_set = null;
				daynight_bit_set = null;
				cloud_bit_set = null;
				break;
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
		}

		//	Availability
		if (availability_bit_set == null)
			doAvailabilityCheck(groupPanel);

		// QC
		if (qc_bit_set == null)
			doQCCheck(groupPanel);

		// Terrain
		if (terrain_bit_set == null)
			doTerrainCheck(groupPanel);

		// Day/Night
		if (daynight_bit_set == null)
			doDayNightCheck(groupPanel);

		// Cloud
		if (cloud_bit_set == null)
			doCloudCheck(groupPanel);

		// Starts from all records on and ANDs in each constraint, so a record is selected only if
		// it passes every one; the returned BitSet is this object's display_record, which the next
		// call overwrites.
		display_record.clear();
		display_record.flip(0, number_of_records);
		display_record.and(availability_bit_set);
		display_record.and(qc_bit_set);
		display_record.and(terrain_bit_set);
		display_record.and(daynight_bit_set);
		display_record.and(cloud_bit_set);
		return display_record;
	}

	/**
	 * Builds availability_bit_set from the contains-data file; a null panel is treated as both
	 * settings on.
	 */
	private void doAvailabilityCheck(CrimssNgasGroupPanel panel)
	{
		//	Availability
		boolean[] settings = new boolean[2];
		// With a panel, its two availability settings replace the default array.
		if (panel != null)
			settings = panel.getAvailabilitySettings();
		else
			Arrays.fill(settings, true);
		availability_bit_set = new BitSet(number_of_records);
		boolean retrievalsOnly = settings[0];
		boolean microwavesOnly = settings[1];
		// The baseline group always drops records whose contains-data value is 0, whatever the
		// second setting says.
		if (is_baseline_group)
			microwavesOnly = false;
		// Both settings on means every record passes without reading the file.
		if (retrievalsOnly && microwavesOnly)
		{
			availability_bit_set.clear();
			availability_bit_set.flip(0, number_of_records);
		}
		else
		{
			try
			{
				DataInputStream dis = new DataInputStream(new FileInputStream(contains_data_filename));
				int record_count = 0;
				while(record_count < number_of_records)
				{
					// Reads in chunks of up to BUFFER_SIZE records; for 250 records the chunks are
					// 100, 100 and 50, at 2 bytes each.
					int read_count = BUFFER_SIZE;
					if (record_count+BUFFER_SIZE > number_of_records)
						read_count = number_of_records - record_count;
					byte[] b = new byte[2*read_count];
					// readFully throws EOFException if the file holds fewer entries than expected;
					// the exception is printed and any bits not yet set stay false.
					dis.readFully(b);
					DataInputStream dis2 = new DataInputStream(new ByteArrayInputStream(b));
					for (int i=0; i<read_count; i++)
					{
						short currentValue = dis2.readShort();
						boolean currentSelection = true;
						// Setting 0 off removes records with value 1, setting 1 off removes
						// records with value 0, and -32768 always fails; e.g. settings {true,
						// false} keep only records that had data.
						if (currentValue == -32768)
							currentSelection = false;
						if (retrievalsOnly == false && currentValue == 1)
							currentSelection = false;
						if (microwavesOnly == false && currentValue == 0)
							currentSelection = false;
						availability_bit_set.set(record_count, currentSelection);
						record_count++;
					}
				}
				dis.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Requires a non-null panel. Each of the two QC values has three settings, where index 0
	 * admits value 0, index 1 admits value 1 and index 2 admits -32768; any other value passes
	 * whatever the settings.
	 */
	private void doQCCheck(CrimssNgasGroupPanel panel)
	{
		boolean[] irmwqc_resValues = panel.getIRMWQCSettings();
		boolean[] mwqc_resValues = panel.getMWQCSettings();
		qc_bit_set = new BitSet(number_of_records);
		if (irmwqc_resValues[0] && irmwqc_resValues[1] && irmwqc_resValues[2] && mwqc_resValues[0] && mwqc_resValues[1] && mwqc_resValues[2])	//	when all are selected
		{
			qc_bit_set.clear();
			qc_bit_set.flip(0, number_of_records);
		}
		else
		{
			try
			{
				// The IR+MW and MW files are read in lockstep, chunk by chunk, so the two values
				// at each step belong to the same record.
				DataInputStream dis1 = new DataInputStream(new FileInputStream(qc_irmw_filename));
				DataInputStream dis2 = new DataInputStream(new FileInputStream(qc_mw_filename));
				int record_count = 0;
				while(record_count < number_of_records)
				{
					int read_count = BUFFER_SIZE;
					if (record_count+BUFFER_SIZE > number_of_records)
						read_count = number_of_records - record_count;
					byte[] b1 = new byte[2*read_count];
					dis1.readFully(b1);
					DataInputStream dis1a = new DataInputStream(new ByteArrayInputStream(b1));
					byte[] b2 = new byte[2*read_count];
					dis2.readFully(b2);
					DataInputStream dis2a = new DataInputStream(new ByteArrayInputStream(b2));
					for (int i=0; i<read_count; i++)
					{
						short qc_irmw_value = dis1a.readShort();
						short qc_mw_value = dis2a.readShort();
						boolean currentSelection = true;
						// A record is dropped if either value falls in a deselected category; e.g.
						// with only MW index 1 off, a record with MW value 1 fails even when its
						// IR+MW value is 0.
						if (irmwqc_resValues[0] == false && qc_irmw_value == 0)
							currentSelection = false;
						if (irmwqc_resValues[1] == false && qc_irmw_value == 1)
							currentSelection = false;
						if (irmwqc_resValues[2] == false && qc_irmw_value == -32768)
							currentSelection = false;
						if (mwqc_resValues[0] == false && qc_mw_value == 0)
							currentSelection = false;
						if (mwqc_resValues[1] == false && qc_mw_value == 1)
							currentSelection = false;
						if (mwqc_resValues[2] == false && qc_mw_value == -32768)
							currentSelection = false;
						qc_bit_set.set(record_count, currentSelection);
						record_count++;
					}
				}
				dis1.close();
				dis2.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Five settings map to the stored terrain codes 0, 1, 2, 10 (the ice override from
	 * extractData) and -32768; any other code passes. All five on skips reading the file.
	 */
	private void doTerrainCheck(CrimssNgasGroupPanel panel)
	{
		boolean[] terrain_resValues = panel.getTerrainSettings();
		terrain_bit_set = new BitSet(number_of_records);
		if (terrain_resValues[0] && terrain_resValues[1] && terrain_resValues[2] && terrain_resValues[3] && terrain_resValues[4])	//	when all are selected
		{
			terrain_bit_set.clear();
			terrain_bit_set.flip(0, number_of_records);
		}
		else
		{
			try
			{
				DataInputStream dis = new DataInputStream(new FileInputStream(terrain_filename));
				int record_count = 0;
				while(record_count < number_of_records)
				{
					int read_count = BUFFER_SIZE;
					if (record_count+BUFFER_SIZE > number_of_records)
						read_count = number_of_records - record_count;
					byte[] b = new byte[2*read_count];
					dis.readFully(b);
					DataInputStream dis2 = new DataInputStream(new ByteArrayInputStream(b));
					for (int i=0; i<read_count; i++)
					{
						short currentValue = dis2.readShort();
						boolean currentSelection = true;
						if (terrain_resValues[0] == false && currentValue == 0)
						{
							currentSelection = false;
						}
						if (terrain_resValues[1] == false && currentValue == 1)
						{
							currentSelection = false;
						}
						if (terrain_resValues[2] == false && currentValue == 2)
						{
							currentSelection = false;
						}
						if (terrain_resValues[3] == false && currentValue == 10)
						{
							currentSelection = false;
						}
						if (terrain_resValues[4] == false && currentValue == -32768)
						{
							currentSelection = false;
						}
						terrain_bit_set.set(record_count, currentSelection);
						record_count++;
					}
				}
				dis.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Three settings admit the stored values 0, 1 and -32768, which buildParameterTable labels
	 * day, night and not available for buffer[926].
	 */
	private void doDayNightCheck(CrimssNgasGroupPanel panel)
	{
		boolean[] daynight_resValues = panel.getDayNightSettings();
		daynight_bit_set = new BitSet(number_of_records);
		if (daynight_resValues[0] && daynight_resValues[1] && daynight_resValues[2])	//	when all are selected
		{
			daynight_bit_set.clear();
			daynight_bit_set.flip(0, number_of_records);
		}
		else
		{
			try
			{
				DataInputStream dis = new DataInputStream(new FileInputStream(daynight_filename));
				int record_count = 0;
				while(record_count < number_of_records)
				{
					int read_count = BUFFER_SIZE;
					if (record_count+BUFFER_SIZE > number_of_records)
						read_count = number_of_records - record_count;
					byte[] b = new byte[2*read_count];
					dis.readFully(b);
					DataInputStream dis2 = new DataInputStream(new ByteArrayInputStream(b));
					for (int i=0; i<read_count; i++)
					{
						short currentValue = dis2.readShort();
						boolean currentSelection = true;
						if (daynight_resValues[0] == false && currentValue == 0)
							currentSelection = false;
						if (daynight_resValues[1] == false && currentValue == 1)
							currentSelection = false;
						if (daynight_resValues[2] == false && currentValue == -32768)
							currentSelection = false;
						daynight_bit_set.set(record_count, currentSelection);
						record_count++;
					}
				}
				dis.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Four settings admit cloud values 0, 1, 2 and -32768, which buildParameterTable labels clear,
	 * partly cloudy, cloudy and not available; all four on skips the file.
	 */
	private void doCloudCheck(CrimssNgasGroupPanel panel)
	{
		boolean[] cloud_resValues = panel.getCloudSettings();
		cloud_bit_set = new BitSet(number_of_records);
		if (cloud_resValues[0] && cloud_resValues[1] && cloud_resValues[2] && cloud_resValues[3])	//	when all are selected
		{
			cloud_bit_set.clear();
			cloud_bit_set.flip(0, number_of_records);
		}
		else
		{
			try
			{
				DataInputStream dis = new DataInputStream(new FileInputStream(cloud_filename));
				int record_count = 0;
				while(record_count < number_of_records)
				{
					int read_count = BUFFER_SIZE;
					if (record_count+BUFFER_SIZE > number_of_records)
						read_count = number_of_records - record_count;
					byte[] b = new byte[2*read_count];
					dis.readFully(b);
					DataInputStream dis2 = new DataInputStream(new ByteArrayInputStream(b));
					for (int i=0; i<read_count; i++)
					{
						short currentValue = dis2.readShort();
						boolean currentSelection = true;
						if (cloud_resValues[0] == false && currentValue == 0)
						{
							currentSelection = false;
						}
						if (cloud_resValues[1] == false && currentValue == 1)
						{
							currentSelection = false;
						}
						if (cloud_resValues[2] == false && currentValue == 2)
						{
							currentSelection = false;
						}
						if (cloud_resValues[3] == false && currentValue == -32768)
						{
							currentSelection = false;
						}
						cloud_bit_set.set(record_count, currentSelection);
						record_count++;
					}
				}
				dis.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns a BitSet selecting every record for the automatic Vstat statistics.
	 *
	 * @param mode int indicating Vstat mode
	 * @param stn_applyCheck boolean
	 * @param stx_applyCheck boolean
	 * @param stn_resValues boolean
	 * @param stx_resValues boolean
	 * @return BitSet with all records set
	 */
	public BitSet decideWhichToUseForAutoVstat(int mode, boolean stn_applyCheck, boolean stx_applyCheck, boolean stn_resValues, boolean stx_resValues)
	{
		// Selects every record; the mode and check arguments have no effect here.
		BitSet currentBitSet = new BitSet(number_of_records);
		currentBitSet.clear(); 
		currentBitSet.flip(0, number_of_records);
		return currentBitSet;
	}

	/**
	 * Adds a buffer of data to the data group and examines the data to see if it contains data of interest to the VIS.
	 *
	 * @param stream  the DataInputStream from which to read.
	 * @param swapBytes boolean to indicate if byte swapping should be done
	 */
	public void addDataBuffer(DataInputStream stream, boolean swapBytes)
	{
		// Loads one 1500-short record for display, replacing the current buffer and recomputing
		// contains_data; unlike extractData it stages nothing for the temp files.
		short[] values = new short[1500];
		for (int i=0; i<values.length; i++)
		{
			// A failed read is printed and leaves 0 in that slot, which counts as data in the scan
			// below.
			try { values[i] = stream.readShort(); } catch(IOException e) { e.printStackTrace(); }
			if (swapBytes)
				values[i] = EdgeUtils.shortByteSwap(values[i]);
		}
		buffer = values;

		// contains_data becomes true if any value is not -32768; the profile and table methods
		// return nothing for a record where it is false.
		contains_data = false;
		for (int i=0; i<values.length; i++)
			if (values[i] != -32768)
				contains_data = true;
	}

	/**
	 * Returns info on whether or not this group contains data of interest to the VIS.
	 *
	 * @return boolean to indicate if this DataGroup contains data of interest to the VIS
	 */
	public boolean containsData()
	{
		return contains_data;
	}

	/**
	 * Notification that this particular group is a baseline group.
	 * @param is_baseline_group boolean
	 */
	public void setIsBaselineGroup(boolean is_baseline_group)
	{
		this.is_baseline_group = is_baseline_group;
	}

	/**
	 * Returns an int set to one of the data group types in the DataGroup class.
	 *
	 * @return an int
	 */
	public int getGroupType()
	{
		return data_group_type;
	}

	/**
	 * Returns a name and band/channel description for the data group.
	 *
	 * @return a String
	 */
	public String getGroupDescription()
	{
		return data_group_name;
	}

	/**
	 * Returns a String with extra group information.
	 *
	 * @return a String
	 */
	public String getExtraGroupInfo()
	{
		return "";
	}

	/**
	 * Returns latitude value in decimal degrees.
	 *
	 * @return a float with a value from -90 to 90 or -32768 for missing
	 */
	public float getLatitude()
	{
		// Latitude is stored in 1/128 degree, e.g. 5760 gives 45.0.
		return buffer[3] != -32768 ? buffer[3] / (float)(1 << 7) : -32768.0f;
	}

	/**
	 * Returns longitude value in decimal degrees.
	 *
	 * @return a float with a value from -180 to 180 or -32768 for missing
	 */
	public float getLongitude()
	{
		// Same 1/128 degree scaling, e.g. -11520 gives -90.0.
		return buffer[4] != -32768 ? buffer[4] / (float)(1 << 7) : -32768.0f;
	}

	/**
	 * Returns date in the form of "MM/DD/YYYY".
	 *
	 * @return a String
	 */
	public String getDateString()
	{
		// buffer[6] packs month*100+day, so division and remainder by 100 split it; only the day
		// is zero-padded.
		short year = buffer[5];
		int month = buffer[6] / 100;
		int day = buffer[6] % 100;
		String string = "" + month + "/";
		if (day < 10)
			string += "0";
		string += day + "/" + year;
		return string;
	}

	/**
	 * Returns date in the form of YYYYMMDD as int values.
	 *
	 * @return an int
	 */
	public int getDate()
	{
		// Joins year and month-day into one int as year*10000 plus the packed month-day; either
		// part missing gives -32768.
		return buffer[5] != -32768 && buffer[6] != -32768 ? buffer[5] * 10000 + buffer[6] : -32768;
	}

	/**
	 * Returns time in the form of "HH:MM:SS".
	 *
	 * @return a String
	 */
	public String getTimeString()
	{
		// Only the last two digits of buffer[7] are used as the hour, and buffer[8] packs
		// minute*100+second, e.g. 4509 gives minute 45 and second 9; each part is padded to two
		// digits, as in 13:45:09.
		int hour = buffer[7] % 100;
		int minute = buffer[8] / 100;
		int second = buffer[8] % 100;
		String string = "" + hour + ":";
		if (hour < 10)
			string = "0" + string;
		if (minute < 10)
			string += "0" + minute + ":";
		else
			string += minute + ":";
		if (second < 10)
			string += "0" + second;
		else
			string += second;
		return string;
	}

	/**
	 * Returns time in the form of HHMMSS as int values.
	 *
	 * @return an int
	 */
	public int getTime()
	{
		// Same split as getTimeString, e.g. hour 13 with 4509 gives 134509.
		return buffer[7] != -32768 && buffer[8] != -32768 ? (buffer[7]%100) * 10000 + buffer[8] : -32768;
	}

	/**
	 * Returns a short field that indicates if the profile's position is over sea or not.
	 *
	 * @return 0 for sea, 1 for land, 2 for coastal, -32768 for missing
	 */
	public int getSeaNonSea()
	{
		return -32768;
	}

	private int getTerrain()
	{
		return -32768;
	}

	/**
	 * Returns the quality flag for the profile.
	 *
	 * @return boolean to indicate pass or fail
	 */
	public boolean getQCFlag()
	{
		// Passes only when both the IR+MW value at buffer[919] and the MW value at buffer[922] are
		// 0, so a missing -32768 in either fails.
		boolean qc = true;
		if (buffer[919] != 0)
			qc = false;
		if (buffer[922] != 0)
			qc = false;
		return qc;
	}

	private int getCloudFlag()
	{
		return -32768;
	}

	/**
	 * Returns a data structure of NARCS data for the selected fields.
	 *
	 * @param selected_fields an array if int values that indicate which fields to include
	 * @return an NarcsData object if the DataGroup has NARCS data, or null if it doesn't
	 */
	public NarcsData getDataForNarcs(int[] selected_fields)
	{
		// Both getDataForNarcs variants return null, so this group supplies no NARCS data.
		return null;
	}

	/**
	 * Returns a data structure of NARCS data.
	 *
	 * @return an NarcsData object if the DataGroup has NARCS data, or null if it doesn't
	 */
	public NarcsData getDataForNarcs()
	{
		return null;
	}

	/**
	 * Returns the quality flag for the profile converted to the NARCS standard.
	 *
	 * @return an int which is either 0 or 1
	 */
	public int getNarcsQCFlag()
	{
		// Inverts getQCFlag: a pass maps to 0 and a fail to 1.
		int qc = 1;
		if (getQCFlag())
			qc = 0;
		return qc;
	}

	/**
	 * Returns the terrain flag for the profile converted to the NARCS standard.
	 *
	 * @return an int
	 */
	public int getNarcsTerrainFlag()
	{
		return -32768;
	}

	/**
	 * Returns the cloud flag for the profile converted to the NARCS standard.
	 *
	 * @return an int
	 */
	public int getNarcsCloudFlag()
	{
		// getCloudFlag returns -32768 here, which is not above 1, so this method returns -32768
		// unchanged.
		int cloudflag = getCloudFlag();
		if (cloudflag > 1)
			cloudflag = 1;
		return cloudflag;
	}

	/**
	 * Returns the NARCS GRUAN flag for the profile; always false for this data.
	 *
	 * @return a boolean
	 */
	public boolean getNarcsGruanFlag()
	{
		return false;
	}

	/**
	 * Returns a unique String that identifies the profile as NARCS data.
	 *
	 * @return the NARCS station ID as a String
	 */
	public String getNarcsStationID()
	{
		return "";
	}

	/**
	 * Returns the type of instrument from NARCS as an int.
	 *
	 * @return an int
	 */
	public int getNarcsInstrumentType()
	{
		return -32768;
	}

	/**
	 * Returns the surface pressure or missing value of -32768.
	 *
	 * @return the surface pressure value as a float
	 */
	public float getSurfacePressure()
	{
		float value = -32768.0f;
		if (buffer[228] != -32768)
			value = buffer[228] / 10.0f;
		return value;
	}

	/**
	 * Returns a Vector containing the surface data for this data group.
	 *
	 * @return a Vector
	 */
	public Vector getSurfaceData()
	{
		// Four entries: description, surface pressure, skin temperature from buffer[227] in 1/64
		// units, and getTerrain, which returns -32768 here.
		Vector vector = new Vector(4);
		vector.add(getGroupDescription());
		vector.add(getSurfacePressure());
		float skin = -32768.0f;
		if (buffer[227] != -32768)
			skin = buffer[227] / (float)(1 << 6);
		vector.add(skin);
		vector.add(getTerrain());
		return vector;
	}

	/**
	 * Returns the profiles' names as an array of Strings.
	 *
	 * @return String[] profile names
	 */
	public String[] getProfileNames()
	{
		// Names line up with the two entries of every profile array: index 0 is the retrieval and
		// index 1 the microwave profile.
		String[] names = new String[2];
		names[0] = getGroupDescription();
		names[1] = "Microwave";
		return names;
	}

	/**
	 * Returns the profiles' types as an array of ints.  See Profile for valid values.
	 *
	 * @return int[] profile types
	 */
	public int[] getProfileTypes()
	{
		// Type codes line up by index with getProfileNames; the values are the ones Profile
		// defines.
		int[] profileTypes = new int[2];
		profileTypes[0] = 1;
		profileTypes[1] = 5;
		return profileTypes;
	}
	
	/**
	 * Returns a boolean array indicating whether each profile has uncertainty values.
	 *
	 * @return array of boolean
	 */
	public boolean[] getProfileHasUncertaintyFlags()
	{
		boolean[] array = new boolean[2];
		array[0] = false;
		array[1] = false;
		return array;
	}

	/**
	 * Returns a boolean array indicating whether each profile has a fields for that are only used for a Distribution.
	 *
	 * @return array of boolean
	 */
	public boolean[] getProfileHasDistributionID()
	{
		boolean[] array = new boolean[2];
		Arrays.fill(array, false);
		return array;
	}

	/**
	 * Returns the temperature profile(s) as an array of Profile.
	 * If no profile data is present, the array will be set to null items.
	 *
	 * @return Profile[] temperature profile(s)
	 */
	public Profile[] getTemperatureProfiles()
	{
		// Index 0 comes from the retrieved temperatures and index 1 from the microwave ones, both
		// paired with the same 101 pressure levels; missing values are skipped, so a profile can
		// have fewer points than levels.
		Profile[] profiles = new Profile[2];
		// Both entries stay null when contains_data is false, i.e. when addDataBuffer found no
		// data.
		if (containsData() == false)
		{
			for (int i=0; i<profiles.length; i++)
				profiles[i] = null;
		}
		else
		{
			float surfacePressure = getSurfacePressure();
			String profileName = "";
			profileName = getGroupDescription();
			profiles[0] = new Profile(0,profileName,0,Color.black,1,0);
			float[] pressureLevels = getPressureLevels();
			float[] retrievedTemps = getRetrievedTemps();
			for (int i=0; i<retrievedTemps.length; i++)
				if (retrievedTemps[i] != -32768.0f)
					profiles[0].addItem(pressureLevels[i], retrievedTemps[i]);

			profiles[1] = new Profile(1,"microwave",0,Color.black,1,0);
			float[] microwaveTemperatures = getMicrowaveTemperatures();
			for (int i=0; i<microwaveTemperatures.length; i++)
				if (microwaveTemperatures[i] != -32768.0f)
					profiles[1].addItem(pressureLevels[i], microwaveTemperatures[i]);

			for (int i=0; i<profiles.length; i++)
			{
				profiles[i].cleanProfile(surfacePressure);
				profiles[i].setProfileType(1);
			}
		}
		return profiles;
	}

	/**
	 * Returns the dewpoint profile(s) as an array of Profile.
	 * If no profile data is present, the array will be set to null items.
	 *
	 * @return Profile[] dewpoint profile(s)
	 */
	public Profile[] getDewpointProfiles()
	{
		Profile[] profiles = new Profile[2];
		profiles[0] = null;
		if (containsData() == false)
		{
			for (int i=0; i<profiles.length; i++)
				profiles[i] = null;
		}
		else
		{
			float surfacePressure = getSurfacePressure();
			String profileName = "";
			profileName = getGroupDescription();
			profiles[0] = new Profile(0,profileName,0,Color.black,1,1);
			float[] pressureLevels = getPressureLevels();
			float[] retrievedDewpoints = getRetrievedDewpoints();
			// Levels with a missing pressure of -32768 fail the TOP_MOISTURE_PRESSURE test and are
			// left out.
			for (int i=0; i<retrievedDewpoints.length; i++)
				if (retrievedDewpoints[i] != -32768.0f && pressureLevels[i]>=TOP_MOISTURE_PRESSURE)
					profiles[0].addItem(pressureLevels[i], retrievedDewpoints[i]);

			profiles[1] = new Profile(1,"microwave",0,Color.black,1,1);
			float[] microwaveDewpoints = getMicrowaveDewpoints();
			for (int i=0; i<microwaveDewpoints.length; i++)
				if (microwaveDewpoints[i] != -32768.0f && pressureLevels[i]>=TOP_MOISTURE_PRESSURE)
					profiles[1].addItem(pressureLevels[i], microwaveDewpoints[i]);

			for (int i=0; i<profiles.length; i++)
			{
					profiles[i].cleanProfile(surfacePressure);
					profiles[i].setProfileType(3);
			}
		}
		return profiles;
	}
	
	public Profile[] getWaterVaporProfiles()
	{
		// Same layout as the temperature profiles, using the mixing ratios decoded from
		// buffer[229..329] and buffer[1142..1242].
		Profile[] profiles = new Profile[2];
		for (int i=0; i<profiles.length; i++)
			profiles[i] = null;
		if (containsData() == true)
		{
			float surfacePressure = getSurfacePressure();
			String profileName = "";
			profileName = getGroupDescription();
			profiles[0] = new Profile(0,profileName,0,Color.black,1,1);
			float[] waterVaporMixingRatios = getRetrievedWaterVapor();
			float[] pressures = getPressureLevels();
			for (int i=0; i<waterVaporMixingRatios.length; i++)
			{
				if (waterVaporMixingRatios[i] != -32768.0f && pressures[i]>=TOP_MOISTURE_PRESSURE)
					profiles[0].addItem(pressures[i], waterVaporMixingRatios[i]);
			}
			profiles[1] = new Profile(1,"microwave",0,Color.black,1,1);
			float[] microwaveWVMR = getMicrowaveWaterVapor();
			for (int i=0; i<microwaveWVMR.length; i++)
			{
				if (microwaveWVMR[i] != -32768.0f && pressures[i]>=TOP_MOISTURE_PRESSURE)
					profiles[1].addItem(pressures[i], microwaveWVMR[i]);
			}
			for (int i=0; i<profiles.length; i++)
			{
				profiles[i].cleanProfile(surfacePressure);
				profiles[i].setProfileType(2);
			}
		}
		return profiles;
	}

	/**
	 * Returns the temperature K-Index values as profiles of Profile.
	 *
	 * @return Profile[] temperature K-Index profiles
	 */
	public Profile[] getTemperatureKProfiles(Profile match_temperature_profile)
	{
		// For each profile of this group, the match profile's values and uncertainties are
		// interpolated onto this group's pressures, and each point becomes |own - match| /
		// uncertainty, e.g. 290.0 against 289.0 with uncertainty 0.5 gives 2.0.
		Profile[] temperatureProfiles = getTemperatureProfiles();
		Profile[] output = new Profile[temperatureProfiles.length];

		// With no data or no match profile, every output entry is null.
		if (containsData() == true && match_temperature_profile != null)
		{
			float surfacePressure = getSurfacePressure();
			float[] matchpressures = match_temperature_profile.getPressures();
			float[] matchvalues = match_temperature_profile.getValues();
			float[] matchuncertainties = match_temperature_profile.getUncertainties();
			for (int i=0; i<temperatureProfiles.length; i++)
			{
				if (temperatureProfiles[i] != null)
				{
					output[i] = new Profile(0,"K Temperature",0,Color.black,1,1);
					float[] vstatPressures = temperatureProfiles[i].getPressures();
					float[] vstatValues = temperatureProfiles[i].getValues();
					float[] interpolatedValues = PressureConverter.interpolateLevelData(vstatPressures, matchpressures, matchvalues);
					float[] interpolatedUncertainties = PressureConverter.interpolateLevelData(vstatPressures, matchpressures, matchuncertainties);
					for (int j=0; j<vstatPressures.length; j++)
					{
						float valueToPlot = -32768.0f;
						// A point is plotted only when the own value and both interpolated values
						// are present.
						if (interpolatedValues[j] != -32768.0f && vstatValues[j] != -32768.0f && interpolatedUncertainties[j] != -32768.0f)
							valueToPlot = Math.abs(vstatValues[j] - interpolatedValues[j]) / interpolatedUncertainties[j];
						if (valueToPlot != -32768.0f)
							output[i].addItem(vstatPressures[j], valueToPlot);
					}
				}
			}
			for (int i=0; i<output.length; i++)
			{
				output[i].cleanProfile(surfacePressure);
				output[i].setProfileType(1);
			}
		}
		return output;
	}

	/**
	 * Returns the moisture K-Index values as profiles of Profile.
	 *
	 * @return Profile[] moisture K-Index profiles
	 */
	public Profile[] getMoistureKProfiles(Profile match_moisture_profile)
	{
		// Same method as the temperature version, but applied to the water vapor profiles.
		Profile[] moistureProfiles = getWaterVaporProfiles();
		Profile[] output = new Profile[moistureProfiles.length];
		if (containsData() == true && match_moisture_profile != null)
		{
			float surfacePressure = getSurfacePressure();
			float[] matchpressures = match_moisture_profile.getPressures();
			float[] matchvalues = match_moisture_profile.getValues();
			float[] matchuncertainties = match_moisture_profile.getUncertainties();
			for (int i=0; i<moistureProfiles.length; i++)
			{
				if (moistureProfiles[i] != null)
				{
					output[i] = new Profile(0,"K Moisture",0,Color.black,1,2);
					float[] vstatPressures = moistureProfiles[i].getPressures();
					float[] vstatValues = moistureProfiles[i].getValues();
					float[] interpolatedValues = PressureConverter.interpolateLevelData(vstatPressures, matchpressures, matchvalues);
					float[] interpolatedUncertainties = PressureConverter.interpolateLevelData(vstatPressures, matchpressures, matchuncertainties);
					for (int j=0; j<vstatPressures.length; j++)
					{
						float valueToPlot = -32768.0f;
						// Only the interpolated match values go through
						// EdgeUtils.convertToMixingRatio before the difference; the uncertainties
						// are used as interpolated.
						if (interpolatedValues[j] != -32768.0f)
							interpolatedValues[j] = EdgeUtils.convertToMixingRatio(vstatPressures[j], interpolatedValues[j]);
						if (interpolatedValues[j] != -32768.0f && vstatValues[j] != -32768.0f && interpolatedUncertainties[j] != -32768.0f)
							valueToPlot = Math.abs(vstatValues[j] - interpolatedValues[j]) / interpolatedUncertainties[j];
						if (valueToPlot != -32768.0f)
							output[i].addItem(vstatPressures[j], valueToPlot);
					}
				}
			}
			for (int i=0; i<output.length; i++)
			{
				output[i].cleanProfile(surfacePressure);
				output[i].setProfileType(2);
			}
		}
		return output;
	}

	/**
	 * Creates a Vector of arrays of data to be used for Vstat statistics.
	 *
	 * @param type int type of Vstat statistics data requested
	 * @return Vector of arrays of float
	 */
	public Vector getDataForVstats(int type)
	{
		// Types 0 and 1 use the retrieved temperature and dewpoint, type 5 the microwave ones, and
		// any other type returns null.
		Vector vector = null;
		float surfacePressure = getSurfacePressure();
		float cloudTopPressure = -32768.0f;
		if (type == 0 || type == 1)
		{
			vector = new Vector(10);
			float[] pressures1 = getPressureLevels();
			// getPressureLevels builds a new array on each call, so the two pressure entries are
			// separate objects.
			float[] pressures2 = getPressureLevels();
			float[] temperatures1 = getRetrievedTemps();
			float[] dewpoints2 = getRetrievedDewpoints();
			// The ten entries keep a fixed order: pressures, temperatures, an all-missing second
			// temperature set, pressures again, dewpoints, an all-missing first dewpoint set,
			// surface pressure, cloud-top pressure (always missing here), QC flag and the source
			// label.
			float[] temperatures2 = new float[pressures1.length];
			Arrays.fill(temperatures2, -32768.0f);
			float[] dewpoints1 = new float[pressures2.length];
			Arrays.fill(dewpoints1, -32768.0f);
			vector.add(pressures1);
			vector.add(temperatures1);
			vector.add(temperatures2);
			vector.add(pressures2);
			vector.add(dewpoints2);
			vector.add(dewpoints1);
			vector.add(new Float(surfacePressure));
			vector.add(new Float(cloudTopPressure));
			boolean qcflag = getQCFlag();
			vector.add(qcflag);
			vector.add("CRIMSS");
		}
		else if (type == 5)
		{
			vector = new Vector(10);
			float[] pressures1 = getPressureLevels();
			float[] pressures2 = getPressureLevels();
			float[] microwaveTemperatures = getMicrowaveTemperatures();
			float[] microwaveDewpoints = getMicrowaveDewpoints();
			float[] temperatures2 = new float[pressures1.length];
			Arrays.fill(temperatures2, -32768.0f);
			float[] dewpoints1 = new float[pressures2.length];
			Arrays.fill(dewpoints1, -32768.0f);
			vector.add(pressures1);
			vector.add(microwaveTemperatures);
			vector.add(temperatures2);
			vector.add(pressures2);
			vector.add(microwaveDewpoints);
			vector.add(dewpoints1);
			vector.add(new Float(surfacePressure));
			vector.add(new Float(cloudTopPressure));
			boolean qcflag = getQCFlag();
			vector.add(qcflag);
			vector.add("CRIMSS");
		}
		return vector;
	}

	private float[] getPressureLevels()
	{
		// Decodes 101 levels from buffer[25..125]: the first 20 are in thousandths and the rest in
		// tenths, e.g. 5 at index 0 gives 0.005 and 10000 at index 20 gives 1000.0.
		float[] pressures = new float[101];
		for (int i=0; i<pressures.length; i++)
		{
			if (buffer[i + 25] == -32768)
				pressures[i] = -32768.0f;
			else
			{
				if (i < 20)
					pressures[i] = buffer[i + 25] / 1000.0f;
				else
					pressures[i] = buffer[i + 25] / 10.0f;
			}
		}
		return pressures;
	}

	private float[] getRetrievedTemps()
	{
		// Decodes buffer[126..226] in 1/64 units; any level whose pressure exceeds the surface
		// pressure, i.e. lies under the surface, becomes missing.
		float[] temperatures = new float[101];
		float[] pressures = getPressureLevels();
		float surfacePressure = getSurfacePressure();
		for (int i=0; i<temperatures.length; i++)
		{
			if (buffer[i + 126] == -32768)
				temperatures[i] = -32768.0f;
			else
				temperatures[i] = buffer[i + 126] / 64.0f;
			if (surfacePressure != -32768.0f && pressures[i] > surfacePressure)
				temperatures[i] = -32768.0f;
		}
		return temperatures;
	}

	private float[] getMicrowaveTemperatures()
	{
		// Same decoding and surface mask, applied to the microwave temperatures at
		// buffer[1041..1141].
		float[] temperatures = new float[101];
		float[] pressures = getPressureLevels();
		float surfacePressure = getSurfacePressure();
		for (int i=0; i<temperatures.length; i++)
		{
			if (buffer[i + 1041] == -32768)
				temperatures[i] = -32768.0f;
			else
				temperatures[i] = buffer[i + 1041] / 64.0f;
			if (surfacePressure != -32768.0f && pressures[i] > surfacePressure)
				temperatures[i] = -32768.0f;
		}
		return temperatures;
	}

	private float[] getRetrievedWaterVapor()
	{
		// Values are stored as 1024 times the natural log, so 0 gives 1.0 and 1024 gives e.
		// Results under 0.001, which covers stored values at or below -7074, become missing, as do
		// levels under the surface.
		float[] water_vapor = new float[101];
		float[] pressures = getPressureLevels();
		float surfacePressure = getSurfacePressure();
		for (int i=0; i<water_vapor.length; i++)
		{
			if (buffer[i + 229] == -32768)
				water_vapor[i] = -32768.0f;
			else
				water_vapor[i] = (float)Math.exp(buffer[i + 229]/1024.0);
			if (water_vapor[i] < 0.001f)
				water_vapor[i] = -32768.0f;
			if (surfacePressure != -32768.0f && pressures[i] > surfacePressure)
				water_vapor[i] = -32768.0f;
		}
		return water_vapor;
	}

	private float[] getMicrowaveWaterVapor()
	{
		// Same decoding, cutoff and surface mask, applied to the microwave mixing ratios at
		// buffer[1142..1242].
		float[] water_vapor = new float[101];
		float[] pressures = getPressureLevels();
		float surfacePressure = getSurfacePressure();
		for (int i=0; i<water_vapor.length; i++)
		{
			if (buffer[i + 1142] == -32768)
				water_vapor[i] = -32768.0f;
			else
				water_vapor[i] = (float)Math.exp(buffer[i + 1142]/1024.0);
			if (water_vapor[i] < 0.001f)
				water_vapor[i] = -32768.0f;
			if (surfacePressure != -32768.0f && pressures[i] > surfacePressure)
				water_vapor[i] = -32768.0f;
		}
		return water_vapor;
	}

	private float[] getRetrievedDewpoints()
	{
		// Converts each present mixing ratio, with its level pressure, through
		// EdgeUtils.convertToDewPoint; missing inputs and levels under the surface stay -32768.
		float[] dewpoints = new float[101];
		float[] rhs = getRetrievedWaterVapor();
		float[] pressures = getPressureLevels();
		float surfacePressure = getSurfacePressure();
		for (int i=0; i<dewpoints.length; i++)
		{
			if (rhs[i] != -32768.0f)
 			{
				dewpoints[i] = EdgeUtils.convertToDewPoint(rhs[i], pressures[i]);
  			}
			else
				dewpoints[i] = -32768.0f;
			if (surfacePressure != -32768.0f && pressures[i] > surfacePressure)
				dewpoints[i] = -32768.0f;
		}
		return dewpoints;
	}

	private float[] getMicrowaveDewpoints()
	{
		// Microwave counterpart of getRetrievedDewpoints, built on getMicrowaveWaterVapor.
		float[] dewpoints = new float[101];
		float[] rhs = getMicrowaveWaterVapor();
		float[] pressures = getPressureLevels();
		float surfacePressure = getSurfacePressure();
		for (int i=0; i<dewpoints.length; i++)
 		{
			if (rhs[i] != -32768.0f)
			{
				dewpoints[i] = EdgeUtils.convertToDewPoint(rhs[i], pressures[i]);
  			}
			else
				dewpoints[i] = -32768.0f;
			if (surfacePressure != -32768.0f && pressures[i] > surfacePressure)
				dewpoints[i] = -32768.0f;
		}
		return dewpoints;
	}

	/**
	 * Returns a Vector of Vectors with the following data in each inner Vector: name, lat, lon, date, time.
	 *
	 * @return Vector
	 */
	public Vector getGroupCollocationInfo()
	{
		// Returns an empty Vector when there is no data; otherwise one inner Vector holding the
		// description, latitude and longitude to two digits, the date, and the time with a Z
		// suffix.
		Vector vector = new Vector();
		if (containsData())
		{
			Vector v = new Vector(5);
			v.add(getGroupDescription());
			v.add(EdgeUtils.twoDigits(getLatitude()));
			v.add(EdgeUtils.twoDigits(getLongitude()));
			v.add(getDateString());
			v.add(getTimeString() + " Z");
			vector.add(v);
		}
		return vector;
	}

	/**
	 * Returns a Vector holding the temperature, dewpoint and water vapor Profile arrays, with their pressures rounded.
	 *
	 * @return Vector
	 */
	public Vector getProfileData()
	{
		// Fetches new profile arrays, then cuts each point's pressure in place, truncating toward
		// zero: below 1 to two decimals, below 10 to one, otherwise to a whole number; e.g. 0.567
		// gives 0.56, 5.67 gives 5.6 and 567.8 gives 567.0.
		Profile[] temperatureProfiles = getTemperatureProfiles();
		Profile[] dewpointProfiles = getDewpointProfiles();
		Profile[] waterVaporProfiles = getWaterVaporProfiles();
		Vector vector = new Vector(3);
		for (int i=0; i<temperatureProfiles.length; i++)
		{
			if (temperatureProfiles[i] != null)
			{
				for (int j=0; j<temperatureProfiles[i].getNumberOfPoints(); j++)
				{
					float pressure = temperatureProfiles[i].getPressure(j);
					float mb = 0.0f;
					if (pressure < 1.0f)
						mb = (int)(pressure*100f) / 100.0f;
					else if (pressure < 10.0f)
						mb = (int)(pressure*10f) / 10.0f;
					else
						mb = (int)pressure / 1.0f;
					temperatureProfiles[i].setPressure(j, mb);
				}
			}
		}
		vector.add(temperatureProfiles);
		// All three arrays have two entries, so the temperature array's length bounds each of
		// these loops.
		for (int i=0; i<temperatureProfiles.length; i++)
		{
			if (dewpointProfiles[i] != null)
			{
				for (int j=0; j<dewpointProfiles[i].getNumberOfPoints(); j++)
				{
					float pressure = dewpointProfiles[i].getPressure(j);
					float mb = 0.0f;
					if (pressure < 1.0f)
						mb = (int)(pressure*100f) / 100.0f;
					else if (pressure < 10.0f)
						mb = (int)(pressure*10f) / 10.0f;
					else
						mb = (int)pressure / 1.0f;
					dewpointProfiles[i].setPressure(j, mb);
				}
			}
		}
		vector.add(dewpointProfiles);
		for (int i=0; i<temperatureProfiles.length; i++)
		{
			if (waterVaporProfiles[i] != null)
			{
				for (int j=0; j<waterVaporProfiles[i].getNumberOfPoints(); j++)
				{
					float pressure = waterVaporProfiles[i].getPressure(j);
					float mb = 0.0f;
					if (pressure < 1.0f)
						mb = (int)(pressure*100f) / 100.0f;
					else if (pressure < 10.0f)
						mb = (int)(pressure*10f) / 10.0f;
					else
						mb = (int)pressure / 1.0f;
					waterVaporProfiles[i].setPressure(j, mb);
				}
			}
		}
		vector.add(waterVaporProfiles);
		return vector;
		}

	/**
	 * Returns a Vector of Components which make up a group of data and sequentially go into a JDataPanel for that data.
	 * This method may return null for data sources which will not be shown in the Data Panel.
	 *
	 * @return Vector
	 */
	public Vector getDataGroupData()
	{
		// Null when the loaded record has no data; otherwise a heading, the parameter table and
		// the level table, in that order.
		Vector vector = null;
		if (contains_data)
		{
			vector = new Vector();
			vector.add(new JLabel(" "));
			vector.add(new JLabel("<html><font size=+1><bold>" + getGroupDescription() + "</bold></font></html>"));
			vector.add(new JLabel(" "));
			Vector parameterTableVector = buildParameterTable();
			for (int i=0; i<parameterTableVector.size(); i++)
				vector.add(parameterTableVector.elementAt(i));
			Vector profileTableVector = buildLevelDataTable();
			for (int i=0; i<profileTableVector.size(); i++)
				vector.add(profileTableVector.elementAt(i));
		}
		return vector;
	}

	private Vector buildParameterTable()
	{
		Vector vector = new Vector();

		//	table headers
		Vector headers = new Vector();
		headers.add("");
		headers.add("");

		//	create table data
		Vector rows = new Vector();

		// Rows are two-column label and value pairs; rows of blanks act as spacers.
		Vector v = new Vector(2);
		v.add("Quality Flag");
		if (getQCFlag() == true)
			v.add("Pass");
		else
			v.add("Fail");
		rows.add(v);

		v = new Vector(2);
		v.add("QC Flags");
		String tempString = "";
		// Shows the twelve raw values buffer[919..930], which include the two QC values and the
		// precipitation, day/night, cloud, terrain and ice values decoded into rows below.
		for (int i=0; i<12; i++)
			tempString += buffer[919+i] + "  ";
		v.add(tempString);
		rows.add(v);

		v = new Vector(2);
		v.add(" ");
		v.add(" ");
		rows.add(v);

		v = new Vector(2);
		v.add("Granule Number");
		if (buffer[12] != -32768)
			v.add("" + buffer[12]);
		else
			v.add("not available");
		rows.add(v);

		v = new Vector(2);
		v.add("Scan Line");
		if (buffer[13] != -32768)
			v.add("" + buffer[13]);
		else
			v.add("not available");
		rows.add(v);

		v = new Vector(2);
		v.add("Field Of View");
		if (buffer[14] != -32768)
			v.add("" + buffer[14]);
		else
			v.add("not available");
		rows.add(v);

		v = new Vector(2);
		v.add("Profile Number");
		if (buffer[15] != -32768)
			v.add("" + buffer[15]);
		else
			v.add("not available");
		rows.add(v);

		v = new Vector(2);
		v.add(" ");
		v.add(" ");
		rows.add(v);

		v = new Vector(2);
		v.add("Scan Angle");
		// Scan angle is stored in 1/64 units.
		if (buffer[17] != -32768)
			v.add(EdgeUtils.twoDigits(buffer[17]/(float)(1 << 6)));
		else
			v.add("not available");
		rows.add(v);

		v = new Vector(2);
		v.add("Satellite Height");
		if (buffer[18] != -32768)
			v.add(EdgeUtils.oneDigit(800+buffer[18]/(float)108));
		else
			v.add("not available");
		rows.add(v);

		v = new Vector(2);
		v.add(" ");
		v.add(" ");
		rows.add(v);

		v = new Vector(2);
		v.add("Satellite ID");
		// Missing slots are skipped, so the ID can be shorter than the full eight characters.
		String sID = "";
		for (int i=0; i<4; i++)
		{
			if (buffer[19+i] != -32768)
			{
				// each value packs two character codes as high*100 + low
				int high = buffer[19+i] / 100;
				int low = buffer[19+i] % 100;
				sID = sID + (char)high + (char)low;
			}
		}
		v.add(sID);
		rows.add(v);

		v = new Vector(2);
		v.add(" ");
		v.add(" ");
		rows.add(v);

		v = new Vector(2);
		v.add("Precipitation");
		// These coded rows map values 0 to 2 to labels and show not available for anything else,
		// including -32768; the terrain row reads buffer[928] directly, so it never shows the
		// override of 10 that extractData stores.
		if (buffer[924] == 0)
			v.add("no precip");
		else if (buffer[924] == 1)
			v.add("precip");
		else
			v.add("not available");
		rows.add(v);

		v = new Vector(2);
		v.add("Day/Night Flag");
		if (buffer[926] == 0)
			v.add("day");
		else if (buffer[926] == 1)
			v.add("night");
		else
			v.add("not available");
		rows.add(v);

		v = new Vector(2);
		v.add("Cloud Flag");
		if (buffer[927] == 0)
			v.add("clear");
		else if (buffer[927] == 1)
			v.add("partly cloudy");
		else if (buffer[927] == 2)
			v.add("cloudy");
		else
			v.add("not available");
		rows.add(v);

		v = new Vector(2);
		v.add("Terrain");
		if (buffer[928] == 0)
			v.add("sea");
		else if (buffer[928] == 1)
			v.add("land");
		else if (buffer[928] == 2)
			v.add("coast");
		else
			v.add("not available");
		rows.add(v);

		v = new Vector(2);
		v.add("Ice Flag");
		if (buffer[929] == 0)
			v.add("no ice mass");
		else if (buffer[929] == 1)
			v.add("ice mass");
		else
			v.add("not available");
		rows.add(v);

		v = new Vector(2);
		v.add(" ");
		v.add(" ");
		rows.add(v);

		v = new Vector(2);
		v.add("Land Fraction");
		// Land fraction is stored in thousandths, e.g. 250 gives 0.25.
		if (buffer[24] != -32768)
			v.add(EdgeUtils.twoDigits(buffer[24]/(float)1000));
		else
			v.add("not available");
		rows.add(v);

		v = new Vector(2);
		v.add(" ");
		v.add(" ");
		rows.add(v);

		v = new Vector(2);
		v.add("Surface Pressure");
		if (buffer[228] != -32768)
			v.add(EdgeUtils.oneDigit(buffer[228]/(float)10));
		else
			v.add("not available");
		rows.add(v);

		v = new Vector(2);
		v.add("Skin Temperature");
		if (buffer[227] != -32768)
			v.add(EdgeUtils.twoDigits(buffer[227]/(float)64));
		else
			v.add("not available");
		rows.add(v);

		JTable table = new JTable(rows, headers);
		table.setShowHorizontalLines(false);
		table.setShowVerticalLines(false);
		// Auto-resize is off so the widths set by adjustTableColumnPreferredWidths are kept.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		EdgeUtils.adjustTableColumnPreferredWidths(table, 10);
		JPanel panel = new JPanel();
		panel.setBackground(Color.white);
		panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		panel.add(table);
		vector.add(panel);

		return vector;
	}

	/**
	 * Returns a Vector of Components which make up a table of level data for a data group.
	 *
	 * @return Vector
	 */
	public Vector buildLevelDataTable()
	{
		// Builds one row for each of the 101 levels, with seven cells; a missing value shows as a
		// blank cell.
		Vector vector = new Vector();
		vector.add(new JLabel(" "));
		vector.add(new JLabel("<html><font size=+1><bold>Level Data</bold></font></html>"));

		//	table headers
		Vector headers = new Vector();
		headers.add("Pressure");
		headers.add("Retrieved\nTemp");
		headers.add("Temperature\nVariance");
		headers.add("Microwave\nTemp");
		headers.add("Water Vapor\nMixing Ratio");
		headers.add("WVMR\nVariance");
		headers.add("Microwave\nWVMR");

		//	create table data
		Vector rows = new Vector();
		for (int i=0; i<101; i++)
		{
			Vector v = new Vector(11);
			if (buffer[25 + i] != -32768)
			{
				float value;
				if (i < 20)
					value = buffer[25 + i] / 1000.0f;
				else
					value = buffer[25 + i] / 10.0f;
				// Pressure precision grows as pressure falls: one decimal from 10 up, two decimals
				// from 1 up, four below 1.
				if (value >= 10)
					v.add(EdgeUtils.oneDigit(value));
				else if (value >= 1)
					v.add(EdgeUtils.twoDigits(value));
				else
					v.add(EdgeUtils.fourDigits(value));
			}
			else
				v.add(" ");
			if (buffer[126 + i] != -32768)
				v.add(EdgeUtils.twoDigits(buffer[126 + i] / 64.0f));
			else
				v.add(" ");
			// buffer[500..600] is shown as the temperature variance in 1/64 units, and
			// buffer[603..703] as the WVMR variance without scaling.
			if (buffer[500 + i] != -32768)
				v.add(EdgeUtils.twoDigits(buffer[500 + i] / 64.0f));
			else
				v.add(" ");
			if (buffer[1041 + i] != -32768)
				v.add(EdgeUtils.twoDigits(buffer[1041 + i] / 64.0f));
			else
				v.add(" ");
			// Mixing ratios use the same exp(value/1024) decoding as getRetrievedWaterVapor, but
			// without the 0.001 cutoff or the surface mask.
			if (buffer[229 + i] != -32768)
				v.add(EdgeUtils.fourDigits((float) Math.exp(buffer[229+i]/1024.0)));
			else
				v.add(" ");
			if (buffer[603 + i] != -32768)
				v.add(EdgeUtils.fourDigits(buffer[603+i]/(float)1.0));
			else
				v.add(" ");
			if (buffer[1142 + i] != -32768)
				v.add(EdgeUtils.fourDigits((float) Math.exp(buffer[1142+i]/1024.0)));
			else
				v.add(" ");
			rows.add(v);
		}

		JTable table = new JTable(rows, headers);
		table.setShowHorizontalLines(true);
		table.setShowVerticalLines(true);
		table.setGridColor(Color.gray);
		table.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
		// A single header renderer is shared by every column to draw the two-line headers.
		MultiLineHeaderRenderer renderer = new MultiLineHeaderRenderer();
		Enumeration enumeration = table.getColumnModel().getColumns();
		while (enumeration.hasMoreElements())
			((TableColumn)enumeration.nextElement()).setHeaderRenderer(renderer);
		EdgeUtils.adjustTableColumnPreferredWidths(table, 5);

		JPanel p = new JPanel();
		p.setBackground(Color.white);
		p.setLayout(new BorderLayout());
		// The header is added to the panel by hand because the table is not inside a scroll pane,
		// which is where Swing would show it automatically.
		p.add(table.getTableHeader(), BorderLayout.PAGE_START);
		p.add(table, BorderLayout.CENTER);
		JPanel panel = new JPanel();
		panel.setBackground(Color.white);
		panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		panel.add(p);
		vector.add(panel);

		return vector;
	}

    /**
     * Saves the fields as name and value pairs in a HashMap so readExternal can restore them by
     * name. The open streams and staging arrays are not saved, but the temp file names are, so the
     * filter checks can reread the files as long as they still exist.
     */
    public void writeExternal(ObjectOutput output) throws IOException
    {
        HashMap hashMap = new HashMap();
        hashMap.put("window_name", window_name);
        hashMap.put("data_group_name", data_group_name);
        hashMap.put("group_number", group_number);
        hashMap.put("data_group_type", data_group_type);
        hashMap.put("is_baseline_group", is_baseline_group);
        hashMap.put("contains_data", contains_data);
        hashMap.put("buffer", buffer);
        hashMap.put("contains_data_filename", contains_data_filename);
        hashMap.put("date_filename", date_filename);
        hashMap.put("time_filename", time_filename);
        hashMap.put("lat_filename", lat_filename);
        hashMap.put("lon_filename", lon_filename);
        hashMap.put("qc_irmw_filename", qc_irmw_filename);
        hashMap.put("qc_mw_filename", qc_mw_filename);
        hashMap.put("terrain_filename", terrain_filename);
        hashMap.put("daynight_filename", daynight_filename);
        hashMap.put("cloud_filename", cloud_filename);
        hashMap.put("number_of_records", number_of_records);
        hashMap.put("buffer_index", buffer_index);
        // Saving the BitSets keeps cached selections across a restore, so decideWhichToDisplay
        // reuses them instead of rereading the files.
        hashMap.put("display_record", display_record);
        hashMap.put("availability_bit_set", availability_bit_set);
        hashMap.put("qc_bit_set", qc_bit_set);
        hashMap.put("terrain_bit_set", terrain_bit_set);
        hashMap.put("daynight_bit_set", daynight_bit_set);
        hashMap.put("cloud_bit_set", cloud_bit_set);
        output.writeObject(hashMap);
    }

    /**
     * Restores only the keys that are present, so fields absent from the map keep the values set
     * by the public no-argument constructor, which Externalizable uses to create the object.
     */
    public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException
    {
        HashMap hashMap = (HashMap)input.readObject();
        if (hashMap.containsKey("window_name"))
            window_name = (String)hashMap.get("window_name");
        if (hashMap.containsKey("data_group_name"))
            data_group_name = (String)hashMap.get("data_group_name");
        if (hashMap.containsKey("group_number"))
            group_number = ((Integer)hashMap.get("group_number")).intValue();
        if (hashMap.containsKey("data_group_type"))
            data_group_type = ((Integer)hashMap.get("data_group_type")).intValue();
        if (hashMap.containsKey("is_baseline_group"))
            is_baseline_group = ((Boolean)hashMap.get("is_baseline_group")).booleanValue();
        if (hashMap.containsKey("contains_data"))
            contains_data = ((Boolean)hashMap.get("contains_data")).booleanValue();
        if (hashMap.containsKey("buffer"))
            buffer = (short[])hashMap.get("buffer");
        if (hashMap.containsKey("contains_data_filename"))
            contains_data_filename = (String)hashMap.get("contains_data_filename");
        if (hashMap.containsKey("date_filename"))
            date_filename = (String)hashMap.get("date_filename");
        if (hashMap.containsKey("time_filename"))
            time_filename = (String)hashMap.get("time_filename");
        if (hashMap.containsKey("lat_filename"))
            lat_filename = (String)hashMap.get("lat_filename");
        if (hashMap.containsKey("lon_filename"))
            lon_filename = (String)hashMap.get("lon_filename");
        if (hashMap.containsKey("qc_irmw_filename"))
            qc_irmw_filename = (String)hashMap.get("qc_irmw_filename");
        if (hashMap.containsKey("qc_mw_filename"))
            qc_mw_filename = (String)hashMap.get("qc_mw_filename");
        if (hashMap.containsKey("terrain_filename"))
            terrain_filename = (String)hashMap.get("terrain_filename");
        if (hashMap.containsKey("daynight_filename"))
            daynight_filename = (String)hashMap.get("daynight_filename");
        if (hashMap.containsKey("cloud_filename"))
            cloud_filename = (String)hashMap.get("cloud_filename");
        if (hashMap.containsKey("number_of_records"))
            number_of_records = ((Integer)hashMap.get("number_of_records")).intValue();
        if (hashMap.containsKey("buffer_index"))
            buffer_index = ((Integer)hashMap.get("buffer_index")).intValue();
        if (hashMap.containsKey("display_record"))
            display_record = (BitSet)hashMap.get("display_record");
        if (hashMap.containsKey("availability_bit_set"))
            availability_bit_set = (BitSet)hashMap.get("availability_bit_set");
        if (hashMap.containsKey("qc_bit_set"))
            qc_bit_set = (BitSet)hashMap.get("qc_bit_set");
        if (hashMap.containsKey("terrain_bit_set"))
            terrain_bit_set = (BitSet)hashMap.get("terrain_bit_set");
        if (hashMap.containsKey("daynight_bit_set"))
            daynight_bit_set = (BitSet)hashMap.get("daynight_bit_set");
        if (hashMap.containsKey("cloud_bit_set"))
            cloud_bit_set = (BitSet)hashMap.get("cloud_bit_set");
    }
}
