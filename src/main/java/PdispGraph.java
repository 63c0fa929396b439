/*
 * Draws a pressure-against-temperature plot of one collocation, either on screen as a panel with
 * child components or into any Graphics2D for images and slides. On screen, every resize, zoom
 * change or settings update runs layoutGraph. It picks a font size from the height, computes the
 * rectangles with calculateLayout and rebuilds the temperature axis from the plot panel's current
 * bottom range, and paintComponent then draws the pressure axis beside the plot. makeImage applies
 * calculateLayout to a given rectangle, draws the axis, plot, title and legend, then restores the
 * screen layout. The graph data and the plotters of each group are handed to PlotPanel, which
 * plots them.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JPanel;

import org.apache.poi.hslf.usermodel.HSLFGroupShape;
import org.apache.poi.hslf.usermodel.HSLFSlide;

/**
 * The profile graph of the Profiles tab: the pressure axis on the left, the plot area (PlotPanel)
 * with the profiles of the current collocation, the temperature axis (TemperatureAxis) and its
 * title (TemperatureLabel) below. It keeps the collocation shown, the graph plotters of every
 * data group and the zoom, and draws the same graph, with a legend of the profiles shown, into
 * images and PowerPoint slides.
 */
public class PdispGraph extends JPanel {

	private PdispWindow parent;
	private PlotPanel plot_panel;
	private TemperatureAxis temperature_axis;
	private TemperatureLabel temperature_label;
	private PdispGraphData graph_data;
	private Vector[] graph_plotters;

	private int font_size;
	private int plot_x;
	private int plot_y;
	private int plot_width;
	private int plot_height;

	/**
	 * Zoom changes by doubling and halving, and stops at this factor and at 1.
	 */
	private static final int MAXIMUM_ZOOM = 8;

	public PdispGraph(PdispWindow parent) {
		this.parent = parent;
		// With no layout manager, layoutGraph places the children, so it has to run whenever the
		// size or the contents change.
		setLayout(null);
		setBackground(Color.white);

		plot_panel = new PlotPanel(parent);
		add(plot_panel);

		// A placeholder axis; layoutGraph replaces it with one built for the range shown once the
		// panel has a size.
		temperature_axis = new TemperatureAxis(-100.0f, 40.0f);
		add(temperature_axis);

		// The plot type is set in ProfileGlobals before the temperature label is made, the same
		// order updateGraph keeps before changeUnitLabels.
		new ProfileGlobals().setProfilePlotType(parent.window_settings.getProfilePlotType());
		temperature_label = new TemperatureLabel();
		add(temperature_label);

		font_size = 12;
	}

	//
	// Data
	//

	/**
	 * Shows a new collocation. The graph plotters of every data group are made again from the
	 * record just read, so the overlays belong to the record shown.
	 */
	public void newCollocation(PdispGraphData graph_data) {
		this.graph_data = graph_data;
		plot_panel.setGraphData(graph_data);

		// One plotter Vector per data group, each built by the group from its own panel.
		int groups = parent.pdisp_file_data.getNumberOfDataGroups();
		graph_plotters = new Vector[groups];
		for (int n = 0; n < groups; n++) {
			graph_plotters[n] = parent.pdisp_file_data.getDataGroup(n).createGraphPlotters(
				parent.pdisp_file_data.getDataGroupPanel(n));
		}
		plot_panel.setGraphPlotters(graph_plotters);

		// updateGraph runs last, so the axis range and the K row match the new data.
		updateGraph();
	}

	/**
	 * Replaces the graph plotters of one data group.
	 */
	public void updateGraphPlotters(int group, Vector plotters) {
		// The array is made when first needed, so a group can send plotters before any collocation
		// has been shown; the other groups stay null until they are set.
		if (graph_plotters == null)
			graph_plotters = new Vector[parent.pdisp_file_data.getNumberOfDataGroups()];
		graph_plotters[group] = plotters;
		plot_panel.setGraphPlotters(graph_plotters);
		plot_panel.repaint();
	}

	public void fileClosed() {
		graph_data = null;
		// With both fields cleared, showKAxis is false and drawLegend draws nothing until the next
		// collocation.
		graph_plotters = null;
		plot_panel.setGraphData(null);
		plot_panel.setGraphPlotters(null);
		updateGraph();
	}

	/**
	 * Redraws the graph for the current settings of the window.
	 */
	public void updateGraph() {
		new ProfileGlobals().setProfilePlotType(parent.window_settings.getProfilePlotType());
		temperature_label.changeUnitLabels();
		// The zoom factor is set again unchanged before layoutGraph, which reads the plot panel's
		// bottom temperature range to build the axis.
		plot_panel.setZoomFactor(plot_panel.getZoomFactor());
		layoutGraph();
	}

	/**
	 * The colors are read when drawing, so a repaint shows the new ones.
	 */
	public void updateColors() {
		repaint();
		plot_panel.repaint();
	}

	//
	// Zoom
	//

	/**
	 * Zooms in (1) or out (2) by a factor of 2.
	 *
	 * @return the new magnification, or 999.99 when no further zoom in is possible and -32768 when
	 *         no further zoom out is possible
	 */
	public float setZoom(int direction) {
		// Example: at zoom 4, direction 1 gives 8 and returns 999.99, and at zoom 2, direction 2
		// gives 1 and returns -32768. Any other direction, or a step past a limit, leaves the zoom
		// as it is but still redoes the layout.
		int zoom = plot_panel.getZoomFactor();
		if ((direction == 1) && (zoom < MAXIMUM_ZOOM))
			zoom = zoom * 2;
		else if ((direction == 2) && (zoom > 1))
			zoom = zoom / 2;
		plot_panel.setZoomFactor(zoom);
		layoutGraph();

		// The limit values are tested before the plain factor, so the return alone tells the
		// caller that a limit has been reached.
		if (zoom == MAXIMUM_ZOOM)
			return 999.99F;
		if (zoom == 1)
			return -32768.0F;
		return (float)zoom;
	}

	public boolean canZoomIn() {
		return plot_panel.getZoomFactor() < MAXIMUM_ZOOM;
	}

	public boolean canZoomOut() {
		return plot_panel.getZoomFactor() > 1;
	}

	//
	// Layout and drawing on screen
	//

	public void setBounds(int x, int y, int width, int height) {
		// Every size change, including the first, redoes the layout because nothing else positions
		// the children.
		super.setBounds(x, y, width, height);
		layoutGraph();
	}

	/**
	 * Places the plot area, the temperature axis and its title for the panel's size, and builds
	 * the axis for the temperatures shown.
	 */
	private void layoutGraph() {
		int width = getWidth();
		int height = getHeight();
		// Before the panel has a size there is nothing to lay out; a later setBounds call will do
		// it.
		if ((width <= 0) || (height <= 0))
			return;

		font_size = getGraphFontSize(height);
		FontMetrics fm = getFontMetrics(new Font("SansSerif", Font.PLAIN, font_size));
		int[] layout = calculateLayout(fm, 0, 0, width, height);
		plot_x = layout[0];
		plot_y = layout[1];
		plot_width = layout[2];
		plot_height = layout[3];

		plot_panel.setFontSize(font_size);
		plot_panel.setBounds(plot_x, plot_y, plot_width, plot_height);

		// The axis is rebuilt on every layout because its labelled range depends on the plot
		// panel's current zoomed range, and its K row depends on the data.
		remove(temperature_axis);
		temperature_axis = createTemperatureAxis();
		add(temperature_axis);
		temperature_axis.setBounds(plot_x, layout[4], plot_width, layout[5]);
		// createScale is called only for a displayable component with a positive size; otherwise
		// the axis is placed without a scale.
		if (isDisplayable() && (plot_width > 0) && (layout[5] > 0))
			temperature_axis.createScale(plot_width, layout[5], plot_panel);
		// The axis's major tick is passed to the plot panel after the axis is built, so both use
		// the same tick.
		plot_panel.setMajorTick(temperature_axis.getMajorTick());

		temperature_label.setFontSize(font_size);
		temperature_label.setBounds(plot_x, layout[6], plot_width, layout[7]);

		repaint();
		plot_panel.repaint();
		temperature_label.repaint();
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D)g;
		g2.setFont(new Font("SansSerif", Font.PLAIN, font_size));
		// The pressure axis fills the strip from x 0 to plot_x, at the plot's y and height.
		drawPressureAxis(g2, 0, plot_y, plot_x, plot_height);
	}

	private int getGraphFontSize(int height) {
		// Example: a height of 600 gives 600 / 45 = 13; heights below 450 give 9 and heights of
		// 720 or more give 16.
		return Math.max(9, Math.min(16, height / 45));
	}

	/**
	 * @return plot x, y, width, height, axis y, axis height, label y, label height
	 */
	private int[] calculateLayout(FontMetrics fm, int x, int y, int width, int height) {
		// Example for a 600 by 500 area with a 15-pixel font in which "1000" is 28 pixels wide:
		// the pressure axis is 53 wide, and the plot sits at (53, 15) and is 537 wide. Without the
		// K row the axis is 23 high and the label 21, so the plot is 441 high, the axis starts at
		// 456 and the label at 479.
		int pressure_axis_width = fm.stringWidth("1000") + fm.getHeight() + 10;
		int top_margin = fm.getHeight();
		int right_margin = 10;
		int axis_height = fm.getHeight() + 8;
		// The K row adds a second line of text to the axis.
		if (showKAxis())
			axis_height = 2 * fm.getHeight() + 8;
		int label_height = fm.getHeight() + 6;

		int[] layout = new int[8];
		layout[0] = x + pressure_axis_width;
		layout[1] = y + top_margin;
		layout[2] = width - pressure_axis_width - right_margin;
		layout[3] = height - top_margin - axis_height - label_height;
		layout[4] = layout[1] + layout[3];
		layout[5] = axis_height;
		layout[6] = layout[4] + axis_height;
		layout[7] = label_height;
		return layout;
	}

	/**
	 * The K row of the temperature axis is shown when the baseline profile has uncertainties.
	 */
	private boolean showKAxis() {
		// The null checks come first, so with no file or no collocation the axis has one row.
		return (graph_data != null) && (parent.pdisp_file_data != null) &&
			parent.pdisp_file_data.getProfileHasUncertainty(
				parent.pdisp_file_data.getBaselineProfile());
	}

	/**
	 * Makes a temperature axis whose labelled range is the multiples of ten inside the bottom edge
	 * shown, leaving room at the ends for the labels.
	 */
	private TemperatureAxis createTemperatureAxis() {
		float[] range = plot_panel.getBottomTemperatureRange();
		// Example: a range of -100 to 40 gives a margin of 7, so the ends -93 and 33 round inward
		// to tens, -90 and 30.
		float margin = 0.05f * (range[1] - range[0]);
		float min = (float)Math.ceil((range[0] + margin) / 10.0f) * 10.0f;
		float max = (float)Math.floor((range[1] - margin) / 10.0f) * 10.0f;
		// When no multiple of ten fits inside the margins, whole degrees are used instead: a range
		// of 0 to 10 gives a margin of 0.5 and tens of 10 and 0, then falls back to 1 and 9.
		if (max <= min) {
			min = (float)Math.ceil(range[0] + margin);
			max = (float)Math.floor(range[1] - margin);
		}
		TemperatureAxis axis = new TemperatureAxis(min, max);
		axis.setShowKAxis(showKAxis());
		axis.setFontSize(font_size);
		return axis;
	}

	/**
	 * Draws the pressure labels and title to the left of a plot area at y with the given height,
	 * leaving out labels that would overlap the one below.
	 */
	private void drawPressureAxis(Graphics2D g, int x, int y, int width, int height) {
		FontMetrics fm = g.getFontMetrics();
		g.setColor(Color.black);

		String title = "Pressure (hPa)";
		g.drawImage(EdgeUtils.rotateText(g, -90.0, title),
			x + 2, y + height / 2 - fm.stringWidth(title) / 2, null);

		// water_level is the top of the last label drawn; starting at MAX_VALUE lets the first
		// label always pass.
		int water_level = Integer.MAX_VALUE;
		// Entries are taken from the last to the first, and a tick is drawn only when its position
		// lies within the plot's height.
		for (int i = PlotPanel.LABEL_PRESSURES.length - 1; i >= 0; i--) {
			float pressure = PlotPanel.LABEL_PRESSURES[i];
			int position = plot_panel.getYPoint(pressure, height);
			if ((position >= 0) && (position <= height)) {
				int tick_y = y + position;
				g.drawLine(x + width - 4, tick_y, x + width - 1, tick_y);

				String label = "" + (int)pressure;
				// Pressures below 1 hPa keep their decimals, because the int cast would show them
				// as 0.
				if (pressure < 1.0f)
					label = "" + pressure;
				int bottom_of_label = tick_y + fm.getAscent() / 2;
				// A label is written only if its bottom is more than 2 pixels above the last label
				// written, so crowded labels are dropped while their ticks stay.
				if (bottom_of_label < water_level - 2) {
					g.drawString(label, x + width - 6 - fm.stringWidth(label), bottom_of_label);
					water_level = tick_y - fm.getAscent() / 2;
				}
			}
		}
	}

	//
	// Images
	//

	/**
	 * Draws the graph, with a legend of the profiles shown in the right fifth, into g within the
	 * given rectangle.
	 */
	public void makeImage(Graphics2D g, int x, int y, int width, int height) {
		// Example: a 1000-pixel-wide image gives a 200-pixel legend and an 800-pixel graph.
		int legend_width = width / 5;
		int graph_width = width - legend_width;

		int size = getGraphFontSize(height);
		Font font = new Font("SansSerif", Font.PLAIN, size);
		g.setFont(font);
		FontMetrics fm = g.getFontMetrics();
		int old_font_size = font_size;
		// font_size is switched because createTemperatureAxis and drawLegend read it; the screen
		// value is put back at the end.
		font_size = size;
		int[] layout = calculateLayout(fm, x, y, graph_width, height);

		g.setColor(Color.white);
		g.fillRect(x, y, width, height);

		TemperatureAxis axis = createTemperatureAxis();
		// A separate axis is made for the image, so the axis on screen is left as it is.
		axis.makeImage(g, layout[0], layout[4], layout[2], layout[5], 0, layout[2], plot_panel);

		// These calls change the plot panel used on screen; the layoutGraph at the end sets them
		// back for the screen size.
		plot_panel.setFontSize(size);
		plot_panel.setMajorTick(axis.getMajorTick());
		plot_panel.makeImage(g, layout[0], layout[1], layout[2], layout[3]);

		g.setFont(font);
		// The pressure axis fills the strip from x to the plot's left edge.
		drawPressureAxis(g, x, layout[1], layout[0] - x, layout[3]);

		temperature_label.setFontSize(size);
		temperature_label.makeImage(g, layout[0], layout[6], layout[2], layout[7]);

		drawLegend(g, x + graph_width, layout[1], legend_width, layout[3]);

		// Put the screen's sizes back.
		font_size = old_font_size;
		layoutGraph();
	}

	/**
	 * Adds the graph to a slide as one group shape at the given rectangle.
	 */
	public void makePowerpointImage(HSLFSlide slide, int x, int y, int width, int height) {
		// The group's anchor is the same rectangle that makeImage draws into through PPGraphics2D.
		HSLFGroupShape group = new HSLFGroupShape();
		group.setAnchor(new Rectangle(x, y, width, height));
		slide.addShape(group);
		Graphics2D g = new PPGraphics2D(group);
		makeImage(g, x, y, width, height);
		g.dispose();
	}

	/**
	 * Lists the profiles drawn, in their colors, and under them a sample line of each kind of
	 * profile drawn, in the largest font that fits.
	 */
	private void drawLegend(Graphics2D g, int x, int y, int width, int height) {
		if ((graph_data == null) || (parent.pdisp_file_data == null))
			return;

		PdispFileData file_data = parent.pdisp_file_data;
		int color_option = parent.window_settings.getColorOption();
		boolean show_k = showKAxis();
		Vector names = new Vector();
		Vector colors = new Vector();
		// kinds_drawn records which of the four columns any listed profile uses, so the key shows
		// only those.
		boolean[] kinds_drawn = new boolean[4];
		for (int i = 0; i < graph_data.getNumberOfProfiles(); i++) {
			boolean[] selected = file_data.getProfileSelections(i);
			boolean[] available = file_data.getProfileAvailability(i);
			boolean drawn = false;
			for (int column = 0; column < 4; column++) {
				// A column counts only when it is selected and available; the K columns also need
				// the K axis, so with no baseline uncertainty they are neither listed nor shown in
				// the key.
				if (selected[column] && available[column] && ((column < 2) || show_k)) {
					drawn = true;
					kinds_drawn[column] = true;
				}
			}
			if (drawn) {
				String group_name = file_data.getProfileGroupName(i).trim();
				String name = file_data.getProfileName(i).trim();
				// The group name is put in front unless the profile name is the same, so a profile
				// named like its group shows the name once.
				if (!name.equals(group_name))
					name = group_name + " " + name;
				names.add(name);
				// The colour follows the window's colour option and the profile's index, not its
				// row.
				colors.add(file_data.getProfileColor(color_option, file_data.getProfileIndex(i)));
			}
		}

		String[] kind_names = { "Temperature", "Dewpoint", "K Temperature", "K Moisture" };
		// One line per name, one blank line, and one per kind drawn: 3 names and 2 kinds give 6
		// lines.
		int line_count = names.size() + 1;
		for (int column = 0; column < 4; column++)
			if (kinds_drawn[column])
				line_count++;

		int size = font_size + 1;
		int sample_width = width / 5;
		Font font;
		FontMetrics fm;
		boolean fits;
		// Starting one above font_size, the loop tries font_size first and shrinks by one point
		// until the lines fit within the height less 4 and every text fits within the width less
		// 8; it stops at 5 even if the text still does not fit.
		do {
			size--;
			font = new Font("SansSerif", Font.BOLD, size);
			fm = g.getFontMetrics(font);
			fits = (line_count * fm.getHeight() <= height - 4);
			for (int i = 0; i < names.size(); i++)
				if (fm.stringWidth((String)names.elementAt(i)) > width - 8)
					fits = false;
			for (int column = 0; column < 4; column++)
				if (kinds_drawn[column] &&
					(sample_width + 6 + fm.stringWidth(kind_names[column]) > width - 8))
					fits = false;
		} while (!fits && (size > 5));

		g.setFont(font);
		int line = 0;
		for (int i = 0; i < names.size(); i++) {
			line++;
			g.setColor((Color)colors.elementAt(i));
			g.drawString((String)names.elementAt(i), x + 4, y + line * fm.getHeight());
		}

		// This skipped line separates the names from the line samples.
		line++;
		g.setColor(Color.black);
		float[] dash = { 5.0f };
		for (int column = 0; column < 4; column++) {
			if (kinds_drawn[column]) {
				line++;
				int text_y = y + line * fm.getHeight();
				int line_y = text_y - fm.getAscent() / 2;
				// The dewpoint and K moisture samples are dashed, 5 pixels on and 5 off; the two
				// temperature kinds are solid.
				if ((column == 1) || (column == 3))
					g.setStroke(new BasicStroke(2.0f, BasicStroke.CAP_BUTT,
						BasicStroke.JOIN_ROUND, 5.0f, dash, 0.0f));
				else
					g.setStroke(new BasicStroke(2.0f));
				g.drawLine(x + 4, line_y, x + 4 + sample_width, line_y);
				g.drawString(kind_names[column], x + 10 + sample_width, text_y);
			}
		}
		// The stroke is reset to 1, so later drawing on the same Graphics2D is not 2 pixels wide.
		g.setStroke(new BasicStroke(1.0f));
	}

}
