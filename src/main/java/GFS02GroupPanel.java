/**
 * This panel controls the availability filter and the display options for a group of GFS
 * profiles (GFS02Record). The record reads the same settings as GFSRecord,
 * so the panel is a GFSGroupPanel.
 */
public class GFS02GroupPanel extends GFSGroupPanel {

   /**
    * Saved streams carry this value, and changing it makes panels saved earlier unreadable.
    */
   static final long serialVersionUID = 1L;


   /**
    * Hands the flag straight to GFSGroupPanel, which builds and locks the controls from it; this
    * subclass adds no boxes or state.
    */
   public GFS02GroupPanel(boolean is_baseline_group) {
      super(is_baseline_group);
   }


   /**
    * The public no-argument constructor is what Externalizable uses to rebuild the panel.
    */
   public GFS02GroupPanel() {
      // Yields GFSGroupPanel's default non-baseline panel unchanged.
      super();
   }

}
