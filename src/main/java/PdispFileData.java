/*
 * Holds the description of one data file of fixed-length records, builds one record decoder and
 * one panel per data group, and keeps per-profile display settings and a set of per-record
 * visibility bit sets. The constructor creates the group and panel pairs from the group type codes
 * and flattens all of their profiles into parallel per-profile arrays. It then starts every filter
 * with all records on. Events from the group panels, the subselection panel and the scatter plot
 * each replace one filter bit set. doDisplayCollocationCheck then intersects all filters into
 * display_on_map and display_record, and fireEvent tells registered listeners. Record navigation
 * walks display_record, and writeExternal and readExternal save and restore the whole state as one
 * HashMap keyed by field name.
 */
import java.awt.Color;
import java.awt.Rectangle;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Vector;

/**
 * Implements the three panel and graph listener interfaces so this object is the single receiver
 * of filter changes. Every filter handler ends by recomputing the derived bit sets and firing
 * availableMatchupsUpdated. The two plotter handlers only forward newly built plotters.
 */
class PdispFileData implements 
   Externalizable, DataGroupPanelListener, SubselectionPanelListener, ScatterPlotGraphListener {

   /**
    * With Externalizable the stored body is the HashMap written by writeExternal. readExternal
    * accepts a map with keys missing, so saved data with fewer keys still loads.
    */
   static final long serialVersionUID = 1L;

   /**
    * program_version and file_name come from the caller. file_name also feeds the base name given
    * to every group's record object in createDataGroups.
    */
   private String program_version;
   private String file_name;
   /**
    * Byte-order flag supplied by the caller. This class only stores it, saves it, prints it and
    * returns it through swapBytes.
    */
   private boolean swap_bytes;
   private float file_version;

   /**
    * Start and end dates as the caller passed them; here they are only printed by
    * printFileInformation.
    */
   private int data_start_date;
   private int data_end_date;

   /**
    * Header and record lengths, record count and group count from the file description.
    * number_of_records sizes every per-record bit set, and number_of_data_groups bounds the
    * per-group loops in initialize and createDataGroups.
    */
   private int header_length;
   private int record_length;
   private int number_of_records;
   private int number_of_data_groups;
   /**
    * Set to 0 by the constructor; here it is only stored, returned and saved.
    */
   private int baseline_profile;
   /**
    * Index into data_groups of the baseline group. setBaselineGroupNumber keeps the baseline flags
    * on the groups and panels in step with it.
    */
   private int baseline_group_number;

   /**
    * Parallel per-group arrays indexed by data group number. data_group_types picks the concrete
    * record and panel classes in createDataGroups, and data_group_lengths gives the offsets
    * computed by getDataGroupOffset.
    */
   private int[] data_group_ids;
   private int[] data_group_types;
   private int[] data_group_lengths;
   private String[] data_group_names;

   /**
    * data_groups[i] and data_group_panels[i] are always built together from the same type code.
    * Most methods pass panel i into group i, so the two arrays must stay the same length and
    * order.
    */
   private DataGroup[] data_groups;
   private DataGroupPanel[] data_group_panels;

   /**
    * All per-profile arrays below have number_of_profiles entries in flat order: every profile of
    * group 0, then every profile of group 1, and so on. With groups of 3 and 2 profiles, flat
    * index 4 is group 1, profile 1.
    */
   private int number_of_profiles;
   private String[] profile_group_names;
   private String[] profile_names;
   /**
    * Each row holds four flags. Here they are only defaulted, copied in and out in blocks of four,
    * and ORed together for the vstat and scatter plot defaults.
    */
   private boolean[][] selected_profiles;
   private boolean[][] available_profiles;
   private int[] group_numbers;
   private int[] profile_numbers;
   private int[] profile_system_ids;
   private int[] profile_types;

   /**
    * The default and temporary colour and thickness stores back selection types 0 and 2 of the
    * colour and thickness accessors. Type 1 goes to system_user_settings instead.
    */
   private Color[] default_profile_colors;
   private Color[] temporary_profile_colors;
   private int[] default_profile_thicknesses;
   private int[] temporary_profile_thicknesses;
   /**
    * Each entry is encoded as group times 100 plus the profile number within the group; group 2,
    * profile 3 gives 203. The colour and thickness methods search this array to turn such a code
    * into a flat index.
    */
   private int[] profile_indices;
   private boolean profile_has_uncertainty[];

   /**
    * The record that the navigation methods start from. It is left unchanged when no other
    * displayed record can be found.
    */
   private int current_record;
   /**
    * Two entries, begin and end, in milliseconds as passed to setFileDateRange.
    */
   private long[] file_date_range;

   private ProjectionData projection_data;
   /**
    * Map boundaries and boxes are set to defaults by initialize. Here they are otherwise only
    * stored, returned and saved.
    */
   private float[] geographic_map_boundaries;
   private Vector<Rectangle> geographic_map_boxes;
   /**
    * Two entries, begin and end. initialize sets both to -32768, and setSelectedDateRange writes
    * into the same array.
    */
   private long[] selected_date_range;

   /**
    * Three flags and two limits each for time and distance. initialize and turnAllCollocationsOn
    * reset the flags to all on and the limits to -6 to 6 and 0 to 250.
    */
   private boolean[] time_range_flags;
   private boolean[] distance_range_flags;
   private float[] time_range_limits;
   private float[] distance_range_limits;

   /**
    * The ancillary, vstat and scatter plot settings below take no part in record filtering here.
    * They are kept for callers and for the saved state.
    */
   private int last_selected_ancillary_panel;
   private boolean[] ancillary_profile_selections;
   private float ancillary_last_top_pressure;

   private String vstat_description;
   private int vstat_baseline_profile;
   private int vstat_pressure_selection;
   private int vstat_wvap_bias;
   private int vstat_wvap_rms;
   private int vstat_wvap_stddev;
   private int vstat_distribution;
   private boolean[] vstat_profile_selections;

   private String scatter_plot_description;
   private int scatter_plot_baseline_profile;
   private int scatter_plot_pressure_selection;
   private boolean scatter_plot_all_must_be_present;
   private boolean[] scatter_plot_profile_selections;

   /**
    * One bit per record, with bit i standing for record i. Each filter source owns one set.
    * display_on_map and display_record are only derived from the others by
    * doDisplayCollocationCheck, so a value written straight into them lasts only until the next
    * recompute.
    */
   private BitSet display_record;
   private BitSet display_on_map;
   private BitSet subselection_panel_bit_set;
   private BitSet subselection_map_bit_set;
   private BitSet[] data_group_bit_sets;
   private BitSet scatter_plot_bit_set;
   private BitSet blacklist_bit_set;

   /**
    * Backs selection type 1 of the colour and thickness accessors. It is keyed by system id and
    * profile type rather than by flat profile index.
    */
   private SystemUserSettings system_user_settings;

   /**
    * Raw Vector of PdispFileDataListener. Adding and removing are synchronized on this object, and
    * the fire methods copy the list under the same lock.
    */
   private Vector listeners = new Vector();

   /**
    *  Construct a new data object
    */

   public PdispFileData(String program_version, String file_name, boolean swap_bytes,
                        float file_version, int header_length, int record_length,
                        int data_start_date, int data_end_date, int number_of_records,
		        int number_of_data_groups, int baseline_group_number,
                        int[] data_group_ids, int[] data_group_types,
                        int[] data_group_lengths, String[] data_group_names) {
      // Array arguments are stored by reference, not copied, so the caller's arrays and this
      // object share their contents.
      this.file_name = file_name;
      this.program_version = program_version;
      this.swap_bytes = swap_bytes;
      this.header_length = header_length;
      this.record_length = record_length;
      this.number_of_records = number_of_records;
      this.number_of_data_groups = number_of_data_groups;
      this.baseline_group_number = baseline_group_number;
      this.file_version = file_version;
      this.data_start_date = data_start_date;
      this.data_end_date = data_end_date;
      this.data_group_ids = data_group_ids;
      this.data_group_types = data_group_types;
      this.data_group_lengths = data_group_lengths;
      this.data_group_names = data_group_names;
      // begin starts at Long.MAX_VALUE and end at Long.MIN_VALUE, an inverted range, until
      // setFileDateRange stores real values.
      file_date_range = new long[2];
      file_date_range[0] = java.lang.Long.MAX_VALUE;
      file_date_range[1] = java.lang.Long.MIN_VALUE;
      selected_date_range = new long[2];
      selected_date_range[0] = java.lang.Long.MAX_VALUE;
      selected_date_range[1] = java.lang.Long.MIN_VALUE;
      // createDataGroups must run before initialize. It builds data_groups and data_group_panels
      // and counts number_of_profiles, and initialize indexes the first two and sizes arrays from
      // the count.
      createDataGroups();
      baseline_profile = 0;
      current_record = 0;
      initialize();
      return;
   }

   /**
    * Used when restoring through Externalizable. Every field keeps its Java default until
    * readExternal fills it.
    */
   public PdispFileData() {
      return;
   }

   /**
    * Puts all filter and view state at its defaults: every bit set holds records 0 to
    * number_of_records-1, and every group and panel has all collocations on. It also sets fixed
    * default ranges and statistic settings. It indexes data_groups and data_group_panels, so those
    * must already exist unless number_of_data_groups is 0.
    */
   private void initialize() {
      display_record = new BitSet(number_of_records);
      display_on_map = new BitSet(number_of_records);
      // new BitSet(n) only sizes storage, and it is flip(0, n) that turns the records on. For 5
      // records the result is {0,1,2,3,4}, with bit 5 and above clear.
      display_record.flip(0, number_of_records);
      display_on_map.flip(0, number_of_records);
      subselection_panel_bit_set = new BitSet(number_of_records);
      subselection_panel_bit_set.flip(0, number_of_records);
      subselection_map_bit_set = new BitSet(number_of_records);
      subselection_map_bit_set.flip(0, number_of_records);
      scatter_plot_bit_set = new BitSet(number_of_records);
      scatter_plot_bit_set.flip(0, number_of_records);
      blacklist_bit_set = new BitSet(number_of_records);
      blacklist_bit_set.flip(0, number_of_records);
      // One set per group, each starting with every record on. Filter events later replace it with
      // what that group's decideWhichToDisplay returns.
      data_group_bit_sets = new BitSet[number_of_data_groups];
      for(int i=0; i<number_of_data_groups; i++) {
         data_group_bit_sets[i] = new BitSet(number_of_records);
         data_group_bit_sets[i].flip(0, number_of_records);
         data_groups[i].turnAllCollocationsOn();
	 data_group_panels[i].turnAllCollocationsOn();
      }
      projection_data = new ProjectionData();
      // Six fixed default values; this class only stores and returns them.
      geographic_map_boundaries = new float[6];
      geographic_map_boundaries[0] =  90.0F;
      geographic_map_boundaries[1] = -90.0F;
      geographic_map_boundaries[2] = -180.0F;
      geographic_map_boundaries[3] = 0.0F;
      geographic_map_boundaries[4] = 0.0F;
      geographic_map_boundaries[5] = 180.0F;
      geographic_map_boxes = new Vector<Rectangle>();
      // A new array is allocated here, so after construction both ends of selected_date_range hold
      // -32768 whatever the constructor wrote earlier.
      selected_date_range = new long[2];
      selected_date_range[0] = -32768L;
      selected_date_range[1] = -32768L;
      time_range_flags = new boolean[3];
      time_range_flags[0] = true;
      time_range_flags[1] = true;
      time_range_flags[2] = true;
      time_range_limits = new float[2];
      time_range_limits[0] = -6;
      time_range_limits[1] = 6;
      distance_range_flags = new boolean[3];
      distance_range_flags[0] = true;
      distance_range_flags[1] = true;
      distance_range_flags[2] = true;
      distance_range_limits = new float[2];
      distance_range_limits[0] = 0.0F;
      distance_range_limits[1] = 250.0F;
      last_selected_ancillary_panel = 0;
      // Sized from number_of_profiles. On a no-arg instance being restored, that count is still 0
      // here, so the array is empty until the saved one replaces it.
      ancillary_profile_selections = new boolean[number_of_profiles];
      Arrays.fill(ancillary_profile_selections,true);
      ancillary_last_top_pressure = 0.0F;
      vstat_description = "Vstats";
      // Default vstat and scatter plot choices; this class only stores and returns these numbers.
      vstat_baseline_profile = 2;
      vstat_pressure_selection = 0;
      vstat_wvap_bias = 1;
      vstat_wvap_rms = 1;
      vstat_wvap_stddev = 1;
      vstat_distribution = 0;

      scatter_plot_description = "Scatter";
      scatter_plot_baseline_profile = 0;
      scatter_plot_pressure_selection = 1;
      scatter_plot_all_must_be_present = false;

      system_user_settings = new SystemUserSettings();

      return;
   }

   /**
    * Adopts both sets from the event as they are, then recomputes. The panel set feeds
    * display_on_map, while the map set only narrows display_record. A record can therefore be
    * shown on the map yet be skipped by navigation.
    */
   public void subselectionPanelChanged(SubselectionPanelEvent e) {
      subselection_panel_bit_set = e.getSubselectionPanelBitSet();
      subselection_map_bit_set = e.getSubselectionMapBitSet();
      doDisplayCollocationCheck();
      fireEvent();
      return;
   }

   /**
    * Replaces the bit set of the group named by the event with the result of that group's
    * decideWhichToDisplay. The event type is passed through unchanged. The group number must be a
    * valid index into data_groups.
    */
   public void dataGroupPanelFiltersChanged(DataGroupPanelEvent e){
      int r = e.dataGroupNumber();
      int j = e.eventType();
      data_group_bit_sets[r] = data_groups[r].decideWhichToDisplay(j,data_group_panels[r]);
      doDisplayCollocationCheck();
      fireEvent();
      return;
   }

   /**
    * Only rebuilds one group's map plotters and forwards them through updateMapPlotters. No
    * visibility bit set changes and no availableMatchupsUpdated event is sent.
    */
   public void dataGroupPanelMapPlottersChanged(DataGroupPanelEvent e) {
      int r = e.dataGroupNumber();
      fireMapUpdateEvent(r, data_groups[r].createMapPlotters(data_group_panels[r]));
      return;
   }

   /**
    * Like the map handler, but for graph plotters through updateGraphPlotters. Filtering state is
    * left alone.
    */
   public void dataGroupPanelGraphPlottersChanged(DataGroupPanelEvent e) {
      int r = e.dataGroupNumber();
      fireGraphUpdateEvent(r, data_groups[r].createGraphPlotters(data_group_panels[r]));
      return;
   }

   /**
    * Takes the scatter plot selection as the scatter filter. A record outside it drops out of both
    * display_on_map and display_record on the recompute.
    */
   public void scatterPlotSelectionMade(ScatterPlotGraphEvent e) {
      scatter_plot_bit_set = e.getSelectedRecords();
      doDisplayCollocationCheck();
      fireEvent();
      return;
   }

/**
 * If the group's panel has the first availability setting on and the second off,
 * turn on the first two selections of every profile in that group.
 * @param data_group_number  the number of the selected data group
 */

   public void adjustAvailabilitySelections(int data_group_number) {

      // settings[0] on with settings[1] off is the only case that changes anything; any other
      // combination leaves the selections as they were.
      boolean[] settings = data_group_panels[data_group_number].getAvailabilitySettings();
      if (settings[0] && ! settings[1]) {
         // group_numbers maps each flat profile index to its group, so this scans every profile
         // and changes only those in the given group. Nothing is recomputed or fired afterwards.
         for (int profile=0; profile<group_numbers.length; profile++) {
            if (data_group_number == group_numbers[profile]) {
               selected_profiles[profile][0] = true;
               selected_profiles[profile][1] = true;
            }
         }
      }
      return;
   }

   public String getFileName() {
      return file_name;
   }

   public String getProgramVersion() {
      return program_version;
   }

   public int getHeaderLength() {
      return header_length;
   }

   public int getRecordLength() {
      return record_length;
   }

   public int getNumberOfRecords() {
      return number_of_records;
   }

   public void setBaselineProfile(int baseline_profile) {
      this.baseline_profile = baseline_profile;
      return;
   }

   public int getBaselineProfile() {
      return baseline_profile;
   }

   /**
    * Marks only the group at the given index, and its panel, as baseline, and clears the flag on
    * all others. An index outside the array leaves no group marked. Every group's bit set is then
    * recomputed with event type 0, and listeners are told once at the end.
    */
   public void setBaselineGroupNumber(int baseline_group_number) {
      this.baseline_group_number = baseline_group_number;
      for (int i=0; i<data_groups.length; i++) {
         if (i == this.baseline_group_number) {
            data_groups[i].setIsBaselineGroup(true);
	    data_group_panels[i].setIsBaselineGroup(true);
	 } else {
            data_groups[i].setIsBaselineGroup(false);
	    data_group_panels[i].setIsBaselineGroup(false);
         }
	 data_group_bit_sets[i] = data_groups[i].decideWhichToDisplay(0, data_group_panels[i]);
      }
      doDisplayCollocationCheck();
      fireEvent();
      return;
   }

   public int getBaselineGroupNumber() {
      return baseline_group_number;
   }

   public int getNumberOfDataGroups() {
      return number_of_data_groups;
   }

   public int getDataGroupID(int data_group_number) {
      return data_group_ids[data_group_number];
   }

   /**
    * These array getters return the stored arrays themselves. A caller that changes an element
    * changes this object's state.
    */
   public int[] getDataGroupIDs() {
      return data_group_ids;
   }

   public int[] getDataGroupTypes() {
      return data_group_types;
   }

   public int getDataGroupType(int data_group_number) {
      return data_group_types[data_group_number];
   }

   public int[] getDataGroupLengths() {
      return data_group_lengths;
   }

   public int getDataGroupLength(int data_group_number) {
      return data_group_lengths[data_group_number];
   }

   public String getDataGroupName(int data_group_number) {
      return data_group_names[data_group_number];
   }

   public String[] getDataGroupNames() {
      return data_group_names;
   }

   /**
    * Returns the live array of group objects shared with every other method here.
    */
   public DataGroup[] getDataGroups() {
      return data_groups;
   }

   public DataGroup getDataGroup(int data_group_number) {
      return data_groups[data_group_number];
   }

   public DataGroupPanel getDataGroupPanel(int data_group_number) {
      return data_group_panels[data_group_number];
   }

   public int getNumberOfProfiles() {
      return number_of_profiles;
   }

   /**
    * The argument is used directly as a flat profile index, 0 to number_of_profiles-1, not as a
    * group times 100 code.
    */
   public String getProfileGroupName(int external_profile_number) {
      return profile_group_names[external_profile_number];
   }

   public String getProfileName(int external_profile_number) {
      return profile_names[external_profile_number];
   }

   /**
    * Replaces the whole table by reference. Each row needs at least four entries for the
    * single-profile methods below.
    */
   public void setProfileSelections(boolean[][] selected_profiles) {
      this.selected_profiles = selected_profiles;
      return;
   }

   /**
    * Copies exactly the first four flags into the existing row. The argument array needs at least
    * four entries, and the flat index must already have a row.
    */
   public void setProfileSelections(int external_profile_number, boolean[] profile_selections) {
      for (int i=0; i<4; i++) {
         selected_profiles[external_profile_number][i] = profile_selections[i];
      }
      return;
   }

   /**
    * Returns a new four-element copy, so changing the result does not touch the stored row.
    */
   public boolean[] getProfileSelections(int external_profile_number) {
      boolean[] result = new boolean[4];
      for (int i=0; i<4; i++) {
         result[i] = selected_profiles[external_profile_number][i];
      }
      return result;
   }

   /**
    * Replaces the availability table by reference, with the same four-entry row rule as the
    * selections.
    */
   public void setProfileAvailability(boolean[][] available_profiles) {
      this.available_profiles = available_profiles;
      return;
   }

   /**
    * Returns a fresh four-element copy of one availability row.
    */
   public boolean[] getProfileAvailability(int external_profile_number) {
      boolean[] result = new boolean[4];
      for (int i=0; i<4; i++) {
         result[i] = available_profiles[external_profile_number][i];
      }
      return result;
   }

   /**
    * The profile accessors that take external_profile_number all index their arrays by the flat
    * profile index.
    */
   public int getProfileGroupNumber(int external_profile_number) {
      return group_numbers[external_profile_number];
   }

   public int getProfileNumber(int external_profile_number) {
      return profile_numbers[external_profile_number];
   }

   public int getProfileSystemID(int external_profile_number) {
      return profile_system_ids[external_profile_number];
   }

   public int getProfileType(int external_profile_number) {
      return profile_types[external_profile_number];
   }

   // selection_type: 0 = default, 1 = system user settings, 2 = temporary
   public void setProfileColor(int selection_type, int external_profile_number, Color new_color) {
      // Finds the flat index whose profile_indices code equals external_profile_number; 102 finds
      // group 1, profile 2. It then writes only the store chosen by selection_type. An unknown
      // code, or a selection type other than 0, 1 or 2, changes nothing.
      for (int i=0; i<number_of_profiles; i++) {
         if (external_profile_number == profile_indices[i]) {
            if (selection_type == 0) {
               default_profile_colors[i] = new_color;
            } else if (selection_type == 1) {
               system_user_settings.setProfileColor(profile_system_ids[i], profile_types[i], new_color);
            } else if (selection_type == 2) {
               temporary_profile_colors[i] = new_color;
            }
         }
      }
      return;
   }

   /**
    * Color.black is returned when no code matches or when the selection type is not 0, 1 or 2. The
    * loop does not stop at a match, so a code found twice yields the later entry.
    */
   public Color getProfileColor(int selection_type, int external_profile_number) {
      Color result = Color.black;
      for (int i=0; i<number_of_profiles; i++) {
         if (external_profile_number == profile_indices[i]) {
            if (selection_type == 0) {
               result = default_profile_colors[i];
            } else if (selection_type == 1) {
               result = system_user_settings.getProfileColor(profile_system_ids[i], profile_types[i]);
            } else if (selection_type == 2) {
               result = temporary_profile_colors[i];
            }
         }
      }
      return result;
   }

   /**
    * Uses the same code lookup and the same three selection types as setProfileColor, but for line
    * thickness.
    */
   public void setProfileThickness(int selection_type, int external_profile_number, int new_thickness) {
      for (int i=0; i<number_of_profiles; i++) {
         if (external_profile_number == profile_indices[i]) {
            if (selection_type == 0) {
               default_profile_thicknesses[i] = new_thickness;
            } else if (selection_type == 1) {
               system_user_settings.setProfileThickness(profile_system_ids[i], profile_types[i], new_thickness);
            } else if (selection_type == 2) {
               temporary_profile_thicknesses[i] = new_thickness;
            }
         }
      }
      return;
   }

   /**
    * Returns 0 when nothing matches. That is also the starting value of the default and temporary
    * thicknesses, so a miss looks the same as an untouched default.
    */
   public int getProfileThickness(int selection_type, int external_profile_number) {
      int result = 0;
      for (int i=0; i<number_of_profiles; i++) {
         if (external_profile_number == profile_indices[i]) {
            if (selection_type == 0) {
               result = default_profile_thicknesses[i];
            } else if (selection_type == 1) {
               result = system_user_settings.getProfileThickness(profile_system_ids[i], profile_types[i]);
            } else if (selection_type == 2) {
               result = temporary_profile_thicknesses[i];
            }
         }
      }
      return result;
   }

   /**
    * Stored without any range or visibility check. The navigation methods start their search from
    * this value.
    */
   public void setCurrentRecord(int current_record) {
      this.current_record = current_record;
      return;
   }

   public int getCurrentRecord() {
      return current_record;
   }

   /**
    * Moves forward to the next record whose display_record bit is set, wrapping around the end. It
    * stops if it gets back to current_record without a hit, and -32768 marks that nothing has been
    * found yet. With current 1, record 2 off and record 3 on, it tries 2, then 3, and returns 3.
    */
   public int nextRecord() {
      int new_record = current_record + 1;
      if (new_record > number_of_records) {
         new_record = 0;
      }
      int good_record = -32768;
      while  (good_record == -32768 &&
	      new_record != current_record) {
         if (display_record.get(new_record)) {
            good_record = new_record;
         } else {
            new_record++;
            if (new_record > number_of_records) {
               new_record = 0;
            }
         }
      }
      // With no hit, current_record is returned unchanged. When the current record is the only one
      // displayed, both directions return it.
      if (good_record != -32768) {
         current_record = good_record;
      }
      return current_record;
   }

   /**
    * Mirror of nextRecord going downward, wrapping from below 0 to number_of_records-1. With 5
    * records, current 1 and only records 1 and 3 displayed, it tries 0, wraps to 4, then stops at
    * 3.
    */
   public int previousRecord() {
      int new_record = current_record - 1;
      if (new_record < 0) {
         new_record = number_of_records - 1;
      }
      int good_record = -32768;
      while  (good_record == -32768 &&
	      new_record != current_record) {
         if (display_record.get(new_record)) {
            good_record = new_record;
         } else {
            new_record--;
            if (new_record < 0) {
               new_record = number_of_records - 1;
            }
         }
      }
      if (good_record != -32768) {
         current_record = good_record;
      }
      return current_record;
   }

   public int firstRecord() {
      // nextSetBit returns -1 when no record is displayed
      int good_record = display_record.nextSetBit(0);
      if (good_record != -1) {
         current_record = good_record;
      }
      return current_record;
   }

   public int lastRecord() {
      // previousSetBit searches down from the last record index and returns -1 when no bit is set,
      // which leaves current_record alone.
      int good_record = display_record.previousSetBit(number_of_records - 1);
      if (good_record != -1) {
         current_record = good_record;
      }
      return current_record;
   }

   /**
    * Resets every filter so that all records can pass. The shared time and distance ranges return
    * to their defaults, and each group and panel switches all collocations on. Each group's set is
    * then replaced by what decideWhichToDisplay returns with event type 1. The subselection,
    * scatter plot and blacklist sets are refilled with every record, and the derived sets are
    * recomputed and announced once.
    */
   public void turnAllCollocationsOn() {
      time_range_flags[0] = true;
      time_range_flags[1] = true;
      time_range_flags[2] = true;
      time_range_limits[0] = -6;
      time_range_limits[1] = 6;
      distance_range_flags[0] = true;
      distance_range_flags[1] = true;
      distance_range_flags[2] = true;
      distance_range_limits[0] = 0.0F;
      distance_range_limits[1] = 250.0F;
      for (int i=0; i<data_groups.length; i++) {
         data_groups[i].turnAllCollocationsOn();
	 data_group_panels[i].turnAllCollocationsOn();
         data_group_bit_sets[i].clear();
         data_group_bit_sets[i].flip(0, number_of_records);
         data_group_bit_sets[i] = data_groups[i].decideWhichToDisplay(1, data_group_panels[i]);
      }
      // clear() followed by flip() changes these sets in place rather than allocating new ones, so
      // every holder of one of these objects sees the refill.
      subselection_panel_bit_set.clear();
      subselection_panel_bit_set.flip(0, number_of_records);
      subselection_map_bit_set.clear();
      subselection_map_bit_set.flip(0, number_of_records);
      scatter_plot_bit_set.clear();
      scatter_plot_bit_set.flip(0, number_of_records);
      blacklist_bit_set.clear();
      blacklist_bit_set.flip(0, number_of_records);
      doDisplayCollocationCheck();
      fireEvent();
      return;
   }

   /**
    * Starts display_on_map with every record on, then ANDs in each group's set, the subselection
    * panel set and the scatter plot set. display_record is display_on_map ANDed with the
    * subselection map set. For 4 records with group sets {0,1,2} and {1,2,3}, panel {0,1,2,3},
    * scatter {1,2,3} and map {2}, display_on_map is {1,2} and display_record is {2}. Every change
    * to a filter set needs this call before firing, or navigation and counts use the old result.
    */
   private void doDisplayCollocationCheck() {
      display_on_map.clear();
      display_on_map.flip(0, number_of_records);
      for (int i=0; i<data_groups.length; i++) {
         display_on_map.and(data_group_bit_sets[i]);
      }
      display_on_map.and(subselection_panel_bit_set);
      display_on_map.and(scatter_plot_bit_set);
      // display_record is rebuilt in place from all records. Whatever setDisplayRecord put there
      // is overwritten.
      display_record.clear();
      display_record.flip(0, number_of_records);
      display_record.and(display_on_map);
      display_record.and(subselection_map_bit_set);
      return;
   }

   /**
    * Entry i holds group i's map plotters, built from panel i. Nothing is fired; the caller
    * receives them directly.
    */
   public Vector[] createInitialMapPlotters() {
      Vector[] plotters = new Vector[data_groups.length];
      for (int i=0; i<data_groups.length; i++) {
         plotters[i] = data_groups[i].createMapPlotters(data_group_panels[i]);
      }
      return plotters;
   }

   public boolean swapBytes() {
      return swap_bytes;
   }

   /**
    * Returns profile_group_names, whose entry for each profile is the first profile name of its
    * group.
    */
   public String[] getSystemNames() {
      return profile_group_names;
   }

   public String[] getProfileNames() {
      return profile_names;
   }

   /**
    * Maps a flat profile index to its group times 100 code.
    */
   public int getProfileIndex(int profile_number) {
      return profile_indices[profile_number];
   }

   public int[] getProfileIndices() {
      return profile_indices;
   }

   public boolean[] getProfileHasUncertaintyFlags() {
      return profile_has_uncertainty;
   }

   public boolean getProfileHasUncertainty(int profile_number) {
      return profile_has_uncertainty[profile_number];
   }

   /**
    * The argument indexes data_group_lengths, and the result is the sum of the lengths of all
    * groups before it. With lengths {100, 250, 80}, 0 gives 0, 2 gives 350 and 3 gives 430. A
    * larger value runs past the array and throws.
    */
   public int getDataGroupOffset(int profile_number) {
      int len = 0;
      for (int i=0; i<profile_number; i++) {
         len += data_group_lengths[i];
      }
      return len;
   }

   /**
    * Keeps the given set by reference. The next doDisplayCollocationCheck clears and refills that
    * same object.
    */
   public void setDisplayRecord(BitSet value) {
      display_record = value;
      return;
   }

   /**
    * Copies bits 0 to number_of_records-1 into a new array, so the caller gets a snapshot that
    * later filter changes do not update.
    */
   public boolean[] getDisplayRecord() {
      boolean[] result = new boolean[number_of_records];
      for (int i=0; i<number_of_records; i++) {
         result[i] = display_record.get(i);
      }
      return result;
   }

   /**
    * An index outside 0 to number_of_records-1 gives false instead of throwing.
    */
   public boolean getDisplayRecord(int record_number) {
      boolean result = false;
      if (record_number>= 0 && record_number < number_of_records) {
         result = display_record.get(record_number);
      }
      return result;
   }

   /**
    * Returns the live set, which later recomputes change in place.
    */
   public BitSet getDisplayOnMap() {
      return display_on_map;
   }

   public boolean getDisplayOnMap(int record_number) {
      boolean result = false;
      if (record_number>= 0 && record_number < number_of_records) {
         result = display_on_map.get(record_number);
      }
      return result;
   }

   /**
    * Counts the records that pass every filter, the map subselection included.
    * getNumberOfAvailableCollocations returns the same count.
    */
   public int getNumberOfAvailableRecords() {
      return display_record.cardinality();
   }

   public int getNumberOfAvailableCollocations() {
      return display_record.cardinality();
   }

   /**
    * Writes into the existing two-element array, so arrays handed out earlier by getFileDateRange
    * see the new values.
    */
   public void setFileDateRange(long beginning_milliseconds, long ending_milliseconds) {
      file_date_range[0] = beginning_milliseconds;
      file_date_range[1] = ending_milliseconds;
      return;
   }

   public long[] getFileDateRange() {
      return file_date_range;
   }

   /**
    * Writes into the existing array in place, like setFileDateRange; arrays handed out earlier see
    * the change.
    */
   public void setSelectedDateRange(long beginning_milliseconds, long ending_milliseconds) {
      selected_date_range[0] = beginning_milliseconds;
      selected_date_range[1] = ending_milliseconds;
      return;
   }

   public long[] getSelectedDateRange() {
      return selected_date_range;
   }

   /**
    * Only group 0 is checked. If it is a SondeGroup, the result is its count of unique sondes
    * among the displayed records; otherwise the result is -32768.
    */
   public int getNumberOfVisibleSondeIDs() {
      int result = -32768;
      if (data_groups[0] instanceof SondeGroup) {
         int r = ((SondeGroup) data_groups[0]).getNumberOfUniqueSondes(display_record);
	 result = r;
      }
      return result;
   }

   /**
    * For each SondeGroup, pushes its instrument types and station ids into the panel at the same
    * index. That panel must be a SondeGroupPanel, or the cast throws ClassCastException. The store
    * back puts the same object in its slot.
    */
   public void updateSondeData() {
      for (int i=0; i<data_groups.length; i++) {
         if (data_groups[i] instanceof SondeGroup) {
            SondeGroup sondegroup = (SondeGroup) data_groups[i];
            Vector sonde_types = sondegroup.getSondeInstrumentTypes();
            Vector sonde_ids = sondegroup.getSondeStationIDs();
            SondeGroupPanel panel = (SondeGroupPanel) data_group_panels[i];
            panel.updateSondeData(sonde_types, sonde_ids);
            data_group_panels[i] = panel;
         }
      }
      return;
   }

   /**
    * Print information about each profile group contained within this file.
    */

   public void printFileInformation() {
      // Writes a plain-text summary to standard output, with one block per group and, under it,
      // each profile's trimmed name, type code and label.
      System.out.println("\nFile Name:     " + file_name);
      System.out.println("  File Version:           " + file_version);
      System.out.println("  Swap Bytes:             " + swap_bytes);
      System.out.println("");
      System.out.println("  Header Length:          " + header_length);
      System.out.println("  Number of Data Groups:  " + number_of_data_groups);
      System.out.println("  Number of Records:      " + number_of_records);
      System.out.println("  Record Length:          " + record_length);
      System.out.println("");
      System.out.println("  Date Range:             " + data_start_date + " to " + data_end_date);
      System.out.println("");
      System.out.println("  Data Groups:");
      for (int i=0; i<data_group_ids.length; i++) {
	 System.out.println("    Group " + i);
         System.out.println("    Data Group Name:    " + data_group_names[i]);
         System.out.println("    Data Group ID:      " + data_group_ids[i]);
         System.out.println("    Data Group Length:  " + data_group_lengths[i]);
         System.out.println("    Data Group Type:    " + data_group_types[i]);
	 String[] name = data_groups[i].getProfileNames();
	 int[] types = data_groups[i].getProfileTypes();
	 for (int j=0; j<name.length; j++) {
	    // Any type code without a branch below, 0 included, is printed with the label System.
	    String actual_type = "System";
	    if (types[j] == 1) {
	       actual_type = "Retrieval";
	    } else if (types[j] == 2) {
	       actual_type = "First Guess";
	    } else if (types[j] == 3) {
	       actual_type = "Forecast";
	    } else if (types[j] == 4) {
	       actual_type = "IR + MW";
	    } else if (types[j] == 5) {
	       actual_type = "Microwave";
	    } else if (types[j] == 6) {
	       actual_type = "Infrared";
	    } else if (types[j] == 7) {
	       actual_type = "Raw Dry";
            } else if (types[j] == 90) {
               actual_type = "Uncorrected";
	    } else if (types[j] == 91) {
	       actual_type = "RAOB Analysis";
	    } else if (types[j] == 92) {
	       actual_type = "CFSR Forecast";
	    } else if (types[j] == 93) {
	       actual_type = "CFSR Background";
	    } else if (types[j] == 97) {
	       actual_type = "Radcor";
            } else if (types[j] == 98) {
               actual_type = "Analysis";
	    } else if (types[j] == 99) {
	       actual_type = "Re-analysis";
	    }
            System.out.println("      Profile Name:   " + name[j].trim());
            System.out.println("      Profile Type:   " + types[j] + " (" +
	      actual_type + ")");
	    System.out.println();
	 }
      }
      return;
   }

/**
 * Construct the Data Groups and the Data Group Panels using the group types.
 */

   private void createDataGroups() {
      // Both arrays are sized by data_group_types.length, while the profile loops below run to
      // number_of_data_groups, so the two counts have to agree.
      data_groups = new DataGroup[data_group_types.length];
      data_group_panels = new DataGroupPanel[data_group_types.length];
      // Keeps the text from the last separator onward, separator included. With separator / and
      // /data/run.dat, the base name is /run.dat. A name with no separator, or with its only one
      // at index 0, is used whole.
      String sep = System.getProperty("file.separator");
      String base_name = file_name;
      if (file_name.lastIndexOf(sep) > 0) {
         base_name = file_name.substring(file_name.lastIndexOf(sep));
      }
      boolean program_error = false;

      for (int i=0; i<data_group_types.length; i++) {
         // Only group 0 passes true to its panel's constructor.
         boolean first_group = false;
	 if (i == 0) {
	    first_group = true;
	 }
         // Several type codes share one record and panel class pair, such as 0 and 1, 2 to 4, 500
         // to 502, 525 and 526, and 800 and 802. The type code itself is still passed to the
         // record's constructor.
         switch(data_group_types[i]) {
            case 0:
               data_groups[i] = new Sonde01Record(base_name, i,
                  data_group_names[i], data_group_types[i]);
               data_group_panels[i] = new Sonde01GroupPanel(first_group);
   	       break;
            case 1:
               data_groups[i] = new Sonde01Record(base_name, i,
                  data_group_names[i], data_group_types[i]);
               data_group_panels[i] = new Sonde01GroupPanel(first_group);
   	       break;
            case 2:
               data_groups[i] = new Sonde03Record(base_name, i,
                  data_group_names[i], data_group_types[i]);
               data_group_panels[i] = new Sonde03GroupPanel(first_group);
   	       break;
            case 3:
               data_groups[i] = new Sonde03Record(base_name, i,
                  data_group_names[i], data_group_types[i]);
               data_group_panels[i] = new Sonde03GroupPanel(first_group);
   	       break;
            case 4:
      	       data_groups[i] = new Sonde03Record(base_name, i,
                  data_group_names[i], data_group_types[i]);
               data_group_panels[i] = new Sonde03GroupPanel(first_group);
   	       break;
            case 5:
               data_groups[i] = new Sonde05Record(base_name, i,
                  data_group_names[i], data_group_types[i]);
               data_group_panels[i] = new Sonde05GroupPanel(first_group);
   	       break;
            case 6:
               data_groups[i] = new Sonde06Record(base_name, i,
                  data_group_names[i], data_group_types[i]);
               data_group_panels[i] = new Sonde06GroupPanel(first_group);
   	       break;
	    case 100:
               data_groups[i] = new AtovsRecord(base_name, i,
	          data_group_names[i], data_group_types[i]);
               data_group_panels[i] = new AtovsGroupPanel(first_group);
	       break;
	    case 150:
               data_groups[i] = new Atovs1000Record(base_name, i,
	          data_group_names[i], data_group_types[i]);
               data_group_panels[i] = new Atovs1000GroupPanel(first_group);
	       break;
	    case 200:
               data_groups[i] = new GoesRecord(base_name, i,
	          data_group_names[i], data_group_types[i]);
               data_group_panels[i] = new GoesGroupPanel(first_group);
	       break;
	    case 300:
               data_groups[i] = new Mirs02Record(base_name, i,
	          data_group_names[i], data_group_types[i]);
               data_group_panels[i] = new Mirs02GroupPanel(first_group);
	       break;
	    case 301:
               data_groups[i] = new Mirs02Record(base_name, i,
	          data_group_names[i], data_group_types[i]);
               data_group_panels[i] = new Mirs02GroupPanel(first_group);
	       break;
	    case 400:
               data_groups[i] = new AirsVersion1Record(base_name, i,
	          data_group_names[i], data_group_types[i]);
               data_group_panels[i] = new AirsVersion1GroupPanel(first_group);
	       break;
	    case 401:
               data_groups[i] = new AirsRecord(base_name, i,
	          data_group_names[i], data_group_types[i]);
               data_group_panels[i] = new AirsGroupPanel(first_group);
	       break;
	    case 402:
               data_groups[i] = new AirsVersion06Record(base_name, i,
	          data_group_names[i], data_group_types[i]);
               data_group_panels[i] = new AirsVersion06GroupPanel(first_group);
	       break;
	    case 500:
               data_groups[i] = new CosmicRecord(base_name, i,
	          data_group_names[i], data_group_types[i]);
               data_group_panels[i] = new CosmicGroupPanel(first_group);
	       break;
	    case 501:
               data_groups[i] = new CosmicRecord(base_name, i,
	          data_group_names[i], data_group_types[i]);
               data_group_panels[i] = new CosmicGroupPanel(first_group);
	       break;
	    case 502:
               data_groups[i] = new CosmicRecord(base_name, i,
	          data_group_names[i], data_group_types[i]);
               data_group_panels[i] = new CosmicGroupPanel(first_group);
	       break;
	    case 503:
               data_groups[i] = new Cosmic503Record(base_name, i,
	          data_group_names[i], data_group_types[i]);
               data_group_panels[i] = new Cosmic503GroupPanel(first_group);
	       break;
	    case 504:
               data_groups[i] = new Cosmic504Record(base_name, i,
	          data_group_names[i], data_group_types[i]);
               data_group_panels[i] = new Cosmic504GroupPanel(first_group);
	       break;
	    case 525:
               data_groups[i] = new GrasRecord(base_name, i,
	          data_group_names[i], data_group_types[i]);
               data_group_panels[i] = new GrasGroupPanel(first_group);
	       break;
	    case 526:
               data_groups[i] = new GrasRecord(base_name, i,
	          data_group_names[i], data_group_types[i]);
               data_group_panels[i] = new GrasGroupPanel(first_group);
	       break;
	    case 527:
               data_groups[i] = new Gras527Record(base_name, i,
	          data_group_names[i], data_group_types[i]);
               data_group_panels[i] = new Gras527GroupPanel(first_group);
	       break;
	    case 590:
               data_groups[i] = new Cosmic590Record(base_name, i,
	          data_group_names[i], data_group_types[i]);
               data_group_panels[i] = new Cosmic590GroupPanel(first_group);
	       break;
	    case 598:
               data_groups[i] = new Cosmic598Record(base_name, i,
		  data_group_names[i], data_group_types[i]);
               data_group_panels[i] = new Cosmic598GroupPanel(first_group);
	       break;
	    case 599:
               data_groups[i] = new Cosmic599Record(base_name, i,
		  data_group_names[i], data_group_types[i]);
               data_group_panels[i] = new Cosmic599GroupPanel(first_group);
	       break;
	    case 600:
               data_groups[i] = new IasiRecord(base_name, i,
	          data_group_names[i], data_group_types[i]);
               data_group_panels[i] = new IasiGroupPanel(first_group);
	       break;
	    case 601:
               data_groups[i] = new EUIasiRecord(base_name, i,
	          data_group_names[i], data_group_types[i]);
               data_group_panels[i] = new EUIasiGroupPanel(first_group);
	       break;
	    case 602:
               data_groups[i] = new Iasi02Record(base_name, i,
	          data_group_names[i], data_group_types[i]);
               data_group_panels[i] = new Iasi02GroupPanel(first_group);
	       break;
	    case 603:
               data_groups[i] = new EUIasi06Record(base_name, i,
	          data_group_names[i], data_group_types[i]);
               data_group_panels[i] = new EUIasi06GroupPanel(first_group);
	       break;
	    case 701:
               data_groups[i] = new CrimssNgasRecord(base_name, i,
	          data_group_names[i], data_group_types[i]);
               data_group_panels[i] = new CrimssNgasGroupPanel(first_group);
	       break;
	    case 702:
               data_groups[i] = new CrimssRecord(base_name, i,
	          data_group_names[i], data_group_types[i]);
               data_group_panels[i] = new CrimssGroupPanel(first_group);
	       break;
	    case 800:
               data_groups[i] = new Ecmwf02Record(base_name, i,
	          data_group_names[i], data_group_types[i]);
               data_group_panels[i] = new Ecmwf02GroupPanel(first_group);
	       break;
	    case 801:
               data_groups[i] = new GFSRecord(base_name, i,
	          data_group_names[i], data_group_types[i]);
               data_group_panels[i] = new GFSGroupPanel(first_group);
	       break;
	    case 802:
               data_groups[i] = new Ecmwf02Record(base_name, i,
	          data_group_names[i], data_group_types[i]);
               data_group_panels[i] = new Ecmwf02GroupPanel(first_group);
	       break;
	    case 803:
               data_groups[i] = new GFS02Record(base_name, i,
	          data_group_names[i], data_group_types[i]);
               data_group_panels[i] = new GFS02GroupPanel(first_group);
	       break;
	    case 830:
               data_groups[i] = new HrrrRecord(base_name, i,
	          data_group_names[i], data_group_types[i]);
               data_group_panels[i] = new HrrrGroupPanel(first_group);
	       break;
	    case 850:
               data_groups[i] = new NCDCHirsRecord(base_name, i,
	          data_group_names[i], data_group_types[i]);
	       data_group_panels[i] = new NCDCHirsGroupPanel(first_group);
	       break;
            // An unlisted type code does not throw here. It only sets program_error, which skips
            // all of the flattening below.
            default:
               program_error = true;
         }
      }

      // With an unknown type, data_groups becomes null. The profile count, the per-profile arrays
      // and the panel listener registrations are then left unset.
      if (program_error) {
         data_groups = null;
      } else {
         // The first pass only counts profiles: groups with 3, 2 and 4 profile names give a
         // number_of_profiles of 9.
         int npro = 0;
         for (int i=0; i<number_of_data_groups; i++) {
            String[] name = data_groups[i].getProfileNames();
            npro = npro + name.length;
         }
         number_of_profiles = npro;
         profile_group_names = new String[number_of_profiles];
         profile_names = new String[number_of_profiles];
         selected_profiles = new boolean[number_of_profiles][4];
	 available_profiles = new boolean[number_of_profiles][4];
         group_numbers = new int[number_of_profiles];
         profile_numbers = new int[number_of_profiles];
         profile_system_ids = new int[number_of_profiles];
         profile_types = new int[number_of_profiles];
         default_profile_colors = new Color[number_of_profiles];
         default_profile_thicknesses = new int[number_of_profiles];
         temporary_profile_colors = new Color[number_of_profiles];
         temporary_profile_thicknesses = new int[number_of_profiles];
	 profile_indices = new int[number_of_profiles];
	 profile_has_uncertainty = new boolean[number_of_profiles];
	 vstat_profile_selections = new boolean[number_of_profiles];
         scatter_plot_profile_selections = new boolean[number_of_profiles];
         // x is the running flat index. It starts at -1 so that the first increment gives 0.
         int x = -1;
         for (int i=0; i<number_of_data_groups; i++) {
            String[] name = data_groups[i].getProfileNames();
	    boolean[] uncertainty = data_groups[i].getProfileHasUncertaintyFlags();
            for (int j=0; j<name.length; j++) {
               x++;
               // Group 1, profile 4 gives 104. Codes stay unique only while each group has fewer
               // than 100 profiles.
               int hundreds = i * 100;
               profile_indices[x] = hundreds + j;
	       profile_has_uncertainty[x] = uncertainty[j];
               // Each profile gets its group's first profile name as its group name.
               profile_group_names[x] = name[0];
               profile_names[x] = name[j];
               boolean[] arr = new boolean[4];
               Arrays.fill(arr, false);
               // Only the first profile of group 0 starts with all four selections on. Every
               // profile starts with all four availability flags on.
               if (i == 0 && j == 0 ) {
                  Arrays.fill(arr, true);
               }
               boolean[] arr2 = new boolean[4];
               Arrays.fill(arr2, true);
               for (int z=0; z<4; z++) {
                  selected_profiles[x][z] = arr[z];
		  available_profiles[x][z] = arr2[z];
               }
               group_numbers[x] = i;
               profile_numbers[x] = j;
               // Every profile in a group shares the group's id as its system id. That id is also
               // the key into system_user_settings and SatelliteColors.
               profile_system_ids[x] = (int) data_group_ids[i];
	       int[] type = data_groups[i].getProfileTypes();
	       // When a group's types list is shorter than its names list, the extra profiles get type
	       // 0.
	       if (j >= 0 && j < type.length) {
	          profile_types[x] = type[j];
	       } else {
	          profile_types[x] = 0;
	       }
	       // Default and temporary colours start equal, both from SatelliteColors for the group id
	       // and profile type. Both thicknesses start at 0.
	       default_profile_colors[x] = SatelliteColors.profileColor(
	         data_group_ids[i], profile_types[x]);
               default_profile_thicknesses[x] = 0;
               temporary_profile_colors[x] = SatelliteColors.profileColor(
	         data_group_ids[i], profile_types[x]);
               temporary_profile_thicknesses[x] = 0;
            }
	 }
         // A profile starts selected for vstats and scatter plots when any of its four flags is
         // on. After the loop above, that is only the first profile of group 0.
         for (int i=0; i<number_of_profiles; i++) {
	    vstat_profile_selections[i] = selected_profiles[i][0] ||
	      selected_profiles[i][1] || selected_profiles[i][2] ||
	      selected_profiles[i][3];
            scatter_plot_profile_selections[i] = selected_profiles[i][0] ||
              selected_profiles[i][1] || selected_profiles[i][2] ||
	      selected_profiles[i][3];
	 }
         // Registers this object with each panel along with its group index. Without this step, no
         // panel event reaches the handlers above.
         for (int i=0; i<data_group_types.length; i++) {
       	    data_group_panels[i].addDataGroupPanelListener(this, i);
	 }
      }
      return;
   }

/**
 * Set the ProjectionData object.
 */

  public void setProjectionData(ProjectionData value) {
     // Kept by reference; this class only stores and returns the projection data.
     this.projection_data = value;
     return;
  }

/**
 * Get the ProjectionData object.
 */

  public ProjectionData getProjectionData() {
     return projection_data;
  }

/**
 * Set the geographic map boundaries.
 */

  public void setGeographicMapBoundaries(float[] geographic_map_boundaries) {
     // Kept by reference; later changes to the caller's array show up here.
     this.geographic_map_boundaries = geographic_map_boundaries;
     return;
  }

/**
 * Get the geographic map boundaries.
 */

  public float[] getGeographicMapBoundaries() {
     return geographic_map_boundaries;
  }

/**
 * Set the geographic map boxes.
 */

  public void setGeographicMapBoxes(Vector<Rectangle> geographic_map_boxes) {
     // Kept by reference; later changes to the caller's Vector show up here.
     this.geographic_map_boxes = geographic_map_boxes;
     return;
  }

/**
 * Get the geographic map boxes.
 */

  public Vector<Rectangle> getGeographicMapBoxes() {
     return geographic_map_boxes;
  }

/**
 * Set the time range flags.
 */

  public void setTimeRangeFlags(boolean[] time_range_flags) {
    // Replaces the array by reference. turnAllCollocationsOn later writes indexes 0 to 2 of
    // whatever array is held, so it must have at least three entries.
    this.time_range_flags = time_range_flags;
    return;
  }

/**
 * Return the time range flags.
 */

  public boolean[] getTimeRangeFlags() {
    return time_range_flags;
  }

/**
 * Set the time range limits.
 */

  public void setTimeRangeLimits(float[] time_range_limits) {
     // turnAllCollocationsOn writes indexes 0 and 1 of the held array, so it must have at least
     // two entries.
     this.time_range_limits = time_range_limits;
     return;
  }

/**
 * Return the time range limits.
 */

  public float[] getTimeRangeLimits() {
     return time_range_limits;
  }

/**
 * Set the distance range flags.
 */

  public void setDistanceRangeFlags(boolean[] distance_range_flags) {
     // Must hold at least three flags, for the same reason as the time range flags.
     this.distance_range_flags = distance_range_flags;
     return;
  }

/**
 * Return the distance range flags.
 */

  public boolean[] getDistanceRangeFlags() {
    return distance_range_flags;
  }

/**
 * Set the distance limits.
 */

  public void setDistanceRangeLimits(float[] distance_range_limits) {
     // Must hold at least two limits, since turnAllCollocationsOn writes indexes 0 and 1.
     this.distance_range_limits = distance_range_limits;
     return;
  }

/**
 * Return the distance range limits.
 */

  public float[] getDistanceRangeLimits() {
     return distance_range_limits;
  }

/**
 * Set the position of the last selected ancillary panel.
 * @param last_selected_ancillary_panel The position of the last selected ancillary panel.
 */

  public void setLastSelectedAncillaryPanel(int last_selected_ancillary_panel) {
     // Stored as given, with no range check.
     this.last_selected_ancillary_panel = last_selected_ancillary_panel;
     return;
  }

/**
 * Return the position of the last selected ancillary panel.
 * @return last_selected_ancillary_panel The position of the last selected ancillary panel.
 */

  public int getLastSelectedAncillaryPanel() {
     return last_selected_ancillary_panel;
  }

/**
 * Set an ancillary profile selection.
 * @param index The index of the selection.
 * @param value The boolean value.
 */

  public void setAncillaryProfileSelection(int index, boolean value) {
     // Unlike the getter, this has no range check: an index outside the array throws
     // ArrayIndexOutOfBoundsException.
     ancillary_profile_selections[index] = value;
     return;
  }

/**
 * Get an ancillary profile selection.
 * @return selected Whether or not the selection is selected.
 */

  public boolean getAncillaryProfileSelection(int index) {
     boolean selected = false;
     // A missing array or an out-of-range index gives false rather than throwing.
     if (ancillary_profile_selections!= null && index >= 0 && index < ancillary_profile_selections.length) {
        selected = ancillary_profile_selections[index];
     }
     return selected;
  }

/**
 * Set the top pressure scale used on the ancillary graph.
 */

  public void setAncillaryLastTopPressure(float ancillary_last_top_pressure) {
     // Stored as given; this class does no scaling with it.
     this.ancillary_last_top_pressure = ancillary_last_top_pressure;
     return;
  }

/**
 * Get the top pressure scale used on the ancillary graph.
 */

  public float getAncillaryLastTopPressure() {
     return ancillary_last_top_pressure;
  }

/**
 * Set the description used for vstats.
 */

  public void setVstatDescription(String vstat_description) {
     this.vstat_description = vstat_description;
     return;
  }

/**
 * Get the description used for vstats.
 */

  public String getVstatDescription() {
     return vstat_description;
  }

/**
 * Set the baseline profile used for vstats.
 */

  public void setVstatBaselineProfile(int vstat_baseline_profile) {
     // The vstat settings are stored and returned as given, with no range check, and they take no
     // part in filtering here.
     this.vstat_baseline_profile = vstat_baseline_profile;
     return;
  }

/**
 * Get the baseline profile used for vstats.
 */

  public int getVstatBaselineProfile() {
     return vstat_baseline_profile;
  }

/**
 * Set the pressure selection used for vstats.
 */

  public void setVstatPressureSelection(int vstat_pressure_selection) {
     this.vstat_pressure_selection = vstat_pressure_selection;
     return;
  }

/**
 * Get the pressure selection used for vstats.
 */

  public int getVstatPressureSelection() {
     return vstat_pressure_selection;
  }

/**
 * Set the water vapor bias selection used for vstats.
 */

  public void setVstatWvapBias(int vstat_wvap_bias) {
     this.vstat_wvap_bias = vstat_wvap_bias;
     return;
  }

/**
 * Return the water vapor bias selection used for vstats.
 */

  public int getVstatWvapBias() {
     return vstat_wvap_bias;
  }

/**
 * Set the water vapor RMS selection used for vstats.
 */

  public void setVstatWvapRMS(int vstat_wvap_rms) {
     this.vstat_wvap_rms = vstat_wvap_rms;
     return;
  }

/**
 * Return the water vapor RMS selection used for vstats.
 */

  public int getVstatWvapRMS() {
     return vstat_wvap_rms;
  }

/**
 * Set the water vapor standard deviation selection used for vstats.
 */

  public void setVstatWvapStdDev(int vstat_wvap_stddev) {
     this.vstat_wvap_stddev = vstat_wvap_stddev;
     return;
  }

/**
 * Return the water vapor standard deviation selection used for vstats.
 */

  public int getVstatWvapStdDev() {
     return vstat_wvap_stddev;
  }

/**
 * Set the distribution used for vstats.
 */

  public void setVstatDistribution(int value) {
     this.vstat_distribution = value;
     return;
  }

/**
 * Get the distribution used for vstats.
 */

  public int getVstatDistribution() {
     return vstat_distribution;
  }

/**
 * Set a vstat profile selection.
 * @param index The index of the selection.
 * @param value The boolean value.
 */

  public void setVstatProfileSelection(int index, boolean value) {
     // The array has number_of_profiles entries from createDataGroups, so the index is a flat
     // profile index. There is no range check.
     vstat_profile_selections[index] = value;
     return;
  }

/**
 * Get a vstat profile selection.
 * @param index The index of the selection.
 */

  public boolean getVstatProfileSelection(int index) {
     return vstat_profile_selections[index];
  }

/**
 * Set the description used for ScatterPlots.
 */

  public void setScatterPlotDescription(String scatter_plot_description) {
     this.scatter_plot_description = scatter_plot_description;
     return;
  }

/**
 * Get the description used for ScatterPlots.
 */

  public String getScatterPlotDescription() {
     return scatter_plot_description;
  }

/**
 * Set the baseline profile used for ScatterPlots.
 */

  public void setScatterPlotBaselineProfile(int scatter_plot_baseline_profile) {
     // The scatter plot settings, like the vstat ones, are stored as given with no range check.
     this.scatter_plot_baseline_profile = scatter_plot_baseline_profile;
     return;
  }

/**
 * Get the baseline profile used for ScatterPlots.
 */

  public int getScatterPlotBaselineProfile() {
     return scatter_plot_baseline_profile;
  }

/**
 * Set the pressure selection used for ScatterPlots.
 */

  public void setScatterPlotPressureSelection(int scatter_plot_pressure_selection) {
     this.scatter_plot_pressure_selection = scatter_plot_pressure_selection;
     return;
  }

/**
 * Get the pressure selection used for ScatterPlots.
 */

  public int getScatterPlotPressureSelection() {
     return scatter_plot_pressure_selection;
  }

/**
 * Set the AllMustBePresent checkbox selection used for ScatterPlots.
 */

  public void setScatterPlotAllMustBePresent(boolean scatter_plot_all_must_be_present) {
     this.scatter_plot_all_must_be_present = scatter_plot_all_must_be_present;
     return;
  }

/**
 * Get the AllMustBePresent checkbox selection used for ScatterPlots.
 */

  public boolean getScatterPlotAllMustBePresent() {
     return scatter_plot_all_must_be_present;
  }

/**
 * Set a ScatterPlot profile selection.
 * @param index The index of the selection.
 * @param value The boolean value.
 */

  public void setScatterPlotProfileSelection(int index, boolean value) {
     // Indexed by flat profile index, with no range check.
     scatter_plot_profile_selections[index] = value;
     return;
  }

/**
 * Get a ScatterPlot profile selection.
 * @param index The index of the selection.
 */

  public boolean getScatterPlotProfileSelection(int index) {
     return scatter_plot_profile_selections[index];
  }

  /**
   * A listener already in the list is not added a second time.
   */
  public synchronized void addPdispFileDataListener(PdispFileDataListener l) {
     if (! listeners.contains(l)) {
        listeners.addElement(l);
     }
     return;
  }

  /**
   * Removing a listener that is not registered does nothing.
   */
  public synchronized void removePdispFileDataListener(PdispFileDataListener l) {
     if (listeners.contains(l)) {
        listeners.removeElement(l);
     }
     return;
  }

  /**
   * The list is cloned inside the lock and the callbacks run outside it. A listener may therefore
   * add or remove listeners during a callback without changing this round, and other threads are
   * not held on this object. Callbacks run on the caller's thread in registration order.
   */
  protected void fireEvent() {
     PdispFileDataEvent e = new PdispFileDataEvent(this);
     Vector l;
     synchronized(this) {
        l = (Vector) listeners.clone();
     }
     int n = l.size();
     for (int i=0; i<n; i++) {
        PdispFileDataListener eventlistener =  (PdispFileDataListener) l.elementAt(i);
        eventlistener.availableMatchupsUpdated(e);
     }
     return;
  }

/**
 * Fire a MapUpdateEvent
 */

  protected void fireMapUpdateEvent(int data_group_number, Vector new_plotters) {
     // Carries the group number and its new plotters. Only updateMapPlotters is called on each
     // listener.
     PdispFileDataEvent e = new PdispFileDataEvent(this, data_group_number, new_plotters);
     Vector l;
     synchronized(this) {
        l = (Vector) listeners.clone();
     }
     int n = l.size();
     for (int i=0; i<n; i++) {
        PdispFileDataListener eventlistener =  (PdispFileDataListener) l.elementAt(i);
	eventlistener.updateMapPlotters(e);
     }
     return;
  }

/**
 * Fire a GraphUpdateEvent
 */

  protected void fireGraphUpdateEvent(int data_group_number, Vector new_plotters) {
     // Same delivery as the map update, but each listener's updateGraphPlotters is called instead.
     PdispFileDataEvent e = new PdispFileDataEvent(this, data_group_number, new_plotters);
     Vector l;
     synchronized(this) {
        l = (Vector) listeners.clone();
     }
     int n = l.size();
     for (int i=0; i<n; i++) {
        PdispFileDataListener eventlistener =  (PdispFileDataListener) l.elementAt(i);
	eventlistener.updateGraphPlotters(e);
     }
     return;
  }

  /**
   * Puts each saved field into one HashMap under a key equal to its name, boxing primitives, and
   * writes the map as a single object. Arrays, bit sets, groups, panels and the projection data go
   * in by reference, so writeObject serialises them with the map. Each of those objects must
   * therefore be serialisable.
   */
  public void writeExternal(ObjectOutput out) throws IOException {
     HashMap hash = new HashMap();

     hash.put("program_version", program_version);
     hash.put("file_name", file_name);
     hash.put("swap_bytes", Boolean.valueOf(swap_bytes));
     hash.put("header_length", Integer.valueOf(header_length));
     hash.put("record_length", Integer.valueOf(record_length));
     hash.put("number_of_records", Integer.valueOf(number_of_records));
     hash.put("number_of_data_groups", Integer.valueOf(number_of_data_groups));
     hash.put("baseline_profile", Integer.valueOf(baseline_profile));
     hash.put("baseline_group_number", Integer.valueOf(baseline_group_number));

     hash.put("data_group_ids", data_group_ids);
     hash.put("data_group_types", data_group_types);
     hash.put("data_group_lengths", data_group_lengths);
     hash.put("data_group_names", data_group_names);
     hash.put("data_groups", data_groups);
     hash.put("data_group_panels", data_group_panels);

     hash.put("file_date_range", file_date_range);
     hash.put("current_record", Integer.valueOf(current_record));

     hash.put("selected_profiles", selected_profiles);
     hash.put("available_profiles", available_profiles);

     hash.put("number_of_profiles", Integer.valueOf(number_of_profiles));
     hash.put("profile_group_names", profile_group_names);
     hash.put("profile_names", profile_names);
     hash.put("group_numbers", group_numbers);
     hash.put("profile_numbers", profile_numbers);
     hash.put("profile_system_ids", profile_system_ids);
     hash.put("profile_types", profile_types);
     hash.put("default_profile_colors", default_profile_colors);
     hash.put("default_profile_thicknesses", default_profile_thicknesses);
     hash.put("temporary_profile_colors", temporary_profile_colors);
     hash.put("temporary_profile_thicknesses", temporary_profile_thicknesses);
     hash.put("profile_indices", profile_indices);
     hash.put("profile_has_uncertainty", profile_has_uncertainty);

     hash.put("projection_data", projection_data);
     hash.put("geographic_map_boundaries", geographic_map_boundaries);
     hash.put("geographic_map_boxes", geographic_map_boxes);
     hash.put("selected_date_range", selected_date_range);
     hash.put("time_range_flags", time_range_flags);
     hash.put("time_range_limits", time_range_limits);
     hash.put("distance_range_flags", distance_range_flags);
     hash.put("distance_range_limits", distance_range_limits);

     hash.put("last_selected_ancillary_panel", Integer.valueOf(last_selected_ancillary_panel));
     hash.put("ancillary_profile_selections", ancillary_profile_selections);
     hash.put("ancillary_last_top_pressure", Float.valueOf(ancillary_last_top_pressure));
     hash.put("vstat_description", vstat_description);
     hash.put("vstat_baseline_profile", Integer.valueOf(vstat_baseline_profile));
     hash.put("vstat_pressure_selection", Integer.valueOf(vstat_pressure_selection));
     hash.put("vstat_wvap_bias", Integer.valueOf(vstat_wvap_bias));
     hash.put("vstat_wvap_rms", Integer.valueOf(vstat_wvap_rms));
     hash.put("vstat_wvap_stddev", Integer.valueOf(vstat_wvap_stddev));
     hash.put("vstat_distribution", Integer.valueOf(vstat_distribution));
     hash.put("vstat_profile_selections", vstat_profile_selections);

     hash.put("scatter_plot_description", scatter_plot_description);
     hash.put("scatter_plot_baseline_profile", Integer.valueOf(scatter_plot_baseline_profile));
     hash.put("scatter_plot_pressure_selection", Integer.valueOf(scatter_plot_pressure_selection));
     hash.put("scatter_plot_all_must_be_present", Boolean.valueOf(scatter_plot_all_must_be_present));
     hash.put("scatter_plot_profile_selections", scatter_plot_profile_selections);

     hash.put("display_record", display_record);
     hash.put("display_on_map", display_on_map);
     hash.put("subselection_panel_bit_set", subselection_panel_bit_set);
     hash.put("subselection_map_bit_set", subselection_map_bit_set);
     hash.put("data_group_bit_sets", data_group_bit_sets);
     hash.put("scatter_plot_bit_set", scatter_plot_bit_set);
     hash.put("blacklist_bit_set", blacklist_bit_set);

     // Saving another field takes a new key here and a matching containsKey block in readExternal.
     // Data saved without that key then keeps the default.
     out.writeObject(hash);
     return;
   }

   public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
     // Runs initialize first so every field has a default and the fallback sets below exist to be
     // cleared. On a fresh no-arg instance number_of_data_groups is still 0, so initialize's
     // per-group loop does nothing.
     initialize();
     HashMap hash = (HashMap) in.readObject();
     // Every key is optional, and a missing key keeps the default from initialize or Java. A key
     // holding the wrong type throws ClassCastException, and a boxed value stored as null throws
     // NullPointerException when unboxed.
     if (hash.containsKey("program_version")) {
        program_version = (String) hash.get("program_version");
     }
     if (hash.containsKey("file_name")) {
        file_name = (String) hash.get("file_name");
     }
     if (hash.containsKey("swap_bytes")) {
        Boolean swap_bytes_flag = (Boolean) hash.get("swap_bytes");
	swap_bytes = swap_bytes_flag.booleanValue();
     }
     if (hash.containsKey("header_length")) {
        Integer io = (Integer) hash.get("header_length");
        header_length = io.intValue();
     }
     if (hash.containsKey("record_length")) {
        Integer io = (Integer) hash.get("record_length");
        record_length = io.intValue();
     }
     if (hash.containsKey("number_of_records")) {
        Integer io = (Integer) hash.get("number_of_records");
        // number_of_records is restored before the fallback branches further down use it to size
        // their refills, so these blocks must keep this order.
        number_of_records = io.intValue();
     }
     if (hash.containsKey("number_of_data_groups")) {
        Integer io = (Integer) hash.get("number_of_data_groups");
        number_of_data_groups = io.intValue();
     }
     if (hash.containsKey("baseline_profile")) {
        Integer io = (Integer) hash.get("baseline_profile");
        baseline_profile = io.intValue();
     }
     if (hash.containsKey("baseline_group_number")) {
        Integer io = (Integer) hash.get("baseline_group_number");
        baseline_group_number = io.intValue();
     }
     if (hash.containsKey("data_group_ids")) {
        data_group_ids = (int[]) hash.get("data_group_ids");
     }
     if (hash.containsKey("data_group_types")) {
        data_group_types = (int[]) hash.get("data_group_types");
     }
     if (hash.containsKey("data_group_lengths")) {
        data_group_lengths = (int[]) hash.get("data_group_lengths");
     }
     if (hash.containsKey("data_group_names")) {
        data_group_names = (String[]) hash.get("data_group_names");
     }
     // The restored groups and panels are the deserialised objects themselves. createDataGroups
     // does not run, so no new group or panel is built.
     if (hash.containsKey("data_groups")) {
        data_groups = (DataGroup[]) hash.get("data_groups");
     }
     if (hash.containsKey("data_group_panels")) {
        data_group_panels = (DataGroupPanel[]) hash.get("data_group_panels");
     }
     if (hash.containsKey("file_date_range")) {
        file_date_range = (long[]) hash.get("file_date_range");
     }
     if (hash.containsKey("current_record")) {
        Integer io = (Integer) hash.get("current_record");
        current_record = io.intValue();
     }
     if (hash.containsKey("selected_profiles")) {
        selected_profiles = (boolean[][]) hash.get("selected_profiles");
     }
     if (hash.containsKey("available_profiles")) {
        available_profiles = (boolean[][]) hash.get("available_profiles");
     }
     if (hash.containsKey("number_of_profiles")) {
        Integer io = (Integer) hash.get("number_of_profiles");
        number_of_profiles = io.intValue();
     }
     if (hash.containsKey("profile_group_names")) {
        profile_group_names = (String[]) hash.get("profile_group_names");
     }
     if (hash.containsKey("profile_names")) {
        profile_names = (String[]) hash.get("profile_names");
     }
     if (hash.containsKey("group_numbers")) {
        group_numbers = (int[]) hash.get("group_numbers");
     }
     if (hash.containsKey("profile_numbers")) {
        profile_numbers = (int[]) hash.get("profile_numbers");
     }
     if (hash.containsKey("profile_system_ids")) {
        profile_system_ids = (int[]) hash.get("profile_system_ids");
     }
     if (hash.containsKey("profile_types")) {
        profile_types = (int[]) hash.get("profile_types");
     }
     if (hash.containsKey("default_profile_colors")) {
        default_profile_colors = (Color[]) hash.get("default_profile_colors");
     }
     if (hash.containsKey("default_profile_thicknesses")) {
        default_profile_thicknesses = (int[]) hash.get("default_profile_thicknesses");
     }
     if (hash.containsKey("temporary_profile_colors")) {
        temporary_profile_colors = (Color[]) hash.get("temporary_profile_colors");
     }
     if (hash.containsKey("temporary_profile_thicknesses")) {
        temporary_profile_thicknesses = (int[]) hash.get("temporary_profile_thicknesses");
     }
     if (hash.containsKey("profile_indices")) {
        profile_indices = (int[]) hash.get("profile_indices");
     }
     if (hash.containsKey("profile_has_uncertainty")) {
        profile_has_uncertainty = (boolean[]) hash.get("profile_has_uncertainty");
     }
     if (hash.containsKey("projection_data")) {
        projection_data = (ProjectionData) hash.get("projection_data");
     }
     if (hash.containsKey("geographic_map_boundaries")) {
        geographic_map_boundaries = (float[]) hash.get("geographic_map_boundaries");
     }
     if (hash.containsKey("geographic_map_boxes")) {
        geographic_map_boxes = (Vector) hash.get("geographic_map_boxes");
     }
     if (hash.containsKey("selected_date_range")) {
        selected_date_range = (long[]) hash.get("selected_date_range");
     }
     if (hash.containsKey("time_range_flags")) {
        time_range_flags = (boolean[]) hash.get("time_range_flags");
     }
     if (hash.containsKey("time_range_limits")) {
        time_range_limits = (float[]) hash.get("time_range_limits");
     }
     if (hash.containsKey("distance_range_flags")) {
        distance_range_flags = (boolean[]) hash.get("distance_range_flags");
     }
     if (hash.containsKey("distance_range_limits")) {
        distance_range_limits = (float[]) hash.get("distance_range_limits");
     }
     if (hash.containsKey("last_selected_ancillary_panel")) {
        Integer io = (Integer) hash.get("last_selected_ancillary_panel");
        last_selected_ancillary_panel = io.intValue();
     }
     if (hash.containsKey("ancillary_profile_selections")) {
        ancillary_profile_selections = (boolean[]) hash.get("ancillary_profile_selections");
     }
     if (hash.containsKey("ancillary_last_top_pressure")) {
        ancillary_last_top_pressure = ((Float) hash.get("ancillary_last_top_pressure")).floatValue();
     }
     if (hash.containsKey("vstat_description")) {
        vstat_description = (String) hash.get("vstat_description");
     }
     if (hash.containsKey("vstat_baseline_profile")) {
        Integer io = (Integer) hash.get("vstat_baseline_profile");
        vstat_baseline_profile = io.intValue();
     }
     if (hash.containsKey("vstat_pressure_selection")) {
        Integer io = (Integer) hash.get("vstat_pressure_selection");
        vstat_pressure_selection = io.intValue();
     }
     if (hash.containsKey("vstat_wvap_bias")) {
        Integer io = (Integer) hash.get("vstat_wvap_bias");
        vstat_wvap_bias = io.intValue();
     }
     if (hash.containsKey("vstat_wvap_rms")) {
        Integer io = (Integer) hash.get("vstat_wvap_rms");
        vstat_wvap_rms = io.intValue();
     }
     if (hash.containsKey("vstat_wvap_stddev")) {
        Integer io = (Integer) hash.get("vstat_wvap_stddev");
        vstat_wvap_stddev = io.intValue();
     }
     if (hash.containsKey("vstat_distribution")) {
        Integer io = (Integer) hash.get("vstat_distribution");
        vstat_distribution = io.intValue();
     }
     if (hash.containsKey("vstat_profile_selections")) {
        vstat_profile_selections = (boolean[]) hash.get("vstat_profile_selections");
     }

     if (hash.containsKey("scatter_plot_description")) {
        scatter_plot_description = (String) hash.get("scatter_plot_description");
     }
     if (hash.containsKey("scatter_plot_baseline_profile")) {
        Integer io = (Integer) hash.get("scatter_plot_baseline_profile");
        scatter_plot_baseline_profile = io.intValue();
     }
     if (hash.containsKey("scatter_plot_pressure_selection")) {
        Integer io = (Integer) hash.get("scatter_plot_pressure_selection");
        scatter_plot_pressure_selection = io.intValue();
     }
     if (hash.containsKey("scatter_plot_all_must_be_present")) {
        Boolean swap_bytes_flag = (Boolean) hash.get("scatter_plot_all_must_be_present");
	scatter_plot_all_must_be_present = swap_bytes_flag.booleanValue();
     }
     if (hash.containsKey("scatter_plot_profile_selections")) {
        scatter_plot_profile_selections = (boolean[]) hash.get("scatter_plot_profile_selections");
     }

     // display_record and display_on_map come back as saved and are not recomputed here.
     if (hash.containsKey("display_record")) {
        display_record = (BitSet) hash.get("display_record");
     }
     if (hash.containsKey("display_on_map")) {
        display_on_map = (BitSet) hash.get("display_on_map");
     }

// Saved data that lacks these bit sets gets all records selected.

     if (hash.containsKey("subselection_panel_bit_set")) {
        subselection_panel_bit_set = (BitSet) hash.get("subselection_panel_bit_set");
     } else {
        subselection_panel_bit_set.clear();
        subselection_panel_bit_set.flip(0, number_of_records);
     }
     if (hash.containsKey("subselection_map_bit_set")) {
        subselection_map_bit_set = (BitSet) hash.get("subselection_map_bit_set");
     } else {
        subselection_map_bit_set.clear();
        subselection_map_bit_set.flip(0, number_of_records);
     }

     if (hash.containsKey("data_group_bit_sets")) {
        data_group_bit_sets = (BitSet[]) hash.get("data_group_bit_sets");
     }
     if (hash.containsKey("scatter_plot_bit_set")) {
        scatter_plot_bit_set = (BitSet) hash.get("scatter_plot_bit_set");
     } else {
        scatter_plot_bit_set.clear();
        scatter_plot_bit_set.flip(0, number_of_records);
     }
     if (hash.containsKey("blacklist_bit_set")) {
        blacklist_bit_set = (BitSet) hash.get("blacklist_bit_set");
      } else {
         blacklist_bit_set.clear();
         blacklist_bit_set.flip(0, number_of_records);
      }

      // Panel registration normally happens in createDataGroups, which a restore does not run, so
      // this object registers again with each panel and its group index. The loop runs over
      // data_group_types.length, so that array and data_group_panels must both be restored with
      // the same length.
      for (int i=0; i<data_group_types.length; i++) {
         data_group_panels[i].addDataGroupPanelListener(this, i);
      }
      // Refreshes the sonde panels from their restored groups. Nothing is recomputed or fired
      // afterwards.
      updateSondeData();
    return;
   }

}
