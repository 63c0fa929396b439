/*
 * Converts fixed-layout sonde data groups of 3000 shorts into per-attribute temporary files,
 * filters the stored records against panel settings by reading those files back, and renders one
 * loaded group as plotters, profiles and tables. Extraction runs prepareForDataExtraction, then
 * extractData once per group, filling 100-slot column buffers that writeExtractedData flushes,
 * then finishDataExtraction, which writes the remainder and closes the streams.
 * decideWhichToDisplay rebuilds only invalidated check BitSets and ANDs all 26 into
 * display_record. addDataBuffer loads one group into buffer, and mergeStandardAndSignificantArrays
 * builds the merged level arrays that the profile, table and drift getters index through; -32768
 * marks missing values throughout.
 */
import java.io.Externalizable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Vector;
import java.io.DataInputStream;
import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import javax.swing.JLabel;
import java.awt.FlowLayout;
import javax.swing.JPanel;
import javax.swing.JTable;
import java.awt.BorderLayout;
import java.util.Enumeration;
import javax.swing.table.TableColumn;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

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
   * Sets only the group name and type; window_name, group_number and is_baseline_group keep their
   * Java defaults (null, 0 and false). A group built this way that later calls
   * prepareForDataExtraction gets temp files whose names start with "null_0_", and it is not
   * treated as the baseline group even though its number is 0, unless setIsBaselineGroup is
   * called.
   */
  public Sonde01Record(short[] data, String data_group_name,
      int data_group_type) {
    this.data_group_name = data_group_name;
    this.data_group_type = data_group_type;
  }

  /**
   * Main constructor for a displayed group. The window name and group number become part of every
   * temp-file name, so each window and group pair writes its own files. Group number 0 marks the
   * baseline group, which changes later behavior: doAvailabilityCheck then hides ZERO records,
   * createMapPlotters always considers a location layer and may color it by terrain, and
   * turnAllCollocationsOn rebuilds availability from the file instead of setting every bit.
   */
  public Sonde01Record(String window_name, int group_number,
      String data_group_name, int data_group_type) {
    contains_data = false;
    this.window_name = window_name;
    this.group_number = group_number;
    this.data_group_name = data_group_name;
    this.data_group_type = data_group_type;
    is_baseline_group = false;
    if (group_number == 0) {
      is_baseline_group = true;
    }
  }

  /**
   * Public no-argument constructor required by Externalizable: deserialization creates the object
   * through it and readExternal then overwrites the fields from the stored map, so contains_data
   * starts false and stays false unless the map holds that key.
   */
  public Sonde01Record() {
    contains_data = false;
  }

  /**
   * Must run before the first extractData call for a group. It stores the expected record count,
   * which later sizes display_record and each check BitSet and bounds every read of the temp
   * files, opens one output stream per extracted attribute and allocates 100-slot column buffers
   * prefilled with missing markers. Calling it again for the same window and group reopens the
   * files, and FileOutputStream truncates whatever an earlier extraction wrote.
   */
  @Override
  public void prepareForDataExtraction(int number_of_records) {

    this.number_of_records = number_of_records;

    try {
      // Temp files live in a pdisp_dir folder under the working directory. For window "W1" and
      // group 2 on a system whose separator is "/", the date file becomes
      // user.dir/pdisp_dir/W1_2_date.tmp. If an open fails, for example because the folder does
      // not exist, the catch below prints the trace and the streams after that point in this block
      // stay unopened.
      String path_prefix = System.getProperty("user.dir")
          + System.getProperty("file.separator") + "pdisp_dir"
          + System.getProperty("file.separator");
      // Availability column: one short per record, 1 for a group with data and 0 for an all-fill
      // group, read back by doAvailabilityCheck.
      contains_data_filename = path_prefix + window_name + "_" + group_number
          + "_containsdata.tmp";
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
      // Sonde ID column: six UTF-16 characters, 12 bytes, per record; doSondeIDCheck,
      // getNumberOfUniqueSondes and getSondeStationIDs all read it in 12-byte steps.
      sonde_id_file = new FileOutputStream(sonde_id_filename);

      drift_flag_filename = path_prefix + window_name + "_" + group_number
          + "_driftflag.tmp";
      drift_flag_file = new FileOutputStream(drift_flag_filename);

      drift_filename = path_prefix + window_name + "_" + group_number
          + "_drift.tmp";
      // Drift column: 359 big-endian floats, 1436 bytes, per record, laid out as getDriftPositions
      // returns them; the drift plotter receives this file name together with the record count.
      drift_file = new FileOutputStream(drift_filename);

    } catch (IOException e) {
      e.printStackTrace();
    }

    // One slot per record in the current block, indexed by buffer_index. BUFFER_SIZE matches the
    // threshold of 100 at which extractData flushes, so slots 0 to 99 are filled before each flush
    // resets the index.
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
    // 359 floats per record match the array from getDriftPositions: five summary values, then
    // three 118-entry blocks at offsets 5, 123 and 241 for latitudes, longitudes and pressures.
    // 118 is the largest possible merged level count, 18 standard plus 100 significant levels.
    drift_buffer = new float[BUFFER_SIZE][359];

    // missing value markers
    short missing_short = -32768;
    // The float missing marker is -32768.0f; the file readers compare floats to -32768 by exact
    // equality, so a different fill value here would be read back as real data.
    float missing_double = -32768;

    int record_index;

    // Availability starts at 0 rather than at the missing marker. A slot consumed by an all-fill
    // group is therefore written as 0, which doAvailabilityCheck treats as a ZERO record governed
    // by the ZERO setting, not as missing.
    Arrays.fill(contains_data_buffer, (short) 0);
    // The int columns take the short marker widened to -32768, the same value the flush reset in
    // extractData uses, so a date or time that was never filled is read back as -32768.
    Arrays.fill(date_buffer, missing_short);
    Arrays.fill(time_buffer, missing_short);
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
      // Sonde IDs start as six spaces, the fixed width every id takes in the id file.
      sonde_id_buffer[record_index] = "      ";
      // Every drift slot starts at the missing marker, so a group without data still writes 359
      // missing floats and record n's block starts at byte n × 1436 of the drift file.
      for (int k = 0; k < 359; k++) {
        drift_buffer[record_index][k] = missing_double;
      }
    }

    // Distinct sonde IDs seen in this extraction, kept in first-seen order and tested with
    // Vector.contains, which uses String equality, so each lookup scans the whole list.
    sonde_ids_in_file = new Vector();

    // Presence table for instrument types 0 to 299; extractData sets an entry only for types
    // inside that range and skips any other.
    instrument_types_in_file = new boolean[300];
    Arrays.fill(instrument_types_in_file, false);

    // The block position starts at 0. Record numbers in the files are implied by position, so this
    // counter and the order of extractData calls define which record is which.
    buffer_index = 0;
    // The constructor argument only sizes the BitSet; its bits start clear, so no record is shown
    // until turnAllCollocationsOn or decideWhichToDisplay sets bits.
    display_record = new BitSet(this.number_of_records);
  }


   /**
    * Reads the next group from istream and appends its attributes to the current buffer slot. Each
    * call consumes one slot whether or not the group holds data, so slot k of every temp file
    * belongs to the k-th group read and the files stay aligned record for record. The group stays
    * in buffer afterwards, so the display getters describe the last group extracted.
    */
   public void extractData(DataInputStream istream, 
                           boolean need_to_swap) {

       // read the data into a buffer

       buffer = new short[3000];
       // Reads 3000 shorts one at a time. A failed read prints the trace and leaves that element
       // at 0, the array default, and the loop goes on, so a stream that ends early yields a group
       // whose tail is zeros rather than missing markers.
       for (int loop=0; loop<buffer.length; loop++) {
          try {
             buffer[loop] = istream.readShort();
          } 
          catch (Exception e) {
             e.printStackTrace();
          }
          // Swapping happens per value right after the read, so each later index lookup sees a
          // value already passed through EdgeUtils.shortByteSwap.
          if (need_to_swap == true) {
             buffer[loop] = EdgeUtils.shortByteSwap(buffer[loop]);
          }
       }

       // if the group is the older 2000 element style, convert it
       // to the latest 3000 element style

       if (buffer.length == 2000) {
          buffer = convertToLatestFormat(
             data_group_type,buffer);
       }

       // make sure the group contains actual data and not just fill
       // values

       boolean has_data = false;
       // Stops at the first element that is not -32768, so only a group made entirely of fill
       // counts as empty. A group whose single non-fill value is a 0 at index 2999 still counts as
       // data.
       for (int loop=0; has_data == false && loop<3000; loop++) {
          if (buffer[loop] != -32768) has_data = true;
       }

       // if the group has data, process it

       if (has_data == false) {
          // An empty group advances the slot without writing into it; the slot keeps its reset
          // values, availability 0 and missing everywhere else, which keeps record positions in
          // the files aligned.
          buffer_index++;
       }
       else {

          // Rebuilds the merged level arrays from this group before getDriftPositions runs below,
          // since that method reads merged_pressures. The assignments that follow copy or derive
          // fields from fixed indices: year 2021, month 7 and day 4 at indices 35 to 37 give date
          // 20210704; an index-38 value of 1130 gives a time of 113000; a latitude of 5120 at
          // index 39 gives 40.0 after division by 128.
          mergeStandardAndSignificantArrays();

          // extract the desired information from the data group

          // 0: contains a valid sounding flag
          contains_data_buffer[buffer_index] = 1;      

          // 1: zulu date of sounding
          // yyyymmdd
          date_buffer[buffer_index] = buffer[35]*10000 + buffer[36]*100+
             buffer[37];     

          // 2: zulu time of sounding
          // hhmm
          time_buffer[buffer_index] = buffer[38]*100;      

          // 3: sounding latitude
          lat_buffer[buffer_index] = buffer[39] / 128.0f;

          // 4: sounding longitude
          lon_buffer[buffer_index] = buffer[40] / 128.0f;

          // 5: instrument type 
          instr_type_buffer[buffer_index] = 
             (short)getInstrumentType();
          // The instrument type is used as an array index, so it is marked only when it is at
          // least 0 and less than the length of instrument_types_in_file.
          if (instr_type_buffer[buffer_index] >= 0 &&
              instr_type_buffer[buffer_index] < instrument_types_in_file.length) {
             // Uses the stored type as the index; the bounds test above keeps negative types, the
             // missing marker among them, and types of 300 or more away from the array.
             instrument_types_in_file[
                instr_type_buffer[buffer_index]] = true;
          }

          // 6: time flag from the zulu hour
          // 1 21-03
          // 2 03-09
          // 3 09-15
          // 4 15-21

          if (buffer[38] != -32768) {
             // Index 38 holds hours and minutes as hhmm, so integer division by 100 gives the
             // hour: 1130 gives hour 11 and flag 3, 2330 gives 23 and flag 1, 245 gives 2 and flag
             // 1. An hour outside 0 to 24 matches no branch and the slot keeps its missing reset
             // value.
             int hour_of_day = buffer[38]/100;
             if (hour_of_day >= 21 && hour_of_day <= 24) {
                time_flag_buffer[buffer_index] = 1;
             }
             else if (hour_of_day >= 0 && hour_of_day < 3) {
                time_flag_buffer[buffer_index] = 1;
             }
             else if (hour_of_day >= 3 && hour_of_day < 9) {
                time_flag_buffer[buffer_index] = 2;
             }
             else if (hour_of_day >= 9 && hour_of_day < 15) {
                time_flag_buffer[buffer_index] = 3;
             }
             else if (hour_of_day >= 15 && hour_of_day < 21) {
                time_flag_buffer[buffer_index] = 4;
             }
          }

          // 7: terrain type 
          terrain_buffer[buffer_index] = buffer[44];

          // set terrain to 5 for instrument types 96 and 31
          if (instr_type_buffer[buffer_index] == 96 ||
              instr_type_buffer[buffer_index] == 31) {
              // Instrument types 96 and 31 get terrain code 5 whatever index 44 holds.
              // createMapPlotters pairs code 5 with the label Dropsonde, and doTerrainCheck tests
              // only codes 0 to 4, so these records pass the terrain filter under any terrain
              // setting.
              terrain_buffer[buffer_index] = 5;
          }

          // 8: day night (SPARE)
          daynight_buffer[buffer_index] = -32768;

          // 9: gcos flag
          gcos_buffer[buffer_index] = buffer[160];

          // 10: cloud amount
          cloud_amount_buffer[buffer_index] = buffer[2744];

         // The day/night value above is always the missing marker, and doDayNightCheck tests only
         // 0, 1 and 2, so that filter hides no record. The SUAN flag below is 1 when any of three
         // conditions holds: index 159 (labelled SUAN-250 in the parameter table) equals 1,
         // terrain index 44 equals 4 (labelled Ship), or the instrument type is 96 or 31; it is 0
         // only when none holds.
         int surface_point_flag = 0;
         if (buffer[159] == 1) {
             surface_point_flag = 1;
         }

         int sfc_terrain_type_flag = 0;
         if (buffer[44] == 4) {
             sfc_terrain_type_flag = 1;
         }

         int sounding_type_flag = 0;
         if (instr_type_buffer[buffer_index] == 96 ||
             instr_type_buffer[buffer_index] == 31) {
             sounding_type_flag = 1;
         }

         // 11: SUAN data flag
          if (surface_point_flag == 0 &&
              sfc_terrain_type_flag == 0 &&
              sounding_type_flag == 0) {
              // Example: an inland station (terrain 1) with instrument type 52 and a SUAN-250
              // value of 0 gets 0; the same station with SUAN-250 set to 1 gets 1. doNetworkCheck
              // filters on this derived value together with the GCOS column.
              suan_buffer[buffer_index] = 0;
          }
          else {
              suan_buffer[buffer_index] = 1;
          }

         // 12: vert extent flag
          vert_extent_buffer[buffer_index] = buffer[48];

         // 13: superadiabatic flag
         superad_buffer[buffer_index] = buffer[50];

         // 14: dewpoint check
         dewpoint_buffer[buffer_index] = buffer[67];

         // 15: climate limit
         climate_limit_buffer[buffer_index] = buffer[183];

         // 16: supersaturation flag
         if (buffer[184] != -32768) {
             // Keeps only 0 and 1; any other non-missing value is stored as missing, so
             // doSupersaturatedCheck sees 0, 1 or -32768. When the source is missing the slot
             // keeps its reset value, which is also -32768.
             short supersat = buffer[184];
             if (supersat != 0 && supersat != 1) {
                 supersat = -32768;
             }
             supersat_buffer[buffer_index] = supersat;
         }

         // 17: moisture screening flag
         moisture_screen_buffer[buffer_index] = buffer[69];

         // 18: tier II adjustment flag
         tier2_adj_buffer[buffer_index] = buffer[70];

         // 19: super base level flag
         sbl_buffer[buffer_index] = buffer[57];

         // 20: UTLS check
         utls_buffer[buffer_index] = buffer[65];

         // 21: NCEP QC code
         ncep_qc_buffer[buffer_index] = buffer[188];

         // 22: NCEP radiation correction code
         ncep_radcor_buffer[buffer_index] = buffer[11];

         // 23: field radiation correction code
         if (buffer[2747] == 0) {
            // Collapses the raw field radiation code into four classes: 0 stays 0; 1, 2, 4 and 6
            // become 1; 3, 5 and 7 become 2; anything else, including 8 to 15 and the missing
            // marker, becomes 3. By the labels in buildParameterTable, class 1 gathers
            // solar-and-infrared corrections and class 2 solar-only ones. doRadcorCheck filters on
            // these classes, not on the raw code.
            field_radcor_buffer[buffer_index] = 0;
         }
         else if (buffer[2747] == 1 || buffer[2747] == 2 ||
                  buffer[2747] == 4 || buffer[2747] == 6) {
            field_radcor_buffer[buffer_index] = 1;
         }
         else if (buffer[2747] == 3 || buffer[2747] == 5 ||
                  buffer[2747] == 7) {
            field_radcor_buffer[buffer_index] = 2;
         }
         else {
            field_radcor_buffer[buffer_index] = 3;
         }

         // 24: sonde type (1 for instrument types 96 and 31, else 0)
         sonde_type_buffer[buffer_index] = 0;
         // The same rule as getSondeType: instrument types 96 and 31 are sonde type 1, all others
         // 0. A data record therefore writes 0 or 1 here, and only unfilled slots hold the missing
         // marker.
         if (instr_type_buffer[buffer_index] == 96 ||
             instr_type_buffer[buffer_index] == 31) {
             sonde_type_buffer[buffer_index] = 1;
         }

         // 25: total precipitable water bin
         tpw_flag_buffer[buffer_index] = -32768;
         // Index 162 holds total precipitable water in hundredths (the parameter table divides by
         // 100 and labels it mm). For example 2350 is 23.50 and falls in bin 1, and 6100 is 61.00
         // and falls in bin 4. A negative non-missing value matches no bin and stays -32768. No
         // value reaches bin 5, so in doTPWCheck settings[5] decides only the missing records.
         if (buffer[162] != -32768) {

            // get total precipitable water
            float tpw = buffer[162] / 100.0f;

            // bin 0 percwat 0.00 to 14.99
            if (tpw >= 0.00f && tpw < 15.00f) {
               tpw_flag_buffer[buffer_index] = 0;
            } 

            // bin 1 percwat 15.00 to 29.99
            else if (tpw >= 15.00f && tpw < 30.00f) {
               tpw_flag_buffer[buffer_index] = 1;
            }

            // bin 2 percwat 30.00 to 44.99
            else if (tpw >= 30.00f && tpw < 45.00f) {
               tpw_flag_buffer[buffer_index] = 2;
            }

            // bin 3 percwat 45.00 to 59.99
            else if (tpw >= 45.00f && tpw < 60.00f) {
               tpw_flag_buffer[buffer_index] = 3;
            }

            // bin 4 percwat 60.00 or greater 
            else if (tpw >= 60.0f) {
               tpw_flag_buffer[buffer_index] = 4;
            }
         }

         // 26: inversion code
         inversion_buffer[buffer_index] = buffer[51];

         // limit inversion code to max of 1
         if (inversion_buffer[buffer_index] > 1) {
            // Codes 2 and 3, labelled in the parameter table as a deeper inversion and multiple
            // inversions, fold into 1, so the inversion filter separates only none (0), present
            // (1) and missing.
            inversion_buffer[buffer_index] = 1;
         }

         // 27:  surface inversion flag
         surf_inv_buffer[buffer_index] = buffer[66];

         // values above 1 become 0
         if (surf_inv_buffer[buffer_index] > 1) {
            // Code 2, labelled inversion aloft only in the parameter table, is counted as no
            // surface inversion, leaving 0, 1 and missing for doSurfaceInversionCheck.
            surf_inv_buffer[buffer_index] = 0;
         }

         // 28: depth of inversion
         if (buffer[55] != -32768) {
             // Index 55 is in tenths of a kilometre: 18 becomes 1.8, which doInversionDepthCheck
             // places in its middle band (above 1.5 and up to 2.5). A missing source leaves the
             // reset value -32768.
             inv_depth_buffer[buffer_index] = buffer[55]/10.0f;
         }

         // 29: tropopause pressure level
         if (buffer[2729] != -32768) {
             // Uses the first of the five calculated tropopause pressures (indices 2729 to 2733 in
             // the parameter table), in tenths of a millibar: 2125 becomes 212.5.
             // doTropopauseCheck compares this value with the panel limits.
             tropo_pressure_buffer[buffer_index] = buffer[2729]/10.0f;
         }

         // 30: sounding id
         sonde_id_buffer[buffer_index] = getSondeID();
         // Adds the ID only if an equal string is not already listed; getSondeID returns six
         // characters, so IDs compare on exactly six chars.
         if (sonde_ids_in_file.contains(sonde_id_buffer[buffer_index])
              == false) {
            sonde_ids_in_file.add(sonde_id_buffer[buffer_index]);
         }

         // 31: base of drift section flag
         float[] drift = getDriftPositions();
         // drift[0] holds the merged level count, at most 118, and the loop compares each level's
         // latitude and longitude with those of the first level. Any difference gives flag 0; none
         // gives flag 1, which covers a sounding with zero or one level and one whose drift
         // positions are all missing, since missing markers compare like ordinary values.
         int num_drift_values = (int)drift[0];
         boolean has_varied_drift = false;
         float last_drift_lat = drift[5];
         float last_drift_lon = drift[123];
         for (int loop=1; loop<num_drift_values; loop++) {
            if (drift[5+loop] != last_drift_lat ||
                drift[123+loop] != last_drift_lon) {
               has_varied_drift = true;
            }
         }
         drift_flag_buffer[buffer_index] = 0;
         if (has_varied_drift == false) {
            drift_flag_buffer[buffer_index] = 1;
         }

         // 32: drift data
         for (int loop=0; loop<359; loop++) {
            // Copies the whole 359-value drift array, summary values included, into this record's
            // slot for the drift file.
            drift_buffer[buffer_index][loop] = drift[loop];
         }
 
         // increment the buffer counter
         this.buffer_index++;
      }

      // if needed, write buffer to output files

      if (buffer_index >= 100) {
         // The flush happens after the 100th slot. Every buffer is then reset to fill, so slots
         // that are not written again read as missing, and as not collocated (0).
         writeExtractedData();
         Arrays.fill(contains_data_buffer,(short)0);
         Arrays.fill(date_buffer,-32768);
         Arrays.fill(time_buffer,-32768);
         Arrays.fill(lat_buffer,-32768.0f);
         Arrays.fill(lon_buffer,-32768.0f);
         Arrays.fill(instr_type_buffer,(short)-32768);
         Arrays.fill(time_flag_buffer,(short)-32768);
         Arrays.fill(terrain_buffer,(short)-32768);
         Arrays.fill(daynight_buffer,(short)-32768);
         Arrays.fill(suan_buffer,(short)-32768);
         Arrays.fill(gcos_buffer,(short)-32768);
         Arrays.fill(cloud_amount_buffer,(short)-32768);
         Arrays.fill(vert_extent_buffer,(short)-32768);
         Arrays.fill(superad_buffer,(short)-32768);
         Arrays.fill(dewpoint_buffer,(short)-32768);
         Arrays.fill(climate_limit_buffer,(short)-32768);
         Arrays.fill(supersat_buffer,(short)-32768);
         Arrays.fill(moisture_screen_buffer,(short)-32768);
         Arrays.fill(tier2_adj_buffer,(short)-32768);
         Arrays.fill(sbl_buffer,(short)-32768);
         Arrays.fill(utls_buffer,(short)-32768);
         Arrays.fill(ncep_qc_buffer,(short)-32768);
         Arrays.fill(ncep_radcor_buffer,(short)-32768);
         Arrays.fill(field_radcor_buffer,(short)-32768);
         Arrays.fill(sonde_type_buffer,(short)-32768);
         Arrays.fill(tpw_flag_buffer,(short)-32768);
         Arrays.fill(inversion_buffer,(short)-32768);
         Arrays.fill(surf_inv_buffer,(short)-32768);
         Arrays.fill(inv_depth_buffer,-32768.0f);
         Arrays.fill(tropo_pressure_buffer,-32768.0f);
         Arrays.fill(drift_flag_buffer,(short)-32768);
         for (int loop=0; loop<100; loop++) {
            // IDs are reset to six spaces, so an empty slot keeps the id file's fixed width.
            sonde_id_buffer[loop] = "      ";
            for (int loop2=0; loop2<359; loop2++) {
               drift_buffer[loop][loop2] = -32768.0f;
            }
         }
      }
   }




  // PRIVATE METHODS
  private void writeExtractedData() {

    // Appends the first buffer_index slots of each column buffer to its temp file in big-endian
    // DataOutputStream form, so after all flushes each file holds one fixed-width value per record
    // in record order: 2 bytes for short columns, 4 for ints and floats, 12 for the six-char ID
    // and 1436 for drift. The readers find record n purely by that width. On success buffer_index
    // returns to 0; an IOException is printed and leaves it unchanged.
    try {
       //write data to files
       ByteArrayOutputStream map3 = new ByteArrayOutputStream();
       // Each column is staged in a ByteArrayOutputStream so the file receives one write call per
       // flush instead of one per value.
       DataOutputStream dos_map3 = new DataOutputStream(map3);

       for (int i = 0; i < buffer_index; i++) { dos_map3.writeShort(contains_data_buffer[i]);  }

       byte[] osr = map3.toByteArray();
       contains_data_file.write(osr);

     ByteArrayOutputStream mapa = new ByteArrayOutputStream();
      DataOutputStream dos_mapa = new DataOutputStream(mapa);

      for (int j = 0; j < buffer_index; j++) {
        // Dates are written as 4-byte ints such as 20210704; a slot that was never filled holds
        // -32768.
        dos_mapa.writeInt(date_buffer[j]);
      }
     byte[] osb=mapa.toByteArray();
    date_file.write(osb);

      ByteArrayOutputStream mapc = new ByteArrayOutputStream();
      DataOutputStream dos_mapc = new DataOutputStream(mapc);

      for (int k = 0; k < buffer_index; k++) {
        dos_mapc.writeInt(time_buffer[k]);
      }
      byte[] osc = mapc.toByteArray();
      time_file.write(osc);

     ByteArrayOutputStream mapd = new ByteArrayOutputStream();
      DataOutputStream dos_mapd = new DataOutputStream(mapd);

      for (int l = 0; l < buffer_index; l++) {
        // Latitudes and longitudes are written as float degrees after the 1/128 scaling; the map
        // plotters receive these two file names.
        dos_mapd.writeFloat(lat_buffer[l]);
      }
      byte[] osd = mapd.toByteArray();
      lat_file.write(osd);

      ByteArrayOutputStream mape = new ByteArrayOutputStream();
      DataOutputStream dos_mape = new DataOutputStream(mape);

      for (int m = 0; m < buffer_index; m++) {
        dos_mape.writeFloat(lon_buffer[m]);
      }
      byte[] ose = mape.toByteArray();
      lon_file.write(ose);

      ByteArrayOutputStream mapf = new ByteArrayOutputStream();
      DataOutputStream dos_mapf = new DataOutputStream(mapf);

      for (int n = 0; n < buffer_index; n++) {
        // Instrument types are written as raw shorts; doInstrumentTypeCheck and
        // getSondeInstrumentTypes read them back, and the missing marker fails the bounds test in
        // the former.
        dos_mapf.writeShort(instr_type_buffer[n]);
      }
      byte[] osf = mapf.toByteArray();
      instr_type_file.write(osf);

      ByteArrayOutputStream mapg = new ByteArrayOutputStream();
      DataOutputStream dos_mapg = new DataOutputStream(mapg);

      for (int o = 0; o < buffer_index; o++) {
        dos_mapg.writeShort(time_flag_buffer[o]);
      }
      byte[] osg = mapg.toByteArray();
      time_flag_file.write(osg);

      ByteArrayOutputStream maph = new ByteArrayOutputStream();
      DataOutputStream dos_maph = new DataOutputStream(maph);

      for (int p = 0; p < buffer_index; p++) {
        dos_maph.writeShort(terrain_buffer[p]);
      }
      byte[] osh = maph.toByteArray();
      terrain_file.write(osh);

      ByteArrayOutputStream mapi = new ByteArrayOutputStream();
      DataOutputStream dos_mapi = new DataOutputStream(mapi);

      for (int q = 0; q < buffer_index; q++) {
        dos_mapi.writeShort(daynight_buffer[q]);
      }
      byte[] osi = mapi.toByteArray();
      daynight_file.write(osi);

      ByteArrayOutputStream mapj = new ByteArrayOutputStream();
      DataOutputStream dos_mapj = new DataOutputStream(mapj);

      for (int r = 0; r < buffer_index; r++) {
        // The SUAN and GCOS columns are both 2-byte shorts in the same record order, which lets
        // doNetworkCheck read the two files in lockstep.
        dos_mapj.writeShort(suan_buffer[r]);
      }
      byte[] osj = mapj.toByteArray();
      suan_file.write(osj);

      ByteArrayOutputStream mapk = new ByteArrayOutputStream();
      DataOutputStream dos_mapk = new DataOutputStream(mapk);

      for (int s = 0; s < buffer_index; s++) {
        dos_mapk.writeShort(gcos_buffer[s]);
      }
      byte[] osk = mapk.toByteArray();
      gcos_file.write(osk);

      ByteArrayOutputStream mapl = new ByteArrayOutputStream();
      DataOutputStream dos_mapl = new DataOutputStream(mapl);

      for (int t = 0; t < buffer_index; t++) {
        dos_mapl.writeShort(cloud_amount_buffer[t]);
      }
      byte[] osl = mapl.toByteArray();
      cloud_amount_file.write(osl);

      ByteArrayOutputStream mapm = new ByteArrayOutputStream();
      DataOutputStream dos_mapm = new DataOutputStream(mapm);

      for (int u = 0; u < buffer_index; u++) {
        dos_mapm.writeShort(vert_extent_buffer[u]);
      }
      byte[] osm = mapm.toByteArray();
      vert_extent_file.write(osm);

      ByteArrayOutputStream mapn = new ByteArrayOutputStream();
      DataOutputStream dos_mapn = new DataOutputStream(mapn);

      for (int v = 0; v < buffer_index; v++) {
        dos_mapn.writeShort(superad_buffer[v]);
      }
      byte[] osn = mapn.toByteArray();
      superad_file.write(osn);

      ByteArrayOutputStream mapo = new ByteArrayOutputStream();
      DataOutputStream dos_mapo = new DataOutputStream(mapo);

      for (int w = 0; w < buffer_index; w++) {
        dos_mapo.writeShort(dewpoint_buffer[w]);
      }
      byte[] oso = mapo.toByteArray();
      dewpoint_file.write(oso);

      ByteArrayOutputStream mapp = new ByteArrayOutputStream();
      DataOutputStream dos_mapp = new DataOutputStream(mapp);

      for (int x = 0; x < buffer_index; x++) {
        dos_mapp.writeShort(climate_limit_buffer[x]);
      }
      byte[] osp = mapp.toByteArray();
      climate_limit_file.write(osp);

      ByteArrayOutputStream mapq = new ByteArrayOutputStream();
      DataOutputStream dos_mapq = new DataOutputStream(mapq);

      for (int y = 0; y < buffer_index; y++) {
        dos_mapq.writeShort(supersat_buffer[y]);
      }
      byte[] osq = mapq.toByteArray();
      supersat_file.write(osq);

      ByteArrayOutputStream mapr = new ByteArrayOutputStream();
      DataOutputStream dos_mapr = new DataOutputStream(mapr);

      for (int z = 0; z < buffer_index; z++) {
       dos_mapr.writeShort(moisture_screen_buffer[z]);
      }
      byte[] osr2=mapr.toByteArray();
      moisture_screen_file.write(osr2);

      ByteArrayOutputStream maps = new ByteArrayOutputStream();
      DataOutputStream dos_maps = new DataOutputStream(maps);

      for (int aa = 0; aa < buffer_index; aa++) {
        dos_maps.writeShort(tier2_adj_buffer[aa]);
      }
      byte[] oss = maps.toByteArray();
      tier2_adj_file.write(oss);

      ByteArrayOutputStream mapt = new ByteArrayOutputStream();
      DataOutputStream dos_mapt = new DataOutputStream(mapt);

      for (int ab = 0; ab < buffer_index; ab++) {
        dos_mapt.writeShort(sbl_buffer[ab]);
      }
      byte[] ost = mapt.toByteArray();
      sbl_file.write(ost);

      ByteArrayOutputStream mapu = new ByteArrayOutputStream();
      DataOutputStream dos_mapu = new DataOutputStream(mapu);

      for (int ac = 0; ac < buffer_index; ac++) {
        dos_mapu.writeShort(utls_buffer[ac]);
      }
      byte[] osu = mapu.toByteArray();
      utls_file.write(osu);

      ByteArrayOutputStream mapv = new ByteArrayOutputStream();
      DataOutputStream dos_mapv = new DataOutputStream(mapv);

      for (int ad = 0; ad < buffer_index; ad++) {
        dos_mapv.writeShort(ncep_qc_buffer[ad]);
      }
      byte[] osv = mapv.toByteArray();
      ncep_qc_file.write(osv);

      ByteArrayOutputStream mapw = new ByteArrayOutputStream();
      DataOutputStream dos_mapw = new DataOutputStream(mapw);

      for (int ae = 0; ae < buffer_index; ae++) {
        dos_mapw.writeShort(ncep_radcor_buffer[ae]);
      }
      byte[] osw = mapw.toByteArray();
      ncep_radcor_file.write(osw);

      ByteArrayOutputStream mapx = new ByteArrayOutputStream();
      DataOutputStream dos_mapx = new DataOutputStream(mapx);

      for (int af = 0; af < buffer_index; af++) {
        // Field radiation values are the four classes from extractData, not raw codes;
        // doRadcorCheck reads this file in lockstep with the NCEP column.
        dos_mapx.writeShort(field_radcor_buffer[af]);
      }
      byte[] osx = mapx.toByteArray();
      field_radcor_file.write(osx);

      ByteArrayOutputStream mapy = new ByteArrayOutputStream();
      DataOutputStream dos_mapy = new DataOutputStream(mapy);

      for (int ag = 0; ag < buffer_index; ag++) {
        dos_mapy.writeShort(sonde_type_buffer[ag]);
      }
      byte[] osy = mapy.toByteArray();
      sonde_type_file.write(osy);

      ByteArrayOutputStream mapz = new ByteArrayOutputStream();
      DataOutputStream dos_mapz = new DataOutputStream(mapz);

      for (int ah = 0; ah < buffer_index; ah++) {
        dos_mapz.writeShort(tpw_flag_buffer[ah]);
      }
      byte[] osz = mapz.toByteArray();
      tpw_flag_file.write(osz);

      ByteArrayOutputStream mapaa = new ByteArrayOutputStream();
      DataOutputStream dos_mapaa = new DataOutputStream(mapaa);

      for (int ai = 0; ai < buffer_index; ai++) {
        dos_mapaa.writeShort(inversion_buffer[ai]);
      }
      byte[] osaa = mapaa.toByteArray();
      inversion_file.write(osaa);


      ByteArrayOutputStream mapbb = new ByteArrayOutputStream();
      DataOutputStream dos_mapbb = new DataOutputStream(mapbb);

      for (int aj = 0; aj < buffer_index; aj++) {
        dos_mapbb.writeShort(surf_inv_buffer[aj]);
      }
      byte[] osbb = mapbb.toByteArray();
      surf_inv_file.write(osbb);

      ByteArrayOutputStream mapcc = new ByteArrayOutputStream();
      DataOutputStream dos_mapcc = new DataOutputStream(mapcc);

      for (int ak = 0; ak < buffer_index; ak++) {
        // Inversion depth and tropopause pressure are the two float columns among the filters, so
        // their readers take 4 bytes per record instead of 2.
        dos_mapcc.writeFloat(inv_depth_buffer[ak]);
      }
     byte[] oscc=mapcc.toByteArray();
    inv_depth_file.write(oscc);

      ByteArrayOutputStream mapee = new ByteArrayOutputStream();
      DataOutputStream dos_mapee = new DataOutputStream(mapee);

      for (int al = 0; al < buffer_index; al++) {
        dos_mapee.writeFloat(tropo_pressure_buffer[al]);
      }
     byte[] osee=mapee.toByteArray();
    tropo_pressure_file.write(osee);

      ByteArrayOutputStream mapff = new ByteArrayOutputStream();
      DataOutputStream dos_mapff = new DataOutputStream(mapff);

      for (int am = 0; am < buffer_index; am++) {
        // writeChars emits each char as two bytes with no length prefix, so readers must know the
        // length in advance; they assume six chars (12 bytes) per record, which holds because
        // getSondeID returns six chars and unfilled slots hold six spaces.
        dos_mapff.writeChars(sonde_id_buffer[am]);
      }
     byte[] osff=mapff.toByteArray();
     sonde_id_file.write(osff);

      ByteArrayOutputStream mapgg = new ByteArrayOutputStream();
      DataOutputStream dos_mapgg = new DataOutputStream(mapgg);

      for (int n = 0; n < buffer_index; n++) {
        dos_mapgg.writeShort(drift_flag_buffer[n]);
      }
      byte[] osgg = mapgg.toByteArray();
      drift_flag_file.write(osgg);

      ByteArrayOutputStream maphh = new ByteArrayOutputStream();
      DataOutputStream dos_maphh = new DataOutputStream(maphh);

      for (int ao = 0; ao < buffer_index; ao++) {
          // Record-major order: all 359 floats of one record, then the next, so record n begins at
          // byte n × 1436.
          for (int j= 0; j < 359; j++) {
              dos_maphh.writeFloat(drift_buffer[ao][j]);
        }
      }
      byte[] oshh = maphh.toByteArray();
      drift_file.write(oshh);

     // Reset only after every column was written, so the next extractData call starts filling at
     // slot 0.
     buffer_index = 0;
   }
   catch (IOException ioe) {ioe.printStackTrace(); }
  }



 /**
  * Ends an extraction: flushes the buffered records, releases the column buffers and closes the
  * output streams. It must follow the last extractData call and precede any filter, count or plot
  * that reads the temp files, because records still held in the buffers are not in the files until
  * this flush. Afterwards extractData cannot run again until prepareForDataExtraction allocates
  * new buffers.
  */
 public void finishDataExtraction() {

  buffer_index = buffer_index + 1;
  writeExtractedData();
  // The file name fields are kept while the buffers go, so the check methods, counters and
  // plotters can still open the files afterwards.
  contains_data_buffer = null;
  date_buffer = null;
  time_buffer = null;
  lat_buffer = null;
  lon_buffer = null;
  instr_type_buffer = null;
  time_flag_buffer = null;
  terrain_buffer = null;
  daynight_buffer = null;
  suan_buffer = null;
  gcos_buffer = null;
  cloud_amount_buffer = null;
  vert_extent_buffer = null;
  superad_buffer = null;
  dewpoint_buffer = null;
  climate_limit_buffer = null;
  supersat_buffer = null;
  moisture_screen_buffer = null;
  tier2_adj_buffer = null;
  sbl_buffer = null;
  utls_buffer = null;
  ncep_qc_buffer = null;
  ncep_radcor_buffer = null;
  field_radcor_buffer = null;
  sonde_type_buffer = null;
  tpw_flag_buffer = null;
  inversion_buffer = null;
  surf_inv_buffer = null;
  inv_depth_buffer = null;
  tropo_pressure_buffer = null;
  sonde_id_buffer = null;
  drift_flag_buffer = null;
  drift_buffer = null;


  //close files

  try {

    // Closing releases each handle; the check methods open fresh input streams on the same names
    // later. An IOException from one close skips the closes after it and is only printed.
    contains_data_file.close();

   date_file.close();
   time_file.close();
   lat_file.close();
   lon_file.close();
   instr_type_file.close();
   time_flag_file.close();
   terrain_file.close();
   daynight_file.close();
   suan_file.close();
   gcos_file.close();
   cloud_amount_file.close();
   vert_extent_file.close();
   superad_file.close();
   dewpoint_file.close();
   climate_limit_file.close();
   supersat_file.close();
   moisture_screen_file.close();
   tier2_adj_file.close();
   sbl_file.close();
   utls_file.close();
   ncep_qc_file.close();
   ncep_radcor_file.close();
   field_radcor_file.close();
   sonde_type_file.close();
   tpw_flag_file.close();
   inversion_file.close();
   surf_inv_file.close();
   inv_depth_file.close();
   tropo_pressure_file.close();
   sonde_id_file.close();
   drift_flag_file.close();
   drift_file.close();

   }
   catch (IOException ioe) {ioe.printStackTrace(); }

  // The per-extraction summaries are discarded as well, so a later writeExternal stores them as
  // null.
  sonde_ids_in_file = null;
  instrument_types_in_file = null;
  }



   /**
    * Builds the map layers for this group from the temp files. A location-style layer is
    * considered for the baseline group, or for another group when the panel shows location, and at
    * most one of plain location, sonde ID labels or instrument type is chosen, in that priority. A
    * drift layer is added separately when the panel shows drift, baseline or not.
    */
   public Vector createMapPlotters (DataGroupPanel panel) {
      // The panel must be a Sonde01GroupPanel; any other DataGroupPanel makes the cast throw
      // ClassCastException.
      Sonde01GroupPanel pnl = (Sonde01GroupPanel)panel;
      Vector plotters = new Vector();
      Vector colorProps = null;

      // Terrain coloring applies only to the baseline group and only when the panel asks for it.
      // The three arrays line up by position: code 2 Coast, 1 Land, 0 Island (Coast), 3 Island
      // (Inland), 4 Ship, 5 Dropsonde, each with the Color at the same position. Code 5 is the
      // terrain value extractData writes for instrument types 96 and 31.
      if ( is_baseline_group && pnl.getColorCodeLocation() ) {
//
//       create color code properties Vector
      int colorCodeNum[] = {2, 1, 0, 3, 4, 5};
      String labels[] = {"Coast", "Land", "Island (Coast)", "Island (Inland)", "Ship", "Dropsonde"};
      Color profileColors[] = { new Color(245, 117, 0), new Color(160, 80, 0), Color.blue, new Color(0, 180, 0), Color.red, Color.magenta };
      // The Vector holds the codes, labels and colors in this order; the plotters that receive
      // colorProps get it together with the terrain file name.
      colorProps = new Vector(3);
      colorProps.add(colorCodeNum);
      colorProps.add(labels);
      colorProps.add(profileColors);
      }

//    create location plotter

    if ( is_baseline_group || pnl.getShowLocation() ) {
      // Without color properties every location marker is drawn in black.
      Color color = Color.black;
      // Plain location wins over sonde IDs, which win over instrument types; if the panel selects
      // none of the three, no location-style layer is added, even for the baseline group.
      if ( pnl.getShowLocationOnly() ) {
        if ( colorProps != null ) {
	  PdispLocationPlotter loc_plotter = new PdispLocationPlotter(lat_filename, lon_filename, 
							terrain_filename, colorProps, "", number_of_records,
							is_baseline_group);
	  loc_plotter.setGroupNumber(group_number);
          plotters.add(loc_plotter);
        } else {
	  PdispLocationPlotter loc_plotter = new PdispLocationPlotter(lat_filename, lon_filename, color, "", 
							number_of_records, is_baseline_group );
	  loc_plotter.setGroupNumber(group_number);
          plotters.add(loc_plotter);
        }
      } else if ( pnl.getShowSondeID() ) {
        if ( colorProps != null ) {
	  SondeIDPlotter idPlot	= new SondeIDPlotter(lat_filename, lon_filename, sonde_id_filename,
							terrain_filename, colorProps, number_of_records);
	  idPlot.setGroupNumber(group_number);
	  plotters.add(idPlot);
	} else {
	  SondeIDPlotter idPlot	= new SondeIDPlotter(lat_filename, lon_filename, sonde_id_filename,
							color, number_of_records);
	  idPlot.setGroupNumber(group_number);
	  plotters.add(idPlot);
	}
      } else if ( pnl.getShowInstrumentType() ) {
        if ( colorProps != null ) {
	  InstrumentTypePlotter idPlot	= new InstrumentTypePlotter(lat_filename, lon_filename, instr_type_filename,
							terrain_filename, colorProps, number_of_records);
	  idPlot.setGroupNumber(group_number);
	  plotters.add(idPlot);
	} else {
	  InstrumentTypePlotter idPlot	= new InstrumentTypePlotter(lat_filename, lon_filename, instr_type_filename,
							color, number_of_records);
	  idPlot.setGroupNumber(group_number);
	  plotters.add(idPlot);
	}
      }

    }




//    create drift plotter
    if ( pnl.getShowSondeDrift() ) {
      // The drift plotter reads the drift file alongside latitude and longitude; it gets no color
      // properties and no group number.
      SondeDriftPlotter drift_plotter = new SondeDriftPlotter(lat_filename, lon_filename, drift_filename,
								number_of_records);
      plotters.add(drift_plotter);
    }

    return plotters;
  }



  /**
   * Adds graph overlays built from the group currently in buffer, not from the temp files, so the
   * result reflects the last group loaded by addDataBuffer or extractData. Wind barbs come from
   * the packed drift array and the surface marker from surface pressure and terrain.
   */
  public Vector createGraphPlotters (DataGroupPanel panel) {
    Sonde01GroupPanel pnl = (Sonde01GroupPanel)panel;
    Vector plotters = new Vector();

    if ( pnl.getShowWindBarbs() ) {
      // getDriftBuffer packs up to 118 merged levels starting at slot 56, pressures in tenths, so
      // 8505 becomes 850.5 here. Entries past the merged level count keep the fill -32768, which
      // becomes -3276.8 as a pressure.
      short[] bufr = getDriftBuffer();
      float[] pressure = new float[118];
      short[] type = new short[118];
      short[] direction = new short[118];
      short[] speed = new short[118];
      for ( int i = 0; i < 118; i++) {
        pressure[i] = (float)bufr[i+56]/10.f;
        type[i] = bufr[i+646];
        direction[i] = bufr[i+764];
	speed[i] = bufr[i+882];
      }
      plotters.add( new WindBarbPlotter(pressure, type, direction, speed) );
    }

    if ( pnl.getShowSurface() ) {
      String group_desc = this.getGroupDescription();
      // Index 153 is the surface pressure in whole millibars, the value getSurfacePressure
      // returns. Zero or negative values, the missing marker included, are replaced by -32768.
      float p_value = (float)buffer[153]/1f;

      if ( p_value <= 0 ) {
	p_value = -32768.0f;
      }

//      convert to pressure level
      new PressureLevels();
      PressureLevels.getPressureLevel(p_value);
      if ( this.usesNewPressureLevels() ) {
	PressureLevels.getNewAtovsTempPressureLevel(p_value);
      }

      // The plotted value stays -32768; only the pressure and level type vary between groups.
      float value = -32768.0f;
      int level_type = -32768;

//      indicates surface pressure 
      short stype = buffer[44];

      // Maps terrain index 44 to a level type: codes 0 and 2 (Island Coast and Mainland Coast in
      // the parameter table) give 2, codes 1 and 3 (the inland codes) give 1, code 4 (Ship) gives
      // 0, and anything else leaves -32768.
      if (stype == 0 ) {
	level_type = 2;
      } else if (stype == 1 ) {
	level_type = 1;
      } else if (stype == 2 ) {
	level_type = 2;
      } else if (stype == 3 ) {
	level_type = 1;
      } else if (stype == 4 ) {
	level_type = 0;
      }

      plotters.add( new ProfileSurfacePlotter(group_desc, p_value, value, level_type) );
    }

    return plotters;
  }


    /**
     * Makes every record visible and every check set all-true without consulting the panel.
     * Availability is the exception for the baseline group: it rebuilds that set from the
     * contains-data file with everything enabled, which still hides missing records and, since
     * baseline groups hide ZERO records, empty groups.
     */
    @Override
    public void turnAllCollocationsOn() {

        // display_record is null until prepareForDataExtraction or readExternal sets it, and the
        // method then does nothing.
        if (display_record != null) {
            display_record.clear();
            // clear followed by flip(0, n) sets exactly bits 0 to n-1; with number_of_records 3
            // the set becomes {0, 1, 2}. The same idiom builds each all-true set below.
            display_record.flip(0, number_of_records);

            if (is_baseline_group == true) {
                doAvailabilityCheck(null);
            } else {
                // A non-baseline group gets every availability bit set, so after this call its
                // empty-group records are displayed too.
                availability_bit_set = new BitSet(number_of_records);
                availability_bit_set.clear();
                availability_bit_set.flip(0, number_of_records);
            }

            // Each check set is replaced by a fresh all-true set rather than left null, so a later
            // decideWhichToDisplay call rebuilds only the check named by its source code and
            // reuses these for the rest.
            sonde_type_bit_set = new BitSet(number_of_records);
            sonde_type_bit_set.clear();
            sonde_type_bit_set.flip(0, number_of_records);

            terrain_bit_set = new BitSet(number_of_records);
            terrain_bit_set.clear();
            terrain_bit_set.flip(0, number_of_records);

            time_flag_bit_set = new BitSet(number_of_records);
            time_flag_bit_set.clear();
            time_flag_bit_set.flip(0, number_of_records);

            daynight_bit_set = new BitSet(number_of_records);
            daynight_bit_set.clear();
            daynight_bit_set.flip(0, number_of_records);

            drift_flag_bit_set = new BitSet(number_of_records);
            drift_flag_bit_set.clear();
            drift_flag_bit_set.flip(0, number_of_records);

            cloud_amount_bit_set = new BitSet(number_of_records);
            cloud_amount_bit_set.clear();
            cloud_amount_bit_set.flip(0, number_of_records);

            ncep_qc_bit_set = new BitSet(number_of_records);
            ncep_qc_bit_set.clear();
            ncep_qc_bit_set.flip(0, number_of_records);

            climate_limit_bit_set = new BitSet(number_of_records);
            climate_limit_bit_set.clear();
            climate_limit_bit_set.flip(0, number_of_records);

            radcor_bit_set = new BitSet(number_of_records);
            radcor_bit_set.clear();
            radcor_bit_set.flip(0, number_of_records);

            vert_extent_bit_set = new BitSet(number_of_records);
            vert_extent_bit_set.clear();
            vert_extent_bit_set.flip(0, number_of_records);

            superad_bit_set = new BitSet(number_of_records);
            superad_bit_set.clear();
            superad_bit_set.flip(0, number_of_records);

            supersat_bit_set = new BitSet(number_of_records);
            supersat_bit_set.clear();
            supersat_bit_set.flip(0, number_of_records);

            dewpoint_bit_set = new BitSet(number_of_records);
            dewpoint_bit_set.clear();
            dewpoint_bit_set.flip(0, number_of_records);

            inversion_bit_set = new BitSet(number_of_records);
            inversion_bit_set.clear();
            inversion_bit_set.flip(0, number_of_records);

            inv_depth_bit_set = new BitSet(number_of_records);
            inv_depth_bit_set.clear();
            inv_depth_bit_set.flip(0, number_of_records);

            surf_inv_bit_set = new BitSet(number_of_records);
            surf_inv_bit_set.clear();
            surf_inv_bit_set.flip(0, number_of_records);

            moisture_screen_bit_set = new BitSet(number_of_records);
            moisture_screen_bit_set.clear();
            moisture_screen_bit_set.flip(0, number_of_records);

            tier2_adj_bit_set = new BitSet(number_of_records);
            tier2_adj_bit_set.clear();
            tier2_adj_bit_set.flip(0, number_of_records);

            sbl_bit_set = new BitSet(number_of_records);
            sbl_bit_set.clear();
            sbl_bit_set.flip(0, number_of_records);

            tropopause_bit_set = new BitSet(number_of_records);
            tropopause_bit_set.clear();
            tropopause_bit_set.flip(0, number_of_records);

            utls_bit_set = new BitSet(number_of_records);
            utls_bit_set.clear();
            utls_bit_set.flip(0, number_of_records);

            tpw_bit_set = new BitSet(number_of_records);
            tpw_bit_set.clear();
            tpw_bit_set.flip(0, number_of_records);

            network_bit_set = new BitSet(number_of_records);
            network_bit_set.clear();
            network_bit_set.flip(0, number_of_records);

            sonde_id_bit_set = new BitSet(number_of_records);
            sonde_id_bit_set.clear();
            sonde_id_bit_set.flip(0, number_of_records);

            instrument_type_bit_set = new BitSet(number_of_records);
            instrument_type_bit_set.clear();
            instrument_type_bit_set.flip(0, number_of_records);
        }
    }


    /**
     * source_code names the check whose panel settings changed, using the public constants (ALL 0,
     * AVAILABILITY 1 up to INSTRUMENT_TYPE 26). The matching BitSet is dropped and rebuilt from
     * its temp file while the others are reused, and any set still null, as on the first call, is
     * rebuilt too. The result is the AND of all 26 sets, so a record is shown only if it passes
     * every check. The returned BitSet is the display_record field itself.
     */
    @Override
    public BitSet decideWhichToDisplay(int source_code, DataGroupPanel data_panel) {
        // The cast throws ClassCastException for any panel that is not a Sonde01GroupPanel.
        Sonde01GroupPanel sonde_panel = (Sonde01GroupPanel) data_panel;
        // invalidate the check(s) named by source_code; 0 invalidates all of them
        switch (source_code) {
            // ALL invalidates every cached set, forcing all 26 checks to reread their files with
            // the current panel settings.
            case 0:
                availability_bit_set = null;
                sonde_type_bit_set = null;
                terrain_bit_set = null;
                time_flag_bit_set = null;
                daynight_bit_set = null;
                drift_flag_bit_set = null;
                cloud_amount_bit_set = null;
                ncep_qc_bit_set = null;
                climate_limit_bit_set = null;
                radcor_bit_set = null;
                vert_extent_bit_set = null;
                superad_bit_set = null;
                supersat_bit_set = null;
                dewpoint_bit_set = null;
                inversion_bit_set = null;
                inv_depth_bit_set = null;
                surf_inv_bit_set = null;
                moisture_screen_bit_set = null;
                tier2_adj_bit_set = null;
                sbl_bit_set = null;
                tropopause_bit_set = null;
                utls_bit_set = null;
                tpw_bit_set = null;
                network_bit_set = null;
                sonde_id_bit_set = null;
                instrument_type_bit_set = null;
                break;

            case 1:
                availability_bit_set = null;
                break;
            case 2:
                sonde_type_bit_set = null;
                break;
            case 3:
                terrain_bit_set = null;
                break;
            case 4:
                time_flag_bit_set = null;
                break;
            case 5:
                daynight_bit_set = null;
                break;
            case 6:
                drift_flag_bit_set = null;
                break;
            case 7:
                cloud_amount_bit_set = null;
                break;
            case 8:
                ncep_qc_bit_set = null;
                break;
            case 9:
                climate_limit_bit_set = null;
                break;
            case 10:
                radcor_bit_set = null;
                break;
            case 11:
                vert_extent_bit_set = null;
                break;
            case 12:
                superad_bit_set = null;
                break;
            case 13:
                supersat_bit_set = null;
                break;
            case 14:
                dewpoint_bit_set = null;
                break;
            case 15:
                inversion_bit_set = null;
                break;
            case 16:
                inv_depth_bit_set = null;
                break;
            case 17:
                surf_inv_bit_set = null;
                break;
            // The WATER constant (18) selects the moisture screen check, whose settings come from
            // getWaterSettings.
            case 18:
                moisture_screen_bit_set = null;
                break;
            case 19:
                tier2_adj_bit_set = null;
                break;
            case 20:
                sbl_bit_set = null;
                break;
            case 21:
                tropopause_bit_set = null;
                break;
            case 22:
                utls_bit_set = null;
                break;
            case 23:
                tpw_bit_set = null;
                break;
            case 24:
                network_bit_set = null;
                break;
            case 25:
                sonde_id_bit_set = null;
                break;
            case 26:
                instrument_type_bit_set = null;
                break;

            // Any other code invalidates nothing; the result is then rebuilt from the cached sets
            // plus any that are still null.
            default: {
                break;
            }
        }

        // The order of these rebuilds does not matter: each do*Check creates a fresh set, writes
        // only that set and reads only its own files.
        if (availability_bit_set == null) {
            doAvailabilityCheck(sonde_panel);
        }
        if (sonde_type_bit_set == null) {
            doSondeTypeCheck(sonde_panel);
        }
        if (terrain_bit_set == null) {
            doTerrainCheck(sonde_panel);
        }
        if (time_flag_bit_set == null) {
            doTimeFlagCheck(sonde_panel);
        }
        if (daynight_bit_set == null) {
            doDayNightCheck(sonde_panel);
        }
        if (drift_flag_bit_set == null) {
            doDriftFlagCheck(sonde_panel);
        }
        if (cloud_amount_bit_set == null) {
            doCloudAmountCheck(sonde_panel);
        }
        if (ncep_qc_bit_set == null) {
            doNcepQCCheck(sonde_panel);
        }
        if (climate_limit_bit_set == null) {
            doClimateLimitCheck(sonde_panel);
        }
        if (radcor_bit_set == null) {
            doRadcorCheck(sonde_panel);
        }
        if (vert_extent_bit_set == null) {
            doVerticalExtentCheck(sonde_panel);
        }
        if (superad_bit_set == null) {
            doSuperadiabaticCheck(sonde_panel);
        }
        if (supersat_bit_set == null) {
            doSupersaturatedCheck(sonde_panel);
        }
        if (dewpoint_bit_set == null) {
            doDewpointCheck(sonde_panel);
        }
        if (inversion_bit_set == null) {
            doInversionCheck(sonde_panel);
        }
        if (inv_depth_bit_set == null) {
            doInversionDepthCheck(sonde_panel);
        }
        if (surf_inv_bit_set == null) {
            doSurfaceInversionCheck(sonde_panel);
        }
        if (moisture_screen_bit_set == null) {
            doMoistureScreenCheck(sonde_panel);
        }
        if (tier2_adj_bit_set == null) {
            doTier2AdjCheck(sonde_panel);
        }
        if (sbl_bit_set == null) {
            doSBLCheck(sonde_panel);
        }
        if (tropopause_bit_set == null) {
            doTropopauseCheck(sonde_panel);
        }
        if (utls_bit_set == null) {
            doUTLSCheck(sonde_panel);
        }
        if (tpw_bit_set == null) {
            doTPWCheck(sonde_panel);
        }
        if (network_bit_set == null) {
            doNetworkCheck(sonde_panel);
        }
        if (sonde_id_bit_set == null) {
            doSondeIDCheck(sonde_panel);
        }
        if (instrument_type_bit_set == null) {
            doInstrumentTypeCheck(sonde_panel);
        }

        // Starts from all records and narrows with each AND. A check whose file read failed keeps
        // only the bits set before the failure, so the records after that point are hidden.
        display_record.clear();
        display_record.flip(0, number_of_records);
        display_record.and(availability_bit_set);
        display_record.and(sonde_type_bit_set);
        display_record.and(terrain_bit_set);
        display_record.and(time_flag_bit_set);
        display_record.and(daynight_bit_set);
        display_record.and(drift_flag_bit_set);
        display_record.and(cloud_amount_bit_set);
        display_record.and(ncep_qc_bit_set);
        display_record.and(climate_limit_bit_set);
        display_record.and(radcor_bit_set);
        display_record.and(vert_extent_bit_set);
        display_record.and(superad_bit_set);
        display_record.and(supersat_bit_set);
        display_record.and(dewpoint_bit_set);
        display_record.and(inversion_bit_set);
        display_record.and(inv_depth_bit_set);
        display_record.and(surf_inv_bit_set);
        display_record.and(moisture_screen_bit_set);
        display_record.and(tier2_adj_bit_set);
        display_record.and(sbl_bit_set);
        display_record.and(tropopause_bit_set);
        display_record.and(utls_bit_set);
        display_record.and(tpw_bit_set);
        display_record.and(network_bit_set);
        display_record.and(sonde_id_bit_set);
        display_record.and(instrument_type_bit_set);

        return display_record;
    }


    /**
     * Builds availability_bit_set from the contains-data file. Missing entries never pass, a 1
     * passes when ONE is on and a 0 passes when ZERO is on. When both settings end up true the
     * file is skipped and every bit is set, which also admits missing entries.
     */
    private void doAvailabilityCheck(Sonde01GroupPanel panel) {

        // settings[0] = "ONE", display records with value 1
        // settings[1] = "ZERO", display records with value 0

        boolean[] settings = new boolean[2];
        if (panel != null) {
            settings = panel.getAvailabilitySettings();
        } else {        // just display everything that's available
            // The no-panel case comes from turnAllCollocationsOn. With both settings true a
            // non-baseline group would skip the file, but the baseline group still reads it
            // because ZERO is forced off below.
            Arrays.fill(settings, true);
        }

        availability_bit_set = new BitSet(number_of_records);
        boolean one = settings[0];
        boolean zero = settings[1];

        // baseline groups never display ZERO records
        if (is_baseline_group == true) {
            zero = false;
        }

        if (one == true && zero == true) {
            availability_bit_set.clear();
            availability_bit_set.flip(0, number_of_records);
        } else {
            try {
                DataInputStream in = new DataInputStream(new FileInputStream(contains_data_filename));

                // Reads in blocks of 100 shorts, shortening the last block to what remains: 250
                // records are read as 100, 100 and 50. readFully throws EOFException if the file
                // holds fewer than 2 × number_of_records bytes; the catch prints it and the unread
                // records keep clear bits.
                int block_size = 100;

                int count = 0;
                while (count < number_of_records) {
                    if (count + block_size > number_of_records) {
                        block_size = number_of_records - count;
                    }

                    byte[] tmpbuf = new byte[block_size * 2];
                    // readFully blocks until the whole block is read or throws, whereas a plain
                    // read may return fewer bytes and would shift every record after it.
                    in.readFully(tmpbuf);
                    // Decoding from an in-memory stream keeps the per-value readShort calls off
                    // the file.
                    DataInputStream buf_dis = new DataInputStream(new ByteArrayInputStream(tmpbuf));

                    for (int i = 0; i < block_size; i++) {
                        short val = buf_dis.readShort();
                        boolean set = true;
                        if (val == Short.MIN_VALUE) // MISSING
                        {
                            set = false;
                        }
                        if ((val == 1) && (one == false)) // ONE
                        {
                            set = false;
                        }
                        if ((val == 0) && (zero == false)) // ZERO
                        {
                            set = false;
                        }
                        availability_bit_set.set(count, set);
                        count++;
                    }
                }
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Filters on the sonde type column: settings[0] and settings[1] govern types 0 and 1 and
     * settings[2] governs missing, which here means the unfilled slots of empty groups. A value
     * outside these three would pass whatever the settings.
     */
    private void doSondeTypeCheck(Sonde01GroupPanel panel) {

        // settings in this panel:
        // settings[0] = "ZERO" sonde type
        // settings[1] = "ONE" sonde type
        // settings[2] = "MISSING" sonde type

        boolean[] settings = panel.getSondeTypeSettings();
        sonde_type_bit_set = new BitSet(number_of_records);
        if (settings[0] == true && settings[1] == true && settings[2] == true) {
            sonde_type_bit_set.clear();
            sonde_type_bit_set.flip(0, number_of_records);
        } else {
            try {
                DataInputStream in = new DataInputStream(new FileInputStream(sonde_type_filename));

                int block_size = 100;

                int count = 0;
                while (count < number_of_records) {
                    if (count + block_size > number_of_records) {
                        block_size = number_of_records - count;
                    }

                    byte[] tmpbuf = new byte[block_size * 2];
                    in.readFully(tmpbuf);
                    DataInputStream buf_dis = new DataInputStream(new ByteArrayInputStream(tmpbuf));

                    for (int i = 0; i < block_size; i++) {
                        short val = buf_dis.readShort();
                        boolean set = true;
                        if (settings[0] == false && val == 0) {
                            set = false;
                        }
                        if (settings[1] == false && val == 1) {
                            set = false;
                        }
                        if (settings[2] == false && val == Short.MIN_VALUE) {
                            set = false;
                        }

                        // set(index, boolean) writes false as well as true, so each record's bit
                        // is decided by this pass alone.
                        sonde_type_bit_set.set(count, set);
                        count++;
                    }
                }
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Filters on the terrain column. Codes 0 to 4 are tested against settings[code], missing fails
     * once the file is read, and any other code, such as the 5 written for instrument types 96 and
     * 31, passes under every setting.
     */
    private void doTerrainCheck(Sonde01GroupPanel panel) {

        // settings[n] selects records with terrain code n (0 to 4)

        boolean[] settings = panel.getTerrainSettings();
        terrain_bit_set = new BitSet(number_of_records);
        if (settings[0] == true && settings[1] == true && settings[2] == true &&
                settings[3] == true && settings[4] == true) {
            terrain_bit_set.clear();
            terrain_bit_set.flip(0, number_of_records);
        } else {
            try {
                DataInputStream in = new DataInputStream(new FileInputStream(terrain_filename));

                int block_size = 100;   // the file is read in blocks
                int count = 0;

                while (count < number_of_records) {
                    if (count + block_size > number_of_records) {
                        block_size = number_of_records - count;
                    }

                    byte[] tmpbuf = new byte[block_size * 2];
                    in.readFully(tmpbuf);

                    DataInputStream buf_dis = new DataInputStream(new ByteArrayInputStream(tmpbuf));

                    for (int i = 0; i < block_size; i++) {
                        short val = buf_dis.readShort();
                        boolean set = true;
                        if (val == Short.MIN_VALUE)             // MISSING
                        {
                            set = false;
                        }
                        // The range test keeps settings from being indexed with a negative or
                        // out-of-range code.
                        if ((val >= 0) &&
                                (val <= 4) &&
                                (settings[val] == false)) {
                            set = false;
                        }
                        terrain_bit_set.set(count, set);
                        count++;
                    }
                }
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Filters on the time flag column. There is no setting for missing: a record whose time was
     * missing, or whose hour fell outside every window, passes whatever is selected.
     */
    private void doTimeFlagCheck(Sonde01GroupPanel panel) {
        boolean[] settings = panel.getSondeTimeSettings();

        // settings[0] to settings[3] select records with time flags 1 to 4

        time_flag_bit_set = new BitSet(number_of_records);
        if (settings[0] == true && settings[1] == true && settings[2] == true && settings[3] == true) {
            time_flag_bit_set.clear();
            time_flag_bit_set.flip(0, number_of_records);
        } else {
            try {
                DataInputStream in = new DataInputStream(new FileInputStream(time_flag_filename));

                int block_size = 100;   // the file is read in blocks
                int count = 0;

                while (count < number_of_records) {
                    if (count + block_size > number_of_records) {
                        block_size = number_of_records - count;
                    }

                    byte[] tmpbuf = new byte[block_size * 2];
                    in.readFully(tmpbuf);

                    DataInputStream buf_dis = new DataInputStream(new ByteArrayInputStream(tmpbuf));

                    for (int i = 0; i < block_size; i++) {
                        short val = buf_dis.readShort();
                        boolean set = true;
                        if ((settings[0] == false) && (val == 1)) {
                            set = false;
                        }
                        if ((settings[1] == false) && (val == 2)) {
                            set = false;
                        }
                        if ((settings[2] == false) && (val == 3)) {
                            set = false;
                        }
                        if ((settings[3] == false) && (val == 4)) {
                            set = false;
                        }
                        time_flag_bit_set.set(count, set);
                        count++;
                    }
                }
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * extractData writes only the missing marker to this column, and no test here matches it, so
     * every record passes regardless of the settings.
     */
    private void doDayNightCheck(Sonde01GroupPanel panel) {
        // settings[0] selects value 0
        // settings[1] selects value 2
        // settings[2] selects value 1

        boolean[] settings = panel.getDayNightSettings();

        daynight_bit_set = new BitSet(number_of_records);

        if (settings[0] == true && settings[1] == true && settings[2] == true) {
            daynight_bit_set.clear();
            daynight_bit_set.flip(0, number_of_records);
        } else {
            try {
                DataInputStream in = new DataInputStream(new FileInputStream(daynight_filename));

                int block_size = 100;   // the file is read in blocks
                int count = 0;

                while (count < number_of_records) {
                    if (count + block_size > number_of_records) {
                        block_size = number_of_records - count;
                    }

                    byte[] tmpbuf = new byte[block_size * 2];
                    in.readFully(tmpbuf);

                    DataInputStream buf_dis = new DataInputStream(new ByteArrayInputStream(tmpbuf));

                    for (int i = 0; i < block_size; i++) {
                        short val = buf_dis.readShort();

                        boolean set = true;
                        if (settings[0] == false && val == 0) {
                            set = false;
                        }

                        if (settings[1] == false && val == 2) {
                            set = false;
                        }

                        if (settings[2] == false && val == 1) {
                            set = false;
                        }

                        daynight_bit_set.set(count, set);
                        count++;
                    }
                }
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Filters on the drift flag column: 1 when every drift position equals the first, 0 otherwise.
     * Missing entries, from empty groups, pass under every setting.
     */
    private void doDriftFlagCheck(Sonde01GroupPanel panel) {
        // settings[0] = ZERO, records with drift flag 0
        // settings[1] = ONE, records with drift flag 1

        boolean[] settings = panel.getDriftFlagSettings();

        drift_flag_bit_set = new BitSet(number_of_records);

        if (settings[0] == true && settings[1] == true) {
            drift_flag_bit_set.clear();
            drift_flag_bit_set.flip(0, number_of_records);
        } else {
            try {
                DataInputStream in = new DataInputStream(new FileInputStream(drift_flag_filename));

                int block_size = 100;   // the file is read in blocks
                int count = 0;

                while (count < number_of_records) {
                    if (count + block_size > number_of_records) {
                        block_size = number_of_records - count;
                    }

                    byte[] tmpbuf = new byte[block_size * 2];
                    in.readFully(tmpbuf);

                    DataInputStream buf_dis = new DataInputStream(new ByteArrayInputStream(tmpbuf));

                    for (int i = 0; i < block_size; i++) {
                        short val = buf_dis.readShort();
                        boolean set = true;
                        if ((settings[0] == false) && (val == 0)) {
                            set = false;
                        }

                        if ((settings[1] == false) && (val == 1)) {
                            set = false;
                        }

                        drift_flag_bit_set.set(count, set);
                        count++;
                    }
                }
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }



	/* read the cloud amount file, use a BitSet to store which records should be
	accepted
	*/
	private void doCloudAmountCheck(Sonde01GroupPanel panel) {

		// Groups raw cloud amount codes into five categories before filtering: 0, 1 and 13 form
		// category 0; 2, 3, 4 and 11 category 1; 5 to 8 and 12 category 2; 9 and 10 category 3;
		// any other value category 4. Code 11 is therefore hidden when settings[1] is off, and
		// code 6 when settings[2] is off.
		boolean[] settings;
		settings = panel.getCloudAmountSettings();
		cloud_amount_bit_set = new BitSet(number_of_records);
		if (settings[0]==true && settings[1]==true && settings[2]==true &&
				settings[3]==true && settings[4]==true) {
                        cloud_amount_bit_set.clear();             // reset bits
                        cloud_amount_bit_set.flip(0,number_of_records);
	
		} else {
			try {
				int cat0=0;
				int cat1=1;	
				int cat2=2;
				int cat3=3;
				int cat4=4;
				boolean cat0flag=settings[0],cat1flag=settings[1],cat2flag=settings[2],
		            	    cat3flag=settings[3],cat4flag=settings[4],accept=true;
				short s;
				DataInputStream f = new DataInputStream(new FileInputStream(cloud_amount_filename));
				int count = 0;
				while (count < number_of_records) {
  				   int numberToRead = 100;      // read in batches of 100 records at a time
                                   if (count + 100 > number_of_records) {
                                       numberToRead = number_of_records - count;
                                   }
                                   byte buffer[] = new byte[numberToRead * 2];
                                   f.readFully(buffer);
                                   DataInputStream in = new DataInputStream(new ByteArrayInputStream(buffer));		
				   int loop2 = 0;
				   // Records are consumed two bytes at a time from the block; loop2 counts within
				   // the block and count across the whole file, so count is the record number.
				   while (loop2 < numberToRead) {
				   	accept=true;
           				s = in.readShort();
				
           				// Anything not matched by the four tests below, missing included, stays in
           				// category 4.
           				int category=cat4;
            				if (s==0 || s==1 || s==13) {
                                		category = cat0;
            				}
            				if (s==2 || s==3 || s==4 || s==11) {
                                		category = cat1;
            				}
            				if (s==5 || s==6 || s==7 || s==8 || s==12) {
                                		category = cat2;
            				}
            				if (s==9 || s==10) {
                                		category = cat3;
            				}
				
		    			// Missing is rejected whenever the file is read, independent of the
		    			// category-4 setting; it is shown only when all five settings are on and
		    			// the file is skipped.
		    			if (s==-32768) {
                                  		accept=false;
		    			}

		    			if (category==cat0 && cat0flag==false) {
                                  		accept=false;
		    			}
		    			if (category==cat1 && cat1flag==false) {
                                  		accept=false;
		    			}
		    			if (category==cat2 && cat2flag==false) {
                        	          	accept=false;
		    			}
		    			if (category==cat3 && cat3flag==false) {
                                	  	accept=false;
		    			}
		    			if (category==cat4 && cat4flag==false) {
                                  		accept=false;
		    			}
		    			cloud_amount_bit_set.set(count,accept);
		    			count++;
		    			loop2++;
				   }  // close loop2
				} // close count
				f.close();

			} // close try
			catch (IOException e) {
            			e.printStackTrace();
			}
		} // close else
	}



	/**
	 * Filters on the NCEP QC column copied from index 188: settings[0] for 0, settings[1] for 1
	 * and settings[2] for missing. Any other value passes.
	 */
	private void doNcepQCCheck(Sonde01GroupPanel panel) {

		boolean[] settings;
		settings = panel.getNcepQCSettings();
		ncep_qc_bit_set = new BitSet(number_of_records);
		if (settings[0]==true && settings[1]==true && settings[2]==true ) {
                        ncep_qc_bit_set.clear();             // reset bits
                        ncep_qc_bit_set.flip(0,number_of_records);
	
		} else {
			try {
				short s;

				DataInputStream f = new DataInputStream(new FileInputStream(ncep_qc_filename));
				int count = 0;
				while (count < number_of_records) {
  				   int numberToRead = 100;      // read in batches of 100 records at a time
                                   if (count + 100 > number_of_records) {
                                       numberToRead = number_of_records - count;
                                   }
                                   byte buffer[] = new byte[numberToRead * 2];
                                   f.readFully(buffer);
                                   DataInputStream in = new DataInputStream(new ByteArrayInputStream(buffer));		
				   int loop2 = 0;
				   while (loop2 < numberToRead) {
					s = in.readShort();
					boolean accept=true;
					if (settings[0]==false && s==0) { 
						accept=false; 
					}
					if (settings[1]==false && s==1) { 
						accept=false; 
					}
					if (settings[2]==false && s==-32768) { 
						accept=false; 
					}
		    			ncep_qc_bit_set.set(count,accept);
		    			count++;
		    			loop2++;
				   }  // close loop2
				} // close count
				f.close();

			} // close try
			catch (IOException e) {
            			e.printStackTrace();
			}
		} // close else
	}



	/**
	 * Filters on the climate limit column from index 183 with the same three-way pattern of 0, 1
	 * and missing; other values pass.
	 */
	private void doClimateLimitCheck(Sonde01GroupPanel panel) {

		boolean[] settings;
		settings = panel.getClimateSettings();
		climate_limit_bit_set = new BitSet(number_of_records);
		if (settings[0]==true && settings[1]==true && settings[2]==true) {
                        climate_limit_bit_set.clear();             // reset bits
                        climate_limit_bit_set.flip(0,number_of_records);
	
		} else {

			try {
				short s;

				DataInputStream f = new DataInputStream(new FileInputStream(climate_limit_filename));
				int count = 0;
				while (count < number_of_records) {
  				   int numberToRead = 100;      // read in batches of 100 records at a time
                                   if (count + 100 > number_of_records) {
                                       numberToRead = number_of_records - count;
                                   }
                                   byte buffer[] = new byte[numberToRead * 2];
                                   f.readFully(buffer);
                                   DataInputStream in = new DataInputStream(new ByteArrayInputStream(buffer));		
				   int loop2 = 0;
				   while (loop2 < numberToRead) {
					s = in.readShort();
					boolean accept=true;
					if (settings[0]==false && s==0) { 
						accept=false; 
					}
					if (settings[1]==false && s==1) { 
						accept=false; 
					}
					if (settings[2]==false && s==-32768) { 
						accept=false; 
					}
		    			climate_limit_bit_set.set(count,accept);
		    			count++;
		    			loop2++;
				   }  // close loop2
				} // close count
				f.close();

			} // close try
			catch (IOException e) {
            			e.printStackTrace();
			}
		} // close else
	}



	/**
 	This method has to deal with 2 sets of items: the NCEP and the Field
	radiation correction flags, read from two files side by side.
	*/
	private void doRadcorCheck(Sonde01GroupPanel panel) {

		// Combines two columns: a record is hidden if either its NCEP value or its field class is
		// switched off. NCEP uses 0, 1 and missing; the field column uses the classes 0 to 3
		// derived in extractData. Example: NCEP 1 with field class 2 is hidden if either
		// ncep_settings[1] or field_settings[2] is false.
		boolean[] ncep_settings,field_settings;
		ncep_settings = panel.getNcepRadcorSettings();
		field_settings = panel.getFieldRadcorSettings();
		radcor_bit_set = new BitSet(number_of_records);
		if (ncep_settings[0]==true && ncep_settings[1]==true && ncep_settings[2]==true &&
			field_settings[0]==true && field_settings[1]==true && field_settings[2]==true &&
			field_settings[3]==true) {
                        radcor_bit_set.clear();             // reset bits
                        radcor_bit_set.flip(0,number_of_records);
	
		} else {
			try {
				short ncep_short,field_short;
				// Both files hold one short per record in the same order, so reading equal-sized
				// blocks from each keeps the two values paired.
				DataInputStream f1 = new DataInputStream(new FileInputStream(ncep_radcor_filename));
				DataInputStream f2 = new DataInputStream(new FileInputStream(field_radcor_filename));
				int count = 0;
				while (count < number_of_records) {
  				   int numberToRead = 100;      // read in batches of 100 records at a time
                                   if (count + 100 > number_of_records) {
                                       numberToRead = number_of_records - count;
                                   }
				   byte buffer1[] = new byte[numberToRead * 2];
                                   f1.readFully(buffer1);
                                   DataInputStream in1 = new DataInputStream(new ByteArrayInputStream(buffer1));		
				   byte buffer2[] = new byte[numberToRead * 2];
                                   f2.readFully(buffer2);
                                   DataInputStream in2 = new DataInputStream(new ByteArrayInputStream(buffer2));		
				   int loop2 = 0;
				   while (loop2 < numberToRead) {
					ncep_short = in1.readShort();
					field_short = in2.readShort();
					boolean accept=true;
		    			if (ncep_settings[0]==false && ncep_short==0) {
						accept=false;
		    			}
		    			if (ncep_settings[1]==false && ncep_short==1) {
						accept=false;
		    			}
		    			if (ncep_settings[2]==false && ncep_short==-32768) {
						accept=false;
		    			}
		    			if (field_settings[0]==false && field_short==0) {
						accept=false;
		    			}
		    			if (field_settings[1]==false && field_short==1) {
						accept=false;
		    			}
		    			if (field_settings[2]==false && field_short==2) {
						accept=false;
		    			}
		    			if (field_settings[3]==false && field_short==3) {
						accept=false;
		    			}

		    			radcor_bit_set.set(count,accept);
		    			count++;
		    			loop2++;
				   }  // close loop2
				} // close count
				f1.close();
				f2.close();

			} // close try
			catch (IOException e) {
            			e.printStackTrace();
			}
		} // close else
	}


	/**
	 * Filters on vertical extent from index 48: 0, 1 and missing; other values pass.
	 */
	private void doVerticalExtentCheck(Sonde01GroupPanel panel) {

		boolean[] settings;
		settings = panel.getVerticalExtentSettings();
		vert_extent_bit_set = new BitSet(number_of_records);
		if (settings[0]==true && settings[1]==true && settings[2]==true ) {
                        vert_extent_bit_set.clear();             // reset bits
                        vert_extent_bit_set.flip(0,number_of_records);
	
		} else {
			try {
				short s;
				DataInputStream f = new DataInputStream(new FileInputStream(vert_extent_filename));
				int count = 0;
				while (count < number_of_records) {
  				   int numberToRead = 100;      // read in batches of 100 records at a time
                                   if (count + 100 > number_of_records) {
                                       numberToRead = number_of_records - count;
                                   }
                                   byte buffer[] = new byte[numberToRead * 2];
                                   f.readFully(buffer);
                                   DataInputStream in = new DataInputStream(new ByteArrayInputStream(buffer));		
				   int loop2 = 0;
				   while (loop2 < numberToRead) {
					s = in.readShort();
					boolean accept=true;
					if (settings[0]==false && s==0) { 
						accept=false; 
					}
					if (settings[1]==false && s==1) { 
						accept=false; 
					}
					if (settings[2]==false && s==-32768) { 
						accept=false; 
					}
		    			vert_extent_bit_set.set(count,accept);
		    			count++;
		    			loop2++;
				   }  // close loop2
				} // close count
				f.close();

			} // close try
			catch (IOException e) {
            			e.printStackTrace();
			}
		} // close else
	}



	/**
	 * Filters on the superadiabatic column: settings[0] governs values of 2 or more, settings[1]
	 * values below 2 (0, 1 and any negative non-missing value) and settings[2] missing. Example: a
	 * flag of 3 is hidden when settings[0] is off; a flag of 1 when settings[1] is off.
	 */
	private void doSuperadiabaticCheck(Sonde01GroupPanel panel) {

		boolean[] settings;
		settings = panel.getSuperadiabaticSettings();
		superad_bit_set = new BitSet(number_of_records);
		if (settings[0]==true && settings[1]==true && settings[2]==true ) {
                        superad_bit_set.clear();             // reset bits
                        superad_bit_set.flip(0,number_of_records);
	
		} else {
			try {
				short s;
				DataInputStream f = new DataInputStream(new FileInputStream(superad_filename));
				int count = 0;
				while (count < number_of_records) {
  				   int numberToRead = 100;      // read in batches of 100 records at a time
                                   if (count + 100 > number_of_records) {
                                       numberToRead = number_of_records - count;
                                   }
                                   byte buffer[] = new byte[numberToRead * 2];
                                   f.readFully(buffer);
                                   DataInputStream in = new DataInputStream(new ByteArrayInputStream(buffer));		
				   int loop2 = 0;
				   while (loop2 < numberToRead) {
					s = in.readShort();
					boolean accept=true;
					if (s==-32768) {
						if (settings[2]==false) { 
							accept=false; 
						}
					} else {		
						if (settings[0]==false && s>=2) { 
							accept=false; 
						}
						if (settings[1]==false && s<2) { 
							accept=false; 
						}
					}
		    			superad_bit_set.set(count,accept);
		    			count++;
		    			loop2++;
				   }  // close loop2
				} // close count
				f.close();

			} // close try
			catch (IOException e) {
            			e.printStackTrace();
			}
		} // close else
	}



	/**
	 * Filters on supersaturation: settings[0] governs value 1 and settings[1] value 0, the reverse
	 * of most checks, and settings[2] missing. extractData already turned values other than 0 and
	 * 1 into missing.
	 */
	private void doSupersaturatedCheck(Sonde01GroupPanel panel) {

		boolean[] settings;
		settings = panel.getSupersaturatedSettings();
		supersat_bit_set = new BitSet(number_of_records);
		if (settings[0]==true && settings[1]==true && settings[2]==true ) {
                        supersat_bit_set.clear();             // reset bits
                        supersat_bit_set.flip(0,number_of_records);
	
		} else {
			try {
				short s;
				DataInputStream f = new DataInputStream(new FileInputStream(supersat_filename));
				int count = 0;
				while (count < number_of_records) {
  				   int numberToRead = 100;      // read in batches of 100 records at a time
                                   if (count + 100 > number_of_records) {
                                       numberToRead = number_of_records - count;
                                   }
                                   byte buffer[] = new byte[numberToRead * 2];
                                   f.readFully(buffer);
                                   DataInputStream in = new DataInputStream(new ByteArrayInputStream(buffer));		
				   int loop2 = 0;
				   while (loop2 < numberToRead) {
					s = in.readShort();
					boolean accept=true;
					if (settings[0]==false && s==1) { 
						accept=false; 
					}
					if (settings[1]==false && s==0) { 
						accept=false; 
					}
					if (settings[2]==false && s==-32768) { 
						accept=false; 
					}
		    			supersat_bit_set.set(count,accept);
		    			count++;
		    			loop2++;
				   }  // close loop2
				} // close count
				f.close();

			} // close try
			catch (IOException e) {
            			e.printStackTrace();
			}
		} // close else
	}



	/**
	 * Filters on the constant-dewpoint-depression flag: settings[0] governs values below 2,
	 * settings[1] values of 2 or more, settings[2] missing. By the parameter table's labels,
	 * values 2 and 3 mean depressions within 2.5 or 1 degree.
	 */
	private void doDewpointCheck(Sonde01GroupPanel panel) {

		boolean[] settings;
		settings = panel.getDewpointSettings();
		dewpoint_bit_set = new BitSet(number_of_records);
		if (settings[0]==true && settings[1]==true && settings[2]==true ) {
                        dewpoint_bit_set.clear();             // reset bits
                        dewpoint_bit_set.flip(0,number_of_records);
	
		} else {
			try {
				short s;
				DataInputStream f = new DataInputStream(new FileInputStream(dewpoint_filename));
				int count = 0;
				while (count < number_of_records) {
  				   int numberToRead = 100;      // read in batches of 100 records at a time
                                   if (count + 100 > number_of_records) {
                                       numberToRead = number_of_records - count;
                                   }
                                   byte buffer[] = new byte[numberToRead * 2];
                                   f.readFully(buffer);
                                   DataInputStream in = new DataInputStream(new ByteArrayInputStream(buffer));		
				   int loop2 = 0;
				   while (loop2 < numberToRead) {
					s = in.readShort();
					boolean accept=true;
					if (s==-32768) {
						if (settings[2]==false) { 
							accept=false; 
						}
					} else {		
						if (settings[0]==false && s<2) { 
							accept=false; 
						}
						if (settings[1]==false && s>=2) { 
							accept=false; 
						}
					}
		    			dewpoint_bit_set.set(count,accept);
		    			count++;
		    			loop2++;
				   }  // close loop2
				} // close count
				f.close();
			} // close try
			catch (IOException e) {
            			e.printStackTrace();
			}
		} // close else
	}



	/**
	 * Filters on the inversion column, already limited to 0 or 1 by extractData, plus missing.
	 */
	private void doInversionCheck(Sonde01GroupPanel panel) {

		boolean[] settings;
		settings = panel.getInversionSettings();
		inversion_bit_set = new BitSet(number_of_records);
		if (settings[0]==true && settings[1]==true && settings[2]==true ) {
                        inversion_bit_set.clear();             // reset bits
                        inversion_bit_set.flip(0,number_of_records);
	
		} else {
			try {
				short s;
				DataInputStream f = new DataInputStream(new FileInputStream(inversion_filename));
				int count = 0;
				while (count < number_of_records) {
  				   int numberToRead = 100;      // read in batches of 100 records at a time
                                   if (count + 100 > number_of_records) {
                                       numberToRead = number_of_records - count;
                                   }
                                   byte buffer[] = new byte[numberToRead * 2];
                                   f.readFully(buffer);
                                   DataInputStream in = new DataInputStream(new ByteArrayInputStream(buffer));		
				   int loop2 = 0;
				   while (loop2 < numberToRead) {
					s = in.readShort();
					boolean accept=true;
					if (settings[0]==false && s==0) { 
						accept=false; 
					}
					if (settings[1]==false && s==1) { 
						accept=false; 
					}
					if (settings[2]==false && s==-32768) { 
						accept=false; 
					}
		    			inversion_bit_set.set(count,accept);
		    			count++;
		    			loop2++;
				   }  // close loop2
				} // close count
				f.close();
			} // close try
			catch (IOException e) {
            			e.printStackTrace();
			}
		} // close else
	}



	/**
	 * Filters on inversion depth in kilometres: settings[0] for above 0 up to 1.5, settings[1] for
	 * above 1.5 up to 2.5, settings[2] for above 2.5, and settings[3] for exactly 0 and for
	 * missing. Example: 1.5 falls in the first band and 2.6 in the third; a negative non-missing
	 * depth matches no band and passes.
	 */
	private void doInversionDepthCheck(Sonde01GroupPanel panel) {

		boolean[] settings;
		settings = panel.getInversionDepthSettings();
		inv_depth_bit_set = new BitSet(number_of_records);
		if (settings[0]==true && settings[1]==true && settings[2]==true && settings[3]==true) {
                        inv_depth_bit_set.clear();             // reset bits
                        inv_depth_bit_set.flip(0,number_of_records);
	
		} else {
			try {
				float f_num;
				DataInputStream f = new DataInputStream(new FileInputStream(inv_depth_filename));
				int count = 0;
				while (count < number_of_records) {
  				   int numberToRead = 100;      // read in batches of 100 records at a time
                                   if (count + 100 > number_of_records) {
                                       numberToRead = number_of_records - count;
                                   }
                                   // Depths are 4-byte floats, so each block takes numberToRead ×
                                   // 4 bytes.
                                   byte buffer[] = new byte[numberToRead * 4];
                                   f.readFully(buffer);
                                   DataInputStream in = new DataInputStream(new ByteArrayInputStream(buffer));		
				   int loop2 = 0;
				   while (loop2 < numberToRead) {
					// A float equal to -32768.0 marks a missing depth; other floats are compared
					// against the band limits in kilometres.
					f_num = in.readFloat();
					boolean accept=true;
					// non-missing depth
					if (f_num!=-32768) {
						if (settings[0]==false && f_num>0 && f_num<=1.5f) { 
							accept=false; 
						}
						if (settings[1]==false && f_num>1.5f && f_num<=2.5f) { 
							accept=false; 
						}
						if (settings[2]==false && f_num>2.5f) { 
							accept=false; 
						}
						if (settings[3]==false && f_num==0) { 
							accept=false; 
						}
					// missing depth
					} else {
						if (settings[3]==false) { 
							accept=false; 
						}
					}
		    			inv_depth_bit_set.set(count,accept);
		    			count++;
		    			loop2++;
				   }  // close loop2
				} // close count
				f.close();

			} // close try
			catch (IOException e) {
            			e.printStackTrace();
			}
		} // close else
	}



	/**
	 * Filters on the surface inversion column, where extractData already folded code 2 into 0: 0,
	 * 1 and missing.
	 */
	private void doSurfaceInversionCheck(Sonde01GroupPanel panel) {

		boolean[] settings;
		settings = panel.getSurfaceInversionSettings();
		surf_inv_bit_set = new BitSet(number_of_records);
		if (settings[0]==true && settings[1]==true && settings[2]==true ) {
                        surf_inv_bit_set.clear();             // reset bits
                        surf_inv_bit_set.flip(0,number_of_records);
	
		} else {
			try {
				short s;
				DataInputStream f = new DataInputStream(new FileInputStream(surf_inv_filename));
				int count = 0;
				while (count < number_of_records) {
  				   int numberToRead = 100;      // read in batches of 100 records at a time
                                   if (count + 100 > number_of_records) {
                                       numberToRead = number_of_records - count;
                                   }
                                   byte buffer[] = new byte[numberToRead * 2];
                                   f.readFully(buffer);
                                   DataInputStream in = new DataInputStream(new ByteArrayInputStream(buffer));		
				   int loop2 = 0;
				   while (loop2 < numberToRead) {
					s = in.readShort();
					boolean accept=true;
					if (settings[0]==false && s==0) { 
						accept=false; 
					}
					if (settings[1]==false && s==1) { 
						accept=false; 
					}
					if (settings[2]==false && s==-32768) { 
						accept=false; 
					}
		    			surf_inv_bit_set.set(count,accept);
		    			count++;
		    			loop2++;
				   }  // close loop2
				} // close count
				f.close();
			} // close try
			catch (IOException e) {
            			e.printStackTrace();
			}
		} // close else
	}



	/**
	 * Filters on moisture screening from index 69: settings[0] to settings[2] for values 0, 1 and
	 * 2, settings[3] for 3 and above, settings[4] for missing. The panel settings come from
	 * getWaterSettings, matching the WATER constant.
	 */
	private void doMoistureScreenCheck(Sonde01GroupPanel panel) {
		boolean[] settings;
		settings = panel.getWaterSettings();
		moisture_screen_bit_set = new BitSet(number_of_records);
		if (settings[0]==true && settings[1]==true && settings[2]==true &&
				settings[3]==true && settings[4]==true) {
			moisture_screen_bit_set.clear();             // reset bits
			moisture_screen_bit_set.flip(0,number_of_records);	
		} else {
			try {
				short s;
				DataInputStream f = new DataInputStream(new FileInputStream(moisture_screen_filename));
				int count = 0;
				while (count < number_of_records) {
  				   int numberToRead = 100;      // read in batches of 100 records at a time
                                   if (count + 100 > number_of_records) {
                                       numberToRead = number_of_records - count;
                                   }
                                   byte buffer[] = new byte[numberToRead * 2];
                                   f.readFully(buffer);
                                   DataInputStream in = new DataInputStream(new ByteArrayInputStream(buffer));		
				   int loop2 = 0;
				   while (loop2 < numberToRead) {
					s = in.readShort();
					boolean accept=true;
					if (settings[0]==false && s==0) { 
						accept=false; 
					}
					if (settings[1]==false && s==1) { 
						accept=false; 
					}
					if (settings[2]==false && s==2) { 
						accept=false; 
					}
					if (settings[3]==false && s>=3) { 
						accept=false; 
					}
					if (settings[4]==false && s==-32768) { 
						accept=false; 
					}
		    			moisture_screen_bit_set.set(count,accept);
		    			count++;
		    			loop2++;
				   }  // close loop2
				} // close count
				f.close();
			} // close try
			catch (IOException e) {
            			e.printStackTrace();
			}
		} // close else
	}

	
    /**
     * Filters on the tier 2 adjustment column from index 70: settings[0] for 0, settings[1] for 1,
     * settings[2] for missing; other values pass.
     */
    private void doTier2AdjCheck(Sonde01GroupPanel panel) {
    	boolean[] settings = panel.getTier2AdjustmentSettings();
    	
        tier2_adj_bit_set = new BitSet(number_of_records);
    	if (settings[0] && settings[1] && settings[2]) {
    		tier2_adj_bit_set.clear();
    		tier2_adj_bit_set.flip(0, number_of_records); // all items in good data file are valid
    	} else {
	        try {
	            DataInputStream tier2_adj_fileds = new DataInputStream(new FileInputStream(tier2_adj_filename));

	            int read_size = 100; // number of tier2_adj values to read at once
	            int index = 0; // value of next boolean value to use
	            
	            while (index < number_of_records) {
	                if ((index + read_size) > number_of_records) {
	                    read_size = number_of_records - index;  // in case less than read_size left over
	                }

	                byte[] tier2_adj_buffer = new byte[read_size * 2]; // 2 byte shorts
	                tier2_adj_fileds.readFully(tier2_adj_buffer);
	                DataInputStream tier2_adj_stream  = new DataInputStream(new ByteArrayInputStream(tier2_adj_buffer));

	                for (int i = 0; i < read_size; i++) {
	                    short tier2_adj_property = tier2_adj_stream.readShort();
	        		    boolean value = true;
	        		    
	        		    if (!settings[0] && (tier2_adj_property == 0)) value = false;
	        		    if (!settings[1] && (tier2_adj_property == 1)) value = false;
	        		    if (!settings[2] && (tier2_adj_property == -32768)) value = false;
	        		    
	                    tier2_adj_bit_set.set(index,value);
	                    index++;
	                }
	            } // end of file

	            tier2_adj_fileds.close(); // close the file

	        } catch (IOException e) { e.printStackTrace(); }
    	}
    }

    
    /**
     * Filters on the surface boundary layer column from index 57 with settings for 0, 1 and
     * missing. The parameter table also labels a value 2 (severe anomalies), which matches none of
     * these tests and passes under every setting.
     */
    private void doSBLCheck(Sonde01GroupPanel panel) {
    	boolean[] settings = panel.getSurfaceBoundaryLayerSettings();
    	
        sbl_bit_set = new BitSet(number_of_records);
    	if (settings[0] && settings[1] && settings[2]) {
    		sbl_bit_set.clear();
    		sbl_bit_set.flip(0, number_of_records); // all items in good data file are valid
    	} else {
	        try {
	            DataInputStream sbl_fields = new DataInputStream(new FileInputStream(sbl_filename));

	            int read_size = 100; // number of sbl values to read at once
	            int index = 0; // value of next boolean value to use
	            
	            while (index < number_of_records) {
	                if ((index + read_size) > number_of_records) {
	                    read_size = number_of_records - index;  // in case less than read_size left over
	                }

	                byte[] sbl_buffer = new byte[read_size * 2]; // 2 byte shorts
	                sbl_fields.readFully(sbl_buffer);
	                DataInputStream sbl_stream  = new DataInputStream(new ByteArrayInputStream(sbl_buffer));

	                for (int i = 0; i < read_size; i++) {
	                    short sbl_property = sbl_stream.readShort();
	        		    boolean value = true;
	        		    
	        		    if (!settings[0] && (sbl_property == 0)) value = false;
	        		    if (!settings[1] && (sbl_property == 1)) value = false;
	        		    if (!settings[2] && (sbl_property == -32768)) value = false;
	        		    
	                    sbl_bit_set.set(index,value);
	                    index++;
	                }
	            } // end of file

	            sbl_fields.close(); // close the file

	        } catch (IOException e) { e.printStackTrace(); }
    	}
    }


    /**
     * With limits[0] as first and limits[1] as second, settings[0] governs values inside [second,
     * first], settings[1] values outside it and settings[2] missing. Example: limits {200, 100}
     * put 150 mb inside and 250 mb outside. If first is below second the inside band is empty.
     */
    private void doTropopauseCheck(Sonde01GroupPanel panel) { // marks which observations pass the tropopause settings
    	boolean[] settings = panel.getTropopauseSettings();
    	float[] limits = panel.getTropopauseLimits();
    	
        tropopause_bit_set = new BitSet(number_of_records);
    	if (settings[0] && settings[1] && settings[2]) {
    		tropopause_bit_set.clear();
    		tropopause_bit_set.flip(0, number_of_records); // all items in good data file are valid
    	} else {
	        try {
	            DataInputStream tropo_pressure_fields = new DataInputStream(new FileInputStream(tropo_pressure_filename));

	            int read_size = 100; // number of tropo_pressure values to read at once
	            int index = 0; // value of next boolean value to use
	            
	            while (index < number_of_records) {
	                if ((index + read_size) > number_of_records) {
	                    read_size = number_of_records - index;  // in case less than read_size left over
	                }

	                byte[] tropo_pressure_fields_buffer = new byte[read_size * 4]; // 4 byte floats
	                tropo_pressure_fields.readFully(tropo_pressure_fields_buffer);
	                DataInputStream tropo_pressure_fields_stream  = new DataInputStream(new ByteArrayInputStream(tropo_pressure_fields_buffer));

	                for (int i = 0; i < read_size; i++) {
	            		boolean value = true;
	                    // The missing test applies whatever the band settings are.
	                    float tropo_pressure_value = tropo_pressure_fields_stream.readFloat();

	                    if (!settings[2] && (tropo_pressure_value == -32768.0f)) value = false;
	                    
	                    // When both band settings are on no band test is needed and only the
	                    // missing test above applies.
	                    if (!(settings[0] && settings[1])) {
		                    if (tropo_pressure_value != -32768.0f) { // ignore missing values
		                    	float first = limits[0];
		                    	float second = limits[1];
		                    	
			                    if (!settings[0] && (tropo_pressure_value <= first) && (tropo_pressure_value >= second)) value = false;
			                    if (!settings[1] && ((tropo_pressure_value > first) ||  (tropo_pressure_value < second))) value = false;
		                    }
	                    }
	                    
	                    tropopause_bit_set.set(index,value);
	                    index++;
	                }
	            } // end of file

	            tropo_pressure_fields.close(); // close the file

	        } catch (IOException e) { e.printStackTrace(); }
    	}
    }


    /**
     * Filters on UTLS from index 65: settings[0] to settings[2] for 0, 1 and 2, settings[3] for 3
     * and above, settings[4] for missing.
     */
    private void doUTLSCheck(Sonde01GroupPanel panel) {
    	boolean[] settings = panel.getUTLSSettings();
    	
        utls_bit_set = new BitSet(number_of_records);
    	if (settings[0] && settings[1] && settings[2] && settings[3] && settings[4]) {
    		utls_bit_set.clear();
    		utls_bit_set.flip(0, number_of_records); // all items in good data file are valid
    	} else {
	        try {
	            DataInputStream utls_fields = new DataInputStream(new FileInputStream(utls_filename));

	            int read_size = 100; // number of utls values to read at once
	            int index = 0; // value of next boolean value to use
	            
	            while (index < number_of_records) {
	                if ((index + read_size) > number_of_records) {
	                    read_size = number_of_records - index;  // in case less than read_size left over
	                }

	                byte[] utls_buffer = new byte[read_size * 2]; // 2 byte shorts
	                utls_fields.readFully(utls_buffer);
	                DataInputStream utls_stream  = new DataInputStream(new ByteArrayInputStream(utls_buffer));

	                for (int i = 0; i < read_size; i++) {
	                    short utls_property = utls_stream.readShort();
	        		    boolean value = true;
	        		    
	        		    if (!settings[0] && (utls_property == 0)) value = false;
	        		    if (!settings[1] && (utls_property == 1)) value = false;
	        		    if (!settings[2] && (utls_property == 2)) value = false;
	        		    if (!settings[3] && (utls_property >= 3)) value = false;
	        		    if (!settings[4] && (utls_property == -32768)) value = false;
	        		    
	                    utls_bit_set.set(index,value);
	                    index++;
	                }
	            } // end of file

	            utls_fields.close(); // close the file

	        } catch (IOException e) { e.printStackTrace(); }
    	}
    }


    /**
     * Filters on the precipitable water bins: settings[0] to settings[4] for bins 0 to 4,
     * settings[5] for bin 5 or missing. extractData writes no bin 5, so settings[5] decides only
     * missing records.
     */
    private void doTPWCheck(Sonde01GroupPanel panel) {
    	boolean[] settings = panel.getTPWSettings();
    	
        tpw_bit_set = new BitSet(number_of_records);
    	if (settings[0] && settings[1] && settings[2] && settings[3] && settings[4] && settings[5]) {
    		tpw_bit_set.clear();
    		tpw_bit_set.flip(0, number_of_records); // all items in good data file are valid
    	} else {
	        try {
	            DataInputStream tpw_fields = new DataInputStream(new FileInputStream(tpw_flag_filename));

	            int read_size = 100; // number of tpw values to read at once
	            int index = 0; // value of next boolean value to use
	            
	            while (index < number_of_records) {
	                if ((index + read_size) > number_of_records) {
	                    read_size = number_of_records - index;  // in case less than read_size left over
	                }

	                byte[] tpw_buffer = new byte[read_size * 2]; // 2 byte shorts
	                tpw_fields.readFully(tpw_buffer);
	                DataInputStream tpw_stream  = new DataInputStream(new ByteArrayInputStream(tpw_buffer));

	                for (int i = 0; i < read_size; i++) {
	                    short tpw_property = tpw_stream.readShort();
	        		    boolean value = true;
	        		    
	                    if (!settings[0] && (tpw_property == 0)) value = false;
	                    if (!settings[1] && (tpw_property == 1)) value = false;
	                    if (!settings[2] && (tpw_property == 2)) value = false;
	                    if (!settings[3] && (tpw_property == 3)) value = false;
	                    if (!settings[4] && (tpw_property == 4)) value = false;
	                    if (!settings[5] && ((tpw_property == 5) || (tpw_property == -32768))) value = false;
	        		    
	                    tpw_bit_set.set(index,value);
	                    index++;
	                }
	            } // end of file

	            tpw_fields.close(); // close the file

	        } catch (IOException e) { e.printStackTrace(); }
    	}
    }


    /**
     * Combines two columns read in lockstep: a record is hidden if its GCOS value or its SUAN
     * value is switched off. Both use 0, 1 and missing; SUAN is the flag derived in extractData, 1
     * when any of its three conditions held.
     */
    private void doNetworkCheck(Sonde01GroupPanel panel) {
    	boolean[] gcos_settings = panel.getGCOSSettings();
    	boolean[] suan_settings = panel.getSUANESettings();
    	
        network_bit_set = new BitSet(number_of_records);
        if (gcos_settings[0] && gcos_settings[1] && gcos_settings[2] && suan_settings[0] && suan_settings[1] && suan_settings[2]) {
    		network_bit_set.clear();
    		network_bit_set.flip(0, number_of_records); // all items in good data file are valid
        } else {
	        try {
	            DataInputStream gcos_fields = new DataInputStream(new FileInputStream(gcos_filename));
	            DataInputStream suan_fields = new DataInputStream(new FileInputStream(suan_filename));

	            int read_size = 100; // number of network values to read at once
	            int index = 0; // value of next boolean value to use
	            
	            while (index < number_of_records) {
	                if ((index + read_size) > number_of_records) {
	                    read_size = number_of_records - index;  // in case less than read_size left over
	                }

	                byte[] gcos_buffer = new byte[read_size * 2]; // 2 byte shorts
	                gcos_fields.readFully(gcos_buffer);
	                DataInputStream gcos_stream  = new DataInputStream(new ByteArrayInputStream(gcos_buffer));
	                byte[] suan_buffer = new byte[read_size * 2]; // 2 byte shorts
	                suan_fields.readFully(suan_buffer);
	                DataInputStream suan_stream  = new DataInputStream(new ByteArrayInputStream(suan_buffer));

	                for (int i = 0; i < read_size; i++) {
	                    short gcos_property = gcos_stream.readShort();
	                    short suan_property = suan_stream.readShort();
	                    boolean value = true;

	                    if (!gcos_settings[0] && (gcos_property == 0)) value = false;
	                    if (!gcos_settings[1] && (gcos_property == 1)) value = false;
	                    if (!gcos_settings[2] && (gcos_property == -32768)) value = false;
	                    if (!suan_settings[0] && (suan_property == 0)) value = false;
	                    if (!suan_settings[1] && (suan_property == 1)) value = false;
	                    if (!suan_settings[2] && (suan_property == -32768)) value = false;

	                    network_bit_set.set(index,value);
	                    index++;
	                }
	            } // end of file

	            gcos_fields.close(); // close the file
	            suan_fields.close(); // close the file

	        } catch (IOException e) { e.printStackTrace(); }
    	}
    }

    
    /**
     * Filters on sonde ID with no all-selected shortcut: the ID file is read every time and a
     * record passes only if its six-character ID equals an element of the panel's Vector. An empty
     * Vector hides every record, and unfilled slots, whose ID is six spaces, pass only if that
     * string is in the Vector.
     */
    private void doSondeIDCheck(Sonde01GroupPanel panel) {
    	Vector settings = panel.getSondeIDSettings();

        sonde_id_bit_set = new BitSet(number_of_records);
        try {
            DataInputStream sonde_id_fields = new DataInputStream(new FileInputStream(sonde_id_filename));

            int read_size = 100; // number of sonde_id values to read at once
            int index = 0; // value of next boolean value to use
            
            while (index < number_of_records) {
                if ((index + read_size) > number_of_records) {
                    read_size = number_of_records - index;  // in case less than read_size left over
                }

                // Each ID is six chars written by writeChars, two bytes each, so a block of
                // read_size IDs is read_size × 12 bytes.
                byte[] sonde_id_buffer = new byte[read_size * 12]; // 6 two-byte chars per value
                sonde_id_fields.readFully(sonde_id_buffer);
                DataInputStream sonde_id_stream  = new DataInputStream(new ByteArrayInputStream(sonde_id_buffer));

                for (int i = 0; i < read_size; i++) {
                	String sonde_id = "";
                	sonde_id = sonde_id + sonde_id_stream.readChar();
                	sonde_id = sonde_id + sonde_id_stream.readChar();
                	sonde_id = sonde_id + sonde_id_stream.readChar();
                	sonde_id = sonde_id + sonde_id_stream.readChar();
                	sonde_id = sonde_id + sonde_id_stream.readChar();
                	sonde_id = sonde_id + sonde_id_stream.readChar();
        		    boolean value = true;
        		    
        		    // Vector.contains compares with String.equals, so an ID must match exactly,
        		    // trailing spaces included.
        		    if (!settings.contains(sonde_id)) value = false;
        		    
        		    sonde_id_bit_set.set(index,value);
                    index++;
                }
            } // end of file

            sonde_id_fields.close(); // close the file

        } catch (IOException e) { e.printStackTrace(); }
    }

    
    /**
     * Filters on instrument type with no shortcut: the file is always read and a type passes only
     * if it indexes a true entry of the settings array. Negative types, including the missing
     * marker of unfilled slots, and types at or beyond the array length are hidden.
     */
    private void doInstrumentTypeCheck(Sonde01GroupPanel panel) {
    	boolean[] settings = panel.getInstrumentTypeSettings();

        instrument_type_bit_set = new BitSet(number_of_records);
        try {
            DataInputStream instrument_type_fields = new DataInputStream(new FileInputStream(instr_type_filename));

            int read_size = 100; // number of instrument_type values to read at once
            int index = 0; // value of next boolean value to use
            
            while (index < number_of_records) {
                if ((index + read_size) > number_of_records) {
                    read_size = number_of_records - index;  // in case less than read_size left over
                }

                byte[] instrument_type_buffer = new byte[read_size * 2]; // 2 bytes in a 2 byte short
                instrument_type_fields.readFully(instrument_type_buffer);
                DataInputStream instrument_type_stream  = new DataInputStream(new ByteArrayInputStream(instrument_type_buffer));

                for (int i = 0; i < read_size; i++) {
                    short instrument_type = instrument_type_stream.readShort();
        		    boolean value = true;
        		    
        		    // The bounds test comes first so settings is indexed only with a type inside
        		    // the array.
        		    if ((instrument_type < 0) || (instrument_type >= settings.length)) {
        		        value = false;
        		    } else {
        			    if (!settings[instrument_type]) value = false;
        		    }
        		    
        		    instrument_type_bit_set.set(index,value);
                    index++;
                }
            } // end of file

            instrument_type_fields.close(); // close the file

        } catch (IOException e) { e.printStackTrace(); }
    }

    
    /**
     * Counts distinct sonde IDs among records whose bit is set in in_data, reading the ID file in
     * 12-byte records, and returns -32768 if the file cannot be read fully. Example: records 0, 1
     * and 2 with IDs X, Y and X and bits 0 and 2 set yield 1. Unfilled slots count as one more ID,
     * six spaces, when their bits are set.
     */
    @Override
    public int getNumberOfUniqueSondes(BitSet in_data) {
    	int unique_sondes = -32768; // error code is max negative short

        try {
            Vector seen_before = new Vector(); // to keep track of which ones have been touched so far
            
            DataInputStream sonde_id_fields = new DataInputStream(new FileInputStream(sonde_id_filename));

            int read_size = 100; // number of sonde_id values to read at once
            int index = 0; // value of next boolean value to use
            
            while (index < number_of_records) {
                if ((index + read_size) > number_of_records) {
                    read_size = number_of_records - index;  // in case less than read_size left over
                }

                byte[] sonde_id_buffer = new byte[read_size * 12]; // 6 two-byte chars per value
                sonde_id_fields.readFully(sonde_id_buffer);
                DataInputStream sonde_id_stream  = new DataInputStream(new ByteArrayInputStream(sonde_id_buffer));

                for (int i = 0; i < read_size; i++) {
                	String sonde_id = "";
                	sonde_id = sonde_id + sonde_id_stream.readChar();
                	sonde_id = sonde_id + sonde_id_stream.readChar();
                	sonde_id = sonde_id + sonde_id_stream.readChar();
                	sonde_id = sonde_id + sonde_id_stream.readChar();
                	sonde_id = sonde_id + sonde_id_stream.readChar();
                	sonde_id = sonde_id + sonde_id_stream.readChar();
        		    // in_data is indexed by record number; bits past its length read as false, so
        		    // those records are not counted.
        		    if (in_data.get(index)) {
        		    	if (!seen_before.contains(sonde_id)) { // only look at it if haven't encountered this one yet
        		    		seen_before.add(sonde_id);
        		    	}
        		    }
        		    index++;
                }
            } // end of file

            sonde_id_fields.close(); // close the file

            unique_sondes = seen_before.size();
        } catch (IOException e) { e.printStackTrace(); }

        return unique_sondes;
    }

    
    /**
     * Lists distinct instrument types across all records in first-seen order as Integer objects,
     * reading the type file; unfilled slots contribute -32768. On a read failure the list holds
     * the types read so far.
     */
    @Override
    public Vector getSondeInstrumentTypes() {
    	Vector sonde_instrument_types = new Vector();

        try {
            DataInputStream sonde_type_fields = new DataInputStream(new FileInputStream(instr_type_filename));

            int read_size = 100; // number of sonde_type values to read at once
            int index = 0; // value of next boolean value to use
            
            while (index < number_of_records) {
                if ((index + read_size) > number_of_records) {
                    read_size = number_of_records - index;  // in case less than read_size left over
                }

                byte[] sonde_type_buffer = new byte[read_size * 2]; // 2 byte shorts
                sonde_type_fields.readFully(sonde_type_buffer);
                DataInputStream sonde_type_stream  = new DataInputStream(new ByteArrayInputStream(sonde_type_buffer));

                for (int i = 0; i < read_size; i++) {
                	short sonde_type = sonde_type_stream.readShort(); // sonde_type error code is max negative short
                	Integer sonde_type_integer = new Integer(sonde_type);

                	if (!sonde_instrument_types.contains(sonde_type_integer)) sonde_instrument_types.add(sonde_type_integer);

        		    index++;
                }
            } // end of file

            sonde_type_fields.close(); // close the file

        } catch (IOException e) { e.printStackTrace(); }
        return sonde_instrument_types;
    }


    /**
     * Lists distinct sonde IDs across all records in first-seen order, six characters each;
     * unfilled slots contribute the six-space ID. A read failure returns the IDs read so far.
     */
    @Override
    public Vector getSondeStationIDs() {
    	Vector sonde_station_ids = new Vector();

    	try {
            DataInputStream sonde_id_fields = new DataInputStream(new FileInputStream(sonde_id_filename));

            int read_size = 100; // number of sonde id values to read at once
            int index = 0; // value of next boolean value to use
            
            while (index < number_of_records) {
                if ((index + read_size) > number_of_records) {
                    read_size = number_of_records - index;  // in case less than read_size left over
                }

                byte[] sonde_id_buffer = new byte[read_size * 12]; // 6 two-byte chars per value
                sonde_id_fields.readFully(sonde_id_buffer);
                DataInputStream sonde_id_stream  = new DataInputStream(new ByteArrayInputStream(sonde_id_buffer));

                for (int i = 0; i < read_size; i++) {
                	String sonde_id = "";
                	sonde_id = sonde_id + sonde_id_stream.readChar();
                	sonde_id = sonde_id + sonde_id_stream.readChar();
                	sonde_id = sonde_id + sonde_id_stream.readChar();
                	sonde_id = sonde_id + sonde_id_stream.readChar();
                	sonde_id = sonde_id + sonde_id_stream.readChar();
                	sonde_id = sonde_id + sonde_id_stream.readChar();
            		if (!sonde_station_ids.contains(sonde_id)) sonde_station_ids.add(sonde_id);
        		    index++;
                }
            } // end of file

            sonde_id_fields.close(); // close the file

        } catch (IOException e) { e.printStackTrace(); }
        return sonde_station_ids;
    }


    // ************************************
    // to decide which ones to use for automatic vstat
    // ************************************
    @Override
    public BitSet decideWhichToUseForAutoVstat(int num_levels, boolean user_wants_rawinsondes, boolean user_wants_dropsondes, boolean user_wants_auto_good, boolean user_wants_auto_bad) {
    	// Starts with every record selected and reads the terrain file only when the caller does
    	// not want both good and bad soundings. Terrain 0, 3 and 4 count as good, the same sea set
    	// getSeaNonSea uses; other codes, including 5 and missing, count as bad. Example: terrain
    	// 1 with user_wants_auto_bad false clears that record's bit, while terrain 4 with
    	// user_wants_auto_good false clears its bit.
    	BitSet good_one = new BitSet(number_of_records);

    	good_one.clear();
    	good_one.flip(0, number_of_records); // assume it is good unless proven otherwise
    	if (!(user_wants_auto_good && user_wants_auto_bad)) { // have to check a certain way then
            try {

                DataInputStream terrain_flag_fields = new DataInputStream(new FileInputStream(terrain_filename));

                int read_size = 100; // number of info values to read at once
                int index = 0; // value of next boolean value to use

                while (index < number_of_records) {
                	
                    if ((index + read_size) > number_of_records) {
                        read_size = number_of_records - index;  // in case less than read_size left over
                    }

                    byte[] terrain_flag_fields_buffer = new byte[read_size * 2]; // 2 byte shorts
                    terrain_flag_fields.readFully(terrain_flag_fields_buffer);
                    DataInputStream terrain_flag_fields_stream  = new DataInputStream(new ByteArrayInputStream(terrain_flag_fields_buffer));

                    for (int i = 0; i < read_size; i++) {
                    	boolean is_good = false;
                    	short terrain_flag = terrain_flag_fields_stream.readShort();
                    	
	                    if ((terrain_flag == 0) || (terrain_flag == 3) || (terrain_flag == 4)) is_good = true;
                        
	                    if (is_good && (!user_wants_auto_good)) good_one.set(index, false);
	                    if (!is_good && (!user_wants_auto_bad)) good_one.set(index, false);
                    	
                        index++;
                    } // end of one block of data
                } // end of all data
                terrain_flag_fields.close(); // close the file

            } catch (IOException e) { e.printStackTrace(); }
    	} // end of if can't go with straight clear
    	
    	return good_one;
    }


    /**
     * Loads one group into buffer for display and analysis: reads 3000 shorts, swaps bytes if
     * asked, sets contains_data when any value differs from -32768 and rebuilds the merged level
     * arrays. The profile, table, NARCS and vstats getters read this buffer and those arrays, so
     * they describe the last group loaded. A failed read leaves 0 in that element and continues.
     */
    @Override
    public void addDataBuffer(DataInputStream data_file, boolean do_byte_swap) {
        buffer = new short[3000];

        for (int i = 0; i < buffer.length; i++) {
        	try {
            	buffer[i] = data_file.readShort();
            } catch (IOException e) { e.printStackTrace(); }

            if (do_byte_swap) {
            	buffer[i] = EdgeUtils.shortByteSwap(buffer[i]);
            }
        }

        if (buffer.length == 2000) buffer = convertToLatestFormat(data_group_type, buffer);

        contains_data = false; // to tell if there is any data in this group -- if not can throw out
        for (int i = 0; (!contains_data) && (i < buffer.length); i++) {
        	if (buffer[i] != -32768) {
        		contains_data = true; // if all data is error code, then this group is useless
        	}
        }

        // The merged arrays must match the new buffer before any getter indexes it through
        // merged_indices.
        mergeStandardAndSignificantArrays();
    }


    /** merges the standard press and the significant press into one array
     *  the array remembers if a pressure is std or sig
     */
    private void mergeStandardAndSignificantArrays() {
    	// Builds one level list from 18 standard pressures from PressureLevels and 100 significant
    	// pressures from buffer indices 537 to 636, dropping missing entries. Both arrays are
    	// walked from their last index down and the smaller pressure is taken at each step, so the
    	// merged list runs from the lowest pressure upward. Example: standard 1000, 850, 500 and
    	// significant 925, 700 give 500, 700, 850, 925, 1000. Each entry keeps its source index,
    	// its level kind and whether its missing flag equals 1.
    	PressureLevels pressure_levels = new PressureLevels();
    	float[] temp_std        = pressure_levels.getStdPressures();

    	float[] temp_sig        = getSigPressures();

    	// find out how many entries there will be in the pressure array
    	int num_entries = 0;
    	// Counting only non-missing entries sizes the arrays exactly: 15 valid standard and 40
    	// valid significant levels give 55 entries.
    	for (int i = 0; i < 18;           i++)
    		if (temp_std[i] != -32768f) num_entries++; // add one to count for every entry that isn't a missing error code
    	for (int i = 0; i < 100; i++) {
    		if (temp_sig[i] != -32768f) num_entries++; // add one to count for every entry that isn't a missing error code
    	}

    	merged_pressures              = new float[num_entries];
    	Arrays.fill(merged_pressures, -32768f);
    	merged_is_sig_level           = new boolean[num_entries];
    	Arrays.fill(merged_is_sig_level, true);
    	merged_missing_flag_set       = new boolean[num_entries];
    	Arrays.fill(merged_missing_flag_set, false);
    	merged_indices				  = new int[num_entries];
    	Arrays.fill(merged_indices, 0);

    	int index = -1; // index of the last filled merged entry
    	int std_index = 18 - 1; // sorted big to small
    	int sig_index = 100       - 1; // sorted big to small

    	while ((std_index >= 0) || (sig_index >= 0)) {
    		// throw out leading error codes
    		while ((std_index >= 0) && (temp_std[std_index] == -32768f)) std_index--;
    		while ((sig_index >= 0) && (temp_sig[sig_index] == -32768f)) sig_index--;

    		float next_std = -32768f;
    		if (std_index >= 0) next_std = temp_std[std_index];

    		float next_sig = -32768f;
    		if (sig_index >= 0) next_sig = temp_sig[sig_index];

    		// On equal pressures the else branch is taken, so the significant level enters before
    		// the standard one.
    		boolean use_std = false;
    		// decide which is smaller -- the only thing it can't be is no value in both
    		if (next_std == -32768f && next_sig != -32768f) use_std = false;
    		else if (next_std != -32768f && next_sig == -32768f) use_std = true;
    		else if (next_std < next_sig) use_std = true;

    		if (use_std) {
    			index++;
    			merged_pressures[index]   = next_std;
    	    	merged_is_sig_level[index]     = false;
    	    	merged_indices[index] = std_index;
    	        // Standard missing flags sit at 482 plus the standard index and significant ones
    	        // at 2337 plus the significant index; a flag of 1 makes the getters skip the level
    	        // unless get_all is true.
    	        if (buffer[482 + std_index] == 1)  { // standard level missing value flag
    			    merged_missing_flag_set[index] = true;
    		    } else {
    			    merged_missing_flag_set[index] = false;
    		    }
    	    	std_index--;
    	    } else {
    			index++;
    			merged_pressures[index]   = next_sig;
    	    	merged_is_sig_level[index]     = true;
    	    	merged_indices[index] = sig_index;
    	        if (buffer[2337 + sig_index] == 1)  { // significant level missing value flag
    			    merged_missing_flag_set[index] = true;
    		    } else {
    			    merged_missing_flag_set[index] = false;
    		    }
    	    	sig_index--;
    	    }
    	} // end of all pressures
    }


    @Override
    public boolean containsData() {return contains_data;}

    
    /**
     * Changes only the flag; cached check sets are not rebuilt, so availability reflects the new
     * status only after that check is next recomputed.
     */
    @Override
    public void setIsBaselineGroup(boolean in_is_baseline_group) {
        is_baseline_group = in_is_baseline_group;
    }


    /**
     * Reads the flag at index 10; createGraphPlotters consults it when handling surface pressure.
     */
    private boolean usesNewPressureLevels() {
    	boolean uses_new_pressure = false;
		if (buffer[10] == 1) uses_new_pressure = true; // new pressure levels flag
		return uses_new_pressure;
    }


    @Override
    public int getGroupType() {
    	return data_group_type;
    }

    
    /**
     * Fixed description; getDataGroupData uses it as the title and createGraphPlotters passes it
     * to the surface plotter.
     */
    @Override
    public String getGroupDescription() {return "SONDE";}

    /**
     * Appends the raw instrument type from index 43 in parentheses, for example " (52)".
     */
    @Override
    public String getExtraGroupInfo() {return " (" + getInstrumentType() + ")";}


// Sonde ID: six characters packed two per short (value/100 and value%100)
private String getSondeID()
{
     // Each of the three shorts at 29 to 31 yields two chars, the hundreds part and the remainder:
     // 6566 gives 65 and 66, "A" and "B". The result has six chars, which the 12-byte ID records
     // depend on.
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
        // Returns the missing marker; getDriftBuffer multiplies it by 6 and narrows it to short
        // when filling slot 10.
        return -32768;
    }


    /**
     * Latitude is stored in 1/128 degree: -3840 becomes -30.0. The missing marker is returned as
     * is rather than divided.
     */
    @Override
    public float getLatitude()
    {
      float latitude = -32768;
      if (buffer[39] != -32768)
      {
        latitude = (float)buffer[39];
        latitude /= 128;
      }
      return latitude;
    }


    /**
     * Same 1/128 scaling as latitude: 10240 becomes 80.0.
     */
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


    /**
     * Builds month/day/year with the day zero-padded and the month not: month 7, day 4, year 2021
     * give "7/04/2021". The fields are not tested for missing, so a missing one appears as -32768.
     */
    @Override
    public String getDateString()
    {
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


    /**
     * Packs year, month and day as yyyymmdd with the formula extractData uses; returns -32768 if
     * any of the three is missing.
     */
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


    /**
     * Formats index 38 as hh:mm with both parts zero-padded: 930 gives "09:30".
     */
    @Override
    public String getTimeString()
    {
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


    /**
     * Multiplies the hhmm value by 100, matching the time column written by extractData: 1130
     * gives 113000.
     */
    @Override
    public int getTime()
    {
      int time = -32768;
      if (buffer[38] != -32768)
        time = buffer[38] * 100;
      return time;
    }


    /**
     * Terrain codes 0, 3 and 4 (Island Coast, Island Inland and Ship in the parameter table) count
     * as sea; other codes, missing included, and a null buffer give 1.
     */
    @Override
    public int getSeaNonSea()
    {
      // Sea=0, Non-sea=1
      int flag = 1;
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
    	  // Returns true for every group; NARCS data and the vstats vector carry this value.
    	  return true;
    }


    /**
     * Builds NARCS data for the requested type codes: 0 and 1 map to the observed profiles (index
     * 0), 3 to the forecast profiles (index 1), anything else to null placeholders, keeping temps
     * and dewpoints aligned with data_types. The dewpoints list is filled from
     * getWaterVaporProfiles, whose values are mixing ratios. Instrument types 96 and 31 are
     * reported as holding no data, and every position flag is 0.
     */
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
        // The local copy lets this method report types 96 and 31 as empty without changing the
        // contains_data field.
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


    /**
     * Builds full NARCS data over the four codes from getProfileTypes (1, 3, 91, 98); only 1 and 3
     * get profiles, 91 and 98 get null placeholders. Unlike the other overload, types 96 and 31
     * are not excluded. The position flag comes from the day/night/dusk code at index 2755: day 0
     * gives 1, dusk 1 gives 2, night 2 gives 0, anything else -32768.
     */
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

     
    /**
     * Whole millibars from index 153 with no missing test, so a missing surface pressure reaches
     * cleanProfile and the vstats vector as -32768.0.
     */
    private float getSurfacePressure()
    {
      int len = 153;
      return ((float)buffer[len] * 1);
    }

    /**
     * Raw instrument type from index 43; types 96 and 31 drive the sonde type, terrain override
     * and SUAN rules in extractData.
     */
    private int getInstrumentType()
    {
      return buffer[43];
    }


    @Override
    public String[] getProfileNames()
    {
  	   // Four names in the order of getProfileTypes and of the profile arrays: observed, forecast,
  	   // re-analysis, forecast analysis; the leading spaces indent the last three in lists.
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
      // Codes in profile-array order; getDataForNarcs maps 1 and 3 to profiles and gives the other
      // two null placeholders.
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
      // None of the four profiles reports uncertainty values.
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
      // Each of the four profiles reports a distribution ID.
      boolean[] flags = new boolean[4];
      Arrays.fill(flags, true);
      return flags;
    }


  /////// temperature profiles
  @Override
  public Profile[] getTemperatureProfiles()
  {
	   // Returns four temperature profiles in getProfileNames order, or four nulls without data.
	   // The first three pair merged_pressures with observed, forecast and re-analysis
	   // temperatures, skipping missing values and levels whose missing flag is set; the fourth
	   // pairs the 26 fixed analysis pressures with getAnalysisTemperatures. Each profile is then
	   // cleaned against the surface pressure and tagged type 1.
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
	     // The analysis profile uses its own 26 pressures rather than merged_pressures, so no
	     // missing-flag filtering applies to it.
	     for (int k=0; k<26; k++)
       {
          if (tt[k] != -32768.0F) // temperatures
          {
            profiles[pn].addItem(pt[k],tt[k]);
          }
       }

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
  	   // Returns four dew point profiles in the same order. Observed values come straight from the
  	   // dew point block in kelvin; forecast and re-analysis mixing ratios go through
  	   // EdgeUtils.convertToDewPoint at each merged pressure; the analysis profile converts
  	   // getAnalysisWaterVapors at the matching analysis pressures. Levels with missing values or
  	   // negative pressures are skipped, and each profile is tagged type 3.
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
	     // The 21 analysis moisture values start at analysis pressure index 5, so k = 0 pairs with
	     // 100 mb and k = 20 with 1000 mb.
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
  	 // Starts with four empty placeholder profiles so a group without data still returns non-null
  	 // entries.
  	 Profile[] profiles = new Profile[4];
     for (int k=0; k<profiles.length; k++)
      profiles[k] = new Profile( k, "profile", 0, Color.black, 1, 1);
     if (containsData())
     {
       // With data, replaces the placeholders with the dew point profiles and converts each value
       // to mixing ratio in place; the forecast and re-analysis values, which began as mixing
       // ratios, are thus converted to dew point and back.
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
     // Builds one K profile per model profile: the model profile is interpolated onto each
     // observed pressure, and K is the absolute model-minus-observation difference divided by the
     // observation's uncertainty. Example: model 250.0 K, observed 248.5 K and sigma 0.5 give K =
     // 3.0. Levels with any of the three missing are left out; a null obs or no data leaves every
     // entry null.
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
     // Same K computation done in mixing-ratio units: model dew points are converted with
     // EdgeUtils.convertToMixingRatio before interpolation and the observed value is converted at
     // its own pressure, so the division treats obs_sigma as a mixing-ratio uncertainty.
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


  /**
   * Returns a ten-element Vector in fixed order: pressures, temperatures, an all-missing array,
   * pressures again, dew points, the all-missing array again, surface pressure, TPW, QC flag and
   * sonde ID. analysis_type 0 or 1 selects observed data, 3 forecast, 91 merged re-analysis and 92
   * the 26-level analysis; any other type returns null. The float values are boxed into Float
   * objects.
   */
  @Override
  public Vector getDataForVstats(int analysis_type)
  {
     Vector data = null;
     float surface_pressure = getSurfacePressure();
     float tpw = getTPW();
   	 float missings[] = new float[merged_pressures.length];
      Arrays.fill(missings, -32768.0F);


     // Types 0 and 1 give identical observed data; the dew points here are already in kelvin and
     // need no conversion.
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
   	   // Forecast mixing ratios are converted to dew point level by level; levels with a missing
   	   // ratio or a negative pressure stay -32768.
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

       // For type 92 the pressures and temperatures run from 10 to 1000 mb, and the first five dew
       // points stay missing because the moisture values begin at 100 mb.
       float pt[] = getAnalysisPressures();
       float tt[] = getAnalysisTemperatures();
       float dt[] = getAnalysisWaterVapors();
       float ddt[] = new float[pt.length];
       Arrays.fill(ddt, -32768.0F);
       // The 21 analysis moisture values line up with the last 21 of the 26 analysis levels.
       for (int k=0; k<dt.length; k++)
       {
    	    if (dt[k] != -32768.0F && pt[k+5]>=0)
      	    ddt[k+5] = EdgeUtils.convertToDewPoint(dt[k], pt[k+5]);
             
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


  /**
   * Decodes 19 values from indices 113 to 131: raw 0 gives 1.0 and raw 2048 gives about 7.389.
   * Results below 0.001, which means raw values below about -7074, become missing.
   */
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


  /**
   * Reads 26 analysis temperatures from indices 2763 to 2788 in reverse, so temps[0] comes from
   * 2788 and lines up with 10 mb in getAnalysisPressures. Values are tenths of a degree Celsius
   * converted to kelvin: -523 gives 220.85.
   */
  private float[] getAnalysisTemperatures()
  {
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


  /**
   * Builds 21 analysis moisture values for the levels from 100 mb to 1000 mb (analysis indices 5
   * to 25). Raw values at 2792 to 2812, read in reverse, are percentages in hundredths, each
   * multiplied by the mixing ratio EdgeUtils.convertToMixingRatio returns for that level's
   * pressure and temperature. Example: raw 5000 (50.00) and a mixing ratio of 8.0 give 4.0. Raw
   * values of 1 or less, missing temperatures and results below 0.001 become missing.
   */
  private float[] getAnalysisWaterVapors()
  {
     float wv[] = new float[21];
     Arrays.fill(wv, -32768.0F);
     float tt[] = getAnalysisTemperatures();
     float pp[] = getAnalysisPressures();

     float factor;

     float rows[] = new float[21];
     for (int i=20; i>=0; i--)
     {
       if (buffer[i+2792] > 1)
          rows[20-i] = (float)(buffer[i+2792]/100f);
       else
          rows[20-i] = -32768.0F;
     }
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


   /**
    * Fixed 26 analysis pressures from 10 to 1000 mb in ascending order; index 5 is 100 mb, where
    * the 21 moisture levels begin.
    */
   private float[] getAnalysisPressures() {

      return new float[] { 10, 20, 30, 50, 70, 100, 150, 
                           200, 250, 300, 350, 400, 450, 500, 550, 600, 650, 700, 750, 800, 850, 
                           900, 925, 950, 975, 1000 };
   }


   /**
    * Observed temperatures per merged level: a standard level reads 194 plus its standard index, a
    * significant level 637 plus its significant index. Values are tenths of a degree Celsius: 152
    * gives 288.35 K. With get_all false, levels whose missing flag is set stay -32768.
    */
   private float[] getMergedTemperatures(boolean get_all) {

      float[] temperatures = new float[merged_pressures.length];
      Arrays.fill(temperatures, -32768f);

      for ( int i = 0; i < merged_pressures.length; i++ ) {
         if ( get_all || !merged_missing_flag_set[i] ) {
            int index = 194;
            if ( !merged_is_sig_level[i] ) {
               index += merged_indices[i];
            }
            else {
               index = 637 + merged_indices[i];
            }
            if ( buffer[index] != -32768 ) {
               temperatures[i] = 273.15f + (float) buffer[index] / 10f;
            }
         }
      }

      return temperatures;
   }


   /**
    * Radiation-corrected temperatures, same scheme with blocks at 212 for standard and 737 for
    * significant levels.
    */
   private float[] getMergedRadcorTemperatures(boolean get_all) {

      float[] temperatures = new float[merged_pressures.length];
      Arrays.fill(temperatures, -32768f);

      for ( int i = 0; i < merged_pressures.length; i++ ) {
         if ( get_all || !merged_missing_flag_set[i] ) {
            int index = 212;
            if ( !merged_is_sig_level[i] ) {
               index += merged_indices[i];
            }
            else {
               index = 737 + merged_indices[i];
            }
            if ( buffer[index] != -32768 ) {
               temperatures[i] = 273.15f + (float) buffer[index] / 10f;
            }
         }
      }

      return temperatures;
   }


   /**
    * Forecast temperatures, blocks at 230 and 837, with the same tenths-Celsius-to-kelvin
    * conversion.
    */
   private float[] getMergedForecastTemperatures(boolean get_all) {

      float[] temperatures = new float[merged_pressures.length];
      Arrays.fill(temperatures, -32768f);

      for ( int i = 0; i < merged_pressures.length; i++ ) {
         if ( get_all || !merged_missing_flag_set[i] ) {
            int index = 230;
            if ( !merged_is_sig_level[i] ) {
               index += merged_indices[i];
            }
            else {
               index = 837 + merged_indices[i];
            }
            if ( buffer[index] != -32768 ) {
               temperatures[i] = 273.15f + (float) buffer[index] / 10f;
            }
         }
      }

      return temperatures;
   }


   /**
    * Re-analysis temperatures, blocks at 500 and 2437.
    */
   private float[] getMergedAnalysisTemperatures(boolean get_all) {

      float[] temperatures = new float[merged_pressures.length];
      Arrays.fill(temperatures, -32768f);

      for ( int i = 0; i < merged_pressures.length; i++ ) {
         if ( get_all || !merged_missing_flag_set[i] ) {
            int index = 500;
            if ( !merged_is_sig_level[i] ) {
               index += merged_indices[i];
            }
            else {
               index = 2437 + merged_indices[i];
            }
            if ( buffer[index] != -32768 ) {
               temperatures[i] = 273.15f + (float) buffer[index] / 10f;
            }
         }
      }

      return temperatures;
   }


   /**
    * Observed dew points, blocks at 248 and 937, converted like temperatures: -105 gives 262.65 K.
    */
   private float[] getMergedDewpointTemperatures(boolean get_all) {

      float[] temperatures = new float[merged_pressures.length];
      Arrays.fill(temperatures, -32768f);

      for ( int i = 0; i < merged_pressures.length; i++ ) {
         if ( get_all || !merged_missing_flag_set[i] ) {
            int index = 248;
            if ( !merged_is_sig_level[i] ) {
               index += merged_indices[i];
            }
            else {
               index = 937 + merged_indices[i];
            }
            if ( buffer[index] != -32768 ) {
               temperatures[i] = 273.15f + (float) buffer[index] / 10f;
            }
         }
      }

      return temperatures;
   }


   /**
    * Radiation-corrected dew points, blocks at 266 and 1037.
    */
   private float[] getMergedRadcorDewpointTemperatures(boolean get_all) {

      float[] temperatures = new float[merged_pressures.length];
      Arrays.fill(temperatures, -32768f);

      for ( int i = 0; i < merged_pressures.length; i++ ) {
         if ( get_all || !merged_missing_flag_set[i] ) {
            int index = 266;
            if ( !merged_is_sig_level[i] ) {
               index += merged_indices[i];
            }
            else {
               index = 1037 + merged_indices[i];
            }
            if ( buffer[index] != -32768 ) {
               temperatures[i] = 273.15f + (float) buffer[index] / 10f;
            }
         }
      }

      return temperatures;
   }


   /**
    * Forecast mixing ratios, blocks at 284 and 1137, decoded as exp(raw / 1024): raw 2048 gives
    * about 7.389. Results below 0.001 become missing.
    */
   private float[] getMergedForecastMixingRatios(boolean get_all) {

      float[] mixing_ratios = new float[merged_pressures.length];
      Arrays.fill(mixing_ratios, -32768f);

      for ( int i = 0; i < merged_pressures.length; i++ ) {
         if ( get_all || !merged_missing_flag_set[i] ) {
            int index = 284;
            if ( !merged_is_sig_level[i] ) {
               index += merged_indices[i];
            }
            else {
               index = 1137 + merged_indices[i];
            }
            if ( buffer[index] != -32768 ) {
               // stored as a scaled natural logarithm
               mixing_ratios[i] = (float) Math.exp((double) buffer[index] / 1024.0);
               if ( mixing_ratios[i] < .001f ) {
                  mixing_ratios[i] = -32768f;
               }
            }
         }
      }

      return mixing_ratios;
   }


   /**
    * Re-analysis mixing ratios, blocks at 518 and 2537, with the same decoding and 0.001 floor.
    */
   private float[] getMergedAnalysisMixingRatios(boolean get_all) {

      float[] mixing_ratios = new float[merged_pressures.length];
      Arrays.fill(mixing_ratios, -32768f);

      for ( int i = 0; i < merged_pressures.length; i++ ) {
         if ( get_all || !merged_missing_flag_set[i] ) {
            int index = 518;
            if ( !merged_is_sig_level[i] ) {
               index += merged_indices[i];
            }
            else {
               index = 2537 + merged_indices[i];
            }
            if ( buffer[index] != -32768 ) {
               mixing_ratios[i] = (float) Math.exp((double) buffer[index] / 1024.0);
               if ( mixing_ratios[i] < .001f ) {
                  mixing_ratios[i] = -32768f;
               }
            }
         }
      }

      return mixing_ratios;
   }


   /**
    * Balloon drift times, blocks at 302 and 1237, stored in hundredths: 1550 becomes 15.5.
    */
   private float[] getMergedBalloonDriftTimes(boolean get_all) {

      float[] times = new float[merged_pressures.length];
      Arrays.fill(times, -32768f);

      for ( int i = 0; i < merged_pressures.length; i++ ) {
         if ( get_all || !merged_missing_flag_set[i] ) {
            int index = 302;
            if ( !merged_is_sig_level[i] ) {
               index += merged_indices[i];
            }
            else {
               index = 1237 + merged_indices[i];
            }
            if ( buffer[index] != -32768 ) {
               times[i] = (float) buffer[index] / 100.0f;
            }
         }
      }

      return times;
   }


   /**
    * Balloon drift latitudes, blocks at 320 and 1337, in 1/128 degree like the station latitude.
    */
   private float[] getMergedBalloonDriftLatitudes(boolean get_all) {

      float[] latitudes = new float[merged_pressures.length];
      Arrays.fill(latitudes, -32768f);

      for ( int i = 0; i < merged_pressures.length; i++ ) {
         if ( get_all || !merged_missing_flag_set[i] ) {
            int index = 320;
            if ( !merged_is_sig_level[i] ) {
               index += merged_indices[i];
            }
            else {
               index = 1337 + merged_indices[i];
            }
            if ( buffer[index] != -32768 ) {
               latitudes[i] = (float) buffer[index] / 128.0f;
            }
         }
      }

      return latitudes;
   }


   /**
    * Balloon drift longitudes, blocks at 338 and 1437, in 1/128 degree.
    */
   private float[] getMergedBalloonDriftLongitudes(boolean get_all) {

      float[] longitudes = new float[merged_pressures.length];
      Arrays.fill(longitudes, -32768f);

      for ( int i = 0; i < merged_pressures.length; i++ ) {
         if ( get_all || !merged_missing_flag_set[i] ) {
            int index = 338;
            if ( !merged_is_sig_level[i] ) {
               index += merged_indices[i];
            }
            else {
               index = 1437 + merged_indices[i];
            }
            if ( buffer[index] != -32768 ) {
               longitudes[i] = (float) buffer[index] / 128.0f;
            }
         }
      }

      return longitudes;
   }


   /**
    * Geopotential heights, blocks at 356 and 1537. Upper levels carry an extra factor of ten
    * removed by integer division: a significant level below 80 mb with raw 18500 gives 1850, a
    * standard level below 100 mb with raw 20600 gives 2060, and the 100 mb standard level itself
    * is not divided.
    */
   private int[] getMergedGeopotentialHeights(boolean get_all) {

      int[] heights = new int[merged_pressures.length];
      Arrays.fill(heights, -32768);

      for ( int i = 0; i < merged_pressures.length; i++ ) {
         if ( get_all || !merged_missing_flag_set[i] ) {
            int index = 356;
            if ( !merged_is_sig_level[i] ) {
               index += merged_indices[i];
            }
            else {
               index = 1537 + merged_indices[i];
            }
            if ( buffer[index] != -32768 ) {
               // upper levels are stored with an extra factor of ten
               int height_multiplier = 1;
               if ( merged_is_sig_level[i] ) {
                  if ( merged_pressures[i] < 80 ) {
                     height_multiplier = 10;
                  }
               }
               else {
                  if ( merged_pressures[i] < 100 ) {
                     height_multiplier = 10;
                  }
               }
               heights[i] = buffer[index] / height_multiplier;
            }
         }
      }

      return heights;
   }


   /**
    * Wind directions, blocks at 374 and 1637, taken as stored.
    */
   private float[] getMergedWindDirections(boolean get_all) {

      float[] directions = new float[merged_pressures.length];
      Arrays.fill(directions, -32768f);

      for ( int i = 0; i < merged_pressures.length; i++ ) {
         if ( get_all || !merged_missing_flag_set[i] ) {
            int index = 374;
            if ( !merged_is_sig_level[i] ) {
               index += merged_indices[i];
            }
            else {
               index = 1637 + merged_indices[i];
            }
            if ( buffer[index] != -32768 ) {
               directions[i] = (float) buffer[index] / 1f;
            }
         }
      }

      return directions;
   }


   /**
    * Wind speeds, blocks at 392 and 1737, taken as stored.
    */
   private float[] getMergedWindSpeeds(boolean get_all) {

      float[] speeds = new float[merged_pressures.length];
      Arrays.fill(speeds, -32768f);

      for ( int i = 0; i < merged_pressures.length; i++ ) {
         if ( get_all || !merged_missing_flag_set[i] ) {
            int index = 392;
            if ( !merged_is_sig_level[i] ) {
               index += merged_indices[i];
            }
            else {
               index = 1737 + merged_indices[i];
            }
            if ( buffer[index] != -32768 ) {
               speeds[i] = (float) buffer[index] / 1f;
            }
         }
      }

      return speeds;
   }


   /**
    * Pressure flags exist only for significant levels (block at 1837); standard levels get -32768.
    */
   private int[] getMergedPressureFlags(boolean get_all) {

      int[] flags = new int[merged_pressures.length];
      Arrays.fill(flags, -32768);

      for ( int i = 0; i < merged_pressures.length; i++ ) {
         if ( get_all || !merged_missing_flag_set[i] ) {
            int index = 1837;
            if ( merged_is_sig_level[i] ) {
               index += merged_indices[i];
               flags[i] = buffer[index];
            }
         }
      }

      return flags;
   }


   /**
    * Temperature flags, blocks at 410 and 1937. Unlike the value getters, flags are copied without
    * a missing test; a stored -32768 simply passes through.
    */
   private int[] getMergedTemperatureFlags(boolean get_all) {

      int[] flags = new int[merged_pressures.length];
      Arrays.fill(flags, -32768);

      for ( int i = 0; i < merged_pressures.length; i++ ) {
         if ( get_all || !merged_missing_flag_set[i] ) {
            int index = 410;
            if ( !merged_is_sig_level[i] ) {
               index += merged_indices[i];
            }
            else {
               index = 1937 + merged_indices[i];
            }
            flags[i] = buffer[index];
         }
      }

      return flags;
   }


   /**
    * Humidity flags, blocks at 428 and 2037.
    */
   private int[] getMergedHumidityFlags(boolean get_all) {

      int[] flags = new int[merged_pressures.length];
      Arrays.fill(flags, -32768);

      for ( int i = 0; i < merged_pressures.length; i++ ) {
         if ( get_all || !merged_missing_flag_set[i] ) {
            int index = 428;
            if ( !merged_is_sig_level[i] ) {
               index += merged_indices[i];
            }
            else {
               index = 2037 + merged_indices[i];
            }
            flags[i] = buffer[index];
         }
      }

      return flags;
   }


   /**
    * Geopotential height flags, blocks at 446 and 2137.
    */
   private int[] getMergedGeopotentialHeightFlags(boolean get_all) {

      int[] flags = new int[merged_pressures.length];
      Arrays.fill(flags, -32768);

      for ( int i = 0; i < merged_pressures.length; i++ ) {
         if ( get_all || !merged_missing_flag_set[i] ) {
            int index = 446;
            if ( !merged_is_sig_level[i] ) {
               index += merged_indices[i];
            }
            else {
               index = 2137 + merged_indices[i];
            }
            flags[i] = buffer[index];
         }
      }

      return flags;
   }


   /**
    * Wind flags, blocks at 464 and 2237; getDriftBuffer packs these from slot 882.
    */
   private int[] getMergedWindFlags(boolean get_all) {

      int[] flags = new int[merged_pressures.length];
      Arrays.fill(flags, -32768);

      for ( int i = 0; i < merged_pressures.length; i++ ) {
         if ( get_all || !merged_missing_flag_set[i] ) {
            int index = 464;
            if ( !merged_is_sig_level[i] ) {
               index += merged_indices[i];
            }
            else {
               index = 2237 + merged_indices[i];
            }
            flags[i] = buffer[index];
         }
      }

      return flags;
   }


   /**
    * Missing flags, blocks at 482 and 2337, the indices mergeStandardAndSignificantArrays tests;
    * with get_all false each returned flag is therefore something other than 1.
    */
   private int[] getMergedMissingFlags(boolean get_all) {

      int[] flags = new int[merged_pressures.length];
      Arrays.fill(flags, -32768);

      for ( int i = 0; i < merged_pressures.length; i++ ) {
         if ( get_all || !merged_missing_flag_set[i] ) {
            int index = 482;
            if ( !merged_is_sig_level[i] ) {
               index += merged_indices[i];
            }
            else {
               index = 2337 + merged_indices[i];
            }
            flags[i] = buffer[index];
         }
      }

      return flags;
   }


   /**
    * 100 significant pressures from indices 537 to 636 in tenths of a millibar: 8505 becomes
    * 850.5.
    */
   private float[] getSigPressures() {

      float[] sig_pressures = new float[100];
      for ( int i = 0; i < 100; i++ ) {
         if ( buffer[537 + i] == -32768 ) {
            sig_pressures[i] = -32768f;
         }
         else {
            sig_pressures[i] = (float) buffer[537 + i] / 10.0f;
         }
      }
      return sig_pressures;
   }


   private int[] getTier1Flags() {

      // Five zero flags; the parameter table shows the first four.
      int[] flags = new int[5];

      return flags;
   }


   private int getSondeType() {

       // 1 for instrument types 96 and 31, otherwise 0.
       int sonde_type = 0;
       int instrument_type = getInstrumentType();
       if ( instrument_type == 96 || instrument_type == 31 ) {
           sonde_type = 1;
       }
       return sonde_type;
   }


   private float[] getDriftPositions() {

      // Returns 359 values: [0] merged level count, [1] highest and [2] lowest merged pressure,
      // [3] and [4] the drift times at those two levels, then latitudes from 5, longitudes from
      // 123 and pressures from 241. Example: levels at 10, 500 and 1000 mb with times 95.5, 30.0
      // and 0.0 give [1] = 1000, [2] = 10, [3] = 0.0, [4] = 95.5. If the time at an extreme is
      // missing, that pressure is reported missing too.
      float[] positions = new float[359];
      Arrays.fill(positions, -32768f);

      float max_pressure = 0f;
      float alt_at_max_prs = -32768f, min_pressure = 2000f, alt_at_min_prs = -32768f;

      // Uses get_all false, so levels flagged missing contribute -32768 latitudes, longitudes and
      // times while their pressures are still stored.
      float[] latitudes = getMergedBalloonDriftLatitudes(false);
      float[] longitudes = getMergedBalloonDriftLongitudes(false);
      float[] times = getMergedBalloonDriftTimes(false);

      for ( int i = 0; i < merged_pressures.length; i++ ) {
         positions[5 + i] = latitudes[i];
         positions[123 + i] = longitudes[i];
         positions[241 + i] = merged_pressures[i];
         if ( merged_pressures[i] > max_pressure ) {
            max_pressure = merged_pressures[i];
            alt_at_max_prs = times[i];
         }
         if ( merged_pressures[i] < min_pressure ) {
            min_pressure = merged_pressures[i];
            alt_at_min_prs = times[i];
         }
      }
      if ( alt_at_max_prs == -32768f ) {
         max_pressure = -32768f;
      }
      if ( alt_at_min_prs == -32768f ) {
         min_pressure = -32768f;
      }

      positions[0] = merged_pressures.length;
      positions[1] = max_pressure;
      positions[2] = min_pressure;
      positions[3] = alt_at_max_prs;
      positions[4] = alt_at_min_prs;

      return positions;
   }


   private short[] getDriftBuffer() {

      String temp;
      // Packs a 1000-short summary for createGraphPlotters: ID chars in 0 to 5, raw date, time,
      // latitude and longitude in 6 to 12, sonde type in 13, the GRUAN value in 14, the level
      // count in 55, then 118-entry blocks from 56 for pressure × 10, drift time, latitude × 128,
      // longitude × 128, distance × 10, wind direction, wind speed and wind flag.
      short[] tmp_buffer = new short[1000];
      Arrays.fill(tmp_buffer, (short) -32768);

      temp = getSondeID();
      for ( int i = 0; i < 6; i++ ) {
         // The six ID characters are stored as their char codes, one per short.
         tmp_buffer[i] = (short) temp.charAt(i);
      }

      tmp_buffer[6] = buffer[35];
      tmp_buffer[7] = buffer[36];
      tmp_buffer[8] = buffer[37];
      tmp_buffer[9] = buffer[38];
      tmp_buffer[10] = (short) (getRaobTimeFlag() * 6);
      tmp_buffer[11] = buffer[39];
      tmp_buffer[12] = buffer[40];
      tmp_buffer[13] = (short) getSondeType();

      tmp_buffer[14] = buffer[161];

      float[] tmp_long = getMergedBalloonDriftTimes(false);
      float[] tmp_lat = getMergedBalloonDriftLatitudes(false);
      float[] tmp_lon = getMergedBalloonDriftLongitudes(false);
      float[] tmp_wdr = getMergedWindDirections(false);
      float[] tmp_wsp = getMergedWindSpeeds(false);
      int[] tmp_wfl = getMergedWindFlags(false);

      float[] tmp_dist = new float[merged_pressures.length];
      Arrays.fill(tmp_dist, -32768f);
      float center_lat = getLatitude();
      float center_lon = getLongitude();
      // Distance from the station to each drift position via EdgeUtils.calculateDistance; it stays
      // missing if the station or the drift position is missing.
      for ( int i = 0; i < merged_pressures.length; i++ ) {
         if ( center_lat != -32768f &&
                 center_lon != -32768f &&
                 tmp_lat[i] != -32768f &&
                 tmp_lon[i] != -32768f ) {
            tmp_dist[i] = EdgeUtils.calculateDistance(center_lat, center_lon,
                                                      tmp_lat[i], tmp_lon[i]);
         }
      }

      tmp_buffer[55] = (short) merged_pressures.length;
      for ( int i = 0; i < merged_pressures.length; i++ ) {
         // Scaling before the cast keeps one decimal of pressure: 850.5 is stored as 8505 and read
         // back as 850.5 in createGraphPlotters.
         tmp_buffer[56 + i] = (short) (merged_pressures[i] * 10f);
         tmp_buffer[174 + i] = (short) (tmp_long[i]);
         tmp_buffer[292 + i] = (short) (tmp_lat[i] * 128f);
         tmp_buffer[410 + i] = (short) (tmp_lon[i] * 128f);
         tmp_buffer[528 + i] = (short) (tmp_dist[i] * 10f);
         tmp_buffer[646 + i] = (short) (tmp_wdr[i]);
         tmp_buffer[764 + i] = (short) (tmp_wsp[i]);
         tmp_buffer[882 + i] = (short) (tmp_wfl[i]);
      }

      return tmp_buffer;
   }


   /**
    * Total precipitable water from index 162 in hundredths: 2350 becomes 23.5; missing stays
    * -32768.
    */
   private float getTPW() {

      float tpw = -32768f;
      if ( buffer[162] != -32768 ) {
         tpw = (float) buffer[162] / 100f;
      }

      return tpw;
   }


   /**
    * Returns one row of label, latitude, longitude, date and time, for example the word Radiosonde
    * with the ID, coordinates to two significant digits and "11:30 Z", or an empty Vector when the
    * group holds no data.
    */
   @Override
   public java.util.Vector getGroupCollocationInfo() {

      Vector collocation_info = new Vector();
      if ( contains_data ) {
         Vector temp_vector = new Vector(5);
         temp_vector.add("Radiosonde " + getSondeID());
         temp_vector.add(EdgeUtils.significantDigits(getLatitude(), 2));
         temp_vector.add(EdgeUtils.significantDigits(getLongitude(), 2));
         temp_vector.add(getDateString());
         temp_vector.add(getTimeString() + " Z");
         collocation_info.add(temp_vector);
      }
      return collocation_info;
   }


   /**
    * Returns temperature, dew point and water vapor profiles in that order, each with its
    * pressures truncated for display: below 1 to two decimals, below 10 to one decimal, otherwise
    * to a whole number. Examples: 0.456 becomes 0.45, 7.89 becomes 7.8 and 850.5 becomes 850. The
    * profiles are built fresh on each call, so the truncation does not carry into later calls.
    */
   @Override
   public java.util.Vector getProfileData() {

      int i, j;

      Profile[] temperature = getTemperatureProfiles();
      Profile[] dewpoint = getDewpointProfiles();
      Profile[] water_vapor = getWaterVaporProfiles();

      Vector temp_vector = new Vector(3);

      for ( i = 0; i < temperature.length; i++ ) {
         if ( temperature[i] != null ) {
            for ( j = 0; j < temperature[i].getNumberOfPoints(); j++ ) {
               float pres = temperature[i].getPressure(j);
               float fpres;
               if ( pres < 1f ) {
                  fpres = (int) (pres * 100f) / 100f;
               } else if ( pres < 10f ) {
                  fpres = (int) (pres * 10f) / 10f;
               } else {
                  fpres = (int) pres / 1f;
               }
               temperature[i].setPressure(j, fpres);
            }
         }
      }
      temp_vector.add(temperature);

      // All three arrays have four entries, so the temperature length bounds the dew point and
      // water vapor loops as well.
      for ( i = 0; i < temperature.length; i++ ) {
         if (dewpoint[i] != null) {
            for (j = 0; j < dewpoint[i].getNumberOfPoints(); j++) {
               float pres = dewpoint[i].getPressure(j);
               float fpres;
               if ( pres < 1f ) {
                  fpres = (int) (pres * 100f) / 100f;
               } else if ( pres < 10f ) {
                  fpres = (int) (pres * 10f) / 10f;
               } else {
                  fpres = (int) pres / 1f;
               }
               dewpoint[i].setPressure(j, fpres);
            }
         }
      }
      temp_vector.add(dewpoint);

      for ( i = 0; i < temperature.length; i++ ) {
         if (water_vapor[i] != null) {
            for (j = 0; j < water_vapor[i].getNumberOfPoints(); j++) {
               float pres = water_vapor[i].getPressure(j);
               float fpres;
               if ( pres < 1f ) {
                  fpres = (int) (pres * 100f) / 100f;
               } else if ( pres < 10f ) {
                  fpres = (int) (pres * 10f) / 10f;
               } else {
                  fpres = (int) pres / 1f;
               }
               water_vapor[i].setPressure(j, fpres);
            }
         }
      }
      temp_vector.add(water_vapor);

      return temp_vector;
   }


   /**
    * Returns null without data; otherwise a blank label, a bold title, another blank label and
    * then the components of the parameter table, the standard and significant level table and the
    * forecast and analysis panel, in that order.
    */
   @Override
   public java.util.Vector getDataGroupData() {

      Vector panel_instruction = null;
      if ( contains_data ) {
         panel_instruction = new Vector();

         panel_instruction.add(new JLabel(" "));
         panel_instruction.add(new JLabel("<html><font size=+1>" +
                                          "<bold>" + getGroupDescription() +
                                          "</bold></font></html>"));
         panel_instruction.add(new JLabel(" "));

         Vector table = buildParameterTable();
         for ( int i = 0; i < table.size(); i++ ) {
            panel_instruction.add(table.elementAt(i));
         }

         table = buildStandardAndSigLevelTable();
         for ( int i = 0; i < table.size(); i++ ) {
            panel_instruction.add(table.elementAt(i));
         }

         table = buildForecastAnalysisPanel();
         for ( int i = 0; i < table.size(); i++ ) {
            panel_instruction.add(table.elementAt(i));
         }

      }

      return panel_instruction;
   }





  /**
   * Build a vector of Vectors that contains the all the parameter descriptions and values.
   * @return Vector a Vector of Vectors
   */
  private Vector buildParameterTable() {
    // variables needed for building this report
    int sonde_type = getSondeType();

    // the complete vector of vectors
    Vector complete_report = new Vector();


    //*****************************************************************************************************************
    // the next four vectors are used for building the parameter table

    // build the column heading vector
    Vector col_headings = new Vector();
    // Two unlabeled columns: parameter name and value.
    col_headings.add("");
    col_headings.add("");

    // build each row
    Vector rows = new Vector();


    // Station_ID
    Vector tmp = new Vector(2);
    tmp.add("Station ID");
    tmp.add(getSondeID());
    rows.add(tmp);

    // Day of Report
    tmp = new Vector(2);
    tmp.add("Day of Report");
    // (short)0x8000 is -32768, the missing marker used elsewhere; a date is shown only when year,
    // month and day are all present.
    if (buffer[35]!=(short)0x8000 && buffer[36]!=(short)0x8000 && buffer[37]!=(short)0x8000) {
      tmp.add(getDateString());
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Report Time
    tmp = new Vector(2);
    tmp.add("Observation Time");
    // Hour and minute come from hhmm by division and remainder; only the minute is zero-padded, so
    // 930 shows as "9:30 Z".
    if (buffer[38]!=(short)0x8000) {
      int hour = buffer[38]/100;
      int minute = buffer[38]%100;
      String time_str = "" + hour + ":";
      if (minute<10) {
	time_str += "0";
      }
      time_str += minute + " Z";
      tmp.add(time_str);
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Station Elevation
    tmp = new Vector(2);
    tmp.add("Station Elevation");
    if (buffer[41]!=(short)0x8000) {
      // Elevation is shown as stored, in metres.
      tmp.add("" + buffer[41] + " m");
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);


    // Station Terrain
    tmp = new Vector(2);
    tmp.add("Station Terrain");
    // Labels follow the terrain codes 0 to 4; any other non-missing code adds no value cell,
    // leaving the row with only its label. The other coded rows below behave the same way for
    // values they do not list.
    if (buffer[44]!=(short)0x8000) {
      if (buffer[44]==0) {
	tmp.add("Island Coast");
      } else if (buffer[44]==1) {
	tmp.add("Mainland Inland");
      } else if (buffer[44]==2) {
	tmp.add("Mainland Coast");
      } else if (buffer[44]==3) {
	tmp.add("Island Inland");
      } else if (buffer[44]==4) {
	tmp.add("Ship");
      }
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);


    // Instrument Type
    PdispGlobals pdispGlobals = new PdispGlobals();  // for looking up some info

    tmp = new Vector(2);
    tmp.add("Instrument Type");
    if (buffer[43]!=(short)0x8000) {
      // Shows the raw type followed by the description PdispGlobals returns for it.
      tmp.add(""+buffer[43]+":  "+pdispGlobals.getRaobInstrumentType(buffer[43]));
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Rawinsonde Report Type
    tmp = new Vector(2);
    tmp.add("Report Type");
    if (buffer[42]!=(short)0x8000) {
      tmp.add(""+buffer[42]);
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // a blank row
    tmp = new Vector();
    tmp.add(" ");
    tmp.add(" ");
    rows.add(tmp);

    // GRUAN
    tmp = new Vector(2);
    tmp.add("GRUAN");
    // GRUAN codes 0 to 4 map to No, Primary, Secondary and their dummy variants; getDriftBuffer
    // copies this same index into slot 14.
    if (buffer[161]!=(short)0x8000) {
      if (buffer[161]==0) {
        tmp.add("No");
      } else if (buffer[161]==1) {
        tmp.add("Primary");
      } else if (buffer[161]==2) {
        tmp.add("Secondary");
      } else if (buffer[161]==3) {
        tmp.add("Primary (dummy)");
      } else if (buffer[161]==4) {
        tmp.add("Secondary (dummy)");
      }
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // SUAN-250
    tmp = new Vector(2);
    tmp.add("SUAN-250");
    // Index 159 is the value extractData tests as one of the SUAN conditions.
    if (buffer[159]!=(short)0x8000) {
      if (buffer[159]==0) {
        tmp.add("No");
      } else if (buffer[159]==1) {
        tmp.add("Yes");
      }
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // GCOS is directly next to SUAN-250.
    tmp = new Vector(2);
    tmp.add("GCOS");
    if (buffer[160]!=(short)0x8000) {
      if (buffer[160]==0) {
        tmp.add("No");
      } else if (buffer[160]==1) {
        tmp.add("Yes");
      }
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // a blank row
    tmp = new Vector();
    tmp.add(" ");
    tmp.add(" ");
    rows.add(tmp);




    // Solar Zenith Angle
    tmp = new Vector(2);
    tmp.add("Solar Zenith Angle");
    if (buffer[2754]!=(short)0x8000) {
      // Integer division by 128 happens before formatting, so the angle is in whole degrees: 5760
      // shows as 45.
      tmp.add(EdgeUtils.twoDigits(buffer[2754]/128) + " deg");
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Day/Night/Dusk Flag
    tmp = new Vector(2);
    tmp.add("Day/Night/Dusk Flag");
    // Any value other than 0, 1 and 2, the missing marker included, shows "not available";
    // getDataForNarcs maps the same three codes to position flags.
    if (buffer[2755]==0) {
      tmp.add("0:  Day");
    } else if (buffer[2755]==1) {
      tmp.add("1:  Dusk");
    } else if (buffer[2755]==2) {
      tmp.add("2:  Night");
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // a blank row
    tmp = new Vector();
    tmp.add(" ");
    tmp.add(" ");
    rows.add(tmp);

    // Cloud Type
    tmp = new Vector(2);
    tmp.add("Cloud Type");
    if (buffer[2745]!=(short)0x8000) {
      tmp.add(""+buffer[2745]+":  "+pdispGlobals.getRaobCloudType(buffer[2745]));
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Cloud Amount
    tmp = new Vector(2);
    tmp.add("Cloud Amount");
    if (buffer[2744]!=(short)0x8000) {
      tmp.add(""+buffer[2744]+":  "+pdispGlobals.getCloudAmount(buffer[2744]));
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Cloud Fraction
    tmp = new Vector(2);
    tmp.add("Cloud Fraction");
    // Cloud fraction in thousandths: 625 shows as 0.625.
    if (buffer[2746]!=(short)0x8000) {
      tmp.add(EdgeUtils.threeDigits(buffer[2746]/1000f));
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // a blank row
    tmp = new Vector();
    tmp.add(" ");
    tmp.add(" ");
    rows.add(tmp);

    // NCEP QC flag
    tmp = new Vector(2);
    tmp.add("NCEP QC flag");
    // Sonde type 1 (instrument types 96 and 31) overrides the stored QC value with "Not Tested".
    if (sonde_type==1) {
      tmp.add("Not Tested");
    } else if (buffer[188]==0) {
      tmp.add("All levels passed");
    } else if (buffer[188]==1) {
      tmp.add("At least one level failed");
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Climatology Limits Test
    tmp = new Vector(2);
    tmp.add("Climatological Limits Test");
    if (buffer[183]!=(short)0x8000) {
      if (buffer[183]==0) {
        tmp.add("All levels passed");
      } else if (buffer[183]==1) {
        tmp.add("At least one level failed");
      }
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // NCEP Radiation Correction
    tmp = new Vector(2);
    tmp.add("NCEP Radiation Correction");
    if (buffer[11]!=(short)0x8000) {
      if (buffer[11]==0) {
        tmp.add("0 - No correction");
      } else if (buffer[11]==1) {
        tmp.add("1 - Correction done");
      }
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Field Radiation Correction flag
    tmp = new Vector(2);
    tmp.add("Field Radiation Correction");
    if (buffer[2747]!=(short)0x8000) {
      // Shows the raw field radiation code with its label, whereas the temp file and filter use
      // the four classes derived in extractData.
      if (buffer[2747]==0) {
        tmp.add("0 - No correction");
      } else if (buffer[2747]==1) {
        tmp.add("1 - CIMO solar corrected and CIMO infrared corrected");
      } else if (buffer[2747]==2) {
        tmp.add("2 - CIMO solar corrected and infrared corrected");
      } else if (buffer[2747]==3) {
        tmp.add("3 - CIMO solar corrected only");
      } else if (buffer[2747]==4) {
        tmp.add("4 - Solar and infrared corrected by radiosonde system");
      } else if (buffer[2747]==5) {
        tmp.add("5 - Solar correct automatically by radiosonde system");
      } else if (buffer[2747]==6) {
        tmp.add("6 - Solar and infrared corrected as specified by country");
      } else if (buffer[2747]==7) {
        tmp.add("7 - Solar corrected as specified by country");
      } else if (buffer[2747]>=8 && buffer[2747]<=14) {
        tmp.add("" + buffer[2747] + " - Reserved value");
      } else if (buffer[2747]==15) {
        tmp.add("15 - Missing value");
      }
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // a blank row
    tmp = new Vector();
    tmp.add(" ");
    tmp.add(" ");
    rows.add(tmp);

    // Top Interpolated Pressure
    tmp = new Vector(2);
    tmp.add("Top Interpolated Pressure");
    if (buffer[46]!=(short)0x8000) {
      // Interpolation pressures are in tenths of a millibar: 1005 shows as 100.5 mb.
      tmp.add(EdgeUtils.oneDigit(buffer[46]/10f) + " mb");
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Bottom Interpolated Pressure
    tmp = new Vector(2);
    tmp.add("Bottom Interpolated Pressure");
    if (buffer[45]!=(short)0x8000) {
      tmp.add(EdgeUtils.oneDigit(buffer[45]/10f) + " mb");
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Top Interpolated Moisture Pressure
    tmp = new Vector(2);
    tmp.add("Top Interpolated Moisture Pressure");
    if (buffer[58]!=(short)0x8000) {
      tmp.add(EdgeUtils.oneDigit(buffer[58]/10f) + " mb");
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Pressure At Top Of Surface Boundary Layer
    tmp = new Vector(2);
    tmp.add("Pressure At Top Of Surface Boundary Layer");
    if (buffer[151]!=(short)0x8000) {
      // The boundary layer top is in whole millibars, unlike the tenths used just above.
      tmp.add(EdgeUtils.oneDigit(buffer[151]/1f) + " mb");
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // a blank row
    tmp = new Vector();
    tmp.add(" ");
    tmp.add(" ");
    rows.add(tmp);

    // UTLS anomaly flag
    tmp = new Vector(2);
    tmp.add("Upper Tropopause / Lower Stratosphere (UTLS) Anomaly Flag");
    // UTLS codes 0 to 3 are labelled here; the filter treats 3 and above as one group.
    if (buffer[65]==0) {
      tmp.add("0: No anomaly");
    } else if (buffer[65]==1) {
      tmp.add("1: Upper troposphere");
    } else if (buffer[65]==2) {
      tmp.add("2: Lower stratosphere");
    } else if (buffer[65]==3) {
      tmp.add("3: Both");
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // UTLS pressure flag
    tmp = new Vector(2);
    tmp.add("Pressure Above Which First UTLS Anomaly Detected");
    if (buffer[181]!=(short)0x8000) {
      tmp.add(EdgeUtils.oneDigit(buffer[181]/10f) + " mb");
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Surface Data Flag
    tmp = new Vector(2);
    tmp.add("Surface Data Flag");
    if (buffer[54]==0) {
      tmp.add("0:  Good");
    } else if (buffer[54]==1) {
      tmp.add("1:  Missing or Bad");
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Reported Surface Pressure
    tmp = new Vector(2);
    tmp.add("Reported Surface Pressure");
    if (buffer[2735]!=(short)0x8000) {
      // Reported surface values are divided by 10: 2885 becomes 288.5 before formatting.
      tmp.add(EdgeUtils.twoDigits(buffer[2735]/10f));
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Reported Surface Temperature
    tmp = new Vector(2);
    tmp.add("Reported Surface Temperature");
    if (buffer[2736]!=(short)0x8000) {
      tmp.add(EdgeUtils.twoDigits(buffer[2736]/10f));
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Reported Rad. Corrected Surface Temp
    tmp = new Vector(2);
    tmp.add("Reported Rad. Corrected Surface Temp");
    if (buffer[2737]!=(short)0x8000) {
      tmp.add(EdgeUtils.twoDigits(buffer[2737]/10f));
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Reported Surface Dewpoint Temp
    tmp = new Vector(2);
    tmp.add("Reported Surface Dewpoint Temp");
    if (buffer[2738]!=(short)0x8000) {
      tmp.add(EdgeUtils.twoDigits(buffer[2738]/10f) + " deg C");
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Reported Surface Pressure QC Flag
    tmp = new Vector(2);
    tmp.add("Reported Surface Pressure QC Flag");
    if (buffer[2739]!=(short)0x8000) {
      tmp.add("" + buffer[2739]);
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Reported Surface Temperature QC Flag
    tmp = new Vector(2);
    tmp.add("Reported Surface Temperature QC Flag");
    if (buffer[2740]!=(short)0x8000) {
      tmp.add("" + buffer[2740]);
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Reported Surface Humidity QC Flag
    tmp = new Vector(2);
    tmp.add("Reported Surface Humidity QC Flag");
    if (buffer[2741]!=(short)0x8000) {
      tmp.add("" + buffer[2741]);
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Surface Wind Direction
    tmp = new Vector(2);
    tmp.add("Surface Wind Direction");
    if (buffer[2742]!=(short)0x8000) {
      tmp.add("" + buffer[2742]);
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Surface Wind Speed
    tmp = new Vector(2);
    tmp.add("Surface Wind Speed");
    if (buffer[2743]!=(short)0x8000) {
      tmp.add("" + buffer[2743]);
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // a blank row
    tmp = new Vector();
    tmp.add(" ");
    tmp.add(" ");
    rows.add(tmp);

    // Tier 1 Flags
    tmp = new Vector(2);
    tmp.add("Tier 1 Flags");
    // getTier1Flags returns five zeros, so this row reads "0  0  0  0".
    int[] tier1 = getTier1Flags();
    tmp.add(""+tier1[0]+"  "+tier1[1]+"  "+tier1[2]+"  "+tier1[3]);
    rows.add(tmp);

    // Tier 2 Flag
    tmp = new Vector(2);
    tmp.add("Tier 2 Flag (initial/adjusted/final)");
    String tier2_initial = "not available";
    String tier2_adjusted = "not available";
    String tier2_final = "not available";
    // The tier 2 value shown is index 69, the same value extractData files as the moisture
    // screening flag.
    if (buffer[69]!=(short)0x8000) {
      tier2_initial = ""+buffer[69];
    }
    tmp.add(""+tier2_initial);
    rows.add(tmp);

    // a blank row
    tmp = new Vector();
    tmp.add(" ");
    tmp.add(" ");
    rows.add(tmp);

    // Inversion Flag
    tmp = new Vector(2);
    tmp.add("Inversion Flag");
    if (buffer[51]!=(short)0x8000) {
      if (buffer[51]==0) {
	tmp.add("0: No Inversion");
      } else if (buffer[51]==1) {
	tmp.add("1: Inversion with depth <= 2.5 km");
      } else if (buffer[51]==2) {
	tmp.add("2: Inversion with depth > 2.5 km");
      } else if (buffer[51]==3) {
	tmp.add("3: Multiple inversions");
      }
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Maximum Observed Inversion Depth
    tmp = new Vector(2);
    tmp.add("Maximum Observed Inversion Depth");
    if (buffer[55]!=(short)0x8000) {
      // Depth in tenths of a kilometre: 18 shows as 1.8 km, the scaling extractData uses.
      tmp.add(EdgeUtils.oneDigit(buffer[55]/10f) + " km");
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Inversion Type Flag
    tmp = new Vector(2);
    tmp.add("Inversion Type Flag");
    if (buffer[66]!=(short)0x8000) {
      if (buffer[66]==0) {
	tmp.add("0: No inversion");
      } else if (buffer[66]==1) {
	tmp.add("1: Surface inversion");
      } else if (buffer[66]==2) {
	tmp.add("2: Inversion aloft only");
      }
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // a blank row
    tmp = new Vector();
    tmp.add(" ");
    tmp.add(" ");
    rows.add(tmp);

    // SBL Flag
    tmp = new Vector(2);
    tmp.add("Surface Boundary Layer Flag");
    if (buffer[57]!=(short)0x8000) {
      if (buffer[57]==0) {
	tmp.add("0 - No Anomalies");
      } else if (buffer[57]==1) {
	tmp.add("1 - Moderate Anomalies");
      } else if (buffer[57]==2) {
	tmp.add("2 - Severe Anomalies");
      }
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Temperature profile capped flag
    tmp = new Vector(2);
    tmp.add("Temperature Profile Capped Flag");
    if (buffer[49]!=(short)0x8000) {
      if (buffer[49]==0) {
	tmp.add("Not Capped");
      } else if (buffer[49]==1) {
	tmp.add("Capped");
      }
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);


    // Moisture profile capped flag
    tmp = new Vector(2);
    tmp.add("Moisture Profile Capped Flag");
    if (buffer[53]!=(short)0x8000) {
      if (buffer[53]==0) {
	tmp.add("Not Capped");
      } else if (buffer[53]==1) {
	tmp.add("Capped");
      }
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);


    // a blank row
    tmp = new Vector();
    tmp.add(" ");
    tmp.add(" ");
    rows.add(tmp);

    // Water Vapor Anomalies
    tmp = new Vector(2);
    tmp.add("Water Vapor Anomaly Detected Flag");
    if (buffer[59]!=(short)0x8000) {
      if (buffer[59]==0) {
	tmp.add("No");
      } else if (buffer[59]==1) {
	tmp.add("Yes");
      }
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Water Vapor Event1 Anomalies
    tmp = new Vector(2);
    tmp.add("Water Vapor Event1 Detected Flag");
    if (buffer[60]!=(short)0x8000) {
      if (buffer[60]==0) {
	tmp.add("No");
      } else if (buffer[60]==1) {
	tmp.add("Yes");
      }
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Water Vapor Extreme Event1 Anomalies
    tmp = new Vector(2);
    tmp.add("Water Vapor Extreme Event1 Detected Flag");
    if (buffer[61]!=(short)0x8000) {
      if (buffer[61]==0) {
	tmp.add("No");
      } else if (buffer[61]==1) {
	tmp.add("Yes");
      }
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Water Vapor Event2 Anomalies
    tmp = new Vector(2);
    tmp.add("Water Vapor Event2 Detected Flag");
    if (buffer[62]!=(short)0x8000) {
      if (buffer[62]==0) {
	tmp.add("No");
      } else if (buffer[62]==1) {
	tmp.add("Yes");
      }
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Water Vapor Negative Event Anomalies
    tmp = new Vector(2);
    tmp.add("Water Vapor Negative Event Detected Flag");
    if (buffer[63]!=(short)0x8000) {
      if (buffer[63]==0) {
	tmp.add("No");
      } else if (buffer[63]==1) {
	tmp.add("Yes");
      }
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Water Vapor Extreme Negative Event Detected Anomalies
    tmp = new Vector(2);
    tmp.add("Water Vapor Extreme Negative Detected Flag");
    if (buffer[64]!=(short)0x8000) {
      if (buffer[64]==0) {
	tmp.add("No");
      } else if (buffer[64]==1) {
	tmp.add("Yes");
      }
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Dewpoint Depressions Constant
    tmp = new Vector(2);
    tmp.add("Constant Dewpoint Depression Flag");
    if (buffer[67]!=(short)0x8000) {
      if (buffer[67]==0) {
	tmp.add("0 - None");
      } else if (buffer[67]==1) {
	tmp.add("1 - All dwpt depressions within 5 degrees");
      } else if (buffer[67]==2) {
	tmp.add("2 - All dwpt depressions within 2.5 degrees");
      } else if (buffer[67]==3) {
	tmp.add("3 - All dwpt depressions within 1 degree");
      }
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Duplicate Raob
    tmp = new Vector(2);
    tmp.add("Duplicate Raob Flag");
    if (buffer[68]!=(short)0x8000) {
      if (buffer[68]==0) {
	tmp.add("0 - Not Duplicate");
      } else if (buffer[68]==1) {
	tmp.add("1 - Accepted Duplicate");
      } else if (buffer[68]==2) {
	tmp.add("2 - Rejected Duplicate");
      }
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);


    // a blank row
    tmp = new Vector();
    tmp.add(" ");
    tmp.add(" ");
    rows.add(tmp);

    // Tropopause pressure
    tmp = new Vector(2);
    tmp.add("Reported Tropopause Pressure");
    if (buffer[152]!=(short)0x8000) {
      tmp.add(EdgeUtils.twoDigits(buffer[152]/1f) + " mb");
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Calculated Tropopause pressures (5 possible)
    tmp = new Vector(2);
    tmp.add("Calculated Tropopause Pressures");
    String trop_str = "";
    // Up to five calculated tropopause pressures from 2729 to 2733 in tenths of a millibar, joined
    // by " / " with "na" for missing, for example "212.5 mb / na / na / na / na". The first one is
    // what the tropopause filter uses.
    for (int i=0; i<5; i++) {
      if (i!=0) {
	trop_str += " / ";
      }
      if (buffer[2729+i]!=(short)0x8000) {
        trop_str += EdgeUtils.oneDigit(buffer[2729+i]/10f) + " mb";
      } else {
	trop_str += "na";
      }
    }
    tmp.add(trop_str);
    rows.add(tmp);


    // Deflection point pressures (5 possible)
    tmp = new Vector(2);
    tmp.add("Deflection Point Pressures");
    String defl_str = "";
    // Five deflection point pressures from 2699 to 2703, with the same tenths scaling and format.
    for (int i=0; i<5; i++) {
      if (i!=0) {
	defl_str += " / ";
      }
      if (buffer[2699+i]!=(short)0x8000) {
        defl_str += EdgeUtils.oneDigit((float)buffer[2699+i]/10f) + " mb";
      } else {
	defl_str += "na";
      }
    }
    tmp.add(defl_str);
    rows.add(tmp);

    // a blank row
    tmp = new Vector();
    tmp.add(" ");
    tmp.add(" ");
    rows.add(tmp);

    // Surface Pressure
    tmp = new Vector(2);
    tmp.add("Surface Pressure");
    if (buffer[153]!=(short)0x8000) {
      // Surface pressure in whole millibars, the value getSurfacePressure returns.
      tmp.add(EdgeUtils.oneDigit(buffer[153]/1f) + " mb");
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Surface Temperature
    tmp = new Vector(2);
    tmp.add("Surface Temperature");
    if (buffer[154]!=(short)0x8000) {
      // Surface temperature is stored in 1/64 kelvin: 18432 shows as 288.0 deg K.
      tmp.add(EdgeUtils.twoDigits(buffer[154]/64f) + " deg K");
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);


    // Surface Vapor
    tmp = new Vector(2);
    tmp.add("Surface Water Vapor");
    // Surface water vapor uses the exp(raw / 1024) decoding of the other moisture values: 2048
    // gives about 7.389 g/kg.
    if (buffer[155]!=(short)0x8000) {
      // need to do an exp calculation to get the q value
      tmp.add(EdgeUtils.threeDigits((float)Math.exp(buffer[155]/1024.)) + " g/kg");
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);


    // Surface Dewpoint Temp
    tmp = new Vector(2);
    tmp.add("Surface Dewpoint Temp");
    if (buffer[156]!=(short)0x8000) {
      // Surface dew point in 1/64 kelvin like the surface temperature.
      tmp.add(EdgeUtils.twoDigits(buffer[156]/64f) + " deg K");
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);


    // Lowest Level Vapor
    tmp = new Vector(2);
    tmp.add("WVapor At Lowest Level");
    if (buffer[157]!=(short)0x8000) {
       // need to do an exp calculation to get the q value
       tmp.add(EdgeUtils.threeDigits((float)Math.exp(buffer[157]/1024.)) + " g/kg");
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);


    // Highest Level Vapor
    tmp = new Vector(2);
    tmp.add("WVapor At Highest Level");
    if (buffer[158]!=(short)0x8000) {
       // need to do an exp calculation to get the q value
       tmp.add(EdgeUtils.threeDigits((float)Math.exp(buffer[158]/1024.)) + " g/kg");
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // a blank row
    tmp = new Vector();
    tmp.add(" ");
    tmp.add(" ");
    rows.add(tmp);


    // Superadiabatic Flag
    tmp = new Vector(2);
    tmp.add("Superadiabatic flag");
    short superadiabatic_flag = buffer[50];
    // Flag from index 50; -32768 shows "missing" and a value without a label is shown raw after
    // "unknown value:".
    if (superadiabatic_flag==0) {
      tmp.add("0:   not superadiabatic");
    } else if (superadiabatic_flag==1) {
      tmp.add("1:   marginally superadiabatic");
    } else if (superadiabatic_flag==1) {
      tmp.add("1:   moderately superadiabatic");
    } else if (superadiabatic_flag==1) {
      tmp.add("1:   severly superadiabatic");
    } else if (superadiabatic_flag==(short)0x8000) {
      tmp.add("missing");
    } else {
      tmp.add("unknown value: " + superadiabatic_flag);
    }
    rows.add(tmp);


    // Supersaturation flag
    tmp = new Vector(2);
    tmp.add("Supersaturation flag");
    short supersaturation_flag = buffer[184];
    // Supersaturation from index 184 is shown raw here even when it is not 0 or 1, while
    // extractData files such values as missing.
    if (supersaturation_flag==0) {
      tmp.add("0:   false");
    } else if (supersaturation_flag==1) {
      tmp.add("1:   true");
    } else if (supersaturation_flag==(short)0x8000) {
      tmp.add("missing");
    } else {
      tmp.add("unknown value: " + supersaturation_flag);
    }
    rows.add(tmp);


    // a blank row
    tmp = new Vector();
    tmp.add(" ");
    tmp.add(" ");
    rows.add(tmp);

    // Total Precipitable Water
    tmp = new Vector(2);
    tmp.add("Total Precip Water");
    // TPW in hundredths of a millimetre: 2350 shows as 23.50 mm.
    if (buffer[162]!=(short)0x8000) {
      tmp.add(EdgeUtils.twoDigits(buffer[162]/100f) + " mm");
    } else {
      tmp.add("not available");
    }
    rows.add(tmp);

    // Interpolated 18 Layer Precipitable Water
    String[] layers = {"200-250 mb",
		       "250-300 mb",
		       "300-350 mb",
		       "350-400 mb",
		       "400-430 mb",
		       "430-475 mb",
		       "475-500 mb",
		       "500-570 mb",
		       "570-620 mb",
		       "620-670 mb",
		       "670-700 mb",
		       "700-780 mb",
		       "780-850 mb",
		       "850-920 mb",
		       "920-950 mb",
		       "950-1000 mb",
		       "1000-1012 mb",
		       "1012-1030 mb"};
    tmp = new Vector(2);
    tmp.add("Interpolated Layer Precip Water");
    // The first layer row carries the row title; the other 17 layers get rows with a blank first
    // cell.
    String level_one = "Level 1 (" + layers[0] + ") -  ";
    if (buffer[163]!=(short)0x8000) {
      level_one += EdgeUtils.twoDigits(buffer[163]/100f) + " mm";
    } else {
      level_one += "not available";
    }
    tmp.add(level_one);
    rows.add(tmp);

    // the remaining 17 layers, one row each
    int level = 1;
    // Indices 164 to 180 give layers 2 to 18: index 164 becomes level 2 with layers[1], "250-300
    // mb", and index 180 becomes level 18 with "1012-1030 mb".
    for (int i=164; i<181; i++) {
      tmp = new Vector();
      tmp.add(" ");
      String level_str = "Level " + (++level) + " (" + layers[level-1] + ")  -  ";
      if (buffer[i]!=(short)0x8000) {
        level_str += EdgeUtils.twoDigits(buffer[i]/100f) + " mm";
      } else {
        level_str += "not available";
      }
      tmp.add(level_str);
      rows.add(tmp);
    }


    // a blank row
    tmp = new Vector();
    tmp.add(" ");
    tmp.add(" ");
    rows.add(tmp);

    
    //*****************************************************************************************************************
    // add all the stability index information in table form

    //calculate all the stability indices
    float[] merged_temps = getMergedTemperatures(true);
    // get_all true keeps missing-flagged levels so both arrays line up one to one with
    // merged_pressures; the mixing ratios passed to Stability come from the dew points at each
    // merged pressure.
    float[] merged_dpts = getMergedDewpointTemperatures(true);
    float[] merged_qs = new float[merged_dpts.length];
    for (int i=0; i<merged_dpts.length; i++) {
      merged_qs[i] = EdgeUtils.convertToMixingRatio(merged_pressures[i], merged_dpts[i]);
    }

    // build the Stability object that does the calculations
    Stability snd = new Stability(merged_pressures,
				  merged_temps,
				  merged_pressures,
				  merged_qs);

    // an array for holding the data for one row
    String[] row_data = null;

    // loop through all the index rows
    for (int h_index=0; h_index<33; h_index++) {
      // Each parameter row supplies name, abbreviation, value and units; units are appended only
      // when the value is not blank, so "12.3" with units "K" shows "12.3 K".
      row_data = snd.getStabilityParameter(h_index);

      tmp = new Vector(2);
      tmp.add(row_data[0] + " (" + row_data[1] + ")");

      //the value!!
      String value = row_data[2];
      //if there are units, add them.
      if (!value.equals(" ") && !value.equals("")) {
        value += " " + row_data[3];
      }

      tmp.add(value);

      // add the row
      rows.add(tmp);
    }



    // make the table!
    JTable table = new JTable(rows, col_headings);
    // Auto-resize is off, so each column keeps the width
    // EdgeUtils.adjustTableColumnPreferredWidths assigns.
    table.setShowHorizontalLines(false);
    table.setShowVerticalLines(false);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    EdgeUtils.adjustTableColumnPreferredWidths(table,10);


    // have to fool the layout mgr into NOT stretching out the table horizontally.  Use a FlowLayout to do this.
    JPanel tmp_panel = new JPanel();
    tmp_panel.setBackground(Color.white);
    tmp_panel.setLayout(new FlowLayout(FlowLayout.LEFT));
    tmp_panel.add(table);

    complete_report.add(tmp_panel);


    return complete_report;
  }




    /**
     * Builds a grid with one row per merged level that is significant or whose missing flag is not
     * 1, numbered from 1, with 23 columns of pressure, temperature, moisture, drift, wind and flag
     * values. All values are fetched with get_all true, so the row test alone decides which levels
     * appear. Standard-level rows are colored by RedCellRenderer.
     */
    public Vector buildStandardAndSigLevelTable()
    {
        Vector components = new Vector();
        components.add( new JLabel(" ") );

        String s = "<html><font size=+1><bold>Standard (red) and " +
                                "Significant (white) Level Data" +
                                "</bold></font></html>";
        components.add( new JLabel(s) );

        // create column headers

        Vector column_headers = new Vector();
        // Header names embed line breaks for the multi-line header renderer set later; the row
        // values below are added in exactly this column order.
        column_headers.add("Level");
        column_headers.add("Pressure");
        column_headers.add("Obs Temp");
        column_headers.add("Radcor\nTemp");
        column_headers.add("Fcst Temp");
        column_headers.add("Analysis\nTemp");
        column_headers.add("Obs Dwpt");
        column_headers.add("Radcor\nDwpt");
        column_headers.add("Fcst WVMR");
        column_headers.add("Analysis\nWVMR");
        column_headers.add("Drift\nTime");
        column_headers.add("Drift\nLat");
        column_headers.add("Drift\nLon");
        column_headers.add("Drift\nDistance");
        column_headers.add("Geop\nHeight");
        column_headers.add("Wind Dir");
        column_headers.add("Wind\nSpeed");
        column_headers.add("Pressure\nFlag");
        column_headers.add("Temp\nFlag");
        column_headers.add("RH\nFlag");
        column_headers.add("Height\nFlag");
        column_headers.add("Wind\nFlag");
        column_headers.add("Missing\nFlag");

        // create data rows

        Vector table_rows = new Vector();
        
        float sonde_lat = getLatitude();
        float sonde_lon = getLongitude();

        float m_pres[]        = merged_pressures;
        float m_temp[]        = getMergedTemperatures(true);
        float m_radcor_temp[] = getMergedRadcorTemperatures(true);
        float m_fcst_temp[]   = getMergedForecastTemperatures(true);
        float m_analy_temp[]  = getMergedAnalysisTemperatures(true);
        float m_dewp_temp[]   = getMergedDewpointTemperatures(true);

        float m_radcor_dewp_temp[] = getMergedRadcorDewpointTemperatures(true);
        float m_fcst_wvmr[]        = getMergedForecastMixingRatios(true);
        float m_analy_wvmr[]       = getMergedAnalysisMixingRatios(true);
        float m_drift_time[]       = getMergedBalloonDriftTimes(true);
        float m_drift_lat[]        = getMergedBalloonDriftLatitudes(true);
        float m_drift_lon[]        = getMergedBalloonDriftLongitudes(true);

        int   m_geopotential_hgt[]      = getMergedGeopotentialHeights(true);
        float m_wind_dir[]              = getMergedWindDirections(true);
        float m_wind_speed[]            = getMergedWindSpeeds(true);
        int   m_pressure_flag[]         = getMergedPressureFlags(true);
        int   m_temp_flag[]             = getMergedTemperatureFlags(true);
        int   m_humidity_flag[]         = getMergedHumidityFlags(true);
        int   m_geopotential_hgt_flag[] = getMergedGeopotentialHeightFlags(true);
        int   m_wind_flag[]             = getMergedWindFlags(true);
        int   m_missing_flag[]          = getMergedMissingFlags(true);


        // determine which rows are "standard level"

        boolean s_levels[] = new boolean[merged_pressures.length];
        Arrays.fill(s_levels, false );

        int r_idx = -1;
        for (int i=0; i<merged_pressures.length; i++) 
        {

            // Standard levels flagged missing are dropped while significant levels appear even
            // when flagged. r_idx counts displayed rows, so s_levels is indexed by table row:
            // merged levels [significant, standard flagged 1, standard] give rows 1 and 2 with
            // s_levels {false, true}.
            if  (merged_is_sig_level[i] || (m_missing_flag[i] != 1))
            {
                r_idx++;

                s_levels[r_idx] = merged_is_sig_level[i] ? false : true;

                Vector row_data = new Vector();
                    row_data.add( ""+(r_idx+1) );
                    row_data.add( EdgeUtils.oneDigit( m_pres[i] ) );

                if (m_temp[i]!=-32768)
                    row_data.add( EdgeUtils.twoDigits(m_temp[i]) );
                else
                    row_data.add( " " );

                if (m_radcor_temp[i]!=-32768)
                    row_data.add( EdgeUtils.twoDigits(m_radcor_temp[i]) );
                else
                    row_data.add( " " );

                if (m_fcst_temp[i]!=-32768)
                    row_data.add( EdgeUtils.twoDigits(m_fcst_temp[i]) );
                else
                    row_data.add( " " );

                if  (m_analy_temp[i]!=-32768) 
                    row_data.add( EdgeUtils.twoDigits(m_analy_temp[i]) );
                else
                    row_data.add( " " );

                if (m_dewp_temp[i]!=-32768)
                    row_data.add( EdgeUtils.twoDigits(m_dewp_temp[i]) );
                else
                    row_data.add( " " );

                if (m_radcor_dewp_temp[i]!=-32768)
                    row_data.add( EdgeUtils.twoDigits(m_radcor_dewp_temp[i]) );
                else
                    row_data.add( " " );
    
                if (m_fcst_wvmr[i]!=-32768)
                    row_data.add( EdgeUtils.threeDigits(m_fcst_wvmr[i]) );
                else
                    row_data.add( " " );

                if (m_analy_wvmr[i]!=-32768)
                    row_data.add( EdgeUtils.threeDigits(m_analy_wvmr[i]) );
                else
                    row_data.add( " " );


                if (m_drift_time[i]!=-32768)
                    row_data.add( EdgeUtils.twoDigits(m_drift_time[i]) );
                else
                    row_data.add( " " );

                if (m_drift_lat[i]!=-32768)
                    row_data.add( EdgeUtils.twoDigits(m_drift_lat[i]) );
                else
                    row_data.add( " " );

                if (m_drift_lon[i]!=-32768)
                    row_data.add( EdgeUtils.twoDigits(m_drift_lon[i]) );
                else
                    row_data.add( " " );

                // The drift distance is computed only when the station and the drift position are
                // both present.
                if ( (sonde_lat != -32768) &&
                     (sonde_lon != -32768) &&
                     (m_drift_lat[i] != -32768) &&
                     (m_drift_lon[i] != -32768) )
                {
                    float d = EdgeUtils.calculateDistance( 
                                               sonde_lat, sonde_lon,
                                               m_drift_lat[i], m_drift_lon[i] );

                    row_data.add( EdgeUtils.twoDigits(d) );
                }
                else
                {
                    row_data.add( " " );
                }


                if (m_geopotential_hgt[i]!=-32768)
                    row_data.add( ""+m_geopotential_hgt[i] );
                else
                    row_data.add( " " );

                if (m_wind_dir[i]!=-32768)
                    row_data.add( EdgeUtils.twoDigits(m_wind_dir[i]) );
                else
                    row_data.add( " " );

                if (m_wind_speed[i]!=-32768)
                    row_data.add( EdgeUtils.twoDigits(m_wind_speed[i]) );
                else
                    row_data.add( " " );


                if (m_pressure_flag[i]!=-32768)
                    row_data.add( ""+m_pressure_flag[i] );
                else
                    row_data.add( " " );

                if (m_temp_flag[i]!=-32768)
                    row_data.add( ""+m_temp_flag[i] );
                else
                    row_data.add( " " );

                if (m_humidity_flag[i]!=-32768)
                    row_data.add( ""+m_humidity_flag[i] );
                else
                    row_data.add( " " );

                if (m_geopotential_hgt_flag[i]!=-32768)
                    row_data.add( ""+m_geopotential_hgt_flag[i] );
                else
                    row_data.add( " " );

                if (m_wind_flag[i]!=-32768)
                    row_data.add( ""+m_wind_flag[i] );
                else
                    row_data.add( " " );

                if (m_missing_flag[i]!=-32768)
                    row_data.add( ""+m_missing_flag[i] );
                else
                    row_data.add( " " );


        	    table_rows.add( row_data );         
            }
        }


        // Marks each standard-level row by its table index so the renderer colors those rows.
        RedCellRenderer renderer = new RedCellRenderer();
        for (int i=0; i<=r_idx; i++)
            if (s_levels[i])
                ((RedCellRenderer)renderer).setRowToColor( i );
            


        // JTable(Vector, Vector) uses the row Vectors as its data model, so each row must hold one
        // value per header.
        JTable sig_level_table = new JTable( table_rows, column_headers );

        sig_level_table.setDefaultRenderer( Object.class, renderer );
        sig_level_table.setShowHorizontalLines( true );
        sig_level_table.setShowVerticalLines( true );
        sig_level_table.setGridColor( Color.gray );
        sig_level_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // One header renderer shared by every column lets the line breaks in the header names
        // show.
        MultiLineHeaderRenderer h_renderer = new MultiLineHeaderRenderer();
    
    
        Enumeration e = sig_level_table.getColumnModel().getColumns();
        while (e.hasMoreElements()) {
            ((TableColumn)e.nextElement()).setHeaderRenderer(h_renderer);
        }

        EdgeUtils.adjustTableColumnPreferredWidths( sig_level_table, 5 );

        JPanel wrapper_panel = new JPanel();
        wrapper_panel.setBackground(Color.white);
        wrapper_panel.setLayout(new BorderLayout());
        // A JTable not placed in a JScrollPane does not show its header by itself, so the header
        // is added above the table in the BorderLayout.
        wrapper_panel.add( sig_level_table.getTableHeader(),
                           BorderLayout.PAGE_START );
        wrapper_panel.add(sig_level_table,BorderLayout.CENTER);

        JPanel table_panel = new JPanel();
        table_panel.setBackground(Color.white);
        table_panel.setLayout(new FlowLayout( FlowLayout.LEFT ));
        table_panel.add(wrapper_panel);
        
        components.add(  table_panel );


        return components;
    }




    /**
     * Builds two tables from the forecast and analysis part of buffer: single-value rows (analysis
     * time, grid distance, tropopause and surface fields) and a 26-row table of analysis levels
     * from 10 to 1000 mb.
     */
    public Vector buildForecastAnalysisPanel()
    {
        Vector components = new Vector();
        components.add( new JLabel(" ") );

        String s = "<html><font size=+1><bold>"+
                                "Forecast and Analysis Data" +
                                "</bold></font></html>";
        components.add( new JLabel(s) );


        Vector column_headers = new Vector();
        column_headers.add("");
        column_headers.add("");

        Vector table_rows = new Vector();


        Vector r0_data = new Vector(2);
        r0_data.add( "Analysis Time" );

        // The analysis time combines three shorts; the value at 2760 is split by 100 into two
        // parts, the second zero-padded. With 2107 there, day 4 and hour 12 the cell reads
        // "21/07/4  12 Z". The string is built first but used only when none of the three is
        // missing.
        short tmp_d = buffer[2759];
        short tmp_my = buffer[2760];
        int my = tmp_my / 100;
        int m = tmp_my % 100;
        short h = buffer[2761];
    
        String date_str = "" + my + "/";
        if (m<10)
            date_str+="0";
        date_str+=m+"/"+tmp_d+"  "+h+" Z";
        
        if ( (tmp_d==-32768) || (tmp_my==-32768) || (h==-32768) )
            r0_data.add( "not available" );
        else
            r0_data.add( date_str );

        table_rows.add( r0_data );


        Vector r1_data = new Vector(2);
        r1_data.add( "Distance from RAOB to grid point" );

        if (buffer[2762]!=-32768)
        {
            // Grid distance in tenths of a kilometre: 153 shows as 15.3 km.
            float dist = ((float)buffer[2762]) / (float)10.0;
            r1_data.add( ""+dist + " km");
        }
        else
        {
            r1_data.add( "not available" );
        }


        table_rows.add( r1_data );


        Vector r0a_data = new Vector();
        r0a_data.add("");
        r0a_data.add("");

        table_rows.add( r0a_data );


        Vector r2_data = new Vector();
        r2_data.add( "Tropopause Pressure" );

        // Tropopause pressure in tenths of a millibar: 2125 shows as 212.5 mb.
        if (buffer[2897]!=-32768)
            r2_data.add( ""+((float)buffer[2897])/((float)10.0)+" mb" );
        else
            r2_data.add( "not available" );


        table_rows.add( r2_data);

        Vector r3_data = new Vector();
        r3_data.add( "Tropopause Temperature" );

        // Temperatures in this block are tenths of a degree Celsius converted to kelvin: -523
        // shows as 220.85 deg K.
        if (buffer[2791]!=-32768)
        {
            float temp_k = (((float)buffer[2791])/((float)10.0)+273.15f);
            r3_data.add( ""+temp_k+" deg K" );
        }
        else 
            r3_data.add( "not available" );

        table_rows.add( r3_data );

        Vector r4_data = new Vector();
        r4_data.add( "Tropopause U-component Wind" );

        // Wind components in hundredths of m/s: -1250 shows as -12.5 m/s.
        if (buffer[2840]!=-32768)
            r4_data.add( ""+((float)buffer[2840])/ ((float)100.0)+" m/s" );
        else
            r4_data.add( "not available" );

        table_rows.add( r4_data );


        Vector r5_data = new Vector();
        r5_data.add( "Tropopause V-component Wind" );

        if (buffer[2867]!=-32768)
            r5_data.add( ""+((float)buffer[2867])/((float)100.0)+" m/s" );
        else
            r5_data.add( "not available" );


        table_rows.add( r5_data );


        Vector r5a_data = new Vector();
        r5a_data.add( "Tropopause V-component Wind" );

        if (buffer[2867]!=-32768)
            r5a_data.add( ""+((float)buffer[2867])/((float)100.0)+" m/s" );
        else
            r5a_data.add( "not available" );


        table_rows.add( r5a_data );


        Vector r6_data = new Vector();
        r6_data.add( "Tropopause Geopotential Height" );

        // Geopotential heights in this block are hundredths of a decametre: 1234 shows as 12.34
        // dm.
        if (buffer[2895]!=-32768)
            r6_data.add( ""+((float)buffer[2895])/((float)100.0)+" dm" );
        else
            r6_data.add( "not available" );

        table_rows.add( r6_data );


        Vector r6a_data = new Vector();
        r6a_data.add("");
        r6a_data.add("");

        table_rows.add( r6a_data );

        Vector r7_data = new Vector();
        r7_data.add( "Surface Pressure" );

        if (buffer[2896]!=-32768)
            r7_data.add( ""+((float)buffer[2896])/((float)10.0)+" mb" );
        else
            r7_data.add( "not available" );


        table_rows.add( r7_data );


        Vector r8_data = new Vector();
        r8_data.add( "Mean Sea Level" );
        
        if (buffer[2898]!=-32768)
            r8_data.add( ""+((float)buffer[2898])/((float)10.0)+" mb" );
        else
            r8_data.add( "not available" );


        table_rows.add( r8_data );


        Vector r9_data = new Vector();
        r9_data.add( "Surface Temperature" );

        if (buffer[2790]!=-32768) 
        {   float temp_k = (((float)buffer[2790])/((float)10.0)+273.15f);
            r9_data.add( ""+(temp_k)+" deg K");
        }
        else
            r9_data.add( "not available" );

        table_rows.add( r9_data );


        Vector r9a_data = new Vector();
        r9a_data.add( "Temperature (2 m above ground)" );

        if (buffer[2789]!=-32768) 
        {   float temp_k = (((float)buffer[2789])/((float)10.0)+273.15f);
            r9a_data.add( ""+(temp_k)+" deg K");
        }
        else
            r9a_data.add( "not available" );

        table_rows.add( r9a_data );


        Vector r10_data = new Vector();
        r10_data.add( "Relative Humidity (2 m above ground)" );

        // Relative humidity at 2 m in tenths of a percent: 855 shows as 85.5 %.
        if (buffer[2813]!=-32768)
            r10_data.add( ""+((float)buffer[2813])/((float)10.0)+" %" );
        else
            r10_data.add( "not available" );


        table_rows.add( r10_data );


        Vector r11_data = new Vector();
        r11_data.add( "Surface Geopotential Height" );

        if (buffer[2894]!=-32768)
            r11_data.add( "" + ((float)buffer[2894])/((float)100.0)+" dm" );
        else 
            r11_data.add( "not available" );


        table_rows.add( r11_data );


        Vector r12_data = new Vector();
        r12_data.add( "Surface Ice Cover" );

        // Ice and land cover are in hundredths: 100 shows as 1.0.
        if (buffer[2899]!=-32768)
            r12_data.add( "" + ((float)buffer[2899])/((float)100.0) );
        else
            r12_data.add( "not available" );


        table_rows.add( r12_data );


        Vector r13_data = new Vector();
        r13_data.add( "Surface Land Cover" );

        if (buffer[2900]!=-32768)
            r13_data.add( ""+((float)buffer[2900])/((float)100.0) );
        else
            r13_data.add( "not available" );


        table_rows.add( r13_data );


        JTable forecast_table = new JTable( table_rows, column_headers );

        forecast_table.setShowHorizontalLines( false );
        forecast_table.setShowVerticalLines( false );
        forecast_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        EdgeUtils.adjustTableColumnPreferredWidths( forecast_table, 10 );

        JPanel table_panel = new JPanel();

        table_panel.setBackground(Color.white);
        table_panel.setLayout(new FlowLayout( FlowLayout.LEFT));
        table_panel.add(forecast_table);
        
        components.add(table_panel);


        // create column headers

        Vector level_column_headers = new Vector();
        level_column_headers.add("Pressure");
        level_column_headers.add("Standard Level\nForecast Temp");
        level_column_headers.add("Analysis\nTemperature");
        level_column_headers.add("Relative\nHumidity");
        level_column_headers.add("Wind U");
        level_column_headers.add("Wind V");
        level_column_headers.add("Geop Height");

        // create data rows

        Vector level_rows = new Vector();

        // Rows follow the 26 analysis pressures. The forecast column reuses merged forecast
        // temperatures without missing-flagged levels, and the other columns read per-level blocks
        // backwards from their top index, so row 0 (10 mb) takes 2788, 2839 and 2866 for
        // temperature and winds, matching getAnalysisTemperatures.
        float[] analysis_pres_values = getAnalysisPressures(); 
        float[] std_fcst_temp_values = getMergedForecastTemperatures(false);
        
        for (int p_idx=0; p_idx<26; p_idx++) 
        {
            Vector level_row_data = new Vector(7);

            float press = analysis_pres_values[p_idx];
            level_row_data.add( EdgeUtils.oneDigit(press) );

            // find the last standard level with exactly this pressure
            int idx = -32768;
            // Keeps the last standard level whose pressure equals this analysis pressure exactly;
            // without a match the forecast cell stays empty.
            for (int i=0; i<merged_pressures.length; i++)
            {
                if ( (merged_is_sig_level[i] == false) &&
                     (merged_pressures[i] == press))
                {
                     idx = i;
                }
            }

            String fcst_temp_str = "";
            if ( (idx != -32768) && 
                 (std_fcst_temp_values[idx] != -32768.0f))            
            {
                fcst_temp_str = EdgeUtils.twoDigits( std_fcst_temp_values[idx] );
            }
            level_row_data.add( fcst_temp_str );

            String temp_str = "";
            if (buffer[2788-p_idx]!=-32768)
                temp_str = EdgeUtils.twoDigits(
                     buffer[2788-p_idx]/10.0f+273.15f);

            level_row_data.add( temp_str );

            String rh_str = "";
            // Humidity and height exist only for rows from 100 mb down (p_idx above 4): humidity
            // reads 2817 - p_idx in hundredths, so 100 mb takes 2812 as in getAnalysisWaterVapors;
            // height reads 2893 - p_idx in tenths.
            if ((p_idx>4) && (buffer[2817-p_idx]!=-32768))
                rh_str = EdgeUtils.twoDigits( (float)buffer[2817-p_idx]/(float)100.0 );

            level_row_data.add( rh_str );

            String wind_u_str = "";
            // U winds come from 2839 - p_idx and V winds from 2866 - p_idx, both in hundredths of
            // m/s.
            if (buffer[2839-p_idx]!=-32768)
                wind_u_str = (EdgeUtils.twoDigits( (float)buffer[2839-p_idx]/(float)100.0) );

            level_row_data.add( wind_u_str );

            String wind_v_str = "";
            if (buffer[2866-p_idx]!=-32768)
                wind_v_str = (EdgeUtils.twoDigits( (float)buffer[2866-p_idx]/(float)100.0) );

            level_row_data.add( wind_v_str );

            String geop_str = ""; 
            if ((p_idx>4) && (buffer[2893-p_idx]!=-32768))
                geop_str = EdgeUtils.oneDigit((float)buffer[2893-p_idx]/(float)10.0);

            level_row_data.add( geop_str );

            
            level_rows.add( level_row_data );

        }


        components.add( new JLabel(" ") );
        JTable forecast_level_table = new JTable( level_rows, level_column_headers );

        forecast_level_table.setShowHorizontalLines( true );
        forecast_level_table.setShowVerticalLines( true );
        forecast_level_table.setGridColor( Color.gray );
        forecast_level_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        MultiLineHeaderRenderer header_renderer = new MultiLineHeaderRenderer();
        Enumeration e = forecast_level_table.getColumnModel().getColumns();
        while (e.hasMoreElements()) {
            ((TableColumn)e.nextElement()).setHeaderRenderer(header_renderer);
        }

        EdgeUtils.adjustTableColumnPreferredWidths( forecast_level_table, 5 );

        JPanel wrapper_panel = new JPanel();
        wrapper_panel.setBackground(Color.white);
        wrapper_panel.setLayout(new BorderLayout());
        wrapper_panel.add( forecast_level_table.getTableHeader(), 
                           BorderLayout.PAGE_START );
        wrapper_panel.add(forecast_level_table,BorderLayout.CENTER);

        JPanel table_panel2 = new JPanel();
        table_panel2.setBackground(Color.white);
        table_panel2.setLayout(new FlowLayout( FlowLayout.LEFT  ));
        table_panel2.add(wrapper_panel);

        components.add( table_panel2 );

      
        return components;
    }


    // convert a version 0.1 buffer into the current 3000-value
    // layout, copying the kept values to their new indices.
    // The version argument is not used.
    public static short[] convertToLatestFormat(int version, short[] old_buffer)
    {
	int index;
	// Every index not copied below keeps -32768, so fields the old layout lacks read as missing to
	// every getter.
	short[] new_buffer = new short[3000];
	//
	// give the buffer some default values
	//
	for (index=0; index < new_buffer.length; index++)
	    {
		new_buffer[index] = -32768;
	    }
	//
	// the header values are copied unchanged
	//
	for (index=0; index < 48; index++)
	    {
		// Indices 0 to 47 carry over unchanged; 48 and 53 are not copied, while 49 to 52 and 54
		// are.
		new_buffer[index] = old_buffer[index];
	    }
	new_buffer[10] = old_buffer[10];
	new_buffer[11] = old_buffer[11];
	new_buffer[49] = old_buffer[49];
	new_buffer[50] = old_buffer[50];
	new_buffer[51] = old_buffer[51];
	new_buffer[52] = old_buffer[52];
	new_buffer[54] = old_buffer[54];
	//
	// values 71-150 keep their indices
	//
	for (index=71; index < 151; index++)
	    {
		// Indices 71 to 150, 152 to 158 and 162 to 182 keep their positions; 151 and 159 to 161
		// are not copied.
		new_buffer[index] = old_buffer[index];
	    }
	//
	// values 152-158 keep their indices
	//
	new_buffer[152] = old_buffer[152];
	new_buffer[153] = old_buffer[153];
	new_buffer[154] = old_buffer[154];
	new_buffer[155] = old_buffer[155];
	new_buffer[156] = old_buffer[156];
	new_buffer[157] = old_buffer[157];
	new_buffer[158] = old_buffer[158];
	//
	// values 162-182 keep their indices
	//
	for (index=162; index < 183; index++)
	    {
		new_buffer[index] = old_buffer[index];
	    }
	//
	// values 183-193 are not carried over
	//

	for (index=0; index < 18; index++)
	    {
		// The 18-entry standard-level blocks from 194 to 355 keep their offsets; the old blocks at
		// 356, 374 and 410 move to 410, 428 and 482, so old index 360 lands at 414. The new blocks
		// at 356, 374, 392, 446, 464, 500 and 518 receive nothing.
		new_buffer[194+index] = old_buffer[194+index];	   
		new_buffer[212+index] = old_buffer[212+index];	   
		new_buffer[230+index] = old_buffer[230+index];	   
		new_buffer[248+index] = old_buffer[248+index];	   
		new_buffer[266+index] = old_buffer[266+index];	   
		new_buffer[284+index] = old_buffer[284+index];	   
		new_buffer[302+index] = old_buffer[302+index];	   
		new_buffer[320+index] = old_buffer[320+index];	   
		new_buffer[338+index] = old_buffer[338+index];	   
		//356-373 moved to 410-427
		new_buffer[410+index] = old_buffer[356+index];
		//374-391 moved to 428-445
		new_buffer[428+index] = old_buffer[374+index];
		//410-427 moved to 482-499
		new_buffer[482+index] = old_buffer[410+index];
	    }
	//
	// value 428 and the following blocks of 100 are shifted
	// to their new indices
	//
	new_buffer[536] = old_buffer[428];   
	// Index 428 moves to 536 and the 100-entry significant blocks shift: old 429 to 1428 move up
	// by 108 (old 429 to new 537), old 1429 to 1728 move up by 408, and old 1829 to 1928 move up
	// by 508 (old 1830 to new 2338). The new blocks at 1537, 1637, 1737, 2137, 2237, 2437 and 2537
	// stay missing.
	for (index=0; index < 100; index++)
	    {
		new_buffer[537+index] = old_buffer[429+index];
		new_buffer[637+index] = old_buffer[529+index];    
		new_buffer[737+index] = old_buffer[629+index];
		new_buffer[837+index] = old_buffer[729+index];
		new_buffer[937+index] = old_buffer[829+index];
		new_buffer[1037+index] = old_buffer[929+index];
		new_buffer[1137+index] = old_buffer[1029+index];
		new_buffer[1237+index] = old_buffer[1129+index];
		new_buffer[1337+index] = old_buffer[1229+index];
		new_buffer[1437+index] = old_buffer[1329+index];
		new_buffer[1837+index] = old_buffer[1429+index];
		new_buffer[1937+index] = old_buffer[1529+index];
		new_buffer[2037+index] = old_buffer[1629+index];
		new_buffer[2337+index] = old_buffer[1829+index];
	    }
	//
	// values 1959-1970 moved to 2735-2746
	//
	new_buffer[2735] = old_buffer[1959];
	new_buffer[2736] = old_buffer[1960];
	new_buffer[2737] = old_buffer[1961];
	new_buffer[2738] = old_buffer[1962];
	new_buffer[2739] = old_buffer[1963];
	new_buffer[2740] = old_buffer[1964];
	new_buffer[2741] = old_buffer[1965];
	new_buffer[2742] = old_buffer[1966];
	new_buffer[2743] = old_buffer[1967];
	new_buffer[2744] = old_buffer[1968];
	new_buffer[2745] = old_buffer[1969];
	new_buffer[2746] = old_buffer[1970];
	//
	// values 1729-1770 moved to 2637-2678
	//
	for (index=0; index < 42; index++)
	    {
		// Old 1729 to 1770 move to 2637 to 2678 and, in the next loop, old 1771 to 1789 move to
		// 2679 to 2697, together a contiguous run of 61 values.
		new_buffer[2637+index] = old_buffer[index+1729];
	    }
	//
	// values 1771-1789 moved to 2679-2697
	//
	for (index=0; index < 19; index++)
	    {
		new_buffer[2679+index] = old_buffer[index + 1771];
	    }
	//
	// a negative value at index 43 is replaced by 256
	//
	if (new_buffer[43] < 0) 
	    {
		// Index 43 is the instrument type, so a negative type becomes 256, which lies inside the
		// 300-entry presence table.
		new_buffer[43] = 256;
	    }
	return new_buffer;
    }


    /**
     * Stores the state as a HashMap keyed by field name, so readExternal restores whichever keys
     * are present. Open streams and column buffers are not stored, so a restored object can
     * filter, count and plot from its temp files, provided those files still exist, but cannot
     * continue an extraction.
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
        HashMap map_object = new HashMap();
        map_object.put("window_name", window_name);
        // Primitive fields are autoboxed to Integer and Boolean here, matching the casts
        // readExternal applies.
        map_object.put("group_number" , group_number);
        map_object.put("data_group_name" , data_group_name);
        map_object.put("data_group_type" , data_group_type);
        map_object.put("is_baseline_group" , is_baseline_group);
        map_object.put("contains_data" , contains_data);
        map_object.put("buffer" , buffer);
        map_object.put("merged_pressures" , merged_pressures);
        map_object.put("merged_is_sig_level" , merged_is_sig_level);
        map_object.put("merged_missing_flag_set" , merged_missing_flag_set);
        map_object.put("merged_indices" , merged_indices);
        map_object.put("contains_data_filename" , contains_data_filename);
        map_object.put("date_filename" , date_filename);
        map_object.put("time_filename" , time_filename);
        map_object.put("lat_filename" , lat_filename);
        map_object.put("lon_filename" , lon_filename);
        map_object.put("instr_type_filename" , instr_type_filename);
        map_object.put("time_flag_filename" , time_flag_filename);
        map_object.put("terrain_filename" , terrain_filename);
        map_object.put("daynight_filename" , daynight_filename);
        map_object.put("suan_filename" , suan_filename);
        map_object.put("gcos_filename" , gcos_filename);
        map_object.put("cloud_amount_filename" , cloud_amount_filename);
        map_object.put("vert_extent_filename" , vert_extent_filename);
        map_object.put("superad_filename" , superad_filename);
        map_object.put("dewpoint_filename" , dewpoint_filename);
        map_object.put("climate_limit_filename" , climate_limit_filename);
        map_object.put("supersat_filename" , supersat_filename);
        map_object.put("moisture_screen_filename" , moisture_screen_filename);
        map_object.put("tier2_adj_filename" , tier2_adj_filename);
        map_object.put("sbl_filename" , sbl_filename);
        map_object.put("utls_filename" , utls_filename);
        map_object.put("ncep_qc_filename" , ncep_qc_filename);
        map_object.put("ncep_radcor_filename" , ncep_radcor_filename);
        map_object.put("field_radcor_filename" , field_radcor_filename);
        map_object.put("sonde_type_filename" , sonde_type_filename);
        map_object.put("tpw_flag_filename" , tpw_flag_filename);
        map_object.put("inversion_filename" , inversion_filename);
        map_object.put("surf_inv_filename" , surf_inv_filename);
        map_object.put("inv_depth_filename" , inv_depth_filename);
        map_object.put("tropo_pressure_filename" , tropo_pressure_filename);
        map_object.put("sonde_id_filename" , sonde_id_filename);
        map_object.put("drift_flag_filename" , drift_flag_filename);
        map_object.put("drift_filename" , drift_filename);
        map_object.put("number_of_records" , number_of_records);
        map_object.put("buffer_index" , buffer_index);
        map_object.put("sonde_ids_in_file" , sonde_ids_in_file);
        map_object.put("instrument_types_in_file" , instrument_types_in_file);
        map_object.put("display_record" , display_record);
        map_object.put("availability_bit_set" , availability_bit_set);
        map_object.put("sonde_type_bit_set" , sonde_type_bit_set);
        map_object.put("terrain_bit_set" , terrain_bit_set);
        map_object.put("time_flag_bit_set" , time_flag_bit_set);
        map_object.put("daynight_bit_set" , daynight_bit_set);
        map_object.put("drift_flag_bit_set" , drift_flag_bit_set);
        map_object.put("cloud_amount_bit_set" , cloud_amount_bit_set);
        map_object.put("ncep_qc_bit_set" , ncep_qc_bit_set);
        map_object.put("climate_limit_bit_set" , climate_limit_bit_set);
        map_object.put("radcor_bit_set" , radcor_bit_set);
        map_object.put("vert_extent_bit_set" , vert_extent_bit_set);
        map_object.put("superad_bit_set" , superad_bit_set);
        map_object.put("supersat_bit_set" , supersat_bit_set);
        map_object.put("dewpoint_bit_set" , dewpoint_bit_set);
        map_object.put("inversion_bit_set" , inversion_bit_set);
        map_object.put("inv_depth_bit_set" , inv_depth_bit_set);
        map_object.put("surf_inv_bit_set" , surf_inv_bit_set);
        map_object.put("moisture_screen_bit_set" , moisture_screen_bit_set);
        map_object.put("tier2_adj_bit_set" , tier2_adj_bit_set);
        map_object.put("sbl_bit_set" , sbl_bit_set);
        map_object.put("tropopause_bit_set" , tropopause_bit_set);
        map_object.put("utls_bit_set" , utls_bit_set);
        map_object.put("tpw_bit_set" , tpw_bit_set);
        map_object.put("network_bit_set" , network_bit_set);
        map_object.put("sonde_id_bit_set" , sonde_id_bit_set);
        map_object.put("instrument_type_bit_set" , instrument_type_bit_set);
        // HashMap, arrays, String, Vector and BitSet are serializable, so the whole map goes out
        // as one object.
        out.writeObject(map_object);
    }


    /**
     * Restores fields from the map written by writeExternal; a missing key leaves the field at the
     * value the no-argument constructor gave it, and a key holding a value of another type throws
     * ClassCastException.
     */
    public void readExternal(ObjectInput in) throws IOException , ClassNotFoundException
    {
        HashMap map_object = (HashMap) in.readObject();
        if (map_object.containsKey("window_name"))
        {
            window_name = ((String) map_object.get("window_name"));
        }
        if (map_object.containsKey("group_number"))
        {
            // Unboxing relies on a non-null Integer, which writeExternal supplies by boxing a
            // primitive.
            group_number = ((Integer) map_object.get("group_number")).intValue();
        }
        if (map_object.containsKey("data_group_name"))
        {
            data_group_name = ((String) map_object.get("data_group_name"));
        }
        if (map_object.containsKey("data_group_type"))
        {
            data_group_type = ((Integer) map_object.get("data_group_type")).intValue();
        }
        if (map_object.containsKey("is_baseline_group"))
        {
            is_baseline_group = ((Boolean) map_object.get("is_baseline_group")).booleanValue();
        }
        if (map_object.containsKey("contains_data"))
        {
            contains_data = ((Boolean) map_object.get("contains_data")).booleanValue();
        }
        if (map_object.containsKey("buffer"))
        {
            buffer = ((short[]) map_object.get("buffer"));
        }
        if (map_object.containsKey("merged_pressures"))
        {
            merged_pressures = ((float[]) map_object.get("merged_pressures"));
        }
        if (map_object.containsKey("merged_is_sig_level"))
        {
            merged_is_sig_level = ((boolean[]) map_object.get("merged_is_sig_level"));
        }
        if (map_object.containsKey("merged_missing_flag_set"))
        {
            merged_missing_flag_set = ((boolean[]) map_object.get("merged_missing_flag_set"));
        }
        if (map_object.containsKey("merged_indices"))
        {
            merged_indices = ((int[]) map_object.get("merged_indices"));
        }
        if (map_object.containsKey("contains_data_filename"))
        {
            contains_data_filename = ((String) map_object.get("contains_data_filename"));
        }
        if (map_object.containsKey("date_filename"))
        {
            date_filename = ((String) map_object.get("date_filename"));
        }
        if (map_object.containsKey("time_filename"))
        {
            time_filename = ((String) map_object.get("time_filename"));
        }
        if (map_object.containsKey("lat_filename"))
        {
            lat_filename = ((String) map_object.get("lat_filename"));
        }
        if (map_object.containsKey("lon_filename"))
        {
            lon_filename = ((String) map_object.get("lon_filename"));
        }
        if (map_object.containsKey("instr_type_filename"))
        {
            instr_type_filename = ((String) map_object.get("instr_type_filename"));
        }
        if (map_object.containsKey("time_flag_filename"))
        {
            time_flag_filename = ((String) map_object.get("time_flag_filename"));
        }
        if (map_object.containsKey("terrain_filename"))
        {
            terrain_filename = ((String) map_object.get("terrain_filename"));
        }
        if (map_object.containsKey("daynight_filename"))
        {
            daynight_filename = ((String) map_object.get("daynight_filename"));
        }
        if (map_object.containsKey("suan_filename"))
        {
            suan_filename = ((String) map_object.get("suan_filename"));
        }
        if (map_object.containsKey("gcos_filename"))
        {
            gcos_filename = ((String) map_object.get("gcos_filename"));
        }
        if (map_object.containsKey("cloud_amount_filename"))
        {
            cloud_amount_filename = ((String) map_object.get("cloud_amount_filename"));
        }
        if (map_object.containsKey("vert_extent_filename"))
        {
            vert_extent_filename = ((String) map_object.get("vert_extent_filename"));
        }
        if (map_object.containsKey("superad_filename"))
        {
            superad_filename = ((String) map_object.get("superad_filename"));
        }
        if (map_object.containsKey("dewpoint_filename"))
        {
            dewpoint_filename = ((String) map_object.get("dewpoint_filename"));
        }
        if (map_object.containsKey("climate_limit_filename"))
        {
            climate_limit_filename = ((String) map_object.get("climate_limit_filename"));
        }
        if (map_object.containsKey("supersat_filename"))
        {
            supersat_filename = ((String) map_object.get("supersat_filename"));
        }
        if (map_object.containsKey("moisture_screen_filename"))
        {
            moisture_screen_filename = ((String) map_object.get("moisture_screen_filename"));
        }
        if (map_object.containsKey("tier2_adj_filename"))
        {
            tier2_adj_filename = ((String) map_object.get("tier2_adj_filename"));
        }
        if (map_object.containsKey("ncep_radcor_filename"))
        {
            ncep_radcor_filename = ((String) map_object.get("ncep_radcor_filename"));
        }
        if (map_object.containsKey("sbl_filename"))
        {
            sbl_filename = ((String) map_object.get("sbl_filename"));
        }
        if (map_object.containsKey("utls_filename"))
        {
            utls_filename = ((String) map_object.get("utls_filename"));
        }
        if (map_object.containsKey("ncep_qc_filename"))
        {
            ncep_qc_filename = ((String) map_object.get("ncep_qc_filename"));
        }
        if (map_object.containsKey("field_radcor_filename"))
        {
            field_radcor_filename = ((String) map_object.get("field_radcor_filename"));
        }
        if (map_object.containsKey("sonde_type_filename"))
        {
            sonde_type_filename = ((String) map_object.get("sonde_type_filename"));
        }
        if (map_object.containsKey("tpw_flag_filename"))
        {
            tpw_flag_filename = ((String) map_object.get("tpw_flag_filename"));
        }
        if (map_object.containsKey("inversion_filename"))
        {
            inversion_filename = ((String) map_object.get("inversion_filename"));
        }
        if (map_object.containsKey("surf_inv_filename"))
        {
            surf_inv_filename = ((String) map_object.get("surf_inv_filename"));
        }
        if (map_object.containsKey("inv_depth_filename"))
        {
            inv_depth_filename = ((String) map_object.get("inv_depth_filename"));
        }
        if (map_object.containsKey("tropo_pressure_filename"))
        {
            tropo_pressure_filename = ((String) map_object.get("tropo_pressure_filename"));
        }
        if (map_object.containsKey("sonde_id_filename"))
        {
            sonde_id_filename = ((String) map_object.get("sonde_id_filename"));
        }
        if (map_object.containsKey("drift_flag_filename"))
        {
            drift_flag_filename = ((String) map_object.get("drift_flag_filename"));
        }
        if (map_object.containsKey("drift_filename"))
        {
            drift_filename = ((String) map_object.get("drift_filename"));
        }
        if (map_object.containsKey("number_of_records"))
        {
            number_of_records = ((Integer) map_object.get("number_of_records")).intValue();
        }
        if (map_object.containsKey("buffer_index"))
        {
            buffer_index = ((Integer) map_object.get("buffer_index")).intValue();
        }
        if (map_object.containsKey("sonde_ids_in_file"))
        {
            // The extraction summaries may come back null, since finishDataExtraction clears them
            // before any later writeExternal.
            sonde_ids_in_file = ((Vector) map_object.get("sonde_ids_in_file"));
        }
        if (map_object.containsKey("instrument_types_in_file"))
        {
            instrument_types_in_file = ((boolean[]) map_object.get("instrument_types_in_file"));
        }
        if (map_object.containsKey("display_record"))
        {
            // display_record and the check sets come back as stored, so decideWhichToDisplay can
            // reuse them without rereading files.
            display_record = ((BitSet) map_object.get("display_record"));
        }
        if (map_object.containsKey("availability_bit_set"))
        {
            availability_bit_set = ((BitSet) map_object.get("availability_bit_set"));
        }
        if (map_object.containsKey("sonde_type_bit_set"))
        {
            sonde_type_bit_set = ((BitSet) map_object.get("sonde_type_bit_set"));
        }
        if (map_object.containsKey("terrain_bit_set"))
        {
            terrain_bit_set = ((BitSet) map_object.get("terrain_bit_set"));
        }
        if (map_object.containsKey("time_flag_bit_set"))
        {
            time_flag_bit_set = ((BitSet) map_object.get("time_flag_bit_set"));
        }
        if (map_object.containsKey("daynight_bit_set"))
        {
            daynight_bit_set = ((BitSet) map_object.get("daynight_bit_set"));
        }
        if (map_object.containsKey("drift_flag_bit_set"))
        {
            drift_flag_bit_set = ((BitSet) map_object.get("drift_flag_bit_set"));
        }
        if (map_object.containsKey("cloud_amount_bit_set"))
        {
            cloud_amount_bit_set = ((BitSet) map_object.get("cloud_amount_bit_set"));
        }
        if (map_object.containsKey("ncep_qc_bit_set"))
        {
            ncep_qc_bit_set = ((BitSet) map_object.get("ncep_qc_bit_set"));
        }
        if (map_object.containsKey("climate_limit_bit_set"))
        {
            climate_limit_bit_set = ((BitSet) map_object.get("climate_limit_bit_set"));
        }
        if (map_object.containsKey("radcor_bit_set"))
        {
            radcor_bit_set = ((BitSet) map_object.get("radcor_bit_set"));
        }
        if (map_object.containsKey("vert_extent_bit_set"))
        {
            vert_extent_bit_set = ((BitSet) map_object.get("vert_extent_bit_set"));
        }
        if (map_object.containsKey("superad_bit_set"))
        {
            superad_bit_set = ((BitSet) map_object.get("superad_bit_set"));
        }
        if (map_object.containsKey("supersat_bit_set"))
        {
            supersat_bit_set = ((BitSet) map_object.get("supersat_bit_set"));
        }
        if (map_object.containsKey("dewpoint_bit_set"))
        {
            dewpoint_bit_set = ((BitSet) map_object.get("dewpoint_bit_set"));
        }
        if (map_object.containsKey("inversion_bit_set"))
        {
            inversion_bit_set = ((BitSet) map_object.get("inversion_bit_set"));
        }
        if (map_object.containsKey("inv_depth_bit_set"))
        {
            inv_depth_bit_set = ((BitSet) map_object.get("inv_depth_bit_set"));
        }
        if (map_object.containsKey("surf_inv_bit_set"))
        {
            surf_inv_bit_set = ((BitSet) map_object.get("surf_inv_bit_set"));
        }
        if (map_object.containsKey("moisture_screen_bit_set"))
        {
            moisture_screen_bit_set = ((BitSet) map_object.get("moisture_screen_bit_set"));
        }
        if (map_object.containsKey("tier2_adj_bit_set"))
        {
            tier2_adj_bit_set = ((BitSet) map_object.get("tier2_adj_bit_set"));
        }
        if (map_object.containsKey("sbl_bit_set"))
        {
            sbl_bit_set = ((BitSet) map_object.get("sbl_bit_set"));
        }
        if (map_object.containsKey("tropopause_bit_set"))
        {
            tropopause_bit_set = ((BitSet) map_object.get("tropopause_bit_set"));
        }
        if (map_object.containsKey("utls_bit_set"))
        {
            utls_bit_set = ((BitSet) map_object.get("utls_bit_set"));
        }
        if (map_object.containsKey("tpw_bit_set"))
        {
            tpw_bit_set = ((BitSet) map_object.get("tpw_bit_set"));
        }
        if (map_object.containsKey("network_bit_set"))
        {
            network_bit_set = ((BitSet) map_object.get("network_bit_set"));
        }
        if (map_object.containsKey("sonde_id_bit_set"))
        {
            sonde_id_bit_set = ((BitSet) map_object.get("sonde_id_bit_set"));
        }
        if (map_object.containsKey("instrument_type_bit_set"))
        {
            instrument_type_bit_set = ((BitSet) map_object.get("instrument_type_bit_set"));
        }
    }
}
