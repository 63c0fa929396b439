/*
 * Decodes one fixed record of 128 signed shorts, where -32768 marks a missing value, into scaled
 * location, time, surface and per-level values. It serves those values as profiles, plotters,
 * Swing tables and vectors. A separate bulk path runs prepareForDataExtraction, then extractData
 * once per record in order, then finishDataExtraction; it writes each record's data flag, date,
 * time, latitude and longitude in blocks of 100 to five temporary files under pdisp_dir in the
 * working directory. doAvailabilityCheck later rereads the flag file to build the bit sets that
 * choose which records to display, and the map plotters receive the latitude and longitude files
 * by name. Every getter reads the shared buffer field, so addDataBuffer or extractData must fill
 * it first; the state is saved through Externalizable as a map of named fields.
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

public class GFSRecord extends DataGroup implements Externalizable{
    static final long serialVersionUID = 1L;
    private int class_version = 1;

	private String window_name;
	private String data_group_name;
	private int group_number;
	private int data_group_type;
	private boolean is_baseline_group;
	private boolean contains_data;
	/**
	 * Current record of 128 raw shorts, replaced whole by addDataBuffer or extractData; every
	 * getter indexes it directly, so it must be filled before any of them runs.
	 */
	private short buffer[];

	/**
	 * Paths are built in prepareForDataExtraction from window_name and group_number, so groups
	 * with different numbers in one window get separate files; the paths are serialized, the
	 * streams are not.
	 */
	private String contains_data_filename;
	private String date_filename;
	private String time_filename;
	private String lat_filename;
	private String lon_filename;

	/**
	 * Open only between prepareForDataExtraction and finishDataExtraction.
	 */
	private FileOutputStream contains_data_file;
	private FileOutputStream date_file;
	private FileOutputStream time_file;
	private FileOutputStream lat_file;
	private FileOutputStream lon_file;

	/**
	 * Record count given by the caller; it bounds every bit set and the number of flag values
	 * doAvailabilityCheck reads back.
	 */
	private int number_of_records;
	/**
	 * Next free slot in the five block arrays; writeExtractedData resets it to 0 after a
	 * successful flush.
	 */
	private int buffer_index;

	/**
	 * Block arrays of BUFFER_SIZE entries, parallel by index; a slot for a record without data
	 * keeps its fill values (flag 0, -32768 elsewhere).
	 */
	private short contains_data_buffer[];
	private int date_buffer[];
	private int time_buffer[];
	private float lat_buffer[];
	private float lon_buffer[];

	/**
	 * display_record is recomputed on each filter call, while availability_bit_set caches the
	 * availability result until a filter level discards it.
	 */
	private BitSet display_record;
	private BitSet availability_bit_set;

	private static final int BUFFER_SIZE = 100;

	/**
	 * Filter levels for decideWhichToDisplay; only ALL and AVAILABILITY change what that method
	 * does.
	 */
	public static final int ALL = 0;
	public static final int AVAILABILITY = 1;
	public static final int QC = 2;
	public static final int TERRAIN = 3;
	public static final int DAYNIGHT = 4;
	public static final int CLOUD = 5;

	/**
	 * Lower pressure bound for moisture levels; at 0 it drops any level whose pressure is missing
	 * (-32768) or negative.
	 */
	private static final float TOP_MOISTURE_PRESSURE = 0f;

	/**
	 * Keeps only the name and type and ignores buf, so buffer stays null until a data method fills
	 * it.
	 */
	public GFSRecord(short buf[], String name, int t) {
		data_group_name = name;
		data_group_type = t;
	}

	/**
	 * Group number 0 marks the baseline group; other groups start as non-baseline, and
	 * setIsBaselineGroup can change this later.
	 */
	public GFSRecord(String window_name, int group_number, String data_group_name, int data_group_type) {
                contains_data = false;
		this.window_name = window_name;
		this.group_number = group_number;
		this.data_group_name = data_group_name;
		this.data_group_type = data_group_type;
		if(group_number == 0) {
			is_baseline_group = true;
		}
	}

        /**
         * Public no-argument constructor required by Externalizable; readExternal then fills the
         * fields.
         */
        public GFSRecord(){
		contains_data = false;
	}

	/**
	 * Must run before extractData: it opens the five output files, replacing any earlier files of
	 * the same name, and sets up fresh blocks. An IOException while opening is printed, not
	 * rethrown, and the files after the failing one are not opened.
	 */
	public void prepareForDataExtraction(int num_records) {
		number_of_records = num_records;

		try {
			// FileOutputStream does not create directories, so pdisp_dir must already exist under
			// the working directory.
			String tempname = System.getProperty("user.dir") + System.getProperty("file.separator") + "pdisp_dir" + System.getProperty("file.separator");
			contains_data_filename = tempname + window_name + "_" + group_number + "_containsdata.tmp";
			contains_data_file = new FileOutputStream(contains_data_filename);
			date_filename = tempname + window_name + "_" + group_number + "_date.tmp";
			date_file = new FileOutputStream(date_filename);
			time_filename = tempname + window_name + "_" + group_number + "_time.tmp";
			time_file = new FileOutputStream(time_filename);
			lat_filename = tempname + window_name + "_" + group_number + "_latitude.tmp";
			lat_file = new FileOutputStream(lat_filename);
			lon_filename = tempname + window_name + "_" + group_number + "_longitude.tmp";
			lon_file = new FileOutputStream(lon_filename);
		}
		catch(IOException ioe) {
			ioe.printStackTrace();
		}

		contains_data_buffer = new short[BUFFER_SIZE];
		date_buffer = new int[BUFFER_SIZE];
		time_buffer = new int[BUFFER_SIZE];
		lat_buffer = new float[BUFFER_SIZE];
		lon_buffer = new float[BUFFER_SIZE];

		// Blocks start as no-data fill: flag 0, and Short.MIN_VALUE widened to int or float for
		// the numeric arrays.
		Arrays.fill(contains_data_buffer, (short)0);
		Arrays.fill(date_buffer, Short.MIN_VALUE);
		Arrays.fill(time_buffer, Short.MIN_VALUE);
		Arrays.fill(lat_buffer, Short.MIN_VALUE);
		Arrays.fill(lon_buffer, Short.MIN_VALUE);

		buffer_index = 0;

		// Sized for every record; all bits start clear until a filter call or
		// turnAllCollocationsOn sets them.
		display_record = new BitSet(number_of_records);
	}

	/**
	 * Reads one record and stores its summary in the next block slot. Callers must invoke it once
	 * per record, in file order, so that slot positions match record numbers in the files.
	 */
	public void extractData(DataInputStream dis, boolean swap) {
		buffer = new short[128];

		// A failed read prints the trace and leaves that value at 0; when swap is set, each value
		// has its byte order reversed.
		for(int i = 0; i < buffer.length; i++) {
			try {
				buffer[i] = dis.readShort();
			}
			catch(Exception e) { e.printStackTrace(); }
			if(swap) {
				buffer[i] = EdgeUtils.shortByteSwap(buffer[i]);
			}
		}

                boolean has_data = false;
		// A record counts as having data if any of its 128 values differs from -32768; the loop
		// stops at the first such value.
		for(int i = 0; !has_data && i < buffer.length; i++) {
			if(buffer[i] != Short.MIN_VALUE) {
                                has_data = true;
			}
		}

		// An empty record still uses a slot so later records keep their positions; the slot keeps
		// its fill values.
		if(has_data == false) {
			buffer_index++;
		}
                else { // has data
			contains_data_buffer[buffer_index] = 1;

			// These getters read buffer, which was just filled, so the slot describes this record.
			date_buffer[buffer_index] = getDate();
			time_buffer[buffer_index] = getTime();
			lat_buffer[buffer_index] = getLatitude();
			lon_buffer[buffer_index] = getLongitude();

			buffer_index++;
                }

		// When the block is full, all five arrays are flushed (which resets buffer_index) and the
		// fill values are restored for the next block; for example, the 100th call flushes slots 0
		// to 99.
		if(buffer_index >= BUFFER_SIZE) {
			writeExtractedData();

			int blank = Short.MIN_VALUE;
			Arrays.fill(contains_data_buffer, (short)0);
			Arrays.fill(date_buffer, Short.MIN_VALUE);
			Arrays.fill(time_buffer, Short.MIN_VALUE);
			Arrays.fill(lat_buffer, Short.MIN_VALUE);
			Arrays.fill(lon_buffer, Short.MIN_VALUE);
		}
	}

	/**
	 * Appends the first buffer_index entries of each block to its file in DataOutputStream's
	 * big-endian form: 2 bytes per flag and 4 per date, time, latitude and longitude. All five
	 * files grow in step, so record n starts at byte 2*n in the flag file, which
	 * doAvailabilityCheck relies on.
	 */
	private void writeExtractedData() {
		try {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		for(int i = 0; i < buffer_index; i++) {
			dos.writeShort(contains_data_buffer[i]);
		}
		byte send[] = baos.toByteArray();
		contains_data_file.write(send);

		baos = new ByteArrayOutputStream();
		dos = new DataOutputStream(baos);

		for(int i = 0; i < buffer_index; i++) {
			dos.writeInt(date_buffer[i]);
		}
		send = baos.toByteArray();
		date_file.write(send);

		baos = new ByteArrayOutputStream();
		dos = new DataOutputStream(baos);

		for(int i = 0; i < buffer_index; i++) {
			dos.writeInt(time_buffer[i]);
		}
		send = baos.toByteArray();
		time_file.write(send);

		baos = new ByteArrayOutputStream();
		dos = new DataOutputStream(baos);

		for(int i = 0; i < buffer_index; i++) {
			dos.writeFloat(lat_buffer[i]);
		}
		send = baos.toByteArray();
		lat_file.write(send);

		baos = new ByteArrayOutputStream();
		dos = new DataOutputStream(baos);

		for(int i = 0; i < buffer_index; i++) {
			dos.writeFloat(lon_buffer[i]);
		}
		send = baos.toByteArray();
		lon_file.write(send);

		// Reset only after all five writes succeed; an IOException leaves the index unchanged.
		buffer_index = 0;
		}
		catch(IOException e) { e.printStackTrace(); }
	}

	/**
	 * Flushes the last partial block, drops the block arrays and closes the files; extractData
	 * cannot run again until prepareForDataExtraction is called.
	 */
	public void finishDataExtraction() {
		buffer_index++;

		writeExtractedData();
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
		}
		catch(IOException e) { e.printStackTrace(); }
	}

	/**
	 * The baseline group always gets a location plotter, labelled only when the panel shows names.
	 * Other groups get one only when the panel shows locations. The plotter is given the latitude
	 * and longitude file paths, so extraction should be finished first.
	 */
	public Vector createMapPlotters(DataGroupPanel dgp) {
		GFSGroupPanel gfsgp = (GFSGroupPanel)dgp;
		Vector plotters = new Vector();
		if(is_baseline_group) {
			String group_info = "";
			if(gfsgp.getShowSatName()){
				group_info = getGroupDescription();
			}
			plotters.add(new PdispLocationPlotter(lat_filename, lon_filename, Color.black, group_info, number_of_records, is_baseline_group));
		}
		else if(gfsgp.getShowLocation()) {
			String group_info = getGroupDescription();
			if(!gfsgp.getShowSatName()){
				group_info = "";
			}
			plotters.add(new PdispLocationPlotter(lat_filename, lon_filename, Color.black, group_info, number_of_records, is_baseline_group));
		}
		return plotters;
	}

	/**
	 * Builds a surface plotter from the current buffer when the panel asks for it; surface
	 * temperature is stored in 1/64 units, so 18560 gives 290.0.
	 */
	public Vector createGraphPlotters(DataGroupPanel dgp) {
		GFSGroupPanel gfsgp = (GFSGroupPanel)dgp;
		Vector graph_plotters = new Vector();

		if(gfsgp.getShowSurface()) {
			String group_info = getGroupDescription();
			float surface_pressure = getSurfacePressure();
			float surface_temperature = Short.MIN_VALUE;
			if(buffer[36] != Short.MIN_VALUE){
				surface_temperature = buffer[36] / 64.0f;
			}
			graph_plotters.add(new ProfileSurfacePlotter(group_info, surface_pressure, surface_temperature, -32768));
		}

		return graph_plotters;
	}

	/**
	 * Resets display to every record. The baseline group still runs the availability check with
	 * default settings, which for the baseline keeps only records flagged 1; other groups mark
	 * every record available. Does nothing before display_record exists.
	 */
	public void turnAllCollocationsOn() {
		if(display_record != null){
			display_record.clear();
			display_record.flip(0, number_of_records);

			if(is_baseline_group) {
				doAvailabilityCheck(null);
			}
			else {
				availability_bit_set = new BitSet(number_of_records);
				availability_bit_set.clear();
				availability_bit_set.flip(0, number_of_records);
			}
		}
	}

	/**
	 * ALL and AVAILABILITY drop the cached availability set so it is rebuilt from the panel
	 * settings; the other levels reuse the cached set, building it only if none exists. The result
	 * is returned as the shared display_record instance, which later calls overwrite.
	 */
	public BitSet decideWhichToDisplay(int filter_level, DataGroupPanel dgp) {
		GFSGroupPanel gfsgp = (GFSGroupPanel)dgp;

		switch(filter_level) {
			case ALL:
				availability_bit_set = null;
			break;
			case AVAILABILITY:
				availability_bit_set = null;
			break;
			case QC:
			break;
			case TERRAIN:
			break;
			case DAYNIGHT:
			break;
			case CLOUD:
			break;
		}

		if(availability_bit_set == null) {
			doAvailabilityCheck(gfsgp);
		}

		// Starting from all bits set makes the AND a copy of availability limited to
		// number_of_records.
		display_record.clear();
		display_record.flip(0, number_of_records);
		display_record.and(availability_bit_set);

		return display_record;
	}

	/**
	 * Settings index 0 keeps records flagged 1 and index 1 keeps records flagged 0; a null panel
	 * keeps both. The baseline group never keeps records flagged 0.
	 */
	private void doAvailabilityCheck(GFSGroupPanel gfsgp) {
		boolean get_settings[] = new boolean[2];
		if(gfsgp != null) {
			get_settings = gfsgp.getAvailabilitySettings();
		}
		else {
			Arrays.fill(get_settings, true);
		}

		availability_bit_set = new BitSet(number_of_records);

		boolean get_level1 = get_settings[0];
		boolean get_level0 = get_settings[1];
		if(is_baseline_group){
                        get_level0 = false;
                }

		// When both levels are kept, every record is marked available and the flag file is not
		// read.
		if(get_level1 == true && get_level0 == true) {
			availability_bit_set.clear();
			availability_bit_set.flip(0, number_of_records);
		}
		else { // some filtering is necessary
			try {
				DataInputStream dis = new DataInputStream(new FileInputStream(contains_data_filename));
				int current_index = 0;
				// Reads the flag file in blocks of up to 100 values; 250 records, for example,
				// give blocks of 100, 100 and 50, each read as block_size*2 bytes. If the file
				// holds fewer values, readFully throws an EOFException; the catch prints it, and
				// the remaining bits stay clear.
				while(current_index < number_of_records){
					int block_size = BUFFER_SIZE;
					if(current_index + block_size > number_of_records){
						block_size = number_of_records - current_index;
					}

					byte dis_buffer[] = new byte[block_size * Short.SIZE/Byte.SIZE];
					dis.readFully(dis_buffer);

					DataInputStream temp_dis = new DataInputStream(new ByteArrayInputStream(dis_buffer));
					for(int i = 0; i < block_size; i++) {
						short value = temp_dis.readShort();

						// A bit is cleared for a missing value or for a flag level that is not
						// wanted; with level 0 off, a record flagged 0 is hidden.
						boolean set_bit = true;
						if(value == Short.MIN_VALUE){
                                                        set_bit = false;
						}
						if(!get_level1 && value == 1){
                                                        set_bit = false;
						}
						if(!get_level0 && value == 0){
                                                        set_bit = false;
						}

						availability_bit_set.set(current_index, set_bit);

						current_index++;
					}
				}
				dis.close();
			}
			catch(IOException e) { e.printStackTrace(); }
		}
	}

	/**
	 * Ignores every argument and returns a set with all records marked.
	 */
	public BitSet decideWhichToUseForAutoVstat(int combo_mode, boolean is_radiosonde, boolean is_dropsonde, boolean is_remote, boolean is_research) {

		BitSet remove_bits = new BitSet(number_of_records); 

		remove_bits.clear();
		remove_bits.flip(0, number_of_records);

		return remove_bits;
	}

	/**
	 * Reads one record into buffer for the getters and display; unlike extractData, it writes
	 * nothing to files. contains_data becomes true if any value differs from -32768.
	 */
	public void addDataBuffer(DataInputStream dis, boolean swap) {
		buffer = new short[128];

		for(int i = 0; i < buffer.length; i++) {
			try {
				buffer[i] = dis.readShort();
			}
			catch(IOException e) {e.printStackTrace();}
			if(swap) {
				buffer[i] = EdgeUtils.shortByteSwap(buffer[i]);
			}
		}

		contains_data = false;
		for(int i = 0; i < buffer.length; i++) {
			if(buffer[i] != Short.MIN_VALUE) {
				contains_data = true;
			}
		}
	}

	public boolean containsData() {
		return contains_data;
	}

	public void setIsBaselineGroup(boolean bgroup) {
		is_baseline_group = bgroup;
	}

	public int getGroupType() {
		return data_group_type;
	}

	public String getGroupDescription(){
		return data_group_name;
	}

	public String getExtraGroupInfo() {
		String ret = "";
		return ret;
	}

	/**
	 * Stored in 1/128 units: 5120 gives 40.0. A missing value comes back as -32768.0.
	 */
	public float getLatitude() {
		float ret = Short.MIN_VALUE;
		if(buffer[3] != Short.MIN_VALUE) {
			ret = buffer[3] / 128.0f;
		}
		return ret;
	}

	public float getLongitude() {
		float ret = Short.MIN_VALUE;
		if(buffer[4] != Short.MIN_VALUE) {
			ret = buffer[4] / 128.0f;
		}
		return ret;
	}

	/**
	 * Formats month/day/year, with buffer[6] holding month*100+day and buffer[5] the year; 1105
	 * and 12, for example, give 11/05/12. Only the day is zero-padded, and unlike getDate this
	 * method does not test for -32768.
	 */
	public String getDateString() {
		String date_string = "";
		short years = buffer[5];
		int months = buffer[6] / 100;
		int days = buffer[6] % 100;

		date_string = date_string + months + "/";
		if(days < 10)
			date_string = date_string + "0";
		date_string = date_string + days + "/" + years;

		return date_string;
	}

	/**
	 * Packs year*10000 + month*100+day into one int, so 12 and 1105 give 121105; the result is
	 * -32768 if either part is missing. These values fill the date file.
	 */
	public int getDate() {
		int ret = Short.MIN_VALUE;
		if(buffer[5] != Short.MIN_VALUE && buffer[6] != Short.MIN_VALUE) {
			ret = buffer[5] * 10000 + buffer[6];
		}
		return ret;
	}

	/**
	 * buffer[7] gives the hour (mod 100) and buffer[8] gives minutes*100+seconds, so 6 and 512
	 * give 06:05:12. The hour's leading zero is prepended after the colon has been appended.
	 */
	public String getTimeString() {
		String time_string = "";
		int hours = buffer[7] % 100;
		int mins = buffer[8] / 100;
		int sec = buffer[8] % 100;

		time_string = time_string + hours + ":";
		if(hours < 10)
			time_string = "0" + time_string;

		if(mins < 10)
			time_string = time_string + "0" + mins + ":";
		else
			time_string = time_string + mins + ":";

		if(sec < 10)
			time_string = time_string + "0" + sec;
		else
			time_string = time_string + sec;

		return time_string;
	}

	/**
	 * Packs hour*10000 + minutes*100+seconds, so 6 and 512 give 60512; the result is -32768 if
	 * either part is missing.
	 */
	public int getTime() {
		int ret = Short.MIN_VALUE;
		if(buffer[7] != Short.MIN_VALUE && buffer[8] != Short.MIN_VALUE) {
			ret = (buffer[7] % 100) * 10000 + buffer[8];
		}
		return ret;
	}


	/**
	 * Always returns -32768.
	 */
	public int getSeaNonSea() {
		int surf_type = Short.MIN_VALUE;

		return surf_type;
	}

	/**
	 * Always true, so the parameter table shows Pass and the NARCS and vstats data carry true.
	 */
	public boolean getQCFlag() {
		boolean qc = true;

		return qc;
	}

	/**
	 * For each requested type 0 or 1, adds the single temperature and water vapour profile; any
	 * other type gets null, so vector positions match types. In this variant date and time stay
	 * -32768 and the satellite name is null.
	 */
	public NarcsData getDataForNarcs(int types[]) {
		float lat = getLatitude();
		float lon = getLongitude();
		String sat = null;
		int date = Short.MIN_VALUE;
		int time = Short.MIN_VALUE;
		int qcflag[] = new int[types.length];
		Arrays.fill(qcflag, 0);
		float surfpres = getSurfacePressure();
		Vector tempvec = new Vector();
		Vector moistvec = new Vector();

		Profile tempprof[] = getTemperatureProfiles();
		Profile moistprof[] = getWaterVaporProfiles();

		for(int i = 0; i < types.length; i++) {
			if(types[i] == 1) {
				tempvec.add(tempprof[0]);
				moistvec.add(moistprof[0]);
			}
			else if(types[i] == 0) {
				tempvec.add(tempprof[0]);
				moistvec.add(moistprof[0]);
			}
			else {
				tempvec.add(null);
				moistvec.add(null);
			}
		}

		NarcsData ret = new NarcsData(contains_data, getQCFlag(), lat, lon, sat, date, time, qcflag, surfpres, types, tempvec, moistvec);
		return ret;
	}

	/**
	 * Uses the same profile selection with types from getProfileTypes, which is {1}, so each
	 * vector holds one profile; date, time and TPW come from the buffer.
	 */
	public NarcsData getDataForNarcs() {
		int types[] = getProfileTypes();
		float lat = getLatitude();
		float lon = getLongitude();
		int date = getDate();
		int time = getTime();
		float tpw = getTPW();
		String sat = null;
		int seanonsea = Short.MIN_VALUE;
		int sample = Short.MIN_VALUE;
		int scan_line = Short.MIN_VALUE;
		int qcflag[] = new int[types.length];
		Arrays.fill(qcflag, 0);
		float surfpres = getSurfacePressure();
		Vector tempvec = new Vector();
		Vector moistvec = new Vector();

		Profile tempprof[] = getTemperatureProfiles();
		Profile moistprof[] = getWaterVaporProfiles();

		for(int i = 0; i < types.length; i++) {
			if(types[i] == 1) {
				tempvec.add(tempprof[0]);
				moistvec.add(moistprof[0]);
			}
			else if(types[i] == 0) {
				tempvec.add(tempprof[0]);
				moistvec.add(moistprof[0]);
			}
			else {
				tempvec.add(null);
				moistvec.add(null);
			}
		}

		NarcsData ret = new NarcsData(contains_data, getQCFlag(), lat, lon, date, time, sat, seanonsea, sample, scan_line, qcflag, surfpres, types, tempvec, moistvec, tpw );
		return ret;
	}

	/**
	 * Stored in tenths: 10132 gives 1013.2. The level getters use this value to mask levels below
	 * the surface, and the profile getters use it to clean profiles.
	 */
	private float getSurfacePressure() {
		float ret = Short.MIN_VALUE;
		if(buffer[35] != Short.MIN_VALUE) {
			ret = buffer[35] / 10.0f;
		}
		return ret;
	}

	public String[] getProfileNames() {
		String names[] = new String[1];
		names[0] = getGroupDescription();
		return names;
	}

	/**
	 * A single profile of type 1; the one-element arrays here match the one profile that the
	 * profile getters build.
	 */
	public int[] getProfileTypes() {
		int ret[] = new int[1];
		ret[0] = 1;
		return ret;
	}

	public boolean[] getProfileHasUncertaintyFlags() {
		boolean exists[] = new boolean[1];
		exists[0] = false;
		return exists;
	}

	public boolean[] getProfileHasDistributionID() {
		boolean exists[] = new boolean[1];
		Arrays.fill(exists, false);
		return exists;
	}

	/**
	 * Builds one profile from the levels whose temperature is present; getTemperatures has already
	 * set levels below the surface to -32768. When the record has no data, the array holds null.
	 */
	public Profile[] getTemperatureProfiles() {
		Profile ret[] = new Profile[1];

		if(!containsData()) {
			for(int i = 0; i < ret.length; i++) {
				ret[i] = null;
			}
		}
		else {
			float surface_pressure = getSurfacePressure();

			String name = getGroupDescription();
			ret[0] = new Profile(0, name, 0, Color.black, 1, 0);
			float pres[] = getPressures();
			float temp[] = getTemperatures();
			for(int i = 0; i < temp.length; i++) {
				if(temp[i] != Short.MIN_VALUE) {
					ret[0].addItem(pres[i], temp[i]);
				}
			}

			for(int i = 0; i < ret.length; i++) {
				ret[i].cleanProfile(surface_pressure);
				ret[i].setProfileType(1);
			}
		}
		
		return ret;
	}

	/**
	 * Builds a dewpoint profile, type 3, from the water vapour values; a level with missing
	 * pressure fails the TOP_MOISTURE_PRESSURE test and is skipped.
	 */
	public Profile[] getDewpointProfiles() {
		Profile ret[] = new Profile[1];
		ret[0] = null;

		if(!containsData()) {
			for(int i = 0; i < ret.length; i++) {
				ret[i] = null;
			}
		}
		else {
			float surface_pressure = getSurfacePressure();

			String name = getGroupDescription();
			ret[0] = new Profile(0, name, 0, Color.black, 1, 1);
			float pres[] = getPressures();
			float rh[] = getDewpoints();
			for(int i = 0; i < rh.length; i++) {
				if(rh[i] != Short.MIN_VALUE && pres[i] >= TOP_MOISTURE_PRESSURE) {
					ret[0].addItem(pres[i], rh[i]);
				}
			}

			for(int i = 0; i < ret.length; i++) {
				ret[i].cleanProfile(surface_pressure);
				ret[i].setProfileType(3);
			}
		}

		return ret;
	}

	/**
	 * Water vapour profile, type 2, built the same way as the dewpoint profile but from
	 * getWaterVapors.
	 */
	public Profile[] getWaterVaporProfiles() {
		Profile ret[] = new Profile[1];

		for(int i = 0; i < ret.length; i++) {
			ret[i] = null;
		}

		if( containsData()) {
			float surface_pressure = getSurfacePressure();

			String name = getGroupDescription();
			ret[0] = new Profile(0, name, 0, Color.black, 1, 1);
			float pres[] = getPressures();
			float rh[] = getWaterVapors();
			for(int i = 0; i < rh.length; i++) {
				if(rh[i] != Short.MIN_VALUE && pres[i] >= TOP_MOISTURE_PRESSURE) {
					ret[0].addItem(pres[i], rh[i]);
				}
			}

			for(int i = 0; i < ret.length; i++) {
				ret[i].cleanProfile(surface_pressure);
				ret[i].setProfileType(2);
			}
		}

		return ret;
	}

	/**
	 * For each level of kptemp, interpolates this record's temperature to that pressure and stores
	 * |interpolated - reference| / uncertainty; 252 against 250 with uncertainty 0.5, for example,
	 * gives 4.0. Levels where any input is -32768 are left out. Entries are null when there is no
	 * data or no kptemp.
	 */
	public Profile[] getTemperatureKProfiles(Profile kptemp){
		int tempprof_number = 1;
		Profile ret[] = new Profile[tempprof_number];
		Profile tempprof[] = getTemperatureProfiles();

		if(!containsData() || kptemp == null) {
			for(int i = 0; i < ret.length; i++) {
				ret[i] = null;
			}
		}
		else {
			float surface_pressure = getSurfacePressure();

			float kp_pressure[] = kptemp.getPressures();
			float kp_value[] = kptemp.getValues();
			float kp_uncertainty[] = kptemp.getUncertainties();

			for(int i = 0; i < ret.length; i++) {
				if(tempprof[i] != null){
					ret[i] = new Profile(0, "K Temperature", 0, Color.black, 1, 1);

					float temp_interpolated_data[] = PressureConverter.interpolateLevelData(kp_pressure, tempprof[i].getPressures(), tempprof[i].getValues());

					for(int j = 0; j < kp_pressure.length; j++) {
						float t1 = -32768.0f;
						if(kp_value[j] != -32768.0f && temp_interpolated_data[j] != -32768.0f && kp_uncertainty[j] != -32768.0f) {
							t1 = Math.abs(temp_interpolated_data[j] - kp_value[j]) / kp_uncertainty[j];
						}

						if(t1 != -32768.0f) {
							ret[i].addItem(kp_pressure[j], t1);
						}
					}
				}
			}
			for(int i = 0; i < ret.length; i++) {
				ret[i].cleanProfile(surface_pressure);
				ret[i].setProfileType(1);
			}
		}

		return ret;
	}

	/**
	 * Works like the temperature case, but each reference value is first converted to mixing ratio
	 * at its own pressure before it is compared with the water vapour profile.
	 */
	public Profile[] getMoistureKProfiles(Profile kpmoist){
		Profile ret[] = new Profile[1];
		Profile moistprof[] = getWaterVaporProfiles();

		if(!containsData() || kpmoist == null) {
			for(int i = 0; i < ret.length; i++) {
				ret[i] = null;
			}
		}
		else {
			float surface_pressure = getSurfacePressure();

			float kp_pressure[] = kpmoist.getPressures();
			float kp_value[] = kpmoist.getValues();
			float kp_uncertainty[] = kpmoist.getUncertainties();

			for(int i = 0; i < ret.length; i++) {
				if(moistprof[i] != null){
					ret[i] = new Profile(0, "K Moisture", 0, Color.black, 1, 2);

					float moist_interpolated_data[] = PressureConverter.interpolateLevelData(kp_pressure, moistprof[i].getPressures(), moistprof[i].getValues());

					for(int j = 0; j < kp_pressure.length; j++) {
						float t1 = -32768.0f;

						float kp_moist = -32768.0f;
						if(kp_value[j] != -32768.0f){
							kp_moist = EdgeUtils.convertToMixingRatio(kp_pressure[j], kp_value[j]);
						}

						if(kp_moist != -32768.0f && moist_interpolated_data[j] != -32768.0f && kp_uncertainty[j] != -32768.0f) {
							t1 = Math.abs(moist_interpolated_data[j] - kp_moist) / kp_uncertainty[j];
						}

						if(t1 != -32768.0f) {
							ret[i].addItem(kp_pressure[j], t1);
						}
					}
				}
			}
			for(int i = 0; i < ret.length; i++) {
				ret[i].cleanProfile(surface_pressure);
				ret[i].setProfileType(2);
			}
		}

		return ret;
	}

	/**
	 * For data types 0 and 1, returns ten items in fixed order: pressures, temperatures,
	 * uncertainties, pressures again, dewpoints, uncertainties, surface pressure, TPW, QC flag and
	 * a label. Any other type returns null. The same pressure and uncertainty arrays are added
	 * twice, so a change to one entry shows in the other.
	 */
	public Vector getDataForVstats(int data_type) {
		Vector ret = null;

		float surfpres = getSurfacePressure();
		float tpw = getTPW();

		if(data_type == 1 || data_type == 0) {
			ret = new Vector(10);

			float pres[] = getPressures();
			float temp[] = getTemperatures();
			float rh[] = getDewpoints();

			float unc[] = new float[pres.length];
			Arrays.fill(unc, -32768.0f);

			ret.add(pres);
			ret.add(temp);
			ret.add(unc);
			ret.add(pres);
			ret.add(rh);
			ret.add(unc);
			ret.add(Float.valueOf(surfpres));
			ret.add(Float.valueOf(tpw));
			ret.add(Boolean.valueOf(getQCFlag()));
			ret.add("GFS");
		}

		return ret;
	}

	/**
	 * Reads 26 level pressures from buffer 9 to 34, in tenths; a stored -32768 stays missing.
	 */
	private float[] getPressures() {
		float pressure[] = new float[26];
		Arrays.fill(pressure, -32768.0f);

		for(int i = 0; i < 26; i++) {
			if(buffer[i+9] != -32768){
				pressure[i] = buffer[i+9] / 10.0f;
			}
		}

		return pressure;
	}

	/**
	 * Reads 26 temperatures from buffer 39 to 64 in 1/64 units, so 16000 gives 250.0; a level
	 * whose pressure exceeds the surface pressure is set missing even if a value is stored.
	 */
	private float[] getTemperatures() {
		float temperature[] = new float[26];
		Arrays.fill(temperature, -32768.0f);            

		float pressure[] = getPressures();
		float surf_pres = getSurfacePressure();

		for(int i = 0; i < 26; i++) {
			if(buffer[i+39] != -32768){
				temperature[i] = buffer[i+39] / 64.0f;
			}
			if(surf_pres != -32768.0f && pressure[i] > surf_pres) {
				temperature[i] = -32768.0f;
			}
		}

		return temperature;
	}

	/**
	 * Reads 26 values from buffer 91 to 116 in thousandths and masks levels below the surface, as
	 * for temperatures.
	 */
	private float[] getWaterVapors() {
		float rel[] = new float[26];
		Arrays.fill(rel, -32768.0f);

		float pres[] = getPressures();
		float surpres = getSurfacePressure();

		for(int i = 0; i < 26; i++) {
			if(buffer[i+91] != -32768){
				rel[i] = buffer[i+91] / 1000.0f;
			}
			if(surpres != -32768.0f && pres[i] > surpres) {
				rel[i] = -32768.0f;
			}
		}

		return rel;
	}

	/**
	 * Converts each present water vapour value using its level pressure, then repeats the surface
	 * check already done in getWaterVapors.
	 */
	private float[] getDewpoints() {
		float rh[] = new float[26];
		Arrays.fill(rh, -32768.0f);

		float waterVapors[] = getWaterVapors();
		float press[] = getPressures();
		float surf_pres = getSurfacePressure();

		for(int i = 0; i < 26; i++) {
			if(waterVapors[i]!= -32768f){
				rh[i] = EdgeUtils.convertToDewPoint(waterVapors[i], press[i]);
			}
			if(surf_pres != -32768.0f && press[i] > surf_pres) {
				rh[i] = -32768.0f;
			}
		}

		return rh;
	}

	/**
	 * Reads 26 values from buffer 65 to 90 in hundredths and masks levels below the surface.
	 */
	private float[] getRelativeHumidities() {
		float rh[] = new float[26];
		Arrays.fill(rh, -32768.0f);

		float press[] = getPressures();
		float surf_pres = getSurfacePressure();

		for(int i = 0; i < 26; i++) {
			if(buffer[i + 65] != -32768.0f){
				rh[i] = buffer[i + 65] / 100.0f;
			}
			if(surf_pres != -32768.0f && press[i] > surf_pres) {
				rh[i] = -32768.0f;
			}
		}

		return rh;
	}

	/**
	 * buffer[117] is stored in hundredths: 250 gives 2.5.
	 */
	private float getTPW() {
		float tpw = -32768.0f;
		if(buffer[117] != -32768) {
			tpw = buffer[117] / 100.0f;
		}

		return tpw;
	}

	/**
	 * Returns one row of five display strings when the record has data, otherwise an empty vector.
	 */
	public Vector getGroupCollocationInfo() {
		Vector ret = new Vector();
		if( containsData()) {
			Vector temp = new Vector(5);
			temp.add(getGroupDescription());
			temp.add(EdgeUtils.twoDigits(getLatitude()));
			temp.add(EdgeUtils.twoDigits(getLongitude()));
			temp.add(getDateString());
			temp.add(getTimeString() + " Z");

			ret.add(temp);
		}
		return ret;
	}

	/**
	 * Returns the temperature, dewpoint and water vapour profile arrays in that order, after
	 * truncating each pressure: below 1 to two decimals (0.456 to 0.45), below 10 to one decimal
	 * (5.67 to 5.6), otherwise to a whole number (850.7 to 850). The Profile objects are changed
	 * in place, and all three loops are bounded by the length of temp.
	 */
	public Vector getProfileData() {
		int num_types = 3;
		Profile temp[] = getTemperatureProfiles();
		Profile dewpoint[] = getDewpointProfiles();
		Profile moisture[] = getWaterVaporProfiles();

		Vector ret = new Vector(num_types);

		for(int i = 0; i < temp.length; i++) {
			if(temp[i] != null) {
				for(int j = 0; j < temp[i].getNumberOfPoints(); j++) {
					float p = temp[i].getPressure(j);

					float pres;
					if(p < 1.0f){
						pres = ((int)(p*100)) / 100.0f;
					}
					else if(p < 10.0f){
						pres = ((int)(p*10.0f)) / 10.0f;
					}
					else {
						pres = ((int)(p)) / 1.0f;
					}

					temp[i].setPressure(j, pres);
				}
			}
		}
		ret.add(temp);
		for(int i = 0; i < temp.length; i++) {
			if(dewpoint[i] != null) {
				for(int j = 0; j < dewpoint[i].getNumberOfPoints(); j++) {
					float p = dewpoint[i].getPressure(j);

					float pres;
					if(p < 1.0f){
						pres = ((int)(p*100)) / 100.0f;
					}
					else if(p < 10.0f){
						pres = ((int)(p*10.0f)) / 10.0f;
					}
					else {
						pres = ((int)(p)) / 1.0f;
					}

					dewpoint[i].setPressure(j, pres);
				}
			}
		}
		ret.add(dewpoint);
		for(int i = 0; i < temp.length; i++) {
			if(moisture[i] != null) {
				for(int j = 0; j < moisture[i].getNumberOfPoints(); j++) {
					float p = moisture[i].getPressure(j);

					float pres;
					if(p < 1.0f){
						pres = ((int)(p*100)) / 100.0f;
					}
					else if(p < 10.0f){
						pres = ((int)(p*10.0f)) / 10.0f;
					}
					else {
						pres = ((int)(p)) / 1.0f;
					}

					moisture[i].setPressure(j, pres);
				}
			}
		}
		ret.add(moisture);
		return ret;
	}

	/**
	 * Returns null when the record has no data; otherwise returns a title, the parameter table
	 * panel and the level table, in that order.
	 */
	public Vector getDataGroupData() {
		Vector ret = null;

		if(contains_data) {
			ret = new Vector();
			ret.add(new JLabel(" "));
			ret.add(new JLabel("<html><font size=+1><bold>" + getGroupDescription() + "</bold></font></html>"));
			ret.add(new JLabel(" "));

			Vector parameter_table = buildParameterTable();
			for(int i = 0; i < parameter_table.size(); i++) {
				ret.add(parameter_table.elementAt(i));
			}

			Vector level_data = buildLevelDataTable();
			for(int i = 0; i < level_data.size(); i++) {
				ret.add(level_data.elementAt(i));
			}
		}

		return ret;
	}

	/**
	 * Builds a two-column table of name and value rows separated by blank spacer rows; a missing
	 * buffer value shows as not available.
	 */
	private Vector buildParameterTable() {
		Vector ret = new Vector();

		Vector column_names = new Vector();
		column_names.add("");
		column_names.add("");

		Vector data = new Vector();

		Vector temp = new Vector(2);
		temp.add("Quality Flag");
		if(getQCFlag()) {
			temp.add("Pass");
		}
		else {
			temp.add("Fail");
		}
		data.add(temp);

		temp = new Vector(2);
		temp.add(" ");
		temp.add(" ");
		data.add(temp);

		temp = new Vector(2);
		temp.add("Surface Pressure");
		if(buffer[35] != Short.MIN_VALUE) {
			temp.add(EdgeUtils.oneDigit(buffer[35] / 10.0f));
		}
		else{
			temp.add("not available");
		}
		data.add(temp);

		temp = new Vector(2);
		temp.add("Surface Temperature");
		if(buffer[36] != Short.MIN_VALUE) {
			temp.add(EdgeUtils.oneDigit(buffer[36] / 64.0f));
		}
		else{
			temp.add("not available");
		}
		data.add(temp);

		temp = new Vector(2);
		temp.add("Surface Relative Humidity");
		if(buffer[37] != Short.MIN_VALUE) {
			temp.add(EdgeUtils.oneDigit(buffer[37] / 100.0f));
		}
		else {
			temp.add("not available");
		}
		data.add(temp);

		temp = new Vector(2);
		temp.add(" ");
		temp.add(" ");
		data.add(temp);

		temp = new Vector(2);
		temp.add("Tropopause Pressure");
		if(buffer[118] != Short.MIN_VALUE) {
			temp.add(EdgeUtils.oneDigit(buffer[118] / 10.0f));
		}
		else {
			temp.add("not available");
		}
		data.add(temp);

		temp = new Vector(2);
		temp.add("Tropopause Temperature");
		if(buffer[119] != Short.MIN_VALUE) {
			temp.add(EdgeUtils.oneDigit(buffer[119] / 64.0f));
		}
		else {
			temp.add("not available");
		}
		data.add(temp);

		temp = new Vector(2);
		temp.add(" ");
		temp.add(" ");
		data.add(temp);

		temp = new Vector(2);
		temp.add("Total Precipitable Water");
		if(buffer[117] != Short.MIN_VALUE) {
			temp.add(EdgeUtils.twoDigits(buffer[117] / 100.0f));
		}
		else {
			temp.add("not available");
		}
		data.add(temp);

		temp = new Vector();
		temp.add(" ");
		temp.add(" ");
		data.add(temp);

		// Stability inputs are pressures, temperatures and dewpoints converted to mixing ratio
		// level by level; missing levels also go through the conversion.
		float p[] = getPressures();
		float t[] = getTemperatures();
		float rh[] = getDewpoints();
		float m[] = new float[rh.length];

		for(int i = 0; i < rh.length; i++) {
			m[i] = EdgeUtils.convertToMixingRatio(p[i], rh[i]);
		}

		Stability stability_params = new Stability(p, t, p, m);
		// Requests stability parameters 0 to 32 by index; s[0] and s[1] form the label, and s[3]
		// is appended to s[2] only when s[2] is not blank.
		for(int i = 0; i < 33; i++) {
			String s[] = stability_params.getStabilityParameter(i);
			temp = new Vector(2);
			temp.add(s[0] + " (" + s[1] + ")");

			String unc = s[2];
			if(!unc.equals(" ") && !unc.equals("")) {
				unc = unc + " " + s[3];
			}

			temp.add(unc);

			data.add(temp);
		}

		JTable table = new JTable(data, column_names);
		table.setShowHorizontalLines(false);
		table.setShowVerticalLines(false);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		EdgeUtils.adjustTableColumnPreferredWidths(table, 10);

		JPanel table_panel = new JPanel();
		table_panel.setBackground(Color.white);
		table_panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		table_panel.add(table);

		ret.add(table_panel);

		return ret;
	}

	/**
	 * Builds one row per level with pressure, temperature, mixing ratio and relative humidity,
	 * blank where a value is missing. The table sits in a plain panel rather than a scroll pane,
	 * so its header is added to the panel by hand.
	 */
	public Vector buildLevelDataTable() {
		Vector ret = new Vector();

		ret.add(new JLabel(" "));
		ret.add(new JLabel("<html><font size=+1><bold>Level Data</bold></font></html>"));

		Vector column_names = new Vector();
		column_names.add("Pressure");
                column_names.add("Temperature");
		column_names.add("Water Vapor\nMixing Ratio");
		column_names.add("Relative\nHumidity");

		float pressure[] = getPressures();
                float temperature[] = getTemperatures();
                float water_vapor[] = getWaterVapors();
		float relative_humidity[] = getRelativeHumidities();

		Vector data = new Vector();

		for(int i = 0; i < pressure.length; i++) {
			Vector temp = new Vector(3);
			if(pressure[i] != -32768.0f) {
				if(i <= 36){
					temp.add(EdgeUtils.twoDigits(pressure[i]));
				}
				else{
					temp.add(EdgeUtils.oneDigit(pressure[i]));
				}
			}
			else{
				temp.add(" ");
			}
			if(temperature[i] != -32768.0f){
                                temp.add(EdgeUtils.twoDigits(temperature[i]));
			}
			else{
                                temp.add(" ");
			}
                        if(water_vapor[i] != -32768.0f){
                                temp.add(EdgeUtils.fourDigits(water_vapor[i]));
                        }
                        else{
                                temp.add(" ");
                        }
			if(relative_humidity[i] != -32768.0f){
				temp.add(EdgeUtils.twoDigits(relative_humidity[i]));
			}
			else{
				temp.add(" ");
			}
			data.add(temp);
		}

		JTable table = new JTable(data, column_names);
		table.setShowHorizontalLines(true);
		table.setShowVerticalLines(true);
		table.setGridColor(Color.gray);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		MultiLineHeaderRenderer header_renderer = new MultiLineHeaderRenderer();
		Enumeration e = table.getColumnModel().getColumns();
		while(e.hasMoreElements()) {
			((TableColumn)e.nextElement()).setHeaderRenderer(header_renderer);
		}

		EdgeUtils.adjustTableColumnPreferredWidths(table, 5);

		JPanel table_panel = new JPanel();
		table_panel.setBackground(Color.white);
		table_panel.setLayout(new BorderLayout());
		table_panel.add(table.getTableHeader(), BorderLayout.PAGE_START);
		table_panel.add(table, BorderLayout.CENTER);

		JPanel holding_panel = new JPanel();
		holding_panel.setBackground(Color.white);
		holding_panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		holding_panel.add(table_panel);

		ret.add(holding_panel);

		return ret;
	}

	/**
	 * Stores each field in a map under its name so readExternal can skip absent keys; primitives
	 * are boxed on insertion. Open streams and block arrays are not stored, so a restored record
	 * cannot continue extraction, but it can still reread its files by path.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		HashMap m = new HashMap();

		m.put("window_name", window_name);
		m.put("data_group_name", data_group_name);
		m.put("group_number", group_number);
		m.put("data_group_type", data_group_type);
		m.put("is_baseline_group", is_baseline_group);
		m.put("contains_data", contains_data);
		m.put("buffer", buffer);
		
		m.put("contains_data_filename", contains_data_filename);
		m.put("date_filename", date_filename);
		m.put("time_filename", time_filename);
		m.put("lat_filename", lat_filename);
		m.put("lon_filename", lon_filename);

		m.put("number_of_records", number_of_records);
		m.put("buffer_index", buffer_index);

		m.put("display_record", display_record);
		m.put("availability_bit_set", availability_bit_set);

		out.writeObject(m);
	}

	/**
	 * Each field is set only when its key is present; otherwise it keeps the value left by the
	 * no-argument constructor. class_version is neither written nor read.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		HashMap m = (HashMap)in.readObject();
		
		if(m.containsKey("window_name"))
			window_name = (String)m.get("window_name");
		if(m.containsKey("data_group_name"))
			data_group_name = (String)m.get("data_group_name");
		if(m.containsKey("group_number"))
			group_number = ((Integer)m.get("group_number")).intValue();
		if(m.containsKey("data_group_type"))
			data_group_type = ((Integer)m.get("data_group_type")).intValue();
		if(m.containsKey("is_baseline_group"))
			is_baseline_group = ((Boolean)m.get("is_baseline_group")).booleanValue();
		if(m.containsKey("contains_data"))
			contains_data = ((Boolean)m.get("contains_data")).booleanValue();
		if(m.containsKey("buffer"))
			buffer = (short[])m.get("buffer");
		
		if(m.containsKey("contains_data_filename"))
			contains_data_filename = (String)m.get("contains_data_filename");
		if(m.containsKey("date_filename"))
			date_filename = (String)m.get("date_filename");
		if(m.containsKey("time_filename"))
			time_filename = (String)m.get("time_filename");
		if(m.containsKey("lat_filename"))
			lat_filename = (String)m.get("lat_filename");
		if(m.containsKey("lon_filename"))
			lon_filename = (String)m.get("lon_filename");

		if(m.containsKey("number_of_records"))
			number_of_records = ((Integer)m.get("number_of_records")).intValue();
		if(m.containsKey("buffer_index"))
			buffer_index = ((Integer)m.get("buffer_index")).intValue();

		if(m.containsKey("display_record"))
			display_record = (BitSet)m.get("display_record");
		if(m.containsKey("availability_bit_set"))
			availability_bit_set = (BitSet)m.get("availability_bit_set");
	}
}
