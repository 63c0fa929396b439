/*
 * Holds one fixed-layout record of 4000 scaled 16-bit values for a data group and turns it into
 * pressure-level profiles, QC verdicts, statistics vectors and Swing tables; it also streams
 * per-record summaries for a whole collection to scratch files. During extraction a caller runs
 * prepareForDataExtraction once, then extractData once per record, then finishDataExtraction. Each
 * extractData call decodes a record into buffer and copies its date, time, position, a has-data
 * mark and a QC mark into 100-entry arrays, which are flushed to six files. The display filters
 * later read those files back in chunks to build BitSets that select which records to show. The
 * value -32768 marks a missing value in the raw record and in every derived array, and the
 * decoding methods read whichever record was last loaded into buffer by extractData, addDataBuffer
 * or readExternal.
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
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class CosmicRecord extends DataGroup implements Externalizable
{
  /**
   * The fields themselves travel inside the HashMap built by writeExternal, so a new field needs a
   * matching key in both writeExternal and readExternal to survive serialization.
   */
  static final long serialVersionUID = 1L;
  /**
   * Not among the keys stored by writeExternal, so it always comes back as its initializer after
   * readExternal.
   */
  private int class_version = 1;

  private String window_name;
  private String data_group_name;
  /**
   * Forms part of every scratch file name and is passed to the plotters; the four-argument
   * constructor marks group 0 as the baseline.
   */
  private int group_number;
  /**
   * Type 501 makes extractData and addDataBuffer convert the record before anything reads it.
   */
  private int data_group_type;
  private boolean is_baseline_group;
  /**
   * Set only by addDataBuffer (or restored by readExternal); every profile and table builder
   * checks it, so it must describe the record currently in buffer.
   */
  private boolean contains_data;

  /**
   * The record being decoded; after any conversion it has the 4000-value layout whose fixed
   * offsets the getters below read.
   */
  private short[] buffer;
  
  /**
   * File names are kept apart from the streams so the filter methods can reopen the files for
   * reading after the writing streams are closed.
   */
  private String contains_data_filename;
  private String date_filename;
  private String time_filename;
  private String lat_filename;
  private String lon_filename;
  private String qc_filename;
 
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
   * Sizes every BitSet and bounds the chunked reads of the scratch files.
   */
  private int number_of_records;
  /**
   * Next free slot in the staging arrays, which is also the count of records staged since the last
   * flush.
   */
  private int buffer_index;

  /**
   * Staging arrays with one slot per record, allocated by prepareForDataExtraction and released by
   * finishDataExtraction.
   */
  private short[] contains_data_buffer;
  private int[] date_buffer;
  private int[] time_buffer;
  private float[] lat_buffer;
  private float[] lon_buffer;
  private short[] qc_buffer;
  /**
   * Result of decideWhichToDisplay; the same BitSet object is cleared and refilled on each call,
   * so callers holding it see later changes.
   */
  private BitSet display_record;
  /**
   * Cached filter results for the availability and QC checks; null means decideWhichToDisplay must
   * rebuild that set.
   */
  private BitSet availability_bit_set;
  private BitSet qc_bit_set;

  /**
   * Both the flush threshold for the staging arrays and the chunk size used when the filters read
   * the files back.
   */
  private static final int BUFFER_SIZE = 100;
  /**
   * Action codes for decideWhichToDisplay, naming which cached filter to discard before
   * recomputing.
   */
  public static final int ALL = 0;
  public static final int AVAILABILITY = 1;
  public static final int QC = 2;

  /**
   * At 0 the moisture builders' test pressure >= TOP_MOISTURE_PRESSURE keeps every level with a
   * non-negative pressure, and missing levels (-32768) fail it.
   */
  private float TOP_MOISTURE_PRESSURE = 0f;



  /**
   * Sets only the name and type; window name and group number keep their defaults, and those
   * defaults would then appear in any scratch file names built later.
   */
  public CosmicRecord(short[] data_in, String name_in, int type_in)
  {
    this.data_group_name = name_in;
    this.data_group_type = type_in;
  }

  /**
   * Group 0 becomes the baseline group; any other number leaves is_baseline_group false unless
   * setIsBaselineGroup changes it.
   */
  public CosmicRecord(String window_name_in, int group_number_in, String name_in, int type_in)
  {
    contains_data = false;
    this.window_name = window_name_in;
    this.group_number = group_number_in;
    this.data_group_name = name_in;
    this.data_group_type = type_in;
    if (this.group_number == 0)
      this.is_baseline_group = true;
  }

  /**
   * Externalizable needs a public no-argument constructor; readExternal then fills the fields, and
   * any key it does not find keeps the value set here.
   */
  public CosmicRecord()
  {
    contains_data = false;
  }


  /**
   * Must run before extractData: it needs window_name and group_number set because they name the
   * files. It opens six output files and allocates the staging arrays. FileOutputStream truncates
   * an existing file of the same name and does not create the pdisp_dir directory, which must
   * already exist under the working directory.
   */
  public void prepareForDataExtraction(int total_number_of_records)
  {
    this.number_of_records = total_number_of_records;
    try
    {
      // Builds an absolute prefix from the working directory and the platform separator, so the
      // files land under <user.dir>/pdisp_dir/.
      String directory_name = System.getProperty("user.dir") + System.getProperty("file.separator") + "pdisp_dir" 
                            + System.getProperty("file.separator");
      // Each name follows window_group_suffix.tmp; for example, window "W" and group 2 give
      // W_2_date.tmp, so two records with the same window and group number share files.
      this.contains_data_filename = directory_name + this.window_name + "_" + this.group_number + "_containsdata.tmp";
      this.contains_data_file = new FileOutputStream(this.contains_data_filename);
      this.date_filename = directory_name + this.window_name + "_" + this.group_number + "_date.tmp";
      this.date_file = new FileOutputStream(this.date_filename);
      this.time_filename = directory_name + this.window_name + "_" + this.group_number + "_time.tmp";
      this.time_file = new FileOutputStream(this.time_filename);
      this.lat_filename = directory_name + this.window_name + "_" + this.group_number + "_latitude.tmp";
      this.lat_file = new FileOutputStream(this.lat_filename);
      this.lon_filename = directory_name + this.window_name + "_" + this.group_number + "_longitude.tmp";
      this.lon_file = new FileOutputStream(this.lon_filename);
      this.qc_filename = directory_name + this.window_name + "_" + this.group_number + "_qc.tmp";
      this.qc_file = new FileOutputStream(this.qc_filename);
    }
    catch (IOException e)
    {
      // On failure the stack trace is printed and extraction goes on; streams after the one that
      // failed are not opened.
      e.printStackTrace();
    }
    this.contains_data_buffer = new short[BUFFER_SIZE];
    this.date_buffer = new int[BUFFER_SIZE];
    this.time_buffer = new int[BUFFER_SIZE];
    this.lat_buffer = new float[BUFFER_SIZE];
    this.lon_buffer = new float[BUFFER_SIZE];
    this.qc_buffer = new short[BUFFER_SIZE];

    // Slots start at the missing marker so a record with no data writes that marker into the date,
    // time, position and QC files, while its has-data slot starts at 0.
    int special_value = -32768;
    Arrays.fill(contains_data_buffer, (short) 0);
    Arrays.fill(date_buffer, special_value);
    Arrays.fill(time_buffer, special_value);
    Arrays.fill(lat_buffer, (float) special_value);
    Arrays.fill(lon_buffer, (float) special_value);
    Arrays.fill(qc_buffer, (short) special_value);
    this.buffer_index = 0;

    // Sized here; turnAllCollocationsOn does nothing while display_record is still null.
    this.display_record = new BitSet(this.number_of_records);
  }

  /**
   * Reads exactly 4000 shorts from the stream as one record, converts type 501 layouts, and stages
   * the record's summary values in the next slot. Once 100 slots are filled it flushes them to the
   * files. Requires prepareForDataExtraction first, because the staging arrays must exist.
   */
  public void extractData(DataInputStream data_in, boolean is_little_endian)
  {
    this.buffer = new short[4000];
    for (int n = 0; n < this.buffer.length; n++)
    {
      try
      {
        // DataInputStream.readShort reads big-endian; a failed read prints the trace and leaves 0
        // in that slot, and the loop still tries the remaining reads.
        this.buffer[n] = data_in.readShort();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }

      // Swaps each value individually, so is_little_endian must describe the whole record.
      if (is_little_endian)
        this.buffer[n] = EdgeUtils.shortByteSwap(this.buffer[n]);
    }

    // Only type 501 is converted here, before the validity scan, so the scan and the getters see
    // the converted layout.
    if (this.data_group_type == 501)
      this.buffer = convertToLatestFormat(this.data_group_type, this.buffer);

    // A record counts as valid as soon as any one of its 4000 values differs from the missing
    // marker.
    boolean is_valid = false;
    for (int n = 0; (is_valid == false) && (n < this.buffer.length); n++)
    {
      if (this.buffer[n] != -32768)
        is_valid = true;
    }

    // An empty record still consumes a slot, so entry n of every scratch file belongs to the nth
    // record passed in; its slot keeps has-data 0 and the missing marker elsewhere.
    if (is_valid == false)
      this.buffer_index++;
    else
    {
      this.contains_data_buffer[this.buffer_index] = (short) 1;
      this.date_buffer[this.buffer_index] = getDate();
      this.time_buffer[this.buffer_index] = getTime();
      this.lat_buffer[this.buffer_index] = getLatitude();
      this.lon_buffer[this.buffer_index] = getLongitude();
      // Stores 0 when getQCFlag passes and 1 when it fails; doQCCheck and
      // decideWhichToUseForAutoVstat read back exactly these codes, and empty records keep -32768.
      if (getQCFlag())
        this.qc_buffer[this.buffer_index] = (short) 0;
      else
        this.qc_buffer[this.buffer_index] = (short) 1;

      this.buffer_index++;
    }

    // After 100 records writeExtractedData appends them and resets buffer_index to 0, and the
    // refill below makes the next batch start from the same defaults as prepareForDataExtraction
    // set.
    if (this.buffer_index >= BUFFER_SIZE)
    {
      writeExtractedData();

      int special_value = -32768;
      Arrays.fill(contains_data_buffer, (short) 0);
      Arrays.fill(date_buffer, special_value);
      Arrays.fill(time_buffer, special_value);
      Arrays.fill(lat_buffer, (float) special_value);
      Arrays.fill(lon_buffer, (float) special_value);
      Arrays.fill(qc_buffer, (short) special_value);
    }
  }

  /**
   * Appends the first buffer_index entries of each staging array to its file. Each array goes
   * through a DataOutputStream into a byte array so each file gets one write per flush. Output is
   * big-endian: shorts take 2 bytes and ints and floats 4, so record r sits at byte 2r in the
   * has-data and QC files and at 4r in the other four. A full batch of 100 adds 200 or 400 bytes.
   */
  private void writeExtractedData()
  {
    try
    {
      ByteArrayOutputStream contains_data_baos = new ByteArrayOutputStream();
      DataOutputStream contains_data_daos = new DataOutputStream(contains_data_baos);
      for (int n = 0; n < this.buffer_index; n++)
        contains_data_daos.writeShort(this.contains_data_buffer[n]);
      byte[] contains_data_raw_bytes = contains_data_baos.toByteArray();
      this.contains_data_file.write(contains_data_raw_bytes);

      ByteArrayOutputStream date_baos = new ByteArrayOutputStream();
      DataOutputStream date_daos = new DataOutputStream(date_baos);
      for (int n = 0; n < this.buffer_index; n++)
        date_daos.writeInt(this.date_buffer[n]);
      byte[] date_raw_bytes = date_baos.toByteArray();
      this.date_file.write(date_raw_bytes);

      ByteArrayOutputStream time_baos = new ByteArrayOutputStream();
      DataOutputStream time_daos = new DataOutputStream(time_baos);
      for (int n = 0; n < this.buffer_index; n++)
        time_daos.writeInt(this.time_buffer[n]);
      byte[] time_raw_bytes = time_baos.toByteArray();
      this.time_file.write(time_raw_bytes);
      
      ByteArrayOutputStream lat_baos = new ByteArrayOutputStream();
      DataOutputStream lat_daos = new DataOutputStream(lat_baos);
      for (int n = 0; n < this.buffer_index; n++)
        lat_daos.writeFloat(this.lat_buffer[n]);
      byte[] lat_raw_bytes = lat_baos.toByteArray();
      this.lat_file.write(lat_raw_bytes);
      
      ByteArrayOutputStream lon_baos = new ByteArrayOutputStream();
      DataOutputStream lon_daos = new DataOutputStream(lon_baos);
      for (int n = 0; n < this.buffer_index; n++)
        lon_daos.writeFloat(this.lon_buffer[n]);
      byte[] lon_raw_bytes = lon_baos.toByteArray();
      this.lon_file.write(lon_raw_bytes);
      
      ByteArrayOutputStream qc_baos = new ByteArrayOutputStream();
      DataOutputStream qc_daos = new DataOutputStream(qc_baos);
      for (int n = 0; n < this.buffer_index; n++)
        qc_daos.writeShort(this.qc_buffer[n]);
      byte[] qc_raw_bytes = qc_baos.toByteArray();
      this.qc_file.write(qc_raw_bytes);
      
      // Reached only after all six writes succeed; if one throws, the index keeps its value and
      // the remaining files get nothing for this batch.
      this.buffer_index = 0;
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Writes out the remaining staged entries, releases the staging arrays and closes all six
   * streams. After this the files can be read by the filters and plotters, and
   * prepareForDataExtraction must run again before extractData is used.
   */
  public void finishDataExtraction()
  {
    this.buffer_index++;
    writeExtractedData();

    // Only the arrays are dropped; the file names stay set because the filters and plotters reopen
    // the files by name.
    this.contains_data_buffer = null;
    this.date_buffer = null;
    this.time_buffer = null;
    this.lat_buffer = null;
    this.lon_buffer = null;
    this.qc_buffer = null;

    try
    {
      this.contains_data_file.close();
      this.date_file.close();
      this.time_file.close();
      this.lat_file.close();
      this.lon_file.close();
      this.qc_file.close();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Returns either an empty Vector or one location plotter that reads the latitude and longitude
   * files for number_of_records entries. The baseline group is always plotted, labelled only when
   * the panel shows satellite names. Other groups are plotted only when the panel's show-location
   * option is on. The panel must be a CosmicGroupPanel because of the cast.
   */
  public Vector createMapPlotters(DataGroupPanel panel_in)
  {
    CosmicGroupPanel panel = (CosmicGroupPanel) panel_in;
    Vector plotters = new Vector();
    if (this.is_baseline_group)
    {
      String name = "";
      if (panel.getShowSatName() == true)
        name = getGroupDescription();
      PdispLocationPlotter location_plotter = new PdispLocationPlotter(this.lat_filename, this.lon_filename, Color.black, name, this.number_of_records, this.is_baseline_group);
      location_plotter.setGroupNumber(this.group_number);
      plotters.add(location_plotter);
    }
    else if (panel.getShowLocation() == true)
    {
      String name = getGroupDescription();
      if (panel.getShowSatName() == false)
        name = "";
      PdispLocationPlotter location_plotter = new PdispLocationPlotter(this.lat_filename, this.lon_filename, Color.black, name, this.number_of_records, this.is_baseline_group);
      location_plotter.setGroupNumber(this.group_number);
      plotters.add(location_plotter);
    }
    return plotters;
  }

  /**
   * Produces no graph plotters; always a new, empty Vector.
   */
  public Vector createGraphPlotters(DataGroupPanel panel_in)
  {
    Vector plotters = new Vector();
    return plotters;
  }

  /**
   * Resets the filters to their widest state. display_record is set for every record. A
   * non-baseline group gets an all-set availability set. A baseline group's set comes from
   * doAvailabilityCheck(null): both settings start true, but baseline forces less_atmosphere
   * false, so only records whose has-data value is 1 stay set. The QC set is always all-set.
   */
  public void turnAllCollocationsOn()
  {
    if (this.display_record != null)
    {
      this.display_record.clear();
      this.display_record.flip(0, this.number_of_records);
      if (this.is_baseline_group)
        doAvailabilityCheck(null);
      else
      {
        this.availability_bit_set = new BitSet(this.number_of_records);
        this.availability_bit_set.clear();
        this.availability_bit_set.flip(0, this.number_of_records);
      }
      this.qc_bit_set = new BitSet(this.number_of_records);
      this.qc_bit_set.clear();
      this.qc_bit_set.flip(0, this.number_of_records);
    }
  }

  /**
   * Discards the cached set named by the action, recomputes any set that is null from the panel's
   * settings, and returns the AND of the two. For example, availability {0, 2} and QC {2, 3} give
   * {2}. An action code outside the three constants discards nothing and reuses both caches.
   * doQCCheck needs a non-null panel whenever the QC set must be rebuilt.
   */
  public BitSet decideWhichToDisplay(int action, DataGroupPanel panel_in)
  {
    CosmicGroupPanel panel = (CosmicGroupPanel) panel_in;
    switch (action)
    {
      case ALL:
        this.availability_bit_set = null;
        this.qc_bit_set = null;
        break;
      case AVAILABILITY:
        this.availability_bit_set = null;
        break;
      case QC:
        this.qc_bit_set = null;
    }
    if (this.availability_bit_set == null)
      doAvailabilityCheck(panel);
    if (this.qc_bit_set == null)
      doQCCheck(panel);
    // Starts from all records set so the two ANDs leave exactly the records both filters allow.
    this.display_record.clear();
    this.display_record.flip(0, this.number_of_records);
    this.display_record.and(this.availability_bit_set);
    this.display_record.and(this.qc_bit_set);
    return this.display_record;
  }

  /**
   * Builds availability_bit_set from the has-data file. A null panel means both options count as
   * allowed. The file holds 1 for records with data, 0 for empty records and -32768 for anything
   * else; a record stays set unless its code is -32768, or it is 1 and more_atmosphere is off, or
   * it is 0 and less_atmosphere is off.
   */
  private void doAvailabilityCheck(CosmicGroupPanel panel)
  {
    boolean[] use_settings = new boolean[2];
    if (panel != null)
      use_settings = panel.getAvailabilitySettings();
    else
      Arrays.fill(use_settings, true);

    this.availability_bit_set = new BitSet(this.number_of_records);
    boolean more_atmosphere = use_settings[0];
    boolean less_atmosphere = use_settings[1];
    // The baseline group never admits records coded 0, whatever the panel says.
    if (this.is_baseline_group)
      less_atmosphere = false;
    // With both options allowed no record can be excluded except by the missing code, and the file
    // is not read at all.
    if (more_atmosphere && less_atmosphere)
    {
      this.availability_bit_set.clear();
      this.availability_bit_set.flip(0, this.number_of_records);
    }
    else
    {
      try
      {
        // Reads in chunks of up to 100 records; for 250 records the chunks are 100, 100 and 50, or
        // 200, 200 and 100 bytes.
        DataInputStream data_in = new DataInputStream(new FileInputStream(this.contains_data_filename));
        int index = 0;
        while (index < this.number_of_records)
        {
          int read_size = BUFFER_SIZE;
          if (index + BUFFER_SIZE > this.number_of_records)
            read_size = this.number_of_records - index;
          byte[] raw_record = new byte[read_size * 2];
          // readFully throws EOFException if the file is shorter than expected; that is caught
          // below, and bits not yet reached stay false.
          data_in.readFully(raw_record);
          DataInputStream dais = new DataInputStream(new ByteArrayInputStream(raw_record));
          for (int i = 0; i < read_size; i++)
          {
            short value = dais.readShort();
            boolean state = true;
            if (value == -32768)
              state = false;
            if ((more_atmosphere == false) && (value == 1))
              state = false;
            if ((less_atmosphere == false) && (value == 0))
              state = false;
            this.availability_bit_set.set(index, state);
            index++;
          }
        }
        data_in.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
  }

  /**
   * Builds qc_bit_set from the QC file. Settings 0, 1 and 2 say whether records coded 0 (passed),
   * 1 (failed) and -32768 (no data) are allowed, and each record is cleared when its code's
   * setting is off. The panel must not be null.
   */
  private void doQCCheck(CosmicGroupPanel panel)
  {
    boolean[] use_settings = panel.getQCSettings();
    this.qc_bit_set = new BitSet(this.number_of_records);
    // With all three codes allowed every record passes, so the file is skipped.
    if ( (use_settings[0] == true) && (use_settings[1] == true) && (use_settings[2] == true) )
    {
      this.qc_bit_set.clear();
      this.qc_bit_set.flip(0, this.number_of_records);
    }
    else
    {
      try
      {
        DataInputStream data_in = new DataInputStream(new FileInputStream(this.qc_filename));
        int index = 0;
        while (index < this.number_of_records)
        {
          int read_size = BUFFER_SIZE;
          if (index + BUFFER_SIZE > this.number_of_records)
            read_size = this.number_of_records - index;
          byte[] raw_record = new byte[read_size * 2];
          data_in.readFully(raw_record);
          DataInputStream dais = new DataInputStream(new ByteArrayInputStream(raw_record));
          for (int n = 0; n < read_size; n++)
          {
            short value = dais.readShort();
            boolean state = true;
            if ( (use_settings[0] == false) && (value == 0) )
              state = false;
            if ( (use_settings[1] == false) && (value == 1) )
              state = false;
            if ( (use_settings[2] == false) && (value == -32768) )
              state = false;
            this.qc_bit_set.set(index, state);
            index++;
          }
        }
        data_in.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
  }

  /**
   * Returns a new set in which every record starts set; the QC file is read only when passed or
   * failed records are excluded. A record coded 0 is cleared when do_passed is false, and one
   * coded 1 when do_failed is false. Records with any other code, including -32768, stay set. The
   * returned set is independent of display_record.
   */
  public BitSet decideWhichToUseForAutoVstat(int parameter, boolean do_passed, boolean do_failed, boolean do_unknown, boolean use_bufr_qc)
  {
    BitSet do_vstat_use_set = new BitSet(this.number_of_records);
    do_vstat_use_set.clear();
    do_vstat_use_set.flip(0, this.number_of_records);
    if ((do_passed == false) || (do_failed == false))
    {
      try
      {
        DataInputStream data_in = new DataInputStream(new FileInputStream(this.qc_filename));
        int index = 0;
        while (index < this.number_of_records)
        {
          int read_size = BUFFER_SIZE;
          if (index + BUFFER_SIZE > this.number_of_records)
            read_size = this.number_of_records - index;
          // Same chunking as the display filters: up to 100 two-byte codes per read.
          byte[] raw_record = new byte[read_size * 2];
          data_in.readFully(raw_record);
          DataInputStream dais = new DataInputStream(new ByteArrayInputStream(raw_record));
          for (int n = 0; n < read_size; n++)
          {
            short value = dais.readShort();
            if ((value == 0) && (do_passed == false))
              do_vstat_use_set.set(index, false);
            if ((value == 1) && (do_failed == false))
              do_vstat_use_set.set(index, false);
            index++;
          }
        }
        data_in.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    return do_vstat_use_set;
  }

  /**
   * Loads one record for the display methods without staging anything. Reading, byte swapping and
   * 501 conversion match extractData, but the outcome is contains_data, which the profile, table
   * and statistics methods check before decoding buffer.
   */
  public void addDataBuffer(DataInputStream data_in, boolean is_little_endian)
  {
    this.buffer = new short[4000];
    for (int n = 0; n < this.buffer.length; n++)
    {
      try
      {
        this.buffer[n] = data_in.readShort();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      if (is_little_endian)
      {
        this.buffer[n] = EdgeUtils.shortByteSwap(this.buffer[n]);
      }
    }

    if (this.data_group_type == 501)
      this.buffer = convertToLatestFormat(this.data_group_type, this.buffer);

    // Reset before the scan so a value from the previously loaded record cannot carry over.
    this.contains_data = false;
    for (int n = 0; (this.contains_data == false) && (n < this.buffer.length); n++)
    {
      if (this.buffer[n] != -32768)
        this.contains_data = true;
    }
  }

  public boolean containsData()
  {
    return this.contains_data;
  }

  public void setIsBaselineGroup(boolean is_baseline_group_in)
  {
    this.is_baseline_group = is_baseline_group_in;
  }

  public int getGroupType()
  {
    return this.data_group_type;
  }

  public String getGroupDescription()
  {
    return this.data_group_name;
  }

  public String getExtraGroupInfo()
  {
    return "";
  }

  /**
   * Scaled by 128, so a stored 4864 gives 38.0; the missing marker passes through unscaled as
   * -32768.
   */
  public float getLatitude()
  {
    float lat = -32768;
    if (this.buffer[3] != -32768)
      lat = this.buffer[3] / 128f;
    return lat;
  }
  
  /**
   * Same scaling as latitude from slot 4; a stored -15360 gives -120.0.
   */
  public float getLongitude()
  {
    float lon = -32768;
    if (this.buffer[4] != -32768)
      lon = this.buffer[4] / 128f;
    return lon;
  }
  
  /**
   * The year slot is used as stored, while slot 6 splits into month = value / 100 and day = value
   * % 100; a stored 1104 gives "11/04/" followed by the year. Only the day is zero-padded.
   */
  public String getDateString()
  {
    short year = this.buffer[5];
    int month = this.buffer[6] / 100;
    int day = this.buffer[6] % 100;
    String datestring = "" + month + "/";
    if (day < 10)
      datestring += "0";
    datestring += day + "/" + year;
    return datestring;
  }
  
  /**
   * Packs year * 10000 + slot 6 into one int; any short times 10000 stays within int range, so the
   * product cannot overflow. Returns the missing marker when either slot is missing.
   */
  public int getDate()
  {
    if ( (this.buffer[5] == -32768) || (this.buffer[6] == -32768) )
      return -32768;
    else
      return (this.buffer[5] * 10000 + this.buffer[6]);
  }
  
  /**
   * The hour is slot 7 % 100, and slot 8 splits into minutes = value / 100 and seconds = value %
   * 100; slot 7 = 3 with slot 8 = 507 gives "03:05:07".
   */
  public String getTimeString()
  {
    int hour = this.buffer[7] % 100;
    int min = this.buffer[8] / 100;
    int sec = this.buffer[8] % 100;
    String timestring = "" + hour + ":";
    if (hour < 10)
      timestring = "0" + timestring;
    if (min < 10)
      timestring += "0" + min + ":";
    else
      timestring += min + ":";
    if (sec < 10)
      timestring += "0" + sec;
    else
      timestring += sec;
    return timestring;
  }
 
  /**
   * Packs (hour % 100) * 10000 + slot 8, so the example hour 3 and 507 gives 30507; the missing
   * marker comes back if either slot is missing.
   */
  public int getTime()
  {
    if ( (this.buffer[7] == -32768) || (this.buffer[8] == -32768) )
      return -32768;
    else
      return ( (this.buffer[7] % 100) * 10000 + this.buffer[8]);
  }
  
  public int getSeaNonSea()
  {
    return -32768;
  }

  /**
   * Fails only when slot 46 holds exactly 1 or the GFS value screening fails; any other slot-46
   * value, including missing, does not fail it by itself.
   */
  public boolean getQCFlag()
  {
    boolean pass_qc = true;
    if (this.buffer[46] == 1)
      pass_qc = false;
    if (getGFSValueQCFlag() == false)
      pass_qc = false;
    return pass_qc;
  }

  /**
   * Screens the first 30 GFS levels. For each level whose pressure (slot 2140 + n divided by 10)
   * is at least 200, either GFS moisture value below 0.0001 fails the record. The stored values
   * are logarithms scaled by 1024, and exp(v / 1024) < 0.0001 holds for v below about -9431; for
   * example, v = -10240 gives exp(-10) ≈ 4.5e-5.
   */
  private boolean getGFSValueQCFlag()
  {
    boolean passed = true;
    for (int n = 0; n < 30; n++)
    {
      float pressure = 0f;
      // A missing pressure stays 0, so the level is skipped by the 200 test rather than treated as
      // a failure.
      if (this.buffer[2140 + n] != -32768)
        pressure = this.buffer[2140 + n] / 10f;
      if (pressure >= 200)
      {
        if ( (this.buffer[2090 + n] != -32768) && ((float) Math.exp(this.buffer[2090 + n] / 1024.0) < 0.0001f) )
          passed = false;
        if ( (this.buffer[2340 + n] != -32768) && ((float) Math.exp(this.buffer[2340 + n] / 1024.0) < 0.0001f) )
          passed = false;
      }
    }
    return passed;
  }

  /**
   * Builds one entry per requested profile code: 1 and 0 map to the observed profiles, 3 to GFS
   * and 7 to raw dry, and any other code adds null. For example, {1, 7, 5} gives observed, raw dry
   * and null. Every qc_use entry is 0 when QC passes and 1 when it fails. When contains_data is
   * false, all looked-up profiles are null, so every entry is null.
   */
  public NarcsData getDataForNarcs(int[] prof_use)
  {
    float satlat = getLatitude();
    float satlon = getLongitude();
    String site = null;
    int obstime = -32768;
    int topo = -32768;
    int[] qc_use = new int[prof_use.length];
    Arrays.fill(qc_use, 0);
    if (getQCFlag() == false)
      Arrays.fill(qc_use, 1);
    float sfcOb = getSurfacePressure();
    NarcsData temp = null;
    Vector temperatureData = new Vector();
    Vector moistureData = new Vector();
    Profile[] temperatures = getTemperatureProfiles();
    Profile[] moistures = getWaterVaporProfiles();
    for (int i = 0; i < prof_use.length; i++)
    {
      if (prof_use[i] == 1)
      {
        temperatureData.add((Profile) temperatures[0]);
        moistureData.add((Profile) moistures[0]);
      }
      else if (prof_use[i] == 3)
      {
        temperatureData.add((Profile) temperatures[1]);
        moistureData.add((Profile) moistures[1]);
      }
      else if (prof_use[i] == 7)
      {
        temperatureData.add((Profile) temperatures[2]);
        moistureData.add((Profile) moistures[2]);
      }
      else if (prof_use[i] == 0)
      {
        temperatureData.add((Profile) temperatures[0]);
        moistureData.add((Profile) moistures[0]);
      }
      else
      {
        temperatureData.add(null);
        moistureData.add(null);
      }
    }
    // Site, observation time and topography go out as null and the missing marker; only position,
    // surface pressure, QC and the profiles come from the record.
    temp = new NarcsData(this.contains_data, getQCFlag(), satlat, satlon, site, obstime, topo, qc_use, sfcOb, prof_use, temperatureData, moistureData);

    return temp;
  }

  /**
   * Uses getProfileTypes, so there is one entry per profile in the order observed, GFS, raw dry.
   * Unlike the other variant it also passes date, time and TPW.
   */
  public NarcsData getDataForNarcs()
  {
    int[] prof_use = getProfileTypes();
    float latitude = getLatitude();
    float longitude = getLongitude();
    int date = getDate();
    int time = getTime();
    String site = null;
    int netcdfID = -32768;
    int topo = -32768;
    int mission = -32768;
    int[] qc_use = new int[prof_use.length];
    Arrays.fill(qc_use, 0);
    if (getQCFlag() == false)
      Arrays.fill(qc_use, 1);
    float sfcOb = getSurfacePressure();
    float tpw = getTPW();
    NarcsData temp = null;
    Vector temperatureData = new Vector();
    Vector moistureData = new Vector();
    Profile[] temperatures = getTemperatureProfiles();
    Profile[] moistures = getWaterVaporProfiles();
    for (int i = 0; i < prof_use.length; i++)
    {
      if (prof_use[i] == 1)
      {
        temperatureData.add((Profile) temperatures[0]);
        moistureData.add((Profile) moistures[0]);
      }
      else if (prof_use[i] == 3)
      {
        temperatureData.add((Profile) temperatures[1]);
        moistureData.add((Profile) moistures[1]);
      }
      else if (prof_use[i] == 7)
      {
        temperatureData.add((Profile) temperatures[2]);
        moistureData.add((Profile) moistures[2]);
      }
      else if (prof_use[i] == 0)
      {
        temperatureData.add((Profile) temperatures[0]);
        moistureData.add((Profile) moistures[0]);
      }
      else
      {
        temperatureData.add(null);
        moistureData.add(null);
      }
    }
    temp = new NarcsData(this.contains_data, getQCFlag(), latitude, longitude, date, time, site, netcdfID, topo, mission, qc_use, sfcOb, prof_use, temperatureData, moistureData, tpw);
    return temp;
  }

  /**
   * Scans all 200 levels and keeps the last non-missing pressure, which is the one read from the
   * lowest offset that holds a value; it returns the missing marker if no level is present.
   */
  private float getSurfacePressure()
  {
    float surface_ob = -32768;
    float[] pressures = getPressureLevels();
    for (int n = 0; n < pressures.length; n++)
    {
      if (pressures[n] != -32768)
        surface_ob = pressures[n];
    }

    return surface_ob;
  }

  /**
   * Labels are index-aligned with getProfileTypes and with the arrays from the profile getters.
   */
  public String[] getProfileNames()
  {
    String[] names = new String[3];
    names[0] = getGroupDescription();
    names[1] = "  GFS Forecast";
    names[2] = "  Raw Dry";
    return names;
  }

  /**
   * These codes are the ones getDataForNarcs and getDataForVstats recognise; their order matches
   * the profile arrays.
   */
  public int[] getProfileTypes()
  {
    int[] types = new int[3];
    types[0] = 1;
    types[1] = 3;
    types[2] = 7;
    return types;
  }

  public boolean[] getProfileHasUncertaintyFlags()
  {
    boolean[] flags = new boolean[3];
    flags[0] = false;
    flags[1] = false;
    flags[2] = false;
    return flags;
  }

  public boolean[] getProfileHasDistributionID()
  {
    boolean[] flags = new boolean[3];
    Arrays.fill(flags, true);
    return flags;
  }

  /**
   * Returns three nulls when no data is loaded, otherwise observed, GFS and raw dry profiles at
   * indexes 0, 1 and 2. contains_data reflects the last addDataBuffer or readExternal call, not
   * extractData.
   */
  public Profile[] getTemperatureProfiles()
  {
    Profile[] profiles = new Profile[3];
    if (containsData() == false)
    {
      for (int n = 0; n < profiles.length; n++)
        profiles[n] = null;
    }
    else
    {
      profiles[0] = buildObservedTemperatureProfile(0);
      profiles[1] = buildGFSTemperatureProfile(1);
      profiles[2] = buildRawDryTemperatureProfile(2);
    }
    return profiles;
  }

  /**
   * Pairs pressure and temperature by array index and adds only pairs where both are present. It
   * then cleans the profile against the surface pressure and tags it as type 1. x becomes the
   * profile's number.
   */
  private Profile buildObservedTemperatureProfile(int x)
  {
    String name = getGroupDescription();
    Profile temp_profile = new Profile(x, name, 0, Color.black, 1, 0);
    float[] pressures = getPressureLevels();
    float[] temps = getRetrievedTemps();
    for (int n = 0; n < temps.length; n++)
    {
      if ( (pressures[n] != -32768) && (temps[n] != -32768) )
        temp_profile.addItem(pressures[n], temps[n]);
    }
    temp_profile.cleanProfile(getSurfacePressure());
    temp_profile.setProfileType(1);
    return temp_profile;
  }

  /**
   * Same pairing over the 50 GFS levels, cleaned against the retrieved surface pressure.
   */
  private Profile buildGFSTemperatureProfile(int x)
  {
    Profile temp_profile = new Profile(x, "   GFS Fcst", 0, Color.black, 1, 0);
    float[] pressures = getGFSPressureLevels();
    float[] temps = getGFSTemps();
    for (int n = 0; n < temps.length; n++)
    {
      if ( (pressures[n] != -32768) && (temps[n] != -32768) )
        temp_profile.addItem(pressures[n], temps[n]);
    }
    temp_profile.cleanProfile(getSurfacePressure());
    temp_profile.setProfileType(1);
    return temp_profile;
  }

  /**
   * Same pairing over the 300 raw levels, which keep their stored order.
   */
  private Profile buildRawDryTemperatureProfile(int x)
  {
    Profile temp_profile = new Profile(x, "   Raw Dry", 0, Color.black, 1, 0);
    float[] pressures = getRawPressureLevels();
    float[] temps = getRawTemps();
    for (int n = 0; n < temps.length; n++)
    {
      if ( (pressures[n] != -32768) && (temps[n] != -32768) )
        temp_profile.addItem(pressures[n], temps[n]);
    }
    temp_profile.cleanProfile(getSurfacePressure());
    temp_profile.setProfileType(1);
    return temp_profile;
  }

  /**
   * Index-aligned with getTemperatureProfiles; all three entries are null when no data is loaded.
   */
  public Profile[] getDewpointProfiles()
  {
    Profile[] profiles = new Profile[3];
    profiles[0] = null;
    if (containsData() == false)
    {
      for (int n = 0; n < profiles.length; n++)
        profiles[n] = null;
    }
    else
    {
      profiles[0] = buildDewpointProfile(0);
      profiles[1] = buildGFSDewpointProfile(1);
      profiles[2] = buildRawDryDewpointProfile(2);
    }
    return profiles;
  }

  /**
   * Keeps only levels between TOP_MOISTURE_PRESSURE and the surface pressure and tags the profile
   * as type 3. If the surface pressure is missing, no real level can be both >= 0 and <= -32768,
   * so the profile stays empty.
   */
  private Profile buildDewpointProfile(int x)
  {
    String name = getGroupDescription();
    Profile dewpoint_profile = new Profile(x, name, 0, Color.black, 1, 1);
    float[] pressures = getPressureLevels();
    float[] dewpoints = getRetrievedDewpoints();
    float surface_pressure = getSurfacePressure();
    for (int n = 0; n < dewpoints.length; n++)
    {
      if ( (dewpoints[n] != -32768) && (pressures[n] >= TOP_MOISTURE_PRESSURE) && (pressures[n] <= surface_pressure) )
        dewpoint_profile.addItem(pressures[n], dewpoints[n]);
    }
    dewpoint_profile.cleanProfile(surface_pressure);
    dewpoint_profile.setProfileType(3);
    return dewpoint_profile;
  }

  /**
   * Same bounds as the retrieved dewpoints, applied to the GFS levels with the retrieved surface
   * pressure.
   */
  private Profile buildGFSDewpointProfile(int x)
  {
    Profile dewpoint_profile = new Profile(x, "   GFS Fcst", 0, Color.black, 1, 1);
    float[] pressures = getGFSPressureLevels();
    float[] dewpoints = getGFSDewpoints();
    float surface_pressure = getSurfacePressure();
    for (int n = 0; n < dewpoints.length; n++)
    {
      if ( (dewpoints[n] != -32768) && (pressures[n] >= TOP_MOISTURE_PRESSURE) && (pressures[n] <= surface_pressure) )
        dewpoint_profile.addItem(pressures[n], dewpoints[n]);
    }
    dewpoint_profile.cleanProfile(getSurfacePressure());
    dewpoint_profile.setProfileType(3);
    return dewpoint_profile;
  }

  /**
   * Adds no points, so the raw dry dewpoint entry is always an empty profile that is cleaned and
   * tagged type 3.
   */
  private Profile buildRawDryDewpointProfile(int x)
  {
    Profile dewpoint_profile = new Profile(x, "   Raw Dry", 0, Color.black, 1, 1);
    dewpoint_profile.cleanProfile(getSurfacePressure());
    dewpoint_profile.setProfileType(3);
    return dewpoint_profile;
  }

  /**
   * Only index 0 holds retrieved moisture; indexes 1 and 2 are empty profiles when data is loaded,
   * and all entries are null otherwise.
   */
  public Profile[] getWaterVaporProfiles()
  {
    Profile[] profiles = new Profile[3];
    for (int n = 0; n < profiles.length; n++)
      profiles[n] = null;
    if (containsData() == true)
    {
      profiles[0] = buildWaterVaporProfile(0);
      profiles[1] = new Profile(1, "profile", 0, Color.black, 1, 1);
      profiles[2] = new Profile(2, "profile", 0, Color.black, 1, 1);
    }
    return profiles;
  }

  /**
   * Pairs moisture with getPressureLevels by index, keeps non-negative pressures and tags the
   * profile as type 2.
   */
  private Profile buildWaterVaporProfile(int x)
  {
    String name = getGroupDescription();
    Profile moisture_profile = new Profile(x, name, 0, Color.black, 1, 1);
    float[] moisture = getRetrievedWaterVapor();
    float[] pressures = getPressureLevels();
    for (int n = 0; n < moisture.length; n++)
    {
      if ( (moisture[n] != -32768) && (pressures[n] >= TOP_MOISTURE_PRESSURE) )
        moisture_profile.addItem(pressures[n], moisture[n]);
    }
    moisture_profile.cleanProfile(getSurfacePressure());
    moisture_profile.setProfileType(2);
    return moisture_profile;
  }

  /**
   * For each own temperature profile, interpolates its values onto the comparison profile's
   * pressures and records |own - comparison| / uncertainty at each level where all three are
   * present. For example, 250 against 252 with uncertainty 1 gives 2.0. Returns an array of three
   * nulls when no data is loaded or pressure_profile is null.
   */
  public Profile[] getTemperatureKProfiles(Profile pressure_profile)
  {
    Profile[] temperature_profiles = getTemperatureProfiles();
    Profile[] k_profiles = new Profile[temperature_profiles.length];
    if ( (containsData() == true) && (pressure_profile != null) )
    {
      float surface_ob = getSurfacePressure();
      float[] data_pressures = pressure_profile.getPressures();
      float[] data_temp = pressure_profile.getValues();
      float[] data_uncertainties = pressure_profile.getUncertainties();
      for (int i = 0; i < temperature_profiles.length; i++)
      {
        if (temperature_profiles[i] != null)
        {
          k_profiles[i] = new Profile(0, "K Temperature", 0, Color.black, 1, 1);
          float[] new_values = PressureConverter.interpolateLevelData(data_pressures, temperature_profiles[i].getPressures(), temperature_profiles[i].getValues());

          for (int n = 0; n < data_pressures.length; n++)
          {
            float difference = -32768;
            if ( (data_temp[n] != -32768) && (new_values[n] != -32768) && (data_uncertainties[n] != -32768) )
              difference = Math.abs(new_values[n] - data_temp[n]) / data_uncertainties[n];
            if (difference != -32768)
              k_profiles[i].addItem(data_pressures[n], difference);
          }
        }
      }
      // With data loaded, getTemperatureProfiles builds all three entries, so every k_profiles
      // entry exists at this point.
      for (int i = 0; i < k_profiles.length; i++)
      {
        k_profiles[i].cleanProfile(surface_ob);
        k_profiles[i].setProfileType(1);
      }
    }
    return k_profiles;
  }

  /**
   * Same normalised difference as the temperature version, but the comparison values are first
   * converted with EdgeUtils.convertToMixingRatio at their own pressure. The result is a type 2
   * profile; nulls come back for no data or a null input.
   */
  public Profile[] getMoistureKProfiles(Profile pressure_profile)
  {
    Profile[] moisture_profiles = getWaterVaporProfiles();
    Profile[] k_profiles = new Profile[moisture_profiles.length];
    if ( (containsData() == true) && (pressure_profile != null) )
    {
      float surface_ob = getSurfacePressure();
      float[] data_pressures = pressure_profile.getPressures();
      float[] data_values = pressure_profile.getValues();
      float[] data_uncertainties = pressure_profile.getUncertainties();
      for (int i = 0; i < moisture_profiles.length; i++)
      {
        if (moisture_profiles[i] != null)
        {
          k_profiles[i] = new Profile(0, "K Moisture", 0, Color.black, 1, 2);
          float[] interp_results = PressureConverter.interpolateLevelData(data_pressures, moisture_profiles[i].getPressures(), moisture_profiles[i].getValues());
          for (int n = 0; n < data_pressures.length; n++)
          {
            float difference = -32768;
            float temp = -32768;
            if (data_values[n] != -32768)
              temp = EdgeUtils.convertToMixingRatio(data_pressures[n], data_values[n]);
            // A level contributes only when the converted value, the interpolated value and the
            // uncertainty are all present.
            if ( (temp != -32768) && (interp_results[n] != -32768) && (data_uncertainties[n] != -32768) )
              difference = Math.abs(interp_results[n] - temp) / data_uncertainties[n];
            if (difference != -32768)
              k_profiles[i].addItem(data_pressures[n], difference);
          }
        }
      }
      for (int i = 0; i < k_profiles.length; i++)
      {
        k_profiles[i].cleanProfile(surface_ob);
        k_profiles[i].setProfileType(2);
      }
    }
    return k_profiles;
  }

  /**
   * Returns ten entries in a fixed order: temperature pressures, temperatures, temperature
   * uncertainties, dewpoint pressures, dewpoints, dewpoint uncertainties, surface pressure, TPW,
   * QC flag and processing-centre text. The arrays are the full decoded arrays (200, 50 or 300
   * long) with missing markers left in. An unrecognised profile type returns null.
   */
  public Vector getDataForVstats(int profile_type, int bin_type)
  {
    Vector data = null;
    float sfc_pressure = getSurfacePressure();
    float tpw = getTPW();
    String dist_id = "";
    // each short holds two characters of the processing center name
    for (int n = 0; n < 6; n++)
    {
      short temp = this.buffer[40 + n];
      if (temp != -32768)
      {
        // The high byte gives the first character and temp % 128 the second; missing shorts are
        // skipped, so shorter text simply ends early.
        byte first_byte = (byte) (temp >> 8);
        byte second_byte = (byte) (temp % 128);
        dist_id = dist_id + (char) first_byte + (char) second_byte;
      }
    }
    // Type 0 is handled as the observed type 1.
    if ( (profile_type == 1) || (profile_type == 0) )
    {
      data = new Vector(10);
      float[] t_pressures = getPressureLevels();
      float[] temperatures = getRetrievedTemps();
      float[] dewpoints = getRetrievedDewpoints();
      float[] temp_uncertaintes = new float[t_pressures.length];
      Arrays.fill(temp_uncertaintes, -32768f);
      data.add(t_pressures);
      data.add(temperatures);
      // Slots 2 and 5 hold the same array object, so a change through one is seen through the
      // other.
      data.add(temp_uncertaintes);
      data.add(t_pressures);
      data.add(dewpoints);
      data.add(temp_uncertaintes);
      data.add(sfc_pressure);
      data.add(tpw);
      data.add(getQCFlag());
      data.add(dist_id);
    }
    else if (profile_type == 3)
    {
      data = new Vector(10);
      float[] t_pressures = getGFSPressureLevels();
      float[] temperatures = getGFSTemps();
      float[] dewpoints = getGFSDewpoints();
      float[] temp_uncertainties = new float[t_pressures.length];
      Arrays.fill(temp_uncertainties, -32768f);
      data.add(t_pressures);
      data.add(temperatures);
      data.add(temp_uncertainties);
      data.add(t_pressures);
      data.add(dewpoints);
      data.add(temp_uncertainties);
      data.add(sfc_pressure);
      data.add(tpw);
      data.add(getQCFlag());
      data.add(dist_id);
    }
    else if (profile_type == 7)
    {
      data = new Vector(10);
      float[] t_pressures = getRawPressureLevels();
      float[] temperatures = getRawTemps();
      float[] dewpoints = new float[t_pressures.length];
      Arrays.fill(dewpoints, -32768f);
      float[] temp_uncertainties = new float[t_pressures.length];
      Arrays.fill(temp_uncertainties, -32768f);
      data.add(t_pressures);
      data.add(temperatures);
      data.add(temp_uncertainties);
      data.add(t_pressures);
      data.add(dewpoints);
      data.add(temp_uncertainties);
      data.add(sfc_pressure);
      data.add(tpw);
      data.add(getQCFlag());
      data.add(dist_id);
    }
    return data;
  }

  /**
   * Same ten-entry layout as the two-argument version, but values come from the built and cleaned
   * profiles, so only retained levels appear. Unknown types return null.
   */
  public Vector getDataForVstats(int profile_type)
  {
    Vector data = null;
    float sfc_pressure = getSurfacePressure();
    float tpw = getTPW();
    String dist_id = "";
    for (int n = 0; n < 6; n++)
    {
      short temp = this.buffer[40 + n];
      if (temp != -32768)
      {
        byte first_byte = (byte) (temp >> 8);
        byte second_byte = (byte) (temp % 128);
        dist_id = dist_id + (char) first_byte + (char) second_byte;
      }
    }
    if ( (profile_type == 1) || (profile_type == 0) )
    {
      data = new Vector(9);
      Profile temp_profile = buildObservedTemperatureProfile(0);
      Profile dp_profile = buildDewpointProfile(0);
      float[] t_pressures = temp_profile.getPressures();
      float[] temperatures = temp_profile.getValues();
      float[] dp_pressures = dp_profile.getPressures();
      float[] dewpoints = dp_profile.getValues();

      // pad or truncate each array to a fixed length of 200
      float[] pres_to_send = new float[200];
      Arrays.fill(pres_to_send, -32768f);
      int min_index = Math.min(t_pressures.length, 200);
      for (int n = 0; n < min_index; n++)
        pres_to_send[n] = t_pressures[n];
      float[] temp_to_send = new float[200];
      Arrays.fill(temp_to_send, -32768f);
      min_index = Math.min(temperatures.length, 200);
      for (int n = 0; n < min_index; n++)
        temp_to_send[n] = temperatures[n];

      float[] dp_pres_to_send = new float[200];
      Arrays.fill(dp_pres_to_send, -32768f);
      min_index = Math.min(dp_pressures.length, 200);
      for (int n = 0; n < min_index; n++)
        dp_pres_to_send[n] = dp_pressures[n];
      float[] dp_to_send = new float[200];
      Arrays.fill(dp_to_send, -32768f);
      min_index = Math.min(dewpoints.length, 200);
      for (int n = 0; n < min_index; n++)
        dp_to_send[n] = dewpoints[n];

      // One uncertainty array, all missing, is shared by the temperature and dewpoint slots.
      float[] temp_uncertaintes = new float[pres_to_send.length];
      Arrays.fill(temp_uncertaintes, -32768f);

      data.add(pres_to_send);
      data.add(temp_to_send);
      data.add(temp_uncertaintes);
      data.add(dp_pres_to_send);
      data.add(dp_to_send);
      data.add(temp_uncertaintes);
      data.add(sfc_pressure);
      data.add(tpw);
      data.add(getQCFlag());
      data.add(dist_id);
    }
    else if (profile_type == 3)
    {
      // GFS arrays are sent at the profiles' own lengths rather than padded to 200.
      data = new Vector(10);
      Profile temp_profile = buildGFSTemperatureProfile(0);
      Profile dp_profile = buildGFSDewpointProfile(0);
      float[] t_pressures = temp_profile.getPressures();
      float[] temperatures = temp_profile.getValues();
      float[] dp_pressures = dp_profile.getPressures();
      float[] dewpoints = dp_profile.getValues();
      float[] temp_uncertainties = new float[t_pressures.length];
      Arrays.fill(temp_uncertainties, -32768f);
      float[] dp_uncertainties = new float[dp_pressures.length];
      Arrays.fill(dp_uncertainties, -32768f);
      data.add(t_pressures);
      data.add(temperatures);
      data.add(temp_uncertainties);
      data.add(dp_pressures);
      data.add(dewpoints);
      data.add(dp_uncertainties);
      data.add(sfc_pressure);
      data.add(tpw);
      data.add(getQCFlag());
      data.add(dist_id);
    }
    else if (profile_type == 7)
    {
      data = new Vector(10);
      Profile temp_profile = buildRawDryTemperatureProfile(0);
      float[] t_pressures = temp_profile.getPressures();
      float[] temperatures = temp_profile.getValues();
      float[] dewpoints = new float[t_pressures.length];
      Arrays.fill(dewpoints, -32768f);
      float[] temp_uncertainties = new float[t_pressures.length];
      Arrays.fill(temp_uncertainties, -32768f);
      data.add(t_pressures);
      data.add(temperatures);
      data.add(temp_uncertainties);
      data.add(t_pressures);
      data.add(dewpoints);
      data.add(temp_uncertainties);
      data.add(sfc_pressure);
      data.add(tpw);
      data.add(getQCFlag());
      data.add(dist_id);
    }
    return data;
  }

  /**
   * Reads 200 levels starting at slot 660 and reverses them, so slot 660 + n lands at index 199 -
   * n.
   */
  private float[] getPressureLevels()
  {
    // stored levels are reversed so the last entry is nearest the surface
    float[] pressures = new float[200];
    for (int n = 0; n < 200; n++)
    {
      if (this.buffer[660 + n] == -32768)
        pressures[199 - n] = -32768;
      else
      {
        // The scale changes at level 80: a stored 10132 at slot 660 gives 1013.2 at index 199, and
        // a stored 550 at slot 760 gives 5.50 at index 99.
        if (n < 80)
          pressures[199 - n] = this.buffer[660 + n] / 10f;
        else
          pressures[199 - n] = this.buffer[660 + n] / 100f;
      }
    }
    return pressures;
  }

  /**
   * Values are logarithms scaled by 1024: v = 0 gives 1, and v = 7070 gives about 996; levels are
   * reversed like getPressureLevels.
   */
  private float[] getWaterVaporPressures()
  {
    float[] wv_pressures = new float[200];
    for (int n = 0; n < 200; n++)
    {
      if (this.buffer[460 + n] == -32768)
        wv_pressures[199 - n] = -32768;
      else
        wv_pressures[199 - n] = (float) Math.exp(this.buffer[460 + n] / 1024.0);
    }
    return wv_pressures;
  }

  /**
   * Temperatures are scaled by 64, so 17408 gives 272.0; a level whose pressure exceeds a known
   * surface pressure is set to missing.
   */
  private float[] getRetrievedTemps()
  {
    float[] temperatures = new float[200];
    float[] pressures = getPressureLevels();
    float sfc_ob = getSurfacePressure();
    for (int n = 0; n < 200; n++)
    {
      if (this.buffer[260 + n] == -32768)
        temperatures[199 - n] = -32768;
      else
      {
        temperatures[199 - n] = this.buffer[260 + n] / 64f;
        if ( (sfc_ob != -32768) && (pressures[199 - n] > sfc_ob) )
          temperatures[199 - n] = -32768;
      }
    }
    return temperatures;
  }

  /**
   * Values below 0.001 become missing, which happens when the stored logarithm is under about
   * -7074; this test also keeps the missing marker itself as missing.
   */
  private float[] getRetrievedWaterVapor()
  {
    float[] wv = new float[200];
    float[] wv_pres = getWaterVaporPressures();
    float sfc_ob = getSurfacePressure();
    for (int n = 0; n < 200; n++)
    {
      if (this.buffer[1660 + n] == -32768)
        wv[199 - n] = -32768;
      else
        wv[199 - n] = (float) Math.exp(this.buffer[1660 + n] / 1024.0);
      if (wv[199 - n] < 0.001f)
        wv[199 - n] = -32768;
      // Compares the water vapour level pressure with the surface pressure taken from
      // getPressureLevels.
      if ( (sfc_ob != -32768) && (wv_pres[199 - n] > sfc_ob) )
        wv[199 - n] = -32768;
    }
    return wv;
  }

  /**
   * Both input arrays are already reversed, so index n pairs the same level;
   * EdgeUtils.convertToDewPoint receives the moisture value first and the pressure second.
   */
  private float[] getRetrievedDewpoints()
  {
    float[] temp = new float[200];
    float[] srh = getRetrievedWaterVapor();
    float[] pres = getPressureLevels();
    for (int n = 0; n < 200; n++)
    {
      if (srh[n] == -32768)
        temp[n] = -32768;
      else
        temp[n] = EdgeUtils.convertToDewPoint(srh[n], pres[n]);
    }
    return temp;
  }

  /**
   * 50 GFS levels from slot 2140, reversed into index 49 - n; the scale changes from tenths to
   * hundredths at level 37.
   */
  private float[] getGFSPressureLevels()
  {
    float[] pres = new float[50];
    for (int n = 0; n < 50; n++)
    {
      if (this.buffer[2140 + n] == -32768)
        pres[49 - n] = -32768;
      else
      {
        if (n < 37)
          pres[49 - n] = this.buffer[2140 + n] / 10f;
        else
          pres[49 - n] = this.buffer[2140 + n] / 100f;
      }
    }
    return pres;
  }

  /**
   * GFS temperatures from slot 2040, scaled by 64 and reversed in the same way as the GFS
   * pressures.
   */
  private float[] getGFSTemps()
  {
    float[] temp = new float[50];
    for (int n = 0; n < 50; n++)
    {
      if (this.buffer[2040 + n] == -32768)
        temp[49 - n] = -32768;
      else
        temp[49 - n] = this.buffer[2040 + n] / 64f;
    }
    return temp;
  }

  /**
   * GFS moisture from slot 2340 as exp(v / 1024), with the same 0.001 cutoff as the retrieved
   * moisture.
   */
  private float[] getGFSWaterVapor()
  {
    float[] wv = new float[50];
    for (int n = 0; n < 50; n++)
    {
      if (this.buffer[2340 + n] == -32768)
        wv[49 - n] = -32768;
      else
        wv[49 - n] = (float) Math.exp(this.buffer[2340 + n] / 1024.0);
      if (wv[49 - n] < 0.001f)
        wv[49 - n] = -32768;
    }
    return wv;
  }

  /**
   * Index-aligned with getGFSPressureLevels because both arrays use the same reversal.
   */
  private float[] getGFSDewpoints()
  {
    float[] temp = new float[50];
    float[] srh = getGFSWaterVapor();
    float[] pres = getGFSPressureLevels();
    for (int n = 0; n < 50; n++)
    {
      if (srh[n] == -32768)
        temp[n] = -32768;
      else
        temp[n] = EdgeUtils.convertToDewPoint(srh[n], pres[n]);
    }
    return temp;
  }

  /**
   * 300 raw levels from slot 2730 in stored order, with no reversal; the first 19 are hundredths
   * and the rest tenths, so 85000 could not fit but 8500 at level 19 gives 850.0.
   */
  private float[] getRawPressureLevels()
  {
    float[] pressures = new float[300];
    for (int n = 0; n < 300; n++)
    {
      if (this.buffer[2730 + n] == -32768)
        pressures[n] = -32768;
      else
      {
        if (n < 19)
          pressures[n] = this.buffer[2730 + n] / 100f;
        else
          pressures[n] = this.buffer[2730 + n] / 10f;
      }
    }
    return pressures;
  }

  /**
   * Raw temperatures from slot 2430, scaled by 64, index-aligned with getRawPressureLevels.
   */
  private float[] getRawTemps()
  {
    float[] temps = new float[300];
    for (int n = 0; n < 300; n++)
    {
      if (this.buffer[2430 + n] == -32768)
        temps[n] = -32768;
      else
        temps[n] = this.buffer[2430 + n] / 64f;
    }
    return temps;
  }

  /**
   * Hands the retrieved moisture and its own pressures to EdgeUtils.calculateTPW, passing -32768
   * for both remaining arguments.
   */
  private float getTPW()
  {
    float tpw = -32768;
    float[] moisture = getRetrievedWaterVapor();
    float[] pressures = getWaterVaporPressures();
    tpw = EdgeUtils.calculateTPW(moisture, pressures, -32768, -32768);
    return tpw;
  }

  /**
   * Returns an empty Vector when no data is loaded; otherwise it returns one row of five strings:
   * name, latitude and longitude to two digits, date, and time followed by " Z".
   */
  public Vector getGroupCollocationInfo()
  {
    Vector temp = new Vector();
    if (containsData() == true)
    {
      Vector single_group = new Vector(5);
      single_group.add(getGroupDescription());
      single_group.add(EdgeUtils.twoDigits(getLatitude()));
      single_group.add(EdgeUtils.twoDigits(getLongitude()));
      single_group.add(getDateString());
      single_group.add(getTimeString() + " Z");
      temp.add(single_group);
    }
    return temp;
  }

  /**
   * Builds fresh temperature, dewpoint and moisture profiles and truncates their pressures in
   * place before returning the three arrays in that order. Because the profiles are newly built on
   * each call, no stored state is changed.
   */
  public Vector getProfileData()
  {
    Profile[] temperatures = getTemperatureProfiles();
    Profile[] dewpoints = getDewpointProfiles();
    Profile[] moistures = getWaterVaporProfiles();
    Vector data = new Vector(3);
    for (int i = 0; i < temperatures.length; i++)
    {
      if (temperatures[i] != null)
      {
        for (int n = 0; n < temperatures[i].getNumberOfPoints(); n++)
        {
          float old_pres = temperatures[i].getPressure(n);
          float new_pres;
          // Truncates toward zero by magnitude band: 0.456 becomes 0.45, 5.67 becomes 5.6 and
          // 850.9 becomes 850.
          if (old_pres < 1)
            new_pres = (int) (old_pres * 100) / 100f;
          else if (old_pres < 10)
            new_pres = (int) (old_pres * 10) / 10f;
          else
            new_pres = (int) (old_pres) / 1f;
          temperatures[i].setPressure(n, new_pres);
        }
      }
    }
    data.add(temperatures);
    // Bounded by the temperature array's length, which is 3 like the dewpoint and moisture arrays.
    for (int i = 0; i < temperatures.length; i++)
    {
      if (dewpoints[i] != null)
      {
        for (int n = 0; n < dewpoints[i].getNumberOfPoints(); n++)
        {
          float old_pres = dewpoints[i].getPressure(n);
          float new_pres;
          if (old_pres < 1)
            new_pres = (int) (old_pres * 100) / 100f;
          else if (old_pres < 10)
            new_pres = (int) (old_pres * 10) / 10f;
          else
            new_pres = (int) (old_pres) / 1f;
          dewpoints[i].setPressure(n, new_pres);
        }
      }
    }
    data.add(dewpoints);
    for (int i = 0; i < temperatures.length; i++)
    {
      if (moistures[i] != null)
      {
        for (int n = 0; n < moistures[i].getNumberOfPoints(); n++)
        {
          float old_pres = moistures[i].getPressure(n);
          float new_pres;
          if (old_pres < 1)
            new_pres = (int) (old_pres * 100) / 100f;
          else if (old_pres < 10)
            new_pres = (int) (old_pres * 10) / 10f;
          else
            new_pres = (int) (old_pres) / 1f;
          moistures[i].setPressure(n, new_pres);
        }
      }
    }
    data.add(moistures);
    return data;
  }

  /**
   * Returns null when no data is loaded; otherwise it returns a spacer, an HTML title, the
   * parameter table panel, and the labels and panels of the two level tables, in display order.
   */
  public Vector getDataGroupData()
  {
    Vector data = null;
    if (this.contains_data == true)
    {
      data = new Vector();
      data.add(new JLabel(" "));
      data.add(new JLabel("<html><font size=+1><bold>" + getGroupDescription() + "</bold></font></html>"));
      data.add(new JLabel(" "));
      Vector table_data = buildParameterTable();
      for (int n = 0; n < table_data.size(); n++)
        data.add(table_data.elementAt(n));
      table_data = buildLevelDataTable();
      for (int n = 0; n < table_data.size(); n++)
        data.add(table_data.elementAt(n));
      table_data = buildGFSLevelDataTable();
      for (int n = 0; n < table_data.size(); n++)
        data.add(table_data.elementAt(n));
    }
    return data;
  }

  /**
   * Builds a two-column, header-less table of record properties followed by 33 stability
   * parameters. Blank rows separate the groups, and the table is wrapped in a white, left-aligned
   * panel.
   */
  private Vector buildParameterTable()
  {
    Vector table_data = new Vector();
    Vector column_names = new Vector();
    column_names.add("");
    column_names.add("");
    Vector data = new Vector();

    Vector one_row = new Vector(2);
    one_row.add("Quality Flag");
    // Slot 46 holds 0 for pass and 1 for fail; for a failure the row shows text packed into slots
    // 48 to 57, and any other value is shown as Undefined.
    if (this.buffer[46] == 0)
      one_row.add("Passed");
    else if (this.buffer[46] == 1)
    {
      String fail_string = "";
      // Unpacks two characters per short in the same way as the processing-centre text, skipping
      // missing shorts.
      for (int n = 0; n < 10; n++)
      {
        short temp = this.buffer[48 + n];
        if (temp != -32768)
        {
          byte first_byte = (byte) (temp >> 8);
          byte second_byte = (byte) (temp % 128);
          fail_string = fail_string + (char) first_byte + (char) second_byte;
        }
      }
      one_row.add(fail_string);
    }
    else
      one_row.add("Undefined: " + this.buffer[46]);
    data.add(one_row);

    one_row = new Vector(2);
    one_row.add("GFS Value Screening");
    if (getGFSValueQCFlag() == true)
      one_row.add("Passed");
    else
      one_row.add("Failed");
    data.add(one_row);

    one_row = new Vector(2);
    one_row.add(" ");
    one_row.add(" ");
    data.add(one_row);

    one_row = new Vector(2);
    one_row.add("Scene Type");
    // Only codes 0 and 1 have labels; everything else, including missing, shows "not available".
    if (this.buffer[1] == 0)
      one_row.add("Scene");
    else if (this.buffer[1] == 1)
      one_row.add("Retrieved Scene");
    else
      one_row.add("not available");
    data.add(one_row);

    one_row = new Vector(2);
    one_row.add("Data Frame Number");
    if (this.buffer[9] != -32768)
      one_row.add("" + this.buffer[9]);
    else
      one_row.add("not available");
    data.add(one_row);
    one_row = new Vector(2);
    one_row.add("Occultation ID");
    if (this.buffer[10] != -32768)
      one_row.add("" + this.buffer[10]);
    else
      one_row.add("not available");
    data.add(one_row);
    one_row = new Vector(2);
    one_row.add("Reference Sat ID");
    if (this.buffer[18] != -32768)
      one_row.add("" + this.buffer[18]);
    else
      one_row.add("not available");
    data.add(one_row);
    one_row = new Vector(2);
    one_row.add("Occulting Sat ID");
    if (this.buffer[19] != -32768)
      one_row.add("" + this.buffer[19]);
    else
      one_row.add("not available");
    data.add(one_row);
    one_row = new Vector(2);
    one_row.add(" ");
    one_row.add(" ");
    data.add(one_row);

    one_row = new Vector(2);
    one_row.add("File Stamp");
    String file_stamp = "";
    for (int n = 0; n < 12; n++)
    {
      short temp = this.buffer[28 + n];
      if (temp != -32768)
      {
        byte first_byte = (byte) (temp >> 8);
        byte second_byte = (byte) (temp % 128);
        file_stamp = file_stamp + (char) first_byte + (char) second_byte;
      }
    }
    one_row.add(file_stamp);
    data.add(one_row);
    one_row = new Vector(2);
    one_row.add("Processing Center");
    String dist_id = "";
    for (int n = 0; n < 6; n++)
    {
      short temp = this.buffer[40 + n];
      if (temp != -32768)
      {
        byte first_byte = (byte) (temp >> 8);
        byte second_byte = (byte) (temp % 128);
        dist_id = dist_id + (char) first_byte + (char) second_byte;
      }
    }
    one_row.add(dist_id);
    data.add(one_row);
    one_row = new Vector(2);
    one_row.add(" ");
    one_row.add(" ");
    data.add(one_row);

    one_row = new Vector(2);
    one_row.add("Closeness");
    if (this.buffer[3665] != -32768)
      one_row.add("" + this.buffer[3665]);
    else
      one_row.add("not available");
    data.add(one_row);
    one_row = new Vector(2);
    one_row.add("Distance Difference");
    if (this.buffer[3666] != -32768)
      one_row.add("" + this.buffer[3666]);
    else
      one_row.add("not available");
    data.add(one_row);
    one_row = new Vector(2);
    one_row.add("Time Difference");
    if (this.buffer[3667] != -32768)
      one_row.add("" + this.buffer[3667]);
    else
      one_row.add("not available");
    data.add(one_row);
    one_row = new Vector();
    one_row.add(" ");
    one_row.add(" ");
    data.add(one_row);

    // The stability inputs pair temperatures with getPressureLevels, and mixing ratios (from
    // dewpoints) with the water vapour pressures.
    float[] pressure_levels = getPressureLevels();
    float[] T_db = getRetrievedTemps();
    float[] temp_pressure_levels = getWaterVaporPressures();
    float[] temperatures = getRetrievedDewpoints();
    float[] qs = new float[temperatures.length];
    for (int n = 0; n < temperatures.length; n++)
      qs[n] = EdgeUtils.convertToMixingRatio(temp_pressure_levels[n], temperatures[n]);
    Stability stability_measures = new Stability(pressure_levels, T_db, temp_pressure_levels, qs);

    // Parameters 0 to 32 are requested by index; each comes back as at least four strings, and the
    // fourth is appended only when the value string is not blank.
    for (int i = 0; i < 33; i++)
    {
      String[] temp = stability_measures.getStabilityParameter(i);
      one_row = new Vector(2);
      one_row.add(temp[0] + " (" + temp[1] + ")");
      String value_string = temp[2];
      if ( (value_string.equals(" ") == false) && (value_string.equals("") == false) )
        value_string += " " + temp[3];
      one_row.add(value_string);
      data.add(one_row);
    }

    // The table is added to a plain panel, not a scroll pane, so JTable's header is never shown;
    // the blank column names are therefore not seen.
    JTable table = new JTable(data, column_names);
    table.setShowHorizontalLines(false);
    table.setShowVerticalLines(false);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    EdgeUtils.adjustTableColumnPreferredWidths(table, 10);
    JPanel table_panel = new JPanel();
    table_panel.setBackground(Color.white);
    table_panel.setLayout(new FlowLayout(FlowLayout.LEFT));
    table_panel.add(table);
    table_data.add(table_panel);
    return table_data;
  }

  /**
   * Builds a table with one row per distinct pressure from the retrieved and raw level sets,
   * sorted by increasing pressure. Cells come from the built profiles and straight from the
   * buffer, and any cell with no value is a single space.
   */
  public Vector buildLevelDataTable()
  {
    Vector table_data = new Vector();
    table_data.add(new JLabel(" "));
    table_data.add(new JLabel("<html><font size=+1><bold>Level Data</bold></font></html>"));
    Vector column_names = new Vector();
    column_names.add("Altitude");
    column_names.add("Pressure");
    column_names.add("Temperature");
    column_names.add("Raw Dry\nTemperature");
    column_names.add("Vapor\nPressure");
    column_names.add("Refractivity");
    column_names.add("Latitude");
    column_names.add("Longitude");
    column_names.add("Product\nRef Obs");
    column_names.add("Product\nMixing Ratio");

    // merge retrieved and raw pressure levels without duplicates
    float[] pressure_levels = getPressureLevels();
    float[] raw_pressure_levels = getRawPressureLevels();
    // The counting pass and the filling pass use the same exact-equality test, so the array length
    // matches what is filled; retrieved {1000, 850} with raw {850, 700} gives 3 levels.
    int pressure_length = 0;
    for (int n = 0; n < pressure_levels.length; n++)
    {
      if (pressure_levels[n] != -32768)
        pressure_length++;
    }
    for (int n = 0; n < raw_pressure_levels.length; n++)
    {
      if (raw_pressure_levels[n] != -32768)
      {
        boolean is_present = false;
        for (int i = 0; i < pressure_levels.length; i++)
        {
          if (raw_pressure_levels[n] == pressure_levels[i])
            is_present = true;
        }
        if (is_present == false)
          pressure_length++;
      }
    }
    float[] sorted_pressure_levels = new float[pressure_length];
    int index = -1;
    for (int n = 0; n < pressure_levels.length; n++)
    {
      if (pressure_levels[n] != -32768)
      {
        index++;
        sorted_pressure_levels[index] = pressure_levels[n];
      }
    }
    for (int n = 0; n < raw_pressure_levels.length; n++)
    {
      if (raw_pressure_levels[n] != -32768)
      {
        boolean is_present = false;
        for (int i = 0; i < pressure_levels.length; i++)
        {
          if (raw_pressure_levels[n] == pressure_levels[i])
            is_present = true;
        }
        if (is_present == false)
        {
          index++;
          sorted_pressure_levels[index] = raw_pressure_levels[n];
        }
      }
    }

    // Ascending order puts the lowest pressure in the first row.
    Arrays.sort(sorted_pressure_levels);

    Profile temp_profile = buildObservedTemperatureProfile(0);
    float[] temp_press = temp_profile.getPressures();
    float[] temp_values = temp_profile.getValues();
    Profile raw_profile = buildRawDryTemperatureProfile(0);
    float[] raw_press = raw_profile.getPressures();
    float[] raw_values = raw_profile.getValues();
    Profile pres_profile = buildWaterVaporProfile(0);
    float[] dp_press = pres_profile.getPressures();
    float[] dp_values = pres_profile.getValues();
    Vector data = new Vector();
    for (int n = 0; n < sorted_pressure_levels.length; n++)
    {
      Vector one_row = new Vector(9);
      int index1 = -32768;
      int index2 = -32768;
      // Converts the array position back to a buffer offset, because getPressureLevels placed slot
      // 660 + n at index 199 - n; index 199 therefore maps to offset 0 and altitude slot 60. A
      // level found only among the raw levels keeps -32768, and its buffer-based cells are blank.
      for (int i = 0; i < pressure_levels.length; i++)
      {
        if (pressure_levels[i] == sorted_pressure_levels[n])
          index1 = 199 - i;
      }
      for (int i = 0; i < raw_pressure_levels.length; i++)
      {
        if (raw_pressure_levels[i] == sorted_pressure_levels[n])
          index2 = i;
      }

      // Altitude is stored in tenths.
      if ( (index1 != -32768) && (this.buffer[60 + index1] != -32768) )
        one_row.add(EdgeUtils.oneDigit(this.buffer[60 + index1] / 10f));
      else
        one_row.add(" ");
      one_row.add(EdgeUtils.twoDigits(sorted_pressure_levels[n]));

      // Matches by exact pressure in the built profile, so a level dropped by cleanProfile or cut
      // below the surface shows a blank cell.
      boolean is_present = false;
      for (int i = 0; i < temp_press.length; i++)
      {
        if ( (temp_press[i] == sorted_pressure_levels[n]) && (temp_values[i] != -32768) )
        {
          one_row.add(EdgeUtils.twoDigits(temp_values[i]));
          is_present = true;
        }
      }
      if (is_present == false)
        one_row.add(" ");

      is_present = false;
      for (int i = 0; i < raw_press.length; i++)
      {
        if ( (raw_press[i] == sorted_pressure_levels[n]) && (raw_values[i] != -32768) )
        {
          one_row.add(EdgeUtils.twoDigits(raw_values[i]));
          is_present = true;
        }
      }
      if (is_present == false)
        one_row.add(" ");

      is_present = false;
      for (int i = 0; i < dp_press.length; i++)
      {
        if ( (dp_press[i] == sorted_pressure_levels[n]) && (dp_values[i] != -32768) )
        {
          one_row.add(EdgeUtils.fourDigits(dp_values[i]));
          is_present = true;
        }
      }
      if (is_present == false)
        one_row.add(" ");

      // Uses the same switch from tenths to hundredths at offset 80 as getPressureLevels.
      if ( (index1 != -32768) && (this.buffer[860 + index1] != -32768) )
      {
        if (index1 < 80)
          one_row.add(EdgeUtils.oneDigit(this.buffer[860 + index1] / 10f));
        else
          one_row.add(EdgeUtils.twoDigits(this.buffer[860 + index1] / 100f));
      }
      else
        one_row.add(" ");

      // Scaled by 128, the same scaling getLatitude and getLongitude use.
      if ( (index1 != -32768) && (this.buffer[1060 + index1] != -32768) )
        one_row.add(EdgeUtils.twoDigits(this.buffer[1060 + index1] / 128f));
      else
        one_row.add(" ");

      if ( (index1 != -32768) && (this.buffer[1260 + index1] != -32768) )
        one_row.add(EdgeUtils.twoDigits(this.buffer[1260 + index1] / 128f));
      else
        one_row.add(" ");

      if ( (index1 != -32768) && (this.buffer[1460 + index1] != -32768) )
      {
        if (index1 < 80)
          one_row.add(EdgeUtils.oneDigit(this.buffer[1460 + index1] / 10f));
        else
          one_row.add(EdgeUtils.twoDigits(this.buffer[1460 + index1] / 100f));
      }
      else
        one_row.add(" ");

      // Shown straight from the buffer as exp(v / 1024), without the 0.001 cutoff applied in
      // getRetrievedWaterVapor.
      if ( (index1 != -32768) && (this.buffer[1660 + index1] != -32768) )
        one_row.add(EdgeUtils.fourDigits((float) Math.exp(this.buffer[1660 + index1] / 1024.0)));
      else
        one_row.add(" ");

      data.add(one_row);
    }
    JTable the_table = new JTable(data, column_names);
    the_table.setShowHorizontalLines(true);
    the_table.setShowVerticalLines(true);
    the_table.setGridColor(Color.gray);
    the_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    // One renderer instance is shared by every column header.
    TableCellRenderer multiline_render = new MultiLineHeaderRenderer();
    Enumeration enumk = the_table.getColumnModel().getColumns();
    while (enumk.hasMoreElements())
      ((TableColumn) enumk.nextElement()).setHeaderRenderer(multiline_render);
    EdgeUtils.adjustTableColumnPreferredWidths(the_table, 5);
    JPanel table_panel = new JPanel();
    table_panel.setBackground(Color.white);
    table_panel.setLayout(new BorderLayout());
    // JTable adds its header automatically only inside a JScrollPane, so here the header is placed
    // above the table by hand.
    table_panel.add(the_table.getTableHeader(), BorderLayout.PAGE_START);
    table_panel.add(the_table, BorderLayout.CENTER);
    // FlowLayout keeps the bordered panel at its preferred size and aligns it left instead of
    // stretching it.
    JPanel bigpanel = new JPanel();
    bigpanel.setBackground(Color.white);
    bigpanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    bigpanel.add(table_panel);
    table_data.add(bigpanel);
    return table_data;
  }

  /**
   * Builds one row per GFS level, 50 in all, walking n from 49 down to 0, which is the same order
   * as the reversed GFS arrays. Every cell is read straight from the buffer with no surface cut,
   * and missing values show a single space.
   */
  public Vector buildGFSLevelDataTable()
  {
    Vector table_data = new Vector();
    table_data.add(new JLabel(" "));
    table_data.add(new JLabel("<html><font size=+1><bold>NCEP GFS Level Data</bold></font></html>"));
    Vector column_names = new Vector();
    column_names.add("Altitude");
    column_names.add("Pressure");
    column_names.add("Temperature");
    column_names.add("Vapor\nPressure");
    column_names.add("Refractivity");
    column_names.add("Latitude");
    column_names.add("Longitude");
    column_names.add("Product\nMixing Ratio");
    Vector data = new Vector();
    for (int n = 49; n >= 0; n--)
    {
      Vector one_row = new Vector(8);

      if (this.buffer[1990 + n] != -32768)
        one_row.add(EdgeUtils.oneDigit(this.buffer[1990 + n] / 10f));
      else
        one_row.add(" ");

      // Switches from tenths to hundredths at level 37, like getGFSPressureLevels.
      if (this.buffer[2140 + n] != -32768)
      {
        if (n < 37)
          one_row.add(EdgeUtils.oneDigit(this.buffer[2140 + n] / 10f));
        else
          one_row.add(EdgeUtils.twoDigits(this.buffer[2140 + n] / 100f));
      }
      else
        one_row.add(" ");

      if (this.buffer[2040 + n] != -32768)
        one_row.add(EdgeUtils.twoDigits(this.buffer[2040 + n] / 64f));
      else
        one_row.add(" ");

      if (this.buffer[2090 + n] != -32768)
        one_row.add(EdgeUtils.fourDigits((float) Math.exp(this.buffer[2090 + n] / 1024.0)));
      else
        one_row.add(" ");

      if (this.buffer[2190 + n] != -32768)
      {
        if (n < 37)
          one_row.add(EdgeUtils.oneDigit(this.buffer[2190 + n] / 10f));
        else
          one_row.add(EdgeUtils.twoDigits(this.buffer[2190 + n] / 100f));
      }
      else
        one_row.add(" ");

      if (this.buffer[2240 + n] != -32768)
        one_row.add(EdgeUtils.twoDigits(this.buffer[2240 + n] / 128f));
      else
        one_row.add(" ");

      if (this.buffer[2290 + n] != -32768)
        one_row.add(EdgeUtils.twoDigits(this.buffer[2290 + n] / 128f));
      else
        one_row.add(" ");

      if (this.buffer[2340 + n] != -32768)
        one_row.add(EdgeUtils.fourDigits((float) Math.exp(this.buffer[2340 + n] / 1024.0)));
      else
        one_row.add(" ");

      data.add(one_row);
    }
    JTable the_table = new JTable(data, column_names);
    the_table.setShowHorizontalLines(true);
    the_table.setShowVerticalLines(true);
    the_table.setGridColor(Color.gray);
    the_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    TableCellRenderer multiline_render = new MultiLineHeaderRenderer();
    Enumeration enumk = the_table.getColumnModel().getColumns();
    while (enumk.hasMoreElements())
      ((TableColumn) enumk.nextElement()).setHeaderRenderer(multiline_render);
    EdgeUtils.adjustTableColumnPreferredWidths(the_table, 5);
    JPanel table_panel = new JPanel();
    table_panel.setBackground(Color.white);
    table_panel.setLayout(new BorderLayout());
    table_panel.add(the_table.getTableHeader(), BorderLayout.PAGE_START);
    table_panel.add(the_table, BorderLayout.CENTER);
    JPanel bigpanel = new JPanel();
    bigpanel.setBackground(Color.white);
    bigpanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    bigpanel.add(table_panel);
    table_data.add(bigpanel);
    return table_data;
  }

  /**
   * Type 500 uses the 500 converter, and any other value falls through to the 501 converter.
   */
  public static short[] convertToLatestFormat(int input_format, short[] data_in)
  {
    short[] latest_format;
    if (input_format == 500)
      latest_format = convertCosmic500ToLatestFormat(data_in);
    else
      latest_format = convertCosmic501ToLatestFormat(data_in);
    return latest_format;
  }

  /**
   * Builds a 4000-value record that starts all missing, copies the first 59 header values and
   * blanks slots 20 to 27. It then rebuilds nine level blocks. The input must hold at least 3659
   * values, since the last read is slot 3658.
   */
  public static short[] convertCosmic500ToLatestFormat(short[] cosmic_record)
  {
    System.out.println("500 convert");
    short[] new_format = new short[4000];
    for (int n = 0; n < new_format.length; n++)
      new_format[n] = -32768;
    for (int n = 0; n < 59; n++)
      new_format[n] = cosmic_record[n];

    for (int n = 20; n < 28; n++)
      new_format[n] = -32768;

    // the old format interleaves level values, so take every second entry
    int first_byte_index = 60;
    // Nine 200-value blocks land at 60, 260, ..., 1660, taken from every second value of old
    // blocks 400 apart; for example, new slot 61 takes old slot 62 and new slot 260 takes old slot
    // 460.
    for (int n = 0; n < 200; n++)
    {
      new_format[first_byte_index + n] = cosmic_record[60 + 2 * n];
      new_format[first_byte_index + 200 + n] = cosmic_record[460 + 2 * n];
      new_format[first_byte_index + 400 + n] = cosmic_record[860 + 2 * n];
      new_format[first_byte_index + 600 + n] = cosmic_record[1260 + 2 * n];
      new_format[first_byte_index + 800 + n] = cosmic_record[1660 + 2 * n];
      new_format[first_byte_index + 1000 + n] = cosmic_record[2060 + 2 * n];
      new_format[first_byte_index + 1200 + n] = cosmic_record[2460 + 2 * n];
      new_format[first_byte_index + 1400 + n] = cosmic_record[2860 + 2 * n];
      new_format[first_byte_index + 1600 + n] = cosmic_record[3260 + 2 * n];
    }
    return new_format;
  }

  /**
   * Returns a new 4000-value array and leaves the input untouched. Slots 0 to 1989 are copied
   * unchanged, and the rest is rebuilt from shifted positions or left missing. The input must hold
   * at least 3669 values because slot 3668 is read.
   */
  public static short[] convertCosmic501ToLatestFormat(short[] cosmic_record)
  {
    short[] new_format = new short[4000];
    for (int n = 0; n < 1990; n++)
      new_format[n] = cosmic_record[n];
    for (int n = 1990; n < new_format.length; n++)
      new_format[n] = -32768;

    // GFS blocks move from 30-value slots to 50-value slots
    for (int n = 0; n < 30; n++)
    {
      // Each old 30-value block moves to a 50-value slot, for example old 2020 + n to new 2040 +
      // n; slots 30 to 49 of every new block stay missing, and the 50-level GFS getters read them
      // as missing.
      new_format[1990 + n] = cosmic_record[1990 + n];
      new_format[2040 + n] = cosmic_record[2020 + n];
      new_format[2090 + n] = cosmic_record[2050 + n];
      new_format[2140 + n] = cosmic_record[2080 + n];
      new_format[2190 + n] = cosmic_record[2110 + n];
      new_format[2240 + n] = cosmic_record[2140 + n];
      new_format[2290 + n] = cosmic_record[2170 + n];
      new_format[2340 + n] = cosmic_record[2200 + n];
    }

    // 900 values move up by 160: old slots 2270 to 3169 become new slots 2430 to 3329, which are
    // the ranges getRawTemps and getRawPressureLevels read.
    for (int n = 2430; n < 3330; n++)
      new_format[n] = cosmic_record[n - 160];
    // These three values keep their positions; every other slot from 3330 on stays missing,
    // including 3665.
    new_format[3666] = cosmic_record[3666];
    new_format[3667] = cosmic_record[3667];
    new_format[3668] = cosmic_record[3668];
    return new_format;
  }

  /**
   * Writes one HashMap keyed by field name, with primitives autoboxed. The open streams and
   * staging arrays are not stored. A restored record can therefore decode its buffer and filter
   * from the existing files, but it needs prepareForDataExtraction again before any further
   * extraction.
   */
  public void writeExternal(ObjectOutput out) throws IOException
  {
    HashMap hash = new HashMap();
    hash.put("window_name",window_name);
    hash.put("data_group_name",data_group_name);
    hash.put("group_number",group_number);
    hash.put("data_group_type",data_group_type);
    hash.put("is_baseline_group",is_baseline_group);
    hash.put("contains_data",contains_data);
    hash.put("buffer",buffer);
    hash.put("contains_data_filename",contains_data_filename);
    hash.put("date_filename",date_filename);
    hash.put("time_filename",time_filename);
    hash.put("lat_filename",lat_filename);
    hash.put("lon_filename",lon_filename);
    hash.put("qc_filename",qc_filename);
    hash.put("number_of_records",number_of_records);
    hash.put("buffer_index",buffer_index);
    hash.put("display_record",display_record);
    hash.put("availability_bit_set",availability_bit_set);
    hash.put("qc_bit_set",qc_bit_set);
    out.writeObject(hash);
  }

  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    // Restores each field only if its key is present, so an absent key keeps the value set by the
    // no-argument constructor. Each cast must match the type writeExternal stored under that key,
    // or a ClassCastException ends the read.
    HashMap hash = (HashMap)in.readObject();
    if (hash.containsKey("window_name"))
      window_name = (java.lang.String)hash.get("window_name");
    if (hash.containsKey("data_group_name"))
      data_group_name = (java.lang.String)hash.get("data_group_name");
    if (hash.containsKey("group_number"))
      group_number = (java.lang.Integer)hash.get("group_number");
    if (hash.containsKey("data_group_type"))
      data_group_type = (java.lang.Integer)hash.get("data_group_type");
    if (hash.containsKey("is_baseline_group"))
      is_baseline_group = (java.lang.Boolean)hash.get("is_baseline_group");
    if (hash.containsKey("contains_data"))
      contains_data = (java.lang.Boolean)hash.get("contains_data");
    if (hash.containsKey("buffer"))
      buffer = (short[])hash.get("buffer");
    if (hash.containsKey("contains_data_filename"))
      contains_data_filename = (java.lang.String)hash.get("contains_data_filename");
    if (hash.containsKey("date_filename"))
      date_filename = (java.lang.String)hash.get("date_filename");
    if (hash.containsKey("time_filename"))
      time_filename = (java.lang.String)hash.get("time_filename");
    if (hash.containsKey("lat_filename"))
      lat_filename = (java.lang.String)hash.get("lat_filename");
    if (hash.containsKey("lon_filename"))
      lon_filename = (java.lang.String)hash.get("lon_filename");
    if (hash.containsKey("qc_filename"))
      qc_filename = (java.lang.String)hash.get("qc_filename");
    if (hash.containsKey("number_of_records"))
      number_of_records = (java.lang.Integer)hash.get("number_of_records");
    if (hash.containsKey("buffer_index"))
      buffer_index = (java.lang.Integer)hash.get("buffer_index");
    if (hash.containsKey("display_record"))
      display_record = (java.util.BitSet)hash.get("display_record");
    if (hash.containsKey("availability_bit_set"))
      availability_bit_set = (java.util.BitSet)hash.get("availability_bit_set");
    if (hash.containsKey("qc_bit_set"))
      qc_bit_set = (java.util.BitSet)hash.get("qc_bit_set");
  }
}
