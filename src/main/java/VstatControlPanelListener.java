/*
 * Declares five callbacks that an implementing class must supply, each receiving a
 * VstatControlPanelEvent; extending EventListener marks it as a java.util event listener type.
 */
import java.util.EventListener;

/***********************************************************************
*	A listener for reacting to VstatControlPanel events.
*	
*
*
***********************************************************************/

public interface VstatControlPanelListener extends EventListener {

	/**
	 * All five methods must be implemented, even ignored ones, since none has a default body.
	 */
	public void openControlPanel(VstatControlPanelEvent e);
	public void closeControlPanel(VstatControlPanelEvent e);
	public void newSetDescription(VstatControlPanelEvent e);
	public void newSelectionsMade(VstatControlPanelEvent e);
	public void controlPanelLockSelected(VstatControlPanelEvent e);
	
	}
