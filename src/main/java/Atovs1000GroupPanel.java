/**
 * This panel controls filters and masks for a group of ATOVS collocations in the 1000 format
 * (Atovs1000Record, type 150). The record reads the same settings, with the same index
 * meanings and filter codes, as AtovsRecord, so the panel is an AtovsGroupPanel.
 */
public class Atovs1000GroupPanel extends AtovsGroupPanel {

   /**
    * Saved streams carry this value, and changing it makes panels saved earlier unreadable.
    */
   static final long serialVersionUID = 1L;


   /**
    * Passes the flag straight to AtovsGroupPanel, which builds the boxes and applies the baseline
    * locks; this class adds no fields or behaviour.
    */
   public Atovs1000GroupPanel(boolean is_baseline_group) {
      super(is_baseline_group);
   }


   /**
    * The public no-argument constructor is what Externalizable uses to rebuild the panel.
    */
   public Atovs1000GroupPanel() {
      // Yields a non-baseline panel that AtovsGroupPanel's readExternal then overwrites from the
      // stream.
      super();
   }

}
