/*
 * Builds a Swing panel of checkboxes that choose which NCDC HIRS collocations pass the
 * availability and QC filters, and whether the group's locations and satellite names are drawn on
 * the map. It tells registered listeners when these change. User clicks reach actionPerformed,
 * which turns the clicked box into a filter event carrying an NCDCHirsRecord code or into a map
 * event; listeners then read the selections through the getters. The baseline flag decides which
 * boxes are enabled, and the ignore_events flag mutes actionPerformed while code changes boxes
 * itself. Box selections and the flag are saved and restored as a map of Booleans.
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
 * This panel controls filters and masks for a group of NCDC HIRS collocations
 * (NCDCHirsRecord). Uses a checkbox approach for filters and masks. The record draws nothing
 * on the profile plot, so there are no profile display boxes.
 */
public class NCDCHirsGroupPanel extends DataGroupPanel implements ActionListener, Externalizable {

   /**
    * Saved streams carry this value, and changing it makes panels saved earlier unreadable.
    */
   static final long serialVersionUID = 1L;
   private int class_version = 1;

   /**
    * Set by the constructor, setIsBaselineGroup or readExternal. It locks the availability and map
    * location boxes and keeps the sat-name box enabled.
    */
   private boolean is_baseline_group;

   // Filter checkboxes
   private JCheckBox available_box, not_available_box;
   /**
    * These five boxes fill indices 0 to 4 of getQCSettings, in the order declared here.
    */
   private JCheckBox qc_clear_box, qc_partly_box, qc_cloudy_box, qc_no_avhrr_box, qc_missing_box;

   // Map checkboxes
   private JCheckBox show_location_box;
   private JCheckBox show_sat_name_box;

   /**
    * Holds DataGroupPanelListener objects; it is changed only under this panel's lock and copied
    * before each event is sent.
    */
   private Vector listeners;
   /**
    * Stamped into every event; it stays 0 until the two-argument addDataGroupPanelListener is
    * called.
    */
   private int group_number;
   /**
    * While true, actionPerformed returns at once; it is set and cleared around code that changes
    * boxes itself.
    */
   private boolean ignore_events;


   /**
    * The flag must be set before addControls, which reads it to disable the availability boxes
    * and to lock the map location box.
    */
   public NCDCHirsGroupPanel(boolean is_baseline_group) {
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
   public NCDCHirsGroupPanel() {
      this(false);
   }


   /**
    * Runs once, from the constructor, and creates every box field, so every other method relies on
    * it having run first. Filter boxes go in the centre and the map boxes go to the east.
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
         available_box.setEnabled(false);
         not_available_box.setEnabled(false);
      }

      // QC checkboxes (cloud check against AVHRR)
      panel.add(new JLabel("QC:"), ParagraphLayout.NEW_PARAGRAPH);
      qc_clear_box = addBox(panel, "0: Likely Clear", null);
      qc_partly_box = addBox(panel, "1: Cloud 10% to 85%", null);
      qc_cloudy_box = addBox(panel, "2: Likely Cloudy", null);
      qc_no_avhrr_box = addBox(panel, "3: No AVHRR", ParagraphLayout.NEW_LINE);
      qc_missing_box = addBox(panel, "NA", null);

      add(panel, BorderLayout.CENTER);

      // Checkboxes for plot options
      JPanel panel1 = new JPanel();
      panel1.setLayout(new BorderLayout());

      // Map Plot checkboxes
      ScrollingPanel panel2 = new ScrollingPanel();
      panel2.setBorder(BorderFactory.createTitledBorder("Map Display"));
      panel2.setLayout(new StackLayout());
      // The map boxes are made here rather than with addBox because they go on panel2, but they
      // still report to this panel through the listeners added below.
      show_location_box = new JCheckBox("Show On Map");
      show_sat_name_box = new JCheckBox("Show Sat Name");
      panel2.add(show_location_box);
      JPanel panel3 = new JPanel();
      panel3.setLayout(new FlowLayout(FlowLayout.LEFT));
      // The blank label pads the left of the sat-name box so that it sits indented under Show On
      // Map.
      panel3.add(new JLabel("  "));
      panel3.add(show_sat_name_box);
      panel2.add(panel3);
      // A baseline group is always drawn on the map, and the user cannot turn that off. Other
      // groups start hidden.
      show_location_box.setSelected(is_baseline_group);
      show_location_box.setEnabled(!is_baseline_group);
      show_sat_name_box.setSelected(false);
      // For a non-baseline group, Show On Map was just cleared, so the sat-name box starts
      // disabled; a baseline group starts with it enabled.
      show_sat_name_box.setEnabled(is_baseline_group || show_location_box.isSelected());
      show_location_box.addActionListener(this);
      show_sat_name_box.addActionListener(this);

      // Place these on the panel
      panel1.add(panel2, BorderLayout.CENTER);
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
    * Runs for user clicks on the boxes. A filter box sends the NCDCHirsRecord code of its filter
    * (AVAILABILITY or QC), so the record rebuilds only that filter. SubselectionPanel refilters its
    * own time and distance sets on AVAILABILITY (1).
    */
   public void actionPerformed(ActionEvent e) {
      if (ignore_events)
         return;
      // Other sources, and boxes not named below, are ignored.
      if (e.getSource() instanceof JCheckBox) {
         JCheckBox box = (JCheckBox) e.getSource();
         if ((box == show_location_box) || (box == show_sat_name_box)) {
            // Listeners are notified before the sat-name box is re-enabled or disabled.
            fireMapPlotterEvent();
            // Clearing Show On Map disables the sat-name box but keeps its selection, so
            // getShowSatName can still return true while the box is greyed out.
            show_sat_name_box.setEnabled(is_baseline_group || show_location_box.isSelected());
         }
         else if ((box == available_box) || (box == not_available_box))
            fireFilterEvent(NCDCHirsRecord.AVAILABILITY);
         else if ((box == qc_clear_box) || (box == qc_partly_box) || (box == qc_cloudy_box) ||
                  (box == qc_no_avhrr_box) || (box == qc_missing_box))
            fireFilterEvent(NCDCHirsRecord.QC);
      }
   }


   /**
    * Sets the flag that determines if this is the baseline group or not. A baseline group gets
    * its availability boxes fixed on; selections of the other boxes are kept.
    */
   public void setIsBaselineGroup(boolean is_baseline_group) {
      this.is_baseline_group = is_baseline_group;
      // Listeners hear nothing of the changes below and must read the settings again themselves.
      ignore_events = true;

      // Turning the flag off clears no box: boxes selected here stay selected and only become
      // enabled again.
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
      // The QC boxes are never disabled here, so they stay editable in every group.
      available_box.setEnabled(!is_baseline_group);
      not_available_box.setEnabled(!is_baseline_group);
      show_location_box.setEnabled(!is_baseline_group);
      // The sat-name box is usable when locations are shown, or always for the baseline group.
      show_sat_name_box.setEnabled(is_baseline_group || show_location_box.isSelected());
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
    * Index 0 is likely clear (QC 0), 1 is cloud between 10% and 85% (1), 2 is likely cloudy
    * (2), 3 is no matching AVHRR (3) and 4 is NA.
    */
   public boolean[] getQCSettings() {
      boolean settings[] = new boolean[5];
      settings[0] = qc_clear_box.isSelected();
      settings[1] = qc_partly_box.isSelected();
      settings[2] = qc_cloudy_box.isSelected();
      settings[3] = qc_no_avhrr_box.isSelected();
      settings[4] = qc_missing_box.isSelected();
      return settings;
   }


   public boolean getShowLocation() {
      return show_location_box.isSelected();
   }


   public boolean getShowSatName() {
      return show_sat_name_box.isSelected();
   }


   /**
    * Selects every filter box, so every filter passes everything. Map and profile boxes are
    * left alone, and listeners are not told of the change.
    */
   public void turnAllCollocationsOn() {
      ignore_events = true;

      available_box.setSelected(true);
      not_available_box.setSelected(true);
      qc_clear_box.setSelected(true);
      qc_partly_box.setSelected(true);
      qc_cloudy_box.setSelected(true);
      qc_no_avhrr_box.setSelected(true);
      qc_missing_box.setSelected(true);

      ignore_events = false;
   }


   /**
    * Only one group number is kept for the whole panel. Each call overwrites it, and all events
    * from then on carry the latest value.
    */
   public synchronized void addDataGroupPanelListener(DataGroupPanelListener listener, int group_number) {
      // contains compares with equals, so adding the same listener twice keeps one entry.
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


   /**
    * Listeners are called in the order they were added, on the thread that calls this method.
    */
   protected void fireFilterEvent(int filter_type) {
      DataGroupPanelEvent event =
         new DataGroupPanelEvent(this, group_number, filter_type);
      Vector l;
      // Copies the list under the lock and calls listeners outside it.
      synchronized(this)  { l = (Vector) listeners.clone(); }
      // Iterating the copy means a listener that adds or removes listeners during its callback
      // changes only the live list, and no lock is held while listeners run.
      for (int i = 0; i < l.size(); i++)
         ((DataGroupPanelListener) l.elementAt(i)).dataGroupPanelFiltersChanged(event);
   }


   protected void fireGraphPlotterEvent() {
      DataGroupPanelEvent event =
         new DataGroupPanelEvent(this, group_number);
      Vector l;
      synchronized(this)  { l = (Vector) listeners.clone(); }
      for (int i = 0; i < l.size(); i++)
         ((DataGroupPanelListener) l.elementAt(i)).dataGroupPanelGraphPlottersChanged(event);
   }


   /**
    * The event carries no filter code; listeners read getShowLocation and getShowSatName to learn
    * the new map state.
    */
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
      // A map keyed by name, rather than a fixed sequence of writes, lets readExternal skip keys a
      // stream lacks, whatever their order.
      HashMap settings_hashmap = new HashMap();
      settings_hashmap.put("available_box", available_box.isSelected());
      settings_hashmap.put("not_available_box", not_available_box.isSelected());
      settings_hashmap.put("qc_clear_box", qc_clear_box.isSelected());
      settings_hashmap.put("qc_partly_box", qc_partly_box.isSelected());
      settings_hashmap.put("qc_cloudy_box", qc_cloudy_box.isSelected());
      settings_hashmap.put("qc_no_avhrr_box", qc_no_avhrr_box.isSelected());
      settings_hashmap.put("qc_missing_box", qc_missing_box.isSelected());
      settings_hashmap.put("show_location_box", show_location_box.isSelected());
      settings_hashmap.put("show_sat_name_box", show_sat_name_box.isSelected());
      settings_hashmap.put("is_baseline_group", is_baseline_group);
      // The whole map is one object, so readExternal must read exactly one object to stay in step
      // with the stream.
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
      // The stream's object must be a HashMap and each present value a Boolean, or the casts here
      // and in readBox throw ClassCastException.
      HashMap settings_hashmap = (HashMap) in.readObject();
      // The panel was built by the no-argument constructor, so a missing filter key leaves that
      // box selected and a missing show_location_box key leaves it cleared. For example, a stream
      // holding only qc_clear_box false restores a panel that passes everything except QC 0.
      readBox(settings_hashmap, "available_box", available_box);
      readBox(settings_hashmap, "not_available_box", not_available_box);
      readBox(settings_hashmap, "qc_clear_box", qc_clear_box);
      readBox(settings_hashmap, "qc_partly_box", qc_partly_box);
      readBox(settings_hashmap, "qc_cloudy_box", qc_cloudy_box);
      readBox(settings_hashmap, "qc_no_avhrr_box", qc_no_avhrr_box);
      readBox(settings_hashmap, "qc_missing_box", qc_missing_box);
      readBox(settings_hashmap, "show_location_box", show_location_box);
      readBox(settings_hashmap, "show_sat_name_box", show_sat_name_box);
      // The flag is restored without forcing the availability boxes on, as setIsBaselineGroup
      // does, so they keep their stored selections.
      if (settings_hashmap.containsKey("is_baseline_group"))
         is_baseline_group = ((Boolean) settings_hashmap.get("is_baseline_group")).booleanValue();

      // Enablement is derived again from the restored baseline flag rather than stored.
      setEnabledStates();

      ignore_events = false;
   }


   /**
    * A present key mapped to null throws NullPointerException when unboxed.
    */
   private void readBox(HashMap settings_hashmap, String key, JCheckBox box) {
      if (settings_hashmap.containsKey(key))
         box.setSelected(((Boolean) settings_hashmap.get(key)).booleanValue());
   }

}
