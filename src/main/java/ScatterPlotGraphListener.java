/*
 * Callback through which a scatter plot delivers its record selection events.
 */
import java.util.EventListener;

/**
 * Receives the records selected on a scatter plot.
 */
public interface ScatterPlotGraphListener extends EventListener
{
    public void scatterPlotSelectionMade(ScatterPlotGraphEvent event);
}
