import java.util.EventListener;

/**
 * Receives the requests of a PdispWindow (see PdispWindowEvent for the event types).
 */
public interface PdispWindowListener extends EventListener {

   /**
    * Called when the window asks for something that reaches beyond itself.
    */
   public void pdispWindowEvent(PdispWindowEvent event);

}
