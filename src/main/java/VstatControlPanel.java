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
//  VstatControlPanel.java
//
//  This class displays the content for a control panel that runs down the
//  left side of Pdisplay.  There are number of display options that the user
//  can select and they are checked and set here.  This panel slides out when
//  the user points at a small button that sticks out to the right.  A button
//  to lock the panel into the open state is visible if it is pointed to.
//
//  The available functions are :
//     lock - JButton that will lock and unlock the panel from the mouse motion
//     description - The JTextField that receives the user's description
//     data type - A combo-box to choose the data type to plot
//     profiles - Check boxes to select the profiles to plot
//     statistics - Check boxes to select amongst the available statistics
//     top pressure - A combo-box to choose the pressure range to plot
//     bottom pressure - Ditto
//     vstat x scale - A combo-box and min/max fields for the stats x axis
//     r2 x scale - A combo-box and min/max fields for the r2 x axis
//     tpw x scale - A combo-box and min/max fields for the tpw x axis
//     sample size cutoff - A pair of radio buttons to pick a Pct or Value and
//                          a text field to enter the number
//                          [1 to 100] for Pct, positive for Value
//     shown baseline mean - A check box to show values
//     plot baseline mean - A check box to draw a baseline profile line
//
//  This class generates 5 kinds of events :
//     PanelOpen - Tell the main window that it is time to open the panel
//     PanelClose - Tell the main window that it is time to close the panel
//     NewSetDescription - So that the tab panel description can be updated
//     SettingsChanged - Notify the main window that something has changed
//     PanelLock - Toggle the control panel lock setting
//
//*****************************************************************************

public class VstatControlPanel extends
   JPanel implements ActionListener, MouseListener
   {
   /**
    * This is the source of window_settings, which is read as early as construction. It must not be
    * null.
    */
   private PdispWindow parent;         // main container
   /**
    * This is null until addVstatData is called. actionPerformed and updateControls both depend on
    * it.
    */
   private VstatData vstat_data;

   // controls
   private JPanel statistic_panel;
   private JPanel profile_panel;

   private JButton lock_button;

   private JTextField set_description_field;
   private JComboBox data_type_box;

   private JCheckBox[] statistic_box;
   private JCheckBox[] profile_box;

   private JComboBox top_pressure_list;
   private JComboBox bottom_pressure_list;

   private JRadioButton sample_size_percent_button;
   private JRadioButton sample_size_value_button;
   private JTextField sample_size_field;

   private JCheckBox show_baseline_mean_box;
   private JCheckBox plot_baseline_mean_box;

   // lists that control the data panel x axis scales
   private JLabel vstat_scale_label;
   private JLabel r2_scale_label;
   private JLabel tpw_scale_label;

   private JComboBox data_scale_list;
   private JComboBox r2_data_scale_list;
   private JComboBox tpw_data_scale_list;

   // the ones for manual scaling
   private JTextField data_min_field;
   private JTextField data_max_field;

   private JTextField r2_data_min_field;
   private JTextField r2_data_max_field;

   private JTextField tpw_data_min_field;
   private JTextField tpw_data_max_field;

   // keep this to color text field red if error
   private Color text_field_background_color;

   private Vector settings_vector;
   private Vector data_type_pressures_vector;
   private Vector pressures_vector;

   private boolean control_panel_open; // keep track of state for events
   /**
    * This is set only while addControls runs. Later refills detach the listeners instead.
    */
   private boolean ignore_events;      // ignore events while building controls
   private int current_set_num;

   // to hold the different listeners
   private Vector listeners = new Vector();

   // execute listener methods that correspond to these control panel actions
   private final int PANEL_OPEN = 1;
   private final int PANEL_CLOSE = 2;
   private final int NEW_SET_NAME = 3;
   private final int SELECTION_CHANGE = 4;
   private final int TOGGLE_LOCK = 5;

   //**************************************************************************
   //  Constructor.
   //**************************************************************************

   public VstatControlPanel(PdispWindow parent)
      {
      this.parent = parent;

      // The controls are built before the mouse listener is added. addControls reads the lock
      // setting from parent, so parent must already be set.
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
      // vstat_data is still null while the controls are built. Events raised during building must
      // not reach actionPerformed, which writes into vstat_data.
      ignore_events = true;

      setLayout(new BorderLayout());

      // there are two sub-panels here : the toolbar that sticks out to
      // trigger the opening/closing and the panel of widgets
      JPanel toolbar_panel = new JPanel();

      // the lock button on the toolbar
      ImageIcon icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
         getClass().getResource("images/icon_unlocked.png")));

      control_panel_open = false;
      // When the panel starts locked, the flag is set to open. mouseEntered then never sends
      // PANEL_OPEN for it.
      if (parent.window_settings.vstatControlPanelLocked())
         {
         icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
            getClass().getResource("images/icon_locked.png")));

         // this will trigger the control panel to open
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

      // the control panel with loads of controls - in order
      ScrollingPanel sp = new ScrollingPanel();
      sp.setLayout(new StackLayout());

      // have to scroll it if the panel is too small
      add(sp, BorderLayout.CENTER);

      // make it look nice
      setBorder(BorderFactory.createCompoundBorder(
         BorderFactory.createEtchedBorder(getBackground().brighter(),
            getBackground().darker()), BorderFactory.createEmptyBorder(2, 2, 2, 2)));

      // set the description text field
      set_description_field = new JTextField(25);
      set_description_field.addActionListener(this);
      sp.add(set_description_field);

      sp.add(new JLabel(" "));

      // pick the one to plot
      JPanel dp = new JPanel();
      dp.setBorder(BorderFactory.createTitledBorder("Data Type"));

      final String[] choice_list = {
         "Temperature",
         "Water Vapor",
         "Temperature K",
         "Water Vapor K" };

      data_type_box = new JComboBox(choice_list);

      dp.add(data_type_box);
      data_type_box.addActionListener(this);

      sp.add(dp);

      // select some profiles to plot
      profile_panel = new JPanel();
      profile_panel.setLayout(new StackLayout());
      profile_panel.setBorder(BorderFactory.createTitledBorder("Profiles"));
      sp.add(profile_panel);

      // These are placeholders until data is attached. updateControls replaces both arrays with
      // sized ones.
      profile_box = new JCheckBox[4];

      // select the statistics
      statistic_panel = new JPanel();
      statistic_panel.setLayout(new StackLayout());
      statistic_panel.setBorder(
         BorderFactory.createTitledBorder("Statistics"));
      statistic_box = new JCheckBox[4];

      sp.add(statistic_panel);

      // choose the pressure range for plotting
      top_pressure_list = new JComboBox();
      bottom_pressure_list = new JComboBox();

      top_pressure_list.addActionListener(this);
      bottom_pressure_list.addActionListener(this);

      // just the two combo boxes side by side
      JPanel pb = new JPanel();
      pb.setBorder(
         BorderFactory.createTitledBorder("Top/Bottom Pressure"));

      pb.setLayout(new GridLayout(1,2));
      pb.add(top_pressure_list);
      pb.add(bottom_pressure_list);

      // The pressure, scale, cutoff and baseline controls stay disabled until updateControls
      // enables them, once data has been attached.
      top_pressure_list.setEnabled(false);
      bottom_pressure_list.setEnabled(false);

      sp.add(pb);

      // the button panel for selecting the user defined scales
      JPanel bp = new JPanel();
      bp.setBorder(BorderFactory.createTitledBorder("X Axis Scales"));
      bp.setLayout(new ParagraphLayout());

      // clue the user in
      vstat_scale_label = new JLabel("Vstats:");
      r2_scale_label = new JLabel("R2:");
      tpw_scale_label = new JLabel("TPW:");

      // and the lists to enable their use
      final String[] option_list = { "Default", "Auto", "Manual" };

      data_scale_list = new JComboBox(option_list);
      data_scale_list.addActionListener(this);

      data_min_field = new JTextField(4);
      data_max_field = new JTextField(4);

      // The default background is captured before any field can be turned red. Fields are restored
      // to this color rather than to a fixed one.
      text_field_background_color = data_min_field.getBackground();

      data_min_field.addActionListener(this);
      data_max_field.addActionListener(this);

      data_scale_list.setEnabled(false);
      data_min_field.setEnabled(false);
      data_max_field.setEnabled(false);

      r2_data_scale_list = new JComboBox(option_list);
      r2_data_scale_list.addActionListener(this);

      r2_data_min_field = new JTextField(4);
      r2_data_max_field = new JTextField(4);

      r2_data_min_field.addActionListener(this);
      r2_data_max_field.addActionListener(this);

      r2_data_scale_list.setEnabled(false);
      r2_data_min_field.setEnabled(false);
      r2_data_max_field.setEnabled(false);

      tpw_data_scale_list = new JComboBox(option_list);
      tpw_data_scale_list.addActionListener(this);

      tpw_data_min_field = new JTextField(4);
      tpw_data_max_field = new JTextField(4);

      tpw_data_min_field.addActionListener(this);
      tpw_data_max_field.addActionListener(this);

      tpw_data_scale_list.setEnabled(false);
      tpw_data_min_field.setEnabled(false);
      tpw_data_max_field.setEnabled(false);

      // all the controls for the vstats
      bp.add(vstat_scale_label, ParagraphLayout.NEW_PARAGRAPH);
      bp.add(data_scale_list);
      bp.add(data_min_field);
      bp.add(data_max_field);

      // all the controls for the r2
      bp.add(r2_scale_label, ParagraphLayout.NEW_PARAGRAPH);
      bp.add(r2_data_scale_list);
      bp.add(r2_data_min_field);
      bp.add(r2_data_max_field);

      // all the controls for the tpw
      bp.add(tpw_scale_label, ParagraphLayout.NEW_PARAGRAPH);
      bp.add(tpw_data_scale_list);
      bp.add(tpw_data_min_field);
      bp.add(tpw_data_max_field);

      sp.add(bp);

      // the sample size cutoff controls
      JPanel cutoff_panel = new JPanel();
      cutoff_panel.add(new JLabel("Sample Size Cutoff:"));

      sample_size_percent_button = new JRadioButton("Pct");
      sample_size_value_button = new JRadioButton("Value");

      // keep the choice mutually exclusive
      ButtonGroup bg = new ButtonGroup();
      bg.add(sample_size_percent_button);
      bg.add(sample_size_value_button);

      cutoff_panel.add(sample_size_percent_button);
      cutoff_panel.add(sample_size_value_button);

      sample_size_field = new JTextField(8);
      sample_size_field.addActionListener(this);

      cutoff_panel.add(sample_size_field);
      sp.add(cutoff_panel);

      sample_size_percent_button.setEnabled(false);
      sample_size_value_button.setEnabled(false);
      sample_size_field.setEnabled(false);

      // the two check boxes on the bottom of the panel
      show_baseline_mean_box = new JCheckBox("Show Values");
      show_baseline_mean_box.setEnabled(false);
      show_baseline_mean_box.addActionListener(this);

      plot_baseline_mean_box = new JCheckBox("Draw Profile");
      plot_baseline_mean_box.setEnabled(false);
      plot_baseline_mean_box.addActionListener(this);

      JPanel check_panel = new JPanel();
      check_panel.add(new JLabel("Baseline:"));
      check_panel.add(show_baseline_mean_box);
      check_panel.add(plot_baseline_mean_box);

      sp.add(check_panel);

      // From here on, events are handled. vstat_data stays null until addVstatData is called.
      ignore_events = false;
      }

   //**************************************************************************
   //  Methods that correspond to the MouseListener interface.
   //**************************************************************************

   public void mouseEntered(MouseEvent e)
      {
      // The open state is tracked so that repeated entries while the panel is already open do not
      // send PANEL_OPEN again. A locked panel sends none.
      if (!parent.window_settings.vstatControlPanelLocked()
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

      if (!parent.window_settings.vstatControlPanelLocked())
         {
         // The coordinates are relative to this panel, so a negative value means the pointer left
         // past the left or top edge.
         int x = e.getX();
         int y = e.getY();

         Dimension size = getSize();

         // Swing also sends mouseExited when the pointer moves from this panel onto a child that
         // has its own mouse listeners, such as a button or text field. The pointer is then still
         // inside this panel's bounds, so only a position outside 0..width-1 or 0..height-1 counts
         // as leaving. Without this test the panel would close whenever a control is pointed at.
         if (x < 0 || x >= size.width || y < 0 || y >= size.height)
            {
            // make sure that the pop-ups that come down are closed
            data_type_box.hidePopup();
            // A combo box popup that is open when the panel closes would stay on screen after
            // PANEL_CLOSE is sent.
            top_pressure_list.hidePopup();
            bottom_pressure_list.hidePopup();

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
      if (!ignore_events)
         {
         // The data type index is read once. Every setting below is stored against that data type.
         int ndx = data_type_box.getSelectedIndex();

         if (e.getSource() instanceof JComboBox)
            {
            // set the data type to compute
            if (e.getSource() == data_type_box)
               {
               // The new type is stored before the controls are rebuilt. updateControls then reads
               // the settings of the new type through the combo box index.
               vstat_data.setDataType(data_type_box.getSelectedIndex());
               generateEvent(SELECTION_CHANGE);

               // might have to change the statistic lists in response
               updateControls();

               parent.window_settings.setVstatLastDataType(
                  data_type_box.getSelectedIndex());
               }

            // choose the pressure range
            else if (e.getSource() == top_pressure_list
                  || e.getSource() == bottom_pressure_list)
               {
               int top_index = top_pressure_list.getSelectedIndex();
               int bottom_index = bottom_pressure_list.getSelectedIndex();

               // When both lists point at the same level, nothing is stored and no event is sent,
               // so the last valid range stays in effect. A reversed pick is swapped. Choosing
               // index 7 on top and 3 on the bottom stores a top of 3 and a bottom of 7.
               if (top_index != bottom_index)
                  {
                  // make sure the right one is on the top
                  if (top_index > bottom_index)
                     {
                     int swap = top_index;
                     top_index = bottom_index;
                     bottom_index = swap;
                     }

                  vstat_data.setTopPressureIndex(ndx, top_index);
                  vstat_data.setBottomPressureIndex(ndx, bottom_index);

                  generateEvent(SELECTION_CHANGE);

                  float[] p = vstat_data.getPressureLevels(ndx);

                  // Window settings keep the pressure values themselves rather than the list
                  // indices.
                  parent.window_settings.setVstatLastSelectedTopPressure(
                     ndx, p[top_index]);

                  parent.window_settings.setVstatLastSelectedBottomPressure(
                     ndx, p[bottom_index]);
                  }
               }

            // choose from default, auto or manual min max for the datas
            else if (e.getSource() == data_scale_list)
               {
               vstat_data.setXAxisVstatOption(ndx,
                  data_scale_list.getSelectedIndex());

               generateEvent(SELECTION_CHANGE);

               // Manual (index 2) enables the min and max fields. Default and Auto disable them.
               if (data_scale_list.getSelectedIndex() == 2)
                  {
                  data_min_field.setEnabled(true);
                  data_max_field.setEnabled(true);
                  }
               else
                  {
                  data_min_field.setEnabled(false);
                  data_max_field.setEnabled(false);
                  }

               parent.window_settings.setVstatLastSelectedMinMaxOption(
                  ndx, data_scale_list.getSelectedIndex());
               }

            else if (e.getSource() == r2_data_scale_list)
               {
               vstat_data.setXAxisR2Option(ndx,
                  r2_data_scale_list.getSelectedIndex());

               generateEvent(SELECTION_CHANGE);

               if (r2_data_scale_list.getSelectedIndex() == 2)
                  {
                  r2_data_min_field.setEnabled(true);
                  r2_data_max_field.setEnabled(true);
                  }
               else
                  {
                  r2_data_min_field.setEnabled(false);
                  r2_data_max_field.setEnabled(false);
                  }

               parent.window_settings.setVstatLastSelectedR2MinMaxOption(
                  ndx, r2_data_scale_list.getSelectedIndex());
               }

            else if (e.getSource() == tpw_data_scale_list)
               {
               vstat_data.setXAxisTPWOption(ndx,
                  tpw_data_scale_list.getSelectedIndex());

               generateEvent(SELECTION_CHANGE);

               if (tpw_data_scale_list.getSelectedIndex() == 2)
                  {
                  tpw_data_min_field.setEnabled(true);
                  tpw_data_max_field.setEnabled(true);
                  }
               else
                  {
                  tpw_data_min_field.setEnabled(false);
                  tpw_data_max_field.setEnabled(false);
                  }

               parent.window_settings.setVstatLastSelectedTPWMinMaxOption(
                  ndx, tpw_data_scale_list.getSelectedIndex());
               }
            }

         // select any number of profiles, clear or set all with the ctrl key
         else if (e.getSource() instanceof JCheckBox)
            {
            JCheckBox cb = (JCheckBox)e.getSource();

            if (cb == show_baseline_mean_box)
               {
               vstat_data.setShowBaselineValues(ndx,
                  show_baseline_mean_box.isSelected());

               parent.window_settings.setVstatLastShowBaselineValues(ndx,
                  show_baseline_mean_box.isSelected());

               generateEvent(SELECTION_CHANGE);
               }
            else if (cb == plot_baseline_mean_box)
               {
               vstat_data.setDrawBaselineProfile(ndx,
                  plot_baseline_mean_box.isSelected());

               parent.window_settings.setVstatLastDrawBaselineProfile(ndx,
                  plot_baseline_mean_box.isSelected());

               generateEvent(SELECTION_CHANGE);
               }

            // check to see if this is a statistic
            for (int i = 0; i < statistic_box.length; i++)
               {
               // The baseline boxes are not in statistic_box, so this loop matches nothing for
               // them.
               if (e.getSource() == statistic_box[i])
                  {
                  vstat_data.setSelectedStatistic(ndx, i,
                     statistic_box[i].isSelected());

                  generateEvent(SELECTION_CHANGE);

                  parent.window_settings.setVstatLastSelectedStats(
                     ndx, i, statistic_box[i].isSelected());
                  }
               }

            // or maybe it is a profile
            boolean found = false;

            for (int i = 0; i < profile_box.length; i++)
               if (e.getSource() == profile_box[i]) found = true;

            if (found)
               {
               // if the ctrl key is held then the selection should be copied
               // to all the profiles
               if ((e.getModifiers() & ActionEvent.CTRL_MASK) != 0)
                  {
                  // With Ctrl held, the new state of the clicked box is copied to every profile.
                  // Clicking one box while Ctrl is held checks or clears them all.
                  boolean flag = false;

                  for (int i = 0; i < profile_box.length; i++)
                     {
                     if (e.getSource() == profile_box[i])
                        {
                        flag = profile_box[i].isSelected();
                        }
                     }

                  for (int i = 0; i < profile_box.length; i++)
                     {
                     profile_box[i].setSelected(flag);
                     }
                  }

               // Every profile selection is pushed, not only the clicked one, because the Ctrl
               // case may have changed all of them.
               for (int i = 0; i < profile_box.length; i++)
                  vstat_data.setSelectedProfile(ndx, i,
                     profile_box[i].isSelected());

               generateEvent(SELECTION_CHANGE);
               }
            }

         // new user description
         else if (e.getSource() instanceof JTextField)
            {
            final JTextField jtf = (JTextField)e.getSource();

            if (jtf == set_description_field)
               {
               // Only pressing Enter in the field sends the description. Typing alone changes
               // nothing.
               vstat_data.setSetDescription(set_description_field.getText());
               generateEvent(NEW_SET_NAME);
               }
            else if (e.getSource() == sample_size_field)
               {
               // The sample size is checked and stored only when Enter is pressed in the field.
               checkSampleSizeField();
               }
            else if (e.getSource() == data_min_field
                  || e.getSource() == data_max_field)
               {
               float min = checkMinMaxField(data_min_field);
               float max = checkMinMaxField(data_max_field);

               // Both fields are parsed again when either one is entered, so both backgrounds are
               // refreshed. If either fails, nothing is stored and no event is sent. A field
               // holding exactly -32768 counts as unparsable as well.
               if (min != -32768.0f && max != -32768.0f)
                  {
                  // A min above the max is swapped. Entering 5 and 2 stores the range 2 to 5.
                  if (min > max)
                     {
                     float temp = min;
                     min = max;
                     max = temp;
                     }

                  vstat_data.setXAxisVstatMin(ndx, min);
                  vstat_data.setXAxisVstatMax(ndx, max);

                  parent.window_settings.setVstatLastMin(ndx, min);
                  parent.window_settings.setVstatLastMax(ndx, max);

                  generateEvent(SELECTION_CHANGE);
                  }
               }
            else if (e.getSource() == r2_data_min_field
                  || e.getSource() == r2_data_max_field)
               {
               float min = checkMinMaxField(r2_data_min_field);
               float max = checkMinMaxField(r2_data_max_field);

               if (min != -32768.0f && max != -32768.0f)
                  {
                  if (min > max)
                     {
                     float temp = min;
                     min = max;
                     max = temp;
                     }

                  vstat_data.setXAxisR2Min(ndx, min);
                  vstat_data.setXAxisR2Max(ndx, max);

                  parent.window_settings.setVstatLastR2Min(ndx, min);
                  parent.window_settings.setVstatLastR2Max(ndx, max);

                  generateEvent(SELECTION_CHANGE);
                  }
               }
            else if (e.getSource() == tpw_data_min_field
                  || e.getSource() == tpw_data_max_field)
               {
               float min = checkMinMaxField(tpw_data_min_field);
               float max = checkMinMaxField(tpw_data_max_field);

               if (min != -32768.0f && max != -32768.0f)
                  {
                  if (min > max)
                     {
                     float temp = min;
                     min = max;
                     max = temp;
                     }

                  vstat_data.setXAxisTPWMin(ndx, min);
                  vstat_data.setXAxisTPWMax(ndx, max);

                  parent.window_settings.setVstatLastTPWMin(ndx, min);
                  parent.window_settings.setVstatLastTPWMax(ndx, max);

                  generateEvent(SELECTION_CHANGE);
                  }
               }
            }

         else if (e.getSource() instanceof JRadioButton)
            {
            JRadioButton jrb = (JRadioButton)e.getSource();

            // 0 is the percent option, 1 is the value option
            if (jrb == sample_size_percent_button)
               {
               vstat_data.setSampleSizeCutoffOption(ndx, 0);

               // Switching to Pct checks the current value again. A value such as 250, valid under
               // Value, is out of the 1 to 100 range here and turns the field red.
               checkSampleSizeField();

               parent.window_settings.setVstatLastCutoffSelection(ndx, 0);
               }
            else if (jrb == sample_size_value_button)
               {
               // There is no recheck here. Any value valid under Pct is positive, so it is also
               // valid under Value.
               vstat_data.setSampleSizeCutoffOption(ndx, 1);

               parent.window_settings.setVstatLastCutoffSelection(ndx, 1);

               generateEvent(SELECTION_CHANGE);
               }
            }

         // only the lock button
         else if (e.getSource() instanceof JButton)
            {
            JButton b = (JButton)e.getSource();

            if (b == lock_button)
               {
               // Pressing the button only reports the request. The lock state and the icon change
               // when the listener acts on it.
               generateEvent(TOGGLE_LOCK);
               }
            }
         }
      }

   //**************************************************************************
   //  checkSampleSizeField()
   //**************************************************************************

   private void checkSampleSizeField()
      {
      // -32768 marks a value that could not be parsed
      int myint = -32768;
      float myfloat = -32768.0f;

      try
         {
         // An integer parse is tried first. Text such as "12.7" or "1e3" fails it and falls back
         // to the float parse below.
         myint = Integer.valueOf(sample_size_field.getText()).intValue();
         }
      catch (NumberFormatException nfe) {}

      try
         {
         myfloat = Float.valueOf(sample_size_field.getText()).floatValue();
         }
      catch (NumberFormatException nfe) {}

      int sample_size = -32768;

      // The float fallback is cut toward zero. "12.7" becomes 12 and "0.5" becomes 0, which is
      // then rejected. A huge value such as "1e20" becomes Integer.MAX_VALUE, which passes as a
      // Value cutoff.
      if (myint != -32768) sample_size = myint;
      else if (myfloat != -32768.0f)
         sample_size = (int)myfloat;

      boolean ok = true;

      // Zero, negative and unparsable input are all rejected. Under Pct, anything above 100 is
      // rejected as well.
      if (sample_size <= 0) ok = false;

      if (sample_size_percent_button.isSelected()
          && sample_size > 100)
         ok = false;

      // A rejected value only turns the field red. The stored cutoff and the window settings keep
      // their previous value, and no event is sent.
      if (!ok) sample_size_field.setBackground(Color.red);
      else
         {
         int ndx = data_type_box.getSelectedIndex();

         vstat_data.setSampleSizeCutoffValue(ndx, sample_size);

         parent.window_settings.setVstatLastCutoffValue(ndx,
            sample_size);

         sample_size_field.setBackground(text_field_background_color);

         generateEvent(SELECTION_CHANGE);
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
         // A successful parse restores the normal background, so a field that was red turns back
         // once it is corrected.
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
   //  showDefaultState()
   //**************************************************************************

   private void showDefaultState()
      {
      }

   //**************************************************************************
   //  addVstatData()
   //**************************************************************************

   public void addVstatData(VstatData vstat_data)
      {
      this.vstat_data = vstat_data;

      // The listener is detached while the stored description is shown, so filling the field is
      // never reported back as a user edit.
      set_description_field.removeActionListener(this);

      set_description_field.setText(vstat_data.getSetDescription());

      set_description_field.addActionListener(this);

      // get the menu settings available to the user - names and selections
      data_type_box.removeActionListener(this);
      // The listener stays detached while the items are replaced. removeAllItems, addItem and
      // setSelectedIndex all fire ActionEvents, and without this each one would set the data type
      // and rebuild the controls against a half-filled list.
      data_type_box.removeAllItems();

      String[] data_choice_list = vstat_data.getDataGroupList();

      for (int i = 0; i < data_choice_list.length; i++)
         {
         data_type_box.addItem(data_choice_list[i]);
         }

      // The stored data type must be a valid index into getDataGroupList, or setSelectedIndex
      // throws IllegalArgumentException.
      data_type_box.setSelectedIndex(vstat_data.getDataType());

      data_type_box.addActionListener(this);

      // The profile, statistic, pressure, scale, cutoff and baseline controls are filled here for
      // the data type now selected. Each one keeps its own settings per data type index.
      updateControls();
      }

   //**************************************************************************
   //  updateControls()
   //**************************************************************************

   private void updateControls()
      {
      // find the user settings and the choices available
      int ndx = data_type_box.getSelectedIndex();

      // profile choices
      profile_panel.removeAll();

      // The profile checkboxes are rebuilt from scratch, so the profile count can differ between
      // data sets. Each new box needs its own listener.
      String[] profile_list = vstat_data.getProfileNames();
      profile_box = new JCheckBox[profile_list.length];

      for (int i = 0; i < profile_list.length; i++)
         {
         profile_box[i] = new JCheckBox(profile_list[i]);

         profile_box[i].setSelected(vstat_data.getSelectedProfile(ndx, i));

         profile_box[i].addActionListener(this);

         profile_panel.add(profile_box[i]);
         }

      // statistics choices
      statistic_panel.removeAll();

      // display order of the statistics in the grid, -1 is an empty cell
      final int[] pd = { 1, 0, 2, 5, 3, 6, 4, -1 };

      String[] stat_list = vstat_data.getStatNameList();
      int n_stats = stat_list.length;

      // Checkboxes are added row by row into a 4 x 2 grid in the order of pd. The rows hold
      // statistics 1 and 0, then 2 and 5, then 3 and 6, then 4 and an empty cell. Every index in
      // pd must be less than n_stats, or the array access throws. Any statistic past index 6 gets
      // no checkbox and stays null in statistic_box.
      statistic_panel.setLayout(new GridLayout(4, 2));
      statistic_box = new JCheckBox[n_stats];

      for (int i = 0; i < pd.length; i++)
         {
         int j = pd[i];

         if (j != -1)
            {
            statistic_box[j] = new JCheckBox(stat_list[j]);
            statistic_panel.add(statistic_box[j]);

            statistic_box[j].setSelected(
               vstat_data.getSelectedStatistic(ndx, j));

            // Every box is enabled first, then statistics 1 to 4 are disabled again when the data
            // type index is above 1. The stored selection is still shown on a disabled box.
            statistic_box[j].setEnabled(true);

            // certain ones dont work for the kelvin data
            if (ndx > 1 && (j >= 1 && j <= 4))
               statistic_box[j].setEnabled(false);

            statistic_box[j].addActionListener(this);
            }
         else statistic_panel.add(new JLabel(""));
         }

      // see if there are pressure range settings for this data type
      top_pressure_list.removeActionListener(this);
      // The pressure lists, scale lists, radio buttons and checkboxes are refilled with their
      // listeners detached, so loading stored values never writes them back as new choices.
      bottom_pressure_list.removeActionListener(this);

      top_pressure_list.removeAllItems();
      bottom_pressure_list.removeAllItems();

      float[] pressures = vstat_data.getPressureLevels(ndx);

      for (int i = 0; i < pressures.length; i++)
         {
         // A level of 850.0f is listed as "850.0 mb". Both lists hold the same entries, so one
         // index means the same level in either list.
         String name = "" + pressures[i] + " mb";

         top_pressure_list.addItem(name);
         bottom_pressure_list.addItem(name);
         }

      int top_index = vstat_data.getTopPressureIndex(ndx);

      // A stored index is clamped into the list. With 10 levels, 12 becomes 9 and -3 becomes 0.
      // With no levels the item count is 0, so the index becomes -1 and the selection is cleared.
      top_index = Math.max(top_index, 0);
      top_index = Math.min(top_index, top_pressure_list.getItemCount() - 1);
      top_pressure_list.setSelectedIndex(top_index);

      int bottom_index = vstat_data.getBottomPressureIndex(ndx);

      bottom_index = Math.max(bottom_index, 0);
      bottom_index =
         Math.min(bottom_index, bottom_pressure_list.getItemCount() - 1);

      bottom_pressure_list.setSelectedIndex(bottom_index);

      top_pressure_list.setEnabled(true);
      bottom_pressure_list.setEnabled(true);

      top_pressure_list.addActionListener(this);
      bottom_pressure_list.addActionListener(this);

      // set the manual scales on the data plotter xaxis
      data_scale_list.removeActionListener(this);

      data_min_field.removeActionListener(this);
      data_max_field.removeActionListener(this);

      vstat_scale_label.setEnabled(true);

      // if you set it then it can be in manual mode
      data_scale_list.setEnabled(true);

      data_scale_list.setSelectedIndex(vstat_data.getXAxisVstatOption(ndx));

      data_min_field.setText(EdgeUtils.twoDigits(
         vstat_data.getXAxisVstatMin(ndx)));

      data_max_field.setText(EdgeUtils.twoDigits(
         vstat_data.getXAxisVstatMax(ndx)));

      // Index 2 is "Manual" in option_list. Only that option enables the min and max fields, so
      // reordering option_list changes which option allows manual entry. The same index test is
      // used in actionPerformed.
      if (data_scale_list.getSelectedIndex() == 2)
         {
         data_min_field.setEnabled(true);
         data_max_field.setEnabled(true);
         }

      data_scale_list.addActionListener(this);

      data_min_field.addActionListener(this);
      data_max_field.addActionListener(this);

      // set the manual scales on the r2 plotter xaxis
      r2_data_scale_list.removeActionListener(this);

      r2_data_min_field.removeActionListener(this);
      r2_data_max_field.removeActionListener(this);

      r2_scale_label.setEnabled(true);

      // same as above
      r2_data_scale_list.setEnabled(true);

      r2_data_scale_list.setSelectedIndex(vstat_data.getXAxisR2Option(ndx));

      // get them to two decimal places
      r2_data_min_field.setText(
         EdgeUtils.twoDigits(vstat_data.getXAxisR2Min(ndx)));

      r2_data_max_field.setText(
         EdgeUtils.twoDigits(vstat_data.getXAxisR2Max(ndx)));

      if (r2_data_scale_list.getSelectedIndex() == 2)
         {
         r2_data_min_field.setEnabled(true);
         r2_data_max_field.setEnabled(true);
         }

      r2_data_scale_list.addActionListener(this);

      r2_data_min_field.addActionListener(this);
      r2_data_max_field.addActionListener(this);

      // set the manual scales on the tpw plotter xaxis
      tpw_data_scale_list.removeActionListener(this);

      tpw_data_min_field.removeActionListener(this);
      tpw_data_max_field.removeActionListener(this);

      tpw_scale_label.setEnabled(true);

      // same as above
      tpw_data_scale_list.setEnabled(true);

      tpw_data_scale_list.setSelectedIndex(vstat_data.getXAxisTPWOption(ndx));

      // get them to two decimal places
      tpw_data_min_field.setText(
         EdgeUtils.twoDigits(vstat_data.getXAxisTPWMin(ndx)));

      tpw_data_max_field.setText(
         EdgeUtils.twoDigits(vstat_data.getXAxisTPWMax(ndx)));

      if (tpw_data_scale_list.getSelectedIndex() == 2)
         {
         tpw_data_min_field.setEnabled(true);
         tpw_data_max_field.setEnabled(true);
         }

      tpw_data_scale_list.addActionListener(this);

      tpw_data_min_field.addActionListener(this);
      tpw_data_max_field.addActionListener(this);

      // set them for the requested data type
      sample_size_percent_button.removeActionListener(this);
      sample_size_value_button.removeActionListener(this);
      sample_size_field.removeActionListener(this);

      // Option 1 is Value and any other stored option shows Pct. The ButtonGroup clears the other
      // button.
      if (vstat_data.getSampleSizeCutoffOption(ndx) == 1)
         sample_size_value_button.setSelected(true);
      else sample_size_percent_button.setSelected(true);

      // The stored cutoff is shown as it is. It is checked only when the user enters a value or
      // picks Pct.
      sample_size_field.setText("" + vstat_data.getSampleSizeCutoffValue(ndx));

      sample_size_percent_button.addActionListener(this);
      sample_size_value_button.addActionListener(this);
      sample_size_field.addActionListener(this);

      sample_size_percent_button.setEnabled(true);
      sample_size_value_button.setEnabled(true);
      sample_size_field.setEnabled(true);

      show_baseline_mean_box.removeActionListener(this);

      show_baseline_mean_box.setSelected(
         vstat_data.getShowBaselineValues(ndx));

      show_baseline_mean_box.setEnabled(true);
      show_baseline_mean_box.addActionListener(this);

      // plot mean baseline
      plot_baseline_mean_box.removeActionListener(this);

      plot_baseline_mean_box.setSelected(
         vstat_data.getDrawBaselineProfile(ndx));

      plot_baseline_mean_box.setEnabled(true);
      plot_baseline_mean_box.addActionListener(this);
      }

   //**************************************************************************
   //  toggleControlPanelLock()
   //**************************************************************************

   public void toggleControlPanelLock()
      {
      // show the icon that matches the current lock setting
      if (parent.window_settings.vstatControlPanelLocked())
         {
         // This only changes the icon to match the lock setting. The setting must already be
         // updated elsewhere when this is called. The lock button itself just sends TOGGLE_LOCK.
         ImageIcon icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
            getClass().getResource("images/icon_locked.png")));

         lock_button.setIcon(icon);
         }
      else
         {
         ImageIcon icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
            getClass().getResource("images/icon_unlocked.png")));

         lock_button.setIcon(icon);
         }
      }

   //**************************************************************************
   //  addVstatControlPanelListener()
   //**************************************************************************

   public synchronized void addVstatControlPanelListener(
      VstatControlPanelListener l)
      { if (!listeners.contains(l)) listeners.addElement(l); }

   //**************************************************************************
   //  removeVstatControlPanelListener()
   //**************************************************************************

   public synchronized void removeVstatControlPanelListener(
      VstatControlPanelListener l)
      { if (listeners.contains(l)) listeners.removeElement(l); }

   //**************************************************************************
   //  generateEvent()
   //**************************************************************************

   protected void generateEvent(int action)
      {
      // One event object is shared by all listeners for this action.
      VstatControlPanelEvent e = new VstatControlPanelEvent(this);

      Vector targets;

      synchronized(this)
         {
         // Listeners are copied under the same lock that add and remove use. The loop then runs
         // outside the lock, so a listener can add or remove listeners during its callback without
         // upsetting this loop. Such a change applies from the next event on. Adding the same
         // listener twice is ignored, so each one is called once per event.
         targets = (Vector)listeners.clone();
         }

      int n = targets.size();
      VstatControlPanelListener target;

      // Listeners are called in the order they were added.
      for (int i = 0; i < n; i++)
         {
         target = (VstatControlPanelListener)targets.elementAt(i);

         // Each action code calls exactly one listener method. A code matching none of these
         // constants reaches no listener.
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

         else if (action == TOGGLE_LOCK)
            {
            target.controlPanelLockSelected(e);
            }
         }
      }

   };  // end of VstatControlPanel class
