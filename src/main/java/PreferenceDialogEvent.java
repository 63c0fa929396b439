/*
 * Carries only its source to PreferenceDialogListener objects, with no other data.
 */
import java.util.EventObject;

/**
 * Sent to PreferenceDialogListener objects when preferences have changed.
 */
public class PreferenceDialogEvent extends EventObject {

   public PreferenceDialogEvent(Object source) {
      super(source);
   }

}
