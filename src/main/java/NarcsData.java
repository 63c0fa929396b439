/*
 * Stores the values passed to one of three constructors and does nothing else; the arrays and
 * Vectors are kept by reference, not copied. The two longer constructors chain down to the
 * shortest, which sets every field except date, time, third_code and tpw, and then fill in those
 * four.
 */
import java.util.Vector;

/**
 * The data of one group of one collocation in the form a NARCS plotter takes: location, time,
 * identifying codes, QC flags, surface pressure, and the temperature and moisture profiles of the
 * requested profile types. The meaning of the identifier and the codes depends on the group type
 * (for example satellite and constellation ids, site and instrument, or sea / land codes).
 * Values a record does not give are -32768 (null for the identifier).
 */
public class NarcsData
{
   private boolean contains_data;
   private boolean qc_flag;
   private float latitude;
   private float longitude;
   /**
    * Field initializers run before any constructor body, so the shortest constructor leaves date,
    * time, third_code and tpw at -32768.
    */
   private int date = -32768;
   private int time = -32768;
   private String identifier;
   private int first_code = -32768;
   private int second_code = -32768;
   private int third_code = -32768;
   /** One QC flag per requested profile type. */
   private int[] qc_flags;
   /**
    * Unlike the -32768 fields, latitude, longitude and surface_pressure have no default, because
    * every constructor ends up setting them.
    */
   private float surface_pressure;
   /** The requested profile types. */
   private int[] profile_types;
   /** One temperature Profile (or null) per requested profile type. */
   private Vector temperature_profiles;
   /** One moisture Profile (or null) per requested profile type. */
   private Vector moisture_profiles;
   private float tpw = -32768.0f;

   /**
    * Data without date, time and total precipitable water.
    */
   public NarcsData(boolean contains_data, boolean qc_flag, float latitude, float longitude,
                    String identifier, int first_code, int second_code, int[] qc_flags,
                    float surface_pressure, int[] profile_types, Vector temperature_profiles,
                    Vector moisture_profiles)
   {
      this.contains_data = contains_data;
      this.qc_flag = qc_flag;
      this.latitude = latitude;
      this.longitude = longitude;
      this.identifier = identifier;
      this.first_code = first_code;
      this.second_code = second_code;
      this.qc_flags = qc_flags;
      this.surface_pressure = surface_pressure;
      this.profile_types = profile_types;
      this.temperature_profiles = temperature_profiles;
      this.moisture_profiles = moisture_profiles;
   }

   /**
    * Data with date (yyyymmdd), time (hhmmss) and total precipitable water.
    */
   public NarcsData(boolean contains_data, boolean qc_flag, float latitude, float longitude,
                    int date, int time, String identifier, int first_code, int second_code,
                    int third_code, int[] qc_flags, float surface_pressure, int[] profile_types,
                    Vector temperature_profiles, Vector moisture_profiles, float tpw)
   {
      // The shortest constructor runs first, then the four extra fields overwrite their -32768
      // defaults.
      this(contains_data, qc_flag, latitude, longitude, identifier, first_code, second_code,
           qc_flags, surface_pressure, profile_types, temperature_profiles, moisture_profiles);
      this.date = date;
      this.time = time;
      this.third_code = third_code;
      this.tpw = tpw;
   }

   /**
    * Data with date, time and total precipitable water, given after the identifier and the
    * first two codes.
    */
   public NarcsData(boolean contains_data, boolean qc_flag, float latitude, float longitude,
                    String identifier, int first_code, int second_code, int date, int time,
                    int third_code, int[] qc_flags, float surface_pressure, int[] profile_types,
                    Vector temperature_profiles, Vector moisture_profiles, float tpw)
   {
      // Only the argument order differs from the constructor above: here the String identifier
      // comes before date and time. Java picks between the two overloads by the position of the
      // String argument.
      this(contains_data, qc_flag, latitude, longitude, date, time, identifier, first_code,
           second_code, third_code, qc_flags, surface_pressure, profile_types,
           temperature_profiles, moisture_profiles, tpw);
   }
}
