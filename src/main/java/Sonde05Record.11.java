import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Vector;

public class Sonde05Record extends SondeGroup implements Externalizable {
    private int group_number;
    private short[] buffer;
    private int data_group_type;
    private String data_group_name;
    private boolean contains_data;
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
    private String product_status_filename;
    private String cloud_amount_filename;
    private String vert_extent_filename;
    private String superad_filename;
    private String dewpoint_filename;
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

    // use readExternal to restore instances from their serialized form;
    // only the keys present in the stored map are applied
    public void readExternal(ObjectInput stream)
            throws IOException, ClassNotFoundException {

        HashMap state = (HashMap) stream.readObject();

        if (state.containsKey("group_number")) {
            this.group_number = (Integer) state.get("group_number");
        }
        if (state.containsKey("data_group_type")) {
            this.data_group_type = (Integer) state.get("data_group_type");
        }
        if (state.containsKey("data_group_name")) {
            this.data_group_name = (String) state.get("data_group_name");
        }
        if (state.containsKey("is_baseline_group")) {
            this.is_baseline_group = (Boolean) state.get("is_baseline_group");
        }
        if (state.containsKey("contains_data")) {
            this.contains_data = (Boolean) state.get("contains_data");
        }
        if (state.containsKey("buffer")) {
            this.buffer = (short[]) state.get("buffer");
        }
        if (state.containsKey("contains_data_filename")) {
            this.contains_data_filename = (String) state.get("contains_data_filename");
        }
        if (state.containsKey("date_filename")) {
            this.date_filename = (String) state.get("date_filename");
        }
        if (state.containsKey("time_filename")) {
            this.time_filename = (String) state.get("time_filename");
        }
        if (state.containsKey("lat_filename")) {
            this.lat_filename = (String) state.get("lat_filename");
        }
        if (state.containsKey("lon_filename")) {
            this.lon_filename = (String) state.get("lon_filename");
        }
        if (state.containsKey("instr_type_filename")) {
            this.instr_type_filename = (String) state.get("instr_type_filename");
        }
        if (state.containsKey("time_flag_filename")) {
            this.time_flag_filename = (String) state.get("time_flag_filename");
        }
        if (state.containsKey("terrain_filename")) {
            this.terrain_filename = (String) state.get("terrain_filename");
        }
        if (state.containsKey("daynight_filename")) {
            this.daynight_filename = (String) state.get("daynight_filename");
        }
        if (state.containsKey("suan_filename")) {
            this.suan_filename = (String) state.get("suan_filename");
        }
        if (state.containsKey("gcos_filename")) {
            this.gcos_filename = (String) state.get("gcos_filename");
        }
        if (state.containsKey("product_status_filename")) {
            this.product_status_filename = (String) state.get("product_status_filename");
        }
        if (state.containsKey("cloud_amount_filename")) {
            this.cloud_amount_filename = (String) state.get("cloud_amount_filename");
        }
        if (state.containsKey("vert_extent_filename")) {
            this.vert_extent_filename = (String) state.get("vert_extent_filename");
        }
        if (state.containsKey("superad_filename")) {
            this.superad_filename = (String) state.get("superad_filename");
        }
        if (state.containsKey("dewpoint_filename")) {
            this.dewpoint_filename = (String) state.get("dewpoint_filename");
        }
        if (state.containsKey("supersat_filename")) {
            this.supersat_filename = (String) state.get("supersat_filename");
        }
        if (state.containsKey("moisture_screen_filename")) {
            this.moisture_screen_filename = (String) state.get("moisture_screen_filename");
        }
        if (state.containsKey("tier2_adj_filename")) {
            this.tier2_adj_filename = (String) state.get("tier2_adj_filename");
        }
        if (state.containsKey("sbl_filename")) {
            this.sbl_filename = (String) state.get("sbl_filename");
        }
        if (state.containsKey("utls_filename")) {
            this.utls_filename = (String) state.get("utls_filename");
        }
        if (state.containsKey("ncep_qc_filename")) {
            this.ncep_qc_filename = (String) state.get("ncep_qc_filename");
        }
        if (state.containsKey("ncep_radcor_filename")) {
            this.ncep_radcor_filename = (String) state.get("ncep_radcor_filename");
        }
        if (state.containsKey("field_radcor_filename")) {
            this.field_radcor_filename = (String) state.get("field_radcor_filename");
        }
        if (state.containsKey("sonde_type_filename")) {
            this.sonde_type_filename = (String) state.get("sonde_type_filename");
        }
        if (state.containsKey("tpw_flag_filename")) {
            this.tpw_flag_filename = (String) state.get("tpw_flag_filename");
        }
        if (state.containsKey("inversion_filename")) {
            this.inversion_filename = (String) state.get("inversion_filename");
        }
        if (state.containsKey("surf_inv_filename")) {
            this.surf_inv_filename = (String) state.get("surf_inv_filename");
        }
        if (state.containsKey("inv_depth_filename")) {
            this.inv_depth_filename = (String) state.get("inv_depth_filename");
        }
        if (state.containsKey("high_pressure_filename")) {
            this.high_pressure_filename = (String) state.get("high_pressure_filename");
        }
        if (state.containsKey("num_temp_levels_filename")) {
            this.num_temp_levels_filename = (String) state.get("num_temp_levels_filename");
        }
        if (state.containsKey("num_dwpt_levels_filename")) {
            this.num_dwpt_levels_filename = (String) state.get("num_dwpt_levels_filename");
        }
        if (state.containsKey("tropo_pressure_filename")) {
            this.tropo_pressure_filename = (String) state.get("tropo_pressure_filename");
        }
        if (state.containsKey("sonde_id_filename")) {
            this.sonde_id_filename = (String) state.get("sonde_id_filename");
        }
        if (state.containsKey("drift_flag_filename")) {
            this.drift_flag_filename = (String) state.get("drift_flag_filename");
        }
        if (state.containsKey("drift_filename")) {
            this.drift_filename = (String) state.get("drift_filename");
        }
        if (state.containsKey("number_of_records")) {
            this.number_of_records = (Integer) state.get("number_of_records");
        }
        if (state.containsKey("buffer_index")) {
            this.buffer_index = (Integer) state.get("buffer_index");
        }

        if (state.containsKey("sonde_ids_in_file")) {
            this.sonde_ids_in_file = (Vector) state.get("sonde_ids_in_file");
        }

        if (state.containsKey("instrument_types_in_file")) {
            this.instrument_types_in_file = (boolean[]) state.get("instrument_types_in_file");
        }


        // restore BitSets
        if (state.containsKey("display_record")) {
            this.display_record = (BitSet) state.get("display_record");
        }
        if (state.containsKey("availability_bit_set")) {
            this.availability_bit_set = (BitSet) state.get("availability_bit_set");
        }
        if (state.containsKey("sonde_type_bit_set")) {
            this.sonde_type_bit_set = (BitSet) state.get("sonde_type_bit_set");
        }
        if (state.containsKey("terrain_bit_set")) {
            this.terrain_bit_set = (BitSet) state.get("terrain_bit_set");
        }
        if (state.containsKey("time_flag_bit_set")) {
            this.time_flag_bit_set = (BitSet) state.get("time_flag_bit_set");
        }
        if (state.containsKey("daynight_bit_set")) {
            this.daynight_bit_set = (BitSet) state.get("daynight_bit_set");
        }
        if (state.containsKey("drift_flag_bit_set")) {
            this.drift_flag_bit_set = (BitSet) state.get("drift_flag_bit_set");
        }
        if (state.containsKey("cloud_amount_bit_set")) {
            this.cloud_amount_bit_set = (BitSet) state.get("cloud_amount_bit_set");
        }
        if (state.containsKey("ncep_qc_bit_set")) {
            this.ncep_qc_bit_set = (BitSet) state.get("ncep_qc_bit_set");
        }
        if (state.containsKey("climate_limit_bit_set")) {
            this.climate_limit_bit_set = (BitSet) state.get("climate_limit_bit_set");
        }
        if (state.containsKey("radcor_bit_set")) {
            this.radcor_bit_set = (BitSet) state.get("radcor_bit_set");
        }
        if (state.containsKey("vert_extent_bit_set")) {
            this.vert_extent_bit_set = (BitSet) state.get("vert_extent_bit_set");
        }
        if (state.containsKey("superad_bit_set")) {
            this.superad_bit_set = (BitSet) state.get("superad_bit_set");
        }
        if (state.containsKey("supersat_bit_set")) {
            this.supersat_bit_set = (BitSet) state.get("supersat_bit_set");
        }
        if (state.containsKey("dewpoint_bit_set")) {
            this.dewpoint_bit_set = (BitSet) state.get("dewpoint_bit_set");
        }
        if (state.containsKey("inversion_bit_set")) {
            this.inversion_bit_set = (BitSet) state.get("inversion_bit_set");
        }
        if (state.containsKey("inv_depth_bit_set")) {
            this.inv_depth_bit_set = (BitSet) state.get("inv_depth_bit_set");
        }
        if (state.containsKey("surf_inv_bit_set")) {
            this.surf_inv_bit_set = (BitSet) state.get("surf_inv_bit_set");
        }
        if (state.containsKey("moisture_screen_bit_set")) {
            this.moisture_screen_bit_set = (BitSet) state.get("moisture_screen_bit_set");
        }
        if (state.containsKey("tier2_adj_bit_set")) {
            this.tier2_adj_bit_set = (BitSet) state.get("tier2_adj_bit_set");
        }
        if (state.containsKey("sbl_bit_set")) {
            this.sbl_bit_set = (BitSet) state.get("sbl_bit_set");
        }
        if (state.containsKey("high_pressure_bit_set")) {
            this.high_pressure_bit_set = (BitSet) state.get("high_pressure_bit_set");
        }
        if (state.containsKey("num_temp_levels_bit_set")) {
            this.num_temp_levels_bit_set = (BitSet) state.get("num_temp_levels_bit_set");
        }
        if (state.containsKey("num_dwpt_levels_bit_set")) {
            this.num_dwpt_levels_bit_set = (BitSet) state.get("num_dwpt_levels_bit_set");
        }
        if (state.containsKey("tropopause_bit_set")) {
            this.tropopause_bit_set = (BitSet) state.get("tropopause_bit_set");
        }
        if (state.containsKey("utls_bit_set")) {
            this.utls_bit_set = (BitSet) state.get("utls_bit_set");
        }
        if (state.containsKey("tpw_bit_set")) {
            this.tpw_bit_set = (BitSet) state.get("tpw_bit_set");
        }
        if (state.containsKey("network_bit_set")) {
            this.network_bit_set = (BitSet) state.get("network_bit_set");
        }
        if (state.containsKey("sonde_id_bit_set")) {
            this.sonde_id_bit_set = (BitSet) state.get("sonde_id_bit_set");
        }
        if (state.containsKey("instrument_type_bit_set")) {
            this.instrument_type_bit_set = (BitSet) state.get("instrument_type_bit_set");
        }

    }

}
