import java.awt.Graphics2D;

/**
 * An overlay of the profile graph. The records' createGraphPlotters put surface, cloud top and
 * wind barb overlays into one untyped Vector, so the graph needs one call that draws any of them;
 * this interface is that call and nothing more.
 */
public interface GraphPlotter {

    /**
       Draws the overlay on the plot area of plot_panel, placing each point with
       plot_panel.get_xy(pressure, temperature in degrees Celsius)
    */
    void draw( Graphics2D g, PlotPanel plot_panel );

}
