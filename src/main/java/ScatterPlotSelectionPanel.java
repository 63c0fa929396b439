/*
 * Builds a Swing panel for choosing scatter-plot statistics settings: which profiles to compute
 * for, a baseline profile, a pressure-level option, a description, and whether all values must be
 * present. The widgets are rebuilt from scratch whenever a file is opened or closed. With no file
 * they are shown disabled; with a file they are loaded from the parent's pdisp_file_data and
 * written back to it. Profile checkbox i, combo entry i and stored selection i all refer to
 * profile i. Generate Stats validates and saves the choices, then sends an event to a snapshot of
 * the registered listeners.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

//----------------------------------------------------------------------//
// ScatterPlotSelectionPanel
//----------------------------------------------------------------------//
public class ScatterPlotSelectionPanel
  extends JPanel
  implements ActionListener
{
  // Data
  private PdispWindow parent;

  // Widgets
  private JButton generate_stats_button;
  private JTextField description_field;
  /**
   * One box per profile. It is filled only by the file-open build, so it stays null until a file
   * has been opened.
   */
  private JCheckBox[] profile_selection_box;
  private JComboBox baseline_profile_box;
  private JRadioButton default_pressure_button;
  private JRadioButton atovs_pressure_button;
  private JRadioButton hundred_pressure_button;
  private JRadioButton analysis_button;
  private JRadioButton ncdc_button;
  private JRadioButton pressure_layer_button;
  /**
   * No listener is attached to this box, so its state is read only when selections are saved or an
   * event is built.
   */
  private JCheckBox all_values_present_box;

  // Info about selected baseline profile and input profiles
  private int[] baseline_profile_list;

  /**
   * Set only by the file-open build. actionPerformed uses it as the loop bound over
   * profile_selection_box.
   */
  private int num_profiles;
  private int[] profile_indices;

  // Output list
  private Vector listeners = new Vector();

  // Constructor
  public ScatterPlotSelectionPanel(PdispWindow parent)
  {
    this.parent = parent;

    // The constructor picks the build that matches whether the parent already holds file data.
    if (parent.pdisp_file_data == null) addControlsNoFileOpen();
    else addControlsFileOpen();
  }

  // Add UI elements when no data file is opened
  private void addControlsNoFileOpen()
  {
    // fileClosed and newFileOpened rebuild on this same panel, so the old widgets must be dropped
    // first or they would pile up.
    removeAll();

    setLayout(new BorderLayout());

    // South - Compute button
    JPanel temp_panel = new JPanel();
    temp_panel.setLayout(new FlowLayout(FlowLayout.CENTER));
    generate_stats_button = new JButton("Generate Stats");
    temp_panel.add(generate_stats_button);
    add(temp_panel, BorderLayout.SOUTH);
    // No action listener is attached here, so nothing in this mode can reach actionPerformed.
    generate_stats_button.setEnabled(false);

    // Center section - list of profiles to select
    ScrollingPanel profile_panel = new ScrollingPanel();
    profile_panel.setBorder
      (BorderFactory.createCompoundBorder
       (BorderFactory.createEtchedBorder(getBackground().darker(),
					 getBackground().brighter()),
        BorderFactory.createEmptyBorder(2,2,2,2)));
    add(profile_panel, BorderLayout.CENTER);

    // West section - additional options
    JPanel option_panel = new JPanel();
    option_panel.setBorder
      (BorderFactory.createCompoundBorder
       (BorderFactory.createEtchedBorder(getBackground().darker(),
					 getBackground().brighter()),
        BorderFactory.createEmptyBorder(2,2,2,2)));
    option_panel.setLayout(new VerticalLayout(2,2));

    // Description field
    JLabel description_label = new JLabel("Description: ");
    description_field = new JTextField("Scatter",30);
    JPanel desc_panel = new JPanel();
    desc_panel.add(description_label);
    desc_panel.add(description_field);
    option_panel.add(desc_panel);
    option_panel.add(new JLabel(""));
    option_panel.add(new JLabel(""));
    description_label.setEnabled(false);
    description_field.setEnabled(false);

    // Baseline profile selection
    String[] temp_profiles = new String[1];
    temp_profiles[0] = new String("Baseline System");

    JLabel baseline_label = new JLabel("Baseline Profile: ");
    baseline_profile_box = new JComboBox(temp_profiles);
    JPanel baseline_list_panel = new JPanel();
    baseline_list_panel.add(baseline_label);
    baseline_list_panel.add(baseline_profile_box);
    option_panel.add(baseline_list_panel);
    option_panel.add(new JLabel(""));
    option_panel.add(new JLabel(""));
    baseline_label.setEnabled(false);
    baseline_profile_box.setEnabled(false);

    // Add pressure level options
    default_pressure_button = new JRadioButton("Use default pressure (lowest # of pressure levels)");
    hundred_pressure_button = new JRadioButton("Use 100 pressure levels");
    atovs_pressure_button = new JRadioButton("Use 42 (TOVS) pressure levels");
    analysis_button = new JRadioButton("Use 26 (Forecast) pressure levels");
    ncdc_button = new JRadioButton("Use 10 (NCDC) pressure levels");
    pressure_layer_button = new JRadioButton("Use 30 pressure layers");
    // These buttons are not put in a ButtonGroup in this mode. They are all disabled, so they only
    // show the default choice.
    hundred_pressure_button.setSelected(true);

    option_panel.add(hundred_pressure_button);
    option_panel.add(atovs_pressure_button);
    option_panel.add(analysis_button);
    option_panel.add(ncdc_button);
    option_panel.add(pressure_layer_button);

    default_pressure_button.setEnabled(false);
    hundred_pressure_button.setEnabled(false);
    atovs_pressure_button.setEnabled(false);
    analysis_button.setEnabled(false);
    ncdc_button.setEnabled(false);
    pressure_layer_button.setEnabled(false);

    // Must all values be present check box
    all_values_present_box = new JCheckBox("All values must be present");
    all_values_present_box.setEnabled(false);
    option_panel.add(new JLabel(" "));
    option_panel.add(new JLabel(" "));
    option_panel.add(all_values_present_box);

    add(option_panel, BorderLayout.WEST);

    revalidate();
  }

  // Add UI elements when a data file is opened
  private void addControlsFileOpen()
  {
    removeAll();

    setLayout(new BorderLayout());

    // South - Compute button
    JPanel temp_panel = new JPanel();
    temp_panel.setLayout(new FlowLayout(FlowLayout.CENTER));
    generate_stats_button = new JButton("Generate Stats");
    generate_stats_button.addActionListener(this);
    temp_panel.add(generate_stats_button);
    add(temp_panel, BorderLayout.SOUTH);

    // Center section - list of profiles to select
    ScrollingPanel profile_panel = new ScrollingPanel();
    profile_panel.setBorder
      (BorderFactory.createCompoundBorder
       (BorderFactory.createEtchedBorder(getBackground().darker(),
					 getBackground().brighter()),
        BorderFactory.createEmptyBorder(2,2,2,2)));

    // Add profiles to list 
    num_profiles = parent.pdisp_file_data.getNumberOfProfiles();
    int[] indices = parent.pdisp_file_data.getProfileIndices();
    String[] profile_names = parent.pdisp_file_data.getProfileNames();

    // Four checkbox columns per row. objects_in_column starts full so that a first profile which
    // does not open a group wraps into a fresh row, just as the placement loop below does.
    int num_columns = 4;
    int rows = 1;
    int objects_in_column = num_columns;
    // Do loop to count total number of rows
    for (int i=0; i<num_profiles; i++) {
      // If this is a new group start a new row
      if (indices[i]%100 == 0) {
        rows++;
        objects_in_column = 0;
      } else {
        objects_in_column++;
        if (objects_in_column > num_columns-1) {
          rows++;
          objects_in_column = 1;
        }
      }

    }

    /** Create matrix of panels **/
    JPanel[] columns = new JPanel[num_columns];
    for (int i=0; i<num_columns; i++) {
      columns[i] = new JPanel();
      // Each column is a one-wide grid with the same row count, so row r of every column lines up
      // only if each column gets exactly one component per row.
      columns[i].setLayout(new GridLayout(rows, 1));
      profile_panel.add(columns[i]);
    }

    columns[0].add(new JLabel("Compute Stats For:"));
    for (int i=1; i<num_columns; i++) columns[i].add(new JLabel(""));

    // Now loop to add profiles
    profile_selection_box = new JCheckBox[num_profiles];
    // Starting past the last column makes a first profile that does not open a group pad column 0
    // with a blank and land in column 1.
    int column = columns.length;
    for (int i=0; i<num_profiles; i++) {
      // If this is a new group start a new row
      if (indices[i]%100 == 0) {
        // Fill out rest of column with blanks
        for (int j=column+1; j<=num_columns-1; j++)
          columns[j].add(new JLabel(""));

        profile_selection_box[i] = new JCheckBox(profile_names[i].trim());
        profile_selection_box[i].
	  setSelected(parent.pdisp_file_data.getScatterPlotProfileSelection(i));
	profile_selection_box[i].addActionListener(this);
        columns[0].add(profile_selection_box[i]);
        column = 0;
      } else {
        column++;
        if (column > num_columns-1) {
          // A wrapped continuation row leaves column 0 blank, so group leaders alone occupy the
          // first column.
          columns[0].add(new JLabel(""));
          column = 1;
        }
        profile_selection_box[i] = new JCheckBox(profile_names[i].trim());
        profile_selection_box[i].
	  setSelected(parent.pdisp_file_data.getScatterPlotProfileSelection(i));
	profile_selection_box[i].addActionListener(this);
        columns[column].add(profile_selection_box[i]);
      }

      // Select only the ones that are being shown for some
      // other purpose
      boolean[] use_profile = parent.pdisp_file_data.getProfileSelections(i);
      // This overwrites the stored scatter selection applied just above. A box ends up ticked only
      // if the profile is flagged in any of the four display selections.
      boolean in_use = (use_profile[0] || use_profile[1] ||
			use_profile[2] || use_profile[3]);
      profile_selection_box[i].setSelected(in_use);
    }

    // Pads the final row. With zero profiles, column is still 4 and nothing is added.
    for (int i=column+1; i<=columns.length-1; i++)
      columns[i].add(new JLabel(""));

    add(profile_panel, BorderLayout.CENTER);

    // West section - additional options
    JPanel option_panel = new JPanel();
    option_panel.setBorder
      (BorderFactory.createCompoundBorder
       (BorderFactory.createEtchedBorder(getBackground().darker(),
					 getBackground().brighter()),
        BorderFactory.createEmptyBorder(2,2,2,2)));
    option_panel.setLayout(new VerticalLayout(2,2));

    // Description field
    description_field = new JTextField(parent.pdisp_file_data.
				       getScatterPlotDescription(),30);
    JPanel desc_panel = new JPanel();
    desc_panel.add(new JLabel("Description: "));
    desc_panel.add(description_field);
    option_panel.add(desc_panel);
    option_panel.add(new JLabel(""));
    option_panel.add(new JLabel(""));

    // Baseline profile selection
    baseline_profile_list = new int[num_profiles];
    for (int i=0; i<num_profiles; i++) {
      // Copies each profile's index in the same order as the combo entries.
      baseline_profile_list[i] = indices[i];
    }

    // Uses the untrimmed names. The combo position equals the profile position, which
    // checkSelections and updateBaselineSystem depend on.
    baseline_profile_box = new JComboBox(profile_names);
    baseline_profile_box.
      setSelectedIndex(parent.pdisp_file_data.getScatterPlotBaselineProfile());
    baseline_profile_box.addActionListener(this);

    JPanel temp = new JPanel();
    temp.add(new JLabel("Baseline Profile: "));
    temp.add(baseline_profile_box);
    option_panel.add(temp);
    option_panel.add(new JLabel(""));
    option_panel.add(new JLabel(""));

    // Add pressure level options
    default_pressure_button = new JRadioButton("Use default pressure (lowest # of pressure levels)");
    hundred_pressure_button = new JRadioButton("Use 100 pressure levels");
    atovs_pressure_button = new JRadioButton("Use 42 (TOVS) pressure levels");
    analysis_button = new JRadioButton("Use 26 (Forecast) pressure levels");
    ncdc_button = new JRadioButton("Use 10 (NCDC) pressure levels");
    pressure_layer_button = new JRadioButton("Use 30 pressure layers");


    // Groups the five visible buttons so only one can be selected at a time.
    ButtonGroup temp_group = new ButtonGroup();
    temp_group.add(hundred_pressure_button);
    temp_group.add(atovs_pressure_button);
    temp_group.add(analysis_button);
    temp_group.add(ncdc_button);
    temp_group.add(pressure_layer_button);

    option_panel.add(hundred_pressure_button);
    option_panel.add(atovs_pressure_button);
    option_panel.add(analysis_button);
    option_panel.add(ncdc_button);
    option_panel.add(pressure_layer_button);

    int pressure_option = parent.pdisp_file_data.getScatterPlotPressureSelection();

    // The stored codes are 0=100 levels, 1=42, 2=26, 3=10 and 4=30 layers. Any other value leaves
    // no button selected.
    if (pressure_option == 0) hundred_pressure_button.setSelected(true);
    else if (pressure_option == 1) atovs_pressure_button.setSelected(true);
    else if (pressure_option == 2) analysis_button.setSelected(true);
    else if (pressure_option == 3) ncdc_button.setSelected(true);
    else if (pressure_option == 4) pressure_layer_button.setSelected(true);

    hundred_pressure_button.addActionListener(this);
    atovs_pressure_button.addActionListener(this);
    analysis_button.addActionListener(this);
    ncdc_button.addActionListener(this);
    pressure_layer_button.addActionListener(this);

    // Must all values be present check box
    all_values_present_box = new JCheckBox("All values must be present");
    all_values_present_box.setSelected
      (parent.pdisp_file_data.getScatterPlotAllMustBePresent());
    option_panel.add(new JLabel(" "));
    option_panel.add(new JLabel(" "));
    option_panel.add(all_values_present_box);

    add(option_panel, BorderLayout.WEST);

    // Must run after both the combo and the checkbox array exist, because it indexes the boxes by
    // the combo selection.
    updateBaselineSystem();

    revalidate();
  }

  /** ActionListener methods **/
  // Handle events from stats button and checkboxes
  public void actionPerformed(ActionEvent ae)
  {
    // Only the generate button, the baseline combo, the five grouped radio buttons and the profile
    // checkboxes register this listener, so each branch sees just those sources.
    if (ae.getSource() instanceof JButton) {
      JButton temp_button = (JButton)ae.getSource();
      if (temp_button == generate_stats_button) {
	boolean generate_stat_ok = checkSelections();
	// Choices are saved even when validation fails, so they persist. The event is sent only after
	// a successful check.
	saveSelections();
	if (generate_stat_ok == true) generateNewStatEvent();
      }
    } else if (ae.getSource() instanceof JComboBox) {
      updateBaselineSystem();
    } else if (ae.getSource() instanceof JRadioButton) {
	// Saves immediately so the stored pressure code follows the user's click.
	saveSelections();
    } else if (ae.getSource() instanceof JCheckBox) {
      // Ctrl-click sets all checkboxes to the clicked one's state
      if ((ae.getModifiers() & ActionEvent.CTRL_MASK) != 0) {
        // The clicked box has already toggled, so its new state is copied to every box, the
        // disabled baseline box included. setSelected fires no ActionEvent, so this does not
        // recurse.
        JCheckBox temp_box = (JCheckBox)ae.getSource();
        boolean selected_state = false;
        for (int i=0; i<num_profiles; i++) {
          if (temp_box == profile_selection_box[i]) {
            selected_state = profile_selection_box[i].isSelected();
          }
        }

        for (int i=0; i<num_profiles; i++) {
          profile_selection_box[i].setSelected(selected_state);
        }
      }
      saveSelections();

      // Update the rest of the pdisp window with which profiles are selected
      for (int i=0; i<num_profiles; i++) {
        // Writes the box state into display flags 0 and 1 and keeps flags 2 and 3.
        // updateSelectedProfiles reads the flags back, treating a profile as selected if any of
        // the four is set.
        boolean[] old_state = parent.pdisp_file_data.getProfileSelections(i);
        boolean[] new_state = new boolean[4];
        new_state[0] = profile_selection_box[i].isSelected();
        new_state[1] = profile_selection_box[i].isSelected();
        new_state[2] = old_state[2];
        new_state[3] = old_state[3];
        parent.pdisp_file_data.setProfileSelections(i, new_state);
      }

    }
  }

  /** Private methods **/
  // Make sure user has selected profile(s) other than baseline system
  private boolean checkSelections()
  {
    // Counts ticked boxes other than the baseline. If the baseline is -1, every ticked box counts.
    // Example: baseline 0 with only box 0 ticked gives 0, which shows the warning and returns
    // false.
    int baseline_profile = baseline_profile_box.getSelectedIndex();
    int num_sel_profiles = 0;

    for (int i=0; i<profile_selection_box.length; i++) {
      if (i != baseline_profile) {
	if (profile_selection_box[i].isSelected() == true)
	  num_sel_profiles++;
      }
    }

    if (num_sel_profiles < 1) {
      // A null parent component shows the dialog without attaching it to this window.
      JOptionPane.showMessageDialog(null,
        "There are no profiles selected other than the baseline system.\n" +
        "Please select at least one additional system to compute stats for.\n",
	"No Profiles Selected",
        JOptionPane.WARNING_MESSAGE);
      return(false);
    }
    return(true);
  }

  // Save choices from panel to PdispFileData object
  private void saveSelections()
  {
    // Copies every widget state into pdisp_file_data, so it requires a file to be open and the
    // file-open widgets to exist.
    parent.pdisp_file_data.setScatterPlotDescription
      (description_field.getText());
    parent.pdisp_file_data.setScatterPlotBaselineProfile
      (baseline_profile_box.getSelectedIndex());
    for(int i=0; i<profile_selection_box.length; i++)
      parent.pdisp_file_data.setScatterPlotProfileSelection
	(i,profile_selection_box[i].isSelected());

    // These checks are independent. With the ButtonGroup at most one matches; if none matches, the
    // stored code is left unchanged.
    if (hundred_pressure_button.isSelected())
      parent.pdisp_file_data.setScatterPlotPressureSelection(0);

    if (atovs_pressure_button.isSelected())
      parent.pdisp_file_data.setScatterPlotPressureSelection(1);

    if (analysis_button.isSelected())
      parent.pdisp_file_data.setScatterPlotPressureSelection(2);

    if (ncdc_button.isSelected())
      parent.pdisp_file_data.setScatterPlotPressureSelection(3);

    if (pressure_layer_button.isSelected())
      parent.pdisp_file_data.setScatterPlotPressureSelection(4);

    parent.pdisp_file_data.setScatterPlotAllMustBePresent
      (all_values_present_box.isSelected());
  }

  // If a new data file has been opened, reset panel
  public void newFileOpened()
  {
    // Rebuilds every widget from the newly loaded data and reattaches this listener.
    addControlsFileOpen();
  }

  // If a data file has just been closed, reset panel
  public void fileClosed()
  {
    // Replaces the widgets with the disabled placeholders. profile_selection_box keeps the array
    // built for the previous file.
    addControlsNoFileOpen();
  }

  // Disable checkbox for profile that is selected as baseline system
  private void updateBaselineSystem()
  {
    // Set all checkboxes to enabled
    for (int i=0; i<profile_selection_box.length; i++) {
      // Re-enables every box first so that the previous baseline becomes selectable again once
      // another is chosen.
      profile_selection_box[i].setEnabled(true);
    }

    // Get selected baseline profile
    int selected_index = baseline_profile_box.getSelectedIndex();
    // getSelectedIndex returns -1 when nothing is selected, so the guard avoids an out-of-range
    // index.
    if (selected_index >= 0) {
      profile_selection_box[selected_index].setEnabled(false);
    }
  }

  // Update list of profiles to compute scatter plot stats for in case any of
  // them have been changed in another control window
  public void updateSelectedProfiles()
  {
    // Select only the ones that are being shown for some other purpose
    if (profile_selection_box != null) {
      // A box is ticked when any of the profile's four display flags is set, mirroring the rule
      // used when the boxes are built.
      for (int i=0; i<profile_selection_box.length; i++) {
        boolean[] use_profile = parent.pdisp_file_data.getProfileSelections(i);
        boolean in_use = (use_profile[0] || use_profile[1] ||
			  use_profile[2] || use_profile[3]);
        profile_selection_box[i].setSelected(in_use);
      }
    }
  }

  // Get list of selected profiles
  private boolean[] getSelectedProfiles()
  {
    // Excludes disabled boxes, which keeps the baseline profile out of the plotted set even if it
    // is ticked.
    boolean[] output = new boolean[profile_selection_box.length];
    for (int i=0; i<profile_selection_box.length; i++) {
      output[i] = (profile_selection_box[i].isSelected() &&
		   profile_selection_box[i].isEnabled());
    }

    return(output);
  }

  // Get selected pressure level option
  private int getPressureOption()
  {
    // Falls back to 0 (100 levels) when no other button is selected, including when none is
    // selected at all.
    int option = 0;
    if (atovs_pressure_button.isSelected()) option  = 1;
    else if (analysis_button.isSelected()) option = 2;
    else if (ncdc_button.isSelected()) option = 3;
    else if (pressure_layer_button.isSelected()) option = 4;

    return(option);
  }

  // Add listener to list
  public synchronized void addScatterPlotSelectionPanelListener
    (ScatterPlotSelectionPanelListener listener)
  {
    // Ignores a listener that is already present, so each one is notified at most once per event.
    if (listeners.contains(listener) == false) {
      listeners.addElement(listener);
    }
  }

  // Remove listener from list
  public synchronized void removeScatterPlotSelectionPanelListener
    (ScatterPlotSelectionPanelListener listener )
  {
    if (listeners.contains(listener) == true) {
      listeners.removeElement(listener);
    }
  }

  // Generate new stat event to notify that new stats should be generated
  protected void generateNewStatEvent()
  {
    // Get info from panel
    String description = description_field.getText();
    // Reads the current widget values rather than the stored copy. The caller saves first, so the
    // two agree.
    int baseline_profile_index = baseline_profile_box.getSelectedIndex();
    int pressure_levels_option = getPressureOption();
    boolean all_must_be_present = all_values_present_box.isSelected();
    boolean[] profiles_to_plot = getSelectedProfiles();

    // Set up event
    ScatterPlotSelectionPanelEvent newevent = new
      ScatterPlotSelectionPanelEvent(this, description, baseline_profile_index,
				     pressure_levels_option,
				     all_must_be_present,
				     profiles_to_plot);

    // Copy listener list
    Vector targets;
    synchronized (this)
    {
      // Cloning under the lock lets listeners be added or removed during dispatch without changing
      // the list being walked.
      targets = (Vector) listeners.clone();
    }
 
    // Finally call event handlers with new event
    int num_targets = targets.size();
    // Notifies listeners in registration order on the calling thread.
    for(int i=0; i<num_targets; i++)
    {
      ((ScatterPlotSelectionPanelListener)
       targets.elementAt(i)).generateScatterPlot(newevent);
    }
  }
}
