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
 * GFS02 data record object.
 */
public class GFS02Record extends DataGroup implements Externalizable {

   private int class_version = 1;
   static final long serialVersionUID = 1;

   // if these fields change, need to update methods readExternal and writeExternal 
   private String window_name;
   private String data_group_name;           // unique name of this data group, displayed in the combined profile plot
   private int group_number;
   private int data_group_type;
   private boolean is_baseline_group;
   private boolean contains_data;
   /**
    * Record layout, one short per slot, with -32768 marking a missing value throughout: 3
    * latitude, 4 longitude, 5 year, 6 month*100+day, 7 hour, 8 minute*100+second, 9-55 the 47
    * level pressures, 56 surface pressure, 57 surface temperature, 58 surface relative humidity,
    * 60-106 level temperatures, 107-153 level relative humidities, 154-200 level water vapor
    * mixing ratios, 201 total precipitable water, 202 tropopause pressure, 203 tropopause
    * temperature. Every getter below reads this array, so it must be filled by extractData or
    * addDataBuffer before any of them is called.
    */
   private short[] buffer;
   private String contains_data_filename;    // pdisp File for temporarily storage of record data containing data (a 1 or 0)
   private String date_filename;             // pdisp File for temporarily storage of record date
   private String time_filename;             // pdisp File for temporarily storage of record time
   private String lat_filename;              // pdisp File for temporarily storage of record latitude
   private String lon_filename;              // pdisp File for temporarily storage of record longitude
   private FileOutputStream contains_data_file;
   private FileOutputStream date_file;
   private FileOutputStream time_file;
   private FileOutputStream lat_file;
   private FileOutputStream lon_file;
   private int number_of_records;
   private int buffer_index;
   private short[] contains_data_buffer;
   private int[] date_buffer;
   private int[] time_buffer;
   private float[] lat_buffer;
   private float[] lon_buffer;
   private BitSet display_record;
   private BitSet availability_bit_set;

   /**
    * This is the number of records held in memory before each flush to the pdisp files.
    * doAvailabilityCheck also reads back in chunks of this size, but the files themselves are
    * contiguous, so the two sizes do not have to agree.
    */
   private static final int BUFFER_SIZE = 100;  // number of records to hold in memory at a time

   public static final int ALL = 0;
   public static final int AVAILABILITY = 1;
   public static final int QC = 2;
   public static final int TERRAIN = 3;
   public static final int DAYNIGHT = 4;
   public static final int CLOUD = 5;
   private static final float TOP_MOISTURE_PRESSURE = (float)0;  // top pressure to display moisture data

   /**
    * Only the name and type are kept; the record array is not stored in buffer.
    */
   public GFS02Record(short[] record, String data_group_name, int data_group_type) {
      this.data_group_name = data_group_name;
      this.data_group_type = data_group_type;
   }

   /**
    * Group number 0 marks the baseline group. setIsBaselineGroup can change this later.
    */
   public GFS02Record(String window_name, int group_number, String data_group_name, int data_group_type) {
      contains_data = false;
      this.window_name = window_name;
      this.group_number = group_number;
      this.data_group_name = data_group_name;       // unique name of this data group
      this.data_group_type = data_group_type;
      if (group_number == 0)
         is_baseline_group = true;
   }

   /**
    * Externalizable requires a public no-argument constructor. readExternal fills in the fields
    * afterwards.
    */
   public GFS02Record() {
      contains_data = false;
   }

   /**
    * Prepare for reading records from input file.
    * Create all pdisp Files for temporary storage of record data.
    * Allocate buffer for temporary storage of data records.
    * @param number_of_records  number of total records there will be in the Vector (this is usually the entire day of data)
    */
   public void prepareForDataExtraction(int number_of_records) {

      this.number_of_records = number_of_records;

      // create pdisp Files
      try {
         String directory = System.getProperty("user.dir") + System.getProperty("file.separator") + "pdisp_dir"
                            + System.getProperty("file.separator");
         // Files are named from the window name and group number and are created under pdisp_dir
         // in the working directory. FileOutputStream does not create that directory, and it
         // truncates any file of the same name, so two groups with the same window name and number
         // share one set of files.
         contains_data_filename = directory + this.window_name + "_" + this.group_number + "_containsdata.tmp";
         contains_data_file = new FileOutputStream(contains_data_filename);
         date_filename = directory + this.window_name + "_" + this.group_number + "_date.tmp";
         date_file = new FileOutputStream(date_filename);
         time_filename = directory + this.window_name + "_" + this.group_number + "_time.tmp";
         time_file = new FileOutputStream(time_filename);
         lat_filename = directory + this.window_name + "_" + this.group_number + "_latitude.tmp";
         lat_file = new FileOutputStream(lat_filename);
         lon_filename = directory + this.window_name + "_" + this.group_number + "_longitude.tmp";
         lon_file = new FileOutputStream(lon_filename);
      }
      catch (IOException ioe) {
         ioe.printStackTrace();
      }

      // create buffers
      contains_data_buffer = new short[BUFFER_SIZE];
      date_buffer = new int[BUFFER_SIZE];
      time_buffer = new int[BUFFER_SIZE];
      lat_buffer = new float[BUFFER_SIZE];
      lon_buffer = new float[BUFFER_SIZE];

      // align data for null values if 0 is a valid value
      Arrays.fill(contains_data_buffer, (short)0);
      Arrays.fill(date_buffer, -32768);
      Arrays.fill(time_buffer, -32768);
      Arrays.fill(lat_buffer, -32768.0f);
      Arrays.fill(lon_buffer, -32768.0f);

      // initialize buffer index
      buffer_index = 0;

      // allocate display record bit set
      display_record = new BitSet(this.number_of_records);     // allocate bit set of correct size
   }

   /**
    * Extracts date from input file necessary for later data extraction.
    * @param  dataInputStream  input file stream
    */
   public void extractData(DataInputStream dataInputStream, boolean byteSwap) {

      // read the record
      buffer = new short[212];
      // 212 shorts, 424 bytes, are read per record, so the stream ends up at the start of the next
      // record.
      for (int i = 0; i < buffer.length; i++) {
         try {
            buffer[i] = dataInputStream.readShort();
         }
         catch (Exception e) {e.printStackTrace();}
         if (byteSwap) buffer[i] = EdgeUtils.shortByteSwap(buffer[i]);
      }

      // verify we have some data
      boolean record_contains_data = false;
      // The loop stops at the first value that is not -32768.
      for (int i = 0; !record_contains_data && i < buffer.length; i++)
         if (buffer[i] != -32768) record_contains_data = true;

      // put the contains data flag, date, time, latitude, and longitude (when calculated) into buffers
      if (!record_contains_data)          // did not find any data
         buffer_index++;
      else {
         // getDate, getTime, getLatitude and getLongitude read this.buffer, so they must run after
         // the record has been read into it above.
         contains_data_buffer[buffer_index] = 1;
         date_buffer[buffer_index] = getDate();
         time_buffer[buffer_index] = getTime();
         lat_buffer[buffer_index] = getLatitude();
         lon_buffer[buffer_index] = getLongitude();
         buffer_index++;
      }

      // if necessary, write the buffers to their pdisp Files and reset
      // buffer index and fill values
      if (buffer_index >= BUFFER_SIZE) {
         writeExtractedData();
         final int FILL_VALUE = -32768;
         Arrays.fill(contains_data_buffer, (short)0);
         Arrays.fill(date_buffer, FILL_VALUE);
         Arrays.fill(time_buffer, FILL_VALUE);
         Arrays.fill(lat_buffer, FILL_VALUE);
         Arrays.fill(lon_buffer, FILL_VALUE);
      }
   }

   /**
    * Write buffered data to the temporary pdisp File and reset buffer index.
    */
   private void writeExtractedData() {

      try {

         // contains data buffer
         ByteArrayOutputStream baos = new ByteArrayOutputStream();
         DataOutputStream dos = new DataOutputStream(baos);
         // Only the first buffer_index entries are written. DataOutputStream writes big-endian, so
         // shorts take 2 bytes and ints and floats take 4 bytes per record. buffer_index is reset
         // only if all five writes succeed.
         for (int i = 0; i < buffer_index; i++)
            dos.writeShort(contains_data_buffer[i]);
         byte[] temp_bytes_array = baos.toByteArray();
         contains_data_file.write(temp_bytes_array);

         // date buffer
         baos = new ByteArrayOutputStream();
         dos = new DataOutputStream(baos);
         for (int i = 0; i < buffer_index; i++)
            dos.writeInt(date_buffer[i]);
         temp_bytes_array = baos.toByteArray();
         date_file.write(temp_bytes_array);

         // time buffer
         baos = new ByteArrayOutputStream();
         dos = new DataOutputStream(baos);
         for (int i = 0; i < buffer_index; i++)
            dos.writeInt(time_buffer[i]);
         temp_bytes_array = baos.toByteArray();
         time_file.write(temp_bytes_array);

         // lat buffer
         baos = new ByteArrayOutputStream();
         dos = new DataOutputStream(baos);
         for (int i = 0; i < buffer_index; i++)
            dos.writeFloat(lat_buffer[i]);
         temp_bytes_array = baos.toByteArray();
         lat_file.write(temp_bytes_array);

         // lon buffer
         baos = new ByteArrayOutputStream();
         dos = new DataOutputStream(baos);
         for (int i = 0; i < buffer_index; i++)
            dos.writeFloat(lon_buffer[i]);
         temp_bytes_array = baos.toByteArray();
         lon_file.write(temp_bytes_array);

         // reset buffer index
         buffer_index = 0;
      }
      catch (IOException ioe) {
         ioe.printStackTrace();
      }
   }

   /**
    * Do last write of data and close the pdisp Files.
    */
   public void finishDataExtraction() {

      // last write
      buffer_index++;
      writeExtractedData();

      // release the buffers
      contains_data_buffer = null;
      date_buffer = null;
      time_buffer = null;
      lat_buffer = null;
      lon_buffer = null;

      // close the pdisp Files
      try {
         contains_data_file.close();
         date_file.close();
         time_file.close();
         lat_file.close();
         lon_file.close();
      }
      catch (IOException ioe) {
         ioe.printStackTrace();
      }
   }

   /**
    * Create PdispPlotters for this group for a map or chart.
    * @param panel   parent DataGroupPanel
    * @return  vector of created plotters
    */
   public Vector createMapPlotters(DataGroupPanel panel) {

      GFS02GroupPanel group_panel = (GFS02GroupPanel)panel;
      Vector plotters = new Vector();
      // The baseline group always gets a location plotter, while other groups get one only when
      // location display is on. The description is empty unless satellite names are shown.
      if (is_baseline_group) {
         String description = "";
         if (group_panel.getShowSatName())
            description = getGroupDescription();
         plotters.add(new PdispLocationPlotter(lat_filename, lon_filename, Color.black, description, number_of_records, is_baseline_group));
      }
      else if (group_panel.getShowLocation()) {
         String description = getGroupDescription();
         if (!group_panel.getShowSatName())
            description = "";
         plotters.add(new PdispLocationPlotter(lat_filename, lon_filename, Color.black, description, number_of_records, is_baseline_group));
      }
      return plotters;
   }

   /**
    * Create StripPlotters for this group for a vertical profile plot.
    * @param panel   parent DataGroupPanel
    * @return  vector of created plotters
    */
   public Vector createGraphPlotters(DataGroupPanel panel) {
      GFS02GroupPanel gfs02_group_panel = (GFS02GroupPanel)panel;
      Vector plotters = new Vector();

      // day_night_flag is always -32768 here. The pressure and temperature passed on are -32768
      // when missing.
      if (gfs02_group_panel.getShowSurface()) {
         String group_description = getGroupDescription();
         float pressure = getSurfacePressure();
         float temperature = -32768.0f;
         if (this.buffer[57] != -32768)
            temperature = (float)(buffer[57] / 64.0);
         int day_night_flag = -32768;

         // add a surface strip plotter
         ProfileSurfacePlotter pdp = new ProfileSurfacePlotter(group_description, pressure, temperature, day_night_flag);
         plotters.add(pdp);
      }

      return plotters;
   }

   /**
    * Create bit set with all records turned on for use with the non-displaying group
    * (when group display toggle, QC toggle, or day/night toggle changes).
    */
   public void turnAllCollocationsOn() {

      // display_record is null until prepareForDataExtraction has run, and then this method does
      // nothing.
      if (display_record != null) {
         display_record.clear();
         // clear then flip sets bits 0 to number_of_records-1 and no others.
         display_record.flip(0, number_of_records);

         // the baseline group still goes through the availability check
         if (is_baseline_group)
            doAvailabilityCheck(null);
         // otherwise the non-displaying group's records can be set at the availability stage as below
         else {
            // Non-baseline groups get every record marked available without reading the file.
            availability_bit_set = new BitSet(number_of_records);
            availability_bit_set.clear();
            availability_bit_set.flip(0, number_of_records);
         }
      }
   }

   /**
    * Set bit for each record to indicate if that record should be displayed, based on mode.
    * @param mode    one of the defines in this class
    * @param panel   parent DataGroupPanel
    * @return  bit set referencing each record in pdisp File
    */
   public BitSet decideWhichToDisplay(int mode, DataGroupPanel panel) {

      // get the GFS02GroupPanel from the parent DataGroupPanel
      GFS02GroupPanel p = (GFS02GroupPanel)panel;

      // Only ALL and AVAILABILITY throw away the cached availability bit set and force the file to
      // be read again. QC, TERRAIN, DAYNIGHT and CLOUD reuse whatever set the last check or
      // turnAllCollocationsOn left behind.
      switch (mode) {
         case ALL :
            availability_bit_set = null;
            break;
         case AVAILABILITY :
            availability_bit_set = null;
            break;
      }

      // do check if necessary
      if (availability_bit_set == null) doAvailabilityCheck(p);

      // initialize all bits to true
      display_record.clear();
      // display_record is allocated only in prepareForDataExtraction, so that method must have run
      // first. The same BitSet instance is returned on every call, so a later call overwrites the
      // result an earlier caller is still holding.
      display_record.flip(0, number_of_records);

      // analyze the availability bit set
      display_record.and(availability_bit_set);

      // return
      return display_record;
   }

   /**
    * Do check for availability buttons setting.
    * @param panel   parent DataGroupPanel (can be null when creating baseline availability bit set in method turnAllCollocationsOn())
    */
   private void doAvailabilityCheck(GFS02GroupPanel panel) {

      // get availability settings for this group
      boolean[] avail = new boolean[2];
      // avail[0] means show records with data and avail[1] means show records without data. The
      // panel is expected to return at least two entries.
      if (panel != null)
         avail = panel.getAvailabilitySettings();
      else
         Arrays.fill(avail, true);

      // allocate bit set
      availability_bit_set = new BitSet(number_of_records);

      // display filter properties
      boolean availability_show_available = avail[0];
      boolean availability_show_not_available = avail[1];

      // if the group is the baseline group, then do not allow toggling off not available data
      if (is_baseline_group) {
         availability_show_not_available = false;
      }

      // read from the availability File and do checks
      if (availability_show_available && availability_show_not_available) {
         // don't have to read data from the file, show all because these are the only 2 possibilities in this group
         availability_bit_set.clear();
         availability_bit_set.flip(0, number_of_records);
      }
      else {
         try {
            // The contains-data file holds one big-endian short per record, in record order, so
            // record i sits at byte 2*i. A 1 means the record had data and a 0 means the record
            // was read but held only -32768 values.
            DataInputStream dis = new DataInputStream(new FileInputStream(contains_data_filename));
            int record_index = 0;
            while (record_index < number_of_records) {
               // read next 100 records
               int count = BUFFER_SIZE;
               if (record_index + BUFFER_SIZE > number_of_records)
                  count = number_of_records - record_index;
               byte[] bytes = new byte[count * 2];
               dis.readFully(bytes);
               DataInputStream dis_buffer = new DataInputStream(new ByteArrayInputStream(bytes));
               for (int i = 0; i < count; i++) {
                  short contains_data = dis_buffer.readShort();
                  boolean available = true;
                  // This is the -32768 marker, which is never counted as available.
                  if (contains_data == -32768)      // not applicable
                     available = false;
                  if (!availability_show_available && contains_data == 1)
                     available = false;
                  if (!availability_show_not_available && contains_data == 0)
                     available = false;
                  availability_bit_set.set(record_index, available);
                  record_index++;
               }
            }
            dis.close();
         }
         catch (IOException ioe) {
            ioe.printStackTrace();
         }
      }

   }

   /**
    * Set bit for each record to indicate if that record should be used when generating
    * a vstat plot, based on mode.
    * @param mode
    * @param availability
    * @param qc
    * @param terrain
    * @param daynight
    * @return  bit set referencing each record in pdisp File
    */
   public BitSet decideWhichToUseForAutoVstat(int mode, boolean availability, boolean qc, boolean terrain, boolean daynight
   ) {
      // Every record is selected, whatever the mode and flag arguments.
      BitSet mode_bit_set = new BitSet(number_of_records);
      mode_bit_set.clear();
      mode_bit_set.flip(0, number_of_records);
      return mode_bit_set;
   }

   /**
    * Reads a record into the buffer and checks whether it contains data.
    */
   public void addDataBuffer(DataInputStream dis, boolean performByteSwap) {
      // read the record
      buffer = new short[212];
      for (int i = 0; i < buffer.length; i++) {
         try {
            buffer[i] = dis.readShort();
         }
         catch (IOException ioe) {ioe.printStackTrace();}
         if (performByteSwap) buffer[i] = EdgeUtils.shortByteSwap(buffer[i]);
      }

      // verify we have some data
      contains_data = false;
      // Unlike extractData, this sets the contains_data field, which the profile and table getters
      // check.
      for (int i = 0; i < buffer.length; i++)
         if (buffer[i] != -32768) contains_data = true;
   }

   /**
    * Returns if this DataGroup contains any data.
    * @return true if this DataGroup contains any data
    */
   public boolean containsData() {
      return contains_data;
   }

   /**
    * Sets whether this data group is a baseline group.
    * @param is_baseline  true if this data group is a baseline group
    */
   public void setIsBaselineGroup(boolean is_baseline) {
      is_baseline_group = is_baseline;
   }

   public int getGroupType() { return data_group_type; }

   public String getGroupDescription() { return data_group_name; }

   public String getExtraGroupInfo() { return ""; }

   public float getLatitude() {
      float lat = -32768.0f;
      // The value is stored in 1/128 units. For example, 5120 gives 40.0 and -10240 gives -80.0.
      if (buffer[3] != -32768)
         lat = buffer[3] / 128.0f;
      return lat;
   }

   public float getLongitude() {
      float lon = -32768.0f;
      if (buffer[4] != -32768)
         lon = buffer[4] / 128.0f;
      return lon;
   }

   public String getDateString() {
      short year = buffer[5];
      // buffer[6] holds month*100+day. For example, 307 gives month 3 and day 7, shown as "3/07/"
      // followed by the year. The month is not padded.
      int mmdd = buffer[6];
      int month = mmdd  / 100;
      int day = mmdd % 100;
      String date = "" + month + "/";
      if (day < 10) date += "0";
      date += day + "/" + year;
      return date;
   }

   public int getDate() {
      int date = -32768;
      if (buffer[5] != -32768 && buffer[6] != -32768)
         date = (int)(buffer[5] * 10000 + buffer[6]);
      return date;
   }

   public String getTimeString() {
      // buffer[7] holds the hour and buffer[8] holds minute*100+second. For example, 9 and 507
      // give "09:05:07".
      int h = buffer[7] % 100;      // hours
      int m = buffer[8] / 100;      // minutes
      int s = buffer[8] % 100;      // seconds
      String time = "" + h + ":";
      if (h < 10) time = "0" + time;
      if (m < 10) time += "0" + m + ":";
      else time += m + ":";
      if (s < 10) time += "0" + s;
      else time += s;
      return time;
   }

   public int getTime() {
      int time = -32768;
      if (buffer[7] != -32768 && buffer[8] != -32768) {
         int h = buffer[7] % 100;      // hours
         int m = buffer[8] / 100;      // minutes
         int s = buffer[8] % 100;      // seconds
         // The result is hhmmss as an int. For example, 14 and 3005 give 143005. It is -32768 if
         // either part is missing.
         time = h * 10000;
         time += m * 100;
         time += s;
      }
      return time;
   }

   public int getSeaNonSea() {
      int sea_non_sea_flag = -32768;
      return sea_non_sea_flag;
   }

   public boolean getQCFlag() {
      // Every record passes QC here, so the quality table always shows "Pass".
      boolean qc_passed = true;
      return qc_passed;
   }

   public NarcsData getDataForNarcs(int[] profile_types) {
      float lat = getLatitude();
      float lon = getLongitude();
      String guids = null;
      int dlu_id = -32768;
      int day_night_flag = -32768;
      int[] distribution_id = new int[profile_types.length];
      Arrays.fill(distribution_id, 0);
      float surface_pressure = getSurfacePressure();
      Vector temperature_profiles_per_uncertainty_window = new Vector();
      Vector water_vapor_profiles_per_uncertainty_window = new Vector();
      Profile[] temperature_profiles = getTemperatureProfiles();
      Profile[] water_vapor_profiles = getWaterVaporProfiles();
      for (int i = 0; i < profile_types.length; i++) {
         if (profile_types[i] == 1) {
            // Types 1 and 0 both receive the one temperature and water vapor profile, and every
            // other type gets null. The vectors therefore have one entry per requested type, and
            // entries are also null when the record has no data.
            temperature_profiles_per_uncertainty_window.add(temperature_profiles[0]);   // same profile for each uncertainty profile
            water_vapor_profiles_per_uncertainty_window.add(water_vapor_profiles[0]);
         } else if (profile_types[i] == 0) {
            temperature_profiles_per_uncertainty_window.add(temperature_profiles[0]);   // same profile for each uncertainty profile
            water_vapor_profiles_per_uncertainty_window.add(water_vapor_profiles[0]);
         } else {
            temperature_profiles_per_uncertainty_window.add(null);
            water_vapor_profiles_per_uncertainty_window.add(null);
         }
      }
      NarcsData nd = new NarcsData(this.contains_data,
                                   this.getQCFlag(),
                                   lat,
                                   lon,
                                   guids,
                                   dlu_id,
                                   day_night_flag,
                                   distribution_id,
                                   surface_pressure,
                                   profile_types,
                                   temperature_profiles_per_uncertainty_window,
                                   water_vapor_profiles_per_uncertainty_window);
      return nd;
   }
   public NarcsData getDataForNarcs() {
      // This record has one profile of type 1, so each vector has exactly one entry.
      int[] profile_types = getProfileTypes();
      float lat = getLatitude();
      float lon = getLongitude();
      int date = getDate();
      int time = getTime();
      String guids = null;
      int dlu_id = -32768;
      int day_night_flag = -32768;
      int cloud_flag = -32768;
      int[] distribution_id = new int[profile_types.length];
      Arrays.fill(distribution_id, 0);
      float surface_pressure = getSurfacePressure();
      float tpw = getTPW();
      Vector temperature_profiles_per_uncertainty_window = new Vector();
      Vector water_vapor_profiles_per_uncertainty_window = new Vector();
      Profile[] temperature_profiles = getTemperatureProfiles();
      Profile[] water_vapor_profiles = getWaterVaporProfiles();
      for (int i = 0; i < profile_types.length; i++) {
         if (profile_types[i] == 1) {
            temperature_profiles_per_uncertainty_window.add(temperature_profiles[0]);   // same profile for each uncertainty profile
            water_vapor_profiles_per_uncertainty_window.add(water_vapor_profiles[0]);
         } else if (profile_types[i] == 0) {
            temperature_profiles_per_uncertainty_window.add(temperature_profiles[0]);   // same profile for each uncertainty profile
            water_vapor_profiles_per_uncertainty_window.add(water_vapor_profiles[0]);
         } else {
            temperature_profiles_per_uncertainty_window.add(null);
            water_vapor_profiles_per_uncertainty_window.add(null);
         }
      }
      NarcsData nd = new NarcsData(this.contains_data,
                                   this.getQCFlag(),
                                   lat,
                                   lon,
                                   date,
                                   time,
                                   guids,
                                   dlu_id,
                                   day_night_flag,
                                   cloud_flag,
                                   distribution_id,
                                   surface_pressure,
                                   profile_types,
                                   temperature_profiles_per_uncertainty_window,
                                   water_vapor_profiles_per_uncertainty_window,
                                   tpw);
      return nd;
   }

   private float getSurfacePressure() {
      float surface_pressure = -32768.0f;
      // The value is stored in tenths. For example, 10132 gives 1013.2.
      if (buffer[56] != -32768)
         surface_pressure = buffer[56] / 10.0f;
      return surface_pressure;
   }

   /**
    * Returns the names of the profiles
    */
   public String[] getProfileNames() {
      // There is one profile per record. The profile getters below return arrays of this same
      // length 1.
      String[] names = new String[1];
      names[0] = getGroupDescription();
      return names;
   }

   public int[] getProfileTypes() {
      int[] types = new int[1];
      types[0] = 1;
      return types;
   }
   public boolean[] getProfileHasUncertaintyFlags() {
      boolean[] flags = new boolean[1];
      flags[0] = false;
      return flags;
   }
   public boolean[] getProfileHasDistributionID() {
      boolean[] flags = new boolean[1];
      Arrays.fill(flags, false);
      return flags;
   }

   /**
    * Returns an array of Profiles containing temperature data. The length of the array
    * always matches the length returned by getProfileNames().
    */
   public Profile[] getTemperatureProfiles() {
      Profile[] profiles = new Profile[1];
      // The entry is null when the record has no data. Levels with a missing temperature are
      // skipped.
      if (!containsData())
         for (int index = 0; index < profiles.length; index++)
            profiles[index] = null;
      else {
         float surface_pressure = getSurfacePressure();
         String group_description = getGroupDescription();
         profiles[0] = new Profile(0, group_description, 0, Color.black, 1, 0);
         float[] pressures = getPressures();
         float[] temperatures = getTemperatures();
         for (int i = 0; i < temperatures.length; i++) {
            if (temperatures[i] != -32768.0f)
               profiles[0].addItem(pressures[i], temperatures[i]);
         }
         for (int i = 0; i < profiles.length; i++) {
            profiles[i].cleanProfile(surface_pressure);
            profiles[i].setProfileType(1);
         }
      }
      return profiles;
   }

   /**
    * Returns an array of Profiles containing (Calculated) dewpoint temperature data.
    * The length of the array always matches the length returned by getProfileNames().
    */
   public Profile[] getDewpointProfiles() {
      Profile[] profiles = new Profile[1];
      profiles[0] = null;
      if (!containsData())
         for (int index = 0; index < profiles.length; index++)
            profiles[index] = null;
      else {
         float surface_pressure = getSurfacePressure();
         String group_description = getGroupDescription();
         profiles[0] = new Profile(0, group_description, 0, Color.black, 1, 1);
         float[] pressures = getPressures();
         float[] dewpoints = getDewpoints();
         for (int i = 0; i < dewpoints.length; i++) {
            // TOP_MOISTURE_PRESSURE is 0, so this test also drops levels whose pressure is missing
            // (-32768).
            if (dewpoints[i] != -32768.0f && pressures[i] >= TOP_MOISTURE_PRESSURE)
               profiles[0].addItem(pressures[i], dewpoints[i]);
         }
         for (int i = 0; i < profiles.length; i++) {
            profiles[i].cleanProfile(surface_pressure);
            profiles[i].setProfileType(3);
         }
      }
      return profiles;
   }
   /**
    * Returns an array of Profiles containing water vapor data. The length of the array
    * always matches the length returned by getProfileNames().
    */
   public Profile[] getWaterVaporProfiles() {
      Profile[] profiles = new Profile[1];
      for (int index = 0; index < profiles.length; index++)
         profiles[index] = null;
      if (containsData()) {
         float surface_pressure = getSurfacePressure();
         String group_description = getGroupDescription();
         profiles[0] = new Profile(0, group_description, 0, Color.black, 1, 1);
         float[] pressures = getPressures();
         float[] water_vapors = getWaterVapors();
         for (int i = 0; i < water_vapors.length; i++) {
            if (water_vapors[i] != -32768.0f && pressures[i] >= TOP_MOISTURE_PRESSURE)
               profiles[0].addItem(pressures[i], water_vapors[i]);
         }
         for (int i = 0; i < profiles.length; i++) {
            profiles[i].cleanProfile(surface_pressure);
            profiles[i].setProfileType(2);
         }
      }
      return profiles;
   }

   /**
    * Returns an array of Profiles containing temperature K value data.
    * The length of the array always matches the length returned by getProfileNames().
    */
   public Profile[] getTemperatureKProfiles(Profile collocated_temperature_profile) {

      Profile[] temperature_profiles = getTemperatureProfiles();
      Profile[] k_profiles = new Profile[temperature_profiles.length];

      if (containsData() && collocated_temperature_profile != null) {

         float surface_pressure = getSurfacePressure();

         float[] collocated_pressures = collocated_temperature_profile.getPressures();       // reference
         float[] collocated_temperatures = collocated_temperature_profile.getValues();       // reference
         float[] collocated_uncertainties = collocated_temperature_profile.getUncertainties();// reference

         for (int i = 0; i < temperature_profiles.length; i++) {
            // interpolateLevelData puts this record's temperatures onto the collocated pressures,
            // so index j lines up across all three arrays. For example, an interpolated 250.0, a
            // collocated 251.5 and an uncertainty of 0.5 give k = 3.0. An uncertainty of 0 gives
            // Infinity, or NaN when the difference is also 0, and that value is still added as a
            // point.
            if (temperature_profiles[i] != null) {
               k_profiles[i] = new Profile(0, "K Temperature", 0, Color.black, 1, 1);
               float[] interpolated_temperatures = PressureConverter.interpolateLevelData(collocated_pressures, temperature_profiles[i].getPressures(), temperature_profiles[i].getValues());
               for (int j = 0; j < collocated_pressures.length; j++) {
                  float k = -32768.0f;
                  // test again the regular thermodynamic variables since we simply don't know whether 1 or some of them are missing...
                  if (   collocated_temperatures[j] != -32768.0f
                      && interpolated_temperatures[j]  != -32768.0f
                      && collocated_uncertainties[j]  != -32768.0f) {
                        float difference = Math.abs(interpolated_temperatures[j] - collocated_temperatures[j]);
                        k = difference / collocated_uncertainties[j];
                  }
                  if (k != -32768.0f)
                     k_profiles[i].addItem(collocated_pressures[j], k);
               }
            }
         }
         // These loops are reached only when the record has data, and then temperature_profiles[0]
         // is non-null, so every k profile was created. Otherwise the returned array holds only
         // nulls.
         for (int i = 0; i < k_profiles.length; i++) {
            k_profiles[i].cleanProfile(surface_pressure);
            k_profiles[i].setProfileType(1);
         }
      }

      return k_profiles;
   }

   /**
    * Returns an array of Profiles containing water vapor mixing ratio K value data.
    * The length of the array always matches the length returned by getProfileNames().
    */
   public Profile[] getMoistureKProfiles(Profile collocated_temperature_profile) {

      Profile[] water_vapor_profiles = getWaterVaporProfiles();
      Profile[] k_profiles = new Profile[water_vapor_profiles.length];

      if (containsData() && collocated_temperature_profile != null) {

         float surface_pressure = getSurfacePressure();

         float[] collocated_pressures = collocated_temperature_profile.getPressures();       // reference
         float[] collocated_temperatures = collocated_temperature_profile.getValues();       // reference
         float[] collocated_uncertainties = collocated_temperature_profile.getUncertainties();// reference

         for (int i = 0; i < water_vapor_profiles.length; i++) {
            if (water_vapor_profiles[i] != null) {
               k_profiles[i] = new Profile(0, "K Moisture", 0, Color.black, 1, 2);
               // Despite its name, interpolated_temperatures holds this record's water vapor
               // values on the collocated pressures. They are compared with the mixing ratio
               // computed from the collocated temperature at the same pressure.
               float[] interpolated_temperatures = PressureConverter.interpolateLevelData(collocated_pressures, water_vapor_profiles[i].getPressures(), water_vapor_profiles[i].getValues());
               for (int j = 0; j < collocated_pressures.length; j++) {
                  float k = -32768.0f;
                  float mixing_ratio = -32768.0f;
                  if (collocated_temperatures[j] != -32768.0f)
                     mixing_ratio = EdgeUtils.convertToMixingRatio(collocated_pressures[j], collocated_temperatures[j]);
                  // test again the regular thermodynamic variables since we simply don't know whether 1 or some of them are missing...
                  if (   mixing_ratio != -32768.0f
                         && interpolated_temperatures[j]  != -32768.0f
                         && collocated_uncertainties[j]  != -32768.0f) {
                     float difference = Math.abs(interpolated_temperatures[j] - mixing_ratio);
                     k = difference / collocated_uncertainties[j];
                  }
                  if (k != -32768.0f)
                     k_profiles[i].addItem(collocated_pressures[j], k);
               }
            }
         }

         for (int i = 0; i < k_profiles.length; i++) {
            k_profiles[i].cleanProfile(surface_pressure);
            k_profiles[i].setProfileType(2);
         }
      }

      return k_profiles;
   }

   /**
    * Returns a Vector of data necessary for this record to be plotted in Vstats as a dot.
    */
   public Vector getDataForVstats(int profile_types) {

      Vector record_data = null;
      float surface_pressure = getSurfacePressure();
      float tpw = getTPW();

      // Only profile types 0 and 1 produce data; any other type returns null. Consumers depend on
      // the order of the 10 elements. The same pressures and uncertainties arrays are added twice,
      // so changing one entry also changes the other.
      if (profile_types == 1 || profile_types == 0) {
         record_data = new Vector(10);
         float[] pressures = getPressures();
         float[] temperatures = getTemperatures();
         float[] dewpoints = getDewpoints();
         float[] uncertainties = new float[pressures.length];
         Arrays.fill(uncertainties, -32768.0f);
         record_data.add(pressures);
         record_data.add(temperatures);
         record_data.add(uncertainties);
         record_data.add(pressures);
         record_data.add(dewpoints);
         record_data.add(uncertainties);
         record_data.add(Float.valueOf(surface_pressure));
         record_data.add(Float.valueOf(tpw));
         record_data.add(Boolean.valueOf(getQCFlag()));
         record_data.add("GFS");
      }

      return record_data;
   }

   /**
    * Returns the 47 pressure values as a float[].
    */
   private float[] getPressures() {

      // This is buffer[9..55] in tenths. For example, 5000 gives 500.0. Missing levels stay
      // -32768.
      float[] pressures = new float[47];
      Arrays.fill(pressures, -32768.0f);

      for (int i = 0; i < pressures.length; i++) {
         if (buffer[i + 9] != -32768) {
            pressures[i] = buffer[i + 9] / 10.0f;
         }
      }

      return pressures;
   }

   /**
    * Returns the 47 temperature values as a float[].
    */
   private float[] getTemperatures() {
      // This is buffer[60..106] in 1/64 units. For example, 16000 gives 250.0.
      float[] temperatures = new float[47];
      Arrays.fill(temperatures, -32768.0f);

      float[] pressures = getPressures();
      float surface_pressure = getSurfacePressure();
      for (int i = 0; i < temperatures.length; i++) {
         if (buffer[i + 60] != -32768)
            temperatures[i] = buffer[i + 60] / 64.0f;
         // This check comes after the scaling so that it overrides it. Any level whose pressure is
         // greater than the surface pressure lies below the surface and is blanked. When the
         // surface pressure is missing, every level is kept.
         if (surface_pressure != -32768.0f && pressures[i] > surface_pressure)
            temperatures[i] = -32768.0f;
      }

      return temperatures;
   }

   private float[] getWaterVapors() {
      // This is buffer[154..200] in thousandths. For example, 1250 gives 1.25.
      float[] mixing_ratios = new float[47];
      Arrays.fill(mixing_ratios, -32768.0f);

      float[] pressures = getPressures();
      float surface_pressure = getSurfacePressure();
      for (int i = 0; i < mixing_ratios.length; i++) {
         if (buffer[i + 154] != -32768)
            mixing_ratios[i] = buffer[i + 154] / 1000.0f;
         if (surface_pressure != -32768.0f && pressures[i] > surface_pressure)
            mixing_ratios[i] = -32768.0f;
      }

      return mixing_ratios;
   }

   private float[] getDewpoints() {
      float[] dewpoints = new float[47];
      Arrays.fill(dewpoints, -32768.0f);

      // calculate dewpoints from water vapor
      float[] water_vapors = getWaterVapors();
      float[] pressures = getPressures();
      float surface_pressure = getSurfacePressure();
      for (int i = 0; i < dewpoints.length; i++) {
         if (water_vapors[i] != -32768.0f)
            dewpoints[i] = EdgeUtils.convertToDewPoint(water_vapors[i], pressures[i]);
         if (surface_pressure != -32768.0f && pressures[i] > surface_pressure)
            dewpoints[i] = -32768.0f;
      }

      return dewpoints;
   }

   private float[] getRelativeHumidities() {
      // This is buffer[107..153] in hundredths. For example, 8550 gives 85.5.
      float[] rh = new float[47];
      Arrays.fill(rh, -32768.0f);

      float[] pressures = getPressures();
      float surface_pressure = getSurfacePressure();
      for (int i = 0; i < rh.length; i++) {
         if (buffer[i + 107] != -32768.0f)
            rh[i] = buffer[i + 107] / 100.0f;
         if (surface_pressure != -32768.0f && pressures[i] > surface_pressure)
            rh[i] = -32768.0f;
      }

      return rh;
   }

   private float getTPW() {
      float tpw = -32768.0f;
      // The value is stored in hundredths. For example, 2530 gives 25.3.
      if (buffer[201] != -32768)
         tpw = buffer[201] / 100.0f;
      return tpw;
   }

   /**
    * Returns Vector of Vectors of group collocation information.
    * Each nested Vector contains all of the group description (equivalent to satellite orbit),
    * latitude, longitude, date, and the time.
    */
   public Vector getGroupCollocationInfo() {

      Vector group_collocation_info = new Vector();
      // The result is empty when there is no data. Otherwise it holds one entry of five strings in
      // a fixed order.
      if (containsData()) {
         Vector group_collocation_info_components = new Vector(5);
         group_collocation_info_components.add(getGroupDescription());
         group_collocation_info_components.add(EdgeUtils.twoDigits(getLatitude()));
         group_collocation_info_components.add(EdgeUtils.twoDigits(getLongitude()));
         group_collocation_info_components.add(getDateString());
         group_collocation_info_components.add(getTimeString() + " Z");
         group_collocation_info.add(group_collocation_info_components);
      }
      return group_collocation_info;
   }

   /**
    * Returns Vector of profiles to be posted.
    */
   public Vector getProfileData() {

      Profile[] temperature_profiles = getTemperatureProfiles();
      Profile[] dewpoint_profiles = getDewpointProfiles();
      Profile[] water_vapor_profiles = getWaterVaporProfiles();

      // Elements are temperature, dewpoint and water vapor profiles, in that order. Each element
      // is an array of length 1, which is why all three loops can use temperature_profiles.length.
      Vector profile_data = new Vector(3);

      // condition the pressures first
      for (int i = 0; i < temperature_profiles.length; i++) {
         if (temperature_profiles[i] != null)
            for (int j = 0; j < temperature_profiles[i].getNumberOfPoints(); j++) {
               float pressure = temperature_profiles[i].getPressure(j);
               float new_pressure = -32768.0f;
               // Pressures are truncated by the int cast, not rounded. For example, 0.567 becomes
               // 0.56, 5.67 becomes 5.6 and 850.7 becomes 850. The profiles are changed in place,
               // but each getter above builds new ones, so repeated calls do not truncate twice.
               if (pressure < 1)
                  new_pressure = (int)(pressure * 100) / 100f;
               else if (pressure < 10)
                  new_pressure = (int)(pressure * 10) / 10f;
               else
                  new_pressure = (int)(pressure) / 1f;
               temperature_profiles[i].setPressure(j, new_pressure);
            }
      }
      // add the temperatures
      profile_data.add(temperature_profiles);

      // condition the pressures first
      for (int i = 0; i < temperature_profiles.length; i++) {
         if (dewpoint_profiles[i] != null)
            for (int j = 0; j < dewpoint_profiles[i].getNumberOfPoints(); j++) {
               float pressure = dewpoint_profiles[i].getPressure(j);
               float new_pressure = -32768.0f;
               if (pressure < 1)
                  new_pressure = (int)(pressure * 100) / 100f;
               else if (pressure < 10)
                  new_pressure = (int)(pressure * 10) / 10f;
               else
                  new_pressure = (int)(pressure) / 1f;
               dewpoint_profiles[i].setPressure(j, new_pressure);
            }
      }
      // add the dewpoint temperatures
      profile_data.add(dewpoint_profiles);

      // condition the pressures first
      for (int i = 0; i < temperature_profiles.length; i++) {
         if (water_vapor_profiles[i] != null)
            for (int j = 0; j < water_vapor_profiles[i].getNumberOfPoints(); j++) {
               float pressure = water_vapor_profiles[i].getPressure(j);
               float new_pressure = -32768.0f;
               if (pressure < 1)
                  new_pressure = (int)(pressure * 100) / 100f;
               else if (pressure < 10)
                  new_pressure = (int)(pressure * 10) / 10f;
               else
                  new_pressure = (int)(pressure) / 1f;
               water_vapor_profiles[i].setPressure(j, new_pressure);
            }
      }
      // add the water vapor mixing ratios
      profile_data.add(water_vapor_profiles);

      return profile_data;
   }

   /**
    * Returns Vector of components of the data group panel for GroupDataDialog.
    */
   public Vector getDataGroupData() {

      Vector data_group_data = null;

      // The result is null, not empty, when the record has no data.
      if (contains_data) {
         data_group_data = new Vector();

         data_group_data.add(new JLabel(" "));
         data_group_data.add(new JLabel("<html><font size=+1><bold>" + this.getGroupDescription() + "</bold></font></html>"));
         data_group_data.add(new JLabel(" "));

         // create the parameter table
         Vector parameter_table = buildParameterTable();
         for (int i = 0; i < parameter_table.size(); i++)
            data_group_data.add(parameter_table.elementAt(i));

         // create the level data table
         Vector level_data_table = buildLevelDataTable();
         for (int i = 0; i < level_data_table.size(); i++)
            data_group_data.add(level_data_table.elementAt(i));
      }

      return data_group_data;
   }

   /**
    * Build the parameter table for this group.
    * @return  vector containing swing components
    */
   private Vector buildParameterTable() {

      Vector panels = new Vector();

      // create headers for the table
      Vector column_headers = new Vector();
      column_headers.add("");
      column_headers.add("");

      // create data for the table in the form of a Vector of Vector's
      Vector table_data = new Vector();

      // add QC flag info
      Vector parameter = new Vector(2);
      parameter.add("Quality Flag");
      if (getQCFlag())
         parameter.add("Pass");
      else
         parameter.add("Fail");
      table_data.add(parameter);

      // add blank rows
      parameter = new Vector(2);
      parameter.add(" ");
      parameter.add(" ");
      table_data.add(parameter);

      // add surface pressure, temperature, and humidity information
      parameter = new Vector(2);
      parameter.add("Surface Pressure");
      // Surface and tropopause values are read directly from the record, using the same scales as
      // the getters: tenths for pressure, 1/64 for temperature and hundredths for humidity.
      if (buffer[56] != -32768.0f)
         parameter.add(EdgeUtils.oneDigit(buffer[56] / 10.0f));
      else
         parameter.add("not available");
      table_data.add(parameter);
      parameter = new Vector(2);
      parameter.add("Surface Temperature");
      if (buffer[57] != -32768.0f)
         parameter.add(EdgeUtils.oneDigit(buffer[57] / 64.0f));
      else
         parameter.add("not available");
      table_data.add(parameter);
      parameter = new Vector(2);
      parameter.add("Surface Relative Humidity");
      if (buffer[58] != -32768.0f)
         parameter.add(EdgeUtils.oneDigit(buffer[58] / 100.0f));
      else
         parameter.add("not available");
      table_data.add(parameter);

      // add blank rows
      parameter = new Vector(2);
      parameter.add(" ");
      parameter.add(" ");
      table_data.add(parameter);

      // add tropopause pressure and temperature information
      parameter = new Vector(2);
      parameter.add("Tropopause Pressure");
      if (buffer[202] != -32768.0f)
         parameter.add(EdgeUtils.oneDigit(buffer[202] / 10.0f));
      else
         parameter.add("not available");
      table_data.add(parameter);
      parameter = new Vector(2);
      parameter.add("Tropopause Temperature");
      if (buffer[203] != -32768.0f)
         parameter.add(EdgeUtils.oneDigit(buffer[203] / 64.0f));
      else
         parameter.add("not available");
      table_data.add(parameter);

      // add blank rows
      parameter = new Vector(2);
      parameter.add(" ");
      parameter.add(" ");
      table_data.add(parameter);

      // add total precipitable water
      parameter = new Vector(2);
      parameter.add("Total Precipitable Water");
      if (buffer[201] != -32768)
         parameter.add(EdgeUtils.twoDigits(buffer[201] / 100.0f));
      else
         parameter.add("not available");
      table_data.add(parameter);

      // add blank rows
      parameter = new Vector();
      parameter.add(" ");
      parameter.add(" ");
      table_data.add(parameter);

      // constuct stability parameter table
      // set up the pressure, temperature and mixing ratio arrays
      float[] pressures = getPressures();
      float[] temperatures = getTemperatures();
      float[] dewpoints = getDewpoints();
      float[] mixing_ratios = new float[dewpoints.length];
      for (int i = 0; i < dewpoints.length; i++)
         mixing_ratios[i] = EdgeUtils.convertToMixingRatio(pressures[i], dewpoints[i]);
      Stability stability = new Stability(pressures, temperatures, pressures, mixing_ratios);
      // The table always shows 33 stability parameters, indices 0 through 32.
      for (int i = 0; i < 33; i++) {
         String[] parameter_info = stability.getStabilityParameter(i);
         parameter = new Vector(2);
         parameter.add(parameter_info[0] + " (" + parameter_info[1] + ")");
         String parameter_value = parameter_info[2];
         // Element 3 is appended only when a value is present, so missing values stay blank
         // instead of showing a bare suffix.
         if (!parameter_value.equals(" ") && !parameter_value.equals(""))
            parameter_value += " " + parameter_info[3];
         parameter.add(parameter_value);
         table_data.add(parameter);
      }

      // construct the table component.
      JTable quality_table = new JTable(table_data, column_headers);
      quality_table.setShowHorizontalLines(false);
      quality_table.setShowVerticalLines(false);
      quality_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      EdgeUtils.adjustTableColumnPreferredWidths(quality_table, 10);
      JPanel quality_panel = new JPanel();
      quality_panel.setBackground(Color.white);
      quality_panel.setLayout(new FlowLayout(FlowLayout.LEFT));
      quality_panel.add(quality_table);

      // add components to panel
      panels.add(quality_panel);

      return panels;
   }

   /**
    * Build the data table for the level data for this group.
    * @return  vector containing swing components
    */
   public Vector buildLevelDataTable() {

      Vector panels = new Vector();

      // create a space
      JLabel blank_line = new JLabel(" ");
      panels.add(blank_line);

      // create a plain text label for the table which says "Level Data"
      JLabel eta_level_data = new JLabel("<html><font size=+1><bold>Level Data</bold></font></html>");
      panels.add(eta_level_data);

      // create headers for the data table
      Vector column_headers = new Vector();
      column_headers.add("Pressure");
      column_headers.add("Temperature");
      column_headers.add("Water Vapor\nMixing Ratio");
      column_headers.add("Relative\nHumidity");

      // get the data we need from the record buffer
      float[] pressures = getPressures();
      float[] temperatures = getTemperatures();
      float[] mixing_ratios = getWaterVapors();
      float[] rh = getRelativeHumidities();

      // construct the level data components
      Vector table_data = new Vector();
      for (int i = 0; i < pressures.length; i++) {
         Vector row_data = new Vector(3);
         if (pressures[i] != -32768.0f) {
            // The first 37 levels, indices 0-36, show two decimals and the rest show one.
            if (i <= 36)
               row_data.add(EdgeUtils.twoDigits(pressures[i]));
            else
               row_data.add(EdgeUtils.oneDigit(pressures[i]));
         } else {
            row_data.add(" ");
         }
         if (temperatures[i] != -32768.0f)
            row_data.add(EdgeUtils.twoDigits(temperatures[i]));
         else
            row_data.add(" ");
         if (mixing_ratios[i] != -32768.0f)
            row_data.add(EdgeUtils.fourDigits(mixing_ratios[i]));
         else
            row_data.add(" ");
         if (rh[i] != -32768.0f)
            row_data.add(EdgeUtils.twoDigits(rh[i]));
         else
            row_data.add(" ");
         table_data.add(row_data);
      }

      // construct the level data table
      JTable level_data_table = new JTable(table_data, column_headers);
      level_data_table.setShowHorizontalLines(true);
      level_data_table.setShowVerticalLines(true);
      level_data_table.setGridColor(Color.gray);
      level_data_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

      // set headers to be multiline
      MultiLineHeaderRenderer multiline_header_renderer = new MultiLineHeaderRenderer();
      // The \n in the column names is shown as a line break only through this renderer.
      Enumeration enumaration = level_data_table.getColumnModel().getColumns();
      while (enumaration.hasMoreElements())
         ((TableColumn)enumaration.nextElement()).setHeaderRenderer(multiline_header_renderer);

      EdgeUtils.adjustTableColumnPreferredWidths(level_data_table, 5);
      JPanel level_data_panel = new JPanel();
      level_data_panel.setBackground(Color.white);
      level_data_panel.setLayout(new BorderLayout());
      // The table is not inside a JScrollPane, so Swing will not show its header automatically. It
      // is placed above the table by hand.
      level_data_panel.add(level_data_table.getTableHeader(), BorderLayout.PAGE_START);
      level_data_panel.add(level_data_table, BorderLayout.CENTER);
      JPanel level_data_panel_outer = new JPanel();
      level_data_panel_outer.setBackground(Color.white);
      level_data_panel_outer.setLayout(new FlowLayout(FlowLayout.LEFT));
      level_data_panel_outer.add(level_data_panel);
         // add components to panel
      panels.add(level_data_panel_outer);

      return panels;
   }

   /////////////////
   // externalizable interface
   /////////////////

   public void writeExternal(ObjectOutput out) throws IOException {
      // Fields are stored by name in a map, so readExternal can skip absent keys. The open file
      // streams and chunk buffers are not stored, so a restored object can read the pdisp files by
      // name but cannot continue an extraction. int and boolean values are boxed, and readExternal
      // casts them back to Integer and Boolean.
      HashMap map = new HashMap();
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
      map.put("number_of_records", number_of_records);
      map.put("buffer_index", buffer_index);
      map.put("display_record", display_record);
      map.put("availability_bit_set", availability_bit_set);
      out.writeObject(map);
   }

   public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
      HashMap deserializedFields = (HashMap)in.readObject();

      // Keys that are absent leave the field as the no-argument constructor set it.
      if (deserializedFields.containsKey("window_name"))
         window_name = (String)deserializedFields.get("window_name");
      if (deserializedFields.containsKey("data_group_name"))
         data_group_name = (String)deserializedFields.get("data_group_name");
      if (deserializedFields.containsKey("group_number"))
         group_number = ((Integer)deserializedFields.get("group_number")).intValue();
      if (deserializedFields.containsKey("data_group_type"))
         data_group_type = ((Integer)deserializedFields.get("data_group_type")).intValue();
      if (deserializedFields.containsKey("is_baseline_group"))
         is_baseline_group = ((Boolean)deserializedFields.get("is_baseline_group")).booleanValue();
      if (deserializedFields.containsKey("contains_data"))
         contains_data = ((Boolean)deserializedFields.get("contains_data")).booleanValue();
      if (deserializedFields.containsKey("buffer"))
         buffer = (short[])deserializedFields.get("buffer");
      if (deserializedFields.containsKey("contains_data_filename"))
         contains_data_filename = (String)deserializedFields.get("contains_data_filename");
      if (deserializedFields.containsKey("date_filename"))
         date_filename = (String)deserializedFields.get("date_filename");
      if (deserializedFields.containsKey("time_filename"))
         time_filename = (String)deserializedFields.get("time_filename");
      if (deserializedFields.containsKey("lat_filename"))
         lat_filename = (String)deserializedFields.get("lat_filename");
      if (deserializedFields.containsKey("lon_filename"))
         lon_filename = (String)deserializedFields.get("lon_filename");
      if (deserializedFields.containsKey("number_of_records"))
         number_of_records = ((Integer)deserializedFields.get("number_of_records")).intValue();
      if (deserializedFields.containsKey("buffer_index"))
         buffer_index = ((Integer)deserializedFields.get("buffer_index")).intValue();
      if (deserializedFields.containsKey("display_record"))
         display_record = (BitSet)deserializedFields.get("display_record");
      if (deserializedFields.containsKey("availability_bit_set"))
         availability_bit_set = (BitSet)deserializedFields.get("availability_bit_set");
   }
}
