/*
 * Holds the main window's layout and the display choices of the VSTAT, Scatter Plot and Parm
 * Compare windows, so they can be written to a stream and read back later. A new instance calls
 * initialize(), which sizes the main window from the screen when no positive size is stored and
 * then fills every other setting through setDefaultState(). The windows then read and change the
 * settings through plain set, get and toggle accessors. Per-data-type settings live in parallel
 * arrays that setDefaultState creates with NUMBER_OF_DATA_TYPES entries, and their accessors
 * ignore or substitute an index at or above that size. writeExternal packs every non-final field
 * into one HashMap keyed by field name, and readExternal resets to defaults before copying back
 * whichever keys the map holds.
 */
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Vector;

/**
 *  This class holds the state of the application which can be
 *  used to restore the application to the state at the file close
 *  time.  
 *
 */
public class PdispWindowSettings implements Externalizable {
    /**
     * Because the class is Externalizable, the stream still records this value in the class
     * descriptor; changing it makes streams written with the old value fail to load with an
     * InvalidClassException, even though the field contents travel inside a keyed map.
     */
    final static long serialVersionUID = 1L;
    /**
     * Screen position and size of the main window; initialize() replaces them from the screen only
     * when width or height is zero or negative, so a stored positive size survives repeated
     * initialize() calls.
     */
    private int           last_x_position;
    private int           last_y_position;
    private int           last_width;
    private int           last_height;
    /**
     * Set back to null by every initialize() call and written to the stream as it stands, so a
     * null name round-trips as null.
     */
    private String        current_file_name;
    /**
     * Starts at 8 in setDefaultState(); setProfilePlotType stores any int without a range check.
     */
    private int           profile_plot_type;
    private int           color_option; 
    /**
     * Starts at PRESSURE_DEFAULT; setPressurePlottingOption stores any int without checking it
     * against the PRESSURE_ constants.
     */
    private int           pressure_plotting_option;
    private boolean        profile_show_grid_lines;
    private boolean        profile_show_data_points;
    private boolean        profile_show_pressure_layers;
    private boolean        geog_map_grid_lines;
    /**
     * Defaults to 5 and changes only through its accessor pair or when a stream is read.
     */
    private int           location_circle_size;

    // Settings used for the VSTAT Window.
    private int           vstat_selected_tab;
    /**
     * Raw Vector that addVstatData(VstatData) appends to; it is written inside the state map, so
     * each element must be Serializable or writeExternal throws NotSerializableException.
     */
    private Vector vstat_data_vector;
    /**
     * These three plain ints carry no range check; setDefaultState starts the y-axis scale at 0,
     * the base profile at 2 and the pressure selection at 0.
     */
    private int           vstat_yaxis_scale;
    private int           vstat_base_profile;
    private int           vstat_use_pressures;
    private boolean        vstat_grid_line_display;
    private boolean        vstat_data_point_display;
    private boolean        vstat_pressure_layer_display;
    /**
     * Changed only by toggleVstatControlPanelLocked, so it flips between true and false and starts
     * false.
     */
    private boolean        vstat_control_panel_locked;
    /**
     * Data type index last shown; it is stored on its own and is not compared against
     * NUMBER_OF_DATA_TYPES.
     */
    private int                   vstat_last_data_type;
    /**
     * Grid indexed [data type][stat], created as 10 by 20 in setDefaultState.
     */
    private boolean[][]    vstat_last_stat_selections;
    /**
     * Each per-type array from here to the end of the VSTAT block holds one entry per data type,
     * so index k in every array refers to the same data type k.
     */
    private float[]  vstat_last_selected_top_pressure;
    private float[]  vstat_last_selected_bottom_pressure;
    private int[]    vstat_last_minmax_vstat_option;
    private int[]    vstat_last_minmax_r2_option;
    private int[]    vstat_last_minmax_tpw_option;
    /**
     * Axis limit pairs per data type; setDefaultState gives, for example, type 1 VSTAT limits of
     * -90 to 160 and every type R2 limits of 0 to 1 and TPW limits of -50 to 50.
     */
    private float[]  vstat_last_minmax_vstat_min;
    private float[]  vstat_last_minmax_vstat_max;
    private float[]  vstat_last_minmax_r2_min; 
    private float[]  vstat_last_minmax_r2_max;
    private float[]  vstat_last_minmax_tpw_min;
    private float[]  vstat_last_minmax_tpw_max;
    /**
     * Per-type cutoff radio choice and cutoff value, defaulting to 0 and 10.
     */
    private int[]    vstat_last_cutoff_selection;
    private int[]    vstat_last_cutoff;
    /**
     * Per-type baseline flags, defaulting to shown values true and drawn profile false.
     */
    private boolean[]      vstat_last_show_baseline_values;
    private boolean[]      vstat_last_draw_baseline_profile;

    // Settings used for the Scatter Plot Window.
    private int           scatter_plot_selected_tab;
    /**
     * Raw Vector that addScatterPlotData(ScatterPlotData) appends to; like the VSTAT Vector it is
     * serialized with its elements.
     */
    private Vector scatter_plot_data_vector;
    private int           scatter_plot_base_profile;
    /**
     * Plain int code starting at 0, stored without a range check.
     */
    private int           scatter_plot_selected_pressures;
    /**
     * Defaults to false and is set directly rather than toggled.
     */
    private boolean        scatter_plot_all_values_present;
    private boolean        scatter_plot_grid_line_display;
    private boolean        scatter_plot_control_panel_locked;
    private int                   scatter_last_data_type;
    /**
     * Scatter per-type arrays use the same data type index as the VSTAT arrays and are filled by
     * the second loop in setDefaultState.
     */
    private float[]  scatter_last_selected_pressure; 
    private boolean[]      scatter_last_show_spots;
    private boolean[]      scatter_last_show_best_fit_lines;
    /**
     * Spot size per data type, defaulting to 4 for all ten types.
     */
    private int[]    scatter_last_spot_size; 
    private boolean[]      scatter_last_show_sample_size;
    private boolean[]      scatter_last_show_bias;
    private boolean[]      scatter_last_show_stddev; 
    private boolean[]      scatter_last_show_rms;  
    private boolean[]      scatter_last_show_r2;  
    private boolean[]      scatter_last_show_slope_and_intercept;
    /**
     * Per-type min/max choice plus the manual range used with it; defaults vary by type, e.g. type
     * 0 gets 200 to 300.
     */
    private int[]    scatter_last_minmax_option;
    private float[]  scatter_last_manual_min;  
    private float[]  scatter_last_manual_max;  

    // Settings used for the Parm File Compare window.
    private int  parm_compare_baseline_group;
    private int  parm_compare_selected_parameter;


    /**
     * Values for pressure_plotting_option; within this class only PRESSURE_DEFAULT is used, as the
     * starting value.
     */
    public static final int PRESSURE_DEFAULT         = 0;
    public static final int PRESSURE_100_LEVELS      = 1;
    public static final int PRESSURE_42_LEVELS       = 2; 
    public static final int PRESSURE_26_LEVELS       = 3;
    public static final int PRESSURE_10_LEVELS       = 4;
    public static final int PRESSURE_30_LAYERS       = 5;
    public static final int PRESSURE_COARSE_LAYERS   = 6;

    /**
     * Instance finals with initializers are assigned before the constructor body runs, so
     * initialize() already sees 10 and 20 when it sizes the arrays. They are not written to the
     * stream, and every per-type accessor compares its index against NUMBER_OF_DATA_TYPES.
     */
    private final int NUMBER_OF_DATA_TYPES = 10; // Used to index VSTAT and Scatter Plot 
                                                 // settings.                                            
    private final int NUMBER_OF_STATS      = 20; 


    /**
     * Java's Externalizable loading calls this public no-arg constructor before readExternal, so a
     * loaded object is fully defaulted here first.
     */
    public PdispWindowSettings() {
        initialize();
    }

     
    /**
     * Recomputes the window size only when none is stored, then clears the file name and restores
     * every other setting. Example: on a 1920 by 1080 screen with no stored size, the window
     * becomes 1632 by 972 at position 0,0.
     */
    public void initialize() {
       if ((last_width <= 0) || (last_height <= 0)) {
	   // getScreenSize throws HeadlessException when no display is available, so construction
	   // needs a graphics environment whenever the stored size is not positive.
	   Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	   int width  = screenSize.width;
	   int height = screenSize.height;

	   last_x_position = 0;
	   last_y_position = 0;
	   // The int casts truncate toward zero, e.g. 1366 * 0.85 = 1161.1 gives 1161 and 768 * 0.90 =
	   // 691.2 gives 691.
	   last_width      = (int)(width  * 0.85);
	   last_height     = (int)(height * 0.90);
       }

       // Cleared unconditionally, unlike the geometry above, so the name is lost on each
       // initialize() call unless a stream supplies it afterwards.
       current_file_name = null;
       setDefaultState();   // Setup the default values for the state.
     
    }


    /**
     * This method is called for the PdispWindowSettings
     * class to be reset.  
     */
    public void setDefaultState() { 

        // Assigns a new array or Vector to every collection field rather than clearing it in
        // place, so references obtained earlier through getVstatData or getScatterPlotData keep
        // their old contents. Window geometry and the file name are not touched here.
        color_option = 0;
	profile_plot_type = 8;
        pressure_plotting_option        = PRESSURE_DEFAULT;

        profile_show_grid_lines         = false;
        profile_show_data_points        = false;
        profile_show_pressure_layers    = true;
        geog_map_grid_lines             = false;
        location_circle_size            = 5;

        // Initialize the values for the VSTAT window.
        vstat_selected_tab              = 0; 
        vstat_data_vector               = new Vector();
	vstat_base_profile              = 2;
        vstat_use_pressures             = 0;
        vstat_yaxis_scale               = 0;

        vstat_grid_line_display         = false;
	vstat_data_point_display        = false;
	vstat_pressure_layer_display    = false;
        vstat_control_panel_locked      = false;
        vstat_last_data_type            = 0;
        // Java zero-fills new arrays, so every boolean starts false and every number 0 before the
        // loop below writes the real defaults.
        vstat_last_stat_selections      = new boolean[NUMBER_OF_DATA_TYPES][NUMBER_OF_STATS];
        vstat_last_selected_top_pressure      = new float[NUMBER_OF_DATA_TYPES]; 
        vstat_last_selected_bottom_pressure   = new float[NUMBER_OF_DATA_TYPES]; 
        vstat_last_minmax_vstat_option  = new int[NUMBER_OF_DATA_TYPES];
        vstat_last_minmax_r2_option     = new int[NUMBER_OF_DATA_TYPES];
        vstat_last_minmax_tpw_option    = new int[NUMBER_OF_DATA_TYPES];
        vstat_last_minmax_vstat_min      = new float[NUMBER_OF_DATA_TYPES];
        vstat_last_minmax_vstat_max      = new float[NUMBER_OF_DATA_TYPES];
        vstat_last_minmax_r2_min       = new float[NUMBER_OF_DATA_TYPES];
        vstat_last_minmax_r2_max       = new float[NUMBER_OF_DATA_TYPES];
        vstat_last_minmax_tpw_min     = new float[NUMBER_OF_DATA_TYPES];
        vstat_last_minmax_tpw_max     = new float[NUMBER_OF_DATA_TYPES];
        vstat_last_cutoff_selection     = new int[NUMBER_OF_DATA_TYPES];
        vstat_last_cutoff               = new int[NUMBER_OF_DATA_TYPES];
        vstat_last_show_baseline_values = new boolean[NUMBER_OF_DATA_TYPES];
        vstat_last_draw_baseline_profile  = new boolean[NUMBER_OF_DATA_TYPES];

        // One pass per data type fills index x of every VSTAT array, keeping all arrays in step
        // for each type.
        for (int x = 0; x < NUMBER_OF_DATA_TYPES; x++) {
            // Clear the selected stats for each data type.
            for (int y = 0; y < NUMBER_OF_STATS; y++) {
                 vstat_last_stat_selections[x][y] = false;
            }

            // Stats 1 and 2 are selected by default.
            vstat_last_stat_selections[x][1]  = true;
            vstat_last_stat_selections[x][2] = true;
          
            // Data types 1 and 3 start at a top pressure of 150.
            if ((x == 1) ||
                (x == 3)) 
            { 
                vstat_last_selected_top_pressure[x] = 150;
            } else {
                vstat_last_selected_top_pressure[x] = 0.0f;
            } 
            // Every type gets bottom pressure 1000, so type 3 spans 150 to 1000 while type 5 spans
            // 0 to 1000.
            vstat_last_selected_bottom_pressure[x] = 1000.0f;
            vstat_last_minmax_vstat_option[x]       = 0;
            vstat_last_minmax_r2_option[x]          = 0; 
            vstat_last_minmax_tpw_option[x]         = 0; 

            // Type 0 gets -1.5 to 5, type 1 gets -90 to 160, types 2 and 3 both get 0 to 10, and
            // types 4 through 9 reach the last branch with -10 to 10.
            if (x == 0) {
                 vstat_last_minmax_vstat_min[x] = -1.5f;
                 vstat_last_minmax_vstat_max[x] = 5.0f;
            } else if (x == 1) {
                 vstat_last_minmax_vstat_min[x] = -90.0f;
                 vstat_last_minmax_vstat_max[x] = 160.0f;
            } else if (x == 2) {
                 vstat_last_minmax_vstat_min[x] = 0.0f;
                 vstat_last_minmax_vstat_max[x] = 10.0f;
            } else if (x == 3) {
                 vstat_last_minmax_vstat_min[x] = 0.0f;
                 vstat_last_minmax_vstat_max[x] = 10.0f;
            } else {
                 vstat_last_minmax_vstat_min[x] = -10.0f;
                 vstat_last_minmax_vstat_max[x] = 10.0f;
            }

            // The R2, TPW and cutoff defaults are the same for all ten types.
            vstat_last_minmax_r2_min[x] = 0.0f; 
            vstat_last_minmax_r2_max[x] = 1.0f;
            vstat_last_minmax_tpw_min[x] = -50.0f;
            vstat_last_minmax_tpw_max[x] = 50.0f;
            vstat_last_cutoff_selection[x] = 0;
            vstat_last_cutoff[x] = 10;

            vstat_last_show_baseline_values[x] = true;
            vstat_last_draw_baseline_profile[x] = false;
        }

        // Scatter Plot defaults; the base profile here starts at 0, while the VSTAT one starts at
        // 2.
        scatter_plot_selected_tab = 0;
        scatter_plot_data_vector = new Vector();

        scatter_plot_base_profile = 0;
        scatter_plot_selected_pressures  = 0; 
        scatter_plot_all_values_present = false;

        scatter_plot_grid_line_display   = false;
        scatter_plot_control_panel_locked = false; 

        scatter_last_data_type          = 0;

        scatter_last_selected_pressure  = new float[NUMBER_OF_DATA_TYPES]; 
        scatter_last_show_spots         = new boolean[NUMBER_OF_DATA_TYPES];
        scatter_last_show_best_fit_lines = new boolean[NUMBER_OF_DATA_TYPES];
        scatter_last_spot_size           = new int[NUMBER_OF_DATA_TYPES]; 
        scatter_last_show_sample_size    = new boolean[NUMBER_OF_DATA_TYPES];
        scatter_last_show_bias           = new boolean[NUMBER_OF_DATA_TYPES];
        scatter_last_show_stddev         = new boolean[NUMBER_OF_DATA_TYPES]; 
        scatter_last_show_rms            = new boolean[NUMBER_OF_DATA_TYPES]; 
        scatter_last_show_r2             = new boolean[NUMBER_OF_DATA_TYPES];
        scatter_last_show_slope_and_intercept = new boolean[NUMBER_OF_DATA_TYPES];

        scatter_last_minmax_option      = new int[NUMBER_OF_DATA_TYPES];
        scatter_last_manual_min         = new float[NUMBER_OF_DATA_TYPES];  
        scatter_last_manual_max         = new float[NUMBER_OF_DATA_TYPES];  

 
        // Second per-type pass; only the manual range varies by type: type 0 gets 200 to 300, type
        // 1 gets 0 to 100, and types 2 through 9 get 0 to 300.
        for (int x = 0; x < NUMBER_OF_DATA_TYPES; x++) {
            // Every type starts at pressure 1000 and spot size 4, with spots and sample size shown
            // and the other overlays hidden.
            scatter_last_selected_pressure[x]  = 1000.0f;
            scatter_last_spot_size[x]          = 4; 
            scatter_last_show_spots[x]         = true;
            scatter_last_show_best_fit_lines[x] = false;
            scatter_last_show_sample_size[x] = true;
            scatter_last_show_bias[x]        = false;
            scatter_last_show_stddev[x]      = false; 
            scatter_last_show_rms[x]         = false; 
            scatter_last_show_r2[x]          = false;
            scatter_last_show_slope_and_intercept[x] = false;

            scatter_last_minmax_option[x]       = 0; 
            if (x == 0) {
                 scatter_last_manual_min[x]   = 200.0f;  
                 scatter_last_manual_max[x]   = 300.0f;
            } else if (x == 1) {
                 scatter_last_manual_min[x] = 0.0f;  
                 scatter_last_manual_max[x] = 100.0f;
            } else {
                 scatter_last_manual_min[x] = 0.0f;
                 scatter_last_manual_max[x] = 300.0f;
            }

        }

        // Parm Compare choices are part of the full reset, so a setDefaultState call clears them
        // as well.
        parm_compare_baseline_group      = 0;
        parm_compare_selected_parameter  = 0;

   }


   /**
    * Resets the VSTAT and scatter plot settings when a file is closed.
    */
   public void closeFile() {
       // Reset the variables.
       vstat_selected_tab              = 0;
       // Resets only the tabs, base profiles and data Vectors; the per-type arrays, toggles, Parm
       // Compare choices and window geometry keep their values for the next file. New Vectors are
       // assigned, so a Vector returned earlier by a getter keeps its contents but is no longer
       // linked to this object.
       vstat_base_profile              = 2;
       vstat_data_vector               = new Vector();

       scatter_plot_selected_tab       = 0;
       scatter_plot_base_profile       = 0;
       scatter_plot_data_vector        = new Vector();

   }


    /**
     * Position setters store any int, negative ones included, without adjusting them.
     */
    public void setLastXPosition(int val) {
	last_x_position = val;
    }

    public int getLastXPosition() {
	return last_x_position;
    }


    public void setLastYPosition(int val) {
	last_y_position = val;
    }

    public int getLastYPosition() {
	return last_y_position;
    }


    /**
     * A width or height of zero or less stored here makes the next initialize() call recompute
     * both from the screen and move the window back to 0,0.
     */
    public void setLastWindowWidth(int val) {
	last_width = val;
    }

    public int getLastWindowWidth() {
	return last_width;
    }


    public void setLastWindowHeight(int val) {
	last_height = val;
    }

    public int getLastWindowHeight() {
	return last_height; 
    }


    /**
     * Accepts null; initialize() also sets the name back to null.
     */
    public void setCurrentFileName(String val) {
	current_file_name = val;
    }

    public String getCurrentFileName() {
	return current_file_name;
    }

    public void setColorOption(int val) {
	color_option = val;
    }

    public int getColorOption() {       
       return color_option;
    }

    /**
     * Not checked against the PRESSURE_ constants; any int is kept and written to the stream.
     */
    public void setPressurePlottingOption(int val) {
       pressure_plotting_option = val;
    }


    public int getPressurePlottingOption() {
       return pressure_plotting_option;
    }


    public void setProfilePlotType(int val) {
	profile_plot_type = val;
    }

    public int getProfilePlotType() {
	return profile_plot_type;
    }


    /**
     * Each toggle flips the current value and there is no direct setter, so a caller wanting a
     * particular state must read the matching show method first; the same holds for every toggle
     * pair below.
     */
    public void toggleShowProfileGridLines()  {
	profile_show_grid_lines = !profile_show_grid_lines;
    }

    public boolean showProfileGridLines() {
        return profile_show_grid_lines;
    }


    public void toggleShowProfileDataPoints() {
        profile_show_data_points = !profile_show_data_points;
    }

    public boolean showProfileDataPoints() {
        return profile_show_data_points;
    }


    public void toggleShowProfilePressureLayers() {
        profile_show_pressure_layers = !profile_show_pressure_layers;
    }

    public boolean showProfilePressureLayers() {
        return profile_show_pressure_layers;
    }


    public void setGeogMapGridLines(boolean val) {
	geog_map_grid_lines = val;
    }

    public boolean getGeogMapGridLines() {
	return geog_map_grid_lines;
    }


    /**
     * Stored without a range check; setDefaultState puts it back to 5.
     */
    public void setGeogMapLocationCircleSize(int val) {
        location_circle_size = val;
    }

    public int getGeogMapLocationCircleSize() {
        return location_circle_size;
    }


   /******************************************************************************
    *
    *                    METHODS  FOR  THE  VSTAT  WINDOW
    *     
    ******************************************************************************/
   /**
    * This method sets the selected tab in the VSTAT window.
    *
    * @param val The index of the tab.
    */
   public void setVstatSelectedTab(int val) {
       // Stored as given; closeFile and setDefaultState both reset it to 0.
       this.vstat_selected_tab = val;
   }

   public int getVstatSelectedTab() {
       return vstat_selected_tab;
   }


   /**
    * Replaces the Vector that holds the VstatData objects
    * of the VSTAT window.
    *
    * @param vstat_data_vector Vector of VstatData objects.
    */ 
   public void addVstatData(Vector vstat_data_vector) {
       // Stores the caller's Vector itself, not a copy, so later changes the caller makes to it
       // show up here and in the next writeExternal.
       this.vstat_data_vector = vstat_data_vector;
   }

   public void addVstatData(VstatData val) {
       // Appends to whichever Vector is current, which after the Vector overload is the caller's
       // own.
       vstat_data_vector.add(val);
   }

   
   /**
    * Returns the live Vector, so a caller that modifies it changes the saved state directly.
    */
   public Vector getVstatData() {
       return vstat_data_vector;
   }


   /**
    * Sets the profile that will be used for the baseline.
    */
   public void setVstatBaseProfile(int val)  {
       // closeFile resets this to 2, the same value setDefaultState uses.
       vstat_base_profile = val;
   }


   public int getVstatBaseProfile() {
       return vstat_base_profile;
   }


   /**
    * This sets the values of the pressure levels that were used
    * to calculate the VSTAT statistics.
    */
   public void setVstatSelectedPressureLevels(int val) {
        // Stores the int code as given; no pressure values are computed or kept here.
        vstat_use_pressures = val;   
   }

   public int getVstatSelectedPressureLevels() {
       return vstat_use_pressures;
   }


   public void setVstatYaxis(int val) {
       vstat_yaxis_scale = val;
   }

   public int getVstatYaxis() {
       return vstat_yaxis_scale;
   }


   public void toggleShowVstatGridLines() {
       vstat_grid_line_display = !vstat_grid_line_display;
   }


   public boolean showVstatGridLines() {
       return vstat_grid_line_display;
   }


   public void toggleShowVstatDataPoints() {
       vstat_data_point_display = !vstat_data_point_display;
   }


   public boolean showVstatDataPoints() {
       return vstat_data_point_display;
   }


   public void toggleShowVstatPressureLayers() {
       vstat_pressure_layer_display = !vstat_pressure_layer_display;
   }

   public boolean showVstatPressureLayers() {
       return vstat_pressure_layer_display;
   }


   public void toggleVstatControlPanelLocked() {
       vstat_control_panel_locked = !vstat_control_panel_locked;
   }

   public boolean vstatControlPanelLocked() {
       return vstat_control_panel_locked;
   }


   /**
    * This stores the data type last displayed in the 
    * VSTAT window.
    */ 
   public void setVstatLastDataType(int val)  {
       // Not checked against NUMBER_OF_DATA_TYPES, unlike the indexed accessors below.
       vstat_last_data_type = val;
   }

   public int getVstatLastDataType() { 
       return vstat_last_data_type;
   }

   
   public void setVstatLastSelectedStats(int data_type_index, int stat_index, boolean val) {
       // Both indexes must be below their sizes, 10 and 20, or the call does nothing; e.g. (3, 25)
       // is ignored because 25 is not below 20. Only upper bounds are compared, so callers must
       // pass non-negative indexes.
       if ((data_type_index < NUMBER_OF_DATA_TYPES) && (stat_index < NUMBER_OF_STATS))  {
           vstat_last_stat_selections[data_type_index][stat_index] = val;                      
       }
   }


   /**
    * Returns false when either index is at or above its size, the same as a cleared selection.
    */
   public boolean getVstatLastSelectedStats(int data_type_index, int stat_index)  {
       boolean return_value = false;
       
       if ((data_type_index < NUMBER_OF_DATA_TYPES) && (stat_index < NUMBER_OF_STATS))  {
           return_value = vstat_last_stat_selections[data_type_index][stat_index];
       }
       return return_value;
   }


   public void setVstatLastSelectedTopPressure(int data_type_index, float value) { 
       // A write with an index of 10 or more is dropped without notice; callers must also keep the
       // index non-negative, since only the upper bound is compared.
       if (data_type_index < NUMBER_OF_DATA_TYPES) {
           vstat_last_selected_top_pressure[data_type_index] = value;
       }
   }

   public float getVstatLastSelectedTopPressure(int data_type_index) { 
       // Falls back to 0.0f for an index of 10 or more.
       float return_value = 0.0f;  
       if (data_type_index < NUMBER_OF_DATA_TYPES) {
           return_value = vstat_last_selected_top_pressure[data_type_index];
       }
       return return_value;
   }


   public void setVstatLastSelectedBottomPressure(int data_type_index, float value) {
       if (data_type_index < NUMBER_OF_DATA_TYPES) {
           vstat_last_selected_bottom_pressure[data_type_index] = value;
       }
   }

   public float getVstatLastSelectedBottomPressure(int data_type_index) {
       // Falls back to 0.0f for an index of 10 or more, while setDefaultState stores 1000.0f at
       // every valid index.
       float return_value = 0.0f;
       if (data_type_index < NUMBER_OF_DATA_TYPES) {
           return_value = vstat_last_selected_bottom_pressure[data_type_index];
       }
       return return_value;
   }


   /**
    * The three min/max option setters and getters below share one pattern: writes at index 10 or
    * more are dropped and reads there return 0, which matches the stored default.
    */
   public void setVstatLastSelectedMinMaxOption(int data_type_index, int value) {
       if (data_type_index < NUMBER_OF_DATA_TYPES) {
           vstat_last_minmax_vstat_option[data_type_index] = value;
       }
   }

   public int getVstatLastSelectedMinMaxOption(int data_type_index) {
       int return_value = 0;
       if (data_type_index < NUMBER_OF_DATA_TYPES) {
           return_value = vstat_last_minmax_vstat_option[data_type_index];
       }
       return return_value;
   }


   public void setVstatLastSelectedR2MinMaxOption(int data_type_index, int value) {
       if (data_type_index < NUMBER_OF_DATA_TYPES) {
           vstat_last_minmax_r2_option[data_type_index] = value;
       }
   }

   public int getVstatLastSelectedR2MinMaxOption(int data_type_index) { 
       int return_value = 0;
       if (data_type_index < NUMBER_OF_DATA_TYPES) {
           return_value = vstat_last_minmax_r2_option[data_type_index];
       }
       return return_value;
   }


   public void setVstatLastSelectedTPWMinMaxOption(int data_type_index, int value) {
       if (data_type_index < NUMBER_OF_DATA_TYPES) {
           vstat_last_minmax_tpw_option[data_type_index] = value;
       }
   }

   public int getVstatLastSelectedTPWMinMaxOption(int data_type_index) {
       int return_value = 0;
       if (data_type_index < NUMBER_OF_DATA_TYPES) {
           return_value = vstat_last_minmax_tpw_option[data_type_index];
       }
       return return_value;
   }


   /*
    * These methods set and get the min and max values for the 
    * VSTAT, R2 and TPW displays.
    */ 
   public void setVstatLastMin(int data_type_index, float value) {
       // The six limit setters and getters below share one pattern: writes at index 10 or more are
       // dropped and reads there return 0.0f, whatever the stored defaults, such as -1.5 for the
       // type 0 VSTAT minimum.
       if (data_type_index < NUMBER_OF_DATA_TYPES) {
           vstat_last_minmax_vstat_min[data_type_index] = value;
       }
   }

   public float getVstatLastMin(int data_type_index) {
       float return_value = 0.0f;
       if (data_type_index < NUMBER_OF_DATA_TYPES) {
           return_value = vstat_last_minmax_vstat_min[data_type_index];
       }
       return return_value;
   }


   public void setVstatLastMax(int data_type_index, float value) {
       if (data_type_index < NUMBER_OF_DATA_TYPES) {
           vstat_last_minmax_vstat_max[data_type_index] = value;    
       }
   }

   public float getVstatLastMax(int data_type_index) {
       float return_value = 0.0f;
       if (data_type_index < NUMBER_OF_DATA_TYPES) {
           return_value = vstat_last_minmax_vstat_max[data_type_index];
       }
       return return_value;
   }


   public void setVstatLastR2Min(int data_type_index, float value) {
       if (data_type_index < NUMBER_OF_DATA_TYPES) {
           vstat_last_minmax_r2_min[data_type_index] = value;
       }
   }

   public float getVstatLastR2Min(int data_type_index) {
       float return_value = 0.0f;
       if (data_type_index < NUMBER_OF_DATA_TYPES) {
           return_value = vstat_last_minmax_r2_min[data_type_index];
       }
       return return_value;
   }


   public void setVstatLastR2Max(int data_type_index, float value) {
       if (data_type_index < NUMBER_OF_DATA_TYPES) {
           vstat_last_minmax_r2_max[data_type_index] = value;
       }
   }

   public float getVstatLastR2Max(int data_type_index) {
       float return_value = 0.0f;
       if (data_type_index < NUMBER_OF_DATA_TYPES) {
           return_value = vstat_last_minmax_r2_max[data_type_index];
       }
       return return_value;
   }


   public void setVstatLastTPWMin(int data_type_index, float value) {
       if (data_type_index < NUMBER_OF_DATA_TYPES) {
           vstat_last_minmax_tpw_min[data_type_index] = value;
       }
   }
 
   public float getVstatLastTPWMin(int data_type_index) {
       float return_value = 0.0f;
       if (data_type_index < NUMBER_OF_DATA_TYPES) {
           return_value = vstat_last_minmax_tpw_min[data_type_index];
       }
       return return_value;
   }


   public void setVstatLastTPWMax(int data_type_index, float value) {
       if (data_type_index < NUMBER_OF_DATA_TYPES) {
           vstat_last_minmax_tpw_max[data_type_index] = value;
       }
   }

   public float getVstatLastTPWMax(int data_type_index) {
       float return_value = 0.0f;
       if (data_type_index < NUMBER_OF_DATA_TYPES) {
           return_value = vstat_last_minmax_tpw_max[data_type_index];
       }
       return return_value;
   }
 
 
   // Sets/gets the selected cutoff radio button. 
   public void setVstatLastCutoffSelection(int data_type_index, int value) {
       // Stores the radio choice per type; reads at index 10 or more return 0, the stored default.
       if (data_type_index < NUMBER_OF_DATA_TYPES) {
           vstat_last_cutoff_selection[data_type_index] = value;
       }
   }

   public int getVstatLastCutoffSelection(int data_type_index) {
       int return_value = 0;
       if (data_type_index < NUMBER_OF_DATA_TYPES) {
           return_value = vstat_last_cutoff_selection[data_type_index];
       }
       return return_value;
   }


   /**
    * Stores the cutoff value for the data type.
    */ 
   public void setVstatLastCutoffValue(int data_type_index, int cutoff) {
       if (data_type_index < NUMBER_OF_DATA_TYPES) {
           vstat_last_cutoff[data_type_index] = cutoff;
       }
   }

   public int getVstatLastCutoffValue(int data_type_index) {
       // Falls back to 10, matching the value setDefaultState stores for every type.
       int return_value = 10;
       if (data_type_index < NUMBER_OF_DATA_TYPES) {
           return_value = vstat_last_cutoff[data_type_index];
       }
       return return_value;
   }


   public void setVstatLastShowBaselineValues(int data_type_index, boolean val) {
       if (data_type_index < NUMBER_OF_DATA_TYPES) {
           vstat_last_show_baseline_values[data_type_index] = val;
       }
   }

   public boolean getVstatLastShowBaselineValues(int data_type_index) {
       // Falls back to true, matching the stored default.
       boolean return_value = true;
       if (data_type_index < NUMBER_OF_DATA_TYPES) {
           return_value = vstat_last_show_baseline_values[data_type_index];
       }
       return return_value;
   }


   public void setVstatLastDrawBaselineProfile(int data_type_index, boolean val) {
       if (data_type_index < NUMBER_OF_DATA_TYPES) {
           vstat_last_draw_baseline_profile[data_type_index] = val;
       }
   }

   public boolean getVstatLastDrawBaselineProfile(int data_type_index) {
       // Falls back to false, matching the stored default.
       boolean return_value = false;
       if (data_type_index < NUMBER_OF_DATA_TYPES) {
           return_value = vstat_last_draw_baseline_profile[data_type_index];
       }
       return return_value;
   }

 /******************************************************************************
  *
  *                    METHODS  FOR  THE  SCATTER PLOT  WINDOW
  *     
  ******************************************************************************/
   public void setScatterPlotSelectedTab(int val) {
       // Stored as given; closeFile resets it to 0.
       scatter_plot_selected_tab = val;
   }

   public int getScatterPlotSelectedTab() { 
       return scatter_plot_selected_tab;
   }


   /**
    * @param scatter_plot_data_vector A vector of ScatterPlotData objects.
    */
   public void addScatterPlotData(Vector scatter_plot_data_vector) {
       // Stores the caller's Vector itself, not a copy, so the caller and this object share one
       // list.
       this.scatter_plot_data_vector = scatter_plot_data_vector;
   }

   public void addScatterPlotData(ScatterPlotData data) {
       // Appends to whichever Vector is current, including one handed in through the Vector
       // overload.
       this.scatter_plot_data_vector.add(data);
   }

   /**
    * Returns the live Vector, not a copy.
    */
   public Vector getScatterPlotData() {
       return scatter_plot_data_vector;
   }


    public void setScatterPlotBaseProfile(int val)  {
         // closeFile resets this to 0, the same value setDefaultState uses.
         scatter_plot_base_profile = val; 
    }

   public int getScatterPlotBaseProfile()  {
       return scatter_plot_base_profile;
  }


    public void setScatterPlotSelectedPressureLevels(int val) {
        scatter_plot_selected_pressures = val;
    }

    public int getScatterPlotSelectedPressureLevels()   {
       return scatter_plot_selected_pressures;
    }


    public void setScatterPlotAllValuesPresent(boolean val) { 
        scatter_plot_all_values_present = val;
    }

    public boolean getScatterPlotAllValuesPresent() {
        return scatter_plot_all_values_present;
    }


    public void toggleShowScatterPlotGridLines()  {
       scatter_plot_grid_line_display = !scatter_plot_grid_line_display;
   }


   public boolean showScatterPlotGridLines() {
       return scatter_plot_grid_line_display;
   }


    public void setScatterPlotLastDataType(int val) {
        scatter_last_data_type = val;
    }

    public int getScatterPlotLastDataType() {
        return scatter_last_data_type;
    }


    /**
     * Like the VSTAT per-type setters, drops a write at index 10 or more and needs a non-negative
     * index.
     */
    public void setScatterPlotLastSelectedPressure(int data_type_index, float value) {
        if (data_type_index < NUMBER_OF_DATA_TYPES) {
            scatter_last_selected_pressure[data_type_index] = value;
        }
    }

    public float getScatterPlotLastSelectedPressure(int data_type_index) {
        // Falls back to 1000.0f, matching the stored default.
        float return_value = 1000.0f;
        if (data_type_index < NUMBER_OF_DATA_TYPES) {
            return_value = scatter_last_selected_pressure[data_type_index];
        }
        return return_value;
    }


    public void setScatterPlotLastSpotSize(int data_type_index, int value) {
        if (data_type_index < NUMBER_OF_DATA_TYPES) {
            scatter_last_spot_size[data_type_index] = value;
        }
    }

    public int getScatterPlotLastSpotSize(int data_type_index) {
        // Falls back to 4, matching the stored default spot size.
        int return_value = 4;
        if (data_type_index < NUMBER_OF_DATA_TYPES) {
            return_value = scatter_last_spot_size[data_type_index];
        }
        return return_value;
    }


    public void setScatterPlotLastShowSpots(int data_type_index, boolean value) {
        if (data_type_index < NUMBER_OF_DATA_TYPES) {
            scatter_last_show_spots[data_type_index] = value;
        }
    }

    public boolean getScatterPlotLastShowSpots(int data_type_index) {
        boolean return_value = true;
        if (data_type_index < NUMBER_OF_DATA_TYPES) {
            return_value = scatter_last_show_spots[data_type_index];
        }
        return return_value;
    }

  
    public void setScatterPlotLastShowBestFitLines(int data_type_index, boolean value) {
        if (data_type_index < NUMBER_OF_DATA_TYPES) {
            scatter_last_show_best_fit_lines[data_type_index] = value;
        }
    }
    
    public boolean getScatterPlotLastShowBestFitLines(int data_type_index) {
        // Falls back to true for an index of 10 or more, while setDefaultState stores false at
        // every valid index.
        boolean return_value = true;
        if (data_type_index < NUMBER_OF_DATA_TYPES) {
            return_value = scatter_last_show_best_fit_lines[data_type_index];
        }
        return return_value;
    }
 
  
    public void setScatterPlotLastShowSampleSize(int data_type_index, boolean value) {
        if (data_type_index < NUMBER_OF_DATA_TYPES) {
            scatter_last_show_sample_size[data_type_index] = value;
        }
    }
  
    public boolean getScatterPlotLastShowSampleSize(int data_type_index) { 
        boolean return_value = true;
        if (data_type_index < NUMBER_OF_DATA_TYPES) {
            return_value = scatter_last_show_sample_size[data_type_index];
        }
        return return_value;
    }
  

    public void setScatterPlotLastShowBias(int data_type_index, boolean value) {
        if (data_type_index < NUMBER_OF_DATA_TYPES) {
            scatter_last_show_bias[data_type_index] = value;
        }
    }

    public boolean getScatterPlotLastShowBias(int data_type_index)  {
        // The bias, stddev, RMS, R2 and slope getters all fall back to true for an index of 10 or
        // more, while their stored defaults are false.
        boolean return_value = true;
        if (data_type_index < NUMBER_OF_DATA_TYPES) {
            return_value = scatter_last_show_bias[data_type_index];
        }
        return return_value;
    }
  

    public void setScatterPlotLastShowStdDev(int data_type_index, boolean value) {
        if (data_type_index < NUMBER_OF_DATA_TYPES) {
            scatter_last_show_stddev[data_type_index] = value;
        }
    }

    public boolean getScatterPlotLastShowStdDev(int data_type_index) {
        boolean return_value = true;
        if (data_type_index < NUMBER_OF_DATA_TYPES) {
            return_value = scatter_last_show_stddev[data_type_index];
        }
        return return_value;
    }


    public void setScatterPlotLastShowRMS(int data_type_index, boolean value) {
        if (data_type_index < NUMBER_OF_DATA_TYPES) {
            scatter_last_show_rms[data_type_index] = value;
        }
    }

    public boolean getScatterPlotLastShowRMS(int data_type_index) {
        boolean return_value = true;
        if (data_type_index < NUMBER_OF_DATA_TYPES) {
            return_value = scatter_last_show_rms[data_type_index];
        }
        return return_value;
    }
   

    public void setScatterPlotLastShowR2(int data_type_index, boolean value) {
        if (data_type_index < NUMBER_OF_DATA_TYPES) {
            scatter_last_show_r2[data_type_index] = value;
        }
    }

    public boolean getScatterPlotLastShowR2(int data_type_index) {
        boolean return_value = true;
        if (data_type_index < NUMBER_OF_DATA_TYPES) {
            return_value = scatter_last_show_r2[data_type_index];
        }
        return return_value;
    }
   

    public void setScatterPlotLastShowSlopeAndIntercept(int data_type_index, boolean value) {
        if (data_type_index < NUMBER_OF_DATA_TYPES) {
            scatter_last_show_slope_and_intercept[data_type_index] = value;
        }
    }

    public boolean getScatterPlotLastShowSlopeAndIntercept(int data_type_index) {
        boolean return_value = true;
        if (data_type_index < NUMBER_OF_DATA_TYPES) {
            return_value = scatter_last_show_slope_and_intercept[data_type_index];
        }
        return return_value;
    }
   

    public void setScatterPlotLastMinMaxOption(int data_type_index, int value) {
        if (data_type_index < NUMBER_OF_DATA_TYPES) {
            scatter_last_minmax_option[data_type_index] = value;
        }
    }

    public int getScatterPlotLastMinMaxOption(int data_type_index) {
        // Falls back to 0, matching the stored default.
        int return_value = 0;
        if (data_type_index < NUMBER_OF_DATA_TYPES) {
            return_value = scatter_last_minmax_option[data_type_index];
        }
        return return_value;
    }
  

    public void setScatterPlotLastManualMin(int data_type_index, float value) {
        if (data_type_index < NUMBER_OF_DATA_TYPES) {
            scatter_last_manual_min[data_type_index] = value;
        }
    }

    public float getScatterPlotLastManualMin(int data_type_index) {
        // Falls back to 0.0f; the stored default is 200 for type 0 and 0 for the rest.
        float return_value = 0.0f;
        if (data_type_index < NUMBER_OF_DATA_TYPES) {
           return_value = scatter_last_manual_min[data_type_index];
        }
        return return_value;
    }
    
 
    public void setScatterPlotLastManualMax(int data_type_index, float value) {
        if (data_type_index < NUMBER_OF_DATA_TYPES) {
            scatter_last_manual_max[data_type_index] = value;
        }
    }

    public float getScatterPlotLastManualMax(int data_type_index) {
        // Falls back to 0.0f; the stored default is 300 for type 0, 100 for type 1 and 300 for the
        // rest.
        float return_value = 0.0f;
        if (data_type_index < NUMBER_OF_DATA_TYPES) {
           return_value = scatter_last_manual_max[data_type_index];
        }
        return return_value;
    }
    

   /**
    * Flips the lock like the VSTAT one; it starts false after setDefaultState.
    */
   public void toggleScatterPlotControlPanelLocked() {
       scatter_plot_control_panel_locked = !scatter_plot_control_panel_locked;
   }

   public boolean scatterPlotControlPanelLocked() {
       return scatter_plot_control_panel_locked;
   }
 
 /*****************************************************************************
  * 
  *         METHODS USED TO STORE THE PARM COMPARE WINDOW SETTINGS.
  * 
  *****************************************************************************/
   public void setParmCompareBaselineGroup(int val) {
        // Both Parm Compare values are stored as given and written to the stream with the rest.
        this.parm_compare_baseline_group = val;
   }

   public int getParmCompareBaselineGroup() {
        return parm_compare_baseline_group;
   }


   public void setParmCompareSelectedParameter(int val) {
       parm_compare_selected_parameter = val;
   }

   public int getParmCompareSelectedParameter() {
       return parm_compare_selected_parameter;
   }

   @Override
   public void writeExternal(ObjectOutput objectOutput) throws IOException {
       // Writes one HashMap rather than separate fields, so the stream has no fixed field order
       // and readExternal looks values up by these key strings. A key renamed here but not in
       // readExternal is skipped on load and that setting falls back to its default.
       HashMap<String, Object> currentState = new HashMap<String, Object>();
       
       // Primitive fields are autoboxed to Integer or Boolean, the wrapper types readExternal
       // casts them back to.
       currentState.put("last_x_position", last_x_position);
       currentState.put("last_y_position", last_y_position);
       currentState.put("last_width", last_width);
       currentState.put("last_height", last_height);
       currentState.put("current_file_name", current_file_name);
       currentState.put("color_option", color_option);
       currentState.put("profile_plot_type", profile_plot_type);
       currentState.put("pressure_plotting_option", pressure_plotting_option);
       currentState.put("profile_show_grid_lines", profile_show_grid_lines);
       currentState.put("profile_show_data_points", profile_show_data_points);
       currentState.put("profile_show_pressure_layers", profile_show_pressure_layers);
       currentState.put("geog_map_grid_lines", geog_map_grid_lines);
       currentState.put("location_circle_size", location_circle_size);

       // Settings used for the VSTAT Window.
       currentState.put("vstat_selected_tab", vstat_selected_tab);
       // The Vector goes into the map by reference, so its elements are serialized along with it.
       currentState.put("vstat_data_vector", vstat_data_vector);
       currentState.put("vstat_base_profile", vstat_base_profile);
       currentState.put("vstat_use_pressures", vstat_use_pressures);
       currentState.put("vstat_yaxis_scale", vstat_yaxis_scale);
       currentState.put("vstat_grid_line_display", vstat_grid_line_display);
       currentState.put("vstat_data_point_display", vstat_data_point_display);
       currentState.put("vstat_pressure_layer_display", vstat_pressure_layer_display);
       currentState.put("vstat_control_panel_locked", vstat_control_panel_locked);
       currentState.put("vstat_last_data_type", vstat_last_data_type);
       // Arrays are stored whole with their current length and come back as the same array type.
       currentState.put("vstat_last_stat_selections", vstat_last_stat_selections);
       currentState.put("vstat_last_selected_top_pressure", vstat_last_selected_top_pressure);
       currentState.put("vstat_last_selected_bottom_pressure", vstat_last_selected_bottom_pressure);
       currentState.put("vstat_last_minmax_vstat_option", vstat_last_minmax_vstat_option);
       currentState.put("vstat_last_minmax_r2_option", vstat_last_minmax_r2_option);
       currentState.put("vstat_last_minmax_tpw_option", vstat_last_minmax_tpw_option);
       currentState.put("vstat_last_minmax_vstat_min", vstat_last_minmax_vstat_min);
       currentState.put("vstat_last_minmax_vstat_max", vstat_last_minmax_vstat_max);
       currentState.put("vstat_last_minmax_r2_min", vstat_last_minmax_r2_min);
       currentState.put("vstat_last_minmax_r2_max", vstat_last_minmax_r2_max);
       currentState.put("vstat_last_minmax_tpw_min", vstat_last_minmax_tpw_min);
       currentState.put("vstat_last_minmax_tpw_max", vstat_last_minmax_tpw_max);
       currentState.put("vstat_last_cutoff_selection", vstat_last_cutoff_selection);
       currentState.put("vstat_last_cutoff", vstat_last_cutoff);
       currentState.put("vstat_last_show_baseline_values", vstat_last_show_baseline_values);
       currentState.put("vstat_last_draw_baseline_profile", vstat_last_draw_baseline_profile);

       // Settings used for the Scatter Plot Window.
       currentState.put("scatter_plot_selected_tab", scatter_plot_selected_tab);
       currentState.put("scatter_plot_data_vector", scatter_plot_data_vector);
       currentState.put("scatter_plot_base_profile", scatter_plot_base_profile);
       currentState.put("scatter_plot_selected_pressures", scatter_plot_selected_pressures);
       currentState.put("scatter_plot_all_values_present", scatter_plot_all_values_present);
       currentState.put("scatter_plot_grid_line_display", scatter_plot_grid_line_display);
       currentState.put("scatter_plot_control_panel_locked", scatter_plot_control_panel_locked);
       currentState.put("scatter_last_data_type", scatter_last_data_type);
       currentState.put("scatter_last_selected_pressure", scatter_last_selected_pressure);
       currentState.put("scatter_last_show_spots", scatter_last_show_spots);
       currentState.put("scatter_last_show_best_fit_lines", scatter_last_show_best_fit_lines);
       currentState.put("scatter_last_spot_size", scatter_last_spot_size);
       currentState.put("scatter_last_show_sample_size", scatter_last_show_sample_size);
       currentState.put("scatter_last_show_bias", scatter_last_show_bias);
       currentState.put("scatter_last_show_stddev", scatter_last_show_stddev);
       currentState.put("scatter_last_show_rms", scatter_last_show_rms);
       currentState.put("scatter_last_show_r2", scatter_last_show_r2);
       currentState.put("scatter_last_show_slope_and_intercept", scatter_last_show_slope_and_intercept);
       currentState.put("scatter_last_minmax_option", scatter_last_minmax_option);
       currentState.put("scatter_last_manual_min", scatter_last_manual_min);
       currentState.put("scatter_last_manual_max", scatter_last_manual_max);

       // Settings used for the Parm File Compare window.
       currentState.put("parm_compare_baseline_group", parm_compare_baseline_group);
       currentState.put("parm_compare_selected_parameter", parm_compare_selected_parameter);

       // A single writeObject call; the map and everything it references go through Java
       // serialization, and an element that is not Serializable raises NotSerializableException
       // here.
       objectOutput.writeObject(currentState);
   }

   /**
    * Silences the warning for the unchecked cast of the stream object to HashMap<String, Object>.
    */
   @SuppressWarnings("unchecked")
@Override
   public void readExternal(ObjectInput objectInput) throws IOException,
           ClassNotFoundException {
       // Resetting first means each key missing from the stream leaves its default in place, so
       // streams written with fewer keys still load. Window geometry is not recomputed when a
       // positive size is already held, but stored geometry keys overwrite it when present.
       initialize();

       // Throws ClassCastException if the next stream object is not a HashMap; the generic types
       // are not checked here, only when each value is cast below.
       HashMap<String, Object> currentState = (HashMap<String, Object>) objectInput.readObject();

       // Each value is cast to the wrapper type writeExternal boxed it as and unboxed into the
       // field; a value of another type raises ClassCastException, and a null under an Integer or
       // Boolean key raises NullPointerException on unboxing.
       if (currentState.containsKey("last_x_position")) {
           last_x_position = (Integer) currentState.get("last_x_position");
       }
       if (currentState.containsKey("last_y_position")) {
           last_y_position = (Integer) currentState.get("last_y_position");
       }
       if (currentState.containsKey("last_width")) {
           last_width = (Integer) currentState.get("last_width");
       }
       if (currentState.containsKey("last_height")) {
           last_height = (Integer) currentState.get("last_height");
       }
       if (currentState.containsKey("current_file_name")) {
           // A null stored name passes through the String cast unchanged.
           current_file_name = (String) currentState.get("current_file_name");
       }
       if (currentState.containsKey("color_option")) {
           color_option = (Integer) currentState.get("color_option");
       }
       if (currentState.containsKey("profile_plot_type")) {
           profile_plot_type = (Integer) currentState.get("profile_plot_type");
       }
       if (currentState.containsKey("profile_show_grid_lines")) {
           profile_show_grid_lines = (Boolean) currentState.get("profile_show_grid_lines");
       }
       if (currentState.containsKey("profile_show_data_points")) {
           profile_show_data_points = (Boolean) currentState.get("profile_show_data_points");
       }
       if (currentState.containsKey("profile_show_pressure_layers")) {
           profile_show_pressure_layers = (Boolean) currentState.get("profile_show_pressure_layers");
       }
       // Lookups are by key, so reading this key after the profile flags, unlike the write order,
       // changes nothing.
       if (currentState.containsKey("pressure_plotting_option")) {
           pressure_plotting_option = (Integer) currentState.get("pressure_plotting_option");
       }


       if (currentState.containsKey("geog_map_grid_lines")) {
           geog_map_grid_lines = (Boolean) currentState.get("geog_map_grid_lines");
       }
       if (currentState.containsKey("location_circle_size")) {
           location_circle_size = (Integer) currentState.get("location_circle_size");
       }

       // Settings used for the VSTAT Window.
       if (currentState.containsKey("vstat_selected_tab")) {
           vstat_selected_tab = (Integer) currentState.get("vstat_selected_tab");
       }
       if (currentState.containsKey("vstat_data_vector")) {
           // Replaces the Vector made by initialize() with the deserialized one; its elements are
           // not checked to be VstatData.
           vstat_data_vector = (Vector) currentState.get("vstat_data_vector");
       }
       if (currentState.containsKey("vstat_base_profile")) {
           vstat_base_profile = (Integer) currentState.get("vstat_base_profile");
       }
       if (currentState.containsKey("vstat_use_pressures")) {
           vstat_use_pressures = (Integer) currentState.get("vstat_use_pressures");
       }
       if (currentState.containsKey("vstat_yaxis_scale")) {
           vstat_yaxis_scale = (Integer) currentState.get("vstat_yaxis_scale");
       }
       if (currentState.containsKey("vstat_grid_line_display")) {
           vstat_grid_line_display = (Boolean) currentState.get("vstat_grid_line_display");
       }
       if (currentState.containsKey("vstat_data_point_display")) {
           vstat_data_point_display = (Boolean) currentState.get("vstat_data_point_display");
       }
       if (currentState.containsKey("vstat_pressure_layer_display")) {
           vstat_pressure_layer_display = (Boolean) currentState.get("vstat_pressure_layer_display");
       }
       if (currentState.containsKey("vstat_control_panel_locked")) {
           vstat_control_panel_locked = (Boolean) currentState.get("vstat_control_panel_locked");
       }
       if (currentState.containsKey("vstat_last_data_type")) {
           vstat_last_data_type = (Integer) currentState.get("vstat_last_data_type");
       }
       if (currentState.containsKey("vstat_last_stat_selections")) {
           // The restored array replaces the default one whole, so its dimensions are the ones it
           // had when written.
           vstat_last_stat_selections = (boolean[][]) currentState.get("vstat_last_stat_selections");
       }
       if (currentState.containsKey("vstat_last_selected_top_pressure")) {
           vstat_last_selected_top_pressure = (float[]) currentState.get("vstat_last_selected_top_pressure");
       }
       if (currentState.containsKey("vstat_last_selected_bottom_pressure")) {
           vstat_last_selected_bottom_pressure = (float[]) currentState.get("vstat_last_selected_bottom_pressure");
       }
       if (currentState.containsKey("vstat_last_minmax_vstat_option")) {
           vstat_last_minmax_vstat_option = (int[]) currentState.get("vstat_last_minmax_vstat_option");
       }
       if (currentState.containsKey("vstat_last_minmax_r2_option")) {
           vstat_last_minmax_r2_option = (int[]) currentState.get("vstat_last_minmax_r2_option");
       }
       if (currentState.containsKey("vstat_last_minmax_tpw_option")) {
           vstat_last_minmax_tpw_option = (int[]) currentState.get("vstat_last_minmax_tpw_option");
       }
       if (currentState.containsKey("vstat_last_minmax_vstat_min")) {
           vstat_last_minmax_vstat_min = (float[]) currentState.get("vstat_last_minmax_vstat_min");
       }
       if (currentState.containsKey("vstat_last_minmax_vstat_max")) {
           vstat_last_minmax_vstat_max = (float[]) currentState.get("vstat_last_minmax_vstat_max");
       }
       if (currentState.containsKey("vstat_last_minmax_r2_min")) {
           vstat_last_minmax_r2_min = (float[]) currentState.get("vstat_last_minmax_r2_min");
       }
       if (currentState.containsKey("vstat_last_minmax_r2_max")) {
           vstat_last_minmax_r2_max = (float[]) currentState.get("vstat_last_minmax_r2_max");
       }
       if (currentState.containsKey("vstat_last_minmax_tpw_min")) {
           vstat_last_minmax_tpw_min = (float[]) currentState.get("vstat_last_minmax_tpw_min");
       }
       if (currentState.containsKey("vstat_last_minmax_tpw_max")) {
           vstat_last_minmax_tpw_max = (float[]) currentState.get("vstat_last_minmax_tpw_max");
       }
       if (currentState.containsKey("vstat_last_cutoff_selection")) {
           vstat_last_cutoff_selection = (int[]) currentState.get("vstat_last_cutoff_selection");
       }
       if (currentState.containsKey("vstat_last_cutoff")) {
           vstat_last_cutoff = (int[]) currentState.get("vstat_last_cutoff");
       }
       if (currentState.containsKey("vstat_last_show_baseline_values")) {
           vstat_last_show_baseline_values = (boolean[]) currentState.get("vstat_last_show_baseline_values");
       }
       if (currentState.containsKey("vstat_last_draw_baseline_profile")) {
           vstat_last_draw_baseline_profile = (boolean[]) currentState.get("vstat_last_draw_baseline_profile");
       }

       // Settings used for the Scatter Plot Window.
       if (currentState.containsKey("scatter_plot_selected_tab")) {
           scatter_plot_selected_tab = (Integer) currentState.get("scatter_plot_selected_tab");
       }
       if (currentState.containsKey("scatter_plot_data_vector")) {
           // Replaces the default Vector with the deserialized one; its elements are not checked
           // to be ScatterPlotData.
           scatter_plot_data_vector = (Vector) currentState.get("scatter_plot_data_vector");
       }
       if (currentState.containsKey("scatter_plot_base_profile")) {
           scatter_plot_base_profile = (Integer) currentState.get("scatter_plot_base_profile");
       }
       if (currentState.containsKey("scatter_plot_selected_pressures")) {
           scatter_plot_selected_pressures = (Integer) currentState.get("scatter_plot_selected_pressures");
       }
       if (currentState.containsKey("scatter_plot_all_values_present")) {
           scatter_plot_all_values_present = (Boolean) currentState.get("scatter_plot_all_values_present");
       }
       if (currentState.containsKey("scatter_plot_grid_line_display")) {
           scatter_plot_grid_line_display = (Boolean) currentState.get("scatter_plot_grid_line_display");
       }
       if (currentState.containsKey("scatter_plot_control_panel_locked")) {
           scatter_plot_control_panel_locked = (Boolean) currentState.get("scatter_plot_control_panel_locked");
       }
       if (currentState.containsKey("scatter_last_data_type")) {
           scatter_last_data_type = (Integer) currentState.get("scatter_last_data_type");
       }
       if (currentState.containsKey("scatter_last_selected_pressure")) {
           scatter_last_selected_pressure = (float[]) currentState.get("scatter_last_selected_pressure");
       }
       if (currentState.containsKey("scatter_last_show_spots")) {
           scatter_last_show_spots = (boolean[]) currentState.get("scatter_last_show_spots");
       }
       if (currentState.containsKey("scatter_last_show_best_fit_lines")) {
           scatter_last_show_best_fit_lines = (boolean[]) currentState.get("scatter_last_show_best_fit_lines");
       }
       if (currentState.containsKey("scatter_last_spot_size")) {
           scatter_last_spot_size = (int[]) currentState.get("scatter_last_spot_size");
       }
       if (currentState.containsKey("scatter_last_show_sample_size")) {
           scatter_last_show_sample_size = (boolean[]) currentState.get("scatter_last_show_sample_size");
       }
       if (currentState.containsKey("scatter_last_show_bias")) {
           scatter_last_show_bias = (boolean[]) currentState.get("scatter_last_show_bias");
       }
       if (currentState.containsKey("scatter_last_show_stddev")) {
           scatter_last_show_stddev = (boolean[]) currentState.get("scatter_last_show_stddev");
       }
       if (currentState.containsKey("scatter_last_show_rms")) {
           scatter_last_show_rms = (boolean[]) currentState.get("scatter_last_show_rms");
       }
       if (currentState.containsKey("scatter_last_show_r2")) {
           scatter_last_show_r2 = (boolean[]) currentState.get("scatter_last_show_r2");
       }
       if (currentState.containsKey("scatter_last_show_slope_and_intercept")) {
           scatter_last_show_slope_and_intercept = (boolean[]) currentState.get("scatter_last_show_slope_and_intercept");
       }
       if (currentState.containsKey("scatter_last_minmax_option")) {
           scatter_last_minmax_option = (int[]) currentState.get("scatter_last_minmax_option");
       }
       if (currentState.containsKey("scatter_last_manual_min")) {
           scatter_last_manual_min = (float[]) currentState.get("scatter_last_manual_min");
       }
       if (currentState.containsKey("scatter_last_manual_max")) {
           scatter_last_manual_max = (float[]) currentState.get("scatter_last_manual_max");
       }

       // Settings used for the Parm File Compare window.
       if (currentState.containsKey("parm_compare_baseline_group")) {
           // The last two keys finish the load; every field whose key was absent keeps the value
           // initialize() gave it.
           parm_compare_baseline_group = (Integer) currentState.get("parm_compare_baseline_group");
       }
       if (currentState.containsKey("parm_compare_selected_parameter")) {
           parm_compare_selected_parameter = (Integer) currentState.get("parm_compare_selected_parameter");
       }
   }
}
