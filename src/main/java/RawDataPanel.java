import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.print.PageFormat;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableModel;

import org.apache.poi.hssf.usermodel.HSSFCreationHelper;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.WorkbookUtil;

/**
 * Shows the raw data for the current collocation in tabs: tab 0 holds collocation information, tab
 * 1 the profile table, and tabs 2 onward one tab per data group. The previous and next buttons,
 * the record field and the arrow, Home and End keys move between records. The selected tab can be
 * saved as text, every tab as an Excel workbook, and the selected tab can be printed.
 */
public class RawDataPanel extends JPanel implements ActionListener, ChangeListener, KeyListener {
    
    /*---------------------.
    | Private Data Members |
    '---------------------*/
    
    /**
     * The main application window.
     */
    private PdispWindow parent;
    
    /**
     * The ancillary data read from the current collocation line in the PdispFile
     * object associated with the parent window.
     */
    private PdispAncillaryData ancillary_data;
    
    /**
     * <code>PageFormat</code> object for printing.
     */
    private PageFormat page_format;
    
    /**
     * The file panel to use with a <code>JFileChooser</code> object.
     */
    private PdispFilePanel file_panel;
    
    /**
     * The "previous" button in the control panel.
     */
    private JButton prev_button;
    
    /**
     * The "next" button in the control panel.
     */
    private JButton next_button;
    
    /**
     * If a pdisp file is opened, a message describing the number of collocations available
     * out of the total in the file.  If no file has been opened, a message that no matchups 
     * are available.
     */
    private JLabel numavail_label;
    
    /**
     * Used to show or change the current record number in the control panel.
     */
    private JTextField record_field;
    
    /**
     * The <code>JTabbedPane</code> that will contain the tabs for each raw data set.
     */
    private JTabbedPane tab_pane;
    
    /**
     * The center panel that contains the raw data.
     */
    private JPanel center_panel;
    
    /**
     * The scrolling panels that display the data.
     */
    private ScrollingPanel[] raw_data_panels;
    
    /**
     * Displays the collocated profile data.
     */
    private RawDataTablePanel table_panel;
    
    /**
     * The 0-based number of the collocation on the current line in the file.
     */
    private int current_collocation_number;
    
    /*------------.
    | Constructor |
    '------------*/
    
    public RawDataPanel(PdispWindow parent) {
    
    	super();
	
        this.parent = parent;
        
        // Use a BorderLayout to manage the components of this panel.
        setLayout(new BorderLayout());
        
        // Add a panel to contain the buttons and descriptions of each button.
        JPanel panel1 = new JPanel();
        panel1.setLayout(new BorderLayout());
        
        // Create a panel to contain the buttons, and a label for the available matchups message.
        // The panel is in the east part of panel1.
        JPanel panel2 = new JPanel();
        panel2.setLayout(new BorderLayout());

        //  Add in back, next and jump buttons 

        JPanel p21 = new JPanel();
        // Three equal cells filled in add order: previous button, record field, next button.
        p21.setLayout(new GridLayout(1, 3));

        Toolkit tk = Toolkit.getDefaultToolkit();
 
        String back_arrow = "3d_left_arrow.gif";
        // The image path is resolved relative to this class's package.
        Image i_back_arrow = tk.getImage(getClass().getResource("images/" + back_arrow));
        ImageIcon back_arrow_icon = new ImageIcon(i_back_arrow);
        prev_button = new JButton(back_arrow_icon);
	p21.add(prev_button);
  
        // Preferred width in columns, enough for a five-digit record number.
        int num_col_record_field_chars = 5;

        // The field sits in its own FlowLayout panel, so it keeps its preferred width instead of
        // filling its grid cell.
        JPanel p22 = new JPanel();
        p22.setLayout(new FlowLayout());

        record_field = new JTextField("", num_col_record_field_chars);
	p22.add(record_field);
	p21.add(p22);

        String next_arrow = "3d_right_arrow.gif";
        Image i_next_arrow = tk.getImage(getClass().getResource("images/" + next_arrow));
        ImageIcon next_arrow_icon = new ImageIcon(i_next_arrow);
        next_button = new JButton(next_arrow_icon);
	p21.add(next_button);
        
        panel2.add(p21, BorderLayout.SOUTH);

        // Add a label to the center of the panel to indicate that no matchups are available.
        numavail_label = new JLabel("No Matchups Available");
	numavail_label.setForeground(Color.black);
	numavail_label.setHorizontalAlignment(JLabel.CENTER);
        panel2.add(numavail_label, BorderLayout.CENTER);
        
        // Monitor action and key events on the buttons.
        prev_button.addActionListener(this);
        next_button.addActionListener(this);
        record_field.addActionListener(this);
        prev_button.addKeyListener(this);
        next_button.addKeyListener(this);
        // Because the key listener is also on the record field, releasing Left, Right, Up, Down,
        // Home or End while editing the number also changes the record.
        record_field.addKeyListener(this);
        
        // Disable the controls until the user opens a file.
        prev_button.setEnabled(false);
        next_button.setEnabled(false);
        record_field.setEnabled(false);
        
        // Add the button panel to the bottom of this panel.
        panel1.add(panel2, BorderLayout.EAST);
        add(panel1, BorderLayout.SOUTH);

        // Instantiate a JTabbedPane object that will contain a tab for each data group.
	// The tabs will be added when the user has opened a file.
	tab_pane = new JTabbedPane(JTabbedPane.LEFT);
        add(tab_pane, BorderLayout.CENTER);
	tab_pane.addChangeListener(this);
        
        // Initialize the current collocation line number to -1, which will force it
        // to be set in action that occurs when a new file is opened.
        current_collocation_number = -1;
                
    }    // end constructor
    
    /*-----------------------------.
    | ActionListener Implementation |
    '-----------------------------*/
    
    public void actionPerformed(ActionEvent event) {
      
        // The record field fires an action when Enter is pressed; the buttons fire when clicked.
        if (event.getSource() instanceof JButton) {
            
            JButton button = (JButton)event.getSource();
            if (button == next_button) {
                displayCollocation(parent.pdisp_file_data.nextRecord());
            }
            else if (button == prev_button) {
                displayCollocation(parent.pdisp_file_data.previousRecord());
            }
            
        }    // end if() – an action occurred on a button
        else if (event.getSource() instanceof JTextField) {
        	returnPressed();
        	
        }    // end else if() – the user pressed the enter key in a text field 
        
    }    // end method actionPerformed
    
    /*-----------------------------.
    | ChangeListener Implementation |
    '-----------------------------*/
    
    public void stateChanged(ChangeEvent event) {
        // Stores the selected tab so that newFileOpened can select it again for the next file.
        parent.pdisp_file_data.setLastSelectedAncillaryPanel(tab_pane.getSelectedIndex());
    }
    
    /*--------------------------.
    | KeyListener Implementation |
    '--------------------------*/
    
    public void keyTyped(KeyEvent event) {
        // Not used.
    }    // end method keyTyped
    
    public void keyPressed(KeyEvent event) {
        // Not used.
    }    // end method keyPressed
    
    /**
     * The navigation calls must never return Short.MIN_VALUE, or the move they made is not
     * displayed.
     */
    public void keyReleased(KeyEvent event) {
        
        // Short.MIN_VALUE marks that no navigation key was released.
	int num = Short.MIN_VALUE;
	
        // The arrow, Home and End keys move to the previous, next, first or last record.
 	if (event.getKeyCode() == KeyEvent.VK_LEFT) {
	  num = parent.pdisp_file_data.previousRecord();
	}
	else if (event.getKeyCode() == KeyEvent.VK_DOWN) {
	  // Down goes to the first record, the same as Home.
	  num = parent.pdisp_file_data.firstRecord();
	}
	else if (event.getKeyCode() == KeyEvent.VK_HOME) {
	  num = parent.pdisp_file_data.firstRecord();
	}
 	else if (event.getKeyCode() == KeyEvent.VK_RIGHT) {
	  num = parent.pdisp_file_data.nextRecord();
	}
	else if (event.getKeyCode() == KeyEvent.VK_UP) {
	  // Up goes to the last record, the same as End.
	  num = parent.pdisp_file_data.lastRecord();
	}
	else if (event.getKeyCode() == KeyEvent.VK_END) {
	  num = parent.pdisp_file_data.lastRecord();
	}
        
        // If the key meets one of the requirements, update the current record number.
        if (num != Short.MIN_VALUE)
            displayCollocation(num);
        
    }    // end method keyReleased
    
    public void returnPressed() {
        try {
            // The user types a 1-based number, so "7" selects record 6. Blank text, surrounding
            // spaces or non-digits throw NumberFormatException and show the Bad Value dialog.
            int record_num = Integer.valueOf(record_field.getText()).intValue() - 1;
            int num_records = parent.pdisp_file_data.getNumberOfRecords();
            // Accepted input is 1 to num_records. With no records, every entry is rejected.
            if (record_num >= 0 && record_num < num_records) {
               displayCollocation(record_num);
            }
            else {
                JOptionPane.showMessageDialog(
                    null,
                    "The number you entered is out of range." + "\n" +
                    "Please enter a number between 1 and " + num_records + ".",
                    "Number Out Of Range",
                    JOptionPane.ERROR_MESSAGE); 
            }
          }    // end try
          catch (NumberFormatException e) {
              JOptionPane.showMessageDialog(
                  null,
                  "The value you entered is not valid." + "\n" +
                  "Please try again.",
                  "Bad Value",
                  JOptionPane.ERROR_MESSAGE);
          }    // end catch
        
    }    // end method returnPressed
    
    /*----------------.
    | Public Methods |
    '----------------*/
    
    /**
     * This method should be called immediately after the user opens a new pdisp file.
     * It will perform preparatory work and then display the current collocation line in
     * the file.
     */
    public void newFileOpened() {
        
        /* Reset the current collocation line number to -1 so that when user opens a new file,
         * the current collocation line will always be displayed.
         */
        current_collocation_number = -1;
        
        // Add tabs to the tabbed pane for the data categories.
        tab_pane.removeChangeListener(this);
        // The change listener is detached while tabs are removed and added, so the selection
        // changes this causes are not stored as the last selected panel. It is attached again only
        // after the saved index has been restored.
        tab_pane.removeAll();
        int num_data_groups = parent.pdisp_file_data.getNumberOfDataGroups();
        String[] pdisp_group_names = parent.pdisp_file_data.getDataGroupNames();
        // Two fixed tabs come before the groups, so 3 data groups give 5 tabs. The group name
        // array must hold at least num_data_groups entries.
        String[] tab_names = new String[num_data_groups + 2];
        tab_names[0] = "Collocation Info";
        tab_names[1] = "Profile Table";
        for (int n = 0; n < num_data_groups; n++)
            tab_names[n + 2] = pdisp_group_names[n];
        // Instantiate the panels that will hold the raw data.
        raw_data_panels = new ScrollingPanel[tab_names.length];
        // raw_data_panels uses the same indexes as the tabs. Tab 1 is held by table_panel, so
        // raw_data_panels[1] stays null, and any code indexing this array by tab number must
        // handle index 1 separately.
        raw_data_panels[0] = new ScrollingPanel();
        raw_data_panels[0].setBackground(Color.white);
        raw_data_panels[0].setLayout(new StackLayout());
        tab_pane.add(tab_names[0], raw_data_panels[0]);
        // A new table panel is made for each file opened.
        table_panel = new RawDataTablePanel(parent);
        tab_pane.add(tab_names[1], table_panel);
        for (int n = 2; n < tab_names.length; n++) {
            raw_data_panels[n] = new ScrollingPanel();
            raw_data_panels[n].setBackground(Color.white);
            raw_data_panels[n].setLayout(new StackLayout());
            tab_pane.add(tab_names[n], raw_data_panels[n]);
        }    // end for()
        // Set the current tab pane to the one that was last selected.
        tab_pane.setSelectedIndex(parent.pdisp_file_data.getLastSelectedAncillaryPanel());
        
        // Set the "available" label to the appropriate text.
        int num_avail_matchups = parent.pdisp_file_data.getNumberOfAvailableCollocations();
        int num_total_matchups = parent.pdisp_file_data.getNumberOfRecords();

        // Same text as availableMatchupsUpdated builds.
        numavail_label.setText("" + num_avail_matchups + " " + "available out of" + " " + num_total_matchups);
        
        // Display the current collocation line in the file.
        displayCollocation(parent.pdisp_file_data.getCurrentRecord());
        
        // Add listener to the tabbed pane.
	tab_pane.addChangeListener(this);
        
        // Enable the button panel.
        prev_button.setEnabled(true);
        next_button.setEnabled(true);
        record_field.setEnabled(true);
        
        
    }    // end method newFileOpened
    
    public void fileClosed() {
        // Detaching first keeps removeAll from storing the emptied pane's selection change as the
        // last selected panel. The listener is added back in newFileOpened.
        tab_pane.removeChangeListener(this);
        tab_pane.removeAll();
 
 	numavail_label.setText("No Matchups Available");
 
 	record_field.setText("");	
        prev_button.setEnabled(false);
        next_button.setEnabled(false);
        record_field.setEnabled(false);
    }
    
    /**
     * Displays the collocation line specified by <code>collocation_number</code>.
     * @param collocation_number The collocation line number to display (the first line is zero).
     */
    public void displayCollocation(int collocation_number) {
        
	// Set the current record number.
        parent.pdisp_file_data.setCurrentRecord(collocation_number);
        
        /* If the number of the record matching the matched-up collocation record number
         * is not the number of the collocation record that we are currently on, then make
         * the matched-up collocation record the current row number, and display the collocation.
         */
        if (collocation_number != current_collocation_number) {
            // Only a change of record rebuilds the panels; setCurrentRecord above runs either way.
            // newFileOpened and the constructor set -1 here, so the first display of a file always
            // rebuilds.
            current_collocation_number = collocation_number;
            
            // Update the record number indicator.
            record_field.setText("" + (parent.pdisp_file_data.getCurrentRecord() + 1));
            
            // Get collocated data for the line.
            PdispFileReader pdisp_reader = new PdispFileReader(parent.pdisp_file_data);
            // A new reader is made for every record displayed. Its ancillary data is kept for the
            // panels and for the text and Excel exports, which therefore write the record last
            // displayed.
            ancillary_data = pdisp_reader.readAncillaryData(collocation_number);
            
            // Populate the collocation information panel.
            buildCollocationInfoPanel();

            // Populate the table panel.
            table_panel.displayCollocation(ancillary_data);
        
            // Populate the data group panels.
            int num_data_groups = parent.pdisp_file_data.getNumberOfDataGroups();                         
            for (int group = 0; group < num_data_groups; group++) {
                buildDataGroupPanel(group);            
            }    // end for()

            // Call revalidate on each of the raw data panels to ensure that the scroll bars
            // reflect the current size of the data group.
            table_panel.revalidate();
            table_panel.repaint();

            // Index 1 is always null here, because that tab holds table_panel.
            for (int n = 0; n < raw_data_panels.length; n++) {            
	      if (raw_data_panels[n] != null) {
		raw_data_panels[n].revalidate();
		raw_data_panels[n].repaint();
	      }
           }
            
        }    // end if() - we need to display a new line for the collocation
        
    }    // end method displayCollocation()

    /**
     * This method builds the collocation information panel and populates it with
     * the collocation information contained in the ancillary data.
     */
    private void buildCollocationInfoPanel() {
        
        // Extract the collocation information objects from the ancillary data.
        Vector v = getCollocationInfoVector();
        
        // Clear out the old collocation information.
        raw_data_panels[0].removeAll();
        
        // Add each of the components to the collocation information panel.
        for (int n = 0; n < v.size(); n++) {
            // Only labels, tables and panels are added; any other element type is skipped.
            Object object = v.elementAt(n);
            if (object instanceof JLabel)
                raw_data_panels[0].add((JLabel)object);
            else if (object instanceof JTable)
                raw_data_panels[0].add((JTable)object);
            else if (object instanceof JPanel)
                raw_data_panels[0].add((JPanel)object);
        }
        
        /* Call revalidate on the collocation information panel to ensure that the
         * scroll bars reflect the current size.
         */
        raw_data_panels[0].revalidate();
        
    }    // end method buildCollocationInfoPanel()
    
    /**
     * Constructs a <code>Vector</code> object that contains the collocation information
     * read from the ancillary data.  The collocation info panel will be filled
     * with the objects found in this <code>Vector</code>.
     *
     * @return A <code>Vector</code> of the components for the collocation info panel.
     */
    private Vector getCollocationInfoVector() {
        
        // Build a vector to hold components for the collocation info panel.
        Vector collocation_info_vector = new Vector();
        
        // Add a label to begin this information.
        collocation_info_vector.add(new JLabel("Collocation Information"));
        collocation_info_vector.add(new JLabel(" "));
        
	// Set up headers for the coll info table.
        Vector coll_info_headers = new Vector(5);
        // add in an empty span at top left
        coll_info_headers.add(" ");
        // Five columns with a blank first header. Every row vector from a data group must line up
        // with these five.
        coll_info_headers.add("Latitude");
        coll_info_headers.add("Longitude");
        coll_info_headers.add("Date");
        coll_info_headers.add("Time");
        
        // Find collocation information from each data group.  Assemble the data into a vector
        // and add the vector to the collocation info panel.
        // First, construct a vector to hold information on a single line of data.
        Vector coll_info_data = null;
        Vector rows = new Vector();
        int num_data_groups = parent.pdisp_file_data.getNumberOfDataGroups();
        for (int group = 0; group < num_data_groups; group++) {
            Vector group_coll_info = ancillary_data.getGroupCollocationInfo(group);
            if (group_coll_info.size() > 0) {
                // A row of five blanks separates groups. It goes before every group's rows except
                // group 0's, so when group 0 has no information, the first group listed still
                // starts with a blank row.
                coll_info_data = new Vector(5);
                coll_info_data.add(" ");
                coll_info_data.add(" ");
                coll_info_data.add(" ");
                coll_info_data.add(" ");
                coll_info_data.add(" ");
                if (group != 0)
                    rows.add(coll_info_data);   // add a blank line
                for (int n = 0; n < group_coll_info.size(); n++)
                    rows.add((Vector)group_coll_info.elementAt(n));
            }
        }    // end for()
        JTable collocation_info_table = new JTable(rows, coll_info_headers);
        collocation_info_table.setShowHorizontalLines(false);
        collocation_info_table.setShowVerticalLines(false);
        EdgeUtils.adjustTableColumnPreferredWidths(collocation_info_table, 5);
        
        JPanel headPanel = new JPanel();
        headPanel.setLayout(new BorderLayout());
	// The table sits in a plain panel, not a JScrollPane, so its header is not shown automatically
	// and has to be added above it.
	headPanel.add(collocation_info_table.getTableHeader(), BorderLayout.PAGE_START);
	headPanel.add(collocation_info_table, BorderLayout.CENTER);
	collocation_info_vector.add(headPanel);
        
        return collocation_info_vector;
        
    }    // end method getCollocationInfoVector
    
    /**
     * This method builds the panel for the specified data group and populates it 
     * with the information in the ancillary data.
     *
     * @param group The group number for which the group panel will be constructed.
     */
    private void buildDataGroupPanel(int group) {
        
        // Data group tabs follow the two fixed tabs, so group 0 is tab 2 and panel 2.
        int panel_number = group + 2;
        
        // Get the vector containing the objects that will fill this panel.
        Vector panel_objects = ancillary_data.getDataGroupVector(group);
        
        // Clear out the old data group strings.
        raw_data_panels[panel_number].removeAll();
        
        // Add each of the components to the data group panel.
        if (panel_objects != null) {
            for (int n = 0; n < panel_objects.size(); n++) {
                Object object = panel_objects.elementAt(n);
                if (object instanceof JLabel)
                    raw_data_panels[panel_number].add((JLabel)object);
                else if (object instanceof JTable)
                    raw_data_panels[panel_number].add((JTable)object);
                else if (object instanceof JPanel)
                    raw_data_panels[panel_number].add((JPanel)object);
            }    // end for()
            
            // Tabs with data are enabled again, since an earlier record may have disabled them.
            tab_pane.setEnabledAt(panel_number, true);
        }    // end if() - the group is collocated
        else {
            // If there are no data or system information for the group, simply indicate
            // that the system group was not collocated.
            JLabel not_collocated;
            
            not_collocated = new JLabel(" ");
            raw_data_panels[panel_number].add(not_collocated);

            String label_text = tab_pane.getTitleAt(panel_number);
 	    not_collocated = new JLabel("<html><font size=+1><bold>" + label_text + "</bold></font></html>");
            raw_data_panels[panel_number].add(not_collocated);

            not_collocated = new JLabel(" ");
            raw_data_panels[panel_number].add(not_collocated);

	    not_collocated = new JLabel("<html><font size=+1><bold>System not collocated</bold></font></html>");
            raw_data_panels[panel_number].add(not_collocated);
            
            // Disable this tab, since it contains no data.
            tab_pane.setEnabledAt(panel_number, false);
            
        }    // end else() - the group is not collocated with the current matchup
        
        /* Call revalidate on the data group panel to ensure that the
         * scroll bars reflect the current size.
         */
        raw_data_panels[panel_number].revalidate();
        
    }    // end method buildDataGroupPanel
        
    /**
     * Enables or disables the controls in the button panel, as appropriate for
     * <code>enabled</code>.
     *
     * @param enabled <code>true</code> if the controls should be enabled, <code>false</code>
     * if they should be disabled.
     */
    public void enableControls(boolean enabled) {
      prev_button.setEnabled(enabled);
      next_button.setEnabled(enabled);
      record_field.setEnabled(enabled);
    }
    
    /**
     * When called, this method will cause the raw data panel to update the display of
     * the number of matchups that are available versus the total number of matchups in
     * the file.
     */
    public void availableMatchupsUpdated() {
        int num_available = parent.pdisp_file_data.getNumberOfAvailableCollocations();
        int num_total = parent.pdisp_file_data.getNumberOfRecords();
        numavail_label.setText("" + num_available + " available out of " + num_total);
    }
    
    /*-------------------------.
    | Data Saving and Printing |
    '-------------------------*/
    
    /**
     * Prompts the user for the name of the file to which data will be saved, and for the type
     * of file to create, then calls the appropriate method to save the data to the file.
     */
    public void saveData(Frame parent) {
    // Inside this method, parent is the Frame argument, which hides the PdispWindow field.
    PdispGlobals globals = new PdispGlobals();
        // Prompt the user for the name of the save-to file.
        // Create a chooser that will point to the directory from which the last raw data was saved.
        // Set up a property change listener that will keep track of changes by the user.
        JFileChooser chooser = new JFileChooser();
        // The listener below reads the file_panel field, so the field is set before the listener
        // is added.
        file_panel = new PdispFilePanel(chooser);
        chooser.setAccessory(file_panel);

        class PdispFilePanelListener implements PropertyChangeListener {
            public void propertyChange(PropertyChangeEvent e) {
                
                // If the current selection in the JFileChooser changed, adjust
                // the string displayed in the pdisp file attribute panel to correspond
                // to that selection.
                if (e.getPropertyName().equals(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY)) {
                    File selected_file = (File)e.getNewValue();
                    String file_name = null;
                    // Directories and a cleared selection both reset the accessory panel.
                    if (selected_file != null && selected_file.isFile()) {
                        file_name = selected_file.getPath();
                        file_panel.newFileSelected(file_name);
                    }
                    else {
                        file_panel.newFileSelected(null);
                    }
                }    // end if() - the current file in the selector changed
            }    // end method propertyChange
        }    // end inner class PdispFilePanelListener
        chooser.addPropertyChangeListener(new PdispFilePanelListener());

        String last_raw_data_directory = globals.getLastRawDataDirectory();
        File last_raw_data_dir = new File(last_raw_data_directory);
        chooser.setCurrentDirectory(last_raw_data_dir);

        Dimension d;
        d = new Dimension(700, 400);
        chooser.setMinimumSize(d);
        chooser.setPreferredSize(d);
        chooser.setMultiSelectionEnabled(false);
        FileFilterText text_filter = new FileFilterText();
        FileFilterExcel excel_filter = new FileFilterExcel();
        // With the accept-all filter off, the chosen filter is always the text one or the Excel
        // one.
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.addChoosableFileFilter(text_filter);
        chooser.addChoosableFileFilter(excel_filter);
	
	// Set the last-used file type as the default selected one (10 = text, 11 = Excel).
	if (globals.getLastRawDataType() == 10) {
	    chooser.setFileFilter(text_filter);
	}
	else if (globals.getLastRawDataType() == 11) {
	    chooser.setFileFilter(excel_filter);
	}
        
	int return_value = chooser.showSaveDialog(this);
        if (return_value == JFileChooser.APPROVE_OPTION) {
            
            // Get the selected file.
            int raw_data_type = 10;
	    String extension = ".txt";
	    if (chooser.getFileFilter() instanceof FileFilterText) {
	        raw_data_type = 10;
		extension = ".txt";
		globals.setLastRawDataType(10);
            }
            else if (chooser.getFileFilter() instanceof FileFilterExcel) {
                raw_data_type = 11;
		extension = ".xls";
		globals.setLastRawDataType(11);
	    }
            String new_file_spec;
            // The path is rebuilt from the chooser's current directory and the selected file's
            // name only.
            String selected_file = chooser.getSelectedFile().getName();
            String directory = chooser.getCurrentDirectory().getPath();

	    // Set the directory in the globals file to whatever directory is selected.
	    globals.setLastRawDataDirectory(directory);

            // A separator is appended unless one is already there, so "/data" and "out" give
            // "/data/out", not "/dataout". The last directory is stored before this, without the
            // separator.
            if (!directory.endsWith(System.getProperty("file.separator")))
                directory += System.getProperty("file.separator");
            new_file_spec = directory + selected_file;
            
            // Add the .txt or .xls extension if it is not already in the file name.
	    if (!new_file_spec.endsWith(extension)) {
                // The extension check is case-sensitive, so "out.TXT" becomes "out.TXT.txt".
                new_file_spec += extension;
            }    // end if() - extension needs to be added
            
            if (raw_data_type == 10)
                saveDataAsText(new_file_spec);
            else
                saveDataAsExcel(new_file_spec);
            
        }    // end if() - the save operation was approved
    }
    
    /**
     * Saves the currently display data in text format to the file named by <code>file_name</code>.
     *
     * @param file_name The complete path and name for the exported file.
     */
    private void saveDataAsText(String file_name) {
        
        try {
            
            // Instantiate a PrintWriter object for the output file.
            PrintWriter out_file = new PrintWriter(new BufferedWriter(new FileWriter(file_name)));
            
            if (parent.pdisp_file_data != null) {
                
                // Because the GUI contains a JTabbedPane, the displayed data is in several panels.
                // Determine the index of the current tab and make sure it is displaying the correct
                // panel that will be exported to the file.
                int current_tab_index = tab_pane.getSelectedIndex();
                // Only the selected tab is exported. Tab 1 delegates to table_panel and tab 0
                // rebuilds the collocation info. Group tabs read the ancillary data of the record
                // on display, where current_tab_index - 2 is the group number.
                if (current_tab_index != 1) {
                        
                    Vector export_vector;
                    if (current_tab_index == 0)
                        export_vector = getCollocationInfoVector();
                    else
                        export_vector = ancillary_data.getDataGroupVector(current_tab_index - 2);
                    if (export_vector == null) {
                        // A group not collocated is saved as its tab shows it.
                        export_vector = new Vector();
                        export_vector.add(new JLabel(tab_pane.getTitleAt(current_tab_index)));
                        export_vector.add(new JLabel("System not collocated"));
                    }
                        
                    // Iterate over the vector, extracting the information from labels, tables, and panels.
                    for (int n = 0; n < export_vector.size(); n++) {
                        Object object = export_vector.elementAt(n);
                        if (object instanceof JLabel)
                            saveLabelAsText(out_file, (JLabel)object);
                        else if (object instanceof JTable)
                            saveTableAsText(out_file, (JTable)object);
                        else if (object instanceof JPanel)
                            savePanelAsText(out_file, (JPanel)object);
                    }    // end for()
                
                
                }    // end if() - the current tab is not the profile table tab
                else {
                    table_panel.saveDataAsText(out_file);
                }    // end else() - the current tab is the profile table tab
            
            }    // end if() - there is data in the file to export

            // Flush the output buffer to the file.
            out_file.flush();
            out_file.close();
            
            // Display a message box indicating that the file has been exported.
            JOptionPane.showMessageDialog(
                parent,
                "A new file has been created containing" + "\n" + "the ancillary data.",
                "Ancillary Data Saved",
                JOptionPane.INFORMATION_MESSAGE);

        }    // end try
        catch (Exception e) {
            ErrorHandler.handleError("An error occurred while saving the raw data to: " + file_name,
             "RawDataPanel", "saveDataAsText", e, false);

        }    // end catch
        
    }   // end method saveDataAsText
    
    /**
     * Saves the specified label to <code>out_file</code> as formatted plain text.
     *
     * @param out_file The <code>PrintWriter</code> through which the data will be saved.
     * @param label The <code>JLabel</code> object containing the data to export.
     */
    private void saveLabelAsText(PrintWriter out_file, JLabel label) {
        
        try {
            
            // Get the text from the label and remove formatting tags, added to title labels.
            String label_text = removeTagsFromText(label.getText());
            
            // Write the text to the out_file.
            out_file.println(label_text);
        }    // end try
        catch (Exception e) {
            ErrorHandler.handleError("An error occurred while saving the raw data.",
             "RawDataPanel", "saveLabelAsText", e, false);
        }    // end catch
        
    }    // end method saveLabelAsText
    
    /**
     * Saves the specified table to <code>out_file</code> as formatted plain text.
     *
     * @param out_file The <code>PrintWriter</code> through which the data will be saved.
     * @param table The <code>JTable</code> object containing the data to export.
     */
    private void saveTableAsText(PrintWriter out_file, JTable table) {
        
        try {
            
            TableModel table_model = table.getModel();
            // Row 0 of table_contents holds the column names, so model row r lands in row r + 1.
            int num_rows = table_model.getRowCount() + 1;   // one for column names
            int num_columns = table_model.getColumnCount();
            
            // Construct the array that will contain the contents of the table.
            String[][] table_contents = new String[num_rows][num_columns];
            // Initialize the size of the elements of the table contents.
            for (int row = 0; row < num_rows; row++) {
                for (int column = 0; column < num_columns; column++) {
                    table_contents[row][column] = "";
                }
            }
            
            // Get the column names.
            for (int column = 0; column < num_columns; column++) {
                String column_name = table_model.getColumnName(column);
                column_name = removeTagsFromText(column_name);
                table_contents[0][column] = column_name;
            }
            
            // Extract the data from the table, iterating over the rows and columns.
            for (int row = 0; row < num_rows - 1; row++) {
                for (int column = 0; column < num_columns; column++) {
                    // Every model value must be a non-null String. A failed cast or a null ends
                    // this method in the catch below before any of the table's lines are written.
                    // The table is then skipped and the export goes on with the next component.
                    String table_value = (String)table_model.getValueAt(row, column);
                    table_value = removeTagsFromText(table_value);
                    table_contents[row + 1][column] = table_value;
                }    // end iteration over columns
            }    // end iteration over rows
            
            // Get the maximum length of an element in a column.
            int[] max_column_lengths = new int[num_columns];
            Arrays.fill(max_column_lengths, 0);
            for (int row = 0; row < num_rows; row++)
                for (int column = 0; column < num_columns; column++) {
                    int element_length = table_contents[row][column].length();
                    max_column_lengths[column] = Math.max(max_column_lengths[column], element_length);
                }
                
            // Get the total maximum length of any row, with 5 spaces between columns.
            int max_row_length = 0;
            for (int column = 0; column < num_columns; column++) {
                // Each column is as wide as its widest entry plus 5 spaces, so widths 8 and 3 give
                // a row length of 21.
                max_row_length += (max_column_lengths[column] + 5);
            }

            // Write out each row separately.
            for (int row = 0; row < num_rows; row++) {
                // The buffer starts as all spaces and each cell is inserted rather than
                // overwritten, so the text pushes the padding to the right and every column still
                // starts at the sum of the earlier widths plus 5 each. Example: widths 8 and 3
                // give a 21-space buffer. "abc" goes in at 0 and "de" at 13, so the second column
                // starts at 13 and the line is 26 characters long, ending in padding.
                StringBuffer out_string = new StringBuffer(max_row_length);
                for (int n = 0; n < max_row_length; n++) {
                    out_string.append(' ');
                }
                
                // Copy the characters from table_contents to the string.
                int index = 0;
                for (int column = 0; column < num_columns; column++) {
                    out_string.insert(index, table_contents[row][column]);
                    index += max_column_lengths[column] + 5;
                }
                
                // Write the current line of the table in plain text format.
                out_file.println(new String(out_string));
            }
        }    // end try
        catch (Exception e) {
            ErrorHandler.handleError("An error occurred while saving the raw data.",
             "RawDataPanel", "saveTableAsText", e, false);
        }    // end catch
        
    }    // end method saveTableAsText
    
    /**
     * Saves the specified panel to <code>out_file</code> as formatted plain text.
     *
     * @param out_file The <code>PrintWriter</code> through which the data will be saved.
     * @param panel The <code>JPanel</code> object containing the data to export.
     */
    private void savePanelAsText(PrintWriter out_file, JPanel panel) {
        
        try {
            
            // Iterate over the components of the panel, writing them to out_file as
            // text, and except for panels, which will be recursively passed to this method.
            int num_components = panel.getComponentCount();
            // Nested panels are walked recursively. Components other than labels, tables and
            // panels are ignored.
            for (int n = 0; n < num_components; n++) {
                Component selected_component = panel.getComponent(n);
                if (selected_component instanceof JLabel)
                    saveLabelAsText(out_file, (JLabel)selected_component);
                else if (selected_component instanceof JTable)
                    saveTableAsText(out_file, (JTable)selected_component);
                else if (selected_component instanceof JPanel)
                    savePanelAsText(out_file, (JPanel)selected_component);
            }    // end for()
        }    // end try
        catch (Exception e) {
            ErrorHandler.handleError("An error occurred while saving the raw data.",
             "RawDataPanel", "savePanelAsText", e, false);
        }    // end catch
        
    }    // end method savePanelAsText
    
    /**
     * Saves the currently display data in Excel format to the file named by <code>file_name</code>.
     *
     * @param file_name The complete path and name for the exported file.
     */
    private void saveDataAsExcel(String file_name) {
        
        try {
            
            if (parent.pdisp_file_data != null) {
                
                // Instantiate a workbook object; it is written to the specified file at the end.
                HSSFWorkbook workbook = new HSSFWorkbook();
                HSSFCreationHelper helper = workbook.getCreationHelper();                
                CellStyle number_format = workbook.createCellStyle();
                DataFormat data_format = workbook.createDataFormat();
                // One decimal place. This style is applied only to numeric cells on the
                // collocation info sheet, because the group sheets pass a null style.
                short data_format_code = data_format.getFormat("0.0");
                 number_format.setDataFormat(data_format_code);
                
                // Create a sheet for the collocation information.
                HSSFSheet collocation_info_sheet = 
                workbook.createSheet(WorkbookUtil.createSafeSheetName("Collocation Info"));
		// Running row offset: each saver returns the rows it used, and the next component starts
		// after them.
		int parameter_row = 0;
                
                // Get the collocation information and add it to the first sheet.
                Vector coll_info_vector = getCollocationInfoVector();
                
                // Save the raw data to the sheet. Iterate over the components, calling the appropriate
                // method to save the data for each component.  The method will return the number of rows
                // used in the sheet.  Later components will continue after these rows.
                for (int n = 0; n < coll_info_vector.size(); n++) {
                    Object object = coll_info_vector.elementAt(n);
                    if (object instanceof JLabel)
                        parameter_row += saveLabelAsExcel(collocation_info_sheet, helper, parameter_row, (JLabel)object);
                    else if (object instanceof JTable) {
                        
                        int num_rows = saveTableAsExcel(collocation_info_sheet, helper, number_format, parameter_row, (JTable)object);
			parameter_row += num_rows;
                    }
                    else if (object instanceof JPanel) {
                        
                        int num_rows = savePanelAsExcel(collocation_info_sheet, helper, number_format, parameter_row, (JPanel)object);
			parameter_row += num_rows;
                    }
                }    // end for()
                
                // Autosize the columns in the list of parameters.
                for (int n = 0; n < 5; n++) {
                    // Columns 0 to 4 match the five columns of the collocation info table.
                    collocation_info_sheet.autoSizeColumn(n);
                }    // end for()
                
                // Save the profile table data to the sheet.
                table_panel.saveDataAsExcel(workbook, helper);
                
                // Add a sheet for each data group.
                // Iterate over each data group.
                int num_data_groups = parent.pdisp_file_data.getNumberOfDataGroups();
                for (int group = 0; group < num_data_groups; group++) {
                    
                    // Get the data group.
                    DataGroup data_group = parent.pdisp_file_data.getDataGroup(group);
                    
                    // Get the vector containing the components of the data group.
                    Vector current_vector = ancillary_data.getDataGroupVector(group);
                    // Groups with no data for this record get no sheet. createSafeSheetName
                    // replaces characters Excel forbids and cuts names to 31 characters. HSSF
                    // rejects a duplicate sheet name, so two descriptions that end up equal, or
                    // one equal to "Collocation Info", make the whole export fail in the catch
                    // below, and no file is written.
                    if (current_vector != null && current_vector.size() > 0) {
                        
                        // Add a sheet to the workbook, naming it with the group description.
                        HSSFSheet sheet = 
                          workbook.createSheet(WorkbookUtil.createSafeSheetName(data_group.getGroupDescription()));
		    
                        // Save the raw data to the sheet. Iterate over the components, calling the appropriate
                        // method to save the data for each component.  The method will return the number of rows
                        // used in the sheet.  Later components will continue after these rows.
                        int row = 0;
                        for (int n = 0; n < current_vector.size(); n++) {
                            Object object = current_vector.elementAt(n);
                            if (object instanceof JLabel)
                                row += saveLabelAsExcel(sheet, helper, row, (JLabel)object);
                            else if (object instanceof JTable)
                                row += saveTableAsExcel(sheet, helper, null, row, (JTable)object);
                            else if (object instanceof JPanel)
                                row += savePanelAsExcel(sheet, helper, null, row, (JPanel)object);
                        }    // end for()
                        
                    }    // end if() - there is data to add to the sheet
                    
                }    // end for()
                
                // Write the workbook to the file.
                FileOutputStream output_stream = new FileOutputStream(file_name);
                // The file is opened only after the whole workbook is built, so a failure before
                // this point leaves any existing file untouched.
                workbook.write(output_stream);
                output_stream.close();
            
            }    // end if() - there is data in the file to export
            
            // Display a message box indicating that the file has been exported.
            JOptionPane.showMessageDialog(
                parent,
                "A file has been created containing" + "\n" + "the ancillary data.",
                "Ancillary Data Saved",
                JOptionPane.INFORMATION_MESSAGE);

        }    // end try
        catch (Exception e) {
            ErrorHandler.handleError("An error occurred while saving the ancillary data to: " + file_name,
             "RawDataPanel", "saveDataAsExcel", e, false);

        }    // end catch
        
    }   // end method saveDataAsExcel
    
    /**
     * Saves the specified label to the sheet in Excel format.
     *
     * @param sheet The sheet in the workbook to which the data will be saved.
     * @param row The row in the sheet that will receive the label.
     * @param label The <code>JLabel</code> object containing the data to export.
     */
    private int saveLabelAsExcel(Sheet sheet, CreationHelper helper, int row, JLabel label) {
        
        // Get the label text and remove any tags added by the title labels.
        String label_text = removeTagsFromText(label.getText());
        
        // Create a row and add the label text to the first cell.
        Row text_row = sheet.createRow((short)row);
        // The row index was cast to short when the row was created, so row numbers must stay at or
        // below 32767.
        Cell cell = text_row.createCell(0);
        cell.setCellValue(helper.createRichTextString(label_text));
        
        return (1);   // the label always occupies one row of the sheet
        
    }    // end method saveLabelAsExcel
    
    /**
     * Saves the specified table to the sheet in Excel format.
     *
     * @param sheet The sheet in the workbook to which the data will be saved.
     * @param starting_row The row in the sheet where the table will be stored.
     * @param table The <code>JTable</code> object containing the data to export.
     * @return The number of rows used by the table.
     */
    private int saveTableAsExcel(Sheet sheet,  CreationHelper helper, CellStyle cell_style, int starting_row, JTable table) {
        
        TableModel table_model = table.getModel();
        int num_rows = table_model.getRowCount() + 1;   // one for column names
        int num_columns = table_model.getColumnCount();
        
        // Construct the array that will contain the contents of the table.
        String[][] table_contents = new String[num_rows][num_columns];
        // Initialize the size of the elements of the table contents.
        for (int row = 0; row < num_rows; row++) {
            for (int column = 0; column < num_columns; column++) {
                table_contents[row][column] = "";
            }
        }
        
        // Get the column names.
        for (int column = 0; column < num_columns; column++) {
            String column_name = table_model.getColumnName(column);
            column_name = removeTagsFromText(column_name);
            table_contents[0][column] = column_name;
        }
        
        // Extract the data from the table, iterating over the rows and columns.
        for (int row = 0; row < num_rows - 1; row++) {
            for (int column = 0; column < num_columns; column++) {
                String table_value = (String)table_model.getValueAt(row, column);
                table_value = removeTagsFromText(table_value);
                // Data cells get a trailing newline and header cells do not. Float.parseFloat
                // trims surrounding whitespace, so "12.5\n" still parses as a number. Text cells
                // keep the newline in the sheet.
                table_contents[row + 1][column] = table_value + "\n";
            }    // end iteration over columns
        }    // end iteration over rows
        
        // Write out each row separately, including the row of column names.
	for (int row = 0; row < num_rows; row++) {
	    
	    // Create a row and save the data to cells.
	    Row excel_row = sheet.createRow((short)(starting_row + row));
	    
	    for (int column = 0; column < num_columns; column++) {
	        
	        // JTable contains nearly all data types as strings.
                // If the string can be converted to a number, store it as a number and
                // apply the cell style; otherwise store it as a string.
                Cell cell = excel_row.createCell(column);
                try {
                    // Anything Float.parseFloat accepts becomes a number, including "NaN",
                    // "Infinity" and "1e3", but a trailing f or d (an ID such as 94610D) stays
                    // text. An empty string throws and is stored as text. The value passes
                    // through float, so "0.1" is stored as 0.10000000149011612.
                    if (table_contents[row][column].trim().matches(".*[dDfF]"))
                        throw new NumberFormatException();
                    float num = Float.parseFloat(table_contents[row][column]);
                    cell.setCellValue(num);
                    cell.setCellType(CellType.NUMERIC);
                    if (cell_style != null)
                        cell.setCellStyle(cell_style);
                }    // end try
                catch (NumberFormatException e) {
                    cell.setCellValue(new HSSFRichTextString(table_contents[row][column]));
                    cell.setCellType(CellType.STRING);
              
                }    // end catch
                
            }    // end for() - each cell in the row

        }    // end for() - each row
        
        return (num_rows);    // includes the row for the column names
        
    }    // end method saveTableAsExcel
    
    /**
     * Saves the specified panel to the sheet in Excel format.
     *
     * @param sheet The sheet in the workbook to which the data will be saved.
     * @param starting_row The row in the sheet where the panel will be stored.
     * @param panel The <code>JPanel</code> object containing the data to export.
     * @return The number of rows used by the panel.
     */
    private int savePanelAsExcel(Sheet sheet,  CreationHelper helper, CellStyle cell_style, int starting_row, JPanel panel) {
        
        // Running count of rows used. Each child starts at starting_row plus the rows before it,
        // and the total is added to the caller's offset.
        int num_rows = 0;    // the number of rows used by the panel
        
        // Iterate over the components of the panel, writing them to the sheet,
        // except for panels, which will be recursively passed to this method.
        int num_components = panel.getComponentCount();
        for (int n = 0; n < num_components; n++) {
            Component selected_component = panel.getComponent(n);
            if (selected_component instanceof JLabel)
                num_rows += saveLabelAsExcel(sheet, helper, starting_row + num_rows, (JLabel)selected_component);
            else if (selected_component instanceof JTable)
                num_rows += saveTableAsExcel(sheet, helper, cell_style, starting_row + num_rows, (JTable)selected_component);
            else if (selected_component instanceof JPanel)
                num_rows += savePanelAsExcel(sheet, helper, cell_style, starting_row + num_rows, (JPanel)selected_component);
        }    // end for()
        
        return (num_rows);
        
    }    // end method savePanelAsExcel
    
    /**
     * Causes the currently displayed collocation data to be displayed in a preview
     * window prior to printing.
     */
    public void doPrintPreview() {
	int current_tab_index = tab_pane.getSelectedIndex();
	// raw_data_panels[1] is null, so tab 1 is printed from table_panel.
	if (current_tab_index != 1)
            PrintUtilities.doPrintPreview(raw_data_panels[current_tab_index], page_format);
	else
	    PrintUtilities.doPrintPreview(table_panel, page_format);
    }
    
    /**
     * Causes the currently displayed collocation data to be printed to the system
     * default printer.
     */
    public void printRawData() {
	int current_tab_index = tab_pane.getSelectedIndex();
	// Same tab routing as doPrintPreview.
	if (current_tab_index != 1)
            PrintUtilities.printComponent(raw_data_panels[current_tab_index], page_format);
	else
	    PrintUtilities.printComponent(table_panel, page_format);
    }
    
    /**
     * Sets the page format, chosen in Page Setup, for the preview and the printing of this tab.
     */
    public void doPageFormat(PageFormat page_format) {
        this.page_format = page_format;
    }    // end method doPageFormat
    
    /*------------------.
    | Utility Routines |
    '------------------*/
    
    /**
     * Locates and removes all text formatting tags from the specified
     * string <code>text</code>.
     *
     * @param text The string to format and return, after removing formatting tags.
     */
    private String removeTagsFromText(String text) {
        
        String new_text = "";    // this will hold the substring of text to return after removing tags
        
        // Everything from a '<' through the next '>' is dropped, and each newline becomes a space.
        // A '>' outside a tag is kept. Example: "<html><b>Lat</b>\nN" gives "Lat N". The text must
        // not be null.
        for (int n = 0; n < text.length(); n++) {
            char current_char = text.charAt(n);
            if (current_char == '<') {
                // Skip to the closing '>', or to the last character if the tag is not closed.
                while (current_char != '>' && n < text.length() - 1) {
                    n++;
                    current_char = text.charAt(n);
                }    // end while() - a closing tag was found
            }    // end if() - a tag was found
            else if (current_char == '\n')
	        new_text += ' ';
	    else
                new_text += current_char;
	}	// end outer for()
        
        return (new_text);
        
    }    // end method removeTagsFromText

    
}    // end class RawDataPanel
