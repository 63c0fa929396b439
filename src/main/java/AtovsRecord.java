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
 * This class contains the data for one ATOVS retrieval
 * for a given field of regard.
 */

public class AtovsRecord extends DataGroup implements Externalizable {

    // Current class version for serialization purposes.
    static final long serialVersionUID = 1L;

    private int class_version = 1;
    
    // Instance variables.
    private String window_name;
    private String data_group_name;
    private int group_number;
    private int data_group_type;
    /**
     * The baseline group never shows records without data and always gets a map location plotter.
     */
    private boolean is_baseline_group;

    // Has this data collection actually been loaded with data? Updated via addDataBuffer method.
    private boolean contains_data;

    // Array to hold a single record read from the file.
    private short[] buffer;

    // Store filenames for each of the files that hold extracted data.
    private String contains_data_filename;
    /**
     * These names are set by prepareForDataExtraction and reopened by the filter methods.
     * writeExternal saves the names but not the streams.
     */
    private String date_filename;
    private String time_filename;
    private String lat_filename;
    private String lon_filename;
    private String qc_filename;
    private String terrain_filename;
    private String daynight_filename;
    private String cloud_filename;

    // Store a reference to each of the files that will hold extracted data.
    private FileOutputStream contains_data_file;
    private FileOutputStream date_file;
    private FileOutputStream time_file;
    private FileOutputStream lat_file;
    private FileOutputStream lon_file;
    private FileOutputStream qc_file;
    private FileOutputStream terrain_file;
    private FileOutputStream daynight_file;
    private FileOutputStream cloud_file;

    // How many records in one of these files?
    private int number_of_records;

    // Keep track of the current index into a buffer of data to be read or written.
    private int buffer_index;

    // Buffers that hold chunks of the data
    // from the corresponding file of extracted data.
    private short[] contains_data_buffer;
    /**
     * These arrays are parallel: slot i of each belongs to the same record, and buffer_index is
     * the next free slot. Throughout this class, -32768 marks a missing value in the raw record,
     * in derived arrays and in the files.
     */
    private int[] date_buffer;
    private int[] time_buffer;
    private float[] lat_buffer;
    private float[] lon_buffer;
    private short[] qc_buffer;
    private short[] terrain_buffer;
    private short[] daynight_buffer;
    private short[] cloud_buffer;

    // Bit sets indicating which of this group's records should be displayed,
    // according to user controls.
    private BitSet display_record;
    /**
     * A null set marks that filter as stale, and decideWhichToDisplay rebuilds any null set before
     * combining them.
     */
    private BitSet availability_bit_set;
    private BitSet qc_bit_set;
    private BitSet terrain_bit_set;
    private BitSet daynight_bit_set;
    private BitSet cloud_bit_set;

    // Number of records held in the extraction buffers.
    private static final int BUFFER_SIZE = 100;
    
    // Set of constants used in decideWhichToDisplay() method.
    public static final int ALL = 0;
    /**
     * These are passed as changeType to decideWhichToDisplay: ALL rebuilds every filter and each
     * other value rebuilds one.
     */
    public static final int AVAILABILITY = 1;
    public static final int QC = 2;
    public static final int TERRAIN = 3;
    public static final int DAYNIGHT = 4;
    public static final int CLOUD = 5;

    /***
     * @param data_buffer Buffer of data read from an ATOVS file (not used).
     * @param data_group_name Name of the data group.
     * @param data_group_type Type of data group.
     */
    public AtovsRecord(short[] data_buffer, String data_group_name,
                       int data_group_type) {
        // Only the name and type are set by this constructor. window_name stays null, group_number
        // stays 0 and the record is not a baseline group.
        this.data_group_name = data_group_name;
        this.data_group_type = data_group_type;
    }

    /***
     * @param window_name String representing window in which this group will reside.
     * @param group_number Number of this group; group 0 is the baseline group.
     * @param data_group_name Name of the data group.
     * @param data_group_type Integer representing type of data group.
     */
    public AtovsRecord(String window_name, int group_number, String data_group_name,
                       int data_group_type) {

        contains_data = false;
        this.window_name = window_name;
        this.group_number = group_number;
        this.data_group_name = data_group_name;
        this.data_group_type = data_group_type;
        // Group 0 is the baseline group; setIsBaselineGroup can change this later.
        if (group_number == 0) {
            is_baseline_group = true;
        }
    }

    /***
     * Required empty constructor for externalizable.
     */
    public AtovsRecord() {
        // readExternal fills in the fields after this constructor runs.
        contains_data = false;
    }

    /***
     * This method prepares for the extraction of data from an ATOVS file.
     * This includes setting up local variables and creating temporary files to which
     * extracted data should eventually be written.
     * @param numberOfRecords Number of records that will be extracted to this group.
     */
    @Override
    public void prepareForDataExtraction(int numberOfRecords) {
        // Every bit set and every filter read is sized by this count. Each extraction file must
        // end up holding at least this many entries, or the filter reads stop part way.
        number_of_records = numberOfRecords;

        // Open up group-specific extracted data temporary files.
        try {
            // Files are named <window>_<group>_<field>.tmp under pdisp_dir in the working
            // directory. For example, window "Map1" and group 2 give Map1_2_date.tmp. Two groups
            // with the same window name and number use the same files. If a stream cannot be
            // opened, the stack trace is printed and that stream and all later ones stay null.
            String dirPrefix = System.getProperty("user.dir") + System.getProperty("file.separator")
                    + "pdisp_dir" + System.getProperty("file.separator");
            contains_data_filename = dirPrefix + window_name + "_"
                    + group_number + "_containsdata.tmp";
            // FileOutputStream truncates any existing file of the same name, so a new extraction
            // starts each file empty.
            contains_data_file = new FileOutputStream(contains_data_filename);

            date_filename = dirPrefix + window_name + "_"
                    + group_number + "_date.tmp";
            date_file = new FileOutputStream(date_filename);

            time_filename = dirPrefix + window_name + "_"
                    + group_number + "_time.tmp";
            time_file = new FileOutputStream(time_filename);

            lat_filename = dirPrefix + window_name + "_"
                    + group_number + "_latitude.tmp";
            lat_file = new FileOutputStream(lat_filename);

            lon_filename = dirPrefix + window_name + "_"
                    + group_number + "_longitude.tmp";
            lon_file = new FileOutputStream(lon_filename);

            qc_filename = dirPrefix + window_name + "_"
                    + group_number + "_qc.tmp";
            qc_file = new FileOutputStream(qc_filename);

            terrain_filename = dirPrefix + window_name + "_"
                    + group_number + "_terrain.tmp";
            terrain_file = new FileOutputStream(terrain_filename);

            daynight_filename = dirPrefix + window_name + "_"
                    + group_number + "_daynight.tmp";
            daynight_file = new FileOutputStream(daynight_filename);

            cloud_filename = dirPrefix + window_name + "_"
                    + group_number + "_cloud.tmp";
            cloud_file = new FileOutputStream(cloud_filename);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Initialize data buffer arrays.
        contains_data_buffer = new short[BUFFER_SIZE];
        // Every slot starts as no data: contains-data 0 and -32768 in each other field. Because a
        // blank record only advances buffer_index, its slot is written out with these values.
        date_buffer = new int[BUFFER_SIZE];
        time_buffer = new int[BUFFER_SIZE];
        lat_buffer = new float[BUFFER_SIZE];
        lon_buffer = new float[BUFFER_SIZE];
        qc_buffer = new short[BUFFER_SIZE];
        terrain_buffer = new short[BUFFER_SIZE];
        daynight_buffer = new short[BUFFER_SIZE];
        cloud_buffer = new short[BUFFER_SIZE];
        Arrays.fill(contains_data_buffer, (short) 0);
        Arrays.fill(date_buffer, -32768);
        Arrays.fill(time_buffer, -32768);
        Arrays.fill(lat_buffer, -32768.0f);
        Arrays.fill(lon_buffer, -32768.0f);
        Arrays.fill(qc_buffer, (short) -32768);
        Arrays.fill(terrain_buffer, (short) -32768);
        Arrays.fill(daynight_buffer, (short) -32768);
        Arrays.fill(cloud_buffer, (short) -32768);

        // Initialize counter for buffer indices.
        buffer_index = 0;

        // Initialize all elements of display_record to false.
        display_record = new BitSet(number_of_records);
    }

    /***
     * Extracts the data elements of interest from one record and buffers them
     * for writing to the extracted data files.
     * This method will be called once for each record in the input file.
     * @param dis Input stream positioned at the start of the record.
     * @param byteSwap Do a byte swap?
     */
    @Override
    public void extractData(DataInputStream dis, boolean byteSwap) {

        // Read an entire record from the input.
        buffer = new short[750];
        // Every record is exactly 750 shorts. Reading all of them keeps dis positioned at the
        // start of the next record, even though only some fields are used.
        for (int i = 0; i < buffer.length; i++) {
            try {
                buffer[i] = dis.readShort();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (byteSwap) {
                buffer[i] = EdgeUtils.shortByteSwap(buffer[i]);
            }
        }

        // A record is blank only when all 750 values are -32768. The loop stops at the first other
        // value.
        boolean blankRecord = true;
        // Check to see if this is a blank record.
        for (int i = 0; blankRecord && i < buffer.length; i++) {
            if (buffer[i] != -32768) {
                blankRecord = false;
            }
        }

        if (blankRecord) {
            // A blank record still takes a slot, which keeps record numbers in the files aligned
            // with record numbers in the input. Its slot keeps the fill values: contains-data 0
            // and -32768 in every other field.
            buffer_index++;
        } else {
            // Fill contains data buffer.
            contains_data_buffer[buffer_index] = 1;

            // Add date to buffer.
            date_buffer[buffer_index] = getDate();

            // Add time to buffer.
            time_buffer[buffer_index] = getTime();

            // Add latitude to buffer.
            lat_buffer[buffer_index] = getLatitude();

            // Add longitude to buffer.
            lon_buffer[buffer_index] = getLongitude();

            // Add qc flag to buffer.
            if (getQCFlag()) {
                // The qc file stores 0 for pass and 1 for fail, the opposite sense of the boolean
                // from getQCFlag. Every non-blank record gets 0 or 1 here, so -32768 in the qc
                // file only ever marks a blank record.
                qc_buffer[buffer_index] = 0;
            } else {
                qc_buffer[buffer_index] = 1;
            }

            // Add terrain type to buffer.
            terrain_buffer[buffer_index] = buffer[29];

            // Add daynight flag to buffer.
            daynight_buffer[buffer_index] = buffer[30];

            // Add cloud flag to buffer.
            cloud_buffer[buffer_index] = (short) getCloudFlag();

            // Increment buffer index.
            buffer_index++;
        }

        // If the buffers are full, write out everything in each of the buffers.
        // Since the arrays are all the same length and are fed by synchronous addition of data elements,
        // if one of the arrays is full they should all be full.
        if (buffer_index >= BUFFER_SIZE) {
            // writeExtractedData writes the first buffer_index slots and sets buffer_index back to
            // 0. The refill below must come after it, because it reads these arrays.
            writeExtractedData();

            // Reset the buffers for use in the future.
            Arrays.fill(contains_data_buffer, (short) 0);
            // The arrays are refilled with the same values as in prepareForDataExtraction, so
            // blank records in the next chunk are written as missing.
            Arrays.fill(date_buffer, -32768);
            Arrays.fill(time_buffer, -32768);
            Arrays.fill(lat_buffer, -32768.0f);
            Arrays.fill(lon_buffer, -32768.0f);
            Arrays.fill(qc_buffer, (short) -32768);
            Arrays.fill(terrain_buffer, (short) -32768);
            Arrays.fill(daynight_buffer, (short) -32768);
            Arrays.fill(cloud_buffer, (short) -32768);
        }
    }

    /***
     * Simple method to encapsulate writing of buffers to files.
     */
    private void writeExtractedData() {
        // Each extraction file is a flat big-endian array with one entry per input record, in
        // input order. Contains-data, qc, terrain, day/night and cloud hold shorts of 2 bytes;
        // date and time hold ints and latitude and longitude hold floats, all of 4 bytes. Record n
        // therefore starts at byte 2n or 4n, so record 150 of the qc file is at byte 300. The
        // filter methods rely on this layout when they read back in fixed chunks. Each field is
        // packed into a byte array first, so each file gets one write call per chunk.
        try {
            // Write out current buffer of data to contains data file.
            ByteArrayOutputStream byte_output_stream = new ByteArrayOutputStream();
            DataOutputStream data_output_stream = new DataOutputStream(byte_output_stream);
            for (int i = 0; i < buffer_index; i++) {
                data_output_stream.writeShort(contains_data_buffer[i]);
            }
            byte[] byte_array = byte_output_stream.toByteArray();
            contains_data_file.write(byte_array);

            // Write out current buffer of data to date file.
            byte_output_stream = new ByteArrayOutputStream();
            data_output_stream = new DataOutputStream(byte_output_stream);
            for (int i = 0; i < buffer_index; i++) {
                data_output_stream.writeInt(date_buffer[i]);
            }
            byte_array = byte_output_stream.toByteArray();
            date_file.write(byte_array);

            // Write out current buffer of data to time file.
            byte_output_stream = new ByteArrayOutputStream();
            data_output_stream = new DataOutputStream(byte_output_stream);
            for (int i = 0; i < buffer_index; i++) {
                data_output_stream.writeInt(time_buffer[i]);
            }
            byte_array = byte_output_stream.toByteArray();
            time_file.write(byte_array);

            // Write out current buffer of data to latitude file.
            byte_output_stream = new ByteArrayOutputStream();
            data_output_stream = new DataOutputStream(byte_output_stream);
            for (int i = 0; i < buffer_index; i++) {
                data_output_stream.writeFloat(lat_buffer[i]);
            }
            byte_array = byte_output_stream.toByteArray();
            lat_file.write(byte_array);

            // Write out current buffer of data to longitude file.
            byte_output_stream = new ByteArrayOutputStream();
            data_output_stream = new DataOutputStream(byte_output_stream);
            for (int i = 0; i < buffer_index; i++) {
                data_output_stream.writeFloat(lon_buffer[i]);
            }
            byte_array = byte_output_stream.toByteArray();
            lon_file.write(byte_array);

            // Write out current buffer of data to qc file.
            byte_output_stream = new ByteArrayOutputStream();
            data_output_stream = new DataOutputStream(byte_output_stream);
            for (int i = 0; i < buffer_index; i++) {
                data_output_stream.writeShort(qc_buffer[i]);
            }
            byte_array = byte_output_stream.toByteArray();
            qc_file.write(byte_array);

            // Write out current buffer of data to terrain file.
            byte_output_stream = new ByteArrayOutputStream();
            data_output_stream = new DataOutputStream(byte_output_stream);
            for (int i = 0; i < buffer_index; i++) {
                data_output_stream.writeShort(terrain_buffer[i]);
            }
            byte_array = byte_output_stream.toByteArray();
            terrain_file.write(byte_array);

            // Write out current buffer of data to daynight file.
            byte_output_stream = new ByteArrayOutputStream();
            data_output_stream = new DataOutputStream(byte_output_stream);
            for (int i = 0; i < buffer_index; i++) {
                data_output_stream.writeShort(daynight_buffer[i]);
            }
            byte_array = byte_output_stream.toByteArray();
            daynight_file.write(byte_array);

            // Write out current buffer of data to cloud file.
            byte_output_stream = new ByteArrayOutputStream();
            data_output_stream = new DataOutputStream(byte_output_stream);
            for (int i = 0; i < buffer_index; i++) {
                data_output_stream.writeShort(cloud_buffer[i]);
            }
            byte_array = byte_output_stream.toByteArray();
            cloud_file.write(byte_array);

            // Reset buffer index.
            buffer_index = 0;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /***
     * Writes any remaining data elements in in-memory buffers out to the files
     * and closes them.
     */
    @Override
    public void finishDataExtraction() {
        // Write out last bit of data contained in the buffers.
        buffer_index++;
        // This writes the last partial chunk. After this method the buffers are dropped and the
        // streams closed, so extractData cannot run again until prepareForDataExtraction reopens
        // them.
        writeExtractedData();

        // Shut off references to buffers.
        contains_data_buffer = null;
        date_buffer = null;
        time_buffer = null;
        lat_buffer = null;
        lon_buffer = null;
        qc_buffer = null;
        terrain_buffer = null;
        daynight_buffer = null;
        cloud_buffer = null;

        // Close files.
        try {
            contains_data_file.close();
            date_file.close();
            time_file.close();
            lat_file.close();
            lon_file.close();
            qc_file.close();
            terrain_file.close();
            daynight_file.close();
            cloud_file.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /***
     * @param dataGroupPanel DataGroupPanel whose user settings will control the creation of mapPlotters.
     * @return Vector of map plotters.
     */
    @Override
    public Vector createMapPlotters(DataGroupPanel dataGroupPanel) {
        // The cast requires an AtovsGroupPanel; any other DataGroupPanel throws
        // ClassCastException.
        AtovsGroupPanel group_panel = (AtovsGroupPanel) dataGroupPanel;
        Vector v = new Vector();
        String desc = "";
        // The baseline group always gets a location plotter, and other groups get one only when
        // their panel shows location, so the vector may be empty.
        if (is_baseline_group) {
            if (group_panel.getShowSatName()) {
                desc = getGroupDescription();
            }
            if (group_panel.getColorCodeLocation()) {
                
                // Instantiate a PdispLocationPlotter, color coded by terrain type.
                int[] pixel_codes = {0,
                        1,
                        2,
                        10,
                        11};
                String[] category_descriptors = {"Sea",
                        "Land",
                        "Coast",
                        "Ice",
                        "Snow"};
                Color[] category_colors = {Color.blue,
                        new Color(160, 80, 0),
                        Color.orange,
                        new Color(128, 128, 128),
                        new Color(175, 175, 175)};
                // The element order is codes, then descriptors, then colors, and that is the order
                // PdispLocationPlotter receives.
                Vector category_info = new Vector(3);
                category_info.add(pixel_codes);
                category_info.add(category_descriptors);
                category_info.add(category_colors);

                PdispLocationPlotter location_plotter
                        = new PdispLocationPlotter(lat_filename, lon_filename,
                        terrain_filename, category_info,
                        desc, number_of_records,
                        is_baseline_group);
                location_plotter.setGroupNumber(group_number);
                v.add(location_plotter);
            } else {
                // Instantiate a PdispLocationPlotter.
                PdispLocationPlotter location_plotter
                        = new PdispLocationPlotter(lat_filename, lon_filename,
                        Color.black, desc,
                        number_of_records, is_baseline_group);
                location_plotter.setGroupNumber(group_number);
                v.add(location_plotter);
            }
        } else {
            if (group_panel.getShowLocation()) {
                // The description is built and then cleared when satellite names are off, so desc
                // is non-empty only when both options are on.
                desc = getGroupDescription();
                // Get sat name if user has selected to display it.
                if (!group_panel.getShowSatName()) {
                    desc = "";
                }
                PdispLocationPlotter location_plotter
                        = new PdispLocationPlotter(lat_filename, lon_filename,
                        Color.black, desc,
                        number_of_records, is_baseline_group);
                location_plotter.setGroupNumber(group_number);
                v.add(location_plotter);
            }
        }

        return v;
    }

    /***
     * This method creates the graph plotters for this data group.
     * @param dataGroupPanel DataGroupPanel whose user settings will control the creation of plotters.
     * @return Vector of plotters.
     */
    @Override
    public Vector createGraphPlotters(DataGroupPanel dataGroupPanel) {
        // This reads the record currently held in buffer, loaded by addDataBuffer or readExternal,
        // so buffer must not be null.
        AtovsGroupPanel group_panel = (AtovsGroupPanel) dataGroupPanel;
        Vector v = new Vector();
        String desc = "";

        // Instantiate a profile cloud plotter if option is on.
        if (group_panel.getShowClouds()) {
            desc = getGroupDescription();
            // Cloud-top pressure is stored in whole units, with 1250 marking clear and -777
            // marking missing; both become -32768 for the plotter. A stored -32768 passes through
            // unchanged as missing.
            float cloud_top_pressure = buffer[439] / 1.0f;
            if (cloud_top_pressure == 1250f || cloud_top_pressure == -777f) {
                cloud_top_pressure = -32768.0f;
            }

            float cloud_top_temp = -32768.0f;
            // The missing check comes before scaling, because -32768 / 64 = -512 would otherwise
            // look like a real temperature.
            if (buffer[438] != -32768) {
                // The value is stored in 1/64 units, so 14720 gives 230.0.
                cloud_top_temp = buffer[438] / 64.0f;
            }
            if (cloud_top_temp == 0f || cloud_top_temp == -777f) {
                cloud_top_temp = -32768.0f;
            }

            float cloud_fraction = buffer[440] / 1.0f;
            if (cloud_fraction == 0f || cloud_fraction == -777f) {
                cloud_fraction = -32768.0f;
            }

            boolean aerosols_present = false;
            // Any positive aerosol amount counts as present. Zero, negative values and -32768 do
            // not.
            if (buffer[445] > 0) {
                aerosols_present = true;
            }
            v.add(new ProfileCloudPlotter(desc, cloud_top_pressure, cloud_top_temp, cloud_fraction, aerosols_present));
        }

        // Instantiate a ProfileSurfacePlotter if option is on.
        if (group_panel.getShowSurface()) {
            desc = getGroupDescription();
            // Non-positive pressures, including the -32768 missing value, are treated as missing.
            float surface_pressure = getSurfacePressure();
            if (surface_pressure <= 0) {
                surface_pressure = -32768.0f;
            }
            float surface_temperature = -32768.0f;
            if (surface_pressure != -32768.0f) {
                // getSurfaceLevel is 1-based while the temperature slots are 0-based, so level 20
                // reads buffer[44 + 19].
                surface_temperature = getRetrievedTempValue(getSurfaceLevel() - 1);
                if (surface_temperature <= 0) {
                    surface_temperature = -32768.0f;
                }
            }
            // The raw terrain code is passed to the plotter unconverted, so it is -32768 when
            // missing.
            short surface_type = buffer[29];
            v.add(new ProfileSurfacePlotter(desc, surface_pressure, surface_temperature, surface_type));
        }

        return v;
    }

    /***
     * Turns all collocations on.
     */
    @Override
    public void turnAllCollocationsOn() {
        // This does nothing before prepareForDataExtraction or readExternal has provided
        // display_record.
        if (display_record != null) {

            // Make sure all retrievals will be displayed.
            display_record.clear();
            // clear followed by flip(0, n) sets exactly bits 0..n-1; with n = 0 the set stays
            // empty.
            display_record.flip(0, number_of_records);

            if (is_baseline_group) {
                // Even with all settings on, the baseline group drops records without data, so its
                // availability set is read from the contains-data file rather than filled.
                doAvailabilityCheck(null);
            } else {
                availability_bit_set = new BitSet(number_of_records);
                availability_bit_set.clear();
                availability_bit_set.flip(0, number_of_records);
            }

            // Each filter is replaced by a fresh all-true set, so decideWhichToDisplay keeps it
            // until a changeType marks it stale.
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

    /***
     * Decides which records pass all display filters. The filter named by changeType
     * is recomputed, as is any filter that has not been computed yet.
     * @param changeType Which filter changed (ALL, AVAILABILITY, QC, TERRAIN, DAYNIGHT or CLOUD).
     * @param dataGroupPanel DataGroupPanel whose user settings will control which records will be displayed.
     * @return BitSet indicating which records pass display criteria.
     */
    @Override
    public BitSet decideWhichToDisplay(int changeType, DataGroupPanel dataGroupPanel) {

        // Obtain a reference to the Panel that determines how this data is to be displayed on the map.
        AtovsGroupPanel group_panel = (AtovsGroupPanel) dataGroupPanel;

        // Perform whichever check has been flagged.
        switch (changeType) {
            // Setting a filter to null marks it stale, and ALL marks every filter. An unknown
            // change type marks nothing and only recombines the cached sets.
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
            default:
                break;
        }

        // Any set still null is rebuilt, which also covers the first call, when no set exists yet.
        // All the checks except availability use the panel without a null check, so a real
        // AtovsGroupPanel is required.
        if (availability_bit_set == null) {
            doAvailabilityCheck(group_panel);
        }
        if (qc_bit_set == null) {
            doQCCheck(group_panel);
        }
        if (terrain_bit_set == null) {
            doTerrainCheck(group_panel);
        }
        if (daynight_bit_set == null) {
            doDayNightCheck(group_panel);
        }
        if (cloud_bit_set == null) {
            doCloudCheck(group_panel);
        }

        // Clear out the display_record bitset and figure out which record possibilities
        // get through all filters.
        display_record.clear();
        // display_record itself is reused and returned, so callers hold the same object that later
        // calls change. It must already exist, created by prepareForDataExtraction or restored by
        // readExternal.
        display_record.flip(0, number_of_records);
        // A record is shown only when it passes all five filters. For example, a record that has
        // data and passed QC but is over Ice, with Ice unchecked, ends up false.
        display_record.and(availability_bit_set);
        display_record.and(qc_bit_set);
        display_record.and(terrain_bit_set);
        display_record.and(daynight_bit_set);
        display_record.and(cloud_bit_set);

        return display_record;
    }

    /**
     * Updates the availability bit set from the contains data file.
     * @param group_panel Panel whose settings control display of retrievals; null turns all settings on.
     */
    private void doAvailabilityCheck(AtovsGroupPanel group_panel) {

        // Index 0 means show records with data and index 1 means show records without data. A null
        // panel, as passed from turnAllCollocationsOn, turns both on.
        boolean[] availability_array = new boolean[2];

        // Figure out which availability checkboxes are checked.
        if (group_panel != null) {
            availability_array = group_panel.getAvailabilitySettings();
        } else {
            Arrays.fill(availability_array, true);
        }

        // Initialize the bit set.
        availability_bit_set = new BitSet(number_of_records);

        // Records holding data are stored as 1, records without data as 0.
        boolean show_available = availability_array[0];
        boolean show_unavailable = availability_array[1];

        // Records without data are never shown for the baseline group.
        if (is_baseline_group) {
            show_unavailable = false;
        }

        // Fill the bitset with the appropriate data.
        if (show_available && show_unavailable) {
            // Only non-baseline groups reach this branch, because the baseline group has
            // show_unavailable forced off.
            availability_bit_set.clear();
            availability_bit_set.flip(0, number_of_records);
        } else {
            try {
                boolean load_these_data;
                // The file is read in chunks of up to BUFFER_SIZE shorts, so 250 records are read
                // as 100, 100 and 50 entries (200, 200 and 100 bytes). readFully throws
                // EOFException if the file holds fewer than number_of_records entries. The
                // exception is printed, and bits not yet set stay false, which hides those
                // records.
                DataInputStream dis = new DataInputStream(new FileInputStream(contains_data_filename));
                for (int i = 0; i < number_of_records; ) {
                    int number_to_process = BUFFER_SIZE;
                    if ((i + BUFFER_SIZE) > number_of_records) {
                        number_to_process = number_of_records - i;
                    }
                    byte[] byte_array = new byte[number_to_process * 2];
                    dis.readFully(byte_array);
                    DataInputStream buffered_dis = new DataInputStream(new ByteArrayInputStream(byte_array));
                    short value;
                    for (int j = 0; j < number_to_process; j++, i++) {

                        // Read in an entry from the file.
                        value = buffered_dis.readShort();

                        // Figure out whether this point should be loaded.
                        load_these_data = true;
                        if (value == -32768) {
                            load_these_data = false;
                        }
                        if (!show_available) {
                            // extractData writes 1 for a record with data and leaves 0, the fill
                            // value, for a blank record.
                            if (value == 1) {
                                load_these_data = false;
                            }
                        }
                        if (!show_unavailable) {
                            if (value == 0) {
                                load_these_data = false;
                            }
                        }

                        availability_bit_set.set(i, load_these_data);
                    }
                }
                dis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Updates the QC bit set from the qc file.
     * @param group_panel Panel whose settings control display of retrievals.
     */
    private void doQCCheck(AtovsGroupPanel group_panel) {
        // Figure out which QC checkboxes are checked.
        boolean[] qc_array = group_panel.getQCSettings();

        // Initialize the bit set.
        qc_bit_set = new BitSet(number_of_records);

        // Check each QC category
        boolean qc_passed = qc_array[0];
        // Indexes 0, 1 and 2 are passed, failed and missing, matching qc file values 0, 1 and
        // -32768.
        boolean qc_failed = qc_array[1];
        boolean qc_missing = qc_array[2];

        // Fill the bitset with the appropriate data.
        if (qc_passed && qc_failed && qc_missing) {
            qc_bit_set.clear();
            qc_bit_set.flip(0, number_of_records);
        } else {
            try {
                boolean load_these_data;
                DataInputStream dis = new DataInputStream(new FileInputStream(qc_filename));
                for (int i = 0; i < number_of_records; ) {
                    int number_to_process = BUFFER_SIZE;
                    if ((i + BUFFER_SIZE) > number_of_records) {
                        number_to_process = number_of_records - i;
                    }
                    byte[] byte_array = new byte[number_to_process * 2];
                    dis.readFully(byte_array);
                    DataInputStream buffered_dis = new DataInputStream(new ByteArrayInputStream(byte_array));
                    short value;
                    for (int j = 0; j < number_to_process; j++, i++) {

                        // Read in an entry from the file.
                        value = buffered_dis.readShort();

                        // Figure out whether this point should be loaded.
                        load_these_data = true;
                        // An unchecked category excludes only its own value, so any other stored
                        // value always passes.
                        if (!qc_passed) {
                            if (value == 0) {
                                load_these_data = false;
                            }
                        }
                        if (!qc_failed) {
                            if (value == 1) {
                                load_these_data = false;
                            }
                        }
                        if (!qc_missing) {
                            if (value == -32768) {
                                load_these_data = false;
                            }
                        }

                        qc_bit_set.set(i, load_these_data);
                    }
                }
                dis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Updates the terrain bit set from the terrain file.
     * @param group_panel Panel whose settings control display of retrievals.
     */
    private void doTerrainCheck(AtovsGroupPanel group_panel) {
        // Figure out which terrain checkboxes are checked.
        boolean[] terrain_array = group_panel.getTerrainSettings();

        // Initialize the bit set.
        terrain_bit_set = new BitSet(number_of_records);

        // Check each terrain category
        boolean sea = terrain_array[0];
        // Indexes 0-5 are sea, land, coast, ice, snow and missing, matching terrain codes 0, 1, 2,
        // 10, 11 and -32768. Any other stored terrain code passes whatever boxes are unchecked.
        boolean land = terrain_array[1];
        boolean coast = terrain_array[2];
        boolean ice = terrain_array[3];
        boolean snow = terrain_array[4];
        boolean missing = terrain_array[5];

        // Fill the bitset with the appropriate data.
        if (sea && land && coast && ice && snow && missing) {
            terrain_bit_set.clear();
            terrain_bit_set.flip(0, number_of_records);
        } else {
            try {
                boolean load_these_data;
                DataInputStream dis = new DataInputStream(new FileInputStream(terrain_filename));
                for (int i = 0; i < number_of_records; ) {
                    int number_to_process = BUFFER_SIZE;
                    if ((i + BUFFER_SIZE) > number_of_records) {
                        number_to_process = number_of_records - i;
                    }
                    byte[] byte_array = new byte[number_to_process * 2];
                    dis.readFully(byte_array);
                    DataInputStream buffered_dis = new DataInputStream(new ByteArrayInputStream(byte_array));
                    short value;
                    for (int j = 0; j < number_to_process; j++, i++) {

                        // Read in an entry from the file.
                        value = buffered_dis.readShort();

                        // Figure out whether this point should be loaded.
                        load_these_data = true;
                        if (!sea) {
                            if (value == 0) {
                                load_these_data = false;
                            }
                        }
                        if (!land) {
                            if (value == 1) {
                                load_these_data = false;
                            }
                        }
                        if (!coast) {
                            if (value == 2) {
                                load_these_data = false;
                            }
                        }
                        if (!ice) {
                            if (value == 10) {
                                load_these_data = false;
                            }
                        }
                        if (!snow) {
                            if (value == 11) {
                                load_these_data = false;
                            }
                        }
                        if (!missing) {
                            if (value == -32768) {
                                load_these_data = false;
                            }
                        }

                        terrain_bit_set.set(i, load_these_data);
                    }
                }
                dis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Updates the day/night bit set from the daynight file.
     * @param group_panel Panel whose settings control display of retrievals.
     */
    private void doDayNightCheck(AtovsGroupPanel group_panel) {
        // Figure out which day/night checkboxes are checked.
        boolean[] daynight_array = group_panel.getDayNightSettings();

        // Initialize the bit set.
        daynight_bit_set = new BitSet(number_of_records);

        // With both day and night selected, missing values are shown as well.
        if (daynight_array[0] && daynight_array[1]) {
            daynight_array[2] = true;
            // With both day and night checked, every record passes, including those with a missing
            // flag, whatever the missing box says.
            daynight_bit_set.clear();
            daynight_bit_set.flip(0, number_of_records);
            return;
        }

        // Check each day/night category; the flag is stored as 0 for night and 1 for day.
        boolean night = daynight_array[0];
        // Stored values other than 0, 1 and -32768 always pass.
        boolean day = daynight_array[1];
        boolean missing = daynight_array[2];

        // Fill the bitset with the appropriate data.
        try {
            boolean load_these_data;
            DataInputStream dis = new DataInputStream(new FileInputStream(daynight_filename));
            for (int i = 0; i < number_of_records; ) {
                int number_to_process = BUFFER_SIZE;
                if ((i + BUFFER_SIZE) > number_of_records) {
                    number_to_process = number_of_records - i;
                }
                byte[] byte_array = new byte[number_to_process * 2];
                dis.readFully(byte_array);
                DataInputStream buffered_dis = new DataInputStream(new ByteArrayInputStream(byte_array));
                short value;
                for (int j = 0; j < number_to_process; j++, i++) {

                    // Read in an entry from the file.
                    value = buffered_dis.readShort();

                    // Figure out whether this point should be loaded.
                    load_these_data = true;
                    if (!night) {
                        if (value == 0) {
                            load_these_data = false;
                        }
                    }
                    if (!day) {
                        if (value == 1) {
                            load_these_data = false;
                        }
                    }
                    if (!missing) {
                        if (value == -32768) {
                            load_these_data = false;
                        }
                    }

                    daynight_bit_set.set(i, load_these_data);
                }
            }
            dis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the cloud bit set from the cloud file.
     * @param group_panel Panel whose settings control display of retrievals.
     */
    private void doCloudCheck(AtovsGroupPanel group_panel) {
        // Figure out which cloud checkboxes are checked.
        boolean[] cloud_array = group_panel.getCloudSettings();

        // Initialize the bit set.
        cloud_bit_set = new BitSet(number_of_records);

        // Check each cloud category; values are those produced by getCloudFlag().
        boolean clear = cloud_array[0];
        // Stored values come from getCloudFlag: 0 clear, 1 N-star, 2 cloudy, and -32768 for blank
        // records and for any other retrieval flag, 48 included. Unchecking missing therefore also
        // hides No HIRS retrievals.
        boolean nostar = cloud_array[1];
        boolean cloudy = cloud_array[2];
        boolean missing = cloud_array[3];

        // Fill the bitset with the appropriate data.
        if (clear && nostar && cloudy && missing) {
            cloud_bit_set.clear();
            cloud_bit_set.flip(0, number_of_records);
        } else {
            try {
                boolean load_these_data;
                DataInputStream dis = new DataInputStream(new FileInputStream(cloud_filename));
                for (int i = 0; i < number_of_records; ) {
                    int number_to_process = BUFFER_SIZE;
                    if ((i + BUFFER_SIZE) > number_of_records) {
                        number_to_process = number_of_records - i;
                    }
                    byte[] byte_array = new byte[number_to_process * 2];
                    dis.readFully(byte_array);
                    DataInputStream buffered_dis = new DataInputStream(new ByteArrayInputStream(byte_array));
                    short value;
                    for (int j = 0; j < number_to_process; j++, i++) {

                        // Read in an entry from the file.
                        value = buffered_dis.readShort();

                        // Figure out whether this point should be loaded.
                        load_these_data = true;
                        if (!clear) {
                            if (value == 0) {
                                load_these_data = false;
                            }
                        }
                        if (!nostar) {
                            if (value == 1) {
                                load_these_data = false;
                            }
                        }
                        if (!cloudy) {
                            if (value == 2) {
                                load_these_data = false;
                            }
                        }
                        if (!missing) {
                            if (value == -32768) {
                                load_these_data = false;
                            }
                        }

                        cloud_bit_set.set(i, load_these_data);
                    }
                }
                dis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * This method decides whether the automated visual statistics should use each of this group's retrievals.
     * @param profileType Profile type selected for the statistics.
     * @param qcPassed True if user has selected to include QC passed retrievals.
     * @param qcFailed True if user has selected to include QC failed retrievals.
     * @param seaIncluded True if user has selected to include sea retrievals.
     * @param nonSeaIncluded True if user has selected to include non-sea retrievals.
     * @return BitSet with a set bit for each record that should be included.
     */
    @Override
    public BitSet decideWhichToUseForAutoVstat(int profileType, boolean qcPassed, boolean qcFailed,
                                               boolean seaIncluded, boolean nonSeaIncluded) {

        // Initialize the bit set.
        BitSet retBitSet = new BitSet(number_of_records);
        // Every record starts included. Each pass below can only clear bits, so the result is the
        // intersection of the passes.
        retBitSet.clear();
        retBitSet.flip(0, number_of_records);

        // Check QC flag.
        if (!qcPassed || !qcFailed) {
            // This pass is skipped when both boxes are checked. It never excludes blank records,
            // whose qc value is -32768.
            try {
                DataInputStream dis = new DataInputStream(new FileInputStream(qc_filename));
                short qc_value;
                boolean include_this_point;
                for (int i = 0; i < number_of_records; ) {
                    int number_to_process = BUFFER_SIZE;
                    if ((i + BUFFER_SIZE) > number_of_records) {
                        number_to_process = number_of_records - i;
                    }
                    byte[] byte_array = new byte[number_to_process * 2];
                    dis.readFully(byte_array);
                    DataInputStream buffered_dis = new DataInputStream(new ByteArrayInputStream(byte_array));
                    for (int j = 0; j < number_to_process; j++, i++) {

                        // Read in an entry from the file.
                        qc_value = buffered_dis.readShort();

                        // Figure out whether this point should be loaded.
                        include_this_point = true;
                        if (qc_value == 0 && !qcPassed) {
                            include_this_point = false;
                        }
                        if (qc_value == 1 && !qcFailed) {
                            include_this_point = false;
                        }

                        if (!include_this_point) {
                            retBitSet.set(i, false);
                        }
                    }
                }
                dis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Filter on the cloud flag for profile types 4 and 5.
        try {
            // For profile types other than 4 and 5 this pass leaves every bit as it is.
            DataInputStream dis = new DataInputStream(new FileInputStream(cloud_filename));
            short cloud_value;
            boolean include_this_point;
            for (int i = 0; i < number_of_records; ) {
                int number_to_process = BUFFER_SIZE;
                if ((i + BUFFER_SIZE) > number_of_records) {
                    number_to_process = number_of_records - i;
                }
                byte[] byte_array = new byte[number_to_process * 2];
                dis.readFully(byte_array);
                DataInputStream buffered_dis = new DataInputStream(new ByteArrayInputStream(byte_array));
                for (int j = 0; j < number_to_process; j++, i++) {
                    // Read in an entry from the file.
                    cloud_value = buffered_dis.readShort();
                    // Set the boolean variable by default.
                    include_this_point = true;

                    // Type 4 keeps only values 0 and 1; type 5 drops them.
                    if (profileType == 4) {
                        if (cloud_value != 0 && cloud_value != 1) {
                            include_this_point = false;
                        }
                    } else if (profileType == 5) {
                        if (cloud_value == 0 || cloud_value == 1) {
                            include_this_point = false;
                        }
                    }

                    if (!include_this_point) {
                        retBitSet.set(i, false);
                    }
                }
            }
            dis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Exclude satellite retrievals based on whether user has selected to test
        // only sea or non-sea records.
        if (!seaIncluded || !nonSeaIncluded) {
            try {
                DataInputStream dis = new DataInputStream(new FileInputStream(terrain_filename));
                short terrain_value;
                boolean include_this_point, retrieved_surface_is_at_sea;
                for (int i = 0; i < number_of_records; ) {
                    int number_to_process = BUFFER_SIZE;
                    if ((i + BUFFER_SIZE) > number_of_records) {
                        number_to_process = number_of_records - i;
                    }
                    byte[] byte_array = new byte[number_to_process * 2];
                    dis.readFully(byte_array);
                    DataInputStream buffered_dis = new DataInputStream(new ByteArrayInputStream(byte_array));
                    for (int j = 0; j < number_to_process; j++, i++) {
                        // Read in an entry from the file.
                        terrain_value = buffered_dis.readShort();

                        // Check sea/non-sea conditions.
                        include_this_point = true;
                        retrieved_surface_is_at_sea = false;
                        // Only terrain 0 counts as sea here. Land, coast, ice, snow and missing
                        // all count as non-sea, whereas getSeaNonSea returns 2 for coast.
                        if (terrain_value == 0) {
                            retrieved_surface_is_at_sea = true;
                        }
                        if (retrieved_surface_is_at_sea && !seaIncluded) {
                            include_this_point = false;
                        }
                        if (!retrieved_surface_is_at_sea && !nonSeaIncluded) {
                            include_this_point = false;
                        }

                        if (!include_this_point) {
                            retBitSet.set(i, false);
                        }
                    }
                }
                dis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return retBitSet;
    }

    /***
     * This method reads one record from dis into buffer.
     * @param dis Input stream positioned at the start of the record.
     * @param byteSwap Do a byte swap?
     */
    @Override
    public void addDataBuffer(DataInputStream dis, boolean byteSwap) {

        // Read an entire record from the input.
        buffer = new short[750];
        // This only loads the record for the per-record getters; nothing is written to the
        // extraction files.
        for (int i = 0; i < buffer.length; i++) {
            try {
                buffer[i] = dis.readShort();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (byteSwap) {
                buffer[i] = EdgeUtils.shortByteSwap(buffer[i]);
            }
        }

        // The record contains data if any element differs from the no-data value.
        contains_data = false;
        // contains_data is true when at least one of the 750 values differs from -32768, the same
        // test extractData uses for a blank record.
        for (int i = 0; i < 750; i++) {
            if (buffer[i] != -32768) {
                contains_data = true;
            }
        }
    }

    /***
     * @return true if this record contains data.
     */
    @Override
    public boolean containsData() {
        return contains_data;
    }

    /***
     * This method sets the is_baseline_group instance variable.
     * @param is_baseline_group Is this a baseline group?
     */
    @Override
    public void setIsBaselineGroup(boolean is_baseline_group) {
        // This overrides the group-0 rule applied by the constructor.
        this.is_baseline_group = is_baseline_group;
    }

    /**
     * @return true if this record uses the new ATOVS pressure levels,
     *         which is flagged by a value of 1 in buffer[11].
     */
    private boolean usesNewPressureLevels() {
        // Any other value in buffer[11], including -32768, selects the old pressure levels.
        boolean is_new_profile = false;
        if (buffer[11] == 1) {
            is_new_profile = true;
        }
        return is_new_profile;
    }

    /***
     * @return An integer value corresponding to the type of data held in this group.
     */
    @Override
    public int getGroupType() {
        return data_group_type;
    }

    /***
     * Return a string description of this group.
     * @return String description of this group.
     */
    @Override
    public String getGroupDescription() {
        return data_group_name;
    }

    /***
     * @return Additional group title information; always empty for ATOVS data.
     */
    @Override
    public String getExtraGroupInfo() {
        return "";
    }

    /***
     * This method returns the latitude value for this record.
     * @return Latitude value for this record.
     */
    @Override
    public float getLatitude() {
        float latitude = -32768.0f;
        // Latitude is stored in 1/128 degree, so 5760 gives 45.0 and -11520 gives -90.0. The
        // missing check comes before scaling, because -32768 / 128 = -256 would otherwise look
        // like a coordinate.
        if (buffer[23] != -32768) {
            latitude = buffer[23] / 128f;
        }
        return latitude;
    }

    /***
     * This method returns the longitude value for this record.
     * @return Longitude value for this record.
     */
    @Override
    public float getLongitude() {
        float longitude = -32768.0f;
        if (buffer[24] != -32768) {
            // Longitude uses the same 1/128 scaling. The short range covers about ±256 degrees,
            // which is enough for ±180.
            longitude = buffer[24] / 128f;
        }
        return longitude;
    }

    /***
     * This method returns the date String for this record.
     * @return Date String for this record, as month/day/year.
     */
    @Override
    public String getDateString() {
        // Date and time are packed as decimal digits. The month is the last two digits of
        // buffer[25]. The day is buffer[26] / 100 and the hour is buffer[26] % 100. buffer[27]
        // holds minutes and seconds as MMSS. For example, buffer[25] ending in 07, buffer[26] =
        // 1512 and buffer[27] = 3045 give month 7, day 15 and time 12:30:45. Missing fields are
        // not checked here: -32768 % 100 gives -68 and -32768 / 100 gives -327.
        int year = buffer[18];
        int month = buffer[25] % 100;
        int day = buffer[26] / 100;
        String mytime = "" + month + "/";
        if (day < 10) {
            mytime = mytime + "0";
        }
        mytime = mytime + day + "/" + year;
        return mytime;
    }

    /***
     * Return an integer corresponding to this record's date of observation.
     * @return Date as YYYYMMDD, or -32768 in case of missing data.
     */
    @Override
    public int getDate() {
        int myDate = -32768;
        if (buffer[18] != -32768
                && buffer[25] != -32768
                && buffer[26] != -32768) {
            // For example, year 2021, buffer[25] ending in 07 and buffer[26] = 1512 give 20210000
            // + 700 + 15 = 20210715. The shorts are promoted to int, so the product does not
            // overflow.
            myDate = buffer[18] * 10000;
            myDate = myDate + buffer[25] % 100 * 100;
            myDate = myDate + buffer[26] / 100;
        }
        return myDate;
    }

    /***
     * This method obtains a time-String for this record.
     * @return Time String for this record.
     */
    @Override
    public String getTimeString() {
        // With buffer[26] = 1512 and buffer[27] = 3045 this gives "12:30:45". A single-digit hour
        // is padded by prepending "0" to the whole string built so far.
        int hours = buffer[26] % 100;
        int minutes = buffer[27] / 100;
        int seconds = buffer[27] % 100;
        String mytime = "" + hours + ":";
        if (hours < 10) {
            mytime = "0" + mytime;
        }
        if (minutes < 10) {
            mytime = mytime + "0" + minutes + ":";
        } else {
            mytime = mytime + minutes + ":";
        }
        if (seconds < 10) {
            mytime = mytime + "0" + seconds;
        } else {
            mytime = mytime + seconds;
        }
        return mytime;
    }

    /***
     * Return an integer corresponding to this record's time of observation.
     * @return Time in HHMMSS, or -32768 in case of missing data.
     */
    @Override
    public int getTime() {
        int myTime = -32768;
        if (buffer[26] != -32768
                && buffer[27] != -32768) {
            // Builds HHMMSS. buffer[27] already holds MMSS, so it is added without splitting: 12 *
            // 10000 + 3045 = 123045.
            int hours = buffer[26] % 100;
            myTime = hours * 10000;
            myTime = myTime + buffer[27];
        }
        return myTime;
    }

    /***
     * Determine whether this record is over land or sea.
     * @return 0 for sea, 2 for coast, 1 otherwise.
     */
    @Override
    public int getSeaNonSea() {

        // Assume data is non-sea unless otherwise indicated.
        int seaNonSea = 1;
        // With no record loaded, the result is 1 (non-sea). Land, ice, snow and missing (-32768)
        // terrain also give 1.
        if (buffer != null) {

            // The sea/non-sea portion of the buffer is indicated by the terrain type.
            if (buffer[29] == 0) {
                seaNonSea = 0;
            } else if (buffer[29] == 2) {
                seaNonSea = 2;
            } else {
                seaNonSea = 1;
            }
        }
        return seaNonSea;
    }

    /***
     * @return True if qc passed or is missing, false if qc failed.
     */
    @Override
    public boolean getQCFlag() {
        // Only an observation quality of 2 or more fails. Missing (-32768) and negative values
        // pass.
        boolean qcPassed = true;

        // An observation quality of 2 or more fails QC.
        if (buffer[40] >= 2) {
            qcPassed = false;
        }
        return qcPassed;
    }

    /***
     * Indicate whether this record is considered clear, N-star, or cloudy.
     * @return 0 for clear, 1 for N-star, 2 for cloudy, -32768 otherwise.
     */
    private int getCloudFlag() {
        // Maps the retrieval flag in buffer[41] to the codes stored in the cloud file: 0 becomes 0
        // (clear), 16 becomes 1 (N-star) and 32 becomes 2 (cloudy). A value of 48, shown as No
        // HIRS in the parameter table, becomes -32768, as does any other value.
        int cloudFlag = -32768;
        if (buffer[41] == 0) {
            cloudFlag = 0;
        } else if (buffer[41] == 32) {
            cloudFlag = 2;
        } else if (buffer[41] == 16) {
            cloudFlag = 1;
        }
        return cloudFlag;
    }

    /***
     * Put all relevant data into a NarcsData structure.<br>
     * @param profileLevelCodes Profile type codes to which
     *                              this NarcsData object will need to correspond.
     * @return NarcsData structure containing relevant data from this record.
     */
    @Override
    public NarcsData getDataForNarcs(int[] profileLevelCodes) {

        float latitude = getLatitude();
        float longitude = getLongitude();
        String timeString = null;
        int timeInt = -32768;
        int seaNonSea = getSeaNonSea();
        // There is one QC entry per requested code: all 0 when QC passes and all 1 when it fails.
        // The record has a single QC flag, so the entries never differ.
        int[] qcFlag = new int[profileLevelCodes.length];
        Arrays.fill(qcFlag, 0);
        if (!getQCFlag()) {
            Arrays.fill(qcFlag, 1);
        }
        float surfacePressure = getSurfacePressure();
        Vector temperatureProfiles = new Vector();
        Vector moistureProfiles = new Vector();

        // When the record holds no data, both arrays are all null, so every entry added below is
        // null.
        Profile[] temperatureProfileArray = getTemperatureProfiles();
        Profile[] waterVaporProfileArray = getWaterVaporProfiles();

        Profile profileToInclude;

        // The two vectors get exactly one entry per code, null where no profile applies, so index
        // i in each vector matches profileLevelCodes[i]. Codes 0 and 1 give the retrieved profile,
        // 2 the first guess and 3 the GFS forecast. Code 4 gives the retrieved profile only for
        // clear (0) or N-star (16) retrievals, and code 5 only for all other flags. Any other code
        // gives null.
        for (int i = 0; i < profileLevelCodes.length; i++) {
            if (profileLevelCodes[i] == 1) {
                profileToInclude = temperatureProfileArray[0];
                temperatureProfiles.add(profileToInclude);
                profileToInclude = waterVaporProfileArray[0];
                moistureProfiles.add(profileToInclude);
            } else if (profileLevelCodes[i] == 2) {
                profileToInclude = temperatureProfileArray[1];
                temperatureProfiles.add(profileToInclude);
                profileToInclude = waterVaporProfileArray[1];
                moistureProfiles.add(profileToInclude);
            } else if (profileLevelCodes[i] == 3) {
                profileToInclude = temperatureProfileArray[2];
                temperatureProfiles.add(profileToInclude);
                profileToInclude = waterVaporProfileArray[2];
                moistureProfiles.add(profileToInclude);
                // Types 4 and 5 depend on the retrieval flag.
            } else if (profileLevelCodes[i] == 4) {
                if (buffer[41] == 0 ||
                        buffer[41] == 16) {
                    profileToInclude = temperatureProfileArray[0];
                    temperatureProfiles.add(profileToInclude);
                    profileToInclude = waterVaporProfileArray[0];
                    moistureProfiles.add(profileToInclude);
                } else {
                    temperatureProfiles.add(null);
                    moistureProfiles.add(null);
                }
            } else if (profileLevelCodes[i] == 5) {
                if (buffer[41] == 0 ||
                        buffer[41] == 16) {
                    temperatureProfiles.add(null);
                    moistureProfiles.add(null);
                } else {
                    profileToInclude = temperatureProfileArray[0];
                    temperatureProfiles.add(profileToInclude);
                    profileToInclude = waterVaporProfileArray[0];
                    moistureProfiles.add(profileToInclude);
                }
            } else if (profileLevelCodes[i] == 0) {
                profileToInclude = temperatureProfileArray[0];
                temperatureProfiles.add(profileToInclude);
                profileToInclude = waterVaporProfileArray[0];
                moistureProfiles.add(profileToInclude);
            } else {
                temperatureProfiles.add(null);
                moistureProfiles.add(null);
            }
        }

        // This form passes no time: timeString is null and timeInt is -32768.
        NarcsData narcsData = new NarcsData(contains_data, getQCFlag(), latitude, longitude, timeString, timeInt,
                seaNonSea, qcFlag, surfacePressure, profileLevelCodes,
                temperatureProfiles, moistureProfiles);

        return narcsData;

    }

    /***
     * Put all relevant data into a NarcsData structure.<br>
     * @return NarcsData structure containing relevant data from this record.
     */
    @Override
    public NarcsData getDataForNarcs() {

        // The fixed codes 1-5 from getProfileTypes are used, so both vectors always hold five
        // entries.
        int[] profileLevelCodes = getProfileTypes();

        float latitude = getLatitude();
        float longitude = getLongitude();
        int date = getDate();
        int time = getTime();
        String timeString = null;
        int timeInt = -32768;
        int seaNonSea = getSeaNonSea();
        int dayNight = -32768;
        // Day/night is passed through only when it is 0 (night) or 1 (day); any other value
        // becomes -32768.
        if (buffer[30] == 0) {
            dayNight = 0;
        } else if (buffer[30] == 1) {
            dayNight = 1;
        }
        int[] qcFlag = new int[profileLevelCodes.length];
        Arrays.fill(qcFlag, 0);
        if (!getQCFlag()) {
            Arrays.fill(qcFlag, 1);
        }
        float surfacePressure = getSurfacePressure();
        float tpw = getTPW();
        Vector temperatureProfiles = new Vector();
        Vector moistureProfiles = new Vector();

        Profile[] temperatureProfileArray = getTemperatureProfiles();
        Profile[] waterVaporProfileArray = getWaterVaporProfiles();

        Profile profileToInclude;

        for (int i = 0; i < profileLevelCodes.length; i++) {
            if (profileLevelCodes[i] == 1) {
                profileToInclude = temperatureProfileArray[0];
                temperatureProfiles.add(profileToInclude);
                profileToInclude = waterVaporProfileArray[0];
                moistureProfiles.add(profileToInclude);
            } else if (profileLevelCodes[i] == 2) {
                profileToInclude = temperatureProfileArray[1];
                temperatureProfiles.add(profileToInclude);
                profileToInclude = waterVaporProfileArray[1];
                moistureProfiles.add(profileToInclude);
            } else if (profileLevelCodes[i] == 3) {
                profileToInclude = temperatureProfileArray[2];
                temperatureProfiles.add(profileToInclude);
                profileToInclude = waterVaporProfileArray[2];
                moistureProfiles.add(profileToInclude);
                // Types 4 and 5 depend on the retrieval flag.
            } else if (profileLevelCodes[i] == 4) {
                if (buffer[41] == 0 ||
                        buffer[41] == 16) {
                    profileToInclude = temperatureProfileArray[0];
                    temperatureProfiles.add(profileToInclude);
                    profileToInclude = waterVaporProfileArray[0];
                    moistureProfiles.add(profileToInclude);
                } else {
                    temperatureProfiles.add(null);
                    moistureProfiles.add(null);
                }
            } else if (profileLevelCodes[i] == 5) {
                if (buffer[41] == 0 ||
                        buffer[41] == 16) {
                    temperatureProfiles.add(null);
                    moistureProfiles.add(null);
                } else {
                    profileToInclude = temperatureProfileArray[0];
                    temperatureProfiles.add(profileToInclude);
                    profileToInclude = waterVaporProfileArray[0];
                    moistureProfiles.add(profileToInclude);
                }
            } else if (profileLevelCodes[i] == 0) {
                profileToInclude = temperatureProfileArray[0];
                temperatureProfiles.add(profileToInclude);
                profileToInclude = waterVaporProfileArray[0];
                moistureProfiles.add(profileToInclude);
            } else {
                temperatureProfiles.add(null);
                moistureProfiles.add(null);
            }
        }

        NarcsData narcsData = new NarcsData(contains_data, getQCFlag(), latitude, longitude, date, time,
                timeString, timeInt, seaNonSea, dayNight,
                qcFlag, surfacePressure, profileLevelCodes,
                temperatureProfiles, moistureProfiles, tpw);

        return narcsData;
    }

    /***
     * This method obtains the 1-based model surface level index, capped at 40.
     *
     * @return int index number of the model surface level.
     */
    private int getSurfaceLevel() {
        int modelSurfaceLevel = buffer[324];
        // The level is capped at 40. Math.min leaves -32768 unchanged, and getSurfacePressure
        // relies on that to detect a missing level.
        modelSurfaceLevel = Math.min(modelSurfaceLevel, 40);
        return modelSurfaceLevel;
    }

    /***
     * This method obtains the pressure of the model surface level.
     *
     * @return Surface pressure, or -32768 if not available.
     */
    private float getSurfacePressure() {

        int modelSurfaceLevel = getSurfaceLevel();

        float surfacePressure = -32768.0f;

        // The level is 1-based and is looked up in whichever level set buffer[11] selects.
        if (modelSurfaceLevel != -32768) {
            if (usesNewPressureLevels()) {
                surfacePressure = PressureLevels.getNewAtovsTempPressure(modelSurfaceLevel);
            } else {
                surfacePressure = PressureLevels.getPressure(modelSurfaceLevel);
            }
        }

        return surfacePressure;
    }

    /***
     * This method obtains a String containing the forecast date (month/day) for the GFS forecast.
     * @return The forecast date String, or an empty String if not available.
     */
    public String getForecastDateString() {
        String forecastDateString = "";

        if (buffer[19] != -32768
                && buffer[20] != -32768) {
            // The month is the last two digits of buffer[19] and the day is the leading digits of
            // buffer[20]. Values ending in 07 and 1512 give "7/15".
            int month = buffer[19] % 100;
            int day = buffer[20] / 100;
            forecastDateString = "" + month + "/";
            if (day < 10) {
                forecastDateString += "0";
            }
            forecastDateString += day;
        }

        return forecastDateString;
    }

    /***
     * This method obtains a String containing the forecast hour and time for the GFS forecast.
     * @return The forecast time String, in Z.
     */
    public String getForecastTimeString() {
        String forecastTimeString = "";

        // Obtain forecast hour.
        short forecastHour = buffer[436];
        // Forecast hour 6 with buffer[20] = 1512 gives "6 hr@12Z". When both are missing, the
        // result is "? hr @ " with nothing after it.
        String forecastHourString;
        if (forecastHour != -32768) {
            forecastHourString = "" + forecastHour + " hr@";
        } else {
            forecastHourString = "? hr @ ";
        }

        // Obtain hour component.
        int forecastTimeZInt = buffer[20];
        String forecastTimeZString = "";
        if (forecastTimeZInt != -32768) {
            int forecastTimeZHour = forecastTimeZInt % 100;
            forecastTimeZString = forecastTimeZHour + "Z";
        }

        forecastTimeString = forecastHourString + forecastTimeZString;
        return forecastTimeString;
    }

    /***
     * @return String array of strings which describe each kind of profile which this record can produce.
     */
    @Override
    public String[] getProfileNames() {

        // The entry order must match getProfileTypes and the profile arrays: index k here names
        // index k there.
        String[] names = new String[5];

        names[0] = getGroupDescription();
        names[1] = "1st Guess";
        names[2] = "GFS Fcst";
        names[3] = "IR + MW";
        names[4] = "Microwave";

        return names;
    }

    /***
     * @return An array of integers representing the types of profiles which it can provide.
     */
    @Override
    public int[] getProfileTypes() {
        // Codes 1-5 stand for retrieved, first guess, GFS forecast, IR + MW and microwave, in the
        // way getDataForNarcs handles them.
        int[] types = new int[5];
        types[0] = 1;
        types[1] = 2;
        types[2] = 3;
        types[3] = 4;
        types[4] = 5;
        return types;
    }

    /***
     * @return Boolean array indicating, for each profile, whether it has an accompanying
     *         uncertainty profile; always false.
     */
    @Override
    public boolean[] getProfileHasUncertaintyFlags() {
        // The length is 5, one entry per profile.
        boolean[] uncertaintyFlag = new boolean[5];
        Arrays.fill(uncertaintyFlag, false);
        return uncertaintyFlag;
    }

    /***
     * @return Boolean array indicating, for each profile, whether it is tied
     *             to a statistical distribution; always false.
     */
    @Override
    public boolean[] getProfileHasDistributionID() {
        boolean[] distributionFlag = new boolean[5];
        Arrays.fill(distributionFlag, false);
        return distributionFlag;
    }

    /***
     * Obtain array of pressure levels which correspond to temperature values provided in the ATOVS profiles.
     * @return float array of pressure levels.
     */
    private float[] getPressureLevels() {
        // getRetrievedTemps and getSurfacePressure both depend on buffer[11], so they always use
        // the same level set.
        float[] returnedLevels = PressureLevels.getNewAtovsTempPressures();
        if (!(this.usesNewPressureLevels())) {
            returnedLevels = PressureLevels.getPressures();
        }
        return returnedLevels;
    }

    /***
     * Obtain array of pressure levels which correspond to moisture values provided in the ATOVS profiles.
     * @return float array of pressure levels.
     */
    private float[] getMoisturePressureLevels() {
        float[] returnedLevels = PressureLevels.getNewAtovsMoisturePressures();
        if (!(this.usesNewPressureLevels())) {
            returnedLevels = PressureLevels.getWVPressures();
        }
        return returnedLevels;
    }

    /***
     * Retrieve an array of Profile objects holding this record's temperature profiles,
     * in the order of getProfileNames(). If the record contains no data, the array is filled with nulls.
     * @return array of Profile objects for this record.
     */
    @Override
    public Profile[] getTemperatureProfiles() {

        // The array always has five entries, in getProfileNames order, and all are null when the
        // record holds no data.
        Profile[] profileArray = new Profile[5];

        if (!this.containsData()) {
            for (int i = 0; i < profileArray.length; i++) {
                profileArray[i] = null;
            }
        } else {
            float selectedPressureLevel;

            // GFS values are only used at pressures up to the forecast pressure.
            float maxPressureLimit = buffer[430] / 10.0f;

            // Get the pressure value for this record at which the profile variable values drop to missing.
            float hardUpperBound = getSurfacePressure();

            // Get a String description for this record.
            String groupDescription = getGroupDescription();

            // Initialize and fill retrieved Profile.
            profileArray[0] = new Profile(0, groupDescription, 0,
                    Color.black, 1, 0);

            float[] values;

            // getRetrievedTemps has already masked levels below the surface, so only levels at or
            // above the surface are added. Level index i uses 1-based pressure level i + 1.
            values = getRetrievedTemps();
            for (int i = 0; i < 42; i++) {
                if (values[i] != -32768.0f) {
                    if (this.usesNewPressureLevels()) {
                        selectedPressureLevel = PressureLevels.getNewAtovsTempPressure(i + 1);
                    } else {
                        selectedPressureLevel = PressureLevels.getPressure(i + 1);
                    }
                    profileArray[0].addItem(selectedPressureLevel, values[i]);
                }
            }

            // Initialize and fill first guess Profile.
            profileArray[1] = new Profile(0, "   1st Guess", 0,
                    Color.black, 1, 0);

            values = getRetrievedGuessTemps();
            for (int i = 0; i < 42; i++) {
                // The first guess keeps only positive values, which also drops -32768.
                if (values[i] > 0) {
                    if (this.usesNewPressureLevels()) {
                        selectedPressureLevel = PressureLevels.getNewAtovsTempPressure(i + 1);
                    } else {
                        selectedPressureLevel = PressureLevels.getPressure(i + 1);
                    }
                    profileArray[1].addItem(selectedPressureLevel, values[i]);
                }
            }

            // Initialize and fill GFS forecast Profile.
            profileArray[2] = new Profile(0, "   GFS Fcst", 0,
                    Color.black, 1, 0);

            // GFS levels are 1-based and limited by maxPressureLimit, which is buffer[430] in
            // tenths, so 10132 gives 1013.2. A missing buffer[430] gives -3276.8, which drops
            // every GFS level.
            values = getGFSTemps();
            for (int i = 0; i < 24; i++) {
                float tempDataPressure = PressureLevels.getGFSTempPressure(i + 1);
                if ((values[i] > 0) && (tempDataPressure <= maxPressureLimit)) {
                    profileArray[2].addItem(tempDataPressure, values[i]);
                }
            }

            // Initialize and fill IR + MW Profile; values are only kept for clear retrievals.
            profileArray[3] = new Profile(0, groupDescription, 0,
                    Color.black, 1, 0);

            values = getRetrievedTemps();
            for (int i = 0; i < 42; i++) {
                if (values[i] != -32768.0f) {
                    if (this.usesNewPressureLevels()) {
                        selectedPressureLevel = PressureLevels.getNewAtovsTempPressure(i + 1);
                    } else {
                        selectedPressureLevel = PressureLevels.getPressure(i + 1);
                    }
                    // IR + MW keeps one point per retrieved level but writes -32768 at every level
                    // unless the retrieval is clear (cloud flag 0).
                    if (this.getCloudFlag() == 0) {
                        profileArray[3].addItem(selectedPressureLevel, values[i]);
                    } else {
                        profileArray[3].addItem(selectedPressureLevel, -32768.0f);
                    }
                }
            }

            // Initialize and fill Microwave Profile.
            profileArray[4] = new Profile(0, groupDescription, 0,
                    Color.black, 1, 0);

            values = getRetrievedTemps();
            for (int i = 0; i < 42; i++) {
                if (values[i] != -32768.0f) {
                    if (this.usesNewPressureLevels()) {
                        selectedPressureLevel = PressureLevels.getNewAtovsTempPressure(i + 1);
                    } else {
                        selectedPressureLevel = PressureLevels.getPressure(i + 1);
                    }
                    profileArray[4].addItem(selectedPressureLevel, values[i]);
                }
            }


            // Now that the profiles are filled, their profile type must be set and the extraneous points removed.
            for (int i = 0; i < profileArray.length; i++) {
                profileArray[i].cleanProfile(hardUpperBound);
                profileArray[i].setProfileType(1);
            }
        }
        return profileArray;
    }

    /***
     * Retrieve an array of Profile objects holding this record's dewpoint profiles,
     * in the order of getProfileNames(). If the record contains no data, the array is filled with nulls.
     */
    @Override
    public Profile[] getDewpointProfiles() {

        Profile[] profileArray = new Profile[5];

        if (!this.containsData()) {
            for (int i = 0; i < profileArray.length; i++) {
                profileArray[i] = null;
            }
        } else {
            // Get the pressure value for this record at which the profile variable values drop to missing.
            float hardUpperBound = getSurfacePressure();

            // Get a String description for this record.
            String groupDescription = getGroupDescription();

            // Initialize and fill retrieved Profile.
            profileArray[0] = new Profile(0, groupDescription, 0,
                    Color.black, 1, 1);

            float[] values;

            values = getRetrievedDewpoints();
            // Moisture profiles have 19 levels on their own pressure set, against 42 levels for
            // temperature.
            for (int i = 0; i < 19; i++) {
                if (values[i] != -32768.0f) {
                    float selectedPressureLevel;
                    if (this.usesNewPressureLevels()) {
                        selectedPressureLevel = PressureLevels.getNewAtovsMoisturePressure(i + 1);
                    } else {
                        selectedPressureLevel = PressureLevels.getWVPressure(i + 1);
                    }
                    profileArray[0].addItem(selectedPressureLevel, values[i]);
                }
            }


            // Initialize and fill first guess Profile.
            profileArray[1] = new Profile(0, "   1st Guess", 0,
                    Color.black, 1, 1);

            values = getRetrievedGuessDewpoints();
            for (int i = 0; i < 19; i++) {
                if (values[i] > -32768.0f) {
                    float selectedPressureLevel;
                    if (this.usesNewPressureLevels()) {
                        selectedPressureLevel = PressureLevels.getNewAtovsMoisturePressure(i + 1);
                    } else {
                        selectedPressureLevel = PressureLevels.getWVPressure(i + 1);
                    }
                    profileArray[1].addItem(selectedPressureLevel, values[i]);
                }
            }


            // Initialize and fill GFS forecast Profile.
            profileArray[2] = new Profile(0, "   GFS Fcst", 0,
                    Color.black, 1, 1);

            values = getGFSDewpoints();
            // GFS dewpoints have 17 levels and, unlike the GFS temperatures, are not limited by
            // the forecast pressure.
            for (int i = 0; i < values.length; i++) {
                float selectedPressureLevel;
                selectedPressureLevel = PressureLevels.getGFSWaterVaporPressure(i + 1);
                if (values[i] > 0) {
                    profileArray[2].addItem(selectedPressureLevel, values[i]);
                }
            }


            // Initialize and fill IR + MW Profile; values are only kept for clear retrievals.
            profileArray[3] = new Profile(0, groupDescription, 0,
                    Color.black, 1, 1);

            values = getRetrievedDewpoints();
            for (int i = 0; i < 19; i++) {
                if (values[i] != -32768.0f) {
                    float selectedPressureLevel;
                    if (this.usesNewPressureLevels()) {
                        selectedPressureLevel = PressureLevels.getNewAtovsMoisturePressure(i + 1);
                    } else {
                        selectedPressureLevel = PressureLevels.getWVPressure(i + 1);
                    }
                    if (this.getCloudFlag() == 0) {
                        profileArray[3].addItem(selectedPressureLevel, values[i]);
                    } else {
                        profileArray[3].addItem(selectedPressureLevel, -32768.0f);
                    }
                }
            }

            // Initialize and fill Microwave Profile.
            profileArray[4] = new Profile(0, groupDescription, 0,
                    Color.black, 1, 1);

            values = getRetrievedDewpoints();
            for (int i = 0; i < 19; i++) {
                if (values[i] != -32768.0f) {
                    float selectedPressureLevel;
                    if (this.usesNewPressureLevels()) {
                        selectedPressureLevel = PressureLevels.getNewAtovsMoisturePressure(i + 1);
                    } else {
                        selectedPressureLevel = PressureLevels.getWVPressure(i + 1);
                    }
                    profileArray[4].addItem(selectedPressureLevel, values[i]);
                }
            }

            // Now that the profiles are filled, their profile type must be set and the extraneous points removed.
            for (int i = 0; i < profileArray.length; i++) {
                profileArray[i].cleanProfile(hardUpperBound);
                profileArray[i].setProfileType(3);
            }
        }
        return profileArray;
    }

    /***
     * Retrieve an array of Profile objects holding this record's water vapor profiles,
     * in the order of getProfileNames(). If the record contains no data, the array is filled with nulls.
     */
    public Profile[] getWaterVaporProfiles() {

        Profile[] profileArray = new Profile[5];

        // Fill the array with null profiles, so retrieved values are only plotted when available.
        for (int i = 0; i < profileArray.length; i++) {
            profileArray[i] = null;
        }

        // Fill values to be associated with the profile.
        if (this.containsData()) {
            float selectedPressureLevel;

            // Get the pressure value for this record at which the profile variable values drop to missing.
            float hardUpperBound = getSurfacePressure();

            // Get a String description for this record.
            String groupDescription = getGroupDescription();

            // Initialize and fill retrieved Profile.
            profileArray[0] = new Profile(0, groupDescription, 0,
                    Color.black, 1, 1);

            float[] values;

            values = getRetrievedWaterVapor();
            for (int i = 0; i < 19; i++) {
                if (values[i] != -32768.0f) {
                    if (this.usesNewPressureLevels()) {
                        selectedPressureLevel = PressureLevels.getNewAtovsMoisturePressure(i + 1);
                    } else {
                        selectedPressureLevel = PressureLevels.getWVPressure(i + 1);
                    }
                    profileArray[0].addItem(selectedPressureLevel, values[i]);
                }
            }


            // Initialize and fill first guess Profile.
            profileArray[1] = new Profile(0, "   1st Guess", 0,
                    Color.black, 1, 1);

            values = getRetrievedGuessWVapors();
            for (int i = 0; i < 19; i++) {
                if (values[i] > -32768.0f) {
                    if (this.usesNewPressureLevels()) {
                        selectedPressureLevel = PressureLevels.getNewAtovsMoisturePressure(i + 1);
                    } else {
                        selectedPressureLevel = PressureLevels.getWVPressure(i + 1);
                    }
                    profileArray[1].addItem(selectedPressureLevel, values[i]);
                }
            }


            // Model Profile is left empty.
            profileArray[2] = new Profile(0, "   Profile", 0,
                    Color.black, 1, 1);

            // Initialize and fill IR + MW Profile; values are only kept for clear retrievals.
            profileArray[3] = new Profile(0, groupDescription, 0,
                    Color.black, 1, 1);

            values = getRetrievedWaterVapor();
            for (int i = 0; i < 19; i++) {
                if (values[i] != -32768.0f) {
                    if (this.usesNewPressureLevels()) {
                        selectedPressureLevel = PressureLevels.getNewAtovsMoisturePressure(i + 1);
                    } else {
                        selectedPressureLevel = PressureLevels.getWVPressure(i + 1);
                    }
                    if (this.getCloudFlag() == 0) {
                        profileArray[3].addItem(selectedPressureLevel, values[i]);
                    } else {
                        profileArray[3].addItem(selectedPressureLevel, -32768.0f);
                    }
                }
            }

            // Initialize and fill Microwave Profile.
            profileArray[4] = new Profile(0, groupDescription, 0,
                    Color.black, 1, 1);

            values = getRetrievedWaterVapor();
            for (int i = 0; i < 19; i++) {
                if (values[i] != -32768.0f) {
                    if (this.usesNewPressureLevels()) {
                        selectedPressureLevel = PressureLevels.getNewAtovsMoisturePressure(i + 1);
                    } else {
                        selectedPressureLevel = PressureLevels.getWVPressure(i + 1);
                    }
                    profileArray[4].addItem(selectedPressureLevel, values[i]);
                }
            }

            // Now that the profiles are filled, their profile type must be set and the extraneous points removed.
            for (int i = 0; i < profileArray.length; i++) {
                profileArray[i].cleanProfile(hardUpperBound);
                profileArray[i].setProfileType(2);
            }
        }

        return profileArray;
    }

    /***
     * Computes K temperature profiles: for each of this record's temperature profiles,
     * the absolute difference from the base profile divided by the base profile's uncertainty,
     * at the base profile's pressures.
     *
     * @param baseProfile Profile object used to provide the basis for the calculation.
     * @return Array of K temperature profiles.
     */
    @Override
    public Profile[] getTemperatureKProfiles(Profile baseProfile) {

        // At each base pressure, K = |this profile - base| / base uncertainty. For example, 250.0
        // against a base of 248.0 with uncertainty 1.0 gives 2.0. A level is skipped when any of
        // the three inputs is -32768.
        Profile[] temperatureProfiles = this.getTemperatureProfiles();
        Profile[] kTemperatureProfiles = new Profile[temperatureProfiles.length];

        // If there are no profiles, or no base profile, there is nothing to add.
        if (this.containsData()) {
            if (baseProfile != null) {

                // Obtain the surface pressure for later use.
                float hardUpperBound = this.getSurfacePressure();

                // Obtain the Pressures, Values, and Uncertainties from the baseProfile.
                float[] basePressures = baseProfile.getPressures();
                float[] baseValues = baseProfile.getValues();
                float[] baseUncertainties = baseProfile.getUncertainties();

                for (int j = 0; j < temperatureProfiles.length; j++) {
                    if (temperatureProfiles[j] != null) {
                        kTemperatureProfiles[j] = new Profile(0, "K Temperature", 0,
                                Color.black, 1, 1);

                        // Interpolate this profile to the base pressures.
                        float[] tempValues = PressureConverter.interpolateLevelData(basePressures,
                                temperatureProfiles[j].getPressures(),
                                temperatureProfiles[j].getValues());

                        float kTemp;
                        for (int i = 0; i < basePressures.length; i++) {
                            kTemp = -32768.0f;
                            if ((baseValues[i] != -32768.0f)
                                    && (tempValues[i] != -32768.0f)
                                    && (baseUncertainties[i] != -32768.0f)) {
                                kTemp = Math.abs(tempValues[i] - baseValues[i]) / baseUncertainties[i];
                            }
                            if (kTemp != -32768.0f) {
                                kTemperatureProfiles[j].addItem(basePressures[i], kTemp);
                            }
                        }
                    }
                }

                // Now that the profiles are filled, their profile type must be set and the extraneous points removed.
                for (int i = 0; i < kTemperatureProfiles.length; i++) {
                    kTemperatureProfiles[i].cleanProfile(hardUpperBound);
                    kTemperatureProfiles[i].setProfileType(1);
                }
            }
        }

        return kTemperatureProfiles;
    }

    /***
     * Computes K moisture profiles: for each of this record's water vapor profiles,
     * the absolute difference from the base profile (converted to mixing ratio)
     * divided by the base profile's uncertainty, at the base profile's pressures.
     *
     * @param baseProfile Profile object used to provide the basis for the calculation.
     * @return Array of K moisture profiles.
     */
    @Override
    public Profile[] getMoistureKProfiles(Profile baseProfile) {

        // Base values are converted to mixing ratio before differencing, because the water vapor
        // profiles compared here hold mixing ratios.
        Profile[] wvMixProfiles = this.getWaterVaporProfiles();
        Profile[] kMoistureProfiles = new Profile[wvMixProfiles.length];

        // If there are no profiles, or no base profile, there is nothing to add.
        if (this.containsData()) {
            if (baseProfile != null) {

                // Obtain the surface pressure for later use.
                float hardUpperBound = this.getSurfacePressure();

                // Obtain the Pressures, Values, and Uncertainties from the baseProfile.
                float[] basePressures = baseProfile.getPressures();
                float[] baseValues = baseProfile.getValues();
                float[] baseUncertainties = baseProfile.getUncertainties();

                for (int i = 0; i < wvMixProfiles.length; i++) {

                    if (wvMixProfiles[i] != null) {
                        kMoistureProfiles[i] = new Profile(0, "K Moisture", 0, Color.black,
                                1, 2);

                        // Interpolate this profile to the base pressures; values are mixing ratios.
                        float[] wvValues = PressureConverter.interpolateLevelData(basePressures,
                                wvMixProfiles[i].getPressures(),
                                wvMixProfiles[i].getValues());

                        float kMoisture;
                        for (int j = 0; j < basePressures.length; j++) {
                            kMoisture = -32768.0f;

                            // Convert the base value to mixing ratio.
                            float moistureValue = -32768.0f;
                            if ((baseValues[j] != -32768.0f)) {
                                moistureValue = EdgeUtils.convertToMixingRatio(basePressures[j], baseValues[j]);
                            }

                            if ((moistureValue != -32768.0f)
                                    && (wvValues[j] != -32768.0f)
                                    && (baseUncertainties[j] != -32768.0f)) {
                                kMoisture = Math.abs(wvValues[j] - moistureValue) / baseUncertainties[j];
                            }
                            if (kMoisture != -32768.0f) {
                                kMoistureProfiles[i].addItem(basePressures[j], kMoisture);
                            }
                        }
                    }
                }

                // Now that the profiles are filled, their profile type must be set and the extraneous points removed.
                for (int i = 0; i < kMoistureProfiles.length; i++) {
                    kMoistureProfiles[i].cleanProfile(hardUpperBound);
                    kMoistureProfiles[i].setProfileType(3);
                }
            }
        }

        return kMoistureProfiles;
    }


    /***
     * Obtain data for vstats production based on the profile type.
     *
     * @param profileType The type of profile to produce for vstats.
     * @return Vector containing relevant data for vstats production, or null for an unknown type.
     */
    @Override
    public Vector getDataForVstats(int profileType) {

        // The result is null for any profile type outside 0-5.
        Vector returnVector = null;

        // Assume old pressure levels.
        float[] plotLevels = PressureLevels.getPressures();
        float[] plotLevelsWV = PressureLevels.getWVPressures();
        if (this.usesNewPressureLevels()) {
            plotLevels = PressureLevels.getNewAtovsTempPressures();
            plotLevelsWV = PressureLevels.getNewAtovsMoisturePressures();
        }

        // Uncertainties are not available.
        float[] plotLevelUncerts = new float[plotLevels.length];
        Arrays.fill(plotLevelUncerts, -32768.0f);

        float[] plotLevelUncertsWV = new float[plotLevelsWV.length];
        Arrays.fill(plotLevelUncertsWV, -32768.0f);

        // Determine maximum pressure for vstats calculations.
        float maxPressuresToProcess = 1000.0f;
        float tpw = this.getTPW();

        // Check all pressures against the surface pressure.
        if (this.getSurfaceLevel() > 0) {
            // With a positive surface level, levels at higher pressure than the surface are
            // replaced by -32768 in these arrays. Otherwise no level is masked and 1000 is
            // reported as surfacePressure.
            maxPressuresToProcess = PressureLevels.getPressure(this.getSurfaceLevel());
            if (this.usesNewPressureLevels()) {
                maxPressuresToProcess = PressureLevels.getNewAtovsTempPressure(this.getSurfaceLevel());
            }
            // Temp Levels
            for (int i = 0; i < plotLevels.length; i++) {
                if (plotLevels[i] > maxPressuresToProcess) {
                    plotLevels[i] = -32768.0f;
                }
            }
            // Moisture Levels
            for (int i = 0; i < plotLevelsWV.length; i++) {
                if (plotLevelsWV[i] > maxPressuresToProcess) {
                    plotLevelsWV[i] = -32768.0f;
                }
            }
        }

        // Every vector holds the same ten elements in this order: tempPressures, temperatures,
        // tempErrors, wvPressures, dewPoints, dpErrors, surfacePressure, tpw, qcFlag,
        // collectionType. Profile types 0, 1 and 5 all use the retrieved profile.
        if ((profileType == 1) ||
                (profileType == 0) ||
                (profileType == 5)) {

            returnVector = new Vector(10);

            // Obtain retrieval array.
            float[] retrievedTemps = this.getRetrievedTemps();
            float[] retrievedDews = this.getRetrievedDewpoints();

            returnVector.add(plotLevels);  // tempPressures
            returnVector.add(retrievedTemps);  // temperatures
            returnVector.add(plotLevelUncerts);  // tempErrors
            returnVector.add(plotLevelsWV);  // wvPressures
            returnVector.add(retrievedDews);  //  dewPoints
            returnVector.add(plotLevelUncertsWV);  // dpErrors
            returnVector.add(Float.valueOf(maxPressuresToProcess));  // surfacePressure
            returnVector.add(Float.valueOf(tpw));  // tpw
            returnVector.add(Boolean.valueOf(getQCFlag()));  // qcFlag
            returnVector.add("ATOVS");  // collectionType
        } else if (profileType == 2) {
            // Obtain first guess temperature & dewpoint arrays.
            float[] firstGuessTemps = this.getRetrievedGuessTemps();
            float[] firstGuessDewpoints = this.getRetrievedGuessDewpoints();

            returnVector = new Vector(10);

            returnVector.add(plotLevels);  // tempPressures
            returnVector.add(firstGuessTemps);  // temperatures
            returnVector.add(plotLevelUncerts);  // tempErrors
            returnVector.add(plotLevelsWV);  // wvPressures
            returnVector.add(firstGuessDewpoints);  //  dewPoints
            returnVector.add(plotLevelUncertsWV);  // dpErrors
            returnVector.add(Float.valueOf(maxPressuresToProcess));  // surfacePressure
            returnVector.add(Float.valueOf(tpw));  // tpw
            returnVector.add(Boolean.valueOf(getQCFlag()));  // qcFlag
            returnVector.add("ATOVS");  // collectionType
        } else if (profileType == 4) {
            returnVector = new Vector(10);

            float[] retrievedTemps = this.getRetrievedTemps();
            float[] retrievedDews = this.getRetrievedDewpoints();

            // Values are only used for clear retrievals.
            if (this.getCloudFlag() != 0) {
                // Non-clear retrievals keep their level arrays but have every value set to
                // missing, so the vector keeps the same shape.
                Arrays.fill(retrievedTemps, -32768.0f);
                Arrays.fill(retrievedDews, -32768.0f);
            }

            returnVector.add(plotLevels);  // tempPressures
            returnVector.add(retrievedTemps);  // temperatures
            returnVector.add(plotLevelUncerts);  // tempErrors
            returnVector.add(plotLevelsWV);  // wvPressures
            returnVector.add(retrievedDews);  //  dewPoints
            returnVector.add(plotLevelUncertsWV);  // dpErrors
            returnVector.add(Float.valueOf(maxPressuresToProcess));  // surfacePressure
            returnVector.add(Float.valueOf(tpw));  // tpw
            returnVector.add(Boolean.valueOf(getQCFlag()));  // qcFlag
            returnVector.add("ATOVS");  // collectionType
        } else if (profileType == 3) {
            returnVector = new Vector(10);

            // GFS data uses its own pressure levels, limited by the forecast pressure.
            float[] gfsTempPressures = PressureLevels.getGFSTempPressures();
            float[] gfsWaterVaporPressures = PressureLevels.getGFSWaterVaporPressures();

            // GFS levels are masked against the forecast pressure, buffer[430] in tenths, rather
            // than against the retrieval surface. The surfacePressure element is still the
            // retrieval one.
            float modelSurfacePressure = buffer[430] / 10.0f;

            // Temp Levels
            for (int i = 0; i < gfsTempPressures.length; i++) {
                if (gfsTempPressures[i] > modelSurfacePressure) {
                    gfsTempPressures[i] = -32768.0f;
                }
            }
            // Moisture Levels
            for (int i = 0; i < gfsWaterVaporPressures.length; i++) {
                if (gfsWaterVaporPressures[i] > modelSurfacePressure) {
                    gfsWaterVaporPressures[i] = -32768.0f;
                }
            }

            // Obtain temperature & dewpoint arrays.
            float[] gfsTemps = this.getGFSTemps();
            float[] gfsDewpoints = this.getGFSDewpoints();

            // Create uncertainty arrays.
            float[] gfsTempsUncert = new float[gfsTempPressures.length];
            Arrays.fill(gfsTempsUncert, -32768.0f);
            float[] gfsDewpointsUncert = new float[gfsWaterVaporPressures.length];
            Arrays.fill(gfsDewpointsUncert, -32768.0f);

            returnVector.add(gfsTempPressures);  // tempPressures
            returnVector.add(gfsTemps);  // temperatures
            returnVector.add(gfsTempsUncert);  // tempErrors
            returnVector.add(gfsWaterVaporPressures);  // wvPressures
            returnVector.add(gfsDewpoints);  //  dewPoints
            returnVector.add(gfsDewpointsUncert);  // dpErrors
            returnVector.add(Float.valueOf(maxPressuresToProcess));  // surfacePressure
            returnVector.add(Float.valueOf(tpw));  // tpw
            returnVector.add(Boolean.valueOf(getQCFlag()));  // qcFlag
            returnVector.add("ATOVS");  // collectionType
        }
        return returnVector;
    }

    /***
     * This method constructs and returns an array of retrieved temperatures in K.
     * Stored values are scaled by 64. Levels below the surface are set to missing.
     *
     * @return The array of temperatures.
     */
    private float[] getRetrievedTemps() {
        // There are 42 levels at buffer[44..85], in 1/64 K, so 18560 gives 290.0. A level with
        // higher pressure than the surface is set to -32768. When the surface pressure is missing,
        // no level is masked.
        float[] temps = new float[42];
        // Get pressures, for Surface comparison.
        float[] pressureLevels = this.getPressureLevels();
        float surfacePressure = this.getSurfacePressure();
        for (int i = 0; i < 42; i++) {
            if (buffer[44 + i] == -32768) {
                temps[i] = -32768.0f;
            } else {
                temps[i] = buffer[44 + i] / 64.0f;
            }
            if (surfacePressure != -32768.0f) {
                if (pressureLevels[i] > surfacePressure) {
                    temps[i] = -32768.0f;
                }
            }
        }
        return temps;
    }

    /***
     * This method grabs a single retrieved temperature value.
     *
     * @param i The index of the level to get.
     */
    private float getRetrievedTempValue(int i) {
        // i is a 0-based level index in 0..41. Unlike getRetrievedTemps, this applies no surface
        // masking.
        float value = -32768.0f;

        if (buffer[44 + i] != -32768) {
            value = buffer[44 + i] / 64.0f;
        }

        return value;
    }

    /***
     * This method constructs and returns an array of retrieved water vapor mixing ratios.
     * Stored values are the logarithm scaled by 1024. Values below 0.001 and levels
     * below the surface are set to missing.
     *
     * @return Array of water vapor values.
     */
    private float[] getRetrievedWaterVapor() {
        // There are 19 levels at buffer[238..256], each stored as ln(value) * 1024. For example, 0
        // gives 1.0 and -2358 gives about 0.1. Anything under 0.001 becomes missing, which covers
        // stored values below about -7074; a stored -32768 is already set to -32768 by then.
        float[] wvapor = new float[19];
        // Get pressures, for Surface comparison.
        float[] pressureLevels = this.getMoisturePressureLevels();
        float surfacePressure = this.getSurfacePressure();
        for (int i = 0; i < 19; i++) {
            if (buffer[238 + i] == -32768) {
                wvapor[i] = -32768.0f;
            } else {
                wvapor[i] = (float) Math.exp(buffer[238 + i] / 1024.0);
            }
            if (wvapor[i] < .001f) {
                wvapor[i] = -32768.0f;
            }
            if (surfacePressure != -32768.0f) {
                if (pressureLevels[i] > surfacePressure) {
                    wvapor[i] = -32768.0f;
                }
            }
        }

        // The last two levels are always treated as missing.
        wvapor[17] = -32768.0f;
        wvapor[18] = -32768.0f;

        return wvapor;
    }

    /***
     * This method constructs and returns an array of retrieved dewpoints,
     * converted from the retrieved mixing ratios.
     *
     * @return Array of dewpoint values.
     */
    private float[] getRetrievedDewpoints() {
        // Each value is converted on its matching moisture pressure level. Missing mixing ratios
        // stay missing, including the last two levels, which are forced missing.
        float[] dewpoint = new float[19];

        float[] mixingRatios = this.getRetrievedWaterVapor();
        // Get pressures, for Surface comparison.
        float[] pressureLevels = this.getMoisturePressureLevels();
        float surfacePressure = this.getSurfacePressure();
        for (int i = 0; i < 19; i++) {

            // If we already have no data for mixing ratio, do the same for Dewpoint.
            if (mixingRatios[i] == -32768.0f) {
                dewpoint[i] = -32768.0f;
            } else {
                dewpoint[i] = EdgeUtils.convertToDewPoint(mixingRatios[i], pressureLevels[i]);
            }
            if (surfacePressure != -32768.0f) {
                if (pressureLevels[i] > surfacePressure) {
                    dewpoint[i] = -32768.0f;
                }
            }
        }

        return dewpoint;
    }

    /***
     * This method constructs and returns an array of GFS forecast temperatures in K.
     * Stored values are scaled by 64.
     *
     * @return Array of temperature values.
     */
    private float[] getGFSTemps() {
        // There are 24 GFS levels at buffer[126..149], in 1/64 K, with no surface masking. The
        // level data table pairs index i with the i-th mandatory level, from 10 mb to 1000 mb.
        float[] gfstemp = new float[24];
        for (int i = 0; i < 24; i++) {
            if (buffer[126 + i] == -32768) {
                gfstemp[i] = -32768.0f;
            } else {
                gfstemp[i] = buffer[126 + i] / 64.0f;
            }
        }
        return gfstemp;
    }

    /***
     * This method constructs and returns an array of GFS forecast water vapor mixing ratios.
     * Stored values are the logarithm scaled by 1024.
     *
     * @return Array of mixing ratio values.
     */
    private float[] getGFSWaterVapor() {
        // Only 17 values, at buffer[471..487], are read. Indexes 17 and 18 exist only so the array
        // has the same length as the retrieved arrays, and they are always missing.
        float[] gfswapor = new float[19];
        for (int i = 0; i < 17; i++) {
            if (buffer[471 + i] == -32768) {
                gfswapor[i] = -32768.0f;
            } else {
                gfswapor[i] = (float) Math.exp(buffer[471 + i] / 1024.0);
            }
            if (gfswapor[i] < .001f) {
                gfswapor[i] = -32768.0f;
            }
        }

        // The last two levels are always treated as missing.
        gfswapor[17] = -32768.0f;
        gfswapor[18] = -32768.0f;

        return gfswapor;
    }

    /***
     * This method constructs and returns an array of GFS forecast dewpoints,
     * converted from the GFS mixing ratios.
     *
     * @return Array of dewpoint values.
     */
    private float[] getGFSDewpoints() {
        // The array is sized 17, one entry per GFS value actually read, not by the 19 entries
        // getGFSWaterVapor returns.
        float[] gfsDewpoints = new float[17];

        float[] mixingRatios = this.getGFSWaterVapor();

        for (int i = 0; i < 17; i++) {
            // If we already have no data for mixing ratio, do the same for Dewpoint.
            if (mixingRatios[i] == -32768.0f) {
                gfsDewpoints[i] = -32768.0f;
            } else {
                float pressureLevel = PressureLevels.getGFSWaterVaporPressure(i + 1);
                gfsDewpoints[i] = EdgeUtils.convertToDewPoint(mixingRatios[i], pressureLevel);
            }
        }

        return gfsDewpoints;
    }

    /***
     * This method constructs and returns an array of first guess temperatures in K.
     * Stored values are scaled by 64. Levels below the surface are set to missing.
     *
     * @return Array of temperature values.
     */
    private float[] getRetrievedGuessTemps() {
        // First guess temperatures are 42 levels at buffer[330..371], with the same 1/64 scaling
        // and surface masking as getRetrievedTemps.
        float[] gfstemp = new float[42];
        // Get pressures, for Surface comparison.
        float[] pressureLevels = this.getPressureLevels();
        float surfacePressure = this.getSurfacePressure();

        for (int i = 0; i < 42; i++) {
            if (buffer[330 + i] == -32768) {
                gfstemp[i] = -32768.0f;
            } else {
                gfstemp[i] = buffer[330 + i] / 64.0f;
            }
            if (surfacePressure != -32768.0f) {
                if (pressureLevels[i] > surfacePressure) {
                    gfstemp[i] = -32768.0f;
                }
            }
        }

        return gfstemp;
    }

    /***
     * This method constructs and returns an array of first guess water vapor mixing ratios.
     * Stored values are the logarithm scaled by 1024. Values below 0.001 and levels
     * below the surface are set to missing.
     *
     * @return Array of mixing ratio values.
     */
    private float[] getRetrievedGuessWVapors() {
        // First guess mixing ratios are 19 levels at buffer[372..390], with the same log scaling,
        // 0.001 cutoff and surface masking as getRetrievedWaterVapor.
        float[] wvpor = new float[19];
        // Get pressures, for Surface comparison.
        float[] pressureLevels = this.getMoisturePressureLevels();
        float surfacePressure = this.getSurfacePressure();

        for (int i = 0; i < 19; i++) {
            if (buffer[372 + i] == -32768) {
                wvpor[i] = -32768.0f;
            } else {
                wvpor[i] = (float) Math.exp(buffer[372 + i] / 1024.0);
            }
            if (wvpor[i] < .001f) {
                wvpor[i] = -32768.0f;
            }
            if (surfacePressure != -32768.0f) {
                if (pressureLevels[i] > surfacePressure) {
                    wvpor[i] = -32768.0f;
                }
            }
        }

        // The last two levels are always treated as missing.
        wvpor[17] = -32768.0f;
        wvpor[18] = -32768.0f;

        return wvpor;
    }

    /***
     * This method constructs and returns an array of first guess dewpoints,
     * converted from the first guess mixing ratios.
     *
     * @return Array of dewpoint values.
     */
    private float[] getRetrievedGuessDewpoints() {
        float[] dewpoint = new float[19];

        float[] mixingRatios = this.getRetrievedGuessWVapors();
        float[] pressureLevels = this.getMoisturePressureLevels();
        float surfacePressure = this.getSurfacePressure();
        for (int i = 0; i < 19; i++) {
            // If we already have no data for mixing ratio, do the same for Dewpoint.
            if (mixingRatios[i] == -32768.0f) {
                dewpoint[i] = -32768.0f;
            } else {
                dewpoint[i] = EdgeUtils.convertToDewPoint(mixingRatios[i], pressureLevels[i]);
            }
            if (surfacePressure != -32768.0f) {
                if (pressureLevels[i] > surfacePressure) {
                    dewpoint[i] = -32768.0f;
                }
            }
        }

        return dewpoint;
    }

    /***
     * This method obtains total precipitable water.
     *
     * @return float value of total precipitable water.
     */
    private float getTPW() {

        // buffer[259] is in 1/128 units, so 3200 gives 25.0.
        float tpw = -32768.0f;

        if (buffer[259] != -32768) {
            tpw = buffer[259] / 128.0f;
        }

        return tpw;
    }

    /***
     * This method obtains collocation information for this record and its GFS forecast.
     *
     * @return Vector of rows, each a Vector of description, latitude, longitude, date and time;
     *         empty if the record contains no data.
     */
    @Override
    public Vector getGroupCollocationInfo() {
        // Each row has five columns: description, latitude, longitude, date and time. The GFS row
        // repeats the retrieval location.
        Vector collocationInfo = new Vector(); // Empty by default
        if (this.containsData()) {
            Vector retrievalInfo = new Vector(5);
            retrievalInfo.add(this.getGroupDescription());
            retrievalInfo.add(EdgeUtils.twoDigits(getLatitude()));
            retrievalInfo.add(EdgeUtils.twoDigits(getLongitude()));
            retrievalInfo.add(getDateString());
            retrievalInfo.add(getTimeString() + " Z");
            collocationInfo.add(retrievalInfo);

            // GFS Info.
            Vector modelInfo = new Vector(5);
            modelInfo.add("   GFS Forecast");
            modelInfo.add(EdgeUtils.twoDigits(getLatitude()));
            modelInfo.add(EdgeUtils.twoDigits(getLongitude()));

            modelInfo.add(getForecastDateString());
            modelInfo.add(getForecastTimeString());

            collocationInfo.add(modelInfo);
        }
        return collocationInfo;
    }

    /***
     * This method provides the temperature, dewpoint and water vapor profiles of this record,
     * with pressures rounded for display.
     *
     * @return Vector profileVector =
     *         profileVector (0) = array of temperature Profiles
     *         profileVector (1) = array of dewpoint Profiles
     *         profileVector (2) = array of water vapor Profiles
     */
    @Override
    public Vector getProfileData() {

        Profile[] temperatureProfiles = getTemperatureProfiles();
        Profile[] dewpointProfiles = getDewpointProfiles();
        Profile[] wvaporProfiles = getWaterVaporProfiles();

        Vector profileVector = new Vector(3);

        // Round pressures prior to display.
        float scaledValue;
        // Pressures are truncated, not rounded: two decimals below 1 (0.567 gives 0.56), one
        // decimal below 10 (5.67 gives 5.6) and whole numbers from 10 up (567.8 gives 567). The
        // getters build new Profile objects on each call, so changing them here does not affect
        // later calls.
        for (int j = 0; j < temperatureProfiles.length; j++) {
            if (temperatureProfiles[j] != null) {
                for (int i = 0; i < temperatureProfiles[j].getNumberOfPoints(); i++) {
                    float pressureValue = temperatureProfiles[j].getPressure(i);
                    if (pressureValue < 1.0f) {
                        scaledValue = (int) (pressureValue * 100f) / 100.0f;
                    } else if (pressureValue < 10.0f) {
                        scaledValue = (int) (pressureValue * 10f) / 10.0f;
                    } else {
                        scaledValue = (int) pressureValue / 1.0f;
                    }
                    temperatureProfiles[j].setPressure(i, scaledValue);
                }
            }
        }
        profileVector.add(temperatureProfiles);

        // The dewpoint and water vapor loops use the temperature array length, which is safe
        // because all three arrays always have five entries.
        for (int j = 0; j < temperatureProfiles.length; j++) {
            if (dewpointProfiles[j] != null) {
                for (int i = 0; i < dewpointProfiles[j].getNumberOfPoints(); i++) {
                    float pressureValue = dewpointProfiles[j].getPressure(i);
                    if (pressureValue < 1.0f) {
                        scaledValue = (int) (pressureValue * 100f) / 100.0f;
                    } else if (pressureValue < 10.0f) {
                        scaledValue = (int) (pressureValue * 10f) / 10.0f;
                    } else {
                        scaledValue = (int) pressureValue / 1.0f;
                    }
                    dewpointProfiles[j].setPressure(i, scaledValue);
                }
            }
        }
        profileVector.add(dewpointProfiles);


        for (int j = 0; j < temperatureProfiles.length; j++) {
            if (wvaporProfiles[j] != null) {
                for (int i = 0; i < wvaporProfiles[j].getNumberOfPoints(); i++) {
                    float pressureValue = wvaporProfiles[j].getPressure(i);
                    if (pressureValue < 1.0f) {
                        scaledValue = (int) (pressureValue * 100f) / 100.0f;
                    } else if (pressureValue < 10.0f) {
                        scaledValue = (int) (pressureValue * 10f) / 10.0f;
                    } else {
                        scaledValue = (int) pressureValue / 1.0f;
                    }
                    wvaporProfiles[j].setPressure(i, scaledValue);
                }
            }
        }
        profileVector.add(wvaporProfiles);

        return profileVector;
    }

    /***
     * This method returns the record's data for viewing as a Vector of Components:
     * a title, the parameter table, the level data table and the brightness temperature table.
     *
     * @return Vector of Components, or null if the record contains no data.
     */
    @Override
    public Vector getDataGroupData() {
        Vector groupDataVector = null;

        // The components come in this order: spacer, title, spacer, then the parameter, level data
        // and brightness temperature sections.
        if (this.contains_data) {
            groupDataVector = new Vector();

            // Group Description.
            JLabel groupDescriptionLabel = new JLabel(" ");
            groupDataVector.add(groupDescriptionLabel);
            groupDescriptionLabel = new JLabel("<html><font size=+1><bold>" +
                    this.getGroupDescription() +
                    "</bold></font></html>");
            groupDataVector.add(groupDescriptionLabel);
            groupDataVector.add(new JLabel(" "));


            // Parameter Table.
            Vector paramVector = this.buildParameterTable();
            for (int i = 0; i < paramVector.size(); i++) {
                groupDataVector.add(paramVector.elementAt(i));
            }

            // Level Data Table.
            Vector pressVector = this.buildLevelDataTable();
            for (int i = 0; i < pressVector.size(); i++) {
                groupDataVector.add(pressVector.elementAt(i));
            }

            // Brightness Temperature Table.
            Vector temperVector = this.buildBrightnessTemperatureTable();
            for (int i = 0; i < temperVector.size(); i++) {
                groupDataVector.add(temperVector.elementAt(i));
            }
        }

        return groupDataVector;
    }

    /**
     * This method builds the table of record parameters and stability parameters.
     *
     * @return Vector containing the panel that holds the table.
     */
    private Vector buildParameterTable() {
        Vector groupDataVector = new Vector();
        float workingVar;

        // Column Headers
        Vector columnNames = new Vector();
        // Both headers are blank; the first column holds labels and the second holds values.
        columnNames.add("");
        columnNames.add("");

        // Build table.
        Vector data = new Vector();

        // QC Passed? Quality Flag.
        Vector temp = new Vector(2);
        temp.add("Quality Flag");
        if (this.getQCFlag()) {
            temp.add("Pass");
        } else {
            temp.add("Fail");
        }
        data.add(temp);

        // blank row
        temp = new Vector(2);
        temp.add(" ");
        temp.add(" ");
        data.add(temp);


        // Satellite Number.
        temp = new Vector(2);
        temp.add("Satellite Number");
        if (buffer[1] != -32768) {
            temp.add("" + buffer[1]);
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // Data Frame.
        temp = new Vector(2);
        temp.add("Data Frame");
        if (buffer[2] != -32768) {
            temp.add("" + buffer[2]);
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // Retrieval Grid Point.
        temp = new Vector(2);
        temp.add("Retrieval Grid Point");
        if (buffer[22] != -32768) {
            temp.add("" + buffer[22]);
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // Begin/End Orbit
        temp = new Vector(2);
        temp.add("Beginning/Ending Orbit");
        if (buffer[3] != -32768
                && buffer[4] != -32768) {
            temp.add("" + buffer[3] + " / "
                    + buffer[4]);
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // Date/Time.
        temp = new Vector(2);
        temp.add("Retrieval Date/Time");
        temp.add(this.getDateString() + "   " + this.getTimeString());
        data.add(temp);


        // Lat/Long.
        temp = new Vector(2);
        temp.add("Latitude/Longitude");
        if (buffer[23] != -32768
                && buffer[24] != -32768) {
            workingVar = buffer[23] / 128.0f;
            temp.add(EdgeUtils.twoDigits(workingVar) + " / " + EdgeUtils.twoDigits(buffer[24] / 128.0f));
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // blank row.
        temp = new Vector(2);
        temp.add(" ");
        temp.add(" ");
        data.add(temp);

        // Forecast Date & Time
        temp = new Vector(2);
        temp.add("Forecast Date/Time");
        if (buffer[19] != -32768 &&
                buffer[20] != -32768) {
            // buffer[19] holds a two-digit year above the month. For example, 2107 gives year 2000
            // + 21 = 2021, and getForecastDateString takes month 7 from the same value.
            int yearInt = 2000 + (buffer[19] / 100);
            temp.add(this.getForecastDateString() + "/" + yearInt + "  " + this.getForecastTimeString());
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // Surface Elevation.
        temp = new Vector(2);
        temp.add("Surface Elevation");
        if (buffer[10] != -32768) {
            temp.add("" + buffer[10] + " m");
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // Spot Confidence.
        temp = new Vector(2);
        temp.add("Spot Confidence");
        if (buffer[21] != -32768) {
            temp.add("" + buffer[21]);
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // Precip Flag.
        temp = new Vector(2);
        temp.add("Precip Flag");
        if (buffer[28] == 0) {
            temp.add("No Precip");
        } else if (buffer[28] == 1) {
            temp.add("Precipitating");
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // Retrieved Surface Type.
        temp = new Vector(2);
        temp.add("Terrain Type");
        String terrainTypeString = "not available";
        if (buffer[29] == 0) {
            terrainTypeString = "Sea";
        } else if (buffer[29] == 1) {
            terrainTypeString = "Land";
        } else if (buffer[29] == 2) {
            terrainTypeString = "Coast";
        } else if (buffer[29] == 10) {
            terrainTypeString = "Ice";
        } else if (buffer[29] == 11) {
            terrainTypeString = "Snow";
        }
        temp.add(terrainTypeString);
        data.add(temp);

        // Day/Night Flag.
        temp = new Vector(2);
        temp.add("Day/Night Flag");
        if (buffer[30] == 0) {
            temp.add("Night");
        } else if (buffer[30] == 1) {
            temp.add("Day");
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // Test/Prod
        temp = new Vector(2);
        temp.add("Test/Production Version Number");
        if (buffer[31] != -32768) {
            temp.add("" + buffer[31]);
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // Processing Flag.
        temp = new Vector(2);
        temp.add("Processing Flag");
        if (buffer[32] != -32768) {
            temp.add("" + buffer[32]);
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // Geographic bin.
        temp = new Vector(2);
        temp.add("Geographic Bin Number");
        if (buffer[35] != -32768) {
            temp.add("" + buffer[35]);
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // Solar Zenith Angle.
        temp = new Vector(2);
        temp.add("Solar Zenith Angle");
        if (buffer[33] != -32768) {
            temp.add(EdgeUtils.twoDigits(buffer[33] / 128.0f) + " deg");
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // Satellite Zenith Angle.
        temp = new Vector(2);
        temp.add("Satellite Zenith Angle");
        if (buffer[34] != -32768) {
            temp.add(EdgeUtils.twoDigits(buffer[34] / 128.0f) + " deg");
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // Solar Azimuth Angle.
        temp = new Vector(2);
        temp.add("Solar Azimuth Angle");
        if (buffer[36] != -32768) {
            temp.add(EdgeUtils.twoDigits(buffer[36] / 128.0f) + " deg");
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // Hirs Spot Number
        temp = new Vector(2);
        temp.add("HIRS Spot Number");
        if (buffer[37] != -32768) {
            temp.add("" + buffer[37]);
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // Orbital Node.
        temp = new Vector(2);
        temp.add("Orbital Node");
        if (buffer[38] == 0) {
            temp.add("Ascending");
        } else if (buffer[38] == 1) {
            temp.add("Descending");
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // Superadiabatic Flag
        temp = new Vector(2);
        temp.add("Superadiabatic Flag");
        if (buffer[39] != -32768) {
            temp.add("" + buffer[39]);
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // Observation Quality Flag
        temp = new Vector(2);
        temp.add("Observation Quality");
        if (buffer[40] != -32768) {
            temp.add("" + buffer[40]);
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // AMSUA Flag.
        temp = new Vector(2);
        temp.add("AMSU-A BT Sigma Flag");
        if (buffer[5] == 0) {
            temp.add("Pass");
        } else if (buffer[5] == 1) {
            temp.add("Fail");
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // MHS Flag.
        temp = new Vector(2);
        temp.add("MHS BT Sigma Flag");
        if (buffer[6] == 0) {
            temp.add("Pass");
        } else if (buffer[6] == 1) {
            temp.add("Fail");

        } else {
            temp.add("not available");
        }
        data.add(temp);

        // Retrieval Flag.
        temp = new Vector(2);
        temp.add("Retrieval Flag");
        if (buffer[41] == 0) {
            temp.add("Clear");
        } else if (buffer[41] == 32) {
            temp.add("Cloudy");
        } else if (buffer[41] == 48) {
            temp.add("No HIRS");
        } else if (buffer[41] == 16) {
            temp.add("N-Star");
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // Filter Test Value.
        temp = new Vector(2);
        temp.add("Filter Test Value");
        if (buffer[42] != -32768) {
            temp.add("" + buffer[42]);
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // Channel Combination Flag
        temp = new Vector(2);
        temp.add("Channel Combination Flag");
        if (buffer[43] != -32768) {
            temp.add("" + buffer[43]);
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // Tropopause Temperature.
        temp = new Vector(2);
        temp.add("Tropopause Temperature");
        if (buffer[257] != -32768) {
            workingVar = buffer[257] / 64.0f;
            temp.add(EdgeUtils.twoDigits(workingVar) + " deg K");
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // Tropopause Pressure.
        temp = new Vector(2);
        temp.add("Tropopause Pressure");
        if (buffer[258] != -32768) {
            workingVar = buffer[258] / 1.0f;
            temp.add(EdgeUtils.oneDigit(workingVar) + " mb");
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // TPW
        temp = new Vector(2);
        temp.add("Total Precip Water");
        if (buffer[259] != -32768) {
            workingVar = buffer[259] / 128.0f;
            temp.add(EdgeUtils.twoDigits(workingVar));
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // 15 precipitable water layers.
        for (int i = 0; i < 15; i += 1) {
            // Layer values sit in consecutive slots: 15 precipitable water layers at
            // buffer[260..274] in 1/128 units, 15 mean virtual temperatures at buffer[275..289] in
            // 1/64 units, and 20 thicknesses at buffer[290..309] unscaled. Only the first row of
            // each block carries a label.
            temp = new Vector(2);
            if (i == 0) {
                temp.add("Layer Precip Water");
            } else {
                temp.add(" ");
            }
            if (buffer[260 + i] != -32768) {
                workingVar = buffer[260 + i] / 128.0f;
                temp.add(EdgeUtils.twoDigits(workingVar));
            } else {
                temp.add("not available");
            }
            data.add(temp);
        }

        // 15 mean virtual temperature layers.
        for (int i = 0; i < 15; i += 1) {
            temp = new Vector(2);
            if (i == 0) {
                temp.add("Layer Mean Virt Temp");
            } else {
                temp.add(" ");
            }
            if (buffer[275 + i] != -32768) {
                workingVar = buffer[275 + i] / 64.0f;
                temp.add(EdgeUtils.twoDigits(workingVar));
            } else {
                temp.add("not available");
            }
            data.add(temp);
        }

        // 20 thickness layers.
        for (int i = 0; i < 20; i += 1) {
            temp = new Vector(2);
            if (i == 0) {
                temp.add("Layer Thicknesses");
            } else {
                temp.add(" ");
            }
            if (buffer[290 + i] != -32768) {
                workingVar = buffer[290 + i] / 1.0f;
                temp.add("" + workingVar);
            } else {
                temp.add("not available");
            }
            data.add(temp);
        }

        // blank row.
        temp = new Vector(2);
        temp.add(" ");
        temp.add(" ");
        data.add(temp);

        // Sea Surface Temperature.
        temp = new Vector(2);
        temp.add("Sea Surface Temperature");
        if (buffer[322] != -32768) {
            temp.add(EdgeUtils.twoDigits(buffer[322] / 64.0f));
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // Derived Skin Temp.
        temp = new Vector(2);
        temp.add("Derived Skin Temp");
        if (buffer[323] != -32768) {
            temp.add(EdgeUtils.twoDigits(buffer[323] / 64.0f));
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // Model Surface Level.
        temp = new Vector(2);
        temp.add("Surface Model Level");
        String modelSurfaceLevelString = "not available";
        // The pressure lookup uses the raw level, without the cap at 40 that getSurfaceLevel
        // applies.
        if (buffer[324] != -32768) {
            modelSurfaceLevelString = "" + buffer[324];
            if (this.usesNewPressureLevels()) {
                modelSurfaceLevelString = modelSurfaceLevelString + "  (" + PressureLevels.getNewAtovsTempPressure(buffer[324]) + " mb)";
            } else {
                modelSurfaceLevelString = modelSurfaceLevelString + "  (" + PressureLevels.getPressure(buffer[324]) + " mb)";
            }
        }
        temp.add(modelSurfaceLevelString);
        data.add(temp);

        // Retrieved Surface Temp.
        temp = new Vector(2);
        temp.add("Retrieved Surface Temp");
        if (buffer[325] != -32768) {
            temp.add(EdgeUtils.twoDigits(buffer[325] / 64.0f));
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // WV Adjusted Sfc Temp.
        temp = new Vector(2);
        temp.add("WVapor Corr HIRS Chan 8");
        if (buffer[326] != -32768) {
            temp.add(EdgeUtils.twoDigits(buffer[326] / 64.0f));
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // Surface Temp. Est. Chan8.
        temp = new Vector(2);
        temp.add("Surf Temp Est HIRS Chan 8");
        if (buffer[327] != -32768) {
            temp.add(EdgeUtils.twoDigits(buffer[327] / 64.0f));
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // Surface Temp. Est. Chan 18.
        temp = new Vector(2);
        temp.add("Surf Temp Est HIRS Chan 18");
        if (buffer[328] != -32768) {
            temp.add(EdgeUtils.twoDigits(buffer[328] / 64.0f));
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // Surface Temp. Est. Chan 19.
        temp = new Vector(2);
        temp.add("Surf Temp Est HIRS Chan 19");
        if (buffer[329] != -32768) {
            temp.add(EdgeUtils.twoDigits(buffer[329] / 64.0f));
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // blank row.
        temp = new Vector(2);
        temp.add(" ");
        temp.add(" ");
        data.add(temp);

        // NCEP Potential Temp.
        temp = new Vector(2);
        temp.add("NCEP Fcst Potential Temp");
        if (buffer[426] != -32768) {
            temp.add(EdgeUtils.twoDigits(buffer[426] / 64.0f));
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // NCEP Relative Humidity
        temp = new Vector(2);
        temp.add("NCEP Fcst Rel Humidity");
        if (buffer[427] != -32768) {
            // Relative humidity is stored in 1/256 units.
            temp.add(EdgeUtils.twoDigits(buffer[427] / 256.0f));
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // NCEP Fcst Surface Temp.
        temp = new Vector(2);
        temp.add("NCEP Fcst Surface Temp");
        if (buffer[428] != -32768) {
            temp.add(EdgeUtils.twoDigits(buffer[428] / 64.0f));
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // Adj NCEP Fcst Surf Pres
        temp = new Vector(2);
        temp.add("Adj NCEP Fcst Surf Pressure");
        if (buffer[429] != -32768) {
            temp.add(EdgeUtils.oneDigit(buffer[429] / 10.0f) + " mb");
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // Forecast Pressure.
        temp = new Vector(2);
        temp.add("Forecast Pressure");
        if (buffer[430] != -32768) {
            temp.add(EdgeUtils.oneDigit(buffer[430] / 10.0f) + " mb");
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // Pot Temp Time - Forecast Time.
        temp = new Vector(2);
        temp.add("Pot Temp time - Fcst Time");
        if (buffer[431] != -32768) {
            workingVar = buffer[431] / 100.0f;
            temp.add("" + workingVar);
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // Time difference (satellite - forecast).
        temp = new Vector(2);
        temp.add("Time Diff (Sat - Fcst)");
        if (buffer[435] != -32768) {
            temp.add("" + buffer[435]);
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // Stability Fcst Increment
        temp = new Vector(2);
        temp.add("Stability Fcst Increment");
        if (buffer[436] != -32768) {
            temp.add("" + buffer[436]);
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // Stability Departure.
        temp = new Vector(2);
        temp.add("Stability Departure");
        if (buffer[432] != -32768) {
            workingVar = buffer[432] / 512.0f;
            temp.add(EdgeUtils.twoDigits(workingVar));
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // Lower Departure.
        temp = new Vector(2);
        temp.add("Lower Departure");
        if (buffer[433] != -32768) {
            workingVar = buffer[433] / 512.0f;
            temp.add(EdgeUtils.twoDigits(workingVar));
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // Upper Departure.
        temp = new Vector(2);
        temp.add("Upper Departure");
        if (buffer[434] != -32768) {
            workingVar = buffer[434] / 512.0f;
            temp.add(EdgeUtils.twoDigits(workingVar));
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // blank row.
        temp = new Vector(2);
        temp.add(" ");
        temp.add(" ");
        data.add(temp);

        // Cloud Liquid Water.
        temp = new Vector(2);
        temp.add("Cloud Liquid Water");
        if (buffer[437] != -32768) {
            temp.add("" + buffer[437]);
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // Cloud Top Temp.
        temp = new Vector(2);
        temp.add("Cloud Top Temperature");
        if (buffer[438] != -32768) {
            workingVar = buffer[438] / 64.0f;
            if (workingVar == 0f) {
                temp.add("Clear");
            } else if (workingVar == -777f) {
                temp.add("Missing");
            } else {
                temp.add(EdgeUtils.twoDigits(workingVar));
            }
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // Cloud Top Press.
        temp = new Vector(2);
        temp.add("Cloud Top Pressure");
        if (buffer[439] != -32768) {
            // 1250 marks clear and -777 marks missing, the same codes createGraphPlotters replaces
            // with -32768.
            if (buffer[439] == 1250.0f) {
                temp.add("Clear");
            } else if (buffer[439] == -777f) {
                temp.add("Missing");
            } else {
                temp.add("" + buffer[439]);
            }
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // Cloud Amount.
        temp = new Vector(2);
        temp.add("Cloud Amount");
        if (buffer[440] != -32768) {
            workingVar = buffer[440] / 100.0f;
            if (workingVar == 0f) {
                temp.add("Clear");
            } else if (workingVar == -777f) {
                temp.add("Missing");
            } else {
                temp.add(EdgeUtils.twoDigits(workingVar));
            }
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // Aerosol Amount.
        temp = new Vector(2);
        temp.add("Aerosol Amount");
        if (buffer[445] != -32768) {
            workingVar = buffer[445] / 100.0f;
            if (workingVar == -777f) {
                temp.add("Missing");
            } else {
                temp.add(EdgeUtils.twoDigits(workingVar));
            }
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // Total Ozone.
        temp = new Vector(2);
        temp.add("Total Ozone");
        if (buffer[441] != -32768) {
            temp.add("" + buffer[441]);
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // TPW 300-500.
        temp = new Vector(2);
        temp.add("TPW (300mb to 500mb)");
        if (buffer[442] != -32768) {
            workingVar = buffer[442] / 128.0f;
            temp.add(EdgeUtils.twoDigits(workingVar));
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // TPW 500-700.
        temp = new Vector(2);
        temp.add("TPW (500mb to 700mb)");
        if (buffer[443] != -32768) {
            workingVar = buffer[443] / 128.0f;
            temp.add(EdgeUtils.twoDigits(workingVar));
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // TPW 700-1000.
        temp = new Vector(2);
        temp.add("TPW (700mb to 1000mb)");
        if (buffer[444] != -32768) {
            workingVar = buffer[444] / 128.0f;
            temp.add(EdgeUtils.twoDigits(workingVar));
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // blank row.
        temp = new Vector(2);
        temp.add(" ");
        temp.add(" ");
        data.add(temp);

        // Redundancy.
        temp = new Vector(2);
        temp.add("Polar Redundancy Flag");
        if (buffer[446] != -32768) {
            temp.add("" + buffer[446]);
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // Outgoing Longwave Radiation.
        temp = new Vector(2);
        temp.add("Outgoing Longwave Radiation");
        if (buffer[447] != -32768) {
            workingVar = buffer[447] / 10.0f;
            temp.add(EdgeUtils.oneDigit(workingVar));
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // Layer Cooling Rate 10-240.
        temp = new Vector(2);
        temp.add("Layer Cooling Rate (10mb to 240mb)");
        if (buffer[448] != -32768) {
            workingVar = buffer[448] / 1000.0f;
            temp.add(EdgeUtils.twoDigits(workingVar));
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // Layer Cooling Rate 240-500.
        temp = new Vector(2);
        temp.add("Layer Cooling Rate (240mb to 500mb)");
        if (buffer[449] != -32768) {
            workingVar = buffer[449] / 1000.0f;
            temp.add(EdgeUtils.twoDigits(workingVar));
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // Layer Cooling Rate 500-700.
        temp = new Vector(2);
        temp.add("Layer Cooling Rate (500mb to 700mb)");
        if (buffer[450] != -32768) {
            workingVar = buffer[450] / 1000.0f;
            temp.add(EdgeUtils.twoDigits(workingVar));
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // Layer Cooling Rate 700-1000.
        temp = new Vector(2);
        temp.add("Layer Cooling Rate (700mb to 1000mb)");
        if (buffer[451] != -32768) {
            workingVar = buffer[451] / 1000.0f;
            temp.add(EdgeUtils.twoDigits(workingVar));
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // blank row.
        temp = new Vector(2);
        temp.add(" ");
        temp.add(" ");
        data.add(temp);

        // Comparison Flag.
        temp = new Vector(2);
        temp.add("Cloud Comparison Flag");
        if (buffer[452] != -32768) {
            temp.add("" + buffer[452]);
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // Library Search Closeness.
        temp = new Vector(2);
        temp.add("Library Search Closeness (pho)");
        if (buffer[453] != -32768) {
            temp.add("" + buffer[453]);
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // Superadiabatic Level.
        temp = new Vector(2);
        temp.add("Superadiabatic Level");
        if (buffer[454] != -32768) {
            temp.add("" + buffer[454]);
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // Gross Temperature Check.
        temp = new Vector(2);
        temp.add("HIRS/AMSU-A Gross Temp Flag");
        if (buffer[455] != -32768) {
            temp.add("" + buffer[455]);
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // Channel Avail Flag 1.
        temp = new Vector(2);
        temp.add("Channel Avail Flags (HIRS 1-16)");
        if (buffer[456] != -32768) {

            // Convert the value to binary.
            String tempString = Integer.toBinaryString(buffer[456]);

            // Pad to 32 bits and keep the low 16 bits.
            int length = tempString.length();
            // For a negative short, toBinaryString already returns 32 digits because of sign
            // extension, so no padding is added. Either way, substring(16) keeps the low 16 bits:
            // 5 gives 0000000000000101 and -1 gives sixteen 1s.
            for (int i = 0; i < (32 - length); i++) {
                tempString = "0" + tempString;
            }

            tempString = tempString.substring(16);
            temp.add(tempString);
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // Channel Avail Flag 2.
        temp = new Vector(2);
        temp.add("Chan Avail Flags (H17-20, A1-12)");
        if (buffer[457] != -32768) {

            // Convert the value to binary.
            String tempString = Integer.toBinaryString(buffer[457]);

            // Pad to 32 bits and keep the low 16 bits.
            int length = tempString.length();
            for (int i = 0; i < (32 - length); i++) {
                tempString = "0" + tempString;
            }

            tempString = tempString.substring(16);
            temp.add(tempString);
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // Channel Avail Flag 3.
        temp = new Vector(2);
        temp.add("Chan Avail Flags (A13-15, B1-5)");
        if (buffer[458] != -32768) {

            // Convert the value to binary.
            String tempString = Integer.toBinaryString(buffer[458]);

            // Pad to 32 bits and keep the low 16 bits.
            int length = tempString.length();
            for (int i = 0; i < (32 - length); i++) {
                tempString = "0" + tempString;
            }

            tempString = tempString.substring(16);
            temp.add(tempString);
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // blank row.
        temp = new Vector(2);
        temp.add(" ");
        temp.add(" ");
        data.add(temp);

        // AMSU-B Collocated Spot
        temp = new Vector(2);
        temp.add("Collocated AMSU-B Spot Number");
        if (buffer[459] != -32768) {
            temp.add("" + buffer[459]);
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // Ozone Quality.
        temp = new Vector(2);
        temp.add("Ozone Quality Flag");
        if (buffer[470] != -32768) {
            temp.add("" + buffer[470]);
        } else {
            temp.add("not available");
        }
        data.add(temp);

        // blank row.
        temp = new Vector();
        temp.add(" ");
        temp.add(" ");
        data.add(temp);

        // Stability Parameters.
        // Obtain Pressure array.
        float[] pressureArray = this.getPressureLevels();

        // Obtain Temperature array.
        float[] temperatureK = this.getRetrievedTemps();

        // Obtain dewpoints and convert them to mixing ratios.
        float[] moisturePressureArray = this.getMoisturePressureLevels();
        float[] dewpointsC = this.getRetrievedDewpoints();
        float[] mixingRatios = new float[dewpointsC.length];
        // Dewpoints are turned back into mixing ratios on the moisture levels, because Stability
        // is given temperatures on pressureArray and mixing ratios on moisturePressureArray.
        for (int i = 0; i < dewpointsC.length; i++) {
            mixingRatios[i] = EdgeUtils.convertToMixingRatio(moisturePressureArray[i], dewpointsC[i]);
        }

        // Build a Stability object using this info.
        Stability stability = new Stability(pressureArray, temperatureK, moisturePressureArray, mixingRatios);
        String[] parameterArray;
        // Stability parameters 0..32 are requested. Each array holds name, units, value and value
        // units, and the value units are appended only when the value is neither " " nor empty.
        for (int i = 0; i < 33; i++) {
            // Obtain stability parameter name, units, value and value units.
            parameterArray = stability.getStabilityParameter(i);

            Vector newRow = new Vector(2);
            newRow.add(parameterArray[0] + " (" + parameterArray[1] + ")");

            String tempString = parameterArray[2];
            if (!tempString.equals(" ") && !tempString.equals("")) {
                tempString = tempString + " " + parameterArray[3];
            }
            newRow.add(tempString);

            data.add(newRow);
        }

        // Add group data as a component in the form of a table.
        JTable collocationTable = new JTable(data, columnNames);
        collocationTable.setShowHorizontalLines(false);
        collocationTable.setShowVerticalLines(false);
        collocationTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        EdgeUtils.adjustTableColumnPreferredWidths(collocationTable, 10);

        // Create panel to hold table, add to Vector.
        JPanel tablePanel = new JPanel();
        tablePanel.setBackground(Color.white);
        // The table is added without its header, since both column names are blank.
        tablePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        tablePanel.add(collocationTable);
        groupDataVector.add(tablePanel);

        return groupDataVector;
    }

    /**
     * This method builds the level data table, with rows for the retrieval pressure levels
     * and the mandatory levels.
     *
     * @return Vector containing components to be inserted into the dialog for display.
     */
    public Vector buildLevelDataTable() {
        Vector groupDataVector = new Vector();

        JLabel pressureLabel = new JLabel(" ");
        groupDataVector.add(pressureLabel);
        pressureLabel = new JLabel("<html><font size=+1><bold>Level Data</bold></font></html>");
        groupDataVector.add(pressureLabel);

        // Retrieval temperature levels form the base for the table.
        float[] temperatureLevels = this.getPressureLevels();

        // Mandatory levels, which are also the GFS levels.
        float[] mandatoryLevels = new float[]{10f, 20f, 30f, 50f, 70f, 100f, 150f, 200f,
                250f, 300f, 350f, 400f, 450f, 500f,
                550f, 600f, 650f, 700f, 750f, 800f,
                850f, 900f, 950f, 1000f};

        // Combine both level lists without duplicates.
        Vector completeLevelVector = new Vector();
        // The merged list holds boxed Floats, so contains matches only exactly equal values: a
        // retrieval level of 500.0 hides mandatory 500, but 499.99 would not.
        for (int i = 0; i < temperatureLevels.length; i++) {
            completeLevelVector.add(temperatureLevels[i]);
        }

        for (int i = 0; i < mandatoryLevels.length; i++) {
            if (!(completeLevelVector.contains(mandatoryLevels[i]))) {
                completeLevelVector.add(mandatoryLevels[i]);
            }
        }

        float[] allLevels = new float[completeLevelVector.size()];
        for (int i = 0; i < completeLevelVector.size(); i++) {
            allLevels[i] = (Float) completeLevelVector.elementAt(i);
        }

        // Sort this array in ascending order.
        Arrays.sort(allLevels);

        // Column Headers
        Vector columnNames = new Vector();
        columnNames.add("Pressure");
        columnNames.add("Retrieved\nTemperature");
        columnNames.add("First Guess\nTemperature");
        columnNames.add("GFS Fcst\nTemperature");
        columnNames.add("Water Vapor\nMixing Ratio");
        columnNames.add("First Guess\nWVMR");
        columnNames.add("GFS Fcst\nWVMR");

        // Build table.
        Vector data = new Vector();

        // Rows run from lowest to highest pressure. A row can match a retrieval level, a mandatory
        // level or both, and each unmatched column gets a blank cell.
        for (int row = 0; row < allLevels.length; row++) {
            Vector temp = new Vector(7);

            // Find the index of this pressure in the retrieval and mandatory level arrays.
            int tempPresArrayIndex = -32768;
            // -32768 means the row has no such level, and it is checked before any buffer index is
            // formed.
            int gfsPresArrayIndex = -32768;
            for (int i = 0; i < temperatureLevels.length; i++) {
                if (allLevels[row] == temperatureLevels[i]) {
                    tempPresArrayIndex = i;
                }
            }

            for (int i = 0; i < mandatoryLevels.length; i++) {
                if (allLevels[row] == mandatoryLevels[i]) {
                    gfsPresArrayIndex = i;
                }
            }

            temp.add(EdgeUtils.oneDigit(allLevels[row])); // Pressure

            // Result Temp
            if (tempPresArrayIndex != -32768
                    && buffer[44 + tempPresArrayIndex]
                    != -32768) {
                temp.add(EdgeUtils.twoDigits(buffer[44 + tempPresArrayIndex] / 64.0f));
            } else {
                temp.add(" ");
            }

            // Guess Temp
            if (tempPresArrayIndex != -32768
                    && buffer[330 + tempPresArrayIndex]
                    != -32768) {
                temp.add(EdgeUtils.twoDigits(buffer[330 + tempPresArrayIndex] / 64.0f));
            } else {
                temp.add(" ");
            }

            // GFS Temperatures
            if (gfsPresArrayIndex != -32768 &&
                    buffer[126 + gfsPresArrayIndex] != -32768) {
                temp.add(EdgeUtils.twoDigits(buffer[126 + gfsPresArrayIndex] / 64.0f));
            } else {
                temp.add(" ");
            }

            // Result Mixing Ratio; only shown from row 23 on.
            if (row >= 23 && tempPresArrayIndex != -32768 &&
                    buffer[215 + tempPresArrayIndex] != -32768) {
                // Retrieved mixing ratios are read at buffer[215 + level index]. Level index 23
                // maps to buffer[238], the first slot getRetrievedWaterVapor reads. The scaling is
                // the same, ln(value) * 1024.
                float mixingR = (float) Math.exp(buffer[215 + tempPresArrayIndex] / 1024.0);
                temp.add(EdgeUtils.fourDigits(mixingR));
            } else {
                temp.add(" ");
            }

            // Guess Mixing Ratio; only shown from row 23 on.
            if (row >= 23 && tempPresArrayIndex != -32768 &&
                    buffer[349 + tempPresArrayIndex] != -32768) {
                // First guess mixing ratios use the same indexing: level index 23 maps to
                // buffer[372], the start of the range getRetrievedGuessWVapors reads.
                float mixingR = (float) Math.exp(buffer[349 + tempPresArrayIndex] / 1024.0);
                temp.add(EdgeUtils.fourDigits(mixingR));
            } else {
                temp.add(" ");
            }

            // GFS Mixing Ratio; only available from the ninth mandatory level on.
            if (gfsPresArrayIndex >= 8 && gfsPresArrayIndex != -32768 &&
                    buffer[463 + gfsPresArrayIndex] != -32768) {
                // GFS mixing ratios start at the ninth mandatory level, 250 mb. Index 8 maps to
                // buffer[471], the first value getGFSWaterVapor reads.
                float gfsMixingR = (float) Math.exp(buffer[463 + gfsPresArrayIndex] / 1024.0);
                temp.add(EdgeUtils.fourDigits(gfsMixingR));
            } else {
                temp.add(" ");
            }

            data.add(temp);
        }


        JTable pressureTable = new JTable(data, columnNames);
        pressureTable.setShowHorizontalLines(true);
        pressureTable.setShowVerticalLines(true);
        pressureTable.setGridColor(Color.gray);
        pressureTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        MultiLineHeaderRenderer renderer = new MultiLineHeaderRenderer();
        Enumeration e = pressureTable.getColumnModel().getColumns();
        while (e.hasMoreElements()) {
            ((TableColumn) e.nextElement()).setHeaderRenderer(renderer);
        }
        EdgeUtils.adjustTableColumnPreferredWidths(pressureTable, 5);

        // Create panel to hold table and its header, add to Vector.
        JPanel tablePanel = new JPanel();
        tablePanel.setBackground(Color.white);
        tablePanel.setLayout(new BorderLayout());
        // The header is added by hand because the table is not inside a JScrollPane, which would
        // otherwise provide it.
        tablePanel.add(pressureTable.getTableHeader(), BorderLayout.PAGE_START);
        tablePanel.add(pressureTable, BorderLayout.CENTER);

        JPanel tablePanel2 = new JPanel();
        tablePanel2.setBackground(Color.white);
        tablePanel2.setLayout(new FlowLayout(FlowLayout.LEFT));
        tablePanel2.add(tablePanel);
        groupDataVector.add(tablePanel2);
        return groupDataVector;
    }

    /**
     * This method builds the brightness temperature table for the HIRS, AMSU-A and MHS channels.
     *
     * @return Vector containing components to be inserted into the dialog for display.
     */
    public Vector buildBrightnessTemperatureTable() {
        Vector groupDataVector = new Vector();

        JLabel channelLabel = new JLabel(" ");
        groupDataVector.add(channelLabel);
        channelLabel = new JLabel("<html><font size=+1><bold>Brightness Temperatures</bold></font></html>");
        groupDataVector.add(channelLabel);

        // Column Headers
        Vector columnNames = new Vector();
        columnNames.add("Level");
        columnNames.add("Limb Corr\nBTemp");
        columnNames.add("Non-Limb Corr\nBTemp");
        columnNames.add("First Guess\nBTemp");
        columnNames.add("Shrunk\nBTemp");


        // Build table.
        Vector data = new Vector();

        // HIRS channel k (1-20) is at row k-1. Its values are the limb-corrected value at
        // buffer[86 + row], the non-limb-corrected value at buffer[161 + row], the first guess at
        // buffer[391 + row] and the shrunk value at buffer[500 + row], all in 1/64 units. The
        // limb-corrected block continues directly into AMSU-A at buffer[106].
        String[] channelString = new String[]{"HIRS 1", "HIRS 2", "HIRS 3", "HIRS 4", "HIRS 5", "HIRS 6",
                "HIRS 7", "HIRS 8", "HIRS 9", "HIRS 10",
                "HIRS 11", "HIRS 12", "HIRS 13", "HIRS 14",
                "HIRS 15", "HIRS 16", "HIRS 17", "HIRS 18",
                "HIRS 19", "HIRS 20"};

        // Each row. HIRS Channels: 1 - 20.
        for (int row = 0; row < 20; row++) {
            Vector temp = new Vector(5);
            temp.add(channelString[row]);

            // Limb-corrected Brightness Temp
            if (buffer[86 + row]
                    != -32768) {
                temp.add(EdgeUtils.twoDigits(buffer[86 + row] / 64f));
            } else {
                temp.add(" ");
            }

            // Non- Limb-corrected Brightness Temp
            if (buffer[161 + row]
                    != -32768) {
                temp.add(EdgeUtils.twoDigits(buffer[161 + row] / 64f));
            } else {
                temp.add(" ");
            }

            // First Guess Brightness Temp
            if (buffer[391 + row]
                    != -32768) {
                temp.add(EdgeUtils.twoDigits(buffer[391 + row] / 64f));
            } else {
                temp.add(" ");
            }

            // Shrunk Brightness Temp
            if (buffer[500 + row]
                    != -32768) {
                temp.add(EdgeUtils.twoDigits(buffer[500 + row] / 64f));
            } else {
                temp.add(" ");
            }

            data.add(temp);
        }

        // blank row.
        Vector temp = new Vector(5);
        temp.add(" ");
        temp.add(" ");
        temp.add(" ");
        temp.add(" ");
        temp.add(" ");
        data.add(temp);

        // AMSU-A channel k (1-15) is at row k-1. The limb-corrected value is at buffer[106 + row],
        // the non-limb-corrected at buffer[181 + row], the first guess at buffer[411 + row] and
        // the shrunk value at buffer[520 + row].
        String[] messString = new String[]{"AMSU-A 1", "AMSU-A 2", "AMSU-A 3", "AMSU-A 4", "AMSU-A 5",
                "AMSU-A 6", "AMSU-A 7", "AMSU-A 8", "AMSU-A 9", "AMSU-A 10",
                "AMSU-A 11", "AMSU-A 12", "AMSU-A 13", "AMSU-A 14",
                "AMSU-A 15"};

        // Each row. AMSU-A Channels: 1 - 15.
        for (int row = 0; row < 15; row++) {
            temp = new Vector(5);
            temp.add(messString[row]);

            // Limb-corrected Brightness Temp
            if (buffer[106 + row]
                    != -32768) {
                temp.add(EdgeUtils.twoDigits(buffer[106 + row] / 64f));
            } else {
                temp.add(" ");
            }

            // Non- Limb-corrected Brightness Temp
            if (buffer[181 + row]
                    != -32768) {
                temp.add(EdgeUtils.twoDigits(buffer[181 + row] / 64f));
            } else {
                temp.add(" ");
            }

            // First Guess Brightness Temp
            if (buffer[411 + row]
                    != -32768) {
                temp.add(EdgeUtils.twoDigits(buffer[411 + row] / 64f));
            } else {
                temp.add(" ");
            }

            // Shrunk Brightness Temp
            if (buffer[520 + row]
                    != -32768) {
                temp.add(EdgeUtils.twoDigits(buffer[520 + row] / 64f));
            } else {
                temp.add(" ");
            }

            data.add(temp);
        }

        // blank row.
        temp = new Vector(5);
        temp.add(" ");
        temp.add(" ");
        temp.add(" ");
        temp.add(" ");
        temp.add(" ");
        data.add(temp);

        // MHS channel k (1-5) is at row k-1. The limb-corrected value is at buffer[460 + row], the
        // non-limb-corrected at buffer[465 + row] and the shrunk value at buffer[535 + row]. A
        // first guess exists only for channels 3-5, at buffer[310..312].
        String[] collocString = new String[]{"MHS 1", "MHS 2", "MHS 3", "MHS 4", "MHS 5"};

        // Each row. MHS Channels: 1 - 5.
        for (int row = 0; row < 5; row++) {
            temp = new Vector(5);
            temp.add(collocString[row]);

            // Limb-corrected Brightness Temp
            if (buffer[460 + row]
                    != -32768) {
                temp.add(EdgeUtils.twoDigits(buffer[460 + row] / 64f));
            } else {
                temp.add(" ");
            }

            // Non- Limb-corrected Brightness Temp
            if (buffer[465 + row]
                    != -32768) {
                temp.add(EdgeUtils.twoDigits(buffer[465 + row] / 64f));
            } else {
                temp.add(" ");
            }

            // First Guess Brightness Temp, only for channels 3 - 5.
            if ((row >= 2) && (buffer[308 + row]
                    != -32768)) {
                temp.add(EdgeUtils.twoDigits(buffer[308 + row] / 64f));
            } else {
                temp.add(" ");
            }

            // Shrunk Brightness Temp
            if (buffer[535 + row]
                    != -32768) {
                temp.add(EdgeUtils.twoDigits(buffer[535 + row] / 64f));
            } else {
                temp.add(" ");
            }

            data.add(temp);
        }


        JTable pressureTable = new JTable(data, columnNames);
        pressureTable.setShowHorizontalLines(true);
        pressureTable.setShowVerticalLines(true);
        pressureTable.setGridColor(Color.gray);
        pressureTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        MultiLineHeaderRenderer renderer = new MultiLineHeaderRenderer();
        Enumeration e = pressureTable.getColumnModel().getColumns();
        while (e.hasMoreElements()) {
            ((TableColumn) e.nextElement()).setHeaderRenderer(renderer);
        }
        EdgeUtils.adjustTableColumnPreferredWidths(pressureTable, 5);

        // Create panel to hold table and its header, add to Vector.
        JPanel tablePanel = new JPanel();
        tablePanel.setBackground(Color.white);
        tablePanel.setLayout(new BorderLayout());
        tablePanel.add(pressureTable.getTableHeader(), BorderLayout.PAGE_START);
        tablePanel.add(pressureTable, BorderLayout.CENTER);

        JPanel tablePanel2 = new JPanel();
        tablePanel2.setBackground(Color.white);
        tablePanel2.setLayout(new FlowLayout(FlowLayout.LEFT));
        tablePanel2.add(tablePanel);
        groupDataVector.add(tablePanel2);
        return groupDataVector;
    }

    /***
     * Writes this record out to the output stream as a HashMap of its instance variables.
     * @param objectOutput ObjectOutput stream to write to.
     * @throws IOException If there is a problem writing all of the data out.
     */
    @Override
    public void writeExternal(ObjectOutput objectOutput) throws IOException {
        // The record is saved as one HashMap keyed by field name, and readExternal looks up the
        // same keys, so a key renamed on only one side silently drops that field. The streams and
        // extraction buffers are not saved. A restored record can filter and plot from the named
        // files, which must still exist, but cannot continue an extraction.
        HashMap v = new HashMap();
        v.put("window_name", this.window_name);
        v.put("data_group_name", this.data_group_name);
        v.put("group_number", this.group_number);
        v.put("data_group_type", this.data_group_type);
        v.put("is_baseline_group", this.is_baseline_group);
        v.put("contains_data", this.contains_data);
        v.put("buffer", this.buffer);
        v.put("contains_data_filename", this.contains_data_filename);
        v.put("date_filename", this.date_filename);
        v.put("time_filename", this.time_filename);
        v.put("lat_filename", this.lat_filename);
        v.put("lon_filename", this.lon_filename);
        v.put("qc_filename", this.qc_filename);
        v.put("terrain_filename", this.terrain_filename);
        v.put("daynight_filename", this.daynight_filename);
        v.put("cloud_filename", this.cloud_filename);
        v.put("number_of_records", this.number_of_records);
        v.put("buffer_index", this.buffer_index);
        v.put("display_record", this.display_record);
        v.put("availability_bit_set", this.availability_bit_set);
        v.put("qc_bit_set", this.qc_bit_set);
        v.put("terrain_bit_set", terrain_bit_set);
        v.put("daynight_bit_set", daynight_bit_set);
        v.put("cloud_bit_set", cloud_bit_set);

        objectOutput.writeObject(v);
    }

    /***
     * Reads the stream and builds this object from a previously output object.
     * @param objectInput ObjectInput stream to read.
     * @throws IOException If there is a problem reading the object from the InputStream
     */
    @Override
    public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {

        // A missing key leaves its field at the constructor default, so a stream without some
        // entries still loads. Filter sets restored as null are rebuilt on the next
        // decideWhichToDisplay call.
        HashMap v = (HashMap) objectInput.readObject();

        if (v.containsKey("window_name")) {
            this.window_name = (String) v.get("window_name");
        }

        if (v.containsKey("data_group_name")) {
            this.data_group_name = (String) v.get("data_group_name");
        }

        if (v.containsKey("group_number")) {
            this.group_number = (int) v.get("group_number");
        }

        if (v.containsKey("data_group_type")) {
            this.data_group_type = (int) v.get("data_group_type");
        }

        if (v.containsKey("is_baseline_group")) {
            this.is_baseline_group = (boolean) v.get("is_baseline_group");
        }

        if (v.containsKey("contains_data")) {
            this.contains_data = (boolean) v.get("contains_data");
        }

        if (v.containsKey("buffer")) {
            this.buffer = (short[]) v.get("buffer");
        }

        if (v.containsKey("contains_data_filename")) {
            this.contains_data_filename = (String) v.get("contains_data_filename");
        }

        if (v.containsKey("date_filename")) {
            this.date_filename = (String) v.get("date_filename");
        }

        if (v.containsKey("time_filename")) {
            this.time_filename = (String) v.get("time_filename");
        }

        if (v.containsKey("lat_filename")) {
            this.lat_filename = (String) v.get("lat_filename");
        }

        if (v.containsKey("lon_filename")) {
            this.lon_filename = (String) v.get("lon_filename");
        }

        if (v.containsKey("qc_filename")) {
            this.qc_filename = (String) v.get("qc_filename");
        }

        if (v.containsKey("terrain_filename")) {
            this.terrain_filename = (String) v.get("terrain_filename");
        }

        if (v.containsKey("daynight_filename")) {
            this.daynight_filename = (String) v.get("daynight_filename");
        }

        if (v.containsKey("cloud_filename")) {
            this.cloud_filename = (String) v.get("cloud_filename");
        }

        if (v.containsKey("number_of_records")) {
            this.number_of_records = (int) v.get("number_of_records");
        }

        if (v.containsKey("buffer_index")) {
            this.buffer_index = (int) v.get("buffer_index");
        }

        if (v.containsKey("display_record")) {
            this.display_record = (BitSet) v.get("display_record");
        }

        if (v.containsKey("availability_bit_set")) {
            this.availability_bit_set = (BitSet) v.get("availability_bit_set");
        }

        if (v.containsKey("qc_bit_set")) {
            this.qc_bit_set = (BitSet) v.get("qc_bit_set");
        }

        if (v.containsKey("terrain_bit_set")) {
            this.terrain_bit_set = (BitSet) v.get("terrain_bit_set");
        }

        if (v.containsKey("daynight_bit_set")) {
            this.daynight_bit_set = (BitSet) v.get("daynight_bit_set");
        }

        if (v.containsKey("cloud_bit_set")) {
            this.cloud_bit_set = (BitSet) v.get("cloud_bit_set");
        }
    }

}
