import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.Externalizable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

/**
 * VstatData object reads the data for one set of statistics. Additional
 * methods are provided for retrieving data and calculating minimum and
 * maximum values for graphing.
 *
 */
public class VstatData implements Externalizable
{
    /**
     * The fixed version id lets older serialized objects load after class changes. Field
     * compatibility is handled by the map keys in writeExternal and readExternal.
     */
    static final long serialVersionUID = 1L;
    
    // data read from Vstat files
    private VstatDataType[] data_types;
    /**
     * Count of data types present in the file, from 0 to 4. It sizes every per-type array.
     */
    private int number_of_data_types;
    private String baseline_name;
    private int num_profiles;
    private int[] profile_groupnum;
    private int[] profile_profnum;
    private String[] profile_name;
    private String set_description;
    private int start_date;
    private int end_date;
    
    // calculate from data read
    private int[]  sample_size_cutoff;
    /**
     * Largest sample size per data type, filled only when the cutoff option is 0. It is also the
     * upper bound applied by setSampleSizeCutoff.
     */
    private int[]  maximum_sample_size;
    /**
     * Several methods rely on fixed positions in this list. Indices 1 and 2 start selected. Index
     * 4 (R-Squared) feeds getMinAndMaxR2Values and is skipped by getMinAndMaxDataValues, which
     * also only looks at indices below 7. The list length sizes selected_statistics, so reordering
     * or inserting entries changes all of these.
     */
    private final String[] statistic_list =
    {
        "Mean", "Bias", "Std Dev", "RMS", "R-Squared", "-Diff", "+Diff",
        "Avg Time", "Avg Dist"
    };
    
    // selection choice for each data group
    /** The index of the selected data type. */
    private int selected_data_type;
    /** The profiles that are selected for each data type [data_type][profile]. 
     * True means that profile will be displayed.
     */
    private boolean[][] selected_profiles;
    /** The selected statistics for each data type [data_type][statistic_index].
     * True means that statistic will be displayed.
     */
    private boolean[][] selected_statistics;
    /** The pressure index of the top pressure level used for each graph. */
    private int[] top_pressure;
    /** The pressure index of the bottom pressure level used for each graph. */
    private int[] bottom_pressure;
    /** Option for x axis; 0 = default min and max, 1 = maximize range to fit
     * data, 2 = user selects the range.
     */
    private int[] x_axis_vstat_option;
    /**
     * Uses the same option codes as x_axis_vstat_option, applied to the R-Squared axis.
     */
    private int[] x_axis_r2_option;
    private int[] x_axis_tpw_option;
    /** User selected minimum value for the x axis when data is selected option
     * 2, user selects range of values.
     */
    private float[] x_axis_vstat_min;
    private float[] x_axis_vstat_max;
    private float[] x_axis_r2_min;
    private float[] x_axis_r2_max;
    private float[] x_axis_tpw_min;
    private float[] x_axis_tpw_max;
    /** Sample size cutoff option; 0 = automatic 10%, 1 = select value. */
    private int[] sample_size_cutoff_option;
    /** Sample size cutoff value, used if user selects a value for sample size 
     * cutoff (if sample_size_cutoff_option equals 1).
     */
    private int[] sample_size_cutoff_value;
    /** Whether or not to show the baseline values, boolean for each data type. */
    private boolean[] show_baseline_values;
    /** Whether or not to draw the baseline profile, boolean for each data 
     * type. */
    private boolean[] draw_baseline_profile;

    /**
     * Constructor, takes byte array that would be read from a file instead of
     * reading from the file directly.
     * 
     * @param bytes
     */
    public VstatData(byte[] bytes)
    {
        // Order matters: initializeUISettings needs data_types and number_of_data_types, which
        // readStatSet fills. Errors inside readStatSet are caught there, so this catch only sees
        // failures from the stream itself.
        try
        {
            DataInputStream data_file =
                    new DataInputStream(new ByteArrayInputStream(bytes));
            readStatSet(data_file);
            data_file.close();
            initializeUISettings();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Constructor.
     * @param filename
     */
    public VstatData(String filename)
    {
        // If the file cannot be opened, the catch prints the error and initializeUISettings never
        // runs, so all selection arrays stay null.
        try
        {
            DataInputStream data_file =
                    new DataInputStream(new FileInputStream(filename));
            readStatSet(data_file);
            data_file.close();
            initializeUISettings();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * No argument constructor -- used for deserialization from Externalizable
     * format.
     */
    public VstatData()
    {
        
    }
    
    /**
     * Initialize user selections to default settings based on the 
     * configuration and data read.
     */
    private void initializeUISettings()
    {
        // the first data type is selected by default
        selected_data_type = 0;
        // initialize all profiles to be selected
        selected_profiles = new boolean[number_of_data_types][num_profiles];
        for (int type = 0; type < number_of_data_types; type++)
        {
            for (int profile = 0; profile < num_profiles; profile++)
            {
                selected_profiles[type][profile] = true;
            }
        }
        // initialize statistics to selected or not
        selected_statistics = new boolean[number_of_data_types][statistic_list.length];
        for (int type = 0; type < number_of_data_types; type++)
        {
            for (int statNum = 0; statNum < statistic_list.length; statNum++)
            {
                selected_statistics[type][statNum] = false;
            }
            // select Bias and Std Dev by default
            selected_statistics[type][1] = true;
            selected_statistics[type][2] = true;    // Std Dev
        }
        // set the top and bottom pressure levels to selected values
        top_pressure = new int[number_of_data_types];
        bottom_pressure = new int[number_of_data_types];
        for (int type = 0; type < number_of_data_types; type++)
        {
            float[] pressure_levels = data_types[type].getPressureLevels();
            // The loop keeps the last index whose level is at or below 1013, not the first.
            // Example: with levels {100, 150, 300, 850, 1000, 1050} the bottom index is 4 (1000).
            // If no level qualifies, the last index is used.
            int selected_bottom_pressure = -1;
            for (int level = 0; level < pressure_levels.length; level++)
            {
                if (pressure_levels[level] <= 1013)
                {
                    selected_bottom_pressure = level;
                }
            }
            if (selected_bottom_pressure != -1)
            {
                bottom_pressure[type] = selected_bottom_pressure;
            }
            else
            {
                bottom_pressure[type] = pressure_levels.length - 1;
            }
            top_pressure[type] = 0;
            // Only the second data type gets a restricted top; all others start at index 0.
            // Scanning downward and overwriting leaves the smallest index whose level is at least
            // 150. With the levels above that is index 1 (150). If none qualifies, the top stays
            // 0.
            if (type == 1)
            {
                int selected_top_pressure = -1;
                for (int level = pressure_levels.length - 1; level >= 0; level--)
                {
                    if (pressure_levels[level] >= 150)
                    {
                        selected_top_pressure = level;
                    }
                }
                if (selected_top_pressure != -1)
                {
                    top_pressure[type] = selected_top_pressure;
                }
            }
        }
        // default min and max option is selected for each data group by default
        // so the user doesn't have to change the numeric values for limits
        x_axis_vstat_option = new int[number_of_data_types];
        Arrays.fill(x_axis_vstat_option, 0);
        x_axis_r2_option = new int[number_of_data_types];
        Arrays.fill(x_axis_r2_option, 0);
        x_axis_tpw_option = new int[number_of_data_types];
        Arrays.fill(x_axis_tpw_option, 0);
        // set default minimum and maximum to correct values for each data group
        x_axis_vstat_min = new float[number_of_data_types];
        x_axis_vstat_max = new float[number_of_data_types];
        x_axis_r2_min = new float[number_of_data_types];
        x_axis_r2_max = new float[number_of_data_types];
        x_axis_tpw_min = new float[number_of_data_types];
        x_axis_tpw_max = new float[number_of_data_types];
        for (int type = 0; type < number_of_data_types; type++)
        {
            x_axis_vstat_min[type] = data_types[type].getDefaultMinimumValue();
            x_axis_vstat_max[type] = data_types[type].getDefaultMaximumValue();
            x_axis_r2_min[type] = 0;
            x_axis_r2_max[type] = 100;
            x_axis_tpw_min[type] = -10;
            x_axis_tpw_max[type] = 10;
        }
        // default cutoff is automatic 10%
        sample_size_cutoff_option = new int[number_of_data_types];
        Arrays.fill(sample_size_cutoff_option, 0);
        sample_size_cutoff_value = new int[number_of_data_types];
        // With option 0 this value is a percentage of the largest sample size. With option 1 it is
        // used as the cutoff count itself.
        Arrays.fill(sample_size_cutoff_value, 10);
        // show the baseline mean values for each data group by default
        show_baseline_values = new boolean[number_of_data_types];
        Arrays.fill(show_baseline_values, true);
        // don't draw the baseline profiles by default -- otherwise baseline
        // means are drawn twice
        draw_baseline_profile = new boolean[number_of_data_types];
        Arrays.fill(draw_baseline_profile, false);
    }
    
    /**
     * Initialize UI settings that were retrieved from older verison of EDGE. These
     * were found in the PdispWindow WindowSettings object.
     * @param window
     */
    public void initializeWithOlderSettings(PdispWindow window)
    {
        // Requires initializeUISettings to have run first. Every per-type array is written by
        // index here and must already hold number_of_data_types entries.
        for (int i = 0; i < number_of_data_types; i++)
        {
            // restore the last selected data type
            if (i == window.window_settings.getVstatLastDataType())
            {
                selected_data_type = i;
            }
            // restore the selected statistics
            for (int j = 0; j < statistic_list.length; j++)
            {
                selected_statistics[i][j] = window.window_settings.getVstatLastSelectedStats(i, j);
            }
            // use the pressure levels closest to the stored top and bottom pressures
            float top = window.window_settings.getVstatLastSelectedTopPressure(i);
            float bot = window.window_settings.getVstatLastSelectedBottomPressure(i);
            float[] pressure_levels = getPressureLevels(i);
            // Each stored pressure is mapped to the nearest existing level. A starting difference
            // of 2000 means a level more than 2000 away never matches. Ties keep the lower index
            // because the comparison is strict. Example: a stored top of 160 with levels {100,
            // 150, 300} picks index 1.
            float least_diff_top = 2000;
            float least_diff_bot = 2000;
            // Short.MIN_VALUE marks that no level matched. In that case the defaults set just
            // below are kept: top index 0, and the last index for the bottom.
            int top_index = Short.MIN_VALUE;
            int bot_index = Short.MIN_VALUE;
            for (int j = 0; j < pressure_levels.length; j++)
            {
                float diff = Math.abs(pressure_levels[j] - top);
                if (diff < least_diff_top)
                {
                    least_diff_top = diff;
                    top_index = j;
                }
                diff = Math.abs(pressure_levels[j] - bot);
                if (diff < least_diff_bot)
                {
                    least_diff_bot = diff;
                    bot_index = j;
                }
            }
            bottom_pressure[i] = pressure_levels.length - 1;
            top_pressure[i] = 0;
            if (top_index != Short.MIN_VALUE)
            {
                top_pressure[i] = top_index;
            }
            if (bot_index != Short.MIN_VALUE)
            {
                bottom_pressure[i] = bot_index;
            }
            // restore the x axis limit options
            x_axis_vstat_option[i] = window.window_settings.getVstatLastSelectedMinMaxOption(i);
            x_axis_r2_option[i] = window.window_settings.getVstatLastSelectedR2MinMaxOption(i);
            x_axis_tpw_option[i] = window.window_settings.getVstatLastSelectedTPWMinMaxOption(i);
            // restore the user selected minimum and maximum values
            x_axis_vstat_min[i] = window.window_settings.getVstatLastMin(i);
            x_axis_vstat_max[i] = window.window_settings.getVstatLastMax(i);
            x_axis_r2_min[i] = window.window_settings.getVstatLastR2Min(i);
            x_axis_r2_max[i] = window.window_settings.getVstatLastR2Max(i);
            x_axis_tpw_min[i] = window.window_settings.getVstatLastTPWMin(i);
            x_axis_tpw_max[i] = window.window_settings.getVstatLastTPWMax(i);
            // restore the sample size cutoff settings
            sample_size_cutoff_option[i] = window.window_settings.getVstatLastCutoffSelection(i);
            sample_size_cutoff_value[i] = window.window_settings.getVstatLastCutoffValue(i);
            // restore the baseline display settings
            show_baseline_values[i] = window.window_settings.getVstatLastShowBaselineValues(i);
            draw_baseline_profile[i] = window.window_settings.getVstatLastDrawBaselineProfile(i);
        }
    }
    
    /**
     * Reads the statistics set from the input stream and stores information in
     * this VstatData.
     * @param vstat_file
     */
    private void readStatSet(DataInputStream vstat_file)
    {
        try
        {
            //=======================
            //Stat Set layout (all values are integers):
            //block id = 83846584
            //flags for air temperature, dew point, temperature difference
            //and wind data; -32768 means that data type is absent
            //description (100 characters)
            //start date, end date (yyyymmdd)
            //three unused values
            //baseline name (50 characters)
            //number of profiles, then for each profile: group number,
            //profile number and name (50 characters)
            //followed by the data of each present data type
            //=======================
            int ident = vstat_file.readInt();
            // On a bad block id nothing else is read. number_of_data_types keeps its prior value
            // (0 for a new object) and data_types stays null on a new object, so the per-type
            // arrays built below are empty.
            if (ident != 83846584)
            {
                System.out.println("Bad stat set block id: "+ident);
            }
            else
            {
                // record which data types are used
                int air_temp = vstat_file.readInt();
                int dew_point = vstat_file.readInt();
                int temperature_difference = vstat_file.readInt();
                int wind = vstat_file.readInt();
                number_of_data_types = 0;
                // Only the count of present types is kept, not which ones. data_types[i] is the
                // i-th present type in the order air temperature, dew point, temperature
                // difference, wind. For example, with dew point absent, index 1 holds the
                // temperature difference data. The count is at most four, matching the fixed
                // size-4 arrays in calculateSampleSizeCutoff.
                if (air_temp != -32768) number_of_data_types++;
                if (dew_point != -32768)  number_of_data_types++;
                if (temperature_difference != -32768) number_of_data_types++;
                if (wind != -32768) number_of_data_types++;
                // record description of this stat set
                set_description = "";
                // Each character is stored as a full int and cast to char, keeping only its low 16
                // bits. The field has a fixed width, so trim() afterwards strips padding and any
                // characters at or below space from both ends.
                for (int i = 0; i < 100; i++)
                {
                   int intval = vstat_file.readInt();
                   set_description = set_description + (char) intval;
                }
                // record the date range of this set
                set_description = set_description.trim();
                start_date = vstat_file.readInt();
                end_date = vstat_file.readInt();
                // skip unused values
                vstat_file.readInt();
                vstat_file.readInt();
                vstat_file.readInt();
                // read baseline system description
                baseline_name = "";
                for(int i=0;i<50;i++)
                {
                   int intval = vstat_file.readInt();
                   baseline_name = baseline_name + (char) intval;
                }
                // read profile descriptions
                baseline_name = baseline_name.trim() ;
                // num_profiles sizes every per-profile array here and selected_profiles later. A
                // negative count throws NegativeArraySizeException, which the catch below prints.
                num_profiles = vstat_file.readInt();
                profile_groupnum = new int[num_profiles];
                profile_profnum = new int[num_profiles];
                profile_name = new String[num_profiles];
                for (int j = 0; j < num_profiles; j++)
                {
                    profile_groupnum[j] = vstat_file.readInt();
                    profile_profnum[j] = vstat_file.readInt();
                    profile_name[j] = "";
                    for (int i = 0; i < 50; i++)
                    {
                        int intval = vstat_file.readInt();
                        profile_name[j] = profile_name[j] + (char) intval;
                    }
                    // remove leading and trailing spaces from profile names
                    profile_name[j] = profile_name[j].trim();
                }
                // read in the data
                data_types = new VstatDataType[number_of_data_types];
                for (int i = 0; i < number_of_data_types; i++)
                {
                    // Each VstatDataType reads its own block straight from the stream, so these
                    // reads must stay in file order and come after the profile list.
                    try
                    {
                        data_types[i] = new VstatDataType(vstat_file, num_profiles);
                    }
                    catch (IllegalStateException e)
                    {
                        // keep the data types read in full, drop this one and the rest
                        e.printStackTrace();
                        number_of_data_types = i;
                    }
                }
            }
            // These two arrays are allocated here because calculateSampleSizeCutoff reads both;
            // without them it would fail on a null array. The values match the defaults that
            // initializeUISettings sets again afterwards: option 0 with a 10 percent cutoff.
            sample_size_cutoff_option = new int[number_of_data_types];
            Arrays.fill(sample_size_cutoff_option, 0);
            sample_size_cutoff_value = new int[number_of_data_types];
            Arrays.fill(sample_size_cutoff_value, 10);
            calculateSampleSizeCutoff();
        }
        catch (Exception e)
        {
            System.out.println("Error in VstatData creation:");
            e.printStackTrace();
        }
    }
    
    /**
     * Record the description of this stat set. Useful if a new description
     * was initialized or changed.
     * @param set_description
     */
    public void setSetDescription(String set_description)
    {
        this.set_description = set_description;
    }
    
    /**
     * Get the description of this statistics set.
     * @return
     */
    public String getSetDescription()
    {
        return set_description;
    }
    
    /**
     * Get the number of data groups in this set of statistics.
     * TODO: should these be deprecated since they are the same as getNumberOfDataTypes()?
     * @return
     */
    public int getNumberOfDataGroups()
    {
        return number_of_data_types;
    }    
    
    /**
     * Get the number of data types for this set of statistics.
     * @return
     */
    public int getNumberOfDataTypes()
    {
        return number_of_data_types;
    }
    
    /**
     * Get the list of data names.
     * @return
     */
    public String[] getDataGroupList()
    {
        String[] data_group_list = new String[number_of_data_types];
        for (int i = 0; i < number_of_data_types; i++)
        {
            data_group_list[i] =
                    data_types[i].getDataGroupDescription();
        }
        return data_group_list;
    }
    
    /**
     * Get the names of the statistics used in this dataobject.
     * @return
     */
    public String[] getStatNameList()
    {
        // This returns the internal array itself, so a caller that changes entries changes the
        // names used everywhere. saveStatisticData clones it for that reason.
        return statistic_list;
    }
    
    /**
     * Get an array of the profile names that exist in this dataset.
     * @return
     */
    public String[] getProfileNames()
    {
        // This returns the internal array, not a copy.
        return profile_name;
    }
    
    /**
     * Get the starting date of this set of statistics.
     * @return
     */
    public String getStartingDate()
    {
        // start_date is yyyymmdd. Dividing by 10000 gives the year, the middle two digits give the
        // month and the last two give the day.
        int year = start_date / 10000;
        int month = (start_date % 10000) / 100;
        int day = start_date % 100;
        String start_month = EdgeUtils.getMonthString(month);
        return start_month + " " + day + ", " + year;
    }
    
    /**
     * Get the date range of this set of statistics as an integer array 
     * with element 0 = start date, element 1 = end date. Date values are an 
     * integer yyyymmdd.
     * @return
     */
    public int[] getDateRange()
    {
        int[] range = new int[2];
        range[0] = start_date;
        range[1] = end_date;
        return range;
    }

    /**
     * Get the ending date of this set of statistics.
     * @return
     */
    public String getEndingDate()
    {
        // The same yyyymmdd split as getStartingDate, applied to the end date.
        int year = end_date / 10000;
        int month = (end_date % 10000) / 100;
        int day = end_date % 100;
        String end_month = EdgeUtils.getMonthString(month);
        return end_month + " " + day + ", " + year;
    }
    
    /**
     * Get a description of the baseline system.
     * @return
     */
    public String getBaselineSystemDescription(int data_type)
    {
        // One baseline name is stored per set, so data_type is ignored.
        return baseline_name;
    }
    
    /**
     * Get an array of the pressure levels for which data exists for the 
     * specified data type.
     * @param data_type
     * @return
     */
    public float[] getPressureLevels(int data_type)
    {
        return data_types[data_type].getPressureLevels();
    }
    
    /**
     * Get an array of the baseline mean values for a specified data type.
     * @param data_type
     * @return
     */
    public float[] getBaselineMeans(int data_type)
    {
        return data_types[data_type].getBaselineMeans();
    }
    
    /**
     * Get an array of the sample size for each pressure level of the data type.
     * @param data_type
     * @return
     */
    public int[] getSampleSizes(int data_type)
    {
        return data_types[data_type].getSampleSizes();
    }
    
    /**
     * Get the description of a data group (type of data).
     * @param data_type
     * @return
     */
    public String getDataGroupDescription(int data_type)
    {
        return data_types[data_type].getDataGroupDescription();
    }
    
    /**
     * Calculate the minimum and maximum data values of the selected 
     * statistics within the selected profiles and pressure levels, for a 
     * specified data type.
     * @param data_type
     * @return
     */
    public float[] getMinAndMaxDataValues(int data_type)
    {
        float min = Float.MAX_VALUE;
        // -Float.MAX_VALUE is the most negative float. Float.MIN_VALUE would be the smallest
        // positive one and would break the max search for negative data.
        float max = -Float.MAX_VALUE;
        // Option 0 uses the data type defaults, 1 scans the displayed data, and any other value
        // uses the user limits.
        if (x_axis_vstat_option[data_type] == 0)
        {
            min = data_types[data_type].getDefaultMinimumValue();
            max = data_types[data_type].getDefaultMaximumValue();
        }
        else if (x_axis_vstat_option[data_type] == 1)
        {
            Profile[][] profile = getProfiles(data_type);
            // only the first seven statistics are used, R-Squared is skipped
            for (int statNum = 0; statNum < 7; statNum++)
            {
                if (statNum == 4) continue;
                if (selected_statistics[data_type][statNum])
                {
                    for (int profNum = 0; profNum < num_profiles; profNum++)
                    {
                        if (selected_profiles[data_type][profNum])
                        {
                            // A statistic may have no profile; that pair is skipped.
                            if (profile[profNum][statNum] == null) continue;
                            int num_points = profile[profNum][statNum].getNumberOfPoints();
                            for (int pointNum = 0; pointNum < num_points; pointNum++)
                            {
                                float pres = profile[profNum][statNum].getPressure(pointNum);
                                // A point counts only when its pressure lies between the top and
                                // bottom level values and its level passes the sample size cutoff.
                                // Pressures are matched to levels by exact float equality in
                                // isSampleSizeAboveCutoff.
                                if (pres >= getTopPressure(data_type) && pres <= getBottomPressure(data_type) &&
                                        isSampleSizeAboveCutoff(data_type, pres))
                                {
                                    float val = profile[profNum][statNum].getVal(pointNum);
                                    // Short.MIN_VALUE marks a missing value and is kept out of the
                                    // range.
                                    if (val != Short.MIN_VALUE)
                                    {
                                        min = Math.min(min, val);
                                        max = Math.max(max, val);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        else
        {
            min = x_axis_vstat_min[data_type];
            max = x_axis_vstat_max[data_type];
        }
        float[] minmax = new float[2];
        minmax[0] = -1;
        minmax[1] = 1;
        // If no point qualified, the sentinels remain and {-1, 1} is returned, so callers never
        // receive the sentinel values.
        if (min != Float.MAX_VALUE && max != -Float.MAX_VALUE)
        {
            minmax[0] = min;
            minmax[1] = max;
        }
        return minmax;
    }
    
    /**
     * Calculate the minimum and maximum data values of the R2 statistic within 
     * the specified data type.
     * @param data_type
     * @return
     */
    public float[] getMinAndMaxR2Values(int data_type)
    {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        // Option 0 uses a fixed range of 0 to 1.
        if (x_axis_r2_option[data_type] == 0)
        {
            min = 0;
            max = 1;
        }
        else if (x_axis_r2_option[data_type] == 1)
        {
            Profile[][] profile = getProfiles(data_type);
            // The data is scanned only when R-Squared (index 4) is selected. Otherwise the
            // sentinels remain and {-1, 1} is returned.
            if (selected_statistics[data_type][4])
            {
                for (int profNum = 0; profNum < num_profiles; profNum++)
                {
                    if (selected_profiles[data_type][profNum])
                    {
                        if (profile[profNum][4] == null) continue;
                        int num_points = profile[profNum][4].getNumberOfPoints();
                        for (int pointNum = 0; pointNum < num_points; pointNum++)
                        {
                            float pres = profile[profNum][4].getPressure(pointNum);
                            if (pres >= getTopPressure(data_type) && pres <= getBottomPressure(data_type) &&
                                    isSampleSizeAboveCutoff(data_type, pres))
                            {
                                float val = profile[profNum][4].getVal(pointNum);
                                if (val != Short.MIN_VALUE)
                                {
                                    min = Math.min(min, val);
                                    max = Math.max(max, val);
                                }
                            }
                        }
                    }
                }
            }
        }
        else
        {
            min = x_axis_r2_min[data_type];
            max = x_axis_r2_max[data_type];
        }
        float[] minmax = new float[2];
        minmax[0] = -1;
        minmax[1] = 1;
        if (min != Float.MAX_VALUE && max != -Float.MAX_VALUE)
        {
            minmax[0] = min;
            minmax[1] = max;
        }
        return minmax;
    }
    
    /**
     * Get the default minimum value for a specified data type.
     * @param data_type
     * @return
     */
    public float getDefaultMinimumValue(int data_type)
    {
        return data_types[data_type].getDefaultMinimumValue();
    }
    
    /**
     * Get the default maximum value for a specified data type.
     * @param data_type
     * @return
     */
    public float getDefaultMaximumValue(int data_type)
    {
        return data_types[data_type].getDefaultMaximumValue();
    }
    
    /**
     * Get the two-dimensional array of profiles for a specified data type. 
     * The first dimension corresponds to the profile. The
     * second dimension corresponds to the statistic (0 = Mean, 1 = Bias, 
     * etc.).
     * @return
     */
    public Profile[][] getProfiles(int data_type)
    {
        return data_types[data_type].getProfiles(profile_groupnum, profile_profnum, profile_name);
    }
    
    /**
     * Get the TPW statistics for one data group.
     * @param data_type
     * @return
     */
    public Vector[] getTPWStats(int data_type)
    {
        return data_types[data_type].getTPWStats(profile_groupnum, profile_profnum);
    }
    
    /**
     * Get the array of strings for the min max location data of a data type.
     * @param data_type
     * @return
     */
    public String[][][] getMinMaxLocationData(int data_type)
    {
        return data_types[data_type].getMinMaxLocationData();
    }
    
    /**
     * Get the number of profiles in each data group, not tied to a pressure
     * level.
     * @return
     */
    public int getNumberOfProfiles()
    {
        return num_profiles;
    }
    
    /**
     * Get the number of statistics for a specified data type.
     * @param data_type
     * @return
     */
    public int getNumberOfStats(int data_type)
    {
        // data_type is ignored; every data type shares the same statistic list.
        return statistic_list.length;
    }
    
    /**
     * Get the maximum sample size and calculate the cutoff to show as the 
     * percent of the maximum sample size, for a specified data type. For 
     * example, if the max sample size is 1000 and the cutoff is 10%, the 
     * sample size cutoff becomes 100 (pressure levels with sample size >= 
     * 100 will be drawn, those below won't).
     */
    private void calculateSampleSizeCutoff()
    {
        // Both arrays are sized for the four possible data types regardless of
        // number_of_data_types. Groups beyond number_of_data_types keep the starting values:
        // cutoff 1 and maximum 0.
        sample_size_cutoff = new int[4];
        sample_size_cutoff[0] = 1;
        sample_size_cutoff[1] = 1;
        sample_size_cutoff[2] = 1;
        sample_size_cutoff[3] = 1;
        maximum_sample_size = new int[4];
        maximum_sample_size[0] = 0;
        maximum_sample_size[1] = 0;
        maximum_sample_size[2] = 0;
        maximum_sample_size[3] = 0;
        for (int data_group = 0; data_group < number_of_data_types; data_group++)
        {
            int[] sample_size = getSampleSizes(data_group);
            // Option 1 takes the value as the cutoff itself and leaves maximum_sample_size at 0.
            if (sample_size_cutoff_option[data_group] == 1)
            {
                sample_size_cutoff[data_group] = sample_size_cutoff_value[data_group];
            }
            else
            {
                for (int pres_num = 0; pres_num < sample_size.length; pres_num++)
                {
                    maximum_sample_size[data_group] = Math.max(
                            maximum_sample_size[data_group],
                            sample_size[pres_num]);
                }
                // Option 0 sets the cutoff to the maximum sample size times the value as a
                // percent, truncated. Example: maximum 1000 and value 10 give p = 0.1 and a cutoff
                // of 100. Maximum 95 and value 10 give 9.5, which truncates to 9.
                float p = ((float) sample_size_cutoff_value[data_group])/100;
                sample_size_cutoff[data_group] =
                        (int) (maximum_sample_size[data_group]*p);
            }
            int num_above_cutoff = 0;
            for (int pres_num = 0; pres_num < sample_size.length; pres_num++)
            {
                if (sample_size[pres_num] >= sample_size_cutoff[data_group])
                {
                    num_above_cutoff++;
                }
            }
            // If no level reaches the cutoff, it drops to 0, so every level with a nonnegative
            // sample size is drawn instead of none.
            if (num_above_cutoff == 0)
            {
                sample_size_cutoff[data_group] = 0;
            }
        }
    }
    
    /**
     * Returns whether or not the specified pressure level index is above the
     * sample size cutoff for a specified data type.
     * If the level is above the cutoff, return true, otherwise return false.
     * @param pressure_index
     * @return
     */
    public boolean isSampleSizeAboveCutoff(int data_type, int pressure_index)
    {
        boolean above_cutoff = false;
        int[] sample_size = getSampleSizes(data_type);
        // An index of -1 (pressure not found) or any index outside the sample size array counts as
        // below the cutoff.
        if (pressure_index >= 0 && pressure_index < sample_size.length &&
                sample_size[pressure_index] >= sample_size_cutoff[data_type])
        {
            above_cutoff = true;
        }
        return above_cutoff;
    }
    
    /**
     * Returns whether or not the specified pressure value exists in the 
     * pressure level array as a valid pressure, and if that level is above
     * the sample size cutoff (for a specified data type). If it is a valid 
     * pressure level that is above the cutoff, return true, otherwise return 
     * false (if the pressure level does not exist or is below the cutoff).
     * @param pressure
     * @return
     */
    public boolean isSampleSizeAboveCutoff(int data_type, float pressure)
    {
        // The comparison is exact float equality, so the pressure must be one of the stored level
        // values exactly. The last matching level wins. No match leaves -1, which returns false.
        float[] pressure_levels = getPressureLevels(data_type);
        int pressure_index = -1;
        for (int i = 0; i < pressure_levels.length; i++)
        {
            if (pressure == pressure_levels[i])
            {
                pressure_index = i;
            }
        }
        return isSampleSizeAboveCutoff(data_type, pressure_index);
    }

    /**
     * Record the sample size cutoff (for a specified data type). Must be an 
     * integer.
     * @param cutoff
     */
    public void setSampleSizeCutoff(int data_type, int cutoff)
    {
        // The cutoff is clamped to the range 0 to maximum_sample_size. With option 1,
        // maximum_sample_size is 0, so the result is always 0. A value set here is replaced the
        // next time calculateSampleSizeCutoff runs, which happens on an option or value change and
        // on deserialization.
        sample_size_cutoff[data_type] = cutoff;
        sample_size_cutoff[data_type] = Math.max(sample_size_cutoff[data_type], 0);
        sample_size_cutoff[data_type] = Math.min(sample_size_cutoff[data_type],
                maximum_sample_size[data_type]);
    }
    
    /**
     * Get the sample size cutoff (for a specified data type).
     * @return
     */
    public int getSampleSizeCutoff(int data_type)
    {
        return sample_size_cutoff[data_type];
    }
    
    /**
     * Record which data type is to be displayed.
     * @param data_type
     */
    public void setDataType(int data_type)
    {
        selected_data_type = data_type;
    }
    
    /**
     * Get which data type is to be displayed.
     * @return
     */
    public int getDataType()
    {
        return selected_data_type;
    }
    
    /**
     * Record whether or not the specified profile for the specified data type 
     * was selected in the statistics dialog.
     * @param data_type
     * @param profile
     * @param selected
     */
    public void setSelectedProfile(int data_type, int profile, boolean selected)
    {
        selected_profiles[data_type][profile] = selected;
    }
    
    /**
     * Get whether or not the specified profile for the specified data type 
     * was selected in the statistics dialog.
     * @param data_type
     * @param profile
     * @return
     */
    public boolean getSelectedProfile(int data_type, int profile)
    {
        return selected_profiles[data_type][profile];
    }
    
    /**
     * Get the boolean array of selected statistics for a specified data type, 
     * in which each entry corresponds to each statistic in statistic_list.
     * True is selected, false is not selected.
     * @param data_type
     * @return
     */
    public boolean[] getSelectedStatistics(int data_type)
    {
        // This returns a copy, so changes by the caller do not affect the stored selection.
        boolean[] stats = new boolean[statistic_list.length];
        for (int i = 0; i < statistic_list.length; i++)
        {
            stats[i] = selected_statistics[data_type][i];
        }
        return stats;
    }

    /**
     * Record whether or not the specified statistic for the specified data type
     * was selected in the statistics dialog.
     * @param data_type
     * @param statistic
     * @param selected
     */
    public void setSelectedStatistic(int data_type, int statistic, boolean selected)
    {
        // Indices at or above the counts are ignored instead of throwing.
        if (data_type < number_of_data_types &&
                statistic < statistic_list.length)
        {
            selected_statistics[data_type][statistic] = selected;
        }
    }
    
    /**
     * Get whether or not the specified statistics for the specified data type
     * was selected in the statistics dialog.
     * @param data_type
     * @param statistic
     * @return
     */
    public boolean getSelectedStatistic(int data_type, int statistic)
    {
        return selected_statistics[data_type][statistic];
    }

    /**
     * Record the index of the top pressure level to be used for the graph.
     * @param top
     */
    public void setTopPressureIndex(int data_type, int top)
    {
        // The index is not range-checked here; getTopPressure clamps it when reading.
        top_pressure[data_type] = top;
    }
    
    /**
     * Get the index of the top pressure level to be used for the graph.
     * @return
     */
    public int getTopPressureIndex(int data_type)
    {
        return top_pressure[data_type];
    }
    
    /**
     * Record the index of the bottom pressure level to be used for the graph.
     * @param bottom
     */
    public void setBottomPressureIndex(int data_type, int bottom)
    {
        // The index is not range-checked here; getBottomPressure clamps it when reading.
        bottom_pressure[data_type] = bottom;
    }
    
    /**
     * Get the index of the bottom pressure level to be used for the graph.
     * @return
     */
    public int getBottomPressureIndex(int data_type)
    {
        return bottom_pressure[data_type];
    }
    
    /**
     * Get the top pressure level to be used for graphing.
     * @return
     */
    public float getTopPressure(int data_type)
    {
        float[] pressure_levels = getPressureLevels(data_type);
        // The stored index is clamped into the level array, so an index past either end reads the
        // first or last level. For example, index 12 with 10 levels reads level 9.
        return pressure_levels[Math.min(Math.max(top_pressure[data_type], 0),
                pressure_levels.length - 1)];
    }
    
    /**
     * Get the bottom pressure level to be used for graphing.
     * @return
     */
    public float getBottomPressure(int data_type)
    {
        float[] pressure_levels = getPressureLevels(data_type);
        // The same clamp as getTopPressure applies: an out-of-range index reads the first or last
        // level.
        return pressure_levels[Math.min(Math.max(bottom_pressure[data_type], 0),
                pressure_levels.length - 1)];
    }
    
    /**
     * Record the selection for x axis limits. 0 = default minimum and maximum, 
     * 1 = data minimum and maximum, 2 = user selects the value.
     * @param option
     */
    public void setXAxisVstatOption(int data_type, int option)
    {
        x_axis_vstat_option[data_type] = option;
    }
    
    /**
     * Return the selection for x axis limits. 0 = default minimum and maximum, 
     * 1 = data minimum and maximum, 2 = user selects the value.
     * @return
     */
    public int getXAxisVstatOption(int data_type)
    {
        return x_axis_vstat_option[data_type];
    }
    
    /**
     * Record the selection for x axis limits. 0 = default minimum and maximum, 
     * 1 = data minimum and maximum, 2 = user selects the value.
     * @param option
     */
    public void setXAxisR2Option(int data_type, int option)
    {
        x_axis_r2_option[data_type] = option;
    }
    
    /**
     * Return the selection for x axis limits. 0 = default minimum and maximum, 
     * 1 = data minimum and maximum, 2 = user selects the value.
     * @return
     */
    public int getXAxisR2Option(int data_type)
    {
        return x_axis_r2_option[data_type];
    }
    
    /**
     * Record the selection for x axis limits.
     * @param option
     */
    public void setXAxisTPWOption(int data_type, int option)
    {
        x_axis_tpw_option[data_type] = option;
    }
    
    /**
     * Return the selection for x axis limits.
     * @return
     */
    public int getXAxisTPWOption(int data_type)
    {
        return x_axis_tpw_option[data_type];
    }

    /**
     * Record the minimum value for x axis when the user selects it,
     * option 2. Set the values for the specified data type.
     * @param min_value
     */
    public void setXAxisVstatMin(int data_type, float min_value)
    {
        x_axis_vstat_min[data_type] = min_value;
    }
    
    /**
     * Return the minimum value for x axis, when the user selects the limit
     * (option 2). Return the values for the specified data type.
     * @return
     */
    public float getXAxisVstatMin(int data_type)
    {
        return x_axis_vstat_min[data_type];
    }
    
    /**
     * Record the maximum value for x axis when the user selects it,
     * option 2.
     * @param max_value
     */
    public void setXAxisVstatMax(int data_type, float max_value)
    {
        // Only this setter checks the data type index; an index at or above number_of_data_types
        // is ignored.
        if (data_type < number_of_data_types)
        {
            x_axis_vstat_max[data_type] = max_value;
        }
    }
    
    /**
     * Return the maximum value for x axis, when the user selects the limit
     * (option 2).
     * @return
     */
    public float getXAxisVstatMax(int data_type)
    {
        return x_axis_vstat_max[data_type];
    }
    
    /**
     * Record the minimum value for x axis when the user selects it,
     * option 2. Set the values for the specified data type.
     * @param min_value
     */
    public void setXAxisR2Min(int data_type, float min_value)
    {
        x_axis_r2_min[data_type] = min_value;
    }
    
    /**
     * Return the minimum value for x axis, when the user selects the limit
     * (option 2). Return the values for the specified data type.
     * @return
     */
    public float getXAxisR2Min(int data_type)
    {
        return x_axis_r2_min[data_type];
    }
    
    /**
     * Record the maximum value for x axis when the user selects it,
     * option 2.
     * @param max_value
     */
    public void setXAxisR2Max(int data_type, float max_value)
    {
        x_axis_r2_max[data_type] = max_value;
    }
    
    /**
     * Return the maximum value for x axis, when the user selects the limit
     * (option 2).
     * @return
     */
    public float getXAxisR2Max(int data_type)
    {
        return x_axis_r2_max[data_type];
    }
    
    /**
     * Record the minimum value for x axis when the user selects it,
     * option 2. Set the values for the specified data type.
     * @param min_value
     */
    public void setXAxisTPWMin(int data_type, float min_value)
    {
        x_axis_tpw_min[data_type] = min_value;
    }
    
    /**
     * Return the minimum value for x axis, when the user selects the limit
     * (option 2). Return the values for the specified data type.
     * @return
     */
    public float getXAxisTPWMin(int data_type)
    {
        return x_axis_tpw_min[data_type];
    }
    
    /**
     * Record the maximum value for x axis when the user selects it,
     * option 2.
     * @param max_value
     */
    public void setXAxisTPWMax(int data_type, float max_value)
    {
        x_axis_tpw_max[data_type] = max_value;
    }
    
    /**
     * Return the maximum value for x axis, when the user selects the limit
     * (option 2).
     * @return
     */
    public float getXAxisTPWMax(int data_type)
    {
        return x_axis_tpw_max[data_type];
    }
    
    /**
     * Record the selection for sample size cutoff for the specified data
     * type. 0 = automatic 10%, 1 = select value.
     * @param option
     */
    public void setSampleSizeCutoffOption(int data_type, int option)
    {
        sample_size_cutoff_option[data_type] = option;
        // Every change recomputes the cutoffs for all data types, discarding any value set through
        // setSampleSizeCutoff.
        calculateSampleSizeCutoff();
    }
    
    /**
     * Get the selection for sample size cutoff for the specified data type.
     * 0 = automatic 10%, 1 = user selects value.
     * @return
     */
    public int getSampleSizeCutoffOption(int data_type)
    {
        return sample_size_cutoff_option[data_type];
    }
    
    /**
     * Record the value desired for the sample size cutoff for the specified
     * data type.
     * @param value
     */
    public void setSampleSizeCutoffValue(int data_type, int value)
    {
        sample_size_cutoff_value[data_type] = value;
        // Every change recomputes the cutoffs for all data types, discarding any value set through
        // setSampleSizeCutoff.
        calculateSampleSizeCutoff();
    }
    
    /**
     * Get the value desired for the sample size cutoff for the specified
     * data type.
     * @return
     */
    public int getSampleSizeCutoffValue(int data_type)
    {
        return sample_size_cutoff_value[data_type];
    }
    
    /**
     * Record whether or not to show the baseline mean values for a specified
     * data type.
     * @param show
     */
    public void setShowBaselineValues(int data_type, boolean show)
    {
        show_baseline_values[data_type] = show;
    }
    
    /**
     * Get whether or not the baseline mean values should be shown for a 
     * specified data type.
     * @return
     */
    public boolean getShowBaselineValues(int data_type)
    {
        return show_baseline_values[data_type];
    }
    
    /**
     * Record whether or not to draw the baseline profile for a specified
     * data type.
     * @param draw
     */
    public void setDrawBaselineProfile(int data_type, boolean draw)
    {
        draw_baseline_profile[data_type] = draw;
    }
    
    /**
     * Get whether or not the baseline profile should be drawn for a 
     * specified data type.
     * @return
     */
    public boolean getDrawBaselineProfile(int data_type)
    {
        return draw_baseline_profile[data_type];
    }
    
    /**
     * Saves all of the statistic profile values to a text file.
     * @param select_file
     */
    public void saveStatisticData(String select_file)
    {
        try
        {
            // This creates or truncates the file. Any failure is printed and the method returns
            // without rethrowing, which can leave a partially written file.
            PrintStream statistic_data_file = new PrintStream(select_file);            
            String[] profile_names = getProfileNames();
            String[] data_groups = getDataGroupList();
            // copy so the displayed statistic names are not changed
            String[] stat_list = getStatNameList().clone();
            for (int i = 0; i < stat_list.length; i++)
            {
                // Replacing spaces keeps each header name a single whitespace-separated token, so
                // the columns line up with the values. For example, "Std Dev" becomes "Std_Dev".
                stat_list[i] = stat_list[i].replaceAll(" ", "_");
            }
            // Output is grouped by profile, then by data group within each profile, with one row
            // per pressure level.
            for (int profile = 0; profile < profile_names.length; profile++)
            {
                statistic_data_file.println("\n\n" + profile_names[profile]);
                for (int data_group = 0; data_group < data_groups.length; data_group++)
                {
                    statistic_data_file.println("\n\n" +
                            data_groups[data_group] + "\n");
                    String baseline =
                            getBaselineSystemDescription(data_group);
                    statistic_data_file.println("Baseline: " + baseline + "\n");
                    float[] pressure_levels =
                            getPressureLevels(data_group);
                    getBaselineMeans(data_group);
                    int[] sample_size =
                            getSampleSizes(data_group);
                    Profile[][] profiles = 
                            getProfiles(data_group);
        
                    statistic_data_file.print("Pressure");
                    for (int i = 0; i < stat_list.length; i++)
                    {
                        statistic_data_file.print(" " + stat_list[i]);
                    }
                    statistic_data_file.print(" Sample_Size");
                    statistic_data_file.println("");
                    for (int i = 0; i < pressure_levels.length; i++)
                    {
                        statistic_data_file.print(pressure_levels[i] + "");
                        for (int statNum = 0; statNum < stat_list.length; statNum++)
                        {
                            // A missing profile, a Short.MIN_VALUE value and NaN all print as
                            // -999.9, so every row has the same number of columns.
                            if (profiles[profile][statNum] == null)
                            {
                                statistic_data_file.print(" -999.9");
                                continue;
                            }
                            float value = profiles[profile][statNum].getVal(i);
                            if (value == Short.MIN_VALUE)
                            {
                                statistic_data_file.print(" -999.9");
                            }
                            else if (Float.isNaN(value))
                            {
                                statistic_data_file.print(" -999.9");
                            }
                            else
                            {
                                statistic_data_file.print(" " + value);
                            }
                        }
                        // A missing sample size uses the same -999.9 marker.
                        if (sample_size[i] == Short.MIN_VALUE)
                        {
                            statistic_data_file.print(" -999.9");
                        }
                        else
                        {
                            statistic_data_file.print(" " + sample_size[i]);
                        }
                        statistic_data_file.println("");
                    }
                }
                statistic_data_file.println("\n\n\n");
            }
            statistic_data_file.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    /**
     * Serialize the class. All fields are written into a hash map.
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Keys are the field names. The primitive ints are boxed to Integer here and unboxed with
        // casts in readExternal. Renaming or dropping a key means objects saved earlier restore
        // that field from defaults instead. statistic_list is final and is not written.
        HashMap map = new HashMap();
        // write all class variables to Externalizable format
        map.put("data_types", data_types);
        map.put("number_of_data_types", number_of_data_types);
        map.put("baseline_name", baseline_name);
        map.put("num_profiles", num_profiles);
        map.put("profile_groupnum", profile_groupnum);
        map.put("profile_profnum", profile_profnum);
        map.put("profile_name", profile_name);
        map.put("set_description", set_description);
        map.put("start_date", start_date);
        map.put("end_date", end_date);
        map.put("sample_size_cutoff", sample_size_cutoff);
        map.put("maximum_sample_size", maximum_sample_size);
        map.put("selected_data_type", selected_data_type);
        map.put("selected_profiles", selected_profiles);
        map.put("selected_statistics", selected_statistics);
        map.put("top_pressure", top_pressure);
        map.put("bottom_pressure", bottom_pressure);
        map.put("x_axis_vstat_option", x_axis_vstat_option);
        map.put("x_axis_r2_option", x_axis_r2_option);
        map.put("x_axis_tpw_option", x_axis_tpw_option);
        map.put("x_axis_vstat_min", x_axis_vstat_min);
        map.put("x_axis_vstat_max", x_axis_vstat_max);
        map.put("x_axis_r2_min", x_axis_r2_min);
        map.put("x_axis_r2_max", x_axis_r2_max);
        map.put("x_axis_tpw_min", x_axis_tpw_min);
        map.put("x_axis_tpw_max", x_axis_tpw_max);
        map.put("sample_size_cutoff_option", sample_size_cutoff_option);
        map.put("sample_size_cutoff_value", sample_size_cutoff_value);
        map.put("show_baseline_values", show_baseline_values);
        map.put("draw_baseline_profile", draw_baseline_profile);
        // write everything as a hash map for easy checking on deserialization, if a
        // field doesn't exist, then it keeps its initialized value
        out.writeObject(map);
    }

    @Override
    /**
     * Deserialize the object.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        // Runs before the map is read so that any field missing from the map keeps a default. On a
        // freshly constructed object number_of_data_types is still 0 at this point, so these
        // defaults are zero-length arrays rather than per-type values.
        initializeUISettings();
        // read map from the serialized format
        HashMap map = (HashMap) in.readObject();
        // put all of the fields present in the map into this VstatData object
        if (map.containsKey("data_types"))
        {
            data_types = (VstatDataType[]) (((VstatDataType[]) map.get("data_types")));
        }
        if (map.containsKey("number_of_data_types"))
        {
            number_of_data_types = ((Integer) map.get("number_of_data_types")).intValue();
        }
        if (map.containsKey("baseline_name"))
        {
            baseline_name = (String) map.get("baseline_name");
        }
        if (map.containsKey("num_profiles"))
        {
            num_profiles = ((Integer) map.get("num_profiles")).intValue();
        }
        if (map.containsKey("profile_groupnum"))
        {
            profile_groupnum = (int[]) map.get("profile_groupnum");
        }
        if (map.containsKey("profile_profnum"))
        {
            profile_profnum = (int[]) map.get("profile_profnum");
        }
        if (map.containsKey("profile_name"))
        {
            profile_name = (String[]) map.get("profile_name");
        }
        if (map.containsKey("set_description"))
        {
            set_description = (String) map.get("set_description");
        }
        if (map.containsKey("start_date"))
        {
            start_date = ((Integer) map.get("start_date")).intValue();
        }
        if (map.containsKey("end_date"))
        {
            end_date = ((Integer) map.get("end_date")).intValue();
        }
        if (map.containsKey("sample_size_cutoff"))
        {
            sample_size_cutoff = (int[]) map.get("sample_size_cutoff");
        }
        if (map.containsKey("maximum_sample_size"))
        {
            maximum_sample_size = (int[]) map.get("maximum_sample_size");
        }
        if (map.containsKey("selected_data_type"))
        {
            selected_data_type = ((Integer) map.get("selected_data_type")).intValue();
        }
        if (map.containsKey("selected_profiles"))
        {
            selected_profiles = (boolean[][]) map.get("selected_profiles");
        }
        if (map.containsKey("selected_statistics"))
        {
            selected_statistics = (boolean[][]) map.get("selected_statistics");
        }
        if (map.containsKey("top_pressure"))
        {
            top_pressure = (int[]) map.get("top_pressure");
        }
        if (map.containsKey("bottom_pressure"))
        {
            bottom_pressure = (int[]) map.get("bottom_pressure");
        }
        if (map.containsKey("x_axis_vstat_option"))
        {
            x_axis_vstat_option = (int[]) map.get("x_axis_vstat_option");
        }
        if (map.containsKey("x_axis_r2_option"))
        {
            x_axis_r2_option = (int[]) map.get("x_axis_r2_option");
        }
        if (map.containsKey("x_axis_tpw_option"))
        {
            x_axis_tpw_option = (int[]) map.get("x_axis_tpw_option");
        }
        if (map.containsKey("x_axis_vstat_min"))
        {
            x_axis_vstat_min = (float[]) map.get("x_axis_vstat_min");
        }
        if (map.containsKey("x_axis_vstat_max"))
        {
            x_axis_vstat_max = (float[]) map.get("x_axis_vstat_max");
        }
        if (map.containsKey("x_axis_r2_min"))
        {
            x_axis_r2_min = (float[]) map.get("x_axis_r2_min");
        }
        if (map.containsKey("x_axis_r2_max"))
        {
            x_axis_r2_max = (float[]) map.get("x_axis_r2_max");
        }
        if (map.containsKey("x_axis_tpw_min"))
        {
            x_axis_tpw_min = (float[]) map.get("x_axis_tpw_min");
        }
        if (map.containsKey("x_axis_tpw_max"))
        {
            x_axis_tpw_max = (float[]) map.get("x_axis_tpw_max");
        }
        if (map.containsKey("sample_size_cutoff_option"))
        {
            sample_size_cutoff_option = (int[]) map.get("sample_size_cutoff_option");
        }
        if (map.containsKey("sample_size_cutoff_value"))
        {
            sample_size_cutoff_value = (int[]) map.get("sample_size_cutoff_value");
        }
        if (map.containsKey("show_baseline_values"))
        {
            show_baseline_values = (boolean[]) map.get("show_baseline_values");
        }
        if (map.containsKey("draw_baseline_profile"))
        {
            draw_baseline_profile = (boolean[]) map.get("draw_baseline_profile");
        }
        // Recomputes sample_size_cutoff and maximum_sample_size from the restored option, value
        // and sample sizes, so the two stored arrays read above are always replaced. It reads
        // sample_size_cutoff_option, sample_size_cutoff_value and data_types for every data type,
        // so those must cover number_of_data_types entries.
        calculateSampleSizeCutoff();
    }
}
