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
 * One data group of a multi-record file. It holds a 7500-short record buffer that all field
 * accessors read, so every getter describes the record most recently read by extractData or
 * addDataBuffer. During extraction, per-record summaries (contains-data, date, time, lat, lon, new
 * and old QC) are spooled into one temp file per field. Those files are read back later to build
 * the display bit sets, and all of them are indexed by record number.
 */
public class GrasRecord extends DataGroup implements Externalizable {
   // serial version UID for class
   static final long serialVersionUID = 1L;
   // version control (do not serialize the class_version)
   private int class_version = 1;

   private String  window_name;
   private String  data_group_name;
   private int     group_number;
   private int     data_group_type;
   private boolean is_baseline_group;
   private boolean contains_data;
   private short[] buffer;

   // extraction file data
   private String  contains_data_filename;
   private String  date_filename, time_filename;
   private String  lat_filename, lon_filename;
   private String  qc_filename, qc_old_filename;
   private FileOutputStream contains_data_file;
   private FileOutputStream date_file, time_file;
   private FileOutputStream lat_file, lon_file;
   private FileOutputStream qc_file, qc_old_file;
   private int     number_of_records, buffer_index;
   private short[] contains_data_buffer;
   private int[]   date_buffer, time_buffer;
   private float[] lat_buffer, lon_buffer;
   private short[] qc_buffer, qc_old_buffer;
   private BitSet  display_record;

   private BitSet availability_bit_set;
   private BitSet qc_bit_set, qc_old_bit_set;

   // other constant values
   private static final int     BUFFER_SIZE = 100;
   /**
    * Values for checkType in decideWhichToDisplay, naming which cached filters to rebuild.
    */
   public  static final int     ALL = 0;
   public  static final int     AVAILABILITY = 1;
   public  static final int     QC = 2;
   private static final float   TOP_MOISTURE_PRESSURE = 0;


   /**
    * Sets only the description and type. buffer stays null until extractData or addDataBuffer
    * reads a record.
    */
   public GrasRecord(short[] buff, String group_desc, int group_type) {
      data_group_name = group_desc;
      data_group_type = group_type;
   }


   public GrasRecord(String data_window_name, int grp_number, String group_desc, int group_type){
      contains_data     = false;
      window_name       = data_window_name;
      group_number      = grp_number;
      data_group_name   = group_desc;
      data_group_type   = group_type;
      // Group 0 is the baseline group.
      if (group_number == 0) {
          is_baseline_group = true;
      }
   }


   /**
    * Needed by Externalizable, which creates the object through the public no-argument constructor
    * before readExternal runs.
    */
   public GrasRecord() {
      contains_data = false;
   }


   /**
    * Prepare for data extraction.
    *
    * @param num_records The number of records in the data file.
    */
   public void prepareForDataExtraction(int num_records) {

      number_of_records = num_records;

      // create temp files for storage
      try {
         String dirName = System.getProperty("user.dir");
         dirName += System.getProperty("file.separator");
         dirName += "pdisp_dir";
         dirName += System.getProperty("file.separator");

         contains_data_filename = dirName + window_name + "_" + group_number + "_containsdata.tmp";
         // Names follow <user.dir>/pdisp_dir/<window>_<group>_<field>.tmp. The directory must
         // already exist. Groups sharing a window name and group number would write to the same
         // files, and an existing file is truncated. If an open fails, the exception is printed,
         // that stream and every stream after it stay null, and buffers are still allocated.
         contains_data_file = new FileOutputStream(contains_data_filename);
         date_filename = dirName + window_name + "_" + group_number + "_date.tmp";
         date_file = new FileOutputStream(date_filename);
         time_filename = dirName + window_name + "_" + group_number + "_time.tmp";
         time_file = new FileOutputStream(time_filename);
         lat_filename = dirName + window_name + "_" + group_number + "_latitude.tmp";
         lat_file = new FileOutputStream(lat_filename);
         lon_filename = dirName + window_name + "_" + group_number + "_longitude.tmp";
         lon_file = new FileOutputStream(lon_filename);
         qc_filename = dirName + window_name + "_" + group_number + "_qc.tmp";
         qc_file = new FileOutputStream(qc_filename);
         qc_old_filename = dirName + window_name + "_" + group_number + "_qc_old.tmp";
         qc_old_file = new FileOutputStream(qc_old_filename);

      } catch (IOException e) {
         e.printStackTrace();
      }

      contains_data_buffer = new short[BUFFER_SIZE];
      date_buffer = new int[BUFFER_SIZE];
      time_buffer = new int[BUFFER_SIZE];
      lat_buffer = new float[BUFFER_SIZE];
      lon_buffer = new float[BUFFER_SIZE];
      qc_buffer = new short[BUFFER_SIZE];
      qc_old_buffer = new short[BUFFER_SIZE];

      short zero = 0;
      short bad_data = -32768;
      float ground = -32768.0f;

      // Start every slot as "no data" so that skipped records are written with fill values.
      Arrays.fill(contains_data_buffer, zero);
      Arrays.fill(date_buffer, -32768);
      Arrays.fill(time_buffer, -32768);
      Arrays.fill(lat_buffer, ground);
      Arrays.fill(lon_buffer, ground);
      Arrays.fill(qc_buffer, bad_data);
      Arrays.fill(qc_old_buffer, bad_data);

      buffer_index = 0;

      // One bit per record. The display sets are all sized from number_of_records, which must
      // match the record count actually extracted.
      display_record = new BitSet(number_of_records);

   }


   /**
    * Extract specific data.
    *
    * @param data_file A data file input stream.
    * @param swap_bytes A swap bytes value.
    */
   public void extractData(DataInputStream data_file, boolean swap_bytes) {

      // read into the buffer
      buffer = new short[7500];
      // A failed read is printed and leaves that slot 0, and reading continues for all 7500
      // shorts.
      for (int i = 0; i < buffer.length; i++) {
         try {
            buffer[i] = data_file.readShort();
         } catch (Exception e) {
            e.printStackTrace();
         }
         if (swap_bytes) {
            buffer[i] = EdgeUtils.shortByteSwap(buffer[i]);
         }
      }

      // check to see if there's actually any data
      boolean success = false;
      int index = 0;
      // A record counts as having data when any short differs from the -32768 fill.
      while (!success && index < buffer.length) {
         if (buffer[index] != -32768) {
           success = true;
         }
         index++;
      }

      // if it has data, store it in the buffers
      if (!success) {
         // A record with no data only advances the index. Its slot keeps the fill values (contains
         // 0, date/time/lat/lon/qc -32768), so each temp file still holds exactly one entry per
         // input record, in input order. doAvailabilityCheck and doQCCheck depend on this: record
         // n sits at byte offset 2*n in the short files.
         buffer_index++;
      } else {
         contains_data_buffer[buffer_index] = 1;
         date_buffer[buffer_index] = getDate();
         time_buffer[buffer_index] = getTime();
         lat_buffer[buffer_index] = getLatitude();
         lon_buffer[buffer_index] = getLongitude();
         qc_buffer[buffer_index] = (short) getQCValue();
         qc_old_buffer[buffer_index] = (short) getQCValueOld();
         buffer_index++;
      }

      // if the buffer has reached capacity, write the data to file
      if (buffer_index >= BUFFER_SIZE) {
         writeExtractedData();

         // reset the buffers
         short zero = 0;
         short bad_data = -32768;
         float ground = -32768.0f;

         Arrays.fill(contains_data_buffer, zero);
         Arrays.fill(date_buffer, -32768);
         Arrays.fill(time_buffer, -32768);
         Arrays.fill(lat_buffer, ground);
         Arrays.fill(lon_buffer, ground);
         Arrays.fill(qc_buffer, bad_data);
         Arrays.fill(qc_old_buffer, bad_data);

      }

   }   


   /**
    * Each field is written big-endian through DataOutputStream, one entry per pending record:
    * shorts for contains-data and both QCs, ints for date and time, floats for lat and lon. All
    * seven files must receive the same number of entries per call, or record positions across
    * files drift apart. buffer_index is reset only after every file has been written.
    */
   private void writeExtractedData() {
      try {
         // contains data - 1 short
         ByteArrayOutputStream baos = new ByteArrayOutputStream();
         DataOutputStream ds = new DataOutputStream(baos);
         for (int i = 0; i < buffer_index; i++) {
            ds.writeShort(contains_data_buffer[i]);
         }
         byte[] data = baos.toByteArray();
         contains_data_file.write(data);
         // date - 1 int
         baos = new ByteArrayOutputStream();
         ds = new DataOutputStream(baos);
         for (int i = 0; i < buffer_index; i++) {
            ds.writeInt(date_buffer[i]);
         }
         data = baos.toByteArray();
         date_file.write(data);
         // time - 1 int
         baos = new ByteArrayOutputStream();
         ds = new DataOutputStream(baos);
         for (int i = 0; i < buffer_index; i++) {
            ds.writeInt(time_buffer[i]);
         }
         data = baos.toByteArray();
         time_file.write(data);
         // latitude - 1 float
         baos = new ByteArrayOutputStream();
         ds = new DataOutputStream(baos);
         for (int i = 0; i < buffer_index; i++) {
            ds.writeFloat(lat_buffer[i]);
         }
         data = baos.toByteArray();
         lat_file.write(data);
         // longitude - 1 float
         baos = new ByteArrayOutputStream();
         ds = new DataOutputStream(baos);
         for (int i = 0; i < buffer_index; i++) {
            ds.writeFloat(lon_buffer[i]);
         }
         data = baos.toByteArray();
         lon_file.write(data);
         // qc - 1 short
         baos = new ByteArrayOutputStream();
         ds = new DataOutputStream(baos);
         for (int i = 0; i < buffer_index; i++) {
            ds.writeShort(qc_buffer[i]);
         }
         data = baos.toByteArray();
         qc_file.write(data);
         // old qc - 1 short
         baos = new ByteArrayOutputStream();
         ds = new DataOutputStream(baos);
         for (int i = 0; i < buffer_index; i++) {
            ds.writeShort(qc_old_buffer[i]);
         }
         data = baos.toByteArray();
         qc_old_file.write(data);

         // reset the buffer
         buffer_index = 0;
      } catch (IOException e) {
         e.printStackTrace();
      }
   }


   /**
    * Finish data extraction.
    */
   public void finishDataExtraction() {

      // flush the buffers
      buffer_index++;
      // buffer_index is advanced before this final write, so one slot past the last pending record
      // is written as well. That slot still holds the fill values from the last reset: 0 for
      // contains-data and -32768 elsewhere. With 250 records, two full flushes write 200 entries
      // and this call writes 51. Readers stop after number_of_records entries, so they never reach
      // the extra one.
      writeExtractedData();
      contains_data_buffer = null;
      date_buffer = null;
      time_buffer = null;
      lat_buffer = null;
      lon_buffer = null;
      qc_buffer = null;
      qc_old_buffer = null;

      // close the files
      try {
         contains_data_file.close();
         date_file.close();
         time_file.close();
         lat_file.close();
         lon_file.close();
         qc_file.close();
         qc_old_file.close();
      } catch (IOException e) {
         e.printStackTrace();
      }
      
   }

   
   /**
    * Specialized method for creating map plotters.
    *
    * @param grp_panel A data group panel.
    * @return A vector of map plotters.
    */
   public Vector createMapPlotters(DataGroupPanel grp_panel){
      GrasGroupPanel grasgrp_panel = (GrasGroupPanel) grp_panel;
      Vector mapPlotters = new Vector();
      // add the location plotter
      if(is_baseline_group) {
         String sat_legend = "";
         if (grasgrp_panel.getShowSatName()){
            sat_legend = getGroupDescription();
         }
         PdispLocationPlotter location_plotter;
         location_plotter = new PdispLocationPlotter(lat_filename, lon_filename, Color.black, sat_legend, 
            number_of_records, is_baseline_group);
         location_plotter.setGroupNumber(group_number);
         mapPlotters.add(location_plotter);
      } else if (grasgrp_panel.getShowLocation()) {
         String sat_legend = getGroupDescription();
         if (!grasgrp_panel.getShowSatName()){
            sat_legend = "";
         }
         PdispLocationPlotter location_plotter;
         location_plotter = new PdispLocationPlotter(lat_filename, lon_filename, Color.black, 
            sat_legend, number_of_records, is_baseline_group);
         location_plotter.setGroupNumber(group_number);
         mapPlotters.add(location_plotter);
      }
      return mapPlotters;
   }


   /**
    * Create graph plotters.
    *
    * @param grp_panel A data group panel.
    * @return A vector of graph plotters.
    */
   public Vector createGraphPlotters(DataGroupPanel grp_panel) {
      return new Vector();
   }

      
   // Turn all collocations - on !
   public void turnAllCollocationsOn(){
      // Does nothing until prepareForDataExtraction or readExternal has created display_record.
      // The QC sets are fully set, so every record passes QC until decideWhichToDisplay rebuilds
      // them.
      if (display_record != null) {
         display_record.clear();
         display_record.flip(0, number_of_records);
         
         if (is_baseline_group) {
           // The baseline goes through the file-based availability check so that records without
           // data stay hidden. Other groups simply get every record marked available.
           doAvailabilityCheck(null);
         } else {
           // availability
           availability_bit_set = new BitSet(number_of_records);
           availability_bit_set.clear();
           availability_bit_set.flip(0, number_of_records);         
         }
         
         qc_bit_set = new BitSet(number_of_records);
         qc_bit_set.clear();
         qc_bit_set.flip(0, number_of_records);
         qc_old_bit_set = new BitSet(number_of_records);
         qc_old_bit_set.clear();
         qc_old_bit_set.flip(0, number_of_records);
      }
   }


   /**
    * Decide which points to display (i.e. which are visible).
    *
    * @return A bitset which determines which points to display.
    */
   public BitSet decideWhichToDisplay(int checkType, DataGroupPanel grp_panel) {
      GrasGroupPanel grasgrp_panel = (GrasGroupPanel) grp_panel;

      // clear the other fields of the availabilty bitset if necessary
      switch (checkType) {
         // ALL recomputes all three sets, AVAILABILITY only the availability set, and QC both QC
         // sets. Any other checkType recomputes nothing except sets that are still null, so sets
         // cached from an earlier call are reused.
         case ALL:
            availability_bit_set = null;
            qc_bit_set = null;
            qc_old_bit_set = null;
            break;
         case AVAILABILITY:
            availability_bit_set = null;
            break;
         case QC:
            qc_bit_set = null;
            qc_old_bit_set = null;
            break;
      }

      // do the checks if necessary
      if (availability_bit_set == null) {
         doAvailabilityCheck(grasgrp_panel);
      }
      // doQCCheck reads settings from grasgrp_panel, so a non-null panel is required whenever a QC
      // set has to be rebuilt.
      if (qc_bit_set == null || qc_old_bit_set == null) {
         doQCCheck(grasgrp_panel);
      }

      // determine which points we will display
      display_record.clear();
      display_record.flip(0, number_of_records);
      display_record.and(availability_bit_set);
      display_record.and(qc_bit_set);
      display_record.and(qc_old_bit_set);

      return display_record;
   }


   private void doAvailabilityCheck(GrasGroupPanel grasgrp_panel) {
      // retrieve the data availability settings

      boolean[] availability_settings = new boolean[2];
      // A null panel means every availability setting is on. Index 0 keeps records with data and
      // index 1 keeps records without.
      if (grasgrp_panel != null) {
         availability_settings = grasgrp_panel.getAvailabilitySettings();
      } else {
         Arrays.fill(availability_settings, true);
      }

      // retrieve the availabilty info from the file
      availability_bit_set = new BitSet(number_of_records);
      boolean show_contains_data = availability_settings[0];
      boolean show_no_contains_data = availability_settings[1];

      // the baseline group never shows records without data
      if (is_baseline_group) {
          show_no_contains_data = false;
      }

      // short circuit this time consuming routine if everything is on
      if (show_contains_data && show_no_contains_data) {
         availability_bit_set.clear();
         availability_bit_set.flip(0, number_of_records);
      } else {
         try {
            // open the file
            DataInputStream contains_data = (DataInputStream) (new DataInputStream(new FileInputStream(contains_data_filename)));
            // read the data
            int record_index = 0;
            while (record_index < number_of_records) {
               // read the data in
               int buf_size = BUFFER_SIZE;
               // The last chunk may be short. With 250 records the reads are 100, 100 and 50
               // shorts (200, 200 and 100 bytes). readFully throws EOFException if the file holds
               // fewer entries; it is caught below, and the bits of records not yet reached stay
               // clear, so those records are hidden.
               if (record_index + BUFFER_SIZE > number_of_records) {
                  buf_size = number_of_records - record_index;
               }
               byte[] buf = new byte[buf_size * 2]; // 2 bytes per short
               contains_data.readFully(buf);
               // read the data in
               DataInputStream data = (DataInputStream) (new DataInputStream(new ByteArrayInputStream(buf)));
               // check the data
               for (int i = 0; i < buf_size; i++) {
                  short val = data.readShort();
                  boolean success = true;
                  // A fill entry marks a record without data, and it is hidden whenever the file
                  // is read. Values other than -32768, 0 and 1 are kept unless one of these tests
                  // rejects them.
                  if (val == -32768) {
                      success = false;
                  }
                  // check contains data
                  if (!show_contains_data && val == 1) {
                      success = false;
                  }
                  // check no contains data
                  if (!show_no_contains_data && val == 0) {
                      success = false;
                  }
                  // set the bit if necessary
                  availability_bit_set.set(record_index, success);
                  record_index++;
               }
            }
            // close the file
            contains_data.close();
         } catch (IOException e) {
            e.printStackTrace();
         }
      }
   }


   /**
    * Index 0 of each settings array keeps QC value 0 (pass), index 1 keeps value 1 (fail), and
    * index 2 keeps -32768 (no value). Other values are always kept. If the new-QC file fails to
    * read, the old-QC file is never opened and qc_old_bit_set stays all clear, so every record is
    * hidden.
    */
   private void doQCCheck(GrasGroupPanel grasgrp_panel) {
      // retrieve qc settings
      boolean[] qc_settings = grasgrp_panel.getQCSettings();
      boolean[] qc_old_settings = grasgrp_panel.getOldQCSettings();

      // retrieve the qc info from the file
      qc_bit_set = new BitSet(number_of_records);
      qc_old_bit_set = new BitSet(number_of_records);

      // short circuit this time consuming routine if everything is on
      if (qc_settings[0] && qc_settings[1] && qc_settings[2] &&
         qc_old_settings[0] && qc_old_settings[1] && qc_old_settings[2]) {
         qc_bit_set.clear();
         qc_bit_set.flip(0, number_of_records);
         qc_old_bit_set.clear();
         qc_old_bit_set.flip(0, number_of_records);
      } else {
         // check the new qc's first
         try {
            // open the file
            DataInputStream qc_input = (DataInputStream) (new DataInputStream(new FileInputStream(qc_filename)));
            // read the data
            int record_index = 0;
            while (record_index < number_of_records) {
               // read the data in
               int buf_size = BUFFER_SIZE;
               if (record_index + BUFFER_SIZE > number_of_records) {
                  buf_size = number_of_records - record_index;
               }
               byte[] buf = new byte[buf_size * 2]; // 2 bytes per short
               qc_input.readFully(buf);
               // read the data in
               DataInputStream data = (DataInputStream) (new DataInputStream(new ByteArrayInputStream(buf)));
               // check the data
               for (int i = 0; i < buf_size; i++) {
                  boolean success = true;
                  short val = data.readShort();
                  if (!qc_settings[0] && val == 0) {
                      success = false;
                  }
                  if (!qc_settings[1] && val == 1) {
                      success = false;
                  }
                  if (!qc_settings[2] && val == -32768) {
                      success = false;
                  }
                  // set the bit if necessary
                  qc_bit_set.set(record_index, success);
                  record_index++;
               }
            }
            // close the file
            qc_input.close();
            // check the old qcs
            // open the file
            DataInputStream qc_old_input = (DataInputStream) (new DataInputStream(new FileInputStream(qc_old_filename)));
            // read the data
            record_index = 0;
            while (record_index < number_of_records) {
               // read the data in
               int buf_size = BUFFER_SIZE;
               if (record_index + BUFFER_SIZE > number_of_records) {
                  buf_size = number_of_records - record_index;
               }
               byte[] buf = new byte[buf_size * 2]; // 2 bytes per short
               qc_old_input.readFully(buf);
               // read the data in
               DataInputStream data = (DataInputStream) (new DataInputStream(new ByteArrayInputStream(buf)));
               // check the data
               for (int i = 0; i < buf_size; i++) {
                  boolean success = true;
                  short val = data.readShort();
                  if (!qc_old_settings[0] && val == 0) {
                      success = false;
                  }
                  if (!qc_old_settings[1] && val == 1) {
                      success = false;
                  }
                  if (!qc_old_settings[2] && val == -32768) {
                      success = false;
                  }
                  // set the bit if necessary
                  qc_old_bit_set.set(record_index, success);
                  record_index++;
               }
            }
            // close the file
            qc_old_input.close();
         } catch (IOException e) {
            e.printStackTrace();
         }
      }
   }



   // decide which points to use for AVC vstats data
   public BitSet decideWhichToUseForAutoVstat(int profileType, boolean availQC0, boolean availQC1, boolean availQC2, boolean availQC3) {
      BitSet vstats_bit_set = new BitSet(number_of_records);
      vstats_bit_set.clear();
      vstats_bit_set.flip(0, number_of_records);

      // short circuit this time consuming routine if everything is on
      if (!availQC0 || !availQC1) {
         try {
            // open the file
            DataInputStream qc_input = (DataInputStream) (new DataInputStream(new FileInputStream(qc_filename)));
            // read the data
            int record_index = 0;
            while (record_index < number_of_records) {
               // read the data in
               int buf_size = BUFFER_SIZE;
               if (record_index + BUFFER_SIZE > number_of_records) {
                  buf_size = number_of_records - record_index;
               }
               byte[] buf = new byte[buf_size * 2]; // 2 bytes per short
               qc_input.readFully(buf);
               // read the data in
               DataInputStream data = (DataInputStream) (new DataInputStream(new ByteArrayInputStream(buf)));
               // check the data
               short val = 0;
               for (int i = 0; i < buf_size; i++) {
                  val = data.readShort();
                  if (val == 0 && !availQC0) {
                     vstats_bit_set.set(record_index, false);
                  }
                  if (val == 1 && !availQC1) {
                     vstats_bit_set.set(record_index, false);
                  }
                  record_index++;
               }
            }
            // close the file
            qc_input.close();
         } catch (IOException e) {
            e.printStackTrace();
         }
      }

      return vstats_bit_set;
   }


   /** 
    * Add each buffer of data to the group.
    *
    * @param data_file A data file input stream.
    * @param swap_bytes A swap bytes value.
    */
   public void addDataBuffer(DataInputStream data_file, boolean swap_bytes) {

      // read into the buffer
      buffer = new short[7500];
      // Reads one full 7500-short record, swapping bytes when requested, and sets contains_data
      // from it. Nothing is spooled to temp files here.
      for (int i = 0; i < buffer.length; i++) {
         try {
            buffer[i] = data_file.readShort();
         } catch (IOException e) {
            e.printStackTrace();
         }
         if (swap_bytes) {
            buffer[i] = EdgeUtils.shortByteSwap(buffer[i]);
         }
      }

      // check to see if there's actually any data
      boolean success = false;
      int index = 0;
      short fill_value = -32768;

      while (!success && index < buffer.length) {
         if ((short) buffer[index] != fill_value) {
            success = true;
         }
         index++;
      }
      if (success) {
         contains_data = true;
      } else {
         contains_data = false;
      }

   }   


   // return whether or not this group contains data
   public boolean containsData(){
      return contains_data;
   }


   /**
    * Set whether or not it is a baseline group.
    *
    * @param flag A boolean which when true, indicates that it is a baseline group. Otherwise 
    * not.
    */
   public void setIsBaselineGroup(boolean flag) {
      is_baseline_group = flag;
   }


   // return the group type
   public int getGroupType() {
      return data_group_type;
   }


   // return a group description
   public String getGroupDescription(){
      return data_group_name;
   }


   // return extra group information
   public String getExtraGroupInfo() {
      return "";
   }    


   // return the latitude
   public float getLatitude() {
      float ground = -32768;
      // Stored in 1/128 degree: 5120 gives 40.0. A missing value returns -32768.
      return buffer[3] != -32768 ? buffer[3]/128.0f : ground;
   }


   // return the longitude
   public float getLongitude() {
      float ground = -32768;
      return buffer[4] != -32768 ? buffer[4]/128.0f : ground;
   }


   // return a date string (mm/dd/yyyy)
   public String getDateString() {
      // buffer[6] packs month*100+day: 513 gives "5/13/" followed by the year. The day is padded
      // to two digits, the month is not.
      int year = buffer[5];
      int month = buffer[6]/100;
      int day = buffer[6]%100;
      String date = month+"/";
      if(day<10) {
         date += "0";
      }
      date += day+"/"+year;
      return date;
   }   


   // return a date (yyyymmdd)
   public int getDate() {
      // Year times 10000 plus the packed month/day: 2016 and 513 give 20160513. Either part
      // missing gives -32768.
      return buffer[5] != -32768 && buffer[6] != -32768 ? (int) buffer[5] * 10000 + buffer[6] : -32768;
   }


   // return a time string (hh:mm:ss)
   public String getTimeString() {
      // buffer[8] packs minutes*100 plus the next two digits: 3005 gives minutes 30 and 05, so
      // buffer[7]=14 renders "14:30:05". There is no fill check; this is called only for groups
      // that contain data.
      int hours = buffer[7]%100;
      int minutes = buffer[8]/100;
      int tenths_of_seconds = buffer[8]%100;
      String date = hours+":";
      if(hours<10) {
         date = "0" + date;
      }
      if(minutes<10) {
         date += "0"+minutes+":";
      } else {
         date += minutes+":";
      }
      if(tenths_of_seconds<10) {
         date += "0"+tenths_of_seconds;
      } else {
         date += tenths_of_seconds;
      }
      return date;
   }


   // return a time (hhmmss)
   public int getTime(){
      // Hours are taken modulo 100 and the packed minutes/seconds are added: buffer[7]=14 and
      // buffer[8]=3005 give 143005.
      return buffer[7] != -32768 && buffer[8] != -32768 ? (int) buffer[7]%100 * 10000 + buffer[8] : -32768;
   }


   // return the sea/nonsea value
   public int getSeaNonSea() {
      return -32768;
   }


   /**
    * Return the old QC flag.
    *
    * @return A boolean which when true, indicates that the data point passed quality
    * control. Otherwise not.
    */
   public boolean getQCFlagOld() {
      boolean qc_flag = true;
      // getDate is yyyymmdd, so this compares dates as integers. Records dated on or before
      // 20160513 always pass, and so do records with no date, because the fill -32768 is below the
      // cutoff.
      if (getDate() <= 20160513) {
         qc_flag = true;
      } else {
         // get the raw pressure levels
         float[] raw_p_levels = getRawPressureLevels();
         // Only levels with a valid raw pressure below 100 are checked. Such a level fails if its
         // value at 3418 + 249 - i is missing or below 100 after scaling by 10; for example, 950
         // gives 95.0 and fails.
         for (int i = 0; i < 250; i++) {
            if (raw_p_levels[i] != -32768.0f && raw_p_levels[i] < 100) {
               float raw_moisture_value = buffer[3418 + 249 - i] / 10.0f;
               if (buffer[3418 + 249 - i] == -32768 || raw_moisture_value < 100) {
                   qc_flag = false;
               }
            }
         }
      }
      return qc_flag;
   }


   public int getQCValueOld() {
      int qc_flag = -32768;
      if (getDate() <= 20160513) {
         qc_flag = 0;
      } else {
         // get the raw pressure levels
         float[] raw_p_levels = getRawPressureLevels();
         boolean missing_value = false;
         boolean failed_value = false;
         for (int i = 0; i < 250; i++) {
            // missing_value ends true once any qualifying level with a present value is found. The
            // result is -32768 if no level qualifies, 1 if any qualifying value is below 100 after
            // scaling, and 0 otherwise. Unlike getQCFlagOld, missing values are skipped instead of
            // failing.
            if (raw_p_levels[i] != -32768.0f && raw_p_levels[i] < 100 && buffer[3418 + 249 - i] != -32768) {
               missing_value = true;
               float raw_moisture_value = buffer[3418 + 249 - i] / 10.0f;
               if (raw_moisture_value < 100) {
                  failed_value = true;
               }
            }
         }
         if (missing_value == false) {
            qc_flag = -32768;
         } else if (failed_value == true) {
            qc_flag = 1;
         } else {
            qc_flag = 0;
         }
      }
      return qc_flag;
   }


   /**
    * Return the QC flag.
    *
    * @return A boolean which when true, indicates that the data point passed quality
    * control. Otherwise not.
    */
   public boolean getQCFlag() {
      boolean qc_flag = true;
      // Odd values fail. The fill -32768 is even, so a record without a QC value passes here,
      // while getQCValue reports it as -32768.
      if (buffer[5168] % 2 != 0) {
          qc_flag = false;
      }
      return qc_flag;
   }


   /**
    * Return the QC value.
    *
    * @return An integer which when 0, indicates that the data point passed quality
    * control. And when 1, indicates that it did not.
    */
   public int getQCValue() {
      int qc_flag = -32768;
      if (buffer[5168] != -32768) {
         // In Java a negative odd value gives remainder -1, so it also counts as odd and yields 1.
         if (buffer[5168] % 2 != 0) {
            qc_flag = 1;
         } else {
            qc_flag = 0;
         }
      }
      return qc_flag;
   }


   /**
    * For the purpose of migrating generic NARCS plotters, create a NARCS plotter data
    * structure to be inserted into the NARCS database using the input array of
    * profile types from the NarcsPlotter.
    *
    * @return NarcsData A NARCS plotter data structure.
    */
   public NarcsData getDataForNarcs(int[] profileNums) {

      float latitude = getLatitude();
      float longitude = getLongitude();
      String cosmicFM = null;
      int satID = -32768;
      int constID = -32768;

      int[] qcFlags = new int[profileNums.length];
      Arrays.fill(qcFlags, 0);

      // each entry for qcFlags is 0 when the record passes QC and 1 when it fails
      boolean qcFlag = getQCFlag();
      // Every qcFlags entry carries the single record-level flag: all 0 when it passes, all 1 when
      // it fails.
      if (qcFlag == false) {
         Arrays.fill(qcFlags, 1);
      }

      float surfPress = getSurfacePressure();
      Vector tempVec = new Vector();
      Vector waterVec = new Vector();

      // Profiles currently stored -- [0] for type 1, [1] for type 3, [2] for type 7
      Profile[] tempProfs = getTemperatureProfiles();
      Profile[] waterProfs = getWaterVaporProfiles();

      // get the profiles of the requested types
      for (int i = 0; i < profileNums.length; i++) {
         // Each requested type adds exactly one entry to each vector, so both vectors stay
         // parallel to profileNums. Unknown types add null, and groups without data add the null
         // profiles.
         if (profileNums[i] == 1) { 
            tempVec.add(tempProfs[0]);
            waterVec.add(waterProfs[0]);
         } else if (profileNums[i] == 3) { 
            tempVec.add(tempProfs[1]);
            waterVec.add(waterProfs[1]);
         } else if (profileNums[i] == 7) { 
            tempVec.add(tempProfs[2]);
            waterVec.add(waterProfs[2]);
         // type 0 is treated like type 1
         } else if (profileNums[i] == 0) { 
            tempVec.add(tempProfs[0]);
            waterVec.add(waterProfs[0]);
         } else {
            tempVec.add(null);
            waterVec.add(null);
         }
      }

      return new NarcsData(contains_data, getQCFlag(), latitude, longitude, cosmicFM,
         satID, constID, qcFlags, surfPress, profileNums, tempVec, waterVec);

   }


   /**
    * For the purpose of migrating generic NARCS plotters, create a NARCS plotter data
    * structure to be inserted into the NARCS database.
    *
    * @return NarcsData A NARCS plotter data structure.
    */
   public NarcsData getDataForNarcs() {
      int[] humidityVec = getProfileTypes();
 
      float latitude = getLatitude();
      float longitude = getLongitude();
      int date = getDate();
      int time = getTime();
      String cosmicFM = null;
      int satID = -32768;
      int constID = -32768;
      int seaNonSea = -32768;
      int[] qcFlags = new int[humidityVec.length];
      Arrays.fill(qcFlags, 0);

      // each entry for qcFlags is 0 when the record passes QC and 1 when it fails
      boolean qcFlag = getQCFlag();
      if (qcFlag == false) {
         Arrays.fill(qcFlags, 1);
      }

      float surfPress = getSurfacePressure();
      float tpw = getTPW();
      Vector tempVec = new Vector();
      Vector waterVec = new Vector();

      // get the temperature profiles
      Profile[] tempProfs = getTemperatureProfiles();
      // get the water vapor profiles
      Profile[] waterProfs = getWaterVaporProfiles();

      // get the profiles of the requested types
      for (int i = 0; i < humidityVec.length; i++) {
         if (humidityVec[i] == 1) { 
            tempVec.add(tempProfs[0]);
            waterVec.add(waterProfs[0]);
         } else if (humidityVec[i] == 3) { 
            tempVec.add(tempProfs[1]);
            waterVec.add(waterProfs[1]);
         } else if (humidityVec[i] == 7) { 
            tempVec.add(tempProfs[2]);
            waterVec.add(waterProfs[2]);
         // type 0 is treated like type 1
         } else if (humidityVec[i] == 0) { 
            tempVec.add(tempProfs[0]);
            waterVec.add(waterProfs[0]);
         } else {
            tempVec.add(null);
            waterVec.add(null);
         }
      }

      return new NarcsData(contains_data, getQCFlag(), latitude, longitude, cosmicFM,
         satID, constID, date, time, seaNonSea, qcFlags, surfPress, humidityVec,
         tempVec, waterVec, tpw);

   }


   // return the surface pressure
   private float getSurfacePressure() {
      float surface_p = -32768.0f;
      // Stored in tenths: 10132 gives 1013.2. -32768 means no surface pressure, and the level
      // masks that compare against it are then skipped.
      if (buffer[1412] != -32768) {
         surface_p = buffer[1412]/10.0f;
      }
      return surface_p;
   }


   // return an array of profile names
   public String[] getProfileNames() {
      String[] names = new String[3];
      names[0] = getGroupDescription();
      names[1] = "  Background";
      names[2] = "  Raw Dry";
      return names;
   }


   // return an array of profile types
   public int[] getProfileTypes() {
      int[] types = new int[3];
      types[0] = 1; // observed
      types[1] = 3; // background
      types[2] = 7; // raw dry
      return types;
   }


   // return an array of booleans which decide which profiles have uncertainty flags
   public boolean[] getProfileHasUncertaintyFlags() {
      boolean[] flags = new boolean[3];
      flags[0] = false;
      flags[1] = false;
      flags[2] = false;
      return flags;
   }


   // return an array of booleans which decide which profiles have distribution ids
   public boolean[] getProfileHasDistributionID() {
      boolean[] flags = new boolean[3];
      Arrays.fill(flags, true);
      return flags;
   }


   /**
    * Return the temperature profiles.
    *
    * @return An array with three profiles, the first being the observed profile, the second 
    * the background profile, and the third the raw dry profile.
    */
   public Profile[] getTemperatureProfiles() {
      Profile[] profs = new Profile[3];
      // No profiles exist for a group without data. Otherwise all three slots are non-null, which
      // the K-profile methods rely on when they clean every slot.
      if (!containsData()) {
         for (int i = 0; i < profs.length; i++) {
            profs[i] = null;
         }
      } else {
         profs[0] = buildObservedTemperatureProfile(0);
         profs[1] = buildBackgroundTemperatureProfile(1);
         profs[2] = buildRawDryTemperatureProfile(2);
      }
      return profs;
   }


   // build the observed temperature profile
   private Profile buildObservedTemperatureProfile(int prof_index) {
      String legend = getGroupDescription();
      Profile prof = new Profile(prof_index, legend, 0, Color.black, 1, 0);
      float[] presLevels = getPressureLevels();
      float[] temps = getRetrievedTemps();
      for (int i = 0; i < temps.length; i++) {
         if (presLevels[i] != -32768.0f && temps[i] != -32768.0f) {
            prof.addItem(presLevels[i], temps[i]);
         }
      }
      prof.cleanProfile(getSurfacePressure());
      prof.setProfileType(1);
      return prof;
   }


   private Profile buildBackgroundTemperatureProfile(int prof_index) {
      Profile prof = new Profile(prof_index, "   Background", 0, Color.black, 1, 0);
      float[] presLevels = getBackgroundPressureLevels();
      float[] temps = getBackgroundTemps();
      for (int i = 0; i < temps.length; i++) {
         if (presLevels[i] != -32768.0f && temps[i] != -32768.0f) {
            prof.addItem(presLevels[i], temps[i]);
         }
      }
      prof.cleanProfile(getSurfacePressure());
      prof.setProfileType(1);
      return prof;
   }


   private Profile buildRawDryTemperatureProfile(int prof_index) {
      Profile prof = new Profile(prof_index, "   Raw Dry", 0, Color.black, 1, 0);
      float[] presLevels = getRawPressureLevels();
      float[] temps = getRawTemps();
      for (int i = 0; i < temps.length; i++) {
         // Zero pressures are skipped as well as fills, matching the level table below.
         if (presLevels[i] != -32768.0f && presLevels[i] != 0 &&
            temps[i] != -32768.0f) {
            prof.addItem(presLevels[i], temps[i]);
         }
      }
      prof.cleanProfile(getSurfacePressure());
      prof.setProfileType(1);
      return prof;
   }


   /**
    * Return the dewpoint profiles.
    *
    * @return An array with three profiles, the first being the observed profile, the second 
    * the background profile, and the third the raw dry profile.
    */
   public Profile[] getDewpointProfiles() {
      Profile[] profs = new Profile[3];
      profs[0] = null;
      if (!containsData()) {
         for (int i = 0; i < profs.length; i++) {
            profs[i] = null;
         }
      } else {
         profs[0] = buildDewpointProfile(0);
         profs[1] = buildBackgroundDewpointProfile(1);
         profs[2] = buildRawDryDewpointProfile(2);
      }
      return profs;
   }


   private Profile buildDewpointProfile(int prof_index) {
      String legend = getGroupDescription();
      Profile prof = new Profile(prof_index, legend, 0, Color.black, 1, 1);
      float[] presLevels = getPressureLevels();
      float[] dewpoints = getRetrievedDewpoints();
      for (int i = 0; i < dewpoints.length; i++) {
        // The comparison against TOP_MOISTURE_PRESSURE (0) also drops levels whose pressure is the
        // -32768 fill.
        if (dewpoints[i] != -32768.0f && presLevels[i] >= TOP_MOISTURE_PRESSURE) {
            prof.addItem(presLevels[i], dewpoints[i]);
        }
      }
      prof.cleanProfile(getSurfacePressure());
      prof.setProfileType(3);
      return prof;
   }


   private Profile buildBackgroundDewpointProfile(int prof_index) {
      Profile prof = new Profile(prof_index, "   Background", 0, Color.black, 1, 1);
      float[] presLevels = getBackgroundPressureLevels();
      float[] dewpoints = getBackgroundDewpoints();
      for (int i = 0; i < dewpoints.length; i++) {
        if (dewpoints[i] != -32768.0f && presLevels[i] >= TOP_MOISTURE_PRESSURE) {
            prof.addItem(presLevels[i], dewpoints[i]);
        }
      }
      prof.cleanProfile(getSurfacePressure());
      prof.setProfileType(3);
      return prof;
   }


   private Profile buildBackgroundWaterVaporProfile(int prof_index) {
      Profile prof = new Profile(prof_index, "   Background", 0, Color.black, 1, 1);
      float[] presLevels = getBackgroundPressureLevels();
      float[] vapors = getBackgroundWaterVapor();
      for (int i = 0; i < vapors.length; i++) {
        if (vapors[i] != -32768.0f && presLevels[i] >= TOP_MOISTURE_PRESSURE) {
            prof.addItem(presLevels[i], vapors[i]);
        }
      }
      prof.cleanProfile(getSurfacePressure());
      prof.setProfileType(2);
      return prof;
   }


   private Profile buildRawDryDewpointProfile(int prof_index) {
      Profile prof = new Profile(prof_index, "   Raw Dry", 0, Color.black, 1, 1);
      // raw dry humidity does not exist
      prof.cleanProfile(getSurfacePressure());
      prof.setProfileType(3);
      return prof;
   }


   public Profile[] getWaterVaporProfiles() {
      Profile[] profs = new Profile[3];
      for (int i = 0; i < profs.length; i++) {
         profs[i] = null;
      }
      if (containsData()) {
         profs[0] = buildWaterVaporProfile(0);
         profs[1] = buildBackgroundWaterVaporProfile(0);
         // Slot 2 is an empty placeholder profile, so the array always has three entries when data
         // exists.
         profs[2] = new Profile(2, "profile", 0, Color.black, 1, 1);
      }
      return profs;
   }


   private Profile buildWaterVaporProfile(int prof_index) {
      String legend = getGroupDescription();
      Profile prof = new Profile(prof_index, legend, 0, Color.black, 1, 1);
      float[] waterVapor = getRetrievedWaterVapor();
      float[] presLevels = getPressureLevels();
      for (int i = 0; i < waterVapor.length; i++) {
         if (waterVapor[i] != -32768.0f && presLevels[i] >= TOP_MOISTURE_PRESSURE) {
            prof.addItem(presLevels[i], waterVapor[i]);
         }
      }
      prof.cleanProfile(getSurfacePressure());
      prof.setProfileType(2);
      return prof;
   }


   /**
    * Return the temperature profile K profiles.
    *
    * @param observedTempProfile The reference temperature profile with uncertainties.
    * @return An array with three K-temperature profiles, the first being the K-temperature 
    * relative to the observed profile, the second the K-temperature relative to the 
    * background profile, and the third relative to the raw dry profile.
    */
   public Profile[] getTemperatureKProfiles(Profile observedTempProfile) {
      Profile[] tempProfs = getTemperatureProfiles();
      Profile[] tempKProfs = new Profile[tempProfs.length];
      // Check to make sure the requisite profile exists
      if (containsData() && observedTempProfile != null) {
         float surfacePressure = getSurfacePressure();
         float[] presLevels = observedTempProfile.getPressures();
         float[] temps = observedTempProfile.getValues();
         float[] uncertainties = observedTempProfile.getUncertainties();
         // build the K profiles -- i:0 is K-temperature relative to observed, 1 is K relative to background,
         // 2 is K relative to raw dry
         for (int i = 0; i < tempProfs.length; i++) {
            if (tempProfs[i] != null) {
               tempKProfs[i] = new Profile(0, "K Temperature", 0, Color.black, 1, 1);
               // Interpolate the values of the tempProfs[i] (i.e. tempProfs[0] for obs prof, tempProfs[1]
               // for background prof) to the pressure level for the profile being evaluated (e.g. temps[x] is 
               // value at obsPresLevel[x])
               float[] newVals = PressureConverter.interpolateLevelData(presLevels, tempProfs[i].getPressures(), 
                  tempProfs[i].getValues());
               // Now that all of the values are on a consistent pressure level, compare the values at each level
               for (int j = 0; j < presLevels.length; j++) {
                  float kTemp = -32768.0f;
                  // Fill the K value with the absolute deviation divided by any uncertainty value
                  if (temps[j] != -32768.0f && newVals[j] != -32768.0f &&
                     uncertainties[j] != -32768.0f) {
                     // K is the absolute deviation in units of the reference uncertainty. For
                     // example, reference 250.0, interpolated 251.5 and uncertainty 0.5 give 3.0.
                     // A level missing any of the three values gets no point.
                     kTemp = Math.abs(newVals[j] - temps[j]) / uncertainties [j];
                  }
                  // Add the item to the K profile
                  if (kTemp != -32768.0f) {
                     tempKProfs[i].addItem(presLevels[j], kTemp);
                  }
               }
            }
         }
         // Reached only when containsData is true, where every slot of tempProfs, and so of
         // tempKProfs, is non-null.
         for (int i = 0; i < tempKProfs.length; i++) {
            tempKProfs[i].cleanProfile(surfacePressure);
            tempKProfs[i].setProfileType(1);
         }
      }
      return tempKProfs;
   }


   /**
    * Return the moisture K profiles.
    *
    * @param observedWaterVaporProfile The reference moisture profile with uncertainties.
    * @return An array with three K-moisture profiles, the first being the K-moisture 
    * relative to the observed profile, the second the K-moisture relative to the 
    * background profile, and the third relative to an empty placeholder profile.
    */
   public Profile[] getMoistureKProfiles(Profile observedWaterVaporProfile) {
      Profile[] moistureProfs = getWaterVaporProfiles();
      Profile[] moistureKProfs = new Profile[moistureProfs.length];
      // Check to make sure the requisite profile exists
      if (containsData() && observedWaterVaporProfile != null) {
         float surfacePressure = getSurfacePressure();
         float[] presLevels = observedWaterVaporProfile.getPressures();
         float[] vapor = observedWaterVaporProfile.getValues();
         float[] uncertainties = observedWaterVaporProfile.getUncertainties();
         // build the K profiles -- i:0 is K-moisture relative to observed, 1 is K relative to background,
         // 2 is K relative to the empty placeholder profile
         for (int i = 0; i < moistureProfs.length; i++) {
            if (moistureProfs[i] != null) {
               moistureKProfs[i] = new Profile(0, "K Moisture", 0, Color.black, 1, 2);
               // Interpolate the values of the moistureProfs (i.e. moistureProfs[0] for obs prof, moistureProfs[1]
               // for background prof) to the pressure level being evaluated (e.g. vapor[x] is at obsPresLevel[x])
               float[] newVals = PressureConverter.interpolateLevelData(presLevels, moistureProfs[i].getPressures(), 
                  moistureProfs[i].getValues());
               // Now that all values are on a consisent pressure level, compare the values at each level
               for (int j = 0; j < presLevels.length; j++) {
                  float kMoisture = -32768.0f;
                  float mixingRatio = -32768.0f;
                  // Convert the moisture data to a mixing ratio for purposes of getting K-value
                  if (vapor[j] != -32768.0f) {
                     // The reference vapor is converted to a mixing ratio before it is compared.
                     // Reference levels without vapor get no point.
                     mixingRatio = EdgeUtils.convertToMixingRatio(presLevels[j], vapor[j]);
                  }
                  // Fill the K value with the absolute deviation divided by any uncertainty value
                  if (mixingRatio != -32768.0f && newVals[j] != -32768.0f &&
                     uncertainties[j] != -32768.0f) {
                     kMoisture = Math.abs(newVals[j] - mixingRatio) / uncertainties [j];
                  }
                  // Add the item to the moisture profile
                  if (kMoisture != -32768.0f) {
                     moistureKProfs[i].addItem(presLevels[j], kMoisture);
                  }
               }
            }
         }
         // All three slots are non-null here because getWaterVaporProfiles fills every slot when
         // data exists. The placeholder slot yields an empty K profile.
         for (int i = 0; i < moistureKProfs.length; i++) {
            moistureKProfs[i].cleanProfile(surfacePressure);
            moistureKProfs[i].setProfileType(2);
         }
      }
      return moistureKProfs;
   }


   public Vector getDataForVstats(int profile_type){

      Vector vstats_data = null;

      // retrieve the fields
      float surface_pressure = getSurfacePressure();
      float tpw = getTPW();
      String eventID = "";
      for (int i = 0; i < 14; i++) {
          short val = buffer[32 + i];
          if (val != -32768) {
             // The first char comes from the high byte and the second from val % 128. This differs
             // from convertToString, which puts the low byte first. Missing shorts are skipped, so
             // the ID can be shorter than 28 chars.
             byte left_char = (byte) (val >> 8);
             byte right_char = (byte) (val % 128);
             eventID = eventID + (char) left_char + (char) right_char;
          }
      }

      // The layout is always ten entries: temperature pressures, temperatures, temperature
      // uncertainties, moisture pressures, moisture values, moisture uncertainties, surface
      // pressure, TPW, QC flag and event ID. Uncertainties are all -32768. A profile_type other
      // than 0, 1, 3 or 7 returns null.
      if (profile_type == 3) {
         vstats_data = new Vector(10);

         // retrieve the background profiles
         Profile temp_bkgrnd_profile = buildBackgroundTemperatureProfile(0);
         Profile dew_bkgrnd_profile = buildBackgroundDewpointProfile(0);

         // get the arrays we need
         float[] temp_p = temp_bkgrnd_profile.getPressures();
         float[] temp = temp_bkgrnd_profile.getValues();
         float[] dew_p = dew_bkgrnd_profile.getPressures();
         float[] dew = dew_bkgrnd_profile.getValues();
         float[] temp_uncert = new float[temp_p.length];
         Arrays.fill(temp_uncert, -32768.0f);
         float[] dew_uncert = new float[dew_p.length];
         Arrays.fill(dew_uncert, -32768.0f);
         // place them within the vstats vector
         vstats_data.add(temp_p);
         vstats_data.add(temp);
         vstats_data.add(temp_uncert);
         vstats_data.add(dew_p);
         vstats_data.add(dew);
         vstats_data.add(dew_uncert);
         vstats_data.add(surface_pressure);
         vstats_data.add(tpw);
         vstats_data.add(getQCFlag());
         vstats_data.add(eventID);
      } else if (profile_type == 7){
         vstats_data = new Vector(10);
         
         // retrieve the raw dry profile
         Profile temp_profile = buildRawDryTemperatureProfile(0);

         // get the arrays we need
         float[] temp_p = temp_profile.getPressures();
         float[] temp = temp_profile.getValues();
         float[] temp_uncert = new float[temp_p.length];
         Arrays.fill(temp_uncert, -32768.0f);
         float[] dew_uncert = new float[temp_p.length];
         Arrays.fill(dew_uncert, -32768.0f);
         // place them within the vstats vector
         vstats_data.add(temp_p);
         vstats_data.add(temp);
         vstats_data.add(dew_uncert);
         vstats_data.add(temp_p);
         vstats_data.add(temp_uncert);
         vstats_data.add(dew_uncert);
         vstats_data.add(surface_pressure);
         vstats_data.add(tpw);
         vstats_data.add(getQCFlag());
         vstats_data.add(eventID);
      } else if (profile_type == 1 || profile_type == 0) {
         vstats_data = new Vector(10);

         // retrieve the observed profiles
         Profile temp_obs_profile = buildObservedTemperatureProfile(0);
         Profile dew_obs_profile = buildDewpointProfile(0);

         // get the arrays we need
         float[] temp_p = temp_obs_profile.getPressures();
         float[] temp = temp_obs_profile.getValues();
         float[] dew_p = dew_obs_profile.getPressures();
         float[] dew = dew_obs_profile.getValues();
         // place them within the vstats vector -- only the first 200 entries
         // make it into the arrays
         float[] arrTemp_p = new float[200];
         Arrays.fill(arrTemp_p, -32768.0f);
         int curSize = Math.min(temp_p.length, 200);
         for (int i = 0; i < curSize; i++) {
           arrTemp_p[i] = temp_p[i];
         }
         
         float[] arrTemp = new float[200];
         Arrays.fill(arrTemp, -32768.0f);
         curSize = Math.min(temp.length, 200);
         for (int i = 0; i < curSize; i++) {
           arrTemp[i] = temp[i];
         }
         
         float[] arrDew_p = new float[200];
         Arrays.fill(arrDew_p, -32768.0f);
         curSize = Math.min(dew_p.length, 200);
         for (int i = 0; i < curSize; i++) {
           arrDew_p[i] = dew_p[i];
         }
         
         float[] arrDew = new float[200];
         Arrays.fill(arrDew, -32768.0f);
         curSize = Math.min(dew.length, 200);
         for (int i = 0; i < curSize; i++) {
           arrDew[i] = dew[i];
         }
         
         // The same uncertainty array instance fills both uncertainty slots.
         float[] uncert = new float[arrTemp_p.length];
         Arrays.fill(uncert, -32768.0f);
         vstats_data.add(arrTemp_p);
         vstats_data.add(arrTemp);
         vstats_data.add(uncert);
         vstats_data.add(arrDew_p);
         vstats_data.add(arrDew);
         vstats_data.add(uncert);
         vstats_data.add(surface_pressure);
         vstats_data.add(tpw);
         vstats_data.add(getQCFlag());
         vstats_data.add(eventID);
      }
      
      return vstats_data;
   }


   private float[] getPressureLevels() {

      float[] pressure_levels = new float[137];
      Arrays.fill(pressure_levels, -32768.0f);
      for (int i = 0; i < 137; i++) {
         if (buffer[i + 589] != -32768) {
            // The 137 entries at 589..725 are stored in reverse, so entry i lands at index 136 -
            // i. The first 80 entries are in tenths and the rest in hundredths: entry 0 = 10132
            // becomes 1013.2 at index 136, and entry 100 = 5000 becomes 50.00 at index 36.
            if (i < 80) {
               pressure_levels[136 - i] = buffer[i + 589]/10.0f;
            } else {
               pressure_levels[136 - i] = buffer[i + 589]/100.0f;
            }
         }
      }
     
      return pressure_levels;
   
   }


   private float[] getRetrievedTemps() {
      float[] temp_retrieved = new float[137];
      float[] press_levels = getPressureLevels();
      float surface_pressure = getSurfacePressure();
      for (int i = 0; i < 137; i++) {
         if (buffer[i + 315] == -32768) {
            temp_retrieved[136 - i] = -32768.0f;
         } else {   
            // Stored in 1/64 units: 16000 gives 250.0.
            temp_retrieved[136 - i] = buffer[i + 315]/64.0f;
         }
         // Levels whose pressure is greater than the surface pressure are masked to -32768.
         if (surface_pressure != -32768.0f && press_levels[136 - i] > surface_pressure) {
            temp_retrieved[136 - i] = -32768.0f;
         }
      }
      return temp_retrieved;
   }


   private float[] getRetrievedWaterVapor() {
      float[] moisture_retrieved = new float[137];
      float[] press_levels = getPressureLevels();
      float surface_pressure = getSurfacePressure();
      for (int i = 0; i < 137; i++) {
         if (buffer[i + 1137] == -32768) {
            moisture_retrieved[136 - i] = -32768.0f;
         } else {   
            // Stored as a log scaled by 1024: 0 gives 1.0, and 2048 gives e^2, about 7.389.
            moisture_retrieved[136 - i] = (float) Math.exp((double)buffer[i + 1137]/1024.0);
         }
         // Results below 1.0e-3 are treated as missing. That covers raw values of about -7074 and
         // lower.
         if (moisture_retrieved[136 - i] < 1.0e-3f) {
            moisture_retrieved[136 - i] = -32768.0f;
         }
         if (surface_pressure != -32768.0f && press_levels[136 - i] > surface_pressure) {
            moisture_retrieved[136 - i] = -32768.0f;
         }
      }
      return moisture_retrieved;
   }


   private float[] getRetrievedDewpoints() {
      float[] d_point_retrieved = new float[137];
      float[] water_retrieved = getRetrievedWaterVapor();
      float[] press_levels = getPressureLevels();
      for (int i = 0; i < 137; i++) {
         if (water_retrieved[i] == -32768.0f) {
            d_point_retrieved[i] = -32768.0f;
         } else {   
            // Same index as the vapor and pressure arrays, because both are already in reversed
            // order.
            d_point_retrieved[i] = EdgeUtils.convertToDewPoint(water_retrieved[i], press_levels[i]);
         }
      }
      return d_point_retrieved;
   }


   private float[] getBackgroundPressureLevels() {
      float[] pressure_levels = new float[137];
      Arrays.fill(pressure_levels, -32768.0f);
      for (int i = 0; i < 137; i++) {
         if (buffer[i + 1978] != -32768) {
            if (i < 80) {
               pressure_levels[136 - i] = buffer[i + 1978]/10.0f;
            } else {
               pressure_levels[136 - i] = buffer[i + 1978]/100.0f;
            }
         }
      }
      return pressure_levels;
   }


   private float[] getBackgroundTemps() {
      float[] temps = new float[137];
      for (int i = 0; i < 137; i++) {
         if (buffer[i + 1704] == -32768) {
            temps[136 - i] = -32768.0f;
         } else {   
            temps[136 - i] = buffer[i + 1704]/64.0f;
         }
      }
      return temps;
   }


   private float[] getBackgroundWaterVapor() {
      float[] moisture = new float[137];
      for (int i = 0; i < 137; i++) {
         if (buffer[i + 2526] == -32768) {
            moisture[136 - i] = -32768.0f;
         } else {   
             moisture[136 - i] = (float) Math.exp((double)buffer[i + 2526]/1024.0);
         }
         if (moisture[136 - i] < 1.0e-3f) {
            moisture[136 - i] = -32768.0f;
         }
      }
      return moisture;
   }


   private float[] getBackgroundDewpoints() {
      float[] d_point_retrieved = new float[137];
      float[] water_retrieved = getBackgroundWaterVapor();
      float[] press_levels = getBackgroundPressureLevels();
      for (int i = 0; i < 137; i++) {
         if (water_retrieved[i] == -32768.0f) {
            d_point_retrieved[i] = -32768.0f;
         } else {   
            d_point_retrieved[i] = EdgeUtils.convertToDewPoint(water_retrieved[i], press_levels[i]);
         }
      }
      return d_point_retrieved;
   }


   private float[] getRawPressureLevels() {
   
      float[] latitude = new float[250];
      Arrays.fill(latitude, -32768.0f);
      for (int i = 0; i < 250; i++) {
         // A level needs both entries present. For example, 5000 at 2918 (e^4.883, about 132.0)
         // and 16000 at 3668 (250.0) give 132.0*250.0/77.6, about 425.3. Entry i lands at index
         // 249 - i.
         if (buffer[i + 2918] != -32768 && buffer[i + 3668] != -32768) {
            latitude[249 - i] = ((float) Math.exp((float)buffer[i + 2918]/1024.0f)) * (float) (buffer[i + 3668]/64.0f) / (float) (77.6f );
         }
      }

      return latitude;
   
   }


   private float[] getRawTemps() {
      float[] temps = new float[250];
      Arrays.fill(temps, -32768.0f);
      for (int i = 0; i < 250; i++) {
         if (buffer[i + 3668] != -32768) {
            temps[249 - i] = (float) (buffer[i + 3668]/64.0f);
         }
      }
      return temps;
   }


   private float getTPW() {
      return EdgeUtils.calculateTPW(getRetrievedWaterVapor(), getPressureLevels(), -32768.0f, -32768.0f);
   }


   // TableGroupItem returns the collocation info from this group (if there is any)
   public Vector getGroupCollocationInfo() {
      Vector collocation_info = new Vector();
      if (containsData()) {
         Vector collocation = new Vector(5);
         collocation.add(getGroupDescription());
         collocation.add(EdgeUtils.twoDigits(getLatitude()));
         collocation.add(EdgeUtils.twoDigits(getLongitude()));
         collocation.add(getDateString());
         collocation.add(getTimeString()+" Z");
         collocation_info.add(collocation);
      }
      return collocation_info;
   }


   // TableGroupItem returns the profile data from this group (if there is any)
   public Vector getProfileData() {
      Profile[] temp_profiles = getTemperatureProfiles();
      Profile[] dew_profiles = getDewpointProfiles();
      Profile[] water_profiles = getWaterVaporProfiles();
      Vector data = new Vector(3);
      // 1. temperature profiles
      for (int i = 0; i < temp_profiles.length; i++) {
         if (temp_profiles[i] != null) {
            // remove excess digits from pressure
            int size = temp_profiles[i].getNumberOfPoints();
            for (int j = 0; j < size; j++) {
               float pressure = temp_profiles[i].getPressure(j);
               float p_value;
               // Pressures are truncated, not rounded: 0.567 gives 0.56, 5.67 gives 5.6, and 850.7
               // gives 850. The profiles are built fresh on every call, so the change only affects
               // this result.
               if (pressure < 1.0f) {
                  p_value = ((int) (pressure * 100.0f)) / 100.0f;
               } else if (pressure < 10.0f) {
                  p_value = ((int) (pressure * 10.0f)) / 10.0f;
               } else {
                  p_value = ((int) pressure) / 1.0f;
               }
               temp_profiles[i].setPressure(j, p_value);
            }
         }
      }
      data.add(temp_profiles); 
      // 2. dewpoint profiles
      for (int i = 0; i < temp_profiles.length; i++) {
         if (dew_profiles[i] != null) {
            // remove excess digits from pressure
            int size = dew_profiles[i].getNumberOfPoints();
            for (int j = 0; j < size; j++) {
               float pressure = dew_profiles[i].getPressure(j);
               float p_value;
               if (pressure < 1.0f) {
                  p_value = ((int) (pressure * 100.0f)) / 100.0f;
               } else if (pressure < 10.0f) {
                  p_value = ((int) (pressure * 10.0f)) / 10.0f;
               } else {
                  p_value = ((int) pressure) / 1.0f;
               }
               dew_profiles[i].setPressure(j, p_value);
            }
         }
      }
      data.add(dew_profiles); 
      // 3. water vapor profiles
      for (int i = 0; i < temp_profiles.length; i++) {
         if (water_profiles[i] != null) {
            // remove excess digits from pressure
            int size = water_profiles[i].getNumberOfPoints();
            for (int j = 0; j < size; j++) {
               float pressure = water_profiles[i].getPressure(j);
               float p_value;
               if (pressure < 1.0f) {
                  p_value = ((int) (pressure * 100.0f)) / 100.0f;
               } else if (pressure < 10.0f) {
                  p_value = ((int) (pressure * 10.0f)) / 10.0f;
               } else {
                  p_value = ((int) pressure) / 1.0f;
               }
               water_profiles[i].setPressure(j, p_value);
            }
         }
      }
      data.add(water_profiles); 
      return data;
   }


   // TableGroupItem returns the data for the data group
   public Vector getDataGroupData() {
      Vector group_data = null;
      if (contains_data) {
         group_data = new Vector();        
         // spacing
         group_data.add(new JLabel(" ")); 
         // add a title
         group_data.add(new JLabel("<html><font size=+1><bold>"+getGroupDescription()+"</bold></font></html>")); 
         // spacing
         group_data.add(new JLabel(" ")); 
         // add the parameter data
         Vector parm_tables = buildParameterTable();
         for (int i = 0; i < parm_tables.size(); i++) {
            group_data.add(parm_tables.elementAt(i));
         }
         // add the level data data
         Vector level_tables = buildLevelDataTable();
         for (int i = 0; i < level_tables.size(); i++) {
            group_data.add(level_tables.elementAt(i));
         }
      }
      return group_data;
   }


   // build the header table
   private Vector buildParameterTable() {
      Vector panels = new Vector();

         // 1. build the column names vector 

         // column names
         Vector column_names = new Vector();
         column_names.add("");
         column_names.add("");

         // 2. build the data rows vector 

         Vector row_data = new Vector();

         // General

         // quality
         Vector column = new Vector(2);
         String name = "Overall Quality Value";
         column.add(name);
         String value = "";
         value = EdgeUtils.oneDigit(buffer[39]/10.0f);
         column.add(value);
         row_data.add(column);
         // space
         column = new Vector(2);
         column.add(" ");
         column.add(" ");
         row_data.add(column);
         // satellite id
         column = new Vector(2);
         name = "GNSS Satellite ID";
         column.add(name);
         value = convertToString(10, 11);
         column.add(value);
         row_data.add(column);
         // LEO satellite id
         column = new Vector(2);
         name = "LEO Satellite ID";
         column.add(name);
         value = convertToString(12, 13);
         column.add(value);
         row_data.add(column);
         // ground station id
         column = new Vector(2);
         name = "Ground Station ID";
         column.add(name);
         value = convertToString(14, 15);
         column.add(value);
         row_data.add(column);
         // occultation id
         column = new Vector(2);
         name = "Occultation ID";
         column.add(name);
         value = convertToString(16, 31);
         column.add(value);
         row_data.add(column);
         // processing center
         column = new Vector(2);
         name = "Processing Center";
         column.add(name);
         value = convertToString(32, 38);
         column.add(value);
         row_data.add(column);
         // space
         column = new Vector(2);
         column.add(" ");
         column.add(" ");
         row_data.add(column);
         // frame number
         column = new Vector(2);
         name = "Data Frame Number";
         column.add(name);
         if (buffer[9] != -32768) {
            value = ""+buffer[9];
            column.add(value);
         } else {
            column.add("not available");
         }
         row_data.add(column);
         // space
         column = new Vector(2);
         column.add(" ");
         column.add(" ");
         row_data.add(column);
         // background source
         column = new Vector(2);
         name = "Background Source";
         column.add(name);
         value = convertToString(1415, 1424);
         column.add(value);
         row_data.add(column);
         // background date/time
         column = new Vector(2);
         name = "Background Date/Time";
         column.add(name);
         int date_part = -32768;
         int date = -32768;
         int time = -32768;
         if (buffer[1425] != -32768) {
            date_part = buffer[1425];
         }
         if (buffer[1426] != -32768) {
            date = buffer[1426];
         }
         if (buffer[1427] != -32768) {
            time = buffer[1427];
         }
         // All three parts must be present. Year 2016, date 513 and time 1200 give "5/13/2016
         // 12:00 Z".
         if (date_part != -32768 && date != -32768 && 
            time != -32768) {
            int month = date/100;
            int day = date%100;
            int hour = time/100;
            int minute = time%100;
            value = String.format("%d", month)+"/"+String.format("%02d", day)+"/"+String.format("%04d", date_part)+"  "+
                    String.format("%2d", hour)+":"+String.format("%02d", minute)+" Z";
            column.add(value);
         } else {
            column.add("not available");
         }
         row_data.add(column);
         // forecast period
         column = new Vector(2);
         name = "Forecast Period";
         column.add(name);
         if (buffer[1428] != -32768) {
            // Stored in hundredths of an hour: 600 gives "6.00 hours".
            value = EdgeUtils.twoDigits(buffer[1428]/100.0f) + " hours";
            column.add(value);
         } else {
            column.add("not available");
         }
         row_data.add(column);
         // space
         column = new Vector(2);
         column.add(" ");
         column.add(" ");
         row_data.add(column);
         // surface geopotential height
         column = new Vector(2);
         name = "Surface Geopotential Height";
         column.add(name);
         if (buffer[1411] != -32768) {
            value = EdgeUtils.oneDigit(buffer[1411]/10.0f) + " meters";
            column.add(value);
         } else {
            column.add("not available");
         }
         row_data.add(column);
         // background surface geopotential height
         column = new Vector(2);
         name = "Background Surface Geopotential Height";
         column.add(name);
         if (buffer[2663] != -32768) {
            value = EdgeUtils.oneDigit(buffer[2663]/10.0f) + " meters";
            column.add(value);
         } else {
            column.add("not available");
         }
         row_data.add(column);
         // space
         column = new Vector(2);
         column.add(" ");
         column.add(" ");
         row_data.add(column);
         // surface pressure
         column = new Vector(2);
         name = "Surface Pressure";
         column.add(name);
         if (buffer[1412] != -32768) {
            value = EdgeUtils.oneDigit(buffer[1412]/10.0f) + " hPa";
            column.add(value);
         } else {
            column.add("not available");
         }
         row_data.add(column);
         // background surface pressure
         column = new Vector(2);
         name = "Background Surface Pressure";
         column.add(name);
         if (buffer[2664] != -32768) {
            value = EdgeUtils.oneDigit(buffer[2664]/10.0f) + " hPa";
            column.add(value);
         } else {
            column.add("not available");
         }
         row_data.add(column);
         // space
         column = new Vector(2);
         column.add(" ");
         column.add(" ");
         row_data.add(column);
         // closeness
         column = new Vector(2);
         name = "Closeness";
         column.add(name);
         if (buffer[4968] != -32768) {
            value = EdgeUtils.oneDigit(buffer[4968]/10.0f);
            column.add(value);
         } else {
            column.add("not available");
         }
         row_data.add(column);
         // distance
         column = new Vector(2);
         name = "Distance Difference";
         column.add(name);
         if (buffer[4969] != -32768) {
            value = EdgeUtils.twoDigits(buffer[4969]/100.0f) + " km";
            column.add(value);
         } else {
            column.add("not available");
         }
         row_data.add(column);
         // time
         column = new Vector(2);
         name = "Time Difference";
         column.add(name);
         if (buffer[4970] != -32768) {
            value = EdgeUtils.twoDigits(buffer[4970]/100.0f) + " hours";
            column.add(value);
         } else {
            column.add("not available");
         }
         row_data.add(column);
         // space
         column = new Vector();
         column.add(" ");
         column.add(" ");
         row_data.add(column);

         // stability indices
         float[] p_levels = getPressureLevels();
         float[] temperatures = getRetrievedTemps();
         float[] d_point_retrieved = getRetrievedDewpoints();
         float[] water_vapor_retrieved = new float[d_point_retrieved.length];
         for (int i = 0; i < d_point_retrieved.length; i++) {
            // Dewpoints are turned back into mixing ratios for the stability indices, paired with
            // the retrieved pressure levels.
            water_vapor_retrieved [i] = EdgeUtils.convertToMixingRatio(p_levels[i], d_point_retrieved[i]);
         }
         Stability stability = new Stability(p_levels, temperatures, p_levels, water_vapor_retrieved);

         // One row per stability parameter; 33 entries are requested from Stability.
         for (int i = 0; i < 33; i++) {
            String[] param = stability.getStabilityParameter(i);
            column = new Vector(2);
            column.add(param[0]+" ("+param[1]+")");
            value = param[2];
            // The unit (param[3]) is appended only when a value is shown.
            if (!value.equals(" ") && !value.equals("")) {
               value += " "+param[3];
            }
            column.add(value);
            row_data.add(column);
         }

      // create the table
      JTable table = new JTable(row_data, column_names);
      table.setShowHorizontalLines(false);
      table.setShowVerticalLines(false);
      table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      EdgeUtils.adjustTableColumnPreferredWidths(table, 10);

      JPanel container = new JPanel();
      container.setBackground(Color.white);
      container.setLayout(new FlowLayout(FlowLayout.LEFT));
      container.add(table);

      panels.add(container);
      
      return panels;
   }


   // build the data table
   public Vector buildLevelDataTable() {
      Vector panels = new Vector();

      // 1. add a label saying level data
      panels.add(new JLabel(" "));
      panels.add(new JLabel("<html><font size=+1><bold>"+"Level Data"+"</bold></font></html>"));

      // 2.  build the column names vector   
      Vector column_names = new Vector();
      column_names.add("Pressure");
      column_names.add("Raw Dry\nLatitude");
      column_names.add("Raw Dry\nLongitude");
      column_names.add("Temperature");
      column_names.add("Background\nTemperature");
      column_names.add("Raw Dry\nTemperature");
      column_names.add("Water Vapor");
      column_names.add("Background\nWater Vapor");
      column_names.add("Specific\nHumidity");
      column_names.add("Background\nHumidity");
      column_names.add("Geopotential\nHeight");
      column_names.add("Background\nGeo Hght");
      column_names.add("Raw Dry\nGeo Hght");
      column_names.add("Retrieval\nQuality");
      column_names.add("Raw Dry Temp\nQuality");
      column_names.add("Raw Dry\nRefractivity");
      column_names.add("Raw Dry\nRefr Quality");

      // 3. build the data rows vector   
      float[] pressure_levels_1 = getPressureLevels();
      float[] pressure_levels_2 = getBackgroundPressureLevels();
      float[] pressure_levels_3 = getRawPressureLevels();
 
      // Unique pressures from the retrieved, background and raw grids. Fill values, and zero raw
      // pressures, are left out. contains uses Float.equals, so levels match only when their float
      // bits are equal.
      Vector temp_levels = new Vector();
      for (int i = 0; i < pressure_levels_1.length; i++) {
         if (pressure_levels_1[i] != -32768.0f) {
            Float pres = new Float(pressure_levels_1[i]);
            if (!temp_levels.contains(pres)) {
               temp_levels.add(pres);
            }
         }
      }
      for (int i = 0; i < pressure_levels_2.length; i++) {
         if (pressure_levels_2[i] != -32768.0f) {
            Float pres = new Float(pressure_levels_2[i]);
            if (!temp_levels.contains(pres)) {
               temp_levels.add(pres);
            }
         }
      }
      for (int i = 0; i < pressure_levels_3.length; i++) {
         if (pressure_levels_3[i] != -32768.0f && pressure_levels_3[i] != 0) {
            Float pres = new Float(pressure_levels_3[i]);
            if (!temp_levels.contains(pres)) {
               temp_levels.add(pres);
            }
         }
      }
      float[] levels = new float[temp_levels.size()];
      for (int i = 0; i < temp_levels.size(); i++) {
         levels[i] = ((Float) temp_levels.elementAt(i)).floatValue();
      }

      // Ascending pressure, so rows run from the top of the profile down toward the surface.
      Arrays.sort(levels); // defaults to increasing order

      Vector row_data = new Vector();
      for (int i = 0; i < levels.length; i++) {
         Vector column = new Vector(9);
         int index_1 = -32768;
         int index_2 = -32768;
         int index_3 = -32768;
         // A level is matched by exact equality and converted back to a buffer entry (136 - j, or
         // 249 - j for raw). If several array slots hold the same pressure, the last match wins.
         // -32768 means the level is absent from that grid.
         for (int j = 0; j < pressure_levels_1.length; j++) {
            if (pressure_levels_1[j] == levels[i]) {
               index_1 = 136 - j;
            }
         }
         for (int j = 0; j < pressure_levels_2.length; j++) {
            if (pressure_levels_2[j] == levels[i]) {
               index_2 = 136 - j;
            }
         }
         for (int j = 0; j < pressure_levels_3.length; j++) {
            if (pressure_levels_3[j] == levels[i]) {
               index_3 = 249 - j;
            }
         }

         // pressure
         if (levels[i] >= 1.0f) {
            column.add(EdgeUtils.twoDigits(levels[i]));
         } else {
            column.add(EdgeUtils.fourDigits(levels[i]));
         }

         // 1. raw dry latitude
         if (index_3 != -32768 && buffer[index_3 + 4668] != -32768) {
            column.add(EdgeUtils.twoDigits(buffer[index_3+4668]/128.0f));
         } else {
            column.add(" ");
         }
         // 2. raw dry longitude
         if (index_3 != -32768 && buffer[index_3 + 4918] != -32768) {
            column.add(EdgeUtils.twoDigits(buffer[index_3+4918]/128.0f));
         } else {
            column.add(" ");
         }
         // 3. temperature (temperature error)
         String value;
         if (index_1 != -32768 && buffer[index_1 + 315] != -32768) {
            value = EdgeUtils.twoDigits(buffer[index_1+315]/64.0f);
            String error_val = "";
            if (buffer[index_1+452] != -32768) {
               error_val = " ("+EdgeUtils.twoDigits(buffer[index_1+452]/64.0f)+")";
            }
            column.add(value+error_val);
         } else {
            column.add(" ");
         }
         // 4. background temperature (background temperature error)
         if (index_2 != -32768 && buffer[index_2 + 1704] != -32768) {
            value = EdgeUtils.twoDigits(buffer[index_2+1704]/64.0f);
            String error_val = "";
            if (buffer[index_2+1841] != -32768) {
               error_val = " ("+EdgeUtils.twoDigits(buffer[index_2+1841]/64.0f)+")";
            }
            column.add(value+error_val);
         } else {
            column.add(" ");
         }
         // 5. raw dry temperature (raw dry temperature error)
         if (index_3 != -32768 && buffer[index_3 + 3668] != -32768) {
            value =  EdgeUtils.twoDigits(buffer[index_3+3668]/64.0f);
            String error_value = "";
            if (buffer[index_3+3918] != -32768) {
               error_value = " ("+EdgeUtils.twoDigits(buffer[index_3+3918]/64.0f)+")";
            }
            column.add(value+error_value);
         } else {
            column.add(" ");
         }
         // 6. water vapor
         if (index_1 != -32768 && buffer[index_1 + 1137] != -32768) {
            column.add(EdgeUtils.fourDigits((float) Math.exp((double)buffer[index_1+1137]/1024.0)));
         } else {
            column.add(" ");
         }
         // 7. background water vapor
         if (index_2 != -32768 && buffer[index_2 + 2526] != -32768) {
            column.add(EdgeUtils.fourDigits((float) Math.exp((double)buffer[index_2+2526]/1024.0)));
         } else {
            column.add(" ");
         }
         // 8. specific humidity ("moisture")
         if (index_1 != -32768 && buffer[index_1 + 863] != -32768) {
            value = EdgeUtils.fourDigits((float) Math.exp((double)buffer[index_1+863]/1024.0));
            String error_value = "";
            if (buffer[index_1+1000] != -32768) {
               error_value = " "+"("+EdgeUtils.fourDigits((float) Math.exp((double)buffer[index_1+1000]/1024.0))+")";
            }
            column.add(value+error_value);
         } else {
            column.add(" ");
         }
         // 9. background specific humidity
         if (index_2 != -32768 && buffer[index_2 + 2252] != -32768) {
            value = EdgeUtils.fourDigits((float) Math.exp((double)buffer[index_2+2252]/1024.0));
            String error_value = "";
            if (buffer[index_2+2389] != -32768) {
               error_value = " "+"("+EdgeUtils.fourDigits((float) Math.exp((double)buffer[index_2+2389]/1024.0))+")";
            }
            column.add(value+error_value);
         } else {
            column.add(" ");
         }
         // 10. height.  height error
         if (index_1 != -32768 && buffer[index_1 + 41] != -32768) {
            value = EdgeUtils.twoDigits(buffer[index_1+41]/100.0f);
            String error_val = "";
            if (buffer[index_1+178] != -32768) {
               error_val = " ("+EdgeUtils.oneDigit(buffer[index_1+178]/10.0f)+")";
            }
            column.add(value+error_val);
         } else {
            column.add(" ");
         }
         // 11. background height.  background height error
         if (index_2 != -32768 && buffer[index_2 + 1430] != -32768) {
            value = EdgeUtils.twoDigits(buffer[index_2+1430]/100.0f);
            String error_val = "";
            if (buffer[index_2+1567] != -32768) {
               error_val = " ("+EdgeUtils.oneDigit(buffer[index_2+1567]/10.0f)+")";
            }
            column.add(value+error_val);
         } else {
            column.add(" ");
         }
         // 12. raw dry height
         if (index_3 != -32768 && buffer[index_3 + 2668] != -32768) {
            column.add(EdgeUtils.twoDigits(buffer[index_3+2668]/100.0f));
         } else {
            column.add(" ");
         }
         // 13. retrieved temperature quality value
         if (index_1 != -32768 && buffer[index_1 + 1274] != -32768) {
            column.add(EdgeUtils.oneDigit(buffer[index_1+1274]/10.0f));
         } else {
            column.add(" ");
         }
         // 14. raw dry temperature quality value
         if (index_3 != -32768 && buffer[index_3 + 4168] != -32768) {
            column.add(EdgeUtils.oneDigit(buffer[index_3+4168]/10.0f));
         } else {
            column.add(" ");
         }
         // 15. raw dry refractivity ("moisture"/dry refractivity error)
         if (index_3 != -32768 && buffer[index_3 + 2918] != -32768) {
            value = EdgeUtils.fourDigits((float) Math.exp((double)buffer[index_3+2918]/1024.0));
            String error_val = "";
            if (buffer[index_3+3168] != -32768) {
               // The refractivity error is shown in tenths, not on the log scale used for the
               // value.
               error_val = " ("+EdgeUtils.oneDigit(buffer[index_3+3168]/10.0f)+")";
            }
            column.add(value + error_val);
         } else {
            column.add(" ");
         }
         // 16. raw dry refractivity quality value
         if (index_3 != -32768 && buffer[index_3 + 3418] != -32768) {
            column.add(EdgeUtils.oneDigit(buffer[index_3+3418]/10.0f));
         } else {
            column.add(" ");
         }

         row_data.add(column);
      }

      // 4. create the column headers and table
      JTable table = new JTable(row_data, column_names);
      table.setShowHorizontalLines(true);
      table.setShowVerticalLines(true);
      table.setGridColor(Color.gray);
      table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

      // create renderers
      MultiLineHeaderRenderer headerRenderer = new MultiLineHeaderRenderer();
      // init the table header herein
      Enumeration enumeration = table.getColumnModel().getColumns();
      while (enumeration.hasMoreElements()) {
         ((TableColumn)enumeration.nextElement()).setHeaderRenderer(headerRenderer);
      }
      EdgeUtils.adjustTableColumnPreferredWidths(table, 5);

      // 5. config the JPanel

      // Create the header table
      JPanel headerPanel = new JPanel();
      headerPanel.setBackground(Color.white);
      headerPanel.setLayout(new BorderLayout());
      headerPanel.add(table.getTableHeader(), BorderLayout.PAGE_START);     // add the header to the panel  
      headerPanel.add(table, BorderLayout.CENTER);

      JPanel container = new JPanel();
      container.setBackground(Color.white);
      container.setLayout(new FlowLayout(FlowLayout.LEFT));
      container.add(headerPanel);

      panels.add(container);
      
      return panels;
   }


   /**
    * Convert the group of shorts into 1 string. This string is used by this
    * plotter for event ID, satellite ID, satellite constellation ID...
    *
    * @param first_buffer_index The index of the first short.
    * @param last_buffer_index The index of the last short.
    * @return String A string of information. 
    */
   private String convertToString(int first_buffer_index, int last_buffer_index) {
      String data = "";
      // The range is inclusive and gives two chars per short, low byte first: 10..11 gives 4 chars
      // and 16..31 gives 32. A byte above 0x7F sign-extends when cast to char.
      for (int k = first_buffer_index; k <= last_buffer_index; k++){
         byte chars[] = new byte[2];
         chars[0] = (byte) buffer[k];
         chars[1] = (byte) (buffer[k] >> 8);
         data = data + (char) chars[0] + (char) chars[1];
      }
      return data;
   }


   /**
    * Write the data for this class.
    *
    * @param out An object output stream.
    * @throws IOException
    */
   public void writeExternal(ObjectOutput out) throws IOException {
      // use a hash map for object serialization
      HashMap classHash = new HashMap();
      // Only names, flags, the current record, the temp file names and the bit sets are stored.
      // The open streams and spooling buffers are not, so a restored object can filter and plot
      // from the existing temp files but cannot continue an extraction.
      classHash.put("window_name", window_name);
      classHash.put("data_group_name", data_group_name);
      classHash.put("group_number", group_number);
      classHash.put("data_group_type", data_group_type);
      classHash.put("is_baseline_group", is_baseline_group);
      classHash.put("contains_data", contains_data);
      classHash.put("buffer", buffer);
      classHash.put("contains_data_filename", contains_data_filename);
      classHash.put("date_filename", date_filename);
      classHash.put("time_filename", time_filename);
      classHash.put("lat_filename", lat_filename);
      classHash.put("lon_filename", lon_filename);
      classHash.put("qc_filename", qc_filename);
      classHash.put("qc_old_filename", qc_old_filename);
      classHash.put("number_of_records", number_of_records);
      classHash.put("buffer_index", buffer_index);
      classHash.put("display_record", display_record);
      classHash.put("availability_bit_set", availability_bit_set);
      classHash.put("qc_bit_set", qc_bit_set);
      classHash.put("qc_old_bit_set", qc_old_bit_set);
      out.writeObject(classHash);
   }


   /**
    * Read the data for this class.
    *
    * @param in An object input stream.
    * @throws IOException
    * @throws ClassNotFoundException
    */
   public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
      // use a hash map for object serialization
      HashMap classHash = (HashMap)in.readObject();
      // Keys that are absent leave the field at its constructor default, so data written with
      // fewer keys still loads. Ints and booleans come back boxed and are unboxed by these casts.
      if (classHash.containsKey("window_name")) {
          window_name = (String) classHash.get("window_name");
      }
      if (classHash.containsKey("data_group_name")) {
          data_group_name = (String) classHash.get("data_group_name");
      }
      if (classHash.containsKey("group_number")) {
          group_number = (Integer) classHash.get("group_number");
      }
      if (classHash.containsKey("data_group_type")) {
          data_group_type = (Integer) classHash.get("data_group_type");
      }
      if (classHash.containsKey("is_baseline_group")) {
          is_baseline_group = (Boolean) classHash.get("is_baseline_group");
      }
      if (classHash.containsKey("contains_data")) {
          contains_data = (Boolean) classHash.get("contains_data");
      }
      if (classHash.containsKey("buffer")) {
          buffer = (short[]) classHash.get("buffer");
      }
      if (classHash.containsKey("contains_data_filename")) {
          contains_data_filename = (String) classHash.get("contains_data_filename");
      }
      if (classHash.containsKey("date_filename")) {
          date_filename = (String) classHash.get("date_filename");
      }
      if (classHash.containsKey("time_filename")) {
          time_filename = (String) classHash.get("time_filename");
      }
      if (classHash.containsKey("lat_filename")) {
          lat_filename = (String) classHash.get("lat_filename");
      }
      if (classHash.containsKey("lon_filename")) {
          lon_filename = (String) classHash.get("lon_filename");
      }
      if (classHash.containsKey("qc_filename")) {
          qc_filename = (String) classHash.get("qc_filename");
      }
      if (classHash.containsKey("qc_old_filename")) {
          qc_old_filename = (String) classHash.get("qc_old_filename");
      }
      if (classHash.containsKey("number_of_records")) {
          number_of_records = (Integer) classHash.get("number_of_records");
      }
      if (classHash.containsKey("buffer_index")) {
          buffer_index = (Integer) classHash.get("buffer_index");
      }
      if (classHash.containsKey("display_record")) {
          display_record = (BitSet) classHash.get("display_record");
      }
      if (classHash.containsKey("availability_bit_set")) {
          availability_bit_set = (BitSet) classHash.get("availability_bit_set");
      }
      if (classHash.containsKey("qc_bit_set")) {
          qc_bit_set = (BitSet) classHash.get("qc_bit_set");
      }
      if (classHash.containsKey("qc_old_bit_set")) {
          qc_old_bit_set = (BitSet) classHash.get("qc_old_bit_set");
      }
   }

}
