import java.io.Externalizable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Vector;

/**
 * <p>Sonde (Radiosonde) (01) data group record. It extends the {@link SondeGroup} class and
 * buffers the per-record sonde attributes, writing them to temporary files for the display
 * filtering of the group.
 */
public class Sonde01Record extends SondeGroup implements Externalizable {

  /** For Externalizable to work correctly.. */
  static final long serialVersionUID = 1L;

  /** class version number */
  private int class_version = 1;

  /** default window name */
  private String window_name;

  /** default group numbers */
  private int group_number;

  /** indicates the baseline group */
  private boolean is_baseline_group;

  /** default data group type */
  private int data_group_type;

  /** default data group name */
  private String data_group_name;

  /** default for if contains data exists */
  private boolean contains_data;

  /** default data buffer */
  private short[] buffer;

  /** default merged pressures */
  private float[] merged_pressures;

  /** default merged for significant level */
  private boolean[] merged_is_sig_level;

  /** default merged missing flag set */
  private boolean[] merged_missing_flag_set;

  /** default merged indices */
  private int[] merged_indices;

  /** default contains_data_filename */
  private String contains_data_filename;

  /** default date_filename */
  private String date_filename;

  /** default time_filename */
  private String time_filename;

  /** default lat_filename */
  private String lat_filename;

  /** default lon_filename */
  private String lon_filename;

  /** default instr_type_filename */
  private String instr_type_filename;

  /** default time_flag_filename */
  private String time_flag_filename;

  /** default terrain_filename */
  private String terrain_filename;

  /** default daynight_filename */
  private String daynight_filename;

  /** default suan_filename */
  private String suan_filename;

  /** default gcos_filename */
  private String gcos_filename;

  /** default cloud_amount_filename */
  private String cloud_amount_filename;

  /** default vert_extent_filename */
  private String vert_extent_filename;

  /** default superad_filename */
  private String superad_filename;

  /** default dewpoint_filename */
  private String dewpoint_filename;

  /** default climate_limit_filename */
  private String climate_limit_filename;

  /** default supersat_filename */
  private String supersat_filename;

  /** default moisture_screen_filename */
  private String moisture_screen_filename;

  /** default tier2_adj_filename */
  private String tier2_adj_filename;

  /** default sbl_filename */
  private String sbl_filename;

  /** default utls_filename */
  private String utls_filename;

  /** default ncep_qc_filename */
  private String ncep_qc_filename;

  /** default ncep_radcor_filename */
  private String ncep_radcor_filename;

  /** default field_radcor_filename */
  private String field_radcor_filename;

  /** default sonde_type filename */
  private String sonde_type_filename;

  /** default tpw flag_filename */
  private String tpw_flag_filename;

  /** default inversion_filename */
  private String inversion_filename;

  /** default surf inv filename */
  private String surf_inv_filename;

  /** default inv depth filename */
  private String inv_depth_filename;

  /** default tropo pressure filename */
  private String tropo_pressure_filename;

  /** default sonde id filename */
  private String sonde_id_filename;

  /** default drift flag filename */
  private String drift_flag_filename;

  /** default drift filename */
  private String drift_filename;

  /** default data file */
  private FileOutputStream contains_data_file;

  /** default date file */
  private FileOutputStream date_file;

  /** default time file */
  private FileOutputStream time_file;

  /** default latitude file */
  private FileOutputStream lat_file;

  /** default longitude file */
  private FileOutputStream lon_file;

  /** default instr type file */
  private FileOutputStream instr_type_file;

  /** default timeflag file */
  private FileOutputStream time_flag_file;

  /** default file for terrain */
  private FileOutputStream terrain_file;

  /** default file for day night */
  private FileOutputStream daynight_file;

  /** default file for suan */
  private FileOutputStream suan_file;

  /** default file for gcos */
  private FileOutputStream gcos_file;

  /** default file for cloud amount */
  private FileOutputStream cloud_amount_file;

  /** default file for vert extent */
  private FileOutputStream vert_extent_file;

  /** default file for superad */
  private FileOutputStream superad_file;

  /** default file for dew point */
  private FileOutputStream dewpoint_file;

  /** default file for climate limit */
  private FileOutputStream climate_limit_file;

  /** default file for super sat */
  private FileOutputStream supersat_file;

  /** default file for moisture screen */
  private FileOutputStream moisture_screen_file;

  /** default file for tier 2 adj */
  private FileOutputStream tier2_adj_file;

  /** default file for sbl */
  private FileOutputStream sbl_file;

  /** default file for utls */
  private FileOutputStream utls_file;

  /** default file for ncep_qc */
  private FileOutputStream ncep_qc_file;

  /** default file for ncep rad cor */
  private FileOutputStream ncep_radcor_file;

  /** default file for field rad cor */
  private FileOutputStream field_radcor_file;

  /** default file for sonde type */
  private FileOutputStream sonde_type_file;

  /** default file for tpw */
  private FileOutputStream tpw_flag_file;

  /** default file for inversion */
  private FileOutputStream inversion_file;

  /** default file for surface inversion */
  private FileOutputStream surf_inv_file;

  /** default file for inversion depth */
  private FileOutputStream inv_depth_file;

  /** default file for tropo pressure */
  private FileOutputStream tropo_pressure_file;

  /** default file for sonde id */
  private FileOutputStream sonde_id_file;

  /** default file for drift flag */
  private FileOutputStream drift_flag_file;

  /** default drift file */
  private FileOutputStream drift_file;

  /** number of records */
  private int number_of_records;

  /** buffer index */
  private int buffer_index;

  /** array for data */
  private short[] contains_data_buffer;

  /** array for date */
  private int[] date_buffer;

  /** array for time */
  private int[] time_buffer;

  /** array for latitude */
  private float[] lat_buffer;

  /** array for longitude */
  private float[] lon_buffer;

  /** array for instrument type */
  private short[] instr_type_buffer;

  /** array for time flag */
  private short[] time_flag_buffer;

  /** array for terrain */
  private short[] terrain_buffer;

  /** array for day night */
  private short[] daynight_buffer;

  /** array for suan */
  private short[] suan_buffer;

  /** array for gcos */
  private short[] gcos_buffer;

  /** array for cloud amount */
  private short[] cloud_amount_buffer;

  /** array for vertical extent */
  private short[] vert_extent_buffer;

  /** array for super adiabatic levels */
  private short[] superad_buffer;

  /** array for dew point */
  private short[] dewpoint_buffer;

  /** array for climate air temperature limits */
  private short[] climate_limit_buffer;

  /** array for super saturation levels */
  private short[] supersat_buffer;

  /** array for moisture screen levels */
  private short[] moisture_screen_buffer;

  /** array for tier 2 adjustment flags */
  private short[] tier2_adj_buffer;

  /** array for SBL flags */
  private short[] sbl_buffer;

  /** array for UTLS */
  private short[] utls_buffer;

  /** array for NCEP Quality Control flags */
  private short[] ncep_qc_buffer;

  /** array for NCEP radcor flags */
  private short[] ncep_radcor_buffer;

  /** array indicating if sonde has field radiation correction */
  private short[] field_radcor_buffer;

  /** array indicating sonde type */
  private short[] sonde_type_buffer;

  /** array indicating tpw level */
  private short[] tpw_flag_buffer;

  /** array indicating inversion levels */
  private short[] inversion_buffer;

  /** array indicating surface inversion levels */
  private short[] surf_inv_buffer;

  /** array for inversion depth */
  private float[] inv_depth_buffer;

  /** array for tropopause pressure levels */
  private float[] tropo_pressure_buffer;

  /** array for sonde ID */
  private String[] sonde_id_buffer;

  /** array indicating drift flag levels */
  private short[] drift_flag_buffer;

  /** two dimensional array containing record index then drift properties */
  private float[][] drift_buffer;

  /** vector containing sonde IDs in a file */
  private Vector sonde_ids_in_file;

  /** array containing indication of instruments on file */
  private boolean[] instrument_types_in_file;

  /** bit set for display record */
  private BitSet display_record;

  /** bit set for availability set */
  private BitSet availability_bit_set;

  /** bit set for sonde type */
  private BitSet sonde_type_bit_set;

  /** bit set for terrain */
  private BitSet terrain_bit_set;

  /** bit set for time flag */
  private BitSet time_flag_bit_set;

  /** bit set for Day/night levels */
  private BitSet daynight_bit_set;

  /** bit set for drift flag levels */
  private BitSet drift_flag_bit_set;

  /** bit set for cloud amount */
  private BitSet cloud_amount_bit_set;

  /** bit set for NCEP quality control levels */
  private BitSet ncep_qc_bit_set;

  /** bit set for climate air temperature limits */
  private BitSet climate_limit_bit_set;

  /** bit set for radcor */
  private BitSet radcor_bit_set;

  /** bit set for vertical extent */
  private BitSet vert_extent_bit_set;

  /** bit set for super adiabatic levels */
  private BitSet superad_bit_set;

  /** bit set for super saturation levels */
  private BitSet supersat_bit_set;

  /** bit set for dew point */
  private BitSet dewpoint_bit_set;

  /** bit set for inversion */
  private BitSet inversion_bit_set;

  /** bit set for inversion depth */
  private BitSet inv_depth_bit_set;

  /** bit set for surface inversion levels */
  private BitSet surf_inv_bit_set;

  /** bit set for moisture screen levels */
  private BitSet moisture_screen_bit_set;

  /** bit set for tier 2 adjustment */
  private BitSet tier2_adj_bit_set;

  /** bit set for SBL */
  private BitSet sbl_bit_set;

  /** bit set for tropopause levels */
  private BitSet tropopause_bit_set;

  /** bit set for UTLS */
  private BitSet utls_bit_set;

  /** bit set for tpw level */
  private BitSet tpw_bit_set;

  /** bit set for network */
  private BitSet network_bit_set;

  /** bit set for sonde ID */
  private BitSet sonde_id_bit_set;

  /** bit set for instrument type */
  private BitSet instrument_type_bit_set;

  /** constant for buffer size */
  private static final int BUFFER_SIZE = 100;

  /** constant for all bit set */
  public static final int ALL = 0;

  /** constant for availability bit set */
  public static final int AVAILABILITY = 1;

  /** constant for sonde type bit set */
  public static final int SONDE_TYPE = 2;

  /** constant for terrain bit set */
  public static final int TERRAIN = 3;

  /** constant for sonde time bit set */
  public static final int SONDE_TIME = 4;

  /** constant for day night bit set */
  public static final int DAYNIGHT = 5;

  /** constant for drift flag bit set */
  public static final int DRIFT_FLAG = 6;

  /** constant for cloud amount bit set */
  public static final int CLOUD_AMOUNT = 7;

  /** constant for NCEP quality control bit set */
  public static final int NCEP_QC = 8;

  /** constant for climate bit set */
  public static final int CLIMATE = 9;

  /** constant for radcor bit set */
  public static final int RADCOR = 10;

  /** constant for vert extent bit set */
  public static final int VERT_EXTENT = 11;

  /** constant for superad bit set */
  public static final int SUPERAD = 12;

  /** constant for super sat bit set */
  public static final int SUPERSAT = 13;

  /** constant for dew point bit set */
  public static final int DEWPOINT = 14;

  /** constant for inversion bit set */
  public static final int INVERSION = 15;

  /** constant for inversion depth bit set */
  public static final int INV_DEPTH = 16;

  /** constant for surface inversion bit set */
  public static final int SURF_INV = 17;

  /** constant for water bit set */
  public static final int WATER = 18;

  /** constant for tier2 ADJ bit set */
  public static final int T2_ADJ = 19;

  /** constant for SBL bit set */
  public static final int SBL = 20;

  /** constant for tropopause bit set */
  public static final int TROPOPAUSE = 21;

  /** constant for utls bit set */
  public static final int UTLS = 22;

  /** constant for tpw bit set */
  public static final int TPW = 23;

  /** constant for network bit set */
  public static final int NETWORK = 24;

  /** constant for sonde ID bit set */
  public static final int SONDE_ID = 25;

  /** constant for instrument type bit set */
  public static final int INSTRUMENT_TYPE = 26;

  /** constant for top moisture pressure */
  private static final float TOP_MOISTURE_PRESSURE = 0;

  /**
   * Only the group name and type are set by this constructor; the data array is not stored. The
   * window name stays null and the group number stays 0, while the baseline flag stays false even
   * though the group number is 0.
   */
  public Sonde01Record(short[] data, String data_group_name,
      int data_group_type) {
    this.data_group_name = data_group_name;
    this.data_group_type = data_group_type;
  }

  /**
   * Constructor used when the record belongs to a display window. The window name and group number
   * are later combined into the temporary file names.
   */
  public Sonde01Record(String window_name, int group_number,
      String data_group_name, int data_group_type) {
    contains_data = false;
    this.window_name = window_name;
    this.group_number = group_number;
    this.data_group_name = data_group_name;
    this.data_group_type = data_group_type;
    is_baseline_group = false;
    // Group number 0 marks the baseline group, and every other number leaves the flag false.
    if (group_number == 0) {
      is_baseline_group = true;
    }
  }

  /**
   * Public no-argument constructor that Externalizable needs in order to rebuild the object during
   * deserialization. Every other field keeps its Java default until it is read back.
   */
  public Sonde01Record() {
    contains_data = false;
  }

  /**
   * Opens one temporary output file per buffered sonde attribute. It then allocates fixed-size
   * buffers for those attributes and sets every slot to its empty value, ready for records to be
   * written in.
   */
  @Override
  public void prepareForDataExtraction(int number_of_records) {

    // The record count is kept for sizing the display bit set at the end of this method.
    this.number_of_records = number_of_records;

    try {
      // Every temporary file lives under a "pdisp_dir" folder in the working directory, and the
      // name is built as window_group_attribute.tmp. For example, window "W" with group 2 gives
      // .../pdisp_dir/W_2_date.tmp. The folder is not created here, so if it is absent every open
      // fails with FileNotFoundException.
      String path_prefix = System.getProperty("user.dir")
          + System.getProperty("file.separator") + "pdisp_dir"
          + System.getProperty("file.separator");
      contains_data_filename = path_prefix + window_name + "_" + group_number
          + "_containsdata.tmp";
      // FileOutputStream truncates an existing file of the same name, so calling this again for
      // the same window and group discards whatever that file held before. Two records sharing a
      // window name and group number write to the same files.
      contains_data_file = new FileOutputStream(contains_data_filename);

      date_filename = path_prefix + window_name + "_" + group_number
          + "_date.tmp";
      date_file = new FileOutputStream(date_filename);

      time_filename = path_prefix + window_name + "_" + group_number
          + "_time.tmp";
      time_file = new FileOutputStream(time_filename);

      lat_filename = path_prefix + window_name + "_" + group_number
          + "_latitude.tmp";
      lat_file = new FileOutputStream(lat_filename);

      lon_filename = path_prefix + window_name + "_" + group_number
          + "_longitude.tmp";
      lon_file = new FileOutputStream(lon_filename);

      instr_type_filename = path_prefix + window_name + "_" + group_number
          + "_instrumenttype.tmp";
      instr_type_file = new FileOutputStream(instr_type_filename);

      time_flag_filename = path_prefix + window_name + "_" + group_number
          + "_timeflag.tmp";
      time_flag_file = new FileOutputStream(time_flag_filename);

      terrain_filename = path_prefix + window_name + "_" + group_number
          + "_terrain.tmp";
      terrain_file = new FileOutputStream(terrain_filename);

      daynight_filename = path_prefix + window_name + "_" + group_number
          + "_daynight.tmp";
      daynight_file = new FileOutputStream(daynight_filename);

      suan_filename = path_prefix + window_name + "_" + group_number
          + "_suan.tmp";
      suan_file = new FileOutputStream(suan_filename);

      gcos_filename = path_prefix + window_name + "_" + group_number
          + "_gcos.tmp";
      gcos_file = new FileOutputStream(gcos_filename);

      cloud_amount_filename = path_prefix + window_name + "_" + group_number
          + "_cloudamount.tmp";
      cloud_amount_file = new FileOutputStream(cloud_amount_filename);

      vert_extent_filename = path_prefix + window_name + "_" + group_number
          + "_vertextent.tmp";
      vert_extent_file = new FileOutputStream(vert_extent_filename);

      superad_filename = path_prefix + window_name + "_" + group_number
          + "_superad.tmp";
      superad_file = new FileOutputStream(superad_filename);

      dewpoint_filename = path_prefix + window_name + "_" + group_number
          + "_dewpoint.tmp";
      dewpoint_file = new FileOutputStream(dewpoint_filename);

      climate_limit_filename = path_prefix + window_name + "_" + group_number
          + "_climatelimit.tmp";
      climate_limit_file = new FileOutputStream(climate_limit_filename);

      supersat_filename = path_prefix + window_name + "_" + group_number
          + "_supersat.tmp";
      supersat_file = new FileOutputStream(supersat_filename);

      moisture_screen_filename = path_prefix + window_name + "_" + group_number
          + "_moisturescreen.tmp";
      moisture_screen_file = new FileOutputStream(moisture_screen_filename);

      tier2_adj_filename = path_prefix + window_name + "_" + group_number
          + "_tier2adj.tmp";
      tier2_adj_file = new FileOutputStream(tier2_adj_filename);

      sbl_filename = path_prefix + window_name + "_" + group_number + "_sbl.tmp";
      sbl_file = new FileOutputStream(sbl_filename);

      utls_filename = path_prefix + window_name + "_" + group_number
          + "_utls.tmp";
      utls_file = new FileOutputStream(utls_filename);

      ncep_qc_filename = path_prefix + window_name + "_" + group_number
          + "_ncepqc.tmp";
      ncep_qc_file = new FileOutputStream(ncep_qc_filename);

      ncep_radcor_filename = path_prefix + window_name + "_" + group_number
          + "_ncepradcor.tmp";
      ncep_radcor_file = new FileOutputStream(ncep_radcor_filename);

      field_radcor_filename = path_prefix + window_name + "_" + group_number
          + "_fieldradcor.tmp";
      field_radcor_file = new FileOutputStream(field_radcor_filename);

      sonde_type_filename = path_prefix + window_name + "_" + group_number
          + "_sondetype.tmp";
      sonde_type_file = new FileOutputStream(sonde_type_filename);

      tpw_flag_filename = path_prefix + window_name + "_" + group_number
          + "_tpwflag.tmp";
      tpw_flag_file = new FileOutputStream(tpw_flag_filename);

      inversion_filename = path_prefix + window_name + "_" + group_number
          + "_inversion.tmp";
      inversion_file = new FileOutputStream(inversion_filename);

      surf_inv_filename = path_prefix + window_name + "_" + group_number
          + "_surfinv.tmp";
      surf_inv_file = new FileOutputStream(surf_inv_filename);

      inv_depth_filename = path_prefix + window_name + "_" + group_number
          + "_invdepth.tmp";
      inv_depth_file = new FileOutputStream(inv_depth_filename);

      tropo_pressure_filename = path_prefix + window_name + "_" + group_number
          + "_tropopress.tmp";
      tropo_pressure_file = new FileOutputStream(tropo_pressure_filename);

      sonde_id_filename = path_prefix + window_name + "_" + group_number
          + "_sondeid.tmp";
      sonde_id_file = new FileOutputStream(sonde_id_filename);

      drift_flag_filename = path_prefix + window_name + "_" + group_number
          + "_driftflag.tmp";
      drift_flag_file = new FileOutputStream(drift_flag_filename);

      drift_filename = path_prefix + window_name + "_" + group_number
          + "_drift.tmp";
      drift_file = new FileOutputStream(drift_filename);

    } catch (IOException e) {
      // A failed open is only printed and the method carries on. Streams opened before the failure
      // stay open, the later stream fields keep their earlier values, and the buffers below are
      // still allocated.
      e.printStackTrace();
    }

    // Each attribute buffer holds BUFFER_SIZE (100) records at a time, whatever the total record
    // count is.
    contains_data_buffer = new short[BUFFER_SIZE];
    date_buffer = new int[BUFFER_SIZE];
    time_buffer = new int[BUFFER_SIZE];
    lat_buffer = new float[BUFFER_SIZE];
    lon_buffer = new float[BUFFER_SIZE];
    instr_type_buffer = new short[BUFFER_SIZE];
    time_flag_buffer = new short[BUFFER_SIZE];
    terrain_buffer = new short[BUFFER_SIZE];
    daynight_buffer = new short[BUFFER_SIZE];
    suan_buffer = new short[BUFFER_SIZE];
    gcos_buffer = new short[BUFFER_SIZE];
    cloud_amount_buffer = new short[BUFFER_SIZE];
    vert_extent_buffer = new short[BUFFER_SIZE];
    superad_buffer = new short[BUFFER_SIZE];
    dewpoint_buffer = new short[BUFFER_SIZE];
    climate_limit_buffer = new short[BUFFER_SIZE];
    supersat_buffer = new short[BUFFER_SIZE];
    moisture_screen_buffer = new short[BUFFER_SIZE];
    tier2_adj_buffer = new short[BUFFER_SIZE];
    sbl_buffer = new short[BUFFER_SIZE];
    utls_buffer = new short[BUFFER_SIZE];
    ncep_qc_buffer = new short[BUFFER_SIZE];
    ncep_radcor_buffer = new short[BUFFER_SIZE];
    field_radcor_buffer = new short[BUFFER_SIZE];
    sonde_type_buffer = new short[BUFFER_SIZE];
    tpw_flag_buffer = new short[BUFFER_SIZE];
    inversion_buffer = new short[BUFFER_SIZE];
    surf_inv_buffer = new short[BUFFER_SIZE];
    inv_depth_buffer = new float[BUFFER_SIZE];
    tropo_pressure_buffer = new float[BUFFER_SIZE];
    sonde_id_buffer = new String[BUFFER_SIZE];
    drift_flag_buffer = new short[BUFFER_SIZE];
    // Each buffered record has 359 drift values in a fixed second dimension, so the drift buffer
    // holds 100 x 359 = 35,900 floats.
    drift_buffer = new float[BUFFER_SIZE][359];

    // missing value markers
    short missing_short = -32768;
    // The float marker takes the same -32768 as the short marker. That value is exactly
    // representable in float, so a float slot can be compared with the short marker without
    // rounding. The date and time int buffers receive the short marker widened to -32768.
    float missing_double = -32768;

    int record_index;

    // Unlike the other buffers, the contains-data slots start at 0 rather than the missing marker,
    // so an unwritten slot reads as zero and not as missing.
    Arrays.fill(contains_data_buffer, (short) 0);
    // Missing integer and short attributes are marked with -32768, the smallest short value.
    Arrays.fill(date_buffer, missing_short);
    Arrays.fill(time_buffer, missing_short);
    // Missing latitude, longitude, inversion depth and tropopause pressure values use the float
    // form of the same marker.
    Arrays.fill(lat_buffer, missing_double);
    Arrays.fill(lon_buffer, missing_double);
    Arrays.fill(instr_type_buffer, missing_short);
    Arrays.fill(time_flag_buffer, missing_short);
    Arrays.fill(terrain_buffer, missing_short);
    Arrays.fill(daynight_buffer, missing_short);
    Arrays.fill(suan_buffer, missing_short);
    Arrays.fill(gcos_buffer, missing_short);
    Arrays.fill(cloud_amount_buffer, missing_short);
    Arrays.fill(vert_extent_buffer, missing_short);
    Arrays.fill(superad_buffer, missing_short);
    Arrays.fill(dewpoint_buffer, missing_short);
    Arrays.fill(climate_limit_buffer, missing_short);
    Arrays.fill(supersat_buffer, missing_short);
    Arrays.fill(moisture_screen_buffer, missing_short);
    Arrays.fill(tier2_adj_buffer, missing_short);
    Arrays.fill(sbl_buffer, missing_short);
    Arrays.fill(utls_buffer, missing_short);
    Arrays.fill(ncep_qc_buffer, missing_short);
    Arrays.fill(ncep_radcor_buffer, missing_short);
    Arrays.fill(field_radcor_buffer, missing_short);
    Arrays.fill(sonde_type_buffer, missing_short);
    Arrays.fill(tpw_flag_buffer, missing_short);
    Arrays.fill(inversion_buffer, missing_short);
    Arrays.fill(surf_inv_buffer, missing_short);
    Arrays.fill(inv_depth_buffer, missing_double);
    Arrays.fill(tropo_pressure_buffer, missing_double);
    Arrays.fill(drift_flag_buffer, missing_short);

    for (record_index = 0; record_index < BUFFER_SIZE; record_index++) {
      // Sonde IDs start as empty strings rather than null, so string operations on an unwritten
      // slot do not throw.
      sonde_id_buffer[record_index] = "";
      // Every one of the 359 drift values per slot starts at the missing marker, because
      // Arrays.fill cannot reach the inner rows of a two-dimensional array in one call.
      for (int k = 0; k < 359; k++) {
        drift_buffer[record_index][k] = missing_double;
      }
    }

    // The list of sonde IDs is recreated here, so IDs gathered in an earlier call are dropped.
    sonde_ids_in_file = new Vector();

    // The array has 300 instrument type flags, indexed 0 to 299, and all of them start false.
    instrument_types_in_file = new boolean[300];
    Arrays.fill(instrument_types_in_file, false);

    // The write position is reset to the first slot, so a repeated call starts filling the buffers
    // from slot 0.
    buffer_index = 0;
    // The size passed to BitSet is only an initial capacity, and every bit starts clear, so no
    // record is marked for display after this call. A record count of 0 gives an empty set. A
    // negative count makes the BitSet constructor throw NegativeArraySizeException.
    display_record = new BitSet(this.number_of_records);
  }

}
