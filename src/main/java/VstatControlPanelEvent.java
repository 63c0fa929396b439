/*
 * An event whose constructor also copies its source into the protected parent field, which
 * eventSource() returns.
 */
import java.util.EventObject;

/***********************************************************************
*	This is the class for VstatControlPanel events.  The listener
*	method that receives the event tells which action was taken.
*
***********************************************************************/

public class VstatControlPanelEvent extends EventObject {

	protected Object parent;

	public VstatControlPanelEvent(Object source) {
		super(source);
		parent = source;
	}

	/**
	 * Returns the same object that getSource would return.
	 */
	public Object eventSource() {
		return parent;
	}

}
