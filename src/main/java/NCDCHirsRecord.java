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
 * Holds one 100-short record plus per-group extraction state. The whole run's date, time,
 * latitude, longitude, QC and has-data values are spooled to six temporary files, one slot per
 * record in record order, so memory stays flat however many records there are.
 */
public class NCDCHirsRecord extends DataGroup implements Externalizable {

    static final long serialVersionUID = 1L;
    private int class_version = 1;
    private String window_name;
    private String data_group_name;
    private int group_number;
    private int data_group_type;
    private boolean is_baseline_group;
    private boolean contains_data;
    private short[] buffer;

    // used for data extraction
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
    private int number_of_records;
    private int buffer_index;
    private short[] contains_data_buffer;
    private int[] date_buffer;
    private int[] time_buffer;
    private float[] lat_buffer;
    private float[] lon_buffer;
    private short[] qc_buffer;
    private BitSet display_record;
    private BitSet availability_bit_set;
    private BitSet qc_bit_set;

    /**
     * This many records are held in memory per file before flushing. It also sets the chunk size
     * used when the files are read back.
     */
    private static final int BUFFER_SIZE = 100; // number of records to buffer before writing the data to the temporary files

    // flags for passing to decideWhichToDisplay()
    public final static int ALL = 0;
    public final static int AVAILABILITY = 1;
    public final static int QC = 2;

    // pressure level to use for the top of the moisture profile
    private final static float TOP_MOISTURE_PRESSURE = 0;

    /**
     * Construct an NCDCHirsRecord with an array of elements being the values for each element in the data group. This is for
     * the case when a data group is a user-created data group.
     */
    public NCDCHirsRecord(short[] values, String data_group_name, int data_group_type) {
        this.data_group_name = data_group_name;
        this.data_group_type = data_group_type;
    }

    /**
     * Construct an NCDCHirsRecord with the given name and any other information needed. This is called when data groups are
     * created in the plotter and used for extracting the data.
     */
    public NCDCHirsRecord(String window_name, int group_number, String data_group_name, int data_group_type) {
        // group_number 0 marks the baseline group, the one other groups are collocated to.
        contains_data = false;
        this.window_name = window_name;
        this.group_number = group_number;
        this.data_group_name = data_group_name;
        this.data_group_type = data_group_type;
        if (group_number == 0) is_baseline_group = true;
    }

    public NCDCHirsRecord() {
        contains_data = false;
    }


    /**
     * This is called at the beginning of extracting data. This is used to enable any data to be saved in temporary files so
     * that a large amount of memory is not needed.
     * @param number_of_records the number of data records saved in the pdisp files
     */
    public void prepareForDataExtraction(int number_of_records) {
        // Must be called before extractData and decideWhichToDisplay. It creates the files, the
        // write buffers and display_record that those methods use.
        this.number_of_records = number_of_records;
        // set up temporary files
        try {
            String dir = (System.getProperty("user.dir") + System.getProperty("file.separator") +
                          "pdisp_dir" + System.getProperty("file.separator"));
            // Files are named from the window name and group number. Two groups sharing both would
            // overwrite each other's data. The pdisp_dir directory must already exist under the
            // working directory, otherwise opening fails and only a stack trace is printed.
            contains_data_filename = (dir + window_name + "_" + group_number + "_containsdata.tmp");
            contains_data_file = new FileOutputStream(contains_data_filename);
            date_filename = (dir + window_name + "_" + group_number + "_date.tmp");
            date_file = new FileOutputStream(date_filename);
            time_filename = (dir + window_name + "_" + group_number + "_time.tmp");
            time_file = new FileOutputStream(time_filename);
            lat_filename = (dir + window_name + "_" + group_number + "_latitude.tmp");
            lat_file = new FileOutputStream(lat_filename);
            lon_filename = (dir + window_name + "_" + group_number + "_longitude.tmp");
            lon_file = new FileOutputStream(lon_filename);
            qc_filename = (dir + window_name + "_" + group_number + "_qc.tmp");
            qc_file = new FileOutputStream(qc_filename);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // set up buffers
        contains_data_buffer = new short[BUFFER_SIZE];
        date_buffer = new int[BUFFER_SIZE];
        time_buffer = new int[BUFFER_SIZE];
        lat_buffer = new float[BUFFER_SIZE];
        lon_buffer = new float[BUFFER_SIZE];
        qc_buffer = new short[BUFFER_SIZE];
        // Every slot starts as "no data". The has-data flag starts at 0 and all other fields start
        // at their missing value.
        short missing_short = EdgeUtils.missing_short;
        Arrays.fill(contains_data_buffer, (short)0);
        Arrays.fill(date_buffer, EdgeUtils.missing_int);
        Arrays.fill(time_buffer, EdgeUtils.missing_int);
        Arrays.fill(lat_buffer, EdgeUtils.missing_float);
        Arrays.fill(lon_buffer, EdgeUtils.missing_float);
        Arrays.fill(qc_buffer, missing_short);
        buffer_index = 0;
        // set up display record
        display_record = new BitSet(this.number_of_records);
    }

    /**
     * This is called once per record and allows the group to extract data and store it in files.
     */
    public void extractData(DataInputStream stream, boolean byte_swap) {

        // read in the data
        buffer = new short[100];
        // Exactly 100 shorts (200 bytes) are consumed per record. This keeps the stream positioned
        // at the start of the next record.
        for (int i = 0; i < buffer.length; i++) {
            try {
                buffer[i] = stream.readShort();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (byte_swap) buffer[i] = EdgeUtils.shortByteSwap(buffer[i]);
        }
        // determine whether it has data
        boolean has_data = false;
        // Stops at the first non-missing word. One present value is enough to count the record as
        // having data.
        for (int i = 0; !has_data && i < buffer.length; i++) {
            if (buffer[i] != EdgeUtils.missing_short) has_data = true;
        }
        // add the data to the buffers
        if (!has_data) {
            // A record with every word missing still uses a slot. The has-data buffer keeps its 0
            // and the others keep their missing fill, which keeps file offset N equal to record N
            // for the BitSets built later.
            buffer_index++;  // leave the buffer value as missing
        } else {
            contains_data_buffer[buffer_index] = 1;
            date_buffer[buffer_index] = getDate();
            time_buffer[buffer_index] = getTime();
            lat_buffer[buffer_index] = getLatitude();
            lon_buffer[buffer_index] = getLongitude();
            // The raw QC word is stored unchanged. The display and auto-Vstat filters match on its
            // exact values 0-3 or missing.
            qc_buffer[buffer_index] = buffer[19];
            buffer_index++;
        }
        // write buffers to file if necessary
        if (buffer_index >= BUFFER_SIZE) {
            // The buffers are flushed after every BUFFER_SIZE records and then refilled with the
            // same defaults as prepareForDataExtraction. Slots that are not overwritten afterwards
            // must read as no-data and missing.
            writeExtractedData();
            short missing_short = EdgeUtils.missing_short;
            Arrays.fill(contains_data_buffer, (short)0);
            Arrays.fill(date_buffer, EdgeUtils.missing_int);
            Arrays.fill(time_buffer, EdgeUtils.missing_int);
            Arrays.fill(lat_buffer, EdgeUtils.missing_float);
            Arrays.fill(lon_buffer, EdgeUtils.missing_float);
            Arrays.fill(qc_buffer, missing_short);
        }
    }

    /**
     * Writes the first buffer_index entries of each buffer to its file. Shorts take 2 bytes and
     * ints or floats take 4, all big-endian through DataOutputStream, and the readers rely on that
     * width. buffer_index is reset only after all six writes succeed.
     */
    private void writeExtractedData() {
        try {
            // write contains data
            ByteArrayOutputStream byte_array = new ByteArrayOutputStream();
            DataOutputStream data_out = new DataOutputStream(byte_array);
            for (int i = 0; i < buffer_index; i++) {
                data_out.writeShort(contains_data_buffer[i]);
            }
            byte[] buffer_stream = byte_array.toByteArray();
            contains_data_file.write(buffer_stream);
            // write date
            byte_array = new ByteArrayOutputStream();
            data_out = new DataOutputStream(byte_array);
            for (int i = 0; i < buffer_index; i++) {
                data_out.writeInt(date_buffer[i]);
            }
            buffer_stream = byte_array.toByteArray();
            date_file.write(buffer_stream);
            // write time
            byte_array = new ByteArrayOutputStream();
            data_out = new DataOutputStream(byte_array);
            for (int i = 0; i < buffer_index; i++) {
                data_out.writeInt(time_buffer[i]);
            }
            buffer_stream = byte_array.toByteArray();
            time_file.write(buffer_stream);
            // write latitude
            byte_array = new ByteArrayOutputStream();
            data_out = new DataOutputStream(byte_array);
            for (int i = 0; i < buffer_index; i++) {
                data_out.writeFloat(lat_buffer[i]);
            }
            buffer_stream = byte_array.toByteArray();
            lat_file.write(buffer_stream);
            // write longitude
            byte_array = new ByteArrayOutputStream();
            data_out = new DataOutputStream(byte_array);
            for (int i = 0; i < buffer_index; i++) {
                data_out.writeFloat(lon_buffer[i]);
            }
            buffer_stream = byte_array.toByteArray();
            lon_file.write(buffer_stream);
            // write qc
            byte_array = new ByteArrayOutputStream();
            data_out = new DataOutputStream(byte_array);
            for (int i = 0; i < buffer_index; i++) {
                data_out.writeShort(qc_buffer[i]);
            }
            buffer_stream = byte_array.toByteArray();
            qc_file.write(buffer_stream);

            buffer_index = 0;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when there are no more data records to send to the data group.
     */
    public void finishDataExtraction() {
        buffer_index++; // take account for the filled buffer
        writeExtractedData();
        contains_data_buffer = null;
        date_buffer = null;
        time_buffer = null;
        lat_buffer = null;
        lon_buffer = null;
        qc_buffer = null;
        try {
            contains_data_file.close();
            date_file.close();
            time_file.close();
            lat_file.close();
            lon_file.close();
            qc_file.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Creates plotters to be placed on the map panel.
     * @param panel the data group panel that this data group is setting up what to show
     * @returns a Vector of map plotters to be added to the map panel
     */
    public Vector createMapPlotters(DataGroupPanel panel) {
        NCDCHirsGroupPanel group_panel = (NCDCHirsGroupPanel) panel;
        Vector plotters = new Vector();
        // The baseline group is always plotted. Other groups are plotted only when location
        // display is on. In both cases, the group name is used as the label only when showing
        // satellite names is on.
        if (is_baseline_group) {
            String label = "";
            if (group_panel.getShowSatName()) {
                label = getGroupDescription(); // add in the group name
            }
            PdispLocationPlotter baseline_plotter = new PdispLocationPlotter(lat_filename, lon_filename, Color.black, label, number_of_records, is_baseline_group);
            baseline_plotter.setGroupNumber(group_number);
            plotters.add(baseline_plotter);
        } else if (group_panel.getShowLocation()) {
            String label = getGroupDescription(); // add in the group name
            if (!group_panel.getShowSatName()) label = ""; // remove the group name
            PdispLocationPlotter plotter = new PdispLocationPlotter(lat_filename, lon_filename, Color.black, label, number_of_records, is_baseline_group);
            plotter.setGroupNumber(group_number);
            plotters.add(plotter);
        }
        return plotters;
    }

    /**
     * Creates plotters to be placed on the graph panel.
     * @param panel the data group panel that this data group is setting up what to show
     * @returns an Vector of graph plotters to be added to the graph panel
     */
    public Vector createGraphPlotters(DataGroupPanel panel) {
        // Returns an empty Vector rather than null, so callers can iterate without checking.
        return new Vector(); // this data group only uses the map panel
    }

    /**
     * This turns on all items so that nothing is set to not be displayed
     */
    public void turnAllCollocationsOn() {
        // Does nothing before extraction has set up display_record. After it runs, each cached
        // filter matches the "everything on" state, so a later decideWhichToDisplay for one field
        // keeps the others on.
        if (display_record != null) {
            // override any previous changes due to decideWhichToDisplay()
            // also including the baseline values so all are consistent
            display_record.clear();
            display_record.flip(0, number_of_records);
            // The baseline group's availability is rebuilt with default settings. This still hides
            // its 0 has-data records, as doAvailabilityCheck forces it to.
            if (is_baseline_group) {
                doAvailabilityCheck(null);
            } else {
                availability_bit_set = new BitSet(number_of_records);
                availability_bit_set.clear();
                availability_bit_set.flip(0, number_of_records);
            }
            qc_bit_set = new BitSet(number_of_records);
            qc_bit_set.clear();
            qc_bit_set.flip(0, number_of_records);
        }
    }

    /**
     * Decides which items to display.
     * @param field_that_changed specifies which field changed, using the ALL, AVAILABILITY and QC constants
     * @param panel the data group panel that this data group is setting up what to show
     * @return a BitSet with true indicating to display that index, and false indicating not to display it
     */
    public BitSet decideWhichToDisplay(int field_that_changed, DataGroupPanel panel) {
        // Only the cached BitSet for the changed field is discarded and rebuilt from its file. Any
        // other cached set is reused. A field code other than ALL, AVAILABILITY or QC rebuilds
        // only sets that are still null.
        NCDCHirsGroupPanel group_panel = (NCDCHirsGroupPanel) panel;
        // decide what to actually do
        switch(field_that_changed) {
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
        // figure out whether to do a refresh on all fields
        if (availability_bit_set == null) {
            doAvailabilityCheck(group_panel);
        }
        if (qc_bit_set == null) {
            doQCCheck(group_panel);
        }
        // combine all of the BitSets together into a single BitSet
        display_record.clear();
        // Starts from all records on and ANDs in each filter, so a record is shown only if every
        // filter passes. display_record must already exist, which means prepareForDataExtraction
        // or readExternal must have run first.
        display_record.flip(0, number_of_records);
        display_record.and(availability_bit_set);
        display_record.and(qc_bit_set);
        return display_record;
    }

    // check whether to display each record due to the availability settings
    private void doAvailabilityCheck(NCDCHirsGroupPanel group_panel) {
        // A null panel means both settings are on. This is the default that turnAllCollocationsOn
        // uses.
        boolean[] availability;
        if (group_panel != null) {
            availability = group_panel.getAvailabilitySettings();
        } else {
            availability = new boolean[2];
            Arrays.fill(availability, true);
        }
        availability_bit_set = new BitSet(number_of_records);
        boolean show_cloudy = availability[0];
        boolean show_clear = availability[1];
        // The baseline group never shows records with a 0 has-data value. This applies even when
        // both settings are on or no panel is given, so the fast path below is never taken for the
        // baseline group.
        if (is_baseline_group) show_clear = false; // make sure don't accidently display all locations as clear
        // no need to go through each record if displaying all cloudy and clear uncollocated values
        if (show_cloudy && show_clear) {
            availability_bit_set.clear();
            availability_bit_set.flip(0, number_of_records);
        } else {
            try {
                DataInputStream file = new DataInputStream(new FileInputStream(contains_data_filename));
                int count = 0;
                while (count < number_of_records) {
                    // break up the checking because of possibly large data
                    int size = BUFFER_SIZE;
                    // The file is read in chunks of at most BUFFER_SIZE shorts. The last chunk is
                    // the remainder: with 250 records, the chunks are 100, 100 and 50. If the file
                    // is short, readFully throws EOFException, and bits not yet set stay false,
                    // which hides those records.
                    if (count + BUFFER_SIZE > number_of_records) {
                        size = number_of_records - count;
                    }
                    byte[] buffer = new byte[size * 2]; // 2 bytes in a short
                    file.readFully(buffer);
                    DataInputStream stream = new DataInputStream(new ByteArrayInputStream(buffer));
                    for (int i = 0; i < size; i++) {
                        short contains_data = stream.readShort();
                        boolean display_value = true;
                        // A missing has-data value always hides the record. A value of 1 is
                        // governed by the first setting and a value of 0 by the second.
                        if (contains_data == EdgeUtils.missing_short) display_value = false;
                        if (!show_cloudy && contains_data == 1) display_value = false;
                        if (!show_clear && contains_data == 0) display_value = false;
                        availability_bit_set.set(count, display_value);
                        count++;
                    }
                }
                file.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // checks to see whether each record needs to be displayed with respect to the selected QC values
    private void doQCCheck(NCDCHirsGroupPanel group_panel) {
        // The panel must not be null here. Index 0-3 of the settings matches QC values 0-3, and
        // index 4 matches missing.
        boolean[] qc_value = group_panel.getQCSettings();
        qc_bit_set = new BitSet(number_of_records);
        // no need to go through each record if displaying all QC values
        if (qc_value[0] && qc_value[1] && qc_value[2] && qc_value[3] && qc_value[4]) {
            qc_bit_set.clear();
            qc_bit_set.flip(0, number_of_records);
        } else {
            try {
                // record the value if the QC is good, bad, and missing
                DataInputStream file = new DataInputStream(new FileInputStream(qc_filename));
                int count = 0;
                while (count < number_of_records) {
                    // break up the checking because of possibly large data
                    int size = BUFFER_SIZE;
                    if (count + BUFFER_SIZE > number_of_records) {
                        size = number_of_records - count;
                    }
                    byte[] buffer = new byte[size * 2]; // 2 bytes in a short
                    file.readFully(buffer);
                    DataInputStream stream = new DataInputStream(new ByteArrayInputStream(buffer));
                    for (int i = 0; i < size; i++) {
                        short qc = stream.readShort();
                        boolean display_value = true;
                        if (qc_value[0] == false && qc == 0) display_value = false;
                        if (qc_value[1] == false && qc == 1) display_value = false;
                        if (qc_value[2] == false && qc == 2) display_value = false;
                        if (qc_value[3] == false && qc == 3) display_value = false;
                        // QC values outside 0-3 that are not missing are never hidden by these
                        // settings.
                        if (qc_value[4] == false && qc == EdgeUtils.missing_short) display_value = false;
                        qc_bit_set.set(count, display_value);
                        count++;
                    }
                }
                file.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Auto Vstat's this single sat.
     * @param search_type the type of search being done
     * @param surface whether to search on surface profiles
     * @param mid_level whether to search on mid-level profiles
     * @param upper_level whether to search on top-level profiles
     * @param low_level_moisture whether to search on low-level moisture profiles
     * @return a BitSet where a single record is one run of VStat
     */
    public BitSet decideWhichToUseForAutoVstat(int search_type, boolean surface, boolean mid_level, boolean upper_level, boolean low_level_moisture) {
        // Starts with every record selected. The QC file is read only when at least one of surface
        // or mid_level is off.
        BitSet b = new BitSet(number_of_records);
        b.clear();
        b.flip(0, number_of_records);
        // check quality flag
        if (!surface || !mid_level) {
            try {
            DataInputStream file = new DataInputStream(new FileInputStream(qc_filename));
                int count = 0;
                while (count < number_of_records) {
                    // break up the checking because of possibly large data
                    int size = BUFFER_SIZE;
                    if (count + BUFFER_SIZE > number_of_records) {
                        size = number_of_records - count;
                    }
                    byte[] buffer = new byte[size * 2]; // 2 bytes in a short
                    file.readFully(buffer);
                    DataInputStream stream = new DataInputStream(new ByteArrayInputStream(buffer));
                    for (int i = 0; i < size; i++) {
                        short qc = stream.readShort();
                        // QC 0 or 1 drops a record only when surface is off, and QC 2 or 3 drops
                        // it only when mid_level is off. Any other QC value keeps the record.
                        if ((qc == 0 || qc == 1) && !surface) { b.set(count, false); }
                        if ((qc == 2 || qc == 3) && !mid_level) { b.set(count, false); }
                        count++;
                    }
                }
                file.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return b;
    }

    /**
     * Adds the data of the current buffer or record using the DataInputStream that contains it.
     */
    public void addDataBuffer( DataInputStream stream, boolean byte_swap ) {
        // Loads a single record into buffer for the per-record getters. It reads the same 100
        // shorts as extractData, but writes nothing to the temporary files.
        buffer = new short[100];
        for (int i = 0; i < buffer.length; i++) {
            try {
                buffer[i] = stream.readShort();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (byte_swap) buffer[i] = EdgeUtils.shortByteSwap(buffer[i]);
        }
        // Recomputed for every record, so a record with every word missing clears the flag set by
        // the previous record.
        contains_data = false;
        for (int i = 0; i < 100; i++) {
            if (buffer[i] != EdgeUtils.missing_short) contains_data = true;
        }
    }

    /**
     * Whether the group contains any meaningful data.
     */
    public boolean containsData() {
        return contains_data;
    }

    /**
     * Sets whether this is the first file loaded, which is the baseline to collocate to.
     */
    public void setIsBaselineGroup(boolean b) {
        is_baseline_group = b;
    }

    /**
     * The type of data group this is.
     */
    public int getGroupType() {
        return data_group_type;
    }

    /**
     * Returns a string description of the data group.
     */
    public String getGroupDescription() {
        return data_group_name;
    }

    /**
     * Allows returning any additional information about the data group, such as a time period covered.
     * This is useful for data groups that handle multiple different times of data.
     */
    public String getExtraGroupInfo() {
        return "";
    }

    /**
     * Returns a lat value for the currently extracted record.
     */
    public float getLatitude() {
        float lat = EdgeUtils.missing_float;
        // Latitude and longitude are stored in 1/128 degree units, so a raw 4480 gives 35.0. A
        // missing raw word maps to the missing float, not to 0.
        if (buffer[3] != EdgeUtils.missing_short) lat = (float) (buffer[3] / 128.0F);
        return lat;
    }

    /**
     * Returns a lon value for the currently extracted record.
     */
    public float getLongitude() {
        float lon = EdgeUtils.missing_float;
        if (buffer[4] != EdgeUtils.missing_short) lon = (float) (buffer[4] / 128.0F);
        return lon;
    }
    
    /**
     * Returns the currently extracted record in a String that will be displayed directly to users.
     * It should be formated to be read by people.
     */
    public String getDateString() {
        short year = buffer[5];
        // buffer[6] packs month and day. 315 gives month 3 and day 15, and the output reads
        // "3/15/<year>". Only the day is zero-padded, so 1205 gives "12/05/<year>".
        int month = buffer[6] / 100;
        int day_of_month = buffer[6] % 100;
        String date = "" + month + "/";
        if (day_of_month < 10) date += "0";
        date += day_of_month + "/" + year;
        return date;
    }

    /**
     * Returns the calendar date for the currently extracted record.  It can be used in sorting and when another
     * String representation of date and time is needed.   The date is returned in the format yyyymmdd.
     */
    public int getDate() {
        int date = 0;
        if (buffer[5] == EdgeUtils.missing_short || buffer[6] == EdgeUtils.missing_short) {
            date = EdgeUtils.missing_int;
        } else {
            // The year sits in buffer[5], and month*100+day sits in buffer[6]. year*10000 + 1231
            // therefore gives yyyy1231, a sortable yyyymmdd value. If either word is missing, the
            // result is the missing int.
            date = buffer[5] * 10000 + buffer[6];
        }
        return date;
    }
    
    /**
     * Returns the time for the currently extracted record in a String that will be displayed directly to users.
     * It should be formated to be read by people.
     */
    public String getTimeString() {
        // Minute and second are both unpacked from buffer[8]. An hour of 9 with 3045 displays as
        // "09:30:45".
        int hour = buffer[7] % 100;
        int minute = buffer[8] / 100;
        int second = buffer[8] % 100;
        String time = "" + hour + ":";
        if (hour < 10) { time = "0" + time; }
        if (minute < 10) { time += ("0" + minute + ":"); }
        else { time += (minute + ":"); }
        if (second < 10) { time += ("0" + second); }
        else { time += second; }
        return time;
    }

    /**
     * Returns the time for the currently extracted record.  It can be used in sorting and when another
     * String representation of date and time is needed.   The time is returned in the format rightmostsixdigits,
     * with the first 2 digits representing hours, the next 2 minutes, and the last 2 seconds.
     */
    public int getTime() {
        int time = 0;
        if (buffer[7] == EdgeUtils.missing_short || buffer[8] == EdgeUtils.missing_short) {
            time = EdgeUtils.missing_int;
        } else {
            // buffer[7] holds the hour, and only its last two digits are kept. buffer[8] holds
            // minute*100+second. An hour of 12 with 3045 gives 123045 (hhmmss).
            time = buffer[7]%100 * 10000 + buffer[8];
        }
        return time;
    }

    /**
     * Returns whether it is a sea record or land record for the currently extracted record in ints used by NARCS:
     * 1 for sea and 0 for land
     * 1 or 0:  sea or land record
     * -32768: missing
     * @return the data code as defined by NARCS
     */
    public int getSeaNonSea() {
        // Always missing: this record type gives no sea or land code.
        return EdgeUtils.missing_int;
    }

    /**
     * Returns a boolean of whether the qc flag is good for the currently extracted record (true means is good).
     */
    public boolean getQCFlag() {
        // QC values 2 and 3 are bad. Missing, 0, 1 and any other value count as good.
        boolean good = true;
        if (buffer[19] == 2 || buffer[19] == 3) good = false;
        return good;
    }
    
    /**
     * Returns a very detailed quality value that only applies to this satellite.
     * It is -32768 for missing, 0 for clear-sky, and 1 for cloudy.
     */
    public short getQCValue() {
        // This collapses the raw QC word into three outcomes. 0 and 1 become 0, missing stays
        // missing, and every other value (2, 3 or anything else) becomes 1.
        int qc = 1;
        if (buffer[19] == EdgeUtils.missing_short) {
            qc = EdgeUtils.missing_short;
        } else if (buffer[19] == 0 || buffer[19] == 1) {
            qc = 0;
        }
        return (short)qc;
    }

    /**
     * Returns a NarcsData instance for the currently extracted record.
     */
    public NarcsData getDataForNarcs(int profiles_to_use[]) {
        float latitude = getLatitude();
        float longitude = getLongitude();
        String leoOrGeo = null;
        int observationTime = EdgeUtils.missing_int;
        int altitude = EdgeUtils.missing_int;
        // There is one QC entry per requested profile, and all share the record's QC. Entries are
        // 0 when getQCValue is 0 or missing, and 1 otherwise.
        int[] qc = new int[profiles_to_use.length]; // determine whether good or not
        if (getQCValue() == 0 || getQCValue() == EdgeUtils.missing_short) {
            Arrays.fill(qc, 0);
        } else {
            Arrays.fill(qc, 1);
        }
        float surface_pressure = getSurfacePressure();
        // set the profiles
        Vector temperature = new Vector();
        Vector moisture = new Vector();
        Profile[] temperature_profiles = getTemperatureProfiles();
        Profile[] moisture_profiles = getWaterVaporProfiles();
        for (int i = 0; i < profiles_to_use.length; i++) {
            if (profiles_to_use[i] == 1) {
                temperature.add(temperature_profiles[0]);
                moisture.add(moisture_profiles[0]);
            } else if (profiles_to_use[i] == 0) {
                temperature.add(temperature_profiles[0]);
                moisture.add(moisture_profiles[0]);
            } else {
                temperature.add(null);
                moisture.add(null);
            }
        }
        // make the NARCS data
        return new NarcsData(contains_data, getQCFlag(), 
                             latitude, longitude, leoOrGeo, observationTime, altitude, qc, surface_pressure, 
                             profiles_to_use, temperature, moisture);
    }

    /**
     * Returns a NarcsData instance for the currently extracted record.
     */
    public NarcsData getDataForNarcs() {
        int profiles_to_use[] = getProfileTypes();
        float latitude = getLatitude();
        float longitude = getLongitude();
        int date = getDate();
        int time = getTime();
        String leoOrGeo = null;
        int observationTime = EdgeUtils.missing_int;
        int altitude = EdgeUtils.missing_int;
        int type = EdgeUtils.missing_int;
        // The same QC mapping as the overload above. Profile types come from getProfileTypes,
        // which always holds the single type 1.
        int[] qc = new int[profiles_to_use.length]; // determine whether good or not
        if (getQCValue() == 0 || getQCValue() == EdgeUtils.missing_short) {
            Arrays.fill(qc, 0);
        } else {
            Arrays.fill(qc, 1);
        }
        float surface_pressure = getSurfacePressure();
        float tpw = getTPW();
        // set the profiles
        Vector temperature = new Vector();
        Vector moisture = new Vector();
        Profile[] temperature_profiles = getTemperatureProfiles();
        Profile[] moisture_profiles = getWaterVaporProfiles();
        for (int i = 0; i < profiles_to_use.length; i++) {
            if (profiles_to_use[i] == 1) {
                temperature.add(temperature_profiles[0]);
                moisture.add(moisture_profiles[0]);
            } else if (profiles_to_use[i] == 0) {
                temperature.add(temperature_profiles[0]);
                moisture.add(moisture_profiles[0]);
            } else {
                temperature.add(null);
                moisture.add(null);
            }
        }
        // make the NARCS data
        return new NarcsData(contains_data, getQCFlag(), 
                             latitude, longitude, date, time, leoOrGeo, observationTime, altitude, type, qc, surface_pressure, 
                             profiles_to_use, temperature, moisture, tpw);
    }

    // returns the surface pressure
    private float getSurfacePressure() {
        float p = EdgeUtils.missing_float; 
        // Surface pressure is stored in tenths, so a raw 10132 gives 1013.2. Many level getters
        // compare against this value to blank out below-ground levels. When it is missing, no
        // level is blanked.
        if (buffer[20] != EdgeUtils.missing_short) p = buffer[20] / 10.0F;
        return p;
    }

    /**
     * Returns the names of the profiles that can be used.
     * @return the names of the profiles that can returned
     */
    public String[] getProfileNames() {
        String[] profiles = new String[1];
        profiles[0] = getGroupDescription();
        return profiles;
    }

    /**
     * Returns the profiles that can currently be used.  Use the profile type codes in the Utils class to distinguish between the profiles.
     * @return an array of the profile types that can be used
     */
    public int[] getProfileTypes() {
        // A single profile of type 1 only. The arrays from getProfileNames and
        // getProfileHasUncertaintyFlags are sized to match.
        int[] types = new int[1];
        types[0] = 1;
        return types;
    }

    /**
     * Returns for each profile whether it has uncertainty flags set or not.
     * Uncertainty flags are not required.
     * @return an array of booleans indicating whether the profile has uncertainty values
     */
    public boolean[] getProfileHasUncertaintyFlags() {
        boolean[] profiles = new boolean[getProfileTypes().length];
        profiles[0] = false;
        return profiles;
    }

    /**
     * Returns for each profile whether it has distribution id flags set or not.
     * If there is no uncertainty value for a datapoint in the profile, it is tested against
     * the real profile using the normal distribution curve.  The distribution id is used to
     * distinguish between various types of real profiles, allowing the user to see what
     * distribution curve was used.
     * Distribution id flags are not required.
     * @return an array of booleans indicating whether the profile has distribution id values
     */
    public boolean[] getProfileHasDistributionID() {
        boolean[] profiles = new boolean[getProfileTypes().length];
        Arrays.fill(profiles, false);
        return profiles;
    }

    /**
     * Returns an array of Profile instances that can currently be used.
     */
    public Profile[] getTemperatureProfiles() {
        Profile[] profiles = new Profile[1];
        // With no data the single slot stays null. Callers such as getProfileData and the
        // K-profile methods check for null.
        if (!containsData()) {
            for (int i = 0; i < profiles.length; i++) {
                profiles[i] = null;
            }
        } else {
            String group_description = getGroupDescription();
            profiles[0] = new Profile(0, group_description, 0, Color.black, 1, 0);
            float[] pressures = getTemperaturePressureLevels();
            float[] temps = getRetrievedTemps();
            for (int i = 0; i < temps.length; i++) {
                // Missing levels are skipped rather than added, so the profile holds only levels
                // with values. cleanProfile then receives the surface pressure used to blank
                // below-ground levels.
                if (temps[i] != EdgeUtils.missing_float)
                    profiles[0].addItem(pressures[i], temps[i]);
            }
            for (int i = 0; i < profiles.length; i++) {
                profiles[i].cleanProfile(getSurfacePressure());
                profiles[i].setProfileType(1);
            }
        }
        return profiles;
    }

    /**
     * Returns an array with the retrieved dewpoint Profile, or null when there is no data.
     */
    public Profile[] getDewpointProfiles() {
        Profile[] profiles = new Profile[1];
        for (int i = 0; i < profiles.length; i++) {
            profiles[i] = null;
        }
        if (containsData()) {
            String group_description = getGroupDescription();
            profiles[0] = new Profile(0, group_description, 0, Color.black, 1, 1);
            float[] pressures = getMoisturePressureLevels();
            float[] dewpts = getRetrievedDewpoints();
            for (int i = 0; i < dewpts.length; i++) {
                // With TOP_MOISTURE_PRESSURE at 0, every moisture level (300-1000) passes the
                // pressure check. Only missing values are skipped.
                if (dewpts[i] != EdgeUtils.missing_float && pressures[i] >= TOP_MOISTURE_PRESSURE)
                    profiles[0].addItem(pressures[i], dewpts[i]);
            }
            for (int i = 0; i < profiles.length; i++) {
                profiles[i].cleanProfile(getSurfacePressure());
                profiles[i].setProfileType(3);
            }
        }
        return profiles;
    }

    /**
     * Returns a Profile in the mixing ratio unit.
     */
    public Profile[] getWaterVaporProfiles() {
        Profile[] profiles = new Profile[1];
        for (int i = 0; i < profiles.length; i++) {
            profiles[i] = null;
        }
        if (containsData()) {
            String group_description = getGroupDescription();
            profiles[0] = new Profile(0, group_description, 0, Color.black, 1, 1);
            float[] pressures = getMoisturePressureLevels();
            float[] mixing_ratios = getRetrievedWaterVapors();
            for (int i = 0; i < mixing_ratios.length; i++) {
                if (mixing_ratios[i] != EdgeUtils.missing_float && pressures[i] >= TOP_MOISTURE_PRESSURE)
                    profiles[0].addItem(pressures[i], mixing_ratios[i]);
            }
            for (int i = 0; i < profiles.length; i++) {
                profiles[i].cleanProfile(getSurfacePressure());
                profiles[i].setProfileType(2);
            }
        }
        return profiles;
    }

    /**
     * Returns an array of Profile instances for what this satellite can use.
     * Each Profile is nondimensionalized using the retrieval error.
     */
    public Profile[] getTemperatureKProfiles(Profile real_temp) {
        // Each K value is |retrieved - real| / real uncertainty, computed after interpolating the
        // retrieved profile onto the real profile's pressures. For example, retrieved 285, real
        // 283 and uncertainty 2.0 give 1.0. A level is skipped if any of the three inputs is
        // missing.
        Profile[] profiles = getTemperatureProfiles();
        Profile[] k_profiles = new Profile[profiles.length];
        if (containsData() && real_temp != null) {
            float surface_pressure = getSurfacePressure();
            float[] pressures = real_temp.getPressures();
            float[] real_values = real_temp.getValues();
            float[] real_uncertainties = real_temp.getUncertainties();
            for (int j = 0; j < profiles.length; j++) {
                if (profiles[j] != null) {
                    k_profiles[j] = new Profile(0, "K Temperature", 0, Color.black, 1, 1);
                    float[] values = PressureConverter.interpolateLevelData(pressures, profiles[j].getPressures(), profiles[j].getValues());
                    // get profile
                    for (int i = 0; i < pressures.length; i++) {
                        float temp = EdgeUtils.missing_float;
                        if (real_values[i] != EdgeUtils.missing_float && values[i] != EdgeUtils.missing_float && real_uncertainties[i] != EdgeUtils.missing_float) 
                            temp = Math.abs(values[i] - real_values[i]) / real_uncertainties[i];
                        if (temp != EdgeUtils.missing_float)
                            k_profiles[j].addItem(pressures[i], temp);
                    }
                }
            }
            for (int i = 0; i < k_profiles.length; i ++) {
                k_profiles[i].cleanProfile(surface_pressure);
                k_profiles[i].setProfileType(1);
            }
        }
        return k_profiles;
    }
  
    /**
     * Returns an array of Profile instances for what this satellite can use.
     * Each Profile is nondimensionalized using the retrieval error.
     */
    public Profile[] getMoistureKProfiles(Profile real_dewpt) {
        // Before the K value is taken, the real dewpoint is converted to a mixing ratio at each
        // pressure, so both sides are in the units of getWaterVaporProfiles.
        Profile[] profiles = getWaterVaporProfiles();
        Profile[] k_profiles = new Profile[profiles.length];
        if (containsData() && real_dewpt != null) {
            float surface_pressure = getSurfacePressure();
            float[] pressures = real_dewpt.getPressures();
            float[] real_values = real_dewpt.getValues();
            float[] real_uncertainties = real_dewpt.getUncertainties();
            for (int j = 0; j < profiles.length; j++) {
                if (profiles[j] != null) {
                    k_profiles[j] = new Profile(0, "K Moisture", 0, Color.black, 1, 2);
                    float[] values = PressureConverter.interpolateLevelData(pressures, profiles[j].getPressures(), profiles[j].getValues());
                    for (int i = 0; i < pressures.length; i++) {
                        float temp = EdgeUtils.missing_float;
                        float value = EdgeUtils.missing_float;
                        if (real_values[i] != EdgeUtils.missing_float) {
                            value = EdgeUtils.convertToMixingRatio(pressures[i], real_values[i]);
                        }
                        if (value != EdgeUtils.missing_float && values[i] != EdgeUtils.missing_float) {
                            if (real_uncertainties[i] != EdgeUtils.missing_float) {
                                temp = Math.abs(values[i] - value) / real_uncertainties[i];
                            }
                        }
                        if (temp != EdgeUtils.missing_float)
                            k_profiles[j].addItem(pressures[i], temp);
                    }
                }
            }
            for (int i = 0; i < k_profiles.length; i ++) {
                k_profiles[i].cleanProfile(surface_pressure);
                k_profiles[i].setProfileType(2);
            }
        }
        return k_profiles;
    }

    /**
     * Returns the data for Vstat's in a Vector of using the currently extracted record.
     * If the requested type is not available null should be returned.
     * @param type the type of data that is being requested (0 or 1)
     * @return a Vector containing the data in the following order:
     *              Vector(float[] pressure levels of the temperature profile, 
     *                     float[] retrieved temperature levels,
     *                     float[] error bar for each temperature level,
     *                     float[] pressure levels of the moisture profile,
     *                     float[] retrieved dewpoints levels,
     *                     float[] error bar for each dewpoint level,
     *                     float surface pressure,
     *                     float retrieved TPW,
     *                     boolean good quality flag,
     *                     String descriptive label);
     */
    public Vector getDataForVstats(int type) {
        // Only types 0 and 1 produce data. Any other type returns null. The error-bar arrays are
        // always all missing, and their lengths match the 10 temperature and 7 moisture levels.
        Vector v = null;
        float surface_pressure = getSurfacePressure();
        float tpw = getTPW();
        float[] temp_pressure = getTemperaturePressureLevels();
        float[] dewpt_pressure = getMoisturePressureLevels();
        float[] bad_temps = new float[temp_pressure.length];
        Arrays.fill(bad_temps, EdgeUtils.missing_float);
        float[] bad_dewpts = new float[dewpt_pressure.length];
        Arrays.fill(bad_dewpts, EdgeUtils.missing_float);
        // The Vector order is fixed: callers read it by position, as listed in the method
        // documentation.
        if (type == 1 || type == 0) {
            v = new Vector(10);
            float[] retrieved_temp;
            retrieved_temp = getRetrievedTemps();
            float[] retrieved_dewpt;
            retrieved_dewpt = getRetrievedDewpoints();
            boolean quality_flag = false;
            if (getQCValue() == 0 || getQCValue() == EdgeUtils.missing_short) quality_flag = true;
            // add the data
            v.add(temp_pressure);
            v.add(retrieved_temp);
            v.add(bad_temps);
            v.add(dewpt_pressure);
            v.add(retrieved_dewpt);
            v.add(bad_dewpts);

            v.add(Float.valueOf(surface_pressure));
            v.add(Float.valueOf(tpw));
            v.add(Boolean.valueOf(quality_flag));
            v.add("NCDC HIRS");
        }
        return v;
    }

    // returns the temperature pressure levels used in the profile
    private float[] getTemperaturePressureLevels() {
        // There are 10 temperature levels in hPa, ordered from the top down. The order matters
        // because getRetrievedTemps maps index i to buffer[32-i].
        float[] levels = new float[10];
        levels[0] = 50;
        levels[1] = 100;
        levels[2] = 200;
        levels[3] = 300;
        levels[4] = 400;
        levels[5] = 500;
        levels[6] = 600;
        levels[7] = 700;
        levels[8] = 850;
        levels[9] = 1000;
        return levels;
    }
   
    // returns the moisture levels used
    private float[] getMoisturePressureLevels() {
        // There are 7 moisture levels ordered from 300 hPa down. Index i maps to buffer[48-i] in
        // getRetrievedWaterVapors and getRetrievedDewpoints.
        float[] levels = new float[7];
        levels[0] = 300;
        levels[1] = 400;
        levels[2] = 500;
        levels[3] = 600;
        levels[4] = 700;
        levels[5] = 850;
        levels[6] = 1000;
        return levels;
    }
   
    // returns the retrieved temperature profile
    private float[] getRetrievedTemps() {
        float temps[] = new float[10];
        Arrays.fill(temps, EdgeUtils.missing_float);
        float pressures[] = getTemperaturePressureLevels();
        float surface_pressure = getSurfacePressure();
        for (int i = 0; i < 10; i++) {
            // Temperatures are stored in reverse level order at a scale of 1/64. temps[0] (50)
            // comes from buffer[32] and temps[9] (1000) from buffer[23]. A raw 18048 gives 282.0.
            if (buffer[32-i] != EdgeUtils.missing_short) {
                temps[i] = (float) (buffer[32-i] / 64.0F);
            }
            // Any level with a higher pressure than the surface is below ground and is forced to
            // missing. This happens even when its raw value was present. For example, with surface
            // pressure 950.0 the 1000 level is dropped.
            if (surface_pressure != EdgeUtils.missing_float && pressures[i] > surface_pressure) {
                temps[i] = EdgeUtils.missing_float;
            }
        }
        return temps;
    }
   
    // gets the mixing ratios for HIRS
    private float[] getRetrievedWaterVapors() {
        float mixing_ratios[] = new float[7];
        Arrays.fill(mixing_ratios, EdgeUtils.missing_float);
        float pressures[] = getMoisturePressureLevels();
        float surface_pressure = getSurfacePressure();
        for (int i = 0; i < 7; i++) {
            // Mixing ratios are stored in reverse level order as a natural log scaled by 1024.
            // index 0 (300) comes from buffer[48] and index 6 (1000) from buffer[42]. A raw 2048
            // gives e^2, about 7.39.
            if (buffer[48-i] != EdgeUtils.missing_short) {
                mixing_ratios[i] = (float)Math.exp(buffer[48-i] / 1024.0);
            }
            if (surface_pressure != EdgeUtils.missing_float && pressures[i] > surface_pressure) {
                mixing_ratios[i] = EdgeUtils.missing_float;
            }
        }
        return mixing_ratios;
    }
   
    // gets the retrieved dewpoints from the buffer
    private float[] getRetrievedDewpoints() {
        float dewpoints[] = new float[7];
        Arrays.fill(dewpoints, EdgeUtils.missing_float);
        float pressures[] = getMoisturePressureLevels();
        float surface_pressure = getSurfacePressure();
        for (int i = 0; i < 7; i++) {
            if (buffer[48-i] != EdgeUtils.missing_short) {
                // This uses the same raw words and decoding as getRetrievedWaterVapors, then
                // converts each mixing ratio to a dewpoint at its own pressure level. The two
                // arrays therefore always line up level by level.
                dewpoints[i] = EdgeUtils.convertToDewPoint((float)Math.exp(buffer[48-i] / 1024.0), pressures[i]);
            }
            if (surface_pressure != EdgeUtils.missing_float && pressures[i] > surface_pressure) {
                dewpoints[i] = EdgeUtils.missing_float;
            }
        }
        return dewpoints;
    }

    // returns the TPW value
    private float getTPW() {
        float mixing_ratios[] = getRetrievedWaterVapors();
        float pressures[] = getMoisturePressureLevels();
        // TPW is computed from the same 7 mixing ratios and levels. Levels below the surface are
        // already missing at this point.
        return EdgeUtils.calculateTPW(mixing_ratios, pressures, EdgeUtils.missing_float, EdgeUtils.missing_float);
    }

    /*
     * A collocation is represented as a Vector of fields that is contained in a Vector of all collocations.
     */
    public Vector getGroupCollocationInfo() {
        // This is empty for a record without data. Otherwise it holds exactly one five-field
        // collocation: name, latitude, longitude, date and time in Z.
        Vector collocations = new Vector();
        if (containsData()) {
            Vector v = new Vector(5);
            v.add(getGroupDescription());
            v.add(EdgeUtils.twoDigits(getLatitude()));
            v.add(EdgeUtils.twoDigits(getLongitude()));
            v.add(getDateString());
            v.add(getTimeString() + " Z");
            collocations.add(v);
        }
        return collocations;
    }

    /**
     * Returns the displayed profiles that are about the currently extracted record.
     * @return A Vector holding the temperature, dewpoint and water vapor Profile arrays, with their pressures rounded
     */
    public Vector getProfileData() {
        // Each call builds fresh profiles, so rounding their pressures in place does not affect
        // any other caller's profiles.
        Profile[] temp_profile = getTemperatureProfiles();
        Profile[] water_profile = getDewpointProfiles();
        Profile[] vapor_profile = getWaterVaporProfiles();
        Vector v = new Vector(3);
        for (int i = 0; i < temp_profile.length; i++) {
            if (temp_profile[i] != null) {
                for (int j = 0; j < temp_profile[i].getNumberOfPoints(); j++) {
                    float p = temp_profile[i].getPressure(j);
                    // Pressures are truncated, not rounded, to a precision that depends on size.
                    // 0.456 becomes 0.45, 5.67 becomes 5.6, and 850.9 becomes 850.
                    if (p < 1) { p = ((int)(p * 100)) / 100.0F;  }
                    else if (p < 10) { p = ((int)(p * 10)) / 10.0F; }
                    else { p = ((int)p) / 1.0F; }
                    temp_profile[i].setPressure(j, p);
                }
            }
        }
        v.add(temp_profile);
        for (int i = 0; i < temp_profile.length; i++) {
            if (water_profile[i] != null) {
                for (int j = 0; j < water_profile[i].getNumberOfPoints(); j++) {
                    float p = water_profile[i].getPressure(j);
                    if (p < 1) { p = ((int)(p * 100)) / 100.0F;  }
                    else if (p < 10) { p = ((int)(p * 10)) / 10.0F; }
                    else { p = ((int)p) / 1.0F; }
                    water_profile[i].setPressure(j, p);
                }
            }
        }
        v.add(water_profile);
        for (int i = 0; i < temp_profile.length; i++) {
            if (vapor_profile[i] != null) {
                for (int j = 0; j < vapor_profile[i].getNumberOfPoints(); j++) {
                    float p = vapor_profile[i].getPressure(j);
                    if (p < 1) { p = ((int)(p * 100)) / 100.0F;  }
                    else if (p < 10) { p = ((int)(p * 10)) / 10.0F; }
                    else { p = ((int)p) / 1.0F; }
                    vapor_profile[i].setPressure(j, p);
                }
            }
        }
        v.add(vapor_profile);
        return v;
    }
  
    /**
     * Returns a Vector of all of the fields in order for the selected collocation.  HTML format can be used in the strings.
     * Only the data specific to the collocation should be returned, as general items such as time, lat, and lon are handled
     * by the CollocatedValuesViewer class.  For special types of values, GUI items like checkboxes can be returned.
     */
    public Vector getDataGroupData() {
        // Returns null when the record has no data, not an empty Vector.
        Vector v = null;
        if (contains_data) {
            v = new Vector();
            v.add(new JLabel(" "));
            v.add(new JLabel("<html><font size=+1><bold>" + getGroupDescription() + "</bold></font></html>"));
            v.add(new JLabel(" "));
            Vector param_table = buildParameterTable();
            for (int i = 0; i < param_table.size(); i++) {
                v.add(param_table.elementAt(i));
            }
            Vector level_table = buildLevelDataTable();
            for (int i = 0; i < level_table.size(); i++) {
                v.add(level_table.elementAt(i));
            }
        }
        return v;
    }

    /**
     * Returns a table of parameter values and types for the currently extracted record.
     */
    private Vector buildParameterTable() {
        Vector table = new Vector();
        // column labels
        Vector column_labels = new Vector();
        column_labels.add("");
        column_labels.add("");
        // rows
        Vector rows = new Vector();
        Vector v = new Vector(2);
        // quality flag
        v.add("Quality Flag");
        // The raw QC values 0-3 each get a label. Missing and any other value show as "Missing".
        if (buffer[19] == 0) {
            v.add("0: Likely Clear Sky (cloud < 10%)");
        } else if (buffer[19] == 1) {
            v.add("1: Cloud Probablity Between 10% and 85%");
        } else if (buffer[19] == 2) {
            v.add("2: Likely Cloudy");
        } else if (buffer[19] == 3) {
            v.add("3: No matching AVHRR to check cloudliness");
        } else {
            v.add("Missing");
        }
        rows.add(v);
        // skip a line
        v = new Vector(2);
        v.add(" "); v.add(" ");
        rows.add(v);
        // surface pressure
        v = new Vector(2);
        v.add("Surface Pressure");
        // Surface pressure is shown in the same tenths scaling as getSurfacePressure.
        if (buffer[20] != EdgeUtils.missing_short) { v.add(EdgeUtils.twoDigits(buffer[20] / 10.0F)); }
        else { v.add("not available"); }
        rows.add(v);
        // skip a line
        v = new Vector();
        v.add(" "); v.add(" ");
        rows.add(v);
        // calculate the stability parameters
        float[] temp_pressures = getTemperaturePressureLevels();
        float[] temps = getRetrievedTemps();
        float[] dewpt_pressures = getMoisturePressureLevels();
        float[] dewpts = getRetrievedDewpoints();
        float[] mixing_ratios = new float[dewpts.length];
        for (int i = 0; i < dewpts.length; i++) {
            // Mixing ratios for Stability are derived back from the dewpoints. This passes the
            // missing dewpoints at below-ground levels through the conversion too.
            mixing_ratios[i] = EdgeUtils.convertToMixingRatio(dewpt_pressures[i], dewpts[i]);
        }
        // stability parameters
        Stability stability = new Stability(temp_pressures, temps, dewpt_pressures, mixing_ratios);
        // Stability supplies 33 parameters, each as name, short name, value and units. Units are
        // added only when the value is not blank.
        for (int i = 0; i < 33; i++) {
            String s[] = stability.getStabilityParameter(i);
            v = new Vector(2);
            // name
            v.add(s[0] + " (" + s[1] + ")");
            // value
            String value = s[2];
            if (!value.equals(" ") && !value.equals("")) { // add units if necessary
                value += " " + s[3];
            }
            v.add(value);
            rows.add(v);
        }
        // instantiate the table
        JTable table_component = new JTable(rows, column_labels);
        table_component.setShowHorizontalLines(false);
        table_component.setShowVerticalLines(false);
        table_component.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        EdgeUtils.adjustTableColumnPreferredWidths(table_component, 10);
        JPanel panel = new JPanel();
        panel.setBackground(Color.white);
        panel.setLayout(new FlowLayout(FlowLayout.LEFT));
        panel.add(table_component);
        table.add(panel);
        return table;
    }

    private Vector buildLevelDataTable() {
        Vector table = new Vector();
        // level data
        table.add(new JLabel(" "));
        table.add(new JLabel("<html><font size=+1><bold>Level Data</bold></font></html>"));
        // column labels
        Vector column_labels = new Vector();
        column_labels.add("Pressure");
        column_labels.add("Temperature");
        column_labels.add("Water Vapor\nMixing Ratio");
        column_labels.add("Specific\nHumidity");
        // rows
        Vector rows = new Vector();
        Vector v;
        // 50
        v = new Vector(4); 
        v.add("50");
        // Each row decodes its raw words directly. Temperature is /64 from buffer[32] down to
        // buffer[21] (TSkin). The two moisture columns are exp(raw/1024), from buffer[48..41] and
        // buffer[40..33]. Rows above 300 have no moisture.
        if (buffer[32] != EdgeUtils.missing_short) { 
            v.add(EdgeUtils.oneDigit(buffer[32] / 64.0F)); }
        else v.add(" ");
        v.add(" ");
        v.add(" ");
        rows.add(v);
        // 100
        v = new Vector(4); 
        v.add("100");
        if (buffer[31] != EdgeUtils.missing_short) { 
            v.add(EdgeUtils.oneDigit(buffer[31] / 64.0F)); }
        else v.add(" ");
        v.add(" ");
        v.add(" ");
        rows.add(v);
        // 200
        v = new Vector(4); 
        v.add("200");
        if (buffer[30] != EdgeUtils.missing_short) { 
            v.add(EdgeUtils.oneDigit(buffer[30] / 64.0F)); }
        else v.add(" ");
        v.add(" ");
        v.add(" ");
        rows.add(v);
        // 300
        v = new Vector(4); 
        v.add("300");
        if (buffer[29] != EdgeUtils.missing_short) {
            v.add(EdgeUtils.oneDigit(buffer[29] / 64.0F)); }
        else v.add(" ");
        if (buffer[48] != EdgeUtils.missing_short) {
            v.add(EdgeUtils.oneDigit((float)Math.exp(buffer[48] / 1024.0))); }
        else v.add(" ");
        if (buffer[40] != EdgeUtils.missing_short) {
            v.add(EdgeUtils.oneDigit((float)Math.exp(buffer[40] / 1024.0))); }
        else v.add(" ");
        rows.add(v);
        // 400
        v = new Vector(4);
        v.add("400");
        if (buffer[28] != EdgeUtils.missing_short) {
            v.add(EdgeUtils.oneDigit(buffer[28] / 64.0F)); }
        else v.add(" ");
        if (buffer[47] != EdgeUtils.missing_short) {
            v.add(EdgeUtils.oneDigit((float)Math.exp(buffer[47] / 1024.0))); }
        else v.add(" ");
        if (buffer[39] != EdgeUtils.missing_short) {
            v.add(EdgeUtils.oneDigit((float)Math.exp(buffer[39] / 1024.0))); }
        else v.add(" ");
        rows.add(v);
        // 500
        v = new Vector(4); 
        v.add("500");
        if (buffer[27] != EdgeUtils.missing_short) {
            v.add(EdgeUtils.oneDigit(buffer[27] / 64.0F)); }
        else v.add(" ");
        if (buffer[46] != EdgeUtils.missing_short) {
            v.add(EdgeUtils.oneDigit((float)Math.exp(buffer[46] / 1024.0))); }
        else v.add(" ");
        if (buffer[38] != EdgeUtils.missing_short) {
            v.add(EdgeUtils.oneDigit((float)Math.exp(buffer[38] / 1024.0))); }
        else v.add(" ");
        rows.add(v);
        // 600
        v = new Vector(4); 
        v.add("600");
        if (buffer[26] != EdgeUtils.missing_short) {
            v.add(EdgeUtils.oneDigit(buffer[26] / 64.0F)); }
        else v.add(" ");
        if (buffer[45] != EdgeUtils.missing_short) {
            v.add(EdgeUtils.oneDigit((float)Math.exp(buffer[45] / 1024.0))); }
        else v.add(" ");
        if (buffer[37] != EdgeUtils.missing_short) {
            v.add(EdgeUtils.oneDigit((float)Math.exp(buffer[37] / 1024.0))); }
        else v.add(" ");
        rows.add(v);
        // 700
        v = new Vector(4); 
        v.add("700");
        if (buffer[25] != EdgeUtils.missing_short) {
            v.add(EdgeUtils.oneDigit(buffer[25] / 64.0F)); }
        else v.add(" ");
        if (buffer[44] != EdgeUtils.missing_short) {
            v.add(EdgeUtils.oneDigit((float)Math.exp(buffer[44] / 1024.0))); }
        else v.add(" ");
        if (buffer[36] != EdgeUtils.missing_short) {
            v.add(EdgeUtils.oneDigit((float)Math.exp(buffer[36] / 1024.0))); }
        else v.add(" ");
        rows.add(v);
        // 850
        v = new Vector(4); 
        v.add("850");
        if (buffer[24] != EdgeUtils.missing_short) {
            v.add(EdgeUtils.oneDigit(buffer[24] / 64.0F)); }
        else v.add(" ");
        if (buffer[43] != EdgeUtils.missing_short) {
            v.add(EdgeUtils.oneDigit((float)Math.exp(buffer[43] / 1024.0))); }
        else v.add(" ");
        if (buffer[35] != EdgeUtils.missing_short) {
            v.add(EdgeUtils.oneDigit((float)Math.exp(buffer[35] / 1024.0))); }
        else v.add(" ");
        rows.add(v);
        // 1000
        v = new Vector(4); 
        v.add("1000");
        if (buffer[23] != EdgeUtils.missing_short) {
            v.add(EdgeUtils.oneDigit(buffer[23] / 64.0F)); }
        else v.add(" ");
        if (buffer[42] != EdgeUtils.missing_short) {
            v.add(EdgeUtils.oneDigit((float)Math.exp(buffer[42] / 1024.0))); }
        else v.add(" ");
        if (buffer[34] != EdgeUtils.missing_short) {
            v.add(EdgeUtils.oneDigit((float)Math.exp(buffer[34] / 1024.0))); }
        else v.add(" ");
        rows.add(v);
        // 2m
        v = new Vector(4);
        v.add("2m");
        if (buffer[22] != EdgeUtils.missing_short) {
            v.add(EdgeUtils.oneDigit(buffer[22] / 64.0F)); }
        else v.add(" ");
        if (buffer[41] != EdgeUtils.missing_short) {
            v.add(EdgeUtils.oneDigit((float)Math.exp(buffer[41] / 1024.0))); }
        else v.add(" ");
        if (buffer[33] != EdgeUtils.missing_short) {
            v.add(EdgeUtils.oneDigit((float)Math.exp(buffer[33] / 1024.0))); }
        else v.add(" ");
        rows.add(v);
        // TSkin
        v = new Vector(4);
        v.add("TSkin");
        if (buffer[21] != EdgeUtils.missing_short) {
            v.add(EdgeUtils.oneDigit(buffer[21] / 64.0F)); }
        else v.add(" ");
        v.add(" ");
        v.add(" ");
        rows.add(v);
        // instantiate the table
        JTable table_component = new JTable(rows, column_labels);
        table_component.setShowHorizontalLines(true);
        table_component.setShowVerticalLines(true);
        table_component.setGridColor(Color.gray);
        table_component.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // make it a 2-row header
        MultiLineHeaderRenderer renderer = new MultiLineHeaderRenderer();
        // Every column uses the same renderer, so the "\n" in the column labels can split them
        // over two header lines.
        Enumeration e = table_component.getColumnModel().getColumns();
        while (e.hasMoreElements()) { ((TableColumn) e.nextElement()).setHeaderRenderer(renderer); }
        EdgeUtils.adjustTableColumnPreferredWidths(table_component, 5);
        JPanel panel = new JPanel();
        panel.setBackground(Color.white);
        panel.setLayout(new BorderLayout());
        // The table is not inside a JScrollPane, so its header must be added to the panel
        // explicitly or it would not appear.
        panel.add(table_component.getTableHeader(), BorderLayout.PAGE_START);
        panel.add(table_component, BorderLayout.CENTER);
        JPanel panel2 = new JPanel();
        panel2.setBackground(Color.white);
        panel2.setLayout(new FlowLayout(FlowLayout.LEFT));
        panel2.add(panel);
        table.add(panel2);
        return table;
    }
    
    /**
     * Fields are saved in a HashMap keyed by field name. The open file streams and write buffers
     * are not saved. A restored group relies on the temporary files still existing under their
     * saved names.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        HashMap h = new HashMap();
        // add all of the fields
        h.put("window_name", window_name);
        h.put("data_group_name", data_group_name);
        h.put("group_number", Integer.valueOf(group_number));
        h.put("data_group_type", Integer.valueOf(data_group_type));
        h.put("is_baseline_group", Boolean.valueOf(is_baseline_group));
        h.put("contains_data", Boolean.valueOf(contains_data));
        h.put("buffer", buffer);
        // used for data extraction
        h.put("contains_data_filename", contains_data_filename);
        h.put("date_filename", date_filename);
        h.put("time_filename", time_filename);
        h.put("lat_filename", lat_filename);
        h.put("lon_filename", lon_filename);
        h.put("qc_filename", qc_filename);
        h.put("number_of_records", Integer.valueOf(number_of_records));
        h.put("buffer_index", Integer.valueOf(buffer_index));
        h.put("display_record", display_record);
        h.put("availability_bit_set", availability_bit_set);
        h.put("qc_bit_set", qc_bit_set);
        // saving it
        out.writeObject(h);
    }
    
    /**
     * A field whose key is absent keeps its current value, so a map lacking newer keys can still
     * be read. A key that is present must hold the type written by writeExternal, or the cast
     * throws ClassCastException.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        HashMap h = (HashMap) in.readObject();
        if (h.containsKey("window_name")) window_name = (String) h.get("window_name");
        if (h.containsKey("data_group_name")) data_group_name = (String) h.get("data_group_name");
        if (h.containsKey("group_number")) group_number = ((Integer) h.get("group_number")).intValue();
        if (h.containsKey("data_group_type")) data_group_type = ((Integer) h.get("data_group_type")).intValue();
        if (h.containsKey("is_baseline_group")) is_baseline_group = ((Boolean) h.get("is_baseline_group")).booleanValue();
        if (h.containsKey("contains_data")) contains_data = ((Boolean) h.get("contains_data")).booleanValue();
        if (h.containsKey("buffer")) buffer = (short[]) h.get("buffer");
        // used for data extraction
        if (h.containsKey("contains_data_filename")) contains_data_filename = (String) h.get("contains_data_filename");
        if (h.containsKey("date_filename")) date_filename = (String) h.get("date_filename");
        if (h.containsKey("time_filename")) time_filename = (String) h.get("time_filename");
        if (h.containsKey("lat_filename")) lat_filename = (String) h.get("lat_filename");
        if (h.containsKey("lon_filename")) lon_filename = (String) h.get("lon_filename");
        if (h.containsKey("qc_filename")) qc_filename = (String) h.get("qc_filename");
        if (h.containsKey("number_of_records")) number_of_records = ((Integer) h.get("number_of_records")).intValue();
        if (h.containsKey("buffer_index")) buffer_index = ((Integer) h.get("buffer_index")).intValue();
        if (h.containsKey("display_record")) display_record = (BitSet) h.get("display_record");
        if (h.containsKey("availability_bit_set")) availability_bit_set = (BitSet) h.get("availability_bit_set");
        if (h.containsKey("qc_bit_set")) qc_bit_set = (BitSet) h.get("qc_bit_set");
    }
    
}
