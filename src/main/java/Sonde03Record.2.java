import java.io.DataInputStream;
import java.io.Externalizable;
import java.util.Arrays;
import java.util.Vector;

/**
 * Holds up to 100 merged soundings in parallel per-field arrays, all indexed by buffer_index, so
 * every array must have room for at least 100 entries.
 */
public class Sonde03Record extends SondeGroup 
											implements Externalizable {
	
	/** Buffer holding the contents of a single merged sounding report */
	private short[] buffer;
	/** Tracks the current reports as they are added to each field array */
	private int buffer_index;
	/** Flag denoting whether or not the current entry contains any data (1 or 0) */
	private short[] contains_data_buffer;
	/** YYYYMMDD for each merged sounding */
	private int[] date_buffer;
	/** HHMM for each merged sounding */
	private int[] time_buffer;
	/** Latitude for each merged sounding, in decimal degrees */
	private float[] lat_buffer;
	/** Longitude for each merged sounding, in decimal degrees */
	private float[] lon_buffer;
	/** Instrument type (short form) */
	private short[] instr_type_buffer;
	/** Encoded time group (1 = 21Z-03, 2 = 03-09Z, 3 = 09-15Z, 4 = 15-21Z) */
	private short[] time_flag_buffer;
	/** Encoded terrain flag (5 for instrument types 96 and 31) */
	private short[] terrain_buffer;
	/** Encoded day/night flag */
	private short[] daynight_buffer;
	/** Encoded Special Upper Air Network flag (1 = yes, 0 = no) */
	private short[] suan_buffer;
	/** Encoded GCOS Reference Network flag */
	private short[] gcos_buffer;
	/** Encoded cloud amount flag */
	private short[] cloud_amount_buffer;
	/** Encoded vertical extent of reports */
	private short[] vert_extent_buffer;
	/** Encoded flag for superadiabatic lapse rates */
	private short[] superad_buffer;
	/** Flag denoting use of "Environmental Dew Point" procedure */
	private short[] dewpoint_buffer;
	/** Encoded flag for climatological limit checks */
	private short[] climate_limit_buffer;
	/** Encoded flag for supersaturation checks (0 or 1, otherwise missing) */
	private short[] supersat_buffer;
	/** Flag denoting use of "Moisture-screen" procedure */
	private short[] moisture_screen_buffer;
	/** Flag denoting use of Tier 2 adjustment */
	private short[] tier2_adj_buffer;
	/** Flag denoting use of Stratospheric Background Lapse rate method */
	private short[] sbl_buffer;
	/** Flag denoting use of UltraHigh Level Sensor */
	private short[] utls_buffer;
	/** Encoded flag denoting use of NCEP quality control */
	private short[] ncep_qc_buffer;
	/** Encoded flag denoting NCEP radiation correction */
	private short[] ncep_radcor_buffer;
	/** Encoded flag denoting field radiation correction (0 = none applied,
	1, 2 or 3 depending on the correction code) */
	private short[] field_radcor_buffer;
	/** Encoded sonde type flag (1 for instrument types 96 and 31, otherwise 0) */
	private short[] sonde_type_buffer;
	/** Encoded precipitable water flag (reported code minus one) */
	private short[] tpw_flag_buffer;
	/** Encoded subjective inversion flag (0 = no inversion, 1 = inversion) */
	private short[] inversion_buffer;
	/** Encoded surface temperature inversion flag (0 = not surface based, 1 = surface based) */
	private short[] surf_inv_buffer;
	/** Depth of surface based inversion */
	private float[] inv_depth_buffer;
	/** Pressure at highest sounding level */
	private float[] high_pressure_buffer;
	/** Pressure at tropopause */
	private float[] tropo_pressure_buffer;
	/** Number of temperature reporting levels */
	private short[] num_temp_levels_buffer;
	/** Number of dew-point reporting levels */
	private short[] num_dwpt_levels_buffer;
	/** Sonde ID */
	private String[] sonde_id_buffer;
	/** Drift flag (1 = constant, 0 = varied) */
	private short[] drift_flag_buffer;
	/** Drift data organized as follows - <BR>
	element 0 = number of merged levels <BR>
	element 5+N = latitudes of merged sounding <BR>
	element 123+N = longitudes of merged sounding <BR>
	359 elements per sounding. */
	private float[][] drift_buffer;
	/** Vector of the Sonde IDs in file */
	private Vector sonde_ids_in_file;
	/** Flags for all possible instrument types found in file */
	private boolean[] instrument_types_in_file;

	/**
   * Extract individual sounding reports from the file. There is a two step
   * process here. The first step takes in up to 100 reports, and places them
   * into buffers. The second step writes out these buffers, then empties
   * them for the next 100 reports.
   * 
   * @param dis DataInputStream of sounding records
   * @param endian_swap Flag to determine endian
	 */
	@Override
	public void extractData(DataInputStream dis, 
						boolean endian_swap) 
	{
		
			// Buffer for one sounding report
		buffer = new short[3250];
		
		
		// Extract a single sounding from the data file
		for (int i=0; i<buffer.length; i++) {
			try {
				buffer[i] = dis.readShort();
				
			} catch (Exception ioe) { ioe.printStackTrace(); }
			// The swap runs after each read, so every element is in host order before any field is
			// decoded.
			if (endian_swap) buffer[i] = EdgeUtils.shortByteSwap(buffer[i]);
		}
		
		// Check if there is any data in the buffer
		boolean data_check = false;
		for (int i=0; data_check == false && i<buffer.length; 
													i++) {
			// The scan stops at the first value that is not -32768.
			if (buffer[i] != -32768) data_check = true;
		}
		
		if (data_check == false) {
			
			// A report whose 3250 values are all the missing value -32768 still uses a slot, but
			// nothing is written to it, so that slot keeps whatever it already held.
			++buffer_index;
			
		} else {
		
			// Merge the standard and significant level data sections into a single block,
			// add these to individual array buffers, increase the counter, and if it is
			// at 100, then write out the current buffers, and reset everything
			// to missing values
		
			mergeStandardAndSignificantArrays();
			
			// Only slots filled from a report get 1; slots skipped for being empty keep their
			// previous value.
			contains_data_buffer[buffer_index] = (short)1;
			
			// Packs three elements into YYYYMMDD, e.g. 1998, 7, 4 gives 19980704.
			date_buffer[buffer_index] =  (buffer[35] * 10000) + 
												(buffer[36] * 100) + 
												buffer[37];
			time_buffer[buffer_index] = (buffer[38] * 100);
			// Latitude and longitude are stored in 1/128 degree, e.g. 5120 gives 40.0.
			lat_buffer[buffer_index] = ((float)buffer[39] / (float)128);
			lon_buffer[buffer_index] = ((float)buffer[40] / (float)128);
			
			instr_type_buffer[buffer_index] = (short)getInstrumentType();
			// The instrument type is used as an array index, so getInstrumentType must return a
			// value from 0 to instrument_types_in_file.length - 1.
			instrument_types_in_file[instr_type_buffer[buffer_index]] = true;
			
			// calculate the time flag values
			if (buffer[38] != -32768) {
				// If CHT falls outside 0 to 24, the time flag is not set for this slot.
				int CHT = buffer[38] / 100;
				if (CHT >= 21 && CHT <= 24) {
					time_flag_buffer[buffer_index] = 1;
				} else if (CHT >= 0 && CHT < 3) {
					time_flag_buffer[buffer_index] = 1;
				} else if (CHT >= 3 && CHT < 9) {
					time_flag_buffer[buffer_index] = 2;
				} else if (CHT >= 9 && CHT < 15) {
					time_flag_buffer[buffer_index] = 3;
				} else if (CHT >= 15 && CHT < 21) {
					time_flag_buffer[buffer_index] = 4;
				}
			}
			
			terrain_buffer[buffer_index] = buffer[44];
			if (instr_type_buffer[buffer_index] == 96 || 
				instr_type_buffer[buffer_index] == 31)
			{
				// Types 96 and 31 always get terrain 5, whatever element 44 holds.
				terrain_buffer[buffer_index] = (short)5;
			}

			daynight_buffer[buffer_index] = buffer[2755];
			gcos_buffer[buffer_index] = buffer[160];
			cloud_amount_buffer[buffer_index] = buffer[2744];
			
			// set when element 159 is 1
			boolean sumoawqmo_flag = false;
			if (buffer[159] == 1) sumoawqmo_flag = true;
			
			// set when the terrain element is 4
			boolean cmdp1_flag = false;
			// This tests the raw element 44, not the terrain value that may have been replaced by
			// 5.
			if (buffer[44] == 4) cmdp1_flag = true;
			
			// set for instrument types 96 and 31
			boolean emmsx_flag = false;
			if (instr_type_buffer[buffer_index] == 96 || 
				instr_type_buffer[buffer_index] == 31) {
				emmsx_flag = true;
			}
			
			// SUAN is 1 when any of the three conditions holds, and 0 only when none does.
			if (sumoawqmo_flag == false && cmdp1_flag == false && emmsx_flag == false) {
				suan_buffer[buffer_index] = (short)0;
			} else {
				suan_buffer[buffer_index] = (short)1;
			}
			
			vert_extent_buffer[buffer_index] = buffer[48];
			superad_buffer[buffer_index] = buffer[50];
			
			dewpoint_buffer[buffer_index] = buffer[67];
			
			climate_limit_buffer[buffer_index] = buffer[183];
			
			// When element 184 is missing, the slot is not written at all.
			if (buffer[184] != -32768) {
				short SSAIRS = buffer[184];
				// Any value other than 0 or 1 is stored as missing.
				if (SSAIRS != 0 && SSAIRS != 1) {
					SSAIRS = (short)-32768;
				}
				supersat_buffer[buffer_index] = SSAIRS;
			}
			
			moisture_screen_buffer[buffer_index] = buffer[69];
			tier2_adj_buffer[buffer_index] = buffer[70];
			sbl_buffer[buffer_index] = buffer[57];
			utls_buffer[buffer_index] = buffer[65];
			ncep_qc_buffer[buffer_index] = buffer[188];
			ncep_radcor_buffer[buffer_index] = buffer[11];
			
			// 2747:
			// 0 = 0
			// 1 = 1
			// 2 = 1
			// 3 = 2
			// 4 = 1
			// 5 = 2
			// 6 = 1
			// 7 = 2
			// other = 3
			
			if (buffer[2747] == 0) {
				// The mapping follows the table above; anything outside 0 to 7, including the
				// missing value, becomes 3.
				field_radcor_buffer[buffer_index] = 0;
			} else if (buffer[2747] == 1 || buffer[2747] == 2 || 
					buffer[2747] == 4 || buffer[2747] == 6) {
				field_radcor_buffer[buffer_index] = 1;
			} else if (buffer[2747] == 3 || buffer[2747] == 5 || buffer[2747] == 7) {
				field_radcor_buffer[buffer_index] = 2;
			} else {
				field_radcor_buffer[buffer_index] = 3;
			}
			
			sonde_type_buffer[buffer_index] = 0;
			if (instr_type_buffer[buffer_index] == 96 || 
				instr_type_buffer[buffer_index] == 31) {
				sonde_type_buffer[buffer_index] = 1;
			}
			
			// 52:
			// 0 = -1
			// 1 = 0
			// 2 = 1
			// 3 = 2
			// 4 = 3
			// 5 = 4
			// 6 = 5
			// 7 = 6
			
			tpw_flag_buffer[buffer_index] = (short)(buffer[52]-1);
			inversion_buffer[buffer_index] = buffer[51];
			// Values above 1 are clamped to 1 (inversion present), while zero and negative values
			// are kept as they are.
			if (inversion_buffer[buffer_index] > 1) {
				inversion_buffer[buffer_index] = 1;
			}
			surf_inv_buffer[buffer_index] = buffer[66];
			// Unlike the inversion flag, values above 1 become 0 (not surface based).
			if (surf_inv_buffer[buffer_index] > 1) {
				surf_inv_buffer[buffer_index] = 0;
			}
			if (buffer[55] != -32768) {
				// The depth is stored in tenths, e.g. 125 gives 12.5; a missing value leaves the
				// slot untouched.
				inv_depth_buffer[buffer_index] = ((float)buffer[55] / (float)10);
			}
			
			high_pressure_buffer[buffer_index] = calculateHighestPressure();
			
			num_temp_levels_buffer[buffer_index] = 0;
			float[] temperatures = getMergedTemperatures(false);
			for (int j=0; j<temperatures.length; j++) {
				// Only levels with a temperature count. A level holding -32768.0 is not counted.
				if (temperatures[j] != -32768.0F) {
					++num_temp_levels_buffer[buffer_index];
				}
			}
			
			num_dwpt_levels_buffer[buffer_index] = 0;
			float[] dewpoints = getMergedDewpointTemperatures(false);
			for (int j=0; j<dewpoints.length; j++) {
				if (dewpoints[j] != -32768.0F) {
					++num_dwpt_levels_buffer[buffer_index];
				}
			}
			
			if (buffer[2705] != -32768) {
				// Tropopause pressure is stored in tenths, e.g. 2500 gives 250.0.
				tropo_pressure_buffer[buffer_index] = ((float)buffer[2705] / (float)10);
			}
			
			sonde_id_buffer[buffer_index] = getSondeID();
			// The list keeps IDs in first-seen order with no duplicates, compared with equals.
			if (sonde_ids_in_file.contains(sonde_id_buffer[buffer_index]) == false) {
				sonde_ids_in_file.add(sonde_id_buffer[buffer_index]);
			}
		
			float[] dparray = getDriftPositions();
			
			// assign constant flag
			int num_drift = (int)dparray[0];
			float first_lat = dparray[5];
			float first_lon = dparray[123];
			boolean drifts_differ = false;
			for (int i=1; i<num_drift; i++) {
				if (dparray[i+5] != first_lat ||
						dparray[i+123] != first_lon) {
							drifts_differ = true;
				}
			}
			drift_flag_buffer[buffer_index] = 0;
			if (drifts_differ == false) drift_flag_buffer[buffer_index] = 1;
			
			// The drift array must hold at least 359 elements.
			for (int i=0; i<359; i++) {
				drift_buffer[buffer_index][i] = (float)dparray[i];
			}
			
			++buffer_index;
		}
		
		// After every 100 sounding reports, write the buffers out,
		// reset the arrays to missing, then continue on
		
		if (buffer_index >= 100) {
			
			// write out the arrays
			writeExtractedData();
			
			// reset the values
			Arrays.fill(contains_data_buffer, (short)-32768);
			Arrays.fill(date_buffer, -32768);
			Arrays.fill(time_buffer, -32768);
			Arrays.fill(lat_buffer, -32768.0F);
			Arrays.fill(lon_buffer, -32768.0F);
			Arrays.fill(instr_type_buffer, (short)-32768);
			Arrays.fill(time_flag_buffer, (short)-32768);
			Arrays.fill(terrain_buffer, (short)-32768);
			Arrays.fill(daynight_buffer, (short)-32768);
			Arrays.fill(suan_buffer, (short)-32768);
			Arrays.fill(gcos_buffer, (short)-32768);
			Arrays.fill(cloud_amount_buffer, (short)-32768);
			Arrays.fill(vert_extent_buffer, (short)-32768);
			Arrays.fill(superad_buffer, (short)-32768);
			Arrays.fill(dewpoint_buffer, (short)-32768);
			Arrays.fill(climate_limit_buffer, (short)-32768);
			Arrays.fill(supersat_buffer, (short)-32768);
			Arrays.fill(moisture_screen_buffer, (short)-32768);
			Arrays.fill(tier2_adj_buffer, (short)-32768);
			Arrays.fill(sbl_buffer, (short)-32768);
			Arrays.fill(utls_buffer, (short)-32768);
			Arrays.fill(ncep_qc_buffer, (short)-32768);
			Arrays.fill(ncep_radcor_buffer, (short)-32768);
			Arrays.fill(field_radcor_buffer, (short)-32768);
			Arrays.fill(sonde_type_buffer, (short)-32768);
			Arrays.fill(tpw_flag_buffer, (short)-32768);
			Arrays.fill(inversion_buffer, (short)-32768);
			Arrays.fill(surf_inv_buffer, (short)-32768);
			Arrays.fill(inv_depth_buffer, -32768.0F);
			Arrays.fill(high_pressure_buffer, -32768.0F);
			Arrays.fill(num_temp_levels_buffer, (short)-32768);
			Arrays.fill(num_dwpt_levels_buffer, (short)-32768);
			Arrays.fill(tropo_pressure_buffer, -32768.0F);
			Arrays.fill(drift_flag_buffer, (short)-32768);
			
			// The sonde ID and drift rows are reset by hand because Arrays.fill covers only one
			// dimension, and the string arrays are not filled above.
			for (int i=0; i<100; i++) {
				sonde_id_buffer[i] = "";
				for (int j=0; j<359; j++) {
					drift_buffer[i][j] = -32768.0F;
				}
			}
		}
		
	}
	

}
