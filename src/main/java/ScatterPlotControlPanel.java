/*
 * Holds the scatter plot controls, of which only the lock button works until addScatterPlotData
 * attaches a ScatterPlotData. From then on, updateControls loads every widget from that data for
 * the data type selected in the combo box. Each user change is written into the ScatterPlotData
 * under that data type's index, copied to the window settings, and then announced to every
 * registered listener through generateEvent. When code rather than the user sets the combo boxes,
 * this panel's listener is detached first so the change is not taken as a user action. Mouse enter
 * and exit events open and close the panel through control_panel_open, but only while the window
 * settings say it is unlocked.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToolBar;

//*****************************************************************************
//  ScatterPlotControlPanel.java
//
//  This class displays the content for a control panel that runs down the
//  right side of a scatter plot tab.  It slides out when the user points at
//  the strip that sticks out, and a button locks it open.  Every setting is
//  kept per data type in the ScatterPlotData object and is also stored in
//  the window settings, so the next scatter plot starts with it.
//
//  The available functions are :
//     lock - JButton that will lock and unlock the panel from the mouse motion
//     description - The JTextField that receives the user's description
//     data type - A combo-box to choose the data type to plot
//     pressure level - A combo-box to choose the level to plot
//     profiles - Check boxes to select the profiles to plot
//     spots - A check box to show the spots and a combo-box for their size
//     best fit lines - A check box to draw each profile's regression line
//     statistics - Check boxes for the sample size, bias, std dev, RMS, R2
//                  and slope/intercept shown for each profile
//     scale - Radio buttons for the level, all-level or manual range of the
//             axes, and the min/max fields for the manual range
//
//  This class generates 6 kinds of events :
//     PanelOpen - Tell the main window that it is time to open the panel
//     PanelClose - Tell the main window that it is time to close the panel
//     NewSetDescription - So that the tab panel description can be updated
//     SettingsChanged - A display setting changed
//     SettingsChangedResetBoxes - The axes changed, drawn boxes are void
//     PanelLock - Toggle the control panel lock setting
//
//*****************************************************************************

public class ScatterPlotControlPanel extends
   JPanel implements ActionListener, MouseListener
   {
   private PdispWindow parent;         // main container
   /**
    * This is null until addScatterPlotData is called.
    */
   private ScatterPlotData scatter_plot_data;

   // controls
   private JPanel profile_panel;

   /**
    * Its icon follows the lock state stored in the window settings; toggleControlPanelLock changes
    * the icon only after a listener has changed that state.
    */
   private JButton lock_button;

   private JTextField set_description_field;
   private JComboBox data_type_box;
   private JComboBox pressure_level_box;

   /**
    * This array is replaced on every updateControls call, and box i stands for profile i + 1.
    */
   private JCheckBox[] profile_box;

   private JCheckBox show_spots_box;
   private JComboBox spot_size_box;
   private JCheckBox show_best_fit_lines_box;

   private JCheckBox show_sample_size_box;
   private JCheckBox show_bias_box;
   private JCheckBox show_stddev_box;
   private JCheckBox show_rms_box;
   private JCheckBox show_r2_box;
   private JCheckBox show_slope_and_intercept_box;

   private JRadioButton level_minmax_button;
   private JRadioButton all_level_minmax_button;
   private JRadioButton manual_minmax_button;
   private JTextField min_field;
   private JTextField max_field;

   // keep this to color text field red if error
   private Color text_field_background_color;

   /**
    * This flag keeps mouseEntered from sending PANEL_OPEN again while the panel is already open.
    */
   private boolean control_panel_open; // keep track of state for events

   // to hold the different listeners
   private Vector listeners = new Vector();

   // execute listener methods that correspond to these control panel actions
   private final int PANEL_OPEN = 1;
   private final int PANEL_CLOSE = 2;
   private final int NEW_SET_NAME = 3;
   private final int SELECTION_CHANGE = 4;
   private final int SELECTION_CHANGE_RESET_BOXES = 5;
   private final int TOGGLE_LOCK = 6;

   /**
    * Entry i is spot size i + 1; actionPerformed and updateControls both convert between size and
    * index this way.
    */
   private final String[] spot_sizes = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10" };

   //**************************************************************************
   //  Constructor.
   //**************************************************************************

   public ScatterPlotControlPanel(PdispWindow parent)
      {
      // parent must be set before addControls runs, because addControls reads the lock state from
      // parent.window_settings.
      this.parent = parent;

      addControls();

      // mouse listener to handle triggering open/close of the panel
      addMouseListener(this);

      this.setOpaque(false);
      }

   //**************************************************************************
   //  Create the GUI controls.
   //**************************************************************************

   private void addControls()
      {
      // The layout puts the lock toolbar at the WEST edge, which stays visible as the strip the
      // mouse enters, and the scrolling controls in the CENTER.
      setLayout(new BorderLayout());

      // there are two sub-panels here : the toolbar that sticks out to
      // trigger the opening/closing and the panel of widgets
      JPanel toolbar_panel = new JPanel();

      ImageIcon icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
         getClass().getResource("images/icon_unlocked.png")));

      control_panel_open = false;
      // A panel that starts locked is open, so mouseEntered sends no PANEL_OPEN for it.
      if (parent.window_settings.scatterPlotControlPanelLocked())
         {
         icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
            getClass().getResource("images/icon_locked.png")));

         control_panel_open = true;
         }

      lock_button = new JButton(icon);
      lock_button.setOpaque(false);
      lock_button.setContentAreaFilled(false);
      lock_button.setBorderPainted(false);
      lock_button.setMargin(new Insets(0, 0, 0, 0));
      lock_button.setToolTipText("Lock/Unlock Control Panel");
      lock_button.addActionListener(this);

      JToolBar toolbar = new JToolBar(JToolBar.VERTICAL);
      toolbar.setFloatable(false);
      toolbar.setBorderPainted(false);

      toolbar.add(lock_button);

      toolbar_panel.add(toolbar, BorderLayout.NORTH);

      add(toolbar_panel, BorderLayout.WEST);

      // the control panel with the controls - in order
      ScrollingPanel sp = new ScrollingPanel();
      sp.setLayout(new StackLayout());

      add(sp, BorderLayout.CENTER);

      setBorder(BorderFactory.createCompoundBorder(
         BorderFactory.createEtchedBorder(getBackground().brighter(),
            getBackground().darker()), BorderFactory.createEmptyBorder(2, 2, 2, 2)));

      // set the description text field
      set_description_field = new JTextField(25);
      set_description_field.addActionListener(this);
      sp.add(set_description_field);

      sp.add(new JLabel(" "));

      // pick the data type and the level to plot
      JPanel dp = new JPanel();
      dp.setBorder(BorderFactory.createTitledBorder("Data Type / Pressure Level"));
      dp.setLayout(new GridLayout(2, 1));

      data_type_box = new JComboBox();
      data_type_box.addActionListener(this);
      dp.add(data_type_box);

      pressure_level_box = new JComboBox();
      pressure_level_box.addActionListener(this);
      dp.add(pressure_level_box);

      sp.add(dp);

      // select some profiles to plot
      profile_panel = new JPanel();
      profile_panel.setLayout(new StackLayout());
      profile_panel.setBorder(BorderFactory.createTitledBorder("Profiles"));
      sp.add(profile_panel);

      // placeholder until data is attached
      profile_box = new JCheckBox[0];

      // spots and best fit lines
      JPanel display_panel = new JPanel();
      display_panel.setBorder(BorderFactory.createTitledBorder("Display"));
      display_panel.setLayout(new GridLayout(2, 2));

      show_spots_box = new JCheckBox("Spots");
      show_spots_box.addActionListener(this);

      spot_size_box = new JComboBox(spot_sizes);
      spot_size_box.addActionListener(this);

      show_best_fit_lines_box = new JCheckBox("Best Fit Lines");
      show_best_fit_lines_box.addActionListener(this);

      JPanel spot_size_panel = new JPanel();
      spot_size_panel.add(new JLabel("Size:"));
      spot_size_panel.add(spot_size_box);

      display_panel.add(show_spots_box);
      display_panel.add(spot_size_panel);
      display_panel.add(show_best_fit_lines_box);
      // The empty label fills the fourth cell of the 2 by 2 grid, so Best Fit Lines stays in the
      // lower left cell.
      display_panel.add(new JLabel(""));

      sp.add(display_panel);

      // the statistics shown for each profile
      JPanel statistic_panel = new JPanel();
      statistic_panel.setBorder(BorderFactory.createTitledBorder("Statistics"));
      statistic_panel.setLayout(new GridLayout(3, 2));

      show_sample_size_box = new JCheckBox("Sample Size");
      show_bias_box = new JCheckBox("Bias");
      show_stddev_box = new JCheckBox("Std Dev");
      show_rms_box = new JCheckBox("RMS");
      show_r2_box = new JCheckBox("R-Squared");
      show_slope_and_intercept_box = new JCheckBox("Slope/Intercept");

      show_sample_size_box.addActionListener(this);
      show_bias_box.addActionListener(this);
      show_stddev_box.addActionListener(this);
      show_rms_box.addActionListener(this);
      show_r2_box.addActionListener(this);
      show_slope_and_intercept_box.addActionListener(this);

      statistic_panel.add(show_sample_size_box);
      statistic_panel.add(show_bias_box);
      statistic_panel.add(show_stddev_box);
      statistic_panel.add(show_rms_box);
      statistic_panel.add(show_r2_box);
      statistic_panel.add(show_slope_and_intercept_box);

      sp.add(statistic_panel);

      // the range of the two axes
      JPanel scale_panel = new JPanel();
      scale_panel.setBorder(BorderFactory.createTitledBorder("Axis Scales"));
      scale_panel.setLayout(new ParagraphLayout());

      level_minmax_button = new JRadioButton("Level");
      all_level_minmax_button = new JRadioButton("All Levels");
      manual_minmax_button = new JRadioButton("Manual");

      // keep the choice mutually exclusive
      ButtonGroup bg = new ButtonGroup();
      bg.add(level_minmax_button);
      bg.add(all_level_minmax_button);
      bg.add(manual_minmax_button);

      level_minmax_button.addActionListener(this);
      all_level_minmax_button.addActionListener(this);
      manual_minmax_button.addActionListener(this);

      min_field = new JTextField(5);
      max_field = new JTextField(5);

      // The default background is captured before any field can be turned red.
      text_field_background_color = min_field.getBackground();

      min_field.addActionListener(this);
      max_field.addActionListener(this);

      scale_panel.add(level_minmax_button, ParagraphLayout.NEW_PARAGRAPH);
      scale_panel.add(all_level_minmax_button);
      scale_panel.add(manual_minmax_button);
      scale_panel.add(new JLabel("Min/Max:"), ParagraphLayout.NEW_PARAGRAPH);
      scale_panel.add(min_field);
      scale_panel.add(max_field);

      sp.add(scale_panel);

      // Everything but the lock stays disabled until data is attached.
      setControlsEnabled(false);
      }

   //**************************************************************************
   //  setControlsEnabled()
   //**************************************************************************

   private void setControlsEnabled(boolean enabled)
      {
      // The lock button is left out on purpose, so it keeps working before data is attached.
      set_description_field.setEnabled(enabled);
      data_type_box.setEnabled(enabled);
      pressure_level_box.setEnabled(enabled);
      show_spots_box.setEnabled(enabled);
      spot_size_box.setEnabled(enabled);
      show_best_fit_lines_box.setEnabled(enabled);
      show_sample_size_box.setEnabled(enabled);
      show_bias_box.setEnabled(enabled);
      show_stddev_box.setEnabled(enabled);
      show_rms_box.setEnabled(enabled);
      show_r2_box.setEnabled(enabled);
      show_slope_and_intercept_box.setEnabled(enabled);
      level_minmax_button.setEnabled(enabled);
      all_level_minmax_button.setEnabled(enabled);
      manual_minmax_button.setEnabled(enabled);
      // The min and max fields need both the enabled flag and a selected Manual button. Before
      // data is attached, no radio button is selected, so the fields stay disabled.
      min_field.setEnabled(enabled && manual_minmax_button.isSelected());
      max_field.setEnabled(enabled && manual_minmax_button.isSelected());
      }

   //**************************************************************************
   //  Methods that correspond to the MouseListener interface.
   //**************************************************************************

   public void mouseEntered(MouseEvent e)
      {
      // A locked panel is already open, and an open panel needs no second event, so only the first
      // entry while unlocked sends PANEL_OPEN.
      if (!parent.window_settings.scatterPlotControlPanelLocked()
          && !control_panel_open)
         {
         control_panel_open = true;

         generateEvent(PANEL_OPEN);
         }
      }

   public void mouseExited(MouseEvent e)
      {
      // only close the panel when the mouse has left its bounds and
      // there is no lock selected

      if (!parent.window_settings.scatterPlotControlPanelLocked())
         {
         // The coordinates are relative to this panel. An exit at x = -1 is outside it and closes
         // the panel, while moving onto a child control gives a point inside the bounds and is
         // ignored.
         int x = e.getX();
         int y = e.getY();

         Dimension size = getSize();

         // Moving onto a child control also reports an exit; only a position outside the panel
         // counts as leaving it.
         if (x < 0 || x >= size.width || y < 0 || y >= size.height)
            {
            // make sure that the pop-ups that come down are closed
            data_type_box.hidePopup();
            pressure_level_box.hidePopup();
            spot_size_box.hidePopup();

            // Clearing the flag lets the next mouseEntered open the panel again.
            control_panel_open = false;

            generateEvent(PANEL_CLOSE);
            }
         }
      }

   public void mouseReleased(MouseEvent e) { }
   public void mousePressed(MouseEvent e) { }
   public void mouseClicked(MouseEvent e) { }

   //**************************************************************************
   //  Methods that correspond to the ActionListener interface.
   //**************************************************************************

   public void actionPerformed(ActionEvent e)
      {
      // only the lock button works before data is attached
      if (e.getSource() == lock_button)
         {
         // The lock state and the icon change when the listener acts on it.
         generateEvent(TOGGLE_LOCK);
         // The lock case returns early so that it works even when no data is attached.
         return;
         }

      // Every other control needs the attached data; they are disabled until then anyway.
      if (scatter_plot_data == null) return;

      // every setting is stored against the data type now shown
      int ndx = data_type_box.getSelectedIndex();

      // The combo box fires after its selection has changed, so ndx is already the new data type.
      // updateControls then reloads every widget with that type's settings.
      if (e.getSource() == data_type_box)
         {
         scatter_plot_data.setDataType(ndx);

         parent.window_settings.setScatterPlotLastDataType(ndx);

         // the controls show the settings of the new data type
         updateControls();

         generateEvent(SELECTION_CHANGE_RESET_BOXES);
         }

      else if (e.getSource() == pressure_level_box)
         {
         // getSelectedIndex is -1 when the box holds no items, and the guard then skips storing
         // anything.
         int level = pressure_level_box.getSelectedIndex();

         if (level >= 0)
            {
            scatter_plot_data.setPressureLevelIndex(ndx, level);

            // the pressure itself is kept, so another level set finds the closest one
            float[] p = scatter_plot_data.getPressureLevels(ndx);

            // The pressure value is stored rather than the index. For example, with levels {1000,
            // 850, 500}, index 1 stores 850.
            parent.window_settings.setScatterPlotLastSelectedPressure(ndx, p[level]);

            generateEvent(SELECTION_CHANGE_RESET_BOXES);
            }
         }

      else if (e.getSource() == spot_size_box)
         {
         // Index 0 gives size 1 and index 9 gives size 10.
         int size = spot_size_box.getSelectedIndex() + 1;

         scatter_plot_data.setSpotSize(ndx, size);

         parent.window_settings.setScatterPlotLastSpotSize(ndx, size);

         // Spot and statistic settings change only how the data is drawn, so they send
         // SELECTION_CHANGE, which keeps drawn boxes, rather than the reset event.
         generateEvent(SELECTION_CHANGE);
         }

      else if (e.getSource() == show_spots_box)
         {
         scatter_plot_data.setShowSpots(ndx, show_spots_box.isSelected());

         parent.window_settings.setScatterPlotLastShowSpots(ndx,
            show_spots_box.isSelected());

         generateEvent(SELECTION_CHANGE);
         }

      else if (e.getSource() == show_best_fit_lines_box)
         {
         scatter_plot_data.setShowBestFitLines(ndx,
            show_best_fit_lines_box.isSelected());

         parent.window_settings.setScatterPlotLastShowBestFitLines(ndx,
            show_best_fit_lines_box.isSelected());

         generateEvent(SELECTION_CHANGE);
         }

      else if (e.getSource() == show_sample_size_box)
         {
         scatter_plot_data.setShowSampleSize(ndx, show_sample_size_box.isSelected());

         parent.window_settings.setScatterPlotLastShowSampleSize(ndx,
            show_sample_size_box.isSelected());

         generateEvent(SELECTION_CHANGE);
         }

      else if (e.getSource() == show_bias_box)
         {
         scatter_plot_data.setShowBias(ndx, show_bias_box.isSelected());

         parent.window_settings.setScatterPlotLastShowBias(ndx,
            show_bias_box.isSelected());

         generateEvent(SELECTION_CHANGE);
         }

      else if (e.getSource() == show_stddev_box)
         {
         scatter_plot_data.setShowStdDev(ndx, show_stddev_box.isSelected());

         parent.window_settings.setScatterPlotLastShowStdDev(ndx,
            show_stddev_box.isSelected());

         generateEvent(SELECTION_CHANGE);
         }

      else if (e.getSource() == show_rms_box)
         {
         scatter_plot_data.setShowRMS(ndx, show_rms_box.isSelected());

         parent.window_settings.setScatterPlotLastShowRMS(ndx,
            show_rms_box.isSelected());

         generateEvent(SELECTION_CHANGE);
         }

      else if (e.getSource() == show_r2_box)
         {
         scatter_plot_data.setShowR2(ndx, show_r2_box.isSelected());

         parent.window_settings.setScatterPlotLastShowR2(ndx,
            show_r2_box.isSelected());

         generateEvent(SELECTION_CHANGE);
         }

      else if (e.getSource() == show_slope_and_intercept_box)
         {
         scatter_plot_data.setShowSlopeAndIntercept(ndx,
            show_slope_and_intercept_box.isSelected());

         parent.window_settings.setScatterPlotLastShowSlopeAndIntercept(ndx,
            show_slope_and_intercept_box.isSelected());

         generateEvent(SELECTION_CHANGE);
         }

      // 0 is the level range, 1 the all-level range and 2 the manual range
      else if (e.getSource() == level_minmax_button
            || e.getSource() == all_level_minmax_button
            || e.getSource() == manual_minmax_button)
         {
         // The button group leaves exactly one button selected after a click. For example,
         // clicking Manual gives option 2, which turns on only the manual flag and enables both
         // fields.
         int option = 0;
         if (all_level_minmax_button.isSelected()) option = 1;
         else if (manual_minmax_button.isSelected()) option = 2;

         // All three flags are written so that exactly one of them is true for this data type.
         scatter_plot_data.setUseLevelMinMax(ndx, option == 0);
         scatter_plot_data.setUseAllLevelMinMax(ndx, option == 1);
         scatter_plot_data.setUseManualMinMax(ndx, option == 2);

         parent.window_settings.setScatterPlotLastMinMaxOption(ndx, option);

         min_field.setEnabled(option == 2);
         max_field.setEnabled(option == 2);

         generateEvent(SELECTION_CHANGE_RESET_BOXES);
         }

      else if (e.getSource() == min_field || e.getSource() == max_field)
         {
         // Both fields are parsed whenever Enter is pressed in either one, so both backgrounds are
         // updated. A field that actually holds -32768 is treated the same as an unreadable one.
         float min = checkMinMaxField(min_field);
         float max = checkMinMaxField(max_field);

         // Nothing is stored while either field is unreadable or the two are equal.
         if (min != -32768.0f && max != -32768.0f && min != max)
            {
            // A min above the max is swapped.
            if (min > max)
               {
               // Typing min 300 and max 100 stores 100 and 300, but the fields keep showing the
               // text as typed.
               float temp = min;
               min = max;
               max = temp;
               }

            scatter_plot_data.setManualMinimum(ndx, min);
            scatter_plot_data.setManualMaximum(ndx, max);

            parent.window_settings.setScatterPlotLastManualMin(ndx, min);
            parent.window_settings.setScatterPlotLastManualMax(ndx, max);

            generateEvent(SELECTION_CHANGE_RESET_BOXES);
            }
         }

      else if (e.getSource() == set_description_field)
         {
         // Only pressing Enter in the field sends the description.
         scatter_plot_data.setSetDescription(set_description_field.getText());
         generateEvent(NEW_SET_NAME);
         }

      // or maybe it is a profile
      else
         {
         // Profile boxes are checked last because they are the only sources that are not fixed
         // fields.
         boolean found = false;

         for (int i = 0; i < profile_box.length; i++)
            if (e.getSource() == profile_box[i]) found = true;

         if (found)
            {
            // With Ctrl held, the new state of the clicked box is copied to every profile.
            if ((e.getModifiers() & ActionEvent.CTRL_MASK) != 0)
               {
               // setSelected fires no action event, so copying the clicked box's state to every
               // box causes no further calls to this method.
               boolean flag = ((JCheckBox)e.getSource()).isSelected();

               for (int i = 0; i < profile_box.length; i++)
                  {
                  profile_box[i].setSelected(flag);
                  }
               }

            // Box i is profile i + 1; profile 0 is the baseline on the x axis.
            for (int i = 0; i < profile_box.length; i++)
               scatter_plot_data.setProfileSelection(ndx, i + 1,
                  profile_box[i].isSelected());

            generateEvent(SELECTION_CHANGE);
            }
         }
      }

   //**************************************************************************
   //  checkMinMaxField()
   //**************************************************************************

   private float checkMinMaxField(JTextField mm_field)
      {
      // -32768 is returned if the field cannot be parsed
      float value = -32768.0f;

      try
         {
         // Float.valueOf ignores leading and trailing whitespace. On success, the background is
         // restored so that a corrected field is no longer red.
         value = Float.valueOf(mm_field.getText()).floatValue();
         mm_field.setBackground(text_field_background_color);
         }
      catch (NumberFormatException nfe)
         {
         mm_field.setBackground(Color.red);
         }

      return value;
      }

   //**************************************************************************
   //  addScatterPlotData()
   //**************************************************************************

   public void addScatterPlotData(ScatterPlotData scatter_plot_data)
      {
      // This may be called again with new data, since every control below is reloaded from it.
      this.scatter_plot_data = scatter_plot_data;

      set_description_field.removeActionListener(this);
      set_description_field.setText(scatter_plot_data.getSetDescription());
      set_description_field.addActionListener(this);

      // The listener is detached while the items are replaced, since each change fires an event.
      data_type_box.removeActionListener(this);
      data_type_box.removeAllItems();

      String[] data_type_names = scatter_plot_data.getDataTypeNames();

      for (int i = 0; i < data_type_names.length; i++)
         {
         data_type_box.addItem(data_type_names[i]);
         }

      // getDataType must be a valid index of the names, or -1, because setSelectedIndex rejects
      // any other value.
      data_type_box.setSelectedIndex(scatter_plot_data.getDataType());

      data_type_box.addActionListener(this);

      // Enabling uses the Manual button's old state for the min and max fields, but
      // updateControls, which runs next, sets them again.
      setControlsEnabled(true);

      updateControls();
      }

   //**************************************************************************
   //  updateControls()
   //**************************************************************************

   private void updateControls()
      {
      // show the settings of the data type now selected
      int ndx = data_type_box.getSelectedIndex();

      // pressure levels
      pressure_level_box.removeActionListener(this);
      pressure_level_box.removeAllItems();

      float[] pressures = scatter_plot_data.getPressureLevels(ndx);

      for (int i = 0; i < pressures.length; i++)
         {
         // Each label is the float's string form plus a unit, so 850 shows as "850.0 mb".
         pressure_level_box.addItem("" + pressures[i] + " mb");
         }

      // The stored index is clamped to the list. With 10 levels, 12 becomes 9 and -1 becomes 0;
      // with no levels, the result is -1, which clears the selection.
      int level = scatter_plot_data.getPressureLevelIndex(ndx);
      level = Math.max(level, 0);
      level = Math.min(level, pressure_level_box.getItemCount() - 1);
      pressure_level_box.setSelectedIndex(level);

      pressure_level_box.addActionListener(this);

      // profile choices; profile 0 is the baseline and gets no box
      profile_panel.removeAll();

      String[] profile_list = scatter_plot_data.getProfileNames();
      // The name list must hold at least the baseline entry. With only the baseline, no boxes are
      // made.
      profile_box = new JCheckBox[profile_list.length - 1];

      for (int i = 0; i < profile_box.length; i++)
         {
         profile_box[i] = new JCheckBox(profile_list[i + 1]);

         profile_box[i].setSelected(scatter_plot_data.isProfileSelected(ndx, i + 1));

         // These are new boxes each time; the old ones left the panel with removeAll.
         profile_box[i].addActionListener(this);

         profile_panel.add(profile_box[i]);
         }

      // The panel's children changed, so its layout must be recomputed.
      profile_panel.revalidate();

      // display settings
      show_spots_box.removeActionListener(this);
      spot_size_box.removeActionListener(this);
      show_best_fit_lines_box.removeActionListener(this);

      show_spots_box.setSelected(scatter_plot_data.showSpots(ndx));
      int size = scatter_plot_data.getSpotSize(ndx);
      // The size is clamped to 1 to 10, so a stored 0 selects index 0 and a stored 15 selects
      // index 9.
      size = Math.max(size, 1);
      size = Math.min(size, spot_sizes.length);
      spot_size_box.setSelectedIndex(size - 1);
      show_best_fit_lines_box.setSelected(scatter_plot_data.showBestFitLines(ndx));

      show_spots_box.addActionListener(this);
      spot_size_box.addActionListener(this);
      show_best_fit_lines_box.addActionListener(this);

      // statistics (setSelected on a check box fires no action event)
      show_sample_size_box.setSelected(scatter_plot_data.showSampleSize(ndx));
      show_bias_box.setSelected(scatter_plot_data.showBias(ndx));
      show_stddev_box.setSelected(scatter_plot_data.showStdDev(ndx));
      show_rms_box.setSelected(scatter_plot_data.showRMS(ndx));
      show_r2_box.setSelected(scatter_plot_data.showR2(ndx));
      show_slope_and_intercept_box.setSelected(scatter_plot_data.showSlopeAndIntercept(ndx));

      // axis scales
      if (scatter_plot_data.useManualMinMax(ndx)) manual_minmax_button.setSelected(true);
      else if (scatter_plot_data.useAllLevelMinMax(ndx)) all_level_minmax_button.setSelected(true);
      else level_minmax_button.setSelected(true);

      // The stored range is shown even while the fields are disabled, so switching to Manual
      // starts from it. Resetting the backgrounds clears any red left from the previous data type.
      min_field.setText(EdgeUtils.twoDigits(scatter_plot_data.getManualMinimum(ndx)));
      max_field.setText(EdgeUtils.twoDigits(scatter_plot_data.getManualMaximum(ndx)));
      min_field.setBackground(text_field_background_color);
      max_field.setBackground(text_field_background_color);

      min_field.setEnabled(manual_minmax_button.isSelected());
      max_field.setEnabled(manual_minmax_button.isSelected());
      }

   //**************************************************************************
   //  toggleControlPanelLock()
   //**************************************************************************

   public void toggleControlPanelLock()
      {
      // show the icon that matches the current lock setting, which the listener has already
      // changed
      if (parent.window_settings.scatterPlotControlPanelLocked())
         {
         // Only the locked branch touches control_panel_open. An unlocked panel stays open until
         // the mouse next leaves it.
         ImageIcon icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
            getClass().getResource("images/icon_locked.png")));

         lock_button.setIcon(icon);

         // a locked panel is held open
         control_panel_open = true;
         }
      else
         {
         ImageIcon icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
            getClass().getResource("images/icon_unlocked.png")));

         lock_button.setIcon(icon);
         }
      }

   //**************************************************************************
   //  addScatterPlotControlPanelListener()
   //**************************************************************************

   public synchronized void addScatterPlotControlPanelListener(
      ScatterPlotControlPanelListener l)
      { if (!listeners.contains(l)) listeners.addElement(l); }

   //**************************************************************************
   //  generateEvent()
   //**************************************************************************

   protected void generateEvent(int action)
      {
      // One event object, with this panel as its source, is passed to every listener.
      ScatterPlotControlPanelEvent e = new ScatterPlotControlPanelEvent(this);

      Vector targets;

      synchronized(this)
         {
         // Dispatch runs on a copy taken under the lock, so listeners added during dispatch do not
         // change this loop.
         targets = (Vector)listeners.clone();
         }

      int n = targets.size();
      ScatterPlotControlPanelListener target;

      // Listeners are called in the order they were added.
      for (int i = 0; i < n; i++)
         {
         target = (ScatterPlotControlPanelListener)targets.elementAt(i);

         // Each action code calls exactly one listener method, and an unknown code calls none.
         if (action == PANEL_OPEN)
            {
            target.openControlPanel(e);
            }

         else if (action == PANEL_CLOSE)
            {
            target.closeControlPanel(e);
            }

         else if (action == NEW_SET_NAME)
            {
            target.newSetDescription(e);
            }

         else if (action == SELECTION_CHANGE)
            {
            target.newSelectionsMade(e);
            }

         else if (action == SELECTION_CHANGE_RESET_BOXES)
            {
            target.newSelectionsMadeResetBoxes(e);
            }

         else if (action == TOGGLE_LOCK)
            {
            target.controlPanelLockSelected(e);
            }
         }
      }

   };  // end of ScatterPlotControlPanel class
