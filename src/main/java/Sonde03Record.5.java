import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.Externalizable;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.BitSet;

/**
 * Holds one pass flag per record for each check: bit i set means record i passes that check. Each
 * check reads its own file of fixed-width values, one per record in record order.
 */
public class Sonde03Record extends SondeGroup implements Externalizable {
	private String daynight_filename;
	private String cloud_amount_filename;
	private String vert_extent_filename;
	private String superad_filename;
	private String dewpoint_filename;
	private String climate_limit_filename;
	private String supersat_filename;
	private String ncep_qc_filename;
	private String ncep_radcor_filename;
	private String field_radcor_filename;
	private String inversion_filename;
	private String inv_depth_filename;
	private String drift_flag_filename;
	/**
	 * Every bit set is sized to this count, and every check reads exactly this many values from
	 * its file.
	 */
	private int number_of_records;
	private BitSet daynight_bit_set;
	private BitSet drift_flag_bit_set;
	private BitSet cloud_amount_bit_set;
	private BitSet ncep_qc_bit_set;
	private BitSet climate_limit_bit_set;
	/**
	 * Filled from two files at once, the ncep radcor file and the field radcor file. A record's
	 * bit is set only when both codes pass.
	 */
	private BitSet radcor_bit_set;
	private BitSet vert_extent_bit_set;
	private BitSet superad_bit_set;
	private BitSet supersat_bit_set;
	private BitSet dewpoint_bit_set;
	private BitSet inversion_bit_set;
	private BitSet inv_depth_bit_set;




	/* The following methods check the data in a file according to specifications. A bit is either
	 * set or cleared according to whether the corresponding data in the file passes the check.
	 * 
	 * Reading data files one record at a time would be time consuming and inefficient. The following
	 * methods read a data file up to 100 records at a time into a byte array and parse it with a
	 * working DataInputStream.
	 */

	private void doDayNightCheck(Sonde03GroupPanel panel){

		boolean[] local_daynight_settings = panel.getDayNightSettings();
		
		// A negative number_of_records makes this constructor throw. With zero records the loop
		// never runs and the set stays empty.
		daynight_bit_set = new BitSet(number_of_records);
		
		// When every setting is on, all records pass and the file is never opened, so its absence
		// does not matter in this case.
		if(local_daynight_settings[0] && local_daynight_settings[1] && local_daynight_settings[2]){
			daynight_bit_set.clear();
			// Clearing and then flipping sets exactly bits 0 to number_of_records - 1, so every
			// record passes.
			daynight_bit_set.flip(0, number_of_records);
		}

		else{
			int local_counter = 0;
			int read_limit;

			try{
				DataInputStream daynight_file =
					new DataInputStream(new FileInputStream(daynight_filename));
				
				while(local_counter < number_of_records){

					read_limit = 100;
					// The last chunk is shortened to the records left. For example, 250 records
					// give chunks of 100, 100 and 50 values, read as 200, 200 and 100 bytes.
					if(local_counter + 100 > number_of_records){
						read_limit = number_of_records - local_counter;
					}
					byte[] buffer = new byte[read_limit * 2];
					// readFully throws EOFException if the file holds fewer than number_of_records
					// shorts. The catch below only prints it, so records not yet reached keep a
					// clear bit and count as failing.
					daynight_file.readFully(buffer);
					DataInputStream working_stream =
						new DataInputStream(new ByteArrayInputStream(buffer));

					for(int j = 0; j < read_limit; j++){
						// DataInputStream reads big-endian, so each value is the high byte
						// followed by the low byte.
						short local_value = working_stream.readShort();
						boolean passes = true;
						// Setting 0 governs code 0, setting 1 governs code 2 and setting 2 governs
						// code 1, so the settings are not in code order. Codes other than 0, 1 and
						// 2 always pass.
						if(!local_daynight_settings[0] && local_value == 0){
							passes = false;
						}
						if(!local_daynight_settings[1] && local_value == 2){
							passes = false;
						}
						if(!local_daynight_settings[2] && local_value == 1){
							passes = false;
						}
						daynight_bit_set.set(local_counter, passes);
						local_counter++;
					}
				}

				daynight_file.close();
			} catch(IOException e){
				// The same applies when the file cannot be opened: every bit stays clear, so every
				// record fails this check.
				e.printStackTrace();
			}

		}

	}




	private void doDriftFlagCheck(Sonde03GroupPanel panel){

		// The array needs at least two entries. Codes other than 0 and 1 always pass.
		boolean[] local_drift_settings = panel.getDriftFlagSettings();
		drift_flag_bit_set = new BitSet(number_of_records);

		if(local_drift_settings[0] && local_drift_settings[1]){
			drift_flag_bit_set.clear();
			drift_flag_bit_set.flip(0, number_of_records);
		}
		
		else{
			int local_counter = 0;
			int read_limit;

			try{
				DataInputStream drift_file =
					new DataInputStream(new FileInputStream(drift_flag_filename));
				
				while(local_counter < number_of_records){

					read_limit = 100;
					if(local_counter + 100 > number_of_records){
						read_limit = number_of_records - local_counter;
					}
					byte[] buffer = new byte[read_limit * 2];
					drift_file.readFully(buffer);
					DataInputStream working_stream =
						new DataInputStream(new ByteArrayInputStream(buffer));

					for(int j = 0; j < read_limit; j++){
						short drifted = working_stream.readShort();
						boolean passes = true;
						if(!local_drift_settings[0] && drifted == 0){
							passes = false;
						}
						if(!local_drift_settings[1] && drifted == 1){
							passes = false;
						}
						drift_flag_bit_set.set(local_counter, passes);
						local_counter++;
					}
				}

				drift_file.close();
			} catch(IOException e){
				e.printStackTrace();
			}

		}

	}
	


	private void doCloudAmountCheck(Sonde03GroupPanel panel){

		boolean[] local_cloud_amount_settings = panel.getCloudAmountSettings();
		cloud_amount_bit_set = new BitSet(number_of_records);

		// The five settings are clear, few, scattered, broken and overcast, in that order. The
		// array must have at least five entries.
		if(local_cloud_amount_settings[0] && local_cloud_amount_settings[1]
		   && local_cloud_amount_settings[2] && local_cloud_amount_settings[3]
		   && local_cloud_amount_settings[4]){
			cloud_amount_bit_set.clear();
			cloud_amount_bit_set.flip(0, number_of_records);
		}

		else{
			int local_counter = 0;
			int read_limit;

			try{
				int clear = 0;
				int few = 1;
				int scattered = 2;
				int broken = 3;
				int overcast = 4;
				
				boolean clear_setting = local_cloud_amount_settings[0];
				boolean few_setting = local_cloud_amount_settings[1];
				boolean scattered_setting = local_cloud_amount_settings[2];
				boolean broken_setting = local_cloud_amount_settings[3];
				boolean overcast_setting = local_cloud_amount_settings[4];

				DataInputStream cloud_amount_file =
					new DataInputStream(new FileInputStream(cloud_amount_filename));
				
				while(local_counter < number_of_records){

					read_limit = 100;
					if(local_counter + 100 > number_of_records){
						read_limit = number_of_records - local_counter;
					}
					byte[] buffer = new byte[read_limit * 2];
					cloud_amount_file.readFully(buffer);
					DataInputStream working_stream =
						new DataInputStream(new ByteArrayInputStream(buffer));

					for(int j = 0; j < read_limit; j++){
						boolean passes = true;
						short local_value = working_stream.readShort();

						// Map the stored code onto one of the five categories; codes not listed fall into the last one.
						int category = overcast;
						// Clear covers 0, 1 and 13; few covers 2, 3, 4 and 11; scattered covers 5
						// to 8 and 12; broken covers 9 and 10. For example, 11 is few and 14 is
						// overcast.
						if(local_value != 0 && local_value != 1 && local_value != 13){
							if(local_value != 2 && local_value != 3 && local_value != 4 && local_value != 11){
								if(local_value != 5 && local_value != 6 && local_value != 7 && local_value != 8
								   && local_value != 12){
									if(local_value == 9 || local_value == 10){
										category = broken;
									}
								}
								else{
									category = scattered;
								}
							}
							else{
								category = few;
							}
						}
						else{
							category = clear;
						}

						// Code -32768 is neither listed code, so it lands in the overcast category
						// above. It fails here whatever the settings are. It can pass only through
						// the all-enabled shortcut, which never reads the file.
						if(local_value == -32768){
							passes = false;
						}
						if(category == clear && !clear_setting){
							passes = false;
						}
						if(category == few && !few_setting){
							passes = false;
						}
						if(category == scattered && !scattered_setting){
							passes = false;
						}
						if(category == broken && !broken_setting){
							passes = false;
						}
						if(category == overcast && !overcast_setting){
							passes = false;
						}
						cloud_amount_bit_set.set(local_counter, passes);
						local_counter++;
					}
				}

				cloud_amount_file.close();
			} catch(IOException e){
				e.printStackTrace();
			}

		}

	}



	private void doNcepQCCheck(Sonde03GroupPanel panel){

		boolean[] local_ncep_qc_settings = panel.getNcepQCSettings();
		ncep_qc_bit_set = new BitSet(number_of_records);

		if(local_ncep_qc_settings[0] && local_ncep_qc_settings[1] && local_ncep_qc_settings[2]){
			ncep_qc_bit_set.clear();
			ncep_qc_bit_set.flip(0, number_of_records);
		}
		
		else{
			int local_counter = 0;
			int read_limit;

			try{
				DataInputStream ncep_qc_file =
					new DataInputStream(new FileInputStream(ncep_qc_filename));
				
				while(local_counter < number_of_records){

					read_limit = 100;
					if(local_counter + 100 > number_of_records){
						read_limit = number_of_records - local_counter;
					}
					byte[] buffer = new byte[read_limit * 2];
					ncep_qc_file.readFully(buffer);
					DataInputStream working_stream =
						new DataInputStream(new ByteArrayInputStream(buffer));

					for(int j = 0; j < read_limit; j++){
						short local_value = working_stream.readShort();
						boolean passes = true;
						if(!local_ncep_qc_settings[0] && local_value == 0){
							passes = false;
						}
						if(!local_ncep_qc_settings[1] && local_value == 1){
							passes = false;
						}
						// Setting 2 governs code -32768. Codes other than 0, 1 and -32768 always
						// pass. The climate limit, vertical extent and inversion checks follow the
						// same rule.
						if(!local_ncep_qc_settings[2] && local_value == -32768){
							passes = false;
						}
						ncep_qc_bit_set.set(local_counter, passes);
						local_counter++;
					}
				}

				ncep_qc_file.close();
			} catch(IOException e){
				e.printStackTrace();
			}

		}

	}



	private void doClimateLimitCheck(Sonde03GroupPanel panel){

		boolean[] local_climate_settings = panel.getClimateSettings();
		climate_limit_bit_set = new BitSet(number_of_records);

		if(local_climate_settings[0] && local_climate_settings[1] && local_climate_settings[2]){
			climate_limit_bit_set.clear();
			climate_limit_bit_set.flip(0, number_of_records);
		}
		
		else{
			int local_counter = 0;
			int read_limit;

			try{
				DataInputStream climate_limit_file =
					new DataInputStream(new FileInputStream(climate_limit_filename));
				
				while(local_counter < number_of_records){

					read_limit = 100;
					if(local_counter + 100 > number_of_records){
						read_limit = number_of_records - local_counter;
					}
					byte[] buffer = new byte[read_limit * 2];
					climate_limit_file.readFully(buffer);
					DataInputStream working_stream =
						new DataInputStream(new ByteArrayInputStream(buffer));

					for(int j = 0; j < read_limit; j++){
						short local_value = working_stream.readShort();
						boolean passes = true;
						if(!local_climate_settings[0] && local_value == 0){
							passes = false;
						}
						if(!local_climate_settings[1] && local_value == 1){
							passes = false;
						}
						if(!local_climate_settings[2] && local_value == -32768){
							passes = false;
						}
						climate_limit_bit_set.set(local_counter, passes);
						local_counter++;
					}
				}

				climate_limit_file.close();
			} catch(IOException e){
				e.printStackTrace();
			}

		}

	}



	private void doRadcorCheck(Sonde03GroupPanel panel){

		boolean[] local_ncep_radcor_settings = panel.getNcepRadcorSettings();
		boolean[] local_field_radcor_settings = panel.getFieldRadcorSettings();
		
		radcor_bit_set = new BitSet(number_of_records);

		// The shortcut needs all seven settings on: three for ncep codes and four for field codes.
		// Turning off any one of them means both files must be read.
		if(local_ncep_radcor_settings[0] && local_ncep_radcor_settings[1] && local_ncep_radcor_settings[2]
		   && local_field_radcor_settings[0] && local_field_radcor_settings[1] &&
		   local_field_radcor_settings[2] && local_field_radcor_settings[3]){
			radcor_bit_set.clear();
			radcor_bit_set.flip(0, number_of_records);
		}
		
		else{
			int local_counter = 0;
			int read_limit;

			try{
				// Each file must hold number_of_records shorts. If either file is short, readFully
				// throws and the loop ends for both files.
				DataInputStream ncep_radcor_file =
					new DataInputStream(new FileInputStream(ncep_radcor_filename));
				DataInputStream field_radcor_file =
					new DataInputStream(new FileInputStream(field_radcor_filename));
				
				while(local_counter < number_of_records){

					read_limit = 100;
					if(local_counter + 100 > number_of_records){
						read_limit = number_of_records - local_counter;
					}
					byte[] ncep_buffer = new byte[read_limit * 2];
					ncep_radcor_file.readFully(ncep_buffer);
					DataInputStream ncep_working_stream =
						new DataInputStream(new ByteArrayInputStream(ncep_buffer));
					byte[] field_buffer = new byte[read_limit * 2];
					field_radcor_file.readFully(field_buffer);
					DataInputStream field_working_stream =
						new DataInputStream(new ByteArrayInputStream(field_buffer));

					// The two files are read in step, so value i of each belongs to record i. A
					// record passes only when both of its codes pass.
					for(int j = 0; j < read_limit; j++){
						short ncep_value = ncep_working_stream.readShort();
						short field_value = field_working_stream.readShort();
						boolean passes = true;
						if(!local_ncep_radcor_settings[0] && ncep_value == 0){
							passes = false;
						}
						if(!local_ncep_radcor_settings[1] && ncep_value == 1){
							passes = false;
						}
						if(!local_ncep_radcor_settings[2] && ncep_value == -32768){
							passes = false;
						}
						if(!local_field_radcor_settings[0] && field_value == 0){
							passes = false;
						}
						if(!local_field_radcor_settings[1] && field_value == 1){
							passes = false;
						}
						// Field codes 2 and 3 have their own settings, whereas setting 2 of the
						// ncep array governs code -32768.
						if(!local_field_radcor_settings[2] && field_value == 2){
							passes = false;
						}
						if(!local_field_radcor_settings[3] && field_value == 3){
							passes = false;
						}
						radcor_bit_set.set(local_counter, passes);
						local_counter++;
					}
					
				}

				ncep_radcor_file.close();
				field_radcor_file.close();
			} catch(IOException e){
				e.printStackTrace();
			}

		}

	}



	private void doVerticalExtentCheck(Sonde03GroupPanel panel){

		boolean[] local_vertical_extent_settings = panel.getVerticalExtentSettings();
		vert_extent_bit_set = new BitSet(number_of_records);

		if(local_vertical_extent_settings[0] && local_vertical_extent_settings[1] && local_vertical_extent_settings[2]){
			vert_extent_bit_set.clear();
			vert_extent_bit_set.flip(0, number_of_records);
		}
		
		else{
			int local_counter = 0;
			int read_limit;

			try{
				DataInputStream vertical_extent_file =
					new DataInputStream(new FileInputStream(vert_extent_filename));
				
				while(local_counter < number_of_records){

					read_limit = 100;
					if(local_counter + 100 > number_of_records){
						read_limit = number_of_records - local_counter;
					}
					byte[] buffer = new byte[read_limit * 2];
					vertical_extent_file.readFully(buffer);
					DataInputStream working_stream =
						new DataInputStream(new ByteArrayInputStream(buffer));

					for(int j = 0; j < read_limit; j++){
						short local_value = working_stream.readShort();
						boolean passes = true;
						if(!local_vertical_extent_settings[0] && local_value == 0){
							passes = false;
						}
						if(!local_vertical_extent_settings[1] && local_value == 1){
							passes = false;
						}
						if(!local_vertical_extent_settings[2] && local_value == -32768){
							passes = false;
						}
						vert_extent_bit_set.set(local_counter, passes);
						local_counter++;
					}
				}

				vertical_extent_file.close();
			} catch(IOException e){
				e.printStackTrace();
			}

		}

	}



	private void doSuperadiabaticCheck(Sonde03GroupPanel panel){

		boolean[] local_superadiabatic_settings = panel.getSuperadiabaticSettings();
		superad_bit_set = new BitSet(number_of_records);

		if(local_superadiabatic_settings[0] && local_superadiabatic_settings[1] && local_superadiabatic_settings[2]){
			superad_bit_set.clear();
			superad_bit_set.flip(0, number_of_records);
		}
		
		else{
			int local_counter = 0;
			int read_limit;

			try{
				DataInputStream superadiabatic_file =
					new DataInputStream(new FileInputStream(superad_filename));
				
				while(local_counter < number_of_records){

					read_limit = 100;
					if(local_counter + 100 > number_of_records){
						read_limit = number_of_records - local_counter;
					}
					byte[] buffer = new byte[read_limit * 2];
					superadiabatic_file.readFully(buffer);
					DataInputStream working_stream =
						new DataInputStream(new ByteArrayInputStream(buffer));

					for(int j = 0; j < read_limit; j++){
						short local_value = working_stream.readShort();
						boolean passes = true;
						// Code -32768 is decided by setting 2 alone, so it never falls into the
						// split at 2 below.
						if(local_value == -32768){
							if(!local_superadiabatic_settings[2]){
								passes = false;
							}
						}
						else{
							// Setting 0 rejects codes of 2 and above, and setting 1 rejects codes
							// below 2. For example, code 3 passes only while setting 0 is on, and
							// code -1 only while setting 1 is on.
							if(!local_superadiabatic_settings[0] && local_value >= 2){
								passes = false;
							}
							if(!local_superadiabatic_settings[1] && local_value < 2){
								passes = false;
							}
						}
						superad_bit_set.set(local_counter, passes);
						local_counter++;
					}
				}

				superadiabatic_file.close();
			} catch(IOException e){
				e.printStackTrace();
			}

		}

	}




	private void doSupersaturatedCheck(Sonde03GroupPanel panel){

		boolean[] local_supersaturated_settings = panel.getSupersaturatedSettings();
		supersat_bit_set = new BitSet(number_of_records);

		if(local_supersaturated_settings[0] && local_supersaturated_settings[1] && local_supersaturated_settings[2]){
			supersat_bit_set.clear();
			supersat_bit_set.flip(0, number_of_records);
		}
		
		else{
			int local_counter = 0;
			int read_limit;

			try{
				DataInputStream supersaturated_file =
					new DataInputStream(new FileInputStream(supersat_filename));
				
				while(local_counter < number_of_records){

					read_limit = 100;
					if(local_counter + 100 > number_of_records){
						read_limit = number_of_records - local_counter;
					}
					byte[] buffer = new byte[read_limit * 2];
					supersaturated_file.readFully(buffer);
					DataInputStream working_stream =
						new DataInputStream(new ByteArrayInputStream(buffer));

					for(int j = 0; j < read_limit; j++){
						short local_value = working_stream.readShort();
						boolean passes = true;
						// Setting 0 governs code 1 and setting 1 governs code 0, which is the
						// reverse of the other three-setting checks.
						if(!local_supersaturated_settings[0] && local_value == 1){
							passes = false;
						}
						if(!local_supersaturated_settings[1] && local_value == 0){
							passes = false;
						}
						if(!local_supersaturated_settings[2] && local_value == -32768){
							passes = false;
						}
						supersat_bit_set.set(local_counter, passes);
						local_counter++;
					}
				}

				supersaturated_file.close();
			} catch(IOException e){
				e.printStackTrace();
			}

		}

	}



	private void doDewpointCheck(Sonde03GroupPanel panel){

		boolean[] local_dewpoint_settings = panel.getDewpointSettings();
		dewpoint_bit_set = new BitSet(number_of_records);

		if(local_dewpoint_settings[0] && local_dewpoint_settings[1] && local_dewpoint_settings[2]){
			dewpoint_bit_set.clear();
			dewpoint_bit_set.flip(0, number_of_records);
		}
		
		else{
			int local_counter = 0;
			int read_limit;

			try{
				DataInputStream dewpoint_file =
					new DataInputStream(new FileInputStream(dewpoint_filename));
				
				while(local_counter < number_of_records){

					read_limit = 100;
					if(local_counter + 100 > number_of_records){
						read_limit = number_of_records - local_counter;
					}
					byte[] buffer = new byte[read_limit * 2];
					dewpoint_file.readFully(buffer);
					DataInputStream working_stream =
						new DataInputStream(new ByteArrayInputStream(buffer));

					for(int j = 0; j < read_limit; j++){
						short local_value = working_stream.readShort();
						boolean passes = true;
						// As in the superadiabatic check, code -32768 is decided only by setting
						// 2.
						if(local_value == -32768){
							if(!local_dewpoint_settings[2]){
								passes = false;
							}
						}
						else{
							// The split at 2 is the reverse of the superadiabatic check. Setting 0
							// rejects codes below 2, and setting 1 rejects codes of 2 and above.
							if(!local_dewpoint_settings[0] && local_value < 2){
								passes = false;
							}
							if(!local_dewpoint_settings[1] && local_value >= 2){
								passes = false;
							}
						}
						dewpoint_bit_set.set(local_counter, passes);
						local_counter++;
					}
				}

				dewpoint_file.close();
			} catch(IOException e){
				e.printStackTrace();
			}

		}

	}



	private void doInversionCheck(Sonde03GroupPanel panel){

		boolean[] local_inversion_settings = panel.getInversionSettings();
		inversion_bit_set = new BitSet(number_of_records);

		if(local_inversion_settings[0] && local_inversion_settings[1] && local_inversion_settings[2]){
			inversion_bit_set.clear();
			inversion_bit_set.flip(0, number_of_records);
		}
		
		else{
			int local_counter = 0;
			int read_limit;

			try{
				DataInputStream inversion_file =
					new DataInputStream(new FileInputStream(inversion_filename));
				
				while(local_counter < number_of_records){

					read_limit = 100;
					if(local_counter + 100 > number_of_records){
						read_limit = number_of_records - local_counter;
					}
					byte[] buffer = new byte[read_limit * 2];
					inversion_file.readFully(buffer);
					DataInputStream working_stream =
						new DataInputStream(new ByteArrayInputStream(buffer));

					for(int j = 0; j < read_limit; j++){
						short local_value = working_stream.readShort();
						boolean passes = true;
						if(!local_inversion_settings[0] && local_value == 0){
							passes = false;
						}
						if(!local_inversion_settings[1] && local_value == 1){
							passes = false;
						}
						if(!local_inversion_settings[2] && local_value == -32768){
							passes = false;
						}
						inversion_bit_set.set(local_counter, passes);
						local_counter++;
					}
				}

				inversion_file.close();
			} catch(IOException e){
				e.printStackTrace();
			}

		}

	}



	private void doInversionDepthCheck(Sonde03GroupPanel panel){

		boolean[] local_inversion_depth_settings = panel.getInversionDepthSettings();
		inv_depth_bit_set = new BitSet(number_of_records);

		// The array needs at least four entries, one per depth bin plus setting 3 for zero and
		// -32768.0 depths.
		if(local_inversion_depth_settings[0] && local_inversion_depth_settings[1]
		   && local_inversion_depth_settings[2] && local_inversion_depth_settings[3]){
			inv_depth_bit_set.clear();
			inv_depth_bit_set.flip(0, number_of_records);
		}
		
		else{
			int local_counter = 0;
			int read_limit;

			try{
				DataInputStream inv_depth_file =
					new DataInputStream(new FileInputStream(inv_depth_filename));
				
				while(local_counter < number_of_records){

					// Inversion depths are stored as 4-byte floats.
					read_limit = 100;
					if(local_counter + 100 > number_of_records){
						read_limit = number_of_records - local_counter;
					}
					byte[] buffer = new byte[read_limit * 4];
					inv_depth_file.readFully(buffer);
					DataInputStream working_stream =
						new DataInputStream(new ByteArrayInputStream(buffer));

					for(int j = 0; j < read_limit; j++){
						float inversion_depth = working_stream.readFloat();
						boolean passes = true;
						// Depths 0.0 and -32768.0 are both governed by setting 3. Bins include
						// their upper bound: 1.5 falls under setting 0 and 2.5 under setting 1.
						// Negative depths other than -32768.0 match no bin and always pass.
						// -32768.0F is exactly representable, so the equality test is exact.
						if(inversion_depth != -32768.0F){
							if(!local_inversion_depth_settings[0] && inversion_depth > 0.0F && inversion_depth <= 1.5F){
								passes = false;
							}
							if(!local_inversion_depth_settings[1] && inversion_depth > 1.5F && inversion_depth <= 2.5F){
								passes = false;
							}
							if(!local_inversion_depth_settings[2] && inversion_depth > 2.5F){
								passes = false;
							}
							if(!local_inversion_depth_settings[3] && inversion_depth == 0.0F){
								passes = false;
							}
						}
						else if(!local_inversion_depth_settings[3]){
							passes = false;
						}
						inv_depth_bit_set.set(local_counter, passes);
						local_counter++;
					}
				}

				inv_depth_file.close();
			} catch(IOException e){
				e.printStackTrace();
			}

		}

	}


	
}
