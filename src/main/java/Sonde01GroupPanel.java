/*
 * Builds a Swing panel for one group of collocations: filter checkboxes, pressure limit fields,
 * station and instrument lists, and map and profile display options. It turns user changes into
 * DataGroupPanelEvents for its listeners. Each control is registered in maps when it is built:
 * filter_codes gives the record code that a changed filter fires, and saved_buttons and
 * saved_fields give the string keys used to save and restore settings as one HashMap. Code that
 * changes controls itself sets ignore_events, so listeners hear only user changes. Subclasses
 * change the codes through recordCode and add rows through two hooks that run during construction.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 *  This panel controls filters and masks for a group of radiosonde collocations
 *  (Sonde01Record, record types 0 and 1). Uses a checkbox approach for filters and masks,
 *  and lists for the station IDs and instrument types found in the file.
 *  Every filter fires the code that Sonde01Record.decideWhichToDisplay rebuilds for it.
 */

public class Sonde01GroupPanel extends SondeGroupPanel
       implements ActionListener, ListSelectionListener, Externalizable {

   /**
    * Saved streams carry this value, and changing it makes panels saved earlier unreadable.
    */
   static final long serialVersionUID = 1L;
   /**
    * Written into the saved map under "class_version" next to the control settings.
    */
   private int class_version = 1;

   /** Number of instrument type codes the records keep (0 to 299). */
   private static final int NUMBER_OF_INSTRUMENT_TYPES = 300;

   /**
    * Decides which controls are locked, both when the panel is built and whenever
    * setIsBaselineGroup or readExternal changes it.
    */
   private boolean is_baseline_group;

   // Filter checkboxes; the getters give the index meanings
   private JCheckBox[] availability_boxes;
   private JCheckBox[] sonde_type_boxes;
   private JCheckBox[] terrain_boxes;
   private JCheckBox[] sonde_time_boxes;
   private JCheckBox[] daynight_boxes;
   private JCheckBox[] drift_flag_boxes;
   private JCheckBox[] cloud_amount_boxes;
   private JCheckBox[] ncep_qc_boxes;
   private JCheckBox[] climate_boxes;
   private JCheckBox[] ncep_radcor_boxes;
   private JCheckBox[] field_radcor_boxes;
   private JCheckBox[] vert_extent_boxes;
   private JCheckBox[] superad_boxes;
   private JCheckBox[] supersat_boxes;
   private JCheckBox[] dewpoint_boxes;
   private JCheckBox[] inversion_boxes;
   private JCheckBox[] inv_depth_boxes;
   private JCheckBox[] surf_inv_boxes;
   private JCheckBox[] water_boxes;
   private JCheckBox[] tier2_adj_boxes;
   private JCheckBox[] sbl_boxes;
   private JCheckBox[] tropopause_boxes;
   /**
    * Two free-form pressure limits. The user may enter them in either order, because
    * getTropopauseLimits sorts them.
    */
   private JTextField[] tropopause_fields;
   private JCheckBox[] utls_boxes;
   private JCheckBox[] tpw_boxes;
   private JCheckBox[] gcos_boxes;
   private JCheckBox[] suane_boxes;

   // Station ID and instrument type lists
   private JList sonde_id_list;
   private JList instrument_type_list;
   /**
    * These two Vectors are sorted copies of the file's data. Their indices match the rows of the
    * two JLists, which valueChanged relies on.
    */
   private Vector sonde_ids;                  // Strings, in list order
   private Vector instrument_types;           // Integers, in list order
   /**
    * Kept across updateSondeData calls, so an ID turned off stays off when the list is refilled.
    */
   private Vector unselected_sonde_ids;       // IDs the user turned off
   private Vector unselected_instrument_types; // instrument codes the user turned off

   // Map checkboxes
   private JCheckBox show_location_box;
   private JRadioButton location_only_button;
   private JRadioButton sonde_id_button;
   private JRadioButton instrument_type_button;
   private JCheckBox color_code_location_box;
   private JCheckBox show_sonde_drift_box;

   // Profile checkboxes
   private JCheckBox show_wind_barbs_box;
   private JCheckBox show_surface_box;

   /** Record filter code of every filter checkbox and limit field. */
   private HashMap filter_codes;
   /** Every checkbox and radio button, by the key it is saved under. */
   private HashMap saved_buttons;
   /** Every limit field, by the key its value is saved under. */
   private HashMap saved_fields;
   /** Last valid value (Float or Short) of every limit field. */
   private HashMap field_values;

   /**
    * Listeners are added at most once each. The fire methods iterate over a clone of this Vector.
    */
   private Vector listeners;
   /**
    * Every event this panel fires carries this number.
    */
   private int group_number;
   /**
    * True while code, not the user, is changing the controls. actionPerformed and valueChanged
    * return at once while it is set. That matters most for the lists, whose setListData and
    * setSelectedIndices calls produce selection events.
    */
   private boolean ignore_events;


   /**
    * The flag must be set before addControls, which reads it to disable the availability boxes
    * and to lock the map location box.
    */
   public Sonde01GroupPanel(boolean is_baseline_group) {
      // The flag must be stored before addControls runs, because addControls reads it.
      this.is_baseline_group = is_baseline_group;
      listeners = new Vector();
      addControls();
      // This runs after addControls because it walks filter_codes, which addControls fills. It
      // selects every filter box, although addFilterRow already did, and sets the list selections.
      turnAllCollocationsOn();
   }


   /**
    * The public no-argument constructor is what Externalizable uses to rebuild the panel. It
    * builds a non-baseline panel that readExternal then overwrites.
    */
   public Sonde01GroupPanel() {
      // readExternal later restores the real baseline flag and reapplies the locks.
      this(false);
   }


   /**
    * Turns a Sonde01Record filter code into the code of the record this panel serves. The
    * records with the highest-pressure and number-of-levels checks number the checks after
    * SBL differently, and their panels override this.
    */
   protected int recordCode(int sonde01_code) {
      // The base panel passes each Sonde01Record code through unchanged.
      return sonde01_code;
   }


   private void addControls() {
      setLayout(new BorderLayout());

      // All maps and Vectors must exist before the first addFilterRow or addLimitField call, which
      // write into them.
      filter_codes = new HashMap();
      saved_buttons = new HashMap();
      saved_fields = new HashMap();
      field_values = new HashMap();
      sonde_ids = new Vector();
      instrument_types = new Vector();
      unselected_sonde_ids = new Vector();
      unselected_instrument_types = new Vector();

      // Panel for filters
      ScrollingPanel panel = new ScrollingPanel();
      panel.setLayout(new ParagraphLayout());

      // Availability is the first filter row, and its boxes are the ones a baseline group locks.
      availability_boxes = addFilterRow(panel, "Availability:", "availability",
         new String[] {"Collocated", "Not Collocated"}, recordCode(Sonde01Record.AVAILABILITY));
      // A baseline group keeps both availability boxes fixed on.
      availability_boxes[0].setEnabled(!is_baseline_group);
      availability_boxes[1].setEnabled(!is_baseline_group);

      sonde_type_boxes = addFilterRow(panel, "Sonde Type:", "sonde_type",
         new String[] {"Rawinsonde", "Dropsonde", "NA"}, recordCode(Sonde01Record.SONDE_TYPE));
      terrain_boxes = addFilterRow(panel, "Site:", "terrain",
         new String[] {"Island Coast", "Mainland Inland", "Mainland Coast", "Island Inland", "Ship"},
         recordCode(Sonde01Record.TERRAIN));
      sonde_time_boxes = addFilterRow(panel, "Launch Time:", "sonde_time",
         new String[] {"21-03Z", "03-09Z", "09-15Z", "15-21Z"}, recordCode(Sonde01Record.SONDE_TIME));
      daynight_boxes = addFilterRow(panel, "Day/Night:", "daynight",
         new String[] {"Day", "Night", "Dusk"}, recordCode(Sonde01Record.DAYNIGHT));
      drift_flag_boxes = addFilterRow(panel, "Drift:", "drift_flag",
         new String[] {"Drifted", "Not Drifted"}, recordCode(Sonde01Record.DRIFT_FLAG));
      cloud_amount_boxes = addFilterRow(panel, "Cloud Amount:", "cloud_amount",
         new String[] {"Clear", "Few", "Scattered", "Broken", "Overcast"},
         recordCode(Sonde01Record.CLOUD_AMOUNT));
      ncep_qc_boxes = addFilterRow(panel, "NCEP QC:", "ncep_qc",
         new String[] {"Passed", "Failed", "NA"}, recordCode(Sonde01Record.NCEP_QC));
      climate_boxes = addFilterRow(panel, "Climate Limits:", "climate",
         new String[] {"Passed", "Failed", "NA"}, recordCode(Sonde01Record.CLIMATE));
      // The NCEP and field radcor rows both fire the RADCOR code, so a change in either makes the
      // record redo the same check.
      ncep_radcor_boxes = addFilterRow(panel, "NCEP Radcor:", "ncep_radcor",
         new String[] {"Not Corrected", "Corrected", "NA"}, recordCode(Sonde01Record.RADCOR));
      field_radcor_boxes = addFilterRow(panel, "Field Radcor:", "field_radcor",
         new String[] {"None", "Solar + IR", "Solar Only", "Other/NA"}, recordCode(Sonde01Record.RADCOR));
      vert_extent_boxes = addFilterRow(panel, "Vertical Extent:", "vert_extent",
         new String[] {"Passed", "Failed", "NA"}, recordCode(Sonde01Record.VERT_EXTENT));
      superad_boxes = addFilterRow(panel, "Superadiabatic:", "superad",
         new String[] {"Moderate/Severe", "None/Marginal", "NA"}, recordCode(Sonde01Record.SUPERAD));
      supersat_boxes = addFilterRow(panel, "Supersaturation:", "supersat",
         new String[] {"Yes", "No", "NA"}, recordCode(Sonde01Record.SUPERSAT));
      dewpoint_boxes = addFilterRow(panel, "Const. Dewpoint Dep.:", "dewpoint",
         new String[] {"None/5 deg", "2.5/1 deg", "NA"}, recordCode(Sonde01Record.DEWPOINT));
      inversion_boxes = addFilterRow(panel, "Inversion:", "inversion",
         new String[] {"No", "Yes", "NA"}, recordCode(Sonde01Record.INVERSION));
      inv_depth_boxes = addFilterRow(panel, "Inversion Depth:", "inv_depth",
         new String[] {"0-1.5 km", "1.5-2.5 km", "> 2.5 km", "None/NA"}, recordCode(Sonde01Record.INV_DEPTH));
      surf_inv_boxes = addFilterRow(panel, "Surface Inversion:", "surf_inv",
         new String[] {"No", "Yes", "NA"}, recordCode(Sonde01Record.SURF_INV));
      water_boxes = addFilterRow(panel, "Water Vapor:", "water",
         new String[] {"Good", "Adjusted", "Flag 2", "Degenerate", "NA"}, recordCode(Sonde01Record.WATER));
      tier2_adj_boxes = addFilterRow(panel, "Tier 2 Adjustment:", "tier2_adj",
         new String[] {"No Anomalies", "Anomalies", "Not Tested"}, recordCode(Sonde01Record.T2_ADJ));
      sbl_boxes = addFilterRow(panel, "Boundary Layer:", "sbl",
         new String[] {"No Anomalies", "Moderate", "NA"}, recordCode(Sonde01Record.SBL));

      // A subclass hook. Rows it adds land between the SBL and tropopause rows in the layout.
      addLevelRows(panel);

      // Tropopause: inside or outside the pressure limits, or missing
      tropopause_boxes = addFilterRow(panel, "Tropopause:", "tropopause",
         new String[] {"Inside", "Outside", "NA"}, recordCode(Sonde01Record.TROPOPAUSE));
      // Both limits start as Floats, so readField later parses their text as floats. The default
      // 300 and 100 give getTropopauseLimits [300, 100].
      tropopause_fields = new JTextField[2];
      // NEW_LINE puts the first limit field on a new line under the tropopause boxes. The second
      // field and the "hPa" label follow it on that line.
      tropopause_fields[0] = addLimitField(panel, "tropopause_limit_0", Float.valueOf(300.0f),
         recordCode(Sonde01Record.TROPOPAUSE), ParagraphLayout.NEW_LINE);
      tropopause_fields[1] = addLimitField(panel, "tropopause_limit_1", Float.valueOf(100.0f),
         recordCode(Sonde01Record.TROPOPAUSE), null);
      panel.add(new JLabel("hPa"));

      utls_boxes = addFilterRow(panel, "UTLS:", "utls",
         new String[] {"None", "Upper Trop.", "Lower Strat.", "Both", "NA"}, recordCode(Sonde01Record.UTLS));
      tpw_boxes = addFilterRow(panel, "TPW:", "tpw",
         new String[] {"0-15 mm", "15-30 mm", "30-45 mm", "45-60 mm", "> 60 mm", "NA"},
         recordCode(Sonde01Record.TPW));
      // The GCOS and SUANE rows both fire the NETWORK code.
      gcos_boxes = addFilterRow(panel, "GCOS:", "gcos",
         new String[] {"No", "Yes", "NA"}, recordCode(Sonde01Record.NETWORK));
      suane_boxes = addFilterRow(panel, "SUANE:", "suane",
         new String[] {"No", "Yes", "NA"}, recordCode(Sonde01Record.NETWORK));

      addNetworkRows(panel);

      // Station ID and instrument type lists, filled by updateSondeData
      sonde_id_list = new JList();
      sonde_id_list.setVisibleRowCount(5);
      // Selection changes reach valueChanged, which records the entries the user turned off.
      sonde_id_list.addListSelectionListener(this);
      panel.add(new JLabel("Station IDs:"), ParagraphLayout.NEW_PARAGRAPH);
      panel.add(new JScrollPane(sonde_id_list));
      instrument_type_list = new JList();
      instrument_type_list.setVisibleRowCount(5);
      instrument_type_list.addListSelectionListener(this);
      panel.add(new JLabel("Instrument Types:"), ParagraphLayout.NEW_PARAGRAPH);
      panel.add(new JScrollPane(instrument_type_list));

      add(panel, BorderLayout.CENTER);

      // Checkboxes for plot options
      JPanel panel1 = new JPanel();
      panel1.setLayout(new BorderLayout());

      // Map Plot checkboxes
      ScrollingPanel panel2 = new ScrollingPanel();
      panel2.setBorder(BorderFactory.createTitledBorder("Map Display"));
      panel2.setLayout(new StackLayout());
      show_location_box = new JCheckBox("Show On Map");
      location_only_button = new JRadioButton("Location Only");
      sonde_id_button = new JRadioButton("Sonde ID");
      instrument_type_button = new JRadioButton("Instrument Type");
      // The button group keeps exactly one of the three plot choices selected. Location Only is
      // the choice set below.
      ButtonGroup button_group = new ButtonGroup();
      button_group.add(location_only_button);
      button_group.add(sonde_id_button);
      button_group.add(instrument_type_button);
      color_code_location_box = new JCheckBox("Show Terrain Color");
      show_sonde_drift_box = new JCheckBox("Show Sonde Drift");
      panel2.add(show_location_box);
      panel2.add(indent(location_only_button));
      panel2.add(indent(sonde_id_button));
      panel2.add(indent(instrument_type_button));
      panel2.add(indent(color_code_location_box));
      panel2.add(show_sonde_drift_box);
      // A baseline group is always drawn on the map, and the user cannot turn that off. Other
      // groups start hidden.
      show_location_box.setSelected(is_baseline_group);
      show_location_box.setEnabled(!is_baseline_group);
      location_only_button.setSelected(true);
      // Colour coding applies to the baseline group only.
      color_code_location_box.setSelected(true);
      show_sonde_drift_box.setSelected(false);
      // This runs after the selections above so that the choice buttons are enabled to match the
      // show box.
      enableMapButtons();

      // Profile Plot checkboxes
      JPanel panel5 = new JPanel();
      panel5.setBorder(BorderFactory.createTitledBorder("Profile Display"));
      panel5.setLayout(new StackLayout());
      show_wind_barbs_box = new JCheckBox("Show Wind Barbs");
      show_surface_box = new JCheckBox("Show Surface");
      panel5.add(show_wind_barbs_box);
      panel5.add(show_surface_box);

      // These eight buttons get keys in saved_buttons but no entry in filter_codes. That is how
      // actionPerformed tells them apart from filter boxes and sends plotter events for them
      // instead.
      AbstractButton[] plot_buttons = {show_location_box, location_only_button, sonde_id_button,
         instrument_type_button, color_code_location_box, show_sonde_drift_box,
         show_wind_barbs_box, show_surface_box};
      String[] plot_keys = {"show_location_box", "location_only_button", "sonde_id_button",
         "instrument_type_button", "color_code_location_box", "show_sonde_drift_box",
         "show_wind_barbs_box", "show_surface_box"};
      for (int i = 0; i < plot_buttons.length; i++) {
         plot_buttons[i].addActionListener(this);
         saved_buttons.put(plot_keys[i], plot_buttons[i]);
      }

      // Place these on the panel
      panel1.add(panel5, BorderLayout.SOUTH);
      panel1.add(panel2, BorderLayout.CENTER);
      add(panel1, BorderLayout.EAST);
   }


   /**
    * Adds the rows that sit between the boundary layer and tropopause rows. This panel has
    * none; a subclass that adds rows must not give its fields initial values, because this runs
    * inside the superclass constructor.
    */
   protected void addLevelRows(ScrollingPanel panel) {
   }


   /**
    * Adds the rows that sit after the SUANE row. This panel has none.
    */
   protected void addNetworkRows(ScrollingPanel panel) {
   }


   /**
    * Adds a labelled paragraph of filter checkboxes, all selected, that fire the given record
    * code. The boxes are saved under key_0, key_1, ...
    */
   protected JCheckBox[] addFilterRow(ScrollingPanel panel, String label, String key,
                                      String[] names, int code) {
      // For key "terrain" and five names, the boxes are saved as terrain_0 to terrain_4. All five
      // map to the same Integer code in filter_codes.
      JCheckBox[] boxes = new JCheckBox[names.length];
      panel.add(new JLabel(label), ParagraphLayout.NEW_PARAGRAPH);
      for (int i = 0; i < names.length; i++) {
         boxes[i] = new JCheckBox(names[i]);
         boxes[i].setSelected(true);
         boxes[i].addActionListener(this);
         panel.add(boxes[i]);
         // Every box in the row gets the same code, so listeners learn which check changed but not
         // which box did.
         filter_codes.put(boxes[i], Integer.valueOf(code));
         saved_buttons.put(key + "_" + i, boxes[i]);
      }
      return boxes;
   }


   /**
    * Adds a limit field holding value (a Float or a Short, which decides how the text is read)
    * that fires the given record code when a valid value is entered.
    */
   protected JTextField addLimitField(ScrollingPanel panel, String key, Number value, int code,
                                      Object constraint) {
      // The field starts with the value's own text, for example "300.0" for Float 300.0f.
      JTextField field = new JTextField(value.toString(), 5);
      field.addActionListener(this);
      // A null constraint adds the field with the layout's default placement, after the previous
      // component.
      if (constraint != null)
         panel.add(field, constraint);
      else
         panel.add(field);
      filter_codes.put(field, Integer.valueOf(code));
      saved_fields.put(key, field);
      // The initial Number is stored here. Its type, Float or Short, later decides how readField
      // parses typed text.
      field_values.put(field, value);
      return field;
   }


   /** Returns the last valid value of a limit field. */
   protected Number getFieldValue(JTextField field) {
      // Returns null for a field that was not registered through addLimitField.
      return (Number) field_values.get(field);
   }


   /** Returns the selections of a row of boxes, index for index. */
   protected boolean[] getSettings(JCheckBox[] boxes) {
      // Index i of the result is box i of the row, in the order the names were given to
      // addFilterRow.
      boolean[] settings = new boolean[boxes.length];
      for (int i = 0; i < boxes.length; i++)
         settings[i] = boxes[i].isSelected();
      return settings;
   }


   private JPanel indent(AbstractButton button) {
      // A left-aligned FlowLayout with a two-space label before the button shows the button
      // indented under the show box.
      JPanel indent_panel = new JPanel();
      indent_panel.setLayout(new FlowLayout(FlowLayout.LEFT));
      indent_panel.add(new JLabel("  "));
      indent_panel.add(button);
      return indent_panel;
   }


   /**
    * The plot choice buttons are usable when locations are shown, or always for the baseline
    * group; colour coding only for the baseline group.
    */
   private void enableMapButtons() {
      // For example, a non-baseline group with Show On Map cleared gets all three choice buttons
      // disabled. The colour box is enabled for the baseline group alone, whatever the show box
      // says.
      boolean shown = is_baseline_group || show_location_box.isSelected();
      location_only_button.setEnabled(shown);
      sonde_id_button.setEnabled(shown);
      instrument_type_button.setEnabled(shown);
      color_code_location_box.setEnabled(is_baseline_group);
   }


   /**
    * Runs for user clicks on the boxes and for Enter in the limit fields.
    */
   public void actionPerformed(ActionEvent e) {
      if (ignore_events)
         return;
      Object source = e.getSource();
      // Limit fields are also keys in filter_codes, so they must be caught here first. Otherwise
      // an entry would fire a filter event without its text being read or checked.
      if (source instanceof JTextField) {
         JTextField field = (JTextField) source;
         // An invalid entry fires no event, and the last valid value stays in field_values.
         if (readField(field))
            fireFilterEvent(((Integer) filter_codes.get(field)).intValue());
      }
      else if (filter_codes.containsKey(source)) {
         fireFilterEvent(((Integer) filter_codes.get(source)).intValue());
      }
      else if ((source == show_wind_barbs_box) || (source == show_surface_box)) {
         // The profile boxes change only how profiles are drawn, so a graph plotter event is fired
         // rather than a filter event.
         fireGraphPlotterEvent();
      }
      else {
         // Listeners are notified before the choice buttons are re-enabled or disabled.
         fireMapPlotterEvent();
         enableMapButtons();
      }
   }


   /**
    * Stores the number typed in a limit field. A text that is not a valid number turns the field
    * red, is reported, and leaves the last valid value in use.
    */
   private boolean readField(JTextField field) {
      // The field is reset to white first, so a corrected entry clears the red left by an earlier
      // error.
      field.setBackground(Color.white);
      try {
         // A field that started as a Short rejects decimal text. For example, "12.5" fails
         // Short.valueOf, while a Float field accepts it.
         if (field_values.get(field) instanceof Short)
            field_values.put(field, Short.valueOf(field.getText().trim()));
         else
            field_values.put(field, Float.valueOf(field.getText().trim()));
         return true;
      }
      catch (NumberFormatException ex) {
         // The rejected text stays in the field, shown in red, until the user enters a valid
         // number.
         field.setBackground(Color.red);
         JOptionPane.showMessageDialog(null, "\"" + field.getText() + "\" is not a valid number.",
            "Invalid Number", JOptionPane.ERROR_MESSAGE);
         return false;
      }
   }


   /**
    * Keeps the lists of IDs and instrument types the user turned off, and tells the record to
    * redo the check.
    */
   public void valueChanged(ListSelectionEvent e) {
      // Selections still being dragged are skipped. Only the final selection rebuilds the lists of
      // entries turned off.
      if (ignore_events || e.getValueIsAdjusting())
         return;
      if (e.getSource() == sonde_id_list) {
         // The list is rebuilt from scratch on every change. Row i of the JList is sonde_ids
         // element i, because both come from the same sorted Vector.
         unselected_sonde_ids = new Vector();
         for (int i = 0; i < sonde_ids.size(); i++)
            if (!sonde_id_list.isSelectedIndex(i))
               unselected_sonde_ids.add(sonde_ids.elementAt(i));
         fireFilterEvent(recordCode(Sonde01Record.SONDE_ID));
      }
      else if (e.getSource() == instrument_type_list) {
         // The JList shows code-and-name strings, but its rows line up with instrument_types, so
         // the Integer codes are what get stored.
         unselected_instrument_types = new Vector();
         for (int i = 0; i < instrument_types.size(); i++)
            if (!instrument_type_list.isSelectedIndex(i))
               unselected_instrument_types.add(instrument_types.elementAt(i));
         fireFilterEvent(recordCode(Sonde01Record.INSTRUMENT_TYPE));
      }
   }


   /**
    * Fills the station ID list (Strings) and the instrument type list (Integer codes) from the
    * file's data. Every entry is selected except those the user turned off before.
    */
   public void updateSondeData(Vector instrument_types, Vector station_ids) {
      // Keeps valueChanged from reading the selection changes made by setListData and selectLists
      // as user choices.
      ignore_events = true;

      // The caller's Vectors are copied before sorting, so their order is left as it was. Strings
      // sort alphabetically and the Integer codes numerically.
      sonde_ids = new Vector(station_ids);
      Collections.sort(sonde_ids);
      sonde_id_list.setListData(sonde_ids);

      this.instrument_types = new Vector(instrument_types);
      Collections.sort(this.instrument_types);
      PdispGlobals globals = new PdispGlobals();
      Vector names = new Vector();
      for (int i = 0; i < this.instrument_types.size(); i++) {
         int code = ((Integer) this.instrument_types.elementAt(i)).intValue();
         // Each row reads as the code, a colon, two spaces and the name from PdispGlobals.
         names.add(code + ":  " + globals.getRaobInstrumentType(code));
      }
      instrument_type_list.setListData(names);

      // Entries new to this file are selected. Entries the user turned off earlier stay off if
      // they appear again.
      selectLists();
      ignore_events = false;
   }


   /** Selects every list entry that the user has not turned off. */
   private void selectLists() {
      // Runs with ignore_events set by its callers, so setting these selections fires no filter
      // event.
      sonde_id_list.setSelectedIndices(selectedIndices(sonde_ids, unselected_sonde_ids));
      instrument_type_list.setSelectedIndices(
         selectedIndices(instrument_types, unselected_instrument_types));
   }


   private int[] selectedIndices(Vector entries, Vector unselected) {
      // For example, entries [A, B, C] with B turned off give [0, 2]. The array is sized for all
      // entries and then trimmed to count. contains compares with equals, so Integer codes match
      // by value.
      int[] indices = new int[entries.size()];
      int count = 0;
      for (int i = 0; i < entries.size(); i++)
         if (!unselected.contains(entries.elementAt(i)))
            indices[count++] = i;
      return Arrays.copyOf(indices, count);
   }


   // set the flag that determines if this is the baseline group or not
   public void setIsBaselineGroup(boolean is_baseline_group) {
      this.is_baseline_group = is_baseline_group;
      // Forcing the boxes on below fires no filter or map event. Listeners are not told of the
      // change.
      ignore_events = true;
      // On becoming the baseline, availability and Show On Map are forced on before they are
      // locked. On leaving it, the boxes keep their current selections and are simply unlocked.
      if (this.is_baseline_group) {
         availability_boxes[0].setSelected(true);
         availability_boxes[1].setSelected(true);
         show_location_box.setSelected(true);
      }
      availability_boxes[0].setEnabled(!this.is_baseline_group);
      availability_boxes[1].setEnabled(!this.is_baseline_group);
      show_location_box.setEnabled(!this.is_baseline_group);
      enableMapButtons();
      ignore_events = false;
   }


   public boolean isBaselineGroup() {
      return is_baseline_group;
   }


   /** Index 0 is collocated (value 1) and index 1 is not collocated (value 0). */
   public boolean[] getAvailabilitySettings() {
      return getSettings(availability_boxes);
   }

   /** Index 0 is sonde type 0 (rawinsonde), 1 is type 1 (dropsonde), 2 is missing. */
   public boolean[] getSondeTypeSettings() {
      return getSettings(sonde_type_boxes);
   }

   /** Index n is terrain (site) code n, 0 to 4. */
   public boolean[] getTerrainSettings() {
      return getSettings(terrain_boxes);
   }

   /** Indexes 0 to 3 are launch time flags 1 to 4 (21-03Z, 03-09Z, 09-15Z, 15-21Z). */
   public boolean[] getSondeTimeSettings() {
      return getSettings(sonde_time_boxes);
   }

   /** Index 0 is code 0 (day), 1 is code 2 (night), 2 is code 1 (dusk). */
   public boolean[] getDayNightSettings() {
      return getSettings(daynight_boxes);
   }

   /** Index 0 is drift flag 0 (positions vary), 1 is flag 1 (no drift). */
   public boolean[] getDriftFlagSettings() {
      return getSettings(drift_flag_boxes);
   }

   /** Indexes 0 to 4 are the cloud classes clear, few, scattered, broken, overcast/other. */
   public boolean[] getCloudAmountSettings() {
      return getSettings(cloud_amount_boxes);
   }

   /** Index 0 is code 0 (passed), 1 is code 1 (failed), 2 is missing. */
   public boolean[] getNcepQCSettings() {
      return getSettings(ncep_qc_boxes);
   }

   /** Index 0 is code 0 (passed), 1 is code 1 (failed), 2 is missing. */
   public boolean[] getClimateSettings() {
      return getSettings(climate_boxes);
   }

   /** Index 0 is code 0 (not corrected), 1 is code 1 (corrected), 2 is missing. */
   public boolean[] getNcepRadcorSettings() {
      return getSettings(ncep_radcor_boxes);
   }

   /** Indexes 0 to 3 are field radiation correction classes 0 to 3. */
   public boolean[] getFieldRadcorSettings() {
      return getSettings(field_radcor_boxes);
   }

   /** Index 0 is code 0, 1 is code 1, 2 is missing. */
   public boolean[] getVerticalExtentSettings() {
      return getSettings(vert_extent_boxes);
   }

   /** Index 0 is flags of 2 and above, 1 is flags below 2, 2 is missing. */
   public boolean[] getSuperadiabaticSettings() {
      return getSettings(superad_boxes);
   }

   /** Index 0 is code 1, 1 is code 0, 2 is missing. */
   public boolean[] getSupersaturatedSettings() {
      return getSettings(supersat_boxes);
   }

   /** Index 0 is flags below 2, 1 is flags of 2 and above, 2 is missing. */
   public boolean[] getDewpointSettings() {
      return getSettings(dewpoint_boxes);
   }

   /** Index 0 is code 0, 1 is code 1, 2 is missing. */
   public boolean[] getInversionSettings() {
      return getSettings(inversion_boxes);
   }

   /** Index 0 is (0, 1.5] km, 1 is (1.5, 2.5] km, 2 is above 2.5 km, 3 is zero or missing. */
   public boolean[] getInversionDepthSettings() {
      return getSettings(inv_depth_boxes);
   }

   /** Index 0 is code 0, 1 is code 1, 2 is missing. */
   public boolean[] getSurfaceInversionSettings() {
      return getSettings(surf_inv_boxes);
   }

   /** Indexes 0 to 2 are codes 0 to 2, 3 is codes of 3 and above, 4 is missing. */
   public boolean[] getWaterSettings() {
      return getSettings(water_boxes);
   }

   /** Index 0 is code 0, 1 is code 1, 2 is missing. */
   public boolean[] getTier2AdjustmentSettings() {
      return getSettings(tier2_adj_boxes);
   }

   /** Index 0 is code 0, 1 is code 1, 2 is missing. */
   public boolean[] getSurfaceBoundaryLayerSettings() {
      return getSettings(sbl_boxes);
   }

   /** Index 0 is inside the limits, 1 is outside them, 2 is missing. */
   public boolean[] getTropopauseSettings() {
      return getSettings(tropopause_boxes);
   }

   /** Index 0 is the larger pressure limit and 1 the smaller (hPa). */
   public float[] getTropopauseLimits() {
      // If a limit field was never registered, getFieldValue returns null and this line throws.
      // Both tropopause fields are registered in addControls.
      float limit_0 = getFieldValue(tropopause_fields[0]).floatValue();
      float limit_1 = getFieldValue(tropopause_fields[1]).floatValue();
      float[] limits = new float[2];
      // The sort makes the entry order irrelevant. For example, 100 and 300 entered either way
      // round give [300, 100].
      limits[0] = Math.max(limit_0, limit_1);
      limits[1] = Math.min(limit_0, limit_1);
      return limits;
   }

   /** Indexes 0 to 2 are codes 0 to 2, 3 is codes of 3 and above, 4 is missing. */
   public boolean[] getUTLSSettings() {
      return getSettings(utls_boxes);
   }

   /** Indexes 0 to 4 are TPW bins 0 to 4, 5 is bin 5 or missing. */
   public boolean[] getTPWSettings() {
      return getSettings(tpw_boxes);
   }

   /** Index 0 is code 0 (no), 1 is code 1 (yes), 2 is missing. */
   public boolean[] getGCOSSettings() {
      return getSettings(gcos_boxes);
   }

   /** Index 0 is code 0 (no), 1 is code 1 (yes), 2 is missing. */
   public boolean[] getSUANESettings() {
      return getSettings(suane_boxes);
   }

   /** The selected station IDs (Strings as the record stores them). */
   public Vector getSondeIDSettings() {
      // The result follows the sorted list order and leaves out every ID the user turned off. It
      // is empty until updateSondeData has run.
      Vector settings = new Vector();
      for (int i = 0; i < sonde_ids.size(); i++)
         if (!unselected_sonde_ids.contains(sonde_ids.elementAt(i)))
            settings.add(sonde_ids.elementAt(i));
      return settings;
   }

   /** Indexed by instrument type code; only the codes the user turned off are false. */
   public boolean[] getInstrumentTypeSettings() {
      // Codes absent from the file stay true. A code outside 0 to 299 in the turned-off list is
      // skipped, so it cannot index past the array.
      boolean[] settings = new boolean[NUMBER_OF_INSTRUMENT_TYPES];
      Arrays.fill(settings, true);
      for (int i = 0; i < unselected_instrument_types.size(); i++) {
         int code = ((Integer) unselected_instrument_types.elementAt(i)).intValue();
         if ((code >= 0) && (code < settings.length))
            settings[code] = false;
      }
      return settings;
   }


   public boolean getShowLocation() {
      return show_location_box.isSelected();
   }

   public boolean getShowLocationOnly() {
      return location_only_button.isSelected();
   }

   public boolean getShowSondeID() {
      return sonde_id_button.isSelected();
   }

   public boolean getShowInstrumentType() {
      return instrument_type_button.isSelected();
   }

   public boolean getColorCodeLocation() {
      return color_code_location_box.isSelected();
   }

   public boolean getShowSondeDrift() {
      return show_sonde_drift_box.isSelected();
   }

   public boolean getShowWindBarbs() {
      return show_wind_barbs_box.isSelected();
   }

   public boolean getShowSurface() {
      return show_surface_box.isSelected();
   }


   /**
    * Selects every filter box and every listed station ID and instrument type. Map and profile
    * boxes and the limit values are left alone.
    */
   public void turnAllCollocationsOn() {
      ignore_events = true;
      // Only JCheckBox keys are selected. Limit fields also sit in filter_codes, and their values
      // are left as they are.
      Iterator it = filter_codes.keySet().iterator();
      // This also selects the locked availability boxes, which keeps a baseline group's boxes on.
      while (it.hasNext()) {
         Object component = it.next();
         if (component instanceof JCheckBox)
            ((JCheckBox) component).setSelected(true);
      }
      // Clearing both lists before selectLists makes every list row selected. This selection fires
      // no filter event because ignore_events is set.
      unselected_sonde_ids = new Vector();
      unselected_instrument_types = new Vector();
      selectLists();
      ignore_events = false;
   }


   /**
    * Only one group number is kept for the whole panel. Each call overwrites it, and all events
    * from then on carry the latest value.
    */
   public synchronized void addDataGroupPanelListener(DataGroupPanelListener listener, int group_number) {
      // A listener already present is not added again, but the group number is still replaced.
      if (! listeners.contains(listener))  listeners.addElement(listener);
      this.group_number = group_number;
   }


   /**
    * Leaves group_number unchanged, which is 0 if the two-argument form was never called.
    */
   public synchronized void addDataGroupPanelListener(DataGroupPanelListener listener) {
      if (! listeners.contains(listener))  listeners.addElement(listener);
   }


   public synchronized void removeDataGroupPanelListener(DataGroupPanelListener listener) {
      // Removing a listener that was never added does nothing.
      if (listeners.contains(listener))  listeners.removeElement(listener);
   }


   /**
    * filter_type is the record's decideWhichToDisplay code of the changed check; 1 is
    * availability.
    */
   protected void fireFilterEvent(int filter_type) {
      DataGroupPanelEvent event =
         new DataGroupPanelEvent(this, group_number, filter_type);
      Vector l;
      // The clone is taken under the lock, and listeners are called outside it. A listener that
      // adds or removes listeners during delivery therefore does not change this loop.
      synchronized(this)  { l = (Vector) listeners.clone(); }
      for (int i = 0; i < l.size(); i++)
         ((DataGroupPanelListener) l.elementAt(i)).dataGroupPanelFiltersChanged(event);
   }


   protected void fireGraphPlotterEvent() {
      DataGroupPanelEvent event =
         new DataGroupPanelEvent(this, group_number);
      Vector l;
      synchronized(this)  { l = (Vector) listeners.clone(); }
      for (int i = 0; i < l.size(); i++)
         ((DataGroupPanelListener) l.elementAt(i)).dataGroupPanelGraphPlottersChanged(event);
   }


   protected void fireMapPlotterEvent() {
      DataGroupPanelEvent event =
         new DataGroupPanelEvent(this, group_number);
      Vector l;
      synchronized(this)  { l = (Vector) listeners.clone(); }
      for (int i = 0; i < l.size(); i++)
         ((DataGroupPanelListener) l.elementAt(i)).dataGroupPanelMapPlottersChanged(event);
   }


   /**
    * Boxes are saved as Booleans under their keys, limit fields as their Float or Short value,
    * and the station IDs and instrument types the user turned off as Vectors.
    */
   public void writeExternal(ObjectOutput out) throws IOException {
      // Everything goes into a single HashMap written as one object. Adding keys later therefore
      // does not change how the stream is laid out.
      HashMap settings_hashmap = new HashMap();
      settings_hashmap.put("class_version", Integer.valueOf(class_version));
      Iterator it = saved_buttons.keySet().iterator();
      while (it.hasNext()) {
         String key = (String) it.next();
         settings_hashmap.put(key, Boolean.valueOf(((AbstractButton) saved_buttons.get(key)).isSelected()));
      }
      it = saved_fields.keySet().iterator();
      while (it.hasNext()) {
         String key = (String) it.next();
         // The stored Number keeps its Float or Short type, so readExternal can put the value back
         // unchanged.
         settings_hashmap.put(key, getFieldValue((JTextField) saved_fields.get(key)));
      }
      // The Vectors go into the map themselves, not copies. They hold Strings and Integers.
      settings_hashmap.put("unselected_sonde_ids", unselected_sonde_ids);
      settings_hashmap.put("unselected_instrument_types", unselected_instrument_types);
      // The baseline flag is saved so that readExternal can lock the right controls again.
      settings_hashmap.put("is_baseline_group", Boolean.valueOf(is_baseline_group));
      out.writeObject(settings_hashmap);
   }


   /**
    * Missing keys leave the control as the constructor set it, so streams holding fewer keys
    * still load. The lists are refilled by updateSondeData, which keeps the restored choices.
    */
   public void readExternal(ObjectInput in)
         throws IOException, ClassNotFoundException {
      // Mutes actionPerformed so that restoring selections sends no filter or plotter events.
      ignore_events = true;
      // The no-argument constructor has already built every control, so restoring only sets their
      // values.
      HashMap settings_hashmap = (HashMap) in.readObject();
      Iterator it = saved_buttons.keySet().iterator();
      while (it.hasNext()) {
         String key = (String) it.next();
         // Each saved value is cast to Boolean. A key present with any other type throws
         // ClassCastException and stops the restore.
         if (settings_hashmap.containsKey(key))
            ((AbstractButton) saved_buttons.get(key)).setSelected(
               ((Boolean) settings_hashmap.get(key)).booleanValue());
      }
      it = saved_fields.keySet().iterator();
      while (it.hasNext()) {
         String key = (String) it.next();
         if (settings_hashmap.containsKey(key)) {
            JTextField field = (JTextField) saved_fields.get(key);
            // The Float or Short is restored as it was, so its type keeps deciding how readField
            // parses later entries. The text shown is its toString, such as "300.0".
            field_values.put(field, settings_hashmap.get(key));
            field.setText(settings_hashmap.get(key).toString());
         }
      }
      // The restored Vectors are used as they are. The lists stay empty until updateSondeData
      // reads these Vectors to select rows.
      if (settings_hashmap.containsKey("unselected_sonde_ids"))
         unselected_sonde_ids = (Vector) settings_hashmap.get("unselected_sonde_ids");
      if (settings_hashmap.containsKey("unselected_instrument_types"))
         unselected_instrument_types = (Vector) settings_hashmap.get("unselected_instrument_types");
      // Unlike setIsBaselineGroup, nothing here forces the availability or show boxes on. Their
      // restored saved selections stand.
      if (settings_hashmap.containsKey("is_baseline_group"))
         is_baseline_group = ((Boolean) settings_hashmap.get("is_baseline_group")).booleanValue();

      // Enablement is derived again from the restored baseline flag rather than stored.
      availability_boxes[0].setEnabled(!is_baseline_group);
      availability_boxes[1].setEnabled(!is_baseline_group);
      show_location_box.setEnabled(!is_baseline_group);
      // This runs after the flag and the saved selections are restored, so the choice buttons
      // match the restored show box.
      enableMapButtons();

      ignore_events = false;
   }

}
