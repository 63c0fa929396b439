/*
 * Reads the header of a binary file of big-endian 32-bit values through DataInputStream: a set
 * description, two data type names, a date range, each data type's pressure levels, and a list of
 * profile names with codes. Alongside that header it holds per-data-type display settings for a
 * scatter plot. The file constructor calls the private readers in turn; each one opens the file
 * again, skips to a fixed byte offset or to an offset stored in the file, and reads.
 * initializeUISettings then fills defaults sized by the number of data types and profiles, and
 * initializeWithOlderSettings may later overwrite them from a window's saved settings. For
 * Externalizable support, every field is stored in one HashMap keyed by field name, so
 * writeExternal and readExternal must agree on the keys.
 */
import java.awt.Polygon;
import java.io.DataInputStream;
import java.io.Externalizable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

public class ScatterPlotData implements Externalizable
{
    /**
     * Fields travel inside a single HashMap in writeExternal, so adding a field means adding the
     * same key in writeExternal and in readExternal.
     */
    static final long serialVersionUID = 1;
    
    private String file_name;
    /**
     * Set from data_type_names.length, which is 2 whenever readDataTypes succeeds;
     * initializeUISettings sizes every per-data-type array below by it.
     */
    private int num_data_types;
    /**
     * Holds two values, start then end, each formed as year*10000 + month; both stay -32768 if the
     * read fails before they are computed.
     */
    private int[] date_range;
    private String[] data_type_names;
    /**
     * Element i is the float[] of pressure levels for data type i, or null if reading that type
     * failed; getPressureLevels casts elements back to float[].
     */
    private Vector pressure_level_vector;
    /**
     * Index 0 is the default (observation) profile name; indexes 1..n are the n stored profile
     * entries, so the length is the stored count plus one. profile_codes uses the same indexing.
     */
    private String[] profile_names;
    private int[] profile_codes;
    
    private String set_description;
    private int selected_data_type;
    /**
     * Indexed [data type][profile], with the profile index matching profile_names, so column 0 is
     * the default profile.
     */
    private boolean[][] selected_profiles;
    /**
     * Per data type, an index into the array that getPressureLevels returns for that type.
     */
    private int[] pressure_level_index;
    private boolean[] show_spots;
    private boolean[] show_best_fit_lines;
    private int[] spot_size;
    private boolean[] show_sample_size;
    private boolean[] show_bias;
    private boolean[] show_stddev;
    private boolean[] show_rms;
    private boolean[] show_r2;
    private boolean[] show_slope_and_intercept;
    /**
     * The three min/max flags are set independently by their setters, but initializeUISettings and
     * initializeWithOlderSettings always leave exactly one of the three true for each data type.
     */
    private boolean[] use_level_minmax;
    private boolean[] use_all_level_minmax;
    private boolean[] use_manual_minmax;
    private float[] manual_min;
    private float[] manual_max;
    
    /**
     * Holds the Polygon objects added by callers. removePolygons replaces this Vector rather than
     * clearing it.
     */
    private Vector polygons;    
            
    public ScatterPlotData( String file_name )
    {
        this.file_name = file_name;
        
        this.set_description = this.readSetDescription();
        this.data_type_names = this.readDataTypes();
        // num_data_types must be set before the pressure-level loop and before
        // initializeUISettings, because both size their work by it.
        this.num_data_types = this.data_type_names.length;
        this.date_range = this.readDateRange();
        
        this.pressure_level_vector = new Vector(this.num_data_types);
        
        for(int i=0; i<=this.num_data_types; i++)
        {
            float[] pressure_levels = this.readPressureLevels(i);
            this.pressure_level_vector.add(pressure_levels);
        }
        
        // Profile names must be read before initializeUISettings, which sizes selected_profiles by
        // their count.
        this.profile_names = this.readProfileNames();
        this.profile_codes = this.readProfileCodes();
        
        this.initializeUISettings();
    }
    
    /**
     * Externalizable deserialization needs a public no-argument constructor; readExternal then
     * fills the fields.
     */
    public ScatterPlotData()
    {
        
    }
    
    /**
     * Builds default display settings, one array slot per data type. It reads num_data_types,
     * profile_names and pressure_level_vector, so those must already be set. The constructor calls
     * it after reading the file, and readExternal calls it before applying stored values.
     */
    private void initializeUISettings()
    {
        this.selected_data_type = 0;
        
        // When profile names could not be read, one profile column is used, so selected_profiles
        // still gets a usable shape.
        int num_profiles = 1;
        if ( this.profile_names != null )
        {
            num_profiles = this.profile_names.length;
        }
        
        // Every profile of every data type starts out selected.
        this.selected_profiles = new boolean[this.num_data_types][num_profiles];
        
        for(int i=0; i<this.num_data_types; i++)
        {
            for(int j=0; j<num_profiles; j++)
            {
                this.selected_profiles[i][j] = true;
            }
        }
        
        this.pressure_level_index = new int[this.num_data_types];
        Arrays.fill(this.pressure_level_index,0);
        
        // loop through the data types
        for(int i=0; i<this.num_data_types; i++)
        {
            float[] pressure_levels = (float[]) this.pressure_level_vector.elementAt(i);
            
            // use the last level <= 1000
            for(int j=0; j<pressure_levels.length; j++)
            {
                if ( pressure_levels[j] <= 1000 )
                {
                    this.pressure_level_index[i] = j;
                }
            }
        }
                
        this.show_spots = new boolean[this.num_data_types];
        Arrays.fill(this.show_spots,true);
        
        this.show_best_fit_lines = new boolean[this.num_data_types];
        Arrays.fill(this.show_best_fit_lines,false);
        
        this.spot_size = new int[this.num_data_types];
        Arrays.fill(this.spot_size,4);
        
        this.show_sample_size = new boolean[this.num_data_types];
        Arrays.fill(this.show_sample_size,true);
        
        this.show_bias = new boolean[this.num_data_types];
        Arrays.fill(this.show_bias,false);
        
        this.show_stddev = new boolean[this.num_data_types];
        Arrays.fill(this.show_stddev,false);
        
        this.show_rms = new boolean[this.num_data_types];
        Arrays.fill(this.show_rms,false);
        
        this.show_r2 = new boolean[this.num_data_types];
        Arrays.fill(this.show_r2,false);
        
        this.show_slope_and_intercept = new boolean[this.num_data_types];
        Arrays.fill(this.show_slope_and_intercept,false);
        
        this.use_level_minmax = new boolean[this.num_data_types];
        Arrays.fill(this.use_level_minmax,true);
        
        this.use_all_level_minmax = new boolean[this.num_data_types];
        Arrays.fill(this.use_all_level_minmax,false);
        
        this.use_manual_minmax = new boolean[this.num_data_types];
        Arrays.fill(this.use_manual_minmax,false);
        
        this.manual_min = new float[this.num_data_types];
        Arrays.fill(this.manual_min,0);
        // With exactly two data types, the manual ranges become 200–300 for type 0 and 0–25 for
        // type 1; any other count keeps 0–300 for every type.
        if ( this.num_data_types == 2 )
        {
            this.manual_min[0] = 200;
            this.manual_min[1] = 0;
        }
        
        this.manual_max = new float[this.num_data_types];
        Arrays.fill(this.manual_max,300);
        if ( this.num_data_types == 2 )
        {
            this.manual_max[0] = 300;
            this.manual_max[1] = 25;
        }
        
        // Starts with no polygons.
        this.polygons = new Vector();
    }
    
    /**
     * Copies a window's saved scatter-plot settings into each data type's slots. The saved data
     * type becomes selected only when it is a valid index below num_data_types. The saved pressure
     * is mapped to this file's closest level, because this file's level list can differ from the
     * saved one. initializeUISettings must have run first, because the arrays written here are
     * created there.
     */
    public void initializeWithOlderSettings( PdispWindow _pdisp_window )
    {
        for(int i=0; i<this.num_data_types; i++)
        {
            // The selected data type changes only when the saved type is one of this file's data
            // types; otherwise it is left as before.
            if ( i == _pdisp_window.window_settings.getScatterPlotLastDataType() )
            {
                this.selected_data_type = i;
            }
            
            // PRESSURE LEVEL INDEX
            float pressure_to_match = _pdisp_window.window_settings.getScatterPlotLastSelectedPressure(i);
            float[] pressure_levels = this.getPressureLevels(i);
            // The difference starts at 2000, so a level 2000 or more away never counts as a match.
            // The strict < keeps the first of two equally close levels. For example, with levels
            // {1000, 850, 700} and a saved value of 775, the differences are 225, 75 and 75, so
            // index 1 is chosen.
            float pressure_difference = 2000.0f;
            // -32768 means no level was close enough.
            int closest_level_index = -32768;
            for(int j=0; j<pressure_levels.length; j++)
            {
                float n = Math.abs(pressure_levels[j] - pressure_to_match);
                
                if ( n < pressure_difference )
                {
                    pressure_difference = n;
                    closest_level_index = j;
                }
            }            
            // Falls back to the last level when nothing matched. With an empty level array, this
            // stores -1.
            this.pressure_level_index[i] = pressure_levels.length - 1;
            if ( closest_level_index != -32768 )
            {
                this.pressure_level_index[i] = closest_level_index;
            }
            
            this.spot_size[i] = _pdisp_window.window_settings.getScatterPlotLastSpotSize(i);
            
            this.show_spots[i] = _pdisp_window.window_settings.getScatterPlotLastShowSpots(i);
            this.show_best_fit_lines[i] = _pdisp_window.window_settings.getScatterPlotLastShowBestFitLines(i);
            this.show_sample_size[i] = _pdisp_window.window_settings.getScatterPlotLastShowSampleSize(i);
            this.show_bias[i] = _pdisp_window.window_settings.getScatterPlotLastShowBias(i);
            this.show_stddev[i] = _pdisp_window.window_settings.getScatterPlotLastShowStdDev(i);
            this.show_rms[i] = _pdisp_window.window_settings.getScatterPlotLastShowRMS(i);
            this.show_r2[i] = _pdisp_window.window_settings.getScatterPlotLastShowR2(i);
            this.show_slope_and_intercept[i] = _pdisp_window.window_settings.getScatterPlotLastShowSlopeAndIntercept(i);
            
            // Option 0 means per-level min/max and option 1 means all-level min/max; any other
            // value selects the manual range.
            int option = _pdisp_window.window_settings.getScatterPlotLastMinMaxOption(i);
            if ( option == 0 )
            {
                this.use_level_minmax[i] = true;
                this.use_all_level_minmax[i] = false;
                this.use_manual_minmax[i] = false;
            }
            else if ( option == 1 ) 
            {
                this.use_level_minmax[i] = false;
                this.use_all_level_minmax[i] = true;
                this.use_manual_minmax[i] = false;
            }
            else 
            {
                this.use_level_minmax[i] = false;
                this.use_all_level_minmax[i] = false;
                this.use_manual_minmax[i] = true;
            }
            
            this.manual_min[i] = _pdisp_window.window_settings.getScatterPlotLastManualMin(i);
            this.manual_max[i] = _pdisp_window.window_settings.getScatterPlotLastManualMax(i);                
        }
    }
        
    public String getFileName()
    {
        return this.file_name;
    }
    
    public int getNumberOfDataTypes()
    {
        return this.num_data_types;
    }
    
    public String[] getDataTypeNames()
    {
        return this.data_type_names;
    }
    
    public int[] getDateRange()
    {
        return this.date_range;
    }
    
    public float[] getPressureLevels( int _data_type_index )
    {
        return (float[]) this.pressure_level_vector.elementAt(_data_type_index);
    }
    
    public String[] getProfileNames()
    {
        return this.profile_names;
    }
    
    public int[] getProfileCodes()
    {
        return this.profile_codes;
    }
    
    public void setSetDescription( String _set_description )
    {
        this.set_description = _set_description;
    }
    public String getSetDescription()
    {
        return this.set_description;
    }
    
    
    public void setDataType( int _selected_data_type )
    {
        this.selected_data_type = _selected_data_type;
    }
    
    public int getDataType()
    {
        return this.selected_data_type;
    }
    
    public void setProfileSelection( int _data_type, int _profile_index, boolean _selected )
    {
        this.selected_profiles[_data_type][_profile_index] = _selected;
    }
    
    public boolean isProfileSelected( int _data_type, int _profile_index )
    {
        return this.selected_profiles[_data_type][_profile_index];
    }
    
    /**
     * Returns a new array, so changing it does not alter the stored selections. Its length comes
     * from profile_names, which must be non-null.
     */
    public boolean[] getProfileSelections( int _data_type )
    {
        boolean[] result = new boolean[this.profile_names.length];
        
        for(int i=0; i<this.profile_names.length; i++)
        {
            result[i] = this.selected_profiles[_data_type][i];
        }
        
        return result;
    }
    
    public void setPressureLevelIndex( int _data_type_index, int _pressure_level_index )
    {
        this.pressure_level_index[_data_type_index] = _pressure_level_index;
    }
    
    public int getPressureLevelIndex( int _data_type_index )
    {
        return this.pressure_level_index[_data_type_index];
    }
    
    public void setShowSpots( int _data_type_index, boolean _show_spots )
    {
        this.show_spots[_data_type_index] = _show_spots;
    }
    
    public boolean showSpots( int _data_type_index )
    {
        return this.show_spots[_data_type_index];
    }
    
    public void setShowBestFitLines( int _data_type_index, boolean _show_best_fit_lines )
    {
        this.show_best_fit_lines[_data_type_index] = _show_best_fit_lines;
    }
    
    public boolean showBestFitLines( int _data_type_index )
    {
        return this.show_best_fit_lines[_data_type_index];
    }
    
    public void setSpotSize( int _data_type_index, int _spot_size )
    {
        this.spot_size[_data_type_index] = _spot_size;
    }
    
    public int getSpotSize( int _data_type_index )
    {
        return this.spot_size[_data_type_index];
    }
    
    public void setShowSampleSize( int _data_type_index, boolean _show_sample_size )
    {
        this.show_sample_size[_data_type_index] = _show_sample_size;
    }
    
    public boolean showSampleSize( int _data_type_index )
    {
        return this.show_sample_size[_data_type_index];
    }
    
    public void setShowBias( int _data_type_index, boolean _show_bias )
    {
        this.show_bias[_data_type_index] = _show_bias;
    }
    
    public boolean showBias( int _data_type_index )
    {
        return this.show_bias[_data_type_index];
    }
    
    public void setShowStdDev( int _data_type_index, boolean _show_stddev )
    {
        this.show_stddev[_data_type_index] = _show_stddev;
    }
    
    public boolean showStdDev( int _data_type_index )
    {
        return this.show_stddev[_data_type_index];
    }
    
    public void setShowRMS( int _data_type_index, boolean _show_rms )
    {
        this.show_rms[_data_type_index] = _show_rms;
    }
    
    public boolean showRMS( int _data_type_index )
    {
        return this.show_rms[_data_type_index];
    }
    
    public void setShowR2( int _data_type_index, boolean _show_r2 )
    {
        this.show_r2[_data_type_index] = _show_r2;
    }
    
    public boolean showR2( int _data_type_index )
    {
        return this.show_r2[_data_type_index];
    }
    
    public void setShowSlopeAndIntercept( int _data_type_index, boolean _show_slope_intercept )
    {
        this.show_slope_and_intercept[_data_type_index] = _show_slope_intercept;
    }
    
    public boolean showSlopeAndIntercept( int _data_type_index )
    {
        return this.show_slope_and_intercept[_data_type_index];
    }
    
    public void setUseLevelMinMax( int _data_type_index, boolean _use_level_minmax )
    {
        this.use_level_minmax[_data_type_index] = _use_level_minmax;
    }
    
    public boolean useLevelMinMax( int _data_type_index )
    {
        return this.use_level_minmax[_data_type_index];
    }
    
    public void setUseAllLevelMinMax( int _data_type_index, boolean _use_all_level_minmax )
    {
        this.use_all_level_minmax[_data_type_index] = _use_all_level_minmax;
    }
    
    public boolean useAllLevelMinMax( int _data_type_index )
    {
        return this.use_all_level_minmax[_data_type_index];
    }
    
    public void setUseManualMinMax( int _data_type_index, boolean _use_manual_minmax )
    {
        this.use_manual_minmax[_data_type_index] = _use_manual_minmax;
    }
    
    public boolean useManualMinMax( int _data_type_index )
    {
        return this.use_manual_minmax[_data_type_index];
    }
    
    public void setManualMinimum( int _data_type_index, float _minimum )
    {
        this.manual_min[_data_type_index] = _minimum;
    }
    
    public float getManualMinimum( int _data_type_index )
    {
        return this.manual_min[_data_type_index];
    }
    
    public void setManualMaximum( int _data_type_index, float _maximum )
    {
        this.manual_max[_data_type_index] = _maximum;
    }
    
    public float getManualMaximum( int _data_type_index )
    {
        return this.manual_max[_data_type_index];
    }
    
    public void addPolygon( Polygon _polygon )
    {
        this.polygons.add(_polygon);
    }
    
    /**
     * Installs a new empty Vector. A Vector obtained earlier from getPolygons still holds the old
     * polygons and is no longer seen here.
     */
    public void removePolygons()
    {
        this.polygons = new Vector();
    }
    
    public Vector getPolygons()
    {
        return this.polygons;
    }
    
    /**
     * If opening or skipping fails, the result stays "Scatter Plot". If a read fails partway
     * through the characters, whatever was gathered so far is returned untrimmed.
     */
    private String readSetDescription()
    {
        String data = "Scatter Plot";
        
        try
        {
            DataInputStream rf = new DataInputStream(new FileInputStream(this.file_name));
            
            // skip past the stuff at the beginning
            int pos = 4 + 4;
            // The description starts at byte 8 and spans 100 ints, which is 400 bytes.
            rf.skip(pos);
            
            // read the description
            data = "";
            for(int i=0; i<100; i++)
            {
                int value = rf.readInt();
                // The value -32768 marks an unused character slot and is dropped; every other int
                // is cast to a char.
                if ( value != -32768 )
                {
                    data = data + (char) value;
                }
            }
            data = data.trim();
            
            rf.close();
        }
        catch (IOException ioe) { ioe.printStackTrace(); }
        
        return data;
    }
    
    
    // NOTE: returns 0 on error
    private int readNumberOfDataTypes()
    {
        int num_data_types = 0;
        
        try
        {
            DataInputStream rf = new DataInputStream(new FileInputStream(this.file_name));
            
            // skip past the stuff at the beginning
            int pos = 312;
            // The count is the int at byte 312.
            rf.skip(pos);
                        
            num_data_types = rf.readInt();
            
            rf.close();
        }
        catch (IOException ioe) { ioe.printStackTrace(); }

        return num_data_types;
    }
    
    
    // NOTE: returns null on error
    private String[] readDataTypes()
    {
        String[] data_type_names = null;
        
        try
        {
            DataInputStream rf = new DataInputStream(new FileInputStream(this.file_name));
                        
            // skip past the stuff at the beginning
            int pos = 432;
            rf.skip(pos);
                        
            // file offsets of the two data type blocks
            int block1_offset = rf.readInt();
            int block2_offset = rf.readInt();
            // pos tracks the stream position so that later skips, which are relative, can target
            // absolute offsets. After the two offset ints are read, pos is 440.
            pos += 4 + 4;

            // --- first data type ---
            
            data_type_names = new String[2];
            data_type_names[0] = "";
            
            // the description starts 4 bytes into the block
            rf.skip(block1_offset + 4 - pos);
            // For example, with block1_offset 1000 the skip covers 1000 + 4 − 440 = 564 bytes,
            // landing at byte 1004.
            pos = block1_offset + 4;
                        
            // read in the description
            for(int i=0; i<36; i++)
            {
                int value = rf.readInt();
                if ( value != -32768 )
                {
                    data_type_names[0] = data_type_names[0] + (char) value;
                }
            }
            data_type_names[0] = data_type_names[0].trim();
            // Each name uses 36 ints, which is 144 bytes.
            pos += 36 * 4;
            
            // --- 2nd data type ---            
            
            // skip past the stuff to get to the description
            rf.skip(block2_offset + 4 - pos);
            
            data_type_names[1] = "";
            
            for(int i=0; i<36; i++)
            {
                int value = rf.readInt();
                if ( value != -32768 )
                {
                    data_type_names[1] = data_type_names[1] + (char) value;
                }
            }
            data_type_names[1] = data_type_names[1].trim();
            
            
            rf.close();
        }
        catch (IOException ioe) 
        { 
            ioe.printStackTrace(); 
            // On failure, any partly filled array is discarded and null is returned.
            data_type_names = null;
        }
        
        return data_type_names;
    }
    
 
    private int[] readDateRange()
    {
        int[] date_range = new int[2];
        date_range[0] = -32768;
        date_range[1] = -32768;
        
        try
        {
            DataInputStream rf = new DataInputStream(new FileInputStream(this.file_name));
                        
            int year1, year2;
            int month1, month2;
            
            // skip past the stuff at the beginning
            int pos = 464;
            // The date fields begin at byte 464 as two triples of ints.
            rf.skip(pos);
            
            year1 = rf.readInt();
            month1 = rf.readInt();
            // The third int of each triple is read only to move past it.
            rf.readInt();
            year2 = rf.readInt();
            month2 = rf.readInt();
            rf.readInt();
            
            // For example, year 1999 and month 7 give 1999*10000 + 7 = 19990007.
            date_range[0] = (year1*10000) + month1;
            date_range[1] = (year2*10000) + month2;
            
            rf.close();
        }
        catch (IOException ioe) { ioe.printStackTrace(); }
        
        return date_range;
    }
    
    
    // NOTE: returns null on error
    private float[] readPressureLevels( int _data_type_index )
    {
        float[] pressure_levels = null;
        
        try
        {
            DataInputStream rf = new DataInputStream(new FileInputStream(this.file_name));
            
            // skip past the stuff at the beginning
            int pos = 432 + (4*_data_type_index);
            rf.skip(pos);
            pos += 4;
            
            int data_type_offset = rf.readInt();
            
            // the number of levels is 192 bytes into this data type
            int levels_pos = data_type_offset + 192;
            // For example, for index 1 pos is 440 after the offset is read; with data_type_offset
            // 2000 the skip is 2192 − 440 = 1752 bytes.
            rf.skip(levels_pos - pos);
                        
            int num_levels = rf.readInt();
            // Each level is a 4-byte float, so a count larger than file length / 4 or below zero
            // throws before the array is allocated; the catch below then returns null.
            this.checkCount(num_levels, 4);
            
            // skip one integer
            rf.readInt();
            
            // read the pressure levels
            pressure_levels = new float[num_levels];
            for(int i=0; i<num_levels; i++)
            {
                pressure_levels[i] = rf.readFloat();
            }
            
            rf.close();
        }
        catch (IOException ioe) 
        { 
            ioe.printStackTrace(); 
            pressure_levels = null;
        }
        
        return pressure_levels;
    }
    
        
    // NOTE: returns null on error
    private String[] readProfileNames()
    {
        String[] profile_names = null;
        
        try
        {
            int value;
            int pos = 0;
            
            DataInputStream rf = new DataInputStream(new FileInputStream(this.file_name));
            
            // skip past stuff at beginning
            pos = 512;
            rf.skip(pos);
            
            
            // read default (observation) profile name
            String default_profile_name = "";
            for(int i=0; i<96; i++)
            {
                value = rf.readInt();
                if ( value != -32768 )
                {
                    default_profile_name = default_profile_name + (char) value;
                }
            }
            default_profile_name = default_profile_name.trim();            
            // 96 ints make 384 bytes. pos is kept for bookkeeping only, since this method reads
            // forward and never skips relative to it.
            pos += 384;
            
            // read the number of profiles
            int num_profiles = rf.readInt();
            // Each entry is 4 + 96 ints, which is 400 bytes; this bounds the count before the
            // array is allocated.
            this.checkCount(num_profiles, 400);
            pos += 4;
            
            // set the length of the profile names array
            // add one for the default profile name
            profile_names = new String[num_profiles + 1];            
            
            // default profile name is at the zero index
            profile_names[0] = default_profile_name;
            
            // for each profile...
            for(int i=0; i<num_profiles; i++)
            {
                // skip the four integers before the name
                for(int j=0; j<4; j++)
                {
                    rf.readInt();
                }
                
                profile_names[i+1] = "";
                
                // read in the profile name
                for(int j=0; j<96; j++)
                {
                    value = rf.readInt();
                    if ( value != -32768 )
                    {
				        profile_names[i+1] = profile_names[i+1] + (char) value;
				    }
                }                
				profile_names[i+1] = profile_names[i+1].trim();
            }
            
            rf.close();
        }
        catch (IOException ioe) 
        { 
            ioe.printStackTrace(); 
            profile_names = null;
        }
        
        return profile_names;
    }
    
    
    // NOTE: returns null on error
    private int[] readProfileCodes()
    {
        int[] profile_codes = null;
        
        try
        {
            DataInputStream rf = new DataInputStream(new FileInputStream(this.file_name));
            
            // skip past stuff at beginning
            rf.skip(508);
                        
            // read the default profile code
            int default_profile_code = rf.readInt();
                                    
            // skip past the default (observation) profile name
            rf.skip(384);
            
            // read the number of profiles
            int num_profiles = rf.readInt();
            this.checkCount(num_profiles, 400);
            
            // set the length of the profile codes array
            // add one for the observation/default profile code
            profile_codes = new int[num_profiles + 1];         
            
            // default profile code is at the zero index
            profile_codes[0] = default_profile_code;
            
            // for each profile...
            for(int i=0; i<num_profiles; i++)
            {
                // get the profile code
                int code = rf.readInt();
                profile_codes[i+1] = code;
                
                // skip the rest of this profile's entry, including its name
                rf.skip(396);
            }
            
            rf.close();
        }
        catch (IOException ioe) 
        { 
            ioe.printStackTrace(); 
            profile_codes = null;
        }
        
        return profile_codes;
    }
    
    
    /**
     * Throws IOException when the count is negative or when count entries of the given size would
     * exceed the file's length, so a corrupt count cannot drive a huge allocation. The
     * multiplication is done in long: for example, 10,000,000 * 400 is 4,000,000,000, which would
     * overflow int.
     */
    private void checkCount( int _count, int _entry_size ) throws IOException
    {
        long file_length = new File(this.file_name).length();
        if ( _count < 0 || (long) _count * _entry_size > file_length )
        {
            throw new IOException("Invalid count " + _count + " in " + this.file_name);
        }
    }
    
    
    /**
     * Writes a single HashMap. Int fields are autoboxed to Integer, and arrays and Vectors go in
     * as objects. Each key must match the one that readExternal looks up.
     */
    @Override
    public void writeExternal(ObjectOutput _out) throws IOException
    {
        HashMap data = new HashMap();
        
        data.put("file_name", this.file_name);
        data.put("num_data_types", this.num_data_types);
        data.put("data_type_names", this.data_type_names);
        data.put("date_range", this.date_range);
        data.put("pressure_level_vector", this.pressure_level_vector);
        data.put("profile_names", this.profile_names);
        data.put("profile_codes", this.profile_codes);
        
        data.put("set_description", this.set_description);
        data.put("selected_data_type", this.selected_data_type);
        data.put("selected_profiles", this.selected_profiles);
        data.put("pressure_level_index", this.pressure_level_index);
        data.put("show_spots", this.show_spots);
        data.put("show_best_fit_lines", this.show_best_fit_lines);
        data.put("spot_size", this.spot_size);
        data.put("show_sample_size", this.show_sample_size);
        data.put("show_bias", this.show_bias);
        data.put("show_stddev", this.show_stddev);
        data.put("show_rms", this.show_rms);
        data.put("show_r2", this.show_r2);
        data.put("show_slope_and_intercept", this.show_slope_and_intercept);
        data.put("use_level_minmax", this.use_level_minmax);
        data.put("use_all_level_minmax", this.use_all_level_minmax);
        data.put("use_manual_minmax", this.use_manual_minmax);
        data.put("manual_min", this.manual_min);
        data.put("manual_max", this.manual_max);
        
        data.put("polygons", this.polygons);
        
        _out.writeObject(data);
    }
    
    /**
     * Restores fields from the HashMap that writeExternal wrote. Any key missing from the map
     * leaves the value that initializeUISettings just set.
     */
    @Override
    public void readExternal(ObjectInput _in) throws IOException, ClassNotFoundException
    {
        // Runs before the map is read. On an object built by the no-argument constructor,
        // num_data_types is still 0 at this point, so the default arrays are empty,
        // selected_profiles has shape [0][1], and polygons is a new empty Vector.
        this.initializeUISettings();
        
        HashMap data = (HashMap) _in.readObject();
        
        if ( data.containsKey("file_name") ) { this.file_name = (String) data.get("file_name"); }
        // Values were autoboxed on write, so they are unboxed from Integer here.
        if ( data.containsKey("num_data_types") ) { this.num_data_types = (Integer) data.get("num_data_types"); }
        if ( data.containsKey("data_type_names") ) { this.data_type_names = (String[]) data.get("data_type_names"); }
        
        if ( data.containsKey("date_range") ) { this.date_range = (int[]) data.get("date_range"); }
        if ( data.containsKey("pressure_level_vector") ) { this.pressure_level_vector = (Vector) data.get("pressure_level_vector"); }
        if ( data.containsKey("profile_names") ) { this.profile_names = (String[]) data.get("profile_names"); }
        if ( data.containsKey("profile_codes") ) { this.profile_codes = (int[]) data.get("profile_codes"); }
        
        if ( data.containsKey("set_description") ) { this.set_description = (String) data.get("set_description"); }
        if ( data.containsKey("selected_data_type") ) { this.selected_data_type = (Integer) data.get("selected_data_type"); }
        if ( data.containsKey("selected_profiles") ) { this.selected_profiles = (boolean[][]) data.get("selected_profiles"); }
        if ( data.containsKey("pressure_level_index") ) { this.pressure_level_index = (int[]) data.get("pressure_level_index"); }
        if ( data.containsKey("show_spots") ) { this.show_spots = (boolean[]) data.get("show_spots"); }
        if ( data.containsKey("show_best_fit_lines") ) { this.show_best_fit_lines = (boolean[]) data.get("show_best_fit_lines"); }
        if ( data.containsKey("spot_size") ) { this.spot_size = (int[]) data.get("spot_size"); }
        if ( data.containsKey("show_sample_size") ) { this.show_sample_size = (boolean[]) data.get("show_sample_size"); }
        if ( data.containsKey("show_bias") ) { this.show_bias = (boolean[]) data.get("show_bias"); }
        if ( data.containsKey("show_stddev") ) { this.show_stddev = (boolean[]) data.get("show_stddev"); }
        if ( data.containsKey("show_rms") ) { this.show_rms = (boolean[]) data.get("show_rms"); }
        if ( data.containsKey("show_r2") ) { this.show_r2 = (boolean[]) data.get("show_r2"); }
        if ( data.containsKey("show_slope_and_intercept") ) { this.show_slope_and_intercept = (boolean[]) data.get("show_slope_and_intercept"); }
        if ( data.containsKey("use_level_minmax") ) { this.use_level_minmax = (boolean[]) data.get("use_level_minmax"); }
        if ( data.containsKey("use_all_level_minmax") ) { this.use_all_level_minmax = (boolean[]) data.get("use_all_level_minmax"); }
        if ( data.containsKey("use_manual_minmax") ) { this.use_manual_minmax = (boolean[]) data.get("use_manual_minmax"); }
        if ( data.containsKey("manual_min") ) { this.manual_min = (float[]) data.get("manual_min"); }
        if ( data.containsKey("manual_max") ) { this.manual_max = (float[]) data.get("manual_max"); }
        
        // Replaces the Vector set by initializeUISettings with the stored one.
        if ( data.containsKey("polygons") ) { this.polygons = (Vector) data.get("polygons"); }    
    }
}
