import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.Externalizable;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Vector;

/**
 * One sonde data group. Every check reads a side file of number_of_records fixed-width values in
 * record order and sets one bit per record, where a set bit means the record passes.
 */
public class Sonde01Record  extends SondeGroup
                          implements Externalizable {
	
    private boolean is_baseline_group     = false;

	private int     data_group_type;
	private boolean contains_data         = false; // if true then there is data
	private short[] buffer                = null;

	/**
	 * These four arrays are parallel and always the same length. merged_indices holds the position
	 * in the standard or significant source array, and merged_is_sig_level says which one.
	 */
	private float[]   merged_pressures            = null;
	private boolean[] merged_is_sig_level         = null;
	private boolean[] merged_missing_flag_set     = null;
	private int[]     merged_indices              = null;

	private String instr_type_filename     = null;
	private String terrain_filename        = null;
	private String suan_filename           = null;
	private String	gcos_filename           = null;
	private String tier2_adj_filename      = null;
	private String sbl_filename            = null;
	private String utls_filename           = null;
	private String sonde_type_filename     = null;
	private String tpw_flag_filename       = null;
	private String tropo_pressure_filename = null;
	private String sonde_id_filename       = null;
	
	// quick check stuff
	private int             number_of_records      = 0;
	/**
	 * Each check bit set is indexed by record number from 0 to number_of_records - 1, and a set
	 * bit means the record passes that check.
	 */
	private BitSet tier2_adj_bit_set       = null;
	private BitSet sbl_bit_set             = null;
	private BitSet tropopause_bit_set      = null;
	private BitSet utls_bit_set            = null;
	private BitSet tpw_bit_set             = null;
    private BitSet network_bit_set         = null;
	private BitSet sonde_id_bit_set        = null;
	private BitSet instrument_type_bit_set = null;
	
    private void doTier2AdjCheck(Sonde01GroupPanel panel) {
    	boolean[] settings = panel.getTier2AdjustmentSettings();
    	
        tier2_adj_bit_set = new BitSet(number_of_records);
    	// When every category is accepted, every bit is set without opening the file, so the file
    	// is not needed in that case.
    	if (settings[0] && settings[1] && settings[2]) {
    		tier2_adj_bit_set.clear();
    		tier2_adj_bit_set.flip(0, number_of_records); // all items in good data file are valid
    	} else {
	        try {
	            DataInputStream tier2_adj_fileds = new DataInputStream(new FileInputStream(tier2_adj_filename));

	            int read_size = 100; // number of tier2_adj values to read at once
	            int index = 0; // value of next boolean value to use
	            
	            // Values are read in blocks of at most 100. For example, 250 records read as 100,
	            // 100, then 50, which is 200, 200, then 100 bytes of shorts.
	            while (index < number_of_records) {
	                if ((index + read_size) > number_of_records) {
	                    read_size = number_of_records - index;  // in case less than read_size left over
	                }

	                byte[] tier2_adj_buffer = new byte[read_size * 2]; // 2 byte shorts
	                // readFully throws EOFException if the file holds fewer values than
	                // number_of_records. The exception is caught below, and every bit not yet set
	                // stays clear, so those records fail the check.
	                tier2_adj_fileds.readFully(tier2_adj_buffer);
	                DataInputStream tier2_adj_stream  = new DataInputStream(new ByteArrayInputStream(tier2_adj_buffer));

	                for (int i = 0; i < read_size; i++) {
	                    short tier2_adj_property = tier2_adj_stream.readShort();
	        		    boolean value = true;
	        		    
	        		    // A code not named in these tests, such as 2 or another negative value,
	        		    // always leaves value true.
	        		    if (!settings[0] && (tier2_adj_property == 0)) value = false;
	        		    if (!settings[1] && (tier2_adj_property == 1)) value = false;
	        		    if (!settings[2] && (tier2_adj_property == -32768)) value = false;
	        		    
	                    tier2_adj_bit_set.set(index,value);
	                    index++;
	                }
	            } // end of file

	            tier2_adj_fileds.close(); // close the file

	        } catch (IOException e) { e.printStackTrace(); }
    	}
    }
    
    private void doSBLCheck(Sonde01GroupPanel panel) {
    	boolean[] settings = panel.getSurfaceBoundaryLayerSettings();
    	
        sbl_bit_set = new BitSet(number_of_records);
    	if (settings[0] && settings[1] && settings[2]) {
    		sbl_bit_set.clear();
    		sbl_bit_set.flip(0, number_of_records); // all items in good data file are valid
    	} else {
	        try {
	            DataInputStream sbl_fields = new DataInputStream(new FileInputStream(sbl_filename));

	            int read_size = 100; // number of sbl values to read at once
	            int index = 0; // value of next boolean value to use
	            
	            while (index < number_of_records) {
	                if ((index + read_size) > number_of_records) {
	                    read_size = number_of_records - index;  // in case less than read_size left over
	                }

	                byte[] sbl_buffer = new byte[read_size * 2]; // 2 byte shorts
	                sbl_fields.readFully(sbl_buffer);
	                DataInputStream sbl_stream  = new DataInputStream(new ByteArrayInputStream(sbl_buffer));

	                for (int i = 0; i < read_size; i++) {
	                    short sbl_property = sbl_stream.readShort();
	        		    boolean value = true;
	        		    
	        		    if (!settings[0] && (sbl_property == 0)) value = false;
	        		    if (!settings[1] && (sbl_property == 1)) value = false;
	        		    if (!settings[2] && (sbl_property == -32768)) value = false;
	        		    
	                    sbl_bit_set.set(index,value);
	                    index++;
	                }
	            } // end of file

	            sbl_fields.close(); // close the file

	        } catch (IOException e) { e.printStackTrace(); }
    	}
    }

    private void doTropopauseCheck(Sonde01GroupPanel panel) { // marks which observations pass the tropopause settings
    	boolean[] settings = panel.getTropopauseSettings();
    	float[] limits = panel.getTropopauseLimits();
    	
        tropopause_bit_set = new BitSet(number_of_records);
    	if (settings[0] && settings[1] && settings[2]) {
    		tropopause_bit_set.clear();
    		tropopause_bit_set.flip(0, number_of_records); // all items in good data file are valid
    	} else {
	        try {
	            DataInputStream tropo_pressure_fields = new DataInputStream(new FileInputStream(tropo_pressure_filename));

	            int read_size = 100; // number of tropo_pressure values to read at once
	            int index = 0; // value of next boolean value to use
	            
	            while (index < number_of_records) {
	                if ((index + read_size) > number_of_records) {
	                    read_size = number_of_records - index;  // in case less than read_size left over
	                }

	                byte[] tropo_pressure_fields_buffer = new byte[read_size * 4]; // 4 byte floats
	                tropo_pressure_fields.readFully(tropo_pressure_fields_buffer);
	                DataInputStream tropo_pressure_fields_stream  = new DataInputStream(new ByteArrayInputStream(tropo_pressure_fields_buffer));

	                for (int i = 0; i < read_size; i++) {
	            		boolean value = true;
	                    float tropo_pressure_value = tropo_pressure_fields_stream.readFloat();

	                    if (!settings[2] && (tropo_pressure_value == -32768.0f)) value = false;
	                    
	                    // The range tests run only when at least one of the two in-range and
	                    // out-of-range settings is off. A missing value of -32768 is governed by
	                    // settings[2] alone.
	                    if (!(settings[0] && settings[1])) {
		                    if (tropo_pressure_value != -32768.0f) { // ignore missing values
		                    	float first = limits[0];
		                    	float second = limits[1];
		                    	
			                    // A value inside the closed range [limits[1], limits[0]] is
			                    // rejected when settings[0] is off, and a value outside it is
			                    // rejected when settings[1] is off. With limits 300 and 100, 200
			                    // is inside and 350 is outside.
			                    if (!settings[0] && (tropo_pressure_value <= first) && (tropo_pressure_value >= second)) value = false;
			                    if (!settings[1] && ((tropo_pressure_value > first) ||  (tropo_pressure_value < second))) value = false;
		                    }
	                    }
	                    
	                    tropopause_bit_set.set(index,value);
	                    index++;
	                }
	            } // end of file

	            tropo_pressure_fields.close(); // close the file

	        } catch (IOException e) { e.printStackTrace(); }
    	}
    }

    private void doUTLSCheck(Sonde01GroupPanel panel) {
    	boolean[] settings = panel.getUTLSSettings();
    	
        utls_bit_set = new BitSet(number_of_records);
    	if (settings[0] && settings[1] && settings[2] && settings[3] && settings[4]) {
    		utls_bit_set.clear();
    		utls_bit_set.flip(0, number_of_records); // all items in good data file are valid
    	} else {
	        try {
	            DataInputStream utls_fields = new DataInputStream(new FileInputStream(utls_filename));

	            int read_size = 100; // number of utls values to read at once
	            int index = 0; // value of next boolean value to use
	            
	            while (index < number_of_records) {
	                if ((index + read_size) > number_of_records) {
	                    read_size = number_of_records - index;  // in case less than read_size left over
	                }

	                byte[] utls_buffer = new byte[read_size * 2]; // 2 byte shorts
	                utls_fields.readFully(utls_buffer);
	                DataInputStream utls_stream  = new DataInputStream(new ByteArrayInputStream(utls_buffer));

	                for (int i = 0; i < read_size; i++) {
	                    short utls_property = utls_stream.readShort();
	        		    boolean value = true;
	        		    
	        		    // A code of 3 or higher always falls under settings[3], and a negative
	        		    // code other than -32768 always passes.
	        		    if (!settings[0] && (utls_property == 0)) value = false;
	        		    if (!settings[1] && (utls_property == 1)) value = false;
	        		    if (!settings[2] && (utls_property == 2)) value = false;
	        		    if (!settings[3] && (utls_property >= 3)) value = false;
	        		    if (!settings[4] && (utls_property == -32768)) value = false;
	        		    
	                    utls_bit_set.set(index,value);
	                    index++;
	                }
	            } // end of file

	            utls_fields.close(); // close the file

	        } catch (IOException e) { e.printStackTrace(); }
    	}
    }

    private void doTPWCheck(Sonde01GroupPanel panel) {
    	boolean[] settings = panel.getTPWSettings();
    	
        tpw_bit_set = new BitSet(number_of_records);
    	if (settings[0] && settings[1] && settings[2] && settings[3] && settings[4] && settings[5]) {
    		tpw_bit_set.clear();
    		tpw_bit_set.flip(0, number_of_records); // all items in good data file are valid
    	} else {
	        try {
	            DataInputStream tpw_fields = new DataInputStream(new FileInputStream(tpw_flag_filename));

	            int read_size = 100; // number of tpw values to read at once
	            int index = 0; // value of next boolean value to use
	            
	            while (index < number_of_records) {
	                if ((index + read_size) > number_of_records) {
	                    read_size = number_of_records - index;  // in case less than read_size left over
	                }

	                byte[] tpw_buffer = new byte[read_size * 2]; // 2 byte shorts
	                tpw_fields.readFully(tpw_buffer);
	                DataInputStream tpw_stream  = new DataInputStream(new ByteArrayInputStream(tpw_buffer));

	                for (int i = 0; i < read_size; i++) {
	                    short tpw_property = tpw_stream.readShort();
	        		    boolean value = true;
	        		    
	                    if (!settings[0] && (tpw_property == 0)) value = false;
	                    if (!settings[1] && (tpw_property == 1)) value = false;
	                    if (!settings[2] && (tpw_property == 2)) value = false;
	                    if (!settings[3] && (tpw_property == 3)) value = false;
	                    if (!settings[4] && (tpw_property == 4)) value = false;
	                    // Code 5 and the missing code -32768 share settings[5], so each can only
	                    // be accepted or rejected together with the other.
	                    if (!settings[5] && ((tpw_property == 5) || (tpw_property == -32768))) value = false;
	        		    
	                    tpw_bit_set.set(index,value);
	                    index++;
	                }
	            } // end of file

	            tpw_fields.close(); // close the file

	        } catch (IOException e) { e.printStackTrace(); }
    	}
    }

    private void doNetworkCheck(Sonde01GroupPanel panel) {
    	boolean[] gcos_settings = panel.getGCOSSettings();
    	boolean[] suan_settings = panel.getSUANESettings();
    	
        network_bit_set = new BitSet(number_of_records);
        // The gcos and suan files are read in lockstep, one value from each per record. A record
        // passes only if both its gcos and its suan values pass.
        if (gcos_settings[0] && gcos_settings[1] && gcos_settings[2] && suan_settings[0] && suan_settings[1] && suan_settings[2]) {
    		network_bit_set.clear();
    		network_bit_set.flip(0, number_of_records); // all items in good data file are valid
        } else {
	        try {
	            DataInputStream gcos_fields = new DataInputStream(new FileInputStream(gcos_filename));
	            DataInputStream suan_fields = new DataInputStream(new FileInputStream(suan_filename));

	            int read_size = 100; // number of network values to read at once
	            int index = 0; // value of next boolean value to use
	            
	            while (index < number_of_records) {
	                if ((index + read_size) > number_of_records) {
	                    read_size = number_of_records - index;  // in case less than read_size left over
	                }

	                // Both buffers must be read before either is parsed so that the two files stay
	                // aligned on the same records.
	                byte[] gcos_buffer = new byte[read_size * 2]; // 2 byte shorts
	                gcos_fields.readFully(gcos_buffer);
	                DataInputStream gcos_stream  = new DataInputStream(new ByteArrayInputStream(gcos_buffer));
	                byte[] suan_buffer = new byte[read_size * 2]; // 2 byte shorts
	                suan_fields.readFully(suan_buffer);
	                DataInputStream suan_stream  = new DataInputStream(new ByteArrayInputStream(suan_buffer));

	                for (int i = 0; i < read_size; i++) {
	                    short gcos_property = gcos_stream.readShort();
	                    short suan_property = suan_stream.readShort();
	                    boolean value = true;

	                    if (!gcos_settings[0] && (gcos_property == 0)) value = false;
	                    if (!gcos_settings[1] && (gcos_property == 1)) value = false;
	                    if (!gcos_settings[2] && (gcos_property == -32768)) value = false;
	                    if (!suan_settings[0] && (suan_property == 0)) value = false;
	                    if (!suan_settings[1] && (suan_property == 1)) value = false;
	                    if (!suan_settings[2] && (suan_property == -32768)) value = false;

	                    network_bit_set.set(index,value);
	                    index++;
	                }
	            } // end of file

	            gcos_fields.close(); // close the file
	            suan_fields.close(); // close the file

	        } catch (IOException e) { e.printStackTrace(); }
    	}
    }
    
    private void doSondeIDCheck(Sonde01GroupPanel panel) {
    	Vector settings = panel.getSondeIDSettings();

        // This check has no all-accepted shortcut, so the file is always read. A record passes
        // only if its six-character ID is found in the settings vector.
        sonde_id_bit_set = new BitSet(number_of_records);
        try {
            DataInputStream sonde_id_fields = new DataInputStream(new FileInputStream(sonde_id_filename));

            int read_size = 100; // number of sonde_id values to read at once
            int index = 0; // value of next boolean value to use
            
            while (index < number_of_records) {
                if ((index + read_size) > number_of_records) {
                    read_size = number_of_records - index;  // in case less than read_size left over
                }

                // Each ID takes 12 bytes, so a full block of 100 IDs reads 1200 bytes.
                byte[] sonde_id_buffer = new byte[read_size * 12]; // 6 two-byte chars per value
                sonde_id_fields.readFully(sonde_id_buffer);
                DataInputStream sonde_id_stream  = new DataInputStream(new ByteArrayInputStream(sonde_id_buffer));

                for (int i = 0; i < read_size; i++) {
                	String sonde_id = "";
                	sonde_id = sonde_id + sonde_id_stream.readChar();
                	sonde_id = sonde_id + sonde_id_stream.readChar();
                	sonde_id = sonde_id + sonde_id_stream.readChar();
                	sonde_id = sonde_id + sonde_id_stream.readChar();
                	sonde_id = sonde_id + sonde_id_stream.readChar();
                	sonde_id = sonde_id + sonde_id_stream.readChar();
        		    boolean value = true;
        		    
        		    // contains compares with equals, so an entry in settings matches only a String
        		    // of exactly these six chars, including any padding chars stored in the file.
        		    if (!settings.contains(sonde_id)) value = false;
        		    
        		    sonde_id_bit_set.set(index,value);
                    index++;
                }
            } // end of file

            sonde_id_fields.close(); // close the file

        } catch (IOException e) { e.printStackTrace(); }
    }
    
    private void doInstrumentTypeCheck(Sonde01GroupPanel panel) {
    	boolean[] settings = panel.getInstrumentTypeSettings();

        instrument_type_bit_set = new BitSet(number_of_records);
        try {
            DataInputStream instrument_type_fields = new DataInputStream(new FileInputStream(instr_type_filename));

            int read_size = 100; // number of instrument_type values to read at once
            int index = 0; // value of next boolean value to use
            
            while (index < number_of_records) {
                if ((index + read_size) > number_of_records) {
                    read_size = number_of_records - index;  // in case less than read_size left over
                }

                byte[] instrument_type_buffer = new byte[read_size * 2]; // 2 bytes in a 2 byte short
                instrument_type_fields.readFully(instrument_type_buffer);
                DataInputStream instrument_type_stream  = new DataInputStream(new ByteArrayInputStream(instrument_type_buffer));

                for (int i = 0; i < read_size; i++) {
                    short instrument_type = instrument_type_stream.readShort();
        		    boolean value = true;
        		    
        		    // A negative code, including -32768, or a code past the end of settings always
        		    // fails, which keeps the array index in range.
        		    if ((instrument_type < 0) || (instrument_type >= settings.length)) {
        		        value = false;
        		    } else {
        			    if (!settings[instrument_type]) value = false;
        		    }
        		    
        		    instrument_type_bit_set.set(index,value);
                    index++;
                }
            } // end of file

            instrument_type_fields.close(); // close the file

        } catch (IOException e) { e.printStackTrace(); }
    }
    
    @Override
    public int getNumberOfUniqueSondes(BitSet in_data) {
    	// This value is returned unchanged when any read fails, so callers can tell a failure from
    	// a real count of 0.
    	int unique_sondes = -32768; // error code is max negative short

        try {
            Vector seen_before = new Vector(); // to keep track of which ones have been touched so far
            
            DataInputStream sonde_id_fields = new DataInputStream(new FileInputStream(sonde_id_filename));

            int read_size = 100; // number of sonde_id values to read at once
            int index = 0; // value of next boolean value to use
            
            while (index < number_of_records) {
                if ((index + read_size) > number_of_records) {
                    read_size = number_of_records - index;  // in case less than read_size left over
                }

                byte[] sonde_id_buffer = new byte[read_size * 12]; // 6 two-byte chars per value
                sonde_id_fields.readFully(sonde_id_buffer);
                DataInputStream sonde_id_stream  = new DataInputStream(new ByteArrayInputStream(sonde_id_buffer));

                for (int i = 0; i < read_size; i++) {
                	String sonde_id = "";
                	sonde_id = sonde_id + sonde_id_stream.readChar();
                	sonde_id = sonde_id + sonde_id_stream.readChar();
                	sonde_id = sonde_id + sonde_id_stream.readChar();
                	sonde_id = sonde_id + sonde_id_stream.readChar();
                	sonde_id = sonde_id + sonde_id_stream.readChar();
                	sonde_id = sonde_id + sonde_id_stream.readChar();
        		    // Only records whose bit is set in in_data are counted, and each distinct ID
        		    // is counted once.
        		    if (in_data.get(index)) {
        		    	if (!seen_before.contains(sonde_id)) { // only look at it if haven't encountered this one yet
        		    		seen_before.add(sonde_id);
        		    	}
        		    }
        		    index++;
                }
            } // end of file

            sonde_id_fields.close(); // close the file

            unique_sondes = seen_before.size();
        } catch (IOException e) { e.printStackTrace(); }

        return unique_sondes;
    }
    
    @Override
    public Vector getSondeInstrumentTypes() {
    	Vector sonde_instrument_types = new Vector();

        try {
            DataInputStream sonde_type_fields = new DataInputStream(new FileInputStream(sonde_type_filename));

            int read_size = 100; // number of sonde_type values to read at once
            int index = 0; // value of next boolean value to use
            
            while (index < number_of_records) {
                if ((index + read_size) > number_of_records) {
                    read_size = number_of_records - index;  // in case less than read_size left over
                }

                byte[] sonde_type_buffer = new byte[read_size * 2]; // 2 byte shorts
                sonde_type_fields.readFully(sonde_type_buffer);
                DataInputStream sonde_type_stream  = new DataInputStream(new ByteArrayInputStream(sonde_type_buffer));

                for (int i = 0; i < read_size; i++) {
                	// The error code -32768 is collected as a type like any other value when it
                	// appears.
                	short sonde_type = sonde_type_stream.readShort(); // sonde_type error code is max negative short
                	Integer sonde_type_integer = new Integer(sonde_type);

                	// Integer.equals compares by value, so each distinct type appears once, in the
                	// order first seen.
                	if (!sonde_instrument_types.contains(sonde_type_integer)) sonde_instrument_types.add(sonde_type_integer);

        		    index++;
                }
            } // end of file

            sonde_type_fields.close(); // close the file

        } catch (IOException e) { e.printStackTrace(); }
        // If a read fails, the types collected so far are returned.
        return sonde_instrument_types;
    }

    @Override
    public Vector getSondeStationIDs() {
    	Vector sonde_station_ids = new Vector();

    	try {
            DataInputStream sonde_id_fields = new DataInputStream(new FileInputStream(sonde_id_filename));

            int read_size = 100; // number of sonde id values to read at once
            int index = 0; // value of next boolean value to use
            
            while (index < number_of_records) {
                if ((index + read_size) > number_of_records) {
                    read_size = number_of_records - index;  // in case less than read_size left over
                }

                byte[] sonde_id_buffer = new byte[read_size * 12]; // 6 two-byte chars per value
                sonde_id_fields.readFully(sonde_id_buffer);
                DataInputStream sonde_id_stream  = new DataInputStream(new ByteArrayInputStream(sonde_id_buffer));

                for (int i = 0; i < read_size; i++) {
                	String sonde_id = "";
                	sonde_id = sonde_id + sonde_id_stream.readChar();
                	sonde_id = sonde_id + sonde_id_stream.readChar();
                	sonde_id = sonde_id + sonde_id_stream.readChar();
                	sonde_id = sonde_id + sonde_id_stream.readChar();
                	sonde_id = sonde_id + sonde_id_stream.readChar();
                	sonde_id = sonde_id + sonde_id_stream.readChar();
            		// Unlike getNumberOfUniqueSondes, this collects IDs from every record with no
            		// filter, keeping first-seen order.
            		if (!sonde_station_ids.contains(sonde_id)) sonde_station_ids.add(sonde_id);
        		    index++;
                }
            } // end of file

            sonde_id_fields.close(); // close the file

        } catch (IOException e) { e.printStackTrace(); }
        return sonde_station_ids;
    }

    // ************************************
    // to decide which ones to use for automatic vstat
    // ************************************
    @Override
    public BitSet decideWhichToUseForAutoVstat(int num_levels, boolean user_wants_rawinsondes, boolean user_wants_dropsondes, boolean user_wants_auto_good, boolean user_wants_auto_bad) {
    	BitSet good_one = new BitSet(number_of_records);

    	good_one.clear();
    	// Every record starts as usable, and the loop below only ever clears bits.
    	good_one.flip(0, number_of_records); // assume it is good unless proven otherwise
    	// When both good and bad terrain are wanted, nothing is cleared and the terrain file is
    	// not opened. When neither is wanted, every bit ends up clear.
    	if (!(user_wants_auto_good && user_wants_auto_bad)) { // have to check a certain way then
            try {

                DataInputStream terrain_flag_fields = new DataInputStream(new FileInputStream(terrain_filename));

                int read_size = 100; // number of info values to read at once
                int index = 0; // value of next boolean value to use

                while (index < number_of_records) {
                	
                    if ((index + read_size) > number_of_records) {
                        read_size = number_of_records - index;  // in case less than read_size left over
                    }

                    byte[] terrain_flag_fields_buffer = new byte[read_size * 2]; // 2 byte shorts
                    terrain_flag_fields.readFully(terrain_flag_fields_buffer);
                    DataInputStream terrain_flag_fields_stream  = new DataInputStream(new ByteArrayInputStream(terrain_flag_fields_buffer));

                    for (int i = 0; i < read_size; i++) {
                    	boolean is_good = false;
                    	short terrain_flag = terrain_flag_fields_stream.readShort();
                    	
	                    // Only terrain flags 0, 3 and 4 count as good, and any other value counts
	                    // as bad.
	                    if ((terrain_flag == 0) || (terrain_flag == 3) || (terrain_flag == 4)) is_good = true;
                        
	                    if (is_good && (!user_wants_auto_good)) good_one.set(index, false);
	                    if (!is_good && (!user_wants_auto_bad)) good_one.set(index, false);
                    	
                        index++;
                    } // end of one block of data
                } // end of all data
                terrain_flag_fields.close(); // close the file

            } catch (IOException e) { e.printStackTrace(); }
    	} // end of if can't go with straight clear
    	
    	return good_one;
    }

    @Override
    public void addDataBuffer(DataInputStream data_file, boolean do_byte_swap) {
        // A group always holds exactly 3000 shorts, read in file order.
        buffer = new short[3000];

        for (int i = 0; i < buffer.length; i++) {
        	try {
            	// If a read fails, this entry keeps the array default of 0 and the loop goes on
            	// with the next entry.
            	buffer[i] = data_file.readShort();
            } catch (IOException e) { e.printStackTrace(); }

            if (do_byte_swap) {
            	buffer[i] = EdgeUtils.shortByteSwap(buffer[i]);
            }
        }

        if (buffer.length == 2000) buffer = convertToLatestFormat(data_group_type, buffer);

        contains_data = false; // to tell if there is any data in this group -- if not can throw out
        // The loop stops at the first entry that is not -32768, so contains_data is false only
        // when all 3000 entries carry the error code.
        for (int i = 0; (!contains_data) && (i < buffer.length); i++) {
        	if (buffer[i] != -32768) {
        		contains_data = true; // if all data is error code, then this group is useless
        	}
        }

        // The merge reads missing-value flags out of buffer, so it must run after the buffer has
        // been filled.
        mergeStandardAndSignificantArrays();
    }

    /** merges the standard press and the significant press into one array
     *  the array remembers if a pressure is std or sig
     */
    private void mergeStandardAndSignificantArrays() {
    	// Standard pressures come from PressureLevels and significant ones from getSigPressures,
    	// and both use -32768 to mark an empty slot.
    	PressureLevels pressure_levels = new PressureLevels();
    	float[] temp_std        = pressure_levels.getStdPressures();

    	float[] temp_sig        = getSigPressures();

    	// find out how many entries there will be in the pressure array
    	int num_entries = 0;
    	// Counts the non-missing entries in the first 18 standard and first 100 significant
    	// values, so the merged arrays have exactly one slot per real pressure. The source arrays
    	// must hold at least 18 and 100 values.
    	for (int i = 0; i < 18;           i++)
    		if (temp_std[i] != -32768f) num_entries++; // add one to count for every entry that isn't a missing error code
    	for (int i = 0; i < 100; i++) {
    		if (temp_sig[i] != -32768f) num_entries++; // add one to count for every entry that isn't a missing error code
    	}

    	merged_pressures              = new float[num_entries];
    	Arrays.fill(merged_pressures, -32768f);
    	merged_is_sig_level           = new boolean[num_entries];
    	Arrays.fill(merged_is_sig_level, true);
    	merged_missing_flag_set       = new boolean[num_entries];
    	Arrays.fill(merged_missing_flag_set, false);
    	merged_indices				  = new int[num_entries];
    	Arrays.fill(merged_indices, 0);

    	// Starts at -1 because each branch increments before writing, so the first entry lands at
    	// 0.
    	int index = -1; // index of the last filled merged entry
    	int std_index = 18 - 1; // sorted big to small
    	int sig_index = 100       - 1; // sorted big to small

    	// Both source arrays run from large to small pressure, so walking each from its last index
    	// upward yields the smallest remaining value first and the merged array comes out in
    	// ascending pressure. For example, std values ending 100, 70 and sig values ending 85
    	// merge as 70, 85, 100.
    	while ((std_index >= 0) || (sig_index >= 0)) {
    		// throw out leading error codes
    		while ((std_index >= 0) && (temp_std[std_index] == -32768f)) std_index--;
    		while ((sig_index >= 0) && (temp_sig[sig_index] == -32768f)) sig_index--;

    		float next_std = -32768f;
    		if (std_index >= 0) next_std = temp_std[std_index];

    		float next_sig = -32768f;
    		if (sig_index >= 0) next_sig = temp_sig[sig_index];

    		boolean use_std = false;
    		// decide which is smaller -- the only thing it can't be is no value in both
    		if (next_std == -32768f && next_sig != -32768f) use_std = false;
    		else if (next_std != -32768f && next_sig == -32768f) use_std = true;
    		else if (next_std < next_sig) use_std = true;

    		if (use_std) {
    			index++;
    			merged_pressures[index]   = next_std;
    	    	merged_is_sig_level[index]     = false;
    	    	merged_indices[index] = std_index;
    	        // The standard-level missing flags start at buffer offset 482, one short per
    	        // level. For example, std_index 17 reads buffer[499].
    	        if (buffer[482 + std_index] == 1)  { // standard level missing value flag
    			    merged_missing_flag_set[index] = true;
    		    } else {
    			    merged_missing_flag_set[index] = false;
    		    }
    	    	std_index--;
    	    } else {
    			index++;
    			merged_pressures[index]   = next_sig;
    	    	merged_is_sig_level[index]     = true;
    	    	merged_indices[index] = sig_index;
    	        // The significant-level missing flags start at buffer offset 2337. For example,
    	        // sig_index 99 reads buffer[2436].
    	        if (buffer[2337 + sig_index] == 1)  { // significant level missing value flag
    			    merged_missing_flag_set[index] = true;
    		    } else {
    			    merged_missing_flag_set[index] = false;
    		    }
    	    	sig_index--;
    	    }
    	} // end of all pressures
    }

    @Override
    public boolean containsData() {return contains_data;}
    
    @Override
    public void setIsBaselineGroup(boolean in_is_baseline_group) {
        is_baseline_group = in_is_baseline_group;
    }

    private boolean usesNewPressureLevels() {
    	boolean uses_new_pressure = false;
		// Needs buffer to have been filled by addDataBuffer first, or this throws
		// NullPointerException.
		if (buffer[10] == 1) uses_new_pressure = true; // new pressure levels flag
		return uses_new_pressure;
    }

    @Override
    public int getGroupType() {
    	return data_group_type;
    }
    
    @Override
    public String getGroupDescription() {return "SONDE";}
    @Override
    public String getExtraGroupInfo() {return " (" + getInstrumentType() + ")";}
}
