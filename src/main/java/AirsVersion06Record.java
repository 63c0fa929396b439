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
** Holds all the values for a single AIRS record.
*/
public class AirsVersion06Record extends DataGroup implements Externalizable{

	/**
	 * This value must stay the same for saved objects to keep reading.
	 */
	static final long serialVersionUID = 1L;

	public AirsVersion06Record(short[] buffer, String data_group_name, int data_group_type){
		this.data_group_name = data_group_name;
		this.data_group_type = data_group_type;
	}

	public AirsVersion06Record(String window_name, int group_number, String data_group_name, int data_group_type){
		this.window_name = window_name;
		this.group_number = group_number;
		this.data_group_name = data_group_name;
		this.data_group_type = data_group_type;

		// Group 0 is the baseline group.
		if (group_number == 0){
			is_baseline_group = true;
  		}

		contains_data = false;
	}

	/**
	 * Externalizable creates the object through this public no-argument constructor and then calls
	 * readExternal. Fields not in the saved table keep these defaults.
	 */
	public AirsVersion06Record(){
		//needed for Externalizable
		contains_data = false;
	}

	private int class_version = 1;

	//needed for Externalizable
	private String window_name;
	private String data_group_name;
	private int group_number;
	private int data_group_type;
	private boolean is_baseline_group;
	private boolean contains_data;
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

	private FileOutputStream contains_data_file;
	private FileOutputStream date_file;
	private FileOutputStream time_file;
	private FileOutputStream lat_file;
	private FileOutputStream lon_file;
	private FileOutputStream qc_file;
	private FileOutputStream terrain_file;
	private FileOutputStream daynight_file;
	private FileOutputStream cloud_file;

	private int number_of_records;
	private int buffer_index;

	private short[] contains_data_buffer;
	private int[] date_buffer;
	private int[] time_buffer;
	private float[] lat_buffer;
	private float[] lon_buffer;
	private short[] qc_buffer;
	private short[] terrain_buffer;
	private short[] daynight_buffer;
	private short[] cloud_buffer;

	private BitSet display_record;
	private BitSet availability_bit_set;
	private BitSet qc_bit_set;
	private BitSet terrain_bit_set;
	private BitSet daynight_bit_set;
	private BitSet cloud_bit_set;

	/**
	 * The number of records held in memory between flushes, and also the chunk size used when
	 * reading the .tmp files back.
	 */
	private static final int BUFFER_SIZE = 100;

	//do not change these values!
	public static final int ALL = 0;
	public static final int AVAILABILITY = 1;
	public static final int QC = 2;
	public static final int TERRAIN = 3;
	public static final int DAYNIGHT = 4;
	public static final int CLOUD = 5;

	private float TOP_MOISTURE_PRESSURE = 0f;

	/**
	*Create the temporary files in the pdisp_dir/ directory and the
	*buffers used while extracting the data.
	*/
	public void prepareForDataExtraction(int number_of_records){
		//we need to prepare by making some of the files and creating arrays
		this.number_of_records = number_of_records;
	  	// number_of_records fixes the size of every BitSet and the number of values the checks
	  	// read back from each file. It has to match the number of extractData calls made before
	  	// finishDataExtraction.
	  	try {
			// Files go into pdisp_dir under the working directory and are named
			// window_name_group_number_<column>.tmp; for example, window "W1" and group 2 give
			// W1_2_date.tmp. The directory is not created here. If a file cannot be opened, the
			// exception is printed and the files after it are not opened.
			String temp_directory = System.getProperty("user.dir") + System.getProperty("file.separator") + "pdisp_dir" + System.getProperty("file.separator");
			//data
			contains_data_filename = temp_directory + window_name + "_" +
								group_number + "_containsdata.tmp";
			contains_data_file = new FileOutputStream(contains_data_filename);
			date_filename = temp_directory + window_name + "_" +
								group_number + "_date.tmp";
			date_file = new FileOutputStream(date_filename);
			time_filename = temp_directory + window_name + "_" +
								group_number + "_time.tmp";
			time_file = new FileOutputStream(time_filename);
			lat_filename = temp_directory + window_name + "_" +
								group_number + "_latitude.tmp";
			lat_file = new FileOutputStream(lat_filename);
			lon_filename = temp_directory + window_name + "_" +
								group_number + "_longitude.tmp";
			lon_file = new FileOutputStream(lon_filename);
			qc_filename = temp_directory + window_name + "_" +
								group_number + "_qc.tmp";
			qc_file = new FileOutputStream(qc_filename);
			terrain_filename = temp_directory + window_name + "_" +
								group_number + "_terrain.tmp";
			terrain_file = new FileOutputStream(terrain_filename);
			daynight_filename = temp_directory + window_name + "_" +
								group_number + "_daynight.tmp";
			daynight_file = new FileOutputStream(daynight_filename);
			cloud_filename = temp_directory + window_name + "_" +
								group_number + "_cloud.tmp";
			cloud_file = new FileOutputStream(cloud_filename);
	  	} catch (IOException e) {
			e.printStackTrace();

	 	}

		//data
		contains_data_buffer = new short[BUFFER_SIZE];
		date_buffer = new int[BUFFER_SIZE];
		time_buffer = new int[BUFFER_SIZE];
		lat_buffer = new float[BUFFER_SIZE];
		lon_buffer = new float[BUFFER_SIZE];
		qc_buffer = new short[BUFFER_SIZE];
		terrain_buffer = new short[BUFFER_SIZE];
		daynight_buffer = new short[BUFFER_SIZE];
		cloud_buffer = new short[BUFFER_SIZE];
		//initialize with missing value
		short missing_value = -32768;
		// The contains-data column starts at 0, meaning no data. Every other column starts at the
		// missing value -32768, widened to int or float where the column needs it.
		Arrays.fill(contains_data_buffer, (short)0);
		Arrays.fill(date_buffer, missing_value);
		Arrays.fill(time_buffer, missing_value);
		Arrays.fill(lat_buffer, (float)missing_value);
		Arrays.fill(lon_buffer, (float)missing_value);
		Arrays.fill(qc_buffer, missing_value);
		Arrays.fill(terrain_buffer, missing_value);
		Arrays.fill(daynight_buffer, missing_value);
		Arrays.fill(cloud_buffer, missing_value);

		buffer_index = 0;

		// One bit per record. Bits start false, so the filter methods must set every position they
		// mean to show.
		display_record = new BitSet(number_of_records);
	}

	/**
	*Extract the given information and write it to a file in the pdisp_dir/ directory
	*/
	public void extractData(DataInputStream dais, boolean swap_bytes){
		//this is called per record
		int number_of_bytes = 2500;
		// Each record is read as 2500 shorts.
		buffer = new short[number_of_bytes];
		//read the record in
		for (int i=0; i < buffer.length; i++){
			try {
				buffer[i] = dais.readShort();
			} catch (Exception e){
				e.printStackTrace();
			}
			if (swap_bytes)
				buffer[i] = EdgeUtils.shortByteSwap(buffer[i]);
		}

		// Only type 400 records are rebuilt into the 2500-short layout that the getters below
		// index into. Records of other types are used as read.
		if (data_group_type == 400){
			//at this point, we should put the data into a standard
			//form so that we can access it without having to know
			//what version number it came in as
			buffer = convertToLatestFormat(data_group_type,
							buffer);
		}

		//if there was some good data
		boolean contains_good_data = false;
		// A record counts as having data if any of its 2500 values differs from -32768. The scan
		// stops at the first such value.
		for (int i=0; contains_good_data == false && i < buffer.length; i++){
			if (buffer[i] != -32768){
				contains_good_data = true;
			}
		}

		// A record with no good data still takes a slot. buffer_index moves on without writing
		// anything, so the slot keeps its reset values: 0 in the contains-data column and -32768
		// in the others. This keeps position r in every .tmp file tied to record r, and the filter
		// checks rely on that when they set bit "offset".
		if (contains_good_data == false){
			buffer_index++;
		} else {
			//AIRS data stored as sequential short values.
			/*
			0 - Number of points in group
			1 - Track ID
			2 - Footprint ID
			3 - Latitude
			4 - Longitude
			5-6 - Date
			7-8 - Time
			*/
			//values that are to be written to the pdisp .tmp files

			//data
			contains_data_buffer[buffer_index] = 1;
			date_buffer[buffer_index] = getDate();
			time_buffer[buffer_index] = getTime();
			lat_buffer[buffer_index] = getLatitude();
			lon_buffer[buffer_index] = getLongitude();
			//get qc value
			if (getQCFlag()){
				//qc flag : true is for good, false is for bad
				qc_buffer[buffer_index] = 0;
			} else {
				// A failed QC check is stored as 1 and a pass as 0, which is what doQCCheck and
				// the vstat filter expect.
				qc_buffer[buffer_index] = 1;
			}
			//get the terrain value
			terrain_buffer[buffer_index] = buffer[33];
			// Raw surface type -1 is stored as missing, so the terrain filter's missing box covers
			// it.
			if (terrain_buffer[buffer_index] == -1){
				//set to missing value
				terrain_buffer[buffer_index] = -32768;
			}
			//get the daynight value
			char c1 = (char)buffer[13];
			char c2 = (char)buffer[14];
			char c3 = (char)buffer[15];
			char c4 = (char)buffer[16];
			char c5 = (char)buffer[17];
			char c6 = (char)buffer[18];
			// Six shorts, one character each, trimmed before comparing. Trailing spaces therefore
			// do not matter, but case does.
			String daynight = (""+c1+c2+c3+c4+c5+c6).trim();
			daynight_buffer[buffer_index] = -32768;
			if (daynight.equals("Night")){
				daynight_buffer[buffer_index] = 0;
			} else if (daynight.equals("Day")){
				daynight_buffer[buffer_index] = 1;
			} else if (daynight.equals("Both")){
				daynight_buffer[buffer_index] = 2;
			}
			//get the cloud value
			cloud_buffer[buffer_index] = (short)getCloudFlag();

			buffer_index++;
		}


		// Write full buffers to the files and reset them
		if (buffer_index >= BUFFER_SIZE){
			writeExtractedData();
			//initialize with missing value
			short missing_value = -32768;
			Arrays.fill(contains_data_buffer, (short)0);
			Arrays.fill(date_buffer, missing_value);
			Arrays.fill(time_buffer, missing_value);
			Arrays.fill(lat_buffer, (float)missing_value);
			Arrays.fill(lon_buffer, (float)missing_value);
			Arrays.fill(qc_buffer, missing_value);
			Arrays.fill(terrain_buffer, missing_value);
			Arrays.fill(daynight_buffer, missing_value);
			Arrays.fill(cloud_buffer, missing_value);
		}
	}

	/**
	 * Writes the first buffer_index entries of each column to that column's own file, big-endian
	 * through DataOutputStream. Short columns take 2 bytes per record and the int and float
	 * columns take 4, so record r starts at byte r*2 or r*4. The filter checks read the short
	 * files back in 2-byte steps. Each column is encoded in memory first, so each file gets one
	 * write per flush.
	 */
	private void writeExtractedData(){
		try {

			// Each column gets a fresh stream, so one column's bytes never spill into another
			// file.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			//data
			for (int i=0; i < buffer_index; i++){
				dos.writeShort(contains_data_buffer[i]);
			}
			byte[] bytes = baos.toByteArray();
			this.contains_data_file.write(bytes);

			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			for (int i=0; i < buffer_index; i++){
				dos.writeInt(date_buffer[i]);
			}
			bytes = baos.toByteArray();
			this.date_file.write(bytes);

			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			for (int i=0; i < buffer_index; i++){
				dos.writeInt(time_buffer[i]);
			}
			bytes = baos.toByteArray();
			this.time_file.write(bytes);

			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			for (int i=0; i < buffer_index; i++){
				dos.writeFloat(lat_buffer[i]);
			}
			bytes = baos.toByteArray();
			this.lat_file.write(bytes);

			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			for (int i=0; i < buffer_index; i++){
				dos.writeFloat(lon_buffer[i]);
			}
			bytes = baos.toByteArray();
			this.lon_file.write(bytes);

			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			for (int i=0; i < buffer_index; i++){
				dos.writeShort(qc_buffer[i]);
			}
			bytes = baos.toByteArray();
			this.qc_file.write(bytes);

			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			for (int i=0; i < buffer_index; i++){
				dos.writeShort(terrain_buffer[i]);
			}
			bytes = baos.toByteArray();
			this.terrain_file.write(bytes);

			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			for (int i=0; i < buffer_index; i++){
				dos.writeShort(daynight_buffer[i]);
			}
			bytes = baos.toByteArray();
			this.daynight_file.write(bytes);

			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			for (int i=0; i < buffer_index; i++){
				dos.writeShort(cloud_buffer[i]);
			}
			bytes = baos.toByteArray();
			this.cloud_file.write(bytes);

			// The index is reset only after all nine files were written. If a write throws, the
			// index is left as it was, and the files written before the failure hold this chunk
			// while the rest do not.
			buffer_index = 0;
		} catch (IOException ioe){
			ioe.printStackTrace();
		}
	}

	/**
	*Write the remaining buffered data to the files in the pdisp_dir/ directory
	*and close the files.
	*/
	public void finishDataExtraction(){
		buffer_index++;
		writeExtractedData();
		//clean up arrays
		contains_data_buffer = null;
		date_buffer = null;
		time_buffer = null;
		lat_buffer = null;
		lon_buffer = null;
		qc_buffer = null;
		terrain_buffer = null;
		daynight_buffer = null;
		cloud_buffer = null;
		// The column buffers were dropped above, so extractData cannot run again without a new
		// prepareForDataExtraction.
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
		} catch (IOException ioe){
			ioe.printStackTrace();
		}
	}

	/**
	* Create all the map plotters. What gets created depends on the values
	* contained in the passed in DataGroupPanel. The returned plotters
	* have setGroupNumber() set.
	*/
  	public Vector createMapPlotters(DataGroupPanel data_group_panel){
		// The panel must be an AirsVersion06GroupPanel, or the cast throws ClassCastException. The
		// baseline group always gets a location plotter; other groups get one only when location
		// is turned on.
		AirsVersion06GroupPanel group_panel = (AirsVersion06GroupPanel) data_group_panel;
		Vector data_group_data_objects = new Vector();

		if (is_baseline_group){
			String line = "";
			if (group_panel.getShowSatName()){
				line = getGroupDescription();
			}
			if (group_panel.getColorCodeLocation()){
				//baseline - color code location
				int[] terrain_code = null;

				// Index k of terrain_code, label_string and color_table describes one surface
				// type; for example, index 0 is code 2 with "Sea" and blue. The three arrays must
				// keep the same length and order.
				terrain_code = new int[]{2, 1, 0, 4, 3, 7, 5, 6};

				String[] label_string = new String[]{"Sea", "Land", "Coast", "Ice (Low)", "Ice (High)",
								     "Snow (Low)", "Snow (High)", "Glacier"};
				Color[] color_table = new Color[]{
							Color.blue, //sea
							new Color(160,80,0), //land
							Color.orange, // coast
							new Color(128,128,128), //ice - low mw emissivity
							new Color(175,175,175), // ice - high mw emissivity
							new Color(0,128,128), //snow - low freq mw scattering
							new Color(0,175,175), //snow - high freq mw scattering
							new Color(200,0,200) //glacier
						 };
				//terrain codes, labels and colors
				Vector color_code_info = new Vector(3);
				color_code_info.add(terrain_code);
				color_code_info.add(label_string);
				color_code_info.add(color_table);
				PdispLocationPlotter mp = new PdispLocationPlotter(lat_filename, lon_filename, terrain_filename,
											color_code_info, line, number_of_records, is_baseline_group);
				mp.setGroupNumber(group_number);
				data_group_data_objects.add(mp);
			} else {
				PdispLocationPlotter mp = new PdispLocationPlotter(lat_filename, lon_filename, Color.black, line, number_of_records, is_baseline_group);
				mp.setGroupNumber(group_number);
				data_group_data_objects.add(mp);
			}
		} else if (group_panel.getShowLocation()){
			String line = getGroupDescription();
			if (group_panel.getShowSatName() == false)
				line = "";
			PdispLocationPlotter mp = new PdispLocationPlotter(lat_filename, lon_filename, Color.black, line, number_of_records, is_baseline_group);
			mp.setGroupNumber(group_number);
			data_group_data_objects.add(mp);
		}
		return data_group_data_objects;
	}
	/**
	* Create all the graph plotters. This data group has none.
	*/
  	public Vector createGraphPlotters(DataGroupPanel data_group_panel){
		Vector data_group_data_objects = new Vector();
		return data_group_data_objects;
	}
	/**
	 * Turn all the filtering bit masks on.
	 */
  	public void turnAllCollocationsOn(){
		//set all filtering bit masks to on
		if (display_record != null){
			//set all to true
			display_record.clear();
			// All records on. The baseline group still goes through doAvailabilityCheck below,
			// which hides its slots without data.
			display_record.flip(0, number_of_records);

			//availability
			if (is_baseline_group)
				doAvailabilityCheck(null);
			else {
				// Non-baseline groups start with every record available.
				availability_bit_set = new BitSet(number_of_records);
				availability_bit_set.clear();
				availability_bit_set.flip(0, number_of_records);
			}
			//qc
			qc_bit_set = new BitSet(number_of_records);
			qc_bit_set.clear();
			qc_bit_set.flip(0, number_of_records);
			//terrain
			terrain_bit_set = new BitSet(number_of_records);
			terrain_bit_set.clear();
			terrain_bit_set.flip(0, number_of_records);
			//daynight
			daynight_bit_set = new BitSet(number_of_records);
			daynight_bit_set.clear();
			daynight_bit_set.flip(0, number_of_records);
			//cloud
			cloud_bit_set = new BitSet(number_of_records);
			cloud_bit_set.clear();
			cloud_bit_set.flip(0, number_of_records);
		}
	}
	/**
	 * Decide which records are to be displayed.
	 * This method returns the bits indicating what records pass
	 * the filtering criteria.
	 *
	 * The returned BitSet is shared, the bits are not copied.
	 */
  	public BitSet decideWhichToDisplay(int check_bits_to_check, DataGroupPanel data_group_panel){
		AirsVersion06GroupPanel group_panel = (AirsVersion06GroupPanel) data_group_panel;
		//do a certain check, default is do all of them
		switch(check_bits_to_check){
			// Only the chosen set is discarded and rebuilt; the others keep their bits from
			// earlier calls. An unknown code discards nothing. Any set that is still null is
			// rebuilt below regardless, so the first call builds all five whatever the code.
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
		//do availability check
		if (availability_bit_set == null){
			doAvailabilityCheck(group_panel);
		}
		//do qc check
		if (qc_bit_set == null){
			doQCCheck(group_panel);
		}
		//do terrain check
		if (terrain_bit_set == null){
			doTerrainCheck(group_panel);
		}
		//do daynight check
		if (daynight_bit_set == null){
			doDayNightCheck(group_panel);
		}
		//do cloud check
		if (cloud_bit_set == null){
			doCloudCheck(group_panel);
		}
		//set all to true
		display_record.clear();
		display_record.flip(0, number_of_records);
		//do bit manipulation
		display_record.and(availability_bit_set);
		display_record.and(qc_bit_set);
		display_record.and(terrain_bit_set);
		display_record.and(daynight_bit_set);
		display_record.and(cloud_bit_set);

		return display_record;
	}
	/**
	 * Figure out what records should be set.
	 * NOTE: The BitSet initializes itself to false, so
	 * if you have record in the middle of 2 false records, you
	 * must explicitely set the bit to false
	 */
	private void doAvailabilityCheck(AirsVersion06GroupPanel group_panel){
		// A null panel means both availability settings are on.
		boolean[] availability_settings = new boolean[2];
		if (group_panel != null)
			availability_settings = group_panel.getAvailabilitySettings();
		else
			Arrays.fill(availability_settings, true);

		availability_bit_set = new BitSet(number_of_records);
		// The baseline group never shows first guess. So even with both settings on, or with a
		// null panel, it reads the file and hides records whose contains-data value is 0, which
		// are the slots that had no good data.
		boolean show_retrieval = availability_settings[0];
		boolean show_first_guess = availability_settings[1];
		//set first guess to false for baseline group
		if (is_baseline_group)
			show_first_guess = false;
		if (show_retrieval == true && show_first_guess == true){
			//turn all of these on
			availability_bit_set.clear();
			availability_bit_set.flip(0, number_of_records);
		} else {
			try {
				DataInputStream dais = new DataInputStream(new FileInputStream(contains_data_filename));
				//read in chunks
				int offset = 0;
				// Chunked read. read_amount is BUFFER_SIZE except in the last chunk; for example,
				// 250 records are read as 100, 100 and 50 values of 2 bytes each. If the file is
				// shorter, readFully throws EOFException, which is caught below, and the bits not
				// yet reached stay false, so those records are hidden.
				while (offset < number_of_records){
					//grab the index from the stream
					int read_amount = BUFFER_SIZE;
					//make sure that we don't go over the number of footprints
					if ((offset + BUFFER_SIZE) > number_of_records){
						read_amount = number_of_records - offset;
					}
					//int stream is more useful
					byte[] temp_bytes = new byte[read_amount * 2];
					dais.readFully(temp_bytes);
					DataInputStream partial_chunck_dais
							= new DataInputStream(new ByteArrayInputStream(temp_bytes));
					for (int i= 0; i < read_amount; i++){
						short current_value = partial_chunck_dais.readShort();
						// Contains-data values: 1 was written for a record with good data and
						// counts as a retrieval, and 0 counts as first guess. -32768 hides the
						// record whatever the settings.
						boolean show_footprint = true;
						//data
						if (current_value == -32768)
							show_footprint = false;
						//availability
						if (show_retrieval == false &&
						    current_value == 1){ //retrieval flag is turned off, check
							//if it is a retrieval
							show_footprint = false;
						} else if (show_first_guess == false &&
							   current_value == 0){ //first guess
							//if it is a first guess
							show_footprint = false;
						}
						availability_bit_set.set(offset, show_footprint);
						offset++;
					}
				}
				dais.close();
			} catch (IOException ioe){
				ioe.printStackTrace();
			}
		}
	}
	/**
	 * Figure out what records should be set.
	 */
	private void doQCCheck(AirsVersion06GroupPanel group_panel){
		// Panel order is [0] good (file value 0, QC passed), [1] bad (file value 1, QC failed) and
		// [2] missing (-32768). With all three on, every bit is set without reading the file.
		boolean[] qc_flags = group_panel.getQCSettings();
		qc_bit_set = new BitSet(number_of_records);
		if (qc_flags[0] && qc_flags[1] && qc_flags[2]){
			qc_bit_set.clear();
			qc_bit_set.flip(0, number_of_records);
		} else {
			try {
				DataInputStream dais = new DataInputStream(new FileInputStream(qc_filename));
				//read in chunks
				int offset = 0;
				while (offset < number_of_records){
					//grab the index from the stream
					int read_amount = BUFFER_SIZE;
					//make sure that we don't go over the number of footprints
					if ((offset + BUFFER_SIZE) > number_of_records){
						read_amount = number_of_records - offset;
					}
					//int stream is more useful
					byte[] temp_bytes = new byte[read_amount * 2];
					dais.readFully(temp_bytes);
					DataInputStream partial_chunck_dais
							= new DataInputStream(new ByteArrayInputStream(temp_bytes));
					for (int i= 0; i < read_amount; i++){
						short current_value = partial_chunck_dais.readShort();
						boolean show_footprint = true;
						//data
						if (qc_flags[0] == false &&
						    current_value == 0){
							show_footprint = false;
						} else if (qc_flags[1] == false &&
							   current_value == 1){
							show_footprint = false;
						} else if (qc_flags[2] == false &&
							   current_value == -32768){
							show_footprint = false;
						}
						qc_bit_set.set(offset, show_footprint);
						offset++;
					}
				}
				dais.close();
			} catch (IOException ioe){
				ioe.printStackTrace();
			}
		}
	}
	/**
	 * Figure out what records should be set.
	 */
	private void doTerrainCheck(AirsVersion06GroupPanel group_panel){
		// Boxes 0 to 7 map to the stored surface codes 2, 1, 0, 4, 3, 7, 5, 6. This is the same
		// order as terrain_code and label_string in createMapPlotters. Box 8 maps to -32768, which
		// includes a raw -1 converted during extraction. Keep these three orders in step.
		boolean[] terrain_check_box = group_panel.getTerrainSettings();
		terrain_bit_set = new BitSet(number_of_records);
		if (terrain_check_box[0] &&
		    terrain_check_box[1] &&
		    terrain_check_box[2] &&
		    terrain_check_box[3] &&
		    terrain_check_box[4] &&
		    terrain_check_box[5] &&
		    terrain_check_box[6] &&
		    terrain_check_box[7] &&
		    terrain_check_box[8]){
			terrain_bit_set.clear();
			terrain_bit_set.flip(0, number_of_records);
		} else {
			try {
				DataInputStream dais = new DataInputStream(new FileInputStream(terrain_filename));
				//read in chunks
				int offset = 0;
				while (offset < number_of_records){
					//grab the index from the stream
					int read_amount = BUFFER_SIZE;
					//make sure that we don't go over the number of footprints
					if ((offset + BUFFER_SIZE) > number_of_records){
						read_amount = number_of_records - offset;
					}
					//int stream is more useful
					byte[] temp_bytes = new byte[read_amount * 2];
					dais.readFully(temp_bytes);
					DataInputStream partial_chunck_dais
							= new DataInputStream(new ByteArrayInputStream(temp_bytes));
					for (int i= 0; i < read_amount; i++){
						short current_value = partial_chunck_dais.readShort();
						boolean show_footprint = true;
						//data
						if (terrain_check_box[0] == false &&
						    current_value == 2){ //sea
							show_footprint = false;
						} else if (terrain_check_box[1] == false &&
							   current_value == 1){ //land
							show_footprint = false;
						} else if (terrain_check_box[2] == false &&
							   current_value == 0){ //coast
							show_footprint = false;
						} else if (terrain_check_box[3] == false &&
							   current_value == 4){
							show_footprint = false;
						} else if (terrain_check_box[4] == false &&
							   current_value == 3){
							show_footprint = false;
						} else if (terrain_check_box[5] == false &&
							   current_value == 7){
							show_footprint = false;
						} else if (terrain_check_box[6] == false &&
							   current_value == 5){
							show_footprint = false;
						} else if (terrain_check_box[7] == false &&
							   current_value == 6){
							show_footprint = false;
						} else if (terrain_check_box[8] == false &&
							   current_value == -32768){
							show_footprint = false;
						}
						terrain_bit_set.set(offset, show_footprint);
						offset++;
					}
				}
				dais.close();
			} catch (IOException ioe){
				ioe.printStackTrace();
			}
		}
	}
	/**
	 * Figure out what records should be set.
	 */
	private void doDayNightCheck(AirsVersion06GroupPanel group_panel){
		boolean[] night_day_both_values = group_panel.getDayNightSettings();
		daynight_bit_set = new BitSet(number_of_records);
		// Stored values are 0 night, 1 day, 2 both, and -32768 for anything else. Choosing night
		// and day also turns on the "both" records. The file read is skipped only when missing
		// ([3]) is on as well.
		if (night_day_both_values[0] &&
		     night_day_both_values[1]){
			//night and day selected also selects both
			night_day_both_values[2] = true;
			if (night_day_both_values[3]){
				daynight_bit_set.clear();
				daynight_bit_set.flip(0, number_of_records);
				return;
			}
		}
		try {
			DataInputStream dais = new DataInputStream(new FileInputStream(daynight_filename));
			//read in chunks
			int offset = 0;
			while (offset < number_of_records){
				//grab the index from the stream
				int read_amount = BUFFER_SIZE;
				//make sure that we don't go over the number of footprints
				if ((offset + BUFFER_SIZE) > number_of_records){
					read_amount = number_of_records - offset;
				}
				//int stream is more useful
				byte[] temp_bytes = new byte[read_amount * 2];
				dais.readFully(temp_bytes);
				DataInputStream partial_chunck_dais
						= new DataInputStream(new ByteArrayInputStream(temp_bytes));
				for (int i= 0; i < read_amount; i++){
					short current_value = partial_chunck_dais.readShort();
					boolean show_footprint = true;
					//data
					if (night_day_both_values[0] == false &&
					    current_value == 0){
						show_footprint = false;
					} else if (night_day_both_values[1] == false &&
						    current_value == 1){
						show_footprint = false;
					} else if (night_day_both_values[2] == false &&
						    current_value == 2){
						show_footprint = false;
					} else if (night_day_both_values[3] == false &&
						    current_value == -32768){
						show_footprint = false;
					}
					daynight_bit_set.set(offset, show_footprint);
					offset++;
				}
			}
			dais.close();
		} catch (IOException ioe){
			ioe.printStackTrace();
		}
	}
	/**
	 * Figure out what records should be set.
	 */
	private void doCloudCheck(AirsVersion06GroupPanel group_panel){
		// Stored values come from getCloudFlag: 0 for zero cloud fraction, 1 for up to 50%, and 2
		// above 50%. Setting [3] controls the -32768 records.
		boolean[] cloud_settings_values = group_panel.getCloudSettings();
		cloud_bit_set = new BitSet(number_of_records);
		if (cloud_settings_values[0] &&
		     cloud_settings_values[1] &&
		     cloud_settings_values[2] &&
		     cloud_settings_values[3]){
			cloud_bit_set.clear();
			cloud_bit_set.flip(0, number_of_records);
		} else {
			try {
				DataInputStream dais = new DataInputStream(new FileInputStream(cloud_filename));
				//read in chunks
				int offset = 0;
				while (offset < number_of_records){
					//grab the index from the stream
					int read_amount = BUFFER_SIZE;
					//make sure that we don't go over the number of footprints
					if ((offset + BUFFER_SIZE) > number_of_records){
						read_amount = number_of_records - offset;
					}
					//int stream is more useful
					byte[] temp_bytes = new byte[read_amount * 2];
					dais.readFully(temp_bytes);
					DataInputStream partial_chunck_dais
							= new DataInputStream(new ByteArrayInputStream(temp_bytes));
					for (int i= 0; i < read_amount; i++){
						short current_value = partial_chunck_dais.readShort();
						boolean show_footprint = true;
						//data
						if (cloud_settings_values[0] == false &&
						    current_value == 0){
							show_footprint = false;
						} else if (cloud_settings_values[1] == false &&
							   current_value == 1){
							show_footprint = false;
						} else if (cloud_settings_values[2] == false &&
							   current_value == 2){
							show_footprint = false;
						} else if (cloud_settings_values[3] == false &&
							   current_value == -32768){
							show_footprint = false;
						}
						cloud_bit_set.set(offset, show_footprint);
						offset++;
					}
				}
				dais.close();
			} catch (IOException ioe){
				ioe.printStackTrace();
			}
		}
	}
	/**
	 * A special method just for the Virtual Station AutoVstat Display.
	 */
	public BitSet decideWhichToUseForAutoVstat
		 (int source_code,
		  boolean vstat_qc_good,
		  boolean vstat_qc_bad,
		  boolean vstat_terrain_select_sea,
		  boolean vstat_terrain_select_non_sea){

		// Unlike decideWhichToDisplay, this builds a fresh BitSet on each call, starting with
		// every record on. Each filter below can only clear bits.
		BitSet use_as_info = new BitSet(number_of_records);
		use_as_info.clear();
		use_as_info.flip(0, number_of_records);

		//qc
		if (!(vstat_qc_good && vstat_qc_bad)){
			try {
				DataInputStream dais = new DataInputStream(new FileInputStream(qc_filename));
				//read in chunks
				int offset = 0;
				while (offset < number_of_records){
					//grab the index from the stream
					int read_amount = BUFFER_SIZE;
					//make sure that we don't go over the number of footprints
					if ((offset + BUFFER_SIZE) > number_of_records){
						read_amount = number_of_records - offset;
					}
					//int stream is more useful
					byte[] temp_bytes = new byte[read_amount * 2];
					dais.readFully(temp_bytes);
					DataInputStream partial_chunck_dais
								= new DataInputStream(new ByteArrayInputStream(temp_bytes));
					for (int i= 0; i < read_amount; i++){
						short current_value = partial_chunck_dais.readShort();
						// A -32768 QC value passes this filter whatever the two flags are.
						if (current_value == 0  && !vstat_qc_good)
							use_as_info.set(offset, false);
						if (current_value == 1 && !vstat_qc_bad)
							use_as_info.set(offset, false);
						offset++;
					}
				}
				dais.close();
			} catch (IOException ioe){
				ioe.printStackTrace();
			}
		}
		//terrain
		if (!(vstat_terrain_select_sea && vstat_terrain_select_non_sea)){
			try {
				DataInputStream dais = new DataInputStream(new FileInputStream(terrain_filename));
				//read in chunks
				int offset = 0;
				while (offset < number_of_records){
					//grab the index from the stream
					int read_amount = BUFFER_SIZE;
					//make sure that we don't go over the number of footprints
					if ((offset + BUFFER_SIZE) > number_of_records){
						read_amount = number_of_records - offset;
					}
					//int stream is more useful
					byte[] temp_bytes = new byte[read_amount * 2];
					dais.readFully(temp_bytes);
					DataInputStream partial_chunck_dais
								= new DataInputStream(new ByteArrayInputStream(temp_bytes));
					for (int i= 0; i < read_amount; i++){
						short current_value = partial_chunck_dais.readShort();
						// Only the stored code 2 counts as sea. Every other value, including
						// -32768, is treated as non-sea.
						boolean is_sea = false;
						if (current_value == 2) //it is sea
							is_sea = true;

						if (is_sea && !vstat_terrain_select_sea)
							use_as_info.set(offset, false);

						if (!is_sea && !vstat_terrain_select_non_sea)
							use_as_info.set(offset, false);

						offset++;
					}
				}
				dais.close();
			} catch (IOException ioe){
				ioe.printStackTrace();
			}
		}

		return use_as_info;
  	}
	/**
	 * Read a data buffer from the stream and determine whether
	 * it contains any data.
	 */
	public void addDataBuffer(DataInputStream dais, boolean swap_bytes){
		//create buffer
		buffer = new short[2500];
		for (int i=0; i < buffer.length; i++){
			try {
				buffer[i] = dais.readShort();
			} catch (IOException ioe){
				ioe.printStackTrace();
			}
			if (swap_bytes)
				buffer[i] = EdgeUtils.shortByteSwap(buffer[i]);
		}
		contains_data = false;
		contains_data = false;
		for (int i=0; contains_data == false && i < buffer.length; i++){
			if (buffer[i] != -32768){
				contains_data = true;
			}
		}
	}
	/**
	 * Does this data group contain any data that is to
	 * be displayed to the user. ie. not marker values
	 * or other missing data.
	 */
	public boolean containsData(){
		return contains_data;
	}
	/**
	 * Determine if this data group is the baseline data group.
	 */
	public void setIsBaselineGroup(boolean is_baseline_group){
		this.is_baseline_group = is_baseline_group;
	}
	/**
	 * Get the type of this DataGroup class.
	 */
	public int getGroupType(){
		return data_group_type;
	}
	/**
	 * Get description of this data group.
	 */
	public String getGroupDescription(){
		return data_group_name;
	}
	/**
	 * Get extra text for the window title.
	 */
	public String getExtraGroupInfo(){
		return "";
	}
	/**
	 * Get the latitude, lon, date, time, and other basic info.
	 * This basic information can be viewed by the user.
	 */
	public float getLatitude(){
		// Latitude and longitude are stored in 1/128 degree, so 4480 gives 35.0. A stored -32768
		// is returned unscaled as the missing value.
		short check_fill_value = -32768;
		if (buffer[3] != check_fill_value)
			return (buffer[3])/128f;
		else
			return check_fill_value;
	}
	public float getLongitude(){
		short check_fill_value = -32768;
		if (buffer[4] != check_fill_value)
			return (buffer[4])/128f;
		else
			return check_fill_value;
	}
	public String getDateString(){
		// The month is not padded but the day is: year 2003 with 403 gives "4/03/2003". Missing
		// values are not checked here.
		short i = buffer[5];               // i=year number (ie: 2003)
		int temp = (buffer[6]);            // temp is of form mmdd
		int j = temp / 100;                // j = month number (ie: 4)
		int k = temp%100;                  // k = day (ie: 3)
		String temp_fix = j+"";
		String temp_date = ""+temp_fix+"/";         // month then '/'
		//append a leading 0 if need be
		if (k < 10){
			temp_date = temp_date + "0";
		}
		temp_date = temp_date+k+"/"+i;

		return temp_date;
	}
	/**
	 * Packs year and mmdd into yyyymmdd, so 2003 and 403 give 20030403. If either part is missing,
	 * the result is -32768.
	 */
	public int getDate(){
		short check_fill_value = -32768;
		if (buffer[5] != check_fill_value && buffer[6] != check_fill_value)
			return buffer[5] * 10000 + buffer[6];
		else
			return check_fill_value;
	}
	public String getTimeString(){
		// Only the last two digits of buffer[7] are used as the hour. Hour 4 with 1123 gives
		// "04:11:23".
		int i = (buffer[7])%100;           // i = hour  (ie: 4)
		int temp = (buffer[8]);            // temp is of form mmss
		int j = temp / 100;                // j = minutes (ie: 11)
		int k = temp % 100;                // k = seconds (ie: 23)

		//set hour in hh:mm:ss
		String temp_fix = "";
		String temp_time = i+":";

		if (i < 10){
			temp_fix = "0"+temp_time;
		} else {
			temp_fix = temp_time;
		}
		//set minutes in hh:mm:ss
		temp_time = temp_fix;
		if (j < 10)
			temp_time = temp_time + "0"+j+":";
		else
			temp_time = temp_time + j+":";

		//set seconds in hh:mm:ss
		temp_fix = temp_time;
		if (k < 10)
			temp_fix = temp_fix + "0"+k;
		 else
			temp_fix = temp_fix + k;

		//at this point, the temp_fix has hh:mm:ss
		return temp_fix;
	}
	/**
	 * Packs the time into hhmmss, so hour 4 with 1123 gives 41123. If either part is missing, the
	 * result is -32768.
	 */
	public int getTime(){
		short check_fill_value = -32768;
		if (buffer[7] != check_fill_value && buffer[8] != check_fill_value)
			return ((buffer[7])%100*10000) + buffer[8];
		else
			return check_fill_value;
	}
	/* More helper methods */
	/**
	 * Returns 0 if sea (on or mostly), 2 if near coast, 1 if land or
	 * any other surface type, and -32768 if it cannot be determined.
	 */
	public int getSeaNonSea(){
		// The default of 1 (land or other) covers surface codes 1 and 3 to 7, and also a null
		// buffer.
		int type = 1;
		if (buffer != null){
			/* AIRS Landmarks
				2 sea
				1 land
				0 coast
				3 sea ice (high MW emmissivity)
				4 sea ice (low MW emmissivity)
				5 snow (high freq. MW scattering)
				6 glacier snow
				7 snow (low freq. MW scattering)
				-1 to determine surface type use the land fraction
			*/
			if (buffer[33] == 2)
				type = 0; //sea
			else if (buffer[33] == 0)
				type = 2; //coast
			else if (buffer[33] == -1) {
				// For code -1 the land fraction decides. It is stored in thousandths: 600 gives
				// 0.6 and land, 300 gives coast, and 0 gives sea. With no land fraction the type
				// is -32768.
				if (buffer[31] != -32768) {
					//below is land fraction, 0=sea, 1=land
					float land_value = buffer[31]/1000f;
					if (land_value > 0.5f)
						type = 1; //land
					else if (land_value > 0f)
						type = 2; //coast
					else
						type = 0; //water
				} else
					type = -32768;
			}
		}
		return type;
	}
	/**
	 * Returns true if data is good (passed), false if bad (failed).
	 * Fails when the max pressure with temperature qc = 0 or 1
	 * is above 800 mb.
	 */
	public boolean getQCFlag(){
		// buffer[159] holds pressure in tenths of mb. A value of 7500 gives 750.0 mb, which is
		// under 800, so the check fails. A missing value passes.
		boolean qc_flag = true;
		if (buffer[159] != -32768){
			if ((buffer[159]/10f) < 800f){
				qc_flag = false;
			}
		}
		return qc_flag;
	}
	/**
	 * Get a cloud flag from the total cloud fraction.
	 */
	private int getCloudFlag(){
		// The total cloud fraction is stored in thousandths and scaled to percent: 350 gives 35%
		// and flag 1, and 0 gives flag 0.
		int cloud_flag = -32768;
		int cloud_index = 1491;
		float temp;
		if (buffer[cloud_index] != -32768){
			temp = buffer[cloud_index] / 1000f;
			temp *= 100; //values are 0 to 100%
		} else {
			temp = -32768;
		}
		if (temp == 0f)
			cloud_flag = 0; //cloud frac is zero
		else if (temp > 0f && temp <= 50f)
			cloud_flag = 1;
		else if (temp > 50f)
			cloud_flag = 2;
		return cloud_flag;
	}
	/**
	 * Return the data in a format that can be used to generate an
	 * NARCS product.
	 */
	public NarcsData getDataForNarcs(int[] profiles_to_include){
		boolean contains_good_data = containsData();
		float latitude = getLatitude();
		float longitude = getLongitude();
		String name_in_narcs_table = null;
		int grid_x_position = -32768; //not used yet
		int sea_non_sea_value = getSeaNonSea();
		// The single record QC flag applies to every requested profile: all 0 when it passes, all
		// 1 when it fails.
		int[] qc_flags = new int[profiles_to_include.length];
		Arrays.fill(qc_flags, 0);
		if (getQCFlag() == false){
			Arrays.fill(qc_flags, 1);
		}
		float surface_pressure = getSurfacePressure();

		Vector temperature_profiles = new Vector();
		Vector water_vapor_profiles = new Vector();
		Profile[] temp_profiles = getTemperatureProfiles();
		Profile[] wvp_profiles = getWaterVaporProfiles();

		// Type codes 0, 1 and 4 take the retrieved profile, 2 takes the first guess and 5 takes
		// MW-only. Any other code adds null, so both vectors stay index-aligned with
		// profiles_to_include.
		for (int i=0; i < profiles_to_include.length; i++){
			if (profiles_to_include[i] == 1){
				temperature_profiles.add(temp_profiles[0]);
				water_vapor_profiles.add(wvp_profiles[0]);
			} else if (profiles_to_include[i] == 2){
				temperature_profiles.add(temp_profiles[1]);
				water_vapor_profiles.add(wvp_profiles[1]);
			} else if (profiles_to_include[i] == 4){
				temperature_profiles.add(temp_profiles[0]);
				water_vapor_profiles.add(wvp_profiles[0]);
			} else if (profiles_to_include[i] == 5){
				temperature_profiles.add(temp_profiles[2]);
				water_vapor_profiles.add(wvp_profiles[2]);
			} else if (profiles_to_include[i] == 0){
				temperature_profiles.add(temp_profiles[0]);
				water_vapor_profiles.add(wvp_profiles[0]);
			} else {
				//no profile for this type
				temperature_profiles.add(null);
				water_vapor_profiles.add(null);
			}
		}

		return new NarcsData(contains_good_data, getQCFlag(),
				latitude, longitude, name_in_narcs_table,
				grid_x_position, sea_non_sea_value,
				qc_flags, surface_pressure,
				profiles_to_include,
				temperature_profiles,
				water_vapor_profiles);
	}
	/**
	 * Return the data in a format that can be used to generate an
	 * NARCS product.
	 */
	public NarcsData getDataForNarcs(){
		int[] profiles_to_include = getProfileTypes();

		boolean contains_good_data = containsData();
		float latitude = getLatitude();
		float longitude = getLongitude();
		int date = getDate();
		int time = getTime();
		String name_in_narcs_table = null;
		int grid_x_position = -32768; //not used yet
		int sea_non_sea_value = getSeaNonSea();
		// Same day/night coding as in extractData: 0 night, 1 day, 2 both, otherwise -32768.
		char c1 = (char)buffer[13];
		char c2 = (char)buffer[14];
		char c3 = (char)buffer[15];
		char c4 = (char)buffer[16];
		char c5 = (char)buffer[17];
		char c6 = (char)buffer[18];
		String daynight = (""+c1+c2+c3+c4+c5+c6).trim();
		int daynight_int = -32768;
		if (daynight.equals("Night"))
			daynight_int = 0;
		else if (daynight.equals("Day"))
			daynight_int = 1;
		else if (daynight.equals("Both"))
			daynight_int = 2;
		int[] qc_flags = new int[profiles_to_include.length];
		Arrays.fill(qc_flags, 0);
		if (getQCFlag() == false){
			Arrays.fill(qc_flags, 1);
		}
		float surface_pressure = getSurfacePressure();
		float total_precipitable_water = getTPW();

		Vector temperature_profiles = new Vector();
		Vector water_vapor_profiles = new Vector();
		Profile[] temp_profiles = getTemperatureProfiles();
		Profile[] wvp_profiles = getWaterVaporProfiles();

		for (int i=0; i < profiles_to_include.length; i++){
			if (profiles_to_include[i] == 1){
				temperature_profiles.add(temp_profiles[0]);
				water_vapor_profiles.add(wvp_profiles[0]);
			} else if (profiles_to_include[i] == 2){
				temperature_profiles.add(temp_profiles[1]);
				water_vapor_profiles.add(wvp_profiles[1]);
			} else if (profiles_to_include[i] == 4){
				temperature_profiles.add(temp_profiles[0]);
				water_vapor_profiles.add(wvp_profiles[0]);
			} else if (profiles_to_include[i] == 5){
				temperature_profiles.add(temp_profiles[2]);
				water_vapor_profiles.add(wvp_profiles[2]);
			} else if (profiles_to_include[i] == 0){
				temperature_profiles.add(temp_profiles[0]);
				water_vapor_profiles.add(wvp_profiles[0]);
			} else {
				//no profile for this type
				temperature_profiles.add(null);
				water_vapor_profiles.add(null);
			}
		}

		return new NarcsData(contains_good_data, getQCFlag(),
				latitude, longitude, date, time, name_in_narcs_table,
				grid_x_position, sea_non_sea_value,
				daynight_int, qc_flags,
				surface_pressure,
				profiles_to_include,
				temperature_profiles,
				water_vapor_profiles,
				total_precipitable_water);
	}
	/**
	 * Get the surface pressure.
	 */
	private float getSurfacePressure(){
		short fill_value = -32768;
		float surface_pressure = fill_value;
		// buffer[157] is a 1-based level number into the 100 pressure values that start at
		// buffer[55]; for example, 97 points at buffer[151]. A value of -9999 or -32768 there
		// means no surface pressure, and the result stays -32768.
		int dd = 55, index_of_pres_array = 157;
		if (buffer[index_of_pres_array] != -9999 &&
		    buffer[index_of_pres_array] != fill_value){
			//the pressure index is 1 based
			int index = dd + buffer[index_of_pres_array] - 1;
			if (buffer[index] != fill_value){
				if (index <= 20){
					surface_pressure = buffer[index]/1000f;
				} else {
					surface_pressure = buffer[index]/10f;
				}
			}
		}
		return surface_pressure;
	}
	/**
	* Get the names of the available profiles.
	*/
	public String[] getProfileNames(){
		String[] temperature_profile_names = new String[3];
		temperature_profile_names[0] = getGroupDescription();
		temperature_profile_names[1] = "  First Guess";
		temperature_profile_names[2] = "  MW-Only";

		return temperature_profile_names;
	}
	/**
	 * Get the profile types that are available.
	 */
	public int[] getProfileTypes(){
		// The order 1, 2, 5 matches getProfileNames, getProfileHasUncertaintyFlags and the profile
		// arrays (retrieved, first guess, MW-only).
		int[] profile_type = new int[3];
		profile_type[0] = 1;
		profile_type[1] = 2;
		profile_type[2] = 5;
		return profile_type;
	}
	/**
	 * Get a boolean array indicating what profiles
	 * have uncertainty values.
	 */
	public boolean[] getProfileHasUncertaintyFlags(){
		boolean[] profile_has_uncertainty = new boolean[3];
		profile_has_uncertainty[0] = true; //retrieved
		profile_has_uncertainty[1] = false; //first guess
		profile_has_uncertainty[2] = false; //mw only
		return profile_has_uncertainty;
	}
	/**
	* Determine if the given profiles has associated distribution info.
	* Profile type number is 0 index, so 1st profile is at element 0.
	*/
	public boolean[] getProfileHasDistributionID(){
		boolean[] distribution_info = new boolean[3];
		Arrays.fill(distribution_info, false);
		return distribution_info;
	}
	/**
	* Get the array of Profiles containing temperature info.
	*/
	public Profile[] getTemperatureProfiles(){
		Profile[] profiles = new Profile[3];
		if (containsData() == false){
			for (int i=0; i < 3; i++){
				profiles[i] = null;
			}
		} else {
			float surface_pressure = getSurfacePressure();
			int profile_number = 0;
			int profile_type = 1;
			int level_number = 0;
			String text = getGroupDescription();
			profiles[profile_number] = new Profile(profile_number,
							       text,
							       level_number,
							       Color.black,
							       profile_type,
							       0);
			//data points
			float[] pressure_levels = getPressureLevels();
			float[] ptemp_values = getRetrievedTemps();
			float[] temp_uncertainty = getTemperatureUncertainties();
			// A point is kept only where both pressure and temperature are present. The
			// uncertainty is applied as a symmetric band, minus and plus.
			for (int i=0; i < ptemp_values.length; i++){
				if (pressure_levels[i] != -32768f &&
				    ptemp_values[i] != -32768){
					profiles[profile_number].addItem(pressure_levels[i],
									 ptemp_values[i],
									 -temp_uncertainty[i],
									 temp_uncertainty[i]);
				}
			}

			//set next profile level
			profile_number++;
			text = "  1st Guess";
			profiles[profile_number] = new Profile(profile_number,
							       text,
							       level_number,
							       Color.black,
							       profile_type,
							       0);
			ptemp_values = getFirstGuessTemps();
			for (int i=0; i < ptemp_values.length; i++){
				if (pressure_levels[i] != -32768f &&
				    ptemp_values[i] != -32768){
					profiles[profile_number].addItem(pressure_levels[i],
									 ptemp_values[i]);
				}
			}

			//next profile
			profile_number++;
			text = "  MW-only";
			profiles[profile_number] = new Profile(profile_number,
							       text,
							       level_number,
							       Color.black,
							       profile_type,
							       0);
			ptemp_values = getMWOnlyTemps();
			for (int i=0; i < ptemp_values.length; i++){
				if (pressure_levels[i] != -32768f &&
				    ptemp_values[i] != -32768){
					profiles[profile_number].addItem(pressure_levels[i],
									 ptemp_values[i]);
				}
			}
			//remove duplicates and -99XX values and set pres to be < SLP
			for (int i=0; i < profiles.length; i++){
				// cleanProfile runs on every entry, so all three profiles must be built in this
				// branch; it never leaves a null.
				profiles[i].cleanProfile(surface_pressure);
				//at the end, set the type
				profiles[i].setProfileType(1);
			}
		}
		return profiles;
	}
	/**
	* Get the array of Profiles containing dewpoint temp info.
	*/
	public Profile[] getDewpointProfiles(){
		Profile[] profiles = new Profile[3];
		profiles[0] = null;
		if (containsData() == false){
			for (int i=0; i < 3; i++){
				profiles[i] = null;
			}
		} else {
			float surface_pressure = getSurfacePressure();
			int profile_number = 0;
			int profile_type = 1;
			int level_number = 0;
			String text = getGroupDescription();
			profiles[profile_number] = new Profile(profile_number,
							       text,
							       level_number,
							       Color.black,
							       profile_type,
							       1);
			//data points
			float[] pressure_levels = getMoisturePressureLevels();
			float[] pdew_values = getRetrievedDewpoints();
			float[] dew_uncertainty = getMixingRatioUncertainties();
			for (int i=0; i < pdew_values.length; i++){
				// TOP_MOISTURE_PRESSURE is 0, so any present pressure passes this cut.
				if (pdew_values[i] != -32768f &&
				    pressure_levels[i] != -32768f
				    && pressure_levels[i] >= TOP_MOISTURE_PRESSURE){
					profiles[profile_number].addItem(pressure_levels[i],
									 pdew_values[i],
									 -dew_uncertainty[i],
									 dew_uncertainty[i]);
				}
			}

			//set next profile level
			profile_number++;
			text = "  1st Guess";
			profiles[profile_number] = new Profile(profile_number,
							       text,
							       level_number,
							       Color.black,
							       profile_type,
							       1);
			pdew_values = getFirstGuessDewpoints();
			for (int i=0; i < pdew_values.length; i++){
				if (pdew_values[i] != -32768f &&
				    pressure_levels[i] != -32768f
				    && pressure_levels[i] >= TOP_MOISTURE_PRESSURE){
					//the converted value is not used
					float temp = pdew_values[i];
					temp = EdgeUtils.convertToDewPoint(temp, pressure_levels[i]);
					profiles[profile_number].addItem(pressure_levels[i],
									 pdew_values[i]);
				}
			}

			//next profile
			profile_number++;
			text = "  MW-only";
			profiles[profile_number] = new Profile(profile_number,
							       text,
							       level_number,
							       Color.black,
							       profile_type,
							       1);
			pdew_values = getMWOnlyDewpoints();
			for (int i=0; i < pdew_values.length; i++){
				if (pdew_values[i] != -32768f &&
				    pressure_levels[i] != -32768f
				    && pressure_levels[i] >= TOP_MOISTURE_PRESSURE){
					profiles[profile_number].addItem(pressure_levels[i],
									 pdew_values[i]);
				}
			}
			//remove duplicates and -99XX values and set pres to be < SLP
			for (int i=0; i < profiles.length; i++){
				profiles[i].cleanProfile(surface_pressure);
				//at the end, set the type
				profiles[i].setProfileType(3);
			}
		}
		return profiles;
	}
	/**
	* Get the array of Profiles containing water vapor info.
	*/
	private Profile[] getWaterVaporProfiles(){
		Profile[] profiles = new Profile[3];
		if (containsData() == false){
			for (int i=0; i < 3; i++){
				profiles[i] = null;
			}
		} else {
			float surface_pressure = getSurfacePressure();
			int profile_number = 0;
			int profile_type = 1;
			int level_number = 0;
			String text = getGroupDescription();
			profiles[profile_number] = new Profile(profile_number,
							       text,
							       level_number,
							       Color.black,
							       profile_type,
							       1);
			//data points
			float[] pvap_values = getRetrievedWaterVapor();
			float[] pressure_levels = getMoisturePressureLevels();

			for (int i=0; i < pvap_values.length; i++){
				if (pvap_values[i] != -32768f &&
				    pressure_levels[i] != -32768f
				    && pressure_levels[i] >= TOP_MOISTURE_PRESSURE){
					profiles[profile_number].addItem(pressure_levels[i],
									 pvap_values[i]);
				}
			}

			//set next profile level
			profile_number++;
			text = "  1st Guess";
			profiles[profile_number] = new Profile(profile_number,
							       text,
							       level_number,
							       Color.black,
							       profile_type,
							       1);
			pvap_values = getFirstGuessWaterVapor();
			for (int i=0; i < pvap_values.length; i++){
				if (pvap_values[i] != -32768f &&
				    pressure_levels[i] != -32768f
				    && pressure_levels[i] >= TOP_MOISTURE_PRESSURE){
					profiles[profile_number].addItem(pressure_levels[i],
									 pvap_values[i]);
				}
			}

			//next profile
			profile_number++;
			text = "  MW-only";
			profiles[profile_number] = new Profile(profile_number,
							       text,
							       level_number,
							       Color.black,
							       profile_type,
							       1);
			pvap_values = getMWOnlyWaterVapor();
			for (int i=0; i < pvap_values.length; i++){
				if (pvap_values[i] != -32768f &&
				    pressure_levels[i] != -32768f
				    && pressure_levels[i] >= TOP_MOISTURE_PRESSURE){
					profiles[profile_number].addItem(pressure_levels[i],
									 pvap_values[i]);
				}
			}
			//remove duplicates and -99XX values and set pres to be < SLP
			for (int i=0; i < profiles.length; i++){
				profiles[i].cleanProfile(surface_pressure);
				//at the end, set the type
				profiles[i].setProfileType(2);
			}
		}
		return profiles;
	}
	/**
	* Return an array of Profile objects that contain the positive K values
	* for the input Sounding data.
	*/
  	public Profile[] getTemperatureKProfiles(Profile rs_profile){
		// The profiles are rebuilt from the buffer on each call.
		Profile[] temperature_kprofiles = getTemperatureProfiles();
		Profile[] profiles = new Profile[temperature_kprofiles.length];

		// With no data or no reference profile, every entry stays null.
		boolean contains_good_data = containsData();
		if (contains_good_data == true &&
		    rs_profile != null){
			//our current surface pressure
			float surface_pressure = getSurfacePressure();
			float[] rs_pressures = rs_profile.getPressures();
			float[] rs_temperature = rs_profile.getValues();
			float[] rs_uncertainty = rs_profile.getUncertainties();
			for (int i=0; i < temperature_kprofiles.length; i++){
				if (temperature_kprofiles[i] != null){
					int profile_number = 0;
					int profile_type = 1;
					int level_number = 0;
					String text = "K Temperature";
					profiles[i] = new Profile(profile_number,
							       text,
							       level_number,
							       Color.black,
							       profile_type,
							       1);
					//data points
					float[] interpolated_data_values = PressureConverter.interpolateLevelData
						(rs_pressures,
						 temperature_kprofiles[i].getPressures(),
						 temperature_kprofiles[i].getValues());
					for(int j=0; j < rs_pressures.length; j++){
						// K is the distance from the reference measured in reference
						// uncertainties: 250.0 against 251.5 with an uncertainty of 0.5 gives 3.0.
						// Our profile is first interpolated onto the reference pressures so that
						// index j lines up.
						float temp = -32768f;
						//sanity
						if (rs_temperature[j] != -32768f &&
						    interpolated_data_values[j] != -32768f &&
						    rs_uncertainty[j] != -32768f)
							temp = Math.abs(interpolated_data_values[j]-rs_temperature[j]) /
								rs_uncertainty[j];
						//plot is 'true K value'
						if (temp != -32768f)
							profiles[i].addItem(rs_pressures[j], temp);
					}
				}
			}
			//remove duplicates and -99XX values
			for (int i=0; i < profiles.length; i++){
				profiles[i].cleanProfile(surface_pressure);
				profiles[i].setProfileType(1);
			}
		}
		return profiles;
	}
	/**
	* Return an array of Profile objects that contain the positive K values
	* for the input Sounding data. The reference dewpoints are converted
	* to mixing ratio before comparing.
	*/
  	public Profile[] getMoistureKProfiles(Profile rs_profile){
		Profile[] moisture_kprofiles = getWaterVaporProfiles();
		Profile[] profiles = new Profile[moisture_kprofiles.length];

		boolean contains_good_data = containsData();
		if (contains_good_data == true &&
		    rs_profile != null){
			//our current surface pressure
			float surface_pressure = getSurfacePressure();
			float[] rs_pressures = rs_profile.getPressures();
			float[] rs_mixing_ratio = rs_profile.getValues();
			float[] rs_uncertainty = rs_profile.getUncertainties();
			//our profile
			for (int i=0; i < moisture_kprofiles.length; i++){
				if (moisture_kprofiles[i] != null){
					int profile_number = 0;
					int profile_type = 1;
					int level_number = 0;
					String text = "K Moisture";
					profiles[i] = new Profile(profile_number,
							       text,
							       level_number,
							       Color.black,
							       profile_type,
							       2);
					//data points
					float[] interpolated_data_values = PressureConverter.interpolateLevelData
						(rs_pressures,
						 moisture_kprofiles[i].getPressures(),
						 moisture_kprofiles[i].getValues());

					for(int j=0; j < rs_pressures.length; j++){
						float temp = -32768f;
						// The reference values are converted to mixing ratio at their own pressure
						// before comparing. The reference uncertainty is used unchanged.
						float kdata_mixing_ratio = -32768f;
						//reference data, convert to mixing ratio
						if (rs_mixing_ratio[j] != -32768f)
							kdata_mixing_ratio = EdgeUtils.convertToMixingRatio(rs_pressures[j],
									   rs_mixing_ratio[j]);

						if (kdata_mixing_ratio != -32768f &&
						    interpolated_data_values[j] != -32768f &&
						    rs_uncertainty[j] != -32768f){
							temp = Math.abs(interpolated_data_values[j]-
										kdata_mixing_ratio) /
								rs_uncertainty[j];
						}
						//plot is 'true K value'
						if (temp != -32768f){
							profiles[i].addItem(rs_pressures[j], temp);
						}
					}
				}
			}
			//remove duplicates and -99XX values
			for (int i=0; i < profiles.length; i++){
				profiles[i].cleanProfile(surface_pressure);
				profiles[i].setProfileType(2);
			}
		}
		return profiles;
	}

	/**
	 * Get all the data from this DataGroup that is needed
	 * by a simple tool that will produce the vstat file. The items
	 * returned depend on what criteria is to be used.
	 */
	public Vector getDataForVstats(int source_flag){

		Vector vector_data = null;
		float[] all_pressures = getPressureLevels();
		float[] all_moisture_pressures = getMoisturePressureLevels();
		float surface_pressure = getSurfacePressure();
		float tpw_value = getTPW();

		/*
		  0 = 100 pressure levels
		  1 = 100 temperature values
		  2 = 100 temperature uncertainities
		  3 = 100 moisture levels
		  4 = 100 dewpoint values
		  5 = 100 mixing ratio uncertainities
		  6 = Float surface pressure in mb (missing value is -32768)
		  7 = Float TPW (missing value is -32768)
		  8 = Boolean quality flag, true is good
		  9 = String dataset name
		 */
		if (source_flag == 0 ||
		    source_flag == 1){
			// Sources 0 and 1 use the retrieved profile and always report quality as good. Source
			// 2 uses the first guess and 5 uses MW-only; both carry the record QC flag and no
			// uncertainties. Any other source returns null.
			vector_data = new Vector(10);
			float[] all_temps = getRetrievedTemps();
			float[] temp_uncertainty = getTemperatureUncertainties();
			float[] all_dewpoints = getRetrievedDewpoints();
			float[] mix_ration_uncertainty = getMixingRatioUncertainties();
			vector_data.add(all_pressures);
			vector_data.add(all_temps);
			vector_data.add(temp_uncertainty);
			vector_data.add(all_moisture_pressures);
			vector_data.add(all_dewpoints);
			vector_data.add(mix_ration_uncertainty);
			vector_data.add(Float.valueOf(surface_pressure));
			vector_data.add(Float.valueOf(tpw_value));
			vector_data.add(Boolean.valueOf(true));
			//here is the dataset name
			vector_data.add("AIRS");
		} else if (source_flag == 2){
			vector_data = new Vector(10);
			float[] all_first_guess_temps = getFirstGuessTemps();
			float[] all_first_guess_dewpoints = getFirstGuessDewpoints();
			// The same missing array fills both uncertainty slots, 2 and 5, so changing one
			// changes the other.
			float[] missing_array_temp = new float[all_pressures.length];
			Arrays.fill(missing_array_temp, -32768f);
			vector_data.add(all_pressures);
			vector_data.add(all_first_guess_temps);
			vector_data.add(missing_array_temp);
			vector_data.add(all_moisture_pressures);
			vector_data.add(all_first_guess_dewpoints);
			vector_data.add(missing_array_temp);
			//assume the reference and first guess have the same surface pressure
			vector_data.add(Float.valueOf(surface_pressure));
			vector_data.add(Float.valueOf(tpw_value));
			vector_data.add(Boolean.valueOf(getQCFlag()));
			//here is the dataset name
			vector_data.add("AIRS");
		} else if (source_flag == 5){
			vector_data = new Vector(10);
			float[] all_mw_only_temps = getMWOnlyTemps();
			float[] all_mw_only_dewpoints = getMWOnlyDewpoints();
			float[] missing_array_temp = new float[all_pressures.length];
			Arrays.fill(missing_array_temp, -32768f);
			vector_data.add(all_pressures);	//0
			vector_data.add(all_mw_only_temps);	//1
			vector_data.add(missing_array_temp);	//2
			vector_data.add(all_moisture_pressures);//3
			vector_data.add(all_mw_only_dewpoints);	//4
			vector_data.add(missing_array_temp); 	//5
			vector_data.add(Float.valueOf(surface_pressure)); //6
			vector_data.add(Float.valueOf(tpw_value)); //7
			vector_data.add(Boolean.valueOf(getQCFlag())); //8
			//here is the dataset name
			vector_data.add("AIRS");
		}
		return vector_data;
	}
	/**
	* Pressure levels in mb. The first 20 levels are stored in
	* thousandths, the others in tenths.
	*/
	private float[] getPressureLevels(){
		// Levels 0 to 19 are stored in thousandths of mb and the rest in tenths. For example, 506
		// at level 6 gives 0.506, and 10139 at level 96 gives 1013.9.
		float[] all_pres = new float[100];
		Arrays.fill(all_pres, -32768);
		for (int i=0; i < 100; i++){
			if (buffer[55 + i] != -32768){
				if (i <= 19){
					all_pres[i] = buffer[55 + i]/1000f;
				} else {
					all_pres[i] = buffer[55 + i]/10f;
				}
			}
		}
		return all_pres;
	}
	/**
	* Moisture levels lie halfway between adjacent pressure levels.
	* Level 0 is the first pressure level.
	*/
	private float[] getMoisturePressureLevels(){
		float[] all_pres = new float[100];
		Arrays.fill(all_pres, -32768);
		float[] pres = getPressureLevels();
		// Moisture level i is the midpoint of pressure levels i-1 and i. It is truncated to
		// hundredths below level 10 and to tenths from level 10 on. For example, 986.0 and 1013.9
		// give 999.95, which truncates to 999.9 and is then set to 1000. A missing neighbour
		// leaves -32768, which the truncation does not change.
		for (int i=99; i > 0; i--){
			if (pres[i] != -32768 &&
			    pres[i-1] != -32768){
				all_pres[i]=(pres[i]-((pres[i]-pres[i-1])/2f));
			}
			if (i < 10)
				all_pres[i] =
					(int)(all_pres[i]*100f)/100f;
			else
				all_pres[i] =
					(int)(all_pres[i]*10f)/10f;
			//fix round off error
			if (all_pres[i] == 999.9f)
				all_pres[i] = 1000f;
		}
		// Level 0 has no level above it, so it takes pressure level 0 itself, truncated to
		// hundredths.
		all_pres[0] =
			(int)(pres[0]*100f)/100f;
		return all_pres;
	}
	/**
	* Retrieved temperatures.
	*/
	private float[] getRetrievedTemps(){
		float[] all_temps = new float[100];
		float[] all_pres = getPressureLevels();
		float slp = getSurfacePressure();
		//-99XX values occur after the surface pressure
		for (int i=0; i < 100; i++){
			// Temperatures are stored in 1/64 K, so 18240 gives 285.0. Levels at a pressure
			// greater than the surface pressure are below ground and are set missing. A missing
			// surface pressure keeps all levels.
			if (buffer[170 + i] == -32768){
				all_temps[i] = -32768;
			} else {
				all_temps[i] = buffer[170+i]/64f;
			}
			//set below slp to -99XX
			if (slp != -32768f &&
			    all_pres[i] > slp)
				all_temps[i] = -32768;
		}
		return all_temps;
	}
	/**
	* Get the temperature uncertainty.
	*/
	private float[] getTemperatureUncertainties(){
		float[] all_temp_uncertainties = new float[100];
		Arrays.fill(all_temp_uncertainties, -32768);
		for (int i=0; i < 100; i++){
			if (buffer[370 + i] != -32768){
				all_temp_uncertainties[i] = buffer[370 + i]/64f;
			}
		}
		return all_temp_uncertainties;
	}
	/**
	* First Guess temperature values.
	*/
	private float[] getFirstGuessTemps(){
		float[] all_first_guess_temps = new float[100];
		float[] all_pres = getPressureLevels();
		float slp = getSurfacePressure();
		//-99XX values occur after the surface pressure
		for (int i=0; i < 100; i++){
			if (buffer[1920 + i] == -32768){
				all_first_guess_temps[i] = -32768;
			} else {
				all_first_guess_temps[i] = buffer[1920 + i]/64f;
			}
			//set below slp to -99XX
			if (slp != -32768f &&
			    all_pres[i] > slp)
			    all_first_guess_temps[i] = -32768;
		}
		return all_first_guess_temps;
	}
	/**
	* MW-only temperature values.
	*/
	private float[] getMWOnlyTemps(){
		float[] all_mw_only_temps = new float[100];
		float[] all_pres = getPressureLevels();
		float slp = getSurfacePressure();
		//-99XX values occur after the surface pressure

		for (int i=0; i < 100; i++){
			if (buffer[1515 + i] == -32768){
				all_mw_only_temps[i] = -32768;
			} else {
				all_mw_only_temps[i] = buffer[1515 + i]/64f;
			}
			//set below slp to -99XX
			if (slp != -32768f &&
			    all_pres[i] > slp)
			    all_mw_only_temps[i] = -32768;
		}
		return all_mw_only_temps;
	}
	/**
	*   water vapor mixing ratio (g/kg), exp(buffer[535+i]/1024.)
	*/
	private float[] getRetrievedWaterVapor(){
		float[] all_wv_mix_rat = new float[100];
		float[] all_moisture_pres = getMoisturePressureLevels();
		float slp = getSurfacePressure();

		// The mixing ratio is stored as 1024 times its natural log: 0 gives 1.0 g/kg and 1024
		// gives about 2.718. Results under 0.001 g/kg, which means stored values of -7074 or less,
		// become missing, and -32768 stays missing. Levels below the surface are cut the same way
		// as temperatures.
		for (int i=0; i < 100; i++){
			if (buffer[535 + i] == -32768){
				all_wv_mix_rat[i] = -32768;
			} else {
				all_wv_mix_rat[i] = (float)Math.exp(buffer[535 + i]
								/ 1024.0);
			}
			//less than 0.001 will be -99XX
			if (all_wv_mix_rat[i] < 0.001f)
				all_wv_mix_rat[i] = -32768;
			//set below slp to -99XX
			if (slp != -32768f &&
			    all_moisture_pres[i] > slp)
			    all_wv_mix_rat[i] = -32768;
		}
		return all_wv_mix_rat;
	}
	/**
	*   water vapor mixing ratio Uncertainty (g/kg), exp(buffer[735+i]/1024.)
	*/
	private float[] getMixingRatioUncertainties(){
		float[] all_wv_mix_rat_uncer = new float[100];
		Arrays.fill(all_wv_mix_rat_uncer, -32768);
		for (int i=0; i < 100; i++){
			if (buffer[735 + i] != -32768){
				all_wv_mix_rat_uncer[i] = (float)Math.exp(buffer[735 + i] / 1024.0);
			}
		}
		return all_wv_mix_rat_uncer;
	}

	/**
	*   First Guess water vapor mixing ratio (g/kg), exp(buffer[2020+i]/1024.)
	*/
	private float[] getFirstGuessWaterVapor(){
		float[] all_first_guess_wv_mix_rat = new float[100];
		float[] all_moisture_pres = getMoisturePressureLevels();
		float slp = getSurfacePressure();

		for (int i=0; i < 100; i++){
			if (buffer[2020 + i] == -32768){
				all_first_guess_wv_mix_rat[i] = -32768;
			} else {
				all_first_guess_wv_mix_rat[i] = (float)Math.exp(buffer[2020 + i]
								/ 1024.0);
			}
			//less than 0.001 will be -99XX
			if (all_first_guess_wv_mix_rat[i] < 0.001f)
				all_first_guess_wv_mix_rat[i] = -32768;
			//set below slp to -99XX
			if (slp != -32768f &&
			    all_moisture_pres[i] > slp)
			    all_first_guess_wv_mix_rat[i] = -32768;
		}
		return all_first_guess_wv_mix_rat;
	}

	/**
	*   MWOnly water vapor mixing ratio (g/kg), exp(buffer[1718+i]/1024.)
	*/
	private float[] getMWOnlyWaterVapor(){
		float[] all_mw_only_wv_mix_rat = new float[100];
		float[] all_moisture_pres = getMoisturePressureLevels();
		float slp = getSurfacePressure();

		for (int i=0; i < 100; i++){
			if (buffer[1718 + i] == -32768){
				all_mw_only_wv_mix_rat[i] = -32768;
			} else {
				all_mw_only_wv_mix_rat[i] = (float)Math.exp(buffer[1718 + i]
								/ 1024.0);
			}
			//less than 0.001 will be -99XX
			if (all_mw_only_wv_mix_rat[i] < 0.001f)
				all_mw_only_wv_mix_rat[i] = -32768;
			//set below slp to -99XX
			if (slp != -32768f &&
			    all_moisture_pres[i] > slp)
			    all_mw_only_wv_mix_rat[i] = -32768;
		}
		return all_mw_only_wv_mix_rat;
	}
	/**
	* Dewpoint temperatures, convert from mixing ratio
	* Retrieved
	*/
	private float[] getRetrievedDewpoints(){
		float[] all_dewpoints = new float[100];
		float[] all_wv_mix_ratio = getRetrievedWaterVapor();
		float[] all_moisture_pres = getMoisturePressureLevels();
		float slp = getSurfacePressure();
		for (int i=0; i < 100; i++){
			// The conversion uses the moisture-level pressure, so both arrays must be indexed by
			// the same level.
			if (all_wv_mix_ratio[i] == -32768){
				all_dewpoints[i] = -32768;
			} else{
				all_dewpoints[i] = EdgeUtils.convertToDewPoint(
											all_wv_mix_ratio[i],
											all_moisture_pres[i]);
			}
			//set below slp to -99XX
			if (slp != -32768f &&
			    all_moisture_pres[i] > slp)
			    all_dewpoints[i] = -32768;
		}
		return all_dewpoints;
	}
	/**
	* Dewpoint temperatures, convert from mixing ratio
	* First Guess
	*/
	private float[] getFirstGuessDewpoints(){
		float[] all_first_guess_dewpoints = new float[100];
		float[] all_first_guess_wv_mix_ratio = getFirstGuessWaterVapor();
		float[] all_moisture_pres = getMoisturePressureLevels();
		float slp = getSurfacePressure();
		for (int i=0; i < 100; i++){
			if (all_first_guess_wv_mix_ratio[i] == -32768){
				all_first_guess_dewpoints[i] = -32768;
			} else{
				all_first_guess_dewpoints[i] = EdgeUtils.convertToDewPoint(
											all_first_guess_wv_mix_ratio[i],
											all_moisture_pres[i]);
			}
			//set below slp to -99XX
			if (slp != -32768f &&
			    all_moisture_pres[i] > slp)
			    all_first_guess_dewpoints[i] = -32768;
		}
		return all_first_guess_dewpoints;
	}
	/**
	* Dewpoint temperatures, convert from mixing ratio
	* MW only
	*/
	private float[] getMWOnlyDewpoints(){
		float[] all_mw_only_dewpoints = new float[100];
		float[] all_mw_only_wv_mix_ratio = getMWOnlyWaterVapor();
		float[] all_moisture_pres = getMoisturePressureLevels();
		float slp = getSurfacePressure();
		for (int i=0; i < 100; i++){
			if (all_mw_only_wv_mix_ratio[i] == -32768){
				all_mw_only_dewpoints[i] = -32768;
			} else{
				all_mw_only_dewpoints[i] = EdgeUtils.convertToDewPoint(
											all_mw_only_wv_mix_ratio[i],
											all_moisture_pres[i]);
			}
			//set below slp to -99XX
			if (slp != -32768f &&
			    all_moisture_pres[i] > slp)
			    all_mw_only_dewpoints[i] = -32768;
		}
		return all_mw_only_dewpoints;
	}
	/**
	* Total precipitable water, calculated from the retrieved
	* water vapor on the moisture levels.
	*/
	private float getTPW(){
		float tpw = -32768f;
		if (buffer[532] != -32768){
			tpw = (float)Math.exp(buffer[532] / 1024f);
		}
		float[] water_vapor_mix = getRetrievedWaterVapor();
		float[] moisture_pres = getMoisturePressureLevels();

		return EdgeUtils.calculateTPW
			(water_vapor_mix,
			 moisture_pres,
			 -32768f, -32768f);
	}
	/**
	 * Get collocation info that will be viewable by the user.
	 */
	public Vector getGroupCollocationInfo(){
		// No data gives an empty Vector; otherwise the result is one row of five cells.
		Vector vector = new Vector();
		if (containsData()){
			//add table header to the left column
			Vector vector1 = new Vector(5);
			vector1.add(getGroupDescription());
			vector1.add(EdgeUtils.twoDigits(getLatitude()));
			vector1.add(EdgeUtils.twoDigits(getLongitude()));
			vector1.add(getDateString());
			vector1.add(getTimeString()+" Z");

			vector.add(vector1);
		}
		return vector;
	}
	/**
	 * Get the profile data for this data group. The Vector returned
	 * contains 3 items:
	 * 0: Profile[] temperature_profiles
	 * 1: Profile[] dewpoint_profiles
	 * 2: Profile[] moisture_profile
	 * If there are no profiles for a group, then the arrays are
	 * constructed but set to null.
	 */
	public Vector getProfileData(){
		// Pressures are truncated in place on the freshly built profiles. Values below 1 go to
		// hundredths (0.506 to 0.5), values below 10 go to tenths (4.077 to 4.0), and the rest go
		// to whole mb (1013.9 to 1013).
		Profile[] temperature_profiles = getTemperatureProfiles();
		Profile[] dewpoint_profiles = getDewpointProfiles();

		Profile[] water_vapor_profiles = getWaterVaporProfiles();
		Vector profile_vector = new Vector(3);

		//truncate decimal places
		for (int j=0; j < temperature_profiles.length; j++){
			if (temperature_profiles[j] != null){
				for (int k=0; k < temperature_profiles[j].getNumberOfPoints(); k++){
					float temp = temperature_profiles[j].getPressure(k);
					float temp1 = 0f;
					if (temp < 1f)
						temp1 = (int)(temp*100f)/100f;
					else if (temp < 10f)
						temp1 = (int)(temp*10f)/10f;
					else
						temp1 = (int)(temp)/1f;
					temperature_profiles[j].setPressure(k, temp1);
				}
			}
		}
		profile_vector.add(temperature_profiles);

		//truncate decimal places
		for (int j=0; j < temperature_profiles.length; j++){
			if (dewpoint_profiles[j] != null){
				for (int k=0; k < dewpoint_profiles[j].getNumberOfPoints(); k++){
					float temp = dewpoint_profiles[j].getPressure(k);
					float temp1 = 0f;
					if (temp < 1f)
						temp1 = (int)(temp*100f)/100f;
					else if (temp < 10f)
						temp1 = (int)(temp*10f)/10f;
					else
						temp1 = (int)(temp)/1f;
					dewpoint_profiles[j].setPressure(k, temp1);
				}
			}
		}
		profile_vector.add(dewpoint_profiles);

		//truncate decimal places
		for (int j=0; j < temperature_profiles.length; j++){
			if (water_vapor_profiles[j] != null){
				for (int k=0; k < water_vapor_profiles[j].getNumberOfPoints(); k++){
					float temp = water_vapor_profiles[j].getPressure(k);
					float temp1 = 0f;
					if (temp < 1f)
						temp1 = (int)(temp*100f)/100f;
					else if (temp < 10f)
						temp1 = (int)(temp*10f)/10f;
					else
						temp1 = (int)(temp)/1f;
					water_vapor_profiles[j].setPressure(k, temp1);
				}
			}
		}

		profile_vector.add(water_vapor_profiles);

		return profile_vector;
	}
	/**
	 * Create a vector of components that is going
	 * to be added to the side panel of the DataGroupPanel.
	 */
	public Vector getDataGroupData(){
		// Returns null, not an empty Vector, when the record has no data, so callers must check.
		Vector component_vector = null;
		if (contains_data){
			component_vector = new Vector();

			//space between info
			JLabel temp2 = new JLabel(" ");
			component_vector.add(temp2);

			JLabel temp3 = new JLabel("<html><font size=+1><bold>"+
							    getGroupDescription() +
							    "</bold></font></html>");
			component_vector.add(temp3);

			JLabel temp4 = new JLabel(" ");
			component_vector.add(temp4);

			//add the parameter table
			Vector vector1 = buildParameterTable();
			for (int i=0; i < vector1.size(); i++){
				component_vector.add(vector1.elementAt(i));
			}
			//add the layer data table
			Vector vector2 = buildLayerDataTable();
			for (int i=0; i < vector2.size(); i++){
				component_vector.add(vector2.elementAt(i));
			}
		} //end create tables
		return component_vector;
	}
	private Vector buildParameterTable(){
		Vector component_vector = new Vector();
		//empty line
		Vector column_headers_vector = new Vector();
		column_headers_vector.add("");
		column_headers_vector.add("");


		Vector data_vector = new Vector();
				//add general info
				//quality flag
				Vector temp_vector = new Vector(2);
				temp_vector.add("Quality Flag");
				if (getQCFlag())
					temp_vector.add("Pass");
				else
					temp_vector.add("Fail");
				data_vector.add(temp_vector);
				//empty row
				temp_vector = new Vector(2);
				temp_vector.add(" ");
				temp_vector.add(" ");
				data_vector.add(temp_vector);

				//Granule Number (within day)
				temp_vector = new Vector(2);
				temp_vector.add("Granule Number (within day)");
				if (buffer[9] != -32768)
					temp_vector.add(""+buffer[9]);
				else
					temp_vector.add("not available");
				data_vector.add(temp_vector);

				//Scan Sets In Granule
				temp_vector = new Vector(2);
				temp_vector.add("Scan Sets In Granule");
				if (buffer[10] != -32768)
					temp_vector.add(""+buffer[10]);
				else
					temp_vector.add("not available");
				data_vector.add(temp_vector);

				//Spot Number
				temp_vector = new Vector(2);
				temp_vector.add("Spot number");
				if (buffer[11] != -32768)
					temp_vector.add(""+buffer[11]);
				else
					temp_vector.add("not available");
				data_vector.add(temp_vector);

				//Day/Night Flag
				temp_vector = new Vector(2);
				temp_vector.add("Day/Night Flag");
				temp_vector.add(""+(char)buffer[13]+
						  (char)buffer[14]+
						  (char)buffer[15]+
						  (char)buffer[16]+
						  (char)buffer[17]+
						  (char)buffer[18]);
				data_vector.add(temp_vector);

				//Orbital Node
				temp_vector = new Vector(2);
				temp_vector.add("Orbital Node");
				temp_vector.add(""+(char)buffer[19]+
						  (char)buffer[20]+
						  (char)buffer[21]+
						  (char)buffer[22]+
						  (char)buffer[23]+
						  (char)buffer[24]+
						  (char)buffer[25]+
						  (char)buffer[26]+
						  (char)buffer[27]+
						  (char)buffer[28]);
				data_vector.add(temp_vector);

				//Mean Topography
				temp_vector = new Vector(2);
				temp_vector.add("Mean Topography");
				if (buffer[29] != -32768)
					temp_vector.add(""+buffer[29]+" m");
				else
					temp_vector.add("not available");
				data_vector.add(temp_vector);

				//Mean Topography Error
				temp_vector = new Vector(2);
				temp_vector.add("Mean Topography Error");
				if (buffer[30] != -32768)
					temp_vector.add(""+buffer[30]+" m");
				else
					temp_vector.add("not available");
				data_vector.add(temp_vector);

				//Land Fraction
				temp_vector = new Vector(2);
				temp_vector.add("Land Fraction");
				if (buffer[31] != -32768)
					temp_vector.add(EdgeUtils.fourDigits(buffer[31]/1000f));
				else
					temp_vector.add("not available");
				data_vector.add(temp_vector);

				//Land Fraction Error
				temp_vector = new Vector(2);
				temp_vector.add("Land Fraction Error");
				if (buffer[32] != -32768)
					temp_vector.add(EdgeUtils.fourDigits(buffer[32]/1000f));
				else
					temp_vector.add("not available");
				data_vector.add(temp_vector);

				//Surface Type
				temp_vector = new Vector(2);
				temp_vector.add("Surface Type");
				if (buffer[33] == 0)
					temp_vector.add("0: coast");
				else if (buffer[33] == 1)
					temp_vector.add("1: land");
				else if (buffer[33] == 2)
					temp_vector.add("2: sea");
				else if (buffer[33] == 3)
					temp_vector.add("3: sea ice (high mw emmissivity)");
				else if (buffer[33] == 4)
					temp_vector.add("4: sea ice (low emmissivity)");
				else if (buffer[33] == 5)
					temp_vector.add("5: snow (high freq mw scattering)");
				else if (buffer[33] == 6)
					temp_vector.add("6: glacier snow");
				else if (buffer[33] == 7)
					temp_vector.add("7: snow (low freq mw scattering");
				else
					temp_vector.add("not available");
				data_vector.add(temp_vector);

				//empty row
				temp_vector = new Vector(2);
				temp_vector.add(" ");
				temp_vector.add(" ");
				data_vector.add(temp_vector);

				//Solar Zenith Angle
				temp_vector = new Vector(2);
				temp_vector.add("Solar Zenith Angle");
				if (buffer[34] != -32768)
					temp_vector.add(EdgeUtils.fourDigits(buffer[34]/100f)+" deg");
				else
					temp_vector.add("not available");
				data_vector.add(temp_vector);

				//empty row
				temp_vector = new Vector(2);
				temp_vector.add(" ");
				temp_vector.add(" ");
				data_vector.add(temp_vector);

				//Surface Pressure First Guess
				temp_vector = new Vector(2);
				temp_vector.add("Surface Pressure First Guess");
				if (buffer[155] != -32768){
					String temp = EdgeUtils.fourDigits(buffer[155]/10f);
					// QC codes 0, 1 and 2 are labelled high, good and poor. Any other value shows
					// "no qc value".
					if (buffer[156] == 0)
						temp = temp + "   (qc = high)";
					else if (buffer[156] == 1)
						temp = temp + "   (gc = good)";
					else if (buffer[156] == 2)
						temp = temp + "   (qc = poor)";
					else
						temp = temp + "   (no qc value)";
					temp_vector.add(temp);
				}
				else
					temp_vector.add("not available");
				data_vector.add(temp_vector);

				//Surface Skin Temperature
				temp_vector = new Vector(2);
				temp_vector.add("Surface Skin Temperature");
				if (buffer[162] != -32768){
					String temp = "";
					temp = EdgeUtils.twoDigits(buffer[162]/64f);
					if (buffer[163] == 0)
						temp = temp + "   (qc = high)";
					else if (buffer[163] == 1)
						temp = temp + "   (gc = good)";
					else if (buffer[163] == 2)
						temp = temp + "   (qc = poor)";
					else
						temp = temp + "   (no qc value)";
					if (buffer[164] != -32768)
						temp = temp +
							"   (error estimate = "+
							EdgeUtils.twoDigits(buffer[164]/64f)+")";
					else
						temp = temp +
							"   (no error estimate)";
					temp_vector.add(temp);
				}
				else
					temp_vector.add("not available");
				data_vector.add(temp_vector);

				//Surface Air Temperature
				temp_vector = new Vector(2);
				temp_vector.add("Surface Air Temperature");
				if (buffer[470] != -32768){
					String temp = "";
					temp = EdgeUtils.twoDigits(buffer[470]/64f);
					if (buffer[471] == 0)
						temp = temp + "   (qc = high)";
					else if (buffer[471] == 1)
						temp = temp + "   (gc = good)";
					else if (buffer[471] == 2)
						temp = temp + "   (qc = poor)";
					else
						temp = temp + "   (no qc value)";
					if (buffer[472] != -32768)
						temp = temp +
							"   (error estimate = "+
							EdgeUtils.twoDigits(buffer[472]/64f)+")";
					else
						temp = temp +
							"   (no error estimate)";
					temp_vector.add(temp);
				}
				else
					temp_vector.add("not available");
				data_vector.add(temp_vector);

				//Surface temperature after first retrieval
				temp_vector = new Vector(2);
				temp_vector.add("Surface temperature after first retrieval");
				if (buffer[1918] != -32768)
					temp_vector.add(
							EdgeUtils.twoDigits(buffer[1918]/64f) + " K"
							      );
				else
					temp_vector.add("not available");
				data_vector.add(temp_vector);

				//Surface Air Temperature after first retrieval
				temp_vector = new Vector(2);
				temp_vector.add("Surface air temperature after first retrieval");
				if (buffer[1919] != -32768)
					temp_vector.add(
							EdgeUtils.twoDigits(buffer[1919]/64f) + " K"
							      );
				else
					temp_vector.add("not available");
				data_vector.add(temp_vector);

				//Last pressure index
				temp_vector = new Vector(2);
				temp_vector.add("Last Pressure Index");
				if (buffer[157] != -32768)
					temp_vector.add(""+buffer[157]);
				else
					temp_vector.add("not available");
				data_vector.add(temp_vector);

				// Show the pressure with its index value
				temp_vector = new Vector(2);
				temp_vector.add("Max pressure with temperature qc = 0");

				String temp = "";
				if (buffer[158] != -32768) {
					temp = temp + EdgeUtils.oneDigit(buffer[158]/10f);
					if (buffer[160] != -32768)
						temp = temp + "   (index = "+ buffer[160] + ")";
					else
						temp = temp + "   (index is missing)";
						temp_vector.add(temp);
				} else {
						temp_vector.add("not available");
					}
					data_vector.add(temp_vector);

					//Max pressure with temperature qc = 0 or 1
					temp_vector = new Vector(2);
					temp_vector.add("Max pressure with temperature qc = 0 or 1");
					temp = "";
					if (buffer[159] != -32768) {
						temp = temp + EdgeUtils.oneDigit(buffer[159]/10f);
						if (buffer[161] != -32768)
							temp = temp + "   (index = "+ buffer[161] + ")";
						else
							temp = temp + "   (index is missing)";
							temp_vector.add(temp);
					} else {
						temp_vector.add("not available");
					}
					data_vector.add(temp_vector);

					//Tropopause height
					temp_vector = new Vector(2);
					temp_vector.add("Tropopause Height");
					temp = "";
				if (buffer[526] != -32768){
					temp = EdgeUtils.oneDigit(buffer[526]/10f) + " mb";
					if (buffer[527] == 0)
						temp = temp + "   (qc = high)";
					else if (buffer[527] == 1)
						temp = temp + "   (gc = good)";
					else if (buffer[527] == 2)
						temp = temp + "   (qc = poor)";
					else
						temp = temp + "   (no qc value)";
					temp_vector.add(temp);
				}
				else
					temp_vector.add("not available");
				data_vector.add(temp_vector);

				//Tropopause temperature
				temp_vector = new Vector(2);
				temp_vector.add("Tropopause Temperature");
				temp = "";
				if (buffer[528] != -32768){
					temp = EdgeUtils.twoDigits(buffer[528]/64f) + " deg K";
					if (buffer[529] == 0)
						temp = temp + "   (qc = high)";
					else if (buffer[529] == 1)
						temp = temp + "   (gc = good)";
					else if (buffer[529] == 2)
						temp = temp + "   (qc = poor)";
					else
						temp = temp + "   (no qc value)";
					temp_vector.add(temp);
				}
				else
					temp_vector.add("not available");
				data_vector.add(temp_vector);

				//empty row
				temp_vector = new Vector(2);
				temp_vector.add(" ");
				temp_vector.add(" ");
				data_vector.add(temp_vector);

				//total precipitable water
				temp_vector = new Vector(2);
				temp_vector.add("Total Precipitable Water");
				temp = "";
				if (buffer[532] != -32768){
					// Total precipitable water and its error use the same log encoding as the
					// mixing ratio, exp(stored/1024).
					float temp2 = (float)Math.exp(
								  buffer[532]/1024f);
					temp = EdgeUtils.fourDigits(temp2);
					if (buffer[533] == 0)
						temp = temp + "   (qc = high)";
					else if (buffer[533] == 1)
						temp = temp + "   (gc = good)";
					else if (buffer[533] == 2)
						temp = temp + "   (qc = poor)";
					else
						temp = temp + "   (no qc value)";
					//error
					if (buffer[534] != -32768)
						temp = temp + "   (error estimate = "+
							EdgeUtils.fourDigits((float)Math.exp(
									   buffer[534]/1024f))+")";
					else
						temp = temp + "   (no error estimate)";
					temp_vector.add(temp);
				}
				else
					temp_vector.add("not available");
				data_vector.add(temp_vector);

				//empty row
				temp_vector = new Vector(2);
				temp_vector.add(" ");
				temp_vector.add(" ");
				data_vector.add(temp_vector);

				//num of cloud layers
				temp_vector = new Vector(2);
				temp_vector.add("Number of cloud layers");
				if (buffer[1493] != -32768)
					temp_vector.add("" + buffer[1493]);
				else
					temp_vector.add("not available");
				data_vector.add(temp_vector);

				//cloud fraction
				temp_vector = new Vector(2);
				temp_vector.add("Cloud Fraction (Layer 1/2)");
				String layer1_frac = "not available";
				String layer2_frac = "not available";
				// Cloud fractions are stored in thousandths; the cloud top pressures below are in
				// tenths of mb.
				if (buffer[1502] != -32768)
					layer1_frac = EdgeUtils.twoDigits(buffer[1502]/1000f) + "";
				if (buffer[1503] != -32768)
					layer2_frac = EdgeUtils.twoDigits(buffer[1503]/1000f) + "";
				temp_vector.add(layer1_frac + " / " + layer2_frac);
				data_vector.add(temp_vector);

				//cloud top pressure
				temp_vector = new Vector(2);
				temp_vector.add("Cloud Top Pressure (Layer 1/2)");
				String layer1_pres = "not available";
				String layer2_pres = "not available";
				if (buffer[1498] != -32768)
					layer1_pres = EdgeUtils.oneDigit(buffer[1498]/10f) + "";
				if (buffer[1499] != -32768)
					layer2_pres = EdgeUtils.oneDigit(buffer[1499]/10f) + "";
				temp_vector.add(layer1_pres + " / " + layer2_pres);
				data_vector.add(temp_vector);

				//cloud top temp
				temp_vector = new Vector(2);
				temp_vector.add("Cloud Top Temperature (Layer 1/2)");
				String layer1_temp = "not available";
				String layer2_temp = "not available";
				if (buffer[1494] != -32768)
					layer1_temp = EdgeUtils.twoDigits(buffer[1494]/64f) + "";
				if (buffer[1495] != -32768)
					layer2_temp = EdgeUtils.twoDigits(buffer[1495]/64f) + "";
				temp_vector.add(layer1_temp + " / " + layer2_temp);
				data_vector.add(temp_vector);

				//total cloud fraction -1491
				temp_vector = new Vector(2);
				temp_vector.add("Total Cloud Fraction");
				temp = "";
				if (buffer[1491] != -32768){
					temp = EdgeUtils.twoDigits(buffer[1491]/1000f);
					if (buffer[1492] == 0)
						temp = temp + "   (qc = high)";
					else if (buffer[1492] == 1)
						temp = temp + "   (gc = good)";
					else if (buffer[1492] == 2)
						temp = temp + "   (qc = poor)";
					else
						temp = temp + "   (no qc value)";
					temp_vector.add(temp);
				}
				else
					temp_vector.add("not available");
				data_vector.add(temp_vector);
				//empty row
				temp_vector = new Vector();
				temp_vector.add(" ");
				temp_vector.add(" ");
				data_vector.add(temp_vector);

				//add stability params
				// we need to convert to mixing ratio
				float[] temp_pres = getPressureLevels();
				float[] temp_temps = getRetrievedTemps();
				float[] temp_moisture_pres = getMoisturePressureLevels();
				float[] temp_dewpoints = getRetrievedDewpoints();
				// Stability takes mixing ratio, so the retrieved dewpoints are converted back at
				// each moisture level.
				float[] temp_mixing = new float[temp_dewpoints.length];
				for (int i=0; i < temp_dewpoints.length; i++){
					temp_mixing[i] = EdgeUtils.convertToMixingRatio(
								temp_moisture_pres[i], temp_dewpoints[i]);
				}
				Stability stability = new Stability(temp_pres, temp_temps,
									temp_moisture_pres, temp_mixing);
				// Each of the 33 rows holds row[0], then row[1] in brackets, then the value row[2]
				// and the unit row[3]. A blank value gets no unit appended.
				for (int i=0; i < 33; i++){
					//get the vector used to create the JTable
					String[] row = stability.getStabilityParameter(i);
					temp_vector = new Vector(2);
					temp_vector.add(row[0] + " (" + row[1] + ")");
					//add value and unit
					temp = row[2];
					if (!(temp.equals(" ")||temp.equals("")))
						temp = temp + " " + row[3];
					temp_vector.add(temp);
					data_vector.add(temp_vector);
				}
				//----- Data entry complete
					//make the table
					JTable param_table = new JTable(data_vector, column_headers_vector);
				//make it look prettier
				param_table.setShowHorizontalLines(false);
				param_table.setShowVerticalLines(false);
				param_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
				EdgeUtils.adjustTableColumnPreferredWidths(param_table, 10);

				JPanel p = new JPanel();
				p.setBackground(Color.white);
				p.setLayout(new FlowLayout(FlowLayout.LEFT));
				p.add(param_table);
				component_vector.add(p);
		return component_vector;
	}

	public Vector buildLayerDataTable(){
		Vector return_vector = new Vector();
		JLabel temp2 = new JLabel(" ");
		return_vector.add(temp2);

		temp2 = new JLabel("<html><font size=+1><bold>Layer Data Values</bold></font></html>");
		return_vector.add(temp2);

		// Each row below adds its cells in the same order as these 13 headers.
		Vector data_header_vector = new Vector();
		//create the row vectors (100 rows),
		//use the temperature and water vapor calculated data
		data_header_vector.add("Pressure");
		data_header_vector.add("Atmospheric\nTemperature");
        data_header_vector.add("Temperature\nError Est");
        data_header_vector.add("Temperature\nQC");
        data_header_vector.add("MW\nTemperature");
        data_header_vector.add("MW\nQC");
        data_header_vector.add("After Regression\nTemperature");
        data_header_vector.add("Water Vapor\nMixing Ratio");
        data_header_vector.add("Water Vapor\nError Est");
        data_header_vector.add("Water Vapor\nQC");
        data_header_vector.add("MW\nWater Vapor");
        data_header_vector.add("MW WVap\nQC");
        data_header_vector.add("After Regression\nWVMR");

		float[] all_pres = this.getPressureLevels();
		//add each layer
		Vector data_vector = new Vector();
		// This table shows the raw stored values, without the below-surface cut that the profile
		// getters apply. The first 20 pressures are formatted with fourDigits and the rest with
		// oneDigit.
		for (int i=0; i < 100; i++){
			//temporary storage for a single row in the matrix
			Vector temp_vector = new Vector(11);
			//pres
			if (all_pres[i] != -32768f){
				if (i < 20){
					temp_vector.add(EdgeUtils.fourDigits(all_pres[i]));
				} else {
					temp_vector.add(EdgeUtils.oneDigit(all_pres[i]));
				}
			} else {
				temp_vector.add(" ");
			}
			//temp
			if (buffer[170+i] != -32768){
				temp_vector.add(EdgeUtils.twoDigits(buffer[170+i]/64f));
			} else {
				temp_vector.add(" ");
			}
			//temperature error estimate
			if (buffer[370+i] != -32768){
				temp_vector.add(EdgeUtils.twoDigits(buffer[370+i]/64f));
			} else {
				temp_vector.add(" ");
			}
			//qc_flag
			//<270 - 369> 0=high conf 1=good conf 2=poor conf
			if (buffer[270+i] == 0){
				temp_vector.add("0: high");
			}
			else if (buffer[270+i] == 1){
				temp_vector.add("1: good");
			}
			else if (buffer[270+i] == 2){
				temp_vector.add("2: poor");
			} else {
				temp_vector.add(" ");
			}
			//mw temperature
			if (buffer[1515+i] != -32768){
					temp_vector.add(EdgeUtils.twoDigits(buffer[1515+i]/64f));
			} else {
				temp_vector.add(" ");
			}
			//qc_flag
			if (buffer[1615+i] == 0){
				temp_vector.add("0: high");
			}
			else if (buffer[1615+i] == 1){
				temp_vector.add("1: good");
			}
			else if (buffer[1615+i] == 2){
				temp_vector.add("2: poor");
			} else {
				temp_vector.add(" ");
			}
			//first guess temperature values
			if (buffer[1920+i] != -32768){
					temp_vector.add(EdgeUtils.twoDigits(buffer[1920+i]/64f));
			} else {
				temp_vector.add(" ");
			}

			//water vapor
			if (buffer[535+i] != -32768){
				temp_vector.add(EdgeUtils.fourDigits((float)Math.exp(buffer[535+i] / 1024.0)));
			} else {
				temp_vector.add(" ");
			}
			//uncertainty
			if (buffer[735+i] != -32768){
				temp_vector.add(EdgeUtils.fourDigits((float)Math.exp(buffer[735+i] / 1024.0)));
			} else {
				temp_vector.add(" ");
			}
			//qc
			if (buffer[635+i] == 0){
				temp_vector.add("0: high");
			}
			else if (buffer[635+i] == 1){
				temp_vector.add("1: good");
			}
			else if (buffer[635+i] == 2){
				temp_vector.add("2: poor");
			} else {
				temp_vector.add(" ");
			}
			//mw water vapor
			if (buffer[1718+i] != -32768){
				temp_vector.add(EdgeUtils.fourDigits((float)Math.exp(buffer[1718+i] / 1024.0)));
			} else {
				temp_vector.add(" ");
			}
			//qc
			if (buffer[1818+i] == 0){
				temp_vector.add("0: high");
			}
			else if (buffer[1818+i] == 1){
				temp_vector.add("1: good");
			}
			else if (buffer[1818+i] == 2){
				temp_vector.add("2: poor");
			} else {
				temp_vector.add(" ");
			}
			//first guess water vapor
			if (buffer[2020+i] != -32768){
				temp_vector.add(EdgeUtils.fourDigits((float)Math.exp(buffer[2020+i] / 1024.0)));
			} else {
				temp_vector.add(" ");
			}
			data_vector.add(temp_vector);
		}
		//make the table
		JTable layer_table = new JTable(data_vector, data_header_vector);

		layer_table.setShowHorizontalLines(true);
		layer_table.setShowVerticalLines(true);
		layer_table.setGridColor(Color.gray);
		layer_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		//make the column headers special
		MultiLineHeaderRenderer rend = new MultiLineHeaderRenderer();
		Enumeration enum1 = layer_table.getColumnModel().getColumns();
		while(enum1.hasMoreElements()) {
			     ((TableColumn)enum1.nextElement()).setHeaderRenderer(rend);
		}
		//add space in for multi-line header
		EdgeUtils.adjustTableColumnPreferredWidths(layer_table, 5);

		JPanel big_panel = new JPanel();
		big_panel.setBackground(Color.white);
		big_panel.setLayout(new BorderLayout());
		//display column headers and table
		big_panel.add(layer_table.getTableHeader(),BorderLayout.PAGE_START);
		big_panel.add(layer_table, BorderLayout.CENTER);

		JPanel p = new JPanel();
		p.setBackground(Color.white);
		p.setLayout(new FlowLayout(FlowLayout.LEFT));
		p.add(big_panel);
		return_vector.add(p);

		return return_vector;
  	}
	/**
	 * Change an older format of a AIRS record
	 * to the latest version by filling in 'missing values'.
	 * All values that should be available are made available
	 * all others, the index value points to a missing value.
	 */
	public static short[] convertToLatestFormat(
		int data_group_type,
		short[] buffer){

		// Everything not copied or interpolated stays -32768, so the getters treat it as missing.
		short[] result_buffer = new short[2500];
		//fill the array with the missing value
		for (int i=0; i < result_buffer.length; i++){
			result_buffer[i] = -32768;
		}
		// Values 0 to 8 keep the same positions in both layouts.
		result_buffer[0] = buffer[0]; // 00    Number of points in any AIRS Data Group
		result_buffer[1] = buffer[1]; // 01    Track ID
		result_buffer[2] = buffer[2]; // 02    FOV ID (footprint ID)
		result_buffer[3] = buffer[3]; // 03    Lat
		result_buffer[4] = buffer[4]; // 04    Lon
		result_buffer[5] = buffer[5]; // 05-06 Date
		result_buffer[6] = buffer[6];
		result_buffer[7] = buffer[7]; // 07-08 Time
		result_buffer[8] = buffer[8];
		//orbital node string
		if (buffer[30] == 65){ //if it is Ascending
			result_buffer[19] = 65; //'A'
			result_buffer[20] = 115; //s
			result_buffer[21] = 99; //c
			result_buffer[22] = 101; //e
			result_buffer[23] = 110; //n
			result_buffer[24] = 100; //d
			result_buffer[25] = 105; //i
			result_buffer[26] = 110; //n
			result_buffer[27] = 103; //g
			result_buffer[28] = 32; //space
		} else if (buffer[31] == 68){ //it it is Descending
			result_buffer[19] = 68; //'D'
			result_buffer[20] = 101; // e
			result_buffer[21] = 115; // s
			result_buffer[22] = 99; // c
			result_buffer[23] = 101; // e
			result_buffer[24] = 110; // n
			result_buffer[25] = 100; // d
			result_buffer[26] = 105; // i
			result_buffer[27] = 110; // n
			result_buffer[28] = 103; // g
		}
		result_buffer[29] = buffer[38];
		result_buffer[30] = buffer[39];
		result_buffer[31] = buffer[40];
		result_buffer[32] = buffer[41];
		result_buffer[135] = buffer[114];
		result_buffer[136] = buffer[115];
		result_buffer[137] = buffer[116];
		result_buffer[138] = buffer[123];
		result_buffer[139] = buffer[124];
		result_buffer[140] = buffer[121];
		result_buffer[141] = buffer[122];
		result_buffer[142] = buffer[117];
		result_buffer[143] = buffer[119];
		result_buffer[144] = buffer[118];
		result_buffer[145] = buffer[100];
		result_buffer[146] = buffer[125];
		result_buffer[147] = buffer[126];
		result_buffer[148] = buffer[127];

		//old pressures, temperatures and water vapor, in reversed order
		float[] buf_a = new float[28];
		float[] buf_c = new float[28];
		float[] buf_b = new float[14];
		float[] buf_d = new float[14];
		// The old record holds 28 pressures in tenths of mb, starting at index 42, and 28
		// temperatures in 1/64 K, starting at index 128. Both are reversed, so element 0 gets the
		// last stored value. buf_b reuses the last 14 reversed pressures as the levels for the 14
		// water vapor values, which start at index 547 in the log encoding.
		for (int i=0; i < 28; i++){
			if (buffer[42+i] != -32768)
				buf_a[27 - i] = buffer[42+i]/10f;
			else
				buf_a[27 - i] = -32768;

			if (buffer[128+i] != -32768)
				buf_c[27 - i] = buffer[128+i]/64f;
			else
				buf_c[27 - i] = -32768;
		}
		for (int i=0; i < 14; i++){
			buf_b[i] = buf_a[i+14];
			if (buffer[547+i] != -32768)
				buf_d[13 - i] = (float)Math.exp(buffer[547+i]/1024f);
			else
				buf_d[13 - i] = -32768;
		}

		//the 100 pressure levels of the latest format
		float[] end_pres = new float[100];
		// The 100 target pressures, followed by the 100 target moisture pressures.
		end_pres[0]=0.016f;
		end_pres[1]=0.038f;
		end_pres[2]=0.076f;
		end_pres[3]=0.136f;
		end_pres[4]=0.224f;
		end_pres[5]=0.345f;
		end_pres[6]=0.506f;
		end_pres[7]=0.713f;
		end_pres[8]=0.975f;
		end_pres[9]=1.297f;
		end_pres[10]=1.687f;
		end_pres[11]=2.152f;
		end_pres[12]=2.7f;
		end_pres[13]=3.339f;
		end_pres[14]=4.077f;
		end_pres[15]=4.92f;
		end_pres[16]=5.877f;
		end_pres[17]=6.956f;
		end_pres[18]=8.165f;
		end_pres[19]=9.511f;
		end_pres[20]=11.0f;
		end_pres[21]=12.6f;
		end_pres[22]=14.4f;
		end_pres[23]=16.4f;
		end_pres[24]=18.5f;
		end_pres[25]=20.9f;
		end_pres[26]=23.4f;
		end_pres[27]=26.1f;
		end_pres[28]=29.1f;
		end_pres[29]=32.2f;
		end_pres[30]=35.6f;
		end_pres[31]=39.2f;
		end_pres[32]=43.1f;
		end_pres[33]=47.1f;
		end_pres[34]=51.5f;
		end_pres[35]=56.1f;
		end_pres[36]=60.9f;
		end_pres[37]=66.1f;
		end_pres[38]=71.5f;
		end_pres[39]=77.2f;
		end_pres[40]=83.2f;
		end_pres[41]=89.5f;
		end_pres[42]=96.1f;
		end_pres[43]=103.0f;
		end_pres[44]=110.2f;
		end_pres[45]=117.7f;
		end_pres[46]=125.6f;
		end_pres[47]=133.8f;
		end_pres[48]=142.3f;
		end_pres[49]=151.2f;
		end_pres[50]=160.4f;
		end_pres[51]=170.0f;
		end_pres[52]=180.0f;
		end_pres[53]=190.3f;
		end_pres[54]=200.9f;
		end_pres[55]=212.0f;
		end_pres[56]=223.4f;
		end_pres[57]=235.2f;
		end_pres[58]=247.4f;
		end_pres[59]=259.9f;
		end_pres[60]=272.9f;
		end_pres[61]=286.2f;
		end_pres[62]=300f;
		end_pres[63]=314.1f;
		end_pres[64]=328.6f;
		end_pres[65]=343.6f;
		end_pres[66]=358.9f;
		end_pres[67]=374.7f;
		end_pres[68]=390.8f;
		end_pres[69]=407.4f;
		end_pres[70]=424.4f;
		end_pres[71]=441.8f;
		end_pres[72]=459.7f;
		end_pres[73]=477.9f;
		end_pres[74]=496.6f;
		end_pres[75]=515.7f;
		end_pres[76]=535.2f;
		end_pres[77]=555.1f;
		end_pres[78]=575.5f;
		end_pres[79]=596.3f;
		end_pres[80]=617.5f;
		end_pres[81]=639.1f;
		end_pres[82]=661.1f;
		end_pres[83]=683.6f;
		end_pres[84]=706.5f;
		end_pres[85]=729.8f;
		end_pres[86]=753.6f;
		end_pres[87]=777.7f;
		end_pres[88]=802.3f;
		end_pres[89]=827.3f;
		end_pres[90]=852.7f;
		end_pres[91]=878.6f;
		end_pres[92]=904.8f;
		end_pres[93]=931.5f;
		end_pres[94]=958.5f;
		end_pres[95]=986.0f;
		end_pres[96]=1013.9f;
		end_pres[97]=1042.2f;
		end_pres[98]=1070.9f;
		end_pres[99]=1100.0f;

		float[] end_moisture_pres = new float[100];
		end_moisture_pres[0]=0.009f;
		end_moisture_pres[1]=0.025f;
		end_moisture_pres[2]=0.055f;
		end_moisture_pres[3]=0.104f;
		end_moisture_pres[4]=0.177f;
		end_moisture_pres[5]=0.28f;
		end_moisture_pres[6]=0.42f;
		end_moisture_pres[7]=0.604f;
		end_moisture_pres[8]=0.837f;
		end_moisture_pres[9]=1.128f;
		end_moisture_pres[10]=1.483f;
		end_moisture_pres[11]=1.91f;
		end_moisture_pres[12]=2.416f;
		end_moisture_pres[13]=3.009f;
		end_moisture_pres[14]=3.696f;
		end_moisture_pres[15]=4.485f;
		end_moisture_pres[16]=5.384f;
		end_moisture_pres[17]=6.401f;
		end_moisture_pres[18]=7.544f;
		end_moisture_pres[19]=8.821f;
		end_moisture_pres[20]=10.2f;
		end_moisture_pres[21]=11.8f;
		end_moisture_pres[22]=13.5F;
		end_moisture_pres[23]=15.4f;
		end_moisture_pres[24]=17.4f;
		end_moisture_pres[25]=19.7f;
		end_moisture_pres[26]=22.1f;
		end_moisture_pres[27]=24.7f;
		end_moisture_pres[28]=27.6f;
		end_moisture_pres[29]=30.6f;
		end_moisture_pres[30]=33.9f;
		end_moisture_pres[31]=37.4f;
		end_moisture_pres[32]=41.1f;
		end_moisture_pres[33]=45.1f;
		end_moisture_pres[34]=49.3f;
		end_moisture_pres[35]=53.7f;
		end_moisture_pres[36]=58.5f;
		end_moisture_pres[37]=63.5f;
		end_moisture_pres[38]=68.7f;
		end_moisture_pres[39]=74.3f;
		end_moisture_pres[40]=80.1f;
		end_moisture_pres[41]=86.3f;
		end_moisture_pres[42]=92.7f;
		end_moisture_pres[43]=99.5f;
		end_moisture_pres[44]=106.5f;
		end_moisture_pres[45]=113.9f;
		end_moisture_pres[46]=121.6f;
		end_moisture_pres[47]=129.7f;
		end_moisture_pres[48]=138f;
		end_moisture_pres[49]=146.7f;
		end_moisture_pres[50]=155.8f;
		end_moisture_pres[51]=165.2f;
		end_moisture_pres[52]=175.0f;
		end_moisture_pres[53]=185.1f;
		end_moisture_pres[54]=195.6f;
		end_moisture_pres[55]=206.4f;
		end_moisture_pres[56]=217.6f;
		end_moisture_pres[57]=229.2f;
		end_moisture_pres[58]=241.2f;
		end_moisture_pres[59]=253.6f;
		end_moisture_pres[60]=266.3f;
		end_moisture_pres[61]=279.5f;
		end_moisture_pres[62]=293f;
		end_moisture_pres[63]=307f;
		end_moisture_pres[64]=321.3f;
		end_moisture_pres[65]=336f;
		end_moisture_pres[66]=351.2f;
		end_moisture_pres[67]=366.7f;
		end_moisture_pres[68]=382.7f;
		end_moisture_pres[69]=399.1f;
		end_moisture_pres[70]=415.9f;
		end_moisture_pres[71]=433.1f;
		end_moisture_pres[72]=450.7f;
		end_moisture_pres[73]=468.7f;
		end_moisture_pres[74]=487.2f;
		end_moisture_pres[75]=506.1f;
		end_moisture_pres[76]=525.4f;
		end_moisture_pres[77]=545.1f;
		end_moisture_pres[78]=565.2f;
		end_moisture_pres[79]=585.8f;
		end_moisture_pres[80]=606.8f;
		end_moisture_pres[81]=628.2f;
		end_moisture_pres[82]=650.1f;
		end_moisture_pres[83]=672.3f;
		end_moisture_pres[84]=695.0f;
		end_moisture_pres[85]=718.1f;
		end_moisture_pres[86]=741.6f;
		end_moisture_pres[87]=765.6f;
		end_moisture_pres[88]=790.0f;
		end_moisture_pres[89]=814.8f;
		end_moisture_pres[90]=840.0f;
		end_moisture_pres[91]=865.6f;
		end_moisture_pres[92]=891.6f;
		end_moisture_pres[93]=918.1f;
		end_moisture_pres[94]=944.9f;
		end_moisture_pres[95]=972.2f;
		end_moisture_pres[96]=1000.0f;
		end_moisture_pres[97]=1028.0f;
		end_moisture_pres[98]=1056.5f;
		end_moisture_pres[99]=1085.3f;

		//interpolate to get uniform pressure
		for (int i=0; i < 100; i++){
			//temperature
			float new_value =
				EdgeUtils.interpolateTemperature(
								  end_pres[i],
								  buf_c, buf_a);
			// Interpolated values are written back in the new encoding: 250.3 K times 64 truncates
			// to 16019, and a mixing ratio of 2.0 gives ln 2 times 1024, truncated to 709. A
			// result of -32768 leaves the slot missing.
			if (new_value != -32768)
			    result_buffer[149+i] = (short)(new_value*64f);

			//water vapor
			new_value =
				EdgeUtils.interpolateTemperature(
								  end_moisture_pres[i],
								  buf_d, buf_b);
			if (new_value != -32768)
				result_buffer[355+i] = (short)(Math.log(new_value)*1024f);
		}

		//now add a few more values from later in the record
		result_buffer[349] = buffer[184];
		result_buffer[350] = buffer[185];
		result_buffer[351] = buffer[186];
		result_buffer[352] = buffer[187];
		result_buffer[353] = buffer[188];
		result_buffer[354] = buffer[546];

		result_buffer[555] = buffer[575];
		result_buffer[556] = buffer[576];
		result_buffer[558] = buffer[770];
		result_buffer[560] = buffer[828];
		result_buffer[561] = buffer[492];
		result_buffer[562] = buffer[493];
		result_buffer[1168] = buffer[830];
		result_buffer[1169] = buffer[832];
		result_buffer[1170] = buffer[833];
		result_buffer[1171] = buffer[835];
		result_buffer[1172] = buffer[836];
		result_buffer[1173] = buffer[838];
		result_buffer[1174] = buffer[839];

		return result_buffer;
	}
	//Externalizable methods
 	/**
	* save the object's state
	*/
	public void writeExternal(ObjectOutput out)throws IOException{
		// State goes into a HashMap keyed by field name, with the int and boolean fields boxed as
		// Integer and Boolean. readExternal casts each key back to that type, so a change to a key
		// or a field type must be made on both sides. File streams, column buffers and
		// class_version are not saved. A restored record can therefore rebuild its filters from
		// the .tmp files, which must still exist, but it cannot continue extraction.
		HashMap table = new HashMap();
		table.put("window_name", window_name);
		table.put("data_group_name", data_group_name);
		table.put("group_number", group_number);
		table.put("data_group_type", data_group_type);
		table.put("is_baseline_group", is_baseline_group);
		table.put("contains_data", contains_data);
		table.put("buffer", buffer);

		table.put("contains_data_filename", contains_data_filename);
		table.put("date_filename", date_filename);
		table.put("time_filename", time_filename);
		table.put("lat_filename", lat_filename);
		table.put("lon_filename", lon_filename);
		table.put("qc_filename", qc_filename);
		table.put("terrain_filename", terrain_filename);
		table.put("daynight_filename", daynight_filename);
		table.put("cloud_filename", cloud_filename);

		table.put("number_of_records", number_of_records);
		table.put("buffer_index", buffer_index);

		table.put("display_record", display_record);
		table.put("availability_bit_set", availability_bit_set);
		table.put("qc_bit_set", qc_bit_set);
		table.put("terrain_bit_set", terrain_bit_set);
		table.put("daynight_bit_set", daynight_bit_set);
		table.put("cloud_bit_set", cloud_bit_set);

		out.writeObject(table);
  	}

 	/**
	* read in the object's state
	*/
	public void readExternal(ObjectInput in)throws IOException, ClassNotFoundException{
  	   	//read in all the elements of the table
		HashMap table = (HashMap)in.readObject();

		// A missing key leaves the field at its default, so streams written before a field was
		// added can still be read.
		if (table.containsKey("window_name"))
		  	window_name = (String)table.get("window_name");

		if (table.containsKey("data_group_name"))
		  	data_group_name = (String)table.get("data_group_name");

		if (table.containsKey("group_number"))
		  	group_number = ((Integer)table.get("group_number")).intValue();

		if (table.containsKey("data_group_type"))
		  	data_group_type = ((Integer)table.get("data_group_type")).intValue();

		if (table.containsKey("is_baseline_group"))
		  	is_baseline_group = ((Boolean)table.get("is_baseline_group")).booleanValue();

		if (table.containsKey("contains_data"))
		  	contains_data = ((Boolean)table.get("contains_data")).booleanValue();

		if (table.containsKey("buffer"))
		  	buffer = (short[])table.get("buffer");

		if (table.containsKey("contains_data_filename"))
		  	contains_data_filename = (String)table.get("contains_data_filename");
		if (table.containsKey("date_filename"))
		  	date_filename = (String)table.get("date_filename");
		if (table.containsKey("time_filename"))
		  	time_filename = (String)table.get("time_filename");
		if (table.containsKey("lat_filename"))
		  	lat_filename = (String)table.get("lat_filename");
		if (table.containsKey("lon_filename"))
		  	lon_filename = (String)table.get("lon_filename");
		if (table.containsKey("qc_filename"))
		  	qc_filename = (String)table.get("qc_filename");
		if (table.containsKey("terrain_filename"))
		  	terrain_filename = (String)table.get("terrain_filename");
		if (table.containsKey("daynight_filename"))
		  	daynight_filename = (String)table.get("daynight_filename");
		if (table.containsKey("cloud_filename"))
		  	cloud_filename = (String)table.get("cloud_filename");

		if (table.containsKey("number_of_records"))
		  	number_of_records = ((Integer)table.get("number_of_records")).intValue();
		if (table.containsKey("buffer_index"))
		  	buffer_index = ((Integer)table.get("buffer_index")).intValue();

		if (table.containsKey("display_record"))
		  	display_record = (BitSet)table.get("display_record");
		if (table.containsKey("availability_bit_set"))
		  	availability_bit_set = (BitSet)table.get("availability_bit_set");
		if (table.containsKey("qc_bit_set"))
		  	qc_bit_set = (BitSet)table.get("qc_bit_set");
		if (table.containsKey("terrain_bit_set"))
		  	terrain_bit_set = (BitSet)table.get("terrain_bit_set");
		if (table.containsKey("daynight_bit_set"))
		  	daynight_bit_set = (BitSet)table.get("daynight_bit_set");
		if (table.containsKey("cloud_bit_set"))
		  	cloud_bit_set = (BitSet)table.get("cloud_bit_set");
  	}
}
