import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.Externalizable;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.BitSet;
import java.util.Vector;

/**
 * Selects sonde records by user filters. Each variable lives in its own binary file holding
 * number_of_records fixed-size big-endian values in record order. Each check fills one BitSet in
 * which bit i is true when record i passes that filter, and every check rebuilds its set from
 * scratch.
 */
public class Sonde05Record extends SondeGroup implements Externalizable {

	// Variables file names
	private String instr_type_filename;
	private String suan_filename;
	private String gcos_filename;
	private String product_status_filename;
	private String moisture_screen_filename;
	private String tier2_adj_filename;
	private String sbl_filename;
	private String utls_filename;
	private String tpw_flag_filename;
	private String high_pressure_filename;
	private String num_temp_levels_filename;
	private String num_dwpt_levels_filename;
	private String tropo_pressure_filename;
	private String sonde_id_filename;

	// Number of records in each variable file.
	private int number_of_records;

	// Bit sets of the records that match the user parameters, one per variable.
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
	 * Settings 0-4 cover flag 0, 1, 2, 3 and above, and missing. An option switched off rejects
	 * records with that flag.
	 */
	private void doMoistureScreenCheck(Sonde05GroupPanel sondeGroupUserInputPanel) {

		boolean [] water_settings = sondeGroupUserInputPanel.getWaterSettings();
		moisture_screen_bit_set = new BitSet(number_of_records); // initialised to zero.

		if (water_settings[0] && water_settings[1] && water_settings[2] &&
			water_settings[3] && water_settings[4]) // accept all records.
		{
			// On the accept-all path the file is never opened. flip over [0, number_of_records)
			// sets exactly one bit per record and leaves later bits clear.
			moisture_screen_bit_set.clear(); // set to 0.
			moisture_screen_bit_set.flip(0, number_of_records); // set all to 1.
		}
		else  // Have to read file :-(
		{
			short short_int;
			try {
				// If the file cannot be opened, the catch below leaves every bit false and all
				// records are rejected. With zero records the loop never runs, but the file is
				// still opened.
				DataInputStream in =new DataInputStream(new FileInputStream(moisture_screen_filename));
				int done = 0;
				// For example, 250 records are read as blocks of 100, 100 and 50, that is 200, 200
				// and 100 bytes of 16-bit values.
				while (done < number_of_records) // read blocks of 100 records at a time.
				{
					int number_of_recs_to_read = 100;
					if (done + 100 > number_of_records)
						number_of_recs_to_read = number_of_records - done;

					byte [] barray = new byte[2*number_of_recs_to_read];
					// readFully throws EOFException when the file holds fewer than 2 bytes per
					// record. Records not yet reached keep their false bit and are rejected.
					in.readFully(barray);// Read from file.
					DataInputStream word16in = new DataInputStream(new ByteArrayInputStream(barray));
					for (int loop = 0; loop < number_of_recs_to_read; loop++)
					{
						// Big-endian signed 16-bit value, where -32768 marks missing.
						short_int = word16in.readShort();
						boolean acceptable = true;
						if (! water_settings[0])  // do not accept good
							if (short_int == 0) acceptable = false;
						if (! water_settings[1])  // do not accept adjusted
							if (short_int == 1) acceptable = false;
						if (! water_settings[2])  // do not accept flag 2
							if (short_int == 2) acceptable = false;
						if (! water_settings[3])  // do not accept degenerate
							if (short_int >= 3) acceptable = false;
						if (! water_settings[4])  // do not accept missing
							if (short_int == -32768) acceptable = false;
						// Writes both outcomes, so each bit reflects only this record.
						moisture_screen_bit_set.set(done,acceptable);
						done++;
					}
				}
				in.close();
			}
			catch(IOException ioe)
			{
				ioe.printStackTrace();
			}
		}
	}

	/**
	 * Settings 0-2 cover flag 0, flag 1 and missing. Any other code is always accepted.
	 */
	private void doTier2AdjCheck(Sonde05GroupPanel sondeGroupUserInputPanel) {

		boolean [] tier2_adj_settings = sondeGroupUserInputPanel.getTier2AdjustmentSettings();
		tier2_adj_bit_set = new BitSet(number_of_records); // initialised to zero.

		if (tier2_adj_settings[0] && tier2_adj_settings[1] && 
			tier2_adj_settings[2]) // accept all records.
		{
			tier2_adj_bit_set.clear(); // set to 0.
			tier2_adj_bit_set.flip(0, number_of_records); // set all to 1.
		}
		else  // Have to read file :-(
		{
			short short_int;
			try {
				DataInputStream in =new DataInputStream(new FileInputStream(tier2_adj_filename));
				int done = 0;
				while (done < number_of_records) // read blocks of 100 records at a time.
				{
					int number_of_recs_to_read = 100;
					if (done + 100 > number_of_records)
						number_of_recs_to_read = number_of_records - done;
					byte [] barray = new byte[2*number_of_recs_to_read];
					in.readFully(barray);// Read from file.
					DataInputStream word16in = new DataInputStream(new ByteArrayInputStream(barray));
					for (int loop = 0; loop < number_of_recs_to_read; loop++)
					{
						short_int = word16in.readShort();
						boolean acceptable = true;
						if (! tier2_adj_settings[0])  // do not accept unadjusted
							if (short_int == 0) acceptable = false;
						if (! tier2_adj_settings[1])  // do not accept adjusted
							if (short_int == 1) acceptable = false;
						if (! tier2_adj_settings[2])  // do not accept missing
							if (short_int == -32768) acceptable = false;
						tier2_adj_bit_set.set(done,acceptable);
						done++;
					}
				}
				in.close();
			}
			catch(IOException ioe)
			{
				ioe.printStackTrace();
			}
		}
	}

	/**
	 * Same layout as the tier 2 check: flag 0, flag 1, missing.
	 */
	private void doSBLCheck(Sonde05GroupPanel sondeGroupUserInputPanel) {

		boolean [] sbl_settings = sondeGroupUserInputPanel.getSurfaceBoundaryLayerSettings();
		sbl_bit_set = new BitSet(number_of_records); // initialised to zero.

		if (sbl_settings[0] && sbl_settings[1] && 
			sbl_settings[2]) // accept all records.
		{
			sbl_bit_set.clear(); // set to 0.
			sbl_bit_set.flip(0, number_of_records); // set all to 1.
		}
		else  // Have to read file :-(
		{
			short short_int;
			try {
				DataInputStream in =new DataInputStream(new FileInputStream(sbl_filename));
				int done = 0;
				while (done < number_of_records) // read blocks of 100 records at a time.
				{
					int number_of_recs_to_read = 100;
					if (done + 100 > number_of_records)
						number_of_recs_to_read = number_of_records - done;
					byte [] barray = new byte[2*number_of_recs_to_read];
					in.readFully(barray);// Read from file.
					DataInputStream word16in = new DataInputStream(new ByteArrayInputStream(barray));
					for (int loop = 0; loop < number_of_recs_to_read; loop++)
					{
						short_int = word16in.readShort();
						boolean acceptable = true;
						if (! sbl_settings[0])  // do not accept flag 0
							if (short_int == 0) acceptable = false;
						if (! sbl_settings[1])  // do not accept flag 1
							if (short_int == 1) acceptable = false;
						if (! sbl_settings[2])  // do not accept missing
							if (short_int == -32768) acceptable = false;
						sbl_bit_set.set(done,acceptable);
						done++;
					}
				}
				in.close();
			}
			catch(IOException ioe)
			{
				ioe.printStackTrace();
			}
		}
	}

	/**
	 * Setting 0 governs values under the limit and setting 1 values over it.
	 */
	private void doHighPressureCheck(Sonde05GroupPanel sondeGroupUserInputPanel) {

		boolean [] h_p_settings = sondeGroupUserInputPanel.getHighestPressureSettings();
		float highest_pressure = sondeGroupUserInputPanel.getHighestPressure();

		high_pressure_bit_set = new BitSet(number_of_records); // initialised to zero.

		if (h_p_settings[0] && h_p_settings[1]) // accept all records.
		{
			high_pressure_bit_set.clear(); // set to 0.
			high_pressure_bit_set.flip(0, number_of_records); // set all to 1.
		}
		else  // Have to read file :-(
		{
			try {
				DataInputStream in =new DataInputStream(new FileInputStream(high_pressure_filename));
				int done = 0;
				while (done < number_of_records) // read blocks of 100 records at a time.
				{
					int number_of_recs_to_read = 100;
					if (done + 100 > number_of_records)
						number_of_recs_to_read = number_of_records - done;
					// Each pressure is a 4-byte big-endian IEEE float, so a full block is 400
					// bytes.
					byte [] barray = new byte[4*number_of_recs_to_read];
					in.readFully(barray);// Read from file.
					DataInputStream word32in = new DataInputStream(new ByteArrayInputStream(barray));
					for (int loop = 0; loop < number_of_recs_to_read; loop++)
					{
						float float_value;
						float_value = word32in.readFloat();
						boolean acceptable = true;
						// Values equal to the limit pass either test, so with both options off
						// only exact matches pass. -32768 gets no special case and is compared
						// like any other value. NaN fails both comparisons and always passes.
						if (! h_p_settings[0])  // do not accept values under limit
							if (float_value < highest_pressure) acceptable = false;
						if (! h_p_settings[1])  // do not accept values over limit
							if (float_value > highest_pressure) acceptable = false;
						high_pressure_bit_set.set(done,acceptable);
						done++;
					}
				}
				in.close();
			}
			catch(IOException ioe)
			{
				ioe.printStackTrace();
			}
		}
	}

	/**
	 * Setting 0 governs counts at or above the limit, and setting 1 counts at or below it.
	 */
	private void doNumTempLevelsCheck(Sonde05GroupPanel sondeGroupUserInputPanel) {

		boolean [] num_temp_levels_settings = sondeGroupUserInputPanel.getNumTempLevelsSettings();
		short num_temp_levels = sondeGroupUserInputPanel.getNumTempLevels();

		num_temp_levels_bit_set = new BitSet(number_of_records); // initialised to zero.

		if (num_temp_levels_settings[0] && num_temp_levels_settings[1]) // accept all records.
		{
			num_temp_levels_bit_set.clear(); // set to 0.
			num_temp_levels_bit_set.flip(0, number_of_records); // set all to 1.
		}
		else  // Have to read file :-(
		{
			short short_int;
			try {
				DataInputStream in =new DataInputStream(new FileInputStream(num_temp_levels_filename));
				int done = 0;
				while (done < number_of_records) // read blocks of 100 records at a time.
				{
					int number_of_recs_to_read = 100;
					if (done + 100 > number_of_records)
						number_of_recs_to_read = number_of_records - done;
					byte [] barray = new byte[2*number_of_recs_to_read];
					in.readFully(barray);// Read from file.
					DataInputStream word16in = new DataInputStream(new ByteArrayInputStream(barray));
					for (int loop = 0; loop < number_of_recs_to_read; loop++)
					{
						boolean acceptable = true;
						short_int = word16in.readShort();
						// With a limit of 10, turning off only [0] keeps counts below 10, turning
						// off only [1] keeps counts above 10, and turning off both rejects every
						// record. -32768 is treated as an ordinary count.
						if (! num_temp_levels_settings[0])  // do not accept values at or over limit
							if (short_int >= num_temp_levels) acceptable = false;
						if (! num_temp_levels_settings[1])  // do not accept values at or under limit
							if (short_int <= num_temp_levels) acceptable = false;
						num_temp_levels_bit_set.set(done,acceptable);
						done++;
					}
				}
				in.close();
			}
			catch(IOException ioe)
			{
				ioe.printStackTrace();
			}
		}
	}

	private void doNumDwptLevelsCheck(Sonde05GroupPanel sondeGroupUserInputPanel) {

		boolean [] num_dwpt_levels_settings = sondeGroupUserInputPanel.getNumDwptLevelsSettings();
		short num_dwpt_levels = sondeGroupUserInputPanel.getNumDwptLevels();

		num_dwpt_levels_bit_set = new BitSet(number_of_records); // initialised to zero.

		if (num_dwpt_levels_settings[0] && num_dwpt_levels_settings[1]) // accept all records.
		{
			num_dwpt_levels_bit_set.clear(); // set to 0.
			num_dwpt_levels_bit_set.flip(0, number_of_records); // set all to 1.
		}
		else  // Have to read file :-(
		{
			short short_int;
			try {
				DataInputStream in =new DataInputStream(new FileInputStream(num_dwpt_levels_filename));
				int done = 0;
				while (done < number_of_records) // read blocks of 100 records at a time.
				{
					int number_of_recs_to_read = 100;
					if (done + 100 > number_of_records)
						number_of_recs_to_read = number_of_records - done;
					byte [] barray = new byte[2*number_of_recs_to_read];
					in.readFully(barray);// Read from file.
					DataInputStream word16in = new DataInputStream(new ByteArrayInputStream(barray));
					for (int loop = 0; loop < number_of_recs_to_read; loop++)
					{
						boolean acceptable = true;
						short_int = word16in.readShort();
						// Same rule as the temperature count: the limit itself is rejected by
						// either option.
						if (! num_dwpt_levels_settings[0])  // do not accept values at or over limit
							if (short_int >= num_dwpt_levels) acceptable = false;
						if (! num_dwpt_levels_settings[1])  // do not accept values at or under limit
							if (short_int <= num_dwpt_levels) acceptable = false;
						num_dwpt_levels_bit_set.set(done,acceptable);
						done++;
					}
				}
				in.close();
			}
			catch(IOException ioe)
			{
				ioe.printStackTrace();
			}
		}
	}

	/**
	 * Setting 0 accepts values within the limits, 1 values outside them, and 2 missing values.
	 */
	private void doTropopauseCheck(Sonde05GroupPanel sondeGroupUserInputPanel) {

		boolean [] tropopause_settings = sondeGroupUserInputPanel.getTropopauseSettings();
		float [] tropopause_limits = sondeGroupUserInputPanel.getTropopauseLimits();

		tropopause_bit_set = new BitSet(number_of_records); // initialised to zero.

		if (tropopause_settings[0] && tropopause_settings[1] && tropopause_settings[2]) // accept all records.
		{
			tropopause_bit_set.clear(); // set to 0.
			tropopause_bit_set.flip(0, number_of_records); // set all to 1.
		}
		else  // Have to read file :-(
		{
			float float_value;
			try {
				DataInputStream in_p = new DataInputStream(new FileInputStream(tropo_pressure_filename));

				int done = 0;
				while (done < number_of_records) // read blocks of 100 records at a time.
				{
					int number_of_recs_to_read = 100;
					if (done + 100 > number_of_records)
						number_of_recs_to_read = number_of_records - done;
					byte [] barray_p = new byte[4*number_of_recs_to_read];
					in_p.readFully(barray_p);// Read from file.
					DataInputStream word32in_p = new DataInputStream(new ByteArrayInputStream(barray_p));
					for (int loop = 0; loop < number_of_recs_to_read; loop++)
					{
						boolean acceptable = true;
						float_value = word32in_p.readFloat();
						// Missing values are rejected only here.
						if (! tropopause_settings[2]) // not accepting missing.
						{
							// -32768.0 is exact in float, so this equality matches a stored -32768
							// precisely.
							if (float_value == (float)-32768.0)
								acceptable = false;
						}
						// With both limit options on, only the missing check above can reject a
						// record.
						if (tropopause_settings[0] && tropopause_settings[1]) // Accept all
						{
							// can do nothing.
						}
						else // filter out so checking should not include missing.
						{
						   // Missing values skip the limit tests, so whether they pass depends
						   // only on tropopause_settings[2]. Without this guard, -32768 would
						   // always count as outside the limits.
						   if (float_value != (float)-32768.0)
						   {
							   float level_1_limit = tropopause_limits[0];
							   // level_1_limit is the upper bound and level_2_limit the lower, so
							   // "within" means level_2 <= value <= level_1 with both ends
							   // included. With limits {200, 100}, 150 and 200 are within and 250
							   // is outside. If the limits come in the other order, no value is
							   // within and every value is outside.
							   float level_2_limit = tropopause_limits[1];
							   if (! tropopause_settings[0]) // do not accept values within limits.
								   if (float_value <= level_1_limit && float_value >= level_2_limit) acceptable = false;
							   if (! tropopause_settings[1]) // do not accept values outside limits.
								   if (float_value > level_1_limit || float_value < level_2_limit) acceptable = false;
						   }
						}
						tropopause_bit_set.set(done,acceptable);
						done++;
					}
				}
				in_p.close();
			}
			catch(IOException ioe)
			{
				ioe.printStackTrace();
			}
		}
	}

	private void doUTLSCheck(Sonde05GroupPanel sondeGroupUserInputPanel) {

		boolean [] utls_settings = sondeGroupUserInputPanel.getUTLSSettings();
		utls_bit_set = new BitSet(number_of_records); // initialised to zero.

		if (utls_settings[0] && utls_settings[1] && utls_settings[2] &&
			utls_settings[3] && utls_settings[4]) // accept all records.
		{
			utls_bit_set.clear(); // set to 0.
			utls_bit_set.flip(0, number_of_records); // set all to 1.
		}
		else  // Have to read file :-(
		{
			short utls_flag;
			try {
				DataInputStream in =new DataInputStream(new FileInputStream(utls_filename));

				int done = 0;
				while (done < number_of_records) // read blocks of 100 records at a time.
				{
					int number_of_recs_to_read = 100;
					if (done + 100 > number_of_records)
						number_of_recs_to_read = number_of_records - done;
					byte [] barray = new byte[2*number_of_recs_to_read];
					in.readFully(barray);// Read from file.
					DataInputStream word16in = new DataInputStream(new ByteArrayInputStream(barray));
					for (int loop = 0; loop < number_of_recs_to_read; loop++)
					{
						utls_flag = word16in.readShort();
						/*
						Values of UTLS_Flag:
							  0  - weak tropopause detected
							  1  - ozone-based UTLS was detected
							  2  - cold point tropopause detected
							>=3  - ozone-based UTLS detected, temperature close to cold point temperature
							-32768 (missing)
						*/
						boolean acceptable = true;
						if (! utls_settings[0])  // do not accept weak tropopause
							if (utls_flag == 0) acceptable = false;
						if (! utls_settings[1])  // do not accept ozone
							if (utls_flag == 1) acceptable = false;
						if (! utls_settings[2])  // do not accept cold point tropopause
							if (utls_flag == 2) acceptable = false;
						if (! utls_settings[3])  // do not accept o3 close to cold point
							if (utls_flag >= 3) acceptable = false;
						if (! utls_settings[4])  // do not accept missing values
							if (utls_flag == -32768) acceptable = false;
						utls_bit_set.set(done,acceptable);
						done++;
					}
				}
				in.close();
			}
			catch(IOException ioe)
			{
				ioe.printStackTrace();
			}
		}
	}

	/**
	 * Settings 0-4 cover codes 0-4, and setting 5 covers both code 5 and missing.
	 */
	private void doTPWCheck(Sonde05GroupPanel sondeGroupUserInputPanel) {

		short tpw_flag;
		boolean [] tpw_settings = sondeGroupUserInputPanel.getTPWSettings();

		tpw_bit_set = new BitSet(number_of_records); // initialised to zero.

		if (tpw_settings[0] && tpw_settings[1] && tpw_settings[2] &&
			tpw_settings[3] && tpw_settings[4] && tpw_settings[5]) // accept all records.
		{
			tpw_bit_set.clear(); // set to 0.
			tpw_bit_set.flip(0, number_of_records); // set all to 1.
		}
		else  // Have to read file :-(
		{
			try {
				DataInputStream in =new DataInputStream(new FileInputStream(tpw_flag_filename));
				int done = 0;
				while (done < number_of_records) // read blocks of 100 records at a time.
				{
					int number_of_recs_to_read = 100;
					if (done + 100 > number_of_records)
						number_of_recs_to_read = number_of_records - done;
					byte [] barray = new byte[2*number_of_recs_to_read];
					in.readFully(barray);// Read from file.
					DataInputStream word16in = new DataInputStream(new ByteArrayInputStream(barray));
					for (int loop = 0; loop < number_of_recs_to_read; loop++)
					{
						tpw_flag = word16in.readShort();
						/*
						Values of Tropopause_Water_Vapour_Path_QC_Flag:
							0  - TPWV calculated with original composite (dry) and tropopause
							1  - ozone-based TPWV calculated with ozone-based tropopause
							2  - TPWV calculated with original composite (dry) and moist tropopause
							3  - adjusted temperatures from the ozone-based tropopause to cold point temp and above
							4  - adjusted humidities from the ozone-based tropopause to cold point temp and above
							5  - all data in TPWV has missing values
							-32768 (missing)
						*/
						boolean acceptable = true;
						if (! tpw_settings[0])  // do not accept flag 0 
							if (tpw_flag == 0) acceptable = false;
						if (! tpw_settings[1])  // do not accept flag 1
							if (tpw_flag == 1) acceptable = false;
						if (! tpw_settings[2])  // do not accept flag 2
							if (tpw_flag == 2) acceptable = false;
						if (! tpw_settings[3])  // do not accept flag 3
							if (tpw_flag == 3) acceptable = false;
						if (! tpw_settings[4])  // do not accept flag 4
							if (tpw_flag == 4) acceptable = false;
						// Codes above 5 match no rule and are always accepted.
						if (! tpw_settings[5])  // do not accept flag 5 and missing
							if (tpw_flag == 5 || tpw_flag == -32768) acceptable = false;
						tpw_bit_set.set(done,acceptable);
						done++;
					}
				}
				in.close();
			}
			catch(IOException ioe)
			{
				ioe.printStackTrace();
			}
		}
	}

	/**
	 * Combines three flag files into one bit set, with all nine options needing to agree.
	 */
	private void doNetworkCheck(Sonde05GroupPanel sondeGroupUserInputPanel) {

		short gcos_flag;
		short product_status_flag;
		short suane_flag;
		boolean [] gcos_settings = sondeGroupUserInputPanel.getGCOSSettings();
		boolean [] suane_settings = sondeGroupUserInputPanel.getSUANESettings();
		boolean [] product_status_settings = sondeGroupUserInputPanel.getProductStatusSettings();

		network_bit_set = new BitSet(number_of_records); // initialised to zero.

		// The files are skipped only when all nine options are on. Turning off any one option
		// reads all three files.
		if (gcos_settings[0] && gcos_settings[1] && gcos_settings[2] &&
			suane_settings[0] && suane_settings[1] && suane_settings[2] &&
			product_status_settings[0] && product_status_settings[1] && product_status_settings[2]) // accept all records.
		{
			network_bit_set.clear(); // set to 0.
			network_bit_set.flip(0, number_of_records); // set all to 1.
		}
		else  // Have to read files :-(
		{

			try {
				// The three flag files are read in lockstep, so record i of each must describe the
				// same record, and each file must hold 2 bytes per record.
				DataInputStream in_g =new DataInputStream(new FileInputStream(gcos_filename));
				DataInputStream in_s =new DataInputStream(new FileInputStream(suan_filename));
				DataInputStream in_p =new DataInputStream(new FileInputStream(product_status_filename));
				int done = 0;
				while (done < number_of_records) // read blocks of 100 records at a time.
				{
					int number_of_recs_to_read = 100;
					if (done + 100 > number_of_records)
						number_of_recs_to_read = number_of_records - done;
					byte [] barray_g = new byte[2*number_of_recs_to_read];
					in_g.readFully(barray_g);// Read from file.
					DataInputStream word16in_g = new DataInputStream(new ByteArrayInputStream(barray_g));
					byte [] barray_s = new byte[2*number_of_recs_to_read];
					in_s.readFully(barray_s);// Read from file.
					DataInputStream word16in_s = new DataInputStream(new ByteArrayInputStream(barray_s));
					byte [] barray_p = new byte[2*number_of_recs_to_read];
					in_p.readFully(barray_p);// Read from file.
					DataInputStream word16in_p = new DataInputStream(new ByteArrayInputStream(barray_p));
					for (int loop = 0; loop < number_of_recs_to_read; loop++)
					{
						gcos_flag = word16in_g.readShort();
						product_status_flag = word16in_p.readShort();
						suane_flag = word16in_s.readShort();

						// A flag rejected in any of the three files rejects the record.
						boolean acceptable = true;
						if (! gcos_settings[0])  // do not accept good
							if (gcos_flag == 0) acceptable = false;
						if (! gcos_settings[1])  // do not accept warning
							if (gcos_flag == 1) acceptable = false;
						if (! gcos_settings[2])  // do not accept missing
							if (gcos_flag == -32768) acceptable = false;
						if (! suane_settings[0])  // do not accept good
							if (suane_flag == 0) acceptable = false;
						if (! suane_settings[1])  // do not accept warning
							if (suane_flag == 1) acceptable = false;
						if (! suane_settings[2])  // do not accept missing
							if (suane_flag == -32768) acceptable = false;
						if (! product_status_settings[0])  // do not accept good
							if (product_status_flag == 0) acceptable = false;
						if (! product_status_settings[1])  // do not accept warning
							if (product_status_flag == 1) acceptable = false;
						if (! product_status_settings[2])  // do not accept missing
							if (product_status_flag == -32768) acceptable = false;
						network_bit_set.set(done,acceptable);
						done++;
					}
				}
				in_g.close();
				in_s.close();
				in_p.close();
			}
			catch(IOException ioe)
			{
				ioe.printStackTrace();
			}
		}
	}

	/**
	 * A record passes only if its six-char ID is in the selected list.
	 */
	private void doSondeIDCheck(Sonde05GroupPanel sondeGroupUserInputPanel) {

		Vector sonde_id_settings = sondeGroupUserInputPanel.getSondeIDSettings();

		sonde_id_bit_set = new BitSet(number_of_records); // initialised to zero.

		// There is no accept-all shortcut here: the ID file is always read, so it must exist even
		// when this filter is not in use.
		try {
			DataInputStream in_id =new DataInputStream(new FileInputStream(sonde_id_filename));

			int done = 0;
			while (done < number_of_records) // read blocks of 100 records at a time.
			{
				int number_of_recs_to_read = 100;
				if (done + 100 > number_of_records)
					number_of_recs_to_read = number_of_records - done;
				// Each sonde ID is six 2-byte chars.
				byte [] barray_id = new byte[12*number_of_recs_to_read];
				in_id.readFully(barray_id);// Read from file.

				DataInputStream sid = new DataInputStream(new ByteArrayInputStream(barray_id));
				for (int loop = 0; loop < number_of_recs_to_read; loop++)
				{
					// readChar takes each pair of bytes, high byte first, as one UTF-16 unit. A
					// block of 100 records is 1200 bytes.
					String sonde_id = ""+(sid.readChar())+(sid.readChar())+(sid.readChar())
						+(sid.readChar())+(sid.readChar())+(sid.readChar());
					boolean acceptable = true;
					// Vector.contains compares with equals, so the settings must hold Strings of
					// exactly the six chars stored in the file, padding included. An empty vector
					// rejects every record.
					if (sonde_id_settings.contains(sonde_id) == false)
						acceptable = false;
					sonde_id_bit_set.set(done,acceptable);
					done++;
				}
			}
			in_id.close();
		}
		catch(IOException ioe)
		{
			ioe.printStackTrace();
		}
	}

	/**
	 * The settings array is indexed directly by the stored type code.
	 */
	private void doInstrumentTypeCheck(Sonde05GroupPanel sondeGroupUserInputPanel) {

		boolean [] instrument_type_settings = sondeGroupUserInputPanel.getInstrumentTypeSettings();

		instrument_type_bit_set = new BitSet(number_of_records); // initialised to zero.

		// Always reads the file, as the ID check does.
		try {
			DataInputStream in =new DataInputStream(new FileInputStream(instr_type_filename));

			int done = 0;
			while (done < number_of_records) // read blocks of 100 records at a time.
			{
				int number_of_recs_to_read = 100;
				if (done + 100 > number_of_records)
					number_of_recs_to_read = number_of_records - done;
				byte [] barray = new byte[2*number_of_recs_to_read];
				in.readFully(barray);// Read from file.
				DataInputStream word16in = new DataInputStream(new ByteArrayInputStream(barray));
				for (int loop = 0; loop < number_of_recs_to_read; loop++)
				{
					short  instrument_type = word16in.readShort();
					boolean acceptable = true;
					// The range test keeps the array index valid. Negative codes, -32768 among
					// them, and codes at or beyond the number of settings are rejected rather than
					// throwing.
					if (instrument_type >= 0 && instrument_type < instrument_type_settings.length)
					{
						if (instrument_type_settings[instrument_type] == false)  acceptable = false;
					}
					else
						acceptable = false;
					instrument_type_bit_set.set(done,acceptable);
					done++;
				}
			}
			in.close();
		}
		catch(IOException ioe)
		{
			ioe.printStackTrace();
		}
	}

	/**
	 * getNumberOfUniqueSondes
	 *
	 * Return the number of unique sondes present in this sonde group that match criteria
	 * in the input bit field, or -32768 if the sonde ID file cannot be read.
	 */
	@Override
	public int getNumberOfUniqueSondes(BitSet recavailable_records ) {

		// Stays -32768 if any read fails, including a file shorter than 12 bytes per record, so
		// callers can tell failure from a count of zero.
		int number_of_unique_sondes = -32768;

		try {
			Vector unique_sondes = new Vector();
			DataInputStream in_id =new DataInputStream(new FileInputStream(sonde_id_filename));
			int done = 0;
			while (done < number_of_records) // read blocks of 100 records at a time.
			{
				int number_of_recs_to_read = 100;
				if (done + 100 > number_of_records)
					number_of_recs_to_read = number_of_records - done;
				// Each sonde ID is six 2-byte chars.
				byte [] barray_id = new byte[12*number_of_recs_to_read];
				in_id.readFully(barray_id);// Read from file.

				DataInputStream sid = new DataInputStream(new ByteArrayInputStream(barray_id));
				for (int loop = 0; loop < number_of_recs_to_read; loop++)
				{
					String sonde_id = ""+(sid.readChar())+(sid.readChar())+(sid.readChar())
						+(sid.readChar())+(sid.readChar())+(sid.readChar());
					/* If the record is selected and its sonde ID not recorded before, count as a unique sonde */
					if (recavailable_records.get(done) && unique_sondes.contains(sonde_id) == false)
						unique_sondes.add(sonde_id);
					done++;
				}
			}
			in_id.close();
			// Counts distinct IDs among the selected records, and is 0 when none are selected.
			// Vector.contains is a linear scan, so the cost grows with records times distinct IDs.
			number_of_unique_sondes = unique_sondes.size();
		}
		catch(IOException ioe)
		{
			ioe.printStackTrace();
		}
		return number_of_unique_sondes;
	}
   
}
