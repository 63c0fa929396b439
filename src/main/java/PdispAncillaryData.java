/*
 * Holds the arrays built for one collocation record: the collocation rows and display components
 * of each data group, and the description, name and three kinds of profile for each profile. The
 * constructor stores the references it is given, so the getters return those same arrays, and a
 * change made through one is seen by every holder. Group lookups take a data group number. The
 * profile arrays are parallel and share one index, and getNumberOfProfiles counts them from
 * profile_names.
 */
import java.util.Vector;

/**
 * The ancillary data of one collocation record, as read by PdispFileReader.readAncillaryData:
 * the collocation information and the display components of every data group, and the
 * temperature, dewpoint and water vapor profiles of every profile in file order.
 */
public class PdispAncillaryData {

   /**
    * One Vector per data group, each holding that group's collocation rows.
    */
   private Vector group_collocation_information;

   /**
    * The components (labels, tables, panels) of each data group; null for a group that is not
    * collocated in this record.
    */
   private Vector[] data_group_data;

   /**
    * The group description of each profile.
    */
   private String[] group_descriptions;

   /**
    * The name of each profile.
    */
   private String[] profile_names;

   /**
    * The profiles of each profile slot; an entry is null when the profile has no data.
    */
   private Profile[] temperature_profiles;
   /**
    * Parallel to temperature_profiles, indexed by the same profile number, with the same null
    * rule, for dewpoint and water vapor.
    */
   private Profile[] dewpoint_profiles;
   private Profile[] water_vapor_profiles;

   public PdispAncillaryData(Vector group_collocation_information, Vector[] data_group_data,
                             String[] group_descriptions, String[] profile_names,
                             Profile[] temperature_profiles, Profile[] dewpoint_profiles,
                             Profile[] water_vapor_profiles) {
      this.group_collocation_information = group_collocation_information;
      this.data_group_data = data_group_data;
      this.group_descriptions = group_descriptions;
      this.profile_names = profile_names;
      this.temperature_profiles = temperature_profiles;
      this.dewpoint_profiles = dewpoint_profiles;
      this.water_vapor_profiles = water_vapor_profiles;
   }

   /**
    * Returns the display components of a data group, or null when it is not collocated.
    */
   public Vector getDataGroupVector(int data_group_number) {
      Vector result = null;
      // A negative number or one past the last group gives null, the same as a group that is not
      // collocated, so callers need only one null check.
      if (data_group_number >= 0 && data_group_number < data_group_data.length) {
         result = data_group_data[data_group_number];
      }
      return result;
   }

   /**
    * Returns the collocation rows of a data group, each a Vector of five Strings; empty when the
    * group is not collocated.
    */
   public Vector getGroupCollocationInfo(int data_group_number) {
      // Unlike getDataGroupVector there is no range check: elementAt throws
      // ArrayIndexOutOfBoundsException for a number outside the Vector, and the cast fails if the
      // element is not a Vector.
      return (Vector)group_collocation_information.elementAt(data_group_number);
   }

   public int getNumberOfProfiles() {
      // Counts profile_names only; the other profile arrays are indexed by the same numbers.
      return profile_names.length;
   }

   public String[] getGroupDescriptions() {
      return group_descriptions;
   }

   public String[] getProfileNames() {
      return profile_names;
   }

   public Profile[] getTemperatureProfiles() {
      return temperature_profiles;
   }

   public Profile[] getDewpointProfiles() {
      return dewpoint_profiles;
   }

   public Profile[] getWaterVaporProfiles() {
      return water_vapor_profiles;
   }
}
