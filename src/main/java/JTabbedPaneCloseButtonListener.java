/*
 * A single callback. It runs after the clicked tab has already been selected and may call
 * closeSelectedTab.
 */
import java.util.EventListener;

/**
 * Receives the clicks on the close buttons of a JTabbedPaneCloseButton. The tab is not closed
 * by the pane itself: the listener decides and calls closeSelectedTab.
 */
public interface JTabbedPaneCloseButtonListener extends EventListener {

   public void closeButtonClicked(JTabbedPaneCloseButtonEvent event);

}
