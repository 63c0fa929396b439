/*
 * draw() scans the levels in array order, maps each pressure to a y on the plot through
 * plot_panel.get_xy, and passes levels with a pressure, direction and speed, inside the plot area
 * and far enough from the last drawn barb, to drawBarb. drawBarb rounds the speed, draws the staff
 * from the station point toward the wind's origin, then lays pennants, full barbs and a half barb
 * from the tip inward. The graphics stroke is replaced with a 1-pixel one for the drawing and
 * restored afterward.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;

/**
 * Draws the winds of a radiosonde as wind barbs in a column along the right side of the profile
 * graph, each at the height of its pressure. The staff points to the direction the wind blows
 * from; a pennant stands for 50 knots, a full barb for 10 and a half barb for 5, and a calm wind
 * is a small circle. Levels too close to the last barb drawn are left out.
 */
public class WindBarbPlotter implements GraphPlotter {

	private float[] pressures;
	private short[] directions;
	private short[] speeds;

	/**
	 * The arrays hold the merged levels of the sonde's drift buffer; -32768 is missing.
	 *
	 * @param pressures  pressure of each level in hPa
	 * @param directions  wind direction of each level in degrees, the direction it blows from
	 * @param speeds  wind speed of each level in knots
	 * @param wind_flags  wind quality flag of each level; every level with a pressure, direction
	 *                    and speed is drawn whatever its flag
	 */
	public WindBarbPlotter(float[] pressures, short[] directions, short[] speeds,
			short[] wind_flags) {
		this.pressures = pressures;
		this.directions = directions;
		this.speeds = speeds;
	}

	public void draw(Graphics2D g, PlotPanel plot_panel) {
		Rectangle area = plot_panel.getPlotArea();
		// Barb length scales with the plot: a 400 by 300 area gives max(15, 15) = 15 pixels and
		// 800 by 600 gives 30.
		int length = Math.max(15, Math.min(area.width, area.height) / 20);
		// The station point sits one length plus 4 pixels in from the right edge, so a staff
		// pointing due east (dx = 1) ends 4 pixels inside the area.
		int x = area.x + area.width - length - 4;
		int last_y = Integer.MIN_VALUE;

		Stroke old_stroke = g.getStroke();
		g.setStroke(new BasicStroke(1.0f));
		g.setColor(Color.black);

		for (int i = 0; i < pressures.length; i++) {
			if ((pressures[i] > 0.0f) && (directions[i] != -32768) && (speeds[i] != -32768)) {
				// Only the y of the mapped point is used; every barb shares the column x.
				int y = plot_panel.get_xy(pressures[i], 0.0).y;
				// Spacing is measured from the last barb drawn, not the last level read: with
				// length 20, any level less than 10 pixels from it is skipped.
				if ((y >= area.y) && (y <= area.y + area.height) &&
					(Math.abs(y - last_y) >= length / 2)) {
					drawBarb(g, x, y, length, directions[i], speeds[i]);
					last_y = y;
				}
			}
		}

		g.setStroke(old_stroke);
	}

	private void drawBarb(Graphics2D g, int x, int y, int length, int direction, int speed) {
		// Speed rounded to the nearest 5 knots.
		int knots = (int) Math.round(speed / 5.0) * 5;
		// Speeds 0 to 2 knots round to 0 and draw the calm circle; 3 knots rounds up to 5 and gets
		// a half barb. For example 22 knots gives 20 and 23 gives 25.
		if (knots < 5) {
			g.drawOval(x - 3, y - 3, 6, 6);
			return;
		}

		// Unit vector from the station point toward the direction the wind comes from, with y
		// growing downward, and the unit vector the barbs stick out along.
		double radians = Math.toRadians(direction);
		double dx = Math.sin(radians);
		double dy = -Math.cos(radians);
		// (fx, fy) is the staff direction turned 90 degrees: for a north wind dx = 0, dy = -1, so
		// the staff points up and the barbs stick out to the right (fx = 1, fy = 0).
		double fx = -dy;
		double fy = dx;

		double tip_x = x + length * dx;
		double tip_y = y + length * dy;
		g.drawLine(x, y, (int) tip_x, (int) tip_y);

		double step = length * 0.15;
		double barb = length * 0.4;
		double position = 0.0;

		// For example 65 knots gives one pennant, then one full barb (15 left) and one half barb
		// (5 left).
		while (knots >= 50) {
			double ax = tip_x - dx * position;
			double ay = tip_y - dy * position;
			double cx = tip_x - dx * (position + step);
			double cy = tip_y - dy * (position + step);
			int[] xs = { (int) ax, (int) (ax + fx * barb), (int) cx };
			int[] ys = { (int) ay, (int) (ay + fy * barb), (int) cy };
			g.fillPolygon(xs, ys, 3);
			// Pennants advance 1.3 steps, leaving a gap before the next mark.
			position += step * 1.3;
			knots -= 50;
		}
		while (knots >= 10) {
			double ax = tip_x - dx * position;
			double ay = tip_y - dy * position;
			g.drawLine((int) ax, (int) ay,
				(int) (ax + fx * barb + dx * step), (int) (ay + fy * barb + dy * step));
			position += step;
			knots -= 10;
		}
		if (knots >= 5) {
			// A half barb alone is set back from the tip so it is not read as a full one.
			if (position == 0.0)
				position = step;
			double ax = tip_x - dx * position;
			double ay = tip_y - dy * position;
			// The half barb runs along the same slant as a full barb but to half its reach.
			g.drawLine((int) ax, (int) ay,
				(int) (ax + (fx * barb + dx * step) / 2), (int) (ay + (fy * barb + dy * step) / 2));
		}
	}

}
