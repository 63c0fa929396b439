import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.Externalizable;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.BitSet;

/**
 * Holds one BitSet per quality check, with one bit per record. A set bit means the record passes
 * the current panel settings. Each record byte file stores one big-endian value per record, in
 * record order: 2-byte shorts, or 4-byte floats for inversion depth.
 */
public class Sonde01Record extends SondeGroup implements Externalizable {

	// Names of the record byte files
	private String cloud_amount_filename,vert_extent_filename,superad_filename,dewpoint_filename,
		climate_limit_filename,supersat_filename,moisture_screen_filename,
		ncep_qc_filename,ncep_radcor_filename,field_radcor_filename,
		inversion_filename,surf_inv_filename,inv_depth_filename;

	// Total number of records
	private int number_of_records;

	/**
	 * Each set covers indices 0..number_of_records-1. radcor_bit_set combines the NCEP and field
	 * radiation correction files into one result.
	 */
	private BitSet cloud_amount_bit_set,ncep_qc_bit_set,climate_limit_bit_set,
		radcor_bit_set,vert_extent_bit_set,superad_bit_set,supersat_bit_set,
		dewpoint_bit_set,inversion_bit_set,inv_depth_bit_set,
		surf_inv_bit_set,moisture_screen_bit_set;


	/* read the cloud amount file, use a BitSet to store which records should be
	accepted
	*/
	private void doCloudAmountCheck(Sonde01GroupPanel panel) {

		boolean[] settings;
		// The array must hold at least five entries, indexed by category cat0..cat4. A shorter
		// array throws ArrayIndexOutOfBoundsException, which the IOException catch below does not
		// handle.
		settings = panel.getCloudAmountSettings();
		// A fresh BitSet is built on each call, so the result always reflects the current panel
		// settings.
		cloud_amount_bit_set = new BitSet(number_of_records);
		// When every category is enabled, bits 0..number_of_records-1 are all set without opening
		// the file. The file is read only when some records may be rejected.
		if (settings[0]==true && settings[1]==true && settings[2]==true &&
				settings[3]==true && settings[4]==true) {
                        cloud_amount_bit_set.clear();             // reset bits
                        cloud_amount_bit_set.flip(0,number_of_records);
	
		} else {
			try {
				int cat0=0;
				int cat1=1;	
				int cat2=2;
				int cat3=3;
				int cat4=4;
				boolean cat0flag=settings[0],cat1flag=settings[1],cat2flag=settings[2],
		            	    cat3flag=settings[3],cat4flag=settings[4],accept=true;
				short s;
				DataInputStream f = new DataInputStream(new FileInputStream(cloud_amount_filename));
				int count = 0;
				while (count < number_of_records) {
  				   int numberToRead = 100;      // read in batches of 100 records at a time
                                   // The last batch is cut to what remains. For example, 250
                                   // records are read as 100, 100 and 50.
                                   if (count + 100 > number_of_records) {
                                       numberToRead = number_of_records - count;
                                   }
                                   byte buffer[] = new byte[numberToRead * 2];
                                   // readFully throws EOFException if the file holds fewer values
                                   // than number_of_records. The catch below handles it, and
                                   // records not yet reached keep clear bits, so they count as
                                   // rejected.
                                   f.readFully(buffer);
                                   DataInputStream in = new DataInputStream(new ByteArrayInputStream(buffer));		
				   int loop2 = 0;
				   while (loop2 < numberToRead) {
				   	// accept is reset for each record, and the tests below can only clear it. A
				   	// record is kept only if no rule rejects it.
				   	accept=true;
           				s = in.readShort();
				
           				// Codes not listed below, such as 14 or a negative value, stay in cat4.
           				// The code lists are disjoint, so the order of the tests does not matter.
           				int category=cat4;
            				if (s==0 || s==1 || s==13) {
                                		category = cat0;
            				}
            				if (s==2 || s==3 || s==4 || s==11) {
                                		category = cat1;
            				}
            				if (s==5 || s==6 || s==7 || s==8 || s==12) {
                                		category = cat2;
            				}
            				if (s==9 || s==10) {
                                		category = cat3;
            				}
				
		    			// -32768 falls through to cat4 above, but this branch rejects it whatever
		    			// cat4flag says. When all five flags are set, the branch above accepts
		    			// every record without reading the file.
		    			if (s==-32768) {
                                  		accept=false;
		    			}

		    			if (category==cat0 && cat0flag==false) {
                                  		accept=false;
		    			}
		    			if (category==cat1 && cat1flag==false) {
                                  		accept=false;
		    			}
		    			if (category==cat2 && cat2flag==false) {
                        	          	accept=false;
		    			}
		    			if (category==cat3 && cat3flag==false) {
                                	  	accept=false;
		    			}
		    			if (category==cat4 && cat4flag==false) {
                                  		accept=false;
		    			}
		    			// count runs across batches, so the bit lands at the record's position in
		    			// the file.
		    			cloud_amount_bit_set.set(count,accept);
		    			count++;
		    			loop2++;
				   }  // close loop2
				} // close count
				f.close();

			} // close try
			catch (IOException e) {
            			e.printStackTrace();
			}
		} // close else
	}


	/**
	 * Three settings: [0] governs code 0, [1] code 1 and [2] code -32768. Any other code is always
	 * accepted.
	 */
	private void doNcepQCCheck(Sonde01GroupPanel panel) {

		boolean[] settings;
		settings = panel.getNcepQCSettings();
		ncep_qc_bit_set = new BitSet(number_of_records);
		if (settings[0]==true && settings[1]==true && settings[2]==true ) {
                        ncep_qc_bit_set.clear();             // reset bits
                        ncep_qc_bit_set.flip(0,number_of_records);
	
		} else {
			try {
				short s;

				DataInputStream f = new DataInputStream(new FileInputStream(ncep_qc_filename));
				int count = 0;
				while (count < number_of_records) {
  				   int numberToRead = 100;      // read in batches of 100 records at a time
                                   if (count + 100 > number_of_records) {
                                       numberToRead = number_of_records - count;
                                   }
                                   byte buffer[] = new byte[numberToRead * 2];
                                   f.readFully(buffer);
                                   DataInputStream in = new DataInputStream(new ByteArrayInputStream(buffer));		
				   int loop2 = 0;
				   while (loop2 < numberToRead) {
					s = in.readShort();
					boolean accept=true;
					if (settings[0]==false && s==0) { 
						accept=false; 
					}
					if (settings[1]==false && s==1) { 
						accept=false; 
					}
					if (settings[2]==false && s==-32768) { 
						accept=false; 
					}
		    			ncep_qc_bit_set.set(count,accept);
		    			count++;
		    			loop2++;
				   }  // close loop2
				} // close count
				f.close();

			} // close try
			catch (IOException e) {
            			e.printStackTrace();
			}
		} // close else
	}


	/**
	 * Same three-setting rule as the NCEP QC check, applied to climate_limit_filename.
	 */
	private void doClimateLimitCheck(Sonde01GroupPanel panel) {

		boolean[] settings;
		settings = panel.getClimateSettings();
		climate_limit_bit_set = new BitSet(number_of_records);
		if (settings[0]==true && settings[1]==true && settings[2]==true) {
                        climate_limit_bit_set.clear();             // reset bits
                        climate_limit_bit_set.flip(0,number_of_records);
	
		} else {

			try {
				short s;

				DataInputStream f = new DataInputStream(new FileInputStream(climate_limit_filename));
				int count = 0;
				while (count < number_of_records) {
  				   int numberToRead = 100;      // read in batches of 100 records at a time
                                   if (count + 100 > number_of_records) {
                                       numberToRead = number_of_records - count;
                                   }
                                   byte buffer[] = new byte[numberToRead * 2];
                                   f.readFully(buffer);
                                   DataInputStream in = new DataInputStream(new ByteArrayInputStream(buffer));		
				   int loop2 = 0;
				   while (loop2 < numberToRead) {
					s = in.readShort();
					boolean accept=true;
					if (settings[0]==false && s==0) { 
						accept=false; 
					}
					if (settings[1]==false && s==1) { 
						accept=false; 
					}
					if (settings[2]==false && s==-32768) { 
						accept=false; 
					}
		    			climate_limit_bit_set.set(count,accept);
		    			count++;
		    			loop2++;
				   }  // close loop2
				} // close count
				f.close();

			} // close try
			catch (IOException e) {
            			e.printStackTrace();
			}
		} // close else
	}


	/**
 	This method has to deal with 2 sets of items: the NCEP and the Field
	radiation correction flags, read from two files side by side.
	*/
	private void doRadcorCheck(Sonde01GroupPanel panel) {

		// A record is rejected if either file's value hits a disabled code. The NCEP settings
		// cover codes 0, 1 and -32768, and the field settings cover codes 0 to 3. Other codes are
		// accepted.
		boolean[] ncep_settings,field_settings;
		ncep_settings = panel.getNcepRadcorSettings();
		field_settings = panel.getFieldRadcorSettings();
		radcor_bit_set = new BitSet(number_of_records);
		if (ncep_settings[0]==true && ncep_settings[1]==true && ncep_settings[2]==true &&
			field_settings[0]==true && field_settings[1]==true && field_settings[2]==true &&
			field_settings[3]==true) {
                        radcor_bit_set.clear();             // reset bits
                        radcor_bit_set.flip(0,number_of_records);
	
		} else {
			try {
				short ncep_short,field_short;
				DataInputStream f1 = new DataInputStream(new FileInputStream(ncep_radcor_filename));
				DataInputStream f2 = new DataInputStream(new FileInputStream(field_radcor_filename));
				int count = 0;
				while (count < number_of_records) {
  				   int numberToRead = 100;      // read in batches of 100 records at a time
                                   if (count + 100 > number_of_records) {
                                       numberToRead = number_of_records - count;
                                   }
				   byte buffer1[] = new byte[numberToRead * 2];
                                   f1.readFully(buffer1);
                                   DataInputStream in1 = new DataInputStream(new ByteArrayInputStream(buffer1));		
				   byte buffer2[] = new byte[numberToRead * 2];
                                   // The two files are read in lockstep, so record i of the NCEP
                                   // file pairs with record i of the field file. Both files must
                                   // hold at least number_of_records shorts.
                                   f2.readFully(buffer2);
                                   DataInputStream in2 = new DataInputStream(new ByteArrayInputStream(buffer2));		
				   int loop2 = 0;
				   while (loop2 < numberToRead) {
					ncep_short = in1.readShort();
					field_short = in2.readShort();
					boolean accept=true;
		    			if (ncep_settings[0]==false && ncep_short==0) {
						accept=false;
		    			}
		    			if (ncep_settings[1]==false && ncep_short==1) {
						accept=false;
		    			}
		    			if (ncep_settings[2]==false && ncep_short==-32768) {
						accept=false;
		    			}
		    			if (field_settings[0]==false && field_short==0) {
						accept=false;
		    			}
		    			if (field_settings[1]==false && field_short==1) {
						accept=false;
		    			}
		    			if (field_settings[2]==false && field_short==2) {
						accept=false;
		    			}
		    			if (field_settings[3]==false && field_short==3) {
						accept=false;
		    			}

		    			radcor_bit_set.set(count,accept);
		    			count++;
		    			loop2++;
				   }  // close loop2
				} // close count
				f1.close();
				f2.close();

			} // close try
			catch (IOException e) {
            			e.printStackTrace();
			}
		} // close else
	}

	/**
	 * Same three-setting rule as the NCEP QC check, applied to vert_extent_filename.
	 */
	private void doVerticalExtentCheck(Sonde01GroupPanel panel) {

		boolean[] settings;
		settings = panel.getVerticalExtentSettings();
		vert_extent_bit_set = new BitSet(number_of_records);
		if (settings[0]==true && settings[1]==true && settings[2]==true ) {
                        vert_extent_bit_set.clear();             // reset bits
                        vert_extent_bit_set.flip(0,number_of_records);
	
		} else {
			try {
				short s;
				DataInputStream f = new DataInputStream(new FileInputStream(vert_extent_filename));
				int count = 0;
				while (count < number_of_records) {
  				   int numberToRead = 100;      // read in batches of 100 records at a time
                                   if (count + 100 > number_of_records) {
                                       numberToRead = number_of_records - count;
                                   }
                                   byte buffer[] = new byte[numberToRead * 2];
                                   f.readFully(buffer);
                                   DataInputStream in = new DataInputStream(new ByteArrayInputStream(buffer));		
				   int loop2 = 0;
				   while (loop2 < numberToRead) {
					s = in.readShort();
					boolean accept=true;
					if (settings[0]==false && s==0) { 
						accept=false; 
					}
					if (settings[1]==false && s==1) { 
						accept=false; 
					}
					if (settings[2]==false && s==-32768) { 
						accept=false; 
					}
		    			vert_extent_bit_set.set(count,accept);
		    			count++;
		    			loop2++;
				   }  // close loop2
				} // close count
				f.close();

			} // close try
			catch (IOException e) {
            			e.printStackTrace();
			}
		} // close else
	}


	/**
	 * Three settings: [0] governs values of 2 or more, [1] values below 2, and [2] the code
	 * -32768.
	 */
	private void doSuperadiabaticCheck(Sonde01GroupPanel panel) {

		boolean[] settings;
		settings = panel.getSuperadiabaticSettings();
		superad_bit_set = new BitSet(number_of_records);
		if (settings[0]==true && settings[1]==true && settings[2]==true ) {
                        superad_bit_set.clear();             // reset bits
                        superad_bit_set.flip(0,number_of_records);
	
		} else {
			try {
				short s;
				DataInputStream f = new DataInputStream(new FileInputStream(superad_filename));
				int count = 0;
				while (count < number_of_records) {
  				   int numberToRead = 100;      // read in batches of 100 records at a time
                                   if (count + 100 > number_of_records) {
                                       numberToRead = number_of_records - count;
                                   }
                                   byte buffer[] = new byte[numberToRead * 2];
                                   f.readFully(buffer);
                                   DataInputStream in = new DataInputStream(new ByteArrayInputStream(buffer));		
				   int loop2 = 0;
				   while (loop2 < numberToRead) {
					s = in.readShort();
					boolean accept=true;
					if (s==-32768) {
						if (settings[2]==false) { 
							accept=false; 
						}
					} else {		
						// Any value of 2 or more falls under settings[0]. Anything below 2,
						// including negative values other than -32768, falls under settings[1].
						if (settings[0]==false && s>=2) { 
							accept=false; 
						}
						if (settings[1]==false && s<2) { 
							accept=false; 
						}
					}
		    			superad_bit_set.set(count,accept);
		    			count++;
		    			loop2++;
				   }  // close loop2
				} // close count
				f.close();

			} // close try
			catch (IOException e) {
            			e.printStackTrace();
			}
		} // close else
	}


	/**
	 * Three settings: [0] governs code 1, [1] code 0 and [2] code -32768. Other codes are always
	 * accepted.
	 */
	private void doSupersaturatedCheck(Sonde01GroupPanel panel) {

		boolean[] settings;
		settings = panel.getSupersaturatedSettings();
		supersat_bit_set = new BitSet(number_of_records);
		if (settings[0]==true && settings[1]==true && settings[2]==true ) {
                        supersat_bit_set.clear();             // reset bits
                        supersat_bit_set.flip(0,number_of_records);
	
		} else {
			try {
				short s;
				DataInputStream f = new DataInputStream(new FileInputStream(supersat_filename));
				int count = 0;
				while (count < number_of_records) {
  				   int numberToRead = 100;      // read in batches of 100 records at a time
                                   if (count + 100 > number_of_records) {
                                       numberToRead = number_of_records - count;
                                   }
                                   byte buffer[] = new byte[numberToRead * 2];
                                   f.readFully(buffer);
                                   DataInputStream in = new DataInputStream(new ByteArrayInputStream(buffer));		
				   int loop2 = 0;
				   while (loop2 < numberToRead) {
					s = in.readShort();
					boolean accept=true;
					// Here settings[0] governs code 1 and settings[1] governs code 0, the opposite
					// order from the other two-code checks.
					if (settings[0]==false && s==1) { 
						accept=false; 
					}
					if (settings[1]==false && s==0) { 
						accept=false; 
					}
					if (settings[2]==false && s==-32768) { 
						accept=false; 
					}
		    			supersat_bit_set.set(count,accept);
		    			count++;
		    			loop2++;
				   }  // close loop2
				} // close count
				f.close();

			} // close try
			catch (IOException e) {
            			e.printStackTrace();
			}
		} // close else
	}


	/**
	 * Three settings: [0] governs values below 2, [1] values of 2 or more, and [2] the code
	 * -32768.
	 */
	private void doDewpointCheck(Sonde01GroupPanel panel) {

		boolean[] settings;
		settings = panel.getDewpointSettings();
		dewpoint_bit_set = new BitSet(number_of_records);
		if (settings[0]==true && settings[1]==true && settings[2]==true ) {
                        dewpoint_bit_set.clear();             // reset bits
                        dewpoint_bit_set.flip(0,number_of_records);
	
		} else {
			try {
				short s;
				DataInputStream f = new DataInputStream(new FileInputStream(dewpoint_filename));
				int count = 0;
				while (count < number_of_records) {
  				   int numberToRead = 100;      // read in batches of 100 records at a time
                                   if (count + 100 > number_of_records) {
                                       numberToRead = number_of_records - count;
                                   }
                                   byte buffer[] = new byte[numberToRead * 2];
                                   f.readFully(buffer);
                                   DataInputStream in = new DataInputStream(new ByteArrayInputStream(buffer));		
				   int loop2 = 0;
				   while (loop2 < numberToRead) {
					s = in.readShort();
					boolean accept=true;
					if (s==-32768) {
						if (settings[2]==false) { 
							accept=false; 
						}
					} else {		
						// The bands are the reverse of the superadiabatic check: settings[0]
						// governs values below 2 and settings[1] governs values of 2 or more.
						if (settings[0]==false && s<2) { 
							accept=false; 
						}
						if (settings[1]==false && s>=2) { 
							accept=false; 
						}
					}
		    			dewpoint_bit_set.set(count,accept);
		    			count++;
		    			loop2++;
				   }  // close loop2
				} // close count
				f.close();
			} // close try
			catch (IOException e) {
            			e.printStackTrace();
			}
		} // close else
	}


	/**
	 * Same three-setting rule as the NCEP QC check, applied to inversion_filename.
	 */
	private void doInversionCheck(Sonde01GroupPanel panel) {

		boolean[] settings;
		settings = panel.getInversionSettings();
		inversion_bit_set = new BitSet(number_of_records);
		if (settings[0]==true && settings[1]==true && settings[2]==true ) {
                        inversion_bit_set.clear();             // reset bits
                        inversion_bit_set.flip(0,number_of_records);
	
		} else {
			try {
				short s;
				DataInputStream f = new DataInputStream(new FileInputStream(inversion_filename));
				int count = 0;
				while (count < number_of_records) {
  				   int numberToRead = 100;      // read in batches of 100 records at a time
                                   if (count + 100 > number_of_records) {
                                       numberToRead = number_of_records - count;
                                   }
                                   byte buffer[] = new byte[numberToRead * 2];
                                   f.readFully(buffer);
                                   DataInputStream in = new DataInputStream(new ByteArrayInputStream(buffer));		
				   int loop2 = 0;
				   while (loop2 < numberToRead) {
					s = in.readShort();
					boolean accept=true;
					if (settings[0]==false && s==0) { 
						accept=false; 
					}
					if (settings[1]==false && s==1) { 
						accept=false; 
					}
					if (settings[2]==false && s==-32768) { 
						accept=false; 
					}
		    			inversion_bit_set.set(count,accept);
		    			count++;
		    			loop2++;
				   }  // close loop2
				} // close count
				f.close();
			} // close try
			catch (IOException e) {
            			e.printStackTrace();
			}
		} // close else
	}


	/**
	 * Reads four settings: three depth bands, (0,1.5], (1.5,2.5] and above 2.5, plus settings[3]
	 * for a depth that is zero or missing.
	 */
	private void doInversionDepthCheck(Sonde01GroupPanel panel) {

		boolean[] settings;
		settings = panel.getInversionDepthSettings();
		inv_depth_bit_set = new BitSet(number_of_records);
		if (settings[0]==true && settings[1]==true && settings[2]==true ) {
                        inv_depth_bit_set.clear();             // reset bits
                        inv_depth_bit_set.flip(0,number_of_records);
	
		} else {
			try {
				float f_num;
				DataInputStream f = new DataInputStream(new FileInputStream(inv_depth_filename));
				int count = 0;
				while (count < number_of_records) {
  				   int numberToRead = 100;      // read in batches of 100 records at a time
                                   if (count + 100 > number_of_records) {
                                       numberToRead = number_of_records - count;
                                   }
                                   // Depths are 4-byte floats, so a batch needs numberToRead*4
                                   // bytes instead of *2. For example, 100 records take 400 bytes.
                                   byte buffer[] = new byte[numberToRead * 4];
                                   f.readFully(buffer);
                                   DataInputStream in = new DataInputStream(new ByteArrayInputStream(buffer));		
				   int loop2 = 0;
				   while (loop2 < numberToRead) {
					f_num = in.readFloat();
					boolean accept=true;
					// non-missing depth
					if (f_num!=-32768) {
						if (settings[0]==false && f_num>0 && f_num<=1.5f) { 
							accept=false; 
						}
						if (settings[1]==false && f_num>1.5f && f_num<=2.5f) { 
							accept=false; 
						}
						if (settings[2]==false && f_num>2.5f) { 
							accept=false; 
						}
						// A depth of exactly 0 and a missing depth are both governed by
						// settings[3]. Upper bounds are inclusive, so 1.5 falls in the settings[0]
						// band and 2.5 in the settings[1] band.
						if (settings[3]==false && f_num==0) { 
							accept=false; 
						}
					// missing depth
					} else {
						if (settings[3]==false) { 
							accept=false; 
						}
					}
		    			inv_depth_bit_set.set(count,accept);
		    			count++;
		    			loop2++;
				   }  // close loop2
				} // close count
				f.close();

			} // close try
			catch (IOException e) {
            			e.printStackTrace();
			}
		} // close else
	}


	/**
	 * Same three-setting rule as the NCEP QC check, applied to surf_inv_filename.
	 */
	private void doSurfaceInversionCheck(Sonde01GroupPanel panel) {

		boolean[] settings;
		settings = panel.getSurfaceInversionSettings();
		surf_inv_bit_set = new BitSet(number_of_records);
		if (settings[0]==true && settings[1]==true && settings[2]==true ) {
                        surf_inv_bit_set.clear();             // reset bits
                        surf_inv_bit_set.flip(0,number_of_records);
	
		} else {
			try {
				short s;
				DataInputStream f = new DataInputStream(new FileInputStream(surf_inv_filename));
				int count = 0;
				while (count < number_of_records) {
  				   int numberToRead = 100;      // read in batches of 100 records at a time
                                   if (count + 100 > number_of_records) {
                                       numberToRead = number_of_records - count;
                                   }
                                   byte buffer[] = new byte[numberToRead * 2];
                                   f.readFully(buffer);
                                   DataInputStream in = new DataInputStream(new ByteArrayInputStream(buffer));		
				   int loop2 = 0;
				   while (loop2 < numberToRead) {
					s = in.readShort();
					boolean accept=true;
					if (settings[0]==false && s==0) { 
						accept=false; 
					}
					if (settings[1]==false && s==1) { 
						accept=false; 
					}
					if (settings[2]==false && s==-32768) { 
						accept=false; 
					}
		    			surf_inv_bit_set.set(count,accept);
		    			count++;
		    			loop2++;
				   }  // close loop2
				} // close count
				f.close();
			} // close try
			catch (IOException e) {
            			e.printStackTrace();
			}
		} // close else
	}


	/**
	 * Five settings: [0], [1] and [2] govern codes 0, 1 and 2, [3] governs every code of 3 or
	 * more, and [4] the code -32768. Negative codes other than -32768 are always accepted.
	 */
	private void doMoistureScreenCheck(Sonde01GroupPanel panel) {
		boolean[] settings;
		// The all-true test below needs at least five entries in this array.
		settings = panel.getWaterSettings();
		moisture_screen_bit_set = new BitSet(number_of_records);
		if (settings[0]==true && settings[1]==true && settings[2]==true &&
				settings[3]==true && settings[4]==true) {
			moisture_screen_bit_set.clear();             // reset bits
			moisture_screen_bit_set.flip(0,number_of_records);	
		} else {
			try {
				short s;
				DataInputStream f = new DataInputStream(new FileInputStream(moisture_screen_filename));
				int count = 0;
				while (count < number_of_records) {
  				   int numberToRead = 100;      // read in batches of 100 records at a time
                                   if (count + 100 > number_of_records) {
                                       numberToRead = number_of_records - count;
                                   }
                                   byte buffer[] = new byte[numberToRead * 2];
                                   f.readFully(buffer);
                                   DataInputStream in = new DataInputStream(new ByteArrayInputStream(buffer));		
				   int loop2 = 0;
				   while (loop2 < numberToRead) {
					s = in.readShort();
					boolean accept=true;
					if (settings[0]==false && s==0) { 
						accept=false; 
					}
					if (settings[1]==false && s==1) { 
						accept=false; 
					}
					if (settings[2]==false && s==2) { 
						accept=false; 
					}
					// The open-ended test makes any code from 3 up, such as 7, share settings[3].
					if (settings[3]==false && s>=3) { 
						accept=false; 
					}
					if (settings[4]==false && s==-32768) { 
						accept=false; 
					}
		    			moisture_screen_bit_set.set(count,accept);
		    			count++;
		    			loop2++;
				   }  // close loop2
				} // close count
				f.close();
			} // close try
			catch (IOException e) {
            			e.printStackTrace();
			}
		} // close else
	}

}
