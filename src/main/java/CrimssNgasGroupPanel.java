/*
 * Builds a Swing panel of check boxes that sets, for one data group, which collocation records
 * pass each filter (availability, two QC kinds, terrain, day/night, clouds) and what the map and
 * profile displays show. Each box reports clicks to actionPerformed, which turns the source box
 * into one of three notices: a filter change tagged with a CrimssNgasRecord filter kind, a map
 * change, or a graph change. Every registered DataGroupPanelListener receives the notice and reads
 * box states back through the boolean-array and single-flag getters. The ignore_events flag mutes
 * that path while code changes boxes in bulk, and the baseline flag locks the availability and
 * show-on-map choices. Box states and the baseline flag are saved and loaded as a name-to-Boolean
 * map through Externalizable.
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

public class CrimssNgasGroupPanel extends DataGroupPanel implements ActionListener, Externalizable {

    static final long serialVersionUID = 1L;
    private int class_version = 1;

    /**
     * When true, the availability and show-on-map boxes are disabled and the terrain color box is
     * enabled; addControls, setIsBaselineGroup and readExternal each apply this rule.
     */
    private boolean is_baseline_group;

    private JCheckBox available_box;
    private JCheckBox not_available_box;

    private JCheckBox qc_irmw_passed_box;
    private JCheckBox qc_irmw_failed_box;
    private JCheckBox qc_irmw_missing_box;

    private JCheckBox qc_mw_passed_box;
    private JCheckBox qc_mw_failed_box;
    private JCheckBox qc_mw_missing_box;

    private JCheckBox terrain_sea_box;
    private JCheckBox terrain_land_box;
    private JCheckBox terrain_coast_box;
    private JCheckBox terrain_ice_box;
    private JCheckBox terrain_missing_box;

    private JCheckBox daynight_night_box;
    private JCheckBox daynight_day_box;
    private JCheckBox daynight_missing_box;

    private JCheckBox cloud_clear_box;
    private JCheckBox cloud_partly_cloudy_box;
    private JCheckBox cloud_cloudy_box;
    private JCheckBox cloud_missing_box;

    private JCheckBox show_location_box;
    private JCheckBox show_sat_name_box;
    private JCheckBox color_code_location_box;

    private JCheckBox show_clouds_box;
    private JCheckBox show_surface_box;

    /**
     * Raw Vector of DataGroupPanelListener; add and remove change it under this panel's monitor,
     * and each fire method copies it under the same monitor before dispatch.
     */
    private Vector listeners;
    /**
     * Tag put into every event sent; only the two-argument add method sets it, so the last such
     * call wins, and it stays 0 if that method is never called.
     */
    private int group_number;
    /**
     * While true, actionPerformed drops every event; set around code that changes boxes in bulk
     * and cleared when that code ends.
     */
    private boolean ignore_events;

    /**
     * The flag must be stored before addControls, which reads it to enable or disable boxes;
     * turnAllCollocationsOn then selects every filter box, including the terrain, day/night and
     * cloud boxes that addControls leaves unselected.
     */
    public CrimssNgasGroupPanel(boolean is_baseline_group) {
	super();

	this.is_baseline_group = is_baseline_group;
	listeners = new Vector();
	addControls();
	turnAllCollocationsOn();
    }

    /**
     * No-argument form, which Externalizable needs to create an instance before readExternal runs;
     * it builds a full non-baseline panel whose boxes readExternal then overwrites.
     */
    public CrimssNgasGroupPanel() {
	super();

	listeners = new Vector();
	is_baseline_group = false;
	addControls();
	turnAllCollocationsOn();
    }

    /**
     * Filter rows go in a scrolling ParagraphLayout panel in the center, and the map and profile
     * display boxes go in a column on the east side; addControls only creates components and sets
     * initial states, so callers must not rely on it to fire events.
     */
    private void addControls() {
	setLayout(new BorderLayout());

	ScrollingPanel tmp_panel1 = new ScrollingPanel();
	tmp_panel1.setLayout(new ParagraphLayout());

	available_box = new JCheckBox("Collocated");
	available_box.addActionListener(this);

	not_available_box = new JCheckBox("Not Collocated");
	not_available_box.addActionListener(this);

	tmp_panel1.add(new JLabel("Availability:"), ParagraphLayout.NEW_PARAGRAPH);
	tmp_panel1.add(available_box);
	tmp_panel1.add(not_available_box);

	// A baseline group cannot change availability by hand; the boxes stay visible but greyed, and
	// turnAllCollocationsOn still selects them.
	if (is_baseline_group) {
	    available_box.setEnabled(false);
	    not_available_box.setEnabled(false);
	}

	qc_irmw_passed_box = new JCheckBox("IR+MW Passed");
	qc_irmw_failed_box = new JCheckBox("IR+MW Failed");
	qc_irmw_missing_box = new JCheckBox("NA");

	qc_irmw_passed_box.setSelected(true);
	qc_irmw_failed_box.setSelected(true);
	qc_irmw_missing_box.setSelected(true);

	tmp_panel1.add(new JLabel("QC:"), ParagraphLayout.NEW_PARAGRAPH);
	tmp_panel1.add(qc_irmw_passed_box);
	tmp_panel1.add(qc_irmw_failed_box);
	tmp_panel1.add(qc_irmw_missing_box);

	qc_irmw_passed_box.addActionListener(this);
	qc_irmw_failed_box.addActionListener(this);
	qc_irmw_missing_box.addActionListener(this);

	qc_mw_passed_box = new JCheckBox("MW Passed");
	qc_mw_failed_box = new JCheckBox("MW Failed");
	qc_mw_missing_box = new JCheckBox("NA");

	qc_mw_passed_box.setSelected(true);
	qc_mw_failed_box.setSelected(true);
	qc_mw_missing_box.setSelected(true);

	// NEW_LINE puts the MW row under the IR+MW row inside the same QC paragraph, so both QC kinds
	// share one label.
	tmp_panel1.add(qc_mw_passed_box, ParagraphLayout.NEW_LINE);
	tmp_panel1.add(qc_mw_failed_box);
	tmp_panel1.add(qc_mw_missing_box);

	qc_mw_passed_box.addActionListener(this);
	qc_mw_failed_box.addActionListener(this);
	qc_mw_missing_box.addActionListener(this);

	terrain_sea_box = new JCheckBox("Sea");
	terrain_land_box = new JCheckBox("Land");
	terrain_coast_box = new JCheckBox("Coast");
	terrain_ice_box = new JCheckBox("Ice");
	terrain_missing_box = new JCheckBox("NA");

	terrain_sea_box.addActionListener(this);
	terrain_land_box.addActionListener(this);
	terrain_coast_box.addActionListener(this);
	terrain_ice_box.addActionListener(this);
	terrain_missing_box.addActionListener(this);

	tmp_panel1.add(new JLabel("Terrain:"), ParagraphLayout.NEW_PARAGRAPH);
	tmp_panel1.add(terrain_sea_box);
	tmp_panel1.add(terrain_land_box);
	tmp_panel1.add(terrain_coast_box);
	tmp_panel1.add(terrain_ice_box);
	tmp_panel1.add(terrain_missing_box);

	daynight_night_box = new JCheckBox("Night");
	daynight_day_box = new JCheckBox("Day");
	daynight_missing_box = new JCheckBox("NA");

	daynight_night_box.addActionListener(this);
	daynight_day_box.addActionListener(this);
	daynight_missing_box.addActionListener(this);

	tmp_panel1.add(new JLabel("Day/Night:"), ParagraphLayout.NEW_PARAGRAPH);
	tmp_panel1.add(daynight_night_box);
	tmp_panel1.add(daynight_day_box);
	tmp_panel1.add(daynight_missing_box);


	cloud_clear_box = new JCheckBox("Clear");
	cloud_partly_cloudy_box = new JCheckBox("Partly Cloudy");
	cloud_cloudy_box = new JCheckBox("Cloudy");
	cloud_missing_box = new JCheckBox("NA");

	cloud_clear_box.addActionListener(this);
	cloud_partly_cloudy_box.addActionListener(this);
	cloud_cloudy_box.addActionListener(this);
	cloud_missing_box.addActionListener(this);

	tmp_panel1.add(new JLabel("Clouds:"), ParagraphLayout.NEW_PARAGRAPH);
	tmp_panel1.add(cloud_clear_box);
	tmp_panel1.add(cloud_partly_cloudy_box);
	tmp_panel1.add(cloud_cloudy_box);
	tmp_panel1.add(cloud_missing_box);

	add(tmp_panel1, BorderLayout.CENTER);

	JPanel tmp_panel2 = new JPanel();
	tmp_panel2.setLayout(new BorderLayout());

	ScrollingPanel tmp_panel3 = new ScrollingPanel();
	tmp_panel3.setBorder(BorderFactory.createTitledBorder("Map Display"));
	tmp_panel3.setLayout(new StackLayout());

	show_location_box = new JCheckBox("Show On Map");
	show_sat_name_box = new JCheckBox("Show Sat Name");
	color_code_location_box = new JCheckBox("Show Terrain Color");

	tmp_panel3.add(show_location_box);

	// The blank label ahead of the box in a left-aligned flow panel indents it, showing it as a
	// sub-option of Show On Map.
	JPanel indent_panel = new JPanel();
	indent_panel.setLayout(new FlowLayout(FlowLayout.LEFT));
	indent_panel.add(new JLabel("  "));
	indent_panel.add(show_sat_name_box);

	tmp_panel3.add(indent_panel);

	JPanel indent_panel2 = new JPanel();
	indent_panel2.setLayout(new FlowLayout(FlowLayout.LEFT));
	indent_panel2.add(new JLabel("  "));
	indent_panel2.add(color_code_location_box);

	tmp_panel3.add(indent_panel2);

	// For a baseline group, Show On Map starts checked and locked, Show Sat Name enabled and Show
	// Terrain Color enabled; otherwise Show On Map starts unchecked and free, Show Sat Name
	// disabled until it is checked, and Show Terrain Color disabled.
	show_location_box.setSelected(is_baseline_group);
	show_location_box.setEnabled(!is_baseline_group);

	show_sat_name_box.setSelected(false);
	show_sat_name_box.setEnabled(is_baseline_group || show_location_box.isSelected());

	// Terrain color starts selected even where it is disabled, so getColorCodeLocation returns
	// true for a non-baseline group.
	color_code_location_box.setSelected(true);
	color_code_location_box.setEnabled(is_baseline_group);

	// Listeners are attached only after the initial states are set.
	show_location_box.addActionListener(this);
	show_sat_name_box.addActionListener(this);
	color_code_location_box.addActionListener(this);

	JPanel tmp_panel4 = new JPanel();
	tmp_panel4.setBorder(BorderFactory.createTitledBorder("Profile Display"));
	tmp_panel4.setLayout(new StackLayout());

	show_clouds_box = new JCheckBox("Show Clouds");
	// This box starts disabled and gets no action listener, so its state is reachable only through
	// getShowClouds and persistence.
	show_clouds_box.setEnabled(false);
	tmp_panel4.add(show_clouds_box);

	show_surface_box = new JCheckBox("Show Surface");
	show_surface_box.addActionListener(this);
	tmp_panel4.add(show_surface_box);

	// The profile panel sits at the bottom of the east column and the map panel fills the rest of
	// it.
	tmp_panel2.add(tmp_panel4, BorderLayout.SOUTH);
	tmp_panel2.add(tmp_panel3, BorderLayout.CENTER);

	add(tmp_panel2, BorderLayout.EAST);

    }

    /**
     * Chooses which notice to send from the identity of the clicked box; each box belongs to
     * exactly one branch, and a source that matches none sends nothing.
     */
    public void actionPerformed(ActionEvent e) {
	if (!ignore_events) {
	    // Events from anything other than a check box are dropped before the cast.
	    if (!(e.getSource() instanceof JCheckBox)) {
		return;
	    }

	    JCheckBox source = (JCheckBox) e.getSource();

	    /* filter type codes: 1 availability, 2 QC, 3 terrain, 4 day/night, 5 clouds */
	    if (source == show_location_box || source == show_sat_name_box || source == color_code_location_box) {
		// The map event goes out first, then the sat name box is re-enabled or disabled; e.g.
		// unchecking Show On Map in a non-baseline group sends a map notice and then greys the sat
		// name box, but its selection is kept and still reported by getShowSatName.
		fireMapPlotterEvent();

		/* the sat name box is only usable for the baseline group or when locations are shown */
		show_sat_name_box.setEnabled(is_baseline_group || show_location_box.isSelected());
	    } else if (source == show_surface_box) {
		fireGraphPlotterEvent();
	    } else if (source == available_box || source == not_available_box) {
		// Both availability boxes share one filter kind, so listeners must re-read the whole array
		// rather than one box.
		fireFilterEvent(CrimssNgasRecord.AVAILABILITY);
	    } else if (source == qc_irmw_passed_box || source == qc_irmw_failed_box || source == qc_irmw_missing_box
		    || source == qc_mw_passed_box || source == qc_mw_failed_box || source == qc_mw_missing_box) {
		// All six QC boxes, IR+MW and MW alike, map to the one QC filter kind.
		fireFilterEvent(CrimssNgasRecord.QC);
	    } else if (source == terrain_sea_box || source == terrain_land_box || source == terrain_coast_box
		    || source == terrain_ice_box || source == terrain_missing_box) {
		fireFilterEvent(CrimssNgasRecord.TERRAIN);
	    } else if (source == daynight_day_box || source == daynight_night_box || source == daynight_missing_box) {
		fireFilterEvent(CrimssNgasRecord.DAYNIGHT);
	    } else if (source == cloud_clear_box || source == cloud_partly_cloudy_box || source == cloud_cloudy_box
		    || source == cloud_missing_box) {
		fireFilterEvent(CrimssNgasRecord.CLOUD);
	    }
	}
    }

    /**
     * A baseline group gets its availability and map location boxes fixed on, as at construction.
     */
    public void setIsBaselineGroup(boolean b) {
	is_baseline_group = b;
	// Events are muted during the update, and no notice is fired at the end, so listeners learn of
	// the change only by reading the getters again.
	ignore_events = true;
	// Switching to baseline forces both availability boxes and Show On Map on; switching back
	// leaves them selected but enabled again.
	if (is_baseline_group) {
	    available_box.setSelected(true);
	    not_available_box.setSelected(true);
	    show_location_box.setSelected(true);
	}
	available_box.setEnabled(!is_baseline_group);
	not_available_box.setEnabled(!is_baseline_group);
	show_location_box.setEnabled(!is_baseline_group);
	// Same rule as in addControls and actionPerformed: the sat name box is usable for a baseline
	// group or while locations are shown.
	show_sat_name_box.setEnabled(is_baseline_group || show_location_box.isSelected());
	color_code_location_box.setEnabled(is_baseline_group);
	ignore_events = false;
    }

    public boolean isBaselineGroup() {
	return is_baseline_group;
    }

    /**
     * Each getter builds a new array, so callers may keep or change it; index 0 is Collocated and
     * index 1 Not Collocated.
     */
    public boolean[] getAvailabilitySettings() {
	boolean[] booleans = new boolean[2];

	booleans[0] = available_box.isSelected();
	booleans[1] = not_available_box.isSelected();

	return booleans;
    }

    /**
     * Order is passed, failed, NA; getMWQCSettings uses the same order for the MW row.
     */
    public boolean[] getIRMWQCSettings() {
	boolean[] booleans = new boolean[3];

	booleans[0] = qc_irmw_passed_box.isSelected();
	booleans[1] = qc_irmw_failed_box.isSelected();
	booleans[2] = qc_irmw_missing_box.isSelected();

	return booleans;
    }

    public boolean[] getMWQCSettings() {
	boolean[] booleans = new boolean[3];

	booleans[0] = qc_mw_passed_box.isSelected();
	booleans[1] = qc_mw_failed_box.isSelected();
	booleans[2] = qc_mw_missing_box.isSelected();

	return booleans;
    }

    /**
     * Five entries: sea, land, coast, ice, NA.
     */
    public boolean[] getTerrainSettings() {
	boolean[] booleans = new boolean[5];

	booleans[0] = terrain_sea_box.isSelected();
	booleans[1] = terrain_land_box.isSelected();
	booleans[2] = terrain_coast_box.isSelected();
	booleans[3] = terrain_ice_box.isSelected();
	booleans[4] = terrain_missing_box.isSelected();

	return booleans;
    }

    /**
     * Index 0 is day and index 1 night, which is the reverse of the on-screen order of these
     * boxes.
     */
    public boolean[] getDayNightSettings() {
	boolean[] booleans = new boolean[3];

	booleans[0] = daynight_day_box.isSelected();
	booleans[1] = daynight_night_box.isSelected();
	booleans[2] = daynight_missing_box.isSelected();

	return booleans;
    }

    /**
     * Four entries: clear, partly cloudy, cloudy, NA.
     */
    public boolean[] getCloudSettings() {
	boolean[] booleans = new boolean[4];

	booleans[0] = cloud_clear_box.isSelected();
	booleans[1] = cloud_partly_cloudy_box.isSelected();
	booleans[2] = cloud_cloudy_box.isSelected();
	booleans[3] = cloud_missing_box.isSelected();

	return booleans;
    }

    public boolean getShowLocation() {
	return show_location_box.isSelected();
    }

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
     * Selects every filter box but leaves the map and profile boxes as they are; events are muted
     * and no filter notice is fired, so listeners are not told.
     */
    public void turnAllCollocationsOn() {
	ignore_events = true;
	available_box.setSelected(true);
	not_available_box.setSelected(true);
	qc_irmw_passed_box.setSelected(true);
	qc_irmw_failed_box.setSelected(true);
	qc_irmw_missing_box.setSelected(true);
	qc_mw_passed_box.setSelected(true);
	qc_mw_failed_box.setSelected(true);
	qc_mw_missing_box.setSelected(true);
	terrain_sea_box.setSelected(true);
	terrain_land_box.setSelected(true);
	terrain_coast_box.setSelected(true);
	terrain_ice_box.setSelected(true);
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
     * A listener already present is not added twice, but group_number is still overwritten by this
     * call.
     */
    public synchronized void addDataGroupPanelListener(DataGroupPanelListener l, int l_group_number) {
	if (!listeners.contains(l)) {
	    listeners.addElement(l);
	}

	group_number = l_group_number;
    }

    /**
     * Leaves group_number unchanged, so events carry whatever value was set before.
     */
    public synchronized void addDataGroupPanelListener(DataGroupPanelListener l) {
	if (!listeners.contains(l)) {
	    listeners.addElement(l);
	}
    }

    /**
     * Removing a listener that is not registered does nothing.
     */
    public synchronized void removeDataGroupPanelListener(DataGroupPanelListener l) {
	if (listeners.contains(l)) {
	    listeners.removeElement(l);
	}
    }

    /* fire an event notice that the filters have changed */
    protected void fireFilterEvent(int filter_type) {

	// The event carries this panel, the group number and the filter kind chosen in
	// actionPerformed.
	DataGroupPanelEvent event = new DataGroupPanelEvent(this, group_number, filter_type);

	Vector l;

	synchronized (this) {
	    // Dispatching from a copy lets a listener add or remove listeners during the loop without
	    // changing the list being walked, and keeps listener code outside the lock; listeners run
	    // on the calling thread.
	    l = (Vector) listeners.clone();
	}

	for (int i = 0; i < l.size(); i++) {
	    ((DataGroupPanelListener) l.elementAt(i)).dataGroupPanelFiltersChanged(event);
	}
    }

    /* fire an event notice that the graph plotters have changed */
    protected void fireGraphPlotterEvent() {
	// The graph and map events carry no filter kind, only this panel and the group number.
	DataGroupPanelEvent event = new DataGroupPanelEvent(this, group_number);

	Vector l;

	synchronized (this) {
	    l = (Vector) listeners.clone();
	}

	for (int i = 0; i < l.size(); i++) {
	    ((DataGroupPanelListener) l.elementAt(i)).dataGroupPanelGraphPlottersChanged(event);
	}
    }

    protected void fireMapPlotterEvent() {
	DataGroupPanelEvent event = new DataGroupPanelEvent(this, group_number);

	Vector l;

	synchronized (this) {
	    l = (Vector) listeners.clone();
	}

	for (int i = 0; i < l.size(); i++) {
	    ((DataGroupPanelListener) l.elementAt(i)).dataGroupPanelMapPlottersChanged(event);
	}

    }

    /**
     * Writes one HashMap whose keys are the field names: 25 box states plus the baseline flag;
     * enabled states are not written because readExternal derives them again from the flag.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
	HashMap hm = new HashMap();

	hm.put("available_box", new Boolean(available_box.isSelected()));
	hm.put("not_available_box", new Boolean(not_available_box.isSelected()));
	hm.put("qc_irmw_passed_box", new Boolean(qc_irmw_passed_box.isSelected()));
	hm.put("qc_irmw_failed_box", new Boolean(qc_irmw_failed_box.isSelected()));
	hm.put("qc_irmw_missing_box", new Boolean(qc_irmw_missing_box.isSelected()));
	hm.put("qc_mw_passed_box", new Boolean(qc_mw_passed_box.isSelected()));
	hm.put("qc_mw_failed_box", new Boolean(qc_mw_failed_box.isSelected()));
	hm.put("qc_mw_missing_box", new Boolean(qc_mw_missing_box.isSelected()));
	hm.put("terrain_sea_box", new Boolean(terrain_sea_box.isSelected()));
	hm.put("terrain_land_box", new Boolean(terrain_land_box.isSelected()));
	hm.put("terrain_coast_box", new Boolean(terrain_coast_box.isSelected()));
	hm.put("terrain_ice_box", new Boolean(terrain_ice_box.isSelected()));
	hm.put("terrain_missing_box", new Boolean(terrain_missing_box.isSelected()));
	hm.put("daynight_night_box", new Boolean(daynight_night_box.isSelected()));
	hm.put("daynight_day_box", new Boolean(daynight_day_box.isSelected()));
	hm.put("daynight_missing_box", new Boolean(daynight_missing_box.isSelected()));
	hm.put("cloud_clear_box", new Boolean(cloud_clear_box.isSelected()));
	hm.put("cloud_partly_cloudy_box", new Boolean(cloud_partly_cloudy_box.isSelected()));
	hm.put("cloud_cloudy_box", new Boolean(cloud_cloudy_box.isSelected()));
	hm.put("cloud_missing_box", new Boolean(cloud_missing_box.isSelected()));
	hm.put("show_location_box", new Boolean(show_location_box.isSelected()));
	hm.put("show_sat_name_box", new Boolean(show_sat_name_box.isSelected()));
	hm.put("color_code_location_box", new Boolean(color_code_location_box.isSelected()));
	hm.put("show_clouds_box", new Boolean(show_clouds_box.isSelected()));
	hm.put("show_surface_box", new Boolean(show_surface_box.isSelected()));

	hm.put("is_baseline_group", new Boolean(is_baseline_group));

	out.writeObject(hm);
    }

    /**
     * Works on the boxes the constructor already built; a key that is absent leaves that box as it
     * is, so a stream with fewer keys still loads, while a value that is not a Boolean throws
     * ClassCastException.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
	ignore_events = true;
	HashMap hm = (HashMap) in.readObject();

	if (hm.containsKey("available_box")) {
	    available_box.setSelected(((Boolean) hm.get("available_box")).booleanValue());
	}

	if (hm.containsKey("not_available_box")) {
	    not_available_box.setSelected(((Boolean) hm.get("not_available_box")).booleanValue());
	}

	if (hm.containsKey("qc_irmw_passed_box")) {
	    qc_irmw_passed_box.setSelected(((Boolean) hm.get("qc_irmw_passed_box")).booleanValue());
	}

	if (hm.containsKey("qc_irmw_failed_box")) {
	    qc_irmw_failed_box.setSelected(((Boolean) hm.get("qc_irmw_failed_box")).booleanValue());
	}

	if (hm.containsKey("qc_irmw_missing_box")) {
	    qc_irmw_missing_box.setSelected(((Boolean) hm.get("qc_irmw_missing_box")).booleanValue());
	}

	if (hm.containsKey("qc_mw_passed_box")) {
	    qc_mw_passed_box.setSelected(((Boolean) hm.get("qc_mw_passed_box")).booleanValue());
	}

	if (hm.containsKey("qc_mw_failed_box")) {
	    qc_mw_failed_box.setSelected(((Boolean) hm.get("qc_mw_failed_box")).booleanValue());
	}

	if (hm.containsKey("qc_mw_missing_box")) {
	    qc_mw_missing_box.setSelected(((Boolean) hm.get("qc_mw_missing_box")).booleanValue());
	}

	if (hm.containsKey("terrain_sea_box")) {
	    terrain_sea_box.setSelected(((Boolean) hm.get("terrain_sea_box")).booleanValue());
	}

	if (hm.containsKey("terrain_land_box")) {
	    terrain_land_box.setSelected(((Boolean) hm.get("terrain_land_box")).booleanValue());
	}

	if (hm.containsKey("terrain_coast_box")) {
	    terrain_coast_box.setSelected(((Boolean) hm.get("terrain_coast_box")).booleanValue());
	}

	if (hm.containsKey("terrain_ice_box")) {
	    terrain_ice_box.setSelected(((Boolean) hm.get("terrain_ice_box")).booleanValue());
	}

	if (hm.containsKey("terrain_missing_box")) {
	    terrain_missing_box.setSelected(((Boolean) hm.get("terrain_missing_box")).booleanValue());
	}

	if (hm.containsKey("daynight_night_box")) {
	    daynight_night_box.setSelected(((Boolean) hm.get("daynight_night_box")).booleanValue());
	}

	if (hm.containsKey("daynight_day_box")) {
	    daynight_day_box.setSelected(((Boolean) hm.get("daynight_day_box")).booleanValue());
	}

	if (hm.containsKey("daynight_missing_box")) {
	    daynight_missing_box.setSelected(((Boolean) hm.get("daynight_missing_box")).booleanValue());
	}

	if (hm.containsKey("cloud_clear_box")) {
	    cloud_clear_box.setSelected(((Boolean) hm.get("cloud_clear_box")).booleanValue());
	}

	if (hm.containsKey("cloud_partly_cloudy_box")) {
	    cloud_partly_cloudy_box.setSelected(((Boolean) hm.get("cloud_partly_cloudy_box")).booleanValue());
	}

	if (hm.containsKey("cloud_cloudy_box")) {
	    cloud_cloudy_box.setSelected(((Boolean) hm.get("cloud_cloudy_box")).booleanValue());
	}

	if (hm.containsKey("cloud_missing_box")) {
	    cloud_missing_box.setSelected(((Boolean) hm.get("cloud_missing_box")).booleanValue());
	}

	if (hm.containsKey("show_location_box")) {
	    show_location_box.setSelected(((Boolean) hm.get("show_location_box")).booleanValue());
	}

	if (hm.containsKey("show_sat_name_box")) {
	    show_sat_name_box.setSelected(((Boolean) hm.get("show_sat_name_box")).booleanValue());
	}

	if (hm.containsKey("color_code_location_box")) {
	    color_code_location_box.setSelected(((Boolean) hm.get("color_code_location_box")).booleanValue());
	}

	if (hm.containsKey("show_clouds_box")) {
	    show_clouds_box.setSelected(((Boolean) hm.get("show_clouds_box")).booleanValue());
	}

	if (hm.containsKey("show_surface_box")) {
	    show_surface_box.setSelected(((Boolean) hm.get("show_surface_box")).booleanValue());
	}

	// The flag is restored after the boxes and only drives enabled states; unlike
	// setIsBaselineGroup, it does not force availability or Show On Map on, so the saved
	// selections stand.
	if (hm.containsKey("is_baseline_group")) {
	    is_baseline_group = ((Boolean) hm.get("is_baseline_group")).booleanValue();
	}

	// Enabled states come from the restored flag and the restored Show On Map selection; e.g. flag
	// false with Show On Map false leaves the sat name box disabled.
	available_box.setEnabled(!is_baseline_group);
	not_available_box.setEnabled(!is_baseline_group);
	show_location_box.setEnabled(!is_baseline_group);
	show_sat_name_box.setEnabled(is_baseline_group || show_location_box.isSelected());
	color_code_location_box.setEnabled(is_baseline_group);

	// No notice is fired after loading, so listeners must read the getters to pick up the restored
	// settings.
	ignore_events = false;
    }
}
