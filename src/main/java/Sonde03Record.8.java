import java.awt.Color;
import java.io.Externalizable;
import java.util.Arrays;
import java.util.Vector;

/**
 * Sonde03Record holds one sonde record with its radiosonde observation,
 * forecast and re-analysis data, stored in a raw buffer and read out
 * through the merged (mandatory and significant) levels.
 * <p>
 */
public class Sonde03Record extends SondeGroup implements Externalizable
{

    /**
     * Calculates dewpoints from mixing ratios and pressures
     */
    @Override
    public Profile[] getDewpointProfiles()
    {
        Profile profs[] = new Profile[4];


        if ( !containsData() )
        {
            // Without data, four empty placeholder profiles are returned, so callers always get
            // four non-null entries.
            for ( int a = 0; a < profs.length; a++ )
                profs[a] = new Profile( a, "profile", 0, Color.black, 1, 1 );
        }
        else
        {
            // Index of the profile being filled. It is pre-incremented before each new profile, so
            // slots 0 to 3 are used in order.
            int obs = 0;


            float surface_press = getSurfacePressure();


            // GET RADIOSONDE OBSERVATION DATA
            profs[0] = new Profile( 0, "Radiosonde", 0, Color.black, 1, 1 );
            float[] dews = getMergedDewpointTemperatures ( false );


            for ( int a = 0; a < merged_pressures.length; a++ )
            {
                // Keeps a level only if the value is present, the pressure is non-negative and the
                // pressure is not below the capped dewpoint pressure. Levels above the cap are
                // dropped.
                if ( ( dews[a] != -32768f )
                    && ( merged_pressures[a] >= 0f )
                    && ( merged_pressures[a] >= getObservedCappedDewpointPressure() ) )
                    profs[obs].addItem( merged_pressures[a], dews[a] );
            }


            // GET RAW FORECAST DATA
            profs[++obs] = new Profile( 0, "   Forecast", 0, Color.black, 1, 1 );
            float ratios[] = getMergedForecastMixingRatios ( false );


            for ( int a = 0; a < merged_pressures.length; a++ )
            {
                // Forecast moisture is stored as mixing ratio and converted to dewpoint at that
                // level's pressure, so all four profiles hold the same kind of value.
                if ( ( ratios[a] != -32768f )
                    && ( merged_pressures[a] >= 0f )
                    && ( merged_pressures[a] >= getCFSRForecastCappedDewpointPressure() ) )
                    profs[obs].addItem( merged_pressures[a],
                        EdgeUtils.convertToDewPoint( ratios[a], merged_pressures[a] ) );
            }


            // GET RAW RE-ANALYSIS DATA
            profs[++obs] = new Profile( 0, "   Re-analysis", 0, Color.black, 1, 1 );
            ratios = getMergedAnalysisMixingRatios ( false );


            for ( int a = 0; a < merged_pressures.length; a++ )
            {
                if ( ( ratios[a] != -32768f )
                    && ( merged_pressures[a] >= 0f )
                    && ( merged_pressures[a] >= getCFSRAnalysisCappedDewpointPressure() ) )
                    profs[obs].addItem( merged_pressures[a],
                        EdgeUtils.convertToDewPoint( ratios[a], merged_pressures[a] ) );
            }


            // GET GFS FORECAST DATA
            profs[++obs] = new Profile( 0, "   Forecast", 0, Color.black, 1, 1 );
            ratios = getMergedGFSForecastMixingRatios ( false );


            for ( int a = 0; a < merged_pressures.length; a++ )
            {
                if ( ( ratios[a] != -32768f )
                    && ( merged_pressures[a] >= 0f )
                    && ( merged_pressures[a] >= getGFSForecastCappedDewpointPressure() ) )
                    profs[obs].addItem( merged_pressures[a],
                        EdgeUtils.convertToDewPoint( ratios[a], merged_pressures[a] ) );
            }


            // Runs only after all four profiles are filled, and applies the same surface pressure
            // to each.
            for ( int a = 0; a < profs.length; a++ )
            {
                profs[a].cleanProfile( surface_press );
                profs[a].setProfileType( 3 );
            }
        }


        return profs;


    }

    /**
     * Converts the dewpoint profiles to mixing ratios
     */
    private Profile[] getWaterVaporProfiles()
    {
        Profile profs[] = new Profile[4];


        for ( int a = 0; a < profs.length; a++ )
            profs[a] = new Profile( a, "profile", 0, Color.black, 1, 1 );


        if ( containsData() )
        {
            // Replaces the placeholders with the four dewpoint profiles in the same order:
            // radiosonde, forecast, re-analysis, GFS forecast.
            profs = getDewpointProfiles();


            for ( int a = 0; a < profs.length; a++ )
            {
                float press[] = profs[a].getPressures();
                float vals[] = profs[a].getValues();


                for ( int b = 0; b < press.length; b++ )
                    vals[b] = EdgeUtils.convertToMixingRatio( press[b], vals[b] );


                profs[a].setValues( vals );
            }
        }


        return profs;


    }

    /**
     * Builds the K temperature profiles: for each reference level, the absolute
     * difference between the interpolated profile and the reference, divided by
     * the reference uncertainty.
     */
    @Override
    public Profile[] getTemperatureKProfiles( Profile k_ref )
    {
        Profile[] ret = getTemperatureProfiles();
        Profile[] ks = new Profile[ret.length];


        // With no data or no reference, every entry of the returned array is null, so callers must
        // check each one.
        if ( !containsData() || ( k_ref == null ) )
            return ks;


        float pressure = getSurfacePressure();
        float level[] = k_ref.getPressures();
        float temps[] = k_ref.getValues();
        float errors[] = k_ref.getUncertainties();


        for ( int a = 0; a < ret.length; a++ )
        {
            if ( ret[a] == null )
                continue;


            ks[a] = new Profile( 0, "K Temperature", 0, Color.black, 1, 1 );


            float prof_press[] = ret[a].getPressures();
            float prof_vals[] = ret[a].getValues();


            // Interpolates the profile onto the reference levels, so ref[b] lines up with
            // level[b], temps[b] and errors[b]. Here ref is the profile value and temps is the
            // reference.
            float ref[] = PressureConverter.interpolateLevelData( level, prof_press, prof_vals );


            for ( int b = 0; b < level.length; b++ )
            {
                float new_p = level[b];
                float new_v = -32768f;


                // A value is kept only when profile, reference and uncertainty are all present.
                // Example: profile 250.0, reference 251.5, uncertainty 0.5 gives 1.5 / 0.5 = 3.0.
                // A zero uncertainty gives infinity, or NaN when the difference is also zero.
                if ( ( temps[b] != -32768f ) && ( ref[b] != -32768f ) && ( errors[b] != -32768f ) )
                    new_v = Math.abs( ref[b] - temps[b] ) / errors[b];


                if ( new_v == -32768f )
                    continue;
                else
                    ks[a].addItem( new_p, new_v );
            }
            ks[a].cleanProfile( pressure );
            ks[a].setProfileType( 1 );
        }


        return ks;


    }

    /**
     * Builds the K moisture profiles: for each reference level, the absolute
     * mixing ratio difference between the interpolated dewpoint profile and the
     * reference, divided by the reference uncertainty.
     */
    @Override
    public Profile[] getMoistureKProfiles( Profile k_ref )
    {
        // Uses the four dewpoint profiles, so ks has four entries in the same order.
        Profile[] ret = getDewpointProfiles();
        Profile[] ks = new Profile[ret.length];


        if ( !containsData() || ( k_ref == null ) )
            return ks;


        float pressure = getSurfacePressure();
        float level[] = k_ref.getPressures();
        float temps[] = k_ref.getValues();
        float errors[] = k_ref.getUncertainties();


        for ( int a = 0; a < ret.length; a++ )
        {
            if ( ret[a] == null )
                continue;


            ks[a] = new Profile( 0, "K Moisture", 0, Color.black, 1, 2 );


            float prof_press[] = ret[a].getPressures();
            float prof_vals[] = ret[a].getValues();
            float prof_ratios[] = new float[prof_press.length];


            // Converts to mixing ratio before interpolating, so interpolation runs in mixing-ratio
            // space rather than dewpoint space. Missing dewpoints stay -32768 so the interpolation
            // can skip them.
            for ( int b = 0; b < prof_press.length; b++ )
                if ( prof_vals[b] == -32768f )
                    prof_ratios[b] = -32768f;
                else
                    prof_ratios[b] = EdgeUtils.convertToMixingRatio( prof_press[b], prof_vals[b] );


            float ref[] = PressureConverter.interpolateLevelData( level, prof_press, prof_ratios );


            for ( int b = 0; b < level.length; b++ )
            {
                float new_p = level[b];
                float new_v = -32768f;


                float ratio = -32768f;
                // The reference holds dewpoints, so it is converted the same way as the profile
                // before the two are compared.
                if ( temps[b] != -32768f )
                    ratio = EdgeUtils.convertToMixingRatio( new_p, temps[b] );


                if ( ( ratio != -32768f ) && ( ref[b] != -32768f ) && ( errors[b] != -32768f ) )
                    new_v = Math.abs( ref[b] - ratio ) / errors[b];


                if ( new_v != -32768f )
                    ks[a].addItem( new_p, new_v );
            }
            ks[a].cleanProfile( pressure );
            ks[a].setProfileType( 2 );
        }


        return ks;


    }

    /**
     * Collects and arranges arrays for VAirStats.
     * Note: NULL means function not implemented for this data type.
     * <p>
     * The output vector is organized as follows:
     * Fill the vector with each of the following arrays in order.
     * <p>
     * 1. float [] --> Temp. Pressures
     * 2. float [] --> Temp. Values
     * 3. float [] --> Temp. Errors
     * 4. float [] --> Moisture Pressures
     * 5. float [] --> Moisture Values
     * 6. float [] --> Moisture Errors
     * 7. Float    --> Surface Pressure
     * 8. Float    --> TPW
     * 9. Boolean  --> QC Flag
     * 10. String  --> Sonde ID
     *
     * @return Vector the vector described above, or null for an unsupported flag.
     */
    @Override
    public Vector getDataForVstats( int flag )
    {
        Vector ret = null;


        float pressure = getSurfacePressure();
        float tpw = getTPW();


        // USE THE MERGED PROFILE INDEXES BY DEFAULT


        Profile[] temp_profiles = getTemperatureProfiles();
        // Dewpoint profiles fill the three moisture slots of the vector.
        Profile[] dews_profiles = getDewpointProfiles();


        // Flags 0 and 1 select profile 0 (radiosonde), 92 selects 1, 93 selects 2 and 3 selects 3.
        // Any other flag returns null, although both profile sets have already been built.
        if ( ( flag == 0 ) || ( flag == 1 ) )
        {
            ret = new Vector( 10 );
            float[] temp_vals = temp_profiles[0].getValues();
            float[] temp_press = temp_profiles[0].getPressures();
            float[] temp_err = temp_profiles[0].getUncertainties();
            float[] dews_vals = dews_profiles[0].getValues();
            float[] dews_press = dews_profiles[0].getPressures();
            float[] dews_err = dews_profiles[0].getUncertainties();


            ret.add( temp_press );
            ret.add( temp_vals );
            ret.add( temp_err );
            ret.add( dews_press );
            ret.add( dews_vals );
            ret.add( dews_err );
            // pressure and tpw are boxed to Float here, matching items 7 and 8 of the documented
            // layout. The ten adds must keep that order.
            ret.add( pressure );
            ret.add( tpw );
            ret.add( getQCFlag() );
            ret.add( getSondeID() );
        }
        else if ( flag == 92 )
        {
            ret = new Vector( 10 );
            float[] temp_vals = temp_profiles[1].getValues();
            float[] temp_press = temp_profiles[1].getPressures();
            float[] temp_err = temp_profiles[1].getUncertainties();
            float[] dews_vals = dews_profiles[1].getValues();
            float[] dews_press = dews_profiles[1].getPressures();
            float[] dews_err = dews_profiles[1].getUncertainties();
            ret.add( temp_press );
            ret.add( temp_vals );
            ret.add( temp_err );
            ret.add( dews_press );
            ret.add( dews_vals );
            ret.add( dews_err );
            ret.add( pressure );
            ret.add( tpw );
            ret.add( getQCFlag() );
            ret.add( getSondeID() );
        }
        else if ( flag == 93 )
        {
            ret = new Vector( 10 );
            float[] temp_vals = temp_profiles[2].getValues();
            float[] temp_press = temp_profiles[2].getPressures();
            float[] temp_err = temp_profiles[2].getUncertainties();
            float[] dews_vals = dews_profiles[2].getValues();
            float[] dews_press = dews_profiles[2].getPressures();
            float[] dews_err = dews_profiles[2].getUncertainties();
            ret.add( temp_press );
            ret.add( temp_vals );
            ret.add( temp_err );
            ret.add( dews_press );
            ret.add( dews_vals );
            ret.add( dews_err );
            ret.add( pressure );
            ret.add( tpw );
            ret.add( getQCFlag() );
            ret.add( getSondeID() );
        }
        else if ( flag == 3 )
        {
            ret = new Vector( 10 );
            float[] temp_vals = temp_profiles[3].getValues();
            float[] temp_press = temp_profiles[3].getPressures();
            float[] temp_err = temp_profiles[3].getUncertainties();
            float[] dews_vals = dews_profiles[3].getValues();
            float[] dews_press = dews_profiles[3].getPressures();
            float[] dews_err = dews_profiles[3].getUncertainties();
            ret.add( temp_press );
            ret.add( temp_vals );
            ret.add( temp_err );
            ret.add( dews_press );
            ret.add( dews_vals );
            ret.add( dews_err );
            ret.add( pressure );
            ret.add( tpw );
            ret.add( getQCFlag() );
            ret.add( getSondeID() );
        }


        return ret;


    }

    private float[] getWaterVapors()
    {
        float[] ret = new float[19];


        Arrays.fill( ret, -32768f );


        for ( int a = 0; a < 19; a++ )
        {
            // Nineteen values are read from buffer slots 113 to 131.
            if ( buffer[a + 113] != -32768 )
            {
                ret[a] = buffer[a + 113] / 1000f;
                // Raw values of zero or below scale to less than 0.001 and are treated as missing.
                // For example, raw 1 gives 0.001 and is kept.
                if ( ret[a] < 0.001f )
                    ret[a] = -32768f;
            }
        }


        return ret;


    }

    // ************************** GET THE VARIOUS VALUES FROM THE ANALYSIS DATA **************


    private float[] getAnalysisPressures()
    {
        // 26 fixed levels in ascending order from 10 to 1000. A new array is built on every call,
        // so callers may modify it.
        return new float[]
            {
                10.0f,  20.0f,  30.0f,  50.0f,  70.0f,
                100.0f, 150.0f, 200.0f, 250.0f, 300.0f,
                350.0f, 400.0f, 450.0f, 500.0f, 550.0f,
                600.0f, 650.0f, 700.0f, 750.0f, 800.0f,
                850.0f, 900.0f, 925.0f, 950.0f, 975.0f,
                1000.0f
            };


    }

    private float[] getMergedTemperatures ( boolean check_miss )
    {
        float values[] = new float[merged_pressures.length];


        Arrays.fill( values, -32768f );


        // With check_miss false, levels whose missing flag is set stay at -32768. With true, they
        // are read like any other level.
        for ( int a = 0; a < merged_pressures.length; a++ )
            if ( check_miss || !merged_missing_flag_set[a] )
            {
                // Mandatory levels read from the lower block, significant levels from the upper
                // one. Both hold tenths of a degree Celsius, converted to Kelvin, e.g. raw 152
                // gives 15.2 + 273.15 = 288.35.
                int index = 194 + merged_indices[a];


                if ( merged_is_sig_level[a] )
                    index = 637 + merged_indices[a];


                if ( buffer[index] != -32768 )
                    values[a] = buffer[index] / 10f + 273.15f;
            }


        return values;


    }

    private float[] getMergedRadcorTemperatures ( boolean check_miss )
    {
        float values[] = new float[merged_pressures.length];


        Arrays.fill( values, -32768f );


        for ( int a = 0; a < merged_pressures.length; a++ )
            if ( check_miss || !merged_missing_flag_set[a] )
            {
                int index = 212 + merged_indices[a];


                if ( merged_is_sig_level[a] )
                    index = 737 + merged_indices[a];


                if ( buffer[index] != -32768 )
                    values[a] = buffer[index] / 10f + 273.15f;
            }


        return values;


    }

    private float[] getMergedForecastTemperatures ( boolean check_miss )
    {
        float values[] = new float[merged_pressures.length];


        Arrays.fill( values, -32768f );


        for ( int a = 0; a < merged_pressures.length; a++ )
            if ( check_miss || !merged_missing_flag_set[a] )
            {
                int index = 230 + merged_indices[a];


                if ( merged_is_sig_level[a] )
                    index = 837 + merged_indices[a];


                if ( buffer[index] != -32768 )
                    values[a] = buffer[index] / 10f + 273.15f;
            }


        return values;


    }

    private float[] getMergedAnalysisTemperatures ( boolean check_miss )
    {
        float values[] = new float[merged_pressures.length];


        Arrays.fill( values, -32768f );


        for ( int a = 0; a < merged_pressures.length; a++ )
            if ( check_miss || !merged_missing_flag_set[a] )
            {
                int index = 500 + merged_indices[a];


                if ( merged_is_sig_level[a] )
                    index = 2437 + merged_indices[a];


                if ( buffer[index] != -32768 )
                    values[a] = buffer[index] / 10f + 273.15f;
            }


        return values;


    }

    private float[] getMergedDewpointTemperatures ( boolean check_miss )
    {
        float values[] = new float[merged_pressures.length];


        Arrays.fill( values, -32768f );


        for ( int a = 0; a < merged_pressures.length; a++ )
            if ( check_miss || !merged_missing_flag_set[a] )
            {
                int index = 248 + merged_indices[a];


                if ( merged_is_sig_level[a] )
                    index = 937 + merged_indices[a];


                if ( buffer[index] != -32768 )
                    values[a] = buffer[index] / 10f + 273.15f;
            }


        return values;


    }

    private float[] getMergedRadcorDewpointTemperatures ( boolean check_miss )
    {
        float values[] = new float[merged_pressures.length];


        Arrays.fill( values, -32768f );


        for ( int a = 0; a < merged_pressures.length; a++ )
            if ( check_miss || !merged_missing_flag_set[a] )
            {
                int index = 266 + merged_indices[a];


                if ( merged_is_sig_level[a] )
                    index = 1037 + merged_indices[a];


                if ( buffer[index] != -32768 )
                    values[a] = buffer[index] / 10f + 273.15f;
            }


        return values;


    }

    private float[] getMergedForecastMixingRatios ( boolean check_miss )
    {
        float values[] = new float[merged_pressures.length];


        Arrays.fill( values, -32768f );


        for ( int a = 0; a < merged_pressures.length; a++ )
            if ( check_miss || !merged_missing_flag_set[a] )
            {
                int index = 284 + merged_indices[a];


                if ( merged_is_sig_level[a] )
                    index = 1137 + merged_indices[a];


                if ( buffer[index] != -32768 )
                    values[a] = buffer[index] / 1000f;
            }


        return values;


    }

    private float[] getMergedAnalysisMixingRatios ( boolean check_miss )
    {
        float values[] = new float[merged_pressures.length];


        Arrays.fill( values, -32768f );


        for ( int a = 0; a < merged_pressures.length; a++ )
            if ( check_miss || !merged_missing_flag_set[a] )
            {
                int index = 518 + merged_indices[a];


                if ( merged_is_sig_level[a] )
                    index = 2537 + merged_indices[a];


                if ( buffer[index] != -32768 )
                {
                    values[a] = buffer[index] / 1000f;
                    // Unlike the forecast mixing ratios, analysis values below 0.001 (raw zero or
                    // negative) are treated as missing.
                    if ( values[a] < 0.001f )
                        values[a] = -32768f;
                }
            }


        return values;


    }

    private float[] getMergedBalloonDriftTimes ( boolean check_miss )
    {
        float values[] = new float[merged_pressures.length];


        Arrays.fill( values, -32768f );


        for ( int a = 0; a < merged_pressures.length; a++ )
            if ( check_miss || !merged_missing_flag_set[a] )
            {
                int index = 302 + merged_indices[a];


                if ( merged_is_sig_level[a] )
                    index = 1237 + merged_indices[a];


                if ( buffer[index] != -32768 )
                    values[a] = buffer[index] / 100f;
            }


        return values;


    }

    private float[] getMergedBalloonDriftLatitudes ( boolean check_miss )
    {
        float values[] = new float[merged_pressures.length];


        Arrays.fill( values, -32768f );


        for ( int a = 0; a < merged_pressures.length; a++ )
            if ( check_miss || !merged_missing_flag_set[a] )
            {
                int index = 320 + merged_indices[a];


                if ( merged_is_sig_level[a] )
                    index = 1337 + merged_indices[a];


                // Raw values are in 1/128 units, e.g. 5120 becomes 40.0.
                if ( buffer[index] != -32768 )
                    values[a] = buffer[index] / 128f;
            }


        return values;


    }

    private float[] getMergedBalloonDriftLongitudes ( boolean check_miss )
    {
        float values[] = new float[merged_pressures.length];


        Arrays.fill( values, -32768f );


        for ( int a = 0; a < merged_pressures.length; a++ )
            if ( check_miss || !merged_missing_flag_set[a] )
            {
                int index = 338 + merged_indices[a];


                if ( merged_is_sig_level[a] )
                    index = 1437 + merged_indices[a];


                if ( buffer[index] != -32768 )
                    values[a] = buffer[index] / 128f;
            }


        return values;


    }

    private int[] getMergedGeopotentialHeights ( boolean check_miss )
    {
        int values[] = new int[merged_pressures.length];


        Arrays.fill( values, -32768 );


        for ( int a = 0; a < merged_pressures.length; a++ )
            if ( check_miss || !merged_missing_flag_set[a] )
            {
                int index = 356 + merged_indices[a];


                if ( merged_is_sig_level[a] )
                    index = 1537 + merged_indices[a];


                int divide_by = 1;


                if ( buffer[index] != -32768 )
                {
                    // Heights are stored in tenths for mandatory levels below 100 and significant
                    // levels below 80. Integer division truncates, e.g. raw 31257 becomes 3125.
                    if ( merged_is_sig_level[a] )
                    {
                        if ( merged_pressures[a] < 80f )
                            divide_by = 10;
                    }
                    else if ( merged_pressures[a] < 100f )
                        divide_by = 10;


                    values[a] = buffer[index] / divide_by;
                }
            }


        return values;


    }

    private float[] getMergedWindDirections ( boolean check_miss )
    {
        float values[] = new float[merged_pressures.length];


        Arrays.fill( values, -32768f );


        for ( int a = 0; a < merged_pressures.length; a++ )
            if ( check_miss || !merged_missing_flag_set[a] )
            {
                int index = 374 + merged_indices[a];


                if ( merged_is_sig_level[a] )
                    index = 1637 + merged_indices[a];


                if ( buffer[index] != -32768 )
                    values[a] = ( buffer[index] / 1f );
            }


        return values;


    }

    private float[] getMergedWindSpeeds ( boolean check_miss )
    {
        float values[] = new float[merged_pressures.length];


        Arrays.fill( values, -32768f );


        for ( int a = 0; a < merged_pressures.length; a++ )
            if ( check_miss || !merged_missing_flag_set[a] )
            {
                int index = 392 + merged_indices[a];


                if ( merged_is_sig_level[a] )
                    index = 1737 + merged_indices[a];


                if ( buffer[index] != -32768 )
                    values[a] = ( buffer[index] / 1f );
            }


        return values;


    }

    private int[] getMergedPressureFlags ( boolean check_miss )
    {
        int values[] = new int[merged_pressures.length];


        Arrays.fill( values, -32768 );


        for ( int a = 0; a < merged_pressures.length; a++ )
            if ( check_miss || !merged_missing_flag_set[a] )
            {
                int index = 1837 + merged_indices[a];


                // Only significant levels have pressure flags. Mandatory levels always stay
                // -32768, and no sentinel check is made on the raw value.
                if ( merged_is_sig_level[a] )
                    values[a] = buffer[index];
            }


        return values;


    }

    private int[] getMergedTemperatureFlags ( boolean check_miss )
    {
        int values[] = new int[merged_pressures.length];


        Arrays.fill( values, -32768 );


        for ( int a = 0; a < merged_pressures.length; a++ )
            if ( check_miss || !merged_missing_flag_set[a] )
            {
                int index = 410 + merged_indices[a];


                if ( merged_is_sig_level[a] )
                    index = 1937 + merged_indices[a];


                // Copied raw with no sentinel check. A stored -32768 comes through unchanged and
                // reads as missing.
                values[a] = buffer[index];
            }


        return values;


    }

    private int[] getMergedHumidityFlags ( boolean check_miss )
    {
        int values[] = new int[merged_pressures.length];


        Arrays.fill( values, -32768 );


        for ( int a = 0; a < merged_pressures.length; a++ )
            if ( check_miss || !merged_missing_flag_set[a] )
            {
                int index = 428 + merged_indices[a];


                if ( merged_is_sig_level[a] )
                    index = 2037 + merged_indices[a];


                values[a] = buffer[index];
            }


        return values;


    }

    // ******************* INSTANCE VARIABLES *******************************************

    private short buffer[] = null;

    /**
     * The four merged arrays are parallel, one entry per merged level. Every reader sizes its
     * result from merged_pressures, so the other three must be at least that long.
     */
    private float merged_pressures[] = null;
    private boolean merged_is_sig_level[] = null;
    private boolean merged_missing_flag_set[] = null;
    /**
     * Slot of the level within its field block. Mandatory blocks are 18 slots apart (194, 212,
     * 230, ...) and significant blocks 100 apart (637, 737, 837, ...), so an index of 18 or more
     * for a mandatory level, or 100 or more for a significant one, reads the next field.
     */
    private int merged_indices[] = null;


}
