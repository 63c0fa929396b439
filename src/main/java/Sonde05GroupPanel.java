/*
 * Adds one more row to the Sonde03 group panel: three product status check boxes, built when the
 * superclass calls addNetworkRows and tied to the Sonde05Record network check code. The two extra
 * getters only rename the Sonde03 level settings to the names that Sonde05Record calls.
 */
import javax.swing.JCheckBox;

/**
 *  This panel controls filters and masks for a group of radiosonde collocations
 *  (Sonde05Record, record type 5). It has the rows of the Sonde03 panel plus the product
 *  status, which is part of the record's network check.
 */

public class Sonde05GroupPanel extends Sonde03GroupPanel {

   static final long serialVersionUID = 1L;

   // Set from addNetworkRows, which runs inside the superclass constructor, so it must not be
   // given an initial value here.
   private JCheckBox[] product_status_boxes;


   public Sonde05GroupPanel(boolean is_baseline_group) {
      super(is_baseline_group);
   }


   /**
    * The public no-argument constructor is what Externalizable uses to rebuild the panel.
    */
   public Sonde05GroupPanel() {
      super(false);
   }


   protected void addNetworkRows(ScrollingPanel panel) {
      // Three labels, so getProductStatusSettings returns an array of length three in this order.
      product_status_boxes = addFilterRow(panel, "Product Status:", "product_status",
         new String[] {"Not Approved", "Approved", "NA"}, Sonde05Record.NETWORK);
   }


   /** Index 0 is code 0 (checked, not approved), 1 is code 1 (approved), 2 is missing. */
   public boolean[] getProductStatusSettings() {
      return getSettings(product_status_boxes);
   }

   /** The Sonde03 settings under the name Sonde05Record uses. */
   public boolean[] getNumTempLevelsSettings() {
      return getNumTempLevelSettings();
   }

   /** The Sonde03 settings under the name Sonde05Record uses. */
   public boolean[] getNumDwptLevelsSettings() {
      return getNumDwptLevelSettings();
   }

}
