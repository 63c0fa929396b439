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
 *  This panel controls filters and masks for a group of GRAS collocations.
 *  Uses a checkbox approach for filters and masks.
 */

public class GrasGroupPanel  extends DataGroupPanel
       implements ActionListener, Externalizable  {

    /**
     * Serialization goes through writeExternal and readExternal, which store settings as a map
     * keyed by field name rather than as the default field layout.
     */
    static final long serialVersionUID = 1L;
    private int                class_version = 1;

    /**
     * When true, the availability boxes and the Show On Map box are disabled, Show On Map is
     * selected, and Show Sat Name stays enabled no matter what Show On Map is set to.
     */
    private boolean is_baseline_group;

    // Filter checkboxes
    private JCheckBox available_box, not_available_box;
    /**
     * Each filter row has one box per category value, with NA standing for records that lack the
     * value. The availability and QC settings are read back as boolean arrays in box order.
     */
    private JCheckBox qc_passed_box, qc_failed_box, qc_missing_box;
    private JCheckBox qc_old_passed_box, qc_old_failed_box, qc_old_missing_box;
    /**
     * The terrain, day/night and cloud boxes are created selected and disabled, and have no action
     * listener. They therefore never raise filter events, but they are still saved and restored
     * with the other settings.
     */
    private JCheckBox terrain_sea_box, terrain_land_box, terrain_missing_box;
    private JCheckBox daynight_night_box, daynight_day_box, daynight_missing_box;
    private JCheckBox cloud_clear_box, cloud_partly_cloudy_box, cloud_cloudy_box, cloud_missing_box;

    // Map checkboxes
    private JCheckBox show_location_box;
    /**
     * Enabled only while Show On Map is selected or the panel is the baseline group. addControls,
     * actionPerformed, setIsBaselineGroup and readExternal all recompute this with the same
     * expression.
     */
    private JCheckBox show_sat_name_box;
    /**
     * Always created unselected and disabled with no listener, so within this class only
     * readExternal can change its value.
     */
    private JCheckBox color_code_location_box;

    // Profile checkboxes
    private JCheckBox show_clouds_box;
    /**
     * Both profile boxes are disabled at creation, yet they are registered with actionPerformed,
     * which routes them to a graph plotter event.
     */
    private JCheckBox show_surface_box;

    /**
     * Registered DataGroupPanelListener objects, guarded by this panel's monitor. The fire methods
     * iterate over a clone of it, not over the live vector.
     */
    private Vector listeners;
    /**
     * Stamped into every event this panel fires. It stays 0 unless the two-argument
     * addDataGroupPanelListener has been called.
     */
    private int group_number;
    /**
     * While true, actionPerformed returns at once. Methods that change boxes programmatically set
     * it around their updates so that no listener events are sent.
     */
    private boolean ignore_events;


    /**
     * The flag must be assigned before addControls runs, because addControls reads it to decide
     * which boxes are enabled and whether Show On Map starts selected.
     */
    public GrasGroupPanel(boolean is_baseline_group) {
        this.is_baseline_group = is_baseline_group;
        listeners = new Vector();
        addControls();
        // Called after addControls because it dereferences the checkboxes that addControls
        // creates.
        turnAllCollocationsOn();
    }


    /**
     * A public no-argument constructor is what Externalizable uses to instantiate the panel before
     * readExternal runs, so a restored panel starts in the non-baseline state with all
     * availability and QC boxes on.
     */
    public GrasGroupPanel() {
        listeners = new Vector();
        is_baseline_group = false;
        addControls();
        turnAllCollocationsOn();
    }


    /**
     * Builds two areas: labelled filter rows in a scrolling panel at the centre, and at the east
     * side a column holding map options above profile options. Every checkbox field is assigned
     * here, so all other methods depend on it having run.
     */
    private void addControls() {
        setLayout(new BorderLayout());

        // Panel for filters
        ScrollingPanel panel = new ScrollingPanel();
        // Each JLabel added with NEW_PARAGRAPH starts a new row, and the boxes added after it flow
        // onto that row.
        panel.setLayout(new ParagraphLayout());

        // Availability checkboxes
        available_box = new JCheckBox("Collocated");
        available_box.addActionListener(this);
        not_available_box = new JCheckBox("Not Collocated");
        not_available_box.addActionListener(this);
        panel.add(new JLabel("Availability:"), ParagraphLayout.NEW_PARAGRAPH);
        panel.add(available_box);
        panel.add(not_available_box);
        // In the baseline group the user cannot change availability. setIsBaselineGroup and
        // readExternal keep these boxes disabled for as long as the flag is set.
        if (is_baseline_group) {
            available_box.setEnabled(false);
            not_available_box.setEnabled(false);
        }

        // QC checkboxes
        qc_passed_box = new JCheckBox("Passed");
        qc_passed_box.addActionListener(this);
        qc_failed_box = new JCheckBox("Failed");
        qc_failed_box.addActionListener(this);
        qc_missing_box = new JCheckBox("NA");
        qc_missing_box.addActionListener(this);
        panel.add(new JLabel("QC:"), ParagraphLayout.NEW_PARAGRAPH);
        panel.add(qc_passed_box);
        panel.add(qc_failed_box);
        panel.add(qc_missing_box);

        // Original QC checkboxes
        qc_old_passed_box = new JCheckBox("Passed");
        qc_old_passed_box.addActionListener(this);
        qc_old_failed_box = new JCheckBox("Failed");
        qc_old_failed_box.addActionListener(this);
        qc_old_missing_box = new JCheckBox("NA");
        qc_old_missing_box.addActionListener(this);
        panel.add(new JLabel("Old QC:"), ParagraphLayout.NEW_PARAGRAPH);
        panel.add(qc_old_passed_box);
        panel.add(qc_old_failed_box);
        panel.add(qc_old_missing_box);

        // Terrain checkboxes
        terrain_sea_box = new JCheckBox("Sea");
        terrain_land_box = new JCheckBox("Land");
        terrain_missing_box = new JCheckBox("NA");
        // Preselecting these disabled boxes makes the terrain row pass every category. The same
        // pattern is used for day/night and clouds below.
        terrain_sea_box.setSelected(true);
        terrain_land_box.setSelected(true);
        terrain_missing_box.setSelected(true);
        panel.add(new JLabel("Terrain:"), ParagraphLayout.NEW_PARAGRAPH);
        panel.add(terrain_sea_box);
        panel.add(terrain_land_box);
        panel.add(terrain_missing_box);
        terrain_sea_box.setEnabled(false);
        terrain_land_box.setEnabled(false);
        terrain_missing_box.setEnabled(false);

        // Day/Night checkboxes
        daynight_night_box = new JCheckBox("Night");
        daynight_day_box = new JCheckBox("Day");
        daynight_missing_box = new JCheckBox("NA");
        daynight_night_box.setSelected(true);
        daynight_day_box.setSelected(true);
        daynight_missing_box.setSelected(true);
        panel.add(new JLabel("Day/Night:"), ParagraphLayout.NEW_PARAGRAPH);
        panel.add(daynight_night_box);
        panel.add(daynight_day_box);
        panel.add(daynight_missing_box);
        daynight_night_box.setEnabled(false);
        daynight_day_box.setEnabled(false);
        daynight_missing_box.setEnabled(false);

        // Cloud filter checkboxes
        cloud_clear_box = new JCheckBox("Clear");
        cloud_partly_cloudy_box = new JCheckBox("Partly Cloudy");
        cloud_cloudy_box = new JCheckBox("Cloudy");
        cloud_missing_box = new JCheckBox("NA");
        cloud_clear_box.setSelected(true);
        cloud_partly_cloudy_box.setSelected(true);
        cloud_cloudy_box.setSelected(true);
        cloud_missing_box.setSelected(true);
        panel.add(new JLabel("Clouds:"), ParagraphLayout.NEW_PARAGRAPH);
        panel.add(cloud_clear_box);
        panel.add(cloud_partly_cloudy_box);
        panel.add(cloud_cloudy_box);
        panel.add(cloud_missing_box);
        cloud_clear_box.setEnabled(false);
        cloud_partly_cloudy_box.setEnabled(false);
        cloud_cloudy_box.setEnabled(false);
        cloud_missing_box.setEnabled(false);


        // The filter rows take the centre of the BorderLayout, and panel1 with the plot options is
        // placed on the east.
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
        color_code_location_box = new JCheckBox("Show Terrain Color");
        panel2.add(show_location_box);
        JPanel panel3 = new JPanel();
        panel3.setLayout(new FlowLayout(FlowLayout.LEFT));
        // The blank label indents Show Sat Name and Show Terrain Color beneath Show On Map,
        // marking them as sub-options.
        panel3.add(new JLabel("  "));
        panel3.add(show_sat_name_box);
        panel2.add(panel3);
        JPanel panel4 = new JPanel();
        panel4.setLayout(new FlowLayout(FlowLayout.LEFT));
        panel4.add(new JLabel("  "));
        panel4.add(color_code_location_box);
        panel2.add(panel4);
        // Baseline: Show On Map is selected and locked. Otherwise it starts unselected and
        // editable, which leaves Show Sat Name disabled by the next lines. For example, with
        // is_baseline_group false the expression false || false gives false.
        show_location_box.setSelected(is_baseline_group);
        show_location_box.setEnabled(!is_baseline_group);
        show_sat_name_box.setSelected(false);
        show_sat_name_box.setEnabled(is_baseline_group || show_location_box.isSelected());
        color_code_location_box.setSelected(false);
        color_code_location_box.setEnabled(false);
        // Listeners are attached only after the initial selections have been set. Show Terrain
        // Color gets no listener at all.
        show_location_box.addActionListener(this);
        show_sat_name_box.addActionListener(this);

        // Profile Plot checkboxes
        JPanel panel5 = new JPanel();
        panel5.setBorder(BorderFactory.createTitledBorder("Profile Display"));
        panel5.setLayout(new StackLayout());
        show_clouds_box = new JCheckBox("Show Clouds");
        // Disabled boxes cannot be clicked, so this listener only matters if some other code
        // enables the box.
        show_clouds_box.setEnabled(false);
        show_clouds_box.addActionListener(this);
        panel5.add(show_clouds_box);
        show_surface_box = new JCheckBox("Show Surface");
        show_surface_box.setEnabled(false);
        show_surface_box.addActionListener(this);
        panel5.add(show_surface_box);


        // Place these on the panel
        panel1.add(panel5, BorderLayout.SOUTH);
        panel1.add(panel2, BorderLayout.CENTER);
        add(panel1, BorderLayout.EAST);
    }



    /**
     * Routes a checkbox action to one of three event kinds. Show On Map and Show Sat Name raise a
     * map plotter event, the profile boxes raise a graph plotter event, and the availability and
     * QC boxes raise a filter event. The filter event carries GrasRecord.AVAILABILITY for
     * availability boxes and GrasRecord.QC for both the current and the old QC rows, so a listener
     * cannot tell which QC row changed from the type alone. Boxes without a listener never reach
     * this method.
     */
    public void actionPerformed(ActionEvent e)  {
        // Drops events raised while another method is updating boxes programmatically.
        if (ignore_events)
            return;
        if (e.getSource() instanceof JCheckBox) {
            JCheckBox box = (JCheckBox) e.getSource();
            // The map event is fired before Show Sat Name's enabled state is refreshed. A listener
            // therefore sees the new Show On Map value while Show Sat Name may still show its old
            // enabled state.
            if ((box == show_location_box) || (box == show_sat_name_box)) {
                fireMapPlotterEvent();
                // Unchecking Show On Map in a non-baseline group disables Show Sat Name but keeps
                // its selected value, so getShowSatName can still return true.
                show_sat_name_box.setEnabled(is_baseline_group || show_location_box.isSelected());
            }
            else if ((box == show_clouds_box) || (box == show_surface_box))
                fireGraphPlotterEvent();
            else if ((box == available_box) || (box == not_available_box))
                fireFilterEvent(GrasRecord.AVAILABILITY);
            else if ((box == qc_passed_box) || (box == qc_failed_box) || (box == qc_missing_box))
                fireFilterEvent(GrasRecord.QC);
            else if ((box == qc_old_passed_box) || (box == qc_old_failed_box) || (box == qc_old_missing_box))
                fireFilterEvent(GrasRecord.QC);
        }
    }

    // set the flag that determines if this is the baseline group or not
    public void setIsBaselineGroup(boolean is_baseline_group) {
        // Switching to baseline forces both availability boxes and Show On Map on. Switching back
        // only re-enables them and leaves their selections as they were. No listener event is
        // fired for any of these changes.
        this.is_baseline_group = is_baseline_group;
        // Guards the selection changes below so that actionPerformed sends no filter or map events
        // while the flag is being applied.
        ignore_events = true;

        if (this.is_baseline_group) {
            available_box.setSelected(true);
            not_available_box.setSelected(true);
            show_location_box.setSelected(true);
        }
        available_box.setEnabled(!this.is_baseline_group);
        not_available_box.setEnabled(!this.is_baseline_group);
        show_location_box.setEnabled(!this.is_baseline_group);
        // This is the same rule used in addControls, so the enabled state of Show Sat Name matches
        // the new flag.
        show_sat_name_box.setEnabled(this.is_baseline_group || show_location_box.isSelected());

        ignore_events = false;
    }


    public boolean isBaselineGroup() {
        return is_baseline_group;
    }


    /**
     * Index 0 is Collocated and index 1 is Not Collocated. Each call returns a freshly filled
     * array, so callers may keep or modify it.
     */
    public boolean[] getAvailabilitySettings() {
        boolean availability_settings[] = new boolean[2];
        availability_settings[0] = available_box.isSelected();
        availability_settings[1] = not_available_box.isSelected();
        return availability_settings;
    }


    /**
     * Index 0 is Passed, 1 is Failed and 2 is NA. getOldQCSettings uses the same order for the old
     * QC row.
     */
    public boolean[] getQCSettings() {
        boolean qc_settings[] = new boolean[3];
        qc_settings[0] = qc_passed_box.isSelected();
        qc_settings[1] = qc_failed_box.isSelected();
        qc_settings[2] = qc_missing_box.isSelected();
        return qc_settings;
    }


    public boolean[] getOldQCSettings() {
        boolean qc_settings[] = new boolean[3];
        qc_settings[0] = qc_old_passed_box.isSelected();
        qc_settings[1] = qc_old_failed_box.isSelected();
        qc_settings[2] = qc_old_missing_box.isSelected();
        return qc_settings;
    }


    public boolean getShowLocation() {
        return show_location_box.isSelected();
    }

    public boolean getShowSatName() {
        return show_sat_name_box.isSelected();
    }

    /**
     * This box is disabled and has no listener, so only readExternal can make this return true.
     */
    public boolean getColorCodeLocation() {
        return color_code_location_box.isSelected();
    }


    /**
     * Like Show Surface, this box starts disabled, so its value changes only through readExternal
     * unless other code enables it.
     */
    public boolean getShowClouds() {
        return show_clouds_box.isSelected();
    }


    public boolean getShowSurface() {
        return show_surface_box.isSelected();
    }


    // set all of the checkboxes to on
    public void turnAllCollocationsOn() {
        // Selects only the availability and both QC rows. The terrain, day/night and cloud rows
        // are left alone. Because events are suppressed, listeners are not told, and callers must
        // refresh whatever depends on the filters themselves.
        ignore_events = true;

        available_box.setSelected(true);
        not_available_box.setSelected(true);
        qc_passed_box.setSelected(true);
        qc_failed_box.setSelected(true);
        qc_missing_box.setSelected(true);
        qc_old_passed_box.setSelected(true);
        qc_old_failed_box.setSelected(true);
        qc_old_missing_box.setSelected(true);

        ignore_events = false;
    }


    /**
     * A listener already present is not added twice, but group_number is overwritten on every
     * call. It is a single value shared by all listeners: after add(A, 1) then add(B, 2), events
     * to both A and B carry 2.
     */
    public synchronized void addDataGroupPanelListener(DataGroupPanelListener listener, int group_number) {
        if (! listeners.contains(listener))  listeners.addElement(listener);
        this.group_number = group_number;
    }


    /**
     * Leaves group_number unchanged, so events carry whatever number an earlier two-argument call
     * set, or 0.
     */
    public synchronized void addDataGroupPanelListener(DataGroupPanelListener listener) {
        if (! listeners.contains(listener))  listeners.addElement(listener);
    }
    

    /**
     * Synchronized on the same monitor that the fire methods use while cloning, so a removal
     * cannot interleave with the snapshot being taken.
     */
    public synchronized void removeDataGroupPanelListener(DataGroupPanelListener listener) {
        if (listeners.contains(listener))  listeners.removeElement(listener);
    }
    

    /**
     * The listener vector is cloned under the lock and the callbacks run outside it. A listener
     * that adds or removes listeners during dispatch therefore does not disturb this loop, and
     * callbacks do not hold the panel's monitor.
     */
    protected void fireFilterEvent(int filter_type) {
        DataGroupPanelEvent event =
            new DataGroupPanelEvent(this, group_number, filter_type);
        Vector l;
        synchronized(this)  { l = (Vector) listeners.clone(); }
        for (int i = 0; i < l.size(); i++)
            ((DataGroupPanelListener) l.elementAt(i)).dataGroupPanelFiltersChanged(event);
    }
    

    /**
     * Unlike a filter event, this event carries no filter type, only the source and group number.
     */
    protected void fireGraphPlotterEvent() {
        DataGroupPanelEvent event =
            new DataGroupPanelEvent(this, group_number);
        Vector l;
        synchronized(this)  { l = (Vector) listeners.clone(); }
        for (int i = 0; i < l.size(); i++)
            ((DataGroupPanelListener) l.elementAt(i)).dataGroupPanelGraphPlottersChanged(event);
    }
    

    /**
     * Built the same way as fireGraphPlotterEvent but delivered through
     * dataGroupPanelMapPlottersChanged. actionPerformed calls it for both map checkboxes.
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
     * Writes a single HashMap from field-name keys to autoboxed Boolean selections, plus the
     * baseline flag. Enabled states are not stored; readExternal recomputes them from the flag.
     * The keys must match those read in readExternal exactly, or the setting is silently skipped
     * on restore.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        HashMap settings_hashmap = new HashMap();
        settings_hashmap.put("available_box", available_box.isSelected());
        settings_hashmap.put("not_available_box", not_available_box.isSelected());
        settings_hashmap.put("qc_passed_box", qc_passed_box.isSelected());
        settings_hashmap.put("qc_failed_box", qc_failed_box.isSelected());
        settings_hashmap.put("qc_missing_box", qc_missing_box.isSelected());
        settings_hashmap.put("qc_old_passed_box", qc_old_passed_box.isSelected());
        settings_hashmap.put("qc_old_failed_box", qc_old_failed_box.isSelected());
        settings_hashmap.put("qc_old_missing_box", qc_old_missing_box.isSelected());
        settings_hashmap.put("terrain_sea_box", terrain_sea_box.isSelected());
        settings_hashmap.put("terrain_land_box", terrain_land_box.isSelected());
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
        out.writeObject(settings_hashmap);
    }


    /**
     * Each setting is applied only if its key is present, so a map lacking a key leaves that box
     * as the no-argument constructor set it. A value under a known key that is not a Boolean
     * causes a ClassCastException, and a null value causes a NullPointerException at booleanValue.
     */
    public void readExternal(ObjectInput in)
            throws IOException, ClassNotFoundException {
        ignore_events = true;
        // The cast assumes writeExternal's format. Any other object type written first would fail
        // here with ClassCastException.
        HashMap settings_hashmap = (HashMap) in.readObject();
        if (settings_hashmap.containsKey("available_box"))
            available_box.setSelected(((Boolean) settings_hashmap.get("available_box")).booleanValue());
        if (settings_hashmap.containsKey("not_available_box"))
            not_available_box.setSelected(((Boolean) settings_hashmap.get("not_available_box")).booleanValue());
        if (settings_hashmap.containsKey("qc_passed_box"))
            qc_passed_box.setSelected(((Boolean) settings_hashmap.get("qc_passed_box")).booleanValue());
        if (settings_hashmap.containsKey("qc_failed_box"))
            qc_failed_box.setSelected(((Boolean) settings_hashmap.get("qc_failed_box")).booleanValue());
        if (settings_hashmap.containsKey("qc_missing_box"))
            qc_missing_box.setSelected(((Boolean) settings_hashmap.get("qc_missing_box")).booleanValue());
        if (settings_hashmap.containsKey("qc_old_passed_box"))
            qc_old_passed_box.setSelected(((Boolean) settings_hashmap.get("qc_old_passed_box")).booleanValue());
        if (settings_hashmap.containsKey("qc_old_failed_box"))
            qc_old_failed_box.setSelected(((Boolean) settings_hashmap.get("qc_old_failed_box")).booleanValue());
        if (settings_hashmap.containsKey("qc_old_missing_box"))
            qc_old_missing_box.setSelected(((Boolean) settings_hashmap.get("qc_old_missing_box")).booleanValue());
        if (settings_hashmap.containsKey("terrain_sea_box"))
            terrain_sea_box.setSelected(((Boolean) settings_hashmap.get("terrain_sea_box")).booleanValue());
        if (settings_hashmap.containsKey("terrain_land_box"))
            terrain_land_box.setSelected(((Boolean) settings_hashmap.get("terrain_land_box")).booleanValue());
        if (settings_hashmap.containsKey("terrain_missing_box"))
            terrain_missing_box.setSelected(((Boolean) settings_hashmap.get("terrain_missing_box")).booleanValue());
        if (settings_hashmap.containsKey("daynight_night_box"))
            daynight_night_box.setSelected(((Boolean) settings_hashmap.get("daynight_night_box")).booleanValue());
        if (settings_hashmap.containsKey("daynight_day_box"))
            daynight_day_box.setSelected(((Boolean) settings_hashmap.get("daynight_day_box")).booleanValue());
        if (settings_hashmap.containsKey("daynight_missing_box"))
            daynight_missing_box.setSelected(((Boolean) settings_hashmap.get("daynight_missing_box")).booleanValue());
        if (settings_hashmap.containsKey("cloud_clear_box"))
            cloud_clear_box.setSelected(((Boolean) settings_hashmap.get("cloud_clear_box")).booleanValue());
        if (settings_hashmap.containsKey("cloud_partly_cloudy_box"))
            cloud_partly_cloudy_box.setSelected(((Boolean) settings_hashmap.get("cloud_partly_cloudy_box")).booleanValue());
        if (settings_hashmap.containsKey("cloud_cloudy_box"))
            cloud_cloudy_box.setSelected(((Boolean) settings_hashmap.get("cloud_cloudy_box")).booleanValue());
        if (settings_hashmap.containsKey("cloud_missing_box"))
            cloud_missing_box.setSelected(((Boolean) settings_hashmap.get("cloud_missing_box")).booleanValue());
        if (settings_hashmap.containsKey("show_location_box"))
            show_location_box.setSelected(((Boolean) settings_hashmap.get("show_location_box")).booleanValue());
        if (settings_hashmap.containsKey("show_sat_name_box"))
            show_sat_name_box.setSelected(((Boolean) settings_hashmap.get("show_sat_name_box")).booleanValue());
        if (settings_hashmap.containsKey("color_code_location_box"))
            color_code_location_box.setSelected(((Boolean) settings_hashmap.get("color_code_location_box")).booleanValue());
        if (settings_hashmap.containsKey("show_clouds_box"))
            show_clouds_box.setSelected(((Boolean) settings_hashmap.get("show_clouds_box")).booleanValue());
        if (settings_hashmap.containsKey("show_surface_box"))
            show_surface_box.setSelected(((Boolean) settings_hashmap.get("show_surface_box")).booleanValue());
        // The flag is restored without forcing availability and Show On Map on, as
        // setIsBaselineGroup would, so the saved selections are kept exactly as stored.
        if (settings_hashmap.containsKey("is_baseline_group"))
            is_baseline_group = ((Boolean) settings_hashmap.get ("is_baseline_group")).booleanValue();

        // The enabled states are recomputed from the restored flag. For example, a map with
        // is_baseline_group true and show_location_box false leaves Show On Map unselected but
        // disabled, while Show Sat Name is enabled.
        available_box.setEnabled(!is_baseline_group);
        not_available_box.setEnabled(!is_baseline_group);
        show_location_box.setEnabled(!is_baseline_group);
        show_sat_name_box.setEnabled(is_baseline_group || show_location_box.isSelected());

        // No events are fired for the restored settings, so owners must reapply filters and plots
        // after deserializing.
        ignore_events = false;
    }

}
