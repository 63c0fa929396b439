/*
 * Holds one record group as a flat array of 5500 ints read from a binary stream, where -32768
 * marks a missing value. Slices of that array become scaled pressure, temperature and moisture
 * profiles, Swing tables and data bundles for other components. A batch pass runs
 * prepareForDataExtraction, then extractData once per record, then finishDataExtraction. That pass
 * streams each record's date, time, position, data-present flag and QC value into six temp files
 * in batches of 100. The filter methods later reread two of those files into BitSets indexed by
 * record number. Single-record views call addDataBuffer first, because every getter, profile
 * builder and table reads the shared buffer field.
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
 * Implements Externalizable, so serialization goes through writeExternal and readExternal, and the
 * public no-argument constructor below is required for reading objects back.
 */
public class Cosmic590Record extends DataGroup implements Externalizable {

   static final long serialVersionUID = 1L;
   /**
    * class_version is not among the keys writeExternal stores, so a restored object keeps the
    * value 1 set here.
    */
   private int class_version = 1;

   private String window_name;
   private String data_group_name;
   private int group_number;
   private int data_group_type;
   /**
    * Set when group_number is 0 or through setIsBaselineGroup. A baseline group always gets a map
    * plotter, and its availability check ignores the setting that keeps records without data.
    */
   private boolean is_baseline_group;
   /**
    * Set only by addDataBuffer and readExternal, never by extractData. The profile and table
    * builders return nothing, or null entries, while it is false.
    */
   private boolean contains_data;
   /**
    * One record of 5500 ints, replaced by every extractData or addDataBuffer call, so after a
    * batch pass it holds the last record read. The getters read fixed 200-slot blocks at offsets
    * such as 1000 for pressure, 1400 for temperature and 2000 for mixing ratio, plus single header
    * slots below 100.
    */
   private int[] buffer;

   // temp data things
   private String contains_data_filename;
   private String date_filename;
   private String time_filename;
   private String lat_filename;
   private String lon_filename;
   private String qc_filename;

   /**
    * Open only between prepareForDataExtraction and finishDataExtraction. Each stream receives one
    * big-endian value per record, 2 bytes for the data-present and QC files and 4 bytes for date,
    * time, latitude and longitude, so entry i in every file belongs to record i.
    */
   private FileOutputStream contains_data_file;
   private FileOutputStream date_file;
   private FileOutputStream time_file;
   private FileOutputStream lat_file;
   private FileOutputStream lon_file;
   private FileOutputStream qc_file;

   /**
    * Record count given to prepareForDataExtraction; every BitSet and file reader here spans
    * indices 0 to number_of_records - 1.
    */
   private int number_of_records;

   /**
    * Next free slot in the staging arrays. writeExtractedData writes slots 0 to buffer_index - 1
    * and then resets it to 0.
    */
   private int buffer_index;

   /**
    * Staging arrays filled per record by extractData and flushed to the temp files. Slots never
    * filled keep the fill values: 0 for the data-present flag and -32768 for everything else.
    */
   private short[] contains_data_buffer;
   private int[] date_buffer;
   private int[] time_buffer;
   private float[] lat_buffer;
   private float[] lon_buffer;
   private short[] qc_buffer;

   /**
    * Bit i stands for record i. display_record is the AND of the other two, which act as cached
    * filters that decideWhichToDisplay recomputes only after it sets them to null.
    */
   private BitSet display_record;
   private BitSet availability_bit_set;
   private BitSet qc_bit_set;

   /**
    * Records staged before a flush. With 250 records, flushes happen after records 100 and 200,
    * and finishDataExtraction writes the remaining 50 plus one fill entry.
    */
   private static final int BUFFER_SIZE = 100;

   /**
    * Values for the which_setting argument of decideWhichToDisplay, each naming which cached
    * filter to throw away and rebuild.
    */
   public static final int ALL = 0;
   public static final int AVAILABILITY = 1;
   public static final int QC = 2;

   /**
    * Lower pressure bound for moisture and dewpoint levels. At 0 it only drops levels whose
    * pressure is the -32768 missing marker.
    */
   private float TOP_MOISTURE_PRESSURE = 0.0f;

   /**
    * The data array is not read. Only the name and type are stored, so buffer stays null until
    * addDataBuffer or extractData fills it.
    */
   public Cosmic590Record(short[] data, String group_name, int group_type) {
      data_group_name = group_name;
      data_group_type = group_type;
   }


   /**
    * Group number 0 marks the baseline group. Window name and group number together form the temp
    * file names, so two groups sharing both would write to the same files.
    */
   public Cosmic590Record(String window_name, int group_number, String group_name, int group_type) {

      contains_data = false;
      this.window_name = window_name;
      this.group_number = group_number;
      data_group_name = group_name;
      data_group_type = group_type;
      if(group_number == 0) {
         is_baseline_group = true;
      }
   }


   /**
    * Used by Externalizable, which creates the object this way before readExternal fills in the
    * fields.
    */
   public Cosmic590Record() {
      contains_data = false;
   }


   /**
    * Must run before extractData. It opens the six temp files under user.dir/pdisp_dir; window W
    * and group 2, for example, give W_2_date.tmp. It also allocates the staging arrays and sizes
    * display_record. If opening a file fails, the stack trace is printed and the method continues,
    * leaving the streams not yet opened null.
    */
   public void prepareForDataExtraction(int number_of_records) {
      this.number_of_records = number_of_records;
      try {
         String tmp_dir = System.getProperty("user.dir") + System.getProperty("file.separator") + "pdisp_dir" + System.getProperty("file.separator");
         contains_data_filename = tmp_dir + window_name + "_" + group_number + "_containsdata.tmp";
         contains_data_file = new FileOutputStream(contains_data_filename);

         date_filename = tmp_dir + window_name + "_" + group_number + "_date.tmp";
         date_file = new FileOutputStream(date_filename);

         time_filename = tmp_dir + window_name + "_" + group_number + "_time.tmp";
         time_file = new FileOutputStream(time_filename);

         lat_filename = tmp_dir + window_name + "_" + group_number + "_latitude.tmp";
         lat_file = new FileOutputStream(lat_filename);

         lon_filename = tmp_dir + window_name + "_" + group_number + "_longitude.tmp";
         lon_file = new FileOutputStream(lon_filename);

         qc_filename = tmp_dir + window_name + "_" + group_number + "_qc.tmp";
         qc_file = new FileOutputStream(qc_filename);

      } catch(IOException e) {
         e.printStackTrace();
      }

      // initialize the buffers
      contains_data_buffer = new short[BUFFER_SIZE];
      date_buffer = new int[BUFFER_SIZE];
      time_buffer = new int[BUFFER_SIZE];
      lat_buffer = new float[BUFFER_SIZE];
      lon_buffer = new float[BUFFER_SIZE];
      qc_buffer = new short[BUFFER_SIZE];

      // The same -32768 missing marker the record buffer uses. The data-present flag starts at 0
      // instead, so an unfilled slot reads as a record without data.
      int fill_val = -32768;
      Arrays.fill(contains_data_buffer, (short)0);
      Arrays.fill(date_buffer, fill_val);
      Arrays.fill(time_buffer, fill_val);
      Arrays.fill(lat_buffer, (float) fill_val);
      Arrays.fill(lon_buffer, (float) fill_val);
      Arrays.fill(qc_buffer, (short)fill_val);

      // set the buffer index
      buffer_index = 0;

      // intialize the display bits
      display_record = new BitSet(this.number_of_records);
   }


   public void extractData(short[] data) {
   }


   /**
    * Reads one record of 5500 ints into buffer and stages its date, time, position and QC value at
    * slot buffer_index. Call it once per record, in order, because the slot number becomes the
    * record's position in every temp file. A read error prints a stack trace and leaves that int
    * at 0.
    */
   public void extractData(DataInputStream input_stream, boolean byte_swap_flag) {

      // transfer contents of input stream to int array
      buffer = new int[5500];

      for(int i=0; i<buffer.length; i++) {
         try {
            buffer[i] = input_stream.readInt();
         } catch(Exception e) {
            e.printStackTrace();
         }
         // DataInputStream.readInt assembles each int big-endian; when the flag is set,
         // EdgeUtils.intByteSwap reverses the byte order of each value afterwards.
         if(byte_swap_flag) {
            buffer[i] = EdgeUtils.intByteSwap(buffer[i]);
         }
      }

      // This local shadows the field, so extraction never changes contains_data. A record counts
      // as having data if any of its 5500 ints differs from -32768.
      boolean contains_data = false;
      for(int i=0; !contains_data && i<buffer.length; i++) {
         if(buffer[i] != -32768) {
            contains_data = true;
         }
      }

      // An empty record still uses up a slot, keeping file positions aligned with record numbers.
      // Its slot keeps the fill values, so its data-present flag is 0 and its QC value is -32768.
      if(!contains_data) {
         buffer_index++;
      } else {
         contains_data_buffer[buffer_index] = 1;
         date_buffer[buffer_index] = this.getDate();
         time_buffer[buffer_index] = this.getTime();
         lat_buffer[buffer_index] = this.getLatitude();
         lon_buffer[buffer_index] = this.getLongitude();

         // The QC file stores 0 when getQCFlag passes and 1 when slot 13 is 1, the reverse sense
         // of the boolean.
         if(this.getQCFlag()) {
            qc_buffer[buffer_index] = 0;
         } else {
            qc_buffer[buffer_index] = 1;
         }

         buffer_index++;
      }


         // if we have gotten our max buffer, write stuff to the temp files
         if(buffer_index >= BUFFER_SIZE) {
            writeExtractedData();

            // reset the buffers
            int fill_val = -32768;
            Arrays.fill(contains_data_buffer, (short)0);
            Arrays.fill(date_buffer, fill_val);
            Arrays.fill(time_buffer, fill_val);
            Arrays.fill(lat_buffer, (float) fill_val);
            Arrays.fill(lon_buffer, (float) fill_val);
            Arrays.fill(qc_buffer, (short)fill_val);
         }

   }


   /**
    * Appends slots 0 to buffer_index - 1 of each staging array to its temp file through a
    * DataOutputStream, so values are big-endian: shorts for the flag and QC files, ints or floats
    * for the rest. Every file receives the same number of entries per call, which keeps the six
    * files in step record by record. buffer_index is reset only if all six writes succeed.
    */
   private void writeExtractedData() {

      // write the new stuff
      try {
         // write the contains data buffer
         ByteArrayOutputStream bo = new ByteArrayOutputStream();
         DataOutputStream do2 = new DataOutputStream(bo);

         for(int i=0; i<buffer_index; i++) {
            do2.writeShort(contains_data_buffer[i]);
         }
         byte[] stuff = bo.toByteArray();
         contains_data_file.write(stuff);

         // write the date buffer
         bo = new ByteArrayOutputStream();
         do2 = new DataOutputStream(bo);

         for(int i=0; i<buffer_index; i++) {
            do2.writeInt(date_buffer[i]);
         }
         stuff = bo.toByteArray();
         date_file.write(stuff);

         // write the time buffer
         bo = new ByteArrayOutputStream();
         do2 = new DataOutputStream(bo);

         for(int i=0; i<buffer_index; i++) {
            do2.writeInt(time_buffer[i]);
         }
         stuff = bo.toByteArray();
         time_file.write(stuff);

         // write the lat buffer
         bo = new ByteArrayOutputStream();
         do2 = new DataOutputStream(bo);

         for(int i=0; i<buffer_index; i++) {
            do2.writeFloat(lat_buffer[i]);
         }
         stuff = bo.toByteArray();
         lat_file.write(stuff);

         // write the lon buffer
         bo = new ByteArrayOutputStream();
         do2 = new DataOutputStream(bo);

         for(int i=0; i<buffer_index; i++) {
            do2.writeFloat(lon_buffer[i]);
         }
         stuff = bo.toByteArray();
         lon_file.write(stuff);

         // write the qc buffer
         bo = new ByteArrayOutputStream();
         do2 = new DataOutputStream(bo);

         for(int i=0; i<buffer_index; i++) {
            do2.writeShort(qc_buffer[i]);
         }
         stuff = bo.toByteArray();
         qc_file.write(stuff);

         //reset the buffer index
         buffer_index=0;

      } catch(IOException e) {
         e.printStackTrace();
      }
   }


   /**
    * Flushes the last partial batch, drops the staging arrays and closes the streams. Call it
    * once, after the final extractData and before any filter method reads the files.
    */
   public void finishDataExtraction() {

      // incrementing buffer index here so we get last bit of data in the buffers
      buffer_index++;

      // Because buffer_index is raised first, one slot more than was filled is written. With 37
      // records staged, 38 entries go out, the last holding the fill values (flag 0, QC -32768).
      // After an exact flush of 100, a single fill entry is written.
      writeExtractedData();

      contains_data_buffer = null;
      date_buffer = null;
      time_buffer = null;
      lat_buffer = null;
      lon_buffer = null;
      qc_buffer = null;

      try {
         contains_data_file.close();
         date_file.close();
         time_file.close();
         lat_file.close();
         lon_file.close();
         qc_file.close();
      } catch(IOException e) {
         e.printStackTrace();
      }

   }


   /**
    * Returns at most one location plotter, which reads the latitude and longitude temp files, so
    * extraction must be finished first. The baseline group always gets one; other groups get one
    * only when the panel's show-location option is on. The label is the group description only
    * when show-sat-name is on, and otherwise empty.
    */
   public Vector createMapPlotters(DataGroupPanel group_panel) {

      Cosmic590GroupPanel pdisp_group_panel = (Cosmic590GroupPanel)group_panel;
      Vector plotters = new Vector();

      if(is_baseline_group) {
         String plot_label = "";
         if(pdisp_group_panel.getShowSatName()) {
            plot_label = getGroupDescription();
         }

         PdispLocationPlotter loc_plot = new PdispLocationPlotter(lat_filename, lon_filename, Color.black,  plot_label, number_of_records, is_baseline_group);
         loc_plot.setGroupNumber(group_number);
         plotters.add(loc_plot);
      } else {
         if(pdisp_group_panel.getShowLocation()) {
            String plot_label = getGroupDescription();
            if(!pdisp_group_panel.getShowSatName()) {
               plot_label = "";
            }

            PdispLocationPlotter loc_plot = new PdispLocationPlotter(lat_filename, lon_filename, Color.black,  plot_label, number_of_records, is_baseline_group);
            loc_plot.setGroupNumber(group_number);         
            plotters.add(loc_plot);
         }
      }

      return( plotters );
   }


   /**
    * This group supplies no graph plotters. The empty Vector lets callers loop over the result
    * without checking for null.
    */
   public Vector createGraphPlotters(DataGroupPanel group_panel) {
      return(new Vector());
   }


   /**
    * Resets all three filters to a starting state without consulting the panel. It does nothing if
    * prepareForDataExtraction never ran, since display_record is then null. For the baseline
    * group, the availability check runs with both settings on, but n is forced off, so only
    * records whose data-present flag is 1 stay available.
    */
   public void turnAllCollocationsOn() {

      if(display_record != null) {
         display_record.clear();
         // clear followed by flip(0, n) sets exactly bits 0 to n - 1; with n = 0 the set stays
         // empty.
         display_record.flip(0, number_of_records);

         if(is_baseline_group) {
            doAvailabilityCheck(null);
         } else {
            availability_bit_set = new BitSet(number_of_records);
            availability_bit_set.clear();
            availability_bit_set.flip(0, number_of_records);
         }

         // The QC filter starts with every record passing. Unlike availability, it is never read
         // from its file here.
         qc_bit_set = new BitSet(number_of_records);
         qc_bit_set.clear();
         qc_bit_set.flip(0, number_of_records);
      }
   }

   /**
    * Nulls the cached filter named by which_setting, rebuilds any filter that is null from the
    * panel settings and the temp files, and returns display_record as the AND of availability and
    * QC. Any other which_setting value rebuilds nothing unless a cache is already null. The
    * returned BitSet is the field itself, so the next call changes what the caller holds.
    */
   public BitSet decideWhichToDisplay(int which_setting, DataGroupPanel group_panel) {

      Cosmic590GroupPanel pdisp_group_panel = (Cosmic590GroupPanel)group_panel;

      // figure out which bit sets to reset
      switch(which_setting) {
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
      }

      if(availability_bit_set == null) {
         doAvailabilityCheck(pdisp_group_panel);
      }

      if(qc_bit_set == null) {
         doQCCheck(pdisp_group_panel);
      }

      // now combine them all together and return
      display_record.clear();
      display_record.flip(0, number_of_records);
      display_record.and(availability_bit_set);
      display_record.and(qc_bit_set);

      return(display_record);
   }

   /**
    * Builds availability_bit_set from the data-present temp file. Setting y keeps records flagged
    * 1 (with data) and setting n keeps those flagged 0; a null panel turns both on. When both are
    * on, the file is not read and every bit is set.
    */
   private void doAvailabilityCheck(Cosmic590GroupPanel menu_pane) {

      boolean availability_settings[] = new boolean[2];

      if(menu_pane != null) {
         availability_settings = menu_pane.getAvailabilitySettings();
      } else {
         Arrays.fill(availability_settings, true);
      }

      // first make a new bitset
      availability_bit_set = new BitSet(number_of_records);

      // if both settings are on, everything is available
      boolean y = availability_settings[0];
      boolean n = availability_settings[1];

      // if we are the baseline group make sure we turn off the n setting
      if(is_baseline_group) {
         // Forcing n off after the settings are read means the y && n shortcut never applies to
         // the baseline group, so its file is always read and its records without data are always
         // dropped.
         n=false;
      }


      if(y && n) {
         availability_bit_set.clear();
         availability_bit_set.flip(0, number_of_records);
      } else {

         try {
            // we do have to do some checking
            DataInputStream input = new DataInputStream(new FileInputStream(contains_data_filename));
            int index = 0;

            while(index < number_of_records) {

               int read_size = 100;
               if(index + 100 > number_of_records) {
                  read_size = number_of_records - index;
               }

               byte[] stuff = new byte[2*read_size];

               input.readFully(stuff);

               DataInputStream di = new DataInputStream(new ByteArrayInputStream(stuff));

               for(int i=0; i<read_size; i++) {
                  short b = di.readShort();

                  // we start knowing its available
                  boolean ok = true;

                  // time to apply our settings
                  if(b == -32768) {
                     ok = false;
                  }

                  // A record is kept unless some rule rejects it. With y on and n off, flag 1
                  // stays true and flag 0 becomes false.
                  if(!y && b==1) {
                     ok = false;
                  }

                  if(!n && b==0) {
                     ok = false;
                  }

                  availability_bit_set.set(index, ok);

                  // and lastly increment the index
                  index++;
               }

            }

            // close up the file
            input.close();
         } catch(IOException e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * Builds qc_bit_set from the QC temp file using three panel settings. Setting 0 keeps QC value
    * 0 (passed), setting 1 keeps value 1 (failed), and setting 2 keeps -32768, the value empty
    * records receive. The panel is read unconditionally, so a non-null panel is required.
    */
   private void doQCCheck(Cosmic590GroupPanel menu_pane) {

      boolean qc_settings[] = menu_pane.getQCSettings();

      // first make a new bitset
      qc_bit_set = new BitSet(number_of_records);

      // if all settings are on, everything passes
      if(qc_settings[0] && qc_settings[1] && qc_settings[2]) {
         qc_bit_set.clear();
         qc_bit_set.flip(0, number_of_records);
      } else {

         try {
            // we do have to do some checking
            DataInputStream input = new DataInputStream(new FileInputStream(qc_filename));
            int index = 0;

            while(index < number_of_records) {

               int read_size = 100;
               if(index + 100 > number_of_records) {
                  read_size = number_of_records - index;
               }

               byte[] stuff = new byte[2*read_size];

               input.readFully(stuff);

               DataInputStream di = new DataInputStream(new ByteArrayInputStream(stuff));

               for(int i=0; i<read_size; i++) {
                  short b = di.readShort();

                  // we start knowing its available
                  boolean ok = true;

                  // time to apply our settings
                  if(!qc_settings[0] && b==0) {
                     ok = false;
                  }

                  if(!qc_settings[1] && b==1) {
                     ok = false;
                  }

                  if(!qc_settings[2] && b==-32768) {
                     ok = false;
                  }

                  qc_bit_set.set(index, ok);

                  // and lastly increment the index
                  index++;
               }

            }

            // close up the file
            input.close();
         } catch(IOException e) {
            e.printStackTrace();
         }
      }
   }


   /**
    * Returns a new all-set BitSet, separate from the display filters. Unless both y and n are on,
    * it reads the QC file and clears records whose value is 0 when y is off, or 1 when n is off.
    * Records with QC value -32768 are never cleared.
    */
   public BitSet decideWhichToUseForAutoVstat(int group_roll, boolean y, boolean n, boolean d, boolean m) {

      // first make a new bit set and set everything true
      BitSet use_vstat = new BitSet(number_of_records);
      use_vstat.clear();
      use_vstat.flip(0, number_of_records);

      // only check the qc file if one of the settings is off
      if(!(y && n)) {

         try {

            // we do have to do some checking
            DataInputStream input = new DataInputStream(new FileInputStream(qc_filename));
            int index = 0;

            while(index < number_of_records) {

               int read_size = 100;
               if(index + 100 > number_of_records) {
                  read_size = number_of_records - index;
               }

               byte[] stuff = new byte[2*read_size];

               input.readFully(stuff);

               DataInputStream di = new DataInputStream(new ByteArrayInputStream(stuff));

               for(int i=0; i<read_size; i++) {
                  short b = di.readShort();

                  // time to apply our settings
                  if(b==0 && !y) {
                     use_vstat.set(index, false);
                  }

                  if(b==1 && !n) {
                     use_vstat.set(index, false);
                  }
                  // and lastly increment the index
                  index++;
               }

            }

            // close up the file
            input.close();

         } catch(IOException e) {
            e.printStackTrace();
         }       
      }

      // return whatcha got anyways
      return( use_vstat );

   }

   public void addDataBuffer(short[] data) {
   }

   /**
    * Loads one record into buffer the way extractData does and sets the contains_data field that
    * gates the profile and table builders. Call it before any getter, profile builder or table
    * method, since they all read buffer. Unlike extractData, it stages nothing for the temp files.
    */
   public void addDataBuffer(DataInputStream input_stream, boolean byte_swap_flag) {
      buffer = new int[5500];

      for(int i=0; i<buffer.length; i++) {
         try {
            buffer[i] = input_stream.readInt();
         } catch(IOException e) {
            e.printStackTrace();
         }
         if(byte_swap_flag) {
            buffer[i] = EdgeUtils.intByteSwap(buffer[i]);
         }
      }

      contains_data = false;
      // The loop stops at the first int that differs from -32768, so a record made entirely of
      // 5500 markers leaves contains_data false.
      for(int i=0; !contains_data && i<buffer.length; i++) {
         if(buffer[i] != -32768) {
            contains_data = true;
         }
      }

   }

   public boolean containsData() {
      return( contains_data );
   }

   public void setIsBaselineGroup(boolean is_baseline_group) {
      this.is_baseline_group = is_baseline_group;
   }

   public int getGroupType() {
      return( data_group_type );
   }

   public String getGroupDescription() {
      return( data_group_name );
   }

   public String getExtraGroupInfo() {
      return( "" );
   }


   /**
    * Slot 3 holds the value times 128: 5120 gives 40.0 and -1600 gives -12.5. A missing slot
    * returns the -32768 marker instead of dividing it. getLongitude does the same with slot 4.
    */
   public float getLatitude() {
      float latitude = -32768.0f;
      if(buffer[3] != -32768) {
         latitude = buffer[3] / 128.0f;
      }
      return( latitude );
   }

   public float getLongitude() {
      float longitude = -32768.0f;
      if(buffer[4] != -32768) {
         longitude = buffer[4] / 128.0f;
      }
      return( longitude );
   }

   /**
    * Slot 5 is the year and slot 6 packs month*100+day. A value of 1207 gives month 12 and day 7,
    * shown as 12/07/ followed by the year. Only the day is zero-padded, and missing slots are not
    * checked here.
    */
   public String getDateString() {
      int year = buffer[5];
      int month = buffer[6] / 100;
      int day = buffer[6] % 100;

      String date_string = "" + month + "/";
      if(day < 10) {
         date_string += "0";
      }
      date_string += day + "/" + year;
      return( date_string );
   }

   /**
    * Packs the date as year*10000 plus slot 6, so month 12, day 7 ends in 1207. Returns -32768 if
    * either slot is missing. This is the value stored in the date temp file.
    */
   public int getDate() {
      int date = -32768;
      if(buffer[5] != -32768 && buffer[6] != -32768) {
         date = (buffer[5] * 10000) + buffer[6];
      }
      return( date );
   }


   /**
    * Slot 7 modulo 100 is the hour, and slot 8 packs minute*100+second. For hour 5 and slot 8
    * equal to 3045, the string grows as 5:, then 05:, then 05:30:, then 05:30:45.
    */
   public String getTimeString() {

      int hour = buffer[7] % 100;
      int minute = buffer[8] / 100;
      int second = buffer[8] % 100;

      String timeString = "" + hour + ":";

      if(hour < 10) {
         timeString = "0" + timeString;
      }

      if(minute < 10) {
         timeString += "0" + minute + ":";
      } else {
         timeString += minute + ":";
      }

      if(second < 10) {
         timeString += "0" + second;
      } else {
         timeString += second;
      }

      return( timeString );
   }


   /**
    * Packs hour*10000 + minute*100 + second; hour 5 and 3045 give 53045. Returns -32768 if either
    * slot is missing. This value goes into the time temp file.
    */
   public int getTime() {
      int time = -32768;
      if(buffer[7]!=-32768 && buffer[8]!=-32768) {
         time = (buffer[7] % 100) * 10000 + buffer[8];
      }
      return( time );
   }

   /**
    * Passes slot 14 through only when it is 0 or 1; any other value, missing or not, becomes
    * -32768.
    */
   public int getSeaNonSea() {
      int sea_non_sea = -32768;
      if(buffer[14] == 0) {
         sea_non_sea = 0;
      } else if(buffer[14] == 1) {
         sea_non_sea = 1;
      }
      return( sea_non_sea );
   }

   /**
    * Only the value 1 in slot 13 fails. The values 0 and -32768, and any other value, count as
    * passed, although buildParameterTable shows values other than 0 and 1 as Undefined.
    */
   public boolean getQCFlag() {
      boolean qc_pass = true;
      if(buffer[13] == 1) {
         qc_pass = false;
      }
      return( qc_pass );
   }

   /**
    * Packages this record as a NarcsData for the caller's list of profile type codes, with no
    * day/night text and a time of -32768. Codes 1 and 0 both map to the observed profile at index
    * 0, 1000 to index 1, 1001 to index 2 and 7 to index 3. Any other code adds null to both
    * vectors. Every qc_pass entry is 0 when the record passes and 1 when it fails.
    */
   public NarcsData getDataForNarcs( int[] profile_levels_included ) {

   float lat = getLatitude();
   float lon = getLongitude();

   String day_night = null;
   int time = -32768;

   int sea_non_sea = this.getSeaNonSea();

   int[] qc_pass = new int[profile_levels_included.length];
   Arrays.fill(qc_pass, 0);
   if(!this.getQCFlag()) {
      Arrays.fill(qc_pass, 1);
   }

   float surface_pressure = this.getSurfacePressure();

   Vector tempProfile = new Vector();
   Vector rhProfile = new Vector();

   Profile[] retrievedTempProfiles = getTemperatureProfiles();
   Profile[] retrievedRHProfiles = getWaterVaporProfiles();

   // Both vectors end up the same length as profile_levels_included, one entry per code in the
   // same order, so consumers can index all three together.
   for(int i=0; i<profile_levels_included.length; i++) {
      if(profile_levels_included[i] == 1) {
         tempProfile.add( retrievedTempProfiles[0] );
         rhProfile.add( retrievedRHProfiles[0] );
      } else if( profile_levels_included[i] == 1000) {
         tempProfile.add( retrievedTempProfiles[1] );
         rhProfile.add( retrievedRHProfiles[1] );
      } else if( profile_levels_included[i] == 1001) {
         tempProfile.add( retrievedTempProfiles[2] );
         rhProfile.add( retrievedRHProfiles[2] );
      } else if( profile_levels_included[i] == 7) {
         tempProfile.add( retrievedTempProfiles[3] );
         rhProfile.add( retrievedRHProfiles[3] );
      } else if( profile_levels_included[i] == 0) {
         tempProfile.add( retrievedTempProfiles[0] );
         rhProfile.add( retrievedRHProfiles[0] );
      } else {
         tempProfile.add( null );
         rhProfile.add( null );
      }
   }

   return( new NarcsData(contains_data, getQCFlag(), lat, lon, day_night, time, sea_non_sea, qc_pass, surface_pressure, profile_levels_included, tempProfile, rhProfile) );
}


   /**
    * Uses the same mapping as the other overload, but over getProfileTypes {1, 1000, 1001, 7}, so
    * each profile lands at its own index. This overload also passes the packed date and time and
    * the getTPW value.
    */
   public NarcsData getDataForNarcs() {

      int[] profile_levels_included = this.getProfileTypes();

      float lat = getLatitude();
      float lon = getLongitude();
      int date  = getDate();
      int time = getTime();
      String day_night = null;
      int time_flag = -32768;

      int sea_non_sea = this.getSeaNonSea();

      // this wont be used, since its the same for all profile types...so arbitrarily set it to -32768
      int qc_pass_flag = -32768;


      int[] qc_pass = new int[profile_levels_included.length];
      Arrays.fill(qc_pass, 0);
      if(!this.getQCFlag()) {
         Arrays.fill(qc_pass, 1);
      }

      float surface_pressure = this.getSurfacePressure();
      float tpw = this.getTPW();



      Vector tempProfile = new Vector();
      Vector rhProfile = new Vector();


      Profile[] retrievedTempProfiles = getTemperatureProfiles();
      Profile[] retrievedRHProfiles = getWaterVaporProfiles();

      for(int i=0; i<profile_levels_included.length; i++) {
         if(profile_levels_included[i] == 1) {
            tempProfile.add( retrievedTempProfiles[0] );
            rhProfile.add( retrievedRHProfiles[0] );
         } else if( profile_levels_included[i] == 1000) {
            tempProfile.add( retrievedTempProfiles[1] );
            rhProfile.add( retrievedRHProfiles[1] );
         } else if( profile_levels_included[i] == 1001) {
            tempProfile.add( retrievedTempProfiles[2] );
            rhProfile.add( retrievedRHProfiles[2] );
         } else if( profile_levels_included[i] == 7) {
            tempProfile.add( retrievedTempProfiles[3] );
            rhProfile.add( retrievedRHProfiles[3] );
         } else if( profile_levels_included[i] == 0) {
            tempProfile.add( retrievedTempProfiles[0] );
            rhProfile.add( retrievedRHProfiles[0] );
         } else {
            tempProfile.add( null );
            rhProfile.add( null );
         }
      }

      return( new NarcsData(contains_data, getQCFlag(), lat, lon, date, time, day_night, time_flag, sea_non_sea, qc_pass_flag, qc_pass, surface_pressure, profile_levels_included, tempProfile, rhProfile, tpw) );

   }


   /**
    * Takes the last non-missing value, in array order, of the observed pressure block, not the
    * largest. Levels {-32768, 300.0, 850.0, -32768} return 850.0, and all-missing levels return
    * -32768. Many methods call this, and each call rebuilds the 200-level array from buffer.
    */
   private float getSurfacePressure() {
      float surfacePressure = -32768.0f;
      float[] levels = getPressureLevels();
      for(int i=0; i<levels.length; i++) {
         if(levels[i] != -32768.0f) {
            surfacePressure = levels[i];
         }
      }
      return( surfacePressure );
   }


   /**
    * Parallel to getProfileTypes and to the four-entry profile arrays: index i names the profile
    * that getTemperatureProfiles builds at index i.
    */
   public String[] getProfileNames() {

      String[] profile_names = new String[4];

      profile_names[0] = getGroupDescription();
      profile_names[1] = "  from ECMWF";
      profile_names[2] = "  from AVN";
      profile_names[3] = "  Raw Dry";

      return( profile_names );
   }


   /**
    * Type codes matched by getDataForNarcs and getDataForVstats. Code 1 selects the observed
    * blocks, 1000 the ECMWF blocks, 1001 the AVN blocks and 7 the raw dry blocks.
    */
   public int[] getProfileTypes() {

      int[] profile_types = new int[4];

      profile_types[0] = 1;
      profile_types[1] = 1000;
      profile_types[2] = 1001; // This is AVN
      profile_types[3] = 7; // This is Raw Dry

      return( profile_types );
   }

   public boolean[] getProfileHasUncertaintyFlags() {

      boolean[] profile_has_uncertainties = new boolean[4];

      profile_has_uncertainties[0] = false;
      profile_has_uncertainties[1] = false;
      profile_has_uncertainties[2] = false;
      profile_has_uncertainties[3] = false;

      return( profile_has_uncertainties );
   }


   public boolean[] getProfileHasDistributionID() {
      boolean[] profile_has_distribution_id = new boolean[4];
      Arrays.fill(profile_has_distribution_id, true);
      return( profile_has_distribution_id );
   }


   /**
    * Returns four entries in getProfileTypes order: all null when contains_data is false, all
    * non-null otherwise. getTemperatureKProfiles relies on that all-or-nothing rule.
    */
   public Profile[] getTemperatureProfiles() {

      Profile[] profiles = new Profile[4];

      if(!containsData()) {
         for(int i=0; i<profiles.length; i++) {
            profiles[i] = null;
         }
      } else {

         // observed profile
         profiles[0] = buildObservedTemperatureProfile(0);

         // ECMWF profile
         profiles[1] = buildECMWFTemperatureProfile(1);

         // AVN Profile
         profiles[2] = buildAVNTemperatureProfile(2);

         // Raw Dry Temp Profile
         profiles[3] = buildRawDryTemperatureProfile(3);

      }


      return( profiles );
   }


   /**
    * Pairs the observed pressure and temperature blocks level by level, keeping levels where both
    * are present. getRetrievedTemps has already blanked levels deeper than the surface pressure.
    * cleanProfile then receives the surface pressure, and type code 1 is set.
    */
   private Profile buildObservedTemperatureProfile(int profile_id) {

      String profile_name = getGroupDescription();
      Profile profile = new Profile(profile_id, profile_name, 0, Color.black, 1, 0);
      float[] levels = getPressureLevels();
      float[] values = getRetrievedTemps();
      for(int j=0; j<values.length; j++) {
         if(levels[j]!=-32768.0f && values[j]!=-32768.0f) {
            profile.addItem(levels[j], values[j]);
         }
      }

      // clean up the profile
      profile.cleanProfile( getSurfacePressure() );

      // set the type
      profile.setProfileType(1);

      return( profile );
   }


   /**
    * Follows the same steps on the ECMWF blocks (pressure at 3200, temperature at 3000). The
    * surface pressure used for blanking and cleaning still comes from the observed levels.
    */
   private Profile buildECMWFTemperatureProfile(int profile_id) {
      String profile_name = getGroupDescription();
      Profile profile = new Profile(profile_id, profile_name, 0, Color.black, 1, 0);
      float[] levels = getECMWFPressureLevels();
      float[] values = getECMWFTemps();
      for(int j=0; j<values.length; j++) {
         if(levels[j]!=-32768.0f && values[j]!=-32768.0f) {
            profile.addItem(levels[j], values[j]);
         }
      }

      // clean up the profile
      profile.cleanProfile( getSurfacePressure() );

      // set the type
      profile.setProfileType(1);

      return( profile );
   }


   /**
    * Follows the same steps on the AVN blocks (pressure at 4400, temperature at 4200), again cut
    * at the observed surface pressure.
    */
   private Profile buildAVNTemperatureProfile(int profile_id) {
      String profile_name = getGroupDescription();
      Profile profile = new Profile(profile_id, profile_name, 0, Color.black, 1, 0);
      float[] levels = getAVNPressureLevels();
      float[] values = getAVNTemps();
      for(int j=0; j<values.length; j++) {
         if(levels[j]!=-32768.0f && values[j]!=-32768.0f) {
            profile.addItem(levels[j], values[j]);
         }
      }

      // clean up the profile
      profile.cleanProfile( getSurfacePressure() );

      // set the type
      profile.setProfileType(1);

      return( profile );
   }


   /**
    * Uses the raw blocks at 2400 and 2600 with a fixed name instead of the group description.
    * getRawTemps does no surface blanking, so only cleanProfile applies the surface pressure here.
    */
   private Profile buildRawDryTemperatureProfile(int profile_id) {

      Profile profile = new Profile(profile_id, "   Raw Dry", 0, Color.black, 1, 0);
      float[] levels = getRawPressureLevels();
      float[] values = getRawTemps();
      for(int j=0; j<values.length; j++) {
         if(levels[j]!=-32768.0f && values[j]!=-32768.0f) {
            profile.addItem(levels[j], values[j]);
         }
      }

      // clean up the profile
      profile.cleanProfile( getSurfacePressure() );

      // set the type
      profile.setProfileType(1);

      return( profile );
   }


   /**
    * Uses the same four-slot layout as getTemperatureProfiles, all null without data. Dewpoint
    * profiles get type code 3.
    */
   public Profile[] getDewpointProfiles() {
      Profile[] profiles = new Profile[4];
      profiles[0] = null;
      if(!containsData()) {
         for(int i=0; i<profiles.length; i++) {
            profiles[i] = null;
         }
      } else {

         // Observed
         profiles[0] = buildDewpointProfile(0);

         // ECMWF
         profiles[1] = buildECMWFDewpointProfile(1);

         // AVN
         profiles[2] = buildAVNDewpointProfile(2);

         // Raw Dry
         profiles[3] = buildRawDryDewpointProfile(3);

      }
      return( profiles );
   }

   /**
    * Keeps dewpoints whose level lies between TOP_MOISTURE_PRESSURE and the surface pressure; a
    * missing level of -32768 fails the lower bound. If the surface pressure itself is missing, no
    * level can be both at least 0 and at most -32768, so the profile stays empty.
    */
   private Profile buildDewpointProfile(int profile_id) {
      String profile_name = getGroupDescription();
      Profile dewprofile = new Profile(profile_id, profile_name, 0, Color.black, 1, 1);
      float pressure[] = getPressureLevels();
      float dewpoint[] = getRetrievedDewpoints();
      float surface_pressure = getSurfacePressure();
      for(int i=0; i<dewpoint.length; i++) {
        if(dewpoint[i]!=-32768.0f && pressure[i] >= TOP_MOISTURE_PRESSURE && pressure[i] <= surface_pressure) {
           dewprofile.addItem(pressure[i], dewpoint[i]);
        }
      }

      // clean up the profile
      dewprofile.cleanProfile( surface_pressure );

      // set the type
      dewprofile.setProfileType(3);

      return( dewprofile );
   }

   /**
    * Applies the same bounded filter to the ECMWF pressures and dewpoints, using the observed
    * surface pressure as the upper bound.
    */
   private Profile buildECMWFDewpointProfile(int profile_id) {
      String profile_name = getGroupDescription();
      Profile dewprofile = new Profile(profile_id, profile_name, 0, Color.black, 1, 1);
      float pressure[] = getECMWFPressureLevels();
      float dewpoint[] = getECMWFDewpoints();
      float surface_pressure = getSurfacePressure();
      for(int i=0; i<dewpoint.length; i++) {
        if(dewpoint[i]!=-32768.0f && pressure[i] >= TOP_MOISTURE_PRESSURE && pressure[i] <= surface_pressure) {
           dewprofile.addItem(pressure[i], dewpoint[i]);
        }
      }

      // clean up the profile
      dewprofile.cleanProfile( surface_pressure );

      // set the type
      dewprofile.setProfileType(3);

      return( dewprofile );
   }

   /**
    * Applies the same bounded filter to the AVN pressures and dewpoints, using the observed
    * surface pressure as the upper bound.
    */
   private Profile buildAVNDewpointProfile(int profile_id) {
      String profile_name = getGroupDescription();
      Profile dewprofile = new Profile(profile_id, profile_name, 0, Color.black, 1, 1);
      float pressure[] = getAVNPressureLevels();
      float dewpoint[] = getAVNDewpoints();
      float surface_pressure = getSurfacePressure();
      for(int i=0; i<dewpoint.length; i++) {
        if(dewpoint[i]!=-32768.0f && pressure[i] >= TOP_MOISTURE_PRESSURE && pressure[i] <= surface_pressure) {
           dewprofile.addItem(pressure[i], dewpoint[i]);
        }
      }

      // clean up the profile
      dewprofile.cleanProfile( surface_pressure );

      // set the type
      dewprofile.setProfileType(3);

      return( dewprofile );
   }

   /**
    * Raw dry data has no moisture block, so this returns an empty dewpoint profile that only goes
    * through cleanProfile and gets type 3, keeping index 3 non-null.
    */
   private Profile buildRawDryDewpointProfile(int profile_id) {
      Profile dewprofile = new Profile(profile_id, "   Raw Dry", 0, Color.black, 1, 1);
      dewprofile.cleanProfile( getSurfacePressure() );
      dewprofile.setProfileType(3);

      return( dewprofile );
   }

   /**
    * Returns four entries, all null without data. With data, the fourth is an empty profile so
    * every slot is non-null, which getMoistureKProfiles needs when it cleans every entry.
    */
   public Profile[] getWaterVaporProfiles() {

      Profile[] profiles = new Profile[4];

      for(int i=0; i<profiles.length; i++) {
         profiles[i] = null;
      }

      if(containsData()) {
         // Observed profile
         profiles[0] = buildWaterVaporProfile(0);

         // ECMWF profile
         profiles[1] = buildECMWFWaterVaporProfile(1);

         // AVN Profile
         profiles[2] = buildAVNWaterVaporProfile(2);

         // Raw Dry has no moisture, so use an empty profile
         profiles[3] = new Profile(2, "profile", 0, Color.black, 1, 1);
      }

      return( profiles );
   }


   /**
    * Adds mixing ratios at levels at or above TOP_MOISTURE_PRESSURE. getRetrievedWaterVapor has
    * already marked values under 0.001 and levels deeper than the surface as missing. That
    * blanking is the only upper bound, and it is skipped when the surface pressure is missing.
    * Type code 2 is set.
    */
   private Profile buildWaterVaporProfile(int profile_id) {
      String profile_name = getGroupDescription();
      Profile wavaprofile = new Profile(profile_id, profile_name, 0, Color.black, 1, 1);
      float[] wv_data = getRetrievedWaterVapor();
      float[] levels = getPressureLevels();
      for(int j=0; j<wv_data.length; j++) {
         if(wv_data[j] != -32768.0f && levels[j] >= TOP_MOISTURE_PRESSURE) {
            wavaprofile.addItem(levels[j], wv_data[j]);
         }
      }

      // clean up the profile
      wavaprofile.cleanProfile( getSurfacePressure() );

      // set the type
      wavaprofile.setProfileType(2);

      return( wavaprofile );
   }

   /**
    * Follows the same steps on the ECMWF mixing ratios and levels, which apply the same 0.001
    * threshold and observed-surface blanking.
    */
   private Profile buildECMWFWaterVaporProfile(int profile_id) {
      String profile_name = getGroupDescription();
      Profile wavaprofile = new Profile(profile_id, profile_name, 0, Color.black, 1, 1);
      float[] wv_data = getECMWFWaterVapor();
      float[] levels = getECMWFPressureLevels();
      for(int j=0; j<wv_data.length; j++) {
         if(wv_data[j] != -32768.0f && levels[j] >= TOP_MOISTURE_PRESSURE) {
            wavaprofile.addItem(levels[j], wv_data[j]);
         }
      }

      // clean up the profile
      wavaprofile.cleanProfile( getSurfacePressure() );

      // set the type
      wavaprofile.setProfileType(2);

      return( wavaprofile );
   }

   /**
    * AVN values come from getAVNWaterVapor, which has no 0.001 threshold, so small positive AVN
    * mixing ratios stay in this profile.
    */
   private Profile buildAVNWaterVaporProfile(int profile_id) {
      String profile_name = getGroupDescription();
      Profile wavaprofile = new Profile(profile_id, profile_name, 0, Color.black, 1, 1);
      float[] wv_data = getAVNWaterVapor();
      float[] levels = getAVNPressureLevels();
      for(int j=0; j<wv_data.length; j++) {
         if(wv_data[j] != -32768.0f && levels[j] >= TOP_MOISTURE_PRESSURE) {
            wavaprofile.addItem(levels[j], wv_data[j]);
         }
      }

      // clean up the profile
      wavaprofile.cleanProfile( getSurfacePressure() );

      // set the type
      wavaprofile.setProfileType(2);

      return( wavaprofile );
   }


   /**
    * Interpolates each of this record's temperature profiles onto the comparison profile's
    * pressures. It then sets k = |interpolated - comparison| / comparison uncertainty, skipping
    * levels where any of the three is -32768. For example, 250.5 against 249.0 with uncertainty
    * 1.5 gives 1.0. Without data or without a comparison profile, it returns four nulls.
    */
   public Profile[] getTemperatureKProfiles(Profile comparison_profile) {

      Profile[] temperature_profiles = getTemperatureProfiles();
      Profile[] k_profiles = new Profile[temperature_profiles.length];

      if(containsData() && comparison_profile != null) {

         float surface_pressure = getSurfacePressure();

         // extract pressures, temps , and uncs from the comp profile
         float[] levels = comparison_profile.getPressures();
         float[] v_retrievals = comparison_profile.getValues();
         float[] v_uncertainties = comparison_profile.getUncertainties();

         for(int i=0; i<temperature_profiles.length; i++) {

            // get the raw data for this profile
            if(temperature_profiles[i] != null) {

               //create the new profile
               k_profiles[i] = new Profile(0, "K Temperature", 0, Color.black, 1, 1);


               // do some interpolatin and create some k-values
               float[] v_interp = PressureConverter.interpolateLevelData(levels, temperature_profiles[i].getPressures(), temperature_profiles[i].getValues());

               // The loop runs over the comparison's levels, so each k profile uses the
               // comparison's pressure grid. v_interp, v_retrievals and v_uncertainties are all
               // indexed by j, which requires one interpolated value per comparison level.
               for(int j=0; j<levels.length; j++) {

                  // comp temp, this temp, comp unc --> (this big temp - little temp)/comp unc

                  float k_value = -32768.0f;

                  // check to make sure none of the values are missing
                  if(v_retrievals[j] != -32768.0f && v_interp[j] != -32768.0f && v_uncertainties[j] != -32768.0f) {
                     k_value = Math.abs(v_interp[j] - v_retrievals[j]) / v_uncertainties[j]; 
                  }

                  // add it to this profile
                  if(k_value != -32768.0f) {
                     k_profiles[i].addItem(levels[j], k_value);
                  }
               }

            }
         }

         // now clean all profiles
         for(int i=0; i<k_profiles.length; i++) {
            // Every entry is non-null here, because getTemperatureProfiles fills all four whenever
            // contains_data is true.
            k_profiles[i].cleanProfile(surface_pressure);
            k_profiles[i].setProfileType(1);
         }
      }

      return( k_profiles );       
   }

   /**
    * Computes k the same way for moisture, but first converts the comparison values with
    * EdgeUtils.convertToMixingRatio at the level's pressure, so they can be compared with this
    * record's mixing-ratio profiles. The k profiles get type code 2.
    */
   public Profile[] getMoistureKProfiles(Profile comparison_profile) {

      Profile[] water_vapor_profiles = getWaterVaporProfiles();
      Profile[] k_profiles = new Profile[water_vapor_profiles.length];

      if(containsData() && comparison_profile != null) {

         float surface_pressure = getSurfacePressure();

         // extract pressures, temps , and uncs from the comp profile
         float[] levels = comparison_profile.getPressures();
         float[] v_retrievals = comparison_profile.getValues();
         float[] v_uncertainties = comparison_profile.getUncertainties();

         for(int i=0; i<water_vapor_profiles.length; i++) {

            // get the raw data for this profile
            if(water_vapor_profiles[i] != null) {

               //create the new profile
               k_profiles[i] = new Profile(0, "K Moisture", 0, Color.black, 1, 2);


               // do some interpolatin and create some k-values
               float[] v_interp = PressureConverter.interpolateLevelData(levels, water_vapor_profiles[i].getPressures(), water_vapor_profiles[i].getValues());

               for(int j=0; j<levels.length; j++) {

                  // comp temp, this temp, comp unc --> (this big temp - little temp)/comp unc

                  float k_value = -32768.0f;

                  // convert the comp vapor pressures to mixing ratios
                  float comp_wv_mixing_ratio = -32768.0f;
                  if(v_retrievals[j] != -32768.0f) {
                     // Conversion is skipped for missing comparison values, so the -32768 marker
                     // is never passed in as a vapor value.
                     comp_wv_mixing_ratio = EdgeUtils.convertToMixingRatio(levels[j], v_retrievals[j]);
                  }

                  // check to make sure none of the values are missing
                  if(comp_wv_mixing_ratio != -32768.0f && v_interp[j] != -32768.0f && v_uncertainties[j] != -32768.0f) {
                     k_value = Math.abs(v_interp[j] - comp_wv_mixing_ratio) / v_uncertainties[j]; 
                  }

                  // add it to this profile
                  if(k_value != -32768.0f) {
                     k_profiles[i].addItem(levels[j], k_value);
                  }
               }

            }
         }

         // now clean all profiles
         for(int i=0; i<k_profiles.length; i++) {
            k_profiles[i].cleanProfile(surface_pressure);
            k_profiles[i].setProfileType(2);
         }
      }

      return( k_profiles );       
   }


   /**
    * Returns ten elements in a fixed order: temperature levels, temperatures, uncertainties,
    * moisture levels, dewpoints, uncertainties, surface pressure, TPW, QC flag and an empty
    * distribution ID. Every array has 200 levels, with missing entries kept. Codes 1 and 0 use the
    * observed blocks, 1000 ECMWF, 1001 AVN and 7 raw dry; any other code returns null.
    */
   public Vector getDataForVstats(int plot_type) {
      Vector v = null;

      float surface_pressure = this.getSurfacePressure();
      float tpw = this.getTPW();
      String distribution_id = "";

      if(plot_type == 1 || plot_type == 0) {

         v = new Vector(10);
         float[] levels = this.getPressureLevels();
         float[] tempvalues = this.getRetrievedTemps();
         float[] dewvalues = this.getRetrievedDewpoints();
         // The record holds no uncertainties, so one all-missing array fills both uncertainty
         // positions.
         float[] tempuncs = new float[levels.length];
         Arrays.fill(tempuncs, -32768.0f);

         v.add( levels );
         v.add( tempvalues );
         v.add( tempuncs );

         v.add( levels );
         v.add( dewvalues );
         v.add( tempuncs );

         // Float.valueOf and Boolean.valueOf wrap the scalars because a Vector holds objects;
         // positions 6 to 9 come out as Float, Float, Boolean and String.
         v.add(Float.valueOf(surface_pressure));
         v.add(Float.valueOf(tpw));
         v.add(Boolean.valueOf(getQCFlag()));
         v.add(distribution_id);

      } else if( plot_type == 1000 ) {

         v = new Vector(10);
         float[] levels = this.getECMWFPressureLevels();
         float[] tempvalues = this.getECMWFTemps();
         float[] dewvalues = this.getECMWFDewpoints();
         float[] tempuncs = new float[levels.length];
         Arrays.fill(tempuncs, -32768.0f);

         v.add( levels );
         v.add( tempvalues );
         v.add( tempuncs );

         v.add( levels );
         v.add( dewvalues );
         v.add( tempuncs );
         v.add(Float.valueOf(surface_pressure));
         v.add(Float.valueOf(tpw));
         v.add(Boolean.valueOf(getQCFlag()));
         v.add(distribution_id);

      } else if( plot_type == 1001 ) {

         v = new Vector(10);
         float[] levels = this.getAVNPressureLevels();
         float[] tempvalues = this.getAVNTemps();
         float[] dewvalues = this.getAVNDewpoints();
         float[] tempuncs = new float[levels.length];
         Arrays.fill(tempuncs, -32768.0f);

         v.add( levels );
         v.add( tempvalues );
         v.add( tempuncs );

         v.add( levels );
         v.add( dewvalues );
         v.add( tempuncs );
         v.add(Float.valueOf(surface_pressure));
         v.add(Float.valueOf(tpw));
         v.add(Boolean.valueOf(getQCFlag()));
         v.add(distribution_id);

      } else if( plot_type == 7 ) {
         v = new Vector(10);
         float[] levels = this.getRawPressureLevels();
         float[] tempvalues = this.getRawTemps();
         float[] tempuncs = new float[levels.length];
         // For raw dry, the dewpoints are all -32768 because no moisture block exists; the int
         // -32768 widens to the same float marker.
         Arrays.fill(tempuncs, -32768);

         float[] dewpoints = new float[levels.length];
         Arrays.fill(dewpoints, -32768.0f);

         v.add( levels );
         v.add( tempvalues );
         v.add( tempuncs );

         v.add( levels );
         v.add( dewpoints );
         v.add( tempuncs );
         v.add(Float.valueOf(surface_pressure));
         v.add(Float.valueOf(tpw));
         v.add(Boolean.valueOf(getQCFlag()));
         v.add(distribution_id);
      }

      return( v );
   }


    /**
     * Uses the same ten-element layout, but built from the cleaned profiles, so the arrays hold
     * only the levels the builders kept. In the observed case, each array is cut or padded with
     * -32768 to exactly 200 entries; the other cases keep the profile lengths. Unknown codes
     * return null.
     */
    public Vector getDataForVstats(int plot_type, int autovstat_flag) {
      Vector v = null;

      float surface_pressure = this.getSurfacePressure();

      float tpw = this.getTPW();
      String distribution_id = "";

      if(plot_type == 1 || plot_type == 0) {
         // observed profiles are padded to 200 levels, without uncertainties
         v = new Vector(9);

         Profile temp_profile = buildObservedTemperatureProfile(0);
         Profile dew_profile = buildDewpointProfile(0);

         float[] tempresplevels = temp_profile.getPressures();
         float[] tempresplevels1 = new float[200];
         Arrays.fill(tempresplevels1, -32768.0f);
         // Padding example: a 150-point profile fills indices 0 to 149 and leaves 150 to 199 at
         // -32768, while a 250-point profile is cut at 200.
         int length = Math.min(tempresplevels.length, 200);
         for(int i=0; i<length; i++) {
           tempresplevels1[i] = tempresplevels[i];
         }

         float[] tempvalues = temp_profile.getValues();
         float[] tempvalues1 = new float[200];
         Arrays.fill(tempvalues1, -32768.0f);
         length = Math.min(tempvalues.length, 200);
         for(int i=0; i<length; i++) {
            tempvalues1[i] = tempvalues[i];
         }

         float[] moislevels = dew_profile.getPressures();
         float[] moislevels1 = new float[200];
         Arrays.fill(moislevels1, -32768.0f);
         length = Math.min(moislevels.length, 200);
         for(int i=0; i<length; i++) {
           moislevels1[i] = moislevels[i];
         }

         float[] moisvalues = dew_profile.getValues();
         float[] moisvalues1 = new float[200];
         Arrays.fill(moisvalues1, -32768.0f);
         length = Math.min(moisvalues.length, 200);
         for(int i=0; i<length; i++) {
            moisvalues1[i] = moisvalues[i];
         }

         // Sized from the padded array, so both uncertainty positions have 200 entries even when
         // the moisture profile is shorter.
         float[] tempuncs = new float[tempresplevels1.length];
         Arrays.fill(tempuncs, -32768.0f);

         v.add( tempresplevels1 );
         v.add( tempvalues1 );
         v.add( tempuncs );

         v.add( moislevels1 );
         v.add( moisvalues1 );
         v.add( tempuncs );
         v.add(Float.valueOf(surface_pressure));
         v.add(Float.valueOf(tpw));
         v.add(Boolean.valueOf(getQCFlag()));
         v.add(distribution_id);
      }

      else if( plot_type == 1000 ) {

            v = new Vector(10);

            Profile temp_profile = buildECMWFTemperatureProfile(0);
            Profile dew_profile = buildECMWFDewpointProfile(0);

            float[] tempresplevels = temp_profile.getPressures();
            float[] tempvalues = temp_profile.getValues();

            float[] moislevels = dew_profile.getPressures();
            float[] moisvalues = dew_profile.getValues();

            float[] tempuncs = new float[tempresplevels.length];
            Arrays.fill(tempuncs, -32768.0f);

            float[] moisuncs = new float[moislevels.length];
            Arrays.fill(moisuncs, -32768.0f);

            v.add( tempresplevels );
            v.add( tempvalues );
            v.add( tempuncs );

            v.add( moislevels );
            v.add( moisvalues );
            v.add( moisuncs );
            v.add(Float.valueOf(surface_pressure));
            v.add(Float.valueOf(tpw));
            v.add(Boolean.valueOf(getQCFlag()));
            v.add(distribution_id);

      } else if( plot_type == 1001 ) {

            v = new Vector(10);

            Profile temp_profile = buildAVNTemperatureProfile(0);
            Profile dew_profile = buildAVNDewpointProfile(0);

            float[] tempresplevels = temp_profile.getPressures();
            float[] tempvalues = temp_profile.getValues();

            float[] moislevels = dew_profile.getPressures();
            float[] moisvalues = dew_profile.getValues();

            float[] tempuncs = new float[tempresplevels.length];
            Arrays.fill(tempuncs, -32768.0f);

            float[] moisuncs = new float[moislevels.length];
            Arrays.fill(moisuncs, -32768.0f);

            v.add( tempresplevels );
            v.add( tempvalues );
            v.add( tempuncs );

            v.add( moislevels );
            v.add( moisvalues );
            v.add( moisuncs );
            v.add(Float.valueOf(surface_pressure));
            v.add(Float.valueOf(tpw));
            v.add(Boolean.valueOf(getQCFlag()));
            v.add(distribution_id);

      } else if( plot_type == 7 ) {

         v = new Vector(10);
         Profile temp_profile = buildRawDryTemperatureProfile(0);
         float[] level = temp_profile.getPressures();
         float[] values = temp_profile.getValues();
         // For raw dry, the dewpoint array and both uncertainty arrays are all -32768, sized to
         // match the temperature profile.
         float[] leveluncs = new float[level.length];
         Arrays.fill(leveluncs, -32768);

         float[] dewpoints = new float[level.length];
         Arrays.fill(dewpoints, -32768.0f);

         float[] valueuncs = new float[level.length];
         Arrays.fill(valueuncs, -32768.0f);

         v.add( level );
         v.add( values );
         v.add( valueuncs );

         v.add( level );
         v.add( dewpoints );
         v.add( leveluncs );
         v.add(Float.valueOf(surface_pressure));
         v.add(Float.valueOf(tpw));
         v.add(Boolean.valueOf(getQCFlag()));
         v.add(distribution_id);
      }

      return( v );
   }

   /**
    * Scales block 1000 to 1199 by 1/1000, so 850000 becomes 850.0. The other pressure readers do
    * the same at their own offsets: 3200 for ECMWF, 4400 for AVN and 2400 for dry.
    */
   private float[] getPressureLevels() {

      float[] pressure_levels = new float[200];
      // Pressure Levels
      for(int i=0; i<pressure_levels.length; i++) {
         if(buffer[1000+i] == -32768) {
            pressure_levels[i] = -32768.0f;
         } else {
            pressure_levels[i] = buffer[1000+i]/1000.0f;
         }
      }
      return( pressure_levels );
   }

   private float[] getECMWFPressureLevels() {

      float[] pressure_levels = new float[200];
      // Pressure Levels
      for(int i=0; i<pressure_levels.length; i++) {
         if(buffer[3200+i] == -32768) {
            pressure_levels[i] = -32768.0f;
         } else {
            pressure_levels[i] = buffer[3200+i]/1000.0f;
         }
      }
      return( pressure_levels );
   }

   private float[] getAVNPressureLevels() {

      float[] pressure_levels = new float[200];
      // Pressure Levels
      for(int i=0; i<pressure_levels.length; i++) {
         if(buffer[4400+i] == -32768) {
            pressure_levels[i] = -32768.0f;
         } else {
            pressure_levels[i] = buffer[4400+i]/1000.0f;
         }
      }
      return( pressure_levels );
   }

   /**
    * Scales every level of block 2400 by 1/1000, whereas getRawPressureLevels divides levels from
    * index 80 onward by 10. buildWetDataTable uses this version.
    */
   private float[] getDryPressureLevels() {

      float[] pressure_levels = new float[200];
      // Pressure Levels
      for(int i=0; i<pressure_levels.length; i++) {
         if(buffer[2400+i] == -32768) {
            pressure_levels[i] = -32768.0f;
         } else {
            pressure_levels[i] = buffer[2400+i]/1000.0f;
         }
      }
      return( pressure_levels );
   }


   /**
    * Scales block 1200 by 1/1000000, so 1500000 gives 1.5. The ECMWF and AVN versions read 3400
    * and 4600 and divide in double before casting.
    */
   private float[] getWaterVaporPressures() {
      float[] water_vapor_pressures = new float[200];
      // Water Vapor Pressures
      for(int i=0; i<water_vapor_pressures.length; i++) {
         if(buffer[1200+i]==-32768) {
            water_vapor_pressures[i] = -32768.0f;
         } else {
            water_vapor_pressures[i] = buffer[1200+i]/1000000.0f;
         }
      }
      return( water_vapor_pressures );
   }

   private float[] getECMWFWaterVaporPressures() {
      float[] water_vapor_pressures = new float[200];
      // Water Vapor Pressures
      for(int i=0; i<water_vapor_pressures.length; i++) {
         if(buffer[3400+i]==-32768) {
            water_vapor_pressures[i] = -32768.0f;
         } else {
            water_vapor_pressures[i] = (float) (buffer[3400+i]/1000000.0);
         }
      }
      return( water_vapor_pressures );
   }

   private float[] getAVNWaterVaporPressures() {
      float[] water_vapor_pressures = new float[200];
      // Water Vapor Pressures
      for(int i=0; i<water_vapor_pressures.length; i++) {
         if(buffer[4600+i]==-32768) {
            water_vapor_pressures[i] = -32768.0f;
         } else {
            water_vapor_pressures[i] = (float) (buffer[4600+i]/1000000.0);
         }
      }
      return( water_vapor_pressures );
   }

   /**
    * Divides block 1400 by 64, so 16000 gives 250.0. Levels whose pressure exceeds the surface
    * pressure are then set to missing, even when a value is present. That check is skipped when
    * the surface pressure is missing.
    */
   private float[] getRetrievedTemps() {
      float[] retrieved_temps = new float[200];
      float[] pressure_levels = getPressureLevels();
      float surface_pressure = getSurfacePressure();

      // Temps
      for(int i=0; i<retrieved_temps.length; i++) {
         if(buffer[1400+i] == -32768) {
            retrieved_temps[i] = -32768.0f;
         } else {
            retrieved_temps[i] = buffer[1400+i]/64.0f;
         }
         // get rid of missings below surface
         if(surface_pressure != -32768.0f && pressure_levels[i] > surface_pressure) {
            retrieved_temps[i] = -32768.0f;
         }
      }
      return( retrieved_temps );
   }

   /**
    * ECMWF temperatures at 3000 are blanked against the ECMWF levels but the observed surface
    * pressure, so an ECMWF level deeper than the last observed level is dropped.
    */
   private float[] getECMWFTemps() {
      float[] retrieved_temps = new float[200];
      float[] pressure_levels = getECMWFPressureLevels();
      float surface_pressure = getSurfacePressure();

      // Temps
      for(int i=0; i<retrieved_temps.length; i++) {
         if(buffer[3000+i] == -32768) {
            retrieved_temps[i] = -32768.0f;
         } else {
            retrieved_temps[i] = buffer[3000+i]/64.0f;
         }

         // get rid of missings below surface
         if(surface_pressure != -32768.0f && pressure_levels[i] > surface_pressure) {
            retrieved_temps[i] = -32768.0f;
         }
      }
      return( retrieved_temps );
   }

   private float[] getAVNTemps() {
      float[] retrieved_temps = new float[200];
      float[] pressure_levels = getAVNPressureLevels();
      float surface_pressure = getSurfacePressure();

      // Temps
      for(int i=0; i<retrieved_temps.length; i++) {
         if(buffer[4200+i] == -32768) {
            retrieved_temps[i] = -32768.0f;
         } else {
            retrieved_temps[i] = buffer[4200+i]/64.0f;
         }

         // get rid of missings below surface
         if(surface_pressure != -32768.0f && pressure_levels[i] > surface_pressure) {
            retrieved_temps[i] = -32768.0f;
         }
      }
      return( retrieved_temps );
   }

   /**
    * Scales block 2000 by 1/1000000, then marks anything under 0.001 as missing, which also
    * catches the -32768 marker and any zero or negative value. For example, 500 becomes 0.0005 and
    * is dropped, while 5000 becomes 0.005 and is kept. Levels deeper than the surface are blanked
    * last.
    */
   private float[] getRetrievedWaterVapor() {
      float[] retrieved_water_vapor = new float[200];
      float[] pressure_levels = getPressureLevels();
      float surface_pressure = getSurfacePressure();

      // Water Vapor
      for(int i=0; i<retrieved_water_vapor.length; i++) {
         if(buffer[2000+i] == -32768) {
            retrieved_water_vapor[i] = -32768.0f;
         } else {
            retrieved_water_vapor[i] = buffer[2000+i]/1000000.0f;
         }

         // treat very small values as missing
         if(retrieved_water_vapor[i] < 0.001f) {
            retrieved_water_vapor[i] = -32768.0f;
         }

         // get rid of missings below surface
         if(surface_pressure != -32768.0f && pressure_levels[i] > surface_pressure) {
            retrieved_water_vapor[i] = -32768.0f;
         }
      }
      return( retrieved_water_vapor );
   }

   private float[] getECMWFWaterVapor() {
      float[] retrieved_water_vapor = new float[200];
      float[] pressure_levels = getECMWFPressureLevels();
      float surface_pressure = getSurfacePressure();

      // Water Vapor
      for(int i=0; i<retrieved_water_vapor.length; i++) {
         if(buffer[4000+i] == -32768) {
            retrieved_water_vapor[i] = -32768.0f;
         } else {
            retrieved_water_vapor[i] = buffer[4000+i]/1000000.0f;
         }

         // treat very small values as missing
         if(retrieved_water_vapor[i] < 0.001f) {
            retrieved_water_vapor[i] = -32768.0f;
         }

         // get rid of missings below surface
         if(surface_pressure != -32768.0f && pressure_levels[i] > surface_pressure) {
            retrieved_water_vapor[i] = -32768.0f;
         }
      }
      return( retrieved_water_vapor );
   }

   /**
    * AVN mixing ratios at 5200 skip the 0.001 threshold, so only missing markers and levels deeper
    * than the surface become -32768.
    */
   private float[] getAVNWaterVapor() {
      float[] retrieved_water_vapor = new float[200];
      float[] pressure_levels = getAVNPressureLevels();
      float surface_pressure = getSurfacePressure();

      // Water Vapor
      for(int i=0; i<retrieved_water_vapor.length; i++) {
         if(buffer[5200+i] == -32768) {
            retrieved_water_vapor[i] = -32768.0f;
         } else {
            retrieved_water_vapor[i] = buffer[5200+i]/1000000.0f;
         }

         // get rid of missings below surface
         if(surface_pressure != -32768.0f && pressure_levels[i] > surface_pressure) {
            retrieved_water_vapor[i] = -32768.0f;
         }
      }
      return( retrieved_water_vapor );
   }

      /**
       * Converts each present mixing ratio, together with its pressure level, through
       * EdgeUtils.convertToDewPoint. Missing inputs stay -32768 and never reach the converter. The
       * ECMWF and AVN versions pair their own arrays the same way.
       */
      private float[] getRetrievedDewpoints() {
      float[] dewpoints = new float[200];
      float[] water_vapor = getRetrievedWaterVapor();
      float[] pressure_levels = getPressureLevels();

      // Dewpoints
      for(int i=0; i<dewpoints.length; i++) {
         if(water_vapor[i] == -32768.0f) {
            dewpoints[i] = -32768.0f;
         } else {
            dewpoints[i] = EdgeUtils.convertToDewPoint(water_vapor[i], pressure_levels[i]);
         }
      }
      return( dewpoints );
   }

   private float[] getECMWFDewpoints() {
      float[] dewpoints = new float[200];
      float[] water_vapor = getECMWFWaterVapor();
      float[] pressure_levels = getECMWFPressureLevels();

      // Dewpoints
      for(int i=0; i<dewpoints.length; i++) {
         if(water_vapor[i] == -32768.0f) {
            dewpoints[i] = -32768.0f;
         } else {
            dewpoints[i] = EdgeUtils.convertToDewPoint(water_vapor[i], pressure_levels[i]);
         }
      }
      return( dewpoints );
   }

      private float[] getAVNDewpoints() {
      float[] dewpoints = new float[200];
      float[] water_vapor = getAVNWaterVapor();
      float[] pressure_levels = getAVNPressureLevels();

      // Dewpoints
      for(int i=0; i<dewpoints.length; i++) {
         if(water_vapor[i] == -32768.0f) {
            dewpoints[i] = -32768.0f;
         } else {
            dewpoints[i] = EdgeUtils.convertToDewPoint(water_vapor[i], pressure_levels[i]);
         }
      }
      return( dewpoints );
   }

   /**
    * Divides indices 0 to 79 by 1000 and indices 80 to 199 by 10, so 850000 at index 5 and 8500 at
    * index 90 both give 850.0.
    */
   private float[] getRawPressureLevels() {

      float[] pressure_levels = new float[200];
      // Pressure Levels
      for(int i=0; i<pressure_levels.length; i++) {
         if(buffer[2400+i] == -32768) {
            pressure_levels[i] = -32768.0f;
         } else if (i < 80) {
            pressure_levels[i] = buffer[2400+i]/1000.0f;
         } else {
            pressure_levels[i] = buffer[2400+i]/10.0f;
         }
      }
      return( pressure_levels );
   }

   /**
    * Raw temperatures at 2600 use the same divide-by-64 scale, with no surface blanking.
    */
   private float[] getRawTemps() {
      float[] raw_temps = new float[200];

      // Temps
      for(int i=0; i<raw_temps.length; i++) {
         if(buffer[2600+i] == -32768) {
            raw_temps[i] = -32768.0f;
         } else {
            raw_temps[i] = buffer[2600+i]/64.0f;
         }
      }
      return( raw_temps );
   }

   /**
    * Passes the observed mixing ratios and vapor pressures to EdgeUtils.calculateTPW. The mixing
    * ratios already carry the 0.001 threshold and surface blanking from getRetrievedWaterVapor.
    */
   private float getTPW() {
      float total_precip_water = EdgeUtils.calculateTPW(getRetrievedWaterVapor(), getWaterVaporPressures(), -32768.0f, -32768.0f);
      return( total_precip_water );
   }



   /**
    * Returns an empty Vector when there is no data. Otherwise it returns one row of five strings:
    * description, latitude and longitude to two digits, the date string, and the time string with
    * a Z suffix.
    */
   public Vector getGroupCollocationInfo() {

      Vector group_info = new Vector();
      if(containsData()) {
         Vector one_group = new Vector(5);

         one_group.add(getGroupDescription());
         one_group.add(EdgeUtils.twoDigits(getLatitude()));
         one_group.add(EdgeUtils.twoDigits(getLongitude()));
         one_group.add(getDateString());
         one_group.add(getTimeString() + " Z");

         group_info.add(one_group);
      }

      return( group_info );
   }



   /**
    * Returns the temperature, dewpoint and water vapor profile arrays, in that order. Each
    * pressure is truncated to two decimals below 1, one decimal below 10 and a whole number
    * otherwise: 0.456 becomes 0.45, 5.67 becomes 5.6 and 850.9 becomes 850.0. Each call builds
    * fresh profiles, so repeated calls start from unrounded values.
    */
   public Vector getProfileData() {

      Vector profile_vector = new Vector(3);

      Profile[] temperature_profiles = getTemperatureProfiles();

      Profile[] dewpoint_profiles = getDewpointProfiles();

      Profile[] wv_profiles = getWaterVaporProfiles();

      for(int i=0; i<temperature_profiles.length; i++) {
         if(temperature_profiles[i] != null) {
            for(int j=0; j<temperature_profiles[i].getNumberOfPoints(); j++) {
               //Put in some rounding
               float tmp = temperature_profiles[i].getPressure(j);
               if(tmp < 1.0f) {
                  tmp = ((int)(tmp*100.0f)) / 100.0f;
               } else if(tmp < 10.0f) {
                  tmp = ((int)(tmp*10.0f)) / 10.0f;
               } else {
                  tmp = ((int)tmp) / 1.0f;
               }
               temperature_profiles[i].setPressure(j, tmp);
            }
         }
      }
      profile_vector.add(temperature_profiles);


      // The loop bound comes from the temperature array, which works because all three arrays have
      // four entries.
      for(int i=0; i<temperature_profiles.length; i++) {
         if(dewpoint_profiles[i] != null) {
            for(int j=0; j<dewpoint_profiles[i].getNumberOfPoints(); j++) {
               //Put in some rounding
               float tmp = dewpoint_profiles[i].getPressure(j);
               if(tmp < 1.0f) {
                  tmp = ((int)(tmp*100.0f)) / 100.0f;
               } else if(tmp < 10.0f) {
                  tmp = ((int)(tmp*10.0f)) / 10.0f;
               } else {
                  tmp = ((int)tmp) / 1.0f;
               }
               dewpoint_profiles[i].setPressure(j, tmp);
            }
         }
      }
      profile_vector.add(dewpoint_profiles);

      for(int i=0; i<temperature_profiles.length; i++) {
         if(wv_profiles[i] != null) {
            for(int j=0; j<wv_profiles[i].getNumberOfPoints(); j++) {
               //Put in some rounding
               float tmp = wv_profiles[i].getPressure(j);
               if(tmp < 1.0f) {
                  tmp = ((int)(tmp*100.0f)) / 100.0f;
               } else if(tmp < 10.0f) {
                  tmp = ((int)(tmp*10.0f)) / 10.0f;
               } else {
                  tmp = ((int)tmp) / 1.0f;
               }
               wv_profiles[i].setPressure(j, tmp);
            }
         }
      }
      profile_vector.add(wv_profiles);

      return( profile_vector );
   }


   /**
    * Returns null when the record has no data. Otherwise it returns, in display order, a spacer,
    * the bold group name, a spacer, the parameter table panel, and the level-data label and table.
    */
   public Vector getDataGroupData() {

      Vector data_group_panel_elements = null;

      if(contains_data) {
         data_group_panel_elements = new Vector();

         data_group_panel_elements.add(new JLabel(" "));

         JLabel name_label = new JLabel("<html><font size=+1><bold>" + getGroupDescription() + "</bold></font></html>");
         data_group_panel_elements.add(name_label);

         data_group_panel_elements.add(new JLabel(" "));

         Vector parameter_table_elements = buildParameterTable();
         for(int i=0; i<parameter_table_elements.size(); i++) {
            data_group_panel_elements.add(parameter_table_elements.elementAt(i));
         }

         Vector wet_data_table_elements = buildWetDataTable();
         for(int i=0; i<wet_data_table_elements.size(); i++) {
            data_group_panel_elements.add(wet_data_table_elements.elementAt(i));
         }

      }

      return( data_group_panel_elements );
   }


   /**
    * Builds a two-column JTable with empty headings from single-value header slots: 13 for
    * quality, 2 to 4 and 10 to 11 for pressure and positions, 17 to 80 for text fields and 81 for
    * terrain. Blank rows act as separators. Rows for slots 2 to 4 hold only the label when the
    * slot is missing.
    */
   private Vector buildParameterTable() {

      Vector data_elements = new Vector();

      // build the attribute information (row headers)
      Vector column_headings = new Vector();
      column_headings.add("");
      column_headings.add("");

      Vector data = new Vector();

      Vector one_row = new Vector(2);
      one_row.add("Quality Flag");
      // Reads slot 13 directly: 0 shows Passed, 1 shows Failed, and anything else, including
      // -32768, shows Undefined with the raw number.
      if(buffer[13] == 0) {
         one_row.add("Passed");
      } else if (buffer[13] == 1) {
         one_row.add("Failed");
      } else {
         one_row.add("Undefined: " + buffer[13]);
      }
      data.add(one_row);

      one_row = new Vector(2);
      one_row.add(" ");
      one_row.add(" ");
      data.add(one_row);

      one_row = new Vector(2);
      one_row.add("~100 hPa Pressure");
      // Slot 2 is stored times 10, so 1005 is shown as 100.5 hPa.
      if(buffer[2]!=-32768) {
         one_row.add("" + (buffer[2]/10.0f) + " hPa");
      }
      data.add(one_row);

      one_row = new Vector(2);
      one_row.add("~100 hPa Latitude");
      if(buffer[3]!=-32768) {
         one_row.add("" + EdgeUtils.twoDigits(buffer[3]/128.0f));
      }
      data.add(one_row);

      one_row = new Vector(2);
      one_row.add("~100 hPa Longitude");
      if(buffer[4]!=-32768) {
         one_row.add("" + EdgeUtils.twoDigits(buffer[4]/128.0f));
      }
      data.add(one_row);

      one_row = new Vector(2);
      one_row.add("Latitude of Perigee Point");
      if(buffer[10]!=-32768) {
         one_row.add("" + EdgeUtils.twoDigits(buffer[10]/128.0f) + " deg");
      } else {
         one_row.add("not available");
      }
      data.add(one_row);

      one_row = new Vector(2);
      one_row.add("Longitude of Perigee Point");
      if(buffer[11]!=-32768) {
         one_row.add("" + EdgeUtils.twoDigits(buffer[11]/128.0f) + " deg");
      } else {
         one_row.add("not available");
      }
      data.add(one_row);

      one_row = new Vector(2);
      one_row.add(" ");
      one_row.add(" ");
      data.add(one_row);

      one_row = new Vector(2);
      one_row.add("File Stamp");

      String file_stamp = "";
      // Slots 17 to 40 each hold one character code. Missing slots are skipped, so the text closes
      // up instead of holding gaps. Version uses slots 41 to 50 and inverter uses 51 to 80 the
      // same way.
      for(int i=0; i<24; i++) {
         if(buffer[17+i]!=-32768) {
            file_stamp = file_stamp + (char)buffer[17+i];
         }
      }

      one_row.add(file_stamp);
      data.add(one_row);

      one_row = new Vector(2);
      one_row.add("Version");

      String version = "";
      for(int i=0; i<10; i++) {
         if(buffer[41+i]!=-32768) {
            version = version + (char)buffer[41+i];
         }
      }

      one_row.add(version);
      data.add(one_row);

      one_row = new Vector(2);
      one_row.add("Inverter");

      String inverter = "";
      for(int i=0; i<30; i++) {
         if(buffer[51+i]!=-32768) {
            inverter = inverter + (char)buffer[51+i];
         }
      }

      one_row.add(inverter);
      data.add(one_row);

      one_row = new Vector(2);
      one_row.add(" ");
      one_row.add(" ");
      data.add(one_row);

      one_row = new Vector(2);
      one_row.add("Terrain");
      // Slot 81 accepts only 0 or 1 as described terrain; any other value is shown as Undefined
      // with the raw number.
      if(buffer[81] == 0) {
         one_row.add("0: Ocean, including islands but no lakes");
      } else if(buffer[81] == 1) {
         one_row.add("1: Land, inclusive of lakes and ice shelfs");
      } else {
         one_row.add("Undefined: " + buffer[81]);
      }
      data.add(one_row);

      one_row =new Vector(2);
      one_row.add(" ");
      one_row.add(" ");
      data.add(one_row);

      one_row =new Vector(2);
      one_row.add(" ");
      one_row.add(" ");
      data.add(one_row);

      // Auto-resize is off so the widths from adjustTableColumnPreferredWidths, with a margin of
      // 10, are kept. The left-aligned FlowLayout panel then holds the table at that width.
      JTable table = new JTable(data, column_headings);
      table.setShowHorizontalLines(false);
      table.setShowVerticalLines(false);
      table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      EdgeUtils.adjustTableColumnPreferredWidths(table, 10);

      JPanel table_panel = new JPanel();
      table_panel.setBackground(Color.white);
      table_panel.setLayout(new FlowLayout(FlowLayout.LEFT));

      table_panel.add(table);

      data_elements.add(table_panel);


      return( data_elements );
   }


   /**
    * Lists every distinct pressure found in the observed, ECMWF, AVN and dry level blocks, in
    * ascending order, one row per level. Each cell is filled from the block whose level matched,
    * or left blank. The add calls in each row must stay in the same order as the 23 headings.
    */
   public Vector buildWetDataTable() {

      Vector data_elements = new Vector();
      data_elements.add(new JLabel(" "));
      data_elements.add(new JLabel("<html><font size=+1><bold>Level Data</bold></font></html>"));


      Vector pressure_level_vector = new Vector();
      float pressure_levels[] = getPressureLevels();
      float ecmwf_pressure_levels[] = getECMWFPressureLevels();
      float avn_pressure_levels[] = getAVNPressureLevels();
      float dry_pressure_levels[] = getDryPressureLevels();

      // add all of these together
      for(int i=0; i<pressure_levels.length; i++) {
         if(pressure_levels[i] != -32768.0f) {

            Float pressure = Float.valueOf(pressure_levels[i]);

            // add this if it is not already in the list
            if(!pressure_level_vector.contains(pressure)) {
               // Vector.contains relies on Float.equals, which compares exact values. 850.0 from
               // two sources is listed once, but 850.0 and 850.001 become two rows.
               pressure_level_vector.add(pressure);
            }
         }
      }

      for(int i=0; i<ecmwf_pressure_levels.length; i++) {
         if(ecmwf_pressure_levels[i] != -32768.0f) {

            Float pressure = Float.valueOf(ecmwf_pressure_levels[i]);

            // add this if it is not already in the list
            if(!pressure_level_vector.contains(pressure)) {
               pressure_level_vector.add(pressure);
            }
         }
      }

      for(int i=0; i<avn_pressure_levels.length; i++) {
         if(avn_pressure_levels[i] != -32768.0f) {

            Float pressure = Float.valueOf(avn_pressure_levels[i]);

            // add this if it is not already in the list
            if(!pressure_level_vector.contains(pressure)) {
               pressure_level_vector.add(pressure);
            }
         }
      }

      for(int i=0; i<dry_pressure_levels.length; i++) {
         if(dry_pressure_levels[i] != -32768.0f) {

            Float pressure = Float.valueOf(dry_pressure_levels[i]);

            // add this if it is not already in the list
            if(!pressure_level_vector.contains(pressure)) {
               pressure_level_vector.add(pressure);
            }
         }
      }

      // convert back to an array so i can sort
      float[] all_pressure_levels = new float[pressure_level_vector.size()];

      // The values are copied to a primitive array so Arrays.sort can order them, lowest pressure
      // first.
      for(int i=0; i<pressure_level_vector.size(); i++) {
         all_pressure_levels[i] = ((Float)pressure_level_vector.elementAt(i)).floatValue();
      }

      // now sort
      Arrays.sort(all_pressure_levels);



      // build the attribute information (row headers)
      Vector column_headings = new Vector();
      column_headings.add("Pressure");
      column_headings.add("Altitude");
      // The \n in a heading is split into separate lines by the MultiLineHeaderRenderer installed
      // below.
      column_headings.add("Altitude of\nWV Profile");
      column_headings.add("Geopotential\nHeight");

      // add stuff for temperature
      column_headings.add("Temperature");
      column_headings.add("ECMWF\nTemps");
      column_headings.add("AVN\nTemps");
      column_headings.add("Dry\nTemps");


      // add stuff for vapor pressure
      column_headings.add("Vapor\nPressures");
      column_headings.add("ECMWF Vapor\nPressures");
      column_headings.add("AVN Vapor\nPressures");

      // add stuff for mixing ratio
      column_headings.add("WVMR");
      column_headings.add("ECMWF\nWVMR");
      column_headings.add("AVN\nWVMR");

      // add stuff for RH
      column_headings.add("Relative\nHumidity");
      column_headings.add("ECMWF\nRH");
      column_headings.add("AVN\nRH");

      // add stuff for SPH
      column_headings.add("Specific\nHumidity");
      column_headings.add("ECMWF\nSPH");
      column_headings.add("AVN\nSPH");

      column_headings.add("Refractivity");

      column_headings.add("Latitude");
      column_headings.add("Longitude");

      Vector data = new Vector();

      for(int i=0; i<all_pressure_levels.length; i++) {
         Vector one_row = new Vector();

         //first get the indices
         int obs_index = -32768, ec_index=-32768, avn_index=-32768, dry_index=-32768;
         for(int j=0; j<pressure_levels.length; j++) {
            if(pressure_levels[j] == all_pressure_levels[i]) {
               obs_index = j;
            }
         }

         for(int j=0; j<ecmwf_pressure_levels.length; j++) {
            if(ecmwf_pressure_levels[j] == all_pressure_levels[i]) {
               ec_index = j;
            }
         }

         for(int j=0; j<avn_pressure_levels.length; j++) {
            if(avn_pressure_levels[j] == all_pressure_levels[i]) {
               avn_index = j;
            }
         }

         for(int j=0; j<dry_pressure_levels.length; j++) {
            if(dry_pressure_levels[j] == all_pressure_levels[i]) {
               dry_index = j;
            }
         }

         one_row.add(EdgeUtils.fourDigits(all_pressure_levels[i]));

         // Observed-index columns read block 200 divided by 10 for altitude and block 800 divided
         // by 100 for geopotential height.
         if(obs_index != -32768 && buffer[200+obs_index] != -32768) {
            one_row.add(EdgeUtils.twoDigits(buffer[200+obs_index]/10.0f));
         } else {
            one_row.add(" ");
         }

         // This column reads block 2800 at the AVN level index, not the observed one.
         if(avn_index != -32768 && buffer[2800+avn_index] != -32768) {
            one_row.add(EdgeUtils.twoDigits(buffer[2800+avn_index]/10.0f));
         } else {
            one_row.add(" ");
         }

         if(obs_index != -32768 && buffer[800+obs_index] != -32768) {
            one_row.add(EdgeUtils.twoDigits(buffer[800+obs_index]/100.0f));
         } else {
            one_row.add(" ");
         }

         // observed temps
         if(obs_index != -32768 && buffer[1400+obs_index] != -32768) {
            one_row.add(EdgeUtils.twoDigits(buffer[1400+obs_index]/64.0f));
         } else {
            one_row.add(" ");
         }

         if(ec_index != -32768 && buffer[3000+ec_index] != -32768) {
            one_row.add(EdgeUtils.twoDigits(buffer[3000+ec_index]/64.0f));
         } else {
            one_row.add(" ");
         }

         if(avn_index != -32768 && buffer[4200+avn_index] != -32768) {
            one_row.add(EdgeUtils.twoDigits(buffer[4200+avn_index]/64.0f));
         } else {
            one_row.add(" ");
         }

         // Dry temperatures are matched through getDryPressureLevels, which scales every index by
         // 1/1000, not the mixed scales of getRawPressureLevels used by profiles.
         if(dry_index != -32768 && buffer[2600+dry_index] != -32768) {
            one_row.add(EdgeUtils.twoDigits(buffer[2600+dry_index]/64.0f));
         } else {
            one_row.add(" ");
         }

         // observed water vapor pressure
         if(obs_index != -32768 && buffer[1200+obs_index] != -32768) {
            // Vapor pressures are shown to six digits; the mixing ratio, humidity and refractivity
            // columns below use four.
            one_row.add(EdgeUtils.sixDigits(buffer[1200+obs_index]/1000000.0f));
         } else {
            one_row.add(" ");
         }

         if(ec_index != -32768 && buffer[3400+ec_index] != -32768) {
            one_row.add(EdgeUtils.sixDigits(buffer[3400+ec_index]/1000000.0f));
         } else {
            one_row.add(" ");
         }

         if(avn_index != -32768 && buffer[4600+avn_index] != -32768) {
            one_row.add(EdgeUtils.sixDigits(buffer[4600+avn_index]/1000000.0f));
         } else {
            one_row.add(" ");
         }


         // observed water vapor mixing ratio
         if(obs_index != -32768 && buffer[2000+obs_index] != -32768) {
            // These raw values skip the 0.001 threshold and surface blanking of
            // getRetrievedWaterVapor, so the table can show levels the profiles drop.
            one_row.add(EdgeUtils.fourDigits(buffer[2000+obs_index]/1000000.0f));
         } else {
            one_row.add(" ");
         }

         if(ec_index != -32768 && buffer[4000+ec_index] != -32768) {
            one_row.add(EdgeUtils.fourDigits(buffer[4000+ec_index]/1000000.0f));
         } else {
            one_row.add(" ");
         }

         if(avn_index != -32768 && buffer[5200+avn_index] != -32768) {
            one_row.add(EdgeUtils.fourDigits(buffer[5200+avn_index]/1000000.0f));
         } else {
            one_row.add(" ");
         }



         // Observed Relative Humidity
         if(obs_index != -32768 && buffer[1800+obs_index] != -32768) {
            one_row.add(EdgeUtils.fourDigits(buffer[1800+obs_index]/1000000.0f));
         } else {
            one_row.add(" ");
         }

         if(ec_index != -32768 && buffer[3800+ec_index] != -32768) {
            one_row.add(EdgeUtils.fourDigits(buffer[3800+ec_index]/1000000.0f));
         } else {
            one_row.add(" ");
         }

         if(avn_index != -32768 && buffer[5000+avn_index] != -32768) {
            one_row.add(EdgeUtils.fourDigits(buffer[5000+avn_index]/1000000.0f));
         } else {
            one_row.add(" ");
         }


         // Observed Specific Humidity
         if(obs_index != -32768 && buffer[1600+obs_index] != -32768) {
            one_row.add(EdgeUtils.fourDigits(buffer[1600+obs_index]/1000000.0f));
         } else {
            one_row.add(" ");
         }

         if(ec_index != -32768 && buffer[3600+ec_index] != -32768) {
            one_row.add(EdgeUtils.fourDigits(buffer[3600+ec_index]/1000000.0f));
         } else {
            one_row.add(" ");
         }

         if(avn_index != -32768 && buffer[4800+avn_index] != -32768) {
            one_row.add(EdgeUtils.fourDigits(buffer[4800+avn_index]/1000000.0f));
         } else {
            one_row.add(" ");
         }


         // Refractivity
         if(obs_index != -32768 && buffer[2200+obs_index] != -32768) {
            // Refractivity is stored times 100000, the only block with that scale.
            one_row.add(EdgeUtils.fourDigits(buffer[2200+obs_index]/100000.0f));
         } else {
            one_row.add(" ");
         }


         // Latitude
         if(obs_index != -32768 && buffer[400+obs_index] != -32768) {
            // Per-level positions use the same times-128 scale as header slots 3 and 4, shown to
            // one digit.
            one_row.add(EdgeUtils.oneDigit(buffer[400+obs_index]/128.0f));
         } else {
            one_row.add(" ");
         }

         // Longitude
         if(obs_index != -32768 && buffer[600+obs_index] != -32768) {
            one_row.add(EdgeUtils.oneDigit(buffer[600+obs_index]/128.0f));
         } else {
            one_row.add(" ");
         }

         // and lastly add the one row
         data.add(one_row);
      }

      // now add it to the data_elements
      JTable table = new JTable(data, column_headings);
      table.setShowHorizontalLines(true);
      table.setShowVerticalLines(true);
      table.setGridColor(Color.gray);
      table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

      // Now do the column headers
      MultiLineHeaderRenderer renderer = new MultiLineHeaderRenderer();
      // The renderer is set on every column so every heading's \n breaks into lines.
      Enumeration columns = table.getColumnModel().getColumns();
      while(columns.hasMoreElements()){
         ((TableColumn)columns.nextElement()).setHeaderRenderer(renderer);
      }

      EdgeUtils.adjustTableColumnPreferredWidths(table, 5);

      JPanel table_panel = new JPanel();
      table_panel.setBackground(Color.white);
      table_panel.setLayout(new BorderLayout());

      // The header is added to the panel by hand because a JTable shows its header automatically
      // only inside a JScrollPane.
      table_panel.add(table.getTableHeader(), BorderLayout.PAGE_START);
      table_panel.add(table, BorderLayout.CENTER);

      JPanel table_panel2 = new JPanel();
      table_panel2.setBackground(Color.white);
      table_panel2.setLayout(new FlowLayout(FlowLayout.LEFT));

      table_panel2.add(table_panel);

      data_elements.add(table_panel2);

      return( data_elements );
   }



   // serialization
   public void writeExternal(ObjectOutput o) throws IOException {
      // Stores fields by name in a HashMap so readExternal can skip absent keys; ints and booleans
      // are autoboxed. Open streams, staging arrays, class_version and TOP_MOISTURE_PRESSURE are
      // not saved. A restored object can therefore run the filter methods from the saved file
      // names, provided the temp files still exist, but cannot continue an extraction.
      HashMap temp_hash = new HashMap();

      temp_hash.put("window_name", window_name);
      temp_hash.put("data_group_name", data_group_name);
      temp_hash.put("group_number", group_number);
      temp_hash.put("data_group_type", data_group_type);
      temp_hash.put("is_baseline_group", is_baseline_group);
      temp_hash.put("contains_data", contains_data);
      temp_hash.put("buffer", buffer);
      temp_hash.put("contains_data_filename", contains_data_filename);
      temp_hash.put("date_filename", date_filename);
      temp_hash.put("time_filename", time_filename);
      temp_hash.put("lat_filename", lat_filename);
      temp_hash.put("lon_filename", lon_filename);
      temp_hash.put("qc_filename", qc_filename);
      temp_hash.put("number_of_records", number_of_records);
      temp_hash.put("buffer_index", buffer_index);
      temp_hash.put("display_record", display_record);
      temp_hash.put("availability_bit_set", availability_bit_set);
      temp_hash.put("qc_bit_set", qc_bit_set);

      o.writeObject(temp_hash);
   }

   public void readExternal(ObjectInput i) throws IOException, ClassNotFoundException {
      // Each key is applied only if present, so a missing key leaves the value set by the
      // no-argument constructor. The casts must match the boxed types writeExternal stored,
      // Integer and Boolean.
      HashMap temp_hash = (HashMap)i.readObject();

      if(temp_hash.containsKey("window_name")) {
         window_name = (String)temp_hash.get("window_name");
      }

      if(temp_hash.containsKey("data_group_name")) {
         data_group_name = (String)temp_hash.get("data_group_name");
      }

      if(temp_hash.containsKey("group_number")) {
         group_number = ((Integer)temp_hash.get("group_number")).intValue();
      }

      if(temp_hash.containsKey("data_group_type")) {
         data_group_type = ((Integer)temp_hash.get("data_group_type")).intValue();
      }
      
      if(temp_hash.containsKey("is_baseline_group")) {
         is_baseline_group = ((Boolean)temp_hash.get("is_baseline_group")).booleanValue();
      }

      if(temp_hash.containsKey("contains_data")) {
         contains_data = ((Boolean)temp_hash.get("contains_data")).booleanValue();
      }

      if(temp_hash.containsKey("buffer")) {
         buffer = (int[])temp_hash.get("buffer");
      }

      if(temp_hash.containsKey("contains_data_filename")) {
         contains_data_filename = (String)temp_hash.get("contains_data_filename");
      }

      if(temp_hash.containsKey("date_filename")) {
         date_filename = (String)temp_hash.get("date_filename");
      }

      if(temp_hash.containsKey("time_filename")) {
         time_filename = (String)temp_hash.get("time_filename");
      }

      if(temp_hash.containsKey("lat_filename")) {
         lat_filename = (String)temp_hash.get("lat_filename");
      }

      if(temp_hash.containsKey("lon_filename")) {
         lon_filename = (String)temp_hash.get("lon_filename");
      }

      if(temp_hash.containsKey("qc_filename")) {
         qc_filename = (String)temp_hash.get("qc_filename");
      }

      if(temp_hash.containsKey("number_of_records")) {
         number_of_records = ((Integer)temp_hash.get("number_of_records")).intValue();
      }

      if(temp_hash.containsKey("buffer_index")) {
         buffer_index = ((Integer)temp_hash.get("buffer_index")).intValue();
      }

      if(temp_hash.containsKey("display_record")) {
         // Restoring the cached filters means decideWhichToDisplay reuses them until a setting
         // tells it to rebuild one.
         display_record = (BitSet)temp_hash.get("display_record"); 
      }

      if(temp_hash.containsKey("availability_bit_set")) {
         availability_bit_set = (BitSet)temp_hash.get("availability_bit_set"); 
      }

      if(temp_hash.containsKey("qc_bit_set")) {
         qc_bit_set = (BitSet)temp_hash.get("qc_bit_set"); 
      }
   }
}
