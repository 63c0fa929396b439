import java.util.EventListener;

/**
 * Receives the SubselectionPanelEvent raised when the records shown by the
 * SubselectionPanel filters change.
 */
public interface SubselectionPanelListener extends EventListener {

    /**
       Called when the filters of the SubselectionPanel change
    */
    void subselectionPanelChanged( SubselectionPanelEvent new_event );

}
