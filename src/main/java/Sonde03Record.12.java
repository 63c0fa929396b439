import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Vector;

/**
 * Serialized through Externalizable, so only what writeExternal puts in its map is saved; state
 * held in SondeGroup is neither written nor restored here unless it is added to that map.
 */
public class Sonde03Record extends SondeGroup implements Externalizable {
    private String window_name;
    private int group_number;
    private int data_group_type;
    private String data_group_name;
    private boolean contains_data;
    private short[] buffer;
    private float[] merged_pressures;
    private boolean[] merged_is_sig_level;
    private boolean[] merged_missing_flag_set;
    private int[] merged_indices;
    private boolean is_baseline_group;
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
    private String high_pressure_filename;
    private String num_temp_levels_filename;
    private String num_dwpt_levels_filename;
    private String tropo_pressure_filename;
    private String sonde_id_filename;
    private String drift_flag_filename;
    private String drift_filename;
    private int number_of_records;
    private int buffer_index;
    private Vector sonde_ids_in_file;
    private boolean[] instrument_types_in_file;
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
    private BitSet high_pressure_bit_set;
    private BitSet num_temp_levels_bit_set;
    private BitSet num_dwpt_levels_bit_set;
    private BitSet tropopause_bit_set;
    private BitSet utls_bit_set;
    private BitSet tpw_bit_set;
    private BitSet network_bit_set;
    private BitSet sonde_id_bit_set;
    private BitSet instrument_type_bit_set;

    /**
    * Saves metadata variables to the output stream as one map
    */
    public void writeExternal(ObjectOutput out) throws IOException {
  
        // All state goes into one map keyed by field name rather than a fixed write order, so a
        // reader ignores keys it does not know and leaves fields whose keys are absent untouched.
        // Each key string here must match the one readExternal checks, or that field silently
        // keeps its prior value after a round trip.
        HashMap data = new HashMap();
        data.put("window_name", window_name);
        // Primitive fields are autoboxed to Integer and Boolean here; readExternal casts back to
        // exactly those wrapper types, so changing a field's type on one side only ends in a
        // ClassCastException on read.
        data.put("group_number", group_number);
        data.put("data_group_name", data_group_name);
        data.put("data_group_type", data_group_type);
        data.put("is_baseline_group", is_baseline_group);
        data.put("contains_data", contains_data);
        data.put("buffer", buffer);
        data.put("merged_pressures", merged_pressures);
        data.put("merged_is_sig_level", merged_is_sig_level);
        data.put("merged_missing_flag_set", merged_missing_flag_set);
        data.put("merged_indices", merged_indices);
        data.put("contains_data_filename", contains_data_filename);
        data.put("date_filename", date_filename);
        data.put("time_filename", time_filename);
        data.put("lat_filename", lat_filename);
        data.put("lon_filename", lon_filename);
        data.put("instr_type_filename", instr_type_filename);
        data.put("time_flag_filename", time_flag_filename);
        data.put("terrain_filename", terrain_filename);
        data.put("daynight_filename", daynight_filename);
        data.put("suan_filename", suan_filename);
        data.put("gcos_filename", gcos_filename);
        data.put("cloud_amount_filename", cloud_amount_filename);
        data.put("vert_extent_filename", vert_extent_filename);
        data.put("superad_filename", superad_filename);
        data.put("dewpoint_filename", dewpoint_filename);
        data.put("climate_limit_filename", climate_limit_filename);
        data.put("supersat_filename", supersat_filename);
        data.put("moisture_screen_filename", moisture_screen_filename);
        data.put("tier2_adj_filename", tier2_adj_filename);
        data.put("sbl_filename", sbl_filename);
        data.put("utls_filename", utls_filename);
        data.put("ncep_qc_filename", ncep_qc_filename);
        data.put("ncep_radcor_filename", ncep_radcor_filename);
        data.put("field_radcor_filename", field_radcor_filename);
        data.put("sonde_type_filename", sonde_type_filename);
        data.put("tpw_flag_filename", tpw_flag_filename);
        data.put("inversion_filename", inversion_filename);
        data.put("surf_inv_filename", surf_inv_filename);
        data.put("inv_depth_filename", inv_depth_filename);
        data.put("high_pressure_filename", high_pressure_filename);
        data.put("num_temp_levels_filename", num_temp_levels_filename);
        data.put("num_dwpt_levels_filename", num_dwpt_levels_filename);
        data.put("tropo_pressure_filename", tropo_pressure_filename);
        data.put("sonde_id_filename", sonde_id_filename);
        data.put("drift_flag_filename", drift_flag_filename);
        data.put("drift_filename", drift_filename);
        data.put("number_of_records", number_of_records);
        data.put("buffer_index", buffer_index);
        // The Vector is written with its elements, so every element must be Serializable or
        // writeObject throws NotSerializableException.
        data.put("sonde_ids_in_file", sonde_ids_in_file);
        data.put("instrument_types_in_file", instrument_types_in_file);
        data.put("display_record", display_record);
        data.put("availability_bit_set", availability_bit_set);
        data.put("sonde_type_bit_set", sonde_type_bit_set);
        data.put("terrain_bit_set", terrain_bit_set);
        data.put("time_flag_bit_set", time_flag_bit_set);
        data.put("daynight_bit_set", daynight_bit_set);
        data.put("drift_flag_bit_set", drift_flag_bit_set);
        data.put("cloud_amount_bit_set", cloud_amount_bit_set);
        data.put("ncep_qc_bit_set", ncep_qc_bit_set);
        data.put("climate_limit_bit_set", climate_limit_bit_set);
        data.put("radcor_bit_set", radcor_bit_set);
        data.put("vert_extent_bit_set", vert_extent_bit_set);
        data.put("superad_bit_set", superad_bit_set);
        data.put("supersat_bit_set", supersat_bit_set);
        data.put("dewpoint_bit_set", dewpoint_bit_set);
        data.put("inversion_bit_set", inversion_bit_set);
        data.put("inv_depth_bit_set", inv_depth_bit_set);
        data.put("surf_inv_bit_set", surf_inv_bit_set);
        data.put("moisture_screen_bit_set", moisture_screen_bit_set);
        data.put("tier2_adj_bit_set", tier2_adj_bit_set);
        data.put("sbl_bit_set", sbl_bit_set);
        data.put("high_pressure_bit_set", high_pressure_bit_set);
        data.put("num_temp_levels_bit_set", num_temp_levels_bit_set);
        data.put("num_dwpt_levels_bit_set", num_dwpt_levels_bit_set);
        data.put("tropopause_bit_set", tropopause_bit_set);
        data.put("utls_bit_set", utls_bit_set);
        data.put("tpw_bit_set", tpw_bit_set);
        data.put("network_bit_set", network_bit_set);
        data.put("sonde_id_bit_set", sonde_id_bit_set);
        data.put("instrument_type_bit_set", instrument_type_bit_set);
        // The map and everything it references go out in this one writeObject call; an object
        // reached twice, such as one BitSet held by two fields, is written once and comes back as
        // one shared object.
        out.writeObject(data);
    }

    /**
    * Reads metadata variables from the input stream; keys missing from the map leave the field as it was
    */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

        // A stream whose next object is not a HashMap fails here with ClassCastException before
        // any field is changed. Deserialization runs the public no-argument constructor before
        // this method, so an absent key leaves the value that constructor set.
        HashMap data = (HashMap)in.readObject();

        if (data.containsKey("group_number")) {
          // The cast unboxes to int, so a key present with a null value would throw
          // NullPointerException; writeExternal never stores null under this key because it boxes
          // a primitive field.
          this.group_number = (Integer)data.get("group_number");
        }
        if (data.containsKey("window_name")) {
          this.window_name = (String)data.get("window_name");
        }
        if (data.containsKey("data_group_type")) {
          this.data_group_type = (Integer)data.get("data_group_type");
        }
        if (data.containsKey("data_group_name")) {
          this.data_group_name = (String)data.get("data_group_name");
        }
        if (data.containsKey("contains_data")) {
          this.contains_data = (Boolean)data.get("contains_data");
        }
        if (data.containsKey("is_baseline_group")) {
          this.is_baseline_group = (Boolean)data.get("is_baseline_group");
        }

        // The cast must name the same array type writeExternal stored; for example a float[] read
        // as double[] throws ClassCastException. The field takes the array produced by
        // deserialization.
        if (data.containsKey("merged_pressures")) {
          this.merged_pressures = (float[])data.get("merged_pressures");
        }
        if (data.containsKey("merged_is_sig_level")) {
          this.merged_is_sig_level = (boolean[])data.get("merged_is_sig_level");
        }
        if (data.containsKey("merged_missing_flag_set")) {
          this.merged_missing_flag_set = (boolean[])data.get("merged_missing_flag_set");
        }
        if (data.containsKey("merged_indices")) {
          this.merged_indices = (int[])data.get("merged_indices");
        }

	// A field that was null when written is stored under its key with a null value; containsKey
	// still returns true for it, so the field is set back to null rather than keeping the
	// constructor's value.
	if (data.containsKey("contains_data_filename")) {
          this.contains_data_filename = (String)data.get("contains_data_filename");
        }
        if (data.containsKey("date_filename")) {
          this.date_filename = (String)data.get("date_filename");
        }
        if (data.containsKey("time_filename")) {
          this.time_filename = (String)data.get("time_filename");
        }
         if (data.containsKey("lat_filename")) {
          this.lat_filename = (String)data.get("lat_filename");
        }
        if (data.containsKey("lon_filename")) {
          this.lon_filename = (String)data.get("lon_filename");
        }
        if (data.containsKey("instr_type_filename")) {
          this.instr_type_filename = (String)data.get("instr_type_filename");
        }
        if (data.containsKey("time_flag_filename")) {
          this.time_flag_filename = (String)data.get("time_flag_filename");
        }
        if (data.containsKey("terrain_filename")) {
          this.terrain_filename = (String)data.get("terrain_filename");
        }
        if (data.containsKey("daynight_filename")) {
          this.daynight_filename = (String)data.get("daynight_filename");
        }
        if (data.containsKey("suan_filename")) {
          this.suan_filename = (String)data.get("suan_filename");
        }
        if (data.containsKey("gcos_filename")) {
          this.gcos_filename = (String)data.get("gcos_filename");
        }


        if (data.containsKey("cloud_amount_filename")) {
          this.cloud_amount_filename = (String)data.get("cloud_amount_filename");
        }
        if (data.containsKey("vert_extent_filename")) {
          this.vert_extent_filename = (String)data.get("vert_extent_filename");
        }
        if (data.containsKey("superad_filename")) {
          this.superad_filename = (String)data.get("superad_filename");
        }
        if (data.containsKey("dewpoint_filename")) {
          this.dewpoint_filename = (String)data.get("dewpoint_filename");
        }
        if (data.containsKey("climate_limit_filename")) {
          this.climate_limit_filename = (String)data.get("climate_limit_filename");
        }
        if (data.containsKey("supersat_filename")) {
          this.supersat_filename = (String)data.get("supersat_filename");
        }
        if (data.containsKey("moisture_screen_filename")) {
          this.moisture_screen_filename = (String)data.get("moisture_screen_filename");
        }
        if (data.containsKey("tier2_adj_filename")) {
          this.tier2_adj_filename = (String)data.get("tier2_adj_filename");
        }
        if (data.containsKey("sbl_filename")) {
          this.sbl_filename = (String)data.get("sbl_filename");
        }
        if (data.containsKey("utls_filename")) {
          this.utls_filename = (String)data.get("utls_filename");
        }



        if (data.containsKey("ncep_qc_filename")) {
          this.ncep_qc_filename = (String)data.get("ncep_qc_filename");
        }
        if (data.containsKey("ncep_radcor_filename")) {
          this.ncep_radcor_filename = (String)data.get("ncep_radcor_filename");
        }
        if (data.containsKey("field_radcor_filename")) {
          this.field_radcor_filename = (String)data.get("field_radcor_filename");
        }
        if (data.containsKey("sonde_type_filename")) {
          this.sonde_type_filename = (String)data.get("sonde_type_filename");
        }
        if (data.containsKey("tpw_flag_filename")) {
          this.tpw_flag_filename = (String)data.get("tpw_flag_filename");
        }
        if (data.containsKey("inversion_filename")) {
          this.inversion_filename = (String)data.get("inversion_filename");
        }
        if (data.containsKey("surf_inv_filename")) {
          this.surf_inv_filename = (String)data.get("surf_inv_filename");
        }
        if (data.containsKey("inv_depth_filename")) {
          this.inv_depth_filename = (String)data.get("inv_depth_filename");
        }
        if (data.containsKey("high_pressure_filename")) {
          this.high_pressure_filename = (String)data.get("high_pressure_filename");
        }
        if (data.containsKey("num_temp_levels_filename")) {
          this.num_temp_levels_filename = (String)data.get("num_temp_levels_filename");
        }
        if (data.containsKey("num_dwpt_levels_filename")) {
          this.num_dwpt_levels_filename = (String)data.get("num_dwpt_levels_filename");
        }
        if (data.containsKey("tropo_pressure_filename")) {
          this.tropo_pressure_filename = (String)data.get("tropo_pressure_filename");
        }
        if (data.containsKey("sonde_id_filename")) {
          this.sonde_id_filename = (String)data.get("sonde_id_filename");
        }
        if (data.containsKey("drift_flag_filename")) {
          this.drift_flag_filename = (String)data.get("drift_flag_filename");
        }
        if (data.containsKey("drift_filename")) {
          this.drift_filename = (String)data.get("drift_filename");
        }

        if (data.containsKey("number_of_records")) {
          this.number_of_records = (Integer)data.get("number_of_records");
        }
        if (data.containsKey("buffer_index")) {
          this.buffer_index = (Integer)data.get("buffer_index");
        }
        if (data.containsKey("sonde_ids_in_file")) {
          // Read as a raw Vector, so element types are not checked here; a wrong element type
          // shows up only where the elements are later cast.
          this.sonde_ids_in_file = (Vector)data.get("sonde_ids_in_file");
        }
        if (data.containsKey("instrument_types_in_file")) {
          this.instrument_types_in_file = (boolean[])data.get("instrument_types_in_file");
        }


        if (data.containsKey("display_record")) {
          this.display_record = (BitSet)data.get("display_record");
        }
        if (data.containsKey("availability_bit_set")) {
          this.availability_bit_set = (BitSet)data.get("availability_bit_set");
        }
        if (data.containsKey("sonde_type_bit_set")) {
          this.sonde_type_bit_set = (BitSet)data.get("sonde_type_bit_set");
        }
        if (data.containsKey("terrain_bit_set")) {
          this.terrain_bit_set = (BitSet)data.get("terrain_bit_set");
        }
        if (data.containsKey("time_flag_bit_set")) {
          this.time_flag_bit_set = (BitSet)data.get("time_flag_bit_set");
        }
        if (data.containsKey("daynight_bit_set")) {
          this.daynight_bit_set = (BitSet)data.get("daynight_bit_set");
        }
        if (data.containsKey("drift_flag_bit_set")) {
          this.drift_flag_bit_set = (BitSet)data.get("drift_flag_bit_set");
        }
        if (data.containsKey("cloud_amount_bit_set")) {
          this.cloud_amount_bit_set = (BitSet)data.get("cloud_amount_bit_set");
        }

        if (data.containsKey("ncep_qc_bit_set")) {
          this.ncep_qc_bit_set = (BitSet)data.get("ncep_qc_bit_set");
        }

        if (data.containsKey("climate_limit_bit_set")) {
          this.climate_limit_bit_set = (BitSet)data.get("climate_limit_bit_set");
        }

        if (data.containsKey("radcor_bit_set")) {
          this.radcor_bit_set = (BitSet)data.get("radcor_bit_set");
        }

        if (data.containsKey("vert_extent_bit_set")) {
          this.vert_extent_bit_set = (BitSet)data.get("vert_extent_bit_set");
        }
        if (data.containsKey("superad_bit_set")) {
          this.superad_bit_set = (BitSet)data.get("superad_bit_set");
        }
        if (data.containsKey("supersat_bit_set")) {
          this.supersat_bit_set = (BitSet)data.get("supersat_bit_set");
        }
        if (data.containsKey("dewpoint_bit_set")) {
          this.dewpoint_bit_set = (BitSet)data.get("dewpoint_bit_set");
        }
        if (data.containsKey("inversion_bit_set")) {
          this.inversion_bit_set = (BitSet)data.get("inversion_bit_set");
        }
        if (data.containsKey("inv_depth_bit_set")) {
          this.inv_depth_bit_set = (BitSet)data.get("inv_depth_bit_set");
        }
        if (data.containsKey("surf_inv_bit_set")) {
          this.surf_inv_bit_set = (BitSet)data.get("surf_inv_bit_set");
        }

        if (data.containsKey("moisture_screen_bit_set")) {
          this.moisture_screen_bit_set = (BitSet)data.get("moisture_screen_bit_set");
        }

        if (data.containsKey("tier2_adj_bit_set")) {
          this.tier2_adj_bit_set = (BitSet)data.get("tier2_adj_bit_set");
        } 

        if (data.containsKey("sbl_bit_set")) {
          this.sbl_bit_set = (BitSet)data.get("sbl_bit_set");
        } 

        if (data.containsKey("high_pressure_bit_set")) {
          this.high_pressure_bit_set = (BitSet)data.get("high_pressure_bit_set");
        }

        if (data.containsKey("num_temp_levels_bit_set")) {
          this.num_temp_levels_bit_set = (BitSet)data.get("num_temp_levels_bit_set");
        }

        if (data.containsKey("num_dwpt_levels_bit_set")) {
          this.num_dwpt_levels_bit_set = (BitSet)data.get("num_dwpt_levels_bit_set");
        }

        if (data.containsKey("tropopause_bit_set")) {
          this.tropopause_bit_set = (BitSet)data.get("tropopause_bit_set");
        }

        if (data.containsKey("utls_bit_set")) {
          this.utls_bit_set = (BitSet)data.get("utls_bit_set");
        }
        if (data.containsKey("tpw_bit_set")) {
          this.tpw_bit_set = (BitSet)data.get("tpw_bit_set");
        }
        if (data.containsKey("network_bit_set")) {
          this.network_bit_set = (BitSet)data.get("network_bit_set");
        }
        if (data.containsKey("sonde_id_bit_set")) {
          this.sonde_id_bit_set = (BitSet)data.get("sonde_id_bit_set");
        }
	if (data.containsKey("instrument_type_bit_set")) {
          this.instrument_type_bit_set = (BitSet)data.get("instrument_type_bit_set");
        }
    }
 
}
