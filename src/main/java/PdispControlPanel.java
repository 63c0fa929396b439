/*
 * Swing panel showing one row per profile of the open PDISP data: temperature and dewpoint
 * checkboxes, two K checkboxes when the baseline profile has uncertainty, and a bold label in the
 * profile's color. newFileOpened builds the checkbox and label arrays; newCollocation,
 * adjustForNewBaseline, updateSelectedProfiles, updateColors and makeImage index them, so it must
 * run first. User clicks pass through actionPerformed, which may copy a state across a profile
 * group, and then to checkboxSelected, which sends a snapshot of every box to the registered
 * PdispControlListeners. While ignore_events is true, actionPerformed forwards nothing. makeImage
 * draws a matching legend onto a Graphics2D.
 */
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

//
//****class PdispControlPanel********************************************
//
public class PdispControlPanel extends JPanel
    implements ActionListener
{
    /**
     * Owner window; its pdisp_file_data supplies profile counts, names, selections and
     * availability, and its window_settings supplies the color option.
     */
    private PdispWindow parent;

    private JPanel checkbox_panel;
    /**
     * Indexed [profile][column]; columns 0 to 3 follow the border title order Temp, Dwpt, K Temp,
     * K Wvap. Null after fileClosed.
     */
    private JCheckBox checkbox[][];
    private JLabel labels[];

    private int num_profiles;
    private int num_data_groups;
    /**
     * Per-profile index; dividing it by 100 gives the group used when a Ctrl-click copies a state.
     */
    private int profile_indices[];

    /**
     * When true, actionPerformed drops events, so rebuilding or resetting the boxes does not
     * notify listeners.
     */
    private boolean ignore_events;
    /**
     * Decides only whether columns 2 and 3 are added to each row; those boxes exist either way.
     */
    private boolean show_k_boxes;

    private int profile_thicknesses[];

    /**
     * Attached to every checkbox so key presses made while a box has focus reach the caller's
     * handler.
     */
    private KeyListener key_listener;

    /**
     * Holds PdispControlListener objects without duplicates; changed only while holding this
     * panel's monitor.
     */
    private Vector listeners = new Vector();

    public PdispControlPanel(PdispWindow parent,
        KeyListener key_listener)
    {

        ignore_events = true;
        this.parent = parent;
        this.key_listener = key_listener;

        // Overall panel setup
        setLayout(new BorderLayout());
        // Etched outline in shades derived from the panel background, with a 2 pixel inner margin.
        setBorder(BorderFactory.createCompoundBorder(
		      BorderFactory.createEtchedBorder(getBackground().darker(),
                      getBackground().brighter()),
		      BorderFactory.createEmptyBorder(2,2,2,2)));

        // Profile selector panel
        checkbox_panel = new JPanel();
        checkbox_panel.setBackground(Color.white);
        // The scroll pane lets a long profile list grow past the panel height.
        add(new JScrollPane(checkbox_panel), BorderLayout.CENTER);

        ignore_events = false;

        show_k_boxes = false;

    }

    //
    //****newFileOpened**************************************************
    //
    /**
    * Adjusts GUI components for newly opened PDISP file.
    ***********************************************************************
    */
    public void newFileOpened()
    {
        int profile;
        int column;
        int baselineProfile;
        JPanel panel;
        boolean selections[];

        // Events stay ignored for the whole rebuild and are accepted again at the end.
        ignore_events = true;

        // Reset elements of panel
        checkbox_panel.removeAll();
        checkbox_panel.setLayout(new VerticalLayout(2,2));

        // Find out how many profiles we have
        num_profiles = parent.pdisp_file_data.getNumberOfProfiles();
        profile_indices = parent.pdisp_file_data.getProfileIndices();

        // Determine if we should display K Temp and K Dwpt checkboxes
        baselineProfile = parent.pdisp_file_data.getBaselineProfile();
        // Only the baseline profile decides whether the K columns appear, and then they appear for
        // every row.
        if(parent.pdisp_file_data.getProfileHasUncertainty(baselineProfile))
            show_k_boxes = true;
        else
            show_k_boxes = false;

        String s = "Temp / Dwpt";
        if(show_k_boxes)
            s = "Temp / Dwpt / K Temp / K Wvap";
        checkbox_panel.setBorder(BorderFactory.createTitledBorder(s));
        checkbox_panel.setForeground(Color.black);

        // Four boxes are created per profile even when the K columns are hidden, so later code can
        // index all four columns.
        checkbox = new JCheckBox[num_profiles][4];
        labels = new JLabel[num_profiles];

        // For each profile, create 4 checkboxes and add them and the label
        // to the panel
        for(profile = 0; profile < num_profiles; profile++)
        {
            // Get stuff
            parent.pdisp_file_data.getProfileGroupNumber(profile);
            parent.pdisp_file_data.getProfileNumber(profile);
            String name = parent.pdisp_file_data.getProfileName(profile);
            selections = parent.pdisp_file_data.getProfileSelections(profile);

            // Instantiate and set up the checkboxes for this profile
            for(column=0; column < 4; column++)
            {
                checkbox[profile][column] = new JCheckBox();
                // selections must hold at least four entries, one per column.
                checkbox[profile][column].setSelected(selections[column]);
                checkbox[profile][column].addActionListener(this);
                checkbox[profile][column].addKeyListener(key_listener);
                checkbox[profile][column].setBackground(Color.white);
            }

            // Instantiate and set up label for this profile
            labels[profile] = new JLabel(name);
            labels[profile].setBackground(Color.white);
            // The profile index, not the row number, picks the color, together with the window's
            // color option.
            int i = parent.pdisp_file_data.getProfileIndex(profile);
            int color_option = parent.window_settings.getColorOption();
            labels[profile].setForeground(
                parent.pdisp_file_data.getProfileColor(color_option, i));

            // Make label font bold
            Font font = labels[profile].getFont();
            Font new_font = new Font(font.getFontName(), Font.BOLD,
                font.getSize());
            labels[profile].setFont(new_font);

            // Add the checkboxes and label to the display panel
            panel = new JPanel();
            panel.setBackground(Color.white);
            panel.add(checkbox[profile][0]);
            panel.add(checkbox[profile][1]); 
            if(show_k_boxes)
            {
                panel.add(checkbox[profile][2]);
                panel.add(checkbox[profile][3]);
            }
            panel.add(labels[profile]);
            checkbox_panel.add(panel);
        }

        // Lays the panel out again so the scroll pane picks up the new rows.
        revalidate();

        ignore_events = false;

    }

    /**
     * Empties the panel and drops the arrays; num_profiles keeps its value, so methods that loop
     * over the arrays must not run again before newFileOpened.
     */
    public void fileClosed()
    {
        ignore_events = true;

        checkbox_panel.removeAll();
        checkbox = null;
        labels = null;
        
        ignore_events = false;

    }

    /**
     * Handles a click on any profile checkbox. Without Ctrl only the clicked box changes; in both
     * cases listeners then receive the state of all boxes.
     */
    @Override
    public void actionPerformed(ActionEvent event)
    {

        if(!ignore_events)
        {
            // Ctrl-click applies the new state to the same column of every
            // profile in the same group
            if((event.getModifiers() & ActionEvent.CTRL_MASK) != 0)
            {
                JCheckBox cb = (JCheckBox)event.getSource();
                boolean state = false;
                int group = 0;
                int column = 0;
                int profile, i;

                for(profile = 0; profile < num_profiles; profile++)
                    for(i = 0; i < 4; i++)
                        if(cb == checkbox[profile][i])
                        {
                            state = checkbox[profile][i].isSelected();
                            // The group is the profile index divided by 100, so indices 302 and
                            // 303 both fall in group 3. If the source is not found, group and
                            // column stay 0.
                            group = profile_indices[profile] / 100;
                            column = i;
                        }

                // Example: Ctrl-clicking column 1 of the profile with index 302 sets column 1 of
                // every profile indexed 300 to 399 to the clicked box's new state.
                for(profile = 0; profile < num_profiles; profile++)
                    if(profile_indices[profile] / 100 == group)
                        checkbox[profile][column].setSelected(state);

            }

            checkboxSelected();
        }

    }

    //
    //****newCollocation*************************************************
    //
    /**
    * Adjusts GUI components for new collocation.
    ***********************************************************************
    */
    public void newCollocation()
    {
        // Enables each box from the file's availability for the current collocation; a label is
        // disabled only when all four of its columns are unavailable, hidden K columns included.
        int column, profile;
        boolean availability[];
        boolean at_least_one_available;

        for(profile = 0; profile < num_profiles; profile++)
        {
            // Get the checkbox availability for this profile
            availability = parent.pdisp_file_data.getProfileAvailability(
                profile);

            // Set the availability for each checkbox, and see if at least
            // one checkbox in this profile remains available
            at_least_one_available = false;
            for(column = 0; column < 4; column++)
            {
                // availability must have four entries per profile.
                checkbox[profile][column].setEnabled(availability[column]);
                at_least_one_available = at_least_one_available ||
                    availability[column];
            }

            // Enable/disable label as appropriate
            labels[profile].setEnabled(at_least_one_available);

        }

    }

    //
    //****adjustForNewBaseline*******************************************
    //
    public void adjustForNewBaseline()
    {
        // Rebuilds the rows from the existing checkbox and label objects, so their selected and
        // enabled states carry over; only the shown K columns and the border title change.
        // newFileOpened must have run, and the refreshed num_profiles must not exceed the arrays
        // it built.
        int profile, baselineProfile;
        JPanel panel;


        // Determine if we should display K Temp and K Dwpt checkboxes
        baselineProfile = parent.pdisp_file_data.getBaselineProfile();
        if(parent.pdisp_file_data.getProfileHasUncertainty(baselineProfile))
            show_k_boxes = true;
        else
            show_k_boxes = false;

        // Set panel border title
        String s = "Temp / Dwpt";
        if(show_k_boxes)
            s = "Temp / Dwpt / K Temp / K Wvap";
        checkbox_panel.setBorder(BorderFactory.createTitledBorder(s));

        // Remove the "old" panel containing checkboxes
        checkbox_panel.removeAll();
        checkbox_panel.setLayout(new VerticalLayout(2,2));


        num_profiles = parent.pdisp_file_data.getNumberOfProfiles();

        for(profile = 0; profile < num_profiles; profile++)
        {
            // Add the checkboxes and label to the display panel
            panel = new JPanel();
            panel.setBackground(Color.white);
            panel.add(checkbox[profile][0]);
            panel.add(checkbox[profile][1]);
            if(show_k_boxes)
            {
                panel.add(checkbox[profile][2]);
                panel.add(checkbox[profile][3]);
            }
            panel.add(labels[profile]);
            checkbox_panel.add(panel);
        }

    }

    //
    //****updateSelectedProfiles*****************************************
    //
    /**
    * Update profile selected status.
    ***********************************************************************
    */
    public void updateSelectedProfiles()
    {
        // Copies the file's selection flags into the boxes with events ignored, so listeners are
        // not told about a change that came from the data.
        boolean selected[];
        int i;

        ignore_events = true;
        for(i=0; i<num_profiles; i++)
        {
            selected = parent.pdisp_file_data.getProfileSelections(i);
            checkbox[i][0].setSelected(selected[0]);
            checkbox[i][1].setSelected(selected[1]);
            checkbox[i][2].setSelected(selected[2]);
            checkbox[i][3].setSelected(selected[3]);
        }
        ignore_events = false;

    }

    //
    //****getSelectedBoxes***********************************************
    //
    /**
    * Return array of all checkbox states (selected or not).
    ***********************************************************************
    */
    private boolean[][] getSelectedBoxes()
    {

        // A fresh array for each call, so a PdispControlEvent keeps the states as they were at the
        // click.
        boolean selected_box[][] = new boolean[num_profiles][4];

        for(int i=0; i < num_profiles; i++)
        {
            selected_box[i][0] = checkbox[i][0].isSelected();
            selected_box[i][1] = checkbox[i][1].isSelected();
            selected_box[i][2] = checkbox[i][2].isSelected();
            selected_box[i][3] = checkbox[i][3].isSelected();
        }

        return(selected_box);

    }

    public boolean[] atLeastOneInGroup()
    {
        boolean selected_group[] = new boolean[num_data_groups];

        Arrays.fill(selected_group, false);

        return(selected_group);
    }

    //
    //****updateColors***************************************************
    //
    public void updateColors()
    {
        // Recolors the labels, for example after the color option or box availability changes.
        int profile;
        int prof_index[];
        int color_option;

        // A window with no file open has no labels to color.
        if(parent.pdisp_file_data == null)
            return;

        // Update colors for labels; if all checkboxes in this profile
        // are disabled, color the label grey
        prof_index = parent.pdisp_file_data.getProfileIndices();
        color_option = parent.window_settings.getColorOption();

        for(profile=0; profile < num_profiles; profile++)
        {
            // Starts grey; any enabled box in the row switches the label to the profile color.
            Color label_color = Color.lightGray;

            // Determine label color, based on checkboxes
            for(int column = 0; column < 4; column++)
            {
                if(checkbox[profile][column].isEnabled())
                    label_color = parent.pdisp_file_data.getProfileColor(
                        color_option, prof_index[profile]);
            }

            // Set label color
            labels[profile].setForeground(label_color);

            // Make label font bold
            Font font = labels[profile].getFont();
            Font new_font = new Font(font.getFontName(), Font.BOLD,
                font.getSize());
            labels[profile].setFont(new_font);

        }

    }

    //
    // Interface-related stuff
    //

    public synchronized void addPdispControlListener(PdispControlListener l)
    {
        // Duplicates are ignored, so each listener is called once per click.
        if(!listeners.contains(l))
            listeners.addElement(l);
    }

    public synchronized void removePdispControlListener(PdispControlListener l)
    {
        if(listeners.contains(l))
            listeners.removeElement(l);
    }

    protected void checkboxSelected()
    {
        // Built before taking the lock and holds a new copy of every box state.
        PdispControlEvent event = new PdispControlEvent(
            this, getSelectedBoxes());
        Vector targets;

        synchronized(this)
        {
            // Listeners are called on a copy outside the lock, so a listener may add or remove
            // listeners during dispatch without changing this round.
            targets = (Vector)listeners.clone();
        }

        for(int i = 0, n = targets.size(); i<n; i++)
        {
            ((PdispControlListener)targets.elementAt(i)).checkboxSelected(
                event);
        }

    }

    //
    //****makeImage******************************************************
    //
    /**
    * Draw the legend (profile names and line styles) into the given area.
    ***********************************************************************
    */
    public void makeImage(Graphics2D g, int x, int y, int width,
        int height)
    {
        int font_size, best_font_size;
        int text_x, text_y, line_x1, line_x2, line_y1, line_y2;
        int legend_width, name_width;
        String name;
        FontMetrics fm;
        boolean temp_selected, dewpt_selected, k_temp_selected,
            k_dwpt_selected;
        int i;
        int line_count;

        // Set color to black and save current stroke style
        g.setColor(Color.black);
        // Saved so the caller's stroke can be restored after the dashed and solid samples are
        // drawn.
        Stroke old_stroke = g.getStroke();

        // Determine which legend text entries we need to use
        temp_selected = false;
        dewpt_selected = false;
        k_temp_selected = false;
        k_dwpt_selected = false;
        // A column gets a legend entry only if some profile has that box both enabled and
        // selected.
        for(i=0; i < num_profiles; i++)
        {
            if(checkbox[i][0].isEnabled() && checkbox[i][0].isSelected())
                temp_selected = true;
            if(checkbox[i][1].isEnabled() && checkbox[i][1].isSelected())
                dewpt_selected = true;
            if(checkbox[i][2].isEnabled() && checkbox[i][2].isSelected())
                k_temp_selected = true;
            if(checkbox[i][3].isEnabled() && checkbox[i][3].isSelected())
                k_dwpt_selected = true;
        }

        // Determine line count, for font sizing
        line_count = 3;
        // Row budget: 3 spacing rows, one per legend entry and one per profile with any enabled,
        // selected box. Example: two such profiles plus Temperature and Dewpoint entries give 3 +
        // 2 + 2 = 7 rows.
        if(temp_selected)
            line_count++;
        if(dewpt_selected)
            line_count++;
        if(k_temp_selected)
            line_count++;
        if(k_dwpt_selected)
            line_count++;
        for(i=0; i < num_profiles; i++)
            if((checkbox[i][0].isEnabled() && checkbox[i][0].isSelected())
                || (checkbox[i][1].isEnabled() && checkbox[i][1].isSelected())
                || (checkbox[i][2].isEnabled() && checkbox[i][2].isSelected())
                || (checkbox[i][3].isEnabled() && checkbox[i][3].isSelected()))
                    line_count++;

        // Determine pixel widths for text fields, for font sizing
        name_width = width - 4;
        // Names may use the full width less 4 pixels; legend text gets 65 percent and the rest
        // holds the sample line. Example: width 200 gives name_width 196 and legend_width 128.
        legend_width = (int)(width * 0.65) - 2;

        // Determine appropriate font
        font_size = 5;
        // Tries sizes from 5 upward one point at a time until a size fails or 144 is passed; the
        // last size that fit is kept, and 5 is used even if it does not fit.
        best_font_size = 5;
        boolean good_fit = true;
        while((good_fit == true) && (font_size <= 144))
        {
            g.setFont(new Font("SansSerif", Font.BOLD, font_size));
            fm = g.getFontMetrics();

            // Example: height 200 and 7 rows allow a font height of at most 28 pixels, since 7 ×
            // 28 = 196.
            if((line_count*fm.getHeight()) > (height-4))
                good_fit = false;

            for(i=0; i<num_profiles; i++)
            {
                name = labels[i].getText();
                if(fm.stringWidth(name) > name_width)
                    good_fit = false;
            }

            if((temp_selected) && (fm.stringWidth("Temperature") > legend_width))
                good_fit = false;
           
            if((dewpt_selected) && (fm.stringWidth("Dewpoint Temp") > legend_width))
                good_fit = false;

            if((k_temp_selected) && (fm.stringWidth("K Temperature") > legend_width))
                good_fit = false;

            if((k_dwpt_selected) && (fm.stringWidth("K Dwpt Temp") > legend_width))
                good_fit = false;

            if(good_fit)
                best_font_size = font_size;
            font_size++;
        }
        g.setFont(new Font("SansSerif", Font.BOLD, best_font_size));
        fm = g.getFontMetrics();

        // Create text and line style to use
        float font_height = (float)(0.25 * fm.getHeight());
        // Lines are a quarter of the font height thick; a font height of 20 gives 5 pixel lines.
        BasicStroke solid_line = 
            new BasicStroke(font_height, BasicStroke.CAP_BUTT,
                BasicStroke.JOIN_ROUND);
        // Dash array {5}: 5 units drawn, then 5 skipped.
        float five[] = {5};
        BasicStroke dashed_5_line = 
            new BasicStroke(font_height, BasicStroke.CAP_BUTT,
                BasicStroke.JOIN_ROUND, 5.0f, five, 0.0f);
        float two[] = {2};
        BasicStroke dashed_2_line = 
            new BasicStroke(font_height, BasicStroke.CAP_BUTT,
                BasicStroke.JOIN_ROUND, 2.0f, two, 0.0f);
        float ten[] = {10};
        BasicStroke dashed_10_line = 
            new BasicStroke(font_height, BasicStroke.CAP_BUTT,
                BasicStroke.JOIN_ROUND, 2.0f, ten, 0.0f);

        // Draw profile names and legend labels
        line_count = 1;
        // Starting at 1 leaves one empty row above the first name; each baseline sits at y plus
        // its row number times the font height.
        for(i=0; i<num_profiles; i++)
        {
            if((checkbox[i][0].isEnabled() && checkbox[i][0].isSelected()) ||
               (checkbox[i][1].isEnabled() && checkbox[i][1].isSelected()) ||
               (checkbox[i][2].isEnabled() && checkbox[i][2].isSelected()) ||
               (checkbox[i][3].isEnabled() && checkbox[i][3].isSelected()) )
            {
                line_count++;
                text_x = x + 2;
                text_y = y + line_count*fm.getHeight();

                name = labels[i].getText();
                // Names use the label's current foreground, as set by newFileOpened or
                // updateColors.
                g.setColor(labels[i].getForeground());
                g.drawString(name, text_x, text_y);
            }
        }
        // Two blank rows separate the names from the legend entries; with the leading empty row
        // they account for the 3 in the row budget.
        line_count += 2;
        g.setColor(Color.black);
        text_x = x + 2;
        // Example: x 0, width 200 and legend_width 128 draw the sample line from 132 to 198.
        line_x1 = x + 4 + legend_width;
        line_x2 = x + width - 2;
        if(temp_selected)
        {
            line_count++;
            text_y = y + line_count*fm.getHeight();
            g.drawString("Temperature", text_x, text_y);
            // The sample line sits half a font height above the text baseline, near the middle of
            // its row.
            line_y1 = text_y - (fm.getHeight() / 2);
            line_y2 = line_y1;
            g.setStroke(solid_line);
            g.drawLine(line_x1, line_y1, line_x2, line_y2);
        }
        if(dewpt_selected)
        {
            line_count++;
            text_y = y + line_count*fm.getHeight();
            g.drawString("Dewpoint Temp", text_x, text_y);
            line_y1 = text_y - (fm.getHeight() / 2);
            line_y2 = line_y1;
            g.setStroke(dashed_5_line);
            g.drawLine(line_x1, line_y1, line_x2, line_y2);
        }
        if(k_temp_selected)
        {
            line_count++;
            text_y = y + line_count*fm.getHeight();
            g.drawString("K Temperature", text_x, text_y);
            line_y1 = text_y - (fm.getHeight() / 2);
            line_y2 = line_y1;
            g.setStroke(solid_line);
            g.drawLine(line_x1, line_y1, line_x2, line_y2);
        }
        if(k_dwpt_selected)
        {
            line_count++;
            text_y = y + line_count*fm.getHeight();
            g.drawString("K Dwpt Temp", text_x, text_y);
            line_y1 = text_y - (fm.getHeight() / 2);
            line_y2 = line_y1;
            g.setStroke(dashed_5_line);
            g.drawLine(line_x1, line_y1, line_x2, line_y2);
        }

        // Restores the caller's stroke and leaves black as the current color.
        g.setStroke(old_stroke);

        g.setColor(Color.black);

    }

}
