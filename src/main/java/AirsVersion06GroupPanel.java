/**
 * This panel controls filters and masks for a group of AIRS version 6 collocations
 * (AirsVersion06Record, type 402). The record reads the same settings, with the same index
 * meanings and filter codes, as AirsRecord, so the panel is an AirsGroupPanel.
 */
public class AirsVersion06GroupPanel extends AirsGroupPanel {

   /**
    * Saved streams carry this value, and changing it makes panels saved earlier unreadable.
    */
   static final long serialVersionUID = 1L;


   /**
    * Passes the flag straight to AirsGroupPanel, which builds and locks the same boxes; this class
    * adds no fields or behaviour of its own.
    */
   public AirsVersion06GroupPanel(boolean is_baseline_group) {
      super(is_baseline_group);
   }


   /**
    * The public no-argument constructor is what Externalizable uses to rebuild the panel.
    */
   public AirsVersion06GroupPanel() {
      // Yields a non-baseline panel before readExternal restores the saved ticks.
      super();
   }

}
