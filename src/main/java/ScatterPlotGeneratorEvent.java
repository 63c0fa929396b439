/*
 * Carries the path of a finished scatter plot file, with the generator as source, to the
 * generator's listeners. The constructor accepts only a ScatterPlotGenerator, so every such event
 * comes from one.
 */
import java.util.EventObject;

/**
 * Sent by a ScatterPlotGenerator when the scatter plot file it was asked to write is complete.
 */
public class ScatterPlotGeneratorEvent extends EventObject
{
    protected Object parent;
    protected String scatter_plot_file_name;

    public ScatterPlotGeneratorEvent(ScatterPlotGenerator source, String scatter_plot_file_name)
    {
        super(source);
        this.parent = source;
        this.scatter_plot_file_name = scatter_plot_file_name;
    }

    /**
     * Returns the same object that getSource would return.
     */
    public Object eventSource()
    {
        return parent;
    }

    /**
     * The full path of the scatter plot file that was written.
     */
    public String getScatterPlotFileName()
    {
        return scatter_plot_file_name;
    }
}
