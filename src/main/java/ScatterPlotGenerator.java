/*
 * Builds a binary scatter-plot file that pairs a base profile with chosen comparison profiles at
 * fixed pressure levels or layers, for temperature and water vapor mixing ratio, and computes
 * comparison statistics for each level. computeStats stores the inputs and starts a thread whose
 * run method calls the steps in a fixed order. createOutputHeader writes the set and profile
 * descriptions. createStatBlocks reads each displayed input record once, writes its values into a
 * level-major data area and keeps counts, means and extremes in fields, then run stores the two
 * block offsets in the header. calculateStatistics rereads each level's rows in chunks using those
 * means, and writeStatisticsToFile fills six zeroed tables in place; listeners hear of the file
 * only when reading succeeded and nobody canceled.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

import javax.swing.JFrame;
import javax.swing.ProgressMonitor;

/**
 * Runnable so computeStats can run the whole generation on a background thread; every intermediate
 * result lives in fields shared by the steps of run, so those steps only work in the order run
 * calls them.
 */
public class ScatterPlotGenerator implements Runnable {

   private JFrame parent_window;
   private PdispFileData file_data;
   private int num_data_groups;
   /**
    * Group half of the base profile code; a code of 1203 gives group 12 here and subgroup 3 in
    * base_subgroup.
    */
   private int base_group;
   private int base_subgroup;
   /**
    * Position of the base profile within profile_indices and profile_names, used to pick its name;
    * it stays 0 when no entry matches base_group and base_subgroup.
    */
   private int base_index;
   private String set_description;
   /**
    * Parallel to profile_indices and profile_names: entry i says whether profile i becomes a
    * comparison column.
    */
   private boolean[] use_profile;
   private String[][] profile_names;
   private int[] profile_indices;
   private int num_profiles;
   /**
    * 1, 2, 3 and 4 pick the level, analysis, NCDC and layer pressure sets in createStatBlocks; any
    * other value keeps the 100-level set.
    */
   private int selected_pressures;
   /**
    * True means values are interpolated onto pressure levels, false means they are averaged into
    * layers; createStatBlocks sets it false for option 4, and only the constructor sets it true.
    */
   private boolean do_level_stats;
   private boolean all_values_must_be_present;
   /**
    * Two encoded values, start then end, that createOutputHeader splits into year, month and day.
    */
   private long[] date_range;

   /**
    * Byte position already consumed from the input stream, so readRecord can skip forward to the
    * next wanted record without reopening the file.
    */
   private long current_offset;
   /**
    * Number of true entries in use_profile; every data row holds this many comparison values plus
    * two leading columns, and every statistics table has this many entries per level.
    */
   private int num_used_profiles;
   /**
    * Cleared on an I/O failure; run only fires the completion event while it is still true.
    */
   private boolean file_read_correctly;
   private boolean processing_canceled;

   private String output_file_name;
   private RandomAccessFile out;
   /**
    * Holds the output header length after createOutputHeader, then createStatBlocks overwrites it
    * with the input file's header length.
    */
   private long header_length;
   /**
    * Byte positions of the temperature and water vapor blocks in the output; run stores both in
    * the header so the later passes can find them.
    */
   private long temperature_offset;
   private long water_vapor_offset;

   /**
    * Means from the first pass, indexed [used profile][level]; calculateStatistics needs them to
    * build centered sums for covariance and variance.
    */
   private float temp_baseline_means[][];
   private float wvap_baseline_means[][];

   private float temp_profile_means[][];
   private float wvap_profile_means[][];

   /**
    * Final statistics, indexed [used profile][level]; entries stay -32768 where no pair of values
    * was present.
    */
   private float temp_bias[][];
   private float temp_stddev[][];
   private float temp_rms[][];
   private float temp_rsquared[][];
   private float temp_slope[][];
   private float temp_yintercept[][];

   private float wvap_bias[][];
   private float wvap_stddev[][];
   private float wvap_rms[][];
   private float wvap_rsquared[][];
   private float wvap_slope[][];
   private float wvap_yintercept[][];

   /**
    * Number of records per chunk when calculateStatistics rereads a level, so a level's rows never
    * need to be in memory at once.
    */
   private int BUFFER_SIZE = 100;

   private Thread thread;
   /**
    * Each computeStats call adds another listener, so a listener passed twice is notified twice.
    */
   private Vector listeners;

   /**
    * Generates scatter plot data for a collection of PDISP or EDGE files and
    * stores it in a specified output file
    *
    * @param output_file_name the name of the file to write the scatter plot
    * data to
    */
   public ScatterPlotGenerator(String output_file_name) {
      this.output_file_name = output_file_name;
      base_group = 0;
      base_subgroup = 0;
      do_level_stats = true;
      listeners = new Vector();
   }

   /**
    * Starts computing the scatter plot statistics in a background thread
    *
    * @param parent_window The <code>JFrame</code> from which to base
    * positioning for the progress monitor
    * @param listener The object that will be notified when the statistics
    * calculations are complete
    * @param file_data the file (or list of files) for which to create the
    * pressure-level scatter plots
    * @param use_profile a boolean array that says which profiles to be
    * statistically compared to the base profile
    * @param set_description a user specified overall description of the
    * collection
    * @param base_profile_index the group and subgroup of the base profile,
    * encoded as group * 100 + subgroup
    * @param selected_pressures the type of pressure levels to be used
    * @param all_values_must_be_present whether to enforce the requirement that
    * a value for a temperature or water vapor mixing ratio must be present at
    * all all profiles or be considered a part of the statistical calculations
    * @param profile_names the names of the profiles involved in the statistics
    * @param profile_indices an array specifying the groups and subgroups of the
    * profiles involved in the statistics
    * @param date_range the start and end date of the dataset
    */
   public void computeStats(JFrame parent_window, ScatterPlotGeneratorListener listener, PdispFileData file_data, boolean[] use_profile, String set_description,
           int base_profile_index, int selected_pressures, boolean all_values_must_be_present,
           String[][] profile_names, int[] profile_indices, long[] date_range) {
      this.parent_window = parent_window;
      this.file_data = file_data;
      this.profile_names = profile_names;
      this.use_profile = use_profile;
      this.set_description = set_description;
      this.selected_pressures = selected_pressures;
      this.all_values_must_be_present = all_values_must_be_present;
      this.profile_names = profile_names;
      this.profile_indices = profile_indices;
      this.date_range = date_range;
      // Every profile counts here, used or not; num_used_profiles is derived from use_profile
      // later.
      num_profiles = profile_indices.length;
      num_data_groups = file_data.getNumberOfDataGroups();
      // The base code packs group * 100 + subgroup, so 1203 splits into 12 by division and 3 by
      // remainder.
      base_group = base_profile_index / 100;
      base_subgroup = base_profile_index % 100;

      listeners.add(listener);

      // run executes on this new thread, so listeners are called from it rather than from the
      // thread that called computeStats.
      thread = new Thread(this);
      thread.start();
   }

   /**
    * Performs the scatter plot data generation
    */
   public void run() {
      // Flags are reset for each run, because the same fields decide whether this run's event
      // fires.
      processing_canceled = false;
      file_read_correctly = true;

      initializeVariables();

      createOutputHeader();
      // Only a header failure stops the run here; if createStatBlocks fails, the later steps still
      // run and only the completion event is suppressed.
      if (!file_read_correctly) {
         return;
      }

      createStatBlocks();

      // The bias, stddev., etc stats are filled in 
      // in-place in the first section of the file
      // to prevent the requirement that all those 
      // datapoints be stored in memory.  So seek 
      // to the beginning of that section of the file
      // and write the starting position for the 
      // temperature and water vapor blocks
      // so they may later be read
      try {
         // Byte 432 is the first-file time slot that createOutputHeader filled with -32768 (magic
         // 4, type 4, description 400, five unused 20, date 4), so these three ints overwrite that
         // slot and the two program slots that follow it.
         out.seek(432);
         // Offsets are stored as 4-byte ints, so they are only exact while the output file stays
         // below 2^31 bytes.
         out.writeInt((int) temperature_offset);
         out.writeInt((int) water_vapor_offset);
         out.writeInt(0); // Dummy int for NCDC scatter data
         // out is closed here because calculateStatistics and writeStatisticsToFile each reopen
         // the file by name with their own handle.
         out.close();
      } catch (Exception e) {
         e.printStackTrace();
      }

      // Must follow the offset write above, since this pass finds both blocks by reading bytes 432
      // and 436.
      calculateStatistics();

      // Overwrites the zero placeholders left by createStatBlocks, using arrays filled by
      // calculateStatistics.
      writeStatisticsToFile();

      if (file_read_correctly && !processing_canceled) {
         generateEvent(output_file_name);
      }
   }

   private void initializeVariables() {

      num_data_groups = file_data.getNumberOfDataGroups();
      num_used_profiles = 0;
      // Counts the comparison columns; the base profile is not counted unless its own use_profile
      // entry is true.
      for (int i = 0; i < num_profiles; i++) {
         if (use_profile[i]) {
            num_used_profiles++;
         }
      }

      base_index = 0;
      // Scans every profile, so if the base code appears more than once the last match wins.
      for (int i = 0; i < num_profiles; i++) {
         int group = profile_indices[i] / 100;
         int subgroup = profile_indices[i] % 100;

         if (group == base_group && subgroup == base_subgroup) {
            base_index = i;
         }
      }
   }

   /**
    * Writes the header information describing the set and its profiles
    */
   private void createOutputHeader() {

      try {

         File file = new File(output_file_name);
         // Opening with "rw" keeps any existing bytes beyond what this run writes.
         out = new RandomAccessFile(file, "rw");
         out.seek(0);

         // Every header value is a 4-byte big-endian int, and each unused slot holds -32768, the
         // same marker used for missing data throughout the file.
         out.writeInt(83678482); // magic number
         out.writeInt(-32768); // original file type

         // Files description
         int[] set_description_chars = new int[100];
         // The description takes exactly 100 ints, one per character: shorter text is padded with
         // spaces and characters past the 100th are dropped.
         for (int i = 0; i < set_description_chars.length; i++) {
            set_description_chars[i] = 32; // Blank space
         }
         for (int i = 0; i < set_description.length(); i++) {
            if (i < set_description_chars.length) {
               set_description_chars[i] = set_description.charAt(i);
            }
         }
         for (int i = 0; i < set_description_chars.length; i++) {
            out.writeInt(set_description_chars[i]);
         }

         // Currently unused values
         for (int i = 0; i < 5; i++) {
            out.writeInt(-32768);
         }

         out.writeInt(-32768); // first file date
         out.writeInt(-32768); // first file time
         // prog number, prog_name (not supported)
         out.writeInt(-32768);
         out.writeInt(-32768);

         // unused variables
         for (int i = 0; i < 5; i++) {
            out.writeInt(-32768);
         }

         // date values for start of scatter plots
         int start_ymd = (int) (date_range[0] / 100);
         int start_year = start_ymd / 1000000;
         int start_month = (start_ymd % 1000000) / 10000;
         int start_day = (start_ymd % 10000) / 100;
         out.writeInt(start_year);
         out.writeInt(start_month);
         out.writeInt(start_day);
         // date values for end of scatter plots
         int end_ymd = (int) (date_range[1] / 100);
         int end_year = end_ymd / 1000000;
         int end_month = (end_ymd % 1000000) / 10000;
         int end_day = (end_ymd % 10000) / 100;
         out.writeInt(end_year);
         out.writeInt(end_month);
         out.writeInt(end_day);

         // Unused variables
         for (int i = 0; i < 5; i++) {
            out.writeInt(-32768);
         }

         // Mandatory values describing the base profiles
         int group_subgroup_code = base_group * 100 + base_subgroup;
         // Byte 508 holds the base code, followed by its 96-character name.
         out.writeInt(group_subgroup_code);

         int[] base_name_chars = new int[96];
         for (int i = 0; i < base_name_chars.length; i++) {
            base_name_chars[i] = 32;    // Blank space
         }
         // base_index selects the name pair, so its default of 0 names the first profile when no
         // code matched.
         String first_name = profile_names[base_index][0].trim();
         String second_name = profile_names[base_index][1].trim();

         // When the two name parts differ the stored name is both joined by a space, otherwise
         // just one of them, so a pair of identical names is not printed twice.
         if (!first_name.equals(second_name)) {
            second_name = first_name + " " + second_name;
         }

         for (int i = 0; i < second_name.length(); i++) {
            if (i < base_name_chars.length) {
               base_name_chars[i] = second_name.charAt(i);
            }
         }
         for (int i = 0; i < base_name_chars.length; i++) {
            out.writeInt(base_name_chars[i]);
         }

         // Mandatory values describing data for the secondary profiles
         out.writeInt(num_used_profiles);
         // Each used profile adds 400 bytes: its code, three unused ints and a 96-character name
         // built the same way as the base name.
         for (int i = 0; i < num_profiles; i++) {
            if (use_profile[i]) {
               out.writeInt(profile_indices[i]);   // group * 100 + subgroup

               // Unused values
               out.writeInt(-32768);
               out.writeInt(-32768);
               out.writeInt(-32768);

               int[] profile_chars = new int[96];
               String p_first = profile_names[i][0].trim();
               String p_second = profile_names[i][1].trim();
               String p_name;
               if (p_first.equals(p_second)) {
                  p_name = p_first;
               } else {
                  p_name = p_first + " " + p_second;
               }
               for (int j = 0; j < profile_chars.length; j++) {
                  profile_chars[j] = 32;  //Blank space
               }
               for (int j = 0; j < p_name.length(); j++) {
                  if (j < profile_chars.length) {
                     profile_chars[j] = p_name.charAt(j);
                  }
               }
               for (int j = 0; j < profile_chars.length; j++) {
                  out.writeInt(profile_chars[j]);
               }
            }
         }

         // Equals 900 + 400 * num_used_profiles; with 3 comparison profiles the header ends at
         // byte 2100, where the temperature block begins.
         header_length = out.getFilePointer();

      } catch (Exception e) {
         e.printStackTrace();
         file_read_correctly = false;
      }
   }

   /**
    * Generates the temperature and water vapor pressure level blocks
    */
   private void createStatBlocks() {

      int numberOfRecords = file_data.getNumberOfRecords();

      // The monitor ranges over all records, displayed or not, so progress tracks r;
      // setMillisToDecideToPopup delays the decision to show the dialog by one second.
      ProgressMonitor monitor = new ProgressMonitor(parent_window,
              "Generating Statistics...", "", 0, numberOfRecords);
      monitor.setProgress(0);
      monitor.setMillisToDecideToPopup(1000);

      try {

// Set up the pressure level arrays
         final int numberOfAvailableRecords = file_data.getNumberOfAvailableRecords();

         // The 100-level set is the default kept when selected_pressures matches no case.
         float[] temp_pressures = PressureLevels.get100LevelPressures();
         float[] wvap_pressures = PressureLevels.get100LevelPressures();
         if (selected_pressures == 1) {
            temp_pressures = PressureLevels.getPressures();
            wvap_pressures = PressureLevels.getPressures();
         } else if (selected_pressures == 2) {
            temp_pressures = PressureLevels.getAnalysisPressures();
            wvap_pressures = PressureLevels.getAnalysisPressures();
         } else if (selected_pressures == 3) {
            temp_pressures = PressureLevels.getNCDCTempPressures();
            // Option 3 is the only one with different pressure sets for temperature and water
            // vapor, so the two blocks can have different level counts.
            wvap_pressures = PressureLevels.getNCDCWaterVaporPressures();
         } else if (selected_pressures == 4) {
            do_level_stats = false; // Indicate that we're working with layers
            // In layer mode these midpoints label the columns, while the layer boundaries used for
            // averaging come from PressureLevels further down.
            temp_pressures = PressureLevels.getTemperatureLayerMidpoints();
            wvap_pressures = PressureLevels.getMoistureLayerMidpoints();
         }

         /*This program generates a relatively large amount of output, so it 
          datapoints are written to the output file as they are encountered and with 
          blank space reserved for the statistics blocks at the end of file.  Stats
          are calculated, when needed, by going back to the file at the correct
          offsets for the desired pressure level and the data for each pressure 
          level can be read in chunks of data rather than all at once */

//Calculate values that will be needed multiple times for data block lengths and 
		  //offsets
          int temp_levels = temp_pressures.length;
         int wvap_levels = wvap_pressures.length;

         /*The minimum and maximum values for each column (including the independent variable)
          are recorded now in order to reserve extra space around them in the eventual plots */
         float[] temp_min_all = new float[temp_levels];
         // The sentinels 999999 and -999999 mark "nothing seen yet" and are turned into -32768
         // when the tables are written.
         Arrays.fill(temp_min_all, 999999);
         float[] temp_max_all = new float[temp_levels];
         Arrays.fill(temp_max_all, -999999);
         float[] wvap_min_all = new float[wvap_levels];
         Arrays.fill(wvap_min_all, 999999);
         float[] wvap_max_all = new float[wvap_levels];
         Arrays.fill(wvap_max_all, -999999);

         /*The mean values are recorded now to reduce the number of passes through
          each column during the bias, etc. calculations */
         int temp_counts[][] = new int[num_used_profiles][temp_levels];         // Used to track missing data points
         int[][] wvap_counts = new int[num_used_profiles][wvap_levels];

         float[][] temp_min = new float[num_used_profiles][temp_levels];        // arrays used to find the minimum 
         float[][] temp_max = new float[num_used_profiles][temp_levels];        // and maximum for the statistics
         float[][] wvap_min = new float[num_used_profiles][wvap_levels];        // plots
         float[][] wvap_max = new float[num_used_profiles][wvap_levels];

         temp_baseline_means = new float[num_used_profiles][temp_levels];
         wvap_baseline_means = new float[num_used_profiles][wvap_levels];

         float[][] temp_baseline_sums = new float[num_used_profiles][temp_levels];
         float[][] wvap_baseline_sums = new float[num_used_profiles][wvap_levels];

         temp_profile_means = new float[num_used_profiles][temp_levels];
         wvap_profile_means = new float[num_used_profiles][wvap_levels];

         float[][] temp_profile_sums = new float[num_used_profiles][temp_levels];
         float[][] wvap_profile_sums = new float[num_used_profiles][wvap_levels];

         // initialize the wrappers for the data blocks

         for (int i = 0; i < num_used_profiles; i++) {

            for (int j = 0; j < temp_levels; j++) {
               temp_counts[i][j] = 0;
               temp_min[i][j] = 999999;
               temp_max[i][j] = -999999;
               temp_baseline_sums[i][j] = 0;
               temp_baseline_means[i][j] = -32768;
               temp_profile_sums[i][j] = 0;
               temp_profile_means[i][j] = -32768;
            }
            for (int j = 0; j < wvap_levels; j++) {
               wvap_counts[i][j] = 0;
               wvap_min[i][j] = 999999;
               wvap_max[i][j] = -999999;
               wvap_baseline_sums[i][j] = 0;
               wvap_baseline_means[i][j] = -32768;
               wvap_profile_sums[i][j] = 0;
               wvap_profile_means[i][j] = -32768;
            }
         }

         /* The wrapper for each block can be determined, or at least an accurate 
          estimate made, at this point, since we know what files were requested and 
          how many records were avaialbe in each.  Based on this information, we 
          know the number of data points that will be needed for the blocks.  There
          is one point for each file or quantity for each pressure level corresponding
          to the statistics, one point for each pressure for each quantity, and an
          array of statistics for each quantity-pressure combination.  
          Storing all of that information increases the file size roughly 
          linearly with both the number of files included and the number of pressure
          levels used */

         int record_stride = numberOfAvailableRecords * (num_used_profiles + 2) * 4;
         // Block header 200, then four level-sized float arrays, nine profile-by-level tables and
         // the row data; with 10 levels, 2 profiles and the 800-byte stride above this is 200 +
         // 160 + 720 + 8000 = 9080 bytes.
         int section_size = 200 + 4 * temp_levels * 4 + 9 * num_used_profiles * temp_levels * 4 + temp_levels * record_stride;

         long filePointer = out.getFilePointer();
         long temp_start = filePointer;
         // The water vapor block starts right after the temperature block, whose size depends only
         // on the temperature level count.
         long wvap_start = filePointer + (long) section_size;
         temperature_offset = temp_start;
         water_vapor_offset = wvap_start;

         // Record data follows the block header, pressures and statistics tables
         int[] temp_record_offsets = new int[temp_levels];
         // Rows are stored level-major: all records for level 0, then all for level 1, so level k
         // starts k strides after the first row.
         for (int k = 0; k < temp_levels; k++) {
            temp_record_offsets[k] = (int) temperature_offset + 200
                    + 4 * temp_levels * 4 + 9 * num_used_profiles * temp_levels * 4
                    + k * record_stride;
         }

         int[] wvap_record_offsets = new int[wvap_levels];
         for (int k = 0; k < wvap_levels; k++) {
            wvap_record_offsets[k] = (int) water_vapor_offset + 200
                    + 4 * wvap_levels * 4 + 9 * num_used_profiles * wvap_levels * 4
                    + k * record_stride;
         }

         // The block header is the type int, a 36-character label and 10-character units as ints,
         // and one unused int, 192 bytes before the level count.
         out.seek(temp_start);
         out.writeInt(83846584); // blocktype

         String temp_label = "Retrieved Temperature               ";
         for (int k = 0; k < 36; k++) {
            out.writeInt((int) temp_label.charAt(k));
         }
         String temp_units = "deg K     ";
         for (int k = 0; k < 10; k++) {
            out.writeInt((int) temp_units.charAt(k));
         }
         out.writeInt(-32768); // bias/rms

         // These land at block offset 192 and 196, where calculateStatistics reads them back, and
         // the pressures start at 200.
         out.writeInt(temp_levels);
         out.writeInt(numberOfAvailableRecords);

         for (int k = 0; k < temp_levels; k++) {
            out.writeFloat(temp_pressures[k]);
         }

         out.seek(wvap_start);
         out.writeInt(83846584); // blocktype
         String wvap_label = "Water Vapor Mixing Ratio            ";
         for (int k = 0; k < 36; k++) {
            out.writeInt((int) wvap_label.charAt(k));
         }
         String wvap_units = "g/cm^2    ";
         for (int k = 0; k < 10; k++) {
            out.writeInt((int) wvap_units.charAt(k));
         }
         out.writeInt(-32768);
         out.writeInt(wvap_levels);
         out.writeInt(numberOfAvailableRecords);

         for (int k = 0; k < wvap_levels; k++) {
            out.writeFloat(wvap_pressures[k]);
         }

         // Set up to read through the data file
         boolean swapBytes = file_data.swapBytes();
         // From here header_length describes the input file, not the output header written
         // earlier.
         header_length = file_data.getHeaderLength();
         num_data_groups = file_data.getNumberOfDataGroups();
         int last_index = file_data.getNumberOfRecords() - 1;
         int record_length = file_data.getRecordLength();
         int[] dataGroupLengths = file_data.getDataGroupLengths();
         int[] dataGroupTypes = file_data.getDataGroupTypes();
         String[] dataGroupNames = file_data.getDataGroupNames();

         int[] group_offsets = new int[num_data_groups];
         int offset = 0;

         // Group start positions inside a record are running sums of the group lengths; lengths
         // 40, 100 and 60 give starts 0, 40 and 140.
         for (int g = 0; g < num_data_groups; g++) {
            group_offsets[g] = offset;
            offset += dataGroupLengths[g];
         }

         Matchup matchup = new Matchup(num_data_groups, dataGroupLengths,
                 dataGroupTypes, dataGroupNames);

         // Arrays for storing profile data
         float[][] temp_rows = new float[num_used_profiles + 2][temp_levels];
         float[][] wvap_rows = new float[num_used_profiles + 2][wvap_levels];

         // find the groups that contain the base record and
         // the requested secondary profiles, since there is no 
         // need to decode any others
         boolean[] group_needed = new boolean[num_data_groups];
         group_needed[base_group] = true;
         for (int g = 0; g < num_profiles; g++) {
            if (use_profile[g]) {
               group_needed[profile_indices[g] / 100] = true;
            }
         }

         DataGroup group = null;
         current_offset = 0;

         String fileName = file_data.getFileName();
         DataInputStream in;

         // Compressed input is read through GZIPInputStream, which only reads forward, so records
         // are reached by skipping rather than seeking.
         if (fileName.endsWith(".gz")) {
            in = new DataInputStream(new GZIPInputStream(new FileInputStream(fileName)));
         } else {
            in = new DataInputStream(new FileInputStream(fileName));
         }
         // Starts the position tracker at the end of the input header so readRecord's skip
         // arithmetic lines up.
         current_offset = header_length;
         in.skip(current_offset); // skip the header

         file_read_correctly = true;

         // Starts at -1 and is incremented before use, so the first displayed record fills row 0;
         // rows follow displayed records, not the raw index r.
         int written_records = -1;

         for (int r = 0; r < numberOfRecords; r++) {

            monitor.setProgress(r);

            // Canceling leaves the loop early, but the means and tables below are still written;
            // run then withholds the completion event.
            if (monitor.isCanceled()) {
               processing_canceled = true;
               break;
            }

            // Records not marked for display are never read, written or counted.
            if (file_data.getDisplayRecord(r)) {

               // The record index is stored as a float in column 0 of both datasets for every
               // level.
               float record_number = r;
               for (int c = 0; c < temp_levels; c++) {
                  temp_rows[0][c] = record_number;
               }
               for (int c = 0; c < wvap_levels; c++) {
                  wvap_rows[0][c] = record_number;
               }

               byte[] record_bytes = readRecord(r, in);

               int temp_start_index = 0;
               // Decode each group in order from the beginning 
               // of the record and then extract the appropriate data

               for (int g = 0; g < num_data_groups; g++) {

                  if (group_needed[g]) {

                     // Extract the group from the record
                     byte[] group_bytes = new byte[dataGroupLengths[g]];

                     // Copies this group's slice of the record, starting at its running offset, so
                     // the group can be decoded on its own.
                     for (int k = 0; k < dataGroupLengths[g]; k++) {
                        group_bytes[k] = record_bytes[k + group_offsets[g]];
                     }

                     group = matchup.createDataGroup(dataGroupTypes[g], group_bytes,
                             swapBytes);

                     // extract the data for the base profile
                     if (g == base_group) {

                        // The subgroup selects a profile type; elements 0 and 1 are temperature
                        // pressures and values, 3 and 4 water vapor pressures and values, and
                        // element 2 is not used here.
                        Vector dataForVstats = group.getDataForVstats(group.getProfileTypes()[base_subgroup]);

                        float[] temp_pressures_in = (float[]) dataForVstats.elementAt(0);
                        float[] temp_values = (float[]) dataForVstats.elementAt(1);
                        float[] wvap_pressures_in = (float[]) dataForVstats.elementAt(3);
                        float[] wvap_values = (float[]) dataForVstats.elementAt(4);

                        float[] temp_levels_in = null;
                        float[] wvap_levels_in = null;
                        float[] temp_interp;
                        float[] wvap_interp;

                        // Level mode interpolates onto the chosen pressures and then converts each
                        // water vapor value to mixing ratio at the target pressure.
                        if (do_level_stats) {
                           temp_interp = PressureConverter.interpolateLevelData(temp_pressures,
                                   temp_pressures_in, temp_values);
                           wvap_interp = PressureConverter.interpolateLevelData(wvap_pressures,
                                   wvap_pressures_in, wvap_values);
                           // Need to do a conversion to get mixing ratio units
                           for (int h = 0; h < wvap_interp.length; h++) {
                              wvap_interp[h] = (float) EdgeUtils.convertToMixingRatio(wvap_pressures[h],
                                      wvap_interp[h]);
                           }
                        } else {
                           temp_interp = PressureConverter.convertFromLevelsToLayers(
                                   PressureLevels.getTemperatureLayerBoundaryPressures(), temp_pressures_in, temp_values);

                           // Water vapor is converted to mixing ratio at each input pressure
                           // before layering, and only present values are converted so the -32768
                           // marker survives into the averaging.
                           for (int h = 0; h < wvap_values.length; h++) {
                              if (wvap_values[h] != -32768) {
                                 wvap_values[h] = (float) EdgeUtils.convertToMixingRatio(wvap_pressures_in[h], wvap_values[h]);
                              }
                           }
                           wvap_interp = PressureConverter.convertFromLevelsToLayers(
                                   PressureLevels.getMoistureLayerBoundaryPressures(), wvap_pressures_in, wvap_values);
                        }

                        // Add the data to the temperature and water vapor
                        // pressure-level datasets
                        for (int k = 0; k < temp_levels; k++) {
                           // Copies each interpolated value into the base row; missing values keep
                           // the -32768 marker.
                           if (temp_interp[k] != -32768) {
                              temp_rows[1][k] = temp_interp[k];
                           } else {
                              temp_rows[1][k] = -32768;
                           }
                        }
                        for (int k = 0; k < wvap_levels; k++) {
                           if (wvap_interp[k] != -32768) {
                              wvap_rows[1][k] = wvap_interp[k];
                           } else {
                              wvap_rows[1][k] = -32768;
                           }
                        }
                     } //end of base profile handling

                     // Reset for every group and advanced for every used profile, so profileRow +
                     // 2 always matches the column order of the header regardless of which group
                     // the profile lives in.
                     int profileRow = -1;

                     // extract data for the compared groups
                     for (int p = 0; p < num_profiles; p++) {
                        if (use_profile[p]) {
                           profileRow += 1;
                           int profileGroup = profile_indices[p] / 100;
                           int subgroup = profile_indices[p] % 100;
                           // Only profiles belonging to the group just decoded are extracted now;
                           // others are filled when their own group comes up in this loop.
                           if (profileGroup == g) {
                              Vector dataForVstats = group.getDataForVstats(
                                      group.getProfileTypes()[subgroup]);

                              float[] temp_pressures_in = (float[]) dataForVstats.elementAt(0);
                              float[] temp_values = (float[]) dataForVstats.elementAt(1);
                              float[] wvap_pressures_in = (float[]) dataForVstats.elementAt(3);
                              float[] wvap_values = (float[]) dataForVstats.elementAt(4);

                              float[] temp_levels_in = null;
                              float[] wvap_levels_in = null;
                              float[] temp_interp;
                              float[] wvap_interp;

                              if (do_level_stats) {
                                 temp_interp = PressureConverter.interpolateLevelData(temp_pressures,
                                         temp_pressures_in, temp_values);
                                 wvap_interp = PressureConverter.interpolateLevelData(wvap_pressures,
                                         wvap_pressures_in, wvap_values);
                                 // Water vapor always use mixing ratio units
                                 for (int j = 0; j < wvap_interp.length; j++) {
                                    wvap_interp[j] = (float) EdgeUtils.convertToMixingRatio(wvap_pressures[j],
                                            wvap_interp[j]);
                                 }
                              } else {
                                 temp_interp = PressureConverter.convertFromLevelsToLayers(
                                         PressureLevels.getTemperatureLayerBoundaryPressures(), temp_pressures_in, temp_values);
                                 // Convert the present values to mixing ratio units
                                 // before finding the layers
                                 for (int j = 0; j < wvap_values.length; j++) {
                                    if (wvap_values[j] != -32768) {
                                       wvap_values[j] = (float) EdgeUtils.convertToMixingRatio(wvap_pressures_in[j],
                                               wvap_values[j]);
                                    }
                                 }
                                 wvap_interp = PressureConverter.convertFromLevelsToLayers(
                                         PressureLevels.getMoistureLayerBoundaryPressures(), wvap_pressures_in, wvap_values);
                              }

                              for (int j = 0; j < temp_levels; j++) {
                                 if (temp_interp[j] != -32768) {
                                    temp_rows[profileRow + 2][j] = temp_interp[j];
                                 } else {
                                    temp_rows[profileRow + 2][j] = -32768;
                                 }
                              }
                              for (int j = 0; j < wvap_levels; j++) {
                                 if (wvap_interp[j] != -32768) {
                                    wvap_rows[profileRow + 2][j] = wvap_interp[j];
                                 } else {
                                    wvap_rows[profileRow + 2][j] = -32768;
                                 }
                              }
                           }
                        }
                     }
                  }
               } // end of decoding the record

               written_records += 1;

               for (int c = 0; c < temp_levels; c++) {
                  // With the strict option, one missing value at a level blanks the base and every
                  // comparison at that level for this record, so every profile is compared over
                  // the same records; column 0 keeps the record number.
                  if (all_values_must_be_present) {
                     boolean missing_val = false;
                     for (int p = 1; p < num_used_profiles + 2; p++) {
                        if (temp_rows[p][c] == -32768) {
                           missing_val = true;
                        }
                     }
                     if (missing_val) {
                        for (int p = 1; p < num_used_profiles + 2; p++) {
                           temp_rows[p][c] = -32768;
                        }
                     }
                  }

                  // Row position for this record at this level; with a 16-byte row the third
                  // displayed record (written_records 2) sits 32 bytes after the level's first
                  // row.
                  long offset2 = temp_record_offsets[c] + written_records * (num_used_profiles + 2) * 4;
                  out.seek(offset2);

                  // The whole row is built in memory and written in one call; DataOutputStream
                  // writes big-endian floats, matching the DataInputStream reads in
                  // calculateStatistics.
                  ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream((num_used_profiles + 2) * 4);
                  DataOutputStream dataOutStream = new DataOutputStream(byteOutStream);
                  for (int k = 0; k < num_used_profiles + 2; k++) {
                     dataOutStream.writeFloat(temp_rows[k][c]);
                  }
                  byte[] writeBuffer = byteOutStream.toByteArray();
                  out.write(writeBuffer);
                  dataOutStream.close();
                  byteOutStream.close();

                  // loop through the profiles to calculate the data
                  // wrappers for this pressure level
                  for (int k = 0; k < num_used_profiles; k++) {
                     if (temp_rows[1][c] != -32768 && temp_rows[k + 2][c] != -32768) {
                        temp_counts[k][c] += 1;

                        temp_baseline_sums[k][c] += temp_rows[1][c];
                        temp_profile_sums[k][c] += temp_rows[k + 2][c];

                        temp_min_all[c] = Math.min(temp_min_all[c], temp_rows[1][c]);
                        temp_max_all[c] = Math.max(temp_max_all[c], temp_rows[1][c]);

                        temp_min_all[c] = Math.min(temp_min_all[c], temp_rows[k + 2][c]);
                        temp_max_all[c] = Math.max(temp_max_all[c], temp_rows[k + 2][c]);

                        // The per-profile extremes take only the base value of each pair.
                        temp_min[k][c] = Math.min(temp_min[k][c], temp_rows[1][c]);
                        temp_max[k][c] = Math.max(temp_max[k][c], temp_rows[1][c]);
                     }
                  }
               }

               // Same steps as the temperature loop, over the water vapor levels and rows.
               for (int c = 0; c < wvap_levels; c++) {

                  if (all_values_must_be_present) {
                     boolean missing_val = false;
                     for (int p = 1; p < num_used_profiles + 2; p++) {
                        if (wvap_rows[p][c] == -32768) {
                           missing_val = true;
                        }
                     }
                     if (missing_val) {
                        for (int p = 1; p < num_used_profiles + 2; p++) {
                           wvap_rows[p][c] = -32768;
                        }
                     }
                  }

                  long offset2 = wvap_record_offsets[c] + written_records * (num_used_profiles + 2) * 4;
                  out.seek(offset2);

                  ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream((num_used_profiles + 2) * 4);
                  DataOutputStream dataOutStream = new DataOutputStream(byteOutStream);
                  for (int k = 0; k < num_used_profiles + 2; k++) {
                     dataOutStream.writeFloat(wvap_rows[k][c]);
                  }
                  byte[] writeBuffer = byteOutStream.toByteArray();
                  out.write(writeBuffer);
                  dataOutStream.close();
                  byteOutStream.close();

                  for (int k = 0; k < num_used_profiles; k++) {
                     if (wvap_rows[1][c] != -32768 && wvap_rows[k + 2][c] != -32768) {
                        wvap_counts[k][c] += 1;

                        wvap_baseline_sums[k][c] += wvap_rows[1][c];
                        wvap_profile_sums[k][c] += wvap_rows[k + 2][c];

                        wvap_min_all[c] = Math.min(wvap_min_all[c], wvap_rows[1][c]);
                        wvap_max_all[c] = Math.max(wvap_max_all[c], wvap_rows[1][c]);

                        wvap_min_all[c] = Math.min(wvap_min_all[c], wvap_rows[k + 2][c]);
                        wvap_max_all[c] = Math.max(wvap_max_all[c], wvap_rows[k + 2][c]);

                        wvap_min[k][c] = Math.min(wvap_min[k][c], wvap_rows[1][c]);
                        wvap_max[k][c] = Math.max(wvap_max[k][c], wvap_rows[1][c]);
                     }
                  }
               }
            }
         }

         // One full pass through the dataset is complete, now calculate the
         // means for each pressure level and profile
         for (int i = 0; i < num_used_profiles; i++) {
            for (int j = 0; j < temp_levels; j++) {
               temp_baseline_means[i][j] = temp_baseline_sums[i][j] / temp_counts[i][j];
               temp_profile_means[i][j] = temp_profile_sums[i][j] / temp_counts[i][j];
            }
            for (int j = 0; j < wvap_levels; j++) {
               wvap_baseline_means[i][j] = wvap_baseline_sums[i][j] / wvap_counts[i][j];
               wvap_profile_means[i][j] = wvap_profile_sums[i][j] / wvap_counts[i][j];
            }
         }

         long stats_offset;

         // Skips the block header and pressure array to reach the tables, each laid out level by
         // level with the used profiles inside each level.
         stats_offset = temp_start + 200 + temp_levels * 4;
         out.seek(stats_offset);

         // Pair counts are stored as ints first, so writeStatisticsToFile knows to skip exactly
         // one table before the placeholders.
         for (int i = 0; i < temp_levels; i++) {
            for (int j = 0; j < num_used_profiles; j++) {
               out.writeInt(temp_counts[j][i]);
            }
         }
// These blocks are empty holding places for the statistics that must be
         // completed before they can be calculated
         for (int i = 0; i < temp_levels; i++) {
            for (int j = 0; j < num_used_profiles; j++) {
               out.writeFloat(0);
            }
         }
         for (int i = 0; i < temp_levels; i++) {
            for (int j = 0; j < num_used_profiles; j++) {
               out.writeFloat(0);
            }
         }
         for (int i = 0; i < temp_levels; i++) {
            for (int j = 0; j < num_used_profiles; j++) {
               out.writeFloat(0);
            }
         }
         for (int i = 0; i < temp_levels; i++) {
            for (int j = 0; j < num_used_profiles; j++) {
               out.writeFloat(0);
            }
         }
         for (int i = 0; i < temp_levels; i++) {
            for (int j = 0; j < num_used_profiles; j++) {
               out.writeFloat(0);
            }
         }
         for (int i = 0; i < temp_levels; i++) {
            for (int j = 0; j < num_used_profiles; j++) {
               out.writeFloat(0);
            }
         }

         // Extremes that were never updated still hold their sentinel and are written as -32768.
         for (int i = 0; i < temp_levels; i++) {
            for (int j = 0; j < num_used_profiles; j++) {
               float data = -32768;
               if (temp_min[j][i] != 999999) {
                  data = temp_min[j][i];
               }
               out.writeFloat(data);
            }
         }
         for (int i = 0; i < temp_levels; i++) {
            for (int j = 0; j < num_used_profiles; j++) {
               float data = -32768;
               if (temp_max[j][i] != -999999) {
                  data = temp_max[j][i];
               }
               out.writeFloat(data);
            }
         }
         // One all-profile minimum and maximum per level follows the per-profile tables.
         for (int i = 0; i < temp_levels; i++) {
            float data = -32768;
            if (temp_min_all[i] != 999999) {
               data = temp_min_all[i];
            }
            out.writeFloat(data);
         }
         for (int i = 0; i < temp_levels; i++) {
            float data = -32768;
            if (temp_max_all[i] != -999999) {
               data = temp_max_all[i];
            }
            out.writeFloat(data);
         }
         // The row start for each level closes the tables, where calculateStatistics finds it 3
         // level arrays and 9 tables past the pressures.
         for (int i = 0; i < temp_levels; i++) {
            out.writeInt(temp_record_offsets[i]);
         }

         // The water vapor tables use the same layout at their own block offset.
         stats_offset = wvap_start + 200 + wvap_levels * 4;
         out.seek(stats_offset);

         for (int i = 0; i < wvap_levels; i++) {
            for (int j = 0; j < num_used_profiles; j++) {
               out.writeInt(wvap_counts[j][i]);
            }
         }
         // These blocks are empty holding places for the statistics that must be
         // completed before they can be calculated
         for (int i = 0; i < wvap_levels; i++) {
            for (int j = 0; j < num_used_profiles; j++) {
               out.writeFloat(0);
            }
         }
         for (int i = 0; i < wvap_levels; i++) {
            for (int j = 0; j < num_used_profiles; j++) {
               out.writeFloat(0);
            }
         }
         for (int i = 0; i < wvap_levels; i++) {
            for (int j = 0; j < num_used_profiles; j++) {
               out.writeFloat(0);
            }
         }
         for (int i = 0; i < wvap_levels; i++) {
            for (int j = 0; j < num_used_profiles; j++) {
               out.writeFloat(0);
            }
         }
         for (int i = 0; i < wvap_levels; i++) {
            for (int j = 0; j < num_used_profiles; j++) {
               out.writeFloat(0);
            }
         }
         for (int i = 0; i < wvap_levels; i++) {
            for (int j = 0; j < num_used_profiles; j++) {
               out.writeFloat(0);
            }
         }

         for (int i = 0; i < wvap_levels; i++) {
            for (int j = 0; j < num_used_profiles; j++) {
               float data = -32768;
               if (wvap_min[j][i] != 999999) {
                  data = wvap_min[j][i];
               }
               out.writeFloat(data);
            }
         }
         for (int i = 0; i < wvap_levels; i++) {
            for (int j = 0; j < num_used_profiles; j++) {
               float data = -32768;
               if (wvap_max[j][i] != -999999) {
                  data = wvap_max[j][i];
               }
               out.writeFloat(data);
            }
         }
         for (int i = 0; i < wvap_levels; i++) {
            float data = -32768;
            if (wvap_min_all[i] != 999999) {
               data = wvap_min_all[i];
            }
            out.writeFloat(data);
         }
         for (int i = 0; i < wvap_levels; i++) {
            float data = -32768;
            if (wvap_max_all[i] != -999999) {
               data = wvap_max_all[i];
            }
            out.writeFloat(data);
         }
         for (int i = 0; i < wvap_levels; i++) {
            out.writeInt(wvap_record_offsets[i]);
         }

         in.close(); // close the data file

         // Reaching here sets the flag again, even though the record loop may have ended early by
         // cancellation.
         file_read_correctly = true;

      } catch (IOException e) {
         e.printStackTrace();
         file_read_correctly = false;
      }

      // Closed on both success and failure, since it sits outside the try.
      monitor.close();
   }

   /**
    * Second pass: for each level it rereads the stored rows and turns difference and centered sums
    * into bias, standard deviation, rms, r squared, slope and intercept; it depends on the offsets
    * written by run and on the mean fields from createStatBlocks.
    */
   private void calculateStatistics() {
      try {

         RandomAccessFile file = new RandomAccessFile(output_file_name, "r");

         int temp_offset;
         int wvap_offset;

         int wvap_levels;
         int temp_levels;
         int profile_count;

         int record_count;

         // Reads the two block offsets that run wrote after createStatBlocks.
         file.seek(432);
         temp_offset = file.readInt();
         wvap_offset = file.readInt();

         // Byte 896 holds the number of used profiles, the number of comparison columns per row.
         file.seek(896);
         profile_count = file.readInt();

         // The level count and record count sit at block offsets 192 and 196.
         file.seek(temp_offset + 192);
         temp_levels = file.readInt();

         record_count = file.readInt();

         int[] temp_record_offsets = new int[temp_levels];

         // Skips the pressures, the two all-profile extreme arrays and the nine tables to reach
         // the per-level row offsets.
         file.seek(temp_offset + 200 + 3 * temp_levels * 4 + 9 * profile_count * temp_levels * 4);
         for (int i = 0; i < temp_levels; i++) {
            temp_record_offsets[i] = file.readInt();
         }

         int[][] temp_counts = new int[profile_count][temp_levels];
         float[][] temp_diff_sum = new float[profile_count][temp_levels];
         float[][] temp_diff_sq_sum = new float[profile_count][temp_levels];

         float[][] temp_cov = new float[profile_count][temp_levels];
         float[][] temp_profile_var = new float[profile_count][temp_levels];
         float[][] temp_baseline_var = new float[profile_count][temp_levels];

         float[][] temp_cross = new float[profile_count][temp_levels];
         float[][] temp_baseline_sum = new float[profile_count][temp_levels];
         float[][] temp_baseline_sq_sum = new float[profile_count][temp_levels];
         float[][] temp_profile_sum = new float[profile_count][temp_levels];

         // Initialize 
         for (int i = 0; i < profile_count; i++) {
            for (int j = 0; j < temp_levels; j++) {
               temp_counts[i][j] = 0;
               temp_diff_sum[i][j] = 0;
               temp_diff_sq_sum[i][j] = 0;

               temp_cov[i][j] = 0;
               temp_profile_var[i][j] = 0;
               temp_baseline_var[i][j] = 0;

               temp_cross[i][j] = 0;
               temp_baseline_sum[i][j] = 0;
               temp_baseline_sq_sum[i][j] = 0;
               temp_profile_sum[i][j] = 0;
            }
         }

         // Every statistic starts as -32768 and is only replaced for a level and profile with at
         // least one pair.
         temp_bias = new float[profile_count][temp_levels];
         temp_stddev = new float[profile_count][temp_levels];
         temp_rms = new float[profile_count][temp_levels];
         temp_rsquared = new float[profile_count][temp_levels];
         temp_slope = new float[profile_count][temp_levels];
         temp_yintercept = new float[profile_count][temp_levels];

         for (int i = 0; i < profile_count; i++) {
            for (int j = 0; j < temp_levels; j++) {
               temp_bias[i][j] = -32768;
               temp_stddev[i][j] = -32768;
               temp_rms[i][j] = -32768;
               temp_rsquared[i][j] = -32768;
               temp_slope[i][j] = -32768;
               temp_yintercept[i][j] = -32768;
            }
         }

         int index;
         float dif;

         for (int k = 0; k < temp_levels; k++) {
            file.seek((long) temp_record_offsets[k]);

            // Each row is the record number, the base value and one value per used profile, 4
            // bytes each.
            int rowBytesSize = (profile_count + 2) * 4;
            int numRecordsToRead = record_count;
            int recordsToRead;

            // Reads at most BUFFER_SIZE records per chunk; 250 records are read as 100, 100 and
            // then 50.
            while (numRecordsToRead > 0) {
               // Buffer the data so all the records for this pressure level aren't
               // read in at once
               recordsToRead = Math.min(BUFFER_SIZE, numRecordsToRead);
               byte[] rowBytes = new byte[recordsToRead * rowBytesSize];
               // readFully fills the whole chunk, so a short file raises EOFException, which the
               // catch below reports.
               file.readFully(rowBytes);

               DataInputStream inStream = new DataInputStream(new ByteArrayInputStream(rowBytes));
               float[] bufferRow = new float[profile_count + 2];

               for (int n = 0; n < recordsToRead; n++) {
                  for (int p = 0; p < bufferRow.length; p++) {
                     bufferRow[p] = inStream.readFloat();
                  }

                  // A missing base value drops the whole row, since every statistic compares
                  // against the base.
                  if (bufferRow[1] != -32768) {
                     for (int p = 0; p < bufferRow.length - 2; p++) {
                        if (bufferRow[p + 2] != -32768) {
                           // Differences are comparison minus base, so a positive bias means the
                           // comparison profile reads higher.
                           dif = bufferRow[p + 2] - bufferRow[1];

                           temp_counts[p][k] += 1;
                           temp_diff_sum[p][k] += dif;
                           temp_diff_sq_sum[p][k] += dif * dif;
                           float profMean = temp_profile_means[p][k];
                           float baseMean = temp_baseline_means[p][k];
                           // Centered sums use the first-pass means; the count here uses the same
                           // presence test as that pass.
                           temp_cov[p][k] += (bufferRow[p + 2] - profMean) * (bufferRow[1] - baseMean);
                           temp_profile_var[p][k] += (bufferRow[p + 2] - profMean) * (bufferRow[p + 2] - profMean);
                           temp_baseline_var[p][k] += (bufferRow[1] - baseMean) * (bufferRow[1] - baseMean);
                           temp_cross[p][k] += bufferRow[1] * bufferRow[p + 2];
                           temp_baseline_sum[p][k] += bufferRow[1];
                           temp_baseline_sq_sum[p][k] += bufferRow[1] * bufferRow[1];
                           temp_profile_sum[p][k] += bufferRow[p + 2];
                        }
                     }
                  }
               }
               numRecordsToRead -= recordsToRead;
            }

            // For this pressure level, we have gathered all the needed points
            // from the middle block of the file
            for (int p = 0; p < profile_count; p++) {
               if (temp_counts[p][k] > 0) {
                  temp_bias[p][k] = temp_diff_sum[p][k] / temp_counts[p][k];
                  // Standard deviation comes from the mean squared difference minus the squared
                  // bias; differences 1 and 3 give bias 2, mean square 5, stddev 1 and rms
                  // sqrt(5), about 2.236.
                  temp_stddev[p][k] = (float) Math.sqrt((temp_diff_sq_sum[p][k] / temp_counts[p][k])
                          - temp_bias[p][k] * temp_bias[p][k]);
                  temp_rms[p][k] = (float) Math.sqrt(temp_diff_sq_sum[p][k] / temp_counts[p][k]);
                  // r squared is the squared covariance over the product of both variances, the
                  // square of the correlation; a constant column makes this and the slope divide
                  // by zero, which in float arithmetic gives NaN or infinity rather than an
                  // exception.
                  temp_rsquared[p][k] = (temp_cov[p][k] * temp_cov[p][k])
                          / (temp_profile_var[p][k] * temp_baseline_var[p][k]);
                  // This is the least-squares line of profile (y) against base (x), also from the
                  // centered sums: slope = cov / base variance, and the line passes through the
                  // means. For example, x = 1, 2 and y = 3, 5 give slope 2 and intercept 1.
                  temp_slope[p][k] = temp_cov[p][k] / temp_baseline_var[p][k];
                  temp_yintercept[p][k] = temp_profile_means[p][k] - temp_slope[p][k] * temp_baseline_means[p][k];
               }
            }
         }
         // Now do the water vapor section of the file
         file.seek(wvap_offset + 192);
         wvap_levels = file.readInt();
         record_count = file.readInt();

         int[] wvap_record_offsets = new int[wvap_levels];

         file.seek(wvap_offset + 200 + 3 * wvap_levels * 4 + 9 * profile_count * wvap_levels * 4);
         for (int i = 0; i < wvap_levels; i++) {
            wvap_record_offsets[i] = file.readInt();
         }

         int[][] wvap_counts = new int[profile_count][wvap_levels];
         float[][] wvap_diff_sum = new float[profile_count][wvap_levels];
         float[][] wvap_diff_sq_sum = new float[profile_count][wvap_levels];

         float[][] wvap_cov = new float[profile_count][wvap_levels];
         float[][] wvap_profile_var = new float[profile_count][wvap_levels];
         float[][] wvap_baseline_var = new float[profile_count][wvap_levels];

         float[][] wvap_cross = new float[profile_count][wvap_levels];
         float[][] wvap_baseline_sum = new float[profile_count][wvap_levels];
         float[][] wvap_baseline_sq_sum = new float[profile_count][wvap_levels];
         float[][] wvap_profile_sum = new float[profile_count][wvap_levels];

         for (int i = 0; i < profile_count; i++) {
            for (int j = 0; j < wvap_levels; j++) {
               wvap_counts[i][j] = 0;
               wvap_diff_sum[i][j] = 0;
               wvap_diff_sq_sum[i][j] = 0;

               wvap_cov[i][j] = 0;
               wvap_profile_var[i][j] = 0;
               wvap_baseline_var[i][j] = 0;

               wvap_cross[i][j] = 0;
               wvap_baseline_sum[i][j] = 0;
               wvap_baseline_sq_sum[i][j] = 0;
               wvap_profile_sum[i][j] = 0;
            }
         }

         wvap_bias = new float[profile_count][wvap_levels];
         wvap_stddev = new float[profile_count][wvap_levels];
         wvap_rms = new float[profile_count][wvap_levels];
         wvap_rsquared = new float[profile_count][wvap_levels];
         wvap_slope = new float[profile_count][wvap_levels];
         wvap_yintercept = new float[profile_count][wvap_levels];

         for (int i = 0; i < profile_count; i++) {
            for (int j = 0; j < wvap_levels; j++) {
               wvap_bias[i][j] = -32768;
               wvap_stddev[i][j] = -32768;
               wvap_rms[i][j] = -32768;
               wvap_rsquared[i][j] = -32768;
               wvap_slope[i][j] = -32768;
               wvap_yintercept[i][j] = -32768;
            }
         }

         for (int k = 0; k < wvap_levels; k++) {
            file.seek(wvap_record_offsets[k]);
            int rowBytesSize = (profile_count + 2) * 4;
            int numRecordsToRead = record_count;
            int recordsToRead;

            while (numRecordsToRead > 0) {
               recordsToRead = Math.min(BUFFER_SIZE, numRecordsToRead);
               byte[] rowBytes = new byte[recordsToRead * rowBytesSize];
               file.readFully(rowBytes);
               DataInputStream inStream = new DataInputStream(new ByteArrayInputStream(rowBytes));
               float[] bufferRow = new float[profile_count + 2];
               for (int n = 0; n < recordsToRead; n++) {

                  for (int p = 0; p < bufferRow.length; p++) {
                     bufferRow[p] = inStream.readFloat();
                  }

                  // Rows with a missing base value are skipped, as for temperature.
                  if (bufferRow[1] != -32768) {
                     for (int p = 0; p < bufferRow.length - 2; p++) {
                        if (bufferRow[p + 2] != -32768) {
                           dif = bufferRow[p + 2] - bufferRow[1];

                           wvap_counts[p][k] += 1;
                           wvap_diff_sum[p][k] += dif;
                           wvap_diff_sq_sum[p][k] += dif * dif;

                           float profMean = wvap_profile_means[p][k];
                           float baseMean = wvap_baseline_means[p][k];

                           wvap_cov[p][k] += (bufferRow[p + 2] - profMean) * (bufferRow[1] - baseMean);
                           wvap_profile_var[p][k] += (bufferRow[p + 2] - profMean) * (bufferRow[p + 2] - profMean);
                           wvap_baseline_var[p][k] += (bufferRow[1] - baseMean) * (bufferRow[1] - baseMean);

                           wvap_cross[p][k] += bufferRow[1] * bufferRow[p + 2];
                           wvap_baseline_sum[p][k] += bufferRow[1];
                           wvap_baseline_sq_sum[p][k] += bufferRow[1] * bufferRow[1];
                           wvap_profile_sum[p][k] += bufferRow[p + 2];
                        }
                     }
                  }
               }
               numRecordsToRead -= recordsToRead;
            }
            // For this pressure level, we have gathered all the needed points
            // from the middle block of the file
            for (int p = 0; p < profile_count; p++) {
               // Only levels and profiles with at least one pair get statistics; the rest keep
               // -32768.
               if (wvap_counts[p][k] > 0) {
                  wvap_bias[p][k] = wvap_diff_sum[p][k] / wvap_counts[p][k];
                  wvap_stddev[p][k] = (float) Math.sqrt((wvap_diff_sq_sum[p][k] / wvap_counts[p][k])
                          - wvap_bias[p][k] * wvap_bias[p][k]);
                  wvap_rms[p][k] = (float) Math.sqrt(wvap_diff_sq_sum[p][k] / wvap_counts[p][k]);
                  wvap_rsquared[p][k] = (wvap_cov[p][k] * wvap_cov[p][k])
                          / (wvap_profile_var[p][k] * wvap_baseline_var[p][k]);
                  wvap_slope[p][k] = wvap_cov[p][k] / wvap_baseline_var[p][k];
                  wvap_yintercept[p][k] = wvap_profile_means[p][k] - wvap_slope[p][k] * wvap_baseline_means[p][k];
               }
            }
         }
         file.close();
      } catch (IOException e) {
         e.printStackTrace();
      }

   }

   /**
    * Writes the arrays from calculateStatistics into the zeroed tables left by createStatBlocks,
    * finding them through the same header and block fields.
    */
   private void writeStatisticsToFile() {
      try {
         RandomAccessFile file = new RandomAccessFile(output_file_name, "rw");
         int temp_offset;
         int wvap_offset;
         int wvap_levels;
         int temp_levels;
         int profile_count;

         file.seek(432);
         temp_offset = file.readInt();
         wvap_offset = file.readInt();

         file.seek(896);
         profile_count = file.readInt();

         file.seek(temp_offset + 192);
         temp_levels = file.readInt();
         // Skips the pressure array and the counts table to land on the first placeholder table.
         file.seek(temp_offset + 200 + 1 * temp_levels * 4 + profile_count * temp_levels * 4);

         // Each table is written level by level with profiles inside, the same order the
         // placeholders and counts use.
         for (int i = 0; i < temp_levels; i++) {
            for (int j = 0; j < profile_count; j++) {
               file.writeFloat(temp_bias[j][i]);
            }
         }
         for (int i = 0; i < temp_levels; i++) {
            for (int j = 0; j < profile_count; j++) {
               file.writeFloat(temp_stddev[j][i]);
            }
         }
         for (int i = 0; i < temp_levels; i++) {
            for (int j = 0; j < profile_count; j++) {
               file.writeFloat(temp_rms[j][i]);
            }
         }
         for (int i = 0; i < temp_levels; i++) {
            for (int j = 0; j < profile_count; j++) {
               file.writeFloat(temp_rsquared[j][i]);
            }
         }
         for (int i = 0; i < temp_levels; i++) {
            for (int j = 0; j < profile_count; j++) {
               file.writeFloat(temp_slope[j][i]);
            }
         }
         for (int i = 0; i < temp_levels; i++) {
            for (int j = 0; j < profile_count; j++) {
               file.writeFloat(temp_yintercept[j][i]);
            }
         }
         file.seek(wvap_offset + 192);
         wvap_levels = file.readInt();
         // The water vapor placeholders are found the same way within their own block.
         file.seek(wvap_offset + 200 + 1 * wvap_levels * 4 + profile_count * wvap_levels * 4);

         for (int i = 0; i < wvap_levels; i++) {
            for (int j = 0; j < profile_count; j++) {
               file.writeFloat(wvap_bias[j][i]);
            }
         }
         for (int i = 0; i < wvap_levels; i++) {
            for (int j = 0; j < profile_count; j++) {
               file.writeFloat(wvap_stddev[j][i]);
            }
         }
         for (int i = 0; i < wvap_levels; i++) {
            for (int j = 0; j < profile_count; j++) {
               file.writeFloat(wvap_rms[j][i]);
            }
         }
         for (int i = 0; i < wvap_levels; i++) {
            for (int j = 0; j < profile_count; j++) {
               file.writeFloat(wvap_rsquared[j][i]);
            }
         }
         for (int i = 0; i < wvap_levels; i++) {
            for (int j = 0; j < profile_count; j++) {
               file.writeFloat(wvap_slope[j][i]);
            }
         }
         for (int i = 0; i < wvap_levels; i++) {
            for (int j = 0; j < profile_count; j++) {
               file.writeFloat(wvap_yintercept[j][i]);
            }
         }
         file.close();
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   /**
    * Reads a single record from the input stream which contains the data to be
    * used to generate the scatter plots
    *
    * @param i the index of the record to be read
    * @param in the stream being read from
    */
   private byte[] readRecord(int i, DataInputStream in) throws IOException {

      // Uses the input file's header and record lengths, so record i starts at header_length + i *
      // record_length.
      int header_length = file_data.getHeaderLength();
      int record_length = file_data.getRecordLength();
      byte[] record = new byte[record_length];

      // Records are requested in increasing order, so the skip is never negative; with a 1000-byte
      // header, 200-byte records and record 0 just read (offset 1200), reading record 3 skips 400
      // bytes.
      long skip = header_length + ((long) i) * record_length - current_offset;
      in.skip(skip);
      current_offset += skip;
      in.readFully(record);
      // Advances the tracker past the record so the next call skips relative to the new position.
      current_offset += record.length;

      return record;
   }

   /**
    * Generates an event that will let listeners know the scatter plot creation
    * is complete
    */
   protected void generateEvent(String output_file_name) {
      ScatterPlotGeneratorEvent event = new ScatterPlotGeneratorEvent(this,
              output_file_name);
      Vector listeners_copy = null;

      // The listener list is copied under a lock so listeners can be added while callbacks run on
      // this worker thread.
      synchronized (this) {
         listeners_copy = (Vector) listeners.clone();
      }
      int nlisteners = listeners_copy.size();
      for (int i = 0; i < nlisteners; i++) {
         ScatterPlotGeneratorListener next =
                 (ScatterPlotGeneratorListener) listeners_copy.elementAt(i);
         // Each listener receives the same event, carrying this generator and the output file
         // name.
         next.scatterPlotsCreated(event);
      }
   }
}
