/*
 * Reads one level of a scatter plot file into arrays and draws it on screen, into a given graphics
 * or as a slide picture, and turns mouse-drawn boxes and polygons into a record selection.
 * updateGraph is the entry point after any data change: it rereads the file only when the data
 * type or level differs from the loaded one, recomputes the shared axis range, and resends the
 * selection when shapes exist. drawGraph renders into an offscreen image that paintComponent
 * copies, redrawing only when image_is_current was cleared; it also sets plot_area, against which
 * every mouse position is measured. Shapes are kept in plot coordinates in the ScatterPlotData, so
 * they follow the plot when the panel is resized.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.BitSet;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

import org.apache.poi.hslf.usermodel.HSLFPictureData;
import org.apache.poi.hslf.usermodel.HSLFPictureShape;
import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.sl.usermodel.PictureData;

//=====================================================================
// class ScatterPlotGraph
//=====================================================================

/**
 * Draws one scatter plot: for the data type and pressure level chosen in the ScatterPlotData,
 * the baseline value of every record (x) against the value of each selected profile (y), in the
 * profile's colour, with the statistics and best fit lines the control panel asks for. Both axes
 * share one range, and the 1:1 line is drawn.
 *
 * The user can draw rectangles or polygons on the plot. They are kept in the ScatterPlotData in
 * plot coordinates (0 to POLYGON_SCALE across and down the plot area), and the records with a
 * point inside any of them are sent as a BitSet to the file data through a ScatterPlotGraphEvent.
 * With no shapes every record is selected.
 */
public class ScatterPlotGraph extends JPanel
	implements MouseListener, MouseMotionListener
{

	/**
	 * Supplies the open file data, which gives profile colours and receives selections, and the
	 * window settings.
	 */
	private PdispWindow parent;
	private ScatterPlotData scatter_plot_data;

	// The level on display, read from the scatter plot file
	private int loaded_data_type;
	private int loaded_level;
	private int num_profiles;		// profiles in the file, not counting the baseline
	private int num_rows;
	/**
	 * File record index of each row; an index outside the file's record count is ignored when
	 * selecting.
	 */
	private int[] record_numbers;
	private float[] base_values;
	private float[][] profile_values;	// [profile][row]

	/**
	 * Per-profile statistics of the loaded level, indexed like profile_values; used for the legend
	 * and best fit lines.
	 */
	private int[] sample_sizes;
	private float[] bias;
	private float[] stddev;
	private float[] rms;
	private float[] r2;
	private float[] slope;
	private float[] intercept;

	/**
	 * Data range of the loaded level and of all levels of the data type; MISSING when the file
	 * gives none.
	 */
	private float level_min;
	private float level_max;
	private float all_level_min;
	private float all_level_max;

	// The range of both axes
	private float axis_min;
	private float axis_max;

	// Drawing of selection shapes
	private final int NO_DRAWING = 0;
	private final int DRAW_BOXES = 1;
	private final int DRAW_POLYGONS = 2;

	/**
	 * Shapes are stored as integers from 0 to this value across and down the plot area, so they do
	 * not depend on the panel's pixel size.
	 */
	private final int POLYGON_SCALE = 10000;

	/**
	 * Which shape mouse input builds; it stays set after each shape, so several can be drawn in a
	 * row.
	 */
	private int drawing_mode;
	/**
	 * Once set, drawBoxes and drawPolygons do nothing; nothing in this class sets it back.
	 */
	private boolean drawing_prohibited;
	/**
	 * Box corners in screen pixels; box_start is null when no drag is in progress.
	 */
	private Point box_start;
	private Point box_end;
	/**
	 * Corners of the polygon being drawn, as screen Points, converted to plot coordinates only
	 * when it is closed.
	 */
	private Vector polygon_points;
	/**
	 * Clamped pointer position, for the edge from the last corner to the pointer.
	 */
	private Point mouse_point;

	// The last selection sent to the file data
	private BitSet last_selection;

	// The graph is drawn once into this image and copied on each paint
	private BufferedImage offscreen_image;
	/**
	 * Cleared by everything that changes what drawGraph would draw; paintComponent rebuilds the
	 * image only then.
	 */
	private boolean image_is_current;
	/**
	 * Screen rectangle of the plot from the last paint; empty until then, so clicks before the
	 * first paint are ignored.
	 */
	private Rectangle plot_area;

	// Font attributes
	private final String FONT_NAME = "SansSerif";
	private final int	 MINIMUM_FONT_SIZE = 10;

	/**
	 * Marks an absent value in the file; compared by exact equality.
	 */
	private final float MISSING = -32768.0F;


// ------ Constructor ------

	public ScatterPlotGraph(PdispWindow parent)
	{
		this.parent = parent;

		setBackground(Color.white);
		addMouseListener(this);
		addMouseMotionListener(this);

		// -1 never matches a real type or level, so the first updateGraph reads the file.
		loaded_data_type = -1;
		loaded_level = -1;
		num_profiles = 0;
		num_rows = 0;

		axis_min = 0.0F;
		axis_max = 1.0F;

		drawing_mode = NO_DRAWING;
		drawing_prohibited = false;
		polygon_points = new Vector();

		image_is_current = false;
		plot_area = new Rectangle(0, 0, 0, 0);
	}


// ------ Method ------

	public void addScatterPlotData(ScatterPlotData scatter_plot_data)
	{
		this.scatter_plot_data = scatter_plot_data;

		// Forcing a reread and clearing last_selection make updateGraph resend the selection for
		// the new data when it has shapes.
		loaded_data_type = -1;
		loaded_level = -1;
		last_selection = null;

		updateGraph();
	}


// ------ Method ------

	public ScatterPlotData getScatterPlotData()
	{
		return scatter_plot_data;
	}


// ------ Method ------

	/**
	 * Reads the level that the data now asks for, if it is not the one shown, and redraws. When
	 * shapes are drawn, the selection is worked out again and sent if it changed, since the
	 * selected profiles decide which points count.
	 */
	public void updateGraph()
	{
		if (scatter_plot_data != null) {

			int data_type = scatter_plot_data.getDataType();
			int level = scatter_plot_data.getPressureLevelIndex(data_type);

			// Display-only changes reuse the loaded arrays instead of reading the file again.
			if (data_type != loaded_data_type || level != loaded_level) {
				readLevel(data_type, level);
			}

			// Recomputed every time, since the manual or all-level range settings can change while
			// the level stays the same.
			findAxisRange();

			if (scatter_plot_data.getPolygons().size() > 0) {
				BitSet selection = findSelectedRecords();
				// equals with a null last_selection is false, so the first selection after new
				// data is always sent.
				if (selection != null && !selection.equals(last_selection)) {
					sendSelection(selection);
				}
			}
		}

		image_is_current = false;
		repaint();
	}


// ------ Method ------

	public void updateColors()
	{
		// Colours are looked up from the file data inside drawGraph, so a redraw is all that is
		// needed.
		image_is_current = false;
		repaint();
	}


// ------ Method ------

	public void drawBoxes()
	{
		if (!drawing_prohibited && scatter_plot_data != null) {
			drawing_mode = DRAW_BOXES;
			// A half-drawn polygon is discarded when switching to boxes.
			polygon_points.removeAllElements();
			setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
			repaint();
		}
	}


// ------ Method ------

	public void drawPolygons()
	{
		if (!drawing_prohibited && scatter_plot_data != null) {
			drawing_mode = DRAW_POLYGONS;
			box_start = null;
			polygon_points.removeAllElements();
			setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
			repaint();
		}
	}


// ------ Method ------

	/**
	 * The records of this plot no longer belong to the open file, so no more shapes may be drawn
	 * and the drawn ones are dropped.
	 */
	public void polygonDrawingProhibited()
	{
		drawing_prohibited = true;
		drawing_mode = NO_DRAWING;
		box_start = null;
		polygon_points.removeAllElements();
		setCursor(Cursor.getDefaultCursor());

		if (scatter_plot_data != null) {
			// The shapes are held by the ScatterPlotData, so they are removed there.
			scatter_plot_data.removePolygons();
		}

		image_is_current = false;
		repaint();
	}


// ------ Method ------

	/**
	 * Drops every drawn shape. If any was drawn, every record is selected again.
	 */
	public void removeAllPolygons()
	{
		box_start = null;
		polygon_points.removeAllElements();

		if (scatter_plot_data != null && scatter_plot_data.getPolygons().size() > 0) {
			scatter_plot_data.removePolygons();

			// With the shapes gone this returns every record set, undoing the earlier restriction.
			BitSet selection = findSelectedRecords();
			if (selection != null) {
				sendSelection(selection);
			}
		}

		image_is_current = false;
		repaint();
	}


// ------ Method ------

	public void setBounds(
		int x,
		int y,
		int width,
		int height)
	{
		super.setBounds(x, y, width, height);

		// The plot area depends on the size, so the image must be rebuilt.
		image_is_current = false;
		repaint();
	}


// ------ Method ------

	public void paintComponent(Graphics g)
	{
		int w = getWidth();
		int h = getHeight();

		// No image can be made at zero size, so nothing is painted before layout.
		if (w <= 0 || h <= 0) {
			return;
		}

		// The image is recreated only when the size changed; otherwise repaints caused by mouse
		// movement just copy it and draw the outline on top.
		if (offscreen_image == null ||
			offscreen_image.getWidth() != w ||
			offscreen_image.getHeight() != h)
		{
			offscreen_image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			image_is_current = false;
		}

		if (!image_is_current) {
			Graphics2D offscreen_g = offscreen_image.createGraphics();
			// The only place plot_area is set; exports draw at other sizes and leave it alone.
			plot_area = drawGraph(offscreen_g, 0, 0, w, h);
			offscreen_g.dispose();
			image_is_current = true;
		}

		g.drawImage(offscreen_image, 0, 0, this);

		// The shape being drawn goes over the image
		g.setColor(Color.black);

		// Min and abs let the box be dragged in any direction.
		if (drawing_mode == DRAW_BOXES && box_start != null && box_end != null) {
			int bx = Math.min(box_start.x, box_end.x);
			int by = Math.min(box_start.y, box_end.y);
			g.drawRect(bx, by, Math.abs(box_end.x - box_start.x),
				Math.abs(box_end.y - box_start.y));
		}

		if (drawing_mode == DRAW_POLYGONS && polygon_points.size() > 0) {
			// Corners are joined in order; the closing edge appears only once the polygon is
			// finished.
			for (int i = 1; i < polygon_points.size(); i++) {
				Point a = (Point) polygon_points.elementAt(i - 1);
				Point b = (Point) polygon_points.elementAt(i);
				g.drawLine(a.x, a.y, b.x, b.y);
			}
			// Edge from the last corner to the pointer, following the mouse.
			if (mouse_point != null) {
				Point last = (Point) polygon_points.lastElement();
				g.drawLine(last.x, last.y, mouse_point.x, mouse_point.y);
			}
		}
	}


// ------ Method ------

	public void makeImage(
		Graphics2D g,
		int x,
		int y,
		int width,
		int height)
	{
		// The returned rectangle is dropped, so plot_area stays the on-screen one that mouse input
		// is measured against.
		drawGraph(g, x, y, width, height);
	}


// ------ Method ------

	/**
	 * Adds the plot to the slide as a picture of the slide's size.
	 */
	public void makePowerpointImage(
		HSLFSlideShow powerpoint_show,
		HSLFSlide slide,
		int width,
		int height)
	{
		try {
			// Drawn at the requested pixel size, encoded as PNG in memory, added to the show as
			// picture data and then placed by a shape.
			BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			drawGraph(g, 0, 0, width, height);
			g.dispose();

			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ImageIO.write(image, "png", bytes);

			HSLFPictureData picture = powerpoint_show.addPicture(bytes.toByteArray(),
				PictureData.PictureType.PNG);
			HSLFPictureShape shape = new HSLFPictureShape(picture);
			shape.setAnchor(new Rectangle(0, 0, width, height));
			slide.addShape(shape);
		}
		catch (IOException e) {
			// On a write failure the slide is left without the picture.
			e.printStackTrace();
		}
	}


// ------ Mouse methods ------

	public void mousePressed(MouseEvent event)
	{
		// A drag must start inside the plot; later points are clamped to it.
		if (drawing_mode == DRAW_BOXES && plot_area.contains(event.getPoint())) {
			box_start = event.getPoint();
			box_end = event.getPoint();
		}
	}

	public void mouseDragged(MouseEvent event)
	{
		if (drawing_mode == DRAW_BOXES && box_start != null) {
			box_end = clampToPlot(event.getPoint());
			repaint();
		}
	}

	public void mouseReleased(MouseEvent event)
	{
		if (drawing_mode == DRAW_BOXES && box_start != null) {
			box_end = clampToPlot(event.getPoint());

			// A click without a drag makes no box
			if (Math.abs(box_end.x - box_start.x) > 2 &&
				Math.abs(box_end.y - box_start.y) > 2)
			{
				// Corners go start, across, end, down, so the outline is a rectangle whichever way
				// it was dragged.
				Polygon box = new Polygon();
				box.addPoint(toPlotX(box_start.x), toPlotY(box_start.y));
				box.addPoint(toPlotX(box_end.x), toPlotY(box_start.y));
				box.addPoint(toPlotX(box_end.x), toPlotY(box_end.y));
				box.addPoint(toPlotX(box_start.x), toPlotY(box_end.y));
				addShape(box);
			}

			// Box mode stays on for the next box.
			box_start = null;
			box_end = null;
			repaint();
		}
	}

	/**
	 * In polygon mode each click adds a corner; a double click closes the polygon once it has at
	 * least three corners.
	 */
	public void mouseClicked(MouseEvent event)
	{
		if (drawing_mode == DRAW_POLYGONS) {

			// AWT reports the first click of a double click with a count of 1, so that click has
			// already added a corner; with fewer than three corners a double click just adds one
			// more.
			if (event.getClickCount() >= 2 && polygon_points.size() >= 3) {
				Polygon polygon = new Polygon();
				for (int i = 0; i < polygon_points.size(); i++) {
					Point p = (Point) polygon_points.elementAt(i);
					polygon.addPoint(toPlotX(p.x), toPlotY(p.y));
				}
				// Cleared before addShape repaints, so no leftover outline shows.
				polygon_points.removeAllElements();
				addShape(polygon);
			}
			else if (plot_area.contains(event.getPoint())) {
				polygon_points.add(event.getPoint());
			}

			repaint();
		}
	}

	public void mouseMoved(MouseEvent event)
	{
		// There is an edge to follow only once a first corner is placed.
		if (drawing_mode == DRAW_POLYGONS && polygon_points.size() > 0) {
			mouse_point = clampToPlot(event.getPoint());
			repaint();
		}
	}

	public void mouseEntered(MouseEvent event)
	{
	}

	public void mouseExited(MouseEvent event)
	{
	}


// ------ Internal method ------

	/**
	 * Keeps a shape and sends the records it adds to the selection.
	 */
	private void addShape(Polygon shape)
	{
		// Stored in plot coordinates in the ScatterPlotData, where drawGraph and
		// findSelectedRecords read it.
		scatter_plot_data.addPolygon(shape);

		// The selection is recomputed over all shapes, so for the same data a new shape can only
		// add records.
		BitSet selection = findSelectedRecords();
		if (selection != null) {
			sendSelection(selection);
		}

		image_is_current = false;
		repaint();
	}


// ------ Internal method ------

	private Point clampToPlot(Point p)
	{
		// Keeps points on the plot edge, so box corners and the following edge never leave the
		// plot.
		int x = Math.max(plot_area.x, Math.min(p.x, plot_area.x + plot_area.width));
		int y = Math.max(plot_area.y, Math.min(p.y, plot_area.y + plot_area.height));
		return new Point(x, y);
	}

	private int toPlotX(int screen_x)
	{
		// Example: plot x 50 and width 400, pixel 250 gives 200 * 10000 / 400 = 5000; the product
		// is taken in long, and a width of at least 1 avoids division by zero on an empty
		// plot_area.
		return (int) ((long) (screen_x - plot_area.x) * POLYGON_SCALE / Math.max(plot_area.width, 1));
	}

	private int toPlotY(int screen_y)
	{
		// As toPlotX, with y growing downwards from the top of the plot.
		return (int) ((long) (screen_y - plot_area.y) * POLYGON_SCALE / Math.max(plot_area.height, 1));
	}


// ------ Internal method ------

	/**
	 * Returns one bit per record of the open file: with no shapes every record, otherwise the
	 * records with a point of a selected profile inside a shape. Null when no file is open.
	 */
	private BitSet findSelectedRecords()
	{
		// With no open file there is no record count to size the set.
		if (parent.pdisp_file_data == null) {
			return null;
		}

		int num_file_records = parent.pdisp_file_data.getNumberOfRecords();
		BitSet selection = new BitSet(num_file_records);

		Vector polygons = scatter_plot_data.getPolygons();

		if (polygons.size() == 0) {
			// No shapes: every record, including records with no point on this plot.
			selection.set(0, num_file_records);
			return selection;
		}

		int data_type = scatter_plot_data.getDataType();
		// range is positive, since findAxisRange makes axis_max larger than axis_min.
		float range = axis_max - axis_min;

		for (int row = 0; row < num_rows; row++) {
			if (base_values[row] == MISSING) continue;

			// Mapped as drawGraph maps to pixels: with axes from 0 to 100, a base value of 25
			// gives x 2500 and a value of 80 gives y 2000, as y runs down from axis_max.
			double px = (base_values[row] - axis_min) / range * POLYGON_SCALE;

			for (int p = 0; p < num_profiles; p++) {
				// Only profiles shown on the plot can select records; p + 1 because index 0 is the
				// baseline.
				if (!scatter_plot_data.isProfileSelected(data_type, p + 1)) continue;

				float value = profile_values[p][row];
				if (value == MISSING) continue;

				double py = (axis_max - value) / range * POLYGON_SCALE;

				for (int i = 0; i < polygons.size(); i++) {
					if (((Polygon) polygons.elementAt(i)).contains(px, py)) {
						// A record is set when any of its points lies in any shape.
						int record = record_numbers[row];
						if (record >= 0 && record < num_file_records) {
							selection.set(record);
						}
					}
				}
			}
		}

		return selection;
	}


// ------ Internal method ------

	private void sendSelection(BitSet selection)
	{
		// Kept for the equality test in updateGraph; the listener gets a separate copy, so its
		// changes do not reach this one.
		last_selection = selection;

		// The file data keeps and later changes the set it is given, so it gets a copy
		ScatterPlotGraphListener listener = parent.pdisp_file_data;
		listener.scatterPlotSelectionMade(
			new ScatterPlotGraphEvent(this, (BitSet) selection.clone()));
	}


// ------ Internal method ------

	/**
	 * Reads one level of one data type from the scatter plot file: the record rows, the
	 * statistics of each profile and the value ranges. The block layout is the one
	 * ScatterPlotGenerator writes.
	 */
	private void readLevel(int data_type, int level)
	{
		// Counts are zeroed first, so a failed read or a level outside the file leaves nothing to
		// draw or select.
		loaded_data_type = data_type;
		loaded_level = level;
		num_profiles = 0;
		num_rows = 0;

		level_min = MISSING;
		level_max = MISSING;
		all_level_min = MISSING;
		all_level_max = MISSING;

		try {
			// The file is opened for each read and closed at the end.
			RandomAccessFile file = new RandomAccessFile(scatter_plot_data.getFileName(), "r");

			// 432 + 4 * data_type reads that data type's block offset from a table of ints.
			file.seek(432 + 4 * data_type);
			long block = file.readInt();

			// Number of profiles in the file, not counting the baseline.
			file.seek(896);
			int profiles = file.readInt();

			file.seek(block + 192);
			int levels = file.readInt();
			int rows = file.readInt();

			// A level outside the file skips everything below and leaves num_profiles and num_rows
			// at 0.
			if (level >= 0 && level < levels) {

				// The nine per-level tables of one int or float per profile follow the
				// pressures: counts, bias, std dev, rms, r-squared, slope, intercept, min, max.
				long tables = block + 200 + 4L * levels;
				// Each table holds levels * profiles values, one row of profiles per level: 10
				// levels and 3 profiles give 120 bytes, and level 2 starts 24 bytes in.
				long table_size = 4L * levels * profiles;

				sample_sizes = new int[profiles];
				float[][] stats = new float[6][profiles];

				file.seek(tables + 4L * level * profiles);
				for (int p = 0; p < profiles; p++) {
					sample_sizes[p] = file.readInt();
				}
				// Tables 1 to 6 are the float statistics in the listed order; tables 7 and 8, the
				// per-profile min and max, are not read.
				for (int t = 0; t < 6; t++) {
					file.seek(tables + (t + 1) * table_size + 4L * level * profiles);
					for (int p = 0; p < profiles; p++) {
						stats[t][p] = file.readFloat();
					}
				}
				bias = stats[0];
				stddev = stats[1];
				rms = stats[2];
				r2 = stats[3];
				slope = stats[4];
				intercept = stats[5];

				// Then the overall min and max of each level and the row offsets
				file.seek(tables + 9 * table_size);
				float[] min_all = new float[levels];
				float[] max_all = new float[levels];
				int[] row_offsets = new int[levels];
				for (int l = 0; l < levels; l++) {
					min_all[l] = file.readFloat();
				}
				for (int l = 0; l < levels; l++) {
					max_all[l] = file.readFloat();
				}
				for (int l = 0; l < levels; l++) {
					row_offsets[l] = file.readInt();
				}

				level_min = min_all[level];
				level_max = max_all[level];
				// Levels whose min or max is MISSING are skipped; the first real value replaces
				// the MISSING start.
				for (int l = 0; l < levels; l++) {
					if (min_all[l] != MISSING &&
						(all_level_min == MISSING || min_all[l] < all_level_min))
						all_level_min = min_all[l];
					if (max_all[l] != MISSING &&
						(all_level_max == MISSING || max_all[l] > all_level_max))
						all_level_max = max_all[l];
				}

				// Each row is the record number, the base value and one value per profile
				byte[] row_bytes = new byte[rows * (profiles + 2) * 4];
				file.seek(row_offsets[level]);
				file.readFully(row_bytes);

				DataInputStream in = new DataInputStream(new ByteArrayInputStream(row_bytes));

				record_numbers = new int[rows];
				base_values = new float[rows];
				profile_values = new float[profiles][rows];

				for (int r = 0; r < rows; r++) {
					// The record number is stored as a float and truncated to an int.
					record_numbers[r] = (int) in.readFloat();
					base_values[r] = in.readFloat();
					for (int p = 0; p < profiles; p++) {
						profile_values[p][r] = in.readFloat();
					}
				}

				// The counts are set only after all arrays are filled, so loops bounded by them
				// stay within the arrays.
				num_profiles = profiles;
				num_rows = rows;
			}

			file.close();
		}
		catch (IOException e) {
			e.printStackTrace();
			num_profiles = 0;
			num_rows = 0;
		}
	}


// ------ Internal method ------

	/**
	 * Both axes run over the level's range, the range of all levels or the manual range. The two
	 * ranges from the data get a margin of 5% on each side.
	 */
	private void findAxisRange()
	{
		int data_type = scatter_plot_data.getDataType();

		float min = level_min;
		float max = level_max;

		// A manual range is used exactly, with no margin.
		if (scatter_plot_data.useManualMinMax(data_type)) {
			min = scatter_plot_data.getManualMinimum(data_type);
			max = scatter_plot_data.getManualMaximum(data_type);
		}
		else {
			if (scatter_plot_data.useAllLevelMinMax(data_type)) {
				min = all_level_min;
				max = all_level_max;
			}

			if (min != MISSING && max != MISSING) {
				// Example: 10 to 30 gives a margin of 1 and axes from 9 to 31.
				float margin = (max - min) * 0.05F;
				min -= margin;
				max += margin;
			}
		}

		// With no data range at all the axes fall back to 0 to 1.
		if (min == MISSING || max == MISSING) {
			min = 0.0F;
			max = 1.0F;
		}

		// An empty or inverted range, such as a single value of 5, becomes 4 to 6, so divisions by
		// the range stay valid.
		if (max <= min) {
			float centre = min;
			min = centre - 1.0F;
			max = centre + 1.0F;
		}

		axis_min = min;
		axis_max = max;
	}


// ------ Internal method ------

	/**
	 * Draws the whole graph in the given area and returns the plot area.
	 */
	private Rectangle drawGraph(
		Graphics2D g,
		int x,
		int y,
		int w,
		int h)
	{
		g.setColor(Color.white);
		g.fillRect(x, y, w, h);

		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// Font scales with the smaller side: 1000 by 800 gives 16, never under 10.
		int font_size = Math.max(MINIMUM_FONT_SIZE, Math.min(w, h) / 50);
		Font font = new Font(FONT_NAME, Font.PLAIN, font_size);
		g.setFont(font);
		FontMetrics fm = g.getFontMetrics();
		int line_height = fm.getHeight();

		// Without data only the white background is drawn, and the empty plot area returned
		// disables mouse shapes.
		if (scatter_plot_data == null) {
			return new Rectangle(x, y, 0, 0);
		}

		int data_type = scatter_plot_data.getDataType();
		String[] data_type_names = scatter_plot_data.getDataTypeNames();
		String[] profile_names = scatter_plot_data.getProfileNames();
		float[] pressures = scatter_plot_data.getPressureLevels(data_type);
		int level = scatter_plot_data.getPressureLevelIndex(data_type);

		// ---------- Header

		g.setColor(Color.black);

		String header_1 = scatter_plot_data.getSetDescription();
		String header_2 = data_type_names[data_type];
		if (level >= 0 && level < pressures.length) {
			header_2 += "  at  " + pressures[level] + " mb";
		}

		// The date range is stored as year * 10000 + month
		int[] date_range = scatter_plot_data.getDateRange();
		// A year part of 0 means no date, so the range is shown only when both ends have one.
		if (date_range != null && date_range[0] / 10000 > 0 && date_range[1] / 10000 > 0) {
			header_2 += "    " + EdgeUtils.getMonthString(date_range[0] % 10000) + " " +
				(date_range[0] / 10000) + "  to  " +
				EdgeUtils.getMonthString(date_range[1] % 10000) + " " + (date_range[1] / 10000);
		}

		int text_y = y + 4 + fm.getAscent();
		g.drawString(header_1, x + w/2 - fm.stringWidth(header_1)/2, text_y);
		text_y += line_height;
		g.drawString(header_2, x + w/2 - fm.stringWidth(header_2)/2, text_y);

		// ---------- Legend: one line per selected profile, with its statistics

		int color_option = parent.window_settings.getColorOption();
		int[] profile_codes = scatter_plot_data.getProfileCodes();

		Color[] colors = new Color[num_profiles];
		int[] thicknesses = new int[num_profiles];
		for (int p = 0; p < num_profiles; p++) {
			colors[p] = Color.black;
			thicknesses[p] = 0;
			if (parent.pdisp_file_data != null) {
				// Index 0 of the code and name arrays is the baseline, so profile p uses p + 1.
				colors[p] = parent.pdisp_file_data.getProfileColor(color_option, profile_codes[p + 1]);
				thicknesses[p] = parent.pdisp_file_data.getProfileThickness(color_option,
					profile_codes[p + 1]);
			}
			// A thickness of 0 means half a percent of the drawing width, at least 1 pixel
			if (thicknesses[p] == 0) {
				// A drawing 800 pixels wide gives 4.
				thicknesses[p] = Math.max((int) ((double) w * 0.005), 1);
			}
		}

		text_y += line_height / 2;
		int legend_x = x + 10;

		for (int p = 0; p < num_profiles; p++) {
			// Unselected profiles get no legend line, so the plot starts lower as more are
			// selected.
			if (scatter_plot_data.isProfileSelected(data_type, p + 1)) {
				text_y += line_height;
				g.setColor(colors[p]);
				g.fillRect(legend_x, text_y - fm.getAscent() + 2, fm.getAscent() - 4, fm.getAscent() - 4);
				g.drawString(getLegendText(profile_names[p + 1], p), legend_x + fm.getAscent(), text_y);
			}
		}

		// ---------- Plot area: a square between the axis labels

		String sample_label = EdgeUtils.significantDigits(-Math.max(Math.abs(axis_min), Math.abs(axis_max)));
		int left_margin = fm.stringWidth(sample_label) + 2 * line_height + 8;
		int bottom_margin = 2 * line_height + 10;
		int top = text_y + line_height;
		int available_w = w - left_margin - 20;
		int available_h = y + h - bottom_margin - top;
		// A square gives both axes, which share one range, the same scale, so the 1:1 line is the
		// diagonal; at least 10 pixels.
		int side = Math.max(Math.min(available_w, available_h), 10);

		// Centred in the width left over after the labels.
		int plot_x = x + left_margin + Math.max((available_w - side) / 2, 0);
		int plot_y = top;
		Rectangle plot = new Rectangle(plot_x, plot_y, side, side);

		// ---------- Grid lines, ticks and tick labels

		float major = niceNum((axis_max - axis_min) / 5.0F);
		boolean draw_grid = parent.window_settings.showScatterPlotGridLines();

		// Ticks at the multiples of major inside the range: 9 to 31 with a step of 5 gives 10, 15,
		// 20, 25 and 30.
		for (int i = (int) Math.ceil(axis_min / major); i * major <= axis_max; i++) {
			float value = i * major;
			int px = getX(value, plot);
			int py = getY(value, plot);

			if (draw_grid) {
				g.setColor(Color.lightGray);
				g.drawLine(px, plot.y, px, plot.y + plot.height);
				g.drawLine(plot.x, py, plot.x + plot.width, py);
			}

			g.setColor(Color.black);
			g.drawLine(px, plot.y + plot.height, px, plot.y + plot.height + 4);
			g.drawLine(plot.x - 4, py, plot.x, py);

			String label = EdgeUtils.significantDigits(value);
			g.drawString(label, px - fm.stringWidth(label) / 2,
				plot.y + plot.height + 6 + fm.getAscent());
			// The same value labels both axes, since they share a range.
			g.drawString(label, plot.x - 6 - fm.stringWidth(label),
				py + fm.getAscent() / 2);
		}

		g.setColor(Color.black);
		g.drawRect(plot.x, plot.y, plot.width, plot.height);

		// ---------- Axis labels

		String x_label = profile_names[0] + "  " + data_type_names[data_type];
		g.drawString(x_label, plot.x + plot.width/2 - fm.stringWidth(x_label)/2,
			plot.y + plot.height + 8 + line_height + fm.getAscent());

		String y_label = data_type_names[data_type];
		AffineTransform saved_transform = g.getTransform();
		// The origin moves to the left margin and down by half the text width, then turns a
		// quarter, so the label reads upwards centred on the plot.
		g.translate(plot.x - left_margin + 4 + fm.getAscent(),
			plot.y + plot.height/2 + fm.stringWidth(y_label)/2);
		g.rotate(-Math.PI / 2.0);
		g.drawString(y_label, 0, 0);
		g.setTransform(saved_transform);

		// ---------- The data, clipped to the plot area

		Stroke saved_stroke = g.getStroke();
		java.awt.Shape saved_clip = g.getClip();
		// One pixel extra, so spots, lines and shapes on the right and bottom edges, where
		// drawRect also draws, are not cut off.
		g.clipRect(plot.x, plot.y, plot.width + 1, plot.height + 1);

		// 1:1 line
		g.setColor(Color.gray);
		g.setStroke(new BasicStroke(1.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND,
			10.0F, new float[] {5.0F, 3.0F}, 0.0F));
		// Bottom-left to top-right is y = x, because both axes span axis_min to axis_max.
		g.drawLine(plot.x, plot.y + plot.height, plot.x + plot.width, plot.y);
		g.setStroke(saved_stroke);

		// The first profile is drawn last, so it is on top
		if (scatter_plot_data.showSpots(data_type)) {
			int spot = scatter_plot_data.getSpotSize(data_type);
			for (int p = num_profiles - 1; p >= 0; p--) {
				if (!scatter_plot_data.isProfileSelected(data_type, p + 1)) continue;
				g.setColor(colors[p]);
				for (int r = 0; r < num_rows; r++) {
					if (base_values[r] != MISSING && profile_values[p][r] != MISSING) {
						int px = getX(base_values[r], plot);
						int py = getY(profile_values[p][r], plot);
						// Spot centred on the point.
						g.fillOval(px - spot/2, py - spot/2, spot, spot);
					}
				}
			}
		}

		if (scatter_plot_data.showBestFitLines(data_type)) {
			for (int p = num_profiles - 1; p >= 0; p--) {
				if (!scatter_plot_data.isProfileSelected(data_type, p + 1)) continue;
				// A fit that is missing, NaN or infinite gets no line.
				if (isValue(slope[p]) && isValue(intercept[p])) {
					g.setColor(colors[p]);
					g.setStroke(new BasicStroke(thicknesses[p], BasicStroke.CAP_ROUND,
						BasicStroke.JOIN_ROUND));
					// From x = axis_min to x = axis_max through y = slope x + intercept; parts
					// outside the plot are clipped.
					g.drawLine(getX(axis_min, plot), getY(slope[p] * axis_min + intercept[p], plot),
						getX(axis_max, plot), getY(slope[p] * axis_max + intercept[p], plot));
				}
			}
			g.setStroke(saved_stroke);
		}

		// The drawn selection shapes
		Vector polygons = scatter_plot_data.getPolygons();
		g.setColor(Color.black);
		g.setStroke(new BasicStroke(2.0F));
		for (int i = 0; i < polygons.size(); i++) {
			Polygon shape = (Polygon) polygons.elementAt(i);
			Polygon screen_shape = new Polygon();
			for (int n = 0; n < shape.npoints; n++) {
				// Reverse of toPlotX and toPlotY: 5000 on a plot 400 pixels wide lands 200 pixels
				// from its left edge.
				screen_shape.addPoint(
					plot.x + (int) ((long) shape.xpoints[n] * plot.width / POLYGON_SCALE),
					plot.y + (int) ((long) shape.ypoints[n] * plot.height / POLYGON_SCALE));
			}
			g.drawPolygon(screen_shape);
		}
		g.setStroke(saved_stroke);

		// Clip restored so the caller's graphics is left as it was given.
		g.setClip(saved_clip);

		return plot;
	}


// ------ Internal method ------

	/**
	 * The profile name followed by the statistics the control panel asks for.
	 */
	private String getLegendText(String profile_name, int p)
	{
		int data_type = scatter_plot_data.getDataType();
		String text = profile_name;

		if (scatter_plot_data.showSampleSize(data_type)) {
			// The sample size is printed as read; the other numbers go through formatValue.
			text += "    N = " + sample_sizes[p];
		}
		if (scatter_plot_data.showBias(data_type)) {
			text += "    Bias = " + formatValue(bias[p]);
		}
		if (scatter_plot_data.showStdDev(data_type)) {
			text += "    Std Dev = " + formatValue(stddev[p]);
		}
		if (scatter_plot_data.showRMS(data_type)) {
			text += "    RMS = " + formatValue(rms[p]);
		}
		if (scatter_plot_data.showR2(data_type)) {
			text += "    R2 = " + formatValue(r2[p]);
		}
		if (scatter_plot_data.showSlopeAndIntercept(data_type)) {
			text += "    y = " + formatValue(slope[p]) + " x";
			// A negative intercept prints as a minus and its magnitude, giving - 1.2 rather than +
			// -1.2; NA prints after a plus.
			if (isValue(intercept[p]) && intercept[p] < 0.0F) {
				text += " - " + formatValue(-intercept[p]);
			}
			else {
				text += " + " + formatValue(intercept[p]);
			}
		}

		return text;
	}


// ------ Internal method ------

	private boolean isValue(float value)
	{
		// MISSING, NaN and infinity all count as no value.
		return value != MISSING && !Float.isNaN(value) && !Float.isInfinite(value);
	}

	private String formatValue(float value)
	{
		if (!isValue(value)) {
			return "NA";
		}
		return EdgeUtils.threeDigits(value);
	}


// ------ Internal method ------

	private int getX(float value, Rectangle plot)
	{
		// Example: axes from 0 to 100 and a plot at x 50, 400 wide: 25 maps to 150.
		return plot.x + Math.round((value - axis_min) / (axis_max - axis_min) * plot.width);
	}

	private int getY(float value, Rectangle plot)
	{
		// Inverted because screen y grows down: 80 on a plot at y 30, 400 high, maps to 110.
		return plot.y + Math.round((axis_max - value) / (axis_max - axis_min) * plot.height);
	}


// ------ Internal method ------

	/**
	 * A "nice" number (1, 2 or 5 times a power of ten) close to x, which must be positive.
	 */
	private float niceNum(float x)
	{
		// Example: 4.4 has exp 0 and f 4.4, giving 5; 23 has exp 1 and f 2.3, giving 20.
		double exp = Math.floor(Math.log10(x));
		double f = x / Math.pow(10.0, exp);
		double nf;

		// Below 1.5 rounds to 1, below 3 to 2, below 7 to 5, otherwise to the next power of ten.
		if (f < 1.5) nf = 1;
		else if (f < 3) nf = 2;
		else if (f < 7) nf = 5;
		else nf = 10;

		return (float) (nf * Math.pow(10.0, exp));
	}

}
//-------------------------------------------------------------
// End of class ScatterPlotGraph
//-------------------------------------------------------------
