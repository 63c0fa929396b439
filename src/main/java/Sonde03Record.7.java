import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.Externalizable;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Vector;

public class Sonde03Record extends SondeGroup implements Externalizable{
    private int data_group_type;
    private boolean contains_data;
    private short[] buffer;
    
    //the following arrays are kept in step: the corresponding indices to
    //an entry in each array describe one level of the sounding
    private float[] merged_pressures;
    private boolean[] merged_is_sig_level;
    private boolean[] merged_missing_flag_set;
    private int[] merged_indices;
    
    private boolean is_baseline_group;
    private String instr_type_filename;
    
    private String terrain_filename;
    
    private String sonde_id_filename;
    
    private int number_of_records;
    
    public int getNumberOfUniqueSondes(BitSet which_ones_to_use){
    	// Stays -32768 if any read fails; otherwise it is the number of distinct ids among records
    	// whose bit is set.
    	int num_sondes = -32768;
    	try{
    		Vector all_unique_sonde_ids = new Vector();
    		DataInputStream dis = 
    			new DataInputStream(new FileInputStream(this.sonde_id_filename));
    		int num_read = 0;
			while(num_read < this.number_of_records){
				int num_to_read = 100;
				if((num_read + 100) > this.number_of_records)
					num_to_read = this.number_of_records - num_read;
				
				// Each record is 12 bytes, six 2-byte chars of sonde id; reading in blocks of at
				// most 100 records keeps buffers small, e.g. 250 records read as 100, 100, 50.
				byte[] byte_array = new byte[num_to_read * 12];
				dis.readFully(byte_array);
				
				DataInputStream bais_dis = 
					new DataInputStream(new ByteArrayInputStream(byte_array));
				
				for(int count=0; count<num_to_read; count++){
					String sonde_id = "" + bais_dis.readChar() 
										+ bais_dis.readChar() 
										+ bais_dis.readChar() 
										+ bais_dis.readChar() 
										+ bais_dis.readChar() 
										+ bais_dis.readChar();
										
					// The bit index is the record position in the file, not the position within
					// this block.
					if(which_ones_to_use.get(num_read)){						
						if(! all_unique_sonde_ids.contains(sonde_id)){
							all_unique_sonde_ids.add(sonde_id);
						}
					}
					num_read++;
				}
			}
			dis.close();
			num_sondes = all_unique_sonde_ids.size();
    	}catch(IOException ioe){
    		ioe.printStackTrace();
    	}
	    return num_sondes;
    }
    
    public Vector getSondeInstrumentTypes(){
    	Vector all_unique_instr_types = new Vector();
    	try{
    		DataInputStream dis = 
    			new DataInputStream(new FileInputStream(this.instr_type_filename));
    		    		
    		int num_read = 0;
			while(num_read < this.number_of_records){
				int num_to_read = 100;
				if((num_read + 100) > this.number_of_records)
					num_to_read = this.number_of_records - num_read;
				
				// Each record is one 2-byte short instrument type.
				byte[] byte_array = new byte[num_to_read * 2];
				dis.readFully(byte_array);
				
				DataInputStream bais_dis = 
					new DataInputStream(new ByteArrayInputStream(byte_array));
				
				for(int count=0; count<num_to_read; count++){
					short instr_type = bais_dis.readShort(); 										
					
					// Boxed so that contains compares values with equals.
					Integer int_type = new Integer(instr_type);
					if(! all_unique_instr_types.contains(int_type)){
						all_unique_instr_types.add(int_type);
					}
					
					num_read++;
				}
			}
			dis.close();
		}catch(IOException ioe){
			ioe.printStackTrace();
		}

    	return all_unique_instr_types;
    }
    
    public Vector getSondeStationIDs(){
    	Vector all_unique_sonde_ids = new Vector();
    	try{
    		DataInputStream dis = 
    			new DataInputStream(new FileInputStream(this.sonde_id_filename));
    		int num_read = 0;
			while(num_read < this.number_of_records){
				int num_to_read = 100;
				if((num_read + 100) > this.number_of_records)
					num_to_read = this.number_of_records - num_read;
				
				byte[] byte_array = new byte[num_to_read * 12];
				dis.readFully(byte_array);
				
				DataInputStream bais_dis = 
					new DataInputStream(new ByteArrayInputStream(byte_array));
				
				for(int count=0; count<num_to_read; count++){
					String sonde_id = "" + bais_dis.readChar() 
										+ bais_dis.readChar() 
										+ bais_dis.readChar() 
										+ bais_dis.readChar() 
										+ bais_dis.readChar() 
										+ bais_dis.readChar();
										
					if(! all_unique_sonde_ids.contains(sonde_id))
						all_unique_sonde_ids.add(sonde_id);
										
					num_read++;
				}				
			}
			dis.close();
		}catch(IOException ioe){
			ioe.printStackTrace();			
		}
		return all_unique_sonde_ids;		
    }

	//all records start as chosen; sea or land records are removed when
	//that terrain is not to be used
	public BitSet decideWhichToUseForAutoVstat(int which_region, boolean region_dims_cross_lt22,
		                            boolean lvl_matters,boolean use_this_at_sea,boolean use_this_on_land){
		BitSet choices = new BitSet(number_of_records);
		choices.clear();
		// Sets bits 0 to number_of_records-1, so every record starts chosen; if both terrains are
		// allowed the file is never opened.
		choices.flip(0,number_of_records);

		//IF "LAND" AND " NOT CHOOSING LAND THEN REMOVE FROM POSSIBLES...
		//ELSE IF "SEA" AND " NOT CHOOSING SEA THEN REMOVE FROM POSSIBLES"
	
		if(!use_this_on_land || !use_this_at_sea){
			try{
		    	DataInputStream dis = 
		    		new DataInputStream(new FileInputStream(this.terrain_filename));
		    		    		
		    	int num_read = 0;
				while(num_read < this.number_of_records){
					int num_to_read = 100;
					if((num_read + 100) > this.number_of_records)
						num_to_read = this.number_of_records - num_read;
					
					byte[] byte_array = new byte[num_to_read * 2];
					dis.readFully(byte_array);
					
					DataInputStream bais_dis = 
						new DataInputStream(new ByteArrayInputStream(byte_array));
					
					for(int count=0; count<num_to_read; count++){
						short terrain_type_code = bais_dis.readShort();
						// Same sea codes as getSeaNonSea, so both places must change together.
						boolean is_sea = (terrain_type_code == 0 ||
								 		  terrain_type_code == 3 ||
								 		  terrain_type_code == 4);
						
						if(is_sea && !use_this_at_sea)
							 choices.set(num_read,false);
						if(!is_sea && !use_this_on_land)
							 choices.set(num_read,false);

						num_read++;
					}
				}
				dis.close();
			}catch(IOException ioe){
				ioe.printStackTrace();
			}
		}
					
		return choices;
	}
    
    public void addDataBuffer(DataInputStream dis, boolean convert_bytes){
    	buffer = new short[3250];
    	for(int count = 0; count < buffer.length; count++){
    		try{  
    			// A failed read leaves 0 in this word and the loop carries on, so a short stream
    			// still yields 3250 words.
    			buffer[count] = dis.readShort();
    	    }catch(IOException ioe){
    	    	ioe.printStackTrace();
    	    }
           	if(convert_bytes)buffer[count] = EdgeUtils.shortByteSwap(buffer[count]);
    	}

        //set the contains_data field
        contains_data = false;
        // Any word other than the -32768 fill value counts as data.
        for(int count = 0; !contains_data && count < buffer.length; count++)
        	if(buffer[count] != -32768) contains_data = true;
        
                
        // Must run after the buffer is filled, since the merge reads level flags out of it.
        mergeStandardAndSignificantArrays();
    }
    
    /**
     * Returns the lowest pressure, so the highest level, at which any temperature, dewpoint or
     * mixing ratio is present. If none is, the 9999 start value is turned into -32768. Each merged
     * array is indexed by merged position and must be at least as long as merged_pressures.
     */
    private float calculateHighestPressure(){
    	float min_highest = 9999;
    	float[] merged_temp = getMergedTemperatures(false);
		float[] merged_forecast_temp = getMergedForecastTemperatures(false);
		float[] merged_analysis_temp = getMergedAnalysisTemperatures(false);
		float[] merged_gfs_forecast_temp = getMergedGFSForecastTemperatures(false);
		
		float[] merged_dewpoint_temp = getMergedDewpointTemperatures(false);
		float[] merged_forecast_mixing_ratio = getMergedForecastMixingRatios(false);
		float[] merged_analysis_mixing_ratio = getMergedAnalysisMixingRatios(false);
		float[] merged_gfs_forecast_mixing_ratio = getMergedGFSForecastMixingRatios(false);
				
    	for(int mcount=0; mcount<merged_pressures.length; mcount++){
    		if(merged_pressures[mcount] != -32768f){
    			if(merged_temp[mcount] != -32768f){
    				min_highest = Math.min(min_highest, merged_pressures[mcount]);
    			}
    			if(merged_forecast_temp[mcount] != -32768f){
    				min_highest = Math.min(min_highest, merged_pressures[mcount]);
    			}
    			if(merged_analysis_temp[mcount] != -32768f){
    				min_highest = Math.min(min_highest, merged_pressures[mcount]);
    			}
    			if(merged_gfs_forecast_temp[mcount] != -32768f){
    				min_highest = Math.min(min_highest, merged_pressures[mcount]);
    			}  
    			if(merged_dewpoint_temp[mcount] != -32768f){
    				min_highest = Math.min(min_highest, merged_pressures[mcount]);
    			}
    			if(merged_forecast_mixing_ratio[mcount] != -32768f){
    				min_highest = Math.min(min_highest, merged_pressures[mcount]);
    			}
    			if(merged_analysis_mixing_ratio[mcount] != -32768f){
    				min_highest = Math.min(min_highest, merged_pressures[mcount]);
    			}
    			if(merged_gfs_forecast_mixing_ratio[mcount] != -32768f){
    				min_highest = Math.min(min_highest, merged_pressures[mcount]);
    			}
    		}
    	}
    	if(min_highest == 9999)min_highest = -32768f;
    	return min_highest;
    }
        
    private void mergeStandardAndSignificantArrays(){

    	PressureLevels pl = new PressureLevels();
    	float[] std_pressures = pl.getStdPressures();
    	float[] sig_pressures = getSigPressures();

    	//first assume no sig pressure is repeated at a std pressure
    	int total_pressures = 0;
    	// Assumes at least 18 standard and 100 significant pressures; -32768 marks an unused slot
    	// and is not counted.
    	for(int count=0; count<18; count++){
    		if(std_pressures[count] != -32768f)
    			total_pressures++;
    	}
    	for(int count=0; count<100; count++){
    		if(sig_pressures[count] != -32768f)
    			total_pressures++;
    	}
    	merged_pressures = new float[total_pressures];
    	Arrays.fill(merged_pressures,-32768f);
    	merged_is_sig_level = new boolean[total_pressures];
    	Arrays.fill(merged_is_sig_level,true);
    	merged_missing_flag_set = new boolean[total_pressures];
    	Arrays.fill(merged_missing_flag_set,false);
    	merged_indices = new int[total_pressures];
    	Arrays.fill(merged_indices,0);
    	
    	// Walks both arrays from their last index and takes the lower pressure first, so the
    	// merged levels ascend in pressure only if each input falls as its index rises. On a tie
    	// the significant level goes first and the standard one follows, so both are kept and the
    	// count above stays exact.
    	int current_index = -1;
		int std_pos = 17;
		int sig_pos = 99;
		while(std_pos >= 0 || sig_pos >= 0){
			while(std_pos >= 0 && std_pressures[std_pos] == -32768f){
				std_pos = std_pos - 1;	   	
			}
			while(sig_pos >= 0 && sig_pressures[sig_pos] == -32768f){
				sig_pos = sig_pos - 1;	   	
			}
			//std_pos is now pointing to a valid standard value, as is sig_pos
			float std_val = -32768f;
			if(std_pos >= 0)std_val = std_pressures[std_pos];
			float sig_val = -32768f;
			if(sig_pos >= 0)sig_val = sig_pressures[sig_pos];
			boolean use_std_level = false;
			if(std_val == -32768f && sig_val != -32768f)
				use_std_level = false;
			else if(std_val != -32768f && sig_val == -32768f)
				use_std_level = true;
			else if(std_val < sig_val)
				use_std_level = true;
			else
				use_std_level = false;
			
			if(use_std_level){
				current_index++;
				merged_pressures[current_index] = std_val;
				merged_is_sig_level[current_index] = false;
				merged_indices[current_index] = std_pos;
				// The standard missing flags start at word 482 and the significant ones at word
				// 2337, one word per level; only the value 1 sets the flag.
				if(buffer[482 + std_pos] == 0x01)
					merged_missing_flag_set[current_index] = true;
				else
					merged_missing_flag_set[current_index] = false;
				std_pos = std_pos - 1;  
				// Skips the sig_pos decrement below, so the same significant level is compared
				// again with the next standard level.
				continue;
			}else if(sig_val != -32768f){
				current_index++;
				merged_pressures[current_index] = sig_val;
				merged_is_sig_level[current_index] = true;
				merged_indices[current_index] = sig_pos;
				if(buffer[2337 + sig_pos] == 0x01)
					merged_missing_flag_set[current_index] = true;
				else
					merged_missing_flag_set[current_index] = false;
			}
			sig_pos = sig_pos - 1;
		}	
    	
    }
    
    
    
    public boolean containsData(){
        return contains_data;
    }

    public void setIsBaselineGroup(boolean is_baseline){
    	is_baseline_group = is_baseline;
    }
    
    public int getGroupType(){
    	return data_group_type;
    }
    
    public String getGroupDescription(){
        return "SONDE " + getSondeID();
    }

    public String getExtraGroupInfo(){ 
    	return " (" + getInstrumentType() + ")";
    }

    /**
     * Each of words 29 to 31 packs two character codes as first*100+second, e.g. 6566 gives "AB".
     */
    private String getSondeID(){
    	char[] char_array = new char[6];
    	char_array[0] = (char)(buffer[29]/100);
    	char_array[1] = (char)(buffer[29]%100);
    	char_array[2] = (char)(buffer[30]/100);
    	char_array[3] = (char)(buffer[30]%100);
    	char_array[4] = (char)(buffer[31]/100);
    	char_array[5] = (char)(buffer[31]%100);
        return new String(char_array);
    }

    public float getLatitude(){
        // Stored in 1/128 degree, e.g. 5120 gives 40.0; -32768 stays as the missing value.
        return ((buffer[39] != -32768) ? (buffer[39]/128f) : -32768f);
    }

    public float getLongitude(){
        return ((buffer[40] != -32768) ? (buffer[40]/128f) : -32768f);
    }


    /**
     * Word 38 holds hhmm, e.g. 930 gives "09:30".
     */
    public String getTimeString(){ 
    	String hours = buffer[38]/100 + "";
    	if((buffer[38]/100) < 10) hours = "0" + hours;
    	String mins = buffer[38]%100 + "";
    	if((buffer[38]%100) < 10) mins = "0" + mins;
    	return hours + ":" + mins;
    }
    
    /**
     * Turns hhmm into hhmmss, e.g. 1230 gives 123000.
     */
    public int getTime(){
    	return ((buffer[38] != -32768) ? 
				 (buffer[38] * 100) : -32768); 
    	
    }

    /**
     * Buckets the hour into 6-hour windows: 21 to 24 and 0 to 2 give 1, 3 to 8 give 2, 9 to 14
     * give 3, 15 to 20 give 4; anything else gives -32768.
     */
    private int getRaobTimeFlag(){ 
    	//get hours
    	int raob_time_flag = -32768;
    	int hours = buffer[38]/100;
    	
    	if(hours >= 21 && hours <= 24){
    		raob_time_flag = 1;
    	}else if(hours >= 0 && hours < 3){
    		raob_time_flag = 1;
    	}else if(hours >= 3 && hours < 9){
    		raob_time_flag = 2;
    	}else if(hours >= 9 && hours < 15){
    		raob_time_flag = 3;
    	}else if(hours >= 15 && hours < 21){
    		raob_time_flag = 4;
    	}
    	
        return raob_time_flag;
    }
    

    /**
     * Month is not padded but day is, and years below 2000 get 2000 added, e.g. 3, 7, 5 gives
     * "3/07/2005".
     */
    public String getDateString(){
    	String mm = buffer[36] + "/";
    	if(buffer[37] < 10) mm += "0";
    	int the_year = buffer[35];
    	if(the_year < 2000) the_year += 2000;
    	return mm + buffer[37] + "/" + the_year;
    }
    
    /**
     * Year is used as stored, without the 2000 offset added in getDateString, e.g. 2005, 3, 7
     * gives 20050307.
     */
    public int getDate(){
        return ((buffer[35] != -32768)
        			&& (buffer[36] != -32768) 
        			&& (buffer[37] != -32768)) ? 
        		 		buffer[35] * 10000 
        		 		+ buffer[36] * 100 
        		 		+ buffer[37]
        		 		: -32768;
    }

    public int getSeaNonSea(){ 
    	// With no buffer the code is -32768, which counts as non-sea.
    	int terrain_type_code = (buffer != null) ? buffer[44] : -32768;
        //sea terrain codes give 0, all others 1
        return ((terrain_type_code == 0 ||
						terrain_type_code == 3 ||
						terrain_type_code == 4)) ? 0 
											     : 1;
    }

    public boolean getQCFlag(){ 
    	return true;
    }
    
    public NarcsData getDataForNarcs(int[] profile_types_to_send){
    	float latitude = getLatitude();
    	float longitude = getLongitude();
    	String code = getSondeID();
    	short source = buffer[43];
    	int sea_or_land = getSeaNonSea();
    	int qc_flag[] = new int[profile_types_to_send.length];
    	Arrays.fill(qc_flag,0);

    	float sfc_pres = getSurfacePressure();
		
		//get the correct temperature profile
		Vector select_temperature_profiles = new Vector();
		Vector select_mixing_ratio_profiles = new Vector();
		
		Profile[] t_prof_arr = getTemperatureProfiles();
		Profile[] w_prof_arr = getWaterVaporProfiles();
		// Vector positions match profile_types_to_send one for one; 1 and 0 take the measured
		// slot, 93 slot 1, 92 slot 2, 3 slot 3, and unknown types add null.
		for(int count = 0; count < profile_types_to_send.length; count++){
			if(profile_types_to_send[count] == 1){
				select_temperature_profiles.add(t_prof_arr[0]);//measured
				select_mixing_ratio_profiles.add(w_prof_arr[0]);
			}else if(profile_types_to_send[count] == 3){
				select_temperature_profiles.add(t_prof_arr[3]);//gfs6
				
				select_mixing_ratio_profiles.add(w_prof_arr[3]);
			}else if(profile_types_to_send[count] == 92){
				select_temperature_profiles.add(t_prof_arr[2]);
				select_mixing_ratio_profiles.add(w_prof_arr[2]);
			}else if(profile_types_to_send[count] == 93){
				select_temperature_profiles.add(t_prof_arr[1]);
				select_mixing_ratio_profiles.add(w_prof_arr[1]);
			}else if(profile_types_to_send[count] == 0){
				select_temperature_profiles.add(t_prof_arr[0]);//measured
				select_mixing_ratio_profiles.add(w_prof_arr[0]);
			}else{
				select_temperature_profiles.add(null);
				select_mixing_ratio_profiles.add(null);
			}
		}

		boolean sonde_has_data = contains_data;

        // Records from these two sources are sent as having no data whatever their contents.
        if(source == 96 || source == 31){
        	sonde_has_data = false;
        }

        NarcsData nd = new NarcsData(sonde_has_data,getQCFlag(),latitude,longitude,code,source,sea_or_land,qc_flag,sfc_pres,profile_types_to_send, select_temperature_profiles, select_mixing_ratio_profiles);
    	
		return nd;
    }
      
    public NarcsData getDataForNarcs(){
  
    	int[] prof_types = getProfileTypes();
    	
    	float latitude = getLatitude();
    	float longitude = getLongitude();
    	int date = getDate();
    	int time = getTime();
    	String code = getSondeID();
    	short source = buffer[43];
    	
    	int sea_or_land = getSeaNonSea();
    	
    	int navback_code = -32768;
    	// Word 2755 maps 0 to 1, 1 to 2 and 2 to 0; any other value gives -32768.
    	if(buffer[2755] == 0){
    		navback_code = 1;
    	}else if(buffer[2755] == 1){
    		navback_code = 2;
    	}else if(buffer[2755] == 2){
    		navback_code = 0;
    	}
    	
    	int[] qc_flag = new int[prof_types.length];
    	Arrays.fill(qc_flag,0);
    	
    	float sfc_pres = getSurfacePressure();
		float tpw = getTPW();
		
		//get the correct temperature profile
		Vector select_temperature_profiles = new Vector();
		Vector select_mixing_ratio_profiles = new Vector();
		
		Profile[] t_prof_arr = getTemperatureProfiles();
		Profile[] w_prof_arr = getWaterVaporProfiles();
		for(int count = 0; count < prof_types.length; count++){
			if(prof_types[count] == 1){
				select_temperature_profiles.add(t_prof_arr[0]);//measured
				select_mixing_ratio_profiles.add(w_prof_arr[0]);
			}else if(prof_types[count] == 3){
				select_temperature_profiles.add(t_prof_arr[3]);//gfs6
				
				select_mixing_ratio_profiles.add(w_prof_arr[3]);
			}else if(prof_types[count] == 92){
				select_temperature_profiles.add(t_prof_arr[2]);
				select_mixing_ratio_profiles.add(w_prof_arr[2]);
			}else if(prof_types[count] == 93){
				select_temperature_profiles.add(t_prof_arr[1]);
				select_mixing_ratio_profiles.add(w_prof_arr[1]);
			}else if(prof_types[count] == 0){
				select_temperature_profiles.add(t_prof_arr[0]);//measured
				select_mixing_ratio_profiles.add(w_prof_arr[0]);
			}else{
				select_temperature_profiles.add(null);
				select_mixing_ratio_profiles.add(null);
			}
		}

		boolean sonde_has_data = contains_data;
        
       	NarcsData nd = new NarcsData(sonde_has_data,getQCFlag(),latitude,longitude,date,time,code,source,sea_or_land,navback_code,qc_flag,sfc_pres,prof_types, select_temperature_profiles, select_mixing_ratio_profiles, tpw);
        return nd;
    }
    
    
    
    private float getSurfacePressure(){
    	// The stored word is used unscaled.
    	return ((float)buffer[153]/1f);
    }
   
    
    private int getInstrumentType(){
    	short code = buffer[43];
    	// Codes outside 0 to 299 are reported as 256.
    	if(code < 0 || code > 299) code = 256;
        return code;
    }

    public String[] getProfileNames(){
    	String[] names = new String[4];
    	names[0] = "SONDE";
    	names[1] = "   CFSR BACK";
    	names[2] = "   CFSR";
    	names[3] = "   GFS 6 Hour";
    	return names;
    }

    /**
     * Order matches getProfileNames and the profile slots of getTemperatureProfiles: slot 1 is
     * type 93 and slot 2 is type 92.
     */
    public int[] getProfileTypes(){
    	int[] types = new int[4];
    	types[0] = 1;
    	types[1] = 93;
    	types[2] = 92;
    	types[3] = 3;
    	return types;
    }

    public boolean[] getProfileHasUncertaintyFlags(){
    	boolean[] has_uncertainty = new boolean[4];
    	has_uncertainty[0] = false;
    	has_uncertainty[1] = false;
    	has_uncertainty[2] = false;
    	has_uncertainty[3] = false;
    	return has_uncertainty;
    }

    public boolean[] getProfileHasDistributionID(){
    	boolean[] has_distribution_id = new boolean[4];
    	Arrays.fill(has_distribution_id,true);
    	return has_distribution_id;
    }

	public Profile[] getTemperatureProfiles(){
		Profile[] profiles = new Profile[4];
		
		// With no data all four slots are null, so callers must check each entry.
		if(!containsData()){
			for(int count=0; count<profiles.length; count++){
				profiles[count] = null;
			}			
		}else{
			float sfc_pres = getSurfacePressure();
			
			int profile_index = 0;
			profiles[profile_index] = new Profile(0,"Radiosonde", 0, Color.black, 1, 0);
			float[] merged_temper = getMergedTemperatures(false);
			for(int count = 0; count < merged_pressures.length; count++){
				// Keeps only levels at or below the cap, that is at pressures not lower than the
				// cap pressure.
				if((merged_temper[count] != -32768f) && (merged_pressures[count] >= getObservedCappedTemperaturePressure())){
					profiles[profile_index].addItem(merged_pressures[count],merged_temper[count]);
				}
			}
			
			profile_index++;
			profiles[profile_index] = new Profile(0,"   Forecast", 0, Color.black, 1, 0);
			float[] merged_forecast_temper = getMergedForecastTemperatures(false);
			for(int count = 0; count < merged_pressures.length; count++){
				if(merged_forecast_temper[count] != -32768f && (merged_pressures[count] >= getCFSRForecastCappedTemperaturePressure())){
					profiles[profile_index].addItem(merged_pressures[count],merged_forecast_temper[count]);
				}
			}
			
			profile_index++;
			profiles[profile_index] = new Profile(0,"   Re-analysis", 0, Color.black, 1, 0);
			float[] merged_analysis_temper = getMergedAnalysisTemperatures(false);
			for(int count = 0; count < merged_pressures.length; count++){
				if(merged_analysis_temper[count] != -32768f && (merged_pressures[count] >= getCFSRAnalysisCappedTemperaturePressure())){
					profiles[profile_index].addItem(merged_pressures[count],merged_analysis_temper[count]);
				}			
			}
			
			profile_index++;
			profiles[profile_index] = new Profile(0,"   Forecast", 0, Color.black, 1, 0);
			float[] merged_gfs_forecast_temper = getMergedGFSForecastTemperatures(false);
			for(int count = 0; count < merged_pressures.length; count++){
				if(merged_gfs_forecast_temper[count] != -32768f && (merged_pressures[count] >= getGFSForecastCappedTemperaturePressure())){
					profiles[profile_index].addItem(merged_pressures[count],merged_gfs_forecast_temper[count]);
				}	
							
			}
			
			// Every slot is filled in this branch, so none is null here.
			for(int count=0; count<profiles.length; count++){
				profiles[count].cleanProfile(sfc_pres);
				profiles[count].setProfileType(1);
			}
		}
		
		return profiles;		
	}
	
}
