import java.io.DataInputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Vector;

/**************************************************************************
*
*	This class contains several data stats objects, one for each profile
*	type (sounding, best, corrected, ...).
*
*	If an array of profile types are assigned for VstatDataType entries
*	then several data profiles are created (one for each member of the
*	profile type array).
*
*
**************************************************************************/

class VstatDataType implements Externalizable {
	
	/**
	 * Fields are written as one map, so readExternal can cope with missing keys.
	 */
	static final long serialVersionUID = 1L;
	
	// data group interface description.
	
	private String group_description;  // descriptive text.
	
	// data information.
	
	private int num_data_levels;
	private float scaling_factor;
	private float default_min_value, default_max_value;
	private float[] pressure_levels;
	private int[] sample_sizes;
	private float[] baseline_means;
	
	// profile statistics.
	
	private int num_profiles;
	
	private VstatStats[] profile_stats;
		
		
/**************************************************************************
*	Welcome to the constructor.
*
*
*
**************************************************************************/
	
	public VstatDataType(DataInputStream in, int num_profiles) {
		// Must be set before readDataGroup, because it sizes profile_stats and sets how many stats
		// blocks are read.
		this.num_profiles = num_profiles;
		
		readDataGroup(in);
		
		}

/**************************************************************************
*	Constructor for externalizable objects.
*
*
*
**************************************************************************/
	
	public VstatDataType () { }

/**************************************************************************
*	Read a data group from the file.
*
*
*
**************************************************************************/
	
	private void readDataGroup(DataInputStream in) {
		// Read errors are thrown as unchecked exceptions, so no half-filled object is returned.
		int block_id;
		char[] s = new char[50];
		try {
			
			block_id = in.readInt();
			
			// On a mismatched id, only the id has been read and every field stays unset.
			if(block_id != 68718280) {
				throw new IOException("Bad data group block id: " + block_id);
				}
			else {
			
				group_description = "";
				// The description is 50 characters, each stored as a 4-byte int (200 bytes). Zero
				// characters are dropped wherever they appear.
				for(int i = 0; i < 50; i++) {
					s[i] = (char)in.readInt();
					if(s[i] != 0) group_description = group_description + s[i];
					} // end of reading description.
			
				// number of levels, etc.
			
				num_data_levels = in.readInt();
				// The scale is read as an int; min and max are stored pre-scaled. For example,
				// factor 100 and raw 2350 give 23.5. A zero factor gives infinity or NaN, not an
				// exception.
				scaling_factor = in.readInt();
			
				default_min_value = (float)(in.readInt()) / scaling_factor;
				default_max_value = (float)(in.readInt()) / scaling_factor;
			
				// read the pressure levels
			
				pressure_levels = new float[num_data_levels];
				for(int i = 0; i < num_data_levels; i++) {
					// Pressures are stored in thousandths; for example, 850000 becomes 850.0.
					pressure_levels[i] = (float)(in.readInt()) / 1000f;
					} // end of pressure levels.
			
				// sample size data levels.
			
				sample_sizes = new int[num_data_levels];
				for(int i = 0; i < num_data_levels; i++) {
					sample_sizes[i] = in.readInt();
					} // end of sample size levels.
			
				// baseline means levels.
			
				baseline_means = new float[num_data_levels];
				for(int i = 0; i < num_data_levels; i++) {
					// Baseline means are plain floats and are not divided by scaling_factor.
					baseline_means[i] = in.readFloat();
					} // end of mean levels.
				
				// read the profile statistics portion of the data group.
				
				profile_stats = new VstatStats[num_profiles];
				for(int i = 0; i < num_profiles; i++) {
					// Each VstatStats reads its own block next in the stream, so this must come
					// after the means.
					profile_stats[i] = new VstatStats(in, num_data_levels, scaling_factor);
					} // end of profile stats portion.
			
				} // end of trying to read data group.
			
			} // end try statment.
		
		catch (Exception ex) {throw new IllegalStateException("Data Group: " + ex.getMessage(), ex);}
		
		} // end of readDataGroup method.
				
/**************************************************************************
*	This method will return a brief description of the contents of this
*	data block.
*
*
*
**************************************************************************/
	
	public String getDataGroupDescription() {
		
		return group_description;
		
		}
				
/**************************************************************************
*	This method will return the pressure levels of this data group.
*
**************************************************************************/
	
	public float[] getPressureLevels() {
		
		return pressure_levels;
		
		}
		
/**************************************************************************
*	This method will return the baseline means used as a reference for 
*	the other profiles.
*
**************************************************************************/

	public float[] getBaselineMeans() {
	
		return baseline_means;
	
		}
		
/**************************************************************************
*	This method will return the number of samples at each data level.
*
***************************************************************************/

	public int[] getSampleSizes() {
	
		return sample_sizes;
	
		}
				
/**************************************************************************
*	This method will return the default minimum value for plot scale.
*
**************************************************************************/
	
	public float getDefaultMinimumValue() {
		
		return default_min_value;
		
		}
		
/**************************************************************************
*	This method will return the default maximum value for a plot scale.
*
**************************************************************************/
	
	public float getDefaultMaximumValue() {
		
		return default_max_value;
		
		}
		
/**************************************************************************
*	This method will return the first nine profiles of each profile 
*	statistics object of this data group.
*
**************************************************************************/
	
	public Profile[][] getProfiles(int[] mean_multipliers, int[] sd_multipliers,
									String[] stdev_formulas) {

		// The count comes from the array, not the num_profiles field.
		int num_profiles = profile_stats.length;
		// Each stats object must return at least nine profiles, and each argument array needs an
		// entry per stats object.
		int num_plots = 9;  // profiles kept from each profile statistics object.
		
		Profile[][] profiles = new Profile[num_profiles][num_plots];
		Profile[] profile_array;
		
		for(int i = 0; i < num_profiles; i++) {
			
			profile_array = profile_stats[i].getProfiles(pressure_levels, mean_multipliers[i], sd_multipliers[i], stdev_formulas[i]);
	
			for(int j = 0; j < num_plots; j++) {
				profiles[i][j] = profile_array[j];
				// The object in the returned array is changed in place.
				if(j == 4) profiles[i][j].setProfileType(15); // the fifth profile gets type 15.
				}
		
		} // end of creating arrays of profiles.
		
		return profiles;
		
		} // end of getProfiles method.
		
/**************************************************************************
*	This routine will return the total precipitable water stats for each
*	profile initialized for this data group.
*
**************************************************************************/

	public Vector[] getTPWStats(int[] mean_multipliers, int[] sd_multipliers) {
		
		Vector[] tpw_stats;
		
		int num_profiles = profile_stats.length;
		
		tpw_stats = new Vector[num_profiles];
		
		for(int i = 0; i < num_profiles; i++) {
			
			// One Vector per stats object; the multiplier arrays need at least that many entries.
			tpw_stats[i] = profile_stats[i].getTPWStats(mean_multipliers[i], sd_multipliers[i]);
		
		}
		
		return tpw_stats;
	}

/**************************************************************************
*	This routine will return an array of the min and max difference 
*	locations for each profile of this data group at each data level.
*	Index 0 of the last dimension holds the min location, index 1 the
*	max location.
*	
**************************************************************************/
	
	public String[][][] getMinMaxLocationData () {
		String[] min_locations, max_locations;
		String[][][] locations;
		
		int num_profiles = profile_stats.length;
		
		// Each stats object must supply at least num_data_levels min and max locations.
		locations = new String[num_profiles][num_data_levels][2];  // 2 for min and max locations.
		
		
		for(int i = 0; i < num_profiles; i++) {
			min_locations = profile_stats[i].getMinDiffLocations();
			max_locations = profile_stats[i].getMaxDiffLocations();
			for(int j = 0; j < num_data_levels; j++) {
				locations[i][j][0] = min_locations[j];
				locations[i][j][1] = max_locations[j];
				}
			}
			
		return locations;
		
		}

/*******************************************************************************
*	This routine allows this class to be externalized as Serializable object.
*
*
*******************************************************************************/
	
	public void writeExternal(ObjectOutput out) throws IOException {
		// Primitives are boxed to Integer and Float here, and readExternal casts them back. A
		// changed field type must be changed in both methods.
		HashMap hm;
		
		hm = new HashMap();
		
		// vstat info.
		
		hm.put("group_description", group_description);  // descriptive text.
		
		// data information.
		
		hm.put("num_data_levels", num_data_levels);
		hm.put("scaling_factor", scaling_factor);
		hm.put("default_min_value", default_min_value);
		hm.put("default_max_value", default_max_value);
		hm.put("pressure_levels", pressure_levels);
		hm.put("sample_sizes", sample_sizes);
		hm.put("baseline_means", baseline_means);
		
		// profile statistics.
		
		hm.put("num_profiles", num_profiles);
		
		// Writing this array requires VstatStats to be serializable, or writeObject throws.
		hm.put("profile_stats", profile_stats);
		
		out.writeObject(hm);
		
		}
		
/*******************************************************************************
*	This routine allows this class to be an externalizable object.
*
*
*******************************************************************************/
	
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		HashMap hm;
		
		// Any key that is absent leaves its field at the default value.
		hm = (HashMap)in.readObject();
		
		// vstat info.
		
		if(hm.containsKey("group_description"))
			group_description = (String)hm.get("group_description");  // descriptive text.
		
		// data information.
		if(hm.containsKey("num_data_levels"))
			num_data_levels = ((Integer)hm.get("num_data_levels")).intValue();
		if(hm.containsKey("scaling_factor"))
			scaling_factor = ((Float)hm.get("scaling_factor")).floatValue();
		if(hm.containsKey("default_min_value"))
			default_min_value = ((Float)hm.get("default_min_value")).floatValue();
		if(hm.containsKey("default_max_value"))
			default_max_value = ((Float)hm.get("default_max_value")).floatValue();
		if(hm.containsKey("pressure_levels"))
			pressure_levels = (float[])hm.get("pressure_levels");
		if(hm.containsKey("sample_sizes"))
			sample_sizes = (int[])hm.get("sample_sizes");
		if(hm.containsKey("baseline_means"))
			baseline_means = (float[])hm.get("baseline_means");
		
		// profile statistics.
		if(hm.containsKey("num_profiles"))
			num_profiles = ((Integer)hm.get("num_profiles")).intValue();
		if(hm.containsKey("profile_stats"))
			profile_stats = (VstatStats[])hm.get("profile_stats");
		
		} 
		
} // end of VstatDataType class.
