import java.util.EventListener;

/**
 *  A listener for the request, made in the VstatSelectionPanel, to
 *  generate a new set of vertical statistics.
 */
public interface VstatSelectionPanelListener extends EventListener
{
   /**
    *  Called when the user asks for vertical statistics to be generated.
    *
    *  @param event	Event holding the user's choices.
    */
   public void generateVstats(VstatSelectionPanelEvent event);
}
