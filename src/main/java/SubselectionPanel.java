/*
 * Builds the subselection panel of a Swing window and turns its controls into a per-record
 * visibility mask over the open collocation file. The date range, the time and distance closeness
 * windows, and the geographic boxes from SubselectionMap each give a BitSet with one bit per
 * record, filled by streaming int or float values from temp files under user.dir/pdisp_dir.
 * decideWhichToDisplay rebuilds only the sets that handlers have reset to null, ANDs them, and
 * passes the result to SubselectionPanelListeners through fireEvent. newFileOpened must run before
 * the filter handlers, because they read the group panels, record counts and file name it sets up;
 * fileClosed disables the controls again. The panel can also paint its map, a title band and a
 * summary band into a Graphics2D image or a PowerPoint slide.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.poi.hslf.usermodel.HSLFGroupShape;
import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;

/**
 * SubselectionPanel is a JPanel containing a JTabbedPane with a 
 * DataGroupPanel for each data group contained in the pdisp data file.
 * Another section of the SubselectionPanel controls the Geographic
 * SubselectionMap.  The final section of the SubselectionPanel contains
 * an area where the baseline date range can be selected.
 * Listeners are attached to the DataGroupPanel objects and the
 * SubselectionMap object.
 *
 *
 */
public class SubselectionPanel extends JPanel
       implements ActionListener, ChangeListener,
       DataGroupPanelListener, SubselectionMapListener, PdispFileDataListener {

    private PdispWindow           parent;
    private JTabbedPane           tabbed_pane;
    /**
     * One panel per data group, indexed by group number, taken from the file data in newFileOpened
     * and set to null by fileClosed; the availability and difference checks loop over it, so they
     * need an open file.
     */
    private DataGroupPanel[]      data_group_panels;
    /**
     * Default tab background, read from the first tab before any tab is recolored; it restores
     * tabs that are neither baseline nor available.
     */
    private Color                 tab_background_color;
    private SubselectionMap       map;
    /**
     * Date range pickers. Once initializeDateControls has run, the minute boxes are left empty and
     * disabled, so ranges resolve to whole hours.
     */
    private JComboBox             from_year_list,   to_year_list,
                                  from_month_list,  to_month_list,
                                  from_day_list,    to_day_list,
                                  from_hour_list,   to_hour_list,
                                  from_minute_list, to_minute_list;
    private JRadioButton          location_button,  contour_button;
    private JSlider               spot_size_slider;
    private JLabel                time_label, distance_label;
    /**
     * Index 0 is Inside, 1 is Outside and 2 is NA; the change handlers copy this order into the
     * flag arrays sent to the file data, and the difference checks read it back in the same order.
     */
    private JCheckBox[]           time_range_box, distance_range_box;
    /**
     * Index 0 holds the lower limit and index 1 the upper; the change handlers swap the values if
     * they were typed in reverse.
     */
    private JTextField[]          time_range_field, distance_range_field;
    private JButton               turn_all_on_button;
    private JLabel                num_available_label;
    /**
     * Rectangle boxes from the latest map event; null until the map sends one, and handed out as
     * is by getBoxes.
     */
    private Vector                selected_locations;

    private String[]              data_group_names;
    /**
     * While true, actionPerformed and stateChanged return at once, so programmatic changes to
     * controls during setup or reset start no filtering.
     */
    private boolean               ignore_events;
    private EdgeGlobals           edge_globals;
    /**
     * Final visibility mask, one bit per record, rebuilt by decideWhichToDisplay and newFileOpened
     * and sent to listeners.
     */
    private BitSet                display_record       = null;
    /**
     * Cached partial masks. A null value means the mask is stale, and decideWhichToDisplay
     * rebuilds only the null ones, so any change to an input must set the matching mask to null
     * before that call.
     */
    private BitSet                time_diff_bit_set    = null;
    private BitSet                distance_diff_bit_set = null;
    private BitSet                date_range_bit_set   = null;
    private BitSet                location_bit_set     = null;
    /**
     * Registered SubselectionPanelListeners; newFileOpened replaces this with a new empty Vector,
     * which drops earlier registrations.
     */
    private Vector                listeners            = new Vector();
    /**
     * Number of 4-byte values read from a temp file per chunk; for example, 250 records are read
     * as chunks of 100, 100 and 50.
     */
    private static final int      BUFFER_SIZE          = 100;

/**
 * SubselectionPanel constructor.
 *
 * @param parent the main PdispWindow object
 *
 */
public SubselectionPanel(PdispWindow parent) {
    // The parent must be set before initialize runs, because addControls reads
    // parent.window_settings and passes parent to SubselectionMap.
    this.parent = parent;
    initialize();
}

/**
 * Initializes local objects and components in the SubselectionPanel.
 *
 */
private void initialize() {
    edge_globals  = new EdgeGlobals();
    // Events stay suppressed while the controls are built and their listeners attached.
    ignore_events = true;
    addControls();
    ignore_events = false;
}

/**
 * Creates and adds controls to the SubselectionPanel.
 *
 */
private void addControls() {

    // define main layout
    setLayout(new GridLayout(2, 1));

    // add SubselectionMap panel
    JPanel upper_panel = new JPanel();
    upper_panel.setLayout(new BorderLayout());
    // Stacks the count label with Show All, the date pickers and the closeness window panel down
    // the left side of the map.
    ScrollingPanel left_panel = new ScrollingPanel();
    left_panel.setLayout(new StackLayout());
    JPanel num_panel = new JPanel();
    num_panel.setLayout(new GridLayout(2, 1));
    // Placeholder text until a file's counts arrive through newFileOpened or
    // availableMatchupsUpdated.
    num_available_label = new JLabel("/");
    JPanel temp_panel = new JPanel();
    temp_panel.add(num_available_label);
    num_panel.add(temp_panel);
    turn_all_on_button = new JButton("Show All");
    turn_all_on_button.addActionListener(this);
    // Stays disabled until the counts show fewer available records than the total.
    turn_all_on_button.setEnabled(false);
    temp_panel = new JPanel();
    temp_panel.add(turn_all_on_button);
    num_panel.add(temp_panel);
    left_panel.add(num_panel);

    // add time period control panel
    JPanel time_panel = new JPanel();
    time_panel.setLayout(new GridLayout(2, 1));
    // Single placeholder items give the boxes a size before a file is opened;
    // initializeDateControls replaces them with the file's values.
    String[] month_list = { "1" };
    String[] day_list = { "1" };
    String[] year_list = { "2000" };
    String[] hour_list = { "00" };
    String[] minute_list = { "00" };
    from_month_list = new JComboBox(month_list);
    from_day_list = new JComboBox(day_list);
    from_year_list = new JComboBox(year_list);
    from_hour_list = new JComboBox(hour_list);
    from_minute_list = new JComboBox(minute_list);
    to_month_list = new JComboBox(month_list);
    to_day_list = new JComboBox(day_list);
    to_year_list = new JComboBox(year_list);
    to_hour_list = new JComboBox(hour_list);
    to_minute_list = new JComboBox(minute_list);
    temp_panel = new JPanel();
    temp_panel.add(from_month_list);
    temp_panel.add(new JLabel("/"));
    temp_panel.add(from_day_list);
    temp_panel.add(new JLabel("/"));
    temp_panel.add(from_year_list);
    temp_panel.add(new JLabel(" "));
    temp_panel.add(from_hour_list);
    time_panel.add(temp_panel);
    temp_panel = new JPanel();
    temp_panel.add(to_month_list);
    temp_panel.add(new JLabel("/"));
    temp_panel.add(to_day_list);
    temp_panel.add(new JLabel("/"));
    temp_panel.add(to_year_list);
    temp_panel.add(new JLabel(" "));
    temp_panel.add(to_hour_list);
    time_panel.add(temp_panel);
    left_panel.add(time_panel);
    from_year_list.setEnabled(false);
    from_month_list.setEnabled(false);
    from_day_list.setEnabled(false);
    from_hour_list.setEnabled(false);
    from_minute_list.setEnabled(false);
    to_year_list.setEnabled(false);
    to_month_list.setEnabled(false);
    to_day_list.setEnabled(false);
    to_hour_list.setEnabled(false);
    to_minute_list.setEnabled(false);

    // add collocation appropriateness panel
    ScrollingPanel new_panel = new ScrollingPanel();
    new_panel.setBorder(
        BorderFactory.createTitledBorder("Collocation Closeness"));
    new_panel.setLayout(new ParagraphLayout());
    time_label = new JLabel("Time Window");
    new_panel.add(time_label, ParagraphLayout.NEW_PARAGRAPH);
    time_range_box = new JCheckBox[3];
    time_range_box[0] = new JCheckBox("Inside");
    time_range_box[1] = new JCheckBox("Outside");
    time_range_box[2] = new JCheckBox("NA");
    new_panel.add(time_range_box[0]);
    new_panel.add(time_range_box[1]);
    time_range_field = new JTextField[2];
    // The defaults -6.0 and 6.0 match the values turnAllCollocationsOn restores, so the two places
    // must be changed together.
    time_range_field[0] = new JTextField("-6.0", 4);
    time_range_field[1] = new JTextField("6.0", 4);
    new_panel.add(time_range_field[0], ParagraphLayout.NEW_LINE);
    new_panel.add(time_range_field[1]);
    time_range_box[0].addActionListener(this);
    time_range_box[1].addActionListener(this);
    time_range_box[2].addActionListener(this);
    time_range_field[0].addActionListener(this);
    time_range_field[1].addActionListener(this);
    distance_label = new JLabel("Distance Window");
    new_panel.add(distance_label, ParagraphLayout.NEW_PARAGRAPH);
    distance_range_box = new JCheckBox[3];
    distance_range_box[0] = new JCheckBox("Inside");
    distance_range_box[1] = new JCheckBox("Outside");
    distance_range_box[2] = new JCheckBox("NA");
    new_panel.add(distance_range_box[0]);
    new_panel.add(distance_range_box[1]);
    distance_range_field = new JTextField[2];
    // The defaults 0 and 250 match the values turnAllCollocationsOn restores.
    distance_range_field[0] = new JTextField("0", 4);
    distance_range_field[1] = new JTextField("250", 4);
    new_panel.add(distance_range_field[0], ParagraphLayout.NEW_LINE);
    new_panel.add(distance_range_field[1]);
    // All boxes start checked. With all three time or distance flags on, the difference checks
    // mark every record visible without reading any file.
    time_range_box[0].setSelected(true);
    time_range_box[1].setSelected(true);
    time_range_box[2].setSelected(true);
    distance_range_box[0].setSelected(true);
    distance_range_box[1].setSelected(true);
    distance_range_box[2].setSelected(true);
    distance_range_box[0].addActionListener(this);
    distance_range_box[1].addActionListener(this);
    distance_range_box[2].addActionListener(this);
    distance_range_field[0].addActionListener(this);
    distance_range_field[1].addActionListener(this);
    left_panel.add(new_panel);
    upper_panel.add(left_panel, BorderLayout.WEST);

    // create map
    map = new SubselectionMap(parent);
    // Box changes drawn on the map come back to this panel through subselectionMapEvent.
    map.addSubselectionMapListener(this);
    upper_panel.add(map, BorderLayout.CENTER);
    add(upper_panel);

    // add lower panel
    JPanel lower_panel = new JPanel();
    lower_panel.setLayout(new BorderLayout());

    // create buttons to control map plotting
    JPanel right_panel = new JPanel();
    right_panel.setLayout(new StackLayout());
    location_button = new JRadioButton("Locations");
    contour_button  = new JRadioButton("Contour");
    // The ButtonGroup makes Locations and Contour mutually exclusive; neither one is selected at
    // start.
    ButtonGroup new_group = new ButtonGroup();
    new_group.add(location_button);
    new_group.add(contour_button);
    location_button.addActionListener(this);
    contour_button.addActionListener(this);

    // add spot size slider control
    JPanel spot_panel = new JPanel();
    spot_panel.setBorder(
        BorderFactory.createTitledBorder("Circle Size"));
    // A vertical slider from 1 to 10 that snaps to whole steps. Its start value comes from the
    // saved window settings, and the change listener is attached after setValue, so that call does
    // not reach stateChanged.
    spot_size_slider = new JSlider(JSlider.VERTICAL, 1, 10, 1);
    spot_size_slider.setMajorTickSpacing(1);
    spot_size_slider.setPaintTicks(true);
    spot_size_slider.setPaintLabels(true);
    spot_size_slider.setSnapToTicks(true);
    spot_size_slider.setEnabled(false);
    spot_size_slider.setValue(
        parent.window_settings.getGeogMapLocationCircleSize());
    spot_size_slider.addChangeListener(this);
    spot_panel.add(spot_size_slider);
    right_panel.add(spot_panel);
    lower_panel.add(right_panel, BorderLayout.EAST);

    // add DataGroupPanel objects in JTabbedPane
    tabbed_pane = new JTabbedPane();
    lower_panel.add(tabbed_pane, BorderLayout.CENTER);
    add(lower_panel);
    // This runs while no group panels exist yet, so it only disables the closeness controls.
    updateBasedOnAvailability();
}

/**
 * Process events from gui components that reside on the
 * SubselectionPanel.
 *
 * @param event the ActionEvent raised
 *
 */
public void actionPerformed(ActionEvent event) {
    // Returns while the panel is being set up or reset.
    if (ignore_events) return;
    // Dispatches on the source's component type, then on which instance raised the event.
    if (event.getSource() instanceof JRadioButton) {
        JRadioButton jrb = (JRadioButton) event.getSource();
        if (jrb == location_button) {
            map.changeToLocations();
        }
        else if (jrb == contour_button) {
            map.changeToContour();
        }
    }
    else if (event.getSource() instanceof JButton) {
        JButton jb = (JButton) event.getSource();
        if (jb == turn_all_on_button) {
            turnAllCollocationsOn();
        }
    }
    else if (event.getSource() instanceof JCheckBox) {
        JCheckBox jcb = (JCheckBox) event.getSource();
        if ((jcb == time_range_box[0]) ||
            (jcb == time_range_box[1]) ||
            (jcb == time_range_box[2])) {
            changeTimeLimits();
        }
        else if ((jcb == distance_range_box[0]) ||
                 (jcb == distance_range_box[1]) ||
                 (jcb == distance_range_box[2])) {
            changeDistanceLimits();
        }
    }
    else if (event.getSource() instanceof JTextField) {
        JTextField jtf = (JTextField) event.getSource();
        if ((jtf == time_range_field[0]) ||
            (jtf == time_range_field[1])) {
            changeTimeLimits();
        }
        else if ((jtf == distance_range_field[0]) ||
                 (jtf == distance_range_field[1])) {
            changeDistanceLimits();
        }
    }
    else if (event.getSource() instanceof JComboBox) {
        JComboBox jcb = (JComboBox) event.getSource();
        // A month or year change alters the month's length, so the day lists are rebuilt before
        // the range is read. Every combo change then recomputes the selected range.
        if ((jcb == from_month_list) || (jcb == from_year_list) ||
            (jcb == to_month_list)   || (jcb == to_year_list)) {
            updateTimeControls();
        }
        changeDateRange();
    }
}

/**
 * Process events from gui components that reside on the
 * SubselectionPanel and are based on the ChangeListener.
 *
 * @param event the ChangeEvent raised
 *
 */
public void stateChanged(ChangeEvent event) {
    if (ignore_events) return;
    // The spot size slider is the only component here that registers this listener, so the cast
    // holds.
    JSlider js = (JSlider) event.getSource();
    if (js == spot_size_slider) {
        changeSpotSizeOnMap();
    }
}

/**
 * Process events from the DataGroupPanel objects that
 * tells this SubselectionPanel to update any map plotters.
 *
 * @param event the DataGroupPanelEvent object raised
 *
 */
public void dataGroupPanelMapPlottersChanged(
        DataGroupPanelEvent event) {
}

/**
 * Process events from the DataGroupPanel objects that
 * tells this SubselectionPanel to update any graph plotters.
 *
 * @param event the DataGroupPanelEvent object raised
 *
 */
public void dataGroupPanelGraphPlottersChanged(
        DataGroupPanelEvent event) {
}

/**
 * Process events from the DataGroupPanel objects that
 * tells this SubselectionPanel to update the list of records
 * that should be available for visual display.
 *
 * @param event the DataGroupPanelEvent object raised
 *
 */
public void dataGroupPanelFiltersChanged(
        DataGroupPanelEvent event) {
    // Only type 1 events change visibility. Both difference masks depend on which groups are
    // available comparison groups, so they are reset before the masks are recombined; the file
    // data then adjusts the availability choices for the group.
    if (event.eventType() == 1) {
        time_diff_bit_set     = null;
        distance_diff_bit_set = null;
        decideWhichToDisplay();
        parent.pdisp_file_data.adjustAvailabilitySelections(
            event.dataGroupNumber());
    }
}

/**
 * Processes boundary change events that occur with the
 * SubselectionMap.
 *
 * @param event the SubselectionMapEvent object raised
 *
 */
public void subselectionMapEvent(SubselectionMapEvent event) {
    // The boxes are kept for getBoxes and sent to the file data, which doLocationCheck reads back.
    selected_locations = event.getLocations();
    parent.pdisp_file_data.setGeographicMapBoxes(selected_locations);
    // doLocationCheck reads this layout: 0 is the top latitude, 1 the bottom latitude, 2 and 3 the
    // first longitude span, and 4 and 5 the second span.
    float[] boundaries = new float[6];
    boundaries[0] = event.getTopLat();
    boundaries[1] = event.getBottomLat();
    boundaries[2] = event.getLeftLon1();
    boundaries[3] = event.getRightLon1();
    boundaries[4] = event.getLeftLon2();
    boundaries[5] = event.getRightLon2();
    parent.pdisp_file_data.setGeographicMapBoundaries(boundaries);
    // Only the location mask depends on the boxes, so the other cached masks are reused.
    location_bit_set = null;
    decideWhichToDisplay();
}

/**
 * Updates any gui items that are related to total
 * number of available records.
 *
 * @param event the PdispFileDataEvent object raised
 *
 */
public void availableMatchupsUpdated(PdispFileDataEvent event) {
    int num_groups = parent.pdisp_file_data.getNumberOfVisibleSondeIDs();
    int num_avail  = parent.pdisp_file_data.getNumberOfAvailableRecords();
    int num_pts    = parent.pdisp_file_data.getNumberOfRecords();
    // For example, 120 records available out of 500 in 35 groups gives "120 (35) available out of
    // 500". When the group count comes back as -32768, the part in parentheses is dropped.
    String info    = ""+num_avail+" ("+
        num_groups+") available out of "+num_pts;
    if (num_groups == -32768) {
        info = ""+num_avail+" available out of "+num_pts;
    }
    num_available_label.setText(info);
    // Show All is offered only while some records are hidden.
    if (num_avail == num_pts) {
        turn_all_on_button.setEnabled(false);
    }
    else {
        turn_all_on_button.setEnabled(true);
    }
    // Refreshes the map view, then recolors the tabs, because availability may have changed along
    // with the counts.
    map.setView();
    updateBasedOnAvailability();
}

/**
 * Change the color and icons of the tabbed panels
 * based on if the data group is an available group.
 *
 */
private void updateBasedOnAvailability() {
    // The tab icons are loaded from the classpath on every call.
    ImageIcon image1 = new ImageIcon(
        Toolkit.getDefaultToolkit().getImage(
            this.getClass().getResource("images/group_tab_baseline.gif")));
    ImageIcon image2 = new ImageIcon(
        Toolkit.getDefaultToolkit().getImage(
            this.getClass().getResource("images/group_tab_available.gif")));
    boolean already_available = false;
    if (data_group_panels != null) {
        for (int i=0; i < data_group_panels.length; i++) {
            // The baseline group is shown red with its icon, whatever its availability settings
            // are.
            if (data_group_panels[i].isBaselineGroup()) {
                tabbed_pane.setBackgroundAt(i, Color.RED);
                tabbed_pane.setIconAt(i, image1);
            }
            else {
                boolean[] settings =
                    data_group_panels[i].getAvailabilitySettings();
                int is_available = 0;
                // A group counts as available only when setting 0 is true and setting 1 is false;
                // the time and distance checks use the same test to choose which difference files
                // to read.
                if ((settings[0] == true) && (settings[1] == false)) {
                    is_available = 1;
                }
                if (is_available != 0) {
                    tabbed_pane.setBackgroundAt(i, Color.ORANGE);
                    tabbed_pane.setIconAt(i, image2);
                    already_available = true;
                }
                else {
                    tabbed_pane.setBackgroundAt(i, tab_background_color);
                    tabbed_pane.setIconAt(i, null);
                }
            }
        }
    }
    // Closeness windows apply only to available comparison groups, so their controls are enabled
    // only when at least one such tab exists.
    time_label.setEnabled(already_available);
    time_range_box[0].setEnabled(already_available);
    time_range_box[1].setEnabled(already_available);
    time_range_box[2].setEnabled(already_available);
    time_range_field[0].setEnabled(already_available);
    time_range_field[1].setEnabled(already_available);
    distance_label.setEnabled(already_available);
    distance_range_box[0].setEnabled(already_available);
    distance_range_box[1].setEnabled(already_available);
    distance_range_box[2].setEnabled(already_available);
    distance_range_field[0].setEnabled(already_available);
    distance_range_field[1].setEnabled(already_available);
}

/**
 * Define map plotters (either a 'dots' plotter, a 'contour' plotter,
 * or no plotter) to a specific data group panel.
 *
 * @param event the PdispFileDataEvent object raised
 *
 */
public void updateMapPlotters(PdispFileDataEvent event) {
    int group_number = event.getGroupNumber();
    Vector plotters  = event.getPlotters();
    // Plotter updates go straight to the map and leave the masks untouched.
    map.updatePlotter(group_number, plotters);
}

/**
 * Define graph plotters (ie: scatter, lidar, ozone, etc.)
 * to a specific data group panel.
 *
 * @param event the PdispFileDataEvent object raised
 *
 */
public void updateGraphPlotters(PdispFileDataEvent event) {
}

/**
 * Change the circle size on the map in response to
 * dragging the slider.
 *
 */
private void changeSpotSizeOnMap() {
    // The slider value is saved in the window settings before the map is told to change its spot
    // size.
    int size = (Integer.valueOf(spot_size_slider.getValue())).intValue();
    parent.window_settings.setGeogMapLocationCircleSize(size);
    map.changeSpotSize();
}

/**
 * Change the limits allowed for time differences in
 * collocations.
 *
 */
private void changeTimeLimits() {
    // A null result means a field failed validation and its error dialog has already been shown,
    // so nothing is stored.
    float[] temps = checkTimeLimits();
    if (temps != null) {
        // Limits are stored low to high: typing 6 then -6 stores {-6, 6}. The text fields keep the
        // order as typed.
        if (temps[0] > temps[1]) {
            float temp = temps[0];
            temps[0] = temps[1];
            temps[1] = temp;
        }
        parent.pdisp_file_data.setTimeRangeLimits(temps);
        // Flags go out in Inside, Outside, NA order, and only the time mask is reset, so it is the
        // only mask rebuilt.
        boolean[] flags = new boolean[time_range_box.length];
        for (int i=0; i < time_range_box.length; i++) {
            flags[i] = time_range_box[i].isSelected();
        }
        parent.pdisp_file_data.setTimeRangeFlags(flags);
        time_diff_bit_set = null;
        decideWhichToDisplay();
    }
}

/**
 * Make sure that the time limits allowed for time
 * differences in collocations are valid numbers.
 *
 */
private float[] checkTimeLimits() {
    float[] temps = new float[2];
    // These fallback values are never returned, because any parse failure makes the method return
    // null.
    temps[0] = -32768.0f;
    temps[1] = -32768.0f;
    int bad_count = 0;
    for (int i=0; i < 2; i++) {
        // Each field is reset to white first, so a field corrected since the last check loses its
        // red mark.
        time_range_field[i].setBackground(Color.white);
        try {
            temps[i] = (Float.valueOf(time_range_field[i].getText())).floatValue();
        }
        catch (NumberFormatException e) {
            time_range_field[i].setBackground(Color.red);
            bad_count++;
        }
    }
    if (bad_count != 0) {
        String text = "One of the time range limit values is not a valid number.";
        // The message wording depends on whether one field or both failed.
        if (bad_count > 1) {
            text = "Both of the time range limit values are not valid numbers.";
        }
        JOptionPane.showMessageDialog(null, text, "Invalid Number", JOptionPane.ERROR_MESSAGE);
        temps = null;
    }
    return temps;
}

/**
 * Change the limits allowed for distance differences in
 * collocations.
 *
 */
private void changeDistanceLimits() {
    float[] temps = checkDistanceLimits();
    if (temps != null) {
        if (temps[0] > temps[1]) {
            float temp = temps[0];
            temps[0] = temps[1];
            temps[1] = temp;
        }
        parent.pdisp_file_data.setDistanceRangeLimits(temps);
        boolean[] flags = new boolean[distance_range_box.length];
        for (int i=0; i < distance_range_box.length; i++) {
            flags[i] = distance_range_box[i].isSelected();
        }
        parent.pdisp_file_data.setDistanceRangeFlags(flags);
        distance_diff_bit_set = null;
        decideWhichToDisplay();
    }
}

/**
 * Make sure that the limits allowed for distance differences
 * in collocations are potentially valid numbers.
 *
 */
private float[] checkDistanceLimits() {
    // Works like checkTimeLimits, but also rejects negative distances.
    float[] temps = new float[2];
    temps[0] = -32768.0f;
    temps[1] = -32768.0f;
    int bad_count = 0;
    for (int i=0; i < 2; i++) {
        distance_range_field[i].setBackground(Color.white);
        try {
            temps[i] = (Float.valueOf(
                distance_range_field[i].getText())).floatValue();
        }
        catch (NumberFormatException e) {
            distance_range_field[i].setBackground(Color.red);
            bad_count++;
            // continue skips the sign test, so an unparsable field is counted only once.
            continue;
        }
        // Zero is accepted, which allows the default lower limit of 0.
        if (temps[i] < 0.0f) {
            distance_range_field[i].setBackground(Color.red);
            bad_count++;
        }
    }
    if (bad_count != 0) {
        String text =
        "One of the distance range limit values is not a valid positive number.";
        if (bad_count > 1) {
            text =
            "Both of the distance range limit values are not valid positive numbers.";
        }
        JOptionPane.showMessageDialog(null, text, "Invalid Number", JOptionPane.ERROR_MESSAGE);
        temps = null;
    }
    return temps;
}

/**
 * Sets all the date range and collocation values to
 * reflect turning all sondeIDs on and all date and all
 * collocations on.
 *
 */
public void turnAllCollocationsOn() {
    // ignore_events gates only actionPerformed and stateChanged. initializeDateControls still
    // calls changeDateRange directly, which may store a new date range and rebuild the masks
    // before the code below runs.
    ignore_events  = true;
    long[] all_dates = parent.pdisp_file_data.getFileDateRange();
    initializeDateControls(all_dates[0], all_dates[1]);
    // Control values are put back to the defaults set in addControls.
    time_range_box[0].setSelected(true);
    time_range_box[1].setSelected(true);
    time_range_box[2].setSelected(true);
    time_range_field[0].setText("-6.0");
    time_range_field[1].setText("6.0");
    distance_range_box[0].setSelected(true);
    distance_range_box[1].setSelected(true);
    distance_range_box[2].setSelected(true);
    distance_range_field[0].setText("0");
    distance_range_field[1].setText("250");
    // These controls stay disabled until updateBasedOnAvailability runs again, for example from
    // availableMatchupsUpdated.
    time_label.setEnabled(false);
    time_range_box[0].setEnabled(false);
    time_range_box[1].setEnabled(false);
    time_range_box[2].setEnabled(false);
    time_range_field[0].setEnabled(false);
    time_range_field[1].setEnabled(false);
    distance_label.setEnabled(false);
    distance_range_box[0].setEnabled(false);
    distance_range_box[1].setEnabled(false);
    distance_range_box[2].setEnabled(false);
    distance_range_field[0].setEnabled(false);
    distance_range_field[1].setEnabled(false);
    map.resetMap();
    parent.resetScatterPlot();
    ignore_events = false;
    // Each cached mask is set in place to all ones over num records, so every mask must already
    // exist from an earlier newFileOpened or decideWhichToDisplay.
    int num = parent.pdisp_file_data.getNumberOfRecords();
    display_record.clear();
    // clear followed by flip(0, num) sets exactly bits 0 to num-1; with num 5, bits 0 to 4 are set
    // and nothing beyond.
    display_record.flip(0, num);
    time_diff_bit_set.clear();
    time_diff_bit_set.flip(0, num);
    distance_diff_bit_set.clear();
    distance_diff_bit_set.flip(0, num);
    date_range_bit_set.clear();
    date_range_bit_set.flip(0, num);
    location_bit_set.clear();
    location_bit_set.flip(0, num);
    // After the local masks are reset, the file data turns its own selections fully on.
    parent.pdisp_file_data.turnAllCollocationsOn();
}

/**
 * Decides which matchups will be visible based on
 * the user selected sondeIDs, date range, time range,
 * and distance range.  That information is sent to
 * the plotting panels so they can update themselves
 * and send necessary information to the GraphPanel.
 *
 */
public void decideWhichToDisplay() {

    // if necessary, initialize date range bit set.  this bit set
    // keeps track of which collocations fall in the specified
    // date/time range
    if (date_range_bit_set == null) {
        doDateRangeCheck();
    }

    // if necessary, initialize time difference bit set.
    if (time_diff_bit_set == null) {
        doTimeDifferenceCheck();
    }

    // if necessary, initialize distance difference bit set. this bit
    // set corresponds to the distance differences of the
    // collocations.
    if (distance_diff_bit_set == null) {
        doDistanceDifferenceCheck();
    }

    // if necessary, initialize location bit set.  this bit set keeps
    // track of which collocations are within the specified geographic
    // map boxes
    if (location_bit_set == null) {
        doLocationCheck();
    }

    // create display record bit set.  this bit set corresponds directly
    // to collocations to determine which ones are currently displayable.
    // it is an combination of the date range, time difference, and
    // distance difference bit sets
    int num = parent.pdisp_file_data.getNumberOfRecords();
    // Starts from all ones over num records and ANDs in the date, time and distance masks. The
    // location mask is not ANDed here; it goes to listeners alongside this mask in the event built
    // by fireEvent.
    display_record = new BitSet(num);
    display_record.clear();
    display_record.flip(0, num);
    display_record.and(date_range_bit_set);
    display_record.and(time_diff_bit_set);
    display_record.and(distance_diff_bit_set);
    // Notifies listeners after every rebuild, even when nothing changed.
    fireEvent();
}

/**
 * Does a check on each collocation to see if it's date falls within
 * the chosen date rantge.
 *
 */
private void doDateRangeCheck() {
    int num = parent.pdisp_file_data.getNumberOfRecords();
    // A new BitSet starts all false, so records skipped below, such as those missing a date or
    // time, stay hidden.
    date_range_bit_set = new BitSet(num);
    long[] selected_dates = parent.pdisp_file_data.getSelectedDateRange();
    long[] all_dates      = parent.pdisp_file_data.getFileDateRange();
    // When the selection equals the whole file range, every record passes and no file is read.
    if ((selected_dates[0] == all_dates[0]) &&
        (selected_dates[1] == all_dates[1])) {
        date_range_bit_set.clear();
        date_range_bit_set.flip(0, num);
    }

    // check each record's date against the selected range
    else {
        try {
            // num_groups holds the baseline group number here; it picks which group's date and
            // time files are read.
            int num_groups   = parent.pdisp_file_data.getBaselineGroupNumber();
            String separator = System.getProperty("file.separator");
            String dir       = System.getProperty("user.dir")+separator+"pdisp_dir";
            String out       = parent.pdisp_file_data.getFileName();
            // The substring keeps the separator in front of the file's base name. For a file
            // /data/run1 on a "/" system, out is "/run1" and the date file is
            // pdisp_dir/run1_<group>_date.tmp under user.dir.
            out              = out.substring( out.lastIndexOf(separator) );
            String fname     = dir+out+"_"+num_groups+"_date.tmp";
            DataInputStream in =
                new DataInputStream(new FileInputStream(fname));
            String fname2     = dir+out+"_"+num_groups+"_time.tmp";
            DataInputStream in2 =
                new DataInputStream(new FileInputStream(fname2));
            // Reads the two files in step, BUFFER_SIZE big-endian 4-byte ints at a time, and
            // parses each slice through its own DataInputStream. readFully throws if a file holds
            // fewer values than there are records, and that exception lands in the catch below.
            int loc = 0;
            while (loc < num) {
                int num_to_read = BUFFER_SIZE;
                if (loc+BUFFER_SIZE > num) {
                    num_to_read = num - loc;
                }
                byte[] buf = new byte[num_to_read*4];
                in.readFully(buf);
                DataInputStream in_b =
                    new DataInputStream(new ByteArrayInputStream(buf));
                byte[] buf2 = new byte[num_to_read*4];
                in2.readFully(buf2);
                DataInputStream in2_b =
                    new DataInputStream(new ByteArrayInputStream(buf2));
                for (int i=0; i < num_to_read; i++) {
                    int ival = in_b.readInt();
                    int ival2 = in2_b.readInt();
                    if ((ival != -32768) && (ival2 != -32768)) {

                        // determine if date is between limits
                        long date = ival*10000l + ival2/100l;
                        boolean flag = true;
                        // If either end of the selected range is -32768, the range test is skipped
                        // and the record passes.
                        if ((selected_dates[0] != -32768) &&
                            (selected_dates[1] != -32768)) {
                            if ((date < selected_dates[0]) ||
                                (date > selected_dates[1])) {
                                flag = false;
                            }
                        }
                        date_range_bit_set.set(loc, flag);
                    }
                    loc++;
                }
            }
            in.close();
            in2.close();
        }
        catch (IOException e) {
            // On a read error the stack trace is printed, and records not yet reached stay false.
            e.printStackTrace();
        }
    }
}

/**
 * Do a check on each collocation to see if it's time difference meets
 * the current time difference criteria.
 *
 */
private void doTimeDifferenceCheck() {
    int num = parent.pdisp_file_data.getNumberOfRecords();
    time_diff_bit_set    = new BitSet(num);
    boolean[] time_flags = parent.pdisp_file_data.getTimeRangeFlags();
    float[] time_limits  = parent.pdisp_file_data.getTimeRangeLimits();
    // With Inside, Outside and NA all checked, no record can be excluded, so the mask is all ones
    // and no file is read.
    if ((time_flags[0] == true) && (time_flags[1] == true) &&
        (time_flags[2] == true)) {
        time_diff_bit_set.clear();
        time_diff_bit_set.flip(0, num);
    }
    else {
        // holder starts all true and is only ever set false, so a record stays visible only if it
        // passes for every available group. If no group is available, every record stays visible.
        boolean[] holder = new boolean[num];
        Arrays.fill(holder, true);
        int num_groups = parent.pdisp_file_data.getBaselineGroupNumber();
        for (int j=0; j < data_group_panels.length; j++) {

            // check to see if this data group is an available comparison group
            int is_available = 0;
            // The baseline group is never treated as a comparison group.
            if (j != num_groups) {
                boolean[] settings =
                    data_group_panels[j].getAvailabilitySettings();
                if ((settings[0] == true) && (settings[1] == false)) {
                    is_available = 1;
                }
            }

            // get time difference file for this group and flag appropriate records
            if (is_available != 0) {
                try {
                    String separator = System.getProperty("file.separator");
                    String dir =
                        System.getProperty("user.dir")+separator+"pdisp_dir"+separator;
                    String out = parent.pdisp_file_data.getFileName();
                    out = out.substring( out.lastIndexOf(separator) );
                    // Each comparison group j has its own timediff file, read in BUFFER_SIZE
                    // chunks as in doDateRangeCheck.
                    String fname = dir + out + "_" + j + "_" + "timediff.tmp";
                    DataInputStream in = new DataInputStream(
                        new FileInputStream(fname));
                    int loc = 0;
                    while (loc < num) {
                        int num_to_read = BUFFER_SIZE;
                        if (loc+BUFFER_SIZE > num) {
                            num_to_read = num - loc;
                        }
                        byte[] buf = new byte[num_to_read*4];
                        in.readFully(buf);
                        DataInputStream in_b = new DataInputStream(
                            new ByteArrayInputStream(buf));
                        for (int i=0; i < num_to_read; i++) {
                            float fval = in_b.readFloat();

                            // filter NA's
                            if (time_flags[2] == false) {
                                // A value of -32768 counts as NA for this filter and skips the
                                // range tests below.
                                if (fval == -32768.0f) {
                                    holder[loc] = false;
                                }
                            }

                            // Range tests run only when Inside or Outside is unchecked, and both
                            // bounds are inclusive. With limits -6 and 6 and only Outside checked,
                            // 6.0 counts as inside and is hidden, while 7.5 stays visible.
                            if ((time_flags[0] != true) ||
                                (time_flags[1] != true)) {
                                if (fval != -32768.0f) {

                                    // filter inside values
                                    if (time_flags[0] == false) {
                                        if ((fval >= time_limits[0]) &&
                                            (fval <= time_limits[1])) {
                                            holder[loc] = false;
                                        }
                                    }

                                    // filter outside values
                                    if (time_flags[1] == false) {
                                        if ((fval < time_limits[0]) ||
                                            (fval > time_limits[1])) {
                                            holder[loc] = false;
                                        }
                                    }
                                }
                            }
                            loc++;
                        }
                    }
                    in.close();
                }
                catch (IOException e) {
                    // A read error stops this group's file; records it already cleared stay
                    // cleared, and the rest are not filtered by this group.
                    e.printStackTrace();
                }
            }
        }
        // The verdicts are copied bit by bit into the fresh mask.
        for (int i=0; i < num; i++) {
            time_diff_bit_set.set(i, holder[i]);
        }
    }
}

/**
 * Do a check on each collocation to see if it's distance difference
 * meets the current distance difference criteria.
 *
 */
private void doDistanceDifferenceCheck() {
    int num = parent.pdisp_file_data.getNumberOfRecords();
    distance_diff_bit_set = new BitSet(num);
    boolean[] dist_flags  = parent.pdisp_file_data.getDistanceRangeFlags();
    float[] dist_limits   = parent.pdisp_file_data.getDistanceRangeLimits();
    if ((dist_flags[0] == true) && (dist_flags[1] == true) &&
        (dist_flags[2] == true)) {
        distance_diff_bit_set.clear();
        distance_diff_bit_set.flip(0, num);
    }
    else {
        // Applies the same rules as doTimeDifferenceCheck, using each available group's distdiff
        // file and the distance flags and limits.
        boolean[] holder = new boolean[num];
        Arrays.fill(holder, true);
        int num_groups = parent.pdisp_file_data.getBaselineGroupNumber();
        for (int j=0; j < data_group_panels.length; j++) {

            // check to see if this data group is an available comparison group
            int is_available = 0;
            if (j != num_groups) {
                boolean[] settings =
                    data_group_panels[j].getAvailabilitySettings();
                if ((settings[0] == true) && (settings[1] == false)) {
                    is_available = 1;
                }
            }

            // get distance difference file for this group and flag appropriate records
            if (is_available != 0) {
                try {
                    String separator = System.getProperty("file.separator");
                    String dir =
                        System.getProperty("user.dir")+separator+"pdisp_dir"+separator;
                    String out = parent.pdisp_file_data.getFileName();
                    out = out.substring( out.lastIndexOf(separator) );
                    String fname = dir + out + "_" + j + "_" + "distdiff.tmp";
                    DataInputStream in = new DataInputStream(
                        new FileInputStream(fname));
                    int loc = 0;
                    while (loc < num) {
                        int num_to_read = BUFFER_SIZE;
                        if (loc+BUFFER_SIZE > num) {
                            num_to_read = num - loc;
                        }
                        byte[] buf = new byte[num_to_read*4];
                        in.readFully(buf);
                        DataInputStream in_b = new DataInputStream(
                            new ByteArrayInputStream(buf));
                        for (int i=0; i < num_to_read; i++) {
                            float fval = in_b.readFloat();

                            // filter NA's
                            if (dist_flags[2] == false) {
                                if (fval == -32768.0f) {
                                    holder[loc] = false;
                                }
                            }
                            if ((dist_flags[0] != true) ||
                                (dist_flags[1] != true)) {
                                if (fval != -32768.0f) {

                                    // filter inside values
                                    if (dist_flags[0] == false) {
                                        // Bounds are inclusive. With limits 0 and 250 and only
                                        // Inside checked, 250 stays visible and 300 is hidden.
                                        if ((fval >= dist_limits[0]) &&
                                            (fval <= dist_limits[1])) {
                                            holder[loc] = false;
                                        }
                                    }

                                    // filter outside values
                                    if (dist_flags[1] == false) {
                                        if ((fval < dist_limits[0]) ||
                                            (fval > dist_limits[1])) {
                                            holder[loc] = false;
                                        }
                                    }
                                }
                            }
                            loc++;
                        }
                    }
                    in.close();
                }
                catch (IOException e) {
                    // A read error leaves this group's remaining records unfiltered; records
                    // already cleared stay cleared.
                    e.printStackTrace();
                }
            }
        }
        for (int i=0; i < num; i++) {
            distance_diff_bit_set.set(i, holder[i]);
        }
    }
}

/**
 * Do a check on each collocation to see if it falls within the selected
 * map boxes.
 *
 */
private void doLocationCheck() {
    int num = parent.pdisp_file_data.getNumberOfRecords();
    location_bit_set = new BitSet(num);
    float[] boundaries = parent.pdisp_file_data.getGeographicMapBoundaries();
    Vector sbox = parent.pdisp_file_data.getGeographicMapBoxes();
    Rectangle[] regions = null;
    // A null or empty box list falls back to the latitude and longitude boundaries below.
    if (sbox != null) {
        regions = new Rectangle[sbox.size()];
        for (int i=0; i < regions.length; i++) {
            regions[i] = (Rectangle) sbox.elementAt(i);
        }
    }
    try {
        // Reads the baseline group's latitude and longitude files in chunks as doDateRangeCheck
        // does. Unlike the other checks there is no all-pass shortcut, so the files are read every
        // time this runs.
        int num_groups   = parent.pdisp_file_data.getBaselineGroupNumber();
        String separator = System.getProperty("file.separator");
        String dir       = System.getProperty("user.dir")+separator+"pdisp_dir"+separator;
        String out       = parent.pdisp_file_data.getFileName();
        out              = out.substring( out.lastIndexOf(separator) );
        String fname     = dir+out+"_"+num_groups+"_latitude.tmp";
        DataInputStream in =
            new DataInputStream(new FileInputStream(fname));
        String fname2     = dir+out+"_"+num_groups+"_longitude.tmp";
        DataInputStream in2 =
            new DataInputStream(new FileInputStream(fname2));
        int loc = 0;
        while (loc < num) {
            int num_to_read = BUFFER_SIZE;
            if (loc+BUFFER_SIZE > num) {
                num_to_read = num - loc;
            }
            byte[] buf = new byte[num_to_read*4];
            in.readFully(buf);
            DataInputStream in_b =
                new DataInputStream(new ByteArrayInputStream(buf));
            byte[] buf2 = new byte[num_to_read*4];
            in2.readFully(buf2);
            DataInputStream in2_b =
                new DataInputStream(new ByteArrayInputStream(buf2));
            for (int i=0; i < num_to_read; i++) {
                float dval = in_b.readFloat();
                float dval2 = in2_b.readFloat();
                // A record where either coordinate is -32768 is marked hidden in the else branch
                // below.
                if ((dval != -32768.0f) && (dval2 != -32768.0f)) {

                    // check if the location is within the geographical spatial bounds
                    boolean flag = true;
                    if ((regions != null) && (regions.length > 0)) {
                        boolean found = false;
                        // Converts to hundredths of a degree, with y growing southward from 90 N:
                        // latitude 45 and longitude -100 give y = 18000 - 13500 = 4500 and x =
                        // 8000. The boxes must use the same grid for contains to match.
                        int y = 18000 - (int) ((dval + 90.0f) * 100.0f);
                        int x = (int) ((dval2 + 180.0f) * 100.0f);
                        // A point inside any one box is enough for the record to pass.
                        for (int j=0; j < regions.length; j++) {
                            if (regions[j].contains(x,y)) found = true;
                        }
                        if (found == false) {
                            flag = false;
                        }
                    }

                    else {
                        boolean found = false;
                        // All tests are inclusive. A location passes if it lies between the two
                        // latitudes and inside either longitude span, so a selection can cover two
                        // separate longitude ranges.
                        if ((dval <= boundaries[0]) && (dval >= boundaries[1])) {
                            if (((dval2 >= boundaries[2]) && (dval2 <= boundaries[3])) ||
                                ((dval2 >= boundaries[4]) && (dval2 <= boundaries[5]))) {
                                found = true;
                            }
                        }
                        if (found == false) {
                            flag = false;
                        }
                    }
                    location_bit_set.set(loc, flag);
                }

                // invalid locations
                else {
                    location_bit_set.set(loc, false);
                }
                loc++;
            }
        }
        in.close();
        in2.close();
    }
    catch (IOException e) {
        // On a read error, records not yet reached stay false and therefore hidden.
        e.printStackTrace();
    }
}

/**
 * Turns on the zoom in option on the map.
 *
 */
public void zoomIn() {
    // The map interprets the action codes; these methods only choose one.
    map.setAction(2);
}

/**
 * Turns on the zoom out option on the map.
 *
 */
public void zoomOut() {
    map.setAction(3);
}

/**
 * Turns on the draw boxes mode on the map.
 *
 */
public void drawBoxes() {
    map.setAction(0);
}

/**
 * Displays a dialog that allows distances between 2 points
 * to be calculated.
 *
 */
public void showDistance() {
    map.setAction(5);
}

/**
 * Turns on the draw boxes mode on the map and zooms out
 * so the entire earth is shown.
 *
 */
public void showEntireEarth() {
    // Code 4 runs first, then code 0, the code drawBoxes uses, so the map ends in box-drawing
    // mode.
    map.setAction(4);
    map.setAction(0);
}

/**
 * Changes the display type shown by the map.  Map types
 * can be either 'contour' or 'locations'.
 *
 * @param is_contour if true set to 'contour', otherwise
 *        set to 'locations'
 *
 */
public void changeMapDisplay(boolean is_contour) {
    map.changeDisplay(is_contour);
}

/**
 * Fully initialize the SubselectionPanel with the most basic
 * information about the file (ie: groups, date range, etc.)
 *
 */
public void newFileOpened() {
    // A fresh Vector drops every listener registered for the previous file.
    listeners = new Vector();
    // Registers for availability and plotter updates coming from the file data.
    parent.pdisp_file_data.addPdispFileDataListener(this);
    data_group_names = parent.pdisp_file_data.getDataGroupNames();
    int num_groups = data_group_names.length;
    from_year_list.setEnabled(true);
    from_month_list.setEnabled(true);
    from_day_list.setEnabled(true);
    from_hour_list.setEnabled(true);
    from_minute_list.setEnabled(true);
    to_year_list.setEnabled(true);
    to_month_list.setEnabled(true);
    to_day_list.setEnabled(true);
    to_hour_list.setEnabled(true);
    to_minute_list.setEnabled(true);
    spot_size_slider.setEnabled(true);
    // Rebuilds one tab per group from the file data's own panels, each reporting back to this
    // panel.
    tabbed_pane.removeAll();
    data_group_panels = new DataGroupPanel[num_groups];
    for (int i=0; i < num_groups; i++) {
        data_group_panels[i] = parent.pdisp_file_data.getDataGroupPanel(i);
        data_group_panels[i].addDataGroupPanelListener(this);
        tabbed_pane.addTab(data_group_names[i], data_group_panels[i]);
    }
    // Read from tab 0 before updateBasedOnAvailability recolors any tab; this needs at least one
    // data group.
    tab_background_color = tabbed_pane.getBackgroundAt(0);
    long[] selected_dates = parent.pdisp_file_data.getSelectedDateRange();
    // Filling the date boxes ends with changeDateRange, which may store the range and run
    // decideWhichToDisplay before the masks below are built.
    initializeDateControls(selected_dates[0], selected_dates[1]);
    int num_groups2 = parent.pdisp_file_data.getNumberOfVisibleSondeIDs();
    int num_avail   = parent.pdisp_file_data.getNumberOfAvailableRecords();
    int num_pts     = parent.pdisp_file_data.getNumberOfRecords();
    String info     = ""+num_avail+" ("+
        num_groups2+") available out of "+num_pts;
    if (num_groups2 == -32768) {
        info = ""+num_avail+" available out of "+num_pts;
    }
    num_available_label.setText(info);
    if (num_avail == num_pts) {
        turn_all_on_button.setEnabled(false);
    }
    else {
        turn_all_on_button.setEnabled(true);
    }
    // The closeness controls are loaded from the file data's stored flags and limits, with limits
    // formatted by EdgeUtils.oneDigit.
    boolean[] rflags = parent.pdisp_file_data.getDistanceRangeFlags();
    float[] rlimits  = parent.pdisp_file_data.getDistanceRangeLimits();
    distance_range_box[0].setSelected(rflags[0]);
    distance_range_box[1].setSelected(rflags[1]);
    distance_range_box[2].setSelected(rflags[2]);
    distance_range_field[0].setText(EdgeUtils.oneDigit(rlimits[0]));
    distance_range_field[1].setText(EdgeUtils.oneDigit(rlimits[1]));
    boolean[] tflags = parent.pdisp_file_data.getTimeRangeFlags();
    float[] tlimits  = parent.pdisp_file_data.getTimeRangeLimits();
    time_range_box[0].setSelected(tflags[0]);
    time_range_box[1].setSelected(tflags[1]);
    time_range_box[2].setSelected(tflags[2]);
    time_range_field[0].setText(EdgeUtils.oneDigit(tlimits[0]));
    time_range_field[1].setText(EdgeUtils.oneDigit(tlimits[1]));
    // Tabs are colored before the checks, which read the availability settings of the same group
    // panels.
    updateBasedOnAvailability();
    map.newFileOpened();
    // All four masks are rebuilt unconditionally, and here the location mask is ANDed into
    // display_record. This method does not call fireEvent itself.
    doDateRangeCheck();
    doTimeDifferenceCheck();
    doDistanceDifferenceCheck();
    doLocationCheck();
    int num = parent.pdisp_file_data.getNumberOfRecords();
    display_record = new BitSet(num);
    display_record.clear();
    display_record.flip(0, num);
    display_record.and(location_bit_set);
    display_record.and(date_range_bit_set);
    display_record.and(time_diff_bit_set);
    display_record.and(distance_diff_bit_set);
}

/**
 * Tells the SubselectionPanel that the current pdisp file
 * has been closed and to initialize the panel back to it's
 * base state.
 *
 */
public void fileClosed() {
    from_year_list.setEnabled(false);
    from_month_list.setEnabled(false);
    from_day_list.setEnabled(false);
    from_hour_list.setEnabled(false);
    from_minute_list.setEnabled(false);
    to_year_list.setEnabled(false);
    to_month_list.setEnabled(false);
    to_day_list.setEnabled(false);
    to_hour_list.setEnabled(false);
    to_minute_list.setEnabled(false);
    spot_size_slider.setEnabled(false);
    tabbed_pane.removeAll();
    // With no group panels, updateBasedOnAvailability skips the tabs, and the difference checks
    // cannot run until the next newFileOpened. The cached masks are kept as they are.
    data_group_panels = null;
    num_available_label.setText("No Collocations Available");
    turn_all_on_button.setEnabled(false);
    distance_range_box[0].setEnabled(false);
    distance_range_box[1].setEnabled(false);
    distance_range_box[2].setEnabled(false);
    distance_range_field[0].setEnabled(false);
    distance_range_field[1].setEnabled(false);
    time_range_box[0].setEnabled(false);
    time_range_box[1].setEnabled(false);
    time_range_box[2].setEnabled(false);
    time_range_field[0].setEnabled(false);
    time_range_field[1].setEnabled(false);
    map.fileClosed();
}

/**
 * Tells the SubselectionPanel that the baseline profile has
 * been changed.
 *
 */
public void changeBaselineProfile() {
    map.changeBaselineProfile();
    // Every mask reads files chosen by the baseline group number or depends on which groups are
    // comparison groups, so all four are reset and rebuilt.
    location_bit_set     = null;
    date_range_bit_set   = null;
    time_diff_bit_set    = null;
    distance_diff_bit_set = null;
    decideWhichToDisplay();
}

/**
 * Initialize variables and settings for the date selection range.
 *
 * @param start the start of the date range allowed for this file
 * @param end   the end of the date range allowed for this file
 *
 */
private void initializeDateControls(long start, long end) {
    // Listeners are removed first, so removing and adding items does not call actionPerformed in
    // the middle of the rebuild.
    from_year_list.removeActionListener(this);
    from_month_list.removeActionListener(this);
    from_day_list.removeActionListener(this);
    from_hour_list.removeActionListener(this);
    from_minute_list.removeActionListener(this);
    to_year_list.removeActionListener(this);
    to_month_list.removeActionListener(this);
    to_day_list.removeActionListener(this);
    to_hour_list.removeActionListener(this);
    to_minute_list.removeActionListener(this);
    from_year_list.removeAllItems();
    from_month_list.removeAllItems();
    from_day_list.removeAllItems();
    from_hour_list.removeAllItems();
    from_minute_list.removeAllItems();
    to_year_list.removeAllItems();
    to_month_list.removeAllItems();
    to_day_list.removeAllItems();
    to_hour_list.removeAllItems();
    to_minute_list.removeAllItems();
    // Decodes the year-month-day-hour-minute long: 200503140600 gives year 2005, month 3, day 14
    // and hour 6. Minutes are ignored.
    int fyr = (int) (start / 100000000l);
    int fmo = (int) ((start % 100000000l) / 1000000l);
    int fda = (int) ((start % 1000000l) / 10000l);
    int fho = (int) ((start % 10000l) / 100l);
    int tyr = (int) (end / 100000000l);
    int tmo = (int) ((end % 100000000l) / 1000000l);
    int tda = (int) ((end % 1000000l) / 10000l);
    int tho = (int) ((end % 10000l) / 100l);

    // Years run from the start year to the end year inclusive and months always run 1 to 12, while
    // each day list follows the length of its own end's month.
    for (int i = fyr; i <= tyr; i++) {
        from_year_list.addItem("" + i);
        to_year_list.addItem("" + i);
    }
    for (int i = 1; i <= 12; i++) {
        from_month_list.addItem("" + i);
        to_month_list.addItem("" + i);
    }
    int month_len = numberOfDaysInMonth(fmo, fyr);
    for (int i = 1; i <= month_len; i++) {
        from_day_list.addItem("" + i);
    }
    month_len = numberOfDaysInMonth(tmo, tyr);
    for (int i = 1; i <= month_len; i++) {
        to_day_list.addItem("" + i);
    }
    // Hour items read "0 Z" to "23 Z", so hours are selected by index, and the index equals the
    // hour.
    for (int i = 0; i <= 23; i++) {
        String temp    = "" + i + " Z";
        from_hour_list.addItem(temp);
        to_hour_list.addItem(temp);
    }
    from_year_list.setSelectedItem("" + fyr);
    from_month_list.setSelectedItem("" + fmo);
    from_day_list.setSelectedItem("" + fda);
    from_hour_list.setSelectedIndex(fho);
    to_year_list.setSelectedItem("" + tyr);
    to_month_list.setSelectedItem("" + tmo);
    to_day_list.setSelectedItem("" + tda);
    to_hour_list.setSelectedIndex(tho);
    // The minute boxes hold no items and stay disabled.
    from_minute_list.setEnabled(false);
    to_minute_list.setEnabled(false);
    from_year_list.addActionListener(this);
    from_month_list.addActionListener(this);
    from_day_list.addActionListener(this);
    from_hour_list.addActionListener(this);
    from_minute_list.addActionListener(this);
    to_year_list.addActionListener(this);
    to_month_list.addActionListener(this);
    to_day_list.addActionListener(this);
    to_hour_list.addActionListener(this);
    to_minute_list.addActionListener(this);
    // Reads the new selections back and stores them as the selected range if they differ from the
    // stored one.
    changeDateRange();
}

/**
 * Updates the date selection combo boxes to shows the
 * correct available days for each month/year.
 *
 */
private void updateTimeControls() {
    from_year_list.removeActionListener(this);
    from_month_list.removeActionListener(this);
    from_day_list.removeActionListener(this);
    from_hour_list.removeActionListener(this);
    from_minute_list.removeActionListener(this);
    to_year_list.removeActionListener(this);
    to_month_list.removeActionListener(this);
    to_day_list.removeActionListener(this);
    to_hour_list.removeActionListener(this);
    to_minute_list.removeActionListener(this);
    // The month comes from the selected index (index 0 is month 1); the day keeps its index across
    // the rebuild.
    int mon = from_month_list.getSelectedIndex() + 1;
    int da  = from_day_list.getSelectedIndex();
    int yr  = Integer.parseInt((String) from_year_list.getSelectedItem());
    int month_len = numberOfDaysInMonth(mon, yr);
    from_day_list.removeAllItems();
    for (int i = 1; i <= month_len; i++) {
        from_day_list.addItem("" + i);
    }
    // A day past the new month's end is clamped to the last day: January 31 (index 30) becomes
    // index 27, February 28, when February 2001 is chosen.
    if (da >= from_day_list.getItemCount()) {
        from_day_list.setSelectedIndex(from_day_list.getItemCount()-1);
    }
    else {
        from_day_list.setSelectedIndex(da);
    }
    mon = to_month_list.getSelectedIndex() + 1;
    da  = to_day_list.getSelectedIndex();
    yr  = Integer.parseInt((String) to_year_list.getSelectedItem());
    month_len = numberOfDaysInMonth(mon, yr);
    to_day_list.removeAllItems();
    for (int i = 1; i <= month_len; i++) {
        to_day_list.addItem("" + i);
    }
    if (da >= to_day_list.getItemCount()) {
        to_day_list.setSelectedIndex(to_day_list.getItemCount()-1);
    }
    else {
        to_day_list.setSelectedIndex(da);
    }
    from_year_list.addActionListener(this);
    from_month_list.addActionListener(this);
    from_day_list.addActionListener(this);
    from_hour_list.addActionListener(this);
    from_minute_list.addActionListener(this);
    to_year_list.addActionListener(this);
    to_month_list.addActionListener(this);
    to_day_list.addActionListener(this);
    to_hour_list.addActionListener(this);
    to_minute_list.addActionListener(this);
}

/**
 * Change the currently selected date range based on the
 * selected time period.
 *
 */
private void changeDateRange() {
    int fmon = from_month_list.getSelectedIndex() + 1;
    int fday = from_day_list.getSelectedIndex() + 1;
    int fyr  = Integer.parseInt((String) from_year_list.getSelectedItem());
    int fhr  = from_hour_list.getSelectedIndex();
    int tmon = to_month_list.getSelectedIndex() + 1;
    int tday = to_day_list.getSelectedIndex() + 1;
    int tyr  = Integer.parseInt((String) to_year_list.getSelectedItem());
    int thr  = to_hour_list.getSelectedIndex();
    long[] dates = parent.pdisp_file_data.getSelectedDateRange();
    // Builds year*10^8 + month*10^6 + day*10^4 + hour*100; March 14, 2005 at hour 6 gives
    // 200503140600.
    long fstart = ((long) fyr) * 100000000l;
    fstart += ((long) fmon) * 1000000l;
    fstart += ((long) fday) * 10000l;
    fstart += ((long) fhr) * 100l;
    long fend = ((long) tyr) * 100000000l;
    fend += ((long) tmon) * 1000000l;
    fend += ((long) tday) * 10000l;
    fend += ((long) thr) * 100l;
    // A reversed choice is swapped, so the start never exceeds the end.
    if (fstart > fend) {
        long temp = fstart;
        fstart = fend;
        fend = temp;
    }
    // Adding 59 makes the end cover its whole hour: 200503140600 becomes 200503140659, so records
    // up to minute 59 of that hour pass doDateRangeCheck.
    fend += 59l;
    // The date mask is rebuilt only when the range actually changed.
    if ((fstart != dates[0]) || (fend != dates[1])) {
        parent.pdisp_file_data.setSelectedDateRange(fstart, fend);
        date_range_bit_set = null;
        decideWhichToDisplay();
    }
}

/**
 * Calcuates the number of days in the given month/year.
 *
 */
private int numberOfDaysInMonth(int month, int year) {

    // calculate number of days in this month
    boolean is_leap = false;
    // Gregorian rule: divisible by 4, except centuries not divisible by 400; 1900 is not a leap
    // year and 2000 is.
    if (year % 4 == 0) {
        is_leap = true;
        if (year % 100 == 0) {
            is_leap = false;
            if (year % 400 == 0) {
                is_leap = true;
            }
        }
    }
    int[] days = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
    if (is_leap) {
        days[1] = 29;
    }
    // month must be 1 to 12; any other value throws ArrayIndexOutOfBoundsException.
    return days[month-1];
}

/**
 * Updates the colors of the map.
 *
 */
public void updateColors() {
    map.updateColors();
}

/**
 * Uses the current map to make an image for printing.
 * The NPROVS name and logo, the selected date range and the
 * number of collocations are also added to the image.
 *
 * @param g the graphics object used to make the image
 * @param startX the starting x coordinate of the boundaries
 *        of the image (relative to 0,0 in the Graphics object)
 * @param startY the starting y coordinate of the boundaries
 *        of the image (relative to 0,0 in the Graphics object)
 * @param width the width of the boundaries of the image
 * @param height the height of the boundaries of the image
 *
 */
public void makeImage(Graphics2D g, int startX, int startY,
        int width, int height) {

    // calculate areas of interest
    int top_height    = (int) (height * 0.05f);
    // Height 1000 gives a top band of 50, a bottom band of 40, a map band of 910 and a 46-pixel
    // logo square.
    int bottom_height = (int) (height * 0.04f);
    int text_height   = bottom_height;
    int center_height = height - (top_height+bottom_height);
    int side_size     = top_height - 4;

    // paint center square with map
    int new_start = startY + top_height;
    java.awt.Shape clip = g.getClip();
    // The clip keeps the map inside its band; the original clip is restored afterwards.
    g.setClip(startX, new_start, width, center_height);
    map.makeImage(g, startX, new_start, width, center_height);
    g.setClip(clip);
    g.setColor(Color.black);
    g.drawRect(startX, startY+top_height, width-1, center_height-1);

    // paint top border
    g.setColor(Color.white);
    g.fillRect(startX, startY, width, top_height);
    g.setColor(Color.black);
    String str  = "NOAA Products Validation System (NPROVS)";
    int font_size = 25;
    Font font = new Font("SansSerif", Font.BOLD, font_size);
    g.setFont(font);
    FontMetrics metrics = g.getFontMetrics();
    int height2 = metrics.getHeight();
    boolean found = false;
    // Because the decrement comes before the test, sizes from 24 down are tried. The loop stops at
    // the first size whose ascent fits the top band and whose width leaves room for a logo square
    // on each side; if none fits, size 5 is used.
    while ((!found) && (font_size > 5)) {
        font_size--;
        font = new Font("SansSerif", Font.BOLD, font_size);
        g.setFont(font);
        metrics  = g.getFontMetrics();
        if ((metrics.getAscent() >= top_height-6) ||
            (metrics.stringWidth(str) >= width-(side_size*2)-10)) {
        }
        else {
            found = true;
        }
    }
    font = new Font("SansSerif", Font.BOLD, font_size);
    g.setFont(font);
    metrics = g.getFontMetrics();
    // Centers the title horizontally within the full width.
    int new_center = width/2 - metrics.stringWidth(str)/2;
    g.drawString(str, startX+new_center, startY+metrics.getAscent());
    ImageIcon new_image = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
            this.getClass().getResource("images/faded_noaa.gif")));
    // The logo is scaled into the side_size square at the top-left corner.
    g.drawImage(new_image.getImage(), startX, startY, side_size, side_size, this);

    // paint bottom border
    new_start += center_height;
    g.setColor(Color.white);
    g.fillRect(startX, new_start, width, bottom_height);
    g.setColor(Color.black);
    String date_left   = buildDateRangeString();
    String date_right  = buildNumCollocationsString();
    font_size = 15;
    font = new Font("Dialog", Font.PLAIN, font_size);
    g.setFont(font);
    metrics = g.getFontMetrics();
    height2 = metrics.getHeight();
    found = false;
    // Same shrink search for the bottom band: the font height must fit text_height less 4, and
    // each string must fit within half the width less 10.
    while ((!found) && (font_size > 5)) {
        font_size--;
        font = new Font("Dialog", Font.PLAIN, font_size);
        g.setFont(font);
        metrics  = g.getFontMetrics();
        if ((metrics.getHeight() >= text_height-4) ||
            (metrics.stringWidth(date_left) >= (width/2)-10) ||
            (metrics.stringWidth(date_right) >= (width/2)-10)) {
        }
        else {
            found = true;
        }
    }
    // Both strings share a baseline 2 pixels below the map; the collocation count sits at the left
    // edge and the date range is right-aligned 5 pixels from the right.
    int new_start2 = startY+top_height+center_height+2+metrics.getAscent();
    g.drawString(date_right, startX+5, new_start2);
    g.drawString(date_left,
        startX+(width-5)-metrics.stringWidth(date_left), new_start2);
    // Outlines the map band and the bottom band together.
    g.drawRect(startX, startY+top_height, width-1,
        (height-top_height)-1);
}

/**
 * Create a POI image, rather than a Graphics2D JPEG image.
 *
 */
public void makePowerpointImage(HSLFSlideShow ss, HSLFSlide slide,
        int width, int height) {

    // calculate areas of interest
    int top_height    = (int) (height * 0.05f);
    // Uses the same band proportions as makeImage, without the logo.
    int bottom_height = (int) (height * 0.04f);
    int text_height   = bottom_height;
    int center_height = height - (top_height+bottom_height);

    // paint center square with map
    map.makePowerpointImage(ss, slide, 0, top_height, width, center_height);

    // paint top border
    String str  = "NOAA Products Validation System (NPROVS)";
    // Each band is a group shape anchored on the slide and drawn through PPGraphics2D.
    HSLFGroupShape top_group = new HSLFGroupShape();
    Rectangle top_anc        = new Rectangle(0,0,width,top_height);
    top_group.setAnchor(top_anc);
    slide.addShape(top_group);
    Graphics2D g             = new PPGraphics2D(top_group);
    int font_size            = 4;
    FontMetrics metrics      = null;
    boolean found            = true;
    // Grows the font from 5 until its height or the title's width no longer fits, then steps back
    // one, giving the largest fitting size; if size 5 already overflows, size 4 is used.
    while (found) {
        font_size++;
        Font font = new Font("SansSerif", Font.BOLD, font_size);
        g.setFont(font);
        metrics  = g.getFontMetrics();
        if (metrics.getHeight() > top_height-4) {
            found = false;
        }
        if (metrics.stringWidth(str) > width-4) {
            found = false;
        }
    }
    font_size--;
    Font font = new Font("SansSerif", Font.BOLD, font_size);
    g.setFont(font);
    metrics = g.getFontMetrics();
    int new_start = width/2 - metrics.stringWidth(str)/2;
    int new_y     = metrics.getAscent() + 2;
    g.setColor(Color.black);
    g.drawString(str, new_start, new_y);
    // Disposing ends drawing into the top group before the bottom group gets its own graphics.
    g.dispose();

    // paint bottom border
    new_start = top_height + center_height;
    HSLFGroupShape bottom_group = new HSLFGroupShape();
    Rectangle bottom_anc        = new Rectangle(0,new_start,width,text_height);
    bottom_group.setAnchor(bottom_anc);
    slide.addShape(bottom_group);
    g                   = new PPGraphics2D(bottom_group);
    String date_left    = buildDateRangeString();
    String date_right   = buildNumCollocationsString();
    font_size           = 4;
    metrics             = null;
    found               = true;
    // Same grow-then-step-back search, checking the band height and each string against half the
    // width less 10.
    while (found) {
        font_size++;
        font = new Font("Dialog", Font.PLAIN, font_size);
        g.setFont(font);
        metrics  = g.getFontMetrics();
        if (metrics.getHeight() > text_height-4) {
            found = false;
        }
        if ((metrics.stringWidth(date_left) > (width/2)-10) ||
            (metrics.stringWidth(date_right) > (width/2)-10)) {
            found = false;
        }
    }
    font_size--;
    g.setColor(Color.black);
    font = new Font("Dialog", Font.PLAIN, font_size);
    g.setFont(font);
    metrics = g.getFontMetrics();
    // The baseline is measured from the top of the slide, the same way makeImage measures it from
    // startY.
    new_start = top_height + center_height + 2 + metrics.getAscent();
    g.drawString(date_right, 5, new_start);
    g.drawString(date_left, width-5-metrics.stringWidth(date_left), new_start);
    g.dispose();
}

/**
 * Creates the string that depicts the current date range
 * selected.
 *
 * @return a String object containing the date range.
 *
 */
private String buildDateRangeString() {
    String date_left = "";
    long[] dates     = null;
    // Returns an empty string when no file data exists.
    if (parent.pdisp_file_data != null) {
        dates = parent.pdisp_file_data.getSelectedDateRange();
        int syear   = (int) (dates[0] / 100000000l);
        // Calendar months are zero-based, hence the -1 here and the +1 when the month name is
        // looked up.
        int smonth  = (int) ((dates[0] % 100000000l) / 1000000l) - 1;
        int sday    = (int) ((dates[0] % 1000000l) / 10000l);
        int shour   = (int) (dates[0] % 10000l) / 100;
        Calendar cal1 = Calendar.getInstance();
        cal1.set(syear,smonth,sday,shour,0,0);
        int eyear   = (int) (dates[1] / 100000000l);
        int emonth  = (int) ((dates[1] % 100000000l) / 1000000l) - 1;
        int eday    = (int) ((dates[1] % 1000000l) / 10000l);
        int ehour   = (int) (dates[1] % 10000l) / 100;
        Calendar cal2 = Calendar.getInstance();
        cal2.set(eyear,emonth,eday,ehour,0,0);
        long sec1 = cal1.getTimeInMillis();
        long sec2 = cal2.getTimeInMillis();
        // Counts whole days between the two hours, truncated; March 1 00z to March 12 06z gives
        // 11, which picks the medium form.
        long diff = (sec2-sec1)/1000l/3600l/24l;

        int short_range  = 0;
        int medium_range = 1;
        int long_range   = 2;
        int vlong_range  = 3;
        int dec_range    = 4;
        int range_type   = 0;
        // Up to 10 days shows dates with hours, up to 30 and under 200 show full dates, under 600
        // shows month and year, and under 10000 shows years only. A span of 10000 days or more
        // keeps the initial 0, the hourly form.
        if (diff <= 10) {
            range_type = short_range;
        }
        else if (diff <= 30) {
            range_type = medium_range;
        }
        else if (diff < 200) {
            range_type = long_range;
        }
        else if (diff < 600) {
            range_type = vlong_range;
        }
        else if (diff < 10000) {
            range_type = dec_range;
        }

        if (range_type == short_range) {
            date_left = EdgeUtils.getMonthString(smonth+1) + " "
                        + sday + ", " + syear + " (" + shour + "z)  to  ";
            // The end hour is shown one past the selected hour, so 5 shows as 6z. Past 23, the end
            // fields are read back from a Calendar set to the selected end hour.
            ehour++;
            if (ehour > 23) {
                Calendar cal3 = Calendar.getInstance();
                cal3.set(eyear,emonth,eday,ehour-1,0,0);
                eyear  = cal3.get(Calendar.YEAR);
                emonth = cal3.get(Calendar.MONTH);
                eday   = cal3.get(Calendar.DATE);
                ehour  = cal3.get(Calendar.HOUR_OF_DAY);
            }
            String date_right = EdgeUtils.getMonthString(emonth+1) + " "
                            + eday + ", " + eyear + " (" + ehour + "z)";
            date_left += date_right;
        }
        else if (range_type == medium_range) {
            // Medium and long ranges produce the same text.
            date_left =
                EdgeUtils.getMonthString(smonth+1) + " " + sday + ", "
                + syear + "  to  " + EdgeUtils.getMonthString(emonth+1) +
                " " + eday + ", " + eyear;
        }
        else if (range_type == long_range) {
            date_left =
                EdgeUtils.getMonthString(smonth+1) + " " + sday + ", "
                + syear + "  to  " + EdgeUtils.getMonthString(emonth+1) +
                " " + eday + ", " + eyear;
        }
        else if (range_type == vlong_range) {
            date_left =
                EdgeUtils.getMonthString(smonth+1) + " " + syear
                + "  to  " + EdgeUtils.getMonthString(emonth+1) + " " + eyear;
        }
        else if (range_type == dec_range) {
            date_left = "" + syear + " to " + eyear;
        }
    }
    return date_left;
}

/**
 * Creates a string that shows the number of available
 * collocations and unique locations.
 *
 * @return a String containing the relative information
 *
 */
private String buildNumCollocationsString() {
    String date_right = "";
    if (parent.pdisp_file_data != null) {
        int num_groups  = parent.pdisp_file_data.getNumberOfAvailableRecords();
        int num_groups2 = parent.pdisp_file_data.getNumberOfVisibleSondeIDs();
        // For example, "Number of collocations: 120  (35 unique locations)", built from the
        // available record count and the visible ID count.
        date_right = "Number of collocations: "+num_groups+"  ("+
                     num_groups2+" unique locations)";
    }
    return date_right;
}

/**
 * Get the current map boxes that have been selected in
 * the geographic bounds map.
 *
 * @return a Rectangle object Vector
 *
 */
public Vector getBoxes() {
    // Returns the stored Vector itself, which is null before the first map event.
    return selected_locations;
}

/**
 * Add a subselection panel listener.
 *
 * @param listener the new listener to be added
 *
 */
public synchronized void addSubselectionPanelListener(
        SubselectionPanelListener listener) {
    // Ignores null and duplicate listeners.
    if ((listener != null) && (!listeners.contains(listener))) {
        listeners.addElement(listener);
    }
}

/**
 * Remove a subselection panel listener.
 *
 * @param listener the listener to be removed
 *
 */
public synchronized void removeSubselectionPanelListener(
        SubselectionPanelListener listener) {
    if (listeners.contains(listener)) {
        listeners.removeElement(listener);
    }
}

/**
 * Fire a SubselectionPanelEvent to all registered listeners.
 *
 */
protected void fireEvent() {
    SubselectionPanelEvent event =
        new SubselectionPanelEvent(this, display_record, location_bit_set);
    Vector targets;
    synchronized (this) {
        // Dispatch runs over a copy taken under the lock, so a listener can add or remove
        // listeners during the callback without disturbing this loop.
        targets = (Vector) listeners.clone();
    }
    int len = targets.size();
    for (int i = 0; i < len; i++) {
        SubselectionPanelListener target =
            (SubselectionPanelListener) targets.elementAt(i);
        target.subselectionPanelChanged(event);
    }
}

} /* SubselectionPanel() */
