/*
 * Decodes one 500-value ATOVS 1000 record and supplies it to the map, graph, statistics and table
 * displays, with -32768 marking a missing value throughout. A pass is streamed through
 * prepareForDataExtraction, then extractData once per record, then finishDataExtraction. Together
 * they stage each record's date, time, position, QC, terrain, day/night and cloud codes in
 * 100-slot arrays and flush them as big-endian values to nine temporary files under pdisp_dir. The
 * filter methods later reread those files in 100-value chunks to build one BitSet per filter, and
 * decideWhichToDisplay ANDs these into display_record. All other readers use the buffer field,
 * which holds the record most recently loaded by extractData or addDataBuffer, and writeExternal
 * and readExternal save the fields as a HashMap keyed by field name.
 */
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
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * This class represents the data for one ATOVS 1000 record.
 */

public class Atovs1000Record extends DataGroup implements Externalizable {
	
    /**
     * For Externalizable Class.
     */
	static final long serialVersionUID = 1l;			// For Externalizable Class
    private int class_version = 1;						// For Externalizable Class
	
	/** The window name the record will be displayed in (used for extracting data). */
	private String window_name;
	/** The group description for this record. */
	private String data_group_name;
	/** The group number for this record. */
	private int group_number;
	/** The data group type for this record. */
	private int data_group_type;
	/** Whether this group is the baseline group (if comparing records). */
	private boolean is_baseline_group;
	/** Whether this group contains actual data. */
	private boolean contains_data;
	/** The data buffer. */
	private short[] buffer;
	/** The filename for extracted contains data info. */
	private String contains_data_filename;
	/** The filename for extracted date info. */
	private String date_filename;
	/** The filename for extracted time info. */
	private String time_filename;
	/** The filename for extracted latitude info. */
	private String lat_filename;
	/** The filename for extracted longitude info. */
	private String lon_filename;
	/** The filename for extracted qc flag info. */
	private String qc_filename;
	/** The filename for extracted terrain info. */
	private String terrain_filename;
	/** The filename for extracted daynight info. */
	private String daynight_filename;
	/** The filename for extracted cloud info. */
	private String cloud_filename;
	/** The stream for extracted contains data info. */
	private FileOutputStream contains_data_file;
	/** The stream for extracted date info. */
	private FileOutputStream date_file;
	/** The stream for extracted time info. */
	private FileOutputStream time_file;
	/** The stream for extracted latitude info. */
	private FileOutputStream lat_file;
	/** The stream for extracted longitude info. */
	private FileOutputStream lon_file;
	/** The stream for extracted qc flag info. */
	private FileOutputStream qc_file;
	/** The stream for extracted terrain info. */
	private FileOutputStream terrain_file;
	/** The stream for extracted daynight info. */
	private FileOutputStream daynight_file;
	/** The stream for extracted cloud info. */
	private FileOutputStream cloud_file;
	/** The number of records for the pass this record came from. */
	private int number_of_records;
	/** Index for current location in data buffers. */
	private int buffer_index;
	/** Buffers to store contains data information while extracting info for pdisp. */
	private short[] contains_data_buffer;
	/** Buffers to store date data while extracting info for pdisp. */
	private int[] date_buffer;
	/** Buffers to store time while extracting info for pdisp. */
	private int[] time_buffer;
	/** Buffers to store latitudes while extracting info for pdisp. */
	private float[] lat_buffer;
	/** Buffers to store longitudes while extracting info for pdisp. */
	private float[] lon_buffer;
	/** Buffers to store qc values while extracting info for pdisp. */
	private short[] qc_buffer;
	/** Buffers to store terrain values while extracting info for pdisp. */
	private short[] terrain_buffer;
	/** Buffers to store daynight values while extracting info for pdisp. */
	private short[] daynight_buffer;
	/** Buffers to store cloud values while extracting info for pdisp. */
	private short[] cloud_buffer;
	/** Array of boolean values indicating whether this record should be displayed.
	 * Stored in a BitSet for performance reasons. */
	private BitSet display_record;
	/** Array of boolean values indicating whether this record is available to be displayed,
	 * based on whether this file contains data. Stored in a BitSet for performance reasons. */
	private BitSet availability_bit_set;
	/** Array of boolean values indicating whether this record is available to be displayed,
	 * based on the quality control flags. Stored in a BitSet for performance reasons. */
	private BitSet qc_bit_set;
	/** Array of boolean values indicating whether this record is available to be displayed,
	 * based on the terrain type. Stored in a BitSet for performance reasons. */
	private BitSet terrain_bit_set;
	/** Array of boolean values indicating whether this record is available to be displayed,
	 * based on the day/night data. Stored in a BitSet for performance reasons. */
	private BitSet daynight_bit_set;
	/** Array of boolean values indicating whether this record is available to be displayed,
	 * based on the cloud flag. Stored in a BitSet for performance reasons. */
	private BitSet cloud_bit_set;
	/** The size of the internal data buffer when extracting/visualizing large amounts
	 * of data. */
	private static final int BUFFER_SIZE = 100;
	
	/// Codes used when determining which collocations to display.
	/** To get collocations for all filters. */
	public static final int ALL = 0;
	/** To get collocations for availability filter. */
	public static final int AVAILABILITY = 1;
	/** To get collocations for qc filter. */
	public static final int QC = 2;
	/** To get collocations for terrain filter. */
	public static final int TERRAIN = 3;
	/** To get collocations for daynight filter. */
	public static final int DAYNIGHT = 4;
	/** To get collocations for cloud filter. */
	public static final int CLOUD = 5;
	
	/**
	 * Creates an Atovs1000Record with the given group name and type.
	 * The given buffer is not used.
	 *
	 * @param initial_buffer A single data record for the ATOVS 1000 file.
	 * @param data_group_name The group name for this record.
	 * @param data_group_type The type of data group.
	 */
	
	public Atovs1000Record(	short[] initial_buffer, 
							String data_group_name,
							int data_group_type) {
		
		// Only the name and type are stored here; window_name, group_number and the baseline flag
		// keep their defaults of null, 0 and false.
		this.data_group_name = data_group_name;
		this.data_group_type = data_group_type;
		
	}
	
	/**
	 * Creates an instance of Atovs1000Record.
	 * 
	 * @param window_name The window the record will be displayed in. Used for extracting data.
	 * @param group_number The group number for this record. Each group is numbered with 0 being
	 * the baseline group.
	 * @param data_group_name The group name for this record.
	 * @param data_group_type The type of data group.
	 */
	public Atovs1000Record( String window_name,
							int group_number,
							String data_group_name,
							int data_group_type ) {
		
		super();
		contains_data = false;
		this.window_name = window_name;
		this.group_number = group_number;
		this.data_group_name = data_group_name;
		this.data_group_type = data_group_type;
		// Group number 0 marks the baseline group. createMapPlotters draws it even when location
		// display is off, and doAvailabilityCheck limits it to records that contain data.
		// setIsBaselineGroup can change the flag later.
		if (group_number == 0)
			is_baseline_group = true;
		
	}
	
	/**
	 * Default constructor. Does nothing.
	 */
	public Atovs1000Record() {
		
		// Externalizable restores objects through this public no-argument constructor, then
		// readExternal fills the fields.
		contains_data = false;
	}
		
	/**
	 * Perform any initialisation required to extract data. 
	 * Called only once before extractData() is called one or more times.
	 *
	 * @param number_of_records Number of records for the pass this record belongs to.
	 */
	public void prepareForDataExtraction(int number_of_records ) {
		
		// The record count sizes every BitSet and bounds every chunked reread of the temporary
		// files, so those rereads expect each file to hold at least this many values.
		this.number_of_records = number_of_records;
		
		try {
			// The pdisp_dir folder is not created here, so it must already exist under the working
			// directory for the FileOutputStream constructors to succeed.
			String base_path = System.getProperty("user.dir") + System.getProperty("file.separator") +
			"pdisp_dir" + System.getProperty("file.separator");
			// Each name joins the window name, the group number and a suffix, so every group of
			// every window writes its own nine files; window W1 and group 2 give
			// W1_2_containsdata.tmp, W1_2_latitude.tmp and so on.
			contains_data_filename = base_path+window_name+"_"+group_number+"_containsdata.tmp";
			contains_data_file = new FileOutputStream(contains_data_filename);
			date_filename = base_path+window_name+"_"+group_number+"_date.tmp";
			date_file = new FileOutputStream(date_filename);
			time_filename = base_path+window_name+"_"+group_number+"_time.tmp";
			time_file = new FileOutputStream(time_filename);
			lat_filename = base_path+window_name+"_"+group_number+"_latitude.tmp";
			lat_file = new FileOutputStream(lat_filename);
			lon_filename = base_path+window_name+"_"+group_number+"_longitude.tmp";
			lon_file = new FileOutputStream(lon_filename);
			qc_filename = base_path+window_name+"_"+group_number+"_qc.tmp";
			qc_file = new FileOutputStream(qc_filename);
			terrain_filename = base_path+window_name+"_"+group_number+"_terrain.tmp";
			terrain_file = new FileOutputStream(terrain_filename);
			daynight_filename = base_path+window_name+"_"+group_number+"_daynight.tmp";
			daynight_file = new FileOutputStream(daynight_filename);
			cloud_filename = base_path+window_name+"_"+group_number+"_cloud.tmp";
			cloud_file = new FileOutputStream(cloud_filename);
			
		} catch (IOException e) {
			// An open failure is only printed, and the streams after the failing one are not
			// created.
			e.printStackTrace();
		}
		
		// Each staging array holds one value per record for up to BUFFER_SIZE (100) records, after
		// which extractData flushes them to the files.
		contains_data_buffer = new short[BUFFER_SIZE];
		date_buffer = new int[BUFFER_SIZE];
		time_buffer = new int[BUFFER_SIZE];
		lat_buffer = new float[BUFFER_SIZE];
		lon_buffer = new float[BUFFER_SIZE];
		qc_buffer = new short[BUFFER_SIZE];
		terrain_buffer = new short[BUFFER_SIZE];
		daynight_buffer = new short[BUFFER_SIZE];
		cloud_buffer = new short[BUFFER_SIZE];
		
		// The fill values matter: for an empty record extractData only advances the index, so that
		// slot keeps 0 in the contains-data array and -32768 in every other array, and those
		// values are what gets written.
		Arrays.fill(contains_data_buffer, (short)0);
		Arrays.fill(date_buffer, -32768);
		Arrays.fill(time_buffer, -32768);
		Arrays.fill(lat_buffer, -32768.0F);
		Arrays.fill(lon_buffer, -32768.0F);
		Arrays.fill(qc_buffer, (short)-32768);
		Arrays.fill(terrain_buffer, (short)-32768);
		Arrays.fill(daynight_buffer, (short)-32768);
		Arrays.fill(cloud_buffer, (short)-32768);
		
		buffer_index = 0;
		
		// display_record is created only here or restored by readExternal; turnAllCollocationsOn
		// does nothing while it is null.
		display_record = new BitSet(this.number_of_records);
		
	}
	
	/**
	 * Extract any data required from the current record by reading from the given stream.
	 * Any operations which only happen once, such as creating new files, should be
	 * performed by the method prepareForDataExtraction().
	 *
	 * @param stream The main data file stream to read data records from.
	 */
	public void extractData(DataInputStream stream, boolean swap_bytes ) {
		
		// A new 500-short array is filled for every record. Any exception on a read is printed and
		// that value stays 0, so a truncated stream still yields a full array.
		buffer = new short[500];
		
		for (int i=0; i < buffer.length; i++)
		{
			try {
				buffer[i] = stream.readShort();
			}catch (Exception e) {
				e.printStackTrace();
			}
			// The swap is applied to each value after readShort has decoded it big-endian, which
			// reverses the byte order for files written little-endian.
			if (swap_bytes)
				buffer[i] = EdgeUtils.shortByteSwap(buffer[i]);
		}
		
		// A record counts as data when any of its 500 values differs from -32768; the scan stops
		// at the first such value.
		boolean has_data = false;
		for (int i=0; !has_data && i < buffer.length; i++) {
			if (buffer[i] != -32768)
				has_data = true;
		}
		
		// An all-missing record only advances the index, keeping that slot's fill values so each
		// file position still lines up with its record number.
		if (!has_data)
			buffer_index++;
		else {
			// The slot is the record's position within the current 100-record block, so in normal
			// flow slot k of block n is record n*100+k.
			contains_data_buffer[buffer_index] = 1;
			date_buffer[buffer_index] = getDate();
			time_buffer[buffer_index] = getTime();
			lat_buffer[buffer_index] = getLatitude();
			lon_buffer[buffer_index] = getLongitude();
			// QC is stored inverted relative to getQCFlag: 0 when the flag passes (raw value 0 or
			// 1) and 1 when it fails, which is the coding doQCCheck and
			// decideWhichToUseForAutoVstat test.
			if (getQCFlag())
				qc_buffer[buffer_index] = 0;
			else
				qc_buffer[buffer_index] = 1;
			// Terrain and day/night codes are copied raw from positions 29 and 30, the positions
			// buildParameterTable labels. The cloud value is remapped by getCloudFlag to 0, 1, 2
			// or -32768.
			terrain_buffer[buffer_index] = buffer[29];
			daynight_buffer[buffer_index] = buffer[30];
			cloud_buffer[buffer_index] = (short)getCloudFlag();
			buffer_index++;
		}
		
		// Once the 100th slot is filled the block is written and every array goes back to its fill
		// values, so empty records in the next block again read as missing. writeExtractedData
		// sets the index back to 0.
		if (buffer_index >= BUFFER_SIZE) {
			writeExtractedData();
			Arrays.fill(contains_data_buffer, (short)0);
			Arrays.fill(date_buffer, -32768);
			Arrays.fill(time_buffer, -32768);
			Arrays.fill(lat_buffer, -32768.0F);
			Arrays.fill(lon_buffer, -32768.0F);
			Arrays.fill(qc_buffer, (short)-32768);
			Arrays.fill(terrain_buffer, (short)-32768);
			Arrays.fill(daynight_buffer, (short)-32768);
			Arrays.fill(cloud_buffer, (short)-32768);
		}
		
	}
	
	/**
	 * Appends the first buffer_index entries of each staging array to its file. Each array is
	 * first encoded into a byte array through DataOutputStream, so values are big-endian, 2 bytes
	 * per short for contains-data, QC, terrain, day/night and cloud and 4 bytes per int or float
	 * for date, time, latitude and longitude. A full block of 100 records adds 200 bytes to each
	 * short file and 400 to each int or float file. The filter checks depend on the 2-byte layout
	 * when they read the short files back.
	 */
	private void writeExtractedData() {
		
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			for (int i=0; i < buffer_index; i++)
				dos.writeShort(contains_data_buffer[i]);
			byte[] bytes = baos.toByteArray();
			// The encoded block reaches the unbuffered FileOutputStream in one write call instead
			// of one call per value.
			contains_data_file.write(bytes);
			
			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			for (int i=0; i < buffer_index; i++)
				dos.writeInt(date_buffer[i]);
			bytes = baos.toByteArray();
			date_file.write(bytes);
			
			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			for (int i=0; i < buffer_index; i++)
				dos.writeInt(time_buffer[i]);
			bytes = baos.toByteArray();
			time_file.write(bytes);
			
			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			for (int i=0; i < buffer_index; i++)
				dos.writeFloat(lat_buffer[i]);
			bytes = baos.toByteArray();
			lat_file.write(bytes);
			
			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			for (int i=0; i < buffer_index; i++)
				dos.writeFloat(lon_buffer[i]);
			bytes = baos.toByteArray();
			lon_file.write(bytes);
			
			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			for (int i=0; i < buffer_index; i++)
				dos.writeShort(qc_buffer[i]);
			bytes = baos.toByteArray();
			qc_file.write(bytes);
			
			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			for (int i=0; i < buffer_index; i++)
				dos.writeShort(terrain_buffer[i]);
			bytes = baos.toByteArray();
			terrain_file.write(bytes);
			
			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			for (int i=0; i < buffer_index; i++)
				dos.writeShort(daynight_buffer[i]);
			bytes = baos.toByteArray();
			daynight_file.write(bytes);
			
			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			for (int i=0; i < buffer_index; i++)
				dos.writeShort(cloud_buffer[i]);
			bytes = baos.toByteArray();
			cloud_file.write(bytes);
			// Resetting the index here lets extractData refill the arrays from slot 0 for the next
			// block.
			buffer_index = 0;
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Method that is called when data extraction is finished. Used to do any
	 * clean up required, such as closing open file streams.
	 */
	public void finishDataExtraction() {
		
		buffer_index++;
		// The last partial block is flushed while the staging arrays still exist, which is why
		// this comes before they are set to null.
		writeExtractedData();
		// The staging arrays are released after the final write. A later extraction needs a new
		// prepareForDataExtraction call to allocate them again.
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
			// Closing completes the files that the filter checks later open with FileInputStream
			// through the file-name fields. An IOException on one close skips the closes after it.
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
	 * Creates a vector of objects which implement the ImageObject
	 * interface. All objects in the returned vector will be drawn
	 * by the map panel for this data group.
	 *
	 * @param panel An instance of the GroupPanel class
	 * which has extracted data settings from the user.
	 * @return A vector of objects implementing ImageObject which should be
	 * drawn when the data is plotted in map mode.
	 */		
	public Vector createMapPlotters(DataGroupPanel panel) {
		
		// The cast requires an Atovs1000GroupPanel; any other DataGroupPanel raises
		// ClassCastException.
		Atovs1000GroupPanel atovs_panel = (Atovs1000GroupPanel)panel;
		Vector plotters = new Vector();
		
		// Baseline records are always plotted, other groups only when the panel's show-location
		// option is on, so the returned vector can be empty.
		if (is_baseline_group) {
			// Baseline group
			String desc = "";
			// The label is the group description only when the satellite-name option is on;
			// otherwise an empty string is passed.
			if (atovs_panel.getShowSatName())
				desc = getGroupDescription();
			
			// Colour-coded mode passes the terrain file and three parallel arrays: code_index[k]
			// is a terrain value, code_names[k] its label and code_colors[k] its colour, so
			// terrain 10 is drawn grey as Ice. The vector order of indices, names, then colours is
			// what the plotter receives.
			if (atovs_panel.getColorCodeLocation()) {
				// Get land/sea values.
				Object codes = null;
				int[] code_index = new int[5];
				code_index[0] = 0; code_index[1] = 1; code_index[2] = 2; 
				code_index[3] = 10; code_index[4] = 11;
				String[] code_names = new String[5];
				code_names[0] = "Sea"; code_names[1] = "Land"; code_names[2] = "Coast"; 
				code_names[3] = "Ice"; code_names[4] = "Snow";
				Color[] code_colors = new Color[5];
				code_colors[0] = Color.blue; code_colors[1] = new Color(160,80,0); code_colors[2] = Color.orange;
				code_colors[3] = new Color(128,128,128); code_colors[4] = new Color(175,175,175);
				
	 	        Vector info_vec = new Vector(3);
				info_vec.add(code_index);
				info_vec.add(code_names);
				info_vec.add(code_colors);
				
				// The plotter receives the latitude, longitude and terrain file names written
				// during extraction, plus the record count, instead of in-memory values.
				PdispLocationPlotter location_plotter = new PdispLocationPlotter(lat_filename,
				lon_filename, terrain_filename, info_vec, desc, number_of_records, is_baseline_group);
				location_plotter.setGroupNumber(group_number);
				plotters.add(location_plotter);		// location marker
				
			}
			else {
				// No land/sea
				PdispLocationPlotter location_plotter = new PdispLocationPlotter(lat_filename,
				lon_filename, Color.black, desc, number_of_records, is_baseline_group);
				location_plotter.setGroupNumber(group_number);
				plotters.add(location_plotter);		// location marker
				
			}
			
		}
		else {
			// Not baseline group
			if (atovs_panel.getShowLocation()) {
				// The description is computed first and blanked when satellite names are off,
				// which gives the same label as the baseline branch.
				String desc = getGroupDescription();
				if (!atovs_panel.getShowSatName())
					desc = "";
				PdispLocationPlotter location_plotter = new PdispLocationPlotter(lat_filename,
				lon_filename, Color.black, desc, number_of_records, is_baseline_group);
				location_plotter.setGroupNumber(group_number);
				plotters.add(location_plotter);		// location marker
				
			}
		}
		
		return plotters;
		
	}
	
	/**
	 * Creates a vector of objects which implement the ImageObject
	 * interface. All objects in the returned vector will be drawn
	 * by the graph panel for this data group.
	 *
	 * @param panel An instance of the GroupPanel class
	 * which has extracted data settings from the user.
	 * @return A vector of objects implementing ImageObject which should be
	 * drawn when the data is plotted in graph mode.
	 */		
	public Vector createGraphPlotters(DataGroupPanel panel) {
		
	 	// Every value here comes from buffer, the record most recently loaded, so at most one
	 	// cloud plotter and one surface plotter are made, both for that record.
	 	Atovs1000GroupPanel atovs_panel = (Atovs1000GroupPanel)panel;
		Vector plotters = new Vector();
		
		if (atovs_panel.getShowClouds()) {
			String group_name = getGroupDescription();
			// Cloud top pressure is the raw value; 1250 and -777 are treated as missing and become
			// -32768 before plotting.
			float cloud_top_pressure = buffer[439]/((float)1.0);
			if ((cloud_top_pressure == (float)1250.0) || (cloud_top_pressure == (float)(-777.0)))
				cloud_top_pressure = -32768.0F;
			// Cloud top temperature is the raw value divided by 64, so 16000 gives 250.0. A result
			// of 0 or -777 also counts as missing.
			float cloud_top_temp = -32768.0F;
			if (buffer[438] != -32768)
				cloud_top_temp = buffer[438]/((float)64.0);
			if ((cloud_top_temp == 0)||(cloud_top_temp == (float)(-777.0)))
				cloud_top_temp = -32768.0F;
			// Cloud amount is plotted unscaled here, while buildParameterTable shows the same
			// value divided by 100. A value of 0 or -777 becomes missing.
			float cloud_amount = buffer[440]/((float)1.0);
			if ((cloud_amount == 0)||(cloud_amount == (float)(-777.0)))
				cloud_amount = -32768.0F;
			// Only a positive raw aerosol value counts as aerosol present; 0, negatives and -32768
			// do not.
			boolean has_aerosol = false;
			if (buffer[445] > 0)
				has_aerosol = true;
			
			
			ProfileCloudPlotter cloud_plotter = new ProfileCloudPlotter(group_name,
			cloud_top_pressure, cloud_top_temp, cloud_amount, has_aerosol);
			plotters.add(cloud_plotter);
			
		}
		if (atovs_panel.getShowSurface()) {
			String group_name = getGroupDescription();
			// A non-positive surface pressure, which includes -32768, is normalised to -32768 so
			// the next test covers both cases.
			float sfc_pressure = getSurfacePressure();
			if (sfc_pressure <= 0)
				sfc_pressure = -32768.0F;
			float sfc_temp = -32768.0F;
			if (sfc_pressure != -32768.0F) {
				// getSurfaceLevel returns a 1-based model level while getRetrievedTempValue takes
				// a 0-based index into the 42 temperatures, hence the minus one. Level 40 reads
				// buffer[83].
				sfc_temp = getRetrievedTempValue(getSurfaceLevel()-1);
				if (sfc_temp <= 0)
					sfc_temp = -32768.0F;
			}
			// The surface type is the raw terrain code, which buildParameterTable labels 0 Sea, 1
			// Land, 2 Coast, 10 Ice and 11 Snow.
			short sfc_type = buffer[29];
				
			ProfileSurfacePlotter surface_plotter = new ProfileSurfacePlotter(group_name,
			sfc_pressure, sfc_temp, sfc_type);
			plotters.add(surface_plotter);
			
		}
		
		return plotters;
		
	}
	
	/**
	 * Resets every filter so that all records are shown, except that the baseline group's
	 * availability set is rebuilt with default settings. While display_record is null, before
	 * prepareForDataExtraction or readExternal, nothing changes.
	 */
	public void turnAllCollocationsOn() {
		
		if (display_record != null) {
			display_record.clear();
			// Clearing and then flipping the range 0 to n sets exactly bits 0 to n-1. BitSet has
			// no constructor that starts with all bits set.
			display_record.flip(0, number_of_records);
			
			// With a null panel doAvailabilityCheck allows both yes and no, but its baseline rule
			// turns no off, so the baseline keeps only records whose contains-data value is 1.
			if (is_baseline_group)
				doAvailabilityCheck(null);
			else {
				availability_bit_set = new BitSet(number_of_records);
				availability_bit_set.clear();
				availability_bit_set.flip(0, number_of_records);
			}
			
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
	 * Rebuilds only the filter named by filter_type, or all five for ALL, and reuses the cached
	 * BitSets for the rest. Any set still null from earlier is rebuilt as well, so the first call
	 * builds all five whatever the type. The returned set is the display_record field itself, so
	 * the caller sees any later change to it.
	 */
	public BitSet decideWhichToDisplay(int filter_type, DataGroupPanel panel) {
		
		Atovs1000GroupPanel atovs_panel = (Atovs1000GroupPanel)panel;
		
		// An unknown filter_type resets nothing, and only sets that are already null get rebuilt.
		switch (filter_type) {
			case ALL: {
				availability_bit_set = null;
				qc_bit_set = null;
				terrain_bit_set = null;
				daynight_bit_set = null;
				cloud_bit_set = null;
				break;
			}
			case AVAILABILITY: {
				availability_bit_set = null;
				break;
			}
			case QC: {
				qc_bit_set = null;
				break;
			}
			case TERRAIN: {
				terrain_bit_set = null;
				break;
			}
			case DAYNIGHT: {
				daynight_bit_set = null;
				break;
			}
			case CLOUD: {
				cloud_bit_set = null;
				break;
			}
		}
		
		// Each rebuild reads its temporary file unless the panel allows every value. The QC,
		// terrain, day/night and cloud checks call methods on the panel, so it must not be null
		// here.
		if (availability_bit_set == null)
			doAvailabilityCheck(atovs_panel);
		if (qc_bit_set == null)
			doQCCheck(atovs_panel);
		if (terrain_bit_set == null)
			doTerrainCheck(atovs_panel);
		if (daynight_bit_set == null)
			doDayNightCheck(atovs_panel);
		if (cloud_bit_set == null)
			doCloudCheck(atovs_panel);
		
		// Starting with every record set, each AND removes the records one filter rejects, so
		// record 5 is shown only if bit 5 is set in all five sets.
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
	 * settings[0] allows records with data and settings[1] records without data; a null panel
	 * allows both.
	 */
	private void doAvailabilityCheck(Atovs1000GroupPanel atovs_panel) {
		
		boolean[] available_settings = new boolean[2];
		if (atovs_panel != null)
			available_settings = atovs_panel.getAvailabilitySettings();
		else
			Arrays.fill(available_settings, true);
		
		availability_bit_set = new BitSet(number_of_records);
		boolean yes = available_settings[0];
		boolean no = available_settings[1];
		
		// The baseline group never shows records without data, so even a panel allowing both still
		// reads the file for it.
		if (is_baseline_group)
			no = false;
		
		// When both kinds are allowed every bit is set without reading the file.
		if (yes && no) {
			// All allowed.
			availability_bit_set.clear();
			availability_bit_set.flip(0,number_of_records);
		}
		else {
			
			try {
				DataInputStream stream = new DataInputStream(new FileInputStream(contains_data_filename));

				// Reads number_of_records shorts in chunks of at most BUFFER_SIZE, 2 bytes each,
				// so 250 records are read as chunks of 100, 100 and 50. readFully throws
				// EOFException if the file is shorter, and bits not yet reached then stay clear.
				int file_index = 0;
				while (file_index < number_of_records) {
					int amount_to_read = BUFFER_SIZE;
					if (file_index + BUFFER_SIZE > number_of_records)
						amount_to_read = number_of_records - file_index;
					byte[] bytes = new byte[amount_to_read*2];
					stream.readFully(bytes);
					DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));
					for (int i=0; i < amount_to_read; i++) {
						short value = dis.readShort();
						boolean display = true;
						
						// A -32768 value is never shown. A value of 1 is hidden when records with
						// data are not allowed, and 0 when empty records are not allowed. With yes
						// true and no false, only 1 is shown.
						if (value == -32768)
							display = false;
						if (!yes && value == 1)
							display = false;
						if (!no && value == 0)
							display = false;
						
						availability_bit_set.set(file_index, display);
						file_index++;
					}
				}
				
				stream.close();
				
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		
	}
	
	/**
	 * settings[0] allows passing records (stored 0), settings[1] failing ones (stored 1) and
	 * settings[2] records whose QC slot kept the -32768 fill because they had no data. Any other
	 * stored value is always shown.
	 */
	private void doQCCheck(Atovs1000GroupPanel atovs_panel) {
		
		boolean[] qc_settings = atovs_panel.getQCSettings();
		
		qc_bit_set = new BitSet(number_of_records);
		
		// When all three outcomes are allowed the file is not read.
		if (qc_settings[0] && qc_settings[1] && qc_settings[2]) {
			// All allowed.
			qc_bit_set.clear();
			qc_bit_set.flip(0,number_of_records);
		}
		else {
			
			try {
				DataInputStream stream = new DataInputStream(new FileInputStream(qc_filename));

				// Read the file BUFFER_SIZE values at a time.
				int file_index = 0;
				while (file_index < number_of_records) {
					int amount_to_read = BUFFER_SIZE;
					if (file_index + BUFFER_SIZE > number_of_records)
						amount_to_read = number_of_records - file_index;
					byte[] bytes = new byte[amount_to_read*2];
					stream.readFully(bytes);
					DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));
					for (int i=0; i < amount_to_read; i++) {
						short value = dis.readShort();
						boolean display = true;
						
						// With settings true, false, false only records stored as 0, whose raw
						// flag was 0 or 1, keep their bit.
						if (!qc_settings[0] && value == 0)
							display = false;
						if (!qc_settings[1] && value == 1)
							display = false;
						if (!qc_settings[2] && value == -32768)
							display = false;
						
						qc_bit_set.set(file_index, display);
						file_index++;
					}
				}
				
				stream.close();
				
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
	
	}
	
	/**
	 * The six settings map, in order, to terrain codes 0, 1, 2, 10, 11 and -32768, the same codes
	 * createMapPlotters colours. A code outside those six is always displayed.
	 */
	private void doTerrainCheck(Atovs1000GroupPanel atovs_panel) {
		
		boolean[] terrain_settings = atovs_panel.getTerrainSettings();
		
		terrain_bit_set = new BitSet(number_of_records);
		
		if (terrain_settings[0] && terrain_settings[1] && terrain_settings[2] &&
		terrain_settings[3] && terrain_settings[4] && terrain_settings[5]) {
			// All allowed.
			terrain_bit_set.clear();
			terrain_bit_set.flip(0,number_of_records);
		}
		else {
			
			try {
				DataInputStream stream = new DataInputStream(new FileInputStream(terrain_filename));

				// Read the file BUFFER_SIZE values at a time.
				int file_index = 0;
				while (file_index < number_of_records) {
					int amount_to_read = BUFFER_SIZE;
					if (file_index + BUFFER_SIZE > number_of_records)
						amount_to_read = number_of_records - file_index;
					byte[] bytes = new byte[amount_to_read*2];
					stream.readFully(bytes);
					DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));
					for (int i=0; i < amount_to_read; i++) {
						short value = dis.readShort();
						boolean display = true;
						
						// With settings[1] false a Land record (code 1) gets a clear bit, while a
						// record of code 3 stays set because no setting covers it.
						if (!terrain_settings[0] && value == 0)
							display = false;
						if (!terrain_settings[1] && value == 1)
							display = false;
						if (!terrain_settings[2] && value == 2)
							display = false;
						if (!terrain_settings[3] && value == 10)
							display = false;
						if (!terrain_settings[4] && value == 11)
							display = false;
						if (!terrain_settings[5] && value == -32768)
							display = false;
						
						terrain_bit_set.set(file_index, display);
						file_index++;
					}
				}
				
				stream.close();
				
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
	
	}
	
	/**
	 * The three settings map to codes 0, 1 and -32768, which buildParameterTable labels Night, Day
	 * and not available.
	 */
	private void doDayNightCheck(Atovs1000GroupPanel atovs_panel) {
		
		boolean[] daynight_settings = atovs_panel.getDayNightSettings();
		
		daynight_bit_set = new BitSet(number_of_records);
		
		if (daynight_settings[0] && daynight_settings[1] && daynight_settings[2]) {
			// All allowed.
			daynight_bit_set.clear();
			daynight_bit_set.flip(0,number_of_records);
		}
		else {
			
			try {
				DataInputStream stream = new DataInputStream(new FileInputStream(daynight_filename));

				// Read the file BUFFER_SIZE values at a time.
				int file_index = 0;
				while (file_index < number_of_records) {
					int amount_to_read = BUFFER_SIZE;
					if (file_index + BUFFER_SIZE > number_of_records)
						amount_to_read = number_of_records - file_index;
					byte[] bytes = new byte[amount_to_read*2];
					stream.readFully(bytes);
					DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));
					for (int i=0; i < amount_to_read; i++) {
						short value = dis.readShort();
						boolean display = true;
						
						if (!daynight_settings[0] && value == 0)
							display = false;
						if (!daynight_settings[1] && value == 1)
							display = false;
						if (!daynight_settings[2] && value == -32768)
							display = false;
						
						daynight_bit_set.set(file_index, display);
						file_index++;
					}
				}
				
				stream.close();
				
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
	
	}
	
	/**
	 * The settings map to the codes getCloudFlag stored at extraction: 0 (raw 0, Clear), 1 (raw
	 * 16, N-Star), 2 (raw 32, Cloudy) and -32768 for any other raw value or an empty record.
	 */
	private void doCloudCheck(Atovs1000GroupPanel atovs_panel) {
		
		boolean[] cloud_settings = atovs_panel.getCloudSettings();
		
		cloud_bit_set = new BitSet(number_of_records);
		
		if (cloud_settings[0] && cloud_settings[1] && cloud_settings[2] && cloud_settings[3]) {
			// All allowed.
			cloud_bit_set.clear();
			cloud_bit_set.flip(0,number_of_records);
		}
		else {
			
			try {
				DataInputStream stream = new DataInputStream(new FileInputStream(cloud_filename));

				// Read the file BUFFER_SIZE values at a time.
				int file_index = 0;
				while (file_index < number_of_records) {
					int amount_to_read = BUFFER_SIZE;
					if (file_index + BUFFER_SIZE > number_of_records)
						amount_to_read = number_of_records - file_index;
					byte[] bytes = new byte[amount_to_read*2];
					stream.readFully(bytes);
					DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));
					for (int i=0; i < amount_to_read; i++) {
						short value = dis.readShort();
						boolean display = true;
						
						if (!cloud_settings[0] && value == 0)
							display = false;
						if (!cloud_settings[1] && value == 1)
							display = false;
						if (!cloud_settings[2] && value == 2)
							display = false;
						if (!cloud_settings[3] && value == -32768)
							display = false;
						
						cloud_bit_set.set(file_index, display);
						file_index++;
					}
				}
				
				stream.close();
				
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
	
	}
	
	/**
	 * Builds a new BitSet, separate from the display filters, that starts with all records set and
	 * clears those rejected by the QC and sea/land options.
	 */
	public BitSet decideWhichToUseForAutoVstat(	int vstat_type,
												boolean allow_qc_0,
												boolean allow_qc_1,
												boolean allow_sea,
												boolean allow_land)
	{
		
		BitSet use = new BitSet(number_of_records);
		use.clear();
		use.flip(0,number_of_records);
		
		// The QC file is read only when one of the two outcomes is excluded. Records stored as
		// -32768, which had no data, are never cleared by this pass.
		if (!allow_qc_0 || !allow_qc_1) {
			try {
				DataInputStream stream = new DataInputStream(new FileInputStream(qc_filename));
				int file_index = 0;
				while (file_index < number_of_records) {
					int amount_to_read = BUFFER_SIZE;
					if (file_index + BUFFER_SIZE > number_of_records)
						amount_to_read = number_of_records - file_index;
					byte[] bytes = new byte[amount_to_read*2];
					stream.readFully(bytes);
					DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));
					for (int i=0; i < amount_to_read; i++) {
						short value = dis.readShort();
						
						if (value == 0 && !allow_qc_0)
							use.set(file_index, false);
						if (value == 1 && !allow_qc_1)
							use.set(file_index, false);
						
						file_index++;
					}
				}
				
				stream.close();
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		if (!allow_sea || !allow_land) {
			try {
				DataInputStream stream = new DataInputStream(new FileInputStream(terrain_filename));
				int file_index = 0;
				while (file_index < number_of_records) {
					int amount_to_read = BUFFER_SIZE;
					if (file_index + BUFFER_SIZE > number_of_records)
						amount_to_read = number_of_records - file_index;
					byte[] bytes = new byte[amount_to_read*2];
					stream.readFully(bytes);
					DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));
					for (int i=0; i < amount_to_read; i++) {
						short value = dis.readShort();
						
						// Only terrain 0 counts as ocean; Land, Coast, Ice, Snow and the -32768
						// fill all count as land. With allow_sea true and allow_land false, only
						// terrain 0 records stay set.
						boolean is_ocean = false;
						if (value == 0)
							is_ocean = true;
						
						if (is_ocean && !allow_sea)
							use.set(file_index, false);
						if (!is_ocean && !allow_land)
							use.set(file_index, false);
						
						file_index++;
					}
				}
				
				stream.close();
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return use;
		
	}
	
	/**
	 * Reads a raw data record from the given stream into the data buffer and
	 * determines whether it contains any data.
	 *
	 * @param stream The stream to read the record from.
	 * @param swap_bytes Whether the byte order of each value should be swapped.
	 */
	
	public void addDataBuffer(DataInputStream stream, boolean swap_bytes) {
		
		// Only buffer and contains_data change here; the staging arrays and files are untouched,
		// and only IOException is caught while reading.
		buffer = new short[500];
		
		for (int i=0; i < buffer.length; i++)
		{
			try {
				buffer[i] = stream.readShort();
			}catch (IOException e) {
			    e.printStackTrace();
			}
			if (swap_bytes)
				buffer[i] = EdgeUtils.shortByteSwap(buffer[i]);
		}
		
		// Determine if the group contains any data.
		contains_data = false;
		
	    // Scans all 500 values without stopping early; contains_data ends true if any value is not
	    // -32768.
	    for (int i=0; i < 500; i++) {
	        if (buffer[i] != -32768)
	        	contains_data = true;
	    }
		
	}
	
	/**
	 * Reports the flag set by addDataBuffer or restored by readExternal; extractData never sets
	 * it.
	 */
	public boolean containsData() {
		
		return contains_data;
		
	}
	
	/**
	 * Overrides the flag derived from the group number, which changes what createMapPlotters,
	 * turnAllCollocationsOn and doAvailabilityCheck do.
	 */
	public void setIsBaselineGroup(boolean value) {
		
		is_baseline_group = value;
		
	}
	
	public int getGroupType() {
		
		return data_group_type;
		
	}
	
	public String getGroupDescription() {
		
		return data_group_name;
		
	}
	
	/**
	 * This record type has no extra group information, so the text is always empty.
	 */
	public String getExtraGroupInfo() {
		
		return "";
		
	}
	
	/**
	 * Latitude is stored in 1/128 units at position 23, so 5120 gives 40.0. A missing raw value
	 * returns -32768 unscaled, which callers compare against directly.
	 */
	public float getLatitude() {
		
		float value = -32768.0F;
		
		if (buffer[23] != -32768)
			value = buffer[23]/((float)128.0);
		
		return value;
		
	}
	
	/**
	 * Longitude uses position 24 with the same 1/128 scaling, so -10240 gives -80.0; missing gives
	 * -32768.
	 */
	public float getLongitude() {
		
		float value = -32768.0F;
		
		if (buffer[24] != -32768)
			value = buffer[24]/((float)128.0);
			
		return value;
		
	}
	
	/**
	 * The year is position 18, the month is the last two decimal digits of position 25 and the day
	 * is the hundreds part of position 26. Month 7 with position 26 holding 412 gives 7/04/
	 * followed by the year. Missing fields are not checked here.
	 */
	public String getDateString() {

		short year = buffer[18];
		int month = buffer[25] % 100;
		int day = buffer[26] / 100;

		// Only the day is zero-padded; the month is written as is.
		String date = "" + month + "/";
		if (day < 10)
			date = date + "0";
		date = date + day + "/" + year;
			
		return date;
		
	}
	
	/**
	 * Packs the same three fields as getDateString into year*10000 + month*100 + day, so month 7
	 * and day 4 contribute 704. If any of the three fields is missing the result is -32768.
	 */
	public int getDate() {
		
		int date = -32768;
		
		if (buffer[18] != -32768 &&
			buffer[25] != -32768 &&
			buffer[26] != -32768) {
			// The shorts are promoted to int before multiplying, so the year times 10000 does not
			// overflow.
			date = buffer[18] * 10000 + (buffer[25] % 100)*100 + (buffer[26]/100);
		}
		
		return date;
		
	}
	
	/**
	 * The hour is the last two decimal digits of position 26, whose hundreds part is the day, and
	 * position 27 packs minute*100 + second. Values 412 and 4530 give 12:45:30, each part
	 * zero-padded to two digits.
	 */
	public String getTimeString() {

		int hour = buffer[26] % 100;
		int minute = buffer[27] / 100;
		int second = buffer[27] % 100;

		String time = "" + hour + ":";
		if (hour < 10)
			time = "0" + time;
		if (minute < 10)
			time = time + "0" + minute + ":";
		else
			time = time + minute + ":";
		if (second < 10)
			time = time + "0" + second;
		else
			time = time + second;
			
		return time;
		
	}
	
	/**
	 * Returns hour*10000 + minute*100 + second, because position 27 already holds minute*100 +
	 * second; 412 and 4530 give 124530. Either field missing gives -32768.
	 */
	public int getTime() {
		
		int time = -32768;
		
		if (buffer[26] != -32768 &&
			buffer[27] != -32768) {
			time = (buffer[26] % 100) * 10000 + buffer[27];
		}
		
		return time;
		
	}
	
	/**
	 * Reduces terrain to three classes: 0 stays 0, 2 stays 2, and every other value, including
	 * Ice, Snow and -32768, becomes 1. A null buffer, before any record is loaded, also gives 1.
	 */
	public int getSeaNonSea() {
		
		int sea_nonsea = 1;
		
		if (buffer != null) {
			if (buffer[29] == 0)
				sea_nonsea = 0;
			else if (buffer[29] == 2)
				sea_nonsea = 2;
			else
				sea_nonsea = 1;
		}
		
		return sea_nonsea;
		
	}

	/**
	 * Passes only when the observation-quality value at position 40 is 0 or 1; any other value,
	 * including -32768, fails.
	 */
	public boolean getQCFlag() {
		
		boolean qc_flag = true;
		
		if (buffer[40] != 0 && buffer[40] != 1)
			qc_flag = false;
		
		return qc_flag;
		
	}
	
	/**
	 * Remaps the retrieval flag at position 41, which buildParameterTable labels 0 Clear, 16
	 * N-Star, 32 Cloudy and 48 No HIRS: 0 becomes 0, 16 becomes 1, 32 becomes 2, and 48 or any
	 * other value becomes -32768.
	 */
	private int getCloudFlag() {
		
		int cloud_flag = -32768;
		
		if (buffer[41] == 0)
			cloud_flag = 0;
		else if (buffer[41] == 32)
			cloud_flag = 2;
		else if (buffer[41] == 16)
			cloud_flag = 1;
		
		return cloud_flag;
		
	}
	
	/**
	 * Adds one temperature entry and one water-vapor entry per requested type, in the order given.
	 * Types 0 and 1 take the retrieved profile and 2 the first guess. Type 4 takes the retrieved
	 * profile only for Clear or N-Star records, type 5 only for the rest, and any other type gets
	 * null. Without data the profile arrays hold only nulls, so every entry is null.
	 */
	public NarcsData getDataForNarcs(int[] profile_types) {
		
		float latitude = getLatitude();
		float longitude = getLongitude();
		String site_code = null;
		int site_id = -32768;
		int land_sea_flag = getSeaNonSea();
		
		// There is one quality flag per requested type, but all share one value: 0 when getQCFlag
		// passes and 1 when it fails.
		int quality_code_size = profile_types.length;
		int[] quality_flag = new int[quality_code_size];
		Arrays.fill(quality_flag, 0);
		if (!getQCFlag())
			Arrays.fill(quality_flag, 1);
		
		float sfc_pressure = getSurfacePressure();
		
		Vector temperature_profiles = new Vector();
		Vector water_vapor_profiles = new Vector();
		
		Profile[] all_temperatures = getTemperatureProfiles();
		Profile[] all_water_vapors = getWaterVaporProfiles();
		
		for (int i=0; i < profile_types.length; i++) {
			if (profile_types[i] == 1) {
				// Retrieved
				temperature_profiles.add(all_temperatures[0]);
				water_vapor_profiles.add(all_water_vapors[0]);
			}
			else if (profile_types[i] == 2) {
				// 1st Guess
				temperature_profiles.add(all_temperatures[1]);
				water_vapor_profiles.add(all_water_vapors[1]);
			}
			else if (profile_types[i] == 4) {
				// IR + MW
				if (buffer[41] == 0 || buffer[41] == 16) {
					// Clear or N-Star
					temperature_profiles.add(all_temperatures[0]);
					water_vapor_profiles.add(all_water_vapors[0]);
				}
				else {
					// Types 4 and 5 split records by retrieval flag, so with flag 32 a type-4
					// request gets null and a type-5 request gets the retrieved profile.
					temperature_profiles.add(null);
					water_vapor_profiles.add(null);
				}
			}
			else if (profile_types[i] == 5) {
				// Microwave
				if (buffer[41] == 0 || buffer[41] == 16) {
					// Clear or N-Star
					temperature_profiles.add(null);
					water_vapor_profiles.add(null);
				}
				else {
					temperature_profiles.add(all_temperatures[0]);
					water_vapor_profiles.add(all_water_vapors[0]);
				}
			}
			else if (profile_types[i] == 0) {
				temperature_profiles.add(all_temperatures[0]);
				water_vapor_profiles.add(all_water_vapors[0]);
			}
			else {
				temperature_profiles.add(null);
				water_vapor_profiles.add(null);
			}
		}
		
		// The first argument is contains_data, set only by addDataBuffer or readExternal, and the
		// second repeats getQCFlag.
		NarcsData narcs_data =
		new NarcsData( contains_data,
					getQCFlag(),
					latitude,
					longitude,
					site_code,
					site_id,
					land_sea_flag,
					quality_flag,
					sfc_pressure,
					profile_types,
					temperature_profiles,
					water_vapor_profiles);
		
		return narcs_data;
		
	}
	
	/**
	 * Uses the same selection as the overload with the fixed types from getProfileTypes (1, 2, 4,
	 * 5), and also passes the date, time, a surface type and total precipitable water.
	 */
	public NarcsData getDataForNarcs() {
		
		int[] profile_types = getProfileTypes();
		float latitude = getLatitude();
		float longitude = getLongitude();
		int date = getDate();
		int time = getTime();
		String site_code = null;
		int site_id = -32768;
		int land_sea_flag = getSeaNonSea();
		// The surface type comes from the day/night field at position 30: 0 and 1 pass through,
		// and anything else becomes -32768.
		int sfc_type = -32768;
		
		// The daynight group is used as the sfc type.
		if (buffer[30] == 0)
			sfc_type = 0;
		else if (buffer[30] == 1)
			sfc_type = 1;

		int quality_code_size = profile_types.length;
		int[] quality_flag = new int[quality_code_size];
		Arrays.fill(quality_flag, 0);
		if (!getQCFlag())
			Arrays.fill(quality_flag, 1);

		float sfc_pressure = getSurfacePressure();
		
		float tpw = getTPW();
		
		Vector temperature_profiles = new Vector();
		Vector water_vapor_profiles = new Vector();
		
		Profile[] all_temperatures = getTemperatureProfiles();
		Profile[] all_water_vapors = getWaterVaporProfiles();
		
		for (int i=0; i < profile_types.length; i++) {
			if (profile_types[i] == 1) {
				// Retrieved
				temperature_profiles.add(all_temperatures[0]);
				water_vapor_profiles.add(all_water_vapors[0]);
			}
			else if (profile_types[i] == 2) {
				// 1st Guess
				temperature_profiles.add(all_temperatures[1]);
				water_vapor_profiles.add(all_water_vapors[1]);
			}
			else if (profile_types[i] == 4) {
				// IR + MW
				if (buffer[41] == 0 || buffer[41] == 16) {
					// Clear or N-Star
					temperature_profiles.add(all_temperatures[0]);
					water_vapor_profiles.add(all_water_vapors[0]);
				}
				else {
					temperature_profiles.add(null);
					water_vapor_profiles.add(null);
				}
			}
			else if (profile_types[i] == 5) {
				// Microwave
				if (buffer[41] == 0 || buffer[41] == 16) {
					// Clear or N-Star
					temperature_profiles.add(null);
					water_vapor_profiles.add(null);
				}
				else {
					temperature_profiles.add(all_temperatures[0]);
					water_vapor_profiles.add(all_water_vapors[0]);
				}
			}
			else if (profile_types[i] == 0) {
				temperature_profiles.add(all_temperatures[0]);
				water_vapor_profiles.add(all_water_vapors[0]);
			}
			else {
				temperature_profiles.add(null);
				water_vapor_profiles.add(null);
			}
		}
		
		NarcsData narcs_data =
		new NarcsData( contains_data,
					getQCFlag(),
					latitude,
					longitude,
					date,
					time,
					site_code,
					site_id,
					land_sea_flag,
					sfc_type,
					quality_flag,
					sfc_pressure,
					profile_types,
					temperature_profiles,
					water_vapor_profiles,
					tpw);
		
		return narcs_data;
		
	}
	
	/**
	 * Caps the surface model level at position 324 at 40, so 42 becomes 40. The -32768 missing
	 * value passes through min unchanged, which getSurfacePressure depends on.
	 */
	private int getSurfaceLevel() {
		
		int top_model_level = Math.min(buffer[324], 40);
		
		return top_model_level;
		
	}
	
	/**
	 * Converts the capped level to a pressure through PressureLevels, using the same 1-based
	 * levels the profile builders pass as i+1; a missing level gives -32768.
	 */
	private float getSurfacePressure() {
		
		float sfc_pressure = -32768.0F;
		int top_model_level = getSurfaceLevel();
		
		if (top_model_level != -32768)
			sfc_pressure = PressureLevels.getPressure(top_model_level);
		
		return sfc_pressure;
		
	}
	
	/**
	 * The four names line up with getProfileTypes and with the four-slot profile arrays: slot 0 is
	 * the group description, then first guess, IR + MW and Microwave.
	 */
	public String[] getProfileNames() {
		
		String[] names = new String[4]; 
		names[0] = getGroupDescription();
		names[1] = "1st Guess"; names[2] = "IR + MW"; names[3] = "Microwave";
		
		return names;
		
	}
	
	/**
	 * getDataForNarcs maps these codes to the retrieved profile, the first guess, the retrieved
	 * profile for Clear or N-Star records and the retrieved profile for the other records.
	 */
	public int[] getProfileTypes() {
		
		int[] types = new int[4];
		types[0] = 1; types[1] = 2;
		types[2] = 4; types[3] = 5;
		
		return types;
		
	}
	
	/**
	 * No profile here carries uncertainties; the four entries match the four profile slots.
	 */
	public boolean[] getProfileHasUncertaintyFlags() {
		
		boolean[] flags = new boolean[4]; 
		Arrays.fill(flags, false);
		
		return flags;
		
	}
	
	/**
	 * No profile here carries a distribution ID; the four entries match the four profile slots.
	 */
	public boolean[] getProfileHasDistributionID() {
		
		boolean[] flags = new boolean[4];
		Arrays.fill(flags, false);
		
		return flags;
		
	}
	
	/**
	 * Returns four temperature profiles in getProfileTypes order, or four nulls without data.
	 * Slots 0 and 3 hold the retrieved temperatures and slot 1 the first guess. Slot 2 holds the
	 * retrieved values only for a Clear record, and otherwise -32768 at every level. Each profile
	 * is trimmed with cleanProfile at the surface pressure and tagged type 1.
	 */
	public Profile[] getTemperatureProfiles() {
		
		Profile[] profiles = new Profile[4];
		
		// containsData reflects addDataBuffer, so a record loaded only through extractData yields
		// null profiles.
		if (!containsData())
			for (int i=0; i < profiles.length; i++)
				profiles[i] = null;
			
		else {

			float sfc_pressure = getSurfacePressure();
			String original_name = getGroupDescription();
					
			profiles[0] = new Profile(0, original_name, 0, Color.black,
						1, 0);
			float[] temps = getRetrievedTemps();
			// The 42 temperatures sit on model levels 1 to 42, hence getPressure(i+1); missing
			// values are skipped rather than added.
			for (int i=0; i < 42; i++)
				if (temps[i] != -32768.0F)
					profiles[0].addItem(PressureLevels.getPressure(i+1), temps[i]);
			profiles[1] = new Profile(0, "   1st Guess", 0, Color.black,
						1, 
						0);
			float[] guess_temps = getRetrievedGuessTemps();
			// First-guess points are added only when positive, which also skips -32768.
			for (int i=0; i < 42; i++)
				if (guess_temps[i] > 0)
					profiles[1].addItem(PressureLevels.getPressure(i+1), guess_temps[i]);
			
			profiles[2] = new Profile(0, original_name, 0, Color.black,
				1, 0);
			float[] cloud_temps = getRetrievedTemps();
			// getCloudFlag is 0 only for a Clear retrieval flag. Every other record gets one
			// -32768 point per level rather than an empty profile.
			for (int i=0; i < 42; i++)
				if (cloud_temps[i] != -32768.0F && getCloudFlag() == 0)
					profiles[2].addItem(PressureLevels.getPressure(i+1), cloud_temps[i]);
				else
					profiles[2].addItem(PressureLevels.getPressure(i+1), -32768.0F);
			
			profiles[3] = new Profile(0, original_name, 0, Color.black,
					1, 0);
			float[] plain_temps = getRetrievedTemps();
			for (int i=0; i < 42; i++)
				if (plain_temps[i] != -32768.0F)
					profiles[3].addItem(PressureLevels.getPressure(i+1), plain_temps[i]);
			
			// All four slots are non-null in this branch, so cleanProfile can be called on each
			// one.
			for (int i=0; i < profiles.length; i++) {
				profiles[i].cleanProfile(sfc_pressure);
				profiles[i].setProfileType(1);
			}
			
		}
		
		return profiles;
		
	}
	
	/**
	 * Uses the same four-slot layout as getTemperatureProfiles over the 19 moisture levels, which
	 * are model levels 24 to 42, hence getPressure(i+24). Values come from getRetrievedDewpoints
	 * and getRetrievedGuessDewpoints, and the profiles are tagged type 3.
	 */
	public Profile[] getDewpointProfiles() {
		
		Profile[] profiles = new Profile[4];
		
		if (!containsData())
			for (int i=0; i < profiles.length; i++)
				profiles[i] = null;
			
		else {

			float sfc_pressure = getSurfacePressure();
			String original_name = getGroupDescription();
					
			profiles[0] = new Profile(0, original_name, 0, Color.black,
						1, 1);
			float[] dewpoints = getRetrievedDewpoints();
			for (int i=0; i < 19; i++)
				if (dewpoints[i] != -32768.0F)
					profiles[0].addItem(PressureLevels.getPressure(i+24), dewpoints[i]);
			profiles[1] = new Profile(0, "   1st Guess", 0, Color.black,
						1, 
						1);
			float[] guess_dewpoints = getRetrievedGuessDewpoints();
			// The first guess is tested with > -32768, so only the missing marker is skipped,
			// unlike the positive-only test for temperatures.
			for (int i=0; i < 19; i++)
				if (guess_dewpoints[i] > -32768.0F)
					profiles[1].addItem(PressureLevels.getPressure(i+24), guess_dewpoints[i]);
			
			profiles[2] = new Profile(0, original_name, 0, Color.black,
				1, 1);
			float[] cloud_dewpoints = getRetrievedDewpoints();
			for (int i=0; i < 19; i++)
				if (cloud_dewpoints[i] != -32768.0F && getCloudFlag() == 0)
					profiles[2].addItem(PressureLevels.getPressure(i+24), cloud_dewpoints[i]);
				else
					profiles[2].addItem(PressureLevels.getPressure(i+24), -32768.0F);
			
			profiles[3] = new Profile(0, original_name, 0, Color.black,
					1, 1);
			float[] plain_dewpoints = getRetrievedDewpoints();
			for (int i=0; i < 19; i++)
				if (plain_dewpoints[i] != -32768.0F)
					profiles[3].addItem(PressureLevels.getPressure(i+24), plain_dewpoints[i]);
			
			for (int i=0; i < profiles.length; i++) {
				profiles[i].cleanProfile(sfc_pressure);
				profiles[i].setProfileType(3);
			}
			
		}
		
		return profiles;
		
	}
	
	/**
	 * Four water-vapor profiles on moisture levels 24 to 42, tagged type 2. Unlike the dewpoint
	 * version, slot 3 also gets -32768 points at missing levels, so slots 2 and 3 always have 19
	 * points each.
	 */
	public Profile[] getWaterVaporProfiles() {
		
		Profile[] profiles = new Profile[4];
		
		if (!containsData())
			for (int i=0; i < profiles.length; i++)
				profiles[i] = null;
			
		else {

			float sfc_pressure = getSurfacePressure();
			String original_name = getGroupDescription();
					
			profiles[0] = new Profile(0, original_name, 0, Color.black,
						1, 1);
			float[] water_vapor = getRetrievedWaterVapor();
			for (int i=0; i < 19; i++)
				if (water_vapor[i] != -32768.0F)
					profiles[0].addItem(PressureLevels.getPressure(i+24), water_vapor[i]);
			profiles[1] = new Profile(0, "   1st Guess", 0, Color.black,
						1, 
						1);
			float[] guess_water_vapor = getRetrievedGuessWVapors();
			for (int i=0; i < 19; i++)
				if (guess_water_vapor[i] > -32768.0F)
					profiles[1].addItem(PressureLevels.getPressure(i+24), guess_water_vapor[i]);
			
			profiles[2] = new Profile(0, original_name, 0, Color.black,
				1, 1);
			float[] cloud_water_vapor = getRetrievedWaterVapor();
			for (int i=0; i < 19; i++)
				if (cloud_water_vapor[i] != -32768.0F && getCloudFlag() == 0)
					profiles[2].addItem(PressureLevels.getPressure(i+24), cloud_water_vapor[i]);
				else
					profiles[2].addItem(PressureLevels.getPressure(i+24), -32768.0F);
			
			profiles[3] = new Profile(0, original_name, 0, Color.black,
					1, 1);
			float[] plain_water_vapor = getRetrievedWaterVapor();
			for (int i=0; i < 19; i++)
				if (plain_water_vapor[i] != -32768.0F)
					profiles[3].addItem(PressureLevels.getPressure(i+24), plain_water_vapor[i]);
				else
					profiles[3].addItem(PressureLevels.getPressure(i+24), -32768.0F);
			
			for (int i=0; i < profiles.length; i++) {
				profiles[i].cleanProfile(sfc_pressure);
				profiles[i].setProfileType(2);
			}
			
		}
		
		return profiles;
		
	}
	
	/**
	 * For each ATOVS temperature profile, interpolates its values onto the collocated profile's
	 * pressures and computes K = |ATOVS - collocated| / collocated uncertainty at each level. For
	 * example, 250.0 against 249.0 with uncertainty 0.5 gives 2.0. Without data or without a
	 * collocated profile, an array of four nulls is returned.
	 */
	public Profile[] getTemperatureKProfiles(Profile collocated_profile) {
		
		Profile[] all_profiles = getTemperatureProfiles();
		Profile[] k_profiles = new Profile[all_profiles.length];
		if (containsData() && collocated_profile != null) {
			float sfc_pressure = getSurfacePressure();
			
						
			// The loop indexes values and uncertainties by pressure index, so both must be at
			// least as long as the pressure array.
			float[] radio_pressures = collocated_profile.getPressures();
			float[] radio_temps = collocated_profile.getValues();
			float[] radio_uncertainty = collocated_profile.getUncertainties();
			for (int profile_index=0; profile_index < all_profiles.length; profile_index++) {
				if (all_profiles[profile_index] != null) {
				
					k_profiles[profile_index] = new Profile(	0,
								"K Temperature",
								0,
								Color.black,
								1,
								1);
					// One ATOVS value comes back per collocated pressure, indexed like
					// radio_pressures, which is how the loop below reads it.
					float[] atovs_temps =
					PressureConverter.interpolateLevelData( radio_pressures, 
								all_profiles[profile_index].getPressures(), 
								all_profiles[profile_index].getValues());
				
					for (int i=0; i < radio_pressures.length; i++) {
						float k_value = -32768f;
						// A level gets a K value only when all three inputs are present. A zero
						// uncertainty yields infinity, or NaN when the two values are equal, and
						// such a point is still added.
						if (radio_temps[i] != -32768.0F &&
							atovs_temps[i] != -32768.0F &&
							radio_uncertainty[i] != -32768.0F)
							k_value = Math.abs(atovs_temps[i] - radio_temps[i]) /
								radio_uncertainty[i];
						if (k_value != -32768f)
							k_profiles[profile_index].addItem(radio_pressures[i], k_value);
					}
				}
			}
			
			// Every K profile exists here, because containsData() made all four ATOVS profiles
			// non-null.
			for (int i=0; i < k_profiles.length; i++) {
				k_profiles[i].cleanProfile(sfc_pressure);
				k_profiles[i].setProfileType(1);
			}
			
		}
		
		return k_profiles;
		
	}
	
	/**
	 * Uses the same K computation for moisture. The collocated humidity is first converted to a
	 * mixing ratio at its own pressure with EdgeUtils.convertToMixingRatio, then compared with the
	 * ATOVS water-vapor value; results are tagged type 2.
	 */
	public Profile[] getMoistureKProfiles(Profile collocated_profile) {
		
		Profile[] all_profiles = getWaterVaporProfiles();
		Profile[] k_profiles = new Profile[all_profiles.length];
		if (containsData() && collocated_profile != null) {
			float sfc_pressure = getSurfacePressure();
			float[] radio_pressures = collocated_profile.getPressures();
			float[] radio_humidity = collocated_profile.getValues();
			float[] radio_uncertainty = collocated_profile.getUncertainties();
			for (int profile_index=0; profile_index < all_profiles.length; profile_index++) {
				if (all_profiles[profile_index] != null) {
				
					k_profiles[profile_index] = new Profile(	0,
								"K Moisture",
								0,
								Color.black,
								1,
								2);
					float[] atovs_humidity =
					PressureConverter.interpolateLevelData( radio_pressures, 
							all_profiles[profile_index].getPressures(), 
							all_profiles[profile_index].getValues());
				
					for (int i=0; i < radio_pressures.length; i++) {
						float k_value = -32768f;
						float radio_mr = -32768f;
						if (radio_humidity[i] != -32768.0F)
							radio_mr = EdgeUtils.convertToMixingRatio(radio_pressures[i],
							radio_humidity[i]);
						if (radio_mr != -32768.0F &&
							atovs_humidity[i] != -32768.0F &&
							radio_uncertainty[i] != -32768.0F)
							k_value = Math.abs(atovs_humidity[i] - radio_mr) /
								radio_uncertainty[i];
						if (k_value != -32768f)
							k_profiles[profile_index].addItem(radio_pressures[i], k_value);
					}
				}
			}
			
			for (int i=0; i < k_profiles.length; i++) {
				k_profiles[i].cleanProfile(sfc_pressure);
				k_profiles[i].setProfileType(2);
			}
			
		}
		
		return k_profiles;
		
	}

	/**
	 * Returns a ten-item vector in fixed order: pressures, temperatures, a temperature array of
	 * -32768, moisture pressures, dewpoints, a dewpoint array of -32768, the surface pressure
	 * limit, total precipitable water, the QC flag and the text ATOVS. Types 0, 1 and 5 use
	 * retrieved values, type 4 uses retrieved values blanked unless Clear, and type 2 uses the
	 * first guess. Any other type returns null.
	 */
	public Vector getDataForVstats(int vstat_profile_type) {
		
		Vector before_data = null;
		
		// 1000 is the limit when the surface level is missing. Otherwise the surface level's
		// pressure is used, and every level with a higher pressure is blanked in both pressure
		// arrays.
		float max_pressure = (float)1000.0;
		
		float tpw = getTPW();
		
		float[] pressures = getPressureLevels();
		float[] wv_pressures = getMoisturePressureLevels();
		int top_model_level = getSurfaceLevel();
		if (top_model_level != -32768) {
			max_pressure = PressureLevels.getPressure(top_model_level);
			for (int i=0; i < pressures.length; i++)
				if (pressures[i] > max_pressure)
					pressures[i] = -32768.0F;
			for (int i=0; i < wv_pressures.length; i++)
				if (wv_pressures[i] > max_pressure)
					wv_pressures[i] = -32768.0F;
		}
		float[] reg_temp = new float[pressures.length];
		Arrays.fill(reg_temp, -32768.0F);
		float[] reg_dewpoint = new float[wv_pressures.length];
		Arrays.fill(reg_dewpoint, -32768.0F);
		
		if (vstat_profile_type == 1 ||
		vstat_profile_type == 0		||
		vstat_profile_type == 5)
		{
			before_data = new Vector(10);
			
			// Get the temp and dewpoint data.
			float[] temps = getRetrievedTemps();
			float[] dewpoints = getRetrievedDewpoints();
					
			before_data.add(pressures);
			before_data.add(temps);
			before_data.add(reg_temp);
			
			before_data.add(wv_pressures);
			before_data.add(dewpoints);
			before_data.add(reg_dewpoint);
			
			// Consumers read the items by position, so the order of these add calls must not
			// change.
			before_data.add(new Float(max_pressure));
			
			before_data.add(new Float(tpw));
			before_data.add(new Boolean(getQCFlag()));
			before_data.add("ATOVS");
			
		}
		else if (vstat_profile_type == 4) {
			before_data = new Vector(10);
			
			// Get the temp and dewpoint data.
			float[] temps = getRetrievedTemps();
			float[] dewpoints = getRetrievedDewpoints();
			// A record that is not Clear has both arrays fully blanked, which keeps the vector
			// shape the same as for the other types.
			if (getCloudFlag() != 0) {
				Arrays.fill(temps, -32768.0F);
				Arrays.fill(dewpoints, -32768.0F);
			}
					
			before_data.add(pressures);
			before_data.add(temps);
			before_data.add(reg_temp);
			
			before_data.add(wv_pressures);
			before_data.add(dewpoints);
			before_data.add(reg_dewpoint);
			
			before_data.add(new Float(max_pressure));
			
			before_data.add(new Float(tpw));
			before_data.add(new Boolean(getQCFlag()));
			before_data.add("ATOVS");
			
		}
		else if (vstat_profile_type == 2) {
			before_data = new Vector(10);
			
			// Get the temp and dewpoint data.
			float[] temps = getRetrievedGuessTemps();
			float[] dewpoints = getRetrievedGuessDewpoints();
					
			before_data.add(pressures);
			before_data.add(temps);
			before_data.add(reg_temp);
			
			before_data.add(wv_pressures);
			before_data.add(dewpoints);
			before_data.add(reg_dewpoint);
			
			before_data.add(new Float(max_pressure));
			
			before_data.add(new Float(tpw));
			before_data.add(new Boolean(getQCFlag()));
			before_data.add("ATOVS");
			
		}
		
		return before_data;
		
	}
	
	private float[] getPressureLevels() {
		
		float[] pressure_levels = PressureLevels.getPressures();
		
		return pressure_levels;
		
	}
	
	private float[] getMoisturePressureLevels() {
		
		return PressureLevels.getWVPressures();
		
	}
	
	/**
	 * Decodes the 42 retrieved temperatures at positions 44 to 85 in 1/64 units, so 16000 gives
	 * 250.0. Levels whose pressure exceeds the surface pressure lie below ground and are blanked,
	 * so a missing raw value and a below-surface level both come out as -32768.
	 */
	private float[] getRetrievedTemps() {
		
		float[] temps = new float[42];
		float[] pressures = getPressureLevels();
		float sfc_pressure = getSurfacePressure();
		
		for (int i=0; i < 42; i++) {
			if (buffer[i + 44] == -32768)
				temps[i] = -32768.0F;
			else
				temps[i] = buffer[i + 44]/((float)64.0);
			if (sfc_pressure != -32768.0F && pressures[i] > sfc_pressure)
				temps[i] = -32768.0F;
		}
		
		return temps;
		
	}
	
	/**
	 * Returns the retrieved temperature at the given level index.
	 * 
	 * @param index The level index.
	 * @return The temperature, or -32768 if it is missing.
	 */
	private float getRetrievedTempValue(int index) {
		
		float value = -32768.0F;
		
		// Unlike getRetrievedTemps, no surface-pressure check is applied, and the index is not
		// range-checked.
		if (buffer[index + 44] != -32768)
			value = buffer[index + 44]/((float)64.0);
		
		return value;
		
	}
	
	/**
	 * Decodes the 19 water-vapor values at positions 238 to 256; stored 0 gives 1.0 and stored
	 * 2048 gives about 7.39. Results below 0.001, which means stored values under about -7074,
	 * become -32768, as do levels below the surface.
	 */
	private float[] getRetrievedWaterVapor() {
		
		float[] water_vapor = new float[19];
		float[] pressures = getMoisturePressureLevels();
		float sfc_pressure = getSurfacePressure();
		
		for (int i=0; i < 19; i++) {
			if (buffer[i + 238] == -32768)
				water_vapor[i] = -32768.0F;
			else {
				// Water vapor stored in compressed format (value = e^(stored/1024)).
				water_vapor[i] = (float)Math.exp(buffer[i + 238]/1024.0);
			}
			if (water_vapor[i] < 0.001f)
				water_vapor[i] = -32768.0F;
			if (sfc_pressure != -32768.0F && pressures[i] > sfc_pressure)
				water_vapor[i] = -32768.0F;
		}
		
		// Indices 17 and 18 are always marked as missing.
		water_vapor[17] = -32768.0F;
		water_vapor[18] = -32768.0F;
		
		return water_vapor;
		
	}	
		
	/**
	 * Converts each decoded water-vapor value to a dewpoint at its moisture pressure with
	 * EdgeUtils.convertToDewPoint. Missing values, including the forced slots 17 and 18, stay
	 * -32768, and the surface check is repeated on the result.
	 */
	private float[] getRetrievedDewpoints() {
		
		float[] dewpoints = new float[19];
		float[] water_vapor = getRetrievedWaterVapor();
		float[] pressures = getMoisturePressureLevels();
		float sfc_pressure = getSurfacePressure();
		
		for (int i=0; i < 19; i++) {
			if (water_vapor[i] == -32768.0F)
				dewpoints[i] = -32768.0F;
			else
				dewpoints[i] = EdgeUtils.convertToDewPoint(water_vapor[i], pressures[i]);
			if (sfc_pressure != -32768.0F && pressures[i] > sfc_pressure)
				dewpoints[i] = -32768.0F;
		}
		
		return dewpoints;
		
	}
	
	/**
	 * Returns 35 limb-corrected brightness temperatures at positions 86 to 120 in 1/64 units,
	 * shown in the table as HIRS 1-20 then AMSU-A 1-15.
	 */
	private float[] getRetrievedBTemps() {
		
		float[] b_temps = new float[35];
		
		for (int i=0; i < 35; i++)
			if (buffer[i + 86] == -32768)
				b_temps[i] = -32768.0F;
			else
				b_temps[i] = buffer[i + 86]/((float)64.0);
		
		return b_temps;
		
	}
		
	/**
	 * First-guess temperatures at positions 330 to 371, decoded and clipped at the surface the
	 * same way as getRetrievedTemps.
	 */
	private float[] getRetrievedGuessTemps() {
		
		float[] guess_temps = new float[42];
		float[] pressures = getPressureLevels();
		float sfc_pressure = getSurfacePressure();
		
		for (int i=0; i < 42; i++) {
			if (buffer[i + 330] == -32768)
				guess_temps[i] = -32768.0F;
			else
				guess_temps[i] = buffer[i + 330]/((float)64.0);
			if (sfc_pressure != -32768.0F &&
			pressures[i] > sfc_pressure)
				guess_temps[i] = -32768.0F;
		}
		
		return guess_temps;
		
	}
	
	/**
	 * First-guess water vapor at positions 372 to 390, decoded, floored at 0.001 and clipped at
	 * the surface like the retrieved values.
	 */
	private float[] getRetrievedGuessWVapors() {
		
		float[] guess_water_vapors = new float[19];
		float[] pressures = getMoisturePressureLevels();
		float sfc_pressure = getSurfacePressure();
		
		for (int i=0; i < 19; i++) {
			if (buffer[i + 372] == -32768)
				guess_water_vapors[i] = -32768.0F;
			else
				guess_water_vapors[i] = (float)Math.exp(buffer[i + 372]/1024.0);
			if (guess_water_vapors[i] < 0.001f)
				guess_water_vapors[i] = -32768.0F;
			if (sfc_pressure != -32768.0F &&
					pressures[i] > sfc_pressure)
				guess_water_vapors[i] = -32768.0F;
		}
		
		// Indices 17 and 18 are always marked as missing.
		guess_water_vapors[17] = -32768.0F;
		guess_water_vapors[18] = -32768.0F;
		
		return guess_water_vapors;
		
	}
	
	/**
	 * First-guess dewpoints, converted from getRetrievedGuessWVapors the same way as
	 * getRetrievedDewpoints.
	 */
	private float[] getRetrievedGuessDewpoints() {
		
		float[] guess_dewpoints = new float[19];
		float[] guess_water_vapors = getRetrievedGuessWVapors();
		float[] pressures = getMoisturePressureLevels();
		float sfc_pressure = getSurfacePressure();
		
		for (int i=0; i < 19; i++) {
			if (guess_water_vapors[i] == -32768.0F)
				guess_dewpoints[i] = -32768.0F;
			else
				guess_dewpoints[i] = EdgeUtils.convertToDewPoint(guess_water_vapors[i], pressures[i]);
			if (sfc_pressure != -32768.0F &&
					pressures[i] > sfc_pressure)
				guess_dewpoints[i] = -32768.0F;
		}
		
		return guess_dewpoints;
		
	}
	
	/**
	 * First-guess brightness temperatures for the same 35 channels, at positions 391 to 425 in
	 * 1/64 units.
	 */
	private float[] getRetrievedGuessBTemps() {
		
		float[] guess_b_temps = new float[35];
		
		for (int i=0; i < 35; i++)
			if (buffer[i + 391] == -32768)
				guess_b_temps[i] = -32768.0F;
			else
				guess_b_temps[i] = buffer[i + 391]/((float)64.0);
		
		return guess_b_temps;
		
	}
	
	/**
	 * Non-limb-corrected brightness temperatures for the 35 channels, at positions 161 to 195 in
	 * 1/64 units.
	 */
	private float[] getNonLimbCorrectedTemps() {
		
		float[] b_temps = new float[35];
		
		for (int i=0; i < 35; i++)
			if (buffer[i + 161] == -32768)
				b_temps[i] = -32768.0F;
			else
				b_temps[i] = buffer[i + 161]/((float)64.0);
		
		return b_temps;
		
	}
	
	/**
	 * Limb-corrected values for the five MHS rows, at positions 460 to 464 in 1/64 units.
	 */
	private float[] getLimbCorrectedAmsuB() {
		
		float[] b_temps = new float[5];
		
		for (int i=0; i < 5; i++)
			if (buffer[i + 460] == -32768)
				b_temps[i] = -32768.0F;
			else
				b_temps[i] = buffer[i + 460]/((float)64.0);
		
		return b_temps;
		
	}
	
	/**
	 * Non-limb-corrected values for the five MHS rows, at positions 465 to 469 in 1/64 units.
	 */
	private float[] getNonLimbCorrectedAmsuB() {
		
		float[] b_temps = new float[5];
		
		for (int i=0; i < 5; i++)
			if (buffer[i + 465] == -32768)
				b_temps[i] = -32768.0F;
			else
				b_temps[i] = buffer[i + 465]/((float)64.0);
		
		return b_temps;
		
	}
	
	/**
	 * Only channels 3 to 5 have first-guess values; index i maps to position i + 308, so they come
	 * from positions 310 to 312.
	 */
	private float[] getGuessAmsuB() {
		
		float[] b_temps = new float[5];
		
		// First 2 values not used for AMSU B.
		b_temps[0] = -32768.0F;
		b_temps[1] = -32768.0F;
		for (int i=2; i < 5; i++)
			if (buffer[i + 308] == -32768)
				b_temps[i] = -32768.0F;
			else
				b_temps[i] = buffer[i + 308]/((float)64.0);
		
		return b_temps;
		
	}
	
	/**
	 * Total precipitable water at position 259, so 3200 gives 25.0; a missing value gives -32768.
	 */
	private float getTPW() {
		
		float tpw = -32768.0F;
		
		if (buffer[259] != -32768)
			tpw = buffer[259]/((float)128.0);	// stored value * 2^-7
		
		return tpw;
		
	}
	
	/**
	 * Returns a vector holding one row (description, latitude and longitude to two digits, date,
	 * and time with a Z suffix) when the record has data, and an empty vector otherwise.
	 */
	public Vector getGroupCollocationInfo() {

		Vector info = new Vector();
		if (containsData()) {
			Vector data = new Vector(5);
			data.add(getGroupDescription());
				
			data.add(EdgeUtils.twoDigits(getLatitude()));
			data.add(EdgeUtils.twoDigits(getLongitude()));
			data.add(getDateString());
			data.add(getTimeString() + " Z");
			info.add(data);
		}

		return info;
		
	}
	
	/**
	 * Returns the temperature, dewpoint and water-vapor profile arrays in that order, with
	 * pressures truncated for display: below 1 to two decimals, below 10 to one, and otherwise to
	 * a whole number. Truncation rather than rounding turns 0.714 into 0.71, 7.36 into 7.3 and
	 * 850.6 into 850. Null slots are skipped.
	 */
	public Vector getProfileData() {
		
		Profile[] temperature_profiles = getTemperatureProfiles();
		Profile[] dewpoint_profiles = getDewpointProfiles();
		Profile[] water_vapor_profiles = getWaterVaporProfiles();
		
		Vector all_profiles = new Vector(3);

		for (int i=0; i < temperature_profiles.length; i++) {
			if (temperature_profiles[i] != null) {
				for (int level_index=0; level_index < temperature_profiles[i].getNumberOfPoints(); level_index++) {
					float p = temperature_profiles[i].getPressure(level_index);
					float coarse_p = -32768.0F;
					if (p < (float)1)
						coarse_p = ((int)(p*100))/(float)100.0;
					else if (p < (float)10)
						coarse_p = ((int)(p*10))/(float)10.0;
					else
						coarse_p = ((int)(p))/(float)1.0;
					temperature_profiles[i].setPressure(level_index, coarse_p);
				}
			}
		}
		all_profiles.add(temperature_profiles);
		// The temperature array length bounds all three loops, which works because all three
		// builders return four slots.
		for (int i=0; i < temperature_profiles.length; i++) {
			if (dewpoint_profiles[i] != null) {
				for (int level_index=0; level_index < dewpoint_profiles[i].getNumberOfPoints(); level_index++) {
					float p = dewpoint_profiles[i].getPressure(level_index);
					float coarse_p = -32768.0F;
					if (p < (float)1)
						coarse_p = ((int)(p*100))/(float)100.0;
					else if (p < (float)10)
						coarse_p = ((int)(p*10))/(float)10.0;
					else
						coarse_p = ((int)(p))/(float)1.0;
					dewpoint_profiles[i].setPressure(level_index, coarse_p);
				}
			}
		}
		all_profiles.add(dewpoint_profiles);
		for (int i=0; i < temperature_profiles.length; i++) {
			if (water_vapor_profiles[i] != null) {
				for (int level_index=0; level_index < water_vapor_profiles[i].getNumberOfPoints(); level_index++) {
					float p = water_vapor_profiles[i].getPressure(level_index);
					float coarse_p = -32768.0F;
					if (p < (float)1)
						coarse_p = ((int)(p*100))/(float)100.0;
					else if (p < (float)10)
						coarse_p = ((int)(p*10))/(float)10.0;
					else
						coarse_p = ((int)(p))/(float)1.0;
					water_vapor_profiles[i].setPressure(level_index, coarse_p);
				}
			}
		}
		all_profiles.add(water_vapor_profiles);
		
		return all_profiles;
		
	}
	
	/**
	 * Returns null for a record without data. Otherwise it returns the Swing components of the
	 * detail view in display order: a spacer, a bold title, the parameter table, the level table
	 * and the brightness-temperature table.
	 */
	public Vector getDataGroupData() {
		
		Vector data = null;
		
		if (contains_data) {
			data = new Vector();
		
			data.add(new JLabel(" "));
			// JLabel renders text starting with html as HTML, which enlarges the title.
			data.add(new JLabel("<html><font size=+1><bold>" + getGroupDescription() + "</bold></font></html>"));
			data.add(new JLabel(" "));
			
			Vector parameter_data = buildParameterTable();
			for (int i=0; i < parameter_data.size(); i++)
				data.add(parameter_data.elementAt(i));
			
			Vector level_data = buildLevelDataTable();
			for (int i=0; i < level_data.size(); i++)
				data.add(level_data.elementAt(i));
			
			Vector b_temps = buildBrightnessTemperatureTable();
			for (int i=0; i < b_temps.size(); i++)
				data.add(b_temps.elementAt(i));
		
		}
		return data;
		
	}
	
	/**
	 * Builds one two-column JTable of label/value rows from the current record. Each raw field is
	 * decoded with its own scale: 1/128 for angles and water amounts, 1/64 for temperatures, and
	 * 1/10, 1/100 or 1/1000 for some pressures, amounts and rates. Any field holding -32768 shows
	 * not available. Rows of two blanks separate the sections, and the table ends with 33
	 * stability rows computed from the retrieved profiles.
	 */
	private Vector buildParameterTable() {
		
		Vector data = new Vector();

		Vector column_names = new Vector();
		// Both headers are empty; the first column carries the labels.
		column_names.add("");
		column_names.add("");

		Vector table_contents = new Vector();
		
		// Quality Flag
		Vector row_data = new Vector(2);
		row_data.add("Quality Flag");
		if (getQCFlag())
			row_data.add("Pass");
		else
			row_data.add("Fail");
		table_contents.add(row_data);
		row_data = new Vector(2);
		row_data.add(" "); row_data.add(" ");
		table_contents.add(row_data);
		
		// Satellite Number
		row_data = new Vector(2);
		row_data.add("Satellite Number");
		String value = "not available";
		if (buffer[1] != -32768)
			value = "" + buffer[1];
		row_data.add(value);
		table_contents.add(row_data);
		
		// Data Frame
		row_data = new Vector(2);
		row_data.add("Data Frame");
		value = "not available";
		if (buffer[2] != -32768)
			value = "" + buffer[2];
		row_data.add(value);
		table_contents.add(row_data);
		
		// Retrieval Grid Point
		row_data = new Vector(2);
		row_data.add("Retrieval Grid Point");
		value = "not available";
		if (buffer[22] != -32768)
			value = "" + buffer[22];
		row_data.add(value);
		table_contents.add(row_data);
		
		// Beginning/Ending Orbit
		row_data = new Vector(2);
		row_data.add("Beginning/Ending Orbit");
		if (buffer[3] != -32768 && buffer[4] != -32768)
			value = "" + buffer[3] + " / " + buffer[4];
		else
			value = "not available";
		row_data.add(value);
		table_contents.add(row_data);
		
		// Retrieval Date
		row_data = new Vector(2);
		row_data.add("Retrieval Date");
		row_data.add(getDateString());
		table_contents.add(row_data);
		
		// Retrieval Time
		row_data = new Vector(2);
		row_data.add("Retrieval Time");
		row_data.add(getTimeString());
		table_contents.add(row_data);
		
		// Latitude/Longitude
		row_data = new Vector(2);
		row_data.add("Latitude/Longitude");
		// Decoded inline with the same 1/128 scaling as getLatitude and getLongitude; both values
		// must be present for either to be shown.
		if (buffer[23] != -32768 && buffer[24] != -32768)
			value = EdgeUtils.twoDigits((buffer[23]/(float)128.0)) + " / " + 
			EdgeUtils.twoDigits((buffer[24]/(float)128.0));
		else
			value = "not available";
		row_data.add(value);
		table_contents.add(row_data);
		
		// Surface Elevation
		row_data = new Vector(2); row_data.add(" "); row_data.add(" ");
		table_contents.add(row_data);
		row_data = new Vector(2);
		row_data.add("Surface Elevation");
		value = "not available";
		if (buffer[10] != -32768)
			value = "" + buffer[10] + " m";
		row_data.add(value);
		table_contents.add(row_data);
		
		row_data = new Vector(2); row_data.add(" "); row_data.add(" ");
		table_contents.add(row_data);
		
		// Spot Confidence
		row_data = new Vector(2);
		row_data.add("Spot Confidence");
		value = "not available";
		if (buffer[21] != -32768)
			value = "" + buffer[21];
		row_data.add(value);
		table_contents.add(row_data);
		
		// Precip Flag
		row_data = new Vector(2);
		row_data.add("Precip Flag");
		value = "not available";
		// Coded fields show text only for known codes, so any other value, not just -32768, shows
		// not available.
		if (buffer[28] == 0)
			value = "No Precip";
		else if (buffer[28] == 1)
			value = "Precipitating";
		row_data.add(value);
		table_contents.add(row_data);		
		
		// Terrain Type
		row_data = new Vector(2);
		row_data.add("Terrain Type");
		value = "not available";
		if (buffer[29] == 0)
			value = "Sea";
		else if (buffer[29] == 1)
			value = "Land";
		else if (buffer[29] == 2)
			value = "Coast";
		else if (buffer[29] == 10)
			value = "Ice";
		else if (buffer[29] == 11)
			value = "Snow";
		row_data.add(value);
		table_contents.add(row_data);
		
		// Day/Night Flag
		row_data = new Vector(2);
		row_data.add("Day/Night Flag");
		value = "not available";
		if (buffer[30] == 0)
			value = "Night";
		else if (buffer[30] == 1)
			value = "Day";
		row_data.add(value);
		table_contents.add(row_data);
		
		// Test/Production
		row_data = new Vector(2);
		row_data.add("Test/Production Version Number");
		value = "not available";
		if (buffer[31] != -32768)
			value = "" + buffer[31];
		row_data.add(value);
		table_contents.add(row_data);
		
		// Processing Flag
		row_data = new Vector(2);
		row_data.add("Processing Flag");
		value = "not available";
		if (buffer[32] != -32768)
			value = "" + buffer[32];
		row_data.add(value);
		table_contents.add(row_data);
		
		// Geographic Bin Number
		row_data = new Vector(2);
		row_data.add("Geographic Bin Number");
		value = "not available";
		if (buffer[35] != -32768)
			value = "" + buffer[35];
		row_data.add(value);
		table_contents.add(row_data);
		
		// Solar Zenith Angle
		row_data = new Vector(2);
		row_data.add("Solar Zenith Angle");
		value = "not available";
		if (buffer[33] != -32768)
			value = EdgeUtils.twoDigits((buffer[33]/(float)128.0)) + " deg";
		row_data.add(value);
		table_contents.add(row_data);
		
		// Satellite Zenith Angle
		row_data = new Vector(2);
		row_data.add("Satellite (local) Zenith Angle");
		value = "not available";
		if (buffer[34] != -32768)
			value = EdgeUtils.twoDigits((buffer[34]/(float)128.0)) + " deg";
		row_data.add(value);
		table_contents.add(row_data);
		
		// Solar Azimuth Angle
		row_data = new Vector(2);
		row_data.add("Solar Azimuth Angle");
		value = "not available";
		if (buffer[36] != -32768)
			value = EdgeUtils.twoDigits((buffer[36]/(float)128.0)) + " deg";
		row_data.add(value);
		table_contents.add(row_data);
		
		// HIRS Spot Number
		row_data = new Vector(2);
		row_data.add("HIRS Spot Number");
		value = "not available";
		if (buffer[37] != -32768)
			value = "" + buffer[37];
		row_data.add(value);
		table_contents.add(row_data);
		
		// Orbital Node
		row_data = new Vector(2);
		row_data.add("Orbital Node");
		value = "not available";
		if (buffer[38] == 0)
			value = "Ascending";
		else if (buffer[38] == 1)
			value = "Descending";
		row_data.add(value);
		table_contents.add(row_data);
		
		// Superadiabatic Flag
		row_data = new Vector(2);
		row_data.add("Superadiabatic Flag");
		value = "not available";
		if (buffer[39] != -32768)
			value = "" + buffer[39];
		row_data.add(value);
		table_contents.add(row_data);
		
		// Observation Quality
		row_data = new Vector(2);
		row_data.add("Observation Quality");
		value = "not available";
		if (buffer[40] != -32768)
			value = "" + buffer[40];
		row_data.add(value);
		table_contents.add(row_data);
		
		// Retrieval Flag
		row_data = new Vector(2);
		row_data.add("Retrieval Flag");
		value = "not available";
		if (buffer[41] == 0)
			value = "Clear";
		else if (buffer[41] == 32)
			value = "Cloudy";
		else if (buffer[41] == 48)
			value = "No HIRS";
		else if (buffer[41] == 16)
			value = "N-Star";
		row_data.add(value);
		table_contents.add(row_data);
		
		// Filter Flag
		row_data = new Vector(2);
		row_data.add("Filter Test Value");
		value = "not available";
		if (buffer[42] != -32768)
			value = "" + buffer[42];
		row_data.add(value);
		table_contents.add(row_data);
		
		// Channel Combination Flag
		row_data = new Vector(2);
		row_data.add("Channel Combination Flag");
		value = "not available";
		if (buffer[43] != -32768)
			value = "" + buffer[43];
		row_data.add(value);
		table_contents.add(row_data);
		
		// Tropopause Temperature
		row_data = new Vector(2);
		row_data.add("Tropopause Temperature");
		value = "not available";
		if (buffer[257] != -32768)
			value = EdgeUtils.twoDigits(buffer[257]/(float)64.0) + " deg K";
		row_data.add(value);
		table_contents.add(row_data);
		
		// Tropopause Pressure
		row_data = new Vector(2);
		row_data.add("Tropopause Pressure");
		value = "not available";
		if (buffer[258] != -32768)
			value = EdgeUtils.oneDigit(buffer[258]/(float)1.0) + " mb";
		row_data.add(value);
		table_contents.add(row_data);
		
		// Retrieval Parameters (total precip water plus layer tpw, temp and thickness)
		row_data = new Vector(2);
		row_data.add("Total Precip Water");
		value = "not available";
		if (buffer[259] != -32768)
			value = EdgeUtils.twoDigits(buffer[259]/(float)128.0);
		row_data.add(value);
		table_contents.add(row_data);
		// Three groups of layer rows follow: 15 precipitable-water values at positions 260 to 274
		// (1/128), 15 mean virtual temperatures at 275 to 289 (1/64) and 20 unscaled thicknesses
		// at 290 to 309. Only the first row of each group carries the label.
		for (int i=0; i < 15; i++) {
			row_data = new Vector(2);
			if (i == 0)
				row_data.add("Layer Precip Water");
			else
				row_data.add(" ");
			value = "not available";
			if (buffer[i + 260] != -32768)
				value = EdgeUtils.twoDigits(buffer[i + 260]/(float)128.0);
			row_data.add(value);
			table_contents.add(row_data);
		}
		for (int i=0; i < 15; i++) {
			row_data = new Vector(2);
			if (i == 0)
				row_data.add("Layer Mean Virt Temp");
			else
				row_data.add(" ");
			value = "not available";
			if (buffer[i + 275] != -32768)
				value = EdgeUtils.twoDigits(buffer[i + 275]/(float)64.0);
			row_data.add(value);
			table_contents.add(row_data);
		}
		for (int i=0; i < 20; i++) {
			row_data = new Vector(2);
			if (i == 0)
				row_data.add("Layer Thicknesses");
			else
				row_data.add(" ");
			value = "not available";
			if (buffer[i + 290] != -32768)
				value = "" + (buffer[i + 290]/(float)1.0);
			row_data.add(value);
			table_contents.add(row_data);
		}
		
		// Sea Surface Temperature
		row_data = new Vector(2); row_data.add(" "); row_data.add(" ");
		table_contents.add(row_data);
		row_data = new Vector(2);
		row_data.add("Sea Surface Temperature");
		value = "not available";
		if (buffer[322] != -32768)
			value = EdgeUtils.twoDigits(buffer[322]/(float)64.0);
		row_data.add(value);
		table_contents.add(row_data);
		
		// Skin Temperature
		row_data = new Vector(2);
		row_data.add("Derived Skin Temp");
		value = "not available";
		if (buffer[323] != -32768)
			value = EdgeUtils.twoDigits(buffer[323]/(float)64.0);
		row_data.add(value);
		table_contents.add(row_data);
		
		// Top Of Model
		row_data = new Vector(2);
		row_data.add("Surface Model Level");
		value = "not available";
		// The model level is shown raw with its pressure, without the cap at 40 that
		// getSurfaceLevel applies.
		if (buffer[324] != -32768)
			value = "" + buffer[324] + "  (" + PressureLevels.getPressure(buffer[324]) + " mb)";
		row_data.add(value);
		table_contents.add(row_data);
		
		// Retrieved Surface Temperature
		row_data = new Vector(2);
		row_data.add("Retrieved Surface Temp");
		value = "not available";
		if (buffer[325] != -32768)
			value = EdgeUtils.twoDigits(buffer[325]/(float)64.0);
		row_data.add(value);
		table_contents.add(row_data);
		
		// Water Vapor Corrected HIRS Channel 8
		// The water vapor corrected HIRS channel 8 brightness temperature
		row_data = new Vector(2);
		row_data.add("WVapor Corr HIRS Chan 8");
		value = "not available";
		if (buffer[326] != -32768) {
			value = EdgeUtils.twoDigits(buffer[326]/(float)64.0);
		}
		row_data.add(value);
		table_contents.add(row_data);
		
		// Surface Temperature Estimation From HIRS Channel 8
		row_data = new Vector(2);
		row_data.add("Surf Temp Est HIRS Chan 8");
		value = "not available";
		if (buffer[327] != -32768) {
			value = EdgeUtils.twoDigits(buffer[327]/(float)64.0);
		}
		row_data.add(value);
		table_contents.add(row_data);
		
		// Surface Temp Estimation From HIRS 18
		row_data = new Vector(2);
		row_data.add("Surf Temp Est HIRS Chan 18");
		value = "not available";
		if (buffer[328] != -32768) {
			value = EdgeUtils.twoDigits(buffer[328]/(float)64.0);
		}
		row_data.add(value);
		table_contents.add(row_data);
		
		// Surface Temp Estimation From HIRS 19
		row_data = new Vector(2);
		row_data.add("Surf Temp Est HIRS Chan 19");
		value = "not available";
		if (buffer[329] != -32768) {
			value = EdgeUtils.twoDigits(buffer[329]/(float)64.0);
		}
		row_data.add(value);
		table_contents.add(row_data);
		
		// NCEP fields
		
		row_data = new Vector(2); row_data.add(" "); row_data.add(" ");
		table_contents.add(row_data);
		
		// NCEP Forecast Potential Temperature
		row_data = new Vector(2);
		row_data.add("NCEP Fcst Potential Temp");
		value = "not available";
		if (buffer[426] != -32768) {
			value = EdgeUtils.twoDigits(buffer[426]/(float)64.0);
		}
		row_data.add(value);
		table_contents.add(row_data);
		
		// NCEP Forecast Relative Humidity
		row_data = new Vector(2);
		row_data.add("NCEP Fcst Rel Humidity");
		value = "not available";
		if (buffer[427] != -32768) {
			// Relative humidity is stored in 1/256 units, so 12800 shows as 50.
			value = EdgeUtils.twoDigits(buffer[427]/(float)256.0);
		}
		row_data.add(value);
		table_contents.add(row_data);
		
		// NCEP Forecast Surface Temperature
		row_data = new Vector(2);
		row_data.add("NCEP Fcst Surface Temp");
		value = "not available";
		if (buffer[428] != -32768) {
			value = EdgeUtils.twoDigits(buffer[428]/(float)64.0);
		}
		row_data.add(value);
		table_contents.add(row_data);
		
		// Adjusted NCEP Forecast Surface Pressure
		row_data = new Vector(2);
		row_data.add("Adj NCEP Fcst Surf Pressure");
		value = "not available";
		if (buffer[429] != -32768) {
			value = EdgeUtils.oneDigit(buffer[429]/(float)10.0) + " mb";
		}
		row_data.add(value);
		table_contents.add(row_data);
		
		// Forecast Pressure
		row_data = new Vector(2);
		row_data.add("Forecast Pressure");
		value = "not available";
		if (buffer[430] != -32768) {
			value = EdgeUtils.oneDigit(buffer[430]/(float)10.0) + " mb";
		}
		row_data.add(value);
		table_contents.add(row_data);
		
		// (Potential Temperature time - Forecast Time)/100
		row_data = new Vector(2);
		row_data.add("Pot Temp time - Fcst Time");
		value = "not available";
		if (buffer[431] != -32768) {
			value = "" + (buffer[431]/(float)100.0);
		}
		row_data.add(value);
		table_contents.add(row_data);
		
		// Time Difference (Satellite - Forecast)
		row_data = new Vector(2);
		row_data.add("Time Diff (Sat - Fcst)");
		value = "not available";
		if (buffer[435] != -32768)
			value = "" + buffer[435];
		row_data.add(value);
		table_contents.add(row_data);
		
		// Stability Forecast Increment
		row_data = new Vector(2);
		row_data.add("Stability Fcst Increment");
		value = "not available";
		if (buffer[436] != -32768)
			value = "" + buffer[436];
		row_data.add(value);
		table_contents.add(row_data);
		
		// Stability Departure
		row_data = new Vector(2);
		row_data.add("Stability Departure");
		value = "not available";
		if (buffer[432] != -32768)
			value = EdgeUtils.twoDigits(buffer[432]/(float)512.0);
		row_data.add(value);
		table_contents.add(row_data);
		
		// Lower Departure
		row_data = new Vector(2);
		row_data.add("Lower Departure");
		value = "not available";
		if (buffer[433] != -32768)
			value = EdgeUtils.twoDigits(buffer[433]/(float)512.0);
		row_data.add(value);
		table_contents.add(row_data);
		
		// Upper Departure
		row_data = new Vector(2);
		row_data.add("Upper Departure");
		value = "not available";
		if (buffer[434] != -32768)
			value = EdgeUtils.twoDigits(buffer[434]/(float)512.0);
		row_data.add(value);
		table_contents.add(row_data);
		
		// Cloud Parameters
		row_data = new Vector(2); row_data.add(" "); row_data.add(" ");
		table_contents.add(row_data);
		
		// Cloud Liquid Water
		row_data = new Vector(2);
		row_data.add("Cloud Liquid Water");
		value = "not available";
		if (buffer[437] != -32768)
			value = "" + buffer[437];
		row_data.add(value);
		table_contents.add(row_data);
		
		// Cloud Top Temperature
		row_data = new Vector(2);
		row_data.add("Cloud Top Temperature");
		value = "not available";
		if (buffer[438] != -32768) {
			// Cloud top temperature uses 0 for Clear and -777 for Missing after scaling by 1/64;
			// cloud amount below uses the same markers after scaling by 1/100.
			float cloud_top_temp = buffer[438]/(float)64.0;
			if (cloud_top_temp == 0) value = "Clear";
			else if (cloud_top_temp == (float)(-777.0)) value = "Missing";
			else value = EdgeUtils.twoDigits(cloud_top_temp);
		}
		row_data.add(value);
		table_contents.add(row_data);
		
		// Cloud Top Pressure
		row_data = new Vector(2);
		row_data.add("Cloud Top Pressure");
		value = "not available";
		if (buffer[439] != -32768) {
			// The short is widened to float for the comparison, so the raw values 1250 and -777
			// match exactly.
			if (buffer[439] == (float)1250.0) value = "Clear";
			else if (buffer[439] == (float)(-777.0)) value = "Missing";
 			else value = "" + buffer[439];
		}
		row_data.add(value);
		table_contents.add(row_data);
		
		// Cloud Amount
		row_data = new Vector(2);
		row_data.add("Cloud Amount");
		value = "not available";
		if (buffer[440] != -32768) {
			float cloud_amount = buffer[440]/(float)100.0;
			if (cloud_amount == 0) value = "Clear";
			else if (cloud_amount == (float)(-777.0)) value = "Missing";
			else value = EdgeUtils.twoDigits(cloud_amount);
		}
		
		row_data.add(value);
		table_contents.add(row_data);
		
		// Aerosol Amount
		row_data = new Vector(2);
		row_data.add("Aerosol Amount");
		value = "not available";
		if (buffer[445] != -32768) {
			// Aerosol amount is shown in hundredths, so 150 gives 1.50; positive raw values are
			// what createGraphPlotters treats as aerosol present.
			float aerosol_amount = buffer[445]/(float)100.0;
			if (aerosol_amount == (float)(-777.0)) value = "Missing";
 			else value = EdgeUtils.twoDigits(aerosol_amount);
		}
		row_data.add(value);
		table_contents.add(row_data);
		
		// Total Ozone
		row_data = new Vector(2);
		row_data.add("Total Ozone");
		value = "not available";
		if (buffer[441] != -32768)
			value = "" + buffer[441];
		row_data.add(value);
		table_contents.add(row_data);
		
		// TPW (300mb to 500mb)
		row_data = new Vector(2);
		row_data.add("TPW (300mb to 500mb)");
		value = "not available";
		if (buffer[442] != -32768)
			value = EdgeUtils.twoDigits(buffer[442]/(float)128.0);
		row_data.add(value);
		table_contents.add(row_data);
		
		// TPW (500mb to 700mb)
		row_data = new Vector(2);
		row_data.add("TPW (500mb to 700mb)");
		value = "not available";
		if (buffer[443] != -32768)
			value = EdgeUtils.twoDigits(buffer[443]/(float)128.0);
		row_data.add(value);
		table_contents.add(row_data);
		
		// TPW (700mb to 1000mb)
		row_data = new Vector(2);
		row_data.add("TPW (700mb to 1000mb)");
		value = "not available";
		if (buffer[444] != -32768)
			value = EdgeUtils.twoDigits(buffer[444]/(float)128.0);
		row_data.add(value);
		table_contents.add(row_data);
		
		// Polar Redundancy Flag
		row_data = new Vector(2); row_data.add(" "); row_data.add(" ");
		table_contents.add(row_data);
		row_data = new Vector(2);
		row_data.add("Polar Redundancy Flag");
		value = "not available";
		if (buffer[446] != -32768)
			value = "" + buffer[446];
		row_data.add(value);
		table_contents.add(row_data);
		
		// Outgoing Longwave Radiation
		row_data = new Vector(2);
		row_data.add("Outgoing Longwave Radiation");
		value = "not available";
		if (buffer[447] != -32768)
			value = EdgeUtils.oneDigit(buffer[447]/(float)(10.0));
		row_data.add(value);
		table_contents.add(row_data);
		
		// Layer Cooling Rate (10mb to 240mb)
		row_data = new Vector(2);
		row_data.add("Layer Cooling Rate (10mb to 240mb)");
		value = "not available";
		if (buffer[448] != -32768)
			value = EdgeUtils.threeDigits(buffer[448]/(float)(1000.0));
		row_data.add(value);
		table_contents.add(row_data);
		
		// Layer Cooling Rate (240mb to 500mb)
		row_data = new Vector(2);
		row_data.add("Layer Cooling Rate (240mb to 500mb)");
		value = "not available";
		if (buffer[449] != -32768)
			value = EdgeUtils.threeDigits(buffer[449]/(float)(1000.0));
		row_data.add(value);
		table_contents.add(row_data);
		
		// Layer Cooling Rate (500mb to 700mb)
		row_data = new Vector(2);
		row_data.add("Layer Cooling Rate (500mb to 700mb)");
		value = "not available";
		if (buffer[450] != -32768)
			value = EdgeUtils.threeDigits(buffer[450]/(float)(1000.0));
		row_data.add(value);
		table_contents.add(row_data);
		
		// Layer Cooling Rate (700mb to 1000mb)
		row_data = new Vector(2);
		row_data.add("Layer Cooling Rate (700mb to 1000mb)");
		value = "not available";
		if (buffer[451] != -32768)
			value = EdgeUtils.threeDigits(buffer[451]/(float)(1000.0));
		row_data.add(value);
		table_contents.add(row_data);
		
		// Cloud Comparison Flag
		row_data = new Vector(2); row_data.add(" "); row_data.add(" ");
		table_contents.add(row_data);
		row_data = new Vector(2);
		row_data.add("Cloud Comparison Flag");
		value = "not available";
		if (buffer[452] != -32768)
			value = "" + buffer[452];
		row_data.add(value);
		table_contents.add(row_data);
		
		// Library Search Closeness Determinator Norm 
		row_data = new Vector(2);
		row_data.add("Library Search Closeness (pho)");
		value = "not available";
		if (buffer[453] != -32768)
			value = "" + buffer[453];
		row_data.add(value);
		table_contents.add(row_data);
		
		// Layer of superadiabatic conditions
		row_data = new Vector(2);
		row_data.add("Superadiabatic Level");
		value = "not available";
		if (buffer[454] != -32768)
			value = "" + buffer[454];
		row_data.add(value);
		table_contents.add(row_data);
		
		// HIRS/AMSU-A Quality Control Flags...
		
		// AMSU Gross Check Surface Temperature Test
		row_data = new Vector(2);
		row_data.add("HIRS/AMSU-A Gross Temp Flag");
		value = "not available";
		if (buffer[455] != -32768)
			value = "" + buffer[455];
		row_data.add(value);
		table_contents.add(row_data);
		
		// Non-used Infrared Channel Mask Flag Word (HIRS Channels 1 through 16)
		row_data = new Vector(2);
		row_data.add("Channel Avail Flags (HIRS 1-16)");
		value = "not available";
		if (buffer[456] != -32768) {
			// toBinaryString receives the short widened to int, so a negative value gives 32
			// digits with sign-extended ones. Padding to 32 and keeping the last 16 therefore
			// shows exactly the field's 16 bits: 5 shows 0000000000000101 and -2 shows
			// 1111111111111110.
			value = Integer.toBinaryString(buffer[456]);
			for (int i= value.length(); i < 32; i++) value = "0" + value;
			value = "" + value.substring(16);
		}
		row_data.add(value);
		table_contents.add(row_data);
		
		// Non-used Infrared Channel Mask Flag Word (HIRS Channels 17-20 & AMSU-A Channels 1-12)
		row_data = new Vector(2);
		row_data.add("Chan Avail Flags (H17-20, A1-12)");
		value = "not available";
		if (buffer[457] != -32768) {
			value = Integer.toBinaryString(buffer[457]);
			for (int i= value.length(); i < 32; i++) value = "0" + value;
			value = "" + value.substring(16);
		}
		row_data.add(value);
		table_contents.add(row_data);
		
		// Non-used Microwave Channel Mask Flag Word (AMSU-A Channels 13 through 15 & AMSU-B Channels 1 through 5)
		row_data = new Vector(2);
		row_data.add("Chan Avail Flags (A13-15, B1-5)");
		value = "not available";
		if (buffer[458] != -32768) {
			value = Integer.toBinaryString(buffer[458]);
			for (int i= value.length(); i < 32; i++) value = "0" + value;
			value = "" + value.substring(16);
		}
		row_data.add(value);
		table_contents.add(row_data);
		
		// Collocated AMSU-B Spot Number
		row_data = new Vector(2); row_data.add(" "); row_data.add(" ");
		table_contents.add(row_data);
		row_data = new Vector(2);
		row_data.add("Collocated AMSU-B Spot Number");
		value = "not available";
		if (buffer[459] != -32768)
			value = "" + buffer[459];
		row_data.add(value);
		table_contents.add(row_data);
		
		// Ozone Quality Flag
		row_data = new Vector(2);
		row_data.add("Ozone Quality Flag");
		value = "not available";
		if (buffer[470] != -32768)
			value = "" + buffer[470];
		row_data.add(value);
		table_contents.add(row_data);
		
		// Blank Row
		row_data = new Vector(); row_data.add(" "); row_data.add(" ");
		table_contents.add(row_data);
		
		// Get Stability Parameters and Indices (name, units, value, end value)
		float[] reg_press_levels = getPressureLevels();
		float[] reg_temps = getRetrievedTemps();
		float[] reg_wv_press_levels = getMoisturePressureLevels();
		float[] dewpoints = getRetrievedDewpoints();
		float[] mixing_ratios = new float[dewpoints.length];
		// Stability takes mixing ratios, so each dewpoint is converted back at its moisture
		// pressure.
		for (int i=0; i < dewpoints.length; i++)
			mixing_ratios[i] = EdgeUtils.convertToMixingRatio(reg_wv_press_levels[i], dewpoints[i]);
		Stability stability_info = new Stability(reg_press_levels, reg_temps, reg_wv_press_levels, mixing_ratios);
		// Each of the 33 parameters arrives as name, units, value and end value. A blank or empty
		// value is shown alone, without the end value.
		for (int i=0; i < 33; i++) {
			String[] info = stability_info.getStabilityParameter(i);
			row_data = new Vector(2);
			row_data.add(info[0] + " (" + info[1] + ")");
			if (info[2].equals(" ") || info[2].equals("")) {
				row_data.add(info[2]);
			}
			else {
				value = info[2] + " " + info[3];
				row_data.add(value);
			}
			table_contents.add(row_data);
		}
		
		// Build Table Using Vectors
	    JTable table = new JTable(table_contents, column_names);
	    table.setShowHorizontalLines(false);
	    table.setShowVerticalLines(false);
	    // Auto-resize is off, so column widths come from adjustTableColumnPreferredWidths instead
	    // of the panel width.
	    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	    EdgeUtils.adjustTableColumnPreferredWidths(table, 10);
		
		JPanel panel = new JPanel();
		panel.setBackground(Color.white);
		panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		
		// The JTable is added directly to a left-aligned FlowLayout panel, so no header row
		// appears, which suits the empty column names.
		panel.add(table);
		data.add(panel);
		
		return data;
		
	}
	
	/**
	 * Builds one row per model level 1 to 42 with the pressure, the retrieved and first-guess
	 * temperatures (1/64), the water-vapor mixing ratio and its first guess, and the geopotential
	 * height. Cells without data are blank.
	 */
	public Vector buildLevelDataTable() {
		
		Vector data = new Vector();
		
		data.add(new JLabel(" "));
		data.add(new JLabel("<html><font size=+1><bold>Level Data</bold></font></html>"));
		
		Vector column_names = new Vector();
		column_names.add("Pressure");
		column_names.add("Atmospheric\nTemperature");
		column_names.add("1st Guess\nTemperature");
		column_names.add("Water Vapor\nMixing Ratio");
		column_names.add("1st Guess\nWVMR");
		column_names.add("Geopotential\nHeight");
		
		Vector table_contents = new Vector();
		
		// Get Numbers and build data vectors for table.
		for (int i=0; i < 42; i++) {
			Vector row_data = new Vector(6);
			// Every level's pressure is shown to two decimals, even without data, so all 42 rows
			// appear.
			row_data.add(EdgeUtils.twoDigits(PressureLevels.getPressure(i+1)));
			if (buffer[i + 44] != -32768)
				row_data.add(EdgeUtils.twoDigits(buffer[44 + i]/((float)64.0)));
			else row_data.add(" ");
			if (buffer[i + 330] != -32768)
				row_data.add(EdgeUtils.twoDigits(buffer[330 + i]/((float)64.0)));
			else row_data.add(" ");
			// Moisture exists only for the last 19 levels, so rows from index 23 read positions
			// 238 to 256 and 372 to 390. These are the values getRetrievedWaterVapor and
			// getRetrievedGuessWVapors decode, but without their 0.001 floor, surface clip or
			// forced blanks for the last two levels.
			if (i >= 23 && buffer[i + 215] != -32768) {
				// Water vapor stored in compressed format (value = e^(stored/1024)).
				row_data.add(EdgeUtils.fourDigits((float)Math.exp(buffer[215 + i]/(1024.0))));
			}
			else row_data.add(" ");
			if (i >= 23 && buffer[i + 349] != -32768) {
				// Water vapor stored in compressed format (value = e^(stored/1024)).
				row_data.add(EdgeUtils.fourDigits((float)Math.exp(buffer[349 + i]/(1024.0))));
			}
			else row_data.add(" ");
			// Heights at positions 196 to 237 are unscaled for the first 20 levels and in tenths
			// for the rest, so 12345 at level 25 shows 1234.5.
			if (buffer[i + 196] != -32768) {
				if (i < 20)
					row_data.add(EdgeUtils.oneDigit(buffer[196 + i]/(((float)1.0))));
				else
					row_data.add(EdgeUtils.oneDigit(buffer[196 + i]/(((float)10.0))));
			}
			else row_data.add(" ");
			
			
			table_contents.add(row_data);
		}
		
		// Build Table Using Vectors
	    JTable table = new JTable(table_contents, column_names);
	    // Grey grid lines are drawn here, while the parameter table hides its grid.
	    table.setShowHorizontalLines(true);
	    table.setShowVerticalLines(true);
	    table.setGridColor(Color.gray);
	    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	    
	    // Must set the header renderer of each table column so line wraps work.
	    MultiLineHeaderRenderer renderer = new MultiLineHeaderRenderer();
		java.util.Enumeration enumeration = table.getColumnModel().getColumns();
		while (enumeration.hasMoreElements())
			((TableColumn)enumeration.nextElement()).setHeaderRenderer(renderer);

	    EdgeUtils.adjustTableColumnPreferredWidths(table, 5);
	    
	    // Need to put the table's header and the table into a panel, then put that panel
	    // into another panel which lets the table be shown all the way to the left of the
	    // screen.  If the first panel is not added, the table will only get as big as the screen
	    // and the data will seem cut off.
	    JPanel table_panel = new JPanel();
	    table_panel.setBackground(Color.white);
	    table_panel.setLayout(new java.awt.BorderLayout());
	    table_panel.add(table.getTableHeader(), java.awt.BorderLayout.PAGE_START);
 	    table_panel.add(table, java.awt.BorderLayout.CENTER);

	   JPanel panel = new JPanel();
	   panel.setBackground(Color.white);
	   panel.setLayout(new FlowLayout(FlowLayout.LEFT));
	
	   panel.add(table_panel);
	   data.add(panel);
	    
	   return data;
		
	}
	
	/**
	 * Lists 35 HIRS and AMSU-A channels, then 5 MHS channels, each with limb-corrected,
	 * non-limb-corrected and first-guess brightness temperatures; missing values show blank.
	 */
	public Vector buildBrightnessTemperatureTable() {
		
		Vector data = new Vector();
		
		data.add(new JLabel(" "));
		data.add(new JLabel("<html><font size=+1><bold>Brightness Temperatures</bold></font></html>"));
		
	    Vector column_names = new Vector();
	    column_names.add("Level");
	    column_names.add("Limb Corr\nBTemp");
	    column_names.add("Non-Limb Corr\nBTemp");
	    column_names.add("1st Guess\nBTemp");
	    
	    String[] names = new String[35];
	    names[0] = "HIRS 1";
	    names[1] = "HIRS 2";
	    names[2] = "HIRS 3";
	    names[3] = "HIRS 4";
	    names[4] = "HIRS 5";
	    names[5] = "HIRS 6";
	    names[6] = "HIRS 7";
	    names[7] = "HIRS 8";
	    names[8] = "HIRS 9";
	    names[9] = "HIRS 10";
	    names[10] = "HIRS 11";
	    names[11] = "HIRS 12";
	    names[12] = "HIRS 13";
	    names[13] = "HIRS 14";
	    names[14] = "HIRS 15";
	    names[15] = "HIRS 16";
	    names[16] = "HIRS 17";
	    names[17] = "HIRS 18";
	    names[18] = "HIRS 19";
	    names[19] = "HIRS 20";
	    names[20] = "AMSU-A 1";
	    names[21] = "AMSU-A 2";
	    names[22] = "AMSU-A 3";
	    names[23] = "AMSU-A 4";
	    names[24] = "AMSU-A 5";
	    names[25] = "AMSU-A 6";
	    names[26] = "AMSU-A 7";
	    names[27] = "AMSU-A 8";
	    names[28] = "AMSU-A 9";
	    names[29] = "AMSU-A 10";
	    names[30] = "AMSU-A 11";
	    names[31] = "AMSU-A 12";
	    names[32] = "AMSU-A 13";
	    names[33] = "AMSU-A 14";
	    names[34] = "AMSU-A 15";
		    
		// The three arrays are decoded once and then indexed by channel row.
		float[] retrieved_b_temps = getRetrievedBTemps();
		float[] non_limb_corrected_temps = getNonLimbCorrectedTemps();
		float[] guess_b_temps = getRetrievedGuessBTemps();
		
		Vector table_contents = new Vector();
		
		// Get Brightness Temperatures (35 channels).
		for (int i=0; i < 35; i++) {
			Vector row_data = new Vector(4);
			row_data.add(names[i]);
			if (retrieved_b_temps[i] != -32768.0F)
				row_data.add(EdgeUtils.twoDigits(retrieved_b_temps[i]));
			else row_data.add(" ");
			if (non_limb_corrected_temps[i] != -32768.0F)
				row_data.add(EdgeUtils.twoDigits(non_limb_corrected_temps[i]));
			else row_data.add(" ");
			if (guess_b_temps[i] != -32768.0F)
				row_data.add(EdgeUtils.twoDigits(guess_b_temps[i]));
			else row_data.add(" ");
			table_contents.add(row_data);
			// A blank row follows HIRS 20 (index 19) and AMSU-A 15 (index 34), separating the
			// three instrument groups.
			if (i == 19 || i == 34) {
				// Blank row.
				row_data = new Vector(4);
				row_data.add(" "); row_data.add(" "); row_data.add(" "); row_data.add(" ");
				table_contents.add(row_data);
			}
		}
		// Add Microwave data (MHS)
		float[] limb_corrected_amsu_b = getLimbCorrectedAmsuB();
		// The MHS rows read the AMSU-B arrays. The first guess has only channels 3 to 5, so MHS 1
		// and 2 show blank in that column.
		float[] non_limb_corrected_amsu_b = getNonLimbCorrectedAmsuB();
		float[] guess_amsu_b = getGuessAmsuB();
		String[] mhs_names = new String[5];
	    mhs_names[0] = "MHS 1"; mhs_names[1] = "MHS 2"; mhs_names[2] = "MHS 3";
	    mhs_names[3] = "MHS 4"; mhs_names[4] = "MHS 5";
		for (int i=0; i < 5; i++) {
			Vector row_data = new Vector(4);
			row_data.add(mhs_names[i]);
			if (limb_corrected_amsu_b[i] != -32768.0F)
				row_data.add(EdgeUtils.twoDigits(limb_corrected_amsu_b[i]));
			else row_data.add(" ");
			if (non_limb_corrected_amsu_b[i] != -32768.0F)
				row_data.add(EdgeUtils.twoDigits(non_limb_corrected_amsu_b[i]));
			else row_data.add(" ");
			if (guess_amsu_b[i] != -32768.0F)
				row_data.add(EdgeUtils.twoDigits(guess_amsu_b[i]));
			else row_data.add(" ");
			table_contents.add(row_data);
		}
		
		// Build Table Using Vectors
		JTable table = new JTable(table_contents, column_names);
		table.setShowHorizontalLines(true);
		table.setShowVerticalLines(true);
	    table.setGridColor(Color.gray);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
	    // Must set the header renderer of each table column so line wraps work.
	    MultiLineHeaderRenderer renderer = new MultiLineHeaderRenderer();
		java.util.Enumeration enumeration = table.getColumnModel().getColumns();
		while (enumeration.hasMoreElements())
			((TableColumn)enumeration.nextElement()).setHeaderRenderer(renderer);
	
		EdgeUtils.adjustTableColumnPreferredWidths(table, 5);

	   JPanel table_panel = new JPanel();
	   table_panel.setBackground(Color.white);
	   table_panel.setLayout(new java.awt.BorderLayout());
	   table_panel.add(table.getTableHeader(), java.awt.BorderLayout.PAGE_START);
	   table_panel.add(table, java.awt.BorderLayout.CENTER);
	
	   JPanel panel = new JPanel();
	   panel.setBackground(Color.white);
	   panel.setLayout(new FlowLayout(FlowLayout.LEFT));
	
	   panel.add(table_panel);
	   data.add(panel);
	    
	   return data;
		
	}
	
	/**
	 * Saves the data for this class to the given stream.
	 *
	 * @param out the stream to save the data to.
	 *
	 * @exception IOException if the object cannot be saved.
	 * @see java.io.ObjectOutput
	 */
    public void writeExternal(ObjectOutput out) throws IOException {
    	
    	// Fields are saved in a HashMap keyed by field name, with primitives autoboxed, so
    	// readExternal can look each one up by name. Output streams and staging arrays are not
    	// saved. After a restore, the filter checks rely on the temporary files named by the saved
    	// file-name fields.
    	HashMap map = new HashMap();
    	
		map.put("window_name", 						window_name);
		map.put("data_group_name", 					data_group_name);
		map.put("group_number", 					group_number);
		map.put("data_group_type", 					data_group_type);
		map.put("is_baseline_group", 				is_baseline_group);
		map.put("contains_data", 					contains_data);
		map.put("buffer", 							buffer);
		map.put("contains_data_filename", 			contains_data_filename);
		map.put("date_filename",					date_filename);
		map.put("time_filename", 					time_filename);
		map.put("lat_filename", 					lat_filename);
		map.put("lon_filename", 					lon_filename);
		map.put("qc_filename", 						qc_filename);
		map.put("terrain_filename", 				terrain_filename);
		map.put("daynight_filename", 				daynight_filename);
		map.put("cloud_filename", 					cloud_filename);
		map.put("number_of_records", 				number_of_records);
		map.put("buffer_index", 					buffer_index);
		map.put("display_record", 					display_record);
		map.put("availability_bit_set", 			availability_bit_set);
		map.put("qc_bit_set", 						qc_bit_set);
		map.put("terrain_bit_set", 					terrain_bit_set);
		map.put("daynight_bit_set", 				daynight_bit_set);
		map.put("cloud_bit_set", 					cloud_bit_set);
		
		out.writeObject(map);
    	
    }

    /**
     * Reads in the data involved for this class from the given stream.
     *
     * @param in the stream to read the data from.
     *
     * @exception IOException if the object cannot be read in.
     * @see java.io.ObjectInput
     */
    

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    	
    	// A field is restored only when its key is present, so a missing key leaves that field at
    	// its no-argument-constructor default. Keys and value types must match writeExternal,
    	// since a wrong type fails its cast with ClassCastException.
    	HashMap map = (HashMap)in.readObject();
    	
    	if (map.containsKey("window_name"))						window_name = (String)map.get("window_name");
    	if (map.containsKey("data_group_name"))					data_group_name = (String)map.get("data_group_name");
    	if (map.containsKey("group_number"))					group_number = ((Integer)map.get("group_number")).intValue();
    	if (map.containsKey("data_group_type"))					data_group_type = ((Integer)map.get("data_group_type")).intValue();
    	if (map.containsKey("is_baseline_group"))				is_baseline_group = ((Boolean)map.get("is_baseline_group")).booleanValue();
    	if (map.containsKey("contains_data"))					contains_data = ((Boolean)map.get("contains_data")).booleanValue();
    	if (map.containsKey("buffer"))							buffer = (short[])map.get("buffer");
    	if (map.containsKey("contains_data_filename"))			contains_data_filename = (String)map.get("contains_data_filename");
    	if (map.containsKey("date_filename"))					date_filename = (String)map.get("date_filename");
    	if (map.containsKey("time_filename"))					time_filename = (String)map.get("time_filename");
    	if (map.containsKey("lat_filename"))					lat_filename = (String)map.get("lat_filename");
    	if (map.containsKey("lon_filename"))					lon_filename = (String)map.get("lon_filename");
    	if (map.containsKey("qc_filename"))						qc_filename = (String)map.get("qc_filename");
    	if (map.containsKey("terrain_filename"))				terrain_filename = (String)map.get("terrain_filename");
    	if (map.containsKey("daynight_filename"))				daynight_filename = (String)map.get("daynight_filename");
    	if (map.containsKey("cloud_filename"))					cloud_filename = (String)map.get("cloud_filename");
    	if (map.containsKey("number_of_records"))				number_of_records = ((Integer)map.get("number_of_records")).intValue();
    	if (map.containsKey("buffer_index"))					buffer_index = ((Integer)map.get("buffer_index")).intValue();
    	if (map.containsKey("display_record"))					display_record = (BitSet)map.get("display_record");
    	if (map.containsKey("availability_bit_set"))			availability_bit_set = (BitSet)map.get("availability_bit_set");
    	if (map.containsKey("qc_bit_set"))						qc_bit_set = (BitSet)map.get("qc_bit_set");
    	if (map.containsKey("terrain_bit_set"))					terrain_bit_set = (BitSet)map.get("terrain_bit_set");
    	if (map.containsKey("daynight_bit_set"))				daynight_bit_set = (BitSet)map.get("daynight_bit_set");
    	if (map.containsKey("cloud_bit_set"))					cloud_bit_set = (BitSet)map.get("cloud_bit_set");
    	
    }

}
