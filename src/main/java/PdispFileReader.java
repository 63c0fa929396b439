/*
 * Reads a binary collocation data file, plain or gzip-compressed, into a PdispFileData summary and
 * builds per-group temporary files under "pdisp_dir" in the working directory. openFile starts a
 * thread whose run calls openNewFile and reports the result to listeners through fileRead.
 * openNewFile first calls checkFileStatus, which sets the byte-order flag, the compression type
 * and the file version that the header readers rely on; it then either reuses the cached data or
 * rebuilds the temporary files. readCollocation and readAncillaryData later seek to one record and
 * rebuild graph or ancillary data from its group buffers, using the lengths held in
 * pdisp_file_data.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

import javax.swing.JPanel;
import javax.swing.ProgressMonitor;

/**
 * Runs as a Runnable so the file can be opened off the calling thread; its fields carry state from
 * checkFileStatus into the header readers and from calculateTimeDifferences into
 * createTemporaryFiles, so one instance should open one file at a time.
 */
class PdispFileReader 
    extends JPanel
    implements Runnable 
{
    /**
     * Parent component of the progress monitor shown by createTemporaryFiles; set only by
     * openFile, so it stays null when the file is opened through openNewFile directly.
     */
    private PdispWindow parent_window;
    /**
     * Worker thread created anew by each openFile call; run executes on it.
     */
    private Thread thread;
    /**
     * Path of the data file; a ".gz" suffix selects gzip decompression, and the part after the
     * last separator prefixes every temporary file name.
     */
    private String file_name;
    private String program_version;
    private String window_name;
    /**
     * Receivers of the file-read event; only the listener-taking constructor creates this Vector,
     * and fileRead clones it before firing.
     */
    private Vector listeners;
    /**
     * Data from an earlier read, returned unchanged by openNewFile when the temporary files are
     * newer than the data file; readCollocation and readAncillaryData take their lengths and
     * groups from it.
     */
    private PdispFileData pdisp_file_data;

    /**
     * Chooses the branch taken in run; openFile sets it to OPEN_FILE.
     */
    private int file_access_type;
    /**
     * Set by checkFileStatus from the ".gz" suffix and read by the three header readers to decide
     * whether to wrap the stream in a GZIPInputStream.
     */
    private int file_type;
    /**
     * Version from the second header int divided by ten, so a stored 30 becomes 3.0; openNewFile
     * uses it to pick the header reader.
     */
    private float file_version;
    /**
     * True when the marker int only matches after byte swapping; every int read from the header
     * and groups is then swapped, and the flag is passed to PdispFileData and DataGroup.
     */
    private boolean swap_bytes = false;
    /**
     * Packed as yyyymmddhhmm by calculateTimeDifferences; if no record has a valid date it stays
     * Long.MAX_VALUE while latest_date stays Long.MIN_VALUE, and both go to setFileDateRange that
     * way.
     */
    private long earliest_date;
    private long latest_date;
    /**
     * Controls whether createTemporaryFiles updates its progress monitor; the two constructors
     * without a listener turn it off.
     */
    private boolean show_progress = true;

    /**
     * Number of records handled per chunk in calculateTimeDifferences and
     * calculateDistanceDifferences, which bounds the size of their per-chunk arrays.
     */
    private static final int BUFFER_SIZE = 100;

    /**
     * Values stored in file_type.
     */
    private final int NON_GZIP_FILE          = 0;
    private final int GZIP_FILE              = 1;

    /**
     * Values stored in file_access_type; run only acts on OPEN_FILE.
     */
    private final int OPEN_FILE              = 0;
    private final int REOPEN_FILE            = 1;

    /**
     * Results of checkFileStatus; all are negative, and only FILE_IS_VALID lets openNewFile go on
     * to read the header.
     */
    public final int FILE_IS_VALID           = -1;
    public final int FILE_CANNOT_BE_READ     = -2;
    public final int FILE_DOES_NOT_EXIST     = -3;
    public final int FILE_IS_NOT_PMP_FILE    = -4;


    /**
     *  Constructor to open a new file
     */
    public PdispFileReader(
        PdispFileReaderListener listener,
        String program_version, 
        PdispFileData pdisp_file_data,
        String file_name,
        String window_name) 
    {
        // Keeps the earlier file data so openNewFile can return it when no update is needed, and
        // registers the single listener that fileRead will notify.
        this.program_version = program_version;
        this.pdisp_file_data = pdisp_file_data;
        this.file_name = file_name;
        this.window_name = window_name;
        listeners = new Vector();
        listeners.add(listener);
    }


    /**
     *  Constructor to open an existing file
     */
    public PdispFileReader(
        String file_name) 
    {
        // Without file data doesFileNeedUpdating always reports true, so opening through this
        // constructor rebuilds the temporary files; no listener list is created here.
        this.file_name = file_name;
        this.window_name = "temp";
        show_progress = false;
    }


    /**
     *  Constructor to open an existing file
     */
    public PdispFileReader(
        PdispFileData pdisp_file_data) 
    {
        // Takes the file name from the supplied data so the cached data and the file being checked
        // always refer to the same path.
        this.pdisp_file_data = pdisp_file_data;
        file_name = pdisp_file_data.getFileName();
        window_name = "temp";
        show_progress = false;
    }


    /**
     *  This should be called to open a new pdisp file.
     */
    public void openFile(
        PdispWindow parent_window) 
    {
        // Returns at once; the work and the listener notification happen on the new thread in run.
        this.parent_window = parent_window;
        file_access_type = OPEN_FILE;
        thread = new Thread(this);
        thread.start();
    }


    /**
     *  Open the file in a separate thread.  If the file was read, notify 
     *  the listeners with fileRead(true); otherwise, notify the listeners 
     *  with fileRead(false).
     */
    public void run() {
        // On success listeners receive fileRead(true, data); when openNewFile returns null they
        // receive fileRead(false, null).
        PdispFileData pdisp_file_data;

        // Only OPEN_FILE is handled, so when another access type is set the thread ends without
        // notifying anyone.
        if(file_access_type == OPEN_FILE) {
            pdisp_file_data = openNewFile();

            if(pdisp_file_data != null) {
                fileRead(true,pdisp_file_data);
            } else {
                fileRead(false, pdisp_file_data);
            }
        }
    }


    /** 
     *  Open the file and check its status.  Set the global variable 
     *  'swap_bytes' to true if the file needs to be byte swapped, and
     *  read the file version.
     */
    public int checkFileStatus() {
        // Must run before any header reader, because it sets file_type, swap_bytes and
        // file_version, which those readers use without checking them again.
        DataInputStream dis;
        File file;
        int int_value;
        int file_exist_check = FILE_IS_VALID;

        try {
            file = new File(file_name);
            // A path that exists but is a directory also yields FILE_DOES_NOT_EXIST.
            if((file.exists() == true) && (file.isFile() == true)) {
                dis = null;
                // The suffix check alone decides compression; a gzip file without ".gz" would be
                // read as raw bytes and fail the marker check.
                if(file_name.endsWith(".gz") == true) {
                    dis = new DataInputStream(new GZIPInputStream(new FileInputStream(file_name)));
                    file_type = GZIP_FILE;
                } else {
                    dis = new DataInputStream(new FileInputStream(file_name));
                    file_type = NON_GZIP_FILE;
                }

                // The first four bytes must equal the fixed marker 77846772 in either byte order;
                // this is what separates a valid file from FILE_IS_NOT_PMP_FILE.
                int_value = dis.readInt();
                if(int_value != 77846772) {
                    // Try the swapped byte order; if that matches, the file was written with the
                    // opposite endianness and every later int needs the same swap.
                    int_value = EdgeUtils.intByteSwap(int_value);
                    if(int_value == 77846772) {
                        swap_bytes = true;
                    }
                }

                // The int is tested again after the optional swap, so a file matching in neither
                // byte order is rejected here.
                if(int_value != 77846772) {
                    file_exist_check = FILE_IS_NOT_PMP_FILE;
                } else {
                    // The second int holds the version times ten and is swapped under the same
                    // rule as the marker.
                    int_value = dis.readInt();
                    if(swap_bytes == true) {
                        int_value = EdgeUtils.intByteSwap(int_value);
                    }
                    // For example a stored 25 gives 2.5, which openNewFile sends to the version 2
                    // reader, while 30 gives exactly 3.0 for the version 3 reader.
                    this.file_version = (float) int_value / 10f;

                    file_exist_check = FILE_IS_VALID;
                }

                dis.close();
            } else {
                // Reported both for a missing path and for one that is not a regular file.
                file_exist_check = FILE_DOES_NOT_EXIST;
            }
        } catch (Exception e) {
            // Any read error, including a file shorter than eight bytes or a corrupt gzip stream,
            // becomes FILE_CANNOT_BE_READ.
            e.printStackTrace();
            file_exist_check = FILE_CANNOT_BE_READ;
        }
        return(file_exist_check);
    }


    /**
     *  Return true if there is no file data yet or if the file is newer 
     *  than its temporary files.
     */
    public boolean doesFileNeedUpdating() {
        // The modification time of the group 0 date file in pdisp_dir stands for all temporary
        // files of this data file.
        File temp_file;
        boolean need_to_update = false;
        String file_separator;
        String filename = "";
        String updated_filename = "";

        // With no cached data there is nothing to reuse, so a full read is always required.
        if(pdisp_file_data == null) {
            need_to_update = true;
        } else {
            file_separator = System.getProperty("file.separator");
            filename = file_name;
            // Keeps only the part after the last separator; for "runs/a.dat" on a slash-separated
            // system the check file is "<user.dir>/pdisp_dir/a.dat_0_date.tmp".
            filename = filename.substring(filename.lastIndexOf(file_separator) + 1);
            updated_filename = System.getProperty("user.dir") + file_separator + "pdisp_dir" + file_separator;
            updated_filename += filename + "_0_date.tmp";

            temp_file = new File(updated_filename);
            // No check file means the temporary files were never built or were deleted, so they
            // must be rebuilt.
            if(temp_file.exists() == false) {
                need_to_update = true;
            } else {
                long updated_last_modified = temp_file.lastModified();
                long file_last_modified = new File(file_name).lastModified();
                // Only a strictly newer data file forces an update; equal times count as up to
                // date.
                if(file_last_modified > updated_last_modified) {
                    need_to_update = true;
                }
            }
        }
        return(need_to_update);
    }


    /**
     *  Read the header record, the descriptions of the data groups (collocation
     *  record), and the text description of each data group.
     */
    public PdispFileData openNewFile() {
        // Returns null whenever the status check fails or the header reader fails; otherwise the
        // cached or freshly read file data.
        PdispFileData pdisp_file_data = null;

        // checkFileStatus must run first so the version, byte order and compression type below are
        // set for this file.
        if(checkFileStatus() == FILE_IS_VALID) {
            // The cached object is returned as is, without re-reading the header or rebuilding the
            // temporary files.
            if(doesFileNeedUpdating() == false) {
                pdisp_file_data = this.pdisp_file_data;
            } else {
                // Old temporary files for this file name are deleted before new ones are written.
                removePreviousTemporaryFiles();

                // Only exactly 3.0 takes the version 3 layout; any other value from 2.0 up, such
                // as 2.5 or 3.1, uses the version 2 layout, and anything below 2.0 uses version 1.
                if(file_version == 3f) {
                    pdisp_file_data = readHeaderRecordVersion3(file_version);
                } else if(file_version >= 2f) {
                    pdisp_file_data = readHeaderRecordVersion2(file_version);
                } else {
                    pdisp_file_data = readHeaderRecordVersion1(file_version);
                }

                // Temporary files are only built when the header was parsed; a failed parse leaves
                // none behind, since the old ones were already removed.
                if(pdisp_file_data != null) {
                    createTemporaryFiles(pdisp_file_data);
                }
            }
        }
        return(pdisp_file_data);
    }


    /**
     *  Return a PdispFileData object with updated information.
     */
    private PdispFileData readHeaderRecordVersion1(
        float file_version) 
    {
        // Parses the version 1 header: a 300-byte header block followed by 148-byte group slots,
        // where group 0 is fixed rather than read from the file.
        DataInputStream dis_header = null;
        PdispFileData pdisp_file_data = null;
        int offset;
        int ngroup_size, uncompressed_size;
        int header_length = 0;
        int record_length = 0;
        int number_of_records = 0;
        int file_update = 0;
        int number_of_buffers = 0;
        int number_of_groups = 0;
        int least_recent_date = 0;
        int most_recent_date = 0;
        int[] group_length;
        int[] group_type;
        int[] group_code;
        char value;
        byte[] buffer;
        String[] group_names;
        DataInputStream dis;

        try {
            // A new stream is opened because checkFileStatus closed its own after reading the
            // first eight bytes.
            if(file_type == GZIP_FILE) {
                dis = new DataInputStream(new GZIPInputStream(new FileInputStream(file_name)));
            } else {
                dis = new DataInputStream(new FileInputStream(file_name));
            }

            // Read the header record.
            //
            offset = 8;
            // The eight bytes skipped are the marker and version ints already checked by
            // checkFileStatus.
            dis.skipBytes(offset);
            // readFully throws EOFException if fewer than 300 bytes follow, which the catch below
            // turns into a null result.
            buffer = new byte[300];
            dis.readFully(buffer);
            offset += buffer.length;

            // The header block is parsed from memory, so its fields are read in the fixed order
            // below regardless of the outer stream position.
            dis_header = new DataInputStream(new ByteArrayInputStream(buffer));

            // Eleven ints in file order; the three ignored ints keep the later fields at their
            // offsets.
            header_length         = dis_header.readInt();
            number_of_groups      = dis_header.readInt();
            ngroup_size           = dis_header.readInt();
            uncompressed_size     = dis_header.readInt();
            number_of_records     = dis_header.readInt();
            dis_header.readInt();                 // not used
            dis_header.readInt();                 // not used
            dis_header.readInt();                 // not used
            least_recent_date     = dis_header.readInt();
            most_recent_date      = dis_header.readInt();
            file_update           = dis_header.readInt();

            dis_header.close();

            // Fields are read first and swapped together afterwards; the ignored ints need no
            // swap.
            if(swap_bytes == true) {
                header_length = EdgeUtils.intByteSwap(header_length);
                number_of_groups = EdgeUtils.intByteSwap(number_of_groups);
                ngroup_size = EdgeUtils.intByteSwap(ngroup_size);
                uncompressed_size = EdgeUtils.intByteSwap(uncompressed_size);
                number_of_records = EdgeUtils.intByteSwap(number_of_records);
                least_recent_date = EdgeUtils.intByteSwap(least_recent_date);
                most_recent_date = EdgeUtils.intByteSwap(most_recent_date);
                file_update = EdgeUtils.intByteSwap(file_update);
            }

// Console trace of the raw header counts, printed before the record count is reduced below.
System.out.println("Header length:    " + header_length);
System.out.println("Num data groups:  " + number_of_groups);
System.out.println("Num records:      " + number_of_records + "\n");

            number_of_buffers = 0;
            // The stored record count is one less than the header value, so every later loop over
            // records covers that many records.
            number_of_records--;

            dis_header.close();

            // All four arrays need at least one slot, since group 0 is filled without a check; a
            // group count of zero therefore raises an exception, caught below, and the reader
            // returns null.
            group_length = new int[number_of_groups];
            group_type = new int[number_of_groups];
            group_code = new int[number_of_groups];
            group_names = new String[number_of_groups];

            // Read the collocation information about the data groups.
            //
            group_length[0] = ngroup_size;
            // Group 0 is not described in the file; its length comes from the header and its type
            // is -1, so the loop starts at 1.
            group_type[0] = -1;
            group_code[0] = 0;
            group_names[0] = "Radiosonde";

            // Group n is described by the 148-byte slot n-1 that starts 300 bytes into the file.
            for(int n = 1; n < number_of_groups; n++) {

                // skip_by is the distance from the current stream position to the start of slot
                // n-1, computed from the running offset; for n equal to 2 the target is 300 + 148
                // = 448.
                int skip_by = (300 + 37 * 4 * (n - 1)) - offset;
                dis.skip(skip_by);

                offset += skip_by;

                // 148 bytes hold one leading int followed by 36 name ints (4 + 144).
                buffer = new byte[148];
                dis.readFully(buffer);
                offset += buffer.length;

                dis_header = new DataInputStream(new ByteArrayInputStream(buffer));

                // The type is derived from the position rather than read, so group 1 gets -2 and
                // group 3 gets 0.
                group_type[n] = n - 3;
                group_code[n] = dis_header.readInt();
                group_code[n] = 100;

                // Each name int carries one character code in its low bits; the cast to char keeps
                // the low 16 bits.
                group_names[n] = "";
                for(int p = 0; p < 36; p++) {
                    int int_value;

                    int_value = dis_header.readInt();
                    if(swap_bytes == true) {
                        int_value = EdgeUtils.intByteSwap(int_value);
                    }
                    value = (char) int_value;
                    // The missing-value code -32768 is shown as a space, which trim may later
                    // remove at either end.
                    if(int_value == -32768) {
                        value = (char) 32;
                    }

                    // The group name may be padded with null characters;
                    // these are not added to the name.
                    //
                    if(value != 0) {
                        group_names[n] += value;
                    }
                }
                // Leading and trailing spaces, including those produced from -32768, are trimmed.
                group_names[n] = group_names[n].trim();
                // Every described group takes the same length from the header, unlike group 0.
                group_length[n] = uncompressed_size;

                dis_header.close();
            }

            // The record length is the sum of the group lengths, so it is the byte stride between
            // consecutive records; for example 500 + 2 × 300 gives 1100.
            record_length = 0;
            for(int p = 0; p < number_of_groups; p++) {
                record_length += group_length[p];
            }

            // ProgramLogger records each line as it is constructed; the instances are not kept.
            new ProgramLogger("   File Version:       " + file_version);
            new ProgramLogger("   Header Length:      " + header_length);
            new ProgramLogger("   Record Length:      " + record_length);
            new ProgramLogger("   Num Data Groups:    " + number_of_groups);
            new ProgramLogger("   Number of Records:  " + number_of_records);
            new ProgramLogger("   Least Recent Data:  " + least_recent_date);
            new ProgramLogger("   Most Recent Data :  " + most_recent_date);
            new ProgramLogger("   File Update:        " + file_update);

            // The group arrays are handed over directly, so the returned data holds these same
            // arrays.
            pdisp_file_data = 
                new PdispFileData(
                    program_version,
                    file_name,
                    swap_bytes,
                    file_version,
                    header_length,
                    record_length,
                    least_recent_date,
                    most_recent_date,
                    number_of_records,
                    number_of_groups,
                    number_of_buffers,
                    group_type,
                    group_code,
                    group_length,
                    group_names);

            // The outer stream is only closed on success; errors go to the catch, which returns
            // null.
            dis.close();
        } catch (Exception e) {
            // Any parse failure, such as a short file or negative group count, yields null, and
            // openNewFile then builds no temporary files.
            e.printStackTrace();
            pdisp_file_data = null;
        }

        return(pdisp_file_data);
    }


    /**
     *  Return a PdispFileData object with updated information.
     */
    private PdispFileData readHeaderRecordVersion2(
        float file_version) 
    {
        // Parses the version 2 header: 292 bytes after the marker and version, then one 152-byte
        // description per group starting 300 bytes into the file.
        DataInputStream dis_header = null;
        PdispFileData pdisp_file_data = null;
        int offset;
        int header_length = 0;
        int record_length = 0;
        int number_of_records = 0;
        int number_of_buffers = 0;
        int number_of_groups = 0;
        int least_recent_date = 0;
        int most_recent_date = 0;
        int selected_grid_cell_member_flag;
        int selected_grid_cell_row;
        int selected_grid_cell_column;
        int[] group_length;
        int[] group_type;
        int[] group_code;
        char value;
        byte[] buffer;
        String[] group_names;
        DataInputStream dis;

        try {
            // A new stream is opened because checkFileStatus closed its own after reading the
            // first eight bytes.
            if(file_type == GZIP_FILE) {
                dis = new DataInputStream(new GZIPInputStream(new FileInputStream(file_name)));
            } else {
                dis = new DataInputStream(new FileInputStream(file_name));
            }

            // Read the header record.
            //
            offset = 8;
            dis.skipBytes(offset);
            // Together with the eight skipped bytes this block ends at byte 300, where the first
            // group description starts.
            buffer = new byte[292];
            dis.readFully(buffer);
            offset += buffer.length;

            dis_header = new DataInputStream(new ByteArrayInputStream(buffer));

            // Seventeen ints, 68 bytes, are read before the group lengths, which occupy the rest
            // of the 292-byte block.
            header_length             = dis_header.readInt();
            number_of_groups          = dis_header.readInt();
            dis_header.readInt();                 // not used
            dis_header.readInt();                 // not used
            number_of_records         = dis_header.readInt();
            dis_header.readInt();                 // not used
            dis_header.readInt();                 // not used
            dis_header.readInt();                 // not used
            least_recent_date         = dis_header.readInt();
            most_recent_date          = dis_header.readInt();
            dis_header.readInt();                 // not used
            selected_grid_cell_row    = dis_header.readInt();
            selected_grid_cell_column = dis_header.readInt();

            // Four more ignored ints end the fixed part of the header.
            for(int m = 0; m < 4; m++) {
                dis_header.readInt();             // not used
            }

            // The grid-cell row and column are swapped along with the counts so the -32768 tests
            // below see the true values.
            if(swap_bytes == true) {
                 header_length = EdgeUtils.intByteSwap(header_length);
                 number_of_groups = EdgeUtils.intByteSwap(number_of_groups);
                 number_of_records = EdgeUtils.intByteSwap(number_of_records);
                 least_recent_date = EdgeUtils.intByteSwap(least_recent_date);
                 most_recent_date = EdgeUtils.intByteSwap(most_recent_date);
                 selected_grid_cell_row = EdgeUtils.intByteSwap(selected_grid_cell_row);
                 selected_grid_cell_column = EdgeUtils.intByteSwap(selected_grid_cell_column);
            }

            // Group lengths follow in the same buffer, so at most (292 − 68) / 4 = 56 groups fit;
            // more causes EOFException and a null result.
            group_length = new int[number_of_groups];
            for(int n = 0; n < number_of_groups; n++) {
                group_length[n] = dis_header.readInt();
                if(swap_bytes == true) {
                    group_length[n] = EdgeUtils.intByteSwap(group_length[n]);
                }
            }

System.out.println("Header length:    " + header_length);
System.out.println("Num data groups:  " + number_of_groups);
System.out.println("Num records:      " + number_of_records);

            selected_grid_cell_member_flag = 0;
            if((selected_grid_cell_row != -32768) && (selected_grid_cell_column != -32768)) {
                selected_grid_cell_member_flag = ((selected_grid_cell_row - 1) * 100) + (selected_grid_cell_column - 1);
            }
            number_of_buffers = 0;
            // The stored record count is one less than the header value, so later loops cover that
            // many records.
            number_of_records--;

            dis_header.close();

            group_type = new int[number_of_groups];
            group_code = new int[number_of_groups];
            group_names = new String[number_of_groups];

            // Read the collocation information about the data groups.
            //
            for(int n = 0; n < number_of_groups; n++) {

                // Target position of group n's description is 300 + 152 × n; since the header ends
                // at byte 300 and each read advances 152 bytes, skip_by comes out as zero when
                // reading in order.
                int skip_by = (300 + n * 152) - offset;
                dis.skip(skip_by);

                offset += skip_by;

                // 152 bytes hold the group code, 36 name ints and the group type: 4 + 144 + 4.
                buffer = new byte[152];
                dis.readFully(buffer);
                offset += buffer.length;

                dis_header = new DataInputStream(new ByteArrayInputStream(buffer));

                // The code comes first in this layout and is swapped on its own.
                group_code[n] = dis_header.readInt();
                if(swap_bytes == true) {
                    group_code[n] = EdgeUtils.intByteSwap(group_code[n]);
                }

                // The name starts empty and gains one character per non-zero int; -32768 becomes a
                // space before the null check.
                group_names[n] = "";
                for(int p = 0; p < 36; p++) {
                    int int_value;

                    int_value = dis_header.readInt();
                    if(swap_bytes == true) {
                        int_value = EdgeUtils.intByteSwap(int_value);
                    }
                    // The cast to char keeps the low 16 bits of the int, so each int gives one
                    // character.
                    value = (char) int_value;
                    if(int_value == -32768) {
                        value = (char) 32;
                    }

                    // The group name may be padded with null characters;
                    // these are not added to the name.
                    //
                    if(value != 0) {
                        group_names[n] += value;
                    }
                }
                // Leading and trailing spaces, including those produced from -32768, are trimmed.
                group_names[n] = group_names[n].trim();

                // The group type is the int after the 36 name ints.
                group_type[n] = dis_header.readInt();
                if(swap_bytes == true) {
                    group_type[n] = EdgeUtils.intByteSwap(group_type[n]);
                }

                // A missing header value is replaced by a negative value 
                // unique to the group.
                //
                if(group_length[n] == -32768) {
                    // For example a missing length in group 2 becomes -3, so no two groups share
                    // the replacement value.
                    group_length[n] = -1 * n - 1;
                }

                // Group code 801 with value 424 is converted to group 
                // code 803.
                //
                if((group_code[n] == 801) && (group_type[n] == 424)) {
                    // The change is made before the values are passed to PdispFileData, so the
                    // rest of the program only sees code 803 for this pairing.
                    group_code[n] = 803;
                }

                // A stored length of 603 is treated as 605 for the rest of the read.
                if(group_length[n] == 603) {
                    group_length[n] = 605;
                }

// Console trace of each group's final length, code, type and name after the adjustments above.
System.out.println("groups:  " + n + "  " + group_length[n] + "   " + group_code[n] + "   " + group_type[n] + "    " + group_names[n]);

                dis_header.close();
            }

            record_length = 0;
            for(int p = 0; p < number_of_groups; p++) {
                record_length += group_type[p];
            }

            new ProgramLogger("   File Version:      " + file_version);
            new ProgramLogger("   Header Length:     " + header_length);
            new ProgramLogger("   Record Length:     " + record_length);
            new ProgramLogger("   Num Data Groups:   " + number_of_groups);
            new ProgramLogger("   Number of Records: " + number_of_records);

            // Argument order here differs from the version 1 and version 3 readers, so the array
            // in each position should be checked against the PdispFileData constructor when
            // changing any of them.
            pdisp_file_data = 
                new PdispFileData(
                    program_version,
                    file_name,
                    swap_bytes,
                    file_version,
                    header_length,
                    record_length,
                    least_recent_date,
                    most_recent_date,
                    number_of_records,
                    number_of_groups,
                    number_of_buffers,
                    group_length,
                    group_code,
                    group_type,
                    group_names);

            dis.close();
        } catch (Exception e) {
            // Any parse failure yields null, so openNewFile builds no temporary files.
            e.printStackTrace();
            pdisp_file_data = null;
        }

        return(pdisp_file_data);
    }


    /**
     *  Return a PdispFileData object with updated information.
     */
    private PdispFileData readHeaderRecordVersion3(
        float file_version) 
    {
        // Parses the version 3 header: the same 292-byte header block as version 2, but group
        // lengths sit inside each 156-byte group description rather than in the header.
        DataInputStream dis_header = null;
        PdispFileData pdisp_file_data = null;
        int offset;
        int header_length = 0;
        int record_length = 0;
        int number_of_records = 0;
        int number_of_groups = 0;
        int least_recent_date = 0;
        int most_recent_date = 0;
        int selected_grid_cell_member_flag;
        int selected_grid_cell_row;
        int selected_grid_cell_column;
        int[] group_length;
        int[] group_type;
        int[] group_code;
        char value;
        byte[] buffer;
        String[] group_names;
        DataInputStream dis;

        try {
            // A new stream is opened because checkFileStatus closed its own after reading the
            // first eight bytes.
            if(file_type == GZIP_FILE) {
                dis = new DataInputStream(new GZIPInputStream(new FileInputStream(file_name)));
            } else {
                dis = new DataInputStream(new FileInputStream(file_name));
            }

            // Read the header record.
            //
            offset = 8;
            dis.skipBytes(offset);
            // Ends at byte 300 of the file, where the first group description begins.
            buffer = new byte[292];
            dis.readFully(buffer);
            offset += buffer.length;

            dis_header = new DataInputStream(new ByteArrayInputStream(buffer));

            // Same field layout as version 2; the group lengths are not in this block.
            header_length             = dis_header.readInt();
            number_of_groups          = dis_header.readInt();
            dis_header.readInt();                 // not used
            dis_header.readInt();                 // not used
            number_of_records         = dis_header.readInt();
            dis_header.readInt();                 // not used
            dis_header.readInt();                 // not used
            dis_header.readInt();                 // not used
            least_recent_date         = dis_header.readInt();
            most_recent_date          = dis_header.readInt();
            dis_header.readInt();                 // not used
            selected_grid_cell_row    = dis_header.readInt();
            selected_grid_cell_column = dis_header.readInt();

            for(int m = 0; m < 4; m++) {
                dis_header.readInt();             // not used
            }

            // The grid-cell row and column are swapped along with the counts so the -32768 tests
            // below see the true values.
            if(swap_bytes == true) {
                 header_length = EdgeUtils.intByteSwap(header_length);
                 number_of_groups = EdgeUtils.intByteSwap(number_of_groups);
                 number_of_records = EdgeUtils.intByteSwap(number_of_records);
                 least_recent_date = EdgeUtils.intByteSwap(least_recent_date);
                 most_recent_date = EdgeUtils.intByteSwap(most_recent_date);
                 selected_grid_cell_row = EdgeUtils.intByteSwap(selected_grid_cell_row);
                 selected_grid_cell_column = EdgeUtils.intByteSwap(selected_grid_cell_column);
            }

System.out.println("Header length:    " + header_length);
System.out.println("Num data groups:  " + number_of_groups);
System.out.println("Num records:      " + number_of_records);

            selected_grid_cell_member_flag = 0;
            if((selected_grid_cell_row != -32768) && (selected_grid_cell_column != -32768)) {
                selected_grid_cell_member_flag = ((selected_grid_cell_row - 1) * 100) + (selected_grid_cell_column - 1);
            }
            // The stored record count is one less than the header value, so later loops cover that
            // many records.
            number_of_records--;

            dis_header.close();

            // All four arrays are sized from the header group count before any description is
            // read.
            group_length = new int[number_of_groups];
            group_type = new int[number_of_groups];
            group_code = new int[number_of_groups];
            group_names = new String[number_of_groups];

            // Read the collocation information about the data groups.
            //
            for(int n = 0; n < number_of_groups; n++) {

                // Description n starts at 300 + 156 × n; reading in order keeps skip_by at zero.
                int skip_by = (300 + n * 156) - offset;
                dis.skip(skip_by);

                offset += skip_by;

                // 156 bytes hold type, code, 36 name ints and length: 4 + 4 + 144 + 4.
                buffer = new byte[156];
                dis.readFully(buffer);
                offset += buffer.length;

                dis_header = new DataInputStream(new ByteArrayInputStream(buffer));

                // Type and code are read before either is swapped, then swapped together.
                group_type[n] = dis_header.readInt();
                group_code[n] = dis_header.readInt();

                if(swap_bytes == true) {
                    group_type[n] = EdgeUtils.intByteSwap(group_type[n]);
                    group_code[n] = EdgeUtils.intByteSwap(group_code[n]);
                }

                // Same name decoding as the other versions: null characters dropped, -32768 shown
                // as a space, the result trimmed.
                group_names[n] = "";
                for(int p = 0; p < 36; p++) {
                    int int_value;

                    int_value = dis_header.readInt();
                    if(swap_bytes == true) {
                        int_value = EdgeUtils.intByteSwap(int_value);
                    }
                    // The cast to char keeps the low 16 bits of the int, so each int gives one
                    // character.
                    value = (char) int_value;
                    if(int_value == -32768) {
                        value = (char) 32;
                    }

                    // The group name may be padded with null characters;
                    // these are not added to the name.
                    //
                    if(value != 0) {
                        group_names[n] += value;
                    }
                }
                group_names[n] = group_names[n].trim();

                // The group length is the last int of the description and decides how many bytes
                // each record holds for this group.
                group_length[n] = dis_header.readInt();
                if(swap_bytes == true) {
                    group_length[n] = EdgeUtils.intByteSwap(group_length[n]);
                }

                dis_header.close();

                // Unlike version 2, the 603 to 605 change applies to the group code here, not the
                // length.
                if(group_code[n] == 603) {
                    group_code[n] = 605;
                }

// Console trace of each group's code, type, length and name after the adjustments above.
System.out.println("groups:  " + n + "  " + group_code[n] + "   " + group_type[n] + "   " + group_length[n] + "    " + group_names[n]);
            }

            // Record stride is the sum of group lengths; groups of 400, 200 and 150 bytes give 750
            // bytes per record.
            record_length = 0;
            for(int p = 0; p < number_of_groups; p++) {
                record_length += group_length[p];
            }

            // The field and the parameter hold the same value here, since openNewFile passes the
            // field in.
            new ProgramLogger("   File Version:      " + this.file_version);
            new ProgramLogger("   Header Length:     " + header_length);
            new ProgramLogger("   Record Length:     " + record_length);
            new ProgramLogger("   Num Data Groups:   " + number_of_groups);
            new ProgramLogger("   Number of Records: " + number_of_records);

            // The buffer count is passed as a literal 0 rather than a local.
            pdisp_file_data = 
                new PdispFileData(
                    program_version,
                    file_name,
                    swap_bytes,
                    this.file_version,
                    header_length,
                    record_length,
                    least_recent_date,
                    most_recent_date,
                    number_of_records,
                    number_of_groups,
                    0,
                    group_code,
                    group_type,
                    group_length,
                    group_names);

            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
            pdisp_file_data = null;
        }

        return(pdisp_file_data);
    }


    /**
     *  Create the temporary files that are later used to graph the data.
     *  The file is read sequentially past the header record, and each data
     *  group of each record is handed to its DataGroup for extraction.
     *  Afterwards the time and distance differences are calculated and the
     *  date range of the file is set.
     */
    private void createTemporaryFiles(
        PdispFileData pdisp_file_data)
    {
        // Must run after a header reader, since it relies on the group lengths, record count and
        // header length stored in pdisp_file_data; it fills earliest_date and latest_date as a
        // side effect.
        int file_progress;
        int ngroups;
        int total_records;
        int data_group_length;
        int file_offset;
        int offset;
        int[] group_length;
        byte[] buffer;
        DataInputStream dis;
        DataGroup[] data_groups;
        DataGroup data_group;
        ProgressMonitor progress;

        // The header length is used as the byte count to skip before the first record.
        ngroups = pdisp_file_data.getNumberOfDataGroups();
        total_records = pdisp_file_data.getNumberOfRecords();
        offset = pdisp_file_data.getHeaderLength();
        group_length = pdisp_file_data.getDataGroupLengths();
        pdisp_file_data.getDataGroupTypes();
        data_groups = pdisp_file_data.getDataGroups();

        // Each group is told the record count before any data is passed to it.
        for(int m = 0; m < ngroups; m++) {
            data_groups[m].prepareForDataExtraction(total_records);
        }

        // The maximum is one step per group per record, matching the counter computed in the loop.
        progress = 
            new ProgressMonitor(
                this.parent_window, 
                "Opening the file...",
                "",
                0,
                total_records * ngroups);

        file_offset = 0;

        // The monitor is created in every case, but it is only advanced when progress is shown.
        if(show_progress == true) {
            progress.setProgress(file_offset);
            // Swing waits this many milliseconds before deciding whether the dialog is worth
            // showing.
            progress.setMillisToDecideToPopup(1000);
        }

        // Open the file.
        //
        try {
            // Compression is decided from the ".gz" suffix here, the same test checkFileStatus
            // used to set file_type.
            dis = null;

            if(file_name.endsWith(".gz") == true) {
                dis = new DataInputStream(new GZIPInputStream(new FileInputStream(file_name)));
            } else {
                dis = new DataInputStream(new FileInputStream(file_name));
            }

            // Skip over the header record.
            //
            dis.skipBytes(offset);
            // file_offset tracks the absolute byte position, though only the progress counter is
            // reported.
            file_offset = offset;

            // Read all the records in the file.
            //
            for(int n = 0; n < total_records; n++) {
                // Read each data group in the record.
                //
                for(int m = 0; m < ngroups; m++) {
                    // Records are read back to back; each group's slice is exactly its header
                    // length, so a wrong length shifts every later group and record.
                    data_group_length = group_length[m];
                    buffer = new byte[data_group_length];
                    dis.readFully(buffer);
                    file_offset += buffer.length;

                    // Each group parses its own in-memory copy, so it cannot read past its slice
                    // into the next group.
                    DataInputStream fdis = new DataInputStream(new ByteArrayInputStream(buffer));

                    data_group = data_groups[m];
                    // Decoding and temporary-file output are left to the group, which gets the
                    // same byte-order flag used for the header.
                    data_group.extractData(fdis, swap_bytes);

                    // Counts finished group slices; with 3 groups, record 2 and group 1 give 2 × 3
                    // + 2 = 8.
                    file_progress = (n * ngroups) + (m + 1);
                    if(show_progress == true) {
                        progress.setProgress(file_progress);
                    }
                }
            }

            // A read failure, such as a file shorter than the header claims, stops the loop; the
            // groups are still finished below with the records read so far.
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Let each data group finish the data extraction.
        //
        for(int m = 0; m < ngroups; m++) {
            // Finishing every group comes before the difference calculations, which open the date,
            // time, latitude and longitude files for each group.
            data_groups[m].finishDataExtraction();
        }

        // This call also sets earliest_date and latest_date, which must be set before the date
        // ranges below.
        calculateTimeDifferences(pdisp_file_data);
        calculateDistanceDifferences(pdisp_file_data);

        // The file range and the initial selected range are both set to the span of valid dates
        // found.
        pdisp_file_data.setFileDateRange(earliest_date, latest_date);
        pdisp_file_data.setSelectedDateRange(earliest_date, latest_date);

        // Closing hides the dialog if it was shown.
        progress.close();
    }


    /**
     *  Create the data files containing the time differences of each data 
     *  group from the baseline group, and determine the earliest and latest
     *  dates in the file.
     */
    public void calculateTimeDifferences(
        PdispFileData pdisp_file_data) 
    {
        // Reads each group's date and time temporary files chunk by chunk and writes one float per
        // record per group to "_timediff.tmp"; baseline entries and records with a missing value
        // keep -32768.
        String file_separator;
        String filename;
        String temp_filename;
        byte[] temp;
        int ngroups;
        int[][] date;
        int[][] time;
        int total_records;
        int obs_year;
        int obs_month;
        int obs_day;
        int obs_hour;
        int obs_minute;
        int obs_second;
        int obs_count;
        long date_and_time;
        float[][] time_difference;
        FileOutputStream[] timediff_fos;
        DataInputStream[] date_dis;
        DataInputStream[] time_dis;
        ByteArrayOutputStream bos;
        DataOutputStream dos;

        try {
            // Start values that any real date replaces, so min and max work from the first valid
            // record.
            earliest_date = Long.MAX_VALUE;
            latest_date = Long.MIN_VALUE;

            file_separator = System.getProperty("file.separator");
            temp_filename = System.getProperty("user.dir") + file_separator + "pdisp_dir" + file_separator;

            filename = pdisp_file_data.getFileName();
            if(filename.lastIndexOf(file_separator) > 0) {
                filename = filename.substring(filename.lastIndexOf(file_separator));
            }

            // One output file and two input files are opened per group, so 3 × ngroups files are
            // open at once.
            ngroups = pdisp_file_data.getNumberOfDataGroups();

            // Open the output file.
            //
            timediff_fos = new FileOutputStream[ngroups];
            // Creating the output streams truncates any time-difference files from an earlier run.
            for(int n = 0; n < (ngroups); n++) {
                temp_filename = System.getProperty("user.dir") + file_separator + "pdisp_dir" + file_separator;
                temp_filename += filename + "_" + n + "_timediff.tmp";
                timediff_fos[n] = new FileOutputStream(temp_filename);
            }

            // Open the temporary date files.
            //
            date_dis = new DataInputStream[ngroups];
            // The date and time files hold one big-endian int per record in record order, so they
            // can be read in step across groups.
            time_dis = new DataInputStream[ngroups];
            for(int n = 0; n < ngroups; n++) {
                temp_filename = System.getProperty("user.dir") + file_separator + "pdisp_dir" + file_separator;
                temp_filename += filename + "_" + n + "_date.tmp";
                date_dis[n] = new DataInputStream(new FileInputStream(temp_filename));

                temp_filename = System.getProperty("user.dir") + file_separator + "pdisp_dir" + file_separator;
                temp_filename += filename + "_" + n + "_time.tmp";
                time_dis[n] = new DataInputStream(new FileInputStream(temp_filename));
            }

            // Read through all the records and work on a few records at a 
            // time.
            //
            total_records = pdisp_file_data.getNumberOfRecords();
            // Records are processed in chunks; 250 records give chunks of 100, 100 and 50.
            for(int n = 0; n < total_records; n += BUFFER_SIZE) {
                if((n + BUFFER_SIZE) > total_records) {
                    obs_count = total_records - n;
                } else {
                    obs_count = BUFFER_SIZE;
                }

                // Four bytes per record: one int per date or time value.
                temp = new byte[obs_count * 4];
                date = new int[ngroups][obs_count];
                time = new int[ngroups][obs_count];
                time_difference = new float[ngroups][obs_count];

                // Every slot starts as the missing value, so entries that are skipped below are
                // written as -32768.
                for(int p = 0; p < ngroups; p++) {
                    for(int m = 0; m < obs_count; m++) {
                        time_difference[p][m] = -32768.0f;
                    }
                }

                for(int p = 0; p < ngroups; p++) {
                    // readFully throws EOFException if a file holds fewer records than the header
                    // count, which ends the whole calculation through the catch.
                    date_dis[p].readFully(temp);
                    DataInputStream dis = new DataInputStream(new ByteArrayInputStream(temp));
                    for(int m = 0; m < obs_count; m++) {
                        date[p][m] = dis.readInt();
                    }

                    time_dis[p].readFully(temp);
                    dis = new DataInputStream(new ByteArrayInputStream(temp));
                    for(int m = 0; m < obs_count; m++) {
                        time[p][m] = dis.readInt();
                    }

                    for(int m = 0; m < obs_count; m++) {
                        // Only records with both date and time present take part in the range.
                        if((date[p][m] != -32768) && (time[p][m] != -32768)) {
                            // Date yyyymmdd and time hhmmss combine into yyyymmddhhmm; date
                            // 20050315 and time 123456 give 200503151234, the seconds dropped by
                            // the division.
                            date_and_time = 10000 * (long) (date[p][m]) + (time[p][m] / 100);
                            // Only packed values above 200001010000 update the range; anything at
                            // or below it is left out.
                            if(date_and_time > 200001010000l) {
                                earliest_date = Math.min(earliest_date, date_and_time);
                                latest_date = Math.max(latest_date, date_and_time);
                            }
                        }
                    }
                }

                // Write the data to the output file.
                //
                for(int p = 0; p < obs_count; p++) {
                    // Determine the time of the baseline group to calculate 
                    // the time difference from.
                    //
                    int baseline_group = pdisp_file_data.getBaselineGroupNumber();
                    // The baseline date is split arithmetically; 20050315 gives year 2005, month
                    // 3, day 15.
                    int base_year   = date[baseline_group][p] / 10000;
                    int base_month  = (date[baseline_group][p] % 10000) / 100;
                    int base_day    = (date[baseline_group][p] % 100);

                    // The time splits the same way; 123456 gives 12 h, 34 min, 56 s.
                    int base_hour   = time[baseline_group][p] / 10000;
                    int base_minute = (time[baseline_group][p] % 10000) / 100;
                    int base_second = time[baseline_group][p] % 100;

                    // Each non-baseline group gets a difference for this record when both its own
                    // date and time and the baseline's are present.
                    for(int m = 0; m < ngroups; m++) {
                        // The baseline group is skipped, so its own entries stay -32768.
                        if(m == baseline_group) {
                            continue;
                        } else {
                            // A missing baseline date or time leaves every group's entry for this
                            // record at -32768.
                            if((date[baseline_group][p] == -32768) ||
                               (time[baseline_group][p] == -32768)) {
                                continue;
                            } else if((date[m][p] == -32768) ||
                                      (time[m][p] == -32768)) {
                                // A missing date or time in this group leaves only its own entry
                                // at -32768.
                                continue;
                            } else {
                                // Calculate the time difference.
                                //
                                obs_year   = date[m][p] / 10000;
                                obs_month  = (date[m][p] % 10000) / 100;
                                obs_day    = (date[m][p] % 100);

                                obs_hour   = time[m][p] / 10000;
                                obs_minute = (time[m][p] % 10000) / 100;
                                obs_second = time[m][p] % 100;

                                // The observed time is passed before the baseline time, and the
                                // float result is stored as computed.
                                time_difference[m][p] = 
                                    EdgeUtils.calculateTimeDifference(
                                        obs_year, obs_month, obs_day, 
                                        obs_hour, obs_minute, obs_second, 
                                        base_year, base_month, base_day, 
                                        base_hour, base_minute, base_second);

                            }
                        }
                    }
                }

                // Save the time difference to a temporary file.
                //
                for(int p = 0; p < ngroups; p++) {
                    // Each chunk is serialised in memory and written in one call, appending
                    // obs_count floats in record order to that group's file.
                    bos = new ByteArrayOutputStream();
                    dos = new DataOutputStream(bos);
                    for(int m = 0; m < obs_count; m++) {
                        dos.writeFloat(time_difference[p][m]);
                    }
                    temp =  bos.toByteArray();
                    timediff_fos[p].write(temp);
                }
            }

            // The date and time inputs are closed here for every group.
            for(int n = 0; n < ngroups; n++) {
                date_dis[n].close();
                time_dis[n].close();

                if(n > 0) {
                    timediff_fos[n].close();
                }
            }
        } catch (IOException ioe) {
            // An I/O error is printed and the method returns, leaving the output files as far as
            // they were written.
            ioe.printStackTrace();
        }
    }


    /**
     *  For each record, calculate the distance of each data group location
     *  from the baseline group location and write the distances to 
     *  temporary files.
     */
    public void calculateDistanceDifferences(
        PdispFileData pdisp_file_data) 
    {
        // Same chunked pattern as calculateTimeDifferences, but reads each group's latitude and
        // longitude files and writes the baseline-to-group distance to "_distdiff.tmp".
        String file_separator;
        String filename;
        String temp_filename;
        byte[] temp;
        int ngroups;
        float[][] lat;
        float[][] lon;
        int total_records;
        int obs_count;
        float[][] distance_difference;
        FileOutputStream[] distdiff_fos;
        DataInputStream[] lat_dis;
        DataInputStream[] lon_dis;
        DataOutputStream dos;
        ByteArrayOutputStream bos;

        try {
            file_separator = System.getProperty("file.separator");
            temp_filename = System.getProperty("user.dir") + file_separator + "pdisp_dir" + file_separator;

            filename = pdisp_file_data.getFileName();
            if(filename.lastIndexOf(file_separator) > 0) {
                filename = filename.substring(filename.lastIndexOf(file_separator));
            }

            ngroups = pdisp_file_data.getNumberOfDataGroups();

            // Creating the output streams truncates any distance-difference files from an earlier
            // run.
            distdiff_fos = new FileOutputStream[ngroups];
            for(int n = 0; n < (ngroups); n++) {
                temp_filename = System.getProperty("user.dir") + file_separator + "pdisp_dir" + file_separator;
                temp_filename += filename + "_" + n + "_distdiff.tmp";
                distdiff_fos[n] = new FileOutputStream(temp_filename);
            }

            // Open the temporary latitude and longitude files.
            //
            lat_dis = new DataInputStream[ngroups];
            // Latitude and longitude files hold one big-endian float per record, read in step
            // across groups.
            lon_dis = new DataInputStream[ngroups];
            for(int n = 0; n < ngroups; n++) {
                temp_filename = System.getProperty("user.dir") + file_separator + "pdisp_dir" + file_separator;
                temp_filename += filename + "_" + n + "_latitude.tmp";
                lat_dis[n] = new DataInputStream(new FileInputStream(temp_filename));

                temp_filename = System.getProperty("user.dir") + file_separator + "pdisp_dir" + file_separator;
                temp_filename += filename + "_" + n + "_longitude.tmp";
                lon_dis[n] = new DataInputStream(new FileInputStream(temp_filename));
            }

            // Read through all the records and work on a few records at a 
            // time.
            //
            total_records = pdisp_file_data.getNumberOfRecords();
            // Records are processed in chunks of BUFFER_SIZE; the last chunk takes whatever
            // remains.
            for(int n = 0; n < total_records; n += BUFFER_SIZE) {
                if((n + BUFFER_SIZE) > total_records) {
                    obs_count = total_records - n;
                } else {
                    obs_count = BUFFER_SIZE;
                }

                temp = new byte[obs_count * 4];
                lat = new float[ngroups][obs_count];
                lon = new float[ngroups][obs_count];
                distance_difference = new float[ngroups][obs_count];

                // Every slot starts as -32768, so baseline entries and records with a missing
                // coordinate are written as the missing value.
                for(int p = 0; p < ngroups; p++) {
                    for(int m = 0; m < obs_count; m++) {
                        distance_difference[p][m] = -32768.0f;
                    }
                }

                // readFully throws EOFException if a file holds fewer records than the header
                // count, which ends the calculation through the catch.
                for(int p = 0; p < ngroups; p++) {
                    lat_dis[p].readFully(temp);
                    DataInputStream dis = new DataInputStream(new ByteArrayInputStream(temp));
                    for(int m = 0; m < obs_count; m++) {
                        lat[p][m] = dis.readFloat();
                    }

                    lon_dis[p].readFully(temp);
                    dis = new DataInputStream(new ByteArrayInputStream(temp));
                    for(int m = 0; m < obs_count; m++) {
                        lon[p][m] = dis.readFloat();
                    }
                }

                // Calculate the distance from the base location for each data group sounding location.
                //
                int baseline_group = pdisp_file_data.getBaselineGroupNumber();

                // A distance is computed only when both the baseline's and this group's
                // coordinates are present.
                for(int p = 0; p < obs_count; p++) {
                    for(int m = 0; m < ngroups; m++) {
                        if(m == baseline_group) {
                            continue;
                        } else {
                            // The exact float comparison works because the missing value -32768.0
                            // is exactly representable.
                            if((lat[baseline_group][p] == -32768.0f) ||
                               (lon[baseline_group][p] == -32768.0f)) {
                                continue;
                            } else if((lat[m][p] == -32768.0f) ||
                                      (lon[m][p] == -32768.0f)) {
                                // A missing coordinate in this group leaves only its own entry at
                                // -32768.
                                continue;
                            } else {
                                // Calculate the distance.
                                //
                                distance_difference[m][p] = 
                                    EdgeUtils.calculateDistance(
                                        lat[baseline_group][p], lon[baseline_group][p], 
                                        lat[m][p], lon[m][p]);
                            }
                        }
                    }
                }

                // Save the distance difference to a temporary file.
                //
                for(int p = 0; p < ngroups; p++) {
                    // Each chunk is serialised in memory and appended to that group's file in one
                    // write.
                    bos = new ByteArrayOutputStream();
                    dos = new DataOutputStream(bos);
                    for(int m = 0; m < obs_count; m++) {
                        dos.writeFloat(distance_difference[p][m]);
                    }
                    temp =  bos.toByteArray();
                    distdiff_fos[p].write(temp);
                }
            }

            // The latitude and longitude inputs are closed here for every group.
            for(int n = 0; n < ngroups; n++) {
                lat_dis[n].close();
                lon_dis[n].close();

                if(n > 0) {
                    distdiff_fos[n].close();
                }
            }
        } catch (IOException ioe) {
            // An I/O error is printed and the method returns, leaving the output files as far as
            // they were written.
            ioe.printStackTrace();
        }
    }


    /**
     *  Delete the temporary files whose names start with the name of 
     *  this file.
     */
    private void removePreviousTemporaryFiles() {
        // Deletes every entry in pdisp_dir whose name starts with the data file's base name, which
        // covers all the "_n_..." files built for it.
        try {
            String file_separator;
            String updated_filename;
            String filename;
            File directory;

            file_separator = System.getProperty("file.separator");
            // For a file name with no separator, lastIndexOf gives -1 and the whole name is kept.
            filename = file_name.substring(file_name.lastIndexOf(file_separator) + 1);

            updated_filename = System.getProperty("user.dir") + file_separator + "pdisp_dir" + file_separator;

            directory = new File(updated_filename);
            // File.listFiles returns null when pdisp_dir does not exist, which raises an exception
            // that the catch prints, and nothing is deleted.
            File[] files = directory.listFiles();
            for (int n = 0; n < files.length; n++) {
                // A failed delete is not reported, since the boolean from File.delete is ignored.
                if(files[n].getName().startsWith(filename) == true) {
                    File file = new File(files[n].getAbsolutePath());
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     *  Does nothing; the listener is registered through the constructor.
     */
    public synchronized void addPdispFileReaderListener(
        PdispFileReaderListener listener) 
    {
    }


    /**
     *  Does nothing; the listener is registered through the constructor.
     */
    public synchronized void removePdispFileReaderListener(
        PdispFileReaderListener listener) 
    {
    }


    /**
     *  Notify all listeners that have registered interest for notification 
     *  on this event type.  A new PdispFileReaderEvent will be 
     *  created using the passed in data.
     */
    protected void fileRead(
        boolean status, 
        PdispFileData pdisp_file_data)
    {
        // Runs on the reader thread, so listeners receive fileOpened on that thread rather than
        // the Swing event thread.
        PdispFileReaderEvent event;
        Vector listener_list;
        int number_of_listeners;
        PdispFileReaderListener listener;

        // One event object is shared by all listeners; a failed read carries status false and null
        // data.
        event = new PdispFileReaderEvent(this, status, pdisp_file_data);

        // Make a copy of the list in case anyone adds/removes
        // listeners.
        //
        synchronized(this) {
            // Only the copy is taken under the lock, so listeners are called without holding this
            // object's monitor.
            listener_list = (Vector) listeners.clone();
        }

        // Fire the event.
        //
        number_of_listeners = listener_list.size();
        // Listeners are called in registration order.
        for(int n = 0; n < number_of_listeners; n++) {
            listener = (PdispFileReaderListener) listener_list.elementAt(n);
            listener.fileOpened(event);
        }
    }


    /** 
     *  Open the file and read the data at the record position.
     */
    public PdispGraphData readCollocation(int record_position) {
        // Reads one record twice: the first pass finds the selected profile in the baseline's
        // group, and the second builds every group's profiles, K profiles, times and positions
        // relative to it; returns null after reporting any error.
        boolean swap_bytes;
        int data_buffer_length;
        int header_record_length;
        int num_data_groups;
        int baseline_group;
        int selected_profile_group_number;
        int selected_profile_number;
        int[] profile_group_length;
        int[] date;
        int[] time;
        int obs_year;
        int obs_month;
        int obs_day;
        int obs_hour;
        int obs_minute;
        int obs_second;
        float[] time_difference;
        float[] distance_difference;
        byte[] buffer;
        DataInputStream dis;
        DataGroup data_group;
        Profile[] temperature_profiles;
        Profile[] dewpoint_profiles;
        Profile[][] output_profiles;
        Profile[] temperature_k_profiles;
        Profile[] moisture_k_profiles;
        Profile selected_temperature_profile;
        Profile selected_dewpoint_profile;
        String[] group_description;
        int profile_count;
        Vector profile_list = null;
        Profile[] profiles;
        float latitude = -32768.0f;
        float longitude = -32768.0f;
        int base_wmon = -32768;
        int base_time = -32768;
        PdispGraphData pdisp_graph_data;

        if(doesFileNeedUpdating() == true) {
        }

        try {
            // Read the data for the group.
            //
            swap_bytes = pdisp_file_data.swapBytes();
            // The cached file data supplies header length, record stride and group lengths, so it
            // must match the file on disk.
            header_record_length = pdisp_file_data.getHeaderLength();
            num_data_groups = pdisp_file_data.getNumberOfDataGroups();
            data_buffer_length = pdisp_file_data.getRecordLength();
            profile_group_length = pdisp_file_data.getDataGroupLengths();

            dis = null;

            // Compression is again decided by the ".gz" suffix.
            if(file_name.endsWith(".gz") == true) {
                dis = new DataInputStream(new GZIPInputStream(new FileInputStream(file_name)));
            } else {
                dis = new DataInputStream(new FileInputStream(file_name));
            }

            // The record starts after the header plus whole records; the long casts keep, for
            // example, 60000 × 50000 bytes from overflowing int.
            dis.skip(header_record_length + (long) (record_position) * (long) (data_buffer_length));

            // Have the data group parse through the buffer to determine valid
            // ancillary and profile data within the group.  Add the data to 
            // the list.
            //
            baseline_group = pdisp_file_data.getBaselineProfile();
            // The baseline profile decides which group and which profile within it are used as the
            // reference.
            selected_profile_group_number = pdisp_file_data.getProfileGroupNumber(baseline_group);
            selected_profile_number = pdisp_file_data.getProfileNumber(baseline_group);

            // Each entry added will be a four-element Profile array: temperature, dewpoint,
            // temperature K and moisture K.
            profile_list = new Vector();

            // Descriptions start empty and the numeric arrays start at -32768, so a group that
            // yields nothing still has a defined entry.
            group_description = new String[num_data_groups];
            for(int n = 0; n < num_data_groups; n++) {
                group_description[n] = "";
            }

            date = new int[num_data_groups];
            for(int n = 0; n < num_data_groups; n++) {
                date[n] = -32768;
            }

            time = new int[num_data_groups];
            for(int n = 0; n < num_data_groups; n++) {
                time[n] = -32768;
            }

            float[] f_latitude = new float[num_data_groups];
            for(int n = 0; n < num_data_groups; n++) {
                f_latitude[n] = -32768.0f;
            }

            float[] f_longitude = new float[num_data_groups];
            for(int n = 0; n < num_data_groups; n++) {
                f_longitude[n] = -32768.0f;
            }

            time_difference = new float[num_data_groups];
            for(int n = 0; n < num_data_groups; n++) {
                time_difference[n] = -32768.0f;
            }

            distance_difference = new float[num_data_groups];
            for(int n = 0; n < num_data_groups; n++) {
                distance_difference[n] = -32768.0f;
            }

            // They remain null if the selected group number matches none of the groups read.
            selected_temperature_profile = null;
            selected_dewpoint_profile = null;

            // Every group slice is read to keep the stream aligned, but only the selected group is
            // parsed in this pass.
            for(int n = 0; n < num_data_groups; n++) {
                buffer = new byte[profile_group_length[n]];
                dis.readFully(buffer);

                // The selected group also provides the base position, date and time used for all
                // differences below.
                if(n == selected_profile_group_number) {
                    DataInputStream bis = new DataInputStream(new ByteArrayInputStream(buffer));

                    data_group = pdisp_file_data.getDataGroup(n);
                    data_group.addDataBuffer(bis, swap_bytes);
                    latitude = data_group.getLatitude();
                    longitude = data_group.getLongitude();
                    base_wmon = data_group.getDate();
                    base_time = data_group.getTime();

                    temperature_profiles = data_group.getTemperatureProfiles();
                    dewpoint_profiles = data_group.getDewpointProfiles();

                    // The profile number must be a valid index into the group's profile arrays;
                    // otherwise the exception is reported and null returned.
                    selected_temperature_profile = temperature_profiles[selected_profile_number];
                    selected_dewpoint_profile = dewpoint_profiles[selected_profile_number];
                }
            }
            // The stream is closed and reopened because it cannot be moved back to the start of
            // the record.
            dis.close();

            if(file_name.endsWith(".gz") == true) {
                dis = new DataInputStream(new GZIPInputStream(new FileInputStream(file_name)));
            } else {
                dis = new DataInputStream(new FileInputStream(file_name));
            }

            // Same offset as the first pass, so the second pass reads the same record.
            dis.skip(header_record_length + (long) (record_position) * (long) (data_buffer_length));

            // Each group's buffer is parsed again, and its K profiles are computed against the
            // selected temperature and dewpoint profiles from the first pass.
            for(int n = 0; n < num_data_groups; n++) {
                buffer = new byte[profile_group_length[n]];
                dis.readFully(buffer);

                DataInputStream bis = new DataInputStream(new ByteArrayInputStream(buffer));

                data_group = pdisp_file_data.getDataGroup(n);
                data_group.addDataBuffer(bis, swap_bytes);

                // Extra group information, when present, is appended to the description.
                group_description[n] = data_group.getGroupDescription();
                if(data_group.getExtraGroupInfo().length() > 0) {
                    group_description[n] += data_group.getExtraGroupInfo();
                }

                // These per-group values feed the time and distance differences computed after the
                // loop.
                f_latitude[n] = data_group.getLatitude();
                f_longitude[n] = data_group.getLongitude();
                date[n] = data_group.getDate();
                time[n] = data_group.getTime();

                temperature_profiles = data_group.getTemperatureProfiles();
                dewpoint_profiles = data_group.getDewpointProfiles();
                // Each call depends on the selected profile, which is why the first pass must
                // finish before this loop.
                temperature_k_profiles = data_group.getTemperatureKProfiles(selected_temperature_profile);
                moisture_k_profiles = data_group.getMoistureKProfiles(selected_dewpoint_profile);

                // The temperature array's length decides how many entries the group contributes,
                // so the dewpoint and K arrays are indexed by the same m.
                for(int m = 0; m < temperature_profiles.length; m++) {
                    profiles = new Profile[4];
                    profiles[0] = temperature_profiles[m];
                    profiles[1] = dewpoint_profiles[m];

                    // The K profiles are not stored for the selected profile itself.
                    //
                    if((n != selected_profile_group_number) || (m != selected_profile_number)) {
                        // The selected profile itself keeps null in slots 2 and 3.
                        profiles[2] = temperature_k_profiles[m];
                        profiles[3] = moisture_k_profiles[m];
                    }

                    // Entries are added group by group in file order, so the output order matches
                    // the record layout.
                    profile_list.add(profiles);
                }
            }

            dis.close();

            // Copy the profiles to an array
            //
            profile_count = profile_list.size();
            // The list is copied into a fixed [count][4] array.
            output_profiles = new Profile[profile_count][4];
            for(int n = 0; n < profile_count; n++) {
                profiles = (Profile[]) profile_list.elementAt(n);
                for(int m = 0; m < 4; m++) {
                    output_profiles[n][m] = profiles[m];
                }
            }

            // Calculate the time difference between the base profile time (and date) and all 
            // the other profile times.
            //
            if((base_wmon != -32768) && (base_time != -32768)) {
                // The base date and time split as in calculateTimeDifferences; 20050315 and 123456
                // give 2005-03-15 12:34:56.
                int base_year   = base_wmon / 10000;
                int base_month  = (base_wmon % 10000) / 100;
                int base_day    = (base_wmon % 100);

                int base_hour   = base_time / 10000;
                int base_minute = (base_time % 10000) / 100;
                int base_second = base_time % 100;

                for(int n = 0; n < num_data_groups; n++) {
                    // The selected group is skipped and keeps -32768; other groups are not tested
                    // for a missing date or time.
                    if(n != selected_profile_group_number) {
                        // Calculate the time difference.
                        //
                        obs_year   = date[n] / 10000;
                        obs_month  = (date[n] % 10000) / 100;
                        obs_day    = (date[n] % 100);

                        obs_hour   = time[n] / 10000;
                        obs_minute = (time[n] % 10000) / 100;
                        obs_second = (time[n] % 100);

                        // The observed time is passed before the base time, matching
                        // calculateTimeDifferences.
                        time_difference[n] = 
                            EdgeUtils.calculateTimeDifference(
                                obs_year, obs_month, obs_day, 
                                obs_hour, obs_minute, obs_second, 
                                base_year, base_month, base_day, 
                                base_hour, base_minute, base_second);
                    }
                }
            }

            // Distances are only computed when the base position is known; otherwise all entries
            // stay -32768.
            if((latitude != -32768.0f) && (longitude != -32768.0f)) {
                // Calculate the distance from the base location for each data group sounding location.
                //
                for(int n = 0; n < num_data_groups; n++) {
                    if(n != selected_profile_group_number) {
                        // Calculate the distance from the base location.
                        //
                        distance_difference[n] = 
                            EdgeUtils.calculateDistance(
                                latitude, 
                                longitude, 
                                f_latitude[n], 
                                f_longitude[n]);
                    }
                }
            }

 
            // Base position, base date and time, the profile table and the per-group arrays go to
            // the graph data in the order read.
            pdisp_graph_data = new PdispGraphData(
                latitude,
                longitude,
                base_wmon,
                base_time,
                profile_count,
                output_profiles,
                group_description,
                date,
                time,
                f_latitude,
                f_longitude,
                time_difference,
                distance_difference);

        } catch (Exception e) {
            // Any failure, including a missing selected profile index or a short file, is reported
            // without rethrowing.
            ErrorHandler.handleError(
                "An error occurred while reading the data", 
                "PdispFileReader", 
                "readCollocation",
                e, 
                false);

            // Callers receive null after an error.
            pdisp_graph_data = null;
        }

        return(pdisp_graph_data);
    }


    /** 
     *  Open the file and read the data at the record position.
     */
    public PdispAncillaryData readAncillaryData(int record_position) {
        // Seeks to one record, has each group parse its slice, and gathers collocation
        // information, per-group data, descriptions, profile names and three kinds of profile into
        // one object.
        boolean swap_bytes;
        int data_buffer_length;
        int header_record_length;
        int num_data_groups;
        int[] profile_group_length;
        Vector group_collocation_information;
        Vector[] collocated_data;
        Vector group_descriptions;
        Vector profile_names;
        Vector temperature_profile;
        Vector dewpoint_profile;
        Vector extra_profile;
        String[] profiles;
        String[] ancillary_data;
        String[] output_profile_names;
        byte[] buffer;
        DataInputStream dis;
        DataGroup data_group;
        Vector profile_data;
        Profile[] layerdata;
        Profile[] dewptdata;
        Profile[] extradata;
        Profile[] output_temperature_data;
        Profile[] output_dewpoint_data;
        Profile[] output_extra_data;

        if(doesFileNeedUpdating() == true) {
        }

        try {
            // The cached file data supplies header length, record stride and group lengths, so it
            // must match the file on disk.
            swap_bytes = pdisp_file_data.swapBytes();
            header_record_length = pdisp_file_data.getHeaderLength();
            num_data_groups = pdisp_file_data.getNumberOfDataGroups();
            data_buffer_length = pdisp_file_data.getRecordLength();
            profile_group_length = pdisp_file_data.getDataGroupLengths();

            // Read the data for the group.
            //
            dis = null;

            if(file_name.endsWith(".gz") == true) {
                dis = new DataInputStream(new GZIPInputStream(new FileInputStream(file_name)));
            } else {
                dis = new DataInputStream(new FileInputStream(file_name));
            }

            // Same offset rule as readCollocation: header length plus record_position whole
            // records, computed in long.
            dis.skip(header_record_length + (long) (record_position) * (long) (data_buffer_length));

            // Have the data group parse through the buffer to determine valid
            // ancillary and profile data within the group.  Add the data to 
            // the list.
            //
            group_collocation_information = new Vector();
            // One entry per group, filled in file order.
            collocated_data = new Vector[num_data_groups];

            group_descriptions = new Vector();
            profile_names = new Vector();
            temperature_profile = new Vector();
            dewpoint_profile = new Vector();
            extra_profile = new Vector();

            // Group slices are read in file order, each exactly its stored length, so the stream
            // stays aligned.
            for(int n = 0; n < num_data_groups; n++) {
                buffer = new byte[profile_group_length[n]];
                dis.readFully(buffer);

                DataInputStream bis = new DataInputStream(new ByteArrayInputStream(buffer));

                data_group = pdisp_file_data.getDataGroup(n);
                data_group.addDataBuffer(bis, swap_bytes);

                // Both are collected per group, in file order.
                group_collocation_information.add(data_group.getGroupCollocationInfo());
                collocated_data[n] = data_group.getDataGroupData();

                String description;

                description = data_group.getGroupDescription();
                profiles = data_group.getProfileNames();
                // The group description is repeated once per profile so descriptions and profile
                // names stay parallel lists of equal size.
                for(int m = 0; m < profiles.length; m++) {
                    group_descriptions.add(description.trim());
                    profile_names.add(profiles[m].trim());
                }

                // The profile data holds temperature, dewpoint and extra profiles at indices 0, 1
                // and 2.
                profile_data = data_group.getProfileData();
                layerdata = (Profile[]) profile_data.elementAt(0);
                dewptdata = (Profile[]) profile_data.elementAt(1);
                extradata = (Profile[]) profile_data.elementAt(2);

                // The three kinds are flattened across groups into separate lists, each in group
                // order.
                for(int m = 0; m < layerdata.length; m++) {
                    temperature_profile.add(layerdata[m]);
                }
                for(int m = 0; m < dewptdata.length; m++) {
                    dewpoint_profile.add(dewptdata[m]);
                }
                for(int m = 0; m < extradata.length; m++) {
                    extra_profile.add(extradata[m]);
                }
            }

            dis.close();

            // Parse through the Vectors and extract out the data.
            //
            output_profile_names = new String[profile_names.size()];
            // Both arrays have one entry per profile name, since the two lists grow together.
            ancillary_data = new String[group_descriptions.size()];
            for(int n = 0; n < profile_names.size(); n++) {
                ancillary_data[n] = (String) group_descriptions.elementAt(n);
                output_profile_names[n] = (String) profile_names.elementAt(n);
            }

            // Each profile kind gets its own array sized from its list, so their lengths can
            // differ.
            output_temperature_data = new Profile[temperature_profile.size()];
            output_dewpoint_data = new Profile[dewpoint_profile.size()];
            output_extra_data = new Profile[extra_profile.size()];

            for(int n = 0; n < temperature_profile.size(); n++) {
                output_temperature_data[n] = (Profile) temperature_profile.elementAt(n);
            }
            for(int n = 0; n < dewpoint_profile.size(); n++) {
                output_dewpoint_data[n] = (Profile) dewpoint_profile.elementAt(n);
            }
            for(int n = 0; n < extra_profile.size(); n++) {
                output_extra_data[n] = (Profile) extra_profile.elementAt(n);
            }

 
            // The return sits inside the try, so any earlier exception reaches the catch instead.
            return(
                new PdispAncillaryData(
                    group_collocation_information,
                    collocated_data,
                    ancillary_data,
                    output_profile_names,
                    output_temperature_data,
                    output_dewpoint_data,
                    output_extra_data));


        } catch (Exception e) {
            // Errors are reported without rethrowing, and the method returns null.
            ErrorHandler.handleError(
                "An error occurred while reading the data", 
                "PdispFileReader", 
                "readCollocation",
                e, 
                false);

            return(null);
        }
    }
}
