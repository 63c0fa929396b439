/*
 * Holds the checkboxes that decide which IASI records of a group pass each filter (availability,
 * quality flag, retrieval type, retrieval mode, terrain, day or night, cloud) and how the group is
 * drawn on the map and in the profile graph. A user click reaches actionPerformed, which maps the
 * box to a filter code or a plotter change and tells every registered DataGroupPanelListener
 * through one of three fire methods; listeners then read the get methods, whose array index order
 * is fixed. The baseline flag decides which boxes are enabled, ignore_events silences changes the
 * code makes itself, and all selections persist as named Booleans through writeExternal and
 * readExternal.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This panel controls filters and masks for a group of IASI collocations in the second
 * format (Iasi02Record). Uses a checkbox approach for filters and masks.
 */
public class Iasi02GroupPanel extends DataGroupPanel implements ActionListener, Externalizable {

   /**
    * Saved streams carry this value, and changing it makes panels saved earlier unreadable.
    */
   static final long serialVersionUID = 1L;
   private int class_version = 1;

   /**
    * Read by addControls, setEnabledStates and actionPerformed; a baseline group has its
    * availability and location boxes locked, and only it may change the terrain-colour box.
    */
   private boolean is_baseline_group;

   // Filter checkboxes
   private JCheckBox available_box, not_available_box;
   /**
    * One box per quality flag code offered plus NA, eleven in all; getQCSettings fixes their array
    * order.
    */
   private JCheckBox qc_0_box, qc_1_box, qc_2_box, qc_4_box, qc_8_box, qc_9_box, qc_16_box,
                     qc_17_box, qc_24_box, qc_25_box, qc_missing_box;
   /**
    * Each retrieval type box stands for a set of quality codes; the Missing report box and the NA
    * box are distinct.
    */
   private JCheckBox type_undefined_box, type_physical_box, type_missing_report_box,
                     type_missing_box;
   /**
    * Mode boxes include one for an unexpected mode value besides NA.
    */
   private JCheckBox mode_irmw_box, mode_ir_box, mode_unexpected_box, mode_missing_box;
   /**
    * One box per MW surface class 0 to 7 plus NA; two classes share the label Ice and two share
    * Snow, so these names carry the class number.
    */
   private JCheckBox terrain_coast_box, terrain_land_box, terrain_sea_box, terrain_ice3_box,
                     terrain_ice4_box, terrain_snow5_box, terrain_glacier_box, terrain_snow7_box,
                     terrain_missing_box;
   /**
    * Night, day and NA, in the order getDayNightSettings returns them.
    */
   private JCheckBox daynight_night_box, daynight_day_box, daynight_missing_box;
   /**
    * Clear, partly cloudy, cloudy and NA, in the order getCloudSettings returns them.
    */
   private JCheckBox cloud_clear_box, cloud_partly_cloudy_box, cloud_cloudy_box, cloud_missing_box;

   // Map checkboxes
   private JCheckBox show_location_box;
   private JCheckBox show_sat_name_box;
   /**
    * Sends a map-plotter event like the other map boxes; getColorCodeLocation reads it.
    */
   private JCheckBox color_code_location_box;

   // Profile checkboxes
   private JCheckBox show_clouds_box;
   private JCheckBox show_surface_box;

   /**
    * Registered listeners, each at most once; added, removed and copied only under this panel's
    * monitor.
    */
   private Vector listeners;
   /**
    * Carried by every event this panel fires; only the two-argument addDataGroupPanelListener sets
    * it.
    */
   private int group_number;
   /**
    * True while the panel changes selections itself; actionPerformed returns at once then, so
    * listeners hear none of those changes.
    */
   private boolean ignore_events;


   /**
    * The flag must be set before addControls, which reads it to disable the availability boxes
    * and to lock the map location box.
    */
   public Iasi02GroupPanel(boolean is_baseline_group) {
      this.is_baseline_group = is_baseline_group;
      listeners = new Vector();
      addControls();
      // Must follow addControls, because the boxes it selects are created there.
      turnAllCollocationsOn();
   }


   /**
    * The public no-argument constructor is what Externalizable uses to rebuild the panel. It
    * builds a non-baseline panel that readExternal then overwrites.
    */
   public Iasi02GroupPanel() {
      this(false);
   }


   /**
    * Runs once, from the constructor: seven filter rows in the centre, each a label opening a new
    * paragraph followed by its boxes, then the map and profile boxes on the east side.
    */
   private void addControls() {
      setLayout(new BorderLayout());

      // Panel for filters
      ScrollingPanel panel = new ScrollingPanel();
      panel.setLayout(new ParagraphLayout());

      // Availability checkboxes
      panel.add(new JLabel("Availability:"), ParagraphLayout.NEW_PARAGRAPH);
      available_box = addBox(panel, "Collocated", null);
      not_available_box = addBox(panel, "Not Collocated", null);
      // A baseline group keeps both availability boxes fixed. Together with
      // turnAllCollocationsOn, this means it always passes both collocated and non-collocated
      // data.
      if (is_baseline_group) {
         // Only a baseline group gets these disabled here; setEnabledStates later applies the same
         // rule in both directions.
         available_box.setEnabled(false);
         not_available_box.setEnabled(false);
      }

      // QC checkboxes (quality flag codes)
      panel.add(new JLabel("QC:"), ParagraphLayout.NEW_PARAGRAPH);
      qc_0_box = addBox(panel, "0: Accepted", null);
      qc_1_box = addBox(panel, "1: Rejected Phys", null);
      qc_2_box = addBox(panel, "2: Rejected MW", null);
      // NEW_LINE wraps the QC row after every third box, so the eleven boxes take four lines: 0 to
      // 2, 4 to 9, 16 to 24, then 25 and NA.
      qc_4_box = addBox(panel, "4: Rejected NOAA reg", ParagraphLayout.NEW_LINE);
      qc_8_box = addBox(panel, "8: Rejected iMIT", null);
      qc_9_box = addBox(panel, "9: Rejected Phys & iMIT", null);
      qc_16_box = addBox(panel, "16: Rejected iNOAA", ParagraphLayout.NEW_LINE);
      qc_17_box = addBox(panel, "17: Rejected Phys & iNOAA", null);
      qc_24_box = addBox(panel, "24: Rejected iMIT & iNOAA", null);
      qc_25_box = addBox(panel, "25: Rejected Phys & iMIT & iNOAA", ParagraphLayout.NEW_LINE);
      // NA goes last, matching slot 10 of getQCSettings.
      qc_missing_box = addBox(panel, "NA", null);

      // Retrieval type checkboxes (grouped quality flag codes)
      panel.add(new JLabel("Retrieval Type:"), ParagraphLayout.NEW_PARAGRAPH);
      type_undefined_box = addBox(panel, "Undefined", null);
      type_physical_box = addBox(panel, "Physical Only", null);
      // This Missing box is a retrieval type of its own and is separate from the NA box after it.
      type_missing_report_box = addBox(panel, "Missing", null);
      type_missing_box = addBox(panel, "NA", null);

      // Retrieval mode checkboxes
      panel.add(new JLabel("Retrieval Mode:"), ParagraphLayout.NEW_PARAGRAPH);
      mode_irmw_box = addBox(panel, "IR+MW", null);
      mode_ir_box = addBox(panel, "IR-only", null);
      mode_unexpected_box = addBox(panel, "Unexpected", null);
      mode_missing_box = addBox(panel, "NA", null);

      // Terrain checkboxes (MW surface class)
      panel.add(new JLabel("Terrain:"), ParagraphLayout.NEW_PARAGRAPH);
      terrain_coast_box = addBox(panel, "0: Coast", null);
      terrain_land_box = addBox(panel, "1: Land", null);
      terrain_sea_box = addBox(panel, "2: Sea", null);
      terrain_ice3_box = addBox(panel, "3: Ice", null);
      // The terrain row wraps once, giving classes 0 to 3 on the first line and classes 4 to 7
      // with NA on the second.
      terrain_ice4_box = addBox(panel, "4: Ice", ParagraphLayout.NEW_LINE);
      terrain_snow5_box = addBox(panel, "5: Snow", null);
      terrain_glacier_box = addBox(panel, "6: Glacier", null);
      terrain_snow7_box = addBox(panel, "7: Snow", null);
      terrain_missing_box = addBox(panel, "NA", null);

      // Day/Night checkboxes
      panel.add(new JLabel("Day/Night:"), ParagraphLayout.NEW_PARAGRAPH);
      daynight_night_box = addBox(panel, "Night", null);
      daynight_day_box = addBox(panel, "Day", null);
      daynight_missing_box = addBox(panel, "NA", null);

      // Cloud filter checkboxes
      panel.add(new JLabel("Clouds:"), ParagraphLayout.NEW_PARAGRAPH);
      cloud_clear_box = addBox(panel, "Clear", null);
      cloud_partly_cloudy_box = addBox(panel, "Partly Cloudy", null);
      cloud_cloudy_box = addBox(panel, "Cloudy", null);
      cloud_missing_box = addBox(panel, "NA", null);

      add(panel, BorderLayout.CENTER);

      // Checkboxes for plot options
      JPanel panel1 = new JPanel();
      panel1.setLayout(new BorderLayout());

      // Map Plot checkboxes
      ScrollingPanel panel2 = new ScrollingPanel();
      panel2.setBorder(BorderFactory.createTitledBorder("Map Display"));
      panel2.setLayout(new StackLayout());
      show_location_box = new JCheckBox("Show On Map");
      show_sat_name_box = new JCheckBox("Show Sat Name");
      // The terrain-colour box sits indented under Show On Map like the sat-name box, but its
      // enabled state follows only the baseline flag.
      color_code_location_box = new JCheckBox("Show Terrain Color");
      panel2.add(show_location_box);
      JPanel panel3 = new JPanel();
      panel3.setLayout(new FlowLayout(FlowLayout.LEFT));
      // The blank label makes the indent that marks the box as dependent on Show On Map.
      panel3.add(new JLabel("  "));
      panel3.add(show_sat_name_box);
      panel2.add(panel3);
      JPanel panel4 = new JPanel();
      panel4.setLayout(new FlowLayout(FlowLayout.LEFT));
      panel4.add(new JLabel("  "));
      panel4.add(color_code_location_box);
      panel2.add(panel4);
      // A baseline group is always drawn on the map, and the user cannot turn that off. Other
      // groups start hidden.
      show_location_box.setSelected(is_baseline_group);
      // setEnabled(false) greys the box out, but getShowLocation still returns its selection, true
      // for a baseline group.
      show_location_box.setEnabled(!is_baseline_group);
      show_sat_name_box.setSelected(false);
      // False at first outside a baseline group, because the location box starts unselected.
      show_sat_name_box.setEnabled(is_baseline_group || show_location_box.isSelected());
      // Iasi02Record colours the locations by terrain only for the baseline group, so the box
      // is usable only there.
      color_code_location_box.setSelected(true);
      color_code_location_box.setEnabled(is_baseline_group);
      // These three boxes are built directly rather than through addBox, so their listeners are
      // attached here.
      show_location_box.addActionListener(this);
      show_sat_name_box.addActionListener(this);
      color_code_location_box.addActionListener(this);

      // Profile Plot checkboxes
      JPanel panel5 = new JPanel();
      panel5.setBorder(BorderFactory.createTitledBorder("Profile Display"));
      panel5.setLayout(new StackLayout());
      show_clouds_box = new JCheckBox("Show Clouds");
      // The profile boxes start unselected and report only as graph-plotter changes.
      show_clouds_box.addActionListener(this);
      panel5.add(show_clouds_box);
      show_surface_box = new JCheckBox("Show Surface");
      show_surface_box.addActionListener(this);
      panel5.add(show_surface_box);

      // Place these on the panel
      panel1.add(panel5, BorderLayout.SOUTH);
      // Map boxes take the rest of the east column above the profile boxes.
      panel1.add(panel2, BorderLayout.CENTER);
      // The option column goes on the east side, beside the filter rows.
      add(panel1, BorderLayout.EAST);
   }


   /**
    * Makes a filter checkbox that reports to this panel and adds it to the filter panel with
    * the given ParagraphLayout constraint (null puts it after the previous box).
    */
   private JCheckBox addBox(JPanel panel, String text, Object constraint) {
      JCheckBox box = new JCheckBox(text);
      box.addActionListener(this);
      panel.add(box, constraint);
      return box;
   }


   /**
    * Runs for user clicks on the boxes. A filter box sends the Iasi02Record code of its filter
    * (AVAILABILITY, QC, RETRIEVAL_TYPE, RETRIEVAL_MODE, TERRAIN, DAYNIGHT or CLOUD), so the record
    * rebuilds only that filter. SubselectionPanel refilters its own time and distance sets on
    * AVAILABILITY (1).
    */
   public void actionPerformed(ActionEvent e) {
      if (ignore_events)
         return;
      if (e.getSource() instanceof JCheckBox) {
         // Boxes are told apart by identity; each filter row sends its own code, so one click
         // rebuilds one filter, and a new box left out of every branch falls through and sends
         // nothing.
         JCheckBox box = (JCheckBox) e.getSource();
         // Map boxes, the terrain-colour box included, change drawing and not which records pass,
         // so they send a map-plotter event and no filter event; the cloud and surface boxes
         // likewise send only a graph-plotter event.
         if ((box == show_location_box) || (box == show_sat_name_box) ||
             (box == color_code_location_box)) {
            // Listeners are notified before the sat-name box is re-enabled or disabled.
            fireMapPlotterEvent();
            // Only the sat-name box follows the location box here; the terrain-colour box keeps
            // the enabled state setEnabledStates gave it. Clearing Show On Map greys out Show Sat
            // Name but keeps its selection.
            show_sat_name_box.setEnabled(is_baseline_group || show_location_box.isSelected());
         }
         else if ((box == show_clouds_box) || (box == show_surface_box))
            fireGraphPlotterEvent();
         else if ((box == available_box) || (box == not_available_box))
            fireFilterEvent(Iasi02Record.AVAILABILITY);
         else if ((box == qc_0_box) || (box == qc_1_box) || (box == qc_2_box) ||
                  (box == qc_4_box) || (box == qc_8_box) || (box == qc_9_box) ||
                  (box == qc_16_box) || (box == qc_17_box) || (box == qc_24_box) ||
                  (box == qc_25_box) || (box == qc_missing_box))
            fireFilterEvent(Iasi02Record.QC);
         else if ((box == type_undefined_box) || (box == type_physical_box) ||
                  (box == type_missing_report_box) || (box == type_missing_box))
            fireFilterEvent(Iasi02Record.RETRIEVAL_TYPE);
         else if ((box == mode_irmw_box) || (box == mode_ir_box) || (box == mode_unexpected_box) ||
                  (box == mode_missing_box))
            fireFilterEvent(Iasi02Record.RETRIEVAL_MODE);
         else if ((box == terrain_coast_box) || (box == terrain_land_box) ||
                  (box == terrain_sea_box) || (box == terrain_ice3_box) ||
                  (box == terrain_ice4_box) || (box == terrain_snow5_box) ||
                  (box == terrain_glacier_box) || (box == terrain_snow7_box) ||
                  (box == terrain_missing_box))
            fireFilterEvent(Iasi02Record.TERRAIN);
         else if ((box == daynight_night_box) || (box == daynight_day_box) ||
                  (box == daynight_missing_box))
            fireFilterEvent(Iasi02Record.DAYNIGHT);
         else if ((box == cloud_clear_box) || (box == cloud_partly_cloudy_box) ||
                  (box == cloud_cloudy_box) || (box == cloud_missing_box))
            fireFilterEvent(Iasi02Record.CLOUD);
      }
   }


   /**
    * Sets the flag that determines if this is the baseline group or not. A baseline group gets
    * its availability and map location boxes fixed on; selections of the other boxes are kept.
    */
   public void setIsBaselineGroup(boolean is_baseline_group) {
      // Stored first, because setEnabledStates reads it.
      this.is_baseline_group = is_baseline_group;
      ignore_events = true;

      // Becoming baseline selects the availability and location boxes; leaving it selects nothing
      // and only re-enables, so those boxes stay selected.
      if (this.is_baseline_group) {
         available_box.setSelected(true);
         not_available_box.setSelected(true);
         show_location_box.setSelected(true);
      }
      setEnabledStates();

      ignore_events = false;
   }


   /**
    * Derives which boxes the user may change from the baseline flag.
    */
   private void setEnabledStates() {
      // The same rule addControls applies, now able to re-enable boxes as well as lock them.
      available_box.setEnabled(!is_baseline_group);
      not_available_box.setEnabled(!is_baseline_group);
      show_location_box.setEnabled(!is_baseline_group);
      // The sat-name box is usable when locations are shown, or always for the baseline group.
      show_sat_name_box.setEnabled(is_baseline_group || show_location_box.isSelected());
      // Disabling keeps the selection, so getColorCodeLocation returns true for a fresh
      // non-baseline group whose box is greyed out.
      color_code_location_box.setEnabled(is_baseline_group);
   }


   public boolean isBaselineGroup() {
      return is_baseline_group;
   }


   /**
    * Returns a new array on each call, so callers may modify it. Index 0 is collocated (records
    * that hold data) and index 1 is not collocated.
    */
   public boolean[] getAvailabilitySettings() {
      boolean availability_settings[] = new boolean[2];
      availability_settings[0] = available_box.isSelected();
      availability_settings[1] = not_available_box.isSelected();
      return availability_settings;
   }


   /**
    * Indexes 0 to 9 are the quality flag codes 0, 1, 2, 4, 8, 9, 16, 17, 24 and 25, and index
    * 10 is NA.
    */
   public boolean[] getQCSettings() {
      // The length must equal the number of QC boxes; a new code needs a slot here and lines in
      // turnAllCollocationsOn, writeExternal and readExternal.
      boolean settings[] = new boolean[11];
      settings[0] = qc_0_box.isSelected();
      settings[1] = qc_1_box.isSelected();
      settings[2] = qc_2_box.isSelected();
      settings[3] = qc_4_box.isSelected();
      settings[4] = qc_8_box.isSelected();
      settings[5] = qc_9_box.isSelected();
      settings[6] = qc_16_box.isSelected();
      settings[7] = qc_17_box.isSelected();
      settings[8] = qc_24_box.isSelected();
      settings[9] = qc_25_box.isSelected();
      settings[10] = qc_missing_box.isSelected();
      return settings;
   }


   /**
    * Index 0 is undefined (code 0), 1 is physical only (codes 1, 4, 16, 17), 2 is missing
    * (codes 9, 25) and 3 is NA.
    */
   public boolean[] getRetrievalTypeSettings() {
      // Slots follow the row order in addControls, the Missing report box before NA.
      boolean settings[] = new boolean[4];
      settings[0] = type_undefined_box.isSelected();
      settings[1] = type_physical_box.isSelected();
      settings[2] = type_missing_report_box.isSelected();
      settings[3] = type_missing_box.isSelected();
      return settings;
   }


   /**
    * Index 0 is IR+MW (mode 0), 1 is IR-only (1), 2 is the unexpected value -1 and 3 is NA.
    */
   public boolean[] getRetrievalModeSettings() {
      boolean settings[] = new boolean[4];
      settings[0] = mode_irmw_box.isSelected();
      settings[1] = mode_ir_box.isSelected();
      settings[2] = mode_unexpected_box.isSelected();
      settings[3] = mode_missing_box.isSelected();
      return settings;
   }


   /**
    * Indexes 0 to 7 are the MW surface classes 0 to 7 and index 8 is NA.
    */
   public boolean[] getTerrainSettings() {
      // Slot k holds class k for 0 to 7, so ice3_box and ice4_box land in slots 3 and 4.
      boolean settings[] = new boolean[9];
      settings[0] = terrain_coast_box.isSelected();
      settings[1] = terrain_land_box.isSelected();
      settings[2] = terrain_sea_box.isSelected();
      settings[3] = terrain_ice3_box.isSelected();
      settings[4] = terrain_ice4_box.isSelected();
      settings[5] = terrain_snow5_box.isSelected();
      settings[6] = terrain_glacier_box.isSelected();
      settings[7] = terrain_snow7_box.isSelected();
      settings[8] = terrain_missing_box.isSelected();
      return settings;
   }


   /**
    * Index 0 is night (day/night file value 0), 1 is day (1) and 2 is NA (-32768).
    */
   public boolean[] getDayNightSettings() {
      boolean settings[] = new boolean[3];
      settings[0] = daynight_night_box.isSelected();
      settings[1] = daynight_day_box.isSelected();
      settings[2] = daynight_missing_box.isSelected();
      return settings;
   }


   /**
    * Index 0 is clear (cloud flag 0), 1 is partly cloudy (1), 2 is cloudy (2) and 3 is NA.
    */
   public boolean[] getCloudSettings() {
      boolean settings[] = new boolean[4];
      settings[0] = cloud_clear_box.isSelected();
      settings[1] = cloud_partly_cloudy_box.isSelected();
      settings[2] = cloud_cloudy_box.isSelected();
      settings[3] = cloud_missing_box.isSelected();
      return settings;
   }


   public boolean getShowLocation() {
      return show_location_box.isSelected();
   }


   /**
    * Reports the selection even while the box is disabled, so a reader that shows names only with
    * locations must also check getShowLocation.
    */
   public boolean getShowSatName() {
      return show_sat_name_box.isSelected();
   }


   public boolean getColorCodeLocation() {
      return color_code_location_box.isSelected();
   }


   public boolean getShowClouds() {
      return show_clouds_box.isSelected();
   }


   public boolean getShowSurface() {
      return show_surface_box.isSelected();
   }


   /**
    * Selects every filter box, so every filter passes everything. Map and profile boxes are
    * left alone, and listeners are not told of the change.
    */
   public void turnAllCollocationsOn() {
      // A filter box left out of this list starts unselected in a new panel, since a JCheckBox is
      // unselected when made.
      ignore_events = true;

      available_box.setSelected(true);
      not_available_box.setSelected(true);
      qc_0_box.setSelected(true);
      qc_1_box.setSelected(true);
      qc_2_box.setSelected(true);
      qc_4_box.setSelected(true);
      qc_8_box.setSelected(true);
      qc_9_box.setSelected(true);
      qc_16_box.setSelected(true);
      qc_17_box.setSelected(true);
      qc_24_box.setSelected(true);
      qc_25_box.setSelected(true);
      qc_missing_box.setSelected(true);
      type_undefined_box.setSelected(true);
      type_physical_box.setSelected(true);
      type_missing_report_box.setSelected(true);
      type_missing_box.setSelected(true);
      mode_irmw_box.setSelected(true);
      mode_ir_box.setSelected(true);
      mode_unexpected_box.setSelected(true);
      mode_missing_box.setSelected(true);
      terrain_coast_box.setSelected(true);
      terrain_land_box.setSelected(true);
      terrain_sea_box.setSelected(true);
      terrain_ice3_box.setSelected(true);
      terrain_ice4_box.setSelected(true);
      terrain_snow5_box.setSelected(true);
      terrain_glacier_box.setSelected(true);
      terrain_snow7_box.setSelected(true);
      terrain_missing_box.setSelected(true);
      daynight_night_box.setSelected(true);
      daynight_day_box.setSelected(true);
      daynight_missing_box.setSelected(true);
      cloud_clear_box.setSelected(true);
      cloud_partly_cloudy_box.setSelected(true);
      cloud_cloudy_box.setSelected(true);
      cloud_missing_box.setSelected(true);

      // Reset last, so actionPerformed resumes only after every box is set.
      ignore_events = false;
   }


   /**
    * Only one group number is kept for the whole panel. Each call overwrites it, and all events
    * from then on carry the latest value.
    */
   public synchronized void addDataGroupPanelListener(DataGroupPanelListener listener, int group_number) {
      // Vector.contains compares with equals, so a listener already present is not added again and
      // hears each event once.
      if (! listeners.contains(listener))  listeners.addElement(listener);
      this.group_number = group_number;
   }


   /**
    * Leaves group_number unchanged, which is 0 if the two-argument form was never called.
    */
   public synchronized void addDataGroupPanelListener(DataGroupPanelListener listener) {
      if (! listeners.contains(listener))  listeners.addElement(listener);
   }


   public synchronized void removeDataGroupPanelListener(DataGroupPanelListener listener) {
      // Removing a listener that was never added does nothing.
      if (listeners.contains(listener))  listeners.removeElement(listener);
   }


   protected void fireFilterEvent(int filter_type) {
      // The filter type lets a listener rebuild only the filter that changed.
      DataGroupPanelEvent event =
         new DataGroupPanelEvent(this, group_number, filter_type);
      Vector l;
      // Copies the list under the lock and calls listeners outside it.
      synchronized(this)  { l = (Vector) listeners.clone(); }
      // Listeners added or removed during this loop change the live list only, so this round still
      // reaches everyone in the snapshot.
      for (int i = 0; i < l.size(); i++)
         ((DataGroupPanelListener) l.elementAt(i)).dataGroupPanelFiltersChanged(event);
   }


   protected void fireGraphPlotterEvent() {
      // Graph events carry no filter type; the same snapshot pattern follows.
      DataGroupPanelEvent event =
         new DataGroupPanelEvent(this, group_number);
      Vector l;
      synchronized(this)  { l = (Vector) listeners.clone(); }
      for (int i = 0; i < l.size(); i++)
         ((DataGroupPanelListener) l.elementAt(i)).dataGroupPanelGraphPlottersChanged(event);
   }


   protected void fireMapPlotterEvent() {
      DataGroupPanelEvent event =
         new DataGroupPanelEvent(this, group_number);
      Vector l;
      synchronized(this)  { l = (Vector) listeners.clone(); }
      for (int i = 0; i < l.size(); i++)
         ((DataGroupPanelListener) l.elementAt(i)).dataGroupPanelMapPlottersChanged(event);
   }


   /**
    * Keys are the field names and must match the strings readExternal looks for. Values are
    * stored as Boolean through autoboxing.
    */
   public void writeExternal(ObjectOutput out) throws IOException {
      // Forty-two box keys plus the baseline flag, written as one map object, so key order does
      // not matter and the reader needs no fixed sequence.
      HashMap settings_hashmap = new HashMap();
      settings_hashmap.put("available_box", available_box.isSelected());
      settings_hashmap.put("not_available_box", not_available_box.isSelected());
      settings_hashmap.put("qc_0_box", qc_0_box.isSelected());
      settings_hashmap.put("qc_1_box", qc_1_box.isSelected());
      settings_hashmap.put("qc_2_box", qc_2_box.isSelected());
      settings_hashmap.put("qc_4_box", qc_4_box.isSelected());
      settings_hashmap.put("qc_8_box", qc_8_box.isSelected());
      settings_hashmap.put("qc_9_box", qc_9_box.isSelected());
      settings_hashmap.put("qc_16_box", qc_16_box.isSelected());
      settings_hashmap.put("qc_17_box", qc_17_box.isSelected());
      settings_hashmap.put("qc_24_box", qc_24_box.isSelected());
      settings_hashmap.put("qc_25_box", qc_25_box.isSelected());
      settings_hashmap.put("qc_missing_box", qc_missing_box.isSelected());
      settings_hashmap.put("type_undefined_box", type_undefined_box.isSelected());
      settings_hashmap.put("type_physical_box", type_physical_box.isSelected());
      settings_hashmap.put("type_missing_report_box", type_missing_report_box.isSelected());
      settings_hashmap.put("type_missing_box", type_missing_box.isSelected());
      settings_hashmap.put("mode_irmw_box", mode_irmw_box.isSelected());
      settings_hashmap.put("mode_ir_box", mode_ir_box.isSelected());
      settings_hashmap.put("mode_unexpected_box", mode_unexpected_box.isSelected());
      settings_hashmap.put("mode_missing_box", mode_missing_box.isSelected());
      settings_hashmap.put("terrain_coast_box", terrain_coast_box.isSelected());
      settings_hashmap.put("terrain_land_box", terrain_land_box.isSelected());
      settings_hashmap.put("terrain_sea_box", terrain_sea_box.isSelected());
      settings_hashmap.put("terrain_ice3_box", terrain_ice3_box.isSelected());
      settings_hashmap.put("terrain_ice4_box", terrain_ice4_box.isSelected());
      settings_hashmap.put("terrain_snow5_box", terrain_snow5_box.isSelected());
      settings_hashmap.put("terrain_glacier_box", terrain_glacier_box.isSelected());
      settings_hashmap.put("terrain_snow7_box", terrain_snow7_box.isSelected());
      settings_hashmap.put("terrain_missing_box", terrain_missing_box.isSelected());
      settings_hashmap.put("daynight_night_box", daynight_night_box.isSelected());
      settings_hashmap.put("daynight_day_box", daynight_day_box.isSelected());
      settings_hashmap.put("daynight_missing_box", daynight_missing_box.isSelected());
      settings_hashmap.put("cloud_clear_box", cloud_clear_box.isSelected());
      settings_hashmap.put("cloud_partly_cloudy_box", cloud_partly_cloudy_box.isSelected());
      settings_hashmap.put("cloud_cloudy_box", cloud_cloudy_box.isSelected());
      settings_hashmap.put("cloud_missing_box", cloud_missing_box.isSelected());
      settings_hashmap.put("show_location_box", show_location_box.isSelected());
      settings_hashmap.put("show_sat_name_box", show_sat_name_box.isSelected());
      settings_hashmap.put("color_code_location_box", color_code_location_box.isSelected());
      settings_hashmap.put("show_clouds_box", show_clouds_box.isSelected());
      settings_hashmap.put("show_surface_box", show_surface_box.isSelected());
      // Saving the flag lets a restored panel come back locked or unlocked as it was saved.
      settings_hashmap.put("is_baseline_group", is_baseline_group);
      // This single writeObject is matched by the single readObject in readExternal.
      out.writeObject(settings_hashmap);
   }


   /**
    * Missing keys leave the box as the constructor set it, so streams holding fewer keys still
    * load.
    */
   public void readExternal(ObjectInput in)
         throws IOException, ClassNotFoundException {
      // Mutes actionPerformed so that restoring selections sends no filter or plotter events.
      ignore_events = true;
      // A stream holding anything other than a HashMap fails here with ClassCastException.
      HashMap settings_hashmap = (HashMap) in.readObject();
      // Selections are restored before the flag, so setEnabledStates below sees both in their
      // final state.
      readBox(settings_hashmap, "available_box", available_box);
      readBox(settings_hashmap, "not_available_box", not_available_box);
      readBox(settings_hashmap, "qc_0_box", qc_0_box);
      readBox(settings_hashmap, "qc_1_box", qc_1_box);
      readBox(settings_hashmap, "qc_2_box", qc_2_box);
      readBox(settings_hashmap, "qc_4_box", qc_4_box);
      readBox(settings_hashmap, "qc_8_box", qc_8_box);
      readBox(settings_hashmap, "qc_9_box", qc_9_box);
      readBox(settings_hashmap, "qc_16_box", qc_16_box);
      readBox(settings_hashmap, "qc_17_box", qc_17_box);
      readBox(settings_hashmap, "qc_24_box", qc_24_box);
      readBox(settings_hashmap, "qc_25_box", qc_25_box);
      readBox(settings_hashmap, "qc_missing_box", qc_missing_box);
      readBox(settings_hashmap, "type_undefined_box", type_undefined_box);
      readBox(settings_hashmap, "type_physical_box", type_physical_box);
      readBox(settings_hashmap, "type_missing_report_box", type_missing_report_box);
      readBox(settings_hashmap, "type_missing_box", type_missing_box);
      readBox(settings_hashmap, "mode_irmw_box", mode_irmw_box);
      readBox(settings_hashmap, "mode_ir_box", mode_ir_box);
      readBox(settings_hashmap, "mode_unexpected_box", mode_unexpected_box);
      readBox(settings_hashmap, "mode_missing_box", mode_missing_box);
      readBox(settings_hashmap, "terrain_coast_box", terrain_coast_box);
      readBox(settings_hashmap, "terrain_land_box", terrain_land_box);
      readBox(settings_hashmap, "terrain_sea_box", terrain_sea_box);
      readBox(settings_hashmap, "terrain_ice3_box", terrain_ice3_box);
      readBox(settings_hashmap, "terrain_ice4_box", terrain_ice4_box);
      readBox(settings_hashmap, "terrain_snow5_box", terrain_snow5_box);
      readBox(settings_hashmap, "terrain_glacier_box", terrain_glacier_box);
      readBox(settings_hashmap, "terrain_snow7_box", terrain_snow7_box);
      readBox(settings_hashmap, "terrain_missing_box", terrain_missing_box);
      readBox(settings_hashmap, "daynight_night_box", daynight_night_box);
      readBox(settings_hashmap, "daynight_day_box", daynight_day_box);
      readBox(settings_hashmap, "daynight_missing_box", daynight_missing_box);
      readBox(settings_hashmap, "cloud_clear_box", cloud_clear_box);
      readBox(settings_hashmap, "cloud_partly_cloudy_box", cloud_partly_cloudy_box);
      readBox(settings_hashmap, "cloud_cloudy_box", cloud_cloudy_box);
      readBox(settings_hashmap, "cloud_missing_box", cloud_missing_box);
      readBox(settings_hashmap, "show_location_box", show_location_box);
      readBox(settings_hashmap, "show_sat_name_box", show_sat_name_box);
      readBox(settings_hashmap, "color_code_location_box", color_code_location_box);
      readBox(settings_hashmap, "show_clouds_box", show_clouds_box);
      readBox(settings_hashmap, "show_surface_box", show_surface_box);
      // An absent key keeps the current flag, false on a panel from the no-argument constructor.
      if (settings_hashmap.containsKey("is_baseline_group"))
         is_baseline_group = ((Boolean) settings_hashmap.get("is_baseline_group")).booleanValue();

      // Enablement is derived again from the restored baseline flag rather than stored.
      setEnabledStates();

      // Cleared after setEnabledStates, so later user clicks reach listeners again.
      ignore_events = false;
   }


   private void readBox(HashMap settings_hashmap, String key, JCheckBox box) {
      // A present key must hold a Boolean, as writeExternal stores; another type throws
      // ClassCastException and a null value throws NullPointerException on unboxing.
      if (settings_hashmap.containsKey(key))
         box.setSelected(((Boolean) settings_hashmap.get(key)).booleanValue());
   }

}
