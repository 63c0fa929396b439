import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Vector;

public class Sonde01Record extends SondeGroup implements Externalizable
{
    private String window_name;
    private int group_number;
    private boolean is_baseline_group;
    private int data_group_type;
    private String data_group_name;
    private boolean contains_data;
    private short  buffer[];
    private float merged_pressures[];
    private boolean merged_is_sig_level[];
    private boolean merged_missing_flag_set[];
    private int merged_indices[];
    private String contains_data_filename;
    private String date_filename;
    private String time_filename;
    private String lat_filename;
    private String lon_filename;
    private String instr_type_filename;
    private String time_flag_filename;
    private String terrain_filename;
    private String daynight_filename;
    private String suan_filename;
    private String gcos_filename;
    private String cloud_amount_filename;
    private String vert_extent_filename;
    private String superad_filename;
    private String dewpoint_filename;
    private String climate_limit_filename;
    private String supersat_filename;
    private String moisture_screen_filename;
    private String tier2_adj_filename;
    private String sbl_filename;
    private String utls_filename;
    private String ncep_qc_filename;
    private String ncep_radcor_filename;
    private String field_radcor_filename;
    private String sonde_type_filename;
    private String tpw_flag_filename;
    private String inversion_filename;
    private String surf_inv_filename;
    private String inv_depth_filename;
    private String tropo_pressure_filename;
    private String sonde_id_filename;
    private String drift_flag_filename;
    private String drift_filename;
    private int number_of_records;
    private int buffer_index;
    private Vector sonde_ids_in_file;
    private boolean instrument_types_in_file[];
    private BitSet display_record;
    private BitSet availability_bit_set;
    private BitSet sonde_type_bit_set;
    private BitSet terrain_bit_set;
    private BitSet time_flag_bit_set;
    private BitSet daynight_bit_set;
    private BitSet drift_flag_bit_set;
    private BitSet cloud_amount_bit_set;
    private BitSet ncep_qc_bit_set;
    private BitSet climate_limit_bit_set;
    private BitSet radcor_bit_set;
    private BitSet vert_extent_bit_set;
    private BitSet superad_bit_set;
    private BitSet supersat_bit_set;
    private BitSet dewpoint_bit_set;
    private BitSet inversion_bit_set;
    private BitSet inv_depth_bit_set;
    private BitSet surf_inv_bit_set;
    private BitSet moisture_screen_bit_set;
    private BitSet tier2_adj_bit_set;
    private BitSet sbl_bit_set;
    private BitSet tropopause_bit_set;
    private BitSet utls_bit_set;
    private BitSet tpw_bit_set;
    private BitSet network_bit_set;
    private BitSet sonde_id_bit_set;
    private BitSet instrument_type_bit_set;

    // convert a version 0.1 buffer into the current 3000-value
    // layout, copying the kept values to their new indices.
    // The version argument is not used.
    public static short[] convertToLatestFormat(int version, short[] old_buffer)
    {
	int index;
	// old_buffer must hold at least 1971 values, since the highest index read is 1970. A shorter
	// array throws ArrayIndexOutOfBoundsException and null throws NullPointerException. Values
	// past index 1970 are dropped. The returned array is new and old_buffer is not written to.
	short[] new_buffer = new short[3000];
	//
	// give the buffer some default values
	//
	for (index=0; index < new_buffer.length; index++)
	    {
		// -32768 is Short.MIN_VALUE. Every slot that no copy below reaches keeps it, so this fill
		// must run before any copying.
		new_buffer[index] = -32768;
	    }
	//
	// the header values are copied unchanged
	//
	for (index=0; index < 48; index++)
	    {
		new_buffer[index] = old_buffer[index];
	    }
	// Within 0-193, the slots 48, 53, 55-70, 151, 159-161 and 183-193 are never copied and keep
	// -32768.
	new_buffer[10] = old_buffer[10];
	new_buffer[11] = old_buffer[11];
	new_buffer[49] = old_buffer[49];
	new_buffer[50] = old_buffer[50];
	new_buffer[51] = old_buffer[51];
	new_buffer[52] = old_buffer[52];
	new_buffer[54] = old_buffer[54];
	//
	// values 71-150 keep their indices
	//
	for (index=71; index < 151; index++)
	    {
		new_buffer[index] = old_buffer[index];
	    }
	//
	// values 152-158 keep their indices
	//
	new_buffer[152] = old_buffer[152];
	new_buffer[153] = old_buffer[153];
	new_buffer[154] = old_buffer[154];
	new_buffer[155] = old_buffer[155];
	new_buffer[156] = old_buffer[156];
	new_buffer[157] = old_buffer[157];
	new_buffer[158] = old_buffer[158];
	//
	// values 162-182 keep their indices
	//
	for (index=162; index < 183; index++)
	    {
		new_buffer[index] = old_buffer[index];
	    }
	//
	// values 183-193 are not carried over
	//

	for (index=0; index < 18; index++)
	    {
		// Each pass moves one value from every 18-value block, so blocks 194-355 stay in place. As
		// an example, with index 0, old[356] goes to new[410] and old[410] goes to new[482]. Old
		// 392-409 are not copied, and new 356-409, 446-481 and 500-535 stay at -32768.
		new_buffer[194+index] = old_buffer[194+index];	   
		new_buffer[212+index] = old_buffer[212+index];	   
		new_buffer[230+index] = old_buffer[230+index];	   
		new_buffer[248+index] = old_buffer[248+index];	   
		new_buffer[266+index] = old_buffer[266+index];	   
		new_buffer[284+index] = old_buffer[284+index];	   
		new_buffer[302+index] = old_buffer[302+index];	   
		new_buffer[320+index] = old_buffer[320+index];	   
		new_buffer[338+index] = old_buffer[338+index];	   
		//356-373 moved to 410-427
		new_buffer[410+index] = old_buffer[356+index];
		//374-391 moved to 428-445
		new_buffer[428+index] = old_buffer[374+index];
		//410-427 moved to 482-499
		new_buffer[482+index] = old_buffer[410+index];
	    }
	//
	// value 428 and the following blocks of 100 are shifted
	// to their new indices
	//
	new_buffer[536] = old_buffer[428];   
	for (index=0; index < 100; index++)
	    {
		// The shifts here are +108 for old 429-1428 to new 537-1536, +408 for old 1429-1728 to new
		// 1837-2136, and +508 for old 1829-1928 to new 2337-2436. As an example, old[1529] lands
		// at new[1937]. New 1537-1836, 2137-2336 and 2437-2636 stay at -32768. Old 1729-1828 is
		// not copied by this loop.
		new_buffer[537+index] = old_buffer[429+index];
		new_buffer[637+index] = old_buffer[529+index];    
		new_buffer[737+index] = old_buffer[629+index];
		new_buffer[837+index] = old_buffer[729+index];
		new_buffer[937+index] = old_buffer[829+index];
		new_buffer[1037+index] = old_buffer[929+index];
		new_buffer[1137+index] = old_buffer[1029+index];
		new_buffer[1237+index] = old_buffer[1129+index];
		new_buffer[1337+index] = old_buffer[1229+index];
		new_buffer[1437+index] = old_buffer[1329+index];
		new_buffer[1837+index] = old_buffer[1429+index];
		new_buffer[1937+index] = old_buffer[1529+index];
		new_buffer[2037+index] = old_buffer[1629+index];
		new_buffer[2337+index] = old_buffer[1829+index];
	    }
	//
	// values 1959-1970 moved to 2735-2746
	//
	new_buffer[2735] = old_buffer[1959];
	// Old 1929-1958 are not copied anywhere, so their values are dropped.
	new_buffer[2736] = old_buffer[1960];
	new_buffer[2737] = old_buffer[1961];
	new_buffer[2738] = old_buffer[1962];
	new_buffer[2739] = old_buffer[1963];
	new_buffer[2740] = old_buffer[1964];
	new_buffer[2741] = old_buffer[1965];
	new_buffer[2742] = old_buffer[1966];
	new_buffer[2743] = old_buffer[1967];
	new_buffer[2744] = old_buffer[1968];
	new_buffer[2745] = old_buffer[1969];
	new_buffer[2746] = old_buffer[1970];
	//
	// values 1729-1770 moved to 2637-2678
	//
	for (index=0; index < 42; index++)
	    {
		// This is a shift of +908, so old[1729] goes to new[2637]. Together with the next loop,
		// old 1729-1789 lands contiguously at new 2637-2697, and old 1790-1828 is dropped. All
		// target ranges in this method are disjoint, so the order of these copy steps does not
		// matter.
		new_buffer[2637+index] = old_buffer[index+1729];
	    }
	//
	// values 1771-1789 moved to 2679-2697
	//
	for (index=0; index < 19; index++)
	    {
		new_buffer[2679+index] = old_buffer[index + 1771];
	    }
	//
	// a negative value at index 43 is replaced by 256
	//
	if (new_buffer[43] < 0) 
	    {
		// This check must run after the header copy so it sees the value taken from old_buffer. A
		// -32768 at index 43 counts as negative and also becomes 256.
		new_buffer[43] = 256;
	    }
	return new_buffer;
    }

    /**
     * The whole state is written as a single HashMap keyed by field name. readExternal must use
     * the same key strings and expect the same value types. Only what is put in this map is
     * stored, so nothing from SondeGroup is written here.
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
        HashMap map_object = new HashMap();
        map_object.put("window_name", window_name);
        // int and boolean fields are autoboxed to Integer and Boolean. readExternal casts back to
        // exactly those wrapper types, so changing a field's type needs matching changes in both
        // methods.
        map_object.put("group_number" , group_number);
        map_object.put("data_group_name" , data_group_name);
        map_object.put("data_group_type" , data_group_type);
        map_object.put("is_baseline_group" , is_baseline_group);
        map_object.put("contains_data" , contains_data);
        // Arrays, the Vector and the BitSets are put in by reference. Their contents are captured
        // only when writeObject serializes the map below.
        map_object.put("buffer" , buffer);
        map_object.put("merged_pressures" , merged_pressures);
        map_object.put("merged_is_sig_level" , merged_is_sig_level);
        map_object.put("merged_missing_flag_set" , merged_missing_flag_set);
        map_object.put("merged_indices" , merged_indices);
        map_object.put("contains_data_filename" , contains_data_filename);
        map_object.put("date_filename" , date_filename);
        map_object.put("time_filename" , time_filename);
        map_object.put("lat_filename" , lat_filename);
        map_object.put("lon_filename" , lon_filename);
        map_object.put("instr_type_filename" , instr_type_filename);
        map_object.put("time_flag_filename" , time_flag_filename);
        map_object.put("terrain_filename" , terrain_filename);
        map_object.put("daynight_filename" , daynight_filename);
        map_object.put("suan_filename" , suan_filename);
        map_object.put("gcos_filename" , gcos_filename);
        map_object.put("cloud_amount_filename" , cloud_amount_filename);
        map_object.put("vert_extent_filename" , vert_extent_filename);
        map_object.put("superad_filename" , superad_filename);
        map_object.put("dewpoint_filename" , dewpoint_filename);
        map_object.put("climate_limit_filename" , climate_limit_filename);
        map_object.put("supersat_filename" , supersat_filename);
        map_object.put("moisture_screen_filename" , moisture_screen_filename);
        map_object.put("tier2_adj_filename" , tier2_adj_filename);
        map_object.put("sbl_filename" , sbl_filename);
        map_object.put("utls_filename" , utls_filename);
        map_object.put("ncep_qc_filename" , ncep_qc_filename);
        map_object.put("ncep_radcor_filename" , ncep_radcor_filename);
        map_object.put("field_radcor_filename" , field_radcor_filename);
        map_object.put("sonde_type_filename" , sonde_type_filename);
        map_object.put("tpw_flag_filename" , tpw_flag_filename);
        map_object.put("inversion_filename" , inversion_filename);
        map_object.put("surf_inv_filename" , surf_inv_filename);
        map_object.put("inv_depth_filename" , inv_depth_filename);
        map_object.put("tropo_pressure_filename" , tropo_pressure_filename);
        map_object.put("sonde_id_filename" , sonde_id_filename);
        map_object.put("drift_flag_filename" , drift_flag_filename);
        map_object.put("drift_filename" , drift_filename);
        map_object.put("number_of_records" , number_of_records);
        map_object.put("buffer_index" , buffer_index);
        map_object.put("sonde_ids_in_file" , sonde_ids_in_file);
        map_object.put("instrument_types_in_file" , instrument_types_in_file);
        map_object.put("display_record" , display_record);
        map_object.put("availability_bit_set" , availability_bit_set);
        map_object.put("sonde_type_bit_set" , sonde_type_bit_set);
        map_object.put("terrain_bit_set" , terrain_bit_set);
        map_object.put("time_flag_bit_set" , time_flag_bit_set);
        map_object.put("daynight_bit_set" , daynight_bit_set);
        map_object.put("drift_flag_bit_set" , drift_flag_bit_set);
        map_object.put("cloud_amount_bit_set" , cloud_amount_bit_set);
        map_object.put("ncep_qc_bit_set" , ncep_qc_bit_set);
        map_object.put("climate_limit_bit_set" , climate_limit_bit_set);
        map_object.put("radcor_bit_set" , radcor_bit_set);
        map_object.put("vert_extent_bit_set" , vert_extent_bit_set);
        map_object.put("superad_bit_set" , superad_bit_set);
        map_object.put("supersat_bit_set" , supersat_bit_set);
        map_object.put("dewpoint_bit_set" , dewpoint_bit_set);
        map_object.put("inversion_bit_set" , inversion_bit_set);
        map_object.put("inv_depth_bit_set" , inv_depth_bit_set);
        map_object.put("surf_inv_bit_set" , surf_inv_bit_set);
        map_object.put("moisture_screen_bit_set" , moisture_screen_bit_set);
        map_object.put("tier2_adj_bit_set" , tier2_adj_bit_set);
        map_object.put("sbl_bit_set" , sbl_bit_set);
        map_object.put("tropopause_bit_set" , tropopause_bit_set);
        map_object.put("utls_bit_set" , utls_bit_set);
        map_object.put("tpw_bit_set" , tpw_bit_set);
        map_object.put("network_bit_set" , network_bit_set);
        map_object.put("sonde_id_bit_set" , sonde_id_bit_set);
        map_object.put("instrument_type_bit_set" , instrument_type_bit_set);
        // Exactly one object is written, and readExternal reads exactly one.
        out.writeObject(map_object);
    }

    /**
     * Each field is set only when its key is present. A missing key leaves the field with the
     * value it had before this call, which lets maps written without a newer key still be read.
     * The order of the checks does not matter because lookups are by key.
     */
    public void readExternal(ObjectInput in) throws IOException , ClassNotFoundException
    {
        // If the first object in the stream is not a HashMap, this throws ClassCastException.
        HashMap map_object = (HashMap) in.readObject();
        if (map_object.containsKey("window_name"))
        {
            window_name = ((String) map_object.get("window_name"));
        }
        if (map_object.containsKey("group_number"))
        {
            // If the key is present but its value is null, unboxing throws NullPointerException. A
            // value of another type throws ClassCastException. The same applies to every Integer
            // and Boolean field below.
            group_number = ((Integer) map_object.get("group_number")).intValue();
        }
        if (map_object.containsKey("data_group_name"))
        {
            data_group_name = ((String) map_object.get("data_group_name"));
        }
        if (map_object.containsKey("data_group_type"))
        {
            data_group_type = ((Integer) map_object.get("data_group_type")).intValue();
        }
        if (map_object.containsKey("is_baseline_group"))
        {
            is_baseline_group = ((Boolean) map_object.get("is_baseline_group")).booleanValue();
        }
        if (map_object.containsKey("contains_data"))
        {
            contains_data = ((Boolean) map_object.get("contains_data")).booleanValue();
        }
        if (map_object.containsKey("buffer"))
        {
            // A key whose value is null sets an array, String, Vector or BitSet field to null
            // rather than leaving it unchanged.
            buffer = ((short[]) map_object.get("buffer"));
        }
        if (map_object.containsKey("merged_pressures"))
        {
            merged_pressures = ((float[]) map_object.get("merged_pressures"));
        }
        if (map_object.containsKey("merged_is_sig_level"))
        {
            merged_is_sig_level = ((boolean[]) map_object.get("merged_is_sig_level"));
        }
        if (map_object.containsKey("merged_missing_flag_set"))
        {
            merged_missing_flag_set = ((boolean[]) map_object.get("merged_missing_flag_set"));
        }
        if (map_object.containsKey("merged_indices"))
        {
            merged_indices = ((int[]) map_object.get("merged_indices"));
        }
        if (map_object.containsKey("contains_data_filename"))
        {
            contains_data_filename = ((String) map_object.get("contains_data_filename"));
        }
        if (map_object.containsKey("date_filename"))
        {
            date_filename = ((String) map_object.get("date_filename"));
        }
        if (map_object.containsKey("time_filename"))
        {
            time_filename = ((String) map_object.get("time_filename"));
        }
        if (map_object.containsKey("lat_filename"))
        {
            lat_filename = ((String) map_object.get("lat_filename"));
        }
        if (map_object.containsKey("lon_filename"))
        {
            lon_filename = ((String) map_object.get("lon_filename"));
        }
        if (map_object.containsKey("instr_type_filename"))
        {
            instr_type_filename = ((String) map_object.get("instr_type_filename"));
        }
        if (map_object.containsKey("time_flag_filename"))
        {
            time_flag_filename = ((String) map_object.get("time_flag_filename"));
        }
        if (map_object.containsKey("terrain_filename"))
        {
            terrain_filename = ((String) map_object.get("terrain_filename"));
        }
        if (map_object.containsKey("daynight_filename"))
        {
            daynight_filename = ((String) map_object.get("daynight_filename"));
        }
        if (map_object.containsKey("suan_filename"))
        {
            suan_filename = ((String) map_object.get("suan_filename"));
        }
        if (map_object.containsKey("gcos_filename"))
        {
            gcos_filename = ((String) map_object.get("gcos_filename"));
        }
        if (map_object.containsKey("cloud_amount_filename"))
        {
            cloud_amount_filename = ((String) map_object.get("cloud_amount_filename"));
        }
        if (map_object.containsKey("vert_extent_filename"))
        {
            vert_extent_filename = ((String) map_object.get("vert_extent_filename"));
        }
        if (map_object.containsKey("superad_filename"))
        {
            superad_filename = ((String) map_object.get("superad_filename"));
        }
        if (map_object.containsKey("dewpoint_filename"))
        {
            dewpoint_filename = ((String) map_object.get("dewpoint_filename"));
        }
        if (map_object.containsKey("climate_limit_filename"))
        {
            climate_limit_filename = ((String) map_object.get("climate_limit_filename"));
        }
        if (map_object.containsKey("supersat_filename"))
        {
            supersat_filename = ((String) map_object.get("supersat_filename"));
        }
        if (map_object.containsKey("moisture_screen_filename"))
        {
            moisture_screen_filename = ((String) map_object.get("moisture_screen_filename"));
        }
        if (map_object.containsKey("tier2_adj_filename"))
        {
            tier2_adj_filename = ((String) map_object.get("tier2_adj_filename"));
        }
        if (map_object.containsKey("ncep_radcor_filename"))
        {
            ncep_radcor_filename = ((String) map_object.get("ncep_radcor_filename"));
        }
        if (map_object.containsKey("sbl_filename"))
        {
            sbl_filename = ((String) map_object.get("sbl_filename"));
        }
        if (map_object.containsKey("utls_filename"))
        {
            utls_filename = ((String) map_object.get("utls_filename"));
        }
        if (map_object.containsKey("ncep_qc_filename"))
        {
            ncep_qc_filename = ((String) map_object.get("ncep_qc_filename"));
        }
        if (map_object.containsKey("field_radcor_filename"))
        {
            field_radcor_filename = ((String) map_object.get("field_radcor_filename"));
        }
        if (map_object.containsKey("sonde_type_filename"))
        {
            sonde_type_filename = ((String) map_object.get("sonde_type_filename"));
        }
        if (map_object.containsKey("tpw_flag_filename"))
        {
            tpw_flag_filename = ((String) map_object.get("tpw_flag_filename"));
        }
        if (map_object.containsKey("inversion_filename"))
        {
            inversion_filename = ((String) map_object.get("inversion_filename"));
        }
        if (map_object.containsKey("surf_inv_filename"))
        {
            surf_inv_filename = ((String) map_object.get("surf_inv_filename"));
        }
        if (map_object.containsKey("inv_depth_filename"))
        {
            inv_depth_filename = ((String) map_object.get("inv_depth_filename"));
        }
        if (map_object.containsKey("tropo_pressure_filename"))
        {
            tropo_pressure_filename = ((String) map_object.get("tropo_pressure_filename"));
        }
        if (map_object.containsKey("sonde_id_filename"))
        {
            sonde_id_filename = ((String) map_object.get("sonde_id_filename"));
        }
        if (map_object.containsKey("drift_flag_filename"))
        {
            drift_flag_filename = ((String) map_object.get("drift_flag_filename"));
        }
        if (map_object.containsKey("drift_filename"))
        {
            drift_filename = ((String) map_object.get("drift_filename"));
        }
        if (map_object.containsKey("number_of_records"))
        {
            number_of_records = ((Integer) map_object.get("number_of_records")).intValue();
        }
        if (map_object.containsKey("buffer_index"))
        {
            buffer_index = ((Integer) map_object.get("buffer_index")).intValue();
        }
        if (map_object.containsKey("sonde_ids_in_file"))
        {
            sonde_ids_in_file = ((Vector) map_object.get("sonde_ids_in_file"));
        }
        if (map_object.containsKey("instrument_types_in_file"))
        {
            instrument_types_in_file = ((boolean[]) map_object.get("instrument_types_in_file"));
        }
        if (map_object.containsKey("display_record"))
        {
            display_record = ((BitSet) map_object.get("display_record"));
        }
        if (map_object.containsKey("availability_bit_set"))
        {
            availability_bit_set = ((BitSet) map_object.get("availability_bit_set"));
        }
        if (map_object.containsKey("sonde_type_bit_set"))
        {
            sonde_type_bit_set = ((BitSet) map_object.get("sonde_type_bit_set"));
        }
        if (map_object.containsKey("terrain_bit_set"))
        {
            terrain_bit_set = ((BitSet) map_object.get("terrain_bit_set"));
        }
        if (map_object.containsKey("time_flag_bit_set"))
        {
            time_flag_bit_set = ((BitSet) map_object.get("time_flag_bit_set"));
        }
        if (map_object.containsKey("daynight_bit_set"))
        {
            daynight_bit_set = ((BitSet) map_object.get("daynight_bit_set"));
        }
        if (map_object.containsKey("drift_flag_bit_set"))
        {
            drift_flag_bit_set = ((BitSet) map_object.get("drift_flag_bit_set"));
        }
        if (map_object.containsKey("cloud_amount_bit_set"))
        {
            cloud_amount_bit_set = ((BitSet) map_object.get("cloud_amount_bit_set"));
        }
        if (map_object.containsKey("ncep_qc_bit_set"))
        {
            ncep_qc_bit_set = ((BitSet) map_object.get("ncep_qc_bit_set"));
        }
        if (map_object.containsKey("climate_limit_bit_set"))
        {
            climate_limit_bit_set = ((BitSet) map_object.get("climate_limit_bit_set"));
        }
        if (map_object.containsKey("radcor_bit_set"))
        {
            radcor_bit_set = ((BitSet) map_object.get("radcor_bit_set"));
        }
        if (map_object.containsKey("vert_extent_bit_set"))
        {
            vert_extent_bit_set = ((BitSet) map_object.get("vert_extent_bit_set"));
        }
        if (map_object.containsKey("superad_bit_set"))
        {
            superad_bit_set = ((BitSet) map_object.get("superad_bit_set"));
        }
        if (map_object.containsKey("supersat_bit_set"))
        {
            supersat_bit_set = ((BitSet) map_object.get("supersat_bit_set"));
        }
        if (map_object.containsKey("dewpoint_bit_set"))
        {
            dewpoint_bit_set = ((BitSet) map_object.get("dewpoint_bit_set"));
        }
        if (map_object.containsKey("inversion_bit_set"))
        {
            inversion_bit_set = ((BitSet) map_object.get("inversion_bit_set"));
        }
        if (map_object.containsKey("inv_depth_bit_set"))
        {
            inv_depth_bit_set = ((BitSet) map_object.get("inv_depth_bit_set"));
        }
        if (map_object.containsKey("surf_inv_bit_set"))
        {
            surf_inv_bit_set = ((BitSet) map_object.get("surf_inv_bit_set"));
        }
        if (map_object.containsKey("moisture_screen_bit_set"))
        {
            moisture_screen_bit_set = ((BitSet) map_object.get("moisture_screen_bit_set"));
        }
        if (map_object.containsKey("tier2_adj_bit_set"))
        {
            tier2_adj_bit_set = ((BitSet) map_object.get("tier2_adj_bit_set"));
        }
        if (map_object.containsKey("sbl_bit_set"))
        {
            sbl_bit_set = ((BitSet) map_object.get("sbl_bit_set"));
        }
        if (map_object.containsKey("tropopause_bit_set"))
        {
            tropopause_bit_set = ((BitSet) map_object.get("tropopause_bit_set"));
        }
        if (map_object.containsKey("utls_bit_set"))
        {
            utls_bit_set = ((BitSet) map_object.get("utls_bit_set"));
        }
        if (map_object.containsKey("tpw_bit_set"))
        {
            tpw_bit_set = ((BitSet) map_object.get("tpw_bit_set"));
        }
        if (map_object.containsKey("network_bit_set"))
        {
            network_bit_set = ((BitSet) map_object.get("network_bit_set"));
        }
        if (map_object.containsKey("sonde_id_bit_set"))
        {
            sonde_id_bit_set = ((BitSet) map_object.get("sonde_id_bit_set"));
        }
        if (map_object.containsKey("instrument_type_bit_set"))
        {
            instrument_type_bit_set = ((BitSet) map_object.get("instrument_type_bit_set"));
        }
    }


}
