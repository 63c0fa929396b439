/*
 * Defines an abstract data group that subclasses fill from a DataInputStream and then expose as
 * Profile arrays, BitSet selections, Vectors and NarcsData, along with public integer code
 * constants. No behavior is implemented here: reading, filtering against a DataGroupPanel and
 * building map and graph plotters are all left to subclasses, so callers work with any group
 * through this one type.
 */
import java.io.DataInputStream;
import java.util.BitSet;
import java.util.Vector;

public abstract class DataGroup {
	
	/**
	 * Shares the value 1 with RETRIEVAL, so an int holding 1 cannot by itself tell these two
	 * apart.
	 */
	public final static int AVAILABILITY  = 1;
	
	/**
	 * Codes run 0 through 7, then jump to 90-94 and 97-99 (95 and 96 are unused) and 1000-1001;
	 * every value from here down is distinct.
	 */
	public final static int SYSTEM        = 0;
	public final static int RETRIEVAL     = 1;
	public final static int FIRST_GUESS   = 2;
	public final static int FORECAST      = 3;
	public final static int IR_MW         = 4;
	public final static int MICROWAVE     = 5;
	public final static int INFRARED      = 6;
	public final static int RAW_DRY       = 7;
	public final static int UNCORRECTED   = 90;
	public final static int RAOB_ANALYSIS = 91;
	public final static int CFSR_FORECAST = 92;
	public final static int CFSR_BACK = 93;
	public final static int FROSTPOINT    = 94;
        public final static int RADCOR        = 97;
	public final static int ANALYSIS      = 98;
	public final static int REANALYSIS    = 99;
	
	public final static int FROM_ECMWF    = 1000;
	public final static int FROM_AVN    = 1001;
	
	public abstract void addDataBuffer(DataInputStream in, boolean type);
	
	public abstract void prepareForDataExtraction(int point_count);

	public abstract void extractData(DataInputStream in, boolean use_this_scenario);
	
	public abstract void finishDataExtraction();

	/**
	 * Returns a BitSet of selected entries for the given filter code; the panel is passed so a
	 * subclass can read its settings, such as getAvailabilitySettings.
	 */
	public abstract BitSet decideWhichToDisplay(int filter_type, DataGroupPanel panel);

	public abstract void turnAllCollocationsOn();

	/**
	 * The statistic code and all four conversion flags arrive in one call, so the returned
	 * selection can depend on every unit-conversion choice together.
	 */
	public abstract BitSet decideWhichToUseForAutoVstat(int statistic_type, boolean temperature_unit_convert, 
			boolean moisture_unit_convert, boolean dewpoint_unit_convert, boolean uncertainty_profile_vstats);

	public abstract boolean containsData();
	
	public abstract void setIsBaselineGroup(boolean isBaseline);
	
	public abstract int getGroupType();
	
	public abstract String getGroupDescription();
	
	public abstract String getExtraGroupInfo();
	
	public abstract float getLatitude();
	
	public abstract float getLongitude();
	
	public abstract String getDateString();
	
	public abstract int getDate();
	
	public abstract String getTimeString();
	
	public abstract int getTime();
	
	public abstract int getSeaNonSea();
	
	public abstract Profile[] getTemperatureProfiles();
	
	public abstract Profile[] getDewpointProfiles();
	
	public abstract Profile[] getTemperatureKProfiles(Profile closest_to_raob);
	
	public abstract Profile[] getMoistureKProfiles(Profile closest_to_raob);
	
	public abstract Vector getDataForVstats(int statistic_type);
	
	public abstract String[] getProfileNames();
	
	public abstract int[] getProfileTypes();
	
	public abstract boolean[] getProfileHasUncertaintyFlags();
	
	public abstract boolean[] getProfileHasDistributionID();

	public abstract Vector getGroupCollocationInfo();
	
	public abstract Vector getProfileData();
	
	public abstract Vector getDataGroupData();
	
	public abstract Vector createMapPlotters(DataGroupPanel dgp);
	
	public abstract Vector createGraphPlotters(DataGroupPanel dgp);

	public abstract boolean getQCFlag();

	/**
	 * Overloads getDataForNarcs; this form also receives an int index array from the caller, while
	 * the no-argument form below takes none.
	 */
	public abstract NarcsData getDataForNarcs(int[] indexes_from_big_narcs_data_file);

	public abstract NarcsData getDataForNarcs();

}
