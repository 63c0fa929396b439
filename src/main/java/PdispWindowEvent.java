/*
 * Carries one request from a PdispWindow to its listeners: the constructor stores the window both
 * as the EventObject source and in window, and eventType returns the request code.
 */
import java.util.EventObject;

/**
 * Sent by a PdispWindow to its PdispWindowListener objects. The event type is the request:
 * 0 quit the program, 1 open a new window, 2 open a saved window, 3 close this window and
 * 4 custom colors changed.
 */
public class PdispWindowEvent extends EventObject {

   protected PdispWindow window;

   protected int event_type;

   public PdispWindowEvent(PdispWindow window, int event_type) {
      super(window);
      this.window = window;
      this.event_type = event_type;
   }

   public Object eventSource() {
      return window;
   }

   public int eventType() {
      return event_type;
   }

}
