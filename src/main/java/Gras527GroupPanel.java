/*
 * Builds a Swing panel of check boxes for one group of collocation records: some boxes filter the
 * group, others choose what it shows on a map and in a profile plot. A user click reaches
 * actionPerformed, which sorts the box into the map, profile or filter set and notifies each
 * registered DataGroupPanelListener through the matching fire method. Other code reads the current
 * choices through the getters. A baseline flag, set at construction or by setIsBaselineGroup,
 * disables the availability and Show On Map boxes. Every box's selection plus that flag is saved
 * and restored as one map of names to Booleans, with ignore_events raised while code changes the
 * boxes.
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

public class Gras527GroupPanel
	extends DataGroupPanel
	implements ActionListener, Externalizable
{
	static final long serialVersionUID = 1;
	private int class_version = 1;

	/**
	 * Drives which boxes are disabled: when true, the availability pair and Show On Map are
	 * disabled and Show Sat Name stays enabled whatever Show On Map holds.
	 */
	private boolean is_baseline_group;

	/**
	 * Only the availability, QC, old QC, Show On Map, Show Sat Name, clouds and surface boxes get
	 * this panel as action listener. The terrain, day/night, cloud and colour-code boxes never
	 * produce events here; they are only saved and restored.
	 */
	private JCheckBox available_box,
			  not_available_box,
			  qc_passed_box,
			  qc_failed_box,
			  qc_missing_box,
			  qc_old_passed_box,
			  qc_old_failed_box,
			  qc_old_missing_box,
			  terrain_sea_box,
			  terrain_land_box,
			  terrain_missing_box,
			  daynight_night_box,
			  daynight_day_box,
			  daynight_missing_box,
			  cloud_clear_box,
			  cloud_partly_cloudy_box,
			  cloud_cloudy_box,
			  cloud_missing_box,
			  show_location_box,
			  show_sat_name_box,
			  color_code_location_box,
			  show_clouds_box,
			  show_surface_box;

	/**
	 * Holds each DataGroupPanelListener once; add and remove are synchronized and the fire methods
	 * iterate a clone taken under the same lock.
	 */
	private Vector listeners;
	/**
	 * One number shared by all listeners and stamped on every event; only the two-argument add
	 * sets it, so the last such call wins and it stays 0 until then.
	 */
	private int group_number;

	/**
	 * While true, actionPerformed returns at once, so no event fired during a batch of
	 * programmatic changes reaches the listeners.
	 */
	private boolean ignore_events;

	/**
	 * The flag must be set before addControls, which reads it to choose enabled and selected
	 * states; turnAllCollocationsOn must come after, once the boxes exist.
	 */
	public Gras527GroupPanel(boolean is_baseline_group)
	{
		this.is_baseline_group = is_baseline_group;
		listeners = new Vector();
		addControls();
		turnAllCollocationsOn();
	}

	/**
	 * Externalization needs this public no-argument constructor; it builds a non-baseline panel,
	 * and readExternal then overwrites its selections.
	 */
	public Gras527GroupPanel()
	{
		listeners = new Vector();
		is_baseline_group = false;
		addControls();
		turnAllCollocationsOn();
	}

	/**
	 * Lays the filter rows out in a ParagraphLayout at the centre and a map section above a
	 * profile section on the east. Each row starts with a label added as NEW_PARAGRAPH, followed
	 * by its boxes.
	 */
	private void addControls()
	{
		setLayout(new BorderLayout());
		ScrollingPanel panel = new ScrollingPanel();
		panel.setLayout(new ParagraphLayout());

		available_box = new JCheckBox("Collocated");
		available_box.addActionListener(this);

		not_available_box = new JCheckBox("Not Collocated");
		not_available_box.addActionListener(this);

		panel.add(new JLabel("Availability:"), ParagraphLayout.NEW_PARAGRAPH);
		panel.add(available_box);
		panel.add(not_available_box);

		// The availability boxes are left unselected here; the constructor's turnAllCollocationsOn
		// selects them afterwards, so a baseline group starts with both checked and locked.
		if(is_baseline_group) {
			available_box.setEnabled(false);
			not_available_box.setEnabled(false);
		}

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

		// Terrain, day/night and cloud boxes all start selected and disabled, so the user cannot
		// narrow them, yet their states still round-trip through writeExternal and readExternal.
		terrain_sea_box = new JCheckBox("Sea");
		terrain_land_box = new JCheckBox("Land");
		terrain_missing_box = new JCheckBox("NA");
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

		add(panel, BorderLayout.CENTER);

		JPanel east_panel = new JPanel();
		east_panel.setLayout(new BorderLayout());

		ScrollingPanel map_panel = new ScrollingPanel();
		map_panel.setBorder(BorderFactory.createTitledBorder("Map Display"));
		map_panel.setLayout(new StackLayout());

		show_location_box = new JCheckBox("Show On Map");
		show_sat_name_box = new JCheckBox("Show Sat Name");
		color_code_location_box = new JCheckBox("Show Terrain Color");

		map_panel.add(show_location_box);

		JPanel sat_name_panel = new JPanel();
		sat_name_panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		sat_name_panel.add(new JLabel("  "));
		sat_name_panel.add(show_sat_name_box);
		map_panel.add(sat_name_panel);

		JPanel color_code_panel = new JPanel();
		color_code_panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		color_code_panel.add(new JLabel("  "));
		color_code_panel.add(color_code_location_box);
		map_panel.add(color_code_panel);

		// Show On Map is checked and locked for a baseline group and unchecked but editable
		// otherwise. Show Sat Name is thus enabled for a baseline group and disabled for any other
		// until Show On Map is checked.
		show_location_box.setSelected(is_baseline_group);
		show_location_box.setEnabled(!is_baseline_group);
		show_sat_name_box.setSelected(false);
		show_sat_name_box.setEnabled(is_baseline_group || show_location_box.isSelected());
		color_code_location_box.setSelected(false);
		// The colour-code box is always disabled and has no listener.
		color_code_location_box.setEnabled(false);

		show_location_box.addActionListener(this);
		show_sat_name_box.addActionListener(this);

		JPanel profile_panel = new JPanel();
		profile_panel.setBorder(BorderFactory.createTitledBorder("Profile Display"));
		profile_panel.setLayout(new StackLayout());

		show_clouds_box = new JCheckBox("Show Clouds");
		// Both profile boxes start disabled yet still get the listener, so they would fire graph
		// events if enabled elsewhere.
		show_clouds_box.setEnabled(false);
		show_clouds_box.addActionListener(this);
		profile_panel.add(show_clouds_box);

		show_surface_box = new JCheckBox("Show Surface");
		show_surface_box.setEnabled(false);

		show_surface_box.addActionListener(this);
		profile_panel.add(show_surface_box);

		east_panel.add(profile_panel, BorderLayout.SOUTH);
		east_panel.add(map_panel, BorderLayout.CENTER);

		add(east_panel, BorderLayout.EAST);
	}

	/**
	 * Routes a click by identity of its source box. Map boxes and profile boxes each have their
	 * own event, and the availability, QC and old QC boxes send a filter event whose type names
	 * the row. A click on any other source does nothing.
	 */
	public void actionPerformed(ActionEvent evt)
	{
		if(ignore_events) return;
		if(!(evt.getSource() instanceof JCheckBox)) return;

		JCheckBox cbox = (JCheckBox)evt.getSource();

		if(cbox == show_location_box  ||
		   cbox == show_sat_name_box)
		{
			// Listeners are told first and Show Sat Name's enabled state is refreshed afterwards.
			// For a non-baseline group, checking Show On Map fires the map event, then enables
			// Show Sat Name; unchecking it disables the box but keeps its selection.
			fireMapPlotterEvent();
			show_sat_name_box.setEnabled(is_baseline_group || show_location_box.isSelected());
			return;
		}

		if(cbox == show_clouds_box ||
		   cbox == show_surface_box)
		{
			fireGraphPlotterEvent();
			return;
		}

		// filter type 1: availability
		if(cbox == available_box ||
		   cbox == not_available_box)
		{
			fireFilterEvent(Gras527Record.AVAILABILITY);
			return;
		}

		// filter type 2: quality control
		if(cbox == qc_passed_box ||
		   cbox == qc_failed_box ||
		   cbox == qc_missing_box)
		{
			fireFilterEvent(Gras527Record.QC);
			return;
		}

		// The old QC row sends the same Gras527Record.QC type as the current QC row, so a listener
		// cannot tell the two rows apart from the event.
		if(cbox == qc_old_passed_box ||
		   cbox == qc_old_failed_box ||
		   cbox == qc_old_missing_box)
		{
			fireFilterEvent(Gras527Record.QC);
			return;
		}
	}

	/**
	 * Can be called on a live panel; events are ignored while the boxes change so no filter or map
	 * event is sent for the change.
	 */
	public void setIsBaselineGroup(boolean is_baseline_group)
	{
		this.is_baseline_group = is_baseline_group;
		// A group switched to baseline gets its availability and Show On Map boxes fixed on.
		ignore_events = true;
		if (this.is_baseline_group)
		{
			available_box.setSelected(true);
			not_available_box.setSelected(true);
			show_location_box.setSelected(true);
		}
		// Clearing the flag only re-enables the three boxes; their selections stay as they were,
		// so a former baseline group keeps all three checked.
		available_box.setEnabled(!this.is_baseline_group);
		not_available_box.setEnabled(!this.is_baseline_group);
		show_location_box.setEnabled(!this.is_baseline_group);
		show_sat_name_box.setEnabled(this.is_baseline_group || show_location_box.isSelected());
		ignore_events = false;
	}

	public boolean isBaselineGroup()
	{
		return(is_baseline_group);
	}

	/**
	 * Index 0 is Collocated and index 1 is Not Collocated; a new array is built on each call.
	 */
	public boolean[] getAvailabilitySettings()
	{
		boolean[] settings = new boolean[2];
		settings[0] = available_box.isSelected();
		settings[1] = not_available_box.isSelected();
		return(settings);
	}

	/**
	 * Indexes run passed, failed, NA; getOldQCSettings uses the same order for the old QC row.
	 */
	public boolean[] getQCSettings()
	{
		boolean[] settings = new boolean[3];
		settings[0] = qc_passed_box.isSelected();
		settings[1] = qc_failed_box.isSelected();
		settings[2] = qc_missing_box.isSelected();
		return(settings);
	}

	public boolean[] getOldQCSettings()
	{
		boolean[] settings = new boolean[3];
		settings[0] = qc_old_passed_box.isSelected();
		settings[1] = qc_old_failed_box.isSelected();
		settings[2] = qc_old_missing_box.isSelected();
		return(settings);
	}

	public boolean getShowLocation()
		{ return(show_location_box.isSelected()); }

	public boolean getShowSatName()
		{ return(show_sat_name_box.isSelected()); }

	public boolean getColorCodeLocation()
		{ return(color_code_location_box.isSelected()); }

	public boolean getShowClouds()
		{ return(show_clouds_box.isSelected()); }

	public boolean getShowSurface()
		{ return(show_surface_box.isSelected()); }

	/**
	 * Selects every box in the availability, QC and old QC rows without notifying anyone; the
	 * terrain, day/night and cloud rows are untouched.
	 */
	public void turnAllCollocationsOn()
	{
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
	 * Adding a listener that is already registered still replaces group_number for all listeners.
	 */
	public synchronized void addDataGroupPanelListener(DataGroupPanelListener listener, int group_number)
	{
		if(!listeners.contains(listener)) listeners.addElement(listener);
		this.group_number = group_number;
	}

	/**
	 * Leaves group_number unchanged, so events carry whatever number was last set, or 0.
	 */
	public synchronized void addDataGroupPanelListener(DataGroupPanelListener listener)
	{
		if(!listeners.contains(listener)) listeners.addElement(listener);
	}

	public synchronized void removeDataGroupPanelListener(DataGroupPanelListener listener)
	{
		if(listeners.contains(listener)) listeners.removeElement(listener);
	}

	/**
	 * The event carries this panel, the group number and the filter type so a listener can
	 * re-filter only the affected row of settings.
	 */
	protected void fireFilterEvent(int filter_type)
	{
		DataGroupPanelEvent evt = new DataGroupPanelEvent(this, group_number, filter_type);
		Vector receivers;
		// Cloning under the lock lets a listener add or remove listeners during dispatch without
		// disturbing the loop; such changes apply from the next event on.
		synchronized(this) { receivers = (Vector)listeners.clone(); }
		for(int i = 0, n = receivers.size() ; i < n; i++) {
			((DataGroupPanelListener)receivers.elementAt(i)).dataGroupPanelFiltersChanged(evt);
		}
	}

	/**
	 * Same snapshot-and-loop pattern as fireFilterEvent, but the event has no filter type and goes
	 * to dataGroupPanelGraphPlottersChanged.
	 */
	protected void fireGraphPlotterEvent()
	{
		DataGroupPanelEvent evt = new DataGroupPanelEvent(this, group_number);
		Vector receivers;
		synchronized(this) { receivers = (Vector)listeners.clone(); }
		for(int i = 0, n = receivers.size() ; i < n; i++) {
			((DataGroupPanelListener)receivers.elementAt(i)).dataGroupPanelGraphPlottersChanged(evt);
		}
	}

	/**
	 * Same pattern again, delivering to dataGroupPanelMapPlottersChanged.
	 */
	protected void fireMapPlotterEvent()
	{
		DataGroupPanelEvent evt = new DataGroupPanelEvent(this, group_number);
		Vector receivers;
		synchronized(this) { receivers = (Vector)listeners.clone(); }
		for(int i = 0, n = receivers.size() ; i < n; i++) {
			((DataGroupPanelListener)receivers.elementAt(i)).dataGroupPanelMapPlottersChanged(evt);
		}
	}

	/**
	 * Writes one HashMap whose keys are the box field names and whose values are autoboxed
	 * Booleans, plus the baseline flag. Enabled states, listeners and group_number are not
	 * written.
	 */
	public void writeExternal(ObjectOutput out)
		throws IOException
	{
		HashMap hash = new HashMap();

		hash.put("available_box", available_box.isSelected());
		hash.put("not_available_box", not_available_box.isSelected());
		hash.put("qc_passed_box", qc_passed_box.isSelected());
		hash.put("qc_failed_box", qc_failed_box.isSelected());
		hash.put("qc_missing_box", qc_missing_box.isSelected());
		hash.put("qc_old_passed_box", qc_old_passed_box.isSelected());
		hash.put("qc_old_failed_box", qc_old_failed_box.isSelected());
		hash.put("qc_old_missing_box", qc_old_missing_box.isSelected());
		hash.put("terrain_sea_box", terrain_sea_box.isSelected());
		hash.put("terrain_land_box", terrain_land_box.isSelected());
		hash.put("terrain_missing_box", terrain_missing_box.isSelected());
		hash.put("daynight_night_box", daynight_night_box.isSelected());
		hash.put("daynight_day_box", daynight_day_box.isSelected());
		hash.put("daynight_missing_box", daynight_missing_box.isSelected());
		hash.put("cloud_clear_box", cloud_clear_box.isSelected());
		hash.put("cloud_partly_cloudy_box", cloud_partly_cloudy_box.isSelected());
		hash.put("cloud_cloudy_box", cloud_cloudy_box.isSelected());
		hash.put("cloud_missing_box", cloud_missing_box.isSelected());
		hash.put("show_location_box", show_location_box.isSelected());
		hash.put("show_sat_name_box", show_sat_name_box.isSelected());
		hash.put("color_code_location_box", color_code_location_box.isSelected());
		hash.put("show_clouds_box", show_clouds_box.isSelected());
		hash.put("show_surface_box", show_surface_box.isSelected());
		hash.put("is_baseline_group", is_baseline_group);

		out.writeObject(hash);
	}

	/**
	 * Runs on a panel built by the no-argument constructor, so every box already exists. Events
	 * are ignored for the whole restore.
	 */
	public void readExternal(ObjectInput in)
		throws IOException, ClassNotFoundException
	{
		ignore_events = true;

		// Each key is applied only if present, so a map lacking a key leaves that box as the
		// constructor set it; a present key whose value is not a Boolean makes the cast throw.
		HashMap hash = (HashMap)in.readObject();

		if(hash.containsKey("available_box")) {
			boolean flag = ((Boolean)hash.get("available_box")).booleanValue();
			available_box.setSelected(flag);
		}
		if(hash.containsKey("not_available_box")) {
			boolean flag = ((Boolean)hash.get("not_available_box")).booleanValue();
			not_available_box.setSelected(flag);
		}
		if(hash.containsKey("qc_passed_box")) {
			boolean flag = ((Boolean)hash.get("qc_passed_box")).booleanValue();
			qc_passed_box.setSelected(flag);
		}
		if(hash.containsKey("qc_failed_box")) {
			boolean flag = ((Boolean)hash.get("qc_failed_box")).booleanValue();
			qc_failed_box.setSelected(flag);
		}
		if(hash.containsKey("qc_missing_box")) {
			boolean flag = ((Boolean)hash.get("qc_missing_box")).booleanValue();
			qc_missing_box.setSelected(flag);
		}
		if(hash.containsKey("qc_old_passed_box")) {
			boolean flag = ((Boolean)hash.get("qc_old_passed_box")).booleanValue();
			qc_old_passed_box.setSelected(flag);
		}
		if(hash.containsKey("qc_old_failed_box")) {
			boolean flag = ((Boolean)hash.get("qc_old_failed_box")).booleanValue();
			qc_old_failed_box.setSelected(flag);
		}
		if(hash.containsKey("qc_old_missing_box")) {
			boolean flag = ((Boolean)hash.get("qc_old_missing_box")).booleanValue();
			qc_old_missing_box.setSelected(flag);
		}
		if(hash.containsKey("terrain_sea_box")) {
			boolean flag = ((Boolean)hash.get("terrain_sea_box")).booleanValue();
			terrain_sea_box.setSelected(flag);
		}
		if(hash.containsKey("terrain_land_box")) {
			boolean flag = ((Boolean)hash.get("terrain_land_box")).booleanValue();
			terrain_land_box.setSelected(flag);
		}
		if(hash.containsKey("terrain_missing_box")) {
			boolean flag = ((Boolean)hash.get("terrain_missing_box")).booleanValue();
			terrain_missing_box.setSelected(flag);
		}
		if(hash.containsKey("daynight_night_box")) {
			boolean flag = ((Boolean)hash.get("daynight_night_box")).booleanValue();
			daynight_night_box.setSelected(flag);
		}
		if(hash.containsKey("daynight_day_box")) {
			boolean flag = ((Boolean)hash.get("daynight_day_box")).booleanValue();
			daynight_day_box.setSelected(flag);
		}
		if(hash.containsKey("daynight_missing_box")) {
			boolean flag = ((Boolean)hash.get("daynight_missing_box")).booleanValue();
			daynight_missing_box.setSelected(flag);
		}
		if(hash.containsKey("cloud_clear_box")) {
			boolean flag = ((Boolean)hash.get("cloud_clear_box")).booleanValue();
			cloud_clear_box.setSelected(flag);
		}
		if(hash.containsKey("cloud_partly_cloudy_box")) {
			boolean flag = ((Boolean)hash.get("cloud_partly_cloudy_box")).booleanValue();
			cloud_partly_cloudy_box.setSelected(flag);
		}
		if(hash.containsKey("cloud_cloudy_box")) {
			boolean flag = ((Boolean)hash.get("cloud_cloudy_box")).booleanValue();
			cloud_cloudy_box.setSelected(flag);
		}
		if(hash.containsKey("cloud_missing_box")) {
			boolean flag = ((Boolean)hash.get("cloud_missing_box")).booleanValue();
			cloud_missing_box.setSelected(flag);
		}
		if(hash.containsKey("show_location_box")) {
			boolean flag = ((Boolean)hash.get("show_location_box")).booleanValue();
			show_location_box.setSelected(flag);
		}
		if(hash.containsKey("show_sat_name_box")) {
			boolean flag = ((Boolean)hash.get("show_sat_name_box")).booleanValue();
			show_sat_name_box.setSelected(flag);
		}
		if(hash.containsKey("color_code_location_box")) {
			boolean flag = ((Boolean)hash.get("color_code_location_box")).booleanValue();
			color_code_location_box.setSelected(flag);
		}
		if(hash.containsKey("show_clouds_box")) {
			boolean flag = ((Boolean)hash.get("show_clouds_box")).booleanValue();
			show_clouds_box.setSelected(flag);
		}
		if(hash.containsKey("show_surface_box")) {
			boolean flag = ((Boolean)hash.get("show_surface_box")).booleanValue();
			show_surface_box.setSelected(flag);
		}
		// The flag is restored last so the enabled states below use the saved value rather than
		// the constructor's false.
		if(hash.containsKey("is_baseline_group")) {
			boolean flag = ((Boolean)hash.get("is_baseline_group")).booleanValue();
			is_baseline_group = flag;
		}

		// Only enabled states are recomputed here; unlike setIsBaselineGroup, the saved selections
		// are not forced on for a baseline group.
		available_box.setEnabled(!is_baseline_group);
		not_available_box.setEnabled(!is_baseline_group);
		show_location_box.setEnabled(!is_baseline_group);
		show_sat_name_box.setEnabled(is_baseline_group || show_location_box.isSelected());

		ignore_events = false;
	}
}
