/*
 * Draws a vertical-statistics chart: profiles of statistic values plotted against pressure, with a
 * header, a pressure axis on the left, a sample-size axis on the right, a value axis, an optional
 * R-squared axis and, for data type 1, a TPW strip along the bottom. addVstatData stores a
 * VstatData reference, and settingsChanged copies pressure levels, profiles, sample sizes and axis
 * ranges from it into fields. makeImage then lays out the regions, picks one font size that fits
 * them all, and calls the draw methods in order. On screen the result goes into an offscreen image
 * built in setBounds and copied out in paintComponent, while makePowerpointImage runs the same
 * layout and drawing into groups on a slide. Every vertical position comes from getPoint, which
 * maps a pressure to a fraction of the plot height by the axis scheme set in the window settings;
 * mouse moves map back from y to the nearest level.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JPanel;

import org.apache.poi.hslf.usermodel.HSLFGroupShape;
import org.apache.poi.hslf.usermodel.HSLFSlide;

//=====================================================================
// class VstatGraph
//=====================================================================

public class VstatGraph extends JPanel
	implements MouseMotionListener
{

	/**
	 * Owning window; its window_settings and pdisp_file_data supply the y-axis scheme, the layer,
	 * grid and data-point toggles, and each profile's color and thickness.
	 */
	private PdispWindow	 parent;
	/**
	 * Offscreen buffer sized to the component in setBounds. It is null until then, so
	 * paintComponent draws nothing and settingsChanged skips its redraw.
	 */
	private Image		 offscreen_image;
	private Graphics2D  offscreen_g;

	private VstatValuesPanel value_panel;

	/**
	 * Layout fields from here through plot_bottom are set only in setBounds, from the component
	 * size with fixed 10% bands. makeImage computes its own local layout, so these serve the mouse
	 * hit test, the getPressure offset and the dot scaling in drawBaselineMeanProfile.
	 */
	private int width;
	private int height;

	private int	plot_canvas_width;
	private int	plot_canvas_height;

	private int	plot_canvas_x;
	private int	plot_canvas_y;

	private int header_panel_width;
	private int header_panel_height;

	private int header_panel_x;
	private int header_panel_y;

	private int pressure_axis_width;
	private int pressure_axis_height;

	private int pressure_axis_x;
	private int pressure_axis_y;

	private int sample_size_axis_width;
	private int sample_size_axis_height;

	private int sample_size_axis_x;
	private int sample_size_axis_y;

	private int value_axis_width;
	private int value_axis_height;

	private int value_axis_x;
	private int value_axis_y;

	private int tpw_graph_width;
	private int tpw_graph_height;

	private int tpw_graph_x;
	private int tpw_graph_y;

	/**
	 * Edges of the plot canvas in component pixels, used by mouseMoved to ignore positions outside
	 * the plot.
	 */
	private int plot_left;
	private int plot_right;

	private int plot_top;
	private int plot_bottom;

	private int max_font_size;

	// Vstat Data needed for drawing the graph
	private VstatData	 vstat_data;
	/**
	 * Data type in use when last refreshed; passed to the sample-size cutoff checks in drawProfile
	 * and to getBaselineMeans in drawBaselineMeanProfile.
	 */
	private int			 current_data_group;
	/**
	 * Indexed [profile][statistic]; drawGraph reads num_profiles by num_stats entries from it.
	 */
	private Profile									 profiles[][];
	private String									 minmax_data[][][];
	/**
	 * One Vector per profile: elements 0 to 6 are read as Float statistic values, element 9 as the
	 * Integer shown as the current TPW, element 10 as the Integer profile ID; -32768 marks a
	 * missing value.
	 */
	private Vector	 tpw_stats[];
	private int		 num_profiles;
	private int		 num_stats;

	private String   stat_names[];

	private String   starting_date;
	private String   ending_date;
	private int		 date_range[];



	private String   header_string_1;
	private String   header_string_2;


	private String   x_axis_label;
	/**
	 * Pressure levels of the current data type; pressure_labels, sample_sizes and the position
	 * arrays are read with the same indices. It stays empty until settingsChanged runs, which
	 * keeps loops over it from touching vstat_data before data is added.
	 */
	private float	 pressures[];
	/**
	 * Value-axis label positions in ascending order, built by findXAxisValues from the major tick
	 * spacing.
	 */
	private float	 x_axis_values[];
	/**
	 * Top and bottom of the pressure axis; the linear, logarithmic and P27 schemes in getPoint map
	 * these two to the top and bottom of the plot.
	 */
	private float	 minimum_pressure;
	private float	 maximum_pressure;
	private float	 min_value;
	private float	 max_value;
	private float	 tpw_min_value;
	private float	 tpw_max_value;
	private float	 r2_min_value;
	private float	 r2_max_value;
	private String   pressure_labels[];
	private int		 sample_sizes[];

	private boolean   main_stat_axis_is_visible;
	private boolean   rsquared_axis_is_visible;

	/**
	 * Set together by findBestTickSpacing from the min-max value range; the value-axis ticks,
	 * labels and vertical grid lines all step by these.
	 */
	private float	  major_tick_spacing;
	private float	  minor_tick_spacing;

	/**
	 * Step sizes on the TPW axis, recomputed by getTPWMinMax as a tenth and a fiftieth of the TPW
	 * range.
	 */
	private float	  tpw_label_interval;
	private float	  tpw_tick_mark_interval;

	/**
	 * Dash patterns for line styles: a style number n above 1 uses element n-1, while style 1 or
	 * below draws a solid stroke.
	 */
	private Vector	 dash_vector;

	// Font attributes
	private final String FONT_NAME = "SansSerif";
	private final int	 FONT_STYLE = Font.PLAIN;  // Normal

	/**
	 * Smallest font size tried; each font search starts here and never returns less.
	 */
	private int		 MINIMUM_FONT_SIZE = 10;

	/**
	 * Fractions of the drawing height or width given to each band; makeImage applies the sizes
	 * from the getMinimum methods as floors on these.
	 */
	private double   HEADER_HEIGHT_PCT = 0.1;
	private double   X_AXIS_HEIGHT_PCT = 0.1;
	private double   TPW_AXIS_HEIGHT_PCT = 0.1;
	private double   PRESSURE_AXIS_WIDTH_PCT = 0.1;
	private double   SAMPLE_SIZE_AXIS_WIDTH_PCT = 0.1;


// ------ Constructor ------

	public VstatGraph(
		PdispWindow parent,
		VstatValuesPanel value_panel)
	{
		// The defaults below let makeImage draw an empty frame before any data is added.
		this.parent = parent;
		this.value_panel = value_panel;

		setBackground(Color.white);
		addMouseMotionListener(this);

		header_string_1 = "NPROVS Vertical Statistics";
		header_string_2 = "";

		pressures = new float[0];
		pressure_labels = new String[0];
		sample_sizes = new int[0];

		x_axis_label = "";
		x_axis_values = new float[0];

		// Placeholder ranges, replaced from VstatData in settingsChanged (value and R-squared) and
		// in getTPWMinMax (TPW).
		min_value = -5.0F;
		max_value =  5.0F;

		r2_min_value =  0.0F;
		r2_max_value =  1.0F;

		tpw_min_value = -50.0F;
		tpw_max_value =  50.0F;

		tpw_label_interval = 10.0F;
		tpw_tick_mark_interval =  5.0F;

		// Create the dash patterns used for the line styles
		dash_vector = new Vector(7);
		// Each pattern lists alternating on and off lengths; drawProfile, drawBaselineMeanProfile
		// and drawTPWAxis multiply them by the line width, so {5, 1} at width 3 becomes 15 on, 3
		// off.
		float array1[] = {5, 1};
		dash_vector.add(array1);
		float array2[] = {2, 1};
		dash_vector.add(array2);
		float array3[] = {1, 1};
		dash_vector.add(array3);
		float array4[] = {5, 1, 1, 1};
		dash_vector.add(array4);
		float array5[] = {5, 1, 1, 1, 1, 1};
		dash_vector.add(array5);
		float array6[] = {5, 1, 5, 1, 1, 1};
		dash_vector.add(array6);
		float array7[] = {1, 1, 1, 1, 1, 1, 5, 1};
		dash_vector.add(array7);

	}



// ------ Method ------

	public void mouseDragged(  MouseEvent event  )
	{
	}



// ------ Method ------

	public void mouseMoved(  MouseEvent event  )
	{

		// Without data there are no pressure levels to report.
		if (vstat_data == null)
		{
			return;
		}

		int x = event.getX();
		int y = event.getY();

		// The bounds come from setBounds, so the test uses the on-screen layout, not the one
		// makeImage computes.
		if (x < plot_left || x > plot_right ||
			y < plot_top  || y > plot_bottom)
		{
			return;
		}

		// Converts y to an offset from the top of the pressure axis and picks the level whose
		// plotted position is nearest; that pressure goes to the value panel so it can show values
		// at that level.
		float pressure = getPressure(y - pressure_axis_y, pressure_axis_height);
		value_panel.displayValuesAtPressure( pressure );

	}



// ------ Method ------

	public void setBounds(
		int x,
		int y,
		int  width,
		int  height)
	{

		// Layout here uses plain 10% bands, with the TPW band taking 10% of what remains below the
		// header; a height of 600 gives a 60-pixel header, 60-pixel value axis, 54-pixel TPW band
		// and 426-pixel pressure axis.
		super.setBounds(x, y, width, height);

		this.width = width;
		this.height = height;

		// Calculate the size of the drawing objects

		header_panel_height = (int) ((double) this.height * HEADER_HEIGHT_PCT);

		// Both side axes are a tenth of the width, leaving the middle eight tenths for the plot
		// canvas.
		pressure_axis_width = this.width / 10;
		sample_size_axis_width = pressure_axis_width;

		value_axis_height = (int) ((double) this.height * X_AXIS_HEIGHT_PCT);
		tpw_graph_height = (int) ((double) (this.height - header_panel_height) * X_AXIS_HEIGHT_PCT);

		pressure_axis_height = this.height - header_panel_height -
			(value_axis_height + tpw_graph_height);
		sample_size_axis_height = pressure_axis_height;

		value_axis_width = this.width - (pressure_axis_width + sample_size_axis_width);
		tpw_graph_width = this.width;

		// Calculate the position of the drawing objects

		header_panel_x = x;
		header_panel_y = y;

		pressure_axis_x = x;
		pressure_axis_y = header_panel_height;

		sample_size_axis_x = this.width - sample_size_axis_width;
		sample_size_axis_y = pressure_axis_y;

		value_axis_x = pressure_axis_width;
		value_axis_y = pressure_axis_y + pressure_axis_height;

		tpw_graph_x = x;
		tpw_graph_y = value_axis_y + value_axis_height;

		plot_canvas_width = value_axis_width;
		plot_canvas_height = pressure_axis_height;
		plot_canvas_x = pressure_axis_width;
		plot_canvas_y = pressure_axis_y;

		// These four edges feed the hit test in mouseMoved.
		plot_left = plot_canvas_x;
		plot_right = plot_left + plot_canvas_width;
		plot_top = plot_canvas_y;
		plot_bottom = plot_top + plot_canvas_height;

		// Make the transition to java2d
		offscreen_image = createImage(this.width, this.height);
		offscreen_g = (Graphics2D) offscreen_image.getGraphics();

		// Each resize creates a new buffer of the new size, and the graph is redrawn into it at
		// once.
		drawGraph();

	}




// ------ Method ------

	public void paintComponent(
		Graphics g)
	{
		// Only copies the buffer; all drawing happens in makeImage, so nothing appears before
		// setBounds has created the buffer.
		if (isShowing() && offscreen_image != null) {
			g.drawImage(offscreen_image, 0, 0, this);
		}
	}



// ------ Method ------

	private void drawGraph()
	{
		// The method makeImage is included
		// so that the graph may be output
		// by itself, without the value panel.

		makeImage(offscreen_g, 0, 0, width, height);
		// Redraws the buffer at full component size, then pushes it to the screen at once instead
		// of waiting for a repaint.
		paintComponent(getGraphics());

	}



// ------ Method ------

	public void makeImage(
		Graphics2D g,
		int x,
		int y,
		int width,
		int height)
	{
		// Screen and buffer drawing leave out the value panel, which is a separate component.
		makeImage(g, x, y, width, height, false);
	}


// ------ Method ------

	public void makeImage(
		Graphics2D g,
		int x,
		int y,
		int w,
		int h,
		boolean add_value_panel)
	{

		// Clip saved so the value axis can be drawn under the caller's clip; every other region
		// sets its own clip.
		java.awt.Shape clip = g.getClip();
		g.setColor(Color.white);
		g.fillRect(x, y, w, h);

		g.setColor(Color.black);


		// Find the minimum size needed to draw each item

		Dimension header_size = getMinimumHeaderSize(
			g, MINIMUM_FONT_SIZE);

		// Each minimum is measured at MINIMUM_FONT_SIZE and acts as a floor on the percentage size
		// of its band below.
		Dimension pressure_axis_size = getMinimumPressureAxisSize(
			g, MINIMUM_FONT_SIZE);

		Dimension sample_size_axis_size = getMinimumSampleSizeAxisSize(
			g, MINIMUM_FONT_SIZE);

		Dimension value_axis_size = getMinimumXAxisSize(
			g, MINIMUM_FONT_SIZE);

		Dimension tpw_size = getMinimumTPWAxisSize(
			g, MINIMUM_FONT_SIZE);


		// Calculate the dimensions and positions of the items

		int graph_height = h;
		int value_panel_height = 0;

		// For an exported image the value panel takes the bottom 15% and the graph keeps the rest;
		// h 600 gives a 90-pixel panel and a 510-pixel graph.
		if (add_value_panel) {

			value_panel_height = (int) ((double) h * 0.15);
			graph_height = h - value_panel_height;

		}

		// With graph_height 510 the header, TPW band and value axis each get at least 51 pixels,
		// or more if their minimum size demands it.
		int new_header_panel_height = Math.max(header_size.height,
			(int) ((double) graph_height * HEADER_HEIGHT_PCT));


		int new_tpw_graph_height = Math.max(tpw_size.height,
			(int) ((double) graph_height * TPW_AXIS_HEIGHT_PCT));

		int new_tpw_graph_width = w;


		int new_value_axis_height = Math.max(value_axis_size.height,
			(int) ((double) graph_height * X_AXIS_HEIGHT_PCT));

		// The pressure axis, plot canvas and sample-size axis share whatever height is left, 510 -
		// 3 x 51 = 357 in the example above; larger minimums shrink it.
		int new_pressure_axis_height = graph_height - (new_header_panel_height +
			new_value_axis_height + new_tpw_graph_height);

		int new_sample_size_axis_height = new_pressure_axis_height;

		int new_plot_canvas_height = new_pressure_axis_height;

		int new_header_panel_width = w;

		// Side axes get at least 10% of the width; with w 800 and small minimums that is 80 each,
		// leaving 640 for the value axis and plot canvas.
		int new_pressure_axis_width = Math.max(pressure_axis_size.width,
			(int) ((double) w * PRESSURE_AXIS_WIDTH_PCT));

		int new_sample_size_axis_width = Math.max(sample_size_axis_size.width,
			(int) ((double) w * SAMPLE_SIZE_AXIS_WIDTH_PCT));

		int new_value_axis_width = w -
			(new_pressure_axis_width + new_sample_size_axis_width);

		int new_plot_canvas_width = new_value_axis_width;

		// Calculate the position of the drawing objects


		int new_header_panel_x = x;
		int new_header_panel_y = y;

		int new_pressure_axis_x = x;
		int new_pressure_axis_y = new_header_panel_y + new_header_panel_height;

		// The plot canvas sits right of the pressure axis and under the header; the sample-size
		// axis starts where the canvas ends.
		int new_plot_canvas_x = new_pressure_axis_x + new_pressure_axis_width;
		int new_plot_canvas_y = new_header_panel_y + new_header_panel_height;

		int new_sample_size_axis_x = new_plot_canvas_x +
			new_value_axis_width;
		int new_sample_size_axis_y = new_header_panel_y +
			new_header_panel_height;

		int new_value_axis_x = new_plot_canvas_x;
		int new_value_axis_y = new_plot_canvas_y + new_pressure_axis_height;

		int new_tpw_graph_x = x;
		int new_tpw_graph_y = new_value_axis_y + new_value_axis_height;


		// Find the best font size that will fit
		// within the parameters we set up above

		int header_font_size =
			findLargestFontSizeInHeader(g, new_header_panel_width,
			new_header_panel_height);

		// Each band reports the largest size that fits it alone; the smallest of these is then
		// used for all text, so every band shares one size.
		int pressure_axis_font_size =
			findLargestFontSizeInPressureAxis(g,
			new_pressure_axis_width, new_pressure_axis_height);

		int sample_size_axis_font_size =
			findLargestFontSizeInSampleSizeAxis(g,
			new_sample_size_axis_width, new_sample_size_axis_height);

		int value_axis_font_size =
			findLargestFontSizeInXAxis(g,
			new_value_axis_width, new_value_axis_height);


		// Find the smallest font size needed
		// for all of the items we want to draw.

		int font_size = Math.min( header_font_size, pressure_axis_font_size);
		font_size = Math.min( font_size, sample_size_axis_font_size);
		font_size = Math.min( font_size, value_axis_font_size);

		// fm is measured once with this font and passed to every draw method, so all centering and
		// spacing use the shared size. Pressure positions are then computed once for the canvas
		// height and shared by the axes and the plot.
		Font font = new Font(FONT_NAME, Font.PLAIN, font_size);
		g.setFont(font);
		FontMetrics fm = g.getFontMetrics();


		//----------------------------------------------------
		// Prepare the data

		int[] pressure_positions = findPressureLevelPositions(
			new_plot_canvas_height);


		//----------------------------------------------------
		// Draw the graph

		// Header

		drawHeader(g, new_header_panel_x, new_header_panel_y,
			new_header_panel_width, new_header_panel_height, fm);


		// Pressure axis

		boolean[] labeled_pressures =
		   drawPressureAxis(g, new_pressure_axis_x, new_pressure_axis_y,
			new_pressure_axis_width, new_pressure_axis_height, fm,
			pressure_positions);


		// Sample size axis

		drawSampleSizeAxis(g, new_sample_size_axis_x, new_sample_size_axis_y,
			new_sample_size_axis_width, new_sample_size_axis_height,
			fm, pressure_positions, labeled_pressures);


		// Value axis

		if (!x_axis_label.equals("")) {
			g.setClip(clip);  // The caller's clip, not none: printing drops the clips set after drawing with none
			drawXAxis(g, new_value_axis_x, new_value_axis_y,
				new_value_axis_width, new_value_axis_height, fm);
		}


		// Plot area

		drawGraphBackground(g, new_plot_canvas_x, new_plot_canvas_y,
			new_plot_canvas_width, new_plot_canvas_height, fm,
			pressure_positions, labeled_pressures);


		// The background is drawn before the profiles because it fills the canvas white. The
		// pressure axis was drawn earlier because its labeled_pressures result decides which
		// levels get sample-size and baseline-mean labels.
		drawGraph(g, new_plot_canvas_x, new_plot_canvas_y,
			new_plot_canvas_width, new_plot_canvas_height, fm,
			pressure_positions, labeled_pressures);


		// R Squared axis

		if (rsquared_axis_is_visible) {
			// The R-squared scale is drawn over the top of the plot canvas, not in a band of its
			// own.
			drawRSquaredAxis(g, new_plot_canvas_x, new_plot_canvas_y,
				new_plot_canvas_width, new_plot_canvas_height, fm);
		}


		// TPW value axis

		if (vstat_data != null &&
			vstat_data.getDataType() == 1)
		{
			// The TPW strip appears only for data type 1; for other types its band stays blank.
			drawTPWAxis(g, new_tpw_graph_x, new_tpw_graph_y,
				new_tpw_graph_width, new_tpw_graph_height, fm);
		}


		// Value panel

		g.setClip(null);

		// The clip was cleared first so the value panel can draw below the graph area.
		if (add_value_panel) {
			value_panel.makeImage(g, x, y + graph_height, w,
				value_panel_height, fm);
		}

	}



// ------ Method ------

	private Dimension getMinimumHeaderSize(
		Graphics2D g,
		int starting_font_size)
	{

		// Set the font

		Font font = new Font(FONT_NAME, FONT_STYLE, starting_font_size);
		// The header needs 4 pixels of side margin plus its wider string, and one line height plus
		// 6 pixels of padding.
		g.setFont(font);

		FontMetrics fm = g.getFontMetrics();


		// Find the minimum size

		int min_width = 2 + 2;
		min_width += Math.max(
			fm.stringWidth(header_string_1),
			fm.stringWidth(header_string_2));


		int min_height = fm.getHeight() + 1 + 1 + 2 + 2;


		return new Dimension(min_width, min_height);

	}



// ------ Method ------

	private Dimension getMinimumPressureAxisSize(
		Graphics2D g,
		int starting_font_size)
	{

		// Set the font

		Font font = new Font(FONT_NAME, FONT_STYLE, starting_font_size);
		g.setFont(font);

		FontMetrics fm = g.getFontMetrics();


		// Find the minimum size

		int max_label_width = 0;

		for (int i = 0; i < pressure_labels.length; i++) {
			int label_width = fm.stringWidth(pressure_labels[i]);
			max_label_width = Math.max(max_label_width, label_width);
		}

		// Width covers the rotated title one line high, the widest pressure label and 6 pixels of
		// gaps; height must fit the rotated title or five lines, whichever is more.
		int min_width = fm.getHeight() + max_label_width + 4 + 2;

		int min_height = Math.max(
			fm.stringWidth("Pressure (hPa)"), 5 * fm.getHeight());


		return new Dimension(min_width, min_height);

	}


// ------ Method ------

	private Dimension getMinimumSampleSizeAxisSize(
		Graphics2D g,
		int starting_font_size)
	{

		// Set the font

		Font font = new Font(FONT_NAME, FONT_STYLE, starting_font_size);
		g.setFont(font);

		FontMetrics fm = g.getFontMetrics();


		// Find the minimum size

		int max_label_width = 0;

		for (int i = 0; i < sample_sizes.length; i++) {
			int label_width = fm.stringWidth("" + sample_sizes[i]);
			max_label_width = Math.max(max_label_width, label_width);
		}

		// Same form as the pressure axis, using sample sizes printed as integers and the 'Sample
		// Size' title.
		int min_width = max_label_width + 4 + fm.getHeight() + 2;

		int min_height = Math.max(
			fm.stringWidth("Sample Size"), 5 * fm.getHeight());


		return new Dimension(min_width, min_height);

	}





// ------ Method ------

	private Dimension getMinimumXAxisSize(
		Graphics2D g,
		int starting_font_size)
	{

		// Set the font

		Font font = new Font(FONT_NAME, FONT_STYLE, starting_font_size);
		g.setFont(font);

		FontMetrics fm = g.getFontMetrics();


		// Find the minimum size

		int min_width = 2 + 2;

		// Width fits five 'MMMM' label slots or the axis label, whichever is wider; height fits
		// two text rows, labels above and title below, with 3 pixels above and below.
		min_width += Math.max(
			fm.stringWidth("MMMM") * 5,
			fm.stringWidth(x_axis_label));


		int min_height = 3 + fm.getHeight() + fm.getHeight() + 3;


		return new Dimension(min_width, min_height);

	}


// ------ Method ------

	private Dimension getMinimumTPWAxisSize(
		Graphics2D g,
		int starting_font_size)
	{

		// Set the font

		Font font = new Font(FONT_NAME, FONT_STYLE, starting_font_size);
		g.setFont(font);

		FontMetrics fm = g.getFontMetrics();


		// Find the minimum size

		int min_width = 2 + 2;
		min_width += Math.max(
			fm.stringWidth("MMMM") * 5,
			fm.stringWidth("TPW: "));

		// Three lines high; the TPW strip puts its axis line at mid-height with labels in the
		// lower half.
		int min_height = fm.getHeight() +
						 fm.getHeight() +
						 fm.getHeight();

		return new Dimension(min_width, min_height);

	}



// ------ Method ------

	private int findLargestFontSizeInHeader(
		Graphics2D g,
		int width,
		int avail_height)
	{

		int largest_font_size = MINIMUM_FONT_SIZE;
		int font_size = MINIMUM_FONT_SIZE;
		// Two lines of text share the band with 6 pixels of padding, so a 60-pixel band allows
		// line heights up to 27.
		int max_height = (avail_height - 2 - 2 - 2) / 2;
		int max_width = width - 1 - 1 - 2;


		boolean good_font_size = true;
		while (good_font_size) {

			Font font = new Font(FONT_NAME, FONT_STYLE, font_size);
			g.setFont(font);
			FontMetrics fm = g.getFontMetrics();

			// The loop stops after the first size that is too tall or too wide, and the size before
			// it is kept. The result is never below MINIMUM_FONT_SIZE, even when nothing fits.
			if (fm.getHeight() > max_height) {

				good_font_size = false;
			}

			if (fm.stringWidth(header_string_1) > max_width) {

				good_font_size = false;
			}

			if (fm.stringWidth(header_string_2) > max_width) {

				good_font_size = false;
			}

			font_size++;
		}

		// If sizes 10 to 14 fit and 15 fails, font_size ends at 16 and 14 is returned.
		largest_font_size = Math.max(font_size - 2, MINIMUM_FONT_SIZE);

		return largest_font_size;
	}


// ------ Method ------

	private int findLargestFontSizeInPressureAxis(
		Graphics2D g,
		int avail_width,
		int avail_height)
	{

		int largest_font_size = MINIMUM_FONT_SIZE;
		int font_size = MINIMUM_FONT_SIZE;

		int max_pressure_label_width = avail_width;
		// The title is drawn rotated, so its string width is checked against the axis height less
		// 4 pixels.
		int max_pressure_axis_title_height = avail_height - 1 - 1 - 2;


		boolean good_font_size = true;
		while (good_font_size) {

			Font font = new Font(FONT_NAME, FONT_STYLE, font_size);
			g.setFont(font);
			FontMetrics fm = g.getFontMetrics();

			if (fm.stringWidth("Pressure (hPa)") >
				max_pressure_axis_title_height)
			{
				good_font_size = false;
			}

			if (good_font_size == true) {

				for (int index = 0; index < pressure_labels.length; index++) {
					// Each label needs a column one line height wide for the rotated title, its
					// own width and 4 pixels of gaps, all within the axis width.
					if (2 + 1 +
						fm.getHeight() + 1 +
						fm.stringWidth(pressure_labels[index]) >
						max_pressure_label_width)
					{
						good_font_size = false;
					}
				}
			}

			font_size++;
		}

		// As in the header search, the size before the first failing one is returned, floored at
		// MINIMUM_FONT_SIZE.
		largest_font_size = Math.max(font_size - 2, MINIMUM_FONT_SIZE);

		return largest_font_size;
	}


// ------ Method ------

	private int findLargestFontSizeInSampleSizeAxis(
		Graphics2D g,
		int avail_width,
		int avail_height)
	{

		int largest_font_size = MINIMUM_FONT_SIZE;
		int font_size = MINIMUM_FONT_SIZE;

		int max_label_width = avail_width;
		// Mirrors the pressure-axis search with the 'Sample Size' title and sample counts as
		// labels.
		int max_title_height = avail_height - 1 - 1 - 2;


		boolean good_font_size = true;
		while (good_font_size) {

			Font font = new Font(FONT_NAME, FONT_STYLE, font_size);
			g.setFont(font);
			FontMetrics fm = g.getFontMetrics();

			if (fm.stringWidth("Sample Size") > max_title_height) {
				good_font_size = false;
			}

			if (good_font_size == true) {

				for (int index = 0; index < pressure_labels.length; index++) {
					String label = "" + sample_sizes[index];
					if (2 + 1 + fm.getHeight() + 1 +
						fm.stringWidth(label) > max_label_width)
					{
						good_font_size = false;
					}
				}
			}

			font_size++;
		}

		largest_font_size = Math.max(font_size - 2, MINIMUM_FONT_SIZE);

		return largest_font_size;
	}


// ------ Method ------

	private int findLargestFontSizeInXAxis(
		Graphics2D g,
		int avail_width,
		int avail_height)
	{

		int largest_font_size = MINIMUM_FONT_SIZE;
		int font_size = MINIMUM_FONT_SIZE;

		// Labels and title stack in two rows, so each row gets half the height less 3; a 51-pixel
		// band allows line heights up to 22.
		int max_title_height = (avail_height / 2) - 3;


		boolean good_font_size = true;
		while (good_font_size) {

			Font font = new Font(FONT_NAME, FONT_STYLE, font_size);
			g.setFont(font);
			FontMetrics fm = g.getFontMetrics();

			if (fm.getHeight() > max_title_height) {
				good_font_size = false;
			}

			if (good_font_size == true) {

				int label_width_sum = 0;

				for (int index = 0; index < x_axis_values.length; index++) {
					String label = "" + x_axis_values[index];
					// Whole values are measured without a decimal point, so 2.0 is measured as
					// '2'.
					if (x_axis_values[index] % 1 == 0) {
						label = "" + (int)x_axis_values[index];
					}
					label_width_sum += 2 + 1 + 1 +
						fm.stringWidth(label);
				}

				// The summed widths of all labels, each with 4 pixels of padding, must fit within
				// the axis width.
				if (label_width_sum > avail_width) {
					good_font_size = false;
				}
			}

			font_size++;
		}

		largest_font_size = Math.max(font_size - 2, MINIMUM_FONT_SIZE);

		return largest_font_size;
	}


// ------ Method ------

	private void drawHeader(
		Graphics2D g,
		int x,
		int y,
		int w,
		int h,
		FontMetrics fm)
	{

		// Clipped to the header band; the first string hangs 2 pixels below the top and the second
		// sits 2 pixels above the bottom, both centered.
		g.setClip(x, y, w, h);
		g.setColor(Color.black);

		// Header string 1
		int start_x = x + w/2 - fm.stringWidth(header_string_1)/2;
		int start_y = y + 2 + fm.getAscent();
		g.drawString(header_string_1, start_x, start_y);

		// Header string 2
		start_x = x + w/2 - fm.stringWidth(header_string_2)/2;
		start_y = y + h -2 - fm.getDescent();
		g.drawString(header_string_2, start_x, start_y);

	}



// ------ Method ------

	private boolean[] drawPressureAxis(
		Graphics2D g,
		int x,
		int y,
		int w,
		int h,
		FontMetrics fm,
		int pressure_positions[])
	{

		// One flag per level, set only where a label gets drawn; callers use it to label the same
		// levels on the other axes.
		boolean[] labeled_pressures = new boolean[pressures.length];
		Arrays.fill(labeled_pressures, false);

		g.setClip(x, y, w, h);
		g.setColor(Color.black);

		// Pressure axis title
		String label = "Pressure (hPa)";
		// EdgeUtils.rotateText renders the title as an image turned -90 degrees, placed 2 pixels
		// in from the left and centered vertically.
		g.drawImage(EdgeUtils.rotateText(g, -90.0, label),
			x + 2, y + h/2 - fm.stringWidth(label)/2, null);

		// Pressure ticks and labels
		int water_level = h;

		// Levels are visited from the last index to the first. water_level holds the top of the
		// last drawn label, starting at the axis bottom; a label is drawn only if it ends more
		// than 2 pixels above that and starts below the axis top. With ascent 10 and water_level
		// 100, a level at 95 (bottom 100) is ticked but unlabeled, while one at 85 (bottom 90) is
		// labeled and water_level becomes 80.
		for (int index = pressure_positions.length - 1; index >= 0; index--) {

			// The tick is 2 pixels long, at the right edge of the axis next to the plot canvas.
			int xa = x + w - 1 - 1;
			int ya = y + pressure_positions[index];
			int xb = xa + 2;
			int yb = ya;

			g.drawLine(xa, ya, xb, yb);

			int top_of_label = pressure_positions[index] - (fm.getAscent() / 2);
			int bottom_of_label = pressure_positions[index] + (fm.getAscent() / 2);

			if (bottom_of_label < water_level - 2) {
				if (top_of_label > 0) {
					// Labels are right-aligned against the tick, with the baseline half an ascent
					// below the level so the text is centered on it.
					xa = x + w - 1 - 1 - fm.stringWidth(pressure_labels[index]);
					ya = y + bottom_of_label;
					g.drawString(pressure_labels[index], xa, ya);

					water_level = top_of_label;

					labeled_pressures[index] = true;
				}
			}

		}

		return labeled_pressures;
	}



// ------ Method ------

	private boolean[] drawPowerpointPressureAxis(
		Graphics2D g,
		int x,
		int y,
		int w,
		int h,
		FontMetrics fm,
		int pressure_positions[])
	{

		boolean[] labeled_pressures = new boolean[pressures.length];
		Arrays.fill(labeled_pressures, false);

		g.setClip(x, y, w, h);
		g.setColor(Color.black);

		// Pressure axis title
		String label = "Pressure (hPa)";

		// setTransform replaces the whole transform with a pure rotation for the title, and the
		// saved transform is put back right after, so ticks and labels use the normal one.
		AffineTransform saved_trans = g.getTransform();
		AffineTransform trans = AffineTransform.getRotateInstance(-Math.PI/2);
		g.setTransform(trans);

		g.drawString(label, x + fm.getHeight(), y + (h/2 + fm.stringWidth(label)/2) );

		g.setTransform(saved_trans);

		// Pressure ticks and labels
		int water_level = h;

		// Tick and label placement matches drawPressureAxis, so both outputs label the same
		// levels.
		for (int index = pressure_positions.length - 1; index >= 0; index--) {

			int xa = x + w - 1 - 1;
			int ya = y + pressure_positions[index];
			int xb = xa + 2;
			int yb = ya;

			g.drawLine(xa, ya, xb, yb);

			int top_of_label = pressure_positions[index] - (fm.getAscent() / 2);
			int bottom_of_label = pressure_positions[index] + (fm.getAscent() / 2);

			if (bottom_of_label < water_level - 2) {
				if (top_of_label > 0) {
					xa = x + w - 1 - 1 - fm.stringWidth(pressure_labels[index]);
					ya = y + bottom_of_label;
					g.drawString(pressure_labels[index], xa, ya);

					water_level = top_of_label;

					labeled_pressures[index] = true;
				}
			}

		}

		return labeled_pressures;
	}



// ------ Method ------

	private void drawSampleSizeAxis(Graphics2D g,
									int x,
									int y,
									int w,
									int h,
									FontMetrics fm,
									int pressure_positions[],
									boolean labeled_pressures[])
	{

		// Clipped to the sample-size band.
		g.setClip(x, y, w, h);
		g.setColor(Color.black);

		// Y axis title
		String label = "Sample Size";
		// Title rotated +90 degrees, set one line height in from the right edge and centered
		// vertically.
		g.drawImage(EdgeUtils.rotateText(g, 90.0, label),
			x + w - 2 - fm.getHeight(), y + h/2 - fm.stringWidth(label)/2, null);

		// Sample sizes
		for (int index = 0; index < pressures.length; index++) {
			// Ticks at the left edge face the plot canvas. pressures is empty until
			// settingsChanged has run, and that method needs vstat_data, so vstat_data is set
			// whenever this body runs.
			int xa = x;
			int ya = y + pressure_positions[index];
			int xb = xa + 2;
			int yb = ya;

			g.drawLine(xa, ya, xb, yb);

			// A count is shown only where the pressure axis drew a label and VstatData reports the
			// level's sample size as above its cutoff.
			if (labeled_pressures[index]) {
				int type = vstat_data.getDataType();
				if (vstat_data.isSampleSizeAboveCutoff(type, index)) {
					int x_location = x + 2 + 1;
					int y_location = y + pressure_positions[index] + (fm.getAscent() / 2);

					g.drawString("" + sample_sizes[index], x_location, y_location);
				}
			}

		}

	}




// ------ Method ------

	private void drawPowerpointSampleSizeAxis(
		Graphics2D g,
		int x,
		int y,
		int w,
		int h,
		FontMetrics fm,
		int pressure_positions[],
		boolean labeled_pressures[])
	{

		g.setClip(x, y, w, h);
		g.setColor(Color.black);

		// Y axis title
		String label = "Sample Size";

		AffineTransform saved_trans = g.getTransform();
		// Title rotated by replacing the transform, as in drawPowerpointPressureAxis, then
		// restored before the ticks.
		AffineTransform trans = AffineTransform.getRotateInstance(Math.PI/2);
		g.setTransform(trans);

		g.drawString(label, x + fm.getHeight(), y + (h/2 + fm.stringWidth(label)/2) );

		g.setTransform(saved_trans);

		// Sample sizes
		for (int index = 0; index < pressures.length; index++) {
			int xa = x;
			int ya = y + pressure_positions[index];
			int xb = xa + 2;
			int yb = ya;

			g.drawLine(xa, ya, xb, yb);

			if (labeled_pressures[index]) {
				int type = vstat_data.getDataType();
				if (vstat_data.isSampleSizeAboveCutoff(type, index)) {
					int x_location = x + 2 + 1;
					int y_location = y + pressure_positions[index] + (fm.getAscent() / 2);

					g.drawString("" + sample_sizes[index], x_location, y_location);
				}
			}

		}

	}




// ------ Method ------

	private void drawXAxis(
		Graphics2D g,
		int x,
		int y,
		int w,
		int h,
		FontMetrics fm)
	{

		// No clip is set here; makeImage draws this under the caller's clip.
		g.setColor(Color.black);


		// Value titles
		int start_x = x + w/2 - fm.stringWidth(x_axis_label)/2;
		// The title sits on the second text row, two ascents plus 4 pixels below the top of the
		// band, centered.
		int start_y = y + (fm.getAscent() * 2) + 4;
		g.drawString(x_axis_label, start_x, start_y);


		// 0 tick mark
		String label = "0";
		// label_index ends at the last entry equal to zero, or 0 if none is; labels then spread
		// outward from it both ways.
		int label_index = 0;

		for (int index = 0; index < x_axis_values.length; index++) {
			if (x_axis_values[index] == 0) {
				label_index = index;
			}
		}

		// The zero label is centered on its tick and drawn first, so no other label can crowd it
		// out.
		start_x = x + getXAxisPosition(x_axis_values[label_index], w) - fm.stringWidth(label) / 2;
		start_y = y + 2 + fm.getAscent();


		g.drawString(label, start_x, start_y);


		// Bounds of the drawn labels, with 2 pixels of margin, used to keep later labels at least
		// 10 pixels clear.
		int last_label_start_x = start_x - 2;
		int last_label_end_x = start_x + fm.stringWidth(label) + 2;


		// Value labels (left of zero)
		for (int index = label_index - 1; index >= 0; index--) {

			// Find label string
			label = EdgeUtils.significantDigits(x_axis_values[index]);

			// Find horizontal position of label
			start_x = x + getXAxisPosition(x_axis_values[index], w) - fm.stringWidth(label) / 2;


			// Draw the label
			if ((start_x + fm.stringWidth(label) / 2) < last_label_start_x - 10) {
				// A label left of zero is drawn only if its midpoint lies more than 10 pixels left
				// of the last drawn label's left bound; skipped labels leave that bound unchanged.
				g.drawString(label, start_x, start_y);
				last_label_start_x = start_x - fm.stringWidth(label) / 2;
			}
		}


		// Value labels (right of zero)
		for (int index = label_index + 1; index < x_axis_values.length; index++) {
			label = EdgeUtils.significantDigits(x_axis_values[index]);

			// Find horizontal position of label
			start_x = x + getXAxisPosition(x_axis_values[index], w) - fm.stringWidth(label) / 2;


			// Draw the label
			if ((start_x - fm.stringWidth(label) / 2) > last_label_end_x + 10) {
				// Right of zero the mirrored rule applies, against the right bound of the last
				// drawn label.
				g.drawString(label, start_x, start_y);
				last_label_end_x = start_x + fm.stringWidth(label) / 2;
			}
		}


		// Major tick marks left of zero
		start_y = y;
		// Major ticks step from zero outward by major_tick_spacing until they pass min_value or
		// max_value; each is 5 pixels tall and doubled one pixel to the left.
		int end_y = y + 5;

		for (float val = 0.0F; val >= min_value; val -= major_tick_spacing) {
			int xa = x + getXAxisPosition(val, w);
			int ya = start_y;
			int xb = xa;
			int yb = end_y;

			g.drawLine(xa, ya, xb, yb);
			g.drawLine(xa-1, ya, xb-1, yb);
		}


		// Major tick marks right of zero
		for (float val = 0.0F; val <= max_value; val += major_tick_spacing) {
			int xa = x + getXAxisPosition(val, w);
			int ya = start_y;
			int xb = xa;
			int yb = end_y;

			g.drawLine(xa, ya, xb, yb);
			g.drawLine(xa-1, ya, xb-1, yb);
		}


		// Minor tick marks left of zero
		start_y = y;
		// Minor ticks are 2 pixels tall and single width, on the finer minor_tick_spacing.
		end_y = y + 2;

		for (float val = 0.0F; val >= min_value; val -= minor_tick_spacing) {
			int xa = x + getXAxisPosition(val, w);
			int ya = start_y;
			int xb = xa;
			int yb = end_y;

			g.drawLine(xa, ya, xb, yb);
		}


		// Minor tick marks right of zero
		for (float val = 0.0F; val <= max_value; val += minor_tick_spacing) {
			int xa = x + getXAxisPosition(val, w);
			int ya = start_y;
			int xb = xa;
			int yb = end_y;

			g.drawLine(xa, ya, xb, yb);
		}


	}



// ------ Method ------

	private void drawRSquaredAxis(
		Graphics2D g,
		int x,
		int y,
		int w,
		int h,
		FontMetrics fm)
	{

		g.setClip(x, y, w, h);
		// R-squared labels and ticks are teal, apart from the black main value axis.
		g.setColor(new Color(0, 150, 150));


		// Value titles
		String title = "R-Squared";
		int start_x = x + w/2 -	fm.stringWidth(title)/2;
		// The title uses the same offset as the value-axis title, but measured from the top of the
		// plot canvas.
		int start_y = y + (fm.getAscent() * 2) + 4;
		g.drawString(title, start_x, start_y);


		// Value labels
		int left_limit_x = x + fm.stringWidth("MMM.MMM") + 2;

		// Major tick mark spacing
		float r2_range_value = r2_max_value - r2_min_value;

		// Five major and twenty-five minor steps across the range, rounded to nice numbers; for 0
		// to 1 that gives 0.2 and 0.05.
		float major_spacing = niceNum(r2_range_value / 5.0F, true);
		float minor_spacing = niceNum(r2_range_value / 25.0F, true);


		// Draw right most label (outside loop)
		String label = EdgeUtils.oneDigit(r2_max_value);

		// The maximum is labeled flush with the right edge; the loop then labels leftward from it.
		start_x = x + w - fm.stringWidth(label);
		int label_y = y + 2 + fm.getAscent() + 3;

		g.drawString(label, start_x, label_y);
		int last_label_start_x = start_x;


		// Major tick marks
		start_y = y;
		int end_y = y + 5;

		for (float val = r2_max_value; val >= r2_min_value; val -= major_spacing) {
			int xa = x + getXAxisR2Position(val, w);
			int ya = start_y;
			int xb = xa;
			int yb = end_y;

			g.drawLine(xa, ya, xb, yb);
			g.drawLine(xa-1, ya, xb-1, yb);

			// Value labels
			label = EdgeUtils.oneDigit(val);

			start_x = xa - fm.stringWidth(label)/2;

			// A tick label is drawn only if it ends more than 5 pixels before the last drawn label
			// starts and it starts past a left margin the width of 'MMM.MMM'.
			if (start_x + fm.stringWidth(label) + 5 < last_label_start_x) {
				if (start_x > left_limit_x) {
					g.drawString(label, start_x, label_y);
					last_label_start_x = start_x;
				}
			}

		}


		// Minor tick marks
		start_y = y;
		end_y = y + 2;

		for (float val = r2_max_value; val >= r2_min_value; val -= minor_spacing) {
			int xa = x + getXAxisR2Position(val, w);
			int ya = start_y;
			int xb = xa;
			int yb = end_y;

			g.drawLine(xa, ya, xb, yb);
		}

		g.setColor(Color.black);
		// Color and clip are reset for the drawing that follows.
		g.setClip(null);

	}


// ------ Method ------

	private void drawTPWAxis(
		Graphics2D g,
		int x,
		int y,
		int w,
		int h,
		FontMetrics fm)
	{

		g.setClip(x, y, w, h);

		// Side margins are the plain percentages of the band width, and the strip's graph spans
		// what lies between them.
		int left_side_width = (int) ((double) w * PRESSURE_AXIS_WIDTH_PCT);
		int right_side_width = (int) ((double) w * SAMPLE_SIZE_AXIS_WIDTH_PCT);
		int tpw_graph_width = w - (left_side_width + right_side_width);
		int display_height = h/2 - 2;

		int graph_left = x + left_side_width;
		int graph_right = graph_left + tpw_graph_width;


		// TPW title
		int start_x = x + left_side_width - 2 - fm.stringWidth("TPW ");
		// The 'TPW' title is right-aligned in the left margin and centered on the mid-height axis
		// line.
		int start_y = y + h/2 + (fm.getAscent() / 2);
		int offset = y + h/2;

		g.setColor(Color.black);
		g.drawString("TPW ", start_x, start_y);


		// X axis line
		start_x = x + left_side_width;
		int end_x = start_x + tpw_graph_width;

		g.setColor(Color.black);
		g.drawLine(start_x, offset, end_x, offset);


		// Values at each tick interval from the TPW minimum to maximum, used here only to place
		// the zero label.
		float[] tpw_axis_values = findTPWAxisValues();


		// 0 tick mark
		String label = "0";
		int label_index = 0;

		for (int index = 0; index < tpw_axis_values.length; index++) {
			if (tpw_axis_values[index] == 0) {
				label_index = index;
			}
		}

		start_x = graph_left + getTPWPoint(
			tpw_axis_values[label_index], tpw_graph_width) - fm.stringWidth(label) / 2;
		// Labels sit on the bottom line of the band; the axis line and ticks are at mid-height.
		start_y = y + h - fm.getDescent();

		g.drawString(label, start_x, start_y);

		int last_label_start_x = start_x - 2;
		int last_label_end_x = start_x + fm.stringWidth(label) + 2;


		// Value labels (left of zero)
		for (float val = 0.0F; val >= tpw_min_value; val -= tpw_label_interval) {
			// Labels step out from zero by tpw_label_interval; each must clear the previous drawn
			// label by 10 pixels and stay inside the graph edges.
			label = EdgeUtils.significantDigits(val);

			// Find horizontal position of label
			start_x = graph_left + getTPWPoint(
				val, tpw_graph_width) - fm.stringWidth(label) / 2;


			// Draw the label
			if ((start_x + fm.stringWidth(label) / 2) < last_label_start_x - 10) {
				if (start_x > graph_left) {
					g.drawString(label, start_x, start_y);
					last_label_start_x = start_x - fm.stringWidth(label) / 2;
				}
			}
		}


		// Value labels (right of zero)
		for (float val = 0.0F; val <= tpw_max_value; val += tpw_label_interval) {
			label = EdgeUtils.significantDigits(val);

			// Find horizontal position of label
			start_x = graph_left + getTPWPoint(
				val, tpw_graph_width) - fm.stringWidth(label) / 2;


			// Draw the label
			if ((start_x - fm.stringWidth(label) / 2) > last_label_end_x + 10) {
				if (start_x + fm.stringWidth(label) < graph_right) {
					g.drawString(label, start_x, start_y);
					last_label_end_x = start_x + fm.stringWidth(label) / 2;
				}
			}
		}


		// Major tick marks left of zero
		start_y = y + h/2;
		int end_y = y + h/2 + 5;

		// Major ticks use the label interval and minor ticks the tick interval, both hanging down
		// from the mid-height line.
		for (float val = 0.0F; val >= tpw_min_value; val -= tpw_label_interval) {
			int xa = graph_left + getTPWPoint(val, tpw_graph_width);
			int ya = start_y;
			int xb = xa;
			int yb = end_y;

			g.drawLine(xa, ya, xb, yb);
			g.drawLine(xa-1, ya, xb-1, yb);
		}


		// Major tick marks right of zero
		for (float val = 0.0F; val <= tpw_max_value; val += tpw_label_interval) {
			int xa = graph_left + getTPWPoint(val, tpw_graph_width);
			int ya = start_y;
			int xb = xa;
			int yb = end_y;

			g.drawLine(xa, ya, xb, yb);
			g.drawLine(xa-1, ya, xb-1, yb);
		}


		// Minor tick marks left of zero
		start_y = y + h/2;
		end_y = y + h/2 + 2;

		for (float val = 0; val >= tpw_min_value; val -= tpw_tick_mark_interval) {
			int xa = graph_left + getTPWPoint(val, tpw_graph_width);
			int ya = start_y;
			int xb = xa;
			int yb = end_y;

			g.drawLine(xa, ya, xb, yb);
		}


		// Minor tick marks right of zero
		for (float val = 0; val <= tpw_max_value; val += tpw_tick_mark_interval) {
			int xa = graph_left + getTPWPoint(val, tpw_graph_width);
			int ya = start_y;
			int xb = xa;
			int yb = end_y;

			g.drawLine(xa, ya, xb, yb);
		}


		// Display the current tpw value

		int data_group = vstat_data.getDataType();
		// Starts at the missing-value marker; the last selected profile with a real element 9
		// wins, and the marker itself is printed if none has one.
		int use_tpw = -32768;

		for (int pr = 0; pr < vstat_data.getNumberOfProfiles(); pr++) {
			if (vstat_data.getSelectedProfile(data_group, pr)) {
				int temp_tpw = ((Integer)tpw_stats[pr].elementAt(9)).intValue();
				if (temp_tpw != -32768) {
					use_tpw = temp_tpw;
				}
			}
		}

		String tpw_string = "" + use_tpw;
		start_x = graph_right + 2;
		start_y = y + h/2 + (fm.getAscent() / 2);
		g.setColor(Color.black);
		g.drawString(tpw_string, start_x, start_y);


		// Save the original stroke
		Stroke saved_stroke = g.getStroke();


		// Draw a dashed vertical gray line at zero

		int zero_index = getTPWPoint(0.0F, tpw_graph_width);
		// The zero line is drawn only when zero falls within the strip, dashed with pattern 1 ({2,
		// 1}) in gray over the upper half.
		int zero_x = graph_left + zero_index;

		if (zero_x >= graph_left && zero_x <= graph_left + tpw_graph_width) {

			start_y = y;
			end_y = y + h/2;

			int line_width = 1;
			int line_style = BasicStroke.CAP_BUTT;
			int join_style = BasicStroke.JOIN_ROUND;
			int miter_limit = 10;

			int dashindex = 1;
			float dash[] = (float []) dash_vector.elementAt(dashindex);

			float dash_phase = 0;

			BasicStroke new_style = new BasicStroke(
				line_width, line_style, join_style,
				miter_limit, dash, dash_phase);
			g.setStroke(new_style);
			g.setColor(Color.gray);

			int xa = zero_x;
			int ya = start_y;
			int xb = xa;
			int yb = end_y;

			g.drawLine(xa, ya, xb, yb);
			g.drawLine(xa-1, ya, xb-1, yb);

			g.setColor(Color.black);

		}


		// Draw vertical tpw line for each profile

		for (int pr = 0; pr < vstat_data.getNumberOfProfiles(); pr++) {
		// For each selected profile and each selected statistic 0 to 6 with a real value, a
		// vertical line marks its TPW value in the upper half of the strip.
		if (vstat_data.getSelectedProfile(data_group, pr)) {
		for (int st = 0; st <= 6; st++) {
		if (vstat_data.getSelectedStatistic(data_group, st)) {
		float tpw_value = ((Float)tpw_stats[pr].elementAt(st)).floatValue();
		if (tpw_value != -32768.0F) {


		// Get line color
		Color line_color = Color.black;

		// Get line thickness
		int use_thickness = 3;   // Default

		// Get profile ID
		int id = ((Integer)tpw_stats[pr].elementAt(10)).intValue();

		// Look through pdisp profile indices
		int ids[] = parent.pdisp_file_data.getProfileIndices();
		// Color and thickness default to black and 3, and are replaced only when the profile ID is
		// found among the pdisp file's profile indices.
		int color_option = parent.window_settings.getColorOption();

		for (int index = 0; index < ids.length; index++) {
			if (id == ids[index]) {
				line_color = parent.pdisp_file_data.getProfileColor(color_option, id);
				use_thickness = parent.pdisp_file_data.getProfileThickness(
					color_option, id);
			}
		}


		// Set line color

		g.setColor(line_color);

		// A thickness of 0 scales with the band: 0.5% of the width, at least 1, so 4 pixels at w
		// 800.
		if (use_thickness == 0) {
			use_thickness = Math.max((int)((double)w * 0.005), 1);
		}

		// Get line style
		VstatGlobals globals = new VstatGlobals();
		// Style follows the statistic index; styles above 1 dash, with the pattern scaled by the
		// line width, so style 2 at width 4 gives {20, 4}.
		int line_style_num = globals.getProfileStyle(st);

		// Display line according to line style

		int line_width = 1;
		line_width = use_thickness;

		BasicStroke dashed_stroke = null;


		// Set up dashing pattern
		dashed_stroke = new BasicStroke(
			line_width,
			BasicStroke.CAP_ROUND,
			BasicStroke.JOIN_ROUND);


		if (line_style_num > 1) {

			float dash[] = (float []) dash_vector.elementAt(line_style_num - 1);

			// Scale by the line width
			float scaled_dash[] = new float[dash.length];
			for (int index = 0; index < dash.length; index++) {
				scaled_dash[index] = dash[index] * line_width;
			}

			dashed_stroke = new BasicStroke(
				line_width,
				BasicStroke.CAP_BUTT,
				BasicStroke.JOIN_ROUND,
				10.0F, scaled_dash, 0.0F);

		}

		g.setStroke(dashed_stroke);

		int tpw_line_x = graph_left + getTPWPoint(tpw_value, tpw_graph_width);

		// Values off the scale are not drawn.
		if (tpw_line_x >= graph_left && tpw_line_x <= graph_left + tpw_graph_width) {
			start_y = y;
			end_y = y + h/2;

			int xa = tpw_line_x;
			int ya = start_y;
			int xb = xa;
			int yb = end_y;

			g.drawLine(xa, ya, xb, yb);
		}

		}
		}
		}
		}
		}



		// Restore original stroke
		g.setStroke(saved_stroke);
	}




// ------ Method ------

	private void drawGraphBackground(
		Graphics2D g,
		int x,
		int y,
		int w,
		int h,
		FontMetrics fm,
		int pressure_positions[],
		boolean labeled_pressures[] )
	{


		// The clip keeps layers and grid lines inside the canvas.
		g.setClip(x, y, w, h);

		// Plot area background

		g.setColor(Color.white);
		g.fillRect(x, y, w, h);

		if (vstat_data != null) {

		// Layers go first so the grid lines and zero line draw over them.
		drawPressureLayers(g, x, y, w, h);
		drawGridLines(g, x, y, w, h);
		drawZeroLine(g, x, y, w, h);


		}


		// Plot area outline

		g.setColor(Color.black);
		// The outline is drawn last, 1 pixel in from the right and bottom so it stays inside the
		// clip.
		g.drawRect(x, y, w-1, h-1);

	}



// ------ Method ------

	private void drawGraph(
		Graphics2D g,
		int x,
		int y,
		int w,
		int h,
		FontMetrics fm,
		int pressure_positions[],
		boolean labeled_pressures[])
	{

		// The clip keeps profiles that run off scale inside the canvas.
		g.setClip(x, y, w, h);

		// Draw mean values and range values here


		if (vstat_data != null) {

			// ----------- Plot all of the profiles

			if (profiles != null) {

			int current_data_info = vstat_data.getDataType();

			// Loops run from the highest index down, so lower-index profiles and statistics are
			// drawn last and lie on top.
			for (int pr = num_profiles - 1; pr >= 0; pr--) {
			if (vstat_data.getSelectedProfile(current_data_info, pr)) {

			for (int st = num_stats - 1; st >= 0; st--) {
			if (vstat_data.getSelectedStatistic(current_data_info, st)) {

				drawProfile(profiles[pr][st],
							g, x, y, w, h);
			}
			}
			}
			}
			}



			// ---------- Display the baseline mean profile

			int data_type = vstat_data.getDataType();
			// The baseline mean profile is drawn after the other profiles, so it sits above them.
			boolean draw_baseline_profile = vstat_data.getDrawBaselineProfile(data_type);

			if (draw_baseline_profile) {
				drawBaselineMeanProfile(g, x, y, w, h);
			}


			// ---------- Display any baseline means

			boolean show_baseline_values =
				vstat_data.getShowBaselineValues(data_type);

			if (show_baseline_values) {

				// Display baseline mean data only

				g.setColor(Color.gray);

				float[] baseline_means = vstat_data.getBaselineMeans(data_type);

				for (int index = 0; index < baseline_means.length; index++) {
				// Means are written only at levels whose pressure label was drawn, 2 pixels in
				// from the left edge of the canvas; type 1 formats them with three digits, other
				// types with two.
				if (labeled_pressures[index]) {
					if (baseline_means[index] != -32768.0F) {

						String mean_string = "";

						if (vstat_data.getDataType() != 1) {
							// Format string
							mean_string = EdgeUtils.twoDigits(
								baseline_means[index]);
						}
						else {
							// Format string
							mean_string = EdgeUtils.threeDigits(
								baseline_means[index]);
						}

						// Find location

						int start_x = x + 2;
						int start_y = y + pressure_positions[index] +
							(fm.getAscent() / 2);

						// Draw the string

						g.drawString(mean_string, start_x, start_y);

					}
				}
				}
			}



		}



	}



// ------ Method ------

	private void drawPressureLayers(
		Graphics2D g,
		int x,
		int y,
		int w,
		int h)
	{

		// Draw shaded layers in the profile background

		if (parent.window_settings.showVstatPressureLayers()) {

			boolean alternate_vertical_stripes = true; // option not at moment


			Color shaded_color = new Color(200, 200, 200);

			int start_x = x;
			int end_x = x + w;

			// Types 1 and 3 use moisture layer boundaries, all others temperature ones.
			float[] boundary_pressures =
				PressureLevels.getTemperatureLayerBoundaryPressures();

			if (vstat_data.getDataType() == 1 ||
				vstat_data.getDataType() == 3)
			{
				boundary_pressures =
					PressureLevels.getMoistureLayerBoundaryPressures();
			}


			float top_pressure = Float.NaN;
			float bottom_pressure = Float.NaN;

			int start_y = Integer.MIN_VALUE;
			int end_y = Integer.MIN_VALUE;


			// Band index counts from 1 between consecutive boundaries; odd bands are shaded light
			// gray and even ones white, so the first band is shaded.
			for (int index = 1; index < boundary_pressures.length; index++) {

				top_pressure = boundary_pressures[index-1];
				bottom_pressure = boundary_pressures[index];

				start_y = y + (int) getPoint(top_pressure, h);
				end_y = y + (int) getPoint(bottom_pressure, h);

				if (alternate_vertical_stripes == true) {

					Color color_set = Color.white;

					if (index % 2 != 0) {
						color_set = shaded_color;
					}

					g.setColor(color_set);

					g.fillRect(start_x, start_y, end_x, end_y);
				}
			}
		}

	}


// ------ Method ------

	private void drawGridLines(
		Graphics2D g,
		int x,
		int y,
		int w,
		int h)
	{

		// Horizontal lines mark each pressure level; vertical lines step from zero outward by the
		// minor tick spacing, matching the value-axis minor ticks.
		if (parent.window_settings.showVstatGridLines()) {

			int data_type = vstat_data.getDataType();


			// Set color
			g.setColor(Color.gray);


			// Draw the pressure lines

			int start_x = x;
			int end_x = x + w;

			for (int index = 0; index < pressures.length; index++) {
				int start_y = y + (int) getPoint(pressures[index], h);
				int end_y = start_y;

				g.drawLine(start_x, start_y, end_x, end_y);
			}


			// Draw the value lines using minor tick mark spacing

			int start_y = y;
			int end_y = y + h;

			for (float val = 0.0F; val >= min_value; val -= minor_tick_spacing) {
				int xa = x + getXAxisPosition(val, w);
				int ya = start_y;
				int xb = xa;
				int yb = end_y;

				g.drawLine(xa, ya, xb, yb);
			}

			for (float val = 0.0F; val <= max_value; val += minor_tick_spacing) {
				int xa = x + getXAxisPosition(val, w);
				int ya = start_y;
				int xb = xa;
				int yb = end_y;

				g.drawLine(xa, ya, xb, yb);
			}

			// Reset color to black
			g.setColor(Color.black);

		}


	}


// ------ Method ------

	private void drawZeroLine(
		Graphics2D g,
		int x,
		int y,
		int w,
		int h)
	{

		// Always set color to black
		g.setColor(Color.black);


		// Draw dashed vertical line at zero

		int zero_index = getXAxisPosition(0.0F, w);
		int zero_x = x + zero_index;

		// The zero line is skipped when zero lies on or outside the canvas edges.
		if (zero_x > x && zero_x < x + w) {

			int start_y = y;
			int end_y = y + h;

			// Save the original stroke
			Stroke saved_stroke = g.getStroke();

			// Default - no grid lines
			int line_width = 1;
			float dash[] = {2, 1};

			// Grid lines
			if (parent.window_settings.showVstatGridLines()) {
				// With grid lines on, the zero line becomes 3 pixels wide with dash {4, 2},
				// heavier than the 1-pixel gray grid.
				line_width = 3;
				dash[0] = 4;
				dash[1] = 2;
			}	

			int line_style = BasicStroke.CAP_BUTT;
			int join_style = BasicStroke.JOIN_ROUND;
			int miter_limit = 10;
			float dash_phase = 0;

			BasicStroke new_style = new BasicStroke(
				line_width, line_style, join_style,
				miter_limit, dash, dash_phase);

			g.setStroke(new_style);

			int xa = zero_x;
			int ya = start_y;
			int xb = xa;
			int yb = end_y;

			g.drawLine(xa, ya, xb, yb);

			// Restore original stroke
			g.setStroke(saved_stroke);
		}

	}


// ------ Method ------

	private void drawProfile(
		Profile profile,
		Graphics2D g,
		int x,
		int y,
		int w,
		int h)
	{

		// Draw one profile line

		boolean draw_points = parent.window_settings.showVstatDataPoints();

		// Stroke is saved here and restored, with color reset to black, at the end, so the next
		// draw starts with the stroke it had.
		Stroke saved_stroke = g.getStroke();

		if (profile.isVisible()) {

			Vector  points = new Vector();

			int number_of_points = profile.getNumberOfPoints();

			int profile_type = profile.getProfileType();
			Color line_color = profile.getLineColor();
			int line_style = profile.getLineStyle();
			int thickness = profile.getLineThickness();
			int id = profile.getID();

			int color_option = parent.window_settings.getColorOption();

			// Color and thickness from the pdisp file replace the profile's own values for the
			// current color option.
			line_color = parent.pdisp_file_data.getProfileColor(color_option, id);

			thickness = parent.pdisp_file_data.getProfileThickness(color_option, id);

			// Zero thickness scales with the canvas: 0.5% of its width, at least 1.
			if (thickness == 0) {
				thickness = Math.max((int)((double)w * 0.005), 1);
			}

			// Data-point dots are twice the line thickness across.
			int point_width = thickness * 2;

			// Set up dashing pattern

			int line_width = thickness;

			BasicStroke dashed_stroke = new BasicStroke(
				line_width,
				BasicStroke.CAP_ROUND,
				BasicStroke.JOIN_ROUND);


			// Styles above 1 use a dashed stroke with the pattern scaled by line width and butt
			// caps; others use a solid round-capped stroke.
			if (line_style > 1) {

				float dash[] = (float []) dash_vector.elementAt(line_style - 1);

				// Scale by the line width
				float scaled_dash[] = new float[dash.length];
				for (int index = 0; index < dash.length; index++) {
					scaled_dash[index] = dash[index] * line_width;
				}

				dashed_stroke = new BasicStroke(
					line_width,
					BasicStroke.CAP_BUTT,
					BasicStroke.JOIN_ROUND,
					10.0F, scaled_dash, 0.0F);

			}

			g.setStroke(dashed_stroke);

			g.setColor(line_color);

			// Make a list of x and y points
			// for the profile polyline

			int prev_x = -32768;
			int prev_y = -32768;



			// A level becomes a polyline point only if its sample size passes the cutoff and its
			// value is not -32768; skipped levels are bridged by a straight segment between their
			// neighbours.
			if (vstat_data.isSampleSizeAboveCutoff(
							current_data_group, profile.getPressure(0)))
			{

				if (profile.getVal(0) != -32768.0F) {

					int start_x = -32768;
					int start_y = -32768;

					// Profile type 15 values are placed on the R-squared scale, all others on the
					// main value scale.
					if (profile_type != 15) {
						start_x = x + getXAxisPosition(profile.getVal(0), w);
					}
					else {
						start_x = x + getXAxisR2Position(profile.getVal(0), w);
					}

					start_y  = y + (int) getPoint(profile.getPressure(0), h);

					if (start_x != -32768 && start_y != -32768) {
						points.add( new Point(start_x, start_y) );
					}

				}

			}


			for (int i = 1; i < number_of_points; i++) {


				if (vstat_data.isSampleSizeAboveCutoff(
								current_data_group, profile.getPressure(i)))
				{

					if (profile.getVal(i) != -32768.0F) {

						int start_x = -32768;
						int start_y = -32768;

						if (profile_type != 15) {
							start_x = x + getXAxisPosition(profile.getVal(i), w);
						}
						else {
							start_x = x + getXAxisR2Position(profile.getVal(i), w);
						}
						start_y = y + (int) getPoint(profile.getPressure(i), h);

						if (start_x != -32768 && start_y != -32768) {
							points.add( new Point(start_x, start_y) );
						}


						// Dots are drawn inside the loop, centered on each kept point.
						if (draw_points == true) {

							if (start_x != -32768 && start_y != -32768) {

								int center_x = start_x - (point_width / 2);
								int center_y = start_y - (point_width / 2);

								int ul_x = center_x;
								int ul_y = center_y;
								int lr_x = center_x + point_width;
								int lr_y = center_y + point_width;

								g.fillOval(ul_x, ul_y, lr_x - ul_x, lr_y - ul_y);

							}
						}

					}
				}
			}


			// Points are copied into arrays for a single drawPolyline call.
			int[] xpts = new int[points.size()];
			int[] ypts = new int[points.size()];

			for (int index = 0; index < points.size(); index++) {
				Point pt = (Point)points.elementAt(index);
				xpts[index] = pt.x;
				ypts[index] = pt.y;
			}

			g.drawPolyline(xpts, ypts, points.size());

		}

		g.setColor(Color.black);

		g.setStroke(saved_stroke);

	}


// ------ Method ------

	private void drawBaselineMeanProfile(
		Graphics2D g,
		int x,
		int y,
		int w,
		int h)
	{

		Stroke saved_stroke = g.getStroke();


		boolean draw_points = parent.window_settings.showVstatDataPoints();


		// Get baseline profile from mean data
		// and trim it

		float[] baseline_means =
			vstat_data.getBaselineMeans(current_data_group);

		// Builds a temporary profile from the level list and the baseline means; trimProfile runs
		// on it before drawing.
		Profile profile = new Profile("Baseline", pressures, baseline_means);

		profile.trimProfile();


		// Now draw it

		int number_of_points = profile.getNumberOfPoints();

		// Always black, with the style and thickness the new Profile carries.
		Color line_color = Color.black;

		int line_style = profile.getLineStyle();
		int thickness = profile.getLineThickness();



		// Set up dashing pattern

		int line_width = thickness;

		BasicStroke dashed_stroke = new BasicStroke(
			line_width,
			BasicStroke.CAP_ROUND,
			BasicStroke.JOIN_ROUND);


		if (line_style > 1) {

			float dash[] = (float []) dash_vector.elementAt(line_style - 1);

			// Scale by the line width
			float scaled_dash[] = new float[dash.length];
			for (int index = 0; index < dash.length; index++) {
				scaled_dash[index] = dash[index] * line_width;
			}

			dashed_stroke = new BasicStroke(
				line_width,
				BasicStroke.CAP_BUTT,
				BasicStroke.JOIN_ROUND,
				10.0F, scaled_dash, 0.0F);

		}

		g.setStroke(dashed_stroke);

		g.setColor(line_color);

		// Make a list of x and y points for the profile polyline


		// Size of points (diameter of each point)

		float scale = (float)w / (float)plot_canvas_width;
		float scale_h = (float)h / (float)plot_canvas_height;
		// Dot size scales by how much larger the target area is than the on-screen canvas from
		// setBounds, using the smaller ratio; w 1280 over 640 with an h ratio of 1.5 gives 1.5, so
		// thickness 2 yields 3, doubled to a 6-pixel dot. Dots are at least 4 pixels.
		scale = Math.min(scale, scale_h);

		int point_width = Math.max((int)((float)(thickness) * scale), 2);

		point_width = point_width * 2;


		int prev_x = -32768;
		int prev_y = -32768;


		// The first level sets the starting point only if it passes the cutoff; otherwise prev
		// stays -32768 and no segment is drawn until a second passing level.
		if (vstat_data.isSampleSizeAboveCutoff(
						current_data_group, profile.getPressure(0)))
		{

			prev_x = x + getXAxisPosition(profile.getVal(0), w);
			prev_y = y + (int) getPoint(profile.getPressure(0), h);

		}


		for (int i = 1; i < number_of_points; i++) {


			if (vstat_data.isSampleSizeAboveCutoff(
							current_data_group, profile.getPressure(i)))
			{

				int start_x = x + getXAxisPosition(profile.getVal(i), w);
				int start_y = y + (int) getPoint(profile.getPressure(i), h);


				// Each passing level is joined to the previous passing one, so levels that fail
				// the cutoff are bridged.
				if (prev_x != -32768 && prev_y != -32768) {
					g.drawLine(prev_x, prev_y, start_x, start_y);
				}


				if (draw_points == true) {

					if (start_x != -32768 && start_y != -32768) {

						int center_x = start_x - (point_width / 2);
						int center_y = start_y - (point_width / 2);

						int ul_x = center_x;
						int ul_y = center_y;
						int lr_x = center_x + point_width;
						int lr_y = center_y + point_width;

						g.fillOval(ul_x, ul_y, lr_x - ul_x, lr_y - ul_y);

					}
				}

				prev_x = start_x;
				prev_y = start_y;

			}
		}


		g.setStroke(saved_stroke);

	}



// ------ Method ------

	public void makePowerpointImage(
		HSLFSlide slide,
		int w,
		int h)
	{

		// Draw the vstat plot area
		// Add as group to the slide.

		HSLFGroupShape group = new HSLFGroupShape();

		// The first group starts out covering the whole slide area and is re-anchored to the plot
		// canvas before the background is drawn.
		group.setAnchor(new Rectangle(0, 0, w, h));
		slide.addShape(group);

		// Get PPT graphics object
		Graphics2D g = new PPGraphics2D(group);


		// Draw the item

		Dimension header_size = getMinimumHeaderSize(
			g, MINIMUM_FONT_SIZE);

		// The layout steps match makeImage with the value panel always on, using 0,0 as the
		// origin.
		Dimension pressure_axis_size = getMinimumPressureAxisSize(
			g, MINIMUM_FONT_SIZE);

		Dimension sample_size_axis_size = getMinimumSampleSizeAxisSize(
			g, MINIMUM_FONT_SIZE);

		Dimension value_axis_size = getMinimumXAxisSize(
			g, MINIMUM_FONT_SIZE);

		Dimension tpw_size = getMinimumTPWAxisSize(
			g, MINIMUM_FONT_SIZE);


		// Calculate the dimensions and positions of the items

		int graph_height = h;
		int value_panel_height = 0;

		// The value panel always takes the bottom 15% of the slide area here.
		value_panel_height = (int) ((double) h * 0.15);
		graph_height = h - value_panel_height;

		int new_header_panel_height = Math.max(header_size.height,
			(int) ((double) graph_height * HEADER_HEIGHT_PCT));


		int new_tpw_graph_height = Math.max(tpw_size.height,
			(int) ((double) graph_height * TPW_AXIS_HEIGHT_PCT));

		int new_tpw_graph_width = w;


		int new_value_axis_height = Math.max(value_axis_size.height,
			(int) ((double) graph_height * X_AXIS_HEIGHT_PCT));

		int new_pressure_axis_height = graph_height - (new_header_panel_height +
			new_value_axis_height + new_tpw_graph_height);

		int new_sample_size_axis_height = new_pressure_axis_height;

		int new_plot_canvas_height = new_pressure_axis_height;

		int new_header_panel_width = w;

		int new_pressure_axis_width = Math.max(pressure_axis_size.width,
			(int) ((double) w * PRESSURE_AXIS_WIDTH_PCT));

		int new_sample_size_axis_width = Math.max(sample_size_axis_size.width,
			(int) ((double) w * SAMPLE_SIZE_AXIS_WIDTH_PCT));

		int new_value_axis_width = w -
			(new_pressure_axis_width + new_sample_size_axis_width);

		int new_plot_canvas_width = new_value_axis_width;

		// Calculate the position of the drawing objects


		int new_header_panel_x = 0;
		int new_header_panel_y = 0;

		int new_pressure_axis_x = 0;
		int new_pressure_axis_y = new_header_panel_y + new_header_panel_height;

		int new_plot_canvas_x = new_pressure_axis_x + new_pressure_axis_width;
		int new_plot_canvas_y = new_header_panel_y + new_header_panel_height;

		int new_sample_size_axis_x = new_plot_canvas_x +
			new_value_axis_width;
		int new_sample_size_axis_y = new_header_panel_y +
			new_header_panel_height;

		int new_value_axis_x = new_plot_canvas_x;
		int new_value_axis_y = new_plot_canvas_y + new_pressure_axis_height;

		int new_tpw_graph_x = 0;
		int new_tpw_graph_y = new_value_axis_y + new_value_axis_height;


		// Find the best font size that will fit
		// within the parameters we set up above

		int header_font_size =
			findLargestFontSizeInHeader(g, new_header_panel_width,
			new_header_panel_height);

		int pressure_axis_font_size =
			findLargestFontSizeInPressureAxis(g,
			new_pressure_axis_width, new_pressure_axis_height);

		int sample_size_axis_font_size =
			findLargestFontSizeInSampleSizeAxis(g,
			new_sample_size_axis_width, new_sample_size_axis_height);

		int value_axis_font_size =
			findLargestFontSizeInXAxis(g,
			new_value_axis_width, new_value_axis_height);


		// Find the smallest font size needed
		// for all of the items we want to draw.

		int font_size = Math.min( header_font_size, pressure_axis_font_size);
		font_size = Math.min( font_size, sample_size_axis_font_size);
		font_size = Math.min( font_size, value_axis_font_size);

		Font font = new Font(FONT_NAME, Font.PLAIN, font_size);
		g.setFont(font);
		FontMetrics fm = g.getFontMetrics();


		//----------------------------------------------------
		// Prepare the data

		int[] pressure_positions = findPressureLevelPositions(
			new_plot_canvas_height);



		//----------------------------------------------------
		// Draw the graph

		// -------- Plot area

		group.setAnchor(new Rectangle(new_plot_canvas_x, new_plot_canvas_y,
			new_plot_canvas_width, new_plot_canvas_height));

		// Only the background, grid and zero line go into this first group; profiles get their own
		// groups later.
		g.setClip(new_plot_canvas_x, new_plot_canvas_y,
			new_plot_canvas_width, new_plot_canvas_height);

		if (vstat_data != null) {

		drawPressureLayers(g, new_plot_canvas_x, new_plot_canvas_y,
			new_plot_canvas_width, new_plot_canvas_height);
		drawGridLines(g, new_plot_canvas_x, new_plot_canvas_y,
			new_plot_canvas_width, new_plot_canvas_height);
		drawZeroLine(g, new_plot_canvas_x, new_plot_canvas_y,
			new_plot_canvas_width, new_plot_canvas_height);


		}



		// Plot area outline

		g.setColor(Color.black);
		// The outline here uses the full width and height, where the on-screen version insets by
		// 1.
		g.drawRect(new_plot_canvas_x, new_plot_canvas_y,
			new_plot_canvas_width, new_plot_canvas_height);


		g.setClip(null);
		// Each graphics is disposed after its group is drawn; a new PPGraphics2D is made for every
		// group.
		g.dispose();

		// The header and each axis get their own group anchored to their band, added to the slide
		// after the background group.
		HSLFGroupShape header_group = new HSLFGroupShape();

		header_group.setAnchor(new Rectangle(
			new_header_panel_x, new_header_panel_y,
			new_header_panel_width, new_header_panel_height));
		slide.addShape(header_group);

		// Get PPT graphics object
		Graphics2D header_graphics = new PPGraphics2D(header_group);

		// The font chosen above is set on each group's graphics, while fm from the first graphics
		// drives all placement.
		header_graphics.setFont(font);
		drawHeader(header_graphics, new_header_panel_x, new_header_panel_y,
			new_header_panel_width, new_header_panel_height, fm);

		header_graphics.dispose();



		HSLFGroupShape pressure_group = new HSLFGroupShape();

		pressure_group.setAnchor(new Rectangle(
			new_pressure_axis_x, new_pressure_axis_y,
			new_pressure_axis_width, new_pressure_axis_height));
		slide.addShape(pressure_group);

		// Get PPT graphics object
		Graphics2D pressure_graphics = new PPGraphics2D(pressure_group);

		pressure_graphics.setFont(font);

		// This variant draws the rotated title by transform instead of a rotated image; its
		// labeled flags feed the sample-size axis and baseline-mean labels as on screen.
		boolean labeled_pressures[] =
			drawPowerpointPressureAxis(
				pressure_graphics, new_pressure_axis_x, new_pressure_axis_y,
				new_pressure_axis_width, new_pressure_axis_height, fm,
				pressure_positions);

		pressure_graphics.dispose();


		HSLFGroupShape sample_size_group = new HSLFGroupShape();

		sample_size_group.setAnchor(new Rectangle(
			new_sample_size_axis_x, new_sample_size_axis_y,
			new_sample_size_axis_width, new_sample_size_axis_height));
		slide.addShape(sample_size_group);

		// Get PPT graphics object
		Graphics2D sample_size_graphics = new PPGraphics2D(sample_size_group);

		sample_size_graphics.setFont(font);

		drawPowerpointSampleSizeAxis(sample_size_graphics,
			new_sample_size_axis_x, new_sample_size_axis_y, // sample size axis
			new_sample_size_axis_width, new_sample_size_axis_height,
			fm, pressure_positions, labeled_pressures);


		sample_size_graphics.dispose();



		// Value axis

		if (!x_axis_label.equals("")) {

			HSLFGroupShape group2 = new HSLFGroupShape();

			group2.setAnchor(new Rectangle(
				new_value_axis_x, new_value_axis_y,
				new_value_axis_width, new_value_axis_height));
			slide.addShape(group2);

			// Get PPT graphics object
			Graphics2D g2 = new PPGraphics2D(group2);

			// drawXAxis sets no clip, so the value axis is bounded only by its group.
			g2.setFont(font);
			drawXAxis(g2, new_value_axis_x, new_value_axis_y,
				new_value_axis_width, new_value_axis_height, fm);
			g2.dispose();
		}


		// R Squared axis

		if (rsquared_axis_is_visible) {

			HSLFGroupShape group2 = new HSLFGroupShape();

			group2.setAnchor(new Rectangle(
				new_plot_canvas_x, new_plot_canvas_y,
				new_plot_canvas_width, new_plot_canvas_height));
			slide.addShape(group2);

			// Get PPT graphics object
			Graphics2D g2 = new PPGraphics2D(group2);

			g2.setFont(font);
			drawRSquaredAxis(g2, new_plot_canvas_x, new_plot_canvas_y,
				new_plot_canvas_width, new_plot_canvas_height, fm);

			g2.dispose();
		}


		// Display any selected baseline mean
		// data points.

		if (vstat_data != null) {
			int data_type = vstat_data.getDataType();
			boolean show_baseline_values =
				vstat_data.getShowBaselineValues(data_type);

			// Baseline means go into their own group, at the same places as on screen.
			if (show_baseline_values) {

				// Display baseline mean data only

				HSLFGroupShape group2 = new HSLFGroupShape();

				group2.setAnchor(new Rectangle(
					new_plot_canvas_x, new_plot_canvas_y,
					new_plot_canvas_width, new_plot_canvas_height));
				slide.addShape(group2);

				// Get PPT graphics object
				Graphics2D g2 = new PPGraphics2D(group2);

				g2.setFont(font);

				g2.setColor(Color.gray);

				float[] baseline_means = vstat_data.getBaselineMeans(
					data_type);

				for (int index = 0; index < baseline_means.length; index++) {
				if (labeled_pressures[index]) {
					if (baseline_means[index] != -32768.0F) {

						String mean_string = "";

						if (vstat_data.getDataType() != 1) {
							// Format string
							mean_string = EdgeUtils.twoDigits(
								baseline_means[index]);
						}
						else {
							// Format string
							mean_string = EdgeUtils.threeDigits(
								baseline_means[index]);
						}

						// Find location

						int start_x = new_plot_canvas_x + 2;
						int start_y = new_plot_canvas_y +
							pressure_positions[index] +
							(fm.getAscent() / 2);

						// Draw the string
						g2.drawString(mean_string, start_x, start_y);

					}
				}
				}

				g2.dispose();
			}
		}


		// Display the baseline mean
		// profile data

		if (vstat_data != null) {

			int data_type = vstat_data.getDataType();
			boolean draw_baseline_profile =
				vstat_data.getDrawBaselineProfile(data_type);

			// Here the baseline profile group is added before the profile groups, while on screen
			// the baseline is drawn after the profiles.
			if (draw_baseline_profile) {

				HSLFGroupShape group2 = new HSLFGroupShape();

				group2.setAnchor(new Rectangle(
					new_plot_canvas_x, new_plot_canvas_y,
					new_plot_canvas_width, new_plot_canvas_height));
				slide.addShape(group2);

				// Get PPT graphics object
				Graphics2D g2 = new PPGraphics2D(group2);

				drawBaselineMeanProfile(g2, new_plot_canvas_x, new_plot_canvas_y,
					new_plot_canvas_width, new_plot_canvas_height);

				g2.dispose();
			}
		}


		// Plot all of the profiles

		if (vstat_data != null) {


			if (profiles != null) {

			int current_data_info = vstat_data.getDataType();

			for (int pr = num_profiles - 1; pr >= 0; pr--) {
			if (vstat_data.getSelectedProfile(current_data_info, pr)) {
			for (int st = num_stats - 1; st >= 0; st--) {
			if (vstat_data.getSelectedStatistic(current_data_info, st)) {


			// Every selected profile-statistic pair gets its own group and graphics, clipped to
			// the plot canvas.
			HSLFGroupShape group2 = new HSLFGroupShape();

			group2.setAnchor(new Rectangle(
				new_plot_canvas_x, new_plot_canvas_y,
				new_plot_canvas_width, new_plot_canvas_height));
			slide.addShape(group2);

			// Get PPT graphics object
			Graphics2D g2 = new PPGraphics2D(group2);


			// Set the clip to the plot area
			g2.setClip(new_plot_canvas_x, new_plot_canvas_y,
				new_plot_canvas_width, new_plot_canvas_height);

			drawProfile(profiles[pr][st],
						g2, new_plot_canvas_x, new_plot_canvas_y,
						new_plot_canvas_width, new_plot_canvas_height);


			// Unset clip
			g2.setClip(null);

			g2.dispose();


			}
			}
			}
			}
			}
		}




		// TPW value axis

		if (vstat_data != null &&
			vstat_data.getDataType() == 1)
		{

			// The TPW strip is added only for data type 1, in its own group.
			HSLFGroupShape group2 = new HSLFGroupShape();

			group2.setAnchor(new Rectangle(
				new_tpw_graph_x, new_tpw_graph_y,
				new_tpw_graph_width, new_tpw_graph_height));
			slide.addShape(group2);

			// Get PPT graphics object
			Graphics2D g2 = new PPGraphics2D(group2);

			g2.setFont(font);
			drawTPWAxis(g2, new_tpw_graph_x, new_tpw_graph_y,
				new_tpw_graph_width, new_tpw_graph_height, fm);

			g2.dispose();
		}


		// Value panel

		value_panel.makePowerpointImage(slide, 0, graph_height, w,
			value_panel_height, fm);

	}




// ------ Method ------

	public void updateColors() {
		// Redraws from the current fields only; nothing is re-read from VstatData.
		drawGraph();
	}


// ------ Method ------

	public void updateGraph() {
		// Re-reads everything from VstatData; addVstatData must have been called first, since
		// settingsChanged dereferences vstat_data.
		settingsChanged();
	}


// ------ Method ------

	public void addVstatData(
		VstatData vstat_data)
	{
		// Save local reference
		this.vstat_data = vstat_data;


		// num_stats is read for data type 0 here and read again for the current type in
		// settingsChanged.
		num_profiles = vstat_data.getNumberOfProfiles();
		num_stats = vstat_data.getNumberOfStats(0);

		profiles = vstat_data.getProfiles(vstat_data.getDataType());
		stat_names = vstat_data.getStatNameList();

		current_data_group = vstat_data.getDataType();

		starting_date = vstat_data.getStartingDate();
		ending_date = vstat_data.getEndingDate();

		date_range = vstat_data.getDateRange();

		// Update the graph
		settingsChanged();

	}


// ------ Method ------

	public VstatData getVstatData() {
		return vstat_data;
	}



// ------ Method ------

	public void showDefaultState() {
	}





// ------ Method ------

	private void settingsChanged() {


		// Set up the graph stuff no matter what display format

		int data_type = vstat_data.getDataType();
		// Every field below is reread for the current data type, so switching types needs only
		// this call.
		current_data_group = vstat_data.getDataType();

		pressures = vstat_data.getPressureLevels(data_type);


		// The top pressure becomes the axis minimum and the bottom pressure its maximum.
		minimum_pressure = vstat_data.getTopPressure(data_type);
		maximum_pressure = vstat_data.getBottomPressure(data_type);


		// Set up pressure level labels

		pressure_labels = new String[pressures.length];

		for (int index = 0; index < pressures.length; index++) {
			// Whole pressures print as integers; fractions above 5 are truncated, so 7.5 shows as
			// '7', and smaller ones use two significant digits.
			if (pressures[index] % 1 == 0) {
				pressure_labels[index] = "" + (int)pressures[index];
			}
			else {
				if (pressures[index] > 5.0F) {
					pressure_labels[index] = "" + (int)pressures[index];
				}
				else {
					pressure_labels[index] =
						"" + EdgeUtils.significantDigits(pressures[index], 2);
				}
			}
		}


		profiles = vstat_data.getProfiles(data_type);

		minmax_data = vstat_data.getMinMaxLocationData(data_type);

		tpw_stats = vstat_data.getTPWStats(data_type);

		num_profiles = vstat_data.getNumberOfProfiles();
		num_stats = vstat_data.getNumberOfStats(data_type);

		sample_sizes = vstat_data.getSampleSizes(data_type);

		String baseline_description = vstat_data.getBaselineSystemDescription(data_type);


		// Find the x axis min and max value for
		// the main statistic (not the R-Squared parameters)

		main_stat_axis_is_visible = false;


		// Find the min and max data values

		float[] min_max_data_values = vstat_data.getMinAndMaxDataValues(data_type);

		// The value range comes straight from VstatData; the tick spacing and axis values below
		// depend on it, so they must follow it.
		min_value = min_max_data_values[0];
		max_value = min_max_data_values[1];


		// Must run before findXAxisValues, which steps by major_tick_spacing.
		findBestTickSpacing();		  // minor_tick_spacing, major_tick_spacing


		findXAxisValues();


		x_axis_label = "";

		boolean[] stat_flags = vstat_data.getSelectedStatistics(data_type);

		// Only as many flags as there are names are read.
		int stat_flag_length = Math.min(stat_names.length, stat_flags.length);

		String label = "";

		for (int index = 0; index < stat_flag_length; index++) {

			if (stat_flags[index] == true) {
				// Statistic 4 is left out of the main label; it turns on the separate R-squared
				// axis below. Other selected names are joined with ' / ', so two selections read
				// 'A / B'.
				if (index != 4) {
					main_stat_axis_is_visible = true;
					if (label.equals("")) {
						label = stat_names[index];
					}
					else {
						label += " / " + stat_names[index];
					}
				}
			}

		}


		// See if we need the 0-1 axis for
		// R-Squared values

		rsquared_axis_is_visible = false;

		// Reads index 4 directly, so stat_flags needs at least five entries.
		if (stat_flags[4] == true) {
			rsquared_axis_is_visible = true;
		}


		if (!label.equals("")) {
			x_axis_label = label;
		}


		// Find the min and max of the r2 axis

		float[] min_max_r2_values = vstat_data.getMinAndMaxR2Values(data_type);

		r2_min_value = min_max_r2_values[0];
		r2_max_value = min_max_r2_values[1];


		// Look at TPW stats to see if we are
		// in "display vs TPW" mode

		boolean show_tpw_stats = false;   // default


		for (int i = 0; i < tpw_stats.length; i++) {

			int tpw_val = ((Integer)tpw_stats[0].elementAt(9)).intValue();
			if (tpw_val != -32768) {
				show_tpw_stats = true;
			}

		}


		// The TPW range and intervals are refreshed before the redraw below.
		getTPWMinMax();


		updateHeaderStrings();

		// Update the graph image

		if (offscreen_g != null) {
			// Redraws only once setBounds has created the buffer.
			drawGraph();
		}

	}





// ------ Internal method ------

	private void updateHeaderStrings() {

		if (vstat_data != null) {
			int data_type = vstat_data.getDataType();
			header_string_1 = vstat_data.getDataGroupDescription(data_type);
		}
		else {
			header_string_1 = "NPROVS Vertical Statistics";
		}


		if (date_range != null) {

			// Date-range values are packed as yyyymmddhh: dividing by 1,000,000 gives the year,
			// the next two digits the month, then the day, and the last two the hour.
			int start_year = date_range[0] / 1000000;
			int start_month = (date_range[0] % 1000000) / 10000;
			int start_day = (date_range[0] % 10000) / 100;

			int end_year = date_range[1] / 1000000;
			int end_month = (date_range[1] % 1000000) / 10000;
			int end_day = (date_range[1] % 10000) / 100;

			// When start and end fall on the same day the hours are shown with a Z suffix;
			// otherwise only the two dates are shown.
			if (start_day == end_day &&
				start_month == end_month &&
				start_year == end_year)
			{
				int start_hour = date_range[0] % 100;
				int end_hour = date_range[1] % 100;
				header_string_2 =
					EdgeUtils.dateToString(start_year, start_month, start_day) +
					" " + start_hour + "Z  to  " +
					EdgeUtils.dateToString(end_year, end_month, end_day) +
					" " + end_hour + "Z";

			}
			else {
				header_string_2 = EdgeUtils.dateToString(start_year, start_month, start_day)
							+ "  to  " +
						  EdgeUtils.dateToString(end_year, end_month, end_day);
			}

		}
		else {
			header_string_2 = "";
		}


	}





// ------ Internal method ------

	private int getXAxisPosition(
		float val,
		int width)
	{

		// Linear map of val from min_value..max_value onto 0..width; a range of -5 to 5 over width
		// 400 puts 0 at 200 and 2.5 at 300.
		int position = (int)( (val - min_value) /
					(max_value - min_value) * (float)width);

		// Clamped to within twice the width either side, so far off-scale values give bounded
		// coordinates; in the example above, 20 would map to 1000 and is held at 800.
		position = Math.max(Math.min(position, width * 2), - (width * 2));

		return position;
	}

// ------ Internal method ------

	private int getXAxisR2Position(
		float val,
		int width)
	{

		// Get location of r-squared value in graph

		int position = (int)((val - r2_min_value) /
			(r2_max_value - r2_min_value) * (float)(width));

		// Same linear map on the R-squared range, with no clamp; 0 to 1 over width 400 puts 0.25
		// at 100.
		return position;
	}


// ------ Internal method ------

	private int getTPWPoint(
		float val,
		int width)
	{

		// Get location of tpw value in graph

		int position = (int)((val - tpw_min_value) /
							 (tpw_max_value - tpw_min_value) * width);


		// Linear map over the TPW range, unclamped; with -50 to 50 and width 600, a value of 10
		// maps to 360.
		return position;
	}



// ------ Internal method ------

	private float getPressure(
		int offset,
		int height)
	{

		// Get best pressure value for
		// this y value
		//
		// offset = y - graph pressure max position

		int min_offset = 9999;
		// Starts at 0, which is what returns when there are no levels; each level's plotted offset
		// is compared with the given one and the nearest wins, with ties keeping the earlier
		// level.
		float use_pressure = 0;

		for (int index = 0; index < pressures.length; index++) {

			int pressure_offset = getPoint(pressures[index], height);

			if (Math.abs(offset - pressure_offset) < min_offset) {
				min_offset = Math.abs(offset - pressure_offset);
				use_pressure = pressures[index];
			}
		}

		return use_pressure;
	}


// ------ Internal method ------

	private int[] findPressureLevelPositions(
		int height)
	{

		// Offsets are relative to the top of the plot, in the same order as pressures.
		int[] positions = new int[pressures.length];

		for (int index = 0; index < pressures.length; index++) {
			positions[index] = (int)getPoint(pressures[index], height);
		}

		return positions;
	}



// ------ Internal method ------

	private int getPoint(
		float pressure,
		int height)
	{

		// Get location of pressure value in graph

		float position = 1.0F;

		// Scheme from the window settings: 0 is P27 (p to the 2/7 power), 1 linear, 2 logarithmic,
		// 3 and 4 piecewise; any other value leaves position at 1.0, placing every level at the
		// bottom.
		int vstat_y_axis_option = parent.window_settings.getVstatYaxis();

		if (vstat_y_axis_option == 0) {
			position = calcPosP27(pressure);
		}
		else if (vstat_y_axis_option == 1) {
			position = calcPosLinear(pressure);
		}
		else if (vstat_y_axis_option == 2) {
			position = calcPosLogarithmic(pressure);
		}
		else if (vstat_y_axis_option == 3) {
			position = calcPosSpecial1(pressure);
		}
		else if (vstat_y_axis_option == 4) {
			position = calcPosSpecial2(pressure);
		}


		// Fraction times height, truncated; 0.5 of 357 gives 178.
		return (int) (position * (float)height);
	}


// ------ Internal method ------

	private float calcPosLinear(
		float pressure)
	{


		// Use this calculation:
		//
		// y =  ( ((p - min) * 99 / (max - min) + 1) / 100 )
		//
		// for P27 we use this:
		//
		// y = ( ((p^0.2857        - min^0.2857) * 99 /
		//        (max^0.2857 - min^0.2857) + 1) / 100 )
		//
		// y = Position from 0 to 1

		float a = (float) minimum_pressure;
		float b = (float) maximum_pressure;
		float use_pressure = (float)pressure;

		// The minimum pressure maps to 0.01 and the maximum to 1.0, leaving a 1% gap at the top;
		// with 100 to 1000 hPa, 550 lands at 0.505.
		return ( ((use_pressure - a) * 99.0F / (b - a) + 1.0F) / 100.0F );
	}



// ------ Internal method ------

	private float calcPosLogarithmic(
		float pressure)
	{


		// Use this calculation:
		//
		// y = 100 - ( (100 - 0) / (ln(min) - ln(max)) * (ln(p) - ln(max)) )
		//
		// y = Position from 0 to 1

		int height = 100;
		int flip_value = 0;


		double a = Math.log(maximum_pressure);
		double b = Math.log(minimum_pressure);
		double use_pressure = Math.log(pressure);

		// The maximum maps to 1.0 and the minimum to 0; with 100 and 1000, 316 gives 0.5. The
		// percent is truncated to a whole number before scaling, so positions move in steps of
		// 0.01.
		int pos = height - (int)((height - flip_value) / (b - a) * (use_pressure - a));

		float position = (float)pos / 100.0F;


		return position;
	}


// ------ Internal method ------

	private float calcPosP27(
		float pressure)
	{


		// Use this calculation:
		//
		// y =  ( ((p^0.2857        - min^0.2857) * 99 /
		//        (max^0.2857 - min^0.2857) + 1) / 100 )
		//
		// y = Position from 0 to 1


		float use_pressure = (float)Math.pow(pressure, (2.0F / 7.0F));
		float a = (float)Math.pow(minimum_pressure, (2.0F / 7.0F));
		float b = (float)Math.pow(maximum_pressure, (2.0F / 7.0F));


		// Same ends as the linear scheme, 0.01 and 1.0, but on p to the 2/7 power, which spreads
		// the low-pressure levels further apart than linear does.
		return ( ( (use_pressure - a) * 99.0F / (b - a) + 1.0F) / 100.0F );
	}



// ------ Internal method ------

	private float calcPosSpecial1(
		float pressure)
	{

		// Special pressure level spacing
		//
		// y from 0 to 1.0

		float	position;

		// position from pressure


		position = ((pressure - 0.1F) / 1.1F) + 1;

		// Percent of height by pressure band, joined end to end: below 10 hPa, 0.1 gives 1 and
		// values near 10 approach 10; 10 to 100 spans 10 to 25; 100 to 500 spans 25 to 50; from
		// 500 on it is 11 hPa per percent, so 1050 gives 100.
		if (pressure >= 500) {
			position = ((pressure - 500) / 11.0F) + 50.0F;
		}
		else if (pressure >= 100) {
			position = ((pressure - 100) / 16.0F) + 25.0F;
		}
		else if (pressure >= 10) {
			position = ((pressure - 10) / 6.0F) + 10.0F;
		}

		position = position / 100.0F;

		return position;

	}




// ------ Internal method ------

	private float calcPosSpecial2(
		float pressure)
	{

		// Special pressure level spacing
		//
		// y from 0 to 1.0


		float	position;

		// position from pressure


		position = ((pressure - 0.1F) / 1.1F) + 1.0F;

		// Bands here: 10 to 100 hPa spans 10 to 33 percent and 100 to 1050 spans 33 to 100; below
		// 10 it matches calcPosSpecial1.
		if (pressure >= 100) {
			position = ((pressure - 100) * 67.0F / 950.0F) + 33.0F;
		}
		else if (pressure >= 10) {
			position = ((pressure - 10) * 23.0F / 90.0F) + 10.0F;
		}


		// Scale from percent to a fraction of the graph height

		position = position / 100.0F;

		return position;

	}



// ------ Internal method ------

	private void findXAxisValues() {

		// Values at the major tick marks, from min_value up to max_value

		Vector lower_values = new Vector();

		// Lower values step down from minus one spacing to min_value and upper values up from 0 to
		// max_value; the lower ones are then written in reverse so the array ascends, so -5 to 5
		// with spacing 2 gives [-4, -2, 0, 2, 4].
		for (float val = 0.0F - major_tick_spacing; val >= min_value; val -= major_tick_spacing) {
			lower_values.add(Float.valueOf(val));
		}

		Vector upper_values = new Vector();

		for (float val = 0.0F; val <= max_value; val += major_tick_spacing) {
			upper_values.add(Float.valueOf(val));
		}


		x_axis_values = new float[lower_values.size() + upper_values.size()];


		// Fill in 0 value
		x_axis_values[0] = 0.0F;

		int index = -1;

		// Fill in negative values first
		for (int i = lower_values.size() - 1; i >= 0; i--) {
			index++;
			x_axis_values[index] = ((Float)lower_values.elementAt(i)).floatValue();
		}

		// Fill in remaining values
		for (int i = 0; i < upper_values.size(); i++) {
			index++;
			x_axis_values[index] = ((Float)upper_values.elementAt(i)).floatValue();
		}

	}



// ------ Internal method ------

	private float[] findTPWAxisValues() {


		// Fill in x_axis_values

		Vector lower_values = new Vector();

		// Same build as findXAxisValues on the TPW range, using the tick interval; -50 to 50 with
		// interval 2 yields 51 values from -50 to 50.
		for (float value = 0.0F - tpw_tick_mark_interval;
			 value >= tpw_min_value;
			 value -= tpw_tick_mark_interval)
		{
			lower_values.add(Float.valueOf(value));
		}

		Vector upper_values = new Vector();

		for (float value = 0.0F;
			 value <= tpw_max_value;
			 value += tpw_tick_mark_interval)
		{
			upper_values.add(Float.valueOf(value));
		}


		// Temp holding place for the tpw axis values
		float[] tpw_values = new float[lower_values.size() + upper_values.size()];

		tpw_values[0] = 0;

		int index = -1;

		for (int i = lower_values.size() - 1; i >= 0; i--) {
			index++;
			tpw_values[index] = ((Float)lower_values.elementAt(i)).floatValue();
		}

		for (int i = 0; i < upper_values.size(); i++) {
			index++;
			tpw_values[index] = ((Float)upper_values.elementAt(i)).floatValue();
		}


		return tpw_values;

	}


// ------ Internal method ------

	private void getTPWMinMax() {

		// Default tpw min and max

		tpw_min_value = -50.0F;
		// Defaults of -50 to 50 hold unless option 2 supplies a fixed range or option 1 finds one
		// in the data.
		tpw_max_value = 50.0F;


		if (vstat_data != null) {

			int data_group = vstat_data.getDataType();

			int axis_option = vstat_data.getXAxisTPWOption(data_group);


			// See if we need to find a new min and max

			if (axis_option == 2) {
				tpw_min_value = vstat_data.getXAxisTPWMin(data_group);
				tpw_max_value = vstat_data.getXAxisTPWMax(data_group);
			}
			else {
			if (axis_option == 1) {

				// ------- Get actual min and max  ------

				if (tpw_stats != null) {

					// These start beyond any expected value so the first real value replaces them;
					// if none does, or all values are equal, the range falls back to -50 to 50.
					float local_tpw_min_value = 9999999.0F;
					float local_tpw_max_value = -9999999.0F;

					for (int pr = 0; pr < vstat_data.getNumberOfProfiles(); pr++) {
						if (vstat_data.getSelectedProfile(data_group, pr)) {

							// Only statistics 0 to 6 of selected profiles count, skipping -32768
							// values.
							for (int st = 0; st <= 6; st++) {
								if (vstat_data.getSelectedStatistic(data_group, st)) {
									float temp_tpw_value =
										((Float)tpw_stats[pr].elementAt(st)).floatValue();
								if (temp_tpw_value != -32768.0F) {
									local_tpw_min_value =
										Math.min(temp_tpw_value, local_tpw_min_value);
									local_tpw_max_value =
										Math.max(temp_tpw_value, local_tpw_max_value);
								}
								}
							}
						}
					}


					if (local_tpw_min_value == 9999999.0F) {
						local_tpw_min_value = -50.0F;
					}

					if (local_tpw_max_value == -9999999.0F) {
						local_tpw_max_value = 50.0F;
					}


					if (local_tpw_min_value == local_tpw_max_value) {
						local_tpw_min_value = -50;
						local_tpw_max_value = 50;
					}

					tpw_min_value = local_tpw_min_value;
					tpw_max_value = local_tpw_max_value;

				}

			}
			}

			// Set the tick mark and label intervals

			float tpw_range = (tpw_max_value - tpw_min_value);
			// Ticks fall every fiftieth and labels every tenth of the range, so -50 to 50 gives 2
			// and 10. Without data these intervals keep their previous values.
			tpw_tick_mark_interval = tpw_range / 50.0F;
			tpw_label_interval = tpw_range / 10.0F;

		}

	}



// ------ Internal method ------

	private void findBestTickSpacing() {
		
		// Aims for about 5 major and 25 minor steps; a range of 10 gives 2 and 0.5.
		float data_range = (max_value - min_value);
		
		major_tick_spacing = niceNum(  (data_range / 5.0F), true );
		minor_tick_spacing = niceNum(  (data_range / 25.0F), true );
		
	}
	
	
	
// ------ Internal method ------

	private float niceNum(
		float x,
		boolean round)
	{

		// Find a "nice" number (1, 2, 5 or 10 times
		// a power of ten) close to x.

		double nf;

		// x is taken as positive, where log10 is finite. The exponent and mantissa split x, so 0.4
		// gives an exponent of -1 and f of 4.
		double exp = Math.floor(Math.log10(x));  // exponent of x
		double f = x / Math.pow(10.0, exp);      // fractional part of x


		// Rounding picks among 1, 2, 5 and 10 by the cutoffs 1.5, 3 and 7; otherwise the smallest
		// of them not below f is used. So f of 4 becomes 5 either way, and 0.4 returns 0.5.
		if (round) {
			if (f < 1.5) nf = 1;
			else
			if (f < 3) nf = 2;
			else
			if (f < 7) nf = 5;
			else
			nf = 10;
		}
		else {
			if (f <= 1.0) nf = 1;
			else
			if (f <= 2.0) nf = 2;
			else
			if (f <= 5.0) nf = 5;
			else
			nf = 10;
		}


		return (float)(nf * Math.pow(10.0, exp));
	}


}
//-------------------------------------------------------------
// End of class VstatGraph
//-------------------------------------------------------------
