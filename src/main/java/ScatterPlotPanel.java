/*
 * Holds every scatter plot view in a tabbed pane with tabs on the left side. Tab 0 is always the
 * selection panel, added without a close button, and every later tab is a ScatterPlotGraphPanel.
 * Many methods loop from index 1 and cast on that basis. A generate request from the selection
 * panel adds a new graph tab, and addScatterPlotData rebuilds tabs from saved data. The selected
 * tab index is stored in the window settings. Control panel lock toggles are sent to every graph
 * tab.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;

public class ScatterPlotPanel extends JPanel implements ChangeListener,
        JTabbedPaneCloseButtonListener, ScatterPlotSelectionPanelListener,
        ScatterPlotControlPanelListener {
    private PdispWindow parent;

    private JTabbedPaneCloseButton tab_pane;
    private ScatterPlotSelectionPanel selection_panel;

    /**
     * Records the tab shown before the latest change, so that graph can be reset when the user
     * leaves it.
     */
    private int previous_tab;

    public ScatterPlotPanel(PdispWindow parent) {
        super();

        this.parent = parent;

        setLayout(new BorderLayout());

        tab_pane = new JTabbedPaneCloseButton();
        add(tab_pane, BorderLayout.CENTER);

        selection_panel = new ScatterPlotSelectionPanel(parent);
        selection_panel.addScatterPlotSelectionPanelListener(this);
        tab_pane.addTabNoExit("Create Stats", selection_panel);
        tab_pane.setTabPlacement(JTabbedPane.LEFT);

        previous_tab = 0;

        tab_pane.addChangeListener(this);
        tab_pane.addJTabbedPaneCloseButtonListener(this);
    }

    public void stateChanged(ChangeEvent event) {
        // Index 0 is the selection panel, so only higher indices can be cast. The upper bound
        // skips the case where the previous tab has since been closed.
        if (previous_tab > 0 && previous_tab < tab_pane.getTabCount()) {
            ScatterPlotGraphPanel graph_panel = 
			(ScatterPlotGraphPanel)tab_pane.getComponentAt(previous_tab);

            graph_panel.resetScatterPlot();
        }

        previous_tab = tab_pane.getSelectedIndex();
        // This saved index is what addScatterPlotData restores later.
        parent.window_settings.setScatterPlotSelectedTab(tab_pane.getSelectedIndex());
    }

    /**
     * Closes the clicked tab only after confirmation. If the user declines, the tab stays
     * selected.
     */
    public void closeButtonClicked(JTabbedPaneCloseButtonEvent event) {
        int OK = JOptionPane.showConfirmDialog(parent, "Are you sure you want to close the tab?",
					       "WARNING", JOptionPane.YES_NO_OPTION);

        if (OK == JOptionPane.YES_OPTION) {
            Component selected_tab = event.getSelectedTab();
            JButton clicked_button = event.getClickedButton();

            tab_pane.closeSelectedTab(selected_tab, clicked_button);
        } else {
            Component selected_tab = event.getSelectedTab();
            tab_pane.setSelectedComponent(selected_tab);
        }
    }

    public void generateScatterPlot(ScatterPlotSelectionPanelEvent event) {
        String set_description = event.getSetDescription();
        int baseline_profile = event.getBaselineProfile();
        int pressure_option = event.getPressureOption();
        boolean all_must_be_present = event.getAllMustBePresent();
        boolean[] selected_profile = event.getSelectedProfiles();

        // Passing this object as the selection listener lets lock events from the new tab's
        // control panel reach controlPanelLockSelected.
        ScatterPlotGraphPanel panel = new ScatterPlotGraphPanel(parent, this, tab_pane);
        tab_pane.addTab(set_description, panel);
        // The new tab is shown before generation starts, so the graph is already on screen when
        // the data arrives.
        tab_pane.setSelectedIndex(tab_pane.getTabCount()-1);

        panel.generateScatterPlot(set_description, baseline_profile, pressure_option,
                                  all_must_be_present, selected_profile);
    }

    public void newFileOpened() {
        selection_panel.newFileOpened();

        // Lets every existing graph know that it comes from the previously opened file.
        for (int i=1; i<tab_pane.getTabCount(); i++) {
            ScatterPlotGraphPanel panel = (ScatterPlotGraphPanel)tab_pane.getComponentAt(i);
            panel.polygonDrawingProhibited();
        }
    }

    /**
     * Only the lock event is acted on here; each graph panel handles its own slide, retitle and
     * redraw events.
     */
    public void openControlPanel(ScatterPlotControlPanelEvent event) {
    }

    public void closeControlPanel(ScatterPlotControlPanelEvent event) {
    }

    public void newSetDescription(ScatterPlotControlPanelEvent event) {
    }

    public void newSelectionsMade(ScatterPlotControlPanelEvent event) {
    }

    public void newSelectionsMadeResetBoxes(ScatterPlotControlPanelEvent event) {
    }

    public void controlPanelLockSelected(ScatterPlotControlPanelEvent event) {
        // The shared setting is flipped once before the loop, so each panel reads the new state
        // when it toggles.
        parent.window_settings.toggleScatterPlotControlPanelLocked();

        for (int i=1; i<tab_pane.getTabCount(); i++) {
            ScatterPlotGraphPanel panel = (ScatterPlotGraphPanel)tab_pane.getComponentAt(i);
            panel.toggleControlPanelLock();
        }
    }

    /**
     * Each plot file is deleted before its tab is removed, because the panels are no longer
     * reachable once removed.
     */
    public void fileClosed() {
        selection_panel.fileClosed();

        // go through and call fileClosed for each tab
        for (int i=1; i<tab_pane.getTabCount(); i++) {
            ScatterPlotGraphPanel graph_panel = 
			(ScatterPlotGraphPanel)tab_pane.getComponentAt(i);
            graph_panel.fileClosed();
        }

        // now remove all of the tabs one-by-one
        tab_pane.removeChangeListener(this);
        // Removing from the last tab down keeps the remaining indices valid, and the selection tab
        // at 0 is kept.
        for (int i = tab_pane.getTabCount()-1; i>=1; i--) {
            tab_pane.remove(i);
        }
        tab_pane.addChangeListener(this);
    }

    public void updateForPanelSelection() {
        selection_panel.updateSelectedProfiles();
    }

    /**
     * Adds one graph tab per saved data object, titled with its set description.
     */
    public void addScatterPlotData(Vector scatter_plot_data_vector) {
        for (int i=0; i<scatter_plot_data_vector.size(); i++) {
            ScatterPlotData scatter_plot_data = 
			(ScatterPlotData)scatter_plot_data_vector.elementAt(i);
            ScatterPlotGraphPanel panel = new ScatterPlotGraphPanel(parent, this, tab_pane);
            String set_description = scatter_plot_data.getSetDescription();
            tab_pane.addTab(set_description, panel);
            panel.addScatterPlotData(scatter_plot_data);
        }

        // set the selected tab from settings
        tab_pane.setSelectedIndex(parent.window_settings.getScatterPlotSelectedTab());
    }

    public Vector getAllScatterPlotData() {
        // The initial capacity equals the number of graph tabs, because the selection tab is not
        // counted.
        Vector scatter_plot_data_vector = new Vector(tab_pane.getTabCount()-1);

        for (int i=1; i<tab_pane.getTabCount(); i++) {
            ScatterPlotGraphPanel panel = (ScatterPlotGraphPanel)tab_pane.getComponentAt(i);
            scatter_plot_data_vector.add(panel.getScatterPlotData());
        }

        return scatter_plot_data_vector;
    }

    public void updateGraph() {
        for (int i=1; i<tab_pane.getTabCount(); i++) {
            ScatterPlotGraphPanel panel = (ScatterPlotGraphPanel)tab_pane.getComponentAt(i);
            panel.updateGraph();
        }
    }

    public void resetScatterPlot() {
        int selected_tab = tab_pane.getSelectedIndex();
        // Nothing is reset while the selection tab is shown.
        if (selected_tab > 0) {
            ScatterPlotGraphPanel panel = (ScatterPlotGraphPanel)tab_pane.getComponentAt(selected_tab);
            panel.resetScatterPlot();
        }
    }

    public void drawBoxes() {
        for (int i=1; i<tab_pane.getTabCount(); i++) {
            ScatterPlotGraphPanel panel = (ScatterPlotGraphPanel)tab_pane.getComponentAt(i);
            panel.drawBoxes();
        }
    }

    public void drawPolygons() {
        for (int i=1; i<tab_pane.getTabCount(); i++) {
            ScatterPlotGraphPanel panel = (ScatterPlotGraphPanel)tab_pane.getComponentAt(i);
            panel.drawPolygons();
        }
    }

    public void updateColors() {
        for (int i=1; i<tab_pane.getTabCount(); i++) {
            ScatterPlotGraphPanel panel = (ScatterPlotGraphPanel)tab_pane.getComponentAt(i);
            panel.updateColors();
        }
    }

    public void makeImage(Graphics2D drawable, int pixel_x, int pixel_y, int width, int height) {
        int selected_tab = tab_pane.getSelectedIndex();

        // When the selection tab is showing, the export area is filled with plain white.
        if (selected_tab == 0) {
            drawable.setColor(Color.white);
            drawable.fillRect(pixel_x, pixel_y, width, height);
        } else {
            ScatterPlotGraphPanel panel = (ScatterPlotGraphPanel)tab_pane.getComponentAt(selected_tab);
            panel.makeImage(drawable, pixel_x, pixel_y, width, height);
        }
    }

    public void makePowerpointImage(HSLFSlideShow powerpoint_show, HSLFSlide slide,
                                    int pixel_x, int pixel_y)
    {
        int selected_tab = tab_pane.getSelectedIndex();
        
        // When the selection tab is showing, nothing is added to the slide.
        if (selected_tab != 0) {
            ScatterPlotGraphPanel panel = (ScatterPlotGraphPanel)tab_pane.getComponentAt(selected_tab);
            panel.makePowerpointImage(powerpoint_show, slide, pixel_x, pixel_y);
        }
    }
}
