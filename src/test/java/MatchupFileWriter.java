/*
 * Builds a match-up file in memory, then writes it to disk. The constructor fixes the groups, and
 * the chained version, swapped and dates calls set how the header is written. Each record call
 * appends one buffer per group, and write emits the header ints, the group descriptors and the
 * records, in that order. The static gfs, sonde01 and atovs methods fill an all-missing buffer of
 * their type with scaled values; missing supplies the filler for a group that a record leaves out.
 * Every int and short goes through putInt or putShort, so swapped() reverses the byte order of the
 * whole file.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;

/**
 * Test helper: writes match-up data files in the layouts that PdispFileReader reads
 * (version 2.x and 3.0 headers, optionally gzipped or byte-swapped), and builds group buffers
 * of the GFS, Sonde01 and ATOVS types with values chosen by a test.
 */
public class MatchupFileWriter {

   public static final short MISSING = -32768;

   private final int[] types;
   private final String[] names;
   /**
    * Byte counts, twice the short counts given: write puts these into the descriptors, and record
    * halves them again to size a missing buffer.
    */
   private final int[] lengths;
   private final java.util.List<short[][]> records = new java.util.ArrayList<short[][]>();
   /**
    * Version times ten, so the default 25 writes a 2.5 file; write picks the 3.0 layout only for
    * exactly 30.
    */
   private int version = 25;
   private boolean swapped = false;
   private int least_recent_date = 0;
   private int most_recent_date = 0;

   /** @param types group type codes, @param names group names, @param shorts shorts per group */
   public MatchupFileWriter(int[] types, String[] names, int[] shorts) {
      this.types = types;
      this.names = names;
      this.lengths = new int[shorts.length];
      for (int g = 0; g < shorts.length; g++) lengths[g] = shorts[g] * 2;
   }

   public MatchupFileWriter version(int version_times_ten) { this.version = version_times_ten; return this; }
   public MatchupFileWriter swapped() { this.swapped = true; return this; }
   public MatchupFileWriter dates(int least, int most) { least_recent_date = least; most_recent_date = most; return this; }

   /** One record: a buffer per group (null for a group not collocated: all missing). */
   public MatchupFileWriter record(short[]... buffers) {
      // buffers needs at least one entry per group, or the loop throws. Buffer lengths are not
      // checked, so a buffer of the wrong size shifts every later value in the file.
      short[][] r = new short[types.length][];
      for (int g = 0; g < types.length; g++) {
         r[g] = buffers[g] != null ? buffers[g] : missing(lengths[g] / 2);
      }
      records.add(r);
      return this;
   }

   public static short[] missing(int n) {
      short[] b = new short[n];
      Arrays.fill(b, MISSING);
      return b;
   }

   public String write(String path) throws IOException {
      boolean v3 = version == 30;
      // A descriptor is a type int, a second type int on 3.0, 36 name ints and a length int: 152
      // or 156 bytes. The 300 covers the two leading ints and the 73 header ints, so three groups
      // on 2.5 give 300 + 3 * 152 = 756.
      int descriptor = v3 ? 156 : 152;
      int header_length = 300 + types.length * descriptor;
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      putInt(out, 77846772);
      putInt(out, version);
      int[] header = new int[73];
      Arrays.fill(header, 0);
      header[0] = header_length;
      header[1] = types.length;
      header[4] = records.size() + 1;
      header[8] = least_recent_date;
      header[9] = most_recent_date;
      header[11] = MISSING;
      header[12] = MISSING;
      // Only 2.x headers carry the group ids, from slot 17 on; more than 56 groups would index
      // past the 73 slots and throw.
      if (!v3) {
         for (int g = 0; g < types.length; g++) header[17 + g] = types[g];   // group (system) ids
      }
      for (int v : header) putInt(out, v);
      for (int g = 0; g < types.length; g++) {
         putInt(out, types[g]);
         if (v3) putInt(out, types[g]);
         // One int per character, cut at 36 and padded with zeros, so "GFS" is three codes and 33
         // zeros.
         for (int c = 0; c < 36; c++) putInt(out, c < names[g].length() ? names[g].charAt(c) : 0);
         putInt(out, lengths[g]);
      }
      for (short[][] r : records) {
         for (short[] buffer : r) {
            for (short s : buffer) putShort(out, s);
         }
      }
      // Gzip is chosen only by a path ending in .gz; any other path gets the bytes raw.
      out.flush();
      OutputStream file = new FileOutputStream(path);
      if (path.endsWith(".gz")) file = new GZIPOutputStream(file);
      file.write(bytes.toByteArray());
      file.close();
      return path;
   }

   private void putInt(DataOutputStream out, int v) throws IOException {
      out.writeInt(swapped ? Integer.reverseBytes(v) : v);
   }

   private void putShort(DataOutputStream out, short v) throws IOException {
      out.writeShort(swapped ? Short.reverseBytes(v) : v);
   }

   // ---- group buffers ----

   /** GFS (type 801, 128 shorts): position, date/time and a temperature profile on 26 levels. */
   public static short[] gfs(float lat, float lon, int year, int month, int day, int hour,
                             float[] pressures, float[] temperatures_k, float[] rh_percent) {
      // Position is in 1/128 degree, pressure in tenths of hPa and temperature in 1/64 K: latitude
      // 40.2 gives 5146, 500 hPa gives 5000 and 253.15 K gives 16202. The loop is bounded by
      // pressures, so temperatures_k, and rh_percent when given, must be at least as long. At most
      // 26 levels are written.
      short[] b = missing(128);
      b[3] = (short) Math.round(lat * 128);
      b[4] = (short) Math.round(lon * 128);
      b[5] = (short) year;
      b[6] = (short) (month * 100 + day);
      b[7] = (short) hour;
      b[8] = 0;
      for (int i = 0; i < pressures.length && i < 26; i++) {
         b[9 + i] = (short) Math.round(pressures[i] * 10);
         b[39 + i] = (short) Math.round(temperatures_k[i] * 64);
         if (rh_percent != null) b[65 + i] = (short) Math.round(rh_percent[i] * 100);
      }
      return b;
   }

   /** Sonde01 (type 0/1, 3000 shorts): station id, date, time, position, standard-level T (deg C). */
   public static short[] sonde01(String station, float lat, float lon, int year, int month, int day,
                                 int hhmm, float[] std_temperatures_c) {
      short[] b = missing(3000);
      // The station is padded or cut to six characters and packed two to a short as first code *
      // 100 + second code, so "72" becomes 55 * 100 + 50 = 5550.
      String id = (station + "      ").substring(0, 6);
      for (int k = 0; k < 3; k++) {
         b[29 + k] = (short) (id.charAt(2 * k) * 100 + id.charAt(2 * k + 1));
      }
      b[35] = (short) year;
      b[36] = (short) month;
      b[37] = (short) day;
      b[38] = (short) hhmm;
      b[39] = (short) Math.round(lat * 128);
      b[40] = (short) Math.round(lon * 128);
      b[43] = 11;      // instrument type
      b[44] = 1;       // site: mainland inland
      if (std_temperatures_c != null) {
         for (int i = 0; i < std_temperatures_c.length && i < 18; i++) {
            b[194 + i] = (short) Math.round(std_temperatures_c[i] * 10);
         }
      }
      return b;
   }

   /** ATOVS (type 100, 750 shorts): date, time, position and retrieved T (K) on 42 levels. */
   public static short[] atovs(float lat, float lon, int year, int month, int day, int hour,
                               float[] temperatures_k) {
      short[] b = missing(750);
      b[18] = (short) year;
      b[25] = (short) month;
      // Day and hour share one short as day * 100 + hour, so day 10 at 13 h is 1013. Temperatures
      // below are capped at 42 levels.
      b[26] = (short) (day * 100 + hour);
      b[27] = 0;
      b[23] = (short) Math.round(lat * 128);
      b[24] = (short) Math.round(lon * 128);
      if (temperatures_k != null) {
         for (int i = 0; i < temperatures_k.length && i < 42; i++) {
            b[44 + i] = (short) Math.round(temperatures_k[i] * 64);
         }
      }
      return b;
   }
}
