import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.Vector;

//----------------------------------------------------------------------//
// SkewTPlot
//----------------------------------------------------------------------//
public class SkewTPlot {
  
// Internal data
  private PdispWindow parent;
  private PlotPanel plot_panel;
  
// Constructor with parent and PlotPanel listener as incoming args
  public SkewTPlot(PdispWindow parent, PlotPanel plot_panel) {
    this.parent = parent;
    this.plot_panel = plot_panel;
  }
  
// Methods
  // Method to plot profile
// Graphics to draw on, profile to plot, whether markers should be drawn
// and size of plot
  public void plotSounding(Graphics2D g2, int pnum, Profile profile,
    boolean draw_marks, int plot_size) {

  // Get color info
    int color_option =
      parent.window_settings.getColorOption();
    // pnum is mapped to the profile index that the color and thickness tables are keyed by.
    int prof_index = parent.pdisp_file_data.getProfileIndex(pnum);

  // Set color to use
    g2.setColor(parent.pdisp_file_data.getProfileColor(color_option,
      prof_index));

  // Get profile line style
    int line_style = profile.getLineStyle();

  // Get line thickness
    int line_thickness = parent.pdisp_file_data.getProfileThickness(color_option,
      prof_index);
    // Shifts the stored style by one so that 1 means solid and 2 means dashed. Any other value
    // keeps whatever stroke g2 already has.
    line_style++;
    // A thickness of 0 means automatic: 0.5% of plot_size, at least 1. A size of 600 gives 3, and
    // a size of 150 gives 1.
    if (line_thickness == 0)
      line_thickness = Math.max((int)(plot_size*0.005),1);
    // Markers are 3x the thickness, but solid and dashed styles reset this to 2x. A thickness of 3
    // gives 9 or 6.
    int marker_size = 3*line_thickness;

  // Figure out what line style we're using from BasicStroke constructors
    if (line_style == 1)
    {
      g2.setStroke(new BasicStroke(line_thickness,
        BasicStroke.CAP_BUTT,BasicStroke.JOIN_ROUND));
      marker_size = 2*line_thickness;
    }
    else if (line_style == 2)
    {
      float[] dash = { 5.0f };
      g2.setStroke(new BasicStroke(line_thickness,
        BasicStroke.CAP_BUTT,BasicStroke.JOIN_ROUND,
        5.0f,dash,0.0f));
      marker_size = 2*line_thickness;
    }


  // Get pressure/temp arrays
    float[] orig_pres = profile.getPressures();
    float[] orig_temp = profile.getValues();
    profile.getNegativeUncertainties();
    profile.getPositiveUncertainties();

    float[] pres = orig_pres;
    float[] temp = orig_temp;

  // Convert to the pressure levels or layers chosen for plotting
    if (parent.window_settings.getPressurePlottingOption() == 5) {
      float[] boundaries = PressureLevels.getTemperatureLayerBoundaryPressures();
      if (profile.getProfileType() == 3 || profile.getProfileType() == 2)
        boundaries = PressureLevels.getMoistureLayerBoundaryPressures();
      temp = PressureConverter.convertFromLevelsToLayers(boundaries, pres, temp);
      if (profile.getProfileType() != 3 && profile.getProfileType() != 2)
        pres = PressureLevels.getTemperatureLayerMidpoints();
      else
        pres = PressureLevels.getMoistureLayerMidpoints();
    } else if (parent.window_settings.getPressurePlottingOption() == 6) {
      float[] boundaries = PressureLevels.getCoarseTemperatureLayerBoundaryPressures();
      if (profile.getProfileType() == 3 || profile.getProfileType() == 2)
        boundaries = PressureLevels.getCoarseMoistureLayerBoundaryPressures();
      temp = PressureConverter.convertFromLevelsToLayers(boundaries, pres, temp);
      if (profile.getProfileType() != 3 && profile.getProfileType() != 2)
        pres = PressureLevels.getCoarseTemperatureLayerMidpoints();
      else
        pres = PressureLevels.getCoarseMoistureLayerMidpoints();
    } else if (parent.window_settings.getPressurePlottingOption() != 0) {
      if (parent.window_settings.getPressurePlottingOption() == 1)
        pres = PressureLevels.get100LevelPressures();
      else if (parent.window_settings.getPressurePlottingOption() == 2)
        pres = PressureLevels.getPressures();
      else if (parent.window_settings.getPressurePlottingOption() == 3)
        pres = PressureLevels.getAnalysisPressures();
      else if (parent.window_settings.getPressurePlottingOption() == 4)
        pres = PressureLevels.getNCDCTempPressures();

    // Interpolate temperatures to the new pressure levels
      temp = new float[pres.length];
      for (int i=0; i<pres.length; i++) {
        temp[i] = EdgeUtils.interpolateTemperature(pres[i], orig_temp,
          orig_pres);
      }
    }

  // Now calculate Point objects for data points
    Vector interp_data = new Vector();
    // An empty profile draws nothing, and the polyline below gets zero points.
    if (temp.length > 0) {

    // Calculate point for surface data
    Point last_point = new Point(-32768,-32768);

    // -32768 marks a missing value. Such points are left out of the polyline, so the line joins
    // the neighbours on either side of a gap.
    if (temp[0] != -32768) {
    // Values are in kelvin and are shifted to Celsius for the plot, so 288.15 plots at 15.
    last_point = plot_panel.get_xy(pres[0],temp[0]-273.15);
    interp_data.add(last_point); // save in vector
    }

// Marks are only drawn at pressures up to this value
    // Markers are drawn only at pressures at or above the surface, or up to 1100 without one.
    float max_pressure = profile.getSurfacePressure();
    if (max_pressure == -32768) max_pressure = 1100;
	
// If marks are being drawn make them
    if (draw_marks == true)
      if (last_point.x != -32768 && last_point.y != -32768)
      {
        g2.fillOval(last_point.x-marker_size/2,
          last_point.y-marker_size/2, marker_size, marker_size);
      }

    // Loop thru rest of values
      for (int i=1; i<pres.length; i++) {
      // Get top point and add to list
        Point top_point = new Point(-32768,-32768);
        if (temp[i] != -32768) {
        top_point = plot_panel.get_xy(pres[i],temp[i]-273.15);
        interp_data.add(top_point); // save in vector
        }

      // If marks are being drawn make them, but not above maximum pressure
        if (max_pressure != -32768 && pres[i] <= max_pressure) {
          if (draw_marks == true) {
            if (top_point.x != -32768 && top_point.y != -32768) {
              g2.fillOval(top_point.x-marker_size/2,
                top_point.y-marker_size/2, marker_size, marker_size);
            }
          }
        }

        // save point
        last_point = top_point;
      }
    }

    // Now draw line
    int[] x_points = new int[interp_data.size()];
    int[] y_points = new int[interp_data.size()];
    for (int i=0; i<interp_data.size(); i++) {
      Point temp_point = (Point)interp_data.elementAt(i);
      x_points[i] = temp_point.x;
      y_points[i] = temp_point.y;
    }

  // Draw Line
    g2.drawPolyline(x_points, y_points, interp_data.size());

  // Set line back to basic stroke
    g2.setStroke(new BasicStroke(1.0f,BasicStroke.CAP_BUTT,
      BasicStroke.JOIN_ROUND));
  }

}
