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
 * One group's records, each a 2000-short block with -32768 as the fill value. Per-record location,
 * time, availability and QC are staged in temp files so the records need not be kept in memory.
 */
public class AirsVersion1Record extends DataGroup implements Externalizable {

   static final long serialVersionUID = 1L;

   // default class version
   private int class_version = 1;
   
   private String window_name;
   private String data_group_name;
   private int group_number;
   private int data_group_type;

   private boolean is_baseline_group;
   private boolean contains_data;

   /**
    * The record most recently read, 2000 shorts. Every getter that takes data from a record reads
    * from here.
    */
   private short[] buffer;

   private String contains_data_filename;
   private String date_filename;
   private String time_filename;
   private String lat_filename;
   private String lon_filename;
   private String qc_filename;

   private FileOutputStream contains_data_file;
   private FileOutputStream date_file;
   private FileOutputStream time_file;
   private FileOutputStream lat_file;
   private FileOutputStream lon_file;
   private FileOutputStream qc_file;

   /**
    * Size of every BitSet and the number of slots expected in each temp file.
    */
   private int number_of_records;
   /**
    * Next free slot in the staging buffers, between 0 and BUFFER_SIZE.
    */
   private int buffer_index;

   private short contains_data_buffer[];
   private int date_buffer[];
   private int time_buffer[];
   private float lat_buffer[];
   private float lon_buffer[];
   private short qc_buffer[];

   // ~These BitSets decide which records are to be displayed
   // ~based upon the state of the source checkboxes and the QC checkboxes (or filter).
   // ~When the state of any of these checkboxes changes, the matching filter is set
   // ~to null so it can be recreated from the current checkbox states.
   // ~Each bit that represents a record to be displayed is set to TRUE and vice versa.
   // 
   // ~The data availability and the QC flags are kept in two files;
   // ~qc_filename   - a file containing nothing but the qc flag of each record.
   // ~contains_data_filename - a file containing either a 0 or a 1 indicating if there is data for the particular index.
   // ~This way not every record has to be held in memory.
   //
   private BitSet display_record;
   private BitSet availability_bit_set;
   private BitSet qc_bit_set;

   // Number of records buffered before they are written out to the temp files.
   private final static int BUFFER_SIZE = 100;

   // This is used for keeping track of all the checkboxes
   // used for filtering the source and qc data.
   public final static int ALL = 0;
   public final static int AVAILABILITY = 1;
   public final static int QC = 2;

   // Moisture levels at pressures below this value are not added to the profiles.
   private float TOP_MOISTURE_PRESSURE = 0.001f;

   public AirsVersion1Record(short data[], String data_group_name, int data_group_type) {

      this.data_group_name = data_group_name;
      this.data_group_type = data_group_type;
   }

   public AirsVersion1Record(String window_name, int group_number, String data_group_name, int data_group_type) {

      this.contains_data = false;
      this.window_name = window_name;
      this.group_number = group_number;
      this.data_group_name = data_group_name;
      this.data_group_type = data_group_type;

      // Group 0 is the baseline group. The baseline is always plotted and uses stricter
      // availability rules.
      if(group_number == 0) {

         this.is_baseline_group = true;
      }
   }

   // This constructor is used when restoring a saved state.
   public AirsVersion1Record() {
      this.contains_data = false;
   }

   // Open files for the data we are going to collect.
   public void prepareForDataExtraction(int number_of_records) {

      this.number_of_records = number_of_records;

      try {

         // Files go under user.dir/pdisp_dir, and that directory must exist. If opening fails, the
         // IOException is printed and the remaining streams stay null. Groups with the same window
         // name and number share file names, and opening truncates an existing file.
         String sa = System.getProperty("file.separator");
         String basedir = System.getProperty("user.dir");
         String pdisp_dir = basedir + sa + "pdisp_dir" + sa;

         contains_data_filename = pdisp_dir + this.window_name + "_" + this.group_number + "_containsdata.tmp";
         contains_data_file = new FileOutputStream(contains_data_filename);

         date_filename = pdisp_dir + this.window_name + "_" + this.group_number + "_date.tmp";
         date_file = new FileOutputStream(date_filename);

         time_filename = pdisp_dir + this.window_name + "_" + this.group_number + "_time.tmp";
         time_file = new FileOutputStream(time_filename);

         lat_filename = pdisp_dir + this.window_name + "_" + this.group_number + "_latitude.tmp";
         lat_file = new FileOutputStream(lat_filename);

         lon_filename = pdisp_dir + this.window_name + "_" + this.group_number + "_longitude.tmp";
         lon_file = new FileOutputStream(lon_filename);

         qc_filename = pdisp_dir + this.window_name + "_" + this.group_number + "_qc.tmp";
         qc_file = new FileOutputStream(qc_filename);

      } catch (IOException ioe) {
         ioe.printStackTrace();
      }

      // Allocate room for buffers.
      contains_data_buffer = new short[BUFFER_SIZE];
      date_buffer = new int[BUFFER_SIZE];
      time_buffer = new int[BUFFER_SIZE];
      lat_buffer = new float[BUFFER_SIZE];
      lon_buffer = new float[BUFFER_SIZE];
      qc_buffer = new short[BUFFER_SIZE];

      //Fill buffers with default data.
      short fill = -32768;
      // A flag of 0 marks a slot without data, and -32768 is the fill value for the other fields.
      Arrays.fill(contains_data_buffer, (short)0);
      Arrays.fill(date_buffer, -32768);
      Arrays.fill(time_buffer, -32768);
      Arrays.fill(lat_buffer, -32768f);
      Arrays.fill(lon_buffer, -32768f);
      Arrays.fill(qc_buffer, fill);

      buffer_index = 0;

      // Let us reset our BitSet
      display_record = new BitSet(this.number_of_records);
   }


   // Reads one record and buffers its availability, date, time, location and QC data.
   public void extractData(DataInputStream dis, boolean byte_swap) {

      int i;
      // This local hides the contains_data field, so extraction never changes what containsData()
      // reports.
      boolean contains_data = false;

      // The buffer field is replaced on every call, so after extraction the getters see the last
      // record read.
      buffer = new short[2000];

      for(i = 0; i < buffer.length; i++) {

         try {

            // Each record is read as 2000 shorts (4000 bytes). A failed read is printed and leaves
            // 0 in that slot, and the loop goes on. That 0 is not the fill value, so the scan
            // below counts it as data.
            buffer[i] = dis.readShort();
         } catch (Exception e) {
            e.printStackTrace();
         }

         // DataInputStream reads big-endian, so the swap is applied after each read when the input
         // has the other byte order.
         if(byte_swap) {

            buffer[i] = EdgeUtils.shortByteSwap(buffer[i]);
         }
      }

      i = 0;

      // Let us now merely test within the short array we have to find any data.
      while(contains_data == false && i < buffer.length) {

         if(buffer[i] != -32768)
            contains_data = true;

         i += 1;
      }

      // A record with no data still takes a slot. The index advances and the slot keeps its
      // defaults (flag 0, every other field -32768), so position n in each temp file stays lined
      // up with input record n.
      if(contains_data == false) {

         buffer_index++;
      } else {

         contains_data_buffer[buffer_index] = 1;

         date_buffer[buffer_index] = getDate();
         time_buffer[buffer_index] = getTime();
         lat_buffer[buffer_index] = getLatitude();
         lon_buffer[buffer_index] = getLongitude();
         
         //Yes, equating QC = 0 and failing it = 1
         if(getQCFlag() == true) {

            qc_buffer[buffer_index] = 0;
         } else {

            //Yes, equating QC = 0 and failing it = 1
            qc_buffer[buffer_index] = 1;
         }

         buffer_index++;
      }

      // Since we are accumulating arrays and then writing them out in groups, we write out when we have reached capacity.
      if(buffer_index >= BUFFER_SIZE) {

         writeExtractedData();

         // Re-Fill the buffers with default data.
         short fill = -32768;
         Arrays.fill(contains_data_buffer, (short)0);
         Arrays.fill(date_buffer, -32768);
         Arrays.fill(time_buffer, -32768);
         Arrays.fill(lat_buffer, -32768f);
         Arrays.fill(lon_buffer, -32768f);
         Arrays.fill(qc_buffer, fill);
      }
   }

   // Writes all collected data, as contained in their respective buffers, to disk and resets the buffer index.
   private void writeExtractedData() {

      int i;

      // Write the extracted data into each respective file.
      try {

         // an output stream dedicated ONLY to the record's containsdata
         ByteArrayOutputStream cin_baos = new ByteArrayOutputStream();
         DataOutputStream cin_dos = new DataOutputStream(cin_baos);

         // Only the first buffer_index slots are written. DataOutputStream writes big-endian: 2
         // bytes per short and 4 per int or float. A full block of 100 records adds 200 bytes to
         // the containsdata and QC files and 400 bytes to each of the others.
         for(i = 0; i < buffer_index; i++) {
            cin_dos.writeShort(contains_data_buffer[i]);
         }

         // Get the bytes of record's contains data stream.
         byte[] cin_bytes = cin_baos.toByteArray();
         contains_data_file.write(cin_bytes);

         // an output stream dedicated ONLY to the record's date.
         ByteArrayOutputStream d_baos = new ByteArrayOutputStream();
         DataOutputStream d_dos = new DataOutputStream(d_baos);

         for(i = 0; i < buffer_index; i++) {
            d_dos.writeInt(date_buffer[i]);
         }

         // Get the bytes of record's date stream.
         byte[] d_bytes = d_baos.toByteArray();
         date_file.write(d_bytes);

         // an output stream dedicated ONLY to the record's hhmmss time.
         ByteArrayOutputStream t_baos = new ByteArrayOutputStream();
         DataOutputStream t_dos = new DataOutputStream(t_baos);

         for(i = 0; i < buffer_index; i++) {
            t_dos.writeInt(time_buffer[i]);
         }

         //Get the bytes of record's time stream.
         byte[] t_bytes = t_baos.toByteArray();
         time_file.write(t_bytes);

         // an output stream dedicated ONLY to the record's latitudes data.
         ByteArrayOutputStream lat_baos = new ByteArrayOutputStream();
         DataOutputStream lat_dos = new DataOutputStream(lat_baos);

         for(i = 0; i < buffer_index; i++) {
            lat_dos.writeFloat(lat_buffer[i]);
         }

         //Get the bytes of record's latitude stream.
         byte[] lat_bytes = lat_baos.toByteArray();
         lat_file.write(lat_bytes);

         // an output stream dedicated ONLY to the record's longitude data.
         ByteArrayOutputStream lon_baos = new ByteArrayOutputStream();
         DataOutputStream lon_dos = new DataOutputStream(lon_baos);

         for(i = 0; i < buffer_index; i++) {
            lon_dos.writeFloat(lon_buffer[i]);
         }

         //Get the bytes of record's longitude stream.
         byte[] lon_bytes = lon_baos.toByteArray();
         lon_file.write(lon_bytes);

         // an output stream dedicated ONLY to the record's qc data.
         ByteArrayOutputStream qc_baos = new ByteArrayOutputStream();
         DataOutputStream qc_dos = new DataOutputStream(qc_baos);

         for(i = 0; i < buffer_index; i++) {
            qc_dos.writeShort(qc_buffer[i]);
         }

         //Get the bytes of record's qc stream.
         byte[] qc_bytes = qc_baos.toByteArray();
         qc_file.write(qc_bytes);

         // Reached only when all six writes succeed.
         buffer_index = 0;

      } catch (IOException ioe) {
         ioe.printStackTrace();
      }
   }

   // Closes all opened files and frees memory used by buffers.
   public void finishDataExtraction() {

      // Be sure to write any outstanding data.
      buffer_index++;
      writeExtractedData();

      // Free the buffers.
      contains_data_buffer = null;
      date_buffer = null;
      time_buffer = null;
      lat_buffer = null;
      lon_buffer = null;
      qc_buffer = null;

      try {

         // Close temp files.
         contains_data_file.close();
         date_file.close();
         time_file.close();
         lat_file.close();
         lon_file.close();
         qc_file.close();
         
      } catch (IOException ioe) {
         ioe.printStackTrace();
      }
   }


   // Creates the location plotters associated with this group based on
   // the user's choices from the group panel associated with this group's instance.
   public Vector createMapPlotters(DataGroupPanel data_group_panel) {

      PdispLocationPlotter location_plotter;

      // The panel must be an AirsVersion1GroupPanel, otherwise the cast throws ClassCastException.
      AirsVersion1GroupPanel group_panel = (AirsVersion1GroupPanel)data_group_panel;

      Vector plotters = new Vector();

      // The baseline location is always plotted, with its label only when the satellite name is
      // shown. Other groups are plotted only when their location box is on.
      if(is_baseline_group == true) {

         String desc = "";

         if(group_panel.getShowSatName() == true)
            desc = getGroupDescription();

         location_plotter = new PdispLocationPlotter(lat_filename, lon_filename,
            Color.black, desc, number_of_records, is_baseline_group);
         location_plotter.setGroupNumber(group_number);
         plotters.add(location_plotter);

      } else {

         if(group_panel.getShowLocation() == true) {

            String desc = getGroupDescription();

            if(group_panel.getShowSatName() == false)
               desc = "";

            location_plotter = new PdispLocationPlotter(lat_filename, lon_filename,
               Color.black, desc, number_of_records, is_baseline_group);
            location_plotter.setGroupNumber(group_number);
            plotters.add(location_plotter);
         }
      }

      return plotters;
   }

   // This group has no graph plotters, so an empty vector is returned.
   public Vector createGraphPlotters(DataGroupPanel data_group_panel) {

      Vector plotters = new Vector();
      return plotters;
   }

   // Builds the bit set used to display data
   public void turnAllCollocationsOn() {

      if(display_record != null) {

         display_record.clear();
         // flip(0, n) sets bits 0 to n - 1, so with zero records the set stays empty.
         display_record.flip(0, number_of_records);

         if(is_baseline_group == true) {

            // A null panel means both sources on, but the baseline rule inside still turns clas
            // off. The baseline availability filter is therefore built from the file.
            doAvailabilityCheck(null);

         } else {

            // Non-baseline groups start with every record available, without reading the file.
            availability_bit_set = new BitSet(number_of_records);
            availability_bit_set.clear();
            availability_bit_set.flip(0, number_of_records);
         }

         // The QC filter starts with every record shown.
         qc_bit_set = new BitSet(number_of_records);
         qc_bit_set.clear();
         qc_bit_set.flip(0, number_of_records);
      }
   }


   // Builds the bit set used to display data based on current checkbox states.
   public BitSet decideWhichToDisplay(int filter_type, DataGroupPanel data_panel) {

      AirsVersion1GroupPanel group_panel = (AirsVersion1GroupPanel)data_panel;

      //Reset the filters that have to be rebuilt.
      switch(filter_type){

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

      // Only filters that are null get rebuilt. An unknown filter_type resets nothing and
      // reuses both existing filters. A QC rebuild needs a non-null panel because doQCCheck reads
      // its settings.
      if(availability_bit_set == null) {

         doAvailabilityCheck(group_panel);
      }

      if(qc_bit_set == null) {

         doQCCheck(group_panel);
      }

      // display_record must already exist, either from prepareForDataExtraction or from a restored
      // state. The same BitSet object is returned every time, and its bits change on the next
      // call.
      display_record.clear();
      display_record.flip(0, number_of_records);

      // ~A record is displayed only if it passes both the availability
      // ~and the QC filters.
      display_record.and(availability_bit_set);
      display_record.and(qc_bit_set);

      return display_record;
   }

   // Do an availability check, so we know if the route should
   // Display a point or not
   private void doAvailabilityCheck(AirsVersion1GroupPanel group_panel) {

      //Default is that all source should be used.
      boolean source_list[] = new boolean[2];

      // if group_panel == null, then we are re-collocating.
      if(group_panel != null) {

         source_list = group_panel.getAvailabilitySettings();

      } else {

         // sat and clas filters are turned on
         Arrays.fill(source_list, true);
      }

      //Build a new BitSet.
      availability_bit_set = new BitSet(number_of_records);

      boolean show_sat = source_list[0];
      boolean show_clas = source_list[1];

      // ~Set the bit for clas OFF
      // ~for the baseline group.
      if(is_baseline_group == true)
         show_clas = false;

      // ~If both the sat and clas checkboxes are on, then just
      // ~turn them all on, so we can avoid reading the file.
      if(show_sat == true && show_clas == true) {

         availability_bit_set.clear();
         availability_bit_set.flip(0, number_of_records);

      } else {

         try {

            // Open the incoming data file.
            DataInputStream dis = new DataInputStream(
               new FileInputStream(contains_data_filename));

            int i = 0;

            while(i < number_of_records) {

               //Work out how many records to check for.
               int limit = BUFFER_SIZE;
               // Chunking example: 250 records are read as 100, 100 and 50, that is 200, 200 and
               // 100 bytes. If the file is shorter than 2 bytes per record, readFully throws
               // EOFException, which is caught here. Bits not yet reached stay false, so those
               // records are hidden.
               if(i + limit > number_of_records)
                  limit = number_of_records - i;

               // Each flag is a short, so read two bytes per record.
               byte[] byte_buffer = new byte[limit * 2];
               dis.readFully(byte_buffer);

               DataInputStream byte_buffer_dis = new DataInputStream(
                  new ByteArrayInputStream(byte_buffer));

               // Read the record's containsdata flags.
               for(int j = 0; j < limit; j++) {

                  short tmp = byte_buffer_dis.readShort();
                  boolean turnoff = true;

                  // ~No data contained.
                  // ~No data means the record is off...
                  if(tmp == -32768)
                     turnoff = false;

                  // ~Display sat turned OFF and is sat.
                  if(show_sat == false && tmp == 1)
                     turnoff = false;

                  // ~Display clas turned OFF and is clas.
                  if(show_clas == false && tmp == 0)
                     turnoff = false;

                  availability_bit_set.set(i, turnoff);

                  //Increment our record count.
                  i += 1;
               }
            }

            // Close the file that was just read.
            dis.close();

         } catch (IOException ioe) {

            ioe.printStackTrace();
         }
      }
   }


   // Builds the bit set used to assist in checking displayable QC settings.
   private void doQCCheck(AirsVersion1GroupPanel group_panel) {

      // The panel must not be null. The settings array needs at least three entries: pass, fail,
      // missing.
      boolean qc_list[] = group_panel.getQCSettings();

      qc_bit_set = new BitSet(number_of_records);

      //  ~ Decides if all flags should be shown. 
      if(qc_list[0] == true &&
         qc_list[1] == true &&
         qc_list[2] == true) {

         qc_bit_set.clear();
         qc_bit_set.flip(0, number_of_records);
      }

      // ~Otherwise filter by QC.
      else {
         try {

            // Open the incoming data file.
            // QC flags file contains ONLY the QC of each record.
            DataInputStream dis = new DataInputStream(
               new FileInputStream(qc_filename));

            int i = 0;

            while(i < number_of_records) {

               //Work out how many records to check for.
               int limit = BUFFER_SIZE;
               if(i + limit > number_of_records)
                  limit = number_of_records - i;

               // Each flag is a short, so read two bytes per record.
               byte[] byte_buffer = new byte[limit * 2];
               dis.readFully(byte_buffer);

               //Read the record's QC flags.
               DataInputStream byte_buffer_dis = new DataInputStream(
                  new ByteArrayInputStream(byte_buffer));

               for(int j = 0; j < limit; j++) {

                  short tmp = byte_buffer_dis.readShort();
                  boolean turnoff = true;

                  //Test pass settings.
                  if(qc_list[0] == false &&
                     tmp == 0)
                     turnoff = false;

                  //Test fail settings.
                  if(qc_list[1] == false &&
                     tmp == 1)
                     turnoff = false;

                  //Test missing settings.
                  if(qc_list[2] == false &&
                     tmp == -32768)
                     turnoff = false;

                  //Set this array location for either TRUE or FALSE.
                  qc_bit_set.set(i, turnoff);

                  i += 1;
               }
            }

            //Close the file that was just read.
            dis.close();

         } catch (IOException ioe) {

            ioe.printStackTrace();
         }
      }
   }

   // Builds the bit set of records to use for auto vstat, based on the
   // accepted QC flags. The land and water settings are not used.
   public BitSet decideWhichToUseForAutoVstat(int vstat_type, boolean accept_qc_zero,
      boolean accept_qc_one, boolean accept_land, boolean accept_water){

      // Build a new BitSet.
      BitSet isvisible = new BitSet(number_of_records);
      isvisible.clear();
      isvisible.flip(0, number_of_records);

      // The QC file is read only when one of the two QC values is rejected. Records with any other
      // flag, including -32768, are always kept. vstat_type, accept_land and accept_water do not
      // affect the result.
      if(accept_qc_zero == false || accept_qc_one == false){

         try {

            // Open the incoming data file.
            DataInputStream dis = new DataInputStream(
               new FileInputStream(qc_filename));

            int i = 0;

            while(i < number_of_records) {

               //Work out how many records to check for.
               int limit = BUFFER_SIZE;
               if(i + limit > number_of_records)
                  limit = number_of_records - i;

               // Each flag is a short, so read two bytes per record.
               byte[] byte_buffer = new byte[limit * 2];
               dis.readFully(byte_buffer);

               //Read the record's QC flags.
               DataInputStream byte_buffer_dis;
               byte_buffer_dis = new DataInputStream(
                  new ByteArrayInputStream(byte_buffer));

               for(int j = 0; j < limit; j++) {

                  short tmp = byte_buffer_dis.readShort();

                  if(tmp == 0 && accept_qc_zero == false){

                     isvisible.set(i, false);
                  }

                  if(tmp == 1 && accept_qc_one == false){

                     isvisible.set(i, false);
                  }
                  
                  i += 1;
               }
            }

            // Close the file that was just read.
            dis.close();

         } catch (IOException ioe) {

            ioe.printStackTrace();
         }
      }
      
      return isvisible;
   }
   /**************************************************/
   /* Methods to extract data from the data records. */
   /**************************************************/
   // Loads a record into the member variable buffer.
   public void addDataBuffer(DataInputStream dis, boolean byte_swap) {

      // Same read rules as extractData. contains_data is recomputed for this record and controls
      // every profile getter below.
      int i;
      buffer = new short[2000];

      for(i = 0; i < buffer.length; i++) {

         try {

            buffer[i] = dis.readShort();
         } catch (IOException ioe) {

            ioe.printStackTrace();
         }

         if(byte_swap) {

            buffer[i] = EdgeUtils.shortByteSwap(buffer[i]);
         }
      }

      contains_data = false;

      i = 0;

      //Let us now merely test within the short array we have to find any data.
      while(contains_data == false && i < 2000) {

         if(buffer[i] != -32768)
            contains_data = true;

         i+=1;
      }
   }

   // Sees if there is any valid data in the buffer.
   public boolean containsData() {
      return contains_data;
   }

   public void setIsBaselineGroup(boolean baseline) {

      this.is_baseline_group = baseline;
   }

   // Returns the data group type.
   public int getGroupType() {
      return data_group_type;
   }

   // Returns the data group name.
   public String getGroupDescription() {
      return data_group_name;
   }

   /**
    * Shows the three temperature QA flags (buffer[125] to buffer[127]); the middle one is also the
    * QC flag. A record must be loaded first.
    */
   public String getExtraGroupInfo() {
      return " (" + buffer[125] + "/"
         + buffer[126] + "/"
         + buffer[127] + ")";
   }

   // Latitude, longitude, date, time, sea/non-sea, QC
   public float getLatitude() {
      // Scaled by 1/128, so a stored 5760 gives 45.0. The fill value is passed through unscaled.
      return buffer[3] != -32768 ? buffer[3] / 128.0f : -32768;
   }

   public float getLongitude() {
      return buffer[4] != -32768 ? buffer[4] / 128.0f : -32768;
   }

   // Returns the date of the data record in string format (m/dd/year).
   public String getDateString() {

      short year;
      int month;
      int day;
      String date_string;

      year = buffer[5];
      // Month/day 704 gives month 7 and day 4, producing "7/04/Y". Fill values are not checked and
      // print as numbers.
      month = buffer[6] / 100;
      day = buffer[6] % 100;
      date_string = "" + month + "/";

      if(day < 10)
         date_string = date_string + "0";

      date_string = date_string + day + "/" + year;

      return date_string;
   }

   //Returns the date of the data record in int format (year * 10000 + month/day).
   public int getDate() {

      if(buffer[5] == -32768 || buffer[6] == -32768)
         return -32768;
      
      // The shorts are promoted to int before multiplying, so there is no overflow. Year Y with
      // month/day 704 gives Y * 10000 + 704. If either field is fill, the result is -32768.
      return (buffer[5] * 10000) + (buffer[6]);
   }

   // Returns the time of the data record in string format (hh:mm:ss).
   public String getTimeString() {

      int hour;
      int minutes;
      int seconds;
      String text;

      // Hour 7, minutes 5 and seconds 9 give "07:05:09". Fill values are not checked.
      hour = buffer[7] % 100;
      minutes = buffer[8] / 100;
      seconds = buffer[8] % 100;

      text = "" + hour + ":";

      if(hour < 10) {

         text = "0" + text;
      }

      if(minutes < 10) {

         text = text + "0" + minutes + ":";
      } else {

         text = text + minutes + ":";
      }

      if(seconds < 10) {

         text = text + "0" + seconds;
      } else {

         text = text + seconds;
      }

      return text;
   }

   // Returns the time of the data record in integer format (hhmmss).
   public int getTime() {

      if(buffer[7] == -32768 || buffer[8] == -32768)
         return -32768;
      
      // % and * apply before +, so the hour is taken mod 100. Hour 13 with min/sec 4530 gives
      // 134530.
      return (buffer[7] % 100 * 10000) + buffer[8];
   }

   // Sea/non-sea is not available for this record, so the fill value is returned.
   public int getSeaNonSea() {
      return -32768;
   }

   // The record passes QC when its QC flag is 0.
   public boolean getQCFlag() {

      boolean qc_flag;

      qc_flag = true;

      // Only a flag of exactly 0 passes. Fill and every other value count as fail.
      if(buffer[126] != 0)
         qc_flag = false;

      return qc_flag;
   }

   // Returns a data class that can be used to get things like temperature
   // profiles, water vapor profiles, location data, etc for the NARCS
   // data access class.  The desired profile types are supplied.  If the
   // profile type is not valid for this data group, NULL will be put
   // in the profile arrays.
   public NarcsData getDataForNarcs(int desired_profile_types[]) {

      float latitude;
      float longitude;

      String time;

      int date;
      int time_int;

      int quality_flag_array[];

      float surface_pressure;

      Vector vstat_profile_temps;
      Vector vstat_profile_water_vapor;

      Profile gts_temperature_profiles[];
      Profile gts_dewpoint_profiles[];

      NarcsData data_for_narcs;

      latitude = getLatitude();
      longitude = getLongitude();

      time = null;
      date = -32768;
      time_int = -32768;

      quality_flag_array = new int[desired_profile_types.length];
      // Every requested profile gets the same flag: 0 when the record passes QC, 1 when it fails.
      Arrays.fill(quality_flag_array, 0);

      if(getQCFlag() == false) {

         Arrays.fill(quality_flag_array, 1);
      }

      surface_pressure = getSurfacePressure();

      vstat_profile_temps = new Vector();
      vstat_profile_water_vapor = new Vector();

      gts_temperature_profiles = getTemperatureProfiles();
      gts_dewpoint_profiles = getWaterVaporProfiles();

      // Types 0, 1 and 4 take the retrieval profile (index 0), and type 5 takes MW-only (index 1).
      // Any other type adds null, so both vectors stay the same length as desired_profile_types.
      // With no data, the profile arrays hold nulls, so nulls are added either way.
      for(int i = 0; i < desired_profile_types.length; i++) {

         if(desired_profile_types[i] == 1) {

            vstat_profile_temps.add(gts_temperature_profiles[0]);
            vstat_profile_water_vapor.add(gts_dewpoint_profiles[0]);
         } else if(desired_profile_types[i] == 4) {

            vstat_profile_temps.add(gts_temperature_profiles[0]);
            vstat_profile_water_vapor.add(gts_dewpoint_profiles[0]);
         } else if(desired_profile_types[i] == 5) {

            vstat_profile_temps.add(gts_temperature_profiles[1]);
            vstat_profile_water_vapor.add(gts_dewpoint_profiles[1]);
         } else if(desired_profile_types[i] == 0) {

            vstat_profile_temps.add(gts_temperature_profiles[0]);
            vstat_profile_water_vapor.add(gts_dewpoint_profiles[0]);
         } else {
            vstat_profile_temps.add(null);
            vstat_profile_water_vapor.add(null);
         }
      }

      data_for_narcs = new NarcsData(contains_data, getQCFlag(), latitude, longitude,
         time, date, time_int, quality_flag_array, surface_pressure,
         desired_profile_types, vstat_profile_temps, vstat_profile_water_vapor);

      return data_for_narcs;
   }

   // Same as the method above, but uses this record's own profile types
   // and also supplies the date, time and TPW.
   public NarcsData getDataForNarcs() {

      float latitude;
      float longitude;

      String time;

      float surface_pressure;
      float tpw;

      int date;
      int time_int;

      int quality_flag_array[];
      int desired_profile_types[];

      Vector vstat_profile_temps;
      Vector vstat_profile_water_vapor;

      Profile gts_temperature_profiles[];
      Profile gts_dewpoint_profiles[];

      NarcsData data_for_narcs;

      desired_profile_types = getProfileTypes();
      latitude = getLatitude();
      longitude = getLongitude();
      date = getDate();
      time_int = getTime();

      time = null;

      quality_flag_array = new int[desired_profile_types.length];
      Arrays.fill(quality_flag_array, 0);

      if(getQCFlag() == false) {

         Arrays.fill(quality_flag_array, 1);
      }

      surface_pressure = getSurfacePressure();
      tpw = getTPW();

      vstat_profile_temps = new Vector();
      vstat_profile_water_vapor = new Vector();

      gts_temperature_profiles = getTemperatureProfiles();
      gts_dewpoint_profiles = getWaterVaporProfiles();

      for(int i = 0; i < desired_profile_types.length; i++) {

         if(desired_profile_types[i] == 1) {

            vstat_profile_temps.add(gts_temperature_profiles[0]);
            vstat_profile_water_vapor.add(gts_dewpoint_profiles[0]);
         } else if(desired_profile_types[i] == 4) {

            vstat_profile_temps.add(gts_temperature_profiles[0]);
            vstat_profile_water_vapor.add(gts_dewpoint_profiles[0]);
         } else if(desired_profile_types[i] == 5) {

            vstat_profile_temps.add(gts_temperature_profiles[1]);
            vstat_profile_water_vapor.add(gts_dewpoint_profiles[1]);
         } else if(desired_profile_types[i] == 0) {

            vstat_profile_temps.add(gts_temperature_profiles[0]);
            vstat_profile_water_vapor.add(gts_dewpoint_profiles[0]);
         } else {
            vstat_profile_temps.add(null);
            vstat_profile_water_vapor.add(null);
         }
      }

      // Date and time are filled here. The sea/non-sea style slots get the fill -32768.
      data_for_narcs = new NarcsData(contains_data, getQCFlag(), latitude, longitude,
         date, time_int, time, -32768, -32768, -32768, quality_flag_array, surface_pressure,
         desired_profile_types, vstat_profile_temps, vstat_profile_water_vapor, tpw);

      return data_for_narcs;
   }

   // Returns the surface pressure in hPa. 
   // If -32768 is returned, the surface pressure was not valid.
   private float getSurfacePressure() {

      float surface_pressure = -32768;

      // Scaled by 1/10, so a stored 10132 gives 1013.2 hPa.
      if(buffer[115] != -32768) {

         surface_pressure = buffer[115] / 10.0f;

      }

      return surface_pressure;
   }

   // Returns an array of the profile names contained in this data record.
   public String[] getProfileNames() {

      String profile_name[] = new String[2];

      profile_name[0] = getGroupDescription();
      profile_name[1] = "  MW-Only";

      return profile_name;
   }


   // Returns an array of the profile types contained in this data record.
   public int[] getProfileTypes() {

      int profile_type[] = new int[2];

      profile_type[0] = 1;
      profile_type[1] = 5;

      return profile_type;
   }

   // Returns an array of boolean flags indicating which profiles
   // have uncertainty profiles associated with them.
   public boolean[] getProfileHasUncertaintyFlags() {

      boolean[] has_uncertainty_flags = new boolean[2];

      has_uncertainty_flags[0] = false;
      has_uncertainty_flags[1] = false;

      return has_uncertainty_flags;
   }

   // Returns an array of boolean flags indicating which profiles
   // have distribution IDs associated with them.
   public boolean[] getProfileHasDistributionID() {

      boolean has_distribution_id_flags[] = new boolean[2];
      Arrays.fill(has_distribution_id_flags, false);
      return has_distribution_id_flags;
   }


   // Returns a Vector with the temperature, dewpoint and water vapor
   // profile arrays, in that order. The pressures of each profile
   // are truncated for display to the user.
   public Vector getProfileData() {

      Profile temperature_profiles[];
      Profile dewpoint_profiles[];
      Profile water_vapor_profiles[];

      temperature_profiles = getTemperatureProfiles();
      dewpoint_profiles = getDewpointProfiles();
      water_vapor_profiles = getWaterVaporProfiles();

      // Truncate the pressures: two decimals below 1, one decimal
      // below 10 and whole numbers otherwise.
      float tmp;
      for(int i = 0; i < temperature_profiles.length; i++) {

         if(temperature_profiles[i] != null) {

            for(int j = 0; j < temperature_profiles[i].getNumberOfPoints(); j++) {

               tmp = temperature_profiles[i].getPressure(j);

               // This truncates rather than rounds: 0.567 becomes 0.56, 5.67 becomes 5.6 and 567.8
               // becomes 567. The profiles are changed in place, but the getters build new ones on
               // every call.
               if(tmp < 1)
                  tmp = (int)(tmp * 100) / 100f;
               else if(tmp < 10)
                  tmp = (int)(tmp * 10) / 10f;
               else
                  tmp = (int)tmp / 1f;

               temperature_profiles[i].setPressure(j, tmp);
            }
         }
      }

      Vector return_vector = new Vector(3);

      return_vector.add(temperature_profiles);

      // Truncate the dewpoint pressures the same way.
      for(int i = 0; i < temperature_profiles.length; i++) {

         if(dewpoint_profiles[i] != null) {

            for(int j = 0; j < dewpoint_profiles[i].getNumberOfPoints(); j++) {

               tmp = dewpoint_profiles[i].getPressure(j);

               if(tmp < 1)
                  tmp = (int)(tmp * 100) / 100f;
               else if(tmp < 10)
                  tmp = (int)(tmp * 10) / 10f;
               else
                  tmp = (int)tmp / 1f;

               dewpoint_profiles[i].setPressure(j, tmp);
            }
         }
      }

      return_vector.add(dewpoint_profiles);

      // Truncate the water vapor pressures the same way.
      for(int i = 0; i < temperature_profiles.length; i++) {

         if(water_vapor_profiles[i] != null) {

            for(int j = 0; j < water_vapor_profiles[i].getNumberOfPoints(); j++) {

               tmp = water_vapor_profiles[i].getPressure(j);

               if(tmp < 1)
                  tmp = (int)(tmp * 100) / 100f;
               else if(tmp < 10)
                  tmp = (int)(tmp * 10) / 10f;
               else
                  tmp = (int)tmp / 1f;

               water_vapor_profiles[i].setPressure(j, tmp);
            }
         }
      }

      return_vector.add(water_vapor_profiles);

      return return_vector;
   }

   // Returns the temperature profiles.  Always a 2 element array.  If
   // the record has no data, both entries are null.
   public Profile[] getTemperatureProfiles() {

      float surface_pressure;
      float retrieved_temps[];
      float gts_temps[];
      float pressure_levels[];
      String group_description = "";
      Profile temperature_profiles[];

      temperature_profiles = new Profile[2];

      // If we do not have any data, return all nulls.
      if(containsData() == false) {

         // With no data both entries are null, and callers check for null before using them.
         for(int i = 0; i < 2; i++) {

            temperature_profiles[i] = null;
         }
      } else {

         surface_pressure = getSurfacePressure();
         group_description = getGroupDescription();

         temperature_profiles[0] = new Profile(0, group_description, 0, Color.black, 1, 0);

         pressure_levels = getPressureLevels();
         retrieved_temps = getRetrievedTemps();

         // Add the temperature entries
         for(int i = 0; i < retrieved_temps.length; i++) {

            // A level is kept only when both its pressure and its value are valid, so levels
            // deeper than the maximum pressure are dropped.
            if(pressure_levels[i] != -32768 && retrieved_temps[i] != -32768) {
               temperature_profiles[0].addItem(pressure_levels[i], retrieved_temps[i]);
            }
         }

         temperature_profiles[1] = new Profile(1, "  MW-only", 0, Color.black, 1, 0);

         gts_temps = getMWOnlyTemps();

         // Add the MW-only temperature entries.
         for(int i = 0; i < gts_temps.length; i++) {

            if(pressure_levels[i] != -32768 && gts_temps[i] != -32768) {

               temperature_profiles[1].addItem(pressure_levels[i], gts_temps[i]);
            }
         }

         // Clean the profiles against the surface pressure and set their type.
         for(int i = 0; i < temperature_profiles.length; i++) {

            temperature_profiles[i].cleanProfile(surface_pressure);
            temperature_profiles[i].setProfileType(1);
         }
      }

      return temperature_profiles;
   }

   // Returns the dewpoint profiles.  Always a 2 element array.  If
   // the record has no data, both entries are null.
   public Profile[] getDewpointProfiles() {

      float surface_pressure;
      float retrieved_dewpoints[];
      float pressure_levels[];
      String group_description = "";
      Profile dewpoint_profiles[];

      dewpoint_profiles = new Profile[2];
      dewpoint_profiles[0] = null;

      // If we do not have any data, return all nulls.
      if(containsData() == false) {

         for(int i = 0; i < 2; i++) {

            dewpoint_profiles[i] = null;
         }

      } else {

         surface_pressure = getSurfacePressure();
         group_description = getGroupDescription();

         // Add the dew point entries.
         dewpoint_profiles[0] = new Profile(0, group_description, 0, Color.black, 1, 1);
         pressure_levels = getPressureLevels();
         retrieved_dewpoints = getRetrievedDewpoints();

         for(int i = 0; i < retrieved_dewpoints.length; i++) {

            // The 14 dewpoints are plotted against entries 14 to 27 of the 28-level grid, so i +
            // 14 never exceeds 27. Levels at pressures below TOP_MOISTURE_PRESSURE are skipped.
            if(retrieved_dewpoints[i] != -32768 && pressure_levels[i + 14] != -32768 && pressure_levels[i + 14] >= TOP_MOISTURE_PRESSURE) {

               dewpoint_profiles[0].addItem(pressure_levels[i + 14], retrieved_dewpoints[i]);
            }
         }

         // No MW-only moisture is available, so this profile stays empty but is still cleaned and
         // typed below.
         dewpoint_profiles[1] = new Profile(0, "  mw-only", 0, Color.black, 1, 1);

         // Clean the profiles against the surface pressure and set their type.
         for(int i = 0; i < dewpoint_profiles.length; i++) {

            dewpoint_profiles[i].cleanProfile(surface_pressure);
            dewpoint_profiles[i].setProfileType(3);
         }
      }

      return dewpoint_profiles;
   }


   // Returns the water vapor profiles.  Always a 2 element array.  If
   // the record has no data, both entries are null.
   public Profile[] getWaterVaporProfiles() {

      float surface_pressure;
      float pressure_levels[];
      float water_vapors[];
      String group_description = "";
      Profile water_vapor_profiles[];

      water_vapor_profiles = new Profile[2];

      // If we do not have any data, return all nulls.
      if(containsData() == false) {

         for(int i = 0; i < 2; i++) {

            water_vapor_profiles[i] = null;
         }

      } else {

         surface_pressure = getSurfacePressure();
         group_description = getGroupDescription();

         // Add the water vapor entries.
         water_vapor_profiles[0] = new Profile(0, group_description, 0, Color.black, 1, 1);
         water_vapors = getRetrievedWaterVapor();
         pressure_levels = getWaterVaporPressures();

         for(int i = 0; i < water_vapors.length; i++) {

            if(water_vapors[i] != -32768 && pressure_levels[i] != -32768 && pressure_levels[i] >= TOP_MOISTURE_PRESSURE) {

               water_vapor_profiles[0].addItem(pressure_levels[i], water_vapors[i]);
            }
         }

         // Empty MW-only profile, as for dewpoints.
         water_vapor_profiles[1] = new Profile(0, "  mw-only", 0, Color.black, 1, 1);

         // Clean the profiles against the surface pressure and set their type.
         for(int i = 0; i < water_vapor_profiles.length; i++) {

            water_vapor_profiles[i].cleanProfile(surface_pressure);
            water_vapor_profiles[i].setProfileType(2);
         }
      }

      return water_vapor_profiles;
   }


   // Returns the temperature K profiles.
   public Profile[] getTemperatureKProfiles(Profile k_profile) {

      Profile temperature_profiles[];
      Profile k_temperature_profiles[];

      float surface_pressure;
      float pressures[];
      float k_pressures[];
      float uncertainties[];
      float profile_pressures[];
      float profile_values[];
      float k_temperature_data[];

      temperature_profiles = getTemperatureProfiles();

      k_temperature_profiles = new Profile[temperature_profiles.length];

      // With no data or no K profile, an array of nulls of the same length is returned.
      if(containsData() == true && k_profile != null) {

         surface_pressure = getSurfacePressure();

         pressures = k_profile.getPressures();
         k_pressures = k_profile.getValues();
         uncertainties = k_profile.getUncertainties();

         for(int i = 0; i < temperature_profiles.length; i++) {

            if(temperature_profiles[i] != null) {

               k_temperature_profiles[i] = new Profile(0, "K Temperature", 0, Color.black, 1, 1);

               // Get the temperature profiles.
               profile_pressures = temperature_profiles[i].getPressures();
               profile_values = temperature_profiles[i].getValues();

               // Interpolate the temperatures to the pressure levels of the K profile.
               k_temperature_data = PressureConverter.interpolateLevelData(pressures, profile_pressures, profile_values);
               float ratio;
               for(int j = 0; j < pressures.length; j++) {

                  // K = |interpolated value - K profile value| / uncertainty
                  ratio = -32768;

                  if(k_pressures[j] != -32768 && k_temperature_data[j] != -32768 && uncertainties[j] != -32768) {

                     // Example: |250 - 248| / 0.5 = 4.0. This is float division, so a zero
                     // uncertainty gives Infinity or NaN rather than an exception.
                     ratio = Math.abs(k_temperature_data[j] - k_pressures[j]) / uncertainties[j];
                  }

                  if(ratio != -32768) {

                     k_temperature_profiles[i].addItem(pressures[j], ratio);
                  }
               }
            }
         }

         // Clean the profiles against the surface pressure and set their type.
         for(int i = 0; i < k_temperature_profiles.length; i++) {

            // Every entry must be non-null here. That holds because the source profiles are both
            // built whenever the record contains data.
            k_temperature_profiles[i].cleanProfile(surface_pressure);
            k_temperature_profiles[i].setProfileType(1);
         }
      }

      return k_temperature_profiles;
   }

   // Returns the moisture K profiles.
   public Profile[] getMoistureKProfiles(Profile k_profile) {

      Profile moisture_profiles[];
      Profile k_moisture_profiles[];

      float surface_pressure;
      float pressures[];
      float k_pressures[];
      float uncertainties[];
      float profile_pressures[];
      float profile_values[];
      float k_temperature_data[];

      moisture_profiles = getWaterVaporProfiles();

      k_moisture_profiles = new Profile[moisture_profiles.length];

      if(containsData() == true && k_profile != null) {

         surface_pressure = getSurfacePressure();

         pressures = k_profile.getPressures();
         k_pressures = k_profile.getValues();
         uncertainties = k_profile.getUncertainties();

         float tmp;

         for(int i = 0; i < moisture_profiles.length; i++) {

            if(moisture_profiles[i] != null) {

               k_moisture_profiles[i] = new Profile(0, "K Moisture", 0, Color.black, 1, 2);

               // Get the moisture profiles.
               profile_pressures = moisture_profiles[i].getPressures();
               profile_values = moisture_profiles[i].getValues();

               // Interpolate the moisture to the pressure levels of the K profile.
               k_temperature_data = PressureConverter.interpolateLevelData(pressures, profile_pressures, profile_values);
               float ratio;
               for(int j = 0; j < pressures.length; j++) {

                  // K = |interpolated value - K profile mixing ratio| / uncertainty
                  ratio = -32768;
                  tmp = -32768;

                  // The K profile value is converted to a mixing ratio at its own pressure before
                  // it is compared with the interpolated moisture.
                  if(k_pressures[j] != -32768)
                     tmp = EdgeUtils.convertToMixingRatio(pressures[j], k_pressures[j]);

                  if(tmp != -32768 && k_temperature_data[j] != -32768 && uncertainties[j] != -32768) {

                     ratio = Math.abs(k_temperature_data[j] - tmp) / uncertainties[j];
                  }

                  if(ratio != -32768) {
                     k_moisture_profiles[i].addItem(pressures[j], ratio);
                  }
               }
            }
         }

         // Clean the profiles against the surface pressure and set their type.
         for(int i = 0; i < k_moisture_profiles.length; i++) {

            k_moisture_profiles[i].cleanProfile(surface_pressure);
            k_moisture_profiles[i].setProfileType(2);
         }
      }

      return k_moisture_profiles;
   }

   // Builds a Vector of data in the form, which is then used
   // to build the vstat configuration file.
   public Vector getDataForVstats(int profile_to_use) {

      Vector the_data = null;
      float retrieved_temps[];
      float pressure_levels[];
      float retrieved_mixing_ratio[];

      pressure_levels = getPressureLevels();

      // Create some empty data that we can put in the places that
      // vstat requires data for but AIRS does not have.
      float quality_flags[] = new float[pressure_levels.length];
      Arrays.fill(quality_flags, -32768);
      float surface_pressure = getSurfacePressure();
      float tpw_data = getTPW();

      // Any profile_to_use other than 0, 1 or 5 returns null.
      if(profile_to_use == 1 ||
         profile_to_use == 0) {

         the_data = new Vector(10);

         retrieved_temps = getRetrievedTemps();

         // The moisture entry holds the retrieved dewpoints.
         retrieved_mixing_ratio = getRetrievedDewpoints();

         // The receiver reads these ten entries by position: pressure, temperature, flags,
         // pressure, moisture, flags, surface pressure, TPW, QC pass, source name. The order must
         // not change.
         the_data.add(pressure_levels);
         the_data.add(retrieved_temps);
         the_data.add(quality_flags);
         the_data.add(pressure_levels);
         the_data.add(retrieved_mixing_ratio);
         the_data.add(quality_flags);
         the_data.add(surface_pressure);
         the_data.add(tpw_data);
         the_data.add(getQCFlag());
         the_data.add("AIRS");

      } else if(profile_to_use == 5) {

         the_data = new Vector(10);

         retrieved_temps = getMWOnlyTemps();

         // No moisture data for the MW-only profile.
         retrieved_mixing_ratio = new float[retrieved_temps.length];
         Arrays.fill(retrieved_mixing_ratio, -32768);

         the_data.add(pressure_levels);
         the_data.add(retrieved_temps);
         the_data.add(quality_flags);
         the_data.add(pressure_levels);
         the_data.add(retrieved_mixing_ratio);
         the_data.add(quality_flags);
         the_data.add(surface_pressure);
         the_data.add(tpw_data);
         the_data.add(getQCFlag());
         the_data.add("AIRS");

      }

      return the_data;
   }

   // Returns the pressure levels associated with the profiles.
   // The size of this array should the size of the profiles for the
   // temperature parameters.
   private float[] getPressureLevels() {

      float[] pressure_levels;
      float max_pressure;

      // 28 levels, stored in buffer[42] to buffer[69].
      pressure_levels = new float[28];

      // Get the maximum pressure for this profile.  This value is stated in the data.
      max_pressure = buffer[122] / 10.0f;

      // Get the pressures.  They are stored in reverse order,
      // so fill the array back to front.
      for(int i = 0; i < 28; i++) {

         // Reversal example: buffer[42] lands in index 27 and buffer[69] in index 0. A stored
         // 10132 becomes 1013.2.
         if(buffer[42 + i] == -32768) {

            pressure_levels[27-i] = -32768;
         } else {

            pressure_levels[27-i] = buffer[42 + i] / 10.0f;

            if(pressure_levels[27-i] > max_pressure)
               pressure_levels[27-i] = -32768;
         }
      }

      return pressure_levels;
   }


   // Returns the fixed pressure levels associated with the water vapors.
   // Levels deeper than the maximum pressure of the record are set to -32768.
   private float[] getWaterVaporPressures() {

      float[] pressure_levels;
      float max_pressure;

      pressure_levels = new float[14];
      pressure_levels[0] = 62.5f;
      pressure_levels[1] = 88.8f;
      pressure_levels[2] = 131.3f;
      pressure_levels[3] = 181.3f;
      pressure_levels[4] = 231.3f;
      pressure_levels[5] = 281.3f;
      pressure_levels[6] = 362.5f;
      pressure_levels[7] = 462.5f;
      pressure_levels[8] = 562.5f;
      pressure_levels[9] = 662.5f;
      pressure_levels[10] = 793.8f;
      pressure_levels[11] = 896.9f;
      pressure_levels[12] = 971.8f;
      pressure_levels[13] = 1062.5f;

      // The same maximum-pressure limit as the temperature levels, applied to the fixed moisture
      // levels.
      max_pressure = buffer[122] / 10.0f;

      for(int i = 0; i < 14; i++) {

         if(pressure_levels[i] > max_pressure) {

            pressure_levels[i] = -32768;
         }
      }

      return pressure_levels;
   }


   // Returns the retrieved temperatures.
   private float[] getRetrievedTemps() {

      float[] retrieved_temps;
      float[] pressure_levels;
      float surface_pressure;

      retrieved_temps = new float[28];

      pressure_levels = getPressureLevels();

      surface_pressure = getSurfacePressure();

      // Get the retrieved temperatures.  They are stored in reverse
      // order, so fill the array back to front.
      for(int i = 0; i < 28; i++) {

         if(buffer[128 + i] == -32768) {
            retrieved_temps[27-i] = -32768;
         } else {
            // Temperatures are scaled by 1/64, so a stored 18432 becomes 288.0.
            retrieved_temps[27-i] = buffer[128 + i] / 64.0f;
         }

         // Toss out levels below the surface pressure.
         if(surface_pressure != -32768) {

            if(pressure_levels[i] > surface_pressure) {

               retrieved_temps[i] = -32768;
            }
         }
      }

      return retrieved_temps;
   }

   // Returns the retrieved temperatures for the MW Only profile.
   private float[] getMWOnlyTemps() {

      float[] gts_temps;
      float[] pressure_levels;
      float surface_pressure;

      gts_temps = new float[28];

      pressure_levels = getPressureLevels();

      surface_pressure = getSurfacePressure();

      // Get the MW-only temperatures.  They are stored in reverse
      // order, so fill the array back to front.
      for(int i = 0; i < 28; i++) {

         if(buffer[494 + i] == -32768) {

            gts_temps[27 - i] = -32768;
         } else {

            gts_temps[27-i] = buffer[494 + i] / 64.0f;
         }

         // Toss out levels below the surface pressure.
         if(surface_pressure != -32768) {

            if(pressure_levels[i] > surface_pressure) {

               gts_temps[i] = -32768;
            }
         }
      }

      return gts_temps;
   }

   // Returns the retrieved water vapors.
   private float[] getRetrievedWaterVapor() {

      float[] retrieved_water_vapor;
      float[] pressure_levels;
      float surface_pressure;

      retrieved_water_vapor = new float[14];

      pressure_levels = getWaterVaporPressures();

      surface_pressure = getSurfacePressure();

      // Get the water vapors.  They are stored in reverse
      // order, so fill the array back to front.
      for(int i = 0; i < 14; i++) {

         if(buffer[547 + i] == -32768) {

            retrieved_water_vapor[13 - i] = -32768;
         } else {

            // Stored as 1024 times the natural log. A stored 0 gives 1.0 and 2048 gives about
            // 7.389. Results below .001 are treated as missing on the next line.
            retrieved_water_vapor[13 - i] = (float)Math.exp(buffer[547 + i] / 1024.0);
         }

         if(retrieved_water_vapor[13 - i] < .001f)
            retrieved_water_vapor[13 - i] = -32768f;

         // Toss out levels below the surface pressure.
         if(surface_pressure != -32768) {

            if(pressure_levels[13 - i] > surface_pressure) {

               retrieved_water_vapor[13 - i] = -32768;
            }
         }
      }

      return retrieved_water_vapor;
   }

   // Returns the retrieved dewpoints.
   private float[] getRetrievedDewpoints() {

      float[] retrieved_dewpoints;
      float[] pressure_levels;
      float[] retrieved_water_vapors;
      float surface_pressure;

      retrieved_dewpoints = new float[14];

      retrieved_water_vapors = getRetrievedWaterVapor();
      pressure_levels = getWaterVaporPressures();
      surface_pressure = getSurfacePressure();

      // Convert the water vapors to dewpoints.
      for(int i = 0; i < 14; i++) {

         if(retrieved_water_vapors[i] == -32768) {

            retrieved_dewpoints[i] = -32768;
         } else {

            // The conversion uses the fixed water vapor pressure of the same index.
            retrieved_dewpoints[i] = EdgeUtils.convertToDewPoint(retrieved_water_vapors[i], pressure_levels[i]);
         }

         // Toss out levels below the surface pressure.
         if(surface_pressure != -32768) {

            if(pressure_levels[i] > surface_pressure) {

               retrieved_dewpoints[i] = -32768;
            }
         }
      }

      return retrieved_dewpoints;
   }

   // Returns the total precipitable water of the retrieved water vapors.
   private float getTPW() {

      return EdgeUtils.calculateTPW(getRetrievedWaterVapor(), getWaterVaporPressures(), -32768, -32768);
   }

   /************************/
   /* Data group Info Code */
   /************************/

   // Add the time and geolocation of the individual groups to the end of the label.
   public Vector getGroupCollocationInfo() {

      Vector info = new Vector();

      // Gives one row of five values when the record has data, otherwise an empty Vector.
      if(containsData() == true) {

         Vector data = new Vector(5);

         data.add(getGroupDescription());
         data.add(EdgeUtils.twoDigits(getLatitude()));
         data.add(EdgeUtils.twoDigits(getLongitude()));
         data.add(getDateString());
         data.add(getTimeString() + " Z");

         info.add(data);
      }

      return info;
   }

   // Return the temperature profiles associated with this record.
   public Vector getTemperatureData() {

      Vector profiles = new Vector();
      Profile temperature_profiles[];

      if(containsData() == true) {

         temperature_profiles = getTemperatureProfiles();

         if(temperature_profiles[0] != null) {

            temperature_profiles[0].setLabel("Retrieval");
         }

         for(int i = 0; i < temperature_profiles.length; i++) {

            if(temperature_profiles[i] != null) {

               profiles.add(temperature_profiles[i]);
            }
         }
      }
      return profiles;
   }

   // Return the dewpoint temperature profiles associated with this record.
   public Vector getDewpointTemperatureData() {

      Vector profiles = new Vector();

      Profile dewpoint_profiles[];

      if(containsData() == true) {

         dewpoint_profiles = getDewpointProfiles();

         if(dewpoint_profiles[0] != null) {

            dewpoint_profiles[0].setLabel("Retrieval");
         }

         for(int i = 0; i < dewpoint_profiles.length; i++) {

            if(dewpoint_profiles[i] != null) {

               profiles.add(dewpoint_profiles[i]);
            }
         }
      }
      return profiles;
   }


   // Return the water vapor profiles associated with this record.
   public Vector getWaterVaporData() {

      Vector profiles = new Vector();
      Profile water_vapor_profiles[];
      if(containsData() == true) {

         water_vapor_profiles = getWaterVaporProfiles();
         if(water_vapor_profiles[0] != null) {

            water_vapor_profiles[0].setLabel("Retrieval");
         }

         for(int i = 0; i < water_vapor_profiles.length; i++) {

            if(water_vapor_profiles[i] != null) {

               profiles.add(water_vapor_profiles[i]);
            }
         }
      }

      return profiles;
   }

   // Returns the data that this class contains in a vector for display to the user.
   public Vector getDataGroupData() {

      Vector data = null;
      Vector tmp_data;

      // Returns null when the record has no data, so callers must check for it.
      if(contains_data == true) {

         data = new Vector();

         data.add(new JLabel(" "));
         data.add(new JLabel("<html><font size=+1><bold>" +
            getGroupDescription() + "</bold></font></html>"));

         data.add(new JLabel(" "));

         tmp_data = buildParameterTable();
         for(int i = 0; i < tmp_data.size(); i++) {

            data.add(tmp_data.elementAt(i));
         }

         tmp_data = buildLayerDataTable();

         for(int i = 0; i < tmp_data.size(); i++) {

            data.add(tmp_data.elementAt(i));
         }
      }

      return data;
   }

   // Builds a table of the parameter data for display to the user.
   private Vector buildParameterTable() {

      Vector vector_data = new Vector();
      Vector column_names = new Vector();
      Vector row_data = new Vector();
      Vector line_data;

      column_names.add("");
      column_names.add("");

      // Quality flag.
      line_data = new Vector(2);
      line_data.add("Quality Flag");

      if(getQCFlag() == true) {

         line_data.add("Pass");

      } else {

         line_data.add("Fail");
      }

      row_data.add(line_data);

      line_data = new Vector(2);
      line_data.add(" ");
      line_data.add(" ");
      row_data.add(line_data);

      // Retrieval flag.
      line_data = new Vector(2);
      line_data.add("Retrieval Flag");

      if(buffer[9] != -32768) {

         line_data.add("" + buffer[9]);

      } else {

         line_data.add("not available");
      }

      row_data.add(line_data);

      // Sat altitude at nadir km.
      line_data = new Vector(2);
      line_data.add("Sat Altitude At Nadir");

      if(buffer[14] != -32768) {

         // Altitude is scaled by 1/10 and the attitude angles below by 1/128.
         line_data.add(EdgeUtils.oneDigit(buffer[14] / 10.0f) + " km");

      } else {

         line_data.add("not available");
      }

      row_data.add(line_data);

      // Sat altitude roll angle nadir.
      line_data = new Vector(2);
      line_data.add("Sat Altitude Roll Angle At Nadir");

      if(buffer[15]
         != -32768) {

         line_data.add(EdgeUtils.oneDigit(buffer[15] / 128.0f));

      } else {

         line_data.add("not available");
      }

      row_data.add(line_data);

      // Sat altitude pitch angle nadir.
      line_data = new Vector(2);
      line_data.add("Sat Altitude Pitch Angle At Nadir");

      if(buffer[16]
         != -32768) {

         line_data.add(EdgeUtils.oneDigit(buffer[16] / 128.0f));

      } else {

         line_data.add("not available");
      }

      row_data.add(line_data);

      // Sat altitude yaw angle nadir.
      line_data = new Vector(2);
      line_data.add("Sat Altitude Yaw Angle At Nadir");

      if(buffer[17]
         != -32768) {

         line_data.add(EdgeUtils.oneDigit(buffer[17] / 128.0f));

      } else {

         line_data.add("not available");
      }

      row_data.add(line_data);

      // Filler row.
      line_data = new Vector(2);
      line_data.add(" ");
      line_data.add(" ");
      row_data.add(line_data);

      // Sat geolocation QA flag.
      line_data = new Vector(2);
      line_data.add("Sat Geolocation QA Flag");

      if(buffer[18]
         != -32768) {

         line_data.add("" + buffer[18]);

      } else {

         line_data.add("not available");
      }

      row_data.add(line_data);

      // Glint geolocation QA flag.
      line_data = new Vector(2);
      line_data.add("Glint Geolocation QA Flag");

      if(buffer[19]
         != -32768) {

         line_data.add("" + buffer[19]);

      } else {

         line_data.add("not available");
      }

      row_data.add(line_data);

      // Moon geolocation QA flag.
      line_data = new Vector(2);
      line_data.add("Moon Geolocation QA Flag");

      if(buffer[20]
         != -32768) {

         line_data.add("" + buffer[20]);

      } else {

         line_data.add("not available");
      }

      row_data.add(line_data);

      // Footprint geolocation QA flag.
      line_data = new Vector(2);
      line_data.add("Footprint Geolocation QA Flag");

      if(buffer[21]
         != -32768) {

         line_data.add("" + buffer[21]);

      } else {

         line_data.add("not available");
      }

      row_data.add(line_data);

      // Sat zenith geolocation QA flag.
      line_data = new Vector(2);
      line_data.add("Sat Zenith Geolocation QA Flag");

      if(buffer[22]
         != -32768) {

         line_data.add("" + buffer[22]);

      } else {

         line_data.add("not available");
      }

      row_data.add(line_data);

      // Demgeoga Geolocation QA flag.
      line_data = new Vector(2);
      line_data.add("Demgeoga Geolocation QA Flag");

      if(buffer[23]
         != -32768) {

         line_data.add("" + buffer[23]);

      } else {

         line_data.add("not available");
      }

      row_data.add(line_data);

      // Filler row.
      line_data = new Vector(2);
      line_data.add(" ");
      line_data.add(" ");
      row_data.add(line_data);

      // Nadir TAI year.
      line_data = new Vector(2);
      line_data.add("Nadir TAI Year");

      if(buffer[24]
         != -32768) {

         line_data.add("" + buffer[24]);

      } else {

         line_data.add("not available");
      }

      row_data.add(line_data);

      // Nadir TAI month day.
      line_data = new Vector(2);
      line_data.add("Nadir TAI Month/Day");

      if(buffer[25]
         != -32768) {

         line_data.add("" + buffer[25]);

      } else {

         line_data.add("not available");
      }

      row_data.add(line_data);

      // Nadir TAI hour.
      line_data = new Vector(2);
      line_data.add("Nadir TAI Hour");

      if(buffer[26] != -32768) {

         line_data.add("" + buffer[26]);

      } else {

         line_data.add("not available");
      }

      row_data.add(line_data);

      // Nadir TAI minute seconds.
      line_data = new Vector(2);
      line_data.add("Nadir TAI Minute/Second");

      if(buffer[27]
         != -32768) {

         line_data.add("" + buffer[27]);

      } else {

         line_data.add("not available");
      }

      row_data.add(line_data);

      // Filler row.
      line_data = new Vector(2);
      line_data.add(" ");
      line_data.add(" ");
      row_data.add(line_data);

      // Sat latitude.
      line_data = new Vector(2);
      line_data.add("Sat Geodetic Latitude");

      if(buffer[28]
         != -32768) {

         line_data.add(EdgeUtils.twoDigits(buffer[28] / 128.0f));

      } else {

         line_data.add("not available");
      }

      row_data.add(line_data);

      // Sat longitude.
      line_data = new Vector(2);
      line_data.add("Sat Geodetic Longitude");

      if(buffer[29]
         != -32768) {

         line_data.add(EdgeUtils.twoDigits(buffer[29] / 128.0f));

      } else {

         line_data.add("not available");
      }

      row_data.add(line_data);

      // Node type
      line_data = new Vector(2);
      line_data.add("Orbital Node");

      // Any other code, including the fill value, shows "not available".
      if(buffer[30] == 65) {

         line_data.add("Ascending");

      } else if(buffer[30] == 68) {

         line_data.add("Descending");

      } else if(buffer[30] == 69) {

         line_data.add("E");

      } else {

         line_data.add("not available");
      }

      row_data.add(line_data);

      // Spacecraft Zenith angle
      line_data = new Vector(2);
      line_data.add("Spacecraft Zenith Angle");

      if(buffer[31] != -32768) {

         line_data.add(EdgeUtils.twoDigits(buffer[31] / 128.0f));

      } else {

         line_data.add("not available");
      }

      row_data.add(line_data);

      // Spacecraft azimuth angle
      line_data = new Vector(2);
      line_data.add("Spacecraft Azimuth Angle");

      if(buffer[32] != -32768) {

         line_data.add(EdgeUtils.twoDigits(buffer[32] / 128.0f));

      } else {

         line_data.add("not available");
      }

      row_data.add(line_data);

      // Solar zenith angle.
      line_data = new Vector(2);
      line_data.add("Solar Zenith Angle");

      if(buffer[33] != -32768) {

         line_data.add(EdgeUtils.twoDigits(buffer[33] / 128.0f));

      } else {

         line_data.add("not available");
      }

      row_data.add(line_data);

      // Solar azimuth angle.
      line_data = new Vector(2);
      line_data.add("Solar Azimuth Angle");

      if(buffer[34] != -32768) {

         line_data.add(EdgeUtils.twoDigits(buffer[34] / 128.0f));

      } else {

         line_data.add("not available");
      }

      row_data.add(line_data);

      // Solar latitude.
      line_data = new Vector(2);
      line_data.add("Solar Geodetic Latitude");

      if(buffer[35] != -32768) {

         line_data.add(EdgeUtils.twoDigits(buffer[35] / 128.0f));

      } else {

         line_data.add("not available");
      }

      row_data.add(line_data);

      // Solar longitude.
      line_data = new Vector(2);
      line_data.add("Solar Geodetic Longitude");

      if(buffer[36] != -32768) {

         line_data.add(EdgeUtils.twoDigits(buffer[36] / 128.0f));

      } else {

         line_data.add("not available");
      }

      row_data.add(line_data);

      // Filler row.
      line_data = new Vector(2);
      line_data.add(" ");
      line_data.add(" ");
      row_data.add(line_data);

      // Footprint to sun glint distance.
      line_data = new Vector(2);
      line_data.add("Footprint to Sun Glint Distance");

      if(buffer[37] != -32768) {

         line_data.add("" + buffer[37]);

      } else {

         line_data.add("not available");
      }

      row_data.add(line_data);

      // Mean topography.
      line_data = new Vector(2);
      line_data.add("Mean Topography");

      if(buffer[38] != -32768) {

         line_data.add(EdgeUtils.fourDigits(buffer[38] / 1000.0f) + " meters");

      } else {

         line_data.add("not available");
      }

      row_data.add(line_data);

      // Mean topography error.
      line_data = new Vector(2);
      line_data.add("Topography Error Estimate");

      if(buffer[39] != -32768) {

         line_data.add(EdgeUtils.fourDigits(buffer[39] / 1000.0f));

      } else {

         line_data.add("not available");
      }

      row_data.add(line_data);

      // Land fraction.
      line_data = new Vector(2);
      line_data.add("Land Fraction");

      if(buffer[40] != -32768) {

         line_data.add(EdgeUtils.fourDigits(buffer[40] / 1000.0f));

      } else {

         line_data.add("not available");
      }

      row_data.add(line_data);

      // Land fraction error estimate.
      line_data = new Vector(2);
      line_data.add("Land Fraction Error Estimate");

      if(buffer[41] != -32768) {

         line_data.add(EdgeUtils.fourDigits(buffer[41] / 1000.0f));

      } else {

         line_data.add("not available");
      }

      row_data.add(line_data);

      //Filler row.
      line_data = new Vector(2);
      line_data.add(" ");
      line_data.add(" ");
      row_data.add(line_data);

      // Surface pressure QA.
      line_data = new Vector(2);
      line_data.add("Surface Pressure Guess QA Flag");

      if(buffer[114] != -32768) {

         line_data.add("" + buffer[114]);

      } else {

         line_data.add("not available");
      }

      row_data.add(line_data);

      // Surface pressure QA.
      line_data = new Vector(2);
      line_data.add("Surface Pressure Guess QA Flag");

      if(buffer[114] != -32768) {

         line_data.add("" + buffer[114]);

      } else {

         line_data.add("not available");
      }

      row_data.add(line_data);

      // Surface pressure 1st guess.
      line_data = new Vector(2);
      line_data.add("Surface Pressure 1st Guess");

      if(buffer[115] != -32768) {

         line_data.add(EdgeUtils.oneDigit(buffer[115] / 10.0f));

      } else {

         line_data.add("not available");
      }

      row_data.add(line_data);


      // Max pressure with temp QA flag at 0.
      line_data = new Vector(2);
      line_data.add("Max Pressure at which Temp QA=0");

      if(buffer[121] != -32768) {

         line_data.add(EdgeUtils.oneDigit(buffer[121] / 10.0f));

      } else {

         line_data.add("not available");
      }

      row_data.add(line_data);

      // Max pressure with temp QA flag at 0 or 1.
      line_data = new Vector(2);
      line_data.add("Max Pressure at which Temp QA=0/1");

      if(buffer[122] != -32768) {

         line_data.add(EdgeUtils.oneDigit(buffer[122] / 10.0f));

      } else {

         line_data.add("not available");
      }

      row_data.add(line_data);

      // QA flag for temp above.
      line_data = new Vector(2);
      line_data.add("QA Flag For Temp Above");

      if(buffer[125] != -32768) {

         line_data.add("" + buffer[125]);

      } else {

         line_data.add("not available");
      }

      row_data.add(line_data);

      // QA flag for temp above/below.
      line_data = new Vector(2);
      line_data.add("QA Flag For Temp Above/Below");

      if(buffer[126] != -32768) {

         line_data.add("" + buffer[126]);

      } else {

         line_data.add("not available");
      }

      row_data.add(line_data);

      // QA flag for temp below.
      line_data = new Vector(2);
      line_data.add("QA Flag For Temp Below");

      if(buffer[127] != -32768) {

         line_data.add("" + buffer[127]);

      } else {

         line_data.add("not available");
      }

      row_data.add(line_data);

      // Filler row.
      line_data = new Vector();
      line_data.add(" ");
      line_data.add(" ");
      row_data.add(line_data);

      float pressure_levels[] = getPressureLevels();

      float retrieved_temps[] = getRetrievedTemps();

      float water_vapor_pressures[] = getWaterVaporPressures();
      float dewpoint_temps[] = getRetrievedDewpoints();
      float mixing_ratio[] = new float[dewpoint_temps.length];
      for(int i = 0; i < dewpoint_temps.length; i++) {
         // Mixing ratios are derived from the dewpoints at the fixed water vapor pressures.
         mixing_ratio[i] = EdgeUtils.convertToMixingRatio(water_vapor_pressures[i], dewpoint_temps[i]);
      }

      Stability stability = new Stability(pressure_levels, retrieved_temps, 
         water_vapor_pressures, mixing_ratio);

      String stability_data[];

      // Each parameter row shows element 0 with element 1 in parentheses. The value (element 2) is
      // followed by element 3 only when the value is not blank.
      for(int i = 0; i < 33; i++) {

         stability_data = stability.getStabilityParameter(i);
         line_data = new Vector(2);
         line_data.add(stability_data[0] + " (" + stability_data[1] + ")");

         String tmp = stability_data[2];

         if(!tmp.equals(" ") && !tmp.equals("")) tmp = tmp + " " + stability_data[3];

         line_data.add(tmp);

         row_data.add(line_data);
      }

      JTable the_table = new JTable(row_data, column_names);
      the_table.setShowHorizontalLines(false);
      the_table.setShowVerticalLines(false);
      // Auto-resize is off, so the preferred widths set below are kept.
      the_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

      EdgeUtils.adjustTableColumnPreferredWidths(the_table, 10);

      JPanel panel = new JPanel();
      panel.setBackground(Color.white);

      FlowLayout flo = new FlowLayout(FlowLayout.LEFT);
      panel.setLayout(flo);
      panel.add(the_table);

      vector_data.add(panel);

      return vector_data;
   }

   // Builds a table of the layer data.
   public Vector buildLayerDataTable() {

      Vector data = new Vector();
      Vector line_data;

      data.add(new JLabel(" "));
      data.add(new JLabel("<html><font size=+1><bold>Layer Data</bold></font></html>"));

      Vector column_names = new Vector();
      column_names.add("Pressure");
      column_names.add("Atmospheric\nTemperature");
      column_names.add("Temperature\nError Estimate");
      column_names.add("MW-Only\nTemperature");
      column_names.add("Water Vapor\nMixing Ratio");
      column_names.add("WVMR\nError Est");
      column_names.add("Satur Mixing Ratio\nEquilibrium");
      column_names.add("Satur Mixing Ratio\nLiquid");
      column_names.add("Ozone\nMixing Ratio");
      column_names.add("Ozone\nError Est");
      column_names.add("Geopotential\nHeights");
      column_names.add("Geop Height\nMW-Only");

      Vector row_data = new Vector();

      // Rows run from index 27 down to 0, matching the reversed order used by getPressureLevels.
      // Moisture columns exist only for i < 14 and are blank in the other rows.
      for(int i = 27; i >= 0; i--) {

         line_data = new Vector(12);

         // Pressure.
         if(buffer[42 + i] != -32768) {

            line_data.add(EdgeUtils.oneDigit(buffer[42 + i] / 10.0f));

         } else {

            line_data.add(" ");
         }

         // Retrieved temperature.
         if(buffer[128 + i] != -32768) {

            line_data.add(EdgeUtils.twoDigits(buffer[128 + i] / 64.0f));

         } else {

            line_data.add(" ");
         }

         // Retrieved temperature error estimate.
         if(buffer[156 + i] != -32768) {

            line_data.add(EdgeUtils.twoDigits(buffer[156 + i] / 64.0f));

         } else {

            line_data.add(" ");
         }

         // MW-only temperature.
         if(buffer[494 + i] != -32768) {

            line_data.add(EdgeUtils.twoDigits(buffer[494 + i] / 64.0f));

         } else {

            line_data.add(" ");
         }

         // Water vapor mixing ratio.
         if(i < 14 && buffer[547 + i] != -32768) {

            // Same log encoding as getRetrievedWaterVapor, but without the .001 cut-off.
            line_data.add(EdgeUtils.fourDigits((float)Math.exp(buffer[547 + i] / 1024.0)));

         } else {

            line_data.add(" ");
         }

         // Water vapor mixing ratio error est.
         if(i < 14 && buffer[561 +
            i] != -32768) {

            line_data.add(EdgeUtils.fourDigits((float)Math.exp(buffer[561 + i] / 1024.0)));

         } else {

            line_data.add(" ");
         }

         // Saturation water vapor mixing ratio equil.
         if(i < 14 && buffer[577 + i] !=
            -32768) {

            line_data.add(EdgeUtils.fourDigits((float)Math.exp(buffer[577 + i] / 1024.0)));

         } else {

            line_data.add(" ");
         }

         // Saturation water vapor mixing ratio liquid.
         if(i < 14 && buffer[591 + i] != -32768) {

            line_data.add(EdgeUtils.fourDigits((float)Math.exp(buffer[591 + i] / 1024.0)));

         } else {

            line_data.add(" ");
         }

         // Ozone mixing ratio.
         if(buffer[624 + i] != -32768) {

            line_data.add(EdgeUtils.fourDigits((float)Math.exp(buffer[624 + i] / 1024.0)));

         } else {

            line_data.add(" ");
         }

         // Ozone mixing ratio error estimate.
         if(buffer[652 + i] != -32768) {

            line_data.add(EdgeUtils.fourDigits((float)Math.exp(buffer[652 + i] / 1024.0)));

         } else {

            line_data.add(" ");
         }

         // Retrieval geopotential heights.
         if(buffer[772 + i] != -32768) {

            line_data.add("" + buffer[772 + i]);

         } else {

            line_data.add(" ");
         }

         // MW-only geopotential heights.
         if(buffer[800 + i] != -32768) {

            line_data.add("" + buffer[800 + i]);

         } else {

            line_data.add(" ");
         }

         row_data.add(line_data);
      }

      JTable the_table = new JTable(row_data, column_names);
      the_table.setShowHorizontalLines(true);
      the_table.setShowVerticalLines(true);
      the_table.setGridColor(Color.gray);
      the_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

      // Create a multi-lined header renderer for the table columns.
      MultiLineHeaderRenderer mlhr = new MultiLineHeaderRenderer();
      Enumeration e = the_table.getColumnModel().getColumns();
      TableColumn column;
      while(e.hasMoreElements()) {

         column = (TableColumn)e.nextElement();
         column.setHeaderRenderer(mlhr);
      }

      EdgeUtils.adjustTableColumnPreferredWidths(the_table, 5);

      JPanel panel = new JPanel();
      panel.setBackground(Color.white);

      panel.setLayout(new BorderLayout());
      // A JTable shows its header only inside a JScrollPane, so the header is added to the panel
      // directly.
      panel.add(the_table.getTableHeader(), BorderLayout.PAGE_START);
      panel.add(the_table, BorderLayout.CENTER);

      JPanel menu_panel = new JPanel();
      menu_panel.setBackground(Color.white);
      FlowLayout flo = new FlowLayout(FlowLayout.LEFT);
      menu_panel.setLayout(flo);
      menu_panel.add(panel);

      data.add(menu_panel);

      return data;
   }

   /**************/
   /* Save state */
   /**************/

   // The state is saved as a map of field names to values.
   public void writeExternal(ObjectOutput out) throws IOException {

      // Only the fields below are saved. The open streams and the staging buffers are not, so a
      // restored record can rebuild its filters from the temp files but cannot continue an
      // extraction. Primitives are boxed, and readExternal casts them back, so the value type
      // stored under a key must stay the same.
      HashMap<String, Object> map = new HashMap<String, Object>();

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
      map.put("qc_filename", qc_filename);
      map.put("number_of_records", number_of_records);
      map.put("buffer_index", buffer_index);
      map.put("display_record", display_record);
      map.put("availability_bit_set", availability_bit_set);
      map.put("qc_bit_set", qc_bit_set);

      out.writeObject(map);
   }

   public void readExternal(ObjectInput in) throws IOException,
         ClassNotFoundException {

      HashMap<String, Object> map = (HashMap<String, Object>) in.readObject();

      // A missing key leaves the field at its current value, so a saved state without some keys
      // still loads.
      if (map.containsKey("window_name"))
         window_name = (String)map.get("window_name");

      if (map.containsKey("data_group_name"))
         data_group_name = (String)map.get("data_group_name");

      if (map.containsKey("group_number"))
         group_number = (Integer)map.get("group_number");

      if (map.containsKey("data_group_type"))
         data_group_type = (Integer)map.get("data_group_type");

      if (map.containsKey("is_baseline_group"))
         is_baseline_group = (Boolean)map.get("is_baseline_group");

      if (map.containsKey("contains_data"))
         contains_data = (Boolean)map.get("contains_data");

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

      if (map.containsKey("number_of_records"))
         number_of_records = (Integer)map.get("number_of_records");

      if (map.containsKey("buffer_index"))
         buffer_index = (Integer)map.get("buffer_index");

      if (map.containsKey("display_record"))
         display_record = (BitSet)map.get("display_record");

      if (map.containsKey("availability_bit_set"))
         availability_bit_set = (BitSet)map.get("availability_bit_set");

      if (map.containsKey("qc_bit_set"))
         qc_bit_set = (BitSet)map.get("qc_bit_set");
   }
}
