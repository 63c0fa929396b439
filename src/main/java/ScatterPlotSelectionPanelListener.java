/*
 * The single callback a panel calls when the user asks for a new set of scatter plots.
 */
import java.util.EventListener;

/**
 *  A listener for the request, made in the ScatterPlotSelectionPanel, to generate a new set of
 *  scatter plots.
 */
public interface ScatterPlotSelectionPanelListener extends EventListener
{
   public void generateScatterPlot(ScatterPlotSelectionPanelEvent event);
}
