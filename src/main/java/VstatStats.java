import java.awt.Color;
import java.io.DataInputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Vector;

/** Store satellite statistics from vstat file */
class VstatStats implements Externalizable {

  /** Serial Version UID */
  static final long serialVersionUID = 1L;

  /** Number of pixels used at each level for comparisons */
  private int[] sample_size;
  /** Number of pressure levels contained in the data */
  private int num_levels;

  /**
   * Statistics Contains the list of statistics for each pressure level, see
   * static list for order
   */
  private float[][] statistics;

  /** list of locations contributing min diff at each level */
  private String[] min_diff_locations;
  /** list of locations contributing max diff at each level */
  private String[] max_diff_locations;

  /** Number of TPW Statistics */
  private int tpw_counts;
  /** Mean of TPW Diff */
  private float tpw_mean;
  /** Bias of TPW Diff */
  private float tpw_bias;
  /** Std Deviation of TPW Diff */
  private float tpw_stddev;
  /** RMS of TPW Diff */
  private float tpw_rms;
  /** R-Squared of TPW Diff */
  private float tpw_rsquared;
  /** Min Diff of TPW Diff */
  private float tpw_max_neg;
  /** Max Diff of TPW Diff */
  private float tpw_max_pos;
  /** Min Diff Record of TPW Diff */
  private int tpw_max_neg_rec;
  /** Max Diff Record of TPW Diff */
  private int tpw_max_pos_rec;

  /** The names of the statistics, for filling arrays */
  private final String[] statistic_list = { "Mean", "Bias", "Std Dev", "RMS",
      "R-Squared", "-Diff", "+Diff", "Avg Time", "Avg Dist" };

  /**
   * Requires as input the DataInputStream from which to read, the number of
   * pressure levels in the data and the fill value for the data
   */
  public VstatStats(DataInputStream buff_in, int n_levels, float fill) {
    // num_levels must be set before reading, because it sizes every per-level array. Zero gives
    // empty arrays; a negative value fails on allocation and is caught below.
    num_levels = n_levels;
    readSatelliteBlock(buff_in, fill);
  }

  /**
   * Constructor for creating an "empty" VstatStats object used by the
   * Externalizable interface for serialization / deserialization
   */
  public VstatStats() {
  }

  /** Method which reads the satellite block and sets local datamembers */
  private void readSatelliteBlock(DataInputStream buff_in, float fill) {
    // Any failure, such as an EOFException on a short file, is thrown as an unchecked exception,
    // so no half-filled block is returned.
    try {
      /* Block id (1) */
      int block_id = buff_in.readInt();

      /* Block id should identify this as a satellite group */
      if (block_id != 80827970) {
        throw new IOException("Bad sat block id: " + block_id);
      }

      sample_size = new int[num_levels];
      // Rows follow statistic_list order (9 rows of num_levels values each). getProfiles relies on
      // that order.
      statistics = new float[statistic_list.length][num_levels];
      min_diff_locations = new String[num_levels];
      max_diff_locations = new String[num_levels];

      /* Sample Size for each level (vector) (num_levels) */
      for (int i = 0; i < num_levels; ++i) {
        sample_size[i] = buff_in.readInt();
      }

      /* Mean (vector) (num_levels) */
      for (int i = 0; i < num_levels; ++i) {
        statistics[0][i] = buff_in.readFloat();
      }

      /* Bias (vector) (num_levels) */
      for (int i = 0; i < num_levels; ++i) {
        statistics[1][i] = buff_in.readFloat();
      }

      /* Std Deviation (vector) (num_levels) */
      for (int i = 0; i < num_levels; ++i) {
        statistics[2][i] = buff_in.readFloat();
      }

      /* RMS (vector) (num_levels) */
      for (int i = 0; i < num_levels; ++i) {
        statistics[3][i] = buff_in.readFloat();
      }

      /* R Squared (vector) (num_levels) */
      for (int i = 0; i < num_levels; ++i) {
        statistics[4][i] = buff_in.readFloat();
      }

      /* Min Diff (vector) (num_levels) */
      for (int i = 0; i < num_levels; ++i) {
        statistics[5][i] = buff_in.readFloat();
      }

      /* Max Diff (vector) (num_levels) */
      for (int i = 0; i < num_levels; ++i) {
        statistics[6][i] = buff_in.readFloat();
      }

      /* Min Diff Locations (vector) (num_levels) */
      for (int i = 0; i < num_levels; ++i) {
        min_diff_locations[i] = "";
        // Each string is an int count followed by that many chars. readChar takes two bytes per
        // char, and a count of zero or less yields "".
        int len = buff_in.readInt();
        for (int j = 0; j < len; ++j) {
          min_diff_locations[i] += buff_in.readChar();
        }
      }

      /* Max Diff Locations (vector) (num_levels) */
      for (int i = 0; i < num_levels; ++i) {
        max_diff_locations[i] = "";
        int len = buff_in.readInt();
        for (int j = 0; j < len; ++j) {
          max_diff_locations[i] += buff_in.readChar();
        }
      }

      /* Avg Time (vector) (num_levels) */
      for (int i = 0; i < num_levels; ++i) {
        // Avg Time and Avg Dist sit after the location strings in the file, even though they are
        // statistics rows 7 and 8. This read order must follow the file layout, not the row order.
        statistics[7][i] = buff_in.readFloat();
      }

      /* Avg Distance (vector) (num_levels) */
      for (int i = 0; i < num_levels; ++i) {
        statistics[8][i] = buff_in.readFloat();
      }

      /* TPW Counts */
      tpw_counts = buff_in.readInt();

      /* TPW Mean */
      tpw_mean = buff_in.readFloat();

      /* TPW Bias */
      tpw_bias = buff_in.readFloat();

      /* TPW Std Dev */
      tpw_stddev = buff_in.readFloat();

      /* TPW RMS */
      tpw_rms = buff_in.readFloat();

      /* TPW R Square */
      tpw_rsquared = buff_in.readFloat();

      /* TPW Max Neg */
      tpw_max_neg = buff_in.readFloat();

      /* TPW Max Pos */
      tpw_max_pos = buff_in.readFloat();

      /* TPW Max Neg Rec Num */
      tpw_max_neg_rec = buff_in.readInt();

      /* TPW Max Pos Rec Num */
      tpw_max_pos_rec = buff_in.readInt();

    } catch (Exception e) {
      throw new IllegalStateException("Sat Group: " + e.getMessage(), e);
    }

  }

  public Profile[] getProfiles(float[] pressure_levels, int satIndex,
      int fileIndex, String satName) {
    int num_profiles = statistic_list.length;
    VstatGlobals gbl = new VstatGlobals();
    Profile[] prof = new Profile[num_profiles];
    for (int profIndex = 0; profIndex < num_profiles; ++profIndex) {
      Color color = Color.black;
      int size = 3;
      int style = gbl.getProfileStyle(profIndex);
      // The id is satIndex * 100 + fileIndex, e.g. satellite 2, file 5 gives 205. It stays
      // distinct only while fileIndex is below 100.
      prof[profIndex] = new Profile(satIndex * 100 + fileIndex, satName,
          0, color, size, style);
      for (int levelIndex = 0; levelIndex < num_levels; ++levelIndex) {
        // pressure_levels must hold at least num_levels entries.
        prof[profIndex].addItem(pressure_levels[levelIndex],
            statistics[profIndex][levelIndex]);
      }
      // Only the R-Squared row (index 4) gets a different profile type.
      if (profIndex == 4) {
        prof[profIndex].setProfileType(15);
      }
      prof[profIndex].setVisible(true);
    }

    return prof;
  }

  public Vector getTPWStats(int satIndex, int fileIndex) {
    // Callers read this by position: 0-6 are Float mean, bias, std dev, RMS, R-squared, max neg
    // and max pos. 7-8 are the Integer record numbers, 9 is the count, and 10 is the same id as
    // getProfiles uses.
    Vector tpw_stats = new Vector(11);
    tpw_stats.add(new Float(tpw_mean));
    tpw_stats.add(new Float(tpw_bias));
    tpw_stats.add(new Float(tpw_stddev));
    tpw_stats.add(new Float(tpw_rms));
    tpw_stats.add(new Float(tpw_rsquared));
    tpw_stats.add(new Float(tpw_max_neg));
    tpw_stats.add(new Float(tpw_max_pos));
    tpw_stats.add(new Integer(tpw_max_neg_rec));
    tpw_stats.add(new Integer(tpw_max_pos_rec));
    tpw_stats.add(new Integer(tpw_counts));
    tpw_stats.add(new Integer(satIndex * 100 + fileIndex));
    return tpw_stats;
  }

  public String[] getMinDiffLocations() {
    // The internal array is returned, so changes made by the caller show up in this object.
    return min_diff_locations;
  }

  public String[] getMaxDiffLocations() {
    return max_diff_locations;
  }

  /**
   * Writes this object out using the specified output.
   **/
  public void writeExternal(ObjectOutput output) throws IOException {
    // All fields go into one map keyed by name. readExternal looks them up by the same keys, so
    // renaming a key stops older data from restoring that field.
    HashMap hm = new HashMap();
    hm.put("sample_size", sample_size);
    hm.put("num_levels", new Integer(num_levels));
    hm.put("statistics", statistics);
    hm.put("min_diff_locations", min_diff_locations);
    hm.put("max_diff_locations", max_diff_locations);
    hm.put("tpw_counts", new Integer(tpw_counts));
    hm.put("tpw_mean", new Float(tpw_mean));
    hm.put("tpw_bias", new Float(tpw_bias));
    hm.put("tpw_stddev", new Float(tpw_stddev));
    hm.put("tpw_rms", new Float(tpw_rms));
    hm.put("tpw_rsquared", new Float(tpw_rsquared));
    hm.put("tpw_max_neg", new Float(tpw_max_neg));
    hm.put("tpw_max_pos", new Float(tpw_max_pos));
    hm.put("tpw_max_neg_rec", new Integer(tpw_max_neg_rec));
    hm.put("tpw_max_pos_rec", new Integer(tpw_max_pos_rec));
    output.writeObject(hm);
  }

  /**
   * Reads this object in using the specified input.
   **/
  public void readExternal(ObjectInput input) throws IOException,
      ClassNotFoundException {
    // A missing key leaves that field at its default from the no-arg constructor (null array or
    // 0).
    HashMap hm = (HashMap)input.readObject();
    if (hm.containsKey("sample_size")) {
      sample_size = (int[])hm.get("sample_size");
    }
    if (hm.containsKey("num_levels")) {
      num_levels = ((Integer)hm.get("num_levels")).intValue();
    }
    if (hm.containsKey("statistics")) {
      statistics = (float[][])hm.get("statistics");
    }
    if (hm.containsKey("min_diff_locations")) {
      min_diff_locations = (String[])hm.get("min_diff_locations");
    }
    if (hm.containsKey("max_diff_locations")) {
      max_diff_locations = (String[])hm.get("max_diff_locations");
    }
    if (hm.containsKey("tpw_counts")) {
      tpw_counts = ((Integer)hm.get("tpw_counts")).intValue();
    }
    if (hm.containsKey("tpw_mean")) {
      tpw_mean = ((Float)hm.get("tpw_mean")).floatValue();
    }
    if (hm.containsKey("tpw_bias")) {
      tpw_bias = ((Float)hm.get("tpw_bias")).floatValue();
    }
    if (hm.containsKey("tpw_stddev")) {
      tpw_stddev = ((Float)hm.get("tpw_stddev")).floatValue();
    }
    if (hm.containsKey("tpw_rms")) {
      tpw_rms = ((Float)hm.get("tpw_rms")).floatValue();
    }
    if (hm.containsKey("tpw_rsquared")) {
      tpw_rsquared = ((Float)hm.get("tpw_rsquared")).floatValue();
    }
    if (hm.containsKey("tpw_max_neg")) {
      tpw_max_neg = ((Float)hm.get("tpw_max_neg")).floatValue();
    }
    if (hm.containsKey("tpw_max_pos")) {
      tpw_max_pos = ((Float)hm.get("tpw_max_pos")).floatValue();
    }
    if (hm.containsKey("tpw_max_neg_rec")) {
      tpw_max_neg_rec = ((Integer)hm.get("tpw_max_neg_rec")).intValue();
    }
    if (hm.containsKey("tpw_max_pos_rec")) {
      tpw_max_pos_rec = ((Integer)hm.get("tpw_max_pos_rec")).intValue();
    }
  }
};
