/*
 * Shows a modal dialog for the geographic map image settings and moves values between a
 * GeographicMapImageSettings object and Swing controls. The constructor builds the OK/Cancel row
 * and the control panels, loads the given settings into them, then shows the dialog. Because the
 * dialog is modal, the constructor returns only after OK, Cancel or closing the window hides it.
 * The caller then checks okButtonPressed and, if it wants the result, calls getImageSettings,
 * which builds a new settings object from the current selections. Lookup tables in the utility
 * methods turn combo box indices into values, so each table must keep the same order as its box's
 * labels. actionPerformed reruns enableControls on each event, so controls that do not apply stay
 * greyed out.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 *  A dialog box for changing the geographic map image settings.
 **/
public class GeographicMapDialog extends JDialog implements ActionListener
{
    /**
     * Neither button does more than hide the dialog; which one was pressed is recorded in
     * ok_button_pressed.
     */
    private JButton ok_button, cancel_button;

    private JLabel background_color_label;
    /**
     * Uses the shared twelve-color label list, so its index passes through colorToIndex and
     * indexToColor rather than being stored as is.
     */
    private JComboBox background_color_box;
    private JCheckBox display_continents_box;
    private JLabel continent_thickness_label,continent_color_label;
    /**
     * The continent, geopolitical and gridline thickness boxes share a list running from 1 to 10
     * pixels, so the stored thickness is the box index plus one.
     */
    private JComboBox continent_thickness_box,continent_color_box;
    private JCheckBox display_geopolitical_box;
    private JLabel geopolitical_thickness_label,geopolitical_color_label;
    private JComboBox geopolitical_thickness_box,geopolitical_color_box;
    private JCheckBox display_gridlines_box;
    private JLabel lon_spacing_label,lat_spacing_label;
    private JLabel gridline_thickness_label,gridline_style_label, gridline_color_label;
    private JComboBox lat_spacing_box,lon_spacing_box,gridline_thickness_box, gridline_style_box,gridline_color_box;
    private JCheckBox show_latlon_box;

    // For collocated data map
    private JCheckBox show_collocation_location_box;
    /**
     * Each of these check boxes maps to one boolean getter and setter on the settings object; none
     * has a listener, so toggling them changes no enabled states.
     */
    private JCheckBox show_raob_station_id_box;
    private JCheckBox show_raob_instrument_id_box;
    private JCheckBox show_raob_instrument_name_box;
    private JCheckBox show_satellite_location_box;
    private JCheckBox show_raob_balloon_drift_box;
    private JCheckBox show_raob_wind_barb_box;
    /**
     * Its list puts Terrain Type ahead of the twelve colors, so the index is stored directly as
     * the collocation color index and never goes through the color tables; index 1 here is Black,
     * which is index 0 in the other color boxes.
     */
    private JComboBox collocation_color_box;

    // For data maps
    private JComboBox data_selection_box;
    private JLabel data_group_1_label;
    private JLabel data_group_2_label;
    /**
     * These group and type boxes are created with no items; getImageSettings copies their selected
     * indices into the settings, and enableControls turns them on only for Custom and Custom
     * Difference.
     */
    private JComboBox data_group_1_box;
    private JComboBox data_type_1_box;
    private JComboBox data_group_2_box;
    private JComboBox data_type_2_box;
    private JLabel data_display_label;
    private JComboBox data_display_box;
    private JLabel horiz_grid_size_label;
    private JLabel vert_grid_size_label;
    private JComboBox horiz_grid_size_box;
    private JComboBox vert_grid_size_box;
    private JLabel contour_interval_type_label;
    private JRadioButton contour_interval_type_num_button;
    private JRadioButton contour_interval_type_value_button;
    private JLabel contour_interval_label;
    /**
     * Free text that getImageSettings parses as a float; setControls fills it from the stored
     * interval value.
     */
    private JTextField contour_interval_field;
    private JCheckBox show_contour_values_box;
    private JComboBox data_color_scale_box;
    /**
     * Unlike the other thickness boxes, this one starts at 0 pixels, so its index equals the
     * thickness with no offset.
     */
    private JComboBox contour_line_thickness_box;
    private JComboBox contour_line_color_box;
    private JLabel data_color_scale_label;
    private JLabel contour_line_thickness_label;
    private JLabel contour_line_color_label;

    /**
     * Starts false and is changed only by the OK and Cancel handlers, so closing the window from
     * its title bar leaves it false and reads as a cancel.
     */
    private boolean ok_button_pressed;

    // GUI selection enumeration for the dropdown boxes
    private static final int NONE = 0;
    /**
     * Positions in data_selection_box: None, Balloon Drift Distance, Balloon Drift 500 mb, Custom,
     * Custom Difference. Index 2 has no constant; it is handled like any other choice that is
     * neither None nor custom.
     */
    private static final int BALLOON_DRIFT = 1;
    private static final int CUSTOM = 3;
    private static final int CUSTOM_DIFF = 4;

    // GUI selection enumeration for the data display option dropdown box
    public static final int DATA_POINTS = 0;
    /**
     * Each value is the position of its label in data_display_box, and the selected index is
     * stored as the data display option, so reordering the labels would change what stored options
     * mean.
     */
    public static final int CONTOUR_FILLED = 1;
    public static final int CONTOUR_LINES = 2;
    public static final int FILLED_GRID = 3;
    public static final int GRID = 4;

    /**
     *  Pops up the dialog box and waits for the user to interact with it.
     *
     *  @param frame The frame over which to pop up.
     *  @param settings The current image settings, which can be
     *      changed by the user.
     **/
    public GeographicMapDialog(JFrame frame,
        GeographicMapImageSettings settings)
    {
        // The third argument makes the dialog modal, which is why the setVisible(true) at the end
        // of this constructor blocks until the dialog is hidden.
        super(frame, "Change Map Settings", true);
        getContentPane().setLayout(new BorderLayout());

        /*
         * Add the ok/cancel buttons
         */

        ok_button = new JButton("OK");
        cancel_button = new JButton("Cancel");

        JPanel panel = new JPanel();
        panel.add(ok_button);
        panel.add(cancel_button);
        getContentPane().add(panel, BorderLayout.SOUTH);

            // Add ActionListeners
        ok_button.addActionListener(this);
        cancel_button.addActionListener(this);

        // Pressing Enter anywhere in the dialog activates OK.
        getRootPane().setDefaultButton(ok_button);


        // addControls must run before setControls, because setControls writes into the components
        // that addControls creates; the other order would hit null fields.
        addControls();

        setControls(settings);
        pack();
        setLocationRelativeTo(frame);
        // Blocks here until actionPerformed hides the dialog or the window is closed, so the
        // result is ready as soon as the constructor returns.
        setVisible(true);
    }



    /**
     *  Add the general controls.
     **/
    private void addControls()
    {
        JPanel main_panel = new JPanel();
        main_panel.setLayout(new StackLayout());

        // Data selection
        JPanel data_selection_panel = new JPanel();
        data_selection_panel.setLayout(new BorderLayout());
        data_selection_panel.setBorder(BorderFactory.createTitledBorder(
            "Data Selection"));
        // This label order fixes the values that NONE, CUSTOM and CUSTOM_DIFF test against, and
        // the selected index is what the settings store as the data selection.
        String data_selection_box_strings[] = {
            "None", "Balloon Drift Distance",
            "Balloon Drift 500 mb", "Custom", "Custom Difference" };
        JPanel temp = new JPanel();
        temp.setLayout(new StackLayout());
        data_selection_box = new JComboBox(data_selection_box_strings);
        // Changing the data selection goes through actionPerformed to enableControls, so the
        // group, display and contour controls follow the new choice at once.
        data_selection_box.addActionListener(this);
        temp.add(data_selection_box);
        temp.add(new JLabel(" "));
        data_group_1_label = new JLabel("Data Group 1:");
        data_group_1_box = new JComboBox();
        data_type_1_box = new JComboBox();
        JPanel temp_inner = new JPanel();
        temp_inner.add(data_group_1_label);
        temp_inner.add(data_group_1_box);
        temp_inner.add(data_type_1_box);
        temp.add(temp_inner);
        data_group_2_label = new JLabel("Data Group 2:");
        data_group_2_box = new JComboBox();
        data_type_2_box = new JComboBox();
        temp_inner = new JPanel();
        temp_inner.add(data_group_2_label);
        temp_inner.add(data_group_2_box);
        temp_inner.add(data_type_2_box);
        temp.add(temp_inner);
        data_display_label = new JLabel("Display Data As:");
        // Label order matches DATA_POINTS, CONTOUR_FILLED, CONTOUR_LINES, FILLED_GRID and GRID.
        String data_display_box_strings[] = { "Data Points", "Contour (Filled)",
            "Contour (Lines)", "Filled Grid", "Grid" };
        data_display_box = new JComboBox(data_display_box_strings);
        // The display style decides which grid and contour controls enableControls turns on, so
        // this box also reports its changes to the dialog.
        data_display_box.addActionListener(this);
        temp_inner = new JPanel();
        temp_inner.add(data_display_label);
        temp_inner.add(data_display_box);
        temp.add(new JLabel(" "));
        temp.add(temp_inner);
        // The data panel holds the selection controls on the west, the grid and interval controls
        // in the center and the display options on the east.
        data_selection_panel.add(temp, BorderLayout.WEST);

        // Color options / Contour Values
        JPanel options_panel = new JPanel();
        options_panel.setLayout(new ParagraphLayout());

        show_contour_values_box = new JCheckBox("Show Contour Labels");
        options_panel.add(show_contour_values_box, ParagraphLayout.NEW_PARAGRAPH);

        // The selected color scale index is stored directly, so it refers to a position in the
        // list returned by ContourCreator.
        String[] names = ContourCreator.getColorScaleNames();
        data_color_scale_box = new JComboBox(names);
        data_color_scale_label = new JLabel("Color Scale:");
        options_panel.add(data_color_scale_label, ParagraphLayout.NEW_PARAGRAPH);
        options_panel.add(data_color_scale_box);

        contour_line_thickness_label = new JLabel("Contour Line Thickness:");
        String[] contour_line_thicknessBoxStrings = {
            "0 pixels", "1 pixel", "2 pixels", "3 pixels", "4 pixels",
            "5 pixels", "6 pixels", "7 pixels", "8 pixels", "9 pixels",
            "10 pixels" };
        contour_line_thickness_box = new JComboBox(contour_line_thicknessBoxStrings);
        options_panel.add(contour_line_thickness_label, ParagraphLayout.NEW_PARAGRAPH);
        options_panel.add(contour_line_thickness_box);

        // The same twelve labels, in the same order, as the tables in colorToIndex and
        // indexToColor, so the contour line color can reuse those conversions.
        String[] colorBoxStrings =
        {
            "Black", "White", "Light Gray", "Dark Gray", "Red", "Magenta",
            "Blue", "Cyan", "Light Green", "Green", "Yellow", "Orange"
        };
        contour_line_color_label = new JLabel("Contour Line Color:");
        contour_line_color_box = new JComboBox(colorBoxStrings);
        options_panel.add(contour_line_color_label, ParagraphLayout.NEW_PARAGRAPH);
        options_panel.add(contour_line_color_box);
        data_selection_panel.add(options_panel, BorderLayout.EAST);

        // Grid and contour interval
        JPanel grid_panel = new JPanel();
        grid_panel.setLayout(new ParagraphLayout());

        horiz_grid_size_label = new JLabel("Horizontal Grid Size:");
        grid_panel.add(horiz_grid_size_label, ParagraphLayout.NEW_PARAGRAPH);
        // These counts match the sizes table in gridSpacingToIndex and indexToGridSpacing entry
        // for entry, so box index equals table index.
        String[] gridSizesBoxStrings = { "10", "20", "30", "60", "90", "120", "150", "180" };
        horiz_grid_size_box = new JComboBox(gridSizesBoxStrings);
        grid_panel.add(horiz_grid_size_box);

        vert_grid_size_label = new JLabel("Vertical Grid Size:");
        grid_panel.add(vert_grid_size_label, ParagraphLayout.NEW_PARAGRAPH);
        // The vertical box holds only the first five sizes, so the vertical grid count loaded by
        // setControls must be one of 10 to 90 for its table index to have an item here.
        gridSizesBoxStrings = new String[]{ "10", "20", "30", "60", "90" };
        vert_grid_size_box = new JComboBox(gridSizesBoxStrings);
        grid_panel.add(vert_grid_size_box);

        // The use of a button group is necessary to get only one to be
        // selected at any given time.
        contour_interval_type_label = new JLabel("Interval Type:");
        grid_panel.add(contour_interval_type_label, ParagraphLayout.NEW_PARAGRAPH);
        contour_interval_type_num_button = new JRadioButton("Number of intervals");
        grid_panel.add(contour_interval_type_num_button);
        contour_interval_type_value_button = new JRadioButton("Interval value");
        grid_panel.add(contour_interval_type_value_button, ParagraphLayout.NEW_LINE);
        // Neither radio button is selected at first; setControls selects one of them before the
        // dialog shows.
        ButtonGroup interval_type_group = new ButtonGroup();
        interval_type_group.add(contour_interval_type_num_button);
        interval_type_group.add(contour_interval_type_value_button);

        contour_interval_label = new JLabel("Contour Interval:");
        grid_panel.add(contour_interval_label, ParagraphLayout.NEW_PARAGRAPH);
        // The single-space text is replaced by setControls before the dialog appears.
        contour_interval_field = new JTextField(" ", 7);
        grid_panel.add(contour_interval_field);

        data_selection_panel.add(grid_panel, BorderLayout.CENTER);

        main_panel.add(data_selection_panel);

        // Collocated data
        JPanel collocated_data_panel = new JPanel();
        collocated_data_panel.setLayout(new BorderLayout());
        collocated_data_panel.setBorder(BorderFactory.createTitledBorder(
            "Collocation Data"));
        JPanel show_ids_panel = new JPanel();
        // Three rows of three cells; the two empty labels fill the third column of the first two
        // rows, and the last row holds balloon drift, satellite locations and wind barbs.
        show_ids_panel.setLayout(new GridLayout(3, 3, 5, 5));
        show_collocation_location_box = new JCheckBox("Show Collocation Location");
        show_raob_station_id_box = new JCheckBox("Show Raob Station ID");
        show_raob_instrument_id_box = new JCheckBox("Show Raob Instrument ID");
        show_raob_instrument_name_box = new JCheckBox("Show Raob Instrument Name");
        show_satellite_location_box = new JCheckBox("Show Satellite Locations");
        show_raob_balloon_drift_box = new JCheckBox("Show Balloon Drift");
        show_raob_wind_barb_box = new JCheckBox("Show Raob Wind Barbs");
        show_ids_panel.add(show_collocation_location_box);
        show_ids_panel.add(show_raob_station_id_box);
        show_ids_panel.add(new JLabel(""));
        show_ids_panel.add(show_raob_instrument_id_box);
        show_ids_panel.add(show_raob_instrument_name_box);
        show_ids_panel.add(new JLabel(""));
        show_ids_panel.add(show_raob_balloon_drift_box);
        show_ids_panel.add(show_satellite_location_box);
        show_ids_panel.add(show_raob_wind_barb_box);
        collocated_data_panel.add(show_ids_panel, BorderLayout.WEST);

        JPanel colors_panel = new JPanel();
        colors_panel.add(new JLabel("Collocation Color:"));
        String[] colorBoxStrings2 = { "Terrain Type", "Black", "White",
            "Light Gray", "Dark Gray", "Red", "Magenta", "Blue",
            "Cyan", "Light Green", "Green", "Yellow", "Orange" };
        collocation_color_box = new JComboBox(colorBoxStrings2);
        colors_panel.add(collocation_color_box);
        collocated_data_panel.add(colors_panel, BorderLayout.EAST);
        main_panel.add(collocated_data_panel);

        // Background colors
        JPanel background_panel = new JPanel();
        background_panel.setLayout(new FlowLayout(FlowLayout.LEFT));
        background_panel.setBorder(BorderFactory.createTitledBorder
            ("Background"));
        // Shared by the background, continent, geopolitical and gridline color boxes; its order
        // must match the color tables used to convert indices.
        String color_box_strings[] =
        {
            "Black", "White", "Light Gray", "Dark Gray", "Red", "Magenta",
            "Blue", "Cyan", "Light Green", "Green", "Yellow", "Orange"
        };
        background_color_box = new JComboBox(color_box_strings);
        background_color_label = new JLabel("Color: ");
        background_panel.add(background_color_label);
        background_panel.add(background_color_box);
        main_panel.add(background_panel);

        // Coastlines
        JPanel coastli_panel = new JPanel();
        coastli_panel.setBorder(BorderFactory.createTitledBorder(
            "Coastline"));
        // Two rows of three cells: each row is a display check box followed by its thickness and
        // color panels, which enableControls ties to that check box.
        coastli_panel.setLayout(new GridLayout(2,3,5,5));

        display_continents_box = new JCheckBox("Display Continents");
        // The display check boxes report to this dialog, so toggling one at once enables or greys
        // out its line controls.
        display_continents_box.addActionListener(this);
        coastli_panel.add(display_continents_box);

        String[] thickness_box_strings =
        {
            "1 pixel", "2 pixels", "3 pixels", "4 pixels", "5 pixels",
            "6 pixels", "7 pixels", "8 pixels", "9 pixels", "10 pixels"
        };

        continent_thickness_box = new JComboBox(thickness_box_strings);
        JPanel panel2 = new JPanel();
        continent_thickness_label = new JLabel("Line Thickness: ");
        panel2.add(continent_thickness_label);
        panel2.add(continent_thickness_box);
        coastli_panel.add(panel2);

        panel2 = new JPanel();
        continent_color_box = new JComboBox(color_box_strings);
        continent_color_label = new JLabel("Line Color: ");
        panel2.add(continent_color_label);
        panel2.add(continent_color_box);
        coastli_panel.add(panel2);

        display_geopolitical_box = new JCheckBox("Display Geopolitical");
        display_geopolitical_box.addActionListener(this);
        coastli_panel.add(display_geopolitical_box);

        panel2 = new JPanel();
        geopolitical_thickness_box = new JComboBox(thickness_box_strings);
        geopolitical_thickness_label = new JLabel("Line Thickness: ");
        panel2.add(geopolitical_thickness_label);
        panel2.add(geopolitical_thickness_box);
        coastli_panel.add(panel2);

        panel2 = new JPanel();
        geopolitical_color_box = new JComboBox(color_box_strings);
        geopolitical_color_label = new JLabel("Line Color: ");
        panel2.add(geopolitical_color_label);
        panel2.add(geopolitical_color_box);
        coastli_panel.add(panel2);

        main_panel.add(coastli_panel);

        // Gridlines
        JPanel gridlines_panel = new JPanel();
        // Three rows of three cells: display and lat/lon check boxes with a blank, then the two
        // spacing panels with a blank, then thickness, style and color.
        gridlines_panel.setLayout(new GridLayout(3,3,5,5));
        gridlines_panel.setBorder(BorderFactory.createTitledBorder(
            "Grid Lines"));

        display_gridlines_box = new JCheckBox("Display Grid Lines");
        display_gridlines_box.addActionListener(this);
        gridlines_panel.add(display_gridlines_box);

        show_latlon_box = new JCheckBox("Show Lat/Lon Numbers");
        gridlines_panel.add(show_latlon_box);
        gridlines_panel.add(new JLabel(""));

        // The labels line up with the spacings table in gridlineSpacingToIndex and
        // indexToGridlineSpacing, so "2.5 degrees" at index 2 means 2.5f.
        String[] spacing_box_strings = { "0.5 degrees", "1 degree",
            "2.5 degrees", "5 degrees", "10 degrees", "15 degrees",
            "20 degrees","30 degrees", "60 degrees", "90 degrees" };
        lon_spacing_box = new JComboBox(spacing_box_strings);
        JPanel temp2 = new JPanel();
        temp2.setLayout(new FlowLayout(FlowLayout.LEFT));
        lon_spacing_label = new JLabel("Longitude Spacing:");
        temp2.add(lon_spacing_label);
        temp2.add(lon_spacing_box);
        gridlines_panel.add(temp2);

        lat_spacing_box = new JComboBox(spacing_box_strings);
        temp2 = new JPanel();
        temp2.setLayout(new FlowLayout(FlowLayout.LEFT));
        lat_spacing_label = new JLabel("Latitude Spacing");
        temp2.add(lat_spacing_label);
        temp2.add(lat_spacing_box);
        gridlines_panel.add(temp2);

        gridlines_panel.add(new JLabel(""));

        gridline_thickness_box = new JComboBox(thickness_box_strings);
        temp2 = new JPanel();
        temp2.setLayout(new FlowLayout(FlowLayout.LEFT));
        gridline_thickness_label = new JLabel("Line Thickness:");
        temp2.add(gridline_thickness_label);
        temp2.add(gridline_thickness_box);
        gridlines_panel.add(temp2);

        // The style index is stored as is, so 0 means solid, 1 long dashes and 2 short dashes.
        String[] line_box_strings = { "Solid", "Long Dashes", "Short Dashes" };
        temp2 = new JPanel();
        temp2.setLayout(new FlowLayout(FlowLayout.LEFT));
        gridline_style_box = new JComboBox(line_box_strings);
        gridline_style_label = new JLabel("Line Style:");
        temp2.add(gridline_style_label);
        temp2.add(gridline_style_box);
        gridlines_panel.add(temp2);

        gridline_color_box = new JComboBox(color_box_strings);
        temp2 = new JPanel();
        temp2.setLayout(new FlowLayout(FlowLayout.LEFT));
        gridline_color_label = new JLabel("Line Color:");
        temp2.add(gridline_color_label);
        temp2.add(gridline_color_box);
        gridlines_panel.add(temp2);

        main_panel.add(gridlines_panel);

        getContentPane().add(main_panel, BorderLayout.CENTER);
    }



    /**
     *  Set the GUI components from the current settings and update their
     *  enabled states.
     *
     *  @param settings The map image settings.
     **/
    private void setControls(GeographicMapImageSettings settings)
    {
        // Background colors
        background_color_box.setSelectedIndex(colorToIndex(
            settings.getBackgroundColor()));

        // Continents
        display_continents_box.setSelected(settings.getDisplayContinents());
        // The stored thickness must be 1 to 10: a thickness of 3 selects index 2, and 0 or 11
        // would ask for an item the box does not have.
        continent_thickness_box.setSelectedIndex(settings.
            getContinentThickness() - 1);
        continent_color_box.setSelectedIndex(colorToIndex(
            settings.getContinentColor()));

        // Geopolitical
        display_geopolitical_box.setSelected(settings.getDisplayGeopolitical());
        geopolitical_thickness_box.setSelectedIndex(settings.
            getGeopoliticalThickness() - 1);
        geopolitical_color_box.setSelectedIndex(colorToIndex(
            settings.getGeopoliticalColor()));

        // Gridlines
        display_gridlines_box.setSelected(settings.getDisplayGridlines());
        // A spacing missing from the table, such as 3 degrees, falls back to index 0 and is shown
        // as 0.5 degrees.
        lat_spacing_box.setSelectedIndex(gridlineSpacingToIndex(
            settings.getLatitudeSpacing()));
        lon_spacing_box.setSelectedIndex(gridlineSpacingToIndex(
            settings.getLongitudeSpacing()));
        gridline_thickness_box.setSelectedIndex(settings.
            getGridlineThickness() - 1);
        // The gridline style is used as the index directly, so it must be 0, 1 or 2.
        gridline_style_box.setSelectedIndex(settings.getGridlineStyle());
        gridline_color_box.setSelectedIndex(colorToIndex(
            settings.getGridlineColor()));
        show_latlon_box.setSelected(settings.getShowLatLonValues());

        // Collocation data
        collocation_color_box.setSelectedIndex(settings.
            getCollocationColorIndex());
        show_collocation_location_box.setSelected(settings.
            getShowCollocationLocation());
        show_raob_station_id_box.setSelected(settings.
            getShowRaobStationID());
        show_raob_instrument_id_box.setSelected(settings.
            getShowRaobInstrumentID());
        show_raob_instrument_name_box.setSelected(settings.
            getShowRaobInstrumentName());
        show_satellite_location_box.setSelected(settings.
            getShowSatelliteLocation());
        show_raob_balloon_drift_box.setSelected(settings.
            getShowRaobBalloonDrift());
        show_raob_wind_barb_box.setSelected(settings.
            getShowRaobWindBarbs());

        // Data display
        data_selection_box.setSelectedIndex(settings.getDataSelection());
        // The display option and color scale are loaded as stored indices with no lookup table, so
        // they must lie within their boxes' item counts.
        data_display_box.setSelectedIndex(settings.getDataDisplayOption());
        data_color_scale_box.setSelectedIndex(settings.getDataColorScale());
        // The grid count is turned back into a box position through the sizes table; for example,
        // 60 grids becomes index 3 in either box.
        horiz_grid_size_box.setSelectedIndex(gridSpacingToIndex(settings.
            getNumHorizontalGrids()));
        vert_grid_size_box.setSelectedIndex(gridSpacingToIndex(settings.
            getNumVerticalGrids()));

        // Interval type 0 is a number of intervals, anything else an interval value
        if (settings.getContourIntervalType() == 0)
        {
            // Selecting one button through the group clears the other, so only one interval type
            // is shown as chosen.
            contour_interval_type_num_button.setSelected(true);
        }
        else
        {
            contour_interval_type_value_button.setSelected(true);
        }
        // Concatenating with an empty string writes the float in its default form, so 5.0f becomes
        // "5.0", which getImageSettings parses back to the same value.
        contour_interval_field.setText("" + settings.getContourIntervalValue());
        show_contour_values_box.setSelected(settings.getShowContourValues());

        // The contour thickness is used as the index with no offset, so 2 pixels is index 2.
        contour_line_thickness_box.setSelectedIndex(settings.getContourLineThickness());
        // Use the same method to convert the index to a color as we use for the
        // other color drop down boxes.
        contour_line_color_box.setSelectedIndex(colorToIndex(
            settings.getContourLineColor()));


        // Enabled states
        enableControls();
    }


    /**
     *  Action listener.
     *
     *  @param event The action event.
     **/
    public void actionPerformed(ActionEvent event)
    {
        // Only the OK and Cancel buttons are JButtons that report here; events from the check
        // boxes and combo boxes skip this block and just refresh enabled states.
        if (event.getSource() instanceof JButton)
        {
            JButton button = (JButton)event.getSource();
            if (button == ok_button)
            {
                ok_button_pressed = true;
                // Hiding the modal dialog releases the setVisible call in the constructor so it
                // can return.
                setVisible(false);
            }
            else if (button == cancel_button)
            {
                ok_button_pressed = false;
                setVisible(false);
            }
        }
        // Runs for every event, button presses included; after OK or Cancel it only updates
        // controls of a dialog that is already hidden.
        enableControls();
    }



    /**
     *  Enable or disable the controls based on the current settings.
     **/
    private void enableControls()
    {
        // Continents
        boolean selected = display_continents_box.isSelected();
        // Each section ties its line controls to a display check box, so they can be changed only
        // while that feature is turned on.
        continent_thickness_label.setEnabled(selected);
        continent_thickness_box.setEnabled(selected);
        continent_color_label.setEnabled(selected);
        continent_color_box.setEnabled(selected);

        // Geopolitical
        selected = display_geopolitical_box.isSelected();
        geopolitical_thickness_label.setEnabled(selected);
        geopolitical_thickness_box.setEnabled(selected);
        geopolitical_color_label.setEnabled(selected);
        geopolitical_color_box.setEnabled(selected);

        // Gridlines
        selected = display_gridlines_box.isSelected();
        lat_spacing_label.setEnabled(selected);
        lat_spacing_box.setEnabled(selected);
        lon_spacing_label.setEnabled(selected);
        lon_spacing_box.setEnabled(selected);
        gridline_thickness_label.setEnabled(selected);
        gridline_thickness_box.setEnabled(selected);
        gridline_style_label.setEnabled(selected);
        gridline_style_box.setEnabled(selected);
        gridline_color_label.setEnabled(selected);
        gridline_color_box.setEnabled(selected);
        show_latlon_box.setEnabled(selected);

        // Data selection
        // Disable each of the data controls.  We will enable them only if
        // necessary
        data_group_1_label.setEnabled(false);
        // Every data control is switched off first, and the branches below turn back on only the
        // ones that apply, so a control left out of every branch stays disabled.
        data_group_1_box.setEnabled(false);
        data_type_1_box.setEnabled(false);

        data_group_2_label.setEnabled(false);
        data_group_2_box.setEnabled(false);
        data_type_2_box.setEnabled(false);

        data_group_1_label.setEnabled(false);
        data_group_1_box.setEnabled(false);
        data_type_1_box.setEnabled(false);

        data_group_2_label.setEnabled(false);
        data_group_2_box.setEnabled(false);
        data_type_2_box.setEnabled(false);

        data_display_label.setEnabled(false);
        data_display_box.setEnabled(false);

        horiz_grid_size_label.setEnabled(false);
        horiz_grid_size_box.setEnabled(false);
        vert_grid_size_label.setEnabled(false);
        vert_grid_size_box.setEnabled(false);

        contour_interval_type_label.setEnabled(false);
        contour_interval_type_num_button.setEnabled(false);
        contour_interval_type_value_button.setEnabled(false);
        contour_interval_label.setEnabled(false);
        contour_interval_field.setEnabled(false);

        show_contour_values_box.setEnabled(false);
        data_color_scale_label.setEnabled(false);
        data_color_scale_box.setEnabled(false);
        contour_line_thickness_label.setEnabled(false);
        contour_line_thickness_box.setEnabled(false);
        contour_line_color_label.setEnabled(false);
        contour_line_color_box.setEnabled(false);

        // With None selected, nothing in the data section except the selection box itself can be
        // changed.
        if (data_selection_box.getSelectedIndex() != NONE)
        {
            // Custom uses one group and type pair, Custom Difference uses both, and the two
            // balloon drift choices use neither.
            if (data_selection_box.getSelectedIndex() == CUSTOM)
            {
                data_group_1_label.setEnabled(true);
                data_group_1_box.setEnabled(true);
                data_type_1_box.setEnabled(true);
            }
            else if (data_selection_box.getSelectedIndex() == CUSTOM_DIFF)
            {
                data_group_1_label.setEnabled(true);
                data_group_1_box.setEnabled(true);
                data_type_1_box.setEnabled(true);

                data_group_2_label.setEnabled(true);
                data_group_2_box.setEnabled(true);
                data_type_2_box.setEnabled(true);
            }

            // Any choice other than None can set a display style and color scale; with DATA_POINTS
            // nothing further is enabled.
            data_display_label.setEnabled(true);
            data_display_box.setEnabled(true);
            data_color_scale_label.setEnabled(true);
            data_color_scale_box.setEnabled(true);

            // The two grid styles get grid sizes, interval settings and contour line thickness and
            // color, but not the Show Contour Labels box.
            if (data_display_box.getSelectedIndex() == FILLED_GRID ||
                data_display_box.getSelectedIndex() == GRID)
            {
                horiz_grid_size_label.setEnabled(true);
                horiz_grid_size_box.setEnabled(true);
                vert_grid_size_label.setEnabled(true);
                vert_grid_size_box.setEnabled(true);

                contour_interval_type_label.setEnabled(true);
                contour_interval_type_num_button.setEnabled(true);
                contour_interval_type_value_button.setEnabled(true);
                contour_interval_label.setEnabled(true);
                contour_interval_field.setEnabled(true);
                contour_line_thickness_label.setEnabled(true);
                contour_line_thickness_box.setEnabled(true);
                contour_line_color_label.setEnabled(true);
                contour_line_color_box.setEnabled(true);
            }
            else if (data_display_box.getSelectedIndex() == CONTOUR_LINES ||
                     data_display_box.getSelectedIndex() == CONTOUR_FILLED)
            {
                // The two contour styles enable the same controls as the grid styles, plus contour
                // labels below.
                horiz_grid_size_label.setEnabled(true);
                horiz_grid_size_box.setEnabled(true);
                vert_grid_size_label.setEnabled(true);
                vert_grid_size_box.setEnabled(true);

                contour_interval_type_label.setEnabled(true);
                contour_interval_type_num_button.setEnabled(true);
                contour_interval_type_value_button.setEnabled(true);
                contour_interval_label.setEnabled(true);
                contour_interval_field.setEnabled(true);

                // Show Contour Labels is enabled only in this branch, that is, for the two contour
                // styles.
                show_contour_values_box.setEnabled(true);
                contour_line_thickness_label.setEnabled(true);
                contour_line_thickness_box.setEnabled(true);
                contour_line_color_label.setEnabled(true);
                contour_line_color_box.setEnabled(true);
            }
        }
    }



    /**
     *  Did the user press the OK button to exit the dialog?
     *
     *  @return true if the OK button was pressed, false otherwise.
     **/
    public boolean okButtonPressed()
    {
        // Meaningful only after the constructor has returned, because until then neither button
        // can have set the flag.
        return ok_button_pressed;
    }



    /**
     *  Get the image settings from the dialog box.
     *
     *  @return The image settings
     **/
    public GeographicMapImageSettings getImageSettings()
    {
        // Builds a new settings object instead of writing into the one given to the constructor;
        // any value not set below keeps the new object's starting value.
        GeographicMapImageSettings settings = new GeographicMapImageSettings();

        // Background colors
        settings.setBackgroundColor(indexToColor(background_color_box.getSelectedIndex()));

        // Continents
        settings.setDisplayContinents(display_continents_box.isSelected());
        // Undoes the offset applied in setControls: index 2 gives a thickness of 3 pixels.
        settings.setContinentThickness(continent_thickness_box.getSelectedIndex() + 1);
        settings.setContinentColor(indexToColor(continent_color_box.getSelectedIndex()));

        // Geopolitical
        settings.setDisplayGeopolitical(display_geopolitical_box.isSelected());
        settings.setGeopoliticalThickness(geopolitical_thickness_box.getSelectedIndex() + 1);
        settings.setGeopoliticalColor(indexToColor(geopolitical_color_box.getSelectedIndex()));

        // Gridlines
        settings.setDisplayGridlines(display_gridlines_box.isSelected());
        // The spacing boxes have items 0 to 9, so each selected index falls inside the spacings
        // table.
        settings.setLatitudeSpacing(indexToGridlineSpacing(lat_spacing_box.getSelectedIndex()));
        settings.setLongitudeSpacing(indexToGridlineSpacing(lon_spacing_box.getSelectedIndex()));
        settings.setGridlineThickness(gridline_thickness_box.getSelectedIndex() + 1);
        settings.setGridlineStyle(gridline_style_box.getSelectedIndex());
        settings.setGridlineColor(indexToColor(gridline_color_box.getSelectedIndex()));
        settings.setShowLatLonValues(show_latlon_box.isSelected());

        // For collocated data
        settings.setCollocationColorIndex(collocation_color_box.getSelectedIndex());
        settings.setShowCollocationLocation(show_collocation_location_box.isSelected());
        settings.setShowRaobStationID(show_raob_station_id_box.isSelected());
        settings.setShowRaobInstrumentID(show_raob_instrument_id_box.isSelected());
        settings.setShowRaobInstrumentName(show_raob_instrument_name_box.isSelected());
        settings.setShowSatelliteLocation(show_satellite_location_box.isSelected());
        settings.setShowRaobBalloonDrift(show_raob_balloon_drift_box.isSelected());
        settings.setShowRaobWindBarbs(show_raob_wind_barb_box.isSelected());

        // Data options
        settings.setDataSelection(data_selection_box.getSelectedIndex());
        // The group and type indices are copied whether or not the current data selection uses
        // them.
        settings.setDataGroup1(data_group_1_box.getSelectedIndex());
        settings.setDataType1(data_type_1_box.getSelectedIndex());
        settings.setDataGroup2(data_group_2_box.getSelectedIndex());
        settings.setDataType2(data_type_2_box.getSelectedIndex());
        settings.setDataDisplayOption(data_display_box.getSelectedIndex());
        settings.setDataColorScale(data_color_scale_box.getSelectedIndex());
        // indexToGridSpacing turns index 3 into 60 for either box, and the vertical box can only
        // give indices 0 to 4.
        settings.setNumHorizontalGrids(indexToGridSpacing(horiz_grid_size_box.getSelectedIndex()));
        settings.setNumVerticalGrids(indexToGridSpacing(vert_grid_size_box.getSelectedIndex()));

        // The number-of-intervals button stores type 0; the interval-value button, or neither
        // button, stores type 1.
        if (contour_interval_type_num_button.isSelected())
        {
            settings.setContourIntervalType(0);
        }
        else
        {
            settings.setContourIntervalType(1);
        }

        try
        {
            // Float.valueOf ignores surrounding whitespace, so " 2.5 " gives 2.5f, while text such
            // as "abc" or an empty field throws NumberFormatException.
            settings.setContourIntervalValue(Float.valueOf(contour_interval_field.getText()).floatValue());
        }
        catch(NumberFormatException nfe)
        {
            // Keep the default interval value if the text does not parse.
        }
        settings.setShowContourValues(show_contour_values_box.isSelected());
        // The contour thickness is the box index itself, with no offset: index 4 gives 4 pixels.
        settings.setContourLineThickness(contour_line_thickness_box.
            getSelectedIndex());
        // Use the same method to convert the index to a color as we use for the
        // other color drop down boxes.
        settings.setContourLineColor(indexToColor(contour_line_color_box.
            getSelectedIndex()));

        return settings;
    }



    //------------------------------- Utility ----------------------------------



    /**
     *  Convert the input color to the corresponding index.
     *
     *  @param color The color.
     *  @return The corresponding index.
     **/
    private int colorToIndex(Color color)
    {
        // Starting at 0 means a color missing from the table maps to Black.
        int index = 0;
        // The table order matches the color labels: Light Gray is (200,200,200), Dark Gray
        // (128,128,128), Light Green is Color.green and Green is (0,150,0). So Color.lightGray,
        // which is (192,192,192), matches nothing and maps to Black.
        Color[] colors =
        {
            Color.black, Color.white, new Color(200,200,200),
            new Color(128,128,128), Color.red, Color.magenta,
            Color.blue, Color.cyan, Color.green,
            new Color(0,150,0), Color.yellow, Color.orange
        };
        for (int i=0; i<colors.length; ++i)
        {
            // Color.equals compares the full RGB and alpha value, so new Color(0,150,0) matches
            // entry 9; the color must not be null, because equals is called on it.
            if (color.equals(colors[i]))
            {
                index = i;
            }
        }
        return index;
    }



    /**
     *  Convert the input index to a color.
     *
     *  @param index The index.
     *  @return The color.
     **/
    private Color indexToColor(int index)
    {
        Color[] colors =
        {
            Color.black, Color.white, new Color(200,200,200),
            new Color(128,128,128), Color.red, Color.magenta,
            Color.blue, Color.cyan, Color.green,
            new Color(0,150,0), Color.yellow, Color.orange
        };
        // Index must be 0 to 11; each box converted here lists exactly those twelve colors, so any
        // index selected in one of them fits.
        return colors[index];
    }



    /**
     *  Convert the input gridline spacing to the corresponding index.
     *
     *  @param spacing The gridline spacing.
     *  @return The corresponding index.
     **/
    private int gridlineSpacingToIndex(float spacing)
    {
        int index = 0;
        // Entries must match spacing_box_strings one for one.
        float[] spacings = { 0.5f, 1f, 2.5f, 5f, 10f, 15f, 20f , 30f, 60f, 90f };
        for (int i=0; i<spacings.length; ++i)
        {
            // An exact float comparison works because each entry, including 0.5f and 2.5f, is
            // exactly representable; 15f matches index 5.
            if (spacing == spacings[i])
            {
                index = i;
            }
        }
        return index;
    }



    /**
     *  Convert the input index to the gridline spacing.
     *
     *  @param index The gridline spacing index.
     *  @return The corresponding gridline spacing.
     **/
    private float indexToGridlineSpacing(int index)
    {
        float[] spacings = { 0.5f, 1f, 2.5f, 5f, 10f, 15f, 20f , 30f, 60f, 90f };
        // Index 4 gives 10 degrees; an index outside 0 to 9 would fall outside the array.
        return spacings[index];
    }



    /**
     *  Convert the input grid spacing to the corresponding index.
     *
     *  @param size The grid spacing.
     *  @return The corresponding index.
     **/
    private int gridSpacingToIndex(int size)
    {
        int index = 0;
        // Eight entries serve the horizontal box; the vertical box uses only the first five.
        int[] sizes = { 10, 20, 30, 60, 90, 120, 150, 180 };
        for (int i=0; i<sizes.length; ++i)
        {
            // A count not in the table, such as 45, leaves the index at 0 and shows as 10.
            if (size == sizes[i])
            {
                index = i;
            }
        }
        return index;
    }



    /**
     *  Convert the input index to the grid spacing.
     *
     *  @param index The index.
     *  @return The corresponding grid spacing.
     **/
    private int indexToGridSpacing(int index)
    {
        int[] sizes = { 10, 20, 30, 60, 90, 120, 150, 180 };
        // Index 5 gives 120, which only the horizontal box can select.
        return sizes[index];
    }
}
