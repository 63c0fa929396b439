/*
 * Single callback through which a finished scatter plot file is reported.
 */
import java.util.EventListener;

/**
 * Receives the ScatterPlotGeneratorEvent that ends a scatter plot generation. It is called on the
 * generator's thread.
 */
public interface ScatterPlotGeneratorListener extends EventListener
{
    public void scatterPlotsCreated(ScatterPlotGeneratorEvent event);
}
