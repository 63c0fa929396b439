/*
 * Shows the current collocation's temperature, dewpoint and mixing ratio profiles as one table
 * keyed by pressure, and exports that same table as aligned text or as a spreadsheet sheet.
 * displayCollocation stores the ancillary data and calls buildPanel. buildPanel first has
 * buildTable refill column_names and rows, then rebuilds every component from them. A check box
 * click writes the choice back to the file data and rebuilds the same way. Both exports read
 * column_names and rows through getTableContents, so they always write the table that was built
 * last, header row first.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import org.apache.poi.hssf.usermodel.HSSFCreationHelper;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.WorkbookUtil;

/**
 * The "Profile Table" tab of the ancillary data: the temperature, dewpoint and water vapor mixing
 * ratio of the current collocation's profiles side by side, one row per pressure level. A check
 * box per profile chooses which profiles have columns; the choices are kept in the file data's
 * ancillary profile selections.
 */
public class RawDataTablePanel extends ScrollingPanel implements ActionListener {

    /**
     * The main application window.
     */
    private PdispWindow parent;

    /**
     * The ancillary data of the collocation on display; null until one is displayed.
     */
    private PdispAncillaryData ancillary_data;

    /**
     * One check box per profile of the file, in file profile order.
     */
    private JCheckBox[] profile_boxes;

    /**
     * The column names of the table now displayed. Lines are split with "\n".
     */
    private Vector column_names;

    /**
     * The rows of the table now displayed, each a Vector of Strings.
     */
    private Vector rows;

    /**
     * The check boxes are built once here from the file data, not from the ancillary data, so
     * their number is fixed for the life of the panel. Nothing is laid out until the first
     * displayCollocation or check box click calls buildPanel.
     */
    public RawDataTablePanel(PdispWindow parent) {

        super();

        this.parent = parent;

        setBackground(Color.white);
        setLayout(new StackLayout());

        // One check box per profile, labelled like the profile lists of the other tabs.
        int num_profiles = parent.pdisp_file_data.getNumberOfProfiles();
        profile_boxes = new JCheckBox[num_profiles];
        for (int n = 0; n < num_profiles; n++) {
            profile_boxes[n] = new JCheckBox(getProfileLabel(
                parent.pdisp_file_data.getProfileGroupName(n), parent.pdisp_file_data.getProfileName(n)));
            profile_boxes[n].setBackground(Color.white);
            // The starting state is read from the file data, where actionPerformed stores every
            // change, so a new panel starts with the earlier choices.
            profile_boxes[n].setSelected(parent.pdisp_file_data.getAncillaryProfileSelection(n));
            profile_boxes[n].addActionListener(this);
        }

        // These start empty. An export made before any table is built therefore has no columns,
        // and the text export writes only its title and one empty line.
        column_names = new Vector();
        rows = new Vector();

    }    // end constructor

    /*-----------------------------.
    | ActionListener Implementation |
    '-----------------------------*/

    /**
     * A profile check box was clicked: store the choice and rebuild the table.
     */
    public void actionPerformed(ActionEvent event) {
        // The event source is compared by identity to find the clicked box, and only that
        // profile's stored selection changes.
        for (int n = 0; n < profile_boxes.length; n++) {
            if (event.getSource() == profile_boxes[n])
                parent.pdisp_file_data.setAncillaryProfileSelection(n, profile_boxes[n].isSelected());
        }
        // Before any collocation is shown, buildTable returns with no rows, so this rebuild shows
        // the title, the boxes and the no-data message.
        buildPanel();
    }

    /*----------------.
    | Public Methods |
    '----------------*/

    /**
     * Displays the profiles of a collocation.
     *
     * @param ancillary_data The ancillary data read for the collocation record.
     */
    public void displayCollocation(PdispAncillaryData ancillary_data) {
        this.ancillary_data = ancillary_data;
        buildPanel();
    }

    /**
     * Writes the profile table as text columns, each as wide as its widest entry plus 5 spaces.
     *
     * @param out_file The writer of the export file.
     */
    public void saveDataAsText(PrintWriter out_file) {

        out_file.println("Profile Table");
        out_file.println("");

        // Every row built by buildTable holds exactly one entry per column name, which is what
        // lets this count index both the header and the data rows.
        int num_columns = column_names.size();
        String[][] contents = getTableContents();

        // Each width is the longest entry in its column, header included. For example, a header
        // "Pressure (mb)" of 13 characters above values such as "1000.0" gives width 13, so every
        // cell in that column is padded to 18 characters.
        int[] widths = new int[num_columns];
        Arrays.fill(widths, 0);
        for (int row = 0; row < contents.length; row++)
            for (int column = 0; column < num_columns; column++)
                widths[column] = Math.max(widths[column], contents[row][column].length());

        for (int row = 0; row < contents.length; row++) {
            StringBuffer line = new StringBuffer();
            for (int column = 0; column < num_columns; column++) {
                line.append(contents[row][column]);
                // Padding to the width plus 5 leaves at least five spaces after every entry,
                // including the last column, so trailing spaces end each line.
                for (int n = contents[row][column].length(); n < widths[column] + 5; n++)
                    line.append(' ');
            }
            out_file.println(line.toString());
        }

    }    // end method saveDataAsText

    /**
     * Adds a "Profile Table" sheet holding the profile table to the workbook. Values are stored as
     * numbers, blanks and names as text.
     *
     * @param workbook The workbook being exported.
     * @param helper   The workbook's creation helper.
     */
    public void saveDataAsExcel(HSSFWorkbook workbook, HSSFCreationHelper helper) {

        // POI allows only one sheet with a given name per workbook, so this is called once per
        // workbook.
        HSSFSheet sheet = workbook.createSheet(WorkbookUtil.createSafeSheetName("Profile Table"));

        int num_columns = column_names.size();
        String[][] contents = getTableContents();

        for (int row = 0; row < contents.length; row++) {
            Row excel_row = sheet.createRow(row);
            for (int column = 0; column < num_columns; column++) {
                Cell cell = excel_row.createCell(column);
                String text = contents[row][column];
                try {
                    // Row 0 holds the column names, which are never numbers.
                    if (row == 0)
                        throw new NumberFormatException();
                    // Data cells that do not parse are stored as text. The blank cells of missing
                    // values arrive here trimmed to "", which parseDouble rejects, so they become
                    // empty text cells.
                    cell.setCellValue(Double.parseDouble(text));
                }
                catch (NumberFormatException e) {
                    cell.setCellValue(helper.createRichTextString(text));
                }
            }
        }

        // Sizing runs after all rows are written because autoSizeColumn measures the cells that
        // exist when it is called.
        for (int column = 0; column < num_columns; column++)
            sheet.autoSizeColumn(column);

    }    // end method saveDataAsExcel

    /*-----------------.
    | Private Methods |
    '-----------------*/

    /**
     * Rebuilds the panel: title, profile check boxes and the table for the selected profiles.
     */
    private void buildPanel() {

        // The table is built first so that rows.size() decides below whether a table or the
        // no-data message is shown.
        buildTable();

        // Every component is removed, but the same check box objects are added back, so they keep
        // their state and listeners.
        removeAll();

        add(new JLabel(" "));
        add(new JLabel("<html><font size=+1><bold>Profile Table</bold></font></html>"));
        add(new JLabel(" "));

        JPanel box_panel = new JPanel();
        box_panel.setBackground(Color.white);
        // Zero rows with four columns lets the grid add as many rows as the profiles need, four
        // boxes to a row.
        box_panel.setLayout(new GridLayout(0, 4));
        for (int n = 0; n < profile_boxes.length; n++)
            box_panel.add(profile_boxes[n]);
        add(box_panel);

        add(new JLabel(" "));

        if (rows.size() > 0) {
            JTable table = new JTable(rows, column_names);
            table.setShowHorizontalLines(true);
            table.setShowVerticalLines(true);
            table.setGridColor(Color.gray);
            // With auto resize off, the columns keep the preferred widths set below instead of
            // being squeezed to the panel's width.
            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

            // Column names hold "\n" line breaks, and this single renderer instance is shared by
            // every column header.
            MultiLineHeaderRenderer header_renderer = new MultiLineHeaderRenderer();
            Enumeration e = table.getColumnModel().getColumns();
            while (e.hasMoreElements()) {
                ((TableColumn)e.nextElement()).setHeaderRenderer(header_renderer);
            }

            EdgeUtils.adjustTableColumnPreferredWidths(table, 5);

            // The table is not in a scroll pane, so its header is placed above it by hand.
            JPanel table_panel = new JPanel();
            table_panel.setBackground(Color.white);
            table_panel.setLayout(new BorderLayout());
            table_panel.add(table.getTableHeader(), BorderLayout.PAGE_START);
            table_panel.add(table, BorderLayout.CENTER);

            JPanel holding_panel = new JPanel();
            holding_panel.setBackground(Color.white);
            // A left-aligned FlowLayout keeps the table at its preferred size at the left instead
            // of stretching it to the panel width.
            holding_panel.setLayout(new FlowLayout(FlowLayout.LEFT));
            holding_panel.add(table_panel);

            add(holding_panel);
        }
        else {
            add(new JLabel("<html><font size=+1><bold>No profile data for the selected profiles</bold></font></html>"));
        }

        // Both calls are needed because the components are swapped while the panel may already be
        // on screen.
        revalidate();
        repaint();

    }    // end method buildPanel

    /**
     * Fills column_names and rows from the ancillary data. The first column is the pressure; each
     * selected profile with data adds a temperature, a dewpoint and a mixing ratio column, left out
     * when that quantity has no profile. A row is made for every pressure found in those profiles,
     * from the highest pressure (the surface) up.
     */
    private void buildTable() {

        // Both are reset first, so a null ancillary_data leaves no columns and no rows, and
        // buildPanel shows the message.
        column_names = new Vector();
        rows = new Vector();

        if (ancillary_data == null)
            return;

        String[] group_descriptions = ancillary_data.getGroupDescriptions();
        String[] profile_names = ancillary_data.getProfileNames();
        // The index q is the same in quantities, quantity_names and column_quantities: 0 is
        // temperature, 1 is dewpoint and 2 is mixing ratio. Only q 2 is formatted with fourDigits.
        Profile[][] quantities = new Profile[3][];
        quantities[0] = ancillary_data.getTemperatureProfiles();
        quantities[1] = ancillary_data.getDewpointProfiles();
        quantities[2] = ancillary_data.getWaterVaporProfiles();
        String[] quantity_names = { "Temperature\n(K)", "Dewpoint\n(K)", "Mixing Ratio\n(g/kg)" };

        // The profiles that get columns, in column order, and the quantity of each.
        Vector columns = new Vector();
        Vector column_quantities = new Vector();
        column_names.add("Pressure\n(mb)");

        for (int n = 0; n < profile_names.length; n++) {
            // Profiles with an index beyond the check boxes have no box that can clear them, so
            // they are always included.
            if (n < profile_boxes.length && !profile_boxes[n].isSelected())
                continue;
            String label = getProfileLabel(group_descriptions[n], profile_names[n]);
            for (int q = 0; q < quantities.length; q++) {
                // A quantity array shorter than the profile list, a null profile or one with no
                // points adds no column. For example, a profile with temperature and dewpoint but
                // no mixing ratio adds two columns.
                if (n < quantities[q].length && quantities[q][n] != null &&
                    quantities[q][n].getNumberOfPoints() > 0) {
                    columns.add(quantities[q][n]);
                    column_quantities.add(Integer.valueOf(q));
                    column_names.add(label + "\n" + quantity_names[q]);
                }
            }
        }

        // Every pressure of the chosen profiles, once each.
        Vector pressure_list = new Vector();
        for (int c = 0; c < columns.size(); c++) {
            Profile profile = (Profile)columns.elementAt(c);
            for (int level = 0; level < profile.getNumberOfPoints(); level++) {
                float pressure = profile.getPressure(level);
                // A level counts only when both its pressure and its value differ from -32768.
                // contains compares Float values exactly, so levels shared by several profiles get
                // one row, while pressures that differ only slightly get separate rows.
                if (pressure != -32768.0f && profile.getVal(level) != -32768.0f &&
                    !pressure_list.contains(Float.valueOf(pressure)))
                    pressure_list.add(Float.valueOf(pressure));
            }
        }

        float[] pressures = new float[pressure_list.size()];
        for (int n = 0; n < pressures.length; n++)
            pressures[n] = ((Float)pressure_list.elementAt(n)).floatValue();
        // The sort is ascending and the loop below runs backward. For example, {500, 1000, 850}
        // becomes rows 1000, 850, 500.
        Arrays.sort(pressures);

        for (int n = pressures.length - 1; n >= 0; n--) {
            // The capacity covers the pressure cell plus one cell per profile column, matching the
            // header length.
            Vector row = new Vector(columns.size() + 1);
            if (pressures[n] < 10.0f)
                row.add(EdgeUtils.twoDigits(pressures[n]));
            else
                row.add(EdgeUtils.oneDigit(pressures[n]));
            for (int c = 0; c < columns.size(); c++) {
                Profile profile = (Profile)columns.elementAt(c);
                float value = profile.getVal(pressures[n]);
                // A value of -32768 from the pressure lookup is written as a single space, which
                // getTableContents later trims to an empty string.
                if (value == -32768.0f)
                    row.add(" ");
                else if (((Integer)column_quantities.elementAt(c)).intValue() == 2)
                    row.add(EdgeUtils.fourDigits(value));
                else
                    row.add(EdgeUtils.twoDigits(value));
            }
            rows.add(row);
        }

    }    // end method buildTable

    /**
     * Returns the column names (newlines made spaces) and then every row, as text.
     */
    private String[][] getTableContents() {

        // Row 0 is the header with line breaks turned into spaces, so "Pressure\n(mb)" becomes
        // "Pressure (mb)". The rows after it are the data, trimmed.
        int num_columns = column_names.size();
        String[][] contents = new String[rows.size() + 1][num_columns];

        for (int column = 0; column < num_columns; column++)
            contents[0][column] = ((String)column_names.elementAt(column)).replace('\n', ' ');

        for (int row = 0; row < rows.size(); row++) {
            Vector data = (Vector)rows.elementAt(row);
            for (int column = 0; column < num_columns; column++)
                contents[row + 1][column] = ((String)data.elementAt(column)).trim();
        }

        return contents;

    }    // end method getTableContents

    /**
     * A profile is named by its group, followed by the profile name when that differs.
     */
    private String getProfileLabel(String group_name, String profile_name) {
        // Both names are trimmed before they are compared. A group "G" with profile "G" gives "G",
        // while a group "G" with profile "P" gives "G P".
        String label = group_name.trim();
        if (!label.equals(profile_name.trim()))
            label += " " + profile_name.trim();
        return label;
    }

}    // end class RawDataTablePanel
