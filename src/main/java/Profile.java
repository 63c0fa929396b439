/*
 * Holds one vertical profile as parallel arrays of pressures, values and lower and upper
 * uncertainties, together with the drawing attributes used to plot it. Points are appended through
 * addItem, which grows all four arrays together in steps of 100. cleanProfile or trimProfile later
 * drop unset or below-surface levels and shrink the arrays to exactly the kept points. Lookups by
 * level index return -32768 for indexes past the end, while lookups by pressure scan for an exact
 * float match. Serialization writes a version number and then a map of named fields, and reading
 * dispatches on that number to one of three formats.
 */
import java.awt.Color;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

/**
 * Each instance of this class represents a 2-D data profile of data.
 * These data are converted to - and plotted as - soundings by the Sounding class.
 * Each profile contains its own values and pressures, so it is possible to, for example,
 * overlay two separate profiles of wind barbs.
 * Each profile also can represent a profile of data of a different data type.  For example,
 * if the temperature is "turned on" for the ProfileSelectionDialog, then multiple temperature
 * profiles can be plotted on a sounding.  They might be derived from different sources, or they
 * might be multiple runs of the same model.
 *
 * Missing pressures and values are marked with -32768.
 */
public class Profile implements Externalizable
{
    /**
     * Format changes are tracked by class_version, which writeExternal writes first, rather than
     * by this value.
     */
    static final long serialVersionUID = 1;
    /**
     * Written ahead of the field map; readExternal picks its reader from this number, so 3 must
     * stay paired with readVersion03 and the map layout of writeExternal.
     */
    private int class_version = 3;

    private int identification;      // Tied to an indicator value (0 if undefined)
    private boolean visible;
    /**
     * Count of filled levels; the arrays may be longer, with the slots past this count holding
     * -32768 until trimProfile shrinks them.
     */
    private int number_of_points;
    private Color line_color;
    private int line_thickness;
    private int line_style;
    private int profile_type;       // See definitions, below

    private String label;
    /**
     * values, pressures and both uncertainty arrays are parallel: index i of each describes the
     * same level, and the growth, trim and sort methods rebuild or reorder all four together.
     */
    private float[] values;
    private float[] pressures;

    /**
     * Set by the four-argument addItem and by addUncertainties; only reading a stream can set it
     * back to false.
     */
    private boolean contains_uncertainties;
    private float[] negative_uncertainties;
    private float[] positive_uncertainties;
    /**
     * cleanProfile blanks every level whose pressure is greater than this value.
     */
    private float surface_pressure;

    /**
     * Codes for profile_type; setIndicator assigns the first four from identification ranges.
     */
    public static final int UNDEFINED = 0;
    public static final int TEMPERATURE = 1;
    public static final int WATERVAPOR = 2;
    public static final int DEWPOINT = 3;

    /**
     * Further profile_type codes; nothing in this class assigns them except through setProfileType
     * or a stream.
     */
    public static final int SAMPLE_SIZE = 10;
    public static final int MEAN = 11;
    public static final int BIAS = 12;
    public static final int STDDEV = 13;
    public static final int RMS = 14;
    public static final int RSQUARED = 15;
    public static final int MIN_VALUE = 16;
    public static final int MAX_VALUE = 17;


    /**
     * Creates an empty profile with the given identity and drawing attributes and room for 100
     * levels before addItem has to grow the arrays.
     */
    public Profile(int id, String desc, int prof_type, Color lcol, int lthick, int lstyle)
    {
        identification = id;
        label = desc;
        profile_type = prof_type;
        line_color = lcol;
        line_thickness = lthick;
        line_style = lstyle;

        number_of_points = 0;
        visible = true;

        // Preset to -32768 so unused slots count as missing for trimProfile and getPressureRange.
        values = new float[100];
        Arrays.fill(values, -32768.0F);
        pressures = new float[100];
        Arrays.fill(pressures, -32768.0F);

        negative_uncertainties = new float[100];
        Arrays.fill(negative_uncertainties, -32768.0F);
        positive_uncertainties = new float[100];
        Arrays.fill(positive_uncertainties, -32768.0F);
        contains_uncertainties = false;

        surface_pressure = -32768.0F;
    }

    /**
     * The point count is the shorter length, e.g. 40 pressures and 38 values give 38 points, and
     * both arrays are copied at that length.
     */
    public Profile(String desc, float[] pres, float[] vals)
    {
        label = desc;
        identification = 0;
        line_color = Color.black;
        line_thickness = 1;
        line_style = 1;

        visible = true;
        profile_type = Profile.UNDEFINED;

        //take the smallest array and create the profile
        this.number_of_points = (int)Math.min(pres.length, vals.length);
        values = Arrays.copyOf(vals, number_of_points);
        pressures = Arrays.copyOf(pres, number_of_points);

        // Uncertainty arrays are sized to the point count so their indexes line up with pressures
        // and values; contains_uncertainties stays false until uncertainties are added.
        negative_uncertainties = new float[number_of_points];
        Arrays.fill(negative_uncertainties, -32768.0F);
        positive_uncertainties = new float[number_of_points];
        Arrays.fill(positive_uncertainties, -32768.0F);
        contains_uncertainties = false;

        surface_pressure = -32768.0F;
    }

    /**
     * Externalizable deserialization calls this public no-argument constructor before
     * readExternal, so any field a reader leaves unset keeps the default set here.
     */
    public Profile()
    {
        identification = 0;
        label = "Unnamed profile";
        line_color = Color.black;
        line_thickness = 1;
        line_style = 1;
        number_of_points = 0;
        visible = true;

        profile_type = Profile.UNDEFINED;
        values = new float[100];
        Arrays.fill(values, -32768.0F);
        pressures = new float[100];
        Arrays.fill(pressures, -32768.0F);

        negative_uncertainties = new float[100];
        Arrays.fill(negative_uncertainties, -32768.0F);
        positive_uncertainties = new float[100];
        Arrays.fill(positive_uncertainties, -32768.0F);
        contains_uncertainties = false;

        surface_pressure = -32768.0F;
    }

    /**
     * Appends a level after the current last point; its uncertainty slots keep -32768 and
     * contains_uncertainties is left as it was. With 100-slot arrays, the 101st call produces
     * 200-slot arrays and stores the new point at index 100.
     */
    public void addItem(float p, float v)
    {
        // Incremented before the capacity check, so the check asks whether the new point still
        // fits.
        number_of_points++;
        if(number_of_points > pressures.length)
        {
            // The current contents are copied aside because the four fields are about to be
            // replaced by larger arrays.
            float[] old_pressures = new float[pressures.length];
            float[] old_values = new float[values.length];
            float[] old_negative_uncertainties = new float[negative_uncertainties.length];
            float[] old_positive_uncertainties = new float[positive_uncertainties.length];
            for(int i = 0; i < pressures.length; i++)
            {
                old_pressures[i] = pressures[i];
                old_values[i] = values[i];
                old_negative_uncertainties[i] = negative_uncertainties[i];
                old_positive_uncertainties[i] = positive_uncertainties[i];
            }

            // All arrays grow to the size of the pressure array plus 100
            int new_size = pressures.length + 100;
            pressures = new float[new_size];
            Arrays.fill(pressures, -32768.0F);
            values = new float[new_size];
            Arrays.fill(values, -32768.0F);

            negative_uncertainties = new float[new_size];
            Arrays.fill(negative_uncertainties, -32768.0F);
            positive_uncertainties = new float[new_size];
            Arrays.fill(positive_uncertainties, -32768.0F);

            // Old entries return to the same indexes; slots from the old length onward keep -32768
            // until filled.
            for(int i = 0; i < old_pressures.length; i++)
            {
                pressures[i] = old_pressures[i];
                values[i] = old_values[i];
                negative_uncertainties[i] = old_negative_uncertainties[i];
                positive_uncertainties[i] = old_positive_uncertainties[i];
            }
        }
        pressures[(number_of_points-1)] = p;
        values[(number_of_points-1)] = v;
    }

    /**
     * Grows the arrays exactly as the two-value addItem does, but also stores the lower and upper
     * uncertainty at the new index and marks the profile as carrying uncertainties.
     */
    public void addItem(float p, float v, float nu, float pu)
    {
        contains_uncertainties = true;
        number_of_points++;
        if(number_of_points > pressures.length)
        {
            float[] old_pressures = new float[pressures.length];
            float[] old_values = new float[values.length];
            float[] old_negative_uncertainties = new float[negative_uncertainties.length];
            float[] old_positive_uncertainties = new float[positive_uncertainties.length];
            for(int i = 0; i < pressures.length; i++)
            {
                old_pressures[i] = pressures[i];
                old_values[i] = values[i];
                old_negative_uncertainties[i] = negative_uncertainties[i];
                old_positive_uncertainties[i] = positive_uncertainties[i];
            }

            // All arrays grow to the size of the pressure array plus 100
            int new_size = pressures.length + 100;
            pressures = new float[new_size];
            Arrays.fill(pressures, -32768.0F);
            values = new float[new_size];
            Arrays.fill(values, -32768.0F);

            negative_uncertainties = new float[new_size];
            Arrays.fill(negative_uncertainties, -32768.0F);
            positive_uncertainties = new float[new_size];
            Arrays.fill(positive_uncertainties, -32768.0F);

            for(int i = 0; i < old_pressures.length; i++)
            {
                pressures[i] = old_pressures[i];
                values[i] = old_values[i];
                negative_uncertainties[i] = old_negative_uncertainties[i];
                positive_uncertainties[i] = old_positive_uncertainties[i];
            }
        }
        pressures[(number_of_points-1)] = p;
        values[(number_of_points-1)] = v;
        negative_uncertainties[(number_of_points-1)] = nu;
        positive_uncertainties[(number_of_points-1)] = pu;
    }

    /**
     * Replaces both uncertainty arrays with the given references as they are, so they should be
     * parallel to pressures and at least as long; trimProfile and sortLevels read them by the
     * pressure array's indexes.
     */
    public void addUncertainties(float[] neg_errs, float[] pos_errs)
    {
       negative_uncertainties = neg_errs;
       positive_uncertainties = pos_errs;

        contains_uncertainties = true;
    }


    /**
     * Returns the stored value at the index, or -32768 when the index is at or past the array end;
     * a negative index is not checked and throws.
     */
    public float getVal(int level_index)
    {
        float v = -32768.0F;
        if(level_index < values.length) v = values[level_index];

        return v;
    }


    /**
     * Scans every slot for an exact float match and does not stop early, so with a repeated
     * pressure the value at the last matching index is returned; with no match the result is
     * -32768.
     */
    public float getVal(float pres)
    {
        float v = -32768.0F;
        for(int i = 0; i < pressures.length; i++)
        {
            if(pres == pressures[i]) v = values[i];
        }
        return v;
    }


    /**
     * Returns the live array, which may be longer than number_of_points; writes through it change
     * this profile.
     */
    public float[] getValues()
    {
        return values;
    }

    public void setValues(float[] vals)
    {
        values = vals;
    }

    /**
     * Uses the same last-match exact scan as getVal(float), giving the index or -32768 when the
     * pressure is absent.
     */
    public int getLevel(float pres)
    {
        int level = -32768;
        for(int i = 0; i < pressures.length; i++)
        {
            if(pres == pressures[i]) level = i;
        }
        return level;
    }


    /**
     * Returns the live array, including any -32768 slots past number_of_points.
     */
    public float[] getPressures()
    {
        return pressures;
    }

    public float getPressure(int level)
    {
        float pres = -32768.0F;
        if(level < pressures.length) pres = pressures[level];

        return pres;
    }

    /**
     * A zero pressure is ignored and leaves the level unchanged; the index must lie inside the
     * pressure array or the access throws.
     */
    public void setPressure(int level, float new_pres)
    {
        if(new_pres != 0f) pressures[level] = new_pres;
    }
    public boolean containsUncertaintyData()
    {
        return contains_uncertainties;
    }

    /**
     * Returns {lower, upper} for the index, or two -32768 values when the index is negative or
     * past the end of the lower-uncertainty array.
     */
    public float[] getUncertainties(int index)
    {
        float[] uncertainties = new float[2];
        uncertainties[0] = -32768.0F;
        uncertainties[1] = -32768.0F;
        if((index >= 0) && (index < negative_uncertainties.length))
        {
            uncertainties[0] = negative_uncertainties[index];
            uncertainties[1] = positive_uncertainties[index];
        }
        return uncertainties;
    }

    /**
     * Matches by exact pressure like getVal(float), so the last matching level wins and a missing
     * pressure gives two -32768 values.
     */
    public float[] getUncertainties(float pres)
    {
        float[] uncertainties = new float[2];
        uncertainties[0] = -32768.0F;
        uncertainties[1] = -32768.0F;
        
        for(int i = 0; i < pressures.length; i++)
        {
            if(pres == pressures[i])
            {
                uncertainties[0] = negative_uncertainties[i];
                uncertainties[1] = positive_uncertainties[i];
            }
        }
        return uncertainties;
    }

    /**
     * Returns the same live array as getPositiveUncertainties.
     */
    public float[] getUncertainties()
    {
        return positive_uncertainties;
    }

    public float[] getNegativeUncertainties()
    {
        return negative_uncertainties;
    }

    public float[] getPositiveUncertainties()
    {
        return positive_uncertainties;
    }

    /**
     * Records the surface pressure, blanks each level whose pressure is greater than it, then
     * trims. With sfc_p 1000, a level at 1013 is blanked and one at 1000 is kept; passing -32768
     * skips the blanking and only trims.
     */
    public void cleanProfile(float sfc_p)
    {
        surface_pressure = sfc_p;
        if(surface_pressure != -32768.0F)
        {
            for(int i = 0; i < pressures.length; i++)
            {
                // Only pressure and value are blanked; trimProfile then drops the whole level,
                // taking its uncertainties with it.
                if(pressures[i] > surface_pressure)
                {
                    pressures[i] = -32768.0F;
                    values[i]  = -32768.0F;
                }
            }
        }
        trimProfile();
    }

    public void trimProfile()
    {
        // This method eliminates any invalid pressure levels and reindexes
        // the pressures and values arrays, leaving the reindexed array containing
        // only good pressures and values

        int new_size = 0;
        // First pass counts levels with both pressure and value present, to size the new arrays; a
        // level missing either one is dropped even if the other is set.
        for(int plev = 0; plev < pressures.length; plev++)
        {
            if((pressures[plev] != -32768.0F) && (values[plev] != -32768.0F))
            {
                new_size++;
            }
        }

        // After this, every array length equals number_of_points, so a trimmed profile of 0 points
        // has empty arrays and the next addItem grows them to 100.
        number_of_points = new_size;

        float[] new_pressures;
        float[] new_values;
        float[] new_neg_uncertainties;
        float[] new_pos_uncertainties;

        new_pressures = new float[new_size];
        new_values = new float[new_size];
        new_neg_uncertainties = new float[new_size];
        new_pos_uncertainties = new float[new_size];

        // Starts at -1 and is raised before each write, so kept levels fill indexes from 0 in
        // their original order.
        int new_index = -1;
        for(int old_index = 0; old_index < pressures.length; old_index++)
        {
            if((pressures[old_index] != -32768.0F) && (values[old_index] != -32768.0F))
            {
                new_index++;
                new_pressures[new_index] = pressures[old_index];
                new_values[new_index] = values[old_index];
                // Uncertainties are read at the old index, so both uncertainty arrays must be at
                // least as long as the pressure array here.
                new_neg_uncertainties[new_index] = negative_uncertainties[old_index];
                new_pos_uncertainties[new_index] = positive_uncertainties[old_index];
            }
        }

        // Fresh arrays replace the old ones, so references handed out earlier by getPressures or
        // getValues still point to the untrimmed data.
        pressures = new float[new_size];
        values = new float[new_size];
        negative_uncertainties = new float[new_size];
        positive_uncertainties = new float[new_size];

        for(int loop = 0; loop < new_size; loop++)
        {
            pressures[loop] = new_pressures[loop];
            values[loop] = new_values[loop];
            negative_uncertainties[loop] = new_neg_uncertainties[loop];
            positive_uncertainties[loop] = new_pos_uncertainties[loop];
        }
    }

    public void setVisible(boolean v)
    {
        visible = v;
    }

    public boolean isVisible()
    {
        return visible;
    }


    public int getNumberOfPoints()
    {
        return number_of_points;
    }


    public int getID()
    {
        return identification;
    }

    public String getLabel()
    {
        return label;
    }


    public int getProfileType()
    {
        return profile_type;
    }

    /**
     * Stores the indicator as the identification and derives the type from its range: 10000 to
     * 10499 gives TEMPERATURE, 10500 to 10999 WATERVAPOR, 11000 to 11499 DEWPOINT, and anything
     * else UNDEFINED. For example, 10750 gives 2. This overwrites any type set earlier by
     * setProfileType.
     */
    public void setIndicator(int ind)
    {
        identification = ind;
        profile_type = 0;
        if((identification >= 10000) && (identification < 10500))
        {
            profile_type = 1;
        }
        else if((identification >= 10500) && (identification < 11000))
        {
            profile_type = 2;
        }
        else if((identification >= 11000) && (identification < 11500))
        {
            profile_type = 3;
        }
    }


    public void setLabel(String desc)
    {
        label = desc;
    }

    public void setProfileType(int ptype)
    {
        profile_type = ptype;
    }


    public void setLineColor(Color lcolor)
    {
        line_color = lcolor;
    }


    public Color getLineColor()
    {
        return line_color;
    }

    public void setLineThickness(int lthick)
    {
        line_thickness = lthick;
    }


    public int getLineThickness()
    {
        return line_thickness;
    }

    public void setLineStyle(int lstyle)
    {
        line_style = lstyle;
    }


    public int getLineStyle()
    {
        return line_style;
    }

    /**
     * Stores the value as given; -32768 means no surface is known, which makes cleanProfile skip
     * its blanking.
     */
    public void setSurfacePressure(float sfc_val)
    {
        surface_pressure = sfc_val;
        if(surface_pressure == -32768.0F)
        {
            surface_pressure = -32768.0F;
        }
    }


    public float getSurfacePressure()
    {
        return surface_pressure;
    }

    /**
     * Returns {lowest, highest} pressure over levels that have both pressure and value. The search
     * starts at 9999 and -9999, so when no level qualifies both entries come back as -32768; for
     * example, pressures 850, 500 and -32768 give {500, 850}.
     */
    public float[] getPressureRange()
    {
        float min_press = 9999f;
        float max_press = -9999f;
        for(int i = 0; i < pressures.length; i++)
        {
            if(  (pressures[i] != -32768.0F) && (values[i] != -32768.0F))
            {
                min_press = (float)Math.min(min_press, pressures[i]);
                max_press = (float)Math.max(max_press, pressures[i]);
            }
        }
        float[] press_range = new float[2];
        if(min_press != 9999f)
        {
            press_range[0] = min_press;
        }
        else
        {
            press_range[0] = -32768.0F;
        }
        if(max_press != -9999f)
        {
            press_range[1] = max_press;
        }
        else
        {
            press_range[1] = -32768.0F;
        }

        return press_range;
    }

    /**
     * Reorders all four arrays by ascending pressure. Each sorted pressure is matched back to its
     * original slot by equal value, so with a repeated pressure every matching position receives
     * the last matching slot's value and uncertainties. Unused -32768 slots sort ahead of the real
     * levels unless trimProfile ran first.
     */
    public void sortLevels()
    {
        float[] sorted_levels = new float[pressures.length];

        for(int temploop = 0; temploop < pressures.length; temploop++)
        {
            sorted_levels[temploop] = pressures[temploop];
        }
        Arrays.sort(sorted_levels);

        float[] new_pressures = new float[pressures.length];
        float[] new_values = new float[pressures.length];
        float[] new_n_values = new float[pressures.length];
        float[] new_p_values = new float[pressures.length];

        for(int level = 0; level < sorted_levels.length; level++)
        {
            for(int plevel = 0; plevel < pressures.length; plevel++)
            {
                if(pressures[plevel] == sorted_levels[level])
                {
                    new_pressures[level] = pressures[plevel];
                    new_values[level] = values[plevel];
                    new_n_values[level] = negative_uncertainties[plevel];
                    new_p_values[level] = positive_uncertainties[plevel];
                }
            }
        }

        // Copies back into the existing arrays rather than replacing them, so references returned
        // earlier by getPressures and getValues see the sorted order.
        for(int loop = 0; loop < pressures.length; loop++)
        {
            pressures[loop] = new_pressures[loop];
            values[loop] = new_values[loop];
            negative_uncertainties[loop] = new_n_values[loop];
            positive_uncertainties[loop] = new_p_values[loop];
        }
    }

    /**
     * Writes the class version and then one map keyed by field name. Primitives go in boxed, and
     * arrays go in at full length, unused -32768 slots included. readVersion03 unboxes them with
     * matching casts, so a changed key or type here needs the same change there.
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
        out.writeInt(class_version);
        HashMap hash = new HashMap();
        //add values to the hashtable
        hash.put("identification", identification);
        hash.put("visible", visible);
        hash.put("number_of_points", number_of_points);
        hash.put("line_color", line_color);
        hash.put("line_thickness", line_thickness);
        hash.put("line_style", line_style);
        hash.put("profile_type", profile_type);
        hash.put("label", label);
        hash.put("values", values);
        hash.put("pressures", pressures);
        hash.put("contains_uncertainties", contains_uncertainties);
        hash.put("negative_uncertainties", negative_uncertainties);
        hash.put("positive_uncertainties", positive_uncertainties);
        hash.put("surface_pressure", surface_pressure);

        out.writeObject(hash);
    }

    /**
     * An unknown version number matches no case and reads nothing more, leaving the no-argument
     * constructor's defaults in place.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        int version = in.readInt();
        switch (version)
            {
            case 1:
                readVersion01(in);
                break;
            case 2:
                readVersion02(in);
                break;
            case 3:
                readVersion03(in);
                break;
            }
    }

    /**
     * Versions 1 and 2 carry no uncertainty or surface pressure data, so those get -32768 arrays
     * sized to the pressures, and keep false and -32768 from the no-arg constructor.
     */
    private void readVersion01(ObjectInput in) throws IOException, ClassNotFoundException
    {
        identification      = in.readInt();
        visible             = in.readBoolean();
        number_of_points    = in.readInt();
        line_color          = (Color)in.readObject();
        line_thickness      = in.readInt();
        line_style          = in.readInt();
        profile_type        = in.readInt();
        label               = (String)in.readObject();
        // This format stores values and pressures as vectors of boxed Float, which are unboxed one
        // by one below.
        Vector vec_val      = (Vector)in.readObject();
        Vector vec_press    = (Vector)in.readObject();

        values = new float[vec_val.size()];
        pressures = new float[vec_press.size()];
        // The loop runs to the pressure vector's size, so the value vector must be at least that
        // long; number_of_points is taken as read from the stream, not recomputed from the
        // vectors.
        for(int i=0; i<vec_press.size(); i++) {
            values[i] = ((Float)vec_val.elementAt(i)).floatValue();
            pressures[i] = ((Float)vec_press.elementAt(i)).floatValue();
        }
        negative_uncertainties = new float[pressures.length];
        Arrays.fill(negative_uncertainties, -32768.0F);
        positive_uncertainties = new float[pressures.length];
        Arrays.fill(positive_uncertainties, -32768.0F);
    }

    /**
     * Reads the same fields in the same order as version 1, but the stream holds values and
     * pressures directly as float arrays.
     */
    private void readVersion02(ObjectInput in) throws IOException, ClassNotFoundException
    {
        identification      = in.readInt();
        visible             = in.readBoolean();
        number_of_points    = in.readInt();
        line_color          = (Color)in.readObject();
        line_thickness      = in.readInt();
        line_style          = in.readInt();
        profile_type        = in.readInt();
        label               = (String)in.readObject();
        values = (float[])in.readObject();
        pressures = (float[])in.readObject();
        negative_uncertainties = new float[pressures.length];
        Arrays.fill(negative_uncertainties, -32768.0F);
        positive_uncertainties = new float[pressures.length];
        Arrays.fill(positive_uncertainties, -32768.0F);
    }
    /**
     * Each field is read only when its key is present, so a map missing a key leaves that field at
     * the no-argument constructor's default. The casts expect the boxed types that writeExternal
     * puts in, and any other type stored under a key throws ClassCastException.
     */
    private void readVersion03(ObjectInput in) throws IOException, ClassNotFoundException
    {
        HashMap hash = (HashMap)in.readObject();
        if(hash.containsKey("identification")) identification = ((Integer)hash.get("identification")).intValue();
        if(hash.containsKey("visible")) visible = ((Boolean)hash.get("visible")).booleanValue();
        if(hash.containsKey("number_of_points")) number_of_points = ((Integer)hash.get("number_of_points")).intValue();
        if(hash.containsKey("line_color")) line_color = (Color)hash.get("line_color");
        if(hash.containsKey("line_thickness")) line_thickness = ((Integer)hash.get("line_thickness")).intValue();
        if(hash.containsKey("line_style")) line_style = ((Integer)hash.get("line_style")).intValue();
        if(hash.containsKey("profile_type")) profile_type = ((Integer)hash.get("profile_type")).intValue();
        if(hash.containsKey("label")) label = (String)hash.get("label");
        if(hash.containsKey("values")) values = (float[])hash.get("values");
        if(hash.containsKey("pressures")) pressures = (float[])hash.get("pressures");
        if(hash.containsKey("contains_uncertainties")) contains_uncertainties = ((Boolean)hash.get("contains_uncertainties")).booleanValue();
        if(hash.containsKey("negative_uncertainties")) negative_uncertainties = (float[])hash.get("negative_uncertainties");
        if(hash.containsKey("positive_uncertainties")) positive_uncertainties = (float[])hash.get("positive_uncertainties");
        if(hash.containsKey("surface_pressure")) surface_pressure = ((Float)hash.get("surface_pressure")).floatValue();
    }
}
