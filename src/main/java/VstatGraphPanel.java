import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.Timer;

import org.apache.poi.hslf.usermodel.HSLFSlide;

/**
 *  This is a panel used for showing vertical statistics graphs in the
 *  PDISP Vertical Statistics window.  It contains a set of vertical
 *  statistics and a plot created from those statistics.  This panel also
 *  contains a panel with controls for the plot and another panel with
 *  points selected on the plot showing the statistic values associated
 *  with those points.
 * 
 */
public class VstatGraphPanel extends JPanel
                             implements ActionListener, VstatGeneratorListener, VstatControlPanelListener
{

   /**
    * The first tab of parent_tab_pane is never this class. newSetDescription searches every tab
    * for this exact instance to find its own title.
    */
   private PdispWindow		parent;			// Pdisp window that owns
							// this panel.
   private String		window_name;		// Name of the window this
							// panel is created for.
   private JTabbedPaneCloseButton parent_tab_pane;	// Parent JTabbedPane this
							// panel is contained
							// within.
   private JLayeredPane		layered_pane;		// Pane used to place
							// control panel over
							// graph.
   private VstatGraph		graph;			// Vstat graph object.
   private VstatValuesPanel	value_panel;		// Vstat values panel
							// object.
   private VstatControlPanel	control_panel;		// Vstat control panel
							// object.

   private Timer		timer;			// Timer used to animate
							// control panel moving
							// open or closed.
   private int			control_panel_closed_x;	// x value that represents
							// the control panel fully
							// closed.
   private int			control_panel_open_x;	// x value that represents
							// the control panel fully
							// open.
   private int			control_panel_x;	// x value of the control
							// panel.
   private int			control_panel_width;	// Width of control panel
							// in pixels.
   private boolean		control_panel_opening;	// Variable used to tell
							// the timer when to open
							// or close the control
							// panel.

   private VstatData		vstat_data;		// Vertical statistic data
							// used to make the stats
							// for this tab.
   private int			prev_x;			// Previous bounds
   /**
    * All four start at -1 in the constructor, so the first setBounds call always runs the full
    * layout, whatever the real bounds are.
    */
   private int			prev_y;			// of this panel.
   private int			prev_width;		//
   private int			prev_height;		//



   /**
    *  Constructor.  Call super and store passed in values.  Then build
    *  this panel.
    *
    *  @param parent		Pdisp window that created this class.
    *  @param listener		Main panel of the tab pane that contains
    *				this vstat graph panel.
    *  @param window_name	Name of the project window.
    *  @param parent_tab_pane	JTabbedPane this panel is created within.
    */
   public VstatGraphPanel(PdispWindow parent, VstatControlPanelListener listener,
			  String window_name, JTabbedPaneCloseButton parent_tab_pane)
   {
      super();

      // Save passed in parameters as member variables.
      this.parent = parent;
      this.window_name = window_name;
      this.parent_tab_pane = parent_tab_pane;


      // Create Vstat Values Panel object for this panel
      value_panel = new VstatValuesPanel(parent);

      // Create Graph and Control Panel for this panel
      graph = new VstatGraph(parent, value_panel);
      control_panel = new VstatControlPanel(parent);
      control_panel.addVstatControlPanelListener(this);
      control_panel.addVstatControlPanelListener(listener);


      // -1 until the first setBounds. If setPanelSizes ran before then, graph and value panel
      // would get the 100-pixel minimum width.
      control_panel_x = -1;

      prev_x = -1;
      prev_y = -1;
      prev_width = -1;
      prev_height = -1;

      // Place graph, value panel, and control panel within JLayeredPane.
      layered_pane = new JLayeredPane();
      // JLayeredPane paints higher layer numbers on top. The control panel (3) slides over the
      // value panel (2) and the graph (1).
      layered_pane.add(graph, new Integer(1));
      layered_pane.add(value_panel, new Integer(2));
      layered_pane.add(control_panel, new Integer(3));

      // Place the JLayeredPane within the JPanel.
      add(layered_pane);

   }



   /**
    *  Handle timer events.
    *
    *  @param event  Timer event.
    */
   public void actionPerformed(ActionEvent event)
   {
      // Each tick moves the control panel 20 pixels. The clamp makes the last step land exactly on
      // the end position, so the equality test stops the timer.
      int new_x;

      // Only timer ticks are handled here; any other ActionEvent source is ignored.
      if (event.getSource() instanceof Timer) {
         if (control_panel_opening == true) {
            // Example: width 1000 and a 300-pixel control panel give open x 700 and closed x 965.
            // Opening takes 14 ticks: 13 full steps of 20, then a clamped step of 5.
            new_x = control_panel_x - 20;

            // Don't move the panel past fully open.
            control_panel_x = Math.max(new_x, control_panel_open_x);

            control_panel.setLocation(control_panel_x, control_panel.getY());

            // If done opening panel then remove timer.
            if (control_panel.getX() == control_panel_open_x) {
               // Clearing timer is what lets openControlPanel or closeControlPanel start the next
               // animation. While it is non-null, both requests are dropped.
               timer.stop();
               timer = null;
            }
         }
         else {
            new_x = control_panel_x + 20;

            // Don't move the panel past fully closed.
            control_panel_x = Math.min(new_x, control_panel_closed_x);

            control_panel.setLocation(control_panel_x, control_panel.getY());

            // If done closing panel then remove timer.
            if (control_panel.getX() == control_panel_closed_x) {
               timer.stop();
               timer = null;
            }
         }
         // Graph and value panel widths follow control_panel_x, so they are resized on every tick,
         // not just at the end.
         setPanelSizes();
      }
   }




   /**
    *  This method is called when a resize occurs.  Set all the panels
    *  in this tab to the appropriate sizes and positions.
    *
    *  @param x	 x-coordinate of this panel.
    *  @param y	 y-coordinate of this panel.
    *  @param width	 Width of this panel.
    *  @param height	 Height of this panel.
    */
   public void setBounds(int x, int y, int width, int height)
   {
      int new_closed_x, min_closed_x, max_closed_x;

      // Identical bounds are skipped because the layout below snaps control_panel_x to fully open
      // or closed. Repeated identical calls would otherwise undo a slide the user made or
      // interrupt one in progress.
      if ((x != prev_x) || (y != prev_y) || (width != prev_width) ||
          (height != prev_height))
      {
         super.setBounds(x, y, width, height);
         prev_x = x;
         prev_y = y;
         prev_width = width;
         prev_height = height;

         // Tell the layered pane its new size.
         layered_pane.setPreferredSize(new Dimension(width, height));

         // Set the width of the control panel and the location
         // where it opens and closes.
         control_panel_width = control_panel.getPreferredSize().width;

         // The strip of a closed control panel left visible is 2% of the width, kept between 35
         // and 100 pixels. Width 1000 gives 35, 3000 gives 60, 6000 gives 100.
         new_closed_x = Math.max((int) (width*0.02), 35);
         min_closed_x = Math.min(new_closed_x, 100);
         // Open leaves the whole preferred width of the control panel on screen against the right
         // edge. If the panel is narrower than the control panel, this goes negative.
         max_closed_x = width - control_panel_width;
         control_panel_open_x = max_closed_x;
         control_panel_closed_x = width - min_closed_x;

         // A locked control panel stays open across resizes. An unlocked one is put back to
         // closed.
         if (parent.window_settings.vstatControlPanelLocked()) {
            control_panel_x = control_panel_open_x;
         }
         else {
            control_panel_x = control_panel_closed_x;
         }


         // setPanelSizes reads getSize(), so it must run after super.setBounds has stored the new
         // size.
         setPanelSizes();
      }
   }




   /**
    *  This method sets all the panels within the layered pane to the
    *  appropriate sizes.
    */
   private void setPanelSizes()
   {
      // Example: an 800-pixel-tall panel gives the value panel 200 pixels at y 600 and the graph
      // 600 pixels at y 0. The (int) cast rounds the value panel height down.
      Dimension size;
      int value_height, graph_height, value_width, graph_width;
      // The control panel is 25 pixels shorter than this panel, leaving that space free at its
      // bottom.
      int control_panel_space_offset = 25;

      // Get the maximum size of this panel.
      size = getSize();

      // Use 25% of this panel for the lower values panel.
      value_height = (int) (size.height*.25);

      // Give the rest of the space to the graph.
      graph_height = size.height - value_height;

      // Use at least 100 pixels of width.
      value_width = Math.max(control_panel_x, 100);
      // Graph and value panel end at the control panel's left edge, so nothing is drawn under it.
      // They keep at least 100 pixels when control_panel_x is -1 or small.
      graph_width = Math.max(control_panel_x, 100);

      // Set the graph panel size to its maximum and preferred size.
      graph.setBounds(0, 0,
                                graph_width, graph_height);

      // Set the bounds of the value panel.
      value_panel.setBounds(0, graph_height,
                                      value_width, value_height);

      // Set the bounds of the control panel for the user.
      control_panel.setBounds(control_panel_x, 0,
                                        control_panel_width,
				        size.height - control_panel_space_offset);
   }




   /**
    *  Generate vertical statistics with the passed in parameters.
    *
    *  @param set_description	Description of this set of stats.
    *  @param baseline_profile	Index into combo box panel selection
    *				indicating which profile to use for the
    *				Baseline Mean calculation.
    *  @param pressure_option	Save pressures (0), use average pressure
    *				(1).
    *  @param wvap_methods	Array of values indicating which
    *				methods to use to calculate Water Vapor.
    *  @param distribution	Value indicating the distribution for the
    *				vapor density calculation.
    *  @param selected_profiles	Array indicating which profile groups were
    *				selected for inclusion in the vertical
    *				stats.
    */
   public void generateVstats(String set_description, int baseline_profile,
			      int pressure_option, int[] wvap_methods,
			      int distribution, boolean[] selected_profiles)
   {
      int		index, num_culled;
      String[]		profile_names, selected_names;
      int[]		profile_indices, selected_indices;
      String		temp_name, profile_name, baseline_name;
      int		baseline_index;
      int		group_month, group_day, group_hour, group_minute, group_second;
      String		save_file_name;
      long[]		pdisp_date_range;
      Calendar		calendar;


      // Build up an array of the names of all the selected profile
      // groups.
      profile_names = parent.pdisp_file_data.getProfileNames();
      // selected_profiles, profile_names and profile_indices are indexed alike. selected_profiles
      // must be no longer than the other two.
      profile_indices = parent.pdisp_file_data.getProfileIndices();
      // This first pass only counts, so both result arrays are sized to the exact number of
      // selected groups. With nothing selected, both arrays are empty.
      num_culled = 0;
      for (index = 0; index < selected_profiles.length; index++) {
         if (selected_profiles[index]) {
            num_culled++;
         }
      }

      selected_names = new String[num_culled];
      selected_indices = new int[num_culled];
      // Starts at -1 because it is incremented before use, so the first selected group goes to
      // slot 0.
      num_culled = -1;
      for (index = 0; index < selected_profiles.length; index++) {
         if (selected_profiles[index]) {
            num_culled++;
            profile_name = parent.pdisp_file_data.getProfileGroupName(index).trim();
            temp_name = profile_names[index].trim();
            selected_names[num_culled] = profile_name;
            // The label is the trimmed group name alone when it equals the trimmed profile name.
            // Otherwise it is the group name, a space, then the profile name.
            if (!profile_name.equals(temp_name)) {
               selected_names[num_culled] = selected_names[num_culled] + " " + temp_name;
            }
            selected_indices[num_culled] = profile_indices[index];
         }
      }

      // Every branch below overwrites this default.
      baseline_index = -32768;
      baseline_name = "";

      // See what profile to use for the Baseline Mean.  The first two
      // choices are the exclusive and inclusive selected profile means.
      if (baseline_profile == 0) {
         // Choices 0 and 1 pass the sentinels -1 and -2 instead of a profile index.
         baseline_index = -1;
         baseline_name = "Selected Profile Mean (exclusive)";
      }
      else if (baseline_profile == 1) {
         baseline_index = -2;
         baseline_name = "Selected Profile Mean (inclusive)";
      }
      else {
         // Choices from 2 up are shifted by 2 into the full profile list, not the selected list.
         // For example, choice 2 uses entry 0. Its name is built the same way as the selected
         // names above.
         baseline_index = profile_indices[baseline_profile - 2];
         profile_name = parent.pdisp_file_data.getProfileGroupName(baseline_profile - 2).trim();
         baseline_name = profile_names[baseline_profile - 2].trim();
         if (!profile_name.equals(baseline_name)) {
            baseline_name = profile_name + " " + baseline_name;
         }
      }

      // Create a Vstat File name.
      calendar = Calendar.getInstance();
      // Calendar.MONTH counts from 0, hence the +1.
      group_month = calendar.get(Calendar.MONTH) + 1;
      group_day = calendar.get(Calendar.DAY_OF_MONTH);
      group_hour = calendar.get(Calendar.HOUR_OF_DAY);
      group_minute = calendar.get(Calendar.MINUTE);
      group_second = calendar.get(Calendar.SECOND);
      // Fields are joined without padding or separators under user.dir/pdisp_dir. For example, 5
      // March at 14:07:09 gives pmp_vstat_351479.dat.
      save_file_name = (System.getProperty("user.dir") + 
                        System.getProperty("file.separator") + "pdisp_dir" +
                        System.getProperty("file.separator") + "pmp_vstat_" +
                        group_month + "" + group_day + "" + group_hour + "" +
	                group_minute + "" + group_second + ".dat");

      pdisp_date_range = parent.pdisp_file_data.getSelectedDateRange();

      // Create the vstat creation thread.
      new VstatGenerator(save_file_name).computeStats(
                                 parent,
			         this, 
                                 window_name,
                                 parent.pdisp_file_data,
                                 selected_indices,
                                 selected_names,
                                 baseline_index,
                                 baseline_name,
                                 pressure_option,
                                 set_description,
                                 pdisp_date_range,
                                 wvap_methods,
                                 distribution);
   }






   /**
    *  This method is called when vertical statistics are created for this
    *  vstat graph panel.
    */
   public void vstatsCreated(VstatGeneratorEvent event)
   {
      // Create Vertical Statistic Data object containing the information
      // about the statistics for this graph panel.
      vstat_data = new VstatData(event.getFileName());

      // Update the vstat data with the default values for this graph.
      vstat_data.setSelectedStatistic(2, 0, true);
      vstat_data.setSelectedStatistic(2, 1, false);
      vstat_data.setSelectedStatistic(2, 2, false);

      vstat_data.setSelectedStatistic(3, 0, true);
      vstat_data.setSelectedStatistic(3, 1, false);
      vstat_data.setSelectedStatistic(3, 2, false);

      // These defaults are set before initializeWithOlderSettings, so that call can replace them.
      vstat_data.setXAxisVstatMax(2, 10.0F);
      vstat_data.setXAxisVstatMax(3, 10.0F);

      // Initialize this vstat data with older settings.
      vstat_data.initializeWithOlderSettings(parent);

      // Add the Vertical Statistic Data to the vertical statistic graph
      // panel.
      graph.addVstatData(vstat_data);
      // All three panels get the same VstatData object, so control panel changes show in the graph
      // and values after newSelectionsMade.
      value_panel.addVstatData(vstat_data);
      control_panel.addVstatData(vstat_data);
   }




   /**
    *  This method is called when the control panel should open.  Set the
    *  direction of the control panel and start its timer loop.
    *
    *  @param event	Control panel event.
    */
   public void openControlPanel(VstatControlPanelEvent event)
   {
      // A request that arrives mid-animation is ignored. A close while opening is lost, and the
      // panel finishes opening.
      if (timer == null) {
         control_panel_opening = true;
         timer = new Timer(1, this);
         timer.start();
      }
   }


   public void closeControlPanel(VstatControlPanelEvent event)
   {
      if (timer == null) {
         control_panel_opening = false;
         timer = new Timer(1, this);
         timer.start();
      }
   }

   /**
    * Locking is handled by VstatPanel, which the constructor also registered on the control panel.
    */
   public void controlPanelLockSelected(VstatControlPanelEvent event) { }


   public void newSetDescription(VstatControlPanelEvent event)
   {
      Component component;

      // Update tab title for the tab this vstat graph panel is on.
      for (int i = 0; i < parent_tab_pane.getTabCount(); i++) {
         // Expects vstat_data to be set already, by vstatsCreated or addVstatData.
         component = parent_tab_pane.getComponentAt(i);
         if (component instanceof VstatGraphPanel) {
            // Reference comparison: only the tab holding this instance is renamed.
            if ((VstatGraphPanel) component == this) {
               parent_tab_pane.setTitleAt(i, vstat_data.getSetDescription());
            }
         }
      }
   }

   public void newSelectionsMade(VstatControlPanelEvent event)
   {
      graph.updateGraph();
      value_panel.selectionsChanged();
   }




   /**
    *  Toggle the control panel locked/unlocked state as the user
    *  changes from showing the control panel to hide the control
    *  panel.
    */
   public void toggleControlPanelLock()
   {
      // VstatPanel has already toggled the window setting, so this reads the new state. Unlocking
      // leaves the panel where it is.
      control_panel.toggleControlPanelLock();

      // If the control panel is now locked then show it open.
      if (parent.window_settings.vstatControlPanelLocked()) {
         control_panel_x = control_panel_open_x;
      }

      setPanelSizes();
   }




   public void addVstatData(VstatData vstat_data)
   {
      // Used when restoring saved stats. No generator is run, so vstatsCreated is never called for
      // this panel.
      this.vstat_data = vstat_data;
      graph.addVstatData(vstat_data);
      value_panel.addVstatData(vstat_data);
      control_panel.addVstatData(vstat_data);
   }

   public VstatData getVstatData()
   {
      // Returns whatever the graph holds, not the vstat_data field.
      return graph.getVstatData();
   }


   public void updateColors()
   {
      // Update the colors of the value panel.
      value_panel.updateColors();

      // Redraw the graph so the new colors are shown.
      updateGraph();
   }

   public void updateGraph()
   {
      // Update the graph showing the statistics for this panel.
      graph.updateGraph();
   }

   public void showDefaultState()
   {
   }

   public void saveStatisticData(String file_name)
   {
      // Nothing is written before stats exist.
      if (vstat_data != null) {
         vstat_data.saveStatisticData(file_name);
      }

   }

   public void makeImage(Graphics2D g, int left_curve_x, int curve_x,
                         int curve_width, int curve_height)
   {
      // Draw an image of this vstat graph panel.
      graph.makeImage(g, left_curve_x, curve_x, curve_width, curve_height, true);
   }


   public void makePowerpointImage(HSLFSlide powerpoint_slide, int left_curve_x, int curve_x)
   {
      // Create and add an image of this vstat graph panel to a powerpoint slide.
      graph.makePowerpointImage(powerpoint_slide, left_curve_x, curve_x);
   }

}
