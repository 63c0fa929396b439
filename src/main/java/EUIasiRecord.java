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
 * A class to read and store data for one pixel of EUMETSAT's IASI data. In addition to storing
 * the temperature and moisture profile obtained for the pixel, a number of other parameters such
 * as day/night flag are also stored. These data are available to be plotted against other data
 * on maps, soundings, and vertical profiles. In addition to the normal entry and display routines
 * that are part of EdgeRecords, a routine is present here to provide a level by level listing of
 * the data contained in the pixel.
 */
public class EUIasiRecord extends DataGroup implements Externalizable
{
    static final long serialVersionUID = 1L;
    private int class_version = 1;
    
    private String window_name;                 //The window name for saving disk files
    private String data_group_name;             //The description for this data.
    private int group_number;                   //A unique number to identify the window for saving disk files
    private int data_group_type;                //An integer to identify the satellite type
    private boolean is_baseline_group = false;  //Is this a user specified baseline
    private boolean contains_data;              //Does this record contain valid data?
    private short[] buffer; //Hold the IASI data for one pixel.
        
    //Filenames for the temp disk files that hold the collected per-record values.
    private String contains_data_filename;
    private String date_filename;
    private String time_filename;
    private String lat_filename;
    private String lon_filename;
    private String qc_filename;
    private String terrain_filename;
    private String daynight_filename;
    private String cloud_filename;
    
    //Output streams to write the temp data into the temp disk files.
    private FileOutputStream contains_data_file;
    private FileOutputStream date_file;
    private FileOutputStream time_file;
    private FileOutputStream lat_file;
    private FileOutputStream lon_file;
    private FileOutputStream qc_file;
    private FileOutputStream terrain_file;
    private FileOutputStream daynight_file;
    private FileOutputStream cloud_file;
    
    //The number of data values collected for this group.
    private int number_of_records;
    
    //The intermediate buffers to save the data into before dumping to the disk files.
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
    
    //Contains the BitSet indicating which values in the above arrays are to be displayed
    //on the maps, vstats, and in graphs.
    private BitSet display_record;
    
    //Hold BitSets to indicate which values pass various criteria.  These are then used
    //to compute display_record.
    private BitSet availability_bit_set;
    private BitSet qc_bit_set;
    private BitSet terrain_bit_set;
    private BitSet daynight_bit_set;
    private BitSet cloud_bit_set;
    
    private static final int BUFFER_SIZE = 100;
    
    //Options to use to decide which criteria to run when doing a recheck.  If ALL is selected,
    //that means run all of the tests.
    public static final int ALL = 0;
    public static final int AVAILABILITY = 1;
    public static final int QC = 2;
    public static final int TERRAIN = 3;
    public static final int DAYNIGHT = 4;
    public static final int CLOUD = 5;
		
    //The value of the pressure level considered to be the top of the moisture profiles.
    private static final float TOP_MOISTURE_PRESSURE = 0;

    /**
     * Constructor to initialize the object.
     * @param initial_buffer short[] Contains the IASI data for one pixel.
     * @param data_group_name String The description for this data.
     * @param data_group_type int Identifies the satellite type.
     */
    public EUIasiRecord(short[] initial_buffer, String data_group_name, int data_group_type)
    {     
        this.data_group_name = data_group_name;
        this.data_group_type = data_group_type;
    }
    
    /**
     * Constructor for a new data file.
     * @param window_name String The name of the data file.
     * @param group_number int A unique number assigned to the data group.
     * @param data_group_name String The description for this data.
     * @param data_group_type int Identifies the satellite type.
     */
    public EUIasiRecord(String window_name, int group_number, String data_group_name,
    					int data_group_type)
    {
    	contains_data = false;
        this.window_name = window_name;
    	this.group_number = group_number;
    	this.data_group_name = data_group_name;
    	this.data_group_type = data_group_type;
    	// Group number 0 marks the baseline group. setIsBaselineGroup can change this later.
    	if (group_number == 0)
    		is_baseline_group = true;

    }
     
    /**
     * Constructor to initialize the object.
     */
    public EUIasiRecord()
    {
    	contains_data = false;
    }
    
    /**
     * Prepares the EUIasiRecord object for the extracting data step by setting up the
     * temporary disk files and buffers to dump the extracted data into.
     * @param number_of_records Number of records we expect to find in the orbit.
     */
    public void prepareForDataExtraction(int number_of_records)
    {
    	// This must run before extractData. number_of_records sizes every bit set and sets how
    	// many entries each check reads from the files.
    	this.number_of_records = number_of_records;
    	
    	//Create the temp data files, and open the necessary output streams.
	    try
		{
			// Files go to user.dir/pdisp_dir/. FileOutputStream does not create that directory; if
			// it is absent, the first open throws, the exception is printed, and no stream is
			// opened. The window name and group number in each file name keep groups from sharing
			// files.
			String s = System.getProperty("user.dir") + System.getProperty("file.separator") +
						"pdisp_dir" + System.getProperty("file.separator");
			contains_data_filename = s + window_name + "_" + group_number + 
									 "_containsdata.tmp";
			contains_data_file = new FileOutputStream(contains_data_filename);

			date_filename = s + window_name + "_" + group_number + "_date.tmp";
			date_file = new FileOutputStream(date_filename);
			
			time_filename = s + window_name + "_" + group_number + "_time.tmp";
			time_file = new FileOutputStream(time_filename);
			
			lat_filename = s + window_name + "_" + group_number + "_latitude.tmp";
			lat_file = new FileOutputStream(lat_filename);
			
			lon_filename = s + window_name + "_" + group_number + "_longitude.tmp";
			lon_file = new FileOutputStream(lon_filename);
			
			qc_filename = s + window_name + "_" + group_number + "_qc.tmp";
			qc_file = new FileOutputStream(qc_filename);
			
			terrain_filename = s + window_name + "_" + group_number + "_terrain.tmp";
			terrain_file = new FileOutputStream(terrain_filename);
			
			daynight_filename = s + window_name + "_" + group_number + "_daynight.tmp";
			daynight_file = new FileOutputStream(daynight_filename);
			
			cloud_filename = s + window_name + "_" + group_number + "_cloud.tmp";
			cloud_file = new FileOutputStream(cloud_filename);
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		
		//Create the buffers to temporarily hold the data, and then eventually save into the
		//temp files.
		contains_data_buffer = new short[BUFFER_SIZE];
		date_buffer = new int[BUFFER_SIZE];
		time_buffer = new int[BUFFER_SIZE];
		lat_buffer = new float[BUFFER_SIZE];
		lon_buffer = new float[BUFFER_SIZE];
		qc_buffer = new short[BUFFER_SIZE];
		terrain_buffer = new short[BUFFER_SIZE];
		daynight_buffer = new short[BUFFER_SIZE];
		cloud_buffer = new short[BUFFER_SIZE];
		
		//Fill the buffers with missing values.
    	int missing = -32768;
    	// The availability fill is 0 rather than -32768. An empty record then reads back as "no
    	// data" (0) in doAvailabilityCheck, where it can pass when the missing option is on. A
    	// -32768 there would never pass.
    	Arrays.fill(contains_data_buffer, (short) 0);
    	Arrays.fill(date_buffer, -32768);
    	Arrays.fill(time_buffer, -32768);
    	Arrays.fill(lat_buffer, -32768.0F);
    	Arrays.fill(lon_buffer, -32768.0F);
    	Arrays.fill(qc_buffer, (short) missing);
    	Arrays.fill(terrain_buffer, (short) missing);
    	Arrays.fill(daynight_buffer, (short) missing);
    	Arrays.fill(cloud_buffer, (short) missing);
    	buffer_index = 0;
    	
    	//Create the display record BitSet.  Its values are set later as criteria are applied
    	//to determine which points can be displayed and which cannot.
    	display_record = new BitSet(number_of_records);
    }

    /**
     * During the initial data reading process, routine is called to read the next data record,
     * and then to save the data values into the temporary data files.
     * @param stream DataInputStream The next data record to process.
     * @param swap_bytes boolean true if byte swapping is necessary.
     */
    public void extractData(DataInputStream stream, boolean swap_bytes)
    {
    	// Each record is 600 shorts (1200 bytes). If one read fails, that element keeps its
    	// initial 0 and the loop goes on to the next element.
    	buffer = new short[600];
    	for (int i=0; i<buffer.length; i++)
    	{
			try
    		{
        		buffer[i] = stream.readShort();
    		}
    		catch(Exception e)
    		{
    			e.printStackTrace();
    		}
    		if (swap_bytes)
        	{
    			buffer[i] = EdgeUtils.shortByteSwap(buffer[i]);	
        	}
    	}
		//Check to see if there is even one point in this data array that doesn't contain
		//missing.
		boolean is_valid = false;
		// The loop stops at the first element that is not -32768. One valid value is enough for
		// the record to count as having data.
		for (int i=0; is_valid == false && i<buffer.length; i++)
		{
			if (buffer[i] != -32768)
				is_valid = true;
		}
		
		//If this data point contains data, save the data point into the appropriate
		//temp buffers.
		if (!is_valid)
			buffer_index++;
		else
		{
			// This slot rule keeps every temp file aligned with the record order. A record with
			// data fills slot buffer_index in every buffer. An all-missing record only advances
			// the index and leaves the fill values in its slot. So slot n of every file always
			// belongs to record n, and the check routines can read each file in step with
			// number_of_records.
			contains_data_buffer[buffer_index] = 1;
			// getDate, getTime and the other getters read the buffer field, so the record must be
			// fully read into buffer before these calls.
			date_buffer[buffer_index] = getDate();
			time_buffer[buffer_index] = getTime();
			lat_buffer[buffer_index] = getLatitude();
			lon_buffer[buffer_index] = getLongitude();
			
			//The QC buffer will hold a value of 0 if the data has passed the QC checks, and
			//1 if it hasn't passed (it has failed).  Due to this reason we cannot use the
			//boolean returned from getQCFlag directly.  Instead, we need to use it to decide
			//which value will be placed into the buffer.
			if (getQCFlag())
				qc_buffer[buffer_index] = 0;
			else
				qc_buffer[buffer_index] = 1;
			
			//Element 50 of the buffer contains the surface type for this pixel.
			terrain_buffer[buffer_index] = buffer[50];
			
			//Element 40 of the buffer contains the day/night flag.  The daynight_buffer holds
			//the inverse of the flag: 1 where the flag is 0, and 0 where the flag is 1.
			if (buffer[40] == 0)
				daynight_buffer[buffer_index] = 1;
			else if (buffer[40] == 1)
				daynight_buffer[buffer_index] = 0;
			
			// The cloud flag can be -32768 even for a record with data, when more than one
			// formation is reported.
			int cloud_flag = getCloudFlag();
			cloud_buffer[buffer_index] = (short) cloud_flag;
			
			buffer_index++;
		}
		
		//If the buffers have been filled, then write the results to the temp files.
		if (buffer_index >= BUFFER_SIZE)
		{
			writeExtractedData();
			
			//Then refill the buffers with missing.
			int missing = -32768;
			// The refill is required, not cosmetic. All-missing records never overwrite their
			// slot, so without it they would be written out with the previous batch's values in
			// that slot.
			Arrays.fill(contains_data_buffer, (short) 0);
			Arrays.fill(date_buffer, -32768);
			Arrays.fill(time_buffer, -32768);
			Arrays.fill(lat_buffer, -32768.0F);
			Arrays.fill(lon_buffer, -32768.0F);
			Arrays.fill(qc_buffer, (short)missing);
			Arrays.fill(terrain_buffer, (short)missing);
			Arrays.fill(daynight_buffer, (short)missing);
			Arrays.fill(cloud_buffer, (short)missing);
		}
    }
    
    /**
     * Write the data contained in the temp buffers to the temp data files.
     */
    private void writeExtractedData()
    {
    	try
		{
    		//Write the contains data buffer.
    		ByteArrayOutputStream byte_array_out = new ByteArrayOutputStream();
			DataOutputStream byte_data_out = new DataOutputStream(byte_array_out);
    		// Only the first buffer_index slots are written. DataOutputStream writes big-endian: 2
    		// bytes per short, 4 per int or float. Record n therefore sits at byte 2n in the short
    		// files and 4n in the date, time, latitude and longitude files.
    		for (int j=0; j<buffer_index; j++)
    			byte_data_out.writeShort(contains_data_buffer[j]);
    		byte[] out_byte_array = byte_array_out.toByteArray();
    		contains_data_file.write(out_byte_array);
    		
    		//Write the date buffer.
    		byte_array_out = new ByteArrayOutputStream();
			byte_data_out = new DataOutputStream(byte_array_out);
    		for (int j=0; j<buffer_index; j++)
    			byte_data_out.writeInt(date_buffer[j]);
    		out_byte_array = byte_array_out.toByteArray();
    		date_file.write(out_byte_array);
    		
    		//Write the time buffer.
    		byte_array_out = new ByteArrayOutputStream();
			byte_data_out = new DataOutputStream(byte_array_out);
    		for (int j=0; j<buffer_index; j++)
    			byte_data_out.writeInt(time_buffer[j]);
    		out_byte_array = byte_array_out.toByteArray();
    		time_file.write(out_byte_array);
    		
    		//Write the latitude buffer.
    		byte_array_out = new ByteArrayOutputStream();
			byte_data_out = new DataOutputStream(byte_array_out);
    		for (int j=0; j<buffer_index; j++)
    			byte_data_out.writeFloat(lat_buffer[j]);
    		out_byte_array = byte_array_out.toByteArray();
    		lat_file.write(out_byte_array);
    		
    		//Write the longitude buffer.
    		byte_array_out = new ByteArrayOutputStream();
			byte_data_out = new DataOutputStream(byte_array_out);
    		for (int j=0; j<buffer_index; j++)
    			byte_data_out.writeFloat(lon_buffer[j]);
    		out_byte_array = byte_array_out.toByteArray();
    		lon_file.write(out_byte_array);
    		
    		//Write the qc buffer.
    		byte_array_out = new ByteArrayOutputStream();
			byte_data_out = new DataOutputStream(byte_array_out);
    		for (int j=0; j<buffer_index; j++)
    			byte_data_out.writeShort(qc_buffer[j]);
    		out_byte_array = byte_array_out.toByteArray();
    		qc_file.write(out_byte_array); 

    		//Write the terrain buffer.
    		byte_array_out = new ByteArrayOutputStream();
			byte_data_out = new DataOutputStream(byte_array_out);
    		for (int j=0; j<buffer_index; j++)
    			byte_data_out.writeShort(terrain_buffer[j]);
    		out_byte_array = byte_array_out.toByteArray();
    		terrain_file.write(out_byte_array); 

    		//Write the daynight buffer.
    		byte_array_out = new ByteArrayOutputStream();
			byte_data_out = new DataOutputStream(byte_array_out);
    		for (int j=0; j<buffer_index; j++)
    			byte_data_out.writeShort(daynight_buffer[j]);
    		out_byte_array = byte_array_out.toByteArray();
    		daynight_file.write(out_byte_array); 

    		//Write the cloud buffer.
    		byte_array_out = new ByteArrayOutputStream();
			byte_data_out = new DataOutputStream(byte_array_out);
    		for (int j=0; j<buffer_index; j++)
    			byte_data_out.writeShort(cloud_buffer[j]);
    		out_byte_array = byte_array_out.toByteArray();
    		cloud_file.write(out_byte_array); 
    		    		
    		//Finally reset the buffer index to the starting position (0).
			buffer_index = 0;
			
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		
    }
    
    /**
     * After all the data has been read in during the initial data load, this routine will flush
     * any remaining data out to the temp disk file.
     */
    public void finishDataExtraction()
    {
    	//Advance the index by one before flushing the remaining buffer contents.
    	buffer_index++;
    	
    	writeExtractedData();
    	
		// The batch buffers are released here. Calling extractData again needs a new
		// prepareForDataExtraction.
		contains_data_buffer = null;
		date_buffer = null;
		time_buffer = null;
		lat_buffer = null;
		lon_buffer = null;
		qc_buffer = null;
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
    		qc_file.close();
    		terrain_file.close();
    		daynight_file.close();
    		cloud_file.close();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		
    }
    
    /**
     * Called in order to get the map plotters that get plotted on the maps for this
     * data group.
     * @param panel DataGroupPanel The panel in which the maps will be plotted.  We need this
     * because we need to ask the panel which menu options are checked as to which data will be
     * plotted on the maps.
     * @return Vector Contains map plotters which have enough information about them to
     * plot them on the maps.
     */
    public Vector createMapPlotters(DataGroupPanel panel)
    {
    	EUIasiGroupPanel iasi_group_panel = (EUIasiGroupPanel)panel;
    	Vector mapPlotters = new Vector();
    	
    	//Create the plotter objects for the groups based on what options are set in the menu.
    	//The baseline group is either plotted in black or colored according to location;
    	//other groups are plotted in black if their location is to be shown.
		if (is_baseline_group)
		{
			// The baseline group always gets a location plotter. Its label is blank unless the
			// satellite name option is set. Other groups get one only when show location is set.
			String group_description = "";
			if (iasi_group_panel.getShowSatName())
				group_description = getGroupDescription();
			if (iasi_group_panel.getColorCodeLocation())
			{
				//Create the array of location type codes, names, and colors to send
				//to the plotter.
				int[] location_type_codes = {0, 1, 2, 3, 4};
				String[] location_type_names = {"Sea", "Land (Low)", "Land (High)",
												"Coast (Low)", "Coast (High)"};
				Color[] location_type_colors = {Color.blue, 
												new Color(160, 80, 0), 
												new Color(210, 130, 0),															   
												new Color(255, 125, 0),
												new Color(255, 175, 0)};
				Vector location_type_info = new Vector(3);
				location_type_info.add(location_type_codes);
				location_type_info.add(location_type_names);
				location_type_info.add(location_type_colors);
				PdispLocationPlotter plotter = new PdispLocationPlotter(lat_filename, lon_filename,
																   terrain_filename,
					                                               location_type_info,
					                                               group_description,
					                                               number_of_records,
					                                               is_baseline_group);
                plotter.setGroupNumber(group_number);
				mapPlotters.add(plotter);
			}
			else
			{
				PdispLocationPlotter plotter = new PdispLocationPlotter(lat_filename, lon_filename,
					                                               Color.black,
					                                               group_description,
					                                               number_of_records,
					                                               is_baseline_group);
                plotter.setGroupNumber(group_number);
				mapPlotters.add(plotter);
			}
		}
		else
		{
			if (iasi_group_panel.getShowLocation())
			{
				String group_description = getGroupDescription();
				if (!iasi_group_panel.getShowSatName())
					group_description = "";
				PdispLocationPlotter plotter = new PdispLocationPlotter(lat_filename, lon_filename,
					                                               Color.black,
					                                               group_description,
					                                               number_of_records,
					                                               is_baseline_group);
                plotter.setGroupNumber(group_number);
				mapPlotters.add(plotter);
			}
		}

    	return mapPlotters;
    }
    
    /**
     * Called in order to get the graph plotters that get plotted on the graphs for this
     * data group.
     * @param panel DataGroupPanel The panel in which the graphs will be plotted.  We need this
     * because we need to ask the panel which menu options are checked as to which data will be
     * plotted on the graphs.
     * @return Vector Contains graph plotters which have enough information about them
     * to plot them on the graphs.
     */
    public Vector createGraphPlotters(DataGroupPanel panel)
    {
    	EUIasiGroupPanel iasi_group_panel = (EUIasiGroupPanel)panel;
    	Vector graphPlotters = new Vector();
    	
    	ProfileCloudPlotter cloud_plotter;
    	if (iasi_group_panel.getShowClouds())
    	{
    		String instrument_name = getGroupDescription();
    		float cloud_top_pressure = -32768.0F;
    		// These reads require buffer to hold a record. Cloud top pressure is in tenths
    		// (element 536), temperature in 1/64 K (element 533), and element 530 is divided by
    		// 100.
    		if (buffer[536] != -32768)
    			cloud_top_pressure = (float)buffer[536]/(float)10.0;
    		float cloud_top_temp = -32768.0F;
    		if (buffer[533] != -32768)
    			cloud_top_temp = (float)buffer[533]/(float)64.0;
    		float cloud_phase = -32768.0F;
    		if (buffer[530] != -32768)
    			cloud_phase = (float)buffer[530]/(float)100.0;	
    		cloud_plotter = new ProfileCloudPlotter(instrument_name,
    										   cloud_top_pressure, 	
    										   cloud_top_temp,
    										   cloud_phase,
    										   false);
    		graphPlotters.add(cloud_plotter); 
    	}
    	
    	ProfileSurfacePlotter surface_plotter;
    	if (iasi_group_panel.getShowSurface())
    	{
    		String instrument_name = getGroupDescription();
    		float surface_pressure = getSurfacePressure();
    		float surface_temp = -32768.0F;
    		if (buffer[501] != -32768)
    			surface_temp = (float)buffer[501]/(float)64.0;   		
    		//Element 50 of the buffer contains the surface type for this pixel.  The five
    		//surface types are collapsed into three surface type codes for the plotter.
    		short surface_type = buffer[50];
    		// Any surface type outside 0 to 4, including the missing marker, keeps -32768.
    		int surface_type_code = -32768;
    		if (surface_type == 0)
    			surface_type_code = 0;
    		else if (surface_type == 1)
    			surface_type_code = 1;
    		else if (surface_type == 2)
    			surface_type_code = 1;
    		else if (surface_type == 3)
    			surface_type_code = 2;
    		else if (surface_type == 4)
    			surface_type_code = 2;
    		surface_plotter = new ProfileSurfacePlotter(instrument_name,
    												    surface_pressure,
    												    surface_temp,
    												    surface_type_code);
    		graphPlotters.add(surface_plotter);
    	}
   	
    	return graphPlotters;
    }
    
    /**
     * When the user requests a recheck, we need to reinitialize and allow for all values to pass
     * all tests.
     */
    public void turnAllCollocationsOn()
    {
    	// This does nothing until display_record exists. The baseline group runs the availability
    	// check with a null panel: all options are treated as on, but missing is forced off, so
    	// the baseline still hides records without data after a reset.
    	if (display_record != null)
        {
        	display_record.clear();
        	display_record.flip(0, number_of_records);
        	
        	//The baseline group runs the availability check with all settings on.  For all
        	//other groups every value passes the availability test.
        	if (is_baseline_group)
        		doAvailabilityCheck(null);
        	else
        	{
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
     * When a menu item is changed that would affect the way the points in the data set becomes
     * plotted to the maps, graphs, etc., this routine is called to determine which values pass
     * the new criteria.  This routine can also handle requests for first run and recheck, after
     * being passed the appropriate integer indicating which criteria tests are to be run.
     * @param category int Indicates which criteria checks are to be run.  These criteria have
     * been defined as static integers by this class, so the integer will be one of those values.
     * @return BitSet The results of the criteria checks.
     * @param panel DataGroupPanel Needed to access the menu items selected.
     */
    public BitSet decideWhichToDisplay(int category, DataGroupPanel panel)
    {	
    	// display_record must already exist, either from prepareForDataExtraction or from
    	// readExternal.
    	EUIasiGroupPanel iasi_group_panel = (EUIasiGroupPanel)panel;
    	
    	// A category outside ALL..CLOUD clears nothing and only recombines the existing sets. Any
    	// set that is still null, as on a first run, is computed below whatever the category is.
    	switch(category)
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
    	
    	//Rerun each check whose results were cleared.
    	if (availability_bit_set == null)
    		doAvailabilityCheck(iasi_group_panel);
    	if (qc_bit_set == null)
    		doQCCheck(iasi_group_panel);
    	if (terrain_bit_set == null)
    		doTerrainCheck(iasi_group_panel);
    	if (daynight_bit_set == null)
    		doDayNightCheck(iasi_group_panel);
    	if (cloud_bit_set == null)
    		doCloudCheck(iasi_group_panel);
    	
    	//Reset all points to display.  Then "and" together the criteria tests to figure out
    	//which to display.
    	display_record.clear();
    	display_record.flip(0, number_of_records);
    	
    	// A record is displayed only if it passes all five checks. The BitSet returned is the
    	// display_record field itself, not a new set, so a later call here or in
    	// turnAllCollocationsOn changes what an earlier caller holds.
    	display_record.and(availability_bit_set);
    	display_record.and(qc_bit_set);
    	display_record.and(terrain_bit_set);
    	display_record.and(daynight_bit_set);
    	display_record.and(cloud_bit_set);
    	
    	return display_record;
    }
    
    /**
     * Goes through every data point in the data and determines if the data point contains any
     * data or not, then applies the availability settings of the panel.  If no panel is given,
     * all availability settings are treated as selected.
     */
    public void doAvailabilityCheck(EUIasiGroupPanel iasi_panel)
    {
    	// [0] allows records with data (file value 1) and [1] records without data (file value 0).
    	// With no panel both start on.
    	boolean[] contains_data_settings = new boolean[2];
        if (iasi_panel != null)
        	contains_data_settings = iasi_panel.getAvailabilitySettings();
        else
        {
        	//No panel, so set all settings to true.
        	Arrays.fill(contains_data_settings, true);
        }
		
		availability_bit_set = new BitSet(number_of_records);
		
		//Check which of the availability options are set.
		boolean contains_valid_set = contains_data_settings[0];
		boolean contains_missing_set = contains_data_settings[1];
		
		//The baseline group never shows records without data.
		if (is_baseline_group)
		{
			contains_missing_set = false;
		}
               	
		//If both of the availability options are set, then everything passes this test.
    	if (contains_valid_set && contains_missing_set)
    	{
    		availability_bit_set.clear();
        	availability_bit_set.flip(0, number_of_records);
    	}
    	else
    	{
    		//Read the available or not information from the file.  A value of 1 means the
    		//record contains data, 0 means it does not.
    		try
            {
    			//Create a DataInputStream to read the entire file.
    			DataInputStream file_stream = new DataInputStream(
                                              new FileInputStream(contains_data_filename));
                                              
                //Read all records, 100 at a time, except for the last set which will be the 
    			//remaining data left over from the integer division.
    			int current_record = 0;
    			// Each entry is a 2-byte short, so a full chunk is 200 bytes. With 250 records the
    			// reads are 100, 100 and 50 records.
    			while (current_record < number_of_records)
    			{
    				//Determine how many records remain.  If more than 100, then read 100.
    				//If we've run out, then read less than that.
    				int records_to_read = 100;
    				if (current_record + 100 > number_of_records)
    					records_to_read = number_of_records-current_record;
    				    					
    				//Create a buffer to hold the data and read the data into the buffer (100 
    				//records at a time).
    				byte[] availability_buffer = new byte[2*records_to_read];
    				file_stream.readFully(availability_buffer);
    			
    				//Create a stream to read the data out from the buffer.
    				ByteArrayInputStream bais = new ByteArrayInputStream(availability_buffer);
    				DataInputStream dis = new DataInputStream(bais);
    			
    				//Read the records.
    				for (int i=0; i<records_to_read; i++)
    				{						
    					short type = dis.readShort();
    					
    					//See if the current record passes the user specified menu settings.
    					boolean passes_menu_options = true;
    					// Extraction writes only 0 or 1 to this file, so -32768 appears only if
    					// the file holds something else. It never passes.
    					if (type == -32768)
    						passes_menu_options = false;
    					if (!contains_valid_set && type == 1)
    						passes_menu_options = false;
    					if (!contains_missing_set && type == 0)
    						passes_menu_options = false;

    					availability_bit_set.set(current_record, passes_menu_options);
    					current_record++;
    				}
    			}
    			
    			//Close the input file stream.
    			file_stream.close();	
            }
            catch(IOException e)
            {
            	// Any read failure, including EOFException from readFully on a short file, ends
            	// the scan. Records not yet reached keep clear bits and are hidden. The other
            	// check routines behave the same way.
            	e.printStackTrace();
            }
    	}
    }
    
    /**
     * Goes through every data point in the temp file and determines if the data point passes
     * all of the quality control tests or not.  If the value passes all of the QC tests,
     * and the EUIasiGroupPanel menu options are set to display those types of data points,
     * then the data point passes and can be displayed.
     * @param iasi_panel EUIasiGroupPanel Contains the menu options that were selected by the user.
     */
    public void doQCCheck(EUIasiGroupPanel iasi_panel)
    {
    	//Check which of the QC options are set.  If all of them are set, then everything
        //passes this test.
        boolean[] qc_settings = iasi_panel.getQCSettings();
    	// [0] allows QC pass (0), [1] fail (1), [2] missing. Unlike the availability check, this
    	// needs a non-null panel.
    	if (qc_settings[0] && qc_settings[1] && qc_settings[2])
    	{
    		qc_bit_set = new BitSet(number_of_records);
    		qc_bit_set.clear();
        	qc_bit_set.flip(0, number_of_records);
    	}
    	else
    	{
    		qc_bit_set = new BitSet(number_of_records);
    	
    		//Read the QC values from the file.  The QC values can be 0 for Pass, 1 for Fail,
    		//or Missing.
    		try
            {
    			//Create a DataInputStream to read the entire file.
    			DataInputStream file_stream = new DataInputStream(
                                              new FileInputStream(qc_filename));
                                              
                //Read all records, 100 at a time, except for the last set which will be the 
    			//remaining data left over from the integer division.
    			int current_record = 0;
    			while (current_record < number_of_records)
    			{
    				//Determine how many records remain.  If more than 100, then read 100.
    				//If we've run out, then read less than that.
    				int records_to_read = 100;
    				if (current_record + 100 > number_of_records)
    					records_to_read = number_of_records-current_record;
    				    					
    				//Create a buffer to hold the data and read the data into the buffer (100 
    				//records at a time).
    				byte[] latitude_buffer = new byte[2*records_to_read];
    				file_stream.readFully(latitude_buffer);
    			
    				//Create a stream to read the data out from the buffer.
    				ByteArrayInputStream bais = new ByteArrayInputStream(latitude_buffer);
    				DataInputStream dis = new DataInputStream(bais);
    			
    				//Read the records.
    				for (int i=0; i<records_to_read; i++)
    				{						
    					short type = dis.readShort();
    					
    					//See if the current record passes the user specified menu settings.
    					boolean passes_menu_options = true;
    					if (!qc_settings[0] && type == 0)
    						passes_menu_options = false;
    					if (!qc_settings[1] && type == 1)
    						passes_menu_options = false;
    					if (!qc_settings[2] && type == -32768)
    						passes_menu_options = false;

    					qc_bit_set.set(current_record, passes_menu_options);
    					current_record++;
    				}
    			}
    			
    			//Close the input file stream.
    			file_stream.close();	
            }
            catch(IOException e)
            {
            	e.printStackTrace();
            }
    	}
    }
    
    /**
     * Goes through every data point in the temp file and determines if the data point passes
     * all of the terrain tests or not.  If the value passes all of the terrain tests,
     * and the EUIasiGroupPanel menu options are set to display those types of data points,
     * then the data point passes and can be displayed.
     * @param iasi_panel EUIasiGroupPanel Contains the menu options that were selected by the user.
     */
    public void doTerrainCheck(EUIasiGroupPanel iasi_panel)
    {
    	//Check which of the terrain options are set.  If all of them are set, then everything
        //passes this test.
        boolean[] terrain_settings = iasi_panel.getTerrainSettings();
    	// [0] to [4] allow surface types 0 to 4, and [5] allows the missing value.
    	if (terrain_settings[0] && terrain_settings[1] && terrain_settings[2] && terrain_settings[3]
    	    && terrain_settings[4] && terrain_settings[5])
    	{
    		terrain_bit_set = new BitSet(number_of_records);
    		terrain_bit_set.clear();
        	terrain_bit_set.flip(0, number_of_records);
    	}
    	else
    	{
    		terrain_bit_set = new BitSet(number_of_records);
    	
    		//Read the terrain values from the file.  The terrain values can be 0 through 4,
            //or -32768 for missing.
    		try
            {
    			//Create a DataInputStream to read the entire file.
    			DataInputStream file_stream = new DataInputStream(
                                              new FileInputStream(terrain_filename));

                //Read all records, 100 at a time, except for the last set which will be the 
    			//remaining data left over from the integer division.
    			int current_record = 0;
    			while (current_record < number_of_records)
    			{
    				//Determine how many records remain.  If more than 100, then read 100.
    				//If we've run out, then read less than that.
    				int records_to_read = 100;
    				if (current_record + 100 > number_of_records)
    					records_to_read = number_of_records-current_record;
    				    					
    				//Create a buffer to hold the data and read the data into the buffer (100 
    				//records at a time).
    				byte[] latitude_buffer = new byte[2*records_to_read];
    				file_stream.readFully(latitude_buffer);
    			
    				//Create a stream to read the data out from the buffer.
    				ByteArrayInputStream bais = new ByteArrayInputStream(latitude_buffer);
    				DataInputStream dis = new DataInputStream(bais);
    			
    				//Read the records.
    				for (int i=0; i<records_to_read; i++)
    				{						
    					short type = dis.readShort();
    					
    					//See if the current record passes the user specified menu settings.
    					boolean passes_menu_options = true;
    					if (!terrain_settings[0] && type == 0)
    						passes_menu_options = false;
    					if (!terrain_settings[1] && type == 1)
    						passes_menu_options = false;
    					if (!terrain_settings[2] && type == 2)
    						passes_menu_options = false;
    					if (!terrain_settings[3] && type == 3)
    						passes_menu_options = false;
    					if (!terrain_settings[4] && type == 4)
    						passes_menu_options = false;
    					if (!terrain_settings[5] && type == -32768)
    						passes_menu_options = false;

    					terrain_bit_set.set(current_record, passes_menu_options);
    					current_record++;
    				}
    			}
    			
    			//Close the input file stream.
    			file_stream.close();	
            }
            catch(IOException e)
            {
            	e.printStackTrace();
            }
    	}
    }
    
    /**
     * Goes through every data point in the temp file and determines if the data point passes
     * all of the day/night tests or not.  If the value passes all of the day/night tests,
     * and the EUIasiGroupPanel menu options are set to display those types of data points,
     * then the data point passes and can be displayed.
     * @param iasi_panel EUIasiGroupPanel Contains the menu options that were selected by the user.
     */
    public void doDayNightCheck(EUIasiGroupPanel iasi_panel)
    {    	
    	//Check which of the day/night options are set.  If both day and night are set, then
    	//everything passes this test and the missing option is turned on as well.
        boolean[] daynight_settings = iasi_panel.getDayNightSettings();
    	// With both day and night on, everything passes, including missing. Setting [2] here
    	// writes into the array the panel returned but does not affect this bit set.
    	if (daynight_settings[0] && daynight_settings[1])
    	{
    		daynight_settings[2] = true;
    		daynight_bit_set = new BitSet(number_of_records);
    		daynight_bit_set.clear();
        	daynight_bit_set.flip(0, number_of_records);
    	}
    	else
    	{
    		daynight_bit_set = new BitSet(number_of_records);
    	
    		//Read the day/night values from the file.  The day/night values can be 0, 1,
    		//or -32768 for missing values.
    		try
            {
    			//Create a DataInputStream to read the entire file.
    			DataInputStream file_stream = new DataInputStream(
                                              new FileInputStream(daynight_filename));
                                              
                //Read all records, 100 at a time, except for the last set which will be the 
    			//remaining data left over from the integer division.
    			int current_record = 0;
    			while (current_record < number_of_records)
    			{
    				//Determine how many records remain.  If more than 100, then read 100.
    				//If we've run out, then read less than that.
    				int records_to_read = 100;
    				if (current_record + 100 > number_of_records)
    					records_to_read = number_of_records-current_record;
    				    					
    				//Create a buffer to hold the data and read the data into the buffer (100 
    				//records at a time).
    				byte[] latitude_buffer = new byte[2*records_to_read];
    				file_stream.readFully(latitude_buffer);
    			
    				//Create a stream to read the data out from the buffer.
    				ByteArrayInputStream bais = new ByteArrayInputStream(latitude_buffer);
    				DataInputStream dis = new DataInputStream(bais);
    			
    				//Read the records.
    				for (int i=0; i<records_to_read; i++)
    				{						
    					short type = dis.readShort();
    					
    					//See if the current record passes the user specified menu settings.
    					boolean passes_menu_options = true;
    					// The day/night file holds the inverted raw flag. So settings[0] governs
    					// pixels whose raw flag is 1, settings[1] those whose raw flag is 0, and
    					// settings[2] slots left at -32768. Those are empty records and raw flags
    					// other than 0 or 1.
    					if (!daynight_settings[0] && type == 0)
    						passes_menu_options = false;
    					if (!daynight_settings[1] && type == 1)
    						passes_menu_options = false;
    					if (!daynight_settings[2] && type == -32768)
    						passes_menu_options = false;

    					daynight_bit_set.set(current_record, passes_menu_options);
    					current_record++;
    				}
    			}
    			
    			//Close the input file stream.
    			file_stream.close();	
            }
            catch(IOException e)
            {
            	e.printStackTrace();
            }
    	}
    }
    
    /**
     * Goes through every data point in the temp file and determines if the data point passes
     * all of the cloud tests or not.  If the value passes all of the cloud tests,
     * and the EUIasiGroupPanel menu options are set to display those types of data points,
     * then the data point passes and can be displayed.
     * @param iasi_panel EUIasiGroupPanel Contains the menu options that were selected by the user.
     */
    public void doCloudCheck(EUIasiGroupPanel iasi_panel)
    {
    	//Check which of the cloud options are set.  If all of them are set, then everything
        //passes this test.
        boolean[] cloud_settings = iasi_panel.getCloudSettings();
    	// [0] clear, [1] partly cloudy, [2] cloudy, [3] missing. Missing covers empty records and
    	// pixels reporting more than one cloud formation.
    	if (cloud_settings[0] && cloud_settings[1] && cloud_settings[2] && cloud_settings[3])
    	{
    		cloud_bit_set = new BitSet(number_of_records);
    		cloud_bit_set.clear();
        	cloud_bit_set.flip(0, number_of_records);
    	}
    	else
    	{
    		cloud_bit_set = new BitSet(number_of_records);
    	
    		//Read the cloud values from the file.  The cloud values can be 0, 1, 2,
    		//or -32768 for missing.  Thus the settings array will only have 4 elements.
    		try
            {
    			//Create a DataInputStream to read the entire file.
    			DataInputStream file_stream = new DataInputStream(
                                              new FileInputStream(cloud_filename));
                                              
                //Read all records, 100 at a time, except for the last set which will be the 
    			//remaining data left over from the integer division.
    			int current_record = 0;
    			while (current_record < number_of_records)
    			{
    				//Determine how many records remain.  If more than 100, then read 100.
    				//If we've run out, then read less than that.
    				int records_to_read = 100;
    				if (current_record + 100 > number_of_records)
    					records_to_read = number_of_records-current_record;
    				    					
    				//Create a buffer to hold the data and read the data into the buffer (100 
    				//records at a time).
    				byte[] latitude_buffer = new byte[2*records_to_read];
    				file_stream.readFully(latitude_buffer);
    			
    				//Create a stream to read the data out from the buffer.
    				ByteArrayInputStream bais = new ByteArrayInputStream(latitude_buffer);
    				DataInputStream dis = new DataInputStream(bais);
    			
    				//Read the records.
    				for (int i=0; i<records_to_read; i++)
    				{						
    					short type = dis.readShort();
    					
    					//See if the current record passes the user specified menu settings.
    					boolean passes_menu_options = true;
    					if (!cloud_settings[0] && type == 0)
    						passes_menu_options = false;
    					if (!cloud_settings[1] && type == 1)
    						passes_menu_options = false;
    					if (!cloud_settings[2] && type == 2)
    						passes_menu_options = false;
    					if (!cloud_settings[3] && type == -32768)
    						passes_menu_options = false;

    					cloud_bit_set.set(current_record, passes_menu_options);
    					current_record++;
    				}
    			}
    			
    			//Close the input file stream.
    			file_stream.close();	
            }
            catch(IOException e)
            {
            	e.printStackTrace();
            }
    	}
    }
    
    /**
     * This routine is invoked when doing a recheck in order to determine which values pass
     * any currently checked options used in the auto vstat process.  Only the QC and terrain
     * parameters are used for the auto vstats so we only check those.
     * @param vstat_type int The quantity being run for auto vstats.
     * @param allow_qc_0 boolean Indicates if the 0 option for qc is set or not.
     * @param allow_qc_1 boolean Indicates if the 1 option for qc is set or not.
     * @param allow_terrain_0 boolean Indicates if the 0 option for terrain is set or not.
     * @param allow_terrain_nonzero boolean Indicates if the nonzero option for terrain is set
     * or not.
     * @return BitSet Indicates which points passed all required tests.
     */
    public BitSet decideWhichToUseForAutoVstat(int vstat_type, boolean allow_qc_0, boolean allow_qc_1,
    	                             boolean allow_terrain_0, boolean allow_terrain_nonzero)
    {
    	//Initialize the bit set so that all values are originally set to display.
		BitSet vstat_bit_set = new BitSet(number_of_records);
    	// Every record starts as usable, and each test below can only clear bits.
    	vstat_bit_set.clear();
    	vstat_bit_set.flip(0, number_of_records);

    	
		//Read the QC values from the file.  The QC values can be 0 for Pass, 1 for Fail,
		//or Missing.  Only 0 and 1 are checked here.
		if (!allow_qc_0 || !allow_qc_1)
		{
			try
            {
				//Create a DataInputStream to read the entire file.
				DataInputStream file_stream = new DataInputStream(
                                              new FileInputStream(qc_filename));
                                              
                //Read all records, 100 at a time, except for the last set which will be the 
    			//remaining data left over from the integer division.
    			int current_record = 0;
    			while (current_record < number_of_records)
    			{
    				//Determine how many records remain.  If more than 100, then read 100.
    				//If we've run out, then read less than that.
    				int records_to_read = 100;
    				if (current_record + 100 > number_of_records)
    					records_to_read = number_of_records-current_record;
    				    					
    				//Create a buffer to hold the data and read the data into the buffer (100 
    				//records at a time).
    				byte[] latitude_buffer = new byte[2*records_to_read];
    				file_stream.readFully(latitude_buffer);
    			
    				//Create a stream to read the data out from the buffer.
    				ByteArrayInputStream bais = new ByteArrayInputStream(latitude_buffer);
    				DataInputStream dis = new DataInputStream(bais);
    			
    				//Read the records.
    				for (int i=0; i<records_to_read; i++)
    				{						
    					short type = dis.readShort();
    					// Only values 0 and 1 can clear a bit, so records with a missing QC value
    					// are never excluded by this test.
    					if (type == 0 && !allow_qc_0)
    						vstat_bit_set.set(current_record, false);
    					if (type == 1 && !allow_qc_1)
    						vstat_bit_set.set(current_record, false);
    					current_record++;
    				}
    			}
    				
    			//Close the input file stream.
    			file_stream.close();
            }
			catch(IOException e)
			{
				e.printStackTrace();
			}
		}
		
		//Read the terrain values from the file.  Only whether or not the value is zero
		//matters here.
		if (!allow_terrain_0 || !allow_terrain_nonzero)
		{
			try
            {
				//Create a DataInputStream to read the entire file.
				DataInputStream file_stream = new DataInputStream(
                                              new FileInputStream(terrain_filename));
                                              
                //Read all records, 100 at a time, except for the last set which will be the 
    			//remaining data left over from the integer division.
    			int current_record = 0;
    			while (current_record < number_of_records)
    			{
    				//Determine how many records remain.  If more than 100, then read 100.
    				//If we've run out, then read less than that.
    				int records_to_read = 100;
    				if (current_record + 100 > number_of_records)
    					records_to_read = number_of_records-current_record;
    				    					
    				//Create a buffer to hold the data and read the data into the buffer (100 
    				//records at a time).
    				byte[] latitude_buffer = new byte[2*records_to_read];
    				file_stream.readFully(latitude_buffer);
    			
    				//Create a stream to read the data out from the buffer.
    				ByteArrayInputStream bais = new ByteArrayInputStream(latitude_buffer);
    				DataInputStream dis = new DataInputStream(bais);
    			
    				//Read the records.
    				for (int i=0; i<records_to_read; i++)
    				{						
    					short type = dis.readShort();
    					// The missing marker is not zero, so records with missing terrain are
    					// governed by allow_terrain_nonzero.
    					boolean zero = false;
    					if (type == 0)
    						zero = true;
    					if (zero && !allow_terrain_0)
    						vstat_bit_set.set(current_record, false);
    					if (!zero && !allow_terrain_nonzero)
    						vstat_bit_set.set(current_record, false);
    					current_record++;
    				}
    			}
    			
    			//Close the input file stream.
    			file_stream.close();
            }
			catch(IOException e)
			{
				e.printStackTrace();
			}
		}

		return vstat_bit_set;
    }
    
    /**
	 * Called to add the next data record to the record set.
	 * @param in The DataInputStream for reading the data.
	 * @param little_endian boolean Indicates if the data needs to be byte swapped.  This
     * is usually set if the computer that the data was written from is different than the
     * reading computer.
	 */
	public void addDataBuffer(DataInputStream in, boolean little_endian)
	{
		// Element order and byte swapping match extractData. contains_data becomes true if any of
		// the 600 values is not -32768.
		buffer = new short[600];
        for (int i = 0; i < buffer.length; i++)
        {
            try
            {
                buffer[i] = in.readShort();
            }
            catch (IOException ioe)
            {
                ioe.printStackTrace();
            }
            if (little_endian)
                buffer[i] = EdgeUtils.shortByteSwap(buffer[i]);
        }
        contains_data = false;
		for (int i=0; i<600; i++)
		{
			if (buffer[i] != -32768)
				contains_data = true;
		}
	}

	/**
	 * Return true if this record contains data, false if it is all missing values.
	 * @return True if the record contains data.
	 */
	public boolean containsData()
	{
		return contains_data;
	}
	
	/**
	 * Identifies the current group as being the baseline group.
	 * @param is_baseline_group boolean true if this is the baseline group.
	 */
	public void setIsBaselineGroup(boolean is_baseline_group)
	{
		this.is_baseline_group = is_baseline_group;
	}
	
	/**
	 * Returns the group type identifier.
	 * @return int Indicates the group type.
	 */
	public int getGroupType()
	{
		return data_group_type;
	}
	
	/**
	 * Returns the description for this group. 
	 * @return String A description for the group. 
	 */
	public String getGroupDescription()
	{
		return data_group_name;
	}
	
	/**
	 * Returns the extra information for this group.  
	 * @return String extra information for the group.
	 */
	public String getExtraGroupInfo()
	{
		return "";
	}
	
	/**
	 * Return the latitude for this record.
	 * @return float The latitude for this record or -32768 if not known.
	 */
	public float getLatitude()
	{
		// The stored value is divided by 128, so 5120 gives 40.0. getLongitude uses the same
		// scale.
		return (buffer[3] != -32768) ? 
				(float)(buffer[3])/(float)128 : -32768.0F;
    }
	
	/**
	 * Return the longitude for this record.
	 * @return float The longitude for this record or -32768 if not known.
	 */
	public float getLongitude()
	{
		return (buffer[4] != -32768) ? 
				(float)(buffer[4])/(float)128 : -32768.0F;
    }
	
	/**
	 * Returns the date of this record in string format.
	 * @return String The date of this record in string format.
	 */
	public String getDateString()
	{
		//Location 5 contains the year and location 6 a value in the form MMDD.
		int year = buffer[5];
		int temp = buffer[6];
		// MMDD 315 gives month 3 and day 15, shown as "3/15/2008". The day is zero-padded but the
		// month is not. Missing values are not checked here.
		int month = temp/100;
		int day = temp%100;
		String date = "";
	    date = "" + month + "/";
	    if (day < 10)
	    	date += "0";
		date += day + "/" + year;
		
		return date;
	}
	
	/**
	 * Returns the date of the grid encoded as an integer.
	 * @return int The date of the grid encoded as an integer.
	 */
	public int getDate()
	{
		// Year in element 5 and MMDD in element 6 combine as 10000*year + MMDD. Year 2008 with 315
		// gives 20080315. Either value missing gives -32768.
		if (buffer[5] != -32768 &&
			buffer[6] != -32768)
			return 10000*buffer[5] + buffer[6];
		else
			return -32768;
	}
	
	/**
	 * Returns the time of this record in string format.
	 * @return String The time of this record in string format.
	 */
	public String getTimeString()
	{
		//The hours are in array location 7 and the minutes and seconds (MMSS) in location 8.
		int hours = buffer[7]%100;
		// Hour 9 with MMSS 507 gives "09:05:07". The hour pad is added to the front of the whole
		// string.
		int minutes = buffer[8]/100;
		int seconds = buffer[8]%100;
		String time = "" + hours + ":";
		if (hours < 10)
			time = "0" + time;
		if (minutes < 10)
			time += "0" + minutes + ":";
		else
			time += minutes + ":";
		if (seconds < 10)
            time += "0" + seconds;
		else
			time += seconds;
		
		return time;
	}
	
	/**
	 * Returns the time of the grid encoded as an integer.
	 * @return int The time of the grid encoded as an integer.
	 */
	public int getTime()
	{
		// Only the last two digits of element 7 are used as the hour. Hour 14 with MMSS 3005 gives
		// 143005. Either value missing gives -32768.
		if (buffer[7] != -32768 &&
			buffer[8] != -32768)
			return 10000*(buffer[7]%100) + buffer[8];
		else
			return -32768;
	}
	
	/**
	 * Derives a two-way surface flag from the surface type of the pixel.
	 * @return int 0 if the surface type is 0 (or no data is loaded), 1 otherwise.
	 */
	public int getSeaNonSea()
	{
		//Element 50 of the buffer contains the surface type for this pixel.
		int sea_non_sea = 0;
		
		// No buffer loaded gives 0. A missing surface type (-32768) is not zero and gives 1.
		if (buffer != null && buffer[50] != 0)
			sea_non_sea = 1;
			
		return sea_non_sea;
	}
	
	/**
	 * Returns a boolean indicating whether this record passes all quality control settings
	 * or not.
	 * @return True if the data is of good quality, false otherwise.
	 */
	public boolean getQCFlag()
	{
		boolean qc_pass = true;
		
		//Element 45 (cloud test results) must be 0.
		if (buffer[45] != 0)
			qc_pass = false;
		
		//Element 44 (IASI level 1 validation) fails if bit 2^13 is set.
		int bit_mask = 8192;
		// 8192 is bit 13. All three conditions must hold for a pass: element 45 equal to 0, bit 13
		// of element 44 clear, and element 54 equal to 1.
		if ((buffer[44] & bit_mask) == bit_mask)
			qc_pass = false;
		
		//Element 54 (residual acceptance flag) must be 1.
		if (buffer[54] != 1)
			qc_pass = false;

		return qc_pass;
	}
	
	/**
	 * Computes a cloud flag from the number of cloud formations and their fractional
	 * cloud cover.
	 * @return int 0, 1, or 2 depending on the presence of clouds, or -32768 if more than one
	 * cloud formation is reported:
	 *         0 = Clear
	 *         1 = Partly Cloudy
	 *         2 = Cloudy
	 */
	private int getCloudFlag()
	{
		int cloud_flag = -32768;
		short number_of_clouds = buffer[529];
		// More than one formation, or a missing count, gives -32768, and exactly zero gives 0
		// (clear). Otherwise the cover of each reported formation, stored from element 530 in
		// hundredths of a percent, is summed while skipping missing entries.
		if (number_of_clouds > 1 || number_of_clouds == -32768)
			cloud_flag = -32768;
		else if (number_of_clouds == 0)
			cloud_flag = 0;
		else
		{
			//Sum the fractional cloud cover (in percent) of the reported formations.
			float sum_of_cloud_fractions = 0.0F;
			for (int i=0; i<number_of_clouds; i++)
				if (buffer[530+i] != -32768)
					sum_of_cloud_fractions += (float)buffer[530+i]/(float)100.0;
			// The boundaries work like this. A stored 4500 is 45.0% and gives 1. 5000 is exactly
			// 50.0% and still gives 1. 7500 is 75.0% and gives 2.
			if (sum_of_cloud_fractions == 0)
				cloud_flag = 0;
			else if (sum_of_cloud_fractions > 0 && sum_of_cloud_fractions <= 50)
				cloud_flag = 1;
			else if (sum_of_cloud_fractions > 50)
				cloud_flag = 2;
		}
		
		return cloud_flag;
	}
 	
	/**
	 * Extract all record related data for the requested profile types and return it in the
	 * form of an NARCSData object. 
	 * @return An NARCSData object packed with this record's NARCS related data.
	 */
	public NarcsData getDataForNarcs(int[] requested_profile_types)
	{
		float latitude, longitude;
		String profile_names;
		int profile_validation_flag, profile_land_non_land;
		int[] profile_quality;
		float surface_pressure;
		NarcsData narcs_data = null;
		Vector temperature_profile, moisture_profile;
		Profile[] temperatureProfiles;
		Profile[] waterVaporProfiles;
		
		latitude = getLatitude();
		longitude = getLongitude();
		profile_names = null;
		profile_validation_flag = -32768;
		profile_land_non_land = getSeaNonSea();
        
		// There is one quality entry per requested type, and all entries are equal: 0 for a QC
		// pass, 1 for a fail.
		profile_quality = new int[requested_profile_types.length];
        if (getQCFlag())
            Arrays.fill(profile_quality, 0);
        else
            Arrays.fill(profile_quality, 1);
		
        surface_pressure = getSurfacePressure();

		temperature_profile = new Vector();
		moisture_profile = new Vector();
        temperatureProfiles = getTemperatureProfiles();
        waterVaporProfiles = getWaterVaporProfiles();
        
		// Both Vectors line up by index with requested_profile_types. Types 0, 1 and 4 all receive
		// the single profile, and any other type gets null. The profile itself is null when the
		// record has no data.
		for (int i=0; i<requested_profile_types.length; i++)
		{
	        if (requested_profile_types[i] == 1)
			{
				temperature_profile.add(temperatureProfiles[0]);
			    moisture_profile.add(waterVaporProfiles[0]);
			}
			else if (requested_profile_types[i] == 4)
			{
				temperature_profile.add(temperatureProfiles[0]);
			    moisture_profile.add(waterVaporProfiles[0]);
			}
	        else if (requested_profile_types[i] == 0)
			{
				temperature_profile.add(temperatureProfiles[0]);
			    moisture_profile.add(waterVaporProfiles[0]);
			}
			else
			{
				//Add a null value if this group does not have a profile for the requested
                //profile type.
				temperature_profile.add(null);
			    moisture_profile.add(null);
			}
		}

		narcs_data = new NarcsData(contains_data, getQCFlag(), latitude, longitude, profile_names,
				profile_validation_flag, profile_land_non_land, profile_quality, surface_pressure,
				requested_profile_types, temperature_profile, moisture_profile);
		return narcs_data;
	}	
	
	/**
	 * Extract all record related data to create a NARCSData object containing the profile data
	 * for this record.  The date, time and day/night fields are set.
	 * @return An NARCSData object packed with this record's NARCS related data.
	 */
	public NarcsData getDataForNarcs()
	{
    	int[] profile_types;
		float latitude, longitude;
		int time, day_night_flag;
		String profile_names;
		int profile_validation_flag, profile_land_non_land;
		int[] profile_quality;
		float surface_pressure, tpw;
        NarcsData narcs_data = null;
        Vector temperature_profile, moisture_profile;
		Profile[] temperatureProfiles;
		Profile[] waterVaporProfiles;

        profile_types = getProfileTypes();
        latitude = getLatitude();
        longitude = getLongitude();
        int date = getDate();
        time = getTime();
        profile_names = null;
        profile_validation_flag = -32768;
        profile_land_non_land = getSeaNonSea();
        day_night_flag = -32768;
        // Unlike the day/night temp file, this keeps the raw flag uninverted. Any value other than
        // 0 or 1 gives -32768.
        if (buffer[40] == 0)
        	day_night_flag = 0;
        else if (buffer[40] == 1)
        	day_night_flag = 1;

        profile_quality = new int[profile_types.length];
        if (getQCFlag())
            Arrays.fill(profile_quality, 0);
        else
            Arrays.fill(profile_quality, 1);

        surface_pressure = getSurfacePressure();
        tpw = getTPW();
        
        temperature_profile = new Vector();
        moisture_profile = new Vector();
        temperatureProfiles = getTemperatureProfiles();
        waterVaporProfiles = getWaterVaporProfiles();
        
        for (int i=0; i<profile_types.length; i++)
		{
	        if (profile_types[i] == 1)
			{
				temperature_profile.add(temperatureProfiles[0]);
			    moisture_profile.add(waterVaporProfiles[0]);
			}
			else if (profile_types[i] == 4)
			{
				temperature_profile.add(temperatureProfiles[0]);
			    moisture_profile.add(waterVaporProfiles[0]);
			}
	        else if (profile_types[i] == 0)
			{
				temperature_profile.add(temperatureProfiles[0]);
			    moisture_profile.add(waterVaporProfiles[0]);
			}
			else
			{
				//Add a null value if this group does not have a profile for the requested
                //profile type.
				temperature_profile.add(null);
			    moisture_profile.add(null);
			}
		}
        
        narcs_data = new NarcsData(contains_data, getQCFlag(), latitude, longitude, date, time, 
        						   profile_names, profile_validation_flag, profile_land_non_land,
        						   day_night_flag, profile_quality, surface_pressure,
        						   profile_types, temperature_profile, moisture_profile, tpw);
        
		return narcs_data;
	}	
	
	/**
	 * Returns the surface pressure stored in element 542 of the buffer.
	 * @return float The surface pressure, or -32768 if missing.
	 */
	private float getSurfacePressure()
	{
		float surface_pressure = -32768.0F;
		// Stored in tenths, so 10132 gives 1013.2.
		if (buffer[542] != -32768)
			surface_pressure = (float)buffer[542]/(float)10.0;
		return surface_pressure;
	}
	
	/**
	 * Extracts the names of the profiles for this data group.  There should be one
	 * entry in the result array for each profile contained here.
	 * @return String[] containing the names of the profiles for this group. 
	 */
	public String[] getProfileNames()
	{
		String[] names = new String[1];
        names[0] = getGroupDescription();
        return names;
	}
	
	/**
	 * Return a list of the profile types that can be retrieved from this class.
	 * @return int[] containing an entry for each profile type that can be retrieved.
	 */
	public int[] getProfileTypes()
    {
		// Type 1 matches the profile type set in getTemperatureProfiles.
		int[] types = new int[1];
        types[0] = 1;
        return types;
    }

	/**
	 * Returns an array of booleans which indicate whether or not the profiles have
	 * uncertainty values. 
	 * @return boolean[] whose indexes would be the same as those of the corresponding Profile[]
	 * arrays getTemperatureProfiles and getDewpointProfiles.  
	 */
	public boolean[] getProfileHasUncertaintyFlags()
	{
		boolean[] flags = new boolean[1];
        flags[0] = false;
        return flags;
	}

	/**
	 * Returns an array of booleans which indicate whether or not the profile has a distribution 
	 * ID value.  All soundings within one distribution will have the same value.  This array is
	 * the same size as the profiles arrays.
	 * @return boolean[] whose indexes would be the same as those of the corresponding Profile[]
	 * arrays getTemperatureProfiles and getDewpointProfiles.
	 */
    public boolean[] getProfileHasDistributionID()
    {
    	boolean[] flags = new boolean[1];
    	Arrays.fill(flags, false);
        return flags;
    }
    
    /**
     * Extract temperature observations for a record and return them in the form of an array of
     * Profiles.
     * @return Array of Profile objects, each of which contains a temperature profile extracted
     * from the data record. Pressure values are in hPa and temperature values in K.
     */
    public Profile[] getTemperatureProfiles()
    {
    	//Only one temperature profile is available.
        Profile[] profiles = new Profile[1];
        String prof_str;
        int prof_flag;
        float[] pressures, temps;
        
        // A record without data yields an array holding one null element, never an empty array.
        if (!containsData())
        {
        	for (int i=0; i<1; ++i)
        		profiles[i] = null;
        }
        else
        {
	        prof_str = getGroupDescription();
	        prof_flag = 0;
	        profiles[0] = new Profile(prof_flag, prof_str, 0,
		    					  		Color.black, 1, 0);
	        pressures = getPressureLevels();
	        temps = getRetrievedTemps();
	        for (int i=0; i<temps.length; ++i)
	        {
	        	if (temps[i] != -32768.0F)
	                profiles[0].addItem(pressures[i], temps[i]);
	        }
	        for (int i=0; i<profiles.length; ++i)
	        {
	        	// Profile type 1 matches the single type returned by getProfileTypes.
	        	profiles[i].cleanProfile(getSurfacePressure());
	        	profiles[i].setProfileType(1);
	        }
        }
        return profiles;
    }
    
    /**
     * Extract the moisture (as dewpoint temperature) observations for a record and return 
	 * them in the form of an array of Profiles.
     * @return An array of Profile objects, each of which contains a dewpoint profile
     * extracted from the data record.
     */
    public Profile[] getDewpointProfiles()
    {
    	//Only one dewpoint profile is available.
        Profile[] profiles = new Profile[1];
        profiles[0] = null;
        String prof_str;
        int prof_flag;
        float[] pressures, temps;
        
        if (!containsData())
        {
        	for (int i=0; i<1; ++i)
        		profiles[i] = null;
        }
        else
        {
	        prof_str = getGroupDescription();
	        prof_flag = 0;
	        profiles[0] = new Profile(prof_flag, prof_str, 0,
		    					  		Color.black, 1, 1);
	        pressures = getWaterVaporPressures();
	        temps = getRetrievedDewpoints();
	        for (int i=0; i<temps.length; ++i)
	        {
	        	// Requiring pressure >= 0 leaves out levels whose pressure is the missing marker.
	        	if (temps[i] != -32768.0F && pressures[i] >= 0)
	                profiles[0].addItem(pressures[i], temps[i]);
	        }
	        for (int i=0; i<profiles.length; ++i)
	        {
	        	profiles[i].cleanProfile(getSurfacePressure());
	        	profiles[i].setProfileType(3);
	        }
        }
        return profiles;	
    }
    
    /**
     * Extract the moisture (as water vapor mixing ratio) observations for a record 
	 * and return them in the form of an array of Profiles.
     * @return An array of Profile objects, each of which contains a moisture profile
     * extracted from the data record.
     */
    public Profile[] getWaterVaporProfiles()
    {
    	//Only one water vapor profile is available.
        Profile[] profiles = new Profile[1];
        String prof_str;
        int prof_flag;
        float[] pressures, temps;
        
        if (!containsData())
        {
        	for (int i=0; i<1; ++i)
        		profiles[i] = null;
        }
        else
        {
	        prof_str = getGroupDescription();
	        prof_flag = 0;
	        profiles[0] = new Profile(prof_flag, prof_str, 0,
		    					  		Color.black, 1, 1);
	        pressures = getWaterVaporPressures();
	        temps = getRetrievedWaterVapors();
	        for (int i=0; i<temps.length; ++i)
	        {
	        	if (temps[i] != -32768.0F && pressures[i] >= 0)
	                profiles[0].addItem(pressures[i], temps[i]);
	        }
	        for (int i=0; i<profiles.length; ++i)
	        {
	        	profiles[i].cleanProfile(getSurfacePressure());
	        	profiles[i].setProfileType(2);
	        }
        }
        return profiles;
    }
    
	/**
     * Compares the temperature profiles of this record against the given profile and returns,
     * for each of its pressure levels, the absolute difference divided by its uncertainty.
     * @param pressure_system Profile containing the pressures, temperatures, and uncertainties
     * to compare against.
     * @return An array of Profile objects holding the normalized differences. 
     */
    public Profile[] getTemperatureKProfiles(Profile pressure_system)
    {
        Profile[] sounding_profiles = getTemperatureProfiles();
        Profile[] newProfiles = new Profile[sounding_profiles.length];
        
        //Bail if there is no data, or no profile to compare against.
        if (!containsData() || pressure_system == null)
        	return newProfiles; 

        float[] fcst_press = pressure_system.getPressures();
        float[] fcst_temps = pressure_system.getValues();
        float[] fcst_uncert = pressure_system.getUncertainties();
        float attempt_inverse;
        
        for (int i = 0; i < sounding_profiles.length; ++i) 
                if (sounding_profiles[i] != null)
                {
                	newProfiles[i] = new Profile(0, "K Temperature", 0, Color.black,
        			                          	 1, 1);
                    // The sounding is interpolated onto the reference pressures. Each level then
                    // gets |sounding - reference| / uncertainty: 285.0 against 283.0 with
                    // uncertainty 0.5 gives 4.0. A level with any missing input is left out.
                    float[] interpolA = PressureConverter.interpolateLevelData(fcst_press,
                                                sounding_profiles[i].getPressures(), 
                                                sounding_profiles[i].getValues());
                    for (int j = 0; j < fcst_press.length; ++j)
                    {
                    	attempt_inverse = -32768.0F;
                    	if (fcst_temps[j] != -32768.0F &&
                                interpolA[j] != -32768.0F && 
                                fcst_uncert[j] != -32768.0F)
                                attempt_inverse = Math.abs((interpolA[j] - fcst_temps[j])) / fcst_uncert[j];
                    	if (attempt_inverse != -32768.0F)
                    		newProfiles[i].addItem(fcst_press[j], attempt_inverse);
                    }
                }
        for (int i=0; i<newProfiles.length; ++i)
        {
        	newProfiles[i].cleanProfile(getSurfacePressure());
        	newProfiles[i].setProfileType(1);
       	}
        return newProfiles;
        
    }
    
    /**
     * Compares the water vapor profiles of this record against the given profile (converted
     * to mixing ratio) and returns, for each of its pressure levels, the absolute difference
     * divided by its uncertainty.
     * @param pressure_system Profile containing the pressures, values, and uncertainties
     * to compare against.
     * @return An array of Profile objects holding the normalized differences. 
     */
    public Profile[] getMoistureKProfiles(Profile pressure_system)
    {
        Profile[] sounding_profiles = getWaterVaporProfiles();
        Profile[] newProfiles = new Profile[sounding_profiles.length];
        float attempt_inverse; 
        
        //Bail if there is no data, or no profile to compare against.
        if (!containsData() || pressure_system == null)
            return newProfiles;
        
        float[] fcst_press = pressure_system.getPressures();
        float[] fcst_temps = pressure_system.getValues();
        float[] fcst_uncert = pressure_system.getUncertainties();
 
        for (int i = 0; i < sounding_profiles.length; ++i)
        	if (sounding_profiles[i] != null)
        	{
        		newProfiles[i] = new Profile(0, "K Moisture", 0, Color.black,
        				                 1, 2);
                float[] interpolA = PressureConverter.interpolateLevelData(fcst_press,
                                        sounding_profiles[i].getPressures(), 
                                        sounding_profiles[i].getValues());
                for (int j = 0; j < fcst_press.length; ++j)
                {
                    float mixratio = -32768.0F;
                    // The sounding holds mixing ratios, so each reference value is converted to
                    // mixing ratio at its own pressure before the difference is taken.
                    if (fcst_temps[j] != -32768.0F)
                            mixratio = EdgeUtils.convertToMixingRatio(fcst_press[j], fcst_temps[j]); 
                	attempt_inverse = -32768.0F;
                	if (mixratio != -32768.0F &&
                	    interpolA[j] != -32768.0F && 
                	    fcst_uncert[j] != -32768.0F)
                	    attempt_inverse = Math.abs((interpolA[j] - mixratio)) / fcst_uncert[j];
                	if (attempt_inverse != -32768.0F)
                		newProfiles[i].addItem(fcst_press[j], attempt_inverse);
                }    
            }
        for (int i=0; i<newProfiles.length; ++i)
        {
        	newProfiles[i].cleanProfile(getSurfacePressure());
        	newProfiles[i].setProfileType(2);
        }
        return newProfiles;
    }
    
    /**
     * Extract the temperature and moisture data from the stored pixel and return it in the
     * form of a Vector.
     * @param cloud Data is returned only when this is 0 or 1.
     * @return Vector containing the level data, surface pressure, TPW, QC flag and group tag,
     * or null for other cloud settings.
     */
    public Vector getDataForVstats(int cloud)
    {
    	Vector vstat_data = null;
    	float surface_pressure = getSurfacePressure();
    	float tpw = getTPW();
    	
    	// Cloud settings other than 0 or 1 return null.
    	if (cloud == 1 || cloud == 0)
    	{
    		vstat_data = new Vector(10);
    		float[] temperature_pressures = getPressureLevels();
    		float[] temperatures = getRetrievedTemps();
    		float[] moisture_pressures = getWaterVaporPressures();
    		float[] moisture = getRetrievedDewpoints();
    		float[] temperature_effective_pressures = new float[temperature_pressures.length];
    		Arrays.fill(temperature_effective_pressures, -32768.0F);
    		// Both effective-pressure entries are the same array object, all -32768, so changing
    		// one changes the other.
    		float[] moisture_effective_pressures = temperature_effective_pressures;

    		// Callers depend on this element order: T pressures, T values, T effective pressures,
    		// M pressures, M values, M effective pressures, surface pressure, TPW, QC flag, tag.
    		// The M values are dewpoints.
    		vstat_data.add(temperature_pressures); //T Pressures
    		vstat_data.add(temperatures); //T Values
    		vstat_data.add(temperature_effective_pressures); //T Invalid
    		vstat_data.add(moisture_pressures); //M Pressures
    		vstat_data.add(moisture); //M Values
    		vstat_data.add(moisture_effective_pressures); //M Invalid
    		vstat_data.add(Float.valueOf(surface_pressure));
    		vstat_data.add(Float.valueOf(tpw));
    		vstat_data.add(Boolean.valueOf(getQCFlag()));
    		vstat_data.add("EUIASI");
    	}
    	return vstat_data;
    }
    
    /**
     * Extracts the 90 level pressures from the data file.  The stored values are divided by
     * 1000 for the first 30 levels and by 10 for the remaining levels.
     * @return float[] containing the pressure level at each of the 90 retrieval levels.
     */
    private float[] getPressureLevels()
    {
    	float[] levels = new float[90];
    	for (int i=0; i<90; i++)
    	{
    		// Pressures occupy elements 99 to 188. The first 30 levels are divided by 1000 and the
    		// rest by 10. A short holds at most 32767, so the /1000 levels range up to 32.767 with
    		// three decimals. A stored 500 at level 0 gives 0.5, and 8500 at level 50 gives 850.0.
    		if (buffer[i+99] == -32768)
    			levels[i] = -32768.0F;
    		else if (i < 30)
    			levels[i] = (float)buffer[i+99]/(float)1000;
    		else
    			levels[i] = (float)buffer[i+99]/(float)10;
    	}
    	return levels;
    }
    
    /**
     * Extracts the 90 level pressures for water vapor from the data file.
     * @return float[] containing the pressure level at each of the 90 retrieval levels.
     */
    private float[] getWaterVaporPressures()
    {
    	float[] levels = new float[90];
    	for (int i=0; i<90; i++)
    	{
    		// Water vapor pressures occupy elements 189 to 278, with the same split scaling as
    		// getPressureLevels.
    		if (buffer[i+189] == -32768)
    			levels[i] = -32768.0F;
    		else if (i < 30)
    			levels[i] = (float)buffer[i+189]/(float)1000;
    		else
    			levels[i] = (float)buffer[i+189]/(float)10;
    	}
    	return levels;
    }
    
    /**
     * Extracts the 90 level temperatures from the data file.
     * @return float[] containing the temperature at each of the 90 retrieval levels in K.
     */
    private float[] getRetrievedTemps()
    {
    	float[] temps = new float[90];
    	float[] pressures = getPressureLevels();
    	float surface_pressure = getSurfacePressure();
    	for (int i=0; i<90; i++)
    	{
    		// Temperatures occupy elements 299 to 388 in 1/64 K, so 18560 gives 290.0.
    		if (buffer[i+299] == -32768)
    			temps[i] = -32768.0F;
    		else
    			temps[i] = (float)buffer[i+299]/(float)64;
    		// Levels whose pressure exceeds the surface pressure lie below the surface and are
    		// marked missing. When the surface pressure is missing, no level is removed.
    		if (surface_pressure != -32768.0F &&
    		    pressures[i] > surface_pressure)
    			temps[i] = -32768.0F;
    	}
    	return temps;
    }
    
    /**
     * Extracts the 90 level water vapors from the data file.
     * @return float[] containing the water vapor mixing ratio at each of the 90 retrieval levels.
     */
    private float[] getRetrievedWaterVapors()
    {
    	float[] vapors = new float[90];
    	float[] pressures = getWaterVaporPressures();
    	float surface_pressure = getSurfacePressure();
    	for (int i=0; i<90; i++)
    	{
    		// Mixing ratios occupy elements 389 to 478 as exp(stored/1024). A stored 0 gives 1.0,
    		// and 2048 gives about 7.389.
    		if (buffer[i+389] == -32768)
    			vapors[i] = -32768.0F;
    		else
    			vapors[i] = (float)Math.exp(buffer[i+389]/1024.0);
    		// Values below 0.001 become missing. A stored -7168 gives exp(-7), about 0.00091, and
    		// is dropped. The missing marker itself also falls below this and stays -32768.
    		if (vapors[i] < 0.001f)
    			vapors[i] = -32768.0F;
    		if (surface_pressure != -32768.0F &&
        		    pressures[i] > surface_pressure)
        			vapors[i] = -32768.0F;
    	}
    	return vapors;
    }
    
    /**
     * Extracts the 90 level dewpoints from the water vapor profile.
     * @return float[] containing the dewpoint at each of the 90 retrieval levels.
     */
    private float[] getRetrievedDewpoints()
    {
    	float[] dewpoints = new float[90];
    	float[] vapor_mixing_ratios = getRetrievedWaterVapors();
    	float[] vapor_pressures = getWaterVaporPressures();
    	for (int i=0; i<90; i++)
    	{
    		// Missing mixing ratios stay missing and are never passed to the conversion.
    		if (vapor_mixing_ratios[i] == -32768.0F)
    			dewpoints[i] = -32768.0F;
    		else
    			dewpoints[i] = EdgeUtils.convertToDewPoint(vapor_mixing_ratios[i],
    											vapor_pressures[i]);
    	}
    	return dewpoints;
    }
    
    /**
     * Compute the TPW value from the water vapor profile and return it to the caller.
     * @return float Total precipitable water.
     */
    private float getTPW()
    {
		float[] moisture = getRetrievedWaterVapors();
		float[] moisture_pressures = getWaterVaporPressures();
		float tpw = EdgeUtils.calculateTPW(moisture, moisture_pressures,
							   -32768.0F, -32768.0F);
		return tpw;
    }
    
	/**
	 * Returns a Vector containing only the information to be listed on the top of each pixel
	 * section in the collocated data dialog.  The Vector will contain 1 row of information.
	 * @return Vector containing information to list at the top of the pixel section in the
	 * collocated data output dialog.  Each element of the Vector is itself a Vector containing
	 * 5 fields.
	 */
	public Vector getGroupCollocationInfo()
	{
		//Create a Vector for each line to display.  Each Vector will contain the 5 data components.
		Vector collocation_info = new Vector();
		// Rows appear only for records with data, each holding five fields: name, latitude,
		// longitude, date, time.
		if (containsData())
		{
			Vector record_info = new Vector(5);
			record_info.add(getGroupDescription());
			record_info.add(EdgeUtils.twoDigits(getLatitude()));
			record_info.add(EdgeUtils.twoDigits(getLongitude()));
			record_info.add(getDateString());
			record_info.add(getTimeString() + " Z");
			collocation_info.add(record_info);
		}
		
		return collocation_info;
	}
	
	/**
	 * Return the profile data for this group.
	 * @return Vector A vector containing a list of arrays of profiles, one for each of the
	 * data types.
	 */
    public Vector getProfileData()
    {
    	Profile[] tempProfiles = getTemperatureProfiles();
    	Profile[] dewpointProfiles = getDewpointProfiles();
    	Profile[] waterVaporProfiles = getWaterVaporProfiles();
    	
    	//Truncate the pressures to two decimals below 1, one decimal below 10, and whole
    	//numbers otherwise.
    	float rounded_pressure;
    	for (int k=0; k<tempProfiles.length; k++)
    	{
    		if (tempProfiles[k] != null)
    		{
    			for (int i=0; i<tempProfiles[k].getNumberOfPoints(); i++)
    			{
    				float pressure = tempProfiles[k].getPressure(i);
    				// The int cast truncates toward zero. 0.456 gives 0.45, 5.67 gives 5.6, and
    				// 850.9 gives 850.0. The profiles are rebuilt by the getters on every call, so
    				// the stored buffer is unchanged.
    				if (pressure < 1)
    					rounded_pressure = ((int)(pressure*100))/(float)100;
    				else if (pressure < 10)
    					rounded_pressure = ((int)(pressure*10))/(float)10;
    				else
    					rounded_pressure = ((int)pressure)/(float)1;
    				tempProfiles[k].setPressure(i, rounded_pressure);
    			}
    		}
    	}
    	
    	//Truncate the dewpoint pressures the same way.
    	for (int k=0; k<tempProfiles.length; k++)
    	{
    		if (dewpointProfiles[k] != null)
    		{
    			for (int i=0; i<dewpointProfiles[k].getNumberOfPoints(); i++)
    			{
    				float pressure = dewpointProfiles[k].getPressure(i);
    				if (pressure < 1)
    					rounded_pressure = ((int)(pressure*100))/(float)100;
    				else if (pressure < 10)
    					rounded_pressure = ((int)(pressure*10))/(float)10;
    				else
    					rounded_pressure = ((int)pressure)/(float)1;
    				dewpointProfiles[k].setPressure(i, rounded_pressure);
    			}
    		}
    	}
    	
    	//Truncate the water vapor pressures the same way.
    	for (int k=0; k<tempProfiles.length; k++)
    	{
    		if (waterVaporProfiles[k] != null)
    		{
    			for (int i=0; i<waterVaporProfiles[k].getNumberOfPoints(); i++)
    			{
    				float pressure = waterVaporProfiles[k].getPressure(i);
    				if (pressure < 1)
    					rounded_pressure = ((int)(pressure*100))/(float)100;
    				else if (pressure < 10)
    					rounded_pressure = ((int)(pressure*10))/(float)10;
    				else
    					rounded_pressure = ((int)pressure)/(float)1;
    				waterVaporProfiles[k].setPressure(i, rounded_pressure);
    			}
    		}
    	}
    	
    	Vector profiles = new Vector(3);
    	profiles.add(tempProfiles);
    	profiles.add(dewpointProfiles);
    	profiles.add(waterVaporProfiles);
    	return profiles;
    }
    
    /**
	 * Return the all of the data contained in this group.
	 * @return Vector A vector containing a list of components to add to the data window for
	 * this data group, or null if the record contains no data.
	 */
	public Vector getDataGroupData()
	{
		// Records without data contribute nothing to the data window.
		if (!contains_data)
			return null;
		Vector info = new Vector();
		
		//Create the data group title.  The title is essentially the instrument group name.
		JLabel group_name = new JLabel(" ");
		info.add(group_name);
		JLabel group_description = new JLabel("<html><font size=+1><bold>" + getGroupDescription() +
							       		  	  "</bold></font></html>");
		info.add(group_description);
		group_name = new JLabel(" ");
		info.add(group_name);
		
		//Create the table of parameter entries for the point.
		Vector data_rows = buildParameterTable();
		for (int i=0; i<data_rows.size(); i++)
			info.add(data_rows.elementAt(i));
		
		//Create the table of level data for this group.
		Vector level_data_rows = buildLevelDataTable();
		for (int i=0; i<level_data_rows.size(); i++)
			info.add(level_data_rows.elementAt(i));
		
		return info;
	}
	
	private Vector buildParameterTable()
	{
		Vector info = new Vector();
		
		Vector column_names = new Vector();
		column_names.add("");
		column_names.add("");
		
		Vector rows = new Vector();
		Vector data = null;
		
		data = new Vector(2);
		data.add("Quality Flag");
		if (getQCFlag())
			data.add("Pass");
		else
			data.add("Fail");
		rows.add(data);
		
		data = new Vector(2);
		data.add(" ");
		data.add(" ");
		rows.add(data);
		
		data = new Vector(2);
		data.add("Scan Line");
		if (buffer[12] != -32768)
			data.add("" + buffer[12]);
		else
			data.add("not available");
		rows.add(data);
		
		data = new Vector(2);
		data.add("Field Of View");
		if (buffer[13] != -32768)
			data.add("" + buffer[13]);
		else
			data.add("not available");
		rows.add(data);
		
		data = new Vector(2);
		data.add(" ");
		data.add(" ");
		rows.add(data);
		
		data = new Vector(2);
		data.add("Spacecraft Altitude");
		if (buffer[15] != -32768)
			data.add("" + buffer[15]);
		else
			data.add("not available");
		rows.add(data);
		
		data = new Vector(2);
		data.add("Solar Zenith Angle");
		if (buffer[16] != -32768)
			data.add("" + (float)buffer[16]/100.0f);
		else
			data.add("not available");
		rows.add(data);
		
		data = new Vector(2);
		data.add("Sat Zenith Angle");
		if (buffer[17] != -32768)
			data.add("" + (float)buffer[17]/100.0f);
		else
			data.add("not available");
		rows.add(data);
		
		data = new Vector(2);
		data.add("Solar Azimuth Angle");
		if (buffer[18] != -32768)
			data.add("" + (float)buffer[18]/100.0f);
		else
			data.add("not available");
		rows.add(data);
		
		data = new Vector(2);
		data.add("Sat Azimuth Angle");
		if (buffer[19] != -32768)
			data.add("" + (float)buffer[19]/100.0f);
		else
			data.add("not available");
		rows.add(data);
		
		data = new Vector(2);
		data.add(" ");
		data.add(" ");
		rows.add(data);
		
		data = new Vector(2);
		data.add("Cloud Flag For ATOVS Products");
		if (buffer[29] != -32768)
			data.add("" + buffer[29]);
		else
			data.add("not available");
		rows.add(data);
		
		data = new Vector(2);
		data.add("ATOVS Completeness");
		if (buffer[30] != -32768)
			data.add("" + buffer[30]);
		else
			data.add("not available");
		rows.add(data);
		
		data = new Vector(2);
		data.add("Interpolation of ATOVS to IASI");
		if (buffer[31] != -32768)
			data.add("" + buffer[31]);
		else
			data.add("not available");
		rows.add(data);
		
		data = new Vector(2);
		data.add("AVHRR Completeness");
		if (buffer[32] != -32768)
			data.add("" + buffer[32]);
		else
			data.add("not available");
		rows.add(data);
		
		data = new Vector(2);
		data.add("AVHRR Validation Flag");
		if (buffer[33] != -32768)
			data.add("" + buffer[33]);
		else
			data.add("not available");
		rows.add(data);
		
		data = new Vector(2);
		data.add("Channel Selection");
		if (buffer[34] != -32768)
			data.add("" + buffer[34]);
		else
			data.add("not available");
		rows.add(data);
		
		data = new Vector(2);
		data.add("Num AVHRR Cloud Formations");
		if (buffer[35] != -32768)
			data.add("" + buffer[35]);
		else
			data.add("not available");
		rows.add(data);
		
		data = new Vector(2);
		data.add("Origin Of Height Assignment");
		if (buffer[36] != -32768)
			data.add("" + buffer[36]);
		else
			data.add("not available");
		rows.add(data);
		
		data = new Vector(2);
		data.add("Cloud Phase Flag");
		if (buffer[37] != -32768)
			data.add("" + buffer[37]);
		else
			data.add("not available");
		rows.add(data);
		
		data = new Vector(2);
		data.add("Cloud Instruments");
		if (buffer[38] != -32768)
			data.add("" + buffer[38]);
		else
			data.add("not available");
		rows.add(data);
		
		data = new Vector(2);
		data.add("Executed Cloud Tests");
		if (buffer[39] != -32768)
			data.add("" + buffer[39]);
		else
			data.add("not available");
		rows.add(data);
		
		data = new Vector(2);
		data.add(" ");
		data.add(" ");
		rows.add(data);
		
		data = new Vector(2);
		data.add("Day/Night Flag");
		if (buffer[40] != -32768)
			data.add("" + buffer[40]);
		else
			data.add("not available");
		rows.add(data);
		
		data = new Vector(2);
		data.add("1st Guess to Iterative Retrieval");
		if (buffer[41] != -32768)
			data.add("" + buffer[41]);
		else
			data.add("not available");
		rows.add(data);
		
		data = new Vector(2);
		data.add("Final Retrieval Choice");
		if (buffer[42] != -32768)
			data.add("" + buffer[42]);
		else
			data.add("not available");
		rows.add(data);
		
		data = new Vector(2);
		data.add("Fractional Cloud Cover (ATOVS or AVHRR)");
		if (buffer[43] != -32768)
			data.add("" + buffer[43]);
		else
			data.add("not available");
		rows.add(data);
		
		data = new Vector(2);
		data.add("IASI Level 1 Validation");
		if (buffer[44] != -32768)
			data.add("" + buffer[44]);
		else
			data.add("not available");
		rows.add(data);
		
		data = new Vector(2);
		data.add("Cloud Test Results");
		if (buffer[45] != -32768)
			data.add("" + buffer[45]);
		else
			data.add("not available");
		rows.add(data);
		
		data = new Vector(2);
		data.add("IASI Tarm Path");
		if (buffer[46] != -32768)
			data.add("" + buffer[46]);
		else
			data.add("not available");
		rows.add(data);
		
		data = new Vector(2);
		data.add("Retrieval Initialization");
		if (buffer[47] != -32768)
			data.add("" + buffer[47]);
		else
			data.add("not available");
		rows.add(data);
		
		data = new Vector(2);
		data.add("Interative Retrieval Convergence");
		if (buffer[48] != -32768)
			data.add("" + buffer[48]);
		else
			data.add("not available");
		rows.add(data);
		
		data = new Vector(2);
		data.add("Iterated State Vector Validation");
		if (buffer[49] != -32768)
			data.add("" + buffer[49]);
		else
			data.add("not available");
		rows.add(data);
		
		data = new Vector(2);
		data.add(" ");
		data.add(" ");
		rows.add(data);
		
		data = new Vector(2);
		data.add("Surface Type");
		if (buffer[50] != -32768)
			data.add("" + buffer[50]);
		else
			data.add("not available");
		rows.add(data);
		
		data = new Vector(2);
		data.add("Num Iterations Used For Retrieval");
		if (buffer[51] != -32768)
			data.add("" + buffer[51]);
		else
			data.add("not available");
		rows.add(data);
		
		data = new Vector(2);
		data.add("NWP Forecast Validation");
		if (buffer[52] != -32768)
			data.add("" + buffer[52]);
		else
			data.add("not available");
		rows.add(data);
		
		data = new Vector(2);
		data.add("Retrieval Quality & Completeness");
		if (buffer[53] != -32768)
			data.add("" + buffer[53]);
		else
			data.add("not available");
		rows.add(data);
		
		data = new Vector(2);
		data.add("Residual Acceptance Flag");
		if (buffer[54] != -32768)
			data.add("" + buffer[54]);
		else
			data.add("not available");
		rows.add(data);
		
		data = new Vector(2);
		data.add(" ");
		data.add(" ");
		rows.add(data);
		
		data = new Vector(2);
		data.add("IASI Combined or Stand-alone");
		if (buffer[56] != -32768)
			data.add("" + buffer[56]);
		else
			data.add("not available");
		rows.add(data);
		
		data = new Vector(2);
		data.add("Sat Manouevre");
		if (buffer[57] != -32768)
			data.add("" + buffer[57]);
		else
			data.add("not available");
		rows.add(data);
		
		data = new Vector(2);
		data.add("Background State Selection");
		if (buffer[58] != -32768)
			data.add("" + buffer[58]);
		else
			data.add("not available");
		rows.add(data);
		
		data = new Vector(2);
		data.add("AVHRR Derived Surface Temp");
		if (buffer[59] != -32768)
			data.add("" + buffer[59]);
		else
			data.add("not available");
		rows.add(data);
		
		data = new Vector(2);
		data.add("Topography Validation");
		if (buffer[60] != -32768)
			data.add("" + buffer[60]);
		else
			data.add("not available");
		rows.add(data);
		
		data = new Vector(2);
		data.add("Sun Glint");
		if (buffer[61] != -32768)
			data.add("" + buffer[61]);
		else
			data.add("not available");
		rows.add(data);
		
		data = new Vector(2);
		data.add("Superadiabatic");
		if (buffer[62] != -32768)
			data.add("" + buffer[62]);
		else
			data.add("not available");
		rows.add(data);
		
		data = new Vector(2);
		data.add("Supersaturation");
		if (buffer[63] != -32768)
			data.add("" + buffer[63]);
		else
			data.add("not available");
		rows.add(data);
		
		data = new Vector(2);
		data.add("Thin Cirrus Cloud Test");
		if (buffer[64] != -32768)
			data.add("" + buffer[64]);
		else
			data.add("not available");
		rows.add(data);
		
		data = new Vector(2);
		data.add("Thin Cirrus Correction");
		if (buffer[65] != -32768)
			data.add("" + buffer[65]);
		else
			data.add("not available");
		rows.add(data);
		
		data = new Vector(2);
		data.add("Cloud Clearing");
		if (buffer[66] != -32768)
			data.add("" + buffer[66]);
		else
			data.add("not available");
		rows.add(data);
		
		data = new Vector(2);
		data.add(" ");
		data.add(" ");
		rows.add(data);
		
		data = new Vector(2);
		data.add("Degraded Instrument Flag");
		if (buffer[69] != -32768)
			data.add("" + buffer[69]);
		else
			data.add("not available");
		rows.add(data);
		
		data = new Vector(2);
		data.add("Degraded Processing Flag");
		if (buffer[70] != -32768)
			data.add("" + buffer[70]);
		else
			data.add("not available");
		rows.add(data);
		
		data = new Vector(2);
		data.add(" ");
		data.add(" ");
		rows.add(data);
		
		data = new Vector(2);
		data.add("Number of Surface Temps");
		if (buffer[500] != -32768)
			data.add("" + buffer[500]);
		else
			data.add("not available");
		rows.add(data);	
		
		data = new Vector(2);
		data.add("Surface Temperatures");
		String sfc_temp = "";
		if (buffer[501] != -32768)
			sfc_temp = "" + (float)buffer[501]/(float)64.0 + " / ";
		else
			sfc_temp = "not available" + " / ";
		if (buffer[502] != -32768)
			sfc_temp += (float)buffer[502]/(float)64.0;
		else
			sfc_temp += "Missing";
		data.add(sfc_temp);
		rows.add(data);	
		
		data = new Vector(2);
		data.add("Integrated N2O");
		// N2O, CH4 and CO2 are divided by 100, and CO by 32.
		if (buffer[503] != -32768)
			data.add("" + (float)buffer[503] / 100.0f);
		else
			data.add("not available");
		rows.add(data);
		
		data = new Vector(2);
		data.add("Integrated CO");
		if (buffer[504] != -32768)
			data.add("" + (float)buffer[504] / 32.0f);
		else
			data.add("not available");
		rows.add(data);
		
		data = new Vector(2);
		data.add("Integrated CH4");
		if (buffer[505] != -32768)
			data.add("" + (float)buffer[505] / 100.0f);
		else
			data.add("not available");
		rows.add(data);
		
		data = new Vector(2);
		data.add("Integrated CO2");
		if (buffer[506] != -32768)
			data.add("" + (float)buffer[506] / 100.0f);
		else
			data.add("not available");
		rows.add(data);
		
		data = new Vector(2);
		data.add(" ");
		data.add(" ");
		rows.add(data);
		
		data = new Vector(2);
		data.add("Number Of Cloud Formations");
		if (buffer[529] != -32768)
			data.add("" + buffer[529]);
		else
			data.add("not available");
		rows.add(data);
		
		data = new Vector(2);
		data.add("Cloud Top Pressure");
		String pressure1 = "Missing";
		String pressure2 = "Missing";
		String pressure3 = "Missing";
		// Up to three cloud formations are listed. Cloud top pressures are elements 536 to 538 in
		// tenths, temperatures 533 to 535 in 1/64 K, cover 530 to 532 in hundredths of a percent,
		// and phases 539 to 541 as stored.
		if (buffer[536] != -32768)
			pressure1 = "" + (float)buffer[536]/(float)10.0;
		if (buffer[537] != -32768)
			pressure2 = "" + (float)buffer[537]/(float)10.0;
		if (buffer[538] != -32768)
			pressure3 = "" + (float)buffer[538]/(float)10.0;
		data.add(pressure1 + " / " + pressure2 + " / " + pressure3);
		rows.add(data);
		
		data = new Vector(2);
		data.add("Cloud Top Temperature");
		String temp1 = "Missing";
		String temp2 = "Missing";
		String temp3 = "Missing";
		if (buffer[533] != -32768)
			temp1 = "" + (float)buffer[533]/(float)64.0;
		if (buffer[534] != -32768)
			temp2 = "" + (float)buffer[534]/(float)64.0;
		if (buffer[535] != -32768)
			temp3 = "" + (float)buffer[535]/(float)64.0;
		data.add(temp1 + " / " + temp2 + " / " + temp3);
		rows.add(data);
		
		data = new Vector(2);
		data.add("Fractional Cloud Cover");
		String cloud_cover1 = "Missing";
		String cloud_cover2 = "Missing";
		String cloud_cover3 = "Missing";
		if (buffer[530] != -32768)
			cloud_cover1 = "" + (float)buffer[530]/(float)100.0 + "%";
		if (buffer[531] != -32768)
			cloud_cover2 = "" + (float)buffer[531]/(float)100.0 + "%";
		if (buffer[532] != -32768)
			cloud_cover3 = "" + (float)buffer[532]/(float)100.0 + "%";
		data.add(cloud_cover1 + " / " + cloud_cover2 + " / " + cloud_cover3);
		rows.add(data);
		
		data = new Vector(2);
		data.add("Cloud Phase");
		String phase1 = "Missing";
		String phase2 = "Missing";
		String phase3 = "Missing";
		if (buffer[539] != -32768)
			phase1 = "" + buffer[539];
		if (buffer[540] != -32768)
			phase2 = "" + buffer[540];
		if (buffer[541] != -32768)
			phase3 = "" + buffer[541];
		data.add(phase1 + " / " + phase2 + " / " + phase3);
		rows.add(data);
		
		data = new Vector();
		data.add(" ");
		data.add(" ");
		rows.add(data);
		
		//Calculate and display each of the stability parameters.
		float[] temperature_pressures = getPressureLevels();
		float[] temperatures = getRetrievedTemps();
		float[] moisture_pressures = getWaterVaporPressures();
		float[] moisture = getRetrievedWaterVapors();
		Stability stability = new Stability(temperature_pressures, temperatures, 
											moisture_pressures, moisture);

		// The 33 stability parameters are requested by index. The unit suffix is appended only
		// when the value is not blank.
		for (int i=0; i<33; i++)
		{
			String[] stabilityParameter = stability.getStabilityParameter(i);
			data = new Vector(2);
			data.add(stabilityParameter[0] + " (" + stabilityParameter[1] + ")");
			String values = stabilityParameter[2];
			if (!values.equals(" ") && !values.equals(""))
				values += " " + stabilityParameter[3];
			data.add(values);
			rows.add(data);
		}
		
    	//Create a table for this component and put it inside of a panel.
		JTable table = new JTable(rows, column_names);
		
		table.setShowHorizontalLines(false);
		table.setShowVerticalLines(false);
		// Auto resize is turned off so the preferred column widths set next are kept.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		EdgeUtils.adjustTableColumnPreferredWidths(table, 10);
		JPanel panel = new JPanel();
		panel.setBackground(Color.white);
		panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		panel.add(table);
		info.add(panel);

		return info;
	}
	
	/**
	 * Create a table of level data for the level values.
	 * @return Vector containing the title labels and one panel with the new level table.
	 */
	public Vector buildLevelDataTable()
	{
		Vector info = new Vector();
		
		JLabel group_name = new JLabel(" ");
		info.add(group_name);
		JLabel group_description = new JLabel("<html><font size=+1><bold>Level Data</bold></font></html>");
		info.add(group_description);
		
		//Build the table.
		Vector column_names = new Vector();
		column_names.add("Pressure");
		column_names.add("Temperature");
		column_names.add("Eff\nPressure");
		column_names.add("Water Vapor\nMR");
		
		float[] temperature_pressures = getPressureLevels();
		float[] temperatures = getRetrievedTemps();
		float[] moisture_pressures = getWaterVaporPressures();
		float[] moisture = getRetrievedWaterVapors();
		
		Vector level_data_rows = new Vector();
		Vector data = null;
		
		int temperature_index = 0;
		int moisture_index = 0;
		boolean is_temp = false;
		boolean is_moisture = false;
		
		// This merges the two pressure lists by ascending pressure. The lower pressure gets its
		// own row with blanks on the other side, and equal pressures share one row.
		while ((temperature_index < temperature_pressures.length) ||
			   (moisture_index < moisture_pressures.length))
		{
			is_temp = false;
			is_moisture = false;
			
			if ((temperature_index >= temperature_pressures.length))
				is_moisture = true;
			if ((moisture_index >= moisture_pressures.length))
				is_temp = true;
			
			if (!is_temp && !is_moisture)
			{
				if (temperature_pressures[temperature_index] < moisture_pressures[moisture_index])
					is_temp = true;
				else if (moisture_pressures[moisture_index] < temperature_pressures[temperature_index])
					is_moisture = true;
				else if (temperature_pressures[temperature_index] == moisture_pressures[moisture_index])
				{
					is_temp = true;
					is_moisture = true;
				}
			}
			
			data = new Vector(4);
			
			//Add the temperature for this layer.
			if (is_temp)
			{
				// Pressures below 1 show four decimals, below 10 two, and otherwise one.
				if (temperature_pressures[temperature_index] < 1)
					data.add(EdgeUtils.fourDigits(temperature_pressures[temperature_index]));
				else if (temperature_pressures[temperature_index] < 10)
					data.add(EdgeUtils.twoDigits(temperature_pressures[temperature_index]));
				else
					data.add(EdgeUtils.oneDigit(temperature_pressures[temperature_index]));
				if (temperatures[temperature_index] != -32768.0F)
					data.add(EdgeUtils.twoDigits(temperatures[temperature_index]));
				else
					data.add(" ");
				temperature_index++;
			}
			else
			{
				data.add(" ");
				data.add(" ");
			}
			
			//Add the moisture for this layer.
			if (is_moisture)
			{
				if (moisture_pressures[moisture_index] < 1)
					data.add(EdgeUtils.fourDigits(moisture_pressures[moisture_index]));
				else if (moisture_pressures[moisture_index] < 10)
					data.add(EdgeUtils.twoDigits(moisture_pressures[moisture_index]));
				else
					data.add(EdgeUtils.oneDigit(moisture_pressures[moisture_index]));
				if (moisture[moisture_index] != -32768.0F)
					data.add(EdgeUtils.fourDigits(moisture[moisture_index]));
				else
					data.add(" ");
				moisture_index++;
			}
			else
			{
				data.add(" ");
				data.add(" ");
			}
								
			level_data_rows.add(data);
		}
		
    	//Create a table for this component and then create the column header
    	//for it.  Finally put them inside of a panel.
		JTable table = new JTable(level_data_rows, column_names);
		table.setShowHorizontalLines(true);
		table.setShowVerticalLines(true);
		table.setGridColor(Color.gray);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		//Change the renderers for the columns so that the headers use multiple rows as needed.
		MultiLineHeaderRenderer renderer = new MultiLineHeaderRenderer();
		// The header names contain "\n", which the multi-line header renderer needs in order to
		// break them into rows.
		Enumeration enumeration = table.getColumnModel().getColumns();
	    while (enumeration.hasMoreElements())
	    {
	    	TableColumn aColumn = (TableColumn) enumeration.nextElement();
	    	aColumn.setHeaderRenderer(renderer);
	    }
		
		EdgeUtils.adjustTableColumnPreferredWidths(table, 5);
		JPanel header_panel = new JPanel();
		header_panel.setBackground(Color.white);
		header_panel.setLayout(new BorderLayout());
		// The table is not inside a JScrollPane, so its header is not shown automatically and is
		// added to the panel here.
		header_panel.add(table.getTableHeader(), BorderLayout.PAGE_START);
		header_panel.add(table, BorderLayout.CENTER);
		JPanel panel = new JPanel();
		panel.setBackground(Color.white);
		panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		panel.add(header_panel);
		info.add(panel);

		return info;
	}
	
    /**
     * Called so that this class can properly save all of it's contents to disk.
     * @param out The ObjectOutput for the file being written.
     * @exception IOException Thrown if there is a problem writing.
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Fields are saved in a map keyed by field name, and readExternal must use the same keys.
        // The open streams and batch buffers are not saved, so a restored object cannot continue
        // an extraction.
        HashMap map = new HashMap();
        map.put("window_name", window_name);
        map.put("data_group_name", data_group_name);                
        map.put("group_number", Integer.valueOf(group_number));
        map.put("data_group_type", Integer.valueOf(data_group_type));
        map.put("is_baseline_group", Boolean.valueOf(is_baseline_group));
        map.put("contains_data", Boolean.valueOf(contains_data));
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
        map.put("number_of_records", Integer.valueOf(number_of_records));
        map.put("buffer_index", Integer.valueOf(buffer_index));
        map.put("display_record", display_record);
        map.put("availability_bit_set", availability_bit_set);
        map.put("qc_bit_set", qc_bit_set);
        map.put("terrain_bit_set", terrain_bit_set);
        map.put("daynight_bit_set", daynight_bit_set);
        map.put("cloud_bit_set", cloud_bit_set);
        out.writeObject(map);
    }
    
    /**
     * When a session is being recreated from disk, this class is called to read back in
     * all object values as they were when they were saved.
     * @param in ObjectInput for reading objects from disk.
     * @exception IOException Thrown if there is a problem reading the disk.
     * @exception ClassNotFoundException Thrown if a class needed by the stream cannot
     * be found.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        // A key missing from the map leaves that field at its constructor default, so a map
        // lacking some keys still loads. The saved file names are reopened by the checks and
        // plotters, so those temp files must still exist.
        HashMap map = (HashMap) in.readObject();

        if (map.containsKey("window_name"))
        	window_name = (String)map.get("window_name");
        if (map.containsKey("data_group_name"))
        	data_group_name = (String)map.get("data_group_name");                
        if (map.containsKey("group_number"))
        	group_number = ((Integer)map.get("group_number")).intValue();
        if (map.containsKey("data_group_type"))
        	data_group_type = ((Integer)map.get("data_group_type")).intValue();
        if (map.containsKey("is_baseline_group"))
        	is_baseline_group = ((Boolean)map.get("is_baseline_group")).booleanValue();
        if (map.containsKey("contains_data"))
        	contains_data = ((Boolean)map.get("contains_data")).booleanValue();
        if (map.containsKey("buffer"))
        	buffer = (short[])map.get("buffer");                
        if (map.containsKey("contains_data_filename"))
        	contains_data_filename = (String)map.get("contains_data_filename");
        if (map.containsKey("date_filename"))
        	date_filename = (String)map.get("date_filename");
        if (map.containsKey("time_filename"))
        	time_filename = (String)map.get("time_filename");
        if (map.containsKey("lat_filename"))
        	lat_filename = (String)map.get("lat_filename");
        if (map.containsKey("lon_filename"))
        	lon_filename = (String)map.get("lon_filename");
        if (map.containsKey("qc_filename"))
        	qc_filename = (String)map.get("qc_filename");
        if (map.containsKey("terrain_filename"))
        	terrain_filename = (String)map.get("terrain_filename");
        if (map.containsKey("daynight_filename"))
        	daynight_filename = (String)map.get("daynight_filename");
        if (map.containsKey("cloud_filename"))
        	cloud_filename = (String)map.get("cloud_filename");
        if (map.containsKey("number_of_records"))
        	number_of_records = ((Integer)map.get("number_of_records")).intValue();
        if (map.containsKey("buffer_index"))
        	buffer_index = ((Integer)map.get("buffer_index")).intValue();
        if (map.containsKey("display_record"))
        	display_record = (BitSet)map.get("display_record");
        if (map.containsKey("availability_bit_set"))
        	availability_bit_set = (BitSet)map.get("availability_bit_set");
        if (map.containsKey("qc_bit_set"))
        	qc_bit_set = (BitSet)map.get("qc_bit_set");
        if (map.containsKey("terrain_bit_set"))
        	terrain_bit_set = (BitSet)map.get("terrain_bit_set");
        if (map.containsKey("daynight_bit_set"))
        	daynight_bit_set = (BitSet)map.get("daynight_bit_set");
        if (map.containsKey("cloud_bit_set"))
        	cloud_bit_set = (BitSet)map.get("cloud_bit_set");
    }
}
