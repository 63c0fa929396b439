/*
 * Holds one retrieval record as 6500 scaled 16-bit values and turns it into profiles, map and
 * graph plotters, statistics inputs and Swing tables for one data group. During a pass over an
 * input file, prepareForDataExtraction opens ten per-field temp files, extractData is called once
 * per record to stage a few summary fields in blocks of 100 and flush them, and
 * finishDataExtraction writes the last block and closes the files. The filter checks later reread
 * those temp files in 100-record chunks, build one BitSet per filter, and decideWhichToDisplay
 * ANDs the sets into display_record. Methods that describe a single record read the buffer array
 * left by the latest extractData or addDataBuffer call. The value -32768 marks a missing value in
 * the raw shorts, the staging buffers, the temp files and the derived floats.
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
 * Implements Externalizable, so serialization goes only through writeExternal and readExternal,
 * and deserializing needs the public no-argument constructor further down.
 */
public class Iasi02Record extends DataGroup implements Externalizable{

  /**
   * Java serialization checks this value when reading a stream, Externalizable classes included;
   * changing it makes streams written earlier unreadable.
   */
  static final long serialVersionUID = 1L;

  private int class_version = 1;

  /**
   * Together with group_number this forms the prefix of every temp file name. Two groups with the
   * same window name and group number would therefore write to the same files.
   */
  private String window_name;
  private String data_group_name;
  /**
   * The four-argument constructor treats 0 as the baseline group.
   */
  private int group_number;
  private int data_group_type;
  /**
   * A baseline group is drawn with surface-class colors on the map, and its availability filter
   * never accepts records without data.
   */
  private boolean is_baseline_group;
  /**
   * Set by addDataBuffer and read by containsData and the profile builders; extractData leaves it
   * unchanged.
   */
  private boolean contains_data;
  private short[] buffer; // for extracted data, buffer maintains
                          // the entire contents of this IASI record

  private String contains_data_filename;
  /**
   * Paths of the temp files opened by prepareForDataExtraction, contains_data_filename included.
   * They are serialized, so a restored object can still point the filters and map plotters at the
   * same files while those files exist.
   */
  private String date_filename;
  private String time_filename;
  private String lat_filename;
  private String lon_filename;
  private String qc_filename;
  private String mode_filename;
  private String terrain_filename;
  private String daynight_filename;
  private String cloud_filename;


  /**
   * Open only between prepareForDataExtraction and finishDataExtraction, and never serialized.
   */
  private FileOutputStream contains_data_file;
  private FileOutputStream date_file;
  private FileOutputStream time_file;
  private FileOutputStream lat_file;
  private FileOutputStream lon_file;
  private FileOutputStream qc_file;
  private FileOutputStream mode_file;
  private FileOutputStream terrain_file;
  private FileOutputStream daynight_file;
  private FileOutputStream cloud_file;


  /**
   * Record count of the current pass. It sizes every BitSet and bounds the chunked rereads of the
   * temp files, so it must match the number of records written.
   */
  private int number_of_records;
  /**
   * Next free slot in the staging buffers. Empty records take a slot too, and reaching BUFFER_SIZE
   * triggers a flush that sets it back to 0.
   */
  private int buffer_index;
  /**
   * One slot per record of the current block; contains_data_buffer holds 1 for a record with data
   * and 0 otherwise.
   */
  private short[] contains_data_buffer;
  private int[] date_buffer;
  private int[] time_buffer;
  private float[] lat_buffer;
  private float[] lon_buffer;
  private short[] qc_buffer;
  private short[] mode_buffer;
  private short[] terrain_buffer;
  private short[] daynight_buffer;
  private short[] cloud_buffer;


  /**
   * Final visibility mask: bit i is set only when record i passes every filter.
   */
  private BitSet display_record;
  /**
   * Cached result of each filter. A null set means it must be rebuilt from its temp file, which
   * decideWhichToDisplay does before combining them.
   */
  private BitSet availability_bit_set;
  private BitSet qc_bit_set;
  private BitSet retrieval_type_bit_set;
  private BitSet mode_bit_set;
  private BitSet terrain_bit_set;
  private BitSet daynight_bit_set;
  private BitSet cloud_bit_set;


  /**
   * Records per staging block and per read chunk; 100 records take 200 bytes in a short file and
   * 400 bytes in an int or float file.
   */
  private static final int BUFFER_SIZE = 100;

  /**
   * Filter identifiers for decideWhichToDisplay. ALL rebuilds every filter, each other value
   * rebuilds only its own, and an unknown value rebuilds only the sets that are already null.
   */
  public static final int ALL = 0;
  public static final int AVAILABILITY = 1;
  public static final int QC = 2;
  public static final int RETRIEVAL_TYPE = 3;
  public static final int RETRIEVAL_MODE = 4;
  public static final int TERRAIN = 5;
  public static final int DAYNIGHT = 6;
  public static final int CLOUD = 7;


  /**
   * Lowest effective pressure a moisture point may have. At 0.0 every tabulated effective level
   * passes, since the smallest is 0.005.
   */
  private static final float TOP_MOISTURE_PRESSURE = 0.0f;


  /**
   * Sets only the group name and type; contains_data and is_baseline_group keep their default
   * false and no temp file names are set.
   */
  public Iasi02Record(short[] iasi2_record_array,
                      String data_group_name,
                      int data_group_type)
  {
    this.data_group_name = data_group_name;
    this.data_group_type = data_group_type;
  }


  /**
   * A group_number of 0 marks the baseline group; any other number leaves is_baseline_group false
   * unless setIsBaselineGroup changes it.
   */
  public Iasi02Record(String window_name,
                      int group_number,
                      String data_group_name,
                      int data_group_type)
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
   * Externalizable creates the object through this constructor before readExternal fills its
   * fields, so it must stay public and take no arguments.
   */
  public Iasi02Record() {
    contains_data = false;
  }


  /**
   * Must run before the first extractData call, since it opens the ten temp files and allocates
   * the staging buffers and display_record. Calling it again empties the files of an earlier pass,
   * because FileOutputStream opens them without append.
   */
  public void prepareForDataExtraction(int number_of_records) {
    this.number_of_records = number_of_records;

    try {
      // Files go in a pdisp_dir folder under the working directory; e.g. window W and group 2 give
      // pdisp_dir/W_2_date.tmp. The folder is not created here, so if it is absent the first open
      // throws, the trace is printed, and that stream and all the ones after it stay null.
      String folder = System.getProperty("user.dir")
                  + System.getProperty("file.separator")
                  + "pdisp_dir"
                  + System.getProperty("file.separator");

      contains_data_filename = folder + window_name + "_" + group_number + "_containsdata.tmp";
      contains_data_file = new FileOutputStream(contains_data_filename);

      date_filename = folder + window_name + "_" + group_number + "_date.tmp";
      date_file = new FileOutputStream(date_filename);

      time_filename = folder + window_name + "_" + group_number + "_time.tmp";
      time_file = new FileOutputStream(time_filename);
  
      lat_filename = folder + window_name + "_" + group_number + "_latitude.tmp";
      lat_file = new FileOutputStream(lat_filename);

      lon_filename = folder + window_name + "_" + group_number + "_longitude.tmp";
      lon_file = new FileOutputStream(lon_filename);

      qc_filename = folder + window_name + "_" + group_number + "_qc.tmp";
      qc_file = new FileOutputStream(qc_filename);

      mode_filename = folder + window_name + "_" + group_number + "_mode.tmp";
      mode_file = new FileOutputStream(mode_filename);

      terrain_filename = folder + window_name + "_" + group_number + "_terrain.tmp";
      terrain_file = new FileOutputStream(terrain_filename);

      daynight_filename = folder + window_name + "_" + group_number + "_daynight.tmp";
      daynight_file = new FileOutputStream(daynight_filename);

      cloud_filename = folder + window_name + "_" + group_number + "_cloud.tmp";
      cloud_file = new FileOutputStream(cloud_filename);
    }
    catch(IOException e) {
      e.printStackTrace();
    }

    // Each buffer holds one block of BUFFER_SIZE records: ints for date and time, floats for
    // position and shorts for the flags.
    contains_data_buffer = new short[BUFFER_SIZE];
    date_buffer = new int[BUFFER_SIZE];
    time_buffer = new int[BUFFER_SIZE];
    lat_buffer = new float[BUFFER_SIZE];
    lon_buffer = new float[BUFFER_SIZE];
    qc_buffer = new short[BUFFER_SIZE];
    mode_buffer = new short[BUFFER_SIZE];
    terrain_buffer = new short[BUFFER_SIZE];
    daynight_buffer = new short[BUFFER_SIZE];
    cloud_buffer = new short[BUFFER_SIZE];

    /*
      Fill the buffers with the missing value so that if they
      aren't completely overwritten when writing to file, the missing
      value will be insterted into the file for each non-overwritten element
    */
    int mv = -32768;
    // contains_data_buffer starts at 0 rather than the missing value, so a slot that is never
    // filled reads back as an empty record in the availability filter.
    Arrays.fill(contains_data_buffer,(short) 0);
    Arrays.fill(date_buffer, mv);
    Arrays.fill(time_buffer, mv);
    Arrays.fill(lat_buffer, (float) mv);
    Arrays.fill(lon_buffer, (float) mv);
    Arrays.fill(qc_buffer,(short) mv);
    Arrays.fill(mode_buffer,(short) mv);
    Arrays.fill(terrain_buffer,(short) mv);
    Arrays.fill(daynight_buffer,(short) mv);
    Arrays.fill(cloud_buffer,(short) mv);

    // The first record of the pass goes into slot 0.
    buffer_index = 0;

    // All bits start clear, so no record is visible until turnAllCollocationsOn or
    // decideWhichToDisplay sets them.
    display_record = new BitSet(this.number_of_records);
  }


  /**
   * Called once per record, in file order, after prepareForDataExtraction. Each record fills the
   * next slot whether it has data or not, which keeps record i at position i in all ten temp
   * files.
   */
  public void extractData(DataInputStream in,
                          boolean data_needs_to_be_byte_swapped)
  {
    /*
      Create the buffer and read all of this record's short values
      from the input stream into it.  Perform byte swap if needed.

      Next, determine if this record contains any actual data, that
      is, at least one value that's not just the missing value.
      If there's some data, get each item of stored data we're interested
      in testing for on date/time/lat/lon/etc filter conditions.

      If the buffers are filled, we put their contents in temp files and
      re-initialize the buffers.
    */

    buffer = new short[6500];
    // Reads 6500 big-endian shorts, 13000 bytes per record. A failed read prints the trace and
    // leaves 0 in that slot, and the loop still tries every remaining slot.
    for(int ii = 0; ii < buffer.length; ii ++){
      try {
        buffer[ii] = in.readShort();
      } catch(Exception e) {
        e.printStackTrace();
      }

      // Swapping after the read turns little-endian input into the right value; e.g. bytes read as
      // 0x0102 become 0x0201.
      if(data_needs_to_be_byte_swapped)
        buffer[ii] = EdgeUtils.shortByteSwap(buffer[ii]);
    }

    boolean contains_some_data = false;
    // Stops at the first value that is not -32768, so a record made only of missing values counts
    // as empty.
    for(int ii = 0; !contains_some_data && ii < buffer.length; ii ++){
      if(buffer[ii] != -32768)
        contains_some_data = true;
    }

    if(!contains_some_data) {
      // An empty record still takes its slot, left at the fill values (0 for contains_data, -32768
      // elsewhere), so every later record keeps its index in each file.
      buffer_index ++;
    }
    else {
      contains_data_buffer[buffer_index] = 1;
      // getDate, getTime, getLatitude and getLongitude read the buffer just filled, so these calls
      // must come after the read loop.
      date_buffer[buffer_index] = getDate();
      time_buffer[buffer_index] = getTime();
      lat_buffer[buffer_index] = getLatitude();
      lon_buffer[buffer_index] = getLongitude();
      // Stored raw: offset 16 is the QC code, 17 the retrieval mode and 25 the surface class, the
      // same offsets buildParameterTable labels.
      qc_buffer[buffer_index] = buffer[16];
      mode_buffer[buffer_index] = buffer[17];
      terrain_buffer[buffer_index] = buffer[25];

      // Offset 19 is the value buildParameterTable shows as Solar Zenith Angle, in 1/128 units.
      // Below 90 gives 1 and 90 or more gives 0; e.g. 11520/128 = 90.0 gives 0 and 11392/128 =
      // 89.0 gives 1. A missing angle leaves -32768.
      daynight_buffer[buffer_index] = -32768;
      if(buffer[19] != -32768) {
        if((buffer[19]/128.0f) < 90.0f)
          daynight_buffer[buffer_index] = 1;
        else
          daynight_buffer[buffer_index] = 0;
      }

      // getCloudFlag returns 0, 1, 2 or -32768, so the cast to short never loses information.
      cloud_buffer[buffer_index] = (short) getCloudFlag();

      buffer_index ++;
    }


    // Flushing as soon as a block is full keeps at most BUFFER_SIZE records in memory. The refill
    // below restores the fill values that empty records in the next block rely on.
    if(buffer_index >= BUFFER_SIZE) {
      writeExtractedData();

      // Re-initialize the buffer arrays
      int mv = -32768;
      // Same fill values as in prepareForDataExtraction; if they differed, empty records in later
      // blocks would read back differently from those in the first block.
      Arrays.fill(contains_data_buffer,(short) 0);
      Arrays.fill(date_buffer, mv);
      Arrays.fill(time_buffer, mv);
      Arrays.fill(lat_buffer, (float) mv);
      Arrays.fill(lon_buffer, (float) mv);
      Arrays.fill(qc_buffer,(short) mv);
      Arrays.fill(mode_buffer,(short) mv);
      Arrays.fill(terrain_buffer,(short) mv);
      Arrays.fill(daynight_buffer,(short) mv);
      Arrays.fill(cloud_buffer,(short) mv);
    }
  }


  /**
   * Appends the first buffer_index entries of each staging buffer to its temp file in
   * DataOutputStream's big-endian encoding, which the filter checks read back with readShort. Each
   * field is encoded in memory first and written with a single write call. buffer_index goes back
   * to 0 only after all ten writes succeed; after an IOException it keeps its value.
   */
  private void writeExtractedData() {
    try {
      ByteArrayOutputStream contains_data_baos = new ByteArrayOutputStream();
      DataOutputStream contains_data_dos = new DataOutputStream(contains_data_baos);
      // e.g. a full block with buffer_index 100 gives 200 bytes for each short file and 400 bytes
      // for the date, time, latitude and longitude files.
      for(int ii = 0; ii < buffer_index; ii ++)
        contains_data_dos.writeShort(contains_data_buffer[ii]);
      byte[] contains_data_bytes = contains_data_baos.toByteArray();
      contains_data_file.write(contains_data_bytes);

      ByteArrayOutputStream date_baos = new ByteArrayOutputStream();
      DataOutputStream date_dos = new DataOutputStream(date_baos);
      for(int ii = 0; ii < buffer_index; ii ++)
        date_dos.writeInt(date_buffer[ii]);
      byte[] date_bytes = date_baos.toByteArray();
      date_file.write(date_bytes);

      ByteArrayOutputStream time_baos = new ByteArrayOutputStream();
      DataOutputStream time_dos = new DataOutputStream(time_baos);
      for(int ii = 0; ii < buffer_index; ii ++)
        time_dos.writeInt(time_buffer[ii]);
      byte[] time_bytes = time_baos.toByteArray();
      time_file.write(time_bytes);

      ByteArrayOutputStream lat_baos = new ByteArrayOutputStream();
      DataOutputStream lat_dos = new DataOutputStream(lat_baos);
      for(int ii = 0; ii < buffer_index; ii ++)
        lat_dos.writeFloat(lat_buffer[ii]);
      byte[] lat_bytes = lat_baos.toByteArray();
      lat_file.write(lat_bytes);

      ByteArrayOutputStream lon_baos = new ByteArrayOutputStream();
      DataOutputStream lon_dos = new DataOutputStream(lon_baos);
      for(int ii = 0; ii < buffer_index; ii ++)
        lon_dos.writeFloat(lon_buffer[ii]);
      byte[] lon_bytes = lon_baos.toByteArray();
      lon_file.write(lon_bytes);

      ByteArrayOutputStream qc_baos = new ByteArrayOutputStream();
      DataOutputStream qc_dos = new DataOutputStream(qc_baos);
      for(int ii = 0; ii < buffer_index; ii ++)
        qc_dos.writeShort(qc_buffer[ii]);
      byte[] qc_bytes = qc_baos.toByteArray();
      qc_file.write(qc_bytes);

      ByteArrayOutputStream mode_baos = new ByteArrayOutputStream();
      DataOutputStream mode_dos = new DataOutputStream(mode_baos);
      for(int ii = 0; ii < buffer_index; ii ++)
        mode_dos.writeShort(mode_buffer[ii]);
      byte[] mode_bytes = mode_baos.toByteArray();
      mode_file.write(mode_bytes);

      ByteArrayOutputStream terrain_baos = new ByteArrayOutputStream();
      DataOutputStream terrain_dos = new DataOutputStream(terrain_baos);
      for(int ii = 0; ii < buffer_index; ii ++)
        terrain_dos.writeShort(terrain_buffer[ii]);
      byte[] terrain_bytes = terrain_baos.toByteArray();
      terrain_file.write(terrain_bytes);

      ByteArrayOutputStream daynight_baos = new ByteArrayOutputStream();
      DataOutputStream daynight_dos = new DataOutputStream(daynight_baos);
      for(int ii = 0; ii < buffer_index; ii ++)
        daynight_dos.writeShort(daynight_buffer[ii]);
      byte[] daynight_bytes = daynight_baos.toByteArray();
      daynight_file.write(daynight_bytes);

      ByteArrayOutputStream cloud_baos = new ByteArrayOutputStream();
      DataOutputStream cloud_dos = new DataOutputStream(cloud_baos);
      for(int ii = 0; ii < buffer_index; ii ++)
        cloud_dos.writeShort(cloud_buffer[ii]);
      byte[] cloud_bytes = cloud_baos.toByteArray();
      cloud_file.write(cloud_bytes);


      // The next block starts at slot 0; the caller refills the staging arrays.
      buffer_index = 0;
    }
    catch(IOException e) {
      e.printStackTrace();
    }
  }


  /**
   * Runs once after the last extractData call: it flushes the partial block, drops the staging
   * buffers and closes all ten files. extractData cannot be used again until
   * prepareForDataExtraction has run, since the staging arrays are null afterwards.
   */
  public void finishDataExtraction() {
    buffer_index ++;
    writeExtractedData();


    // Delete all the buffers.
    contains_data_buffer = null;
    date_buffer = null;
    time_buffer = null;
    lat_buffer = null;
    lon_buffer = null;
    qc_buffer = null;
    mode_buffer = null;
    terrain_buffer = null;
    daynight_buffer = null;
    cloud_buffer = null;


    try {
      contains_data_file.close();
      date_file.close();
      time_file.close();
      lat_file.close();
      lon_file.close();
      qc_file.close();
      mode_file.close();
      terrain_file.close();
      daynight_file.close();
      cloud_file.close();
    }
    catch(IOException e) {
      e.printStackTrace();
    }
  }

  
  /**
   * Builds the map layers from the latitude, longitude and terrain temp files rather than from the
   * record buffer. The baseline group always gets one location plotter, colored by surface class
   * when color coding is on; any other group gets a black plotter only when its panel asks to show
   * locations, so the result may be empty.
   */
  public Vector createMapPlotters(DataGroupPanel p) {
    // Needs an Iasi02GroupPanel; any other DataGroupPanel subtype throws ClassCastException here.
    Iasi02GroupPanel group_panel = (Iasi02GroupPanel) p;
    Vector plotters = new Vector();

    if(is_baseline_group){
      // The label stays empty unless the panel shows satellite names.
      String label = "";
      if(group_panel.getShowSatName())
        label = getGroupDescription();

      if(group_panel.getColorCodeLocation()){
        Color color = null;
        // Legend entries are parallel arrays indexed by surface class 0 to 7, the codes written to
        // the terrain file; e.g. class 2 is drawn orange. They are passed to the plotter as a
        // three-element Vector in the order codes, descriptions, colors.
        int[] terrain_types = new int[8];
        terrain_types[0] = 0;
        terrain_types[1] = 1;
        terrain_types[2] = 2;
        terrain_types[3] = 3;
        terrain_types[4] = 4;
        terrain_types[5] = 5;
        terrain_types[6] = 6;
        terrain_types[7] = 7;
        String[] legend_descriptions = new String[8];
        legend_descriptions[0] = "0";
        legend_descriptions[1] = "1";
        legend_descriptions[2] = "2";
        legend_descriptions[3] = "3";
        legend_descriptions[4] = "4";
        legend_descriptions[5] = "5";
        legend_descriptions[6] = "6";
        legend_descriptions[7] = "7";
        Color[] legend_colors = new Color[8];
        legend_colors[0] = Color.blue;
        legend_colors[1] = new Color(160,80,0);
        legend_colors[2] = Color.orange;
        legend_colors[3] = new Color(128,128,128);
        legend_colors[4] = new Color(175,175,175);
        legend_colors[5] = new Color(0,128,128);
        legend_colors[6] = new Color(0,175,175);
        legend_colors[7] = new Color(200,0,200);

        Vector legend_info = new Vector(3);
        legend_info.add(terrain_types);
        legend_info.add(legend_descriptions);
        legend_info.add(legend_colors);

        // Passing terrain_filename lets the plotter pick each point's color from the same record
        // index in the terrain file.
        plotters.add(new PdispLocationPlotter(lat_filename,
                                              lon_filename,
                                              terrain_filename,
                                              legend_info,
                                              label,
                                              number_of_records,
                                              is_baseline_group));
      }
      else {
        // no color coding
        plotters.add(new PdispLocationPlotter(lat_filename,
                                              lon_filename,
                                              Color.black,
                                              label,
                                              number_of_records,
                                              is_baseline_group));
      }
    }
    else {
      if(group_panel.getShowLocation()){
        // As in the baseline branch, the label is the group name only when satellite names are
        // shown.
        String label = getGroupDescription();
        if(!group_panel.getShowSatName())
           label = "";

        plotters.add(new PdispLocationPlotter(lat_filename,
                                              lon_filename,
                                              Color.black,
                                              label,
                                              number_of_records,
                                              is_baseline_group));
      }
    }

    return plotters;
  }

  
  /**
   * Builds profile-graph overlays from the record currently in buffer, so a record must have been
   * loaded by extractData or addDataBuffer; with buffer still null, requesting either overlay
   * throws NullPointerException at the first offset read.
   */
  public Vector createGraphPlotters(DataGroupPanel p) {
    Iasi02GroupPanel group_panel = (Iasi02GroupPanel) p;
    Vector plotters = new Vector();


    if(group_panel.getShowClouds()){
      boolean cloud_pressure_available = false;
      String line_name = getGroupDescription();

      // Offset 275 is stored in tenths and 0 is treated like missing; e.g. 6500 gives 650.0 while
      // 0 stays -32768.0.
      float top_cloud_pressure = -32768.0f;
      if(buffer[275] != -32768 && buffer[275] != 0)
         top_cloud_pressure = buffer[275]/10.0f;

      // Offset 283 is in hundredths, e.g. 75 gives 0.75. The pressure-axis value and the
      // availability flag are passed as -32768.0 and false.
      float cloud_max_fraction = -32768.0f;
      float pdisp_pressure_axis_value1 = -32768.0f;

      if(buffer[283] != -32768)
        cloud_max_fraction = buffer[283]/100.0f;

      plotters.add(new ProfileCloudPlotter(line_name,
                                           top_cloud_pressure,
                                           pdisp_pressure_axis_value1,
                                           cloud_max_fraction,
                                           cloud_pressure_available));
    }


    if(group_panel.getShowSurface()){
      String line_name = getGroupDescription();
      // Surface pressure comes from offset 27 in tenths and surface temperature from offset 26 in
      // 1/64 units, e.g. 18560 gives 290.0; the last plotter argument is -32768.
      float surface_pressure = getSurfacePressure();


      float surface_temp = -32768.0f;
      if(buffer[26] != -32768)
        surface_temp = buffer[26]/64.0f;

      plotters.add(new ProfileSurfacePlotter(line_name,
                                             surface_pressure,
                                             surface_temp,
                                             -32768));
    }


    return plotters;
  }


  /**
   * Resets every filter to keep all records and makes display_record all true. Does nothing while
   * display_record is null, i.e. before prepareForDataExtraction or a restore that supplied it.
   */
  public void turnAllCollocationsOn() {
    if(display_record != null){
      display_record.clear();
      // clear followed by flip(0, n) sets bits 0 to n-1; e.g. n = 250 sets 250 bits. The same
      // idiom builds each all-true set below.
      display_record.flip(0,number_of_records);

      // A baseline group still runs the availability check with every option on; since that check
      // refuses empty records for baselines, its availability set hides records without data.
      if(is_baseline_group)
        doAvailabilityCheck(null);
      else {
        availability_bit_set = new BitSet(number_of_records);
        availability_bit_set.clear();
        availability_bit_set.flip(0,number_of_records);
      }

      // display_record stays all true here; the per-filter sets only affect it once
      // decideWhichToDisplay combines them.
      qc_bit_set = new BitSet(number_of_records);
      qc_bit_set.clear();
      qc_bit_set.flip(0,number_of_records);

      retrieval_type_bit_set = new BitSet(number_of_records);
      retrieval_type_bit_set.clear();
      retrieval_type_bit_set.flip(0,number_of_records);

      mode_bit_set = new BitSet(number_of_records);
      mode_bit_set.clear();
      mode_bit_set.flip(0,number_of_records);

      terrain_bit_set = new BitSet(number_of_records);
      terrain_bit_set.clear();
      terrain_bit_set.flip(0,number_of_records);

      daynight_bit_set = new BitSet(number_of_records);
      daynight_bit_set.clear();
      daynight_bit_set.flip(0,number_of_records);

      cloud_bit_set = new BitSet(number_of_records);
      cloud_bit_set.clear();
      cloud_bit_set.flip(0,number_of_records);
    }
  }


  /**
   * Rebuilds the filter named by change_filter, then ANDs all seven cached sets into
   * display_record and returns that same object, not a copy. Any set that is still null is rebuilt
   * as well, so on a fresh object the first call computes all seven. Needs display_record from
   * prepareForDataExtraction, and a non-null panel for every check except availability.
   */
  public BitSet decideWhichToDisplay(int change_filter, DataGroupPanel panel){
    Iasi02GroupPanel ip = (Iasi02GroupPanel) panel;

    switch(change_filter) {
      case ALL:
        availability_bit_set = null;
        qc_bit_set = null;
        retrieval_type_bit_set = null;
        mode_bit_set = null;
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

      case RETRIEVAL_TYPE:
        retrieval_type_bit_set = null;
        break;

      case RETRIEVAL_MODE:
        mode_bit_set = null;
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

    // The order does not matter: each check fills only its own set from its own file.
    if(availability_bit_set == null)
      doAvailabilityCheck(ip);
    if(qc_bit_set == null)
      doQCCheck(ip);
    if(retrieval_type_bit_set == null)
      doRetrievalTypeCheck(ip);
    if(mode_bit_set == null)
      doRetrievalModeCheck(ip);
    if(terrain_bit_set == null)
      doTerrainCheck(ip);
    if(daynight_bit_set == null)
      doDayNightCheck(ip);
    if(cloud_bit_set == null)
      doCloudCheck(ip);


    // Start all true and narrow by each filter, so a record shows only if every filter keeps it;
    // e.g. a record dropped by the QC filter alone stays hidden whatever the others say.
    display_record.clear();
    display_record.flip(0,number_of_records);
    display_record.and(availability_bit_set);
    display_record.and(qc_bit_set);
    display_record.and(retrieval_type_bit_set);
    display_record.and(mode_bit_set);
    display_record.and(terrain_bit_set);
    display_record.and(daynight_bit_set);
    display_record.and(cloud_bit_set);


    return display_record;
  }



  /**
   * Builds availability_bit_set from the contains-data file. Setting 0 accepts records with data
   * (value 1), setting 1 accepts empty records (value 0), and -32768 is never accepted. A null
   * panel counts as both settings on, and a baseline group never accepts empty records.
   */
  private void doAvailabilityCheck(Iasi02GroupPanel p){
     boolean[] availability_settings = new boolean[2];

     if(p != null){
        availability_settings = p.getAvailabilitySettings();
     }
     else {
       // panel is null, so all buttons are selected
       Arrays.fill(availability_settings,true);
     }

     availability_bit_set = new BitSet(number_of_records);

     boolean accept01 = availability_settings[0];
     boolean accept00 = availability_settings[1];
     if(is_baseline_group)
       accept00 = false;


     // Only when both kinds are accepted is the file skipped and every record kept; a baseline
     // group never takes this branch.
     if(accept01 && accept00) {
       availability_bit_set.clear();
       availability_bit_set.flip(0,number_of_records);
     }
     else {
       try{
         DataInputStream in = new DataInputStream(new FileInputStream(contains_data_filename));
         // Reads in chunks of up to BUFFER_SIZE records, e.g. 250 records give chunks of 100, 100
         // and 50 at 2 bytes each. If the file is shorter, readFully throws EOFException, the
         // trace is printed, and records not yet reached keep clear bits and stay hidden. The
         // other checks read their files the same way.
         int rec = 0;
         while(rec < number_of_records) {
           int bytes_to_read = BUFFER_SIZE;
           if(rec + BUFFER_SIZE > number_of_records)
             bytes_to_read = number_of_records - rec;
           byte[] bytes = new byte[bytes_to_read*2]; // 2 bytes in a short
           in.readFully(bytes);
           DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));

           for(int ii = 0; ii < bytes_to_read; ii ++) {
             short value = dis.readShort();

             boolean keep_record = true;

             // Example: with settings {true, false}, a value of 1 is kept while 0 and -32768 are
             // dropped.
             if(value == -32768)
               keep_record = false;
             if(!accept01 && (value == 1))
               keep_record = false;
             if(!accept00 && (value == 0))
               keep_record = false;

             availability_bit_set.set(rec,keep_record);
             rec ++;
          }
        }

        in.close();
      }
      catch(IOException e){
        e.printStackTrace();
      }
    }
  }


  /**
   * Keeps a record when its QC code's box is checked: settings 0 to 9 map to codes 0, 1, 2, 4, 8,
   * 9, 16, 17, 24 and 25, and setting 10 to the missing code. A code outside that list, such as 3,
   * is always kept. The panel must supply at least eleven settings.
   */
  private void doQCCheck(Iasi02GroupPanel p) {
    boolean[] qc_settings = p.getQCSettings();

    qc_bit_set = new BitSet(number_of_records);

    // With all eleven boxes checked nothing is filtered and the file is not read.
    if(qc_settings[0] && qc_settings[1] && qc_settings[2] && qc_settings[3] &&
       qc_settings[4] && qc_settings[5] && qc_settings[6] && qc_settings[7] &&
       qc_settings[8] && qc_settings[9] && qc_settings[10]){
      qc_bit_set.clear();
      qc_bit_set.flip(0,number_of_records);
    }
    else {
      try{
        DataInputStream in = new DataInputStream(new FileInputStream(qc_filename));
        int rec = 0;
        while(rec < number_of_records) {
          int bytes_to_read = BUFFER_SIZE;
          if(rec + BUFFER_SIZE > number_of_records)
            bytes_to_read = number_of_records - rec;
          byte[] bytes = new byte[bytes_to_read*2]; // 2 bytes in a short
          in.readFully(bytes);
          DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));

          for(int ii = 0; ii < bytes_to_read; ii ++) {
            short value = dis.readShort();

            boolean keep_record = true;

            // Example: with setting 5 unchecked, a record with code 9 is dropped, while one with
            // code 8 is kept as long as setting 4 is checked.
            if((value == 0) && !qc_settings[0])
              keep_record = false;
            if(value == 1 && !qc_settings[1])
              keep_record = false;
            if(value == 2 && !qc_settings[2])
              keep_record = false;
            if(value == 4 && !qc_settings[3])
              keep_record = false;
            if(value == 8 && !qc_settings[4])
              keep_record = false;
            if(value == 9 && !qc_settings[5])
              keep_record = false;
            if(value == 16 && !qc_settings[6])
              keep_record = false;
            if(value == 17 && !qc_settings[7])
              keep_record = false;
            if(value == 24 && !qc_settings[8])
              keep_record = false;
            if(value == 25 && !qc_settings[9])
              keep_record = false;
            if(value == -32768 && !qc_settings[10])
              keep_record = false;

            qc_bit_set.set(rec,keep_record);
            rec ++;
          }
        }

        in.close();
      }
      catch(IOException e){
        e.printStackTrace();
      }
    }
  }


  /**
   * Classifies each record by its QC code: 0 is an undefined type, 1, 4, 16 and 17 a physical-only
   * report, 9 and 25 a missing report, and -32768 a missing code; settings 0 to 3 accept those
   * four classes. Other codes, e.g. 2 or 8, match no class and are always kept.
   */
  private void doRetrievalTypeCheck(Iasi02GroupPanel p) {
    boolean[] retrieval_type_settings = p.getRetrievalTypeSettings();

    retrieval_type_bit_set = new BitSet(number_of_records);

    if(retrieval_type_settings[0] && retrieval_type_settings[1] && 
       retrieval_type_settings[2] && retrieval_type_settings[3]){
      retrieval_type_bit_set.clear();
      retrieval_type_bit_set.flip(0,number_of_records);
    }
    else {
      try{
        // Reads the QC file because the class is derived from the QC code.
        DataInputStream in = new DataInputStream(new FileInputStream(qc_filename));
        int rec = 0;
        while(rec < number_of_records) {
          int bytes_to_read = BUFFER_SIZE;
          if(rec + BUFFER_SIZE > number_of_records)
            bytes_to_read = number_of_records - rec;
          byte[] bytes = new byte[bytes_to_read*2]; // 2 bytes in a short
          in.readFully(bytes);
          DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));

          for(int ii = 0; ii < bytes_to_read; ii ++) {
            short value = dis.readShort();

            boolean keep_record = true;
            boolean undefined_retrieval_type = false;
            boolean physical_only_report = false;
            boolean missing_report = false;

            if(value == 0)
              undefined_retrieval_type = true;
            if(value == 1 || value == 4 || value == 16 || value == 17)
              physical_only_report = true;
            if(value == 9 || value == 25)
              missing_report = true;


            if(undefined_retrieval_type && !retrieval_type_settings[0])
              keep_record = false;
            if(physical_only_report && !retrieval_type_settings[1])
              keep_record = false;
            if(missing_report && !retrieval_type_settings[2])
              keep_record = false;
            if(value == -32768 && !retrieval_type_settings[3])
              keep_record = false;

            retrieval_type_bit_set.set(rec,keep_record);
            rec ++;
          }
        }

        in.close();
      }
      catch(IOException e){
        e.printStackTrace();
      }
    }
  }


  /**
   * Filters on the retrieval mode from offset 17: settings 0 to 3 accept 0, 1, -1 and -32768, and
   * buildParameterTable shows 0 as IR+MW and 1 as IR-only. Any other value is always kept, and
   * four checked boxes skip the file.
   */
  private void doRetrievalModeCheck(Iasi02GroupPanel p) {
    boolean[] retrieval_mode_settings = p.getRetrievalModeSettings();

    mode_bit_set = new BitSet(number_of_records);

    if(retrieval_mode_settings[0] && retrieval_mode_settings[1] && 
       retrieval_mode_settings[2] && retrieval_mode_settings[3]){
      mode_bit_set.clear();
      mode_bit_set.flip(0,number_of_records);
    }
    else {
      try{
        DataInputStream in = new DataInputStream(new FileInputStream(mode_filename));
        int rec = 0;
        while(rec < number_of_records) {
          int bytes_to_read = BUFFER_SIZE;
          if(rec + BUFFER_SIZE > number_of_records)
            bytes_to_read = number_of_records - rec;
          byte[] bytes = new byte[bytes_to_read*2]; // 2 bytes in a short
          in.readFully(bytes);
          DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));

          for(int ii = 0; ii < bytes_to_read; ii ++) {
            short value = dis.readShort();

            boolean keep_record = true;

            if((value == 0) && !retrieval_mode_settings[0])
              keep_record = false;
            if((value == 1) && !retrieval_mode_settings[1])
              keep_record = false;
            if((value == -1) && !retrieval_mode_settings[2])
              keep_record = false;
            if(value == -32768 && !retrieval_mode_settings[3])
              keep_record = false;

            mode_bit_set.set(rec,keep_record);
            rec ++;
          }
        }

        in.close();
      }
      catch(IOException e){
        e.printStackTrace();
      }
    }
  }


  /**
   * Filters on surface class: settings 0 to 7 accept classes 0 to 7 and setting 8 the missing
   * value. Any other value, e.g. 9, is always kept, and nine checked boxes skip the file.
   */
  private void doTerrainCheck(Iasi02GroupPanel p) {
    boolean[] terrain_settings = p.getTerrainSettings();

    terrain_bit_set = new BitSet(number_of_records);

    if(terrain_settings[0] && terrain_settings[1] && terrain_settings[2] &&
       terrain_settings[3] && terrain_settings[4] && terrain_settings[5] &&
       terrain_settings[6] && terrain_settings[7] && terrain_settings[8]){
      terrain_bit_set.clear();
      terrain_bit_set.flip(0,number_of_records);
    }
    else {
      try{
        DataInputStream in = new DataInputStream(new FileInputStream(terrain_filename));
        int rec = 0;
        while(rec < number_of_records) {
          int bytes_to_read = BUFFER_SIZE;
          if(rec + BUFFER_SIZE > number_of_records)
            bytes_to_read = number_of_records - rec;
          byte[] bytes = new byte[bytes_to_read*2]; // 2 bytes in a short
          in.readFully(bytes);
          DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));

          for(int ii = 0; ii < bytes_to_read; ii ++) {
            short value = dis.readShort();

            boolean keep_record = true;

            if(value == 0 && !terrain_settings[0])
              keep_record = false;
            if(value == 1 && !terrain_settings[1])
              keep_record = false;
            if(value == 2 && !terrain_settings[2])
              keep_record = false;
            if(value == 3 && !terrain_settings[3])
              keep_record = false;
            if(value == 4 && !terrain_settings[4])
              keep_record = false;
            if(value == 5 && !terrain_settings[5])
              keep_record = false;
            if(value == 6 && !terrain_settings[6])
              keep_record = false;
            if(value == 7 && !terrain_settings[7])
              keep_record = false;
            if(value == -32768 && !terrain_settings[8])
              keep_record = false;

            terrain_bit_set.set(rec,keep_record);
            rec ++;
          }
        }

        in.close();
      }
      catch(IOException e){
        e.printStackTrace();
      }
    }
  }


  /**
   * Filters on the day/night flag written by extractData: setting 0 accepts 0, setting 1 accepts 1
   * and setting 2 accepts a missing flag.
   */
  private void doDayNightCheck(Iasi02GroupPanel p) {
    boolean[] daynight_settings = p.getDayNightSettings();

    daynight_bit_set = new BitSet(number_of_records);


    if(daynight_settings[0] && daynight_settings[1]) {
      // Day and night are both accepted, so missing flags are accepted
      // too and every record is kept
      daynight_settings[2] = true;
      if(daynight_settings[2]){
        daynight_bit_set.clear();
        daynight_bit_set.flip(0,number_of_records);
        return;
      }
    }


    // Reached only when day or night is unchecked; e.g. settings {true, false, false} keep 0 and
    // drop both 1 and -32768.
    try{
      DataInputStream in = new DataInputStream(new FileInputStream(daynight_filename));
      int rec = 0;
      while(rec < number_of_records) {
        int bytes_to_read = BUFFER_SIZE;
        if(rec + BUFFER_SIZE > number_of_records)
          bytes_to_read = number_of_records - rec;
        byte[] bytes = new byte[bytes_to_read*2]; // 2 bytes in a short
        in.readFully(bytes);
        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));

        for(int ii = 0; ii < bytes_to_read; ii ++) {
          short value = dis.readShort();

          boolean keep_record = true;

          if(value == 0 && !daynight_settings[0])
            keep_record = false;
          if(value == 1 && !daynight_settings[1])
            keep_record = false;

          // a missing daynight flag (-32768) is kept only if its option is selected
          if(value == -32768 && !daynight_settings[2])
            keep_record = false;

          daynight_bit_set.set(rec,keep_record);
          rec ++;
        }
      }

      in.close();
    }
    catch(IOException e){
      e.printStackTrace();
    }
  }


  /**
   * Filters on the cloud flag from getCloudFlag: settings 0 to 2 accept flags 0, 1 and 2 and
   * setting 3 the missing flag. Any other value is always kept, and four checked boxes skip the
   * file.
   */
  private void doCloudCheck(Iasi02GroupPanel p) {
    boolean[] cloud_settings = p.getCloudSettings();

    cloud_bit_set = new BitSet(number_of_records);

    if(cloud_settings[0] && cloud_settings[1] && cloud_settings[2] && cloud_settings[3]){
      cloud_bit_set.clear();
      cloud_bit_set.flip(0,number_of_records);
    }
    else {
      try{
        DataInputStream in = new DataInputStream(new FileInputStream(cloud_filename));
        int rec = 0;
        while(rec < number_of_records) {
          int bytes_to_read = BUFFER_SIZE;
          if(rec + BUFFER_SIZE > number_of_records)
            bytes_to_read = number_of_records - rec;
          byte[] bytes = new byte[bytes_to_read*2]; // 2 bytes in a short
          in.readFully(bytes);
          DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));

          for(int ii = 0; ii < bytes_to_read; ii ++) {
            short value = dis.readShort();

            boolean keep_record = true;

            if(value == 0 && !cloud_settings[0])
              keep_record = false;
            if(value == 1 && !cloud_settings[1])
              keep_record = false;
            if(value == 2 && !cloud_settings[2])
              keep_record = false;
            if(value == -32768 && !cloud_settings[3])
              keep_record = false;

            cloud_bit_set.set(rec,keep_record);
            rec ++;
          }
        }

        in.close();
      }
      catch(IOException e){
        e.printStackTrace();
      }
    }
  }


  /**
   * Returns a new mask of records to use for automatic statistics, separate from the display
   * filters. All bits start on; a pass over the QC file clears records whose temperature class is
   * not allowed, and a pass over the terrain file clears records whose moisture class is not
   * allowed. A pass is skipped when both its flags are true, and with both false it clears every
   * record.
   */
  public BitSet decideWhichToUseForAutoVstat(int profile_type_selected,
                                             boolean allow_qc_good_for_temp,
                                             boolean allow_qc_bad_for_temp,
                                             boolean allow_qc_good_for_moist,
                                             boolean allow_qc_bad_for_moist)
  {
    BitSet results_bitset = new BitSet(number_of_records);
    results_bitset.clear();
    results_bitset.flip(0,number_of_records);


    if(!allow_qc_good_for_temp || !allow_qc_bad_for_temp) {
      try{
        DataInputStream in = new DataInputStream(new FileInputStream(qc_filename));
        int rec = 0;
        while(rec < number_of_records) {
          int bytes_to_read = BUFFER_SIZE;
          if(rec + BUFFER_SIZE > number_of_records)
            bytes_to_read = number_of_records - rec;
          byte[] bytes = new byte[bytes_to_read*2]; // 2 bytes in a short
          in.readFully(bytes);
          DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));

          for(int ii = 0; ii < bytes_to_read; ii ++) {
            boolean is_qc_good_for_temp;
            short value = dis.readShort();

            // Profile types 0, 1, 2 and 4 count only code 0 as good; type 5 also accepts 1, 4, 16
            // and 17, so a missing code is bad for all five. Any other type counts every record as
            // good.
            if(profile_type_selected == 1){
              if(value == 0)
                is_qc_good_for_temp = true;
              else
                is_qc_good_for_temp = false;
            }
            else if(profile_type_selected == 2){
              if(value == 0)
                is_qc_good_for_temp = true;
              else
                is_qc_good_for_temp = false;
            }
            else if(profile_type_selected == 4){
              if(value == 0)
                is_qc_good_for_temp = true;
              else
                is_qc_good_for_temp = false;
            }
            else if(profile_type_selected == 5){
              if((value == 0) || (value == 1) || (value == 4) || (value == 16) || (value == 17))
                is_qc_good_for_temp = true;
              else
                is_qc_good_for_temp = false;
            }
            else if(profile_type_selected == 0){
              if(value == 0)
                is_qc_good_for_temp = true;
              else
                is_qc_good_for_temp = false;
            }
            else {
              is_qc_good_for_temp = true;
            }


            // Example: type 1, code 0 and allow_qc_good_for_temp false clears the bit; the same
            // record with code 8 and allow_qc_bad_for_temp false is cleared too.
            if(!allow_qc_good_for_temp && is_qc_good_for_temp){
              results_bitset.set(rec,false);
            }
            if(!allow_qc_bad_for_temp && !is_qc_good_for_temp){
              results_bitset.set(rec,false);
            }

            rec ++;
          }
        }

        in.close();
      }
      catch(IOException e){
        e.printStackTrace();
      }
    }


    if(!allow_qc_good_for_moist || !allow_qc_bad_for_moist) {
      try{
        // The moisture pass reads the surface-class file, so its result does not depend on the QC
        // code.
        DataInputStream in = new DataInputStream(new FileInputStream(terrain_filename));
        int rec = 0;
        while(rec < number_of_records) {
          int bytes_to_read = BUFFER_SIZE;
          if(rec + BUFFER_SIZE > number_of_records)
            bytes_to_read = number_of_records - rec;
          byte[] bytes = new byte[bytes_to_read*2]; // 2 bytes in a short
          in.readFully(bytes);
          DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));

          for(int ii = 0; ii < bytes_to_read; ii ++) {
            boolean is_qc_good_for_moist;
            short value = dis.readShort();

            // terrain class 2 counts as good for moisture
            if(value == 2)
              is_qc_good_for_moist = true;
            else
              is_qc_good_for_moist = false;


            // A bit cleared by the temperature pass is never set again here; both passes only
            // remove records.
            if(!allow_qc_good_for_moist && is_qc_good_for_moist){
              results_bitset.set(rec,false);
            }
            if(!allow_qc_bad_for_moist && !is_qc_good_for_moist){
              results_bitset.set(rec,false);
            }

            rec ++;
          }
        }

        in.close();
      }
      catch(IOException e){
        e.printStackTrace();
      }
    }


    return results_bitset;
  }



  /**
   * Loads one record for display or profile use without touching the temp files or staging
   * buffers, and sets contains_data, which extractData does not.
   */
  public void addDataBuffer(DataInputStream in, 
                            boolean data_needs_to_be_byte_swapped)
  {
    /*
      Create the buffer and read all of this record's short values
      from the input stream into it.  Perform byte swap if needed.

      Determine if this record contains any actual data, that
      is, at least one value that's not just the missing value.
    */

    buffer = new short[6500];
    for(int ii = 0; ii < buffer.length; ii ++){
      try {
        // As in extractData, a failed read prints the trace and leaves 0 in the slot.
        buffer[ii] = in.readShort();
      } catch(IOException e) {
        e.printStackTrace();
      }

      if(data_needs_to_be_byte_swapped)
        buffer[ii] = EdgeUtils.shortByteSwap(buffer[ii]);
    }


    // Reset first so that loading an empty record after one with data does not keep the earlier
    // true.
    contains_data = false;
    for(int ii = 0; !contains_data && ii < buffer.length; ii ++){
      if(buffer[ii] != -32768)
        contains_data = true;
    }
  }



  public boolean containsData() {
    return contains_data;
  }

  public void setIsBaselineGroup(boolean b){
    is_baseline_group = b;
  }

  public int getGroupType() {
    return data_group_type;
  }

  public String getGroupDescription() {
    return data_group_name;
  }


  /**
   * Returns an empty string for every record.
   */
  public String getExtraGroupInfo(){
    return "";
  }


  /**
   * Offset 3 in units of 1/128, e.g. 5120 gives 40.0; a missing value stays -32768.0.
   */
  public float getLatitude() {
    float latitude = -32768.0f;
    if(buffer[3] != -32768)
      latitude = buffer[3]/128.0f;
    return latitude;
  }


  /**
   * Offset 4 with the same scaling, e.g. -11520 gives -90.0.
   */
  public float getLongitude() {
    float longitude = -32768.0f;
    if(buffer[4] != -32768)
      longitude = buffer[4]/128.0f;
    return longitude;
  }


  /**
   * Builds month/day/year from the year at offset 5 and month*100 + day at offset 6; e.g. 315
   * gives month 3 and day 15, printed as 3/15 followed by the year. Only the day is padded to two
   * digits.
   */
  public String getDateString() {
    short year = buffer[5];
    int month = buffer[6]/100;
    int day = buffer[6]%100;

    String date = "" + month + "/";
    if(day < 10)
      date = date + "0";
    date = date + day + "/" + year;

    return date;
  }


  public int getDate() {
    int date = -32768;
    if(buffer[5] != -32768 && buffer[6] != -32768){
      // Example: offset 6 holding 315 gives year*10000 + 315; if either part is missing the result
      // is -32768.
      date = buffer[5]*10000 + buffer[6]; // yyyymmdd
    }

    return date;
  }


  /**
   * The hour is offset 7 modulo 100 and offset 8 packs minutes*100 + seconds; e.g. 7 and 509 give
   * 07:05:09.
   */
  public String getTimeString() {
    int hour = buffer[7]%100;
    int minutes = buffer[8]/100;
    int seconds = buffer[8]%100;

    String time = "" + hour + ":";
    if(hour < 10)
      time = "0" + time;
    if(minutes < 10)
      time = time + "0" + minutes + ":";
    else
      time = time + minutes + ":";
    if(seconds < 10)
      time = time + "0" + seconds;
    else
      time = time + seconds;
    
    return time;
  }


  public int getTime() {
    int time = -32768;
    // Example: hour 12 and 3045 give 123045; if either part is missing the result is -32768.
    if(buffer[7] != -32768 && buffer[8] != -32768)
      time = (buffer[7]%100)*10000 + (buffer[8]);// 6-digit time

    return time;
  }


  /**
   * Maps surface class 0 to 2, class 2 to 0 and every other value, missing included, to 1. With no
   * record loaded it returns 0.
   */
  public int getSeaNonSea() {
    int sea_non_sea = 0;
    if(buffer != null) {
      if(buffer[25] == 0)
        sea_non_sea = 2;
      else if(buffer[25] == 2)
        sea_non_sea = 0;
      else
        sea_non_sea = 1;
    }


    return sea_non_sea;
  }


  /**
   * Passes when the code is missing, 0, or has bit value 8 clear; e.g. 9 fails (9 & 8 = 8) while
   * 17 passes (17 & 8 = 0). The Quality Flag row and getDataForNarcs use this version.
   */
  public boolean getQCFlag() {
    boolean qc = true;
    if(buffer[16] != -32768){
      if(buffer[16] != 0){
        if((buffer[16]&8) != 0)
          qc = false;
      }
    }
    return qc;
  }


  /**
   * The result does not depend on profile_type: it passes when bit value 1 or bit value 8 of the
   * QC code is clear. e.g. 9 has both set and fails, 8 passes on bit 1, and a missing code fails
   * both helpers.
   */
  public boolean getQCFlag(int profile_type){
    boolean result = false;

    if(passedIR() || passedMW()){
      result = true;
    }

    return result;
  }


  /**
   * True when the code is present and its lowest bit is clear, e.g. 16 passes and 17 fails.
   */
  private boolean passedIR() {
    boolean indicator = false;

    if(buffer[16] != -32768) {
      int qc_flag = buffer[16];
      int test = qc_flag&1;
      if(test == 0)
        indicator = true;
    }

    return indicator;
  }


  /**
   * True when the code is present and bit value 8 is clear, e.g. 17 passes and 24 fails.
   */
  private boolean passedMW() {
    boolean indicator = false;

    if(buffer[16] != -32768) {
      int qc_flag = buffer[16];
      int test = qc_flag&8;
      if(test == 0)
        indicator = true;
    }

    return indicator;
  }


  /**
   * Offset 425 is the number of cloud layers, and offsets 434 onward hold their fractional
   * coverage in hundredths, as buildParameterTable shows them. The raw values are summed, so 50
   * means a total of 0.50. A sum of 0 gives flag 0, above 0 up to 50 gives 1, and above 50 gives
   * 2. Example: layers of 20 and 45 sum to 65, flag 2. Missing fractions are skipped. A missing
   * layer count or a negative sum leaves -32768.
   */
  private int getCloudFlag() {
    int flag = -32768;
    short number_of_layers = buffer[425];

    if(number_of_layers == 0){
      flag = 0;
    }
    else if(number_of_layers != -32768) {
      // get the sum of all the fractional coverage values
      float fractional_sum = 0.0f;
      for(int ii = 0; ii < number_of_layers; ii ++) {
        if(buffer[434+ii] != -32768)
          fractional_sum = fractional_sum + buffer[434+ii];
      }

      if(fractional_sum == 0.0f)
        flag = 0;
      else if(fractional_sum > 0.0f && fractional_sum <= 50.0f)
        flag = 1;
      else if(fractional_sum > 50.0f)
        flag = 2;
    }
    
    return flag;
  }


  /**
   * Offset 27 in tenths, e.g. 10132 gives 1013.2; missing gives -32768.0. The profile builders use
   * it to mask and clean levels below the surface.
   */
  private float getSurfacePressure() {
    float pressure = -32768.0f;
    if(buffer[27] != -32768)
      pressure = buffer[27]/10.0f;
    return pressure;
  }


  /**
   * The names line up with getProfileTypes() and with the three slots of each profile array:
   * retrieved, MW, first guess.
   */
  public String[] getProfileNames(){
    String[] names = new String[3];
    names[0] = getGroupDescription();
    names[1] = "   MW";
    names[2] = "   First Guess";
    return names;
  }


  // overloading
  public String[] getProfileNames(int dummy){
    // The four-entry variant adds an IR+MW entry with type 4, which getDataForNarcs maps to the
    // same retrieved slot as type 1.
    String[] names = new String[4];
    names[0] = getGroupDescription();
    names[1] = "   IR+MW";
    names[2] = "   MW";
    names[3] = "   First Guess";
    return names;
  }



  /**
   * Types 1, 5 and 2 select profile slots 0, 1 and 2 in getDataForNarcs and getDataForVstats.
   */
  public int[] getProfileTypes(){
    int[] types = new int[3];
    types[0] = 1;
    types[1] = 5;
    types[2] = 2;

    return types;
  }


  // overloading
  public int[] getProfileTypes(int dummy){
    // Four types to match the four names of the overload above.
    int[] types = new int[4];
    types[0] = 1;
    types[1] = 4;
    types[2] = 5;
    types[3] = 2;

    return types;
  }


  /**
   * One false flag per profile name.
   */
  public boolean[] getProfileHasUncertaintyFlags(){
    boolean[] haz_uncertainty = new boolean[3];
    haz_uncertainty[0] = false;
    haz_uncertainty[1] = false;
    haz_uncertainty[2] = false;
    return haz_uncertainty;
  }

  // overloading
  public boolean[] getProfileHasUncertaintyFlags(int dummy){
    // One false flag for each of the four names of the overloaded getProfileNames.
    boolean[] haz_uncertainty = new boolean[4];
    haz_uncertainty[0] = false;
    haz_uncertainty[1] = false;
    haz_uncertainty[2] = false;
    haz_uncertainty[3] = false;
    return haz_uncertainty;
  }


  /**
   * Always three false entries.
   */
  public boolean[] getProfileHasDistributionID(){
    boolean[] haz_did = new boolean[3];
    Arrays.fill(haz_did,false);
    return haz_did;
  }


  /**
   * Returns retrieved, MW and first-guess temperature profiles in slots 0 to 2, or three nulls
   * when contains_data is false. Each level takes its pressure from getPressureLevels at the same
   * index, missing or below-surface levels are left out, and then cleanProfile and
   * setProfileType(1) are applied.
   */
  public Profile[] getTemperatureProfiles() {
    Profile[] profiles = new Profile[3];
    if(!containsData()) {
      for(int ii = 0; ii < 3; ii ++)
        profiles[ii] = null;
    }
    else {

      float surface_pressure = getSurfacePressure();
      String name = getGroupDescription();

      // Retrieved Temperature Profile
      profiles[0] = new Profile(0,
                                name,
                                0,
                                Color.black,
                                1,
                                0);
                             
      // Index ii of every temperature array matches index ii of the pressure table, e.g. level 96
      // pairs with 1013.9.
      float[] pressure_levels = getPressureLevels();
      float[] rt_temps = getRetrievedTemps();
      for(int ii = 0; ii < rt_temps.length; ii ++) {
        if(rt_temps[ii] != -32768.0f) {
          profiles[0].addItem(pressure_levels[ii],
                              rt_temps[ii]);
        }
      }

      // MIT Temperature Profile
      profiles[1] = new Profile(0,
                                "   MW",
                                0,
                                Color.black,
                                1,
                                0);
      float[] mit_temps = getMITTemps();
      for(int ii = 0; ii < mit_temps.length; ii ++) {
        if(mit_temps[ii] != -32768.0f) {
          profiles[1].addItem(pressure_levels[ii],
                              mit_temps[ii]);
        }
      }

      // First Guess Temperature Profile
      profiles[2] = new Profile(0,
                                "   1st Guess",
                                0,
                                Color.black,
                                1,
                                0);
      float[] fg_temps = getFGTemps();
      for(int ii = 0; ii < fg_temps.length; ii ++) {
        if(fg_temps[ii] != -32768.0f) {
          profiles[2].addItem(pressure_levels[ii],
                              fg_temps[ii]);
        }
      }


      // Runs only in the data branch, where all three slots were just filled, so none is null
      // here.
      for(int ii = 0; ii < profiles.length; ii ++) {
        profiles[ii].cleanProfile(surface_pressure);
        profiles[ii].setProfileType(1);
      }
    }

    return profiles;
  }


	/**
	 * Like getTemperatureProfiles, but plots dewpoints derived from the water vapor mixing ratios
	 * and sets profile type 3.
	 */
	public Profile[] getDewpointProfiles() {
    // Dewpoint Profiles

    Profile[] profiles = new Profile[3];
    profiles[0] = null;


    if(!containsData()) {
      for(int ii = 0; ii < 3; ii ++)
        profiles[ii] = null;
    }
    else {

      float surface_pressure = getSurfacePressure();
      String name = getGroupDescription();

      // Retrieved Dewpoint Profile
      profiles[0] = new Profile(0,
                                name,
                                0,
                                Color.black,
                                1,
                                1);

      // Dewpoints are placed at effective pressures, not at the nominal levels used for surface
      // masking; e.g. level 96 plots at 1000.0 rather than 1013.9.
      float[] effective_pressure_levels = getEffectivePressureLevels();
      float[] rt_dewpoints = getRetrievedDewpoints();

      for(int ii = 0; ii < rt_dewpoints.length; ii ++) {
        // Besides missing values, this drops points whose effective pressure is below
        // TOP_MOISTURE_PRESSURE; at 0.0 none are dropped.
        if(rt_dewpoints[ii] != -32768.0f &&
           effective_pressure_levels[ii] >= TOP_MOISTURE_PRESSURE)
        {
          profiles[0].addItem(effective_pressure_levels[ii],
                              rt_dewpoints[ii]);
        }
      }

      // MIT Dewpoint Profile
      profiles[1] = new Profile(0,
                                "   MW",
                                0,
                                Color.black,
                                1,
                                1);
      float[] mit_dewpoints = getMITDewpoints();
      for(int ii = 0; ii < mit_dewpoints.length; ii ++) {
        if(mit_dewpoints[ii] != -32768.0f &&
           effective_pressure_levels[ii] >= TOP_MOISTURE_PRESSURE)
        {
          profiles[1].addItem(effective_pressure_levels[ii],
                              mit_dewpoints[ii]);
        }
      }

      // First Guess Dewpoint Profile
      profiles[2] = new Profile(0,
                                "   1st Guess",
                                0,
                                Color.black,
                                1,
                                1);
      float[] fg_dewpoints = getFGDewpoints();
      for(int ii = 0; ii < fg_dewpoints.length; ii ++) {
        if(fg_dewpoints[ii] != -32768.0f &&
           effective_pressure_levels[ii] >= TOP_MOISTURE_PRESSURE)
        {
          profiles[2].addItem(effective_pressure_levels[ii],
                              fg_dewpoints[ii]);
        }
      }


      for(int ii = 0; ii < profiles.length; ii ++) {
        profiles[ii].cleanProfile(surface_pressure);
        profiles[ii].setProfileType(3);
      }
    }

    return profiles;
	}


	/**
	 * Mixing-ratio profiles at effective pressures with profile type 2; values come from
	 * exp(raw/1024), with very small and below-surface values masked.
	 */
	public Profile[] getWaterVaporProfiles() {
		Profile[] profiles = new Profile[3];

		if(!containsData()) {
      for(int ii = 0; ii < profiles.length; ii ++)
                profiles[ii] = null;
    }
    else {

      float surface_pressure = getSurfacePressure();
      String name = getGroupDescription();

      // Retrieved Water Vapor Profile
      profiles[0] = new Profile(0,
                                name,
                                0,
                                Color.black,
                                1,
                                1);
      float[] rt_water_vapor = getRetrievedWaterVapor();
      float[] effective_pressure_levels = getEffectivePressureLevels();
      for(int ii = 0; ii < rt_water_vapor.length; ii ++) {
        if(rt_water_vapor[ii] != -32768.0f &&
           effective_pressure_levels[ii] >= TOP_MOISTURE_PRESSURE)
        {
          profiles[0].addItem(effective_pressure_levels[ii],
                              rt_water_vapor[ii]);
        }
      }

      // MIT Water Vapor Profile
      profiles[1] = new Profile(0,
                                "   MW",
                                0,
                                Color.black,
                                1,
                                1);
      float[] mit_water_vapor = getMITWaterVapor();
      for(int ii = 0; ii < mit_water_vapor.length; ii ++) {
        if(mit_water_vapor[ii] != -32768.0f &&
           effective_pressure_levels[ii] >= TOP_MOISTURE_PRESSURE)
        {
          profiles[1].addItem(effective_pressure_levels[ii],
                              mit_water_vapor[ii]);
        }
      }

      // First Guess Water Vapor Profile
      profiles[2] = new Profile(0,
                                "   1st Guess",
                                0,
                                Color.black,
                                1,
                                1);
      float[] fg_water_vapor = getFGWaterVapor();
      for(int ii = 0; ii < fg_water_vapor.length; ii ++) {
        if(fg_water_vapor[ii] != -32768.0f &&
           effective_pressure_levels[ii] >= TOP_MOISTURE_PRESSURE)
        {
          profiles[2].addItem(effective_pressure_levels[ii],
                              fg_water_vapor[ii]);
        }
      }


      for(int ii = 0; ii < profiles.length; ii ++) {
        profiles[ii].cleanProfile(surface_pressure);
        profiles[ii].setProfileType(2);
      }
    }

    return profiles;
	}






  /**
   * Turns each temperature profile into a K profile on the standard profile's pressures. The
   * record's profile is interpolated to those pressures and K = |record - standard| / uncertainty,
   * e.g. 250.0 against 251.5 with uncertainty 0.5 gives 3.0. A level is skipped when any input is
   * -32768; without data or without a standard profile all three slots are null.
   */
  public Profile[] getTemperatureKProfiles(Profile standard_instrument_temperature_profile) {
    /*
      Profile indicies:
      0 - retrieved K profile
      1 - MW generated K profile
      2 - FG generated K profile
    */

    Profile[] profiles = getTemperatureProfiles(); // temporary array to simplify indexing
    Profile[] k_profiles = new Profile[profiles.length];


    if(!containsData() || standard_instrument_temperature_profile == null) {
      for(int ii = 0; ii < k_profiles.length; ii ++)
        k_profiles[ii] = null;
    }
    else {
      float surface_pressure = getSurfacePressure();

      float[] standard_pressures = standard_instrument_temperature_profile.getPressures();
      float[] standard_values = standard_instrument_temperature_profile.getValues();
      float[] standard_uncertainties = standard_instrument_temperature_profile.getUncertainties();


      for(int ii = 0; ii < profiles.length; ii ++) {
        if(profiles[ii] != null) {
          k_profiles[ii] = new Profile(0,
                                       "K Temperature",
                                       0,
                                       Color.black,
                                       1,
                                       1);

          // The loop reads the interpolated array by the standard-pressure index jj, so it must be
          // at least as long as standard_pressures.
          float[] interpolated_values = PressureConverter.interpolateLevelData(
                                           standard_pressures,
                                           profiles[ii].getPressures(),
                                           profiles[ii].getValues());


          for(int jj = 0; jj < standard_pressures.length; jj ++) {
            float standard_value = standard_values[jj];
            float uncertainty = standard_uncertainties[jj];
            float iasi_value = interpolated_values[jj];

            float k_value = -32768.0f;

            if(    standard_value != -32768.0f
                && iasi_value != -32768.0f
                && uncertainty != -32768.0f)
            {
              // A zero uncertainty gives Infinity, or NaN when both values match, since only
              // -32768 is screened out.
              k_value = Math.abs(iasi_value - standard_value)/uncertainty;
            }

            if(k_value != -32768.0f) {
              k_profiles[ii].addItem(standard_pressures[jj], k_value);
            }
          }

          k_profiles[ii].cleanProfile(surface_pressure);
          k_profiles[ii].setProfileType(1);
        }
        else {
          k_profiles[ii] = null;
        }
      }
    }

    return k_profiles;
  }





  /**
   * Same as getTemperatureKProfiles but on the water vapor profiles, whose values are mixing
   * ratios, so each standard value is converted to a mixing ratio at its own pressure before the
   * difference; K profiles get type 2.
   */
  public Profile[] getMoistureKProfiles(Profile standard_instrument_moisture_profile){
    /*
      Profile indicies:
      0 - retrieved K profile
      1 - MW generated K profile
      2 - FG generated K profile
    */

    /*
      Need to calculate mixing ratio from dewpoint
    */

    Profile[] profiles = getWaterVaporProfiles(); // temporary array to simplify indexing
    Profile[] k_profiles = new Profile[profiles.length];


    if(!containsData() || standard_instrument_moisture_profile == null) {
      for(int ii = 0; ii < k_profiles.length; ii ++)
        k_profiles[ii] = null;
    }
    else {
      float surface_pressure = getSurfacePressure();

      float[] standard_pressures = standard_instrument_moisture_profile.getPressures();
      float[] standard_values = standard_instrument_moisture_profile.getValues();
      float[] standard_uncertainties = standard_instrument_moisture_profile.getUncertainties();

      for(int ii = 0; ii < profiles.length; ii ++) {
        if(profiles[ii] != null) {
          k_profiles[ii] = new Profile(0,
                                       "K Moisture",
                                       0,
                                       Color.black,
                                       1,
                                       2);

          float[] interpolated_values = PressureConverter.interpolateLevelData(
                                           standard_pressures,
                                           profiles[ii].getPressures(),
                                           profiles[ii].getValues());


          for(int jj = 0; jj < standard_pressures.length; jj ++) {
            float standard_value = standard_values[jj];
            float uncertainty = standard_uncertainties[jj];
            float iasi_value = interpolated_values[jj];

            float k_value = -32768.0f;
            float converted_standard_value = -32768.0f;
            // The conversion runs only for a present standard value; a missing one leaves the
            // converted value at -32768 and the level is skipped.
            if(standard_value != -32768.0f){
              converted_standard_value = EdgeUtils.convertToMixingRatio(standard_pressures[jj],standard_value);
            }


            if(    converted_standard_value != -32768.0f
                && iasi_value != -32768.0f
                && uncertainty != -32768.0f)
            {
              k_value = Math.abs(iasi_value - converted_standard_value)/uncertainty;
            }

            if(k_value != -32768.0f) {
              k_profiles[ii].addItem(standard_pressures[jj], k_value);
            }
          }

          k_profiles[ii].cleanProfile(surface_pressure);
          k_profiles[ii].setProfileType(2);
        }
        else {
          k_profiles[ii] = null;
        }
      }
    }


    return k_profiles;
  }



  /**
   * Packs one record for statistics as a ten-element Vector in fixed order: pressures,
   * temperatures, temperature uncertainties, effective pressures, dewpoints, dewpoint
   * uncertainties, surface pressure, total precipitable water, QC pass flag and a label string.
   * Types 0, 1 and 4 use retrieved values, 5 the MW values and 2 the first-guess values; any other
   * type returns null.
   */
  public Vector getDataForVstats(int profile_type){
    Vector vstat_data = null;
    
    float[] pressure_levels = getPressureLevels();
    float[] effective_pressure_levels = getEffectivePressureLevels();
    // Filled with -32768 and shared by both uncertainty slots.
    float[] uncertainties = new float[pressure_levels.length];
    Arrays.fill(uncertainties,-32768.0f);

    float surface_pressure = getSurfacePressure();
    float tpw = getTPW();


    if(profile_type == 0 || 
       profile_type == 1 || 
       profile_type == 4)
    {
      // We are comparing with the retrieved (optimal estimate) generated values
      vstat_data = new Vector(10);

      float[] temp_sat = getRetrievedTemps();
      float[] dewpoint_sat = getRetrievedDewpoints();

      // For these types only QC code 0 passes; type 5 below also passes 1, 4, 16 and 17.
      boolean qc_flag = false;
      if(buffer[16] == 0)
        qc_flag = true;

      vstat_data.add(pressure_levels);
      vstat_data.add(temp_sat);
      vstat_data.add(uncertainties);
      vstat_data.add(effective_pressure_levels);
      vstat_data.add(dewpoint_sat);
      vstat_data.add(uncertainties);
      vstat_data.add(new Float(surface_pressure));
      vstat_data.add(new Float(tpw));
      vstat_data.add(new Boolean(qc_flag));
      vstat_data.add("IASI");
    }
    else if(profile_type == 5)
    {
      // We are comparing with the mw generated values
      vstat_data = new Vector(10);

      float[] temp_sat = getMITTemps();
      
      float[] dewpoint_sat = getMITDewpoints();

      boolean qc_flag = false;
      if(buffer[16] == 0 || buffer[16] == 1 || buffer[16] == 4 || 
         buffer[16] == 16 || buffer[16] == 17)
      {
        qc_flag = true;
      }


      vstat_data.add(pressure_levels);
      vstat_data.add(temp_sat);
      vstat_data.add(uncertainties);
      vstat_data.add(effective_pressure_levels);
      vstat_data.add(dewpoint_sat);
      vstat_data.add(uncertainties);
      vstat_data.add(new Float(surface_pressure));
      vstat_data.add(new Float(tpw));
      vstat_data.add(new Boolean(qc_flag));
      vstat_data.add("IASI");
    }
    else if(profile_type == 2)
    {
      // We are comparing with the first guess (1st guess) generated values
      vstat_data = new Vector(10);

      float[] temp_sat = getFGTemps();
      float[] dewpoint_sat = getFGDewpoints();

      boolean qc_flag = false;
      if(buffer[16] == 0)
        qc_flag = true;

      vstat_data.add(pressure_levels);
      vstat_data.add(temp_sat);
      vstat_data.add(uncertainties);
      vstat_data.add(effective_pressure_levels);
      vstat_data.add(dewpoint_sat);
      vstat_data.add(uncertainties);
      vstat_data.add(new Float(surface_pressure));
      vstat_data.add(new Float(tpw));
      vstat_data.add(new Boolean(qc_flag));
      vstat_data.add("IASI");
    }


    return vstat_data;
  }


  /**
   * Builds NarcsData for the requested profile types. Types 0, 1 and 4 take the retrieved slot, 5
   * the MW slot and 2 the first-guess slot of both the temperature and water vapor arrays, and
   * other types add nulls. Each type's QC flag is 0 when its code passes for that type, else 1;
   * without loaded data the chosen profiles are null.
   */
  public NarcsData getDataForNarcs(int[] profile_types) {
    // A local copy of the field with the same value.
    boolean contains_data = this.contains_data;
    float latitude = getLatitude();
    float longitude = getLongitude();
    String emissivity_info_filename = null;
    int brightness_temperature_array_index = -32768;
    int sea_non_sea = getSeaNonSea();

    // Default per-type flag: 0 for all, or 1 for all when getQCFlag fails; only types not handled
    // in the loop keep it, e.g. code 9 leaves them at 1.
    int[] profile_qc_flags = new int[profile_types.length];
    Arrays.fill(profile_qc_flags,0);
    if(!getQCFlag()){
      Arrays.fill(profile_qc_flags,1);
    }
    float surface_pressure = getSurfacePressure();


    Vector temp_profiles = new Vector();
    Vector h2o_profiles = new Vector();

    Profile[] temp_prof_array = getTemperatureProfiles();
    Profile[] h2o_prof_array = getWaterVaporProfiles();

    // Populate the profile vectors for each requested profile type
    for(int ii = 0; ii < profile_types.length; ii ++){
      if(profile_types[ii] == 1) {
        temp_profiles.add((Profile) temp_prof_array[0]);
        h2o_profiles.add((Profile) h2o_prof_array[0]);
        if(buffer[16] == 0)
          profile_qc_flags[ii] = 0;
        else
          profile_qc_flags[ii] = 1;
      }
      else if(profile_types[ii] == 2) {
        temp_profiles.add((Profile) temp_prof_array[2]);
        h2o_profiles.add((Profile) h2o_prof_array[2]);
        if(buffer[16] == 0)
          profile_qc_flags[ii] = 0;
        else
          profile_qc_flags[ii] = 1;
      }
      else if(profile_types[ii] == 4) {
        temp_profiles.add((Profile) temp_prof_array[0]);
        h2o_profiles.add((Profile) h2o_prof_array[0]);
        if(buffer[16] == 0)
          profile_qc_flags[ii] = 0;
        else
          profile_qc_flags[ii] = 1;
      }
      else if(profile_types[ii] == 5) {
        temp_profiles.add((Profile) temp_prof_array[1]);
        h2o_profiles.add((Profile) h2o_prof_array[1]);
        if(    buffer[16] == 0
            || buffer[16] == 1
            || buffer[16] == 4
            || buffer[16] == 16
            || buffer[16] == 17)
        {
          profile_qc_flags[ii] = 0;
        }
        else
          profile_qc_flags[ii] = 1;
      }
      else if(profile_types[ii] == 0) {
        temp_profiles.add((Profile) temp_prof_array[0]);
        h2o_profiles.add((Profile) h2o_prof_array[0]);
        if(buffer[16] == 0)
          profile_qc_flags[ii] = 0;
        else
          profile_qc_flags[ii] = 1;
      }
      else {
        temp_profiles.add(null);
        h2o_profiles.add(null);
      }
    }

    NarcsData nd = new NarcsData(contains_data,
                                 getQCFlag(),
                                 latitude,
                                 longitude,
                                 emissivity_info_filename,
                                 brightness_temperature_array_index,
                                 sea_non_sea,
                                 profile_qc_flags,
                                 surface_pressure,
                                 profile_types,
                                 temp_profiles,
                                 h2o_profiles);

    return nd;
  }


  /**
   * Variant that uses the fixed types 1, 5 and 2 and also passes date, time, a retrieval type and
   * total precipitable water to NarcsData.
   */
  public NarcsData getDataForNarcs() {
    int[] profile_types = getProfileTypes();

    boolean contains_data = this.contains_data;
    float latitude = getLatitude();
    float longitude = getLongitude();
    int date = getDate();
    int time = getTime();
    String emissivity_info_filename = null;
    int brightness_temperature_array_index = -32768;
    int sea_non_sea = getSeaNonSea();
    int retrieval_type = -32768;
    // Same rule as the day/night flag in extractData: the value over 128 below 90 gives 1,
    // otherwise 0, and a missing value gives -32768.
    if(buffer[19] != -32768){
      float number = buffer[19]/128.0f;
      if(number < 90)
        retrieval_type = 1;
      else
        retrieval_type = 0;
    }


    int[] profile_qc_flags = new int[profile_types.length];
    Arrays.fill(profile_qc_flags,0);
    if(!getQCFlag()){
      Arrays.fill(profile_qc_flags,1);
    }

    float surface_pressure = getSurfacePressure();
    float tpw = getTPW();


    Vector temp_profiles = new Vector();
    Vector h2o_profiles = new Vector();

    Profile[] temp_prof_array = getTemperatureProfiles();
    Profile[] h2o_prof_array = getWaterVaporProfiles();

    // Populate the profile vectors for each profile type
    for(int ii = 0; ii < profile_types.length; ii ++){
      if(profile_types[ii] == 1) {
        temp_profiles.add((Profile) temp_prof_array[0]);
        h2o_profiles.add((Profile) h2o_prof_array[0]);
        if(buffer[16] == 0)
          profile_qc_flags[ii] = 0;
        else
          profile_qc_flags[ii] = 1;
      }
      else if(profile_types[ii] == 2) {
        temp_profiles.add((Profile) temp_prof_array[2]);
        h2o_profiles.add((Profile) h2o_prof_array[2]);
        if(buffer[16] == 0)
          profile_qc_flags[ii] = 0;
        else
          profile_qc_flags[ii] = 1;
      }
      else if(profile_types[ii] == 4) {
        temp_profiles.add((Profile) temp_prof_array[0]);
        h2o_profiles.add((Profile) h2o_prof_array[0]);
        if(buffer[16] == 0)
          profile_qc_flags[ii] = 0;
        else
          profile_qc_flags[ii] = 1;
      }
      else if(profile_types[ii] == 5) {
        temp_profiles.add((Profile) temp_prof_array[1]);
        h2o_profiles.add((Profile) h2o_prof_array[1]);
        if(    buffer[16] == 0
            || buffer[16] == 1
            || buffer[16] == 4
            || buffer[16] == 16
            || buffer[16] == 17)
        {
          profile_qc_flags[ii] = 0;
        }
        else
          profile_qc_flags[ii] = 1;
      }
      else if(profile_types[ii] == 0) {
        temp_profiles.add((Profile) temp_prof_array[0]);
        h2o_profiles.add((Profile) h2o_prof_array[0]);
        if(buffer[16] == 0)
          profile_qc_flags[ii] = 0;
        else
          profile_qc_flags[ii] = 1;
      }
      else {
        temp_profiles.add(null);
        h2o_profiles.add(null);
      }
    }


    NarcsData nd = new NarcsData(contains_data,
                                 getQCFlag(),
                                 latitude,
                                 longitude,
                                 date,
                                 time,
                                 emissivity_info_filename,
                                 brightness_temperature_array_index,
                                 sea_non_sea,
                                 retrieval_type,
                                 profile_qc_flags,
                                 surface_pressure,
                                 profile_types,
                                 temp_profiles,
                                 h2o_profiles,
                                 tpw);

    return nd;
  }




  /**
   * Index i matches offset base + i in each 100-level block of the record, e.g. retrieved
   * temperature at 650 + i. A new array is built on every call, so callers may change it.
   */
  private float[] getPressureLevels() {
    /*
      Returns pressure levels in mbar(hPa) used on IASI products. Starts at the top.
    */

    float[] pressures = new float[100];
    Arrays.fill(pressures,-32768.0f);

    pressures[0] = 0.016f;
    pressures[1] = 0.038f;
    pressures[2] = 0.076f;
    pressures[3] = 0.136f;
    pressures[4] = 0.224f;
    pressures[5] = 0.345f;
    pressures[6] = 0.506f;
    pressures[7] = 0.713f;
    pressures[8] = 0.975f;
    pressures[9] = 1.297f;
    pressures[10] = 1.687f;
    pressures[11] = 2.152f;
    pressures[12] = 2.700f;
    pressures[13] = 3.339f;
    pressures[14] = 4.077f;
    pressures[15] = 4.920f;
    pressures[16] = 5.877f;
    pressures[17] = 6.956f;
    pressures[18] = 8.165f;
    pressures[19] = 9.511f;
    pressures[20] = 11.000f;
    pressures[21] = 12.600f;
    pressures[22] = 14.400f;
    pressures[23] = 16.400f;
    pressures[24] = 18.500f;
    pressures[25] = 20.900f;
    pressures[26] = 23.400f;
    pressures[27] = 26.100f;
    pressures[28] = 29.100f;
    pressures[29] = 32.200f;
    pressures[30] = 35.600f;
    pressures[31] = 39.200f;
    pressures[32] = 43.100f;
    pressures[33] = 47.100f;
    pressures[34] = 51.500f;
    pressures[35] = 56.100f;
    pressures[36] = 60.900f;
    pressures[37] = 66.100f;
    pressures[38] = 71.500f;
    pressures[39] = 77.200f;
    pressures[40] = 83.200f;
    pressures[41] = 89.500f;
    pressures[42] = 96.100f;
    pressures[43] = 103.000f;
    pressures[44] = 110.200f;
    pressures[45] = 117.700f;
    pressures[46] = 125.600f;
    pressures[47] = 133.800f;
    pressures[48] = 142.300f;
    pressures[49] = 151.200f;
    pressures[50] = 160.400f;
    pressures[51] = 170.000f;
    pressures[52] = 180.000f;
    pressures[53] = 190.300f;
    pressures[54] = 200.900f;
    pressures[55] = 212.000f;
    pressures[56] = 223.400f;
    pressures[57] = 235.200f;
    pressures[58] = 247.400f;
    pressures[59] = 259.900f;
    pressures[60] = 272.900f;
    pressures[61] = 286.200f;
    pressures[62] = 300.000f;
    pressures[63] = 314.100f;
    pressures[64] = 328.600f;
    pressures[65] = 343.600f;
    pressures[66] = 358.900f;
    pressures[67] = 374.700f;
    pressures[68] = 390.800f;
    pressures[69] = 407.400f;
    pressures[70] = 424.400f;
    pressures[71] = 441.800f;
    pressures[72] = 459.700f;
    pressures[73] = 477.900f;
    pressures[74] = 496.600f;
    pressures[75] = 515.700f;
    pressures[76] = 535.200f;
    pressures[77] = 555.100f;
    pressures[78] = 575.500f;
    pressures[79] = 596.300f;
    pressures[80] = 617.500f;
    pressures[81] = 639.100f;
    pressures[82] = 661.100f;
    pressures[83] = 683.600f;
    pressures[84] = 706.500f;
    pressures[85] = 729.800f;
    pressures[86] = 753.600f;
    pressures[87] = 777.700f;
    pressures[88] = 802.300f;
    pressures[89] = 827.300f;
    pressures[90] = 852.700f;
    pressures[91] = 878.600f;
    pressures[92] = 904.800f;
    pressures[93] = 931.500f;
    pressures[94] = 958.500f;
    pressures[95] = 986.000f;
    pressures[96] = 1013.900f;
    pressures[97] = 1042.200f;
    pressures[98] = 1070.900f;
    pressures[99] = 1100.000f;

    return pressures;
  }


  /**
   * Paired index for index with getPressureLevels. Moisture values are plotted at these pressures,
   * while surface masking still compares the nominal ones.
   */
  private float[] getEffectivePressureLevels() {
    /*
      Returns effective pressure levels in mbar(hPa) used on IASI products. Starts at the top.
    */

    float[] pressures = new float[100];
    Arrays.fill(pressures,-32768.0f);

    pressures[0] = 0.005f;
    pressures[1] = 0.025f;
    pressures[2] = 0.055f;
    pressures[3] = 0.103f;
    pressures[4] = 0.176f;
    pressures[5] = 0.280f;
    pressures[6] = 0.420f;
    pressures[7] = 0.604f;
    pressures[8] = 0.837f;
    pressures[9] = 1.128f;
    pressures[10] = 1.484f;
    pressures[11] = 1.910f;
    pressures[12] = 2.416f;
    pressures[13] = 3.008f;
    pressures[14] = 3.696f;
    pressures[15] = 4.485f;
    pressures[16] = 5.384f;
    pressures[17] = 6.401f;
    pressures[18] = 7.544f;
    pressures[19] = 8.821f;
    pressures[20] = 10.238f;
    pressures[21] = 11.782f;
    pressures[22] = 13.480f;
    pressures[23] = 15.378f;
    pressures[24] = 17.429f;
    pressures[25] = 19.676f;
    pressures[26] = 22.127f;
    pressures[27] = 24.725f;
    pressures[28] = 27.573f;
    pressures[29] = 30.624f;
    pressures[30] = 33.872f;
    pressures[31] = 37.371f;
    pressures[32] = 41.119f;
    pressures[33] = 45.070f;
    pressures[34] = 49.267f;
    pressures[35] = 53.767f;
    pressures[36] = 58.467f;
    pressures[37] = 63.465f;
    pressures[38] = 68.765f;
    pressures[39] = 74.314f;
    pressures[40] = 80.163f;
    pressures[41] = 86.312f;
    pressures[42] = 92.761f;
    pressures[43] = 99.510f;
    pressures[44] = 106.559f;
    pressures[45] = 113.909f;
    pressures[46] = 121.607f;
    pressures[47] = 129.657f;
    pressures[48] = 138.006f;
    pressures[49] = 146.705f;
    pressures[50] = 155.755f;
    pressures[51] = 165.153f;
    pressures[52] = 174.952f;
    pressures[53] = 185.102f;
    pressures[54] = 195.552f;
    pressures[55] = 206.400f;
    pressures[56] = 217.650f;
    pressures[57] = 229.249f;
    pressures[58] = 241.249f;
    pressures[59] = 253.599f;
    pressures[60] = 266.347f;
    pressures[61] = 279.497f;
    pressures[62] = 293.046f;
    pressures[63] = 306.996f;
    pressures[64] = 321.295f;
    pressures[65] = 336.044f;
    pressures[66] = 351.195f;
    pressures[67] = 366.743f;
    pressures[68] = 382.693f;
    pressures[69] = 399.042f;
    pressures[70] = 415.842f;
    pressures[71] = 433.042f;
    pressures[72] = 450.691f;
    pressures[73] = 468.742f;
    pressures[74] = 487.191f;
    pressures[75] = 506.090f;
    pressures[76] = 525.389f;
    pressures[77] = 545.089f;
    pressures[78] = 565.238f;
    pressures[79] = 585.838f;
    pressures[80] = 606.838f;
    pressures[81] = 628.238f;
    pressures[82] = 650.039f;
    pressures[83] = 672.288f;
    pressures[84] = 694.988f;
    pressures[85] = 718.086f;
    pressures[86] = 741.637f;
    pressures[87] = 765.586f;
    pressures[88] = 789.936f;
    pressures[89] = 814.735f;
    pressures[90] = 839.935f;
    pressures[91] = 865.586f;
    pressures[92] = 891.635f;
    pressures[93] = 918.085f;
    pressures[94] = 944.936f;
    pressures[95] = 972.184f;
    pressures[96] = 1000.000f;
    pressures[97] = 1027.987f;
    pressures[98] = 1056.486f;
    pressures[99] = 1085.384f;

    return pressures;
  }






  /**
   * Offsets 650 to 749 in 1/64 units, e.g. 18560 gives 290.0. Levels whose nominal pressure
   * exceeds the surface pressure become -32768 even when data exist; with the surface pressure
   * missing nothing is masked.
   */
  private float[] getRetrievedTemps() {
    float[] temps = new float[100];
    Arrays.fill(temps,-32768.0f);

    float[] pressures = getPressureLevels();
    float surface_pressure = getSurfacePressure();

    for(int ii = 0; ii < temps.length; ii ++){
      if(buffer[ii+650] != -32768)
        temps[ii] = (buffer[ii+650])/64.0f;

      // if any temperature levels are below the surface pressure, mask them
      if(surface_pressure != -32768.0f && pressures[ii] > surface_pressure) {
        temps[ii] = -32768.0f;
      }
    }

    return temps;
  }


  /**
   * Same decoding and masking as getRetrievedTemps, for offsets 750 to 849.
   */
  private float[] getMITTemps() {
    float[] temps = new float[100];
    Arrays.fill(temps,-32768.0f);

    float[] pressures = getPressureLevels();
    float surface_pressure = getSurfacePressure();

    for(int ii = 0; ii < temps.length; ii ++){
      if(buffer[ii+750] != -32768)
        temps[ii] = (buffer[ii+750])/64.0f;

      // if any temperature levels are below the surface pressure, mask them
      if(surface_pressure != -32768.0f && pressures[ii] > surface_pressure) {
        temps[ii] = -32768.0f;
      }
    }

    return temps;
  }


  /**
   * Same decoding and masking as getRetrievedTemps, for offsets 850 to 949.
   */
  private float[] getFGTemps() {
    float[] temps = new float[100];
    Arrays.fill(temps,-32768.0f);

    float[] pressures = getPressureLevels();
    float surface_pressure = getSurfacePressure();

    for(int ii = 0; ii < temps.length; ii ++){
      if(buffer[ii+850] != -32768)
        temps[ii] = (buffer[ii+850])/64.0f;

      // if any temperature levels are below the surface pressure, mask them
      if(surface_pressure != -32768.0f && pressures[ii] > surface_pressure) {
        temps[ii] = -32768.0f;
      }
    }

    return temps;
  }


  private float[] getRetrievedWaterVapor() {
    // Stored as ln of water vapor mixing ratio scaled by 1024,
    // so take e to that power to get the mixing ratio

    float[] wv = new float[100];
    Arrays.fill(wv,-32768.0f);

    float surface_pressure = getSurfacePressure();
    float[] pressures = getPressureLevels();

    for(int ii = 0; ii < wv.length; ii ++){
      if(buffer[ii+950] != -32768){
        wv[ii] = (float) Math.exp(buffer[ii+950]/1024.0);
      }

      // Values below 0.001 are treated as missing; e.g. raw -7168 gives exp(-7) ≈ 0.00091 and is
      // masked, while raw 0 gives 1.0. A missing raw value also lands here, since -32768.0 is
      // below 0.001.
      if(wv[ii] < 0.001f)
        wv[ii] = -32768.0f;
        
      if(surface_pressure != -32768.0f && pressures[ii] > surface_pressure)
        wv[ii] = -32768.0f;
    }

    return wv;
  }


  /**
   * Offsets 1050 to 1149, with the same decoding and masking as getRetrievedWaterVapor.
   */
  private float[] getMITWaterVapor() {
    float[] wv = new float[100];
    Arrays.fill(wv,-32768.0f);

    float surface_pressure = getSurfacePressure();
    float[] pressures = getPressureLevels();

    for(int ii = 0; ii < wv.length; ii ++){
      if(buffer[ii+1050] != -32768){
        wv[ii] = (float) Math.exp(buffer[ii+1050]/1024.0);
      }

      if(wv[ii] < 0.001f)
        wv[ii] = -32768.0f;
        
      if(surface_pressure != -32768.0f && pressures[ii] > surface_pressure)
        wv[ii] = -32768.0f;
    }

    return wv;
  }


  /**
   * Offsets 1150 to 1249, with the same decoding and masking as getRetrievedWaterVapor.
   */
  private float[] getFGWaterVapor() {
    float[] wv = new float[100];
    Arrays.fill(wv,-32768.0f);

    float surface_pressure = getSurfacePressure();
    float[] pressures = getPressureLevels();

    for(int ii = 0; ii < wv.length; ii ++){
      if(buffer[ii+1150] != -32768){
        wv[ii] = (float) Math.exp(buffer[ii+1150]/1024.0);
      }

      if(wv[ii] < 0.001f)
        wv[ii] = -32768.0f;
        
      if(surface_pressure != -32768.0f && pressures[ii] > surface_pressure)
        wv[ii] = -32768.0f;
    }

    return wv;
  }


  /**
   * Converts each retrieved mixing ratio at its effective pressure with
   * EdgeUtils.convertToDewPoint, then masks below-surface levels by nominal pressure, as the
   * temperature arrays do.
   */
  private float[] getRetrievedDewpoints() {
    float[] dewpoints = new float[100];
    Arrays.fill(dewpoints,-32768.0f);

    float[] mixing_ratios = getRetrievedWaterVapor();
    float[] pressures = getEffectivePressureLevels();

    float surface_pressure = getSurfacePressure();
    float[] pressure_levels = getPressureLevels();

    for(int ii = 0; ii < mixing_ratios.length; ii ++) {
      if(mixing_ratios[ii] != -32768.0f)
        dewpoints[ii] = EdgeUtils.convertToDewPoint(mixing_ratios[ii],pressures[ii]);

      if(surface_pressure != -32768.0f && pressure_levels[ii] > surface_pressure)
        dewpoints[ii] = -32768.0f;
    }

    return dewpoints;
  }


  /**
   * MW variant of getRetrievedDewpoints, built from getMITWaterVapor.
   */
  private float[] getMITDewpoints() {
    float[] dewpoints = new float[100];
    Arrays.fill(dewpoints,-32768.0f);

    float[] mixing_ratios = getMITWaterVapor();
    float[] pressures = getEffectivePressureLevels();

    float surface_pressure = getSurfacePressure();
    float[] pressure_levels = getPressureLevels();

    for(int ii = 0; ii < mixing_ratios.length; ii ++) {
      if(mixing_ratios[ii] != -32768.0f)
        dewpoints[ii] = EdgeUtils.convertToDewPoint(mixing_ratios[ii],pressures[ii]);

      if(surface_pressure != -32768.0f && pressure_levels[ii] > surface_pressure)
        dewpoints[ii] = -32768.0f;
    }

    return dewpoints;
  }


  /**
   * First-guess variant of getRetrievedDewpoints, built from getFGWaterVapor.
   */
  private float[] getFGDewpoints() {
    float[] dewpoints = new float[100];
    Arrays.fill(dewpoints,-32768.0f);

    float[] mixing_ratios = getFGWaterVapor();
    float[] pressures = getEffectivePressureLevels();

    float surface_pressure = getSurfacePressure();
    float[] pressure_levels = getPressureLevels();

    for(int ii = 0; ii < mixing_ratios.length; ii ++) {
      if(mixing_ratios[ii] != -32768.0f)
        dewpoints[ii] = EdgeUtils.convertToDewPoint(mixing_ratios[ii],pressures[ii]);

      if(surface_pressure != -32768.0f && pressure_levels[ii] > surface_pressure)
        dewpoints[ii] = -32768.0f;
    }

    return dewpoints;
  }


  /**
   * Total precipitable water from the retrieved mixing ratios on effective pressures; the surface
   * and top pressure arguments are both passed as -32768.
   */
  private float getTPW() {
    float[] retrieved_water_vapor = getRetrievedWaterVapor();
    float[] effective_pressure_levels = getEffectivePressureLevels();
    float surface_pressure = -32768.0f;
    float top_pressure = -32768.0f;
    float iasi_tpw = EdgeUtils.calculateTPW(retrieved_water_vapor,effective_pressure_levels,surface_pressure,top_pressure);

    return iasi_tpw;
  }



  /**
   * Returns a Vector holding one row (name, latitude, longitude, date, and time with a trailing Z)
   * when contains_data is true, and an empty Vector otherwise.
   */
  public Vector getGroupCollocationInfo(){
    Vector group_collocation_info = new Vector();

    if(containsData()) {
      Vector individual_group_collocation_info = new Vector(5);
      individual_group_collocation_info.add(getGroupDescription());
      individual_group_collocation_info.add(EdgeUtils.twoDigits(getLatitude()));
      individual_group_collocation_info.add(EdgeUtils.twoDigits(getLongitude()));
      individual_group_collocation_info.add(getDateString());
      String time_string = getTimeString() + " Z";
      individual_group_collocation_info.add(time_string);
      group_collocation_info.add(individual_group_collocation_info);
    }

    return group_collocation_info;
  }


  
  /**
   * The profiles come freshly built from the getters, so rounding their pressures here does not
   * affect later calls.
   */
  public Vector getProfileData() {
    // The temperature, dewpoint and water vapor profile arrays are
    // put in the return Vector in that order.

    Vector profile_data;

    Profile[] temp_profiles = getTemperatureProfiles();
    Profile[] dewpoint_profiles = getDewpointProfiles();
    Profile[] watervapor_profiles = getWaterVaporProfiles();
    
    profile_data = new Vector(3);

    // reduce significant digits of any pressure values before adding
    // the profiles to the vector

    for(int ii = 0; ii < temp_profiles.length; ii ++) {
      // Null slots, present when contains_data is false, are skipped.
      if(temp_profiles[ii] != null){
        for(int jj = 0; jj < temp_profiles[ii].getNumberOfPoints(); jj ++) {
          float val = temp_profiles[ii].getPressure(jj);
          float formatted_val = 0.0f;
          // truncate to two decimals below 1, one decimal below 10,
          // and a whole number otherwise
          if(val < 1.0f)
            formatted_val = ((int) (val*100))/100.0f;
          else if(val < 10.0f)
            formatted_val = ((int) (val*10))/10.0f;
          else
            formatted_val = ((int) val)/1.0f;

          temp_profiles[ii].setPressure(jj,formatted_val);
        }
      }
    }
    profile_data.add((Profile[]) temp_profiles);


    // All three arrays have three slots, so the temperature array's length also bounds this loop
    // and the next.
    for(int ii = 0; ii < temp_profiles.length; ii ++) {
      if(dewpoint_profiles[ii] != null){
        for(int jj = 0; jj < dewpoint_profiles[ii].getNumberOfPoints(); jj ++) {
          float val = dewpoint_profiles[ii].getPressure(jj);
          float formatted_val = 0.0f;
          if(val < 1.0f)
            formatted_val = ((int) (val*100))/100.0f;
          else if(val < 10.0f)
            formatted_val = ((int) (val*10))/10.0f;
          else
            formatted_val = ((int) val)/1.0f;

          dewpoint_profiles[ii].setPressure(jj,formatted_val);
        }
      }
    }
    profile_data.add((Profile[]) dewpoint_profiles);


    for(int ii = 0; ii < temp_profiles.length; ii ++) {
      if(watervapor_profiles[ii] != null){
        for(int jj = 0; jj < watervapor_profiles[ii].getNumberOfPoints(); jj ++) {
          float val = watervapor_profiles[ii].getPressure(jj);
          float formatted_val = 0.0f;
          if(val < 1.0f)
            formatted_val = ((int) (val*100))/100.0f;
          else if(val < 10.0f)
            formatted_val = ((int) (val*10))/10.0f;
          else
            formatted_val = ((int) val)/1.0f;

          watervapor_profiles[ii].setPressure(jj,formatted_val);
        }
      }
    }
    profile_data.add((Profile[]) watervapor_profiles);
   
    return profile_data;
  }




  /**
   * Returns null when no record data is loaded; otherwise the components in display order: spacer,
   * bold group title, spacer, the parameter table panel, then the level-data title and its table
   * panel.
   */
  public Vector getDataGroupData(){
    Vector data_group_data = null;

    if(contains_data) {
      data_group_data = new Vector();
      data_group_data.add(new JLabel(" "));
      data_group_data.add(new JLabel(
        "<html><font size=+1><bold>" + getGroupDescription() + "</bold></font></html>"));
      data_group_data.add(new JLabel(" "));

      Vector parameter_table = buildParameterTable();
      for(int ii = 0; ii < parameter_table.size(); ii ++){
        data_group_data.add(parameter_table.elementAt(ii));
      }


      Vector level_data_table = buildLevelDataTable();
      for(int ii = 0; ii < level_data_table.size(); ii ++){
        data_group_data.add(level_data_table.elementAt(ii));
      }

      calculateStability();
    }

    return data_group_data;
  }



  /**
   * Builds a borderless two-column JTable of label and value strings inside a left-aligned white
   * panel and returns it as a one-element Vector. Rows of two blanks separate the groups, and
   * missing raw values show as "not available".
   */
  private Vector buildParameterTable(){
    Vector all_parameters = new Vector();

    Vector column_headers = new Vector();
    column_headers.add("");
    column_headers.add("");

    Vector rows = new Vector();

    // create rows of data.  Blank lines added to
    // condense into common groups
    // all data is stored as Strings

    Vector data = new Vector(2);
    // Pass or Fail follows getQCFlag, i.e. only bit value 8 of the code; the next row names the
    // exact code.
    data.add("Quality Flag");
    if(getQCFlag())
      data.add("Pass");
    else
      data.add("Fail");
    rows.add(data);

    data = new Vector(2);
    data.add(" ");
    // A code not in this list, e.g. 3, prints as "3: Unknown".
    if(buffer[16] == 0)
      data.add("0: Accepted");
    else if(buffer[16] == 1)
      data.add("1: Rejected Phys");
    else if(buffer[16] == 2)
      data.add("2: Rejected MW");
    else if(buffer[16] == 4)
      data.add("4: Rejected NOAA reg");
    else if(buffer[16] == 8)
      data.add("8: Rejected iMIT");
    else if(buffer[16] == 9)
      data.add("9: Rejected Phys & iMIT");
    else if(buffer[16] == 16)
      data.add("16: Rejected iNOAA");
    else if(buffer[16] == 17)
      data.add("17: Rejected Phys & iNOAA");
    else if(buffer[16] == 24)
      data.add("24: Rejected iMIT & iNOAA");
    else if(buffer[16] == 25)
      data.add("25: Rejected Phys & iMIT & iNOAA");
    else
      data.add("" + buffer[16] + ": Unknown");
    rows.add(data);


    data = new Vector(2);
    data.add("Retrieval Mode");
    if(buffer[17] == -32768)
      data.add("not available");
    else if(buffer[17] == 0)
      data.add("IR+MW");
    else if(buffer[17] == 1)
      data.add("IR-only");
    else if(buffer[17] == -1)
      data.add("unexpected value");
    else
      data.add("unknown value (" + buffer[17] + ")");
    rows.add(data);



    // Blank rows to separate this information into groups, same with following one
    data = new Vector(2);
    data.add(" ");
    data.add(" ");
    rows.add(data);


    // Offsets 6314 to 6413 hold one character per short; each is cast to char and the result is
    // trimmed, so padding at either end is removed.
    String str = "";
    for(int ii = 0; ii < 100; ii ++){ // 200 bytes = 100 16-bit shorts
      str = str + (char) buffer[6314+ii];
    }
    String granule_name = str.trim();

    data = new Vector(2);
    data.add("Granule Name");
    data.add(granule_name);
    rows.add(data);


    data = new Vector(2);
    data.add("Program Version");
    // Both parts are divided by 10 and shown to one decimal; if either is missing the row shows
    // "not available".
    if(buffer[6414] != -32768 && buffer[6415] != -32768)
      data.add(EdgeUtils.oneDigit(buffer[6414]/10.0f) + ", release " +
               EdgeUtils.oneDigit(buffer[6415]/10.0f));
    else
      data.add("not available");
    rows.add(data);



    data = new Vector(2);
    data.add(" ");
    data.add(" ");
    rows.add(data);


    data = new Vector(2);
    data.add("Data Frame");
    if(buffer[12] != -32768)
      data.add("" + buffer[12]);
    else
      data.add("not available");
    rows.add(data);

    data = new Vector(2);
    data.add("Scan Line");
    if(buffer[13] != -32768)
      data.add("" + buffer[13]);
    else
      data.add("not available");
    rows.add(data);

    data = new Vector(2);
    data.add("Field Of View");
    if(buffer[14] != -32768)
      data.add("" + buffer[14]);
    else
      data.add("not available");
    rows.add(data);

    data = new Vector(2);
    data.add("Dice Number");
    if(buffer[15] != -32768)
      data.add("" + buffer[15]);
    else
      data.add("not available");
    rows.add(data);


    data = new Vector(2);
    data.add(" ");
    data.add(" ");
    rows.add(data);


    // Scales in this group: solar zenith angle over 128, view angle over 64, satellite height over
    // 10 and land fraction over 100; surface height prints raw.
    data = new Vector(2);
    data.add("Solar Zenith Angle");
    if(buffer[19] != -32768)
      data.add(EdgeUtils.twoDigits(buffer[19]/128.0f));
    else
      data.add("not available");
    rows.add(data);

    data = new Vector(2);
    data.add("View Angle");
    if(buffer[20] != -32768)
      data.add(EdgeUtils.twoDigits(buffer[20]/64.0f));
    else
      data.add("not available");
    rows.add(data);

    data = new Vector(2);
    data.add("Satellite Height");
    if(buffer[21] != -32768)
      data.add(EdgeUtils.oneDigit(buffer[21]/10.0f));
    else
      data.add("not available");
    rows.add(data);

    data = new Vector(2);
    data.add("Surface Height");
    if(buffer[23] != -32768)
      data.add("" + buffer[23]);
    else
      data.add("not available");
    rows.add(data);

    data = new Vector(2);
    data.add("Land Fraction");
    if(buffer[24] != -32768)
      data.add(EdgeUtils.twoDigits(buffer[24]/100.0f));
    else
      data.add("not available");
    rows.add(data);

    data = new Vector(2);
    data.add("MW Surface Class");
    // Classes 3 and 4 both print Ice and classes 5 and 7 both print Snow; the numeric prefix keeps
    // them apart.
    if(buffer[25] == 0)
      data.add("0: Coast");
    else if(buffer[25] == 1)
      data.add("1: Land");
    else if(buffer[25] == 2)
      data.add("2: Sea");
    else if(buffer[25] == 3)
      data.add("3: Ice");
    else if(buffer[25] == 4)
      data.add("4: Ice");
    else if(buffer[25] == 5)
      data.add("5: Snow");
    else if(buffer[25] == 6)
      data.add("6: Glacier");
    else if(buffer[25] == 7)
      data.add("7: Snow");
    else if(buffer[25] == -32768)
      data.add("not available");
    else
      data.add("Invalid Value: " + buffer[25]);
    rows.add(data);

    // Tenths for surface pressure and column CO2, 1/64 units for the three skin temperatures (e.g.
    // 18560 gives 290.0) and hundredths for emissivity.
    data = new Vector(2);
    data.add("Surface Pressure");
    if(buffer[27] != -32768)
      data.add(EdgeUtils.oneDigit(buffer[27]/10.0f));
    else
      data.add("not available");
    rows.add(data);

    data = new Vector(2);
    data.add("Skin Temperature");
    if(buffer[28] != -32768)
      data.add(EdgeUtils.twoDigits(buffer[28]/64.0f));
    else
      data.add("not available");
    rows.add(data);

    data = new Vector(2);
    data.add("MW Skin Temperature");
    if(buffer[29] != -32768)
      data.add(EdgeUtils.twoDigits(buffer[29]/64.0f));
    else
      data.add("not available");
    rows.add(data);

    data = new Vector(2);
    data.add("1st Guess Skin Temperature");
    if(buffer[30] != -32768)
      data.add(EdgeUtils.twoDigits(buffer[30]/64.0f));
    else
      data.add("not available");
    rows.add(data);

    data = new Vector(2);
    data.add("MW Surface Emissivity");
    if(buffer[31] != -32768)
      data.add(EdgeUtils.twoDigits(buffer[31]/100.0f));
    else
      data.add("not available");
    rows.add(data);

    data = new Vector(2);
    data.add("Column Averaged CO2");
    if(buffer[22] != -32768)
      data.add(EdgeUtils.oneDigit(buffer[22]/10.0f));
    else
      data.add("not available");
    rows.add(data);




    data = new Vector(2);
    data.add(" ");
    data.add(" ");
    rows.add(data);

    data = new Vector(2);
    data.add("Number Of MW Spectral Points Per FOV");
    if(buffer[422] != -32768)
      data.add("" + buffer[422]);
    else
      data.add("not available");
    rows.add(data);

    data = new Vector(2);
    data.add("Number Of Surface Emissivity Hinge Points");
    if(buffer[423] != -32768)
      data.add("" + buffer[423]);
    else
      data.add("not available");
    rows.add(data);

    data = new Vector(2);
    data.add("Number Of Cloud Emissivity Hinge Points");
    if(buffer[424] != -32768)
      data.add("" + buffer[424]);
    else
      data.add("not available");
    rows.add(data);



    data = new Vector(2);
    data.add(" ");
    data.add(" ");
    rows.add(data);


    // The layer count at offset 425 also bounds the loop below; a missing count of -32768 makes it
    // run zero times and both lists stay empty.
    data = new Vector(2);
    data.add("Number Of Cloud Layers");
    if(buffer[425] != -32768)
      data.add("" + buffer[425]);
    else
      data.add("not available");
    rows.add(data);


    String cloud_pressures = "";
    String cloud_fractions = "";

    // Builds two lists joined by " / ", one entry per layer: pressures from offset 426 onward
    // divided by 10 and fractions from offset 434 onward divided by 100, with "na" for a missing
    // entry.
    for(int ii = 0; ii < buffer[425]; ii ++) {
      if(ii != 0){
        cloud_pressures = cloud_pressures + " / ";
        cloud_fractions = cloud_fractions + " / ";
      }

      if(buffer[426+ii] != -32768)
        cloud_pressures = cloud_pressures + EdgeUtils.oneDigit(buffer[426+ii]/10.0f);
      else
        cloud_pressures = cloud_pressures + "na";


      if(buffer[434+ii] != -32768)
        cloud_fractions = cloud_fractions + EdgeUtils.twoDigits(buffer[434+ii]/100.0f);
      else
        cloud_fractions = cloud_fractions + "na";
    }

    data = new Vector(2);
    data.add("Cloud Top Pressures");
    data.add(cloud_pressures);
    rows.add(data);

    data = new Vector(2);
    data.add("Cloud Top Fractional Coverage");
    data.add(cloud_fractions);
    rows.add(data);

    data = new Vector();
    data.add(" ");
    data.add(" ");
    rows.add(data);



    // Profile/Stability table part added next
    float[] pressure_levels = getPressureLevels();
    float[] temp_sat = getRetrievedTemps();
    float[] effective_pressure_levels = getEffectivePressureLevels();
    float[] dewpoint_sat = getRetrievedDewpoints();
    // Converts the retrieved dewpoints back to mixing ratios at effective pressures, because
    // Stability takes mixing ratios.
    float[] sat_mixing_ratio = new float[dewpoint_sat.length];
    for(int ii = 0; ii < dewpoint_sat.length; ii ++){
      sat_mixing_ratio[ii] =
        EdgeUtils.convertToMixingRatio(effective_pressure_levels[ii],dewpoint_sat[ii]);
    }


    Stability stability = new Stability(pressure_levels,
                                        temp_sat,
                                        effective_pressure_levels,
                                        sat_mixing_ratio);

    // Shows exactly 33 stability parameters. Each label is element 0 with element 1 in
    // parentheses; the value is element 2, followed by element 3 unless element 2 is blank or
    // empty.
    for(int ii = 0; ii < 33; ii ++){
      String[] s_data = stability.getStabilityParameter(ii);
      data = new Vector(2);

      data.add((String) (s_data[0] + " (" + s_data[1] + ")"));

      String result = s_data[2];
      if(!result.equals(" ") && !result.equals(""))
        result = result + " " + s_data[3];
      data.add(result);

      rows.add(data);
    }

    /*****************************************************************/
    /*********** Build the table and add it to Vector ****************/
    /*****************************************************************/

    JTable table = new JTable(rows,column_headers);
    table.setShowHorizontalLines(false);
    table.setShowVerticalLines(false);
    // With auto-resize off, each column keeps the preferred width set by
    // adjustTableColumnPreferredWidths instead of stretching to the panel.
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    EdgeUtils.adjustTableColumnPreferredWidths(table,10);
    JPanel wrapper = new JPanel();
    wrapper.setBackground(Color.white);
    wrapper.setLayout(new FlowLayout(FlowLayout.LEFT));
    // The table goes in without a scroll pane, so no header is shown; both header labels are empty
    // anyway.
    wrapper.add(table);

    all_parameters.add(wrapper);

    return all_parameters;
  }


  /**
   * Builds a 100-row, 29-column grid, one row per level; column k of level i reads offset 450 +
   * 100*k + i. Pressures are scaled by level, temperatures by 1/64, log-stored quantities are
   * shown as exp(raw/1024), and missing cells are a single space.
   */
  public Vector buildLevelDataTable() {
    Vector all_level_data = new Vector();

    all_level_data.add(new JLabel(" "));
    all_level_data.add(new JLabel("<html><font size=+1><bold>Level Data</bold></font></html>"));

    Vector column_headers = new Vector();
    column_headers.add("Pressure");
    column_headers.add("Eff\nPressure");
    column_headers.add("Temperature");
    column_headers.add("MW\nTemperature");
    column_headers.add("FG\nTemperature");
    column_headers.add("Water Vapor\nMR");
    column_headers.add("MW WVMR");
    column_headers.add("FG\nWVMR");
    column_headers.add("Water Vapor\nLCD");
    column_headers.add("MW\nLCD");
    column_headers.add("FG\nLCD");
    column_headers.add("Ozone\nLCD");
    column_headers.add("FG Ozone\nLCD");
    column_headers.add("Ozone\nWVMR");
    column_headers.add("FG Ozone\nWVMR");
    column_headers.add("Liq H2O\nLCD");
    column_headers.add("Liq H2O\nWVMR");
    column_headers.add("Ice Liq\nFlag");
    column_headers.add("CO\nLCD");
    column_headers.add("CO\nMR");
    column_headers.add("CH4\nLCD");
    column_headers.add("CH4\nMR");
    column_headers.add("CO2\nMR");
    column_headers.add("HNO3\nLCD");
    column_headers.add("HNO3\nMR");
    column_headers.add("N2O\nLCD");
    column_headers.add("N2O\nMR");
    column_headers.add("SO2\nLCD");
    column_headers.add("SO2\nMR");


    Vector rows = new Vector();

    for(int ii = 0; ii < 100; ii ++){
      // Initial capacity 11 grows to hold the 29 cells added.
      Vector row_data = new Vector(11);

      // 0 - pressure
      if(buffer[450+ii] != -32768){
        if(ii < 20) // data values returned in 1000ths of mb
          row_data.add(EdgeUtils.twoDigits(buffer[450+ii]/1000.0f));
        else // data values returned in tenths of mb
          row_data.add(EdgeUtils.oneDigit(buffer[450+ii]/10.0f));
      }
      else
        row_data.add(" ");


      // 1 - effective pressure
      if(buffer[550+ii] != -32768){
        if(ii < 20) // data values returned in 1000ths of mb
          row_data.add(EdgeUtils.twoDigits(buffer[550+ii]/1000.0f));
        else // data values returned in tenths of mb
          row_data.add(EdgeUtils.oneDigit(buffer[550+ii]/10.0f));
      }
      else
        row_data.add(" ");

      // 2 - temp
      if(buffer[650+ii] != -32768)
        row_data.add(EdgeUtils.twoDigits(buffer[650+ii]/64.0f));
      else
        row_data.add(" ");

      // 3 - mw temp
      if(buffer[750+ii] != -32768)
        row_data.add(EdgeUtils.twoDigits(buffer[750+ii]/64.0f));
      else
        row_data.add(" ");

      // 4 - fg temp
      if(buffer[850+ii] != -32768)
        row_data.add(EdgeUtils.twoDigits(buffer[850+ii]/64.0f));
      else
        row_data.add(" ");


      // water vapor data is stored in natural log format
      // and need to be converted to mixing ratio

      // 5 - water vapor
      if(buffer[950+ii] != -32768){
        // e.g. raw 1024 gives exp(1) ≈ 2.718 and raw 0 gives 1.0 before formatting.
        row_data.add(EdgeUtils.fourDigits((float) Math.exp(buffer[950+ii]/1024.0)));
      }
      else
        row_data.add(" ");

      // 6 - mw_water vapor
      if(buffer[1050+ii] != -32768){
        row_data.add(EdgeUtils.fourDigits((float) Math.exp(buffer[1050+ii]/1024.0)));
      }
      else
        row_data.add(" ");

      // 7 - fg_water vapor
      if(buffer[1150+ii] != -32768){
        row_data.add(EdgeUtils.fourDigits((float) Math.exp(buffer[1150+ii]/1024.0)));
      }
      else
        row_data.add(" ");




      // 8 - water vapor lcd
      if(buffer[1250+ii] != -32768){
        row_data.add(EdgeUtils.fourDigits((float) Math.exp(buffer[1250+ii]/1024.0)));
      }
      else
        row_data.add(" ");

      // 9 - mw lcd
      if(buffer[1350+ii] != -32768){
        row_data.add(EdgeUtils.fourDigits((float) Math.exp(buffer[1350+ii]/1024.0)));
      }
      else
        row_data.add(" ");

      // 10 - fg lcd
      if(buffer[1450+ii] != -32768){
        row_data.add(EdgeUtils.fourDigits((float) Math.exp(buffer[1450+ii]/1024.0)));
      }
      else
        row_data.add(" ");




      // 11 - ozone lcd
      if(buffer[1550+ii] != -32768){
        row_data.add(EdgeUtils.fourDigits((float) Math.exp(buffer[1550+ii]/1024.0)));
      }
      else
        row_data.add(" ");

      // 12 - fg ozone lcd
      if(buffer[1650+ii] != -32768){
        row_data.add(EdgeUtils.fourDigits((float) Math.exp(buffer[1650+ii]/1024.0)));
      }
      else
        row_data.add(" ");

      // 13 - ozone wvmr
      if(buffer[1750+ii] != -32768){
        row_data.add(EdgeUtils.fourDigits((float) Math.exp(buffer[1750+ii]/1024.0)));
      }
      else
        row_data.add(" ");

      // 14 - fg ozone wvmr
      if(buffer[1850+ii] != -32768){
        row_data.add(EdgeUtils.fourDigits((float) Math.exp(buffer[1850+ii]/1024.0)));
      }
      else
        row_data.add(" ");

      // 15 - liquid water lcd
      if(buffer[1950+ii] != -32768){
        row_data.add(EdgeUtils.fourDigits((float) Math.exp(buffer[1950+ii]/1024.0)));
      }
      else
        row_data.add(" ");

      // 16 - liquid water wvmr
      if(buffer[2050+ii] != -32768){
        row_data.add(EdgeUtils.fourDigits((float) Math.exp(buffer[2050+ii]/1024.0)));
      }
      else
        row_data.add(" ");

      // 17 - ice liq flag
      if(buffer[2150+ii] == 0){
        row_data.add("Water");
      }
      else if(buffer[2150+ii] == 1){
        row_data.add("Ice");
      }
      else if(buffer[2150+ii] == -32768){
        row_data.add(" ");
      }
      else {
        row_data.add("Bad Value");
      }



      // 18 - co lcd
      if(buffer[2250+ii] != -32768){
        row_data.add(EdgeUtils.fourDigits((float) Math.exp(buffer[2250+ii]/1024.0)));
      }
      else
        row_data.add(" ");

      // 19 - co mr
      if(buffer[2350+ii] != -32768){
        row_data.add(EdgeUtils.fourDigits((float) Math.exp(buffer[2350+ii]/1024.0)));
      }
      else
        row_data.add(" ");

      // 20 - ch4 lcd
      if(buffer[2450+ii] != -32768){
        row_data.add(EdgeUtils.fourDigits((float) Math.exp(buffer[2450+ii]/1024.0)));
      }
      else
        row_data.add(" ");

      // 21 - ch4 mr
      if(buffer[2550+ii] != -32768){
        row_data.add(EdgeUtils.fourDigits((float) Math.exp(buffer[2550+ii]/1024.0)));
      }
      else
        row_data.add(" ");

      // 22 - co2 mr
      if(buffer[2650+ii] != -32768){
        row_data.add(EdgeUtils.fourDigits((float) Math.exp(buffer[2650+ii]/1024.0)));
      }
      else
        row_data.add(" ");

      // 23 - hno3 lcd
      if(buffer[2750+ii] != -32768){
        row_data.add(EdgeUtils.fourDigits((float) Math.exp(buffer[2750+ii]/1024.0)));
      }
      else
        row_data.add(" ");

      // 24 - hno3 mr
      if(buffer[2850+ii] != -32768){
        row_data.add(EdgeUtils.fourDigits((float) Math.exp(buffer[2850+ii]/1024.0)));
      }
      else
        row_data.add(" ");

      // 25 - n2o lcd
      if(buffer[2950+ii] != -32768){
        row_data.add(EdgeUtils.fourDigits((float) Math.exp(buffer[2950+ii]/1024.0)));
      }
      else
        row_data.add(" ");

      // 26 - n2o mr
      if(buffer[3050+ii] != -32768){
        row_data.add(EdgeUtils.fourDigits((float) Math.exp(buffer[3050+ii]/1024.0)));
      }
      else
        row_data.add(" ");



      // 27 - so2 lcd
      if(buffer[3150+ii] != -32768){
        row_data.add(EdgeUtils.fourDigits((float) Math.exp(buffer[3150+ii]/1024.0)));
      }
      else
        row_data.add(" ");


      // 28 - so2 mr
      if(buffer[3250+ii] != -32768){
        row_data.add(EdgeUtils.fourDigits((float) Math.exp(buffer[3250+ii]/1024.0)));
      }
      else
        row_data.add(" ");


      rows.add(row_data);


    }

    JTable table = new JTable(rows,column_headers);
    // Grid lines are shown here, unlike in the parameter table.
    table.setShowHorizontalLines(true);
    table.setShowVerticalLines(true);
    table.setGridColor(Color.gray);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    // Several headers contain newline characters; one shared MultiLineHeaderRenderer instance is
    // set on every column.
    MultiLineHeaderRenderer headerRenderer = new MultiLineHeaderRenderer();
    Enumeration enumK = table.getColumnModel().getColumns();
    while(enumK.hasMoreElements())
      ((TableColumn) enumK.nextElement()).setHeaderRenderer(headerRenderer);

    EdgeUtils.adjustTableColumnPreferredWidths(table,5);
    JPanel wrapper = new JPanel();
    wrapper.setBackground(Color.white);
    wrapper.setLayout(new BorderLayout());
    // A JTable outside a JScrollPane does not show its header by itself, so the header is placed
    // above the table in the BorderLayout.
    wrapper.add(table.getTableHeader(),BorderLayout.PAGE_START);
    wrapper.add(table,BorderLayout.CENTER);


    /*****************************************************************/
    /********** Put the table in the big wrapper and add to vector***/
    /*****************************************************************/

    JPanel oblivion = new JPanel();
    oblivion.setBackground(Color.white);
    // The FlowLayout wrapper keeps the grid at its preferred size and left-aligned instead of
    // stretching it.
    oblivion.setLayout(new FlowLayout(FlowLayout.LEFT));
    oblivion.add(wrapper);

    all_level_data.add(oblivion);

    return all_level_data;
 

  }


  private void calculateStability() {

  }


  /**
   * Writes the state as one HashMap keyed by field name, with primitives autoboxed to Integer and
   * Boolean. Open streams and staging buffers are left out, so a restored object can filter and
   * describe records from the saved temp file paths while those files exist, but cannot continue
   * an extraction.
   */
  public void writeExternal(ObjectOutput out) throws IOException {
    HashMap object_map = new HashMap();

    object_map.put("window_name",window_name);
    object_map.put("data_group_name",data_group_name);
    object_map.put("group_number",group_number);
    object_map.put("data_group_type",data_group_type);
    object_map.put("is_baseline_group",is_baseline_group);
    object_map.put("contains_data",contains_data);
    object_map.put("buffer",buffer);
    object_map.put("contains_data_filename",contains_data_filename);
    object_map.put("date_filename",date_filename);
    object_map.put("time_filename",time_filename);
    object_map.put("lat_filename",lat_filename);
    object_map.put("lon_filename",lon_filename);
    object_map.put("qc_filename",qc_filename);
    object_map.put("mode_filename",mode_filename);
    object_map.put("terrain_filename",terrain_filename);
    object_map.put("daynight_filename",daynight_filename);
    object_map.put("cloud_filename",cloud_filename);
    object_map.put("number_of_records",number_of_records);
    object_map.put("buffer_index",buffer_index);
    object_map.put("display_record",display_record);
    object_map.put("availability_bit_set",availability_bit_set);
    object_map.put("qc_bit_set",qc_bit_set);
    object_map.put("retrieval_type_bit_set",retrieval_type_bit_set);
    object_map.put("mode_bit_set",mode_bit_set);
    object_map.put("terrain_bit_set",terrain_bit_set);
    object_map.put("daynight_bit_set",daynight_bit_set);
    object_map.put("cloud_bit_set",cloud_bit_set);

    // Everything in the map must be serializable; short[], String, BitSet and the boxed values
    // are.
    out.writeObject(object_map);
  }


  /**
   * Restores from the map written by writeExternal. Every key is optional, so a missing key leaves
   * the field at its default, e.g. contains_data false; a value of the wrong type throws
   * ClassCastException.
   */
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    HashMap object_map = (HashMap) in.readObject();

    if(object_map.containsKey("window_name"))
      window_name = (String) object_map.get("window_name");
    if(object_map.containsKey("data_group_name"))
      data_group_name = (String) object_map.get("data_group_name");
    // Numbers come back as Integer because writeExternal autoboxed the int fields.
    if(object_map.containsKey("group_number"))
      group_number = ((Integer) object_map.get("group_number")).intValue();
    if(object_map.containsKey("data_group_type"))
      data_group_type = ((Integer) object_map.get("data_group_type")).intValue();
    if(object_map.containsKey("is_baseline_group"))
      is_baseline_group = ((Boolean) object_map.get("is_baseline_group")).booleanValue();
    if(object_map.containsKey("contains_data"))
      contains_data = ((Boolean) object_map.get("contains_data")).booleanValue();
    if(object_map.containsKey("buffer"))
      buffer = (short[]) object_map.get("buffer");
    if(object_map.containsKey("contains_data_filename"))
      contains_data_filename = (String) object_map.get("contains_data_filename");
    if(object_map.containsKey("date_filename"))
      date_filename = (String) object_map.get("date_filename");
    if(object_map.containsKey("time_filename"))
      time_filename = (String) object_map.get("time_filename");
    if(object_map.containsKey("lat_filename"))
      lat_filename = (String) object_map.get("lat_filename");
    if(object_map.containsKey("lon_filename"))
      lon_filename = (String) object_map.get("lon_filename");
    if(object_map.containsKey("qc_filename"))
      qc_filename = (String) object_map.get("qc_filename");
    if(object_map.containsKey("mode_filename"))
      mode_filename = (String) object_map.get("mode_filename");
    if(object_map.containsKey("terrain_filename"))
      terrain_filename = (String) object_map.get("terrain_filename");
    if(object_map.containsKey("daynight_filename"))
      daynight_filename = (String) object_map.get("daynight_filename");
    if(object_map.containsKey("cloud_filename"))
      cloud_filename = (String) object_map.get("cloud_filename");
    if(object_map.containsKey("number_of_records"))
      number_of_records = ((Integer) object_map.get("number_of_records")).intValue();
    if(object_map.containsKey("buffer_index"))
      buffer_index = ((Integer) object_map.get("buffer_index")).intValue();
    if(object_map.containsKey("display_record"))
      display_record = (BitSet) object_map.get("display_record");
    if(object_map.containsKey("availability_bit_set"))
      availability_bit_set = (BitSet) object_map.get("availability_bit_set");
    if(object_map.containsKey("qc_bit_set"))
      qc_bit_set = (BitSet) object_map.get("qc_bit_set");
    if(object_map.containsKey("retrieval_type_bit_set"))
      retrieval_type_bit_set = (BitSet) object_map.get("retrieval_type_bit_set");
    if(object_map.containsKey("mode_bit_set"))
      mode_bit_set = (BitSet) object_map.get("mode_bit_set");
    if(object_map.containsKey("terrain_bit_set"))
      terrain_bit_set = (BitSet) object_map.get("terrain_bit_set");
    if(object_map.containsKey("daynight_bit_set"))
      daynight_bit_set = (BitSet) object_map.get("daynight_bit_set");
    if(object_map.containsKey("cloud_bit_set"))
      cloud_bit_set = (BitSet) object_map.get("cloud_bit_set");
  }

}
