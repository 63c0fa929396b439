import java.util.EventListener;

/**
 * Receives the result of PdispFileReader.openFile. The call comes from the reader's thread.
 */
public interface PdispFileReaderListener extends EventListener {

   /**
    * Called once when the reader has finished, whether the file was opened or not
    * (PdispFileReaderEvent.fileOpened tells which).
    */
   public void fileOpened(PdispFileReaderEvent event);

}
