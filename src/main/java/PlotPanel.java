/*
 * Maps pressures and temperatures onto the Profiles plot and paints it. makeImage first records
 * the rectangle it draws into, and the mapping calls (getYPoint via the draw helpers, get_xy)
 * combine that rectangle with zoom_factor and zoom_left, so get_xy places points in the area of
 * the last makeImage call. The plot type is read from the window settings on every call and picks
 * the entries of the per-type tables. Setting graph data or the zoom factor re-centres the view
 * through centerZoom. Painting runs background, layers, grid or isotherms, profiles, plotters and
 * finally the border, each on top of the last.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * The plot area of the Profiles tab. It places pressures and temperatures on the plot for the
 * plot type of the window (getPlotType, getXPoint, getYPoint, get_xy), and draws the background
 * (pressure layers, grid lines or the SkewT/LogP isotherms and isobars), the selected temperature,
 * dewpoint and K profiles of the current collocation, and the graph plotters of each data group.
 *
 * Plot types 1 to 5 have upright isotherms and the pressure scales Pressure^2/7, Linear,
 * Logarithmic, Custom 1 and Custom 2 (the scales of VstatGraph) from 0.1 to 1050 hPa. Types 6 to
 * 8 are SkewT/LogP plots with a log pressure axis from 0.1, 10 or 100 hPa down to 1050 hPa and
 * isotherms that lean to the right with height. K profiles are placed with K from 0 at the left
 * to 50 at the right, as the K row of the temperature axis.
 *
 * Zooming magnifies the lower part of the plot by 2, 4 or 8, centred across on the baseline
 * temperature nearest the surface.
 */
public class PlotPanel extends JPanel {

	private PdispWindow parent;
	/**
	 * Draws profile columns 0 and 1 (see drawProfiles); it is built with the window and this
	 * panel.
	 */
	private SkewTPlot skewt_plot;
	private PdispGraphData graph_data;
	/**
	 * One Vector of GraphPlotter objects per data group; a null array or a null group is skipped
	 * when drawing.
	 */
	private Vector[] graph_plotters;

	/**
	 * The visible part is 1 / zoom_factor of the full plot width and of its height.
	 */
	private int zoom_factor;
	/**
	 * Fraction of the full plot width at the left edge of the view, from 0 to 1 - 1 / zoom_factor,
	 * set only by centerZoom.
	 */
	private float zoom_left;
	private float major_tick;
	private int font_size;

	// The plot area being drawn, in the coordinates of the Graphics drawn on
	private int area_x;
	private int area_y;
	private int area_width;
	private int area_height;

	/**
	 * The bottom edge of the unzoomed plot for every type; getPosition maps it to 1.
	 */
	private static final float BOTTOM_PRESSURE = 1050.0f;

	// Top pressure, temperatures (deg C) at the left and right of the bottom edge, and the lean
	// of the isotherms (plot widths over the plot height) of plot types 1 to 8
	private static final float[] TOP_PRESSURES = { 0.1f, 0.1f, 0.1f, 0.1f, 0.1f, 0.1f, 10.0f, 100.0f };
	private static final float[] LEFT_TEMPERATURES = { -110, -110, -110, -110, -110, -90, -50, -40 };
	private static final float[] RIGHT_TEMPERATURES = { 50, 50, 50, 50, 50, 50, 50, 50 };
	/**
	 * A skew of 1.0 moves an isotherm one full plot width right from the bottom to the top: in
	 * type 8, -40 deg C is at the left edge at 1050 hPa and at the right edge at 100 hPa.
	 */
	private static final float[] SKEWS = { 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.4f, 0.75f, 1.0f };

	/**
	 * The pressures labelled on the pressure axis and drawn as isobars and grid lines.
	 */
	public static final float[] LABEL_PRESSURES = { 0.1f, 0.2f, 0.5f, 1.0f, 2.0f, 5.0f, 10.0f,
		20.0f, 30.0f, 50.0f, 70.0f, 100.0f, 150.0f, 200.0f, 250.0f, 300.0f, 400.0f, 500.0f,
		600.0f, 700.0f, 850.0f, 925.0f, 1000.0f };

	/**
	 * Starts unzoomed with 10 degree grid spacing; graph_data stays null until setGraphData, and
	 * makeImage draws no profiles or plotters before then.
	 */
	public PlotPanel(PdispWindow parent) {
		this.parent = parent;
		skewt_plot = new SkewTPlot(parent, this);
		setBackground(Color.white);
		zoom_factor = 1;
		zoom_left = 0.0f;
		major_tick = 10.0f;
		font_size = 12;
	}

	//
	// Scales
	//

	/**
	 * Returns the profile plot type of the window, 1 to 8.
	 */
	public int getPlotType() {
		// Read on every call, but zoom_left keeps the value centerZoom computed for the type in
		// force at that time.
		return parent.window_settings.getProfilePlotType();
	}

	/**
	 * Returns the x offset of a temperature (deg C) on the bottom edge of a plot area width pixels
	 * wide. It grows with the temperature.
	 */
	public int getXPoint(float temperature, int width) {
		int type = getPlotType();
		// u is the fraction of the full width: in type 1, 20 deg C gives (20 + 110) / 160 =
		// 0.8125.
		float u = (temperature - LEFT_TEMPERATURES[type - 1]) /
			(RIGHT_TEMPERATURES[type - 1] - LEFT_TEMPERATURES[type - 1]);
		// The view shows u from zoom_left to zoom_left + 1 / zoom_factor; u 0.5 with zoom 2,
		// zoom_left 0.25 and width 400 gives 0.25 * 2 * 400 = 200. Temperatures outside the view
		// give offsets outside 0 to width, which the clip hides.
		return (int)((u - zoom_left) * zoom_factor * width);
	}

	/**
	 * Returns the y offset of a pressure (hPa) in a plot area height pixels high.
	 */
	public int getYPoint(float pressure, int height) {
		// Zoom keeps the bottom of the plot fixed: the view covers positions from 1 - 1 /
		// zoom_factor to 1, so zoom 2 shows the lower half and position 0.75 lands at half the
		// height.
		float view_top = 1.0f - 1.0f / zoom_factor;
		return (int)((getPosition(pressure) - view_top) * zoom_factor * height);
	}

	/**
	 * Returns the point of a pressure (hPa) and temperature (deg C) in the plot area being drawn.
	 */
	public Point get_xy(float pressure, double temperature) {
		int type = getPlotType();
		// As in getXPoint plus the skew term, which is zero at the bottom (position 1) and SKEWS
		// plot widths at the top (position 0).
		double u = (temperature - LEFT_TEMPERATURES[type - 1]) /
			(RIGHT_TEMPERATURES[type - 1] - LEFT_TEMPERATURES[type - 1]) +
			SKEWS[type - 1] * (1.0f - getPosition(pressure));
		// Uses the area stored by makeImage rather than the panel size, so points match whatever
		// rectangle was last drawn into.
		int x = area_x + (int)((u - zoom_left) * zoom_factor * area_width);
		int y = area_y + getYPoint(pressure, area_height);
		return new Point(x, y);
	}

	/**
	 * Returns the plot area being drawn.
	 */
	public Rectangle getPlotArea() {
		return new Rectangle(area_x, area_y, area_width, area_height);
	}

	/**
	 * Returns the temperatures (deg C) at the left and right ends of the bottom edge as shown.
	 */
	public float[] getBottomTemperatureRange() {
		int type = getPlotType();
		float span = RIGHT_TEMPERATURES[type - 1] - LEFT_TEMPERATURES[type - 1];
		float[] range = new float[2];
		// zoom_left is a fraction of the full width: type 1 with zoom 2 and zoom_left 0.25 gives
		// -110 + 0.25 * 160 = -70 on the left and -70 + 80 = 10 on the right.
		range[0] = LEFT_TEMPERATURES[type - 1] + zoom_left * span;
		range[1] = range[0] + span / zoom_factor;
		return range;
	}

	/**
	 * Position of a pressure from 0 at the top to 1 at the bottom of the whole (unzoomed) plot.
	 * Types 1 to 5 use the pressure scales of VstatGraph, with no rounding.
	 */
	private float getPosition(float pressure) {
		int type = getPlotType();
		float top = TOP_PRESSURES[type - 1];
		float position;

		// Both ends map to 1 and 100 before dividing by 100, so types 1 and 2 run from 0.01 at the
		// top pressure to 1.0 at 1050 hPa rather than from 0.
		if (type == 1) {
			float use_pressure = (float)Math.pow(pressure, (2.0F / 7.0F));
			float a = (float)Math.pow(top, (2.0F / 7.0F));
			float b = (float)Math.pow(BOTTOM_PRESSURE, (2.0F / 7.0F));
			position = ((use_pressure - a) * 99.0F / (b - a) + 1.0F) / 100.0F;
		}
		else if (type == 2) {
			position = ((pressure - top) * 99.0F / (BOTTOM_PRESSURE - top) + 1.0F) / 100.0F;
		}
		else if (type == 3) {
			// Plain log scale: 1050 hPa gives 1 and the top pressure gives 0.
			double a = Math.log(BOTTOM_PRESSURE);
			double b = Math.log(top);
			position = (float)(1.0 - (Math.log(pressure) - a) / (b - a));
		}
		else if (type == 4) {
			// Piecewise linear in percent: 0.1 to 10 hPa spans 1 to 10, 10 to 100 spans 10 to 25,
			// 100 to 500 spans 25 to 50 and 500 to 1050 spans 50 to 100, each piece starting where
			// the last ends; 300 hPa gives 200 / 16 + 25 = 37.5, then 0.375.
			position = ((pressure - 0.1F) / 1.1F) + 1;
			if (pressure >= 500)
				position = ((pressure - 500) / 11.0F) + 50.0F;
			else if (pressure >= 100)
				position = ((pressure - 100) / 16.0F) + 25.0F;
			else if (pressure >= 10)
				position = ((pressure - 10) / 6.0F) + 10.0F;
			position = position / 100.0F;
		}
		else if (type == 5) {
			// Three pieces: 0.1 to 10 hPa spans 1 to 10, 10 to 100 spans 10 to 33 and 100 to 1050
			// spans 33 to 100.
			position = ((pressure - 0.1F) / 1.1F) + 1.0F;
			if (pressure >= 100)
				position = ((pressure - 100) * 67.0F / 950.0F) + 33.0F;
			else if (pressure >= 10)
				position = ((pressure - 10) * 23.0F / 90.0F) + 10.0F;
			position = position / 100.0F;
		}
		else {
			// SkewT types: 0 at the top pressure and 1 at 1050 hPa; pressures above the top give
			// negative positions.
			position = (float)(Math.log(pressure / top) / Math.log(BOTTOM_PRESSURE / top));
		}

		return position;
	}

	//
	// Settings from the graph
	//

	public void setGraphData(PdispGraphData graph_data) {
		this.graph_data = graph_data;
		// Re-centres the view on the surface temperature of the new data.
		centerZoom();
	}

	public void setGraphPlotters(Vector[] graph_plotters) {
		this.graph_plotters = graph_plotters;
	}

	/**
	 * Sets the temperature spacing of the vertical grid lines, the major tick of the axis.
	 */
	public void setMajorTick(float major_tick) {
		// drawGridLines steps by this value, so it must be positive for its loop to end.
		this.major_tick = major_tick;
	}

	public void setFontSize(int font_size) {
		this.font_size = font_size;
	}

	/**
	 * Sets the magnification, 1, 2, 4 or 8.
	 */
	public void setZoomFactor(int zoom_factor) {
		this.zoom_factor = zoom_factor;
		// The allowed range of zoom_left, 0 to 1 - 1 / zoom_factor, depends on the factor, so the
		// view is re-centred.
		centerZoom();
	}

	public int getZoomFactor() {
		return zoom_factor;
	}

	/**
	 * Centres the zoomed part across on the baseline temperature at the largest pressure, kept
	 * inside the plot; without one it is centred on the plot.
	 */
	private void centerZoom() {
		float center = 0.5f;
		// Without graph data or file data the view is centred at 0.5.
		if ((graph_data != null) && (parent.pdisp_file_data != null)) {
			int type = getPlotType();
			// Column 0 of the baseline profile row; its values are taken as kelvin below.
			Profile profile = graph_data.getProfile(parent.pdisp_file_data.getBaselineProfile(), 0);
			if (profile != null) {
				float[] pressures = profile.getPressures();
				float[] values = profile.getValues();
				int lowest = -1;
				// Finds the valid level with the largest pressure, the one nearest the bottom;
				// non-positive pressures and -32768 values are skipped, and on a tie the first
				// level is kept.
				for (int i = 0; i < Math.min(pressures.length, values.length); i++) {
					if ((pressures[i] > 0.0f) && (values[i] != -32768.0F) &&
						((lowest < 0) || (pressures[i] > pressures[lowest])))
						lowest = i;
				}
				if (lowest >= 0) {
					// center is the u of get_xy for that point, so the surface temperature sits
					// mid-view: type 1 with 288.15 K (15 deg C) gives (15 + 110) / 160 = 0.78125.
					center = (values[lowest] - 273.15f - LEFT_TEMPERATURES[type - 1]) /
						(RIGHT_TEMPERATURES[type - 1] - LEFT_TEMPERATURES[type - 1]) +
						SKEWS[type - 1] * (1.0f - getPosition(pressures[lowest]));
				}
			}
		}
		// Clamping keeps the view inside the plot: zoom 4 with center 0.9 gives 0.9 - 0.125 =
		// 0.775, clamped to 0.75; at zoom 1 zoom_left is always 0.
		zoom_left = center - 0.5f / zoom_factor;
		zoom_left = Math.max(0.0f, Math.min(1.0f - 1.0f / zoom_factor, zoom_left));
	}

	//
	// Drawing
	//

	public void paintComponent(Graphics g) {
		// Covers the whole component; the white fill in makeImage takes the place of the usual
		// background painting.
		makeImage((Graphics2D)g, 0, 0, getWidth(), getHeight());
	}

	/**
	 * Draws the plot area into g within the given rectangle.
	 */
	public void makeImage(Graphics2D g, int x, int y, int width, int height) {
		// Stored first because the draw helpers below and get_xy read these fields.
		area_x = x;
		area_y = y;
		area_width = width;
		area_height = height;

		// The caller's clip is restored before the border, so the Graphics is handed back as it
		// came and the border is drawn outside the temporary clip.
		Shape clip = g.getClip();
		g.clipRect(x, y, width, height);
		g.setFont(new Font("SansSerif", Font.PLAIN, font_size));

		g.setColor(Color.white);
		g.fillRect(x, y, width, height);

		if (parent.window_settings.showProfilePressureLayers())
			drawPressureLayers(g);

		// Types 1 to 5 draw grid lines only when enabled; SkewT types always draw their isobars
		// and isotherms.
		if (getPlotType() < 6) {
			if (parent.window_settings.showProfileGridLines())
				drawGridLines(g);
		}
		else
			drawSkewTBackground(g);

		if ((graph_data != null) && (parent.pdisp_file_data != null)) {
			drawProfiles(g);
			drawGraphPlotters(g);
		}

		g.setClip(clip);
		g.setColor(Color.black);
		g.drawRect(x, y, width - 1, height - 1);
	}

	/**
	 * Shades every other layer between the layer boundary pressures, coarse ones when the coarse
	 * layers are plotted.
	 */
	private void drawPressureLayers(Graphics2D g) {
		float[] boundaries = PressureLevels.getTemperatureLayerBoundaryPressures();
		// Option 6 switches to the 3 coarse layers.
		if (parent.window_settings.getPressurePlottingOption() == 6)
			boundaries = PressureLevels.getCoarseTemperatureLayerBoundaryPressures();

		g.setColor(new Color(230, 230, 230));
		// Odd i pairs boundaries i - 1 and i, shading layers 1, 3, 5 and so on: the 31 fine
		// boundaries give 15 bands, the 4 coarse ones shade 100 to 300 and 700 to 1000 hPa.
		for (int i = 1; i < boundaries.length; i = i + 2) {
			int y1 = area_y + getYPoint(boundaries[i - 1], area_height);
			int y2 = area_y + getYPoint(boundaries[i], area_height);
			// min and abs keep the height positive whichever boundary maps higher.
			g.fillRect(area_x, Math.min(y1, y2), area_width, Math.abs(y2 - y1));
		}
	}

	/**
	 * Grid lines of plot types 1 to 5: one at each labelled pressure and one at each major tick
	 * of the temperature axis.
	 */
	private void drawGridLines(Graphics2D g) {
		g.setColor(Color.gray);
		for (int i = 0; i < LABEL_PRESSURES.length; i++) {
			int y = area_y + getYPoint(LABEL_PRESSURES[i], area_height);
			g.drawLine(area_x, y, area_x + area_width, y);
		}

		float[] range = getBottomTemperatureRange();
		// Starts at the tick at or left of the visible left temperature so the first line is not
		// missed: a left end of -73 with a 10 degree tick starts at -80, which the clip hides.
		for (float t = (float)Math.floor(range[0] / major_tick) * major_tick; t <= range[1];
				t = t + major_tick) {
			int x = area_x + getXPoint(t, area_width);
			g.drawLine(x, area_y, x, area_y + area_height);
		}
	}

	/**
	 * The SkewT/LogP background: an isobar at each labelled pressure and an isotherm every 10
	 * degrees, each isotherm labelled where it enters the plot at the bottom or left edge.
	 */
	private void drawSkewTBackground(Graphics2D g) {
		int type = getPlotType();
		float top = TOP_PRESSURES[type - 1];
		float span = RIGHT_TEMPERATURES[type - 1] - LEFT_TEMPERATURES[type - 1];
		Color line_color = new Color(180, 180, 180);

		g.setColor(line_color);
		for (int i = 0; i < LABEL_PRESSURES.length; i++) {
			int y = area_y + getYPoint(LABEL_PRESSURES[i], area_height);
			g.drawLine(area_x, y, area_x + area_width, y);
		}

		// The coldest isotherm that still reaches the plot, since at the top each is shifted SKEWS
		// widths right: type 6 gives -90 - 0.4 * 140 = -146, so the loop starts at -140.
		float coldest = LEFT_TEMPERATURES[type - 1] - SKEWS[type - 1] * span;
		for (float t = (float)Math.ceil(coldest / 10.0f) * 10.0f; t <= RIGHT_TEMPERATURES[type - 1];
				t = t + 10.0f) {
			// Both x and y follow the log pressure position in these types, so each isotherm is
			// straight and its two end points define it.
			Point bottom = get_xy(BOTTOM_PRESSURE, t);
			Point high = get_xy(top, t);
			g.setColor(line_color);
			g.drawLine(bottom.x, bottom.y, high.x, high.y);

			g.setColor(Color.darkGray);
			String label = "" + (int)t;
			// Labelled on the bottom edge where it meets it inside the view; otherwise, for a line
			// starting left of the view and leaning right, at the height where it crosses the left
			// edge, if that height is inside the plot.
			if ((bottom.x >= area_x) && (bottom.x < area_x + area_width))
				g.drawString(label, bottom.x + 2, area_y + area_height - 3);
			else if ((bottom.x < area_x) && (high.x > bottom.x)) {
				// f is how far along the line the left edge lies: bottom.x -50, high.x 150 and
				// area_x 0 give f = 0.25.
				float f = (float)(area_x - bottom.x) / (float)(high.x - bottom.x);
				int y = bottom.y + (int)(f * (high.y - bottom.y));
				if ((y > area_y) && (y <= area_y + area_height))
					g.drawString(label, area_x + 2, y - 2);
			}
		}
	}

	/**
	 * Draws the selected and available profiles of every profile row, the last row first so the
	 * first rows end up on top. K profiles are drawn only when the baseline profile has
	 * uncertainties.
	 */
	private void drawProfiles(Graphics2D g) {
		boolean draw_marks = parent.window_settings.showProfileDataPoints();
		boolean show_k = parent.pdisp_file_data.getProfileHasUncertainty(
			parent.pdisp_file_data.getBaselineProfile());
		// Sets the automatic line thickness in plotKProfile and is passed on to plotSounding.
		int plot_size = Math.min(area_width, area_height);

		// Row 0 is drawn last, so it lies on top.
		for (int i = graph_data.getNumberOfProfiles() - 1; i >= 0; i--) {
			boolean[] selected = parent.pdisp_file_data.getProfileSelections(i);
			boolean[] available = parent.pdisp_file_data.getProfileAvailability(i);
			for (int column = 0; column < 4; column++) {
				// Columns 0 and 1 go to skewt_plot; 2 and 3 are K profiles, 3 drawn dashed, and
				// only when show_k holds.
				if (selected[column] && available[column] && ((column < 2) || show_k)) {
					Profile profile = graph_data.getProfile(i, column);
					if (column < 2)
						skewt_plot.plotSounding(g, i, profile, draw_marks, plot_size);
					else
						plotKProfile(g, i, profile, (column == 3), draw_marks, plot_size);
				}
			}
		}
	}

	/**
	 * Draws a K profile in its profile's color and thickness, K temperature solid and K moisture
	 * dashed, with x from K = 0 at the left to K = 50 at the right.
	 */
	private void plotKProfile(Graphics2D g, int pnum, Profile profile, boolean dashed,
			boolean draw_marks, int plot_size) {
		int color_option = parent.window_settings.getColorOption();
		int prof_index = parent.pdisp_file_data.getProfileIndex(pnum);
		g.setColor(parent.pdisp_file_data.getProfileColor(color_option, prof_index));

		int thickness = parent.pdisp_file_data.getProfileThickness(color_option, prof_index);
		// Thickness 0 means automatic: 0.5 percent of the smaller side, at least 1 pixel, so 2
		// pixels for a 400 pixel plot.
		if (thickness == 0)
			thickness = Math.max((int)(plot_size * 0.005), 1);
		int marker_size = 2 * thickness;
		if (dashed) {
			// 5 pixel dashes with 5 pixel gaps.
			float[] dash = { 5.0f };
			g.setStroke(new BasicStroke(thickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND,
				5.0f, dash, 0.0f));
		}
		else
			g.setStroke(new BasicStroke(thickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));

		float[] pressures = profile.getPressures();
		float[] values = profile.getValues();
		int n = Math.min(pressures.length, values.length);
		int[] x_points = new int[n];
		int[] y_points = new int[n];
		int count = 0;
		for (int i = 0; i < n; i++) {
			// Non-positive pressures and missing values are left out, so the line joins the points
			// on either side of a gap.
			if ((pressures[i] > 0.0f) && (values[i] != -32768.0F)) {
				// K from 0 to 50 spans the area width with no skew: K 25 in a 400 pixel area is
				// 200 pixels from the left.
				x_points[count] = area_x + (int)(values[i] * area_width / 50.0f);
				y_points[count] = area_y + getYPoint(pressures[i], area_height);
				if (draw_marks)
					g.fillOval(x_points[count] - marker_size / 2, y_points[count] - marker_size / 2,
						marker_size, marker_size);
				count++;
			}
		}
		// Only the first count entries hold points.
		g.drawPolyline(x_points, y_points, count);

		// Back to a 1 pixel solid stroke so later drawing is not dashed or thick.
		g.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
	}

	/**
	 * Draws the surface, cloud and wind barb plotters of every data group.
	 */
	private void drawGraphPlotters(Graphics2D g) {
		if (graph_plotters == null)
			return;
		for (int group = 0; group < graph_plotters.length; group++) {
			if (graph_plotters[group] != null) {
				// Each element is cast to GraphPlotter and is given this panel along with the
				// Graphics.
				for (int i = 0; i < graph_plotters[group].size(); i++)
					((GraphPlotter)graph_plotters[group].elementAt(i)).draw(g, this);
			}
		}
	}

}
