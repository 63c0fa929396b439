/**
 * This panel controls filters and masks for a group of COSMIC collocations of type 590
 * (Cosmic590Record). The record reads the same settings, with the same index meanings and
 * filter codes, as CosmicRecord, so the panel is a CosmicGroupPanel.
 */
public class Cosmic590GroupPanel extends CosmicGroupPanel {

   /**
    * Saved streams carry this value, and changing it makes panels saved earlier unreadable.
    */
   static final long serialVersionUID = 1L;


   /**
    * Builds the full superclass panel; no boxes or fields are added, so its saved form is the
    * superclass's single settings map.
    */
   public Cosmic590GroupPanel(boolean is_baseline_group) {
      super(is_baseline_group);
   }


   /**
    * The public no-argument constructor is what Externalizable uses to rebuild the panel.
    */
   public Cosmic590GroupPanel() {
      // Builds a non-baseline panel that readExternal then overwrites.
      super();
   }

}
