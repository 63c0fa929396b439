/**
 * The profiles and collocation information of one record, as read by
 * PdispFileReader.readCollocation for the Profiles tab. The profiles are kept one row per profile,
 * in the order of the file data's profile numbers, with the columns temperature, dewpoint,
 * K temperature and K moisture (the K columns are null for the baseline profile itself). The
 * date, time, position and the time and distance from the baseline are kept per data group; the
 * baseline's own date, time and position are those of its group.
 */
public class PdispGraphData {

   /**
    * The loop bound for the rows of profiles in getProfileAvailability.
    */
   private int number_of_profiles;
   private Profile[][] profiles;

   /**
    * These per-group arrays share one index, and the length of group_descriptions gives the number
    * of groups.
    */
   private String[] group_descriptions;
   private int[] dates;
   private int[] times;
   private float[] latitudes;
   private float[] longitudes;
   /**
    * Hours and km from the baseline group, or -32768 when they cannot be measured;
    * changeBaselineGroup rewrites these arrays in place.
    */
   private float[] time_differences;
   private float[] distance_differences;

   /**
    * @param base_latitude  latitude of the baseline group (-32768 when missing)
    * @param base_longitude  longitude of the baseline group
    * @param base_date  date of the baseline group, yyyymmdd
    * @param base_time  time of the baseline group, hhmmss
    * @param number_of_profiles  number of profile rows
    * @param profiles  [profile][temperature, dewpoint, K temperature, K moisture]
    * @param group_descriptions  description of each data group
    * @param dates  date of each data group, yyyymmdd
    * @param times  time of each data group, hhmmss
    * @param latitudes  latitude of each data group
    * @param longitudes  longitude of each data group
    * @param time_differences  hours from the baseline time for each data group
    * @param distance_differences  km from the baseline position for each data group
    */
   public PdispGraphData(float base_latitude, float base_longitude, int base_date, int base_time,
                         int number_of_profiles, Profile[][] profiles, String[] group_descriptions,
                         int[] dates, int[] times, float[] latitudes, float[] longitudes,
                         float[] time_differences, float[] distance_differences) {
      this.number_of_profiles = number_of_profiles;
      // The arrays are kept by reference, so the changes changeBaselineGroup makes are seen by
      // whoever built them.
      this.profiles = profiles;
      this.group_descriptions = group_descriptions;
      this.dates = dates;
      this.times = times;
      this.latitudes = latitudes;
      this.longitudes = longitudes;
      this.time_differences = time_differences;
      this.distance_differences = distance_differences;
   }

   public int getNumberOfProfiles() {
      return number_of_profiles;
   }

   /**
    * Returns one profile, or null when the record has none there.
    *
    * @param profile_number  the profile row
    * @param column  0 temperature, 1 dewpoint, 2 K temperature, 3 K moisture
    */
   public Profile getProfile(int profile_number, int column) {
      // No range check: a row or column out of bounds throws ArrayIndexOutOfBoundsException.
      return profiles[profile_number][column];
   }

   /**
    * A profile is available when it exists and has at least one level with both a pressure and a
    * value.
    *
    * @return [profile][column] in the layout of the profiles
    */
   public boolean[][] getProfileAvailability() {
      boolean[][] available = new boolean[number_of_profiles][4];
      for (int i = 0; i < number_of_profiles; i++) {
         for (int j = 0; j < 4; j++) {
            // A profile whose pressure range starts at -32768 counts as having no usable level;
            // the null test comes first, so getPressureRange is never called on a missing profile.
            available[i][j] = (profiles[i][j] != null) &&
               (profiles[i][j].getPressureRange()[0] != -32768.0F);
         }
      }
      return available;
   }

   public int getNumberOfDataGroups() {
      return group_descriptions.length;
   }

   public String getGroupDescription(int group) {
      return group_descriptions[group];
   }

   public int getDate(int group) {
      return dates[group];
   }

   public int getTime(int group) {
      return times[group];
   }

   public float getLatitude(int group) {
      return latitudes[group];
   }

   public float getLongitude(int group) {
      return longitudes[group];
   }

   public float getTimeDifference(int group) {
      return time_differences[group];
   }

   public float getDistanceDifference(int group) {
      return distance_differences[group];
   }

   /**
    * Makes another group the baseline: its date, time and position become the base, and the time
    * and distance of every other group are measured from them again. Differences that cannot be
    * measured are -32768, and the new baseline group's own differences are left -32768.
    */
   public void changeBaselineGroup(int group) {
      // The new base is read before the loop, which rewrites the differences but not the dates,
      // times or positions.
      float base_latitude = latitudes[group];
      float base_longitude = longitudes[group];
      int base_date = dates[group];
      int base_time = times[group];

      for (int n = 0; n < group_descriptions.length; n++) {
         // Every entry is reset first, so the chosen group and any group missing a date, time or
         // position end with -32768 rather than an old value.
         time_differences[n] = -32768.0F;
         distance_differences[n] = -32768.0F;
         if (n != group) {
            // Example: a time of 143005 splits into 14, 30 and 5, and a date splits the same way
            // into year, month and day; the group's values are passed first and the base's second.
            if ((base_date != -32768) && (base_time != -32768) &&
                (dates[n] != -32768) && (times[n] != -32768)) {
               time_differences[n] = EdgeUtils.calculateTimeDifference(
                  dates[n] / 10000, (dates[n] % 10000) / 100, dates[n] % 100,
                  times[n] / 10000, (times[n] % 10000) / 100, times[n] % 100,
                  base_date / 10000, (base_date % 10000) / 100, base_date % 100,
                  base_time / 10000, (base_time % 10000) / 100, base_time % 100);
            }
            // Positions are checked apart from times, so a group can get a distance but no time
            // difference, or the reverse.
            if ((base_latitude != -32768.0F) && (base_longitude != -32768.0F) &&
                (latitudes[n] != -32768.0F) && (longitudes[n] != -32768.0F)) {
               distance_differences[n] = EdgeUtils.calculateDistance(
                  base_latitude, base_longitude, latitudes[n], longitudes[n]);
            }
         }
      }
   }

}
