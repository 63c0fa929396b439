/**
 * This panel controls filters and masks for a group of AIRS version 1 collocations of type 400
 * (AirsVersion1Record). The record reads the same settings, with the same index meanings and
 * filter codes, as CosmicRecord, so the panel is a CosmicGroupPanel.
 */
public class AirsVersion1GroupPanel extends CosmicGroupPanel {

   /**
    * Saved streams carry this value, and changing it makes panels saved earlier unreadable.
    */
   static final long serialVersionUID = 1L;


   /**
    * Passes the flag unchanged to CosmicGroupPanel; this class adds no fields, boxes or overrides,
    * so all behaviour comes from there.
    */
   public AirsVersion1GroupPanel(boolean is_baseline_group) {
      super(is_baseline_group);
   }


   /**
    * The public no-argument constructor is what Externalizable uses to rebuild the panel.
    */
   public AirsVersion1GroupPanel() {
      // Delegates to CosmicGroupPanel's no-argument constructor with nothing added.
      super();
   }

}
