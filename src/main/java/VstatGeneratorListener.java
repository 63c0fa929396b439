import java.util.EventListener;

/***********************************************************************
*	A listener for the end of a VstatGenerator run.
*
***********************************************************************/

public interface VstatGeneratorListener extends EventListener {

	/**
	 * Called from the generator's thread once the statistics file named in
	 * the event has been written.
	 */
	public void vstatsCreated(VstatGeneratorEvent e);

}
