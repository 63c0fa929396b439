/*
 * Reads fixed-length records of 731 signed 16-bit values, decodes them into location, quality and
 * atmospheric profile data, and presents that data as map plotters, profiles, V-statistics inputs
 * and printable tables. Extraction runs in a fixed order: prepareForDataExtraction opens nine
 * temporary files, extractData is called once per record and spools a few summary fields into
 * 100-slot buffers, and finishDataExtraction writes the last batch and closes the files. The
 * filter methods later reread those files in 100-value chunks to build one BitSet per filter, and
 * decideWhichToDisplay ANDs these BitSets into the set of records to show. Separately, the buffer
 * field holds the most recently read record, and every getter, profile builder and table builder
 * decodes from it, with -32768 as the missing-value marker. Serialization stores the state in a
 * HashMap keyed by field name.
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
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * Holds a single data group for a single window. Two kinds of state live side by side: per-window
 * state covering every record (the temporary file names, record count and filter BitSets), and
 * per-record state (buffer and contains_data) that describes only the last record read.
 */
public class CrimssRecord extends DataGroup implements Externalizable {
	/**
	 * Java serialization still checks this value for an Externalizable class, so changing it makes
	 * previously written streams fail to load.
	 */
	static final long serialVersionUID = 1L;
	private int class_version = 1;
	private String window_name; // Window name.
	private String data_group_name; // Data group name.

	// Index of this data group within all of the data groups for all of
	// the soundings in this window.
	private int group_number;

	private int data_group_type; // Data group type.
	private boolean is_baseline_group; // The baseline profile goes in group
										// zero.
	private boolean contains_data; // Set to true if at least one data item
									// exists in this group.
	private short[] buffer; // Buffer for the elements from a single EDR
							// record.
	private String contains_data_filename; // Name of file that holds data for
											// all CrimssRecords in this window.
	private String date_filename; // Name of file that holds data for all
									// CrimssRecords in this window.
	private String time_filename; // Name of file that holds data for all
									// CrimssRecords in this window.
	private String lat_filename; // Name of file that holds data for all
									// CrimssRecords in this window.
	private String lon_filename; // Name of file that holds data for all
									// CrimssRecords in this window.
	private String qc_filename; // Name of file that holds data for all
								// CrimssRecords in this window.
	private String terrain_filename; // Name of file that holds data for all
										// CrimssRecords in this window.
	private String daynight_filename; // Name of file that holds data for all
										// CrimssRecords in this window.
	private String cloud_filename; // Name of file that holds data for all
									// CrimssRecords in this window.
	private FileOutputStream contains_data_file; // Contains data flags for
													// all CrimssRecords in this
													// window.
	private FileOutputStream date_file; // Contains date for all CrimssRecords
										// in this window.
	private FileOutputStream time_file; // Contains time for all CrimssRecords
										// in this window.
	private FileOutputStream lat_file; // Contains latitude for all
										// CrimssRecords in this window.
	private FileOutputStream lon_file; // Contains longitude for all
										// CrimssRecords in this window.
	private FileOutputStream qc_file; // Contains QC info for all CrimssRecords
										// in this window.
	private FileOutputStream terrain_file; // Contains terrain info for all
											// CrimssRecords in this window.
	private FileOutputStream daynight_file; // Contains day/night info for all
											// CrimssRecords in this window.
	private FileOutputStream cloud_file; // Contains cloud info for all
											// CrimssRecords in this window.
	private int number_of_records; // Number of EDR records in the window, not
									// just those that contain data for this
									// group.
	private int buffer_index; // Index into all of the _buffer arrays.
	/**
	 * These nine parallel arrays share buffer_index as their slot. Slot k of a batch holds record
	 * (batch start + k), so the files end up with one entry per record in record order.
	 */
	private short[] contains_data_buffer;
	private int[] date_buffer;
	private int[] time_buffer;
	private float[] lat_buffer;
	private float[] lon_buffer;
	private short[] qc_buffer;
	private short[] terrain_buffer;
	private short[] daynight_buffer;
	private short[] cloud_buffer;
	/**
	 * The same BitSet object is reset, filled and returned by every decideWhichToDisplay call. A
	 * caller holding an earlier result therefore sees it change.
	 */
	private java.util.BitSet display_record;
	/**
	 * A null filter set means it must be rebuilt from the panel settings on the next
	 * decideWhichToDisplay call.
	 */
	private java.util.BitSet availability_bit_set;
	private java.util.BitSet qc_bit_set;
	private java.util.BitSet terrain_bit_set;
	private java.util.BitSet daynight_bit_set;
	private java.util.BitSet cloud_bit_set;
	/**
	 * Serves both as the flush threshold during extraction and as the chunk size (100 values, 200
	 * bytes of shorts) used when the temporary files are read back.
	 */
	private static final int BUFFER_SIZE = 100;

	// Filter types used when color coding collocations.
	public static final int ALL = 0;
	/**
	 * Passed as the which argument to decideWhichToDisplay to name the filter that changed.
	 */
	public static final int AVAILABILITY = 1;
	public static final int QC = 2;
	public static final int TERRAIN = 3;
	public static final int DAYNIGHT = 4;
	public static final int CLOUD = 5;

	/**
	 * Levels pass the moisture filters when their pressure is at least this value. In practice
	 * only levels whose pressure is the -32768 missing marker are dropped.
	 */
	private static final float TOP_MOISTURE_PRESSURE = 0.0f;

	/*********************************************************************************/
	// Constructor.
	/*********************************************************************************/

	public CrimssRecord(short[] data_buffer, String data_group_name, int data_group_type) {
		// The window name and group number are not set here and keep their defaults, so
		// is_baseline_group stays false unless setIsBaselineGroup is called.
		this.data_group_name = data_group_name;
		this.data_group_type = data_group_type;
	}

	/*********************************************************************************/
	// Constructor.
	/*********************************************************************************/

	public CrimssRecord(String window_name, int group_number, String data_group_name, int data_group_type) {
		// The main constructor for grouped records. The group number alone decides whether the
		// group is treated as the baseline.
		contains_data = false; // Initialize before populating the data.
		this.window_name = window_name;
		this.group_number = group_number;
		this.data_group_name = data_group_name;
		this.data_group_type = data_group_type;
		// Group 0 is the baseline. For any other number the flag keeps its false default.
		if (group_number == 0)
			is_baseline_group = true;
	}

	/*********************************************************************************/
	// Constructor.
	/*********************************************************************************/

	public CrimssRecord() {
		// A public no-argument constructor is required so readExternal can rebuild the object
		// during deserialization.
		contains_data = false; // Initialize before populating the data.
	}

	/*********************************************************************************/
	// Do anything required prior to extracting data, such as opening the
	// temporary files and creating the buffers.
	//
	// number_of_records: The number of EDR records for this window.
	/*********************************************************************************/

	@Override
	public void prepareForDataExtraction(int number_of_records) {
		// Must be called before extractData, because that method writes into the buffers and
		// streams created here.
		this.number_of_records = number_of_records;

		try {
			// For example, window "W1" in group 2 gives
			// <user.dir>/pdisp_dir/W1_2_containsdata.tmp. The pdisp_dir directory must already
			// exist. If opening a file fails, the exception is printed, that stream and every
			// later one stays null, and the buffer setup below still runs.
			String pathname = System.getProperty("user.dir") + System.getProperty("file.separator") + "pdisp_dir"
					+ System.getProperty("file.separator");

			contains_data_filename = pathname + window_name + "_" + group_number + "_containsdata.tmp";
			// Opening a FileOutputStream this way truncates any file of the same name left from a
			// previous extraction.
			contains_data_file = new FileOutputStream(contains_data_filename);

			date_filename = pathname + window_name + "_" + group_number + "_date.tmp";
			date_file = new FileOutputStream(date_filename);

			time_filename = pathname + window_name + "_" + group_number + "_time.tmp";
			time_file = new FileOutputStream(time_filename);

			lat_filename = pathname + window_name + "_" + group_number + "_latitude.tmp";
			lat_file = new FileOutputStream(lat_filename);

			lon_filename = pathname + window_name + "_" + group_number + "_longitude.tmp";
			lon_file = new FileOutputStream(lon_filename);

			qc_filename = pathname + window_name + "_" + group_number + "_qc.tmp";
			qc_file = new FileOutputStream(qc_filename);

			terrain_filename = pathname + window_name + "_" + group_number + "_terrain.tmp";
			terrain_file = new FileOutputStream(terrain_filename);

			daynight_filename = pathname + window_name + "_" + group_number + "_daynight.tmp";
			daynight_file = new FileOutputStream(daynight_filename);

			cloud_filename = pathname + window_name + "_" + group_number + "_cloud.tmp";
			cloud_file = new FileOutputStream(cloud_filename);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Create the buffers and fill with missing values.
		contains_data_buffer = new short[BUFFER_SIZE];
		date_buffer = new int[BUFFER_SIZE];
		time_buffer = new int[BUFFER_SIZE];
		lat_buffer = new float[BUFFER_SIZE];
		lon_buffer = new float[BUFFER_SIZE];
		qc_buffer = new short[BUFFER_SIZE];
		terrain_buffer = new short[BUFFER_SIZE];
		daynight_buffer = new short[BUFFER_SIZE];
		cloud_buffer = new short[BUFFER_SIZE];
		short missing_value = -32768;
		Arrays.fill(contains_data_buffer, (short) 0);
		Arrays.fill(date_buffer, -32768);
		Arrays.fill(time_buffer, -32768);
		Arrays.fill(lat_buffer, -32768.0f);
		Arrays.fill(lon_buffer, -32768.0f);
		Arrays.fill(qc_buffer, missing_value);
		Arrays.fill(terrain_buffer, missing_value);
		Arrays.fill(daynight_buffer, missing_value);
		Arrays.fill(cloud_buffer, missing_value);

		// Slot 0 of the first batch corresponds to record 0.
		buffer_index = 0;

		// The size is only a capacity hint. Every bit starts clear until turnAllCollocationsOn or
		// decideWhichToDisplay sets them.
		display_record = new java.util.BitSet(number_of_records);
	}

	/*********************************************************************************/
	// Read a record from the file and buffer its values for the temporary files.
	//
	// dis: DataInputStream connected to the data file.
	// swap_bytes: True if bytes have to be swapped.
	/*********************************************************************************/

	@Override
	public void extractData(DataInputStream dis, boolean swap_bytes) {
		// Each call consumes 731 shorts, which is 1462 bytes, from the stream. The field is
		// replaced so that the getters called below decode this record.
		buffer = new short[731];
		for (int i = 0; i < buffer.length; i++) {
			try {
				// A failed read is printed and leaves that element at 0. The loop goes on reading,
				// so one error can shift the stream for every later record.
				buffer[i] = dis.readShort();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (swap_bytes) {
				// Swapping after the read turns data stored in the other byte order into the
				// intended value.
				buffer[i] = EdgeUtils.shortByteSwap(buffer[i]);
			}
		}

		// First check for the availability of any data in this group and
		// record the result in an array.
		boolean temp_contains_data = false;
		// The scan stops at the first value that is not -32768. A record counts as containing data
		// if any single element is present.
		for (int i = 0; !temp_contains_data && i < buffer.length; i++) {
			if (buffer[i] != -32768)
				temp_contains_data = true;
		}
		if (temp_contains_data == false) {
			// An empty record still uses up a slot, so its slot keeps the missing defaults and
			// later slots stay aligned with record numbers.
			buffer_index++;
		} else {
			// A 1 here is what doAvailabilityCheck later treats as a processed record. getDate,
			// getTime, getLatitude and getLongitude decode the buffer that was filled just above.
			contains_data_buffer[buffer_index] = 1; // Indicates contains data.
			date_buffer[buffer_index] = getDate();
			time_buffer[buffer_index] = getTime();
			lat_buffer[buffer_index] = getLatitude();
			lon_buffer[buffer_index] = getLongitude();
			// These four slots (161 QC, 170 terrain, 166 day/night, 162 cloud) are the same values
			// that the matching check methods compare against their panel settings.
			qc_buffer[buffer_index] = buffer[161];
			terrain_buffer[buffer_index] = buffer[170];
			daynight_buffer[buffer_index] = buffer[166];
			cloud_buffer[buffer_index] = buffer[162];
			buffer_index++;
		}
		// The index reaches 100 after the hundredth record of a batch. The flush inside
		// writeExtractedData sets it back to 0.
		if (buffer_index >= BUFFER_SIZE) {
			writeExtractedData();

			// Reset the buffers.
			short missing_value = -32768;
			Arrays.fill(contains_data_buffer, (short) 0);
			Arrays.fill(date_buffer, -32768);
			Arrays.fill(time_buffer, -32768);
			Arrays.fill(lat_buffer, -32768.0f);
			Arrays.fill(lon_buffer, -32768.0f);
			Arrays.fill(qc_buffer, missing_value);
			Arrays.fill(terrain_buffer, missing_value);
			Arrays.fill(daynight_buffer, missing_value);
			Arrays.fill(cloud_buffer, missing_value);
		}
	}

	/*********************************************************************************/
	// Write the data in the buffers out to their respective files.
	/*********************************************************************************/

	private void writeExtractedData() {
		// Writes the first buffer_index slots of each of the nine buffers in big-endian order.
		// Shorts take 2 bytes each and ints and floats take 4, so a full batch of 100 adds 200
		// bytes to the contains-data file and 400 bytes to the date file.
		try {
			// Each field is encoded in memory first and then written to its file in one call.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			for (int i = 0; i < buffer_index; i++) {
				dos.writeShort(contains_data_buffer[i]);
			}
			byte[] bytes = baos.toByteArray();
			contains_data_file.write(bytes);

			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			for (int i = 0; i < buffer_index; i++) {
				dos.writeInt(date_buffer[i]);
			}
			bytes = baos.toByteArray();
			date_file.write(bytes);

			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			for (int i = 0; i < buffer_index; i++) {
				dos.writeInt(time_buffer[i]);
			}
			bytes = baos.toByteArray();
			time_file.write(bytes);

			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			for (int i = 0; i < buffer_index; i++) {
				dos.writeFloat(lat_buffer[i]);
			}
			bytes = baos.toByteArray();
			lat_file.write(bytes);

			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			for (int i = 0; i < buffer_index; i++) {
				dos.writeFloat(lon_buffer[i]);
			}
			bytes = baos.toByteArray();
			lon_file.write(bytes);

			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			for (int i = 0; i < buffer_index; i++) {
				dos.writeShort(qc_buffer[i]);
			}
			bytes = baos.toByteArray();
			qc_file.write(bytes);

			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			for (int i = 0; i < buffer_index; i++) {
				dos.writeShort(terrain_buffer[i]);
			}
			bytes = baos.toByteArray();
			terrain_file.write(bytes);

			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			for (int i = 0; i < buffer_index; i++) {
				dos.writeShort(daynight_buffer[i]);
			}
			bytes = baos.toByteArray();
			daynight_file.write(bytes);

			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			for (int i = 0; i < buffer_index; i++) {
				dos.writeShort(cloud_buffer[i]);
			}
			bytes = baos.toByteArray();
			cloud_file.write(bytes);

			// This runs only after all nine writes succeed, so the next batch starts at slot 0.
			buffer_index = 0; // Reset.
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/*********************************************************************************/
	// Do anything required once data extraction is finished: write out the final
	// buffer contents and close the files.
	/*********************************************************************************/

	@Override
	public void finishDataExtraction() {
		buffer_index++;

		// Flushes the last, partly filled batch that extractData did not reach the flush threshold
		// for.
		writeExtractedData(); // Write out the final buffer contents.

		// Delete array contents.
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
			// The files are closed in order. An exception on one close is printed and skips the
			// closes after it.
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

	/*********************************************************************************/
	// Create the MapPlotters to show the locations for the data in this group.
	//
	// panel: The data group panel to which this data group belongs.
	/*********************************************************************************/

	@Override
	public Vector createMapPlotters(DataGroupPanel panel) {
		// The panel must be a CrimssGroupPanel, otherwise the cast throws ClassCastException.
		CrimssGroupPanel crimss_group_panel = (CrimssGroupPanel) panel;
		Vector plotters = new Vector();
		// The baseline group always gets a location plotter, whatever the show-location setting.
		// Only its label depends on the show-satellite-name setting.
		if (is_baseline_group) {
			String group_identifier = "";
			if (crimss_group_panel.getShowSatName())
				group_identifier = getGroupDescription();
			// The plotter receives the latitude and longitude file names written during
			// extraction, not values taken from the current buffer.
			PdispLocationPlotter pdisp_location_plotter = new PdispLocationPlotter(lat_filename, lon_filename,
					Color.black, group_identifier, number_of_records, is_baseline_group);
			pdisp_location_plotter.setGroupNumber(group_number);
			plotters.add(pdisp_location_plotter);
		} else if (crimss_group_panel.getShowLocation()) {
			// First adjust the label for this group.
			String group_identifier = getGroupDescription();
			// A non-baseline group with locations shown gets a blank label when satellite names
			// are hidden.
			if (crimss_group_panel.getShowSatName() == false)
				group_identifier = "";
			PdispLocationPlotter pdisp_location_plotter = new PdispLocationPlotter(lat_filename, lon_filename,
					Color.black, group_identifier, number_of_records, is_baseline_group);
			pdisp_location_plotter.setGroupNumber(group_number);
			plotters.add(pdisp_location_plotter);
		}
		// Empty when this is not the baseline group and locations are hidden.
		return plotters;
	}

	/*********************************************************************************/
	// Create the GraphPlotters to show the profiles for the data in this group.
	//
	// panel: The data group panel to which this data group belongs.
	/*********************************************************************************/

	@Override
	public Vector createGraphPlotters(DataGroupPanel panel) {
		CrimssGroupPanel crimss_group_panel = (CrimssGroupPanel) panel;
		Vector plotters = new Vector();
		// The surface values come from the current buffer, that is, the last record read.
		if (crimss_group_panel.getShowSurface()) {
			String group_identifier = getGroupDescription();
			// For example, a surface pressure value of 10132 decodes to 1013.2 and a skin
			// temperature value of 18560 decodes to 18560 / 64 = 290.0. Missing values stay
			// -32768.
			float surface_pressure = getSurfacePressure();
			float skin_temperature = -32768.0f;
			if (buffer[28] != -32768)
				skin_temperature = (float) ((float) buffer[28] / 64f);
			plotters.add(new ProfileSurfacePlotter(group_identifier, surface_pressure, skin_temperature,
					-32768));
		}
		return plotters;
	}

	/*********************************************************************************/
	// Turn on all records and reset the collocation filter bit sets.
	/*********************************************************************************/

	@Override
	public void turnAllCollocationsOn() {
		// Does nothing when prepareForDataExtraction has not run, since display_record is still
		// null then.
		if (display_record != null) {
			display_record.clear();
			// Clearing and then flipping the range sets exactly bits 0 to number_of_records - 1.
			display_record.flip(0, number_of_records);
			// The baseline group does not start with every record on. With a null panel every
			// option counts as true, but the baseline rule turns off the second option, so only
			// records whose contains-data value is 1 are switched on.
			if (is_baseline_group)
				doAvailabilityCheck(null);
			else {
				availability_bit_set = new java.util.BitSet(number_of_records);
				availability_bit_set.clear();
				availability_bit_set.flip(0, number_of_records);
			}

			// QC, terrain, day/night and cloud start fully on. Because no set is null afterwards,
			// the next decideWhichToDisplay call rebuilds only the filter it names.
			qc_bit_set = new java.util.BitSet(number_of_records);
			qc_bit_set.clear();
			qc_bit_set.flip(0, number_of_records);

			terrain_bit_set = new java.util.BitSet(number_of_records);
			terrain_bit_set.clear();
			terrain_bit_set.flip(0, number_of_records);

			daynight_bit_set = new java.util.BitSet(number_of_records);
			daynight_bit_set.clear();
			daynight_bit_set.flip(0, number_of_records);

			cloud_bit_set = new java.util.BitSet(number_of_records);
			cloud_bit_set.clear();
			cloud_bit_set.flip(0, number_of_records);
		}
	}

	/*********************************************************************************/
	// Return a BitSet that indicates which records for this data group should be
	// displayed based on which collocation filters are currently selected.
	//
	// which: The filter that has just been changed, or ALL.
	/*********************************************************************************/

	@Override
	public java.util.BitSet decideWhichToDisplay(int which, DataGroupPanel panel) {
		// Only the filter named by which is thrown away. Every set that is still null is then
		// rebuilt from the panel, and all five sets are ANDed. ALL rebuilds all five; an unknown
		// value rebuilds only sets that are already null.
		CrimssGroupPanel crimss_group_panel = (CrimssGroupPanel) panel;
		switch (which) {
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
		default:
			break;
		}
		// On the baseline group the availability check still forces its second option off,
		// whatever the panel reports.
		if (availability_bit_set == null)
			doAvailabilityCheck(crimss_group_panel);
		if (qc_bit_set == null)
			doQCCheck(crimss_group_panel);
		if (terrain_bit_set == null)
			doTerrainCheck(crimss_group_panel);
		if (daynight_bit_set == null)
			doDayNightCheck(crimss_group_panel);
		if (cloud_bit_set == null)
			doCloudCheck(crimss_group_panel);

		// The result starts fully on, so a record is shown only if every filter set has its bit
		// on.
		display_record.clear();
		display_record.flip(0, number_of_records);

		display_record.and(availability_bit_set);
		display_record.and(qc_bit_set);
		display_record.and(terrain_bit_set);
		display_record.and(daynight_bit_set);
		display_record.and(cloud_bit_set);
		// Returns the field itself, not a copy.
		return display_record;
	}

	/*********************************************************************************/
	// Handle availability collocation filtering.
	//
	// crimss_group_panel: Will be null for baseline group.
	/*********************************************************************************/

	private void doAvailabilityCheck(CrimssGroupPanel crimss_group_panel) {
		// Element 0 keeps records whose stored value is 1 (data present) and element 1 keeps
		// records whose value is 0 (no data). A null panel, which only the baseline path passes,
		// counts as both on.
		boolean show_options[] = new boolean[2];
		if (crimss_group_panel != null)
			show_options = crimss_group_panel.getAvailabilitySettings();
		else
			// Baseline group.
			Arrays.fill(show_options, true);
		// The set is replaced, not changed in place, so an earlier result held elsewhere is
		// unaffected.
		availability_bit_set = new java.util.BitSet(number_of_records);
		boolean show_processed = show_options[0];
		boolean show_processed_filter_reason_is_observed = show_options[1];
		if (is_baseline_group)
			show_processed_filter_reason_is_observed = false;
		// When both options are on, every record is switched on without reading the file.
		if (show_processed && show_processed_filter_reason_is_observed) {
			availability_bit_set.clear();
			availability_bit_set.flip(0, number_of_records);
		} else { // Check availability for all records.
			try {
				// The file holds one short per record, in record order, as written by
				// writeExtractedData.
				DataInputStream dis = new DataInputStream(new FileInputStream(contains_data_filename));
				int record_number = 0;
				while (record_number < number_of_records) {
					int n_to_do = BUFFER_SIZE;
					// The last chunk is trimmed to the remaining count. For example, 250 records
					// are read as chunks of 100, 100 and 50. If the file is shorter, readFully
					// throws EOFException, which is printed, and the bits not yet reached stay
					// clear.
					if (record_number + n_to_do > number_of_records)
						n_to_do = number_of_records - record_number;
					byte[] bytes = new byte[n_to_do * 2];
					dis.readFully(bytes);
					DataInputStream my_data_stream = new DataInputStream(new ByteArrayInputStream(bytes));
					for (int i = 0; i < n_to_do; i++) {
						short value = my_data_stream.readShort();
						boolean turn_on_bit = true;
						// A missing marker always turns the record off here, unlike the other
						// filters, where it has its own checkbox.
						if (value == -32768)
							turn_on_bit = false;
						if (show_processed == false && value == 1)
							turn_on_bit = false;
						if (show_processed_filter_reason_is_observed == false && value == 0)
							turn_on_bit = false;
						availability_bit_set.set(record_number, turn_on_bit);
						record_number++;
					}
				}
				dis.close();
			} catch (IOException io) {
				io.printStackTrace();
			}
		}
	}

	/*********************************************************************************/
	// Handle QC collocation filtering.
	/*********************************************************************************/

	private void doQCCheck(CrimssGroupPanel crimss_group_panel) {
		// Five settings map to QC values 0, 1, 2, 3 and the missing marker, in that order. A value
		// outside these five is never turned off.
		boolean show_options[] = crimss_group_panel.getQCSettings();
		qc_bit_set = new java.util.BitSet(number_of_records);
		boolean show_high_quality = show_options[0];
		boolean show_moderate_quality = show_options[1];
		boolean show_low_quality = show_options[2];
		boolean show_very_low_quality = show_options[3];
		boolean show_missing = show_options[4];
		// With every category shown, the file is not read and every bit is set.
		if (show_high_quality && show_moderate_quality && show_low_quality && show_very_low_quality && show_missing) {
			qc_bit_set.clear();
			qc_bit_set.flip(0, number_of_records);
		} else { // Check QC for all records.
			try {
				DataInputStream dis = new DataInputStream(new FileInputStream(qc_filename));
				int record_number = 0;
				while (record_number < number_of_records) {
					int n_to_do = BUFFER_SIZE;
					if (record_number + n_to_do > number_of_records)
						n_to_do = number_of_records - record_number;
					byte[] bytes = new byte[n_to_do * 2];
					dis.readFully(bytes);
					DataInputStream my_data_stream = new DataInputStream(new ByteArrayInputStream(bytes));
					for (int i = 0; i < n_to_do; i++) {
						short value = my_data_stream.readShort();
						boolean turn_on_bit = true;
						if (show_high_quality == false && value == 0)
							turn_on_bit = false;
						if (show_moderate_quality == false && value == 1)
							turn_on_bit = false;
						if (show_low_quality == false && value == 2)
							turn_on_bit = false;
						if (show_very_low_quality == false && value == 3)
							turn_on_bit = false;
						if (show_missing == false && value == -32768)
							turn_on_bit = false;
						qc_bit_set.set(record_number, turn_on_bit);
						record_number++;
					}
				}
				dis.close();
			} catch (IOException io) {
				io.printStackTrace();
			}
		}
	}

	/*********************************************************************************/
	// Handle terrain collocation filtering.
	/*********************************************************************************/

	private void doTerrainCheck(CrimssGroupPanel crimss_group_panel) {
		// Four settings map to terrain values 0, 1, 2 and the missing marker. buildParameterTable
		// labels these values Sea, Land and Coast.
		boolean show_options[] = crimss_group_panel.getTerrainSettings();
		terrain_bit_set = new java.util.BitSet(number_of_records);
		boolean show_sea = show_options[0];
		boolean show_land = show_options[1];
		boolean show_coast = show_options[2];
		boolean show_missing = show_options[3];
		// With every category shown, the file is not read and every bit is set.
		if (show_sea && show_land && show_coast && show_missing) {
			terrain_bit_set.clear();
			terrain_bit_set.flip(0, number_of_records);
		} else { // Check terrain for all records.
			try {
				DataInputStream dis = new DataInputStream(new FileInputStream(terrain_filename));
				int record_number = 0;
				while (record_number < number_of_records) {
					int n_to_do = BUFFER_SIZE;
					if (record_number + n_to_do > number_of_records)
						n_to_do = number_of_records - record_number;
					byte[] bytes = new byte[n_to_do * 2];
					dis.readFully(bytes);
					DataInputStream my_data_stream = new DataInputStream(new ByteArrayInputStream(bytes));
					for (int i = 0; i < n_to_do; i++) {
						short value = my_data_stream.readShort();
						boolean turn_on_bit = true;
						if (show_sea == false && value == 0)
							turn_on_bit = false;
						if (show_land == false && value == 1)
							turn_on_bit = false;
						if (show_coast == false && value == 2)
							turn_on_bit = false;
						if (show_missing == false && value == -32768)
							turn_on_bit = false;
						terrain_bit_set.set(record_number, turn_on_bit);
						record_number++;
					}
				}
				dis.close();
			} catch (IOException io) {
				io.printStackTrace();
			}
		}
	}

	/*********************************************************************************/
	// Handle day/night collocation filtering.
	/*********************************************************************************/

	private void doDayNightCheck(CrimssGroupPanel crimss_group_panel) {
		// Three settings map to day/night values 0, 1 and the missing marker, labelled Day and
		// Night in buildParameterTable.
		boolean show_options[] = crimss_group_panel.getDayNightSettings();
		daynight_bit_set = new java.util.BitSet(number_of_records);
		boolean show_day = show_options[0];
		boolean show_night = show_options[1];
		boolean show_missing = show_options[2];
		// With every category shown, the file is not read and every bit is set.
		if (show_day && show_night && show_missing) {
			daynight_bit_set.clear();
			daynight_bit_set.flip(0, number_of_records);
		} else { // Check day/night for all records.
			try {
				DataInputStream dis = new DataInputStream(new FileInputStream(daynight_filename));
				int record_number = 0;
				while (record_number < number_of_records) {
					int n_to_do = BUFFER_SIZE;
					if (record_number + n_to_do > number_of_records)
						n_to_do = number_of_records - record_number;
					byte[] bytes = new byte[n_to_do * 2];
					dis.readFully(bytes);
					DataInputStream my_data_stream = new DataInputStream(new ByteArrayInputStream(bytes));
					for (int i = 0; i < n_to_do; i++) {
						short value = my_data_stream.readShort();
						boolean turn_on_bit = true;
						if (show_day == false && value == 0)
							turn_on_bit = false;
						if (show_night == false && value == 1)
							turn_on_bit = false;
						if (show_missing == false && value == -32768)
							turn_on_bit = false;
						daynight_bit_set.set(record_number, turn_on_bit);
						record_number++;
					}
				}
				dis.close();
			} catch (IOException io) {
				io.printStackTrace();
			}
		}
	}

	/*********************************************************************************/
	// Handle cloud collocation filtering.
	/*********************************************************************************/

	private void doCloudCheck(CrimssGroupPanel crimss_group_panel) {
		// Four settings map to cloud values 0, 1, 2 and the missing marker, labelled Clear, Partly
		// Cloudy and Cloudy in buildParameterTable.
		boolean show_options[] = crimss_group_panel.getCloudSettings();
		cloud_bit_set = new java.util.BitSet(number_of_records);
		boolean show_clear = show_options[0];
		boolean show_partly_cloudy = show_options[1];
		boolean show_cloudy = show_options[2];
		boolean show_missing = show_options[3];
		// With every category shown, the file is not read and every bit is set.
		if (show_clear && show_partly_cloudy && show_cloudy && show_missing) {
			cloud_bit_set.clear();
			cloud_bit_set.flip(0, number_of_records);
		} else { // Check cloud for all records.
			try {
				DataInputStream dis = new DataInputStream(new FileInputStream(cloud_filename));
				int record_number = 0;
				while (record_number < number_of_records) {
					int n_to_do = BUFFER_SIZE;
					if (record_number + n_to_do > number_of_records)
						n_to_do = number_of_records - record_number;
					byte[] bytes = new byte[n_to_do * 2];
					dis.readFully(bytes);
					DataInputStream my_data_stream = new DataInputStream(new ByteArrayInputStream(bytes));
					for (int i = 0; i < n_to_do; i++) {
						short value = my_data_stream.readShort();
						boolean turn_on_bit = true;
						if (show_clear == false && value == 0)
							turn_on_bit = false;
						if (show_partly_cloudy == false && value == 1)
							turn_on_bit = false;
						if (show_cloudy == false && value == 2)
							turn_on_bit = false;
						if (show_missing == false && value == -32768)
							turn_on_bit = false;
						cloud_bit_set.set(record_number, turn_on_bit);
						record_number++;
					}
				}
				dis.close();
			} catch (IOException io) {
				io.printStackTrace();
			}
		}
	}

	/*********************************************************************************/
	// Return a BitSet that indicates which records for this data group should be
	// used to automatically perform V-stats. Use of each record is based on the
	// user's settings.
	//
	// vstat_type: Type of V-stats (or other statistic) being retrieved.
	// use_unflagged: Use unflagged data in V-stats.
	// use_flagged: Use flagged data in V-stats.
	// use_sea: Use sea data in V-stats.
	// use_non_sea: Use non-sea data in V-stats.
	/*********************************************************************************/

	@Override
	public java.util.BitSet decideWhichToUseForAutoVstat(int vstat_type, boolean use_unflagged, boolean use_flagged,
			boolean use_sea, boolean use_non_sea) {
		// Built fresh on each call, independent of the display filters. It starts with every
		// record on, and the QC and terrain passes below can only turn records off.
		java.util.BitSet use_bit_set = new java.util.BitSet(number_of_records);

		use_bit_set.clear(); // Start with a clean slate.
		use_bit_set.flip(0, number_of_records); // Use all records.

		// Only get the QC info and perform processing to that info when really
		// needed.
		if (use_unflagged == false || use_flagged == false) {
			try {
				DataInputStream dis = new DataInputStream(new FileInputStream(qc_filename));
				int record_number = 0;
				while (record_number < number_of_records) {
					int n_to_do = BUFFER_SIZE;
					if (record_number + n_to_do > number_of_records)
						n_to_do = number_of_records - record_number;
					byte[] bytes = new byte[n_to_do * 2];
					dis.readFully(bytes);
					DataInputStream my_data_stream = new DataInputStream(new ByteArrayInputStream(bytes));
					for (int i = 0; i < n_to_do; i++) {
						boolean unflagged = true; // Until disproven.
						short qc_status = my_data_stream.readShort();

						// The QC values that count as unflagged depend on the
						// V-stats type.
						if (vstat_type == 1) {
							if (qc_status != 0)
								unflagged = false;
						} else if (vstat_type == 2) {
							if (qc_status != 0)
								unflagged = false;
						} else if (vstat_type == 4) {
							if (qc_status != 0)
								unflagged = false;
						} else if (vstat_type == 5) {
							if (qc_status != 0 && qc_status != 2)
								unflagged = false;
						} else if (vstat_type == 6) {
							if (qc_status != 0 && qc_status != 1)
								unflagged = false;
						} else if (vstat_type == 0) {
							if (qc_status != 0)
								unflagged = false;
						}

						// Filter the collocation depending on whether flagged
						// or unflagged data is being used.
						if (!use_unflagged && unflagged)
							use_bit_set.set(record_number, false);
						if (!use_flagged && unflagged == false)
							use_bit_set.set(record_number, false);

						record_number++;
					}
				}
				dis.close();
			} catch (IOException io) {
				io.printStackTrace();
			}
		}

		// When both sea and non-sea are wanted, terrain cannot exclude anything, so the file is
		// not read.
		if (use_sea == false || use_non_sea == false) {
			try {
				DataInputStream dis = new DataInputStream(new FileInputStream(terrain_filename));
				int record_number = 0;
				while (record_number < number_of_records) {
					int n_to_do = BUFFER_SIZE;
					if (record_number + n_to_do > number_of_records)
						n_to_do = number_of_records - record_number;
					byte[] bytes = new byte[n_to_do * 2];
					dis.readFully(bytes);
					DataInputStream my_data_stream = new DataInputStream(new ByteArrayInputStream(bytes));
					for (int i = 0; i < n_to_do; i++) {
						short surface_value = my_data_stream.readShort();
						boolean surface_is_sea = true; // Until disproven.
						// Only land (1) and coast (2) count as non-sea. Sea, the missing marker
						// and any other value are treated as sea.
						if (surface_value == 1 || surface_value == 2)
							surface_is_sea = false;

						// Check sea/non-sea use.
						if (surface_is_sea && !use_sea)
							use_bit_set.set(record_number, false);
						if (surface_is_sea == false && !use_non_sea)
							use_bit_set.set(record_number, false);

						record_number++;
					}
				}
				dis.close();
			} catch (IOException io) {
				io.printStackTrace();
			}
		}
		// If either file cannot be read, the exception is printed and the records not yet reached
		// keep whatever the earlier steps left.
		return use_bit_set;
	}

	/*********************************************************************************/
	// Read a record of 731 values from the stream and set the contains_data flag if
	// any of them is not missing.
	//
	// dis: DataInputStream connected to the data file.
	// swap_bytes: T if byte swapping should be applied.
	/*********************************************************************************/

	@Override
	public void addDataBuffer(DataInputStream dis, boolean swap_bytes) {
		// Each call consumes 731 shorts from the stream into the field the getters read.
		buffer = new short[731];
		// Reads a record in the same way as extractData but writes nothing to the temporary files.
		// This is the path that sets contains_data, which the profile and table methods check.
		for (int i = 0; i < buffer.length; i++) {
			try {
				buffer[i] = dis.readShort();
			} catch (IOException io) {
				io.printStackTrace();
			}
			if (swap_bytes)
				buffer[i] = EdgeUtils.shortByteSwap(buffer[i]);
		}
		// The full scan recomputes the flag for every record, so a record with no data resets a
		// flag set by the previous one.
		contains_data = false;
		for (int i = 0; i < buffer.length; i++)
			if (buffer[i] != -32768)
				contains_data = true;
	}

	/*********************************************************************************/
	// Return contains_data to indicate whether data exists in this group.
	/*********************************************************************************/

	@Override
	public boolean containsData() {
		// Reflects only the last addDataBuffer call or a deserialized value. extractData does not
		// change it.
		return contains_data;
	}

	/*********************************************************************************/
	// Set the is_baseline_group flag.
	/*********************************************************************************/

	@Override
	public void setIsBaselineGroup(boolean is_baseline_group) {
		// Used for groups whose number is not 0, since only the four-argument constructor derives
		// this flag.
		this.is_baseline_group = is_baseline_group;
	}

	/*********************************************************************************/
	// Return the data group type.
	/*********************************************************************************/

	@Override
	public int getGroupType() {
		return data_group_type;
	}

	/*********************************************************************************/
	// Return the data group description.
	/*********************************************************************************/

	@Override
	public String getGroupDescription() {
		return data_group_name;
	}

	/*********************************************************************************/
	// Return a String with additional information about the group. None is
	// available for this group, so return an empty string.
	/*********************************************************************************/

	@Override
	public String getExtraGroupInfo() {
		return "";
	}

	/*********************************************************************************/
	// Getters.
	/*********************************************************************************/

	@Override
	public float getLatitude() {
		// Latitude is stored in 1/128 degree units. For example, 4608 / 128 gives 36.0 and -10240
		// gives -80.0.
		return buffer[3] != -32768 ? buffer[3] / 128f : -32768.0f;
	}

	@Override
	public float getLongitude() {
		// Uses the same 1/128 scale as latitude, read from slot 4.
		return buffer[4] != -32768 ? buffer[4] / 128f : -32768.0f;
	}

	@Override
	public String getDateString() {
		// Slot 5 holds the year and slot 6 packs month*100 + day. For example, 307 splits into
		// month 3 and day 7, and only the day is zero-padded, giving "3/07/" followed by the year.
		int year = buffer[5];
		int month = buffer[6] / 100;
		int day = buffer[6] % 100;
		String rtn = "" + month + "/";
		if (day < 10)
			rtn += "0";
		rtn += day + "/" + year;
		return rtn;
	}

	@Override
	public int getDate() {
		// Packs year, month and day into one integer as year*10000 + month*100 + day. The result
		// is -32768 if either slot is missing.
		return buffer[5] != -32768 && buffer[6] != -32768
				? buffer[5] * 10000 + buffer[6]
				: -32768;
	}

	@Override
	public String getTimeString() {
		// Only the last two digits of slot 7 are used as the hour. Slot 8 packs minute*100 +
		// second, so 1305 gives 13 minutes and 5 seconds. An hour of 9 with that value prints as
		// "09:13:05".
		int hour = buffer[7] % 100, minute = buffer[8] / 100, second = buffer[8] % 100;
		String rtn = "" + hour + ":";
		if (hour < 10)
			rtn = "0" + rtn;
		if (minute < 10)
			rtn += "0" + minute + ":";
		else
			rtn += minute + ":";
		if (second < 10)
			rtn += "0" + second;
		else
			rtn += second;
		return rtn;
	}

	@Override
	public int getTime() {
		// Builds an hhmmss integer from the same slots. For example, hour 9 with 1305 gives
		// 9*10000 + 1305 = 91305.
		return buffer[7] != -32768 && buffer[8] != -32768
				? (buffer[7] % 100) * 10000 + buffer[8]
				: -32768;
	}

	@Override
	public int getSeaNonSea() {
		// Returns 1 for land or coast and 0 otherwise, including sea, missing terrain, or no
		// record read yet.
		int sea_non_sea = 0;
		if (buffer != null)
			if (buffer[170] == 1 || buffer[170] == 2) {
				sea_non_sea = 1;
			}
		return sea_non_sea;
	}

	@Override
	public boolean getQCFlag() {
		// A QC value of 3 (non-converged) is bad, so return false.
		boolean qc_flag = true; // Default to good.
		// Only QC value 3 gives false. QC 0 to 2, the missing marker and any other value all count
		// as good.
		if (buffer[161] == 3)
			qc_flag = false;
		return qc_flag;
	}

	/*********************************************************************************/
	// Return the data for use in command-mode NARCS'ing.
	//
	// profile_types: List of the profiles types in the group.
	/*********************************************************************************/

	@Override
	public NarcsData getDataForNarcs(int profile_types[]) {
		// Get the useful General Data parameters.
		boolean contains_data = this.contains_data;
		boolean qc_flag = getQCFlag();
		float latitude = getLatitude(), longitude = getLongitude();
		String time_string = null;
		int time = -32768;
		int sea_non_sea = getSeaNonSea();
		// The QC-based fill only survives for unrecognised types, because every recognised type
		// below sets its own flag.
		int[] level_flags = new int[profile_types.length];
		Arrays.fill(level_flags, 0);
		if (getQCFlag() == false) { // Bad if returns false.
			Arrays.fill(level_flags, 1);
		}
		float surface_pressure = getSurfacePressure();
		Vector algorithm_temperature_profiles = new Vector();
		Vector algorithm_water_vapor_profiles = new Vector();
		// When the record has no data, both arrays hold three nulls, so the vectors receive null
		// entries.
		Profile[] temperature_profiles = getTemperatureProfiles();
		Profile[] water_vapor_profiles = getWaterVaporProfiles();
		for (int j = 0; j < profile_types.length; j++) {
			// Types 1, 4 and 0 take the combined profile (index 0) and are flagged 0 only for QC
			// 0.
			if (profile_types[j] == 1) {
				algorithm_temperature_profiles.add(temperature_profiles[0]);
				algorithm_water_vapor_profiles.add(water_vapor_profiles[0]);
				if (buffer[161] == 0) {
					level_flags[j] = 0;
				} else {
					level_flags[j] = 1;
				}
			} else if (profile_types[j] == 4) {
				algorithm_temperature_profiles.add(temperature_profiles[0]);
				algorithm_water_vapor_profiles.add(water_vapor_profiles[0]);
				if (buffer[161] == 0) {
					level_flags[j] = 0;
				} else {
					level_flags[j] = 1;
				}
			} else if (profile_types[j] == 5) {
				// Type 5 takes the microwave profile (index 2) and is flagged 0 for QC 0 or 2.
				algorithm_temperature_profiles.add(temperature_profiles[2]);
				algorithm_water_vapor_profiles.add(water_vapor_profiles[2]);
				if (buffer[161] == 0 || buffer[161] == 2) {
					level_flags[j] = 0;
				} else {
					level_flags[j] = 1;
				}
			} else if (profile_types[j] == 6) {
				// Type 6 takes the infrared profile (index 1) and is flagged 0 for QC 0 or 1.
				algorithm_temperature_profiles.add(temperature_profiles[1]);
				algorithm_water_vapor_profiles.add(water_vapor_profiles[1]);
				if (buffer[161] == 0 || buffer[161] == 1) {
					level_flags[j] = 0;
				} else {
					level_flags[j] = 1;
				}
			} else if (profile_types[j] == 0) {
				algorithm_temperature_profiles.add(temperature_profiles[0]);
				algorithm_water_vapor_profiles.add(water_vapor_profiles[0]);
				if (buffer[161] == 0) {
					level_flags[j] = 0;
				} else {
					level_flags[j] = 1;
				}
			} else {
				// Unknown types still add a null to both vectors, so positions stay aligned with
				// profile_types.
				algorithm_temperature_profiles.add(null);
				algorithm_water_vapor_profiles.add(null);
			}
		}
		// This overload passes no date and a missing time, unlike the no-argument version below.
		NarcsData narcs_data = new NarcsData(contains_data, qc_flag, latitude, longitude, time_string, time, sea_non_sea,
				level_flags, surface_pressure, profile_types, algorithm_temperature_profiles,
				algorithm_water_vapor_profiles);
		return narcs_data;
	}

	/*********************************************************************************/
	// Return the default data for use in command-mode NARCS'ing.
	/*********************************************************************************/

	@Override
	public NarcsData getDataForNarcs() {
		// Uses the types {1, 6, 5}, so the vectors hold the combined, infrared and microwave
		// profiles in that order.
		int[] profile_types = getProfileTypes();

		// Get the useful General Data parameters.
		float latitude = getLatitude(), longitude = getLongitude();
		int date = getDate(), time = getTime();
		String time_string = null;
		int no_value = -32768;
		int sea_non_sea = getSeaNonSea();
		int[] level_flags = new int[profile_types.length];
		Arrays.fill(level_flags, 0);
		if (getQCFlag() == false) { // Bad if returns false.
			Arrays.fill(level_flags, 1);
		}
		int day_night = -32768;

		// The stored day/night value is inverted: a stored 0 (Day) gives 1 and a stored 1 (Night)
		// gives 0. Anything else stays -32768.
		if (buffer[166] == 0) {
			day_night = 1;
		} else if (buffer[166] == 1) {
			day_night = 0;
		}

		float surface_pressure = getSurfacePressure();
		float tpw = getTPW();
		boolean contains_data = this.contains_data;
		boolean qc_flag = getQCFlag();
		Vector algorithm_temperature_profiles = new Vector();
		Vector algorithm_water_vapor_profiles = new Vector();
		Profile[] temperature_profiles = getTemperatureProfiles();
		Profile[] water_vapor_profiles = getWaterVaporProfiles();
		// The same type-to-profile and QC-to-flag mapping as the other overload.
		for (int j = 0; j < profile_types.length; j++) {
			if (profile_types[j] == 1) {
				algorithm_temperature_profiles.add(temperature_profiles[0]);
				algorithm_water_vapor_profiles.add(water_vapor_profiles[0]);
				if (buffer[161] == 0) {
					level_flags[j] = 0;
				} else {
					level_flags[j] = 1;
				}
			} else if (profile_types[j] == 4) {
				algorithm_temperature_profiles.add(temperature_profiles[0]);
				algorithm_water_vapor_profiles.add(water_vapor_profiles[0]);
				if (buffer[161] == 0) {
					level_flags[j] = 0;
				} else {
					level_flags[j] = 1;
				}
			} else if (profile_types[j] == 5) {
				algorithm_temperature_profiles.add(temperature_profiles[2]);
				algorithm_water_vapor_profiles.add(water_vapor_profiles[2]);
				if (buffer[161] == 0 || buffer[161] == 2) {
					level_flags[j] = 0;
				} else {
					level_flags[j] = 1;
				}
			} else if (profile_types[j] == 6) {
				algorithm_temperature_profiles.add(temperature_profiles[1]);
				algorithm_water_vapor_profiles.add(water_vapor_profiles[1]);
				if (buffer[161] == 0 || buffer[161] == 1) {
					level_flags[j] = 0;
				} else {
					level_flags[j] = 1;
				}
			} else if (profile_types[j] == 0) {
				algorithm_temperature_profiles.add(temperature_profiles[0]);
				algorithm_water_vapor_profiles.add(water_vapor_profiles[0]);
				if (buffer[161] == 0) {
					level_flags[j] = 0;
				} else {
					level_flags[j] = 1;
				}
			} else {
				algorithm_temperature_profiles.add(null);
				algorithm_water_vapor_profiles.add(null);
			}
		}
		// no_value fills an argument of NarcsData for which this group has no data.
		NarcsData narcs_data = new NarcsData(contains_data, qc_flag, latitude, longitude, date, time, time_string,
				no_value, sea_non_sea, day_night, level_flags, surface_pressure, profile_types,
				algorithm_temperature_profiles, algorithm_water_vapor_profiles, tpw);
		return narcs_data;
	}

	/*********************************************************************************/
	// Return the surface pressure.
	/*********************************************************************************/

	private float getSurfacePressure() {
		// Stored in tenths, so 10132 gives 1013.2. The missing marker is returned as -32768.0.
		float surface_pressure = -32768.0f;
		if (buffer[27] != -32768)
			surface_pressure = (float) ((float) buffer[27] / 10f);
		return surface_pressure;
	}

	/*********************************************************************************/
	// Get descriptions of the profiles that should be displayed for this data group.
	/*********************************************************************************/

	@Override
	public String[] getProfileNames() {
		// The order matches getProfileTypes and the three entries from the profile getters:
		// combined, infrared, then microwave.
		String profile_names[] = new String[3];
		profile_names[0] = getGroupDescription();
		profile_names[1] = "   Infrared (IP)";
		profile_names[2] = "   Microwave (IP)";
		return profile_names;
	}

	/*********************************************************************************/
	// Get the profile types of the Profiles that should be displayed for this data
	// group.
	/*********************************************************************************/

	@Override
	public int[] getProfileTypes() {
		// Each type here selects the profile at the same index through the mapping in
		// getDataForNarcs.
		int[] profile_types = new int[3];
		profile_types[0] = 1;
		profile_types[1] = 6;
		profile_types[2] = 5;
		return profile_types;
	}

	/*********************************************************************************/
	// Return an array of flags indicating whether the profiles should include
	// uncertainty profiles.
	/*********************************************************************************/

	@Override
	public boolean[] getProfileHasUncertaintyFlags() {
		boolean uncertainty_flags[] = new boolean[3];
		uncertainty_flags[0] = false; // No uncertainty data for combined profiles.
		uncertainty_flags[1] = false; // No uncertainty data for infrared profiles.
		uncertainty_flags[2] = false; // No uncertainty data for microwave profiles.
		return uncertainty_flags;
	}

	/*********************************************************************************/
	// Return an array of flags indicating whether the profiles may have a
	// distribution ID value.
	/*********************************************************************************/

	@Override
	public boolean[] getProfileHasDistributionID() {
		// One false flag for each of the three profiles.
		boolean output_is_for_legacy_use_flags[] = new boolean[3];
		Arrays.fill(output_is_for_legacy_use_flags, false);
		return output_is_for_legacy_use_flags;
	}

	/*********************************************************************************/
	// Return an array of temperature Profiles for display. All entries are null if
	// the group contains no data. The first is the retrieved temperature profile,
	// the second the infrared temperature profile, and the third the microwave
	// temperature profile.
	/*********************************************************************************/

	@Override
	public Profile[] getTemperatureProfiles() {
		Profile[] profile_array = new Profile[3];
		// Depends on contains_data, which addDataBuffer sets but extractData does not.
		if (containsData() == false) {
			for (int i = 0; i < profile_array.length; i++)
				profile_array[i] = null;
		} else {
			float surface_pressure = getSurfacePressure();
			int n_points;
			String group_identifier = getGroupDescription();
			int index = 0;

			// The combined profile uses the 42-level temperature grid. The infrared and microwave
			// profiles below use the shared 101-level grid.
			profile_array[index] = new Profile(0, group_identifier, 0, Color.black, 1, 0);
			float temperature_profile_pressure_levels[] = getTemperaturePressureLevels();
			float temperature_profile_temperatures[] = getRetrievedTemperatures();
			n_points = temperature_profile_temperatures.length;
			for (int i = 0; i < n_points; i++) {
				// Missing values are skipped rather than added, so each profile holds only the
				// levels that are present.
				if (temperature_profile_temperatures[i] != -32768.0f) {
					profile_array[index].addItem(temperature_profile_pressure_levels[i],
							temperature_profile_temperatures[i]);
				}
			}
			index++;

			profile_array[index] = new Profile(0, group_identifier, 0, Color.black, 1, 0);
			float ip_profile_pressure_levels[] = getPressureLevels();
			float ip_profile_temperatures[] = getInfraredTemperatures();
			n_points = ip_profile_temperatures.length;
			for (int i = 0; i < n_points; i++) {
				if (ip_profile_temperatures[i] != -32768.0f) {
					profile_array[index].addItem(ip_profile_pressure_levels[i], ip_profile_temperatures[i]);
				}
			}
			index++;

			profile_array[index] = new Profile(0, group_identifier, 0, Color.black, 1, 0);
			float mp_profile_temperatures[] = getMicrowaveTemperatures();
			n_points = mp_profile_temperatures.length;
			for (int i = 0; i < n_points; i++) {
				if (mp_profile_temperatures[i] != -32768.0f) {
					// The microwave profile reuses the infrared pressures, since both are on the
					// same 101-level grid.
					profile_array[index].addItem(ip_profile_pressure_levels[i], mp_profile_temperatures[i]);
				}
			}
			// All three entries are non-null here, because this branch runs only when the record
			// contains data.
			for (int i = 0; i < profile_array.length; i++)
				profile_array[i].cleanProfile(surface_pressure);
		}
		return profile_array;
	}

	/*********************************************************************************/
	// Return an array of dewpoint Profiles for display. All entries are null if
	// the group contains no data. The first is the retrieved dewpoint profile, the
	// second the infrared dewpoint profile, and the third the microwave dewpoint
	// profile.
	/*********************************************************************************/

	@Override
	public Profile[] getDewpointProfiles() {
		// The combined dewpoint profile uses the 22-level moisture grid. The other two use the
		// 101-level grid.
		Profile[] profile_array = new Profile[3];
		if (containsData() == false) {
			for (int i = 0; i < profile_array.length; i++)
				profile_array[i] = null;
		} else {
			float surface_pressure = getSurfacePressure();
			int n_points;
			String group_identifier = getGroupDescription();
			int index = 0;

			profile_array[index] = new Profile(0, group_identifier, 0, Color.black, 1, 1);
			float moisture_profile_pressure_levels[] = getMoisturePressureLevels();
			float moisture_profile_dewpoints[] = getRetrievedDewpoints();
			n_points = moisture_profile_dewpoints.length;
			for (int i = 0; i < n_points; i++) {
				// The pressure test drops levels whose pressure is the missing marker, since
				// -32768 is below TOP_MOISTURE_PRESSURE.
				if (moisture_profile_dewpoints[i] != -32768.0f
						&& moisture_profile_pressure_levels[i] >= TOP_MOISTURE_PRESSURE) {
					profile_array[index].addItem(moisture_profile_pressure_levels[i], moisture_profile_dewpoints[i]);
				}
			}
			index++;

			profile_array[index] = new Profile(0, group_identifier, 0, Color.black, 1, 1);
			float ip_profile_pressure_levels[] = getPressureLevels();
			float ip_profile_dewpoints[] = getInfraredDewpoints();
			n_points = ip_profile_dewpoints.length;
			for (int i = 0; i < n_points; i++) {
				if (ip_profile_dewpoints[i] != -32768.0f
						&& ip_profile_pressure_levels[i] >= TOP_MOISTURE_PRESSURE) {
					profile_array[index].addItem(ip_profile_pressure_levels[i], ip_profile_dewpoints[i]);
				}
			}
			index++;

			profile_array[index] = new Profile(0, group_identifier, 0, Color.black, 1, 1);
			float mp_profile_dewpoints[] = getMicrowaveDewpoints();
			n_points = mp_profile_dewpoints.length;
			for (int i = 0; i < n_points; i++) {
				if (mp_profile_dewpoints[i] != -32768.0f
						&& ip_profile_pressure_levels[i] >= TOP_MOISTURE_PRESSURE) {
					profile_array[index].addItem(ip_profile_pressure_levels[i], mp_profile_dewpoints[i]);
				}
			}
			for (int i = 0; i < profile_array.length; i++)
				profile_array[i].cleanProfile(surface_pressure);
		}
		return profile_array;
	}

	/*********************************************************************************/
	// Return an array of water vapor Profiles for display. All entries are null if
	// the group contains no data. The first is the retrieved water vapor profile,
	// the second the infrared water vapor profile, and the third the microwave
	// water vapor profile.
	/*********************************************************************************/

	public Profile[] getWaterVaporProfiles() {
		// Unlike the other two builders this method is not marked @Override, but it follows the
		// same null-when-empty rule.
		Profile[] profile_array = new Profile[3];
		for (int i = 0; i < profile_array.length; i++) // Start clean.
			profile_array[i] = null;
		if (containsData()) {
			float surface_pressure = getSurfacePressure();
			int n_points;
			String group_identifier = getGroupDescription();
			int index = 0;

			// Values are mixing ratios as decoded by getRetrievedWaterVapors, with levels below
			// 0.001 already marked missing.
			profile_array[index] = new Profile(0, group_identifier, 0, Color.black, 1, 1);
			float temp_water_vapors[] = getRetrievedWaterVapors();
			float moisture_pressure_levels[] = getMoisturePressureLevels();
			n_points = temp_water_vapors.length;
			for (int i = 0; i < n_points; i++) {
				if (temp_water_vapors[i] != -32768.0f
						&& moisture_pressure_levels[i] >= TOP_MOISTURE_PRESSURE) {
					profile_array[index].addItem(moisture_pressure_levels[i], temp_water_vapors[i]);
				}
			}
			index++;

			profile_array[index] = new Profile(0, group_identifier, 0, Color.black, 1, 1);
			float ip_profile_water_vapors[] = getInfraredWaterVapors();
			float ip_profile_pressure_levels[] = getPressureLevels();
			n_points = ip_profile_water_vapors.length;
			for (int i = 0; i < n_points; i++) {
				if (ip_profile_water_vapors[i] != -32768.0f
						&& ip_profile_pressure_levels[i] >= TOP_MOISTURE_PRESSURE) {
					profile_array[index].addItem(ip_profile_pressure_levels[i], ip_profile_water_vapors[i]);
				}
			}
			index++;

			// The microwave values are paired with the infrared pressures, since both use the
			// 101-level grid.
			profile_array[index] = new Profile(0, group_identifier, 0, Color.black, 1, 1);
			float mp_profile_water_vapors[] = getMicrowaveWaterVapors();
			n_points = mp_profile_water_vapors.length;
			for (int i = 0; i < n_points; i++) {
				if (mp_profile_water_vapors[i] != -32768.0f
						&& ip_profile_pressure_levels[i] >= TOP_MOISTURE_PRESSURE) {
					profile_array[index].addItem(ip_profile_pressure_levels[i], mp_profile_water_vapors[i]);
				}
			}
			for (int i = 0; i < profile_array.length; i++)
				profile_array[i].cleanProfile(surface_pressure);
		}
		return profile_array;
	}

	/*********************************************************************************/
	// Return an array of temperature K Profiles for display. All entries are null
	// if no Profiles can be constructed.
	//
	// true_temperature_profile: Temperature profile used to make the K-profiles.
	/*********************************************************************************/

	@Override
	public Profile[] getTemperatureKProfiles(Profile true_temperature_profile) {
		// Each K value is the absolute difference between a profile interpolated onto the
		// reference pressures and the reference temperature, divided by the reference uncertainty.
		// For example, 250.5 against 249.0 with uncertainty 1.5 gives 1.0.
		Profile[] temperature_profiles = getTemperatureProfiles();
		Profile[] profile_array = new Profile[temperature_profiles.length];
		// A null reference or an empty record returns three nulls without building anything.
		if (containsData() == false || true_temperature_profile == null) {
			for (int i = 0; i < profile_array.length; i++)
				profile_array[i] = null;
		} else {
			float surface_pressure = getSurfacePressure();
			int n_points;
			float pressures[] = true_temperature_profile.getPressures();
			float temperatures[] = true_temperature_profile.getValues();
			float uncertainties[] = true_temperature_profile.getUncertainties();

			for (int i = 0; i < temperature_profiles.length; i++) {
				if (temperature_profiles[i] != null) {
					profile_array[i] = new Profile(0, "K Temperature", 0, Color.black, 1, 1);
					float interpolated_temperatures[] = PressureConverter.interpolateLevelData(pressures,
							temperature_profiles[i].getPressures(), temperature_profiles[i].getValues());
					n_points = pressures.length;
					for (int j = 0; j < n_points; j++) {
						float k_value = -32768.0f;
						// A level is skipped if the reference value, the interpolated value or the
						// uncertainty is missing.
						if (temperatures[j] != -32768.0f
								&& interpolated_temperatures[j] != -32768.0f
								&& uncertainties[j] != -32768.0f) {
							k_value = Math.abs(interpolated_temperatures[j] - temperatures[j]) / uncertainties[j];
						}
						if (k_value != -32768.0f)
							profile_array[i].addItem(pressures[j], k_value);
					}
				}
			}
			// All three entries are set in this branch, since getTemperatureProfiles returns
			// non-null profiles whenever the record contains data.
			for (int i = 0; i < profile_array.length; i++)
				profile_array[i].cleanProfile(surface_pressure);
		}
		return profile_array;
	}

	/*********************************************************************************/
	// Return an array of moisture K Profiles for display. All entries are null if
	// no Profiles can be constructed.
	//
	// moisture_profile: Moisture Profile used to make the K-profiles.
	/*********************************************************************************/

	@Override
	public Profile[] getMoistureKProfiles(Profile moisture_profile) {
		// Works like getTemperatureKProfiles, but first converts the reference water vapor to a
		// mixing ratio at each pressure before comparing.
		Profile[] moisture_profiles = getWaterVaporProfiles();
		Profile[] profile_array = new Profile[moisture_profiles.length];
		if (containsData() == false || moisture_profile == null) {
			for (int i = 0; i < profile_array.length; i++)
				profile_array[i] = null;
		} else {
			float surface_pressure = getSurfacePressure();
			int n_points;
			float pressures[] = moisture_profile.getPressures();
			float water_vapors[] = moisture_profile.getValues();
			float uncertainties[] = moisture_profile.getUncertainties();

			for (int i = 0; i < moisture_profiles.length; i++) {
				if (moisture_profiles[i] != null) {
					profile_array[i] = new Profile(0, "K Moisture", 0, Color.black, 1, 2);
					float interpolated_water_vapors[] = PressureConverter.interpolateLevelData(pressures,
							moisture_profiles[i].getPressures(), moisture_profiles[i].getValues());
					n_points = pressures.length;
					for (int j = 0; j < n_points; j++) {
						float k_value = -32768.0f;
						float true_water_vapor_mixing_ratio = -32768.0f;
						// A missing reference value stays missing, so that level is skipped below.
						if (water_vapors[j] != -32768.0f)
							true_water_vapor_mixing_ratio = EdgeUtils.convertToMixingRatio(pressures[j],
									water_vapors[j]);
						if (true_water_vapor_mixing_ratio != -32768.0f
								&& interpolated_water_vapors[j] != -32768.0f
								&& uncertainties[j] != -32768.0f) {
							k_value = Math.abs(interpolated_water_vapors[j] - true_water_vapor_mixing_ratio)
									/ uncertainties[j];
						}
						if (k_value != -32768.0f)
							profile_array[i].addItem(pressures[j], k_value);
					}
				}
			}
			for (int i = 0; i < profile_array.length; i++)
				profile_array[i].cleanProfile(surface_pressure);
		}
		return profile_array;
	}

	/*********************************************************************************/
	// Return a Vector of data needed to calculate V-stats. The following elements
	// are returned:
	//
	// Vector.get(0) -> float[] pres_temp
	// Vector.get(1) -> float[] temperature (vstats)
	// Vector.get(2) -> float[] alternate temperature (all missing)
	// Vector.get(3) -> float[] pres_moist
	// Vector.get(4) -> float[] dewpoint (vstats)
	// Vector.get(5) -> float[] alternate dewpoint (all missing)
	// Vector.get(6) -> surface_pressure
	// Vector.get(7) -> tpw
	// Vector.get(8) -> Boolean value that is true if the profiles are of good
	// quality.
	// Vector.get(9) -> "CRIMSS"
	//
	// Returns null for unsupported V-statistics types.
	//
	// vstat_type: the V-statistics type that is being computed.
	/*********************************************************************************/

	@Override
	public Vector getDataForVstats(int vstat_type) {
		// Types 0, 1 and 4 use the combined grids, 6 the infrared data and 5 the microwave data.
		// Any other type returns null.
		Vector collocation_data = null;
		float surface_pressure = getSurfacePressure();
		float tpw = getTPW();
		// The combined case has separate 42-level temperature and 22-level moisture pressure
		// arrays, each with its own all-missing alternate array.
		if (vstat_type == 1 || vstat_type == 0 || vstat_type == 4) {
			collocation_data = new Vector(10);
			float temperature_pressures[] = getTemperaturePressureLevels();
			float moisture_pressures[] = getMoisturePressureLevels();
			float retrieved_temperatures[] = getRetrievedTemperatures();
			float retrieved_dewpoints[] = getRetrievedDewpoints();
			float alt_temperatures[] = new float[temperature_pressures.length];
			Arrays.fill(alt_temperatures, -32768.0f);
			float alt_dewpoints[] = new float[moisture_pressures.length];
			Arrays.fill(alt_dewpoints, -32768.0f);
			boolean is_good_quality = false;
			// Good quality for the combined case means only QC 0.
			if (buffer[161] == 0)
				is_good_quality = true;
			collocation_data.add(temperature_pressures);
			collocation_data.add(retrieved_temperatures);
			collocation_data.add(alt_temperatures);
			collocation_data.add(moisture_pressures);
			collocation_data.add(retrieved_dewpoints);
			collocation_data.add(alt_dewpoints);
			collocation_data.add(Float.valueOf(surface_pressure));
			collocation_data.add(Float.valueOf(tpw));
			collocation_data.add(Boolean.valueOf(is_good_quality));
			collocation_data.add("CRIMSS");
		} else if (vstat_type == 6) {
			collocation_data = new Vector(10);
			// The infrared and microwave cases add the same pressure array and the same
			// all-missing alternate array twice, so those elements are shared objects.
			float temperature_pressures[] = getPressureLevels();
			float retrieved_temperatures[] = getInfraredTemperatures();
			float retrieved_dewpoints[] = getInfraredDewpoints();
			float alt_values[] = new float[temperature_pressures.length];
			Arrays.fill(alt_values, -32768.0f);
			boolean is_good_quality = false;
			// For infrared, QC 0 or 1 counts as good quality.
			if (buffer[161] == 0 || buffer[161] == 1)
				is_good_quality = true;
			collocation_data.add(temperature_pressures);
			collocation_data.add(retrieved_temperatures);
			collocation_data.add(alt_values);
			collocation_data.add(temperature_pressures);
			collocation_data.add(retrieved_dewpoints);
			collocation_data.add(alt_values);
			collocation_data.add(Float.valueOf(surface_pressure));
			collocation_data.add(Float.valueOf(tpw));
			collocation_data.add(Boolean.valueOf(is_good_quality));
			collocation_data.add("CRIMSS");
		} else if (vstat_type == 5) {
			collocation_data = new Vector(10);
			float temperature_pressures[] = getPressureLevels();
			float retrieved_temperatures[] = getMicrowaveTemperatures();
			float retrieved_dewpoints[] = getMicrowaveDewpoints();
			float alt_values[] = new float[temperature_pressures.length];
			Arrays.fill(alt_values, -32768.0f);
			boolean is_good_quality = false;
			// For microwave, QC 0 or 2 counts as good quality.
			if (buffer[161] == 0 || buffer[161] == 2)
				is_good_quality = true;
			collocation_data.add(temperature_pressures);
			collocation_data.add(retrieved_temperatures);
			collocation_data.add(alt_values);
			collocation_data.add(temperature_pressures);
			collocation_data.add(retrieved_dewpoints);
			collocation_data.add(alt_values);
			collocation_data.add(Float.valueOf(surface_pressure));
			collocation_data.add(Float.valueOf(tpw));
			collocation_data.add(Boolean.valueOf(is_good_quality));
			collocation_data.add("CRIMSS");
		}
		return collocation_data;
	}

	/*********************************************************************************/
	// Methods that translate the buffer to the data that belongs in the data
	// format.
	/*********************************************************************************/

	private float[] getTemperaturePressureLevels() {
		// Slots 33 to 74. The first 8 levels are stored in thousandths and the rest in tenths, so
		// 500 at level 3 gives 0.5 and 5000 at level 20 gives 500.0.
		float[] pressure = new float[42];
		for (int i = 0; i < pressure.length; i++) {
			if (buffer[33 + i] == -32768)
				pressure[i] = -32768.0f;
			else if (i < 8)
				pressure[i] = (float) ((float) buffer[33 + i] / 1000f);
			else
				pressure[i] = (float) ((float) buffer[33 + i] / 10f);
		}
		return pressure;
	}

	private float[] getPressureLevels() {
		// Slots 584 to 684, with scales changing by level: 10000 for levels 0 to 13, 1000 for 14
		// to 30, 100 for 31 to 64 and 10 for 65 to 100. For example, 50 at level 0 gives 0.005 and
		// 10132 at level 100 gives 1013.2.
		float[] pressure = new float[101];
		for (int i = 0; i < pressure.length; i++) {
			if (buffer[584 + i] == -32768)
				pressure[i] = -32768.0f;
			else if (i < 14)
				pressure[i] = (float) ((float) buffer[584 + i] / 10000f);
			else if (i < 31)
				pressure[i] = (float) ((float) buffer[584 + i] / 1000f);
			else if (i < 65)
				pressure[i] = (float) ((float) buffer[584 + i] / 100f);
			else
				pressure[i] = (float) ((float) buffer[584 + i] / 10f);
		}
		return pressure;
	}

	private float[] getMoisturePressureLevels() {
		// Slots 117 to 138, all stored in tenths.
		float[] pressure = new float[22];
		for (int i = 0; i < pressure.length; i++) {
			if (buffer[117 + i] == -32768)
				pressure[i] = -32768.0f;
			else
				pressure[i] = (float) ((float) buffer[117 + i] / 10f);
		}
		return pressure;
	}

	/**
	 * Slots 75 to 116, in 1/64 units. For example, 16000 gives 250.0.
	 */
	private float[] getRetrievedTemperatures() {
		float[] value = new float[42];
		float pressure_levels[] = getTemperaturePressureLevels();
		float surface_pressure = getSurfacePressure();
		for (int i = 0; i < value.length; i++) {
			if (buffer[75 + i] == -32768)
				value[i] = -32768.0f;
			else
				value[i] = (float) ((float) buffer[75 + i] / 64f);
			// Since data may rarely be reported below the surface, filter that
			// out.
			if (surface_pressure != -32768.0f && pressure_levels[i] > surface_pressure)
				value[i] = -32768.0f;
		}
		return value;
	}

	/**
	 * Slots 180 to 280, on the 101-level grid, decoded and filtered like the retrieved
	 * temperatures.
	 */
	private float[] getInfraredTemperatures() {
		float[] value = new float[101];
		float pressure_levels[] = getPressureLevels();
		float surface_pressure = getSurfacePressure();
		for (int i = 0; i < value.length; i++) {
			if (buffer[180 + i] == -32768)
				value[i] = -32768.0f;
			else
				value[i] = (float) ((float) buffer[180 + i] / 64f);
			// Since data may rarely be reported below the surface, filter that
			// out.
			if (surface_pressure != -32768.0f && pressure_levels[i] > surface_pressure)
				value[i] = -32768.0f;
		}
		return value;
	}

	/**
	 * Slots 382 to 482, on the 101-level grid, decoded and filtered like the retrieved
	 * temperatures.
	 */
	private float[] getMicrowaveTemperatures() {
		float[] value = new float[101];
		float pressure_levels[] = getPressureLevels();
		float surface_pressure = getSurfacePressure();
		for (int i = 0; i < value.length; i++) {
			if (buffer[382 + i] == -32768)
				value[i] = -32768.0f;
			else
				value[i] = (float) ((float) buffer[382 + i] / 64f);
			// Since data may rarely be reported below the surface, filter that
			// out.
			if (surface_pressure != -32768.0f && pressure_levels[i] > surface_pressure)
				value[i] = -32768.0f;
		}
		return value;
	}

	/**
	 * Slots 139 to 160, in thousandths.
	 */
	private float[] getRetrievedWaterVapors() {
		float[] value = new float[22];
		float pressure_levels[] = getMoisturePressureLevels();
		float surface_pressure = getSurfacePressure();
		for (int i = 0; i < value.length; i++) {
			if (buffer[139 + i] == -32768)
				value[i] = -32768.0f;
			else
				value[i] = (float) ((float) buffer[139 + i] / 1000f);
			// A value below 0.001 becomes missing. So a raw 0 is dropped, a raw 1 (exactly 0.001)
			// is kept, and a missing marker already set above stays missing.
			if (value[i] < 0.001f)
				value[i] = -32768.0f;
			// Since data may be reported below the surface, filter that out.
			if (surface_pressure != -32768.0f && pressure_levels[i] > surface_pressure)
				value[i] = -32768.0f;
		}
		return value;
	}

	/**
	 * Slots 281 to 381, decoded and filtered like the retrieved water vapors.
	 */
	private float[] getInfraredWaterVapors() {
		float[] value = new float[101];
		float pressure_levels[] = getPressureLevels();
		float surface_pressure = getSurfacePressure();
		for (int i = 0; i < value.length; i++) {
			if (buffer[281 + i] == -32768)
				value[i] = -32768.0f;
			else
				value[i] = (float) ((float) buffer[281 + i] / 1000f);
			if (value[i] < 0.001f)
				value[i] = -32768.0f;
			// Since data may be reported below the surface, filter that out.
			if (surface_pressure != -32768.0f && pressure_levels[i] > surface_pressure)
				value[i] = -32768.0f;
		}
		return value;
	}

	/**
	 * Slots 483 to 583, decoded and filtered like the retrieved water vapors.
	 */
	private float[] getMicrowaveWaterVapors() {
		float[] value = new float[101];
		float pressure_levels[] = getPressureLevels();
		float surface_pressure = getSurfacePressure();
		for (int i = 0; i < value.length; i++) {
			if (buffer[483 + i] == -32768)
				value[i] = -32768.0f;
			else
				value[i] = (float) ((float) buffer[483 + i] / 1000f);
			if (value[i] < 0.001f)
				value[i] = -32768.0f;
			// Since data may be reported below the surface, filter that out.
			if (surface_pressure != -32768.0f && pressure_levels[i] > surface_pressure)
				value[i] = -32768.0f;
		}
		return value;
	}

	/**
	 * Each dewpoint is converted from the filtered mixing ratio at the same level's pressure, so a
	 * missing or dropped mixing ratio gives a missing dewpoint.
	 */
	private float[] getRetrievedDewpoints() {
		float[] value = new float[22];
		float true_water_vapors[] = getRetrievedWaterVapors();
		float pressure_levels[] = getMoisturePressureLevels();
		float surface_pressure = getSurfacePressure();
		for (int i = 0; i < value.length; i++) {
			if (true_water_vapors[i] == -32768.0f)
				value[i] = -32768.0f;
			else
				value[i] = EdgeUtils.convertToDewPoint(true_water_vapors[i], pressure_levels[i]);
			// Since data may be reported below the surface, filter that out.
			if (surface_pressure != -32768.0f && pressure_levels[i] > surface_pressure)
				value[i] = -32768.0f;
		}
		return value;
	}

	/**
	 * Uses the 101-level infrared mixing ratios and pressures.
	 */
	private float[] getInfraredDewpoints() {
		float[] value = new float[101];
		float infrared_water_vapors[] = getInfraredWaterVapors();
		float pressure_levels[] = getPressureLevels();
		float surface_pressure = getSurfacePressure();
		for (int i = 0; i < value.length; i++) {
			if (infrared_water_vapors[i] == -32768.0f)
				value[i] = -32768.0f;
			else
				value[i] = EdgeUtils.convertToDewPoint(infrared_water_vapors[i], pressure_levels[i]);
			// Since data may be reported below the surface, filter that out.
			if (surface_pressure != -32768.0f && pressure_levels[i] > surface_pressure)
				value[i] = -32768.0f;
		}
		return value;
	}

	/**
	 * Uses the 101-level microwave mixing ratios with the shared 101-level pressures.
	 */
	private float[] getMicrowaveDewpoints() {
		float[] value = new float[101];
		float microwave_water_vapors[] = getMicrowaveWaterVapors();
		float pressure_levels[] = getPressureLevels();
		float surface_pressure = getSurfacePressure();
		for (int i = 0; i < value.length; i++) {
			if (microwave_water_vapors[i] == -32768.0f)
				value[i] = -32768.0f;
			else
				value[i] = EdgeUtils.convertToDewPoint(microwave_water_vapors[i], pressure_levels[i]);
			// Since data may be reported below the surface, filter that out.
			if (surface_pressure != -32768.0f && pressure_levels[i] > surface_pressure)
				value[i] = -32768.0f;
		}
		return value;
	}

	private float getTPW() {
		// Total precipitable water is computed from the 22-level retrieved mixing ratios and
		// moisture pressures.
		float tpw = EdgeUtils.calculateTPW(getRetrievedWaterVapors(), getMoisturePressureLevels(), -32768.0f, -32768.0f);
		return tpw;
	}

	/*********************************************************************************/
	// Return information about the group to be displayed in the collocation window.
	// The Vector returned contains Vectors with five String elements, namely group
	// name, latitude, longitude, date, and time.
	/*********************************************************************************/

	@Override
	public Vector getGroupCollocationInfo() {
		// Empty when the record has no data. Otherwise it holds one five-element row.
		Vector collocation_info = new Vector();
		if (containsData()) {
			Vector vec = new Vector(5);
			vec.add(getGroupDescription());
			vec.add(EdgeUtils.twoDigits(getLatitude()));
			vec.add(EdgeUtils.twoDigits(getLongitude()));
			vec.add(getDateString());
			// Appends " Z" to the hh:mm:ss string from getTimeString.
			vec.add(getTimeString() + " Z");
			collocation_info.add(vec);
		}
		return collocation_info;
	}

	/*********************************************************************************/
	// Return the sets of Profiles that are to be written to ASCII. Return a Vector
	// with three elements: the first with all of the temperature profiles, the
	// second with all of the dewpoint profiles, and the third with water vapor
	// profiles.
	/*********************************************************************************/

	@Override
	public Vector getProfileData() {
		// Each getter builds new Profile objects, so changing their pressures below does not
		// affect any other caller.
		Profile[] temperature_profiles = getTemperatureProfiles();
		Profile[] dewpoint_profiles = getDewpointProfiles();
		Profile[] water_vapor_profiles = getWaterVaporProfiles();
		Vector profile_data = new Vector(3);
		for (int i = 0; i < temperature_profiles.length; i++) {
			if (temperature_profiles[i] != null) {
				for (int j = 0; j < temperature_profiles[i].getNumberOfPoints(); j++) {
					// Round off to proper number of decimals.
					float f = temperature_profiles[i].getPressure(j);
					// Pressures are truncated, not rounded: below 1 to two decimals, below 10 to
					// one decimal, and otherwise to a whole number. For example, 0.4567 gives
					// 0.45, 5.67 gives 5.6 and 1013.2 gives 1013.0.
					if (f < 1.0f)
						f = (int) (f * 100f) / 100f;
					else if (f < 10f)
						f = (float) ((int) (f * 10f)) / 10f;
					else
						f = (float) ((int) f) / 1f;
					temperature_profiles[i].setPressure(j, f);
				}
			}
		}
		profile_data.add(temperature_profiles);
		// The temperature array length is used as the bound here, which works because all three
		// getters return arrays of length 3.
		for (int i = 0; i < temperature_profiles.length; i++) {
			if (dewpoint_profiles[i] != null) {
				for (int j = 0; j < dewpoint_profiles[i].getNumberOfPoints(); j++) {
					float f = dewpoint_profiles[i].getPressure(j);
					if (f < 1.0f)
						f = (int) (f * 100f) / 100f;
					else if (f < 10f)
						f = (float) ((int) (f * 10f)) / 10f;
					else
						f = (float) ((int) f) / 1f;
					dewpoint_profiles[i].setPressure(j, f);
				}
			}
		}
		profile_data.add(dewpoint_profiles);
		for (int i = 0; i < temperature_profiles.length; i++) {
			if (water_vapor_profiles[i] != null) {
				for (int j = 0; j < water_vapor_profiles[i].getNumberOfPoints(); j++) {
					float f = water_vapor_profiles[i].getPressure(j);
					if (f < 1.0f)
						f = (int) (f * 100f) / 100f;
					else if (f < 10f)
						f = (float) ((int) (f * 10f)) / 10f;
					else
						f = (float) ((int) f) / 1f;
					water_vapor_profiles[i].setPressure(j, f);
				}
			}
		}
		profile_data.add(water_vapor_profiles);
		return profile_data;
	}

	/*********************************************************************************/
	// Return a Vector of Components describing this data group for output through
	// the Printer, or null if the group contains no data.
	/*********************************************************************************/

	@Override
	public Vector getDataGroupData() {
		// Checks the contains_data field directly, so it follows the last addDataBuffer call.
		Vector vec = null; // Stays null when there is no data.
		if (contains_data) {
			vec = new Vector();
			vec.add(new JLabel(" "));
			vec.add(new JLabel("<html><font size=+1><bold>" + getGroupDescription() + "</bold></font></html>"));
			vec.add(new JLabel(" "));
			// Overall values.
			Vector tables = buildParameterTable();
			for (int i = 0; i < tables.size(); i++)
				vec.add(tables.elementAt(i));
			// Profile values coordinated with pressure.
			Vector pres_data_table = buildLevelDataTable();
			for (int i = 0; i < pres_data_table.size(); i++)
				vec.add(pres_data_table.elementAt(i));
		}
		return vec;
	}

	/*********************************************************************************/
	// Build a table with the overall parameter values.
	/*********************************************************************************/

	private Vector buildParameterTable() {
		// Builds a two-column label/value table with blank headers. Each flag row shows the known
		// meaning of its value, "not available" for the missing marker, or "Invalid value" with
		// the raw number otherwise.
		Vector vec = new Vector();

		Vector column_headers = new Vector();
		column_headers.add("");
		column_headers.add("");

		// General properties.
		Vector overall_general_data_table = new Vector(); // Table of parameter
															// data.
		Vector row = new Vector(2); // Table rows are built here.
		row.add("Overall Quality Flag");
		if (buffer[161] == 0)
			row.add("0: High (IR + MW)");
		else if (buffer[161] == 1)
			row.add("1: Low (IR Only)");
		else if (buffer[161] == 2)
			row.add("2: Low (MW Only)");
		else if (buffer[161] == 3)
			row.add("3: Poor (non-converged)");
		else if (buffer[161] == -32768)
			row.add("not available");
		else
			row.add("Invalid value: " + buffer[161]);
		overall_general_data_table.add(row);

		row = new Vector(2);
		row.add("IR+MW Convergence Flag");
		if (buffer[167] == 0)
			row.add("0: Converged");
		else if (buffer[167] == 1)
			row.add("1: Did Not Converge");
		else if (buffer[167] == -32768)
			row.add("not available");
		else
			row.add("Invalid value: " + buffer[167]);
		overall_general_data_table.add(row);

		row = new Vector(2);
		row.add("MW Convergence Flag");
		if (buffer[168] == 0)
			row.add("0: Converged");
		else if (buffer[168] == 1)
			row.add("1: Did Not Converge");
		else if (buffer[168] == -32768)
			row.add("not available");
		else
			row.add("Invalid value: " + buffer[168]);
		overall_general_data_table.add(row);

		row = new Vector(2);
		row.add("Non-LTE Flag");
		if (buffer[169] == 0)
			row.add("0: LTE");
		else if (buffer[169] == 1)
			row.add("1: Non-LTE");
		else if (buffer[169] == -32768)
			row.add("not available");
		else
			row.add("Invalid value: " + buffer[169]);
		overall_general_data_table.add(row);

		// Rows of two spaces act as visual separators between groups of parameters.
		row = new Vector(2);
		row.add(" ");
		row.add(" ");
		overall_general_data_table.add(row);

		row = new Vector(2);
		row.add("Terrain");
		if (buffer[170] == 0)
			row.add("0: Sea");
		else if (buffer[170] == 1)
			row.add("1: Land");
		else if (buffer[170] == 2)
			row.add("2: Coast");
		else if (buffer[170] == -32768)
			row.add("not available");
		else
			row.add("Invalid value: " + buffer[170]);
		overall_general_data_table.add(row);

		row = new Vector(2);
		row.add("Land Fraction");
		// Land fraction is stored in thousandths, so 250 shows as 0.25.
		if (buffer[26] != -32768)
			row.add(EdgeUtils.twoDigits((float) buffer[26] / 1000f));
		else
			row.add("not available");
		overall_general_data_table.add(row);

		row = new Vector(2);
		row.add("Ice Indicator");
		if (buffer[163] == 0)
			row.add("0: No Ice");
		else if (buffer[163] == 1)
			row.add("1: Ice On Water");
		else if (buffer[163] == -32768)
			row.add("not available");
		else
			row.add("Invalid value: " + buffer[163]);
		overall_general_data_table.add(row);

		row = new Vector(2);
		row.add(" ");
		row.add(" ");
		overall_general_data_table.add(row);

		row = new Vector(2);
		row.add("Day/Night Flag");
		if (buffer[166] == 0)
			row.add("0: Day");
		else if (buffer[166] == 1)
			row.add("1: Night");
		else if (buffer[166] == -32768)
			row.add("not available");
		else
			row.add("Invalid value: " + buffer[166]);
		overall_general_data_table.add(row);

		row = new Vector(2);
		row.add("Cloud Flag");
		if (buffer[162] == 0)
			row.add("0: Clear");
		else if (buffer[162] == 1)
			row.add("1: Partly Cloudy");
		else if (buffer[162] == 2)
			row.add("2: Cloudy");
		else if (buffer[162] == -32768)
			row.add("not available");
		else
			row.add("Invalid value: " + buffer[162]);
		overall_general_data_table.add(row);

		row = new Vector(2);
		row.add("Rain Flag");
		if (buffer[164] == 0)
			row.add("0: No Detectable Precipitation");
		else if (buffer[164] == 1)
			row.add("1: Precipitation Detected");
		else if (buffer[164] == -32768)
			row.add("not available");
		else
			row.add("Invalid value: " + buffer[164]);
		overall_general_data_table.add(row);

		// Spacer.
		row = new Vector(2);
		row.add(" ");
		row.add(" ");
		overall_general_data_table.add(row);

		row = new Vector(2);
		row.add("Orbit Number");
		// Orbit number, data frame, scan line and field of view are shown as raw integers.
		if (buffer[15] != -32768)
			row.add("" + buffer[15]);
		else
			row.add("not available");
		overall_general_data_table.add(row);

		row = new Vector(2);
		row.add("Data Frame");
		if (buffer[12] != -32768)
			row.add("" + buffer[12]);
		else
			row.add("not available");
		overall_general_data_table.add(row);

		row = new Vector(2);
		row.add("Scan Line");
		if (buffer[13] != -32768)
			row.add("" + buffer[13]);
		else
			row.add("not available");
		overall_general_data_table.add(row);

		row = new Vector(2);
		row.add("Field Of View");
		if (buffer[14] != -32768)
			row.add("" + buffer[14]);
		else
			row.add("not available");
		overall_general_data_table.add(row);

		row = new Vector(2);
		row.add("Data Frame");
		if (buffer[11] == -32768)
			row.add("" + buffer[12]);
		else if (buffer[11] == 0)
			row.add("0: descending");
		else if (buffer[11] == 1)
			row.add("1: ascending");
		else
			row.add("not available");
		overall_general_data_table.add(row);

		row = new Vector(2);
		row.add("FORnum");
		if (buffer[16] != -32768)
			row.add("" + buffer[16]);
		else
			row.add("not available");
		overall_general_data_table.add(row);

		row = new Vector(2);
		row.add("Cell Size");
		if (buffer[165] == 0)
			row.add("0: 9 FOVs used");
		else if (buffer[165] == 1)
			row.add("1: 4 FOVs used");
		else if (buffer[165] == 2)
			row.add("2: 1 FOV used");
		else if (buffer[165] == 3)
			row.add("3: No retrieval");
		else if (buffer[165] == -32768)
			row.add("not available");
		else
			row.add("Invalid value: " + buffer[165]);
		overall_general_data_table.add(row);

		// Spacer.
		row = new Vector(2);
		row.add(" ");
		row.add(" ");
		overall_general_data_table.add(row);

		row = new Vector(2);
		row.add("Solar Azimuth Angle");
		// The angles are stored in 1/128 degree units, so 5760 shows as 45.0.
		if (buffer[21] != -32768)
			row.add(EdgeUtils.twoDigits((float) buffer[21] / 128f));
		else
			row.add("not available");
		overall_general_data_table.add(row);

		row = new Vector(2);
		row.add("Solar Zenith Angle");
		if (buffer[22] != -32768)
			row.add(EdgeUtils.twoDigits((float) buffer[22] / 128f));
		else
			row.add("not available");
		overall_general_data_table.add(row);

		row = new Vector(2);
		row.add("Satellite Azimuth Angle");
		if (buffer[23] != -32768)
			row.add(EdgeUtils.twoDigits((float) buffer[23] / 128f));
		else
			row.add("not available");
		overall_general_data_table.add(row);

		row = new Vector(2);
		row.add("Satellite Zenith Angle");
		if (buffer[24] != -32768)
			row.add(EdgeUtils.twoDigits((float) buffer[24] / 128f));
		else
			row.add("not available");
		overall_general_data_table.add(row);

		row = new Vector(2);
		row.add("Surface Height");
		// Surface height and surface pressure are stored in tenths and shown with one decimal.
		if (buffer[25] != -32768)
			row.add(EdgeUtils.oneDigit((float) buffer[25] / 10f));
		else
			row.add("not available");
		overall_general_data_table.add(row);

		row = new Vector(2);
		row.add("Surface Pressure");
		if (buffer[27] != -32768)
			row.add(EdgeUtils.oneDigit((float) buffer[27] / 10f));
		else
			row.add("not available");
		overall_general_data_table.add(row);

		row = new Vector(2);
		row.add("Skin Temperature");
		// Skin temperature uses the same 1/64 scale as the temperature profiles.
		if (buffer[28] != -32768)
			row.add(EdgeUtils.twoDigits((float) buffer[28] / 64f));
		else
			row.add("not available");
		overall_general_data_table.add(row);

		// Spacer.
		row = new Vector(2);
		row.add(" ");
		row.add(" ");
		overall_general_data_table.add(row);

		// Identifying text is stored as byte-swapped shorts; convert it back to
		// bytes.
		byte[] bytes = null;
		// Slots 691 to 710 give 20 shorts, which is 40 bytes. The slices below take 4, 4, 4, 4, 8
		// and 16 bytes, using all 40.
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream(40);
			DataOutputStream dos = new DataOutputStream(baos);
			for (int i = 0; i < 20; i++) {
				dos.writeShort(EdgeUtils.shortByteSwap(buffer[691 + i]));
			}
			bytes = baos.toByteArray();
		} catch (IOException io) {
			io.printStackTrace();
		}
		if (bytes != null) {
			row = new Vector(2);
			row.add("Distributer");
			String distributer = "";
			// Each byte becomes a single char by a direct cast, with no character-set decoding.
			for (int i = 0; i < 4; i++)
				distributer += (char) bytes[0 + i];
			row.add(distributer);
			overall_general_data_table.add(row);

			row = new Vector(2);
			row.add("Mission Name");
			String mission_name = "";
			for (int i = 0; i < 4; i++)
				mission_name += (char) bytes[4 + i];
			row.add(mission_name);
			overall_general_data_table.add(row);

			row = new Vector(2);
			row.add("Dataset Source");
			String dataset_source = "";
			for (int i = 0; i < 4; i++)
				dataset_source += (char) bytes[8 + i];
			row.add(dataset_source);
			overall_general_data_table.add(row);

			row = new Vector(2);
			row.add("Platform Short Name");
			String platform_short_name = "";
			for (int i = 0; i < 4; i++)
				platform_short_name += (char) bytes[12 + i];
			row.add(platform_short_name);
			overall_general_data_table.add(row);

			row = new Vector(2);
			row.add("Creation Date");
			String creation_date = "";
			for (int i = 0; i < 8; i++)
				creation_date += (char) bytes[16 + i];
			row.add(creation_date);
			overall_general_data_table.add(row);

			row = new Vector(2);
			row.add("Creation Time");
			String creation_time = "";
			for (int i = 0; i < 16; i++)
				creation_time += (char) bytes[24 + i];
			row.add(creation_time);
			overall_general_data_table.add(row);
		}

		// Construct and place the table.
		JTable table = new JTable(overall_general_data_table, column_headers);
		table.setShowHorizontalLines(false);
		table.setShowVerticalLines(false);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		EdgeUtils.adjustTableColumnPreferredWidths(table, 10);
		JPanel subpanel1 = new JPanel();
		subpanel1.setBackground(Color.white);
		subpanel1.setLayout(new FlowLayout(FlowLayout.LEFT));
		subpanel1.add(table);

		vec.add(subpanel1);
		return vec;
	}

	/*********************************************************************************/
	// Build the table of retrieved data by pressure level.
	/*********************************************************************************/

	public Vector buildLevelDataTable() {
		// Merges three ascending pressure grids (42 temperature levels, 22 moisture levels and 101
		// shared infrared/microwave levels) into one table. Each row is at the smallest current
		// pressure, and any grid whose current level equals it fills its columns on that row and
		// then advances.
		Vector vec = new Vector();

		vec.add(new JLabel(" ")); // Spacer.
		vec.add(new JLabel("<html><font size=+1><bold>Level Data</bold></font></html>"));

		Vector column_headers_table = new Vector();
		column_headers_table.add("Pressure");
		column_headers_table.add("Ret\nTemp");
		column_headers_table.add("IR\nTemp");
		column_headers_table.add("MW\nTemp");
		column_headers_table.add(" ");
		column_headers_table.add("Ret\nWVMR");
		column_headers_table.add("IR\nWVMR");
		column_headers_table.add("MW\nWVMR");

		float temperature_profile_pressure_levels[] = getTemperaturePressureLevels();
		float temperature_profile_temperatures[] = getRetrievedTemperatures();

		float water_vapor_profile_pressure_levels[] = getMoisturePressureLevels();
		float water_vapor_profile_values[] = getRetrievedWaterVapors();

		float ip_profile_pressure_levels[] = getPressureLevels();
		float ip_profile_temperatures[] = getInfraredTemperatures();
		float mp_profile_temperatures[] = getMicrowaveTemperatures();
		float ip_profile_water_vapor_values[] = getInfraredWaterVapors();
		float mp_profile_water_vapor_values[] = getMicrowaveWaterVapors();

		int temp_profile_index = 0, mw_profile_index = 0, ip_profile_index = 0;
		Vector row_data_table = new Vector();
		// The loop always ends, because the row pressure equals at least one current level, so at
		// least one index advances each pass.
		while (temp_profile_index < temperature_profile_pressure_levels.length
				|| mw_profile_index < water_vapor_profile_pressure_levels.length
				|| ip_profile_index < ip_profile_pressure_levels.length) {

			// 32768 stands in for an exhausted grid and is larger than any decoded pressure (at
			// most 3276.7), so that grid never supplies the row pressure.
			float temperature_pressure = 32768;
			float mw_pressure = 32768;
			float ip_pressure = 32768;

			if (temp_profile_index < temperature_profile_pressure_levels.length)
				temperature_pressure = temperature_profile_pressure_levels[temp_profile_index];
			if (mw_profile_index < water_vapor_profile_pressure_levels.length)
				mw_pressure = water_vapor_profile_pressure_levels[mw_profile_index];
			if (ip_profile_index < ip_profile_pressure_levels.length)
				ip_pressure = ip_profile_pressure_levels[ip_profile_index];

			// For example, with temperature at 100.0, moisture at 200.0 and infrared at 100.0, the
			// row is at 100.0. The temperature and infrared indexes advance and the moisture index
			// waits.
			float min = Math.min(Math.min(temperature_pressure, mw_pressure), ip_pressure);

			// Evaluate which fields will be used on this row.
			boolean use_ret_temp = false, use_ret_wvmr = false, use_ip_temp = false, use_mp_temp = false,
					use_ip_wvmr = false, use_mp_wvmr = false;
			if (temp_profile_index < temperature_profile_pressure_levels.length
					&& min == temperature_profile_pressure_levels[temp_profile_index]
					&& temperature_profile_temperatures[temp_profile_index] != -32768.0f)
				use_ret_temp = true;
			if (mw_profile_index < water_vapor_profile_pressure_levels.length
					&& min == water_vapor_profile_pressure_levels[mw_profile_index]
					&& water_vapor_profile_values[mw_profile_index] != -32768.0f)
				use_ret_wvmr = true;
			// One shared index serves four columns, since the infrared and microwave temperatures
			// and mixing ratios all sit on the same 101-level grid.
			if (ip_profile_index < ip_profile_pressure_levels.length
					&& min == ip_profile_pressure_levels[ip_profile_index]) {
				if (ip_profile_temperatures[ip_profile_index] != -32768.0f)
					use_ip_temp = true;
				if (ip_profile_water_vapor_values[ip_profile_index] != -32768.0f)
					use_ip_wvmr = true;
				if (mp_profile_temperatures[ip_profile_index] != -32768.0f)
					use_mp_temp = true;
				if (mp_profile_water_vapor_values[ip_profile_index] != -32768.0f)
					use_mp_wvmr = true;
			}

			Vector row = new Vector(7);
			row.add(EdgeUtils.twoDigits(min));

			if (use_ret_temp) // Choose to display value for temperature
								// profile.
				row.add(EdgeUtils.twoDigits(temperature_profile_temperatures[temp_profile_index]));
			else
				row.add(" ");

			if (use_ip_temp) // Choose to display value for ip profile.
				row.add(EdgeUtils.twoDigits(ip_profile_temperatures[ip_profile_index]));
			else
				row.add(" ");

			if (use_mp_temp) // Choose to display value for mp profile.
				row.add(EdgeUtils.twoDigits(mp_profile_temperatures[ip_profile_index]));
			else
				row.add(" ");

			// An empty column separates the temperature columns from the mixing-ratio columns.
			row.add(" ");

			if (use_ret_wvmr) // Choose to display value for moisture profile.
				row.add(EdgeUtils.fourDigits(water_vapor_profile_values[mw_profile_index]));
			else
				row.add(" ");

			if (use_ip_wvmr) // Choose to display value for ip profile.
				row.add(EdgeUtils.fourDigits(ip_profile_water_vapor_values[ip_profile_index]));
			else
				row.add(" ");

			if (use_mp_wvmr) // Choose to display value for mp profile.
				row.add(EdgeUtils.fourDigits(mp_profile_water_vapor_values[ip_profile_index]));
			else
				row.add(" ");

			row_data_table.add(row);

			// Increment any of the three arrays that may need it.
			if (temp_profile_index < temperature_profile_pressure_levels.length
					&& min == temperature_profile_pressure_levels[temp_profile_index])
				temp_profile_index++;
			if (mw_profile_index < water_vapor_profile_pressure_levels.length
					&& min == water_vapor_profile_pressure_levels[mw_profile_index])
				mw_profile_index++;
			if (ip_profile_index < ip_profile_pressure_levels.length
					&& min == ip_profile_pressure_levels[ip_profile_index])
				ip_profile_index++;
		}

		JTable table = new JTable(row_data_table, column_headers_table);
		table.setShowHorizontalLines(true);
		table.setShowVerticalLines(true);
		table.setGridColor(Color.gray);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// The column headers contain "\n", so a header renderer that handles multiple lines is
		// installed on every column.
		MultiLineHeaderRenderer renderer = new MultiLineHeaderRenderer();
		Enumeration en = table.getColumnModel().getColumns();
		while (en.hasMoreElements()) {
			((TableColumn) en.nextElement()).setHeaderRenderer(renderer);
		}
		EdgeUtils.adjustTableColumnPreferredWidths(table, 5);
		JPanel subpanel = new JPanel();
		subpanel.setBackground(Color.white);
		subpanel.setLayout(new BorderLayout());
		// The table is not in a scroll pane, so its header must be added to the panel explicitly
		// or it would not appear.
		subpanel.add(table.getTableHeader(), BorderLayout.PAGE_START);
		subpanel.add(table, BorderLayout.CENTER);
		JPanel subpanel1 = new JPanel();
		subpanel1.setBackground(Color.white);
		subpanel1.setLayout(new FlowLayout(FlowLayout.LEFT));
		subpanel1.add(subpanel);
		vec.add(subpanel1);
		return vec;
	}

	/*********************************************************************************/
	// Custom serialization writeExternal method.
	/*********************************************************************************/

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// Stores fields by name. Primitive fields are autoboxed to Integer and Boolean, which
		// readExternal casts back. The output streams and the 100-slot extraction buffers are not
		// stored, so a restored object can reread the files and filters but cannot continue an
		// extraction.
		java.util.HashMap map = new java.util.HashMap();
		map.put("window_name", window_name);
		map.put("data_group_name", data_group_name);
		map.put("group_number", group_number);
		map.put("data_group_type", data_group_type);
		map.put("is_baseline_group", is_baseline_group);
		map.put("contains_data", contains_data);
		map.put("buffer", buffer);
		map.put("contains_data_filename", contains_data_filename);
		map.put("date_filename", date_filename);
		map.put("time_filename", time_filename);
		map.put("lat_filename", lat_filename);
		map.put("lon_filename", lon_filename);
		map.put("qc_filename", qc_filename);
		map.put("terrain_filename", terrain_filename);
		map.put("daynight_filename", daynight_filename);
		map.put("cloud_filename", cloud_filename);
		map.put("number_of_records", number_of_records);
		map.put("buffer_index", buffer_index);
		map.put("display_record", display_record);
		map.put("availability_bit_set", availability_bit_set);
		map.put("qc_bit_set", qc_bit_set);
		map.put("terrain_bit_set", terrain_bit_set);
		map.put("daynight_bit_set", daynight_bit_set);
		map.put("cloud_bit_set", cloud_bit_set);

		out.writeObject(map);
	}

	/*********************************************************************************/
	// Custom serialization readExternal method.
	/*********************************************************************************/

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// A key that is absent leaves the field at the value set by the no-argument constructor.
		// The casts must match the types writeExternal stores, or a ClassCastException is thrown.
		java.util.HashMap map = (java.util.HashMap) in.readObject();

		if (map.containsKey("window_name"))
			window_name = (String) map.get("window_name");
		if (map.containsKey("data_group_name"))
			data_group_name = (String) map.get("data_group_name");
		if (map.containsKey("group_number"))
			group_number = ((Integer) map.get("group_number")).intValue();
		if (map.containsKey("data_group_type"))
			data_group_type = ((Integer) map.get("data_group_type")).intValue();
		if (map.containsKey("is_baseline_group"))
			is_baseline_group = ((Boolean) map.get("is_baseline_group")).booleanValue();
		if (map.containsKey("contains_data"))
			contains_data = ((Boolean) map.get("contains_data")).booleanValue();
		// Restoring the record buffer lets the getters and profile builders work again without
		// rereading the data file.
		if (map.containsKey("buffer"))
			buffer = (short[]) map.get("buffer");

		if (map.containsKey("contains_data_filename"))
			contains_data_filename = (String) map.get("contains_data_filename");
		if (map.containsKey("date_filename"))
			date_filename = (String) map.get("date_filename");
		if (map.containsKey("time_filename"))
			time_filename = (String) map.get("time_filename");
		if (map.containsKey("lat_filename"))
			lat_filename = (String) map.get("lat_filename");
		if (map.containsKey("lon_filename"))
			lon_filename = (String) map.get("lon_filename");
		if (map.containsKey("qc_filename"))
			qc_filename = (String) map.get("qc_filename");
		if (map.containsKey("terrain_filename"))
			terrain_filename = (String) map.get("terrain_filename");
		if (map.containsKey("daynight_filename"))
			daynight_filename = (String) map.get("daynight_filename");
		if (map.containsKey("cloud_filename"))
			cloud_filename = (String) map.get("cloud_filename");

		// The record count must be restored before any check method runs, because it bounds how
		// many values they read from the restored file names.
		if (map.containsKey("number_of_records"))
			number_of_records = ((Integer) map.get("number_of_records")).intValue();
		if (map.containsKey("buffer_index"))
			buffer_index = ((Integer) map.get("buffer_index")).intValue();

		if (map.containsKey("display_record"))
			display_record = (java.util.BitSet) map.get("display_record");
		if (map.containsKey("availability_bit_set"))
			availability_bit_set = (java.util.BitSet) map.get("availability_bit_set");
		if (map.containsKey("qc_bit_set"))
			qc_bit_set = (java.util.BitSet) map.get("qc_bit_set");
		if (map.containsKey("terrain_bit_set"))
			terrain_bit_set = (java.util.BitSet) map.get("terrain_bit_set");
		if (map.containsKey("daynight_bit_set"))
			daynight_bit_set = (java.util.BitSet) map.get("daynight_bit_set");
		if (map.containsKey("cloud_bit_set"))
			cloud_bit_set = (java.util.BitSet) map.get("cloud_bit_set");
	}
}
