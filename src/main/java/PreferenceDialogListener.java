/*
 * Declares prefsChanged, which takes an event carrying only its source.
 */
import java.util.EventListener;

/**
 * Receives preference changes.
 */
public interface PreferenceDialogListener extends EventListener {

   public void prefsChanged(PreferenceDialogEvent event);

}
