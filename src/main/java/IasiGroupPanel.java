/*
 * A Swing panel of checkboxes for one group of IASI collocations: filter boxes for availability,
 * QC, terrain, day/night and clouds, plus map and profile display options. User clicks reach
 * actionPerformed, which sorts the clicked box into a category and sends one of three event kinds,
 * each stamped with group_number, to the registered DataGroupPanelListeners. Listeners then read
 * the current selections through getters that return boolean arrays in a fixed index order. The
 * ignore_events flag makes actionPerformed do nothing while code sets boxes itself, during
 * construction, setIsBaselineGroup and readExternal. Settings are saved as a HashMap keyed by
 * field name, and enablement is derived again from the baseline flag on load.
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
 * This panel controls filters and masks for a group of IASI collocations (IasiRecord).
 * Uses a checkbox approach for filters and masks.
 */
public class IasiGroupPanel extends DataGroupPanel implements ActionListener, Externalizable {

   /**
    * Saved streams carry this value, and changing it makes panels saved earlier unreadable.
    */
   static final long serialVersionUID = 1L;
   private int class_version = 1;

   /**
    * When true, the availability and map location boxes are fixed on and the terrain colour box is
    * enabled. The value is saved and restored with the other settings.
    */
   private boolean is_baseline_group;

   // Filter checkboxes
   private JCheckBox available_box, not_available_box;
   /**
    * These four boxes are read in this order into indexes 0 to 3 of getQCSettings.
    */
   private JCheckBox qc_good_box, qc_marginal_box, qc_bad_box, qc_missing_box;
   /**
    * Each MW surface class code has its own box, so the two ice codes (3, 4) and the two snow
    * codes (5, 7) are filtered separately even though they share a label.
    */
   private JCheckBox terrain_coast_box, terrain_land_box, terrain_sea_box, terrain_ice3_box,
                     terrain_ice4_box, terrain_snow5_box, terrain_glacier_box, terrain_snow7_box,
                     terrain_missing_box;
   /**
    * Read in this order into indexes 0 to 2 of getDayNightSettings.
    */
   private JCheckBox daynight_night_box, daynight_day_box, daynight_missing_box;
   /**
    * Read in this order into indexes 0 to 3 of getCloudSettings.
    */
   private JCheckBox cloud_clear_box, cloud_partly_cloudy_box, cloud_cloudy_box, cloud_missing_box;

   // Map checkboxes
   private JCheckBox show_location_box;
   /**
    * Usable only while locations are shown, or always for a baseline group; see setEnabledStates.
    */
   private JCheckBox show_sat_name_box;
   /**
    * Starts selected, so a baseline group colours by terrain unless the user unticks it.
    */
   private JCheckBox color_code_location_box;

   // Profile checkboxes
   private JCheckBox show_clouds_box;
   /**
    * Profile boxes only send graph plotter events, never filter events.
    */
   private JCheckBox show_surface_box;

   /**
    * Holds DataGroupPanelListener objects without duplicates. Changes happen under this object's
    * lock, and the fire methods send events to a clone of it.
    */
   private Vector listeners;
   /**
    * Set only by the two-argument addDataGroupPanelListener and copied into every event this panel
    * sends.
    */
   private int group_number;
   /**
    * While true, actionPerformed returns at once and sends no events.
    */
   private boolean ignore_events;


   /**
    * The flag must be set before addControls, which reads it to disable the availability boxes
    * and to lock the map location box.
    */
   public IasiGroupPanel(boolean is_baseline_group) {
      this.is_baseline_group = is_baseline_group;
      // Created before addControls, so the list exists before any box can report a click.
      listeners = new Vector();
      addControls();
      // Must follow addControls, because the boxes it selects are created there.
      turnAllCollocationsOn();
   }


   /**
    * The public no-argument constructor is what Externalizable uses to rebuild the panel. It
    * builds a non-baseline panel that readExternal then overwrites.
    */
   public IasiGroupPanel() {
      // If a saved stream lacks the is_baseline_group key, the panel stays non-baseline after
      // readExternal.
      this(false);
   }


   private void addControls() {
      // Filters fill the CENTER region and the plot-option column sits in the EAST region.
      setLayout(new BorderLayout());

      // Panel for filters
      ScrollingPanel panel = new ScrollingPanel();
      panel.setLayout(new ParagraphLayout());

      // Availability checkboxes
      panel.add(new JLabel("Availability:"), ParagraphLayout.NEW_PARAGRAPH);
      // A null constraint places each box on the same line as the label or box before it.
      available_box = addBox(panel, "Collocated", null);
      not_available_box = addBox(panel, "Not Collocated", null);
      // A baseline group keeps both availability boxes fixed. Together with
      // turnAllCollocationsOn, this means it always passes both collocated and non-collocated
      // data.
      if (is_baseline_group) {
         available_box.setEnabled(false);
         not_available_box.setEnabled(false);
      }

      // QC checkboxes
      panel.add(new JLabel("QC:"), ParagraphLayout.NEW_PARAGRAPH);
      // Labels show the raw QC codes. The bad box is code 9 yet index 2 in getQCSettings, so the
      // labels, not the indexes, carry the codes.
      qc_good_box = addBox(panel, "0: Good", null);
      qc_marginal_box = addBox(panel, "1: Marginal", null);
      qc_bad_box = addBox(panel, "9: Bad", null);
      qc_missing_box = addBox(panel, "NA", null);

      // Terrain checkboxes (MW surface class)
      panel.add(new JLabel("Terrain:"), ParagraphLayout.NEW_PARAGRAPH);
      terrain_coast_box = addBox(panel, "0: Coast", null);
      terrain_land_box = addBox(panel, "1: Land", null);
      terrain_sea_box = addBox(panel, "2: Sea", null);
      terrain_ice3_box = addBox(panel, "3: Ice", null);
      // NEW_LINE breaks the nine terrain boxes over two rows: codes 0 to 3 on the first row, code
      // 4 through NA on the second.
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
      // Map boxes are built directly rather than through addBox, because they go in the stacked
      // map panel and get their listeners registered below.
      show_location_box = new JCheckBox("Show On Map");
      show_sat_name_box = new JCheckBox("Show Sat Name");
      color_code_location_box = new JCheckBox("Show Terrain Color");
      panel2.add(show_location_box);
      JPanel panel3 = new JPanel();
      panel3.setLayout(new FlowLayout(FlowLayout.LEFT));
      // The two-space label indents the sat-name box under Show On Map, so it reads as dependent
      // on it.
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
      show_location_box.setEnabled(!is_baseline_group);
      show_sat_name_box.setSelected(false);
      // For a non-baseline group Show On Map starts unselected, so this evaluates to false and the
      // sat-name box starts disabled.
      show_sat_name_box.setEnabled(is_baseline_group || show_location_box.isSelected());
      // IasiRecord colours the locations by terrain only for the baseline group, so the box
      // is usable only there.
      color_code_location_box.setSelected(true);
      color_code_location_box.setEnabled(is_baseline_group);
      // Listeners are attached only after the starting selections and enablement are set.
      show_location_box.addActionListener(this);
      show_sat_name_box.addActionListener(this);
      color_code_location_box.addActionListener(this);

      // Profile Plot checkboxes
      JPanel panel5 = new JPanel();
      panel5.setBorder(BorderFactory.createTitledBorder("Profile Display"));
      panel5.setLayout(new StackLayout());
      show_clouds_box = new JCheckBox("Show Clouds");
      show_clouds_box.addActionListener(this);
      panel5.add(show_clouds_box);
      show_surface_box = new JCheckBox("Show Surface");
      show_surface_box.addActionListener(this);
      panel5.add(show_surface_box);

      // Place these on the panel
      panel1.add(panel5, BorderLayout.SOUTH);
      panel1.add(panel2, BorderLayout.CENTER);
      add(panel1, BorderLayout.EAST);
   }


   /**
    * Makes a filter checkbox that reports to this panel and adds it to the filter panel with
    * the given ParagraphLayout constraint (null puts it after the previous box).
    */
   private JCheckBox addBox(JPanel panel, String text, Object constraint) {
      // Every filter box reports to this panel, and actionPerformed sorts it by identity.
      JCheckBox box = new JCheckBox(text);
      box.addActionListener(this);
      panel.add(box, constraint);
      return box;
   }


   /**
    * Runs for user clicks on the boxes. A filter box sends the IasiRecord code of its filter
    * (AVAILABILITY, QC, TERRAIN, DAYNIGHT or CLOUD), so the record rebuilds only that filter.
    * SubselectionPanel refilters its own time and distance sets on AVAILABILITY (1).
    */
   public void actionPerformed(ActionEvent e) {
      // Set during programmatic updates, so those updates send no events.
      if (ignore_events)
         return;
      // Boxes are matched by reference, so each chain of comparisons must list every box of its
      // category; a box left out of every list sends no event.
      if (e.getSource() instanceof JCheckBox) {
         JCheckBox box = (JCheckBox) e.getSource();
         if ((box == show_location_box) || (box == show_sat_name_box) ||
             (box == color_code_location_box)) {
            // Listeners are notified before the sat-name box is re-enabled or disabled.
            fireMapPlotterEvent();
            // Disabling does not clear a selection. If Show On Map is unticked with Show Sat Name
            // ticked, the sat-name box greys out but getShowSatName still returns true.
            show_sat_name_box.setEnabled(is_baseline_group || show_location_box.isSelected());
         }
         else if ((box == show_clouds_box) || (box == show_surface_box))
            fireGraphPlotterEvent();
         else if ((box == available_box) || (box == not_available_box))
            fireFilterEvent(IasiRecord.AVAILABILITY);
         else if ((box == qc_good_box) || (box == qc_marginal_box) || (box == qc_bad_box) ||
                  (box == qc_missing_box))
            fireFilterEvent(IasiRecord.QC);
         else if ((box == terrain_coast_box) || (box == terrain_land_box) ||
                  (box == terrain_sea_box) || (box == terrain_ice3_box) ||
                  (box == terrain_ice4_box) || (box == terrain_snow5_box) ||
                  (box == terrain_glacier_box) || (box == terrain_snow7_box) ||
                  (box == terrain_missing_box))
            fireFilterEvent(IasiRecord.TERRAIN);
         else if ((box == daynight_night_box) || (box == daynight_day_box) ||
                  (box == daynight_missing_box))
            fireFilterEvent(IasiRecord.DAYNIGHT);
         else if ((box == cloud_clear_box) || (box == cloud_partly_cloudy_box) ||
                  (box == cloud_cloudy_box) || (box == cloud_missing_box))
            fireFilterEvent(IasiRecord.CLOUD);
      }
   }


   /**
    * Sets the flag that determines if this is the baseline group or not. A baseline group gets
    * its availability and map location boxes fixed on; selections of the other boxes are kept.
    */
   public void setIsBaselineGroup(boolean is_baseline_group) {
      this.is_baseline_group = is_baseline_group;
      // No fire method is called here, so listeners are not told of the forced selections until
      // the next event.
      ignore_events = true;

      if (this.is_baseline_group) {
         // Only turning baseline on changes selections. Turning it off keeps the current ticks and
         // just enables the boxes again, for example both availability boxes stay ticked.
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
      // The same expressions as in addControls, so a panel built with a flag and one switched to
      // that flag end up with the same enablement.
      available_box.setEnabled(!is_baseline_group);
      not_available_box.setEnabled(!is_baseline_group);
      show_location_box.setEnabled(!is_baseline_group);
      // The sat-name box is usable when locations are shown, or always for the baseline group.
      show_sat_name_box.setEnabled(is_baseline_group || show_location_box.isSelected());
      // A non-baseline group has this box disabled but still selected, since addControls selects
      // it.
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
      // Both false means no availability state passes; both true means availability does not
      // restrict the data.
      boolean availability_settings[] = new boolean[2];
      availability_settings[0] = available_box.isSelected();
      availability_settings[1] = not_available_box.isSelected();
      return availability_settings;
   }


   /**
    * Index 0 is good (raw QC 0), 1 is marginal (raw 1), 2 is bad (raw 9) and 3 is NA.
    */
   public boolean[] getQCSettings() {
      boolean settings[] = new boolean[4];
      settings[0] = qc_good_box.isSelected();
      settings[1] = qc_marginal_box.isSelected();
      settings[2] = qc_bad_box.isSelected();
      settings[3] = qc_missing_box.isSelected();
      return settings;
   }


   /**
    * Indexes 0 to 7 are the MW surface classes 0 to 7 and index 8 is NA.
    */
   public boolean[] getTerrainSettings() {
      // Nine entries: the eight surface class codes in numeric order, then NA.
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
    * Reads the selection whatever the enablement, so a disabled but ticked box still returns true.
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
      // Events are suppressed because this runs from the constructor before any listener is
      // registered, and callers that need a refresh send it themselves.
      ignore_events = true;

      available_box.setSelected(true);
      not_available_box.setSelected(true);
      qc_good_box.setSelected(true);
      qc_marginal_box.setSelected(true);
      qc_bad_box.setSelected(true);
      qc_missing_box.setSelected(true);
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

      ignore_events = false;
   }


   /**
    * Only one group number is kept for the whole panel. Each call overwrites it, and all events
    * from then on carry the latest value.
    */
   public synchronized void addDataGroupPanelListener(DataGroupPanelListener listener, int group_number) {
      // The group number is overwritten even when the listener was already registered. For
      // example, adding listener A with 2 and then A again with 5 leaves one entry and stamps
      // events with 5.
      if (! listeners.contains(listener))  listeners.addElement(listener);
      this.group_number = group_number;
   }


   /**
    * Leaves group_number unchanged, which is 0 if the two-argument form was never called.
    */
   public synchronized void addDataGroupPanelListener(DataGroupPanelListener listener) {
      // A listener already in the list is not added again, so it receives each event once.
      if (! listeners.contains(listener))  listeners.addElement(listener);
   }


   public synchronized void removeDataGroupPanelListener(DataGroupPanelListener listener) {
      // Removing a listener that is not registered does nothing.
      if (listeners.contains(listener))  listeners.removeElement(listener);
   }


   protected void fireFilterEvent(int filter_type) {
      // The filter_type argument tells receivers which single filter changed, so they rebuild only
      // that one.
      DataGroupPanelEvent event =
         new DataGroupPanelEvent(this, group_number, filter_type);
      Vector l;
      // Copies the list under the lock and calls listeners outside it.
      synchronized(this)  { l = (Vector) listeners.clone(); }
      // Listeners added or removed while this loop runs affect only later events, because the loop
      // walks the clone.
      for (int i = 0; i < l.size(); i++)
         ((DataGroupPanelListener) l.elementAt(i)).dataGroupPanelFiltersChanged(event);
   }


   protected void fireGraphPlotterEvent() {
      // Built with the two-argument constructor, which carries no filter type because no filter
      // changed.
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
      // Same clone-then-dispatch pattern as fireFilterEvent.
      synchronized(this)  { l = (Vector) listeners.clone(); }
      for (int i = 0; i < l.size(); i++)
         ((DataGroupPanelListener) l.elementAt(i)).dataGroupPanelMapPlottersChanged(event);
   }


   /**
    * Keys are the field names and must match the strings readExternal looks for. Values are
    * stored as Boolean through autoboxing.
    */
   public void writeExternal(ObjectOutput out) throws IOException {
      // Holds 28 entries: 22 filter boxes, 3 map boxes, 2 profile boxes and the baseline flag.
      // Enabled states are not saved, because readExternal derives them.
      HashMap settings_hashmap = new HashMap();
      settings_hashmap.put("available_box", available_box.isSelected());
      settings_hashmap.put("not_available_box", not_available_box.isSelected());
      settings_hashmap.put("qc_good_box", qc_good_box.isSelected());
      settings_hashmap.put("qc_marginal_box", qc_marginal_box.isSelected());
      settings_hashmap.put("qc_bad_box", qc_bad_box.isSelected());
      settings_hashmap.put("qc_missing_box", qc_missing_box.isSelected());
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
      settings_hashmap.put("is_baseline_group", is_baseline_group);
      // Exactly one object is written, matching the single readObject in readExternal.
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
      // The stream must hold a HashMap; any other object type throws ClassCastException at this
      // cast.
      HashMap settings_hashmap = (HashMap) in.readObject();
      // Boxes are restored one key at a time through readBox, so an absent key skips only that
      // box.
      readBox(settings_hashmap, "available_box", available_box);
      readBox(settings_hashmap, "not_available_box", not_available_box);
      readBox(settings_hashmap, "qc_good_box", qc_good_box);
      readBox(settings_hashmap, "qc_marginal_box", qc_marginal_box);
      readBox(settings_hashmap, "qc_bad_box", qc_bad_box);
      readBox(settings_hashmap, "qc_missing_box", qc_missing_box);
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
      // Unlike setIsBaselineGroup, restoring a baseline flag does not force the availability or
      // location boxes on; they keep whatever selections were saved.
      if (settings_hashmap.containsKey("is_baseline_group"))
         is_baseline_group = ((Boolean) settings_hashmap.get("is_baseline_group")).booleanValue();

      // Enablement is derived again from the restored baseline flag rather than stored.
      setEnabledStates();

      // Cleared only after setEnabledStates, so the whole restore runs with events muted.
      ignore_events = false;
   }


   private void readBox(HashMap settings_hashmap, String key, JCheckBox box) {
      // Each stored value must be a Boolean; any other type throws ClassCastException here.
      if (settings_hashmap.containsKey(key))
         box.setSelected(((Boolean) settings_hashmap.get(key)).booleanValue());
   }

}
