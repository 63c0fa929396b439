import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.ProgressMonitor;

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
    output_file_name = null;

     listeners = new Vector();
  }


  /**
   * The output file name constructor
   */
  public VstatGenerator(String output_file_name)
  {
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
    int found_index = 0;

    // Get the arguments
    this.parent_window = parent_window;
    this.window_name = window_name;
    this.file_data = file_data;
    this.profile_indices = profile_indices;
    this.profile_names = profile_names;
    this.baseline_profile = baseline_profile;
    this.baseline_profile_name = baseline_profile_name;
    this.selected_pressures = selected_pressures;
    this.set_description = set_description;
    this.date_range = date_range;

    // Each window gets its own scratch directory, for example <user.dir>/pdisp_dir/vstat_Main for
    // window_name "Main".
    temp_directory = System.getProperty("user.dir") +
      System.getProperty("file.separator") + "pdisp_dir" +
      System.getProperty("file.separator") + "vstat_" + window_name;

    show_progress = true;
 
    // Set do the other stuff
    num_used_profiles = this.profile_indices.length;

    // The array needs at least three entries: bias method at 0, rms method at 1 and standard
    // deviation method at 2.
    bias_method = sampline_sizes_and_methods[0];
    rms_method = sampline_sizes_and_methods[1];
    sdev_method = sampline_sizes_and_methods[2];

    this.distribution = distribution;

    int program_profile_indices[] = file_data.getProfileIndices();

    for(i=0; i < program_profile_indices.length; i++)
      {
        // The scan runs to the end, so if the baseline index appears more than once the last match
        // wins; if it never appears, found_index stays 0.
        if(baseline_profile == program_profile_indices[i])
          {
            found_index = i;
          }
      }

    boolean program_profile_has_uncertainty[] = 
      file_data.getProfileHasUncertaintyFlags();

    // The flags array is indexed by position in getProfileIndices(), not by profile index, so both
    // arrays must be in the same order.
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
        // Choices 4 and 5 switch off level stats and use layer midpoints, which can differ in
        // count between temperature and water vapor.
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

    // Level counts follow whichever arrays were chosen above; a selected_pressures value outside 1
    // to 5 keeps the 100-level default for both.
    num_temp_levels = temp_pressures_to_use.length;
    num_wvap_levels = wvap_pressures_to_use.length;
 
    // Add the listener
    this.listeners.add(listener);

    // Start up the thread
    thread = new Thread(this);
    // run() reads the fields set above, so every assignment must come before start().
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
    int found_index = 0;

    // Get the arguments
    this.file_data = file_data;
    this.profile_indices = profile_indices;
    this.profile_names = profile_names;
    this.baseline_profile = baseline_profile;
    this.baseline_profile_name = baseline_profile_name;
    this.selected_pressures = selected_pressures;
    this.set_description = set_description;
    this.date_range = date_range;

    // Unlike the threaded path, this directory is the fixed <user.dir>/temp/vstat, shared by every
    // call.
    temp_directory = System.getProperty("user.dir") +
      System.getProperty("file.separator") + "temp" +
      System.getProperty("file.separator") + "vstat";
    
    show_progress = false;

    // Set do the other stuff
    num_used_profiles = this.profile_indices.length;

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

    num_temp_levels = temp_pressures_to_use.length;
    num_wvap_levels = wvap_pressures_to_use.length;
 
    // Do the statisitics
    doStats();
 
    // The result is true on every path, whatever doStats found.
    return(true);
  }



  /**
   * The run method for the thread for this class.
   */
  public void run() 
  {
    // Do the statistics
    doStats();

    // Listeners are notified only when the file was read; otherwise the thread ends silently.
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
    int num_records = file_data.getNumberOfRecords();

    // Create the progress monitor
    if(show_progress)
      {
        progress_monitor = new ProgressMonitor(parent_window,
                                               "Computing Statistics...",
                                               "", 
                                               0, 
                                               (num_records * 5));
        progress_monitor.setProgress(0);

        progress_count = 0;
 
        // The dialog is considered for display only after 1000 ms, so short runs never show it.
        progress_monitor.setMillisToDecideToPopup(1000);
      }

    //Create the temp directories
    File position_directory = new File(temp_directory);
    position_directory.mkdirs();

    String intermediate_directory_name = temp_directory;
    File intermediate_directory = new File(intermediate_directory_name);
    // This names the same directory as the one above, so the second mkdirs has nothing left to
    // create.
    intermediate_directory.mkdirs();

    // Read the file
    readDataFromFile();

    if(file_read_correctly)
      {
        try
          {
            // The minimum sample size is always 1 here; the sample-size argument supplies only the
            // three methods.
            minimum_sample_size = 1;

            // DEFAULT and LANDSEA run neither distribution pass.
            if ((distribution == BIN) || (distribution == BASELINE_ID) ||
                (distribution == GRID))
              {
                 doDistribution();
              }
            else if ((distribution == BASELINE_ID_2) || (distribution == GRID_2))
              {
                 doDistribution2();
              }



            // output_file_name must be set, either by the constructor that takes it or before this
            // point. new File(null) throws NullPointerException, which the IOException handler
            // below does not catch.
            File file = new File(this.output_file_name);

            // Delete the file on exit
            file.deleteOnExit();

            // Opening the stream truncates any existing file of this name.
            FileOutputStream fos = new FileOutputStream(file);
            DataOutputStream dos = new DataOutputStream(fos);

            // Write the header
            writeOutputHeader(dos);


            // Land/sea output replaces the standard temperature and water vapor blocks. It is not
            // added to them.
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
                // K statistics are written only when the baseline carries uncertainty, temperature
                // first and then water vapor, after the main blocks.
                calculateTemperatureKStats(dos);
                calculateWaterVaporKStats(dos);
              }

            // Closing the DataOutputStream also closes the underlying FileOutputStream, so the
            // second close has no further effect.
            dos.close();
            fos.close();
          }
        catch(IOException e)
          {
            // Write errors are only printed. Temporary files are still removed and the monitor is
            // still closed below.
            e.printStackTrace();
          }
      }

    // Remove the temporary files
    removeTemporaryFiles();

    // Close the progress monitor
    if(show_progress)
      {
        // The monitor exists only when show_progress is true, so this guard must match the one
        // that created it.
        progress_monitor.close();
      }
  }

}
