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
 * One record holds 2400 shorts, and -32768 marks a missing value throughout. The class works in
 * two phases. During extraction, prepareForDataExtraction, extractData for each record and
 * finishDataExtraction stream selected fields of every record into eight temporary files. Later,
 * addDataBuffer loads a single record whose values the accessors and tables read. The filter
 * methods rebuild BitSets from the temporary files, with one bit per record index.
 */
public class Mirs02Record extends DataGroup implements Externalizable {
    /** Serial Version UID */
    static final long serialVersionUID = 1L;

    /** Class version number. */
    private int class_version = 1;

    /** Name of main PdispWindow object. */
    private String window_name;

    /** Group number. */
    private int group_number;

    /** Predefined data group type. */
    private int data_group_type;

    /** Is this the baseline group? */
    private boolean is_baseline_group;

    /** Name of the data group. */
    private String data_group_name;

    /** Does this record contain data? */
    private boolean contains_data;

    /** Data read from file. */
    private short buffer[];

    /** Filenames of temporary files used for extracting data. */
    private String contains_data_filename;
    /**
     * Each file holds one entry per record in record order. Shorts take 2 bytes, and ints and
     * floats take 4.
     */
    private String date_filename;
    private String time_filename;
    private String lat_filename;
    private String lon_filename;
    private String qc_filename;
    private String rainrate_filename;
    private String terrain_filename;

    /** Temporary File OutputStreams */
    private FileOutputStream contains_data_file;
    private FileOutputStream date_file;
    private FileOutputStream time_file;
    private FileOutputStream lat_file;
    private FileOutputStream lon_file;
    private FileOutputStream qc_file;
    private FileOutputStream rainrate_file;
    private FileOutputStream terrain_file;

    /** Number of records in file. */
    private int number_of_records;

    /** Index used during creation of temporary file. */
    private int buffer_index;

    /** Buffers used when extracting data. */
    private short contains_data_buffer[];
    /**
     * Each buffer holds up to BUFFER_SIZE slots, one per record, and together they mirror the
     * temporary files above.
     */
    private int date_buffer[];
    private int time_buffer[];
    private float lat_buffer[];
    private float lon_buffer[];
    private short qc_buffer[];
    private short rainrate_buffer[];
    private short terrain_buffer[];

    /** BitSet to keep track of which collocations to display. */
    private BitSet display_record;

    /** Bitset used for database adjustments. */
    private BitSet availability_bit_set;
    /**
     * For each of these sets, a set bit means the record passes that one filter. display_record is
     * the AND of all four.
     */
    private BitSet qc_bit_set;
    private BitSet rainrate_bit_set;
    private BitSet terrain_bit_set;

    /** Some constants. */
    private static final int BUFFER_SIZE = 100;

    /** Which database adjustment to change. */
    public static final int ALL = 0;
    /**
     * These select which filter decideWhichToDisplay recomputes. ALL recomputes all four.
     */
    public static final int AVAILABILITY = 1;
    public static final int QC = 2;
    public static final int RAIN_RATE = 3;
    public static final int TERRAIN = 4;

    /** MIRS-2 specific constants. */
    private static final float TOP_MOISTURE_PRESSURE = 0.0f;

    /**
     * Constructor.
     */
    public Mirs02Record(short[] buffer, String data_group_name, int data_group_type) {
        // Only the name and type are kept. The buffer stays null until addDataBuffer or
        // extractData fills it, and group_number stays 0 while is_baseline_group stays false.
        this.data_group_name = data_group_name;
        this.data_group_type = data_group_type;
    }

    /**
     * Constructor.
     */
    public Mirs02Record(String window_name, int group_number, String data_group_name, int data_group_type) {
        // contains_data stays false until addDataBuffer or readExternal sets it.
        contains_data = false;

        /** Save input values. */
        this.window_name = window_name;
        // Group 0 becomes the baseline. setIsBaselineGroup can change this later.
        this.group_number = group_number;
        this.data_group_name = data_group_name;
        this.data_group_type = data_group_type;

        /** Is this the baseline group? */
        if (group_number == 0)
            is_baseline_group = true;
    }

    /**
     * Constructor.
     */
    public Mirs02Record() {
        // Externalizable requires this public no-argument constructor. readExternal then fills the
        // fields.
        contains_data = false;
    }

    /**
     * This method fills the meta data layer arrays in preparation for
     * writing the extracted data records to temporary files.
     *
     * @param  number_of_records  number of records in file
     */
    @Override
    public void prepareForDataExtraction(int number_of_records) {
        // number_of_records sets the size of every BitSet and how many entries the filter methods
        // read back. extractData must be called once per record, whether or not it holds data.
        this.number_of_records = number_of_records;

        /** Write temporary files here. */
        String t_dir = System.getProperty("user.dir") + System.getProperty("file.separator") + "pdisp_dir" + System.getProperty("file.separator");

        // Each file is user.dir/pdisp_dir/<window_name>_<group_number>_<field>.tmp. The directory
        // is not created here, and an existing file of the same name is truncated. Two records
        // with the same window name and group number write to the same files. If a file cannot be
        // opened, that stream and all later ones stay null.
        try {
            contains_data_filename = t_dir + window_name + "_" + group_number + "_containsdata.tmp";
            contains_data_file = new FileOutputStream(contains_data_filename);
            date_filename = t_dir + window_name + "_" + group_number + "_date.tmp";
            date_file = new FileOutputStream(date_filename);
            time_filename = t_dir + window_name + "_" + group_number + "_time.tmp";
            time_file = new FileOutputStream(time_filename);
            lat_filename = t_dir + window_name + "_" + group_number + "_latitude.tmp";
            lat_file = new FileOutputStream(lat_filename);
            lon_filename = t_dir + window_name + "_" + group_number + "_longitude.tmp";
            lon_file = new FileOutputStream(lon_filename);
            qc_filename = t_dir + window_name + "_" + group_number + "_qc.tmp";
            qc_file = new FileOutputStream(qc_filename);
            rainrate_filename = t_dir + window_name + "_" + group_number + "_rainrate.tmp";
            rainrate_file = new FileOutputStream(rainrate_filename);
            terrain_filename = t_dir + window_name + "_" + group_number + "_terrain.tmp";
            terrain_file = new FileOutputStream(terrain_filename);

        } catch (IOException e) {
            e.printStackTrace();
        }

        /** Allocate buffers. */
        contains_data_buffer = new short[BUFFER_SIZE];
        date_buffer = new int[BUFFER_SIZE];
        time_buffer = new int[BUFFER_SIZE];
        lat_buffer = new float[BUFFER_SIZE];
        lon_buffer = new float[BUFFER_SIZE];
        qc_buffer = new short[BUFFER_SIZE];
        rainrate_buffer = new short[BUFFER_SIZE];
        terrain_buffer = new short[BUFFER_SIZE];

        /** Fill buffers. */
        short missing_short = -32768;
        // contains_data 0 marks a slot for a record without data. Every other field uses the
        // -32768 missing marker.
        Arrays.fill(contains_data_buffer, (short)0);
        Arrays.fill(date_buffer, (int)-32768);
        Arrays.fill(time_buffer, (int)-32768);
        Arrays.fill(lat_buffer, (float)-32768.0f);
        Arrays.fill(lon_buffer, (float)-32768.0f);
        Arrays.fill(qc_buffer, (short)missing_short);
        Arrays.fill(rainrate_buffer, (short)missing_short);
        Arrays.fill(terrain_buffer, (short)missing_short);
        // buffer_index counts slots filled since the last flush, not records overall.
        buffer_index = 0;

        /** Create BitSet. */
        display_record = new BitSet(number_of_records);
    }

    /**
     * This method extracts the meta data layers of the record.  It then
     * calls the writeExtractedData method to write the data to the temporary
     * files.
     *
     * @param  din  DataInputStream
     * @param  should_swap  Should the bytes be swapped?
     */
    @Override
    public void extractData(DataInputStream din, boolean should_swap) {
        /** Read data from input stream. */
        buffer = new short[2400];
        // Each record is 2400 shorts, or 4800 bytes. A failed read leaves that element at 0 and
        // the loop continues with the next element. The swap, when requested, is applied to every
        // element after it is read.
        for (int i = 0; i < buffer.length; i++) {
            try {
                buffer[i] = din.readShort();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (should_swap == true) {
                buffer[i] = EdgeUtils.shortByteSwap(buffer[i]);
            }
        }

        /** Check to see if entire record is missing. */
        boolean contains_data = false;
        // This local shadows the field, so extraction never changes containsData(). A record
        // counts as empty only when all 2400 values equal -32768. The loop stops at the first
        // value that is present.
        for (int i = 0; contains_data == false && i < buffer.length; i++) {
            if (buffer[i] != -32768)
                contains_data = true;
        }

        if (contains_data == false) {
            // A record with no data still takes a slot, which keeps its fill values: contains_data
            // 0 and -32768 for everything else. Slot k of every temporary file therefore always
            // belongs to record k, and the filter methods rely on that to index their BitSets.
            buffer_index++;

        } else {
            /** Build the granule name. */
            String granule_name = "";
            for (int i = 0; i < 100; i++) {
                if (buffer[2285+i] != -32768) {
                    granule_name += (char)buffer[2285+i];
                } else {
                    granule_name += " ";
                }
            }
            granule_name.trim();

            // 1 marks a record with data. The availability check reads this value.
            contains_data_buffer[buffer_index] = 1;

            date_buffer[buffer_index] = getDate();

            time_buffer[buffer_index] = getTime();

            lat_buffer[buffer_index] = getLatitude();

            lon_buffer[buffer_index] = getLongitude();

            /** Place the result in the QC buffer. */
            if (getQCFlag() == true) {
                // The QC file stores the result inverted: 0 means getQCFlag passed and 1 means it
                // failed. Slots for records without data keep -32768. doQCCheck matches its three
                // settings against exactly these three codes.
                qc_buffer[buffer_index] = 0;
            } else {
                qc_buffer[buffer_index] = 1;
            }

            // The rain rate is stored raw, in tenths of mm/hr as returned by getRainRate.
            // doRainRateCheck only distinguishes 0, greater than 0 and -32768, so the scale does
            // not matter there.
            rainrate_buffer[buffer_index] = buffer[1169];

            // The terrain code is stored raw. buildParameterTable names 0 sea, 1 ice, 2 land and 3
            // snow. The map plotter colours and doTerrainCheck use the same codes.
            terrain_buffer[buffer_index] = buffer[1053];

            buffer_index++;
        }

        /** If the buffer is full, save the buffers to the temporary files. */
        if (buffer_index >= BUFFER_SIZE) {
            // The buffers are flushed after every 100 slots. writeExtractedData resets
            // buffer_index to 0 only when every write succeeds.
            writeExtractedData();

            /** Fill the buffers. */
            short missing_short = -32768;
            // The refill must follow the flush. A later record with no data only advances
            // buffer_index, so without it that slot would carry the values of the record that sat
            // there in the previous block of 100.
            Arrays.fill(contains_data_buffer, (short)0);
            Arrays.fill(date_buffer, (int)-32768);
            Arrays.fill(time_buffer, (int)-32768);
            Arrays.fill(lat_buffer, (float)-32768.0f);
            Arrays.fill(lon_buffer, (float)-32768.0f);
            Arrays.fill(qc_buffer, (short)missing_short);
            Arrays.fill(rainrate_buffer, (short)missing_short);
            Arrays.fill(terrain_buffer, (short)missing_short);
        }
    }

    /**
     * This method writes the buffered data extracted from the input file
     * to temporary files.  It is called once the buffers are full and also
     * after reading the entire input file.
     */
    private void writeExtractedData() {
        // Each file receives the first buffer_index entries of its buffer, written big-endian by
        // DataOutputStream. Shorts take 2 bytes and ints and floats take 4. Each block is built in
        // memory and written with a single call per file. An IOException stops the method at the
        // failing file, so earlier files have their block and buffer_index is not reset.
        try {
            /** Write buffers to file. */
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            for (int count = 0; count < buffer_index; count++) {
                dos.writeShort(contains_data_buffer[count]);
            }
            byte[] bytes = baos.toByteArray();
            contains_data_file.write(bytes);

            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);
            for (int count = 0; count < buffer_index; count++) {
                dos.writeInt(date_buffer[count]);
            }
            bytes = baos.toByteArray();
            date_file.write(bytes);

            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);
            for (int count = 0; count < buffer_index; count++) {
                dos.writeInt(time_buffer[count]);
            }
            bytes = baos.toByteArray();
            time_file.write(bytes);

            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);
            for (int count = 0; count < buffer_index; count++) {
                dos.writeFloat(lat_buffer[count]);
            }
            bytes = baos.toByteArray();
            lat_file.write(bytes);

            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);
            for (int count = 0; count < buffer_index; count++) {
                dos.writeFloat(lon_buffer[count]);
            }
            bytes = baos.toByteArray();
            lon_file.write(bytes);

            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);
            for (int count = 0; count < buffer_index; count++) {
                dos.writeShort(qc_buffer[count]);
            }
            bytes = baos.toByteArray();
            qc_file.write(bytes);

            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);
            for (int count = 0; count < buffer_index; count++) {
                dos.writeShort(rainrate_buffer[count]);
            }
            bytes = baos.toByteArray();
            rainrate_file.write(bytes);

            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);
            for (int count = 0; count < buffer_index; count++) {
                dos.writeShort(terrain_buffer[count]);
            }
            bytes = baos.toByteArray();
            terrain_file.write(bytes);

            /** Reset index. */
            buffer_index = 0;

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * This method writes any remaining data from the buffers to the
     * temporary files.  It then nullifies all buffers so that the memory
     * used can be reclaimed by the Java Garbage Collector.
     */
    @Override
    public void finishDataExtraction() {
        // The increment adds one slot beyond those filled since the last flush, and that slot
        // holds the fill values. Each file therefore ends with one entry more than the records
        // extracted. This holds even when the count is a multiple of 100, because buffer_index is
        // then 0 and becomes 1. The filter methods read exactly number_of_records entries, so the
        // trailing entry is never read.
        buffer_index++;
        writeExtractedData();

        // The buffers are released here, so extractData must not be called again after this unless
        // prepareForDataExtraction runs first. The required order is prepare, then extractData
        // once per record, then finish.
        contains_data_buffer = null;
        date_buffer = null;
        time_buffer = null;
        lat_buffer = null;
        lon_buffer = null;
        qc_buffer = null;
        rainrate_buffer = null;
        terrain_buffer = null;

        try {
            contains_data_file.close();
            date_file.close();
            time_file.close();
            lat_file.close();
            lon_file.close();
            qc_file.close();
            rainrate_file.close();
            terrain_file.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * This method returns plotter objects appropriate for use with the
     * PdispMapPanel object created by MIRS-2 data.
     *
     * @param  group_panel  the GroupPanel for this group
     * @return              a Vector of map plotters
     */
    @Override
    public Vector createMapPlotters(DataGroupPanel group_panel) {
        /** The GroupPanel associated with this data. */
        Mirs02GroupPanel gp = (Mirs02GroupPanel) group_panel;

        /** Place to put the plotters. */
        Vector plotters = new Vector();

        /** Which type of location plotter to use? */
        if (is_baseline_group == true) {
            // The title stays empty unless the panel asks for the group name.
            String plotter_title = "";
            if (gp.getShowSatName() == true) {
                plotter_title = getGroupDescription();
            }

            /** This is the baseline group. */
            if (gp.getColorCodeLocation() == true) {
                /** Color coding based on terrain type. */
                Object terrain_color_scheme = null;

                // The values, labels and colours are matched by index. The values run 0, 2, 1, 3
                // so that the labels Sea, Land, Ice, Snow pair with terrain codes 0 sea, 2 land, 1
                // ice and 3 snow. The same order is used by the settings in doTerrainCheck.
                int terrain_values[] = new int[4];
                terrain_values[0] = 0;
                terrain_values[1] = 2;
                terrain_values[2] = 1;
                terrain_values[3] = 3;

                String terrain_labels[] = new String[4];
                terrain_labels[0] = "Sea";
                terrain_labels[1] = "Land";
                terrain_labels[2] = "Ice";
                terrain_labels[3] = "Snow";

                Color terrain_colors[] = new Color[4];
                terrain_colors[0] = Color.blue;
                terrain_colors[1] = new Color(160, 80, 0);
                terrain_colors[2] = new Color(200, 200, 200);
                terrain_colors[3] = new Color(128, 128, 128);

                // The three arrays are added as values, labels and colours, in that order. They
                // must stay equal in length and aligned by index.
                Vector terrain_color_vec = new Vector(3);
                terrain_color_vec.add(terrain_values);
                terrain_color_vec.add(terrain_labels);
                terrain_color_vec.add(terrain_colors);

                /** Create plotter. */
                PdispLocationPlotter plotter = new PdispLocationPlotter(lat_filename,
                                                                        lon_filename,
                                                                        terrain_filename,
                                                                        terrain_color_vec,
                                                                        plotter_title,
                                                                        number_of_records,
                                                                        is_baseline_group);
                plotter.setGroupNumber(group_number);

                plotters.add(plotter);

            } else {
                /** No coloring, use black. */
                PdispLocationPlotter plotter = new PdispLocationPlotter(lat_filename,
                                                                        lon_filename,
                                                                        Color.black,
                                                                        plotter_title,
                                                                        number_of_records,
                                                                        is_baseline_group);
                plotter.setGroupNumber(group_number);

                /** Add plotter to vector. */
                plotters.add(plotter);
            }

        } else if (gp.getShowLocation() == true) {
            /** This is not the baseline group. */
            String plotter_title = getGroupDescription();
            // A non-baseline group adds a plotter only when the panel shows locations. Otherwise
            // the returned Vector is empty.
            if (gp.getShowSatName() == false) {
                plotter_title = "";
            }

            PdispLocationPlotter plotter = new PdispLocationPlotter(lat_filename,
                                                                    lon_filename,
                                                                    Color.black,
                                                                    plotter_title,
                                                                    number_of_records,
                                                                    is_baseline_group);
            plotter.setGroupNumber(group_number);

            /** Add plotter to vector. */
            plotters.add(plotter);
        }

        /** Return vector with plotters. */
        return plotters;
    }

    /**
     * This method does nothing since MIRS-2 data does not have any graph
     * plotters.
     *
     * @param  group_panel  the GroupPanel for this group
     * @return              a Vector of graph plotters (always empty)
     */
    @Override
    public Vector createGraphPlotters(DataGroupPanel group_panel) {
        /** MIRS-2 does not have graph plotters. */
        return new Vector();
    }

    /**
     * This method turns all collocations back on.  It does this by
     * turning on all of the collocations indicated by each of the
     * database adjustment BitSets.
     */
    @Override
    public void turnAllCollocationsOn() {
        // Before prepareForDataExtraction or readExternal has set display_record, this method does
        // nothing. Each flip sets bits 0 to number_of_records-1.
        if (display_record != null) {
            display_record.clear();
            display_record.flip(0, number_of_records);

            /** Do availability check and save bit set (unless this is baseline group). */
            if (is_baseline_group == true) {
                // The baseline group still passes through the availability check. With a null
                // panel every setting is on, but israin0 is forced off, so even "all on" hides the
                // baseline records that have no data.
                doAvailabilityCheck(null);
            } else {
                availability_bit_set = new BitSet(number_of_records);
                availability_bit_set.clear();
                availability_bit_set.flip(0, number_of_records);
            }

            /** Initialize other bit sets. */
            qc_bit_set = new BitSet(number_of_records);
            qc_bit_set.clear();
            qc_bit_set.flip(0, number_of_records);

            rainrate_bit_set = new BitSet(number_of_records);
            rainrate_bit_set.clear();
            rainrate_bit_set.flip(0, number_of_records);

            terrain_bit_set = new BitSet(number_of_records);
            terrain_bit_set.clear();
            terrain_bit_set.flip(0, number_of_records);
        }
    }

    /**
     * This method takes the BitSets created by the database adjustment
     * methods and combines them into display_record.  display_record can
     * then be used by other methods to decide what collocations to show
     * and what to hide.
     *
     * @param  which_adjustment  which type of adjustment to calculate
     * @return                   a BitSet that can be used to determine which collocations to display
     */
    @Override
    public BitSet decideWhichToDisplay(int which_adjustment, DataGroupPanel group_panel) {
        Mirs02GroupPanel gp = (Mirs02GroupPanel) group_panel;

        /** Based on adjustment, set which bit set to calculate. */
        switch (which_adjustment) {
            // Setting a BitSet to null forces it to be rebuilt below from the current panel
            // settings. The others keep their cached result. A value that matches no case rebuilds
            // only the sets that are already null, for example those left unset after
            // readExternal.
            case ALL:
                availability_bit_set = null;
                qc_bit_set = null;
                rainrate_bit_set = null;
                terrain_bit_set = null;
                break;
            case AVAILABILITY:
                availability_bit_set = null;
                break;
            case QC:
                qc_bit_set = null;
                break;
            case RAIN_RATE:
                rainrate_bit_set = null;
                break;
            case TERRAIN:
                terrain_bit_set = null;
        }

        /** If any of the bit sets are null, calculate them. */
        if (availability_bit_set == null)
            doAvailabilityCheck(gp);

        if (qc_bit_set == null)
            doQCCheck(gp);

        if (rainrate_bit_set == null)
            doRainRateCheck(gp);

        if (terrain_bit_set == null)
            doTerrainCheck(gp);

        /** Combine all of the bit sets into display_record. */
        display_record.clear();
        display_record.flip(0, number_of_records);
        display_record.and(availability_bit_set);
        display_record.and(qc_bit_set);
        display_record.and(rainrate_bit_set);
        display_record.and(terrain_bit_set);

        /** Return result. */
        return display_record;
    }

    /**
     * This method fills availability_bit_set, which can be used to
     * determine which collocations should be displayed based on whether
     * each record contains data.
     *
     * @param  gp  the group panel holding the settings, or null for all settings on
     */
    private void doAvailabilityCheck(Mirs02GroupPanel gp) {
        /** Is the user asking for something which is more restrictive? */
        boolean settings[] = new boolean[2];
        // settings[0] governs records with data (file code 1) and settings[1] governs records
        // without (file code 0). Each gp settings array must be at least as long as the indexes
        // read here and in the other checks.
        if (gp != null) {
            settings = gp.getAvailabilitySettings();
        } else {
            Arrays.fill(settings, true);
        }

        /** Figure out which availability the user wants. */
        availability_bit_set = new BitSet(number_of_records);
        boolean israin1 = settings[0];
        boolean israin0 = settings[1];

        /** The baseline group never shows records without data. */
        if (is_baseline_group == true)
            israin0 = false;

        /** If nothing is excluded, all bits are set. */
        if (israin0 == true && israin1 == true) {
            availability_bit_set.clear();
            availability_bit_set.flip(0, number_of_records);

        } else {
            /** Read availability file. */
            try {
                // The file is read in blocks of at most BUFFER_SIZE shorts. For 250 records that
                // gives 100, 100 and then 50. If the file is shorter than expected, readFully
                // throws EOFException, the stack trace is printed, and the bits not yet reached
                // stay clear, so those records are hidden.
                DataInputStream infile = new DataInputStream(new FileInputStream(contains_data_filename));

                /** Read through the entire file. */
                int data_count = 0;
                while (data_count < number_of_records) {
                    int count2 = BUFFER_SIZE;
                    if ((data_count + BUFFER_SIZE) > number_of_records) {
                        count2 = number_of_records - data_count;
                    }

                    byte buffer[] = new byte[count2 * 2];
                    infile.readFully(buffer);
                    DataInputStream d = new DataInputStream(new ByteArrayInputStream(buffer));

                    for (int i = 0; i < count2; i++) {
                        /** Read next availability element. */
                        short b = d.readShort();

                        /** Decide on value of this element. */
                        boolean set_bit = true;
                        if (b == -32768)
                            set_bit = false;
                        if (israin1 == false && b == 1)
                            set_bit = false;
                        if (israin0 == false && b == 0)
                            set_bit = false;

                        /** Set bit. */
                        availability_bit_set.set(data_count, set_bit);
                        data_count++;
                    }
                }

                /** Close input file. */
                infile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This method fills qc_bit_set, which can be used to determine which
     * collocations should be displayed based on the QC flag of each
     * collocation.
     *
     * @param  gp  the group panel holding the settings
     */
    private void doQCCheck(Mirs02GroupPanel gp) {
        /** Ask the user what qc settings they want. */
        boolean qc_settings[] = gp.getQCSettings();

        /** Create bitset for this check. */
        qc_bit_set = new BitSet(number_of_records);

        /** If user wants all values, set all bits. */
        if (qc_settings[0] == true && qc_settings[1] == true && qc_settings[2] == true) {
            qc_bit_set.clear();
            qc_bit_set.flip(0, number_of_records);

        } else {
            /** Open qc file. */
            try {
                DataInputStream infile = new DataInputStream(new FileInputStream(qc_filename));

                /** Go through the entire file. */
                int data_count = 0;
                while (data_count < number_of_records) {
                    int count2 = BUFFER_SIZE;
                    if ((data_count + BUFFER_SIZE) > number_of_records) {
                        count2 = number_of_records - data_count;
                    }

                    byte buffer[] = new byte[count2 * 2];
                    infile.readFully(buffer);
                    DataInputStream d = new DataInputStream(new ByteArrayInputStream(buffer));

                    for (int i = 0; i < count2; i++) {
                        /** Get next qc value. */
                        short qc_value = d.readShort();

                        /** Set bit based on values the user is interested in. */
                        boolean set_bit = true;
                        // In the QC file, 0 means pass, 1 means fail and -32768 means the record
                        // had no data. qc_settings[0], [1] and [2] control those three cases in
                        // that order.
                        if (qc_settings[0] == false && qc_value == 0)
                            set_bit = false;
                        if (qc_settings[1] == false && qc_value == 1)
                            set_bit = false;
                        if (qc_settings[2] == false && qc_value == -32768)
                            set_bit = false;
                        qc_bit_set.set(data_count, set_bit);
                        data_count++;
                    }
                }

                /** Close file. */
                infile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This method fills rainrate_bit_set, which can be used to determine
     * which collocations should be displayed based on the rain rate of each
     * collocation.
     *
     * @param  gp  the group panel holding the settings
     */
    private void doRainRateCheck(Mirs02GroupPanel gp) {
        /** Ask the user what settings they want. */
        boolean rainrate_settings[] = gp.getRainRateSettings();

        /** Create bitset for this check. */
        rainrate_bit_set = new BitSet(number_of_records);

        /** If user wants all values, set all bits. */
        if (rainrate_settings[0] == true &&
            rainrate_settings[1] == true &&
            rainrate_settings[2] == true) {

            rainrate_bit_set.clear();
            rainrate_bit_set.flip(0, number_of_records);

        } else {
            /** Open rain rate file. */
            try {
                DataInputStream infile = new DataInputStream(new FileInputStream(rainrate_filename));

                /** Go through the entire file. */
                int data_count = 0;
                while (data_count < number_of_records) {
                    int count2 = BUFFER_SIZE;
                    if ((data_count + BUFFER_SIZE) > number_of_records) {
                        count2 = number_of_records - data_count;
                    }

                    byte buffer[] = new byte[count2 * 2];
                    infile.readFully(buffer);
                    DataInputStream d = new DataInputStream(new ByteArrayInputStream(buffer));

                    for (int i = 0; i < count2; i++) {
                        /** Get next rain rate value. */
                        short rainrate_value = d.readShort();

                        /** Set bit based on values the user is interested in. */
                        boolean set_bit = true;

                        // Only 0, positive values and -32768 can be excluded. Any other negative
                        // value stays shown whatever the settings are.
                        if (rainrate_settings[0] == false && rainrate_value == 0)
                            set_bit = false;
                        if (rainrate_settings[1] == false && rainrate_value > 0)
                            set_bit = false;
                        if (rainrate_settings[2] == false && rainrate_value == -32768)
                            set_bit = false;

                        rainrate_bit_set.set(data_count, set_bit);
                        data_count++;
                    }
                }

                /** Close file. */
                infile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This method fills terrain_bit_set, which can be used to determine
     * which collocations should be displayed based on the terrain type of
     * each collocation.
     *
     * @param  gp  the group panel holding the settings
     */
    private void doTerrainCheck(Mirs02GroupPanel gp) {
        /** Ask the user what settings they want. */
        boolean terrain_settings[] = gp.getTerrainSettings();

        /** Create bitset for this check. */
        terrain_bit_set = new BitSet(number_of_records);

        /** If user wants all values, set all bits. */
        if (terrain_settings[0] == true &&
            terrain_settings[1] == true &&
            terrain_settings[2] == true &&
            terrain_settings[3] == true &&
            terrain_settings[4] == true) {

            terrain_bit_set.clear();
            terrain_bit_set.flip(0, number_of_records);

        } else {
            /** Open terrain file. */
            try {
                DataInputStream infile = new DataInputStream(new FileInputStream(terrain_filename));

                /** Go through the entire file. */
                int data_count = 0;
                while (data_count < number_of_records) {
                    int count2 = BUFFER_SIZE;
                    if ((data_count + BUFFER_SIZE) > number_of_records) {
                        count2 = number_of_records - data_count;
                    }

                    byte buffer[] = new byte[count2 * 2];
                    infile.readFully(buffer);
                    DataInputStream d = new DataInputStream(new ByteArrayInputStream(buffer));

                    for (int i = 0; i < count2; i++) {
                        /** Get next terrain value. */
                            short terrain_value = d.readShort();

                        /** Set bit based on values the user is interested in. */
                        boolean set_bit = true;

                        // The settings are ordered sea (0), land (2), ice (1), snow (3) and then
                        // missing. Any other terrain code stays shown.
                        if (terrain_settings[0] == false && terrain_value == 0)
                            set_bit = false;
                        if (terrain_settings[1] == false && terrain_value == 2)
                            set_bit = false;
                        if (terrain_settings[2] == false && terrain_value == 1)
                            set_bit = false;
                        if (terrain_settings[3] == false && terrain_value == 3)
                            set_bit = false;
                        if (terrain_settings[4] == false && terrain_value == -32768)
                            set_bit = false;

                        terrain_bit_set.set(data_count, set_bit);
                        data_count++;
                    }
                }

                /** Close file. */
                infile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This method determines which collocations should be used for an
     * automatic vertical statistics calculation.
     *
     * @param  qc_flag_selection  QC flag selection (not used)
     * @param  show_passing  include collocations passing QC
     * @param  show_failing  include collocations failing QC
     * @param  show_sea  include sea collocations
     * @param  show_nonsea  include non-sea collocations
     * @return  a BitSet that can be used to determine which collocations to use for the auto vstat calculation
     */
    @Override
    public BitSet decideWhichToUseForAutoVstat(int qc_flag_selection, boolean show_passing, boolean show_failing, boolean show_sea, boolean show_nonsea) {
        /** Create bitset for this check. */
        BitSet auto_vstat_bitset = new BitSet(number_of_records);
        // Every record starts as included, and each filter below can only remove records.
        // qc_flag_selection is not read.
        auto_vstat_bitset.clear();
        auto_vstat_bitset.flip(0, number_of_records);

        /** Only check qc values if some are excluded. */
        if (show_passing == false || show_failing == false) {
            /** Open qc file. */
            try {
                DataInputStream infile = new DataInputStream(new FileInputStream(qc_filename));

                /** Go through the entire file. */
                int data_count = 0;
                while (data_count < number_of_records) {
                    int count2 = BUFFER_SIZE;
                    if ((data_count + BUFFER_SIZE) > number_of_records) {
                        count2 = number_of_records - data_count;
                    }

                    byte buffer[] = new byte[count2 * 2];
                    infile.readFully(buffer);
                    DataInputStream d1 = new DataInputStream(new ByteArrayInputStream(buffer));

                    byte buffer2[] = buffer;
                    DataInputStream d2 = new DataInputStream(new ByteArrayInputStream(buffer2));

                    for (int i = 0; i < count2; i++) {
                        /** Get next qc value. */
                        short qc_value_mirs = d1.readShort();
                        short qc_value_mdb = d2.readShort();
                        if (qc_value_mdb == -32768)
                            qc_value_mdb = 0;

                        /** Set bit based on values the user is interested in. */
                        if (show_passing == false && qc_value_mirs == 0 && qc_value_mdb == 0) {
                            auto_vstat_bitset.set(data_count, false);
                        }
                        if (show_failing == false && (qc_value_mirs == 1 || qc_value_mdb != 0)) {
                            auto_vstat_bitset.set(data_count, false);
                        }

                        data_count++;
                    }
                }

                /** Close file. */
                infile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /** Only check terrain values if some are excluded. */
        if (show_sea == false || show_nonsea == false) {
            /** Open terrain file. */
            try {
                DataInputStream infile2 = new DataInputStream(new FileInputStream(terrain_filename));

                /** Go through the entire file. */
                int data_count2 = 0;
                while (data_count2 < number_of_records) {
                    int count2 = BUFFER_SIZE;
                    if ((data_count2 + BUFFER_SIZE) > number_of_records) {
                        count2 = number_of_records - data_count2;
                    }

                    byte buffer2[] = new byte[count2 * 2];
                    infile2.readFully(buffer2);
                    DataInputStream d2 = new DataInputStream(new ByteArrayInputStream(buffer2));

                    for (int i = 0; i < count2; i++) {
                        /** Get next terrain value. */
                        short terrain_value = d2.readShort();

                        /** Decide if this is sea or not. */
                        boolean is_sea = false;
                        // Only code 0 counts as sea. Ice, land, snow and the missing marker all
                        // count as non-sea here.
                        if (terrain_value == 0)
                            is_sea = true;

                        if (is_sea == true && show_sea == false)
                            auto_vstat_bitset.set(data_count2, false);

                        if (is_sea == false && show_nonsea == false)
                            auto_vstat_bitset.set(data_count2, false);

                        data_count2++;
                    }
                }

                /** Close file. */
                infile2.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /** Return result. */
        return auto_vstat_bitset;
    }

    /**
     * This method reads the complete sounding record from the input stream.
     *
     * @param  din  which DataInputStream to use
     * @param  should_swap  should bytes be swapped?
     */
    @Override
    public void addDataBuffer(DataInputStream din, boolean should_swap) {
        /** Read data from input stream. */
        buffer = new short[2400];
        // The record layout matches extractData. The buffer stays in this object for the accessors
        // and table builders, none of which can be used until a record has been loaded.
        for (int i = 0; i < buffer.length; i++) {
            try {
                buffer[i] = din.readShort();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (should_swap == true) {
                buffer[i] = EdgeUtils.shortByteSwap(buffer[i]);
            }
        }

        /** Check to see if entire record is missing. */
        contains_data = false;
        contains_data = false;
        for (int i = 0; contains_data == false && i < buffer.length; i++) {
            if (buffer[i] != -32768)
                contains_data = true;
        }
    }

    /**
     * This method is used to determine whether or not to display a
     * particular group.
     *
     * @return  true if this group should be displayed, otherwise false
     */
    @Override
    public boolean containsData() {
        return contains_data;
    }

    /**
     * This method is used to set the is_baseline_group variable.
     *
     * @param  is_baseline_group  true if this group is a baseline data group, otherwise false
     */
    @Override
    public void setIsBaselineGroup(boolean is_baseline_group) {
        this.is_baseline_group = is_baseline_group;
    }

    /**
     * This method returns the predefined type of this data group.
     *
     * @return group type
     */
    @Override
    public int getGroupType() {
        return data_group_type;
    }

    /**
     * This method returns the name of this data group.
     *
     * @return name of this data group
     */
    @Override
    public String getGroupDescription() {
        return data_group_name;
    }

    /**
     * This method returns "extra group information".  This is information
     * which will be displayed in both the group panels and the subgroup panels.
     *
     * @return  a String containing the chi square value
     */
    @Override
    public String getExtraGroupInfo() {
        // Chi square is stored in tenths, so a raw 15 shows " (1.5)". This method does not check
        // for missing, so a missing value shows as -3276.8.
        float chi2 = (float)buffer[1071]/10.0f;
        return " (" + EdgeUtils.oneDigit(chi2) + ")";
    }

    /**
     * This method returns the latitude of this data group.
     *
     * @return latitude
     */
    @Override
    public float getLatitude() {
        /** Check for missing. */
        if (buffer[3] == -32768) {
            return -32768.0f;
        }
        // Latitude is stored in 1/128 degree, so a raw 5120 gives 40.0. A short in these units
        // spans about ±256 degrees.
        return (float)buffer[3]/128.0f;
    }

    /**
     * This method returns the longitude of this data group.
     *
     * @return longitude
     */
    @Override
    public float getLongitude() {
        /** Check for missing. */
        if (buffer[4] == -32768) {
            return -32768.0f;
        }
        // Longitude uses the same 1/128 degree units as latitude. The missing marker is returned
        // unscaled as -32768.0.
        return (float)buffer[4]/128.0f;
    }

    /**
     * This method returns the date string of this data group.
     *
     * @return date string
     */
    @Override
    public String getDateString() {
        // This method has no check for missing. The output is month/day/year: the day is
        // zero-padded to two digits and the month is not, so 315 prints as "3/15/" followed by the
        // year.
        String date_string = "";
        int year = buffer[5];
        int month = buffer[6] / 100;
        int day = buffer[6] % 100;
        date_string += month + "/";
        if (day < 10) {
            date_string += "0";
        }
        date_string += day + "/";
        date_string += year;
        return date_string;
    }

    /**
     * This method returns the date of this data group.
     *
     * @return date
     */
    @Override
    public int getDate() {
        /** Check for missing. */
        if (buffer[5] == -32768 || buffer[6] == -32768) {
            return -32768;
        }

        // The year is multiplied by 10000 and added to the month-day short, which holds
        // month*100+day. A month-day of 315 therefore fills the last four digits with 0315.
        int year = buffer[5];
        int month_day = buffer[6];
        return year*10000 + month_day;
    }

    /**
     * This method returns the time string of this data group.
     *
     * @return time string
     */
    @Override
    public String getTimeString() {
        String time_string = "";
        // This method has no check for missing. The "0" is prepended after the colon has been
        // appended, so an hour of 7 becomes "07:". With 4530 the full result is "07:45:30".
        int hour = buffer[7] % 100;
        int minute = buffer[8] / 100;
        int second = buffer[8] % 100;
        time_string += hour + ":";
        if (hour < 10) {
            time_string = "0" + time_string;
        }
        if (minute < 10) {
            time_string += "0" + minute + ":";
        } else {
            time_string += minute + ":";
        }
        if (second < 10) {
            time_string += "0" + second;
        } else {
            time_string += second;
        }
        return time_string;
    }

    /**
     * This method returns the time of this data group.
     *
     * @return time
     */
    @Override
    public int getTime() {
        /** Check for missing. */
        if (buffer[7] == -32768 || buffer[8] == -32768) {
            return -32768;
        }

        // Only the last two digits of buffer[7] are used as the hour, and buffer[8] already holds
        // minute*100+second. An hour of 7 with 4530 gives 74530, which is hhmmss.
        int hour = buffer[7] % 100;
        int minute = buffer[8];
        return hour*10000 + minute;
    }

    /**
     * This method returns whether the data group was measured over sea
     * or non-sea.
     *
     * @return zero for sea, one for non-sea
     */
    @Override
    public int getSeaNonSea() {
        /** 0 = sea, 1 = non-sea. */
        int value = 0;
        // A null buffer counts as sea. Any nonzero terrain code, including the missing marker,
        // counts as non-sea.
        if (buffer != null) {
            if (buffer[1053] != 0) {
                value = 1;
            }
        }
        return value;
    }

    /**
     * This method returns whether or not the group passed the MIRS quality
     * flags.
     *
     * @param  max_chi2  maximum allowed chi square value (ignored)
     * @return true if quality control passed, otherwise false
     */
    public boolean getQCFlag(float max_chi2) {
        /** MIRS quality flag (only 1 or 0 is allowed). */
        int mirs_qc = 1;
        // buffer[1056] must be 0 or 1. Bit 0x08 of buffer[1057] must also be clear: a raw 12
        // (binary 1100) has that bit set and fails. max_chi2 is not read. This overload carries no
        // @Override, and extractData calls the no-argument form.
        if (buffer[1056] != 0 && buffer[1056] != 1) {
            mirs_qc = 0;
        }

        /** MIRS qc flag 3. */
        boolean flag3_is_bad = false;
        int flag3 = buffer[1057];
        if ((flag3 & (0x08)) == 0x08) {
            flag3_is_bad = true;
        }

        return mirs_qc != 0 && flag3_is_bad == false;
    }

    /**
     * This method returns whether or not the group passed quality
     * control, based on the chi square value.
     *
     * @return true if quality control passed, otherwise false
     */
    @Override
    public boolean getQCFlag() {
        /** MIRS quality flag (only 1 or 0 is allowed). */
        int mirs_qc = 1;
        if (buffer[1056] != 0 && buffer[1056] != 1) {
            mirs_qc = 0;
        }

        /** MIRS qc flag 3. */
        boolean flag3_is_bad = false;
        int flag3 = buffer[1057];
        if ((flag3 & (0x08)) == 0x08) {
            flag3_is_bad = true;
        }

        /** Only the chi square value decides the result. */
        boolean qc_flag = true;
        // The chi square is stored in tenths. A result passes when it lies in the range 0.0 to 2.0
        // inclusive. A raw 20 gives 2.0 and passes, 21 gives 2.1 and fails, and the missing marker
        // gives -3276.8 and fails.
        float chi2 = buffer[1071]/10.0f;

        /** Test chi squared value. */
        if (chi2 < 0.0f || chi2 > 2.0f)
            qc_flag = false;

        /** Return result. */
        return qc_flag;
    }

    /**
     * This method returns the rain rate of this group.
     *
     * @return rain rate
     */
    public float getRainRate() {
        /** Check for missing. */
        if (buffer[1169] == -32768) {
            return -32768.0f;
        }
        // Rain rate is stored in tenths of mm/hr, so a raw 25 gives 2.5.
        return (float)buffer[1169]/10.0f;
    }

    /**
     * This method returns a NarcsData object which is used to perform
     * NARCS calculations.
     *
     * @param  profile_types  array containing profile types to be included
     * @return  NarcsData object
     */
    @Override
    public NarcsData getDataForNarcs(int[] profile_types) {
        /** Get data for NARCS object. */
        float latitude = getLatitude();
        float longitude = getLongitude();
        String date_time = null;
        // This overload always passes a missing date and a null date_time, even when the record
        // holds a date.
        int date = -32768;
        int sea_nonsea = getSeaNonSea();

        /** Create quality flags array. */
        int[] quality_flags = new int[profile_types.length];
        Arrays.fill(quality_flags, 0);
        // A QC failure or any rain sets every profile's quality flag to 1. A missing rain rate is
        // -32768.0, which is not greater than 0, so it does not mark the profile.
        if (getQCFlag() == false) {
            Arrays.fill(quality_flags, 1);
        }
        if (getRainRate() > 0.0f) {
            Arrays.fill(quality_flags, 1);
        }

        float surface_pressure = getSurfacePressure();
        Vector temperature_profile_list = new Vector();
        Vector waterVapor_profile_list = new Vector();

        /** Get all profiles. */
        Profile[] temperature_profiles = getTemperatureProfiles();
        Profile[] waterVapor_profiles = getWaterVaporProfiles();

        /** Load profiles. */
        for (int prof_cnt = 0; prof_cnt < profile_types.length; prof_cnt++) {
            // Types 1, 5 and 0 all receive the same single profile. Every other type receives a
            // null placeholder, so the list positions stay aligned with profile_types. The profile
            // itself is null when the record has no data.
            if (profile_types[prof_cnt]==1) {
                temperature_profile_list.add(temperature_profiles[0]);
                waterVapor_profile_list.add(waterVapor_profiles[0]);

            } else if (profile_types[prof_cnt]==5) {
                temperature_profile_list.add(temperature_profiles[0]);
                waterVapor_profile_list.add(waterVapor_profiles[0]);

            } else if (profile_types[prof_cnt]==0) {
                temperature_profile_list.add(temperature_profiles[0]);
                waterVapor_profile_list.add(waterVapor_profiles[0]);

            } else {
                /** No profile. */
                temperature_profile_list.add(null);
                waterVapor_profile_list.add(null);
            }
        }

        /** Create object. */
        NarcsData narcs = new NarcsData(contains_data,
                                        getQCFlag(),
                                        latitude,
                                        longitude,
                                        date_time,
                                        date,
                                        sea_nonsea,
                                        quality_flags,
                                        surface_pressure,
                                        profile_types,
                                        temperature_profile_list,
                                        waterVapor_profile_list);

        /** Return result. */
        return narcs;
    }

    /**
     * This method returns a NarcsData object which is used to perform
     * NARCS calculations.
     *
     * @return  NarcsData object
     */
    @Override
    public NarcsData getDataForNarcs() {
        /** Get data for NARCS object. */
        int[] profile_types = getProfileTypes();
        float latitude = getLatitude();
        float longitude = getLongitude();
        int date = getDate();
        int time = getTime();
        String date_time = null;
        // The date-time code and the land/snow code are always passed as missing here. The date
        // and time come from the record.
        int date_time_code = -32768;
        int sea_nonsea = getSeaNonSea();
        int land_snow_code = -32768;

        /** Create quality flags array. */
        int[] quality_flags = new int[profile_types.length];
        Arrays.fill(quality_flags, 0);
        if (getQCFlag() == false) {
            Arrays.fill(quality_flags, 1);
        }
        if (getRainRate() > 0.0f) {
            Arrays.fill(quality_flags, 1);
        }

        float surface_pressure = getSurfacePressure();

        /** Get the Total Precipitable Water (TPW). */
        float tpw_value = getTPW();

        Vector temperature_profile_list = new Vector();
        Vector waterVapor_profile_list = new Vector();

        /** Get all profiles. */
        Profile[] temperature_profiles = getTemperatureProfiles();
        Profile[] waterVapor_profiles = getWaterVaporProfiles();

        /** Load profiles. */
        for (int prof_cnt = 0; prof_cnt < profile_types.length; prof_cnt++) {
            if (profile_types[prof_cnt]==1) {
                temperature_profile_list.add(temperature_profiles[0]);
                waterVapor_profile_list.add(waterVapor_profiles[0]);

            } else if (profile_types[prof_cnt]==5) {
                temperature_profile_list.add(temperature_profiles[0]);
                waterVapor_profile_list.add(waterVapor_profiles[0]);

            } else if (profile_types[prof_cnt]==0) {
                temperature_profile_list.add(temperature_profiles[0]);
                waterVapor_profile_list.add(waterVapor_profiles[0]);

            } else {
                /** No profile. */
                temperature_profile_list.add(null);
                waterVapor_profile_list.add(null);
            }
        }

        /** Create object. */
        NarcsData narcs = new NarcsData(contains_data,
                                        getQCFlag(),
                                        latitude,
                                        longitude,
                                        date,
                                        time,
                                        date_time,
                                        date_time_code,
                                        sea_nonsea,
                                        land_snow_code,
                                        quality_flags,
                                        surface_pressure,
                                        profile_types,
                                        temperature_profile_list,
                                        waterVapor_profile_list,
                                        tpw_value);

        /** Return result. */
        return narcs;
    }

    /**
     * This method returns the pressure at the surface.
     *
     * @return  pressure at surface
     */
    private float getSurfacePressure() {
        /** Return value. */
        float stemp = -32768.0f;

        /** Check the surface pressure from inside the file and return if it's present. */
        if (buffer[1052] != -32768) {
            /** Convert surface pressure. */
            stemp = (float)buffer[1052]/10.0f;
        }
        return stemp;
    }

    /**
     * This method returns an array of Strings which are the names of the
     * profiles included in this collocation.  If this method returns null,
     * no values will be displayed in the Profile Info Panel.
     *
     * @return array of Strings which are names of profiles
     */
    @Override
    public String[] getProfileNames() {
        String profile_names[] = new String[1];
        profile_names[0] = getGroupDescription();
        return profile_names;
    }

    /**
     * This method returns an array that can be used by the NarcsResultsPanel
     * object to decide which type of data drawing objects to call.  If an
     * item is null, no data for that profile will be drawn.
     *
     * @return array containing types of data available
     */
    @Override
    public int[] getProfileTypes() {
        /** Fill array. */
        int profile_types[] = new int[1];
        profile_types[0] = 1;

        /** Return result. */
        return profile_types;
    }

    /**
     * This method returns an array of boolean values which indicate if each
     * profile in the collocation has uncertainty data.  The ordering should
     * exactly match the arrays returned by getProfileTypes and
     * getProfileNames.
     *
     * @return array of boolean flags regarding existence of uncertainty data
     */
    @Override
    public boolean[] getProfileHasUncertaintyFlags() {
        /** Fill array. */
        boolean profile_extra[] = new boolean[1];
        profile_extra[0] = false;

        /** Return result. */
        return profile_extra;
    }

    /**
     * This method returns an array of boolean values which that are used by the
     * SingleDataGroupPanel object to decide whether or not to show the "Show
     * Distribution IDs" option.  A value of true for any of the elements
     * means that the method returns true, and that means "Show Distribution
     * IDs" will be shown in the panel.
     *
     * @return  array of booleans based on whether the corresponding profile has distribution IDs to show
     */
    @Override
    public boolean[] getProfileHasDistributionID() {
        /** Fill contents of array. */
        boolean distribution_flag = false;
        boolean distribution_flags[] = new boolean[1];
        Arrays.fill(distribution_flags, distribution_flag);

        /** Return array. */
        return distribution_flags;
    }

    /**
     * This method returns the temperature profiles included in this data
     * group.
     *
     * @return  array of temperature profiles
     */
    @Override
    public Profile[] getTemperatureProfiles() {
        /** The return object. */
        Profile data[] = new Profile[1];

        if (containsData() == false) {
            for (int i = 0; i < 1; i++) {
                data[i] = null;
            }

        } else {
            String profile_name = getGroupDescription();
            data[0] = new Profile(0, profile_name, 0, Color.black, 1, 0);

            // Both arrays hold 100 entries aligned by index. Levels below the surface have already
            // been set to missing by getRetrievedTemps.
            float pressure_levels[] = getPressureLevels();float temperature_values[] = getRetrievedTemps();
            for (int count = 0; count < temperature_values.length; count++) {
                /** Add temperature value to profile. */
                if (temperature_values[count] != -32768.0f && pressure_levels[count] != -32768.0f) {
                    data[0].addItem(pressure_levels[count], temperature_values[count]);
                }
            }

            for (int i = 0; i < data.length; i++) {
                // The surface pressure passed in may be the missing marker -32768.0 when the
                // record has none.
                data[i].cleanProfile(getSurfacePressure());

                /** Set profile type. */
                data[i].setProfileType(1);
            }
        }

        /** Return. */
        return data;
    }

    /**
     * This method returns the dewpoint profiles included in this data
     * group.
     *
     * @return  array of dewpoint profiles
     */
    @Override
    public Profile[] getDewpointProfiles() {
        /** The return object. */
        Profile data[] = new Profile[1];
        data[0] = null;

        if (containsData() == false) {
            for (int i = 0; i < 1; i++) {
                data[i] = null;
            }

        } else {
            String profile_name = getGroupDescription();
            data[0] = new Profile(0, profile_name, 0, Color.black, 1, 1);

            float pressure_levels[] = getMoisturePressureLevels();
            float dewpoint_values[] = getRetrievedDewpoints();
            for (int count = 0; count < dewpoint_values.length; count++) {
                /** Add dewpoint value to profile. */
                if (dewpoint_values[count] != -32768.0f && pressure_levels[count] != -32768.0f && pressure_levels[count] >= TOP_MOISTURE_PRESSURE) {
                    float mixing_ratio_value = EdgeUtils.convertToDewPoint(dewpoint_values[count], pressure_levels[count]);
                    // The profile holds dewpoints from getRetrievedDewpoints. Its type is 3, while
                    // water vapor profiles use type 2.
                    data[0].addItem(pressure_levels[count], dewpoint_values[count]);
                }
            }

            for (int i = 0; i < data.length; i++) {
                data[i].cleanProfile(getSurfacePressure());

                /** Set profile type. */
                data[i].setProfileType(3);
            }
        }

        /** Return. */
        return data;
    }

    /**
     * This method returns the water vapor profiles included in this data
     * group, with pressure in millibars.
     *
     * @return  array of water vapor profiles
     */
    public Profile[] getWaterVaporProfiles() {
        Profile data[] = new Profile[1];
        // Without data the returned array holds a single null entry.
        for (int i = 0; i < data.length; i++) {
            data[i] = null;
        }

        if (containsData() == false) {
            /** Just return null objects. */

        } else {
            String profile_name = getGroupDescription();
            data[0] = new Profile(0, profile_name, 0, Color.black, 1, 1);

            /** Add all water vapor values. */
            float water_vapor_values[] = getRetrievedWaterVapor();
            float pressure_levels[] = getMoisturePressureLevels();
            for (int count = 0; count < water_vapor_values.length; count++) {
                if (water_vapor_values[count] != -32768.0f && pressure_levels[count] != -32768.0f && pressure_levels[count] >= TOP_MOISTURE_PRESSURE) {
                    data[0].addItem(pressure_levels[count], water_vapor_values[count]);
                }
            }

            for (int i = 0; i < data.length; i++) {
                data[i].cleanProfile(getSurfacePressure());

                /** Set profile type. */
                data[i].setProfileType(2);
            }
        }

        /** Return. */
        return data;
    }

    /**
     * This method returns the profiles included in this data group which
     * are to be plotted in K.
     *
     * @param  pressure_profile  control profile
     * @return  array of data profiles to be plotted in k
     */
    @Override
    public Profile[] getTemperatureKProfiles(Profile pressure_profile) {
        Profile temperature_profiles[] = getTemperatureProfiles();

        // Entries stay null when the record has no data, when pressure_profile is null, or when
        // the source profile is null.
        Profile data[] = new Profile[temperature_profiles.length];

        if (containsData() == true && pressure_profile != null) {
            float surface_pressure = getSurfacePressure();

            float control_value_pressures[] = pressure_profile.getPressures();
            float control_values[] = pressure_profile.getValues();
            float control_value_uncertainties[] = pressure_profile.getUncertainties();

            /** Create k profiles for differences in temperature. */
            for (int t_profile = 0; t_profile < temperature_profiles.length; t_profile++) {
                if (temperature_profiles[t_profile] != null) {
                    data[t_profile] = new Profile(0, "K Temperature", 0, Color.black, 1, 1);

                    // This record's profile is interpolated onto the control pressures before
                    // comparison. K is |value - control| / uncertainty, so 250.0 against 248.5
                    // with an uncertainty of 1.5 gives 1.0. A zero uncertainty gives Infinity, or
                    // NaN when the difference is also 0, which passes the missing test.
                    float interpolated_ancillary_values[] = PressureConverter.interpolateLevelData(control_value_pressures, temperature_profiles[t_profile].getPressures(), temperature_profiles[t_profile].getValues());

                    /** Calculate k values. */
                    for (int count = 0; count < control_value_pressures.length; count++) {
                        float kvalue = -32768.0f;

                        if (control_values[count] != -32768.0f &&
                            interpolated_ancillary_values[count] != -32768.0f &&
                            control_value_uncertainties[count] != -32768.0f) {

                            kvalue = Math.abs(interpolated_ancillary_values[count] - control_values[count]) / control_value_uncertainties[count];
                        }

                        /** Add value to profile. */
                        if (kvalue != -32768.0f) {
                            data[t_profile].addItem(control_value_pressures[count], kvalue);
                        }
                    }

                    data[t_profile].cleanProfile(surface_pressure);

                    /** Set profile type. */
                    data[t_profile].setProfileType(1);
                }
            }
        }

        /** Return. */
        return data;
    }

    /**
     * This method returns the profiles included in this data group which
     * are to be plotted in K_wv.
     *
     * @param  pressure_profile  control profile
     * @return  array of data profiles to be plotted in K_wv
     */
    @Override
    public Profile[] getMoistureKProfiles(Profile pressure_profile) {
        Profile water_vapor_profiles[] = getWaterVaporProfiles();

        Profile data[] = new Profile[water_vapor_profiles.length];

        if (containsData() == true && pressure_profile != null) {
            float surface_pressure = getSurfacePressure();

            float control_value_pressures[] = pressure_profile.getPressures();
            float control_values[] = pressure_profile.getValues();
            float control_value_uncertainties[] = pressure_profile.getUncertainties();

            /** Create k profiles for differences in water vapor. */
            for (int wv_profile = 0; wv_profile < water_vapor_profiles.length; wv_profile++) {
                if (water_vapor_profiles[wv_profile] != null) {
                    data[wv_profile] = new Profile(0, "K Moisture", 0, Color.black, 1, 2);

                    float interpolated_ancillary_values[] = PressureConverter.interpolateLevelData(control_value_pressures, water_vapor_profiles[wv_profile].getPressures(), water_vapor_profiles[wv_profile].getValues());

                    /** Calculate k values. */
                    for (int count = 0; count < control_value_pressures.length; count++) {
                        /** This works on one value. */
                        float kvalue = -32768.0f;

                        float control_value_wv = -32768.0f;
                        if (control_values[count] != -32768.0f) {
                            // Control values are converted with convertToMixingRatio(pressure,
                            // value) before they are compared with this record's water vapor
                            // values.
                            control_value_wv = EdgeUtils.convertToMixingRatio(control_value_pressures[count], control_values[count]);
                        }

                        if (control_value_wv != -32768.0f &&
                            interpolated_ancillary_values[count] != -32768.0f &&
                            control_value_uncertainties[count] != -32768.0f) {

                            kvalue = Math.abs(interpolated_ancillary_values[count] - control_value_wv) / control_value_uncertainties[count];
                        }

                        /** Add value to profile. */
                        if (kvalue != -32768.0f) {
                            data[wv_profile].addItem(control_value_pressures[count], kvalue);
                        }
                    }

                    data[wv_profile].cleanProfile(surface_pressure);

                    /** Set profile type. */
                    data[wv_profile].setProfileType(2);
                }
            }
        }

        /** Return. */
        return data;
    }

    /**
     * This method returns a Vector of data needed for vertical statistics
     * calculations for this group.  The elements should be in the following
     * order or location:
     * <OL>
     * <LI>(float[]) pressure for temperature profile</LI>
     * <LI>(float[]) temperature profile</LI>
     * <LI>(float[]) temperature uncertainties</LI>
     * <LI>(float[]) pressure for water vapor profile</LI>
     * <LI>(float[]) water vapor profile</LI>
     * <LI>(float[]) water vapor uncertainties</LI>
     * <LI>(float) surface pressure</LI>
     * <LI>(float) TPW</LI>
     * <LI>(boolean) QC flag (true/pass or false/fail)</LI>
     * <LI>(String) source (used only by EDR panel title bar)</LI>
     * </OL>
     *
     * @param  which_data_to_include  which data to include in the calculation
     * @return  Vector filled per the instructions above
     */
    @Override
    public Vector getDataForVstats(int which_data_to_include) {
        /** Return all data. */
        Vector data = null;

        /** Get some values. */
        float surface_pressure = getSurfacePressure();
        float tpw_value = getTPW();

        /** Was data requested?  If not, no need to fill. */
        if (which_data_to_include == 1 ||
            which_data_to_include == 0) {

            /** Create place to put results. */
            data = new Vector(10);

            /** Get data. */
            float temperature_pressures[] = getPressureLevels();
            float temperature_values[] = getRetrievedTemps();
            float moisture_pressures[] = getMoisturePressureLevels();
            // The fifth element holds dewpoints from getRetrievedDewpoints.
            float dewpoint_values[] = getRetrievedDewpoints();

            // This record carries no uncertainties, so both uncertainty arrays are all missing.
            // Their lengths match their pressure arrays.
            float temperature_uncertainties[] = new float[temperature_pressures.length];
            Arrays.fill(temperature_uncertainties, -32768.0f);
            float moisture_uncertainties[] = new float[moisture_pressures.length];
            Arrays.fill(moisture_uncertainties, -32768.0f);

            data.add(temperature_pressures);
            data.add(temperature_values);
            data.add(temperature_uncertainties);
            data.add(moisture_pressures);
            data.add(dewpoint_values);
            data.add(moisture_uncertainties);
            data.add(Float.valueOf(surface_pressure));
            data.add(Float.valueOf(tpw_value));

            boolean qc_flag = getQCFlag();

            /** Does this data contain rain? */
            float rain_rate = getRainRate();
            // Any positive rain rate forces the QC flag to fail, whatever getQCFlag returned.
            if (rain_rate > 0.0f)
                qc_flag = false;

            data.add(Boolean.valueOf(qc_flag));

            data.add("MIRS");
        }

        /** Return data. */
        return data;
    }

    /**
     * This method creates an array of pressure levels.
     */
    private float[] getPressureLevels() {
        // There are 100 levels in ascending order, from 0.009 mb at the top to 1085.3 mb. Index i
        // pairs with the temperature at buffer[221+i]. The layer table reads its pressures from
        // buffer[20+i] rather than from this table.
        float mirs_pressure_levels[] = new float[100];
        mirs_pressure_levels[0] = 0.009f;
        mirs_pressure_levels[1] = 0.025f;
        mirs_pressure_levels[2] = 0.055f;
        mirs_pressure_levels[3] = 0.104f;
        mirs_pressure_levels[4] = 0.177f;
        mirs_pressure_levels[5] = 0.280f;
        mirs_pressure_levels[6] = 0.420f;
        mirs_pressure_levels[7] = 0.604f;
        mirs_pressure_levels[8] = 0.837f;
        mirs_pressure_levels[9] = 1.128f;
        mirs_pressure_levels[10] = 1.483f;
        mirs_pressure_levels[11] = 1.910f;
        mirs_pressure_levels[12] = 2.416f;
        mirs_pressure_levels[13] = 3.009f;
        mirs_pressure_levels[14] = 3.696f;
        mirs_pressure_levels[15] = 4.485f;
        mirs_pressure_levels[16] = 5.384f;
        mirs_pressure_levels[17] = 6.401f;
        mirs_pressure_levels[18] = 7.544f;
        mirs_pressure_levels[19] = 8.821f;
        mirs_pressure_levels[20] = 10.2f;
        mirs_pressure_levels[21] = 11.8f;
        mirs_pressure_levels[22] = 13.5f;
        mirs_pressure_levels[23] = 15.4f;
        mirs_pressure_levels[24] = 17.4f;
        mirs_pressure_levels[25] = 19.7f;
        mirs_pressure_levels[26] = 22.1f;
        mirs_pressure_levels[27] = 24.7f;
        mirs_pressure_levels[28] = 27.6f;
        mirs_pressure_levels[29] = 30.6f;
        mirs_pressure_levels[30] = 33.9f;
        mirs_pressure_levels[31] = 37.4f;
        mirs_pressure_levels[32] = 41.1f;
        mirs_pressure_levels[33] = 45.1f;
        mirs_pressure_levels[34] = 49.3f;
        mirs_pressure_levels[35] = 53.7f;
        mirs_pressure_levels[36] = 58.5f;
        mirs_pressure_levels[37] = 63.5f;
        mirs_pressure_levels[38] = 68.7f;
        mirs_pressure_levels[39] = 74.3f;
        mirs_pressure_levels[40] = 80.1f;
        mirs_pressure_levels[41] = 86.3f;
        mirs_pressure_levels[42] = 92.7f;
        mirs_pressure_levels[43] = 99.5f;
        mirs_pressure_levels[44] = 106.5f;
        mirs_pressure_levels[45] = 113.9f;
        mirs_pressure_levels[46] = 121.6f;
        mirs_pressure_levels[47] = 129.7f;
        mirs_pressure_levels[48] = 138.0f;
        mirs_pressure_levels[49] = 146.7f;
        mirs_pressure_levels[50] = 155.8f;
        mirs_pressure_levels[51] = 165.2f;
        mirs_pressure_levels[52] = 175.0f;
        mirs_pressure_levels[53] = 185.1f;
        mirs_pressure_levels[54] = 195.6f;
        mirs_pressure_levels[55] = 206.4f;
        mirs_pressure_levels[56] = 217.6f;
        mirs_pressure_levels[57] = 229.2f;
        mirs_pressure_levels[58] = 241.2f;
        mirs_pressure_levels[59] = 253.6f;
        mirs_pressure_levels[60] = 266.3f;
        mirs_pressure_levels[61] = 279.5f;
        mirs_pressure_levels[62] = 293.0f;
        mirs_pressure_levels[63] = 307.0f;
        mirs_pressure_levels[64] = 321.3f;
        mirs_pressure_levels[65] = 336.0f;
        mirs_pressure_levels[66] = 351.2f;
        mirs_pressure_levels[67] = 366.7f;
        mirs_pressure_levels[68] = 382.7f;
        mirs_pressure_levels[69] = 399.1f;
        mirs_pressure_levels[70] = 415.9f;
        mirs_pressure_levels[71] = 433.1f;
        mirs_pressure_levels[72] = 450.7f;
        mirs_pressure_levels[73] = 468.7f;
        mirs_pressure_levels[74] = 487.2f;
        mirs_pressure_levels[75] = 506.1f;
        mirs_pressure_levels[76] = 525.4f;
        mirs_pressure_levels[77] = 545.1f;
        mirs_pressure_levels[78] = 565.2f;
        mirs_pressure_levels[79] = 585.8f;
        mirs_pressure_levels[80] = 606.8f;
        mirs_pressure_levels[81] = 628.2f;
        mirs_pressure_levels[82] = 650.1f;
        mirs_pressure_levels[83] = 672.3f;
        mirs_pressure_levels[84] = 695.0f;
        mirs_pressure_levels[85] = 718.1f;
        mirs_pressure_levels[86] = 741.6f;
        mirs_pressure_levels[87] = 765.6f;
        mirs_pressure_levels[88] = 790.0f;
        mirs_pressure_levels[89] = 814.8f;
        mirs_pressure_levels[90] = 840.0f;
        mirs_pressure_levels[91] = 865.6f;
        mirs_pressure_levels[92] = 891.6f;
        mirs_pressure_levels[93] = 918.1f;
        mirs_pressure_levels[94] = 944.9f;
        mirs_pressure_levels[95] = 972.2f;
        mirs_pressure_levels[96] = 1000.0f;
        mirs_pressure_levels[97] = 1028.0f;
        mirs_pressure_levels[98] = 1056.5f;
        mirs_pressure_levels[99] = 1085.3f;

        return mirs_pressure_levels;
    }

    /**
     * This method returns an array of moisture pressure levels.
     */
    private float[] getMoisturePressureLevels() {
        // This table must stay index-aligned with the water vapor values at buffer[321+i]. It
        // currently holds the same values as getPressureLevels.
        float mirs_pressure_levels[] = new float[100];
        mirs_pressure_levels[0] =   0.009f;
        mirs_pressure_levels[1] =   0.025f;
        mirs_pressure_levels[2] =   0.055f;
        mirs_pressure_levels[3] =   0.104f;
        mirs_pressure_levels[4] =   0.177f;
        mirs_pressure_levels[5] =   0.280f;
        mirs_pressure_levels[6] =   0.420f;
        mirs_pressure_levels[7] =   0.604f;
        mirs_pressure_levels[8] =   0.837f;
        mirs_pressure_levels[9] =   1.128f;
        mirs_pressure_levels[10] =   1.483f;
        mirs_pressure_levels[11] =   1.910f;
        mirs_pressure_levels[12] =   2.416f;
        mirs_pressure_levels[13] =   3.009f;
        mirs_pressure_levels[14] =   3.696f;
        mirs_pressure_levels[15] =   4.485f;
        mirs_pressure_levels[16] =   5.384f;
        mirs_pressure_levels[17] =   6.401f;
        mirs_pressure_levels[18] =   7.544f;
        mirs_pressure_levels[19] =   8.821f;
        mirs_pressure_levels[20] =   10.2f;
        mirs_pressure_levels[21] =   11.8f;
        mirs_pressure_levels[22] =   13.5f;
        mirs_pressure_levels[23] =   15.4f;
        mirs_pressure_levels[24] =   17.4f;
        mirs_pressure_levels[25] =   19.7f;
        mirs_pressure_levels[26] =   22.1f;
        mirs_pressure_levels[27] =   24.7f;
        mirs_pressure_levels[28] =   27.6f;
        mirs_pressure_levels[29] =   30.6f;
        mirs_pressure_levels[30] =   33.9f;
        mirs_pressure_levels[31] =   37.4f;
        mirs_pressure_levels[32] =   41.1f;
        mirs_pressure_levels[33] =   45.1f;
        mirs_pressure_levels[34] =   49.3f;
        mirs_pressure_levels[35] =   53.7f;
        mirs_pressure_levels[36] =   58.5f;
        mirs_pressure_levels[37] =   63.5f;
        mirs_pressure_levels[38] =   68.7f;
        mirs_pressure_levels[39] =   74.3f;
        mirs_pressure_levels[40] =   80.1f;
        mirs_pressure_levels[41] =   86.3f;
        mirs_pressure_levels[42] =   92.7f;
        mirs_pressure_levels[43] =   99.5f;
        mirs_pressure_levels[44] =   106.5f;
        mirs_pressure_levels[45] =   113.9f;
        mirs_pressure_levels[46] =   121.6f;
        mirs_pressure_levels[47] =   129.7f;
        mirs_pressure_levels[48] =   138.0f;
        mirs_pressure_levels[49] =   146.7f;
        mirs_pressure_levels[50] =   155.8f;
        mirs_pressure_levels[51] =   165.2f;
        mirs_pressure_levels[52] =   175.0f;
        mirs_pressure_levels[53] =   185.1f;
        mirs_pressure_levels[54] =   195.6f;
        mirs_pressure_levels[55] =   206.4f;
        mirs_pressure_levels[56] =   217.6f;
        mirs_pressure_levels[57] =   229.2f;
        mirs_pressure_levels[58] =   241.2f;
        mirs_pressure_levels[59] =   253.6f;
        mirs_pressure_levels[60] =   266.3f;
        mirs_pressure_levels[61] =   279.5f;
        mirs_pressure_levels[62] =   293.0f;
        mirs_pressure_levels[63] =   307.0f;
        mirs_pressure_levels[64] =   321.3f;
        mirs_pressure_levels[65] =   336.0f;
        mirs_pressure_levels[66] =   351.2f;
        mirs_pressure_levels[67] =   366.7f;
        mirs_pressure_levels[68] =   382.7f;
        mirs_pressure_levels[69] =   399.1f;
        mirs_pressure_levels[70] =   415.9f;
        mirs_pressure_levels[71] =   433.1f;
        mirs_pressure_levels[72] =   450.7f;
        mirs_pressure_levels[73] =   468.7f;
        mirs_pressure_levels[74] =   487.2f;
        mirs_pressure_levels[75] =   506.1f;
        mirs_pressure_levels[76] =   525.4f;
        mirs_pressure_levels[77] =   545.1f;
        mirs_pressure_levels[78] =   565.2f;
        mirs_pressure_levels[79] =   585.8f;
        mirs_pressure_levels[80] =   606.8f;
        mirs_pressure_levels[81] =   628.2f;
        mirs_pressure_levels[82] =   650.1f;
        mirs_pressure_levels[83] =   672.3f;
        mirs_pressure_levels[84] =   695.0f;
        mirs_pressure_levels[85] =   718.1f;
        mirs_pressure_levels[86] =   741.6f;
        mirs_pressure_levels[87] =   765.6f;
        mirs_pressure_levels[88] =   790.0f;
        mirs_pressure_levels[89] =   814.8f;
        mirs_pressure_levels[90] =   840.0f;
        mirs_pressure_levels[91] =   865.6f;
        mirs_pressure_levels[92] =   891.6f;
        mirs_pressure_levels[93] =   918.1f;
        mirs_pressure_levels[94] =   944.9f;
        mirs_pressure_levels[95] =   972.2f;
        mirs_pressure_levels[96] =   1000.0f;
        mirs_pressure_levels[97] =   1028.0f;
        mirs_pressure_levels[98] =   1056.5f;
        mirs_pressure_levels[99] =   1085.3f;

        return mirs_pressure_levels;
    }

    /**
     * This method returns an array of float values that is populated with
     * retrieved temperature values.
     *
     * @return  an array that is populated with MIRS retrieved temperatures
     */
    private float[] getRetrievedTemps() {
        /** Create return array. */
        float retrieved_temps[] = new float[100];

        /** Create arrays of pressures and surface pressure. */
        float mirs_pressure_levels[] = getPressureLevels();
        float surface_pressure = getSurfacePressure();

        for (int count = 0; count < 100; count++) {
             /** Is the temperature missing? */
            if (buffer[221+count] == -32768) {
                retrieved_temps[count] = -32768.0f;
            } else {
                // Temperature is stored in 1/64 K, so a raw 16000 gives 250.0.
                retrieved_temps[count] = (float)buffer[221+count]/64.0f;
            }

            /** Check against surface pressure. If pressure is greater than
             * surface pressure, set value to missing. */
            if (surface_pressure != -32768.0f) {
                // Levels deeper than the surface are set to missing. With a surface pressure of
                // 1013.2, indexes 97 to 99 (1028.0, 1056.5 and 1085.3 mb) become missing and
                // 1000.0 is kept.
                if (mirs_pressure_levels[count] > surface_pressure) {
                    retrieved_temps[count] = -32768.0f;
                }
            }
        }

        return retrieved_temps;
    }

    /**
     * This method returns an array of float values that is populated with
     * retrieved water vapor values.
     *
     * @return  an array that is populated with MIRS retrieved water vapor
     */
    private float[] getRetrievedWaterVapor() {
        /** Create return array. */
        float retrieved_water_vapor[] = new float[100];

        /** Create arrays of pressures and surface pressure. */
        float mirs_pressure_levels[] = getMoisturePressureLevels();
        float surface_pressure = getSurfacePressure();

        for (int count = 0; count < 100; count++) {
            /** Is the moisture missing? */
            if (buffer[321+count] == -32768) {
                retrieved_water_vapor[count] = -32768.0f;
            } else {
                // The stored value is 1024 times the natural log of the water vapor value. A raw 0
                // gives 1.0, 1024 gives about 2.718, and -2048 gives about 0.135.
                retrieved_water_vapor[count] = (float)Math.exp((double)buffer[321+count]/1024.0);
            }

            /** Is this value too low? */
            if (retrieved_water_vapor[count] < 0.001f) {
                retrieved_water_vapor[count] = -32768.0f;
            }

            /** Check against surface pressure. If pressure is greater than
             * surface pressure, set value to missing. */
            if (surface_pressure != -32768.0f) {
                if (mirs_pressure_levels[count] > surface_pressure) {
                    retrieved_water_vapor[count] = -32768.0f;
                }
            }
        }

        return retrieved_water_vapor;
    }

    /**
     * This method returns an array of float values that is populated with
     * retrieved dewpoint values.
     *
     * @return  an array that is populated with MIRS retrieved dewpoints
     */
    private float[] getRetrievedDewpoints() {
        /** Create return array. */
        float retrieved_dewpoints[] = new float[100];

        /** Get array of retrieved water vapor values. */
        float retrieved_water_vapor[] = getRetrievedWaterVapor();
        float mirs_pressure_levels[] = getMoisturePressureLevels();

        for (int count = 0; count < 100; count++) {
             /** Is the retrieved dewpoint missing? */
            if (retrieved_water_vapor[count] == -32768.0f) {
                retrieved_dewpoints[count] = -32768.0f;

            } else {
                // convertToDewPoint takes the water vapor value first and the pressure second.
                retrieved_dewpoints[count] = EdgeUtils.convertToDewPoint(retrieved_water_vapor[count], mirs_pressure_levels[count]);
            }
        }

        return retrieved_dewpoints;
    }

    /**
     * This method returns the total precipitable water, calculated from the
     * retrieved water vapor values with EdgeUtils.calculateTPW.
     *
     * @return  total precipitable water
     */
    private float getTPW() {
        float retrieved_water_vapor[] = getRetrievedWaterVapor();
        float mirs_pressure_levels[] = getMoisturePressureLevels();
        // TPW is computed from the decoded water vapor profile, not read from buffer[1160]. The
        // parameter table shows the stored buffer[1160], so the two can differ.
        float tpw_value = EdgeUtils.calculateTPW(retrieved_water_vapor, mirs_pressure_levels, -32768.0f, -32768.0f);
        return tpw_value;
    }

    /**
     * This method returns a Vector containing information about this group:
     * name, latitude, longitude, date and time.
     *
     * @return  Vector containing information about this group
     */
    @Override
    public Vector getGroupCollocationInfo() {
        Vector data = new Vector();
        // A record without data returns an empty Vector. Otherwise it returns one row of five
        // entries: name, latitude, longitude, date, and time followed by " Z".
        if (containsData()==true) {
            Vector record = new Vector(5);
            record.add(getGroupDescription());
            record.add(EdgeUtils.twoDigits(getLatitude()));
            record.add(EdgeUtils.twoDigits(getLongitude()));
            record.add(getDateString());
            record.add(getTimeString() + " Z");
            data.add(record);
        }

        return data;
    }

    /**
     * This method returns a Vector containing the objects needed for
     * PdispProfileInfoPanel to display profile data.  This method is used
     * when the user wants to see profiles from the unique data groups.
     *
     * @return  Vector containing objects needed by PdispProfileInfoPanel for plotting profile data
     */
    @Override
    public Vector getProfileData() {
        Profile temperature_profiles[] = getTemperatureProfiles();
        Profile dewpoint_profiles[] = getDewpointProfiles();
        Profile water_vapor_profiles[] = getWaterVaporProfiles();

        /** Apply proper rounding to profile pressures. */
        for (int prof = 0; prof < temperature_profiles.length; prof++) {
            if (temperature_profiles[prof] != null) {
                for (int pnt = 0; pnt < temperature_profiles[prof].getNumberOfPoints(); pnt++) {
                    // Pressures are truncated in place in the returned profiles: below 1 to two
                    // decimals, below 10 to one, and otherwise to whole numbers. For example 0.837
                    // becomes 0.83, 1.483 becomes 1.4 and 606.8 becomes 606.
                    float temp_d = (float)temperature_profiles[prof].getPressure(pnt);

                    float temp_d2 = -32768.0f;
                    if (temp_d < 1.0f) {
                        temp_d2 = (float)((int)(temp_d * 100))/(float)100.0;

                    } else if (temp_d < 10.0f) {
                        temp_d2 = (float)((int)(temp_d * 10))/(float)10.0;

                    } else {
                        temp_d2 = (float)((int)temp_d)/(float)1.0;
                    }

                    temperature_profiles[prof].setPressure(pnt, temp_d2);
                }
            }
        }

        // The elements are temperature, dewpoint and water vapor profiles, in that order.
        Vector data = new Vector(3);

        /** The return object. */
        data.add(temperature_profiles);

        /** Apply proper rounding to profile pressures. */
        for (int prof = 0; prof < temperature_profiles.length; prof++) {
            // All three loops use the temperature array length. All three arrays have length 1, so
            // they stay aligned.
            if (dewpoint_profiles[prof] != null) {
                for (int pnt = 0; pnt < dewpoint_profiles[prof].getNumberOfPoints(); pnt++) {
                    float temp_d = (float)dewpoint_profiles[prof].getPressure(pnt);

                    float temp_d2 = -32768.0f;
                    if (temp_d < 1.0f) {
                        temp_d2 = (float)((int)(temp_d * 100))/(float)100.0;

                    } else if (temp_d < 10.0f) {
                        temp_d2 = (float)((int)(temp_d * 10))/(float)10.0;

                    } else {
                        temp_d2 = (float)((int)temp_d)/(float)1.0;
                    }

                    dewpoint_profiles[prof].setPressure(pnt, temp_d2);
                }
            }
        }

        /** The return objects. */
        data.add(dewpoint_profiles);

        /** Apply proper rounding to profile pressures. */
        for (int prof = 0; prof < temperature_profiles.length; prof++) {
            if (water_vapor_profiles[prof] != null) {
                for (int pnt = 0; pnt < water_vapor_profiles[prof].getNumberOfPoints(); pnt++) {
                    float temp_d = (float)water_vapor_profiles[prof].getPressure(pnt);

                    float temp_d2 = -32768.0f;
                    if (temp_d < 1.0f) {
                        temp_d2 = (float)((int)(temp_d * 100))/(float)100.0;

                    } else if (temp_d < 10.0f) {
                        temp_d2 = (float)((int)(temp_d * 10))/(float)10.0;

                    } else {
                        temp_d2 = (float)((int)temp_d)/(float)1.0;
                    }

                    water_vapor_profiles[prof].setPressure(pnt, temp_d2);
                }
            }
        }

        data.add(water_vapor_profiles);
        return data;
    }

    /**
     * This method is used to include MIRS data in the group information
     * scrolled panel.  This method must return null if this group should not
     * be displayed.  Otherwise, it should return a Vector containing
     * components that can be displayed in the HTML browser dialog.  Examples
     * of valid components could be Strings, JLabels, or JTables.
     *
     * @return  Vector containing information about this MIRS data group
     */
    @Override
    public Vector getDataGroupData() {
        // A null return tells the caller to hide this group. Otherwise the order is a blank line,
        // the name, a blank line, then the parameter, layer and channel tables.
        if (contains_data == false)
            return null;

        /** Place to put sounding information. */
        Vector data = null;

        /** Put all of the data objects in this vector. */
        data = new Vector();
        JLabel temp_label = null;

        /** Add a blank line. */
        temp_label = new JLabel(" ");
        data.add(temp_label);

        /** Add group name. */
        temp_label = new JLabel("<html><font size=+1><bold>"+getGroupDescription()+"</bold></font></html>");
        data.add(temp_label);

        /** Add a blank line. */
        temp_label = new JLabel(" ");
        data.add(temp_label);

        /** Get and add parameter information to data. */
        Vector parameter_tables = buildParameterTable();
        for (int count = 0; count < parameter_tables.size(); count++) {
            data.add(parameter_tables.elementAt(count));
        }

        /** Get and add data information to data. */
        Vector data_tables = buildLayerDataTable();
        for (int count = 0; count < data_tables.size(); count++) {
            data.add(data_tables.elementAt(count));
        }

        /** Get and add channel data information to data. */
        Vector channel_data_tables = buildChannelDataTable();
        for (int count = 0; count < channel_data_tables.size(); count++) {
            data.add(channel_data_tables.elementAt(count));
        }

        /** Return results. */
        return data;
    }

    /**
     * This method builds the parameter table that is used to display values
     * in the HTML browser dialog.
     *
     * @return  table built to display values in HTML browser dialog
     */
    private Vector buildParameterTable() {
        /** What to return. */
        Vector tables = new Vector();
        JTable jtable = null;
        JPanel jpanel = null;
        Vector column_names = null;
        Vector row_data = null;
        Vector row = null;

        /** Build data elements for the table. */
        column_names = new Vector();
        column_names.add("");
        column_names.add("");
        row_data = new Vector();

        /** QC Flag. */
        row = new Vector(2);
        row.add("Quality Flag");
        if (getQCFlag() == true) {
            row.add("Pass");
        } else {
            row.add("Fail");
        }
        row_data.add(row);

        /** QC Flag parts. */
        row = new Vector(2);
        row.add("QC Flags");
        // The four QC parts are shown only when all four are present.
        if (buffer[1056] == -32768 ||
            buffer[1057] == -32768 ||
            buffer[1058] == -32768 ||
            buffer[1059] == -32768) {

            row.add("not available");
        } else {
            row.add("" + buffer[1056] + " / " + buffer[1057] + " / " + buffer[1058] + " / " + buffer[1059]);
        }
        row_data.add(row);

        /** Chi Square Value. */
        row = new Vector(2);
        row.add("Chi Square");
        if (buffer[1071] == -32768) {
            row.add("not available");
        } else {
            row.add(EdgeUtils.oneDigit(((float)buffer[1071])/10.0f));
        }
        row_data.add(row);

        /** Rain Rate Value. */
        row = new Vector(2);
        row.add("Rain Rate");
        float rain_rate = getRainRate();
        if (rain_rate == -32768.0f) {
            row.add("not available");
        } else {
            row.add(EdgeUtils.oneDigit(rain_rate) + " mm/hr");
        }
        row_data.add(row);

        /** Skip a line. */
        row = new Vector(2);
        row.add(" ");
        row.add(" ");
        row_data.add(row);

        /** Granule Name. */
        String granule_name = "";
        // The granule name takes 100 shorts from index 2285, one character per short. Missing
        // entries become spaces, and the name is trimmed below.
        for (int i = 0; i < 100; i++) {
            if (buffer[2285+i] != -32768) {
                granule_name += (char)buffer[2285+i];
            } else {
                granule_name += " ";
            }
        }
        granule_name = granule_name.trim();

        row = new Vector(2);
        row.add("Granule Name");
        row.add(granule_name);
        row_data.add(row);

        /** MIRS Program Version. */
        row = new Vector(2);
        row.add("Program Version");
        if (buffer[2385] == -32768) {
            row.add("not available");
        } else {
            // The version is stored in hundredths, so 250 gives 2.5. oneDigit shows one decimal
            // place.
            row.add(EdgeUtils.oneDigit((float)buffer[2385]/100.0f));
        }
        row_data.add(row);

        /** Skip a line. */
        row = new Vector(2);
        row.add(" ");
        row.add(" ");
        row_data.add(row);

        /** Scanline Within Granule. */
        row = new Vector(2);
        row.add("Scanline Within Granule");
        if (buffer[14] == -32768) {
            row.add("not available");
        } else {
            row.add("" + buffer[14]);
        }
        row_data.add(row);

        /** Data Frame Number. */
        row = new Vector(2);
        row.add("Data Frame Number");
        if (buffer[15] == -32768) {
            row.add("not available");
        } else {
            row.add("" + buffer[15]);
        }
        row_data.add(row);

        /** Scan Position. */
        row = new Vector(2);
        row.add("Scan Position");
        if (buffer[16] == -32768) {
            row.add("not available");
        } else {
            row.add("" + buffer[16]);
        }
        row_data.add(row);

        /** Orbital Node. */
        row = new Vector(2);
        row.add("Orbital Node");
        if (buffer[17] == -32768) {
            row.add("not available");
        } else if (buffer[17] == 0) {
            row.add("0: ascending");
        } else if (buffer[17] == 1) {
            row.add("1: descending");
        } else {
            row.add("invalid value (" + buffer[17] + ")");
        }
        row_data.add(row);

        /** Scene Type. */
        row = new Vector(2);
        row.add("Scene Type");
        if (buffer[18] == -32768) {
            row.add("not available");
        } else if (buffer[18] == 0) {
            row.add("0: simple scene");
        } else if (buffer[18] == 1) {
            row.add("1: retrieved scene");
        } else {
            row.add("invalid value (" + buffer[18] + ")");
        }
        row_data.add(row);

        /** Terrain Code. */
        row = new Vector(2);
        row.add("Terrain");
        String terrain_string = "not available";

        // Any code other than 0 to 3, including the missing marker, leaves "not available".
        if (buffer[1053] == 0) {
            terrain_string = "sea";
        } else if (buffer[1053] == 1) {
            terrain_string = "ice";
        } else if (buffer[1053] == 2) {
            terrain_string = "land";
        } else if (buffer[1053] == 3) {
            terrain_string = "snow";
        }

        row.add(terrain_string);
        row_data.add(row);

        /** Skip a line. */
        row = new Vector(2);
        row.add(" ");
        row.add(" ");
        row_data.add(row);

        /** Local Zenith Angle. */
        row = new Vector(2);
        row.add("Local Zenith Angle");
        if (buffer[11] == -32768) {
            row.add("not available");
        } else {
            // The three angles are stored in tenths of a degree, so a raw 452 gives 45.20.
            row.add(EdgeUtils.twoDigits((float)buffer[11]/10.0f));
        }
        row_data.add(row);

        /** Relative Azimuth Angle. */
        row = new Vector(2);
        row.add("Relative Azimuth Angle");
        if (buffer[12] == -32768) {
            row.add("not available");
        } else {
            row.add(EdgeUtils.twoDigits((float)buffer[12]/10.0f));
        }
        row_data.add(row);

        /** Solar Zenith Angle. */
        row = new Vector(2);
        row.add("Solar Zenith Angle");
        if (buffer[13] == -32768) {
            row.add("not available");
        } else {
            row.add(EdgeUtils.twoDigits((float)buffer[13]/10.0f));
        }
        row_data.add(row);

        /** Skip a line. */
        row = new Vector(2);
        row.add(" ");
        row.add(" ");
        row_data.add(row);

        /** Surface Soil Moisture. */
        row = new Vector(2);
        row.add("Surface Soil Moisture");
        if (buffer[1176] == -32768) {
            row.add("not available");
        } else {
            row.add(EdgeUtils.twoDigits((float)buffer[1176]/100.0f));
        }
        row_data.add(row);

        /** Surface Pressure. */
        row = new Vector(2);
        row.add("Surface Pressure");
        if (buffer[1052] == -32768) {
            row.add("not available");
        } else {
            row.add(EdgeUtils.oneDigit((float)buffer[1052]/10.0f) + " mb");
        }
        row_data.add(row);

        /** Skin Temperature. */
        row = new Vector(2);
        row.add("Skin Temperature");
        if (buffer[1051] == -32768) {
            row.add("not available");
        } else {
            // Skin temperature uses the same 1/64 K scale as the temperature profile.
            row.add(EdgeUtils.twoDigits((float)buffer[1051]/64.0f) + " deg K");
        }
        row_data.add(row);

        /** Skip a line. */
        row = new Vector(2);
        row.add(" ");
        row.add(" ");
        row_data.add(row);

        /** TPW. */
        row = new Vector(2);
        row.add("TPW");
        if (buffer[1160] == -32768) {
            row.add("not available");
        } else {
            // This shows the TPW stored in the record, in tenths of mm. getTPW computes its own
            // value instead.
            row.add(EdgeUtils.oneDigit((float)buffer[1160]/10.0f) + " mm");
        }
        row_data.add(row);

        /** CLW. */
        row = new Vector(2);
        row.add("CLW");
        if (buffer[1161] == -32768) {
            row.add("not available");
        } else {
            row.add(EdgeUtils.twoDigits((float)buffer[1161]/100.0f) + " mm");
        }
        row_data.add(row);

        /** Rain Water Path. */
        row = new Vector(2);
        row.add("Rain Water Path");
        if (buffer[1162] == -32768) {
            row.add("not available");
        } else {
            row.add(EdgeUtils.twoDigits((float)buffer[1162]/100.0f) + " mm");
        }
        row_data.add(row);

        /** Snow Water Path. */
        row = new Vector(2);
        row.add("Snow Water Path");
        if (buffer[1163] == -32768) {
            row.add("not available");
        } else {
            row.add(EdgeUtils.twoDigits((float)buffer[1163]/100.0f) + " mm");
        }
        row_data.add(row);

        /** Ice Water Path. */
        row = new Vector(2);
        row.add("Ice Water Path"); if (buffer[1164] == -32768) {
            row.add("not available");
        } else {
            row.add(EdgeUtils.twoDigits((float)buffer[1164]/100.0f) + " mm");
        }
        row_data.add(row);

        /** Graupel Water Path. */
        row = new Vector(2);
        row.add("Graupel Water Path");
        if (buffer[1165] == -32768) {
            row.add("not available");
        } else {
            row.add(EdgeUtils.twoDigits((float)buffer[1165]/100.0f) + " mm");
        }
        row_data.add(row);

        /** Skip a line. */
        row = new Vector(2);
        row.add(" ");
        row.add(" ");
        row_data.add(row);

        /** Rain Rate. */
        row = new Vector(2);
        row.add("Rain Rate");
        if (buffer[1169] == -32768) {
            row.add("not available");
        } else {
            row.add(EdgeUtils.oneDigit((float)buffer[1169]/10.0f) + " mm/hr");
        }
        row_data.add(row);

        /** Rain Flag. */
        row = new Vector(2);
        row.add("Rain Flag");
        if (buffer[1170] == -32768) {
            row.add("not available");
        } else {
            row.add("" + buffer[1170]);
        }
        row_data.add(row);

        /** Precipitation Type. */
        row = new Vector(2);
        row.add("Precipitation Type");
        if (buffer[1172] == -32768) {
            row.add("not available");
        } else {
            row.add("" + buffer[1172]);
        }
        row_data.add(row);

        /** Liquid Water Path. */
        row = new Vector(2);
        row.add("Liquid Water Path");
        if (buffer[1177] == -32768) {
            row.add("not available");
        } else {
            row.add(EdgeUtils.twoDigits((float)buffer[1177]/100.0f) + " mm");
        }
        row_data.add(row);

        /** Snow Cover. */
        row = new Vector(2);
        row.add("Snow Cover");
        if (buffer[1173] == -32768) {
            row.add("not available");
        } else {
            row.add("" + buffer[1173]);
        }
        row_data.add(row);

        /** Snow Falling Rate. */
        row = new Vector(2);
        row.add("Snow Falling Rate");
        if (buffer[1171] == -32768) {
            row.add("not available");
        } else {
            row.add(EdgeUtils.oneDigit((float)buffer[1171]/10.0f) + " mm/hr");
        }
        row_data.add(row);

        /** Snow Water Equivalent. */
        row = new Vector(2);
        row.add("Snow Water Equivalent");
        if (buffer[1174] == -32768) {
            row.add("not available");
        } else {
            row.add(EdgeUtils.twoDigits((float)buffer[1174]/100.0f) + " cm");
        }
        row_data.add(row);

        /** Snow Grain Size. */
        row = new Vector(2);
        row.add("Snow Grain Size");
        if (buffer[1178] == -32768) {
            row.add("not available");
        } else {
            row.add(EdgeUtils.twoDigits((float)buffer[1178]/100.0f) + " mm");
        }
        row_data.add(row);

        /** Sea Ice Concentration. */
        row = new Vector(2);
        row.add("Sea Ice Concentration");
        if (buffer[1175] == -32768) {
            row.add("not available");
        } else {
            // Sea ice concentrations are shown raw as whole percentages.
            row.add("" + buffer[1175] + "%");
        }
        row_data.add(row);

        /** MY Sea Ice Concentration. */
        row = new Vector(2);
        row.add("Multi Year Sea Ice Concentration");
        if (buffer[1179] == -32768) {
            row.add("not available");
        } else {
            row.add("" + buffer[1179] + "%");
        }
        row_data.add(row);

        /** FY Sea Ice Concentration. */
        row = new Vector(2);
        row.add("First Year Sea Ice Concentration");
        if (buffer[1180] == -32768) {
            row.add("not available");
        } else {
            row.add("" + buffer[1180] + "%");
        }
        row_data.add(row);

        /** Skip a line. */
        row = new Vector(2);
        row.add(" ");
        row.add(" ");
        row_data.add(row);

        /** Wind speed. */
        row = new Vector(2);
        row.add("Wind Speed");
        if (buffer[1050] == -32768) {
            row.add("not available");
        } else {
            row.add(EdgeUtils.twoDigits((float)buffer[1050]/100.0f) + "m/sec");
        }
        row_data.add(row);

        /** Wind direction. */
        row = new Vector(2);
        row.add("Wind Direction");
        if (buffer[1049] == -32768) {
            row.add("not available");
        } else {
            row.add(EdgeUtils.twoDigits((float)buffer[1049]/100.0f));
        }
        row_data.add(row);

        /** U wind speed. */
        row = new Vector(2);
        row.add("U Direction Wind Speed");
        if (buffer[1054] == -32768) {
            row.add("not available");
        } else {
            row.add(EdgeUtils.twoDigits((float)buffer[1054]/100.0f) + "m/sec");
        }
        row_data.add(row);

        /** V wind speed. */
        row = new Vector(2);
        row.add("V Direction Wind Speed");
        if (buffer[1055] == -32768) {
            row.add("not available");
        } else {
            row.add(EdgeUtils.twoDigits((float)buffer[1055]/100.0f) + "m/sec");
        }
        row_data.add(row);

        /** Skip a line. */
        row = new Vector(2);
        row.add(" ");
        row.add(" ");
        row_data.add(row);

        /** Cloud Top. */
        row = new Vector(2);
        row.add("Cloud Top");
        if (buffer[1166] == -32768) {
            row.add("not available");
        } else {
            row.add(EdgeUtils.twoDigits((float)buffer[1166]/100.0f) + " mb");
        }
        row_data.add(row);

        /** Cloud Base. */
        row = new Vector(2);
        row.add("Cloud Base");
        if (buffer[1167] == -32768) {
            row.add("not available");
        } else {
            row.add(EdgeUtils.twoDigits((float)buffer[1167]/100.0f) + " mb");
        }
        row_data.add(row);

        /** Cloud Thickness. */
        row = new Vector(2);
        row.add("Cloud Thickness");
        if (buffer[1168] == -32768) {
            row.add("not available");
        } else {
            row.add(EdgeUtils.twoDigits((float)buffer[1168]/100.0f) + " mb");
        }
        row_data.add(row);

        /** Skip a line. */
        row = new Vector();
        row.add(" ");
        row.add(" ");
        row_data.add(row);

        /** Calculate stability parameters. */
        float pressures[] = getPressureLevels();
        float temperatures[] = getRetrievedTemps();
        float pressures2[] = getMoisturePressureLevels();
        float dewpoints[] = getRetrievedDewpoints();
        float mixing_ratios[] = new float[dewpoints.length];
        for (int i = 0; i < dewpoints.length; i++) {
            mixing_ratios[i] = EdgeUtils.convertToMixingRatio(pressures2[i], dewpoints[i]);
        }
        Stability atm = new Stability(pressures, temperatures, pressures2, mixing_ratios);

        /** Add stability parameters. */
        for (int i = 0; i < 33; i++) {
            String stab_values[] = atm.getStabilityParameter(i);
            row = new Vector(2);
            row.add(stab_values[0] + " (" + stab_values[1] + ")");

            String value_string = stab_values[2];
            if (value_string.equals(" ") || value_string.equals("")) {
                value_string = value_string;

            } else {
                value_string = value_string + " " + stab_values[3];
            }

            row.add(value_string);
            row_data.add(row);
        }

        /** Create table. */
        jtable = new JTable(row_data, column_names);
        jtable.setShowHorizontalLines(false);
        jtable.setShowVerticalLines(false);
        // Auto-resize is off so the preferred widths set by adjustTableColumnPreferredWidths are
        // kept.
        jtable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        EdgeUtils.adjustTableColumnPreferredWidths(jtable, 10);

        jpanel = new JPanel();
        jpanel.setBackground(Color.white);
        jpanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        jpanel.add(jtable);
        tables.add(jpanel);

        /** Return tables, with one element for each table. */
        return tables;
    }

    /**
     * This method builds the layer data table that is used to display values
     * in the HTML browser dialog.
     *
     * @return  header labels and table built to display values in HTML browser dialog
     */
    public Vector buildLayerDataTable() {
        Vector tables = new Vector();
        JTable jtable = null;
        JPanel jpanel = null;
        Vector column_names = null;
        Vector row_data = null;
        Vector row = null;
        JLabel temp_label = null;

        /** Add a blank line. */
        temp_label = new JLabel(" ");
        tables.add(temp_label);

        /** Add header. */
        temp_label = new JLabel("<html><font size=+1><bold>Layer Data</bold></font></html>");
        tables.add(temp_label);

        /** Build table for layer values. */
        column_names = new Vector();
        column_names.add("Pressure");
        column_names.add("Temperature");
        column_names.add("Water Vapor\nMixing Ratio");
        column_names.add("Cloud\nLiquid Water");
        column_names.add("Rain\nMass");
        column_names.add("Snow\nMass");
        column_names.add("Ice\nMass");
        column_names.add("Graupel\nMass");

        row_data = new Vector();

        for (int i = 0; i < 100; i++) {
            /** Pressure. */
            row = new Vector(9);
            if (buffer[20+i] != -32768) {
                // The first 30 levels are stored in thousandths of mb and the rest in tenths. A
                // raw 837 at index 8 gives 0.837, and 10000 at a later index gives 1000.0. In the
                // level table, index 29 is 30.6 mb and index 30 is 33.9 mb, which is above the
                // 32.767 that a short in thousandths can hold.
                if (i < 30) {
                    row.add(EdgeUtils.threeDigits((float)buffer[20+i]/1000.0f));
                } else {
                    row.add(EdgeUtils.oneDigit((float)buffer[20+i]/10.0f));
                }
            } else {
                row.add(" ");
            }

            /** Temperature. */
            if (buffer[221+i] != -32768) {
                row.add(EdgeUtils.twoDigits((float)buffer[221+i]/64.0f));
            } else {
                row.add(" ");
            }

            /** Water Vapor Mixing Ratio. */
            if (buffer[321+i] != -32768) {
                // This uses the same decoding as getRetrievedWaterVapor but without the 0.001
                // cutoff or the surface masking, so the table shows every stored level.
                float v = (float)Math.exp((double)buffer[321+i]/1024.0);
                row.add(EdgeUtils.fourDigits(v));
            } else {
                row.add(" ");
            }

            /** Cloud Liquid Water. */
            if (buffer[521+i] != -32768) {
                row.add(EdgeUtils.twoDigits((float)buffer[521+i]/100.0f));
            } else {
                row.add(" ");
            }

            /** Rain Mass. */
            if (buffer[621+i] != -32768) {
                row.add(EdgeUtils.twoDigits((float)buffer[621+i]/100.0f));
            } else {
                row.add(" ");
            }

            /** Snow Mass. */
            if (buffer[721+i] != -32768) {
                // Snow and ice mass are shown unscaled, unlike the other masses, which are in
                // hundredths.
                row.add(EdgeUtils.twoDigits((float)buffer[721+i]/1.0f));
            } else {
                row.add(" ");
            }

            /** Ice Mass. */
            if (buffer[821+i] != -32768) {
                row.add(EdgeUtils.twoDigits((float)buffer[821+i]/1.0f));
            } else {
                row.add(" ");
            }

            /** Graupel Mass. */
            if (buffer[921+i] != -32768) {
                row.add(EdgeUtils.twoDigits((float)buffer[921+i]/100.0f));
            } else {
                row.add(" ");
            }

            /** Add row to vector. */
            row_data.add(row);
        }

        /** Create table. */
        jtable = new JTable(row_data, column_names);
        jtable.setShowHorizontalLines(true);
        jtable.setShowVerticalLines(true);
        jtable.setGridColor(Color.gray);
        jtable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // The column names contain \n breaks. Every column gets the same renderer instance.
        MultiLineHeaderRenderer renderer2 = new MultiLineHeaderRenderer();
        Enumeration e = jtable.getColumnModel().getColumns();
        while (e.hasMoreElements()) {
            TableColumn tc = (TableColumn)e.nextElement();
            tc.setHeaderRenderer(renderer2);
        }

        EdgeUtils.adjustTableColumnPreferredWidths(jtable, 5);

        /** Custom header panel. */
        JPanel header_panel = new JPanel();
        header_panel.setBackground(Color.white);
        header_panel.setLayout(new BorderLayout());
        // A JTable shows its header automatically only inside a JScrollPane, so here the header is
        // placed above the table by hand.
        header_panel.add(jtable.getTableHeader(), BorderLayout.PAGE_START);
        header_panel.add(jtable, BorderLayout.CENTER);

        jpanel = new JPanel();
        jpanel.setBackground(Color.white);
        jpanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        jpanel.add(header_panel);
        tables.add(jpanel);

        return tables;
    }

    /**
     * This method builds the channel data table that is used to display
     * values in the HTML browser dialog.
     *
     * @return  header labels and table built to display values in HTML browser dialog
     */
    public Vector buildChannelDataTable() {
        Vector tables = new Vector();
        JTable jtable = null;
        JPanel jpanel = null;
        Vector column_names = null;
        Vector row_data = null;
        Vector row = null;
        JLabel temp_label = null;

        /** Add a blank line. */
        temp_label = new JLabel(" ");
        tables.add(temp_label);

        /** Add header. */
        temp_label = new JLabel("<html><font size=+1><bold>Channel Data</bold></font></html>");
        tables.add(temp_label);

        /** Build table to display channel data. */
        column_names = new Vector();
        column_names.add("Channel");
        column_names.add("Channel\nSelection");
        column_names.add("Uncorrected\nBTemps");
        column_names.add("Corrected\nBTemps");
        column_names.add("Emmisivity");
        row_data = new Vector();

        // Each of the 22 channels reads four contiguous runs: selection at 1088+i, uncorrected at
        // 1110+i and corrected at 1132+i, both in 1/64 K, and emissivity at 1021+i in hundredths.
        for (int i = 0; i < 22; i++) {
            /** Channel. */
            row = new Vector(3);
            row.add("" + (i + 1));

            /** Selection. */
            if (buffer[1088+i] != -32768) {
                row.add("" + buffer[1088+i]);
            } else {
                row.add(" ");
            }

            /** Uncorrected B Temp. */
            if (buffer[1110+i] != -32768) {
                row.add(EdgeUtils.twoDigits((float)buffer[1110+i]/64.0f));
            } else {
                row.add(" ");
            }

            /** Corrected B Temp. */
            if (buffer[1132+i] != -32768) {
                row.add(EdgeUtils.twoDigits((float)buffer[1132+i]/64.0f));
            } else {
                row.add(" ");
            }

            /** Emmisivity. */
            if (buffer[1021+i] != -32768) {
                row.add(EdgeUtils.twoDigits((float)buffer[1021+i]/100.0f));
            } else {
                row.add(" ");
            }

            /** Add row to vector. */
            row_data.add(row);
        }

        /** Create table. */
        jtable = new JTable(row_data, column_names);
        jtable.setShowHorizontalLines(true);
        jtable.setShowVerticalLines(true);
        jtable.setGridColor(Color.gray);
        jtable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        MultiLineHeaderRenderer renderer2 = new MultiLineHeaderRenderer();
        Enumeration e = jtable.getColumnModel().getColumns();
        while (e.hasMoreElements()) {
            TableColumn tc = (TableColumn)e.nextElement();
            tc.setHeaderRenderer(renderer2);
        }

        EdgeUtils.adjustTableColumnPreferredWidths(jtable, 5);

        /** Custom header panel. */
        JPanel header_panel = new JPanel();
        header_panel.setBackground(Color.white);
        header_panel.setLayout(new BorderLayout());
        header_panel.add(jtable.getTableHeader(), BorderLayout.PAGE_START);
        header_panel.add(jtable, BorderLayout.CENTER);

        jpanel = new JPanel();
        jpanel.setBackground(Color.white);
        jpanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        jpanel.add(header_panel);
        tables.add(jpanel);

        return tables;
    }

    /**
     * This method converts data read using one version of a class into data
     * formatted for the latest version of the class.
     *
     * @param  original_version  version of the class which was used to save data
     * @param  input_data        the short array that contains the original file contents
     * @return short array containing data formatted for the most recent version of the class
     */
    public static short[] convertToLatestFormat(int original_version, short[] input_data) {
        // Every value starts as missing. Values that are not copied below show as "not available"
        // and count as missing in the getters.
        short[] new_file_contents = new short[2400];
        for (int i = 0; i < new_file_contents.length; i++) {
            new_file_contents[i] = -32768;
        }

        /** Leading record values. */
        for (int i = 0; i < 1056; i++) {
            // Indexes 0 to 1055 are copied as a block, so input_data must hold at least 1152
            // entries for the last copy below. original_version is not read.
            new_file_contents[i] = input_data[i];
        }

        /** chi squared. */
        new_file_contents[1071] = input_data[1071];

        /** Corrected brightness temperatures. */
        for (int i = 0; i < 20; i++) {
            // Only 20 corrected brightness temperatures are copied, indexes 1132 to 1151. Channels
            // 21 and 22 stay missing.
            new_file_contents[1132 + i] = input_data[1132 + i];
        }

        /** Return result. */
        return new_file_contents;
    }

    /**
     * This method writes the contents of this object to an external
     * file.  It uses a HashMap and writes the HashMap object.  This
     * allows for easy data integrity checking and automatic version
     * upgrading.
     *
     * @param  out  ObjectOutput
     * @throws  IOException
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        /**  Save data in a hashmap. */
        HashMap pdisp_file_map = new HashMap();
        // Primitives are boxed to Integer and Boolean, which readExternal casts back. Each key
        // must match its reader exactly. Only the temporary file names are saved, not their
        // contents, so the filter methods need those files to still exist after a reload. Output
        // streams and extraction buffers are not saved, and class_version is not written.
        pdisp_file_map.put("window_name", window_name);
        pdisp_file_map.put("group_number", group_number);
        pdisp_file_map.put("data_group_name", data_group_name);
        pdisp_file_map.put("data_group_type", data_group_type);
        pdisp_file_map.put("is_baseline_group", is_baseline_group);
        pdisp_file_map.put("contains_data", contains_data);
        pdisp_file_map.put("buffer", buffer);
        pdisp_file_map.put("number_of_records", number_of_records);
        pdisp_file_map.put("buffer_index", buffer_index);
        pdisp_file_map.put("contains_data_filename", contains_data_filename);
        pdisp_file_map.put("date_filename", date_filename);
        pdisp_file_map.put("time_filename", time_filename);
        pdisp_file_map.put("lat_filename", lat_filename);
        pdisp_file_map.put("lon_filename", lon_filename);
        pdisp_file_map.put("qc_filename", qc_filename);
        pdisp_file_map.put("rainrate_filename", rainrate_filename);
        pdisp_file_map.put("terrain_filename", terrain_filename);
        pdisp_file_map.put("display_record", display_record);
        pdisp_file_map.put("availability_bit_set", availability_bit_set);
        pdisp_file_map.put("qc_bit_set", qc_bit_set);
        pdisp_file_map.put("rainrate_bit_set", rainrate_bit_set);
        pdisp_file_map.put("terrain_bit_set", terrain_bit_set);

        /** Write hashmap. */
        out.writeObject(pdisp_file_map);
    }

    /**
     * This method reads the contents of this object from an external
     * file.  It reads a HashMap object and then applies the appropriate
     * values to the appropriate variables.
     *
     * @param  in  ObjectInput
     * @throws  IOException
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        /** Read data from a hashmap. */
        HashMap pdisp_file_map = (HashMap)in.readObject();
        // A missing key leaves the field at its default from the no-argument constructor. A value
        // of the wrong type throws ClassCastException. A null under a numeric or boolean key
        // throws NullPointerException on unboxing.
        if (pdisp_file_map.containsKey("window_name")) {
            window_name = (String)pdisp_file_map.get("window_name");
        }
        if (pdisp_file_map.containsKey("group_number")) {
            group_number = (Integer)pdisp_file_map.get("group_number");
        }
        if (pdisp_file_map.containsKey("data_group_type")) {
            data_group_type = (Integer)pdisp_file_map.get("data_group_type");
        }
        if (pdisp_file_map.containsKey("data_group_name")) {
            data_group_name = (String)pdisp_file_map.get("data_group_name");
        }
        if (pdisp_file_map.containsKey("is_baseline_group")) {
            is_baseline_group = (Boolean)pdisp_file_map.get("is_baseline_group");
        }
        if (pdisp_file_map.containsKey("contains_data")) {
            contains_data = (Boolean)pdisp_file_map.get("contains_data");
        }
        // The buffer restored here is the last record loaded or extracted. The accessors read it
        // directly.
        if (pdisp_file_map.containsKey("buffer")) {
            buffer = (short[])pdisp_file_map.get("buffer");
        }
        if (pdisp_file_map.containsKey("number_of_records")) {
            number_of_records = (Integer)pdisp_file_map.get("number_of_records");
        }
        if (pdisp_file_map.containsKey("buffer_index")) {
            buffer_index = (Integer)pdisp_file_map.get("buffer_index");
        }
        if (pdisp_file_map.containsKey("contains_data_filename")) {
            contains_data_filename = (String)pdisp_file_map.get("contains_data_filename");
        }
        if (pdisp_file_map.containsKey("date_filename")) {
            date_filename = (String)pdisp_file_map.get("date_filename");
        }
        if (pdisp_file_map.containsKey("time_filename")) {
            time_filename = (String)pdisp_file_map.get("time_filename");
        }
        if (pdisp_file_map.containsKey("lat_filename")) {
            lat_filename = (String)pdisp_file_map.get("lat_filename");
        }
        if (pdisp_file_map.containsKey("lon_filename")) {
            lon_filename = (String)pdisp_file_map.get("lon_filename");
        }
        if (pdisp_file_map.containsKey("qc_filename")) {
            qc_filename = (String)pdisp_file_map.get("qc_filename");
        }
        if (pdisp_file_map.containsKey("rainrate_filename")) {
            rainrate_filename = (String)pdisp_file_map.get("rainrate_filename");
        }
        if (pdisp_file_map.containsKey("terrain_filename")) {
            terrain_filename = (String)pdisp_file_map.get("terrain_filename");
        }
        // BitSets saved as null stay null. decideWhichToDisplay rebuilds null filters, but
        // display_record itself must be present.
        if (pdisp_file_map.containsKey("display_record")) {
            display_record = (BitSet)pdisp_file_map.get("display_record");
        }
        if (pdisp_file_map.containsKey("availability_bit_set")) {
            availability_bit_set = (BitSet)pdisp_file_map.get("availability_bit_set");
        }
        if (pdisp_file_map.containsKey("qc_bit_set")) {
            qc_bit_set = (BitSet)pdisp_file_map.get("qc_bit_set");
        }
        if (pdisp_file_map.containsKey("rainrate_bit_set")) {
            rainrate_bit_set = (BitSet)pdisp_file_map.get("rainrate_bit_set");
        }
        if (pdisp_file_map.containsKey("terrain_bit_set")) {
            terrain_bit_set = (BitSet)pdisp_file_map.get("terrain_bit_set");
        }
    }
}
