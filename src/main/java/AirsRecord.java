/*
 * Holds one retrieval group as a 2000-slot array of 16-bit values, where -32768 marks a missing
 * value, and turns it into display values, profiles and record filter masks. For a whole file,
 * prepareForDataExtraction opens nine temp files and allocates staging arrays. extractData is then
 * called once per record, decoding a few fields into the arrays and flushing them to disk every
 * BUFFER_SIZE records, and finishDataExtraction flushes the rest and closes the files. The filter
 * methods later read the short-valued files back in chunks, cache one BitSet per criterion and AND
 * them into display_record. For a single record, addDataBuffer loads the buffer that the getters,
 * profile builders and Swing tables decode by fixed slot offsets and scale factors.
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
 * Every public method that takes a DataGroupPanel casts it to AirsGroupPanel, so callers must pass
 * that subtype or get a ClassCastException.
 */
public class AirsRecord
    extends DataGroup
    implements Externalizable
{
   //--------------------------------------------------
   // Members
   //--------------------------------------------------
    static final long serialVersionUID = 1L;

   private int class_version = 1;
   /**
    * Part of every temp file name, together with group_number, so two groups in one window write
    * to different files.
    */
   private String window_name;
   private String data_group_name;
   /**
    * Group 0 is taken as the baseline by the four-argument constructor; the number is also used in
    * the temp file names and handed to each location plotter.
    */
   private int group_number;
   /**
    * Compared with 400 in extractData and addDataBuffer to decide whether the raw record is first
    * remapped by convertToLatestFormat.
    */
   private int data_group_type;
   /**
    * A baseline group always gets a location plotter, and its availability check never admits
    * records that lack data, whatever the panel says.
    */
   private boolean is_baseline_group;
   /**
    * Set for the current buffer by addDataBuffer and read by containsData, the profile builders
    * and the table builders; extractData keeps its result in a local of the same name and leaves
    * this field unchanged.
    */
   private boolean contains_data;
   /**
    * The current record: 2000 shorts addressed by fixed slot, -32768 meaning missing. It must be
    * loaded by extractData, addDataBuffer or readExternal before any getter runs, since the
    * getters index it directly.
    */
   private short[] buffer;
   /**
    * Paths of the nine temp files, each holding one entry per record in extraction order; they are
    * handed to the plotters and kept by writeExternal so the files can be found again.
    */
   private String contains_data_filename;
   private String date_filename;
   private String time_filename;
   private String lat_filename;
   private String lon_filename;
   private String qc_filename;
   private String terrain_filename;
   private String daynight_filename;
   private String cloud_filename;
   /**
    * Open only between prepareForDataExtraction and finishDataExtraction, and never externalized.
    */
   private FileOutputStream contains_data_file;
   private FileOutputStream date_file;
   private FileOutputStream time_file;
   private FileOutputStream lat_file;
   private FileOutputStream lon_file;
   private FileOutputStream qc_file;
   private FileOutputStream terrain_file;
   private FileOutputStream daynight_file;
   private FileOutputStream cloud_file;
   /**
    * Length of every mask and the number of entries each filter sweep reads from a short-valued
    * temp file, i.e. two bytes times this count.
    */
   private int number_of_records;
   /**
    * Next free slot in the staging arrays, from 0 up to BUFFER_SIZE; writeExtractedData writes
    * this many entries and then resets it to 0.
    */
   private int buffer_index;
   /**
    * Staging arrays with one slot per record; after each flush they are refilled with 0 or -32768,
    * so a record skipped for having no data is written as empty and missing.
    */
   private short[] contains_data_buffer;
   private int[]   date_buffer;
   private int[]   time_buffer;
   private float[] lat_buffer;
   private float[] lon_buffer;
   private short[] qc_buffer;
   private short[] terrain_buffer;
   private short[] daynight_buffer;
   private short[] cloud_buffer;
   /**
    * Combined mask returned by decideWhichToDisplay; its being non-null is also what tells
    * turnAllCollocationsOn that extraction has already run.
    */
   private BitSet display_record;
   /**
    * Cached result of each filter sweep, bit i for record i; null means that sweep is rerun on the
    * next decideWhichToDisplay call.
    */
   private BitSet availability_bit_set;
   private BitSet qc_bit_set;
   private BitSet terrain_bit_set;
   private BitSet daynight_bit_set;
   private BitSet cloud_bit_set;

   /**
    * Used both as the number of records staged before a flush and as the number of entries read
    * per chunk when a filter sweep reads a temp file back.
    */
   private static final int BUFFER_SIZE = 100;

   /**
    * Values for the filter_type argument of decideWhichToDisplay; each names the cached mask that
    * call rebuilds.
    */
   public static final int ALL          = 0;
   public static final int AVAILABILITY = 1;
   public static final int QC           = 2;
   public static final int TERRAIN      = 3;
   public static final int DAYNIGHT     = 4;
   public static final int CLOUD        = 5;

   /**
    * Moisture points at pressures below this are left out of the dewpoint and water vapor
    * profiles; at 0 every tabulated moisture level passes, since all of them are positive.
    */
   private float TOP_MOISTURE_PRESSURE = 0f;

   //--------------------------------------------------
   // Public methods
   //--------------------------------------------------
   public AirsRecord(short[] buffer, String data_group_name , int data_group_type) {
      // Only name and type are kept here; group_number stays 0 but is_baseline_group stays false,
      // because only the four-argument constructor derives one from the other.
      super();
      this.data_group_name = data_group_name;
      this.data_group_type = data_group_type;
   }

   public AirsRecord(String window_name,
                     int group_number,
                     String data_group_name,
                     int data_group_type)
   {
      super();
      this.window_name = window_name;
      this.group_number = group_number;
      this.data_group_name = data_group_name;
      this.data_group_type = data_group_type;
      // Group number 0 marks the baseline group; any other number leaves is_baseline_group false,
      // though setIsBaselineGroup can change it later.
      if (group_number == 0)
         is_baseline_group = true;
      contains_data = false;

   }

    /**
     * Externalizable requires a public no-argument constructor; deserialization creates the object
     * through it and then calls readExternal to fill in the stored fields.
     */
    public AirsRecord() {
        super();
        contains_data = false;
    }

    /**
     * Must run before the first extractData call: it opens the temp files and allocates the
     * staging arrays and display_record that extractData, finishDataExtraction and the filters
     * rely on. The filters later read exactly number_of_records entries back from each
     * short-valued file.
     */
    public void prepareForDataExtraction(int number_of_records)
    {

      this.number_of_records = number_of_records;

      //Open all the temporary files
      String pfx;
      String sfx;
      try
      {
         // Files go under a pdisp_dir folder of the working directory; e.g. window W and group 2
         // give user.dir/pdisp_dir/W_2_qc.tmp for the QC flags. FileOutputStream does not create
         // the folder, so it has to exist already.
         String user_dir = System.getProperty("user.dir");
         pfx = user_dir + System.getProperty("file.separator") +
               "pdisp_dir" + System.getProperty("file.separator");

         //Open a temp file for the containsData boolean
         sfx = "_" + group_number + "_containsdata.tmp";
         contains_data_filename = pfx + window_name + sfx;
         // Opening with FileOutputStream truncates any file of the same name left from an earlier
         // run. If one open throws, the opens after it are skipped and the exception is only
         // printed.
         contains_data_file = new FileOutputStream(contains_data_filename);

         //Open a temp file for the dates
         sfx = "_" + group_number + "_date.tmp";
         date_filename = pfx + window_name + sfx;
         date_file = new FileOutputStream(date_filename);

         //Open a temp file for the times
         sfx = "_" + group_number + "_time.tmp";
         time_filename = pfx + window_name + sfx;
         time_file = new FileOutputStream(time_filename);

         //Open a temp file for the latitudes
         sfx = "_" + group_number + "_latitude.tmp";
         lat_filename = pfx + window_name + sfx;
         lat_file = new FileOutputStream(lat_filename);

         //Open a temp file for the longitudes
         sfx = "_" + group_number + "_longitude.tmp";
         lon_filename = pfx + window_name + sfx;
         lon_file = new FileOutputStream(lon_filename);

         //Open a temp file for the qc flags
         sfx = "_" + group_number + "_qc.tmp";
         qc_filename = pfx + window_name + sfx;
         qc_file = new FileOutputStream(qc_filename);

         //Open a temp file for the terrain flags
         sfx = "_" + group_number + "_terrain.tmp";
         terrain_filename = pfx + window_name + sfx;
         terrain_file = new FileOutputStream(terrain_filename);

         //Open a temp file for the daynight flags
         sfx = "_" + group_number + "_daynight.tmp";
         daynight_filename = pfx + window_name + sfx;
         daynight_file = new FileOutputStream(daynight_filename);

         //Open a temp file for the cloud flags
         sfx = "_" + group_number + "_cloud.tmp";
         cloud_filename = pfx + window_name + sfx;
         cloud_file = new FileOutputStream(cloud_filename);
      }
      catch (IOException ioe)
      {
         ioe.printStackTrace();
      }

      //Create buffers for all the data values
      contains_data_buffer = new short[BUFFER_SIZE];
      // The staging arrays hold BUFFER_SIZE records at a time, so memory here does not grow with
      // number_of_records.
      date_buffer          = new int[BUFFER_SIZE];
      time_buffer          = new int[BUFFER_SIZE];
      lat_buffer           = new float[BUFFER_SIZE];
      lon_buffer           = new float[BUFFER_SIZE];
      qc_buffer            = new short[BUFFER_SIZE];
      terrain_buffer       = new short[BUFFER_SIZE];
      daynight_buffer      = new short[BUFFER_SIZE];
      cloud_buffer         = new short[BUFFER_SIZE];

      //Initialize the buffers
      short zero          = (short)0;
      // Prefill with fill values: a record that extractData skips for having no data keeps 0 in
      // the contains-data slot and -32768 in every other field, widened to int -32768 or float
      // -32768.0 where the array type is wider.
      short missing_value = (short)-32768;
      Arrays.fill(contains_data_buffer, zero);
      Arrays.fill(date_buffer, missing_value);
      Arrays.fill(time_buffer, missing_value);
      Arrays.fill(lat_buffer, (float)missing_value);
      Arrays.fill(lon_buffer, (float)missing_value);
      Arrays.fill(qc_buffer, missing_value);
      Arrays.fill(terrain_buffer, missing_value);
      Arrays.fill(daynight_buffer, missing_value);
      Arrays.fill(cloud_buffer, missing_value);

      //Initialize the buffer index
      buffer_index = 0;

      //Get space for the BitSet objects
      display_record        = new BitSet(this.number_of_records);
   }

   /**
    * Reads one 2000-short record, decodes the fields that the filters and plotters need into
    * staging slot buffer_index, and flushes the staging arrays when they are full. The record is
    * left in the buffer field, so after the call the getters describe this record.
    */
   public void extractData(DataInputStream in, boolean swap_bytes)
   {
      //Do a quick check to see if the group contains any data
      buffer = new short[2000];
      // Each value is read as a big-endian short and, when swap_bytes is set, passed through
      // EdgeUtils.shortByteSwap. A failed read is only printed and leaves that slot at 0, and the
      // loop still goes on to the next slot.
      for (int i = 0; i < buffer.length; i++)
      {
         try
         {
            buffer[i] = in.readShort();
         }
         catch (Exception ex)
         {
            ex.printStackTrace();
         }
         if (swap_bytes)
         {
            buffer[i] = EdgeUtils.shortByteSwap(buffer[i]);
         }
      }
      // Type 400 records are remapped to the current slot layout before any slot is tested, so
      // every offset used below assumes the current layout.
      if (data_group_type == 400)
      {
         buffer = convertToLatestFormat(data_group_type, buffer);
      }
      // The record counts as having data if any one of its 2000 slots differs from -32768; the
      // scan stops at the first such slot.
      boolean contains_data = false;
      for (int i = 0; !contains_data && i < buffer.length; i++)
      {
         if (buffer[i] != -32768)
         {
            contains_data = true;
         }
      }
      // An empty record only advances the index, so its slot keeps the fill values from the last
      // reset and every temp file still gets exactly one entry per record.
      if (!contains_data)
      {
         //Increment the counter since we are adding to the buffers
         buffer_index++;
      }
      else
      {
         //Retrieve all the data values from the group
         contains_data_buffer[buffer_index] = (short)1;
         // Date and time are packed into ints by getDate and getTime, e.g. 70305 for 07:03:05, and
         // latitude and longitude are slot values divided by 128.
         date_buffer[buffer_index] = getDate();
         time_buffer[buffer_index] = getTime();
         lat_buffer[buffer_index]  = getLatitude();
         lon_buffer[buffer_index]  = getLongitude();
         // The stored QC value inverts getQCFlag: 0 for a pass, 1 for a failure. Because getQCFlag
         // fails any nonzero slot 147, missing included, a record with data never stores -32768
         // here.
         boolean qc_flag = getQCFlag();
         if (qc_flag == true)
           qc_buffer[buffer_index] = (short)0;
         else
           qc_buffer[buffer_index] = (short)1;
         // Terrain is copied from slot 33, with -1 folded into -32768 so that doTerrainCheck
         // treats both under its single missing-value setting.
         terrain_buffer[buffer_index] = buffer[33];
         if (terrain_buffer[buffer_index] == (short)-1)
           terrain_buffer[buffer_index] = (short)-32768;

        short zero          = (short)0;
        short missing_value = (short)-32768;

        // Slots 13 to 18 hold one character each; padding and trimming make e.g. D, a, y and three
        // spaces compare equal to Day. Night maps to 0, Day to 1, Both to 2, and any other text
        // keeps -32768.
        String daynight = "  ";
        daynight += (char)buffer[13];
        daynight += (char)buffer[14];
        daynight += (char)buffer[15];
        daynight += (char)buffer[16];
        daynight += (char)buffer[17];
        daynight += (char)buffer[18];
        daynight = daynight.trim();
        daynight_buffer[buffer_index] = missing_value;
        if (daynight.equals("Night"))
           daynight_buffer[buffer_index] = zero;
        else
        {
           if (daynight.equals("Day"))
              daynight_buffer[buffer_index] = (short)1;
           else
           {
              if (daynight.equals("Both"))
                 daynight_buffer[buffer_index] = (short)2;
           }
        }
        // getCloudFlag yields 0, 1, 2 or -32768 from the cloud layer slots; the narrowing cast
        // keeps those values unchanged.
        cloud_buffer[buffer_index] = (short)getCloudFlag();

         //Increment the counter since we are adding to the buffers
         buffer_index++;
      }

      //See if it's time to dump the data from the buffers
      if (buffer_index >= BUFFER_SIZE)
      {
         // Reached once BUFFER_SIZE slots are used, i.e. after the 100th, 200th and so on record;
         // writeExtractedData writes them all and resets buffer_index to 0.
         writeExtractedData();

         //Reset the buffers
         short zero          = (short)0;
         short missing_value = (short)-32768;
         // Refilled only after the write, since the write reads the filled slots; the values match
         // those set in prepareForDataExtraction.
         Arrays.fill(contains_data_buffer, zero);
         Arrays.fill(date_buffer, missing_value);
         Arrays.fill(time_buffer, missing_value);
         Arrays.fill(lat_buffer, (float)missing_value);
         Arrays.fill(lon_buffer, (float)missing_value);
         Arrays.fill(qc_buffer, missing_value);
         Arrays.fill(terrain_buffer, missing_value);
         Arrays.fill(daynight_buffer, missing_value);
         Arrays.fill(cloud_buffer, missing_value);
      }
   }

   /**
    * Appends the first buffer_index entries of each staging array to its own temp file in
    * big-endian order through DataOutputStream: 2 bytes per record for the short fields, 4 for the
    * int date and time and the float latitude and longitude. Each field is encoded into a byte
    * array first, so each file gets one write per flush.
    */
   private void writeExtractedData()
   {
      try
      {
         ByteArrayOutputStream bout;
         byte[] bytes;
         DataOutputStream out;
         int i;

         //containsData
         bout = new ByteArrayOutputStream();
         // A fresh in-memory stream per field keeps each field's bytes apart; e.g. 100 staged
         // records give 200 bytes for this file and 400 for the date file.
         out = new DataOutputStream(bout);
         for (i = 0; i < buffer_index; i++)
         {
            out.writeShort(contains_data_buffer[i]);
         }
         bytes = bout.toByteArray();
         contains_data_file.write(bytes);

         //date
         bout = new ByteArrayOutputStream();
         out = new DataOutputStream(bout);
         for (i = 0; i < buffer_index; i++)
         {
            out.writeInt(date_buffer[i]);
         }
         bytes = bout.toByteArray();
         date_file.write(bytes);

         //time
         bout = new ByteArrayOutputStream();
         out = new DataOutputStream(bout);
         for (i = 0; i < buffer_index; i++)
         {
            out.writeInt(time_buffer[i]);
         }
         bytes = bout.toByteArray();
         time_file.write(bytes);

         //latitude
         bout = new ByteArrayOutputStream();
         out = new DataOutputStream(bout);
         for (i = 0; i < buffer_index; i++)
         {
            out.writeFloat(lat_buffer[i]);
         }
         bytes = bout.toByteArray();
         lat_file.write(bytes);

         //longitude
         bout = new ByteArrayOutputStream();
         out = new DataOutputStream(bout);
         for (i = 0; i < buffer_index; i++)
         {
            out.writeFloat(lon_buffer[i]);
         }
         bytes = bout.toByteArray();
         lon_file.write(bytes);

         //QCFlag
         bout = new ByteArrayOutputStream();
         out = new DataOutputStream(bout);
         for (i = 0; i < buffer_index; i++)
         {
            out.writeShort(qc_buffer[i]);
         }
         bytes = bout.toByteArray();
         qc_file.write(bytes);

         //Terrain
         bout = new ByteArrayOutputStream();
         out = new DataOutputStream(bout);
         for (i = 0; i < buffer_index; i++)
         {
            out.writeShort(terrain_buffer[i]);
         }
         bytes = bout.toByteArray();
         terrain_file.write(bytes);

         //Daynight
         bout = new ByteArrayOutputStream();
         out = new DataOutputStream(bout);
         for (i = 0; i < buffer_index; i++)
         {
            out.writeShort(daynight_buffer[i]);
         }
         bytes = bout.toByteArray();
         daynight_file.write(bytes);

         //Cloud
         bout = new ByteArrayOutputStream();
         out = new DataOutputStream(bout);
         for (i = 0; i < buffer_index; i++)
         {
            out.writeShort(cloud_buffer[i]);
         }
         bytes = bout.toByteArray();
         cloud_file.write(bytes);

         // Reached only after all nine writes succeed; an IOException skips this reset, leaving
         // buffer_index as it was.
         buffer_index = 0;
      }
      catch (IOException ioe)
      {
         ioe.printStackTrace();
      }
   }

   /**
    * Writes out whatever is still staged, drops the staging arrays and closes the nine temp files;
    * it is called once, after the last extractData, and only then are the files complete for the
    * filters and plotters.
    */
   public void finishDataExtraction()
   {
      //Increment the counter since we are adding to the buffers
      buffer_index++;

      writeExtractedData();

      // Dropping the arrays frees their memory; extractData cannot run again until
      // prepareForDataExtraction allocates them afresh.
      contains_data_buffer = null;
      date_buffer          = null;
      time_buffer          = null;
      lat_buffer           = null;
      lon_buffer           = null;
      qc_buffer            = null;
      terrain_buffer       = null;
      daynight_buffer      = null;
      cloud_buffer         = null;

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
      catch (IOException ioe)
      {
         ioe.printStackTrace();
      }
   }

   /**
    * Returns zero or one PdispLocationPlotter built on the latitude and longitude temp files, so
    * extraction must have finished first. The baseline group always gets one, coloured by terrain
    * class when the panel asks to colour-code location and black otherwise; any other group gets a
    * black one only when the panel's show-location option is on.
    */
   public Vector createMapPlotters(DataGroupPanel panel)
   {
      // Any panel that is not an AirsGroupPanel makes this cast throw ClassCastException.
      AirsGroupPanel airs_panel = (AirsGroupPanel)panel;
      Vector plotters = new Vector();

      //Build the group description
      if (is_baseline_group)
      {
         // The plotter label is the group name only when the panel's show-sat-name option is on,
         // and empty otherwise.
         String group_description = "";
         if (airs_panel.getShowSatName())
         {
            group_description = getGroupDescription();
         }

         if (airs_panel.getColorCodeLocation())
         {
            //Set the arguments for the location plotter
            Object plotter_arguments = null;

            int[]    location_types;
            String[] location_descriptions;
            Color[]  location_colors;

            // The three arrays are parallel: entry i pairs terrain value location_types[i] with
            // its label and colour, e.g. terrain 2 is drawn blue as Sea. Their order matches the
            // index order of the nine terrain settings in doTerrainCheck, whose last setting
            // covers missing values.
            location_types = new int[] {2,
                                        1,
                                        0,
                                        4,
                                        3,
                                        7,
                                        5,
                                        6};

            location_descriptions = new String[] {"Sea",
                                                  "Land",
                                                  "Coast",
                                                  "Ice (Low)",
                                                  "Ice (High)",
                                                  "Snow (Low)",
                                                  "Snow (High)",
                                                  "Glacier"};

            location_colors = new Color[] {Color.blue,
                                           new Color(160, 80, 0),
                                           Color.orange,
                                           new Color(128, 128, 128),
                                           new Color(175, 175, 175),
                                           new Color(0, 128, 128),
                                           new Color(0, 175, 175),
                                           new Color(200, 0, 200)};

            // The plotter takes the three arrays in this order: terrain values, labels, colours.
            Vector arguments = new Vector(3);
            arguments.add(location_types);
            arguments.add(location_descriptions);
            arguments.add(location_colors);

            //Set up the location plotter
            PdispLocationPlotter location_plotter =
               new PdispLocationPlotter(lat_filename, lon_filename,
                                        terrain_filename, arguments,
                                        group_description,
                                        number_of_records,
                                        is_baseline_group);
            location_plotter.setGroupNumber(group_number);

            plotters.add(location_plotter);
         }
         else
         {
            //Set up the location plotter
            PdispLocationPlotter location_plotter =
               new PdispLocationPlotter(lat_filename, lon_filename,
                                        Color.black, group_description,
                                        number_of_records,
                                        is_baseline_group);
            location_plotter.setGroupNumber(group_number);

            plotters.add(location_plotter);
         }
      }
      else
      {
         // A non-baseline group gets no plotter at all when show-location is off, so the returned
         // Vector is then empty.
         if (airs_panel.getShowLocation())
         {
            //Set up the location plotter
            String group_description = getGroupDescription();
            if (!airs_panel.getShowSatName())
               group_description = "";
            PdispLocationPlotter location_plotter = new PdispLocationPlotter(lat_filename, lon_filename,
                                                                              Color.black,
                                                                              group_description,
                                                                              number_of_records,
                                                                              is_baseline_group);
            location_plotter.setGroupNumber(group_number);
            plotters.add(location_plotter);
         }
      }

      return plotters;
   }

   /**
    * No graph plotters are produced for this group; an empty Vector, not null, is returned.
    */
   public Vector createGraphPlotters(DataGroupPanel panel)
   {
      Vector plotters = new Vector();
      return plotters;
   }

   /**
    * Resets every filter so that all records pass, except that a baseline group keeps its records
    * without data hidden. It does nothing before extraction, because display_record is only
    * allocated by prepareForDataExtraction or restored by readExternal. All five cached sets are
    * left non-null, so a later decideWhichToDisplay call with an unknown filter type reuses them
    * without reading any file.
    */
   public void turnAllCollocationsOn()
   {
      if (display_record != null)  //File has been preprocessed already
      {
         //Initialize the BitSets
         display_record.clear();
         // clear followed by flip(0, n) sets exactly bits 0 to n-1, e.g. n = 3 sets bits 0, 1 and
         // 2; every all-pass mask in this class is built this way.
         display_record.flip(0, number_of_records);
         if (is_baseline_group == true)
         {
            // With a null panel both availability settings default to true, but the baseline rule
            // turns the collocated one off, so the file is read and records whose contains-data
            // entry is 0 become false.
            doAvailabilityCheck(null);
         }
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
    * filter_type is one of ALL..CLOUD. Nulling one cached set makes only that sweep read its file
    * again while the other sets are reused, and ALL reruns all five. Any other value reruns only
    * sets that are already null. The same display_record instance is returned every call and
    * refilled in place.
    */
   public BitSet decideWhichToDisplay(int filter_type,
                                      DataGroupPanel panel)
   {
      // The panel must be non-null whenever the QC, terrain, day/night or cloud sweep runs,
      // because those read its settings without a null check.
      AirsGroupPanel airs_panel = (AirsGroupPanel)panel;

      switch (filter_type)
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

      //Do the necessary sweep(s) through the data
      if (availability_bit_set == null)
      {
         // Sweeps run only for sets that are null, either just cleared by the switch or never
         // built; each rebuild re-reads one temp file from its start.
         doAvailabilityCheck(airs_panel);
      }
      if (qc_bit_set == null)
      {
         doQCCheck(airs_panel);
      }
      if (terrain_bit_set == null)
      {
         doTerrainCheck(airs_panel);
      }
      if (daynight_bit_set == null)
      {
         doDayNightCheck(airs_panel);
      }
      if (cloud_bit_set == null)
      {
         doCloudCheck(airs_panel);
      }

      // The mask starts all true over number_of_records bits and each cached set narrows it, so a
      // record shows only if every criterion admits it; e.g. a record that passes four filters but
      // fails day/night ends up false.
      display_record.clear();
      display_record.flip(0, number_of_records);

      display_record.and(availability_bit_set);
      display_record.and(qc_bit_set);
      display_record.and(terrain_bit_set);
      display_record.and(daynight_bit_set);
      display_record.and(cloud_bit_set);

      return display_record;
   }

   /**
    * Builds availability_bit_set from the contains-data temp file, where 1 marks a record with
    * data and 0 one without. Setting 0 admits records with data and setting 1 records without; a
    * null panel admits both.
    */
   private void doAvailabilityCheck(AirsGroupPanel panel)
   {
      boolean[] availability_settings = new boolean[2];
      if (panel != null)
      {
         availability_settings = panel.getAvailabilitySettings();
      }
      else
      {
         Arrays.fill(availability_settings, true);
      }
      availability_bit_set = new BitSet(number_of_records);

      boolean is_available  = availability_settings[0];
      boolean is_collocated = availability_settings[1];

      // For the baseline group the collocated setting is ignored, so records without data are
      // always left out.
      if (is_baseline_group)
         is_collocated = false;

      // When both kinds are admitted the file is not read at all and every bit is set.
      if ((is_available == true) && (is_collocated == true))
      {
         availability_bit_set.clear();
         availability_bit_set.flip(0, number_of_records);
      }
      else
      {
         try
         {
            DataInputStream in = new DataInputStream(
               new FileInputStream(contains_data_filename));

            //Read the temporary files and fill the BitSet object
            int j = 0;
            // Reads in chunks of at most BUFFER_SIZE shorts; e.g. 250 records give chunks of 100,
            // 100 and 50, that is 200, 200 and 100 bytes. If the file is shorter, readFully throws
            // EOFException, the error is printed and the bits not yet set stay false.
            while (j < number_of_records)
            {
               int read_size = AirsRecord.BUFFER_SIZE;
               if (j + AirsRecord.BUFFER_SIZE > number_of_records)
               {
                  read_size = number_of_records - j;
               }

               byte[] bytes = new byte[read_size * 2];
               in.readFully(bytes);

               // The chunk is decoded from memory as big-endian shorts, matching the encoding used
               // by writeExtractedData.
               DataInputStream din = new DataInputStream(
                  new ByteArrayInputStream(bytes));

               for (int i = 0; i < read_size; i++)
               {
                  // Example: with is_available false and is_collocated true, an entry of 1 becomes
                  // false and an entry of 0 stays true.
                  short contains_data = din.readShort();
                  boolean fits_criteria = true;
                  if (contains_data == -32768)
                  {
                     fits_criteria = false;
                  }
                  if ((is_available == false) && (contains_data == 1))
                  {
                     fits_criteria = false;
                  }
                  if ((is_collocated == false) && (contains_data == 0))
                  {
                     fits_criteria = false;
                  }

                  // j runs on across chunks and is advanced only here, so bit j is record j in
                  // extraction order.
                  availability_bit_set.set(j++, fits_criteria);
               }
           }

            //Close the temporary file
            in.close();
        }
         catch (IOException ioe)
         {
            ioe.printStackTrace();
         }
      }
   }

   /**
    * Builds qc_bit_set from the QC temp file, whose entries are 0 for a pass, 1 for a failure and
    * -32768 for a record without data. The panel's three settings admit those three values in that
    * order.
    */
   private void doQCCheck(AirsGroupPanel panel)
   {
      //Retrieve all of the settings that determine how the group is to be treated
      boolean[] qc_settings = panel.getQCSettings();

      qc_bit_set = new BitSet(number_of_records);

      // With all three admitted every record passes and the file is not read.
      if ((qc_settings[0] == true) &&
          (qc_settings[1] == true) &&
          (qc_settings[2] == true))
      {
         qc_bit_set.clear();
         qc_bit_set.flip(0, number_of_records);
      }
      else
      {
         try
         {
            DataInputStream in = new DataInputStream(
               new FileInputStream(qc_filename));

            //Read the temporary files and fill the BitSet object
            int j = 0;
            while (j < number_of_records)
            {
               int read_size = AirsRecord.BUFFER_SIZE;
               if (j + AirsRecord.BUFFER_SIZE > number_of_records)
               {
                  read_size = number_of_records - j;
               }

               byte[] bytes = new byte[read_size * 2];
               in.readFully(bytes);

               DataInputStream din = new DataInputStream(
                  new ByteArrayInputStream(bytes));

               for (int i = 0; i < read_size; i++)
               {
                  // Each disabled setting rejects only its own value; e.g. settings true, false,
                  // true hide only failed records. A value outside 0, 1 and -32768 passes whatever
                  // the settings are.
                  short qcflag = din.readShort();
                  boolean fits_criteria = true;
                  if ((qc_settings[0] == false) &&
                      (qcflag == 0))
                  {
                     fits_criteria = false;
                  }
                  if ((qc_settings[1] == false) &&
                      (qcflag == 1))
                  {
                     fits_criteria = false;
                  }
                  if ((qc_settings[2] == false) &&
                      (qcflag == -32768))
                  {
                     fits_criteria = false;
                  }

                  qc_bit_set.set(j++, fits_criteria);
               }
            }

            //Close the temporary file
            in.close();
         }
         catch (IOException ioe)
         {
            ioe.printStackTrace();
         }
      }
   }

   /**
    * Builds terrain_bit_set from the terrain temp file. The nine panel settings admit terrain
    * values 2, 1, 0, 4, 3, 7, 5, 6 and -32768 in that order, which is the order of the location
    * plotter's type table plus a final missing-value setting.
    */
   private void doTerrainCheck(AirsGroupPanel panel)
   {
      //Retrieve the terrain settings
      boolean[] terrain_settings = panel.getTerrainSettings();

      terrain_bit_set = new BitSet(number_of_records);

      // Only when all nine are admitted is the file skipped and every bit set.
      if ((terrain_settings[0] == true) &&
          (terrain_settings[1] == true) &&
          (terrain_settings[2] == true) &&
          (terrain_settings[3] == true) &&
          (terrain_settings[4] == true) &&
          (terrain_settings[5] == true) &&
          (terrain_settings[6] == true) &&
          (terrain_settings[7] == true) &&
          (terrain_settings[8] == true))
      {
         terrain_bit_set.clear();
         terrain_bit_set.flip(0, number_of_records);
      }
      else
      {
         try
         {
            DataInputStream in = new DataInputStream(
               new FileInputStream(terrain_filename));

            //Read the temporary files and fill the BitSet object
            int j = 0;
            while (j < number_of_records)
            {
               int read_size = AirsRecord.BUFFER_SIZE;
               if (j + AirsRecord.BUFFER_SIZE > number_of_records)
               {
                  read_size = number_of_records - j;
               }

               byte[] bytes = new byte[read_size * 2];
               in.readFully(bytes);

               DataInputStream din = new DataInputStream(
                  new ByteArrayInputStream(bytes));

               for (int i = 0; i < read_size; i++)
               {
                  // Example: with only setting 0 off, entries equal to 2 become false and all
                  // others stay true; values outside the nine listed always pass.
                  short terrain = din.readShort();
                  boolean fits_criteria = true;
                  if ((terrain_settings[0] == false) &&
                      (terrain == 2))
                  {
                     fits_criteria = false;
                  }
                  if ((terrain_settings[1] == false) &&
                      (terrain == 1))
                  {
                     fits_criteria = false;
                  }
                  if ((terrain_settings[2] == false) &&
                      (terrain == 0))
                  {
                     fits_criteria = false;
                  }
                  if ((terrain_settings[3] == false) &&
                      (terrain == 4))
                  {
                     fits_criteria = false;
                  }
                  if ((terrain_settings[4] == false) &&
                      (terrain == 3))
                  {
                     fits_criteria = false;
                  }
                  if ((terrain_settings[5] == false) &&
                      (terrain == 7))
                  {
                     fits_criteria = false;
                  }
                  if ((terrain_settings[6] == false) &&
                      (terrain == 5))
                  {
                     fits_criteria = false;
                  }
                  if ((terrain_settings[7] == false) &&
                      (terrain == 6))
                  {
                     fits_criteria = false;
                  }
                  if ((terrain_settings[8] == false) &&
                      (terrain == -32768))
                  {
                     fits_criteria = false;
                  }

                  terrain_bit_set.set(j++, fits_criteria);
               }
            }

            //Close the temporary file
            in.close();
         }
         catch (IOException ioe)
         {
            ioe.printStackTrace();
         }
      }
   }

   /**
    * Builds daynight_bit_set from the day/night temp file, whose entries are 0 for Night, 1 for
    * Day, 2 for Both and -32768 for anything else; settings 0 to 3 admit those values in that
    * order.
    */
   private void doDayNightCheck(AirsGroupPanel panel)
   {
      //Retrieve all of the settings that determine how the group is to be treated
      boolean[] daynight_settings = panel.getDayNightSettings();

      daynight_bit_set = new BitSet(number_of_records);

      // Admitting both Night and Day also admits Both, overriding the third setting in the array
      // returned by getDayNightSettings.
      if ((daynight_settings[0] == true) &&
          (daynight_settings[1] == true))
      {
         daynight_settings[2] = true;
      }
      // Setting 2 is left out of this all-pass test because, whenever settings 0 and 1 are on, it
      // has just been forced on; only settings 0, 1 and 3 decide.
      if ((daynight_settings[0] == true) &&
          (daynight_settings[1] == true) &&
          (daynight_settings[3] == true))
      {
         daynight_bit_set.clear();
         daynight_bit_set.flip(0, number_of_records);
      }
      else
      {
         try
         {
            DataInputStream in = new DataInputStream(
               new FileInputStream(daynight_filename));

            //Read the temporary files and fill the BitSet object
            int j = 0;
            while (j < number_of_records)
            {
               int read_size = AirsRecord.BUFFER_SIZE;
               if (j + AirsRecord.BUFFER_SIZE > number_of_records)
               {
                  read_size = number_of_records - j;
               }

               byte[] bytes = new byte[read_size * 2];
               in.readFully(bytes);

               DataInputStream din = new DataInputStream(
                  new ByteArrayInputStream(bytes));

               for (int i = 0; i < read_size; i++)
               {
                  // Example: settings false, true, true, true hide only Night records; records
                  // with unrecognised text, stored as -32768, pass while setting 3 is on.
                  short daynight = din.readShort();
                  boolean fits_criteria = true;
                  if ((daynight_settings[0] == false) &&
                      (daynight == 0))
                  {
                     fits_criteria = false;
                  }
                  if ((daynight_settings[1] == false) &&
                      (daynight == 1))
                  {
                     fits_criteria = false;
                  }
                  if ((daynight_settings[2] == false) &&
                      (daynight == 2))
                  {
                     fits_criteria = false;
                  }
                  if ((daynight_settings[3] == false) &&
                      (daynight == -32768))
                  {
                     fits_criteria = false;
                  }

                  daynight_bit_set.set(j++, fits_criteria);
               }
            }

            //Close the temporary file
            in.close();
         }
         catch (IOException ioe)
         {
            ioe.printStackTrace();
         }
      }
   }

   /**
    * Builds cloud_bit_set from the cloud temp file, whose entries come from getCloudFlag: 0 for a
    * zero total fraction, 1 for a total up to 50, 2 above 50, and -32768 when unknown. Settings 0
    * to 3 admit those values in that order.
    */
   private void doCloudCheck(AirsGroupPanel panel)
   {
      //Retrieve all of the settings that determine how the group is to be treated
      boolean[] cloud_settings = panel.getCloudSettings();

      cloud_bit_set = new BitSet(number_of_records);

      // With all four admitted the file is not read and every bit is set.
      if ((cloud_settings[0] == true) &&
          (cloud_settings[1] == true) &&
          (cloud_settings[2] == true) &&
          (cloud_settings[3] == true))
      {
         cloud_bit_set.clear();
         cloud_bit_set.flip(0, number_of_records);
      }
      else
      {
         try
         {
            DataInputStream in = new DataInputStream(
               new FileInputStream(cloud_filename));

            //Read the temporary files and fill the BitSet object
            int j = 0;
            while (j < number_of_records)
            {
               int read_size = AirsRecord.BUFFER_SIZE;
               if (j + AirsRecord.BUFFER_SIZE > number_of_records)
               {
                  read_size = number_of_records - j;
               }

               byte[] bytes = new byte[read_size * 2];
               in.readFully(bytes);

               DataInputStream din = new DataInputStream(
                  new ByteArrayInputStream(bytes));

               for (int i = 0; i < read_size; i++)
               {
                  // As in the other sweeps, a disabled setting rejects only its own value; e.g.
                  // setting 2 off hides records whose layer fractions sum to more than 50.
                  short cloud = din.readShort();
                  boolean fits_criteria = true;
                  if ((cloud_settings[0] == false) &&
                      (cloud == 0))
                  {
                     fits_criteria = false;
                  }
                  if ((cloud_settings[1] == false) &&
                      (cloud == 1))
                  {
                     fits_criteria = false;
                  }
                  if ((cloud_settings[2] == false) &&
                      (cloud == 2))
                  {
                     fits_criteria = false;
                  }
                  if ((cloud_settings[3] == false) &&
                      (cloud == -32768))
                  {
                     fits_criteria = false;
                  }

                  cloud_bit_set.set(j++, fits_criteria);
               }
            }

            //Close the temporary file
            in.close();
         }
         catch (IOException ioe)
         {
            ioe.printStackTrace();
         }
      }
   }

   /**
    * Returns a new mask, separate from the cached display sets, that starts all true and clears
    * records by QC and terrain. QC 0 (a pass) is dropped when include_qc_flag0 is false and QC 1
    * when include_qc_flag1 is false; terrain 2, labelled Sea in the plotter table, is dropped when
    * include_terrain_flag2 is false, and every other terrain value, missing included, when
    * include_terrain_flag_other is false.
    */
   public BitSet decideWhichToUseForAutoVstat(int stat_type,
                                              boolean include_qc_flag0,
                                              boolean include_qc_flag1,
                                              boolean include_terrain_flag2,
                                              boolean include_terrain_flag_other)
   {
      BitSet vstat_bit_set = new BitSet(number_of_records);
      vstat_bit_set.clear();
      vstat_bit_set.flip(0, number_of_records);

      // The QC file is read only if some QC kind is excluded; otherwise no record is cleared on QC
      // grounds.
      if ((include_qc_flag0 == false) ||
          (include_qc_flag1 == false))
      {
         //Do a qcflag check and mark the BitSet accordingly
         try
         {
            DataInputStream in = new DataInputStream(
               new FileInputStream(qc_filename));

            //Read the temporary files and fill the BitSet object
            int j = 0;
            while (j < number_of_records)
            {
               int read_size = AirsRecord.BUFFER_SIZE;
               if (j + AirsRecord.BUFFER_SIZE > number_of_records)
               {
                  read_size = number_of_records - j;
               }

               byte[] bytes = new byte[read_size * 2];
               in.readFully(bytes);

               DataInputStream din = new DataInputStream(
                  new ByteArrayInputStream(bytes));

               for (int i = 0; i < read_size; i++)
               {
                  short qcflag = din.readShort();
                  // A -32768 entry, i.e. a record without data, is never cleared by this QC pass;
                  // such records stay set unless the terrain pass clears them, as it does when
                  // other terrain values are excluded, since their terrain entry is -32768 too.
                  if ((qcflag == 0) &&
                      (include_qc_flag0 == false))
                  {
                     vstat_bit_set.set(j, false);
                  }
                  if ((qcflag == 1) &&
                      (include_qc_flag1 == false))
                  {
                     vstat_bit_set.set(j, false);
                  }

                  j++; //increment here instead of in the for loop
               }
            }

            //Close the temporary file
            in.close();
         }
         catch (IOException ioe)
         {
            ioe.printStackTrace();
         }
      }

      if ((include_terrain_flag2 == false) ||
          (include_terrain_flag_other == false))
      {
         try
         {
            DataInputStream in = new DataInputStream(
               new FileInputStream(terrain_filename));

            //Read the temporary files and fill the BitSet object
            int j = 0;
            while (j < number_of_records)
            {
               int read_size = AirsRecord.BUFFER_SIZE;
               if (j + AirsRecord.BUFFER_SIZE > number_of_records)
               {
                  read_size = number_of_records - j;
               }

               byte[] bytes = new byte[read_size * 2];
               in.readFully(bytes);

               DataInputStream din = new DataInputStream(
                  new ByteArrayInputStream(bytes));

               for (int i = 0; i < read_size; i++)
               {
                  short terrain = din.readShort();

                  // Example: include_terrain_flag2 true and include_terrain_flag_other false keep
                  // only records whose terrain entry is exactly 2.
                  boolean is_terrain_two = false;
                  if (terrain == 2)
                  {
                     is_terrain_two = true;
                  }

                  if ((is_terrain_two == true) && (include_terrain_flag2 == false))
                  {
                     vstat_bit_set.set(j, false);
                  }
                  if ((is_terrain_two == false) && (include_terrain_flag_other == false))
                  {
                     vstat_bit_set.set(j, false);
                  }

                  j++; //increment here instead of in the for loop
               }
            }

            //Close the temporary file
            in.close();
         }
         catch (IOException ioe)
         {
            ioe.printStackTrace();
         }
      }

      return vstat_bit_set;
   }

   /**
    * Loads one record into buffer and sets the contains_data field, without touching the staging
    * arrays or the temp files; the getters, profile builders and table builders then describe this
    * record. The reading, byte swapping and type 400 remapping match extractData.
    */
   public void addDataBuffer(DataInputStream in, boolean swap_bytes)
   {
      //Do a quick check to see if the group contains any data
      buffer = new short[2000];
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

         if (swap_bytes)
         {
            buffer[i] = EdgeUtils.shortByteSwap(buffer[i]);
         }
      }
      contains_data = false;
      if (data_group_type == 400)
      {
         buffer = convertToLatestFormat(data_group_type, buffer);
      }
      contains_data = false;
      // contains_data turns true at the first slot that differs from -32768 and the scan stops
      // there; a record of all -32768 leaves it false.
      for (int i = 0; !contains_data && i < buffer.length; i++)
      {
         if (buffer[i] != -32768)
         {
            contains_data = true;
         }
      }
   }

   public boolean containsData()
   {
      return contains_data;
   }

   public void setIsBaselineGroup(boolean is_baseline_group)
   {
      this.is_baseline_group = is_baseline_group;
   }

   public int getGroupType()
   {
      return data_group_type;
   }

   public String getGroupDescription()
   {
      return data_group_name;
   }

   /**
    * Shows the raw value of slot 147, the slot getQCFlag tests; e.g. 0 gives " (0)". A record must
    * be loaded first.
    */
   public String getExtraGroupInfo()
   {
      String extra_info = " (" + buffer[147] + ")";

      return extra_info;
   }

   /**
    * Slot 3 divided by 128, e.g. 5120 gives 40.0; a missing slot returns -32768.0, so callers test
    * one missing value for every float field.
    */
   public float getLatitude()
   {
      if (buffer[3] == -32768) return -32768f;
      float latitude = (float)buffer[3];
      latitude = latitude/128f;

      return latitude;
   }

   /**
    * Slot 4 divided by 128, e.g. -2560 gives -20.0; missing returns -32768.0.
    */
   public float getLongitude()
   {
      if (buffer[4] == -32768) return -32768f;
      float longitude = (float)buffer[4];
      longitude = longitude/128f;

      return longitude;
   }

   /**
    * Slot 6 packs month*100 + day and slot 5 the year; e.g. slot 6 = 305 gives 3/05/ followed by
    * the year. Only the day is zero-padded, and unlike getDate no slot is tested for -32768 here.
    */
   public String getDateString()
   {
      short year     = buffer[5];
      int month  = buffer[6]/100;
      int day    = buffer[6]%100;

      String date = month + "/";
      if (day < 10)
      {
         date += "0";
      }
      date += (day + "/" + year);

      return date;
   }

   /**
    * Packs the year times 10000 plus the month-day value into one int, e.g. year slot 7 and slot 6
    * = 1231 give 71231. Either slot missing gives -32768.
    */
   public int getDate()
   {
      int date = -32768;
      if ((buffer[5] != -32768) && (buffer[6] != -32768))
      {
         date = ((int)buffer[5])*10000 + (int)buffer[6];
      }

      return date;
   }

   /**
    * Hours are slot 7 modulo 100, and minutes and seconds come from slot 8 packed as mm*100 + ss;
    * e.g. slot 7 = 7 and slot 8 = 305 give 07:03:05, each part padded to two digits.
    */
   public String getTimeString()
   {
      int hours   = buffer[7]%100;
      int minutes = buffer[8]/100;
      int seconds = buffer[8]%100;

      String time = hours + ":";
      if (hours < 10)
      {
         time = "0" + time;
      }

      if (minutes < 10)
      {
         time += "0" + minutes + ":";
      }
      else
      {
         time += minutes + ":";
      }
      if (seconds < 10)
      {
         time += "0" + seconds;
      }
      else
      {
         time += seconds;
      }

      return time;
   }

   /**
    * Packs hhmmss into one int, e.g. 7 and 305 give 70305, taking slot 7 modulo 100 as
    * getTimeString does; -32768 if either slot is missing.
    */
   public int getTime()
   {
      int time = -32768;
      if ((buffer[7] != -32768) && (buffer[8] != -32768))
      {
         time = (buffer[7]%100)*10000 + (int)buffer[8];
      }

      return time;
   }

   /**
    * Maps terrain slot 33 to a three-way code: 2 gives 0, 0 gives 2, and every other value,
    * missing included, gives 1. With no record loaded the default 1 is returned instead of reading
    * the buffer.
    */
   public int getSeaNonSea()
   {
      int sea_or_non_sea = 1; //Use non-sea as the default

      if (buffer != null)
      {
         if (buffer[33] == (short)0)
         {
            sea_or_non_sea = 2;
         }
         else if (buffer[33] == (short)2)
         {
            sea_or_non_sea = 0;
         }
         else
         {
            sea_or_non_sea = 1; //Use non-sea
         }
      }

      return sea_or_non_sea;
   }

   /**
    * Passes only when slot 147 is exactly 0; any other value, including -32768, counts as a
    * failure.
    */
   public boolean getQCFlag()
   {
      boolean qcflag = true;  //Passes qc

      if (buffer[147] != 0)
      {
         qcflag = false;  //Failed qc check
      }

      return qcflag;
   }

   /**
    * Sums the fractions of the first buffer[1167] layers, starting at slot 1172 and skipping
    * missing ones. For example, layers of 20 and 40 sum to 60 and give 2. A total of 0 gives 0,
    * and a total up to 50 gives 1. A negative total, or a missing layer count, leaves -32768. A
    * layer count of 0 gives 0.
    */
   private int getCloudFlag()
   {
      int cldflag = -32768;

      // Slot 1167 is the layer count, and the layer fractions start at slot 1172, one slot per
      // layer.
      short num_cloud_layers = buffer[1167];
      if (num_cloud_layers == 0)
      {
         //No cloud layers - flag no clouds
         cldflag = 0;
      }
      else if (num_cloud_layers != -32768)
      {
         //Get flag based on cloud fraction of all layers
         float total_fraction = 0;
         // Missing fractions add nothing; e.g. a count of 2 with fractions 30 and -32768 sums to
         // 30 and gives 1.
         for (int i = 0; i < num_cloud_layers; i++)
         {
            if (buffer[1172 + i] != -32768)
            {
               total_fraction += (float)buffer[1172 + i];
            }
         }
         if (total_fraction == 0)
         {
            cldflag = 0;  //No cloud fraction for all layers - flag no clouds
         }
         else if ((total_fraction > 0) && (total_fraction <= 50))
         {
            cldflag = 1;  //Cloud fraction present but small - flag partial clouds
         }
         else if (total_fraction > 50)
         {
            cldflag = 2;  //Cloud fraction high - flag full clouds
         }
      }

      return cldflag;
   }

   /**
    * Packs the current record into a NarcsData with one temperature and one water vapor profile
    * per entry of profile_types, in the same order. Types 1, 4 and 0 take the retrieved profile, 2
    * the first guess and 5 the MW-only profile; any other type adds null. When the record has no
    * data both profile arrays hold only nulls, so every entry is null.
    */
   public NarcsData getDataForNarcs(int[] profile_types)
   {
      //Latitude
      float latitude  = getLatitude();

      //Longitude
      float longitude = getLongitude();

      //Day/Night
      String daynight = null; //This data field doesn't exist for AIRS

      //Satzen
      int satzen = -32768; //This data field doesn't exist for AIRS

      //Sea/Non-Sea
      int sea_non_sea = getSeaNonSea();

      //QC Flags (based on the profile range)
      int[] qc_flags = new int[profile_types.length];
      // Every requested profile gets the same QC value: all 0 if slot 147 passes, all 1 otherwise.
      Arrays.fill(qc_flags, 0);
      if (getQCFlag() == false)  //Fails qc flag
      {
         Arrays.fill(qc_flags, 1);
      }

      //Surface Pressure
      float surface_pressure = getSurfacePressure();

      //Profiles
      Vector temperature_profiles    = new Vector();
      Vector water_vapor_profiles    = new Vector();
      Profile[] temp_profiles        = getTemperatureProfiles();
      Profile[] water_vapor_profiles_array = getWaterVaporProfiles();
      // Example: profile_types 5, 1, 3 give the MW-only, retrieved and null entries, in that
      // order, in both vectors.
      for (int i = 0; i < profile_types.length; i++)
      {
         if (profile_types[i] == 1)  //"Retrieved"
         {
            temperature_profiles.add(temp_profiles[0]);
            water_vapor_profiles.add(water_vapor_profiles_array[0]);
         }
         else if (profile_types[i] == 2)  //"First Guess"
         {
            temperature_profiles.add(temp_profiles[1]);
            water_vapor_profiles.add(water_vapor_profiles_array[1]);
         }
         else if (profile_types[i] == 4)  //"Statistical"
         {
            temperature_profiles.add(temp_profiles[0]);
            water_vapor_profiles.add(water_vapor_profiles_array[0]);
         }
         else if (profile_types[i] == 5)  //"MW Only"
         {
            temperature_profiles.add(temp_profiles[2]);
            water_vapor_profiles.add(water_vapor_profiles_array[2]);
         }
         else if (profile_types[i] == 0)  //"Baseline"
         {
            temperature_profiles.add(temp_profiles[0]);
            water_vapor_profiles.add(water_vapor_profiles_array[0]);
         }
         else
         {
            temperature_profiles.add(null);
            water_vapor_profiles.add(null);
         }
      }

      return new NarcsData(contains_data,
                           getQCFlag(),
                           latitude,
                           longitude,
                           daynight,
                           satzen,
                           sea_non_sea,
                           qc_flags,
                           surface_pressure,
                           profile_types,
                           temperature_profiles,
                           water_vapor_profiles);
   }

   /**
    * Same packing for the fixed types 1, 2 and 5 from getProfileTypes, which select indices 0, 1
    * and 2, and additionally carries the packed date and time, total precipitable water and an
    * integer day/night code.
    */
   public NarcsData getDataForNarcs()
   {
      //Profile Types
      int[] profile_types = getProfileTypes();

      //Latitude
      float latitude  = getLatitude();

      //Longitude
      float longitude = getLongitude();

      //Date
      int date = getDate();

      //Time
      int time = getTime();

      //Day/Night
      String daynight = null; //This data field doesn't exist for AIRS
      // The integer code reads the slot 13 to 18 text with the same mapping as extractData: Night
      // 0, Day 1, Both 2, any other text -32768.
      int athena_daynight = -32768;
      String night = "  ";
      night += (char)buffer[13];
      night += (char)buffer[14];
      night += (char)buffer[15];
      night += (char)buffer[16];
      night += (char)buffer[17];
      night += (char)buffer[18];
      night = night.trim();
      if (night.equals("Night"))
      {
         athena_daynight = 0;
      }
      else
      {
         if (night.equals("Day"))
         {
            athena_daynight = 1;
         }
         else
         {
            if (night.equals("Both"))
            {
               athena_daynight = 2;
            }
         }
      }

      //Satzen
      int satzen = -32768; //This data field doesn't exist for AIRS

      //Sea/Non-Sea
      int sea_non_sea = getSeaNonSea();

      //QC Flags (based on the profile range)
      int[] qc_flags = new int[profile_types.length];
      Arrays.fill(qc_flags, 0);
      if (getQCFlag() == false)  //Fails qc flag
      {
         Arrays.fill(qc_flags, 1);
      }

      //Surface Pressure
      float surface_pressure = getSurfacePressure();

      //Total Precipitable Water
      float tpw = getTPW();

      //Profiles
      Vector temperature_profiles    = new Vector();
      Vector water_vapor_profiles    = new Vector();
      Profile[] temp_profiles        = getTemperatureProfiles();
      Profile[] water_vapor_profiles_array = getWaterVaporProfiles();
      for (int i = 0; i < profile_types.length; i++)
      {
         if (profile_types[i] == 1)  //"Retrieved"
         {
            temperature_profiles.add(temp_profiles[0]);
            water_vapor_profiles.add(water_vapor_profiles_array[0]);
         }
         else if (profile_types[i] == 2)  //"First Guess"
         {
            temperature_profiles.add(temp_profiles[1]);
            water_vapor_profiles.add(water_vapor_profiles_array[1]);
         }
         else if (profile_types[i] == 4)  //"Statistical"
         {
            temperature_profiles.add(temp_profiles[0]);
            water_vapor_profiles.add(water_vapor_profiles_array[0]);
         }
         else if (profile_types[i] == 5)  //"MW Only"
         {
            temperature_profiles.add(temp_profiles[2]);
            water_vapor_profiles.add(water_vapor_profiles_array[2]);
         }
         else if (profile_types[i] == 0)  //"Baseline"
         {
            temperature_profiles.add(temp_profiles[0]);
            water_vapor_profiles.add(water_vapor_profiles_array[0]);
         }
         else
         {
            temperature_profiles.add(null);
            water_vapor_profiles.add(null);
         }
      }

      return new NarcsData(contains_data,
                           getQCFlag(),
                           latitude,
                           longitude,
                           date,
                           time,
                           daynight,
                           satzen,
                           sea_non_sea,
                           athena_daynight,
                           qc_flags,
                           surface_pressure,
                           profile_types,
                           temperature_profiles,
                           water_vapor_profiles,
                           tpw);
   }

   /**
    * Slot 136 divided by 10, e.g. 10132 gives 1013.2; -32768.0 if missing. It drives the
    * below-surface blanking in the level getters and is passed to cleanProfile for every profile.
    */
   private float getSurfacePressure()
   {
      float surface_pressure = -32768f;

      if (buffer[136] != -32768)
      {
         surface_pressure = buffer[136]/10f;
      }

      return surface_pressure;
   }

   /**
    * Parallel to getProfileTypes and getProfileHasUncertaintyFlags: index 0 is the retrieved
    * profile under the group name, 1 the first guess, 2 the MW-only profile.
    */
   public String[] getProfileNames()
   {
      String[] profile_names = new String[3];

      profile_names[0] = getGroupDescription();
      profile_names[1] = "  First Guess";
      profile_names[2] = "  MW-Only";

      return profile_names;
   }

   /**
    * These codes are the ones getDataForNarcs maps to array indices: 1 to 0, 2 to 1 and 5 to 2.
    */
   public int[] getProfileTypes()
   {
      int[] profile_types = new int[3];

      profile_types[0] = 1;  //Retrieved
      profile_types[1] = 2;  //First Guess
      profile_types[2] = 5;  //MW Only

      return profile_types;
   }

   /**
    * Only the retrieved profile carries uncertainties; the first guess and MW-only profiles are
    * built without error bars in getTemperatureProfiles and getDewpointProfiles.
    */
   public boolean[] getProfileHasUncertaintyFlags()
   {
      boolean[] profile_has_uncertainty_flags = new boolean[3];

      profile_has_uncertainty_flags[0] = true;
      profile_has_uncertainty_flags[1] = false;
      profile_has_uncertainty_flags[2] = false;

      return profile_has_uncertainty_flags;
   }

   public boolean[] getProfileHasDistributionID()
   {
      boolean[] profile_has_distribution_id = new boolean[3];
      Arrays.fill(profile_has_distribution_id, false); //AIRS data has no distribution ids

      return profile_has_distribution_id;
   }

   /**
    * Returns three temperature profiles indexed retrieved, first guess and MW-only, or three nulls
    * when the record has no data. A level is added only when both its pressure and its value are
    * present, and levels below the surface already come back missing from the value getters.
    */
   public Profile[] getTemperatureProfiles()
   {
      Profile[] temp_profiles = new Profile[3];

      if (containsData() == false)
      {
         for (int i = 0; i < 3; i++)
         {
            temp_profiles[i] = null;
         }
      }
      else
      {
         float surface_pressure = getSurfacePressure();

         //Build Profile 1
         String profile1_name = getGroupDescription();
         temp_profiles[0] = new Profile(0, //profile_id
                                        profile1_name, //name
                                        0, //profile_type
                                        Color.black, //color
                                        1, //vertical_scale_type
                                        0); //distribution_id
         float[] pressures      = getPressureLevels();
         float[] values         = getRetrievedTemps();
         float[] uncertainties  = getTemperatureUncertainties();
         for (int i = 0; i < values.length; i++)
         {
            if ((pressures[i] != -32768f) && (values[i] != -32768f))
            {
               // The retrieved profile gets a symmetric error bar, minus and plus the level's
               // uncertainty; e.g. an uncertainty of 0.5 gives -0.5 and +0.5 around the value.
               temp_profiles[0].addItem(pressures[i], values[i],
                                        -uncertainties[i], uncertainties[i]);
            }
         }

         //Build Profile 2
         temp_profiles[1] = new Profile(1, //profile_id
                                        "  1st Guess", //name
                                        0, //profile_type
                                        Color.black, //color
                                        1, //vertical_scale_type
                                        0); //distribution_id
         values = getFirstGuessTemps();
         for (int i = 0; i < values.length; i++)
         {
            if ((pressures[i] != -32768f) && (values[i] != -32768f))
            {
               temp_profiles[1].addItem(pressures[i], values[i]);
            }
         }

         //Build Profile 3
         temp_profiles[2] = new Profile(2, //profile_id
                                        "  MW-only", //name
                                        0, //profile_type
                                        Color.black, //color
                                        1, //vertical_scale_type
                                        0); //distribution_id
         values = getMWOnlyTemps();
         for (int i = 0; i < values.length; i++)
         {
            if ((pressures[i] != -32768f) && (values[i] != -32768f))
            {
               temp_profiles[2].addItem(pressures[i], values[i]);
            }
         }

         // Profiles are built with type 0 and set to type 1 only after cleanProfile has run with
         // the surface pressure; dewpoint profiles use type 3 and water vapor profiles type 2.
         for (int i = 0; i < temp_profiles.length; i++)
         {
            temp_profiles[i].cleanProfile(surface_pressure);
            temp_profiles[i].setProfileType(1);
         }
      }

      return temp_profiles;
   }

   /**
    * Returns retrieved, first guess and MW-only dewpoint profiles on the moisture levels, or three
    * nulls without data. A point is kept only when value and pressure are present and the pressure
    * is at least TOP_MOISTURE_PRESSURE. The retrieved profile's error bar is the mixing ratio
    * uncertainty at that level.
    */
   public Profile[] getDewpointProfiles()
   {
      Profile[] dewpoint_profiles = new Profile[3];
      dewpoint_profiles[0] = null;

      if (containsData() == false)
      {
         for (int i = 0; i < 3; i++)
         {
            dewpoint_profiles[i] = null;
         }
      }
      else
      {
         float surface_pressure = getSurfacePressure();
         
         //Build Profile 1
         String profile1_name = getGroupDescription();
         dewpoint_profiles[0] = new Profile(0, //profile_id
                                            profile1_name, //name
                                            0, //profile_type
                                            Color.black, //color
                                            1, //vertical_scale_type
                                            1); //distribution_id
         // Moisture levels differ from temperature levels, e.g. 1000.0 against 1013.9 at index 96,
         // so dewpoints are paired with getMoisturePressureLevels and not getPressureLevels.
         float[] pressures      = getMoisturePressureLevels();
         float[] values         = getRetrievedDewpoints();
         float[] uncertainties  = getMixingRatioUncertainties();
         for (int i = 0; i < pressures.length; i++)
         {
            if ((values[i] != -32768f) &&
                (pressures[i] != -32768f) &&
                (pressures[i] >= TOP_MOISTURE_PRESSURE))
            {
               dewpoint_profiles[0].addItem(pressures[i], values[i],
                                            -uncertainties[i], uncertainties[i]);
            }
         }

         //Build Profile 2
         dewpoint_profiles[1] = new Profile(1, //profile_id
                                            "  1st Guess", //name
                                            0, //profile_type
                                            Color.black, //color
                                            1, //vertical_scale_type
                                            1); //distribution_id
         values = getFirstGuessDewpoints();
         for (int i = 0; i < values.length; i++)
         {
            if ((values[i] != -32768f) &&
                (pressures[i] != -32768f) &&
                (pressures[i] >= TOP_MOISTURE_PRESSURE))
            {
               EdgeUtils.convertToDewPoint(values[i], pressures[i]);
               dewpoint_profiles[1].addItem(pressures[i], values[i]);
            }
         }

         //Build Profile 3
         dewpoint_profiles[2] = new Profile(2, //profile_id
                                            "  MW-only", //name
                                            0, //profile_type
                                            Color.black, //color
                                            1, //vertical_scale_type
                                            1); //distribution_id
         values = getMWOnlyDewpoints();
         for (int i = 0; i < values.length; i++)
         {
            if ((values[i] != -32768f) &&
                (pressures[i] != -32768f) &&
                (pressures[i] >= TOP_MOISTURE_PRESSURE))
            {
               EdgeUtils.convertToDewPoint(values[i], pressures[i]);
               dewpoint_profiles[2].addItem(pressures[i], values[i]);
            }
         }

         for (int i = 0; i < dewpoint_profiles.length; i++)
         {
            dewpoint_profiles[i].cleanProfile(surface_pressure);
            dewpoint_profiles[i].setProfileType(3);
         }
      }

      return dewpoint_profiles;
   }

   /**
    * Same three-profile layout for water vapor on the moisture levels, without error bars and set
    * to profile type 2. The values are exp(slot/1024), with anything under 0.001 already turned
    * into -32768 by the level getters.
    */
   private Profile[] getWaterVaporProfiles()
   {
      Profile[] water_vapor_profiles = new Profile[3];

      if (containsData() == false)
      {
         for (int i = 0; i < 3; i++)
         {
            water_vapor_profiles[i] = null;
         }
      }
      else
      {
         float surface_pressure = getSurfacePressure();
          
         //Build Profile 1
         String profile1_name = getGroupDescription();
         water_vapor_profiles[0] = new Profile(0, //profile_id
                                               profile1_name, //name
                                               0, //profile_type
                                               Color.black, //color
                                               1, //vertical_scale_type
                                               1); //distribution_id
         // Values and pressures share index i, so slot 355+i pairs with moisture level i.
         float[] values       = getRetrievedWaterVapor();
         float[] pressures    = getMoisturePressureLevels();
         for (int i = 0; i < values.length; i++)
         {
            if ((values[i] != -32768f) &&
                (pressures[i] != -32768f) &&
                (pressures[i] >= TOP_MOISTURE_PRESSURE))
            {
               water_vapor_profiles[0].addItem(pressures[i], values[i]);
            }
         }

         //Build Profile 2
         water_vapor_profiles[1] = new Profile(1, //profile_id
                                               "  1st Guess", //name
                                               0, //profile_type
                                               Color.black, //color
                                               1, //vertical_scale_type
                                               1); //distribution_id
         values = getFirstGuessWaterVapor();
         for (int i = 0; i < values.length; i++)
         {
            if ((values[i] != -32768f) &&
                (pressures[i] != -32768f) &&
                (pressures[i] >= TOP_MOISTURE_PRESSURE))
            {
               water_vapor_profiles[1].addItem(pressures[i], values[i]);
            }
         }

         //Build Profile 3
         water_vapor_profiles[2] = new Profile(2, //profile_id
                                               "  MW-only", //name
                                               0, //profile_type
                                               Color.black, //color
                                               1, //vertical_scale_type
                                               1); //distribution_id
         values = getMWOnlyWaterVapor();
         for (int i = 0; i < values.length; i++)
         {
            if ((values[i] != -32768f) &&
                (pressures[i] != -32768f) &&
                (pressures[i] >= TOP_MOISTURE_PRESSURE))
            {
               water_vapor_profiles[2].addItem(pressures[i], values[i]);
            }
         }

         for (int i = 0; i < water_vapor_profiles.length; i++)
         {
            water_vapor_profiles[i].cleanProfile(surface_pressure);
            water_vapor_profiles[i].setProfileType(2);
         }
      }

      return water_vapor_profiles;
   }

   /**
    * For each temperature profile, interpolates its values onto the climatology pressures and
    * stores K = |T - Tclim| / uncertainty at each climatology level; e.g. 250 against 247 with
    * uncertainty 1.5 gives 2.0. Levels where any input is missing are skipped. Without data or
    * without a climatology profile the array has the usual length but holds only nulls.
    */
   public Profile[] getTemperatureKProfiles(Profile kclim_profile)
   {
      Profile[] temp_profiles = getTemperatureProfiles();
      Profile[] temp_k_profiles = new Profile[temp_profiles.length];
      if (containsData() && (kclim_profile != null))
      {
         float surface_pressure = getSurfacePressure();

         //Get the climatology profile so we can calculate a difference from it
         float[] profile_pressures    = kclim_profile.getPressures();
         float[] profile_values       = kclim_profile.getValues();
         float[] profile_uncertainties = kclim_profile.getUncertainties();

         //Set up the Profile Table column data used to make the kclim profiles
         for (int i = 0; i < temp_profiles.length; i++)
         {
            if (temp_profiles[i] == null) continue;

            //Create the profile to house the K values
            temp_k_profiles[i] = new Profile(0, //profile_id
                                             "K Temperature", //name
                                             0, //profile_type
                                             Color.black, //color
                                             1, //vertical_scale_type
                                             1); //distribution_id

            //Get the (1d vertically interpolated) retrieved temperatures that
            //correspond to the kclim_profile pressure levels.
            float[] interp_values = PressureConverter.interpolateLevelData(profile_pressures,
                                                                           temp_profiles[i].getPressures(),
                                                                           temp_profiles[i].getValues());

            //Calculate the K value (i.e. |T_retrieved - T_climatology| / uncertainty)
            //and add it to the new K profile.
            for (int k = 0; k < profile_pressures.length; k++)
            {
               float k_value = -32768f;
               if ((profile_values[k] != -32768f) &&
                   (interp_values[k] != -32768f) &&
                   (profile_uncertainties[k] != -32768f))
               {
                  // Worked case: interpolated 230.0, climatology 233.0 and uncertainty 2.0 give
                  // |230 - 233| / 2 = 1.5.
                  k_value = Math.abs(interp_values[k] - profile_values[k]) / profile_uncertainties[k];
               }

               if (k_value != -32768) temp_k_profiles[i].addItem(profile_pressures[k], k_value);
            }
         }

         // With data present all three temperature profiles were built, so every entry here exists
         // when cleanProfile and setProfileType are called.
         for (int i = 0; i < temp_k_profiles.length; i++)
         {
            temp_k_profiles[i].cleanProfile(surface_pressure);
            temp_k_profiles[i].setProfileType(1);
         }
      }

      return temp_k_profiles;
   }

   /**
    * Same K computation for water vapor, except that each climatology value is first converted
    * with EdgeUtils.convertToMixingRatio at its own pressure and the difference is taken against
    * that result. The K profiles carry distribution id 2 and profile type 2.
    */
   public Profile[] getMoistureKProfiles(Profile kclim_profile)
   {
      Profile[] water_vapor_profiles = getWaterVaporProfiles();
      Profile[] water_vapor_k_profiles = new Profile[water_vapor_profiles.length];
      if (containsData() && (kclim_profile != null))
      {
         float surface_pressure = getSurfacePressure();

         //Get the climatology profile so we can calculate a difference from it
         float[] profile_pressures     = kclim_profile.getPressures();
         float[] profile_values        = kclim_profile.getValues();
         float[] profile_uncertainties = kclim_profile.getUncertainties();

         //Set up the Profile Table column data used to make the kclim profiles
         for (int i = 0; i < water_vapor_profiles.length; i++)
         {
            if (water_vapor_profiles[i] == null) continue;

            //Create the profile to house the K values
            water_vapor_k_profiles[i] = new Profile(0, //profile_id
                                                    "K Moisture", //name
                                                    0, //profile_type
                                                    Color.black, //color
                                                    1, //vertical_scale_type
                                                    2); //distribution_id

            //Get the (1d vertically interpolated) retrieved moisture values that
            //correspond to the profile pressure levels.
            float[] interp_values = PressureConverter.interpolateLevelData(profile_pressures,
                                                                           water_vapor_profiles[i].getPressures(),
                                                                           water_vapor_profiles[i].getValues());

            //Calculate the K value (i.e. |H_retrieved - H_climatology| / uncertainty)
            //and add it to the new K profile.
            for (int k = 0; k < profile_pressures.length; k++)
            {
               float k_value = -32768f;
               float mixing_ratio = -32768f;
               if (profile_values[k] != -32768f)
               {
                  // Conversion happens only for a present climatology value; a missing one keeps
                  // mixing_ratio at -32768, which skips the level.
                  mixing_ratio = EdgeUtils.convertToMixingRatio(profile_pressures[k], profile_values[k]);
               }
               if ((mixing_ratio != -32768f) &&
                   (interp_values[k] != -32768f) &&
                   (profile_uncertainties[k] != -32768f))
               {
                  k_value = Math.abs(interp_values[k] - mixing_ratio) / profile_uncertainties[k];
               }

               if (k_value != -32768)
                  water_vapor_k_profiles[i].addItem(profile_pressures[k], k_value);
            }
         }

         for (int i = 0; i < water_vapor_k_profiles.length; i++)
         {
            water_vapor_k_profiles[i].cleanProfile(surface_pressure);
            water_vapor_k_profiles[i].setProfileType(2);
         }
      }

      return water_vapor_k_profiles;
   }

   /**
    * Returns a ten-element Vector in fixed order: temperature pressures, temperatures, temperature
    * uncertainties, moisture pressures, the values from the matching dewpoint getter, their
    * uncertainties, surface pressure, precipitable water, the QC pass flag and a fixed label
    * string. Types 0 and 1 use retrieved values; 2 and 5 use first guess and MW-only values with
    * all-missing uncertainties. Any other type returns null.
    */
   public Vector getDataForVstats(int profile_type)
   {
      Vector profile_data = null;

      float[] temp_pressures_retrieved = getPressureLevels();
      float[] moisture_pressures_retrieved  = getMoisturePressureLevels();
      float surface_pressure = getSurfacePressure();
      float tpw = getTPW();

      if ((profile_type == 1) || (profile_type == 0))
      {
         //Get the temperatures
         profile_data = new Vector(10);
         float[] temperatures_retrieved       = getRetrievedTemps();
         float[] temperature_uncertainties_retrieved     = getTemperatureUncertainties();
         float[] mixing_ratios_retrieved = getRetrievedDewpoints();
         float[] mixing_ratio_uncertainties_retrieved = getMixingRatioUncertainties();

         profile_data.add(temp_pressures_retrieved);
         profile_data.add(temperatures_retrieved);
         profile_data.add(temperature_uncertainties_retrieved);
         profile_data.add(moisture_pressures_retrieved);
         profile_data.add(mixing_ratios_retrieved);
         profile_data.add(mixing_ratio_uncertainties_retrieved);
         // The float and boolean entries are autoboxed, so consumers read Float, Float and Boolean
         // at positions 6, 7 and 8.
         profile_data.add(surface_pressure);
         profile_data.add(tpw);
         profile_data.add(getQCFlag());
         profile_data.add("AIRS");

      }
      else if (profile_type == 2)
      {
         profile_data = new Vector(10);
         float[] temperatures_guess            = getFirstGuessTemps();
         float[] mixing_ratios_guess = getFirstGuessDewpoints();
         // One all -32768 array fills both uncertainty positions; it is a single shared object, so
         // a change through one position shows in the other.
         float[] uncertainties = new float[temp_pressures_retrieved.length];
         Arrays.fill(uncertainties, -32768f);

         profile_data.add(temp_pressures_retrieved);
         profile_data.add(temperatures_guess);
         profile_data.add(uncertainties);
         profile_data.add(moisture_pressures_retrieved);
         profile_data.add(mixing_ratios_guess);
         profile_data.add(uncertainties);
         profile_data.add(surface_pressure);
         profile_data.add(tpw);
         profile_data.add(getQCFlag());
         profile_data.add("AIRS");
      }
      else if (profile_type == 5)
      {
         profile_data = new Vector(10);
         float[] temperatures_guess            = getMWOnlyTemps();
         float[] mixing_ratios_guess = getMWOnlyDewpoints();
         float[] uncertainties = new float[temp_pressures_retrieved.length];
         Arrays.fill(uncertainties, -32768f);

         profile_data.add(temp_pressures_retrieved);
         profile_data.add(temperatures_guess);
         profile_data.add(uncertainties);
         profile_data.add(moisture_pressures_retrieved);
         profile_data.add(mixing_ratios_guess);
         profile_data.add(uncertainties);
         profile_data.add(surface_pressure);
         profile_data.add(tpw);
         profile_data.add(getQCFlag());
         profile_data.add("AIRS");
      }

      return profile_data;
   }

   /**
    * The 100 temperature pressure levels, ascending from 0.016 to 1100.0; index i pairs with slots
    * 149+i (retrieved), 249+i (uncertainty), 563+i (MW-only) and 967+i (first guess). A new array
    * is built on every call.
    */
   private float[] getPressureLevels()
   {
      float[] values = new float[100];
      values[0] = 0.016f;
      values[1] = 0.038f;
      values[2] = 0.076f;
      values[3] = 0.136f;
      values[4] = 0.224f;
      values[5] = 0.345f;
      values[6] = 0.506f;
      values[7] = 0.713f;
      values[8] = 0.975f;
      values[9] = 1.297f;
      values[10] = 1.687f;
      values[11] = 2.152f;
      values[12] = 2.700f;
      values[13] = 3.339f;
      values[14] = 4.077f;
      values[15] = 4.920f;
      values[16] = 5.877f;
      values[17] = 6.956f;
      values[18] = 8.165f;
      values[19] = 9.511f;
      values[20] = 11.000f;
      values[21] = 12.600f;
      values[22] = 14.400f;
      values[23] = 16.400f;
      values[24] = 18.500f;
      values[25] = 20.900f;
      values[26] = 23.400f;
      values[27] = 26.100f;
      values[28] = 29.100f;
      values[29] = 32.200f;
      values[30] = 35.600f;
      values[31] = 39.200f;
      values[32] = 43.100f;
      values[33] = 47.100f;
      values[34] = 51.500f;
      values[35] = 56.100f;
      values[36] = 60.900f;
      values[37] = 66.100f;
      values[38] = 71.500f;
      values[39] = 77.200f;
      values[40] = 83.200f;
      values[41] = 89.500f;
      values[42] = 96.100f;
      values[43] = 103.00f;
      values[44] = 110.20f;
      values[45] = 117.70f;
      values[46] = 125.60f;
      values[47] = 133.80f;
      values[48] = 142.30f;
      values[49] = 151.20f;
      values[50] = 160.40f;
      values[51] = 170.00f;
      values[52] = 180.00f;
      values[53] = 190.30f;
      values[54] = 200.90f;
      values[55] = 212.00f;
      values[56] = 223.40f;
      values[57] = 235.20f;
      values[58] = 247.40f;
      values[59] = 259.90f;
      values[60] = 272.90f;
      values[61] = 286.20f;
      values[62] = 300.00f;
      values[63] = 314.10f;
      values[64] = 328.60f;
      values[65] = 343.60f;
      values[66] = 358.90f;
      values[67] = 374.70f;
      values[68] = 390.80f;
      values[69] = 407.40f;
      values[70] = 424.40f;
      values[71] = 441.80f;
      values[72] = 459.70f;
      values[73] = 477.90f;
      values[74] = 496.60f;
      values[75] = 515.70f;
      values[76] = 535.20f;
      values[77] = 555.10f;
      values[78] = 575.50f;
      values[79] = 596.30f;
      values[80] = 617.50f;
      values[81] = 639.10f;
      values[82] = 661.10f;
      values[83] = 683.60f;
      values[84] = 706.50f;
      values[85] = 729.80f;
      values[86] = 753.60f;
      values[87] = 777.70f;
      values[88] = 802.30f;
      values[89] = 827.30f;
      values[90] = 852.70f;
      values[91] = 878.60f;
      values[92] = 904.80f;
      values[93] = 931.50f;
      values[94] = 958.50f;
      values[95] = 986.00f;
      values[96] = 1013.9f;
      values[97] = 1042.2f;
      values[98] = 1070.9f;
      values[99] = 1100.0f;

      return values;
   }

   /**
    * The 100 moisture levels, ascending from 0.009 to 1085.3; index i pairs with slots 355+i
    * (retrieved), 455+i (uncertainty), 765+i (MW-only) and 1067+i (first guess).
    * convertToLatestFormat carries a copy of the same table.
    */
   private float[] getMoisturePressureLevels()
   {
      float[] values = new float[100];
      values[0] = 0.009f;
      values[1] = 0.025f;
      values[2] = 0.055f;
      values[3] = 0.104f;
      values[4] = 0.177f;
      values[5] = 0.280f;
      values[6] = 0.420f;
      values[7] = 0.604f;
      values[8] = 0.837f;
      values[9] = 1.128f;
      values[10] = 1.483f;
      values[11] = 1.910f;
      values[12] = 2.416f;
      values[13] = 3.009f;
      values[14] = 3.696f;
      values[15] = 4.485f;
      values[16] = 5.384f;
      values[17] = 6.401f;
      values[18] = 7.544f;
      values[19] = 8.821f;
      values[20] = 10.20f;
      values[21] = 11.80f;
      values[22] = 13.50f;
      values[23] = 15.40f;
      values[24] = 17.40f;
      values[25] = 19.70f;
      values[26] = 22.10f;
      values[27] = 24.70f;
      values[28] = 27.60f;
      values[29] = 30.60f;
      values[30] = 33.90f;
      values[31] = 37.40f;
      values[32] = 41.10f;
      values[33] = 45.10f;
      values[34] = 49.30f;
      values[35] = 53.70f;
      values[36] = 58.50f;
      values[37] = 63.50f;
      values[38] = 68.70f;
      values[39] = 74.30f;
      values[40] = 80.10f;
      values[41] = 86.30f;
      values[42] = 92.70f;
      values[43] = 99.50f;
      values[44] = 106.50f;
      values[45] = 113.90f;
      values[46] = 121.60f;
      values[47] = 129.70f;
      values[48] = 138.00f;
      values[49] = 146.70f;
      values[50] = 155.80f;
      values[51] = 165.20f;
      values[52] = 175.00f;
      values[53] = 185.10f;
      values[54] = 195.60f;
      values[55] = 206.40f;
      values[56] = 217.60f;
      values[57] = 229.20f;
      values[58] = 241.20f;
      values[59] = 253.60f;
      values[60] = 266.30f;
      values[61] = 279.50f;
      values[62] = 293.00f;
      values[63] = 307.00f;
      values[64] = 321.30f;
      values[65] = 336.00f;
      values[66] = 351.20f;
      values[67] = 366.70f;
      values[68] = 382.70f;
      values[69] = 399.10f;
      values[70] = 415.90f;
      values[71] = 433.10f;
      values[72] = 450.70f;
      values[73] = 468.70f;
      values[74] = 487.20f;
      values[75] = 506.10f;
      values[76] = 525.40f;
      values[77] = 545.10f;
      values[78] = 565.20f;
      values[79] = 585.80f;
      values[80] = 606.80f;
      values[81] = 628.20f;
      values[82] = 650.10f;
      values[83] = 672.30f;
      values[84] = 695.00f;
      values[85] = 718.10f;
      values[86] = 741.60f;
      values[87] = 765.60f;
      values[88] = 790.00f;
      values[89] = 814.80f;
      values[90] = 840.00f;
      values[91] = 865.60f;
      values[92] = 891.60f;
      values[93] = 918.10f;
      values[94] = 944.90f;
      values[95] = 972.20f;
      values[96] = 1000.0f;
      values[97] = 1028.0f;
      values[98] = 1056.5f;
      values[99] = 1085.3f;

      return values;
   }

   /**
    * Decodes slots 149 to 248 by dividing by 64, e.g. 16000 gives 250.0. Any level whose pressure
    * exceeds the surface pressure is set to -32768; e.g. a surface of 1013.2 blanks indices 96 to
    * 99, which start at 1013.9.
    */
   private float[] getRetrievedTemps()
   {
      float[] values         = new float[100];
      float[] pressures      = getPressureLevels();
      float surface_pressure = getSurfacePressure();

      for (int i = 0; i < 100; i++)
      {
         if (buffer[149 + i] == -32768)
         {
            values[i] = -32768f;
         }
         else
         {
            values[i] = (float)buffer[149 + i];
            values[i] /= 64f;
         }

         // When the surface pressure itself is missing no level is blanked.
         if ((surface_pressure != -32768f) && (pressures[i] > surface_pressure))
         {
            values[i] = -32768f;  //Don't include temps below surface pressure
         }
      }

      return values;
   }

   /**
    * Slots 249 to 348 divided by 64; unlike the temperature getters, these are not blanked below
    * the surface.
    */
   private float[] getTemperatureUncertainties()
   {
      float[] values = new float[100];
      Arrays.fill(values, -32768.0f);

      for (int i = 0; i < 100; i++)
      {
         if (buffer[249 + i] != -32768)
         {
            values[i] = (float)buffer[249 + i];
            values[i] /= 64f;
         }
      }

      return values;
   }

   /**
    * Same decoding and surface blanking as getRetrievedTemps, read from slots 967 to 1066.
    */
   private float[] getFirstGuessTemps()
   {
      float[] values         = new float[100];
      float[] pressures      = getPressureLevels();
      float surface_pressure = getSurfacePressure();

      for (int i = 0; i < 100; i++)
      {
         if (buffer[967 + i] == -32768)
         {
            values[i] = -32768f;
         }
         else
         {
            values[i] = (float)buffer[967 + i];
            values[i] /= 64f;
         }

         if ((surface_pressure != -32768f) && (pressures[i] > surface_pressure))
         {
            values[i] = -32768f;  //Don't include temps below surface pressure
         }
      }

      return values;
   }

   /**
    * Same decoding and surface blanking as getRetrievedTemps, read from slots 563 to 662.
    */
   private float[] getMWOnlyTemps()
   {
      float[] values         = new float[100];
      float[] pressures      = getPressureLevels();
      float surface_pressure = getSurfacePressure();

      for (int i = 0; i < 100; i++)
      {
         if (buffer[563 + i] == -32768)
         {
            values[i] = -32768f;
         }
         else
         {
            values[i] = (float)buffer[563 + i];
            values[i] /= 64f;
         }

         if ((surface_pressure != -32768f) && (pressures[i] > surface_pressure))
         {
            values[i] = -32768f;  //Don't include temps below surface pressure
         }
      }

      return values;
   }

   /**
    * Slots 355 to 454 hold the natural log of the value times 1024, so a slot of 0 decodes to 1.0
    * and 1024 to about 2.718.
    */
   private float[] getRetrievedWaterVapor()
   {
      float[] values         = new float[100];
      float[] pressures      = getMoisturePressureLevels();
      float surface_pressure = getSurfacePressure();

      for (int i = 0; i < 100; i++)
      {
         if (buffer[355 + i] == -32768)
         {
            values[i] = -32768f;
         }
         else
         {
            values[i] = (float)Math.exp((double)buffer[355 + i]/1024.0);
         }

         // Values under 0.001 count as missing, e.g. a slot of -7168 decodes to about 0.00091;
         // -32768 from the missing branch is also under the limit and is simply set again.
         if (values[i] < 0.001f)
         {
            values[i] = -32768;
         }
         if ((surface_pressure != -32768f) && (pressures[i] > surface_pressure))
         {
            values[i] = -32768f;  //Don't include moisture below surface pressure
         }
      }

      return values;
   }

   /**
    * Slots 455 to 554 decoded as exp(slot/1024) like the values, but without the 0.001 cut or the
    * surface blanking.
    */
   private float[] getMixingRatioUncertainties()
   {
      float[] values = new float[100];
      Arrays.fill(values, -32768.0f);

      for (int i = 0; i < 100; i++)
      {
         if (buffer[455 + i] != -32768)
         {
            values[i] = (float)Math.exp((double)buffer[455 + i]/1024.0);
         }
      }

      return values;
   }

   /**
    * Same decoding, 0.001 cut and surface blanking as getRetrievedWaterVapor, read from slots 1067
    * to 1166.
    */
   private float[] getFirstGuessWaterVapor()
   {
      float[] values         = new float[100];
      float[] pressures      = getMoisturePressureLevels();
      float surface_pressure = getSurfacePressure();

      for (int i = 0; i < 100; i++)
      {
         if (buffer[1067 + i] == -32768)
         {
            values[i] = -32768f;
         }
         else
         {
            values[i] = (float)Math.exp((double)buffer[1067 + i]/1024.0);
         }

         if (values[i] < 0.001f)
         {
            values[i] = -32768;
         }
         if ((surface_pressure != -32768f) && (pressures[i] > surface_pressure))
         {
            values[i] = -32768f;  //Don't include moisture below surface pressure
         }
      }

      return values;
   }

   /**
    * Same decoding, 0.001 cut and surface blanking as getRetrievedWaterVapor, read from slots 765
    * to 864.
    */
   private float[] getMWOnlyWaterVapor()
   {
      float[] values         = new float[100];
      float[] pressures      = getMoisturePressureLevels();
      float surface_pressure = getSurfacePressure();

      for (int i = 0; i < 100; i++)
      {
         if (buffer[765 + i] == -32768)
         {
            values[i] = -32768f;
         }
         else
         {
            values[i] = (float)Math.exp((double)buffer[765 + i]/1024.0);
         }

         if (values[i] < 0.001f)
         {
            values[i] = -32768;
         }
         if ((surface_pressure != -32768f) && (pressures[i] > surface_pressure))
         {
            values[i] = -32768f;  //Don't include moisture below surface pressure
         }
      }

      return values;
   }

   /**
    * Converts each retrieved water vapor level with EdgeUtils.convertToDewPoint at its moisture
    * pressure; missing and below-surface levels stay -32768.
    */
   private float[] getRetrievedDewpoints()
   {
      float[] values                = new float[100];
      float[] vapor_values    = getRetrievedWaterVapor();
      float[] vapor_pressures = getMoisturePressureLevels();
      float surface_pressure        = getSurfacePressure();

      for (int i = 0; i < 100; i++)
      {
         if (vapor_values[i] == -32768f)
         {
            values[i] = -32768f;
         }
         else
         {
            values[i] = EdgeUtils.convertToDewPoint(vapor_values[i], vapor_pressures[i]);
         }

         if ((surface_pressure != -32768f) && (vapor_pressures[i] > surface_pressure))
         {
            values[i] = -32768f;  //Don't include moisture below surface pressure
         }
      }

      return values;
   }

   /**
    * Same conversion as getRetrievedDewpoints, applied to the first guess water vapor values.
    */
   private float[] getFirstGuessDewpoints()
   {
      float[] values               = new float[100];
      float[] vapor_values   = getFirstGuessWaterVapor();
      float[] vapor_pressures= getMoisturePressureLevels();
      float surface_pressure       = getSurfacePressure();

      for (int i = 0; i < 100; i++)
      {
         if (vapor_values[i] == -32768f)
         {
            values[i] = -32768f;
         }
         else
         {
            values[i] = EdgeUtils.convertToDewPoint(vapor_values[i], vapor_pressures[i]);
         }

         if ((surface_pressure != -32768f) && (vapor_pressures[i] > surface_pressure))
         {
            values[i] = -32768f;  //Don't include moisture below surface pressure
         }
      }

      return values;
   }

   /**
    * Same conversion as getRetrievedDewpoints, applied to the MW-only water vapor values.
    */
   private float[] getMWOnlyDewpoints()
   {
      float[] values                = new float[100];
      float[] vapor_values   = getMWOnlyWaterVapor();
      float[] vapor_pressures= getMoisturePressureLevels();
      float surface_pressure        = getSurfacePressure();

      for (int i = 0; i < 100; i++)
      {
         if (vapor_values[i] == -32768f)
         {
            values[i] = -32768f;
         }
         else
         {
            values[i] = EdgeUtils.convertToDewPoint(vapor_values[i], vapor_pressures[i]);
         }

         if ((surface_pressure != -32768f) && (vapor_pressures[i] > surface_pressure))
         {
            values[i] = -32768f;  //Don't include moisture below surface pressure
         }
      }

      return values;
   }

   /**
    * Slot 555 divided by 100, e.g. 2550 gives 25.5; -32768.0 if missing.
    */
   private float getTPW()
   {
      float tpw = -32768f;

      if (buffer[555] != -32768)
      {
         tpw = buffer[555]/100f;
      }

      return tpw;
   }

   /**
    * One row of five strings for the current record (group name, latitude and longitude to two
    * digits, date, and time followed by Z), or an empty Vector when the record has no data.
    */
   public Vector getGroupCollocationInfo()
   {
      Vector collocation_info = new Vector();

      if (containsData() == true)
      {
         Vector data = new Vector(5);
         data.add(getGroupDescription());
         data.add(EdgeUtils.twoDigits(getLatitude()));
         data.add(EdgeUtils.twoDigits(getLongitude()));
         data.add(getDateString());
         data.add(getTimeString() + " Z");
         collocation_info.add(data);
      }

      return collocation_info;
   }

   /**
    * Returns the temperature, dewpoint and water vapor profile arrays, in that order, with every
    * point's pressure truncated for display: under 1 to two decimals, under 10 to one, otherwise
    * to a whole number. All three arrays have length 3, so the one bound from temp_profiles serves
    * every loop.
    */
   public Vector getProfileData()
   {
      Profile[] temp_profiles = getTemperatureProfiles();
      Profile[] dew_profiles  = getDewpointProfiles();
      Profile[] water_vapor_profiles = getWaterVaporProfiles();

      Vector profile_data = new Vector(3);
      //Temperature profile
      for (int i = 0; i < temp_profiles.length; i++)
      {
         if (temp_profiles[i] != null)
         {
            for (int j = 0; j < temp_profiles[i].getNumberOfPoints(); j++)
            {
               float pressure = temp_profiles[i].getPressure(j);
               float new_pressure = pressure;
               // Truncation, not rounding: 0.345 becomes 0.34, 4.077 becomes 4.0 and 259.9 becomes
               // 259.
               if (pressure < 1f)
               {
                  new_pressure = (int)(pressure*100);
                  new_pressure /= 100f;
               }
               else if (pressure < 10f)
               {
                  new_pressure = (int)(pressure*10);
                  new_pressure /= 10f;
               }
               else
               {
                  new_pressure = (int)(pressure);
                  new_pressure /= 1f;
               }
               temp_profiles[i].setPressure(j, new_pressure);
            }
         }
      }

      profile_data.add(temp_profiles);
      //Dew profile
      for (int i = 0; i < temp_profiles.length; i++)
      {
         if (dew_profiles[i] != null)
         {
            for (int j = 0; j < dew_profiles[i].getNumberOfPoints(); j++)
            {
               float pressure = dew_profiles[i].getPressure(j);
               float new_pressure = pressure;
               if (pressure < 1f)
               {
                  new_pressure = (int)(pressure*100);
                  new_pressure /= 100f;
               }
               else if (pressure < 10f)
               {
                  new_pressure = (int)(pressure*10);
                  new_pressure /= 10f;
               }
               else
               {
                  new_pressure = (int)(pressure);
                  new_pressure /= 1f;
               }
               dew_profiles[i].setPressure(j, new_pressure);
            }
         }
      }

      profile_data.add(dew_profiles);
      //Water vapor profile
      for (int i = 0; i < temp_profiles.length; i++)
      {
         if (water_vapor_profiles[i] != null)
         {
            for (int j = 0; j < water_vapor_profiles[i].getNumberOfPoints(); j++)
            {
               float pressure = water_vapor_profiles[i].getPressure(j);
               float new_pressure = pressure;
               if (pressure < 1f)
               {
                  new_pressure = (int)(pressure*100);
                  new_pressure /= 100f;
               }
               else if (pressure < 10f)
               {
                  new_pressure = (int)(pressure*10);
                  new_pressure /= 10f;
               }
               else
               {
                  new_pressure = (int)(pressure);
                  new_pressure /= 1f;
               }
               water_vapor_profiles[i].setPressure(j, new_pressure);
            }
         }
      }

      profile_data.add(water_vapor_profiles);

      return profile_data;
   }

   /**
    * Returns the Swing components in display order (spacer, bold group name, spacer, parameter
    * table panel, then the layer header and layer table panel), or null when the current record
    * has no data.
    */
   public Vector getDataGroupData()
   {
      Vector panel_data = null;

      //Check to see if the group contains data first
      if (contains_data)
      {
         panel_data = new Vector();

         panel_data.add(new JLabel(" ")); //Add some space at the top of the panel

         //Add the description of the group
         panel_data.add(new JLabel("<html><font size=+1><bold>" +
                                    getGroupDescription() +
                                   "</bold></font></html>"));
         panel_data.add(new JLabel(" "));

         //Build the top sets of data (things stored in the buffer)
         Vector parameter_data = buildParameterTable();
         for (int i = 0; i < parameter_data.size(); i++)
         {
            panel_data.add(parameter_data.elementAt(i));
         }

         //Layer data values
         Vector layer_data = buildLayerDataTable();
         for (int i = 0; i < layer_data.size(); i++)
         {
            panel_data.add(layer_data.elementAt(i));
         }
      }

      return panel_data;
   }

   /**
    * Builds a two-column table with blank headers of labelled record values and derived stability
    * parameters, wrapped in a left-aligned white panel; the returned Vector holds that single
    * panel. Missing slots print as not available, and blank rows separate groups of values.
    */
   private Vector buildParameterTable()
   {
      Vector parameter_table = new Vector();

      //Set up the column names to be used
      Vector column_names = new Vector();
      column_names.add("");
      column_names.add("");

      //Set up the rows of data for the table
      Vector row_data = new Vector();

      //QC Flag
      Vector row = new Vector(2);
      row.add("Quality Flag");
      if (getQCFlag() == true)
         row.add("Pass");
      else
         row.add("Fail");
      row_data.add(row);
      //Blank line
      row = new Vector(2);
      row.add(" ");
      row.add(" ");
      row_data.add(row);
      //Data Frame
      row = new Vector(2);
      row.add("Data Frame");
      // Scaled slots use the record's scale factors: /10 for pressures in mb, /64 for temperatures
      // in K, /100 for precipitable water and /1000 for land fraction; index and flag slots are
      // shown raw.
      if (buffer[12] != -32768)
         row.add("" + buffer[12]);
      else
         row.add("not available");
      row_data.add(row);
      //Day/Night Flag
      row = new Vector(2);
      row.add("Day/Night Flag");
      // The day/night and orbital node text is shown as raw characters, without the trimming used
      // in extractData.
      row.add("" + (char)buffer[13] +
                (char)buffer[14] +
                (char)buffer[15] +
                (char)buffer[16] +
                (char)buffer[17] +
                (char)buffer[18]);
      row_data.add(row);
      //Orbital Node
      row = new Vector(2);
      row.add("Orbital Node");
      row.add("" + (char)buffer[19] +
                (char)buffer[20] +
                (char)buffer[21] +
                (char)buffer[22] +
                (char)buffer[23] +
                (char)buffer[24] +
                (char)buffer[25] +
                (char)buffer[26] +
                (char)buffer[27] +
                (char)buffer[28]);
      row_data.add(row);
      //Mean Topography
      row = new Vector(2);
      row.add("Mean Topography");
      if (buffer[29] != -32768)
         row.add("" + buffer[29] + " m");
      else
         row.add("not available");
      row_data.add(row);
      //Land Fraction
      row = new Vector(2);
      row.add("Land Fraction");
      if (buffer[31] != -32768)
         row.add(EdgeUtils.fourDigits(buffer[31]/1000f));
      else
         row.add("not available");
      row_data.add(row);
      //Blank line
      row = new Vector(2);
      row.add(" ");
      row.add(" ");
      row_data.add(row);
      //Surface Pressure Guess Quality Flag
      row = new Vector(2);
      row.add("Surface Pressure Guess Quality Flag");
      if (buffer[135] != -32768)
         row.add("" + buffer[135]);
      else
         row.add("not available");
      row_data.add(row);
      //Surface Pressure Guess value
      row = new Vector(2);
      row.add("Surface Pressure Guess Value");
      if (buffer[136] != -32768)
         row.add(EdgeUtils.oneDigit(buffer[136]/10f) + " mb");
      else
         row.add("not available");
      row_data.add(row);
      //Index of pressure level above surface
      row = new Vector(2);
      row.add("Index of pressure above surface");
      if (buffer[137] != -32768)
         row.add("" + buffer[137]);
      else
         row.add("not available");
      row_data.add(row);
      //Index of highest pressure level with quality = 0
      row = new Vector(2);
      row.add("Index of highest pressure quality = 0");
      if (buffer[138] != -32768)
         row.add("" + buffer[138]);
      else
         row.add("not available");
      row_data.add(row);
      //Index of highest pressure level with quality = 0,1
      row = new Vector(2);
      row.add("Index of highest pressure quality = 0 or 1");
      if (buffer[139] != -32768)
         row.add("" + buffer[139]);
      else
         row.add("not available");
      row_data.add(row);
      //Maximum pressure where quality = 0
      row = new Vector(2);
      row.add("Maximum pressure where quality = 0");
      if (buffer[140] != -32768)
         row.add(EdgeUtils.oneDigit(buffer[140]/10f) + " mb");
      else
         row.add("not available");
      row_data.add(row);
      //Maximum pressure where quality = 0,1
      row = new Vector(2);
      row.add("Maximum pressure where quality = 0 or 1");
      if (buffer[141] != -32768)
         row.add(EdgeUtils.oneDigit(buffer[141]/10f) + " mb");
      else
         row.add("not available");
      row_data.add(row);
      //Pressure mid-top
      row = new Vector(2);
      row.add("Pressure mid-top");
      if (buffer[142] != -32768)
         row.add(EdgeUtils.oneDigit(buffer[142]/10f) + " mb");
      else
         row.add("not available");
      row_data.add(row);
      //Pressure bottom-mid
      row = new Vector(2);
      row.add("Pressure bottom-mid");
      if (buffer[143] != -32768)
         row.add(EdgeUtils.oneDigit(buffer[143]/10f) + " mb");
      else
         row.add("not available");
      row_data.add(row);
      //Index of level nearest mid-top
      row = new Vector(2);
      row.add("Index of pressure level nearest mid-top");
      if (buffer[144] != -32768)
         row.add("" + buffer[144]);
      else
         row.add("not available");
      row_data.add(row);
      //Index of level nearest bottom-mid
      row = new Vector(2);
      row.add("Index of pressure level nearest bottom-mid");
      if (buffer[145] != -32768)
         row.add("" + buffer[145]);
      else
         row.add("not available");
      row_data.add(row);
      //Blank line
      row = new Vector(2);
      row.add(" ");
      row.add(" ");
      row_data.add(row);
      //Quality flag for top layer of temperature
      row = new Vector(2);
      row.add("Temperature Quality Flag - top layer");
      if (buffer[146] != -32768)
         row.add("" + buffer[146]);
      else
         row.add("not available");
      row_data.add(row);
      //Quality flag for mid layer of temperature
      row = new Vector(2);
      row.add("Temperature Quality Flag - mid layer");
      if (buffer[147] != -32768)
         row.add("" + buffer[147]);
      else
         row.add("not available");
      row_data.add(row);
      //Quality flag for bottom layer of temperature
      row = new Vector(2);
      row.add("Temperature Quality Flag - bottom layer");
      if (buffer[148] != -32768)
         row.add("" + buffer[148]);
      else
         row.add("not available");
      row_data.add(row);
      //Quality Flag for surface fields
      row = new Vector(2);
      row.add("Quality Flag for surface fields");
      if (buffer[351] != -32768)
         row.add("" + buffer[351]);
      else
         row.add("not available");
      row_data.add(row);
      //Quality Flag for water vapor
      row = new Vector(2);
      row.add("Quality Flag for water vapor fields");
      if (buffer[354] != -32768)
         row.add("" + buffer[354]);
      else
         row.add("not available");
      row_data.add(row);
      //Blank line
      row = new Vector(2);
      row.add(" ");
      row.add(" ");
      row_data.add(row);
      //Surface Skin Temperature
      row = new Vector(2);
      row.add("Surface Skin Temperature");
      if (buffer[352] != -32768)
         row.add(EdgeUtils.twoDigits(buffer[352]/64f) + " K");
      else
         row.add("not available");
      row_data.add(row);
      //Surface Skin Temperature Error
      row = new Vector(2);
      row.add("Surface Skin Temperature Error");
      if (buffer[353] != -32768)
         row.add(EdgeUtils.twoDigits(buffer[353]/64f) + " K");
      else
         row.add("not available");
      row_data.add(row);
      //Total Precipitable Water
      row = new Vector(2);
      row.add("Total Precipitable Water");
      if (buffer[555] != -32768)
         row.add(EdgeUtils.twoDigits(buffer[555]/100f) + " kg/m^2");
      else
         row.add("not available");
      row_data.add(row);
      //Total Precipitable Water Error
      row = new Vector(2);
      row.add("Total Precipitable Water Error");
      if (buffer[556] != -32768)
         row.add(EdgeUtils.twoDigits(buffer[556]/100f) + " kg/m^2");
      else
         row.add("not available");
      row_data.add(row);
      //Tropopause Pressure
      row = new Vector(2);
      row.add("Tropopause Pressure");
      if (buffer[557] != -32768)
         row.add(EdgeUtils.oneDigit(buffer[557]/10f) + " mb");
      else
         row.add("not available");
      row_data.add(row);
      //Tropopause Temperature
      row = new Vector(2);
      row.add("Tropopause Temperature");
      if (buffer[558] != -32768)
         row.add(EdgeUtils.twoDigits(buffer[558]/64f) + " K");
      else
         row.add("not available");
      row_data.add(row);
      //Tropopause Geopotential Height
      row = new Vector(2);
      row.add("Tropopause Geopotential Height");
      if (buffer[559] != -32768)
         row.add(EdgeUtils.oneDigit(buffer[559]/1f) + " m");
      else
         row.add("not available");
      row_data.add(row);
      //Surface Geopotential Height
      row = new Vector(2);
      row.add("Surface geopotential height above sea level");
      if (buffer[560] != -32768)
         row.add(EdgeUtils.oneDigit(buffer[560]/1f) + " m");
      else
         row.add("not available");
      row_data.add(row);
      //Blank line
      row = new Vector(2);
      row.add(" ");
      row.add(" ");
      row_data.add(row);
      //Quality flag for MW-only temp (above 201mb)
      row = new Vector(2);
      row.add("Quality flag for MW-only temperature (above 201 mb)");
      if (buffer[561] != -32768)
         row.add("" + buffer[561]);
      else
         row.add("not available");
      row_data.add(row);
      //Quality flag for MW-only temp (below 201mb)
      row = new Vector(2);
      row.add("Quality flag for MW-only temperature (below 201 mb)");
      if (buffer[562] != -32768)
         row.add("" + buffer[562]);
      else
         row.add("not available");
      row_data.add(row);
      //Quality flag for MW-only data at index 763
      row = new Vector(2);
      row.add("Quality flag for MW-only temperature (above 201 mb)");
      if (buffer[763] != -32768)
         row.add("" + buffer[763]);
      else
         row.add("not available");
      row_data.add(row);
      //Blank line
      row = new Vector(2);
      row.add(" ");
      row.add(" ");
      row_data.add(row);
      //Surface skin temperature after first retrieval
      row = new Vector(2);
      row.add("Surface temperature after first retrieval");
      if (buffer[965] != -32768)
         row.add(EdgeUtils.twoDigits(buffer[965]/64f) + " K");
      else
         row.add("not available");
      row_data.add(row);
      //Surface air temperature after first retrieval
      row = new Vector(2);
      row.add("Surface air temperature after first retrieval");
      if (buffer[966] != -32768)
         row.add(EdgeUtils.twoDigits(buffer[966]/64f) + " K");
      else
         row.add("not available");
      row_data.add(row);
      //Blank line
      row = new Vector(2);
      row.add(" ");
      row.add(" ");
      row_data.add(row);
      //Number of cloud layers
      row = new Vector(2);
      row.add("Number of cloud layers");
      if (buffer[1167] != -32768)
         row.add("" + buffer[1167]);
      else
         row.add("not available");
      row_data.add(row);
      //Cloud Fraction (1/2) all following cloud values are "1 / 2" style for clouds 1 and 2
      row = new Vector(2);
      // Layer 1 and 2 values sit in adjacent slots: fraction 1172 and 1173, top pressure 1170 and
      // 1171, top temperature 1168 and 1169, all shown without scaling.
      row.add("Cloud Fraction (Layer 1/2)");
      String cloud_fraction_1 = "not available";
      String cloud_fraction_2 = "not available";
      if (buffer[1172] != -32768)
         cloud_fraction_1 = "" + buffer[1172];
      if (buffer[1173] != -32768)
         cloud_fraction_2 = "" + buffer[1173];
      row.add(cloud_fraction_1 + " / " + cloud_fraction_2);
      row_data.add(row);
      //Cloud Top Pressure (1/2)
      row = new Vector(2);
      row.add("Cloud Top Pressure (Layer 1/2)");
      String cloud_top_pressure_1 = "not available";
      String cloud_top_pressure_2 = "not available";
      if (buffer[1170] != -32768)
         cloud_top_pressure_1 = "" + buffer[1170];
      if (buffer[1171] != -32768)
         cloud_top_pressure_2 = "" + buffer[1171];
      row.add(cloud_top_pressure_1 + " / " + cloud_top_pressure_2);
      row_data.add(row);
      //Cloud Top Temperature (1/2)
      row = new Vector(2);
      row.add("Cloud Top Temperature (Layer 1/2)");
      String cloud_top_temp_1 = "not available";
      String cloud_top_temp_2 = "not available";
      if (buffer[1168] != -32768)
         cloud_top_temp_1 = "" + buffer[1168];
      if (buffer[1169] != -32768)
         cloud_top_temp_2 = "" + buffer[1169];
      row.add(cloud_top_temp_1 + " / " + cloud_top_temp_2);
      row_data.add(row);
      //Blank line
      row = new Vector();
      row.add(" ");
      row.add(" ");
      row_data.add(row);

      //Stability Parameters
      float[] temp_levels     = getPressureLevels();
      // Stability gets temperatures on the temperature levels and mixing ratios on the moisture
      // levels; the mixing ratios are obtained by converting the retrieved dewpoints back with
      // EdgeUtils.convertToMixingRatio.
      float[] temperatures    = getRetrievedTemps();
      float[] moisture_levels = getMoisturePressureLevels();
      float[] dewpoints       = getRetrievedDewpoints();
      float[] mixing_ratios   = new float[dewpoints.length];
      for (int i = 0; i < dewpoints.length; i++)
      {
         mixing_ratios[i] = EdgeUtils.convertToMixingRatio(moisture_levels[i], dewpoints[i]);
      }
      Stability stability = new Stability(temp_levels, temperatures,
                                          moisture_levels, mixing_ratios);
      // Adds one row for each of the 33 stability parameters, indices 0 to 32. Each comes as a
      // four-entry array: entries 0 and 1 form the label as entry 0 (entry 1), and entry 2 is the
      // value, followed by entry 3 unless the value is blank.
      for (int i = 0; i < 33; i++)
      {
         String[] variable_info = stability.getStabilityParameter(i);
         row = new Vector(2);
         row.add(variable_info[0] + " (" + variable_info[1] + ")");
         String variable_value = variable_info[2];
         if (!variable_value.equals(" ") && !variable_value.equals(""))
         {
            variable_value += (" " + variable_info[3]);
         }
         row.add(variable_value);
         row_data.add(row);
      }

      // The table uses row_data and column_names as given, hides its grid lines, and has its
      // column widths fitted by EdgeUtils.adjustTableColumnPreferredWidths with auto-resize off.
      JTable parameter_table_object = new JTable(row_data, column_names);
      parameter_table_object.setShowHorizontalLines(false);
      parameter_table_object.setShowVerticalLines(false);
      parameter_table_object.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      EdgeUtils.adjustTableColumnPreferredWidths(parameter_table_object, 10);

      JPanel parameter_panel = new JPanel();
      parameter_panel.setBackground(Color.white);
      parameter_panel.setLayout(new FlowLayout(FlowLayout.LEFT));
      parameter_panel.add(parameter_table_object);

      parameter_table.add(parameter_panel);

      return parameter_table;
   }

   /**
    * Builds a 100-row, 11-column table, one row per temperature pressure level: the pressure, five
    * temperature-like columns (slots 149, 249, 563, 663 and 967 plus i, divided by 64) and five
    * moisture columns (slots 355, 455, 765, 865 and 1067 plus i, decoded as exp(slot/1024)).
    * Missing cells show one space, and no surface blanking or 0.001 cut is applied.
    */
   public Vector buildLayerDataTable()
   {
      Vector layer_data = new Vector();

      layer_data.add(new JLabel(" "));
      layer_data.add(new JLabel("<html><font size=+1><bold>Layer Data Values</bold></font></html>"));

      Vector column_names = new Vector();
      column_names.add("Pressure");
      column_names.add("Atmospheric\nTemperature");
      column_names.add("Temperature\nError");
      column_names.add("MW\nTemperature");
      column_names.add("Cldy Regression\nTemperature");
      column_names.add("Air Temp\nAfter 1st Retr");
      column_names.add("Water Vapor\nMixing Ratio");
      column_names.add("Water Vapor\nError");
      column_names.add("MW\nWater Vapor");
      column_names.add("Cldy Regression\nWVMR");
      column_names.add("WVMR\nAfter 1st Retr");

      float[] pressures = getPressureLevels();

      //Set up the rows of data for the table
      Vector row_data = new Vector();
      for (int i = 0; i < 100; i++)
      {
         Vector row = new Vector(11);
         //Add pressure levels
         if (pressures[i] != -32768f)
         {
            // The first 20 levels all lie below 10, from 0.016 to 9.511, so they get four digits
            // while the rest, from 11.0 up, get one.
            if (i < 20) //top 20 levels get more digits
            {
               row.add(EdgeUtils.fourDigits(pressures[i]));
            }
            else
            {
               row.add(EdgeUtils.oneDigit(pressures[i]));
            }
         }
         else
         {
            row.add(" ");
         }
         //Atmospheric Temperatures
         row.add(buffer[149 + i] != -32768 ? EdgeUtils.twoDigits(buffer[149 + i]/64f)
                                           : " ");
         //Temperature Errors
         row.add(buffer[249 + i] != -32768 ? EdgeUtils.twoDigits(buffer[249 + i]/64f)
                                           : " ");
         //MW Temperatures
         row.add(buffer[563 + i] != -32768 ? EdgeUtils.twoDigits(buffer[563 + i]/64f)
                                           : " ");
         //Cloudy Regression Temperatures
         row.add(buffer[663 + i] != -32768 ? EdgeUtils.twoDigits(buffer[663 + i]/64f)
                                           : " ");
         //Temperatures After 1st Retrieval
         row.add(buffer[967 + i] != -32768 ? EdgeUtils.twoDigits(buffer[967 + i]/64f)
                                           : " ");
         //Water Vapor Mixing Ratios
         row.add(buffer[355 + i] != -32768 ? EdgeUtils.fourDigits((float)Math.exp((double)buffer[355 + i]/1024.0))
                                           : " ");
         //Water Vapor Mixing Ratio Errors
         row.add(buffer[455 + i] != -32768 ? EdgeUtils.fourDigits((float)Math.exp((double)buffer[455 + i]/1024.0))
                                           : " ");
         //MW Water Vapor Mixing Ratios
         row.add(buffer[765 + i] != -32768 ? EdgeUtils.fourDigits((float)Math.exp((double)buffer[765 + i]/1024.0))
                                           : " ");
         //Cloudy Regression Water Vapor Mixing Ratios
         row.add(buffer[865 + i] != -32768 ? EdgeUtils.fourDigits((float)Math.exp((double)buffer[865 + i]/1024.0))
                                           : " ");
         //Water Vapor Mixing Ratios After 1st Retrieval
         row.add(buffer[1067 + i] != -32768 ? EdgeUtils.fourDigits((float)Math.exp((double)buffer[1067 + i]/1024.0))
                                            : " ");

         row_data.add(row);
      }

      JTable layer_data_table = new JTable(row_data, column_names);
      layer_data_table.setShowHorizontalLines(true);
      layer_data_table.setShowVerticalLines(true);
      layer_data_table.setGridColor(Color.gray);
      layer_data_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      // The header texts contain line breaks, so each column gets a MultiLineHeaderRenderer to
      // draw them on several lines.
      MultiLineHeaderRenderer multi_line_header_renderer = new MultiLineHeaderRenderer();
      Enumeration e = layer_data_table.getColumnModel().getColumns();
      while (e.hasMoreElements())
      {
         ((TableColumn)e.nextElement()).setHeaderRenderer(multi_line_header_renderer);
      }

      EdgeUtils.adjustTableColumnPreferredWidths(layer_data_table, 5);

      JPanel layer_panel = new JPanel();
      layer_panel.setBackground(Color.white);
      layer_panel.setLayout(new BorderLayout());
      // A JTable shows its header only inside a JScrollPane, so here the header is placed above
      // the table in a BorderLayout.
      layer_panel.add(layer_data_table.getTableHeader(), BorderLayout.PAGE_START);
      layer_panel.add(layer_data_table, BorderLayout.CENTER);

      JPanel panel = new JPanel();
      panel.setBackground(Color.white);
      panel.setLayout(new FlowLayout(FlowLayout.LEFT));
      panel.add(layer_panel);

      layer_data.add(panel);

      return layer_data;
   }

   //Converts a group stored in an older layout into the latest layout so
   //that the rest of the code doesn't need to know which format the group
   //was saved in. The conversion is done in the extractData and
   //addDataBuffer methods of this class.
   public static short[] convertToLatestFormat(int type, short[] old_data)
   {
      // Every slot starts as -32768, so any field the old layout lacks, such as the first guess
      // and MW-only profiles, reads as missing in the new record.
      short[] new_data = new short[2000];
      for (int i = 0; i < new_data.length; i++)
      {
         new_data[i] = -32768;
      }

      //Geographic information
      new_data[0] = old_data[0];
      // Slots 0 to 8, the ones the latitude, longitude, date and time getters read, keep their
      // positions.
      new_data[1] = old_data[1];
      new_data[2] = old_data[2];
      new_data[3] = old_data[3];
      new_data[4] = old_data[4];
      new_data[5] = old_data[5];
      new_data[6] = old_data[6];
      new_data[7] = old_data[7];
      new_data[8] = old_data[8];
      // Old slot 30 equal to 'A', or else old slot 31 equal to 'D', is expanded into a
      // ten-character orbital node at slots 19 to 28: Ascending padded with one space, or
      // Descending. Otherwise those slots stay missing.
      if (old_data[30] == 'A')
      {
         //Add the orbital node string
         new_data[19] = 'A';
         new_data[20] = 's';
         new_data[21] = 'c';
         new_data[22] = 'e';
         new_data[23] = 'n';
         new_data[24] = 'd';
         new_data[25] = 'i';
         new_data[26] = 'n';
         new_data[27] = 'g';
         new_data[28] = ' ';
      }
      else if (old_data[31] == 'D')
      {
         //Add the orbital node string
         new_data[19] = 'D';
         new_data[20] = 'e';
         new_data[21] = 's';
         new_data[22] = 'c';
         new_data[23] = 'e';
         new_data[24] = 'n';
         new_data[25] = 'd';
         new_data[26] = 'i';
         new_data[27] = 'n';
         new_data[28] = 'g';
      }
      // The remaining scalar fields move slot by slot; e.g. old 115 becomes 136, the surface
      // pressure slot, and old 126 becomes 147, the slot that getQCFlag tests.
      new_data[29] = old_data[38];
      new_data[30] = old_data[39];
      new_data[31] = old_data[40];
      new_data[32] = old_data[41];
      new_data[135] = old_data[114];
      new_data[136] = old_data[115];
      new_data[137] = old_data[116];
      new_data[138] = old_data[123];
      new_data[139] = old_data[124];
      new_data[140] = old_data[121];
      new_data[141] = old_data[122];
      new_data[142] = old_data[117];
      new_data[143] = old_data[119];
      new_data[144] = old_data[118];
      new_data[145] = old_data[100];
      new_data[146] = old_data[125];
      new_data[147] = old_data[126];
      new_data[148] = old_data[127];

      // The old record has 28 pressure and temperature levels and 14 mixing ratios, decoded here
      // into floats for interpolation.
      float[] energy_pres = new float[28];
      float[] energy_temp = new float[28];
      float[] energy_mix_r_pres = new float[14];
      float[] energy_mix_r    = new float[14];
      //Old levels are stored in reverse order
      for (int i = 0; i < 28; i++)
      {
         // The old layout also stores pressure times 10 and temperature times 64; its levels run
         // in reverse, so e.g. old_data[42] lands in energy_pres[27].
         if (old_data[42 + i] != -32768)
         {
            energy_pres[27 - i] = old_data[42 + i]/10f;
         }
         else
         {
            energy_pres[27 - i] = -32768f;
         }

         if (old_data[128 + i] != -32768)
         {
            energy_temp[27 - i] = old_data[128 + i]/64f;
         }
         else
         {
            energy_temp[27 - i] = -32768f;
         }
      }
     for (int i = 0; i < 14; i++)
      {
         // The 14 mixing ratios pair with the last 14 reversed pressures, energy_pres[14] to [27];
         // their own order is reversed too, e.g. old_data[547] goes to energy_mix_r[13].
         energy_mix_r_pres[i] = energy_pres[i + 14];
         if (old_data[547 + i] != -32768)
         {
            energy_mix_r[13 - i] = (float)Math.exp(old_data[547 + i]/1024f);
         }
         else
         {
            energy_mix_r[13 - i] = -32768f;
         }
      }

      //Retrieved temperature and temperature errors
      float[] temp_pressures = new float[100];
      // Same table as getPressureLevels, used here as interpolation targets so the converted slots
      // line up with the getters.
      temp_pressures[0] = 0.016f;
      temp_pressures[1] = 0.038f;
      temp_pressures[2] = 0.076f;
      temp_pressures[3] = 0.136f;
      temp_pressures[4] = 0.224f;
      temp_pressures[5] = 0.345f;
      temp_pressures[6] = 0.506f;
      temp_pressures[7] = 0.713f;
      temp_pressures[8] = 0.975f;
      temp_pressures[9] = 1.297f;
      temp_pressures[10] = 1.687f;
      temp_pressures[11] = 2.152f;
      temp_pressures[12] = 2.700f;
      temp_pressures[13] = 3.339f;
      temp_pressures[14] = 4.077f;
      temp_pressures[15] = 4.920f;
      temp_pressures[16] = 5.877f;
      temp_pressures[17] = 6.956f;
      temp_pressures[18] = 8.165f;
      temp_pressures[19] = 9.511f;
      temp_pressures[20] = 11.00f;
      temp_pressures[21] = 12.60f;
      temp_pressures[22] = 14.40f;
      temp_pressures[23] = 16.40f;
      temp_pressures[24] = 18.50f;
      temp_pressures[25] = 20.90f;
      temp_pressures[26] = 23.40f;
      temp_pressures[27] = 26.10f;
      temp_pressures[28] = 29.10f;
      temp_pressures[29] = 32.20f;
      temp_pressures[30] = 35.60f;
      temp_pressures[31] = 39.20f;
      temp_pressures[32] = 43.10f;
      temp_pressures[33] = 47.10f;
      temp_pressures[34] = 51.50f;
      temp_pressures[35] = 56.10f;
      temp_pressures[36] = 60.90f;
      temp_pressures[37] = 66.10f;
      temp_pressures[38] = 71.50f;
      temp_pressures[39] = 77.20f;
      temp_pressures[40] = 83.20f;
      temp_pressures[41] = 89.50f;
      temp_pressures[42] = 96.10f;
      temp_pressures[43] = 103.0f;
      temp_pressures[44] = 110.2f;
      temp_pressures[45] = 117.7f;
      temp_pressures[46] = 125.6f;
      temp_pressures[47] = 133.8f;
      temp_pressures[48] = 142.3f;
      temp_pressures[49] = 151.2f;
      temp_pressures[50] = 160.4f;
      temp_pressures[51] = 170.0f;
      temp_pressures[52] = 180.0f;
      temp_pressures[53] = 190.3f;
      temp_pressures[54] = 200.9f;
      temp_pressures[55] = 212.0f;
      temp_pressures[56] = 223.4f;
      temp_pressures[57] = 235.2f;
      temp_pressures[58] = 247.4f;
      temp_pressures[59] = 259.9f;
      temp_pressures[60] = 272.9f;
      temp_pressures[61] = 286.2f;
      temp_pressures[62] = 300.0f;
      temp_pressures[63] = 314.1f;
      temp_pressures[64] = 328.6f;
      temp_pressures[65] = 343.6f;
      temp_pressures[66] = 358.9f;
      temp_pressures[67] = 374.7f;
      temp_pressures[68] = 390.8f;
      temp_pressures[69] = 407.4f;
      temp_pressures[70] = 424.4f;
      temp_pressures[71] = 441.8f;
      temp_pressures[72] = 459.7f;
      temp_pressures[73] = 477.9f;
      temp_pressures[74] = 496.6f;
      temp_pressures[75] = 515.7f;
      temp_pressures[76] = 535.2f;
      temp_pressures[77] = 555.1f;
      temp_pressures[78] = 575.5f;
      temp_pressures[79] = 596.3f;
      temp_pressures[80] = 617.5f;
      temp_pressures[81] = 639.1f;
      temp_pressures[82] = 661.1f;
      temp_pressures[83] = 683.6f;
      temp_pressures[84] = 706.5f;
      temp_pressures[85] = 729.8f;
      temp_pressures[86] = 753.6f;
      temp_pressures[87] = 777.7f;
      temp_pressures[88] = 802.3f;
      temp_pressures[89] = 827.3f;
      temp_pressures[90] = 852.7f;
      temp_pressures[91] = 878.6f;
      temp_pressures[92] = 904.8f;
      temp_pressures[93] = 931.5f;
      temp_pressures[94] = 958.5f;
      temp_pressures[95] = 986.0f;
      temp_pressures[96] = 1013.9f;
      temp_pressures[97] = 1042.2f;
      temp_pressures[98] = 1070.9f;
      temp_pressures[99] = 1100.0f;

      float[] moisture_pressures = new float[100];
      // Same table as getMoisturePressureLevels, the targets for the interpolated mixing ratios.
      moisture_pressures[0] = 0.009f;
      moisture_pressures[1] = 0.025f;
      moisture_pressures[2] = 0.055f;
      moisture_pressures[3] = 0.104f;
      moisture_pressures[4] = 0.177f;
      moisture_pressures[5] = 0.280f;
      moisture_pressures[6] = 0.420f;
      moisture_pressures[7] = 0.604f;
      moisture_pressures[8] = 0.837f;
      moisture_pressures[9] = 1.128f;
      moisture_pressures[10] = 1.483f;
      moisture_pressures[11] = 1.910f;
      moisture_pressures[12] = 2.416f;
      moisture_pressures[13] = 3.009f;
      moisture_pressures[14] = 3.696f;
      moisture_pressures[15] = 4.485f;
      moisture_pressures[16] = 5.384f;
      moisture_pressures[17] = 6.401f;
      moisture_pressures[18] = 7.544f;
      moisture_pressures[19] = 8.821f;
      moisture_pressures[20] = 10.20f;
      moisture_pressures[21] = 11.80f;
      moisture_pressures[22] = 13.50f;
      moisture_pressures[23] = 15.40f;
      moisture_pressures[24] = 17.40f;
      moisture_pressures[25] = 19.70f;
      moisture_pressures[26] = 22.10f;
      moisture_pressures[27] = 24.70f;
      moisture_pressures[28] = 27.60f;
      moisture_pressures[29] = 30.60f;
      moisture_pressures[30] = 33.90f;
      moisture_pressures[31] = 37.40f;
      moisture_pressures[32] = 41.10f;
      moisture_pressures[33] = 45.10f;
      moisture_pressures[34] = 49.30f;
      moisture_pressures[35] = 53.70f;
      moisture_pressures[36] = 58.50f;
      moisture_pressures[37] = 63.50f;
      moisture_pressures[38] = 68.70f;
      moisture_pressures[39] = 74.30f;
      moisture_pressures[40] = 80.10f;
      moisture_pressures[41] = 86.30f;
      moisture_pressures[42] = 92.70f;
      moisture_pressures[43] = 99.50f;
      moisture_pressures[44] = 106.5f;
      moisture_pressures[45] = 113.9f;
      moisture_pressures[46] = 121.6f;
      moisture_pressures[47] = 129.7f;
      moisture_pressures[48] = 138.0f;
      moisture_pressures[49] = 146.7f;
      moisture_pressures[50] = 155.8f;
      moisture_pressures[51] = 165.2f;
      moisture_pressures[52] = 175.0f;
      moisture_pressures[53] = 185.1f;
      moisture_pressures[54] = 195.6f;
      moisture_pressures[55] = 206.4f;
      moisture_pressures[56] = 217.6f;
      moisture_pressures[57] = 229.2f;
      moisture_pressures[58] = 241.2f;
      moisture_pressures[59] = 253.6f;
      moisture_pressures[60] = 266.3f;
      moisture_pressures[61] = 279.5f;
      moisture_pressures[62] = 293.0f;
      moisture_pressures[63] = 307.0f;
      moisture_pressures[64] = 321.3f;
      moisture_pressures[65] = 336.0f;
      moisture_pressures[66] = 351.2f;
      moisture_pressures[67] = 366.7f;
      moisture_pressures[68] = 382.7f;
      moisture_pressures[69] = 399.1f;
      moisture_pressures[70] = 415.9f;
      moisture_pressures[71] = 433.1f;
      moisture_pressures[72] = 450.7f;
      moisture_pressures[73] = 468.7f;
      moisture_pressures[74] = 487.2f;
      moisture_pressures[75] = 506.1f;
      moisture_pressures[76] = 525.4f;
      moisture_pressures[77] = 545.1f;
      moisture_pressures[78] = 565.2f;
      moisture_pressures[79] = 585.8f;
      moisture_pressures[80] = 606.8f;
      moisture_pressures[81] = 628.2f;
      moisture_pressures[82] = 650.1f;
      moisture_pressures[83] = 672.3f;
      moisture_pressures[84] = 695.0f;
      moisture_pressures[85] = 718.1f;
      moisture_pressures[86] = 741.6f;
      moisture_pressures[87] = 765.6f;
      moisture_pressures[88] = 790.0f;
      moisture_pressures[89] = 814.8f;
      moisture_pressures[90] = 840.0f;
      moisture_pressures[91] = 865.6f;
      moisture_pressures[92] = 891.6f;
      moisture_pressures[93] = 918.1f;
      moisture_pressures[94] = 944.9f;
      moisture_pressures[95] = 972.2f;
      moisture_pressures[96] = 1000.0f;
      moisture_pressures[97] = 1028.0f;
      moisture_pressures[98] = 1056.5f;
      moisture_pressures[99] = 1085.3f;

      // Each of the 100 target levels is interpolated from the old levels with
      // EdgeUtils.interpolateTemperature, mixing ratios included; a -32768 result leaves that slot
      // missing.
      for (int i = 0; i < temp_pressures.length; i++)
      {
         //Interpolate between the old levels to get the retrieved temperatures
         float temperature = EdgeUtils.interpolateTemperature(temp_pressures[i],
                                                              energy_temp,
                                                              energy_pres);

         if (temperature != -32768f)
         {
            // Re-encoded with the inverse of the getters' decoding and truncated toward zero by
            // the cast: 250.0 becomes 16000.
            new_data[149 + i] = (short)(temperature*64f);
         }

         //Interpolate between the old levels to get the retrieved mixing ratios
         float mixing_ratio = EdgeUtils.interpolateTemperature(moisture_pressures[i],
                                                               energy_mix_r,
                                                               energy_mix_r_pres);


         if (mixing_ratio != -32768f)
         {
            // Stored as log(value) times 1024, so a mixing ratio of 1.0 becomes 0 and
            // getRetrievedWaterVapor decodes it back to 1.0.
            new_data[355 + i] = (short)(Math.log(mixing_ratio)*1024.0);
         }
      }//end for

      //Surface field fields
      new_data[349] = old_data[184];
      new_data[350] = old_data[185];
      new_data[351] = old_data[186];
      new_data[352] = old_data[187];
      new_data[353] = old_data[188];
      new_data[354] = old_data[546];

      //Retrieved parameters
      new_data[555] = old_data[575];
      new_data[556] = old_data[576];
      new_data[558] = old_data[770];
      new_data[560] = old_data[828];
      new_data[561] = old_data[492];
      new_data[562] = old_data[493];

      //Cloud fields
      new_data[1168] = old_data[830];
      new_data[1169] = old_data[832];
      new_data[1170] = old_data[833];
      new_data[1171] = old_data[835];
      new_data[1172] = old_data[836];
      new_data[1173] = old_data[838];
      new_data[1174] = old_data[839];

      return new_data;
   }

   /**
    * Stores the persistent fields as one HashMap keyed by field name, with ints and booleans
    * boxed. The open streams, staging arrays, class_version and TOP_MOISTURE_PRESSURE are not
    * stored.
    */
   public void writeExternal(ObjectOutput out)
      throws IOException
   {
      HashMap fields = new HashMap();
      fields.put("window_name", window_name);
      fields.put("data_group_name", data_group_name);
      fields.put("group_number", group_number);
      fields.put("data_group_type", data_group_type);
      fields.put("is_baseline_group", is_baseline_group);
      fields.put("contains_data", contains_data);
      fields.put("buffer", buffer);
      fields.put("contains_data_filename", contains_data_filename);
      fields.put("date_filename", date_filename);
      fields.put("time_filename", time_filename);
      fields.put("lat_filename", lat_filename);
      fields.put("lon_filename", lon_filename);
      fields.put("qc_filename", qc_filename);
      fields.put("terrain_filename", terrain_filename);
      fields.put("daynight_filename", daynight_filename);
      fields.put("cloud_filename", cloud_filename);
      fields.put("number_of_records", number_of_records);
      fields.put("buffer_index", buffer_index);
      fields.put("display_record", display_record);
      fields.put("availability_bit_set", availability_bit_set);
      fields.put("qc_bit_set", qc_bit_set);
      fields.put("terrain_bit_set", terrain_bit_set);
      fields.put("daynight_bit_set", daynight_bit_set);
      fields.put("cloud_bit_set", cloud_bit_set);
      out.writeObject(fields);
   }

   /**
    * Restores only the keys present, so a map lacking a key leaves that field at its no-argument
    * constructor default. Numeric and flag keys are unboxed by cast, so they must hold an Integer
    * or Boolean.
    */
   public void readExternal(ObjectInput in)
      throws IOException, ClassNotFoundException
   {
      HashMap fields = (HashMap)in.readObject();
      if (fields.containsKey("window_name"))
         window_name = (String)fields.get("window_name");
      if (fields.containsKey("data_group_name"))
         data_group_name = (String)fields.get("data_group_name");
      if (fields.containsKey("group_number"))
         group_number = (Integer)fields.get("group_number");
      if (fields.containsKey("data_group_type"))
         data_group_type = (Integer)fields.get("data_group_type");
      if (fields.containsKey("is_baseline_group"))
         is_baseline_group = (Boolean)fields.get("is_baseline_group");
      if (fields.containsKey("contains_data"))
         contains_data = (Boolean)fields.get("contains_data");
      if (fields.containsKey("buffer"))
         buffer = (short[])fields.get("buffer");
      if (fields.containsKey("contains_data_filename"))
         contains_data_filename = (String)fields.get("contains_data_filename");
      if (fields.containsKey("date_filename"))
         date_filename = (String)fields.get("date_filename");
      if (fields.containsKey("time_filename"))
         time_filename = (String)fields.get("time_filename");
      if (fields.containsKey("lat_filename"))
         lat_filename = (String)fields.get("lat_filename");
      if (fields.containsKey("lon_filename"))
         lon_filename = (String)fields.get("lon_filename");
      if (fields.containsKey("qc_filename"))
         qc_filename = (String)fields.get("qc_filename");
      if (fields.containsKey("terrain_filename"))
         terrain_filename = (String)fields.get("terrain_filename");
      if (fields.containsKey("daynight_filename"))
         daynight_filename = (String)fields.get("daynight_filename");
      if (fields.containsKey("cloud_filename"))
         cloud_filename = (String)fields.get("cloud_filename");
      if (fields.containsKey("number_of_records"))
         number_of_records = (Integer)fields.get("number_of_records");
      if (fields.containsKey("buffer_index"))
         buffer_index = (Integer)fields.get("buffer_index");
      if (fields.containsKey("display_record"))
         display_record = (BitSet)fields.get("display_record");
      if (fields.containsKey("availability_bit_set"))
         availability_bit_set = (BitSet)fields.get("availability_bit_set");
      if (fields.containsKey("qc_bit_set"))
         qc_bit_set = (BitSet)fields.get("qc_bit_set");
      if (fields.containsKey("terrain_bit_set"))
         terrain_bit_set = (BitSet)fields.get("terrain_bit_set");
      if (fields.containsKey("daynight_bit_set"))
         daynight_bit_set = (BitSet)fields.get("daynight_bit_set");
      if (fields.containsKey("cloud_bit_set"))
         cloud_bit_set = (BitSet)fields.get("cloud_bit_set");
   }
}
