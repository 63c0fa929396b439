import java.util.EventListener;

/**
 * Receives the SubselectionMapEvent raised when the boxes drawn on a
 * SubselectionMap or its view change.
 */
public interface SubselectionMapListener extends EventListener {

    /**
       Called when the selected boxes or the view of the map change
    */
    void subselectionMapEvent( SubselectionMapEvent new_event );

}
