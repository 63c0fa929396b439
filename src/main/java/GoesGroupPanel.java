/**
 * This panel controls filters and masks for a group of GOES collocations (GoesRecord, type
 * 200). GoesRecord is an AtovsRecord and reads the same settings, so the panel is an
 * AtovsGroupPanel.
 */
public class GoesGroupPanel extends AtovsGroupPanel {

   /**
    * Saved streams carry this value, and changing it makes panels saved earlier unreadable.
    */
   static final long serialVersionUID = 1L;


   /**
    * Hands the flag straight to AtovsGroupPanel, which builds the panel; this subclass adds no
    * boxes or state.
    */
   public GoesGroupPanel(boolean is_baseline_group) {
      super(is_baseline_group);
   }


   /**
    * The public no-argument constructor is what Externalizable uses to rebuild the panel.
    */
   public GoesGroupPanel() {
      // Yields the default panel that AtovsGroupPanel's no-argument constructor builds.
      super();
   }

}
