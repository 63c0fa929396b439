/*
 * Extends the Sonde01 group panel with three more filter rows, each a row of check boxes plus a
 * limit field: highest pressure, number of temperature levels and number of dewpoint levels. The
 * superclass calls addLevelRows while it builds the panel, and addLevelRows stores the new boxes
 * and fields in this class's fields. The getters then read those widgets back for the record to
 * apply. recordCode shifts the Sonde01 codes that come after the new checks so that they match
 * Sonde03Record's numbering.
 */
import javax.swing.JCheckBox;
import javax.swing.JTextField;

/**
 *  This panel controls filters and masks for a group of radiosonde collocations
 *  (Sonde03Record, record types 2, 3 and 4). It has the rows of the Sonde01 panel plus the
 *  highest pressure and number of temperature and dewpoint levels checks, and fires the codes
 *  of Sonde03Record.decideWhichToDisplay.
 */

public class Sonde03GroupPanel extends Sonde01GroupPanel {

   /**
    * Fixed serialization version; changing it makes panels serialized earlier fail to load.
    */
   static final long serialVersionUID = 1L;

   // These are set from addLevelRows, which runs inside the superclass constructor, so they
   // must not be given initial values here.
   private JCheckBox[] highest_pressure_boxes;
   private JTextField highest_pressure_field;
   private JCheckBox[] num_temp_levels_boxes;
   private JTextField num_temp_levels_field;
   private JCheckBox[] num_dwpt_levels_boxes;
   private JTextField num_dwpt_levels_field;


   /**
    * is_baseline_group goes to the Sonde01 panel unchanged, and the extra rows are added there
    * through addLevelRows.
    */
   public Sonde03GroupPanel(boolean is_baseline_group) {
      super(is_baseline_group);
   }


   /**
    * The public no-argument constructor is what Externalizable uses to rebuild the panel.
    */
   public Sonde03GroupPanel() {
      super(false);
   }


   /**
    * The checks after SBL come three codes later here, after the three level checks.
    */
   protected int recordCode(int sonde01_code) {
      // Codes below Sonde01Record.TROPOPAUSE are the same in both records; from TROPOPAUSE on,
      // each code keeps its offset, e.g. Sonde01Record.TROPOPAUSE + 2 becomes
      // Sonde03Record.TROPOPAUSE + 2.
      if (sonde01_code >= Sonde01Record.TROPOPAUSE)
         return sonde01_code - Sonde01Record.TROPOPAUSE + Sonde03Record.TROPOPAUSE;
      return sonde01_code;
   }


   protected void addLevelRows(ScrollingPanel panel) {
      // Each row gets its code from Sonde03Record, so its boxes fire the values that
      // decideWhichToDisplay tests; the order of the labels fixes the order of the boolean arrays
      // that the getters return.
      highest_pressure_boxes = addFilterRow(panel, "Highest Pressure:", "highest_pressure",
         new String[] {"Below", "Above"}, Sonde03Record.HIGH_PRESSURE);
      // The limit is passed as a Float and the level counts below as Shorts, matching the
      // floatValue and shortValue calls the getters use.
      highest_pressure_field = addLimitField(panel, "highest_pressure", Float.valueOf(100.0f),
         Sonde03Record.HIGH_PRESSURE, null);
      num_temp_levels_boxes = addFilterRow(panel, "Temperature Levels:", "num_temp_levels",
         new String[] {"At Least", "At Most"}, Sonde03Record.NUM_TEMP_LEVELS);
      num_temp_levels_field = addLimitField(panel, "num_temp_levels", Short.valueOf((short) 10),
         Sonde03Record.NUM_TEMP_LEVELS, null);
      num_dwpt_levels_boxes = addFilterRow(panel, "Dewpoint Levels:", "num_dwpt_levels",
         new String[] {"At Least", "At Most"}, Sonde03Record.NUM_DWPT_LEVELS);
      num_dwpt_levels_field = addLimitField(panel, "num_dwpt_levels", Short.valueOf((short) 10),
         Sonde03Record.NUM_DWPT_LEVELS, null);
   }


   /** Index 0 is pressures below getHighestPressure, 1 is pressures above it. */
   public boolean[] getHighestPressureSettings() {
      return getSettings(highest_pressure_boxes);
   }

   /** The pressure (hPa) the highest pressure check compares with. */
   public float getHighestPressure() {
      // Reads the field's current number through getFieldValue and narrows it to float.
      return getFieldValue(highest_pressure_field).floatValue();
   }

   /** Index 0 is counts at or above getNumTempLevels, 1 is counts at or below it. */
   public boolean[] getNumTempLevelSettings() {
      return getSettings(num_temp_levels_boxes);
   }

   public short getNumTempLevels() {
      // shortValue narrows the field's number, so the count is returned as a short.
      return getFieldValue(num_temp_levels_field).shortValue();
   }

   /** Index 0 is counts at or above getNumDwptLevels, 1 is counts at or below it. */
   public boolean[] getNumDwptLevelSettings() {
      return getSettings(num_dwpt_levels_boxes);
   }

   public short getNumDwptLevels() {
      return getFieldValue(num_dwpt_levels_field).shortValue();
   }

}
