/*
 * Callbacks a scatter plot control panel makes, one per user action, each passed an event that
 * holds only the panel. The two selection callbacks differ only in whether the drawn selection
 * shapes stay valid, so the receiver knows whether to keep or drop them.
 */
import java.util.EventListener;

/**
 * A listener for reacting to ScatterPlotControlPanel events.
 */
public interface ScatterPlotControlPanelListener extends EventListener
{
    public void openControlPanel(ScatterPlotControlPanelEvent event);
    public void closeControlPanel(ScatterPlotControlPanelEvent event);
    public void newSetDescription(ScatterPlotControlPanelEvent event);
    /**
     * A display setting changed; the drawn selection shapes still apply.
     */
    public void newSelectionsMade(ScatterPlotControlPanelEvent event);
    /**
     * The plotted axes changed (data type, level or scale), so the drawn selection shapes no
     * longer apply.
     */
    public void newSelectionsMadeResetBoxes(ScatterPlotControlPanelEvent event);
    public void controlPanelLockSelected(ScatterPlotControlPanelEvent event);
}
