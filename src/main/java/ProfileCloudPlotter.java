/*
 * Draws one group's cloud-top marker on a PlotPanel. draw skips the group unless the pressure is
 * positive, builds the label from the stored values, then uses get_xy to turn the pressure into a
 * screen row, and pressure with temperature into a point. The dashed stroke is set for the line
 * only and restored before the label, so the text and circle use the caller's stroke; the color
 * stays dark gray on the graphics afterwards.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;

/**
 * Marks the cloud top of one data group on the profile graph: a dashed gray line across the plot
 * at the cloud-top pressure, labelled with the group, the cloud fraction and whether aerosols were
 * found, and a circle at the cloud-top temperature when there is one.
 */
public class ProfileCloudPlotter implements GraphPlotter {

	private String label;
	private float cloud_top_pressure;
	private float cloud_top_temperature;
	private float cloud_fraction;
	private boolean aerosols;

	/**
	 * @param label  the group description
	 * @param cloud_top_pressure  cloud-top pressure in hPa, -32768 when missing
	 * @param cloud_top_temperature  cloud-top temperature in kelvin, -32768 when missing
	 * @param cloud_fraction  cloud fraction, 0 to 1 or in percent, -32768 when missing
	 * @param aerosols  whether aerosols are present
	 */
	public ProfileCloudPlotter(String label, float cloud_top_pressure, float cloud_top_temperature,
			float cloud_fraction, boolean aerosols) {
		this.label = label;
		this.cloud_top_pressure = cloud_top_pressure;
		this.cloud_top_temperature = cloud_top_temperature;
		this.cloud_fraction = cloud_fraction;
		this.aerosols = aerosols;
	}

	public void draw(Graphics2D g, PlotPanel plot_panel) {
		// The -32768 missing value, like zero, stops all drawing.
		if (cloud_top_pressure <= 0.0f)
			return;

		String text = label.trim() + " Cloud Top";
		// A negative fraction, including -32768, leaves the percentage out.
		if (cloud_fraction >= 0.0f) {
			// Fractions up to 1 are shown as percentages.
			float percent = cloud_fraction;
			// Example: 0.45 shows as 45% and 72 as 72%; exactly 1 shows as 100%.
			if (percent <= 1.0f)
				percent = percent * 100.0f;
			text = text + " " + Math.round(percent) + "%";
		}
		if (aerosols)
			text = text + ", Aerosols";

		Rectangle area = plot_panel.getPlotArea();
		// Only the y of this point is used, so the temperature given here has no effect.
		int y = plot_panel.get_xy(cloud_top_pressure, 0.0).y;
		Stroke old_stroke = g.getStroke();
		float[] dash = { 6.0f, 4.0f };
		g.setColor(Color.darkGray);
		g.setStroke(new BasicStroke(1.5f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 5.0f,
			dash, 0.0f));
		g.drawLine(area.x, y, area.x + area.width, y);
		g.setStroke(old_stroke);
		g.drawString(text, area.x + 4, y - 3);

		if (cloud_top_temperature > 0.0f) {
			// Kelvin is turned into degrees Celsius, the unit the graph draws in; 250 K plots at
			// -23.15.
			Point p = plot_panel.get_xy(cloud_top_pressure, cloud_top_temperature - 273.15);
			g.drawOval(p.x - 5, p.y - 5, 10, 10);
		}
	}

}
