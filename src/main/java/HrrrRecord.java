/*
 * Holds one HRRR model analysis record (a 180-element array of scaled shorts, with -32768 meaning
 * missing) and turns it into profiles, map and graph plotters, statistics vectors and Swing
 * display tables. For a whole window of records, prepareForDataExtraction opens five temporary
 * column files. Each extractData call then reads the next 180 shorts and stages the record's data
 * flag, date, time, latitude and longitude in 100-slot buffers, which writeExtractedData flushes;
 * finishDataExtraction writes the rest and closes the files. Later, doAvailabilityCheck rereads
 * the data-flag file to build the BitSet that decideWhichToDisplay returns, and the map plotter is
 * given the latitude and longitude file names. The value getters decode the current buffer, so
 * addDataBuffer or extractData must have filled it first, and state is saved and restored as a
 * single HashMap through Externalizable.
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

public class HrrrRecord extends DataGroup implements Externalizable {
	
	static final long serialVersionUID = 1;
	
	private int  class_version = 1;
	
	/**
	 * Together with group_number, forms the temporary file names built in
	 * prepareForDataExtraction, so two groups with the same window name and number would write to
	 * the same files.
	 */
	private String window_name;
	private String data_group_name;
	private int group_number;
	private int data_group_type;
	/**
	 * The baseline group is handled differently in three places: it always gets a map plotter, its
	 * availability check ignores the no-data setting, and turnAllCollocationsOn runs that check
	 * instead of selecting all records.
	 */
	private boolean is_baseline_group;
	/**
	 * Set only by addDataBuffer and readExternal; extractData does not change it. While it is
	 * false, the profile getters return arrays holding null.
	 */
	private boolean contains_data;
	/**
	 * The current record: 180 shorts read from the stream, with -32768 marking a missing value and
	 * fixed positions for each field (latitude at 1-2, date at 5-6, time at 7-8, surface pressure
	 * at 18, 50 pressure levels from 20, temperatures from 70, water vapor from 120).
	 */
	private short[] buffer;
	
	// these are of the format "<window_name>_<group_number>_containsdata.tmp"
	// pdisp will make these files as it runs to avoid taking up too much memory
    private String contains_data_filename;
	/**
	 * Paths of the column files. They are kept after extraction because the map plotters and
	 * doAvailabilityCheck use them, and writeExternal saves them.
	 */
	private String date_filename;
	private String time_filename;
	private String lat_filename;
	private String lon_filename;
	
	/**
	 * Open only between prepareForDataExtraction and finishDataExtraction. They are not
	 * serialized, so a restored object has them null.
	 */
	private FileOutputStream contains_data_file;
	private FileOutputStream date_file;
	private FileOutputStream time_file;
	private FileOutputStream lat_file;
	private FileOutputStream lon_file;
	
	/**
	 * Count of records in the window; it sizes the BitSets and bounds how many flags
	 * doAvailabilityCheck reads from the data-flag file.
	 */
	private int number_of_records;
	/**
	 * Next free slot in the staging buffers, from 0 to 100; reaching BUFFER_SIZE triggers a flush
	 * that resets it to 0.
	 */
	private int buffer_index;
	
	/**
	 * Column staging buffers with one slot per record. A slot that a record does not fill keeps
	 * the reset values: flag 0 and -32768 in the other columns.
	 */
	private short[] contains_data_buffer;
	private int[] date_buffer;
	private int[] time_buffer;
	private float[] lat_buffer;
	private float[] lon_buffer;
	
	/**
	 * Records selected for display, rebuilt by decideWhichToDisplay as all records ANDed with
	 * availability_bit_set.
	 */
	private BitSet display_record;
	/**
	 * Cached result of doAvailabilityCheck; setting it to null forces a fresh read of the
	 * data-flag file.
	 */
	private BitSet availability_bit_set;
	
	/**
	 * Number of records staged in memory before each column is appended to its file, and also the
	 * chunk size used when rereading the data-flag file.
	 */
	private static final int BUFFER_SIZE = 100;
	
	/**
	 * Display modes for decideWhichToDisplay: ALL and AVAILABILITY both force a fresh availability
	 * check, while any other value reuses the cached availability bits when present.
	 */
	public static final int ALL = 0;
	public static final int AVAILABILITY = 1;
	public static final int QC = 2;
	public static final int TERRAIN = 3;
	public static final int DAYNIGHT = 4;
	public static final int CLOUD = 5;
	
	/**
	 * Lowest pressure kept in dewpoint and water vapor profiles; at 0.0 it excludes only levels
	 * with a negative pressure, which includes the -32768 missing marker.
	 */
	private static final float TOP_MOISTURE_PRESSURE = 0.0f;
	
	/**
	 * Stores only the group name and type; the value getters need a buffer loaded by addDataBuffer
	 * before use.
	 */
	public HrrrRecord(short[] buffer, String data_group_name, int data_group_type) {
		
		this.data_group_name = data_group_name;
		this.data_group_type = data_group_type;
		
	}
	
    /**
     * the constructor for Pdisp to use
     */
    public HrrrRecord(String window_name, int group_number, String data_group_name, int data_group_type) {
    	
    	// This group of data (the 0th group) may not necessarily have data.
    	this.contains_data = false;
    	
        this.window_name = window_name;
        this.group_number = group_number;
        this.data_group_name = data_group_name;
        this.data_group_type = data_group_type;
        // Only group 0 becomes the baseline here; the other constructors leave the flag false
        // until setIsBaselineGroup or readExternal sets it.
        if ( group_number == 0 ) this.is_baseline_group = true;
    	
    }
    
    /**
     * No-argument constructor required by Externalizable, which creates the object this way before
     * calling readExternal.
     */
    public HrrrRecord() {
    	
        // This group of data (the 0th group) may not necessarily have data.
    	this.contains_data = false;

    }

	/**
	 * Must run before any extractData call: it opens the five column files and resets the staging
	 * buffers. A failure to open a file, for example when pdisp_dir does not exist, is only
	 * printed, and that stream and the ones after it in the block stay null.
	 */
	public void prepareForDataExtraction(int number_of_records) {
		
		this.number_of_records = number_of_records;
		
		try {
			// Files go to a pdisp_dir folder under the working directory; the folder is not
			// created here.
			String directory = System.getProperty("user.dir")+System.getProperty("file.separator")+
		                       "pdisp_dir"+System.getProperty("file.separator");
			
			this.contains_data_filename = directory+this.window_name+"_"+this.group_number+"_containsdata.tmp";			
			// FileOutputStream truncates any existing file of the same name, so rerunning
			// extraction for the same window and group starts the columns afresh.
			this.contains_data_file = new FileOutputStream(this.contains_data_filename);
			
			this.date_filename = directory+this.window_name+"_"+this.group_number+"_date.tmp";			
			this.date_file = new FileOutputStream(this.date_filename);
			
			this.time_filename = directory+this.window_name+"_"+this.group_number+"_time.tmp";			
			this.time_file = new FileOutputStream(this.time_filename);
			
			this.lat_filename = directory+this.window_name+"_"+this.group_number+"_latitude.tmp";			
			this.lat_file = new FileOutputStream(this.lat_filename);
			
			this.lon_filename = directory+this.window_name+"_"+this.group_number+"_longitude.tmp";			
			this.lon_file = new FileOutputStream(this.lon_filename);
			
		} catch (IOException ie) {
			
			ie.printStackTrace();
			
		}
		
		this.contains_data_buffer = new short[BUFFER_SIZE];
		this.date_buffer = new int[BUFFER_SIZE];
		this.time_buffer = new int[BUFFER_SIZE];
		this.lat_buffer = new float[BUFFER_SIZE];
		this.lon_buffer = new float[BUFFER_SIZE];
		
		// Slots start as flag 0 and the -32768 missing marker, so a record without data can be
		// handled by just advancing buffer_index.
		Arrays.fill(this.contains_data_buffer, (short)0);
		Arrays.fill(this.date_buffer, -32768);
		Arrays.fill(this.time_buffer, -32768);
		Arrays.fill(this.lat_buffer, -32768.0f);
		Arrays.fill(this.lon_buffer, -32768.0f);
		
		this.buffer_index = 0;
		
		// Starts with all bits clear; nothing is selected until decideWhichToDisplay or
		// turnAllCollocationsOn sets bits.
		this.display_record = new BitSet(this.number_of_records);
		
	}
	
	/**
	 * Reads the next record from the stream and stages its summary fields in the current slot.
	 * Each call uses exactly one slot, so the order of entries in the files matches the order of
	 * calls; call it once per record between prepareForDataExtraction and finishDataExtraction.
	 */
	public void extractData(DataInputStream stream, boolean byte_swap) {
		
    	// A fresh array for each call, so the getters used below decode this record's values while
    	// its slot is filled.
    	this.buffer = new short[180];
    	for (int i = 0; i < this.buffer.length; i++) {
    		try {
    			// A failed read is printed and leaves that element 0, and the loop goes on with
    			// the next element.
    			this.buffer[i] = stream.readShort();	
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
        	// When byte_swap is set, each value is reversed right after reading, so the
        	// missing-value checks below see the corrected value.
        	if ( byte_swap ) this.buffer[i] = EdgeUtils.shortByteSwap(this.buffer[i]);      	
    	}
    	
    	// Looks for any element that is not the -32768 missing marker; one such value is enough to
    	// count the record as having data.
    	boolean found = false;
    	int i = 0;
    	while ( !found && i < this.buffer.length ) {
    		if ( this.buffer[i] != -32768 ) found = true;
    		i++;
    	}
    	
    	// An all-missing record keeps the slot's reset values, so its flag is written as 0 and its
    	// date, time, latitude and longitude as -32768.
    	if ( !found ) {
    		
    		this.buffer_index++;
    		
    	} else {
    		   		
    		// Flag 1 marks a record with data, and doAvailabilityCheck reads these 1 and 0 values
    		// back. The date, time and position come from the getters decoding the buffer just
    		// read.
    		this.contains_data_buffer[this.buffer_index] = 1;
    		this.date_buffer[this.buffer_index] = getDate();
    		this.time_buffer[this.buffer_index] = getTime();
    		this.lat_buffer[this.buffer_index] = getLatitude();
    		this.lon_buffer[this.buffer_index] = getLongitude();
			this.buffer_index++;
    		
    	}
    	
    	// After 100 slots the staged columns are appended to the files and refilled with reset
    	// values; for example, the 100th call flushes slots 0 to 99 and the 101st call writes into
    	// slot 0 again.
    	if ( this.buffer_index >= BUFFER_SIZE ) {
    		
    		writeExtractedData();
    		
    		Arrays.fill(this.contains_data_buffer, (short)0);
    		Arrays.fill(this.date_buffer, -32768);
    		Arrays.fill(this.time_buffer, -32768);
    		Arrays.fill(this.lat_buffer, -32768.0f);
    		Arrays.fill(this.lon_buffer, -32768.0f);
    		
    	}
    	    	
	}
	
	/**
	 * Appends the first buffer_index slots of each column to its file, big-endian as
	 * DataOutputStream writes them: 2 bytes per flag and 4 per date, time, latitude and longitude.
	 * Each column is built in memory and written with one write call. buffer_index returns to 0
	 * only when every write succeeds; on an IOException the error is printed and the index stays
	 * as it was.
	 */
	private void writeExtractedData() {
		
		try {
			
			ByteArrayOutputStream baos_contains_data = new ByteArrayOutputStream();
			DataOutputStream dos_contains_data = new DataOutputStream(baos_contains_data);

			for (int i = 0; i < this.buffer_index; i++) {
				dos_contains_data.writeShort(this.contains_data_buffer[i]);
			}
			
			byte[] file_bytes = baos_contains_data.toByteArray();			
			this.contains_data_file.write(file_bytes);
			
			
			ByteArrayOutputStream baos_date = new ByteArrayOutputStream();
			DataOutputStream dos_date = new DataOutputStream(baos_date);

			for (int i = 0; i < this.buffer_index; i++) {
				dos_date.writeInt(this.date_buffer[i]);
			}
			
			file_bytes = baos_date.toByteArray();
			this.date_file.write(file_bytes);
			
			
			ByteArrayOutputStream baos_time = new ByteArrayOutputStream();
			DataOutputStream dos_time = new DataOutputStream(baos_time);

			for (int i = 0; i < this.buffer_index; i++) {
				dos_time.writeInt(this.time_buffer[i]);
			}
			
			file_bytes = baos_time.toByteArray();
			this.time_file.write(file_bytes);
			
			
			ByteArrayOutputStream baos_lat = new ByteArrayOutputStream();
			DataOutputStream dos_lat = new DataOutputStream(baos_lat);

			for (int i = 0; i < this.buffer_index; i++) {
				dos_lat.writeFloat(this.lat_buffer[i]);
			}
			
			file_bytes = baos_lat.toByteArray();
			this.lat_file.write(file_bytes);
			
			
			ByteArrayOutputStream baos_lon = new ByteArrayOutputStream();
			DataOutputStream dos_lon = new DataOutputStream(baos_lon);

			for (int i = 0; i < this.buffer_index; i++) {
				dos_lon.writeFloat(this.lon_buffer[i]);
			}
			
			file_bytes = baos_lon.toByteArray();
			this.lon_file.write(file_bytes);
			
			this.buffer_index = 0;
			
		} catch (IOException ie) {
				
			ie.printStackTrace();
				
		}
		
	}
	
	/**
	 * Ends extraction: writes the remaining staged slots, drops the staging arrays and closes the
	 * five files. After this, extractData cannot be used until prepareForDataExtraction runs
	 * again, because the buffers are null.
	 */
	public void finishDataExtraction() {		
		
		this.buffer_index++;
		
		writeExtractedData();

		// Releasing the arrays frees their memory, while the file names stay for later reads.
		this.contains_data_buffer = null;
		this.date_buffer = null;
		this.time_buffer = null;
		this.lat_buffer = null;
		this.lon_buffer = null;
		
		try {
		
			// Releases the five file handles; the files remain on disk for the map plotters and
			// the availability check.
			this.contains_data_file.close();
			this.date_file.close();
			this.time_file.close();
			this.lat_file.close();
			this.lon_file.close();
			
		} catch (IOException ie) {
			
			ie.printStackTrace();
		
		}
		
	}
	
    /**
     * Create and return the PdispLocationPlotters for this dataGroup.
     *
     * @param dataGroupPanel is a HrrrGroupPanel
     */    
    public Vector createMapPlotters( DataGroupPanel dataGroupPanel ) {
        
        // The panel must be a HrrrGroupPanel; any other DataGroupPanel makes this cast throw
        // ClassCastException.
        HrrrGroupPanel hrrr_panel = (HrrrGroupPanel)dataGroupPanel;
        
        Vector map_plotters = new Vector();
        
        // The baseline group always gets a plotter, labelled with the group name only when the
        // panel shows satellite names; other groups get one only when the panel shows locations.
        // At most one plotter is returned, and it is built from the latitude and longitude file
        // names rather than from in-memory values.
        if ( is_baseline_group ) {
            
            String ext_text = "";
            if ( hrrr_panel.getShowSatName() ) ext_text = getGroupDescription();
            
            map_plotters.add(new PdispLocationPlotter(this.lat_filename,this.lon_filename, 
            		                                  Color.black, ext_text, this.number_of_records, this.is_baseline_group));

        } else if ( hrrr_panel.getShowLocation() ) {
            
            String ext_text = getGroupDescription();
            if ( !(hrrr_panel.getShowSatName()) ) ext_text = "";
            
            map_plotters.add(new PdispLocationPlotter(this.lat_filename,this.lon_filename, 
            		                                  Color.black, ext_text, this.number_of_records, this.is_baseline_group));

        }
        
        return map_plotters;
        
    }
    
    /**
     * Create and return the GraphProfilePlotters for this dataGroup
     */    
    public Vector createGraphPlotters(DataGroupPanel dataGroupPanel) {
    	
    	HrrrGroupPanel hrrr_panel = (HrrrGroupPanel)dataGroupPanel;
    	
    	Vector graph_plotters = new Vector();
    	
    	// Add the HRRR Surface pressure if desired
    	if ( hrrr_panel.getShowSurface() ) {
    	
        	String group_description = getGroupDescription();
        	// Surface pressure in hPa from buffer[18], or -32768 when missing; the two remaining
        	// plotter arguments are passed as missing markers.
        	float pressure = getSurfacePressure();
            graph_plotters.add(new ProfileSurfacePlotter(group_description, pressure, 
            		                                     -32768.0f, -32768));
    	
    	}
    	
    	return graph_plotters;
    	
    }
    
    /**
     * Selects every record, then sets the availability bits. The baseline group rereads its
     * data-flag file with both settings on, which keeps only records flagged 1 because the
     * baseline ignores the no-data setting. Other groups get every bit set without reading the
     * file, and the display bits are not ANDed with availability here.
     */
    public void turnAllCollocationsOn() {
    	 
    	// Does nothing when display_record is null, which is the case before
    	// prepareForDataExtraction or readExternal has set it.
    	if ( this.display_record != null ) {
    		this.display_record.clear();
    		// clear followed by flip(0, n) sets exactly bits 0 to n-1; for example, n = 3 gives
    		// {0, 1, 2}.
    		this.display_record.flip(0, this.number_of_records);
    		if ( this.is_baseline_group ) {
    			this.doAvailabilityCheck(null);
    		} else {
    			this.availability_bit_set = new BitSet(this.number_of_records);
    			this.availability_bit_set.clear();
    			this.availability_bit_set.flip(0, this.number_of_records);
    		}
    	}
    	
    }
    
    /**
     * decides which DataRecords this DataGroup has that should be 
     * displayed - true if it is available, false if it is not
     */
    public BitSet decideWhichToDisplay( int mode, DataGroupPanel dataGroupPanel ) {
    	
    	// Requires a HrrrGroupPanel, because its availability settings drive the check.
    	HrrrGroupPanel hrrr_panel = (HrrrGroupPanel)dataGroupPanel;
    	
    	// ALL and AVAILABILITY discard the cached availability bits, with AVAILABILITY reaching
    	// the empty default through fall-through. QC, TERRAIN, DAYNIGHT, CLOUD or any other mode
    	// keep the cached bits when they exist.
    	switch (mode) {
    	
    	case ALL:
    		
    		this.availability_bit_set = null;
    		break;
    		
    	case AVAILABILITY:

    		// Don't break so that the next case will be run
    		this.availability_bit_set = null;
    		
    	default:
    		
    	}

    	// Do the availability check now
    	if ( this.availability_bit_set == null ) doAvailabilityCheck(hrrr_panel);
    	
    	// display_record must already exist, from prepareForDataExtraction or readExternal. It is
    	// reset to all records and then narrowed, so the result depends only on the availability
    	// bits and not on earlier selections.
    	this.display_record.clear();
    	this.display_record.flip(0,this.number_of_records);
    	
    	this.display_record.and(availability_bit_set);
    	
    	// The field itself is returned, not a copy, so a later call or turnAllCollocationsOn
    	// changes the BitSet a caller already holds.
    	return display_record;
    	
    }
    
    /**
     * Builds availability_bit_set from the data-flag file, keeping or dropping each record's 1
     * (has data) or 0 (no data) according to the panel's two settings; with a null panel both
     * settings count as on. Example for a non-baseline group with has-data on and no-data off:
     * flags 1, 0, 1 give bits {0, 2}.
     */
    private void doAvailabilityCheck(HrrrGroupPanel hrrr_panel) {
    	
    	boolean[] availability_setting = new boolean[2];
    	if ( hrrr_panel != null ) {
    		availability_setting = hrrr_panel.getAvailabilitySettings();
    	} else {
    		// Without a panel both choices are on, which is how turnAllCollocationsOn calls it.
    		Arrays.fill(availability_setting, true);
    	}
    	
    	this.availability_bit_set = new BitSet(this.number_of_records);
    	
		boolean has_data = availability_setting[0];
		boolean no_data = availability_setting[1];
		
		// The baseline group never keeps no-data records, whatever the panel says.
		if ( this.is_baseline_group ) {
			
			no_data = false;
			
		}
    	
    	// With both choices on, every record is available and the file is not read at all.
    	if ( has_data && no_data ) {
    		
    		this.availability_bit_set.clear();
    		this.availability_bit_set.flip(0, this.number_of_records);
    		
    	} else {
    		
            try {
            	
            	// Reopens the file written during extraction. It must hold at least 2 bytes per
            	// record; otherwise readFully throws EOFException, which is printed and leaves the
            	// unread records unavailable.
            	DataInputStream contains_data_file = new DataInputStream(new FileInputStream(this.contains_data_filename));
            	
            	int count = 0;
            	boolean add = true;
            	
            	while ( count < this.number_of_records ) {
            		
            		// Reads in chunks of up to 100 flags; for 250 records the chunks are 100, 100
            		// and 50.
            		int chunk_size = BUFFER_SIZE;
            		
            		if (count + BUFFER_SIZE > this.number_of_records) {
            			
            			// only do enough for however many are left
            			
            			chunk_size = this.number_of_records-count;
            			
            		}
            		
            		// Two bytes per flag, matching the writeShort calls in writeExtractedData.
            		byte[] file_data = new byte[chunk_size*2];
            		
            		contains_data_file.readFully(file_data);
            		DataInputStream data = new DataInputStream(new ByteArrayInputStream(file_data));
            		
            		for (int i = 0; i < chunk_size; i++) {
            		
                		short value = data.readShort();
                		add = true;
                		
                		// A -32768 flag is always dropped; a 1 is dropped when has-data is off and
                		// a 0 when no-data is off, so with both off nothing is kept.
                		if ( value == -32768 ) add = false;
                		if ( !has_data && value == 1 ) add = false;
                		if ( !no_data && value == 0 ) add = false;
                		
                		// set(count, add) writes both true and false, so each bit from 0 to
                		// number_of_records-1 is decided explicitly.
                		availability_bit_set.set(count, add);
                		
                		count++;
                		
            		}
            		
            	}
            	
            	contains_data_file.close();
            	
            } catch (IOException ie) {
   			
            	ie.printStackTrace();
    		
            }
    		
    	}
    	
    }

    
    /**
     * decides which group of DataRecords this DataGroup has to use for Auto Vstats
     */
    public BitSet decideWhichToUseForAutoVstat(int type, boolean useTemperature,
            boolean useDewpoint, boolean useDewpointDepression,
            boolean useAcceptedWindAngle) {

        // Every record is selected; the type and the four choice flags do not narrow the set.
        BitSet bit_set = new BitSet(this.number_of_records);

        bit_set.clear();
        bit_set.flip(0, this.number_of_records);
        
        return bit_set;

    }
	
	/**
	 * Loads one record for the value getters: reads 180 shorts, swaps each when asked, and sets
	 * contains_data when any value is not -32768. A read failure is printed and leaves that
	 * element 0, which counts as data.
	 */
	public void addDataBuffer(DataInputStream stream, boolean byte_swap) {
    	
		this.buffer = new short[180];
    	
    	for (int i = 0; i < this.buffer.length; i++) {
    		try {
    			this.buffer[i] = stream.readShort();
    		} catch (IOException ie) {
    			ie.printStackTrace();
    		}
        	if ( byte_swap ) this.buffer[i] = EdgeUtils.shortByteSwap(this.buffer[i]);            	
    	}
    	
    	this.contains_data = false;
    	for (int i = 0; i < this.buffer.length; i++) {
    		if ( this.buffer[i] != -32768 ) this.contains_data = true;
    	}
    	
	}
	
	/**
	 * Return whether or not this dataGroup contains any data.
	 */
    public boolean containsData() {
    	
    	return this.contains_data;

    }
    
    public void setIsBaselineGroup(boolean is_baseline_group) {
    	
    	this.is_baseline_group = is_baseline_group;

    }
    
    /**
     * Return the type of the group.
     */
    public int getGroupType() {

    	return this.data_group_type;
    	
    }
    
    /**
     * Return a String describing the group. This is a human-readable String,
     * and describes what group of records this is in terms that most User's
     * would understand.  The length of this string is not restricted.
     */
    public String getGroupDescription() {
    	
    	return this.data_group_name;
    	
    }
    
    /**
     * Return any extra text that might contain information about important
     * flags. HRRR has no such information, so this is always empty.
     */
    public String getExtraGroupInfo() {

    	return "";
    	
    }
    
    /* GETTER METHODS FOR DATA GROUP DATA */
    
    public float getLatitude() {
    	
    	// Latitude is stored as whole degrees in buffer[1] and a fraction in ten-thousandths in
    	// buffer[2], so 40 and 1234 give 40.1234; if either part is missing the result is -32768.
    	float lat = -32768.0f;
    	if ( this.buffer[1] != -32768 && this.buffer[2] != -32768 ) {
    		lat = (float)this.buffer[1] + (float)this.buffer[2]/10000.0f;
    	} 
    	return lat;
    	
    }
    
    public float getLongitude() {
    	
    	// Same scheme as the latitude, using buffer[3] for the whole part and buffer[4] for the
    	// ten-thousandths.
    	float lon = -32768.0f;
    	if ( this.buffer[3] != -32768 && this.buffer[4] != -32768 ) {
    		lon = (float)this.buffer[3] + (float)this.buffer[4]/10000.0f;
    	}
    	return lon;
    	
    }
    
    public String getDateString() {
    	
    	// Formats month/day/year with no missing-value check. buffer[6] holds month*100+day, so
    	// 315 gives month 3 and day 15, printed as 3/15/ followed by the year; days below 10 get a
    	// leading zero, months do not.
    	short year = this.buffer[5];
    	int month = this.buffer[6]/100;
    	int day = this.buffer[6]%100;
    	
    	String date_string = ""+month+"/";
    	if ( day < 10 ) date_string += "0";
    	date_string += day+"/";
    	date_string += year;
    	
    	return date_string;
        
    }
    
    public int getDate() {
    	
    	// Packs year*10000 + buffer[6], so buffer[6] = 315 gives the year followed by 0315; -32768
    	// if either part is missing.
    	int date = -32768;
    	if ( this.buffer[5] != -32768 && this.buffer[6] != -32768 ) {
    		date = this.buffer[5]*10000 + this.buffer[6];
    	}
    	return date;
        
    }
    
    public String getTimeString() {
    	
    	// buffer[7] is reduced mod 100 to the hour, and buffer[8] holds minute*100+second, so 7
    	// and 905 give 07:09:05. There is no missing-value check here.
    	int hour = this.buffer[7]%100;
    	int minute = this.buffer[8]/100;
    	int second = this.buffer[8]%100;
    	
    	String time_string = ""+hour+":";
    	// The zero for a single-digit hour is put in front of the whole string, after the colon
    	// was already appended.
    	if ( hour < 10 ) time_string = "0" + time_string;
    	if ( minute < 10 ) {
    		time_string += "0"+minute+":";
    	} else {
    		time_string += minute+":";
    	}
    	if ( second < 10 ) {
    		time_string += "0"+second;
    	} else {
    		time_string += second;
    	}
    	
    	return time_string;

    }
    
    public int getTime() {
    	
    	// Packs hour*10000 + minute*100 + second, so 7 and 905 give 70905; -32768 if either part
    	// is missing.
    	int time = -32768;
    	if ( this.buffer[7] != -32768 && this.buffer[8] != -32768 ) {
    		time = (this.buffer[7]%100)*10000 + this.buffer[8];
    	}
    	return time;

    }
    
    public int getSeaNonSea() {
    	
    	// Raw terrain code from buffer[11]; the parameter table reads 0 as sea, 1 as land and
    	// -32768 as missing.
    	return this.buffer[11];
    	
    }
    
    /** Return true if the quality flag indicates good retrieval.  Currently HRRR */
	/** doesn't have a QCFlag included, so just return true automatically. */
    public boolean getQCFlag() {
    	
    	return true;
    	
    }
    
    /**
     * Return all data that is necessary for creating the NARCS maps
     */
    public NarcsData getDataForNarcs(int[] profile_types) {
    	
    	float lat = this.getLatitude();
    	float lon = this.getLongitude();
    	
    	String site_name = null;  // will be null for all HRRR data
    	
    	int wmo_station_num = -32768;
    	int site_identifier = -32768;
    	int[] site_backend_types = new int[profile_types.length];
    	Arrays.fill(site_backend_types, 0);
    	
    	float surface_pressure = this.getSurfacePressure();
    	
    	Vector temperature_profiles = new Vector();
    	Vector moisture_profiles = new Vector();
    	
    	Profile[] all_temperature_profiles = this.getTemperatureProfiles();
    	Profile[] all_moisture_profiles = this.getWaterVaporProfiles();
    	
    	// Types 1 and 0 both get the first temperature and water vapor profile, and any other type
    	// gets null entries, so both vectors stay index-aligned with profile_types. The first
    	// profile is itself null when the group has no data.
    	for (int i = 0; i < profile_types.length; i++) {
    		
    		if ( profile_types[i] == 1 ) {
    			
    			temperature_profiles.add(all_temperature_profiles[0]);
        		moisture_profiles.add(all_moisture_profiles[0]);
        		
    		} else if ( profile_types[i] == 0 ) {
    			
    			temperature_profiles.add(all_temperature_profiles[0]);
        		moisture_profiles.add(all_moisture_profiles[0]);
        		
    		} else {
    			
    			temperature_profiles.add(null);
    			moisture_profiles.add(null);
    			
    		}
    		
    	}
    	
    	return new NarcsData(this.contains_data, this.getQCFlag(), lat, lon, site_name,
				  			 wmo_station_num, site_identifier, site_backend_types,
				  			 surface_pressure, profile_types, temperature_profiles,
				  			 moisture_profiles);
    	
    }
    
    /**
     * Return all data that is necessary for creating the NARCS maps
     */
    public NarcsData getDataForNarcs() {
    	
    	// create an array of all profile types from this data group
    	int[] profile_types = getProfileTypes();
    	
    	float lat = this.getLatitude();
    	float lon = this.getLongitude();
    	int date = this.getDate();
    	int time = this.getTime();
    	
    	String site_name = null;  // will be null for all HRRR data
    	
    	int wmo_station_num = -32768;
    	int site_identifier = -32768;
    	int site_type = -32768;
    	int[] site_backend_types = new int[profile_types.length];
    	Arrays.fill(site_backend_types, 0);
    	
    	float surface_pressure = this.getSurfacePressure();
    	float tpw = this.getTPW();
    	
    	Vector temperature_profiles = new Vector();
    	Vector moisture_profiles = new Vector();
    	
    	Profile[] all_temperature_profiles = this.getTemperatureProfiles();
    	Profile[] all_moisture_profiles = this.getWaterVaporProfiles();
    	
    	// Same type-to-profile pairing as the overload above, applied to the types from
    	// getProfileTypes.
    	for (int i = 0; i < profile_types.length; i++) {
    		
    		if ( profile_types[i] == 1 ) {
    			
    			temperature_profiles.add(all_temperature_profiles[0]);
        		moisture_profiles.add(all_moisture_profiles[0]);
        		
    		} else if ( profile_types[i] == 0 ) {
    			
    			temperature_profiles.add(all_temperature_profiles[0]);
        		moisture_profiles.add(all_moisture_profiles[0]);
        		
    		} else {
    			
    			temperature_profiles.add(null);
    			moisture_profiles.add(null);
    			
    		}
    		
    	}
    	
    	return new NarcsData(this.contains_data, this.getQCFlag(), lat, lon, date, time, site_name,
		        			 wmo_station_num, site_identifier, site_type, site_backend_types,
		        			 surface_pressure, profile_types, temperature_profiles,
		        			 moisture_profiles, tpw);
    	
    }
    
    private float getSurfacePressure() {
    	
    	// Surface pressure is stored in tenths of hPa, so 10132 gives 1013.2; -32768 when missing.
    	// The level getters also use it as the cut-off, masking levels with a higher pressure.
    	float pressure = -32768.0f;
    	
    	if ( this.buffer[18] != -32768 ) {
    		pressure = (float)this.buffer[18]/10.0f;
    	}
    	
    	return pressure;
    	
    }
    
    public String[] getProfileNames() {
    	
    	String[] result = new String[1];
    	result[0] = this.getGroupDescription()+" Analysis";
    	
    	return result;
    	
    }
    
    public int[] getProfileTypes() {
    	
    	int[] result = new int[1];
    	// 98 is the only type this group reports, and getDataForVstats accepts it alongside 1 and
    	// 0.
    	result[0] = 98;
    	
    	return result;
    	
    }
    
    public boolean[] getProfileHasUncertaintyFlags() {
    	
    	boolean[] result = new boolean[1];
    	Arrays.fill(result, false);
    	
    	return result;
    	
    }
    
    public boolean[] getProfileHasDistributionID() {
    	
    	boolean[] result = new boolean[1];
    	Arrays.fill(result, false);
    	
    	return result;
    	
    }
    
    public Profile[] getTemperatureProfiles() {
    	
    	// Builds one temperature profile from the levels whose temperature is not missing, with
    	// below-surface levels already missing from getTemperatures. It then passes the surface
    	// pressure to cleanProfile and tags the profile type 1; without data the array holds a
    	// single null.
    	Profile[] result = new Profile[1];
    	
    	if ( !this.containsData() ) {
    		
    		for (int i = 0; i < result.length; i++) {
    			
    			result[i] = null;
    			
    		}
    		
    	} else {
    	
        	float surface_pressure = this.getSurfacePressure();
        	
        	String group_description = getGroupDescription();
        	
    		result[0] = new Profile(0,group_description,
                                    0,Color.black,1,0);
    		
        	float[] pressures = this.getPressures();
        	float[] temperatures = this.getTemperatures();
        	
        	
        	for (int level = 0; level < temperatures.length; level++) {
        		
        		if ( !(temperatures[level] == -32768.0f) ) {
            		result[0].addItem(pressures[level], temperatures[level]);
            	}
        		
        	}
        	
        	
        	// make sure the profile starts at the surface pressure
        	for (int i = 0; i < result.length; i++) {        		
            	result[i].cleanProfile(surface_pressure);
            	result[i].setProfileType(1);
        	}
        	
    	}
    	
    	return result;
    	
    }
    
    public Profile[] getDewpointProfiles() {
    	
    	// Like the temperature profile but with dewpoints derived from water vapor and tagged type
    	// 3; levels with a negative or missing pressure are left out through the
    	// TOP_MOISTURE_PRESSURE check.
    	Profile[] result = new Profile[1];
    	result[0] = null;
    	
    	if ( !this.containsData() ) {
    		
    		for (int i = 0; i < result.length; i++) {
    			
    			result[i] = null;
    			
    		}
    		
    	} else {
    	
        	float surface_pressure = this.getSurfacePressure();
        	
        	String group_description = getGroupDescription();
        	
    		result[0] = new Profile(0,group_description,
                                    0,Color.black,1,1);

    		float[] pressures = this.getPressures();
        	float[] dewpoints = this.getDewpoints();
        	
        	
        	for (int level = 0; level < dewpoints.length; level++) {
        		
        		if ( !(dewpoints[level] == -32768.0f) 
        			 && pressures[level] >= TOP_MOISTURE_PRESSURE ) {
            		
            		result[0].addItem(pressures[level], dewpoints[level]);
            		
            	}
        		
        	}
        	
        	
        	// make sure the profile starts at the surface pressure
        	for (int i = 0; i < result.length; i++) {        		
        		
        		result[i].cleanProfile(surface_pressure);
        		result[i].setProfileType(3);
            	
        	}
    		
    	}
    	
    	return result;
    	
    }
    
    public Profile[] getWaterVaporProfiles() {
    	
    	// Water vapor version, tagged type 2; the result starts as a single null and is filled
    	// only when the group has data.
    	Profile[] result = new Profile[1];
    	
    	for (int i = 0; i < result.length; i++) {
    		result[i] = null;
    	}
    	
    	if ( this.containsData() ) {
    		
        	float surface_pressure = this.getSurfacePressure();
        	
        	String group_description = getGroupDescription();
    		result[0] = new Profile(0,group_description,
                                    0,Color.black,1,1);
    		
			float[] pressures = this.getPressures();
	    	float[] moistures = this.getWaterVapors();
	    	
	    	for (int level = 0; level < moistures.length; level++) {
	    		
	    		if ( !(moistures[level] == -32768.0f) 
	    			 && pressures[level] >= TOP_MOISTURE_PRESSURE ) {	    			
	        		result[0].addItem(pressures[level], moistures[level]);
	        	}
	    		
	    	}
	    	
	    	
	    	// make sure the profile starts at the surface pressure
	    	for (int i = 0; i < result.length; i++) {    		
	    		result[i].cleanProfile(surface_pressure);
	        	result[i].setProfileType(2);
	    	}
    		
    	}
    	
    	return result;
    	
    }
    
    public Profile[] getTemperatureKProfiles(Profile analysis_profile) {
    	
    	// For each non-null temperature profile, interpolates it onto the analysis pressures and
    	// stores |interpolated - analysis| / analysis uncertainty per level; for example, 280.0
    	// interpolated, 278.0 analysis and uncertainty 0.5 give 4.0. Levels where any of the three
    	// values is missing are left out. Returns nulls when the group has no data or the analysis
    	// profile is null.
    	Profile[] temperature_profiles = this.getTemperatureProfiles();
    	Profile[] result = new Profile[temperature_profiles.length];
    	
    	if ( this.containsData() && analysis_profile != null ) {
    	
        	float surface_pressure = this.getSurfacePressure();
    		
        	float[] pressures = analysis_profile.getPressures();
        	float[] values = analysis_profile.getValues();
        	float[] uncertainties = analysis_profile.getUncertainties();
        	
        	
        	for (int i = 0; i < temperature_profiles.length; i++) {
        	
        		if ( temperature_profiles[i] != null ) {
        			
            		result[i] = new Profile(0,"K Temperature",
                                            0,Color.black,1,1);
            		
            		// The result is indexed by the analysis levels, and the analysis values and
            		// uncertainties are read by the same index, so all three analysis arrays need
            		// equal length.
            		float[] interpolated_values = PressureConverter.interpolateLevelData(pressures,
            				                                                             temperature_profiles[i].getPressures(), 
            				                                                             temperature_profiles[i].getValues());
            		
                	for (int level = 0; level < pressures.length; level++) {
                		
                		float value = -32768.0f;
                		if ( !(values[level] == -32768.0f) && 
                			 !(interpolated_values[level] == -32768.0f) &&
                			 !(uncertainties[level] == -32768.0f) ) {
                    		// An uncertainty of 0 makes this quotient infinite or NaN; neither
                    		// equals -32768, so the level is still added.
                    		value = (Math.abs(interpolated_values[level]-values[level]))/
                    		        uncertainties[level];  // use the analysis uncertainty...since the others do not exist
                    	}
                		
                		if ( !(value == -32768.0f) ) {
                			result[i].addItem(pressures[level], value);
                		}
                		
                	}
        			
        		}
        		
        	}
            	
            	
        	// make sure the profile starts at the surface pressure
        	for (int j = 0; j < result.length; j++) {
        		// Touches every slot, relying on each slot having been filled above, which holds
        		// whenever containsData() is true.
        		result[j].cleanProfile(surface_pressure);
        		result[j].setProfileType(1);
        	}
    		
    	}
    	
    	return result;
    	
    }
    
    public Profile[] getMoistureKProfiles(Profile analysis_profile) {
    	
    	// Moisture version of the same statistic. Each analysis value is first passed through
    	// EdgeUtils.convertToMixingRatio with its pressure, then compared with the group's water
    	// vapor interpolated onto the analysis pressures and divided by the analysis uncertainty.
    	Profile[] moisture_profiles = this.getWaterVaporProfiles();
    	Profile[] result = new Profile[moisture_profiles.length];
    	
    	if ( this.containsData() && analysis_profile != null ) {
    	
    		float surface_pressure = this.getSurfacePressure();
    		
        	float[] pressures = analysis_profile.getPressures();
        	float[] values = analysis_profile.getValues();
        	float[] uncertainties = analysis_profile.getUncertainties();
        	
        	
        	for (int i = 0; i < moisture_profiles.length; i++) {
        	
        		if ( moisture_profiles[i] != null ) {
        			
            		result[i] = new Profile(0,"K Moisture",
                                            0,Color.black,1,2);
            		
            		float[] interpolated_values = PressureConverter.interpolateLevelData(pressures,
            				                                                             moisture_profiles[i].getPressures(), 
            				                                                             moisture_profiles[i].getValues());
            		
            		for (int level = 0; level < pressures.length; level++) {
            			
            			// A missing analysis value is not converted and stays -32768, which then
            			// drops that level below.
            			float converted_value = -32768.0f;
            			if ( !(values[level] == -32768.0f) ) {
            				converted_value = EdgeUtils.convertToMixingRatio(pressures[level], values[level]);
            			}
            			
	            		float value = -32768.0f;
	            		if ( !(converted_value == -32768.0f) && 
                			 !(interpolated_values[level] == -32768.0f) &&
                			 !(uncertainties[level] == -32768.0f) ) {
                    		// Same quotient as in the temperature version, with the converted
                    		// analysis value in place of the raw one.
                    		value = (Math.abs(interpolated_values[level]-converted_value))/
                    		        uncertainties[level];  // use the analysis uncertainty...since the others do not exist
                    	}
	            		
                		if ( !(value == -32768.0f) ) {
                			result[i].addItem(pressures[level], value);
                		}
                		
                	}
        			
        		}
        		
        	}
            	
            	
        	// make sure the profile starts at the surface pressure
        	for (int j = 0; j < result.length; j++) {
        		result[j].cleanProfile(surface_pressure);
        		result[j].setProfileType(2);
        	}
    		
    	}
    	
    	return result;
    	
    }
    
    public Vector getDataForVstats(int profile_type) {
    	
    	// For types 1, 0 and 98, returns ten items in a fixed order: pressures, temperatures and
    	// winds; then pressures, dewpoints and winds again; then surface pressure, TPW, the
    	// quality flag and the label HRRR. Any other type returns null.
    	Vector result = null;
    	
    	float sfc_pres = this.getSurfacePressure();
    	float tpw = this.getTPW();
    	
    	if ( profile_type == 1 ||
    		 profile_type == 0 ||
    		 profile_type == 98 ) {		
    		
            result = new Vector(10);
            
        	float[] pres = this.getPressures();
            float[] temp = this.getTemperatures();
            float[] dewp = this.getDewpoints();
            // No wind is available, so one all-missing array of the pressure length is shared by
            // both triples.
            float[] wind = new float[pres.length];
            Arrays.fill(wind, -32768.0f);

            result.add(pres);
            result.add(temp);
            result.add(wind);
            
            result.add(pres);
            result.add(dewp);
            result.add(wind);
            
            // Surface pressure and TPW are boxed as Float to go into the untyped Vector, and
            // missing values stay -32768.
            result.add(Float.valueOf(sfc_pres));
            result.add(Float.valueOf(tpw));
            
            result.add(Boolean.valueOf(this.getQCFlag()));
            result.add("HRRR");
    		
    	}
    	
    	return result;
    	
    }
    
    private float[] getPressures() {
    	
    	// The 50 pressure levels are stored in tenths of hPa in buffer[20..69], so 8500 gives
    	// 850.0; missing entries stay -32768.
    	float[] pressures = new float[50];
    	Arrays.fill(pressures, -32768.0f);
    	
    	for (int i = 0; i < pressures.length; i++) {
    		
    		if ( this.buffer[i+20] != -32768 ) {
    			pressures[i] = (float)this.buffer[i+20]/10.0f;
    		}
    		
    	}
    	
    	return pressures;
    	
    }
    
    private float[] getTemperatures() {
    	
    	// Temperatures in buffer[70..119] are in 1/64 steps, so 18880 gives 295.0. A level whose
    	// pressure is above the surface pressure, such as 900.0 with a surface of 850.0, is set
    	// missing; with a missing surface pressure no level is masked.
    	float[] temperatures = new float[50];
    	
    	float[] pressures = this.getPressures();
    	float surface_pressure = this.getSurfacePressure();
    	
    	for (int i = 0; i < temperatures.length; i++) {
    		
    		if ( this.buffer[i+70] == -32768 ) {
    			temperatures[i] = -32768.0f;
    		} else {
    			temperatures[i] = (float)this.buffer[i+70]/64.0f;
    		}
    		if ( !(surface_pressure == -32768.0f) ) {
    			if ( pressures[i] > surface_pressure ) temperatures[i] = -32768.0f;
    		}
    		
    	}
    	
    	return temperatures;
    	
    }
    
    private float[] getWaterVapors() {
    	
    	// Water vapor in buffer[120..169] is stored as 1024 times its natural logarithm, so 0
    	// decodes to 1.0 and 1024 to about 2.718. The same below-surface masking as for
    	// temperatures applies.
    	float[] water_vapors = new float[50];
    	
    	float[] pressures = this.getPressures();
    	float surface_pressure = this.getSurfacePressure();
    	
    	for (int i = 0; i < water_vapors.length; i++) {
    		
    		if ( this.buffer[i+120] == -32768 ) {
    			water_vapors[i] = -32768.0f;
    		} else {
    			
    			double value = Math.exp(this.buffer[i+120]/1024.0);
    			water_vapors[i] = (float)value;
    			
    		}
    		if ( !(surface_pressure == -32768.0f) ) {
    			if ( pressures[i] > surface_pressure ) water_vapors[i] = -32768.0f;
    		}
    		
    	}
    	
    	return water_vapors;
    	
    }
    
    private float[] getDewpoints() {
    	
    	// Each non-missing water vapor value is passed with its level pressure to
    	// EdgeUtils.convertToDewPoint; missing values and below-surface levels stay -32768.
    	float[] dewpoints = new float[50];
    	
    	float[] water_vapors = this.getWaterVapors();
    	float[] pressures = this.getPressures();
    	float surface_pressure = this.getSurfacePressure();
    	
    	for (int i = 0; i < dewpoints.length; i++) {
    		
    		if ( water_vapors[i] == -32768.0f ) {
    			dewpoints[i] = -32768.0f;
    		} else { 
    			dewpoints[i] = EdgeUtils.convertToDewPoint(water_vapors[i], pressures[i]);
    		}
    		if ( !(surface_pressure == -32768.0f) ) {
    			if ( pressures[i] > surface_pressure ) dewpoints[i] = -32768.0f;
    		}
    		
    	}
    	
    	return dewpoints;
    	
    }
    
    private float getTPW() {
    	
    	// TPW from buffer[12] in hundredths, so 2534 gives 25.34, which the parameter table shows
    	// in mm; -32768 when missing.
    	float tpw = -32768.0f;
    	
    	if ( this.buffer[12] != -32768 ) {
    		tpw = (float)this.buffer[12]/100.0f;
    	}
    	
    	return tpw;
    	
    }

    
    /**
     * Return a Vector of Vectors containing some information about each 
     * location in this DataGroup. This information is uncollocated and is displayed
     * in the DataDisplay panel under the Data panel. This information will look
     * something like:
     * <pre>
     * ---------------------------------------------------------------------------------
     * |   Location 1  |    Lat 1    |   Lon 1    |   Date 1    |    Time 1  (Z)  |
     * |---------------|-------------|------------|-------------|-----------------|
     * |   Location 2  |    Lat 2    |   Lon 2    |   Date 2    |    Time 2  (Z)  |
     * |---------------|-------------|------------|-------------|-----------------|
     * |   ................................................................................. |
     * |---------------|-------------|------------|-------------|-----------------|
     * |   Location N  |    Lat N    |   Lon N    |   Date N    |    Time N  (Z)  |
     * ---------------------------------------------------------------------------------
     * </pre>
     *
     * The returned Vector is empty if this group contains no data.
     */
    public Vector getGroupCollocationInfo(  ) {
    	
    	// A record holds one location, so the result has at most one row of five strings.
    	Vector all_records = new Vector();
    	
    	if ( this.containsData() ) {
    		
        	Vector record_vector = new Vector(5);
        	record_vector.add(this.getGroupDescription());
        	record_vector.add(EdgeUtils.twoDigits(this.getLatitude()));
        	record_vector.add(EdgeUtils.twoDigits(this.getLongitude()));
			record_vector.add(this.getDateString());
			record_vector.add(this.getTimeString()+" Z");
			
			all_records.add(record_vector);
			
    	} 
        return all_records;
        
    }

    
    /**
     * Return the profile data of this group: a Vector holding the temperature,
     * dewpoint and water vapor Profile arrays (in that order), with each
     * pressure truncated to two decimals below 1, one decimal below 10 and
     * whole numbers otherwise.
     */
    public Vector getProfileData() {
    	
    	// Each getter call builds new Profile objects, so the truncation below applies only to the
    	// profiles returned here.
    	Vector profile_data = new Vector(3);
    	
    	Profile[] temp_prof = this.getTemperatureProfiles();
    	Profile[] mix_ratio_prof = this.getDewpointProfiles();
    	Profile[] wv_prof = this.getWaterVaporProfiles();
    	
    	for (int i = 0; i < temp_prof.length; i++) {
    		
    		if ( !(temp_prof[i] == null) ) {
    			
    			for (int j = 0; j < temp_prof[i].getNumberOfPoints(); j++) {
    				
    				float pres = temp_prof[i].getPressure(j);
    				
    				float good_pres = -32768.0f;
    				// Truncates rather than rounds, keeping two decimals below 1, one below 10 and
    				// none above: 0.567 gives 0.56, 5.67 gives 5.6 and 850.9 gives 850.0.
    				if ( pres < 1.0f ) {
    					good_pres = ((int)(pres*100f))/100f;
    				} else if ( pres < 10.0f ) {
    					good_pres = ((int)(pres*10f))/10f;
    				} else {
    					good_pres = ((int)(pres))/1f;
    				}
    				
    				temp_prof[i].setPressure(j, good_pres);
    				
    			}
    			
    		}
    		
    	}
    	
    	profile_data.add(temp_prof);
    	
    	// All three loops use the temperature array's length; each of the three arrays has one
    	// element.
    	for (int i = 0; i < temp_prof.length; i++) {
    		
    		if ( !(mix_ratio_prof[i] == null) ) {
    			
    			for (int j = 0; j < mix_ratio_prof[i].getNumberOfPoints(); j++) {
    				
    				float pres = mix_ratio_prof[i].getPressure(j);
    				
    				float good_pres = -32768.0f;
    				if ( pres < 1.0f ) {
    					good_pres = ((int)(pres*100f))/100f;
    				} else if ( pres < 10.0f ) {
    					good_pres = ((int)(pres*10f))/10f;
    				} else {
    					good_pres = ((int)(pres))/1f;
    				}
    				
    				mix_ratio_prof[i].setPressure(j, good_pres);
    				
    			}
    			
    		}
    		
    	}
    	
    	profile_data.add(mix_ratio_prof);
    	
    	for (int i = 0; i < temp_prof.length; i++) {
    		
    		if ( !(wv_prof[i] == null) ) {
    			
    			for (int j = 0; j < wv_prof[i].getNumberOfPoints(); j++) {
    				
    				float pres = wv_prof[i].getPressure(j);
    				
    				float good_pres = -32768.0f;
    				if ( pres < 1.0f ) {
    					good_pres = ((int)(pres*100f))/100f;
    				} else if ( pres < 10.0f ) {
    					good_pres = ((int)(pres*10f))/10f;
    				} else {
    					good_pres = ((int)(pres))/1f;
    				}
    				
    				wv_prof[i].setPressure(j, good_pres);
    				
    			}
    			
    		}
    		
    	}
    	
    	profile_data.add(wv_prof);
    	
    	return profile_data;
    	
    }
    

    /**
     * Return the data common to this group. This data will be
     * displayed in the DataDisplay panel under the Data panel. The data returned
     * in this Vector represents the complete display (including formatting):
     * a title, a table of group parameters and a table of level data.
     *
     * If this method returns null, no data will be displayed for this group.
     */
    public Vector getDataGroupData(  ) {
    	
    	Vector all_data = null;
    	
    	if ( this.contains_data ) {
    		
        	all_data = new Vector();
        	
        	// Components in display order: a blank spacer label, the bold group title and another
        	// spacer, followed by the parameter table and level table components.
        	all_data.add(new JLabel(" "));
        	all_data.add(new JLabel("<html><font size=+1><bold>"+
        			                  getGroupDescription()+"</bold></font></html>"));
        	all_data.add(new JLabel(" "));
        	
    		Vector t = buildParameterTable();
    		for (int i = 0; i < t.size(); i++) {
    			all_data.add(t.elementAt(i));
    		}
        	
        	Vector level_data = buildLevelDataTable();
        	for (int i = 0; i < level_data.size(); i++) {
        		all_data.add(level_data.elementAt(i));
        	}
        	
    	}
    	
    	return all_data; 
    	
    }
    
    private Vector buildParameterTable() {
    	
        // Builds a two-column table of labelled parameters, with rows of single spaces as
        // separators. Missing values read "not available", and terrain codes other than 0, 1 and
        // -32768 are shown with their raw value.
        Vector components = new Vector();
        
        Vector headers = new Vector();
        headers.add("");
        headers.add("");
        
        Vector parameter_data = new Vector();
        
        Vector param_data1 = new Vector(2);
        param_data1.add("Quality Flag");
        if ( this.getQCFlag() ) {
        	param_data1.add("Pass");
        } else {
        	param_data1.add("Fail");
        }
        parameter_data.add(param_data1);
        
        param_data1 = new Vector(2);
        param_data1.add(" ");
        param_data1.add(" ");
        parameter_data.add(param_data1);
        
        param_data1 = new Vector(2);
        param_data1.add("Terrain");
        if ( this.buffer[11] == 0 ) {
        	param_data1.add("Sea");
        } else if ( this.buffer[11] == 1 ) {
        	param_data1.add("Land");
        } else if ( this.buffer[11] == -32768 ) {
        	param_data1.add("Missing");
        } else {
        	param_data1.add("Unknown Value: "+this.buffer[11]);
        }
        parameter_data.add(param_data1);
        
        param_data1 = new Vector(2);
        param_data1.add(" ");
        param_data1.add(" ");
        parameter_data.add(param_data1);
        
        param_data1 = new Vector(2);
        param_data1.add("Surface Pressure");
        float pres = this.getSurfacePressure();
        if ( pres != -32768.0f ) {
        	param_data1.add(EdgeUtils.oneDigit(pres)+" hPa");
        } else {
        	param_data1.add("not available");
        }
        parameter_data.add(param_data1);
        
        param_data1 = new Vector(2);
        param_data1.add("Surface Temperature");
        // The short is compared with -32768.0f through numeric promotion, so the missing marker is
        // still caught; 18880/64 gives 295.0 deg K.
        if ( this.buffer[19] != -32768.0f ) {
        	param_data1.add((EdgeUtils.twoDigits(this.buffer[19]/64.0f))+" deg K");
        } else {
        	param_data1.add("not available");
        }
        parameter_data.add(param_data1);
        
        param_data1 = new Vector(2);
        param_data1.add("Total Precipitable Water");
        if ( this.buffer[12] != -32768 ) {
        	param_data1.add((EdgeUtils.twoDigits(this.buffer[12]/100.0f))+" mm");
        } else {
        	param_data1.add("not available");
        }
        parameter_data.add(param_data1);
        
        param_data1 = new Vector();
        param_data1.add(" ");
        param_data1.add(" ");
        parameter_data.add(param_data1);
        
        param_data1 = new Vector(2);
        param_data1.add("CAPE:  Surface");
        if ( this.buffer[13] != -32768 ) {
        	// Dividing by 1.0f only turns the stored CAPE short into a float for
        	// EdgeUtils.twoDigits.
        	param_data1.add((EdgeUtils.twoDigits(this.buffer[13]/1.0f)));
        } else {
        	param_data1.add("not available");
        }
        parameter_data.add(param_data1);
        
        param_data1 = new Vector(2);
        param_data1.add("CAPE:  255 mb - 0 mb above ground");
        if ( this.buffer[14] != -32768 ) {
        	param_data1.add((EdgeUtils.twoDigits(this.buffer[14]/1.0f)));
        } else {
        	param_data1.add("not available");
        }
        parameter_data.add(param_data1);
        
        param_data1 = new Vector(2);
        param_data1.add("CAPE:  180 mb - 0 mb above ground");
        if ( this.buffer[15] != -32768 ) {
        	param_data1.add((EdgeUtils.twoDigits(this.buffer[15]/1.0f)));
        } else {
        	param_data1.add("not available");
        }
        parameter_data.add(param_data1);
        
        param_data1 = new Vector(2);
        param_data1.add("CAPE:  90 mb - 0 mb above ground");
        if ( this.buffer[16] != -32768 ) {
        	param_data1.add((EdgeUtils.twoDigits(this.buffer[16]/1.0f)));
        } else {
        	param_data1.add("not available");
        }
        parameter_data.add(param_data1);
        
        param_data1 = new Vector(2);
        param_data1.add("CAPE:  0 - 3000 m above ground");
        if ( this.buffer[17] != -32768 ) {
        	param_data1.add((EdgeUtils.twoDigits(this.buffer[17]/1.0f)));
        } else {
        	param_data1.add("not available");
        }
        parameter_data.add(param_data1);
        
        param_data1 = new Vector();
        param_data1.add(" ");
        param_data1.add(" ");
        parameter_data.add(param_data1);
        
        JTable params = new JTable(parameter_data,headers);
        params.setShowHorizontalLines(false);
        params.setShowVerticalLines(false);
        params.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        EdgeUtils.adjustTableColumnPreferredWidths(params,10);
        
        JPanel wrapper = new JPanel();
        wrapper.setBackground(Color.white);
        wrapper.setLayout(new FlowLayout(FlowLayout.LEFT));
        
        // Only the table is added, not its header, so the two blank column names never show;
        // outside a scroll pane a JTable displays no header of its own.
        wrapper.add(params);
        
        components.add(wrapper);
        
        return components;
        
    }
    
	/**
	 * Builds the Level Data title and a 50-row table of pressure, temperature and water vapor, one
	 * row per level, with missing values shown as a single space. Temperature and water vapor are
	 * already missing below the surface, so those rows show only a pressure.
	 */
	public Vector buildLevelDataTable() {

        // create the table
        Vector components = new Vector();

        components.add(new JLabel(" "));

        components.add(new JLabel("<html><font size=+1><bold>Level Data</bold></font></html>"));

        Vector columns = new Vector();
        
        columns.add("Pressure");
        columns.add("Temperature");
        columns.add("Water Vapor\nMixing Ratio");

        float[] pressures = this.getPressures();
        float[] temperatures = this.getTemperatures();
        float[] water_vapors = this.getWaterVapors();

        Vector rows = new Vector();

        for (int i = 0; i < pressures.length; i++) {

            Vector row = new Vector(3);
            
            if ( pressures[i] != -32768.0f ) {
            	// Levels 0 to 36 show two decimals and the rest show one.
            	if ( i <= 36 ) {  // include two digits to after the decimal place for pressures already anyway
                	row.add(EdgeUtils.twoDigits(pressures[i]));
            	} else {
            		row.add(EdgeUtils.oneDigit(pressures[i]));
            	}
            } else {
                row.add(" ");
            }
            
            if ( temperatures[i] != -32768.0f ) {
                row.add(EdgeUtils.twoDigits(temperatures[i]));
            } else {
            	row.add(" ");
            }
            
            if ( water_vapors[i] != -32768.0f ) {
            	row.add(EdgeUtils.fourDigits(water_vapors[i]));
            } else {
            	row.add(" ");
            }
            
            rows.add(row);

        }

        // now we add the data to the table
        JTable table = new JTable(rows, columns);


        table.setShowHorizontalLines(true);
        table.setShowVerticalLines(true);
        table.setGridColor(Color.gray);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // The custom renderer is set on every column because the water vapor header contains a
        // newline.
        MultiLineHeaderRenderer renderer = new MultiLineHeaderRenderer();
        Enumeration enumk = 
                table.getColumnModel().getColumns();
        while (enumk.hasMoreElements()) {
            ((TableColumn)enumk.nextElement()).setHeaderRenderer(
                    renderer);
        }

        EdgeUtils.adjustTableColumnPreferredWidths(table,5);


        // create a panel to put the header and the table in
        JPanel table_panel = new JPanel();
        table_panel.setBackground(Color.white);
        table_panel.setLayout(new BorderLayout());

        // With no scroll pane, the header has to be placed by hand above the table for the column
        // names to appear.
        table_panel.add(table.getTableHeader(),BorderLayout.PAGE_START);
        table_panel.add(table,BorderLayout.CENTER);

        JPanel wrapper = new JPanel();
        wrapper.setBackground(Color.white);
        wrapper.setLayout(new FlowLayout(FlowLayout.LEFT));
        wrapper.add(table_panel);
        components.add(wrapper);

        return components;

    }

	public static short[] convertToLatestFormat(int data_group_version, short[] data) {
		
		// This method is meant to take the data from an older data_group_version
		//  and convert it to the latest format (which has
		//  180 elements and flagged (missing) data where there
		//  was no data)
		
		short[] new_data = new short[180];		
		Arrays.fill(new_data, (short)-32768);
		
		// for now, there is nothing we can really do about "new_data"
		//  stays filled with missing values and is returned...
		
		return new_data;
		
	}
	
	
	
	public void writeExternal( ObjectOutput oos ) throws IOException {
		
		// Saves the state as one HashMap keyed by field name, with numbers and flags boxed. The
		// open file streams and staging buffers are not stored, so extraction cannot continue
		// after a restore.
		HashMap hash_map = new HashMap();
		
		hash_map.put("window_name",this.window_name);
		hash_map.put("data_group_name",this.data_group_name);
		hash_map.put("group_number",this.group_number);
		hash_map.put("data_group_type",this.data_group_type);
		hash_map.put("is_baseline_group",this.is_baseline_group);
		hash_map.put("contains_data",this.contains_data);
		hash_map.put("buffer",this.buffer);
		hash_map.put("contains_data_filename",this.contains_data_filename);
		hash_map.put("date_filename",this.date_filename);
		hash_map.put("time_filename",this.time_filename);
		hash_map.put("lat_filename",this.lat_filename);
		hash_map.put("lon_filename",this.lon_filename);
		hash_map.put("number_of_records",this.number_of_records);
		hash_map.put("buffer_index",this.buffer_index);
		hash_map.put("display_record",this.display_record);
		hash_map.put("availability_bit_set",this.availability_bit_set);
		
		oos.writeObject(hash_map);
		
		
	}
	
	public void readExternal( ObjectInput ois ) throws IOException, ClassNotFoundException {
		
		// Each field is restored only when its key is present, so a map lacking a key leaves that
		// field at its constructor default. The file names point to the temporary files, which
		// must still exist for doAvailabilityCheck and the map plotters.
		HashMap hash_map = (HashMap)ois.readObject();
		
		if ( hash_map.containsKey("window_name") )
			this.window_name = (String)hash_map.get("window_name");
		if ( hash_map.containsKey("data_group_name") )
			this.data_group_name = (String)hash_map.get("data_group_name");
		if ( hash_map.containsKey("group_number") )
			this.group_number = (Integer)hash_map.get("group_number");
		if ( hash_map.containsKey("data_group_type") )
			this.data_group_type = (Integer)hash_map.get("data_group_type");
		if ( hash_map.containsKey("is_baseline_group") )
			this.is_baseline_group = (Boolean)hash_map.get("is_baseline_group");
		if ( hash_map.containsKey("contains_data") )
			this.contains_data = (Boolean)hash_map.get("contains_data");
		if ( hash_map.containsKey("buffer") )
			this.buffer = (short[])hash_map.get("buffer");
		if ( hash_map.containsKey("contains_data_filename") )
			this.contains_data_filename = (String)hash_map.get("contains_data_filename");
		if ( hash_map.containsKey("date_filename") )
			this.date_filename = (String)hash_map.get("date_filename");
		if ( hash_map.containsKey("time_filename") )
			this.time_filename = (String)hash_map.get("time_filename");
		if ( hash_map.containsKey("lat_filename") )
			this.lat_filename = (String)hash_map.get("lat_filename");
		if ( hash_map.containsKey("lon_filename") )
			this.lon_filename = (String)hash_map.get("lon_filename");
		if ( hash_map.containsKey("number_of_records") )
			this.number_of_records = (Integer)hash_map.get("number_of_records");
		if ( hash_map.containsKey("buffer_index") )
			this.buffer_index = (Integer)hash_map.get("buffer_index");
		if ( hash_map.containsKey("display_record") )
			this.display_record = (BitSet)hash_map.get("display_record");
		if ( hash_map.containsKey("availability_bit_set") )
			this.availability_bit_set = (BitSet)hash_map.get("availability_bit_set");
		
		
	}
	
	
	
}
