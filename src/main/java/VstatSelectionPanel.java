/*
 * Builds a Swing panel where the user picks which profiles of the parent window's open file data
 * to compute Vstat statistics for, plus a baseline, a pressure-level set, a W0/W1/W2 method for
 * bias, RMS and standard deviation, and a distribution. The constructor and the
 * newFileOpened/fileClosed hooks rebuild the whole panel: with no file it shows disabled
 * placeholder controls, and with a file it builds live controls preloaded from
 * parent.pdisp_file_data. Every user action goes through actionPerformed, which writes the current
 * choices back into that shared file-data object via saveSelections. Pressing Generate Stats
 * checks that a non-baseline profile is ticked, saves, then assembles a VstatSelectionPanelEvent
 * from the private getters and passes it to a snapshot of the registered listeners.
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

public class VstatSelectionPanel extends JPanel implements ActionListener {

	/**
	 * Window whose pdisp_file_data field is the shared model this panel reads on build and writes
	 * on every action; it must be non-null because the constructor reads it straight away.
	 */
	private PdispWindow parent;
	
	private JButton generate_stats_button;
	/**
	 * One check box per profile, where index x matches profile x in the file data; it stays null
	 * until a file is first opened, and addControlsNoFileOpen does not reassign it.
	 */
	private JCheckBox profile_selection_box[];
	private JTextField description_field;
	/**
	 * In file mode, entries 0 and 1 are the two mean-of-selected choices and entry 2 + x names
	 * profile x, so the selected index minus 2 gives a profile index, or a negative number for the
	 * mean choices.
	 */
	private JComboBox baseline_profile_box;

	/**
	 * Pressure choices, stored and reported as codes 0 to 5 in the order these six fields are
	 * declared.
	 */
	private JRadioButton hundred_pressure_button;
	private JRadioButton atovs_pressure_button;
	private JRadioButton analysis_button;
	private JRadioButton ncdc_pressure_button;
        private JRadioButton pressure_layer_button;
        private JRadioButton course_layer_button;

	/**
	 * For each statistic, option_1 stands for code 0 and is labelled W0, option_2 for code 1
	 * labelled W2, and option_3 for code 2 labelled W1; saveSelections, getWvapMethods and the
	 * restore in addControlsFileOpen all use this pairing.
	 */
	private JRadioButton bias_option_1_button;
	private JRadioButton bias_option_2_button;
	private JRadioButton bias_option_3_button;
	private JRadioButton rms_option_1_button;
	private JRadioButton rms_option_2_button;
	private JRadioButton rms_option_3_button;
	private JRadioButton sdev_option_1_button;
	private JRadioButton sdev_option_2_button;
	private JRadioButton sdev_option_3_button;

	/**
	 * Distribution choices; the two mp_ buttons are created only by addControlsFileOpen.
	 */
	private JRadioButton default_distribution_button;
	private JRadioButton id_distribution_button;
	private JRadioButton bin_distribution_button;
	private JRadioButton grid_distribution_button;
	private JRadioButton landsea_distribution_button;
        private JRadioButton mp_id_distribution_button;
        private JRadioButton mp_grid_distribution_button;

	/**
	 * Copy of getProfileIndices, one entry per profile in file order, filled while the baseline
	 * combo box is built.
	 */
	private int baseline_profile_list[];
	private int num_profiles;

	// Registered VstatSelectionPanelListeners
	private Vector listeners = new Vector();						


	//-----------------------------------------------------
	public VstatSelectionPanel(PdispWindow parent) {

		super();

		this.parent = parent;

		// Both builders read parent, so it is assigned first; a null pdisp_file_data is taken to
		// mean that no file is open.
		if(parent.pdisp_file_data == null) {
			addControlsNoFileOpen();
		} else {
			addControlsFileOpen();
		}
	}

	//-----------------------------------------------------
	private void addControlsNoFileOpen() {

		// Both builders start by clearing the panel, so repeated calls through newFileOpened or
		// fileClosed replace the controls instead of stacking a second copy.
		this.removeAll();

		this.setLayout(new BorderLayout());


		JPanel generate_stats_panel = new JPanel();
		generate_stats_panel.setLayout(new FlowLayout(FlowLayout.CENTER));

		// In this mode the button gets no action listener and is disabled, so nothing here can
		// start stat generation.
		generate_stats_button = new JButton("Generate Stats");
		generate_stats_panel.add(generate_stats_button);

		this.add(generate_stats_panel, BorderLayout.SOUTH);
		generate_stats_button.setEnabled(false);


		/* System Selection Panel */
		ScrollingPanel system_selection_scrolling_panel = new ScrollingPanel();
		// Border built from darker and brighter shades of the panel background, wrapped around a
		// 2-pixel empty inset; the same pattern is used for each bordered area.
		system_selection_scrolling_panel.setBorder(BorderFactory.createCompoundBorder(
	
					BorderFactory.createEtchedBorder(this.getBackground().darker(), this.getBackground().brighter()),
	
					BorderFactory.createEmptyBorder(2,2,2,2)));
		this.add(system_selection_scrolling_panel, BorderLayout.CENTER);


		// WEST --------------------------------------------------

		// Option Selection
		JPanel option_selection_panel = new JPanel();
		option_selection_panel.setBorder(BorderFactory.createCompoundBorder(
			
								BorderFactory.createEtchedBorder(this.getBackground().darker(), this.getBackground().brighter()),
			
								BorderFactory.createEmptyBorder(2,2,2,2)));
		
		option_selection_panel.setLayout(new VerticalLayout(2,2));


		// Description
		final JLabel set_description_label = new JLabel("Description: ");
		// Fixed placeholder text, since there is no file data to read a saved description from.
		description_field = new JTextField("Vstat Statistics", 30);
		JPanel set_description_panel = new JPanel();
		set_description_panel.add(set_description_label);
		set_description_panel.add(description_field);
		option_selection_panel.add(set_description_panel);
		// Each pair of empty labels adds blank rows to the vertical layout, spacing the option
		// groups apart.
		option_selection_panel.add(new JLabel(""));
		option_selection_panel.add(new JLabel(""));
		set_description_label.setEnabled(false);
		description_field.setEnabled(false);


		// Baseline Profile Selection
		String temp_string[] = new String[1];
		// A one-entry placeholder list, so the combo box has the right look without any profiles.
		temp_string[0] = "Baseline System";

		final JLabel baseline_system_label = new JLabel("Baseline Profile: ");
		baseline_profile_box = new JComboBox(temp_string);
		JPanel baseline_system_panel = new JPanel();
		baseline_system_panel.add(baseline_system_label);
		baseline_system_panel.add(baseline_profile_box);
		option_selection_panel.add(baseline_system_panel);
		option_selection_panel.add(new JLabel(""));
		option_selection_panel.add(new JLabel(""));
		baseline_system_label.setEnabled(false);
		baseline_profile_box.setEnabled(false);


		// Vstat Options Section
		hundred_pressure_button = new JRadioButton("100 pressure levels");
		atovs_pressure_button = new JRadioButton("42 (TOVS) pressure levels");
		analysis_button = new JRadioButton("26 (GFS) pressure levels");
		ncdc_pressure_button = new JRadioButton("10 (NCDC) pressure levels");
                pressure_layer_button = new JRadioButton( "30 pressure layers" );
                course_layer_button = new JRadioButton( "3 course layers" );

		hundred_pressure_button.setSelected(true);

		option_selection_panel.add(hundred_pressure_button);
		option_selection_panel.add(atovs_pressure_button);
		option_selection_panel.add(analysis_button);
		option_selection_panel.add(ncdc_pressure_button);
                option_selection_panel.add(pressure_layer_button);
                option_selection_panel.add(course_layer_button);

		hundred_pressure_button.setEnabled(false);
		atovs_pressure_button.setEnabled(false);
		analysis_button.setEnabled(false);
		ncdc_pressure_button.setEnabled(false);
                pressure_layer_button.setEnabled(false);
                course_layer_button.setEnabled(false);


		bias_option_1_button = new JRadioButton("W0");
		bias_option_2_button = new JRadioButton("W2");
		bias_option_3_button = new JRadioButton("W1");
		rms_option_1_button = new JRadioButton("W0");
		rms_option_2_button = new JRadioButton("W2");
		rms_option_3_button = new JRadioButton("W1");
		sdev_option_1_button = new JRadioButton("W0");
		sdev_option_2_button = new JRadioButton("W2");
		sdev_option_3_button = new JRadioButton("W1");

		// Option 2 (code 1) is preselected for each statistic, the same default that
		// addControlsFileOpen restores for code 1.
		bias_option_2_button.setSelected(true);
		rms_option_2_button.setSelected(true);
		sdev_option_2_button.setSelected(true);

		JPanel wvap_method_panel = new JPanel();
		wvap_method_panel.setLayout(new ParagraphLayout());

		final JLabel wvap_bias_label = new JLabel("Bias: ");
		final JLabel wvap_rms_label = new JLabel("RMS: ");
		final JLabel wvap_std_dev_label = new JLabel("Std Dev: ");

		// NEW_PARAGRAPH starts each statistic on its own line, followed by its buttons in the
		// order W0, W1, W2 by label.
		wvap_method_panel.add(wvap_bias_label, ParagraphLayout.NEW_PARAGRAPH);
		wvap_method_panel.add(bias_option_1_button);
		wvap_method_panel.add(bias_option_3_button);
		wvap_method_panel.add(bias_option_2_button);

		wvap_method_panel.add(wvap_rms_label, ParagraphLayout.NEW_PARAGRAPH);
		wvap_method_panel.add(rms_option_1_button);
		wvap_method_panel.add(rms_option_3_button);
		wvap_method_panel.add(rms_option_2_button);

		wvap_method_panel.add(wvap_std_dev_label, ParagraphLayout.NEW_PARAGRAPH);
		wvap_method_panel.add(sdev_option_1_button);
		wvap_method_panel.add(sdev_option_3_button);
		wvap_method_panel.add(sdev_option_2_button);

		option_selection_panel.add(new JLabel(""));
		option_selection_panel.add(new JLabel(""));
		option_selection_panel.add(wvap_method_panel);

		wvap_bias_label.setEnabled(false);
		bias_option_1_button.setEnabled(false);
		bias_option_2_button.setEnabled(false);
		bias_option_3_button.setEnabled(false);
		wvap_rms_label.setEnabled(false);
		rms_option_1_button.setEnabled(false);
		rms_option_2_button.setEnabled(false);
		rms_option_3_button.setEnabled(false);
		wvap_std_dev_label.setEnabled(false);
		sdev_option_1_button.setEnabled(false);
		sdev_option_2_button.setEnabled(false);
		sdev_option_3_button.setEnabled(false);

		// Only five distribution buttons are made here; the mp_ buttons are left as they were.
		default_distribution_button = new JRadioButton("Default");
		id_distribution_button = new JRadioButton("Baseline ID");
		bin_distribution_button = new JRadioButton("Bins");
		grid_distribution_button = new JRadioButton("Grid");
		landsea_distribution_button = new JRadioButton("Land/Sea");
		default_distribution_button.setSelected(true);

		JPanel stat_distribution_panel = new JPanel();
		stat_distribution_panel.setLayout(new ParagraphLayout());

		final JLabel stat_distribution_label = new JLabel("Distribution: ");
		stat_distribution_panel.add(stat_distribution_label, ParagraphLayout.NEW_PARAGRAPH);
		stat_distribution_panel.add(default_distribution_button);
		stat_distribution_panel.add(id_distribution_button);
		stat_distribution_panel.add(bin_distribution_button);
		stat_distribution_panel.add(grid_distribution_button);
		stat_distribution_panel.add(landsea_distribution_button);
		stat_distribution_label.setEnabled(false);
		default_distribution_button.setEnabled(false);
		id_distribution_button.setEnabled(false);
		bin_distribution_button.setEnabled(false);
		grid_distribution_button.setEnabled(false);
		landsea_distribution_button.setEnabled(false);

		option_selection_panel.add(new JLabel(""));
		option_selection_panel.add(new JLabel(""));
		option_selection_panel.add(stat_distribution_panel);



		this.add(option_selection_panel, BorderLayout.WEST);

		// Components were removed and added after the panel was shown, so revalidate asks Swing to
		// lay it out again.
		this.revalidate();
	}

	//-----------------------------------------------------
	private void addControlsFileOpen() {

		// Clears whatever the previous build (either mode) placed in the panel.
		this.removeAll();

		this.setLayout(new BorderLayout());


		JPanel generate_stats_panel = new JPanel();
		generate_stats_panel.setLayout(new FlowLayout(FlowLayout.CENTER));

		generate_stats_button = new JButton("Generate Stats");
		// Only in file mode is the button wired to actionPerformed.
		generate_stats_button.addActionListener(this);

		generate_stats_panel.add(generate_stats_button);

		this.add(generate_stats_panel, BorderLayout.SOUTH);



		/* Profile Selection Panel */
		ScrollingPanel profile_selection_scrolling_panel = new ScrollingPanel();
		profile_selection_scrolling_panel.setBorder(BorderFactory.createCompoundBorder(

					BorderFactory.createEtchedBorder(this.getBackground().darker(), this.getBackground().brighter()),

					BorderFactory.createEmptyBorder(2,2,2,2)));


		// Determine the number of rows for the profile panel
		num_profiles = parent.pdisp_file_data.getNumberOfProfiles();
		int prof_types[] = parent.pdisp_file_data.getProfileIndices();
		String prof_names[] = parent.pdisp_file_data.getProfileNames();

		// Column 0 holds group headers, meaning profiles whose index is a multiple of 100, and
		// columns 1 to 3 hold the other profiles, wrapping onto a new row with a blank column 0
		// once column 3 is used; num_rows starts at 1 for the title row.
		int num_columns = 4;
		int num_rows = 1;

		// Starting at 4 makes a leading non-header profile wrap at once. Example: indices 100,
		// 101, 102, 103, 104, 200 give rows title, [100,101,102,103], [blank,104,-,-],
		// [200,-,-,-], so num_rows ends at 4.
		int num_in_column = num_columns;
		for(int x = 0; x < num_profiles; x++) {
			if((prof_types[x] % 100) == 0) {
				num_rows++;
				num_in_column = 0;
			} else {
				num_in_column++;

				if(num_in_column > (num_columns - 1)) {
					num_rows++;
					num_in_column = 1;
				}
			}
		}

		// Set-up container panels for profiles
		JPanel profile_panel_column_list[] = new JPanel[num_columns];

		for(int x = 0; x < num_columns; x++) {

			profile_panel_column_list[x] = new JPanel();
			// Each column is a one-wide grid with num_rows cells; the placement loop below must
			// add exactly num_rows components to every column, blanks included, or the four
			// columns drift out of row alignment.
			profile_panel_column_list[x].setLayout(new GridLayout(num_rows, 1));
			profile_selection_scrolling_panel.add(profile_panel_column_list[x]);
		}

		// The title and three blanks fill the row that num_rows counted from its starting value of
		// 1.
		profile_panel_column_list[0].add(new JLabel("Compute Stats For:"));
		for(int x = 1; x < num_columns; x++) {
			profile_panel_column_list[x].add(new JLabel(""));
		}

		profile_selection_box = new JCheckBox[num_profiles];
		// Set to 4 (the number of columns) for the same reason as in the counting pass, so the
		// first header pads nothing before it.
		num_in_column = profile_panel_column_list.length;

		boolean is_selected_array[];
		boolean profiles_selected;

		for(int x = 0; x < num_profiles; x++) {

			if((prof_types[x] % 100) == 0) {

				// Index is a multiple of 100: start a new row in the first column
				for(int y = num_in_column + 1; y <= (num_columns - 1); y++) {
					profile_panel_column_list[y].add(new JLabel(""));
				}

				profile_selection_box[x] = new JCheckBox(prof_names[x].trim());
				profile_selection_box[x].setSelected(parent.pdisp_file_data.getVstatProfileSelection(x));
				profile_selection_box[x].addActionListener(this);

				profile_panel_column_list[0].add(profile_selection_box[x]);

				num_in_column = 0;
			} else {

				// Place in the next column, wrapping to a new row when full
				num_in_column++;

				// Column 3 was already used, so column 0 of the new row gets a blank and this
				// profile goes to column 1.
				if(num_in_column > (num_columns - 1)) {
					profile_panel_column_list[0].add(new JLabel(""));

					num_in_column = 1;
				}

				profile_selection_box[x] = new JCheckBox(prof_names[x].trim());
				profile_selection_box[x].setSelected(parent.pdisp_file_data.getVstatProfileSelection(x));
				profile_selection_box[x].addActionListener(this);

				profile_panel_column_list[num_in_column].add(profile_selection_box[x]);
			}

			// The state set from getVstatProfileSelection above is replaced here: a box ends up
			// checked when any of the profile's four selection flags is true.
			is_selected_array = parent.pdisp_file_data.getProfileSelections(x);
			profiles_selected = is_selected_array[0] || is_selected_array[1] || is_selected_array[2] || is_selected_array[3];
			profile_selection_box[x].setSelected(profiles_selected);
		}

		// Fill in any blank spots
		for(int x = num_in_column + 1; x <= (profile_panel_column_list.length - 1); x++) {
			profile_panel_column_list[x].add(new JLabel(""));
		}

		this.add(profile_selection_scrolling_panel, BorderLayout.CENTER);


		// WEST --------------------------------------------------

		// Option Selection
		JPanel option_selection_panel = new JPanel();
		option_selection_panel.setBorder(BorderFactory.createCompoundBorder( BorderFactory.createEtchedBorder(this.getBackground().darker(), this.getBackground().brighter()), BorderFactory.createEmptyBorder(2,2,2,2)));
		option_selection_panel.setLayout(new VerticalLayout(2,2));


		// Description
		description_field = new JTextField(parent.pdisp_file_data.getVstatDescription(), 30);
		JPanel set_description_panel = new JPanel();
		set_description_panel.add(new JLabel("Description: "));
		set_description_panel.add(description_field);
		option_selection_panel.add(set_description_panel);

		option_selection_panel.add(new JLabel(""));
		option_selection_panel.add(new JLabel(""));


		// Baseline Profile Selection
		baseline_profile_list = new int[num_profiles];
		// Two mean choices plus one name per profile; string_index starts at 1 and is increased
		// before each store, so profile x lands at 2 + x (profile 0 at index 2).
		String temp_string[] = new String[2 + num_profiles];
		temp_string[0] = "Mean of selected profiles (exclusive)";
		temp_string[1] = "Mean of selected profiles (inclusive)";

		int string_index = 1;
		for(int x = 0; x < num_profiles; x++) {

			baseline_profile_list[x] = prof_types[x];
			string_index++;
			temp_string[string_index] = prof_names[x];
		}
		baseline_profile_box = new JComboBox(temp_string);
		// The saved index must lie between 0 and 1 + num_profiles, since JComboBox rejects a
		// selected index outside its item range with an IllegalArgumentException.
		baseline_profile_box.setSelectedIndex(parent.pdisp_file_data.getVstatBaselineProfile());
		// The listener is attached after restoring the index, so the restore itself does not fire
		// an action event back into this panel.
		baseline_profile_box.addActionListener(this);

		JPanel baseline_system_panel = new JPanel();
		baseline_system_panel.add(new JLabel("Baseline Profile: "));
		baseline_system_panel.add(baseline_profile_box);
		option_selection_panel.add(baseline_system_panel);

		option_selection_panel.add(new JLabel(""));
		option_selection_panel.add(new JLabel(""));

		// Option Selection
		hundred_pressure_button = new JRadioButton("100 pressure levels");
		atovs_pressure_button = new JRadioButton("42 (TOVS) pressure levels");
		analysis_button = new JRadioButton("26 (GFS) pressure levels");
		ncdc_pressure_button = new JRadioButton("10 (NCDC) pressure levels");
                pressure_layer_button = new JRadioButton("30 pressure layers");
                course_layer_button = new JRadioButton("Coarse Layers");


		// The group makes the six pressure choices mutually exclusive, which saveSelections and
		// getPressureOption depend on to yield a single code.
		ButtonGroup pressure_option_group = new ButtonGroup();
		pressure_option_group.add(hundred_pressure_button);
		pressure_option_group.add(atovs_pressure_button);
		pressure_option_group.add(analysis_button);
		pressure_option_group.add(ncdc_pressure_button);
                pressure_option_group.add(pressure_layer_button);
                pressure_option_group.add(course_layer_button);


		option_selection_panel.add(hundred_pressure_button);
		option_selection_panel.add(atovs_pressure_button);
		option_selection_panel.add(analysis_button);
		option_selection_panel.add(ncdc_pressure_button);
                option_selection_panel.add(pressure_layer_button);
                option_selection_panel.add(course_layer_button);

		// Codes 0 to 5 select the matching button; any other saved value falls back to 100
		// pressure levels.
		int pressure_option = parent.pdisp_file_data.getVstatPressureSelection();
		if(pressure_option == 0) {
			hundred_pressure_button.setSelected(true);
		} else if(pressure_option == 1) {
			atovs_pressure_button.setSelected(true);
		} else if(pressure_option == 2) {
			analysis_button.setSelected(true);
		} else if(pressure_option == 3) {
			ncdc_pressure_button.setSelected(true);
                } else if(pressure_option == 4) {
                        pressure_layer_button.setSelected(true);
                } else if(pressure_option == 5) {
                        course_layer_button.setSelected(true);
                } else {
			hundred_pressure_button.setSelected(true);
		}

		// Every pressure click leads actionPerformed to call saveSelections, storing the new code
		// at once.
		hundred_pressure_button.addActionListener(this);
		atovs_pressure_button.addActionListener(this);
		analysis_button.addActionListener(this);
		ncdc_pressure_button.addActionListener(this);
                pressure_layer_button.addActionListener(this);
                course_layer_button.addActionListener(this);


		bias_option_1_button = new JRadioButton("W0");
		bias_option_2_button = new JRadioButton("W2");
		bias_option_3_button = new JRadioButton("W1");
		// Each statistic has its own group, so one W choice can be active per statistic.
		ButtonGroup bias_option_group = new ButtonGroup();
		bias_option_group.add(bias_option_1_button);
		bias_option_group.add(bias_option_2_button);
		bias_option_group.add(bias_option_3_button);

		rms_option_1_button = new JRadioButton("W0");
		rms_option_2_button = new JRadioButton("W2");
		rms_option_3_button = new JRadioButton("W1");
		ButtonGroup rms_option_group = new ButtonGroup();
		rms_option_group.add(rms_option_1_button);
		rms_option_group.add(rms_option_2_button);
		rms_option_group.add(rms_option_3_button);

		sdev_option_1_button = new JRadioButton("W0");
		sdev_option_2_button = new JRadioButton("W2");
		sdev_option_3_button = new JRadioButton("W1");
		ButtonGroup sdev_option_group = new ButtonGroup();
		sdev_option_group.add(sdev_option_1_button);
		sdev_option_group.add(sdev_option_2_button);
		sdev_option_group.add(sdev_option_3_button);

		JPanel wvap_method_panel = new JPanel();
		wvap_method_panel.setLayout(new ParagraphLayout());
		wvap_method_panel.add(new JLabel("Bias: "), ParagraphLayout.NEW_PARAGRAPH);
		wvap_method_panel.add(bias_option_1_button);
		wvap_method_panel.add(bias_option_3_button);
		wvap_method_panel.add(bias_option_2_button);

		wvap_method_panel.add(new JLabel("RMS: "), ParagraphLayout.NEW_PARAGRAPH);
		wvap_method_panel.add(rms_option_1_button);
		wvap_method_panel.add(rms_option_3_button);
		wvap_method_panel.add(rms_option_2_button);

		wvap_method_panel.add(new JLabel("Std Dev: "), ParagraphLayout.NEW_PARAGRAPH);
		wvap_method_panel.add(sdev_option_1_button);
		wvap_method_panel.add(sdev_option_3_button);
		wvap_method_panel.add(sdev_option_2_button);

		option_selection_panel.add(new JLabel(""));
		option_selection_panel.add(new JLabel(""));
		option_selection_panel.add(wvap_method_panel);

		int bias_selection = parent.pdisp_file_data.getVstatWvapBias();
		int rms_selection = parent.pdisp_file_data.getVstatWvapRMS();
		int sdev_selection = parent.pdisp_file_data.getVstatWvapStdDev();

		// Code 0 selects option 1 and code 1 option 2; any other value, not only 2, selects option
		// 3.
		if(bias_selection == 0) {
			bias_option_1_button.setSelected(true);
		} else if(bias_selection == 1) {
			bias_option_2_button.setSelected(true);
		} else {
			bias_option_3_button.setSelected(true);
		}

		if(rms_selection == 0) {
			rms_option_1_button.setSelected(true);
		} else if(rms_selection == 1) {
			rms_option_2_button.setSelected(true);
		} else {
			rms_option_3_button.setSelected(true);
		}

		if(sdev_selection == 0) {
			sdev_option_1_button.setSelected(true);
		} else if(sdev_selection == 1) {
			sdev_option_2_button.setSelected(true);
		} else {
			sdev_option_3_button.setSelected(true);
		}

		bias_option_1_button.addActionListener(this);
		bias_option_2_button.addActionListener(this);
		bias_option_3_button.addActionListener(this);
		rms_option_1_button.addActionListener(this);
		rms_option_2_button.addActionListener(this);
		rms_option_3_button.addActionListener(this);
		sdev_option_1_button.addActionListener(this);
		sdev_option_2_button.addActionListener(this);
		sdev_option_3_button.addActionListener(this);


		default_distribution_button = new JRadioButton("Default");
		id_distribution_button = new JRadioButton("Baseline ID");
		bin_distribution_button = new JRadioButton("Bins");
		grid_distribution_button = new JRadioButton("Grid");
		landsea_distribution_button = new JRadioButton("Land/Sea");
                // The two mp_ buttons go into the distribution group but into no panel, so the
                // user cannot pick them; they stay unselected and enabled.
                mp_id_distribution_button = new JRadioButton("Baseline ID 2");
                mp_grid_distribution_button = new JRadioButton("Grid 2");

		ButtonGroup stat_distribution_group = new ButtonGroup();
		stat_distribution_group.add(default_distribution_button);
		stat_distribution_group.add(id_distribution_button);
		stat_distribution_group.add(bin_distribution_button);
		stat_distribution_group.add(grid_distribution_button);
		stat_distribution_group.add(landsea_distribution_button);
                stat_distribution_group.add(mp_id_distribution_button);
                stat_distribution_group.add(mp_grid_distribution_button);
		// Default is selected first, and the saved value chosen below then replaces it within the
		// group.
		default_distribution_button.setSelected(true);

		JPanel stat_distribution_panel = new JPanel();
		stat_distribution_panel.setLayout(new ParagraphLayout());
		stat_distribution_panel.add(new JLabel("Distribution: "), ParagraphLayout.NEW_PARAGRAPH);
		stat_distribution_panel.add(default_distribution_button);
		stat_distribution_panel.add(id_distribution_button);
		stat_distribution_panel.add(bin_distribution_button);
		stat_distribution_panel.add(grid_distribution_button);
		stat_distribution_panel.add(landsea_distribution_button);

		// Codes 0 to 3 map to Default, Baseline ID, Bins and Grid; every other value, including 4,
		// selects Land/Sea.
		int distribution_selection = parent.pdisp_file_data.getVstatDistribution();

		if(distribution_selection == 0) {
			default_distribution_button.setSelected(true);
		} else if(distribution_selection == 1) {
			id_distribution_button.setSelected(true);
		} else if(distribution_selection == 2) {
			bin_distribution_button.setSelected(true);
		} else if(distribution_selection == 3) {
			grid_distribution_button.setSelected(true);
		} else {
			landsea_distribution_button.setSelected(true);
		}

		default_distribution_button.addActionListener(this);
		id_distribution_button.addActionListener(this);
		bin_distribution_button.addActionListener(this);
		grid_distribution_button.addActionListener(this);
		landsea_distribution_button.addActionListener(this);

		option_selection_panel.add(new JLabel(""));
		option_selection_panel.add(new JLabel(""));
		option_selection_panel.add(stat_distribution_panel);


		this.add(option_selection_panel, BorderLayout.WEST);

		// Update baseline system profile
		updateBaselineSystem();

		this.revalidate();
	}

	//-----------------------------------------------------
	public void actionPerformed(ActionEvent e) {

		// Essentially a function dispatch with a 
		// if block for every option-type
		if(e.getSource() instanceof JButton) {

			// Only generate_stats_button has this panel as listener among the buttons, so this is
			// the only JButton case.
			if((JButton) e.getSource() == generate_stats_button) {

				/* They want to regenerate the stats */
				/* Let's check and make sure they've selected at least 1 profile to compute */
				/* statistics for. */

				boolean success = checkSelections();
				// Choices are saved even when checkSelections fails and shows its warning, so the
				// user's edits persist although no event is sent.
				saveSelections();
				if(success) {
					// Create an event
					generateNewStatEvent();

				}

			}

		} else if(e.getSource() instanceof JComboBox) {

			// A baseline change only re-enables or disables check boxes; it is written to the file
			// data at the next saveSelections.
			updateBaselineSystem();
		} else if(e.getSource() instanceof JRadioButton) {

			// Any radio-button click stores every control's current state, including whatever text
			// is in the description field.
			saveSelections();


		} else if(e.getSource() instanceof JCheckBox) {

			// Toggling a check box while holding Ctrl sets every
			// profile check box to the toggled box's new state
			if((e.getModifiers() & ActionEvent.CTRL_MASK) != 0) {

				// The clicked box has already toggled, so its new state is read and then copied to
				// every profile box.
				JCheckBox temp_box = (JCheckBox) e.getSource();
				boolean select_all = false;
				for(int x = 0; x < num_profiles; x++) {
					if(temp_box == profile_selection_box[x]) {
						select_all = profile_selection_box[x].isSelected();
					}
				}

				for(int x = 0; x < num_profiles; x++) {
					profile_selection_box[x].setSelected(select_all);
				}
			}

			boolean is_selected_array[];

			// For each profile, flags 0 and 1 follow the check box while flags 2 and 3 keep their
			// stored values, so the four-flag array in the file data is only partly overwritten.
			for(int x = 0; x < num_profiles; x++) {

				is_selected_array = parent.pdisp_file_data.getProfileSelections(x);

				boolean temp_array[] = new boolean[4];

				temp_array[0] = profile_selection_box[x].isSelected();
				temp_array[1] = profile_selection_box[x].isSelected();
				temp_array[2] = is_selected_array[2];
				temp_array[3] = is_selected_array[3];

				parent.pdisp_file_data.setProfileSelections(x, temp_array);
			}

			// Stores the description, baseline, per-profile Vstat selections and radio choices
			// after the flags are updated.
			saveSelections();
		}
	}

	//-----------------------------------------------------
	public void updateSelectedProfiles() {

		// Does nothing until a file has been opened once; otherwise each box is rechecked from its
		// profile's four flags, the same rule used when the boxes were built.
		if(profile_selection_box != null) {
			boolean is_selected_array[];
			boolean profiles_selected;

			for(int x = 0; x < profile_selection_box.length; x++) {

				is_selected_array = parent.pdisp_file_data.getProfileSelections(x);
				profiles_selected = is_selected_array[0] || is_selected_array[1] || is_selected_array[2] || is_selected_array[3];
				profile_selection_box[x].setSelected(profiles_selected);
			}
		}
	}

	//---------------------------------------------------------
	private boolean checkSelections() {

		// Make sure the user has checked at least one profile
		// for which to calculate statistics for

		boolean success = true;

		int num_profile_selected = 0;
		// Combo index minus 2 gives the baseline profile's position; the two mean choices give -2
		// or -1, which matches no box, so every checked box counts. Example: index 4 skips box 2.
		int baseline_system = baseline_profile_box.getSelectedIndex() - 2;

		// The count reads only isSelected, so a checked baseline box is excluded by its index here
		// and not by its disabled state.
		for(int x = 0; x < profile_selection_box.length; x++) {

			if(x == baseline_system) {
				continue;
			} else {
				if(profile_selection_box[x].isSelected()) num_profile_selected++;
			}
		}

		if(num_profile_selected < 1) {

			// The dialog has no parent component; the method returns false so actionPerformed
			// skips sending the event.
			JOptionPane.showMessageDialog(null, "There are no profiles selected other than the baseline system.\nPlease select at least one additional system to compute stats for.\n", "No Profiles Selected", JOptionPane.WARNING_MESSAGE);

			success = false;
		}

		return success;
	}

	//-----------------------------------------------------
	private void saveSelections() {

		// Needs the file-mode controls and a non-null profile_selection_box; each radio group
		// writes one code, because its ButtonGroup leaves at most one button selected.
		parent.pdisp_file_data.setVstatDescription(description_field.getText());
		parent.pdisp_file_data.setVstatBaselineProfile(baseline_profile_box.getSelectedIndex());

		for(int x = 0; x < profile_selection_box.length; x++) {
			parent.pdisp_file_data.setVstatProfileSelection(x, profile_selection_box[x].isSelected());
		}

		if(hundred_pressure_button.isSelected()) parent.pdisp_file_data.setVstatPressureSelection(0);
		if(atovs_pressure_button.isSelected()) parent.pdisp_file_data.setVstatPressureSelection(1);
		if(analysis_button.isSelected()) parent.pdisp_file_data.setVstatPressureSelection(2);
		if(ncdc_pressure_button.isSelected()) parent.pdisp_file_data.setVstatPressureSelection(3);
                if(pressure_layer_button.isSelected()) parent.pdisp_file_data.setVstatPressureSelection(4);
                if(course_layer_button.isSelected()) parent.pdisp_file_data.setVstatPressureSelection(5);

		if(bias_option_1_button.isSelected()) parent.pdisp_file_data.setVstatWvapBias(0);
		if(bias_option_2_button.isSelected()) parent.pdisp_file_data.setVstatWvapBias(1);
		if(bias_option_3_button.isSelected()) parent.pdisp_file_data.setVstatWvapBias(2);
		if(rms_option_1_button.isSelected()) parent.pdisp_file_data.setVstatWvapRMS(0);
		if(rms_option_2_button.isSelected()) parent.pdisp_file_data.setVstatWvapRMS(1);
		if(rms_option_3_button.isSelected()) parent.pdisp_file_data.setVstatWvapRMS(2);
		if(sdev_option_1_button.isSelected()) parent.pdisp_file_data.setVstatWvapStdDev(0);
		if(sdev_option_2_button.isSelected()) parent.pdisp_file_data.setVstatWvapStdDev(1);
		if(sdev_option_3_button.isSelected()) parent.pdisp_file_data.setVstatWvapStdDev(2);

		// These distribution codes (0 to 4) are the ones addControlsFileOpen reads back when it
		// restores the selection.
		if(default_distribution_button.isSelected()) parent.pdisp_file_data.setVstatDistribution(0);
		if(id_distribution_button.isSelected()) parent.pdisp_file_data.setVstatDistribution(1);
		if(bin_distribution_button.isSelected()) parent.pdisp_file_data.setVstatDistribution(2);
		if(grid_distribution_button.isSelected()) parent.pdisp_file_data.setVstatDistribution(3);
		if(landsea_distribution_button.isSelected()) parent.pdisp_file_data.setVstatDistribution(4);
	}

	//-----------------------------------------------------
	public void newFileOpened() {
		// Rebuilds the panel from the newly opened file data, replacing all controls and their
		// button groups.
		addControlsFileOpen();
	}

	//-----------------------------------------------------
	public void fileClosed() {
		// Swaps in the disabled placeholder layout; the fields still refer to the controls it
		// creates.
		addControlsNoFileOpen();
	}

	//-----------------------------------------------------
	private void updateBaselineSystem() {
		// Disable the check box of the profile chosen as baseline

		// Re-enable all choices
		for(int x = 0; x < profile_selection_box.length; x++) {
			// Every box is enabled first, so switching the baseline frees the box that the
			// previous baseline had disabled.
			profile_selection_box[x].setEnabled(true);
		}

		// Select Baseline Profile and disable
		int baseline_profile = getBaselineProfile() - 2;

		if(baseline_profile >= 0) {
			profile_selection_box[baseline_profile].setEnabled(false);
		}
	}


	// -----------------------------------------------------------------------------
	// ----------------Fns used to build the event on "Generate Stats"--------------
	
	//----------------------------------------------------
	private boolean[] getSelectedProfiles() {

		boolean selected_list[] = new boolean[profile_selection_box.length];
		for(int x = 0; x < profile_selection_box.length; x++) {
			// A box counts only if it is checked and enabled, so the disabled baseline profile is
			// left out of the list even if it is ticked.
			selected_list[x] = profile_selection_box[x].isSelected() && profile_selection_box[x].isEnabled();
		}

		return selected_list;
	}

	//----------------------------------------------------
	private String getSetDescription() {

		return description_field.getText();
	}

	//----------------------------------------------------
	private int getBaselineProfile() {

		// Raw combo index, so the event gets 0 or 1 for the mean choices and 2 + x for profile x.
		return baseline_profile_box.getSelectedIndex();
	}

	//----------------------------------------------------
	private int getPressureOption() {

		// Starts at 0, so if no pressure button is selected the 100-level code is returned; codes
		// 0 to 5 match saveSelections.
		int option_selected = 0;

		if(hundred_pressure_button.isSelected()) {
			option_selected = 0;
		} else if(atovs_pressure_button.isSelected()) {
			option_selected = 1;
		} else if(analysis_button.isSelected()) {
			option_selected = 2;
		} else if(ncdc_pressure_button.isSelected()) {
			option_selected = 3;
                } else if(pressure_layer_button.isSelected()) {
                        option_selected = 4;
                } else if(course_layer_button.isSelected()) {
                        option_selected = 5;
                }
		return option_selected;
	}

	//----------------------------------------------------
	// Returns the selected water vapor method (0, 1 or 2)
	// for bias, RMS and standard deviation, in that order
	private int[] getWvapMethods() {

		int method_list[] = new int[3];

		// Each statistic falls to code 2 when neither option 1 nor option 2 is selected.
		if(bias_option_1_button.isSelected()) {
			method_list[0] = 0;
		} else if(bias_option_2_button.isSelected()) {
			method_list[0] = 1;
		} else {
			method_list[0] = 2;
		}

		if(rms_option_1_button.isSelected()) {
			method_list[1] = 0;
		} else if(rms_option_2_button.isSelected()) {
			method_list[1] = 1;
		} else {
			method_list[1] = 2;
		}

		if(sdev_option_1_button.isSelected()) {
			method_list[2] = 0;
		} else if(sdev_option_2_button.isSelected()) {
			method_list[2] = 1;
		} else {
			method_list[2] = 2;
		}

		return method_list;
	}

	//----------------------------------------------------
	private int getStatDistribution() {

		// Buttons are tested in a fixed order and the first selected one sets the code; if none is
		// selected the result stays 0.
		int distribution = 0;

		if(default_distribution_button.isSelected()) {
			distribution = 0;
		} else if(id_distribution_button.isSelected()) {
			distribution = 1;
		} else if(bin_distribution_button.isSelected()) {
			distribution = 2;
		} else if(grid_distribution_button.isSelected()) {
			distribution = 3;
                } else if(mp_id_distribution_button.isSelected()) {
                        distribution = 4;
                } else if(mp_grid_distribution_button.isSelected()) {
                        distribution = 5;
		} else if(landsea_distribution_button.isSelected()) {
			distribution = 6;
		}

		// A Baseline ID choice is reported as Default when its button is disabled.
		if((distribution == 1) && !id_distribution_button.isEnabled()) {

			distribution = 0;
		}

		// Likewise, a Grid choice (code 3) is reported as Default when mp_id_distribution_button
		// is disabled.
		if(distribution == 3 && !mp_id_distribution_button.isEnabled()) {
                        distribution = 0;
                }

		return distribution;
	}



	//////////////////////////////////////////////////////
	//////////////////////////////////////////////////////
	//////////////////////////////////////////////////////
	//			VstatSelectionPanelEvent
	//////////////////////////////////////////////////////
	//		VstatSelectionPanelListener
	//////////////////////////////////////////////////////
	//////////////////////////////////////////////////////
	//////////////////////////////////////////////////////

	//----------------------------------------------------
	public synchronized void addVstatSelectionPanelListener(VstatSelectionPanelListener listener) {
		// Registering the same listener twice has no effect, so each listener is notified at most
		// once per event.
		if(listeners.contains(listener) == false) {
			listeners.addElement(listener);
		}
	}

	//-----------------------------------------------------
	public synchronized void removeVstatSelectionPanelListener(VstatSelectionPanelListener listener) {
		// Removing a listener that is not registered does nothing.
		if(listeners.contains(listener)) {
			listeners.removeElement(listener);
		}
	}

	//-----------------------------------------------------
	protected void generateNewStatEvent() {

		// All values are read from the controls before dispatch, so the event holds one consistent
		// set of choices.
		String set_description = getSetDescription();
		int baseline_profile = getBaselineProfile();
		int pressure_layer = getPressureOption();
		int wvap_methods[] = getWvapMethods();
		int stat_distribution = getStatDistribution();
		boolean selected_profiles_list[] = getSelectedProfiles();

		VstatSelectionPanelEvent event = new VstatSelectionPanelEvent(this, set_description, baseline_profile, pressure_layer, wvap_methods, stat_distribution, selected_profiles_list);
		Vector temp_vector;

		synchronized(this) {
			// Listeners are copied under the lock and called outside it, so a listener that adds
			// or removes listeners during dispatch changes neither this pass nor waits on this
			// monitor.
			temp_vector = (Vector) listeners.clone();
		}

		int len = temp_vector.size();
		// Listeners receive the same event object in registration order, each through
		// generateVstats.
		for(int x = 0; x < len; x++) {
			((VstatSelectionPanelListener) temp_vector.elementAt(x)).generateVstats(event);
		}

	}
}
