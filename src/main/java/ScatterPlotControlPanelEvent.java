/*
 * Event fired by a scatter plot control panel that carries only its source; the listener method
 * that receives it tells what was done, and eventSource returns that source.
 */
import java.util.EventObject;

/**
 * Sent by a ScatterPlotControlPanel. The listener method that receives it tells which action was
 * taken.
 */
public class ScatterPlotControlPanelEvent extends EventObject
{
    protected Object parent;

    public ScatterPlotControlPanelEvent(Object source)
    {
        super(source);
        parent = source;
    }

    /**
     * Returns the same object that getSource would return.
     */
    public Object eventSource()
    {
        return parent;
    }
}
