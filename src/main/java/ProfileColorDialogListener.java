/*
 * Declares the callback that ProfileColorDialog calls with each event it fires.
 */
import java.util.EventListener;

//}============================ Public Interfaces ================================

public interface ProfileColorDialogListener
	extends EventListener
	{
	public void profileColorAndThicknessChanged( ProfileColorDialogEvent event );
	}
