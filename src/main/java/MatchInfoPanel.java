/*
 * Paints a summary table of collocated observations as plain text on a white panel instead of
 * using Swing table components. newCollocation, newSelections and changeBaselineProfile store the
 * current graph data and recompute which data groups get a row. makeImage then picks a font that
 * fits the rows and columns into a rectangle. paintComponent uses it for the screen, and other
 * callers can reuse it on another Graphics2D. Missing values arrive as -32768 and print as blank
 * cells.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;

import javax.swing.JPanel;

/**
 * The table under the profile graph: for the baseline data group and each data group with a
 * profile shown, the date, time and position of its collocated observation and its time and
 * distance from the baseline.
 */
public class MatchInfoPanel extends JPanel {

	private PdispGraphData graph_data;
	private boolean[] shown_groups;
	private int baseline_group;

	private static final String[] COLUMN_NAMES = { "System", "Date", "Time", "Latitude",
		"Longitude", "Time Diff (hrs)", "Distance (km)" };

	/**
	 * The parent window is not kept. The preferred size is only a starting value that adjustHeight
	 * later replaces.
	 */
	public MatchInfoPanel(PdispWindow parent) {
		setBackground(Color.white);
		setPreferredSize(new Dimension(100, 100));
	}

	/**
	 * Keeps the panel at a fifth of the height of the Profiles tab.
	 */
	public void adjustHeight(int height) {
		// For example, a 500-pixel tab gives a height of 100. The width is kept, and the size is
		// reset only when the height actually changes.
		int new_height = (int)(height * 0.2);
		if (getPreferredSize().height != new_height)
			setPreferredSize(new Dimension(getPreferredSize().width, new_height));
	}

	public void newCollocation(PdispGraphData graph_data, PdispFileData file_data) {
		this.graph_data = graph_data;
		findShownGroups(file_data);
		repaint();
	}

	public void newSelections(PdispGraphData graph_data, PdispFileData file_data) {
		this.graph_data = graph_data;
		findShownGroups(file_data);
		repaint();
	}

	/**
	 * Measures the times and distances again from the data group of the new baseline profile.
	 */
	public void changeBaselineProfile(PdispGraphData graph_data, PdispFileData file_data) {
		this.graph_data = graph_data;
		// The baseline group is pushed into the graph data before the rows are rebuilt, so the
		// time and distance columns are measured from the new baseline.
		if (graph_data != null)
			graph_data.changeBaselineGroup(
				file_data.getProfileGroupNumber(file_data.getBaselineProfile()));
		findShownGroups(file_data);
		repaint();
	}

	public void fileClosed() {
		graph_data = null;
		shown_groups = null;
		repaint();
	}

	/**
	 * A group is shown when it holds the baseline profile or a selected, available profile.
	 */
	private void findShownGroups(PdispFileData file_data) {
		if (graph_data == null)
			return;
		// A fresh array on each call, so groups whose profiles were deselected drop out of the
		// table.
		shown_groups = new boolean[graph_data.getNumberOfDataGroups()];
		baseline_group = file_data.getProfileGroupNumber(file_data.getBaselineProfile());
		// The baseline group always gets a row, even when none of its columns is selected.
		shown_groups[baseline_group] = true;
		for (int i = 0; i < file_data.getNumberOfProfiles(); i++) {
			boolean[] selected = file_data.getProfileSelections(i);
			boolean[] available = file_data.getProfileAvailability(i);
			// Each profile has four columns. A single column that is both selected and available
			// is enough to show the profile's group.
			for (int column = 0; column < 4; column++) {
				if (selected[column] && available[column])
					shown_groups[file_data.getProfileGroupNumber(i)] = true;
			}
		}
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		makeImage((Graphics2D)g, 0, 0, getWidth(), getHeight());
	}

	/**
	 * Draws the table into g within the given rectangle, in the largest font that fits.
	 */
	public void makeImage(Graphics2D g, int x, int y, int width, int height) {
		Shape clip = g.getClip();
		g.clipRect(x, y, width, height);
		g.setColor(Color.white);
		g.fillRect(x, y, width, height);

		if ((graph_data != null) && (shown_groups != null)) {
			String[][] rows = getRows();

			// The loop tries 16 points first and shrinks by one until both fit: the header plus
			// all rows in the height with a 4-pixel margin, and the summed column widths in the
			// width. For example, 3 rows with a font height of 19 need 4 × 19 + 4 = 80 pixels. It
			// stops at 6 points even if the table still does not fit.
			int size = 17;
			Font font;
			FontMetrics fm;
			int[] column_widths = new int[COLUMN_NAMES.length];
			boolean fits;
			do {
				size--;
				font = new Font("SansSerif", Font.BOLD, size);
				fm = g.getFontMetrics(font);
				int total_width = 0;
				for (int column = 0; column < COLUMN_NAMES.length; column++) {
					column_widths[column] = fm.stringWidth(COLUMN_NAMES[column]);
					for (int row = 0; row < rows.length; row++)
						column_widths[column] = Math.max(column_widths[column],
							fm.stringWidth(rows[row][column]));
					// Each column gets two 'm' widths of padding beyond its widest header or cell,
					// measured in the bold font.
					column_widths[column] += 2 * fm.charWidth('m');
					total_width += column_widths[column];
				}
				fits = ((rows.length + 1) * fm.getHeight() + 4 <= height) && (total_width <= width);
			} while (!fits && (size > 6));

			// The columns share the spare width.
			int total_width = 0;
			for (int column = 0; column < COLUMN_NAMES.length; column++)
				total_width += column_widths[column];
			// The leftover width is split evenly between columns. For example, a width of 700 with
			// a total of 560 adds 20 pixels after each column. When the table is too wide, the
			// extra is 0 and the clip cuts off the right side.
			int spare = Math.max(0, (width - total_width) / COLUMN_NAMES.length);

			g.setFont(font);
			int column_x = x + 4;
			for (int column = 0; column < COLUMN_NAMES.length; column++) {
				int text_y = y + 2 + fm.getAscent();
				g.setColor(Color.black);
				g.drawString(COLUMN_NAMES[column], column_x, text_y);
				// Headers are bold and body cells plain, at the same size. Row spacing keeps using
				// the bold font's metrics, so all rows are evenly spaced.
				g.setFont(new Font("SansSerif", Font.PLAIN, size));
				for (int row = 0; row < rows.length; row++) {
					text_y = text_y + fm.getHeight();
					if (rows[row][column].length() > 0)
						g.drawString(rows[row][column], column_x, text_y);
				}
				g.setFont(font);
				column_x = column_x + column_widths[column] + spare;
			}
		}

		// Restores the caller's clip, so later painting on the same Graphics is not confined to
		// the table's rectangle.
		g.setClip(clip);
	}

	/**
	 * Returns the text of each shown group's row; missing values are left blank.
	 */
	private String[][] getRows() {
		// Two passes: the first counts the shown groups so the array has one row each, and the
		// second fills the rows in group order.
		int count = 0;
		for (int n = 0; n < shown_groups.length; n++)
			if (shown_groups[n])
				count++;

		String[][] rows = new String[count][];
		int row = 0;
		for (int n = 0; n < shown_groups.length; n++) {
			if (shown_groups[n]) {
				String name = graph_data.getGroupDescription(n).trim();
				if (n == baseline_group)
					name = name + " (Baseline)";

				String date = "";
				int d = graph_data.getDate(n);
				// Dates are packed as year × 10000 + month × 100 + day and are split apart by
				// division and remainder.
				if (d != -32768)
					date = EdgeUtils.dateToString(d / 10000, (d % 10000) / 100, d % 100);

				String time = "";
				int t = graph_data.getTime(n);
				// Times are packed as hhmmss. For example, 93005 prints as 09:30:05 Z.
				if (t != -32768)
					time = String.format("%02d:%02d:%02d Z", t / 10000, (t % 10000) / 100, t % 100);

				rows[row] = new String[] { name, date, time,
					format(graph_data.getLatitude(n)), format(graph_data.getLongitude(n)),
					format(graph_data.getTimeDifference(n)),
					format(graph_data.getDistanceDifference(n)) };
				row++;
			}
		}
		return rows;
	}

	private String format(float value) {
		// Exact comparison against the missing marker; any other value is formatted by
		// EdgeUtils.twoDigits.
		if (value == -32768.0F)
			return "";
		return EdgeUtils.twoDigits(value);
	}

}
