import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import javax.swing.ProgressMonitor;

/**
 * Generates vstat files containing baseline and annual cycle data from pdisp 
 * files.
 */
public class VstatGenerator implements Runnable {

    //-- Member Variables

    /**
     * The path to the temporary directory to be used.
     */
    private String temp_directory;

    /**
     * The PdispFileData object whose data is to be read.
     */
    private PdispFileData file_data;

    /**
     * The number of data groups.
     */
    private int num_data_groups;

    /**
     * The number of records used.
     */
    private int num_used_records;

    /**
     * The baseline profile.
     */
    private int baseline_profile;

    /**
     * The array of profile indices.
     */
    private int[] profile_indices;

    /**
     * The temperature pressures to use.
     */
    private float[] temp_pressures_to_use;

    /**
     * The water vapor pressures to use.
     */
    private float[] wvap_pressures_to_use;

    /**
     * True if and only if level statistics are to be computed.
     */
    private boolean do_level_stats;

    /**
     * The selected set of pressure levels.
     */
    private int selected_pressures;

    /**
     * The number of used temperature levels.
     */
    private int num_temp_levels;

    /**
     * The number of used water vapor levels.
     */
    private int num_wvap_levels;

    /**
     * The number of used profiles.
     */
    private int num_used_profiles;

    /**
     * The current offset.
     */
    private long current_offset;

    /**
     * The vector of baseline ID's.
     */
    private Vector baseline_id_vector;

    /**
     * True if and only if the file was correctly read.
     */
    private boolean file_read_correctly;

    /**
     * True iff this VstatGenerator is to write a progress monitor adding
     * updates on progress.
     */
    private boolean show_progress;

    /**
     * The progress monitor which this VstatGenerator adds updates to showing
     * its progress.
     */
    private ProgressMonitor progress_monitor;

    /**
     * The number of records that have been read (used for purposes of the
     * progress monitor to provide updates on the reading procedure).
     */
    private int progress_count;

    /**
     * Reads the data from the file setting up the temporary files.
     */
    private void readDataFromFile ()
    {
        //get the current number of records from the file
        int number_of_records = file_data.getNumberOfRecords();

        // Any IOException raised here aborts the whole read. That covers opening the input,
        // reading a record, or creating or writing a temporary file. The records after the failing
        // one are not processed.
        try
        {
            // A fresh vector is made on every read, so baseline IDs from an earlier run do not
            // carry over.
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
            // Skipping the header bytes first means the first readRecord call starts at record 0.
            // current_offset starts at the header length.
            in.skip(current_offset);

            //initialize the number of used records
            num_used_records = 0;

            //for each record in the file
            for (int i = 0; i < number_of_records; i++)
            {
                //re-initialize the baseline's ID to an empty string
                String baseline_id = "";

                // Progress counts every record in the file, including ones that are not displayed.
                // The monitor therefore advances once per loop pass.
                if (show_progress)
                {
                    // progress_count is a field and is only incremented here, so it keeps counting
                    // from whatever value it held before this method ran.
                    progress_count++;
                    progress_monitor.setProgress(progress_count);
                    // Cancellation is checked before the record is read. A cancelled record is
                    // never processed or written.
                    if (progress_monitor.isCanceled())
                    {
                        file_read_correctly = false;
                        // Leaving the loop skips all remaining records. Temporary files already
                        // written for earlier records stay on disk.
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
                    // Each top/bottom array holds one value per temperature or water vapor level.
                    // The level counts are num_temp_levels and num_wvap_levels, not the raw level
                    // count of a data group.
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
                    // Profile arrays are indexed [profile][level], where profile j is
                    // profiles_wanted[j + 1]. Entry 0 of profiles_wanted is the baseline, which is
                    // kept in separate arrays.
                    float[][] profile_top_bottom_altitude_temp =
                        new float[num_used_profiles][num_temp_levels];
                    float[][] profile_top_bottom_pressure_wvap =
                        new float[num_used_profiles][num_wvap_levels];
                    float[][] profile_top_bottom_altitude_wvap = 
                        new float[num_used_profiles][num_wvap_levels];

                    //set up arrays to e the lat's longs and closest times
                    float[] profile_latitudes = new float[num_used_profiles];
                    float[] profile_longitudes = new float[num_used_profiles];
                    int[] profile_dates = new int[num_used_profiles];
                    int[] profile_times = new int[num_used_profiles];
                    int[] profile_sea_nonsea = new int[num_used_profiles];

                    //for each temp pressure level
                    for (int j = 0; j < num_temp_levels; j++)
                    {
                        //initialize baseline arrays to missing
                        baseline_top_bottom_pressure_temp[j] = -32768;
                        // -32768 is the missing-value marker throughout. Any slot whose data group
                        // has no data keeps this value into the output files.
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
                        // Per-profile location and time also start missing. They are only
                        // overwritten when the profile's data group is present and contains data.
                        profile_latitudes[j] = -32768;
                        profile_longitudes[j] = -32768;
                        profile_dates[j] = -32768;
                        profile_times[j] = -32768;
                        profile_sea_nonsea[j] = -32768;
                    }

                    //by default for the datagroup
                    float baseline_latitude = -32768;
                    // The baseline's location and time stay missing when the baseline entry is
                    // negative, because no data group then matches it.
                    float baseline_longitude = -32768;
                    int baseline_date = -32768;
                    int baseline_time = -32768;
                    int baseline_sea_nonsea = -32768;

                    //--- TPW
                    float baseline_tpw = -32768;
                    // TPW is tracked apart from the level data. It can be filled even for a data
                    // group that reports no data (see the else branch further down).
                    float[] profile_tpw = new float[num_used_profiles];
                    // Arrays.fill is needed because a new float array starts at 0, and 0 would
                    // otherwise look like a real TPW value.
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
                                // profiles_wanted values encode a data group and a profile slot as
                                // group * 100 + slot. For example, 203 means data group 2, profile
                                // type index 3. Negative values match no group and are never read
                                // from the record. One match is enough to copy the group's bytes.
                                // Those bytes start at the running sum of the earlier group
                                // lengths; for lengths {40, 60, 20}, group 2 starts at byte 100.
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
                                // Location, date, time and sea/non-sea belong to the data group.
                                // Every profile taken from the same group therefore gets identical
                                // values.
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
                                            // k == 0 is always the baseline entry. Only a
                                            // non-negative baseline reaches this branch.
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
                                            // Profile k - 1 corresponds to profiles_wanted[k],
                                            // because slot 0 of profiles_wanted is the baseline.
                                            profile_latitudes[k - 1] = latitude;
                                            profile_longitudes[k - 1] = longitude;
                                            profile_dates[k - 1] = date;
                                            profile_times[k - 1] = time;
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
                    // These bounds track the pressure range shared by every profile in the record.
                    // highest_lowest is the largest of the per-profile minimum valid pressures,
                    // and lowest_highest is the smallest of the per-profile maximum valid
                    // pressures. Profiles valid from 100 to 1000 and from 200 to 850 give 200 and
                    // 850. The ±9999 starts are sentinels meaning no profile had a valid level.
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
                        // A single profile's minimum and maximum pressure are taken only over
                        // levels where both the pressure and the temperature are present.
                        float highest_temperature_with_pressure = -9999;

                        //find the lowest and highest pressures with valid data
                        for (int k = 0; k < temperature_with_pressure.length; k++)
                        {
                            // A level counts only if neither value equals the missing marker
                            // -32768.
                            if ((temperature_with_pressure[k] != -32768) &&
                                (temperatures[k] != -32768))
                            {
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
                            // A profile with no valid level leaves its minimum at 9999. Such a
                            // profile is kept out of the shared bound.
                            highest_lowest_temperature_with_pressure = Math.max(
                                highest_lowest_temperature_with_pressure,
                                lowest_temperature_with_pressure);
                        }

                        //sets the processed values if this station is higher
                        if (highest_temperature_with_pressure != -9999)
                        {
                            // Taking the minimum of the maxima narrows the shared range to the top
                            // reached by every profile. For maxima 1000 and 850, the result is
                            // 850.
                            lowest_highest_temperature_with_pressure = 
                                Math.min(lowest_highest_temperature_with_pressure,
                                highest_temperature_with_pressure);
                        }

                        //get the altitude values of the temperatures
                        float[] altitude_level_temperatures =
                            (float[])v.elementAt(2);

                        //set up variables to hold the lowest and highest temp
                        float lowest_temperature_altitude = 9999;
                        // Altitude bounds are also pressure values. They come from element 0, at
                        // levels where the altitude-level temperature is present, rather than
                        // where the temperature itself is present.
                        float highest_temperature_altitude = -9999;

                        //find the lowest and highest pressures with valid data
                        for (int k = 0; k < temperature_with_pressure.length;
                            k++)
                        {
                            // Validity here pairs the pressure with the altitude-level temperature
                            // (element 2), not with the temperature (element 1).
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

                        // Only profiles with at least one valid altitude level raise the shared
                        // lower bound.
                        if (lowest_temperature_altitude != 9999)
                        {
                            highest_lowest_temperature_altitude = 
                                Math.max(highest_lowest_temperature_altitude,
                                lowest_temperature_altitude);
                        }

                        // Only profiles with at least one valid altitude level lower the shared
                        // upper bound.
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
                        // The dew point bounds use the dew point pressures (element 3), which can
                        // differ in length and spacing from the temperature pressures.
                        float highest_dew_point_with_pressure = -9999;

                        //find the lowest and highest pressures with valid data
                        for (int k = 0; k < dew_point_pressures.length;
                            k++)
                        {
                            // A dew point level counts only when both its pressure and its dew
                            // point are present.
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
                            // Profiles with no valid dew point level, whose minimum is still 9999,
                            // are kept out of the shared bound.
                            highest_lowest_dew_point_with_pressure = 
                                Math.max(highest_lowest_dew_point_with_pressure,
                                lowest_dew_point_with_pressure);
                        }

                        //sets the processed values if this station is higher
                        if (highest_dew_point_with_pressure != -9999)
                        {
                            // The smallest maximum across profiles becomes the top of the shared
                            // dew point range.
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
                        // These are dew point pressure bounds, taken at levels where the
                        // altitude-level dew point (element 5) is present.
                        float highest_dew_point_altitude = -9999;

                        //find the lowest and highest pressures with valid data
                        for (int k = 0; k < dew_point_pressures.length;
                            k++)
                        {
                            // Validity pairs the dew point pressure with the altitude-level dew
                            // point.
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

                        // The shared lower bound only moves for profiles that had a valid altitude
                        // dew point level.
                        if (lowest_dew_point_altitude != 9999)
                        {
                            highest_lowest_dew_point_altitude =
                                Math.max(highest_lowest_dew_point_altitude,
                                lowest_dew_point_altitude);
                        }

                        // The shared upper bound only moves for profiles that had a valid altitude
                        // dew point level.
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
                        // Any bound still at its sentinel start becomes the missing marker before
                        // it is passed to the layer conversion. A genuine value of exactly ±9999
                        // would be treated the same way.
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
                                        // Vectors are consumed in the same group-then-profile
                                        // order in which the first pass added them, under
                                        // identical filters. The two passes must stay in step, or
                                        // profiles would receive another profile's data.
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
                                            // Element 9 is the station ID and is taken from the
                                            // baseline entry only. If the baseline is negative or
                                            // its group has no data, the ID stays an empty string.
                                            baseline_id = (String)v.elementAt(9);
                                        }

                                        //--- TPW
                                        float tpw_value =
                                            -32768;
                                        // Element 7 may be null. In that case TPW stays at the
                                        // missing marker rather than being unboxed.
                                        if (v.elementAt(7) != null)
                                        {
                                            // The Float from element 7 is auto-unboxed into the
                                            // primitive. This is safe only because of the null
                                            // check above.
                                            tpw_value = (Float)v.elementAt(7);
                                        }

                                        // The same TPW value goes to the baseline slot or to
                                        // profile k - 1, following the usual entry-0 rule.
                                        if (k == 0)
                                        {
                                            baseline_tpw = tpw_value;
                                        }
                                        else
                                        {
                                            profile_tpw[k - 1] = tpw_value;
                                        }

                                        //determine whether to use top bottom
                                        //processing or level processing
                                        float[] baseline_top_bottom_temp = null;
                                        // Despite the baseline names, these four arrays hold the
                                        // processed data of the current entry k. They are copied
                                        // into the baseline or profile slots below.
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
                                            // Altitude-level temperatures are interpolated against
                                            // the same temperature pressures as the temperatures
                                            // themselves, so both arrays line up level by level.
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
                                                // Each interpolated dew point is converted using the
                                                // target pressure at the same index. The
                                                // interpolated array must therefore be no longer
                                                // than wvap_pressures_to_use.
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
                                                // Selection 5 switches to the coarse temperature
                                                // layer boundaries. Every other selection uses the
                                                // standard boundaries.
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
                                                // Selection 5 switches the moisture boundaries to
                                                // the coarse set, mirroring the temperature choice
                                                // above.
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
                                                // In layer mode the mixing ratio uses boundary
                                                // pressure l. The layer array must therefore not be
                                                // longer than pressure_boundaries_wvap.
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
                                                // Only the first num_temp_levels values are copied.
                                                // The processed arrays must hold at least that many
                                                // entries, or the copy fails with an index error.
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
                                                // Profile rows are filled with the same processed
                                                // arrays that the baseline uses; only the
                                                // destination slot differs.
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
                                                // Only the first num_wvap_levels values are copied,
                                                // so the processed water vapor arrays must hold at
                                                // least that many entries.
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
                                                // Profile water vapor rows receive the current
                                                // entry's processed values in row k - 1.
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
                                        // For a group without data, only TPW is collected, and
                                        // this second pass is the only place it is read. Nothing
                                        // is added to data_to_use here, so the vector index above
                                        // is unaffected.
                                        Vector v =
                                            data_group.getDataForVstats(
                                            profile_types[profiles_wanted[k] %
                                            100]);

                                        // getDataForVstats may return null for an empty group, in
                                        // which case TPW simply stays missing.
                                        if (v != null)
                                        {
                                            //--- TPW
                                            float tpw_value =
                                                -32768;
                                            // A present vector may still lack a TPW value in
                                            // element 7.
                                            if (v.elementAt(7) != null)
                                            {
                                                // Auto-unboxing happens only after the null check on
                                                // element 7.
                                                tpw_value = (Float)v.elementAt(7);
                                            }

                                            // The entry-0 rule applies here too: the baseline
                                            // receives the value, and other entries go to profile
                                            // k - 1.
                                            if (k == 0)
                                            {
                                                baseline_tpw = tpw_value;
                                            }
                                            else
                                            {
                                                // Profile k - 1 corresponds to profiles_wanted[k].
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
                    // Each result is indexed [profile][level], matching the profile arrays that
                    // are compared against it below.
                    float[][] baseline_top_bottom_wvap =
                        buildBaselineArray(baseline_top_bottom_pressure_wvap,
                        profile_top_bottom_pressure_wvap, num_wvap_levels);
                    // The altitude baseline arrays serve as the divisors in the difference
                    // computation further down.
                    float[][] baseline_altitude_top_bottom_temp =
                        buildBaselineArray(baseline_top_bottom_altitude_temp,
                        profile_top_bottom_altitude_temp, num_temp_levels);
                    // The water vapor altitude baseline array is the divisor for the water vapor
                    // differences.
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
                        // A negative baseline entry is the annual cycle case. Its location, time
                        // and sea/non-sea are forced to missing, which makes every temporal
                        // difference below missing as well.
                        baseline_latitude = -32768;
                        baseline_longitude = -32768;
                        baseline_date = -32768;
                        baseline_time = -32768;
                        baseline_sea_nonsea = -32768;
                    }

                    //initialize the arrays to be used in calculations
                    float[][] baseline_difference_top_bottom_temp = new float[num_used_profiles][num_temp_levels];
                    // Both difference arrays use the same [profile][level] shape as the profile
                    // arrays.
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
                                // A difference is computed only when the profile, the baseline and
                                // the altitude value are all present. Otherwise it is missing. The
                                // value is |profile - baseline| / altitude; for profile 250,
                                // baseline 248 and altitude 4, that gives 0.5.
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
                                // The water vapor difference follows the same rule: it is missing
                                // unless all three inputs are present, and otherwise |profile -
                                // baseline| / altitude.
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
                            // If any one of the four date or time fields is missing, the temporal
                            // difference is missing.
                            temporal_differences_between_stations[j] =
                                -32768;
                        }
                        //otherwise compute the time difference
                        else
                        {
                            // Dates are split as yyyymmdd and times as hhmmss using division and
                            // modulo by 10000 and 100. For example, a time of 134502 splits into
                            // 13, 45 and 2.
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

                    // Temporary files are keyed by the record's position in the input file, not by
                    // the count of used records. Undisplayed records therefore leave gaps in the
                    // rec<i> names.
                    int index = i;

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
                    // Each displayed record gets its own pair of files, and an existing file with
                    // the same name is overwritten.
                    ObjectOutputStream wvap_out =
                        new ObjectOutputStream(new FileOutputStream(
                        wvap_file_name));

                    //add the baseline id to the vector if it isn't there
                    //already
                    if (!baseline_id_vector.contains(baseline_id))
                    {
                        // Each baseline ID is kept once, in the order first seen.
                        baseline_id_vector.add(baseline_id);
                    }

                    //----------------------------------------------------
                    //---- add stuff from VstatGUI to temp and wvap files
                    //----------------------------------------------------

                    //create a record label
                    String record_label = "" + (i + 1);

                    //---- TEMP FILE
                    temp_out.writeObject(profile_top_bottom_pressure_temp);
                    // The write order here defines the file layout, and a reader must read objects
                    // in exactly this order. The temp and wvap files share the same layout up to
                    // the profile sea/non-sea array.
                    temp_out.writeObject(baseline_top_bottom_temp);
                    temp_out.writeObject(baseline_altitude_top_bottom_temp);
                    temp_out.writeObject(baseline_difference_top_bottom_temp);
                    temp_out.writeObject(distances_between_stations);
                    temp_out.writeObject(temporal_differences_between_stations);

                    // The label is 1-based, while the int written next is the 0-based record
                    // index.
                    temp_out.writeObject(record_label);
                    temp_out.writeInt(i);
                    temp_out.writeFloat(baseline_latitude);
                    temp_out.writeFloat(baseline_longitude);
                    temp_out.writeInt(baseline_date);
                    temp_out.writeInt(baseline_time);
                    temp_out.writeInt(baseline_sea_nonsea);
                    // The baseline ID is written after the scalar baseline fields and before the
                    // per-profile arrays.
                    temp_out.writeObject(baseline_id);

                    temp_out.writeObject(profile_latitudes);
                    temp_out.writeObject(profile_longitudes);
                    temp_out.writeObject(profile_dates);
                    temp_out.writeObject(profile_times);
                    temp_out.writeObject(profile_sea_nonsea);

                    //---- WVAP FILE
                    wvap_out.writeObject(profile_top_bottom_pressure_wvap);
                    // The water vapor file mirrors the temperature file's order, with water vapor
                    // arrays in place of temperature arrays.
                    wvap_out.writeObject(baseline_top_bottom_wvap);
                    wvap_out.writeObject(baseline_altitude_top_bottom_wvap);
                    wvap_out.writeObject(baseline_difference_top_bottom_wvap);
                    wvap_out.writeObject(distances_between_stations);
                    wvap_out.writeObject(temporal_differences_between_stations);

                    // The record label and index written here match the ones in the temperature
                    // file for the same record.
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
                    // The two TPW arrays come last and appear only in the water vapor file.
                    wvap_out.writeObject(profile_tpw);

                    //increment the number of used records
                    num_used_records++;

                    //close the files
                    temp_out.close();
                    // Both output streams are closed per record, so open files never accumulate
                    // across the loop.
                    wvap_out.close();
                }
            }

            //close the input stream
            in.close();

            //set file read correctly to true
            file_read_correctly = true;
        }
        catch (IOException ioe)
        {
            // The failure is printed, and the flag reports that the read did not complete.
            ioe.printStackTrace();
            file_read_correctly = false;
        }
    }
}
