import java.util.EventListener;

/**
 * Receives the selections of ColorSamplePanels.
 */
public interface ColorSamplePanelListener extends EventListener {

    /**
       Called when a sample panel is selected with a plain click
    */
    void samplePanelSelected( ColorSamplePanelEvent event );

}
