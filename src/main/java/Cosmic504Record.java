/*
 * Decodes one fixed-layout record of 5500 signed 16-bit values into positions, times, quality
 * flags, pressure-level profiles and Swing tables, using -32768 throughout to mark a missing
 * value. Two paths feed it. addDataBuffer loads a record into the shared buffer, which the
 * profile, VStats, NARCS and panel methods then read. prepareForDataExtraction, repeated
 * extractData calls and finishDataExtraction stream per-record summary fields into six temporary
 * files in batches of 100. After extraction, turnAllCollocationsOn and decideWhichToDisplay reread
 * the contains-data and QC files to build BitSets that choose which records to show. Serialization
 * writes the state as a keyed map, so absent keys leave their defaults.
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
 * Implements Externalizable, so the public no-argument constructor below is the one used when a
 * serialized instance is read back, after which readExternal fills the fields.
 */
public class Cosmic504Record extends DataGroup implements Externalizable
{
	static final long serialVersionUID = 1L;

	//--------------------------------------------------------------------------
	//	Instance Variables:
	//--------------------------------------------------------------------------

    private int class_version = 1;

	/**
	 * Together with group_number, forms the prefix of each temporary file name in
	 * prepareForDataExtraction; window "w" and group 2 give names such as "w_2_date.tmp".
	 */
	private String window_name;
	private String data_group_name;
	/**
	 * Zero makes the four-argument constructor mark this as the baseline group; the value is also
	 * handed to each location plotter.
	 */
	private int group_number;
	private int data_group_type;
	
	/**
	 * Changes filtering: baseline groups always get a location plotter, and they never count
	 * records whose contains-data value is 0 as available.
	 */
	private boolean is_baseline_group;
	/**
	 * Set only by addDataBuffer and readExternal; the profile builders and panel methods return
	 * nulls or empty results while it is false.
	 */
	private boolean contains_data;

	/**
	 * Holds the current 5500-value record and is replaced by each addDataBuffer or extractData
	 * call; every getter indexes into it at fixed offsets, so it must be loaded before any of them
	 * runs.
	 */
	private short[] buffer;

	/**
	 * Paths built in prepareForDataExtraction; they are kept and serialized so the filter methods
	 * and plotters can reread the files after the streams are closed.
	 */
	private String	contains_data_filename;
	private String	date_filename;
	private String	time_filename;
	private String	lat_filename;
	private String	lon_filename;
	private String	qc_filename;

	/**
	 * Open only between prepareForDataExtraction and finishDataExtraction.
	 */
	private FileOutputStream contains_data_file;
	private FileOutputStream date_file;
	private FileOutputStream time_file;
	private FileOutputStream lat_file;
	private FileOutputStream lon_file;
	private FileOutputStream qc_file;

	/**
	 * Number of records expected in the extraction; it sizes every BitSet and bounds how many
	 * values the filter methods read back from each file.
	 */
	private int number_of_records;
	/**
	 * Next free slot, 0 to 99, in the six batch arrays; it is also the count of entries that
	 * writeExtractedData flushes.
	 */
	private int buffer_index;

	/**
	 * Parallel batch arrays: slot k of each holds a field of the same record, which keeps the six
	 * files aligned record for record.
	 */
	private short[] contains_data_buffer;
	private int[] date_buffer;
	private int[] time_buffer;
	private float[] lat_buffer;
	private float[] lon_buffer;
	private short[] qc_buffer;

	/**
	 * Result returned by decideWhichToDisplay: bit i set means record i is shown. It is rebuilt as
	 * the AND of the two sets below.
	 */
	private BitSet display_record;
	/**
	 * Cached filters that are rebuilt from the files only when null, so setting one to null forces
	 * just that check to run again.
	 */
	private BitSet availability_bit_set;
	private BitSet qc_bit_set;

    /**
     * Batch length for both writing and rereading: 100 records make 200 bytes per batch in the two
     * short-valued files.
     */
    private static final int BUFFER_SIZE = 100;

    /**
     * Codes for the selection_changed argument of decideWhichToDisplay, naming which cached filter
     * must be rebuilt.
     */
    public static final int ALL = 0;
	public static final int AVAILABILITY = 1;
	public static final int QC = 2;

	//moisture levels above this pressure are left out of the moisture profiles
	private float TOP_MOISTURE_PRESSURE = 0;
	//--------------------------------------------------------------------------
	//	Creators:
	//--------------------------------------------------------------------------

	public Cosmic504Record(short[] data_from_file, String data_group_name, int data_group_type)
	{
		// Only the name and type are kept here; buffer stays null, so addDataBuffer must run
		// before any getter.
		this.data_group_name = data_group_name;
		this.data_group_type = data_group_type;
	}

	/**
	 * Used for pdisp extraction. Group number 0 marks the baseline group; any other number leaves
	 * is_baseline_group false unless setIsBaselineGroup changes it.
	 */
	public Cosmic504Record(String window_name, int group_number, String data_group_name, int data_group_type)
	{
		contains_data = false;
		this.window_name = window_name;
		this.group_number = group_number;
		this.data_group_name = data_group_name;
		this.data_group_type = data_group_type;
		if(group_number == 0)
			is_baseline_group = true;
	}

	/**
	 * Used by deserialization; readExternal then restores the fields.
	 */
	public Cosmic504Record()
	{
		contains_data = false;
	}
	//--------------------------------------------------------------------------
	//	Public Methods:
	//--------------------------------------------------------------------------

	//created for pdisp
	public void prepareForDataExtraction(int number_of_records)
	{
		// Must be called before the first extractData, because it opens the streams, allocates the
		// batch arrays and sizes display_record.
		this.number_of_records = number_of_records;

		try //first create the files that will hold the data.
		{
			// Files go under user.dir/pdisp_dir. FileOutputStream throws FileNotFoundException
			// when a file cannot be opened, for example when that directory is absent; the catch
			// below prints it and leaves that stream and the later ones unset.
			String dir = System.getProperty("user.dir") + System.getProperty("file.separator") + "pdisp_dir" +
					System.getProperty("file.separator");

			// Names combine window, group number and field; window "w" with group 3 gives
			// "w_3_containsdata.tmp". Two records with the same window and group number write to
			// the same files.
			contains_data_filename	= dir + window_name + "_" + group_number + "_" + "containsdata" + ".tmp";
			contains_data_file = new FileOutputStream(contains_data_filename);

			date_filename	= dir + window_name + "_" + group_number + "_" + "date" + ".tmp";
			date_file = new FileOutputStream(date_filename);

			time_filename	= dir + window_name + "_" + group_number + "_" + "time" + ".tmp";
			time_file = new FileOutputStream(time_filename);

			lat_filename	= dir + window_name + "_" + group_number + "_" + "latitude" + ".tmp";
			lat_file = new FileOutputStream(lat_filename);

			lon_filename	= dir + window_name + "_" + group_number + "_" + "longitude" + ".tmp";
			lon_file = new FileOutputStream(lon_filename);

			qc_filename	= dir + window_name + "_" + group_number + "_" + "qc" + ".tmp";
			qc_file = new FileOutputStream(qc_filename);
		}
		catch(IOException e)	{	e.printStackTrace();    }

		//Create the buffers
		contains_data_buffer = new short[BUFFER_SIZE];
		date_buffer = new int[BUFFER_SIZE];
		time_buffer = new int[BUFFER_SIZE];
		lat_buffer = new float[BUFFER_SIZE];
		lon_buffer = new float[BUFFER_SIZE];
		qc_buffer = new short[BUFFER_SIZE];

		//initialize the buffers
		int MISSING = -32768;
		// These fill values matter: a padded record never writes its slot, so it reaches the files
		// as contains-data 0 and -32768 in the other fields, which keeps record i at position i in
		// every file.
		Arrays.fill(contains_data_buffer, (short) 0);
		Arrays.fill(date_buffer, MISSING);
		Arrays.fill(time_buffer, MISSING);
		Arrays.fill(lat_buffer, (float) MISSING);
		Arrays.fill(lon_buffer, (float) MISSING);
		Arrays.fill(qc_buffer, (short) MISSING);

		buffer_index = 0;

		// Sized from the record count; its bits are set later by turnAllCollocationsOn.
		display_record = new BitSet(this.number_of_records);

	}

	//created for pdisp
	public void extractData(DataInputStream file, boolean byte_swap)
	{
		//read in the data from the file
		buffer = new short[5500];
		// Reads exactly 5500 shorts. A failed read is printed and leaves that slot 0. When
		// byte_swap is true, each value is swapped after it is read.
		for(int i = 0; i < buffer.length; i++)
		{
			try 	{	buffer[i] = file.readShort(); }
			catch(Exception e)	{	e.printStackTrace();    }

			if(byte_swap)
				buffer[i] = EdgeUtils.shortByteSwap(buffer[i]);
		}

		//now check to see if it contains data.  This is done to avoid
		//situations where the data file pads the records with missing data;
		//it saves them from saving data points that don't exist.
		boolean containsdata = false;
		// Stops at the first value other than -32768; a record in which every value is -32768
		// counts as padding.
		for(int i = 0; containsdata == false && i < buffer.length; i++)
			if(buffer[i] != -32768)
				containsdata = true;

		//if it doesn't contain any data, then there is nothing to do.  Otherwise, save the data
		if(containsdata == false)
			buffer_index++;
		else
		{
			// The getters read the buffer just filled, so this step must follow the read loop; the
			// results go into the slot at buffer_index.
			contains_data_buffer[buffer_index] = 1;
			date_buffer[buffer_index] = getDate();
			time_buffer[buffer_index] = getTime();
			lat_buffer[buffer_index] = getLatitude();
			lon_buffer[buffer_index] = getLongitude();
			// The QC file stores 0 when buffer[46] is not 1 and 1 when it is; padded slots keep
			// -32768.
			if(getQCFlag() == true)
				qc_buffer[buffer_index] = 0;
			else
				qc_buffer[buffer_index] = 1;
			buffer_index++;
		}


		//now if the buffer_index has incremented to the buffer size,
		//write out the data and reset for the next buffer group.
		if(buffer_index >= BUFFER_SIZE)
		{
			// writeExtractedData flushes the full batch of 100 and resets buffer_index to 0. The
			// refill below restores the missing markers so that padded slots in the next batch are
			// written as missing.
			writeExtractedData();
			int MISSING = -32768;
			Arrays.fill(contains_data_buffer, (short) 0);
			Arrays.fill(date_buffer, MISSING);
			Arrays.fill(time_buffer, MISSING);
			Arrays.fill(lat_buffer, (float) MISSING);
			Arrays.fill(lon_buffer, (float) MISSING);
			Arrays.fill(qc_buffer, (short) MISSING);
		}
	}

	/**
	 * Appends the first buffer_index entries of each batch array to its file in big-endian
	 * DataOutputStream form, 2 bytes per short and 4 per int or float, then resets buffer_index.
	 * Each array is first gathered into a byte array, so each file receives one write per batch.
	 * An IOException is printed, and it skips the reset and any later files.
	 */
	private void writeExtractedData()
	{
		try
		{
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(stream);
			for(int i = 0; i < buffer_index; i++)
				out.writeShort(contains_data_buffer[i]);
			byte[] barray = stream.toByteArray();
			contains_data_file.write(barray);

			stream = new ByteArrayOutputStream();
			out = new DataOutputStream(stream);
			for(int i = 0; i < buffer_index; i++)
				out.writeInt(date_buffer[i]);
			barray = stream.toByteArray();
			date_file.write(barray);

			stream = new ByteArrayOutputStream();
			out = new DataOutputStream(stream);
			for(int i = 0; i < buffer_index; i++)
				out.writeInt(time_buffer[i]);
			barray = stream.toByteArray();
			time_file.write(barray);

			stream = new ByteArrayOutputStream();
			out = new DataOutputStream(stream);
			for(int i = 0; i < buffer_index; i++)
				out.writeFloat(lat_buffer[i]);
			barray = stream.toByteArray();
			lat_file.write(barray);

			stream = new ByteArrayOutputStream();
			out = new DataOutputStream(stream);
			for(int i = 0; i < buffer_index; i++)
				out.writeFloat(lon_buffer[i]);
			barray = stream.toByteArray();
			lon_file.write(barray);

			stream = new ByteArrayOutputStream();
			out = new DataOutputStream(stream);
			for(int i = 0; i < buffer_index; i++)
				out.writeShort(qc_buffer[i]);
			barray = stream.toByteArray();
			qc_file.write(barray);

			buffer_index = 0;

		}
		catch(IOException e)	{	e.printStackTrace();    }

	}

	//created for pdisp
	public void finishDataExtraction()
	{
		buffer_index++; //so it will pick up the data that is left in the buffers
		writeExtractedData();

		// The arrays are released after the last flush, so extractData must not be called again
		// until prepareForDataExtraction reallocates them.
		contains_data_buffer = null;
		date_buffer = null;
		time_buffer = null;
		lat_buffer = null;
		lon_buffer = null;
		qc_buffer = null;

		try
		{
			// Closes the streams in order; if one close throws, the exception is printed and the
			// streams after it are not closed.
			contains_data_file.close();
			date_file.close();
			time_file.close();
			lat_file.close();
			lon_file.close();
			qc_file.close();
		}
		catch(IOException e)	{	e.printStackTrace();    }
	}

	//created for pdisp
// 	createMapPlotters is called when the narcs GUI enters the pdisp mode.  It is called
// 	for each DataGroup Record.  If the DataGroup Record contains data within the baseline
// 	then it should construct one which will be added to the layer controller.  Multiple
// 	baseline plotters can be constructed if multiple colors are needed.  Any DataGroup
// 	Records that are a part of the comparisons should also build at least one to be used
// 	during click events.  The settings panel panel  that  has several user settings
// 	associated with it.
	public Vector createMapPlotters(DataGroupPanel panel)
	{
		//recast the panel to the correct type.
		Cosmic504GroupPanel panel1 = (Cosmic504GroupPanel) panel;
		Vector v = new Vector();

		String description = "";

		// The baseline always gets one black plotter, labeled with its name only when the panel
		// asks for satellite names. Other groups get one only when showing locations is selected;
		// otherwise the returned Vector is empty.
		if(is_baseline_group == true)
		{
			if(panel1.getShowSatName() == true)
				description = getGroupDescription();
			// Plotters are given the latitude and longitude file names, so extraction must have
			// finished before this runs.
			v.add(new PdispLocationPlotter(lat_filename, lon_filename, Color.black, description, number_of_records, is_baseline_group));
			((PdispLocationPlotter) v.elementAt(v.size() - 1)).setGroupNumber(this.group_number);
		}
		else if(panel1.getShowLocation() == true)
		{
			description = getGroupDescription();
			if(panel1.getShowSatName() == false)
				description = "";

			v.add(new PdispLocationPlotter(lat_filename, lon_filename, Color.black, description, number_of_records, is_baseline_group));
			((PdispLocationPlotter) v.elementAt(v.size() - 1)).setGroupNumber(this.group_number);
		}

		return v;
	}

	public Vector createGraphPlotters(DataGroupPanel panel)
	{
		// No graph plotters exist for this data, so callers always get an empty Vector.
		Vector v = new Vector();
		return v;
	}

	//created for pdisp
	//this method is called after all the collocations are finished being constructed.
	public void turnAllCollocationsOn()
	{
		// display_record is null until prepareForDataExtraction runs, or after deserializing a map
		// without it; in that case nothing changes.
		if(display_record != null)
		{
			// Calling clear and then flip(0, n) sets exactly bits 0 to n-1. This is the idiom used
			// throughout for an all-on set.
			display_record.clear();
			display_record.flip(0, number_of_records);

			// For the baseline, doAvailabilityCheck(null) first treats both settings as on, then
			// turns the value-0 case off, so it reads the file and hides padded records. Other
			// groups start with every record available.
			if(is_baseline_group)
				doAvailabilityCheck(null);
			else
			{
				availability_bit_set = new BitSet(number_of_records);
				availability_bit_set.clear();
				availability_bit_set.flip(0, number_of_records);
			}

			// QC also starts with every record kept, so right after this call display_record is
			// the availability set alone.
			qc_bit_set = new BitSet(number_of_records);
			qc_bit_set.clear();
			qc_bit_set.flip(0, number_of_records);
		}

	}

	//created for pdisp
	public BitSet decideWhichToDisplay(int selection_changed, DataGroupPanel panel)
	{
		Cosmic504GroupPanel panel1 = (Cosmic504GroupPanel) panel;

		// Nulling a cached set forces it to be rebuilt below. Any other code keeps both caches,
		// which are rebuilt only if they are still null.
		switch (selection_changed)
		{
			case ALL:
				availability_bit_set = null;
				qc_bit_set = null;
				break;
			case AVAILABILITY:
				availability_bit_set = null;
				break;
			case QC:
				qc_bit_set = null;
				break;
			default:
				break;
		}


		if(availability_bit_set == null)
			doAvailabilityCheck(panel1);

		if(qc_bit_set == null)
			doQCCheck(panel1);

		// Starts from all bits on; the ANDs then keep record i only if both filters keep it.
		// Availability {0,1,2} with QC {1,2,3} leaves {1,2}.
		display_record.clear();
		display_record.flip(0, number_of_records);

		display_record.and(availability_bit_set);
		display_record.and(qc_bit_set);

		// Returns the shared display_record object itself, so a later call changes a set the
		// caller may still hold.
		return display_record;
	}


	/**
	 * Builds availability_bit_set from the contains-data file. The panel's two settings decide
	 * whether records with value 1 and with value 0 are kept, and a null panel means both are on.
	 * For the baseline group the value-0 case is always off. When both cases stay on, every bit is
	 * set and no file is read.
	 */
	private void doAvailabilityCheck(Cosmic504GroupPanel panel)
	{
		boolean[] available_data = new boolean[2];
		if(panel != null)
			available_data = panel.getAvailabilitySettings();
		else
			Arrays.fill(available_data, true);


		availability_bit_set = new BitSet(number_of_records);

		boolean use_CONTAINDATA_equal_one_case = available_data[0];
		boolean use_CONTAINDATA_equal_zero_case = available_data[1];
		if(is_baseline_group)
			use_CONTAINDATA_equal_zero_case = false;

		if(use_CONTAINDATA_equal_one_case == true && use_CONTAINDATA_equal_zero_case == true)
		{
			availability_bit_set.clear();
			availability_bit_set.flip(0, number_of_records);
		}
		else	//then we need to check some of the availabilities
		{
			try
			{
				//create the data stream input
				DataInputStream stream = new DataInputStream(new FileInputStream(contains_data_filename));

				// Reads in chunks of at most 100 shorts, so 250 records are read as 100, 100, then
				// 50. The counter i advances in the inner loop, not in the loop header.
				for(int i = 0; i < number_of_records;)
				{
					int length = (int) BUFFER_SIZE;
					if(i + BUFFER_SIZE > number_of_records)
						length = number_of_records - i;

					byte[] barray = new byte[length * 2];
					// readFully throws EOFException if the file holds fewer than number_of_records
					// entries; the catch prints it, and bits not yet reached stay false.
					stream.readFully(barray);

					DataInputStream stream2 = new DataInputStream(new ByteArrayInputStream(barray));
					for(int k = 0; k < length; k++)
					{
						short value = stream2.readShort();
						boolean keep = true;

						// A -32768 entry is never kept; the values 1 and 0 are dropped only when
						// their setting is off.
						if(value == -32768)
							keep = false;
						if(use_CONTAINDATA_equal_one_case == false && value == 1)
							keep = false;
						if(use_CONTAINDATA_equal_zero_case == false && value == 0)
							keep = false;
						availability_bit_set.set(i, keep);
						i++;
					}
				}
				stream.close();
			}
			catch(IOException e)	{	e.printStackTrace();    }
		}
	}

	/**
	 * Builds qc_bit_set from the QC file. The three panel settings keep records whose stored value
	 * is 0 (passed), 1 (failed) and -32768 (no QC value, which includes padded records). With all
	 * three on, every bit is set without reading the file. The panel must not be null, because its
	 * settings are read first.
	 */
	private void doQCCheck(Cosmic504GroupPanel panel)
	{
		boolean[] qc = panel.getQCSettings();

		qc_bit_set = new BitSet(number_of_records);

		if(qc[0] == true && qc[1] == true && qc[2] == true)
		{
			qc_bit_set.clear();
			qc_bit_set.flip(0, number_of_records);
		}
		else	//then we need to check some of the qc flags
		{
			try
			{
				//create the data stream input
				DataInputStream stream = new DataInputStream(new FileInputStream(qc_filename));

				// Uses the same chunked read as doAvailabilityCheck; if the file is short, the
				// remaining bits stay false.
				for(int i = 0; i < number_of_records;)
				{
					int length = (int) BUFFER_SIZE;
					if(i + BUFFER_SIZE > number_of_records)
						length = number_of_records - i;

					byte[] barray = new byte[length* 2];
					stream.readFully(barray);

					DataInputStream stream2 = new DataInputStream(new ByteArrayInputStream(barray));
					for(int k = 0; k < length; k++)
					{
						short value = stream2.readShort();
						boolean keep = true;

						if(qc[0] == false && value == 0)
							keep = false;
						if(qc[1] == false && value == 1)
							keep = false;
						if(qc[2] == false && value == -32768)
							keep = false;
						qc_bit_set.set(i, keep);
						i++;
					}
				}
				stream.close();
			}
			catch(IOException e)	{	e.printStackTrace();    }
		}
	}

	
	//created for pdisp
	//used by the autoVstat tool
	public BitSet decideWhichToUseForAutoVstat(int group_type, boolean good, boolean not_marginal, boolean bad, boolean very_bad)
	{
		//decide which records to use based on the quality control passed in by the user and stored in the boolean values

		//start with every record in use
		BitSet using_record = new BitSet(number_of_records);
		// Starts with every record in use. Only stored QC values 0 and 1 can remove a record, so
		// records holding -32768 always stay.
		using_record.clear();
		using_record.flip(0, number_of_records);

		//begin the doing the quality check
		if(good == false || not_marginal == false)
		{
			try
			{
				//create the data stream input
				DataInputStream stream = new DataInputStream(new FileInputStream(qc_filename));

				// The file is read only when good or not_marginal is false; with good false, every
				// record whose stored QC value is 0 is dropped.
				for(int i = 0; i < number_of_records;)
				{
					int length = (int) BUFFER_SIZE;
					if(i + BUFFER_SIZE > number_of_records)
						length = number_of_records - i;

					byte[] barray = new byte[length * 2];
					stream.readFully(barray);

					DataInputStream stream2 = new DataInputStream(new ByteArrayInputStream(barray));
					for(int k = 0; k < length; k++)
					{
						short value = stream2.readShort();
						if(value == 0 && good == false)
							using_record.set(i, false);
						if(value == 1 && not_marginal == false)
							using_record.set(i, false);
						i++;
					}
				}
				stream.close();
			}
			catch(IOException e)	{	e.printStackTrace();    }
		}

		return using_record;
	}

	//the following set of methods contain the string summary routines that are
	// unique to this dataset.  This section is organized as follows:
	//		1. The creator/finish method must be filled in.  The creator method
	//			tells how to create the DataGroup record and the finish method
	//			tells what happens after all the data has been processed.
	//		2. Next, finishing touch routines should be in this section.
	//		3. Next is any utility methods used by this class.
	//		4. Next comes the routines that are specific to the ProfileSummary tool
	//		5. Next comes the routines that are specific to the LevelSummary tool
	//		6. Then comes the routines that are specific to the Panels tool.
	//			These routines include logic to create text and tables for
	//			the individual data groups.
	//		7. And finally, this area contains routines used by the VStat
	//			routine to put together and save soundings.

	//-------------------------------------------------------------------------
	// Creator/Finish Methods
	//-------------------------------------------------------------------------

	//called right after data is read in
	public void addDataBuffer(DataInputStream dis, boolean bswap)
	{
		//read in the data from the file
		buffer = new short[5500];
		// Same 5500-value read as extractData, but this record is the one every getter below uses,
		// and contains_data is updated from it.
		for(int i = 0; i < buffer.length; i++)
		{
			try 	{	buffer[i] = dis.readShort(); }
			catch(IOException e)	{	e.printStackTrace();    }

			if(bswap)
				buffer[i] = EdgeUtils.shortByteSwap(buffer[i]);
		}

		//now check to see if it contains data.  This is done to avoid
		//situations where the data file pads the records with missing data;
		//it saves them from saving data points that don't exist.
		contains_data = false;
		// contains_data becomes true at the first value that is not -32768.
		for(int i = 0; contains_data == false && i < buffer.length; i++)
			if(buffer[i] != -32768)
				contains_data = true;
	}


	public boolean containsData() { return contains_data; }
	/**
	 * Overrides the baseline choice made from group_number in the constructor.
	 */
	public void setIsBaselineGroup(boolean what_it_is) { is_baseline_group = what_it_is; }

	//-------------------------------------------------------------------------
	// Finishing Touch Methods
	//-------------------------------------------------------------------------

	public int getGroupType() { return data_group_type; }
	public String getGroupDescription() { return data_group_name; }
	public String getExtraGroupInfo() { return ""; }

	//-------------------------------------------------------------------------
	// Utility Methods
	//-------------------------------------------------------------------------

	public float getLatitude()
	{
		// Stored as degrees times 128, so 5120 gives 40.0. A stored -32768 is passed through
		// unchanged as the missing marker.
		float lat = -32768;

		if(buffer[3] != -32768)
			lat = buffer[3]/128f;

		return lat;
	}

	public float getLongitude()
	{
		// Same times-128 scale as latitude: -9600 gives -75.0.
		float lon = -32768;

		if(buffer[4] != -32768)
			lon = buffer[4]/128f;

		return lon;
	}

	public String getDateString()
	{
		// buffer[6] packs month times 100 plus day, so 1105 gives month 11 and day 5. Only the day
		// is zero-padded; with a year value of 42 the result is "11/05/42". Missing values are not
		// checked here.
		short year = buffer[5];
		int month = buffer[6]/100;
		int day = buffer[6]%100;

		String date = month + "/";

		if(day < 10)
			date += "0";
		date += day + "/" + year;

		return date;
	}

	public int getDate()
	{
		// Packs year times 10000 plus the month-day value, so year 42 and 1105 give 421105. The
		// shorts are promoted to int, so the product does not overflow. Returns -32768 if either
		// part is missing.
		int date = 0;

		if(buffer[5] == -32768 || buffer[6] == -32768)
			date = -32768;
		else
			date = buffer[5]*10000 + buffer[6];

		return date;
	}

	public String getTimeString()
	{
		// Only the last two digits of buffer[7] form the hour, and buffer[8] packs minute times
		// 100 plus second; 7 and 305 give "07:03:05".
		int hour = buffer[7]%100;
		int minute = buffer[8]/100;
		int second = buffer[8]%100;

		String time = hour + ":";
		if(hour < 10)
			time = "0" + time;

		if(minute < 10)
			time += "0" + minute + ":";
		else
			time += minute + ":";

		if(second < 10)
			time += "0" + second;
		else
			time += second;

		return time;
	}

	public int getTime()
	{
		// Packs hour times 10000 plus the minute-second value, so hour 12 and 3045 give 123045.
		// Returns -32768 if either part is missing.
		int time = 0;

		if(buffer[7] == -32768 || buffer[8] == -32768)
			time = -32768;
		else
			time = (buffer[7]%100) * 10000 + buffer[8];

		return time;
	}

	public int getSeaNonSea()
	{
		// Always returns -32768, which getDataForNarcs passes on as the sea flag.
		int what_type = -32768;

		return what_type;
	}

	public boolean getQCFlag()
	{
		// Only the value 1 in buffer[46] counts as failed; 0, -32768 and any other value count as
		// passed.
		boolean good = true;

		if(buffer[46] == 1)
			good = false;

		return good;
	}

	/**
	 * Checks the 50 GFS levels. For each level whose pressure, buffer[2140+i] in tenths, is at
	 * least 200, a decoded value from buffer[2090+i] or buffer[2340+i] below .0001 fails the
	 * record; that is any stored value below about -9431, since exp(value/1024) must stay at or
	 * above .0001. A missing pressure is taken as 0, so that level is skipped.
	 */
	private boolean getGFSValueQCFlag()
	{
		boolean good = true;

		for(int i = 0; i < 50; i++)
		{
			float pres = 0;
			if(buffer[2140+i] != -32768)
				pres = buffer[2140+i]/10f;

			if(pres >= 200)
			{
				if(buffer[2090+i] != -32768)
				{
					float w = (float) Math.exp(buffer[2090+i]/1024.0);
					if(w < .0001f)
						good = false;

				}
				if(buffer[2340+i] != -32768)
				{
					float w = (float) Math.exp(buffer[2340+i]/1024.0);
					if(w < .0001f)
						good = false;
				}
			}
		}

		return good;
	}

	public NarcsData getDataForNarcs(int[] types_of_profiles)
	{
		float lat			= getLatitude();
		float lon   		= getLongitude();
		String comments		= null;
		int view_angle  	= -32768;
		int sea_non_sea 	= getSeaNonSea();
		// One flag per requested profile type: all 0 when the QC flag passes and all 1 when it
		// fails.
		int[] quality_flag  = new int[types_of_profiles.length];
		Arrays.fill(quality_flag, 0); //presume that it is undefined

		if(getQCFlag() == false)
		{
			Arrays.fill(quality_flag, 1);
		}

		float surface_pressure = getSurfacePressure();
		Vector temperature_data = new Vector();
		Vector moisture_data = new Vector();
		Profile[] temperatures = this.getTemperatureProfiles();
		Profile[] moistures = this.getWaterVaporProfiles();
		// Maps each requested type to a profile index: 1 and 0 to the observed profile, 3 to GFS
		// and 7 to raw dry. Any other type adds null to both lists, so positions stay aligned with
		// types_of_profiles. When contains_data is false, the profiles themselves are null.
		for(int i = 0; i < types_of_profiles.length; i++)
			if(types_of_profiles[i] == 1)
			{
				temperature_data.add(temperatures[0]);
				moisture_data.add(moistures[0]);
			}
			else if(types_of_profiles[i] == 3)
			{
				temperature_data.add(temperatures[1]);
				moisture_data.add(moistures[1]);
				}
			else if(types_of_profiles[i] == 7)
			{
				temperature_data.add(temperatures[2]);
				moisture_data.add(moistures[2]);
				}
			else if(types_of_profiles[i] == 0)
			{
				temperature_data.add(temperatures[0]);
				moisture_data.add(moistures[0]);
				}
			else   //this is a choice for the which type of profiles
			{
				temperature_data.add(null);
				moisture_data.add(null);
			}

		// This form passes no date, time, climatology or TPW, unlike the no-argument overload.
		NarcsData nd =  new NarcsData(
									contains_data,
									getQCFlag(),
									lat,
									lon,
									comments,
									view_angle,
									sea_non_sea,
									quality_flag,
									surface_pressure,
									types_of_profiles,
									temperature_data,
									moisture_data);

		return nd;
	}

	public NarcsData getDataForNarcs()
	{
		// Uses this class's own types 1, 3 and 7, so each list gets the observed, GFS and raw dry
		// profiles in that order.
		int[] temp_profile_types = getProfileTypes();

		float lat			= getLatitude();
		float lon   		= getLongitude();
		int date    		= getDate();
		int time            = getTime();
		String comments		= null;
		int view_angle  	= -32768;
		int sea_non_sea 	= getSeaNonSea();
		int climatology 	= -32768;
		int[] quality_flag  = new int[temp_profile_types.length];
		Arrays.fill(quality_flag, 0); //presume that it is undefined

		if(getQCFlag() == false)
		{
			Arrays.fill(quality_flag, 1);
		}
		float surface_pressure = getSurfacePressure();
		// TPW comes from the retrieved water vapor; see getTPW.
		float tpw  = getTPW();
		Vector temperature_data = new Vector();
		Vector moisture_data = new Vector();
		Profile[] temperatures = this.getTemperatureProfiles();
		Profile[] moistures = this.getWaterVaporProfiles();
		for(int i = 0; i < temp_profile_types.length; i++)
			if(temp_profile_types[i] == 1)
			{
				temperature_data.add(temperatures[0]);
				moisture_data.add(moistures[0]);
			}
			else if(temp_profile_types[i] == 3)
			{
				temperature_data.add(temperatures[1]);
				moisture_data.add(moistures[1]);
				}
			else if(temp_profile_types[i] == 7)
			{
				temperature_data.add(temperatures[2]);
				moisture_data.add(moistures[2]);
				}
			else if(temp_profile_types[i] == 0)
			{
				temperature_data.add(temperatures[0]);
				moisture_data.add(moistures[0]);
				}
			else   //this is a choice for the which type of profiles
			{
				temperature_data.add(null);
				moisture_data.add(null);
			}

		NarcsData nd =  new NarcsData(
									contains_data,
									getQCFlag(),
									lat,
									lon,
									date,
									time,
									comments,
									view_angle,
									sea_non_sea,
									climatology,
									quality_flag,
									surface_pressure,
									temp_profile_types,
									temperature_data,
									moisture_data,
									tpw);
		return nd;

	}

	private float getSurfacePressure()
	{
		// Keeps the last non-missing entry of the reversed pressure array, which is the first
		// non-missing value of buffer[660..859]; buffer[660] = 10132 gives 1013.2. Returns -32768
		// when all 200 entries are missing, which getRetrievedTemps and getRetrievedWaterVapor
		// treat as no surface cutoff.
		float surf_p = -32768f;

		float[] surface_pressure = getPressureLevels();
		for(int i = 0; i < surface_pressure.length; i++)
			if(surface_pressure[i] != -32768)
				surf_p = surface_pressure[i];

		return surf_p;
	}

	//-------------------------------------------------------------------------
	// ProfileSummary Methods
	//-------------------------------------------------------------------------

	public String[] getProfileNames()
	{
		// Index i here matches index i of getProfileTypes and of the profile arrays: observed,
		// GFS, then raw dry.
		String[] profile_types = new String[3];

		profile_types[0] = getGroupDescription();
		profile_types[1] = "  GFS Forecast";
		profile_types[2] = "  Raw Dry";

		return profile_types;
	}

	//these can be in any order but the code must be able to support whatever is returned here.
	public int[] getProfileTypes()
	{
		// The codes 1, 3 and 7 are the ones that getDataForNarcs and getDataForVstats recognize.
		int[] profile_types = new int[3];

		profile_types[0] = 1;
		profile_types[1] = 3;
		profile_types[2] = 7;

		return profile_types;
	}

	public boolean[] getProfileHasUncertaintyFlags()
	{
		boolean[] has_it = new boolean[3];
		has_it[0] = false;
		has_it[1] = false;
		has_it[2] = false;

		return has_it;
	}

	public boolean[] getProfileHasDistributionID()
	{
		//this flag indicates whether this profile should be represented
		//in tools like the Distribution Tool.  If there was a dataset
		//that had rain at level 23 and not rain at level 17 then it is
		//not possible to indicate which level is which in the distribution
		//summary tool.

		boolean[] ids = new boolean[3];

		Arrays.fill(ids, true);

		return ids;
	}

	public Profile[] getTemperatureProfiles()
	{
		Profile[] p = new Profile[3];

		// Without data every entry is null; getProfileData and the K methods check for null before
		// use.
		if(containsData() == false)
		{
			for(int i = 0; i < 3; i++)
				p[i] = null;
		}
		else		//can not assume the order of the soundings here!
		{

			// The argument to each builder becomes that Profile's group number, so it equals the
			// array index.
			p[0] = buildObservedTemperatureProfile(0);
			p[1] = buildGFSTemperatureProfile(1);
			p[2] = buildRawDryTemperatureProfile(2);
		}
		return p;
	}

	/**
	 * Pairs each of the 200 pressure levels with the retrieved temperature at the same index and
	 * skips any pair with -32768 on either side. It then hands the surface pressure to
	 * cleanProfile and marks the profile as type 1.
	 */
	private Profile buildObservedTemperatureProfile(int group_number)
	{
		String description = getGroupDescription();
		Profile p = new Profile(group_number, description, 0, Color.black, 1, 0);
		float[] pressures = getPressureLevels();
		float[] temps = getRetrievedTemps();
		for(int i = 0; i < temps.length; i++)
		{
			boolean include = true;
			if(pressures[i] == -32768 || temps[i] == -32768)
				include = false;
			if(include == true)
			{
				p.addItem(pressures[i], (float) temps[i]);
			}
		}

		p.cleanProfile(getSurfacePressure());
		p.setProfileType(1);

		return p;
	}

	/**
	 * Same pairing as the observed build, but over the 50 GFS levels.
	 */
	private Profile buildGFSTemperatureProfile(int group_number)
	{
		Profile p = new Profile(group_number, "   GFS Fcst", 0, Color.black, 1, 0);
		float[] pressures = getGFSPressureLevels();
		float[] temps = getGFSTemps();
		for(int i = 0; i < temps.length; i++)
		{
			boolean include = true;
			if(pressures[i] == -32768 || temps[i] == -32768)
				include = false;
			if(include == true)
				p.addItem(pressures[i], temps[i]);
		}

		p.cleanProfile(getSurfacePressure());
		p.setProfileType(1);

		return p;
	}

	/**
	 * Same pairing over the 300 raw levels, whose pressures come from getRawPressureLevels in
	 * stored order rather than reversed.
	 */
	private Profile buildRawDryTemperatureProfile(int group_number)
	{
		Profile p = new Profile(group_number, "   Raw Dry", 0, Color.black, 1, 0);
		float[] pressures = getRawPressureLevels();
		float[] temps = getRawTemps();
		for(int i = 0; i < temps.length; i++)
		{
			boolean include = true;
			if(pressures[i] == -32768 || temps[i] == -32768)
				include = false;
			if(include == true)
				p.addItem(pressures[i], temps[i]);
		}

		p.cleanProfile(getSurfacePressure());
		p.setProfileType(1);

		return p;
	}

	public Profile[] getDewpointProfiles()
	{
		Profile[] p = new Profile[3];

		p[0] = null;

		if(containsData() == false)
		{
			for(int i = 0; i < 3; i++)
				p[i] = null;
		}
		else		//can not assume the order of the soundings here!
		{
			p[0] = buildDewpointProfile(0);
			p[1] = buildGFSDewpointProfile(1);
			p[2] = buildRawDryDewpointProfile(2);
		}
		return p;
	}

	/**
	 * Keeps a level only when its dewpoint exists and its pressure lies between
	 * TOP_MOISTURE_PRESSURE and the surface pressure. With TOP_MOISTURE_PRESSURE at 0, the lower
	 * test removes only -32768 pressures. If the surface pressure itself is -32768, every level
	 * fails the upper test and the profile stays empty.
	 */
	private Profile buildDewpointProfile(int group_number)
	{
		String description = getGroupDescription();
		Profile p = new Profile(group_number, description, 0, Color.black, 1, 1);
		float[] pressures = getPressureLevels();
		float[] dews = getRetrievedDewpoints();
		float surf_press =  getSurfacePressure();
		for(int i = 0; i < dews.length; i++)
		{
			boolean include = true;
			if(dews[i] == -32768 || pressures[i] < TOP_MOISTURE_PRESSURE || pressures[i] > surf_press)
				include = false;
			if(include == true)
			{
				p.addItem(pressures[i], dews[i]);
			}
		}

		p.cleanProfile(surf_press);
		p.setProfileType(3);

		return p;
	}

	/**
	 * Applies the same pressure limits to the 50 GFS levels.
	 */
	private Profile buildGFSDewpointProfile(int group_number)
	{
		Profile p = new Profile(group_number, "   GFS Fcst", 0, Color.black, 1, 1);
		float[] pressures = getGFSPressureLevels();
		float[] dews = getGFSDewpoints();
		float surf_press = getSurfacePressure();
		for(int i = 0; i < dews.length; i++)
		{
			boolean include = true;
			if(dews[i] == -32768 || pressures[i] < TOP_MOISTURE_PRESSURE || pressures[i] > surf_press)
				include = false;
			if(include == true)
			{
				p.addItem(pressures[i], dews[i]);
			}
		}

		p.cleanProfile(getSurfacePressure());
		p.setProfileType(3);

		return p;
	}

	/**
	 * Adds no points, so this type 3 profile holds only what cleanProfile leaves in an empty
	 * profile.
	 */
	private Profile buildRawDryDewpointProfile(int group_number)
	{
		Profile p = new Profile(group_number, "   Raw Dry", 0, Color.black, 1, 1);

		p.cleanProfile(getSurfacePressure());
		p.setProfileType(3);

		return p;
	}

	public Profile[] getWaterVaporProfiles()
	{
		Profile[] p = new Profile[3];

		for(int i = 0; i < p.length; i++)
			p[i] = null;

		// Only index 0 carries data. Indexes 1 and 2 are empty profiles named "profile", so the
		// array keeps the three-slot layout of the other profile arrays.
		if(containsData())
		{
			p[0] = buildWaterVaporProfile(0);
			p[1] = new Profile(1, "profile", 0, Color.black, 1, 1);
			p[2] = new Profile(2, "profile", 0, Color.black, 1, 1);
		}

		return p;
	}

	/**
	 * Pairs retrieved mixing ratios with getPressureLevels by index and drops missing values and
	 * negative pressures; the surface cut has already been made inside getRetrievedWaterVapor.
	 * Type 2 marks water vapor.
	 */
	private Profile buildWaterVaporProfile(int group_number)
	{
		String description = getGroupDescription();
		Profile p = new Profile(group_number, description, 0, Color.black, 1, 1);

		float[] retrieved_water = getRetrievedWaterVapor();
		float[] pressures = getPressureLevels();

		for(int i = 0; i < retrieved_water.length; i++)
		{
			boolean include = true;
			if(retrieved_water[i] == -32768 || pressures[i] < TOP_MOISTURE_PRESSURE)
				include = false;
			if(include == true)
				p.addItem(pressures[i], retrieved_water[i]);
		}

		p.cleanProfile(getSurfacePressure());
		p.setProfileType(2);

		return p;
	}

	//background is the profile to use as a background profile
	public Profile[] getTemperatureKProfiles(Profile background)
	{
		// K at each background level is the absolute difference between this profile, interpolated
		// onto the background pressures, and the background value, divided by the background
		// uncertainty. A value of 250.5 against 249.0 with sigma 1.5 gives 1.0.
		Profile[] temp_profiles = this.getTemperatureProfiles();
		Profile[] k_profiles = new Profile[temp_profiles.length];

		//nothing to compare against
		if(containsData() == false || background == null)
			return k_profiles;

		float sp = getSurfacePressure();
		float[] bg_pressures = background.getPressures();
		float[] bg_temps = background.getValues();
		float[] bg_sigma = background.getUncertainties();

		for(int i = 0; i < temp_profiles.length; i++)
			if(temp_profiles[i] != null)
			{
				k_profiles[i] = new Profile(0, "K Temperature", 0, Color.black, 1, 1);

				float[] running_profile_t = temp_profiles[i].getPressures();
				float[] running_values = temp_profiles[i].getValues();

				// The interpolation is onto the background's pressures, so k indexes both the
				// background arrays and these values.
				float[] interplated_comparison_values = PressureConverter.interpolateLevelData(
										bg_pressures, running_profile_t, running_values);

				for(int k = 0; k < bg_pressures.length; k++)
				{
					float K_value = -32768;
					if(bg_temps[k] != -32768 && interplated_comparison_values[k] != -32768 &&
							bg_sigma[k] != -32768)
						K_value = Math.abs(interplated_comparison_values[k] - bg_temps[k])/bg_sigma[k];

					// Levels where any input is -32768 are left out rather than stored as missing.
					if(K_value != -32768)
						k_profiles[i].addItem(bg_pressures[k], K_value);
				}

			}

		// When the early return was not taken, getTemperatureProfiles built all three profiles, so
		// every slot here has been filled.
		for(int i = 0; i < k_profiles.length; i++)
		{
			k_profiles[i].cleanProfile(sp);
			k_profiles[i].setProfileType(1);
		}

		return k_profiles;
	}

	public Profile[] getMoistureKProfiles(Profile background)
	{
		// Same K measure for moisture, but each background value is first converted with
		// EdgeUtils.convertToMixingRatio, using its pressure, before it is compared with this
		// group's mixing ratios.
		Profile[] moisture_profiles = this.getWaterVaporProfiles();
		Profile[] k_profiles = new Profile[moisture_profiles.length];

		//nothing to compare against
		if(containsData() == false || background == null)
			return k_profiles;

		float sp = getSurfacePressure();
		float[] bg_pressures = background.getPressures();
		float[] bg_temps = background.getValues();
		float[] bg_sigma = background.getUncertainties();

		for(int i = 0; i < moisture_profiles.length; i++)
			if(moisture_profiles[i] != null)
			{
				k_profiles[i] = new Profile(0, "K Moisture", 0, Color.black, 1, 2);

				float[] c_pressures = moisture_profiles[i].getPressures();
				float[] c_values = moisture_profiles[i].getValues();

				float[] interplated_comparison_values = PressureConverter.interpolateLevelData(
										bg_pressures, c_pressures, c_values);

				for(int k = 0; k < bg_pressures.length; k++)
				{
					float K_value = -32768;

					float mr = -32768;
					// A missing background value leaves mr at -32768, which drops that level
					// below.
					if(bg_temps[k] != -32768)
						mr = EdgeUtils.convertToMixingRatio(bg_pressures[k], bg_temps[k]);

					if(mr != -32768
					   && interplated_comparison_values[k] != -32768 &&
							bg_sigma[k] != -32768)
						K_value = Math.abs(interplated_comparison_values[k] - mr)/bg_sigma[k];

					if(K_value != -32768)
						k_profiles[i].addItem(bg_pressures[k], K_value);
				}

			}

		// Every slot is filled here, for the same reason as in getTemperatureKProfiles.
		for(int i = 0; i < k_profiles.length; i++)
		{
			k_profiles[i].cleanProfile(sp);
			k_profiles[i].setProfileType(2);
		}
		return k_profiles;
	}

	
	//-------------------------------------------------------------------------
	// DataForVStats Methods
	//-------------------------------------------------------------------------

	//VStatsDataStructure is an array list that contains the data for the selected sounding in this order
	//	ArrayList.get(0)	temperature profile pressure levels
	//	ArrayList.get(1)	temperature profile temperature
	//	ArrayList.get(2)	temperature profile uncertainty flags defined by the UncertaintyConstants.java class
	//	ArrayList.get(3)	moisture profile pressure levels
	//	ArrayList.get(4)	moisture profile values (dewpoints)
	//	ArrayList.get(5)	moisture profile uncertainty flags defined by the UncertaintyConstants.java class
	//	ArrayList.get(6)	surface pressure
	//	ArrayList.get(7)	tpw value
	//	ArrayList.get(8)	QC flag
	//	ArrayList.get(9)	comments string
	public Vector getDataForVstats(int which_sounding_to_use)
	{
		// Returns null for any sounding code other than 0, 1, 3 or 7.
		Vector v = null;

		float surf = getSurfacePressure();
		float tpw = getTPW();
		String comments = "";
		// Each non-missing short in buffer[40..45] contributes two characters: its high byte
		// first, then its value modulo 128.
		for(int i = 0; i < 6; i++)
			if(buffer[40+i] != -32768)
			{
				byte eb = (byte) (buffer[40+i] >> 8);
				byte ob = (byte) (buffer[40+i]%128);
				comments = comments + (char) eb + (char) ob;
			}

		if(which_sounding_to_use == 1 || which_sounding_to_use == 0)
		{
			v = new Vector(10);

			float[] pp = getPressureLevels();
			float[] t = getRetrievedTemps();
			float[] d = getRetrievedDewpoints();
			// One array of -32768 values is added to both uncertainty slots, so entries 2 and 5
			// are the same array object.
			float[] sigmas = new float[pp.length];
			Arrays.fill(sigmas, -32768);

			v.add(pp);
			v.add(t);
			v.add(sigmas);
			// The pressure array is reused for the moisture pressures, so the temperature and
			// dewpoint arrays share levels index for index.
			v.add(pp);
			v.add(d);
			v.add(sigmas);
			v.add(new Float(surf));
			v.add(new Float(tpw));
			v.add(new Boolean(getQCFlag()));
			v.add(comments);

		}
		else if(which_sounding_to_use == 3)
		{
			v = new Vector(10);

			float[] pp = getGFSPressureLevels();
			float[] t = getGFSTemps();
			float[] d = getGFSDewpoints();
			float[] sigmas = new float[pp.length];
			Arrays.fill(sigmas, -32768);

			v.add(pp);
			v.add(t);
			v.add(sigmas);
			v.add(pp);
			v.add(d);
			v.add(sigmas);
			v.add(new Float(surf));
			v.add(new Float(tpw));
			v.add(new Boolean(getQCFlag()));
			v.add(comments);
		}
		else if(which_sounding_to_use == 7)
		{
			// The raw sounding has no moisture here, so entry 4 is an all -32768 array of the same
			// length, and entries 2 and 5 share the flag array.
			v = new Vector(10);

			float[] pp = getRawPressureLevels();
			float[] t = getRawTemps();

			float[] sigmas = new float[pp.length];		//moisture values
			Arrays.fill(sigmas, -32768);

			float[] sigmas1 = new float[pp.length];		//uncertainty flags
			Arrays.fill(sigmas1, -32768);

			v.add(pp);
			v.add(t);
			v.add(sigmas1);
			v.add(pp);
			v.add(sigmas);
			v.add(sigmas1);
			v.add(new Float(surf));
			v.add(new Float(tpw));
			v.add(new Boolean(getQCFlag()));
			v.add(comments);
		}

		return v;
	}

	//VStatsDataStructure is an array list that contains the data for the selected sounding in this order
	//	ArrayList.get(0)	temperature profile pressure levels
	//	ArrayList.get(1)	temperature profile temperature
	//	ArrayList.get(2)	temperature profile uncertainty flags defined by the UncertaintyConstants.java class
	//	ArrayList.get(3)	moisture profile pressure levels
	//	ArrayList.get(4)	moisture profile values (dewpoints)
	//	ArrayList.get(5)	moisture profile uncertainty flags defined by the UncertaintyConstants.java class
	//	ArrayList.get(6)	surface pressure
	//	ArrayList.get(7)	tpw value
	//	ArrayList.get(8)	QC flag
	//	ArrayList.get(9)	comments string
	public Vector getDataForVstats(int which_sounding_to_use, int system_year)
	{
		// Unlike the one-argument form, this builds filtered profiles first. The arrays therefore
		// hold only valid levels, and the temperature and moisture pressures can differ in length.
		Vector v = null;

		float surf = getSurfacePressure();
		float tpw = getTPW();
		String comments = "";
		for(int i = 0; i < 6; i++)
			if(buffer[40+i] != -32768)
			{
				byte eb = (byte) (buffer[40+i] >> 8);
				byte ob = (byte) (buffer[40+i]%128);
				comments = comments + (char) eb + (char) ob;
			}

		if(which_sounding_to_use == 1 || which_sounding_to_use == 0)
		{
			v = new Vector(9);

			Profile double_profile = this.buildObservedTemperatureProfile(0);
			Profile double_dew_profile = buildDewpointProfile(0);

			float[] pp = double_profile.getPressures();
			float[] t = double_profile.getValues();
			float[] d = double_dew_profile.getPressures();
			float[] dew = double_dew_profile.getValues();

			//the vstats code cannot handle more than 200 points in a sounding,
			//so data above the 200th point is ignored.

			int current_number_of_points = 200;

			// Copies into a fixed 200-slot array padded with -32768. A 150-point profile fills
			// slots 0 to 149 and leaves 150 to 199 missing.
			float[] pp1 = new float[current_number_of_points];
			Arrays.fill(pp1, -32768f);
			int valid_stuff = Math.min(pp.length, current_number_of_points);
			for(int i = 0; i < valid_stuff; i++)
				pp1[i] = pp[i];

			float[] t1 = new float[current_number_of_points];
			Arrays.fill(t1, -32768f);
			valid_stuff = Math.min(t.length, current_number_of_points);
			for(int i = 0; i < valid_stuff; i++)
				t1[i] = t[i];

			float[] d1 = new float[current_number_of_points];
			Arrays.fill(d1, -32768f);
			valid_stuff = Math.min(d.length, current_number_of_points);
			for(int i = 0; i < valid_stuff; i++)
				d1[i] = d[i];

			float[] dew1 = new float[current_number_of_points];
			Arrays.fill(dew1, -32768f);
			valid_stuff = Math.min(dew.length, current_number_of_points);
			for(int i = 0; i < valid_stuff; i++)
				dew1[i] = dew[i];

			// Both uncertainty slots share one 200-entry array of -32768.
			float[] sigmas = new float[pp1.length];
			Arrays.fill(sigmas, -32768);

			v.add(pp1);
			v.add(t1);
			v.add(sigmas);
			v.add(d1);
			v.add(dew1);
			v.add(sigmas);
			v.add(new Float(surf));
			v.add(new Float(tpw));
			v.add(new Boolean(getQCFlag()));
			v.add(comments);
		}
		else if(which_sounding_to_use == 3)
		{
			v = new Vector(10);

			Profile double_profile = this.buildGFSTemperatureProfile(0);
			Profile double_dew_profile = buildGFSDewpointProfile(0);

			float[] pp = double_profile.getPressures();
			float[] t = double_profile.getValues();
			float[] d = double_dew_profile.getPressures();
			float[] dew = double_dew_profile.getValues();

			// The GFS arrays keep their filtered lengths without padding, with separate
			// uncertainty arrays sized to each.
			float[] sigmas = new float[pp.length];
			Arrays.fill(sigmas, -32768);

			float[] dsigmas = new float[d.length];
			Arrays.fill(dsigmas, -32768);

			v.add(pp);
			v.add(t);
			v.add(sigmas);
			v.add(d);
			v.add(dew);
			v.add(dsigmas);
			v.add(new Float(surf));
			v.add(new Float(tpw));
			v.add(new Boolean(getQCFlag()));
			v.add(comments);
		}
		else if(which_sounding_to_use == 7)
		{
			v = new Vector(10);

			// Only the temperature profile is built; its pressures are reused for the all-missing
			// moisture entries.
			Profile double_profile = this.buildRawDryTemperatureProfile(0);

			float[] pp = double_profile.getPressures();
			float[] t = double_profile.getValues();

			float[] sigmas = new float[pp.length];		//moisture values
			Arrays.fill(sigmas, -32768);

			float[] sigmas1 = new float[pp.length];		//uncertainty flags
			Arrays.fill(sigmas1, -32768);

			v.add(pp);
			v.add(t);
			v.add(sigmas1);
			v.add(pp);
			v.add(sigmas);
			v.add(sigmas1);
			v.add(new Float(surf));
			v.add(new Float(tpw));
			v.add(new Boolean(getQCFlag()));
			v.add(comments);
		}

		return v;
	}

	//-------------------------------------------------------------------------
	// LevelSummary Methods
	//-------------------------------------------------------------------------

	private float[] getPressureLevels()
	{
		// Reverses buffer[660..859] into the result, so buffer[660] lands at index 199. The first
		// 80 stored values are tenths and the rest are hundredths: 10132 at i = 0 gives 1013.2,
		// and 532 at i = 100 gives 5.32.
		float[] press = new float[200];

		for(int i = 0; i < press.length; i ++)
		{
			if(buffer[i+660] == -32768)
				press[199-i] = -32768;
			else if(i < 80)
				press[199-i] = buffer[i+660]/10f;
			else	//log interpolated laysers
				press[199-i] = buffer[i+660]/100f;
		}

		return press;
	}

	private float[] getWaterVaporPressures()
	{
		// Stored as 1024 times a natural log, so a stored 0 gives 1.0 and 1024 gives about 2.718;
		// the order is reversed, like the pressure levels.
		float[] pres = new float[200];

		for(int i = 0; i < pres.length; i++)
			if(buffer[i+460] == -32768)
				pres[199-i] = -32768f;
			else
				pres[199-i] = (float) Math.exp(buffer[i+460]/1024.0);

		return pres;
	}

	private float[] getRetrievedTemps()
	{
		// Temperatures are stored times 64 in buffer[260..459] and reversed, so 17600 gives 275.0.
		// When a surface pressure exists, temps[i] is set to -32768 whenever pp[i] exceeds it.
		float[] temps = new float[200];

		float[] pp = getPressureLevels();
		float sp = getSurfacePressure();

		for(int i = 0; i < temps.length; i ++)
		{
			if(buffer[i+260] == -32768)
				temps[199-i] = -32768f;
			else
				temps[199-i] = buffer[i+260]/64.0f;

			if(sp != -32768 && pp[i] > sp)
				temps[i] = -32768f;
		}

		return temps;
	}

	private float[] getRetrievedWaterVapor()
	{
		// Decodes mixing ratios from buffer[1660..1859] as exp(value/1024) in reversed order.
		// Values under .001, such as a stored -8000 giving about .0004, become missing, as do
		// levels whose pressure from getWaterVaporPressures exceeds the surface pressure.
		float[] wv = new float[200];

		float[] pp = getWaterVaporPressures();
		float sp = getSurfacePressure();

		for(int i = 0; i < wv.length; i++)
		{
			if(buffer[i+1660] == -32768)
				wv[199-i] = -32768f;
			else
				wv[199-i] = (float) Math.exp(buffer[i+1660]/1024.0);


			if(wv[199-i] < .001f)		//anything less than .001 is treated as 0.0
				wv[199-i] = -32768f;

			if(sp != -32768 && pp[199-i] > sp)
				wv[199-i] = -32768f;
		}

		return wv;
	}

	private float[] getRetrievedDewpoints()
	{
		// Converts each mixing ratio with EdgeUtils.convertToDewPoint at the pressure of the same
		// index; missing mixing ratios stay missing.
		float[] dews = new float[200];
		float[] wv = getRetrievedWaterVapor();
		float[] pres = getPressureLevels();

		for(int i = 0; i < dews.length; i++)
		{
			if(wv[i] == -32768)
				dews[i] = -32768;
			else
			{
				dews[i] = EdgeUtils.convertToDewPoint(wv[i], pres[i]);
			}
		}

		return dews;
	}

	private float[] getGFSPressureLevels()
	{
		// Starts all missing so skipped entries stay -32768. It reverses buffer[2140..2189]; the
		// first 37 stored values are tenths and the last 13 are hundredths.
		float[] press = new float[50];
		Arrays.fill(press, -32768);

		for(int i = 0; i < press.length; i ++)
			if(buffer[i+2140] != -32768)
			{
				if(i < 37)
					press[49-i] = buffer[i+2140]/10f;
				else	//log interpolated laysers
					press[49-i] = buffer[i+2140]/100f;
			}

		return press;
	}

	private float[] getGFSTemps()
	{
		// Reads buffer[2040..2089], stored times 64, reversed to line up with
		// getGFSPressureLevels.
		float[] temps = new float[50];

		for(int i = 0; i < temps.length; i ++)
		{
			if(buffer[i+2040] == -32768)
				temps[49-i] = -32768f;
			else
				temps[49-i] = buffer[i+2040]/64.0f;
		}

		return temps;
	}

	private float[] getGFSWaterVapor()
	{
		// Reads buffer[2340..2389] as exp(value/1024), reversed; values under .001 are marked
		// missing, as for the retrieved water vapor.
		float[] wvmr = new float[50];

		for(int i = 0; i < wvmr.length; i++)
		{
			if(buffer[i+2340] == -32768)
				wvmr[49-i] = -32768f;
			else
				wvmr[49-i] = (float) Math.exp(buffer[i+2340]/1024.0);
			if(wvmr[49-i] < .001f)		//anything less than .001 is treated as 0.0
				wvmr[49-i] = -32768f;
		}

		return wvmr;
	}

	private float[] getGFSDewpoints()
	{
		// Pairs each GFS mixing ratio with the GFS pressure at the same index.
		float[] dews = new float[50];
		float[] wv = getGFSWaterVapor();
		float[] pres = getGFSPressureLevels();

		for(int i = 0; i < dews.length; i++)
			if(wv[i] == -32768)
				dews[i] = -32768;
			else
				dews[i] = EdgeUtils.convertToDewPoint(wv[i], pres[i]);

		return dews;
	}

	private float[] getRawPressureLevels()
	{
		// Not reversed: index i reads buffer[2730+i]. The first 150 values are thousandths and the
		// rest are tenths, so 1013 at i = 160 gives 101.3.
		float[] press = new float[300];

		for(int i = 0; i < press.length; i ++)
		{
			if(buffer[i+2730] == -32768)
				press[i] = -32768f;
			else if(i < 150)
				press[i] = buffer[i+2730]/1000f;
			else	//log interpolated laysers
				press[i] = buffer[i+2730]/10f;
		}

		return press;
	}

	private float[] getRawTemps()
	{
		// Reads buffer[2430..2729], stored times 64, in stored order to match
		// getRawPressureLevels.
		float[] temps = new float[300];

		for(int i = 0; i < temps.length; i ++)
		{
			if(buffer[i+2430] == -32768)
				temps[i] = -32768f;
			else
				temps[i] = buffer[i+2430]/64.0f;
		}

		return temps;
	}

	private float getTPW()
	{

		// Passes the retrieved mixing ratios and the water vapor pressures to
		// EdgeUtils.calculateTPW, with -32768 for both of its last two arguments.
		float[] retrieved_wv = getRetrievedWaterVapor();
		float[] pp = getWaterVaporPressures();

		return EdgeUtils.calculateTPW(retrieved_wv, pp, -32768f, -32768f);
	}

	//-------------------------------------------------------------------------
	// Panels Methods
	//-------------------------------------------------------------------------

	public Vector getGroupCollocationInfo()
 	{
		// Empty when there is no data. Otherwise it holds one row of five strings: the name,
		// latitude and longitude to two digits, the date, and the time followed by " Z".
		Vector v = new Vector();

		if(containsData() == false)
			;//do nothing
		else
		{
			Vector ngd = new Vector(5);
			ngd.add(getGroupDescription());
			ngd.add(EdgeUtils.twoDigits(getLatitude()));
			ngd.add(EdgeUtils.twoDigits(getLongitude()));
			ngd.add(getDateString());
			ngd.add(getTimeString() + " Z");
			v.add(ngd);
		}

		return v;
	}

	public Vector getProfileData()
	{
		// Returns a three-entry Vector of the temperature, dewpoint and water vapor profile
		// arrays, with pressures truncated for display.
		Profile[] temp_profiles = getTemperatureProfiles();
		Profile[] dewpoint_profiles = getDewpointProfiles();
		Profile[] wvmr_profiles = getWaterVaporProfiles();

		Vector v = new Vector(3);
		for(int i = 0; i < temp_profiles.length; i++)
			if(temp_profiles[i] != null)
				for(int k = 0; k < temp_profiles[i].getNumberOfPoints(); k++)
				{
					float pressure = temp_profiles[i].getPressure(k);
					float corrected_pres = pressure;
					// Truncates by magnitude: below 1 to hundredths (0.4567 becomes 0.45), below
					// 10 to tenths (5.67 becomes 5.6), otherwise to a whole number (850.9 becomes
					// 850). This changes the Profile objects themselves, which the builders create
					// anew on each call.
					if(pressure < 1)
						corrected_pres = ((int) (pressure* 100))/100f;
					else if(pressure < 10)
						corrected_pres = ((int) (pressure* 10))/10f;
					else
						corrected_pres = ((int) pressure)/1f;
					temp_profiles[i].setPressure(k, corrected_pres);
				}
		v.add(temp_profiles);


		// Bounded by the temperature array's length; all three arrays have three entries.
		for(int i = 0; i < temp_profiles.length; i++)
			if(dewpoint_profiles[i] != null)
				for(int k = 0; k < dewpoint_profiles[i].getNumberOfPoints(); k++)
				{
					float pressure = dewpoint_profiles[i].getPressure(k);
					float corrected_pres = pressure;
					if(pressure < 1)
						corrected_pres = ((int) (pressure* 100))/100f;
					else if(pressure < 10)
						corrected_pres = ((int) (pressure* 10))/10f;
					else
						corrected_pres = ((int) pressure)/1f;
					dewpoint_profiles[i].setPressure(k, corrected_pres);
				}
		v.add(dewpoint_profiles);

		for(int i = 0; i < temp_profiles.length; i++)
			if(wvmr_profiles[i] != null)
				for(int k = 0; k < wvmr_profiles[i].getNumberOfPoints(); k++)
				{
					float pressure = wvmr_profiles[i].getPressure(k);
					float corrected_pres = pressure;
					if(pressure < 1)
						corrected_pres = ((int) (pressure* 100))/100f;
					else if(pressure < 10)
						corrected_pres = ((int) (pressure* 10))/10f;
					else
						corrected_pres = ((int) pressure)/1f;
					wvmr_profiles[i].setPressure(k, corrected_pres);
				}
		v.add(wvmr_profiles);


		return v;
	}

	public Vector getDataGroupData()
	{
		// Null rather than empty when the record has no data. Otherwise it holds a spacer, a
		// heading, then the parameter, level, raw dry and GFS tables in that order.
		Vector v = null;

		if(contains_data)
		{
			v = new Vector();

			v.add(new JLabel(" "));
			v.add(new JLabel("<html><font size=+1><bold>" + getGroupDescription() +"</bold></font></html>"));
			v.add(new JLabel(" "));

			Vector properties_table = buildParameterTable() ;
			for(int i = 0; i < properties_table.size(); i++)
				v.add(properties_table.elementAt(i));

			Vector wet_data_table = buildWetDataTable();
			for(int i = 0; i < wet_data_table.size(); i++)
				v.add(wet_data_table.elementAt(i));

			Vector dry_data_table = buildDryDataTable();
			for(int i = 0; i < dry_data_table.size(); i++)
				v.add(dry_data_table.elementAt(i));

			Vector gfs_data_table = buildGFSDataTable();
			for(int i = 0; i < gfs_data_table.size(); i++)
				v.add(gfs_data_table.elementAt(i));

		}

		return v;
	}

	private Vector buildParameterTable()
	{
		Vector v = new Vector();

		// Both headings are blank; each row is a label and value pair, and rows of spaces act as
		// separators.
		Vector column_headings = new Vector();
		column_headings.add("");
		column_headings.add("");

		Vector rowData = new Vector();

		//Quality Flag
		Vector r1 = new Vector(2);
		r1.add("Quality Flag");
		// Unlike getQCFlag, values other than 0 and 1 are shown as undefined together with their
		// number.
		if(buffer[46] == 0)
			r1.add("Passed");
		else if(buffer[46] == 1)
			r1.add("Failed");
		else
			r1.add("Undefined: " + buffer[46]);

		rowData.add(r1);

		//comments String
		Vector r25 = new Vector(2);
		r25.add("Error String");
		String comments = "";
		// Each of the ten shorts in buffer[48..57] gives two characters, here the value modulo 128
		// first and then the high byte; -32768 entries are skipped.
		for(int i = 0; i < 10; i++)
			if(buffer[48+i] != -32768)
			{
				byte eb = (byte) (buffer[48+i] >> 8);
				byte ob = (byte) (buffer[48+i]%128);
				comments = comments + (char) ob + (char) eb;
			}
		r25.add(comments);
		rowData.add(r25);

		Vector rs5 = new Vector(2);
		rs5.add(" ");
		rs5.add(" ");
		rowData.add(rs5);


		//Data Frame Number
		Vector r2 = new Vector(2);
		r2.add("Data Frame Number");
		if(buffer[9] != -32768)
			r2.add(buffer[9] + "");
		else
			r2.add("not available");
		rowData.add(r2);

		//Occultation ID
		Vector r6 = new Vector(2);
		r6.add("Occultation ID");
		if(buffer[10] != -32768)
			r6.add(buffer[10] + "");
		else
			r6.add("not available");
		rowData.add(r6);

		//Ref Sat ID
		Vector r26 = new Vector(2);
		r26.add("Reference Sat ID");
		if(buffer[18] != -32768)
			r26.add(buffer[18] + "");
		else
			r26.add("not available");
		rowData.add(r26);

		//Occulting Sat ID
		Vector r27 = new Vector(2);
		r27.add("Occulting Sat ID");
		if(buffer[19] != -32768)
			r27.add(buffer[19] + "");
		else
			r27.add("not available");
		rowData.add(r27);

		Vector rs9 = new Vector(2);
		rs9.add(" ");
		rs9.add(" ");
		rowData.add(rs9);

		//File Stamp
		Vector r3 = new Vector(2);
		r3.add("File Stamp");
		String file_stamp = "";
		// Same two-character decoding, over buffer[28..39].
		for(int i = 0; i < 12; i++)
			if(buffer[28+i] != -32768)
			{
				byte eb = (byte) (buffer[28+i] >> 8);
				byte ob = (byte) (buffer[28+i]%128);
				file_stamp = file_stamp + (char) ob + (char) eb;
			}
		r3.add(file_stamp);
		rowData.add(r3);

		//Processing Center
		Vector r4 = new Vector(2);
		r4.add("Processing Center");
		String center = "";
		// Same decoding and character order, over buffer[40..45].
		for(int i = 0; i < 6; i++)
			if(buffer[40+i] != -32768)
			{
				byte eb = (byte) (buffer[40+i] >> 8);
				byte ob = (byte) (buffer[40+i]%128);
				center = center + (char) ob + (char) eb;
			}
		r4.add(center);
		rowData.add(r4);


		Vector rs6 = new Vector(2);
		rs6.add(" ");
		rs6.add(" ");
		rowData.add(rs6);

		Vector ro6 = new Vector(2);
		ro6.add("Latitude of Perigee Point");
		// The perigee position uses the same times-128 scale as getLatitude.
		if(buffer[13] == -32768)
			ro6.add("not available");
		else
			ro6.add(buffer[13]/128.0 + " deg");
		rowData.add(ro6);

		Vector ro7 = new Vector(2);
		ro7.add("Longitude of Perigee Point");
		if(buffer[14] == -32768)
			ro7.add("not available");
		else
			ro7.add(buffer[14]/128.0 + " deg");
		rowData.add(ro7);


		//~100 hPa pressure in wet profile
		Vector r8 = new Vector(2);
		r8.add("~100 hPa pressure in wet profile");
		// Stored in tenths, so 1003 is shown as "100.3 hPa".
		if(buffer[2] == -32768)
			r8.add("not available");
		else
			r8.add(buffer[2]/10.0 + " hPa");
		rowData.add(r8);

		//blank line
		Vector rs7 = new Vector(2);
		rs7.add(" ");
		rs7.add(" ");
		rowData.add(rs7);


		float[] pres = getPressureLevels();
		float[] temps = getRetrievedTemps();
		float[] pres1 = getPressureLevels();
		float[] dews = getRetrievedDewpoints();
		// Stability takes mixing ratios, so each retrieved dewpoint is converted back using the
		// pressure at the same index.
		float[] mr2 = new float[dews.length];
		for(int i = 0; i < dews.length; i++)
			mr2[i] = EdgeUtils.convertToMixingRatio(pres1[i], dews[i]);
		Stability s = new Stability(pres, temps, pres1, mr2);
		// Adds 33 rows. The first two strings of each parameter form the label, and the fourth is
		// appended to the third only when the third is not blank.
		for(int i = 0; i < 33; i++)
		{
			String[] msg =  s.getStabilityParameter(i);
			Vector r20 = new Vector(2);
			r20.add(msg[0] + " (" + msg[1] + ")");

			String value_string = msg[2];
			if(value_string.equals(" ") || value_string.equals(""))
				;	//do nothing
			else
				value_string = msg[2] + " " + msg[3];
			r20.add(value_string);
			rowData.add(r20);
		}
		//end stability part


		JTable table;
		//build the table
		table = new JTable(rowData, column_headings);
		table.setShowHorizontalLines(false);
		table.setShowVerticalLines(false);
		// Auto resize is off, so the widths set by EdgeUtils.adjustTableColumnPreferredWidths are
		// kept.
		table.setAutoResizeMode(table.AUTO_RESIZE_OFF);
		EdgeUtils.adjustTableColumnPreferredWidths(table, 10);

		//now create the enclosing pane
		JPanel panel_panel = new JPanel();
		// The table goes straight into a panel rather than a scroll pane, so Swing shows no header
		// for it, which suits the blank headings.
		panel_panel.setBackground(Color.white);
		panel_panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		panel_panel.add(table);

		v.add(panel_panel);

		return v;
	}

	/**
	 * Builds 200 rows, reading each field's 200-value block from its end backwards, so row 0 shows
	 * buffer[259] for altitude and buffer[859] for pressure. Pressure is thousandths for the first
	 * 120 rows and tenths after. The two refractivity columns are hundredths for the first 80 rows
	 * and tenths after. Vapor pressure and mixing ratio are exp(value/1024), latitude and
	 * longitude use the times-128 scale, and a blank cell marks a missing value.
	 */
	public Vector buildWetDataTable()
	{
		Vector v = new Vector();

		v.add(new JLabel(" "));
		v.add(new JLabel("<html><font size=+1><bold>Level Data</bold></font></html>"));

		Vector column_headings = new Vector();
		column_headings.add("Altitude");
		column_headings.add("Pressure");
		column_headings.add("Temperature");
		column_headings.add("Vapor\nPressure");
		column_headings.add("Water Vapor\nMixing Ratio\n");
		column_headings.add("Refractivity");
		column_headings.add("Refractivity\nObs");
		column_headings.add("Latitude");
		column_headings.add("Longitude");

		Vector rowData = new Vector();

		for(int i = 0; i < 200; i++)
		{
			Vector r = new Vector(11);

				if(buffer[259-i] != -32768)
					r.add(EdgeUtils.twoDigits(buffer[259-i]/100f));
				else
					r.add(" ");
				if(buffer[859-i] != -32768)
					if(i < 120)
						r.add(EdgeUtils.fourDigits(buffer[859-i]/1000f));
					else
						r.add(EdgeUtils.oneDigit(buffer[859-i]/10f));
				else
					r.add(" ");
				if(buffer[459-i] != -32768)
					r.add(EdgeUtils.twoDigits(buffer[459-i]/64f));
				else
					r.add(" ");
				if(buffer[659-i] != -32768)
					r.add(EdgeUtils.fourDigits((float) Math.exp(buffer[659-i]/1024f)));
				else
					r.add(" ");
				if(buffer[1859-i] != -32768)
					r.add(EdgeUtils.fourDigits((float) Math.exp(buffer[1859-i]/1024f)));
				else
					r.add(" ");
				if(buffer[1059-i] != -32768)
					if(i < 80)
						r.add(EdgeUtils.fourDigits(buffer[1059-i]/100f));
					else
						r.add(EdgeUtils.oneDigit(buffer[1059-i]/10f));
				else
					r.add(" ");
				if(buffer[1659-i] != -32768)
					if(i < 80)
						r.add(EdgeUtils.fourDigits(buffer[1659-i]/100f));
					else
						r.add(EdgeUtils.oneDigit(buffer[1659-i]/10f));
				else
					r.add(" ");
				if(buffer[1259-i] != -32768)
					r.add(EdgeUtils.oneDigit(buffer[1259-i]/128f));
				else
					r.add(" ");
				if(buffer[1459-i] != -32768)
					r.add(EdgeUtils.oneDigit(buffer[1459-i]/128f));
				else
					r.add(" ");


			rowData.add(r);
		}

		JTable table;
		//build the table
		table = new JTable(rowData, column_headings);
		table.setShowHorizontalLines(true);
		table.setShowVerticalLines(true);
		table.setGridColor(Color.gray);
		table.setAutoResizeMode(table.AUTO_RESIZE_OFF);

		//code to get the correct header
		MultiLineHeaderRenderer renderer = new MultiLineHeaderRenderer();
		Enumeration e = table.getColumnModel().getColumns();
		while(e.hasMoreElements())
		    ((TableColumn)e.nextElement()).setHeaderRenderer(renderer);

		//End code to get correct header cell renderer


		//adjust the colomns to the widths of the data
		EdgeUtils.adjustTableColumnPreferredWidths(table, 5);

		//now create the enclosing pane
		JPanel panel_panel = new JPanel();
		panel_panel.setBackground(Color.white);
		panel_panel.setLayout(new BorderLayout());

	    // Without a scroll pane the header must be placed in the layout by hand, above the table.
	    panel_panel.add(table.getTableHeader(), BorderLayout.PAGE_START);
	    panel_panel.add(table, BorderLayout.CENTER);

		JPanel outerPanel = new JPanel();
		outerPanel.setBackground(Color.white);
		outerPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		outerPanel.add(panel_panel);

		v.add(outerPanel);

		return v;
	}

	/**
	 * Builds 300 rows in stored order, row i reading each field at its block start plus i.
	 * Altitude comes from 3330, pressure from 2730, temperature from 2430, bending angle from 3030
	 * as exp(value/1024), refractivity from 3630, impact height from 3930 and azimuth from 4230.
	 * Pressure and refractivity are thousandths for the first 150 rows and tenths after.
	 */
	public Vector buildDryDataTable()
	{
		Vector v = new Vector();

		v.add(new JLabel(" "));
		v.add(new JLabel("<html><font size=+1><bold>Raw Dry Data</bold></font></html>"));

		Vector column_headings = new Vector();
		column_headings.add("Altitude");
		column_headings.add("Pressure");
		column_headings.add("Temperature");
		column_headings.add("Optimum\nBending\nAngle");
		column_headings.add("Refractivity");
		column_headings.add("Impact\nHeight");
		column_headings.add("Azimuth");

		Vector rowData = new Vector();

		for(int i = 0; i < 300; i++)
		{
			Vector r = new Vector(13);

				if(buffer[3330+i] != -32768)
					r.add(EdgeUtils.twoDigits(buffer[3330+i]/100f));
				else
					r.add(" ");

				if(buffer[2730+i] != -32768)
					if(i < 150)
						r.add(EdgeUtils.fourDigits(buffer[2730+i]/1000f));
					else
						r.add(EdgeUtils.oneDigit(buffer[2730+i]/10f));
				else
					r.add(" ");

				if(buffer[2430+i] != -32768)
					r.add(EdgeUtils.twoDigits(buffer[2430+i]/64f));
				else
					r.add(" ");

				if(buffer[3030+i] != -32768)
					r.add(EdgeUtils.fourDigits((float) Math.exp(buffer[3030+i]/1024f)));
				else
					r.add(" ");

				if(buffer[3630+i] != -32768)
					if(i < 150)
						r.add(EdgeUtils.fourDigits(buffer[3630+i]/1000f));
					else
						r.add(EdgeUtils.oneDigit(buffer[3630+i]/10f));
				else
					r.add(" ");

				if(buffer[3930+i] != -32768)
					r.add(EdgeUtils.twoDigits(buffer[3930+i]/100f));
				else
					r.add(" ");

				if(buffer[4230+i] != -32768)
					r.add(EdgeUtils.twoDigits(buffer[4230+i]/100f));
				else
					r.add(" ");
			rowData.add(r);
		}

		JTable table;
		//build the table
		table = new JTable(rowData, column_headings);
		table.setShowHorizontalLines(true);
		table.setShowVerticalLines(true);
		table.setGridColor(Color.gray);
		table.setAutoResizeMode(table.AUTO_RESIZE_OFF);

		//code to get the correct header
		MultiLineHeaderRenderer renderer = new MultiLineHeaderRenderer();
		Enumeration e = table.getColumnModel().getColumns();
		while(e.hasMoreElements())
		    ((TableColumn)e.nextElement()).setHeaderRenderer(renderer);

		//End code to get correct header cell renderer


		//adjust the colomns to the widths of the data
		EdgeUtils.adjustTableColumnPreferredWidths(table, 5);

		//now create the enclosing pane
		JPanel panel_panel = new JPanel();
		panel_panel.setBackground(Color.white);
		panel_panel.setLayout(new BorderLayout());

	    panel_panel.add(table.getTableHeader(), BorderLayout.PAGE_START);
	    panel_panel.add(table, BorderLayout.CENTER);

		JPanel outerPanel = new JPanel();
		outerPanel.setBackground(Color.white);
		outerPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		outerPanel.add(panel_panel);

		v.add(outerPanel);

		return v;

	}


	/**
	 * Walks the 50 GFS levels from index 49 down to 0, so the first row shows the last stored
	 * level, matching the reversed order of getGFSPressureLevels. Pressure is tenths for the first
	 * 37 stored levels and hundredths after, refractivity is tenths and then thousandths, and
	 * vapor pressure and mixing ratio are exp(value/1024).
	 */
	public Vector buildGFSDataTable()
	{
		Vector v = new Vector();

		v.add(new JLabel(" "));
		v.add(new JLabel("<html><font size=+1><bold>NCEP GFS Data</bold></font></html>"));

		Vector column_headings = new Vector();
		column_headings.add("Altitude");
		column_headings.add("Pressure");
		column_headings.add("Temperature");
		column_headings.add("Vapor\nPressure");
		column_headings.add("Product\nMixing Ratio");
		column_headings.add("Refractivity");
		column_headings.add("Latitude");
		column_headings.add("Longitude");

		Vector rowData = new Vector();

		for(int i = 49; i >= 0; i--)
		{
			Vector r = new Vector(8);

				if(buffer[1990+i] != -32768)
					r.add(EdgeUtils.twoDigits(buffer[1990+i]/100f));
				else
					r.add(" ");

				if(buffer[2140+i] != -32768)
					if(i < 37)
						r.add(EdgeUtils.oneDigit(buffer[2140+i]/10f));
					else
						r.add(EdgeUtils.twoDigits(buffer[2140+i]/100f));
				else
					r.add(" ");

				if(buffer[2040+i] != -32768)
					r.add(EdgeUtils.twoDigits(buffer[2040+i]/64f));
				else
					r.add(" ");

				if(buffer[2090+i] != -32768)
					r.add(EdgeUtils.fourDigits((float) Math.exp(buffer[2090+i]/1024d)));
				else
					r.add(" ");

				if(buffer[2340+i] != -32768)
					r.add(EdgeUtils.fourDigits((float) Math.exp(buffer[2340+i]/1024d)));
				else
					r.add(" ");

				if(buffer[2190+i] != -32768)
					if(i < 37)
						r.add(EdgeUtils.oneDigit(buffer[2190+i]/10f));
					else
						r.add(EdgeUtils.fourDigits(buffer[2190+i]/1000f));
				else
					r.add(" ");

				if(buffer[2240+i] != -32768)
					r.add(EdgeUtils.oneDigit(buffer[2240+i]/128f));
				else
					r.add(" ");

				if(buffer[2290+i] != -32768)
					r.add(EdgeUtils.oneDigit(buffer[2290+i]/128f));
				else
					r.add(" ");
			rowData.add(r);
		}

		JTable table;
		//build the table
		table = new JTable(rowData, column_headings);
		table.setShowHorizontalLines(true);
		table.setShowVerticalLines(true);
		table.setGridColor(Color.gray);
		table.setAutoResizeMode(table.AUTO_RESIZE_OFF);

		//code to get the correct header
		MultiLineHeaderRenderer renderer = new MultiLineHeaderRenderer();
		Enumeration e = table.getColumnModel().getColumns();
		while(e.hasMoreElements())
		    ((TableColumn)e.nextElement()).setHeaderRenderer(renderer);

		//End code to get correct header cell renderer


		//adjust the colomns to the widths of the data
		EdgeUtils.adjustTableColumnPreferredWidths(table, 5);

		//now create the enclosing pane
		JPanel panel_panel = new JPanel();
		panel_panel.setBackground(Color.white);
		panel_panel.setLayout(new BorderLayout());

	    panel_panel.add(table.getTableHeader(), BorderLayout.PAGE_START);
	    panel_panel.add(table, BorderLayout.CENTER);

		JPanel outerPanel = new JPanel();
		outerPanel.setBackground(Color.white);
		outerPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		outerPanel.add(panel_panel);

		v.add(outerPanel);

		return v;

	}

	//-------------------------------------------------------------------------
	// For Serialization
	//-------------------------------------------------------------------------

	public void writeExternal(ObjectOutput oo) throws IOException
   {
		//convert this object's instance vars to the hashmap
		HashMap<String, Object> m = new HashMap<>();

		// Each field is stored under its own name so readExternal can skip absent keys. Primitives
		// are autoboxed to Integer or Boolean, which readExternal casts back. class_version and
		// TOP_MOISTURE_PRESSURE are not written.
		m.put("window_name", window_name);
		m.put("data_group_name", data_group_name);
		m.put("group_number", group_number);
		m.put("data_group_type", data_group_type);
		m.put("is_baseline_group", is_baseline_group);
		m.put("contains_data", contains_data);
		// The whole record is written, so a restored object can answer every getter without
		// rereading the input.
		m.put("buffer", buffer);
		m.put("contains_data_filename", contains_data_filename);
		m.put("date_filename", date_filename);
		m.put("time_filename", time_filename);
		m.put("lat_filename", lat_filename);
		m.put("lon_filename", lon_filename);
		m.put("qc_filename", qc_filename);
		m.put("number_of_records", number_of_records);
		m.put("buffer_index", buffer_index);
		m.put("display_record", display_record);
		m.put("availability_bit_set", availability_bit_set);
		m.put("qc_bit_set", qc_bit_set);

		//the output file streams and the extraction buffers will not be serialized.

		//serialize the hashmap
		oo.writeObject(m);
   }

	/**
	 * Reads the single map written by writeExternal and copies only the keys present, so a map
	 * lacking a key leaves that field at its no-argument-constructor value, such as contains_data
	 * false. A key holding a value of another type fails with ClassCastException.
	 */
	public void readExternal(ObjectInput oi) throws IOException, ClassNotFoundException
   {
		   Object o = oi.readObject();
			HashMap m = (HashMap) o;

			if(m.containsKey("window_name"))
				window_name = (String) m.get("window_name");
			if(m.containsKey("data_group_name"))
				data_group_name = (String) m.get("data_group_name");
			if(m.containsKey("group_number"))
				group_number = ((Integer) m.get("group_number")).intValue();
			if(m.containsKey("data_group_type"))
				data_group_type = ((Integer) m.get("data_group_type")).intValue();
			if(m.containsKey("is_baseline_group"))
				is_baseline_group = ((Boolean) m.get("is_baseline_group")).booleanValue();
			if(m.containsKey("contains_data"))
				contains_data = ((Boolean) m.get("contains_data")).booleanValue();
			if(m.containsKey("buffer"))
				buffer = (short[]) m.get("buffer");
			if(m.containsKey("contains_data_filename"))
				contains_data_filename = (String) m.get("contains_data_filename");
			if(m.containsKey("date_filename"))
				date_filename = (String) m.get("date_filename");
			if(m.containsKey("time_filename"))
				time_filename = (String) m.get("time_filename");
			if(m.containsKey("lat_filename"))
				lat_filename = (String) m.get("lat_filename");
			if(m.containsKey("lon_filename"))
				lon_filename = (String) m.get("lon_filename");
			if(m.containsKey("qc_filename"))
				qc_filename = (String) m.get("qc_filename");
			if(m.containsKey("number_of_records"))
				number_of_records = ((Integer) m.get("number_of_records")).intValue();
			// buffer_index is restored but the batch arrays and streams are not, so extraction
			// cannot continue on a restored object until prepareForDataExtraction runs again.
			if(m.containsKey("buffer_index"))
				buffer_index = ((Integer) m.get("buffer_index")).intValue();
			if(m.containsKey("display_record"))
				display_record = (BitSet) m.get("display_record");
			if(m.containsKey("availability_bit_set"))
				availability_bit_set = (BitSet) m.get("availability_bit_set");
			if(m.containsKey("qc_bit_set"))
				qc_bit_set = (BitSet) m.get("qc_bit_set");

   }
}
