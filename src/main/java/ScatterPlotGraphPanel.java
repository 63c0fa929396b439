/*
 * Shows one scatter plot tab: a graph on the lower layer of a layered pane, with a control panel
 * on the upper layer that slides in from the right edge. generateScatterPlot gathers inputs from
 * the parent's file data and passes them, with this panel as listener, to a ScatterPlotGenerator;
 * scatterPlotsCreated then loads the file named in the event and gives the same ScatterPlotData to
 * both the graph and the control panel. Open and close events from the control panel start a Swing
 * Timer, and its ticks move the panel through actionPerformed. setBounds computes the open and
 * closed positions that those ticks stop at. Most other public methods forward to the graph.
 */
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Calendar;

import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.Timer;

import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;

/**
 * Listens to its own control panel for slide, retitle and redraw events, and to the generator for
 * the finished plot file.
 */
public class ScatterPlotGraphPanel extends JPanel implements ActionListener,
       ScatterPlotControlPanelListener, ScatterPlotGeneratorListener {

    private PdispWindow parent;
    /**
     * Searched in newSetDescription to find the tab that holds this panel.
     */
    private JTabbedPaneCloseButton parent_tab_pane;

    private JLayeredPane layered_pane;
    private ScatterPlotGraph graph;
    private ScatterPlotControlPanel control_panel;
    /**
     * Stays null until scatterPlotsCreated or addScatterPlotData runs, and newSetDescription and
     * fileClosed read it.
     */
    private ScatterPlotData scatter_plot_data;

    /**
     * control_panel_x is the control panel's current left edge. The open position shows the whole
     * panel, and the closed position leaves only a narrow strip at the right edge. The value is -1
     * until the first real setBounds.
     */
    private int control_panel_x, control_panel_width, control_panel_open_x, control_panel_closed_x;
    private boolean control_panel_opening;

    /**
     * Last bounds applied; starting at -1 makes sure the first setBounds call always lays out.
     */
    private int prev_x, prev_y, prev_width, prev_height;

    /**
     * Non-null only while a slide is running, and the open and close handlers use that to ignore
     * requests made mid-slide.
     */
    private Timer timer;

    /**
     * Shared by every panel, so two plots made in the same second still get different file names.
     */
    private static int scatter_plot_count = 0;

    public ScatterPlotGraphPanel(PdispWindow parent, ScatterPlotControlPanelListener selection_listener,
                                 JTabbedPaneCloseButton parent_tab_pane)
    {
        super();

        this.parent = parent;
        this.parent_tab_pane = parent_tab_pane;

        graph = new ScatterPlotGraph(parent);

        control_panel = new ScatterPlotControlPanel(parent);
        control_panel.addScatterPlotControlPanelListener(this);
        // The outer tab container also gets these events, which is how a lock toggle reaches every
        // tab.
        control_panel.addScatterPlotControlPanelListener(selection_listener);

        control_panel_x = -1;

        layered_pane = new JLayeredPane();
        // Layer 2 is drawn above layer 1, so the control panel overlaps the graph instead of being
        // placed beside it.
        layered_pane.add(graph, new Integer(1));
        layered_pane.add(control_panel, new Integer(2));

        add(layered_pane);

        prev_x = -1;
        prev_y = -1;
        prev_width = -1;
        prev_height = -1;
    }

    /**
     * Repeated calls with unchanged bounds do nothing, so the control panel is not snapped back to
     * its open or closed position on every layout pass.
     */
    public void setBounds(int x, int y, int width, int height) {
        if (x != prev_x ||
	    y != prev_y ||
	    width != prev_width ||
	    height != prev_height) {

            super.setBounds(x, y, width, height);
            prev_x = x;
            prev_y = y;
            prev_width = width;
            prev_height = height;

            layered_pane.setPreferredSize(new Dimension(width, height));

            control_panel_width = control_panel.getPreferredSize().width;

            // The visible strip of a closed panel is 2% of the width, kept between 35 and 100
            // pixels. A width of 1000 gives 20, which becomes 35; 3000 gives 60; 6000 gives 120,
            // which becomes 100.
            int min_control_panel_x = (int)(0.02*width);
            min_control_panel_x = Math.max(min_control_panel_x, 35);
            min_control_panel_x = Math.min(min_control_panel_x, 100);

            control_panel_open_x = width - control_panel_width;
            control_panel_closed_x = width - min_control_panel_x;

            // Any real resize puts the panel back to its resting position: open when locked,
            // closed otherwise. A half-finished slide is dropped.
            if (parent.window_settings.scatterPlotControlPanelLocked()) {
                control_panel_x = control_panel_open_x;
            } else {
                control_panel_x = control_panel_closed_x;
            }

            setPanelSizes();
        }
    }

    /**
     * The graph ends where the control panel starts, but it is never narrower than 100 pixels. The
     * control panel is 25 pixels shorter than this panel.
     */
    private void setPanelSizes() {
        Dimension this_size = getSize();

        int graph_width = Math.max(control_panel_x, 100);
        graph.setBounds(0, 0, graph_width, this_size.height);

        control_panel.setBounds(control_panel_x, 0,
				control_panel_width, this_size.height-25);
    }    

    /**
     * Each tick moves the panel 20 pixels toward its target and clamps it so it lands exactly on
     * the target. At that point the timer is stopped and cleared. For example, with the open
     * position at 700 and the panel at 765, the ticks give 745, 725, 705 and then 700, and the
     * slide stops there.
     */
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() instanceof Timer) {
            if (control_panel_opening) {
                control_panel_x -= 20;
                control_panel_x = Math.max(control_panel_x, control_panel_open_x);
                control_panel.setLocation(control_panel_x, control_panel.getY());
                if (control_panel.getX() == control_panel_open_x) {
                    timer.stop();
                    timer = null;
                }
            } else {
                control_panel_x += 20;
                control_panel_x = Math.min(control_panel_x, control_panel_closed_x);
                control_panel.setLocation(control_panel_x, control_panel.getY());
                if (control_panel.getX() == control_panel_closed_x) {
                    timer.stop();
                    timer = null;
                }
            }

	    // Resizing the graph on every tick keeps its right edge following the sliding panel.
	    setPanelSizes();
        }
    }

    /**
     * Runs on the event thread when the selection panel asks for a new plot. Statistics are
     * produced by the generator, and the plot appears only when scatterPlotsCreated is called.
     */
    public void generateScatterPlot(String set_description,
				    int baseline_profile, int pressure_option,
				    boolean all_must_be_present, boolean[] selected_profile)
    {
        // create the system/profile name, selected profile data structures
        String[] iso_system_names = parent.pdisp_file_data.getSystemNames();
        String[] profile_name = parent.pdisp_file_data.getProfileNames();
        // Each row pairs a system name with the profile name at the same index, so getProfileNames
        // must return at least as many entries as getSystemNames.
        String[][] system_profile_selection = new String[iso_system_names.length][2];
        for (int i=0; i<iso_system_names.length; i++) {
            system_profile_selection[i][0] = iso_system_names[i];
            system_profile_selection[i][1] = profile_name[i];
        }

        int[] profile_indices = parent.pdisp_file_data.getProfileIndices();


        // determine the number of profiles selected
        int num_selected = 0;

        for (int i=0; i<selected_profile.length; i++) {
            if (selected_profile[i]) num_selected++;
        }


        // get the names of the selected profiles
        String[] selected_profile_name = new String[num_selected];
        int ii = -1;

        for (int i=0; i<selected_profile.length; i++) {
            if (selected_profile[i]) {
                ii++;
                // Each label is the trimmed group name, followed by the profile name only when the
                // two differ.
                String group_name = parent.pdisp_file_data.getProfileGroupName(i).trim();
                String sys_profile_name = profile_name[i].trim();
                selected_profile_name[ii] = group_name;
                if (!group_name.equals(sys_profile_name)) selected_profile_name[ii] += " " + sys_profile_name;
            }
        }


        // set the base x and base y values
        int base_x = -32768;
        // baseline_profile is a position in the selection list; it is mapped to the file data's
        // profile index, which is what the generator receives.
        int base_y = profile_indices[baseline_profile];


        // create the scatter plot file
        Calendar date = Calendar.getInstance();
        // Calendar months count from zero, so one is added to give 1 to 12.
        int month = date.get(Calendar.MONTH) + 1;
        int day = date. get(Calendar.DAY_OF_MONTH);
        int hour = date.get(Calendar.HOUR_OF_DAY);
        int minute = date.get(Calendar.MINUTE);
        int second = date.get(Calendar.SECOND);

        // Month, day, hour, minute and second are joined without padding or separators, followed by
        // a count of plots made in this run. The first plot on March 5 at 14:07:09 gives
        // pmp_scatterplot_351479_1.dat under pdisp_dir in the working directory.
        scatter_plot_count++;
        String scatter_plot_filename = System.getProperty("user.dir") +
                                       System.getProperty("file.separator") +
                                       "pdisp_dir" +
                                       System.getProperty("file.separator") +
                                       "pmp_scatterplot_" + month + day + hour + minute + second +
                                       "_" + scatter_plot_count + ".dat";

        // Only the date range currently selected in the file data is passed on.
        long[] date_range = parent.pdisp_file_data.getSelectedDateRange();

        ScatterPlotGenerator scatter_plot = new ScatterPlotGenerator(scatter_plot_filename);

        // Passing this panel as listener is what leads to scatterPlotsCreated.
        scatter_plot.computeStats(parent, this, parent.pdisp_file_data, selected_profile,
                                  set_description, base_y, pressure_option, all_must_be_present,
                                  system_profile_selection, profile_indices, date_range);
    }

    /**
     * Both the graph and the control panel receive the same ScatterPlotData instance that this
     * panel keeps in its field.
     */
    public void scatterPlotsCreated(ScatterPlotGeneratorEvent event) {
        // read the scatter_plot_data object
        scatter_plot_data = new ScatterPlotData(event.getScatterPlotFileName());
        scatter_plot_data.initializeWithOlderSettings(parent);

        graph.addScatterPlotData(scatter_plot_data);
        control_panel.addScatterPlotData(scatter_plot_data);
    }

    /**
     * While any slide is running, this does nothing. An open request made during a close is
     * dropped rather than reversing the slide.
     */
    public void openControlPanel(ScatterPlotControlPanelEvent event) {
        if (timer == null) {
            control_panel_opening = true;
            // A 1 ms delay makes the timer fire as fast as the event thread allows.
            timer = new Timer(1, this);
            timer.start();
        }
    }

    public void closeControlPanel(ScatterPlotControlPanelEvent event) {
        if (timer == null) {
            control_panel_opening = false;
            timer = new Timer(1, this);
            timer.start();
        }
    }

    /**
     * Finds this panel's tab by identity and sets its title to the data's current set description.
     */
    public void newSetDescription(ScatterPlotControlPanelEvent event) {
        for (int i=0; i<parent_tab_pane.getTabCount(); i++) {
            Component component = parent_tab_pane.getComponentAt(i);
            if (component instanceof ScatterPlotGraphPanel) {
                ScatterPlotGraphPanel panel = (ScatterPlotGraphPanel)component;
                if (panel == this) {
                    parent_tab_pane.setTitleAt(i, scatter_plot_data.getSetDescription());
                }
            }
        }
    }

    public void newSelectionsMade(ScatterPlotControlPanelEvent event) {
        graph.updateGraph();
    }

    public void newSelectionsMadeResetBoxes(ScatterPlotControlPanelEvent event) {
        graph.removeAllPolygons();
        graph.updateGraph();
    }

    /**
     * The lock event is handled by the outer tab container, which calls toggleControlPanelLock on
     * every graph panel.
     */
    public void controlPanelLockSelected(ScatterPlotControlPanelEvent event) {
    }


    /**
     * Locking moves the panel straight to the open position without sliding. Unlocking leaves it
     * where it is until the next close or resize.
     */
    public void toggleControlPanelLock() {
        control_panel.toggleControlPanelLock();

        // if control panel is locked to setting it open
        if (parent.window_settings.scatterPlotControlPanelLocked()) {
            control_panel_x = control_panel_open_x;
        }

        setPanelSizes();
    }

    public void addScatterPlotData(ScatterPlotData scatter_plot_data) {
        this.scatter_plot_data = scatter_plot_data;
        graph.addScatterPlotData(scatter_plot_data);
        control_panel.addScatterPlotData(scatter_plot_data);
    }

    /**
     * Returns the graph's copy of the data rather than this panel's field.
     */
    public ScatterPlotData getScatterPlotData() {
        return graph.getScatterPlotData();
    }

    public void updateGraph() {
        graph.updateGraph();
    }

    public void showDefaultState() {
    }

    public void makeImage(Graphics2D drawable, int pixel_x, int pixel_y, int width, int height) {
        graph.makeImage(drawable, pixel_x, pixel_y, width, height);
    }

    public void makePowerpointImage(HSLFSlideShow powerpoint_show, HSLFSlide slide,
                                    int pixel_x, int pixel_y)
    {
        graph.makePowerpointImage(powerpoint_show, slide, pixel_x, pixel_y);
    }

    /**
     * Deletes this plot's data file. Any exception, including a null field when no data has been
     * loaded, is printed and not rethrown.
     */
    public void fileClosed() {
        // delete the scatter plot file
        try {
            File scatter_pmp_file = new File(scatter_plot_data.getFileName());
            scatter_pmp_file.delete();
        } catch (Exception e) { e.printStackTrace(); }
    }

    public void resetScatterPlot() {
        graph.removeAllPolygons();
        graph.updateGraph();
    }

    public void polygonDrawingProhibited() {
        graph.polygonDrawingProhibited();
    }

    public void drawBoxes() {
        graph.drawBoxes();
    }

    public void drawPolygons() {
        graph.drawPolygons();
    }

    public void updateColors() {
        graph.updateColors();
    }
}
