/*
 * Callbacks that receive PdispFileDataEvent notices: available matchups updated, and map or graph
 * plotters to update.
 */
import java.util.EventListener;

public interface PdispFileDataListener extends EventListener
{
    public void availableMatchupsUpdated(PdispFileDataEvent event);

    public void updateMapPlotters(PdispFileDataEvent event);

    public void updateGraphPlotters(PdispFileDataEvent event);
}
