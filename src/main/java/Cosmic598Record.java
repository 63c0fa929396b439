/*
 * Decodes one fixed-layout record of 7500 shorts, in which -32768 marks a missing value, into
 * positions, times, temperature and moisture profiles, statistics vectors and Swing tables, and
 * also summarizes a whole stream of such records. For the summary, prepareForDataExtraction opens
 * six temporary files, extractData is called once per record to stage its presence flag, date,
 * time, position and QC flag in 100-slot arrays, writeExtractedData flushes those arrays, and
 * finishDataExtraction writes the rest and closes the files. The display and auto-statistics
 * filters later reread the presence and QC files in order and build BitSets with one bit per
 * record. For a single record, addDataBuffer or readExternal fills buffer, and every accessor then
 * decodes fixed offsets of that array, so buffer must be loaded before any of them is called.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * COSMIC_598 record
 */

public class Cosmic598Record extends DataGroup implements java.io.Externalizable {
    static final long serialVersionUID = (long)1;

    private int class_version = 1;
    
    /**
     * Full paths of the six temporary files; they are set in prepareForDataExtraction, saved by
     * writeExternal, and reopened for reading by the availability and QC checks, which rely on
     * record i sitting at position i of each file.
     */
    private String 
      window_name, data_group_name, contains_data_filename, date_filename, time_filename, lat_filename, lon_filename, qc_filename;

    /**
     * number_of_records sizes every BitSet and bounds every file scan; buffer_index is the next
     * free slot of the staging arrays and goes back to 0 after each successful flush.
     */
    private int 
      group_number, data_group_type, number_of_records, buffer_index; 

    /**
     * is_baseline_group is set for group number 0 or through setIsBaselineGroup; it forces the
     * location plotter on and hides records without data. contains_data tells whether the record
     * in buffer holds at least one value other than -32768.
     */
    private boolean is_baseline_group, contains_data;

    /**
     * The record currently loaded, 7500 shorts read by extractData or addDataBuffer; every
     * accessor below reads it at fixed offsets, so its layout is shared by all of them.
     */
    private short[] buffer;

    /**
     * Output streams for the temporary files; they are open only between prepareForDataExtraction
     * and finishDataExtraction.
     */
    private java.io.FileOutputStream 
      contains_data_file, date_file, time_file, lat_file, lon_file, qc_file;

    /**
     * Staging arrays, each holding up to BUFFER_SIZE records with one slot per record in stream
     * order; slot k of every array describes the same record.
     */
    private short[] contains_data_buffer;
    private int[] date_buffer, time_buffer;
    private float[] lat_buffer, lon_buffer;
    private short[] qc_buffer;


    /**
     * availability_bit_set and qc_bit_set cache the two filters, one bit per record, and a null
     * cache is rebuilt by decideWhichToDisplay; display_record holds their AND and is what callers
     * receive.
     */
    private java.util.BitSet availability_bit_set, qc_bit_set, display_record;

    /**
     * Size of each staging array and also the largest number of shorts read per chunk by the file
     * scans.
     */
    private static final int BUFFER_SIZE = 100;

    /**
     * Reason codes for decideWhichToDisplay: ALL drops both cached filters, AVAILABILITY only the
     * presence filter, QC only the QC filter.
     */
    public static final int ALL = 0, AVAILABILITY = 1, QC = 2;

    /**
     * Lowest pressure kept in moisture profiles; at 0, levels whose pressure is the missing marker
     * -32768 fall below it and are dropped.
     */
    private float TOP_MOISTURE_PRESSURE = (float)0;


    /**
     * The short[] argument is not used.
     */
    public Cosmic598Record(final short[] r, String name, int group_type) {
        // Only the name and type are set here; group_number stays 0 but is_baseline_group stays
        // false, because only the other constructor derives the flag from the group number.
        data_group_name = name;
        data_group_type = group_type;
    }//Cosmic598Record


    public Cosmic598Record(String win_id, int g_num, String group_name, int type) {

        contains_data = false;
        window_name = win_id;
        group_number = g_num;
        data_group_name = group_name;
        data_group_type = type;      
        // Group 0 is the baseline group; any other number leaves the flag at its default false,
        // which setIsBaselineGroup can still change.
        if (group_number == 0) is_baseline_group = true;  
    }//Cosmic598Record


    /**
     * Public no-argument constructor as Externalizable requires; readExternal then fills the
     * fields from the stream.
     */
    public Cosmic598Record() {
        contains_data = false;
    }//Cosmic598Record (object streaming)
   

    /**
     * Must run before the first extractData call: it stores the record count, opens the six output
     * files, allocates the staging arrays pre-filled with fill values, and creates display_record.
     */
    public void prepareForDataExtraction(int num_records) {
        number_of_records = num_records;
        try {
            // Files live in a pdisp_dir subdirectory of the working directory, which must already
            // exist; each name joins window name, group number and a suffix, so window W and group
            // 2 give W_2_date.tmp. A failed open is printed and the opens after it are skipped.
            String path_prefix = 
              System.getProperty("user.dir")   +
              System.getProperty("file.separator") + "pdisp_dir" + System.getProperty("file.separator");

            contains_data_filename = path_prefix + window_name + "_" + group_number + "_containsdata.tmp";
            contains_data_file = new java.io.FileOutputStream(contains_data_filename);

            date_filename = path_prefix + window_name + "_" + group_number + "_date.tmp";
            date_file = new java.io.FileOutputStream(date_filename);
        
            time_filename = path_prefix + window_name + "_" + group_number + "_time.tmp";
            time_file = new java.io.FileOutputStream(time_filename);

            lat_filename = path_prefix + window_name + "_" + group_number + "_latitude.tmp";
            lat_file = new java.io.FileOutputStream(lat_filename);

            lon_filename = path_prefix + window_name + "_" + group_number + "_longitude.tmp";
            lon_file = new java.io.FileOutputStream(lon_filename);

            qc_filename = path_prefix + window_name + "_" + group_number + "_qc.tmp";
            qc_file = new java.io.FileOutputStream(qc_filename);
        } catch (java.io.IOException io) { io.printStackTrace(); }

        contains_data_buffer = new short[BUFFER_SIZE];
        date_buffer = new int[BUFFER_SIZE];
        time_buffer = new int[BUFFER_SIZE];
        lat_buffer = new float[BUFFER_SIZE];
        lon_buffer = new float[BUFFER_SIZE];
        qc_buffer = new short[BUFFER_SIZE];

        // The pre-fill matters: a record without data only advances buffer_index, so its slot
        // keeps these values, 0 for the presence flag and -32768 elsewhere, and still takes its
        // position in every file.
        java.util.Arrays.fill(contains_data_buffer,(short)0);
        java.util.Arrays.fill(date_buffer,-32768);
        java.util.Arrays.fill(time_buffer,-32768);
        java.util.Arrays.fill(lat_buffer,-32768.0F);
        java.util.Arrays.fill(lon_buffer,-32768.0F);
        java.util.Arrays.fill(qc_buffer,(short)-32768);

        buffer_index = 0;

        // One bit per record; turnAllCollocationsOn checks that this set exists, and
        // decideWhichToDisplay uses it without a check.
        display_record = new java.util.BitSet(number_of_records);
    }


    /**
     * Called once per record, in stream order, between prepareForDataExtraction and
     * finishDataExtraction. It reads the next 7500 shorts into buffer, decides whether any of them
     * differs from -32768, and for a record with data stores the decoded date, time, position and
     * QC flag in the current staging slot.
     */
    public void extractData(java.io.DataInputStream in, 
                            boolean do_byte_swap) {

        boolean has_data = false;
        buffer = new short[7500];
        for(int i=0;i<buffer.length;i++) {
            // A failed read is printed and leaves that element at 0, the new array's default, so a
            // short stream yields a record padded with zeros, which counts as having data.
            try { buffer[i] = in.readShort(); }
            catch (Exception e) { e.printStackTrace(); }
            // When do_byte_swap is set, each short goes through EdgeUtils.shortByteSwap, since
            // DataInputStream.readShort reads big-endian.
            if (do_byte_swap) buffer[i] = EdgeUtils.shortByteSwap(buffer[i]);
        }
        // The scan stops at the first value other than -32768; a record made only of -32768 counts
        // as empty.
        for(int i=0;!has_data && (i<buffer.length);i++) {
            if (buffer[i]!=-32768) {
               has_data = true;
            }
        }
        // Empty records still use up a slot, which keeps slot position and file position equal to
        // the record number.
        if (!has_data) buffer_index++;
        else {
            contains_data_buffer[buffer_index] = 1;
            date_buffer[buffer_index] = getDate();
            time_buffer[buffer_index] = getTime();
            lat_buffer[buffer_index] = getLatitude();
            lon_buffer[buffer_index] = getLongitude();
            // QC is stored opposite to the getQCFlag boolean: 0 for passed and 1 for failed, while
            // empty slots keep -32768. doQCCheck and decideWhichToUseForAutoVstat read the file
            // with this coding.
            if (getQCFlag()) qc_buffer[buffer_index] = (short)0;
            else qc_buffer[buffer_index] = (short)1;
            buffer_index++;
        }
        // Every 100th record triggers a flush; writeExtractedData resets buffer_index to 0, and
        // the arrays are refilled so the next batch starts from fill values again.
        if (buffer_index >= BUFFER_SIZE) {
            writeExtractedData();
            java.util.Arrays.fill(contains_data_buffer,(short)0);
            java.util.Arrays.fill(date_buffer,-32768);
            java.util.Arrays.fill(time_buffer,-32768);
            java.util.Arrays.fill(lat_buffer,-32768.0F);
            java.util.Arrays.fill(lon_buffer,-32768.0F);
            java.util.Arrays.fill(qc_buffer,(short)-32768);
        }
    }//extractData


    /**
     * Writes slots 0 to buffer_index-1 of each staging array to its file in DataOutputStream's
     * big-endian format: shorts for presence and QC (2 bytes per record), ints for date and time
     * and floats for latitude and longitude (4 bytes per record). Each batch is assembled in a
     * ByteArrayOutputStream so every file gets one write per flush.
     */
    private void writeExtractedData() {
        ByteArrayOutputStream baos;
        DataOutputStream dos;
        byte[] byte_buffer;
        try {
            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);
            for(int i=0;i<buffer_index;i++) dos.writeShort(contains_data_buffer[i]);
            byte_buffer = baos.toByteArray();
            contains_data_file.write(byte_buffer);
        
            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);
            for(int i=0;i<buffer_index;i++) dos.writeInt(date_buffer[i]);
            byte_buffer = baos.toByteArray();
            date_file.write(byte_buffer);
        
            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);
            for(int i=0;i<buffer_index;i++) dos.writeInt(time_buffer[i]);
            byte_buffer = baos.toByteArray();
            time_file.write(byte_buffer);
 
            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);
            for(int i=0;i<buffer_index;i++) dos.writeFloat(lat_buffer[i]);
            byte_buffer = baos.toByteArray();
            lat_file.write(byte_buffer);

            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);
            for(int i=0;i<buffer_index;i++) dos.writeFloat(lon_buffer[i]);
            byte_buffer = baos.toByteArray();
            lon_file.write(byte_buffer);

            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);
            for(int i=0;i<buffer_index;i++) dos.writeShort(qc_buffer[i]);
            byte_buffer = baos.toByteArray();
            qc_file.write(byte_buffer);

            // Reset only after all six writes return; an IOException skips this line and leaves
            // the index where it was.
            buffer_index = 0;
        } catch (java.io.IOException io) { io.printStackTrace(); }
    }//writeExtractedData


    /**
     * Ends the extraction started by prepareForDataExtraction; extractData must not follow,
     * because the staging arrays are released and the streams closed.
     */
    public void finishDataExtraction() {
        // The index is advanced before the last flush, so this write covers one slot more than
        // extractData filled, and that slot holds fill values. Example: 250 records leave
        // buffer_index at 50, 51 slots are written, the files hold 251 entries, and the scans read
        // only the first number_of_records of them.
        buffer_index++;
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
        } catch (java.io.IOException io) { io.printStackTrace(); }
    }//finishDataExtraction

 
    /**
     * Returns at most one location plotter over the latitude and longitude files. The baseline
     * group always gets one, labeled only when the panel shows satellite names; other groups get
     * one only when the panel's show-location option is on. The panel must be a
     * Cosmic598GroupPanel, otherwise the cast throws ClassCastException.
     */
    public java.util.Vector createMapPlotters(DataGroupPanel panel) {

        Cosmic598GroupPanel alt_panel = (Cosmic598GroupPanel) panel;
        java.util.Vector my_plotters = new java.util.Vector();
        if (is_baseline_group) {
            String desc = "";
            if (alt_panel.getShowSatName()) {
                desc = getGroupDescription();
            }
            PdispLocationPlotter location_plotter = 
            new PdispLocationPlotter(lat_filename, lon_filename, java.awt.Color.black, desc, 
            number_of_records, is_baseline_group);
            location_plotter.setGroupNumber(group_number);
            my_plotters.add(location_plotter);
        } else if (alt_panel.getShowLocation()) {
            String desc = getGroupDescription();
            if (!alt_panel.getShowSatName()) desc = "";
            PdispLocationPlotter location_plotter = 
            new PdispLocationPlotter(lat_filename, lon_filename, java.awt.Color.black, desc, 
            number_of_records, is_baseline_group);
            location_plotter.setGroupNumber(group_number);
            my_plotters.add(location_plotter);
        }
        return my_plotters;
    }//createMapPlotters
 

    /**
     * This record type supplies no graph plotters, so callers always receive an empty Vector.
     */
    public java.util.Vector createGraphPlotters(DataGroupPanel panel) {
        return new java.util.Vector();
    }//createGraphPlotters
  

    /**
     * Resets the filters so every record is shown; it does nothing until prepareForDataExtraction
     * or readExternal has set display_record.
     */
    public void turnAllCollocationsOn() {
        if (display_record!=null) {
            // clear followed by flip(0, n) leaves exactly bits 0 to n-1 set; the same idiom builds
            // every all-on set in this class.
            display_record.clear();
            display_record.flip(0,number_of_records);
            // For the baseline group the presence filter is rebuilt from file with every setting
            // on, which still hides empty records because doAvailabilityCheck turns zeros off for
            // the baseline; other groups get every bit set.
            if (is_baseline_group) doAvailabilityCheck(null); 
            else {
                availability_bit_set = new java.util.BitSet(number_of_records);
                availability_bit_set.clear();
                availability_bit_set.flip(0,number_of_records);
            }
            qc_bit_set = new java.util.BitSet(number_of_records);
            qc_bit_set.clear();
            qc_bit_set.flip(0,number_of_records);
       }
    }//turnAllCollocationsOn


    /**
     * Builds the set of records to display: reason picks which cached filters to discard, any
     * filter that is null is rebuilt from the panel's settings, and the result is the AND of both.
     * Example: availability bits 1011 and QC bits 0111 give 0011. A reason outside 0 to 2 discards
     * nothing, so only filters that were already null are rebuilt.
     */
    public java.util.BitSet decideWhichToDisplay(int reason, DataGroupPanel panel) {

        Cosmic598GroupPanel alt_panel = (Cosmic598GroupPanel) panel;

        switch (reason) {
          case ALL:    availability_bit_set = null;
                       qc_bit_set = null;
                       break;
          case AVAILABILITY: availability_bit_set = null;
                             break;
          case QC: qc_bit_set = null;
       }

       // Rebuilding follows the switch so that a filter discarded there, or one never built yet,
       // is read from file with the panel's current settings.
       if (availability_bit_set == null) doAvailabilityCheck(alt_panel);
       if (qc_bit_set == null) doQCCheck(alt_panel);

       // display_record is reused and returned as is, so a caller holds the same object that the
       // next call overwrites.
       display_record.clear();
       display_record.flip(0,number_of_records);
       display_record.and(availability_bit_set);
       display_record.and(qc_bit_set);
       return display_record;
    }//decideWhichToDisplay


    /**
     * Rebuilds availability_bit_set from the presence file. avail_settings[0] allows records with
     * data (flag 1) and avail_settings[1] allows records without data (flag 0); a null panel
     * allows both.
     */
    private void doAvailabilityCheck(Cosmic598GroupPanel panel) {

        boolean[] avail_settings = new boolean[2];

        if (panel!=null) avail_settings = panel.getAvailabilitySettings();
        else java.util.Arrays.fill(avail_settings,true);
        availability_bit_set = new java.util.BitSet(number_of_records);
 
        boolean ones_ok = avail_settings[0], zeros_ok = avail_settings[1];
        // Baseline groups never display empty records, whatever the panel settings say.
        if (is_baseline_group) zeros_ok = false;

        // With both kinds allowed, every bit is set without reading the file, so fill entries are
        // shown as well.
        if (zeros_ok && ones_ok) {
            availability_bit_set.clear();
            availability_bit_set.flip(0,number_of_records);
        } else {
            try {
              java.io.DataInputStream in = new java.io.DataInputStream
              (new java.io.FileInputStream(contains_data_filename));

              int count = 0;
              // Records are read in chunks of at most BUFFER_SIZE shorts; 250 records, for
              // example, read 100, 100 and then 50 shorts. readFully throws EOFException if the
              // file is shorter, which the catch below prints, leaving the remaining bits clear.
              while (count<number_of_records) {
                  int to_read = BUFFER_SIZE;
                  if ((count+BUFFER_SIZE)>number_of_records) {
                     to_read = number_of_records-count;
                  }

                  // Two bytes per record, since the presence file holds one short per record.
                  byte[] hold_buffer = new byte[2*to_read];
                  in.readFully(hold_buffer);
                  java.io.DataInputStream held = new java.io.DataInputStream
                  (new java.io.ByteArrayInputStream(hold_buffer));

                  for(int i=0;i<to_read;i++) {
                      short val = held.readShort();
                      boolean can_see = true;
                      // In this branch -32768 is always hidden, while flags 1 and 0 are hidden
                      // only when their setting is off.
                      if (val == -32768) can_see = false;
                      if (!ones_ok && (val==1)) can_see = false;
                      if (!zeros_ok && (val==0)) can_see = false;
                      availability_bit_set.set(count,can_see);
                      count++;
                  }
              }
              in.close();
            } catch (java.io.IOException io) { io.printStackTrace(); }//fill availability_bit_set

        }//somewhere there might be stuff to throw away
    }//doAvailabilityCheck


    /**
     * Rebuilds qc_bit_set from the QC file: qc_settings[0] allows passed records (0), [1] failed
     * ones (1) and [2] those with no QC value (-32768). Unlike doAvailabilityCheck, the panel is
     * dereferenced at once, so it must not be null.
     */
    private void doQCCheck(Cosmic598GroupPanel panel) {

        boolean[] qc_settings = panel.getQCSettings();
        qc_bit_set = new java.util.BitSet(number_of_records);
 
        // With all three allowed, every bit is set and the file is not read.
        if (qc_settings[0] && qc_settings[1] && qc_settings[2]) {
              qc_bit_set.clear();
              qc_bit_set.flip(0,number_of_records);
        } else {
            try {
              java.io.DataInputStream in = new java.io.DataInputStream
              (new java.io.FileInputStream(qc_filename));

              int count = 0;
              while (count<number_of_records) {
                  int to_read = BUFFER_SIZE;
                  if ((count+BUFFER_SIZE)>number_of_records) {
                     to_read = number_of_records-count;
                  }

                  byte[] hold_buffer = new byte[2*to_read];
                  in.readFully(hold_buffer);
                  java.io.DataInputStream held = new java.io.DataInputStream
                  (new java.io.ByteArrayInputStream(hold_buffer));

                  for(int i=0;i<to_read;i++) {
                      short val = held.readShort();
                      boolean can_see = true;
                      if (!qc_settings[0] && (val==0)) can_see = false;
                      if (!qc_settings[1] && (val==1)) can_see = false;
                      if (!qc_settings[2] && (val==-32768)) can_see = false;
                      qc_bit_set.set(count,can_see);
                      count++;
                  }
              }
              in.close();
            } catch (java.io.IOException io) { io.printStackTrace(); }//fill qc_bit_set

        }//somebody thinks there is stuff to throw away
    }//doQCCheck


    /**
     * Chooses the records for automatic statistics: it starts with every record on, then turns off
     * passed records (QC 0) unless passed is true and failed records (QC 1) unless failed is true.
     * Records with QC -32768 stay on. Example: passed true and failed false keep entries 0 and
     * -32768 and drop entries 1.
     */
    public java.util.BitSet decideWhichToUseForAutoVstat(int data_type, 
                                                         boolean passed, 
                                                         boolean failed, 
                                                         boolean good, 
                                                         boolean suspect) {

        java.util.BitSet use_bs = new java.util.BitSet(number_of_records);
        use_bs.clear();
        use_bs.flip(0,number_of_records);

        // When both passed and failed are allowed nothing can be removed, so the QC file is not
        // read.
        if (!(passed && failed)) {
              try {
                java.io.DataInputStream in = new java.io.DataInputStream
                (new java.io.FileInputStream(qc_filename));

                int count = 0;
                while (count<number_of_records) {
                    int to_read = BUFFER_SIZE;
                    if ((count+BUFFER_SIZE)>number_of_records) {
                       to_read = number_of_records-count;
                    }

                    byte[] hold_buffer = new byte[2*to_read];
                    in.readFully(hold_buffer);
                    java.io.DataInputStream held = new java.io.DataInputStream
                    (new java.io.ByteArrayInputStream(hold_buffer));

                    for(int i=0;i<to_read;i++) {
                        short val = held.readShort();
                        if ((val==0)&&!passed) use_bs.set(count,false);
                        if ((val==1)&&!failed) use_bs.set(count,false);
                        count++;
                    }
                }
                in.close();
              } catch (java.io.IOException io) { io.printStackTrace(); }
        }
        return use_bs;
    }//decideWhichToUseForAutoVstat


    /**
     * Loads one record into buffer for the per-record accessors with the same read and byte-swap
     * steps as extractData, and sets contains_data, which the profile, collocation and table
     * methods check before decoding.
     */
    public void addDataBuffer(java.io.DataInputStream in, 
                              boolean do_byte_swap) {
        buffer = new short[7500];
        for(int i=0;i<buffer.length;i++) {
            try { buffer[i] = in.readShort(); }
            catch (java.io.IOException io) { io.printStackTrace(); }
            if (do_byte_swap) buffer[i] = EdgeUtils.shortByteSwap(buffer[i]);
        }
        // Cleared first so a record loaded earlier cannot leave the flag true; a record made only
        // of -32768 leaves it false.
        contains_data = false;
        for(int i=0;!contains_data && (i<buffer.length);i++) {
            if (buffer[i]!=-32768) {
               contains_data = true;
            }
        }
    }


    public boolean containsData() {
        return contains_data;
    }//containsData


    public void setIsBaselineGroup(boolean is_baseline) {
        is_baseline_group = is_baseline;
    }//setIsBaselineGroup
  

    public int getGroupType() {
        return data_group_type;
    }

    public String getGroupDescription() {
        return data_group_name;
    }


    public String getExtraGroupInfo() {
        return "";
    }//getExtraGroupInfo


    /**
     * Positions are stored in 1/128 degree: buffer[3] = 5120 gives 40.0, and -32768 stays the
     * missing marker. getLongitude decodes buffer[4] the same way.
     */
    public float getLatitude() {
        return ((buffer[3]!=-32768) ? buffer[3]/(float)128 : -32768.0F);
    }


    public float getLongitude() {
        return ((buffer[4]!=-32768) ? buffer[4]/(float)128 : -32768.0F);
    }


    /**
     * Formats month/day/year from buffer[6], holding month*100 + day, and buffer[5], holding the
     * year; only the day is zero-padded, and missing parts are not checked, so -32768 prints as
     * the computed numbers.
     */
    public String getDateString() {
        short year = buffer[5];
        int month = buffer[6]/100;
        int day = buffer[6]%100;
      
        String date_string = ""+month+"/";
        if (day<10) date_string = date_string + "0";

        date_string = date_string+day+"/"+year;
        return date_string;
    }//getDateString


    /**
     * Packs the date as buffer[5]*10000 + buffer[6], or -32768 when either part is missing; this
     * int is what extractData writes to the date file.
     */
    public int getDate() {
        return ((buffer[5] != -32768 && 
                 buffer[6] != -32768) ? buffer[5]*10000 + buffer[6] : -32768);
    }


    /**
     * Formats hours:minutes:seconds from the last two digits of buffer[7] and from buffer[8],
     * holding minute*100 + second; buffer[7] = 7 and buffer[8] = 905 give 07:09:05.
     */
    public String getTimeString() {
        int hour = buffer[7]%100;
        int minute = buffer[8]/100;
        int second = buffer[8]%100;
                
        String time_string = ""+hour+":";
        if (hour < 10) time_string = "0" + time_string;

        if (minute < 10) time_string = time_string + "0" + minute + ":";
        else time_string = time_string + minute + ":";
            
        if (second < 10) time_string = time_string + "0" + second;
        else time_string = time_string + second;
                
        return time_string;
    }

     
    /**
     * Packs the time as (buffer[7]%100)*10000 + buffer[8], so 12 and 3045 give 123045; either part
     * missing gives -32768.
     */
    public int getTime() {
        return ((buffer[7] != -32768 && 
                 buffer[8] != -32768) ? (buffer[7]%100)*10000 + buffer[8] : -32768);
    }


    /**
     * Only 0 and 1 in buffer[14] pass through; any other value becomes -32768.
     */
    public int getSeaNonSea() {
        int sea_non_sea = -32768;
        if (buffer[14] == 0) sea_non_sea = 0;
        else if (buffer[14] == 1) sea_non_sea = 1;
        return sea_non_sea;
    }//getSeaNonSea


    /**
     * Only buffer[13] == 1 counts as failed; 0, -32768 and any other value report passed.
     */
    public boolean getQCFlag() {
        boolean passed = true;
        if (buffer[13] == 1) passed = false;
        return passed;
    }//getQCFlag


    /**
     * Builds a NarcsData for the profile types the caller asks for. Type codes map to profile
     * slots: 1 and 0 to the observed profile, 2 to first guess, 7 to raw dry, and any other code
     * adds null entries, so temps and moists stay parallel to types_requested.
     */
    public NarcsData getDataForNarcs(int[] types_requested) {
        float lat = getLatitude();
        float lon = getLongitude();
        String id = null;
        int wmo = -32768;
        int sea_non_sea= getSeaNonSea();
        int[] qc_flags = new int[types_requested.length];
        java.util.Arrays.fill(qc_flags,0);
        // Every QC entry copies the record flag: all 0 when it passed, all 1 when it failed.
        if (!getQCFlag()) java.util.Arrays.fill(qc_flags,1);
        float ps = getSurfacePressure();
        java.util.Vector temps = new java.util.Vector();
        java.util.Vector moists = new java.util.Vector();
        // Both arrays hold three nulls when the record has no data, so every requested type then
        // adds null.
        Profile[] temp_profiles = getTemperatureProfiles();
        Profile[] moist_profiles = getWaterVaporProfiles();
        for(int i=0;i<types_requested.length;i++) {
            if (types_requested[i] == 1) {
               temps.add(temp_profiles[0]);
               moists.add(moist_profiles[0]);
            } else if (types_requested[i] == 2) {
                      temps.add(temp_profiles[1]);
                      moists.add(moist_profiles[1]);
            } else if (types_requested[i] == 7) {
                      temps.add(temp_profiles[2]);
                      moists.add(moist_profiles[2]);
            } else if (types_requested[i] == 0) {
                      temps.add(temp_profiles[0]);
                      moists.add(moist_profiles[0]);
            } else {
                    temps.add(null);
                    moists.add(null);
            }
        }
        return new NarcsData
                   (contains_data, getQCFlag(), lat, lon, id, wmo, sea_non_sea, qc_flags, ps, 
                    types_requested, temps, moists);

    }//getDataForNarcs


    /**
     * Works like the other overload but over the types from getProfileTypes, 1, 2 and 7, which map
     * in order to observed, first guess and raw dry; it also passes date, time, -32768 for wmo_id
     * and globe, and the getTPW value.
     */
    public NarcsData getDataForNarcs() {
        int[] p_types = getProfileTypes();
        float lat = getLatitude();
        float lon = getLongitude();
        int date = getDate();
        int time = getTime();
        String id = null;
        int wmo_id = -32768;
        int sea_non_sea = getSeaNonSea();
        int globe = -32768;
        int[] qc_flags = new int[p_types.length];
        java.util.Arrays.fill(qc_flags,0);
        if (!getQCFlag()) java.util.Arrays.fill(qc_flags,1);
        float ps = getSurfacePressure();
        float tpw = getTPW();
        java.util.Vector temps = new java.util.Vector();
        java.util.Vector moists = new java.util.Vector();
        Profile[] temp_profiles = getTemperatureProfiles();
        Profile[] moist_profiles = getWaterVaporProfiles();
        for(int i=0;i<p_types.length;i++) {
            if (p_types[i] == 1) {
               temps.add(temp_profiles[0]);
               moists.add(moist_profiles[0]);
            } else if (p_types[i] == 2) {
               temps.add(temp_profiles[1]);
               moists.add(moist_profiles[1]);
            } else if (p_types[i] == 7) {
               temps.add(temp_profiles[2]);
               moists.add(moist_profiles[2]);
            } else if (p_types[i] == 0) {
                temps.add(temp_profiles[0]);
                moists.add(moist_profiles[0]);
            } else { 
                temps.add(null);
                moists.add(null);
            }
        }

        return new NarcsData
                   (contains_data, getQCFlag(), lat, lon, date, time, id, wmo_id, sea_non_sea, globe, 
                    qc_flags, ps, p_types, temps, moists, tpw);
    }//getDataForNarcs

    
    /**
     * Surface pressure is the last non-missing entry of the 200 pressure levels, the one with the
     * highest index; with levels 0 to 149 present and the rest missing, level 149 is returned, and
     * all missing gives -32768.
     */
    private float getSurfacePressure() {
        float ps = -32768.0F;
        float[] p_levels = getPressureLevels();
        for(int i=0;i<p_levels.length;i++) {
            if (p_levels[i]!=-32768.0F) ps = p_levels[i]; 
        }
        return ps;
    }//getSurfacePressure


    /**
     * Names are parallel to getProfileTypes and to the three slots of the profile arrays.
     */
    public String[] getProfileNames() {
       String[] names = new String[3];
       names[0] = getGroupDescription();
       names[1] = "  1st Guess";
       names[2] = "  Raw Dry";
       return names;
    }//getProfileNames


    /**
     * Types 1, 2 and 7 correspond to slots 0, 1 and 2 of the temperature and water vapor arrays,
     * matching the mapping used in getDataForNarcs and getDataForVstats.
     */
    public int[] getProfileTypes() {
        int[] types = new int[3];
        types[0] = 1;
        types[1] = 2;
        types[2] = 7;
        return types;
    }//getProfileTypes


    /**
     * No profile carries uncertainties; getDataForVstats fills its uncertainty arrays with -32768
     * to match.
     */
    public boolean[] getProfileHasUncertaintyFlags() {
        boolean[] flags = new boolean[3];
        flags[0] = false;
        flags[1] = false;
        flags[2] = false;
        return flags;
    }//getProfileHasUncertaintyFlags


    public boolean[] getProfileHasDistributionID() {
        boolean[] flags = new boolean[3];
        java.util.Arrays.fill(flags,true);
        return flags;
    }//getProfileHasDistributionID


    /**
     * Returns observed, first guess and raw dry temperature profiles in slots 0 to 2, or three
     * nulls when the loaded record has no data; each call builds new Profile objects from buffer.
     */
    public Profile[] getTemperatureProfiles() {

        Profile[] temp_profs = new Profile[3];

        if (!containsData()) {
            for(int i=0;i<3;i++) temp_profs[i] = null;
        } else {          
            temp_profs[0] = buildObservedTemperatureProfile(0);
            temp_profs[1] = buildFirstGuessTemperatureProfile(1);
            temp_profs[2] = buildRawDryTemperatureProfile(2);
        } 
        return temp_profs; 
    }//getTemperatureProfiles


    /**
     * A level is added only when both its pressure and its temperature are present;
     * getRetrievedTemps has already marked missing every level whose pressure exceeds the surface
     * pressure.
     */
    private Profile buildObservedTemperatureProfile(int my_id) {
        String group_desc = getGroupDescription();
        Profile new_profile = new Profile(my_id, group_desc,0,java.awt.Color.black,1,0);

        float[] pressure_levels = getPressureLevels();
        float[] temp_levels = getRetrievedTemps();
        for(int i=0;i<temp_levels.length;i++) {
            if (pressure_levels[i]!=-32768.0F  && temp_levels[i]!=-32768.0F ) {
                new_profile.addItem(pressure_levels[i],temp_levels[i]);
            }
        }
        new_profile.cleanProfile(getSurfacePressure());
        new_profile.setProfileType(1);
        return new_profile;
    }//buildObservedTemperatureProfile


    /**
     * Pairs the regular pressure levels with first guess temperatures from buffer[1400..1599],
     * which, unlike the retrieved ones, are not masked by surface pressure before cleanProfile.
     */
    private Profile buildFirstGuessTemperatureProfile(int my_id) {

        Profile new_profile = new Profile(my_id,"   First Guess",0,java.awt.Color.black,1,0);

        float[] pressure_levels = getPressureLevels();
        float[] temp_levels = getFirstGuessTemps();
        for(int i=0;i<temp_levels.length;i++) {
            if (pressure_levels[i]!=-32768.0F  && temp_levels[i]!=-32768.0F ) {
                new_profile.addItem(pressure_levels[i],temp_levels[i]);
            }
        }
        new_profile.cleanProfile(getSurfacePressure());
        new_profile.setProfileType(1);
        return new_profile;
    }//buildFirstGuessTemperatureProfile


    /**
     * Pairs raw pressure levels from buffer[3000..3199] with raw temperatures from
     * buffer[3200..3399], index by index, so the two blocks must stay aligned.
     */
    private Profile buildRawDryTemperatureProfile(int my_id) {

        Profile new_profile = new Profile(my_id,"   Raw Dry",0,java.awt.Color.black,1,0);

        float[] raw_pressure_levels = getRawPressureLevels();
        float[] raw_temps = getRawTemps();
        for(int i=0;i<raw_temps.length;i++) {
            if (raw_pressure_levels[i]!=-32768.0F  && raw_temps[i]!=-32768.0F ) {
                new_profile.addItem(raw_pressure_levels[i],raw_temps[i]);
            }
        }
        new_profile.cleanProfile(getSurfacePressure());
        new_profile.setProfileType(1);
        return new_profile;
    }//buildRawDryTemperatureProfile


    /**
     * Same slot layout as getTemperatureProfiles; the raw dry slot gets a profile with no points.
     */
    public Profile[] getDewpointProfiles() { 

        Profile[] dewpoint_profs = new Profile[3];
        dewpoint_profs[0] = null;

        if (!containsData()) {
            for(int i=0;i<3;i++) dewpoint_profs[i] = null;
        } else {
            dewpoint_profs[0] = buildDewpointProfile(0);
            dewpoint_profs[1] = buildFirstGuessDewpointProfile(1);
            dewpoint_profs[2] = buildRawDryDewpointProfile(2);
        }
        return dewpoint_profs;
    }//getDewpointProfiles


    /**
     * Keeps a level when its dewpoint is present and its pressure lies between
     * TOP_MOISTURE_PRESSURE and the surface pressure, both inclusive; with the surface pressure
     * missing (-32768) no level passes.
     */
    private Profile buildDewpointProfile(int my_id) {
        String group_desc = getGroupDescription();
        Profile new_profile = new Profile(my_id,group_desc,0,java.awt.Color.black,1,1);

        float[] pressure_levels = getPressureLevels();
        float[] dewpoint_levels = getRetrievedDewpoints();
        float ps = getSurfacePressure();

        for(int i=0;i<dewpoint_levels.length;i++) {
            if (dewpoint_levels[i]!=-32768.0F) {
               if (pressure_levels[i]>=TOP_MOISTURE_PRESSURE && pressure_levels[i]<=ps) {
                   new_profile.addItem(pressure_levels[i],dewpoint_levels[i]);
               }
            }
        }
        new_profile.cleanProfile(ps);
        new_profile.setProfileType(3);
        return new_profile;
    }//buildDewpointProfile


    /**
     * First guess version of buildDewpointProfile, taking dewpoints from getFirstGuessDewpoints
     * with the same pressure window.
     */
    private Profile buildFirstGuessDewpointProfile(int my_id) {
        Profile new_profile = new Profile(my_id,"   First Guess",0,java.awt.Color.black,1,1);

        float[] pressure_levels = getPressureLevels();
        float[] dewpoint_levels = getFirstGuessDewpoints();
        float ps = getSurfacePressure();

        for(int i=0;i<dewpoint_levels.length;i++) {
            if (dewpoint_levels[i]!=-32768.0F) {
               if (pressure_levels[i]>=TOP_MOISTURE_PRESSURE && pressure_levels[i]<=ps) {
                   new_profile.addItem(pressure_levels[i],dewpoint_levels[i]);
               }
            }
        }
        new_profile.cleanProfile(getSurfacePressure());
        new_profile.setProfileType(3);
        return new_profile;
    }//buildFirstGuessDewpointProfile


    /**
     * Builds a profile with no points, so slot 2 is filled whenever the record has data.
     */
    private Profile buildRawDryDewpointProfile(int my_id) {
        Profile new_profile = new Profile(my_id,"   Raw Dry",0,java.awt.Color.black,1,1);
        new_profile.cleanProfile(getSurfacePressure());
        new_profile.setProfileType(3);
        return new_profile;
    }//buildRawDryDewpointProfile



    /**
     * Slots 0 and 1 hold retrieved and first guess water vapor; slot 2 gets an empty profile, so
     * all three slots are non-null when the record has data.
     */
    public Profile[] getWaterVaporProfiles() {
        Profile[] wvp = new Profile[3];
        for(int i=0;i<wvp.length;i++) wvp[i] = null;

        if (containsData()) {
           wvp[0] = buildWaterVaporProfile(0);
           wvp[1] = buildWaterVaporProfile(1);
           wvp[2] = new Profile(2,"profile",0,java.awt.Color.black,1,1);
        }
        return wvp;
    }//getWaterVaporProfiles


    /**
     * my_id chooses the source: 1 uses first guess water vapor, any other id the retrieved values.
     * Pressures come from the regular pressure levels, and a level needs a present value and a
     * pressure of at least TOP_MOISTURE_PRESSURE.
     */
    private Profile buildWaterVaporProfile(int my_id) {

        String group_desc = getGroupDescription();
        Profile new_profile = new Profile(my_id,group_desc,0,java.awt.Color.black,1,1);
       
        float[] water_vap_levels = getRetrievedWaterVapor();
        float[] pressure_levels = getPressureLevels();

        if (my_id==1) {
           water_vap_levels = getFirstGuessWaterVapor();
        }

        for(int i=0;i<water_vap_levels.length;i++) {
            if ( (water_vap_levels[i]!=-32768.0F) && (pressure_levels[i]>=TOP_MOISTURE_PRESSURE) ) {
               new_profile.addItem(pressure_levels[i],water_vap_levels[i]);
            }
        }

        new_profile.cleanProfile(getSurfacePressure());
        new_profile.setProfileType(2);
        return new_profile;
    }//buildWaterVaporProfile


    /**
     * For each temperature profile, computes a normalized difference against an observed profile
     * at the observed pressures, |sat - obs| / uncertainty; sat 250.5, obs 249.5 and uncertainty
     * 0.5 give 2.0. Levels where any of the three is -32768 are skipped. Without data, or with a
     * null obs_profile, all three slots stay null.
     */
    public Profile[] getTemperatureKProfiles(Profile obs_profile) {

        Profile[] temp_profs = getTemperatureProfiles();
        Profile[] k_profs = new Profile[temp_profs.length];

        if (containsData() && (obs_profile != null)) {

            float ps = getSurfacePressure();
            float[] obs_pressures = obs_profile.getPressures();
            float[] obs_values = obs_profile.getValues();
            float[] obs_uncertainties = obs_profile.getUncertainties();

            for(int i=0;i<temp_profs.length;i++) {
                if (temp_profs[i] != null) {
                   k_profs[i] = new Profile(0,"K Temperature",0,java.awt.Color.black,1,1);
                   // PressureConverter.interpolateLevelData puts the profile's values onto
                   // obs_pressures, so index j of sat_values lines up with index j of the observed
                   // arrays.
                   float[] sat_values = 
                     PressureConverter.interpolateLevelData(obs_pressures, temp_profs[i].getPressures(), temp_profs[i].getValues());
   
                   for(int j=0;j<obs_pressures.length;j++) {
                       float val = -32768.0F;
                       if ( (obs_values[j]!=-32768.0F) &&
                            (sat_values[j]!=-32768.0F) &&
                            (obs_uncertainties[j]!=-32768.0F) ) {
                            val = Math.abs(sat_values[j]-obs_values[j])/obs_uncertainties[j];
                       }
                       if (val!=-32768.0F) k_profs[i].addItem(obs_pressures[j],val);
                   }   
                }
            }

            // This loop expects every slot to be filled above, which holds because
            // getTemperatureProfiles fills all three when containsData is true.
            for(int i=0;i<k_profs.length; i++) {
                k_profs[i].cleanProfile(ps);
                k_profs[i].setProfileType(1);
            }
        }
        return k_profs;
    }//getTemperatureKProfiles


    /**
     * Moisture counterpart of getTemperatureKProfiles: each observed value is first converted to a
     * mixing ratio at its pressure with EdgeUtils.convertToMixingRatio, then the absolute
     * difference from the interpolated value is divided by the observed uncertainty.
     */
    public Profile[] getMoistureKProfiles(Profile obs_profile) {

        Profile[] moist_profs = getWaterVaporProfiles();
        Profile[] k_profs = new Profile[moist_profs.length];

        if (containsData() && (obs_profile != null)) {
            float ps = getSurfacePressure();
            float[] obs_pressures = obs_profile.getPressures();
            float[] obs_values = obs_profile.getValues();
            float[] obs_uncertainties = obs_profile.getUncertainties();

            for(int i=0;i<moist_profs.length;i++) {

                if (moist_profs[i] != null) {

                   k_profs[i] = new Profile(0,"K Moisture",0,java.awt.Color.black,1,2);
                   float[] sat_values = 
                     PressureConverter.interpolateLevelData(obs_pressures, moist_profs[i].getPressures(), moist_profs[i].getValues());

                   for(int j=0;j<obs_pressures.length;j++) {
                       float val = -32768.0F; 
                       float obs_mr= -32768.0F;
                       if (obs_values[j] != -32768.0F) 
                          obs_mr = EdgeUtils.convertToMixingRatio(obs_pressures[j], obs_values[j]);

                       if ((obs_mr != -32768.0F) && 
                           (sat_values[j] != -32768.0F) &&
                           (obs_uncertainties[j] != -32768.0F)) {
                           val = Math.abs(sat_values[j] - obs_mr)/obs_uncertainties[j];
                       }
                       if (val != -32768.0F) k_profs[i].addItem(obs_pressures[j],val);
                   }
                   
                }
            }

            for(int i=0;i<k_profs.length; i++) {
                k_profs[i].cleanProfile(ps);
                k_profs[i].setProfileType(2);  
            }
        }
        return k_profs;
    }//getMoistureKProfiles

    
    /**
     * Builds the 10-entry statistics vector in a fixed order: pressures, temperatures, temperature
     * uncertainties, pressures again, dewpoints, dewpoint uncertainties, surface pressure as a
     * Float, the getTPW value as a Float, the QC flag as a Boolean, and a reference string. Type 0
     * or 1 uses retrieved values, 2 first guess, 7 raw dry; any other type returns null.
     */
    public java.util.Vector getDataForVstats(int profile_type) {
        java.util.Vector v_data = null;

        float ps = getSurfacePressure(); 
        float tpw = getTPW();
        String ref_time = "";
        // The reference string comes from buffer[40..45], two characters per present short: the
        // high byte and the value modulo 128. Example: 16706 gives 65 and 66, the characters A and
        // B.
        for(int i=0;i<6;i++) {
            if (buffer[40+i] != -32768) {
                byte hi = (byte)(buffer[40+i]>>8);
                byte lo = (byte)(buffer[40+i]%128);
                ref_time = ref_time + (char)hi + (char)lo;
            }
        } 


        if ((profile_type==1) ||
              (profile_type == 0)) {

            v_data = new java.util.Vector(10);

            float[] press_levels = getPressureLevels();
            float[] temp_levels = getRetrievedTemps();
            float[] dewpoint_levels = getRetrievedDewpoints();
   
            // One all -32768 array fills both uncertainty entries, so both entries refer to the
            // same object.
            float[] uncert_levels = new float[press_levels.length];//all uncertainties set to error value
            java.util.Arrays.fill(uncert_levels, -32768.0F); 

            v_data.add(press_levels);
            v_data.add(temp_levels);
            v_data.add(uncert_levels);
            v_data.add(press_levels);
            v_data.add(dewpoint_levels);
            v_data.add(uncert_levels);
            v_data.add(ps);
            v_data.add(tpw);
            v_data.add(getQCFlag());
            v_data.add(ref_time);

        } else if (profile_type==2) {

            v_data = new java.util.Vector(10);
           
            float[] press_levels = getPressureLevels();
            float[] temp_levels = getFirstGuessTemps();
            float[] dewpoint_levels = getFirstGuessDewpoints();

            float[] uncert_levels = new float[press_levels.length];//all uncertainties set to error value
            java.util.Arrays.fill(uncert_levels, -32768.0F);

            v_data.add(press_levels);
            v_data.add(temp_levels);
            v_data.add(uncert_levels);
            v_data.add(press_levels);
            v_data.add(dewpoint_levels);
            v_data.add(uncert_levels);
            v_data.add(ps);
            v_data.add(tpw);
            v_data.add(getQCFlag());
            v_data.add(ref_time);

         } else if (profile_type==7) {

            v_data = new java.util.Vector(10);

            float[] raw_pressure_levels = getRawPressureLevels();
            float[] raw_temps = getRawTemps();
 
            float[] uncert_levels = new float[raw_pressure_levels.length];//all uncertainties set to error value
            java.util.Arrays.fill(uncert_levels, -32768.0F);

            // Raw dry data has no moisture values, so the dewpoint slot gets an array of -32768 as
            // long as the raw pressure array.
            float[] raw_no_pressure_levels = new float[raw_pressure_levels.length];//used for missing raw profiles 
            java.util.Arrays.fill(raw_no_pressure_levels, -32768.0F);

            v_data.add(raw_pressure_levels);
            v_data.add(raw_temps);
            v_data.add(uncert_levels);
            v_data.add(raw_pressure_levels);
            v_data.add(raw_no_pressure_levels);
            v_data.add(uncert_levels);
            v_data.add(ps);
            v_data.add(tpw);
            v_data.add(getQCFlag());
            v_data.add(ref_time);

        }//choose vstat data
        return v_data;
    }//getDataForVstats


    /**
     * Variant that fills the same 10-entry layout from built Profile objects, so only levels kept
     * by the profile builders appear; an unknown type again returns null.
     */
    public java.util.Vector getDataForVstats(int profile_type, int which_profile) {
        java.util.Vector v_data = null;

        float ps = getSurfacePressure();
        float tpw = getTPW();
        String ref_time = "";
        for(int i=0;i<6;i++) {
            if (buffer[40+i] != -32768) {
                byte hi = (byte)(buffer[40+i]>>8);
                byte lo = (byte)(buffer[40+i]%128);
                ref_time = ref_time + (char)hi + (char)lo;
            }
        }


        if ((profile_type==1) ||
             (profile_type == 0)) {

            v_data = new java.util.Vector(9);

            // The builders are called with id 0 here because only their points are used.
            Profile temp_profile_1 = buildObservedTemperatureProfile(0);
            Profile dewpoint_profile_1 = buildDewpointProfile(0);

            float[] p_levels, t_levels, d_p_levels, d_levels;
            p_levels = temp_profile_1.getPressures();
            t_levels = temp_profile_1.getValues();
            d_p_levels = dewpoint_profile_1.getPressures();
            d_levels = dewpoint_profile_1.getValues();

            // For types 0 and 1 each array is copied into a fixed 200-slot array padded with
            // -32768: 80 temperature points leave slots 80 to 199 at -32768, and points beyond 200
            // are dropped.
            float[] p_data = new float[200]; 
            java.util.Arrays.fill(p_data, -32768.0F);
            int count = Math.min(p_levels.length, p_data.length);
            for (int i=0;i<count;i++) p_data[i] = p_levels[i];

            float[] t_data = new float[200];
            java.util.Arrays.fill(t_data, -32768.0F);
            count = Math.min(t_levels.length, t_data.length);
            for (int i=0;i<count;i++) t_data[i] = t_levels[i];

            float[] d_data = new float[200];
            java.util.Arrays.fill(d_data, -32768.0F);
            count = Math.min(d_levels.length, d_data.length);
            for (int i=0;i<count;i++) d_data[i] = d_levels[i];

            float[] d_p_data = new float[200];
            java.util.Arrays.fill(d_p_data, -32768.0F);
            count = Math.min(d_p_levels.length, d_p_data.length);
            for (int i=0;i<count;i++) d_p_data[i] = d_p_levels[i];

            float[] uncert_data = new float[p_data.length];//all uncertainties at error value
            java.util.Arrays.fill(uncert_data, -32768.0F);

            v_data.add(p_data);
            v_data.add(t_data);
            v_data.add(uncert_data);
            v_data.add(d_p_data);
            v_data.add(d_data);
            v_data.add(uncert_data);
            v_data.add(ps);
            v_data.add(tpw);
            v_data.add(getQCFlag());
            v_data.add(ref_time);
  
        } else if (profile_type==2) {

            v_data = new java.util.Vector(10);

            Profile temp_profile = buildFirstGuessTemperatureProfile(0);
            Profile dewpoint_profile = buildFirstGuessDewpointProfile(0);

            float[] p_levels, t_levels, d_p_levels, d_levels;
            p_levels = temp_profile.getPressures();
            t_levels = temp_profile.getValues();
            d_p_levels = dewpoint_profile.getPressures();
            d_levels = dewpoint_profile.getValues();

            // Type 2 keeps the profiles' own lengths, so temperature and dewpoint arrays may
            // differ in size; each uncertainty array matches its own pressure array.
            float[] uncert_data = new float[p_levels.length];//all uncertainties at error value
            java.util.Arrays.fill(uncert_data, -32768.0F);

            float[] d_uncert_data = new float[d_p_levels.length];//all uncertainties at error value
            java.util.Arrays.fill(d_uncert_data, -32768.0F);

            v_data.add(p_levels);
            v_data.add(t_levels);
            v_data.add(uncert_data);
            v_data.add(d_p_levels);
            v_data.add(d_levels);
            v_data.add(d_uncert_data);
            v_data.add(ps);
            v_data.add(tpw);
            v_data.add(getQCFlag());
            v_data.add(ref_time);

        } else if (profile_type==7) {

            v_data = new java.util.Vector(10);

            Profile temp_profile = buildRawDryTemperatureProfile(0);

            float[] p_levels, t_levels;
            p_levels = temp_profile.getPressures();
            t_levels = temp_profile.getValues();
  
            // As in the other overload, raw data has no dewpoints, so that slot gets -32768 values
            // sized to the raw profile's pressures.
            float[] raw_no_pressure_levels = new float[p_levels.length];//used for missing raw profiles
            java.util.Arrays.fill(raw_no_pressure_levels, -32768.0F);

            float[] uncert_data = new float[p_levels.length];//all uncertainties at error value
            java.util.Arrays.fill(uncert_data, -32768.0F);

            v_data.add(p_levels);
            v_data.add(t_levels);
            v_data.add(uncert_data);
            v_data.add(p_levels);
            v_data.add(raw_no_pressure_levels);
            v_data.add(uncert_data);
            v_data.add(ps);
            v_data.add(tpw);
            v_data.add(getQCFlag());
            v_data.add(ref_time);

       }//choose profile
       return v_data;
    }//getDataForVstats


    /**
     * Decodes 200 pressure levels from buffer[200..399], the first 70 in units of 1/1000 and the
     * rest in 1/10: 5000 at index 0 gives 5.0, and 8500 at index 100 gives 850.0.
     */
    private float[] getPressureLevels() {
        float[] p_levels = new float[200];
        for(int i=0;i<p_levels.length;i++) {
            if (buffer[i+200]==-32768) {
                p_levels[i] = -32768.0F;
            } else {
               if (i<70) p_levels[i] = buffer[i+200]/((float)1000);
               else p_levels[i] = buffer[i+200]/((float)10);
            }
        }
        return p_levels;
    }//getPressureLevels
    

    /**
     * Values are stored as 1024 times the natural log and decoded as exp(v/1024), so 0 gives 1.0
     * and 1024 about 2.718; getFirstGuessWaterVaporPressures decodes buffer[1800..1999] the same
     * way.
     */
    private float[] getWaterVaporPressures() {
        float[] wvpress_levels = new float[200];
        for(int i=0;i<wvpress_levels.length;i++) {
            if (buffer[i+1600]==-32768) {
               wvpress_levels[i] = -32768.0F;
            } else {
               wvpress_levels[i] = (float)Math.exp(buffer[i+1600]/(double)1024);
            }
        }
        return wvpress_levels;
    }//getWaterVaporPressures


    private float[] getFirstGuessWaterVaporPressures() {
        float[] fgwvpress_levels = new float[200];
        for(int i=0;i<fgwvpress_levels.length;i++) {
            if (buffer[i+1800]==-32768) {
               fgwvpress_levels[i] = -32768.0F;
            } else {
               fgwvpress_levels[i] = (float)Math.exp(buffer[i+1800]/(double)1024);
            }
        }
        return fgwvpress_levels;
    }//getFirstGuessWaterVaporPressures


    /**
     * Temperatures are in 1/64 units, so 18240 gives 285.0; when the surface pressure is known,
     * any level whose pressure exceeds it is set to -32768.
     */
    private float[] getRetrievedTemps() {
        float[] retrieved_t_levels = new float[200];
        float[] p_levels = getPressureLevels();
        float ps = getSurfacePressure();
        for(int i=0;i<retrieved_t_levels.length;i++) {
            if (buffer[i+1200]==-32768) {
                retrieved_t_levels[i] = -32768.0F;
            } else {
                retrieved_t_levels[i] = buffer[i+1200]/((float)64);
            }
            if (ps!=-32768.0F) {
               if (p_levels[i]>ps) retrieved_t_levels[i] = -32768.0F;
            }
        }
        return retrieved_t_levels;
    }//getRetrievedTemps


    /**
     * Decodes exp(v/1024) from buffer[2000..2199], then drops values below 0.001, meaning stored
     * values under about -7073, and levels whose water vapor pressure from buffer[1600..1799]
     * exceeds the surface pressure.
     */
    private float[] getRetrievedWaterVapor() {
        float[] retrieved_wv_levels = new float[200];
        float[] wv_p_levels = getWaterVaporPressures();
        float ps = getSurfacePressure();
        for(int i=0;i<retrieved_wv_levels.length;i++) {
            if (buffer[i+2000]==-32768) {
                retrieved_wv_levels[i] = -32768.0F;
            } else {
                retrieved_wv_levels[i] = (float)Math.exp(buffer[i+2000]/(double)1024);
            }
            if (retrieved_wv_levels[i]<0.001F) retrieved_wv_levels[i] = -32768.0F;
            if (ps!=-32768.0F) {
               if (wv_p_levels[i]>ps) retrieved_wv_levels[i] = -32768.0F;
            }
        }
        return retrieved_wv_levels;
    }//getRetrievedWaterVapor
 

    /**
     * A dewpoint is computed by EdgeUtils.convertToDewPoint only where the water vapor is present,
     * using the regular pressure level at the same index.
     */
    private float[] getRetrievedDewpoints() {
        float[] retrieved_d_levels = new float[200];
        float[] retrieved_wv_levels = getRetrievedWaterVapor();
        float[] p_levels = getPressureLevels();
        for(int i=0;i<retrieved_d_levels.length;i++) {
            if (retrieved_wv_levels[i]==-32768.0F) {
                retrieved_d_levels[i] = -32768.0F;
            } else {
                retrieved_d_levels[i] = EdgeUtils.convertToDewPoint(retrieved_wv_levels[i],p_levels[i]);
            }
        }
        return retrieved_d_levels;
    }//getRetrievedDewpoints


    /**
     * First guess temperatures from buffer[1400..1599] in 1/64 units, without the surface mask
     * that getRetrievedTemps applies.
     */
    private float[] getFirstGuessTemps() {
        float[] fg_t_levels = new float[200];
        for(int i=0;i<fg_t_levels.length;i++) {
            if (buffer[i+1400]==-32768) {
                fg_t_levels[i] = -32768.0F;
            } else {
                fg_t_levels[i] = buffer[i+1400]/((float)64);
            }
        }
        return fg_t_levels;
    }//getFirstGuessTemps
 

    /**
     * Same decoding and 0.001 floor as getRetrievedWaterVapor, read from buffer[2200..2399], but
     * with no surface pressure mask.
     */
    private float[] getFirstGuessWaterVapor() {
        float[] fg_wv_levels = new float[200];
        for(int i=0;i<fg_wv_levels.length;i++) {
            if (buffer[i+2200]==-32768) {
                fg_wv_levels[i] = -32768.0F;
            } else {
                fg_wv_levels[i] = (float)Math.exp(buffer[i+2200]/(double)1024);
            }
            if (fg_wv_levels[i]<0.001F) fg_wv_levels[i] = -32768.0F;
        }
        return fg_wv_levels;
    }//getFirstGuessWaterVapor


    private float[] getFirstGuessDewpoints() {
        float[] fg_d_levels = new float[200];
        float[] fg_wv_levels = getFirstGuessWaterVapor();
        float[] p_levels = getPressureLevels();
        for(int i=0;i<fg_d_levels.length;i++) {
            if (fg_wv_levels[i]==-32768.0F) {
                fg_d_levels[i] = -32768.0F;
            } else {
                fg_d_levels[i] = EdgeUtils.convertToDewPoint(fg_wv_levels[i],p_levels[i]);
            }
        }
        return fg_d_levels;
    }//getFirstGuessDewpoints


    /**
     * Raw pressure levels from buffer[3000..3199]: the first 150 in 1/1000 units and the remaining
     * 50 in 1/10.
     */
    private float[] getRawPressureLevels() {
        float[] raw_p_levels = new float[200];
        for(int i=0;i<raw_p_levels.length;i++) {
            if (buffer[i+3000]==-32768) {
               raw_p_levels[i] = -32768.0F;
            } else {
                if (i<150) raw_p_levels[i] = buffer[i+3000]/((float)1000);
                else raw_p_levels[i] = buffer[i+3000]/((float)10);
            }
        }
        return raw_p_levels;
    }//getRawPressureLevels


    private float[] getRawTemps() {
        float[] raw_temp_levels = new float[200];
        for(int i=0;i<raw_temp_levels.length;i++) {
            if (buffer[i+3200]==-32768) {
               raw_temp_levels[i] = -32768.0F;
            } else {
               raw_temp_levels[i] = buffer[i+3200]/((float)64);
            }
        }
        return raw_temp_levels;
    }//getRawTemps


    /**
     * Hands retrieved water vapor and its pressures to EdgeUtils.calculateTPW with both pressure
     * bounds set to -32768.
     */
    private float getTPW() {
       float press_start = -32768.0F;
       float press_end = -32768.0F;
       float tpw = EdgeUtils.calculateTPW(getRetrievedWaterVapor(),getWaterVaporPressures(),press_start,press_end); 
       return tpw; 
    }//getTPW 
 
    

    /**
     * Returns an empty Vector for a record without data, otherwise a single row of name, latitude,
     * longitude, date string and time with a Z suffix, the coordinates formatted by
     * EdgeUtils.twoDigits.
     */
    public java.util.Vector getGroupCollocationInfo() {
        java.util.Vector collocation_info = new java.util.Vector();
        if (containsData()) {
            java.util.Vector my_info = new java.util.Vector(5);
            my_info.add(getGroupDescription());
            my_info.add(EdgeUtils.twoDigits(getLatitude()));
            my_info.add(EdgeUtils.twoDigits(getLongitude()));
            my_info.add(getDateString());
            my_info.add(getTimeString()+" Z");
            collocation_info.add(my_info);
        }
        return collocation_info;
    }//getGroupCollocationInfo


    /**
     * Returns the temperature, dewpoint and water vapor profile arrays, in that order, after
     * cutting each point's pressure: below 1 to two decimals, below 10 to one decimal, otherwise
     * to a whole number, so 0.456 becomes 0.45, 5.67 becomes 5.6 and 850.9 becomes 850. The
     * profiles are built anew by this call, so the edits reach no other caller's profiles.
     */
    public java.util.Vector getProfileData() {

        Profile[] t_profiles = getTemperatureProfiles();
        Profile[] d_profiles = getDewpointProfiles();
        Profile[] m_profiles = getWaterVaporProfiles();        

        java.util.Vector profile_data = new java.util.Vector(3);

          for (int i=0;i<t_profiles.length;i++) {
              if (t_profiles[i]!=null) {
                 for(int j=0;j<t_profiles[i].getNumberOfPoints();j++) {
                     float pressure = t_profiles[i].getPressure(j);
                     float new_pressure = pressure;
                     // intValue truncates toward zero, so positive pressures are cut down rather
                     // than rounded to nearest.
                     if (pressure<1) {
                        Float pf = new Float(pressure*100);
                        new_pressure = (float)pf.intValue()/(float)100;
                     } else if (pressure<10) {
                            Float pf = new Float(pressure*10);
                            new_pressure = (float)pf.intValue()/(float)10;
                     } else {
                       Float pf = new Float(pressure);
                       new_pressure = (float)pf.intValue()/(float)1;
                     }
                     t_profiles[i].setPressure(j,new_pressure);
                 }
              }
          }
          profile_data.add(t_profiles); 

          // The bound uses t_profiles.length; all three arrays have three slots, so it covers
          // d_profiles and m_profiles as well.
          for (int i=0;i<t_profiles.length;i++) {
              if (d_profiles[i]!=null) {
                 for(int j=0;j<d_profiles[i].getNumberOfPoints();j++) {
                     float pressure = d_profiles[i].getPressure(j);
                     float new_pressure = pressure;
                     if (pressure<1) {
                        Float pf = new Float(pressure*100);
                        new_pressure = (float)pf.intValue()/(float)100;
                     } else if (pressure<10) {
                            Float pf = new Float(pressure*10);
                            new_pressure = (float)pf.intValue()/(float)10;
                     } else {
                        Float pf = new Float(pressure);
                        new_pressure = (float)pf.intValue()/(float)1;
                     }
                     d_profiles[i].setPressure(j,new_pressure);
                 }
              }
          }
          profile_data.add(d_profiles);     

          for (int i=0;i<t_profiles.length;i++) {
              if (m_profiles[i]!=null) {
                 for(int j=0;j<m_profiles[i].getNumberOfPoints();j++) {
                     float pressure = m_profiles[i].getPressure(j);
                     float new_pressure = pressure;
                     if (pressure<1) {
                        Float pf = new Float(pressure*100);
                        new_pressure = (float)pf.intValue()/(float)100;
                     } else if (pressure<10) {
                            Float pf = new Float(pressure*10);
                            new_pressure = (float)pf.intValue()/(float)10;
                     } else {
                        Float pf = new Float(pressure);
                        new_pressure = (float)pf.intValue()/(float)1;
                     }
                     m_profiles[i].setPressure(j,new_pressure);
                 }
            }
         }
         profile_data.add(m_profiles);

         return profile_data;
    }//getProfileData


    /**
     * Returns null when the record has no data; otherwise a title label between two spacer labels,
     * then the components of the parameter, level and raw dry tables in that order.
     */
    public java.util.Vector getDataGroupData() {

        java.util.Vector components = null;
        if (contains_data) {
            components = new java.util.Vector();

            components.add(new javax.swing.JLabel(" "));
            components.add(new javax.swing.JLabel("<html><font size=+1><bold>"+getGroupDescription()+"</bold></font></html>"));
            components.add(new javax.swing.JLabel(" "));

            java.util.Vector parameters = buildParameterTable();
            for(int i=0;i<parameters.size();i++) {
                components.add(parameters.elementAt(i));
            }

            java.util.Vector wet_data = buildWetDataTable();
            for(int i=0;i<wet_data.size();i++) {
                components.add(wet_data.elementAt(i));
            }

            java.util.Vector dry_data = buildDryDataTable();
            for(int i=0;i<dry_data.size();i++) {
                components.add(dry_data.elementAt(i));
            }
        }
        return components;
    }//getDataGroupData


    /**
     * Builds a two-column table without grid lines of record-level fields; a row whose value is
     * missing gets only its label cell.
     */
    private java.util.Vector buildParameterTable() {

        java.util.Vector components = new java.util.Vector();

        java.util.Vector column_names = new java.util.Vector();
        column_names.add("");
        column_names.add("");

        java.util.Vector rows = new java.util.Vector();

        java.util.Vector qc_flag_row = new java.util.Vector(2);
        qc_flag_row.add("Quality Flag");
        // Unlike getQCFlag, values other than 0 and 1 appear as Undefined with the raw number.
        if (buffer[13] == 0) qc_flag_row.add("Passed");
        else if (buffer[13] == 1) qc_flag_row.add("Failed");
             else qc_flag_row.add("Undefined: "+buffer[13]);
        rows.add(qc_flag_row);
    
        java.util.Vector empty_row = new java.util.Vector(2);
        empty_row.add(" ");
        empty_row.add(" ");
        rows.add(empty_row);

        java.util.Vector p_row = new java.util.Vector(2);
        p_row.add("~100 hPa Pressure");
        // buffer[2] is in 1/10 hPa, so 1005 shows as 100.5 hPa.
        if (buffer[2]!=-32768) p_row.add(""+buffer[2]/(float)10+" hPa");
        rows.add(p_row); 

        java.util.Vector lat_row = new java.util.Vector(2);
        lat_row.add("~100 hPa Latitude");
        if (buffer[3]!=-32768) lat_row.add(""+buffer[3]/(float)128);
        rows.add(lat_row);

        java.util.Vector lon_row = new java.util.Vector(2);
        lon_row.add("~100 hPa Longitude");
        if (buffer[4]!=-32768) lon_row.add(""+buffer[4]/(float)128);
        rows.add(lon_row);

        java.util.Vector plat_row = new java.util.Vector(2);
        plat_row.add("Latitude of Perigee Point");
        // Perigee coordinates use the same 1/128 degree units as the record position but are
        // divided as double, so 5120 shows as 40.0 deg.
        if (buffer[10]!=-32768) plat_row.add(""+buffer[10]/128.0+" deg");
        else plat_row.add("not available");
        rows.add(plat_row);

        java.util.Vector plon_row = new java.util.Vector(2);
        plon_row.add("Longitude of Perigee Point");
        if (buffer[11]!=-32768) plon_row.add(""+buffer[11]/128.0+" deg");
        else plon_row.add("not available");
        rows.add(plon_row);

        java.util.Vector empty_row2 = new java.util.Vector(2);
        empty_row2.add(" ");
        empty_row2.add(" ");
        rows.add(empty_row2);

        java.util.Vector stamp_row = new java.util.Vector(2);
        stamp_row.add("File Stamp");
        String file_stamp = "";
        // Text fields hold one character per short: the file stamp spans buffer[17..40], the
        // version buffer[41..50] and the first guess name buffer[51..100]; -32768 entries are
        // skipped rather than ending the text.
        for(int i=0;i<24;i++) {
            if (buffer[17+i] != -32768) {
               file_stamp = file_stamp + (char)buffer[17+i];
            }
        }
        // Printed to standard output each time the table is built.
        System.out.println("FILE STAMP (598): <"+file_stamp+">");
        stamp_row.add((String)file_stamp);
        rows.add(stamp_row);

        java.util.Vector version_row = new java.util.Vector(2);
        version_row.add("Version");
        String version = "";
        for(int i=0;i<10;i++) {
            if (buffer[41+i] != -32768) {
               version = version + (char)buffer[41+i];
            }
        }
        version_row.add(version);
        rows.add(version_row);

        java.util.Vector guess_row = new java.util.Vector(2);
        guess_row.add("First Guess Used");
        String guess = "";
        for(int i=0;i<50;i++) {
            if (buffer[51+i] != -32768) {
               guess = guess + (char)buffer[51+i];
            }
        }
        guess_row.add(guess);
        rows.add(guess_row);

        java.util.Vector empty_row3 = new java.util.Vector(2);
        empty_row3.add(" ");
        empty_row3.add(" ");
        rows.add(empty_row3);

        java.util.Vector terrain_row = new java.util.Vector(2);
        terrain_row.add("Terrain");
        if (buffer[14] == 0) terrain_row.add("0: Ocean, including islands but no lakes");
        else if (buffer[14] == 1) terrain_row.add("1: Land, inclusive of lakes and ice shelfs");
             else terrain_row.add("Undefined: "+buffer[14]);
        rows.add(terrain_row);

        // Automatic resizing is off so the widths set by
        // EdgeUtils.adjustTableColumnPreferredWidths hold.
        javax.swing.JTable table = new javax.swing.JTable(rows, column_names);
        table.setShowHorizontalLines(false);
        table.setShowVerticalLines(false);
        table.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        EdgeUtils.adjustTableColumnPreferredWidths(table,10);

        javax.swing.JPanel panel = new javax.swing.JPanel();
        panel.setBackground(java.awt.Color.white);
        panel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        panel.add(table);

        components.add(panel);
        return components;
    }//buildParameterTable


    /**
     * Builds the 200-row level table; row j reads index j of thirteen 200-short blocks, and a
     * missing value becomes a blank cell so the columns stay aligned.
     */
    public java.util.Vector buildWetDataTable() {

        java.util.Vector components = new java.util.Vector();

        components.add(new javax.swing.JLabel(" "));
        components.add(new javax.swing.JLabel("<html><font size=+1><bold>Level Data</bold></font></html>"));
 
        java.util.Vector column_names = new java.util.Vector();
        column_names.add("Altitude");
        column_names.add("Pressure");
        column_names.add("Temperature");
        column_names.add("First Guess\nTemperature");
        column_names.add("Vapor\nPressure");
        column_names.add("Guess\nVapor Pressure");
        column_names.add("Water Vapor\nMixing Ratio");
        column_names.add("Guess\nWVMR");
        column_names.add("Relative\nHumidity");
        column_names.add("Specific\nHumidity");
        column_names.add("Refractivity");
        column_names.add("Latitude");
        column_names.add("Longitude");

        java.util.Vector rows = new java.util.Vector();
  
        for(int j=0;j<200;j++) {

            // Column sources: altitude buffer[400+j]/100, pressure buffer[200+j] split like
            // getPressureLevels, temperatures buffer[1200+j] and buffer[1400+j]/64, four
            // exp(v/1024) columns from blocks 1600, 1800, 2000 and 2200, relative humidity
            // buffer[2400+j]/100, specific humidity exp from block 2600, refractivity
            // buffer[2800+j]/100, latitude and longitude buffer[600+j] and buffer[800+j]/128.
            java.util.Vector row = new java.util.Vector(11);

            if (buffer[400+j] != -32768) row.add(EdgeUtils.twoDigits(buffer[400+j]/(float)100));
            else row.add(" "); 

            if (buffer[200+j] != -32768) {
               if (j<70) row.add(EdgeUtils.fourDigits(buffer[200+j]/(float)1000));
               else row.add(EdgeUtils.oneDigit(buffer[200+j]/(float)10));
            } else row.add(" ");

            if (buffer[1200+j] != -32768) row.add(EdgeUtils.twoDigits(buffer[1200+j]/(float)64));
            else row.add(" "); 

            if (buffer[1400+j] != -32768) row.add(EdgeUtils.twoDigits(buffer[1400+j]/(float)64));
            else row.add(" "); 

            if (buffer[1600+j] != -32768) {
               float pressure = (float)Math.exp(buffer[1600+j]/(float)1024);
               row.add(EdgeUtils.fourDigits(pressure));
            } else row.add(" ");

            if (buffer[1800+j] != -32768) {
               float pressure = (float)Math.exp(buffer[1800+j]/(float)1024);
               row.add(EdgeUtils.fourDigits(pressure));
            } else row.add(" ");

            if (buffer[2000+j] != -32768) {
               float v_pressure = (float)Math.exp(buffer[2000+j]/(float)1024);
               row.add(EdgeUtils.fourDigits(v_pressure));
            } else row.add(" ");

            if (buffer[2200+j] != -32768) {
               float v_pressure = (float)Math.exp(buffer[2200+j]/(float)1024);
               row.add(EdgeUtils.fourDigits(v_pressure));
            } else row.add(" "); 

            if (buffer[2400+j] != -32768) row.add(EdgeUtils.twoDigits(buffer[2400+j]/(float)100));
            else row.add(" ");

            if (buffer[2600+j] != -32768) {
               float spec_h = (float)Math.exp(buffer[2600+j]/(float)1024);
               row.add(EdgeUtils.fourDigits(spec_h));
            } else row.add(" ");

            if (buffer[2800+j] != -32768) row.add(EdgeUtils.fourDigits((float)buffer[2800+j]/(float)100));
            else row.add(" ");

            if (buffer[600+j] != -32768) row.add(EdgeUtils.oneDigit((float)buffer[600+j]/(float)128));
            else row.add(" ");

            if (buffer[800+j] != -32768) row.add(EdgeUtils.oneDigit((float)buffer[800+j]/(float)128));
            else row.add(" ");

            rows.add(row);
        }

        javax.swing.JTable table = new javax.swing.JTable(rows,column_names);
        table.setShowHorizontalLines(true);
        table.setShowVerticalLines(true);
        table.setGridColor(java.awt.Color.gray);
        table.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
 
        // One MultiLineHeaderRenderer instance is set on every column of the table.
        MultiLineHeaderRenderer renderer = new MultiLineHeaderRenderer();
        java.util.Enumeration table_enum = table.getColumnModel().getColumns();
        while (table_enum.hasMoreElements()) {
            ((javax.swing.table.TableColumn)table_enum.nextElement()).setHeaderRenderer(renderer);
        }
        EdgeUtils.adjustTableColumnPreferredWidths(table,5);

        javax.swing.JPanel table_panel = new javax.swing.JPanel();
        table_panel.setBackground(java.awt.Color.white);
        table_panel.setLayout(new java.awt.BorderLayout());
        // The header is added to the panel explicitly, since a JTable shows its header on its own
        // only inside a JScrollPane.
        table_panel.add(table.getTableHeader(),java.awt.BorderLayout.PAGE_START);
        table_panel.add(table,java.awt.BorderLayout.CENTER);
 
        javax.swing.JPanel panel = new javax.swing.JPanel();
        panel.setBackground(java.awt.Color.white);
        panel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        panel.add(table_panel);
        components.add(panel);

        return components;
    }//buildWetDataTable


    /**
     * Builds the 300-row raw dry table from blocks starting at 3330 (altitude, /100), 2730
     * (pressure, first 150 rows /1000 and the rest /10), 2430 (temperature, /64), 3030 (bending
     * angle, exp(v/1024)), 3630 (refractivity, split like pressure), 3930 and 4230 (/100); missing
     * values become blank cells.
     */
    public java.util.Vector buildDryDataTable() {

        java.util.Vector components = new java.util.Vector();

        components.add(new javax.swing.JLabel(" "));
        components.add(new javax.swing.JLabel("<html><font size=+1><bold>Raw Dry Data</bold></font></html>"));
  
        java.util.Vector column_names = new java.util.Vector();
        column_names.add("Altitude");
        column_names.add("Pressure");
        column_names.add("Temperature");
        column_names.add("Optimum\nBending\nAngle");
        column_names.add("Refractivity");
        column_names.add("Impact\nHeight");
        column_names.add("Azimuth");

        java.util.Vector rows = new java.util.Vector();

        for (int i=0;i<300;i++) {

            java.util.Vector next_row = new java.util.Vector(13);

            if (buffer[3330+i] != -32768) 
               next_row.add(EdgeUtils.twoDigits((float)buffer[3330+i]/(float)100));
            else next_row.add(" ");

            if (buffer[2730+i] != -32768) {
               if (i<150) next_row.add(EdgeUtils.fourDigits((float)buffer[2730+i]/(float)1000));
               else next_row.add(EdgeUtils.oneDigit((float)buffer[2730+i]/(float)10));
            } else next_row.add(" ");

            if (buffer[2430+i] != -32768) next_row.add(EdgeUtils.twoDigits((float)buffer[2430+i]/(float)64));
            else next_row.add(" ");

            if (buffer[3030+i] != -32768) {
               float mu_m1 = (float)Math.exp(buffer[3030+i]/(float)1024);
               next_row.add(EdgeUtils.fourDigits(mu_m1));
            } else next_row.add(" ");

            if (buffer[3630+i] != -32768) {
               if (i<150) next_row.add(EdgeUtils.fourDigits((float)buffer[3630+i]/(float)1000));
               else next_row.add(EdgeUtils.oneDigit((float)buffer[3630+i]/(float)10));
            } else next_row.add(" ");

            if (buffer[3930+i] != -32768) next_row.add(EdgeUtils.twoDigits(buffer[3930+i]/(float)100));
            else next_row.add(" ");

            if (buffer[4230+i] != -32768) next_row.add(EdgeUtils.twoDigits(buffer[4230+i]/(float)100));
            else next_row.add(" ");

            rows.add(next_row);
        }

        javax.swing.JTable table = new javax.swing.JTable(rows,column_names);
        table.setShowHorizontalLines(true);
        table.setShowVerticalLines(true);
        table.setGridColor(java.awt.Color.gray);
        table.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);

        // Same header handling as the level table: one shared renderer on every column, and the
        // header placed above the table by hand.
        MultiLineHeaderRenderer renderer = new MultiLineHeaderRenderer();
        java.util.Enumeration table_enum = table.getColumnModel().getColumns();
        while (table_enum.hasMoreElements()) {
            ((javax.swing.table.TableColumn)table_enum.nextElement()).setHeaderRenderer(renderer);
        }
        EdgeUtils.adjustTableColumnPreferredWidths(table,5);

        javax.swing.JPanel table_panel = new javax.swing.JPanel();
        table_panel.setBackground(java.awt.Color.white);
        table_panel.setLayout(new java.awt.BorderLayout());
        table_panel.add(table.getTableHeader(),java.awt.BorderLayout.PAGE_START);
        table_panel.add(table,java.awt.BorderLayout.CENTER);

        javax.swing.JPanel panel = new javax.swing.JPanel();
        panel.setBackground(java.awt.Color.white);
        panel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        panel.add(table_panel);
        components.add(panel);

        return components;
    }//buildDryDataTable


    /**
     * Write the object's fields to the stream as a map keyed by field name.
     */
    public void writeExternal(java.io.ObjectOutput os) throws java.io.IOException {

       // Saved are the descriptive fields, the record buffer, the temp file names, the counters
       // and the three BitSets; the open streams and staging arrays are not, so a restored object
       // can filter from the files but has nothing to stage into. Primitives are boxed as Integer
       // and Boolean.
       java.util.HashMap hash_map = new java.util.HashMap();
       hash_map.put("window_name", window_name);
       hash_map.put("data_group_name", data_group_name);
       hash_map.put("group_number", new Integer(group_number));
       hash_map.put("data_group_type", new Integer(data_group_type));
       hash_map.put("is_baseline_group", new Boolean(is_baseline_group));
       hash_map.put("contains_data", new Boolean(contains_data));
       hash_map.put("buffer", buffer);
       hash_map.put("contains_data_filename", contains_data_filename);
       hash_map.put("date_filename", date_filename);
       hash_map.put("time_filename", time_filename); 
       hash_map.put("lat_filename", lat_filename);
       hash_map.put("lon_filename", lon_filename);
       hash_map.put("qc_filename", qc_filename);
       hash_map.put("number_of_records", new Integer(number_of_records));
       hash_map.put("buffer_index", new Integer(buffer_index));
       hash_map.put("display_record", display_record);
       hash_map.put("availability_bit_set", availability_bit_set);
       hash_map.put("qc_bit_set", qc_bit_set); 
       os.writeObject(hash_map);
    }

 
    /**
     * Read the object's fields from a map keyed by field name;
     * fields whose key is absent are left unchanged.
     */
    public void readExternal(java.io.ObjectInput is) 
      throws java.io.IOException, ClassNotFoundException {

       // Each primitive is unwrapped from the Integer or Boolean that writeExternal stored; a key
       // holding another type throws ClassCastException.
       java.util.HashMap hash_map = (java.util.HashMap)is.readObject();
       if (hash_map.containsKey("window_name"))
           window_name = (String)hash_map.get("window_name");
       if (hash_map.containsKey("data_group_name"))
           data_group_name = (String)hash_map.get("data_group_name");
       if (hash_map.containsKey("group_number"))
           group_number = ((Integer)hash_map.get("group_number")).intValue();
       if (hash_map.containsKey("data_group_type"))
           data_group_type = ((Integer)hash_map.get("data_group_type")).intValue();
       if (hash_map.containsKey("is_baseline_group"))
           is_baseline_group = ((Boolean)hash_map.get("is_baseline_group")).booleanValue();
       if (hash_map.containsKey("contains_data"))
           contains_data = ((Boolean)hash_map.get("contains_data")).booleanValue();
       if (hash_map.containsKey("buffer"))
           buffer = (short[])hash_map.get("buffer");
       if (hash_map.containsKey("contains_data_filename"))
           contains_data_filename = (String)hash_map.get("contains_data_filename");
       if (hash_map.containsKey("date_filename"))
           date_filename = (String)hash_map.get("date_filename");
       if (hash_map.containsKey("time_filename"))
           time_filename = (String)hash_map.get("time_filename");
       if (hash_map.containsKey("lat_filename"))
           lat_filename = (String)hash_map.get("lat_filename");
       if (hash_map.containsKey("lon_filename"))
           lon_filename = (String)hash_map.get("lon_filename");
       if (hash_map.containsKey("qc_filename"))
           qc_filename = (String)hash_map.get("qc_filename");
       if (hash_map.containsKey("number_of_records"))
           number_of_records = ((Integer)hash_map.get("number_of_records")).intValue();
       if (hash_map.containsKey("buffer_index"))
           buffer_index = ((Integer)hash_map.get("buffer_index")).intValue();
       if (hash_map.containsKey("display_record"))
           display_record = (java.util.BitSet)hash_map.get("display_record");
       if (hash_map.containsKey("availability_bit_set"))
           availability_bit_set = (java.util.BitSet)hash_map.get("availability_bit_set");
       if (hash_map.containsKey("qc_bit_set"))
           qc_bit_set = (java.util.BitSet)hash_map.get("qc_bit_set");
    }
}//Cosmic598Record
