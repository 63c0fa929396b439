/*
 * Decodes one fixed-layout record of 7500 signed shorts, where -32768 marks a missing value, into
 * scaled location, time, quality and profile values for map plotters, statistics exports and Swing
 * tables. A file scan must run prepareForDataExtraction, then extractData once per record, then
 * finishDataExtraction, in that order. Along the way each record's summary values are staged in
 * 100-slot arrays and flushed to seven per-group temp files. decideWhichToDisplay and the
 * auto-stat filter later reread those files in 100-record chunks to build BitSets of records that
 * pass availability and quality settings. The availability and QC sets are cached until a call
 * invalidates them.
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
 * Each instance is one data group of a window. Its buffer holds the last record loaded, for the
 * per-record views. Across a scan it also keeps the temp filenames and BitSets that describe every
 * record of the group, and it persists through the HashMap form in writeExternal and readExternal.
 */
public class Gras527Record extends DataGroup implements Externalizable
{
   static final long serialVersionUID = 1L;
   private int class_version = 1;

   private String window_name;
   private String data_group_name;
   private int group_number;
   private int data_group_type;
   /**
    * Set by the constructor when the group number is 0, or by setIsBaselineGroup. Baseline groups
    * always get a map plotter, and the availability check never keeps their records whose contains
    * flag is 0.
    */
   private boolean is_baseline_group;
   /**
    * Set only by addDataBuffer and readExternal. extractData tracks data presence in a local of
    * the same name, so a scan leaves this flag as it was, and the profile getters that test
    * containsData follow it.
    */
   private boolean contains_data;
   /**
    * The most recently read record: 7500 shorts, byte-swapped on request. Every getter, profile
    * builder and table builder reads fixed offsets in it, so a record must be loaded first.
    */
   private short[] buffer;

   /**
    * Paths of the temp files built in prepareForDataExtraction. They are serialized, so a restored
    * object rereads the same files when filtering.
    */
   private String contains_data_filename;
   private String date_filename;
   private String time_filename;
   private String lat_filename;
   private String lon_filename;
   private String qc_filename;
   private String qc_old_filename;

   /**
    * Open only between prepareForDataExtraction and finishDataExtraction. writeExternal does not
    * save them.
    */
   private FileOutputStream contains_data_file;
   private FileOutputStream date_file;
   private FileOutputStream time_file;
   private FileOutputStream lat_file;
   private FileOutputStream lon_file;
   private FileOutputStream qc_file;
   private FileOutputStream qc_old_file;

   /**
    * Number of records in the scan. It sizes every BitSet and sets how many entries the filter
    * methods read from each temp file, so every file must hold at least this many entries.
    */
   private int number_of_records;
   /**
    * Next free staging slot, from 0 up to 100. It advances for records with and without data, so
    * slot k of a flush matches the k-th record since the previous flush.
    */
   private int buffer_index;

   /**
    * One slot per record, BUFFER_SIZE slots each. A record without data leaves its slot at the
    * reset values: 0 for the flag and -32768 for the rest.
    */
   private short[] contains_data_buffer;
   private int[] date_buffer;
   private int[] time_buffer;
   private float[] lat_buffer;
   private float[] lon_buffer;
   private short[] qc_buffer;
   private short[] qc_old_buffer;

   /**
    * Result of decideWhichToDisplay, where bit k set means record k passes every filter.
    * prepareForDataExtraction creates it, so decideWhichToDisplay and turnAllCollocationsOn depend
    * on that call or on readExternal.
    */
   private BitSet display_record;
   /**
    * Cached filter sets. Null means stale, and decideWhichToDisplay rebuilds any null one from the
    * temp files before it intersects them.
    */
   private BitSet availability_bit_set;
   private BitSet qc_bit_set;
   private BitSet qc_old_bit_set;

   /**
    * Records staged before each flush, and records read per chunk by the filter loops. A scan of
    * 250 records flushes at 100 and at 200, and finishDataExtraction writes the rest.
    */
   private static final int BUFFER_SIZE = 100;

   // which settings decideWhichToDisplay rechecks
   public static final int ALL = 0;
   public static final int AVAILABILITY = 1;
   public static final int QC = 2;

   /**
    * Moisture filters keep levels with pressure >= 0. Because a missing pressure is stored as
    * -32768, this test also drops levels whose pressure is absent.
    */
   private final static float TOP_MOISTURE_PRESSURE = 0;


   public Gras527Record(short[] buffer, String data_group_name, int data_group_type)
   {
      // Sets only the group name and type. The other fields keep their defaults, so buffer stays
      // null until addDataBuffer, extractData or readExternal fills it.
      this.data_group_name = data_group_name;
      this.data_group_type = data_group_type;
   }


   // Constructors

   public Gras527Record(String window_name, int group_number, String data_group_name,
      int data_group_type)
   {
      contains_data = false;
      this.window_name = window_name;
      this.group_number = group_number;
      this.data_group_name = data_group_name;
      this.data_group_type = data_group_type;
      // Group 0 is the baseline group. Every other number starts out non-baseline until
      // setIsBaselineGroup changes it.
      if (group_number == 0)
      {
         is_baseline_group = true;
      }
   }

   //Default Constructor
   public Gras527Record()
   {
      // Externalizable needs a public no-arg constructor: deserialization creates the object here
      // and then readExternal fills the fields.
      contains_data = false;
   }

   /**
    * Opens the seven temp files, allocates the staging arrays and creates display_record. It must
    * run before extractData, which writes into those arrays, and before any filter call, which
    * needs display_record.
    */
   public void prepareForDataExtraction(int number_of_records)
   {
      this.number_of_records = number_of_records;

      // open files
      try
      {
         // Files go under pdisp_dir in the working directory, named <window>_<group>_<kind>.tmp,
         // so two groups of one window get distinct files. FileOutputStream does not create
         // directories, so pdisp_dir has to exist already.
         String prefix = System.getProperty("user.dir") + System.getProperty("file.separator")
            + "pdisp_dir" + System.getProperty("file.separator");
         contains_data_filename = prefix + window_name + "_" + group_number
            + "_containsdata" + ".tmp";
         contains_data_file = new FileOutputStream(contains_data_filename);

         date_filename = prefix + window_name + "_" + group_number + "_date" + ".tmp";
         date_file = new FileOutputStream(date_filename);

         time_filename = prefix + window_name + "_" + group_number + "_time" + ".tmp";
         time_file = new FileOutputStream(time_filename);

         lat_filename = prefix + window_name + "_" + group_number + "_latitude" + ".tmp";
         lat_file = new FileOutputStream(lat_filename);
         lon_filename = prefix + window_name + "_" + group_number + "_longitude" + ".tmp";
         lon_file = new FileOutputStream(lon_filename);

         qc_filename = prefix + window_name + "_" + group_number + "_qc" + ".tmp";
         qc_file = new FileOutputStream(qc_filename);
         qc_old_filename = prefix + window_name + "_" + group_number + "_qc_old" + ".tmp";
         qc_old_file = new FileOutputStream(qc_old_filename);
      }
      catch (IOException e)
      {
         // A failure is only printed. Streams not yet opened stay null, and the method still goes
         // on to set up the buffers.
         e.printStackTrace();
      }

      // prepare buffers
      contains_data_buffer = new short[BUFFER_SIZE];
      date_buffer = new int[BUFFER_SIZE];
      time_buffer = new int[BUFFER_SIZE];
      lat_buffer = new float[BUFFER_SIZE];
      lon_buffer = new float[BUFFER_SIZE];
      qc_buffer = new short[BUFFER_SIZE];
      qc_old_buffer = new short[BUFFER_SIZE];

      // -32768 marks a missing value throughout. The contains flag instead starts at 0, which the
      // availability check reads as a record without data.
      short missing_value = (short) -32768;

      Arrays.fill(contains_data_buffer, (short) 0);
      Arrays.fill(date_buffer, -32768);
      Arrays.fill(time_buffer, -32768);
      Arrays.fill(lat_buffer, -32768f);
      Arrays.fill(lon_buffer, -32768f);
      Arrays.fill(qc_buffer, missing_value);
      Arrays.fill(qc_old_buffer, missing_value);

      buffer_index = 0;

      // One bit per record, all clear until a filter or turnAllCollocationsOn sets them.
      display_record = new BitSet(this.number_of_records);
   }

   /**
    * Reads one record, stages its summary values in the next slot and flushes once 100 slots are
    * full.
    */
   public void extractData(DataInputStream data, boolean byte_swap_needed)
   {
      buffer = new short[7500];

      for (int i = 0; i < buffer.length; i++)
      {
         try
         {
            // A failed read is printed and leaves 0 in that slot, and the loop still tries the
            // remaining shorts.
            buffer[i] = data.readShort();
         }
         catch (Exception e)
         {
            e.printStackTrace();
         }
         if (byte_swap_needed)
         {
            // Swapping runs on each slot after the read, including slots left at 0 by a failed
            // read.
            buffer[i] = EdgeUtils.shortByteSwap(buffer[i]);
         }
      }

      // This local shadows the field of the same name, so containsData is not changed by a scan.
      // The loop stops at the first short that is not -32768.
      boolean contains_data = false;
      for (int i = 0; !contains_data && i < buffer.length; i++)
      {
         if (buffer[i] != -32768)
         {
            contains_data = true;
         }
      }

      // A record with no data still uses up a slot, which keeps its defaults. That way entry k of
      // every file stays aligned with record k.
      if (!contains_data)
      {
         // in case of file with a lot of groups w/o data
         buffer_index++;
      }
      else
      {
         // Slot values come from the getters on the record just read. For example, a latitude
         // short of 5120 is staged as 40.0.
         contains_data_buffer[buffer_index] = 1;
         date_buffer[buffer_index] = getDate();
         time_buffer[buffer_index] = getTime();
         lat_buffer[buffer_index] = getLatitude();
         lon_buffer[buffer_index] = getLongitude();
         qc_buffer[buffer_index] = (short) getQCValue();
         qc_old_buffer[buffer_index] = (short) getQCValueOld();
         buffer_index++;
      }

      // writeExtractedData resets buffer_index to 0. The refill then restores the defaults that
      // later no-data records depend on.
      if (buffer_index >= BUFFER_SIZE)
      {
         writeExtractedData();

         short missing_value = (short) -32768;

         Arrays.fill(contains_data_buffer, (short) 0);
         Arrays.fill(date_buffer, -32768);
         Arrays.fill(time_buffer, -32768);
         Arrays.fill(lat_buffer, -32768f);
         Arrays.fill(lon_buffer, -32768f);
         Arrays.fill(qc_buffer, missing_value);
         Arrays.fill(qc_old_buffer, missing_value);
      }
   }

   /**
    * Appends the first buffer_index slots of each staging array to its file, big-endian through
    * DataOutputStream. Flags and QC take 2 bytes per entry; date, time, latitude and longitude
    * take 4. So entry k sits at byte 2k or 4k of its file, counted from the start of the scan.
    */
   private void writeExtractedData()
   {
      try
      {
         // contains_data
         {
            // Each array is encoded into memory first and then written with a single write call
            // per file.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);

            for (int i = 0; i < buffer_index; i++)
            {
               dos.writeShort(contains_data_buffer[i]);
            }

            byte[] bytes = baos.toByteArray();

            contains_data_file.write(bytes);
         }

         // date
         {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);

            for (int i = 0; i < buffer_index; i++)
            {
               dos.writeInt(date_buffer[i]);
            }

            byte[] bytes = baos.toByteArray();

            date_file.write(bytes);
         }

         // time
         {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);

            for (int i = 0; i < buffer_index; i++)
            {
               dos.writeInt(time_buffer[i]);
            }

            byte[] bytes = baos.toByteArray();

            time_file.write(bytes);
         }

         // lat
         {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);

            for (int i = 0; i < buffer_index; i++)
            {
               dos.writeFloat(lat_buffer[i]);
            }

            byte[] bytes = baos.toByteArray();

            lat_file.write(bytes);
         }

         // lon
         {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);

            for (int i = 0; i < buffer_index; i++)
            {
               dos.writeFloat(lon_buffer[i]);
            }

            byte[] bytes = baos.toByteArray();

            lon_file.write(bytes);
         }



         // qc
         {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);

            for (int i = 0; i < buffer_index; i++)
            {
               dos.writeShort(qc_buffer[i]);
            }

            byte[] bytes = baos.toByteArray();

            qc_file.write(bytes);
         }

         // qc old
         {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);

            for (int i = 0; i < buffer_index; i++)
            {
               dos.writeShort(qc_old_buffer[i]);
            }

            byte[] bytes = baos.toByteArray();

            qc_old_file.write(bytes);
         }


         // The reset happens only after all seven files are written. An IOException skips it and
         // leaves the index unchanged.
         buffer_index = 0;
      }
      catch (IOException e)
      {
         e.printStackTrace();
      }
   }

   /**
    * Writes the final batch, releases the staging arrays and closes the files. After it, records
    * are reached only through the temp files and the BitSets.
    */
   public void finishDataExtraction()
   {
      // The index goes up by one before the final write, so the write covers the staged slots plus
      // the next one, which still holds its reset defaults. The index is at most 99 here, because
      // extractData flushes at 100, so the write stays inside the arrays.
      buffer_index++;
      writeExtractedData();

      // With the arrays gone, extractData cannot run again until prepareForDataExtraction is
      // called anew.
      contains_data_buffer = null;
      date_buffer = null;
      time_buffer = null;
      lat_buffer = null;
      lon_buffer = null;
      qc_buffer = null;
      qc_old_buffer = null;

      // close files
      try
      {
         // The closes run in sequence inside one try, so an IOException from one skips the closes
         // after it.
         contains_data_file.close();
         date_file.close();
         time_file.close();
         lat_file.close();
         lon_file.close();
         qc_file.close();
         qc_old_file.close();
      }
      catch (IOException e)
      {
         e.printStackTrace();
      }
   }



   // Maps

   public Vector createMapPlotters(DataGroupPanel dgp)
   {
      // Builds at most one location plotter from the latitude and longitude temp files. The cast
      // requires the panel to be a Gras527GroupPanel.
      Gras527GroupPanel gp = (Gras527GroupPanel) dgp;
      Vector mapPlotterVector = new Vector();

      // Baseline groups always get a plotter, labelled with the group description only when
      // satellite names are shown. Other groups get one only when locations are shown, with the
      // same label rule.
      if (is_baseline_group)
      {
         String name = "";
         if (gp.getShowSatName())
         {
            name = getGroupDescription();
         }
         PdispLocationPlotter plotter = new PdispLocationPlotter(lat_filename, lon_filename,
            Color.black, name, number_of_records, is_baseline_group);
         plotter.setGroupNumber(group_number);
         mapPlotterVector.add(plotter);
      }
      else
      {
         // With show-location off, a non-baseline group returns an empty Vector, not null.
         if (gp.getShowLocation())
         {
            String name = getGroupDescription();
            if (!gp.getShowSatName())
            {
               name = "";
            }
            PdispLocationPlotter plotter = new PdispLocationPlotter(lat_filename, lon_filename,
               Color.black, name, number_of_records, is_baseline_group);
            plotter.setGroupNumber(group_number);
            mapPlotterVector.add(plotter);
         }
      }

      return mapPlotterVector;
   }


   // Profiles

   public Vector createGraphPlotters(DataGroupPanel dgp)
   {
      // No graph plotters are built for this group; callers get an empty Vector, never null.
      Vector returnVector = new Vector();
      return returnVector;
   }


   // Turn on and off collocation setting

   public void turnAllCollocationsOn()
   {
      // Marks every record for display and resets the filter caches to all-passing. The exception
      // is a baseline group, which still rereads its contains-data file. The method does nothing
      // before display_record exists.
      if (display_record != null)
      {
         display_record.clear();
         // clear followed by flip(0, n) sets exactly bits 0 to n-1; with n = 250 there are 250
         // true bits and none beyond.
         display_record.flip(0, number_of_records);

         if (is_baseline_group)
         {
            // With a null panel both settings start true, but the baseline rule turns the rejected
            // setting off. As a result only records whose flag is 1 stay set.
            doAvailabilityCheck(null);
         }
         else
         {
            // Non-baseline groups skip the file entirely and keep every record available.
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
    * Invalidates the caches named by which, rebuilds any null cache from the temp files using the
    * panel's settings, and returns display_record as the AND of the three sets. Any other value of
    * which invalidates nothing and only recomputes the intersection. The BitSet returned is the
    * shared field, so the next call overwrites what an earlier caller holds.
    */
   public BitSet decideWhichToDisplay(int which, DataGroupPanel dgp)
   {
      Gras527GroupPanel gp = (Gras527GroupPanel) dgp;

      switch (which)
      {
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

         default:
            break;
      }

      // The test is on null rather than on which, so caches that were never built are also
      // rebuilt, for example on the first call after a scan.
      if (availability_bit_set == null)
      {
         doAvailabilityCheck(gp);
      }
      if (qc_bit_set == null || qc_old_bit_set == null)
      {
         doQCCheck(gp);
      }

      // Starting from all records set, each AND clears the records one filter rejects, so a record
      // shows only when all three sets keep it.
      display_record.clear();
      display_record.flip(0, number_of_records);
      display_record.and(availability_bit_set);
      display_record.and(qc_bit_set);
      display_record.and(qc_old_bit_set);

      return display_record;
   }


   /**
    * Builds availability_bit_set from the contains-data file. settings[0] keeps records with data
    * (flag 1), settings[1] keeps records without data (flag 0), and entries of -32768 are always
    * dropped on the read path.
    */
   private void doAvailabilityCheck(Gras527GroupPanel gp)
   {
      boolean[] settings = new boolean[2];

      if (gp != null)
      {
         settings = gp.getAvailabilitySettings();
      }
      else //gp is null, set all availability settings as true
      {
         // A new boolean[2] starts all false, so the fill is what makes a null panel mean that
         // both settings are on.
         Arrays.fill(settings, true);
      }

      availability_bit_set = new BitSet(number_of_records);

      boolean normal = settings[0];
      boolean rejected = settings[1];

      // A baseline group never keeps its no-data records, whatever the panel says.
      if (is_baseline_group)
      {
         rejected = false;
      }

      // special case -- all is set to true
      if (normal && rejected)
      {
         // When both settings are on, no file is read and every record is set. That includes
         // entries the read path would drop as -32768.
         availability_bit_set.clear();
         availability_bit_set.flip(0, number_of_records);
      }
      else
      {
         try
         {
            DataInputStream contains_data = new DataInputStream(new FileInputStream(
               contains_data_filename));

            int current_index = 0;
            // The file is read in chunks of up to 100 shorts; 250 records are read as chunks of
            // 100, 100 and 50.
            while (current_index < number_of_records)
            {
               int size = BUFFER_SIZE;
               if ((current_index + BUFFER_SIZE) > number_of_records)
               {
                  size = number_of_records - current_index;
               }

               // two bytes per short value
               byte[] temp_buffer = new byte[size * 2];
               // readFully throws EOFException when the file holds fewer entries than requested.
               // The catch below prints it, and the bits not yet reached stay false.
               contains_data.readFully(temp_buffer);

               DataInputStream buffer_data = new DataInputStream(new ByteArrayInputStream(
                  temp_buffer));

               for (int i = 0; i < size; i++)
               {
                  short value = buffer_data.readShort();
                  boolean okay = true;

                  // Each failing test clears okay independently. With normal off and rejected on,
                  // a flag of 1 is cleared and a flag of 0 is kept.
                  if (value == -32768)
                  {
                     okay = false;
                  }
                  if (!normal)
                  {
                     if (value == 1)
                     {
                        okay = false;
                     }
                  }
                  if (!rejected)
                  {
                     if (value == 0)
                     {
                        okay = false;
                     }
                  }
                  availability_bit_set.set(current_index, okay);

                  current_index++;
               }
            }
            contains_data.close();
         }
         catch (IOException e)
         {
            e.printStackTrace();
         }
      }
   }

   /**
    * Builds the QC and old-QC sets from their temp files, each with three settings: index 0 keeps
    * value 0, index 1 keeps value 1 and index 2 keeps -32768. The panel's settings are read
    * directly, so a panel is required here.
    */
   private void doQCCheck(Gras527GroupPanel gp)
   {
      boolean[] qc_settings = gp.getQCSettings();
      boolean[] qc_old_settings = gp.getOldQCSettings();
      qc_bit_set = new BitSet(number_of_records);
      qc_old_bit_set = new BitSet(number_of_records);

      // special case -- all settings are set to true
      if (qc_settings[0] && qc_settings[1] && qc_settings[2]
         && qc_old_settings[0] && qc_old_settings[1] && qc_old_settings[2])
      {
         // With all six settings on, every record passes and neither file is opened.
         qc_bit_set.clear();
         qc_bit_set.flip(0, number_of_records);
         qc_old_bit_set.clear();
         qc_old_bit_set.flip(0, number_of_records);
      }
      else
      {
         try
         {
            // Read in the same 100-record chunks as the availability check. A value other than 0,
            // 1 or -32768 passes whatever the settings are.
            DataInputStream qc = new DataInputStream(new FileInputStream(qc_filename));

            int current_index = 0;
            while (current_index < number_of_records)
            {
               int size = BUFFER_SIZE;
               if ((current_index + BUFFER_SIZE) > number_of_records)
               {
                  size = number_of_records - current_index;
               }

               byte[] temp_buffer = new byte[size * 2];
               qc.readFully(temp_buffer);

               DataInputStream buffer_data = new DataInputStream(new ByteArrayInputStream(
                  temp_buffer));

               for (int i = 0; i < size; i++)
               {
                  short value = buffer_data.readShort();
                  boolean okay = true;

                  // For example, with only index 1 off, records with QC 1 are cleared and records
                  // with 0 or missing QC are kept.
                  if (!qc_settings[0])
                  {
                     if (value == 0)
                     {
                        okay = false;
                     }
                  }
                  if (!qc_settings[1])
                  {
                     if (value == 1)
                     {
                        okay = false;
                     }
                  }
                  if (!qc_settings[2])
                  {
                     if (value == -32768)
                     {
                        okay = false;
                     }
                  }

                  qc_bit_set.set(current_index, okay);
                  current_index++;
               }
            }
            qc.close();
            // now do again for old qc
            DataInputStream qc_old = new DataInputStream(new FileInputStream(qc_old_filename));

            // The old-QC file is read after the QC file in the same try. A failure on the first
            // file therefore leaves the old-QC set with every bit false.
            current_index = 0;
            while (current_index < number_of_records)
            {
               int size = BUFFER_SIZE;
               if ((current_index + BUFFER_SIZE) > number_of_records)
               {
                  size = number_of_records - current_index;
               }

               byte[] temp_buffer = new byte[size * 2];
               qc_old.readFully(temp_buffer);

               DataInputStream buffer_data = new DataInputStream(new ByteArrayInputStream(
                  temp_buffer));

               for (int i = 0; i < size; i++)
               {
                  short value = buffer_data.readShort();
                  boolean okay = true;

                  if (!qc_old_settings[0])
                  {
                     if (value == 0)
                     {
                        okay = false;
                     }
                  }
                  if (!qc_old_settings[1])
                  {
                     if (value == 1)
                     {
                        okay = false;
                     }
                  }
                  if (!qc_old_settings[2])
                  {
                     if (value == -32768)
                     {
                        okay = false;
                     }
                  }

                  qc_old_bit_set.set(current_index, okay);
                  current_index++;
               }
            }
            qc_old.close();
         }
         catch (IOException e)
         {
            e.printStackTrace();
         }
      }
   }

   /**
    * Returns a new set of records to use, independent of display_record. All records start set;
    * bad false clears records with QC 0, and note false clears records with QC 1. Records with
    * missing or other QC values always stay set. The QC file is opened only when bad or note is
    * false.
    */
   public BitSet decideWhichToUseForAutoVstat(int profile_type, boolean bad, boolean note,
      boolean good, boolean best)
   {
      BitSet returnBitSet = new BitSet(number_of_records);

      returnBitSet.clear();
      returnBitSet.flip(0, number_of_records);

      if (!bad || !note)
      {
         try
         {
            DataInputStream qc = new DataInputStream(new FileInputStream(qc_filename));

            int current_index = 0;
            while (current_index < number_of_records)
            {
               int size = BUFFER_SIZE;
               if ((current_index + BUFFER_SIZE) > number_of_records)
               {
                  size = number_of_records - current_index;
               }

               byte[] temp_buffer = new byte[size * 2];
               qc.readFully(temp_buffer);

               DataInputStream buffer_data = new DataInputStream(new ByteArrayInputStream(
                  temp_buffer));

               for (int i = 0; i < size; i++)
               {
                  short value = buffer_data.readShort();

                  // Both tests can apply to the same value, but a value is either 0 or 1, so at
                  // most one of them clears a given record.
                  if ((value == 0) && (!bad))
                  {
                     returnBitSet.set(current_index, false);
                  }
                  if ((value == 1) && (!note))
                  {
                     returnBitSet.set(current_index, false);
                  }
                  current_index++;
               }
            }
            qc.close();
         }
         catch (IOException e)
         {
            e.printStackTrace();
         }
      }
      return returnBitSet;
   }

   // Utility Methods

   public void addDataBuffer(DataInputStream data, boolean byte_swap_needed)
   {
      // Loads one record into buffer and sets the contains_data field from it, without touching
      // the staging arrays or files. The getters, profile builders and tables then describe this
      // record.
      buffer = new short[7500];

      for (int i = 0; i < buffer.length; i++)
      {
         try
         {
            // Only IOException is caught here, and a short that fails to read stays 0.
            buffer[i] = data.readShort();
         }
         catch (IOException e)
         {
            e.printStackTrace();
         }
         if (byte_swap_needed)
         {
            buffer[i] = EdgeUtils.shortByteSwap(buffer[i]);
         }
      }
      // True once any short differs from -32768, so a record made up only of -32768 leaves it
      // false.
      contains_data = false;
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

   /**
    * Overrides the group-number rule from the constructor. The flag affects map plotting and the
    * availability filter.
    */
   public void setIsBaselineGroup(boolean flag)
   {
      is_baseline_group = flag;
   }


   // Get Methods

   public int getGroupType()
   {
      return data_group_type;

   }

   public String getGroupDescription()
   {
      return data_group_name;
   }

   public String getExtraGroupInfo()
   {
      String info = "";
      return info;
   }

   /**
    * Latitude sits at offset 3 in 1/128 units: 5120 gives 40.0 and -1280 gives -10.0. A missing
    * value is returned as -32768f.
    */
   public float getLatitude()
   {
      if (buffer[3] != -32768)
      {
         float latitude = buffer[3];
         latitude = latitude / (1 << 7);
         return latitude;
      }
      else
      {
         return -32768f;
      }
   }

   /**
    * Longitude sits at offset 4 with the same 1/128 scaling, so 12800 gives 100.0.
    */
   public float getLongitude()
   {
      if (buffer[4] != -32768)
      {
         float longitude = buffer[4];
         longitude = longitude / (1 << 7);
         return longitude;
      }
      else
      {
         return -32768f;
      }
   }



   /**
    * Offset 5 is the year and offset 6 is month*100+day, with the day padded to two digits. For
    * example 1105 splits into month 11 and day 5 and prints as 11/05/ followed by the year.
    */
   public String getDateString()
   {
      int year = buffer[5];
      int monthday = buffer[6];

      int month = monthday / 100;
      int day = monthday % 100;

      String nice_date = "" + month + "/";
      if (day < 10)
      {
         nice_date += "0";
      }
      nice_date += day + "/" + year;

      return nice_date;
   }


   /**
    * Packs year*10000 + month-day, so packed values compare in calendar order; a month-day of 1105
    * makes the result end in 1105. If either field is missing the result is -32768.
    */
   public int getDate()
   {
      if ((buffer[5] != -32768) && (buffer[6] != -32768))
      {
         int monthday = buffer[6];
         int year = buffer[5];

         int date = year * 10000 + monthday;
         return date;
      }
      else
      {
         return -32768;
      }
   }

   /**
    * The hour is the last two digits of offset 7, and offset 8 holds minutes and seconds as mmss.
    * Values 1012 and 305 give 12:03:05, each part padded to two digits.
    */
   public String getTimeString()
   {
      int hour = buffer[7] % 100;
      int minute = buffer[8] / 100;
      int second = buffer[8] % 100;
      String nice_time = "" + hour + ":";
      if (hour < 10)
      {
         nice_time = "0" + nice_time;
      }
      if (minute < 10)
      {
         nice_time += "0" + minute + ":";
      }
      else
      {
         nice_time += minute + ":";
      }
      if (second < 10)
      {
         nice_time += "0" + second;
      }
      else
      {
         nice_time += second;
      }

      return nice_time;
   }

   /**
    * Packs hour*10000 + mmss: offset 7 = 1012 and offset 8 = 3045 give 12*10000 + 3045 = 123045.
    */
   public int getTime()
   {
      if ((buffer[7] != -32768) && (buffer[8] != -32768))
      {
         int time = buffer[7] % 100;
         time = time * 10000 + buffer[8];
         return time;
      }
      else
      {
         return -32768;
      }
   }

   /**
    * Always reports the missing marker for this group.
    */
   public int getSeaNonSea()
   {
      return -32768;
   }

   /**
    * Compares getDate with a fixed yyyymmdd cutoff; at or before it, including a missing date of
    * -32768, every record passes. After the cutoff, the record fails if any of raw-pressure
    * entries 0 to 249 has a pressure below 100 hPa together with a quality that is missing or
    * below 100. A stored quality of 950 reads as 95.0 and fails.
    */
   public boolean getQCFlagOld()
   {
      boolean qc_value = true;
      if (getDate() <= 20160513)
      {
         qc_value = true;
      }
      else
      {
         float[] surface_pressure = getRawPressureLevels();
         for (int i = 0; i < 250; i++)
         {
            if (surface_pressure[i] != -32768f && surface_pressure[i] < 100)
            {
               // Array entry i came from raw level 399 - i, so offset 3868 + 399 - i reads the
               // quality of that same level; entry 0 pairs with offset 4267.
               float frequency = ((float) buffer[3868 + 399 - i]) / 10;
               if (buffer[3868 + 399 - i] == -32768 || frequency < 100)
               {
                  qc_value = false;
               }
            }
         }
      }
      return qc_value;
   }

   /**
    * Three-way form of the old check. It returns 0 at or before the cutoff or when every
    * qualifying level has a quality of at least 100, and 1 when any of them is below 100. It
    * returns -32768 when none of entries 0 to 249 has both a pressure under 100 hPa and a quality
    * value.
    */
   public int getQCValueOld()
   {
      int qc_value = -32768;
      if (getDate() <= 20160513)
      {
         qc_value = 0;
      }
      else
      {
         float[] surface_pressure = getRawPressureLevels();

         boolean has_data = false;
         boolean has_bad_data = false;
         for (int i = 0; i < 250; i++)
         {
            // Unlike getQCFlagOld, a missing quality here makes the level skipped instead of
            // failing it.
            if (surface_pressure[i] != -32768f && surface_pressure[i] < 100 && buffer[3868 + 399 - i]
               != -32768)
            {
               has_data = true;
               float frequency = ((float) buffer[3868 + 399 - i]) / 10;
               if (frequency < 100)
               {
                  has_bad_data = true;
               }
            }
         }
         if (!has_data)
         {
            qc_value = -32768;
         }
         else
         {
            if (has_bad_data == true)
            {
               qc_value = 1;
            }
            else
            {
               qc_value = 0;
            }
         }
      }
      return qc_value;
   }

   /**
    * An odd value at offset 5168 fails. -32768 is even, so a missing value passes here, while
    * getQCValue reports it as -32768.
    */
   public boolean getQCFlag()
   {
      boolean qc_value = true;
      if (buffer[5168] % 2 != 0)
      {
         qc_value = false;
      }
      return qc_value;
   }

   /**
    * Java's % keeps the sign, so -3 % 2 is -1; that is still non-zero, and the record gets 1.
    */
   public int getQCValue()
   {
      int qc_value = -32768;
      if (buffer[5168] != -32768)
      {
         if (buffer[5168] % 2 != 0)
         {
            qc_value = 1;
         }
         else
         {
            qc_value = 0;
         }
      }
      return qc_value;
   }

   /**
    * Gathers location, QC and the temperature and water-vapor profiles picked by use_profile into
    * a NarcsData. qc_value has one entry per requested type, and all entries are 0 or all are 1,
    * depending on getQCFlag.
    */
   public NarcsData getDataForNarcs(int[] use_profile)
   {
      float latitude = getLatitude();
      float longitude = getLongitude();
      String site_id = null;
      int chunk_number = -32768;
      int record_date_time = -32768;

      int[] qc_value = new int[use_profile.length];
      Arrays.fill(qc_value, 0);
      // 1 marks every requested profile of a record whose QC flag failed.
      if (!getQCFlag())
      {
         Arrays.fill(qc_value, 1);
      }
      float surfacePressure = getSurfacePressure();

      Vector temperature = new Vector();
      Vector moisture = new Vector();

      // pick the profile matching each requested type
      Profile[] retrieved_temperature = getTemperatureProfiles();
      Profile[] retrieved_moisture = getWaterVaporProfiles();

      // Types 1, 3 and 7 take slots 0, 1 and 2, matching getProfileTypes, and type 0 reuses slot
      // 0. Any other type adds null to both lists so their positions still match use_profile.
      // Without data the slots themselves are null.
      for (int i = 0; i < use_profile.length; i++)
      {
         if (use_profile[i] == 1)
         {
            temperature.add(retrieved_temperature[0]);
            moisture.add(retrieved_moisture[0]);
         }
         else if (use_profile[i] == 3)
         {
            temperature.add(retrieved_temperature[1]);
            moisture.add(retrieved_moisture[1]);
         }
         else if (use_profile[i] == 7)
         {
            temperature.add(retrieved_temperature[2]);
            moisture.add(retrieved_moisture[2]);
         }
         else if (use_profile[i] == 0)
         {
            // lowertrop temperature is served by the retrieved profile
            temperature.add(retrieved_temperature[0]);
            moisture.add(retrieved_moisture[0]);
         }
         else
         {
            temperature.add(null);
            moisture.add(null);
         }
      }


      NarcsData n = new NarcsData(containsData(), getQCFlag(), latitude, longitude, site_id,
         chunk_number, record_date_time, qc_value, surfacePressure, use_profile, temperature,
         moisture);

      return n;
   }

   /**
    * Same as the other form, but for this group's own types {1, 3, 7}. It also passes the packed
    * date and time and the getTPW value.
    */
   public NarcsData getDataForNarcs()
   {
      int[] use_profile = getProfileTypes();
      float latitude = getLatitude();
      float longitude = getLongitude();
      int date = getDate();
      int time = getTime();

      String site_id = null;
      int chunk_number = -32768;
      int record_date_time = -32768;
      int record_number = -32768;

      int[] qc_value = new int[use_profile.length];
      Arrays.fill(qc_value, 0);
      if (!getQCFlag())
      {
         Arrays.fill(qc_value, 1);
      }



      float surfacePressure = getSurfacePressure();
      float tpw = getTPW();


      Vector temperature = new Vector();
      Vector moisture = new Vector();

      // pick the profile matching each requested type
      Profile[] retrieved_temperature = getTemperatureProfiles();
      Profile[] retrieved_moisture = getWaterVaporProfiles();

      for (int i = 0; i < use_profile.length; i++)
      {
         if (use_profile[i] == 1)
         {
            temperature.add(retrieved_temperature[0]);
            moisture.add(retrieved_moisture[0]);
         }
         else if (use_profile[i] == 3)
         {
            temperature.add(retrieved_temperature[1]);
            moisture.add(retrieved_moisture[1]);
         }
         else if (use_profile[i] == 7)
         {
            temperature.add(retrieved_temperature[2]);
            moisture.add(retrieved_moisture[2]);
         }
         else if (use_profile[i] == 0)
         {
            // lowertrop temperature is served by the retrieved profile
            temperature.add(retrieved_temperature[0]);
            moisture.add(retrieved_moisture[0]);
         }
         else
         {
            temperature.add(null);
            moisture.add(null);
         }
      }

      NarcsData n = new NarcsData(containsData(), getQCFlag(), latitude, longitude, date, time,
         site_id, chunk_number, record_date_time, record_number, qc_value, surfacePressure,
         use_profile, temperature, moisture, tpw);

      return n;
   }

   /**
    * Offset 1412 holds tenths, so 10132 gives 1013.2. A missing value gives -32768f, which the
    * retrieved-level filters treat as having no surface cutoff.
    */
   private float getSurfacePressure()
   {
      float surfacePressure = -32768f;
      if (buffer[1412] != -32768)
      {
         surfacePressure = buffer[1412] / 10.0f;
      }
      return surfacePressure;
   }


   /**
    * Names line up with getProfileTypes and with the three slots of the profile getters; slot 0 is
    * labelled with the group description.
    */
   public String[] getProfileNames()
   {
      String[] names = new String[3];
      names[0] = getGroupDescription();
      names[1] = "  Background";
      names[2] = "  Raw Dry";
      return names;
   }

   // Profiles constants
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
    * Slot 0 is observed, slot 1 background and slot 2 raw dry, matching types 1, 3 and 7. All
    * slots are null when contains_data is false.
    */
   public Profile[] getTemperatureProfiles()
   {
      Profile[] returnProfileVector = new Profile[3];
      if (!containsData())
      {
         for (int i = 0; i < 3; i++)
         {
            returnProfileVector[i] = null;
         }
      }
      else
      {
         returnProfileVector[0] = buildObservedTemperatureProfile(0);
         returnProfileVector[1] = buildBackgroundTemperatureProfile(1);
         returnProfileVector[2] = buildRawDryTemperatureProfile(2);
      }
      return returnProfileVector;
   }
   
   /**
    * Adds every level where both pressure and temperature exist, in array order, and then cleans
    * the profile against the surface pressure.
    */
   private Profile buildObservedTemperatureProfile(int number)
   {
      String descriptionString = getGroupDescription();
      Profile p = new Profile(number, descriptionString, 0, Color.black, 1, 0);
      float pres[] = getPressureLevels();
      float temp[] = getRetrievedTemps();
      for (int i = 0; i < temp.length; i++)
      {
         if ((pres[i] != -32768f) && (temp[i] != -32768f))
         {
            p.addItem(pres[i], temp[i]);
         }
      }
      p.cleanProfile(getSurfacePressure());
      p.setProfileType(1);
      return p;
   }

   /**
    * Same as the observed build but from the background arrays. These arrays have no surface
    * cutoff of their own, so cleanProfile is the only trim.
    */
   private Profile buildBackgroundTemperatureProfile(int number)
   {
      Profile p = new Profile(number, "   Background", 0, Color.black, 1, 0);
      float pres[] = getBackgroundPressureLevels();
      float temp[] = getBackgroundTemps();
      for (int i = 0; i < temp.length; i++)
      {
         if ((pres[i] != -32768f) && (temp[i] != -32768f))
         {
            p.addItem(pres[i], temp[i]);
         }
      }
      p.cleanProfile(getSurfacePressure());
      p.setProfileType(1);
      return p;

   }

   /**
    * Works from the 400-level raw arrays and also skips a pressure of exactly 0.
    */
   private Profile buildRawDryTemperatureProfile(int number)
   {
      Profile p = new Profile(number, "   Raw Dry", 0, Color.black, 1, 0);
      float pres[] = getRawPressureLevels();
      float temp[] = getRawTemps();
      for (int i = 0; i < temp.length; i++)
      {
         if ((pres[i] != -32768f) && (pres[i] != 0) && (temp[i]
            != -32768f))
         {
            p.addItem(pres[i], temp[i]);
         }
      }
      p.cleanProfile(getSurfacePressure());
      p.setProfileType(1);
      return p;
   }

   /**
    * Slots match getTemperatureProfiles: observed, background and raw dry, or all null without
    * data.
    */
   public Profile[] getDewpointProfiles()
   {
      Profile[] returnProfileVector = new Profile[3];
      returnProfileVector[0] = null;
      if (!containsData())
      {
         for (int i = 0; i < 3; i++)
         {
            returnProfileVector[i] = null;
         }
      }
      else
      {
         returnProfileVector[0] = buildDewpointProfile(0);
         returnProfileVector[1] = buildBackgroundDewpointProfile(1);
         returnProfileVector[2] = buildRawDryDewpointProfile(2);
      }

      return returnProfileVector;
   }
   
   /**
    * Dewpoints come from the retrieved water vapor, so a level appears only where the water vapor
    * passed its 1.0e-3 floor and surface cutoff.
    */
   private Profile buildDewpointProfile(int number)
   {
      // Observed Dew Point
      String descriptionString = getGroupDescription();
      Profile p = new Profile(number, descriptionString, 0, Color.black, 1, 1);
      float pres[] = getPressureLevels();
      float temp[] = getRetrievedDewpoints();
      for (int i = 0; i < temp.length; i++)
      {
         // throw out points above the top moisture pressure
         if ((temp[i] != -32768f) && (pres[i] >= TOP_MOISTURE_PRESSURE))
         {
            p.addItem(pres[i], temp[i]);
         }
      }
      p.cleanProfile(getSurfacePressure());
      p.setProfileType(3);
      return p;
   }

   /**
    * Background dewpoints are derived from background water vapor, and the same pressure filter is
    * applied.
    */
   private Profile buildBackgroundDewpointProfile(int number)
   {
      Profile p = new Profile(number, "   Background", 0, Color.black, 1, 1);
      float pres[] = getBackgroundPressureLevels();
      float temp[] = getBackgroundDewpoints();
      for (int i = 0; i < temp.length; i++)
      {
         if ((temp[i] != -32768f) && (pres[i] >= TOP_MOISTURE_PRESSURE))
         {
            p.addItem(pres[i], temp[i]);
         }
      }
      p.cleanProfile(getSurfacePressure());
      p.setProfileType(3);
      return p;

   }

   /**
    * Builds the background moisture profile with profile type 2, the same type as the observed
    * water-vapor profile.
    */
   private Profile buildBackgroundWaterVaporProfile(int number)
   {
      Profile p = new Profile(number, "   Background", 0, Color.black, 1, 1);
      float pres[] = getBackgroundPressureLevels();
      float temp[] = getBackgroundWaterVapor();
      for (int i = 0; i < temp.length; i++)
      {
         if ((temp[i] != -32768f) && (pres[i] >= TOP_MOISTURE_PRESSURE))
         {
            p.addItem(pres[i], temp[i]);
         }
      }
      p.cleanProfile(getSurfacePressure());
      p.setProfileType(2);
      return p;
   }

   /**
    * Adds no points, so this slot holds an empty profile that is still cleaned and typed.
    */
   private Profile buildRawDryDewpointProfile(int number)
   {
      Profile p = new Profile(number, "   Raw Dry", 0, Color.black, 1, 1);
      p.cleanProfile(getSurfacePressure());
      p.setProfileType(3);
      return p;
   }

   /**
    * All slots start null. When data exists, slot 2 becomes an empty Profile rather than staying
    * null.
    */
   public Profile[] getWaterVaporProfiles()
   {
      Profile[] returnProfileVector = new Profile[3];

      for (int i = 0; i < returnProfileVector.length; i++)
      {
         returnProfileVector[i] = null;
      }

      if (containsData())
      {
         returnProfileVector[0] = buildWaterVaporProfile(0);
         returnProfileVector[1] = buildBackgroundWaterVaporProfile(0);
         returnProfileVector[2] = new Profile(2, "profile", 0, Color.black, 1, 1);
      }

      return returnProfileVector;
   }
   /**
    * Water vapor is paired with the retrieved pressure at the same index; both arrays use the
    * reversed 137-level order.
    */
   private Profile buildWaterVaporProfile(int number)
   {
      // Observed Water Vapor
      String descriptionString = getGroupDescription();
      Profile p = new Profile(number, descriptionString, 0, Color.black, 1, 1);
      float temp[] = getRetrievedWaterVapor();
      float pres[] = getPressureLevels();
      for (int i = 0; i < temp.length; i++)
      {
         if (temp[i] != -32768f && (pres[i] >= TOP_MOISTURE_PRESSURE))
         {
            p.addItem(pres[i], temp[i]);
         }
      }
      p.cleanProfile(getSurfacePressure());
      p.setProfileType(2);
      return p;
   }
   
   // k-profiles constants
   public Profile[] getTemperatureKProfiles(Profile uncertainty)
   {
      // Interpolates each non-null temperature profile onto the reference's pressures and stores
      // |value - reference| / reference uncertainty per level. For example, an interpolated 250
      // against a reference of 248 with uncertainty 0.5 gives 4.0. Levels where any of the three
      // is missing are left out, and without data or a reference every slot stays null.
      Profile[] retrieved_temperature = getTemperatureProfiles();
      Profile[] k_profiles = new Profile[retrieved_temperature.length];

      if (containsData() && (uncertainty != null))
      {
         float surface_pressure = getSurfacePressure();
         // k-profile = |retrieved - reference value| / reference uncertainty
         float[] uncertainty_pressure = uncertainty.getPressures();
         float[] uncertainty_value = uncertainty.getValues();
         float[] uncertainty_uncertainty = uncertainty.getUncertainties();

         for (int i = 0; i < retrieved_temperature.length; i++)
         {
            if (retrieved_temperature[i] != null)
            {
               k_profiles[i] = new Profile(0, "K Temperature", 0, Color.black, 1, 1);
               float[] interpolated = PressureConverter.interpolateLevelData(uncertainty_pressure,
                  retrieved_temperature[i].getPressures(),
                  retrieved_temperature[i].getValues());
               for (int j = 0; j < uncertainty_pressure.length; j++)
               {
                  float value = -32768f;
                  if (uncertainty_value[j] != -32768f && interpolated[j]
                     != -32768f && uncertainty_uncertainty[j]
                     != -32768f)
                  {
                     // The difference is taken before Math.abs, so values above and below the
                     // reference both give positive scores.
                     value = interpolated[j] - uncertainty_value[j];
                     value = Math.abs(value) / uncertainty_uncertainty[j];
                  }

                  if (value != -32768f)
                  {
                     k_profiles[i].addItem(uncertainty_pressure[j], value);
                  }
               }
            }
         }

         for (int i = 0; i < k_profiles.length; i++)
         {
            k_profiles[i].cleanProfile(surface_pressure);
            k_profiles[i].setProfileType(1);
         }
      }

      return k_profiles;
   }

   public Profile[] getMoistureKProfiles(Profile uncertainty)
   {
      // Same scheme as the temperature version. The difference is taken against the reference
      // value after EdgeUtils.convertToMixingRatio converts it to mixing ratio at its own
      // pressure.
      Profile[] retrieved_moisture = getWaterVaporProfiles();
      Profile[] k_profiles = new Profile[retrieved_moisture.length];

      if (containsData() && uncertainty != null)
      {
         float surface_pressure = getSurfacePressure();
         float[] uncertainty_pressure = uncertainty.getPressures();
         float[] uncertainty_value = uncertainty.getValues();
         float[] uncertainty_uncertainty = uncertainty.getUncertainties();

         for (int i = 0; i < retrieved_moisture.length; i++)
         {
            if (retrieved_moisture[i] != null)
            {
               k_profiles[i] = new Profile(0, "K Moisture", 0, Color.black, 1, 2);
               float[] interpolated = PressureConverter.interpolateLevelData(uncertainty_pressure,
                  retrieved_moisture[i].getPressures(), retrieved_moisture[i].getValues());
               for (int j = 0; j < uncertainty_pressure.length; j++)
               {
                  float value = -32768f;

                  float uncertainty_value_in_mixing_ratio = -32768f;
                  if (uncertainty_value[j] != -32768f)
                  {
                     // Only present reference values are converted; a missing one stays -32768f
                     // and leaves the level out.
                     uncertainty_value_in_mixing_ratio = EdgeUtils.convertToMixingRatio(
                        uncertainty_pressure[j], uncertainty_value[j]);
                  }

                  if (uncertainty_value_in_mixing_ratio != -32768f
                     && interpolated[j] != -32768f
                     && uncertainty_uncertainty[j] != -32768f)
                  {
                     value = interpolated[j] - uncertainty_value_in_mixing_ratio;
                     value = Math.abs(value) / uncertainty_uncertainty[j];
                  }

                  if (value != -32768f)
                  {
                     k_profiles[i].addItem(uncertainty_pressure[j], value);
                  }
               }
            }
         }

         for (int i = 0; i < k_profiles.length; i++)
         {
            k_profiles[i].cleanProfile(surface_pressure);
            k_profiles[i].setProfileType(2);
         }
      }

      return k_profiles;
   }

   /**
    * Returns a ten-element Vector in fixed order: pressures, temperatures, an all-missing array,
    * dewpoint pressures, dewpoints, another all-missing array, surface pressure, getTPW, getQCFlag
    * and the site id. Types 1 and 0 send observed data and type 3 background data. Type 7 sends
    * raw dry temperatures, repeats the pressures in the fourth slot and sends missing dewpoints.
    * Any other type returns null.
    */
   public Vector getDataForVstats(int profile_type)
   {

      Vector return_vector = null;

      float pressure[], temperature[], dew_point[];
      // constants used for VSTATS
      float surfacePressure_for_vstats = this.getSurfacePressure();
      float tpw_for_vstats = this.getTPW();

      String site_id = "";
      // Builds the site id from offsets 32 to 45, high byte first and then the low value mod 128,
      // skipping missing shorts; 16706 (0x4142) adds 'A' and then 'B'.
      for (int i = 0; i < 14; i++)
      {
         short current_val = buffer[32 + i];
         if (current_val != -32768)
         {
            byte[] temp = new byte[2];
            temp[0] = (byte) (current_val >> 8);
            temp[1] = (byte) (current_val % 128);
            site_id = site_id + (char) temp[0] + (char) temp[1];
         }
      }

      if (profile_type == 1 || profile_type == 0)
      {
         // Send Observed Temperature and Dewpoint to VSTATS
         return_vector = new Vector(10);
         Profile current = buildObservedTemperatureProfile(0);
         Profile currentDew = buildDewpointProfile(0);
         pressure = current.getPressures();
         temperature = current.getValues();
         float[] pressureDew = currentDew.getPressures();
         dew_point = currentDew.getValues();

         // clip to 200 levels
         float[] clipped = new float[200];
         Arrays.fill(clipped, -32768f);
         // For types 1 and 0 each array ends up exactly 200 long: shorter inputs are padded with
         // -32768f and longer ones cut. For example, 137 observed levels become 137 values
         // followed by 63 missing.
         int length = Math.min(pressure.length, 200);
         for (int i = 0; i < length; i++)
         {
            clipped[i] = pressure[i];
         }
         pressure = clipped;

         clipped = new float[200];
         Arrays.fill(clipped, -32768f);
         length = Math.min(temperature.length, 200);
         for (int i = 0; i < length; i++)
         {
            clipped[i] = temperature[i];
         }
         temperature = clipped;

         clipped = new float[200];
         Arrays.fill(clipped, -32768f);
         length = Math.min(pressureDew.length, 200);
         for (int i = 0; i < length; i++)
         {
            clipped[i] = pressureDew[i];
         }
         pressureDew = clipped;

         clipped = new float[200];
         Arrays.fill(clipped, -32768f);
         length = Math.min(dew_point.length, 200);
         for (int i = 0; i < length; i++)
         {
            clipped[i] = dew_point[i];
         }
         dew_point = clipped;

         // A 200-entry array of -32768f, sent in both the third and the sixth slot.
         float dewpoint[] = new float[pressure.length];
         Arrays.fill(dewpoint, -32768f);

         return_vector.add(pressure);
         return_vector.add(temperature);
         return_vector.add(dewpoint);
         return_vector.add(pressureDew);
         return_vector.add(dew_point);
         return_vector.add(dewpoint);
         return_vector.add(surfacePressure_for_vstats);
         return_vector.add(tpw_for_vstats);
         return_vector.add(getQCFlag());
         return_vector.add(site_id);
      }
      else if (profile_type == 3)
      {
         // Send Background Temperature and Dewpoint to VSTATS
         return_vector = new Vector(10);
         Profile current = buildBackgroundTemperatureProfile(0);
         Profile currentDew = buildBackgroundDewpointProfile(0);
         pressure = current.getPressures();
         temperature = current.getValues();
         float pressureDew[] = currentDew.getPressures();
         dew_point = currentDew.getValues();
         // Background arrays keep their own lengths, since only types 1 and 0 are padded to 200.
         float uncertainty[] = new float[pressure.length];
         Arrays.fill(uncertainty, -32768f);
         float dewpoint[] = new float[pressureDew.length];
         Arrays.fill(dewpoint, -32768f);

         return_vector.add(pressure);
         return_vector.add(temperature);
         return_vector.add(uncertainty);
         return_vector.add(pressureDew);
         return_vector.add(dew_point);
         return_vector.add(dewpoint);
         return_vector.add(surfacePressure_for_vstats);
         return_vector.add(tpw_for_vstats);
         return_vector.add(getQCFlag());
         return_vector.add(site_id);
      }
      else if (profile_type == 7)
      {
         // Send RawDry One Level Temperature Dewpoint to VSTATS
         return_vector = new Vector(10);
         // The all-missing dewpoints and uncertainties are sized to the raw dry pressure array, so
         // every array in this vector has the same length.
         Profile current = buildRawDryTemperatureProfile(0);
         pressure = current.getPressures();
         temperature = current.getValues();
         float dewpoint[] = new float[pressure.length];
         Arrays.fill(dewpoint, -32768f);


         float pressureUncertainty[] = new float[pressure.length];
         Arrays.fill(pressureUncertainty, -32768f);

         return_vector.add(pressure);
         return_vector.add(temperature);
         return_vector.add(pressureUncertainty);
         return_vector.add(pressure);
         return_vector.add(dewpoint);
         return_vector.add(pressureUncertainty);
         return_vector.add(surfacePressure_for_vstats);
         return_vector.add(tpw_for_vstats);
         return_vector.add(getQCFlag());
         return_vector.add(site_id);
      }
      return return_vector;
   }

   /**
    * Reads 137 pressures from offset 589 and stores them reversed, so offset 589 + i lands at
    * index 136 - i. The first 80 offsets hold tenths and the rest hundredths: 10132 at offset 589
    * becomes 1013.2 at index 136, and 150 at offset 669 becomes 1.5 at index 56.
    */
   private float[] getPressureLevels()
   { // pres - from high alt to surface
      float pres[] = new float[137];
      Arrays.fill(pres, -32768f);

      for (int i = 0; i < 137; i++)
      {
         if (buffer[589 + i] != -32768)
         {
            if (i < 80)
            {
               float value = buffer[589 + i];
               value = value / 10;
               pres[136 - i] = value;
            }
            else
            {
               float value = buffer[589 + i];
               value = value / 100;
               pres[136 - i] = value;
            }
         }
      }
      return pres;
   }

   /**
    * Offset 315 + i holds 1/64 units, so 18240 becomes 285.0. A level whose pressure exceeds the
    * surface pressure is blanked, for example a 1000 hPa level over a 985 hPa surface. A missing
    * level pressure (-32768) never exceeds it and keeps its value.
    */
   private float[] getRetrievedTemps()
   { // temp_55 - from high alt to surface
      float temp_55[] = new float[137];
      float[] pressureLevels = getPressureLevels();
      float surfacePressure = getSurfacePressure();

      for (int i = 0; i < 137; i++)
      {
         if (buffer[315 + i] == -32768)
         {
            temp_55[136 - i] = -32768f;
         }
         else
         {
            float value = (float) buffer[315 + i];
            value = value / 64;
            temp_55[136 - i] = value;
         }

         // exclude retrieved temps below surface pressure
         if ((surfacePressure != -32768f) && (pressureLevels[136 - i]
            >surfacePressure))
         {
            temp_55[136 - i] = -32768f;
         }
      }
      return temp_55;
   }

   /**
    * Values are stored as 1024 times the natural log: 0 gives 1.0, and -7074 gives about 0.00099,
    * which is under the 1.0e-3 floor and dropped. The floor also catches the missing marker,
    * because -32768f is below 1.0e-3. The surface cutoff then applies as it does for temperatures.
    */
   private float[] getRetrievedWaterVapor()
   { // water_vapor - from high alt to surface
      float water_vapor[] = new float[137];
      float[] pressureLevels = getPressureLevels();
      float surfacePressure = getSurfacePressure();

      for (int i = 0; i < 137; i++)
      {
         if (buffer[1137 + i] == -32768)
         {
            water_vapor[136 - i] = -32768f;
         }
         else
         {
            double exponent = buffer[1137 + i];
            exponent = exponent / 1024;
            water_vapor[136 - i] = (float) Math.exp(exponent);
         }
         // valid water vapor is >= 1.0e-3
         if (water_vapor[136 - i] < 1.0e-3)
         {
            water_vapor[136 - i] = -32768f;
         }
         // exclude retrieved water vapor below surface pressure
         if ((surfacePressure != -32768f) && (pressureLevels[136 - i]
            >surfacePressure))
         {
            water_vapor[136 - i] = -32768f;
         }
      }
      return water_vapor;
   }

   /**
    * Each valid water vapor is turned into a dewpoint with EdgeUtils.convertToDewPoint at the
    * pressure of the same index. Both arrays share the reversed 137-level order, so the indices
    * line up.
    */
   private float[] getRetrievedDewpoints()
   {
      float dewpoint[] = new float[137];

      float retrievedWaterVapor[] = getRetrievedWaterVapor();
      float retrievedPressure[] = getPressureLevels();
      for (int i = 0; i < retrievedWaterVapor.length; i++)
      {
         if (retrievedWaterVapor[i] == -32768f)
         {
            dewpoint[i] = -32768f;
         }
         else
         {
            dewpoint[i] = EdgeUtils.convertToDewPoint(retrievedWaterVapor[i], retrievedPressure[i]);
         }
      }
      return dewpoint;
   }

   /**
    * Same layout and scaling as getPressureLevels but from offset 1978: tenths for the first 80
    * offsets, hundredths after, stored reversed.
    */
   private float[] getBackgroundPressureLevels()
   { // pres's - from high alt to surface
      float pres[] = new float[137];
      Arrays.fill(pres, -32768f);

      for (int i = 0; i < 137; i++)
      {
         if (buffer[1978 + i] != -32768)
         {
            if (i < 80)
            {
               float value = buffer[1978 + i];
               value = value / 10;
               pres[136 - i] = value;
            }
            else
            {
               float value = buffer[1978 + i];
               value = value / 100;
               pres[136 - i] = value;
            }
         }
      }
      return pres;
   }

   /**
    * Offset 1704 + i in 1/64 units, reversed, with no surface cutoff, unlike the retrieved
    * temperatures.
    */
   private float[] getBackgroundTemps()
   { // temp_55 - from high alt to surface
      float temp_55[] = new float[137];

      for (int i = 0; i < 137; i++)
      {
         if (buffer[1704 + i] == -32768)
         {
            temp_55[136 - i] = -32768f;
         }
         else
         {
            float value = (float) buffer[1704 + i];
            value = value / 64;
            temp_55[136 - i] = value;
         }
      }
      return temp_55;
   }

   /**
    * Offset 2526 + i, log-encoded like the retrieved water vapor, with the 1.0e-3 floor but no
    * surface cutoff.
    */
   private float[] getBackgroundWaterVapor()
   { // water_vapor - from high alt to surface
      float water_vapor[] = new float[137];

      for (int i = 0; i < 137; i++)
      {
         if (buffer[2526 + i] == -32768)
         {
            water_vapor[136 - i] = -32768f;
         }
         else
         {
            double exponent = buffer[2526 + i];
            exponent = exponent / 1024;
            water_vapor[136 - i] = (float) Math.exp(exponent);
         }
         // valid water vapor is >= 1.0e-3
         if (water_vapor[136 - i] < 1.0e-3)
         {
            water_vapor[136 - i] = -32768f;
         }
      }
      return water_vapor;
   }

   /**
    * Uses background water vapor and background pressures at matching indices, so a missing
    * background pressure is passed on to the dewpoint conversion as -32768f.
    */
   private float[] getBackgroundDewpoints()
   {
      float dewpoint[] = new float[137];
      float backgroundWaterVapor[] = getBackgroundWaterVapor();
      float backgroundPressure[] = getBackgroundPressureLevels();

      for (int i = 0; i < backgroundWaterVapor.length; i++)
      {
         if (backgroundWaterVapor[i] == -32768f)
         {
            dewpoint[i] = -32768f;
         }
         else
         {
            dewpoint[i] = EdgeUtils.convertToDewPoint(backgroundWaterVapor[i], backgroundPressure[i]);
         }
      }
      return dewpoint;
   }

   /**
    * Offset 3068 + i holds 1024 times the log refractivity, and 4268 + i holds the dry temperature
    * in 1/64 units; results are stored reversed at 399 - i. A log value of 5841 (refractivity
    * about 300) with a temperature of 16000 (250.0) gives 300 * 250 / 77.6, about 966.5. A level
    * needs both values.
    */
   private float[] getRawPressureLevels()
   {
      float pres[] = new float[400];
      Arrays.fill(pres, -32768f);
      // Refractivity = C1 * (Pressure/Temperature), C1 = 77.6 [K/hectoPascal],
      // so pressure = exp(log refractivity) * dry temperature / 77.6
      for (int i = 0; i < pres.length; i++)
      {
         if (buffer[3068 + i] != -32768 && buffer[4268 + i]
            != -32768)
         {
            pres[399 - i] = (float) Math.exp(buffer[3068 + i] / (float) (1 << 10)) * (buffer[4268 + i] / (float) (1 << 6)) / (77.6f);
         }
      }
      return pres;
   }

   /**
    * Offset 4268 + i in 1/64 units, stored reversed like the raw pressures, so both arrays index
    * the same level.
    */
   private float[] getRawTemps()
   {
      float t[] = new float[400];
      Arrays.fill(t, -32768f);

      for (int i = 0; i < t.length; i++)
      {
         if (buffer[4268 + i] != -32768)
         {
            t[399 - i] = buffer[4268 + i] / (float) (1 << 6);
         }
      }
      return t;
   }

   /**
    * Integrates the retrieved water vapor over the retrieved pressures through
    * EdgeUtils.calculateTPW. Both arrays already have levels below the surface blanked.
    */
   private float getTPW()
   {
      return EdgeUtils.calculateTPW(getRetrievedWaterVapor(), getPressureLevels(),
         -32768f, -32768f);
   }

   /**
    * One row of five strings: description, latitude and longitude to two digits, date text, and
    * time text with " Z". The Vector is empty when contains_data is false.
    */
   public Vector getGroupCollocationInfo()
   {
      Vector returnCollocationInfoVector = new Vector();

      if (containsData())
      {
         Vector groupInfo = new Vector(5);

         groupInfo.add(getGroupDescription());
         groupInfo.add(EdgeUtils.twoDigits(getLatitude()));
         groupInfo.add(EdgeUtils.twoDigits(getLongitude()));
         groupInfo.add(getDateString());
         groupInfo.add(getTimeString() + " Z");

         returnCollocationInfoVector.add(groupInfo);
      }

      return returnCollocationInfoVector;
   }

   // Extractions

   public Vector getProfileData()
   {
      // Returns the temperature, dewpoint and water-vapor profile arrays, in that order, with
      // pressures truncated for display. Pressures below 1 keep two decimals (0.456 becomes 0.45),
      // those below 10 keep one (5.67 becomes 5.6), and the rest become whole numbers (850.9
      // becomes 850). The getters build new Profile objects on each call, so the truncation
      // touches only these copies.
      Profile[] temperature = getTemperatureProfiles();
      Profile[] dewpoint = getDewpointProfiles();
      Profile[] mixing_ratio = getWaterVaporProfiles();

      Vector returnProfileVector = new Vector(3);

      for (int i = 0; i < temperature.length; i++)
      {
         if (temperature[i] != null)
         {
            for (int j = 0; j < temperature[i].getNumberOfPoints(); j++)
            {
               float pressure = temperature[i].getPressure(j);
               float new_pressure = 0;
               if (pressure < 1)
               {
                  new_pressure = (int) (pressure * 100) / 100f;
               }
               else if (pressure < 10)
               {
                  new_pressure = (int) (pressure * 10) / 10f;
               }
               else
               {
                  new_pressure = (int) pressure / 1f;
               }
               temperature[i].setPressure(j, new_pressure);
            }
         }
      }
      returnProfileVector.add(temperature);

      // All three arrays have three slots, so the temperature array's length also bounds the
      // dewpoint and water-vapor loops.
      for (int i = 0; i < temperature.length; i++)
      {
         if (dewpoint[i] != null)
         {
            for (int j = 0; j < dewpoint[i].getNumberOfPoints(); j++)
            {
               float pressure = dewpoint[i].getPressure(j);
               float new_pressure = 0;
               if (pressure < 1)
               {
                  new_pressure = (int) (pressure * 100) / 100f;
               }
               else if (pressure < 10)
               {
                  new_pressure = (int) (pressure * 10) / 10f;
               }
               else
               {
                  new_pressure = (int) pressure / 1f;
               }
               dewpoint[i].setPressure(j, new_pressure);
            }
         }
      }
      returnProfileVector.add(dewpoint);

      for (int i = 0; i < temperature.length; i++)
      {
         if (mixing_ratio[i] != null)
         {
            for (int j = 0; j < mixing_ratio[i].getNumberOfPoints(); j++)
            {
               float pressure = mixing_ratio[i].getPressure(j);
               float new_pressure = 0;
               if (pressure < 1)
               {
                  new_pressure = (int) (pressure * 100) / 100f;
               }
               else if (pressure < 10)
               {
                  new_pressure = (int) (pressure * 10) / 10f;
               }
               else
               {
                  new_pressure = (int) pressure / 1f;
               }
               mixing_ratio[i].setPressure(j, new_pressure);
            }
         }
      }
      returnProfileVector.add(mixing_ratio);

      return returnProfileVector;
   }

   /**
    * Returns null, not an empty Vector, when contains_data is false. Otherwise it returns a title
    * label followed by the parameter, level and raw tables, each already wrapped in panels.
    */
   public Vector getDataGroupData()
   {
      Vector returnPanelsVector = null;
      if (contains_data)
      {
         // create a returnPanelsVector containing JLabels containing data
         // and JTables

         returnPanelsVector = new Vector();
         returnPanelsVector.add(new JLabel(" "));
         returnPanelsVector.add(new JLabel("<html><font size=+1><bold>" + getGroupDescription()
            + "</bold></font></html>"));
         returnPanelsVector.add(new JLabel(" "));

         // parameters
         Vector parameter_data_info = buildParameterTable();
         for (int i = 0; i < parameter_data_info.size(); i++)
         {
            returnPanelsVector.add(parameter_data_info.elementAt(i));
         }

         // level data
         Vector level_data_info = buildLevelDataTable();
         for (int i = 0; i < level_data_info.size(); i++)
         {
            returnPanelsVector.add(level_data_info.elementAt(i));
         }

         // raw data
         Vector raw_data_info = buildRawDataTable();
         for (int i = 0; i < raw_data_info.size(); i++)
         {
            returnPanelsVector.add(raw_data_info.elementAt(i));
         }
      }

      return returnPanelsVector;
   }

   // parameter data info
   private Vector buildParameterTable()
   {
      // Two unnamed columns of label and text, with blank rows separating the groups. Most numeric
      // fields show "not available" when their short is -32768.
      Vector result = new Vector();

      // column names
      Vector column_names = new Vector();
      column_names.add("");
      column_names.add("");

      // data
      Vector row_data = new Vector();

      // quality value
      {
         Vector row = new Vector(2);
         row.add("Overall Quality Value");
         // Offset 39 is shown in tenths, so 853 appears as 85.3.
         row.add(EdgeUtils.oneDigit(buffer[39] / 10f));
         row_data.add(row);
      }

      // blank row
      {
         Vector row = new Vector(2);
         row.add(" ");
         row.add(" ");
         row_data.add(row);
      }

      // gnss satellite id
      {
         Vector row = new Vector(2);
         row.add("GNSS Satellite ID");
         // convertToString takes an inclusive range and yields two characters per short, so 10 to
         // 11 gives four characters and 16 to 31 gives 32.
         row.add(convertToString(10, 11));
         row_data.add(row);
      }

      // leo satellite id
      {
         Vector row = new Vector(2);
         row.add("LEO Satellite ID");
         row.add(convertToString(12, 13));
         row_data.add(row);
      }

      // ground station id
      {
         Vector row = new Vector(2);
         row.add("Ground Station ID");
         row.add(convertToString(14, 15));
         row_data.add(row);
      }

      // occultation id
      {
         Vector row = new Vector(2);
         row.add("Occultation ID");
         row.add(convertToString(16, 31));
         row_data.add(row);
      }

      // processing center
      {
         Vector row = new Vector(2);
         row.add("Processing Center");
         row.add(convertToString(32, 38));
         row_data.add(row);
      }

      // blank row
      {
         Vector row = new Vector(2);
         row.add(" ");
         row.add(" ");
         row_data.add(row);
      }

      // data frame number
      {
         Vector row = new Vector(2);
         row.add("Data Frame Number");
         if (buffer[9] != -32768)
         {
            row.add("" + buffer[9]);
         }
         else
         {
            row.add("not available");
         }
         row_data.add(row);
      }

      // blank row
      {
         Vector row = new Vector(2);
         row.add(" ");
         row.add(" ");
         row_data.add(row);
      }

      // background source
      {
         Vector row = new Vector(2);
         row.add("Background Source");
         row.add(convertToString(1415, 1424));
         row_data.add(row);
      }

      // background time
      {
         Vector row = new Vector(2);
         row.add("Background Date/Time");

         // bg_time holds month*100+day and bg_zulu holds hour*100+minute, so 1105 and 630 print as
         // 11/05/<year>  6:30 Z. %2d pads the hour with a space, and the year is zero-padded to
         // four digits. All three values must be present.
         short bg_date = -32768;
         short bg_time = -32768;
         short bg_zulu = -32768;
         if (buffer[1425] != -32768)
         {
            bg_date = buffer[1425];
         }
         if (buffer[1426] != -32768)
         {
            bg_time = buffer[1426];
         }
         if (buffer[1427] != -32768)
         {
            bg_zulu = buffer[1427];
         }

         if ((bg_date != -32768) && (bg_time
            != -32768) && (bg_zulu != -32768))
         {
            // time requires tweaking to look like HH:MM
            int month = bg_time / 100;
            int day = bg_time % 100;
            int hour = bg_zulu / 100;
            int minute = bg_zulu % 100;
            row.add(String.format("%d", month) + "/" + String.format("%02d", day)
               + "/" + String.format("%04d", bg_date) + "  " + String.format("%2d", hour)
               + ":" + String.format("%02d", minute) + " Z");
         }
         else
         {
            row.add("not available");
         }
         row_data.add(row);
      }

      // forecast
      {
         Vector row = new Vector(2);
         row.add("Forecast Period");
         if (buffer[1428] != -32768)
         {
            // Hundredths of an hour, so 600 becomes 6.0 before formatting.
            float period = buffer[1428] / 100f;
            row.add(EdgeUtils.twoDigits(period) + " hours");
         }
         else
         {
            row.add("not available");
         }
         row_data.add(row);
      }

      // blank row
      {
         Vector row = new Vector(2);
         row.add(" ");
         row.add(" ");
         row_data.add(row);
      }

      // surface geopotential height
      {
         Vector row = new Vector(2);
         row.add("Surface Geopotential Height");
         if (buffer[1411] != -32768)
         {
            float height = buffer[1411] / 10f;
            row.add(EdgeUtils.oneDigit(height) + " meters");
         }
         else
         {
            row.add("not available");
         }
         row_data.add(row);
      }

      // background surface geopotential height
      {
         Vector row = new Vector(2);
         row.add("Background Surface Geopotential Height");
         if (buffer[2663] != -32768)
         {
            float height = buffer[2663] / 10f;
            row.add(EdgeUtils.oneDigit(height) + " meters");
         }
         else
         {
            row.add("not available");
         }
         row_data.add(row);
      }

      // blank row
      {
         Vector row = new Vector(2);
         row.add(" ");
         row.add(" ");
         row_data.add(row);
      }

      // surface pressure
      {
         Vector row = new Vector(2);
         row.add("Surface Pressure");
         if (buffer[1412] != -32768)
         {
            float pressure = buffer[1412] / 10f;
            row.add(EdgeUtils.oneDigit(pressure) + " hPa");
         }
         else
         {
            row.add("not available");
         }
         row_data.add(row);
      }

      // background surface pressure
      {
         Vector row = new Vector(2);
         row.add("Background Surface Pressure");
         if (buffer[2664] != -32768)
         {
            float pressure = buffer[2664] / 10f;
            row.add(EdgeUtils.oneDigit(pressure) + " hPa");
         }
         else
         {
            row.add("not available");
         }
         row_data.add(row);
      }

      // blank row
      {
         Vector row = new Vector(2);
         row.add(" ");
         row.add(" ");
         row_data.add(row);
      }

      // closeness
      {
         Vector row = new Vector(2);
         row.add("Closeness");
         // Closeness is in tenths, the distance difference at 4969 in hundredths of a km, and the
         // time difference at 4970 in hundredths of an hour.
         if (buffer[4968] != -32768)
         {
            float closeness = buffer[4968] / 10f;
            row.add(EdgeUtils.oneDigit(closeness));
         }
         else
         {
            row.add("not available");
         }
         row_data.add(row);
      }

      // distance diff
      {
         Vector row = new Vector(2);
         row.add("Distance Difference");
         if (buffer[4969] != -32768)
         {
            float diff = buffer[4969] / 100f;
            row.add(EdgeUtils.twoDigits(diff) + " km");
         }
         else
         {
            row.add("not available");
         }
         row_data.add(row);
      }

      // time diff
      {
         Vector row = new Vector(2);
         row.add("Time Difference");
         if (buffer[4970] != -32768)
         {
            float diff = buffer[4970] / 100f;
            row.add(EdgeUtils.twoDigits(diff) + " hours");
         }
         else
         {
            row.add("not available");
         }
         row_data.add(row);
      }

      // blank row
      {
         Vector row = new Vector();
         row.add(" ");
         row.add(" ");
         row_data.add(row);
      }

      // stability indices
      float[] pressure = getPressureLevels();
      // The stability indices use the retrieved profile. Dewpoints are converted to mixing ratio
      // level by level, and the same pressure array serves for both temperature and moisture.
      float[] retrieved_temps = getRetrievedTemps();
      float[] retrieved_dewpoints = getRetrievedDewpoints();
      float[] mixing_ratio = new float[retrieved_dewpoints.length];
      for (int i = 0; i < retrieved_dewpoints.length; i++)
      {
         mixing_ratio[i] = EdgeUtils.convertToMixingRatio(pressure[i], retrieved_dewpoints[i]);
      }
      Stability index_data = new Stability(pressure, retrieved_temps, pressure, mixing_ratio);

      // Reads parameters 0 to 32 from Stability. The unit si[3] is appended only when the value
      // si[2] is neither empty nor a single space.
      for (int i = 0; i < 33; i++)
      {
         String[] si = index_data.getStabilityParameter(i);

         Vector row = new Vector(2);
         row.add(si[0] + " (" + si[1] + ")");
         String temp_string = si[2];
         if ((!temp_string.equals(" ")) && (!temp_string.equals("")))
         {
            temp_string += " " + si[3];
         }
         row.add(temp_string);

         row_data.add(row);
      }

      // now make the table
      JTable data_table = new JTable(row_data, column_names);
      data_table.setShowHorizontalLines(false);
      data_table.setShowVerticalLines(false);
      data_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

      // EdgeUtils sizes the columns, and auto-resize is off so those widths are kept.
      EdgeUtils.adjustTableColumnPreferredWidths(data_table, 10);

      // add table to panel
      JPanel table_panel = new JPanel();
      table_panel.setBackground(Color.white);
      table_panel.setLayout(new FlowLayout(FlowLayout.LEFT));
      table_panel.add(data_table);

      // and return
      result.add(table_panel);
      return result;
   }

   // Level data info
   public Vector buildLevelDataTable()
   {
      // One row per distinct pressure from the retrieved and background levels, sorted ascending.
      // Each column looks up its value at the matching level of its own set and stays blank when
      // that set lacks the level or the value is missing.
      Vector result = new Vector();

      // add spacer
      result.add(new JLabel(" "));
      result.add(new JLabel("<html><font size=+1><bold>" + "Level Data"
         + "</bold></font></html>"));

      // column names
      Vector column_names = new Vector();
      column_names.add("Pressure");
      column_names.add("Temperature");
      column_names.add("Background\nTemperature");
      column_names.add("Water Vapor");
      column_names.add("Background\nWater Vapor");
      column_names.add("Specific\nHumidity");
      column_names.add("Background\nHumidity");
      column_names.add("Geopotential\nHeight");
      column_names.add("Background\nGeo Hght");
      column_names.add("Retrieval\nQuality");


      float[] retrieved_pressure = getPressureLevels();
      float[] background_pressure = getBackgroundPressureLevels();

      // one combined set of pressure levels for all rows
      Vector use_pressure = new Vector();

      // get all of the unique pressure levels
      for (int i = 0; i < retrieved_pressure.length; i++)
      {
         if (retrieved_pressure[i] != -32768f)
         {
            // Float boxes compare by value in contains, so a pressure present in both sets appears
            // only once.
            Float level = retrieved_pressure[i];
            if (!use_pressure.contains(level))
            {
               use_pressure.add(level);
            }
         }
      }
      for (int i = 0; i < background_pressure.length; i++)
      {
         if (background_pressure[i] != -32768f)
         {
            Float level = background_pressure[i];
            if (!use_pressure.contains(level))
            {
               use_pressure.add(level);
            }
         }
      }

      // and sort them
      float[] all_pressure = new float[use_pressure.size()];
      for (int i = 0; i < use_pressure.size(); i++)
      {
         all_pressure[i] = (Float) use_pressure.elementAt(i);

      }
      // An ascending sort puts the lowest pressure in the first row.
      Arrays.sort(all_pressure);


      // and now build the rows
      Vector row_data = new Vector();

      for (int i = 0; i < all_pressure.length; i++)
      {
         Vector row = new Vector(9);
         int retrieved_index = -32768;
         int background_index = -32768;

         // find the index for each data point
         for (int j = 0; j < retrieved_pressure.length; j++)
         {
            if (retrieved_pressure[j] == all_pressure[i])
            {
               // Converts the reversed array position back to a buffer offset: array index j came
               // from offset base + 136 - j. If a pressure occurs more than once, the last match
               // wins.
               retrieved_index = 136 - j;
            }
         }
         for (int j = 0; j < background_pressure.length; j++)
         {
            if (background_pressure[j] == all_pressure[i])
            {
               background_index = 136 - j;
            }
         }

         // pressure
         if (all_pressure[i] >= 1)
         {
            row.add(EdgeUtils.twoDigits(all_pressure[i]));
         }
         else
         {
            row.add(EdgeUtils.fourDigits(all_pressure[i]));
         }

         // retrieved temperature
         if ((retrieved_index != -32768) && (buffer[315 + retrieved_index]
            != -32768))
         {
            // Retrieved temperature at 315 + k in 1/64 units. The value at 452 + k, in the same
            // units, is shown in parentheses when present.
            float temp = buffer[315 + retrieved_index] / 64f;
            String value_text = EdgeUtils.twoDigits(temp);
            String error_text = "";

            if (buffer[452 + retrieved_index] != -32768)
            {
               temp = buffer[452 + retrieved_index] / 64f;
               error_text = " (" + EdgeUtils.twoDigits(temp) + ")";
            }

            row.add(value_text + error_text);
         }
         else
         {
            row.add(" ");
         }

         // background temperature
         if ((background_index != -32768) && (buffer[1704 + background_index]
            != -32768))
         {
            float temp = buffer[1704 + background_index] / 64f;
            String value_text = EdgeUtils.twoDigits(temp);
            String error_text = "";

            if (buffer[1841 + background_index] != -32768)
            {
               temp = buffer[1841 + background_index] / 64f;
               error_text = " (" + EdgeUtils.twoDigits(temp) + ")";
            }

            row.add(value_text + error_text);
         }
         else
         {
            row.add(" ");
         }

         // retrieved water vapor
         if ((retrieved_index != -32768) && (buffer[1137 + retrieved_index]
            != -32768))
         {
            // Log-encoded like getRetrievedWaterVapor, but here without the 1.0e-3 floor, so small
            // values are still listed.
            float water_vapor = (float) Math.exp(buffer[1137 + retrieved_index] / 1024f);
            row.add(EdgeUtils.fourDigits(water_vapor));
         }
         else
         {
            row.add(" ");
         }

         // background water vapor
         if ((background_index != -32768) && (buffer[2526 + background_index]
            != -32768))
         {
            float water_vapor = (float) Math.exp(buffer[2526 + background_index] / 1024f);
            row.add(EdgeUtils.fourDigits(water_vapor));
         }
         else
         {
            row.add(" ");
         }

         // retrieved specific humidity
         if ((retrieved_index != -32768) && (buffer[863 + retrieved_index]
            != -32768))
         {
            // Specific humidity at 863 + k and its paired value at 1000 + k are both stored as
            // 1024 times the natural log.
            float temp = (float) Math.exp(buffer[863 + retrieved_index] / 1024f);

            String value_text = EdgeUtils.fourDigits(temp);
            String error_text = "";

            if (buffer[1000 + retrieved_index] != -32768)
            {
               temp = (float) Math.exp(buffer[1000 + retrieved_index] / 1024f);
               error_text = " (" + EdgeUtils.fourDigits(temp) + ")";
            }
            row.add(value_text + error_text);
         }
         else
         {
            row.add(" ");
         }

         // background specific humidity
         if ((background_index != -32768) && (buffer[2252 + background_index]
            != -32768))
         {
            float temp = (float) Math.exp(buffer[2252 + background_index] / 1024f);

            String value_text = EdgeUtils.fourDigits(temp);
            String error_text = "";

            if (buffer[2389 + background_index] != -32768)
            {
               temp = (float) Math.exp(buffer[2389 + background_index] / 1024f);
               error_text = " (" + EdgeUtils.fourDigits(temp) + ")";
            }

            row.add(value_text + error_text);
         }
         else
         {
            row.add(" ");
         }

         // retrieved geopotential height
         if ((retrieved_index != -32768) && (buffer[41 + retrieved_index]
            != -32768))
         {
            // Height at 41 + k is in hundredths, but the paired value at 178 + k is in tenths and
            // shown with one digit.
            float temp = buffer[41 + retrieved_index] / 100f;

            String value_text = EdgeUtils.twoDigits(temp);
            String error_text = "";

            if (buffer[178 + retrieved_index] != -32768)
            {
               temp = buffer[178 + retrieved_index] / 10f;
               error_text = " (" + EdgeUtils.oneDigit(temp) + ")";
            }

            row.add(value_text + error_text);
         }
         else
         {
            row.add(" ");
         }

         // background geopotential height
         if ((background_index != -32768) && (buffer[1430 + background_index]
            != -32768))
         {
            float temp = buffer[1430 + background_index] / 100f;

            String value_text = EdgeUtils.twoDigits(temp);
            String error_text = "";

            if (buffer[1567 + background_index] != -32768)
            {
               temp = buffer[1567 + background_index] / 10f;
               error_text = " (" + EdgeUtils.oneDigit(temp) + ")";
            }

            row.add(value_text + error_text);
         }
         else
         {
            row.add(" ");
         }

         // retrieval quality
         if ((retrieved_index != -32768) && (buffer[1274 + retrieved_index]
            != -32768))
         {
            // Quality at 1274 + k in tenths, so 995 shows as 99.5.
            float temp = buffer[1274 + retrieved_index] / 10f;
            row.add(EdgeUtils.oneDigit(temp));
         }
         else
         {
            row.add(" ");
         }

         row_data.add(row);
      }

      // now make and add the table
      JTable data_table = new JTable(row_data, column_names);
      data_table.setShowHorizontalLines(true);
      data_table.setShowVerticalLines(true);
      data_table.setGridColor(Color.gray);
      data_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

      // multi-line column headers
      MultiLineHeaderRenderer renderer = new MultiLineHeaderRenderer();
      // The column names contain \n, which MultiLineHeaderRenderer shows as separate header lines;
      // one renderer is shared by every column.
      Enumeration en = data_table.getColumnModel().getColumns();
      while (en.hasMoreElements())
      {
         ((TableColumn) en.nextElement()).setHeaderRenderer(renderer);
      }

      EdgeUtils.adjustTableColumnPreferredWidths(data_table, 5);

      // add table to panel
      JPanel table_panel = new JPanel();
      table_panel.setBackground(Color.white);
      table_panel.setLayout(new BorderLayout());
      // A JTable places its header automatically only inside a JScrollPane, so here the header is
      // added to the panel by hand.
      table_panel.add(data_table.getTableHeader(), BorderLayout.PAGE_START);
      table_panel.add(data_table, BorderLayout.CENTER);

      JPanel flow_panel = new JPanel();
      flow_panel.setBackground(Color.white);
      flow_panel.setLayout(new FlowLayout(FlowLayout.LEFT));
      flow_panel.add(table_panel);

      // and return
      result.add(flow_panel);
      return result;
   }

   // Raw data info
   public Vector buildRawDataTable()
   {
      // 400 rows, one per raw level; row i shows buffer offset base + 399 - i, the same reversal
      // that getRawPressureLevels and getRawTemps use. Missing values show as a space.
      Vector result = new Vector();

      // add spacer
      result.add(new JLabel(" "));
      result.add(new JLabel("<html><font size=+1><bold>" + "Raw Data"
         + "</bold></font></html>"));

      // column names
      Vector column_names = new Vector();
      column_names.add("Level");
      column_names.add("Pressure");
      column_names.add("Dry Temp");
      column_names.add("Dry Temp\nEst Err");
      column_names.add("Dry Temp\nQuality");
      column_names.add("Refract\nGeo Hght");
      column_names.add("Refract");
      column_names.add("Refract\nEst Err");
      column_names.add("Refract\nQuality");
      column_names.add("Latitude");
      column_names.add("Longitude");
      column_names.add("Geo Height");

      // data
      float[] pressure = getRawPressureLevels();
      float[] temperature = getRawTemps();
      float[] refract_gh = new float[400];
      Arrays.fill(refract_gh, -32768f);
      float[] refract = new float[400];
      Arrays.fill(refract, -32768f);
      float[] refract_ee = new float[400];
      Arrays.fill(refract_ee, -32768f);
      float[] refract_qual = new float[400];
      Arrays.fill(refract_qual, -32768f);
      float[] dry_temp_ee = new float[400];
      Arrays.fill(dry_temp_ee, -32768f);
      float[] dry_temp_qual = new float[400];
      Arrays.fill(dry_temp_qual, -32768f);
      float[] lat = new float[400];
      Arrays.fill(lat, -32768f);
      float[] lon = new float[400];
      Arrays.fill(lon, -32768f);
      float[] geo_height = new float[400];
      Arrays.fill(geo_height, -32768f);

      // Scaling per field: heights in hundredths; refractivity as exp of value/1024; errors and
      // qualities in tenths, except the dry-temperature error in 1/64; latitude, longitude and ray
      // height in 1/128.
      for (int i = 0; i < 400; i++)
      {
         // refractivity geopotential height
         if (buffer[2668 + i] != -32768)
         {
            refract_gh[399 - i] = buffer[2668 + i] / 100f;
         }

         // atmospheric refractivity
         if (buffer[3068 + i] != -32768)
         {
            refract[399 - i] = (float) Math.exp(buffer[3068 + i] / (float) (1
               << 10));
         }

         // estimated error
         if (buffer[3468 + i] != -32768)
         {
            refract_ee[399 - i] = buffer[3468 + i] / 10f;
         }

         // quality
         if (buffer[3868 + i] != -32768)
         {
            refract_qual[399 - i] = buffer[3868 + i] / 10f;
         }

         // dry temp est error
         if (buffer[4668 + i] != -32768)
         {
            dry_temp_ee[399 - i] = buffer[4668 + i] / 64f;
         }

         // quality
         if (buffer[5068 + i] != -32768)
         {
            dry_temp_qual[399 - i] = buffer[5068 + i] / 10f;
         }

         // latitude
         if (buffer[5868 + i] != -32768)
         {
            lat[399 - i] = buffer[5868 + i] / 128f;
         }

         // longitude
         if (buffer[6268 + i] != -32768)
         {
            lon[399 - i] = buffer[6268 + i] / 128f;
         }

         // ray geopotential height
         if (buffer[6668 + i] != -32768)
         {
            geo_height[399 - i] = buffer[6668 + i] / 128f;
         }
      }

      // now build the rows
      Vector row_data = new Vector();
      for (int i = 0; i < 400; i++)
      {
         // Vector(11) is only a starting capacity; each row receives twelve cells, one for each
         // column name.
         Vector row = new Vector(11);

         // level
         row.add(i + "");

         // pressure
         if (pressure[i] != -32768f)
         {
            row.add(EdgeUtils.twoDigits(pressure[i]));
         }
         else
         {
            row.add(" ");
         }

         // temperature
         if (temperature[i] != -32768f)
         {
            row.add(EdgeUtils.twoDigits(temperature[i]));
         }
         else
         {
            row.add(" ");
         }

         // temperature error estimation
         if (dry_temp_ee[i] != -32768f)
         {
            row.add(EdgeUtils.twoDigits(dry_temp_ee[i]));
         }
         else
         {
            row.add(" ");
         }

         // temperature quality
         if (dry_temp_qual[i] != -32768f)
         {
            row.add(EdgeUtils.twoDigits(dry_temp_qual[i]));
         }
         else
         {
            row.add(" ");
         }

         // refractivity height
         if (refract_gh[i] != -32768f)
         {
            row.add(EdgeUtils.twoDigits(refract_gh[i]));
         }
         else
         {
            row.add(" ");
         }

         // refractivity
         if (refract[i] != -32768f)
         {
            row.add(EdgeUtils.fourDigits(refract[i]));
         }
         else
         {
            row.add(" ");
         }

         // refractivity error estimation
         if (refract_ee[i] != -32768f)
         {
            row.add(EdgeUtils.twoDigits(refract_ee[i]));
         }
         else
         {
            row.add(" ");
         }

         // refractivity quality
         if (refract_qual[i] != -32768f)
         {
            row.add(EdgeUtils.twoDigits(refract_qual[i]));
         }
         else
         {
            row.add(" ");
         }


         // latitude
         if (lat[i] != -32768f)
         {
            row.add(EdgeUtils.twoDigits(lat[i]));
         }
         else
         {
            row.add(" ");
         }

         // longitude
         if (lon[i] != -32768f)
         {
            row.add(EdgeUtils.twoDigits(lon[i]));
         }
         else
         {
            row.add(" ");
         }

         // height
         if (geo_height[i] != -32768f)
         {
            row.add(EdgeUtils.twoDigits(geo_height[i]));
         }
         else
         {
            row.add(" ");
         }

         row_data.add(row);
      }

      // now make and add the table
      JTable data_table = new JTable(row_data, column_names);
      data_table.setShowHorizontalLines(true);
      data_table.setShowVerticalLines(true);
      data_table.setGridColor(Color.gray);
      data_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

      // multi-line column headers
      MultiLineHeaderRenderer renderer = new MultiLineHeaderRenderer();
      Enumeration en = data_table.getColumnModel().getColumns();
      while (en.hasMoreElements())
      {
         ((TableColumn) en.nextElement()).setHeaderRenderer(renderer);
      }

      EdgeUtils.adjustTableColumnPreferredWidths(data_table, 5);

      // add table to panel
      JPanel table_panel = new JPanel();
      table_panel.setBackground(Color.white);
      table_panel.setLayout(new BorderLayout());
      table_panel.add(data_table.getTableHeader(), BorderLayout.PAGE_START);
      table_panel.add(data_table, BorderLayout.CENTER);

      JPanel flow_panel = new JPanel();
      flow_panel.setBackground(Color.white);
      flow_panel.setLayout(new FlowLayout(FlowLayout.LEFT));
      flow_panel.add(table_panel);

      // and return
      result.add(flow_panel);
      return result;
   }

   /**
    * Low byte first, then high byte: 16961 (0x4241) adds 'A' and then 'B'. A zero byte becomes a
    * NUL character inside the string rather than ending it.
    */
   private String convertToString(int start, int end)
   {
      String result = "";
      for (int i = start; i <= end; i++)
      {
         byte[] temp = new byte[2];
         temp[0] = (byte) buffer[i];
         temp[1] = (byte) (buffer[i] >> 8);
         result += (char) temp[0] + "" + (char) temp[1];
      }
      return result;
   }


   // Externalizable methods

   public void writeExternal(ObjectOutput out) throws IOException
   {
      // Stores the persistent state in one HashMap keyed by field name. Primitives are boxed, so
      // readExternal casts them back to Integer and Boolean. Open streams and staging arrays are
      // not written.
      HashMap data = new HashMap();
      data.put("window_name", window_name);
      data.put("data_group_name", data_group_name);
      data.put("group_number", group_number);
      data.put("data_group_type", data_group_type);
      data.put("is_baseline_group", is_baseline_group);
      data.put("contains_data", contains_data);
      data.put("buffer", buffer);
      data.put("contains_data_filename", contains_data_filename);
      data.put("date_filename", date_filename);
      data.put("time_filename", time_filename);
      data.put("lat_filename", lat_filename);
      data.put("lon_filename", lon_filename);
      data.put("qc_filename", qc_filename);
      data.put("qc_old_filename", qc_old_filename);
      data.put("number_of_records", number_of_records);
      data.put("buffer_index", buffer_index);
      data.put("display_record", display_record);
      data.put("availability_bit_set", availability_bit_set);
      data.put("qc_bit_set", qc_bit_set);
      data.put("qc_old_bit_set", qc_old_bit_set);
      out.writeObject(data);
   }

   public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
   {
      // Restores only the keys that are present, so a map without a key leaves that field at its
      // constructor default. Availability and QC sets stored as null come back as null, which
      // decideWhichToDisplay treats as stale and rebuilds.
      HashMap data = (HashMap) in.readObject();

      if (data.containsKey("window_name"))
      {
         window_name = (String) data.get("window_name");
      }
      if (data.containsKey("data_group_name"))
      {
         data_group_name = (String) data.get("data_group_name");
      }
      if (data.containsKey("group_number"))
      {
         group_number = (Integer) data.get("group_number");
      }
      if (data.containsKey("data_group_type"))
      {
         data_group_type = (Integer) data.get("data_group_type");
      }
      if (data.containsKey("is_baseline_group"))
      {
         is_baseline_group = (Boolean) data.get("is_baseline_group");
      }
      if (data.containsKey("contains_data"))
      {
         contains_data = (Boolean) data.get("contains_data");
      }
      if (data.containsKey("buffer"))
      {
         buffer = (short[]) data.get("buffer");
      }
      if (data.containsKey("contains_data_filename"))
      {
         contains_data_filename = (String) data.get("contains_data_filename");
      }
      if (data.containsKey("date_filename"))
      {
         date_filename = (String) data.get("date_filename");
      }
      if (data.containsKey("time_filename"))
      {
         time_filename = (String) data.get("time_filename");
      }
      if (data.containsKey("lat_filename"))
      {
         lat_filename = (String) data.get("lat_filename");
      }
      if (data.containsKey("lon_filename"))
      {
         lon_filename = (String) data.get("lon_filename");
      }
      if (data.containsKey("qc_filename"))
      {
         qc_filename = (String) data.get("qc_filename");
      }
      if (data.containsKey("qc_old_filename"))
      {
         qc_old_filename = (String) data.get("qc_old_filename");
      }
      if (data.containsKey("number_of_records"))
      {
         number_of_records = (Integer) data.get("number_of_records");
      }
      if (data.containsKey("buffer_index"))
      {
         buffer_index = (Integer) data.get("buffer_index");
      }
      if (data.containsKey("display_record"))
      {
         display_record = (BitSet) data.get("display_record");
      }
      if (data.containsKey("availability_bit_set"))
      {
         availability_bit_set = (BitSet) data.get("availability_bit_set");
      }
      if (data.containsKey("qc_bit_set"))
      {
         qc_bit_set = (BitSet) data.get("qc_bit_set");
      }
      if (data.containsKey("qc_old_bit_set"))
      {
         qc_old_bit_set = (BitSet) data.get("qc_old_bit_set");
      }
   }
}
