import java.util.EventListener;

/**
 * Receives the checkbox changes of a PdispControlPanel.
 */
public interface PdispControlListener extends EventListener {

    /**
       Called when a profile checkbox is selected or cleared
    */
    void checkboxSelected( PdispControlEvent event );

}
