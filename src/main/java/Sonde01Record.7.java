import java.awt.Color;
import java.io.Externalizable;
import java.util.Arrays;
import java.util.Vector;

/**
 * A sonde record read from a short buffer with fields at fixed indexes, where -32768 marks a
 * missing value.
 */
public class Sonde01Record extends SondeGroup implements Externalizable
{
    private boolean contains_data;
    private short[] buffer;
    private float[] merged_pressures;

// Sonde ID: six characters packed two per short (value/100 and value%100)
private String getSondeID()
{
     // Each short holds two character codes as value/100 and value%100. For example, 6566 gives
     // codes 65 and 66.
     char[] id = new char[6];
     int len = 29;
     id[0] = (char)(buffer[len+0]/100);
     id[1] = (char)(buffer[len+0]%100);
     id[2] = (char)(buffer[len+1]/100);
     id[3] = (char)(buffer[len+1]%100);
     id[4] = (char)(buffer[len+2]/100);
     id[5] = (char)(buffer[len+2]%100);
	   return new String(id);
}

    private int getRaobTimeFlag()
    {
        return -32768;
    }

    @Override
    public float getLatitude()
    {
      // Stored in units of 1/128. A raw 5120 gives 40.0. The -32768 missing marker is passed
      // through unscaled.
      float latitude = -32768;
      if (buffer[39] != -32768)
      {
        latitude = (float)buffer[39];
        latitude /= 128;
      }
      return latitude;
    }

    @Override
    public float getLongitude()
    {
      float longitude = -32768;
      if (buffer[40] != -32768)
      {
        longitude= (float)buffer[40];
        longitude /= 128;
      }
      return longitude;
    }

    @Override
    public String getDateString()
    {
      // Missing parts are not checked here. The day is zero-padded but the month is not.
      short month = buffer[36];
      short day = buffer[37];
      String date_string = "" + month + "/";
      if (day < 10)
        date_string = date_string + "0";
      date_string = date_string + day;
      short year = buffer[35];
      date_string = date_string + "/" + year;
      return date_string;
    }

    @Override
    public int getDate()
    {
      int date = -32768;
      if (buffer[35] != -32768
         && buffer[36] != -32768
         && buffer[37] != -32768)
        date = buffer[35] * 10000 + buffer[36] * 100 + buffer[37];
      return date;
    }

    @Override
    public String getTimeString()
    {
      // buffer[38] holds HHMM. For example, 930 gives "09:30".
      short hours = (short)(buffer[38] / 100);
      String time_string = "" + hours;
     	if (hours < 10)
        time_string = "0" + time_string;
      short minutes = (short)(buffer[38] % 100);
      String min_string = "" + minutes;
	    if (minutes < 10)
        min_string = "0" + minutes;
      time_string = "" + time_string + ":" + min_string;
      return time_string;
    }

    @Override
    public int getTime()
    {
      int time = -32768;
      if (buffer[38] != -32768)
        time = buffer[38] * 100;
      return time;
    }

    @Override
    public int getSeaNonSea()
    {
      // Sea=0, Non-sea=1
      int flag = 1;
      // Codes 0, 3 and 4 mean sea. Every other code, or a null buffer, gives non-sea.
      if (buffer != null) 
      {
        if (buffer[44] == 0)
          flag = 0;
        else if (buffer[44] == 3)
          flag = 0;
        else if (buffer[44] == 4)
          flag = 0;
      }
      return flag;
		}   

    @Override
    public boolean getQCFlag()
    {
    	  return true;
    }

    @Override
    public NarcsData getDataForNarcs(int data_types[])
    {
        float lat = getLatitude();
        float lon = getLongitude();
        String sonde_id = getSondeID();
        short instrument_id = buffer[43];  
        int sea_flag = getSeaNonSea();
        int position_flag[] = new int[data_types.length];
        Arrays.fill(position_flag, 0);
        float surface_pressure = getSurfacePressure();

        Vector temps = new Vector();
        Vector dewpoints = new Vector();
  		  Profile s_profiles[] = getTemperatureProfiles();
  		  Profile d_profiles[] = getWaterVaporProfiles();
       // Types 0 and 1 both take the observed profile (index 0) and type 3 takes the forecast
       // (index 1). Any other type adds null, so positions in temps and dewpoints stay aligned
       // with data_types. When there is no data, the profiles themselves are null.
       for (int k=0; k<data_types.length; k++)
       {
          if (data_types[k] == 1)
          {
            temps.add(s_profiles[0]);
            dewpoints.add(d_profiles[0]);
          }
          else if (data_types[k] == 3)
          {
            temps.add(s_profiles[1]);
            dewpoints.add(d_profiles[1]);
          }
          else if (data_types[k] == 0)
          {
            temps.add(s_profiles[0]);
            dewpoints.add(d_profiles[0]);
          }
          else
          {
             temps.add(null);
             dewpoints.add(null);
          }
       }
        // Instruments 96 and 31 are reported as having no data. Only the local copy is cleared;
        // the field is left unchanged.
        boolean contains_data = this.contains_data;
        if (instrument_id == 96)
        {
          contains_data = false;
        }
        else if (instrument_id ==31)
        {
           contains_data = false;
        }

        return new NarcsData(contains_data, 
                        getQCFlag(),
                       lat, lon,     
                       sonde_id,
                       instrument_id,
                       sea_flag,
                       position_flag,
                       surface_pressure,
                       data_types,
                       temps,
                       dewpoints); 	
    }

    @Override
    public NarcsData getDataForNarcs()
    {
        int profile_types[] = getProfileTypes();
        float lat = getLatitude();
        float lon = getLongitude();
        int   date = getDate();
        int   time = getTime();
        String sonde_id = getSondeID();
        short instrument_id = buffer[43];
        int sea_flag = getSeaNonSea();
        int position_flag = -32768;
             // Maps stored codes 0, 1 and 2 to position flags 1, 2 and 0. Any other code stays at
             // -32768.
             if (buffer[2755] == 0)
                 position_flag = 1;
             else if (buffer[2755] == 1)
                 position_flag = 2;
             else if (buffer[2755] == 2)
                 position_flag = 0;

        int quality_flag[] = new int[profile_types.length];
        Arrays.fill(quality_flag, 0);
        float sp = getSurfacePressure();
        float tpw = getTPW();

        Vector temps = new Vector();
        Vector dewpoints = new Vector();
  		  Profile s_profiles[] = getTemperatureProfiles();
  		  Profile d_profiles[] = getWaterVaporProfiles();
       // Only types 1 and 3 from getProfileTypes have a case here, so entries for 91 and 98 are
       // always null.
       for (int k=0; k<profile_types.length; k++)
       {
          if (profile_types[k] == 1)
          {
            temps.add(s_profiles[0]);
            dewpoints.add(d_profiles[0]);
          }
          else if (profile_types[k] == 3)
          {
            temps.add(s_profiles[1]);
            dewpoints.add(d_profiles[1]);
          }
          else if (profile_types[k] == 0)
          {
            temps.add(s_profiles[0]);
            dewpoints.add(d_profiles[0]);
          }
          else
          {
             temps.add(null);
             dewpoints.add(null);
          }
       }

        return new NarcsData(contains_data,   
                       getQCFlag(),
                       lat, lon,     
                       date, time, 
                       sonde_id,
                       instrument_id,
                       sea_flag,
                       position_flag,
                       quality_flag,
                       sp,
                       profile_types,
                       temps,
                       dewpoints,
                       tpw);
    }
     
    private float getSurfacePressure()
    {
      // The raw value is used with a scale of 1 and is not checked for -32768.
      int len = 153;
      return ((float)buffer[len] * 1);
    }
    private int getInstrumentType()
    {
      return buffer[43];
    }

    @Override
    public String[] getProfileNames()
    {
  	   String [] names= new String[4];
  	   names[0] = "SONDE";
	     names[0] = "Observed";
       names[1] = "   Forecast";
     	 names[2] = "   Re-Analysis";
    	 names[3] = "   Fcst Analysis";
      return names;
    }
    @Override
    public int[] getProfileTypes()
    {
      int[] types = new int[4];
      types[0] = 1;
      types[1] = 3;
      types[2] = 91;
      types[3] = 98;
  	  return types;
    }

    @Override
    public boolean[] getProfileHasUncertaintyFlags()
    {
      boolean[] flags = new boolean[4];
      flags[0] = false; // uncertainty
      flags[1] = false; // uncertainty
      flags[2] = false; // uncertainty
      flags[3] = false; // uncertainty
      return flags;
    }

    @Override
    public boolean[] getProfileHasDistributionID()
    {
      boolean[] flags = new boolean[4];
      Arrays.fill(flags, true);
      return flags;
    }

  /////// temperature profiles
  @Override
  public Profile[] getTemperatureProfiles()
  {
	   // Order must match getProfileTypes and getProfileNames: observed, forecast, re-analysis,
	   // forecast analysis. With no data, all four entries are null.
	   Profile[] profiles = new Profile[4];
     if (!containsData())
     {
        for (int k=0; k<profiles.length; k++)
          profiles[k] = null;
     }
     else
     {

       int pn = 0;
       float surface_pressure = getSurfacePressure();
       // observed
       profiles[pn] = new Profile( 0, "Radiosonde",0,Color.black,1,0);
     	 float tt[] = getMergedTemperatures(false);
       // Assumes each merged array has one value per entry in merged_pressures.
       for (int k=0; k<merged_pressures.length; k++)
       {
         if (tt[k] != -32768.0F) // temperatures
         {
           profiles[pn].addItem(merged_pressures[k],tt[k]);
         }
       }

    	 pn++;
    	 profiles[pn] = new Profile(0,  "   Forecast",  0, Color.black, 1, 0);
     	 tt = getMergedForecastTemperatures(false);
       for (int k=0; k<merged_pressures.length; k++)
       {
          if (tt[k] != -32768.0F) // temperatures
          {
            profiles[pn].addItem(merged_pressures[k],tt[k]);
          }
       }

    	 pn++;
    	 profiles[pn] = new Profile(0, "   Re-analysis",  0, Color.black, 1, 0);
     	 tt = getMergedAnalysisTemperatures(false);
	     for (int k=0; k<merged_pressures.length; k++)
       {
          if (tt[k] != -32768.0F) // temperatures
          {
            profiles[pn].addItem(merged_pressures[k],tt[k]);
          }
        }

    	 pn++;
    	 profiles[pn] = new Profile( 0, "   Fcst Analysis", 0, Color.black, 1, 0);
     	 tt = getAnalysisTemperatures();
       float pt[] = getAnalysisPressures();
	     // The forecast-analysis profile uses the 26 analysis levels and their own pressures
	     // rather than merged_pressures.
	     for (int k=0; k<26; k++)
       {
          if (tt[k] != -32768.0F) // temperatures
          {
            profiles[pn].addItem(pt[k],tt[k]);
          }
       }

       // Trimming against surface pressure runs only after every profile is filled.
       for (int n=0; n<profiles.length; n++)
       {
          profiles[n].cleanProfile(surface_pressure);
          profiles[n].setProfileType(1); // temps
       }
     }
	  return profiles;

  }

  @Override
  public Profile[] getDewpointProfiles()
  {
  	   Profile[] profiles = new Profile[4];
     if (!containsData())
     {
        for (int k=0; k<profiles.length; k++)
          profiles[k] = null;
     }
     else
     {
       int pn = 0;
       float surface_pressure = getSurfacePressure();
       int top_index = 0;
       profiles[pn] = new Profile(0, "Radiosonde", top_index, Color.black, 1, 1);
        // observed
       float dd[] = getMergedDewpointTemperatures(false);
	     for (int k=0; k<merged_pressures.length; k++)
       {
        if ((dd[k] != -32768.0F) && (merged_pressures[k]>=0)) // dewpoints
        {
          profiles[pn].addItem(merged_pressures[k],dd[k]);
        }
      }

    	 pn++;
    	 profiles[pn] = new Profile(0,  "   Forecast",  0, Color.black, 1, 1);
     	 // Forecast and re-analysis moisture are stored as mixing ratios, so they are converted to
     	 // dewpoint at each pressure. Negative pressures are skipped.
     	 dd = getMergedForecastMixingRatios(false);
	     for (int k=0; k<merged_pressures.length; k++)
       {
          if ((dd[k] != -32768.0F) && (merged_pressures[k]>=0)) // dewpoints
          {
            float ddd = EdgeUtils.convertToDewPoint(dd[k], merged_pressures[k]);
            profiles[pn].addItem(merged_pressures[k],ddd);
          }
	     }

    	 pn++;
    	 profiles[pn] = new Profile(0, "   Re-analysis",0,Color.black,1,1);
     	 dd = getMergedAnalysisMixingRatios(false);
	     for (int k=0; k<merged_pressures.length; k++)
       {
          if ((dd[k] != -32768.0F) && (merged_pressures[k]>=0)) // dewpoints
          {
            float ddd = EdgeUtils.convertToDewPoint(dd[k], merged_pressures[k]);
            profiles[pn].addItem(merged_pressures[k],ddd);
          }
	     }

    	 pn++;
    	 profiles[pn] = new Profile( 0,  "   Fcst Analysis",0,Color.black,1,1);
       float ddd[] = getAnalysisWaterVapors();
       float ttt[] = getAnalysisPressures();
	     // The 21 analysis moisture values line up with the last 21 of the 26 analysis levels, so
	     // ddd[k] pairs with pressure ttt[k+5]. Levels with negative pressure are skipped before
	     // the dewpoint conversion.
	     for (int k=0; k<ddd.length; k++)
       {
          if ((ddd[k] != -32768.0F) && (ttt[k+5]>=0)) // dewpoints
          {
            float dddd = EdgeUtils.convertToDewPoint(ddd[k], ttt[k+5]);
            profiles[pn].addItem(ttt[k+5],dddd);
          }
	     }

       for (int n=0; n<profiles.length; n++)
       {
          profiles[n].cleanProfile(surface_pressure);
          profiles[n].setProfileType(3); // dewpoint
       }
     }
	   return profiles;
  }

  private Profile[] getWaterVaporProfiles()
  {
  	 Profile[] profiles = new Profile[4];
     for (int k=0; k<profiles.length; k++)
      profiles[k] = new Profile( k, "profile", 0, Color.black, 1, 1);
     if (containsData())
     {
       // With data, the four dewpoint profiles are converted in place back to mixing ratios.
       // Without data, four empty placeholder profiles are returned instead of nulls.
       profiles = getDewpointProfiles(); // get from dewpoints
       for (int n=0; n<profiles.length; n++)
       {
     	   float pressure[] = profiles[n].getPressures();
	       float value[] = profiles[n].getValues();
         for (int k=0; k<pressure.length; k++)
         {
            float wv = EdgeUtils.convertToMixingRatio(pressure[k], value[k]);
            value[k] = wv;
         }
         profiles[n].setValues(value);
       }
     }
	   return profiles;
  }
 
  //get K-Profiles
  @Override
  public Profile[] getTemperatureKProfiles(Profile obs)
  {
     Profile[] m_prof = getTemperatureProfiles(); // model
     Profile[] k_profiles = new Profile[m_prof.length];
     // Create K-profiles of temps
     if (containsData() && obs!=null)
     {
       float surface_pressure = getSurfacePressure();
       float obs_pressure[] = obs.getPressures();
       float obs_row[]      = obs.getValues();
       float obs_sigma[]    = obs.getUncertainties();

       for (int i=0; i<m_prof.length; i++)     // each profile
       {
         if (m_prof[i]!=null)
         {
           k_profiles[i] = new Profile( 0, "K Temperature", 0, Color.black, 1, 1);
           // interpolate the model profile value at the appropriate pressure level
           float model_pressure[] = m_prof[i].getPressures();
           float model_values[]   = m_prof[i].getValues();
           float interpolated_model_profile_value[] = PressureConverter.interpolateLevelData(obs_pressure, model_pressure, model_values);
           float K;
           // K is the model value interpolated onto the observation pressures. For example, a
           // model value of 250, an observation of 248 and a sigma of 1 give K = 2. A missing
           // value in any of the three inputs drops the point. A zero sigma gives infinity or NaN
           // rather than an exception, and that point is still added.
           for(int k=0; k<obs_pressure.length; k++)
           {
             // K = |model value - obs. value| / obs. uncertainty
             K = -32768;
           	 if(obs_row[k] != -32768 && interpolated_model_profile_value[k] != -32768 && obs_sigma[k] != -32768)
           		K = Math.abs(interpolated_model_profile_value[k] - obs_row[k])/obs_sigma[k];
    
             if (K != -32768)
                 k_profiles[i].addItem(obs_pressure[k],K);
    
           }
           k_profiles[i].cleanProfile(surface_pressure);
           k_profiles[i].setProfileType(1); // temp
         }
       }
     }
     return k_profiles;
  }

  //get K-Profiles
  @Override
  public Profile[] getMoistureKProfiles(Profile obs)
  {
     Profile[] m_prof = getDewpointProfiles(); // model
     Profile[] k_profiles = new Profile[m_prof.length];
     if (containsData() && obs!=null)
     {
         float surface_pressure = getSurfacePressure();
         float obs_pressure[] = obs.getPressures();
         float obs_row[]      = obs.getValues();
         float obs_sigma[]    = obs.getUncertainties();

         for (int i=0; i<m_prof.length; i++)     // each profile
         {
           if (m_prof[i]!=null)
           {
               k_profiles[i] = new Profile( 0, "K Moisture", 0, Color.black, 1, 2);
               // find K = |obs-gue|/sigma
               // need to make guess match obs units
               // Create K-profiles of water vapor
               // interpolate the model profile value at the appropriate pressure level
               float model_pressure[] = m_prof[i].getPressures();  // obs is dewpoint so model is dewpoint too
               float model_values[]   = m_prof[i].getValues();
               float mr_profile[] = new float[model_pressure.length];
               for (int k=0; k<model_pressure.length; k++)
               {
                 if (model_values[k] == -32768.0F)
                    mr_profile[k] = -32768.0F;
                 else
                    mr_profile[k] = EdgeUtils.convertToMixingRatio(model_pressure[k], model_values[k]);
               }
 
                 // Model dewpoints are turned into mixing ratios before interpolation, and the
                 // observation is converted the same way, so K compares mixing ratios rather than
                 // dewpoints.
                 float interpolated_model_profile_value[] = PressureConverter.interpolateLevelData(obs_pressure, model_pressure, mr_profile);
                 float K;
                 for(int k=0; k<obs_pressure.length; k++)
                 {
                   K = -32768;
                   float obsmr = -32768.0F;
                   if (obs_row[k] != -32768.0F)
                       obsmr = EdgeUtils.convertToMixingRatio(obs_pressure[k], obs_row[k]);
                 	 if(obsmr != -32768 && interpolated_model_profile_value[k] != -32768 && obs_sigma[k] != -32768)
                 		K = Math.abs(interpolated_model_profile_value[k] - obsmr)/obs_sigma[k];
              
                   if (K != -32768)
                       k_profiles[i].addItem(obs_pressure[k],K);
              
                 }
                 k_profiles[i].cleanProfile(surface_pressure);
                 k_profiles[i].setProfileType(2); // moisture
           }
         }
     }
     return k_profiles;
  }

  @Override
  public Vector getDataForVstats(int analysis_type)
  {
     // Returns ten entries in fixed order: pressures, temperatures, temperature uncertainties,
     // pressures, dewpoints, dewpoint uncertainties, surface pressure, TPW, QC flag and sonde ID.
     // An unlisted analysis_type returns null.
     Vector data = null;
     float surface_pressure = getSurfacePressure();
     float tpw = getTPW();
   	 // The uncertainty slots are always all missing, matching getProfileHasUncertaintyFlags
   	 // returning false for every profile.
   	 float missings[] = new float[merged_pressures.length];
      Arrays.fill(missings, -32768.0F);


     if (analysis_type == 1 || analysis_type == 0) 
     {
       data = new Vector(10);
       float tt[] = getMergedTemperatures(false);
       float ddt[] = getMergedDewpointTemperatures(false);
   	   data.add(merged_pressures);
   	   data.add(tt);
   	   data.add(missings);
   	   data.add(merged_pressures);
   	   data.add(ddt);
   	   data.add(missings);
   	   data.add(surface_pressure);
   	   data.add(tpw);
       data.add( Boolean.valueOf(getQCFlag()) );
       data.add(getSondeID());
     }
     else if (analysis_type == 3) 
     {
       data = new Vector(10);
   	   float ttt[] = getMergedForecastTemperatures(false);
   	   float dt[] = getMergedForecastMixingRatios(false);
   	   float ddt[] = new float[dt.length];
        Arrays.fill(ddt, -32768.0F);
   	   // Forecast moisture is stored as mixing ratio and converted to dewpoint. Levels with a
   	   // missing value or negative pressure stay -32768.
   	   for (int k=0; k<merged_pressures.length; k++)
   	  {
    	    if (dt[k] != -32768.0F && merged_pressures[k]>=0)
      	    ddt[k] = EdgeUtils.convertToDewPoint(dt[k], merged_pressures[k]);
   	  }
   	   data.add(merged_pressures);
   	   data.add(ttt);
   	   data.add(missings);
   	   data.add(merged_pressures);
   	   data.add(ddt);
   	   data.add(missings);
   	   data.add(surface_pressure);
   	   data.add(tpw);
       data.add( Boolean.valueOf(getQCFlag()) );
       data.add(getSondeID());
     }
     else if (analysis_type == 91) 
     {
       data = new Vector(10);
   	   float ttt[] = getMergedAnalysisTemperatures(false);
   	   float dt[] = getMergedAnalysisMixingRatios(false);
   	   float ddt[] = new float[dt.length];
        Arrays.fill(ddt, -32768.0F);
   	   for (int k=0; k<merged_pressures.length; k++)
   	  {
    	    if (dt[k] != -32768.0F && merged_pressures[k]>=0)
      	    ddt[k] = EdgeUtils.convertToDewPoint(dt[k], merged_pressures[k]);
   	  }
   	   data.add(merged_pressures);
   	   data.add(ttt);
   	   data.add(missings);
   	   data.add(merged_pressures);
   	   data.add(ddt);
   	   data.add(missings);
   	   data.add(surface_pressure);
   	   data.add(tpw);
       data.add( Boolean.valueOf(getQCFlag()) );
       data.add(getSondeID());
     }
     else if (analysis_type == 92) 
     {
       data = new Vector(10);

       float pt[] = getAnalysisPressures();
       float tt[] = getAnalysisTemperatures();
       float dt[] = getAnalysisWaterVapors();
       float ddt[] = new float[dt.length];
       Arrays.fill(ddt, -32768.0F);
       for (int k=0; k<pt.length; k++)
       {
    	    if (dt[k] != -32768.0F && pt[k]>=0)
      	    ddt[k] = EdgeUtils.convertToDewPoint(dt[k], pt[k]);
             
       }
   	   data.add(pt);
   	   data.add(tt);
   	   data.add(missings);
   	   data.add(pt);
   	   data.add(ddt);
   	   data.add(missings);
   	   data.add(surface_pressure);
   	   data.add(tpw);
       data.add( Boolean.valueOf(getQCFlag()) );
       data.add(getSondeID());
     }

     return data;
  }

  private float[] getWaterVapors()
  {
    // stored as scaled logarithms: value = exp(buffer / 1024)
    // values below 0.001 are treated as missing
    float wv[] = new float[19];
    Arrays.fill(wv, -32768.0F);
    for (int k=0; k<19; k++)
    {
        if (buffer[k+113] != -32768)
        {
           wv[k] = (float)Math.exp((float)buffer[k+113]/1024d);
           if (wv[k] < 0.001f)
               wv[k] = -32768.0F;
        }
    }
    return wv;
  }

  private float[] getAnalysisTemperatures()
  {
     // Analysis temperatures are stored in tenths of a degree Celsius and returned in Kelvin in
     // reversed order: buffer[2763] fills temps[25]. A raw -125 gives -12.5 + 273.15 = 260.65.
     float temps[] = new float[26];
     for (int i=0; i<26; i++)
     {          
       if (buffer[i+2763] != -32768)
         temps[25-i] = (buffer[i+2763] / 10f) + 273.15f;
       else
         temps[25-i] = -32768.0F;
     }
     return temps;
  }

  private float[] getAnalysisWaterVapors()
  {
     float wv[] = new float[21];
     Arrays.fill(wv, -32768.0F);
     float tt[] = getAnalysisTemperatures();
     float pp[] = getAnalysisPressures();

     float factor;

     float rows[] = new float[21];
     // Fills rows in reverse, so buffer[2812] lands in rows[0], the same flip as the analysis
     // temperatures. Raw values of 1 or less count as missing. Otherwise they are divided by 100,
     // so a raw 5000 gives 50.
     for (int i=20; i>=0; i--)
     {
       if (buffer[i+2792] > 1)
          rows[20-i] = (float)(buffer[i+2792]/100f);
       else
          rows[20-i] = -32768.0F;
     }
     // rows[i] pairs with tt[i+5] and pp[i+5], the top 21 of the 26 analysis levels. The result is
     // the mixing ratio from the level temperature scaled by rows[i] percent. For example, 50
     // percent of 10 gives 5. Results below 0.001 become missing.
     for (int i=0; i<21; i++)
     {
   	   if (rows[i] != -32768.0F)
   	   {

         if (rows[i] <= 0 || tt[i+5] == -32768.0F)
         {
             factor = -32768.0F;
         }
         else
         {
        	   // mixing ratio scaled by the percentage in rows
        	   factor = EdgeUtils.convertToMixingRatio(pp[i+5],tt[i+5]);
        	   factor = 0.01f * rows[i] * factor;
         }

         if (factor != -32768.0F)
             wv[i] = factor;
         if (wv[i] < 0.001f)
             wv[i] = -32768.0F;
   	   }
     }
     return wv;
  } 

}
