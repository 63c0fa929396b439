import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.poi.hslf.usermodel.HSLFSlide;

/**
 *  This is the main parent class for the Vertical Statistic Panel under
 *  Project Data in the PDISP Interface.  This panel contains a tab pane
 *  with the first tab holding the panel used to select the statistics
 *  to create.  The other tabs (if any) will hold panels with any computed
 *  statistics.
 * 
 */
public class VstatPanel extends JPanel implements ChangeListener, JTabbedPaneCloseButtonListener,
                                                  VstatSelectionPanelListener, VstatControlPanelListener
{

   private PdispWindow		parent;			// Pdisp window that owns
							// this panel.
   private String		window_name;		// Name of the window this
							// panel is created
							// for.
   private JTabbedPaneCloseButton tab_pane;		// Tab pane that holds
							// panels for selecting
							// stats and viewing
							// computed stats.
   private VstatSelectionPanel	selection_panel;	// Panel for actually
							// selecting stats to
							// create.



   /**
    *  Constructor.  Call super and store passed in values.  Then build
    *  this panel.
    *
    *  @param parent			Pdisp window that created this class.
    *  @param window_name		Name of the project window.
    */
   public VstatPanel(PdispWindow parent, String window_name)
   {
      super();

      // Save passed in parameters as member variables.
      this.parent = parent;
      this.window_name = window_name;


      // Set the layout of this panel.
      setLayout(new BorderLayout());

      // Create JTabbedPane used to hold the selection panel and the
      // vertical statistic graph panels.
      tab_pane = new JTabbedPaneCloseButton();
      add(tab_pane, BorderLayout.CENTER);

      // Create a selection panel and add it to the first tab of this pane.
      selection_panel = new VstatSelectionPanel(parent);
      selection_panel.addVstatSelectionPanelListener(this);
      // Tab 0 is always the selection panel, with no close button. Every loop and cast below
      // treats tabs 1 and up as VstatGraphPanel.
      tab_pane.addTabNoExit("Create Stats", selection_panel);
      tab_pane.setTabPlacement(SwingConstants.LEFT);
      // Added after tab 0 exists, so building the pane reports no change. Later, each selection
      // change stores its index in the window settings, which addVstatData reads back.
      tab_pane.addChangeListener(this);
      tab_pane.addJTabbedPaneCloseButtonListener(this);
   }




   /**
    *  Handle a state change in the JTabbedPane by setting the parent
    *  menu options properly.
    *
    *  @param event	 State change event.
    */
   public void stateChanged(ChangeEvent event)
   {

      // Update the selected tab in the parent window settings.
      parent.window_settings.setVstatSelectedTab(tab_pane.getSelectedIndex());

      // Update the menu items in the parent Pdisp window depending on if
      // vertical statistic graphs are showing or not.
      parent.tabChangedInVstat(areStatisticsShowing());
   }




   /**
    *  Handle an "X" button being clicked on the current tab of the
    *  tabbed pane.  Get confirmation from the user and then close the
    *  tab.
    *
    *  @param event     JTabbedPaneCloseButtonEvent event type showing
    *                   what component and button were clicked.
    */
   public void closeButtonClicked(JTabbedPaneCloseButtonEvent event)
   {
      Component selected_component;
      JButton clicked_button;

      // Modal; blocks until the user answers.
      int response = JOptionPane.showConfirmDialog(parent,
                        "Are you sure you want to close the tab?", "WARNING",
                        JOptionPane.YES_NO_OPTION);

      // 0 is JOptionPane.YES_OPTION. Any other answer, including closing the dialog, keeps the tab
      // and reselects it.
      if (response == 0) {
         // Get the component and button that were clicked.
         selected_component = event.getSelectedTab();
         clicked_button = event.getClickedButton();

         // Close the selected tab.
         tab_pane.closeSelectedTab(selected_component, clicked_button);
      }
      else {
         selected_component = event.getSelectedTab();
         tab_pane.setSelectedComponent(selected_component);
      }

   }



   /**
    *  Handle the user's request to generate stats with the passed in
    *  parameters.
    *
    *  @param event	Event showing the parameters the user selected for
    *			generation of Vstats.
    */
   public void generateVstats(VstatSelectionPanelEvent event)
   {
      VstatGraphPanel	new_pmp_graph;

      String set_description = event.getSetDescription();
      int baseline_profile = event.getBaselineProfile();
      int pressure_option = event.getPressureOption();
      int[] wvap_methods = event.getWaterVaporMethods();
      int distribution = event.getDistribution();
      boolean[] selected_profiles = event.getSelectedProfiles();


      // Create a graph panel to hold the statistic values and generate
      // the stats.
      new_pmp_graph = new VstatGraphPanel(parent, this, window_name, tab_pane);
      // The tab is added and selected before generation starts. Its graph stays empty until
      // vstatsCreated delivers the data.
      tab_pane.addTab(set_description, new_pmp_graph);
      tab_pane.setSelectedIndex(tab_pane.getTabCount() - 1);
      new_pmp_graph.generateVstats(set_description, baseline_profile, pressure_option,
                                   wvap_methods, distribution, selected_profiles);
   }

   /**
    * This panel listens to control panels only for the lock button; the other events are handled
    * by each VstatGraphPanel.
    */
   public void openControlPanel(VstatControlPanelEvent event) {}

   public void closeControlPanel(VstatControlPanelEvent event) {}

   public void newSetDescription(VstatControlPanelEvent event)
   {
   }

   public void newSelectionsMade(VstatControlPanelEvent event)
   {
   }

   /**
    *  Handle the user changing the state of the vstat control panel's
    *  lock button.
    */
   public void controlPanelLockSelected(VstatControlPanelEvent event)
   {
      // Toggle control panel locked/unlocked for all open vertical stat
      // tabs.
      parent.window_settings.toggleVstatControlPanelLocked();
      // The shared setting is toggled once, above. Each graph tab then only updates its own
      // control panel, starting at 1 to skip the selection panel.
      for (int i = 1; i < tab_pane.getTabCount(); i++) {
         ((VstatGraphPanel)tab_pane.getComponentAt(i)).toggleControlPanelLock();
      }
   }

   /**
    *  The selected profile groups have changed.  Update the vstat
    *  selection panel for this new selection.
    */
   public void updateForPanelSelection()
   {
      // Tell the vstat selection panel the selected profiles have changed.
      selection_panel.updateSelectedProfiles();
   }


   /**
    *  A new file has been opened, set vstat window
    *  to default conditions for this file.
    */
   public void newFileOpened()
   {
      selection_panel.newFileOpened();
   }




   /**
    *  Remove all previously added vstats after the parent Pdisp
    *  window has closed an opened file.  Also, clear
    *  any selections made by the user.
    */
   public void fileClosed()
   {
      // Tell the vstat selection panel that the file has closed.
      selection_panel.fileClosed();

      // Detached while tabs are removed, so the intermediate selections are not saved to the
      // window settings or sent to the parent window. The final selection is not reported by this
      // method.
      tab_pane.removeChangeListener(this);

      // Remove all the tabs after tab 0.
      for (int i = tab_pane.getTabCount() - 1; i >= 1; i--) {
         // Removing from the last tab down keeps the remaining indices valid; tab 0 is kept.
         tab_pane.remove(i);
      }
      tab_pane.addChangeListener(this);
   }



   /**
    *  A new Project has been opened with vstat data contained within.
    *  Recreate each of the previously opened vstat tabs.
    *
    *  @param vstat_obj			All the vstat data associated with
    *					this project's vstat tabs.
    */
   public void addVstatData(Vector vstat_obj)
   {
      VstatGraphPanel		new_graph_panel;
      String			set_description;

      for (int i = 0; i < vstat_obj.size(); i++) {
         // Every element must be a VstatData, or the cast throws ClassCastException.
         VstatData vstat_data = (VstatData) vstat_obj.elementAt(i);

         // Create a graph panel to hold the statistic file for each
         // tab in the vstat gui.
         new_graph_panel = new VstatGraphPanel(parent, this, window_name, tab_pane);
	 set_description = vstat_data.getSetDescription();
         tab_pane.addTab(set_description, new_graph_panel);
         // Tab title comes from the saved description and is set before the data is attached.
         new_graph_panel.addVstatData(vstat_data);
      }

      // The stored index must be below the new tab count. JTabbedPane throws
      // IndexOutOfBoundsException otherwise.
      tab_pane.setSelectedIndex(parent.window_settings.getVstatSelectedTab());
   }




   /**
    *  Return the vstat data associated with each vstat tab that has
    *  been created.
    *
    *  @return		Vector containing all of the vertical statistic
    *                   data associated with this Vstat Panel.
    */
   public Vector getAllVstatData()
   {
      // With only the selection tab present, this returns an empty Vector of capacity 0.
      Vector all_vstat_data = new Vector(tab_pane.getTabCount() - 1);

      for (int i = 1; i < tab_pane.getTabCount(); i++) {
         all_vstat_data.add(((VstatGraphPanel)tab_pane.getComponentAt(i)).getVstatData());
      }

      return all_vstat_data;
   }




   /**
    *  Return a boolean indicating if the selected tab holds a
    *  vertical statistic graph.
    *
    *  @return		Boolean indicating if the Vertical Statistic Panel
    *			is showing any vertical statistics or not.
    */
   public boolean areStatisticsShowing()
   {
      boolean showing_statistics = false;

      // Index 0 (selection panel) and -1 (nothing selected) both count as no statistics showing.
      if (tab_pane.getSelectedIndex() > 0) {
         showing_statistics = true;
      }

      return showing_statistics;
   }




   /**
    *  Save a file to disk containing the data of the currently selected
    *  Vertical Statistic graph panel or give an error message if no
    *  vertical statistic graph panel is showing.
    *
    *  @param file_name		Name of the file to create with the
    *				computed statistic values.
    */
   public void saveStatisticData(String file_name)
   {
      int selected_tab_index = tab_pane.getSelectedIndex();

      // Only graph tabs can save. Tab 0 or no selection gets the warning instead.
      if (selected_tab_index > 0) {
         ((VstatGraphPanel)tab_pane.getComponentAt(selected_tab_index)).saveStatisticData(file_name);
      }
      else {
         JOptionPane.showMessageDialog(parent,
            "The selected tab in the Vertical Statistic Panel is not\n" +
            "showing a vertical statistic graph.\n" +
            "Please select a vertical statistic graph to save first.",
            "No Statistics To Save", JOptionPane.WARNING_MESSAGE);
      }
   }




   /**
    *  Update the graphs in all the vertical statistic tabs.
    */
   public void updateGraph()
   {
      for (int i = 1; i < tab_pane.getTabCount(); i++) {
         ((VstatGraphPanel)tab_pane.getComponentAt(i)).updateGraph();
      }
   }



   /**
    *  Update colors on this graph due to the selection of a new color table.
    */
   public void updateColors()
   {
      // Update the colors on all the tabs in this vstat panel.
      for (int i = 1; i < tab_pane.getTabCount(); i++) {
         ((VstatGraphPanel)tab_pane.getComponentAt(i)).updateColors();
      }
   }




   /**
    *  Draw an image containing the information showing on the tab the
    *  user currently has selected in this Vertical Statistic Panel.
    *
    *  @param g   Graphics2D instance to use to create the image.
    *  @param left_border     x-coordinate in g showing where value axis will start.
    *  @param top_border      y-coordinate in g showing where value axis will start.
    *  @param image_width     width of the image.
    *  @param image_height    height of the image.
    */
   public void makeImage(Graphics2D g, int left_border, int top_border,
                         int image_width, int image_height)
   {
      // Find out what tab is being shown.
      int selected_tab_index = tab_pane.getSelectedIndex();

      // The selection tab produces a blank white rectangle of the requested size instead of an
      // image.
      if (selected_tab_index == 0) {
         // When the selection panel is showing only draw a white
         // background.
         g.setColor(Color.white);
         g.fillRect(left_border, top_border, image_width, image_height);
      }
      else {
         // Draw the image of the selected graph panel.
         ((VstatGraphPanel)tab_pane.getComponentAt(selected_tab_index)).makeImage(
				g, left_border, top_border, image_width, image_height);
      }

   }



   /**
    *  Add an image to a powerpoint slide containing the information
    *  showing on the tab the user currently has selected in this
    *  Vertical Statistic Panel.
    *
    *  @param powerpoint_slide	Powerpoint slide to add the image to.
    *  @param left_border	x-coordinate showing where value axis will start.
    *  @param top_border	y-coordinate showing where value axis will start.
    */
   public void makePowerpointImage(HSLFSlide powerpoint_slide, int left_border, int top_border)
   {
      // Find out what tab is being shown.
      int selected_tab_index = tab_pane.getSelectedIndex();

      // When the selection panel is showing no image is added.  Only add
      // an image for the vertical statistic graph panels.
      if (selected_tab_index != 0) {
         // Add the image of the selected graph panel.
         ((VstatGraphPanel)tab_pane.getComponentAt(selected_tab_index)).makePowerpointImage(
				powerpoint_slide, left_border, top_border);
      }
   }
}
