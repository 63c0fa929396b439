/*
 * Wraps one 7250-short occultation record as a display data group, decoding fixed buffer offsets
 * into location, time, QC and terrain flags, pressure, temperature and moisture profiles, NARCS
 * and vstat inputs, and Swing tables. For map display it runs a batch pass:
 * prepareForDataExtraction opens seven temporary files, extractData is called once per input
 * record and appends one slot per record to every file in chunks of 100, and finishDataExtraction
 * flushes and closes them. The display filters later reread those files by record index into
 * cached availability, QC and terrain BitSets, which decideWhichToDisplay ANDs together. The
 * per-record getters all read the buffer loaded by addDataBuffer or extractData, and
 * Externalizable persistence stores the fields in a map keyed by field name.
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
 * Instances serve two roles through shared fields: a batch extractor whose chunk arrays and output
 * streams exist only between prepareForDataExtraction and finishDataExtraction, and a
 * single-record view whose buffer feeds every getter. Because the class is Externalizable, a
 * restore calls the public no-argument constructor and then readExternal.
 */
public class Cosmic503Record extends DataGroup implements Externalizable
{
  static final long serialVersionUID = 1;
  private int class_version = 1;
  /**
   * Together with group_number this forms part of every temporary file name, so two groups with
   * the same window name and group number would open the same seven files.
   */
  private String window_name;
  private String data_group_name;
  private int group_number;
  private int data_group_type;
  /**
   * Set true by the four-argument constructor when group_number is 0, or later through
   * setIsBaselineGroup. It changes how the group is plotted on the map and forces records without
   * data to stay hidden.
   */
  private boolean is_baseline_group;
  /**
   * Set by addDataBuffer, not by extractData. containsData reports it, and the profile, table and
   * collocation methods return null entries or empty results while it is false.
   */
  private boolean contains_data;
  /**
   * The current record: 7250 shorts after any byte swap, with -32768 marking a missing value at
   * any offset. Every getter reads fixed offsets from it, so a record must be loaded before any
   * getter is called.
   */
  private short[] buffer;

  // File names for displaying groups as collocations
  private String contains_data_filename;
  private String date_filename;
  private String time_filename;
  private String lat_filename;
  private String lon_filename;
  private String qc_filename;
  private String terrain_filename;

  /**
   * These streams are open only between prepareForDataExtraction and finishDataExtraction.
   * writeExternal does not store them.
   */
  private FileOutputStream contains_data_file;
  private FileOutputStream date_file;
  private FileOutputStream time_file;
  private FileOutputStream lat_file;
  private FileOutputStream lon_file;
  private FileOutputStream qc_file;
  private FileOutputStream terrain_file;

  /**
   * Sizes every BitSet and bounds how many entries the readers take from each temporary file, so
   * each file must hold at least this many entries.
   */
  private int number_of_records;

  /**
   * Next free slot in the seven chunk arrays. Every extracted record takes one slot whether or not
   * it holds data, and writeExtractedData resets the index to 0 after a flush.
   */
  private int buffer_index;
  /**
   * Parallel chunk arrays: slot i of each holds the values for the same record, and each is
   * written to its own temporary file.
   */
  private short[] contains_data_buffer;
  private int[] date_buffer;
  private int[] time_buffer;
  private float[] lat_buffer;
  private float[] lon_buffer;
  private short[] qc_buffer;
  private short[] terrain_buffer;

  /**
   * One bit per record index, sized to number_of_records. decideWhichToDisplay rebuilds this
   * object and returns it rather than a copy.
   */
  private BitSet display_record;
  /**
   * Cached filter results, one bit per record. A null cache means that filter must be recomputed,
   * and decideWhichToDisplay ANDs all three together.
   */
  private BitSet availability_bit_set;
  private BitSet qc_bit_set;
  private BitSet terrain_bit_set;
  
  /**
   * Number of records per chunk, both when the temporary files are written and when they are read
   * back. At 2 bytes per short, a full read chunk is 200 bytes.
   */
  private static final int BUFFER_SIZE = 100;

  // Constants for data display
  public static final int ALL          = 0;
  /**
   * These are the values accepted for the which argument of decideWhichToDisplay. ALL clears all
   * three caches, while each of the other values clears only its own cache.
   */
  public static final int AVAILABILITY = 1;
  public static final int QC           = 2;
  public static final int TERRAIN      = 3;

  // Options for data display
  private float TOP_MOISTURE_PRESSURE = 0;


  /**
   * Stores only the group name and type. The buffer argument is not kept.
   */
  public Cosmic503Record(short[] buffer,
                         String data_group_name,
			 int data_group_type)
  {
    this.data_group_name = data_group_name;
    this.data_group_type = data_group_type;
  }


  /**
   * Builds a display group tied to a window. A group_number of 0 makes the group the baseline; any
   * other number leaves is_baseline_group false.
   */
  public Cosmic503Record(String window_name,
                         int group_number,
			 String data_group_name,
			 int data_group_type)
  {
    this.contains_data   = false;
    this.window_name     = window_name;
    this.group_number    = group_number;
    this.data_group_name = data_group_name;
    this.data_group_type = data_group_type;
    if (group_number == 0)
    {
      this.is_baseline_group = true;
    }
  }


  /**
   * Externalizable needs a public no-argument constructor; the fields are then filled in by
   * readExternal.
   */
  public Cosmic503Record()
  {
    this.contains_data = false;
  }


  // Makes calculations and creates files used for this group's data
  public void prepareForDataExtraction(int number_of_records)
  {
    // Stored before anything else because the BitSet sized at the end of the method reads this
    // field.
    this.number_of_records = number_of_records;
    try
    {
      // The files go in a pdisp_dir folder under the working directory. FileOutputStream does not
      // create folders, so a missing folder raises an IOException, which is printed, and the
      // remaining streams are not opened.
      String directory = System.getProperty("user.dir")
                       + System.getProperty("file.separator")
		       + "pdisp_dir"
		       + System.getProperty("file.separator");
      // Name example: window "W", group 2 gives W_2_containsdata.tmp. Opening a FileOutputStream
      // truncates any existing file with that name.
      this.contains_data_filename = directory + this.window_name
                                    + "_" + this.group_number
				    + "_containsdata.tmp";
      this.contains_data_file
              = new FileOutputStream(this.contains_data_filename);

      this.date_filename = directory + this.window_name + "_"
                         + this.group_number + "_date.tmp";
      this.date_file = new FileOutputStream(this.date_filename);

      this.time_filename = directory + this.window_name + "_"
                         + this.group_number + "_time.tmp";
      this.time_file = new FileOutputStream(this.time_filename);

      this.lat_filename = directory + this.window_name + "_"
                        + this.group_number + "_latitude.tmp";
      this.lat_file = new FileOutputStream(this.lat_filename);

      this.lon_filename = directory + this.window_name + "_"
                        + this.group_number + "_longitude.tmp";
      this.lon_file = new FileOutputStream(this.lon_filename);

      this.qc_filename = directory + this.window_name + "_"
                       + this.group_number + "_qc.tmp";
      this.qc_file = new FileOutputStream(this.qc_filename);

      this.terrain_filename = directory + this.window_name + "_"
                            + this.group_number + "_terrain.tmp";
      this.terrain_file = new FileOutputStream(this.terrain_filename);
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }

    // Allocated outside the try block, so the arrays exist even when opening a file failed.
    this.contains_data_buffer = new short[BUFFER_SIZE];
    this.date_buffer          = new int[BUFFER_SIZE];
    this.time_buffer          = new int[BUFFER_SIZE];
    this.lat_buffer           = new float[BUFFER_SIZE];
    this.lon_buffer           = new float[BUFFER_SIZE];
    this.qc_buffer            = new short[BUFFER_SIZE];
    this.terrain_buffer       = new short[BUFFER_SIZE];
    // -32768 is the same missing marker used inside buffer. The contains-data chunk is filled with
    // 0 instead, so a slot that is never written reads back as a record without data in
    // doAvailabilityCheck.
    short missing_value       = -32768;
    Arrays.fill(this.contains_data_buffer,(short)0);
    Arrays.fill(this.date_buffer,missing_value);
    Arrays.fill(this.time_buffer,missing_value);
    Arrays.fill(this.lat_buffer,(float)missing_value);
    Arrays.fill(this.lon_buffer,(float)missing_value);
    Arrays.fill(this.qc_buffer,missing_value);
    Arrays.fill(this.terrain_buffer,missing_value);

    // Starts the first chunk at slot 0.
    this.buffer_index = 0;

    // All bits start clear until turnAllCollocationsOn or decideWhichToDisplay sets them.
    this.display_record = new BitSet(this.number_of_records);
  }


  // Extracts data important to this group, writing such data to file
  public void extractData(DataInputStream input_stream,
                          boolean byteswap)
  {
    // One record is 7250 shorts, or 14500 bytes. The loop must consume exactly one whole record so
    // that the next call starts on a record boundary. A read failure is printed, and that element
    // keeps its default of 0.
    int buffer_length = 7250;
    this.buffer = new short[buffer_length];
    for (int i=0; i < this.buffer.length; i++)
    {
      try
      {
	this.buffer[i] = input_stream.readShort();
      }
      catch (Exception e)
      {
	e.printStackTrace();
      }
      // Reverses the two bytes of each short when the source byte order differs from the
      // big-endian order that DataInputStream reads.
      if (byteswap)
      {
	this.buffer[i] = EdgeUtils.shortByteSwap(this.buffer[i]);
      }
    }

    // A record counts as holding data if any of its 7250 shorts differs from -32768. The loop
    // stops at the first such value.
    boolean found_nonmissing = false;
    for (int i=0; !found_nonmissing && i < this.buffer.length; i++)
    {
      if (this.buffer[i] != -32768)
      {
        found_nonmissing = true;
      }
    }

    // An empty record still uses up one slot, which keeps its fill values (0 for contains-data,
    // -32768 elsewhere). As a result, the k-th call always produces the k-th entry in every file,
    // and the readers rely on that to index records.
    if (!found_nonmissing)
    {
      this.buffer_index++;
    }
    else
    {
      // Every value here comes from the getters, which read the record this call has just placed
      // in buffer.
      this.contains_data_buffer[this.buffer_index] = 1;
      this.date_buffer[this.buffer_index] = getDate();
      this.time_buffer[this.buffer_index] = getTime();
      this.lat_buffer[this.buffer_index] = getLatitude();
      this.lon_buffer[this.buffer_index] = getLongitude();
      // getQCFlag returns true for a pass, but the file stores 0 for a pass and 1 for a fail.
      // doQCCheck and decideWhichToUseForAutoVstat compare against these stored codes.
      if (getQCFlag())
      {
        this.qc_buffer[this.buffer_index] = 0; // passed QC
      }
      else
      {
        this.qc_buffer[this.buffer_index] = 1; // failed QC
      }
      // The raw terrain code from buffer[81]. buildParameterTable labels 0 as ocean and 1 as land,
      // and a missing code stays -32768.
      this.terrain_buffer[this.buffer_index] = (short)getSeaNonSea(); // indicates sea/land
      this.buffer_index++;
    }

    // Flushes a full chunk. For example, after the 100th call buffer_index is 100, so 100 entries
    // go to each file and the index returns to 0. The arrays are then refilled so that stale
    // values cannot leak into later slots.
    if (this.buffer_index >= BUFFER_SIZE)
    {
      writeExtractedData();
      short missing_value = -32768;
      Arrays.fill(this.contains_data_buffer,(short)0);
      Arrays.fill(this.date_buffer,missing_value);
      Arrays.fill(this.time_buffer,missing_value);
      Arrays.fill(this.lat_buffer,(float)missing_value);
      Arrays.fill(this.lon_buffer,(float)missing_value);
      Arrays.fill(this.qc_buffer,missing_value);
      Arrays.fill(this.terrain_buffer,missing_value);
    }
  }


  // Writes extract data buffers to file
  private void writeExtractedData()
  {
    // Writes the first buffer_index entries of each array in big-endian order. Shorts take 2 bytes
    // and ints and floats take 4, so record k of the date file starts at byte 4k and record k of
    // the QC file at byte 2k. Each array is first gathered into a byte array so that each file
    // gets a single write call.
    try
    {
      ByteArrayOutputStream byte_output_stream
                                   = new ByteArrayOutputStream();
      DataOutputStream output_stream
                             = new DataOutputStream(byte_output_stream);
      for (int i=0; i < this.buffer_index; ++i)
      {
        output_stream.writeShort(this.contains_data_buffer[i]);
      }
      byte[] byte_array = byte_output_stream.toByteArray();
      this.contains_data_file.write(byte_array);

      byte_output_stream = new ByteArrayOutputStream();
      output_stream = new DataOutputStream(byte_output_stream);
      for (int i=0; i < this.buffer_index; ++i)
      {
        output_stream.writeInt(this.date_buffer[i]);
      }
      byte_array = byte_output_stream.toByteArray();
      this.date_file.write(byte_array);

      byte_output_stream = new ByteArrayOutputStream();
      output_stream = new DataOutputStream(byte_output_stream);
      for (int i=0; i < this.buffer_index; ++i)
      {
        output_stream.writeInt(this.time_buffer[i]);
      }
      byte_array = byte_output_stream.toByteArray();
      this.time_file.write(byte_array);

      byte_output_stream = new ByteArrayOutputStream();
      output_stream = new DataOutputStream(byte_output_stream);
      for (int i=0; i < this.buffer_index; ++i)
      {
        output_stream.writeFloat(this.lat_buffer[i]);
      }
      byte_array = byte_output_stream.toByteArray();
      this.lat_file.write(byte_array);

      byte_output_stream = new ByteArrayOutputStream();
      output_stream = new DataOutputStream(byte_output_stream);
      for (int i=0; i < this.buffer_index; ++i)
      {
        output_stream.writeFloat(this.lon_buffer[i]);
      }
      byte_array = byte_output_stream.toByteArray();
      this.lon_file.write(byte_array);

      byte_output_stream = new ByteArrayOutputStream();
      output_stream = new DataOutputStream(byte_output_stream);
      for (int i=0; i < this.buffer_index; ++i)
      {
        output_stream.writeShort(this.qc_buffer[i]);
      }
      byte_array = byte_output_stream.toByteArray();
      this.qc_file.write(byte_array);

      byte_output_stream = new ByteArrayOutputStream();
      output_stream = new DataOutputStream(byte_output_stream);
      for (int i=0; i < this.buffer_index; ++i)
      {
        output_stream.writeShort(this.terrain_buffer[i]);
      }
      byte_array = byte_output_stream.toByteArray();
      this.terrain_file.write(byte_array);

      // This line is reached only after all seven writes succeed, and the chunk is then treated as
      // consumed.
      this.buffer_index = 0;
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }


  // Clean up after the data extraction is finished
  public void finishDataExtraction()
  {
    this.buffer_index++; // ensure that last bit of data will be used

    writeExtractedData();

    // Releases the chunk arrays. After this, extractData needs a new prepareForDataExtraction call
    // before it can run again.
    this.contains_data_buffer = null;
    this.date_buffer          = null;
    this.time_buffer          = null;
    this.lat_buffer           = null;
    this.lon_buffer           = null;
    this.qc_buffer            = null;
    this.terrain_buffer       = null;

    try
    {
      this.contains_data_file.close();
      this.date_file.close();
      this.time_file.close();
      this.lat_file.close();
      this.lon_file.close();
      this.qc_file.close();
      this.terrain_file.close();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }


  // Creates information to plot this group on a map
  public Vector createMapPlotters(DataGroupPanel data_group_panel)
  {
    // The cast throws ClassCastException for any panel that is not a Cosmic503GroupPanel. The same
    // requirement applies in decideWhichToDisplay.
    Cosmic503GroupPanel pdispgroup_panel
                       = (Cosmic503GroupPanel)data_group_panel;
    Vector plotters = new Vector();
    // The baseline group always gets a location plotter. The panel's settings only decide whether
    // its name label is shown.
    if (this.is_baseline_group)
    {
      String group_description = "";
      if (pdispgroup_panel.getShowSatName())
      {
        group_description = getGroupDescription();
      }
      // The plotter receives the latitude and longitude file names rather than data, so those
      // files must have been flushed by finishDataExtraction before any plotting happens.
      PdispLocationPlotter location_plotter
                                  = new PdispLocationPlotter(this.lat_filename,
                                                             this.lon_filename,
                                                             Color.black,
                                                             group_description,
                                                             this.number_of_records,
                                                             this.is_baseline_group);
      location_plotter.setGroupNumber(this.group_number);
      plotters.add(location_plotter);
    }
    else
    {
      // A non-baseline group is plotted only when the panel's show-location option is on. Its
      // label is cleared when names are hidden, which gives the same label rule as the baseline
      // branch.
      boolean show_location = pdispgroup_panel.getShowLocation();
      if (show_location)
      {
        String group_description = getGroupDescription();
	if (! pdispgroup_panel.getShowSatName())
	{
	  group_description = "";
	}
        PdispLocationPlotter location_plotter
                                 = new PdispLocationPlotter(this.lat_filename,
                                                            this.lon_filename,
                                                            Color.black,
                                                            group_description,
                                                            this.number_of_records,
                                                            this.is_baseline_group);
        location_plotter.setGroupNumber(this.group_number);
        plotters.add(location_plotter);
      }
    }
    // Returns an empty Vector, never null, when no plotter applies.
    return plotters;
  }


  // This group provides no graph plotters
  public Vector createGraphPlotters(DataGroupPanel data_group_panel)
  {
    // Always returns a new, empty Vector.
    Vector plotters = new Vector();
    return plotters;
  }


  // Turns on all locations for this data group
  public void turnAllCollocationsOn()
  {
    // display_record is null until prepareForDataExtraction runs or readExternal restores it. In
    // that state the method does nothing.
    if (this.display_record != null)
    {
      // Clearing and then calling flip(0, n) sets exactly bits 0 through n-1. For example, with
      // 250 records bits 0 to 249 are set. The same idiom builds the all-on sets throughout the
      // class.
      this.display_record.clear();
      this.display_record.flip(0,this.number_of_records);

      // Passing null makes doAvailabilityCheck treat every setting as true. For the baseline group
      // it then forces show_missing off, so it reads the contains-data file and hides records
      // without data.
      if (this.is_baseline_group)
      {
        // The baseline group never shows records without data
        doAvailabilityCheck(null);
      }
      else
      {
        // Non-baseline groups start with every record available.
        this.availability_bit_set = new BitSet(this.number_of_records);
        this.availability_bit_set.clear();
        this.availability_bit_set.flip(0,this.number_of_records);
      }

      // Once all three caches are non-null, decideWhichToDisplay recomputes a cache only when its
      // which value targets it.
      this.qc_bit_set = new BitSet(this.number_of_records);
      this.qc_bit_set.clear();
      this.qc_bit_set.flip(0,this.number_of_records);

      this.terrain_bit_set = new BitSet(this.number_of_records);
      this.terrain_bit_set.clear();
      this.terrain_bit_set.flip(0,this.number_of_records);
    }
  }


  // Determines which locations to display based on user settings 
  // for this data group and type of file button toggle
  public BitSet decideWhichToDisplay(int which,
                                     DataGroupPanel data_group_panel)
  {
    // Reset the bit sets affected by the toggled button so that they
    // are recalculated below
    Cosmic503GroupPanel pdispgroup_panel
                       = (Cosmic503GroupPanel)data_group_panel;
    // Setting a cache to null forces it to be recomputed from the panel's current settings. A
    // which value outside the four constants clears nothing, but any cache that is still null is
    // rebuilt anyway.
    switch (which)
    {
      case ALL:
        this.availability_bit_set = null;
        this.qc_bit_set = null;
        this.terrain_bit_set = null;
	break;
      case AVAILABILITY:
        this.availability_bit_set = null;
	break;
      case QC:
        this.qc_bit_set = null;
	break;
      case TERRAIN:
        this.terrain_bit_set = null;
	break;
    }

    // Calculate the location bit sets if they aren't filled
    if (this.availability_bit_set == null)
    {
      // The checks can run in any order because their results are ANDed. On the first call after
      // prepareForDataExtraction, all three caches are null, so all three are computed.
      doAvailabilityCheck(pdispgroup_panel);
    }
    if (this.qc_bit_set == null)
    {
      doQCCheck(pdispgroup_panel);
    }
    if (this.terrain_bit_set == null)
    {
      doTerrainCheck(pdispgroup_panel);
    }

    // Determine which locations should be displayed
    this.display_record.clear();
    // Resets the field to all-on before the ANDs. For example, a record with availability true, QC
    // false and terrain true ends up with its bit clear, so the record is hidden.
    this.display_record.flip(0,this.number_of_records);

    // Perform logical AND with results of each type button
    this.display_record.and(this.availability_bit_set);
    this.display_record.and(this.qc_bit_set);
    this.display_record.and(this.terrain_bit_set);

    // Returns the field itself, so a caller's reference changes on the next call to this method or
    // to turnAllCollocationsOn.
    return this.display_record;
  }


  // Decides which data cube locations to display based on
  // availability settings
  private void doAvailabilityCheck(Cosmic503GroupPanel pdispgroup_panel)
  {
    // Determine whether to display missing data, observations,
    // or both
    boolean[] availability_settings = new boolean[2];
    // Index 0 is the show-observations setting and index 1 is the show-missing setting.
    if (pdispgroup_panel != null)
    {
      availability_settings = pdispgroup_panel.getAvailabilitySettings();
    }
    else
    {
      // With no panel, both options are treated as on.
      Arrays.fill(availability_settings,true);
    }

    // Never show missing data if this is the baseline group
    this.availability_bit_set = new BitSet(this.number_of_records);
    boolean show_missing = availability_settings[1];
    boolean show_observations = availability_settings[0];
    // Forcing show_missing off for the baseline group means its records without data can never
    // become visible.
    if (this.is_baseline_group)
    {
      show_missing = false;
    }
    // When both options are on, every record is visible and the file is not read.
    if (show_observations && show_missing)
    {
      this.availability_bit_set.clear();
      this.availability_bit_set.flip(0,this.number_of_records);
    }
    else
    {
      // Otherwise the contains-data file is read back in chunks of BUFFER_SIZE shorts, one short
      // per record, in record order.
      try
      {
        // Open an input stream to read all required data
        DataInputStream input_stream
               = new DataInputStream(new FileInputStream(this.contains_data_filename));

        // Parse data to decide what needs to be displayed
        int number_to_read = 100;
	int index = 0;
        while (index < this.number_of_records)
        {
	  // Only the last chunk is shorter. For example, 250 records are read as 100, 100 and 50
	  // shorts, that is 200, 200 and 100 bytes.
	  if (index + BUFFER_SIZE > this.number_of_records)
	  {
	    number_to_read = this.number_of_records - index;
	  }

	  // Read the next chunk of shorts
	  byte[] byte_buffer = new byte[number_to_read * 2];
	  // readFully throws EOFException if the file holds fewer than number_of_records entries. The
	  // exception is printed, and the bits not yet reached stay clear.
	  input_stream.readFully(byte_buffer);
          // Wrapping the chunk lets readShort decode the big-endian shorts in the same format
          // writeExtractedData wrote them.
          DataInputStream single_data_inputstream
	               = new DataInputStream(new ByteArrayInputStream(byte_buffer));

          // Set bit for each location on whether it matches display rules
          for (int i=0; i < number_to_read; ++i)
          {
	    boolean display_record = true;
            short contains_data = single_data_inputstream.readShort();
            // A value of 1 marks a record with data and 0 a record without data. A -32768 value is
            // never shown.
            if (contains_data == -32768)
            {
              display_record = false;
            }
            // For example, with show_observations off and show_missing on, records marked 1 are
            // hidden and records marked 0 are shown.
            if (! show_observations && contains_data == 1)
            {
              display_record = false;
            }
            if (! show_missing && contains_data == 0)
            {
              display_record = false;
            }
	    // The bit is set explicitly even when true, because the BitSet was created empty.
	    this.availability_bit_set.set(index,display_record);
	    ++index;
          }
        }
        input_stream.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
  }


  // Decides which data cube locations to display based on QC flag
  private void doQCCheck(Cosmic503GroupPanel pdispgroup_panel)
  {
    // Determine which QC settings to use
    boolean[] qc_settings = pdispgroup_panel.getQCSettings();

    // Display locations as appropriate based on QC flag combined with
    // given QC settings
    this.qc_bit_set = new BitSet(this.number_of_records);
    // Setting 0 shows QC code 0 (passed), setting 1 shows code 1 (failed), and setting 2 shows
    // -32768 (missing). When all three are on, no file is read. Unlike the availability check,
    // this method needs a non-null panel.
    if (qc_settings[0] && qc_settings[1] && qc_settings[2])
    {
      this.qc_bit_set.clear();
      this.qc_bit_set.flip(0,this.number_of_records);
    }
    else
    {
      try
      {
        // Open an input stream to read all required data
        DataInputStream input_stream
               = new DataInputStream(new FileInputStream(this.qc_filename));

        // Parse file's data to determine which locations to display
        int number_to_read = 100;
	int index = 0;
        while (index < this.number_of_records)
        {
	  // Chunking follows the same rule as the availability read: full chunks of 100, then whatever
	  // remains.
	  if (index + BUFFER_SIZE > this.number_of_records)
	  {
	    number_to_read = this.number_of_records - index;
	  }

	  // Read the next chunk of shorts
	  byte[] byte_buffer = new byte[number_to_read * 2];
	  input_stream.readFully(byte_buffer);
          DataInputStream single_data_inputstream
	               = new DataInputStream(new ByteArrayInputStream(byte_buffer));

          // Set bit for each location on whether it matches display rules
          for (int i=0; i < number_to_read; ++i)
          {
	    boolean display_record = true;
            short qc_flag = single_data_inputstream.readShort();
            // Each unchecked setting hides its own code, and codes other than the three listed
            // stay visible. For example, settings {true, false, true} hide only records with code
            // 1.
            if (! qc_settings[0] && qc_flag == 0)
            {
              display_record = false;
            }
            if (! qc_settings[1] && qc_flag == 1)
            {
              display_record = false;
            }
            if (! qc_settings[2] && qc_flag == -32768)
            {
              display_record = false;
            }
            this.qc_bit_set.set(index,display_record);
	    ++index;
          }
        }
        input_stream.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
  }


  // Decides which data cube locations to display based on terrain type flag
  private void doTerrainCheck(Cosmic503GroupPanel pdispgroup_panel)
  {
    // Determine which terrain settings to use
    boolean[] terrain_settings = pdispgroup_panel.getTerrainSettings();

    // Display locations as appropriate based on terrain flag combined with
    // given terrain settings
    this.terrain_bit_set = new BitSet(this.number_of_records);
    // Terrain codes are 0 and 1 (ocean and land in buildParameterTable) plus -32768 for missing.
    // When all three settings are on, every record is shown without reading the file.
    if (terrain_settings[0] && terrain_settings[1] && terrain_settings[2])
    {
      this.terrain_bit_set.clear();
      this.terrain_bit_set.flip(0,this.number_of_records);
    }
    else
    {
      try
      {
        // Open an input stream to read all required data
        DataInputStream input_stream
               = new DataInputStream(new FileInputStream(this.terrain_filename));

        int number_to_read = 100;
	int index = 0;
        while (index < this.number_of_records)
        {
	  if (index + BUFFER_SIZE > this.number_of_records)
	  {
	    number_to_read = this.number_of_records - index;
	  }

	  // Read the next chunk of shorts
	  byte[] byte_buffer = new byte[number_to_read * 2];
	  input_stream.readFully(byte_buffer);
          DataInputStream single_data_inputstream
	               = new DataInputStream(new ByteArrayInputStream(byte_buffer));

          // Set bit for each location on whether it matches display rules
          for (int i=0; i < number_to_read; ++i)
          {
	    boolean display_record = true;
            short terrain_type = single_data_inputstream.readShort();
            // For example, settings {false, true, true} hide only ocean records. Any other code
            // stays visible.
            if (! terrain_settings[0] && terrain_type == 0)
            {
              display_record = false;
            }
            if (! terrain_settings[1] && terrain_type == 1)
            {
              display_record = false;
            }
            if (! terrain_settings[2] && terrain_type == -32768)
            {
              display_record = false;
            }
            this.terrain_bit_set.set(index,display_record);
	    ++index;
          }
        }
        input_stream.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
  }


  public BitSet decideWhichToUseForAutoVstat(int location_button_type,
                                             boolean check_histonshore,
                                             boolean check_vstatonshore,
                                             boolean check_histoffshore,
					     boolean check_vstatoffshore)
  {
    // Builds a fresh BitSet on every call, unlike decideWhichToDisplay, so callers may keep the
    // result.
    BitSet display_record = new BitSet(this.number_of_records);
    display_record.clear();
    display_record.flip(0,this.number_of_records);

    // If either onshore button is unchecked, the locations must be checked
    if (! check_histonshore || ! check_vstatonshore)
    {
      // Only the QC file is consulted. Code 0 is dropped when histonshore is unchecked, code 1 is
      // dropped when vstatonshore is unchecked, and -32768 is always kept.
      try
      {
        // Open an input stream to read all required data
        DataInputStream input_stream
               = new DataInputStream(new FileInputStream(this.qc_filename));

        // Parse file's data to determine which locations to display
        int number_to_read = 100;
	int index = 0;
        while (index < this.number_of_records)
        {
	  if (index + BUFFER_SIZE > this.number_of_records)
	  {
	    number_to_read = this.number_of_records - index;
	  }

	  // Read the next chunk of shorts
	  byte[] byte_buffer = new byte[number_to_read * 2];
	  input_stream.readFully(byte_buffer);
          DataInputStream single_data_inputstream
	               = new DataInputStream(new ByteArrayInputStream(byte_buffer));

          // Set bit for each location on whether it matches display rules
          for (int i=0; i < number_to_read; ++i)
          {
            short qc_flag = single_data_inputstream.readShort();
            if (qc_flag == 0 && ! check_histonshore)
            {
              display_record.set(index,false);
            }
            if (qc_flag == 1 && ! check_vstatonshore)
            {
              display_record.set(index,false);
            }
	    ++index;
          }
        }
        input_stream.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    return display_record;
  }


  public void addDataBuffer(DataInputStream input_stream,
                            boolean byteswap)
  {
    // Loads a single record into buffer for the getters and recomputes contains_data. It reads
    // exactly 7250 shorts, the same as extractData.
    int buffer_length = 7250;
    this.buffer = new short[buffer_length];
    for (int i=0; i < this.buffer.length; i++)
    {
      try
      {
	this.buffer[i] = input_stream.readShort();
      }
      catch (IOException e)
      {
	e.printStackTrace();
      }
      if (byteswap)
      {
	this.buffer[i] = EdgeUtils.shortByteSwap(this.buffer[i]);
      }
    }

    // Reset before the scan so that the previous record's flag cannot carry over.
    this.contains_data = false;
    for (int i=0; !this.contains_data && i < this.buffer.length; i++)
    {
      if (this.buffer[i] != -32768)
      {
        this.contains_data = true;
      }
    }
  }


  public boolean containsData()
  {
    // Reflects the last record loaded through addDataBuffer, or the value restored by
    // readExternal.
    return this.contains_data;
  }


  public void setIsBaselineGroup(boolean is_baseline_group)
  {
    // This setting overrides the rule in the constructor that makes group 0 the baseline.
    this.is_baseline_group = is_baseline_group;
  }


  // Returns the data group type for this group
  public int getGroupType()
  {
    // Returns the type given at construction or restored by readExternal.
    return this.data_group_type;
  }


  public String getGroupDescription()
  {
    // The group name doubles as the label for map plotters, profiles and tables.
    return this.data_group_name;
  }


  public String getExtraGroupInfo()
  {
    // Always returns an empty string.
    return "";
  }


  public float getLatitude()
  {
    // Missing values are returned unchanged as -32768.
    float lat = -32768;
    if (this.buffer[3] != -32768)
    {
      // Stored in units of 1/128 degree. For example, 5120 gives 40.0 and -6400 gives -50.0.
      lat = this.buffer[3] / 128.0f;
    }
    return lat;
  }


  public float getLongitude()
  {
    float lon = -32768;
    if (this.buffer[4] != -32768)
    {
      // Uses the same 1/128 scale as the latitude.
      lon = this.buffer[4] / 128.0f;
    }
    return lon;
  }


  public String getDateString()
  {
    // buffer[5] holds the year and buffer[6] holds month*100 + day. For example, buffer[6] = 1231
    // gives "12/31/" followed by the year, and 305 gives "3/05/" followed by the year. Only the
    // day is zero-padded, and there is no check for the missing marker here.
    short year   = this.buffer[5];
    int month = this.buffer[6] / 100;
    int day   = this.buffer[6] % 100;
    String date_string = "" + month + "/";
    if (day < 10)
    {
      date_string += "0";
    }
    date_string += day + "/" + year;
    return date_string;
  }


  public int getDate()
  {
    // Packs the date as year*10000 + buffer[6]. For example, year Y with buffer[6] = 1231 gives
    // Y*10000 + 1231. The result is -32768 if either part is missing.
    int date = -32768;
    if (this.buffer[5] != -32768 && this.buffer[6] != -32768)
    {
      date = this.buffer[5] * 10000 + this.buffer[6];
    }
    return date;
  }


  public String getTimeString()
  {
    // Hours are the last two digits of buffer[7], and buffer[8] holds minutes*100 + seconds. For
    // example, buffer[7] = 5 and buffer[8] = 907 give "05:09:07".
    int hours     = this.buffer[7] % 100;
    int minutes   = this.buffer[8] / 100;
    int seconds   = this.buffer[8] % 100;
    String time_string = "" + hours + ":";
    // The padding zero is put in front of the whole string built so far, which at this point is
    // just the hours and colon.
    if (hours < 10)
    {
      time_string = "0" + time_string;
    }
    if (minutes < 10)
    {
      time_string += "0" + minutes + ":";
    }
    else
    {
      time_string += minutes + ":";
    }
    if (seconds < 10)
    {
      time_string += "0" + seconds;
    }
    else
    {
      time_string += seconds;
    }
    return time_string;
  }


  public int getTime()
  {
    // Packs the time as hours*10000 + minutes*100 + seconds. The example values above give 5*10000
    // + 907 = 50907. The result is -32768 if either part is missing.
    int time = -32768;
    if (this.buffer[7] != -32768 && this.buffer[8] != -32768)
    {
      time = this.buffer[7] % 100 * 10000 + this.buffer[8];
    }
    return time;
  }


  public int getSeaNonSea()
  {
    // Returns the raw code with no scaling, so a missing code comes back as -32768.
    return this.buffer[81];
  }


  public boolean getQCFlag()
  {
    // Two things affect the QC flag: the quality bit for this occultation,
    // and the quality of the GFS Forecast values.
    boolean qc_flag = true;
    // Only a value of exactly 1 fails here. A value of 0, the missing marker or any other value
    // leaves the flag passing.
    if (this.buffer[13] == 1)
    {
      qc_flag = false;
    }

    // A record that passes its own quality bit can still fail through the GFS moisture check.
    if (! getGFSValueQCFlag())
    {
      qc_flag = false;
    }

    return qc_flag;
  }


  private boolean getGFSValueQCFlag()
  {
    // The record fails if any checked level has a moisture value that decodes below 0.0001.
    boolean qc_flag = true;

    // For each GFS level at 200 or more, the QC flag fails if either
    // moisture value is below 0.0001.
    for (int i=0; i < 50; ++i)
    {
      // buffer[6750+i]/10 is the same value that getGFSPressureLevels returns as the GFS pressure.
      // A missing value stays 0, so that level is skipped.
      float temperature = 0;
      if (this.buffer[6750+i] != -32768)
      {
        temperature = this.buffer[6750+i] / 10.0f;
      }
      if (temperature >= 200)
      {
        if (this.buffer[6850+i] != -32768)
        {
          // Decoded as exp(s/1024). That falls below 0.0001 when s/1024 is below ln(0.0001), about
          // -9.21, so any s below roughly -9431 fails.
          if ((float)Math.exp(this.buffer[6850+i]/1024.0) < 0.0001f)
          {
            qc_flag = false;
          }
        }
        // The same test is applied to the block at 7050, which getGFSWaterVapor decodes.
        if (this.buffer[7050+i] != -32768)
        {
          if ((float)Math.exp(this.buffer[7050+i]/1024.0) < 0.0001f)
          {
            qc_flag = false;
          }
        }
      }
    }

    return qc_flag;
  }


  public NarcsData getDataForNarcs(int[] profile_types_as_int)
  {
    // Builds NARCS data for the profile types the caller requests. Each requested type code
    // becomes one entry in the two profile vectors, so the vectors have the same length as the
    // argument.
    NarcsData narcs_data;
    float latitude = getLatitude();
    float longitude = getLongitude();
    // No time string is supplied, and the QC year is passed as -32768.
    String xtime = null;

    int qc_year = -32768;
    int sea_land_oceanbasin_code = getSeaNonSea();

    // Every entry gets the same value: 0 when getQCFlag passes and 1 when it fails.
    int[] qc_flags = new int[profile_types_as_int.length];
    Arrays.fill(qc_flags,0);
    if (! getQCFlag())
    {
      Arrays.fill(qc_flags,1);
    }

    float surface_pressure = getSurfacePressure();

    Vector temperature_profile_vector = new Vector();
    Vector moisture_profile_vector = new Vector();

    // When the record holds no data, both arrays contain only null entries, so the vectors below
    // receive nulls for every type.
    Profile[] temperature_profiles = getTemperatureProfiles();
    Profile[] moisture_profiles = getWaterVaporProfiles();
    // Codes 1 and 0 both map to index 0 (observed), 3 maps to index 1 (GFS) and 7 maps to index 2
    // (raw dry). Any other code adds a null to keep the entries in step with the requested types.
    for (int i=0; i < profile_types_as_int.length; ++i)
    {
      // Add the profiles matching each requested type
      if (profile_types_as_int[i] == 1)
      {
	temperature_profile_vector.add(temperature_profiles[0]);
	moisture_profile_vector.add(moisture_profiles[0]);
      }
      else if (profile_types_as_int[i] == 3)
      {
        temperature_profile_vector.add(temperature_profiles[1]);
        moisture_profile_vector.add(moisture_profiles[1]);
      }
      else if (profile_types_as_int[i] == 7)
      {
        temperature_profile_vector.add(temperature_profiles[2]);
        moisture_profile_vector.add(moisture_profiles[2]);
      }
      else if (profile_types_as_int[i] == 0)
      {
	temperature_profile_vector.add(temperature_profiles[0]);
	moisture_profile_vector.add(moisture_profiles[0]);
      }
      else
      {
	temperature_profile_vector.add(null);
	moisture_profile_vector.add(null);
      }
    }

    narcs_data = new NarcsData(this.contains_data,
                               getQCFlag(),
			       latitude,
			       longitude,
			       xtime,
			       qc_year,
			       sea_land_oceanbasin_code,
			       qc_flags,
			       surface_pressure,
			       profile_types_as_int,
			       temperature_profile_vector,
			       moisture_profile_vector);
    return narcs_data;
  }


  // Returns a subset of the data in this group, suitable for the NARCS
  // data format.
  public NarcsData getDataForNarcs()
  {
    NarcsData narcs_data;
    // Requests all three types {1, 3, 7}, so the vectors hold the observed, GFS and raw dry
    // profiles in that order.
    int[] profile_types_as_int = getProfileTypes();
    float latitude = getLatitude();
    float longitude = getLongitude();
    int date = getDate();
    int time = getTime();
    String xtime = null;

    int qc_year = -32768;
    // This overload also passes the packed date, packed time, a QC size of -32768 and the total
    // precipitable water to the longer NarcsData constructor.
    int qc_size = -32768;
    int sea_land_oceanbasin_code = getSeaNonSea();

    int[] qc_flags = new int[profile_types_as_int.length];
    Arrays.fill(qc_flags,0);
    if (! getQCFlag())
    {
      Arrays.fill(qc_flags,1);
    }

    float surface_pressure = getSurfacePressure();
    float tpw = getTPW();

    Vector temperature_profile_vector = new Vector();
    Vector moisture_profile_vector = new Vector();

    Profile[] temperature_profiles = getTemperatureProfiles();
    Profile[] moisture_profiles = getWaterVaporProfiles();
    for (int i=0; i < profile_types_as_int.length; ++i)
    {
      // Add the profiles matching each requested type
      if (profile_types_as_int[i] == 1)
      {
	temperature_profile_vector.add(temperature_profiles[0]);
	moisture_profile_vector.add(moisture_profiles[0]);
      }
      else if (profile_types_as_int[i] == 3)
      {
        temperature_profile_vector.add(temperature_profiles[1]);
        moisture_profile_vector.add(moisture_profiles[1]);
      }
      else if (profile_types_as_int[i] == 7)
      {
        temperature_profile_vector.add(temperature_profiles[2]);
        moisture_profile_vector.add(moisture_profiles[2]);
      }
      else if (profile_types_as_int[i] == 0)
      {
	temperature_profile_vector.add(temperature_profiles[0]);
	moisture_profile_vector.add(moisture_profiles[0]);
      }
      else
      {
	temperature_profile_vector.add(null);
	moisture_profile_vector.add(null);
      }
    }

    narcs_data = new NarcsData(this.contains_data,
                               getQCFlag(),
			       latitude,
			       longitude,
			       date,
			       time,
			       xtime,
			       qc_year,
			       sea_land_oceanbasin_code,
			       qc_size,
			       qc_flags,
			       surface_pressure,
			       profile_types_as_int,
			       temperature_profile_vector,
			       moisture_profile_vector,
			       tpw);
    return narcs_data;
  }


  private float getSurfacePressure()
  {
    // Returns -32768 when every pressure level is missing.
    float surface_pressure = -32768;

    // Search for the last nonmissing pressure
    float[] pressures = getPressureLevels();
    // The last non-missing entry in array order wins, so this is the highest-index level. For
    // example, if levels 0 to 150 hold values and the rest are missing, level 150's pressure is
    // returned.
    for (int i=0; i < pressures.length; ++i)
    {
      if (pressures[i] != -32768)
      {
        surface_pressure = pressures[i];
      }
    }

    return surface_pressure;
  }


  // Get the name of each profile in this data group
  public String[] getProfileNames()
  {
    // The name order matches the array index of the temperature and moisture profiles.
    String[] profile_names = new String[3];

    profile_names[0] = getGroupDescription();
    profile_names[1] = "  GFS Forecast";
    profile_names[2] = "  Raw Dry";

    return profile_names;
  }


  public int[] getProfileTypes()
  {
    // Index i pairs with profile index i: 1 is observed, 3 is GFS and 7 is raw dry. These codes
    // are the ones getDataForNarcs and getDataForVstats recognize.
    int[] profile_types = new int[3];

    profile_types[0] = 1;
    profile_types[1] = 3;
    profile_types[2] = 7;

    return profile_types;
  }


  // Determine whether each profile in this data group has
  // all appropriate uncertainty values (i.e., those uncertainty
  // values that can be correlated to specific heights).
  public boolean[] getProfileHasUncertaintyFlags()
  {
    // No profile is reported as having height-matched uncertainties.
    boolean[] profile_has_uncertainty_flags = new boolean[3];

    profile_has_uncertainty_flags[0] = false;
    profile_has_uncertainty_flags[1] = false;
    profile_has_uncertainty_flags[2] = false;

    return profile_has_uncertainty_flags;
  }


  // Determine whether each profile in this data group has
  // a meaningful uncertainty ID
  public boolean[] getProfileHasDistributionID()
  {
    // Every one of the three profiles is reported as having a distribution ID.
    boolean[] profile_has_uncertainty_ids = new boolean[3];
    Arrays.fill(profile_has_uncertainty_ids,true);
    return profile_has_uncertainty_ids;
  }


  // Returns an array of Profile objects for each inversion
  // algorithm's temperature profile. If this group doesn't contain
  // data, every array entry will be null.
  public Profile[] getTemperatureProfiles()
  {
    // containsData depends on addDataBuffer, so a record loaded only by extractData is treated as
    // holding no data here.
    Profile[] temperature_profiles = new Profile[3];

    // No profiles exist if the record holds no data
    if (! containsData())
    {
      for (int i=0; i < temperature_profiles.length; ++i)
      {
        temperature_profiles[i] = null;
      }
    }
    else
    {
      // Make one profile for the retrieved data, one for the GFS
      // forecast data and one for the raw dry data
      temperature_profiles[0] = buildObservedTemperatureProfile(0);
      // Each builder receives its array index as the profile's first constructor argument.
      temperature_profiles[1] = buildGFSTemperatureProfile(1);
      temperature_profiles[2] = buildRawDryTemperatureProfile(2);
    }

    return temperature_profiles;
  }


  // Build the temperature profile for the observed temperature data
  private Profile buildObservedTemperatureProfile(int ipro)
  {
    String description = getGroupDescription();
    Profile temperature_profile = new Profile(ipro,description,0,Color.black,1,0);
    // Both arrays have 200 entries, paired by index. getRetrievedTemps has already masked
    // temperatures below the surface.
    float[] pressures = getPressureLevels();
    float[] temperatures = getRetrievedTemps();
    for (int i=0; i < temperatures.length; ++i)
    {
      // A level is kept only when both its pressure and its temperature are present.
      if (pressures[i] != -32768 && temperatures[i] != -32768)
      {
        temperature_profile.addItem(pressures[i],temperatures[i]);
      }
    }

    // Remove any portions of the profile that are below the surface
    // or inside a missing section.
    float surface_pressure = getSurfacePressure();
    temperature_profile.cleanProfile(surface_pressure);

    // Indicate that this is a temperature profile
    temperature_profile.setProfileType(1);

    return temperature_profile;
  }


  // Build the temperature profile for the GFS forecast temperature data
  private Profile buildGFSTemperatureProfile(int ipro)
  {
    String description = "   GFS Fcst";
    // Uses the 50 GFS levels from the 6750 and 6800 blocks.
    Profile temperature_profile = new Profile(ipro,description,0,Color.black,1,0);
    float[] pressures = getGFSPressureLevels();
    float[] temperatures = getGFSTemps();
    for (int i=0; i < temperatures.length; ++i)
    {
      if (pressures[i] != -32768 && temperatures[i] != -32768)
      {
        temperature_profile.addItem(pressures[i],temperatures[i]);
      }
    }

    // Remove any portions of the profile that are below the surface
    // or inside a missing section.
    float surface_pressure = getSurfacePressure();
    temperature_profile.cleanProfile(surface_pressure);

    // Indicate that this is a temperature profile
    temperature_profile.setProfileType(1);

    return temperature_profile;
  }


  // Build the temperature profile for the raw dry temperatures
  private Profile buildRawDryTemperatureProfile(int ipro)
  {
    String description = "   Raw Dry";
    // Uses the 300 raw dry levels from the 4300 and 4600 blocks.
    Profile temperature_profile = new Profile(ipro,description,0,Color.black,1,0);
    float[] pressures = getRawPressureLevels();
    float[] temperatures = getRawTemps();
    for (int i=0; i < temperatures.length; ++i)
    {
      if (pressures[i] != -32768 && temperatures[i] != -32768)
      {
        temperature_profile.addItem(pressures[i],temperatures[i]);
      }
    }

    // Remove any portions of the profile that are below the surface
    // or inside a missing section.
    float surface_pressure = getSurfacePressure();
    temperature_profile.cleanProfile(surface_pressure);

    // Indicate that this is a temperature profile
    temperature_profile.setProfileType(1);

    return temperature_profile;
  }

  public Profile[] getDewpointProfiles()
  {
    // Index order matches getTemperatureProfiles: observed, GFS, raw dry.
    Profile[] dewpoint_profiles = new Profile[3];
    dewpoint_profiles[0] = null;

    // No profiles exist if the record holds no data
    if (! containsData())
    {
      for (int i=0; i < dewpoint_profiles.length; ++i)
      {
        dewpoint_profiles[i] = null;
      }
    }
    else
    {
      dewpoint_profiles[0] = buildDewpointProfile(0);
      dewpoint_profiles[1] = buildGFSDewpointProfile(1);
      dewpoint_profiles[2] = buildRawDryDewpointProfile(2);
    }

    return dewpoint_profiles;
  }


  private Profile buildDewpointProfile(int ipro)
  {
    String description = getGroupDescription();
    Profile dewpoint_profile = new Profile(ipro,description,0,Color.black,1,1);
    float[] pressures = getPressureLevels();
    float[] dewpoints = getRetrievedDewpoints();
    // A point is kept only if its dewpoint is present and its pressure lies between
    // TOP_MOISTURE_PRESSURE and the surface pressure, inclusive at both ends.
    float surface_pressure = getSurfacePressure();
    for (int i=0; i < dewpoints.length; ++i)
    {
      if (! (dewpoints[i] == -32768 || pressures[i] < TOP_MOISTURE_PRESSURE
                || pressures[i] > surface_pressure))
      {
        dewpoint_profile.addItem(pressures[i],dewpoints[i]);
      }
    }

    // Remove any portions of the profile that are below the surface
    // or inside a missing section.
    float surface_pressure_for_cleaning = getSurfacePressure();
    dewpoint_profile.cleanProfile(surface_pressure_for_cleaning);

    // Indicate that this is a dewpoint profile
    dewpoint_profile.setProfileType(3);

    return dewpoint_profile;
  }


  private Profile buildGFSDewpointProfile(int ipro)
  {
    // Applies the same pressure window as the observed dewpoints, but to the 50 GFS levels. Note
    // that the surface pressure still comes from the retrieved levels.
    String description = "   GFS Fcst";
    Profile dewpoint_profile = new Profile(ipro,description,0,Color.black,1,1);
    float[] pressures = getGFSPressureLevels();
    float[] dewpoints = getGFSDewpoints();
    float surface_pressure = getSurfacePressure();
    for (int i=0; i < dewpoints.length; ++i)
    {
      if (! (dewpoints[i] == -32768 || pressures[i] < TOP_MOISTURE_PRESSURE
                || pressures[i] > surface_pressure))
      {
        dewpoint_profile.addItem(pressures[i],dewpoints[i]);
      }
    }

    // Remove any portions of the profile that are below the surface
    // or inside a missing section.
    float surface_pressure_for_cleaning = getSurfacePressure();
    dewpoint_profile.cleanProfile(surface_pressure_for_cleaning);

    // Indicate that this is a dewpoint profile
    dewpoint_profile.setProfileType(3);

    return dewpoint_profile;
  }


  private Profile buildRawDryDewpointProfile(int ipro)
  {
    // No points are added, so the raw dry dewpoint profile is always empty after cleaning.
    String description = "   Raw Dry";
    Profile dewpoint_profile = new Profile(ipro,description,0,Color.black,1,1);

    // Remove any portions of the profile that are below the surface
    // or inside a missing section.
    float surface_pressure = getSurfacePressure();
    dewpoint_profile.cleanProfile(surface_pressure);

    // Indicate that this is a dewpoint profile
    dewpoint_profile.setProfileType(3);

    return dewpoint_profile;
  }


  // Just like the getTemperatureProfiles, only for water vapor
  public Profile[] getWaterVaporProfiles()
  {
    // Starts with every entry null so that the no-data case needs no else branch.
    Profile[] water_vapor_profiles = new Profile[3];

    for (int i=0; i < water_vapor_profiles.length; ++i)
    {
      water_vapor_profiles[i] = null;
    }

    // No profiles exist if the record holds no data
    if (containsData())
    {
      // Make one profile for the retrieved data; the other two
      // are empty placeholders
      water_vapor_profiles[0] = buildWaterVaporProfile(0);
      // Indexes 1 and 2 are non-null but contain no points.
      water_vapor_profiles[1] = new Profile(1,"profile",0,Color.black,1,1);
      water_vapor_profiles[2] = new Profile(2,"profile",0,Color.black,1,1);
    }

    return water_vapor_profiles;
  }


  private Profile buildWaterVaporProfile(int ipro)
  {
    String description = getGroupDescription();
    Profile water_vapor_profile = new Profile(ipro,description,0,Color.black,1,1);
    float[] water_vapor_values = getRetrievedWaterVapor();
    // These pressures come from getPressureLevels, not getWaterVaporPressures, even though
    // getRetrievedWaterVapor masks its values using the latter.
    float[] pressures = getPressureLevels();
    for (int i=0; i < water_vapor_values.length; ++i)
    {
      // The lower bound also drops levels whose pressure is the -32768 missing marker.
      if (water_vapor_values[i] != -32768 && pressures[i] >= TOP_MOISTURE_PRESSURE)
      {
        water_vapor_profile.addItem(pressures[i],water_vapor_values[i]);
      }
    }

    // Remove any portions of the profile that are below the surface
    // or inside a missing section.
    float surface_pressure = getSurfacePressure();
    water_vapor_profile.cleanProfile(surface_pressure);

    // Indicate that this is a water vapor profile
    water_vapor_profile.setProfileType(2);

    return water_vapor_profile;
  }


  public Profile[] getTemperatureKProfiles(Profile truth_profile)
  {
    // Returns an array of three entries. Every entry is null when the record holds no data or no
    // truth profile is given.
    Profile[] temperature_profiles = getTemperatureProfiles();
    Profile[] temperature_k_profiles
                    = new Profile[temperature_profiles.length];

    if (containsData() && truth_profile != null)
    {
      float surface_pressure = getSurfacePressure();

      // Make a K-statistic profile for each temperature profile
      // that does exist
      int uncert_id = 0;
      // The three truth arrays are read by the same index j, so they must have equal lengths.
      float[] truth_pressures     = truth_profile.getPressures();
      float[] truth_values        = truth_profile.getValues();
      float[] truth_uncertainties = truth_profile.getUncertainties();
      for (int i=0; i < temperature_profiles.length; ++i)
      {
	// Each retrieved profile is first interpolated onto the truth pressure levels, so that it can
	// be compared level by level.
	if (temperature_profiles[i] != null)
	{
          temperature_k_profiles[i] = new Profile(uncert_id,"K Temperature",
	                                             0,Color.black,1,1);

	  // In order to get the K values, we need to determine
	  // temperatures from the retrieved profiles at the truth 
	  // pressure levels via interpolation
	  float[] retrieved_temperatures
	          = PressureConverter.interpolateLevelData(truth_pressures,
		         temperature_profiles[i].getPressures(),
	                 temperature_profiles[i].getValues());

	  for (int j=0; j < truth_pressures.length; ++j)
	  {
	    float kstat = -32768;
	    // A level is scored only when the truth value, the interpolated value and the uncertainty
	    // are all present. Skipped levels are left out of the profile instead of being stored as
	    // -32768.
	    if (truth_values[j] != -32768 && retrieved_temperatures[j] != -32768
	          && truth_uncertainties[j] != -32768)
	    {
	      // K is the absolute difference divided by the truth uncertainty. For example, a
	      // retrieved value of 250.0, a truth of 248.5 and an uncertainty of 0.5 give K = 3.0.
	      kstat = Math.abs(retrieved_temperatures[j]
			       - truth_values[j])
			       / truth_uncertainties[j];
	    }
	    if (kstat != -32768)
	    {
	      temperature_k_profiles[i].addItem(truth_pressures[j],kstat);
	    }
	  }
	}
      }

      // Remove any heights below the surface
      for (int i=0; i < temperature_k_profiles.length; ++i)
      {
        temperature_k_profiles[i].cleanProfile(surface_pressure);

	// Indicate that these are temperature profiles
	temperature_k_profiles[i].setProfileType(1);
      }
    }

    return temperature_k_profiles;
  }


  public Profile[] getMoistureKProfiles(Profile truth_profile)
  {
    // Also scores the two empty placeholder profiles, because they are non-null.
    Profile[] moisture_profiles = getWaterVaporProfiles();
    Profile[] moisture_k_profiles
                    = new Profile[moisture_profiles.length];

    if (containsData() && truth_profile != null)
    {
      float surface_pressure = getSurfacePressure();

      // Make a K-statistic profile for each moisture profile
      // that does exist
      int uncert_id = 0;
      float[] truth_pressures     = truth_profile.getPressures();
      float[] truth_values        = truth_profile.getValues();
      float[] truth_uncertainties = truth_profile.getUncertainties();
      for (int i=0; i < moisture_profiles.length; ++i)
      {
	if (moisture_profiles[i] != null)
	{
          moisture_k_profiles[i] = new Profile(uncert_id,"K Moisture",
	                                             0,Color.black,1,2);

	  // In order to get the K values, we need to determine
	  // water vapor from the retrieved profiles at the truth 
	  // pressure levels via interpolation
	  float[] retrieved_moisture
	          = PressureConverter.interpolateLevelData(truth_pressures,
		         moisture_profiles[i].getPressures(),
	                 moisture_profiles[i].getValues());

	  for (int j=0; j < truth_pressures.length; ++j)
	  {
	    float kstat = -32768;
	    float truth_pressure = -32768;
	    // The local named truth_pressure actually holds the truth value converted with
	    // convertToMixingRatio at that level's pressure. That converted value is what is compared
	    // to the retrieved moisture.
	    if (truth_values[j] != -32768)
	    {
	      truth_pressure = EdgeUtils.convertToMixingRatio(truth_pressures[j],
	                                                      truth_values[j]);
	    }
	    if (truth_pressure != -32768 && retrieved_moisture[j] != -32768
	          && truth_uncertainties[j] != -32768)
	    {
	      kstat = Math.abs(retrieved_moisture[j]
			       - truth_pressure)
			       / truth_uncertainties[j];
	    }
	    if (kstat != -32768)
	    {
	      moisture_k_profiles[i].addItem(truth_pressures[j],kstat);
	    }
	  }
	}
      }

      // Remove any heights below the surface
      for (int i=0; i < moisture_k_profiles.length; ++i)
      {
        moisture_k_profiles[i].cleanProfile(surface_pressure);

	// Indicate that these are moisture profiles
	moisture_k_profiles[i].setProfileType(2);
      }
    }

    return moisture_k_profiles;
  }


  public Vector getDataForVstats(int vstat_type)
  {
    Vector data = null;
    float surface_pressure = getSurfacePressure();
    float tpw = getTPW();
    String name = "";
    // Builds the name from the six shorts at offsets 40 to 45. Each present short adds two
    // characters: its high byte, then its value modulo 128. Missing shorts add nothing.
    for (int i=0; i < 6; ++i)
    {
      short data_value = this.buffer[40+i];
      if (data_value != -32768)
      {
        byte byte1 = (byte)(data_value >> 8);
	byte byte2 = (byte)(data_value % 128);
	name = name + (char)byte1 + (char)byte2;
      }
    }
    // All three branches return a Vector with the same ten-entry layout: temperature pressures,
    // temperatures, their uncertainties, moisture pressures, moisture values, their uncertainties,
    // surface pressure, TPW, QC pass flag, and name. Type 0 and type 1 both use the retrieved
    // data.
    if (vstat_type == 0 || vstat_type == 1)
    {
      data = new Vector(10);
      float[] pressures = getPressureLevels();
      float[] temperatures = getRetrievedTemps();
      float[] humidities = getRetrievedDewpoints();
      float[] default_uncertainties = new float[pressures.length];
      Arrays.fill(default_uncertainties,-32768);
      // The same pressures array object is added twice, and so is the uncertainty array. The
      // uncertainties are all -32768.
      data.add(pressures);               // pressures
      data.add(temperatures);            // values
      data.add(default_uncertainties);   // uncertainties
      data.add(pressures);               // pressures
      data.add(humidities);              // values
      data.add(default_uncertainties);   // uncertainties
      data.add(Float.valueOf(surface_pressure)); // surface_pressure
      data.add(Float.valueOf(tpw)); // tpw
      data.add(Boolean.valueOf(getQCFlag()));
      data.add(name);
    }
    else if (vstat_type == 3)
    {
      // Type 3 uses the 50 GFS levels with GFS dewpoints as the moisture values.
      data = new Vector(10);
      float[] pressures = getGFSPressureLevels();
      float[] temperatures = getGFSTemps();
      float[] humidities = getGFSDewpoints();
      float[] default_uncertainties = new float[pressures.length];
      Arrays.fill(default_uncertainties,-32768);
      data.add(pressures);               // pressures
      data.add(temperatures);            // values
      data.add(default_uncertainties);   // uncertainties
      data.add(pressures);               // pressures
      data.add(humidities);              // values
      data.add(default_uncertainties);   // uncertainties
      data.add(Float.valueOf(surface_pressure)); // surface_pressure
      data.add(Float.valueOf(tpw)); // tpw
      data.add(Boolean.valueOf(getQCFlag()));
      data.add(name);
    }
    else if (vstat_type == 7)
    {
      // Type 7 uses the 300 raw dry levels. Its moisture values are all -32768, because raw dry
      // data has no moisture.
      data = new Vector(10);
      float[] pressures = getRawPressureLevels();
      float[] temperatures = getRawTemps();
      float[] humidities = new float[pressures.length];
      Arrays.fill(humidities,-32768);
      float[] default_uncertainties2 = new float[pressures.length];
      Arrays.fill(default_uncertainties2,-32768);
      data.add(pressures);               // pressures
      data.add(temperatures);            // values
      data.add(default_uncertainties2);   // uncertainties
      data.add(pressures);               // pressures
      data.add(humidities);              // values
      data.add(default_uncertainties2);   // uncertainties
      data.add(Float.valueOf(surface_pressure)); // surface_pressure
      data.add(Float.valueOf(tpw)); // tpw
      data.add(Boolean.valueOf(getQCFlag()));
      data.add(name);
    }
    // Returns null for any vstat_type other than 0, 1, 3 or 7.
    return data;
  }


  // Variant of getDataForVstats that builds the data from the cleaned
  // profiles; the observed data is padded to 200 levels
  public Vector getDataForVstats(int vstat_type,
                                 int blank)
  {
    // This overload builds its arrays from the cleaned profiles instead of the raw level arrays.
    // The second parameter is not read.
    Vector data = null;
    float surface_pressure = getSurfacePressure();
    float tpw = getTPW();
    String name = "";
    for (int i=0; i < 6; ++i)
    {
      short data_value = this.buffer[40+i];
      if (data_value != -32768)
      {
        byte byte1 = (byte)(data_value >> 8);
	byte byte2 = (byte)(data_value % 128);
	name = name + (char)byte1 + (char)byte2;
      }
    }
    if (vstat_type == 0 || vstat_type == 1)
    {
      // The initial capacity is 9, but the Vector grows to hold the same ten entries as the other
      // overload.
      data = new Vector(9);
      Profile temperature_profile = buildObservedTemperatureProfile(0);
      Profile humidity_profile = buildDewpointProfile(0);
      float[] pressures = temperature_profile.getPressures();
      float[] temperatures = temperature_profile.getValues();
      float[] p2 = humidity_profile.getPressures();
      float[] h2 = humidity_profile.getValues();
      // Types 0 and 1 copy each cleaned array into a new 200-entry array. Unused slots are padded
      // with -32768, and anything past 200 points is dropped. For example, a 150-point profile
      // becomes 150 values followed by 50 missing markers.
      float[] default_uncertainties = new float[200];
      Arrays.fill(default_uncertainties,-32768);
      int num_points = Math.min(pressures.length,200);
      for (int i=0; i < num_points; ++i)
      {
        default_uncertainties[i] = pressures[i];
      }
      float[] default_uncertainties2 = new float[200];
      Arrays.fill(default_uncertainties2,-32768);
      num_points = Math.min(temperatures.length,200);
      for (int i=0; i < num_points; ++i)
      {
        default_uncertainties2[i] = temperatures[i];
      }
      float[] default_uncertainties3 = new float[200];
      Arrays.fill(default_uncertainties3,-32768);
      num_points = Math.min(p2.length,200);
      for (int i=0; i < num_points; ++i)
      {
        default_uncertainties3[i] = p2[i];
      }
      float[] default_uncertainties4 = new float[200];
      Arrays.fill(default_uncertainties4,-32768);
      num_points = Math.min(h2.length,200);
      for (int i=0; i < num_points; ++i)
      {
        default_uncertainties4[i] = h2[i];
      }
      // A single all-missing array serves as both uncertainty entries.
      float[] default_uncertainties5 = new float[default_uncertainties.length];
      Arrays.fill(default_uncertainties5,-32768);

      data.add(default_uncertainties);   // pressures
      data.add(default_uncertainties2);            // values
      data.add(default_uncertainties5);   // uncertainties
      data.add(default_uncertainties3);               // pressures
      data.add(default_uncertainties4);              // values
      data.add(default_uncertainties5);   // uncertainties

      data.add(Float.valueOf(surface_pressure)); // surface_pressure
      data.add(Float.valueOf(tpw)); // tpw
      data.add(Boolean.valueOf(getQCFlag()));
      data.add(name);
    }
    else if (vstat_type == 3)
    {
      // Types 3 and 7 return the cleaned arrays at their own lengths, without padding.
      data = new Vector(10);
      Profile temperature_profile = buildGFSTemperatureProfile(0);
      Profile humidity_profile = buildGFSDewpointProfile(0);
      float[] pressures = temperature_profile.getPressures();
      float[] temperatures = temperature_profile.getValues();
      float[] p2 = humidity_profile.getPressures();
      float[] h2 = humidity_profile.getValues();
      float[] default_uncertainties = new float[pressures.length];
      Arrays.fill(default_uncertainties,-32768);
      float[] default_uncertainties2 = new float[p2.length];
      Arrays.fill(default_uncertainties2,-32768);
      data.add(pressures);               // pressures
      data.add(temperatures);            // values
      data.add(default_uncertainties);   // uncertainties
      data.add(p2);                      // pressures
      data.add(h2);                      // values
      data.add(default_uncertainties2);  // uncertainties
      data.add(Float.valueOf(surface_pressure)); // surface_pressure
      data.add(Float.valueOf(tpw)); // tpw
      data.add(Boolean.valueOf(getQCFlag()));
      data.add(name);
    }
    else if (vstat_type == 7)
    {
      data = new Vector(10);
      Profile temperature_profile = buildRawDryTemperatureProfile(0);
      float[] pressures = temperature_profile.getPressures();
      float[] temperatures = temperature_profile.getValues();
      float[] humidities = new float[pressures.length];
      Arrays.fill(humidities,-32768);
      float[] default_uncertainties = new float[pressures.length];
      Arrays.fill(default_uncertainties,-32768);
      data.add(pressures);               // pressures
      data.add(temperatures);            // values
      data.add(default_uncertainties);   // uncertainties
      data.add(pressures);               // pressures
      data.add(humidities);              // values
      data.add(default_uncertainties);   // uncertainties
      data.add(Float.valueOf(surface_pressure)); // surface_pressure
      data.add(Float.valueOf(tpw)); // tpw
      data.add(Boolean.valueOf(getQCFlag()));
      data.add(name);
    }
    return data;
  }


  // Returns the retrieved pressure levels; the first 70 levels are
  // stored with a finer scale than the rest
  private float[] getPressureLevels()
  {
    // The first 70 levels are stored in thousandths and the rest in tenths. For example, 5000 at
    // index 10 gives 5.0, and 5000 at index 100 gives 500.0.
    float[] raw_final_pressures = new float[200];
    for (int i=0; i < raw_final_pressures.length; ++i)
    {
      if (this.buffer[1000+i] == -32768)
      {
        raw_final_pressures[i] = -32768;
      }
      else
      {
        if (i < 70)
        {
          raw_final_pressures[i] = this.buffer[1000+i] / 1000.0f;
        }
	else
	{
          raw_final_pressures[i] = this.buffer[1000+i] / 10.0f;
	}
      }
    }

    return raw_final_pressures;
  }


  // Returns the water vapor pressures
  private float[] getWaterVaporPressures()
  {
    // Decoded from the block at 1200 as exp(s/1024). For example, s = 0 gives 1.0 and s = 7074
    // gives about 1000.
    float[] water_vapor_pressures = new float[200];
    for (int i=0; i < water_vapor_pressures.length; ++i)
    {
      if (this.buffer[1200+i] == -32768)
      {
        water_vapor_pressures[i] = -32768;
      }
      else
      {
        water_vapor_pressures[i] = (float)Math.exp((double)this.buffer[1200+i]
                                                          / 1024.0);
      }
    }
    return water_vapor_pressures;
  }


  // Returns the retrieved temperatures
  private float[] getRetrievedTemps()
  {
    // Get temperature and surface pressure
    float[] retrieved_temperatures = new float[200];
    // Temperatures are stored in units of 1/64. For example, 17920 gives 280.0. Any level whose
    // pressure exceeds the surface pressure is then set to missing.
    float[] pressures = getPressureLevels();
    float surface_pressure = getSurfacePressure();

    // Build temperature profile
    for (int i=0; i < retrieved_temperatures.length; ++i)
    {
      if (this.buffer[1400+i] == -32768)
      {
        retrieved_temperatures[i] = -32768;
      }
      else
      {
        retrieved_temperatures[i] = this.buffer[1400+i] / 64.0f;
      }

      // Below surface is missing
      if (surface_pressure != -32768 && pressures[i] > surface_pressure)
      {
        retrieved_temperatures[i] = -32768;
      }
    }

    return retrieved_temperatures;
  }


  // Returns the retrieved water vapor
  private float[] getRetrievedWaterVapor()
  {
    // Get water vapor pressures and surface pressure
    float[] retrieved_water_vapor = new float[200];
    // Values are masked against the water vapor pressures, while the surface pressure comes from
    // the retrieved pressure levels.
    float[] water_pressures = getWaterVaporPressures();
    float surface_pressure = getSurfacePressure();

    for (int i=0; i < retrieved_water_vapor.length; ++i)
    {
      if (this.buffer[2000+i] == -32768)
      {
        retrieved_water_vapor[i] = -32768;
      }
      else
      {
        // Decoded as exp(s/1024). The 0.001 floor below also keeps a missing value at -32768,
        // because -32768 is itself below 0.001.
        retrieved_water_vapor[i] = (float)Math.exp((double)this.buffer[2000+i]
                                                           / 1024.0);
      }

      // Values below 0.001 are treated as missing
      if (retrieved_water_vapor[i] < 0.001f)
      {
        retrieved_water_vapor[i] = -32768;
      }

      // Below surface is missing
      if (surface_pressure != -32768
            && water_pressures[i] > surface_pressure)
      {
        retrieved_water_vapor[i] = -32768;
      }
    }

    return retrieved_water_vapor;
  }


  // Returns the retrieved dewpoints
  private float[] getRetrievedDewpoints()
  {
    // Get water vapor and pressures
    float[] retrieved_dewpoints = new float[200];
    // Levels are paired by index with getPressureLevels. A missing water vapor value gives a
    // missing dewpoint.
    float[] water_vapor_values = getRetrievedWaterVapor();
    float[] pressures = getPressureLevels();

    // Build dewpoint profile
    for (int i=0; i < retrieved_dewpoints.length; ++i)
    {
      if (water_vapor_values[i] == -32768)
      {
        retrieved_dewpoints[i] = -32768;
      }
      else
      {
        retrieved_dewpoints[i]
	  = EdgeUtils.convertToDewPoint(water_vapor_values[i],pressures[i]);
      }
    }

    return retrieved_dewpoints;
  }


  //  Returns the GFS pressures
  private float[] getGFSPressureLevels()
  {
    // Stored in tenths. For example, 8500 gives 850.0.
    float[] gfs_pressures = new float[50];

    for (int i=0; i < gfs_pressures.length; ++i)
    {
      if (this.buffer[6750+i] == -32768)
      {
        gfs_pressures[i] = -32768;
      }
      else
      {
        gfs_pressures[i] = this.buffer[6750+i] / 10.0f;
      }
    }

    return gfs_pressures;
  }


  // Returns the GFS temperatures
  private float[] getGFSTemps()
  {
    // Uses the same 1/64 scale as the retrieved temperatures.
    float[] gfs_temperatures = new float[50];

    // Build temperature profile
    for (int i=0; i < gfs_temperatures.length; ++i)
    {
      if (this.buffer[6800+i] == -32768)
      {
        gfs_temperatures[i] = -32768;
      }
      else
      {
        gfs_temperatures[i] = this.buffer[6800+i] / 64.0f;
      }
    }

    return gfs_temperatures;
  }


  // Returns the GFS water vapor
  private float[] getGFSWaterVapor()
  {
    // Reads the same 7050 block that the GFS QC check tests, with a 0.001 floor.
    float[] water_vapors = new float[50];
    for (int i=0; i < water_vapors.length; ++i)
    {
      if (this.buffer[7050+i] == -32768)
      {
        water_vapors[i] = -32768;
      }
      else
      {
        water_vapors[i] = (float)Math.exp((double)this.buffer[7050+i]
                                                      / 1024.0);
      }

      // Values below 0.001 are treated as missing
      if (water_vapors[i] < 0.001f)
      {
        water_vapors[i] = -32768;
      }
    }

    return water_vapors;
  }


  // Returns the GFS dewpoints
  private float[] getGFSDewpoints()
  {
    // Get GFS water vapor and pressures
    float[] gfs_dewpoints = new float[50];
    // The two arrays are paired by index across the 50 GFS levels.
    float[] gfs_water_vapors = getGFSWaterVapor();
    float[] gfs_pressures = getGFSPressureLevels();

    // Build dewpoint profile
    for (int i=0; i < gfs_dewpoints.length; ++i)
    {
      if (gfs_water_vapors[i] == -32768)
      {
        gfs_dewpoints[i] = -32768;
      }
      else
      {
        gfs_dewpoints[i] = EdgeUtils.convertToDewPoint(gfs_water_vapors[i],
	                                               gfs_pressures[i]);
      }
    }

    return gfs_dewpoints;
  }


  //  Returns the raw dry pressures
  private float[] getRawPressureLevels()
  {
    // Covers 300 levels at 4300. The first 150 are in thousandths and the rest in tenths, the same
    // switch the raw dry table uses.
    float[] raw_dry_pressures = new float[300];

    for (int i=0; i < raw_dry_pressures.length; ++i)
    {
      if (this.buffer[4300+i] == -32768)
      {
        raw_dry_pressures[i] = -32768;
      }
      else
      {
        if (i < 150)
        {
          raw_dry_pressures[i] = this.buffer[4300+i] / 1000.0f;
        }
        else
        {
          raw_dry_pressures[i] = this.buffer[4300+i] / 10.0f;
        }
      }
    }

    return raw_dry_pressures;
  }


  // Returns the raw dry temperatures
  private float[] getRawTemps()
  {
    // Covers 300 raw temperatures at 4600, on the 1/64 scale.
    float[] raw_dry_temperatures = new float[300];

    // Build temperature profile
    for (int i=0; i < raw_dry_temperatures.length; ++i)
    {
      if (this.buffer[4600+i] == -32768)
      {
        raw_dry_temperatures[i] = -32768;
      }
      else
      {
        raw_dry_temperatures[i] = this.buffer[4600+i] / 64.0f;
      }
    }

    return raw_dry_temperatures;
  }


  private float getTPW()
  {
    // Calculate the total precipitable water from the retrieved data
    float[] retrieved_moisture = getRetrievedWaterVapor();
    // The moisture values and these pressures are both indexed over the same 200 retrieved levels.
    // -32768 is passed as the missing marker for both.
    float[] pressures = getWaterVaporPressures();
    float total_precip_water
              = EdgeUtils.calculateTPW(retrieved_moisture,
                                       pressures,-32768.0f,-32768.0f);

    return total_precip_water;
  }


  // Returns a vector where each entry is a row of data. The data
  // rows begin with a string telling the group name, and the rows
  // have latitude, longitude, date and time, all in string form.
  public Vector getGroupCollocationInfo()
  {
    // Returns an empty Vector when the record holds no data. Otherwise it holds one five-string
    // row: name, latitude, longitude, date, and time with " Z" appended.
    Vector collocation_vector = new Vector();
    if (containsData())
    {
      Vector row = new Vector(5);
      row.add(getGroupDescription());
      row.add(EdgeUtils.twoDigits(getLatitude()));
      row.add(EdgeUtils.twoDigits(getLongitude()));
      row.add(getDateString());
      row.add(getTimeString() + " Z");
      collocation_vector.add(row);
    }
    return collocation_vector;
  }


  public Vector getProfileData()
  {
    // Get the profiles
    Profile[] temperature_profiles = getTemperatureProfiles();
    Profile[] dewpoint_profiles = getDewpointProfiles();
    Profile[] vapor_profiles = getWaterVaporProfiles();

    // Store all arrays into a vector, with pressures truncated
    Vector profile_vector = new Vector(3);

    // The profiles are built fresh on each call, so truncating their pressures in place changes no
    // other state.
    for (int i=0; i < temperature_profiles.length; ++i)
    {
      if (temperature_profiles[i] != null)
      {
	for (int j=0; j < temperature_profiles[i].getNumberOfPoints(); ++j)
	{
	  float pressure = temperature_profiles[i].getPressure(j);
	  float new_pressure = 0;
	  // Truncates toward zero: two decimals below 1, one decimal below 10, whole numbers
	  // otherwise. For example, 0.4567 becomes 0.45, 5.678 becomes 5.6 and 850.9 becomes 850.0.
	  if (pressure < 1)
	  {
	    new_pressure = (int)(pressure*100) / 100f;
	  }
	  else if (pressure < 10)
	  {
	    new_pressure = (int)(pressure*10) / 10f;
	  }
	  else
	  {
	    new_pressure = (int)pressure / 1f;
	  }
	  temperature_profiles[i].setPressure(j,new_pressure);
	}
      }
    }
    profile_vector.add(temperature_profiles);


    // The loop bound comes from temperature_profiles, which works because all three arrays have
    // length 3.
    for (int i=0; i < temperature_profiles.length; ++i)
    {
      if (dewpoint_profiles[i] != null)
      {
	for (int j=0; j < dewpoint_profiles[i].getNumberOfPoints(); ++j)
	{
	  float pressure = dewpoint_profiles[i].getPressure(j);
	  float new_pressure = 0;
	  if (pressure < 1)
	  {
	    new_pressure = (int)(pressure*100) / 100f;
	  }
	  else if (pressure < 10)
	  {
	    new_pressure = (int)(pressure*10) / 10f;
	  }
	  else
	  {
	    new_pressure = (int)pressure / 1f;
	  }
	  dewpoint_profiles[i].setPressure(j,new_pressure);
	}
      }
    }
    profile_vector.add(dewpoint_profiles);


    for (int i=0; i < temperature_profiles.length; ++i)
    {
      if (vapor_profiles[i] != null)
      {
	for (int j=0; j < vapor_profiles[i].getNumberOfPoints(); ++j)
	{
	  float pressure = vapor_profiles[i].getPressure(j);
	  float new_pressure = 0;
	  if (pressure < 1)
	  {
	    new_pressure = (int)(pressure*100) / 100f;
	  }
	  else if (pressure < 10)
	  {
	    new_pressure = (int)(pressure*10) / 10f;
	  }
	  else
	  {
	    new_pressure = (int)pressure / 1f;
	  }
	  vapor_profiles[i].setPressure(j,new_pressure);
	}
      }
    }
    profile_vector.add(vapor_profiles);


    // Return the profile vector
    return profile_vector;
  }


  public Vector getDataGroupData()
  {
    // Returns null when the record holds no data. Otherwise it returns a spacer, a title label,
    // another spacer, and then the parameter, level, raw dry and GFS table components, in that
    // order.
    Vector data_vector = null;

    if (this.contains_data)
    {
      // Build the table panel containing all of the information
      data_vector = new Vector();

      data_vector.add(new JLabel(" "));
      data_vector.add(new JLabel("<html><font size=+1>"
                        + "<bold>" + getGroupDescription() + "</bold>"
		        + "</font></html>"));
      data_vector.add(new JLabel(" "));

      Vector parameter_table = buildParameterTable();
      for (int i=0; i < parameter_table.size(); ++i)
      {
	data_vector.add(parameter_table.elementAt(i));
      }

      Vector wetdata_table = buildWetDataTable();
      for (int i=0; i < wetdata_table.size(); ++i)
      {
	data_vector.add(wetdata_table.elementAt(i));
      }

      Vector dry_datatable = buildDryDataTable();
      for (int i=0; i < dry_datatable.size(); ++i)
      {
	data_vector.add(dry_datatable.elementAt(i));
      }

      Vector gfs_datatable = buildGFSDataTable();
      for (int i=0; i < gfs_datatable.size(); ++i)
      {
	data_vector.add(gfs_datatable.elementAt(i));
      }
    }

    return data_vector;
  }


  private Vector buildParameterTable()
  {
    Vector all_components = new Vector();

    // The two empty headers give a label-and-value table. The header is never added to the panel
    // below.
    Vector columns = new Vector();
    columns.add("");
    columns.add("");
    Vector table_data = new Vector();

    Vector data_row = new Vector(2);
    data_row.add("Quality Flag");
    // Quality bit at offset 13: 0 is shown as passed, 1 as failed, and any other value is shown as
    // its raw number.
    if (this.buffer[13] == 0)
    {
      data_row.add("Passed");
    }
    else if (this.buffer[13] == 1)
    {
      data_row.add("Failed");
    }
    else
    {
      data_row.add("Undefined: " + this.buffer[13]);
    }
    table_data.add(data_row);

    // Blank rows act as spacers between groups of parameters.
    data_row = new Vector(2);
    data_row.add(" ");
    data_row.add(" ");
    table_data.add(data_row);

    data_row = new Vector(2);
    data_row.add("Data Frame Number");
    if (this.buffer[9] != -32768)
    {
      data_row.add("" + this.buffer[9]);
    }
    else
    {
      data_row.add("not available");
    }
    table_data.add(data_row);

    data_row = new Vector(2);
    data_row.add("Occultation ID");
    if (this.buffer[16] != -32768)
    {
      data_row.add("" + this.buffer[16]);
    }
    else
    {
      data_row.add("not available");
    }
    table_data.add(data_row);

    data_row = new Vector(2);
    data_row.add("Reference Sat ID");
    if (this.buffer[14] != -32768)
    {
      data_row.add("" + this.buffer[14]);
    }
    else
    {
      data_row.add("not available");
    }
    table_data.add(data_row);

    data_row = new Vector(2);
    data_row.add("Occulting Sat ID");
    if (this.buffer[15] != -32768)
    {
      data_row.add("" + this.buffer[15]);
    }
    else
    {
      data_row.add("not available");
    }
    table_data.add(data_row);

    data_row = new Vector(2);
    data_row.add(" ");
    data_row.add(" ");
    table_data.add(data_row);

    data_row = new Vector(2);
    data_row.add("File Stamp");
    // Builds the stamp from 24 shorts at offset 17, using the same two-character split as the
    // vstat name.
    String val = "";
    String next_val = "";
    for (int i=0; i < 24; ++i)
    {
      short data_value = this.buffer[17+i];
      if (data_value != -32768)
      {
        byte byte1 = (byte)(data_value >> 8);
	byte byte2 = (byte)(data_value % 128);
	val = val + (char)byte1 + (char)byte2;
	next_val += (char)data_value;
      }
    }
    data_row.add(val);
    table_data.add(data_row);

    data_row = new Vector(2);
    data_row.add("Source Code Version");
    String code_version = "";
    for (int i=0; i < 10; ++i)
    {
      short data_value = this.buffer[41+i];
      if (data_value != -32768)
      {
        byte byte1 = (byte)(data_value >> 8);
	byte byte2 = (byte)(data_value % 128);
	code_version = code_version + (char)byte1 + (char)byte2;
      }
    }
    data_row.add(code_version);
    table_data.add(data_row);

    data_row = new Vector(2);
    data_row.add("Inverter");
    String inverter = "";
    for (int i=0; i < 20; ++i)
    {
      short data_value = this.buffer[51+i];
      if (data_value != -32768)
      {
        byte byte1 = (byte)(data_value >> 8);
	byte byte2 = (byte)(data_value % 128);
	inverter = inverter + (char)byte1 + (char)byte2;
      }
    }
    data_row.add(inverter);
    table_data.add(data_row);

    data_row = new Vector(2);
    data_row.add(" ");
    data_row.add(" ");
    table_data.add(data_row);

    data_row = new Vector(2);
    data_row.add("Terrain");
    // Terrain codes match those written to the terrain file. Any other value, including the
    // missing marker, is shown as not available.
    if (this.buffer[81] == 0)
    {
      data_row.add(""+this.buffer[81] + ": Ocean, including islands but no lakes");
    }
    else if (this.buffer[81] == 1)
    {
      data_row.add(""+this.buffer[81] + ": Land, inclusive of lake and ice shelf");
    }
    else
    {
      data_row.add("not available");
    }
    table_data.add(data_row);

    data_row = new Vector(2);
    data_row.add("Terrain Height At Bottom Of Occultation");
    // Stored in hundredths. For example, 150 is shown as "1.5 km".
    if (this.buffer[82] != -32768)
    {
      data_row.add(""+this.buffer[82]/100.0 + " km");
    }
    else
    {
      data_row.add("not available");
    }
    table_data.add(data_row);

    data_row = new Vector(2);
    data_row.add("Height Of Geoidal Surface");
    if (this.buffer[83] != -32768)
    {
      data_row.add(""+this.buffer[83]/100.0 + " m");
    }
    else
    {
      data_row.add("not available");
    }
    table_data.add(data_row);

    data_row = new Vector(2);
    data_row.add("Dist From Curvature Center");
    if (this.buffer[84] != -32768)
    {
      data_row.add(""+this.buffer[84]/1.0 + " km");
    }
    else
    {
      data_row.add("not available");
    }
    table_data.add(data_row);

    data_row = new Vector(2);
    data_row.add("Nominal Azimuth Angle");
    if (this.buffer[85] != -32768)
    {
      data_row.add(""+this.buffer[85]/100.0 + " deg");
    }
    else
    {
      data_row.add("not available");
    }
    table_data.add(data_row);

    data_row = new Vector(2);
    data_row.add(" ");
    data_row.add(" ");
    table_data.add(data_row);

    data_row = new Vector(2);
    data_row.add("Signal Tracking");
    if (this.buffer[86] != -32768)
    {
      data_row.add(""+this.buffer[86]);
    }
    else
    {
      data_row.add("not available");
    }
    table_data.add(data_row);

    data_row = new Vector(2);
    data_row.add("Occultation Mode");
    // Codes outside the listed values are shown with their raw value rather than being dropped.
    if (this.buffer[87] == 1)
    {
      data_row.add(""+this.buffer[87] + ": rising");
    }
    else if (this.buffer[87] == -1)
    {
      data_row.add(""+this.buffer[87] + ": setting");
    }
    else if (this.buffer[87] == -32768)
    {
      data_row.add("not available");
    }
    else
    {
      data_row.add("unexpected value: " + this.buffer[87]);
    }
    table_data.add(data_row);

    data_row = new Vector(2);
    data_row.add("Processing Mode");
    if (this.buffer[88] == 0)
    {
      data_row.add(""+this.buffer[88] + ": real time");
    }
    else if (this.buffer[88] == -32768)
    {
      data_row.add("not available");
    }
    else
    {
      data_row.add("unexpected value: " + this.buffer[88]);
    }
    table_data.add(data_row);

    data_row = new Vector(2);
    data_row.add("Compact MDL Domain");
    if (this.buffer[89] == 1)
    {
      data_row.add("1: computation grid does not cover altitudes "
                   + "lower than ob bottom");
    }
    else if (this.buffer[89] == -32768)
    {
      data_row.add("not available");
    }
    else
    {
      data_row.add("unexpected value: " + this.buffer[89]);
    }
    table_data.add(data_row);

    data_row = new Vector(2);
    data_row.add("Number Of Outer Loops For J Minimization");
    if (this.buffer[90] != -32768)
    {
      data_row.add(""+this.buffer[90]);
    }
    else
    {
      data_row.add("not available");
    }
    table_data.add(data_row);

    data_row = new Vector(2);
    data_row.add("Type OB");
    if (this.buffer[91] == 3)
    {
      data_row.add("3: refractivity derived via variational BA optimization");
    }
    else if (this.buffer[91] == -32768)
    {
      data_row.add("not available");
    }
    else
    {
      data_row.add("unexpected value: " + this.buffer[91]);
    }
    table_data.add(data_row);

    data_row = new Vector(2);
    data_row.add("Diag OE");
    if (this.buffer[92] == 2)
    {
      data_row.add("2: diagonal elements of R: "
		   + "Hollingsworth-Lonnberg (monthly, 5 deg zonal)");
    }
    else if (this.buffer[92] == -32768)
    {
      data_row.add("not available");
    }
    else
    {
      data_row.add("unexpected value: " + this.buffer[92]);
    }
    table_data.add(data_row);

    data_row = new Vector(2);
    data_row.add("Diag BE");
    if (this.buffer[93] == 2)
    {
      data_row.add("2: diagonal elements of B: Hollingsworth-Lonnberg (monthly, 5 deg zonal)");
    }
    else if (this.buffer[93] == -32768)
    {
      data_row.add("not available");
    }
    else
    {
      data_row.add("unexpected value: " + this.buffer[93]);
    }
    table_data.add(data_row);

    data_row = new Vector(2);
    data_row.add("Type BE");
    if (this.buffer[94] == 4)
    {
      data_row.add("4: NMC Multivariate (T-q-p)");
    }
    else if (this.buffer[94] == -32768)
    {
      data_row.add("not available");
    }
    else
    {
      data_row.add("unexpected value: " + this.buffer[94]);
    }
    table_data.add(data_row);

    data_row = new Vector(2);
    data_row.add("Type Of Pressure Control Variable");
    if (this.buffer[95] == 2)
    {
      data_row.add("2: Lowest level pressure");
    }
    else if (this.buffer[95] == -32768)
    {
      data_row.add("not available");
    }
    else
    {
      data_row.add("unexpected value: " + this.buffer[95]);
    }
    table_data.add(data_row);

    data_row = new Vector(2);
    data_row.add("Type Of Moisture Control Variable");
    if (this.buffer[96] == 4)
    {
      data_row.add("4: Pseudo relative humidity");
    }
    else if (this.buffer[96] == -32768)
    {
      data_row.add("not available");
    }
    else
    {
      data_row.add("unexpected value: " + this.buffer[96]);
    }
    table_data.add(data_row);

    data_row = new Vector(2);
    data_row.add("Type Of WVP Formulation");
    if (this.buffer[97] == 1)
    {
      data_row.add("1: Hyland and Wexler (liquid/ice)");
    }
    else if (this.buffer[97] == -32768)
    {
      data_row.add("not available");
    }
    else
    {
      data_row.add("unexpected value: " + this.buffer[97]);
    }
    table_data.add(data_row);

    data_row = new Vector(2);
    data_row.add(" ");
    data_row.add(" ");
    table_data.add(data_row);

    data_row = new Vector(2);
    data_row.add("Number of OB Samples in Original Data");
    if (this.buffer[98] != -32768)
    {
      data_row.add("" + this.buffer[98]);
    }
    else
    {
      data_row.add("not available");
    }
    table_data.add(data_row);

    data_row = new Vector(2);
    data_row.add("Number of OB Samples After Data Thinning");
    if (this.buffer[99] != -32768)
    {
      data_row.add("" + this.buffer[99]);
    }
    else
    {
      data_row.add("not available");
    }
    table_data.add(data_row);

    data_row = new Vector(2);
    data_row.add("Number of Levels of the Computational Grid");
    if (this.buffer[100] != -32768)
    {
      data_row.add("" + this.buffer[100]);
    }
    else
    {
      data_row.add("not available");
    }
    table_data.add(data_row);

    data_row = new Vector(2);
    data_row.add(" ");
    data_row.add(" ");
    table_data.add(data_row);

    data_row = new Vector(2);
    data_row.add("Bottom of NWP First Guess Profile");
    if (this.buffer[101] != -32768)
    {
      data_row.add(""+this.buffer[101]/100.0 + " km");
    }
    else
    {
      data_row.add("not available");
    }
    table_data.add(data_row);

    data_row = new Vector(2);
    data_row.add("Top of NWP First Guess Profile");
    if (this.buffer[102] != -32768)
    {
      data_row.add(""+this.buffer[102]/100.0 + " km");
    }
    else
    {
      data_row.add("not available");
    }
    table_data.add(data_row);

    data_row = new Vector(2);
    data_row.add("Bottom of 1DVAR Analysis Output");
    if (this.buffer[103] != -32768)
    {
      data_row.add(""+this.buffer[103]/100.0 + " km");
    }
    else
    {
      data_row.add("not available");
    }
    table_data.add(data_row);

    data_row = new Vector(2);
    data_row.add("Top Of Computational Grid");
    if (this.buffer[104] != -32768)
    {
      data_row.add(""+this.buffer[104]/100.0 + " km");
    }
    else
    {
      data_row.add("not available");
    }
    table_data.add(data_row);

    data_row = new Vector(2);
    data_row.add("Relaxed Threshold Of Refractivity Gradient");
    if (this.buffer[105] != -32768)
    {
      data_row.add(""+this.buffer[105]/100.0 + " N/km");
    }
    else
    {
      data_row.add("not available");
    }
    table_data.add(data_row);

    data_row = new Vector(2);
    data_row.add(" ");
    data_row.add(" ");
    table_data.add(data_row);

    data_row = new Vector(2);
    data_row.add("Atmospheric Ducting Flag");
    if (this.buffer[106] == 0)
    {
      data_row.add("0: no indication of atmospheric ducting");
    }
    else if (this.buffer[106] == 1)
    {
      data_row.add("1: suggested occurrence of critical refraction");
    }
    else if (this.buffer[106] == -32768)
    {
      data_row.add("not available");
    }
    else
    {
      data_row.add("unexpected value: " + this.buffer[106]);
    }
    table_data.add(data_row);

    data_row = new Vector(2);
    data_row.add("Top Of Ducting Layer In First Guess Profile");
    if (this.buffer[107] != -32768)
    {
      data_row.add(""+this.buffer[107]/100.0 + " km");
    }
    else
    {
      data_row.add("not available");
    }
    table_data.add(data_row);

    data_row = new Vector(2);
    data_row.add("Number Of Gradient Evaluations For J Minimization");
    if (this.buffer[108] != -32768)
    {
      data_row.add(""+this.buffer[108]);
    }
    else
    {
      data_row.add("not available");
    }
    table_data.add(data_row);

    data_row = new Vector(2);
    data_row.add(" ");
    data_row.add(" ");
    table_data.add(data_row);

    float[] pressures = getPressureLevels();
    float[] temperatures = getRetrievedTemps();
    float[] pressures_for_mixing_ratio = getPressureLevels();
    float[] dew_points = getRetrievedDewpoints();
    // Dewpoints are converted back into mixing ratios at the retrieved pressure levels to feed the
    // stability calculation.
    float[] retrieved_moisture = new float[dew_points.length];
    for (int i=0; i < dew_points.length; ++i)
    {
      retrieved_moisture[i] = EdgeUtils.convertToMixingRatio(
                                  pressures_for_mixing_ratio[i],
				  dew_points[i]);
    }
    Stability stability = new Stability(pressures,temperatures,
                                        pressures_for_mixing_ratio,
					retrieved_moisture);
    // Adds 33 rows. Each row's label is built from the first two fields, and its value from the
    // third field, with the fourth field appended unless the third is blank or empty.
    for (int i=0; i < 33; ++i)
    {
      String[] stats = stability.getStabilityParameter(i);
      data_row = new Vector(2);
      data_row.add(stats[0] + " (" + stats[1] + ")");
      String param = stats[2];
      if (! param.equals(" ") && ! param.equals(""))
      {
        param += " " + stats[3];
      }
      data_row.add(param);
      table_data.add(data_row);
    }

    // The table is built from the row vectors, so each row must supply one cell per column.
    JTable parameter_table = new JTable(table_data,columns);

    parameter_table.setShowHorizontalLines(false);
    parameter_table.setShowVerticalLines(false);
    // With auto-resize turned off, the widths set by the helper on the next line are kept.
    parameter_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    EdgeUtils.adjustTableColumnPreferredWidths(parameter_table,10);

    // The FlowLayout panel keeps the table at its preferred width instead of stretching it.
    JPanel panel = new JPanel();
    panel.setBackground(Color.white);
    panel.setLayout(new FlowLayout(FlowLayout.LEFT));
    panel.add(parameter_table);
    all_components.add(panel);

    return all_components;
  }


  public Vector buildWetDataTable()
  {
    Vector components = new Vector();

    // Add a label as spacer and title
    components.add(new JLabel(" "));
    components.add(new JLabel("<html><font size=+1><bold>Level Data</bold></font></html>"));

    // Define the components of a row
    Vector row_header = new Vector();
    // Header strings contain newlines, and a MultiLineHeaderRenderer is set on every column below.
    // Cells must be added in the same order as these eleven headers.
    row_header.add("Altitude");
    row_header.add("Pressure");
    row_header.add("Temperature");
    row_header.add("Vapor\nPressure");
    row_header.add("Specific\nHumidity");
    row_header.add("Relative\nHumidity");
    row_header.add("Water Vapor\nMixing Ratio\n");
    row_header.add("Refractivity");
    row_header.add("Geopotential\nHeight");
    row_header.add("Latitude");
    row_header.add("Longitude");

    // Stuff arrays below into respective positions in the table
    Vector table_data = new Vector();
    // Adds one row for each of the 200 retrieved levels. Each cell holds either a formatted value
    // or " " when the value is missing, so every row keeps all eleven cells.
    for (int i=0; i < 200; ++i)
    {
      Vector row = new Vector(row_header.size());
      if (this.buffer[200+i] != -32768)
      {
	row.add(EdgeUtils.twoDigits(this.buffer[200+i] / 100.0f));
      }
      else
      {
	row.add(" ");
      }
      // Uses the same 70-level scale switch as getPressureLevels.
      if (this.buffer[1000+i] != -32768)
      {
        if (i < 70)
        {
	  row.add(EdgeUtils.fourDigits(this.buffer[1000+i] / 1000.0f));
	}
	else
	{
	  row.add(EdgeUtils.oneDigit(this.buffer[1000+i] / 10.0f));
	}
      }
      else
      {
	row.add(" ");
      }
      if (this.buffer[1400+i] != -32768)
      {
        row.add(EdgeUtils.twoDigits(this.buffer[1400+i] / 64.0f));
      }
      else
      {
	row.add(" ");
      }
      if (this.buffer[1200+i] != -32768)
      {
        // The moisture columns from offsets 1200, 1600, 1800 and 2000 are all decoded as
        // exp(s/1024).
        row.add(EdgeUtils.fourDigits((float)Math.exp((double)this.buffer[1200+i]
                                                             / 1024.0f)));
      }
      else
      {
	row.add(" ");
      }
      if (this.buffer[1600+i] != -32768)
      {
        row.add(EdgeUtils.fourDigits((float)Math.exp((double)this.buffer[1600+i]
                                                             / 1024.0f)));
      }
      else
      {
	row.add(" ");
      }
      if (this.buffer[1800+i] != -32768)
      {
        row.add(EdgeUtils.fourDigits((float)Math.exp((double)this.buffer[1800+i]
                                                             / 1024.0f)));
      }
      else
      {
	row.add(" ");
      }
      if (this.buffer[2000+i] != -32768)
      {
        row.add(EdgeUtils.fourDigits((float)Math.exp((double)this.buffer[2000+i]
                                                             / 1024.0f)));
      }
      else
      {
	row.add(" ");
      }
      if (this.buffer[2200+i] != -32768)
      {
        // Refractivity switches from thousandths to tenths at level 80.
        if (i < 80)
        {
          row.add(EdgeUtils.fourDigits(this.buffer[2200+i] / 1000.0f));
	}
	else
	{
          row.add(EdgeUtils.oneDigit(this.buffer[2200+i] / 10.0f));
	}
      }
      else
      {
	row.add(" ");
      }
      if (this.buffer[800+i] != -32768)
      {
	row.add(EdgeUtils.twoDigits(this.buffer[800+i] / 100f));
      }
      else
      {
	row.add(" ");
      }
      if (this.buffer[400+i] != -32768)
      {
	// Latitude and longitude per level use the same 1/128 degree scale as getLatitude.
	row.add(EdgeUtils.oneDigit(this.buffer[400+i] / 128.0f));
      }
      else
      {
	row.add(" ");
      }
      if (this.buffer[600+i] != -32768)
      {
	row.add(EdgeUtils.oneDigit(this.buffer[600+i] / 128.0f));
      }
      else
      {
	row.add(" ");
      }
      table_data.add(row);
    }

    // Create the table
    JTable data_table = new JTable(table_data,row_header);

    // Display properties
    data_table.setShowHorizontalLines(true);
    data_table.setShowVerticalLines(true);
    data_table.setGridColor(Color.gray);
    data_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    // Add multi-line header
    MultiLineHeaderRenderer renderer = new MultiLineHeaderRenderer();
    // The renderer is installed column by column because JTable has no single setting that applies
    // one header renderer to all columns.
    Enumeration enumeration
                  = data_table.getColumnModel().getColumns();
    while (enumeration.hasMoreElements())
    {
      ((TableColumn)enumeration.nextElement())
              .setHeaderRenderer(renderer);
    }

    // Adjust column size
    EdgeUtils.adjustTableColumnPreferredWidths(data_table,5);

    // Build the table panel with column headers
    JPanel panel = new JPanel();
    panel.setBackground(Color.white);
    panel.setLayout(new BorderLayout());
    // A JTable shows its header automatically only inside a JScrollPane. Here the header is placed
    // explicitly above the table.
    panel.add(data_table.getTableHeader(),BorderLayout.PAGE_START);
    panel.add(data_table,BorderLayout.CENTER);

    JPanel panel2 = new JPanel();
    panel2.setBackground(Color.white);
    panel2.setLayout(new FlowLayout(FlowLayout.LEFT));
    panel2.add(panel);
    components.add(panel2);

    return components;
  }


  public Vector buildDryDataTable()
  {
    Vector components = new Vector();

    // Add a label as spacer and title
    components.add(new JLabel(" "));
    components.add(new JLabel("<html><font size=+1><bold>Raw Dry Data</bold></font></html>"));

    // Define the components of a row
    Vector row_header = new Vector();
    // The thirteen headers must match the order of the cells added for each of the 300 raw dry
    // rows.
    row_header.add("Altitude");

    row_header.add("Pressure");
    row_header.add("Temperature");
    row_header.add("L1\nBending\nAngle");
    row_header.add("L2\nBending\nAngle");
    row_header.add("Ionospere\nCorrected\nBend Ang");
    row_header.add("Bending\nAngle\nUncertainty");
    row_header.add("Bending\nAngle\nConfidence");
    row_header.add("Impact\nHeight");
    row_header.add("Azimuth");
    row_header.add("Refractivity");
    row_header.add("Latitude");
    row_header.add("Longitude");

    // Stuff arrays below into respective positions in the table
    Vector table_data = new Vector();
    for (int i=0; i < 300; ++i)
    {
      Vector row = new Vector(row_header.size());
      if (this.buffer[3400+i] != -32768)
      {
	row.add(EdgeUtils.twoDigits(this.buffer[3400+i] / 100.0f));
      }
      else
      {
	row.add(" ");
      }
      // Uses the same 150-level scale switch as getRawPressureLevels.
      if (this.buffer[4300+i] != -32768)
      {
        if (i < 150)
        {
	  row.add(EdgeUtils.fourDigits(this.buffer[4300+i] / 1000.0f));
	}
	else
	{
	  row.add(EdgeUtils.oneDigit(this.buffer[4300+i] / 10.0f));
	}
      }
      else
      {
	row.add(" ");
      }
      if (this.buffer[4600+i] != -32768)
      {
        row.add(EdgeUtils.twoDigits(this.buffer[4600+i] / 64.0f));
      }
      else
      {
	row.add(" ");
      }
      if (this.buffer[4900+i] != -32768)
      {
        row.add(EdgeUtils.fourDigits((float)Math.exp((double)this.buffer[4900+i]
                                                             / 1024.0f)));
      }
      else
      {
	row.add(" ");
      }
      if (this.buffer[5200+i] != -32768)
      {
        row.add(EdgeUtils.fourDigits((float)Math.exp((double)this.buffer[5200+i]
                                                             / 1024.0f)));
      }
      else
      {
	row.add(" ");
      }
      if (this.buffer[5500+i] != -32768)
      {
        row.add(EdgeUtils.fourDigits((float)Math.exp((double)this.buffer[5500+i]
                                                             / 1024.0f)));
      }
      else
      {
	row.add(" ");
      }
      if (this.buffer[6100+i] != -32768)
      {
        row.add(EdgeUtils.fourDigits((float)Math.exp((double)this.buffer[6100+i]
                                                             / 1024.0f)));
      }
      else
      {
	row.add(" ");
      }
      if (this.buffer[6400+i] != -32768)
      {
	row.add(EdgeUtils.twoDigits(this.buffer[6400+i] / 100.0f));
      }
      else
      {
	row.add(" ");
      }
      if (this.buffer[5800+i] != -32768)
      {
	row.add(EdgeUtils.twoDigits(this.buffer[5800+i] / 100.0f));
      }
      else
      {
	row.add(" ");
      }
      if (this.buffer[4000+i] != -32768)
      {
	row.add(EdgeUtils.twoDigits(this.buffer[4000+i] / 100.0f));
      }
      else
      {
	row.add(" ");
      }
      // Impact height switches from thousandths to tenths at level 150, the same as the raw
      // pressures.
      if (this.buffer[3700+i] != -32768)
      {
        if (i < 150)
        {
          row.add(EdgeUtils.fourDigits(this.buffer[3700+i] / 1000.0f));
	}
	else
	{
          row.add(EdgeUtils.oneDigit(this.buffer[3700+i] / 10.0f));
	}
      }
      else
      {
	row.add(" ");
      }
      if (this.buffer[2800+i] != -32768)
      {
	row.add(EdgeUtils.oneDigit(this.buffer[2800+i] / 128.0f));
      }
      else
      {
	row.add(" ");
      }
      if (this.buffer[3100+i] != -32768)
      {
	row.add(EdgeUtils.oneDigit(this.buffer[3100+i] / 128.0f));
      }
      else
      {
	row.add(" ");
      }
      table_data.add(row);
    }

    // Create the table
    JTable data_table = new JTable(table_data,row_header);

    // Display properties
    data_table.setShowHorizontalLines(true);
    data_table.setShowVerticalLines(true);
    data_table.setGridColor(Color.gray);
    data_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    // Add multi-line header
    MultiLineHeaderRenderer renderer = new MultiLineHeaderRenderer();
    Enumeration enumeration
                  = data_table.getColumnModel().getColumns();
    while (enumeration.hasMoreElements())
    {
      ((TableColumn)enumeration.nextElement())
              .setHeaderRenderer(renderer);
    }

    // Adjust column size
    EdgeUtils.adjustTableColumnPreferredWidths(data_table,5);

    // Build the table panel with column headers
    JPanel panel = new JPanel();
    panel.setBackground(Color.white);
    panel.setLayout(new BorderLayout());
    panel.add(data_table.getTableHeader(),BorderLayout.PAGE_START);
    panel.add(data_table,BorderLayout.CENTER);

    JPanel panel2 = new JPanel();
    panel2.setBackground(Color.white);
    panel2.setLayout(new FlowLayout(FlowLayout.LEFT));
    panel2.add(panel);
    components.add(panel2);

    return components;
  }


  public Vector buildGFSDataTable()
  {
    Vector components = new Vector();

    // Add a label as spacer and title
    components.add(new JLabel(" "));
    components.add(new JLabel("<html><font size=+1><bold>NCEP GFS Data</bold></font></html>"));

    // Define the components of a row
    Vector row_header = new Vector();
    row_header.add("Altitude");
    row_header.add("Pressure");
    row_header.add("Temperature");
    row_header.add("Vapor\nPressure");
    row_header.add("Product\nMixing Ratio");
    row_header.add("Refractivity");
    row_header.add("Latitude");
    row_header.add("Longitude");

    // Stuff arrays below into respective positions in the table
    Vector table_data = new Vector();
    // Adds one row for each of the 50 GFS levels, with eight cells per row in header order.
    for (int i=0; i < 50; ++i)
    {
      Vector row = new Vector(row_header.size());
      if (this.buffer[6700+i] != -32768)
      {
	row.add(EdgeUtils.twoDigits(this.buffer[6700+i] / 100.0f));
      }
      else
      {
	row.add(" ");
      }
      if (this.buffer[6750+i] != -32768)
      {
        row.add(EdgeUtils.oneDigit(this.buffer[6750+i] / 10.0f));
      }
      else
      {
	row.add(" ");
      }
      if (this.buffer[6800+i] != -32768)
      {
        row.add(EdgeUtils.twoDigits(this.buffer[6800+i] / 64.0f));
      }
      else
      {
	row.add(" ");
      }
      if (this.buffer[6850+i] != -32768)
      {
        row.add(EdgeUtils.fourDigits((float)Math.exp((double)this.buffer[6850+i]
                                                             / 1024.0)));
      }
      else
      {
	row.add(" ");
      }
      if (this.buffer[7050+i] != -32768)
      {
        row.add(EdgeUtils.fourDigits((float)Math.exp((double)this.buffer[7050+i]
                                                             / 1024.0)));
      }
      else
      {
	row.add(" ");
      }
      // For the first 10 levels the value is divided by 1000 and shown with one digit. For later
      // levels it is divided by 10 and shown with two digits.
      if (this.buffer[7000+i] != -32768)
      {
        if (i < 10)
        {
          row.add(EdgeUtils.oneDigit(this.buffer[7000+i] / 1000.0f));
	}
	else
	{
          row.add(EdgeUtils.twoDigits(this.buffer[7000+i] / 10.0f));
	}
      }
      else
      {
	row.add(" ");
      }
      if (this.buffer[6900+i] != -32768)
      {
	row.add(EdgeUtils.oneDigit(this.buffer[6900+i] / 128.0f));
      }
      else
      {
	row.add(" ");
      }
      if (this.buffer[6950+i] != -32768)
      {
	row.add(EdgeUtils.oneDigit(this.buffer[6950+i] / 128.0f));
      }
      else
      {
	row.add(" ");
      }
      table_data.add(row);
    }

    // Create the table
    JTable data_table = new JTable(table_data,row_header);

    // Display properties
    data_table.setShowHorizontalLines(true);
    data_table.setShowVerticalLines(true);
    data_table.setGridColor(Color.gray);
    data_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    // Add multi-line header
    MultiLineHeaderRenderer renderer = new MultiLineHeaderRenderer();
    Enumeration enumeration
                  = data_table.getColumnModel().getColumns();
    while (enumeration.hasMoreElements())
    {
      ((TableColumn)enumeration.nextElement())
              .setHeaderRenderer(renderer);
    }

    // Adjust column size
    EdgeUtils.adjustTableColumnPreferredWidths(data_table,5);

    // Build the table panel with column headers
    JPanel panel = new JPanel();
    panel.setBackground(Color.white);
    panel.setLayout(new BorderLayout());
    panel.add(data_table.getTableHeader(),BorderLayout.PAGE_START);
    panel.add(data_table,BorderLayout.CENTER);

    JPanel panel2 = new JPanel();
    panel2.setBackground(Color.white);
    panel2.setLayout(new FlowLayout(FlowLayout.LEFT));
    panel2.add(panel);
    components.add(panel2);

    return components;
  }


  public void writeExternal(ObjectOutput output) throws IOException
  {
    // Fields are stored under their own names. The open file streams and chunk arrays are not
    // written, so a restored object can read the temporary files by name but has no open output
    // streams.
    HashMap map = new HashMap();
    map.put("window_name",this.window_name);
    map.put("data_group_name",this.data_group_name);
    map.put("group_number",Integer.valueOf(this.group_number));
    map.put("data_group_type",Integer.valueOf(this.data_group_type));
    map.put("is_baseline_group",Boolean.valueOf(this.is_baseline_group));
    map.put("contains_data",Boolean.valueOf(this.contains_data));
    // The whole 7250-short array is serialized along with the map.
    map.put("buffer",this.buffer);

    // File names for displaying groups as collocations
    map.put("contains_data_filename",this.contains_data_filename);
    map.put("date_filename",this.date_filename);
    map.put("time_filename",this.time_filename);
    map.put("lat_filename",this.lat_filename);
    map.put("lon_filename",this.lon_filename);
    map.put("qc_filename",this.qc_filename);
    map.put("terrain_filename",this.terrain_filename);
    map.put("number_of_records",Integer.valueOf(this.number_of_records));
    map.put("buffer_index",Integer.valueOf(this.buffer_index));

    // Cached filter results are saved too, so a restored group can be filtered again without
    // rereading the files unless a cache is null.
    map.put("display_record",this.display_record);
    map.put("availability_bit_set",this.availability_bit_set);
    map.put("qc_bit_set",this.qc_bit_set);
    map.put("terrain_bit_set",this.terrain_bit_set);

    output.writeObject(map);
  }


  public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException
  {
    // The map must have been written by writeExternal. A value of the wrong type for its key
    // throws ClassCastException.
    HashMap map = (HashMap)input.readObject();
    // A key that is absent leaves that field at the value set by the no-argument constructor, for
    // example contains_data false, a null buffer and zero counts.
    if (map.containsKey("window_name"))
    {
      this.window_name = (String)map.get("window_name");
    }
    if (map.containsKey("data_group_name"))
    {
      this.data_group_name = (String)map.get("data_group_name");
    }
    if (map.containsKey("group_number"))
    {
      this.group_number = ((Integer)map.get("group_number")).intValue();
    }
    if (map.containsKey("data_group_type"))
    {
      this.data_group_type = ((Integer)map.get("data_group_type")).intValue();
    }
    if (map.containsKey("is_baseline_group"))
    {
      this.is_baseline_group = ((Boolean)map.get("is_baseline_group")).booleanValue();
    }
    if (map.containsKey("contains_data"))
    {
      this.contains_data = ((Boolean)map.get("contains_data")).booleanValue();
    }
    if (map.containsKey("buffer"))
    {
      this.buffer = (short[])map.get("buffer");
    }

    // File names for displaying groups as collocations
    if (map.containsKey("contains_data_filename"))
    {
      this.contains_data_filename = (String)map.get("contains_data_filename");
    }
    if (map.containsKey("date_filename"))
    {
      this.date_filename = (String)map.get("date_filename");
    }
    if (map.containsKey("time_filename"))
    {
      this.time_filename = (String)map.get("time_filename");
    }
    if (map.containsKey("lat_filename"))
    {
      this.lat_filename = (String)map.get("lat_filename");
    }
    if (map.containsKey("lon_filename"))
    {
      this.lon_filename = (String)map.get("lon_filename");
    }
    if (map.containsKey("qc_filename"))
    {
      this.qc_filename = (String)map.get("qc_filename");
    }
    if (map.containsKey("terrain_filename"))
    {
      this.terrain_filename = (String)map.get("terrain_filename");
    }
    // number_of_records must be restored together with the filenames and BitSets, because every
    // later file read and bit operation is bounded by it.
    if (map.containsKey("number_of_records"))
    {
      this.number_of_records = ((Integer)map.get("number_of_records")).intValue();
    }
    if (map.containsKey("buffer_index"))
    {
      this.buffer_index = ((Integer)map.get("buffer_index")).intValue();
    }

    if (map.containsKey("display_record"))
    {
      this.display_record = (BitSet)map.get("display_record");
    }
    if (map.containsKey("availability_bit_set"))
    {
      this.availability_bit_set = (BitSet)map.get("availability_bit_set");
    }
    if (map.containsKey("qc_bit_set"))
    {
      this.qc_bit_set = (BitSet)map.get("qc_bit_set");
    }
    if (map.containsKey("terrain_bit_set"))
    {
      this.terrain_bit_set = (BitSet)map.get("terrain_bit_set");
    }
  }
}
