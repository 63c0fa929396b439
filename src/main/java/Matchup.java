/*
 * Turns numeric group-type codes into DataGroup record objects, choosing one concrete record class
 * per code. The two argument-taking constructors store parallel arrays of group types, lengths and
 * names, then build one empty record per slot through createDataGroups, which also notes in
 * raob_index the first slot whose type lies in 0 to 6. The two public createDataGroup overloads
 * repeat the same code-to-class mapping without reading or writing any field: one fills a new
 * record from a byte array, the other tags a new record with an identifier, a number and a name.
 * getDataGroup reads back the slots a constructor built.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * Holds the per-slot records in data_group_array next to the arrays they were built from; the
 * record array exists only after one of the argument-taking constructors has run.
 */
public class Matchup {
    /**
     * One entry per group slot, index-aligned with group_type and group_name; a slot stays null
     * when its type code matches none of the codes in createDataGroups.
     */
    private DataGroup[] data_group_array;
    /**
     * Number of slots to build; createDataGroups reads this many entries from group_type and
     * group_name, so both must hold at least this many.
     */
    private int num_data_groups;
    /**
     * Type code per slot, compared by exact equality against the codes in createDataGroups; the
     * first matching branch decides the record class.
     */
    private int[] group_type;
    private int[] group_length;
    /**
     * Names handed to each record built by createDataGroups, by slot position.
     */
    private String[] group_name;
    /**
     * Set only by createDataGroups; after the no-argument constructor it keeps Java's default 0,
     * not the Short.MIN_VALUE marker.
     */
    private int raob_index;

    /**
     * Leaves every array null and num_data_groups and raob_index at 0; on such an object only the
     * two createDataGroup factories can be called without touching the null array.
     */
    public Matchup() {}

    /**
     * Stores the caller's arrays by reference, so later changes the caller makes to glen, gtype or
     * gname show through these fields; the slots are built at once from the contents as they are
     * now.
     */
    public Matchup(short[] sh1, int nelem, int[] glen, int[] gtype, String[] gname) {
        num_data_groups = nelem;
        group_length = glen;
        group_type = gtype;
        group_name = gname;
        createDataGroups();
    }

    /**
     * Same setup as the constructor above; gtype and gname must each hold at least nelem entries
     * or createDataGroups throws ArrayIndexOutOfBoundsException partway through the loop.
     */
    public Matchup(int nelem, int[] glen, int[] gtype, String[] gname) {
        num_data_groups = nelem;
        group_length = glen;
        group_type = gtype;
        group_name = gname;
        createDataGroups();
    }

    /**
     * Replaces data_group_array with a fresh array of num_data_groups slots, then walks the slots
     * in index order and picks a record class from group_type[i] through an if-else chain where
     * the first matching code wins. Each record gets null, 0 and group_name[i] as its first three
     * arguments and a type tag as its last. A negative num_data_groups makes the allocation throw
     * NegativeArraySizeException; zero gives an empty array and leaves raob_index at its marker.
     */
    private void createDataGroups() {
        data_group_array = new DataGroup[num_data_groups];
        // index of the first radiosonde group; Short.MIN_VALUE until one is found
        raob_index = Short.MIN_VALUE;
        DataGroup data_group = null;

        int i;
        // Because the index rises, raob_index ends at the lowest slot of type 0 to 6. Example:
        // types {100, 2, 0} give raob_index 1, since slot 0 is type 100 and slot 1 is the first
        // match.
        for (i = 0; i < num_data_groups; ++i) {
            // Codes 1 and 0 share Sonde01Record and differ only in the tag passed as the last
            // argument.
            if (group_type[i] == 1) {
                data_group = new Sonde01Record(null, 0, group_name[i], 1);

                data_group_array[i] = data_group;
                // Keeps only the first match; later sonde slots leave raob_index unchanged.
                if (raob_index == Short.MIN_VALUE) {
                    raob_index = i;
                }
            } else if (group_type[i] == 0) {
                data_group = new Sonde01Record(null, 0, group_name[i], 0);

                data_group_array[i] = data_group;
                if (raob_index == Short.MIN_VALUE) {
                    raob_index = i;
                }
            } else if (group_type[i] == 2) {
                data_group = new Sonde03Record(null, 0, group_name[i], 2);
                data_group_array[i] = data_group;
                if (raob_index == Short.MIN_VALUE) {
                    raob_index = i;
                }
            } else if (group_type[i] == 3) {
                data_group = new Sonde03Record(null, 0, group_name[i], 3);
                data_group_array[i] = data_group;
                if (raob_index == Short.MIN_VALUE) {
                    raob_index = i;
                }
            } else if (group_type[i] == 4) {
                // Code 4 builds the same Sonde03Record as code 3 and passes tag 3, so the record
                // holds the same tag as a code 3 slot.
                data_group = new Sonde03Record(null, 0, group_name[i], 3);
                data_group_array[i] = data_group;
                if (raob_index == Short.MIN_VALUE) {
                    raob_index = i;
                }
            } else if (group_type[i] == 5) {
                data_group = new Sonde05Record(null, 0, group_name[i], 5);
                data_group_array[i] = data_group;
                if (raob_index == Short.MIN_VALUE) {
                    raob_index = i;
                }
            } else if (group_type[i] == 6) {
                data_group = new Sonde06Record(null, 0, group_name[i], 6);
                data_group_array[i] = data_group;
                if (raob_index == Short.MIN_VALUE) {
                    raob_index = i;
                }
            } else if (group_type[i] == 100) {
                // Types 100 and above never set raob_index. Only types 0 to 6 do, so
                // a list without any of those leaves raob_index at Short.MIN_VALUE (-32768).
                data_group = new AtovsRecord(null, 0, group_name[i], 100);
                data_group_array[i] = data_group;
            } else if (group_type[i] == 150) {
                data_group = new Atovs1000Record(null, 0, group_name[i], 150);
                data_group_array[i] = data_group;
            } else if (group_type[i] == 200) {
                data_group = new GoesRecord(null, 0, group_name[i], 200);
                data_group_array[i] = data_group;
            } else if (group_type[i] == 300) {
                data_group = new Mirs02Record(null, 0, group_name[i], 300);
                data_group_array[i] = data_group;
            } else if (group_type[i] == 301) {
                // Mirs02Record covers both 300 and 301, each record keeping its own code as tag;
                // CosmicRecord below does the same for 500, 501 and 502.
                data_group = new Mirs02Record(null, 0, group_name[i], 301);
                data_group_array[i] = data_group;
            } else if (group_type[i] == 401) {
                data_group = new AirsRecord(null, 0, group_name[i], 401);
                data_group_array[i] = data_group;
            } else if (group_type[i] == 400) {
                data_group = new AirsVersion1Record(null, 0, group_name[i], 400);
                data_group_array[i] = data_group;
            } else if (group_type[i] == 402) {
                data_group = new AirsVersion06Record(null, 0, group_name[i], 402);
                data_group_array[i] = data_group;
            } else if (group_type[i] == 500) {
                data_group = new CosmicRecord(null, 0, group_name[i], 500);
                data_group_array[i] = data_group;
            } else if (group_type[i] == 501) {
                data_group = new CosmicRecord(null, 0, group_name[i], 501);
                data_group_array[i] = data_group;
            } else if (group_type[i] == 502) {
                data_group = new CosmicRecord(null, 0, group_name[i], 502);
                data_group_array[i] = data_group;
            } else if (group_type[i] == 503) {
                data_group = new Cosmic503Record(null, 0, group_name[i], 503);
                data_group_array[i] = data_group;
            } else if (group_type[i] == 504) {
                data_group = new Cosmic504Record(null, 0, group_name[i], 504);
                data_group_array[i] = data_group;
            } else if (group_type[i] == 590) {
                data_group = new Cosmic590Record(null, 0, group_name[i], 590);
                data_group_array[i] = data_group;
            } else if (group_type[i] == 598) {
                data_group = new Cosmic598Record(null, 0, group_name[i], 598);
                data_group_array[i] = data_group;
            } else if (group_type[i] == 599) {
                data_group = new Cosmic599Record(null, 0, group_name[i], 599);
                data_group_array[i] = data_group;
            } else if ((group_type[i] == 525) || (group_type[i] == 526)) {
                // Codes 525 and 526 both become a GrasRecord tagged 526.
                data_group = new GrasRecord(null, 0, group_name[i], 526);
                data_group_array[i] = data_group;
            } else if (group_type[i] == 527) {
                data_group = new Gras527Record(null, 0, group_name[i], 527);
                data_group_array[i] = data_group;
            } else if (group_type[i] == 600) {
                data_group = new IasiRecord(null, 0, group_name[i], 600);
                data_group_array[i] = data_group;
            } else if (group_type[i] == 602) {
                data_group = new Iasi02Record(null, 0, group_name[i], 602);
                data_group_array[i] = data_group;
            } else if (group_type[i] == 601) {
                data_group = new EUIasiRecord(null, 0, group_name[i], 601);
                data_group_array[i] = data_group;
            } else if (group_type[i] == 603) {
                data_group = new EUIasi06Record(null, 0, group_name[i], 603);
                data_group_array[i] = data_group;
            } else if (group_type[i] == 702) {
                data_group = new CrimssRecord(null, 0, group_name[i], 702);
                data_group_array[i] = data_group;
            } else if (group_type[i] == 701) {
                data_group = new CrimssNgasRecord(null, 0, group_name[i], 701);
                data_group_array[i] = data_group;
            } else if (group_type[i] == 800) {
                // Ecmwf02Record serves both 800 and 802, each with its own code as tag.
                Ecmwf02Record rec = new Ecmwf02Record(null, 0, group_name[i], 800);
                data_group = rec;
                data_group_array[i] = data_group;
            } else if (group_type[i] == 802) {
                Ecmwf02Record rec = new Ecmwf02Record(null, 0, group_name[i], 802);
                data_group = rec;
                data_group_array[i] = data_group;
            } else if (group_type[i] == 801) {
                GFSRecord rec = new GFSRecord(null, 0, group_name[i], 801);
                data_group = rec;
                data_group_array[i] = data_group;
            } else if (group_type[i] == 803) {
                GFS02Record rec = new GFS02Record(null, 0, group_name[i], 803);
                data_group = rec;
                data_group_array[i] = data_group;
            } else if (group_type[i] == 830) {
                HrrrRecord rec = new HrrrRecord(null, 0, group_name[i], 830);
                data_group = rec;
                data_group_array[i] = data_group;
            } else if (group_type[i] == 850) {
                NCDCHirsRecord rec = new NCDCHirsRecord(null, 0, group_name[i], 850);
                data_group = rec;
                data_group_array[i] = data_group;
            } else {
                // An unmatched code only prints a message; the slot stays null and the loop
                // carries on, so getDataGroup returns null for that slot.
                System.out.println("Invalid data group: " + group_type[i]);
            }
        }
    }

    /**
     * Builds one record for the given code and hands it a stream over data plus the decompress
     * flag through addDataBuffer; how the bytes are read is up to the record class. Reads and
     * writes no field of this object, so it also works after the no-argument constructor. Returns
     * null for an unmatched code.
     */
    public DataGroup createDataGroup(int group_type, byte[] data, boolean decompress) {
        DataGroup data_group = null;

        // The stream is created before the code is checked, so data must not be null even when the
        // code is unmatched; ByteArrayInputStream throws NullPointerException on a null array.
        DataInputStream in_buffer = new DataInputStream(new ByteArrayInputStream(data));

        if (group_type == 1) {
            // Each record here is built with null, 0 and an empty name; only its type tag is set
            // before the buffer is added.
            Sonde01Record rec = new Sonde01Record(null, 0, "", 1);
            rec.addDataBuffer(in_buffer, decompress);
            data_group = rec;
        } else if (group_type == 0) {
            Sonde01Record rec = new Sonde01Record(null, 0, "", 0);
            rec.addDataBuffer(in_buffer, decompress);
            data_group = rec;
        } else if (group_type == 2) {
            Sonde03Record rec = new Sonde03Record(null, 0, "", 2);
            rec.addDataBuffer(in_buffer, decompress);
            data_group = rec;
        } else if (group_type == 3) {
            Sonde03Record rec = new Sonde03Record(null, 0, "", 3);
            rec.addDataBuffer(in_buffer, decompress);
            data_group = rec;
        } else if (group_type == 4) {
            // As in createDataGroups, code 4 yields a Sonde03Record tagged 3.
            Sonde03Record rec = new Sonde03Record(null, 0, "", 3);
            rec.addDataBuffer(in_buffer, decompress);
            data_group = rec;
        } else if (group_type == 5) {
            Sonde05Record rec = new Sonde05Record(null, 0, "", 5);
            rec.addDataBuffer(in_buffer, decompress);
            data_group = rec;
        } else if (group_type == 6) {
            Sonde06Record rec = new Sonde06Record(null, 0, "", 6);
            rec.addDataBuffer(in_buffer, decompress);
            data_group = rec;
        } else if (group_type == 100) {
            AtovsRecord rec = new AtovsRecord(null, 0, "", 100);
            rec.addDataBuffer(in_buffer, decompress);
            data_group = rec;
        } else if (group_type == 150) {
            Atovs1000Record rec = new Atovs1000Record(null, 0, "", 150);
            rec.addDataBuffer(in_buffer, decompress);
            data_group = rec;
        } else if (group_type == 200) {
            GoesRecord rec = new GoesRecord(null, 0, "", 200);
            rec.addDataBuffer(in_buffer, decompress);
            data_group = rec;
        } else if (group_type == 300) {
            Mirs02Record rec = new Mirs02Record(null, 0, "", 300);
            rec.addDataBuffer(in_buffer, decompress);
            data_group = rec;
        } else if (group_type == 301) {
            Mirs02Record rec = new Mirs02Record(null, 0, "", 301);
            rec.addDataBuffer(in_buffer, decompress);
            data_group = rec;
        } else if (group_type == 401) {
            AirsRecord rec = new AirsRecord(null, 0, "", 401);
            rec.addDataBuffer(in_buffer, decompress);
            data_group = rec;
        } else if (group_type == 400) {
            AirsVersion1Record rec = new AirsVersion1Record(null, 0, "", 400);
            rec.addDataBuffer(in_buffer, decompress);
            data_group = rec;
        } else if (group_type == 402) {
            AirsVersion06Record rec = new AirsVersion06Record(null, 0, "", 402);
            rec.addDataBuffer(in_buffer, decompress);
            data_group = rec;
        } else if (group_type == 500) {
            CosmicRecord rec = new CosmicRecord(null, 0, "", 500);
            rec.addDataBuffer(in_buffer, decompress);
            data_group = rec;
        } else if (group_type == 501) {
            CosmicRecord rec = new CosmicRecord(null, 0, "", 501);
            rec.addDataBuffer(in_buffer, decompress);
            data_group = rec;
        } else if (group_type == 502) {
            CosmicRecord rec = new CosmicRecord(null, 0, "", 502);
            rec.addDataBuffer(in_buffer, decompress);
            data_group = rec;
        } else if (group_type == 503) {
            Cosmic503Record rec = new Cosmic503Record(null, 0, "", 503);
            rec.addDataBuffer(in_buffer, decompress);
            data_group = rec;
        } else if (group_type == 504) {
            Cosmic504Record rec = new Cosmic504Record(null, 0, "", 504);
            rec.addDataBuffer(in_buffer, decompress);
            data_group = rec;
        } else if (group_type == 590) {
            Cosmic590Record rec = new Cosmic590Record(null, 0, "", 590);
            rec.addDataBuffer(in_buffer, decompress);
            data_group = rec;
        } else if (group_type == 598) {
            Cosmic598Record rec = new Cosmic598Record(null, 0, "", 598);
            rec.addDataBuffer(in_buffer, decompress);
            data_group = rec;
        } else if (group_type == 599) {
            Cosmic599Record rec = new Cosmic599Record(null, 0, "", 599);
            rec.addDataBuffer(in_buffer, decompress);
            data_group = rec;
        } else if ((group_type == 525) || (group_type == 526)) {
            // Codes 525 and 526 again both end as tag 526, matching the other two mappings.
            GrasRecord rec = new GrasRecord(null, 0, "", 526);
            rec.addDataBuffer(in_buffer, decompress);
            data_group = rec;
        } else if (group_type == 527) {
            Gras527Record rec = new Gras527Record(null, 0, "", 527);
            rec.addDataBuffer(in_buffer, decompress);
            data_group = rec;
        } else if (group_type == 600) {
            IasiRecord rec = new IasiRecord(null, 0, "", 600);
            rec.addDataBuffer(in_buffer, decompress);
            data_group = rec;
        } else if (group_type == 602) {
            Iasi02Record rec = new Iasi02Record(null, 0, "", 602);
            rec.addDataBuffer(in_buffer, decompress);
            data_group = rec;
        } else if (group_type == 601) {
            EUIasiRecord rec = new EUIasiRecord(null, 0, "", 601);
            rec.addDataBuffer(in_buffer, decompress);
            data_group = rec;
        } else if (group_type == 603) {
            EUIasi06Record rec = new EUIasi06Record(null, 0, "", 603);
            rec.addDataBuffer(in_buffer, decompress);
            data_group = rec;
        } else if (group_type == 702) {
            CrimssRecord rec = new CrimssRecord(null, 0, "", 702);
            rec.addDataBuffer(in_buffer, decompress);
            data_group = rec;
        } else if (group_type == 701) {
            CrimssNgasRecord rec = new CrimssNgasRecord(null, 0, "", 701);
            rec.addDataBuffer(in_buffer, decompress);
            data_group = rec;
        } else if (group_type == 800) {
            Ecmwf02Record rec = new Ecmwf02Record(null, 0, "", 800);
            rec.addDataBuffer(in_buffer, decompress);
            data_group = rec;
        } else if (group_type == 802) {
            Ecmwf02Record rec = new Ecmwf02Record(null, 0, "", 802);
            rec.addDataBuffer(in_buffer, decompress);
            data_group = rec;
        } else if (group_type == 801) {
            GFSRecord rec = new GFSRecord(null, 0, "", 801);
            rec.addDataBuffer(in_buffer, decompress);
            data_group = rec;
        } else if (group_type == 803) {
            GFS02Record rec = new GFS02Record(null, 0, "", 803);
            rec.addDataBuffer(in_buffer, decompress);
            data_group = rec;
        } else if (group_type == 830) {
            HrrrRecord rec = new HrrrRecord(null, 0, "", 830);
            rec.addDataBuffer(in_buffer, decompress);
            data_group = rec;
        } else if (group_type == 850) {
            NCDCHirsRecord rec = new NCDCHirsRecord(null, 0, "", 850);
            rec.addDataBuffer(in_buffer, decompress);
            data_group = rec;
        } else {
            // For an unmatched code no bytes are read from the stream; a message is printed and
            // null is returned.
            System.out.println("Invalid data group type: " + group_type);
        }
        // The record is returned to the caller only; it is not placed in data_group_array.
        return data_group;
    }

    /**
     * Builds a record with the given mts_id, raob_number and name in place of the null, 0 and name
     * used by createDataGroups, and hands it no data. Like the byte-array overload it leaves this
     * object's fields untouched, and the returned record is not stored in data_group_array.
     */
    public DataGroup createDataGroup(String mts_id, int raob_number, int group_type, String group_name) {
        DataGroup data_group = null;

        if (group_type == 1) {
            data_group = new Sonde01Record(mts_id, raob_number, group_name, 1);
        } else if (group_type == 0) {
            data_group = new Sonde01Record(mts_id, raob_number, group_name, 0);
        } else if (group_type == 2) {
            data_group = new Sonde03Record(mts_id, raob_number, group_name, 2);
        } else if (group_type == 3) {
            data_group = new Sonde03Record(mts_id, raob_number, group_name, 3);
        } else if (group_type == 4) {
            // Code 4 again maps to a Sonde03Record tagged 3, as in the other two mappings.
            data_group = new Sonde03Record(mts_id, raob_number, group_name, 3);
        } else if (group_type == 5) {
            data_group = new Sonde05Record(mts_id, raob_number, group_name, 5);
        } else if (group_type == 6) {
            data_group = new Sonde06Record(mts_id, raob_number, group_name, 6);
        } else if (group_type == 100) {
            data_group = new AtovsRecord(mts_id, raob_number, group_name, 100);
        } else if (group_type == 150) {
            data_group = new Atovs1000Record(mts_id, raob_number, group_name, 150);
        } else if (group_type == 200) {
            data_group = new GoesRecord(mts_id, raob_number, group_name, 200);
        } else if (group_type == 300) {
            data_group = new Mirs02Record(mts_id, raob_number, group_name, 300);
        } else if (group_type == 301) {
            data_group = new Mirs02Record(mts_id, raob_number, group_name, 301);
        } else if (group_type == 401) {
            data_group = new AirsRecord(mts_id, raob_number, group_name, 401);
        } else if (group_type == 400) {
            data_group = new AirsVersion1Record(mts_id, raob_number, group_name, 400);
        } else if (group_type == 402) {
            data_group = new AirsVersion06Record(mts_id, raob_number, group_name, 402);
        } else if (group_type == 500) {
            data_group = new CosmicRecord(mts_id, raob_number, group_name, 500);
        } else if (group_type == 501) {
            data_group = new CosmicRecord(mts_id, raob_number, group_name, 501);
        } else if (group_type == 502) {
            data_group = new CosmicRecord(mts_id, raob_number, group_name, 502);
        } else if (group_type == 503) {
            data_group = new Cosmic503Record(mts_id, raob_number, group_name, 503);
        } else if (group_type == 504) {
            data_group = new Cosmic504Record(mts_id, raob_number, group_name, 504);
        } else if (group_type == 590) {
            data_group = new Cosmic590Record(mts_id, raob_number, group_name, 590);
        } else if (group_type == 598) {
            data_group = new Cosmic598Record(mts_id, raob_number, group_name, 598);
        } else if (group_type == 599) {
            data_group = new Cosmic599Record(mts_id, raob_number, group_name, 599);
        } else if ((group_type == 525) || (group_type == 526)) {
            // Codes 525 and 526 both produce a GrasRecord tagged 526.
            data_group = new GrasRecord(mts_id, raob_number, group_name, 526);
        } else if (group_type == 527) {
            data_group = new Gras527Record(mts_id, raob_number, group_name, 527);
        } else if (group_type == 600) {
            data_group = new IasiRecord(mts_id, raob_number, group_name, 600);
        } else if (group_type == 602) {
            data_group = new Iasi02Record(mts_id, raob_number, group_name, 602);
        } else if (group_type == 601) {
            data_group = new EUIasiRecord(mts_id, raob_number, group_name, 601);
        } else if (group_type == 603) {
            data_group = new EUIasi06Record(mts_id, raob_number, group_name, 603);
        } else if (group_type == 702) {
            data_group = new CrimssRecord(mts_id, raob_number, group_name, 702);
        } else if (group_type == 701) {
            data_group = new CrimssNgasRecord(mts_id, raob_number, group_name, 701);
        } else if (group_type == 800) {
            Ecmwf02Record rec = new Ecmwf02Record(mts_id, raob_number, group_name, 800);
            data_group = rec;
        } else if (group_type == 802) {
            Ecmwf02Record rec = new Ecmwf02Record(mts_id, raob_number, group_name, 802);
            data_group = rec;
        } else if (group_type == 801) {
            GFSRecord rec = new GFSRecord(mts_id, raob_number, group_name, 801);
            data_group = rec;
        } else if (group_type == 803) {
            GFS02Record rec = new GFS02Record(mts_id, raob_number, group_name, 803);
            data_group = rec;
        } else if (group_type == 830) {
            HrrrRecord rec = new HrrrRecord(mts_id, raob_number, group_name, 830);
            data_group = rec;
        } else if (group_type == 850) {
            NCDCHirsRecord rec = new NCDCHirsRecord(mts_id, raob_number, group_name, 850);
            data_group = rec;
        } else {
            // The message carries group_name as well as the code; the method then returns null.
            System.out.println("Invalid data group type: " + group_name + "      " + group_type);
        }
        return data_group;
    }

    public void addDataBuffer2(int matchup_index, short[] data_buffer) {
    }

    public void addDataBuffer2(short[] data_buffer) {
    }

    /**
     * Returns the record at index, or null when index is out of range or that slot's code was
     * unmatched. A constructor with arguments must have run first: after the no-argument
     * constructor data_group_array is null, and reading its length throws NullPointerException.
     */
    public DataGroup getDataGroup(int index) {
        DataGroup data_group = null;
        // Bounds come from the array's length, which is num_data_groups as set when the slots were
        // built. Example: with 3 slots, index 3 or -1 returns null and index 2 returns the last
        // slot.
        if ((index >= 0) && (index < data_group_array.length)) {
            data_group = data_group_array[index];
        }
        return data_group;
    }
}
