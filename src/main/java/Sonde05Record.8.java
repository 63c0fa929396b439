import java.io.Externalizable;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JLabel;

/**
 * Every value lives in one short buffer where -32768 marks missing; per-level getters read 100
 * slots and write them reversed, so buffer slot i lands at output index 99-i.
 */
public class Sonde05Record extends SondeGroup implements Externalizable {

	private short[] buffer;
	private boolean contains_data;
	
	private float[] getWaterVapors()
	 {
		float dp[]=new float[19];
		java.util.Arrays.fill(dp,-32768f);
	
		for (int i=0;i<19;i++){
			if (buffer[i+113]!=-32768){
				// Water vapor is stored as a logarithm scaled by 1024: 0 gives 1.0 and 1024 gives
				// e. These 19 values are not reversed and ignore the flag slots.
				dp[i]=(float)Math.exp((double)buffer[i+113]/1024.0);
			// Results below .001 are treated as missing.
			if (dp[i] < .001f) dp[i] = -32768f;}}
	
		return dp;
	}

	private float[] getTemperatures(boolean include_flagged)
	 {
		float t[]=new float[100];
		java.util.Arrays.fill(t,-32768f);

		for (int i=0;i<100;i++)
		{
			int flagged=0;
			// A flag of 1 drops the level unless include_flagged is set; any other flag value
			// keeps it.
			if (buffer[i+2337]==1) flagged=1;

			if ((include_flagged||(flagged==0))){
				if (buffer[637+i]!=-32768){
					// Tenths of a degree Celsius become kelvin: 215 gives 21.5+273.15 = 294.65.
					t[99-i]=(buffer[637+i]/10f)+273.15f;}}}

		return t;
	}

	private float[] getDewpointTemperatures(boolean include_flagged)
	 {
		float dp[]=new float[100];
		java.util.Arrays.fill(dp,-32768f);

		for (int i=0;i<100;i++)
		{
			int flagged=0;
			if (buffer[i+2337]==1) flagged=1;

			if ((include_flagged||(flagged==0))){
				if (buffer[937+i]!=-32768){
					dp[99-i]=(buffer[937+i]/10f)+273.15f;}}}

		return dp;
	}

	private float[] getBalloonDriftTimes(boolean include_flagged)
	 {
		float t[]=new float[100];
		java.util.Arrays.fill(t,-32768f);

		for (int i=0;i<100;i++)
		{
			int flagged=0;
			if (buffer[i+2337]==1) flagged=1;

			if ((include_flagged||(flagged==0))){
				if (buffer[1237+i]!=-32768){
					// Drift times are in hundredths.
					t[99-i]=buffer[1237+i]/100f;}}}

		return t;
	}

	private float[] getBalloonDriftLatitudes(boolean include_flagged)
	 {
		float la[]=new float[100];
		java.util.Arrays.fill(la,-32768f);

		for (int i=0;i<100;i++){

			int flagged=0;
			if (buffer[i+2337]==1) flagged=1;

			if ((include_flagged||(flagged==0)))
			if (buffer[1337+i]!=-32768){
				// Positions are in 1/128 degree, e.g. 5120 gives 40.0.
				la[99-i]= buffer[1337+i]/128f;}}

		return la;
	}

	private float[] getBalloonDriftLongitudes(boolean include_flagged)
	 {
		float lo[]=new float[100];
		java.util.Arrays.fill(lo,-32768f);

		for (int i=0;i<100;i++)
		{
			int flagged=0;
			if (buffer[i+2337]==1) flagged=1;

			if ((include_flagged||(flagged==0)))
			if (buffer[1437+i]!=-32768){
				lo[99-i]= buffer[1437+i]/128f;}
		}

		return lo;
	}

	private int[] getGeopotentialHeights(boolean include_flagged)
	 {
		int ghts[]=new int[100];
		java.util.Arrays.fill(ghts,-32768);

		for (int i=0;i<100;i++)
		{
			int flagged=0;
			if (buffer[i+2337]==1) flagged=1;

			if ((include_flagged || (flagged==0)))
			{
				if (buffer[1537+i]!=-32768)
				{
					float tmp_press = -32768;
					int mult = 1;

					if (buffer[537+i]!=-32768) tmp_press = buffer[537+i]/10f;
					// heights above 80 mb are stored in units of 10
					if ((tmp_press != -32768) && (tmp_press < 80)) mult = 10;

					ghts[99-i]= (int) buffer[1537+i]*mult;
				}
			}
		}
		return ghts;
	}

	private float[] getWindDirections(boolean include_flagged)
	 {
		float wd[]=new float[100];
		java.util.Arrays.fill(wd,-32768f);

		for (int i=0;i<100;i++)
		{
			int flagged=0;
			if (buffer[i+2337]==1) flagged=1;

			if ((include_flagged||(flagged==0)))
			if (buffer[1637+i]!=-32768){
				wd[99-i]=buffer[1637+i]/1f;}}

		return wd;
	}

	private float[] getWindSpeeds(boolean include_flagged)
	 {
		float ws[]=new float[100];
		java.util.Arrays.fill(ws,-32768f);

		for (int i=0;i<100;i++)
		{
			int flagged=0;
			if (buffer[i+2337]==1) flagged=1;

			if ((include_flagged||(flagged==0)))
			if (buffer[1737+i]!=-32768){
				ws[99-i]=buffer[1737+i]/1f;}}

		return ws;
	}

	private int[] getMissingFlags(boolean include_flagged)
	 {
		int i_flag[]=new int[100];
		java.util.Arrays.fill(i_flag,-32768);

		for (int i=0;i<100;i++)
		{
			int flagged=0;
			if (buffer[i+2337]==1) flagged=1;

			if ((include_flagged||(flagged==0)))
			{
				// When include_flagged is false, flagged levels stay -32768 and kept levels hold
				// their raw flag.
				i_flag[99-i]=buffer[2337+i];
			}
		}

		return i_flag;
	}

	private float[] getFrostPointTemperatures(boolean include_flagged)
	 {
		float ft[]=new float[100];
		java.util.Arrays.fill(ft,-32768f);

		for (int i=0;i<100;i++)
		{
			int flagged=0;
			if (buffer[i+2337]==1) flagged=1;

			if ((include_flagged||(flagged==0))){
				if (buffer[3171+i]!=-32768){
					// Frost point is only divided by 10, with no 273.15 offset added.
					ft[99-i]=buffer[3171+i]/10f;}}}

		return ft;
	}

	private float[] getTemperatureRadiationCorrections(boolean include_flagged)
	 {
		float tr[]=new float[100];
		java.util.Arrays.fill(tr,-32768f);

		for (int i=0;i<100;i++)
		{
			int flagged=0;
			if (buffer[i+2337]==1) flagged=1;

			if ((include_flagged||(flagged==0))){
				if (buffer[3271+i]!=-32768){
					// Stored in thousandths, e.g. 250 gives 0.25.
					tr[99-i]=buffer[3271+i]/1000f;}}}

		return tr;
	}

	private float[] getUncorrectedTemperatures(boolean include_flagged)
	 {
		float t[]=new float[100];
		java.util.Arrays.fill(t,-32768f);

		for (int i=0;i<100;i++)
		{	int flagged=0;
			if (buffer[i+2337]==1) flagged=1;
			if ((include_flagged||(flagged==0)))
			{	if (buffer[1837+i]!=-32768){
					t[99-i]=(buffer[1837+i]/10f)+273.15f;}}}

		return t;
	}

	private float[] getUncorrectedRelativeHumidities(boolean include_flagged)
	 {
		float rh[]=new float[100];
		java.util.Arrays.fill(rh,-32768f);

		for (int i=0;i<100;i++)
		{
			int flagged=0;
			if (buffer[i+2337]==1) flagged=1;

			if ((include_flagged||(flagged==0))){
				if ((buffer[1937+i]!=-32768)){
					rh[99-i]=buffer[1937+i]/1000f;}}}

	return rh;
	}

	private float[] getUncorrectedDewpointTemperatures(boolean include_flagged)
	 {
		float dp[]=new float[100];
		java.util.Arrays.fill(dp,-32768f);

		for (int i=0;i<100;i++)
		{
			int flagged=0;
			if (buffer[i+2337]==1) flagged=1;

			if ((include_flagged||(flagged==0))){
				if (buffer[2037+i]!=-32768){
					dp[99-i]=(buffer[2037+i]/10f)+273.15f;}}}

		return dp;
	}

	private float[] getTemperatureUncertainties(boolean include_flagged)
	 {
		float tu[]=new float[100];
		java.util.Arrays.fill(tu,-32768f);

		for (int i=0;i<100;i++)
		{
			int flagged=0;
			if (buffer[i+2337]==1) flagged=1;

			if ((include_flagged||(flagged==0))){
				if (buffer[3371+i]!=-32768){
					tu[99-i]=buffer[3371+i]/1000f;}}}

	return tu;
	}

	private float[] getRelativeHumidities(boolean include_flagged)
	 {
		float rh[]=new float[100];
		java.util.Arrays.fill(rh,-32768f);

		for (int i=0;i<100;i++)
		{
			int flagged=0;
			if (buffer[i+2337]==1) flagged=1;

			if (include_flagged||(flagged==0)){
				if (buffer[3471+i]!=-32768){
					rh[99-i]=buffer[3471+i]/1000f;}}}

	return rh;
	}

	private float[] getHumidityCorrections(boolean include_flagged)
	 {
		float rc[]=new float[100];
		java.util.Arrays.fill(rc,-32768f);

		for (int i=0;i<100;i++)
		{
			int flagged=0;
			if (buffer[i+2337]==1) flagged=1;

			if (include_flagged||(flagged==0)){
				if (buffer[3571+i]!=-32768){

					rc[99-i]=buffer[3571+i]/1000f;}}}

	return rc;
	}

	private float[] getHumidityUncertainties(boolean include_flagged)
	 {
		float hu[]=new float[100];
		java.util.Arrays.fill(hu,-32768f);

		for (int i=0;i<100;i++)
		{
			int flagged=0;
			if (buffer[i+2337]==1) flagged=1;

			if (include_flagged||(flagged==0)){
				if (buffer[3671+i]!=-32768){
					hu[99-i]=buffer[3671+i]/1000f;}}}

	return hu;
	}

	private float[] getMixingRatioUncertainties(boolean include_flagged)
	 {
		float mru[]=new float[100];
		java.util.Arrays.fill(mru,-32768f);

		// hu holds relative humidities and rh holds their uncertainties; the result is rh*(mr/hu),
		// e.g. 0.05*(10/0.5)=1.0.
		float[] hu = getRelativeHumidities(include_flagged);
		float[] rh = getHumidityUncertainties(include_flagged);
		float[] press = getSigPressures();
		float[] dp = getDewpointTemperatures(include_flagged);

		for (int i=0;i<100;i++)
		{
			int flagged=0;
			float mr = -32768;
			if ((press[i] != -32768)&&(dp[i] != -32768))
				mr = EdgeUtils.convertToMixingRatio(press[i],dp[i]);

			// The pressure and dewpoint arrays are already reversed, so the flag is read at 99-i
			// to stay on the same level.
			if (buffer[(99-i)+2337]==1) flagged=1;

			if (include_flagged||(flagged==0)){
				if ((mr != -32768)&&(rh[i] != -32768)&&(hu[i] != -32768)){
					// Flooring humidity at .01 keeps a zero humidity from dividing by zero.
					float dummyMR = Math.max(hu[i],.01f);
					mru[i]=rh[i]*(mr/dummyMR);}}}

	return mru;
	}	
	
	private float[] getVolumeMixingRatios(boolean include_flagged)
	 {
		float mr[]=new float[100];
		java.util.Arrays.fill(mr,-32768f);

		for (int i=0;i<100;i++)
		{
			int flagged=0;
			if (buffer[i+2337]==1) flagged=1;

			if ((include_flagged||(flagged==0))){
				if (buffer[3771+i]!=-32768){
					mr[99-i]=buffer[3771+i]/1000f;}}}

		return mr;
	}

	private int[] getGeometricHeights(boolean include_flagged)
	 {
		int gh[]=new int[100];
		java.util.Arrays.fill(gh,-32768);
		float[] press = this.getSigPressures();
		for (int i=0;i<100;i++)
		{
			int flagged=0;
			if (buffer[i+2337]==1) flagged=1;

			if ((include_flagged||(flagged==0)))
			{
				float mult = 1;
				if (press[99-i] <= 80) mult = 1;
				if (buffer[3871+i]!=-32768){
					gh[99-i]=(int)(buffer[3871+i]*mult);}}}

		return gh;
	}

	private float[] getPressureUncertainties(boolean include_flagged)
	 {
		float pr[]=new float[100];
		java.util.Arrays.fill(pr,-32768f);

		for (int i=0;i<100;i++)
		{
			int flagged=0;
			if (buffer[i+2337]==1) flagged=1;

			if (include_flagged||(flagged==0)){
				if (buffer[3971+i]!=-32768){
					pr[99-i]= buffer[3971+i]/100f;}}}

		return pr;
	}

	private float getObservedCappedTemperaturePressure()
	 {
		// A missing value yields 0 here, not -32768 as in the other getters.
		float f=0;

		if (buffer[2899]!=-32768){
			f=(float)buffer[2899]/10f;}

		return f;
	}

	private float getObservedCappedDewpointPressure()
	 {
		float f=0;

		if (buffer[2900]!=-32768){
			f=(float)buffer[2900]/10f;}

		return f;
	}

	private float[] getSigPressures()
	 {
		float fPress[] = new float[100];

			for (int i=0;i<100;i++)
			{
				if (buffer[i+537]==-32768)
				{
					fPress[99-i]=-32768f;
				}
				else
				{
					// When buffer[2753] is 2, slots from 617 on (level 80 onward) are in
					// thousandths rather than tenths, e.g. 1234 gives 1.234 instead of 123.4.
					if ((buffer[2753] == 2) && (i+537 >= 617))
						fPress[99-i]=buffer[i+537]/1000f;
					else
						fPress[99-i]=buffer[i+537]/10f;

					// A stored 9999 (999.9) is reported as exactly 1000.
					if (fPress[99-i]==999.9f) fPress[99-i]=1000f;
				}
			}

		return fPress;
	}

	private int[] getTier1Flags()
	 {
		int iArray[] = new int[5];
		iArray[0] = buffer[48];
		iArray[1] = buffer[50];
		iArray[2] = buffer[67];
		iArray[3] = buffer[183];
		// The fifth flag is always missing.
		iArray[4] = -32768;
		return iArray;
	}

	private int getSondeType()
	 {
		int sonde_type = 0;
		int instrument_type = getInstrumentType();

		// Only these two instrument types map to sonde type 1; every other type is 0.
		if ((instrument_type == 96)||(instrument_type == 31))
			sonde_type = 1;

		return sonde_type;
	}

	private float[] getDriftPositions()
	 {

		float fSigLats[];
		float fSigLons[];

		float max_pres = 0;
		float min_pres = 2000;

		float max_pres_time = -32768;
		float min_pres_time = -32768;

		// 359 is the 5-value header plus three blocks of 118; only the first 100 of each block are
		// filled and the rest stay missing.
		float retval[] = new float[359];
		java.util.Arrays.fill(retval,-32768);

		fSigLats = this.getBalloonDriftLatitudes(false);
		fSigLons = this.getBalloonDriftLongitudes(false);

		float fTimes[] = this.getBalloonDriftTimes(false);
		float fPress[] = this.getSigPressures();

		// after a 5-value header, latitudes, longitudes and pressures follow in blocks of 118
		for (int i=0;i<fSigLats.length;i++)
		{
			retval[i+5] = fSigLats[i];
			retval[i+5+1*118] = fSigLons[i];
			retval[i+5+2*118] = fPress[i];

			if (fPress[i] > max_pres)
			{
				max_pres = fPress[i];
				max_pres_time = fTimes[i];
			}
			if (fPress[i] < min_pres)
			{
				min_pres = fPress[i];
				min_pres_time = fTimes[i];
			}
		}

		// A pressure whose drift time is missing is reported as missing too.
		if (max_pres_time == -32768) max_pres = -32768;
		if (min_pres_time == -32768) min_pres = -32768;

		// Slot 0 holds the level count, always 100.
		retval[0]=fSigLats.length;
		retval[1]=max_pres;
		retval[2]=min_pres;
		retval[3]=max_pres_time;
		retval[4]=min_pres_time;

		return retval;
	}

	private short[] getDriftBuffer()
	 {

		// Layout is a 15-value header, slots 15-54 left missing, the level count at 55, then eight
		// blocks of 118 from 56; 56+8*118 fills exactly 1000.
		short retval[] = new short[1000];
		Arrays.fill(retval,(short)-32768);

		String SondeID = this.getSondeID();

		// The sonde ID must have at least six characters or charAt throws.
		for (int i = 0; i < 6; i++) retval[i] = (short) SondeID.charAt(i);
		retval[6] = buffer[35];
		retval[7] = buffer[36];
		retval[8] = buffer[37];
		retval[9] = buffer[38];

		// The time flag is stored multiplied by 6.
		retval[10] = (short) (this.getRaobTimeFlag()*6);
		retval[11] = buffer[39];
		retval[12] = buffer[40];

		retval[13] = (short) (this.getSondeType());
		retval[14] = buffer[161];

		float fTimes[] = this.getBalloonDriftTimes(false);
		float fLats[] = this.getBalloonDriftLatitudes(false);
		float fLons[] = this.getBalloonDriftLongitudes(false);
		float fWDirs[] = this.getWindDirections(false);
		float fWSpds[] = this.getWindSpeeds(false);

		int iZoneDummies[] = new int[fWSpds.length];
		java.util.Arrays.fill(iZoneDummies,0);

		float fPress[] = this.getSigPressures();
		float fDists[] = new float[fPress.length];
		java.util.Arrays.fill(fDists,-32768);

		float srcLat = this.getLatitude();
		float srcLon = this.getLongitude();

		for (int i=0;i<fPress.length;i++)
		{
			if ((srcLat != -32768)&&(srcLon != -32768)&&(fLats[i] != -32768)&&(fLons[i] != -32768))
			fDists[i] = (float)EdgeUtils.calculateDistance(srcLat,srcLon,fLats[i],fLons[i]);
		}

		retval[55]=(short)fPress.length;

		// per-level values are stored in consecutive blocks of 118 entries
		for (int i=0;i<fPress.length;i++)
		{
			// Values are scaled back to the buffer's units before the narrowing cast, which
			// truncates any fraction.
			retval[i+56] = (short)(fPress[i]*10);
			retval[i+56+1*118] = (short)(fTimes[i]);
			retval[i+56+2*118] = (short)(fLats[i]*128);
			retval[i+56+3*118] = (short)(fLons[i]*128);
			retval[i+56+4*118] = (short)(fDists[i]*10);
			retval[i+56+5*118] = (short)fWDirs[i];
			retval[i+56+6*118] = (short)fWSpds[i];
			// The last block is always zero.
			retval[i+56+7*118] = (short)iZoneDummies[i];
		}

		return retval;
	}

	private float getTPW()
	 {
		float f = -32768;
		if (buffer[162]!=-32768){
			// Stored in hundredths, e.g. 2345 gives 23.45.
			f=((float)buffer[162]/100f);}

		return f;
	}

  public Vector getGroupCollocationInfo() {
    Vector collocation_info = new Vector();
    if (contains_data) {
      Vector info = new Vector(5);
      info.add("Radiosonde "+getSondeID());
      info.add(EdgeUtils.significantDigits(getLatitude(),2));
      info.add(EdgeUtils.significantDigits(getLongitude(),2));     
      info.add(getDateString());
      info.add(getTimeString()+" Z");
      collocation_info.add(info);
    }
    return collocation_info;
  }

  public Vector getProfileData() {
    Profile[] temperature_profiles = this.getTemperatureProfiles();
    Profile[] dewpoint_profiles = this.getDewpointProfiles();
    Profile[] watervapor_profiles = this.getWaterVaporProfiles();
    
    Vector profile_data = new Vector(3);
    
    for(int index = 0; index < temperature_profiles.length; index++) {
      if (temperature_profiles[index] != null) {
        for(int point_index = 0; point_index < temperature_profiles[index].getNumberOfPoints(); point_index++) {
          float pressure = temperature_profiles[index].getPressure(point_index);
          float pressure_value = 0;
          // Pressures are truncated, not rounded: 0.456 becomes 0.45, 5.67 becomes 5.6 and 123.9
          // becomes 123. The profiles are changed in place.
          if(pressure < 1) {
            pressure_value = ((int)(pressure*100))/100f;
          }
          else if(pressure < 10) {
            pressure_value = ((int)(pressure*10))/10f;
          }
          else {
            pressure_value = ((int)pressure)/1f;
          }
          temperature_profiles[index].setPressure(point_index, pressure_value);
        }
      }
    }
    // The vector holds temperature, dewpoint and water vapor profiles in that order.
    profile_data.add(temperature_profiles);

    // The dewpoint and water vapor arrays must be at least as long as the temperature array, since
    // its length bounds these loops.
    for(int index = 0; index < temperature_profiles.length; index++) {
      if (dewpoint_profiles[index] != null) {
        for(int point_index = 0; point_index < dewpoint_profiles[index].getNumberOfPoints(); point_index++) {
          float pressure = dewpoint_profiles[index].getPressure(point_index);
          float pressure_value = 0;
          if(pressure < 1) {
            pressure_value = ((int)(pressure*100))/100f;
          }
          else if(pressure < 10) {
            pressure_value = ((int)(pressure*10))/10f;
          }
          else {
            pressure_value = ((int)pressure)/1f;
          }
          dewpoint_profiles[index].setPressure(point_index, pressure_value);
        }
      }
    }
    profile_data.add(dewpoint_profiles);
    
    for(int index = 0; index < temperature_profiles.length; index++) {
      if (watervapor_profiles[index] != null) {
        for(int point_index = 0; point_index < watervapor_profiles[index].getNumberOfPoints(); point_index++) {
          float pressure = watervapor_profiles[index].getPressure(point_index);
          float pressure_value = 0;
          if(pressure < 1) {
            pressure_value = ((int)(pressure*100))/100f;
          }
          else if(pressure < 10) {
            pressure_value = ((int)(pressure*10))/10f;
          }
          else {
            pressure_value = ((int)pressure)/1f;
          }
          watervapor_profiles[index].setPressure(point_index, pressure_value);
        }
      }
    }
    profile_data.add(watervapor_profiles);
    
    return profile_data;
  }

  public Vector getDataGroupData() {
    // With no data this returns null, whereas the collocation info returns an empty vector.
    Vector data = null;
    if (contains_data) {
      data = new Vector();
      data.add(new JLabel(" "));     
      data.add(new JLabel("<html><font size=+1><bold>"+getGroupDescription()+"</bold></font></html>"));
      data.add(new JLabel(" "));
      Vector parameter_table = this.buildParameterTable();
      for(int index = 0; index < parameter_table.size(); index++) {
        data.add(parameter_table.elementAt(index)); 
      }
      Vector pressure_level_table = this.buildPressureLevelTable();
      for(int index = 0; index < pressure_level_table.size(); index++) {
        data.add(pressure_level_table.elementAt(index)); 
      }      
    }  
    return data;
  }

}
