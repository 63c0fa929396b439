/**
 *  This panel controls filters and masks for a group of radiosonde collocations of record
 *  type 6 (Sonde06Record), which are read and filtered as Sonde05 ones.
 */

public class Sonde06GroupPanel extends Sonde05GroupPanel {

   /**
    * Fixed serialization version for this panel class.
    */
   static final long serialVersionUID = 1L;


   /**
    * Adds no rows of its own, so the panel is built exactly as a Sonde05 panel.
    */
   public Sonde06GroupPanel(boolean is_baseline_group) {
      super(is_baseline_group);
   }


   /**
    * The public no-argument constructor is what Externalizable uses to rebuild the panel.
    */
   public Sonde06GroupPanel() {
      super(false);
   }

}
