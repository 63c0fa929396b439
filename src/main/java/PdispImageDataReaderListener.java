import java.util.EventListener;

/**
 * Called from the reader's worker thread whenever file data was given, so it may run off the Swing
 * event thread.
 */
public interface
PdispImageDataReaderListener
	extends EventListener
{
	/**
	 * Invoked when the PdispImageDataReader
	 * has read some image data.
	 */
	public void
	imageDataRead(
		PdispImageDataReaderEvent	 	event );
}
