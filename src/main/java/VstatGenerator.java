/*
 * Compares a set of profiles against a baseline over one input data file and writes the results as
 * a binary statistics file. readDataFromFile converts each displayed record to the chosen pressure
 * levels or layers and serializes it as a pair of _temp.tmp and _wvap.tmp files in a working
 * directory. doDistribution or doDistribution2 may then replace those pairs with one averaged pair
 * per bin. The calculate methods scan every such file and pass their per-level results to
 * writeStatistics, after writeOutputHeader has written the header; each reader depends on the
 * exact order in which readDataFromFile writes a record's fields. computeStats either runs doStats
 * on a new thread with a progress monitor and then notifies listeners, or runs it in the caller's
 * thread and returns whether the input was read.
 */
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.ProgressMonitor;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;
import java.io.ObjectInputStream;

/**
 * This class computes statistics of the profile data against a baseline
 * profile and writes them to an output file.
 */

public class VstatGenerator implements Runnable
{
  /** The parent window for the progress dialog */
  private JFrame parent_window;


  /** The name of the main window */
  private String window_name;


  /** The temp directory used for temporary files */
  private String temp_directory;


  /** The file data to process */
  private PdispFileData file_data;




  /** The number of data groups */
  private int num_data_groups;


  /** The number of used records */
  private int num_used_records;


  /** The baseline profile index */
  private int baseline_profile;


  /** The baseline profile name */
  private String baseline_profile_name;


  /** Does the baseline profile have uncertainty */
  private boolean baseline_has_uncertainty;


  /** The indices of the profiles currently being used */
  private int[] profile_indices;


  /** The names of the profiles currently being used */
  private String[] profile_names;


  /** The temperature pressures to use */
  private float[] temp_pressures_to_use;


  /** The water vapor pressures to use */
  private float[] wvap_pressures_to_use;


  /** The do level stats flag. */
  private boolean do_level_stats;


  /** The selected pressures set ID */
  private int selected_pressures;


  /** The number of temperature levels */
  private int num_temp_levels;


  /** The number of water vapor levels */
  private int num_wvap_levels;


  /** The set description */
  private String set_description;


  /** The date range */
  private long date_range[];


  /** The number of used profiles */
  private int num_used_profiles;

  
  /** The current offset */
  private long current_offset;


  /** The bias calculation method */
  private int bias_method;


  /** The rms calculation method */
  private int rms_method;

  
  /** The standard deviation calculation method */
  private int sdev_method;


  /** The distribution sets ID code */
  private int distribution;


  /** The baseline ID vector */
  private Vector baseline_id_vector;


  /** The minimum sample size to generate statistics */
  private int minimum_sample_size;
  

  /** Did the pdisp file read correctly */
  private boolean file_read_correctly;


  /** The name of the output file to generate */
  private String output_file_name;


  /** The thread used by this class */
  private Thread thread;


  /** The vector of listeners */
  private Vector listeners;


  /** The show progress flag */
  private boolean show_progress;


  /** The progress monitor to display when doing stats */
  private ProgressMonitor progress_monitor;


  /** The progress count */
  private int progress_count;


  /** The default distribution ID */
  private final static int DEFAULT = 0;


  /** The baseline ID */
  private final static int BASELINE_ID = 1;


  /** The bin distribution ID */
  private final static int BIN = 2;


  /** The grid distribution ID */
  private final static int GRID = 3;


  /** The baseline ID 2 distribution ID */
  private final static int BASELINE_ID_2 = 4;


  /** The grid 2 distribution ID */
  private final static int GRID_2 = 5;


  /** The land/sea distribution ID */
  private final static int LANDSEA = 6;


  /** The grid size for the grid distribution */
  private final static float GRID_SIZE = 10.0f;


  /** The index for sea */
  private final static int SEA = 0;


  /** The index for land */
  private final static int LAND = 1;


  /** The index for coast */
  private final static int COAST = 2;



  /**
   * The basic constructor
   */
  public VstatGenerator()
  {
    // The output name stays null here. doStats opens its statistics file through output_file_name,
    // so that field must hold a path by the time a run reaches its output step.
    output_file_name = null;

     // Every constructor creates the listener list, so computeStats can append to it and
     // generateEvent can clone it without a null check. Entries are never removed: each threaded
     // computeStats call adds one more listener, and a later run notifies every listener added by
     // earlier calls as well.
     listeners = new Vector();
  }


  /**
   * The output file name constructor
   */
  public VstatGenerator(String output_file_name)
  {
    // doStats writes the binary statistics to this path and marks the file with deleteOnExit, so
    // the file disappears when the JVM ends; a caller that needs the results longer has to copy
    // them after its listener has been told that the file exists.
    this.output_file_name = output_file_name;

     listeners = new Vector();
  }


  /**
   * Computes the statistics in a separate thread
   */
  public void computeStats(JFrame parent_window, 
                           VstatGeneratorListener listener,
                           String window_name,
                           PdispFileData file_data,
                           int profile_indices[],
                           String profile_names[],
                           int baseline_profile,
                           String baseline_profile_name,
                           int selected_pressures,
                           String set_description,
                           long date_range[],
                           int sampline_sizes_and_methods[],
                           int distribution)
  {
    int i;
    // Starts at 0, so when no program profile index equals baseline_profile (as happens for a
    // negative baseline code) the uncertainty flag of the first program profile is used for the
    // baseline.
    int found_index = 0;

    // Get the arguments
    this.parent_window = parent_window;
    // run() takes no arguments, so every setting is parked in a field before the thread starts.
    // Arrays are kept by reference and read later on the worker thread, so the caller should leave
    // them unchanged until the vstatsCreated event arrives.
    this.window_name = window_name;
    this.file_data = file_data;
    this.profile_indices = profile_indices;
    this.profile_names = profile_names;
    this.baseline_profile = baseline_profile;
    this.baseline_profile_name = baseline_profile_name;
    this.selected_pressures = selected_pressures;
    this.set_description = set_description;
    this.date_range = date_range;

    // The working directory is <user.dir>/pdisp_dir/vstat_<window_name>, so runs started from
    // windows with different names keep their temporary files apart. Every statistics pass lists
    // this whole directory and compares the number of entries with minimum_sample_size before
    // filtering them by name.
    temp_directory = System.getProperty("user.dir") +
      System.getProperty("file.separator") + "pdisp_dir" +
      System.getProperty("file.separator") + "vstat_" + window_name;

    // With progress on, readDataFromFile and every statistics pass advance the monitor, and
    // readDataFromFile stops at the next record when the user cancels the dialog.
    show_progress = true;
 
    // Set do the other stuff
    num_used_profiles = this.profile_indices.length;

    // Positions 0, 1 and 2 of the array select the bias, rms and standard deviation formulas. The
    // water-vapor passes use these values to index three-element arrays, so each must be 0, 1 or
    // 2.
    bias_method = sampline_sizes_and_methods[0];
    rms_method = sampline_sizes_and_methods[1];
    sdev_method = sampline_sizes_and_methods[2];

    // Only codes 1, 2 and 3 (doDistribution) and 4 and 5 (doDistribution2) cause binning in
    // doStats. Any other code, including 0 and 6, leaves one file pair per record, and code 6
    // alone switches doStats to the land/sea statistics.
    this.distribution = distribution;

    // The baseline is looked up among the file's own profile indices only to find its position in
    // the parallel array of uncertainty flags read below.
    int program_profile_indices[] = file_data.getProfileIndices();

    for(i=0; i < program_profile_indices.length; i++)
      {
        if(baseline_profile == program_profile_indices[i])
          {
            // There is no break in this loop, so if the same index appears twice the later
            // position wins.
            found_index = i;
          }
      }

    boolean program_profile_has_uncertainty[] = 
      file_data.getProfileHasUncertaintyFlags();

    // This flag decides both the two header words written by writeOutputHeader and whether doStats
    // appends the two K statistics sections after the main ones.
    baseline_has_uncertainty = program_profile_has_uncertainty[found_index];

    //determine if user selected select levels or layers/coarse layers
    do_level_stats = true;

    //initialize for select level pressures
    temp_pressures_to_use = PressureLevels.get100LevelPressures();
    // The 100-level set is the fallback for selected_pressures 0 and for any value outside 1 to 5;
    // in those cases level statistics stay on and both quantities use the same levels.
    wvap_pressures_to_use = PressureLevels.get100LevelPressures();

    // Set the pressure levels to use
    if(selected_pressures == 1)
      {
        temp_pressures_to_use = PressureLevels.getPressures();
        wvap_pressures_to_use = PressureLevels.getPressures();
      }
    else if(selected_pressures == 2)
      {
        temp_pressures_to_use = PressureLevels.getAnalysisPressures();
        wvap_pressures_to_use = PressureLevels.getAnalysisPressures();
      }
    else if(selected_pressures == 3)
      {
        // Choice 3 uses separate temperature and water-vapor pressure sets, so num_temp_levels and
        // num_wvap_levels can differ, and every later array, accumulator and output section is
        // sized separately for each quantity.
        temp_pressures_to_use = PressureLevels.getNCDCTempPressures();
        wvap_pressures_to_use = PressureLevels.getNCDCWaterVaporPressures();
      }
    else if(selected_pressures == 4)
      {
        //layer level indices is set to yes, do not do select levels
        do_level_stats = false;

        //set temp and wvapor pressures to layer midpoints
        temp_pressures_to_use = PressureLevels.getTemperatureLayerMidpoints();
        // For layer choices the midpoints only give the level count and the pressures written into
        // the output. readDataFromFile does the actual level-to-layer conversion with the matching
        // boundary pressures, because do_level_stats is now false.
        wvap_pressures_to_use = PressureLevels.getMoistureLayerMidpoints();
      }
    else if(selected_pressures == 5)
      {
        //coarse layer level indices is set to yes, do not do select levels
        do_level_stats = false;

        //set temp and wvapor pressures to layer midpoints
        temp_pressures_to_use = PressureLevels.getCoarseTemperatureLayerMidpoints();
        // Choice 5 is recognised a second time in readDataFromFile, which swaps in the coarse
        // boundary pressures only when selected_pressures equals 5; any other layer choice uses
        // the regular boundaries.
        wvap_pressures_to_use = PressureLevels.getCoarseMoistureLayerMidpoints();
      }

    // These counts size every per-record array, every accumulator and every section written by
    // writeStatistics, so they must equal the lengths of the pressure arrays chosen above.
    num_temp_levels = temp_pressures_to_use.length;
    num_wvap_levels = wvap_pressures_to_use.length;
 
    // Add the listener
    this.listeners.add(listener);

    // Start up the thread
    thread = new Thread(this);
    // computeStats returns at once. run() does the work on the new thread, and the caller learns
    // about a finished run only through vstatsCreated on its listener, which is called only when
    // the input was read completely.
    thread.start(); 
  }


  /**
   * This method generates statistics from the file data, but stays 
   * in the same thread and does not pop up a progress monitor
   */
  public boolean computeStats(PdispFileData file_data,
                              int profile_indices[],
                              String profile_names[],
                              int baseline_profile,
                              String baseline_profile_name,
                              int selected_pressures,
                              String set_description,
                              long date_range[],
                              int sampline_sizes_and_methods[],
                              int distribution)
  {
    int i;
    // Same baseline lookup as the threaded version: found_index stays 0 when nothing matches, and
    // the last of several matches wins.
    int found_index = 0;

    // Get the arguments
    this.file_data = file_data;
    // Unlike the threaded entry point, no listener is added and parent_window is left as it was;
    // the whole run finishes before this method returns, in the caller's thread.
    this.profile_indices = profile_indices;
    this.profile_names = profile_names;
    this.baseline_profile = baseline_profile;
    this.baseline_profile_name = baseline_profile_name;
    this.selected_pressures = selected_pressures;
    this.set_description = set_description;
    this.date_range = date_range;

    // This entry point always uses <user.dir>/temp/vstat, a path that does not depend on any
    // window name, and doStats creates it if it is missing.
    temp_directory = System.getProperty("user.dir") +
      System.getProperty("file.separator") + "temp" +
      System.getProperty("file.separator") + "vstat";
    
    // With progress off, progress_monitor is never created; every use of it elsewhere is guarded
    // by this flag, and no cancel check happens while reading, so the read runs to the end or to
    // an I/O error.
    show_progress = false;

    // Set do the other stuff
    num_used_profiles = this.profile_indices.length;

    // Method selectors as in the threaded version; each must be 0, 1 or 2 because the water-vapor
    // passes index three-element arrays with them.
    bias_method = sampline_sizes_and_methods[0];
    rms_method = sampline_sizes_and_methods[1];
    sdev_method = sampline_sizes_and_methods[2];

    this.distribution = distribution;

    int program_profile_indices[] = file_data.getProfileIndices();

    for(i=0; i < program_profile_indices.length; i++)
      {
        if(baseline_profile == program_profile_indices[i])
          {
            found_index = i;
          }
      }

    boolean program_profile_has_uncertainty[] = 
      file_data.getProfileHasUncertaintyFlags();

    // Decides whether the header advertises the K sections and whether doStats computes them after
    // the main statistics.
    baseline_has_uncertainty = program_profile_has_uncertainty[found_index];

    //determine if user selected select levels or layers/coarse layers
    do_level_stats = true;

    //initialize for select level pressures
    temp_pressures_to_use = PressureLevels.get100LevelPressures();
    wvap_pressures_to_use = PressureLevels.get100LevelPressures();

    // Set the pressure levels to use
    if(selected_pressures == 1)
      {
        temp_pressures_to_use = PressureLevels.getPressures();
        wvap_pressures_to_use = PressureLevels.getPressures();
      }
    else if(selected_pressures == 2)
      {
        temp_pressures_to_use = PressureLevels.getAnalysisPressures();
        wvap_pressures_to_use = PressureLevels.getAnalysisPressures();
      }
    else if(selected_pressures == 3)
      {
        temp_pressures_to_use = PressureLevels.getNCDCTempPressures();
        wvap_pressures_to_use = PressureLevels.getNCDCWaterVaporPressures();
      }
    else if(selected_pressures == 4)
      {
        //layer level indices is set to yes, do not do select levels
        do_level_stats = false;

        //set temp and wvapor pressures to layer midpoints
        temp_pressures_to_use = PressureLevels.getTemperatureLayerMidpoints();
        wvap_pressures_to_use = PressureLevels.getMoistureLayerMidpoints();
      }
    else if(selected_pressures == 5)
      {
        //coarse layer level indices is set to yes, do not do select levels
        do_level_stats = false;

        //set temp and wvapor pressures to layer midpoints
        temp_pressures_to_use = PressureLevels.getCoarseTemperatureLayerMidpoints();
        wvap_pressures_to_use = PressureLevels.getCoarseMoistureLayerMidpoints();
      }

    // The level counts taken from the chosen pressure arrays size every array built by
    // readDataFromFile and every section written to the output file.
    num_temp_levels = temp_pressures_to_use.length;
    num_wvap_levels = wvap_pressures_to_use.length;
 
    // Do the statisitics
    doStats();
 
    // The result reports whether the input file was read.
    return(file_read_correctly);
  }



  /**
   * The run method for the thread for this class.
   */
  public void run() 
  {
    // Do the statistics
    doStats();

    // Listeners hear only about runs whose input was read to the end. A cancelled or failed read
    // ends without an event, after doStats has already removed the temporary files and closed the
    // monitor.
    if(file_read_correctly)
      {
        // Generate the event
        generateEvent();
      }
  }


  /**
   * This method does the stats.
   */
  private void doStats()
  {
    // The total comes from file_data, so records that are not displayed still count toward the
    // progress maximum set below.
    int num_records = file_data.getNumberOfRecords();

    // Create the progress monitor
    if(show_progress)
      {
        // The maximum is five ticks per record. Reading ticks once per record, and each statistics
        // pass ticks once per file it reads, so with 200 records the bar runs to 1000. Binning
        // reduces the number of files and the K passes run only with baseline uncertainty, so the
        // bar need not reach its end.
        progress_monitor = new ProgressMonitor(parent_window,
                                               "Computing Statistics...",
                                               "", 
                                               0, 
                                               (num_records * 5));
        progress_monitor.setProgress(0);

        progress_count = 0;
 
        // After one second the monitor decides whether to pop up, so very short runs never show
        // the dialog.
        progress_monitor.setMillisToDecideToPopup(1000);
      }

    //Create the temp directories
    File position_directory = new File(temp_directory);
    // mkdirs also creates missing parent directories, so the first run creates the whole working
    // path. All per-record and binned files live directly inside this one directory.
    position_directory.mkdirs();

    String intermediate_directory_name = temp_directory;
    File intermediate_directory = new File(intermediate_directory_name);
    intermediate_directory.mkdirs();

    // Read the file
    readDataFromFile();

    // Cancellation or a read error clears file_read_correctly; then no output file is created,
    // although the temporary files are still removed below.
    if(file_read_correctly)
      {
        try
          {
            // Each statistics pass proceeds only if the working directory holds at least this many
            // entries. doDistribution raises the value to 2, while per-record files and
            // doDistribution2 keep 1.
            minimum_sample_size = 1;

            // Codes 1, 2 and 3 collapse the per-record files into fixed bins, and codes 4 and 5
            // use the second binning method. Code 6 is not sent to doDistribution here, so the
            // land/sea statistics read the per-record files directly.
            if ((distribution == BIN) || (distribution == BASELINE_ID) ||
                (distribution == GRID))
              {
                 doDistribution();
              }
            else if ((distribution == BASELINE_ID_2) || (distribution == GRID_2))
              {
                 doDistribution2();
              }



            // The output path comes from the constructor; the file is created even when every
            // statistic turns out missing.
            File file = new File(this.output_file_name);

            // Delete the file on exit
            file.deleteOnExit();

            // The output is written through DataOutputStream, so every int and float takes four
            // bytes in big-endian order, and chars written by writeStatistics take two.
            FileOutputStream fos = new FileOutputStream(file);
            DataOutputStream dos = new DataOutputStream(fos);

            // Write the header
            writeOutputHeader(dos);


            // Land/sea mode replaces the two main sections with versions that split each level by
            // the record's sea flag and blend the two groups; the K sections below are the same in
            // both modes.
            if(distribution != LANDSEA)
              {
                // Do the Temperature statistics
                calculateTemperatureStats(dos);
    
                // Do the Water Vapor statistics
                calculateWaterVaporStats(dos);
              }
            else
              {
                // Do the Temperature statistics
                calculateLandSeaTemperatureStats(dos);
    
                // Do the Water Vapor statistics
                calculateLandSeaWaterVaporStats(dos);
              }

            // Do the K statistics
            if(baseline_has_uncertainty)
              {
                // These sections are written only when the baseline has uncertainty, matching the
                // header, which writes 3 and 4 in this case and two missing values otherwise.
                calculateTemperatureKStats(dos);
                calculateWaterVaporKStats(dos);
              }

            dos.close();
            fos.close();
          }
        catch(IOException e)
          {
            // A write error is only printed: file_read_correctly stays true, so run still notifies
            // listeners about a file that may be incomplete.
            e.printStackTrace();
          }
      }

    // Remove the temporary files
    removeTemporaryFiles();

    // Close the progress monitor
    if(show_progress)
      {
        // The monitor exists only when show_progress is set, so the same guard protects the close.
        progress_monitor.close();
      }
  }


    /**
     * Reads the data from the file setting up the temporary files.
     */
    private void readDataFromFile ()
    {
        //get the current number of records from the file
        int number_of_records = file_data.getNumberOfRecords();

        // Opening the data file and writing every temporary file share this try. Any IOException
        // stops the record loop, marks the read as failed and leaves the files written so far for
        // removeTemporaryFiles to delete.
        try
        {
            // Cleared on every read. The first time each baseline id is met fixes its position in
            // this vector, and that position later becomes the bin number and label order for
            // distribution codes 1 and 4.
            baseline_id_vector = new Vector();

            //get whether or not byte swapping has to be done
            boolean swap_bytes = file_data.swapBytes();

            //get the file's header length (so we can skip over it)
            int header_length = file_data.getHeaderLength();

            //get the last index of the record
            int last_record_index = file_data.getNumberOfRecords() - 1;

            //get the data group lengths
            int[] data_group_lengths = file_data.getDataGroupLengths();

            //get the number of data groups
            num_data_groups = file_data.getNumberOfDataGroups();

            //set up the int array of data group offsets
            int[] data_group_offsets = new int[num_data_groups];

            //set up the offset of the data groups (read in from start)
            int data_group_offset = 0;

            //for each data group compute the offset
            for (int i = 0; i < num_data_groups; i++)
            {
                //set the data group offset to the current offset value
                data_group_offsets[i] = data_group_offset;

                //increment the offset
                data_group_offset += data_group_lengths[i];
            }

            //get the data group types and names
            int[] data_group_types_by_order = file_data.getDataGroupTypes();
            // The offsets filled just above are running sums of the group lengths: lengths 40, 60
            // and 20 give offsets 0, 40 and 100, so group j occupies bytes offsets[j] up to
            // offsets[j] + lengths[j] of every record.
            String[] data_group_names_by_order = 
                file_data.getDataGroupNames();

            //set up the matchup object
            Matchup matchup = new Matchup(num_data_groups, data_group_lengths,
                data_group_types_by_order, data_group_names_by_order);

            //set up the int array of profiles wanted (we want a baseline
            //profile followed by the group profiles)
            int[] profiles_wanted = new int[num_used_profiles + 1];

            //set the baseline profile
            profiles_wanted[0] = baseline_profile;

            //for each profile index
            for (int i = 0; i < num_used_profiles; i++)
            {
                //set the profile wanted by this profile index
                profiles_wanted[i + 1] = profile_indices[i];
            }

            //get the file name
            String file_name = file_data.getFileName();

            //set up the DataInputStream object for the file
            DataInputStream in = null;

            //if we are gziped try to create an object using gunzip
            if(file_name.endsWith(".gz"))
            {
                in = new DataInputStream(new GZIPInputStream(
                    new FileInputStream(file_name)));
            }
            //otherwise we have an ordinary input stream
            else
            {
                in = new DataInputStream(new FileInputStream(file_name));
            }

            //set the current_offset to skip over the header
            current_offset = header_length;
            // The header is skipped once here. current_offset then records the stream position, so
            // readRecord can skip straight to any later record without rereading earlier ones;
            // this matters most for gzip input, which cannot seek.
            in.skip(current_offset);

            //initialize the number of used records
            num_used_records = 0;
            // Assumed good until the user cancels or an IOException occurs; doStats and run both
            // test this flag afterwards.
            file_read_correctly = true;

            //for each record in the file
            for (int i = 0; i < number_of_records; i++)
            {
                //re-initialize the baseline's ID to an empty string
                String baseline_id = "";

                // The bar advances for every record, displayed or not, and cancellation is checked
                // only at the start of a record, before any of that record's files are opened, so
                // no half-written pair is left behind by a cancel.
                if (show_progress)
                {
                    progress_count++;
                    progress_monitor.setProgress(progress_count);
                    if (progress_monitor.isCanceled())
                    {
                        file_read_correctly = false;
                        // Breaking out still reaches in.close() below; doStats then skips all
                        // statistics and removes whatever files were written.
                        break;
                    }
                }

                //if we should display the current record then process it
                if (file_data.getDisplayRecord(i))
                {
                    //--- TEMP
                    //set up arrays to hold the baseline's top bottom pressure
                    //array
                    float[] baseline_top_bottom_pressure_temp = 
                        new float[num_temp_levels];
                    // All per-record arrays are allocated fresh for each record because they are
                    // handed to ObjectOutputStream and written into that record's own files;
                    // reusing one array would serialize the same object graph for every record.
                    float[] baseline_top_bottom_altitude_temp = 
                        new float[num_temp_levels];
                    float[] baseline_top_bottom_pressure_wvap =
                        new float[num_wvap_levels];
                    float[] baseline_top_bottom_altitude_wvap = 
                        new float[num_wvap_levels];

                    //set up arrays to hold the profile's top bottom pressure
                    //array
                    float[][] profile_top_bottom_pressure_temp =
                        new float[num_used_profiles][num_temp_levels];
                    // Profile arrays are indexed [profile][level], where profile p holds the data
                    // of profiles_wanted slot p + 1; slot 0 of profiles_wanted is always the
                    // baseline.
                    float[][] profile_top_bottom_altitude_temp =
                        new float[num_used_profiles][num_temp_levels];
                    float[][] profile_top_bottom_pressure_wvap =
                        new float[num_used_profiles][num_wvap_levels];
                    float[][] profile_top_bottom_altitude_wvap = 
                        new float[num_used_profiles][num_wvap_levels];

                    //set up arrays to e the lat's longs and closest times
                    float[] profile_latitudes = new float[num_used_profiles];
                    // Position, date, time and sea flag of each comparison profile, taken from the
                    // data group the profile lives in; they stay missing when that group holds no
                    // data in this record.
                    float[] profile_longitudes = new float[num_used_profiles];
                    int[] profile_dates = new int[num_used_profiles];
                    int[] profile_times = new int[num_used_profiles];
                    int[] profile_sea_nonsea = new int[num_used_profiles];

                    //for each temp pressure level
                    for (int j = 0; j < num_temp_levels; j++)
                    {
                        //initialize baseline arrays to missing
                        baseline_top_bottom_pressure_temp[j] = -32768;
                        // -32768 marks a missing value everywhere in this class. A level or
                        // profile that is never filled keeps it, and every later accumulation
                        // skips values equal to it.
                        baseline_top_bottom_altitude_temp[j] = -32768;

                        //for each profile index
                        for (int k = 0; k < num_used_profiles; k++)
                        {
                            //initialize profile arrays to missing
                            profile_top_bottom_pressure_temp[k][j] = 
                                -32768;
                            profile_top_bottom_altitude_temp[k][j] = 
                                -32768;
                        }
                    }

                    //for each wvap pressure level
                    for (int j = 0; j < num_wvap_levels; j++)
                    {
                        //initialize baseline arrays to missing
                        baseline_top_bottom_pressure_wvap[j] = -32768;
                        baseline_top_bottom_altitude_wvap[j] = -32768;

                        //for each profile index
                        for (int k = 0; k < num_used_profiles; k++)
                        {
                            //initialize profile arrays to missing
                            profile_top_bottom_pressure_wvap[k][j] = 
                                -32768;
                            profile_top_bottom_altitude_wvap[k][j] =
                                -32768;
                        }
                    }

                    //for each profile
                    for (int j = 0; j < num_used_profiles; j++)
                    {
                        profile_latitudes[j] = -32768;
                        profile_longitudes[j] = -32768;
                        profile_dates[j] = -32768;
                        profile_times[j] = -32768;
                        profile_sea_nonsea[j] = -32768;
                    }

                    //by default for the datagroup
                    float baseline_latitude = -32768;
                    // The baseline's position, date, time and sea flag stay missing when its group
                    // has no data, or when the baseline is a negative code, because such a code
                    // never matches any group.
                    float baseline_longitude = -32768;
                    int baseline_date = -32768;
                    int baseline_time = -32768;
                    int baseline_sea_nonsea = -32768;

                    //--- TPW
                    float baseline_tpw = -32768;
                    float[] profile_tpw = new float[num_used_profiles];
                    // TPW starts missing for every profile and is filled from element 7 of the
                    // vstats vector in the second pass, including for groups that report no data.
                    Arrays.fill(profile_tpw, -32768);

                    //set up a vector that will contain the data to use
                    Vector data_to_use = new Vector();

                    //get the bytes from the current record's data groups
                    byte[] current_record = readRecord(i, in);

                    //read in the data for the profiles from the current
                    //record
                    for (int j = 0; j < num_data_groups; j++)
                    {
                        //determine if any of the profiles are from this data
                        //group (if so we need to process the data group)
                        boolean get_this_data_group = false;

                        //for each profile
                        for (int k = 0; k < profiles_wanted.length; k++)
                        {
                            //if this profile's datagroup is this one then
                            //set get this data group
                            if (((profiles_wanted[k] >= 0) &&
                                ((profiles_wanted[k] / 100) == j)))
                            {
                                // A wanted index encodes its data group as index / 100 and its
                                // profile slot inside the group as index % 100, so 305 means group
                                // 3, slot 5. Negative indices never match, so a group is read only
                                // when a real profile needs it.
                                get_this_data_group = true;
                            }
                        }

                        //if we need to get this data group
                        if (get_this_data_group)
                        {
                            //get the bytes for the current data group
                            byte[] data_group_bytes =
                                new byte[data_group_lengths[j]];

                            //for each byte in the data group
                            for (int k = 0; k < data_group_lengths[j]; k++)
                            {
                                //read the byte from the current record's bytes
                                data_group_bytes[k] = current_record[k +
                                    data_group_offsets[j]];
                            }

                            //create a data group using the byte array
                            DataGroup data_group = matchup.createDataGroup(
                                data_group_types_by_order[j], data_group_bytes,
                                swap_bytes);

                            //if the data group contains actual data then
                            //process it here
                            if (data_group.containsData())
                            {
                                // A group carries one position, date, time and sea flag, which
                                // every wanted profile from that group shares.
                                float latitude = data_group.getLatitude();
                                float longitude = data_group.getLongitude();
                                int date = data_group.getDate();
                                int time = data_group.getTime();
                                int sea_nonsea = data_group.getSeaNonSea();

                                //---- TEMP and WVAP VERTICAL STATISTICS
                                //get the profile types for this data group
                                int[] profile_types =
                                    data_group.getProfileTypes();

                                //for each profile
                                for (int k = 0; k < profiles_wanted.length;
                                    k++)
                                {
                                    //if the profile wanted applies to this
                                    //data group then add the profile to the
                                    //vector
                                    if ((profiles_wanted[k] >= 0)
                                        && (j == (profiles_wanted[k] / 100)))
                                    {
                                        //if this is the baseline then set
                                        //the baseline latitude and longitude
                                        if (k == 0)
                                        {
                                            // Slot 0 of profiles_wanted is the baseline, so its
                                            // group fills the baseline position and time fields.
                                            baseline_latitude = latitude;
                                            baseline_longitude = longitude;
                                            baseline_date = date;
                                            baseline_time = time;
                                            baseline_sea_nonsea = sea_nonsea;
                                        }
                                        //otherwise this is a profile and
                                        //we should set its lat long in the
                                        //corresponding arrays
                                        else
                                        {
                                            // Comparison slot k writes to entry k - 1 because slot
                                            // 0 is the baseline.
                                            profile_latitudes[k - 1] = latitude;
                                            profile_longitudes[k - 1] = longitude;
                                            profile_dates[k - 1] = date;
                                            profile_times[k - 1] = time;
                                            // Vectors are appended in group order, then slot
                                            // order, but only for groups that contain data; the
                                            // baseline's vector therefore comes first only if its
                                            // group also comes first.
                                            profile_sea_nonsea[k - 1] =
                                                sea_nonsea;
                                        }

                                        //get the data to use for vstats for
                                        //here from the data group
                                        data_to_use.add(
                                            data_group.getDataForVstats(
                                            profile_types[profiles_wanted[k] %
                                            100]));
                                    }
                                }
                            }
                        }
                    }

                    //----- TEMP and WVAP VERTICAL STATISTICS
                    //initialize the highest lowest/lowest highest temperatures
                    //and pressures
                    float highest_lowest_temperature_with_pressure = -9999;
                    // Across all vectors these track the highest of the lowest valid pressures and
                    // the lowest of the highest, which bound the pressure range covered by every
                    // profile. If one profile has valid levels from 100 to 1000 and another from
                    // 200 to 850, the pair becomes 200 and 850. The starting values of -9999 and
                    // 9999 lose to any real pressure.
                    float lowest_highest_temperature_with_pressure = 9999;
                    float highest_lowest_temperature_altitude = -9999;
                    float lowest_highest_temperature_altitude = 9999;
                    float highest_lowest_dew_point_with_pressure = -9999;
                    float lowest_highest_dew_point_with_pressure = 9999;
                    float highest_lowest_dew_point_altitude = -9999;
                    float lowest_highest_dew_point_altitude = 9999;

                    //for each vector in the vector of vectors
                    for (int j = 0; j < data_to_use.size(); j++)
                    {
                        //get the vector
                        Vector v = (Vector)data_to_use.elementAt(j);

                        //get the temperatures with pressures
                        float[] temperature_with_pressure =
                            (float[])v.elementAt(0);

                        //get the temperatures
                        float[] temperatures = (float[])v.elementAt(1);

                        //set up variables to hold the lowest and highest temp
                        float lowest_temperature_with_pressure = 9999;
                        // Element 0 of the vector holds the pressures and element 1 the
                        // temperatures; a level counts only if neither is missing.
                        float highest_temperature_with_pressure = -9999;

                        //find the lowest and highest pressures with valid data
                        for (int k = 0; k < temperature_with_pressure.length; k++)
                        {
                            if ((temperature_with_pressure[k] != -32768) &&
                                (temperatures[k] != -32768))
                            {
                                // Min and max are taken over the pressures, not over the
                                // temperatures, because the bounds describe vertical coverage.
                                lowest_temperature_with_pressure = 
                                    Math.min(lowest_temperature_with_pressure,
                                    temperature_with_pressure[k]);
                                highest_temperature_with_pressure = 
                                    Math.max(highest_temperature_with_pressure,
                                    temperature_with_pressure[k]);
                            }
                        }

                        //sets the processed values if this station is lower
                        if (lowest_temperature_with_pressure != 9999)
                        {
                            // A lowest pressure still at 9999 means this vector had no valid
                            // level, and then it must not narrow the common range.
                            highest_lowest_temperature_with_pressure = Math.max(
                                highest_lowest_temperature_with_pressure,
                                lowest_temperature_with_pressure);
                        }

                        //sets the processed values if this station is higher
                        if (highest_temperature_with_pressure != -9999)
                        {
                            lowest_highest_temperature_with_pressure = 
                                Math.min(lowest_highest_temperature_with_pressure,
                                highest_temperature_with_pressure);
                        }

                        //get the altitude values of the temperatures
                        float[] altitude_level_temperatures =
                            (float[])v.elementAt(2);

                        //set up variables to hold the lowest and highest temp
                        float lowest_temperature_altitude = 9999;
                        // The same pressure bounds are found again, this time screened by the
                        // altitude values in element 2 instead of the temperatures.
                        float highest_temperature_altitude = -9999;

                        //find the lowest and highest pressures with valid data
                        for (int k = 0; k < temperature_with_pressure.length;
                            k++)
                        {
                            if ((temperature_with_pressure[k] != -32768) &&
                                (altitude_level_temperatures[k] != -32768))
                            {
                                lowest_temperature_altitude =
                                    Math.min(lowest_temperature_altitude,
                                    temperature_with_pressure[k]);
                                highest_temperature_altitude = 
                                    Math.max(highest_temperature_altitude,
                                    temperature_with_pressure[k]);
                            }
                        }

                        if (lowest_temperature_altitude != 9999)
                        {
                            highest_lowest_temperature_altitude = 
                                Math.max(highest_lowest_temperature_altitude,
                                lowest_temperature_altitude);
                        }

                        if (highest_temperature_altitude != -9999)
                        {
                            lowest_highest_temperature_altitude =
                                Math.min(lowest_highest_temperature_altitude,
                                highest_temperature_altitude);
                        }

                        //get the dew point levels
                        float[] dew_point_pressures =
                            (float[])v.elementAt(3);

                        //get the dew points
                        float[] dew_points =
                            (float[])v.elementAt(4);

                        //set up variables to hold the lowest and highest
                        //temperatures
                        float lowest_dew_point_with_pressure = 9999;
                        // Dew points have their own pressure array in element 3, screened by the
                        // dew points in element 4, so the moisture range can differ from the
                        // temperature range.
                        float highest_dew_point_with_pressure = -9999;

                        //find the lowest and highest pressures with valid data
                        for (int k = 0; k < dew_point_pressures.length;
                            k++)
                        {
                            if ((dew_point_pressures[k] != -32768) &&
                                (dew_points[k] != -32768))
                            {
                                lowest_dew_point_with_pressure =
                                    Math.min(lowest_dew_point_with_pressure,
                                    dew_point_pressures[k]);
                                highest_dew_point_with_pressure =
                                    Math.max(highest_dew_point_with_pressure,
                                    dew_point_pressures[k]);
                            }
                        }

                        //sets the processed values if this station is lower
                        if (lowest_dew_point_with_pressure != 9999)
                        {
                            highest_lowest_dew_point_with_pressure = 
                                Math.max(highest_lowest_dew_point_with_pressure,
                                lowest_dew_point_with_pressure);
                        }

                        //sets the processed values if this station is higher
                        if (highest_dew_point_with_pressure != -9999)
                        {
                            lowest_highest_dew_point_with_pressure =
                                Math.min(lowest_highest_dew_point_with_pressure,
                                highest_dew_point_with_pressure);
                        }

                        //get the dew point altitude values
                        float[] dew_point_altitudes =
                            (float[])v.elementAt(5);

                        //set up variables to hold the lowest and highest
                        //temperatures
                        float lowest_dew_point_altitude = 9999;
                        // Dew point altitude bounds: pressures from element 3 at levels where the
                        // altitude values in element 5 are valid.
                        float highest_dew_point_altitude = -9999;

                        //find the lowest and highest pressures with valid data
                        for (int k = 0; k < dew_point_pressures.length;
                            k++)
                        {
                            if ((dew_point_pressures[k] != -32768) &&
                                (dew_point_altitudes[k] != -32768))
                            {
                                lowest_dew_point_altitude =
                                    Math.min(lowest_dew_point_altitude,
                                    dew_point_pressures[k]);
                                highest_dew_point_altitude =
                                    Math.max(highest_dew_point_altitude,
                                    dew_point_pressures[k]);
                            }
                        }

                        if (lowest_dew_point_altitude != 9999)
                        {
                            highest_lowest_dew_point_altitude =
                                Math.max(highest_lowest_dew_point_altitude,
                                lowest_dew_point_altitude);
                        }

                        if (highest_dew_point_altitude != -9999)
                        {
                            lowest_highest_dew_point_altitude =
                                Math.min(lowest_highest_dew_point_altitude,
                                highest_dew_point_altitude);
                        }

                    }

                    //if the highest lowest and lowest highest temperatures are
                    //equal to the initialized values, then set them to
                    //-32768 which is used to represent missing values.
                    if (highest_lowest_temperature_with_pressure == -9999)
                    {
                        // A bound still at its starting value means no vector had a valid level,
                        // or no group had data; it becomes -32768 before being handed to the layer
                        // conversion.
                        highest_lowest_temperature_with_pressure = 
                            -32768;
                    }

                    if (lowest_highest_temperature_with_pressure == 9999)
                    {
                        lowest_highest_temperature_with_pressure = 
                            -32768;
                    }

                    if (highest_lowest_temperature_altitude == -9999)
                    {
                        highest_lowest_temperature_altitude =
                            -32768;
                    }

                    if (lowest_highest_temperature_altitude == 9999)
                    {
                        lowest_highest_temperature_altitude =
                            -32768;
                    }

                    if (highest_lowest_dew_point_with_pressure == -9999)
                    {
                        highest_lowest_dew_point_with_pressure = 
                            -32768;
                    }

                    if (lowest_highest_dew_point_with_pressure == 9999)
                    {
                        lowest_highest_dew_point_with_pressure = 
                            -32768;
                    }

                    if (highest_lowest_dew_point_altitude == -9999)
                    {
                        highest_lowest_dew_point_altitude =
                            -32768;
                    }

                    if (lowest_highest_dew_point_altitude == 9999)
                    {
                        lowest_highest_dew_point_altitude =
                            -32768;
                    }

                    //set up an int to track the data to use index
                    int data_to_use_index = 0;

                    //read in the data for the profiles from the current
                    //record
                    for (int j = 0; j < num_data_groups; j++)
                    {
                        //determine if any of the profiles are from this data
                        //group (if so we need to process the data group)
                        boolean get_this_data_group = false;

                        //for each profile
                        for (int k = 0; k < profiles_wanted.length; k++)
                        {
                            //if this profile's datagroup is this one then
                            //set get this data group
                            if (((profiles_wanted[k] >= 0) &&
                                ((profiles_wanted[k] / 100) == j)))
                            {
                                // This second pass must repeat the first pass's group and slot
                                // tests exactly, so that each vector taken below belongs to the
                                // profile being processed.
                                get_this_data_group = true;
                            }
                        }

                        //if we need to get this data group
                        if (get_this_data_group)
                        {
                            //get the bytes for the current data group
                            byte[] data_group_bytes =
                                new byte[data_group_lengths[j]];

                            //for each byte in the data group
                            for (int k = 0; k < data_group_lengths[j]; k++)
                            {
                                //read the byte from the current record's bytes
                                data_group_bytes[k] = current_record[k +
                                    data_group_offsets[j]];
                            }

                            //create a data group using the byte array
                            DataGroup data_group = matchup.createDataGroup(
                                data_group_types_by_order[j], data_group_bytes,
                                swap_bytes);

                            //if the data group contains actual data then
                            //process it here
                            if (data_group.containsData())
                            {
                                //get the profile types for this data group
                                int[] profile_types =
                                    data_group.getProfileTypes();

                                //for each profile
                                for (int k = 0; k < profiles_wanted.length;
                                    k++)
                                {
                                    //if the profile wanted applies to this
                                    //data group then process its data
                                    if ((profiles_wanted[k] >= 0)
                                        && (j == (profiles_wanted[k] / 100)))
                                    {
                                        //get the next vector of the data to use
                                        Vector v = (Vector)data_to_use.elementAt(
                                            data_to_use_index);
                                        // Advanced once per matching slot. Because data_to_use was
                                        // filled by the same nested loops and the same
                                        // containsData test, the n-th vector taken here is the
                                        // n-th vector added in the first pass.
                                        data_to_use_index++;

                                        //get the pressure interpolated
                                        //temperatures
                                        float[] temperature_with_pressure =
                                            (float[])v.elementAt(0);

                                        //get the non-interpolated temperatures
                                        float[] temperatures =
                                            (float[])v.elementAt(1);

                                        //get the altitude level temperatures
                                        float[] altitude_level_temperatures =
                                            (float[])v.elementAt(2);

                                        //get the dew point levels
                                        float[] dew_point_pressures =
                                            (float[])v.elementAt(3);

                                        //get the dew points
                                        float[] dew_points =
                                            (float[])v.elementAt(4);

                                        //get the altitude level dew points
                                        float[] altitude_level_dew_points =
                                            (float[])v.elementAt(5);

                                        //get the tpw value (with interpolated levels)
                                        float temporary_tpw_value =
                                            ((Float)v.elementAt(6)).floatValue();

                                        //if processing the baseline then reset
                                        //the baseline id
                                        if (k == 0)
                                        {
                                            // The id in element 9 comes only from the baseline
                                            // slot. If the baseline's group has no data the id
                                            // stays empty, and that empty id is still added to
                                            // baseline_id_vector and used for binning.
                                            baseline_id = (String)v.elementAt(9);
                                        }

                                        //--- TPW
                                        float tpw_value =
                                            -32768;
                                        // Element 7 may be null, in which case this slot's TPW
                                        // stays -32768.
                                        if (v.elementAt(7) != null)
                                        {
                                            tpw_value = (Float)v.elementAt(7);
                                        }

                                        if (k == 0)
                                        {
                                            // The baseline slot supplies the single baseline TPW,
                                            // and comparison slots fill profile_tpw at k - 1.
                                            baseline_tpw = tpw_value;
                                        }
                                        else
                                        {
                                            profile_tpw[k - 1] = tpw_value;
                                        }

                                        //determine whether to use top bottom
                                        //processing or level processing
                                        float[] baseline_top_bottom_temp = null;
                                        // Despite the baseline prefix, these four hold the
                                        // converted values of whichever slot is being processed;
                                        // the loops below copy them into the baseline arrays for
                                        // slot 0 and into profile row k - 1 otherwise.
                                        float[] baseline_altitude_top_bottom_temp = null;
                                        float[] baseline_top_bottom_wvap = null;
                                        float[] baseline_altitude_top_bottom_wvap = null;

                                        //if we are computing level statistics
                                        //then we need to interpolate the data
                                        //to the levels specified
                                        if (do_level_stats)
                                        {
                                            //process the temperature data
                                            baseline_top_bottom_temp =
                                                PressureConverter.interpolateLevelData(
                                                temp_pressures_to_use, 
                                                temperature_with_pressure, 
                                                temperatures);
                                            // The altitude values are interpolated against the
                                            // temperature pressures of element 0, so both
                                            // temperature results share the same pressure axis and
                                            // level count.
                                            baseline_altitude_top_bottom_temp = 
                                                PressureConverter.interpolateLevelData(temp_pressures_to_use,
                                                temperature_with_pressure, 
                                                altitude_level_temperatures);

                                            //process the wvap data
                                            baseline_top_bottom_wvap = 
                                                PressureConverter.interpolateLevelData(
                                                wvap_pressures_to_use,
                                                dew_point_pressures, 
                                                dew_points);

                                            //convert the dew points to mixing
                                            //ratio
                                            for (int l = 0; l < baseline_top_bottom_wvap.length; l++)
                                            {
                                                // Each interpolated dew point is converted to mixing
                                                // ratio at its target level pressure, so the
                                                // water-vapor statistics work on mixing ratio rather
                                                // than on dew point.
                                                baseline_top_bottom_wvap[l] =
                                                    EdgeUtils.convertToMixingRatio(
                                                    wvap_pressures_to_use[l],
                                                    baseline_top_bottom_wvap[l]);
                                            }

                                            //process the altitude wvap
                                            baseline_altitude_top_bottom_wvap = 
                                                PressureConverter.interpolateLevelData(
                                                wvap_pressures_to_use,
                                                dew_point_pressures, 
                                                altitude_level_dew_points);
                                        }
                                        //otherwise we are computing top
                                        //bottom statistics and thus need to
                                        //convert to layers
                                        else
                                        {
                                            //set up a pressure array to in
                                            //which to store the boundary
                                            //pressures
                                            float[] pressure_boundaries_temp =
                                                PressureLevels.getTemperatureLayerBoundaryPressures();

                                            //if coarse temperature levels in
                                            //use then use them
                                            if (selected_pressures == 5)
                                            {
                                                // Coarse boundaries are used only for choice 5;
                                                // choice 4 keeps the regular temperature layer
                                                // boundaries fetched just above.
                                                pressure_boundaries_temp =
                                                    PressureLevels.getCoarseTemperatureLayerBoundaryPressures();
                                            }

                                            //set up a new array of values
                                            //representing the boundary
                                            //values
                                            baseline_top_bottom_temp =
                                                PressureConverter.convertFromLevelsToLayers(
                                                pressure_boundaries_temp,
                                                temperature_with_pressure,
                                                temperatures,
                                                highest_lowest_temperature_with_pressure,
                                                lowest_highest_temperature_with_pressure);

                                            //do the same for the temperature
                                            //altitude values
                                            baseline_altitude_top_bottom_temp =
                                                PressureConverter.convertFromLevelsToLayers(
                                                pressure_boundaries_temp,
                                                temperature_with_pressure,
                                                altitude_level_temperatures,
                                                highest_lowest_temperature_altitude,
                                                lowest_highest_temperature_altitude);

                                            //repeat the level to layer
                                            //conversion for the water vapor
                                            //values
                                            float[] pressure_boundaries_wvap =
                                                PressureLevels.getMoistureLayerBoundaryPressures();

                                            //if coarse moisture levels in use
                                            //then use them
                                            if (selected_pressures == 5)
                                            {
                                                // The moisture boundaries follow the same rule as
                                                // the temperature ones: coarse only for choice 5.
                                                pressure_boundaries_wvap =
                                                    PressureLevels.getCoarseMoistureLayerBoundaryPressures();
                                            }

                                            //copy the dew points into the
                                            //baseline array
                                            baseline_top_bottom_wvap =
                                                PressureConverter.convertFromLevelsToLayers(
                                                pressure_boundaries_wvap,
                                                dew_point_pressures,
                                                dew_points,
                                                highest_lowest_dew_point_with_pressure,
                                                lowest_highest_dew_point_with_pressure);

                                            //convert the dew points to mixing
                                            //ratio
                                            for (int l = 0; l < baseline_top_bottom_wvap.length; l++)
                                            {
                                                // In layer mode the mixing ratio for layer value l
                                                // is computed at boundary pressure l.
                                                baseline_top_bottom_wvap[l] =
                                                    EdgeUtils.convertToMixingRatio(
                                                    pressure_boundaries_wvap[l],
                                                    baseline_top_bottom_wvap[l]);
                                            }

                                            //repeat the pressure to layer
                                            //conversion for the dew 
                                            //altitude values
                                            baseline_altitude_top_bottom_wvap =
                                                PressureConverter.convertFromLevelsToLayers(
                                                pressure_boundaries_wvap, 
                                                dew_point_pressures, 
                                                altitude_level_dew_points,
                                                highest_lowest_dew_point_altitude,
                                                lowest_highest_dew_point_altitude);
                                        }

                                        //for each temp level
                                        for (int l = 0; l < num_temp_levels;
                                            l++)
                                        {
                                            //set this coordinate to the
                                            //processed pressure value
                                            if (k == 0)
                                            {
                                                // The copy runs to num_temp_levels, the length of
                                                // the level or midpoint pressure set, so the
                                                // converted arrays must hold at least that many
                                                // values.
                                                baseline_top_bottom_pressure_temp[l] =
                                                    baseline_top_bottom_temp[l];
                                                baseline_top_bottom_altitude_temp[l] =
                                                    baseline_altitude_top_bottom_temp[l];
                                            }
                                            //otherwise we are currently
                                            //processing a profile
                                            else
                                            {
                                                //set this coordinate to the
                                                //processed pressure value
                                                profile_top_bottom_pressure_temp[k - 1][l] =
                                                    baseline_top_bottom_temp[l];
                                                profile_top_bottom_altitude_temp[k - 1][l] =
                                                    baseline_altitude_top_bottom_temp[l];
                                            }
                                        }

                                        //for each wvap level
                                        for (int l = 0; l < num_wvap_levels;
                                            l++)
                                        {
                                            //set this coordinate to the
                                            //processed pressure value
                                            if (k == 0)
                                            {
                                                // Water vapor is copied the same way, bounded by
                                                // num_wvap_levels.
                                                baseline_top_bottom_pressure_wvap[l] =
                                                    baseline_top_bottom_wvap[l];
                                                baseline_top_bottom_altitude_wvap[l] =
                                                    baseline_altitude_top_bottom_wvap[l];
                                            }
                                            //otherwise we are currently
                                            //processing a profile
                                            else
                                            {
                                                //set this coordinate to the
                                                //processed pressure value
                                                profile_top_bottom_pressure_wvap[k - 1][l] =
                                                    baseline_top_bottom_wvap[l];
                                                profile_top_bottom_altitude_wvap[k - 1][l] =
                                                    baseline_altitude_top_bottom_wvap[l];
                                            }
                                        }
                                    }
                                }
                            }
                            //otherwise the data group does not contain data
                            else
                            {
                                //get the profile types for this data group
                                int[] profile_types =
                                    data_group.getProfileTypes();

                                //for each profile
                                for (int k = 0; k < profiles_wanted.length;
                                    k++)
                                {
                                    //if the profile wanted applies to this
                                    //data group then get its tpw value
                                    if ((profiles_wanted[k] >= 0)
                                        && (j == (profiles_wanted[k] / 100)))
                                    {
                                        // A group without data can still supply TPW, so its vstats
                                        // vector is requested anyway; it may be null, which leaves
                                        // the TPW missing.
                                        Vector v =
                                            data_group.getDataForVstats(
                                            profile_types[profiles_wanted[k] %
                                            100]);

                                        if (v != null)
                                        {
                                            //--- TPW
                                            float tpw_value =
                                                -32768;
                                            if (v.elementAt(7) != null)
                                            {
                                                tpw_value = (Float)v.elementAt(7);
                                            }

                                            if (k == 0)
                                            {
                                                baseline_tpw = tpw_value;
                                            }
                                            else
                                            {
                                                profile_tpw[k - 1] = tpw_value;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    //get the top bottom versions of the current baseline array
                    float[][] baseline_top_bottom_temp =
                        buildBaselineArray(baseline_top_bottom_pressure_temp,
                        profile_top_bottom_pressure_temp, num_temp_levels);
                    // Each comparison profile gets a row of reference values built from the
                    // baseline or from the other profiles, depending on baseline_profile;
                    // buildBaselineArray applies the rule separately for temperature, water vapor
                    // and the two altitude sets.
                    float[][] baseline_top_bottom_wvap =
                        buildBaselineArray(baseline_top_bottom_pressure_wvap,
                        profile_top_bottom_pressure_wvap, num_wvap_levels);
                    float[][] baseline_altitude_top_bottom_temp =
                        buildBaselineArray(baseline_top_bottom_altitude_temp,
                        profile_top_bottom_altitude_temp, num_temp_levels);
                    float[][] baseline_altitude_top_bottom_wvap =
                        buildBaselineArray(baseline_top_bottom_altitude_wvap,
                        profile_top_bottom_altitude_wvap, num_wvap_levels);

                    //--- TPW
                    float[] baseline_array_tpw =
                        buildBaselineTPWArray(baseline_tpw, profile_tpw);

                    //if the baseline is an annual cycle then the lats and
                    //lons should be missing
                    if (baseline_profile < 0)
                    {
                        // Negative baseline codes mean a reference built from the profiles
                        // themselves, which has no position, date, time or sea flag of its own.
                        baseline_latitude = -32768;
                        baseline_longitude = -32768;
                        baseline_date = -32768;
                        baseline_time = -32768;
                        baseline_sea_nonsea = -32768;
                    }

                    //initialize the arrays to be used in calculations
                    float[][] baseline_difference_top_bottom_temp = new float[num_used_profiles][num_temp_levels];
                    // Each entry is |profile - reference| divided by the reference altitude value,
                    // or -32768 when any of the three is missing; profile 250, reference 248 and
                    // altitude value 4 give 0.5.
                    float[][] baseline_difference_top_bottom_wvap = new float[num_used_profiles][num_wvap_levels];

                    //for each profile
                    for (int j = 0; j < num_used_profiles; j++)
                    {
                        //for each temperature level coordinate
                        for (int k = 0; k < num_temp_levels; k++)
                        {
                            //if none of the values are missing
                            if (
                                (baseline_top_bottom_temp[j][k] != -32768)
                                && (profile_top_bottom_pressure_temp[j][k] != -32768)
                                && (baseline_altitude_top_bottom_temp[j][k] != -32768))
                            {
                                //set the difference value
                                baseline_difference_top_bottom_temp[j][k] =
                                    Math.abs(profile_top_bottom_pressure_temp[j][k] -
                                    baseline_top_bottom_temp[j][k]) /
                                    baseline_altitude_top_bottom_temp[j][k];
                            }
                            else
                            {
                                baseline_difference_top_bottom_temp[j][k] = -32768;
                            }
                        }
                    }

                    //for each profile
                    for (int j = 0; j < num_used_profiles; j++)
                    {
                        //for each water vapor level coordinate
                        for (int k = 0; k < num_wvap_levels; k++)
                        {
                            //if none of the values are missing
                            if (
                                (baseline_top_bottom_wvap[j][k] != -32768)
                                && (profile_top_bottom_pressure_wvap[j][k] != -32768)
                                && (baseline_altitude_top_bottom_wvap[j][k] != -32768))
                            {
                                //set the difference value
                                baseline_difference_top_bottom_wvap[j][k] =
                                    Math.abs(profile_top_bottom_pressure_wvap[j][k] -
                                    baseline_top_bottom_wvap[j][k]) /
                                    baseline_altitude_top_bottom_wvap[j][k];
                            }
                            else
                            {
                                baseline_difference_top_bottom_wvap[j][k] = -32768;
                            }
                        }
                    }

                    //get the distance between this station and the baseline
                    float[] distances_between_stations = new float[num_used_profiles];

                    //get the time difference between this station and the baseline
                    float[] temporal_differences_between_stations = new float[num_used_profiles];

                    //for each array
                    for (int j = 0; j < num_used_profiles; j++)
                    {
                        //set the distance between
                        distances_between_stations[j] =
                            EdgeUtils.calculateDistance(baseline_latitude,
                            baseline_longitude, profile_latitudes[j],
                            profile_longitudes[j]);

                        //if any of the values are missing then the difference
                        //is missing; otherwise, compute the time difference
                        if ((baseline_date == -32768) ||
                            (baseline_time == -32768) ||
                            (profile_dates[j] == -32768) ||
                            (profile_times[j] == -32768))
                        {
                            // Missing if either date or either time is missing.
                            temporal_differences_between_stations[j] =
                                -32768;
                        }
                        //otherwise compute the time difference
                        else
                        {
                            // Dates and times are packed decimal integers split with / and %:
                            // value / 10000, (value % 10000) / 100 and value % 100 give three
                            // fields, so a time of 123456 gives 12, 34 and 56.
                            temporal_differences_between_stations[j] =
                                EdgeUtils.calculateTimeDifference(baseline_date / 10000,
                                (baseline_date % 10000) / 100,
                                baseline_date % 100, baseline_time / 10000,
                                (baseline_time % 10000) / 100,
                                baseline_time % 100, profile_dates[j] / 10000,
                                (profile_dates[j] % 10000) / 100,
                                profile_dates[j] % 100, profile_times[j] / 10000,
                                (profile_times[j] % 10000) / 100,
                                profile_times[j] % 100);
                        }
                    }

                    // Temporary files are keyed by the count of used records, so the binning passes
                    // find rec0 to rec<num_used_records - 1>.
                    int index = num_used_records;

                    //get the name of the temp file to write
                    String temp_file_name = temp_directory +
                        System.getProperty("file.separator") + "rec" +
                        index + "_temp.tmp";

                    //get the name of the wvap file to write
                    String wvap_file_name = temp_directory +
                        System.getProperty("file.separator") + "rec" +
                        index + "_wvap.tmp";

                    //set up arrays to write out the profile data and the
                    //baseline data
                    ObjectOutputStream temp_out =
                        new ObjectOutputStream(new FileOutputStream(
                        temp_file_name));
                    // Each used record gets its own pair, rec<n>_temp.tmp and rec<n>_wvap.tmp,
                    // where n counts used records from 0. Both binning methods and all statistics
                    // passes read these files back object by object, so the write order below is
                    // the file format.
                    ObjectOutputStream wvap_out =
                        new ObjectOutputStream(new FileOutputStream(
                        wvap_file_name));

                    //add the baseline id to the vector if it isn't there
                    //already
                    if (!baseline_id_vector.contains(baseline_id))
                    {
                        // Vector.contains compares with equals, so each distinct id is stored
                        // once, in order of first appearance, which fixes the bin numbers for
                        // distribution codes 1 and 4.
                        baseline_id_vector.add(baseline_id);
                    }

                    //----------------------------------------------------
                    //---- add stuff from VstatGUI to temp and wvap files
                    //----------------------------------------------------

                    //create a record label
                    String record_label = "" + (i + 1);

                    //---- TEMP FILE
                    temp_out.writeObject(profile_top_bottom_pressure_temp);
                    // The temp file starts with six arrays: profile values, reference values,
                    // reference altitude values, differences, distances and time differences,
                    // indexed [profile][level] or [profile].
                    temp_out.writeObject(baseline_top_bottom_temp);
                    temp_out.writeObject(baseline_altitude_top_bottom_temp);
                    temp_out.writeObject(baseline_difference_top_bottom_temp);
                    temp_out.writeObject(distances_between_stations);
                    temp_out.writeObject(temporal_differences_between_stations);

                    temp_out.writeObject(record_label);
                    // The label written above is the 1-based record number as text, while this int
                    // is the 0-based record index; the water-vapor passes add 1 to it when they
                    // report the records with extreme totals.
                    temp_out.writeInt(i);
                    // Next come the baseline's latitude, longitude, date, time and sea flag, its
                    // id string, and five per-profile arrays: latitudes, longitudes, dates, times
                    // and sea flags.
                    temp_out.writeFloat(baseline_latitude);
                    temp_out.writeFloat(baseline_longitude);
                    temp_out.writeInt(baseline_date);
                    temp_out.writeInt(baseline_time);
                    temp_out.writeInt(baseline_sea_nonsea);
                    temp_out.writeObject(baseline_id);

                    temp_out.writeObject(profile_latitudes);
                    temp_out.writeObject(profile_longitudes);
                    temp_out.writeObject(profile_dates);
                    temp_out.writeObject(profile_times);
                    temp_out.writeObject(profile_sea_nonsea);

                    //---- WVAP FILE
                    wvap_out.writeObject(profile_top_bottom_pressure_wvap);
                    // The wvap file repeats the temp file layout, with water-vapor arrays in the
                    // first four places.
                    wvap_out.writeObject(baseline_top_bottom_wvap);
                    wvap_out.writeObject(baseline_altitude_top_bottom_wvap);
                    wvap_out.writeObject(baseline_difference_top_bottom_wvap);
                    wvap_out.writeObject(distances_between_stations);
                    wvap_out.writeObject(temporal_differences_between_stations);

                    wvap_out.writeObject(record_label);
                    wvap_out.writeInt(i);
                    wvap_out.writeFloat(baseline_latitude);
                    wvap_out.writeFloat(baseline_longitude);
                    wvap_out.writeInt(baseline_date);
                    wvap_out.writeInt(baseline_time);
                    wvap_out.writeInt(baseline_sea_nonsea);
                    wvap_out.writeObject(baseline_id);

                    wvap_out.writeObject(profile_latitudes);
                    wvap_out.writeObject(profile_longitudes);
                    wvap_out.writeObject(profile_dates);
                    wvap_out.writeObject(profile_times);
                    wvap_out.writeObject(profile_sea_nonsea);

                    //--- TPW
                    wvap_out.writeObject(baseline_array_tpw);
                    wvap_out.writeObject(profile_tpw);

                    //increment the number of used records
                    num_used_records++;

                    //close the files
                    temp_out.close();
                    // Both streams are closed after every record, so only two temporary files are
                    // open at any time, whatever the record count.
                    wvap_out.close();
                }
            }

            //close the input stream
            in.close();
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
            // A failed read suppresses all statistics and the listener event.
            file_read_correctly = false;
        }
    }


  /**
   * Returns the bytes of one record by skipping forward from current_offset to header_length +
   * record_number * record_length and reading one full record. With a 512-byte header, 1000-byte
   * records and the stream just past record 1 (offset 2512), record 3 needs a skip of 1000 to
   * reach 3512. Callers must ask for records in increasing order, as the record loop does.
   */
  private byte[] readRecord(int record_number, DataInputStream dis)
      throws IOException {

    int header_length = file_data.getHeaderLength();

    int record_length = file_data.getRecordLength();

    byte[] new_record = new byte[record_length];

    // The current offset is always at the end of the last record
    long toSkip = header_length + (long) record_number * record_length
        - current_offset;

    // The long cast in the offset arithmetic keeps record_number * record_length from overflowing
    // int for large files; this skip brings the stream to the start of the requested record.
    dis.skip(toSkip);

    // The offset advances by the amount requested, keeping it in step with the record arithmetic
    // for the next call.
    current_offset += toSkip;

    // readFully either fills the whole record or throws EOFException, an IOException that
    // readDataFromFile treats as a failed read.
    dis.readFully(new_record);

    current_offset += new_record.length;

    return (new_record);

  }


  /**
   * Builds the reference row used for each comparison profile at each level. A baseline_profile of
   * 0 or more copies the baseline's own values into every row; -1 gives each row the mean of the
   * other profiles at that level; -2 gives every row the mean of all profiles; any other negative
   * value leaves everything missing. Missing values never enter a mean, and a level with no usable
   * values stays missing.
   */
  private float[][] buildBaselineArray(float[] site_data,
      float[][] user_data, int num_levels) {

    // Build an empty array
    float[][] return_array = new float[num_used_profiles][num_levels];

    for (int i = 0; i < num_used_profiles; i++) {

      for (int j = 0; j < num_levels; j++) {

        // Every cell starts missing so that an unrecognised baseline code yields an all-missing
        // reference.
        return_array[i][j] = -32768.0f;

      }

    }

    if (baseline_profile >= 0) {

      // Use site data

      for (int i = 0; i < num_used_profiles; i++) {

        for (int j = 0; j < num_levels; j++) {

          // The same site array is copied into every row, so each profile is compared with the
          // baseline's own values at every level.
          return_array[i][j] = site_data[j];

        }

      }

    }
    else if (baseline_profile == -1) {

      // Use level-specific other profiles

      for (int i = 0; i < num_used_profiles; i++) {

        for (int j = 0; j < num_levels; j++) {

          // Leave-one-out mean: for profile i at level j, the mean of the other profiles' valid
          // values at that level.
          float sum = 0.0f;

          int num_used = 0;

          for (int k = 0; k < num_used_profiles; k++) {

            if (k != i) {

              if (user_data[k][j] != -32768.0f) {

                sum += user_data[k][j];

                num_used++;

              }

            }

            // The row value is rewritten after each k, and the value left after the last k is the
            // mean over all other profiles. With values 10, 20 and 30, row 0 gets 25, row 1 gets
            // 20 and row 2 gets 15; if every other profile is missing, the row stays missing.
            if (num_used > 0) {

              return_array[i][j] = sum / (float) num_used;

            }
            else {

              return_array[i][j] = -32768.0f;

            }

          }

        }

      }

    }
    else if (baseline_profile == -2) {

      // Use level-specific average

      for (int j = 0; j < num_levels; j++) {

        // One mean over all profiles at this level, shared by every row: values 10, 20 and a
        // missing value give 15 for every profile.
        float sum = 0.0f;

        int num_used = 0;

        for (int k = 0; k < num_used_profiles; k++) {

          if (user_data[k][j] != -32768.0f) {

            sum += user_data[k][j];

            num_used++;

          }

        }

        for (int i = 0; i < num_used_profiles; i++) {

          if (num_used > 0) {

            return_array[i][j] = sum / (float) num_used;

          }
          else {

            return_array[i][j] = -32768.0f;

          }

        }

      }

    }

    // Rows are [profile][level], matching the profile arrays they are later compared with.
    return (return_array);

  }


  /**
   * Builds one reference TPW per comparison profile with the same baseline_profile rules as
   * buildBaselineArray, except that -1.0 is left out of the means along with -32768.
   */
  private float[] buildBaselineTPWArray(float site_data,
      float[] user_data) {

    // Build an empty array
    float[] return_array = new float[num_used_profiles];

    for (int i = 0; i < num_used_profiles; i++) {

      return_array[i] = -32768.0f;

    }

    if (baseline_profile >= 0) {

      // Use site data

      for (int j = 0; j < num_used_profiles; j++) {

        // A site baseline gives every profile the same TPW, even when that value is missing or -1.
        return_array[j] = site_data;

      }

    }
    else if (baseline_profile == -1) {

      // Use the other profiles

      for (int i = 0; i < num_used_profiles; i++) {

        float sum = 0.0f;

        int num_used = 0;

        for (int k = 0; k < num_used_profiles; k++) {

          if (k != i) {

            // Values of -1.0 are left out as well as missing ones; the water-vapor passes also
            // treat a profile TPW of -1 specially.
            if (user_data[k] != -32768.0f && user_data[k] != -1.0f) {

              sum += user_data[k];

              num_used++;

            }

          }

          // As in buildBaselineArray, the assignment runs after every k, and the value left after
          // the last k is the mean of the other profiles: values 2, -1 and 4 give row 0 the value
          // 4, row 1 the value 3 and row 2 the value 2.
          if (num_used > 0) {

            return_array[i] = sum / (float) num_used;

          }
          else {

            return_array[i] = -32768.0f;

          }

        }

      }

    }
    else if (baseline_profile == -2) {

      // Use the average of all profiles

      float sum = 0.0f;

      int num_used = 0;

      for (int k = 0; k < num_used_profiles; k++) {

        // Mean over all profiles, skipping missing and -1.0 values; with 2, -1 and 4 every row
        // gets 3.
        if (user_data[k] != -32768.0f && user_data[k] != -1.0f) {

          sum += user_data[k];

          num_used++;

        }

      }

      for (int i = 0; i < num_used_profiles; i++) {

        if (num_used > 0) {

          return_array[i] = sum / (float) num_used;

        }
        else {

          return_array[i] = -32768.0f;

        }

      }

    }

    return (return_array);

  }


  /**
   * Replaces the per-record file pairs with one averaged pair per bin. Each record pair is read,
   * assigned to a bin, added to per-bin sums and counts, and deleted; then a pair named rec<bin>
   * is written for every bin, num_used_records becomes the bin count and minimum_sample_size
   * becomes 2. Any exception is printed and leaves the directory in whatever state the method had
   * reached.
   */
  private void doDistribution() {

    try {

      //now build the bins
      int num_bins = 0;
      
      // Code 1 gives one bin per distinct baseline id, code 2 ten bins from two sea flags times
      // five latitude bands, code 3 an 18 by 36 grid of 10-degree boxes, and code 6 two bins; any
      // other code gives zero bins.
      if(distribution == 1) {
        
        // one bin per baseline site id
        num_bins = baseline_id_vector.size();
        
      }
      else if(distribution == 2) {
        
        // surface type times latitude band
        num_bins = 10;
        
      }
      else if(distribution == 3) {
        
        // 10 degree latitude/longitude boxes
        num_bins = Math.round(18.0f * 36.0f);
        
      }
      else if(distribution == 6) {
        
        // sea and land
        num_bins = 2;
        
      }
      
      // Each label later fills both the label slot and the id slot of its bin files, where a
      // record file holds its record label and baseline id.
      String[] labels = new String[num_bins];
      
      for(int i=0; i<num_bins; i++) {
        
        labels[i] = "";
        
        if(distribution == 1) {
          
          // Ids are trimmed only for the label; binning below looks up the untrimmed id in
          // baseline_id_vector.
          labels[i] = ((String) baseline_id_vector.elementAt(i)).trim();
          
        }
        else if(distribution == 2) {
          
          labels[i] = "Bin " +(i+1);
          
        }
        else if(distribution == 3) {
          
          float dLat = 90.0f;
          float dLon = 180.0f;
          float inc_step = 10.0f;
          
          // Grid labels give the centre of box i: row i / 36 and column i % 36, each mapped to -90
          // or -180 plus 10 per step plus 5. Box 478 is row 13 and column 10, centred at latitude
          // 45 and longitude -75.
          float dY = (int) (((float) i) / (2.0f*dLon/inc_step));
          float dX = ((float) i) % (2.0f*dLon/inc_step);
          
          dY = -dLat + (inc_step * dY) + (inc_step/2.0f);
          dX = -dLon + (inc_step * dX) + (inc_step/2.0f);
          
          labels[i] = EdgeUtils.oneDigit(dY) + "/" + EdgeUtils.oneDigit(dX);
          
        }
        else if(distribution == 6) {

          // For code 6 both entries are rewritten on every pass of the loop, ending as Sea for bin
          // 0 and Land for bin 1.
          labels[0] = "Sea";
          labels[1] = "Land";
          
        }
        
      }

      // Sums and counts are indexed [profile][level][bin], and every cell has its own count, so a
      // missing value lowers only that cell's count and not the whole level's.
      float[][][] temp_sum_before = new float[num_used_profiles][num_temp_levels][num_bins];
      int[][][] temp_count_before = new int[num_used_profiles][num_temp_levels][num_bins];
      float[][][] temp_sum_after = new float[num_used_profiles][num_temp_levels][num_bins];
      int[][][] temp_count_after = new int[num_used_profiles][num_temp_levels][num_bins];
      float[][][] temp_sum_differenced = new float[num_used_profiles][num_temp_levels][num_bins];
      int[][][] temp_count_differenced = new int[num_used_profiles][num_temp_levels][num_bins];
      float[][][] temp_sum_corrected = new float[num_used_profiles][num_temp_levels][num_bins];
      int[][][] temp_count_corrected = new int[num_used_profiles][num_temp_levels][num_bins];
      float[][][] wvap_sum_before = new float[num_used_profiles][num_wvap_levels][num_bins];
      int[][][] wvap_count_before = new int[num_used_profiles][num_wvap_levels][num_bins];
      float[][][] wvap_sum_after = new float[num_used_profiles][num_wvap_levels][num_bins];
      int[][][] wvap_count_after = new int[num_used_profiles][num_wvap_levels][num_bins];
      float[][][] wvap_sum_differenced = new float[num_used_profiles][num_wvap_levels][num_bins];
      int[][][] wvap_count_differenced = new int[num_used_profiles][num_wvap_levels][num_bins];
      float[][][] wvap_sum_corrected = new float[num_used_profiles][num_wvap_levels][num_bins];
      int[][][] wvap_count_corrected = new int[num_used_profiles][num_wvap_levels][num_bins];
      // The last two arrays of each record's wvap file, the reference TPW row and the profile TPW
      // values, are accumulated per profile and bin in these pairs.
      float[][] alt_sum_before = new float[num_used_profiles][num_bins];
      int[][] alt_count_before = new int[num_used_profiles][num_bins];
      float[][] alt_sum_after = new float[num_used_profiles][num_bins];
      int[][] alt_count_after = new int[num_used_profiles][num_bins];
      // These average the fifth and sixth objects of each wvap file, which in record files are the
      // distance and time-difference arrays.
      float[][] tpw_sum_before = new float[num_used_profiles][num_bins];
      int[][] tpw_count_before = new int[num_used_profiles][num_bins];
      float[][] tpw_sum_after = new float[num_used_profiles][num_bins];
      int[][] tpw_count_after = new int[num_used_profiles][num_bins];
      
      // initialize
      for(int a = 0; a<num_bins; a++) {
        
        for(int b = 0; b<num_used_profiles; b++) {
          
          for(int c=0; c< num_temp_levels; c++) {
            
            temp_sum_before[b][c][a] = 0.0f;
            temp_count_before[b][c][a] = 0;
            temp_sum_after[b][c][a] = 0.0f;
            temp_count_after[b][c][a] = 0;
            temp_sum_differenced[b][c][a] = 0.0f;
            temp_count_differenced[b][c][a] = 0;
            temp_sum_corrected[b][c][a] = 0.0f;
            temp_count_corrected[b][c][a] = 0;
            
          }
          
          for(int c=0; c< num_wvap_levels; c++) {
            
            wvap_sum_before[b][c][a] = 0.0f;
            wvap_count_before[b][c][a] = 0;
            wvap_sum_after[b][c][a] = 0.0f;
            wvap_count_after[b][c][a] = 0;
            wvap_sum_differenced[b][c][a] = 0.0f;
            wvap_count_differenced[b][c][a] = 0;
            wvap_sum_corrected[b][c][a] = 0.0f;
            wvap_count_corrected[b][c][a] = 0;
            
          }
          
          alt_sum_before[b][a] = 0.0f;
          alt_count_before[b][a] = 0;
          alt_sum_after[b][a] = 0.0f;
          alt_count_after[b][a] = 0;
          tpw_sum_before[b][a] = 0.0f;
          tpw_count_before[b][a] = 0;
          tpw_sum_after[b][a] = 0.0f;
          tpw_count_after[b][a] = 0;
          
        }
        
      }
      
      // cycle through each and build up bins
      // this goes long because we don't want to load every position into memory.
      // Rather, use a file-based approach.
      
      for(int i=0; i<num_used_records; i++) {
        
        // Records are read as rec0 to rec<num_used_records - 1>, the names readDataFromFile gave
        // them.
        String temp_file_name = temp_directory + System.getProperty("file.separator") + "rec" + i + "_temp.tmp";
        
        String wvap_file_name = temp_directory + System.getProperty("file.separator") + "rec" + i + "_wvap.tmp";
        
        File temp_file = new File(temp_file_name);
        
        File wvap_file = new File(wvap_file_name);
        
        // only records whose files both still exist are used
        if(temp_file.exists() && wvap_file.exists()) {
          
          ObjectInputStream ois_temp = new ObjectInputStream(new FileInputStream(temp_file_name));
          
          ObjectInputStream ois_wvap = new ObjectInputStream(new FileInputStream(wvap_file_name));
          
          // The read order must match the order the per-record files were written in: four level
          // arrays, X, Y, id, depth, latitude, longitude, year, month, baseline type, site id, two
          // baseline profiles and two sample-size arrays. The wvap file goes on with the
          // sea/non-sea array and the two altitude arrays. Only the wvap latitude, longitude,
          // baseline type, site id, X, Y and altitude values are used below.
          float[][] this_temp_after = (float[][]) ois_temp.readObject();
          float[][] this_temp_before = (float[][]) ois_temp.readObject();
          float[][] this_temp_differenced = (float[][]) ois_temp.readObject();
          float[][] this_temp_corrected = (float[][]) ois_temp.readObject();
          float[] this_temp_user_profile_x = (float[]) ois_temp.readObject();
          float[] this_temp_user_profile_y = (float[]) ois_temp.readObject();
          String this_temp_radiosonde_id = (String) ois_temp.readObject();
          int this_temp_radiosonde_depth = ois_temp.readInt();
          float this_temp_latitude = ois_temp.readFloat();
          float this_temp_longitude = ois_temp.readFloat();
          int this_temp_year = ois_temp.readInt();
          int this_temp_month = ois_temp.readInt();
          int this_temp_baseline_type = ois_temp.readInt();
          String this_temp_baseline_site_id = (String) ois_temp.readObject();
          float[] this_temp_baseline_profile = (float[]) ois_temp.readObject();
          float[] this_temp_middle_baseline_profile = (float[]) ois_temp.readObject();
          int[] this_temp_baseline_level_sample_size = (int[]) ois_temp.readObject();
          int[] this_temp_middle_baseline_level_sample_size = (int[]) ois_temp.readObject();
          
          // By position, the wvap reads map to what readDataFromFile wrote: this_wvap_after is the
          // profile array, this_wvap_before the reference, the next two the reference altitudes
          // and differences, user_profile_x and _y the distances and time differences, latitude
          // and longitude the baseline position, baseline_type the baseline sea flag and
          // baseline_site_id the baseline id.
          float[][] this_wvap_after = (float[][]) ois_wvap.readObject();
          float[][] this_wvap_before = (float[][]) ois_wvap.readObject();
          float[][] this_wvap_differenced = (float[][]) ois_wvap.readObject();
          float[][] this_wvap_corrected = (float[][]) ois_wvap.readObject();
          float[] this_wvap_user_profile_x = (float[]) ois_wvap.readObject();
          float[] this_wvap_user_profile_y = (float[]) ois_wvap.readObject();
          String this_wvap_radiosonde_id = (String) ois_wvap.readObject();
          int this_wvap_radiosonde_depth = ois_wvap.readInt();
          float this_wvap_latitude = ois_wvap.readFloat();
          float this_wvap_longitude = ois_wvap.readFloat();
          int this_wvap_year = ois_wvap.readInt();
          int this_wvap_month = ois_wvap.readInt();
          int this_wvap_baseline_type = ois_wvap.readInt();
          String this_wvap_baseline_site_id = (String) ois_wvap.readObject();
          float[] this_wvap_baseline_profile = (float[]) ois_wvap.readObject();
          float[] this_wvap_middle_baseline_profile = (float[]) ois_wvap.readObject();
          int[] this_wvap_baseline_level_sample_size = (int[]) ois_wvap.readObject();
          int[] this_wvap_middle_baseline_level_sample_size = (int[]) ois_wvap.readObject();
          ois_wvap.readObject(); // sea/non-sea array
          // The last two objects, named alt here, are the reference TPW row and the profile TPW
          // values.
          float[] this_alt_before = (float[]) ois_wvap.readObject();
          float[] this_alt_after = (float[]) ois_wvap.readObject();
          
          ois_temp.close();
          
          ois_wvap.close();
          
          // remove immediately
          temp_file.delete();
          
          // Deleting each pair as soon as it is read lets the bin files written below reuse the
          // rec<n> names without mixing with record files.
          wvap_file.delete();
          
          // decide what index it's in
          int index = -32768;
          
          if(distribution == 1) {
            
            // indexOf returns -1 for an id not in the vector, which the clamp below turns into bin
            // 0.
            index = baseline_id_vector.indexOf(this_wvap_baseline_site_id);
            
          }
          else if(distribution == 2) {
            
            // latitude band
            int K;
            
            // Latitude bands: K is 0 at 60 or more, 1 from 30, 2 from -30, 3 from -60 and 4 below
            // that; a missing latitude of -32768 falls into band 4.
            if(this_wvap_latitude >= 60.0f) {
              
              K = 0;
              
            }
            else if(this_wvap_latitude >= 30.0f) {
              
              K = 1;
              
            }
            else if(this_wvap_latitude >= -30.0f) {
              
              K = 2;
              
            }
            else if(this_wvap_latitude >= -60.0f) {
              
              K = 3;
              
            }
            else {
              
              K = 4;
              
            }
            
            // The bin is the sea flag times 5 plus the band, so a flag of 1 at latitude 45 lands
            // in bin 6; a missing flag gives a negative index that the clamp turns into bin 0.
            index = this_wvap_baseline_type * 5 + K;
            
          }
          else if(distribution == 3) {
            
            int num_lon_bins = 36;
            
            // The grid index is the 10-degree row counted from -90 times 36, plus the 10-degree
            // column counted from -180: latitude 45 and longitude -75 give 13 * 36 + 10 = 478.
            // Latitude 90 gives row 18, beyond the last row, and the clamp puts it into bin 647.
            index = (int) ((this_wvap_latitude + 90.0f) / 10.0f) * num_lon_bins
                + (int) ((this_wvap_longitude + 180.0f) / 10.0f);
            
          }
          else if(distribution == 6) {
            
            index = this_wvap_baseline_type;
            
          }
          
          // Clamping sends every out-of-range index, including missing positions and unknown ids,
          // to the first or the last bin instead of dropping the record.
          index = Math.max(index, 0); // ensure never under 0
          index = Math.min(index, num_bins-1); // ensure never over top edge
          
          // now accumulate the data
          
          for(int j=0; j<num_used_profiles; j++) {
            
            for(int k=0; k< num_temp_levels; k++) {
              
              // before and after
              if(this_temp_before[j][k] != -32768.0f && this_temp_after[j][k] != -32768.0f) {
                
                // The first two arrays are added together only where both are present, so their
                // means come from the same samples; the third and fourth arrays are added on their
                // own.
                temp_sum_before[j][k][index] += this_temp_before[j][k];
                
                temp_count_before[j][k][index]++;
                
                temp_sum_after[j][k][index] += this_temp_after[j][k];
                
                temp_count_after[j][k][index]++;
                
              }
              
              // differenced
              if(this_temp_differenced[j][k] != -32768.0f) {
                
                temp_sum_differenced[j][k][index] += this_temp_differenced[j][k];
                
                temp_count_differenced[j][k][index]++;
                
              }

              // corrected
              if(this_temp_corrected[j][k] != -32768.0f) {
                
                temp_sum_corrected[j][k][index] += this_temp_corrected[j][k];
                
                temp_count_corrected[j][k][index]++;
                
              }
              
            }
            
            for(int k=0; k< num_wvap_levels; k++) {
              
              // before and after
              if(this_wvap_before[j][k] != -32768.0f && this_wvap_after[j][k] != -32768.0f) {
                
                wvap_sum_before[j][k][index] += this_wvap_before[j][k];
                
                wvap_count_before[j][k][index]++;
                
                wvap_sum_after[j][k][index] += this_wvap_after[j][k];
                
                wvap_count_after[j][k][index]++;
                
              }
              
              // differenced
              if(this_wvap_differenced[j][k] != -32768.0f) {
                
                wvap_sum_differenced[j][k][index] += this_wvap_differenced[j][k];
                
                wvap_count_differenced[j][k][index]++;
                
              }

              // corrected
              if(this_wvap_corrected[j][k] != -32768.0f) {
                
                wvap_sum_corrected[j][k][index] += this_wvap_corrected[j][k];
                
                wvap_count_corrected[j][k][index]++;
                
              }
              
            }
            
            // alt
            if(this_alt_before[j] != -32768.0f && this_alt_after[j] != -32768.0f) {
              
              // The TPW rows are likewise added only as a pair.
              alt_sum_before[j][index] += this_alt_before[j];
              
              alt_count_before[j][index]++;
              
              alt_sum_after[j][index] += this_alt_after[j];
              
              alt_count_after[j][index]++;
              
              
            }
            
            // tpw
            if(this_wvap_user_profile_y[j] != -32768.0f) {
              
              // Despite the tpw names, these pairs average the sixth object (before) and the fifth
              // (after), and the averages go back to the same sixth and fifth positions of the bin
              // files.
              tpw_sum_before[j][index] += this_wvap_user_profile_y[j];
              
              tpw_count_before[j][index]++;
              
            }
            
            if(this_wvap_user_profile_x[j] != -32768.0f) {
              
              tpw_sum_after[j][index] += this_wvap_user_profile_x[j];
              
              tpw_count_after[j][index]++;
              
            }
            
          }
          
        }
        
      }
      
      // now go through and build up the means
      
      for(int i=0; i<num_bins; i++) {
        
        // create two files
        String temp_file_name = temp_directory + System.getProperty("file.separator") + "rec" + i + "_temp.tmp";
        
        // Bin files reuse the rec<n> names, one pair for every bin including empty ones, so later
        // passes read them exactly like record files.
        ObjectOutputStream oos_temp = new ObjectOutputStream(new FileOutputStream(temp_file_name));
        
        String wvap_file_name = temp_directory + System.getProperty("file.separator") + "rec" + i + "_wvap.tmp";
        
        ObjectOutputStream oos_wvap = new ObjectOutputStream(new FileOutputStream(wvap_file_name));
        
        float[][] average_temp_before = new float[num_used_profiles][num_temp_levels];
        float[][] average_temp_after = new float[num_used_profiles][num_temp_levels];
        float[][] average_temp_differenced = new float[num_used_profiles][num_temp_levels];
        float[][] average_temp_corrected = new float[num_used_profiles][num_temp_levels];
        float[] average_temp_user_profile_X = new float[num_used_profiles];
        Arrays.fill(average_temp_user_profile_X, -32768.0f);
        float[] average_temp_user_profile_Y = new float[num_used_profiles];
        Arrays.fill(average_temp_user_profile_Y, -32768.0f);
        // The bin label fills the label slot, the 1-based bin number the record index slot, and
        // zeros the position, date, time and sea flag slots.
        String average_temp_radiosonde_id = labels[i];
        int average_temp_radiosonde_depth = i+1;
        float average_temp_latitude = 0.0f;
        float average_temp_longitude = 0.0f;
        int average_temp_year = 0;
        int average_temp_month = 0;
        int average_temp_baseline_type = 0;
        String average_temp_baseline_site_id = labels[i];
        float[] average_temp_baseline_profile = new float[10]; // empty placeholder
        int[] average_temp_baseline_level_sample_size = new int[10]; // empty placeholder
        
        for(int j=0; j<num_used_profiles; j++) {
          
          // user profiles
          if(tpw_count_after[j][i] > 0) {
            
            // A bin with no valid values keeps -32768 from the Arrays.fill above.
            average_temp_user_profile_X[j] = tpw_sum_after[j][i] / ((float) tpw_count_after[j][i]);
            
          }
          
          if(tpw_count_before[j][i] > 0) {
            
            average_temp_user_profile_Y[j] = tpw_sum_before[j][i] / ((float) tpw_count_before[j][i]);
            
          }
          
          for(int k=0; k< num_temp_levels; k++) {
            
            average_temp_before[j][k] = -32768.0f;
            average_temp_after[j][k] = -32768.0f;
            average_temp_corrected[j][k] = -32768.0f;
            average_temp_differenced[j][k] = -32768.0f;
            
            // Each mean uses its own count, so the first two arrays share their counts while the
            // third and fourth may differ.
            if(temp_count_before[j][k][i] > 0) {
              
              average_temp_before[j][k] = temp_sum_before[j][k][i] / ((float) temp_count_before[j][k][i]);
              
            }
            
            if(temp_count_after[j][k][i] > 0) {
              
              average_temp_after[j][k] = temp_sum_after[j][k][i] / ((float) temp_count_after[j][k][i]);
              
            }
            
            if(temp_count_corrected[j][k][i] > 0) {
              
              average_temp_corrected[j][k] = temp_sum_corrected[j][k][i] / ((float) temp_count_corrected[j][k][i]);
              
            }
            
            if(temp_count_differenced[j][k][i] > 0) {
              
              average_temp_differenced[j][k] = temp_sum_differenced[j][k][i] / ((float) temp_count_differenced[j][k][i]);
              
            }
            
          }
          
        }
        
        // Written in the positions readDataFromFile uses: profile values first, reference second,
        // then the third and fourth level arrays.
        oos_temp.writeObject(average_temp_after);
        
        oos_temp.writeObject(average_temp_before);
        
        oos_temp.writeObject(average_temp_differenced);
        
        oos_temp.writeObject(average_temp_corrected);
        
        oos_temp.writeObject(average_temp_user_profile_X);
        
        oos_temp.writeObject(average_temp_user_profile_Y);
        
        oos_temp.writeObject(average_temp_radiosonde_id);
        
        oos_temp.writeInt(average_temp_radiosonde_depth);
        
        oos_temp.writeFloat(average_temp_latitude);
        
        oos_temp.writeFloat(average_temp_longitude);
        
        oos_temp.writeInt(average_temp_year);
        
        oos_temp.writeInt(average_temp_month);
        
        oos_temp.writeInt(average_temp_baseline_type);
        
        oos_temp.writeObject(average_temp_baseline_site_id);
        
        oos_temp.writeObject(average_temp_baseline_profile);
        
        oos_temp.writeObject(average_temp_baseline_profile);
        
        oos_temp.writeObject(average_temp_baseline_level_sample_size);
        
        oos_temp.writeObject(average_temp_baseline_level_sample_size);
        
        float[][] average_wvap_before = new float[num_used_profiles][num_wvap_levels];
        float[][] average_wvap_after = new float[num_used_profiles][num_wvap_levels];
        float[][] average_wvap_differenced = new float[num_used_profiles][num_wvap_levels];
        float[][] average_wvap_corrected = new float[num_used_profiles][num_wvap_levels];
        
        for(int j=0; j<num_used_profiles; j++) {
          
          for(int k=0; k< num_wvap_levels; k++) {
            
            average_wvap_before[j][k] = -32768.0f;
            average_wvap_after[j][k] = -32768.0f;
            average_wvap_corrected[j][k] = -32768.0f;
            average_wvap_differenced[j][k] = -32768.0f;
            
            if(wvap_count_before[j][k][i] > 0) {
              
              average_wvap_before[j][k] = wvap_sum_before[j][k][i] / ((float) wvap_count_before[j][k][i]);
              
            }
            
            if(wvap_count_after[j][k][i] > 0) {
              
              average_wvap_after[j][k] = wvap_sum_after[j][k][i] / ((float) wvap_count_after[j][k][i]);
              
            }
            
            if(wvap_count_corrected[j][k][i] > 0) {
              
              average_wvap_corrected[j][k] = wvap_sum_corrected[j][k][i] / ((float) wvap_count_corrected[j][k][i]);
              
            }
            
            if(wvap_count_differenced[j][k][i] > 0) {
              
              average_wvap_differenced[j][k] = wvap_sum_differenced[j][k][i] / ((float) wvap_count_differenced[j][k][i]);
              
            }
            
          }
          
        }
        
        oos_wvap.writeObject(average_wvap_after);
        
        oos_wvap.writeObject(average_wvap_before);
        
        oos_wvap.writeObject(average_wvap_differenced);
        
        oos_wvap.writeObject(average_wvap_corrected);
        
        // The wvap bin file repeats the fifth and sixth averages, the label and the fixed fields
        // computed for the temp file, so both files of a bin hold the same values there.
        oos_wvap.writeObject(average_temp_user_profile_X);
        
        oos_wvap.writeObject(average_temp_user_profile_Y);
        
        oos_wvap.writeObject(average_temp_radiosonde_id);
        
        oos_wvap.writeInt(average_temp_radiosonde_depth);
        
        oos_wvap.writeFloat(average_temp_latitude);
        
        oos_wvap.writeFloat(average_temp_longitude);
        
        oos_wvap.writeInt(average_temp_year);
        
        oos_wvap.writeInt(average_temp_month);
        
        oos_wvap.writeInt(average_temp_baseline_type);
        
        oos_wvap.writeObject(average_temp_baseline_site_id);
        
        oos_wvap.writeObject(average_temp_baseline_profile);
        
        oos_wvap.writeObject(average_temp_baseline_profile);
        
        oos_wvap.writeObject(average_temp_baseline_level_sample_size);
        
        oos_wvap.writeObject(average_temp_baseline_level_sample_size);
        
        // alt numbers
        float[] average_alt_before = new float[num_used_profiles];
        float[] average_alt_after = new float[num_used_profiles];
        
        for(int j=0; j<num_used_profiles; j++) {
          
          average_alt_before[j] = -32768.0f;
          
          average_alt_after[j] = -32768.0f;
          
          // alt
          if(alt_count_before[j][i] > 0) {
            
            average_alt_before[j] = alt_sum_before[j][i] / ((float) alt_count_before[j][i]);
            
          }
          
          if(alt_count_after[j][i] > 0) {
            
            average_alt_after[j] = alt_sum_after[j][i] / ((float) alt_count_after[j][i]);
            
          }
          
        }
        
        // Ends with the sea-flag slot and the two TPW means, matching the last three objects of a
        // record's wvap file.
        oos_wvap.writeObject(average_temp_baseline_level_sample_size); // sea/non-sea slot
        oos_wvap.writeObject(average_alt_before);
        
        oos_wvap.writeObject(average_alt_after);
        
        oos_temp.close();
        
        oos_wvap.close();
        
      }
      
      // From here on the statistics passes see one sample per bin: num_used_records counts bins,
      // and at least two directory entries are required.
      num_used_records = num_bins;
      
      num_used_records = num_bins;
      
      minimum_sample_size = 2;
      
    }
    catch (Exception e) {
      
      e.printStackTrace();
      
    }
    
  }


    /**
     * Second binning method, for codes 4 (one bin per baseline id) and 5 (10-degree grid). It
     * reads every record pair into per-bin sums and counts, deletes every entry of the working
     * directory, and writes one rec<bin> pair per bin with averaged arrays in the record
     * positions. It opens each record without checking that the file exists and leaves
     * minimum_sample_size unchanged.
     */
    private void doDistribution2() {
        try {
            // week indexes bins and month indexes profiles throughout this method.
            int week;
            int month;

            int total_distributions = 0;

            // Code 4 counts distinct baseline ids and code 5 the 648 boxes of an 18 by 36 grid;
            // any other code gives zero bins.
            if (distribution == 4) {
                // One distribution per baseline id
                total_distributions = baseline_id_vector.size();
            } else if (distribution == 5) {
                // Then this is location distribution and it is tracked in 10-degree tiles
                total_distributions = 18 * 36;
            }

            String[] distribution_label = new String[total_distributions];

            for (int i = 0; i < total_distributions; i++) {
                distribution_label[i] = "";

                if (distribution == 4) {
                    distribution_label[i] = ((String) baseline_id_vector.elementAt(i)).trim();

                } else if (distribution == 5) {
                    float lon_steps = 36.0f;
                    float lat_steps = 18.0f;
                    // The label is the box centre: latitude -90 + 10 * (i / 36, rounded down) + 5
                    // and longitude -180 + 10 * (i % 36) + 5, so box 0 is centred at -85 and -175.
                    distribution_label[i] = EdgeUtils.oneDigit(-90.0f + ((int) (i / lon_steps)) * 10.0f + 5.0f) + "/" + EdgeUtils.oneDigit(-180.0f + ((float) (i % lon_steps)) * 10.0f + 5.0f);

                }
            }

            // Each sum array has a matching count array indexed [profile][level][bin], or
            // [profile][bin] for the per-profile rows.
            float[][][] temp_sfc_avg_sums = new float[num_used_profiles][num_temp_levels][total_distributions];
            int[][][] temp_sfc_num_vals = new int[num_used_profiles][num_temp_levels][total_distributions];

            float[][][] temp_trop_avg_sums = new float[num_used_profiles][num_temp_levels][total_distributions];
            int[][][] temp_trop_num_vals = new int[num_used_profiles][num_temp_levels][total_distributions];

            float[][][] temp_virt_trop_avg_sums = new float[num_used_profiles][num_temp_levels][total_distributions];
            int[][][] temp_virt_trop_num_vals = new int[num_used_profiles][num_temp_levels][total_distributions];

            float[][][] temp_wvap_trop_avg_sums = new float[num_used_profiles][num_temp_levels][total_distributions];
            int[][][] temp_wvap_trop_num_vals = new int[num_used_profiles][num_temp_levels][total_distributions];

            float[][][] wvap_sfc_avg_sums = new float[num_used_profiles][num_wvap_levels][total_distributions];
            int[][][] wvap_sfc_num_vals = new int[num_used_profiles][num_wvap_levels][total_distributions];

            float[][][] wvap_trop_avg_sums = new float[num_used_profiles][num_wvap_levels][total_distributions];
            int[][][] wvap_trop_num_vals = new int[num_used_profiles][num_wvap_levels][total_distributions];

            float[][][] temp_wvap_avg_sums = new float[num_used_profiles][num_wvap_levels][total_distributions];
            int[][][] temp_wvap_num_vals = new int[num_used_profiles][num_wvap_levels][total_distributions];

            float[][][] wvap_trop_temp_avg_sums = new float[num_used_profiles][num_wvap_levels][total_distributions];
            int[][][] wvap_trop_temp_num_vals = new int[num_used_profiles][num_wvap_levels][total_distributions];

            float[][] hght_sfc_avg_sums = new float[num_used_profiles][total_distributions];
            int[][] hght_sfc_num_vals = new int[num_used_profiles][total_distributions];

            float[][] hght_trop_avg_sums = new float[num_used_profiles][total_distributions];
            int[][] hght_trop_num_vals = new int[num_used_profiles][total_distributions];

            float[][] wvap_trop_clim_avg_sums = new float[num_used_profiles][total_distributions];
            int[][] wvap_trop_clim_num_vals = new int[num_used_profiles][total_distributions];

            float[][] wvap_sfc_clim_avg_sums = new float[num_used_profiles][total_distributions];
            int[][] wvap_sfc_clim_num_vals = new int[num_used_profiles][total_distributions];

            for (week = 0; week < total_distributions; week++) {
                for (month = 0; month < num_used_profiles; month++) {
                    int i;
                    for (i = 0; i < num_temp_levels; i++) {
                        temp_sfc_avg_sums[month][i][week] = 0.0f;
                        temp_sfc_num_vals[month][i][week] = 0;
                        temp_trop_avg_sums[month][i][week] = 0.0f;
                        temp_trop_num_vals[month][i][week] = 0;
                        temp_virt_trop_avg_sums[month][i][week] = 0.0f;
                        temp_virt_trop_num_vals[month][i][week] = 0;
                        temp_wvap_trop_avg_sums[month][i][week] = 0.0f;
                        temp_wvap_trop_num_vals[month][i][week] = 0;
                    }

                    for (i = 0; i < num_wvap_levels; i++) {
                        wvap_sfc_avg_sums[month][i][week] = 0.0f;
                        wvap_sfc_num_vals[month][i][week] = 0;
                        wvap_trop_avg_sums[month][i][week] = 0.0f;
                        wvap_trop_num_vals[month][i][week] = 0;
                        temp_wvap_avg_sums[month][i][week] = 0.0f;
                        temp_wvap_num_vals[month][i][week] = 0;
                        wvap_trop_temp_avg_sums[month][i][week] = 0.0f;
                        wvap_trop_temp_num_vals[month][i][week] = 0;
                    }

                    hght_sfc_avg_sums[month][week] = 0.0f;
                    hght_sfc_num_vals[month][week] = 0;
                    hght_trop_avg_sums[month][week] = 0.0f;
                    hght_trop_num_vals[month][week] = 0;
                    wvap_trop_clim_avg_sums[month][week] = 0.0f;
                    wvap_trop_clim_num_vals[month][week] = 0;
                    wvap_sfc_clim_avg_sums[month][week] = 0.0f;
                    wvap_sfc_clim_num_vals[month][week] = 0;
                }
            }

            for (int k = 0; k < num_used_records; k++) {

                // Record files are read as rec0 to rec<num_used_records - 1>; a missing file
                // throws, and the exception ends the whole method.
                String temp_filename = temp_directory + System.getProperty("file.separator") + "rec" + k + "_temp.tmp";

                ObjectInputStream oiS_temp = new ObjectInputStream(new FileInputStream(temp_filename));

                temp_filename = temp_directory + System.getProperty("file.separator") + "rec" + k + "_wvap.tmp";

                ObjectInputStream oiS_wvap = new ObjectInputStream(new FileInputStream(temp_filename));

                // By position these are the profile values, reference, reference altitude and
                // difference arrays, then the distances and time differences, whatever the local
                // names say.
                float[][] data_temp_sfc = (float[][]) oiS_temp.readObject();
                float[][] data_temp_trop = (float[][]) oiS_temp.readObject();
                float[][] data_temp_virt_trop = (float[][]) oiS_temp.readObject();
                float[][] data_wvap_temp_trop = (float[][]) oiS_temp.readObject();
                float[] data_temp_sfc_climo = (float[]) oiS_temp.readObject();
                float[] data_temp_trop_climo = (float[]) oiS_temp.readObject();
                String data_time = (String) oiS_temp.readObject();
                int data_max_num_levels = oiS_temp.readInt();
                float data_site_latitude = oiS_temp.readFloat();
                float data_site_longitude = oiS_temp.readFloat();
                int data_temp_trop_climo_level = oiS_temp.readInt();
                int data_wvap_trop_climo_level = oiS_temp.readInt();
                int data_num_temp_levels = oiS_temp.readInt();
                // The temp file's scalar fields and trailing arrays are read here to advance the
                // stream; the bin is chosen from the wvap file below.
                String site = (String) oiS_temp.readObject();
                float[] data_temp_sfc_sd = (float[]) oiS_temp.readObject();
                float[] data_temp_trop_sd = (float[]) oiS_temp.readObject();
                int[] temp_sfc_sig_levels = (int[]) oiS_temp.readObject();
                int[] temp_trop_sig_levels = (int[]) oiS_temp.readObject();

                float[][] data_wvap_sfc = (float[][]) oiS_wvap.readObject();
                float[][] data_wvap_trop = (float[][]) oiS_wvap.readObject();
                float[][] wvap_temp_trop = (float[][]) oiS_wvap.readObject();
                float[][] wvap_temp_trop_climo = (float[][]) oiS_wvap.readObject();
                float[] data_wvap_sfc_climo = (float[]) oiS_wvap.readObject();
                float[] wvap_trop_climo = (float[]) oiS_wvap.readObject();
                String temp_data_time = (String) oiS_wvap.readObject();
                int temp_data_max_num_levels = oiS_wvap.readInt();
                // The wvap file's baseline latitude, longitude and id choose the bin.
                float wvap_site_latitude = oiS_wvap.readFloat();
                float wvap_site_longitude = oiS_wvap.readFloat();
                int temp_data_temp_trop_climo_level = oiS_wvap.readInt();
                int temp_data_wvap_trop_climo_level = oiS_wvap.readInt();
                int data_num_wvap_levels = oiS_wvap.readInt();
                String wvap_site = (String) oiS_wvap.readObject();
                float[] data_wvap_sfc_sd = (float[]) oiS_wvap.readObject();
                float[] data_wvap_trop_sd = (float[]) oiS_wvap.readObject();
                int[] wvap_sfc_sig_levels = (int[]) oiS_wvap.readObject();
                int[] wvap_trop_sig_levels = (int[]) oiS_wvap.readObject();
                oiS_wvap.readObject(); // sea/non-sea array
                // The last two objects are the reference TPW row and the profile TPW values.
                float[] data_hght_sfc = (float[]) oiS_wvap.readObject();
                float[] data_hght_trop = (float[]) oiS_wvap.readObject();

                int week_number = -32768;

                if (distribution == 4) {
                    // Then do combined distribution
                    week_number = baseline_id_vector.indexOf(wvap_site);
                } else if (distribution == 5) {
                    int lon_steps = 36;
                    int lat_steps = 18;
                    // Same grid formula as doDistribution: latitude 45 and longitude -75 give 13 *
                    // 36 + 10 = 478.
                    week_number = (int) ((wvap_site_latitude + 90.0f) / 10.0f) * lon_steps + (int) ((wvap_site_longitude + 180.0f) / 10.0f);
                }

                // Unknown ids (-1) and positions outside the grid are clamped into bin 0 or the
                // last bin.
                week_number = (Math.min(Math.max(week_number, 0), total_distributions - 1));

                for (month = 0; month < num_used_profiles; month++) {
                    for (int i = 0; i < num_temp_levels; i++) {
                        // As in doDistribution, the first two arrays are summed only where both
                        // are present, and the third and fourth separately.
                        if ((data_temp_sfc[month][i] != -32768.0f) && (data_temp_trop[month][i] != -32768.0f)) {
                            temp_sfc_avg_sums[month][i][week_number] += data_temp_sfc[month][i];
                            temp_sfc_num_vals[month][i][week_number]++;
                            temp_trop_avg_sums[month][i][week_number] += data_temp_trop[month][i];
                            temp_trop_num_vals[month][i][week_number]++;
                        }
                        if (data_temp_virt_trop[month][i] != -32768.0f) {
                            temp_virt_trop_avg_sums[month][i][week_number] += data_temp_virt_trop[month][i];
                            temp_virt_trop_num_vals[month][i][week_number]++;
                        }

                        if (data_wvap_temp_trop[month][i] != -32768.0f) {
                            temp_wvap_trop_avg_sums[month][i][week_number] += data_wvap_temp_trop[month][i];
                            temp_wvap_trop_num_vals[month][i][week_number]++;
                        }
                    }
                    for (int i = 0; i < num_wvap_levels; i++) {
                        if ((data_wvap_sfc[month][i] != -32768.0f) && (data_wvap_trop[month][i] != -32768.0f)) {
                            wvap_sfc_avg_sums[month][i][week_number] += data_wvap_sfc[month][i];
                            wvap_sfc_num_vals[month][i][week_number]++;
                            wvap_trop_avg_sums[month][i][week_number] += data_wvap_trop[month][i];
                            wvap_trop_num_vals[month][i][week_number]++;
                        }
                        if (wvap_temp_trop[month][i] != -32768.0f) {
                            temp_wvap_avg_sums[month][i][week_number] += wvap_temp_trop[month][i];
                            temp_wvap_num_vals[month][i][week_number]++;
                        }
                        if (wvap_temp_trop_climo[month][i] != -32768.0f) {
                            wvap_trop_temp_avg_sums[month][i][week_number] += wvap_temp_trop_climo[month][i];
                            wvap_trop_temp_num_vals[month][i][week_number]++;
                        }
                    }

                    // The TPW pair is summed together, while the wvap file's distances and time
                    // differences are summed one by one below.
                    if ((data_hght_sfc[month] != -32768.0f) && (data_hght_trop[month] != -32768.0f)) {
                        hght_sfc_avg_sums[month][week_number] += data_hght_sfc[month];
                        hght_sfc_num_vals[month][week_number]++;
                        hght_trop_avg_sums[month][week_number] += data_hght_trop[month];
                        hght_trop_num_vals[month][week_number]++;
                    }
                    if (wvap_trop_climo[month] != -32768.0f) {
                        wvap_trop_clim_avg_sums[month][week_number] += wvap_trop_climo[month];
                        wvap_trop_clim_num_vals[month][week_number]++;
                    }
                    if (data_wvap_sfc_climo[month] != -32768.0f) {
                        wvap_sfc_clim_avg_sums[month][week_number] += data_wvap_sfc_climo[month];
                        wvap_sfc_clim_num_vals[month][week_number]++;
                    }
                }

                oiS_temp.close();
                oiS_wvap.close();
            }

            // Clean out old temp files

            File grim_reaper = new File(temp_directory);

            // Every entry of the working directory is deleted here, not just the record files read
            // above, before the bin files are written under the rec<n> names.
            File[] worthless_files = grim_reaper.listFiles();

            if (worthless_files != null) {
                for (int x = 0; x < worthless_files.length; x++) {
                    worthless_files[x].delete();
                }
            }

            for (week = 0; week < total_distributions; week++) {
                String temp_filename = temp_directory + System.getProperty("file.separator") + "rec" + week + "_temp.tmp";

                ObjectOutputStream oiS_temp = new ObjectOutputStream(new FileOutputStream(temp_filename));

                temp_filename = temp_directory + System.getProperty("file.separator") + "rec" + week + "_wvap.tmp";

                ObjectOutputStream oiS_wvap = new ObjectOutputStream(new FileOutputStream(temp_filename));

                float[][] new_data_temp_sfc = new float[num_used_profiles][num_temp_levels];
                float[][] new_data_temp_trop = new float[num_used_profiles][num_temp_levels];
                float[][] new_data_temp_virt_trop = new float[num_used_profiles][num_temp_levels];
                float[][] new_data_wvap_temp_trop = new float[num_used_profiles][num_temp_levels];

                float[] new_wvap_trop_climo = new float[num_used_profiles];
                // Per-profile means start missing and stay so for bins without samples.
                Arrays.fill(new_wvap_trop_climo, -32768.0f);
                float[] new_wvap_sfc_climo = new float[num_used_profiles];
                Arrays.fill(new_wvap_sfc_climo, -32768.0f);

                for (int x = 0; x < num_used_profiles; x++) {
                    if (wvap_trop_clim_num_vals[x][week] > 0) {
                        new_wvap_trop_climo[x] = wvap_trop_clim_avg_sums[x][week] / (float) wvap_trop_clim_num_vals[x][week];
                    }
                    if (wvap_sfc_clim_num_vals[x][week] > 0) {
                        new_wvap_sfc_climo[x] = wvap_sfc_clim_avg_sums[x][week] / (float) wvap_sfc_clim_num_vals[x][week];
                    }
                    for (int y = 0; y < num_temp_levels; y++) {

                        // Level means default to -32768 and are replaced only where the bin has at
                        // least one sample.
                        new_data_temp_sfc[x][y] = -32768.0f;
                        new_data_temp_trop[x][y] = -32768.0f;
                        new_data_temp_virt_trop[x][y] = -32768.0f;
                        new_data_wvap_temp_trop[x][y] = -32768.0f;

                        if (temp_sfc_num_vals[x][y][week] > 0) {
                            new_data_temp_sfc[x][y] = temp_sfc_avg_sums[x][y][week] / (float) temp_sfc_num_vals[x][y][week];
                        }
                        if (temp_trop_num_vals[x][y][week] > 0) {
                            new_data_temp_trop[x][y] = temp_trop_avg_sums[x][y][week] / (float) temp_trop_num_vals[x][y][week];
                        }
                        if (temp_virt_trop_num_vals[x][y][week] > 0) {
                            new_data_temp_virt_trop[x][y] = temp_virt_trop_avg_sums[x][y][week] / (float) temp_virt_trop_num_vals[x][y][week];
                        }
                        if (temp_wvap_trop_num_vals[x][y][week] > 0) {
                            new_data_wvap_temp_trop[x][y] = temp_wvap_trop_avg_sums[x][y][week] / (float) temp_wvap_trop_num_vals[x][y][week];
                        }
                    }
                }

                // The temp bin file mirrors the record layout: four level arrays first, then two
                // per-profile means in the fifth and sixth places.
                oiS_temp.writeObject(new_data_temp_sfc);
                oiS_temp.writeObject(new_data_temp_trop);
                oiS_temp.writeObject(new_data_temp_virt_trop);
                oiS_temp.writeObject(new_data_wvap_temp_trop);

                // Both bin files take their fifth and sixth objects from the wvap records'
                // distance and time-difference means.
                oiS_temp.writeObject(new_wvap_sfc_climo);
                oiS_temp.writeObject(new_wvap_trop_climo);

                oiS_temp.writeObject(distribution_label[week]);
                // The 1-based bin number goes in the record index slot, and the following zeros
                // fill the position, date, time and sea flag slots.
                oiS_temp.writeInt(week + 1);
                oiS_temp.writeFloat(0.0f);
                oiS_temp.writeFloat(0.0f);
                oiS_temp.writeInt(0);
                oiS_temp.writeInt(0);
                oiS_temp.writeInt(0);

                oiS_temp.writeObject(distribution_label[week]);

                float[] empty_clim = new float[10];
                int[] empty_levels = new int[10];

                // Zero-filled arrays of length 10 occupy the four per-profile slots after the id.
                oiS_temp.writeObject(empty_clim);
                oiS_temp.writeObject(empty_clim);
                oiS_temp.writeObject(empty_levels);
                oiS_temp.writeObject(empty_levels);

                float[][] new_data_wvap_sfc = new float[num_used_profiles][num_wvap_levels];
                float[][] new_data_wvap_trop = new float[num_used_profiles][num_wvap_levels];
                float[][] new_wvap_temp_trop = new float[num_used_profiles][num_wvap_levels];
                float[][] new_wvap_temp_trop_climo = new float[num_used_profiles][num_wvap_levels];

                float[] new_data_hght_sfc = new float[num_used_profiles];
                float[] new_data_hght_trop = new float[num_used_profiles];

                for (int x = 0; x < num_used_profiles; x++) {

                    new_data_hght_sfc[x] = -32768.0f;
                    new_data_hght_trop[x] = -32768.0f;

                    if (hght_sfc_num_vals[x][week] > 0) {
                        new_data_hght_sfc[x] = hght_sfc_avg_sums[x][week] / (float) hght_sfc_num_vals[x][week];
                    }
                    if (hght_trop_num_vals[x][week] > 0) {
                        new_data_hght_trop[x] = hght_trop_avg_sums[x][week] / (float) hght_trop_num_vals[x][week];
                    }

                    for (int y = 0; y < num_wvap_levels; y++) {
                        new_data_wvap_sfc[x][y] = -32768.0f;
                        new_data_wvap_trop[x][y] = -32768.0f;
                        new_wvap_temp_trop[x][y] = -32768.0f;
                        new_wvap_temp_trop_climo[x][y] = -32768.0f;

                        if (wvap_sfc_num_vals[x][y][week] > 0) {
                            new_data_wvap_sfc[x][y] = wvap_sfc_avg_sums[x][y][week] / (float) wvap_sfc_num_vals[x][y][week];
                        }
                        if (wvap_trop_num_vals[x][y][week] > 0) {
                            new_data_wvap_trop[x][y] = wvap_trop_avg_sums[x][y][week] / (float) wvap_trop_num_vals[x][y][week];
                        }

                        if (temp_wvap_num_vals[x][y][week] > 0) {
                            new_wvap_temp_trop[x][y] = temp_wvap_avg_sums[x][y][week] / (float) temp_wvap_num_vals[x][y][week];
                        }
                        if (wvap_trop_temp_num_vals[x][y][week] > 0) {
                            new_wvap_temp_trop_climo[x][y] = wvap_trop_temp_avg_sums[x][y][week] / (float) wvap_trop_temp_num_vals[x][y][week];
                        }
                    }
                }

                oiS_wvap.writeObject(new_data_wvap_sfc);
                oiS_wvap.writeObject(new_data_wvap_trop);
                oiS_wvap.writeObject(new_wvap_temp_trop);
                oiS_wvap.writeObject(new_wvap_temp_trop_climo);

                oiS_wvap.writeObject(new_wvap_sfc_climo);
                oiS_wvap.writeObject(new_wvap_trop_climo);

                oiS_wvap.writeObject(distribution_label[week]);
                oiS_wvap.writeInt(week + 1);
                oiS_wvap.writeFloat(0.0f);
                oiS_wvap.writeFloat(0.0f);
                oiS_wvap.writeInt(0);
                oiS_wvap.writeInt(0);
                oiS_wvap.writeInt(0);

                oiS_wvap.writeObject(distribution_label[week]);

                oiS_wvap.writeObject(empty_clim);
                oiS_wvap.writeObject(empty_clim);
                oiS_wvap.writeObject(empty_levels);
                oiS_wvap.writeObject(empty_levels);
                // The sea-flag slot holds a zero int array, followed by the reference and profile
                // TPW means, so the file ends like a record's wvap file.
                oiS_wvap.writeObject(empty_levels); // sea/non-sea slot
                oiS_wvap.writeObject(new_data_hght_sfc);
                oiS_wvap.writeObject(new_data_hght_trop);

                oiS_temp.close();
                oiS_wvap.close();
            }

            // Later passes treat each bin pair as one sample.
            num_used_records = total_distributions;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



   /**
    * Computes temperature statistics per profile and level from every _temp.tmp file in the
    * working directory, in two passes. The first pass averages the first (profile) and second
    * (reference) arrays over levels where all profiles have both values; the second sums
    * differences, their squares and deviation products around those means, and tracks the extreme
    * differences. The per-level results then go to writeStatistics.
    */
   private void calculateTemperatureStats(DataOutputStream out)
   {
      try
      {
         int[] num_samples_at_level = new int[num_temp_levels];
         Arrays.fill(num_samples_at_level, 0);

         float[] largest_delta_at_level = new float[num_temp_levels];
         Arrays.fill(largest_delta_at_level, 0.0f);


         float[][] out_temp_mean = new float[num_used_profiles][num_temp_levels];
         float[][] out_temp_bias = new float[num_used_profiles][num_temp_levels];
         float[][] out_temp_std = new float[num_used_profiles][num_temp_levels];
         float[][] out_temp_rms = new float[num_used_profiles][num_temp_levels];
         float[][] out_temp_correlation = new float[num_used_profiles][num_temp_levels];
         float[][] out_extra_a = new float[num_used_profiles][num_temp_levels];
         float[][] out_extra_b = new float[num_used_profiles][num_temp_levels];
         float[][] out_min_diff = new float[num_used_profiles][num_temp_levels];
         float[][] out_max_diff = new float[num_used_profiles][num_temp_levels];
         String[][] out_min_diff_info = new String[num_used_profiles][num_temp_levels];
         String[][] out_max_diff_info = new String[num_used_profiles][num_temp_levels];

         // sets_processed ends as 0 or 1, so the final division by it either leaves every value
         // unchanged or is skipped.
         int sets_processed = 0;
         for (int p=0; p<num_used_profiles; p++)
         for (int l=0; l<num_temp_levels; l++)
         {
            out_temp_mean[p][l] = 0.0f;
            out_temp_bias[p][l] = 0.0f;
            out_temp_std[p][l] = 0.0f;
            out_temp_rms[p][l] = 0.0f;
            out_temp_correlation[p][l] = 0.0f;
            out_extra_a[p][l] = 0.0f;
            out_extra_b[p][l] = 0.0f;
            // Extremes start at 0, so the reported minimum difference is never above 0 and the
            // maximum never below 0; with no negative difference the minimum stays 0 and its label
            // stays empty.
            out_min_diff[p][l] = 0.0f;
            out_max_diff[p][l] = 0.0f;
            out_min_diff_info[p][l] = "";
            out_max_diff_info[p][l] = "";
         }


         // The whole directory is listed, so the threshold below counts every entry, while the
         // loops read only names ending in _temp.tmp.
         File file_list[] = (new File(temp_directory)).listFiles();



         // With too few entries everything stays missing: the sample counts stay 0, and the final
         // loop and the writer mark every level missing.
         if (file_list.length >= minimum_sample_size)
         {
            sets_processed++;

            // sums and means of the model and baseline temperatures; -32768 marks missing means
            float[][] sum_model = new float[num_used_profiles][num_temp_levels];
            float[][] sum_baseline = new float[num_used_profiles][num_temp_levels];
            float[][] mean_model = new float[num_used_profiles][num_temp_levels];
            float[][] mean_baseline = new float[num_used_profiles][num_temp_levels];
            int[] num_baseline_samples_at_level = new int[num_temp_levels];

            Arrays.fill(num_baseline_samples_at_level, 0);
            for (int l=0; l<num_temp_levels; l++)
            for (int p=0; p<num_used_profiles; p++)
            {
               sum_model[p][l] = 0.0f;
               sum_baseline[p][l] = 0.0f;

               // A mean stays -32768 at levels where no file had a complete set of values.
               mean_model[p][l] = -32768.0f;
               mean_baseline[p][l] = -32768.0f;
            }


            // find the mean model and baseline temperatures by pressure level
            for (int i=0; i<file_list.length; i++)
            {
               String filename = file_list[i].getAbsolutePath();
               if (filename.endsWith("_temp.tmp"))
               {
                  ObjectInputStream in = new ObjectInputStream(new FileInputStream(filename));
                  float[][] temp_model = (float[][]) in.readObject();
                  float[][] temp_baseline = (float[][]) in.readObject();
    
                  for (int l=0; l<num_temp_levels; l++)
                  {
                     // A level enters only when every profile has both a profile and a reference
                     // value there, so all profiles are averaged over the same samples.
                     boolean all_data_is_present = true;
                     for (int p=0; p<num_used_profiles; p++)
                     {
                        if (temp_baseline[p][l] == -32768.0f) all_data_is_present = false;
                        if (temp_model[p][l] == -32768.0f) all_data_is_present = false;
                     }

                     if (all_data_is_present)
                     {
                        num_baseline_samples_at_level[l]++;
                        for (int p=0; p<num_used_profiles; p++)
                        {
                           sum_baseline[p][l] += temp_baseline[p][l];
                           sum_model[p][l] += temp_model[p][l];
                        }
                     }
                  }
                  in.close();
               }
            }

            // calculate mean model and baseline temperatures for the levels that have samples
            for (int p=0; p<num_used_profiles; p++)
            for (int l=0; l<num_temp_levels; l++)
               if (num_baseline_samples_at_level[l] > 0)
               {
                  // Both means divide by the per-level count shared by all profiles.
                  mean_baseline[p][l] = sum_baseline[p][l] / num_baseline_samples_at_level[l];
                  mean_model[p][l] = sum_model[p][l] / num_baseline_samples_at_level[l];
               }


            // calculate the needed quantities from the sum model and sum baseline values
            int[] sample_count = new int[num_temp_levels];
            Arrays.fill(sample_count, 0);

            float[] temp_bias_sum = new float[num_temp_levels];
            Arrays.fill(temp_bias_sum, 0.0f);


            // declare and initialize working arrays
            float[][] temp_sum = new float[num_used_profiles][num_temp_levels];
            float[][] temp_bias = new float[num_used_profiles][num_temp_levels];
            float[][] temp_square = new float[num_used_profiles][num_temp_levels];
            // Centred cross-products and sums of squares about the first-pass means, used for the
            // squared correlation below.
            float[][] sum_sour_rop = new float[num_used_profiles][num_temp_levels];  // sum sour * rop
            float[][] sum_sour_sour = new float[num_used_profiles][num_temp_levels]; // sum sour * sour
            float[][] sum_rop_rop = new float[num_used_profiles][num_temp_levels];   // sum rop * rop
            float[][] ch14_sum = new float[num_used_profiles][num_temp_levels];
            float[][] tot_ozn_sum = new float[num_used_profiles][num_temp_levels];

            for (int p=0; p<num_used_profiles; p++)
            for (int l=0; l<num_temp_levels; l++)
            {
               temp_sum[p][l] = 0.0f;
               temp_bias[p][l] = 0.0f;
               temp_square[p][l] = 0.0f;
               sum_sour_rop[p][l] = 0.0f;
               sum_sour_sour[p][l] = 0.0f;
               sum_rop_rop[p][l] = 0.0f;
               ch14_sum[p][l] = 0.0f;
               tot_ozn_sum[p][l] = 0.0f;
            }


            for (int i=0; i<file_list.length; i++)
            {
               String filename = file_list[i].getAbsolutePath();
               if (filename.endsWith("_temp.tmp"))
               {
                  // One tick per temp file read in this pass.
                  if (show_progress)
                  {
                     progress_count++;
                     progress_monitor.setProgress(progress_count);
                  }

                  ObjectInputStream in = new ObjectInputStream(new FileInputStream(filename));
        
                  float[][] temp_model = (float[][]) in.readObject();
                  float[][] temp_baseline = (float[][]) in.readObject();

                  // skip two stored objects that are not used here
                  in.readObject();
                  // The third and fourth objects, the reference altitude values and differences in
                  // record files, are read past here.
                  in.readObject();

                  // The fifth and sixth objects are per-profile arrays (distances and time
                  // differences in record files), and the seventh is the record or bin label, used
                  // to name the extremes.
                  float[] total_ozone = (float[]) in.readObject();
                  float[] channel_14 = (float[]) in.readObject();
                  String wi_info = (String) in.readObject();

                  for (int l=0; l<num_temp_levels; l++)
                  {
                     boolean all_data_is_present = true;

                     for (int p=0; p<num_used_profiles; p++)
                     {
                        if (temp_baseline[p][l] == -32768.0f) all_data_is_present = false;
                        if (temp_model[p][l] == -32768.0f) all_data_is_present = false;
                     }

                     if (all_data_is_present)
                     {
                        sample_count[l]++;
                        // delta_sum gathers the reference values of all profiles at this level;
                        // divided by the profile count, it adds one reference mean per sample to
                        // the per-level average.
                        float delta_sum = 0.0f;

                        for (int p=0; p<num_used_profiles; p++)
                        {
                           delta_sum += temp_baseline[p][l];
                           float delta = temp_model[p][l] - temp_baseline[p][l];   
                           temp_sum[p][l] += temp_model[p][l];
                           temp_bias[p][l] += delta;
                           temp_square[p][l] += (delta * delta);

                           // off diagonal terms are needed for diagnostics, ordered as follows:
                           // (t_model - mean_model)*(t_baseline - mean_baseline); A * B
                           // (t_model - mean_model)*(t_model - mean_model); A * A
                           // (t_baseline - mean_baseline)*(t_baseline - mean_baseline); B * B
                           float A = temp_model[p][l] - mean_model[p][l];
                           // Deviations use the first-pass means, so the three sums below are the
                           // centred cross-product and the two centred sums of squares.
                           float B = temp_baseline[p][l] - mean_baseline[p][l];
                           sum_sour_rop[p][l] += A*B;
                           sum_sour_sour[p][l] += A*A;
                           sum_rop_rop[p][l] += B*B;

                           // track the min and max deviations and the info string of the sample
                           if (delta < out_min_diff[p][l])
                           {
                              out_min_diff[p][l] = delta;
                              out_min_diff_info[p][l] = wi_info;
                           }
        
                           if (delta > out_max_diff[p][l])
                           {
                              out_max_diff[p][l] = delta;
                              out_max_diff_info[p][l] = wi_info;
                           }



                           // The fifth object's value and the absolute sixth are summed only when
                           // both are present, yet later divided by the full sample count.
                           if ((total_ozone[p] != -32768.0f) && (channel_14[p] != -32768.0f))
                           {
                              ch14_sum[p][l] += total_ozone[p];
                              tot_ozn_sum[p][l] += Math.abs(channel_14[p]);
                           }
                        }

                        temp_bias_sum[l] += delta_sum/num_used_profiles;
                     }

                  }

                  in.close();
               }
            }


            // normalize and add contributions of all files to final output arrays
            for (int l=0; l<num_temp_levels; l++)
            {
               num_samples_at_level[l] = num_samples_at_level[l] + sample_count[l];
               if (sample_count[l] > 0)
               {
                  // The per-level average is the mean over samples of the profile-averaged
                  // reference value: two profiles with references 250 and 252 in one sample
                  // contribute 251.
                  float mean = temp_bias_sum[l] / sample_count[l];
                  largest_delta_at_level[l] += mean;

                  for (int p=0; p<num_used_profiles; p++)
                  {
                     float model_mean = temp_sum[p][l]/sample_count[l];
                     float mean_diff = temp_bias[p][l] / sample_count[l];
                     // RMS is the root of the mean squared difference, and the standard deviation
                     // is sqrt(mean square - squared mean): differences 1 and 3 give bias 2, rms
                     // sqrt(5), about 2.236, and deviation 1.
                     float mean_diff_sqr = (float) Math.sqrt(temp_square[p][l] / sample_count[l]);
                     float std_diff = (float) Math.sqrt(temp_square[p][l]/sample_count[l] - mean_diff*mean_diff);
                     // The squared correlation is Sxy^2 / (Sxx * Syy); with Sxy 4, Sxx 5 and Syy 4
                     // it is 0.8.
                     float Rsquared = sum_sour_rop[p][l]*sum_sour_rop[p][l] / (sum_sour_sour[p][l]*sum_rop_rop[p][l]);
                     // Both extra means divide by the full sample count, so samples where the
                     // extra values were missing add nothing but still count.
                     float ch14 = (float) (ch14_sum[p][l] / sample_count[l]);
                     float total_ozone = (float) (tot_ozn_sum[p][l] / sample_count[l]);

                     out_temp_mean[p][l]  += model_mean;
                     out_temp_bias[p][l] += mean_diff;
                     out_temp_rms[p][l] += mean_diff_sqr;
                     out_temp_std[p][l] += std_diff;
                     out_temp_correlation[p][l] += Rsquared;
                     out_extra_a[p][l] += ch14;
                     out_extra_b[p][l] += total_ozone;
                  }
               }
            }
         }

 
         // divide by number of sets processed and store in output array
         float[] rms_delta = new float[num_temp_levels];
         for (int l=0; l<num_temp_levels; l++)
         {
            // With a set processed, rms_delta is the per-level reference average; otherwise it is
            // -32768, and the writer writes -32768 for any level with no samples anyway.
            if (sets_processed > 0)
               rms_delta[l] = largest_delta_at_level[l]/sets_processed;
            else
               rms_delta[l] = -32768.0f;
         }


         // normalize all quantities except the min/max delta information
         float[][] temp_model_out = new float[num_used_profiles][num_temp_levels];
         float[][] temp_bias_out = new float[num_used_profiles][num_temp_levels];
         float[][] temp_std_out = new float[num_used_profiles][num_temp_levels];
         float[][] rms_diff_out = new float[num_used_profiles][num_temp_levels];
         float[][] correlation_out = new float[num_used_profiles][num_temp_levels];
         float[][] extra_out_a = new float[num_used_profiles][num_temp_levels];
         float[][] extra_out_b = new float[num_used_profiles][num_temp_levels];

         for (int p=0; p<num_used_profiles; p++)
         for (int l=0; l<num_temp_levels; l++)
         {
            // Results are kept only where a set was processed and the level had samples;
            // everything else is written as -32768.
            if ((sets_processed > 0) && (num_samples_at_level[l] > 0))
            {
               temp_model_out[p][l] = out_temp_mean[p][l]/sets_processed;
               temp_bias_out[p][l] = out_temp_bias[p][l]/sets_processed;
               rms_diff_out[p][l] = out_temp_rms[p][l]/sets_processed;
               // The written standard deviation is derived from the final rms and bias as
               // sqrt(rms^2 - bias^2).
               temp_std_out[p][l] = (float) Math.sqrt(rms_diff_out[p][l]*rms_diff_out[p][l] - temp_bias_out[p][l]*temp_bias_out[p][l]);

               correlation_out[p][l] = out_temp_correlation[p][l]/sets_processed;
               extra_out_a[p][l] = out_extra_a[p][l]/sets_processed;
               extra_out_b[p][l] = out_extra_b[p][l]/sets_processed;
            }
            else
            {
               temp_model_out[p][l] = -32768.0f;
               temp_bias_out[p][l] = -32768.0f;
               rms_diff_out[p][l] = -32768.0f;
               temp_std_out[p][l] = -32768.0f;
   
               correlation_out[p][l] = -32768.0f;
               extra_out_a[p][l] = -32768.0f;
               extra_out_b[p][l] = -32768.0f;
            }
         }


         // writeStatistics writes its level arrays in parameter order, so this argument order
         // fixes the order of the arrays in the output section.
         writeStatistics(out, rms_delta, num_samples_at_level,
            temp_model_out, temp_bias_out, temp_std_out, rms_diff_out,
            correlation_out, out_min_diff, out_max_diff, 
            out_min_diff_info, out_max_diff_info,
            extra_out_a, extra_out_b, "Temperature (sat - baseline) deg K",
            num_temp_levels, 100, -150, 500, temp_pressures_to_use);
      }
      catch (Exception e)
      { 
         e.printStackTrace();
      }
   }


  /*----------------------------------------------------------
  * Method to calculate the land/sea blended temperature statistics.
  *
  * @param stream the output file stream
  *---------------------------------------------------------*/

  private void calculateLandSeaTemperatureStats(DataOutputStream stream)
    {
    // Splits each temperature level by the record's sea flag (0 or 1) read from the temp file,
    // computes the same statistics as calculateTemperatureStats for each group, and blends the
    // groups with weight 0.7 for index 0 and 0.3 for index 1 before writing. It also prints a
    // table of the group and blended values for the first profile to standard output.
    try
      {
      // average the land and sea temperatures for each level and profile
  
      // bin count
      int number_bins[][] = new int[num_temp_levels][2];  

      // average bias
      float average_bias[][] = new float[num_temp_levels][2];

      // initialize it
      for(int i = 0; i < num_temp_levels; i++)
        for(int j = 0; j < 2; j++)
          {
    	  number_bins[i][j] = 0;
    	  average_bias[i][j] = 0.0f;
          }

      // the various arrays    
      float mean_satellite_temp[][][] = new float[num_used_profiles][num_temp_levels][2];        
      float mean_bias[][][] = new float[num_used_profiles][num_temp_levels][2];        
      float bias_stddev[][][] = new float[num_used_profiles][num_temp_levels][2];  
      float rms_bias[][][] = new float[num_used_profiles][num_temp_levels][2];    
      float correlation[][][] = new float[num_used_profiles][num_temp_levels][2]; 
      float aux1[][][] = new float[num_used_profiles][num_temp_levels][2];  
      float aux2[][][] = new float[num_used_profiles][num_temp_levels][2]; 
      float min_bias[][][] = new float[num_used_profiles][num_temp_levels][2];  
      float max_bias[][][] = new float[num_used_profiles][num_temp_levels][2];  
      String min_bias_id[][][] = new String[num_used_profiles][num_temp_levels][2]; 
      String max_bias_id[][][] = new String[num_used_profiles][num_temp_levels][2]; 
      float base_temp[][][] = new float[num_used_profiles][num_temp_levels][2];  
      float val[][][] = new float[num_used_profiles][num_temp_levels][2]; 

      // statistic counter
      int charts_dumped = 0;
        
      // initialize it
      for(int p = 0; p < num_used_profiles; p++)
        for(int i = 0; i < num_temp_levels; i++)
          for(int j = 0; j < 2; j++)
            {
            base_temp[p][i][j] = 0.0f;
            mean_satellite_temp[p][i][j] = 0.0f;
            mean_bias[p][i][j] = 0.0f;
            bias_stddev[p][i][j] = 0.0f;
            rms_bias[p][i][j] = 0.0f;
            correlation[p][i][j] = 0.0f;
            aux1[p][i][j] = 0.0f;
            aux2[p][i][j] = 0.0f;
            min_bias[p][i][j] = 0.0f;
            max_bias[p][i][j] = 0.0f;
            min_bias_id[p][i][j] = "";
            max_bias_id[p][i][j] = ""; 
            }

      // list files
      File dir = new File(temp_directory);
      // Entries are counted against minimum_sample_size before any filtering by name, as in the
      // other passes.
      File[] files = dir.listFiles();

      // only compute the statistics if we have enough files
      if(files.length >= minimum_sample_size)
        {
        // update statistic counter
        charts_dumped = charts_dumped + 1;
    
        // average the results for each level   

        // the various arrays    
        base_temp = new float[num_used_profiles][num_temp_levels][2];   
        float sum_base_temp[][][] = new float[num_used_profiles][num_temp_levels][2]; 
        float average_satellite_temp[][][] = new float[num_used_profiles][num_temp_levels][2];
        float sum_satellite_temp[][][] = new float[num_used_profiles][num_temp_levels][2];  
        float temps[][] = null;  
        float base_temps[][] = null;  
    
        float aux1_values[] = null;  
        float aux2_values[] = null;  
        int flags[] = null;
        String bias_id = null;

        // filter counter
        int filter_counter[][] = new int[num_temp_levels][2];
    
        // initialize filter counter
        for(int i = 0; i < num_temp_levels; i++)
          for(int j = 0; j < 2; j++)
            filter_counter[i][j] = 0;

        // initialize it
        for(int i = 0; i < num_temp_levels; i++)
          for(int p = 0; p < num_used_profiles; p++)
            for(int j = 0; j < 2; j++)
              {
              sum_base_temp[p][i][j] = 0.0f;
              sum_satellite_temp[p][i][j] = 0.0f;
              // Group means start missing and are replaced only for groups with samples.
              base_temp[p][i][j] = -32768.0f;
              average_satellite_temp[p][i][j] = -32768.0f;
              }
    
        // now average it
        for(int n = 0; n < files.length; n++)
          {
          // read in the file
          String name = files[n].getAbsolutePath();
            
          // filter to *_temp.tmp
          if(!(name.endsWith("_temp.tmp")))
            continue;
    
          // read in the file
          ObjectInputStream in = new ObjectInputStream(new FileInputStream(name));

          // read in the data
          temps = (float[][]) in.readObject();

          // read in the base temperature data
          base_temps = (float[][]) in.readObject();

          // additional args we don't need
          in.readObject();
          // Reads past, in record-file terms, the reference altitude, differences, distances, time
          // differences and label, then the record index, position, date and time, to reach the
          // baseline sea flag.
          in.readObject();
          in.readObject();
          in.readObject();
          in.readObject();
          in.readInt();
          in.readFloat();
          in.readFloat();
          in.readInt();
          in.readInt();
        
          // the land/sea flag
          int land_sea_flag = in.readInt();
      
          // additional args we don't need
          in.readObject();
          // Then reads past the id and the profile latitudes, longitudes, dates and times, so the
          // next object is the per-profile sea-flag array.
          in.readObject();
          in.readObject();
          in.readObject();
          in.readObject();
      
          // the per-profile flags
          flags = (int []) in.readObject();                
            
          // now bin the air temperatures
          for(int i = 0; i < num_temp_levels; i++)
            {
            // verify that we have valid data
            boolean verify = true;
            for(int p = 0; p < num_used_profiles; p++)
              {
	          if(base_temps[p][i] == -32768.0f)
	            verify = false;
	          if(temps[p][i] == -32768.0f)
	            verify = false;
	          // A level is used only if no profile's sea flag contradicts the record's: on a
	          // flag-0 record no profile may have flag 1, and the reverse; other profile flag
	          // values, such as -32768, are accepted.
	          if(land_sea_flag == 0 && flags[p] == 1)
	            verify = false;
	          if(land_sea_flag == 1 && flags[p] == 0)
	            verify = false;
              }

            // we are good    
            if(land_sea_flag != 0 && land_sea_flag != 1)
              verify = false;
            // Records whose own flag is neither 0 nor 1 are rejected here, so only 0 or 1 ever
            // index the two-column arrays.
            if(verify)
              {
              filter_counter[i][land_sea_flag] = filter_counter[i][land_sea_flag] + 1;
              for(int p = 0; p < num_used_profiles; p++)
                {
	            sum_base_temp[p][i][land_sea_flag] = sum_base_temp[p][i][land_sea_flag] + base_temps[p][i];   
	            sum_satellite_temp[p][i][land_sea_flag] = sum_satellite_temp[p][i][land_sea_flag] + temps[p][i];   
                }
              }    
            }

          // close it
          in.close();    
          }
    
        // average everything
        for(int p = 0; p < num_used_profiles; p++)
          for(int i = 0; i < num_temp_levels; i++)
            for(int j = 0; j < 2; j++)
              if(filter_counter[i][j] > 0)
                {            
                // Group means of the reference and profile values, used as centres for the
                // deviation sums of the second pass.
                base_temp[p][i][j] =  sum_base_temp[p][i][j] /  filter_counter[i][j];
                average_satellite_temp[p][i][j] =  sum_satellite_temp[p][i][j]/filter_counter[i][j];
                }

    
        // now calculate the statistics using the sum method
    
        // filter counter
        int filter_counter2[][] = new int[num_temp_levels][2];
        float average_filter_counter2[][] = new float[num_temp_levels][2];
    
        // initialize filter counter
        for(int i = 0; i < num_temp_levels; i++)
          for(int j = 0; j < 2; j++)
            {
            filter_counter2[i][j] = 0;
            average_filter_counter2[i][j] = 0.0f;
            }

        // the various arrays    
        float sum_temps[][][] = new float[num_used_profiles][num_temp_levels][2];   
        float sum_of_bias[][][] = new float[num_used_profiles][num_temp_levels][2];  
        float sum_of_bias_squared[][][] = new float[num_used_profiles][num_temp_levels][2];  
        float sum_of_cross_terms[][][] = new float[num_used_profiles][num_temp_levels][2]; 
        float sum_of_temp_bias[][][] = new float[num_used_profiles][num_temp_levels][2];  
        float sum_of_base_temp_bias[][][] = new float[num_used_profiles][num_temp_levels][2];  
        float sum_aux1[][][] = new float[num_used_profiles][num_temp_levels][2];  
        float sum_aux2[][][] = new float[num_used_profiles][num_temp_levels][2];  
    
        // initialize it
        for(int p = 0; p < num_used_profiles; p++)
          for(int i = 0; i < num_temp_levels; i++)
            for(int j = 0; j < 2; j++)
              {
              sum_temps[p][i][j] = 0.0f;
              sum_of_cross_terms[p][i][j] = 0.0f;
              sum_of_bias[p][i][j] = 0.0f;
              sum_of_bias_squared[p][i][j] = 0.0f;
              sum_of_temp_bias[p][i][j] = 0.0f;
              sum_of_base_temp_bias[p][i][j] = 0.0f;
              sum_aux1[p][i][j] = 0.0f;
              sum_aux2[p][i][j] = 0.0f;
              }
    
        // now average it
        for(int n = 0; n < files.length; n++)
          {
          // read in the file
          String name = files[n].getAbsolutePath();
            
          // filter to *_temp.tmp
          if(!(name.endsWith("_temp.tmp")))
            continue;

          // update progress monitor
          if(show_progress)
            {
            // One tick per temp file in the second pass only.
            progress_count = progress_count + 1;
            progress_monitor.setProgress(progress_count);
            }

          // read in the file
          ObjectInputStream in = new ObjectInputStream(new FileInputStream(name));

          // read in the data
          temps = (float[][]) in.readObject();

          // read in the base temperature data
          base_temps = (float[][]) in.readObject();

          // additional args we don't need
          in.readObject();
          in.readObject();

          // read in the auxiliary 1 and 2 fields
          aux1_values = (float []) in.readObject();
          // The fifth and sixth objects and the label are read in this pass for the extra means
          // and the extremes.
          aux2_values = (float []) in.readObject();

          // read in the bias ID
          bias_id = (String) in.readObject();
    
          // additional args we don't need
          in.readInt();
          in.readFloat();
          in.readFloat();
          in.readInt();
          in.readInt();
      
          // the land/sea flag
          int land_sea_flag = in.readInt();
      
          // additional args we don't need
          in.readObject();
          in.readObject();
          in.readObject();
          in.readObject();
          in.readObject();
      
          // the per-profile flags
          flags = (int []) in.readObject();   
          
          // now bin the air temperatures
          for(int i = 0; i < num_temp_levels; i++)
            {
            // verify that we have valid data
            boolean verify = true;
            for(int p = 0; p < num_used_profiles; p++)
              {
	          if(base_temps[p][i] == -32768.0f)
	            verify = false;
	          if(temps[p][i] == -32768.0f)
	            verify = false;
	          if(land_sea_flag == 0 && flags[p] == 1)
	            verify = false;
	          if(land_sea_flag == 1 && flags[p] == 0)
	            verify = false;
	          // The same screening as the first pass, with the record flag check inside the
	          // profile loop, so a record never reaches the arrays with a flag other than 0 or 1.
	          if(land_sea_flag != 0 && land_sea_flag != 1)
	            verify = false;
              }

            // we are good    
            if(verify)
              {
              filter_counter2[i][land_sea_flag] = filter_counter2[i][land_sea_flag] + 1;
              float sum = 0.0f;
              for(int p = 0; p < num_used_profiles; p++)
                {
                sum = sum + base_temps[p][i];
                // Bias is profile minus reference; its sums, squares and extremes are kept per
                // profile, level and sea group.
                float bias = temps[p][i] - base_temps[p][i];
                sum_temps[p][i][land_sea_flag] = sum_temps[p][i][land_sea_flag] + temps[p][i];
                sum_of_bias[p][i][land_sea_flag] = sum_of_bias[p][i][land_sea_flag] + bias;
                sum_of_bias_squared[p][i][land_sea_flag] = sum_of_bias_squared[p][i][land_sea_flag] + bias*bias;
                // Deviations from the first-pass group means feed the centred sums behind the
                // squared correlation.
                float temp_bias = temps[p][i] - average_satellite_temp[p][i][land_sea_flag];
                float base_temp_bias = base_temps[p][i] - base_temp[p][i][land_sea_flag];
                sum_of_temp_bias[p][i][land_sea_flag] = sum_of_temp_bias[p][i][land_sea_flag] + temp_bias*temp_bias;
                sum_of_base_temp_bias[p][i][land_sea_flag] = sum_of_base_temp_bias[p][i][land_sea_flag] + base_temp_bias*base_temp_bias;
                sum_of_cross_terms[p][i][land_sea_flag] = sum_of_cross_terms[p][i][land_sea_flag] + temp_bias*base_temp_bias;
                // Extremes start at 0, so the minimum is never above 0 and the maximum never below
                // 0.
                if (bias < min_bias[p][i][land_sea_flag])
                  {
                  min_bias[p][i][land_sea_flag] = bias;
                  min_bias_id[p][i][land_sea_flag] = bias_id;
                  }
                if (bias > max_bias[p][i][land_sea_flag])
                  {
                  max_bias[p][i][land_sea_flag] = bias;
                  max_bias_id[p][i][land_sea_flag] = bias_id;
                  }

                // check for auxiliary1 and auxiliary2 data
                if(aux1_values[p] != -32768.0f && aux2_values[p] != -32768.0f)
                  {
                  sum_aux1[p][i][land_sea_flag] = sum_aux1[p][i][land_sea_flag] + aux1_values[p];
                  sum_aux2[p][i][land_sea_flag] = sum_aux2[p][i][land_sea_flag] + Math.abs(aux2_values[p]);
                  }
                }
              // Adds the profile-averaged reference value of this sample; dividing by the sample
              // count below gives the per-level average.
              average_filter_counter2[i][land_sea_flag] = average_filter_counter2[i][land_sea_flag] + sum / num_used_profiles;
              }    
            }

          // close it
          in.close();
          }
    
        // accumulate the bin counts and compute the statistics for each level
        for(int j = 0; j < 2; j++)
          for(int i = 0; i < num_temp_levels; i++)
            {
            // number_bins collects the per-level, per-group sample counts that are blended into
            // the written counts.
            number_bins[i][j] = number_bins[i][j] + filter_counter2[i][j];
            if(filter_counter2[i][j] > 0)
              {
              float temp_average = average_filter_counter2[i][j] / filter_counter2[i][j];  
              average_bias[i][j] = average_bias[i][j] + temp_average;

              for(int p = 0; p < num_used_profiles; p++)
                {
                mean_satellite_temp[p][i][j] = sum_temps[p][i][j] / filter_counter2[i][j];
                mean_bias[p][i][j] = sum_of_bias[p][i][j] / filter_counter2[i][j];
                // RMS and standard deviation follow the same formulas as the main pass: biases 1
                // and 3 give mean 2, rms about 2.236 and deviation 1.
                rms_bias[p][i][j] = (float) Math.sqrt(sum_of_bias_squared[p][i][j] / filter_counter2[i][j]);
                bias_stddev[p][i][j] = (float) Math.sqrt(rms_bias[p][i][j]*rms_bias[p][i][j] - mean_bias[p][i][j]*mean_bias[p][i][j]);
                // Squared correlation from the centred sums: a cross sum of 4 with sums of squares
                // 5 and 4 gives 0.8.
                correlation[p][i][j] = sum_of_cross_terms[p][i][j]*sum_of_cross_terms[p][i][j]/(sum_of_temp_bias[p][i][j]*sum_of_base_temp_bias[p][i][j]);
                aux1[p][i][j] = sum_aux1[p][i][j] / filter_counter2[i][j];
                aux2[p][i][j] = sum_aux2[p][i][j] / filter_counter2[i][j];
                }    
              }
            }
        }

      // blended bin counts
      int blended_bins[] = new int[num_temp_levels];  

      // arrays for blended results
      float blended_base[] = new float[num_temp_levels];
      float blended_satellite_temp[][] = new float[num_used_profiles][num_temp_levels];
      float blended_bias[][] = new float[num_used_profiles][num_temp_levels];
      float blended_standard_deviation[][] = new float[num_used_profiles][num_temp_levels];
      float blended_rms[][] = new float[num_used_profiles][num_temp_levels];
      float blended_correlation[][] = new float[num_used_profiles][num_temp_levels];
      float blended_auxiliary1[][] = new float[num_used_profiles][num_temp_levels];
      float blended_auxiliary2[][] = new float[num_used_profiles][num_temp_levels];
      float blended_minimum_difference[][] = new float[num_used_profiles][num_temp_levels];
      float blended_maximum_difference[][] = new float[num_used_profiles][num_temp_levels];
      String blended_minimum_difference_sound_name[][] = new String[num_used_profiles][num_temp_levels];
      String blended_maximum_difference_sound_name[][] = new String[num_used_profiles][num_temp_levels];
    
      // blend land (70%) and sea (30%) results and print them out
      for(int p = 0; p < num_used_profiles; p++)
        for(int i = 0; i < num_temp_levels; i++)
          {
          // blended values
          blended_bins[i] = (int) (0.7f*number_bins[i][0] + 0.3f*number_bins[i][1]);
          // Blending weights column 0 by 0.7 and column 1 by 0.3 for every quantity, whether or
          // not a column had samples; sample counts 10 and 20 give (int)(7 + 6) = 13.
          blended_base[i] = 0.7f*base_temp[p][i][0]+0.3f*base_temp[p][i][1];
          float blendSatTemp = 0.7f*mean_satellite_temp[p][i][0]+0.3f*mean_satellite_temp[p][i][1];
          float blendMeanBias = 0.7f*mean_bias[p][i][0]+0.3f*mean_bias[p][i][1];
          float blendStdDev = 0.7f*bias_stddev[p][i][0]+0.3f*bias_stddev[p][i][1];
          float blendRms = 0.7f*rms_bias[p][i][0]+0.3f*rms_bias[p][i][1];
          float blendCorrel = 0.7f*correlation[p][i][0]+0.3f*correlation[p][i][1];
          float blendAux1 = 0.7f*aux1[p][i][0]+0.3f*aux1[p][i][1];
          float blendAux2 = 0.7f*aux2[p][i][0]+0.3f*aux2[p][i][1];

          // assign blended to final
          blended_satellite_temp[p][i] = blendSatTemp;
          blended_bias[p][i] = blendMeanBias;
          blended_standard_deviation[p][i] = blendStdDev;
          blended_rms[p][i] = blendRms;
          blended_correlation[p][i] = blendCorrel;
          blended_auxiliary1[p][i] = blendAux1;
          blended_auxiliary2[p][i] = blendAux2;
          // A header line is printed at level 0 for every profile, while value lines are printed
          // for the first profile only.
          if(i == 0)
            System.out.println("pressure; biasL; biasS; rmsL; rmsS; stddevL; stddevS; bias37; rms37; stddev37; stddev37b");
          if(p == 0)
            {
            // This extra column blends variances instead of deviations: deviations 1 and 2 give
            // sqrt(0.7 + 1.2), about 1.38, where the linear blend gives 1.3.
            float blend_stddev = (float) Math.sqrt((double) bias_stddev[p][i][0]*bias_stddev[p][i][0]*0.7 + (double) bias_stddev[p][i][1]*bias_stddev[p][i][1]*0.3);
            System.out.println(this.temp_pressures_to_use[i] + "; " + mean_bias[p][i][0] + "; " 
                + mean_bias[p][i][1] + "; " + rms_bias[p][i][0] + "; " + rms_bias[p][i][1] + "; " 
                + bias_stddev[p][i][0] + "; " + bias_stddev[p][i][1] + "; " + blendMeanBias + "; " 
                + blendRms + "; " + blendStdDev + "; " +  blend_stddev);
            }
        
          // take min
          if (min_bias[p][i][0] < min_bias[p][i][1])
            {
            // The blended minimum is the smaller of the two group minima, with its label; on a tie
            // column 1 wins.
            blended_minimum_difference[p][i] = min_bias[p][i][0];
            blended_minimum_difference_sound_name[p][i] = min_bias_id[p][i][0];
            }
          else
            {
            blended_minimum_difference[p][i] = min_bias[p][i][1];
            blended_minimum_difference_sound_name[p][i] = min_bias_id[p][i][1];
            }
        
          // take max
          if (max_bias[p][i][0] > max_bias[p][i][1])
            {
            // The maximum is chosen likewise, with column 1 winning ties.
            blended_maximum_difference[p][i] = max_bias[p][i][0];
            blended_maximum_difference_sound_name[p][i] = max_bias_id[p][i][0];
            }
          else
            {
            blended_maximum_difference[p][i] =max_bias[p][i][1];
            blended_maximum_difference_sound_name[p][i] = max_bias_id[p][i][1];
            }
          }

      // build the statistics chart     
      writeStatistics(stream, blended_base, blended_bins, blended_satellite_temp, blended_bias, 
                      blended_standard_deviation, blended_rms, blended_correlation, blended_minimum_difference, 
                      blended_maximum_difference, blended_minimum_difference_sound_name, 
                      blended_maximum_difference_sound_name, blended_auxiliary1, blended_auxiliary2, 
                      "Temperature (sat - baseline) deg K", this.num_temp_levels, 100, -150, 500, temp_pressures_to_use);
      }
    catch(Exception e)
      {
      e.printStackTrace();
      }
    }

	
	/*
	 * Below are the methods used to generate the statistics
	 * for each attribute.
	 */

	private void calculateTemperatureKStats(DataOutputStream ofp) {
		// Computes the temperature K section from every _temp.tmp file. At each level where all
		// profiles have a value in the fourth object (the differences in record files) it averages
		// those values, labels their extremes, and averages the third object (reference altitude
		// values) and the fifth and sixth per-profile values. The deviation, bias, error and rms
		// arrays are written all missing.
		try {
			int i, j, k;
			int[] NumObs;
			float[][] MeanTemp, MeanSpfh, MeanTempSpfh;
			float[] MeanTempSpfhZobs;
			float[][] MinTemp;
			float[][] MaxTemp;
			int yrs;
			int[] NumPerLevel;
			float[][] MeanPerLevel;
			int flag;
			float temp_mean, wind_mean, temp_mean_spfh;
			float zobs;

			NumObs = new int[num_temp_levels];
			Arrays.fill(NumObs, 0);
			MeanTemp = new float[num_used_profiles][num_temp_levels];
			MeanSpfh = new float[num_used_profiles][num_temp_levels];
			MeanTempSpfh = new float[num_used_profiles][num_temp_levels];
			MeanTempSpfhZobs = new float[num_temp_levels];
			MinTemp = new float[num_used_profiles][num_temp_levels];
			MaxTemp = new float[num_used_profiles][num_temp_levels];
			String[][] MinTempStation = new String[num_used_profiles][num_temp_levels];
			String[][] MaxTempStation = new String[num_used_profiles][num_temp_levels];
			// yrs counts processed sets and ends as 0 or 1.
			yrs = 0;
			for (i = 0; i < num_used_profiles; i++) {
				for (j = 0; j < num_temp_levels; j++) {
					MeanTemp[i][j] = 0.0f;
					MeanSpfh[i][j] = 0.0f;
					MeanTempSpfh[i][j] = 0.0f;
					MeanTempSpfhZobs[j] = 0.0f;
					// Extremes start at plus and minus 99999 and are turned into -32768 later if
					// no value replaced them.
					MinTemp[i][j] = 99999.0f;
					MaxTemp[i][j] = -99999.0f;
					MinTempStation[i][j] = "";
					MaxTempStation[i][j] = "";
				}
			}
			File[] files = (new File(temp_directory)).listFiles();
			// Too few directory entries leave every count at 0, so all means are written missing.
			if (files.length >= minimum_sample_size) {
				yrs++;
				NumPerLevel = new int[num_temp_levels];
				Arrays.fill(NumPerLevel, 0);
				float[][] TempSum = new float[num_used_profiles][num_temp_levels];
				float[][] Tempspfh = new float[num_used_profiles][num_temp_levels];
				MeanPerLevel = new float[num_used_profiles][num_temp_levels];
				for (i = 0; i < num_used_profiles; i++) {
					for (j = 0; j < num_temp_levels; j++) {
						TempSum[i][j] = 0.0f;
						Tempspfh[i][j] = 0.0f;
						MeanPerLevel[i][j] = 0.0f;
					}
				}
				float[][] SpfhSum = new float[num_used_profiles][num_temp_levels];
				float[][] ZObs = new float[num_used_profiles][num_temp_levels];
				for (j = 0; j < num_temp_levels; j++) {
					for (i = 0; i < num_used_profiles; i++) {
						SpfhSum[i][j] = 0.0f;
						ZObs[i][j] = 0.0f;
					}
				}
				for (k = 0; k < files.length; k++) {
					String filename;
					filename = files[k].getAbsolutePath();

					if (filename.endsWith("_temp.tmp")) {
						if (show_progress) {
							progress_count++;
							progress_monitor.setProgress(progress_count);
						}
						ObjectInputStream ifp = new ObjectInputStream(
								new FileInputStream(filename));
						// Skip over the two leading objects
						ifp.readObject();
						ifp.readObject();
						// Read actual data
						float[][] z_values = (float[][]) ifp.readObject();
						// The third object goes into z_values and the fourth into results; in
						// record files these are the reference altitude values and the
						// differences.
						float[][] results = (float[][]) ifp.readObject();						
						float[] avg_values = (float[]) ifp.readObject();
						float[] screen_values = (float[]) ifp.readObject();
						// The label names the file behind each extreme.
						String stn_name = (String) ifp.readObject();
						for (j = 0; j < num_temp_levels; j++) {
							flag = 1;
							for (i = 0; i < num_used_profiles; i++) {
								if (results[i][j] == -32768.0f)
									flag = 0;
							}
							// A level is used only if every profile has a result there; then all
							// profiles' values at that level are summed.
							if (flag == 1) {
								NumPerLevel[j]++;
								for (i = 0; i < num_used_profiles; i++) {
									TempSum[i][j] += results[i][j];
									SpfhSum[i][j] += z_values[i][j];
									ZObs[i][j] += 1.0f;
									if (results[i][j] < MinTemp[i][j]) {
										MinTemp[i][j] = results[i][j];
										MinTempStation[i][j] = stn_name;
									}
									if (results[i][j] > MaxTemp[i][j]) {
										MaxTemp[i][j] = results[i][j];
										MaxTempStation[i][j] = stn_name;
									}
									// The fifth value and the absolute sixth are added only when
									// both are present, yet later divided by the full level count.
									if ((avg_values[i] != -32768.0f)
											&& (screen_values[i] != -32768.0f)) {
										Tempspfh[i][j] += avg_values[i];
										MeanPerLevel[i][j] += Math.abs(screen_values[i]);
									}
								}
							}
						}
						ifp.close();
					}
				}
				for (j = 0; j < num_temp_levels; j++) {
					NumObs[j] += NumPerLevel[j];
					// NumObs holds this set's counts, so a level with samples always has
					// NumPerLevel above 0 here.
					if (yrs > 0 && NumObs[j] > 0) {
						for (i = 0; i < num_used_profiles; i++) {
							temp_mean = TempSum[i][j] / NumPerLevel[j];
							temp_mean_spfh = Tempspfh[i][j] / NumPerLevel[j];
							wind_mean = MeanPerLevel[i][j]
									/ NumPerLevel[j];
							// ZObs equals NumPerLevel for every profile, so zobs is the mean
							// third-object value, and MeanTempSpfhZobs sums it over profiles.
							zobs = SpfhSum[i][j] / ZObs[i][j];
							MeanTemp[i][j] += temp_mean;
							MeanSpfh[i][j] += temp_mean_spfh;
							MeanTempSpfh[i][j] += wind_mean;
							MeanTempSpfhZobs[j] += zobs;
						}
					}
				}
			}

			/*
			 * Need to write the temperature statistics at this point.
			 */
			float level_mean_temp[] = new float[num_temp_levels];
			Arrays.fill(level_mean_temp, -32768.0f);

			float TempSo[][] = new float[num_used_profiles][num_temp_levels];
			float[][] TempTo = new float[num_used_profiles][num_temp_levels];
			float[][] TempVao = new float[num_used_profiles][num_temp_levels];
			float[][] TempKo = new float[num_used_profiles][num_temp_levels];

			for (i = 0; i < num_used_profiles; i++) {
				for (j = 0; j < num_temp_levels; j++) {
					TempSo[i][j] = -32768.0f;
					TempTo[i][j] = -32768.0f;
					TempVao[i][j] = -32768.0f;
					TempKo[i][j] = -32768.0f;

					// Dividing by yrs, which is 1 here, keeps the means; levels without samples
					// are set to -32768.
					if (yrs > 0 && NumObs[j] > 0) {
						MeanTemp[i][j] = MeanTemp[i][j] / yrs;
						MeanSpfh[i][j] = MeanSpfh[i][j] / yrs;
						MeanTempSpfh[i][j] = MeanTempSpfh[i][j] / yrs;
					} else {
						MeanTemp[i][j] = -32768.0f;
						MeanSpfh[i][j] = -32768.0f;
						MeanTempSpfh[i][j] = -32768.0f;
					}
					if (MinTemp[i][j] == 99999.0f) {
						MinTemp[i][j] = -32768.0f;
						MinTempStation[i][j] = "";
					}
					if (MaxTemp[i][j] == -99999.0f) {
						MaxTemp[i][j] = -32768.0f;
						MaxTempStation[i][j] = "";
					}
					// The per-level average is the profile mean of zobs; with no samples it is 0
					// here, but writeStatistics writes -32768 for levels whose count is 0.
					level_mean_temp[j] = MeanTempSpfhZobs[j]
							/ num_used_profiles;
				}
			}
			// MeanSpfh and MeanTempSpfh go into the two extra slots, which writeStatistics writes
			// in reverse parameter order.
			writeStatistics(ofp, level_mean_temp, NumObs, MeanTemp, TempSo,
					TempTo, TempVao, TempKo, MinTemp, MaxTemp, MinTempStation,
					MaxTempStation, MeanSpfh, MeanTempSpfh, "Temperature K Statistics",
					num_temp_levels, 100, 0, 1000, temp_pressures_to_use);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


  /**
   * Create water vapor statistics and write them to the given
   * data output stream.
   *
   **@param dout Data output stream
   *
   **/
  private void calculateWaterVaporStats(DataOutputStream dout) {

    // Computes water-vapor statistics per profile and level from every _wvap.tmp file, plus totals
    // from each file's TPW values. A first pass averages the first (profile) and second
    // (reference) arrays over complete levels; a second accumulates differences, relative
    // differences, centred products and extremes. Bias, rms and deviation each come from one of
    // three formulas chosen by bias_method, rms_method and sdev_method, and are reported as
    // percentages.
    try {

      // Per level accumulators

      int[] valid_counts = new int[num_wvap_levels];
      Arrays.fill(valid_counts, 0);

      float[] observed_ave_sum = new float[num_wvap_levels];
      Arrays.fill(observed_ave_sum, 0.0f);

      float[][] wvap_ave_sum = new float[num_used_profiles][num_wvap_levels];
      float[][] wvap_bias_sum = new float[num_used_profiles][num_wvap_levels];
      float[][] wvap_sdev_sum = new float[num_used_profiles][num_wvap_levels];
      float[][] wvap_rms_sum = new float[num_used_profiles][num_wvap_levels];
      float[][] wvap_corr_sum = new float[num_used_profiles][num_wvap_levels];
      float[][] wvap_assoc1_sum = new float[num_used_profiles][num_wvap_levels];
      float[][] wvap_assoc2_sum = new float[num_used_profiles][num_wvap_levels];
      // Extreme percent errors start at 0, so the minimum is never above 0 and the maximum never
      // below 0.
      float[][] wvap_min_pct_error = new float[num_used_profiles][num_wvap_levels];
      float[][] wvap_max_pct_error = new float[num_used_profiles][num_wvap_levels];
      String[][] min_pct_error_labels = new String[num_used_profiles][num_wvap_levels];
      String[][] max_pct_error_labels = new String[num_used_profiles][num_wvap_levels];

      for (int k = 0; k < num_used_profiles; k++) {
        for (int j = 0; j < num_wvap_levels; j++) {
          wvap_ave_sum[k][j] = 0.0f;
          wvap_bias_sum[k][j] = 0.0f;
          wvap_sdev_sum[k][j] = 0.0f;
          wvap_rms_sum[k][j] = 0.0f;
          wvap_corr_sum[k][j] = 0.0f;
          wvap_assoc1_sum[k][j] = 0.0f;
          wvap_assoc2_sum[k][j] = 0.0f;
          wvap_min_pct_error[k][j] = 0.0f;
          wvap_max_pct_error[k][j] = 0.0f;
          min_pct_error_labels[k][j] = "";
          max_pct_error_labels[k][j] = "";
        }
      }

      int num_profile_readings = 0;

      // Per profile total accumulators

      float[] total_ave_sum = new float[num_used_profiles];
      Arrays.fill(total_ave_sum, 0.0f);
      float[] total_bias_sum = new float[num_used_profiles];
      Arrays.fill(total_bias_sum, 0.0f);
      float[] total_sdev_sum = new float[num_used_profiles];
      Arrays.fill(total_sdev_sum, 0.0f);
      float[] total_rms_sum = new float[num_used_profiles];
      Arrays.fill(total_rms_sum, 0.0f);
      Arrays.fill(new float[num_used_profiles], 0.0f);
      float[] total_min_diff = new float[num_used_profiles];
      Arrays.fill(total_min_diff, 0.0f);
      float[] total_max_diff = new float[num_used_profiles];
      Arrays.fill(total_max_diff, 0.0f);
      // Record numbers of the extreme total differences start missing and stay so if no difference
      // passes the starting value of 0.
      int[] min_diff_profile_numbers = new int[num_used_profiles];
      Arrays.fill(min_diff_profile_numbers, -32768);
      int[] max_diff_profile_numbers = new int[num_used_profiles];
      Arrays.fill(max_diff_profile_numbers, -32768);

      int num_samples = 0;

      File[] tmp_files = (new File(temp_directory)).listFiles();

      // Too few directory entries skip both passes, and num_samples then stays 0.
      if (tmp_files.length >= minimum_sample_size) {
        num_samples++;

        // First pass: compute the mean observed and predicted values
        // for each profile and level

        float[][] observed_sum = new float[num_used_profiles][num_wvap_levels];
        float[][] predicted_sum = new float[num_used_profiles][num_wvap_levels];
        float[][] observed_mean = new float[num_used_profiles][num_wvap_levels];
        float[][] predicted_mean = new float[num_used_profiles][num_wvap_levels];
        float[] mean_counts = new float[num_wvap_levels];
        Arrays.fill(mean_counts, 0.0f);

        for (int j = 0; j < num_wvap_levels; j++) {
          for (int k = 0; k < num_used_profiles; k++) {
            observed_sum[k][j] = 0.0f;
            predicted_sum[k][j] = 0.0f;
            observed_mean[k][j] = -32768.0f;
            predicted_mean[k][j] = -32768.0f;
          }
        }

        for (int i = 0; i < tmp_files.length; i++) {
          String tmp_filename = tmp_files[i].getAbsolutePath();
          if (tmp_filename.endsWith("_wvap.tmp")) {
            ObjectInputStream ois = new ObjectInputStream(new FileInputStream(tmp_filename));

            float[][] file_predicted = (float[][]) ois.readObject();
            float[][] file_observed = (float[][]) ois.readObject();
            ois.readObject();
            ois.readObject();
            ois.readObject();
            ois.readObject();
            ois.readObject();
            ois.readInt();
            ois.readFloat();
            ois.readFloat();
            ois.readInt();
            ois.readInt();
            ois.readInt();
            ois.readObject();
            ois.readObject();
            ois.readObject();
            ois.readObject();
            ois.readObject();
            ois.readObject();
            // After reading past the rest of the record layout, the last two objects are the
            // reference TPW row and the profile TPW values.
            float[] total_observed = (float[]) ois.readObject();
            float[] total_predicted = (float[]) ois.readObject();

            // Only use a level if all profiles have valid values

            for (int j = 0; j < num_wvap_levels; j++) {
              // A level is used only if every profile has both a profile and a reference value
              // there.
              boolean level_valid = true;
              for (int k = 0; k < num_used_profiles; k++) {
                if (file_observed[k][j] == -32768.0f || file_predicted[k][j] == -32768.0f) {
                  level_valid = false;
                }
              }
              if (level_valid) {
                mean_counts[j] += 1.0f;
                for (int k = 0; k < num_used_profiles; k++) {
                  observed_sum[k][j] += file_observed[k][j];
                  predicted_sum[k][j] += file_predicted[k][j];
                }
              }
            }

            ois.close();
          }
        }

        for (int k = 0; k < num_used_profiles; k++) {
          for (int j = 0; j < num_wvap_levels; j++) {
            if (mean_counts[j] > 0.0f) {
              // These first-pass means centre the correlation sums and scale the percent errors of
              // the second pass.
              observed_mean[k][j] = observed_sum[k][j] / mean_counts[j];
              predicted_mean[k][j] = predicted_sum[k][j] / mean_counts[j];
            }
          }
        }

        // Second pass: accumulate the sums needed for the statistics

        int[] level_counts = new int[num_wvap_levels];
        Arrays.fill(level_counts, 0);
        float[] level_observed_sum = new float[num_wvap_levels];
        Arrays.fill(level_observed_sum, 0.0f);

        float[][] predicted_sum_matrix = new float[num_used_profiles][num_wvap_levels];
        float[][] observed_sum_matrix = new float[num_used_profiles][num_wvap_levels];
        float[][] observed2_sum_matrix = new float[num_used_profiles][num_wvap_levels];
        float[][] diff_sum_matrix = new float[num_used_profiles][num_wvap_levels];
        float[][] diff2_sum_matrix = new float[num_used_profiles][num_wvap_levels];
        float[][] chi2_sum_matrix = new float[num_used_profiles][num_wvap_levels];
        float[][] observed_diff_sum_matrix = new float[num_used_profiles][num_wvap_levels];
        float[][] rel_diff_sum_matrix = new float[num_used_profiles][num_wvap_levels];
        float[][] rel_diff2_sum_matrix = new float[num_used_profiles][num_wvap_levels];
        float[][] XY_sum_matrix = new float[num_used_profiles][num_wvap_levels];
        float[][] XX_sum_matrix = new float[num_used_profiles][num_wvap_levels];
        float[][] YY_sum_matrix = new float[num_used_profiles][num_wvap_levels];
        float[][] assoc1_sum_matrix = new float[num_used_profiles][num_wvap_levels];
        float[][] assoc2_sum_matrix = new float[num_used_profiles][num_wvap_levels];

        for (int k = 0; k < num_used_profiles; k++) {
          for (int j = 0; j < num_wvap_levels; j++) {
            predicted_sum_matrix[k][j] = 0.0f;
            observed_sum_matrix[k][j] = 0.0f;
            observed2_sum_matrix[k][j] = 0.0f;
            diff_sum_matrix[k][j] = 0.0f;
            diff2_sum_matrix[k][j] = 0.0f;
            chi2_sum_matrix[k][j] = 0.0f;
            observed_diff_sum_matrix[k][j] = 0.0f;
            rel_diff_sum_matrix[k][j] = 0.0f;
            rel_diff2_sum_matrix[k][j] = 0.0f;
            XY_sum_matrix[k][j] = 0.0f;
            XX_sum_matrix[k][j] = 0.0f;
            YY_sum_matrix[k][j] = 0.0f;
            assoc1_sum_matrix[k][j] = 0.0f;
            assoc2_sum_matrix[k][j] = 0.0f;
          }
        }

        int profile_count = 0;
        float total_observed_sum = 0.0f;
        float[] total_predicted_sum = new float[num_used_profiles];
        float[] total_diff_sum = new float[num_used_profiles];
        float[] total_diff2_sum = new float[num_used_profiles];
        for (int k = 0; k < num_used_profiles; k++) {
          total_predicted_sum[k] = 0.0f;
          total_diff_sum[k] = 0.0f;
          total_diff2_sum[k] = 0.0f;
        }

        for (int i = 0; i < tmp_files.length; i++) {
          String tmp_filename = tmp_files[i].getAbsolutePath();
          if (tmp_filename.endsWith("_wvap.tmp")) {

            // Increment the progress bar

            if (show_progress) {
              progress_count++;
              progress_monitor.setProgress(progress_count);
            }

            ObjectInputStream ois = new ObjectInputStream(new FileInputStream(tmp_filename));

            float[][] file_predicted = (float[][]) ois.readObject();
            float[][] file_observed = (float[][]) ois.readObject();
            ois.readObject();
            ois.readObject();
            // The fifth and sixth objects (distances and time differences in record files) give
            // the two associated means.
            float[] associated_value1 = (float[]) ois.readObject();
            float[] associated_value2 = (float[]) ois.readObject();
            String file_label = (String) ois.readObject();
            // The int after the label is the 0-based record index in record files and the 1-based
            // bin number in bin files.
            int profile_number = ois.readInt();
            ois.readFloat();
            ois.readFloat();
            ois.readInt();
            ois.readInt();
            ois.readInt();
            String extra_label = (String) ois.readObject();
            float[] extra_values1 = (float[]) ois.readObject();
            float[] extra_values2 = (float[]) ois.readObject();
            int[] extra_ints1 = (int[]) ois.readObject();
            int[] extra_ints2 = (int[]) ois.readObject();
            int[] extra_ints3 = (int[]) ois.readObject();
            float[] total_observed = (float[]) ois.readObject();
            float[] total_predicted = (float[]) ois.readObject();

            for (int j = 0; j < num_wvap_levels; j++) {
              boolean level_valid = true;
              for (int k = 0; k < num_used_profiles; k++) {
                if (file_predicted[k][j] == -32768.0f || file_observed[k][j] == -32768.0f) {
                  level_valid = false;
                }
              }
              if (level_valid) {
                level_counts[j]++;
                // The per-level average uses only the first profile's reference values.
                level_observed_sum[j] += file_observed[0][j];
                for (int k = 0; k < num_used_profiles; k++) {
                  float diff = file_predicted[k][j] - file_observed[k][j];
                  predicted_sum_matrix[k][j] += file_predicted[k][j];
                  observed_sum_matrix[k][j] += file_observed[k][j];
                  observed2_sum_matrix[k][j] += file_observed[k][j] * file_observed[k][j];
                  diff_sum_matrix[k][j] += diff;
                  diff2_sum_matrix[k][j] += diff * diff;
                  // The term d^2 / o feeds rms method 2, and d / o below the relative-difference
                  // sums of method 0.
                  chi2_sum_matrix[k][j] += diff * diff / file_observed[k][j];
                  observed_diff_sum_matrix[k][j] += file_observed[k][j] * diff;
                  float rel_diff = diff / file_observed[k][j];
                  rel_diff_sum_matrix[k][j] += rel_diff;
                  rel_diff2_sum_matrix[k][j] += rel_diff * rel_diff;
                  float predicted_dev = file_predicted[k][j] - predicted_mean[k][j];
                  float observed_dev = file_observed[k][j] - observed_mean[k][j];
                  XY_sum_matrix[k][j] += predicted_dev * observed_dev;
                  XX_sum_matrix[k][j] += predicted_dev * predicted_dev;
                  YY_sum_matrix[k][j] += observed_dev * observed_dev;
                  // Percent error is taken against the first-pass mean, not the sample's own
                  // reference: a difference of 1 with a mean of 4 gives 25.
                  float pct_error = diff / observed_mean[k][j] * 100.0f;
                  if (pct_error < wvap_min_pct_error[k][j]) {
                    wvap_min_pct_error[k][j] = pct_error;
                    min_pct_error_labels[k][j] = file_label;
                  }
                  if (pct_error > wvap_max_pct_error[k][j]) {
                    wvap_max_pct_error[k][j] = pct_error;
                    max_pct_error_labels[k][j] = file_label;
                  }
                  if (associated_value1[k] != -32768.0f && associated_value2[k] != -32768.0f) {
                    assoc1_sum_matrix[k][j] += associated_value1[k];
                    assoc2_sum_matrix[k][j] += Math.abs(associated_value2[k]);
                  }
                }
              }
            }

            // Total values for the profile

            boolean totals_valid = true;
            for (int k = 0; k < num_used_profiles; k++) {
              if (total_predicted[k] == -32768.0f || total_observed[k] == -32768.0f) {
                totals_valid = false;
              }
            }
            // Totals count only files in which every profile has both TPW values.
            if (totals_valid) {
              profile_count++;
              num_profile_readings++;
              total_observed_sum += total_observed[0];
              for (int k = 0; k < num_used_profiles; k++) {
                // A profile total of -1 sets that profile's total sum to -32768 at that point.
                if (total_predicted[k] == -1.0f) {
                  total_predicted_sum[k] = -32768.0f;
                } else {
                  float diff = total_predicted[k] - total_observed[k];
                  total_predicted_sum[k] += total_predicted[k];
                  total_diff_sum[k] += diff;
                  total_diff2_sum[k] += diff * diff;
                  if (diff < total_min_diff[k]) {
                    total_min_diff[k] = diff;
                    // Reported record numbers add 1 to the stored index, so extremes from record
                    // files are 1-based.
                    min_diff_profile_numbers[k] = profile_number + 1;
                  }
                  if (diff > total_max_diff[k]) {
                    total_max_diff[k] = diff;
                    max_diff_profile_numbers[k] = profile_number + 1;
                  }
                }
              }
            }

            ois.close();
          }
        }

        // Compute the bias, rms, sdev and corr for each level using
        // the selected methods

        for (int j = 0; j < num_wvap_levels; j++) {
          valid_counts[j] += level_counts[j];
          if (level_counts[j] > 0) {
            float observed_ave = level_observed_sum[j] / level_counts[j];
            observed_ave_sum[j] += observed_ave;
            for (int k = 0; k < num_used_profiles; k++) {
              float predicted_ave = predicted_sum_matrix[k][j] / level_counts[j];
              float[] level_bias = new float[3];
              Arrays.fill(level_bias, -32768.0f);
              float[] level_rms = new float[3];
              Arrays.fill(level_rms, -32768.0f);
              float[] level_sdev = new float[3];
              Arrays.fill(level_sdev, -32768.0f);
              // Method 0 averages relative differences d/o; method 1 gives sum(o d) / sum(o^2)
              // with rms sqrt(sum d^2) / sqrt(sum o^2); method 2 gives sum(d) / sum(o) with rms
              // sqrt(sum d^2 / o) / sqrt(sum o). With o = 2, 4 and d = 1, 0 the biases are 0.25,
              // 0.1 and 0.167, and the rms values 0.354, 0.224 and 0.289. Each deviation is
              // sqrt(rms^2 - bias^2).
              level_bias[0] = rel_diff_sum_matrix[k][j] / level_counts[j];
              level_rms[0] = (float) Math.sqrt(rel_diff2_sum_matrix[k][j] / level_counts[j]);
              level_sdev[0] = (float) Math.sqrt(level_rms[0] * level_rms[0] - level_bias[0] * level_bias[0]);
              level_bias[1] = observed_diff_sum_matrix[k][j] / observed2_sum_matrix[k][j];
              level_rms[1] = (float) (Math.sqrt(diff2_sum_matrix[k][j]) / Math.sqrt(observed2_sum_matrix[k][j]));
              level_sdev[1] = (float) Math.sqrt(level_rms[1] * level_rms[1] - level_bias[1] * level_bias[1]);
              level_bias[2] = diff_sum_matrix[k][j] / observed_sum_matrix[k][j];
              level_rms[2] = (float) (Math.sqrt(chi2_sum_matrix[k][j]) / Math.sqrt(observed_sum_matrix[k][j]));
              level_sdev[2] = (float) Math.sqrt(level_rms[2] * level_rms[2] - level_bias[2] * level_bias[2]);
              // Squared correlation about the first-pass means, as in the temperature pass.
              float corr = XY_sum_matrix[k][j] * XY_sum_matrix[k][j] / (XX_sum_matrix[k][j] * YY_sum_matrix[k][j]);
              float assoc1_ave = assoc1_sum_matrix[k][j] / level_counts[j];
              float assoc2_ave = assoc2_sum_matrix[k][j] / level_counts[j];
              wvap_ave_sum[k][j] += predicted_ave;
              // Each selector must be 0, 1 or 2, picking one of the three formulas above.
              wvap_bias_sum[k][j] += level_bias[bias_method];
              wvap_rms_sum[k][j] += level_rms[rms_method];
              wvap_sdev_sum[k][j] += level_sdev[sdev_method];
              wvap_corr_sum[k][j] += corr;
              wvap_assoc1_sum[k][j] += assoc1_ave;
              wvap_assoc2_sum[k][j] += assoc2_ave;
            }
          }
        }

        // Compute the total bias, rms and sdev for each profile

        if (profile_count > 0) {
          float total_observed_ave = total_observed_sum / profile_count;
          for (int k = 0; k < num_used_profiles; k++) {
            // A profile whose total sum equals -32768 is left out of the totals.
            if (total_predicted_sum[k] != -32768.0f) {
              float profile_ave = total_predicted_sum[k] / profile_count;
              float profile_bias = total_diff_sum[k] / profile_count;
              float profile_rms = (float) Math.sqrt(total_diff2_sum[k] / profile_count);
              // Total rms and deviation use the plain difference formulas, not the method
              // selectors.
              float profile_sdev = (float) Math.sqrt(profile_rms * profile_rms - profile_bias * profile_bias);
              float profile_corr = -32768.0f;
              total_ave_sum[k] += profile_ave;
              total_bias_sum[k] += profile_bias;
              total_rms_sum[k] += profile_rms;
              total_sdev_sum[k] += profile_sdev;
            }
          }
        }
      }

      // Average over the samples

      float[] wvap_observed_ave = new float[num_wvap_levels];
      for (int j = 0; j < num_wvap_levels; j++) {
        // num_samples is 0 or 1, so the per-level average is either the set's value or -32768.
        if (num_samples > 0) {
          wvap_observed_ave[j] = observed_ave_sum[j] / num_samples;
        } else {
          wvap_observed_ave[j] = -32768.0f;
        }
      }

      float[][] wvap_ave = new float[num_used_profiles][num_wvap_levels];
      float[][] wvap_bias = new float[num_used_profiles][num_wvap_levels];
      float[][] wvap_sdev = new float[num_used_profiles][num_wvap_levels];
      float[][] wvap_rms = new float[num_used_profiles][num_wvap_levels];
      float[][] wvap_corr = new float[num_used_profiles][num_wvap_levels];
      float[][] wvap_assoc1 = new float[num_used_profiles][num_wvap_levels];
      float[][] wvap_assoc2 = new float[num_used_profiles][num_wvap_levels];
      int total_count = -32768;
      float[] total_ave = new float[num_used_profiles];
      Arrays.fill(total_ave, -32768.0f);
      float[] total_bias = new float[num_used_profiles];
      Arrays.fill(total_bias, -32768.0f);
      float[] total_sdev = new float[num_used_profiles];
      Arrays.fill(total_sdev, -32768.0f);
      float[] total_rms = new float[num_used_profiles];
      Arrays.fill(total_rms, -32768.0f);
      float[] total_corr = new float[num_used_profiles];
      Arrays.fill(total_corr, -32768.0f);

      for (int k = 0; k < num_used_profiles; k++) {
        for (int j = 0; j < num_wvap_levels; j++) {
          if (num_samples > 0 && valid_counts[j] > 0) {
            wvap_ave[k][j] = wvap_ave_sum[k][j] / num_samples;
            wvap_bias[k][j] = wvap_bias_sum[k][j] / num_samples;
            wvap_rms[k][j] = wvap_rms_sum[k][j] / num_samples;
            wvap_sdev[k][j] = wvap_sdev_sum[k][j] / num_samples;
            wvap_corr[k][j] = wvap_corr_sum[k][j] / num_samples;
            wvap_assoc1[k][j] = wvap_assoc1_sum[k][j] / num_samples;
            wvap_assoc2[k][j] = wvap_assoc2_sum[k][j] / num_samples;

            // Convert to percent

            wvap_bias[k][j] = wvap_bias[k][j] * 100.0f;
            wvap_sdev[k][j] = wvap_sdev[k][j] * 100.0f;
            wvap_rms[k][j] = wvap_rms[k][j] * 100.0f;
          } else {
            wvap_ave[k][j] = -32768.0f;
            wvap_bias[k][j] = -32768.0f;
            wvap_sdev[k][j] = -32768.0f;
            wvap_rms[k][j] = -32768.0f;
            wvap_corr[k][j] = -32768.0f;
            wvap_assoc1[k][j] = -32768.0f;
            wvap_assoc2[k][j] = -32768.0f;
          }
        }
        total_ave[k] = total_ave_sum[k] / num_samples;
        total_bias[k] = total_bias_sum[k] / num_samples;
        total_rms[k] = total_rms_sum[k] / num_samples;
        total_sdev[k] = total_sdev_sum[k] / num_samples;
        // No correlation is computed for the totals.
        total_corr[k] = -32768.0f;
      }

      // This call uses the long writeStatistics form, so the total count, means, biases and
      // extremes replace the all-missing per-profile summaries of the short form.
      writeStatistics(dout, wvap_observed_ave, valid_counts, wvap_ave, wvap_bias, wvap_sdev, wvap_rms,
          wvap_corr, wvap_min_pct_error, wvap_max_pct_error, min_pct_error_labels, max_pct_error_labels,
          wvap_assoc1, wvap_assoc2,
          "Water Vapor (sat - baseline) % error", num_wvap_levels, 100, -9000, 16000, wvap_pressures_to_use,
          num_profile_readings, total_ave, total_bias, total_sdev, total_rms, total_corr,
          total_min_diff, total_max_diff, min_diff_profile_numbers, max_diff_profile_numbers);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }
 // Progress bar monitor count

   /** Calculates the land/sea Water Vapor statistics and writes them */
   private void calculateLandSeaWaterVaporStats(DataOutputStream data_out) {
      // Splits water-vapor levels by the record's sea flag (0 or 1) from each _wvap.tmp file,
      // computes the three-way bias, rms and deviation formulas and the squared correlation per
      // group, and blends the groups with weights 0.7 and 0.3 before writing. Totals come from
      // each file's TPW values, as in calculateWaterVaporStats.
      try {
         // Initialize land/sea water vapor statistics
         int[][] wvap_pres_count = new int[num_wvap_levels][2];
         float[][] wvap_pres_mean = new float[num_wvap_levels][2];
         float[][][] wvap_pres_mean_diff = new float[num_used_profiles][num_wvap_levels][2];
         float[][][] wvap_pres_bias_err = new float[num_used_profiles][num_wvap_levels][2];
         float[][][] wvap_pres_sdev_err = new float[num_used_profiles][num_wvap_levels][2];
         float[][][] wvap_pres_rms_err = new float[num_used_profiles][num_wvap_levels][2];
         float[][][] wvap_pres_corr_coef = new float[num_used_profiles][num_wvap_levels][2];
         float[][][] wvap_pres_ext_a_mean = new float[num_used_profiles][num_wvap_levels][2];
         float[][][] wvap_pres_ext_b_mean = new float[num_used_profiles][num_wvap_levels][2];
         float[][][] wvap_pres_min_pct_diff = new float[num_used_profiles][num_wvap_levels][2];
         float[][][] wvap_pres_max_pct_diff = new float[num_used_profiles][num_wvap_levels][2];
         String[][][] wvap_pres_min_pct_diff_sdf = new String[num_used_profiles][num_wvap_levels][2];
         String[][][] wvap_pres_max_pct_diff_sdf = new String[num_used_profiles][num_wvap_levels][2];
         for (int p=0; p < num_used_profiles; p++) {
            for (int i=0; i < num_wvap_levels; i++) {
               for (int j=0; j < 2; j++) {
                  wvap_pres_count[i][j] = 0;
                  wvap_pres_mean[i][j] = 0f;
                  wvap_pres_mean_diff[p][i][j] = 0f;
                  wvap_pres_bias_err[p][i][j] = 0f;
                  wvap_pres_sdev_err[p][i][j] = 0f;
                  wvap_pres_rms_err[p][i][j] = 0f;
                  wvap_pres_corr_coef[p][i][j] = 0f;
                  wvap_pres_ext_a_mean[p][i][j] = 0f;
                  wvap_pres_ext_b_mean[p][i][j] = 0f;
                  wvap_pres_min_pct_diff[p][i][j] = 0f;
                  wvap_pres_max_pct_diff[p][i][j] = 0f;
                  wvap_pres_min_pct_diff_sdf[p][i][j] = "";
                  wvap_pres_max_pct_diff_sdf[p][i][j] = "";
               }
            }
         }

         // Initialize land/sea water vapor overall statistics
         int count = 0;

         float[] sat_mean = new float[num_used_profiles];
         Arrays.fill(sat_mean, 0f);
         float[] sat_mean_diff = new float[num_used_profiles];
         Arrays.fill(sat_mean_diff, 0f);
         float[] sat_sdev_err = new float[num_used_profiles];
         Arrays.fill(sat_sdev_err, 0f);
         float[] sat_rms_err = new float[num_used_profiles];
         Arrays.fill(sat_rms_err, 0f);
         float[] sat_corr_coef = new float[num_used_profiles];
         Arrays.fill(sat_corr_coef, 0f);
         float[] sat_min_diff = new float[num_used_profiles];
         Arrays.fill(sat_min_diff, 0f);
         float[] sat_max_diff = new float[num_used_profiles];
         Arrays.fill(sat_max_diff, 0f);
         int[] sat_min_diff_cnt = new int[num_used_profiles];
         Arrays.fill(sat_min_diff_cnt, -32768);
         int[] sat_max_diff_cnt = new int[num_used_profiles];
         Arrays.fill(sat_max_diff_cnt, -32768);

         // Check that minimum number of samples passed
         int num_samples = 0;
         // As in the other passes, every directory entry counts toward minimum_sample_size.
         File[] file_list=(new File(temp_directory)).listFiles();
         if (file_list.length >= minimum_sample_size) {

            num_samples = num_samples + 1;

            // Initialize land/sea water vapor statistics needed to calculate correlation coefficients
            float[][][] wvap_2_total = new float[num_used_profiles][num_wvap_levels][2];
            float[][][] wvap_1_total = new float[num_used_profiles][num_wvap_levels][2];
            float[][][] wvap_2_mean = new float[num_used_profiles][num_wvap_levels][2];
            float[][][] wvap_1_mean = new float[num_used_profiles][num_wvap_levels][2];
            float[][] wvap_pres_count_flt = new float[num_wvap_levels][2];
            for (int i=0; i < num_wvap_levels; i++) {
               for (int p=0; p < num_used_profiles; p++) {
                  for (int j=0; j < 2; j++) {
                     wvap_pres_count_flt[i][j] = 0f;
                     wvap_2_total[p][i][j] = 0f;
                     wvap_1_total[p][i][j] = 0f;
                     wvap_2_mean[p][i][j] = -32768f;
                     wvap_1_mean[p][i][j] = -32768f;
                  }
               }
            }

            // Process each statistics file in temp directory
            float vapor_fill_value = -32768f;
            for (int i=0; i < file_list.length; i++)  {

               // Get next file from temp directory
               String temp_File = file_list[i].getAbsolutePath();

               // Read experimental water vapor statistics
               if (temp_File.endsWith("_wvap.tmp")) {

                  // Read from temp file (fields not needed here are skipped)
                  ObjectInputStream temp_in = new ObjectInputStream(new FileInputStream(temp_File));
                  // The first object goes into wvap_pres_ools and the second into wvap_pres_oobs;
                  // in record files these are the profile and reference arrays.
                  float[][] wvap_pres_ools = (float[][])temp_in.readObject();
                  float[][] wvap_pres_oobs = (float[][])temp_in.readObject();
                  temp_in.readObject();
                  temp_in.readObject();
                  temp_in.readObject();
                  temp_in.readObject();
                  temp_in.readObject();
                  temp_in.readInt();
                  temp_in.readFloat();
                  temp_in.readFloat();
                  temp_in.readInt();
                  temp_in.readInt();
                  // The int after date and time is the baseline sea flag, which selects the group.
                  int temp_land_water = temp_in.readInt();
                  temp_in.readObject();
                  temp_in.readObject();
                  temp_in.readObject();
                  temp_in.readObject();
                  temp_in.readObject();
                  // The per-profile sea flags follow five objects that are read past, and the two
                  // TPW arrays end the file.
                  int[] temp_land_sea = (int[])temp_in.readObject();
                  float[] temp_baseline_mean = (float[])temp_in.readObject();
                  float[] temp_sat_mean = (float[])temp_in.readObject();

                  // Partition selected statistics by water vapor pressure and land/sea
                  for (int j=0; j < num_wvap_levels; j++) {

                     // Check for valid water vapor pressure level
                     boolean missing_value = false;
                     for (int p=0; p < num_used_profiles; p++) {
                        if (wvap_pres_oobs[p][j] == vapor_fill_value || 
                            wvap_pres_ools[p][j] == vapor_fill_value)
                           missing_value = true;
                        // Screening as in the land/sea temperature pass: no profile flag may
                        // contradict the record flag, and a record flag other than 0 or 1 rejects
                        // the level.
                        if (temp_land_water == 0 && temp_land_sea[p] == 1)
                           missing_value = true;
                        if (temp_land_water == 1 && temp_land_sea[p] == 0)
                           missing_value = true;
                        if (temp_land_water != 0 && temp_land_water != 1)
                           missing_value = true;
                     }

                     // Agregate selected water vapor statistics
                     if (missing_value == false) {
                        wvap_pres_count_flt[j][temp_land_water] = wvap_pres_count_flt[j][temp_land_water] + 1f;
                        for (int p=0; p < num_used_profiles; p++) {
                           wvap_2_total[p][j][temp_land_water] = wvap_2_total[p][j][temp_land_water] + wvap_pres_oobs[p][j];
                           wvap_1_total[p][j][temp_land_water] = wvap_1_total[p][j][temp_land_water] + wvap_pres_ools[p][j];
                        }
                     }
                  }

                  temp_in.close();
               }
            }

            // Calculate mean values needed for correlation coefficients
            for (int p=0; p < num_used_profiles; p++) {
               for (int i=0; i < num_wvap_levels; i++) {
                  for (int j=0; j < 2; j++) {
                     if (wvap_pres_count_flt[i][j] > 0f) {
                        wvap_2_mean[p][i][j] = wvap_2_total[p][i][j] / wvap_pres_count_flt[i][j];
                        wvap_1_mean[p][i][j] = wvap_1_total[p][i][j] / wvap_pres_count_flt[i][j];
                     }
                  }
               }
            }

            // Reinitialize land/sea water vapor statistics
            int[][] wvap_pres_counts = new int[num_wvap_levels][2];
            float[][] wvap_pres_baseline_means = new float[num_wvap_levels][2];
            float[][][] wvap_pres_wvap_2_mean_total = new float[num_used_profiles][num_wvap_levels][2];
            float[][][] wvap_pres_wvap_1_mean_total = new float[num_used_profiles][num_wvap_levels][2];
            float[][][] wvap_pres_wvap_2_2_mean_total = new float[num_used_profiles][num_wvap_levels][2];
            float[][][] wvap_pres_wvap_diff_total = new float[num_used_profiles][num_wvap_levels][2];
            float[][][] wvap_pres_wvap_diff_sq_total = new float[num_used_profiles][num_wvap_levels][2];
            float[][][] wvap_pres_wvap_dif_sq_by_2_total = new float[num_used_profiles][num_wvap_levels][2];
            float[][][] wvap_pres_wvap_2_dif_total = new float[num_used_profiles][num_wvap_levels][2];
            float[][][] wvap_pres_wvap_dif_by_2_total = new float[num_used_profiles][num_wvap_levels][2];
            float[][][] wvap_pres_wvap_dif_by_2_sq_total = new float[num_used_profiles][num_wvap_levels][2];
            float[][][] wvap_pres_corr_sq_total = new float[num_used_profiles][num_wvap_levels][2];
            float[][][] wvap_pres_wvap_1_diff_sq_total = new float[num_used_profiles][num_wvap_levels][2];
            float[][][] wvap_pres_wvap_2_diff_sq_total = new float[num_used_profiles][num_wvap_levels][2];
            float[][][] wvap_pres_wvap_ext_a_total = new float[num_used_profiles][num_wvap_levels][2];
            float[][][] wvap_pres_wvap_ext_b_abs_total = new float[num_used_profiles][num_wvap_levels][2];
            for (int p=0; p < num_used_profiles; p++) {
               for (int i=0; i < num_wvap_levels; i++) {
                  for (int j=0; j < 2; j++) {
                     wvap_pres_counts[i][j] = 0;
                     wvap_pres_baseline_means[i][j] = 0f;
                     wvap_pres_wvap_2_mean_total[p][i][j] = 0f;
                     wvap_pres_wvap_1_mean_total[p][i][j] = 0f;
                     wvap_pres_wvap_2_2_mean_total[p][i][j] = 0f;
                     wvap_pres_wvap_diff_total[p][i][j] = 0f;
                     wvap_pres_wvap_diff_sq_total[p][i][j] = 0f;
                     wvap_pres_wvap_dif_sq_by_2_total[p][i][j] = 0f;
                     wvap_pres_wvap_2_dif_total[p][i][j] = 0f;
                     wvap_pres_wvap_dif_by_2_total[p][i][j] = 0f;
                     wvap_pres_wvap_dif_by_2_sq_total[p][i][j] = 0f;
                     wvap_pres_corr_sq_total[p][i][j] = 0f;
                     wvap_pres_wvap_1_diff_sq_total[p][i][j] = 0f;
                     wvap_pres_wvap_2_diff_sq_total[p][i][j] = 0f;
                     wvap_pres_wvap_ext_a_total[p][i][j] = 0f;
                     wvap_pres_wvap_ext_b_abs_total[p][i][j] = 0f;
                  }
               }
            }

            // Initialize overall statistics totals for this sample
            int good_count = 0;
            // Totals for this set, from files whose TPW values are all present.
            float baseline_total = 0f;
            float[] sat_mean_total = new float[num_used_profiles];
            float[] sat_diff_total = new float[num_used_profiles];
            float[] sat_diff_sq_total = new float[num_used_profiles];
            for (int p=0; p < num_used_profiles; p++) {
               sat_mean_total[p] = 0f;
               sat_diff_total[p] = 0f;
               sat_diff_sq_total[p] = 0f;
            }

            // Process each statistics file in temp directory
            for (int i=0; i < file_list.length; i++)  {

               // Get next file from temp directory
               String temp_File = file_list[i].getAbsolutePath();

               // Read experimental water vapor statistics
               if (temp_File.endsWith("_wvap.tmp")) {

                  if (show_progress) {
                     progress_count = progress_count + 1;
                     progress_monitor.setProgress(progress_count);
                  }

                  // Read from temp file (fields not needed here are skipped)
                  ObjectInputStream temp_in = new ObjectInputStream(new FileInputStream(temp_File));
                  float[][] wvap_pres_ools = (float[][])temp_in.readObject();
                  float[][] wvap_pres_oobs = (float[][])temp_in.readObject();
                  temp_in.readObject();
                  temp_in.readObject();
                  // The fifth and sixth objects feed the extra means, the label names the
                  // extremes, and the next int is the record index.
                  float[] wvap_pres_mean_ext_a = (float[])temp_in.readObject();
                  float[] wvap_pres_mean_ext_b = (float[])temp_in.readObject();
                  String temp_sat_file = (String)temp_in.readObject();
                  int temp_sat_profile = temp_in.readInt();
                  temp_in.readFloat();
                  temp_in.readFloat();
                  temp_in.readInt();
                  temp_in.readInt();
                  int temp_land_water = temp_in.readInt();
                  String temp_baseline_file = (String)temp_in.readObject();
                  float[] temp_latitude_b = (float[])temp_in.readObject();
                  float[] temp_longitude_b = (float[])temp_in.readObject();
                  int[] temp_time_b = (int[])temp_in.readObject();
                  int[] temp_cloud_vapor = (int[])temp_in.readObject();
                  int[] temp_land_sea = (int[])temp_in.readObject();
                  float[] temp_baseline_mean = (float[])temp_in.readObject();
                  float[] temp_sat_mean = (float[])temp_in.readObject();

                  // Partition selected statistics by water vapor pressure and land/sea
                  for (int j=0; j < num_wvap_levels; j++) {

                     // Check for valid water vapor pressure level
                     boolean missing_value = false;
                     for (int p=0; p < num_used_profiles; p++) {
                        if (wvap_pres_oobs[p][j] == vapor_fill_value || 
                            wvap_pres_ools[p][j] == vapor_fill_value)
                           missing_value = true;
                        if (temp_land_water == 0 && temp_land_sea[p] == 1)
                           missing_value = true;
                        if (temp_land_water == 1 && temp_land_sea[p] == 0)
                           missing_value = true;
                        if (temp_land_water != 0 && temp_land_water != 1)
                           missing_value = true;
                     }

                     // Agregate selected water vapor statistics
                     if (missing_value == false) {
                        wvap_pres_counts[j][temp_land_water] = wvap_pres_counts[j][temp_land_water] + 1;
                        // The per-level average uses the first profile's reference value only.
                        wvap_pres_baseline_means[j][temp_land_water] = wvap_pres_baseline_means[j][temp_land_water] +
                           wvap_pres_oobs[0][j];
                        for (int p=0; p < num_used_profiles; p++) {

                           // Calculate water vapor differences
                           float diff = wvap_pres_ools[p][j] - wvap_pres_oobs[p][j];

                           // Aggregate baseline calculations
                           wvap_pres_wvap_2_mean_total[p][j][temp_land_water] =
                              wvap_pres_wvap_2_mean_total[p][j][temp_land_water] + wvap_pres_oobs[p][j];
                           wvap_pres_wvap_1_mean_total[p][j][temp_land_water] =
                              wvap_pres_wvap_1_mean_total[p][j][temp_land_water] + wvap_pres_ools[p][j];

                           // Calculate sum of water vapor squared
                           wvap_pres_wvap_2_2_mean_total[p][j][temp_land_water] =
                              wvap_pres_wvap_2_2_mean_total[p][j][temp_land_water] +
                                 (wvap_pres_oobs[p][j] * wvap_pres_oobs[p][j]);

                           // Calculate sum of water vapor differences
                           wvap_pres_wvap_diff_total[p][j][temp_land_water] =
                              wvap_pres_wvap_diff_total[p][j][temp_land_water] + diff;

                           // Calculate sum of water vapor difference squared
                           wvap_pres_wvap_diff_sq_total[p][j][temp_land_water] =
                              wvap_pres_wvap_diff_sq_total[p][j][temp_land_water] + (diff * diff);

                           // Aggregate good sample correlation coefficient calculations
                           wvap_pres_wvap_dif_sq_by_2_total[p][j][temp_land_water] =
                              wvap_pres_wvap_dif_sq_by_2_total[p][j][temp_land_water] + ((diff * diff) / wvap_pres_oobs[p][j]);
                           wvap_pres_wvap_2_dif_total[p][j][temp_land_water] =
                              wvap_pres_wvap_2_dif_total[p][j][temp_land_water] + (wvap_pres_oobs[p][j] * diff);
                           // Relative difference d / o for method 0; the sums above serve methods
                           // 1 and 2.
                           float diff_by_2 = diff / wvap_pres_oobs[p][j];
                           wvap_pres_wvap_dif_by_2_total[p][j][temp_land_water] =
                              wvap_pres_wvap_dif_by_2_total[p][j][temp_land_water] + diff_by_2;
                           wvap_pres_wvap_dif_by_2_sq_total[p][j][temp_land_water] =
                              wvap_pres_wvap_dif_by_2_sq_total[p][j][temp_land_water] + (diff_by_2 * diff_by_2);

                           // Calculate correlation coefficient summation terms
                           float diff_2_mean = wvap_pres_oobs[p][j] - wvap_2_mean[p][j][temp_land_water];
                           float diff_1_mean = wvap_pres_ools[p][j] - wvap_1_mean[p][j][temp_land_water];
                           float diff_cor_sum = diff_2_mean * diff_1_mean;
                           wvap_pres_corr_sq_total[p][j][temp_land_water] =
                              wvap_pres_corr_sq_total[p][j][temp_land_water] + diff_cor_sum;
                           wvap_pres_wvap_1_diff_sq_total[p][j][temp_land_water] =
                              wvap_pres_wvap_1_diff_sq_total[p][j][temp_land_water] + (diff_1_mean * diff_1_mean);
                           wvap_pres_wvap_2_diff_sq_total[p][j][temp_land_water] =
                              wvap_pres_wvap_2_diff_sq_total[p][j][temp_land_water] + (diff_2_mean * diff_2_mean);

                           // Calculate minimum percent error (relative to baseline mean)
                           float pct_err = diff / wvap_2_mean[p][j][temp_land_water] * 100f;
                           // Percent error is measured against the group's first-pass reference
                           // mean, and the extremes start at 0.
                           if (pct_err < wvap_pres_min_pct_diff[p][j][temp_land_water]) {
                              wvap_pres_min_pct_diff[p][j][temp_land_water] = pct_err;
                              wvap_pres_min_pct_diff_sdf[p][j][temp_land_water] = temp_sat_file;
                           }

                           // Calculate maximum percent error (relative to baseline mean)
                           if (pct_err > wvap_pres_max_pct_diff[p][j][temp_land_water]) {
                              wvap_pres_max_pct_diff[p][j][temp_land_water] = pct_err;
                              wvap_pres_max_pct_diff_sdf[p][j][temp_land_water] = temp_sat_file;
                           }

                           // Check for fill values in extra statistics
                           if (wvap_pres_mean_ext_a[p] == vapor_fill_value ||
                               wvap_pres_mean_ext_b[p] == vapor_fill_value) {

                              // Ignore extra statistics if fill values exist
                           }
                           else {

                              // Aggregate extra statistics
                              wvap_pres_wvap_ext_a_total[p][j][temp_land_water] =
                                 wvap_pres_wvap_ext_a_total[p][j][temp_land_water] + wvap_pres_mean_ext_a[p];
                              wvap_pres_wvap_ext_b_abs_total[p][j][temp_land_water] =
                                 wvap_pres_wvap_ext_b_abs_total[p][j][temp_land_water] + Math.abs(wvap_pres_mean_ext_b[p]);
                           }
                        }
                     }
                  }

                  // Check for good water vapor sample
                  boolean good_sample = true;
                  for (int p=0; p < num_used_profiles; p++) {
                     if (temp_sat_mean[p] == vapor_fill_value || temp_baseline_mean[p] == vapor_fill_value)
                        good_sample = false;
                  }

                  // Calculate overall statistics for this file
                  if (good_sample == true) {
                     good_count++;
                     count++;
                     baseline_total = baseline_total + temp_baseline_mean[0];
                     for (int p=0; p < num_used_profiles; p++) {
                        // A profile TPW of -1 sets its total sum to -32768 at that point.
                        if (temp_sat_mean[p] == -1f) {
                           sat_mean_total[p] = vapor_fill_value;
                        }
                        else {
                           float temp_mean_diff = temp_sat_mean[p] - temp_baseline_mean[p];
                           sat_mean_total[p] = sat_mean_total[p] + temp_sat_mean[p];
                           sat_diff_total[p] = sat_diff_total[p] + temp_mean_diff;
                           sat_diff_sq_total[p] = sat_diff_sq_total[p] + (temp_mean_diff * temp_mean_diff);
                           if (temp_mean_diff < sat_min_diff[p]) {
                              sat_min_diff[p] = temp_mean_diff;
                              // Record numbers are stored 1-based.
                              sat_min_diff_cnt[p] = temp_sat_profile + 1;
                           }
                           if (temp_mean_diff > sat_max_diff[p]) {
                              sat_max_diff[p] = temp_mean_diff;
                              sat_max_diff_cnt[p] = temp_sat_profile + 1;
                           }
                        }
                     }
                  }

                  temp_in.close();
               }
            }

            // Process each pressure level
            for (int i=0; i < num_wvap_levels; i++) {

               // Process land/sea profiles
               for (int j=0; j < 2; j++) {
                  wvap_pres_count[i][j] = wvap_pres_count[i][j] + wvap_pres_counts[i][j];
                  if (wvap_pres_counts[i][j] > 0) {
                     // The group's per-level average is its mean first-profile reference value.
                     wvap_pres_mean[i][j] =
                        (wvap_pres_baseline_means[i][j] / wvap_pres_counts[i][j]);
                     for (int p=0; p < num_used_profiles; p++) {

                        // Calculate means
                        float temp_wvap_1_mean =
                           wvap_pres_wvap_1_mean_total[p][i][j] / wvap_pres_counts[i][j];

                        // Calculate bias error
                        float[] bias_error = new float[3];
                        Arrays.fill(bias_error, -32768f);
                        // The three bias formulas match those of calculateWaterVaporStats: mean d
                        // / o, sum(o d) / sum(o^2) and sum(d) / sum(o).
                        bias_error[0] =
                           wvap_pres_wvap_dif_by_2_total[p][i][j] / (float)wvap_pres_counts[i][j];
                        bias_error[1] =
                           wvap_pres_wvap_2_dif_total[p][i][j] / wvap_pres_wvap_2_2_mean_total[p][i][j];
                        bias_error[2] =
                           wvap_pres_wvap_diff_total[p][i][j] / wvap_pres_wvap_2_mean_total[p][i][j];

                        // Calculate RMS error
                        float[] rms_error = new float[3];
                        Arrays.fill(rms_error, -32768f);
                        // The three rms formulas are sqrt(mean (d/o)^2), sqrt(sum d^2) / sqrt(sum
                        // o^2) and sqrt(sum d^2 / o) / sqrt(sum o); each deviation is sqrt(rms^2 -
                        // bias^2).
                        rms_error[0] =
                           (float)Math.sqrt(wvap_pres_wvap_dif_by_2_sq_total[p][i][j] / (float)wvap_pres_counts[i][j]);
                        rms_error[1] =
                           (float)(Math.sqrt(wvap_pres_wvap_diff_sq_total[p][i][j]) / Math.sqrt(wvap_pres_wvap_2_2_mean_total[p][i][j]));
                        rms_error[2] =
                           (float)(Math.sqrt(wvap_pres_wvap_dif_sq_by_2_total[p][i][j]) / Math.sqrt(wvap_pres_wvap_2_mean_total[p][i][j]));

                        // Calculate standard deviation error
                        float[] sdev_error = new float[3];
                        Arrays.fill(sdev_error, -32768f);
                        sdev_error[0] = (float)Math.sqrt((rms_error[0] * rms_error[0]) -
                           (bias_error[0] * bias_error[0]));
                        sdev_error[1] = (float)Math.sqrt((rms_error[1] * rms_error[1]) -
                           (bias_error[1] * bias_error[1]));
                        sdev_error[2] = (float)Math.sqrt((rms_error[2] * rms_error[2]) -
                           (bias_error[2] * bias_error[2]));

                        // Calculate squared correlation coefficient
                        float term_h = (wvap_pres_corr_sq_total[p][i][j] * wvap_pres_corr_sq_total[p][i][j]) /
                           (wvap_pres_wvap_1_diff_sq_total[p][i][j] * wvap_pres_wvap_2_diff_sq_total[p][i][j]);

                        // Calculate extra statistics mean values
                        float term_k = wvap_pres_wvap_ext_a_total[p][i][j] / (float)wvap_pres_counts[i][j];
                        float term_l = wvap_pres_wvap_ext_b_abs_total[p][i][j] / (float)wvap_pres_counts[i][j];

                        // Calculate error terms
                        wvap_pres_mean_diff[p][i][j] = temp_wvap_1_mean;
                        // The selected formulas are scaled by 100 to percent; wvap_pres_mean_diff
                        // receives the mean profile value.
                        wvap_pres_bias_err[p][i][j] = bias_error[bias_method] * 100f;
                        wvap_pres_rms_err[p][i][j] = rms_error[rms_method] * 100f;
                        wvap_pres_sdev_err[p][i][j] = sdev_error[sdev_method] * 100f;
                        wvap_pres_corr_coef[p][i][j] = term_h;
                        wvap_pres_ext_a_mean[p][i][j] = term_k;
                        wvap_pres_ext_b_mean[p][i][j] = term_l;
                     }
                  }
               }
            }

            // Process overall statistics (only if good samples found)
            if (good_count > 0) {

              // Calculate overall statistics averages
              float overall_baseline_mean = baseline_total / (float)good_count;
              for (int p=0; p < num_used_profiles; p++) {
                 if (sat_mean_total[p] != vapor_fill_value) {
                    // Set totals use the plain difference formulas, not the method selectors.
                    float overall_sat_mean = sat_mean_total[p] / (float)good_count;
                    float overall_mean_diff = sat_diff_total[p] / (float)good_count;
                    float overall_rms_err = (float)Math.sqrt(sat_diff_sq_total[p] / (float)good_count);
                    float overall_sdev_err = (float)Math.sqrt(overall_rms_err * overall_rms_err -
                       overall_mean_diff * overall_mean_diff);

                    // Correlation coefficient is not calculated for overall statistics
                    float overall_corr_coef = -32768f;

                    // Aggregate statistics from different samples
                    sat_mean[p] += overall_sat_mean;
                    sat_mean_diff[p] += overall_mean_diff;
                    sat_rms_err[p] += overall_rms_err;
                    sat_sdev_err[p] += overall_sdev_err;
                 }
              }

            }

         }

         // Calculate total land/sea water vapor values (weighted)
         int[] wvap_pres_count_tot = new int[num_temp_levels];
         float[] wvap_pres_mean_tot = new float[num_temp_levels];
         float[][] wvap_pres_mean_diff_tot = new float[num_used_profiles][num_temp_levels];
         float[][] wvap_pres_bias_err_tot = new float[num_used_profiles][num_temp_levels];
         float[][] wvap_pres_sdev_err_tot = new float[num_used_profiles][num_temp_levels];
         float[][] wvap_pres_rms_err_tot = new float[num_used_profiles][num_temp_levels];
         float[][] wvap_pres_corr_coef_tot = new float[num_used_profiles][num_temp_levels];
         float[][] wvap_pres_ext_a_mean_tot = new float[num_used_profiles][num_temp_levels];
         float[][] wvap_pres_ext_b_mean_tot = new float[num_used_profiles][num_temp_levels];
         float[][] wvap_pres_min_pct_diff_tot = new float[num_used_profiles][num_temp_levels];
         float[][] wvap_pres_max_pct_diff_tot = new float[num_used_profiles][num_temp_levels];
         String[][] wvap_pres_min_pct_diff_sdf_tot = new String[num_used_profiles][num_temp_levels];
         String[][] wvap_pres_max_pct_diff_sdf_tot = new String[num_used_profiles][num_temp_levels];
         for (int p=0; p < num_used_profiles; p++) {
            for (int i=0; i < num_wvap_levels; i++) {
               // Blending gives column 0 weight 0.7 and column 1 weight 0.3 for every quantity;
               // the extremes take the smaller minimum and the larger maximum, with column 1
               // winning ties.
               wvap_pres_count_tot[i] = (int)((0.7f *
                  (float)wvap_pres_count[i][0]) + (0.3f * (float)wvap_pres_count[i][1]));
               wvap_pres_mean_tot[i] = (0.7f * wvap_pres_mean[i][0]) + (0.3f * wvap_pres_mean[i][1]);
               wvap_pres_mean_diff_tot[p][i] = (0.7f * wvap_pres_mean_diff[p][i][0]) + (0.3f * wvap_pres_mean_diff[p][i][1]);
               wvap_pres_bias_err_tot[p][i] = (0.7f * wvap_pres_bias_err[p][i][0]) + (0.3f * wvap_pres_bias_err[p][i][1]);
               wvap_pres_sdev_err_tot[p][i] = (0.7f * wvap_pres_sdev_err[p][i][0]) + (0.3f * wvap_pres_sdev_err[p][i][1]);
               wvap_pres_rms_err_tot[p][i] = (0.7f * wvap_pres_rms_err[p][i][0]) + (0.3f * wvap_pres_rms_err[p][i][1]);
               wvap_pres_corr_coef_tot[p][i] = (0.7f * wvap_pres_corr_coef[p][i][0]) + (0.3f * wvap_pres_corr_coef[p][i][1]);
               wvap_pres_ext_a_mean_tot[p][i] = (0.7f * wvap_pres_ext_a_mean[p][i][0]) + (0.3f * wvap_pres_ext_a_mean[p][i][1]);
               wvap_pres_ext_b_mean_tot[p][i] = (0.7f * wvap_pres_ext_b_mean[p][i][0]) + (0.3f * wvap_pres_ext_b_mean[p][i][1]);
               if (wvap_pres_min_pct_diff[p][i][0] < wvap_pres_min_pct_diff[p][i][1]) {
                  wvap_pres_min_pct_diff_tot[p][i] = wvap_pres_min_pct_diff[p][i][0];
                  wvap_pres_min_pct_diff_sdf_tot[p][i] = wvap_pres_min_pct_diff_sdf[p][i][0];
               }
               else {
                  wvap_pres_min_pct_diff_tot[p][i] = wvap_pres_min_pct_diff[p][i][1];
                  wvap_pres_min_pct_diff_sdf_tot[p][i] = wvap_pres_min_pct_diff_sdf[p][i][1];
               }
               if (wvap_pres_max_pct_diff[p][i][0] > wvap_pres_max_pct_diff[p][i][1]) {
                  wvap_pres_max_pct_diff_tot[p][i] = wvap_pres_max_pct_diff[p][i][0];
                  wvap_pres_max_pct_diff_sdf_tot[p][i] = wvap_pres_max_pct_diff_sdf[p][i][0];
               }
               else {
                  wvap_pres_max_pct_diff_tot[p][i] = wvap_pres_max_pct_diff[p][i][1];
                  wvap_pres_max_pct_diff_sdf_tot[p][i] = wvap_pres_max_pct_diff_sdf[p][i][1];
               }
            }
         }

         // Calculate total overall statistics values
         float[] sat_mean_new = new float[num_used_profiles];
         Arrays.fill(sat_mean_new, -32768f);
         float[] sat_mean_diff_new = new float[num_used_profiles];
         Arrays.fill(sat_mean_diff_new, -32768f);
         float[] sat_rms_err_new = new float[num_used_profiles];
         Arrays.fill(sat_rms_err_new, -32768f);
         float[] sat_sdev_err_new = new float[num_used_profiles];
         Arrays.fill(sat_sdev_err_new, -32768f);
         float[] sat_corr_coef_new = new float[num_used_profiles];
         Arrays.fill(sat_corr_coef_new, -32768f);
         for (int p=0; p < num_used_profiles; p++) {
            // num_samples is 1 when the set was processed, so these are the set totals.
            sat_mean_new[p] = sat_mean[p] / (float)num_samples;
            sat_mean_diff_new[p] = sat_mean_diff[p] / (float)num_samples;
            sat_rms_err_new[p] = sat_rms_err[p] / (float)num_samples;
            sat_sdev_err_new[p] = sat_sdev_err[p] / (float)num_samples;
            sat_corr_coef_new[p] = -32768f;
         }

         // Write land/sea water vapor statistics
         writeStatistics(data_out, wvap_pres_mean_tot, wvap_pres_count_tot, wvap_pres_mean_diff_tot, 
            wvap_pres_bias_err_tot, wvap_pres_sdev_err_tot, wvap_pres_rms_err_tot, 
            wvap_pres_corr_coef_tot, wvap_pres_min_pct_diff_tot, wvap_pres_max_pct_diff_tot,
            wvap_pres_min_pct_diff_sdf_tot, wvap_pres_max_pct_diff_sdf_tot, 
            wvap_pres_ext_a_mean_tot, wvap_pres_ext_b_mean_tot, "Water Vapor (sat - baseline) % error", 
            num_wvap_levels, 100, -9000, 16000, wvap_pressures_to_use, 
            count, sat_mean_new, sat_mean_diff_new, 
            sat_sdev_err_new, sat_rms_err_new, sat_corr_coef_new, sat_min_diff, 
            sat_max_diff, sat_min_diff_cnt, sat_max_diff_cnt);

      }
      catch (Exception e) {
         e.printStackTrace();
      }

   }


    /*
     * Called to write water vapor K statistics.  Data is read from the set of
     * temporary files (water vapor K data should be in files with names ending
     * in "_wvap.tmp"), and the output binary stream should already have the file
     * header written.
     */
    private void calculateWaterVaporKStats(DataOutputStream writer) {
        // Computes the water-vapor K section from every _wvap.tmp file in the same way as
        // calculateTemperatureKStats. Levels where every profile has a fourth-object value are
        // averaged, with extremes labelled by file; the third object is averaged per level and the
        // fifth and sixth objects give the extra means. The deviation, bias, error and rms arrays
        // are written all missing.
        try {
            File directory;
            File[] files;
            ObjectInputStream object_stream;
            String file_name;
            String source;
            int[] wvap_num_samples;
            float[][] k_mean_sum, error_mean_sum, abs_bias_mean_sum;
            float[] group_mean_sum;
            float[][] min_k, max_k;
            String[][] min_k_source, max_k_source;
            int num_sample_sets;
            boolean include;
            int num, prof, group;

            /* Set up arrays that sum up statistics information */
            wvap_num_samples = new int[num_wvap_levels];
            Arrays.fill(wvap_num_samples, 0);
            k_mean_sum = new float[num_used_profiles][num_wvap_levels];
            error_mean_sum = new float[num_used_profiles][num_wvap_levels];
            abs_bias_mean_sum = new float[num_used_profiles][num_wvap_levels];
            group_mean_sum = new float[num_wvap_levels];
            min_k = new float[num_used_profiles][num_wvap_levels];
            max_k = new float[num_used_profiles][num_wvap_levels];
            min_k_source = new String[num_used_profiles][num_wvap_levels];
            max_k_source = new String[num_used_profiles][num_wvap_levels];

            /* Initialize running sums */
            num_sample_sets = 0;
            for ( prof=0; prof<num_used_profiles; prof++ ) {
                for ( group=0; group<num_wvap_levels; group++ ) {
                    k_mean_sum[prof][group] = 0;
                    error_mean_sum[prof][group] = 0;
                    abs_bias_mean_sum[prof][group] = 0;
                    group_mean_sum[group] = 0;
                    // Extremes start at plus and minus 99999 and become -32768 if never replaced.
                    min_k[prof][group] = 99999.0f;
                    max_k[prof][group] = -99999.0f;
                    min_k_source[prof][group] = "";
                    max_k_source[prof][group] = "";
                }
            }

            /* Open each temporary file */
            directory = new File(temp_directory);
            files = directory.listFiles();
            // Too few directory entries leave num_sample_sets at 0 and every result missing.
            if ( files.length >= minimum_sample_size ) {
                num_sample_sets++;

                /* Running sums within the file set */
                int[] num_samples = new int[num_wvap_levels];
                Arrays.fill(num_samples, 0);
                float[][] k_sum = new float[num_used_profiles][num_wvap_levels];
                float[][] error_sum = new float[num_used_profiles][num_wvap_levels];
                float[][] abs_bias_sum = new float[num_used_profiles][num_wvap_levels];
                for ( prof=0; prof<num_used_profiles; prof++ ) {
                    for ( group=0; group<num_wvap_levels; group++ ) {
                        k_sum[prof][group] = 0;
                        error_sum[prof][group] = 0;
                        abs_bias_sum[prof][group] = 0;
                    }
                }
                float[][] group_sum = new float[num_used_profiles][num_wvap_levels];
                float[][] group_count = new float[num_used_profiles][num_wvap_levels];
                for ( group=0; group<num_wvap_levels; group++ ) {
                    for ( prof=0; prof<num_used_profiles; prof++ ) {
                        group_sum[prof][group] = 0;
                        group_count[prof][group] = 0;
                    }
                }

                /* Read in the files */
                for ( num=0; num<files.length; num++ ) {
                    file_name = files[num].getAbsolutePath();
                    if ( file_name.endsWith("_wvap.tmp") ) {

                    /* Update progress bar */
                    if ( show_progress ) {
                        progress_count = progress_count + 1;
                        progress_monitor.setProgress(progress_count);
                    }

                    /* Open the input stream */
                    object_stream =
                        new ObjectInputStream(new FileInputStream(file_name));

                    /* Skip over the first two objects */
                    object_stream.readObject();
                    object_stream.readObject();

                    /* Read in the data */
                    float[][] wvap_group = (float[][])object_stream.readObject();
                    // In record files the third object is the reference altitude row and the
                    // fourth the differences, which are the K values here.
                    float[][] wvap_k = (float[][])object_stream.readObject();
                    float[] model_error = (float[])object_stream.readObject();
                    float[] model_bias = (float[])object_stream.readObject();
                    // source is the record or bin label.
                    source = (String)object_stream.readObject();

                    /* Sum statistics; a level counts only if no profile is missing there */
                    for ( group=0; group<num_wvap_levels; group++ ) {
                        include = true;
                        for ( prof=0; prof<num_used_profiles; prof++ ) {
                            if ( wvap_k[prof][group] == -32768.0f ) {
                                include = false;
                            }
                        }
                        if ( include == true ) {
                            num_samples[group]++;
                            for ( prof=0; prof<num_used_profiles; prof++ ) {
                                k_sum[prof][group] += wvap_k[prof][group];
                                group_sum[prof][group] += wvap_group[prof][group];
                                group_count[prof][group] += 1.0f;
                                if ( wvap_k[prof][group] < min_k[prof][group] ) {
                                    min_k[prof][group] = wvap_k[prof][group];
                                    min_k_source[prof][group] = source;
                                }
                                if ( wvap_k[prof][group] > max_k[prof][group] ) {
                                    max_k[prof][group] = wvap_k[prof][group];
                                    max_k_source[prof][group] = source;
                                }
                                // Error and absolute bias sums skip profiles whose fifth or sixth
                                // value is missing, but their means divide by the full level
                                // count.
                                if ( (model_error[prof] != -32768.0f) &&
                                     (model_bias[prof] != -32768.0f) ) {
                                    error_sum[prof][group] += model_error[prof];
                                    abs_bias_sum[prof][group] += Math.abs(model_bias[prof]);
                                }
                            }
                        }
                    }
                    /* Closing statement */
                    object_stream.close();

                    }
                }

                /* Sum statistics */
                for ( group=0; group<num_wvap_levels; group++ ) {
                    wvap_num_samples[group] += num_samples[group];
                    if ( num_samples[group] > 0 ) {
                        for ( prof=0; prof<num_used_profiles; prof++ ) {
                            k_mean_sum[prof][group]        += k_sum[prof][group] / num_samples[group];
                            error_mean_sum[prof][group]    += error_sum[prof][group] / num_samples[group];
                            abs_bias_mean_sum[prof][group] += abs_bias_sum[prof][group] / num_samples[group];
                            // group_count equals num_samples for every profile, so this adds each
                            // profile's mean third-object value to the level total.
                            group_mean_sum[group]          += group_sum[prof][group] / group_count[prof][group];
                        }
                    }
                }
            }

            /* Compute final averages */
            float[][] k_avgs, stdev_k, bias_k, anberr_k, rms_k;
            float[][] error_avgs, abs_bias_avgs;
            k_avgs = new float[num_used_profiles][num_wvap_levels];
            stdev_k = new float[num_used_profiles][num_wvap_levels];
            bias_k = new float[num_used_profiles][num_wvap_levels];
            anberr_k = new float[num_used_profiles][num_wvap_levels];
            rms_k = new float[num_used_profiles][num_wvap_levels];
            error_avgs = new float[num_used_profiles][num_wvap_levels];
            abs_bias_avgs = new float[num_used_profiles][num_wvap_levels];
            float[] group_avgs;
            group_avgs = new float[num_wvap_levels];
            Arrays.fill(group_avgs, -32768.0f);
            for ( prof=0; prof<num_used_profiles; prof++ ) {
                for ( group=0; group<num_wvap_levels; group++ ) {
                    stdev_k[prof][group] = -32768.0f;
                    bias_k[prof][group] = -32768.0f;
                    anberr_k[prof][group] = -32768.0f;
                    rms_k[prof][group] = -32768.0f;
                    // Means are kept only where a set was processed and the level had samples.
                    if ( (num_sample_sets > 0) &&
                         (wvap_num_samples[group] > 0) ) {
                        k_avgs[prof][group] = k_mean_sum[prof][group] / num_sample_sets;
                        error_avgs[prof][group] = error_mean_sum[prof][group] / num_sample_sets;
                        abs_bias_avgs[prof][group] = abs_bias_mean_sum[prof][group] / num_sample_sets;
                    } else {
                        k_avgs[prof][group] = -32768.0f;
                        error_avgs[prof][group] = -32768.0f;
                        abs_bias_avgs[prof][group] = -32768.0f;
                    }

                    /* Convert min/max to missing values where necessary */
                    if ( min_k[prof][group] == 99999.0f ) {
                        min_k[prof][group] = -32768.0f;
                        min_k_source[prof][group] = "";
                    }
                    if ( max_k[prof][group] == -99999.0f ) {
                        max_k[prof][group] = -32768.0f;
                        max_k_source[prof][group] = "";
                    }

                    // The per-level average is the profile mean of the third-object means; for
                    // levels with no samples writeStatistics writes -32768 regardless.
                    group_avgs[group] = group_mean_sum[group] / num_used_profiles;
                }
            }

            /* Write statistics to stream */
            writeStatistics(writer, group_avgs,
                            wvap_num_samples, k_avgs,
                            stdev_k, bias_k, anberr_k, rms_k,
                            min_k, max_k, min_k_source, max_k_source,
                            error_avgs, abs_bias_avgs,
                            "Water Vapor K Statistics",
                            num_wvap_levels, 100, 0, 1000, wvap_pressures_to_use
            );

        } catch (Exception error) {
            error.printStackTrace();
        }
    }


    /*
     * Writes the output statistics file header.
     */
    private void writeOutputHeader(DataOutputStream writer) {
        // Header layout, all as four-byte big-endian ints: a fixed opening value, 1 and 2, then 3
        // and 4 when the baseline has uncertainty or two missing values, the description, the date
        // range, the baseline code and name, and one number pair and name per profile. Text is
        // written one char per int and zero-padded.
        try {

            /* Write file header */
            writer.writeInt(83846584);
            writer.writeInt(1);
            writer.writeInt(2);
            if ( baseline_has_uncertainty == true ) {
                writer.writeInt(3);
                writer.writeInt(4);
            } else {
                writer.writeInt(-32768);
                writer.writeInt(-32768);
            }

            int i, day, hour;

            /* Set Name */
            for (i=0 ; i<100 ; i++) {
                // Exactly 100 ints: a longer description is cut at 100 characters, and a shorter
                // one is padded with 0.
                if (i < set_description.length()) {
                    writer.writeInt((int)set_description.charAt(i));
                } else {
                    writer.writeInt(0);
                }
            }

            /* Date range */
            writer.writeInt((int)(date_range[0]/100));
            // Both ends of the date range are divided by 100 and narrowed to int, so a value of
            // 250000 is written as 2500.
            writer.writeInt((int)(date_range[1]/100));

            /* 1st Baseline Prof. Num */
            if ( baseline_profile >= 0 ) {
                /* a regular baseline profile */
                writer.writeInt(0);
                // A non-negative baseline is written as 0 followed by index / 100 and index % 100,
                // the same group and slot split used when reading: 305 gives 3 and 5.
                day = (int)(baseline_profile/100);
                hour = (int)(baseline_profile%100);
                writer.writeInt(day);
                writer.writeInt(hour);
            } else {
                /* climatology */
                writer.writeInt(Math.abs(baseline_profile));
                // A negative baseline code is written as its absolute value followed by two
                // missing values, so -2 becomes 2.
                writer.writeInt(-32768);
                writer.writeInt(-32768);
            }

            /* 1st Baseline Prof. Name */
            for (i=0 ; i<50 ; i++) {
                // The baseline name takes exactly 50 ints, cut or zero-padded.
                if (i < baseline_profile_name.length()) {
                    writer.writeInt(
                        (int)baseline_profile_name.charAt(i)
                    );
                } else {
                    writer.writeInt(0);
                }
            }

            /* Num. Profiles */
            writer.writeInt(num_used_profiles);

            /* For each profile */
            for ( int prof=0; prof<num_used_profiles; prof++ ) {

                /* Profile number */
                day  = (int)(profile_indices[prof]/100);
                // Each profile index is split the same way as the baseline: 1204 gives 12 and 4.
                hour = (int)(profile_indices[prof]%100);
                writer.writeInt(day);
                writer.writeInt(hour);
                /* Profile Name */
                for (i=0 ; i<50 ; i++) {
                    if (i < profile_names[prof].length()) {
                        writer.writeInt(
                            (int)profile_names[prof].charAt(i)
                        );
                    } else {
                        writer.writeInt(0);
                    }
                }

            } /* For each profile */

        } catch (IOException error) {
            // A write error is printed and the rest of the header is skipped; doStats goes on
            // writing sections after it.
            error.printStackTrace();
        }

    }


    /*
     * Writes the body of a single set of statistics.  Many of the items here are
     * statistics arrays, and for these: (1) the first dimension is equivalent to
     * the number of interpolated profiles, and (2) the second dimension is
     * equivalent to the number of vertical levels.  The per-profile summary
     * values are all written as missing.
     */
    private void writeStatistics(DataOutputStream writer, float[] averages,
                                 int[] num_samples, float[][] mean,
                                 float[][] stdev, float[][] bias,
                                 float[][] anberr, float[][] rms,
                                 float[][] min_tb,
                                 float[][] max_tb, String[][] min_tb_name,
                                 String[][] max_tb_name,
                                 float[][] mean_abs_errors,
                                 float[][] mean_errors,
                                 String descript,
                                 int num_vert_levels,
                                 int num_bad_levels_up,
                                 int num_bad_levels_down, int min_level,
                                 float[] pressures_to_use
    ) {

        // The short form fills the nine per-profile summary arrays with -32768 and passes -32768
        // as the summary count, then calls the long form.
        int missing_it = -32768;
        float[] mean_cost = new float[num_used_profiles];
                Arrays.fill(mean_cost, -32768.0f);
        float[] stdev_cost = new float[num_used_profiles];
                Arrays.fill(stdev_cost, -32768.0f);
        float[] true_mean_cost = new float[num_used_profiles];
                Arrays.fill(true_mean_cost, -32768.0f);
        float[] retr_iters = new float[num_used_profiles];
                Arrays.fill(retr_iters, -32768.0f);
        float[] misc_stat = new float[num_used_profiles];
                Arrays.fill(misc_stat, -32768.0f);
        float[] skewness = new float[num_used_profiles];
                Arrays.fill(skewness, -32768.0f);
        float[] kurtosis = new float[num_used_profiles];
                Arrays.fill(kurtosis, -32768.0f);
        int[] pos_asym = new int[num_used_profiles];
                Arrays.fill(pos_asym, -32768);
        int[] neg_asym = new int[num_used_profiles];
                Arrays.fill(neg_asym, -32768);

        writeStatistics(
            writer, averages, num_samples, mean, stdev, bias, anberr, rms,
            min_tb, max_tb, min_tb_name, max_tb_name, mean_abs_errors,
            mean_errors, descript,
            num_vert_levels, num_bad_levels_up, num_bad_levels_down,
            min_level, pressures_to_use,
            missing_it, mean_cost, stdev_cost, true_mean_cost, retr_iters,
            misc_stat, skewness, kurtosis, pos_asym, neg_asym
        );

    }


    /**
     * Writes one statistics section: a fixed opening int, the description as 50 ints, the level
     * count and three layout ints, the level pressures times 1000, the sample counts and per-level
     * averages. Then, for each profile, a fixed int, one -32768 per level, the level arrays and
     * names, and ten summary values.
     */
    private void writeStatistics(DataOutputStream writer, float[] averages,
                                 int[] num_samples, float[][] mean,
                                 float[][] stdev, float[][] bias,
                                 float[][] anberr, float[][] rms,
                                 float[][] min_tb,
                                 float[][] max_tb, String[][] min_tb_name,
                                 String[][] max_tb_name,
                                 float[][] mean_abs_errors,
                                 float[][] mean_errors, String descript,
                                 int num_vert_levels,
                                 int num_bad_levels_up,
                                 int num_bad_levels_down, int min_level,
                                 float[] pressures_to_use, int missing_it,
                                 float[] mean_cost, float[] stdev_cost,
                                 float[] true_mean_cost, float[] retr_iters,
                                 float[] misc_stat, float[] skewness,
                                 float[] kurtosis, int[] pos_asym,
                                 int[] neg_asym) {

        try {
            int num, prof, vlev;

            /* Write section header */
            writer.writeInt(68718280);
            // The description goes into a fixed block of 50 ints, zero-padded after its last
            // character.
            int[] name_characters = new int[50];
            for ( num=0; num<50; num++ ) {
                name_characters[num] = 0;
            }
            for ( num=0; num<descript.length(); num++ ) {
                name_characters[num] = descript.charAt(num);
            }
            for ( num=0; num<50; num++ ) {
                writer.writeInt( name_characters[num]);
            }
            writer.writeInt(num_vert_levels);
            // The three ints after the level count are written as passed: callers pass 100, -150
            // and 500 for temperature, 100, -9000 and 16000 for water vapor, and 100, 0 and 1000
            // for the K sections.
            writer.writeInt(num_bad_levels_up);
            writer.writeInt(num_bad_levels_down);
            writer.writeInt(min_level);

            /* Write pressure levels used */
            for ( vlev=0; vlev<num_vert_levels; vlev++ ) {
                // Pressures are scaled by 1000 and truncated to int, so 850.0 becomes 850000 and
                // 0.0005 becomes 0.
                writer.writeInt((int)(pressures_to_use[vlev]*1000));
            }

            /* Write number of samples */
            for ( vlev=0; vlev<num_vert_levels; vlev++ ) {
                writer.writeInt(num_samples[vlev]);
            }

            /* Write per-level averages */
            for ( vlev=0; vlev<num_vert_levels; vlev++ ) {
                // A level with zero samples gets -32768 whatever its average holds.
                if ( num_samples[vlev] > 0 ) {
                    writer.writeFloat(averages[vlev]);
                } else {
                    writer.writeFloat(-32768.0f);
                }
            }

            /* Write data for each profile */
            for ( prof=0; prof<num_used_profiles; prof++ ) {

                /* Write profile token */
                writer.writeInt(80827970);
                // After each profile's opening int comes one -32768 per level.
                for ( vlev=0; vlev<num_vert_levels; vlev++ ) {
                    writer.writeInt(-32768);
                }

                /* Write level statistics */
                for ( vlev=0; vlev<num_vert_levels; vlev++ ) {
                    writer.writeFloat(mean[prof][vlev]);
                }
                for ( vlev=0; vlev<num_vert_levels; vlev++ ) {
                    writer.writeFloat(stdev[prof][vlev]);
                }
                for ( vlev=0; vlev<num_vert_levels; vlev++ ) {
                    writer.writeFloat(bias[prof][vlev]);
                }
                for ( vlev=0; vlev<num_vert_levels; vlev++ ) {
                    writer.writeFloat(anberr[prof][vlev]);
                }
                for ( vlev=0; vlev<num_vert_levels; vlev++ ) {
                    writer.writeFloat(rms[prof][vlev]);
                }
                for ( vlev=0; vlev<num_vert_levels; vlev++ ) {
                    writer.writeFloat(min_tb[prof][vlev]);
                }
                for ( vlev=0; vlev<num_vert_levels; vlev++ ) {
                    writer.writeFloat(max_tb[prof][vlev]);
                }
                for ( vlev=0; vlev<num_vert_levels; vlev++ ) {
                    // Each name is written as an int length followed by that many two-byte chars,
                    // so an empty name is a single 0 int; every name must be non-null.
                    writer.writeInt(min_tb_name[prof][vlev].length());
                    for ( int schar=0;
                          schar<min_tb_name[prof][vlev].length(); schar++
                    ) {
                        writer.writeChar(min_tb_name[prof][vlev].charAt(schar));
                    }
                }
                for ( vlev=0; vlev<num_vert_levels; vlev++ ) {
                    writer.writeInt(max_tb_name[prof][vlev].length());
                    for ( int schar=0;
                          schar<max_tb_name[prof][vlev].length(); schar++
                    ) {
                        writer.writeChar(max_tb_name[prof][vlev].charAt(schar));
                    }
                }
                for ( vlev=0; vlev<num_vert_levels; vlev++ ) {
                    // The parameter named mean_errors is written before mean_abs_errors, the
                    // reverse of their parameter order.
                    writer.writeFloat(mean_errors[prof][vlev]);
                }
                for ( vlev=0; vlev<num_vert_levels; vlev++ ) {
                    writer.writeFloat(mean_abs_errors[prof][vlev]);
                }

                /* Writing other misc data */
                writer.writeInt(missing_it);
                // Then the summary count and the nine per-profile summaries, all -32768 when the
                // short form was used.
                writer.writeFloat(mean_cost[prof]);
                writer.writeFloat(stdev_cost[prof]);
                writer.writeFloat(true_mean_cost[prof]);
                writer.writeFloat(retr_iters[prof]);
                writer.writeFloat(misc_stat[prof]);
                writer.writeFloat(skewness[prof]);
                writer.writeFloat(kurtosis[prof]);
                writer.writeInt(pos_asym[prof]);
                writer.writeInt(neg_asym[prof]);

            } /* for ( prof ... ) */

        } catch (IOException error) {
            // An I/O error is printed and the rest of the section is skipped, leaving the section
            // incomplete.
            error.printStackTrace();
        }

    }


    /*
     * Removes all temporary files: every entry of the temporary directory,
     * the files directly inside any subdirectory of it, and finally the
     * temporary directory itself.
     */
    private void removeTemporaryFiles() {

        File temp_dir;
        File[] elements;
        File[] files_to_remove;
        int num, file_index;

        // Deletes one level deep: for each entry any files inside it go first, since File.delete
        // removes only empty directories, then the entry itself, then the working directory.
        temp_dir = new File(temp_directory);
        elements = temp_dir.listFiles();
        for ( num=0; num<elements.length; num++ ) {
            /* see if we have a directory or file */
            files_to_remove = elements[num].listFiles();
            // listFiles returns null for a plain file, so only directories have their contents
            // removed.
            if ( files_to_remove != null ) {
                for ( file_index=0; file_index<files_to_remove.length; file_index++ ) {
                    files_to_remove[file_index].delete();
                }
            }
            elements[num].delete();
        }
        /* remove top */
        temp_dir.delete();

    }


    /**
     * Notifies each registered listener through its <code>vstatsCreated</code>
     * method.
     */
    protected void generateEvent() {

        VstatGeneratorEvent event;
        Vector listeners_clone;
        int size;

        /* Instantiate event */
        event = new VstatGeneratorEvent(this,output_file_name);

        /* Fire event */
        synchronized (this) {
            // The list is copied under the instance lock and listeners are called on the copy, so
            // a listener added during notification is not called for this event.
            listeners_clone = (Vector)this.listeners.clone();
        }
        size = listeners_clone.size();
        // Every listener receives the same event, carrying this generator and output_file_name, on
        // the thread that called generateEvent, which is the worker thread when the run came from
        // computeStats.
        for ( int num=0; num<size; num++ ) {
            ((VstatGeneratorListener)listeners_clone.elementAt(num)).
                vstatsCreated(event);
        }

    }
}
