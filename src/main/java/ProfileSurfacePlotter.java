/*
 * Draws one group's surface marker on a PlotPanel. draw skips the group unless the pressure is
 * positive and looks the surface code up in three parallel tables to pick the line color and name.
 * It then draws a solid 2-pixel line across the plot area at the pressure's row, with the label
 * just above it. The stroke is restored before the label and the diamond, while the chosen color
 * stays set on the graphics for whatever the caller draws next.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;

/**
 * Marks the surface of one data group on the profile graph: a line across the plot at the surface
 * pressure, colored by the surface type and labelled with the group, and a diamond at the surface
 * temperature when there is one.
 */
public class ProfileSurfacePlotter implements GraphPlotter {

	private String label;
	private float surface_pressure;
	private float surface_temperature;
	private int surface_code;

	/**
	 * Surface codes, their names and line colors, as the terrain codes of the location plotters.
	 */
	private static final int[] CODES = { 0, 1, 2, 10, 11 };
	/**
	 * CODES, NAMES and COLORS are parallel, with index i of each describing one surface type, so
	 * they must keep the same length and order.
	 */
	private static final String[] NAMES = { "Sea", "Land", "Coast", "Ice", "Snow" };
	private static final Color[] COLORS = { Color.blue, new Color(160, 80, 0), Color.orange,
		new Color(128, 128, 128), new Color(175, 175, 175) };

	/**
	 * @param label  the group description
	 * @param surface_pressure  surface pressure in hPa, -32768 when missing
	 * @param surface_temperature  surface temperature in kelvin, -32768 when missing
	 * @param surface_code  surface type: 0 sea, 1 land, 2 coast, 10 ice, 11 snow, -32768 unknown
	 */
	public ProfileSurfacePlotter(String label, float surface_pressure, float surface_temperature,
			int surface_code) {
		this.label = label;
		this.surface_pressure = surface_pressure;
		this.surface_temperature = surface_temperature;
		this.surface_code = surface_code;
	}

	public ProfileSurfacePlotter(String label, float surface_pressure, float surface_temperature,
			short surface_code) {
		// Widens a short code so that callers holding short data need no cast; -32768 fits in both
		// types.
		this(label, surface_pressure, surface_temperature, (int) surface_code);
	}

	public void draw(Graphics2D g, PlotPanel plot_panel) {
		if (surface_pressure <= 0.0f)
			return;

		Color color = Color.black;
		String text = label.trim() + " Surface";
		// An unknown code such as -32768 matches nothing and leaves black with no name; code 10
		// gives gray and "(Ice)".
		for (int i = 0; i < CODES.length; i++) {
			if (surface_code == CODES[i]) {
				color = COLORS[i];
				text = text + " (" + NAMES[i] + ")";
			}
		}

		Rectangle area = plot_panel.getPlotArea();
		int y = plot_panel.get_xy(surface_pressure, 0.0).y;
		Stroke old_stroke = g.getStroke();
		g.setColor(color);
		g.setStroke(new BasicStroke(2.0f));
		g.drawLine(area.x, y, area.x + area.width, y);
		g.setStroke(old_stroke);
		g.drawString(text, area.x + 4, y - 3);

		if (surface_temperature > 0.0f) {
			Point p = plot_panel.get_xy(surface_pressure, surface_temperature - 273.15);
			int size = 5;
			int[] xs = { p.x - size, p.x, p.x + size, p.x };
			// The four points are the left, top, right and bottom of a filled diamond 10 pixels
			// across, centred on the temperature point.
			int[] ys = { p.y, p.y - size, p.y, p.y + size };
			g.fillPolygon(xs, ys, 4);
		}
	}

}
